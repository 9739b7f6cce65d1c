/*
 * Describes one dress-up character read from a DOM node: its name, paid flag and photo file come
 * from attributes, and its images, frames and clothing articles come from named child elements.
 * Princesses calls load once for each element, and Sidebar later reads articles_ by index to fill
 * its list.
 */
package com.renvoria.dressup.lib;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Princess {
	public String name_;
	public boolean paid_;
    public Img necked_img_ = new Img();
    public Img no_fice_image_ = new Img();
    public Img no_fice_mask_ = new Img();
    public Rect photo_frame_ = new Rect();
    public Rect necked_frame_ = new Rect();
    public String photo_file_name_;
    public Vector<Article> articles_ = new Vector<Article>();
    
	public void load(Node pt)  {    
		NamedNodeMap attributes = pt.getAttributes();
		Node name = attributes.getNamedItem("name");
		if (name != null)
			name_ = name.getTextContent();
		
		Node paid = attributes.getNamedItem("paid");
		if (paid != null)
			paid_ = "YES".equals(paid.getTextContent());

		Node photo_file_name = attributes.getNamedItem("photo_file_name");
		if (photo_file_name != null)
			photo_file_name_ = photo_file_name.getTextContent();
		 		
		// For a node that isn't an Element, only the attributes above are read.
		if (pt instanceof Element) {
			Element e = (Element)pt;
			Node node = e.getElementsByTagName("necked_img").item(0);
			necked_img_.load(node);
			node = e.getElementsByTagName("no_fice_image").item(0);
			no_fice_image_.load(node);
			node = e.getElementsByTagName("no_fice_mask").item(0);
			no_fice_mask_.load(node);
			node = e.getElementsByTagName("photo_frame").item(0);
			photo_frame_.load(node);
			node = e.getElementsByTagName("necked_frame").item(0);
			necked_frame_.load(node);

			// Only the first "articles" element is read, and only its element children become
			// articles, so whitespace text nodes are skipped. Articles are appended, so loading
			// the same object twice duplicates them.
			NodeList nl = e.getElementsByTagName("articles").item(0).getChildNodes();
			int lenght = nl.getLength();
			for (int i = 0; i < lenght; ++i) {
				Node ni = nl.item(i);
				if (ni instanceof Element) {
					Article a = new Article();
					a.load(ni);
					articles_.add(a); 
				}
			}
		}	
	}  
}
