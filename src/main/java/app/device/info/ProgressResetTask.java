/*
 * Resets the shown download status to 0 and pushes it to the web page. It follows the request's
 * status listener to the owning DownloadJob, then to the job's state listener, which must be a
 * JsBridge ProgressCallback. It updates that bridge's downloadStatus and calls the page's
 * registered JS callback with current and total progress, status and error message.
 */
package app.device.info;

import app.jsbridge.JsBridge;
import app.jsbridge.JsBridge.ProgressCallback;

import com.telsaria.jtrw.bean.DownloadStatusH5;

import org.json.JSONObject;

public class ProgressResetTask implements Runnable {
    public final DownloadRequest request;

    public ProgressResetTask(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        OnResetListener listener = request.statusListener;
        // A null anywhere along this chain ends the task quietly. A listener of another type fails
        // the casts with ClassCastException.
        if (listener != null) {
            DownloadJob outer = ((DownloadJob.TaskListener) listener).getOuterTask();
            DownloadStateListener callback = outer.listener;
            if (callback != null) {
                ProgressCallback progressCallback = (ProgressCallback) callback;
                JsBridge bridge = progressCallback.outer;
                DownloadStatusH5 status = bridge.downloadStatus;
                if (status != null) {
                    status.setStatus("0");
                    try {
                        JSONObject result = new JSONObject();
                        result.put("currentProgress", progressCallback.outer.downloadStatus.getCurrentProgress());
                        result.put("totalProgress", progressCallback.outer.downloadStatus.getTotalProgress());
                        result.put("status", "0");
                        result.put("errorMsg", progressCallback.outer.downloadStatus.getErrorMsg());
                        // The page receives one JSON string argument, for example currentProgress
                        // 40, totalProgress 100, status 0 and the stored errorMsg.
                        progressCallback.outer.callJsFunctionWithArg(progressCallback.outer.callbackName, result.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
