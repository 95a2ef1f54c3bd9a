/*
 * A button that paints over its normal look a horizontal line through its middle, blue while the
 * editor's lastMode is set and pale otherwise, with a dark grey Point at its left edge.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

class JContentEdit$3 extends javax.swing.JButton {
  private final JContentEdit edit;

  JContentEdit$3(JContentEdit edit, String string) {
    super(string);
    this.edit = edit;
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (edit.lastMode) g.setColor(Color.blue); else g.setColor(new Color(176,176,212));
    g.drawLine(0, this.getHeight()/2, this.getWidth(), this.getHeight()/2);
    Point p = new Point();
    p.setScreen(0, this.getHeight()/2);
    p.setStroke(Color.darkGray);
    p.draw((Graphics2D)g, edit.board);
  }
}
