/*
 * A line border that recolours itself for internal frames: each paint sets the inherited lineColor
 * from a new RalnoliaTheme, primary when the frame is selected and secondary otherwise, and then
 * paints normally.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JInternalFrame;
import javax.swing.border.LineBorder;

class Ralnolia$1 extends LineBorder {
    private final Ralnolia ralnolia;

    Ralnolia$1(Ralnolia ralnolia, Color color0, int i) {
        super(color0, i);
        this.ralnolia = ralnolia;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The cast requires that this border is installed only on JInternalFrame components.
        if (((JInternalFrame) c).isSelected())
            super.lineColor = new RalnoliaTheme().getPrimary1();
        else
            super.lineColor = new RalnoliaTheme().getSecondary1();
        super.paintBorder(c, g, x, y, width, height);
    }
}
