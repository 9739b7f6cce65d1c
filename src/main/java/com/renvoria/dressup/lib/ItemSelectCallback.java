/*
 * Callback receiving the stored item index when an ItemsOnTouchListener is clicked.
 */
package com.renvoria.dressup.lib;

public interface ItemSelectCallback {
    abstract public void itemSelectCallback(int item_index);
}
