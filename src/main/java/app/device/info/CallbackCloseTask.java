package app.device.info;

import java.util.Map;

/**
 * On finish, notifies the job's listener and removes the job from the shared map by url. The
 * request is always released, even with no callback.
 */
public class CallbackCloseTask implements Runnable {
    public final DownloadRequest request;

    public CallbackCloseTask(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        OnFinishListener callback = request.finishListener;
        if (callback != null) {
            // Assumes the callback is a DownloadJob.TaskListener. Any other type throws
            // ClassCastException.
            DownloadJob outer = ((DownloadJob.TaskListener) callback).getOuterTask();
            DownloadStateListener listener = outer.listener;
            if (listener != null) {
                listener.onFinished(outer.url, outer.file);
            }
            Map<String, DownloadJob> map = DownloadJob.instances;
            if (map != null) {
                String url = outer.url;
                if (url != null) {
                    map.remove(url);
                }
            }
        }
        DownloadRequest.release(request);
    }
}
