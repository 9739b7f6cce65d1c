/*
 * Drives the more-apps screen that the game's back button opens. A launchable activity for another
 * package is first registered in the shadow package manager, so the screen can tell an installed
 * app from one that is not. The test then checks tile images by their tags. It also checks that a
 * tag which is not a number starts nothing, that an installed app's tile launches it while
 * another's opens its market page, and that the puzzle and princess tabs swap the tile images.
 */
package com.renvoria.dressup.elizabeth;

import static com.renvoria.dressup.lib.DressUpTest.res;
import static com.renvoria.dressup.lib.DressUpTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * Tiles are found by their string tag; an unknown tag gives null.
     */
    static ImageView tagged(MoreAppsActivity screen, String tag) {
        return screen.findViewById(R.id.mainContainer).findViewWithTag(tag);
    }

    @Test
    public void moreAppsListsStartsAndOpensTheStore() {
        ComponentName emma = new ComponentName("com.renvoria.dressup.emma", "com.renvoria.dressup.emma.DressUp");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(emma);
        // The MAIN/LAUNCHER filter lets the package manager resolve a launch intent for the
        // registered component.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(emma, launcher);

        DressUp game = start();
        game.findViewById(R.id.back_btn).performClick();
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(MoreAppsActivity.class.getName(), open.getComponent().getClassName());
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class, open).setup().get();

        assertEquals(R.drawable.more_elizabeth, res(tagged(screen, "1")));
        assertEquals(R.drawable.more_cinderella, res(tagged(screen, "17")));
        assertEquals(R.drawable.more_apps_play_button, res(tagged(screen, "1002")));
        // The 0 from res means the tile tagged 1003 shows no drawable.
        assertEquals(0, res(tagged(screen, "1003")));

        View notANumber = new View(screen);
        notANumber.setTag("x");
        // A tag that is not a number must not start anything.
        screen.StartAppHandler(notANumber);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Tile 2's app is registered, so its tile launches that component.
        tagged(screen, "2").performClick();
        assertEquals(emma, shadowOf(screen).getNextStartedActivity().getComponent());
        // Tile 3's app is not registered, so its tile opens the market details page instead.
        tagged(screen, "3").performClick();
        assertEquals("market://details?id=com.renvoria.dressup.rapunzel",
                shadowOf(screen).getNextStartedActivity().getDataString());

        // Null works as the view argument for switching tabs.
        screen.SwitchToTabPuzzlesHandler(null);
        assertEquals(R.drawable.puzzle_beauty_and_the_beast, res(tagged(screen, "1")));
        tagged(screen, "12").performClick();
        assertEquals("market://details?id=com.renvoria.jigsaw_puzzle.wolf_and_the_seven_kids",
                shadowOf(screen).getNextStartedActivity().getDataString());
        screen.SwitchToTabPrincessHandler(null);
        assertEquals(R.drawable.more_elizabeth, res(tagged(screen, "1")));
    }
}
