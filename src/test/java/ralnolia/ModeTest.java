/*
 * Drives the remaining modes and board functions through menu commands and simulated clicks and
 * drags, then checks slider positions, trace paths, measured texts, arcs, groups, undo history,
 * element flags and zoom. Where a click or command opens an input or message dialog, answer is
 * started first so its polling thread can fill and close that dialog. Checks on dragged or clicked
 * positions use looser tolerances because mouse coordinates are rounded to whole pixels.
 */
package ralnolia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The modes beside the constructions: sliders, curves, texts, arcs, polygons, groups and the
 * modes that change or remove what was made.
 */
public class ModeTest extends BoardTestBase {

  static final double EPS = 1e-6;

  @Test
  void sliderOnALineAndItsTraceCurve() {
    JBoardPane b = board("MODE_LINE_SEGMENT");
    click(b, 0, 0);
    click(b, 4, 0);
    menu("MODE_SLIDER");
    click(b, 1, 0);
    Slider s = (Slider) last(b);
    // The click at x 1 on the segment from 0 to 4 sits a quarter of the way along, so the position
    // is 0.25.
    assertEquals(0.25, s.position, 0.02);
    menu("MODE_MOVE");
    // Dragging beyond the segment's end holds the slider at position 1, the end at x 4.
    drag(b, 1, 0, 9, 3);
    assertEquals(1, s.position, EPS);
    assertEquals(4, s.getUserX(), EPS);
    menu("MODE_COMPOSITION_MIDPOINT");
    // The click at (4, 0) picks the slider, so the midpoint with the new point (0, 4) follows it,
    // at (2, 2) for now.
    click(b, 4, 0);
    click(b, 0, 4);
    Point m = (Point) ((Composition) last(b)).getElements().get(0);
    menu("MODE_TRACECURVE");
    click(b, m.getUserX(), m.getUserY());
    click(b, 4, 0);
    TraceCurve t = (TraceCurve) last(b);
    // The trace curve holds STEPS + 1 points, the slider's run from start to end.
    assertEquals(TraceCurve.STEPS + 1, t.path.size());
    TracePoint start = (TracePoint) t.path.get(0), end = (TracePoint) t.path.lastElement();
    assertEquals(0, start.getUser().getWidth(), EPS);
    // The midpoint's x is half the slider's x: 0 at position 0 and 2 at position 1, the slider's x
    // being 4 there.
    assertEquals(2, end.getUser().getWidth(), EPS);
    // The slider is back where it was after the trace is computed.
    assertEquals(1, s.position, EPS);
    // a point that does not depend on the slider has no trace curve
    int n = b.element.elements.size();
    menu("MODE_TRACECURVE");
    click(b, 0, 4);
    // The answer closes the message shown for a point the slider does not move, and no element is
    // added.
    answer(null);
    click(b, 4, 0);
    assertEquals(n, b.element.elements.size());
  }

  @Test
  void sliderOnACircleRunsWithTheAnimation() throws Exception {
    JBoardPane b = board("MODE_CIRCLE");
    click(b, 0, 0);
    click(b, 2, 0);
    menu("MODE_SLIDER");
    click(b, 0, 2);
    Slider s = (Slider) last(b);
    // On the circle of radius 2 around the origin, the point (0, 2) lies at angle pi/2.
    assertEquals(Math.PI / 2, s.position, 0.05);
    double before = s.position;
    menu("FUNCTION_PLAY");
    // The pause lets the animation move the slider before it is stopped; stopping clears b.motion.
    Thread.sleep(300);
    menu("FUNCTION_STOP");
    assertNull(b.motion);
    assertNotEquals(before, s.position);
    // The slider stays on the circle, 2 from the centre A, however far it ran.
    assertEquals(2, s.userDistance((Point) b.element.searchName("A")), EPS);
  }

  @Test
  void textsShowTheirMeasures() {
    JBoardPane b = board("MODE_TEXT_DISTANCE");
    click(b, 0, 0);
    click(b, 3, 4);
    Text d = (Text) last(b);
    // The distance from (0, 0) to (3, 4) is 5, shown with two decimals.
    assertEquals("d = 5.00", d.getText());
    menu("MODE_TEXT_ANGLE");
    click(b, 3, 0);
    click(b, 0, 0);
    click(b, 0, 3);
    assertEquals("\u03b1 = 90.00\u00b0", ((Text) last(b)).getText());
    menu("MODE_MOVE");
    drag(b, 3, 4, 6, 8);
    // After moving the end to (6, 8) the text recomputes to 10.
    assertEquals("d = 10.00", d.getText());
    // The answer is started before the text click, which asks for the text.
    answer("Hello");
    menu("MODE_TEXT");
    click(b, -3, -3);
    assertEquals("Hello", ((Text) last(b)).getText());
  }

  @Test
  void arcsAnglesAndPolygons() {
    JBoardPane b = board("MODE_ARC");
    click(b, 0, 0);
    click(b, 2, 0);
    click(b, 0, 5);
    Arc arc = (Arc) last(b);
    assertEquals(2, arc.getRadius(), EPS);
    // The test expects the arc's second point at the third click, (0, 5), while the radius stays 2
    // from the first two clicks.
    assertEquals(5, arc.getA().getUserY(), EPS);
    String svg = arc.svg();
    assertTrue(svg.contains("<path") && !svg.contains("<circle"), svg);
    menu("MODE_ANGLE");
    click(b, 2, 0);
    click(b, 0, 0);
    click(b, 0, 5);
    assertSame(b.element.searchName("A"), ((Arc) last(b)).getM());
    assertTrue(((Arc) last(b)).getFill().getAlpha() > 0);
    // Given 90 degrees, the arc from (2, 0) around (0, 0) ends at (0, 2).
    answer("90");
    menu("MODE_ARC_CALC");
    click(b, 0, 0);
    click(b, 2, 0);
    Arc calc = (Arc) last(b);
    assertEquals(0, calc.getA().getUserX(), EPS);
    assertEquals(2, calc.getA().getUserY(), EPS);
    int lines = b.element.line.size();
    menu("MODE_POLYGON");
    click(b, -4, -4);
    click(b, -1, -4);
    click(b, -1, -1);
    // Clicking the first corner again closes the triangle, adding three sides, the last ending
    // where the first begins.
    click(b, -4, -4);
    assertEquals(lines + 3, b.element.line.size());
    assertSame(((Line) b.element.line.lastElement()).getB(), ((Line) b.element.line.get(lines)).getA());
  }

  @Test
  void aGroupMovesTogetherUntilItIsDissolved() {
    JBoardPane b = board("MODE_POINT");
    click(b, 0, 0);
    click(b, 1, 0);
    Point p = (Point) b.element.searchName("A"), q = (Point) b.element.searchName("B");
    menu("MODE_GROUP_ON");
    click(b, 0, 0);
    click(b, 1, 0);
    // The click at (-5, -5), away from both points, ends the choice of the group's members.
    click(b, -5, -5);
    assertEquals(1, b.element.group.size());
    menu("MODE_MOVE");
    drag(b, 0, 0, 0, 2);
    // Dragging A up by 2 carries B with it.
    assertEquals(2, q.getUserY(), EPS);
    Group g = (Group) b.element.group.get(0);
    menu("MODE_GROUP_OFF");
    click(b, 0.5, 2);
    assertEquals(0, b.element.group.size());
    assertTrue(b.element.elements.contains(p) && !b.element.elements.contains(g));
    menu("MODE_MOVE");
    drag(b, 0, 2, 0, 3);
    // Once the group is dissolved, moving A leaves B at y 2.
    assertEquals(2, q.getUserY(), EPS);
  }

  @Test
  void deleteUndoAndRedo() {
    JBoardPane b = board("MODE_LINE_SEGMENT");
    click(b, 0, 0);
    click(b, 2, 0);
    menu("MODE_CIRCLE");
    click(b, 2, 0);
    click(b, 3, 0);
    int n = b.element.elements.size();
    menu("MODE_DELETE");
    click(b, 2, 0);
    // the point goes with the segment and the circle built on it
    assertEquals(n - 3, b.element.elements.size());
    menu("FUNCTION_UNDO");
    assertEquals(n, b.element.elements.size());
    assertNotNull(b.element.searchName("B"));
    menu("FUNCTION_REDO");
    assertEquals(n - 3, b.element.elements.size());
  }

  @Test
  void nameVisibilityDraftAndTrace() throws Exception {
    JBoardPane b = board("MODE_POINT");
    click(b, 1, 1);
    Point p = (Point) last(b);
    boolean named = p.isNameDrawed();
    menu("MODE_SHOWNAME");
    click(b, 1, 1);
    assertNotEquals(named, p.isNameDrawed());
    menu("MODE_DRAFT");
    click(b, 1, 1);
    assertTrue(p.isDraft());
    menu("MODE_VISIBLE");
    click(b, 1, 1);
    assertFalse(p.isVisible());
    // hidden elements can be picked again in this mode only
    click(b, 1, 1);
    assertTrue(p.isVisible());
    menu("MODE_SETTRACE");
    click(b, 1, 1);
    assertTrue(p.isTrace());
    menu("MODE_MOVE");
    drag(b, 1, 1, 2, 1);
    assertTrue(p.tracePositions.size() > 0);
    menu("FUNCTION_CLEARTRACE");
    assertEquals(0, p.tracePositions.size());
    menu("MODE_RENAME");
    // The point now sits at (2, 1) after the drag.
    click(b, 2, 1);
    ralnolia.namePanel.getText().setText("Q");
    ralnolia.namePanel.getRename().doClick(0);
    assertEquals("Q", p.getName());
  }

  @Test
  void zoomAndOrigin() {
    JBoardPane b = board("MODE_POINT");
    click(b, 1, 1);
    Point p = (Point) last(b);
    double x = p.getScreenX();
    menu("FUNCTION_ZOOM_IN");
    // One zoom-in step scales by 1.25; zooming back to 100 percent returns the point to about its
    // old screen x.
    assertEquals(1.25, b.zoom.getWidth(), EPS);
    menu("FUNCTION_ZOOM_100");
    assertEquals(1, b.zoom.getWidth(), EPS);
    assertEquals(x, p.getScreenX(), 2);
    x = p.getScreenX();
    menu("MODE_ORIGIN");
    drag(b, 0, 0, 1, 0);
    // One user unit is 50 pixels at zoom 1, so dragging the origin by one unit shifts the point 50
    // pixels while its user x stays 1.
    assertEquals(x + 50, p.getScreenX(), 1);
    assertEquals(1, p.getUserX(), EPS);
    menu("MODE_ZOOM_BOX");
    drag(b, 0, 0, 2, 2);
    assertTrue(b.zoom.getWidth() > 1);
  }

  @Test
  void pointsSnapToTheGrid() {
    JBoardPane b = board("MODE_POINT");
    menu("STATUS_SNAP");
    click(b, 1.2, 0.9);
    Point p = (Point) last(b);
    // With snapping on, (1.2, 0.9) lands on the grid point (1, 1), and the drag to (2.3, 1.6)
    // lands on (2, 2).
    assertEquals(1, p.getUserX(), EPS);
    assertEquals(1, p.getUserY(), EPS);
    menu("MODE_MOVE");
    drag(b, 1, 1, 2.3, 1.6);
    assertEquals(2, p.getUserX(), EPS);
    assertEquals(2, p.getUserY(), EPS);
    // The second STATUS_SNAP turns snapping off, so the point follows the mouse to about 2.3.
    menu("STATUS_SNAP");
    drag(b, 2, 2, 2.3, 1.6);
    assertEquals(2.3, p.getUserX(), 0.05);
  }
}
