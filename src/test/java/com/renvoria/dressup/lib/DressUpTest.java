/*
 * Runs the game under Robolectric through its DressUp subclass and checks what the user sees. The
 * tests cover the start-up layout, toolbox and sidebar selection, arrow scrolling, dressing and
 * undressing, locked items, tap-to-hide bars, the saved sound setting and photo sharing. The
 * static helpers are shared with other tests: start builds a fully set-up activity, res reads back
 * which resource an ImageView shows, and button, toolbox and sidebar reach the bars' child views.
 * recordSounds swaps the game's AsyncPlayer so that plays become a list to count.
 */
package com.renvoria.dressup.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AsyncPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvoria.dressup.elizabeth.DressUp;
import com.renvoria.dressup.elizabeth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DressUpTest {

    public static DressUp start() {
        // setup drives create, start, post-create, resume and visible, so onPostCreate and billing
        // setup have run before a test sees the game.
        return Robolectric.buildActivity(DressUp.class).setup().get();
    }

    public static int res(ImageView v) {
        // 0 for an empty view, otherwise the id of the resource the drawable was created from.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static ImageView button(ViewGroup bar, int i) {
        return (ImageView) bar.getChildAt(i);
    }

    static ViewGroup toolbox(DressUp game) {
        return game.findViewById(R.id.toolboxSItemsCont);
    }

    static ViewGroup sidebar(DressUp game) {
        return game.findViewById(R.id.scrolledItemsContainer);
    }

    /** Records what the game plays instead of playing it. */
    static List<Uri> recordSounds(DressUp game) {
        final List<Uri> played = new ArrayList<Uri>();
        // This works after start because itemSelectCallback reads ap_ on every pick.
        game.ap_ = new AsyncPlayer("test") {
            @Override
            public void play(Context context, Uri uri, boolean looping, int stream) {
                played.add(uri);
            }
        };
        return played;
    }

    @Test
    public void startShowsThePrincessDressedWithTheBars() {
        DressUp game = start();
        double ar = game.sharedObjects_.aspect_ratio_;
        assertEquals(R.drawable.necked_img, res(game.princess_));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) game.princess_.getLayoutParams();
        // Sizes follow placeImg: resource pixels times the aspect ratio, truncated; the left
        // margin scales the sum 548 + 70 before truncating.
        assertEquals((int) (440 * ar), lp.width);
        assertEquals((int) ((548 + 70) * ar), lp.leftMargin);
        assertEquals(R.drawable.dress1, res(game.dress_));
        assertEquals(R.drawable.hair1, res(game.hair_));
        // The crown has no default, so it starts empty.
        assertEquals(0, res(game.crown_));
        assertEquals(R.drawable.bg1, res(game.bg_));
        // Backgrounds skip the offsets, so their margin stays 0.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) game.bg_.getLayoutParams()).leftMargin);

        // Eight buttons: seven articles plus the backgrounds.
        assertEquals(8, toolbox(game).getChildCount());
        // The selected set's button shows the _hi image and the others _hi_on.
        assertEquals(R.drawable.dress_up_pad_hi, res(button(toolbox(game), 0)));
        assertEquals(R.drawable.shoes_pad_hi_on, res(button(toolbox(game), 1)));
        assertEquals(3, sidebar(game).getChildCount());
        assertEquals(R.drawable.dress2, res(button(sidebar(game), 1)));
        // While locked, initAdmob has added one banner view and the buy button shows.
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.ads)).getChildCount());
        assertEquals(View.VISIBLE, game.remove_ads_.getVisibility());
    }

    @Test
    public void choosingASetMovesTheHighlightAndListsItsItems() {
        DressUp game = start();
        button(toolbox(game), 3).performClick();
        // Choosing set 3 gives the old button back its _hi_on image and the new one _hi.
        assertEquals(R.drawable.dress_up_pad_hi_on, res(button(toolbox(game), 0)));
        assertEquals(R.drawable.diadem_pad_hi, res(button(toolbox(game), 3)));
        assertEquals(3, sidebar(game).getChildCount());
        // The crown has no default, so its list starts with the take-off entry and its images
        // follow one place later.
        assertEquals(R.drawable.set_default_article, res(button(sidebar(game), 0)));
        assertEquals(R.drawable.crown1, res(button(sidebar(game), 1)));

        button(toolbox(game), 7).performClick();
        assertEquals(R.drawable.diadem_pad_hi_on, res(button(toolbox(game), 3)));
        // Backgrounds have a default, so their list starts on the first image.
        assertEquals(R.drawable.bg1, res(button(sidebar(game), 0)));
    }

    /** Out of touch mode each press moves the focus a button on, scrolling once it leaves the bar. */
    static void press(DressUp game, int arrow) {
        for (int i = 0; i < 8; i++)
            game.findViewById(arrow).performClick();
        // Lets the posted scroll work run before the scroll position is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void arrowsScrollTheBars() {
        DressUp game = start();
        View toolbox = game.findViewById(R.id.toolboxScrollView);
        press(game, R.id.arrowRight);
        assertTrue(toolbox.getScrollX() > 0);
        press(game, R.id.arrowLeft);
        // Going right and then left brings the bar back to the start.
        assertEquals(0, toolbox.getScrollX());

        View sidebar = game.findViewById(R.id.sidebarScrollView);
        press(game, R.id.arrowDown);
        assertTrue(sidebar.getScrollY() > 0);
        press(game, R.id.arrowUp);
        assertEquals(0, sidebar.getScrollY());
    }

    /** Dress has a default: position 1 is its second image. Crown has none: position 1 is its first. */
    @Test
    public void sidebarItemsDressThePrincess() {
        DressUp game = start();
        List<Uri> played = recordSounds(game);
        // The dress has a default, so position 1 wears its second image and plays one click.
        button(sidebar(game), 1).performClick();
        assertEquals(R.drawable.dress2, res(game.dress_));
        assertEquals(1, played.size());

        button(toolbox(game), 3).performClick();
        button(sidebar(game), 1).performClick();
        assertEquals(R.drawable.crown1, res(game.crown_));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) game.crown_.getLayoutParams();
        double ar = game.sharedObjects_.aspect_ratio_;
        assertEquals((int) (260 * ar), lp.width);
        // The top margin scales the crown's y of 70 plus the vertical offset set at load time.
        assertEquals((int) ((70 + Img.y_offset()) * ar), lp.topMargin);
        // Position 0 of a list without a default takes the article off: the view empties and the
        // selection becomes -1.
        button(sidebar(game), 0).performClick();
        assertNull(game.crown_.getDrawable());
        assertEquals(-1, game.sharedObjects_.current_princess().articles_.get(3).current_selection_);

        button(toolbox(game), 7).performClick();
        button(sidebar(game), 1).performClick();
        assertEquals(R.drawable.bg2, res(game.bg_));
        // Four clicks played: dress, crown, take-off and background; the toolbox clicks play none.
        assertEquals(4, played.size());
        assertEquals("android.resource://com.renvoria.dressup.elizabeth/raw/click", played.get(0).toString());
    }

    @Test
    public void lockedItemShowsTheLockAndStartsThePurchase() {
        DressUp game = start();
        // Only locked items carry a foreground mark.
        assertNull(button(sidebar(game), 1).getForeground());
        ImageView locked = button(sidebar(game), 2);
        assertTrue(locked.getForeground() != null);
        locked.performClick();
        // The locked pick leaves the first dress on.
        assertEquals(R.drawable.dress1, res(game.dress_));
        Intent store = shadowOf(game).getNextStartedActivity();
        // The browser page is expected, which the code opens only when iabHelper_ is null and no
        // activity takes the market link.
        assertEquals(game.getString(R.string.BuyAppsBrowser), store.getDataString());
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a single tap for the
        // GestureDetector.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void tapOnTheBackgroundHidesAndShowsTheBars() {
        DressUp game = start();
        View toolbox = game.findViewById(R.id.toolboxContainer);
        View sidebar = game.findViewById(R.id.sidebarContainer);
        tap(game.bg_);
        // The first tap hides the bars, so they start shown.
        assertEquals(View.INVISIBLE, toolbox.getVisibility());
        assertEquals(View.INVISIBLE, sidebar.getVisibility());
        tap(game.bg_);
        assertEquals(View.VISIBLE, toolbox.getVisibility());
        assertEquals(View.VISIBLE, sidebar.getVisibility());
    }

    @Test
    public void soundSettingHoldsAfterARestart() {
        DressUp game = start();
        // The click flips the sound setting and saves it.
        game.sound_control_.performClick();
        assertEquals(R.drawable.sound_off_btn, res(game.sound_control_));

        // A second activity reads the saved setting from the same preferences.
        DressUp again = start();
        assertFalse(again.sharedObjects_.sound_is_on_);
        assertEquals(R.drawable.sound_off_btn, res(again.sound_control_));
        List<Uri> played = recordSounds(again);
        button(sidebar(again), 1).performClick();
        assertEquals(R.drawable.dress2, res(again.dress_));
        // With sound off the princess is still dressed, but nothing plays.
        assertTrue(played.isEmpty());
    }

    static File photo() {
        // The same path that sharePhoto writes.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "dress_up_photo.png");
    }

    @Test
    public void shareWritesThePhotoAndOpensAChooser() {
        DressUp game = start();
        game.share_.performClick();
        View container = game.findViewById(R.id.gameContainer);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the PNG's size, which must equal the game container's.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo().getPath(), o);
        assertEquals(container.getWidth(), o.outWidth);
        assertEquals(container.getHeight(), o.outHeight);

        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(game.getString(R.string.Dress_Up_Princess_Joanna_Photo), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent, which carries the photo's file URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(photo()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareThatCannotWriteSaysSo() {
        DressUp game = start();
        // A directory at the photo's path makes opening the file fail with an IOException;
        // assertTrue also checks that the path did not exist before.
        assertTrue(photo().mkdirs());
        game.share_.performClick();
        assertEquals(game.getString(R.string.External_Storage_Write_Error), ShadowToast.getTextOfLatestToast());
        // After the failure no chooser is started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
