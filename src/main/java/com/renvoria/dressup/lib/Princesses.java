/*
 * Parses an XML stream into Princess objects, one for each element child of the first "princesses"
 * element, kept in document order. Any parse or structure error is caught and printed, leaving
 * container_ with whatever was added before the failure.
 */
package com.renvoria.dressup.lib;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Princesses {
	public Vector<Princess> container_ = new Vector<Princess>();
	
	public void load(InputStream is) {
		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			Document xmldoc = dBuilder.parse(is, "UTF-8");

			// get top element
			NodeList nl = xmldoc.getElementsByTagName("princesses").item(0)
					.getChildNodes();

			int lenght = nl.getLength();
			for (int i = 0; i < lenght; ++i) {
				Node ni = nl.item(i);
				if (ni instanceof Element) {
					Princess p = new Princess();
					p.load(ni);
					container_.add(p);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("XML parse error: " + e.getMessage());
		}
	}

}
