package com.telsaria.jtrw.bean;

/**
 * The download state the page is told: status "0" stopped or not started, "1" running,
 * "2" finished, "3" failed or idle; progress in bytes.
 */
public class DownloadStatusH5 {
    /**
     * Starts at "0", so a fresh object reports not started.
     */
    private String status = "0";
    /**
     * Bytes done so far; with totalProgress it gives the share, e.g. 512 of 2048 is 25%.
     */
    private long currentProgress;
    private long totalProgress;
    /**
     * Empty rather than null, so there is always a string.
     */
    private String errorMsg = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
