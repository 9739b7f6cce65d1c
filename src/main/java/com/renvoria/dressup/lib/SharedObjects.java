/*
 * Holds state shared across the app's screens: screen and resource dimensions, the scale factor
 * derived from them, the lock and sound flags, and the loaded princesses.
 */
package com.renvoria.dressup.lib;

public class SharedObjects {
    public double currentScreenWidth = 0;     	//||  current screen size 
    public double currentScreenHeight = 0;		//||

    public double aspect_ratio_ = 1;   			// aspect ratio = min(HeightOfCurrentScreen/HeightsOfResources, WidthOfCurrentScreen/WidthsOfResources) 
    public boolean resource_scaling_ = false;
    
    public final double currentResourcesWidth = 1536;  //|| width of resources for all images
    public final double currentResourcesHeight = 2048; //||  

    public boolean locked_ = true;
    public boolean sound_is_on_ = true; 
    public Princesses princesses_;

    /**
     * Uses the smaller of the two ratios so the whole resource canvas fits the screen. For a
     * 1080x1920 screen the height ratio is 0.9375 and the width ratio is 0.703125, so
     * aspect_ratio_ becomes 0.703125.
     */
    public void calculate_aspect_ratio() {
		aspect_ratio_ = currentScreenHeight/currentResourcesHeight;
		if (aspect_ratio_ > currentScreenWidth/currentResourcesWidth )
			aspect_ratio_ = currentScreenWidth/currentResourcesWidth;
    }
    
    /**
     * Always returns the first princess, so princesses_ has to be loaded and non-empty before this
     * is called.
     */
    public Princess current_princess() {
    	return princesses_.container_.get(0);  
    } 
    
}
