/*
 * A point: free, or owned by an intersection or a construction. It knows its user coordinates,
 * its screen position and its homogeneous (sphere) coordinates, in which line-line
 * intersections are computed.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

public class Point extends Element {

  /**
   * Screen position in pixels; set from user coordinates by board.user2screen in calculate.
   */
  public Coordinates screen = new Coordinates();
  /**
   * Homogeneous coordinates (x, y, w) of the user point; the default (0, 0, 1) is the origin.
   */
  public double[] sphere = new double[] { 0, 0, 1 };
  private boolean moved;
  /**
   * Turned false by sphere2user when w is near zero; exists then reports false until
   * setDefined(true).
   */
  private boolean defined = true;

  public Point() {
    initPoint();
  }

  public Point(String name, int nameDraw, int id) {
    super(name, nameDraw, id);
    initPoint();
  }

  public void initPoint() {
    area = 5;
    stroke = Color.blue;
    fill = Color.white;
    lighting = Color.red;
    label = Color.black;
    typeString = "point";
    setElementName(Ralnolia.language.getString("point_element_name"));
  }

  public boolean exists() {
    // A point inside a Group exists on its own; any other parent must itself exist.
    return defined && (getParent() == null || getParent() instanceof Group || getParent().exists());
  }

  public void setDefined(boolean defined) {
    this.defined = defined;
  }

  public boolean isMoved() { return moved; }
  public void setMoved(boolean moved) { this.moved = moved; }

  public void setUser(double x, double y) {
    user.setSize(x, y);
  }

  public void setUser(Coordinates c) {
    setUser(c.getWidth(), c.getHeight());
  }

  public Coordinates getUser() { return user; }
  public double getUserX() { return user.getWidth(); }
  public double getUserY() { return user.getHeight(); }
  public Coordinates getScreen() { return screen; }
  public double getScreenX() { return screen.getWidth(); }
  public double getScreenY() { return screen.getHeight(); }
  public void setScreenX(double x) { screen.setWidth(x); }
  public void setScreenY(double y) { screen.setHeight(y); }

  public void setScreen(double x, double y) {
    screen.setSize(x, y);
  }

  public double userDistance(Point p) {
    return user.distance(p.user);
  }

  public void user2sphere() {
    // Scales (x, y, 1) to unit length. Example: user (1, 0) gives n = √2 and sphere ≈ (0.707, 0,
    // 0.707).
    double n = Math.sqrt(getUserX() * getUserX() + getUserY() * getUserY() + 1);
    sphere = new double[] { getUserX() / n, getUserY() / n, 1 / n };
  }

  public void sphere2user() {
    // A w below 1e-12 has no finite user position, so the point is marked undefined and its user
    // coordinates are left as they were.
    if (Math.abs(sphere[2]) < 1e-12) {
      defined = false;
      return;
    }
    setUser(sphere[0] / sphere[2], sphere[1] / sphere[2]);
  }

  public void calculate(JBoardPane board, boolean lastStep) {
    // The order matters: the inherited calculate first settles the user coordinates, then sphere
    // and screen are derived from them.
    calculate(lastStep);
    user2sphere();
    board.user2screen(this);
  }

  public Vector data() {
    return new Vector();
  }

  /** True when the screen position (x, y) lies within the point's catch area. */
  public boolean isNear(double x, double y) {
    // A square catch box, not a circle: with area 5 the point is hit within 5 px along each axis.
    return Math.abs(getScreenX() - x) <= area && Math.abs(getScreenY() - y) <= area;
  }

  public void draw(Graphics2D g, int size) {
    int x = (int) Math.round(getScreenX()), y = (int) Math.round(getScreenY());
    // size 0 gives a 5 px disc from x - 2; each extra unit of size grows it 1 px on every side.
    g.fillOval(x - 2 - size, y - 2 - size, 5 + 2 * size, 5 + 2 * size);
  }

  public void draw(Graphics2D g, JBoardPane p) {
    if (!exists() || !isVisible())
      return;
    int x = p.round(getScreenX()), y = p.round(getScreenY());
    g.setStroke(p.setStroke(1, 0));
    // A draft point is drawn as a 7 px cross without fill.
    if (isDraft()) {
      g.setColor(getDraftColor());
      g.drawLine(x - 3, y - 3, x + 3, y + 3);
      g.drawLine(x - 3, y + 3, x + 3, y - 3);
    } else {
      g.setColor(getFill());
      g.fillOval(x - 3, y - 3, 7, 7);
      g.setColor(isMode() ? getLighting() : getStroke());
      g.drawOval(x - 3, y - 3, 7, 7);
    }
    if (isNameDrawed())
      p.drawName(g, getName(), x + 5, y - 5, isDraft() ? getDraftColor() : getLabel(), 0, 12);
  }

  public Element traceCopy() {
    // Only the user coordinates are copied: no name, colours or parent.
    Point t = new Point();
    t.setUser(getUserX(), getUserY());
    return t;
  }

  public String svg() {
    if (!exists() || !isVisible())
      return "";
    return "<circle cx=\"" + Math.round(getScreenX()) + "\" cy=\"" + Math.round(getScreenY())
        + "\" r=\"3\" style=\"stroke:" + rgb2svgrgb(getStroke()) + "; fill:" + rgb2svgrgb(getFill()) + "\" />\n"
        + (isNameDrawed() ? "<text x=\"" + Math.round(getScreenX() + 5) + "\" y=\"" + Math.round(getScreenY() - 5)
            + "\" style=\"font-family: Arial; font-size: 12pt; fill:" + rgb2svgrgb(getLabel()) + "\">"
            + generateSVGName(getName(), 12) + "</text>\n" : "");
  }

  public String writeData(String t) {
    return t + "<x>" + getUserX() + "</x>\n" + t + "<y>" + getUserY() + "</y>";
  }

  public boolean parse(JBoardPane board, String source) {
    try {
      String[] saved = splitSaved(source);
      String name = saved[0], data = saved[1], rest = saved[2];
      // The parsed name and coordinates go to board.createPoint; the properties are then applied
      // to the last entry of board.element.elements, which relies on createPoint appending the
      // point there.
      board.createPoint(Double.parseDouble(tag(data, "x")[1]), Double.parseDouble(tag(data, "y")[1]), name, false);
      ((Element) board.element.elements.lastElement()).parseProperties(board, rest);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public String[] toI2G() {
    // A point with no parent is written as free; every other point as a dependent one.
    I2G i = getParent() == null ? I2G.free_point(this) : I2G.point(this);
    return i2g(i);
  }

  public String shortInfo() {
    // A point in a Group describes itself, while one owned by a construction shows its parent's
    // text.
    if (getParent() != null && !(getParent() instanceof Group))
      return getParent().shortInfo();
    return generateShort(Ralnolia.language.getString("point_short"));
  }
}
