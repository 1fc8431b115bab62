/*
 * Wraps the single View that PopupDialog passes to setContentView, and the view is fixed at
 * construction.
 */
package com.torneren.dingdong.dialog;

import android.view.View;

/**
 * The view a PopupDialog shows.
 */
public class DialogContent {

    private View view;

    public DialogContent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
