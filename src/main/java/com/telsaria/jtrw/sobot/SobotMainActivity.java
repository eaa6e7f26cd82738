/*
 * Hosts a web page from the url extra in a WebView and answers the page's file inputs.
 * onShowFileChooser keeps the page's callback and shows a picker dialog, and the answer returns
 * through onActivityResult. There, code 1 is a camera capture that is shrunk to the screen, turned
 * upright from its EXIF tag and written back over the captured file. Code 2 is an album pick
 * resolved to a file Uri, and code 3 takes the result's data string. The camera path is chosen in
 * onRequestPermissionsResult and kept in shared preferences for code 1. Pause, resume and destroy
 * are forwarded to the WebView.
 */
package com.telsaria.jtrw.sobot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.AppUtils;
import app.device.info.ImageSaveDialogListener;
import app.device.info.FileChooserCancelListener;
import app.device.info.ImmersiveActivity;
import app.device.info.OpenAppSettingsListener;

import app.track.TrackingUtils;

import com.telsaria.jtrw.mzqjtrw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SobotMainActivity extends ImmersiveActivity {

    public WebView webView;
    public String placeholder = "";
    public static final int defaultCode = 0;
    /** Request code of the album pick that the chooser's dialog starts. */
    public static int requestCode = 2;
    /** Where the chooser's dialog prepares the compressed copy of a picked image. */
    public String imagePath;
    /**
     * Set when a capture is launched and handed back to the page once that capture has been
     * processed.
     */
    public Uri cameraImageUri;
    /**
     * Answered by onActivityResult or clearFileCallback; only request code 3 sets it back to null.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzq_task_activity_sobot_main);
        String url;
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // Clicking this header view tracks the click and then finishes the activity.
        findViewById(R.id.mzq_head_left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingUtils.trackViewOnClick(view);
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.sobot_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With no cache each load goes to the network; file access lets the page read file: URLs.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setSupportZoom(true);
        //设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        //设置可显示出网页的全部内容
        webView.getSettings().setLoadWithOverviewMode(true);
        // Wide viewport plus overview mode lays pages out at their declared width and then zooms
        // out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        //设置不出现缩放工具
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(new SobotWebChromeClient());
        webView.setWebViewClient(new SobotWebViewClient());
        TrackingUtils.loadUrl(webView, url);
    }


    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                // The path written by onRequestPermissionsResult; with no stored path the empty
                // default makes a File of length 0, so the result falls to the else branch.
                String photoPath = getSharedPreferences("mzq_sobotConfig", MODE_PRIVATE).getString("mzq_sobot_imagePaths", "");
                File file = new File(photoPath);
                if (resultCode == Activity.RESULT_OK && file.length() > 0) {
                    String imagePathCut = file.getAbsolutePath();
                    Context context = getApplicationContext();
                    // Load up the image's dimensions not the image itself
                    BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                    bmpFactoryOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePathCut, bmpFactoryOptions);
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Bitmap bitmap = null;
                    if (windowManager != null) {
                        //按屏幕尺寸计算采样率
                        int maxWidth = windowManager.getDefaultDisplay().getWidth();
                        // Worked numbers for a 1080 x 2340 screen and a 4000 x 3000 photo:
                        // maxPixels is 2,527,200, lowerBound is ceil(sqrt(12,000,000 / 2,527,200))
                        // = ceil(2.18) = 3, and upperBound is min(floor(3.70), floor(2.77)) = 2.
                        int maxPixels = windowManager.getDefaultDisplay().getHeight() * maxWidth;
                        double outWidth = bmpFactoryOptions.outWidth;
                        double outHeight = bmpFactoryOptions.outHeight;
                        int lowerBound;
                        if (maxPixels == -1) {
                            lowerBound = 1;
                        } else {
                            lowerBound = (int) Math.ceil(Math.sqrt(outWidth * outHeight / maxPixels));
                        }
                        int upperBound;
                        if (maxWidth == -1) {
                            upperBound = 128;
                        } else {
                            upperBound = (int) Math.min(Math.floor(outWidth / maxWidth),
                                    Math.floor(outHeight / maxWidth));
                        }
                        int initialSize = lowerBound;
                        // The upper bound replaces the lower only when it is at least as large; in
                        // the example 2 < 3, so initialSize stays 3, while an 8000 x 6000 photo
                        // gives bounds of 5 and 5 and initialSize becomes 5.
                        if (upperBound >= lowerBound) {
                            if (maxPixels == -1 && maxWidth == -1) {
                                initialSize = 1;
                            } else if (maxWidth != -1) {
                                initialSize = upperBound;
                            }
                        }
                        int sampleSize;
                        // Sizes up to 8 round up to a power of two (3 becomes 4, 5 becomes 8);
                        // larger ones round up to a multiple of 8 (10 becomes 16).
                        if (initialSize <= 8) {
                            sampleSize = 1;
                            while (sampleSize < initialSize) {
                                sampleSize <<= 1;
                            }
                        } else {
                            sampleSize = (initialSize + 7) / 8 * 8;
                        }
                        bmpFactoryOptions.inSampleSize = sampleSize;
                        bmpFactoryOptions.inJustDecodeBounds = false;
                        // The real decode at that sample size: 4000 x 3000 with sample 4 comes out
                        // near 1000 x 750.
                        Bitmap tempBmpsBit = BitmapFactory.decodeFile(imagePathCut, bmpFactoryOptions);
                        int degree = 0;
                        try {
                            ExifInterface exif = new ExifInterface(imagePathCut);
                            // Only the three plain rotations map to an angle; any other tag, or an
                            // unreadable EXIF, leaves 0.
                            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            switch (ori) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    degree = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    degree = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    degree = 270;
                                    break;
                                default:
                                    break;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        try {
                            // If the rotated copy cannot be allocated, the unrotated decode is
                            // kept instead.
                            bitmap = Bitmap.createBitmap(tempBmpsBit, 0, 0, tempBmpsBit.getWidth(),
                                    tempBmpsBit.getHeight(), matrix, true);
                        } catch (OutOfMemoryError error) {
                        }
                        if (bitmap == null) {
                            bitmap = tempBmpsBit;
                        }
                        // createBitmap can return its source unchanged when the matrix changes
                        // nothing, so the temporary is recycled only when a distinct copy exists;
                        // otherwise the bitmap about to be saved would be recycled.
                        if (tempBmpsBit != bitmap) {
                            tempBmpsBit.recycle();
                        }
                    }
                    FileOutputStream fos;
                    try {
                        // The processed JPEG overwrites the captured file at quality 100, so
                        // cameraImageUri, which points to that file, now yields the smaller
                        // upright image.
                        fos = new FileOutputStream(file.getAbsolutePath());
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        if (filePathCallback != null) {

                            filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A cancelled capture, or no file or an empty one, means the capture produced
                    // nothing. The page gets an empty array so its chooser is not left waiting.
                    Toast toast = Toast.makeText(this, "\u8bf7\u91cd\u65b0\u9009\u62e9\u6216\u62cd\u6444", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 10);
                    toast.show();
                    clearFileCallback();
                }
                break;
            case 2:
                // A pick without data gets the empty answer; resultCode is not consulted.
                if (data != null) {
                    if (filePathCallback != null) {
                        // resolveImageUri can return null, which is then passed as the single
                        // element of the array.
                        filePathCallback.onReceiveValue(new Uri[]{resolveImageUri(data)});
                    }
                } else {
                    clearFileCallback();
                }
                break;
            case 3:
                // Without a pending callback the result is left to the superclass.
                if (filePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                Uri[] results = null;
                // Anything but RESULT_OK with a data string leaves results null, which WebView
                // takes as a cancelled chooser.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
                break;

        }


    }


    /**
     * Looks up the picked image's file path in the MediaStore DATA column and turns it into a file
     * Uri; returns null when there is no cursor, when the path is null (after a toast) or when the
     * lookup throws.
     */
    public final Uri resolveImageUri(Intent data) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        String path;

        Uri selectedImage = data.getData();
        Cursor cursor;
        CursorLoader cursorLoader = new CursorLoader(
                getApplicationContext(), selectedImage, filePathColumn, null, null,
                null);
        // loadInBackground runs the query synchronously on the calling thread.
        cursor = cursorLoader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            // An empty cursor makes getString throw, which the catch turns into a null result.
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            if (path == null) {
                AppUtils.showToast(SobotMainActivity.this, "\u83b7\u53d6\u56fe\u7247\u5931\u8d25", Toast.LENGTH_SHORT);
            } else {
                File file = new File(path);
                // A missing file is created empty so the returned Uri names a file that exists.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return Uri.fromFile(file);
            }
        } catch (Exception e) {

        } finally {
            // Runs on every path once a cursor exists, including the early return of the Uri.
            cursor.close();
        }
        return null;

    }

    /**
     * Answers the page with an empty array, not null, and leaves the field set; an exception from
     * the callback is only logged.
     */
    public final void clearFileCallback() {
        try {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[]{});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class SobotWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams fileChooserParams) {
            // The callback is kept for onActivityResult. Returning true tells WebView the chooser
            // is handled here, so the callback has to be answered through onActivityResult or
            // clearFileCallback; when no dialog can be shown it is answered at once.
            filePathCallback = uploadFile;
            // The dialog is offered only while external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SobotMainActivity.this);
                builder.setItems(new String[]{"\u76f8\u518c"}, new ImageSaveDialogListener(SobotMainActivity.this));

                builder.setNegativeButton("\u53d6\u6d88", new FileChooserCancelListener(SobotMainActivity.this));
                try {
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    // A finishing activity gets no dialog; control falls through to the empty
                    // answer below.
                    if (!SobotMainActivity.this.isFinishing()) {
                        dialog.show();
                        return true;
                    }
                } catch (Exception e) {

                }
            }
            clearFileCallback();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is reported to TrackingUtils before the default handling.
            TrackingUtils.onProgressChanged(this, view);
            super.onProgressChanged(view, newProgress);
        }
    }



    /**
     * Installing any WebViewClient keeps link navigation inside this WebView instead of handing it
     * to another app.
     */
    public class SobotWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the activity's own onPause, and in onResume it is resumed
        // after the superclass call.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Child views are removed and the WebView destroyed before the superclass tears the
        // activity down.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for request 1 launches an image capture whose result returns as request code 1
        // in onActivityResult.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Named by the current time under the external cache dir's temp folder, and stored
                // in shared preferences so onActivityResult can find it.
                String photoPath = getExternalCacheDir() + "/temp/" + System.currentTimeMillis() + ".jpg";
                getSharedPreferences("mzq_sobotConfig", MODE_PRIVATE).edit().putString("mzq_sobot_imagePaths", photoPath).apply();
                File cameraFile = new File(photoPath);
                File cameraFilePath = cameraFile.getParentFile();
                // The temp folder may not exist yet and has to exist for the camera app to write
                // the file there.
                cameraFilePath.mkdirs();
                // From API 24 a file: Uri given to another app throws FileUriExposedException, so
                // a FileProvider content: Uri is used; its authority must match a provider
                // declared as the package name plus .provider.
                if (Build.VERSION.SDK_INT >= 24) {
                    cameraImageUri = FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getPackageName() + ".provider", cameraFile);
                } else {
                    cameraImageUri = Uri.fromFile(cameraFile);
                }
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                SobotMainActivity.this.startActivityForResult(takePhotoIntent, 1);
            } else {
                // A denial shows a dialog whose positive button goes through
                // OpenAppSettingsListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("\u7f3a\u5c11\u76f8\u673a\u6743\u9650!").setMessage("\u60a8\u9700\u8981\u6253\u5f00(\u76f8\u673a\u6743\u9650)\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd!")
                        .setPositiveButton("\u53bb\u6253\u5f00", new OpenAppSettingsListener(this));
                builder.show();
            }
        }
    }
}
