/*
 * Storage contract for download tasks: lookup by type or id, insert, delete by id, and progress
 * updates.
 */
package app.device.info;

import java.util.List;

public interface TaskDao {

    List<DownloadTask> findAllByType(int downloadType);

    void insert(DownloadTask task);

    void deleteById(int id);

    void updateProgress(int id, long progress, long size);

    DownloadTask findById(int id);

}
