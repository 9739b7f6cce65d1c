/*
 * Callback that ArticlesOnTouchListener invokes with its stored article index on each click.
 */
package com.renvoria.dressup.lib;

public interface ArticleSelectCallback {
    abstract public void articleSelectCallback(int article_index);
}
