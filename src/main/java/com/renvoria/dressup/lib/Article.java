/*
 * Holds one wearable category parsed from XML: its name, drawing order, default flag, toolbar
 * image and its list of Items. load(InputStream) parses a document and hands the first article
 * element to load(Node). load(Node) reads the attributes and builds one Item per element child of
 * the first images element. set_disable_static_imgs_offset switches every contained image between
 * using and ignoring the shared Img offsets.
 */
package com.renvoria.dressup.lib;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Article {
    public String name_;
    public String toolbar_img_file_name_;
    public int z_position_ = 0;
    /**
     * Stays -1 until code outside this class sets a selection; nothing here changes it.
     */
    public int current_selection_ = -1;
    public boolean has_default_ = false;
    public Vector<Item> images_ = new Vector<Item>();

    public void set_disable_static_imgs_offset(boolean b)
    {
        for(int i = 0; i < images_.size(); i++)
        {
            images_.get(i).img_.set_disable_offset(b);
        }
    }

    public void load(Node pt){
        NamedNodeMap attributes = pt.getAttributes();
        Node name = attributes.getNamedItem("name");
        if(name!=null)
            name_ = name.getTextContent();

        Node z_position = attributes.getNamedItem("z_position");
        // A non-numeric z_position throws NumberFormatException.
        if(z_position != null)
            z_position_ = Integer.valueOf(z_position.getTextContent());

        // Presence alone counts: has_default="false" still sets the flag to true.
        Node has_default = attributes.getNamedItem("has_default");
        if(has_default != null)
            has_default_ = true;

        if (pt instanceof Element){

            Element e = (Element)pt;
            // An images element is required; without one, item(0) is null and this throws.
            NodeList nl = e.getElementsByTagName("images").item(0).getChildNodes();

            int lenght = nl.getLength();
            for(int i = 0 ; i < lenght ; i++){
                Node ni = nl.item(i);
                // Non-element children such as whitespace text are skipped, and the items keep
                // document order.
                if (ni instanceof Element){
                    Item item = new Item();
                    item.load(ni);
                    images_.add(item);
                }
            }

            nl = e.getElementsByTagName("toolbar_img");
            // Only the first toolbar_img is read, and it must carry file_name.
            if(nl.getLength()!=0)
                toolbar_img_file_name_ = nl.item(0).getAttributes().getNamedItem("file_name").getTextContent();
        }
    }

    public void load(InputStream is)
    {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            Document doc = dbFactory.newDocumentBuilder().parse(is, "UTF-8");

            Node n = doc.getElementsByTagName("article").item(0);
            load(n);
        } catch (Exception e) {
            // Any parse or content error is only printed, leaving the article with whatever was
            // read before the failure.
            e.printStackTrace();
            System.out.println("XML parse error: " + e.getMessage());
        }
    }
}
