/*
 * Robolectric tests for SobotMainActivity, a web page that loads its url extra and answers its
 * WebView's file-chooser requests. Before each test the activity is opened from a plain host
 * activity, after FileProviderRoots is reset and external storage is set to mounted. showChooser
 * calls the page's onShowFileChooser with an Answer that counts replies, and chooserDialog checks
 * the dialog that offers the album item and a cancel button. Each test follows one path: cancel,
 * camera, album with storage granted or denied, or request code 3. It then checks that the pending
 * callback got one reply: picked uris, an empty array, or null.
 */
package com.telsaria.jtrw.sobot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.telsaria.jtrw.mzqjtrw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.FileProviderRoots;

/**
 * The customer-service page, opened the way JsBridge.openSobot opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SobotPageTest {

    /**
     * The album test registers GalleryProvider under this authority and builds its result uri from
     * it.
     */
    static final String AUTHORITY = "sobot.test.media";
    /**
     * Static because Robolectric creates the provider instance, so the test passes the picked
     * file's path to it through this field.
     */
    static String pickedPath;

    /** The gallery: answers a picked image's uri with its file path in the DATA column. */
    public static class GalleryProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri and every filter and returns one row with pickedPath in the DATA column,
         * which the page turns into a file uri.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{pickedPath});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The page's pending file-chooser callback. */
    static class Answer implements ValueCallback<Uri[]> {
        /**
         * Counts replies, so a test can tell a single reply apart from none or a repeat.
         */
        int calls;
        /**
         * The last reply. It is null both before any call and when the page replies with null.
         */
        Uri[] value;

        @Override
        public void onReceiveValue(Uri[] value) {
            calls++;
            this.value = value;
        }
    }

    private SobotMainActivity page;

    @Before
    public void openPage() throws Exception {
        // Clears FileProviderRoots before each page is built, so roots from an earlier test are
        // not reused.
        FileProviderRoots.reset();
        // Reports external storage as mounted to any code in the page that checks its state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The page is started from a real activity, the way openSobot's caller would start it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, SobotMainActivity.class);
        intent.putExtra("url", "" + "http://127.0.0.1/sobot/chat?id=42");
        page = Robolectric.buildActivity(SobotMainActivity.class, intent).setup().get();
    }

    private Answer showChooser() {
        Answer answer = new Answer();
        WebView webView = page.findViewById(R.id.sobot_view);
        // Calls the page's chrome client directly, with null chooser parameters, as the WebView
        // would when the page asks for a file.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answer, null);
        return answer;
    }

    private static AlertDialog chooserDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The first item must be this escaped text; the album tests click item 0 and rely on it.
        assertEquals("\u76f8\u518c", shadowOf(dialog).getItems()[0].toString());
        return dialog;
    }

    /**
     * Drains every activity started for a result and fails if any is a pick, so camera or other
     * intents in the queue are passed over.
     */
    private void assertNoPicker() {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(page).getNextStartedActivityForResult()) != null) {
            assertFalse(Intent.ACTION_PICK.equals(started.intent.getAction()));
        }
    }

    @Test
    public void pageLoadsItsUrlAndBackControlFinishesIt() {
        WebView webView = page.findViewById(R.id.sobot_view);
        assertEquals("http://127.0.0.1/sobot/chat?id=42", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(page.isFinishing());
        // The header's left control finishes the page.
        page.findViewById(R.id.mzq_head_left_lin).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelInChooserDialogAnswersEmptyArray() {
        Answer answer = showChooser();
        AlertDialog dialog = chooserDialog();
        // The negative button cancels. After the looper idles, the callback has one empty-array
        // reply and the dialog is dismissed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answer.calls);
        assertEquals(0, answer.value.length);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelledCameraCaptureAnswersEmptyArray() throws Exception {
        // Request code 1 with CAMERA granted makes the page start image capture straight away,
        // without the dialog.
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera leaves an empty file at the saved path when the user cancels
        File photo = new File(page.getSharedPreferences("mzq_sobotConfig", 0).getString("mzq_sobot_imagePaths", ""));
        // createNewFile returns true only if nothing was at the saved path yet, so the file is
        // empty.
        assertTrue(photo.createNewFile());
        Answer answer = new Answer();
        // No chooser was shown, so the callback is set by hand.
        page.filePathCallback = answer;
        // A cancelled capture that leaves an empty file gets an empty array, not the file's uri.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answer.calls);
        assertEquals(0, answer.value.length);
    }

    @Test
    public void albumWithStorageGrantedPicksImageAndAnswersItsUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With write storage granted, choosing the album goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(app.getCacheDir(), "picked.jpg");
        assertTrue(picked.createNewFile());
        pickedPath = picked.getAbsolutePath();
        // Registers GalleryProvider so the result uri below resolves to picked.jpg.
        Robolectric.setupContentProvider(GalleryProvider.class, AUTHORITY);

        Answer answer = showChooser();
        shadowOf(chooserDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(pick);
        // The album picker uses request code 2, and the callback is not called until its result
        // arrives.
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(0, answer.calls);
        // Before picking, the page sets imagePath to a compress.jpg target under cache/image.
        assertTrue(page.imagePath.endsWith("/cache/image/compress.jpg"));

        // The content uri is resolved through GalleryProvider's DATA column, so the reply is the
        // file uri of picked.jpg.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + AUTHORITY + "/images/7")));
        assertEquals(1, answer.calls);
        assertArrayEquals(new Uri[]{Uri.fromFile(picked)}, answer.value);
    }

    @Test
    public void albumWithStorageDeniedAnswersEmptyArray() {
        Answer answer = showChooser();
        shadowOf(chooserDialog()).clickOnItem(0);
        // Without the grant, no picker starts; a write-storage permission request goes out
        // instead.
        assertNoPicker();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // A denied result answers the pending callback once with an empty array and still starts
        // no picker.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, answer.calls);
        assertEquals(0, answer.value.length);
        assertNoPicker();
    }

    @Test
    public void resultForRequestCode3AnswersUriOrNullWhenCancelled() {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/files/3");
        Answer answer = new Answer();
        page.filePathCallback = answer;
        // For code 3 the data uri is passed through unchanged, and filePathCallback is cleared
        // afterwards so a later result cannot reply to it again.
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(1, answer.calls);
        assertArrayEquals(new Uri[]{uri}, answer.value);
        assertNull(page.filePathCallback);

        Answer cancelled = new Answer();
        page.filePathCallback = cancelled;
        // A cancelled code-3 result with no data replies with null rather than an empty array, and
        // the earlier Answer is not called again.
        page.onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertEquals(1, cancelled.calls);
        assertNull(cancelled.value);
        assertEquals(1, answer.calls);
    }
}
