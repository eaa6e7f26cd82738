/*
 * Makes threads, each named "download", that drop themselves to background priority and then run
 * the given task.
 */
package app.device.info;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Download threads run at background priority.
 */
public class PriorityThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // The priority is set from inside the new thread because this call changes the
                // priority of the calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, "download");
    }
}
