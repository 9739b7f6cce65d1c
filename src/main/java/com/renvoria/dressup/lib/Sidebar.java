/*
 * Manages a sliding side panel whose scroll list shows the choices for one article of the current
 * princess. switchToArticle builds pairs of drawable id and lock flag from that article, and
 * initScrollWith turns each pair into a button whose click reports its position to the owning
 * activity through ItemSelectCallback. The arrow buttons scroll the list, and hide and show slide
 * the whole panel horizontally. btnArrowUp, btnArrowDown and the id fields have to be set before
 * init, which attaches this object as the arrows' click listener.
 */
package com.renvoria.dressup.lib;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Vector;

public class Sidebar implements View.OnClickListener {

	public ImageButton btnArrowUp;
	public ImageButton btnArrowDown;
	public int arrowUpId_;
	public int arrowDownId_;
	public int lockId_;
	
	Resources resources_;
	Context context_;
	String packageName_;
	
	public ItemSelectCallback callback_; 

	ScrollView scrollView_;
	LinearLayout scrolledItemsContainer_;
	LinearLayout sidebarContainer_;

	SharedObjects sharedObjects_; 
	
	/**
	 * The activity serves both as the Context for new buttons and as the selection callback.
	 */
	public Sidebar(DressUpActivityBase dressUp,
			Resources resources, String packageName) {
		context_ = dressUp;
		callback_ = dressUp;
		resources_ = resources;
		packageName_ = packageName;
	}

	public void init(LinearLayout sidebarContainer,
			ScrollView scrollView, LinearLayout scrolledItemsContainer, SharedObjects so) {
		
		sharedObjects_ = so;
		sidebarContainer_ = sidebarContainer;

		scrollView_ = scrollView;
		scrolledItemsContainer_ = scrolledItemsContainer; 

		btnArrowUp.setOnClickListener(this);
		btnArrowDown.setOnClickListener(this);
	}

	public void hide() {
		// Slides the panel left by its own width over 400 ms.
		TranslateAnimation slide = new TranslateAnimation(0, -sidebarContainer_.getWidth(), 0, 0);
		slide.setDuration(400);
		sidebarContainer_.startAnimation(slide);
		sidebarContainer_.setVisibility(View.INVISIBLE);
	}

	public void show() {
		// The panel is made visible before the animation starts, so the slide in from the left can
		// be drawn.
		sidebarContainer_.setVisibility(View.VISIBLE);
		TranslateAnimation slide = new TranslateAnimation(-sidebarContainer_.getWidth(), 0, 0, 0);
		slide.setDuration(400);
		sidebarContainer_.startAnimation(slide);
	}

	@Override
	public void onClick(View v) {
		// Matches by id, so arrowUpId_ and arrowDownId_ have to equal the ids of the arrow
		// buttons.
		if (v.getId() == arrowUpId_)
			scrollView_.arrowScroll(View.FOCUS_UP);
		else if (v.getId() == arrowDownId_)
			scrollView_.arrowScroll(View.FOCUS_DOWN);
	}

	/**
	 * Each entry's position becomes the button's selectedItem_, so the callback gets positions in
	 * this list rather than indexes into the article's images.
	 */
	void initScrollWith(Vector<Pair<Integer, Boolean>> drawbleIds) {

		scrolledItemsContainer_.removeAllViews();

		for (int i = 0; i < drawbleIds.size(); ++i) {
			int drawbleId = drawbleIds.get(i).first;
			
			ImageButton iv = new ImageButton(context_);
			
			// Removing the button background leaves only the image visible.
			iv.setBackgroundResource(0); 
			
	        ItemsOnTouchListener itemsOnTouchListener = new ItemsOnTouchListener(); 
	        itemsOnTouchListener.callback_ = callback_;
	        itemsOnTouchListener.selectedItem_ = i;
			iv.setOnClickListener(itemsOnTouchListener);
			
			LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			prms.setMargins(0, 0, 0, 0);
			iv.setLayoutParams(prms);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setAdjustViewBounds(true); 
			iv.setImageResource(drawbleId);  
			// A locked item shows the lock image over it.
			if (drawbleIds.get(i).second) {
				// A locked item shows the lock image over it.
				iv.setForeground(resources_.getDrawable(lockId_));
				iv.setForegroundGravity(Gravity.CENTER);
			}
			scrolledItemsContainer_.addView(iv);
		}
	}

	public void switchToArticle(int index) { 

		Princess current_princess = sharedObjects_.current_princess();  
    	Article current_article = current_princess.articles_.get(index); 
		
    	Vector<Pair<Integer,Boolean>> drawbleIds = new Vector<Pair<Integer,Boolean>>();

		// An article without a default gets a "set default" entry first, which shifts every image
		// down by one. For example, with 3 images the list has 4 entries, and a click on position
		// 2 stands for images_[1].
		if (!current_article.has_default_) {
			Pair<Integer, Boolean> p = new Pair<Integer, Boolean>(
					resources_.getIdentifier("set_default_article",
							"drawable", packageName_), false);
			drawbleIds.add(p);
		}

		for (int it = 0; it != current_article.images_.size(); ++it) {
			int rId; 
			String sfn = current_article.images_.get(it).sidebar_file_name_;
			// A dedicated sidebar image is preferred; otherwise the article image's own file is
			// shown. The name is resolved as a drawable resource of packageName_.
			if (sfn != null && !sfn.isEmpty())
				rId = resources_.getIdentifier(current_article.images_.get(it).sidebar_file_name_,
						"drawable", packageName_);
			else	
				rId = resources_.getIdentifier(current_article.images_.get(it).img_.file_name_,
						"drawable", packageName_);
 
			boolean lock = false;
			// An item is shown locked only while the global lock is on and the image itself is
			// marked locked.
			if (sharedObjects_.locked_ && current_article.images_.get(it).locked_) {
				lock = true;
			} 
			Pair<Integer, Boolean> p = new Pair<Integer, Boolean>(rId, lock);
			drawbleIds.add(p);
		}

		initScrollWith(drawbleIds); 
	}

}
