/*
 * Shared result callback that reacts only to code 1022, by setting LoginManager.resultFlag; the
 * message and all other codes are ignored.
 */
package app.common;

import app.listener.ResultCallback;

public final class ResultCodeListener implements ResultCallback {
    public static final ResultCodeListener INSTANCE=new ResultCodeListener();

    @Override
    public final void onResult(int code, String message) {
        // Nothing here resets the flag, so it stays true after the first 1022.
        if (code == 1022) {
            LoginManager.resultFlag = true;
        }
    }
}
