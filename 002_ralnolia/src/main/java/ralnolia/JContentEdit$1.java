/*
 * A button that paints over its normal look a horizontal line through its middle, blue while the
 * editor's firstMode is set and pale otherwise, plus a dark grey Point at its right edge, drawn
 * against the editor's board.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

class JContentEdit$1 extends javax.swing.JButton {
  private final JContentEdit edit;

  JContentEdit$1(JContentEdit edit, String string) {
    super(string);
    this.edit = edit;
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (edit.firstMode) g.setColor(Color.blue); else g.setColor(new Color(176,176,212));
    g.drawLine(0, this.getHeight()/2, this.getWidth(), this.getHeight()/2);
    Point p = new Point();
    p.setScreen(this.getWidth(), this.getHeight()/2);
    p.setStroke(Color.darkGray);
    p.draw((Graphics2D)g, edit.board);
  }
}
