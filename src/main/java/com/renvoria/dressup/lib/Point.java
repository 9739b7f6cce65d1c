/*
 * Holds an x,y pair read from a node's "x" and "y" attributes; a missing attribute leaves its
 * coordinate at 0, and non-numeric text throws NumberFormatException.
 */
package com.renvoria.dressup.lib;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Point {
	public double x_ = 0;
	public double y_ = 0;
	
	public void load(Node pt)  {    
		NamedNodeMap attributes = pt.getAttributes();
		
		Node x = attributes.getNamedItem("x");
		if (x != null)
			x_ = Double.valueOf(x.getTextContent());
		
		Node y = attributes.getNamedItem("y");
		if (y != null)
			y_ = Double.valueOf(y.getTextContent());

	}  

}
