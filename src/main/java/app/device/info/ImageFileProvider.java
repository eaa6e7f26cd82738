package app.device.info;

import androidx.core.content.FileProvider;

/**
 * The FileProvider that shares saved pictures (its own class, so that its manifest entry does
 * not clash with other FileProvider entries).
 */
public class ImageFileProvider extends FileProvider {
}
