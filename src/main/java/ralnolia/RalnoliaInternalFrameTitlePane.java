/*
 * Paints an internal frame's title bar as a flat bar in the theme's primary colour when the frame
 * is selected and its secondary colour otherwise, with the title in white or black.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JInternalFrame;
import javax.swing.plaf.metal.MetalInternalFrameTitlePane;

/**
 * The title bar of a board frame, painted in the colours of RalnoliaTheme.
 */
public class RalnoliaInternalFrameTitlePane extends MetalInternalFrameTitlePane {

  public RalnoliaInternalFrameTitlePane(JInternalFrame f) {
    super(f);
  }

  public void paintComponent(Graphics g) {
    RalnoliaTheme theme = new RalnoliaTheme();
    g.setColor(frame.isSelected() ? theme.getPrimary1() : theme.getSecondary1());
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(frame.isSelected() ? Color.white : Color.black);
    g.setFont(getFont());
    // A null title is drawn as empty text; the baseline centres the font's ascent vertically, then
    // lifts it two pixels.
    g.drawString(frame.getTitle() == null ? "" : frame.getTitle(), 24, (getHeight() + g.getFontMetrics().getAscent()) / 2 - 2);
  }
}
