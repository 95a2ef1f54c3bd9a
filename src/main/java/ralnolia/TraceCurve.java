/*
 * Builds a curve as a list of sampled points and draws it as connected segments. A locus curve
 * moves its slider through its whole range in STEPS steps. After each step it recalculates the
 * elements that follow the slider, records where the point lands, and then restores the slider and
 * the board. A parameter curve instead evaluates its two terms through the board for evenly spaced
 * values of t. The sampled path feeds drawing, distance tests and SVG export. writeData and parse
 * save either form, telling them apart by whether an x term is present.
 */
package ralnolia;

import java.awt.Graphics2D;
import java.util.Vector;

/**
 * The locus of a point while a slider it depends on runs along its line or circle. The path is
 * found by moving the slider in steps and recalculating the board after each step. A parameter
 * curve has no point and slider but two terms x(t) and y(t), sampled for t from one value to
 * another.
 */
public class TraceCurve extends Element {

  /**
   * 200 steps give 201 samples, both ends of the range included.
   */
  public static final int STEPS = 200;

  public Point point;
  public Slider slider;
  /**
   * Each entry is a TracePoint with user and screen coordinates and its parameter; calculate
   * replaces the whole vector at once.
   */
  public Vector path = new Vector();
  public String xTerm, yTerm;
  public double from, to;

  public TraceCurve() {
    typeString = "tracecurve";
  }

  public TraceCurve(String name, int nameDraw, Point point, Slider slider) {
    super(name, nameDraw, 0);
    typeString = "tracecurve";
    setElementName(Ralnolia.language.getString("tracecurve_element_name"));
    this.point = point;
    this.slider = slider;
  }

  public TraceCurve(String name, int nameDraw, String xTerm, String yTerm, double from, double to) {
    super(name, nameDraw, 0);
    typeString = "tracecurve";
    setElementName(Ralnolia.language.getString("tracecurve_element_name"));
    this.xTerm = xTerm;
    this.yTerm = yTerm;
    this.from = from;
    this.to = to;
  }

  public Vector data() {
    Vector v = new Vector();
    if (point != null) v.addElement(point);
    if (slider != null) v.addElement(slider);
    return v;
  }

  public void calculate(JBoardPane board, boolean lastStep) {
    calculate(lastStep);
    if (xTerm != null) {
      Vector newPath = new Vector();
      for (int i = 0; i <= STEPS; i++) {
        // With from 0 and to 2, sample i = 100 gives t = 1.
        double t = from + (to - from) * i / STEPS;
        try {
          // Only a standalone t is replaced, not one inside a longer word. The value is bracketed
          // so that a negative t keeps its sign inside the term, and toPlainString avoids exponent
          // notation such as 1.0E-4.
          double x = board.value(xTerm.replaceAll("\\bt\\b", "(" + java.math.BigDecimal.valueOf(t).toPlainString() + ")"));
          double y = board.value(yTerm.replaceAll("\\bt\\b", "(" + java.math.BigDecimal.valueOf(t).toPlainString() + ")"));
          newPath.addElement(new TracePoint(new Coordinates(x, y), new Coordinates(board.user2screenX(x), board.user2screenY(y)), t));
        } catch (Throwable ex) {
        }
      }
      // A term that fails for some t simply leaves that sample out, and the old path stays in
      // place until the new one is complete.
      path = newPath;
      return;
    }
    // The slider's own position is saved here and restored after the sweep.
    double position = slider.position;
    boolean circle = slider.getElement() instanceof Circle;
    Vector newPath = new Vector();
    for (int i = 0; i <= STEPS; i++) {
      // A circle slider goes from 0 to 2π and a line slider from A (0) to B (1); step 50 gives π/2
      // or 0.25.
      slider.position = circle ? 2 * Math.PI * i / STEPS : (double) i / STEPS;
      recalculate(board);
      // Positions where the point does not exist add no sample.
      if (point.exists())
        newPath.addElement(new TracePoint(new Coordinates(point.getUserX(), point.getUserY()),
            new Coordinates(point.getScreenX(), point.getScreenY()), slider.position));
    }
    slider.position = position;
    // Recalculating once more returns every dependent element to the state of the restored slider
    // position.
    recalculate(board);
    path = newPath;
  }

  /** Recalculates the elements after the slider, up to this curve. */
  public void recalculate(JBoardPane board) {
    Vector all = board.element.elements;
    // The walk starts at the slider's own index and stops at this curve or the list's end; a
    // slider not in the list gives index -1, so nothing is recalculated. Other trace curves are
    // skipped so their own sweeps do not run inside this one.
    for (int i = all.indexOf(slider); i >= 0 && i < all.size() && all.get(i) != this; i++) {
      Element e = (Element) all.get(i);
      if (!(e instanceof TraceCurve)) {
        e.calculate(true);
        e.calculate(board, true);
      }
    }
  }

  public void draw(Graphics2D g, JBoardPane board) {
    if (!exists() || !isVisible()) return;
    g.setStroke(board.setStroke(getStrokeWidth(), getDash()));
    g.setColor(isDraft() ? getDraftColor() : isMode() ? getLighting() : getStroke());
    for (int i = 1; i < path.size(); i++) {
      TracePoint a = (TracePoint) path.get(i - 1), b = (TracePoint) path.get(i);
      // Neighbouring samples that lie 200 or more screen pixels apart (summing x and y) are not
      // joined, so a jump in the curve is not bridged by a long line.
      if (Math.abs(a.getScreenX() - b.getScreenX()) + Math.abs(a.getScreenY() - b.getScreenY()) < 200)
        g.drawLine(a.getScreenX(), a.getScreenY(), b.getScreenX(), b.getScreenY());
    }
  }

  public double screenDistance(double x, double y) {
    // With an empty path the distance stays Double.MAX_VALUE, so the curve is never near.
    double d = Double.MAX_VALUE;
    for (int i = 0; i < path.size(); i++)
      d = Math.min(d, Math.hypot(((TracePoint) path.get(i)).getScreenX() - x, ((TracePoint) path.get(i)).getScreenY() - y));
    return d;
  }

  public String svg() {
    // The SVG polyline joins every sample, with no check for jumps.
    if (!exists() || !isVisible() || path.size() == 0) return "";
    String s = "<polyline fill=\"none\" style=\"stroke-width:" + getStrokeWidth() + "; stroke:" + rgb2svgrgb(getStroke()) + "\" points=\"";
    for (int i = 0; i < path.size(); i++)
      s += ((TracePoint) path.get(i)).getScreenX() + "," + ((TracePoint) path.get(i)).getScreenY() + " ";
    return s + "\" />\n";
  }

  public String writeData(String t) {
    if (xTerm != null)
      return t + "<x>" + JBoardPane.xml(xTerm) + "</x>\n" + t + "<y>" + JBoardPane.xml(yTerm) + "</y>\n" + t + "<from>" + from
          + "</from>\n" + t + "<to>" + to + "</to>";
    return t + "<point>" + point.getId() + "</point>\n" + t + "<slider>" + slider.getId() + "</slider>";
  }

  public boolean parse(JBoardPane board, String source) {
    try {
      String[] saved = splitSaved(source);
      // A non-empty x tag marks a parameter curve; otherwise the point and slider ids are read.
      if (!tag(saved[1], "x")[1].equals("")) {
        board.createParameterCurve(JBoardPane.unxml(tag(saved[1], "x")[1]), JBoardPane.unxml(tag(saved[1], "y")[1]),
            Double.parseDouble(tag(saved[1], "from")[1]), Double.parseDouble(tag(saved[1], "to")[1]), saved[0], false);
        ((Element) board.element.elements.lastElement()).parseProperties(board, saved[2]);
        return true;
      }
      Point p = (Point) board.element.searchLoadID(tag(saved[1], "point")[1]);
      Slider s = (Slider) board.element.searchLoadID(tag(saved[1], "slider")[1]);
      // When createTraceCurve returns null, loading this element fails.
      if (board.createTraceCurve(p, s, saved[0], false) == null) return false;
      ((Element) board.element.elements.lastElement()).parseProperties(board, saved[2]);
      return true;
    } catch (Exception ex) {
      return false;
    }
  }

  public String[] toI2G() {
    // A parameter curve has no slider and falls back to Element's export.
    if (slider == null) return super.toI2G();
    I2G i = slider.getElement() instanceof Circle
        ? I2G.locus_defined_by_point_on_circle(this, point, slider, (Circle) slider.getElement())
        : I2G.locus_defined_by_point_on_line(this, point, slider, (Line) slider.getElement());
    return i2g(i);
  }

  public String shortInfo() {
    return generateShort(Ralnolia.language.getString("tracecurve_short"));
  }
}
