/*
 * Unit tests for loading princess and article XML and for the aspect ratio, run as plain JUnit
 * tests. PRINCESS is a template whose %s becomes the princess name; it mixes comments and
 * whitespace text among its elements. The first test shows that only element children become
 * princesses, articles and images, and that attributes are read: has_default and locked set to
 * 'yes', and sidebar_fname into sidebar_file_name_. The second shows that a princess without child
 * elements stops loading while earlier princesses are kept, and that an unclosed article yields no
 * images.
 */
package com.renvoria.dressup.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class LoadingTest {
    /**
     * Only the dress's first item is locked, and only its second has a sidebar file name.
     */
    static final String PRINCESS = "<princess name='%s'><necked_img file_name='n' x='1' y='2'/>"
            + "<no_fice_image file_name='f'/><no_fice_mask file_name='m'/><photo_frame w='3' h='4'/>"
            + "<necked_frame x='5'/><articles> <!-- dress -->\n"
            + "<article name='dress' has_default='yes'><images>\n<item file_name='d1' x='7' y='8' locked='yes'/>"
            + " <item file_name='d2' sidebar_fname='s2'/></images></article>\n<article name='shoes'><images/></article>"
            + "</articles></princess>";

    static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    @Test
    public void onlyElementChildrenAreLoaded() {
        Princesses p = new Princesses();
        p.load(xml("<princesses>\n <!-- one --> " + String.format(PRINCESS, "a") + "\n</princesses>"));
        assertEquals(1, p.container_.size());
        Princess a = p.container_.get(0);
        assertEquals("n", a.necked_img_.file_name_);
        // The photo_frame's h='4' becomes the frame height.
        assertEquals(4.0, a.photo_frame_.size_.height_, 0);
        assertEquals(2, a.articles_.size());
        Article dress = a.articles_.get(0);
        assertTrue(dress.has_default_);
        // Without a has_default attribute the flag is false.
        assertFalse(a.articles_.get(1).has_default_);
        assertEquals(2, dress.images_.size());
        assertTrue(dress.images_.get(0).locked_);
        assertFalse(dress.images_.get(1).locked_);
        assertEquals("s2", dress.images_.get(1).sidebar_file_name_);
    }

    @Test
    public void brokenFileKeepsWhatWasLoaded() {
        Princesses p = new Princesses();
        p.load(xml("<princesses>" + String.format(PRINCESS, "a") + "<princess name='b'/>"
                + String.format(PRINCESS, "c") + "</princesses>"));
        // Only princess a is kept; c, which comes after the broken b, is never loaded.
        assertEquals(1, p.container_.size());
        assertEquals("a", p.container_.get(0).name_);

        Article bgs = new Article();
        bgs.load(xml("<article name='bgs'><images><item file_name='bg1'/></images>"));
        // The article's closing tags are absent, so even the complete item is not kept.
        assertEquals(0, bgs.images_.size());
    }

    @Test
    public void aspectRatioFitsBothSides() {
        SharedObjects so = new SharedObjects();
        so.currentScreenWidth = 768;
        so.currentScreenHeight = 1280;
        so.calculate_aspect_ratio();
        // A portrait 768 by 1280 and a landscape 1536 by 1024 both give 0.5.
        assertEquals(0.5, so.aspect_ratio_, 1e-9);
        so.currentScreenWidth = 1536;
        so.currentScreenHeight = 1024;
        so.calculate_aspect_ratio();
        assertEquals(0.5, so.aspect_ratio_, 1e-9);
    }
}
