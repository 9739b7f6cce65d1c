/*
 * Runs a dress-up screen: it loads a princess and her article sets from raw XML resources, lays
 * each chosen image out as an ImageView scaled from resource pixels to the screen, and reacts to
 * toolbox and sidebar picks through its two callbacks. SharedObjects holds the state every part
 * reads: screen size, aspect ratio, the loaded princesses, the sound setting and the locked flag,
 * with the last two kept in shared preferences. The locked flag gates marked items, the banner and
 * the buy button. Buying goes through Amazon's purchasing manager when that store installed the
 * app, through IabHelper otherwise, or to a store page when in-app billing is unavailable, and a
 * confirmed purchase clears the flag through updateAppAfterUnlock.
 */
package com.renvoria.dressup.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.util.IabHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The dress-up screen's logic. The subclass sets the resource ids, the key and the SKU in its
 * onCreate, then calls initSharedObject, its own view lookup and loadPrincessResources.
 */
public class DressUpActivityBase extends Activity implements ArticleSelectCallback, ItemSelectCallback {

    /**
     * Preference file for sound_is_on and locked; the tests read the same name.
     */
    static final String PREFS = "dressup";
    /**
     * Installer package name that sends initBilling down the Amazon purchasing route.
     */
    static final String AMAZON_STORE = "com.amazon.venezia";
    /**
     * Request code given to launchPurchaseFlow; IabHelper.handleActivityResult recognises its own
     * result by it.
     */
    static final int RC_REQUEST = 10001;

    /**
     * Reused by every placeImg call: each decode overwrites outWidth and outHeight, which placeImg
     * reads at once.
     */
    protected BitmapFactory.Options opt_ = new BitmapFactory.Options();
    protected boolean is_after_on_create_flag_;
    /**
     * Whether the toolbox and sidebar are on screen; onSingleTapUp hides them when this is true
     * and shows them when it is false, so it has to match the bars' visibility before the first
     * tap.
     */
    protected boolean is_bars_shown;
    protected SharedObjects sharedObjects_;
    protected Toolbox toolbox_;
    protected Sidebar sidebar_;
    /**
     * Plays the click sound; itemSelectCallback reads it afresh on every pick, so it can be
     * replaced after start.
     */
    protected AsyncPlayer ap_;
    /**
     * Created by initGesture; it hands every touch to a GestureDetector that toggles the bars on a
     * single tap.
     */
    protected View.OnTouchListener gestureListener;

    protected RelativeLayout appContainer_;
    protected ImageView bg_, princess_, dress_, shoes_, hair_, crown_, necklace_, earrings_, bracelet_;
    protected ImageView share_, remove_ads_, sound_control_, more_by_this_developer_;

    protected String base64EncodedPublicKey;
    protected String SKU_FULL_VERSION;
    protected int RStringError_purchasing_;
    protected int RStringError_purchasing_Authenticity_verification_failed_;
    protected int RStringYou_have_purchased_a_full_version_of_the_product_;
    protected int RStringError_while_purchasing_;
    protected int RStringFailed_to_query_inventory_;
    protected int RSBuyAppsMarket_;
    protected int RSBuyAppsBrowser_;
    protected int RIdgameContainer_;
    protected int RIdAds_;
    protected int RStringDress_Up_Princess_Joanna_Photo_;
    protected int RStringExternal_Storage_Write_Error_;
    protected int RDrawableSound_on_btn_;
    protected int RDrawableSound_off_btn_;
    protected int RSBottomFrame_;

    /**
     * Index into the current princess's articles, numbered as in articleView; starts at 0, the
     * dress.
     */
    int selected_article_ = 0;
    /**
     * Set only by initBilling when the Amazon store installed the app; iabHelper_ then stays null.
     */
    boolean amazon_ = false;
    /**
     * Null until Google Play setup starts and again after a failed setup; onActivityResult and
     * onBuyButtonClicked both fall back when it is null.
     */
    IabHelper iabHelper_;

    /**
     * After the subclass's onCreate: the sound button, then the store's setup, or no buy button
     * when the full version was bought before (the sidebar and initAdmob already read the lock).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The subclass's onCreate has run by now, so sharedObjects_ and the views exist for the
        // calls below.
        super.onPostCreate(savedInstanceState);
        toggleSoundBtn();
        // A locked game needs billing both to find an earlier purchase and to sell; an unlocked
        // one only needs the buy button gone.
        if (sharedObjects_.locked_)
            initBilling();
        else
            remove_ads_.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the purchase flow started with RC_REQUEST are consumed by IabHelper; anything
        // else, or everything when no helper exists, gets the default handling.
        if (iabHelper_ == null || !iabHelper_.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initSharedObject() {
        sharedObjects_ = new SharedObjects();
        // Screen size in pixels feeds calculate_aspect_ratio, the resource-to-screen factor that
        // every layout here multiplies by.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        sharedObjects_.currentScreenWidth = dm.widthPixels;
        sharedObjects_.currentScreenHeight = dm.heightPixels;
        sharedObjects_.calculate_aspect_ratio();
        // The defaults apply on first run: sound on and the full version locked.
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        sharedObjects_.sound_is_on_ = prefs.getBoolean("sound_is_on", true);
        sharedObjects_.locked_ = prefs.getBoolean("locked", true);
    }

    /**
     * Writes both settings together; commit writes synchronously, so an activity started next
     * reads the new values.
     */
    protected void saveData() {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                .putBoolean("sound_is_on", sharedObjects_.sound_is_on_)
                .putBoolean("locked", sharedObjects_.locked_)
                .commit();
    }

    protected void toggleSoundBtn() {
        // Only reflects sound_is_on_; it does not flip the setting.
        sound_control_.setImageResource(sharedObjects_.sound_is_on_ ? RDrawableSound_on_btn_ : RDrawableSound_off_btn_);
    }

    /** The backgrounds become the current princess's last article, set 7. */
    protected void loadPrincessResources(int princessesId, int backgroundsId) {
        // Each call builds a fresh Princesses from the raw resource.
        sharedObjects_.princesses_ = new Princesses();
        sharedObjects_.princesses_.load(getResources().openRawResource(princessesId));
        Article backgrounds = new Article();
        backgrounds.load(getResources().openRawResource(backgroundsId));
        // Background images ignore the shared offsets, so a background sits at its own
        // coordinates; the start test expects a background left margin of 0.
        backgrounds.set_disable_static_imgs_offset(true);
        Princess princess = sharedObjects_.current_princess();
        // Appended after the princess's own articles, which is why backgrounds are index 7 in
        // articleView and in the toolbox.
        princess.articles_.add(backgrounds);

        // The offsets must be set before any placeImg below, since image positions include them;
        // the height passed leaves out the bottom frame.
        calculatePrincessYOffsets(sharedObjects_.currentScreenHeight
                - findViewById(RSBottomFrame_).getLayoutParams().height);
        placeImg(princess_, princess.necked_img_);
        // Articles with a default start on their first image; the rest stay empty until picked.
        for (int i = 0; i < princess.articles_.size(); i++) {
            if (princess.articles_.get(i).has_default_)
                wear(i, 0);
        }
    }

    /** Centres the resources' height in the given screen height. */
    protected void calculatePrincessYOffsets(double screenHeight) {
        // Only the vertical offset changes, and the x offset is passed back unchanged. Example: a
        // height of 1000 at ratio 0.5 is 2000 resource pixels; with 1800 of resources the offset
        // is (2000 - 1800) / 2 = 100. A negative result means the resources are taller than the
        // screen.
        Img.set_offsets(Img.x_offset(),
                (screenHeight / sharedObjects_.aspect_ratio_ - sharedObjects_.currentResourcesHeight) / 2);
    }

    ImageView articleView(int article) {
        // Array position is the article index: 0 dress, 1 shoes, 2 hair, 3 crown, 4 necklace, 5
        // earrings, 6 bracelet, 7 backgrounds; any other index throws
        // ArrayIndexOutOfBoundsException.
        return new ImageView[] { dress_, shoes_, hair_, crown_, necklace_, earrings_, bracelet_, bg_ }[article];
    }

    /** Puts the article's image at index on its view; index -1 takes the article off. */
    void wear(int article, int index) {
        Article a = sharedObjects_.current_princess().articles_.get(article);
        // The selection is stored even for -1, so the model records the article as taken off.
        a.current_selection_ = index;
        if (index < 0)
            articleView(article).setImageDrawable(null);
        else
            placeImg(articleView(article), a.images_.get(index).img_);
    }

    /** Sizes and places the view as the image, scaled from resource to screen pixels. */
    void placeImg(ImageView view, Img img) {
        // The image's file name is looked up as a drawable of this package.
        int id = getResources().getIdentifier(img.file_name_, "drawable", getPackageName());
        // Only the decoded size is used: it lands in opt_.outWidth and opt_.outHeight.
        BitmapFactory.decodeResource(getResources(), id, opt_);
        double ar = sharedObjects_.aspect_ratio_;
        // The view's layout params must be margin params, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Resource pixels times the aspect ratio, truncated: a 440-pixel-wide image at ratio 0.5
        // gets a width of 220.
        lp.width = (int) (opt_.outWidth * ar);
        lp.height = (int) (opt_.outHeight * ar);
        // The position comes from the image's coordinates, offsets included, scaled the same way.
        lp.leftMargin = (int) (img.x() * ar);
        lp.topMargin = (int) (img.y() * ar);
        view.setLayoutParams(lp);
        view.setImageResource(id);
    }

    public void articleSelectCallback(int article_index) {
        // The toolbox gets the new and the old index before selected_article_ is overwritten, so
        // it can switch the images of both buttons.
        toolbox_.updateButtons(article_index, selected_article_);
        selected_article_ = article_index;
        sidebar_.switchToArticle(article_index);
    }

    /** Sidebar positions run one ahead of the images when the article has no default. */
    public void itemSelectCallback(int item_index) {
        Article a = sharedObjects_.current_princess().articles_.get(selected_article_);
        // Example: the crown has no default, so sidebar position 0 gives -1 (take it off) and
        // position 1 gives image 0; the dress has one, so position 1 gives image 1.
        int index = a.has_default_ ? item_index : item_index - 1;
        // The index >= 0 test keeps the take-off entry from reaching images_.get(-1). A locked
        // image in a locked game starts the purchase instead and leaves the article and the sound
        // untouched.
        if (index >= 0 && sharedObjects_.locked_ && a.images_.get(index).locked_) {
            onBuyButtonClicked();
            return;
        }
        wear(selected_article_, index);
        // The click plays after every wear, a take-off included, but only when sound is on.
        if (sharedObjects_.sound_is_on_)
            ap_.play(this, Uri.parse("android.resource://" + getPackageName() + "/raw/click"), false,
                    AudioManager.STREAM_MUSIC);
    }

    protected void initGesture() {
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouch return true, so the view keeps receiving
                // the events that finish the tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (is_bars_shown) {
                    toolbox_.hide();
                    sidebar_.hide();
                } else {
                    toolbox_.show();
                    sidebar_.show();
                }
                // Flipped after the calls, so the next tap does the opposite.
                is_bars_shown = !is_bars_shown;
                return true;
            }
        });
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's return value tells the view whether the event was used.
                return detector.onTouchEvent(event);
            }
        };
    }

    protected void initShareOnClickListener() {
        share_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePhoto();
            }
        });
    }

    /** Writes the dressed princess as a PNG to external storage and offers it to share. */
    void sharePhoto() {
        // Only the game container is captured, at its current size; a container with zero width or
        // height makes createBitmap throw IllegalArgumentException.
        View game = findViewById(RIdgameContainer_);
        Bitmap bitmap = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
        game.draw(new Canvas(bitmap));
        // The name is fixed, so each share overwrites the previous photo.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "dress_up_photo.png");
        try {
            // The result of mkdirs is not checked; a failure shows up as an IOException when the
            // file is opened.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // On a write failure nothing is offered to share; only the toast appears.
            showMessage(RStringExternal_Storage_Write_Error_);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(send, getString(RStringDress_Up_Princess_Joanna_Photo_)));
    }

    void showMessage(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
    }

    /** The stand-in banner, while the full version is not bought. */
    protected void initAdmob() {
        // Buyers never get a banner.
        if (!sharedObjects_.locked_)
            return;
        AdView adView = new AdView(this);
        ((ViewGroup) findViewById(RIdAds_)).addView(adView);
        adView.loadAd(new AdRequest());
    }

    /**
     * Amazon's store when it installed the app, else Google Play, whose inventory may hold the
     * full version bought before.
     */
    void initBilling() {
        // getInstallerPackageName can return null, for example for a side-loaded install; equals
        // on the constant then gives false and Google Play is used.
        if (AMAZON_STORE.equals(getPackageManager().getInstallerPackageName(getPackageName()))) {
            amazon_ = true;
            // Purchase responses go to this observer, and onBuyButtonClicked checks amazon_ before
            // anything else.
            PurchasingManager.registerObserver(new AmazonPurchasingObserver(this));
            return;
        }
        iabHelper_ = new IabHelper(this, base64EncodedPublicKey);
        // Setup finishes asynchronously; the inventory query runs only inside its callback, after
        // success.
        iabHelper_.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabHelper.IabResult result) {
                if (result.isFailure()) {
                    showMessage(RStringError_purchasing_);
                    // Dropping the helper sends purchases to the store page and activity results
                    // to the default handling.
                    iabHelper_ = null;
                    return;
                }
                iabHelper_.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    public void onQueryInventoryFinished(IabHelper.IabResult result, IabHelper.Inventory inv) {
                        if (result.isFailure()) {
                            showMessage(RStringFailed_to_query_inventory_);
                            return;
                        }
                        // An earlier purchase counts only if it carries the payload that
                        // onBuyButtonClicked sends.
                        IabHelper.Purchase purchase = inv.getPurchase(SKU_FULL_VERSION);
                        // A matching purchase unlocks without a message; when none is found
                        // nothing changes.
                        if (purchase != null && verifyDeveloperPayload(purchase))
                            updateAppAfterUnlock();
                    }
                });
            }
        });
    }

    boolean verifyDeveloperPayload(IabHelper.Purchase purchase) {
        // The payload must equal this package's name, the same string passed to
        // launchPurchaseFlow; a null payload fails.
        return getPackageName().equals(purchase.getDeveloperPayload());
    }

    /** Buys the full version; without in-app billing, opens its store page instead. */
    protected void onBuyButtonClicked() {
        // The answer arrives at the observer registered in initBilling, not here.
        if (amazon_) {
            PurchasingManager.initiatePurchaseRequest(SKU_FULL_VERSION);
            return;
        }
        // Null after a failed setup or when initBilling never ran; the store page is then the
        // route.
        if (iabHelper_ == null) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(RSBuyAppsMarket_)));
            // The market link is tried first; with no activity to open it, the browser URL
            // replaces it, which is what the locked-item test receives.
            if (!MoreAppsActivityBase.isIntentAvailable(this, i))
                i.setData(Uri.parse(getString(RSBuyAppsBrowser_)));
            startActivity(i);
            return;
        }
        // The package name passed last is the developer payload that verifyDeveloperPayload checks
        // on the way back.
        iabHelper_.launchPurchaseFlow(this, SKU_FULL_VERSION, RC_REQUEST,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabHelper.IabResult result, IabHelper.Purchase purchase) {
                        // Checked in order: failure, payload, then SKU; a purchase of any other
                        // SKU passes silently.
                        if (result.isFailure())
                            showMessage(RStringError_while_purchasing_);
                        else if (!verifyDeveloperPayload(purchase))
                            showMessage(RStringError_purchasing_Authenticity_verification_failed_);
                        else if (SKU_FULL_VERSION.equals(purchase.getSku())) {
                            showMessage(RStringYou_have_purchased_a_full_version_of_the_product_);
                            updateAppAfterUnlock();
                        }
                    }
                }, getPackageName());
    }

    /** Locks and ads gone, for good. */
    public void updateAppAfterUnlock() {
        // Public, since the Amazon route unlocks through it too, as AmazonRouteTest shows.
        // Clearing and saving the flag keeps the game unlocked on later starts, when onPostCreate
        // hides the buy button and initAdmob adds no banner.
        sharedObjects_.locked_ = false;
        saveData();
        // The banner container is hidden, not emptied.
        findViewById(RIdAds_).setVisibility(View.GONE);
        remove_ads_.setVisibility(View.GONE);
        // Redrawing the current article's list lets its items show the unlocked state.
        sidebar_.switchToArticle(selected_article_);
    }
}
