/*
 * A circle around M: through P, with the length of a line (radius), with the summed lengths of
 * two lines (k and l, always long enough to meet a line through the ends of either), or with a
 * fixed radius given as a number.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

public class Circle extends Element {

  /**
   * -1 means no fixed radius. It is read only when P, radius and k are all null, and exists() then
   * fails because the radius is below 0.
   */
  public double fixedRadius = -1;

  public Circle() {
    initCircle();
  }

  public Circle(String name, int nameDraw, Point M, Point P, int fill) {
    super(name, nameDraw, 0);
    this.M = M;
    this.P = P;
    initCircle();
  }

  public Circle(String name, int nameDraw, Point M, Line radius, int fill) {
    super(name, nameDraw, 0);
    this.M = M;
    this.radius = radius;
    initCircle();
  }

  public Circle(String name, int nameDraw, Point M, Line k, Line l, int fill) {
    super(name, nameDraw, 0);
    this.M = M;
    this.k = k;
    this.l = l;
    initCircle();
  }

  public Circle(String name, int nameDraw, Point M, double r, int fill) {
    super(name, nameDraw, 0);
    this.M = M;
    fixedRadius = r;
    initCircle();
  }

  public void initCircle() {
    area = 4;
    stroke = Color.black;
    // Alpha 0 makes the interior invisible, so fillOval in draw paints nothing until the fill
    // colour is changed.
    fill = new Color(0, 0, 255, 0);
    lighting = Color.red;
    typeString = "circle";
    setElementName(Ralnolia.language.getString("circle_element_name"));
  }

  /**
   * M comes first, then whichever of P, radius, k and l are set, so Element.exists() also checks
   * the lines a radius is taken from.
   */
  public Vector data() {
    Vector v = new Vector();
    v.addElement(M);
    for (Element e : new Element[] { P, radius, k, l })
      if (e != null)
        v.addElement(e);
    return v;
  }

  /**
   * The first set source wins: P, then the radius line, then k plus l, then the fixed number. For
   * example, k of length 2 and l of length 3 give 5.
   */
  public double getRadius() {
    if (P != null)
      return M.userDistance(P);
    if (radius != null)
      return radius.length();
    if (k != null)
      return k.length() + l.length();
    return fixedRadius;
  }

  /** P, or a point on the circle right of M when the radius comes from elsewhere. */
  public Point getP() {
    if (P != null)
      return P;
    Point p = new Point();
    p.setUser(M.getUserX() + getRadius(), M.getUserY());
    return p;
  }

  /** Angle in degrees, 0 to 360, of the direction from a to b. */
  public double getDEG(Point a, Point b) {
    // atan2 gives -180 to 180 degrees. A direction of (0,-1) gives -90, which becomes 270.
    double deg = Math.toDegrees(Math.atan2(b.getUserY() - a.getUserY(), b.getUserX() - a.getUserX()));
    return deg < 0 ? deg + 360 : deg;
  }

  public boolean exists() {
    return super.exists() && getRadius() >= 0;
  }

  public double screenDistance(double x, double y, JBoardPane p) {
    // The user radius is scaled to pixels by the horizontal unit and zoom. With r 2, unit 50 and
    // zoom 1 it is 100 pixels, so a point 130 pixels from M is 30 away from the outline.
    double r = getRadius() * p.unit.getWidth() * p.zoom.getWidth();
    return Math.abs(Math.hypot(x - M.getScreenX(), y - M.getScreenY()) - r);
  }

  public void draw(Graphics2D g, JBoardPane p) {
    if (!exists() || !isVisible())
      return;
    // The horizontal and vertical radii are scaled separately, so unequal axis scales draw an
    // ellipse; x and y are the top-left corner of its bounding box.
    double rx = getRadius() * p.unit.getWidth() * p.zoom.getWidth();
    double ry = getRadius() * p.unit.getHeight() * p.zoom.getHeight();
    int x = p.round(M.getScreenX() - rx), y = p.round(M.getScreenY() - ry);
    g.setStroke(p.setStroke(getStrokeWidth(), getDash()));
    // A draft circle gets no fill and a draft-colour outline. Otherwise isMode switches the
    // outline to the lighting colour.
    if (!isDraft()) {
      g.setColor(getFill());
      g.fillOval(x, y, p.round(2 * rx), p.round(2 * ry));
      g.setColor(isMode() ? getLighting() : getStroke());
    } else
      g.setColor(getDraftColor());
    g.drawOval(x, y, p.round(2 * rx), p.round(2 * ry));
    // The name goes at 0.7 of each radius toward the upper right, moved 3 pixels further out.
    if (isNameDrawed())
      p.drawName(g, getName(), p.round(M.getScreenX() + rx * 0.7) + 3, p.round(M.getScreenY() - ry * 0.7) - 3,
          isDraft() ? getDraftColor() : getLabel(), 0, 12);
  }

  public Element traceCopy() {
    // The copy keeps the present radius as a number, so a trace entry keeps this size after P or
    // the radius lines move.
    Circle c = new Circle("", 0, (Point) M.traceCopy(), getRadius(), 0);
    return c;
  }

  public String svg() {
    if (!exists() || !isVisible())
      return "";
    // The radius is the screen distance from M to getP, rounded to whole pixels.
    return "<circle cx=\"" + Math.round(M.getScreenX()) + "\" cy=\"" + Math.round(M.getScreenY()) + "\" r=\""
        + Math.round(Math.hypot(getP().getScreenX() - M.getScreenX(), getP().getScreenY() - M.getScreenY()))
        + "\" style=\"stroke:" + rgb2svgrgb(getStroke()) + "; fill:" + rgb2svgrgb(getFill()) + "; fill-opacity:"
        + getFill().getAlpha() / 255.0 + "\" />\n";
  }

  public String writeData(String t) {
    String d = t + "<midpoint>" + M.getId() + "</midpoint>\n";
    // The k and l case falls through to the plain number, so such a circle is reloaded with a
    // fixed radius.
    if (P != null)
      d += t + "<radius>" + P.getId() + "</radius>\n";
    else if (radius != null)
      d += t + "<radiusline>" + radius.getId() + "</radiusline>\n";
    else
      d += t + "<r>" + getRadius() + "</r>\n";
    return d;
  }

  public boolean parse(JBoardPane board, String source) {
    try {
      String[] saved = splitSaved(source);
      String name = saved[0], data = saved[1], rest = saved[2];
      Point m = (Point) board.element.searchLoadID(tag(data, "midpoint")[1]);
      if (m == null)
        return false;
      // The search for the "<radius>" tag, with its closing bracket, does not match
      // "<radiusline>". An absent tag gives "", which moves on to the next case.
      if (!tag(data, "radius")[1].equals(""))
        board.createCircle(m, (Point) board.element.searchLoadID(tag(data, "radius")[1]), name, false);
      else if (!tag(data, "radiusline")[1].equals(""))
        board.createCircle(m, (Line) board.element.searchLoadID(tag(data, "radiusline")[1]), name, false);
      else
        board.createCircle(m, Double.parseDouble(tag(data, "r")[1]), name, false);
      ((Element) board.element.circle.lastElement()).parseProperties(board, rest);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public String[] toI2G() {
    I2G i = P != null ? I2G.circle_by_center_and_point(this, M, P) : I2G.circle_by_center_and_radius(this, M, getRadius());
    return i2g(i);
  }

  public String shortInfo() {
    if (getParent() != null)
      return getParent().shortInfo();
    return generateShort(Ralnolia.language.getString("circle_short"));
  }
}
