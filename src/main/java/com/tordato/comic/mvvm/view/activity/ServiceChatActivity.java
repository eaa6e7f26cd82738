/*
 * Shows the customer-service title and the signed-in user's id.
 */
package com.tordato.comic.mvvm.view.activity;

import com.tordato.comic.R;

import app.state.AppState;

/** The customer-service chat for the signed-in user. */
public final class ServiceChatActivity extends PageActivity {

    @Override
    String title() {
        return getString(R.string.customer_service);
    }

    @Override
    String content() {
        // With no signed-in user, the text is "用户 " with nothing after it.
        return "用户 " + (AppState.userInfo != null ? AppState.userInfo.getId() : "");
    }
}
