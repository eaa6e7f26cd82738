package com.tordato.comic.mvvm.view.activity;

import app.state.AppState;

/** The customer-service chat for the signed-in user. */
public final class ServiceChatActivity extends PageActivity {

    @Override
    String title() {
        return getString(2131690262);
    }

    @Override
    String content() {
        return "用户 " + (AppState.userInfo != null ? AppState.userInfo.getId() : "");
    }
}
