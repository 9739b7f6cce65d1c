/*
 * Holds a width and height read from a node's "w" and "h" attributes; a missing attribute leaves
 * its value at 0, and non-numeric text throws NumberFormatException.
 */
package com.renvoria.dressup.lib;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Size {
	public double width_ = 0;
	public double height_ = 0;
	
	public void load(Node pt)  {    
		NamedNodeMap attributes = pt.getAttributes();
		
		Node w = attributes.getNamedItem("w");
		if (w != null)
			width_ = Double.valueOf(w.getTextContent());
		
		Node h = attributes.getNamedItem("h");
		if (h != null)
			height_ = Double.valueOf(h.getTextContent());

	}  

}
