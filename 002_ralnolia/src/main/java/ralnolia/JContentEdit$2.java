/*
 * A button that paints over its normal look a blue horizontal line through its middle with a dark
 * grey Point at each end, both drawn against the owning editor's board.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

class JContentEdit$2 extends javax.swing.JButton {
  private final JContentEdit edit;

  JContentEdit$2(JContentEdit edit, String string) {
    super(string);
    this.edit = edit;
  }

  public void paint(Graphics g) {
    super.paint(g);
    g.setColor(Color.blue);
    g.drawLine(0, this.getHeight()/2, this.getWidth(), this.getHeight()/2);
    Point p = new Point();
    p.setScreen(this.getWidth(), this.getHeight()/2);
    p.setStroke(Color.darkGray);
    p.draw((Graphics2D)g, edit.board);
    p.setScreen(0, this.getHeight()/2);
    p.draw((Graphics2D)g, edit.board);
  }
}
