/*
 * Holds one image file name and position read from XML attributes. x() and y() add offsets that
 * are static, and so shared by every Img, unless that image has disable_offset_ set. Example:
 * stored (10, 20) with offsets (70, 125) gives (80, 145), or (10, 20) when disabled.
 */
package com.renvoria.dressup.lib;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Img
{
    public String file_name_;
    private Point point_;
    private boolean disable_offset_ = false;

    private static double x_offset_ = 0.0;
    private static double y_offset_ = 0.0;

    public Img()
    {
        point_ = new Point();
    }

    public void set_disable_offset(boolean b)
    {
        disable_offset_ = b;
    }

    public double x(){ return point_.x_ + (disable_offset_?0.0:x_offset_);};
    public double y(){ return point_.y_ + (disable_offset_?0.0:y_offset_);};

    public static double x_offset(){ return x_offset_;}
    public static double y_offset(){ return y_offset_;}
    public static void set_offsets(double x_offset, double y_offset)
    {
        x_offset_ = x_offset;
        y_offset_ = y_offset;
    }

    public void load(Node pt) {
        NamedNodeMap attributes = pt.getAttributes();

        Node file_name = attributes.getNamedItem("file_name");
        // file_name is required, so a missing attribute makes this throw. A missing x or y keeps
        // the Point's initial value.
        file_name_ = file_name.getTextContent();
        Node x = attributes.getNamedItem("x");
        if(x!=null)
            point_.x_ = Double.valueOf(x.getTextContent());
        Node y = attributes.getNamedItem("y");
        if(y!=null)
            point_.y_ = Double.valueOf(y.getTextContent());
    }
}
