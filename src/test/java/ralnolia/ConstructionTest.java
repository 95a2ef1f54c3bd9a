/*
 * Builds objects in the construction modes with menu commands and simulated clicks on a fresh
 * board, then checks coordinates, radii and directions in user units. A click on an existing point
 * or line picks it instead of making a new point, so later steps reuse what earlier steps made. A
 * drag in move mode shows that dependent objects follow. Results of compound constructions are
 * read from the Composition added last, through output and outputLine.
 */
package ralnolia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The construction modes, each made with the mouse on a board, and what the constructions rest
 * on: moving a free point moves what is built on it.
 */
public class ConstructionTest extends BoardTestBase {

  /**
   * Tight tolerance for values computed from clicked points; checks after a drag use 0.05, because
   * mouse positions are rounded to whole pixels.
   */
  static final double EPS = 1e-6;

  static Point point(JBoardPane b, double x, double y) {
    menu("MODE_POINT");
    click(b, x, y);
    return (Point) last(b);
  }

  static Point output(JBoardPane b, int i) {
    // Index i counts the composition's own elements in the order the construction stores them.
    return (Point) ((Composition) last(b)).getElements().get(i);
  }

  @Test
  void pointsLinesAndCirclesFollowTheirPoints() {
    JBoardPane b = board("MODE_LINE_SEGMENT");
    click(b, 0, 0);
    click(b, 2, 0);
    Line segment = (Line) last(b);
    // The test expects a segment to have neither flag, a straight line both, and a ray only
    // isLast.
    assertFalse(segment.isFirst() || segment.isLast());
    menu("MODE_LINE_STRAIGHT");
    click(b, 0, 0);
    click(b, 0, 2);
    assertTrue(((Line) last(b)).isFirst() && ((Line) last(b)).isLast());
    menu("MODE_LINE_RAY");
    click(b, 0, 0);
    click(b, 1, 1);
    assertTrue(!((Line) last(b)).isFirst() && ((Line) last(b)).isLast());
    menu("MODE_CIRCLE");
    click(b, 0, 0);
    click(b, 2, 0);
    Circle circle = (Circle) last(b);
    assertEquals(2, circle.getRadius(), EPS);
    // the click on (2, 0) picked the segment's end point instead of making a new one
    assertSame(segment.getB(), circle.getP());
    menu("MODE_MOVE");
    // Dragging B from (2, 0) to (3, 0) moves the segment's end and, through the shared point,
    // grows the circle's radius from 2 to 3.
    drag(b, 2, 0, 3, 0);
    assertEquals(3, segment.getB().getUserX(), 0.05);
    assertEquals(3, circle.getRadius(), 0.05);
  }

  @Test
  void intersectionsOfLinesAndCircles() {
    JBoardPane b = board("MODE_LINE_STRAIGHT");
    // Two diagonals, y = x and y = -x, cross at the origin; the clicks at (1, 1) and (-1, 1) pick
    // them by points lying on them.
    click(b, -2, -2);
    click(b, 2, 2);
    click(b, -2, 2);
    click(b, 2, -2);
    menu("MODE_INTERSECTION");
    click(b, 1, 1);
    click(b, -1, 1);
    Intersection s = (Intersection) last(b);
    assertEquals(0, s.getA().getUserX(), EPS);
    assertEquals(0, s.getA().getUserY(), EPS);
    menu("MODE_CIRCLE");
    // The circle around (4, 0) with radius 1 stays clear of y = x, which lies about 2.83 away, so
    // the intersection does not exist; dragging (4, 1) to (4, 3) makes the radius 3 and the
    // crossing appears.
    click(b, 4, 0);
    click(b, 4, 1);
    menu("MODE_INTERSECTION");
    click(b, 4, -1);
    click(b, 1.5, 1.5);
    s = (Intersection) last(b);
    assertFalse(s.getA().exists());
    menu("MODE_MOVE");
    drag(b, 4, 1, 4, 3);
    assertTrue(s.getA().exists());
  }

  @Test
  void constructionsOnPointsAndLines() {
    JBoardPane b = board("MODE_COMPOSITION_MIDPOINT");
    click(b, 0, 0);
    // The midpoint of (0, 0) and (4, 2) is (2, 1).
    click(b, 4, 2);
    assertEquals(2, output(b, 0).getUserX(), EPS);
    assertEquals(1, output(b, 0).getUserY(), EPS);
    menu("MODE_COMPOSITION_MIRROR_POINT");
    click(b, 0, 0);
    click(b, 4, 2);
    // An x of -4 means (4, 2) was reflected through (0, 0); the reverse would give 8.
    assertEquals(-4, output(b, 0).getUserX(), EPS);
    menu("MODE_LINE_STRAIGHT");
    // The line y = -3: the foot of (4, 2) on it is (4, -3), and its mirror image is (4, -8).
    click(b, -3, -3);
    click(b, 5, -3);
    menu("MODE_COMPOSITION_PERPENDICULAR_POINT");
    click(b, 4, 2);
    click(b, 1, -3);
    assertEquals(4, output(b, 0).getUserX(), EPS);
    assertEquals(-3, output(b, 0).getUserY(), EPS);
    menu("MODE_COMPOSITION_MIRROR_LINE");
    click(b, 4, 2);
    click(b, 1, -3);
    assertEquals(-8, output(b, 0).getUserY(), EPS);
    // the export declares the mirrored point itself
    assertTrue(last(b).toI2G()[0].contains("\"" + output(b, 0).getName() + "\""));
    menu("MODE_COMPOSITION_PARALLELOGRAM_POINT");
    click(b, 0, 0);
    click(b, 4, 2);
    click(b, 5, -3);
    Point d = output(b, 0);
    // The fourth vertex is B + C - A: 4 + 5 - 0 = 9 and 2 - 3 - 0 = -1.
    assertEquals(9, d.getUserX(), EPS);
    assertEquals(-1, d.getUserY(), EPS);
    menu("MODE_COMPOSITION_CIRCUMCIRCLE_CENTER");
    click(b, 0, 0);
    click(b, 4, 2);
    click(b, 5, -3);
    Point m = output(b, 0);
    Point a = (Point) b.element.searchName("A"), f = (Point) b.element.searchName("F");
    assertEquals(m.userDistance(a), m.userDistance((Point) b.element.searchName("B")), EPS);
    assertEquals(m.userDistance(a), m.userDistance(f), EPS);
  }

  static Line outputLine(JBoardPane b, int i) {
    return (Line) ((Composition) last(b)).getElements().get(i);
  }

  /** The direction of a line as a unit vector. */
  static double[] direction(Line l) {
    // A line with both points in the same place gives a zero length and NaN components.
    double dx = l.getB().getUserX() - l.getA().getUserX(), dy = l.getB().getUserY() - l.getA().getUserY(), n = Math.hypot(dx, dy);
    return new double[] { dx / n, dy / n };
  }

  /**
   * The sine of the angle between the two directions, so 0 means parallel whichever way each line
   * points.
   */
  static double cross(Line g, Line h) {
    double[] a = direction(g), c = direction(h);
    return a[0] * c[1] - a[1] * c[0];
  }

  @Test
  void constructedLinesAndCircles() {
    // The line g has slope 1/2; the later modes pick it with the click at (2, 1), a point on it.
    JBoardPane b = board("MODE_LINE_STRAIGHT");
    click(b, -4, -2);
    click(b, 4, 2);
    Line g = (Line) last(b);
    menu("MODE_COMPOSITION_PARALLEL");
    click(b, 0, 3);
    click(b, 2, 1);
    assertEquals(0, cross(g, outputLine(b, 0)), EPS);
    menu("MODE_COMPOSITION_PERPENDICULAR");
    click(b, 0, 3);
    click(b, 2, 1);
    double[] d = direction(outputLine(b, 1)), e = direction(g);
    // A zero dot product of the unit directions means the lines are perpendicular.
    assertEquals(0, d[0] * e[0] + d[1] * e[1], EPS);
    menu("MODE_COMPOSITION_NORMAL");
    click(b, -4, -2);
    click(b, 2, 1);
    d = direction(outputLine(b, 0));
    assertEquals(0, d[0] * e[0] + d[1] * e[1], EPS);
    menu("MODE_COMPOSITION_BISECTOR");
    click(b, 4, 2);
    click(b, 0, 0);
    click(b, 0, 3);
    Line w = outputLine(b, 0);
    double[] dw = direction(w);
    double toX = Math.atan2(dw[1], dw[0]);
    // The middle click is the vertex: the arms point at atan2(2, 4), about 0.464, and at pi/2,
    // about 1.571, so the bisector's angle is about 1.017.
    assertEquals((Math.atan2(2, 4) + Math.PI / 2) / 2, toX, 1e-6);
    menu("MODE_COMPOSITION_CIRCUMCIRCLE");
    click(b, 4, 2);
    click(b, 0, 3);
    click(b, -4, -2);
    Circle k = (Circle) ((Composition) last(b)).getElements().get(1);
    Point m = k.getM();
    assertEquals(m.userDistance((Point) b.element.searchName("B")), m.userDistance((Point) b.element.searchName("C")), EPS);
    menu("MODE_COMPOSITION_SECTOR");
    click(b, 0, 0);
    click(b, 2, 0);
    click(b, 0, 3);
    Composition sector = (Composition) last(b);
    assertEquals(4, sector.getElements().size());
    // The test expects element 1 at y 2, the radius 2 measured along the direction to (0, 3).
    assertEquals(2, ((Point) sector.getElements().get(1)).getUserY(), EPS);
  }

  @Test
  void arrowsAndAParallelArrow() {
    JBoardPane b = board("MODE_ARROW");
    click(b, 0, 0);
    click(b, 2, 1);
    Arrow a = (Arrow) last(b);
    menu("MODE_COMPOSITION_ARROW_PARALLEL");
    click(b, -3, 2);
    click(b, 1, 0.5);
    Line p = outputLine(b, 0);
    assertTrue(p instanceof Arrow);
    // The parallel arrow starts at (-3, 2) and keeps the offset (2, 1), so it ends at (-1, 3); the
    // click at (1, 0.5) picks the first arrow at its midpoint.
    assertEquals(-1, p.getB().getUserX(), EPS);
    assertEquals(3, p.getB().getUserY(), EPS);
    assertEquals(0, cross(a, p), EPS);
  }

  @Test
  void aConstructionRefusesInputsOfTheWrongKind() {
    JBoardPane b = board("MODE_LINE_SEGMENT");
    click(b, 0, 0);
    click(b, 2, 0);
    int n = b.element.elements.size();
    menu("MODE_COMPOSITION_PARALLEL");
    // The parallel mode gets two clicks on empty places and no line, so it makes two points and no
    // Composition.
    click(b, 0, 3);
    click(b, 2, 3);
    assertFalse(last(b) instanceof Composition);
    assertEquals(n + 2, b.element.elements.size());
    menu("MODE_COMPOSITION_MIDPOINT");
    click(b, 1, 0);
    // The click at (1, 0) picks the segment, whose midpoint is (1, 0).
    assertEquals(1, output(b, 0).getUserX(), EPS);
  }
}
