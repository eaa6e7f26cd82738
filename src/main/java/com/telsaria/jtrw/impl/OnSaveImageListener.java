package com.telsaria.jtrw.impl;

/**
 * Outcome of saving an image: the saved file's path, or a failure message.
 */
public interface OnSaveImageListener {
    /**
     * Gets the saved file's path; failures go to onSaveFailure.
     */
    void onSaveSuccess(String path);

    void onSaveFailure(String message);
}
