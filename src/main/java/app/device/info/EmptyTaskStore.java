/*
 * Implements the task store as a no-op. Writes are discarded, and both lookups return null rather
 * than an empty list, so callers must null-check results.
 */
package app.device.info;

import java.util.List;

public class EmptyTaskStore implements TaskDao {

    @Override
    public void insert(DownloadTask task) {
    }

    @Override
    public void deleteById(int id) {
    }

    @Override
    public DownloadTask findById(int id) {
        return null;
    }

    @Override
    public List<DownloadTask> findAllByType(int type) {
        return null;
    }

    @Override
    public void updateProgress(int id, long current, long total) {
    }
}
