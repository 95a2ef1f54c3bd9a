/*
 * Drives a board through the graph dialog, typed answers and the condition dialog, then checks the
 * numbers that the terms produce. The graph helper switches to graph mode and presses on the
 * board, which brings up the dialog whose panel it then fills. The other tests choose a mode,
 * click at user coordinates and read the newest element. The last test checks that a saved
 * condition limits a drag only while the board status is set.
 */
package ralnolia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * What rests on terms: function graphs from the graph dialog, points and circles from typed
 * values, parameter curves and the board's conditions.
 */
public class TermTest extends BoardTestBase {

  /**
   * Tolerance for exact arithmetic; checks that follow a drag or a slider click use looser
   * tolerances.
   */
  static final double EPS = 1e-6;

  /** Types the term into the graph dialog and presses the button. */
  static void graph(JBoardPane b, String term, String command) {
    menu("MODE_GRAPH");
    // The dialog panel is looked up only after this press.
    mouse(b, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0);
    JContentGraph g = dialogPanel(JContentGraph.class);
    g.yInput.setSelectedItem(term);
    press(javax.swing.SwingUtilities.getWindowAncestor(g), command);
  }

  @Test
  void functionGraphsAndTheirDerivatives() throws Exception {
    JBoardPane b = board("MODE_MOVE");
    graph(b, "f(x)=x^2", "close");
    Graph f = (Graph) b.element.graph.lastElement();
    // f(3) = 3^2 = 9.
    assertEquals(9, f.calculate(3), EPS);
    assertTrue(f.getPath().size() > 10);
    assertFalse(b.getRalnoliaGraphDialog().isShowing());
    // g refers to f by name, so its derivative 2x gives 6 at x = 3.
    graph(b, "g(x)=D(f(x),x)", "close");
    Graph g = (Graph) b.element.graph.lastElement();
    assertNotSame(f, g);
    assertEquals(6, g.calculate(3), EPS);
    int n = b.element.graph.size();
    // The broken term adds no graph, keeps the dialog open on "apply" and turns the input red.
    graph(b, "h(x)=x^", "apply");
    assertEquals(n, b.element.graph.size());
    JContentGraph dialog = dialogPanel(JContentGraph.class);
    assertEquals(java.awt.Color.red, dialog.yInput.getForeground());
    press(javax.swing.SwingUtilities.getWindowAncestor(dialog), "cancel");
    assertTrue(b.graphHistoryString.contains("f(x)=x^2"));
    menu("MODE_SLIDER");
    click(b, 2, 4);
    GraphSlider s = (GraphSlider) last(b);
    assertEquals(4, s.getUserY(), 0.1);
  }

  @Test
  void pointsAndCirclesFromTypedValues() {
    JBoardPane b = board("MODE_CASPOINT");
    // Two terms split by ';' become x and y: 1+1 = 2 and 2*3 = 6.
    answer("1+1; 2*3");
    click(b, 0, 0);
    Point p = (Point) last(b);
    assertEquals(2, p.getUserX(), EPS);
    assertEquals(6, p.getUserY(), EPS);
    answer("sqrt(2)");
    menu("MODE_CIRCLE_CALC");
    click(b, 2, 6);
    assertEquals(Math.sqrt(2), ((Circle) last(b)).getRadius(), EPS);
    menu("MODE_LINE_SEGMENT");
    // The segment runs from -4 to -1, length 3, which the circle below takes as its radius.
    click(b, -4, 0);
    click(b, -1, 0);
    menu("MODE_CIRCLE_RADIUS");
    click(b, -4, -4);
    click(b, -2, 0);
    Circle k = (Circle) last(b);
    assertEquals(3, k.getRadius(), EPS);
    menu("MODE_MOVE");
    // Dragging the segment's end from -1 to 0 makes it 4 long, and the circle follows.
    drag(b, -1, 0, 0, 0);
    assertEquals(4, k.getRadius(), 0.05);
    // The answer gives x, y, and the parameter range 0 to 2π, so every path point lies on the unit
    // circle.
    answer("cos(t); sin(t); 0; 2*pi");
    menu("MODE_PARAMETERCURVE");
    click(b, 0, 0);
    TraceCurve c = (TraceCurve) last(b);
    for (Object o : c.path)
      assertEquals(1, Math.hypot(((TracePoint) o).getUser().getWidth(), ((TracePoint) o).getUser().getHeight()), EPS);
  }

  @Test
  void conditionsHoldWhileTheyAreSet() {
    JBoardPane b = board("MODE_POINT");
    click(b, 0, 0);
    click(b, 1, 0);
    // A missing comparison, an unknown point Z and a broken term each give null.
    assertNull(b.createCondition("X(A) 2"));
    assertNull(b.createCondition("X(Z) < 2"));
    assertNull(b.createCondition("X(A) < 2*"));
    menu("FUNCTION_GET");
    JContentCondition dialog = dialogPanel(JContentCondition.class);
    dialog.inputField.setEditable(true);
    dialog.inputField.setText("dist(A,B) <= 2");
    dialog.saveCondition();
    press(javax.swing.SwingUtilities.getWindowAncestor(dialog), "close");
    assertEquals(1, b.conditions.size());
    menu("STATUS_SET");
    assertTrue(b.isSet());
    menu("MODE_MOVE");
    // B at 1.5 keeps dist(A,B) = 1.5 ≤ 2, so this move is allowed; the move to 3 would give 3 and
    // is refused.
    drag(b, 1, 0, 1.5, 0);
    assertEquals(1.5, ((Point) b.element.searchName("B")).getUserX(), 0.05);
    drag(b, 1.5, 0, 3, 0);
    assertEquals(1.5, ((Point) b.element.searchName("B")).getUserX(), 0.05);
    // The second STATUS_SET switches the condition off, so the same drag now succeeds.
    menu("STATUS_SET");
    drag(b, 1.5, 0, 3, 0);
    assertEquals(3, ((Point) b.element.searchName("B")).getUserX(), 0.05);
  }
}
