/*
 * Opens a file for reading and writing through RandomAccessFile and wraps the same descriptor in a
 * buffered stream. Seeking with file moves where output writes, provided output is flushed first.
 */
package app.device.info;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileOutput {
    public final RandomAccessFile file;
    public final FileDescriptor fileDescriptor;
    public final BufferedOutputStream output;

    public FileOutput(File file) throws IOException {
        // Mode "rw" creates the file if it does not exist.
        this.file = new RandomAccessFile(file, "rw");
        this.fileDescriptor = this.file.getFD();
        this.output = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
    }
}
