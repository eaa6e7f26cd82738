package app.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, oldest first; base activities add and remove themselves. */
public final class ActivityStack {
    public static final ActivityStack INSTANCE = new ActivityStack();
    public static final List<Activity> activities = new ArrayList<>();

    public static Activity getCurrentActivity() {
        // The top is the last one added. Answers null when no screen is open.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public final void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /** Starts the screen from the top activity. */
    public final void openActivity(Class<?> cls, Bundle extras) {
        Activity top = getCurrentActivity();
        // With no screen open the request is dropped quietly.
        if (top == null) return;
        Intent intent = new Intent(top, cls);
        if (extras != null) intent.putExtras(extras);
        // Started from an activity context, so no new-task flag is needed.
        top.startActivity(intent);
    }
}
