package app.device.info;

import android.os.SystemClock;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A download job: one url into directoryPath + fileName, started, stopped and followed by the
 * page. Jobs that are not finished stay in instances under their url.
 */
public class DownloadJob implements Downloader {
    /**
     * Keyed by url: a second job for the same url replaces the first here.
     */
    public static Map<String, DownloadJob> instances = new ConcurrentHashMap<>();
    public final String url;
    public final String directoryPath;
    public final String fileName;
    public final File file;
    /** Least time in ms between two progress reports to the listener. */
    public final long progressInterval;
    public DownloadStateListener listener;
    public InternalListener internalListener;
    public int taskId;
    /** When progress was last reported; the first report always goes out. */
    private long lastProgressTime = Long.MIN_VALUE / 2;

    public DownloadJob(String url, String directoryPath, String fileName, long progressInterval) {
        this.url = url;
        this.directoryPath = directoryPath;
        this.fileName = fileName;
        // Plain concatenation: directoryPath must end with a separator, as "/d/" + "a.apk".
        this.file = new File(directoryPath + fileName);
        this.progressInterval = progressInterval;
    }

    /**
     * Starts the download, or lets a stopped one go on.
     */
    public void start() {
        if (internalListener == null) {
            internalListener = new InternalListener();
        }
        instances.put(url, this);
        DownloadRequestQueue queue = DownloadRequestQueue.getInstance();
        // taskId 0 never matches, because queue ids start at 1, so a job without a request falls
        // through and creates one.
        DownloadRequest request = queue.requests.get(taskId);
        if (request != null) {
            queue.resume(request);
            return;
        }
        request = new DownloadRequest(new RequestInfo(url, directoryPath, fileName));
        request.statusListener = internalListener;
        request.progressListener = internalListener;
        request.finishListener = internalListener;
        // Every new request gets a new id; the old id is not reused.
        taskId = queue.add(request);
    }

    public void stop() {
        DownloadRequest request = DownloadRequestQueue.getInstance().requests.get(taskId);
        if (request != null) {
            DownloadRequestQueue.getInstance().pause(request);
        }
    }

    /**
     * "RUNNING" while queued or downloading, "IDLE" when stopped or failing, "COMPLETED" when the
     * file is there, else "UNKNOWN".
     */
    public String getStatus() {
        DownloadRequest request = DownloadRequestQueue.getInstance().requests.get(taskId);
        if (request != null) {
            // Read under the request's lock, where the queue changes the status.
            synchronized (request) {
                if (request.status == TaskStatus.QUEUED || request.status == TaskStatus.RUNNING) {
                    return "RUNNING";
                }
                if (request.status != TaskStatus.COMPLETED) {
                    return "IDLE";
                }
            }
        }
        // With no request left, only the file's existence is checked, not its size.
        return file.exists() ? "COMPLETED" : "UNKNOWN";
    }

    /**
     * The engine's listener of this job's requests; the tasks that deliver a finish, stop or error
     * reach the job through it.
     */
    public class TaskListener implements StatusListener, ProgressListener, FinishListener {
        public final DownloadJob downloadTask = DownloadJob.this;

        public DownloadJob getOuterTask() {
            return downloadTask;
        }

        @Override
        public void onProgress(long current, long total) {
            DownloadStateListener downloadListener = downloadTask.listener;
            long now = SystemClock.uptimeMillis();
            // current == total always gets through, so the last report is never held back by the
            // interval.
            if (downloadListener != null && (current == total || now - lastProgressTime >= progressInterval)) {
                lastProgressTime = now;
                downloadListener.onProgress(current, total);
            }
        }
    }

    /**
     * The listener the job gives its requests.
     */
    public class InternalListener extends TaskListener {
    }
}
