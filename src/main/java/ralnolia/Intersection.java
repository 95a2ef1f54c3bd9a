/*
 * The intersection of two lines (type 0), a line and a circle (type 1) or two circles (type 2).
 * It owns the two points A and B. A line meets a circle first in A, the point further along the
 * line's direction, then in B; two circles meet in A right of the way from the first centre to the
 * second, and in B left of it. Two lines meet in one point, A and B alike.
 */
package ralnolia;

import java.awt.Graphics2D;
import java.util.Vector;

public class Intersection extends Element {

  public Element first, second;
  public int type;
  /**
   * Both points exist from construction on and keep their identity through every recalculation, so
   * elements built on A or B stay attached to them.
   */
  private Point[] points = new Point[] { new Point(), new Point() };

  public Intersection() {
    initIntersection();
  }

  public Intersection(String name, int nameDraw, Element first, Element second, int type, int fill) {
    super(name, nameDraw, 0);
    this.first = first;
    this.second = second;
    this.type = type;
    initIntersection();
    calculate(true);
  }

  /**
   * Called by both constructors so that an empty instance made for reading a file still has its
   * points parented to it.
   */
  public void initIntersection() {
    typeString = "intersection";
    for (int i = 0; i < 2; i++)
      points[i].setParent(this);
    setElementName(Ralnolia.language.getString("intersection_element_name"));
  }

  public Point getA() { return points[0]; }
  public Point getB() { return points[1]; }
  public Point[] getIntersection() { return points; }
  public int getType() { return type; }

  public Vector data() {
    Vector v = new Vector();
    v.addElement(first);
    v.addElement(second);
    return v;
  }

  public boolean exists() {
    return first.exists() && second.exists();
  }

  public Element searchLoadID(String id) {
    for (int i = 0; i < 2; i++)
      if (points[i].getLoadID().equals(id))
        return points[i];
    return null;
  }

  public Element searchName(String n) {
    for (int i = 0; i < 2; i++)
      if (points[i].getName().equals(n))
        return points[i];
    return null;
  }

  /**
   * Only A's name for two lines, because A and B are then the same point.
   */
  public Vector vectorName() {
    Vector v = new Vector();
    v.addElement(getA().getName());
    if (type != 0)
      v.addElement(getB().getName());
    return v;
  }

  /**
   * The points are marked undefined first, so any case that returns early (a missing input,
   * parallel lines, no meeting point) leaves both undefined.
   */
  public void calculate(boolean lastStep) {
    calculateChanged(lastStep);
    points[0].setDefined(false);
    points[1].setDefined(false);
    if (!first.exists() || !second.exists())
      return;
    // The type picks the routine; for type 1 the line and circle are found by class, whichever
    // order they were stored in.
    if (type == 0)
      lineLine((Line) first, (Line) second);
    else if (type == 1)
      lineCircle((Line) (first instanceof Line ? first : second), (Circle) (first instanceof Line ? second : first));
    else
      circleCircle((Circle) first, (Circle) second);
  }

  public void calculate(JBoardPane board, boolean lastStep) {
    calculate(lastStep);
    for (int i = 0; i < 2; i++) {
      points[i].user2sphere();
      board.user2screen(points[i]);
    }
  }

  /**
   * Sets a point from user coordinates, derives its sphere coordinates and marks it defined.
   */
  private void set(int i, double x, double y) {
    points[i].setUser(x, y);
    points[i].user2sphere();
    points[i].setDefined(true);
  }

  private void lineLine(Line g, Line h) {
    double[] a = homogeneous(g), b = homogeneous(h);
    // The cross product of the two lines' homogeneous coefficients is their meeting point (x, y,
    // z). E.g. y=0 gives (0,1,0) and x=1 gives (-1,0,1); their product is (1,0,1), the point (1,
    // 0).
    double x = a[1] * b[2] - a[2] * b[1], y = a[2] * b[0] - a[0] * b[2], z = a[0] * b[1] - a[1] * b[0];
    double n = Math.sqrt(x * x + y * y + z * z);
    // A z near zero relative to the vector's length means the lines are parallel or the same, and
    // they meet in no finite point.
    if (n == 0 || Math.abs(z / n) < 1e-12)
      return;
    for (int i = 0; i < 2; i++) {
      set(i, x / z, y / z);
      // Overrides the sphere value set derived, using the normalised homogeneous vector instead.
      points[i].sphere = new double[] { x / n, y / n, z / n };
    }
  }

  private static double[] homogeneous(Line l) {
    // Each end point is taken as (x, y, 1); their cross product gives coefficients (a, b, c) of
    // ax+by+c=0. E.g. (0,0) and (1,0) give (0,1,0), the line y=0.
    double[] p = { l.getA().getUserX(), l.getA().getUserY(), 1 }, q = { l.getB().getUserX(), l.getB().getUserY(), 1 };
    return new double[] { p[1] * q[2] - p[2] * q[1], p[2] * q[0] - p[0] * q[2], p[0] * q[1] - p[1] * q[0] };
  }

  private void lineCircle(Line g, Circle c) {
    double ax = g.getA().getUserX(), ay = g.getA().getUserY();
    double dx = g.getB().getUserX() - ax, dy = g.getB().getUserY() - ay;
    double fx = ax - c.getM().getUserX(), fy = ay - c.getM().getUserY(), r = c.getRadius();
    // Puts A + t(B - A) into the circle equation, which gives qa·t² + qb·t + qc = 0; qa is zero
    // only when the line's two points coincide.
    double qa = dx * dx + dy * dy, qb = 2 * (fx * dx + fy * dy), qc = fx * fx + fy * fy - r * r;
    double disc = qb * qb - 4 * qa * qc;
    if (qa == 0 || disc < 0)
      return;
    // E.g. a line from (0,0) to (1,0) and a circle of radius 2 about (0,0): qa=1, qb=0, qc=-4,
    // disc=16, t1=2 and t2=-2, so A=(2,0) and B=(-2,0); a tangent gives disc=0 and A=B.
    double t1 = (-qb + Math.sqrt(disc)) / (2 * qa), t2 = (-qb - Math.sqrt(disc)) / (2 * qa);
    set(0, ax + t1 * dx, ay + t1 * dy);
    set(1, ax + t2 * dx, ay + t2 * dy);
  }

  private void circleCircle(Circle c1, Circle c2) {
    double x1 = c1.getM().getUserX(), y1 = c1.getM().getUserY(), x2 = c2.getM().getUserX(), y2 = c2.getM().getUserY();
    double r1 = c1.getRadius(), r2 = c2.getRadius();
    double d = Math.hypot(x2 - x1, y2 - y1);
    // Concentric circles, and circles too far apart or one inside the other, have no meeting
    // point; the 1e-12 slack lets touching circles through.
    if (d == 0 || d > r1 + r2 + 1e-12 || d < Math.abs(r1 - r2) - 1e-12)
      return;
    // a is the distance from the first centre to the chord's midpoint and h half the chord; max(0,
    // …) absorbs the small negatives the slack allows. E.g. centres (0,0) and (2,0), both radii 2:
    // d=2, a=1, h=√3, so A=(1,-√3) and B=(1,√3).
    double a = (r1 * r1 - r2 * r2 + d * d) / (2 * d), h = Math.sqrt(Math.max(0, r1 * r1 - a * a));
    double mx = x1 + a * (x2 - x1) / d, my = y1 + a * (y2 - y1) / d;
    set(0, mx + h * (y2 - y1) / d, my - h * (x2 - x1) / d);
    set(1, mx - h * (y2 - y1) / d, my + h * (x2 - x1) / d);
  }

  public void draw(Graphics2D g, JBoardPane board) {
    getA().draw(g, board);
    if (type != 0)
      getB().draw(g, board);
  }

  /**
   * Traces are drawn and stored for both points whatever the type.
   */
  public void drawTrace(Graphics2D g, JBoardPane board) {
    getA().drawTrace(g, board);
    getB().drawTrace(g, board);
  }

  public void storeTrace() {
    getA().storeTrace();
    getB().storeTrace();
  }

  public String writeData(String t) {
    return t + "<first>" + first.getId() + "</first>\n" + t + "<second>" + second.getId() + "</second>";
  }

  /**
   * One point block for two lines, two otherwise; parse reads up to two blocks in the same order.
   */
  public String writeProperties(String t) {
    String s = super.writeProperties(t);
    for (int i = 0; i < (type == 0 ? 1 : 2); i++)
      s += t + "<point>\n" + t + "\t<name>" + points[i].getName() + "</name>\n" + t + "\t<id>" + points[i].getId()
          + "</id>\n" + points[i].writeProperties(t + "\t") + t + "</point>\n";
    return s;
  }

  public boolean parse(JBoardPane board, String source) {
    try {
      String[] saved = splitSaved(source);
      String name = saved[0], data = saved[1], rest = saved[2];
      Element f = board.element.searchLoadID(tag(data, "first")[1]);
      Element s = board.element.searchLoadID(tag(data, "second")[1]);
      // An input whose id was not found fails the whole read.
      if (f == null || s == null)
        return false;
      // createIntersection works out the type and the line-first order again from the inputs'
      // classes.
      board.createIntersection(f, s, name, false);
      Intersection in = (Intersection) board.element.elements.lastElement();
      for (int i = 0; i < 2; i++) {
        // Each pass takes the next point block off rest; an empty block, as after one saved for
        // two lines, leaves that point untouched.
        String[] p = tag(rest, "point");
        rest = p[0];
        if (!p[1].equals("")) {
          in.points[i].setName(tag(p[1], "name")[1]);
          // The point's properties are read from its block with the name tag taken out.
          in.points[i].parseProperties(board, tag(p[1], "name")[0]);
        }
      }
      in.parseProperties(board, rest);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public String[] toI2G() {
    I2G i;
    if (type == 0)
      i = I2G.point_intersection_of_two_lines(getA(), first.getName(), second.getName());
    else if (type == 1)
      i = I2G.intersection_points_of_circle_and_line(getA(), getB(), (Circle) (first instanceof Line ? second : first),
          (Line) (first instanceof Line ? first : second));
    else
      i = I2G.intersection_points_of_two_circles(getA(), getB(), (Circle) first, (Circle) second);
    return i2g(i);
  }

  public String shortInfo() {
    return generateShort(Ralnolia.language.getString("intersection_short"));
  }
}
