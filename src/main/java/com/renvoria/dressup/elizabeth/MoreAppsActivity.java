/*
 * Supplies this app's container, button drawable and layout ids to MoreAppsActivityBase.
 */
package com.renvoria.dressup.elizabeth;

import android.os.Bundle;

import com.renvoria.dressup.lib.MoreAppsActivityBase;

public class MoreAppsActivity extends MoreAppsActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RVmainContainer_ = R.id.mainContainer;
        RDPlayImg_ = R.drawable.more_apps_play_button;
        RLActivityMoreAppsPuzzles_ = R.layout.activity_more_apps_puzzles;
        RLActivityMoreAppsDressUp_ = R.layout.activity_more_apps;

        // The ids are assigned before super.onCreate so they are already set while the base
        // creation code runs.
        super.onCreate(savedInstanceState);
    }
}
