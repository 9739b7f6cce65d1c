/*
 * Click listener that passes its fixed selectedArticle_ to callback_; callback_ must be set before
 * any click.
 */
package com.renvoria.dressup.lib;

import android.view.View;

public class  ArticlesOnTouchListener implements View.OnClickListener {
    public int selectedArticle_;
    public ArticleSelectCallback callback_;
    public void onClick(View v){
        callback_.articleSelectCallback(selectedArticle_);
    }
}
