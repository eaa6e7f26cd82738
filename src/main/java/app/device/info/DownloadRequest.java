/*
 * Describes one download and delivers its failure. The constructor copies url, file name and
 * directory from a RequestInfo and takes the timeouts from the shared DownloadConfig, writing
 * 20000 ms there when they are unset. onError sets the request to FAILED and, on the callback
 * executor, tells the owning DownloadJob's listener and removes that job from the url registry.
 * release then clears the listeners and drops the request from DownloadRequestQueue. A request
 * whose status is CANCELLED gets no callbacks.
 */
package app.device.info;

import java.util.Map;

public class DownloadRequest {
    public int connectTimeout;
    public String dirPath;
    public long timeoutMs;
    public int retryCount;
    public long startTime;
    public StatusListener statusListener;
    public ProgressListener progressListener;
    public FinishListener finishListener;
    public int readTimeout;
    public String fileName;
    public int taskId;
    public String errorMessage;
    public String url;
    public TaskStatus status;

    public DownloadRequest(RequestInfo taskInfo) {
        this.url = taskInfo.url;
        this.fileName = taskInfo.fileName;
        this.dirPath = taskInfo.dirPath;
        DownloadConfig config = DownloadConfig.instance;
        // 0 means unset. The second check inside the lock means that when two requests are built
        // at once, only one of them writes the default, and every later request reads the same
        // shared value.
        if (config.connectTimeout == 0) {
            synchronized (DownloadConfig.class) {
                if (config.connectTimeout == 0) {
                    config.connectTimeout = 20000;
                }
            }
        }
        this.connectTimeout = config.connectTimeout;
        if (config.readTimeout == 0) {
            synchronized (DownloadConfig.class) {
                if (config.readTimeout == 0) {
                    config.readTimeout = 20000;
                }
            }
        }
        this.readTimeout = config.readTimeout;
        this.errorMessage = null;
    }

    /**
     * Nulling the listeners means a callback still waiting on the executor finds nothing to call.
     * The queue entry is removed by this request's taskId.
     */
    public static void release(DownloadRequest request) {
        request.progressListener = null;
        request.finishListener = null;
        request.statusListener = null;
        DownloadRequestQueue.getInstance().requests.remove(Integer.valueOf(request.taskId));
    }

    public void notifyStart() {
        if (this.status != TaskStatus.CANCELLED) {
            ((ThreadPoolManager) DownloadManager.getInstance().dispatcher).callbackExecutor.execute(new Runnable() {
                public void run() {
                    // no start callback is delivered
                }
            });
        }
    }

    public void onError(ResultError errorDetail) {
        if (this.status != TaskStatus.CANCELLED) {
            // The status is set before posting, so any check made before the callback runs already
            // sees FAILED.
            this.status = TaskStatus.FAILED;
            ((ThreadPoolManager) DownloadManager.getInstance().dispatcher).callbackExecutor.execute(new Runnable() {
                public void run() {
                    // The listener is read when the task runs, not when it is posted, so a release
                    // that happens in between leaves it null.
                    FinishListener finishListener = DownloadRequest.this.finishListener;
                    if (finishListener != null) {
                        ResultError resultError = errorDetail;
                        // The finish listener is assumed to be a DownloadJob.TaskListener, and
                        // that listener's job has its taskId reset to 0.
                        DownloadJob.TaskListener taskListener = (DownloadJob.TaskListener) finishListener;
                        taskListener.downloadTask.taskId = 0;
                        // Reading the message of a null cause throws here, and the exception is
                        // printed and ignored, so the steps below still run.
                        try {
                            String message = resultError.message;
                            resultError.cause.getLocalizedMessage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.getLocalizedMessage();
                        }

                        DownloadJob downloadTask = taskListener.downloadTask;
                        Map<String, DownloadJob> instances = DownloadJob.instances;
                        if (instances != null) {
                            String url = downloadTask.url;
                            if (url != null) {
                                // Removes the finished task from the url registry, so a new task
                                // with the same url can start.
                                instances.remove(url);
                            }
                        }
                        DownloadStateListener downloadListener = taskListener.downloadTask.listener;
                        if (downloadListener != null) {
                            // The cause's message is preferred, and message is used when there is
                            // no cause. Concatenating with "" turns a null message into the text
                            // "null".
                            if (resultError != null && resultError.cause != null) {
                                downloadListener.onError("" + resultError.cause.getMessage());
                            } else {
                                downloadListener.onError("" + resultError.message);
                            }
                        }
                    }
                    // Released even when there is no finish listener.
                    release(DownloadRequest.this);
                }
            });
        }
    }

}
