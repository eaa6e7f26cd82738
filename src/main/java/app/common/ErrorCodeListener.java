/*
 * Shared error callback that reacts only to code 1022, by setting LoginManager.errorFlag; the
 * message and all other codes are ignored.
 */
package app.common;

import app.listener.ErrorCallback;

public final class ErrorCodeListener implements ErrorCallback {
    public static final ErrorCodeListener INSTANCE=new ErrorCodeListener();

    @Override
    public final void onError(int code, String message) {
        // Nothing here clears the flag, so it stays true after the first 1022.
        if (code == 1022) {
            LoginManager.errorFlag = true;
        }
    }
}
