/*
 * Click listener forwarding its stored selectedItem_ to callback_. Both fields are
 * package-private, so only lib classes can set them before the first click.
 */
package com.renvoria.dressup.lib;

import android.view.View;

public class ItemsOnTouchListener implements View.OnClickListener {
    int selectedItem_;
    ItemSelectCallback callback_;

    @Override
    public void onClick(View v) {
        callback_.itemSelectCallback(selectedItem_);
    }

}
