/*
 * A line through the points A and B: a segment, a ray (last set) or a straight line (first and
 * last set), drawn to the edges of the board where it is open.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

public class Line extends Element {

  public Point A, B;
  /**
   * first opens the line beyond A and last opens it beyond B; both set gives a straight line, only
   * last a ray, neither a segment.
   */
  private boolean first, last;
  private boolean editable = true;

  public Line() {
    initLine();
  }

  public Line(String name, int nameDraw, Point A, Point B, int fill) {
    super(name, nameDraw, 0);
    this.A = A;
    this.B = B;
    initLine();
  }

  public void initLine() {
    area = 4;
    stroke = Color.black;
    lighting = Color.red;
    typeString = "line";
    setElementName(Ralnolia.language.getString("line_element_name"));
  }

  public Point getA() { return A; }
  public Point getB() { return B; }
  public boolean isFirst() { return first; }
  public void setFirst(boolean first) { this.first = first; }
  public boolean isLast() { return last; }
  public void setLast(boolean last) { this.last = last; }
  public boolean isEditable() { return editable; }
  public void setEditable(boolean editable) { this.editable = editable; }

  /**
   * M and P are the same two points as A and B.
   */
  public Point getM() { return A; }
  public Point getP() { return B; }

  public Vector data() {
    Vector v = new Vector();
    v.addElement(A);
    v.addElement(B);
    return v;
  }

  public boolean exists() {
    return A.exists() && B.exists();
  }

  /**
   * Measured in user coordinates between A and B, whatever the first and last flags say.
   */
  public double length() {
    return A.userDistance(B);
  }

  /** The screen ends of the visible part: open ends are taken far beyond the board. */
  public double[] screenEnds(JBoardPane p) {
    // d has a floor of 1e-9 so that A and B at the same screen spot give no division by zero.
    double ax = A.getScreenX(), ay = A.getScreenY(), bx = B.getScreenX(), by = B.getScreenY();
    double d = Math.max(1e-9, Math.hypot(bx - ax, by - ay));
    // far is a multiple of AB long enough to pass every board edge. Example: A (0, 0), B (10, 0),
    // board 400 x 300: far = 4 * (400 + 300 + 0 + 0 + 1000) / 10 = 680.
    double far = 4 * (p.getWidth() + p.getHeight() + Math.abs(ax) + Math.abs(ay) + 1000) / d;
    // With that example and only last set, s = 0 and t = 680, giving ends (0, 0) and (6800, 0);
    // with neither flag the ends stay A and B.
    double s = first ? -far : 0, t = last ? far : 1;
    return new double[] { ax + s * (bx - ax), ay + s * (by - ay), ax + t * (bx - ax), ay + t * (by - ay) };
  }

  /** Screen distance of (x, y) from the drawn part. */
  public double screenDistance(double x, double y, JBoardPane p) {
    double[] e = screenEnds(p);
    double dx = e[2] - e[0], dy = e[3] - e[1];
    // t is where (x, y) projects onto the drawn part, as a fraction from its first end to its
    // second.
    double t = ((x - e[0]) * dx + (y - e[1]) * dy) / Math.max(1e-9, dx * dx + dy * dy);
    // Clamping to [0, 1] measures to the nearest end beyond the part. Example: ends (0, 0) and
    // (10, 0), point (15, 3): t = 150 / 100 = 1.5, clamped to 1, distance hypot(-5, -3) ≈ 5.83.
    t = Math.max(0, Math.min(1, t));
    return Math.hypot(e[0] + t * dx - x, e[1] + t * dy - y);
  }

  public void draw(Graphics2D g, JBoardPane p) {
    if (!exists() || !isVisible())
      return;
    double[] e = screenEnds(p);
    g.setStroke(p.setStroke(getStrokeWidth(), getDash()));
    // Draft colour takes precedence over the mode highlight, which takes precedence over the
    // normal stroke.
    g.setColor(isDraft() ? getDraftColor() : isMode() ? getLighting() : getStroke());
    g.drawLine(p.round(e[0]), p.round(e[1]), p.round(e[2]), p.round(e[3]));
    // The name sits 5 px right of and 5 px above the midpoint of A and B.
    if (isNameDrawed())
      p.drawName(g, getName(), p.round((A.getScreenX() + B.getScreenX()) / 2) + 5,
          p.round((A.getScreenY() + B.getScreenY()) / 2) - 5, isDraft() ? getDraftColor() : getLabel(), 0, 12);
  }

  public Element traceCopy() {
    // The copy gets copies of both points and the same open ends, but no name.
    Point a = (Point) A.traceCopy(), b = (Point) B.traceCopy();
    Line t = new Line("", 0, a, b, 0);
    t.first = first;
    t.last = last;
    return t;
  }

  public String svg() {
    if (!exists() || !isVisible())
      return "";
    return "<line x1=\"" + Math.round(A.getScreenX()) + "\" y1=\"" + Math.round(A.getScreenY()) + "\" x2=\""
        + Math.round(B.getScreenX()) + "\" y2=\"" + Math.round(B.getScreenY()) + "\" style=\"stroke-width:"
        + getStrokeWidth() + "; stroke:" + rgb2svgrgb(getStroke()) + "\" />\n";
  }

  /**
   * The straight tag stores first and the ray tag stores last; parse reads them back into the same
   * flags.
   */
  public String writeData(String t) {
    return t + "<first>" + A.getId() + "</first>\n" + t + "<last>" + B.getId() + "</last>\n" + t + "<straight>"
        + first + "</straight>\n" + t + "<ray>" + last + "</ray>";
  }

  public boolean parse(JBoardPane board, String source) {
    try {
      String[] saved = splitSaved(source);
      String name = saved[0], data = saved[1], rest = saved[2];
      Point a = (Point) board.element.searchLoadID(tag(data, "first")[1]);
      Point b = (Point) board.element.searchLoadID(tag(data, "last")[1]);
      // A missing point or both ends on one point gives no line, and parse returns false.
      if (a == null || b == null || a == b)
        return false;
      // The flags and properties are applied after creation, to the line createSame returns.
      Line l = createSame(board, a, b, name);
      l.setFirst(Boolean.parseBoolean(tag(data, "straight")[1]));
      l.setLast(Boolean.parseBoolean(tag(data, "ray")[1]));
      l.parseProperties(board, rest);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /** Adds a line of this kind through a and b to the board. */
  public Line createSame(JBoardPane board, Point a, Point b, String name) {
    // Relies on createLine appending the new line as the last element of board.element.line.
    board.createLine(a, b, name, false);
    return (Line) board.element.line.lastElement();
  }

  public String[] toI2G() {
    // Only a straight line uses line_through_two_points; rays and segments are both written as
    // segments by points.
    I2G i = first ? I2G.line_through_two_points(this, A, B) : I2G.line_segment_by_points(this, A, B);
    return i2g(i);
  }

  public String shortInfo() {
    if (getParent() != null)
      return getParent().shortInfo();
    // first is tested before last, so a line with both flags counts as straight.
    return generateShort(Ralnolia.language.getString(first ? "line_straight_short" : last ? "line_ray_short"
        : "line_segment_short"));
  }
}
