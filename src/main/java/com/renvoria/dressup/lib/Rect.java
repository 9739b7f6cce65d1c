/*
 * Pairs an origin and a size, both read from the same node's x, y, w and h attributes.
 */
package com.renvoria.dressup.lib;

import org.w3c.dom.Node;

public class Rect {
	public Point origin_ = new Point();
	public Size size_ = new Size(); 
	
	public void load(Node pt)  {    
		origin_.load(pt);
		size_.load(pt);
	}  
}
