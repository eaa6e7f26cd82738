/*
 * Switches the monitor's float window into its return state. The title prompts the user to go back
 * to the app and collect the reward, and the arrow is shown.
 */
package app.reward.task;

import android.view.View;

import app.helper.StringHelper;
import app.device.info.DeviceInfoHelper;
import app.util.AppUtils;

import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;

public final class ReturnButtonTask implements Runnable {

    public final AppMonitorService monitorService;

    public ReturnButtonTask(AppMonitorService service) {
        this.monitorService = service;
    }

    @Override
    public final void run() {
        // getAppLabel must not return null here, since length is called on its result.
        String appName = DeviceInfoHelper.getAppLabel(monitorService.context);
        String title;
        // Short labels fit in the title. For example, a 3-character label is appended to the
        // prompt, while a 4-character label falls back to the generic text ending in app.
        if (appName.length() <= 3) {
            title = StringHelper.concat("点击返回", appName);
        } else {
            title = "点击返回app";

        }
        String time = "去领赏金";
        if (!AppUtils.isNotEmpty(monitorService.finishTitle)) {
            monitorService.floatWindow.setTitleAndTime(title, time);
        } else {
            // A non-empty finishTitle replaces both texts.
            if (AppUtils.isNotEmpty(monitorService.finishTitle)) {
                title = monitorService.finishTitle;
                time = "返回APP";
                monitorService.floatWindow.setTitleAndTime(title, time);
            } else {
                monitorService.floatWindow.setTitleAndTime(title, null);
            }
        }
        monitorService.floatWindow.arrowView.setVisibility(View.VISIBLE);
    }
}
