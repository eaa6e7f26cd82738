package com.telsaria.jtrw.impl;

import android.view.KeyEvent;
import android.view.View;

/** Key events of the task web view; true when the listener used the event. */
public interface OnKeyListener {
    /**
     * Called for key up as well as key down, despite the name.
     */
    boolean onKeyDown(View v, int keyCode, KeyEvent event);
}
