package com.tordato.comic.mvvm.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.common.TaskSdkLauncher;
import app.state.AppState;

/**
 * The app's launcher. The "shortcut" extra that ShortcutCreator puts on its intents picks the
 * start: "task" opens the task SDK; any other value, or none, opens the H5 home with the type
 * passed on as a query parameter. Then it finishes.
 */
public class ShortcutLauncher extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the launcher is started without a shortcut extra.
        String type = getIntent().getStringExtra("shortcut");
        if ("task".equals(type)) {
            TaskSdkLauncher.INSTANCE.launch(this);
        } else {
            // The type is added as an encoded query parameter. For example, type "rank" opens the
            // web home URL with "?type=rank" appended (or "&type=rank" if it already has a query).
            Uri.Builder home = Uri.parse(AppState.webUrl).buildUpon();
            if (type != null) home.appendQueryParameter("type", type);
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", home.build().toString());
            startActivity(intent);
        }
        // Finishes in both branches, so the launcher never stays in the back stack.
        finish();
    }
}
