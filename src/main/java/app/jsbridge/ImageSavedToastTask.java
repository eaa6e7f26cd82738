/*
 * Runnable posted to the UI thread after a successful save; it shows a fixed saved-to-album toast
 * using the listener's application context.
 */
package app.jsbridge;

import app.util.AppUtils;

public class ImageSavedToastTask implements Runnable {
  
   public final ImageSaveCallback imageSaveCallback;
    
    @Override
    public void run()
    {
        AppUtils.showToast(imageSaveCallback.context, "图片已保存至相册");
    }
    
    public ImageSavedToastTask(ImageSaveCallback imageSaveCallback)
    {
        this.imageSaveCallback = imageSaveCallback;
    }
}
