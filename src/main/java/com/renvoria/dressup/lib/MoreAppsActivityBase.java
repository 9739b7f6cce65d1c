/*
 * Shows two tabs of other apps' icons, dress-up games and jigsaw puzzles, and opens the matching
 * app or its store page when an icon is tapped. Each tab sets its layout and then fills list_ with
 * package names, where position i pairs with the icon tagged i+1 and the badge tagged i+1001. The
 * dress-up tab also moves the running app's own package into the first slot. Installed apps get
 * the play image on their badge. The four protected resource ids start at zero and are never
 * assigned here, so a subclass has to set them before super.onCreate runs.
 */
package com.renvoria.dressup.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsActivityBase extends Activity {
	
	/**
	 * Resource ids for the play badge drawable, the two tab layouts and the container searched for
	 * tagged views.
	 */
	protected int RDPlayImg_;
	protected int RLActivityMoreAppsDressUp_;
	protected int RLActivityMoreAppsPuzzles_;
	protected int RVmainContainer_;
	
	/**
	 * Package names in display order, rebuilt on every tab switch; StartAppHandler reads it to map
	 * a tapped icon's tag back to a package.
	 */
	ArrayList<String> list_ = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set first, because initIconsPrincess finds its views inside the
		// current content view.
		setContentView(RLActivityMoreAppsDressUp_);

		initIconsPrincess();
	}

	/**
	 * The order of these names has to match the numeric tags in the dress-up layout, since the
	 * icon tagged "1" belongs to the first entry.
	 */
	protected void initIconsPrincess() {
		list_.clear();
		list_.add("com.renvoria.dressup.cinderella");
		list_.add("com.renvoria.dressup.emma");
		list_.add("com.renvoria.dressup.rapunzel");
		list_.add("com.renvoria.dressup.sleepingbeauty");
		list_.add("com.renvoria.dressup.snowwhite");
		list_.add("com.renvoria.dressup.thumbelina");
		list_.add("com.renvoria.dressup.tinkerbell");
		
		list_.add("com.renvoria.dressup.anastasia");
		list_.add("com.renvoria.dressup.selena");
		list_.add("com.renvoria.dressup.pocahontas");
		list_.add("com.renvoria.dressup.charlotte");
		list_.add("com.renvoria.dressup.amaka");
		list_.add("com.renvoria.dressup.mary");
		list_.add("com.renvoria.dressup.aidette");
		list_.add("com.renvoria.dressup.catherine");
		list_.add("com.renvoria.dressup.victoria");
		list_.add("com.renvoria.dressup.elizabeth");
		list_.add("com.renvoria.dressup.diana");
		
		list_.add("com.renvoria.dressup.kaya");
		list_.add("com.renvoria.dressup.anne");
		
		// The swap runs before the badges are set, so each play badge lines up with the reordered
		// list.
		swapFirstPlaysIcon();
		initPlayFreeIcons();  
	}
	
	/**
	 * The puzzle list skips the swap, so the running app is never moved to the first slot here.
	 */
	protected void initIconsPuzzles() {
		list_.clear();
		list_.add("com.renvoria.jigsaw_puzzle.beauty_and_the_beast");
		list_.add("com.renvoria.jigsaw_puzzle.cinderella");
		list_.add("com.renvoria.jigsaw_puzzle.hansel_and_gretel");
		list_.add("com.renvoria.jigsaw_puzzle.little_red_riding_hood");
		list_.add("com.renvoria.jigsaw_puzzle.snow_white");
		list_.add("com.renvoria.jigsaw_puzzle.the_frog_princess");
		list_.add("com.renvoria.jigsaw_puzzle.the_snow_queen");
		list_.add("com.renvoria.jigsaw_puzzle.the_ugly_duckling");
		list_.add("com.renvoria.jigsaw_puzzle.three_little_pigs");
		list_.add("com.renvoria.jigsaw_puzzle.thumbelina");
		list_.add("com.renvoria.jigsaw_puzzle.town_musicians_of_bremen");
		list_.add("com.renvoria.jigsaw_puzzle.wolf_and_the_seven_kids");
		
		initPlayFreeIcons();
	}
	
	/**
	 * Moves the running app's package to index 0 and swaps the drawables of the icons tagged "1"
	 * and i+1, so picture and list stay aligned. For example, if this app is
	 * "com.renvoria.dressup.rapunzel" at index 2, the icons tagged "1" and "3" trade images,
	 * list_[0] becomes rapunzel and list_[2] becomes cinderella. If the package is absent or
	 * already first, nothing changes.
	 */
	protected void swapFirstPlaysIcon() {

		Context context = getApplicationContext();
		String appPackageName = context.getPackageName();
		
		ViewGroup mainContainer = findViewById(RVmainContainer_); 
		for (int i = 0; i < list_.size(); i++) {

			String currentPackageName = list_.get(i);
			// Index 0 is already first, so there is nothing to swap.
			if (i == 0)
				continue;

			if (currentPackageName.compareTo(appPackageName) == 0) {
				
				ArrayList<View> listFirs = getViewsByTag(mainContainer, Integer.toString(1)); 
				// Expects a view tagged "1" in the container; get(0) throws if there is none.
				ImageButton ivFirst = (ImageButton)listFirs.get(0);

				ArrayList<View> listSecond = getViewsByTag(mainContainer, Integer.toString(i+1)); 
				ImageButton ivSecond = (ImageButton)listSecond.get(0);
				Drawable tmp = ivSecond.getDrawable(); 
				ivSecond.setImageDrawable(ivFirst.getDrawable());
				ivFirst.setImageDrawable(tmp); 
				
				list_.set(i, list_.get(0)); 
				list_.set(0, currentPackageName);
				
				break;
			}
		}

	}

	/**
	 * Marks each installed package by replacing its badge, tagged i+1001 (for example "1001" for
	 * index 0), with the play drawable. A badge that can't be found is skipped, and badges of apps
	 * that aren't installed keep their layout image.
	 */
	protected void initPlayFreeIcons() {
		ViewGroup mainContainer = findViewById(RVmainContainer_); 
		for (int i = 0; i < list_.size(); i++) { 
			
			String packageName = list_.get(i);
			if (applicationIsInstalled(packageName)) {

				ArrayList<View> list = getViewsByTag(mainContainer, Integer.toString(i + 1001));
				if (!list.isEmpty()) { 
					ImageView iv = (ImageView)list.get(0); 
					iv.setImageDrawable(getResources().getDrawable(RDPlayImg_));
				}
			}
		}

	}

	/**
	 * Searches depth-first and adds a group's matching descendants before the group itself. The
	 * root is never tested, and equals against a String means only String tags can match.
	 */
	private static ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
		ArrayList<View> views = new ArrayList<View>();

		final int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = root.getChildAt(i);
			if (child instanceof ViewGroup) {
				views.addAll(getViewsByTag((ViewGroup) child, tag));
			}

			final Object tagObj = child.getTag();
			if (tagObj != null && tagObj.equals(tag)) {
				views.add(child);
			}

		}
		return views;
	}

	/**
	 * Returns true only when some launcher activity belongs to the package, compared without
	 * regard to case; an installed app with no launcher entry counts as absent. Any exception
	 * gives false.
	 */
	public boolean applicationIsInstalled(String packageName) {
		try {

			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> resolveInfoList;
			resolveInfoList = getPackageManager().queryIntentActivities(intent,
					0);

			for (ResolveInfo resolveInfo : resolveInfoList) {
				if (resolveInfo.activityInfo.packageName
						.equalsIgnoreCase(packageName)) {
					return true;
				}
			}

		} catch (Exception e) {
			System.out
					.println("exeption: No match, so application is not installed");
		}

		return false;
	}

	/** Start existing application or open it in the app store */
	public void startApplication(String packageName, String activityName) {
		try {

			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> resolveInfoList;
			resolveInfoList = getPackageManager().queryIntentActivities(intent,
					0);

			for (ResolveInfo resolveInfo : resolveInfoList) {
				if (resolveInfo.activityInfo.packageName
						.equalsIgnoreCase(packageName)) {

					// The class name is the package plus "." plus activityName. For example,
					// "com.renvoria.dressup.emma" with "DressUp" gives
					// "com.renvoria.dressup.emma.DressUp".
					launchComponent(resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.packageName + "."
									+ activityName);

					// Closes this screen once the other app has been started.
					finish();
					return;
				}
			}

			// No launcher activity matched, so the store page is opened instead.
			showInMarket(packageName);

		} catch (Exception e) {
			System.out
					.println("exeption: No match, so application is not installed");
			showInMarket(packageName);
		}

	}

	/** Launch Activity component */
	private void launchComponent(String packageName, String name) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(packageName, name));
		// FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on this
		// activity's stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/** Open the given application in the market */
	private void showInMarket(String packageName) {
		Intent i = new Intent(Intent.ACTION_VIEW);

		// The Amazon app store scheme is tried first; the market link is used only when no
		// activity handles it.
		String url = "amzn://apps/android?p=" + packageName; // Amazon
		i.setData(Uri.parse(url));

		if (isIntentAvailable(this, i))
			startActivity(i);
		else {

			i.setData(Uri.parse("market://details?id=" + packageName));
			startActivity(i);
		}
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY limits the result to activities that accept implicit intents with
		// CATEGORY_DEFAULT.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * Start application, if applicable - start application, if exists, else
	 * redirect it in market
	 */
	public void StartAppHandler(View v) {
		// Dress-up apps are launched through their activity named DressUp.
		StartAppHandler(v, "DressUp"); 
	}
	
	public void StartAppHandlerPuzzles(View v) {
		StartAppHandler(v, "JigsawPuzzle"); 
	}

	/**
	 * The view's tag is a 1-based position, so tag "3" selects list_[2]. A non-numeric or
	 * out-of-range tag is caught silently and nothing is launched.
	 */
	public void StartAppHandler(View v, String activityName) {

		String tag = v.getTag().toString();
		try {
			// The highlight is set before the tag is parsed, so the view is coloured even when the
			// lookup fails.
			v.setBackgroundColor(0xff672c6a); 
			int index = Integer.parseInt(tag);
			String packageName = list_.get(index - 1);

			Log.v("packageName", packageName);
			System.out.println("packageName : " + packageName);
			startApplication(packageName, activityName);

		} catch (Exception e) {

		}
	}

	/**
	 * Switching tabs inflates a fresh layout and refills list_, so the swap and badges are applied
	 * again to new views.
	 */
	public void SwitchToTabPrincessHandler(View v) { 
		setContentView(RLActivityMoreAppsDressUp_);
		initIconsPrincess();
	}
	
	public void SwitchToTabPuzzlesHandler(View v) {
		setContentView(RLActivityMoreAppsPuzzles_);
		initIconsPuzzles();
	} 
}
