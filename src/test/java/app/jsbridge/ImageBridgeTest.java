/*
 * Tests JsBridge's image save and share calls using the HTTP server and image helpers from
 * ImageLoadSaveShareTest. The web view is a dynamic proxy that records each evaluateJavascript
 * string and returns false or null for every other method, so the JavaScript callbacks the bridge
 * fires can be counted and read. Each test resets the file provider roots and the ImageLoader
 * singleton first. The work finishes off the calling thread, so tests wait for a callback or toast
 * count before checking the pictures folder.
 */
package app.jsbridge;

import static app.device.info.ImageLoadSaveShareTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.Base64;

import app.device.info.ImageLoadSaveShareTest;
import app.device.info.ImageLoader;

import com.telsaria.jtrw.impl.IWebView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;

import app.FileProviderRoots;

/** The image jobs through JsBridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBridgeTest {
    private final ImageLoadSaveShareTest web = new ImageLoadSaveShareTest();
    /**
     * A Vector, because the bridge adds entries from other threads while waitFor reads them.
     */
    private final List<String> js = new Vector<>();
    /**
     * A 6 by 4 red PNG encoded as base64. Flag 0 is Base64.DEFAULT.
     */
    private final String base64 = Base64.encodeToString(png(6, 4, Color.RED), 0);
    private Activity activity;
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        FileProviderRoots.reset();
        web.startServer();
        ImageLoader.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new JsBridge(activity, (IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(),
                new Class<?>[]{IWebView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("evaluateJavascript")) js.add((String) args[0]);
                    // A proxy method with a primitive boolean return type would throw on a null
                    // result during unboxing, so such methods get false.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }

    @After
    public void tearDown() {
        web.stopServer();
    }

    @Test
    public void saveImageForBase64() throws Exception {
        // The invalid string adds no callback here: the single callback awaited is cb's success
        // with '1'.
        bridge.saveImageForBase64("%%not base64%%", "bad");
        bridge.saveImageForBase64(base64, "cb");
        waitFor(() -> js.size() == 1);
        assertTrue(js.get(0).contains("cb('1')"));
        assertEquals("图片已保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, picturesDir().list().length);
    }

    @Test
    public void saveImageForUrl() throws Exception {
        // A missing image still answers its callback, but without '1'. The pictures folder is
        // never created, so list() returns null.
        bridge.saveImageForUrl(web.url("/missing.png"), "bad");
        waitFor(() -> js.size() == 1);
        assertFalse(js.get(0), js.get(0).contains("'1'"));
        assertNull(picturesDir().list());
        bridge.saveImageForUrl(web.url("/a.png"), "cb");
        waitFor(() -> js.size() == 2);
        assertTrue(js.get(1).contains("cb('1')"));
        assertEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, picturesDir().list().length);
    }

    @Test
    public void wxQrCodeSavesThenOpensWeChat() throws Exception {
        bridge.saveImageForBase64WxQrCode(base64, "cb");
        waitFor(() -> js.size() == 1);
        // WeChat is not installed yet, so after saving the bridge opens its market page.
        assertEquals("market://details?id=com.tencent.mm", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "LauncherUI";
        // Registering a launcher activity for the package makes it resolvable. The next call then
        // launches WeChat with the scanner shortcut extra instead of opening the market page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(weChat.activityInfo.packageName), weChat);
        bridge.saveImageWxQrCode(web.url("/qr.png"), "cb2");
        waitFor(() -> js.size() == 2);
        Intent launch = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", launch.getComponent().getPackageName());
        assertTrue(launch.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));
        assertTrue(js.get(0).contains("cb('1')") && js.get(1).contains("cb2('1')"));
    }

    @Test
    public void sharesCarryTheSavedImageAndFailedSavesToast() throws Exception {
        bridge.shareSystemImageByUrl(web.url("/a.png"));
        // Each share is checked right after its call, using helpers that look at the shared
        // image's red pixels.
        assertSystemShare(activity, Color.RED);
        bridge.shareSystemImageToWxByBase64(base64);
        assertSystemShare(activity, Color.RED);
        bridge.shareImageToWx(web.url("/a.png"));
        assertWeChatShare(activity, "ShareImgUI", Color.RED);
        bridge.shareImageToCircle(web.url("/a.png"), "title");
        assertEquals("title", assertWeChatShare(activity, "ShareToTimeLineUI", Color.RED).getStringExtra("Kdescription"));
        bridge.shareImageToWxByBase64(base64);
        assertWeChatShare(activity, "ShareImgUI", Color.RED);
        bridge.shareImageToCircleByBase64(base64, "title");
        assertWeChatShare(activity, "ShareToTimeLineUI", Color.RED);

        // Saving fails: a file blocks the pictures folder.
        for (File file : picturesDir().listFiles()) file.delete();
        // A plain file in place of the folder makes saving fail. Both delete and createNewFile
        // must succeed for this setup to hold.
        assertTrue(picturesDir().delete() && picturesDir().createNewFile());
        bridge.shareSystemImageToWxByBase64(base64);
        // Each failed share adds exactly one toast, so the count rises by one per call.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        bridge.shareSystemImageByUrl(web.url("/a.png"));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("分享失败,图片加载失败", ShadowToast.getTextOfLatestToast());
        // Loading fails: the url has no image.
        bridge.shareSystemImageByUrl(web.url("/missing.png"));
        // This failure comes from loading, not saving: the URL returns no image, and the toast
        // text is the same.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        bridge.shareImageToWx(web.url("/missing.png"));
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("分享失败,图片加载失败", ShadowToast.getTextOfLatestToast());
    }
}
