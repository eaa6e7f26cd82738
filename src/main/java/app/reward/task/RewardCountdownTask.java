/*
 * Updates the monitor's float window with the seconds left before the reward. It uses the
 * service's title if that is set and a default prompt otherwise. It then hides the arrow and
 * enables clicks once the count reaches zero.
 */
package app.reward.task;

import app.helper.StringHelper;
import app.util.AppUtils;

import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;

public final class RewardCountdownTask implements Runnable {
    public final AppMonitorService monitorService;
    public final int remainingCount;

    public RewardCountdownTask(AppMonitorService service, int count) {
        this.monitorService = service;
        this.remainingCount = count;
    }

    @Override
    public final void run() {
        String title;
        String time;

        if (AppUtils.isNotEmpty(monitorService.title)) {
            title = monitorService.title;
            time = StringHelper.formatWithSuffix(remainingCount, "S");
        } else {
            time = StringHelper.formatWithSuffix(remainingCount, "S");
            title = "离领赏金还剩";
        }
        monitorService.floatWindow.setTitleAndTime(title, time);
        monitorService.floatWindow.hideArrow();
        // Clicks are only switched on here, never off, so a count at or below zero leaves the
        // window clickable for later updates.
        if (remainingCount <= 0) {
            monitorService.floatWindow.clickEnabled = true;
        }
    }
}
