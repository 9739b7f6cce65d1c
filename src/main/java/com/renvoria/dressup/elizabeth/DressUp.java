/*
 * Configures the concrete dress-up screen on top of DressUpActivityBase. onCreate fills base-class
 * fields with this app's resource ids, purchase strings and product SKU, builds the Toolbox and
 * Sidebar helpers, then wires the views and loads resources. Order matters: Toolbox and Sidebar
 * are constructed before initViews assigns their arrow buttons and calls their init with
 * sharedObjects_. initViews in turn runs before loadPrincessResources, initScroll and
 * switchToArticle(0). calculatePrincessYOffsets adjusts the static Img offsets that every
 * non-disabled image position depends on, and the buttons wired in initViews lead to purchasing,
 * the sound setting and MoreAppsActivity.
 */
package com.renvoria.dressup.elizabeth;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AsyncPlayer;
import android.os.Bundle;
import android.view.View;

import com.renvoria.dressup.lib.DressUpActivityBase;
import com.renvoria.dressup.lib.Img;
import com.renvoria.dressup.lib.Sidebar;
import com.renvoria.dressup.lib.Toolbox;

public class DressUp extends DressUpActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base-class creation runs first, before any field below is overwritten or any view is
        // looked up.
        super.onCreate(savedInstanceState);
        opt_.inJustDecodeBounds = true;
        is_after_on_create_flag_ = true;
        is_bars_shown = true;
        // The layout must be set before initViews, because findViewById returns null until a
        // content view exists.
        setContentView(R.layout.activity_dress_up);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiibs7T4RrIcHvQ9v7CzQ"
                + "BjMp2LBldkTePcV7Bk0CX5sYLsIbz8uQXFInFsHKoGW0xU40ULQ9Px6IC8KxIsUS"
                + "8DPcAoFHAlCDbrNW26uNRsaMM7FsLhDUrO5IICxBZHTQ7ppZN+wPMY4m/ouoqSuJ"
                + "cdLqFCBRwwJIHnWUb7akLbNtnV93O2IRG8g3Fx4b/l/irmApmrOQIo3sUnRfbLUT"
                + "aBZ1ApT4iQwpgldesc81mvXCCxthM3oWFSM3TMw7QiYEhXdIdYwjTHmFEuaOTapN"
                + "08h1nz9mSFx6CdR1QYQTZah3Qaij50hvyRkMtOYhnncBZGONfjQZKN2Erj42FwW/"
                + "GQIDAQAB";

        // Product id and message string ids are stored in base-class fields for its purchase flow.
        SKU_FULL_VERSION = "com.renvoria.dressup.elizabeth.product.full.version";
        RStringError_purchasing_ = R.string.Error_purchasing;
        RStringError_purchasing_Authenticity_verification_failed_ = R.string.Error_purchasing_Authenticity_verification_failed;
        RStringYou_have_purchased_a_full_version_of_the_product_ = R.string.You_have_purchased_a_full_version_of_the_product;
        RStringError_while_purchasing_ = R.string.Error_while_purchasing;
        RStringFailed_to_query_inventory_ = R.string.Failed_to_query_inventory;

        RSBuyAppsMarket_ = R.string.BuyAppsMarket;
        RSBuyAppsBrowser_ = R.string.BuyAppsBrowser;

        RIdgameContainer_ = R.id.gameContainer;
        RIdAds_ = R.id.ads;
        RStringDress_Up_Princess_Joanna_Photo_ = R.string.Dress_Up_Princess_Joanna_Photo;
        RStringExternal_Storage_Write_Error_ = R.string.External_Storage_Write_Error;
        RDrawableSound_on_btn_ = R.drawable.sound_on_btn;
        RDrawableSound_off_btn_ = R.drawable.sound_off_btn;

        RSBottomFrame_ = R.id.bottom_frame;

        // initSharedObject runs before the helpers are created; sharedObjects_ is later passed to
        // both of them in initViews.
        initSharedObject();
        // The toolbox gets the resources and package name, and its arrow ids are filled in right
        // after construction. Each of the eight category pads then gets two drawable ids, one for
        // each state.
        toolbox_ = new Toolbox(this, getResources(), getPackageName());

        toolbox_.arrowLeftId_ = R.id.arrowLeft;
        toolbox_.arrowRightId_ = R.id.arrowRight;

        toolbox_.drawableDressOnId_ = R.drawable.dress_up_pad_hi;
        toolbox_.drawableShoesOnId_ = R.drawable.shoes_pad_hi;
        toolbox_.drawableHairstylesOnId_ = R.drawable.hairstyles_pad_hi;
        toolbox_.drawableDiademOnId_ = R.drawable.diadem_pad_hi;
        toolbox_.drawableNecklaceOnId_ = R.drawable.necklace_pad_hi;
        toolbox_.drawableEarringsOnId_ = R.drawable.earrings_pad_hi;
        toolbox_.drawableBangleOnId_ = R.drawable.bangle_pad_hi;
        toolbox_.drawableBgOnId_ = R.drawable.bg_pad_hi;

        toolbox_.drawableDressOffId_ = R.drawable.dress_up_pad_hi_on;
        toolbox_.drawableShoesOffId_ = R.drawable.shoes_pad_hi_on;
        toolbox_.drawableHairstylesOffId_ = R.drawable.hairstyles_pad_hi_on;
        toolbox_.drawableDiademOffId_ = R.drawable.diadem_pad_hi_on;
        toolbox_.drawableNecklaceOffId_ = R.drawable.necklace_pad_hi_on;
        toolbox_.drawableEarringsOffId_ = R.drawable.earrings_pad_hi_on;
        toolbox_.drawableBangleOffId_ = R.drawable.bangle_pad_hi_on;
        toolbox_.drawableBgOffId_ = R.drawable.bg_pad_hi_on;

        // The sidebar must exist before initViews, which writes its arrow buttons and calls its
        // init.
        sidebar_ = new Sidebar(this, getResources(), getPackageName());

        sidebar_.arrowUpId_ = R.id.arrowUp;
        sidebar_.arrowDownId_ = R.id.arrowDown;
        sidebar_.lockId_ = R.drawable.lock;

        initViews();
        // The character and background bundles load only after the views exist. Then the toolbox
        // scroll is initialised and the sidebar opens article index 0.
        loadPrincessResources(R.raw.res_ipadhi, R.raw.res_bgs_ipad_hi);

        toolbox_.initScroll();

        sidebar_.switchToArticle(0);

        // AsyncPlayer plays sounds on its own thread; the string is its log tag.
        ap_ = new AsyncPlayer("myplayer");
        initAdmob();
    }

    @Override
    protected void calculatePrincessYOffsets(double screenHeight)
    {
        super.calculatePrincessYOffsets(screenHeight);

        // Keeps the superclass result for y but lowers it by 75 (for example 200 becomes 125), and
        // fixes x at 70. The offsets are static in Img, so every image without disable_offset_
        // shifts.
        Img.set_offsets(70, Img.y_offset() - 75);
    }

    void initViews()
    {
        // initGesture is called before gestureListener is attached to the background view.
        initGesture();

        appContainer_ = findViewById(R.id.appContainer);
        bg_ = findViewById(R.id.BG);
        bg_.setOnTouchListener(gestureListener);

        princess_ = findViewById(R.id.princess);

        // Layer views for each clothing and accessory slot, held in base-class fields.
        dress_ = findViewById(R.id.dress11);
        shoes_ = findViewById(R.id.shoes11);
        hair_ = findViewById(R.id.hair);
        crown_ = findViewById(R.id.crown);
        necklace_ = findViewById(R.id.necklace);
        earrings_ = findViewById(R.id.earings);
        bracelet_ = findViewById(R.id.bracelet);

        sidebar_.btnArrowUp = findViewById(R.id.arrowUp);
        sidebar_.btnArrowDown = findViewById(R.id.arrowDown);

        toolbox_.btnArrowLeft = findViewById(R.id.arrowLeft);
        toolbox_.btnArrowRight = findViewById(R.id.arrowRight);

        // Each helper receives its container, scroll view and item container plus the shared
        // object.
        toolbox_.init(findViewById(R.id.toolboxContainer),
                findViewById(R.id.toolboxScrollView),
                findViewById(R.id.toolboxSItemsCont), sharedObjects_);
        sidebar_.init(findViewById(R.id.sidebarContainer),
                findViewById(R.id.sidebarScrollView),
                findViewById(R.id.scrolledItemsContainer), sharedObjects_);
        share_ = findViewById(R.id.share);
        initShareOnClickListener();

        remove_ads_ = findViewById(R.id.remove_ads);
        remove_ads_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBuyButtonClicked();
            }
        });

        sound_control_ = findViewById(R.id.sound_control);
        sound_control_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flipped flag is saved before the button image is refreshed to match it.
                sharedObjects_.sound_is_on_ = !sharedObjects_.sound_is_on_;
                saveData();
                toggleSoundBtn();
            }
        });

        // The view with id back_btn is the one that opens MoreAppsActivity.
        more_by_this_developer_ = findViewById(R.id.back_btn);
        more_by_this_developer_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(DressUp.this, MoreAppsActivity.class);
                startActivity(i);
            }
        });
    }
}
