/*
 * Runs a bottom toolbar that holds left/right arrow buttons and a horizontally scrolling row of
 * eight category buttons. The owner fills the public drawable ids, arrow ids and arrow buttons,
 * then calls init with the layout containers, then initScroll to build the row. Each category
 * button gets its own listener carrying its index 0–7 and the activity as the select callback.
 * updateButtons swaps on/off images when the selection changes, and hide/show slide the whole
 * container vertically over 400 ms.
 */
package com.renvoria.dressup.lib;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Toolbox implements View.OnClickListener {
  Context context_;
  HorizontalScrollView scrollView_;
  ArticleSelectCallback callback_;
  public ImageButton btnArrowLeft;
  public ImageButton btnArrowRight;
  LinearLayout scrolledItemsContainer_;
  SharedObjects sharedObjects_;
  Resources resources_;
  LinearLayout toolboxContainer_;
  String packageName_;
  public int arrowLeftId_;
  public int arrowRightId_;
  public int drawableDressOnId_;
  public int drawableShoesOnId_;
  public int drawableHairstylesOnId_;
  public int drawableDiademOnId_;
  public int drawableNecklaceOnId_;
  public int drawableEarringsOnId_;
  public int drawableBangleOnId_;
  public int drawableBgOnId_;
  
  public int drawableDressOffId_;
  public int drawableShoesOffId_;
  public int drawableHairstylesOffId_;
  public int drawableDiademOffId_;
  public int drawableNecklaceOffId_;
  public int drawableEarringsOffId_;
  public int drawableBangleOffId_;
  public int drawableBgOffId_;

  ImageButton btnDress;
  ImageButton btnShoes;
  ImageButton btnHairstyles;
  ImageButton btnDiadem;
  ImageButton btnNecklace;
  ImageButton btnEarrings;
  ImageButton btnBangle;
  ImageButton btnBg;

  /**
   * The activity serves twice: as the Context used to create the category buttons and as the
   * callback handed to each button's listener.
   */
  public Toolbox(DressUpActivityBase context,
      Resources resources, String packageName) {
    context_ = context;
    callback_ = context;
    resources_ = resources;
    packageName_ = packageName;
  }

  /**
   * Reads the container's layout-param height, not its measured height, so every category button
   * is a square matching the toolbar. It returns -1 or -2 if the layout uses match_parent or
   * wrap_content.
   */
  int kScrollImgObjSize() {
    ViewGroup.LayoutParams lp = toolboxContainer_.getLayoutParams();
    return lp.height;
  }

  /**
   * btnArrowLeft and btnArrowRight must already be assigned, since listeners are registered on
   * them here. initScroll must come after this because it needs scrolledItemsContainer_.
   */
  public void init(LinearLayout toolbox,
      HorizontalScrollView scrollView,
      LinearLayout scrolledItemsContainer,
      SharedObjects sharedObjects) {

    toolboxContainer_ = toolbox;
    scrollView_ = scrollView;
    sharedObjects_ = sharedObjects;
    scrolledItemsContainer_ = scrolledItemsContainer;
    
    btnArrowLeft.setOnClickListener(this);
    btnArrowRight.setOnClickListener(this);
  }

  /* Accessors */
  public int getViewHeight() {
    return toolboxContainer_.getHeight();
  }

  /**
   * Matching is by view id, so arrowLeftId_ and arrowRightId_ must equal the arrow buttons' ids.
   * Any other view that routes clicks here does nothing.
   */
  public void onClick(View v) {
    if(v.getId() == arrowLeftId_) {
      scrollView_.arrowScroll(View.FOCUS_LEFT);
    } else if(v.getId() == arrowRightId_) {
      scrollView_.arrowScroll(View.FOCUS_RIGHT);
    }
  }

  /**
   * Slides the toolbar down by its own height. INVISIBLE keeps its layout space, so getViewHeight
   * still reports the full height while hidden.
   */
  public void hide() {
    Animation a = new TranslateAnimation(0, 0, 0, toolboxContainer_.getHeight());
    a.setDuration(400);
    toolboxContainer_.startAnimation(a);
    toolboxContainer_.setVisibility(View.INVISIBLE);
  }

  public void show() {
    // Made visible before animating so the slide up from one height below is actually drawn.
    toolboxContainer_.setVisibility(View.VISIBLE);
    Animation a = new TranslateAnimation(0, 0, toolboxContainer_.getHeight(), 0);
    a.setDuration(400);
    toolboxContainer_.startAnimation(a);
  }

  /**
   * numImg is the category index the listener reports back through callback_ when the button is
   * clicked.
   */
  void addImgToScroll(ImageButton iv, int resId, int numImg) {
    iv.setImageResource(resId);

    ArticlesOnTouchListener articlesOnTouchListener = new ArticlesOnTouchListener();
    articlesOnTouchListener.callback_ = callback_;
    articlesOnTouchListener.selectedArticle_ = numImg;

    iv.setOnClickListener(articlesOnTouchListener);
    // Resource 0 clears the default button background so only the image shows.
    iv.setBackgroundResource(0);
    scrolledItemsContainer_.addView(iv);
    iv.setPadding(0, 10, 0, 0);
    // Layout params are read only after addView, because the container supplies default params for
    // a newly created view that has none.
    ViewGroup.LayoutParams lp = iv.getLayoutParams();
    lp.height = kScrollImgObjSize();
    lp.width = kScrollImgObjSize();
    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    iv.setAdjustViewBounds(true);
    iv.setLayoutParams(lp);
  }
  
  // Builds the category buttons and highlights the dress one
  public void initScroll() {
    btnDress = new ImageButton(context_);
    btnShoes = new ImageButton(context_);
    btnHairstyles = new ImageButton(context_);
    btnDiadem = new ImageButton(context_);
    btnNecklace = new ImageButton(context_);
    btnEarrings = new ImageButton(context_);
    btnBangle = new ImageButton(context_);
    btnBg = new ImageButton(context_);

    // Clearing first keeps repeated calls from appending a second set of eight buttons.
    scrolledItemsContainer_.removeAllViews();

    addImgToScroll(btnDress, drawableDressOffId_, 0);
    addImgToScroll(btnShoes, drawableShoesOffId_, 1);
    addImgToScroll(btnHairstyles, drawableHairstylesOffId_, 2);
    addImgToScroll(btnDiadem, drawableDiademOffId_, 3);
    addImgToScroll(btnNecklace, drawableNecklaceOffId_, 4);
    addImgToScroll(btnEarrings, drawableEarringsOffId_, 5);
    addImgToScroll(btnBangle, drawableBangleOffId_, 6);
    addImgToScroll(btnBg, drawableBgOffId_, 7);
    
    // Index 0 (dress) starts highlighted, so callers should treat 0 as the initial selected set.
    updateSetBtnOn(0);
  }
  
  /**
   * Indexes outside 0–7 match no case and change nothing. updateSetBtnOn below follows the same
   * mapping.
   */
  void updateSetBtnOff(int numSet) {
    switch(numSet) {
    case 0:
      btnDress.setImageResource(drawableDressOffId_);
      break;
    case 1:
      btnShoes.setImageResource(drawableShoesOffId_);
      break;
    case 2:
      btnHairstyles.setImageResource(drawableHairstylesOffId_);
      break;
    case 3:
      btnDiadem.setImageResource(drawableDiademOffId_);
      break;
    case 4:
      btnNecklace.setImageResource(drawableNecklaceOffId_);
      break;
    case 5:
      btnEarrings.setImageResource(drawableEarringsOffId_);
      break;
    case 6:
      btnBangle.setImageResource(drawableBangleOffId_);
      break;
    case 7:
      btnBg.setImageResource(drawableBgOffId_);
      break;
    }
  }
  
  void updateSetBtnOn(int numSet) {
    switch(numSet) {
    case 0:
      btnDress.setImageResource(drawableDressOnId_);
      break;
    case 1:
      btnShoes.setImageResource(drawableShoesOnId_);
      break;
    case 2:
      btnHairstyles.setImageResource(drawableHairstylesOnId_);
      break;
    case 3:
      btnDiadem.setImageResource(drawableDiademOnId_);
      break;
    case 4:
      btnNecklace.setImageResource(drawableNecklaceOnId_);
      break;
    case 5:
      btnEarrings.setImageResource(drawableEarringsOnId_);
      break;
    case 6:
      btnBangle.setImageResource(drawableBangleOnId_);
      break;
    case 7:
      btnBg.setImageResource(drawableBgOnId_);
      break;
    }
  }

  /**
   * Off is applied before on, so with equal indexes the button ends highlighted. For example,
   * updateButtons(3, 0) restores the dress off image and then shows the diadem on image.
   */
  public void updateButtons(int newSelectedSet, int lastSelectedSet) {
    updateSetBtnOff(lastSelectedSet);
    updateSetBtnOn(newSelectedSet);
  }
}
