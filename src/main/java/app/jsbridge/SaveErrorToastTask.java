/*
 * Runnable that shows a save-failure message as a toast; String.valueOf turns a null message into
 * the text "null" instead of passing null.
 */
package app.jsbridge;

import app.util.AppUtils;

public class SaveErrorToastTask implements Runnable {
    public final String message;
    public final ImageSaveCallback imageSaveCallback;
    
    @Override
    public void run()
    {
        AppUtils.showToast(imageSaveCallback.context, String.valueOf(message));
    }
    
    public SaveErrorToastTask(ImageSaveCallback imageSaveCallback, String message)
    {
        this.imageSaveCallback = imageSaveCallback;
        this.message = message;
    }
}
