/*
 * Wraps one Img and adds a locked flag and an optional sidebar image name, all read from the same
 * XML element's attributes. img_.load runs first, so a missing file_name fails before the item
 * flags are read.
 */
package com.renvoria.dressup.lib;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Item
{
    public boolean locked_;
    public Img img_;
    public String sidebar_file_name_;

    public Item()
    {
        locked_ = false;
        img_ = new Img();
    }

    public void load(Node pt) {
        img_.load(pt);

        NamedNodeMap attributes = pt.getAttributes();
        Node locked = attributes.getNamedItem("locked");
        // Any locked attribute, whatever its value, marks the item locked.
        if(locked!=null)
            locked_ = true;

        Node sidebar_fname = attributes.getNamedItem("sidebar_fname");
        if(sidebar_fname!=null)
            sidebar_file_name_ = sidebar_fname.getTextContent();
    }
}
