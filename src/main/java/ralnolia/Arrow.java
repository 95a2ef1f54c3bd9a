/*
 * A segment from A to B with an arrow head at B.
 */
package ralnolia;

import java.awt.Graphics2D;

public class Arrow extends Line {

  public Arrow() {
    initArrow();
  }

  public Arrow(String name, int nameDraw, Point A, Point B, int fill) {
    super(name, nameDraw, A, B, fill);
    initArrow();
  }

  /**
   * Both constructors call this; typeString is the tag write() saves the element under, so an
   * arrow is stored as an arrow element.
   */
  public void initArrow() {
    typeString = "arrow";
    setEditable(false);
    setElementName(Ralnolia.language.getString("arrow_element_name"));
  }

  public void draw(Graphics2D g, JBoardPane p) {
    super.draw(g, p);
    if (exists() && isVisible())
      drawTop(g, p);
  }

  /** The head at B, pointing away from A. */
  public void drawTop(Graphics2D g, JBoardPane p) {
    // Screen direction from A to B, normalised below. With A at (0,0) and B at (100,0) the head is
    // the triangle (100,0), (90,-4), (90,4): 10 pixels back along the line and 4 to each side.
    double dx = B.getScreenX() - A.getScreenX(), dy = B.getScreenY() - A.getScreenY();
    double d = Math.hypot(dx, dy);
    // With A and B on the same screen spot there is no direction, so no head is drawn rather than
    // dividing by zero.
    if (d == 0)
      return;
    dx /= d;
    dy /= d;
    int[] xs = { p.round(B.getScreenX()), p.round(B.getScreenX() - 10 * dx + 4 * dy), p.round(B.getScreenX() - 10 * dx - 4 * dy) };
    int[] ys = { p.round(B.getScreenY()), p.round(B.getScreenY() - 10 * dy - 4 * dx), p.round(B.getScreenY() - 10 * dy + 4 * dx) };
    g.setColor(isDraft() ? getDraftColor() : getStroke());
    g.fillPolygon(xs, ys, 3);
  }

  public Line createSame(JBoardPane board, Point a, Point b, String name) {
    board.setModus(BoardEvent.MODE_ARROW);
    board.createLine(a, b, name, false);
    return (Line) board.element.line.lastElement();
  }

  public String shortInfo() {
    if (getParent() != null)
      return getParent().shortInfo();
    return generateShort(Ralnolia.language.getString("arrow_short"));
  }
}
