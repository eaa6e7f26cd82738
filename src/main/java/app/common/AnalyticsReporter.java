/*
 * Turns app actions into tracking events: every report method fills an insertion-ordered map with
 * key/value pairs, wraps it in a JSONObject, lets TrackingUtils.addCommonParams add shared fields
 * to that same object, and sends it through TrackingUtils.onEventV3 under a fixed event name. The
 * click, show, ad and page-show methods accept only a fixed set of keys and still send their
 * event, with an empty map, for any other key. reportPay instead assembles several purchase fields
 * from a PayItem and the call arguments. No fields are kept between calls.
 */
package app.common;

import com.tordato.comic.mvvm.model.bean.PayItem;

import java.util.LinkedHashMap;

import app.track.TrackingUtils;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class AnalyticsReporter {
    /**
     * Only the eight keys below add an entry, stored under the key itself with value; any other
     * key still sends "blindBoxClick" with no pair of its own, and a null key throws
     * NullPointerException at the switch. Example: reportClick("findNoteClick", "1") sends
     * {"findNoteClick": "1"} plus the common params.
     */
    public static final void reportClick(String key, String value) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        switch (key) {
            case "createNoteClick":
                data.put("createNoteClick", value);
                break;
            case "watchAdOpenBoxClick":
                data.put("watchAdOpenBoxClick", value);
                break;
            case "openAnotherOne":
                data.put("openAnotherOne", value);
                break;
            case "findNoteClick":
                data.put("findNoteClick", value);
                break;
            case "payErrorWatchAdClick":
                data.put("payErrorWatchAdClick", value);
                break;
            case "receiverNowClick":
                data.put("receiverNowClick", value);
                break;
            case "comitNoteClick":
                data.put("comitNoteClick", value);
                break;
            case "payOneMoneyClick":
                data.put("payOneMoneyClick", value);
                break;
        }
        sendEvent("blindBoxClick", data);
    }
    
    /**
     * Works like reportClick for the show keys, but under the event name "blindBoxShow", which is
     * also one of the accepted keys; unknown keys send the event with no pair of their own.
     */
    public static final void reportShow(String key, String value) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        switch (key) {
            case "createNoteShow":
                data.put("createNoteShow", value);
                break;
            case "createNoteSuccessDialogShow":
                data.put("createNoteSuccessDialogShow", value);
                break;
            case "blindBoxShow":
                data.put("blindBoxShow", value);
                break;
            case "openBoxDialogShow":
                data.put("openBoxDialogShow", value);
                break;
            case "createNoteSexDialogShow":
                data.put("createNoteSexDialogShow", value);
                break;
            case "payErrorDialogShow":
                data.put("payErrorDialogShow", value);
                break;
            case "findNoteSuccessDialogShow":
                data.put("findNoteSuccessDialogShow", value);
                break;
            case "noteDetailShow":
                data.put("noteDetailShow", value);
                break;
        }
        sendEvent("blindBoxShow", data);
    }
    
    /**
     * Common params are added to the same JSONObject before onEventV3, so they go out with the
     * event; the other report methods either call this or repeat these three steps with their own
     * event name.
     */
    public static final void sendEvent(String eventName, LinkedHashMap<String, String> data) {
        JSONObject json = new JSONObject(data);
        TrackingUtils.addCommonParams(json);
        TrackingUtils.onEventV3(eventName, json);
    }
    
    public static final void reportAdShow(String adLocation) {
        LinkedHashMap data = new LinkedHashMap();
        // The location is both key and value, e.g. "readFeedAd" becomes {"readFeedAd":
        // "readFeedAd"}; unlisted locations send "KsAdShow" with no location pair.
        switch (adLocation) {
            case "bookStoreInstertitialAd":
                data.put("bookStoreInstertitialAd", adLocation);
                break;
            case "shelfInstertitialAd":
                data.put("shelfInstertitialAd", adLocation);
                break;
            case "launcherAd":
                data.put("launcherAd", adLocation);
                break;
            case "readFeedAd":
                data.put("readFeedAd", adLocation);
                break;
            case "comicDetialInstertitialAd":
                data.put("comicDetialInstertitialAd", adLocation);
                break;
            case "recommendInstertitialAd":
                data.put("recommendInstertitialAd", adLocation);
                break;
            case "readVideoAdByUnlock":
                data.put("readVideoAdByUnlock", adLocation);
                break;
            case "VipInstertitialAd":
                data.put("VipInstertitialAd", adLocation);
                break;
            case "hotInstertitialAd":
                data.put("hotInstertitialAd", adLocation);
                break;
            case "readBannerAd":
                data.put("readBannerAd", adLocation);
                break;
            case "freeVideoAd":
                data.put("freeVideoAd", adLocation);
                break;
        }
        JSONObject json = new JSONObject(data);
        TrackingUtils.addCommonParams(json);
        TrackingUtils.onEventV3("KsAdShow", json);
    }
    
    public static final void reportPageShow(String page) {
        LinkedHashMap data = new LinkedHashMap();
        // Each page maps to a fixed value rather than caller data: most send "showSuccess",
        // "paySuccess" sends "vipUnionSuccess", "couponShow" sends "newCoupon", both "quitPopShow"
        // and "delayCoupon" send "quitPopShow", and "VIPShow" sends an empty string.
        switch (page) {
            case "quitPopShow":
                data.put("quitPopShow", "quitPopShow");
                break;
            case "hotShow":
                data.put("hotShow", "showSuccess");
                break;
            case "vipPayShow":
                data.put("vipPayShow", "showSuccess");
                break;
            case "paySuccess":
                data.put("paySuccess", "vipUnionSuccess");
                break;
            case "recommendShow":
                data.put("recommendShow", "showSuccess");
                break;
            case "onLineServiceShow":
                data.put("onLineServiceShow", "showSuccess");
                break;
            case "VIPShow":
                data.put("VIPShow", "");
                break;
            case "couponShow":
                data.put("couponShow", "newCoupon");
                break;
            case "delayCoupon":
                data.put("delayCoupon", "quitPopShow");
                break;
            case "ageShow":
                data.put("ageShow", "showSuccess");
                break;
            case "bookStoreShow":
                data.put("bookStoreShow", "showSuccess");
                break;
            case "launcherShow":
                data.put("launcherShow", "showSuccess");
                break;
            case "specialEventShow":
                data.put("specialEventShow", "showSuccess");
                break;
            case "vipUnionShow":
                data.put("vipUnionShow", "showSuccess");
                break;
        }
        JSONObject json = new JSONObject(data);
        TrackingUtils.addCommonParams(json);
        TrackingUtils.onEventV3("PageShow", json);
    }
    
    public static final void reportPrivacyPage(String pageName) {
        LinkedHashMap data = new LinkedHashMap();
        // Sent under the shared "PageShow" event, with pageName as the privacyMode value.
        data.put("privacyMode", pageName);
        sendEvent("PageShow", data);
    }

    /**
     * Passes any caller-chosen pair straight through under "PageShow", with no check on the key.
     */
    public static final void reportPageEvent(String key, String value){
        LinkedHashMap data = new LinkedHashMap();
        data.put(key,value);
        sendEvent("PageShow", data);
    }
    
    public static final void reportPay(PayItem payItem, String payPosition, String bookId, String payPlatform) {
        LinkedHashMap data = new LinkedHashMap();
        // Without a PayItem, neither the product nor pack_price is reported, but position, book ID
        // and platform still are.
        if (payItem != null) {
            // Type 1 is reported under pay_gold; every other type goes under pay_vip, using the
            // title unless story_ext has a non-null name, in which case the fixed value
            // "lifeBookVip" replaces it.
            if (payItem.getType() == 1) {
                data.put("pay_gold", payItem.getTitle());
            } else {
                PayItem.storyExt story_ext = payItem.getStory_ext();
                if ((story_ext != null ? story_ext.getName() : null) == null) {
                    data.put("pay_vip", payItem.getTitle());
                } else {
                    data.put("pay_vip", "lifeBookVip");
                }
            }
            data.put("pack_price", payItem.getPrice());
        }
        // Intrinsics.areEqual accepts a null payPosition, which then goes under pay_positon; only
        // "comicDownGold" is sent under goldpayPositon.
        if (Intrinsics.areEqual(payPosition, "comicDownGold")) {
            data.put("goldpayPositon", payPosition);
        } else {
            data.put("pay_positon", payPosition);
        }
        data.put("book_id", bookId);
        data.put("pay_platform", payPlatform);
        JSONObject json = new JSONObject(data);
        TrackingUtils.addCommonParams(json);
        TrackingUtils.onEventV3("pay", json);
    }
}
