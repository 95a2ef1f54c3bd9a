/*
 * Holds one construction and drives it: the create methods go through add, which names the element
 * and, unless a file is being read, marks the board unsaved and recalculates every element. A
 * mouse press is routed by the current mode, gathering picked inputs in selection until the tool
 * has enough of them, then builds the element; a drag moves points or the origin and is rolled
 * back when a condition fails. User and screen coordinates are converted through origin, unit and
 * zoom. write turns the board into tagged text that parse reads back, and undo and redo keep whole
 * such texts.
 */
package ralnolia;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.hartmath.lib.C;
import com.hartmath.lib.Scanner;

/**
 * One construction: its elements, coordinate system, settings and conditions, and what the mouse
 * does on it in each mode. The elements are painted on the JElementPane it holds.
 */
public class JBoardPane extends JPanel {

  public static int boardCounter = 0;

  public Ralnolia ralnolia;
  public JElementPane jep;
  public ElementSet element = new ElementSet();
  public Vector conditions = new Vector();
  /** Screen position of the user origin, pixels per user unit, and the zoom factor. */
  public Coordinates origin = new Coordinates(250, 200), unit = new Coordinates(50, 50), zoom = new Coordinates(1, 1);
  public Coordinates subGrid = new Coordinates(1, 1);
  /**
   * Each new board takes the next number from the shared counter, so boards are named board0,
   * board1 and so on; a board read from a file replaces the name.
   */
  public String internalName = "board" + boardCounter++;
  public int id;
  /** The running animation, or null. */
  public Thread motion;
  /** Screenshots for the slide show: image, title, width and height. */
  public Vector slideImage = new Vector();
  /**
   * Kept by the board without being read or written in the code shown here.
   */
  public Vector graphHistoryString = new Vector();
  public java.io.File backgroundFile;
  public String backgroundFileExtention = "";
  public String backImageFileName = "";
  /** The user coordinates of the board's top corners, kept up to date by calculateElements. */
  public Point TLPoint = new Point(), TRPoint = new Point();
  public JContentEdit ralnoliaEditDialog;
  public JDialog printDialog, graphDialog;

  private String title = "", info = "", author = "", comment = "";
  /**
   * loading is true only while parse runs, so add then neither marks the board unsaved nor
   * recalculates after every element read.
   */
  private boolean antiAlias = true, gridDash = false, cross = false, pointSnap = false, grid = false,
      coordinates = false, statusBar = true, set = false, saved = true, loading = false;
  private Color gridColor = new Color(200, 200, 230);
  private int modus = BoardEvent.MODE_MOVE;

  /** The inputs picked so far in the current mode. */
  public Vector selection = new Vector();
  /** The element being dragged and where the drag started (user coordinates). */
  public Element dragged;
  /**
   * dragStart holds the user coordinates of the press, dragOrigin the screen position of the
   * origin at that time.
   */
  public Coordinates dragStart, dragOrigin;
  /**
   * Alternates each moved point with its user coordinates at the press, as positions builds it.
   */
  public Vector dragBefore = new Vector();
  public java.awt.Rectangle zoomBox;
  /**
   * Both hold whole board texts from write; undo keeps at most the 50 newest.
   */
  public Vector undo = new Vector(), redo = new Vector();

  public JBoardPane() {
    this(null);
  }

  public JBoardPane(Ralnolia ralnolia) {
    this.ralnolia = ralnolia;
    setLayout(new BorderLayout());
    jep = new JElementPane(this);
    add("Center", jep);
    setBackground(Color.white);
    setSize(500, 400);
  }

  /**
   * A board read from a saved construction; the name becomes its internal name.
   */
  public JBoardPane(String name, String source, Ralnolia ralnolia) {
    this(ralnolia);
    internalName = name;
    // The layout and element pane are set up by the other constructor first, because parse also
    // fills values of jep.
    parse(source);
  }

  // ---- coordinates

  public void user2screen(Point p) {
    p.setScreen(user2screenX(p.getUserX()), user2screenY(p.getUserY()));
  }

  public double user2screenX(double x) {
    // E.g. origin 250, 50 pixels a unit and zoom 1: user x=2 is at screen x 350.
    return origin.getWidth() + x * unit.getWidth() * zoom.getWidth();
  }

  public double user2screenY(double y) {
    // Screen y grows downwards and user y upwards, hence the minus: user y=2 is at screen y
    // 200-100=100.
    return origin.getHeight() - y * unit.getHeight() * zoom.getHeight();
  }

  public double screen2userX(double x) {
    // The inverse of user2screenX: screen x 350 gives (350-250)/50 = 2 with the default settings.
    return (x - origin.getWidth()) / (unit.getWidth() * zoom.getWidth());
  }

  public double screen2userY(double y) {
    return (origin.getHeight() - y) / (unit.getHeight() * zoom.getHeight());
  }

  /** A screen length in user units along x. */
  public double svgX(int x) {
    // E.g. 10 pixels at 50 pixels a unit and zoom 1 are 0.2 user units.
    return x / (unit.getWidth() * zoom.getWidth());
  }

  public int round(double d) {
    return (int) Math.round(d);
  }

  public int round(int i) {
    // Lets a caller round an int or a double with the same call.
    return i;
  }

  public Stroke setStroke(int width, int dash) {
    // The dash and gap are both 2·dash+2 pixels long, so dash 1 gives 4 on and 4 off; dash 0 or
    // less gives a solid stroke.
    if (dash > 0)
      return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, new float[] { 2f * dash + 2, 2f * dash + 2 }, 0f);
    return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
  }

  public void drawName(Graphics2D g, String name, int x, int y, Color c, int layer, int size) {
    g.setColor(c);
    g.setFont(new Font("SansSerif", Font.PLAIN, size));
    new DrawText(name).draw(g, x, y, layer, size);
  }

  public Coordinates snap(double userX, double userY) {
    if (!pointSnap) return new Coordinates(userX, userY);
    // Rounds to the nearest multiple of the sub-grid: with steps of 0.5, x=1.3 gives round(2.6)=3,
    // so 1.5.
    return new Coordinates(Math.round(userX / subGrid.getWidth()) * subGrid.getWidth(),
        Math.round(userY / subGrid.getHeight()) * subGrid.getHeight());
  }

  // ---- creating elements

  /** Adds the element, names it when it has no name, and calculates the board. */
  public Element add(Element e, String base) {
    // The base is the kind's letter, such as "A" for points, which generateName turns into a free
    // name.
    if (e.getName() == null || e.getName().equals("")) e.setName(element.generateName(base));
    element.add(e);
    if (!loading) {
      setSaved(false);
      calculateElements();
    }
    return e;
  }

  public Point createPoint(double x, double y, String name, boolean nameDraw) {
    Point p = new Point(name, nameDraw ? 1 : 0, 0);
    p.setUser(x, y);
    return (Point) add(p, "A");
  }

  /** A line through a and b as the mode sets it: segment, ray, straight line or arrow. */
  public Line createLine(Point a, Point b, String name, boolean nameDraw) {
    // The mode picks the kind: an Arrow only in arrow mode; setFirst is true only for a straight
    // line, setLast for a straight line or a ray.
    Line l = modus == BoardEvent.MODE_ARROW ? new Arrow(name, nameDraw ? 1 : 0, a, b, 0) : new Line(name, nameDraw ? 1 : 0, a, b, 0);
    l.setFirst(modus == BoardEvent.MODE_LINE_STRAIGHT);
    l.setLast(modus == BoardEvent.MODE_LINE_STRAIGHT || modus == BoardEvent.MODE_LINE_RAY);
    return (Line) add(l, "a");
  }

  public Circle createCircle(Point m, Point p, String name, boolean nameDraw) {
    return (Circle) add(new Circle(name, nameDraw ? 1 : 0, m, p, 0), "k");
  }

  public Circle createCircle(Point m, Line radius, String name, boolean nameDraw) {
    return (Circle) add(new Circle(name, nameDraw ? 1 : 0, m, radius, 0), "k");
  }

  public Circle createCircle(Point m, double r, String name, boolean nameDraw) {
    return (Circle) add(new Circle(name, nameDraw ? 1 : 0, m, r, 0), "k");
  }

  public Arc createArc(Point m, Point p, Point a, String name, boolean nameDraw) {
    // The constructor takes the radius point before the midpoint.
    Arc arc = new Arc(name, nameDraw ? 1 : 0, p, m, a, 0);
    if (name.equals("")) arc.generateName(element);
    return (Arc) add(arc, "w");
  }

  public Intersection createIntersection(Element first, Element second, String name, boolean nameDraw) {
    // Type 0 for two lines, 2 for two circles, 1 for any other pair; a pair given circle first is
    // swapped so the line is first, as Intersection expects.
    int type = first instanceof Line && second instanceof Line ? 0 : first instanceof Circle && second instanceof Circle ? 2 : 1;
    if (type == 1 && first instanceof Circle) {
      Element t = first;
      first = second;
      second = t;
    }
    Intersection i = new Intersection(name, nameDraw ? 1 : 0, first, second, type, 0);
    add(i, "S");
    for (int j = 0; j < 2; j++)
      if (i.getIntersection()[j].getName().equals("")) i.getIntersection()[j].setName(element.generateName(i.getName() + "_"));
    return i;
  }

  /** A slider on a line or circle at the given position, or on a graph at the given x. */
  public Slider createSlider(Element on, double position, String name, boolean nameDraw) {
    Slider s;
    // On a graph the position is the slider's x value; on a line or circle it is stored as the
    // slider's position.
    if (on instanceof Graph) {
      s = new GraphSlider(name, nameDraw ? 1 : 0, on, 0);
      ((GraphSlider) s).setUser(position, 0);
    } else {
      s = new Slider(name, nameDraw ? 1 : 0, on, 0);
      s.position = position;
    }
    return (Slider) add(s, "A");
  }

  public Group createGroup(Vector points, String name, boolean nameDraw) {
    Group g = new Group(points, element.idCounter, 0);
    if (name.equals("")) g.generateName(element);
    else g.setName(name);
    return (Group) add(g, "G");
  }

  /**
   * Defines a "name(x)=term" input in the math engine and draws the term; a plain term is drawn
   * as it is. Returns null when the term is refused.
   */
  public Graph createGraph(String term, String name, boolean nameDraw) {
    // C.boardName is shared by all boards, so it is set to this board before any term is
    // evaluated.
    C.boardName = internalName;
    try {
      // A saved graph is read as its name and plain term: it is defined under its name again, so
      // the graphs after it that use it are read too. A renamed graph's name may be no function
      // name; it is then drawn without it.
      if (term.indexOf('=') < 0 && !name.equals(""))
        try {
          // A failing definition is ignored, and the term is still drawn as a plain term.
          C.GEV(new Scanner(name + "(x)=" + term, false).start());
        } catch (Throwable t) {
        }
      // A "=" at index 0 does not count as a definition. E.g. "f(x)=x^2" is defined in the engine,
      // named "f" when no name was given, and drawn as "x^2".
      if (term.indexOf('=') > 0) {
        C.GEV(new Scanner(term, false).start());
        if (name.equals("") && term.indexOf('(') > 0 && term.indexOf('(') < term.indexOf('=')) name = term.substring(0, term.indexOf('(')).trim();
        term = term.substring(term.indexOf('=') + 1);
      }
      // graphCounter is passed to the new graph and raised after it, so each graph gets a
      // different number.
      Graph g = new Graph(name, nameDraw ? 1 : 0, term, element.graphCounter, 0);
      if (name.equals("")) g.generateName(element);
      element.graphCounter++;
      return (Graph) add(g, "f");
    } catch (Throwable t) {
      // Any error from the engine or the graph makes the input refused.
      return null;
    }
  }

  public Composition createComposition(int type, Vector input, String name, boolean nameDraw) {
    Composition c = new Composition(name, nameDraw ? 1 : 0, type, input);
    add(c, "K");
    for (int i = 0; i < c.getElements().size(); i++) {
      Element e = (Element) c.getElements().get(i);
      // Unnamed results of the construction get names by kind: "A" for points, "a" for lines, "k"
      // for anything else.
      if (e.getName().equals("")) e.setName(element.generateName(e instanceof Point ? "A" : e instanceof Line ? "a" : "k"));
    }
    return c;
  }

  public Text createText(String text, double x, double y, Vector points, int kind, String name, boolean nameDraw) {
    return (Text) add(new Text(name, nameDraw ? 1 : 0, text, x, y, points, kind), "T");
  }

  public TraceCurve createTraceCurve(Point p, Slider s, String name, boolean nameDraw) {
    // Refuses a missing point or slider and a point that does not depend on the slider, since the
    // slider could not move it.
    if (p == null || s == null || !element.dependsOn(p, s)) return null;
    return (TraceCurve) add(new TraceCurve(name, nameDraw ? 1 : 0, p, s), "l");
  }

  /** The curve (x(t), y(t)) for t from a to b; throws when a term is refused. */
  public TraceCurve createParameterCurve(String x, String y, double a, double b, String name, boolean nameDraw) {
    TraceCurve c = new TraceCurve(name, nameDraw ? 1 : 0, x, y, a, b);
    // The curve is calculated before it is added so refused terms show as an empty path; the
    // exception is caught by the mouse handler, which reports the wrong input.
    c.calculate(this, true);
    if (c.path.size() == 0) throw new IllegalArgumentException(x + "; " + y);
    return (TraceCurve) add(c, "l");
  }

  /** The condition for the input, or null when the input is no valid condition. */
  public Condition createCondition(String input) {
    try {
      return new Condition(this, input);
    } catch (Throwable t) {
      return null;
    }
  }

  public void delete(Element e) {
    // The state before the removal goes on the undo stack, so the deletion can be undone.
    saveUndo();
    element.remove(e);
    setSaved(false);
    calculateElements();
  }

  // ---- calculation

  public void calculateElements() {
    TLPoint.setUser(screen2userX(0), screen2userY(0));
    // TLPoint and TRPoint are the user coordinates of the board's top-left and top-right corners;
    // the width of at least 1 keeps them apart while the board has no size yet.
    TRPoint.setUser(screen2userX(Math.max(getWidth(), 1)), screen2userY(0));
    Vector all = element.elements;
    // Trace curves are left out of the first pass and calculated after all other elements, then
    // every element stores its trace once all positions are new.
    for (int i = 0; i < all.size(); i++) {
      Element e = (Element) all.get(i);
      if (e instanceof TraceCurve) continue;
      e.calculate(true);
      e.calculate(this, true);
    }
    for (int i = 0; i < all.size(); i++)
      if (all.get(i) instanceof TraceCurve) ((Element) all.get(i)).calculate(this, true);
    for (int i = 0; i < all.size(); i++)
      ((Element) all.get(i)).storeTrace();
    repaint();
  }

  /** True when every condition holds (or none is set). */
  public boolean conditionsHold() {
    // Conditions are checked only while set is on; a condition that throws counts as false.
    if (!set) return true;
    for (int i = 0; i < conditions.size(); i++)
      try {
        if (!((Condition) conditions.get(i)).isTrue()) return false;
      } catch (Exception e) {
        return false;
      }
    return true;
  }

  // ---- picking

  /** Everything that can be picked: the elements, the points of intersections and the results of constructions. */
  public Vector pickable() {
    Vector v = new Vector();
    // The built-in elements at the start of the list are skipped.
    for (int i = ElementSet.BUILT_IN; i < element.elements.size(); i++)
      v.addAll(ElementSet.parts((Element) element.elements.get(i)));
    return v;
  }

  /** The element at the screen position: points come first, then texts, lines, circles and curves. */
  public Element pick(int x, int y, Class kind) {
    Vector v = pickable();
    // In visible mode hidden elements can be picked too, so they can be shown again.
    boolean hidden = modus == BoardEvent.MODE_VISIBLE;
    Element best = null;
    // Only hits closer than 6 pixels count. The first round looks only at points (half their pixel
    // distance) and texts (0), the second at lines, circles and curves, so a nearby point beats a
    // line under it. Groups score 5.5, so any line or curve closer than that wins over them. The
    // loop runs from the newest element and keeps the first of equal distances.
    double bestD = 6;
    for (int round = 0; round < 2 && best == null; round++)
      for (int i = v.size() - 1; i >= 0; i--) {
        Element e = (Element) v.get(i);
        if (!e.exists() || (!e.isVisible() && !hidden) || (kind != null && !kind.isInstance(e))) continue;
        double d = Double.MAX_VALUE;
        if (round == 0) {
          if (e instanceof Point && ((Point) e).isNear(x, y)) d = Math.hypot(((Point) e).getScreenX() - x, ((Point) e).getScreenY() - y) / 2;
          if (e instanceof Text && ((Text) e).isNear(x, y, jep.getGraphics())) d = 0;
        } else {
          if (e instanceof Line) d = ((Line) e).screenDistance(x, y, this);
          if (e instanceof Circle) d = ((Circle) e).screenDistance(x, y, this);
          if (e instanceof TraceCurve) d = ((TraceCurve) e).screenDistance(x, y);
          if (e instanceof Graph) d = graphDistance((Graph) e, x, y);
          if (e instanceof Group && x >= ((Group) e).getX() && x <= ((Group) e).getX() + ((Group) e).getWidth()
              && y >= ((Group) e).getY() && y <= ((Group) e).getY() + ((Group) e).getHeight()) d = 5.5;
        }
        if (d < bestD) {
          bestD = d;
          best = e;
        }
      }
    return best;
  }

  public double graphDistance(Graph g, int x, int y) {
    try {
      C.boardName = internalName;
      // The vertical pixel distance between the click and the graph at the click's x; a term that
      // cannot be evaluated there counts as infinitely far.
      return Math.abs(user2screenY(g.calculate(screen2userX(x))) - y);
    } catch (Throwable t) {
      return Double.MAX_VALUE;
    }
  }

  /** The point at the position, or a new free point there. */
  public Point pointAt(int x, int y) {
    Element e = pick(x, y, Point.class);
    if (e != null) return (Point) e;
    // A new point lands on the sub-grid when snapping is on.
    Coordinates c = snap(screen2userX(x), screen2userY(y));
    return createPoint(c.getWidth(), c.getHeight(), "", true);
  }

  /** Picks an input of the kind and keeps it; returns false when there is none there. */
  public boolean select(Element e) {
    // An already picked element is refused, so clicking the same input twice does not count it
    // twice.
    if (e == null || selection.contains(e)) return false;
    selection.addElement(e);
    e.setMode(true);
    return true;
  }

  public void clearSelection() {
    for (int i = 0; i < selection.size(); i++)
      ((Element) selection.get(i)).setMode(false);
    selection.removeAllElements();
  }

  // ---- the mouse

  public void mousePressed(int x, int y) {
    // The state before the press goes on the undo stack; saveUndo skips it when nothing changed
    // since the last entry.
    saveUndo();
    Element e;
    dragStart = new Coordinates(screen2userX(x), screen2userY(y));
    dragOrigin = new Coordinates(origin.getWidth(), origin.getHeight());
    switch (modus) {
    case BoardEvent.MODE_MOVE:
      dragged = pick(x, y, null);
      // Only movable elements can be dragged; with none, a drag in move mode pans the view
      // instead.
      if (dragged != null && !isMovable(dragged)) dragged = null;
      dragBefore = positions(dragged);
      break;
    case BoardEvent.MODE_ORIGIN:
      dragged = null;
      break;
    case BoardEvent.MODE_ZOOM_BOX:
      zoomBox = new java.awt.Rectangle(x, y, 0, 0);
      break;
    case BoardEvent.MODE_POINT:
      pointAt(x, y);
      break;
    case BoardEvent.MODE_CASPOINT:
      // The input is "x; y", prefilled with the click position; both parts are evaluated by the
      // math engine.
      String xy = JOptionPane.showInputDialog(this, Ralnolia.language.getString("MODE_CASPOINT") + " (x; y)", screen2userX(x) + "; " + screen2userY(y));
      if (xy != null && xy.indexOf(';') > 0)
        try {
          C.boardName = internalName;
          createPoint(value(xy.substring(0, xy.indexOf(';'))), value(xy.substring(xy.indexOf(';') + 1)), "", true);
        } catch (Throwable t) {
          JOptionPane.showMessageDialog(this, Ralnolia.language.getString("jboardpane_wrong_input"));
        }
      break;
    case BoardEvent.MODE_INTERSECTION:
      e = pick(x, y, null);
      // A repeated pick makes select return false, so the same line or circle cannot meet itself.
      if ((e instanceof Line || e instanceof Circle) && select(e) && selection.size() == 2) {
        createIntersection((Element) selection.get(0), (Element) selection.get(1), "", true);
        clearSelection();
      }
      break;
    case BoardEvent.MODE_SLIDER:
      e = pick(x, y, null);
      if (e instanceof Line || e instanceof Circle) {
        Slider s = createSlider(e, 0, "", true);
        // The slider is created at 0 and then moved to the click, and the board is recalculated
        // for its new place.
        s.setPosition(new Coordinates(screen2userX(x), screen2userY(y)));
        calculateElements();
      } else if (e instanceof Graph)
        createSlider(e, screen2userX(x), "", true);
      break;
    case BoardEvent.MODE_LINE_STRAIGHT:
    case BoardEvent.MODE_LINE_SEGMENT:
    case BoardEvent.MODE_LINE_RAY:
    case BoardEvent.MODE_ARROW:
    case BoardEvent.MODE_CIRCLE:
      // Two points are needed; the first is the start of the line or the circle's midpoint.
      if (select(pointAt(x, y)) && selection.size() == 2) {
        if (modus == BoardEvent.MODE_CIRCLE) createCircle((Point) selection.get(0), (Point) selection.get(1), "", true);
        else createLine((Point) selection.get(0), (Point) selection.get(1), "", true);
        clearSelection();
      }
      break;
    case BoardEvent.MODE_CIRCLE_RADIUS:
      // The first click picks or makes the midpoint, the second needs a line, which is given to
      // the circle as its radius input.
      if (selection.size() == 0) select(pointAt(x, y));
      else if ((e = pick(x, y, Line.class)) != null) {
        createCircle((Point) selection.get(0), (Line) e, "", true);
        clearSelection();
      }
      break;
    case BoardEvent.MODE_CIRCLE_CALC:
      Point m = pointAt(x, y);
      String r = JOptionPane.showInputDialog(this, Ralnolia.language.getString("jboardpane_radius"), "1");
      // Bad input is reported and no circle is made, but the midpoint placed by the click stays.
      try {
        if (r != null) createCircle(m, value(r), "", true);
      } catch (Throwable t) {
        JOptionPane.showMessageDialog(this, Ralnolia.language.getString("jboardpane_wrong_input"));
      }
      break;
    case BoardEvent.MODE_ARC:
    case BoardEvent.MODE_ANGLE:
      if (select(pointAt(x, y)) && selection.size() == 3) {
        // arc: midpoint, radius point, angle point; angle: first point, vertex, second point
        Point a = (Point) selection.get(0), b = (Point) selection.get(1), c = (Point) selection.get(2);
        Arc arc = modus == BoardEvent.MODE_ARC ? createArc(a, b, c, "", true) : createArc(b, a, c, "", true);
        if (modus == BoardEvent.MODE_ANGLE) arc.setFill(new Color(0, 255, 0, 50));
        clearSelection();
      }
      break;
    case BoardEvent.MODE_ARC_CALC:
      if (select(pointAt(x, y)) && selection.size() == 2) {
        Point mp = (Point) selection.get(0), rp = (Point) selection.get(1);
        String w = JOptionPane.showInputDialog(this, Ralnolia.language.getString("jboardpane_angle"), "90");
        try {
          if (w != null) {
            Coordinates c = new Coordinates(rp.getUserX() - mp.getUserX(), rp.getUserY() - mp.getUserY());
            // The radius point's offset from the midpoint is rotated by the entered angle in
            // degrees to place the third point of the arc.
            c.rotate(-Math.toRadians(value(w)));
            Point ap = createPoint(mp.getUserX() + c.getWidth(), mp.getUserY() + c.getHeight(), "", true);
            createArc(mp, rp, ap, "", true);
          }
        } catch (Throwable t) {
          JOptionPane.showMessageDialog(this, Ralnolia.language.getString("jboardpane_wrong_input"));
        }
        clearSelection();
      }
      break;
    case BoardEvent.MODE_POLYGON:
      Point q = pointAt(x, y);
      // Clicking the first point again once three or more are picked closes the polygon: for
      // points 0, 1, 2 it makes segments 0-1, 1-2 and 2-0. The mode is set to segment for that
      // loop because createLine reads it.
      if (selection.size() > 2 && q == selection.get(0)) {
        int old = modus;
        modus = BoardEvent.MODE_LINE_SEGMENT;
        for (int i = 0; i < selection.size(); i++)
          createLine((Point) selection.get(i), (Point) selection.get((i + 1) % selection.size()), "", false);
        modus = old;
        clearSelection();
      } else
        select(q);
      break;
    case BoardEvent.MODE_GRAPH:
      if (ralnolia != null) ralnolia.graphDialog(this);
      break;
    case BoardEvent.MODE_PARAMETERCURVE:
      String terms = JOptionPane.showInputDialog(this, Ralnolia.language.getString("jboardpane_parametercurve"), "cos(t); sin(t); 0; 2*pi");
      // Four parts are needed: x(t), y(t), start and end; any other number makes nothing.
      String[] part = terms == null ? new String[0] : terms.split(";");
      try {
        if (part.length == 4) createParameterCurve(part[0].trim(), part[1].trim(), value(part[2]), value(part[3]), "", false);
      } catch (Throwable t) {
        JOptionPane.showMessageDialog(this, Ralnolia.language.getString("jboardpane_wrong_input"));
      }
      break;
    case BoardEvent.MODE_TRACECURVE:
      if (selection.size() == 0) select(pick(x, y, Point.class));
      else if ((e = pick(x, y, Slider.class)) != null) {
        if (createTraceCurve((Point) selection.get(0), (Slider) e, "", true) == null)
          JOptionPane.showMessageDialog(this, Ralnolia.language.getString("jboardpane_no_locus"));
        clearSelection();
      }
      break;
    case BoardEvent.MODE_TEXT:
      String t = JOptionPane.showInputDialog(this, Ralnolia.language.getString("MODE_TEXT"), "");
      if (t != null && !t.equals("")) createText(t, screen2userX(x), screen2userY(y), new Vector(), Text.PLAIN, "", false);
      break;
    case BoardEvent.MODE_TEXT_ANGLE:
    case BoardEvent.MODE_TEXT_DISTANCE:
      // Angle texts take three points, distance texts two; the text sits 10 pixels right of and
      // below the second point, which is the vertex for an angle.
      if (select(pointAt(x, y)) && selection.size() == (modus == BoardEvent.MODE_TEXT_ANGLE ? 3 : 2)) {
        Point anchor = (Point) selection.get(1);
        createText(modus == BoardEvent.MODE_TEXT_ANGLE ? "\u03b1 =" : "d =", anchor.getUserX() + svgX(10), anchor.getUserY() - svgX(10),
            new Vector(selection), modus == BoardEvent.MODE_TEXT_ANGLE ? Text.ANGLE : Text.DISTANCE, "", false);
        clearSelection();
      }
      break;
    case BoardEvent.MODE_GROUP_ON:
      e = pick(x, y, Point.class);
      // A click with no point there finishes a group of two or more picked points; a click on a
      // picked point unpicks it, any other picks it.
      if (e == null && selection.size() > 1) {
        createGroup(new Vector(selection), "", false);
        clearSelection();
      } else if (e != null && selection.remove(e))
        e.setMode(false);
      else
        select(e);
      break;
    case BoardEvent.MODE_GROUP_OFF:
      e = pick(x, y, Group.class);
      if (e != null) delete(e);
      break;
    case BoardEvent.MODE_DELETE:
      e = pick(x, y, null);
      // Deleting a part, such as a point of an intersection, deletes the element that owns it.
      if (e != null) delete(owner(e));
      break;
    case BoardEvent.MODE_EDIT:
      e = pick(x, y, null);
      if (e != null && ralnolia != null) ralnolia.editDialog(this, e);
      break;
    case BoardEvent.MODE_RENAME:
      e = pick(x, y, null);
      if (e != null && ralnolia != null) ralnolia.rename(e);
      break;
    case BoardEvent.MODE_SHOWNAME:
    case BoardEvent.MODE_VISIBLE:
    case BoardEvent.MODE_DRAFT:
    case BoardEvent.MODE_SETTRACE:
      e = pick(x, y, null);
      if (e != null) {
        if (modus == BoardEvent.MODE_SHOWNAME) e.setNameDrawed(!e.isNameDrawed());
        if (modus == BoardEvent.MODE_VISIBLE) e.setVisible(!e.isVisible());
        if (modus == BoardEvent.MODE_DRAFT) e.setDraft(!e.isDraft());
        if (modus == BoardEvent.MODE_SETTRACE) e.setTrace(!e.isTrace());
        setSaved(false);
      }
      break;
    default:
      int need = compositionInputs(modus);
      if (need > 0) {
        boolean midpoint = modus == BoardEvent.MODE_COMPOSITION_MIDPOINT;
        // Every two-input construction except the mirror point may take a line, and a line is only
        // picked where no point is; it is taken only while no line is picked yet, or for the
        // midpoint only as the first input.
        boolean takesLine = need == 2 && modus != BoardEvent.MODE_COMPOSITION_MIRROR_POINT;
        Element line = takesLine && pick(x, y, Point.class) == null ? pick(x, y, Line.class) : null;
        if (line != null && (midpoint ? selection.size() == 0 : lines(selection) == 0)) e = line;
        else e = pointAt(x, y);
        // A midpoint given a line is complete with that single input. Inputs that fail rightInputs
        // are dropped without building anything.
        if (select(e) && (selection.size() == need || (midpoint && e instanceof Line))) {
          if (rightInputs(modus, selection)) createComposition(modus, new Vector(selection), "", true);
          clearSelection();
        }
      }
    }
    // Every press ends with a recalculation, whatever the mode did.
    calculateElements();
  }

  /** The numeric value of a term, such as "2*pi" or "sqrt(2)". */
  public double value(String term) {
    C.boardName = internalName;
    // A term that does not evaluate to a number throws here; each caller catches it and reports
    // wrong input.
    return ((com.hartmath.expression.HDouble) C.NEV(new Scanner(term.trim(), false).start())).value;
  }

  /** How many inputs a construction takes. */
  public static int compositionInputs(int type) {
    switch (type) {
    case BoardEvent.MODE_COMPOSITION_BISECTOR:
    case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE:
    case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE_CENTER:
    case BoardEvent.MODE_COMPOSITION_PARALLELOGRAM_POINT:
    case BoardEvent.MODE_COMPOSITION_SECTOR:
      return 3;
    case BoardEvent.MODE_COMPOSITION_ARROW_PARALLEL:
    case BoardEvent.MODE_COMPOSITION_MIDPOINT:
    case BoardEvent.MODE_COMPOSITION_MIRROR_LINE:
    case BoardEvent.MODE_COMPOSITION_MIRROR_POINT:
    case BoardEvent.MODE_COMPOSITION_NORMAL:
    case BoardEvent.MODE_COMPOSITION_PARALLEL:
    case BoardEvent.MODE_COMPOSITION_PERPENDICULAR:
    case BoardEvent.MODE_COMPOSITION_PERPENDICULAR_POINT:
      return 2;
    }
    return 0;
  }

  /** A construction on two inputs takes a point and a line, only the midpoint and mirror point take two points. */
  public static boolean rightInputs(int type, Vector input) {
    // E.g. the midpoint of [line] or of two points passes, three-input constructions need three
    // points, and parallel-to-arrow needs one line that is an Arrow.
    int lines = lines(input);
    if (type == BoardEvent.MODE_COMPOSITION_MIDPOINT && input.size() == 1) return lines == 1;
    if (compositionInputs(type) == 3) return lines == 0;
    if (type == BoardEvent.MODE_COMPOSITION_MIDPOINT || type == BoardEvent.MODE_COMPOSITION_MIRROR_POINT) return lines == 0;
    if (type == BoardEvent.MODE_COMPOSITION_ARROW_PARALLEL && lines == 1) return input.get(0) instanceof Arrow || input.get(1) instanceof Arrow;
    return lines == 1;
  }

  public static int lines(Vector input) {
    int lines = 0;
    for (int i = 0; i < input.size(); i++)
      if (input.get(i) instanceof Line) lines++;
    return lines;
  }

  public Element owner(Element e) {
    return element.owner(e);
  }

  public boolean isMovable(Element e) {
    if (e instanceof Text || e instanceof Slider) return true;
    // Texts and sliders always move; a point only when it is free or part of a group, is no
    // construction result, and is not part of another element.
    return e instanceof Point && (e.getParent() == null || e.getParent() instanceof Group) && !e.isComposition() && owner(e) == e;
  }

  /** The points that move with e, with their user coordinates. */
  public Vector positions(Element e) {
    Vector v = new Vector();
    if (e == null) return v;
    Vector points = new Vector();
    // A text is moved by its position point; when the element is in a group, all of the group's
    // points move with it, each listed once.
    points.addElement(e instanceof Text ? ((Text) e).position : e);
    for (int i = 0; i < element.group.size(); i++)
      if (((Group) element.group.get(i)).getGroup().contains(e)) points.addAll(((Group) element.group.get(i)).getGroup());
    for (int i = 0; i < points.size(); i++) {
      Point p = (Point) points.get(i);
      if (!v.contains(p)) {
        v.addElement(p);
        v.addElement(new Coordinates(p.getUserX(), p.getUserY()));
      }
    }
    return v;
  }

  public void mouseDragged(int x, int y) {
    double ux = screen2userX(x), uy = screen2userY(y);
    if (modus == BoardEvent.MODE_ZOOM_BOX && zoomBox != null) {
      zoomBox.setSize(x - zoomBox.x, y - zoomBox.y);
      repaint();
      return;
    }
    if (modus == BoardEvent.MODE_ORIGIN || (modus == BoardEvent.MODE_MOVE && dragged == null)) {
      // The origin shifts by the mouse's movement, so the user point under the mouse at the press
      // stays under it.
      origin.setSize(dragOrigin.getWidth() + (ux - dragStart.getWidth()) * unit.getWidth() * zoom.getWidth(),
          dragOrigin.getHeight() - (uy - dragStart.getHeight()) * unit.getHeight() * zoom.getHeight());
      dragOrigin = new Coordinates(origin.getWidth(), origin.getHeight());
      dragStart = new Coordinates(screen2userX(x), screen2userY(y));
      calculateElements();
      return;
    }
    if (modus != BoardEvent.MODE_MOVE) return;
    // Sliders follow the mouse themselves instead of being moved by the drag's offset.
    if (dragged instanceof GraphSlider) ((GraphSlider) dragged).setUser(ux, uy);
    else if (dragged instanceof Slider) ((Slider) dragged).setPosition(new Coordinates(ux, uy));
    else {
      Coordinates d = new Coordinates(ux - dragStart.getWidth(), uy - dragStart.getHeight());
      Coordinates first = (Coordinates) dragBefore.get(1);
      // Only the first point's target is snapped and the same offset moves every point, so a group
      // keeps its shape. E.g. with a sub-grid of 1, a point at (0.2, 0) dragged by 1 goes to 1.2,
      // snaps to 1, so everything moves by 0.8.
      Coordinates to = snap(first.getWidth() + d.getWidth(), first.getHeight() + d.getHeight());
      d = new Coordinates(to.getWidth() - first.getWidth(), to.getHeight() - first.getHeight());
      for (int i = 0; i < dragBefore.size(); i += 2) {
        Coordinates c = (Coordinates) dragBefore.get(i + 1);
        ((Point) dragBefore.get(i)).setUser(c.getWidth() + d.getWidth(), c.getHeight() + d.getHeight());
      }
    }
    dragged.setChanged(true);
    calculateElements();
    // When a condition fails, all points go back to where they were at the press, not to the last
    // position that passed.
    if (!conditionsHold()) {
      undoMove();
      calculateElements();
    }
    setSaved(false);
  }

  /** Puts the dragged points back where the drag started. */
  public void undoMove() {
    for (int i = 0; i < dragBefore.size(); i += 2)
      ((Point) dragBefore.get(i)).setUser((Coordinates) dragBefore.get(i + 1));
  }

  public void mouseReleased(int x, int y) {
    if (modus == BoardEvent.MODE_ZOOM_BOX && zoomBox != null) {
      java.awt.Rectangle r = zoomBox;
      // setFrameFromDiagonal gives a positive size when the box was dragged up or left; boxes of 5
      // pixels or less are ignored.
      r.setFrameFromDiagonal(r.x, r.y, x, y);
      if (r.width > 5 && r.height > 5) {
        double cx = screen2userX(r.getCenterX()), cy = screen2userY(r.getCenterY());
        // The smaller ratio keeps the whole box visible: a 100×50 box on a 500×400 board gives
        // min(5, 8) = 5.
        double f = Math.min(getWidth() / r.getWidth(), getHeight() / r.getHeight());
        zoom.setSize(zoom.getWidth() * f, zoom.getHeight() * f);
        centerOn(cx, cy);
      }
      zoomBox = null;
      calculateElements();
    }
    dragged = null;
  }

  // ---- view

  public void zoom(double factor) {
    // The user point at the middle of the board stays there while the zoom changes.
    double cx = screen2userX(getWidth() / 2.0), cy = screen2userY(getHeight() / 2.0);
    zoom.setSize(zoom.getWidth() * factor, zoom.getHeight() * factor);
    centerOn(cx, cy);
    calculateElements();
  }

  /** Moves the origin so that the user point (x, y) is at the middle of the board. */
  public void centerOn(double x, double y) {
    // Solves the user-to-screen formulas for the origin so that (x, y) maps to half the width and
    // height.
    origin.setSize(getWidth() / 2.0 - x * unit.getWidth() * zoom.getWidth(), getHeight() / 2.0 + y * unit.getHeight() * zoom.getHeight());
  }

  public void zoom100() {
    zoom.setSize(1, 1);
    calculateElements();
  }

  /** Zooms so that all points are seen. */
  public void zoomAll() {
    double x0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y0 = Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
    Vector v = pickable();
    for (int i = 0; i < v.size(); i++)
      if (v.get(i) instanceof Point && ((Point) v.get(i)).exists() && ((Point) v.get(i)).isVisible()) {
        Point p = (Point) v.get(i);
        x0 = Math.min(x0, p.getUserX());
        x1 = Math.max(x1, p.getUserX());
        y0 = Math.min(y0, p.getUserY());
        y1 = Math.max(y1, p.getUserY());
      }
    // With no visible point, x0 is still larger than x1 and nothing changes.
    if (x0 > x1) return;
    double w = Math.max(x1 - x0, 1), h = Math.max(y1 - y0, 1);
    // Extents are at least one unit, and 0.8 leaves a margin. E.g. points spanning 4×2 units at 50
    // pixels a unit on a 500×400 board: min(2.5, 4)·0.8 = 2; this sets the zoom outright instead
    // of multiplying it.
    double f = 0.8 * Math.min(getWidth() / (w * unit.getWidth()), getHeight() / (h * unit.getHeight()));
    zoom.setSize(f, f);
    centerOn((x0 + x1) / 2, (y0 + y1) / 2);
    calculateElements();
  }

  /** Runs the sliders until stopAnimation. */
  public void startAnimation() {
    // Only one animation runs at a time; the loop stops once motion no longer refers to this
    // thread.
    if (motion != null) return;
    motion = new Thread() {
      public void run() {
        while (motion == this) {
          for (int i = 0; i < element.elements.size(); i++) {
            Object o = element.elements.get(i);
            if (o instanceof Slider) ((Slider) o).run();
          }
          // The sliders step on the animation thread, but recalculation and repainting are handed
          // to the Swing event thread, about every 50 milliseconds.
          javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              calculateElements();
            }
          });
          try {
            Thread.sleep(50);
          } catch (InterruptedException e) {
            return;
          }
        }
      }
    };
    motion.start();
  }

  public void stopAnimation() {
    Thread t = motion;
    // The field is cleared before the interrupt, so the loop also ends when the interrupt does not
    // arrive during sleep.
    motion = null;
    if (t != null) t.interrupt();
  }

  public void clearTrace() {
    for (int i = 0; i < element.elements.size(); i++)
      ((Element) element.elements.get(i)).clearTrace();
    repaint();
  }

  // ---- undo

  public void saveUndo() {
    String now = write();
    // Only a state different from the newest entry is kept, and keeping one empties redo; beyond
    // 50 entries the oldest are dropped.
    if (undo.size() == 0 || !undo.lastElement().equals(now)) {
      undo.addElement(now);
      redo.removeAllElements();
    }
    while (undo.size() > 50) undo.remove(0);
  }

  public void undo() {
    String now = write();
    while (undo.size() > 0 && undo.lastElement().equals(now)) undo.remove(undo.size() - 1);
    if (undo.size() == 0) return;
    redo.addElement(now);
    restore((String) undo.remove(undo.size() - 1));
  }

  public void redo() {
    if (redo.size() == 0) return;
    undo.addElement(write());
    restore((String) redo.remove(redo.size() - 1));
  }

  public void restore(String source) {
    // A fresh element set is filled from the stored text; parse also resets the settings and the
    // conditions.
    element = new ElementSet();
    clearSelection();
    parse(source);
    setSaved(false);
  }

  // ---- the file

  /** The board as the saved file holds it. */
  public String write() {
    String s = "<board>\n";
    s += "\t<title>" + xml(title) + "</title>\n\t<info>" + xml(info) + "</info>\n\t<author>" + xml(author) + "</author>\n";
    s += "\t<comment>" + xml(comment) + "</comment>\n";
    s += "\t<origin>" + origin.getWidth() + "," + origin.getHeight() + "</origin>\n\t<unit>" + unit.getWidth() + "," + unit.getHeight()
        + "</unit>\n\t<zoom>" + zoom.getWidth() + "," + zoom.getHeight() + "</zoom>\n";
    s += "\t<subgrid>" + subGrid.getWidth() + "," + subGrid.getHeight() + "</subgrid>\n";
    s += "\t<settings>" + grid + "," + gridDash + "," + cross + "," + pointSnap + "," + coordinates + "," + antiAlias + "," + set
        + "</settings>\n";
    s += "\t<gridcolor>" + Element.color2string(gridColor) + "</gridcolor>\n\t<background>" + Element.color2string(getBackground())
        + "</background>\n";
    // A background file's path is saved only when no image name was set.
    String image = backImageFileName.equals("") && backgroundFile != null ? backgroundFile.getPath() : backImageFileName;
    if (jep.backImage != null)
      s += "\t<backimage>" + xml(image) + "</backimage>\n\t<imagecoord>" + jep.imageCoord.getWidth() + ","
          + jep.imageCoord.getHeight() + "</imagecoord>\n\t<imagesize>" + jep.imageSize.getWidth() + "," + jep.imageSize.getHeight()
          + "</imagesize>\n";
    s += "\t<elements>\n";
    // Built-in elements are not saved, just as pickable skips them.
    for (int i = ElementSet.BUILT_IN; i < element.elements.size(); i++)
      s += ((Element) element.elements.get(i)).write("\t\t");
    s += "\t</elements>\n";
    for (int i = 0; i < conditions.size(); i++)
      s += "\t<condition>" + xml(conditions.get(i).toString()) + "</condition>\n";
    return s + "</board>\n";
  }

  public static String xml(String s) {
    // "&" is escaped first so the other entities are not escaped twice, and unxml turns it back
    // last; "a<b" becomes "a&lt;b" and back.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  public static String unxml(String s) {
    return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
  }

  public static String value(String source, String tag) {
    int a = source.indexOf("<" + tag + ">"), b = source.indexOf("</" + tag + ">", a + 1);
    // Returns the trimmed text of the first such tag, or "" when either tag is missing.
    return a < 0 || b < 0 ? "" : source.substring(a + tag.length() + 2, b).trim();
  }

  public static Coordinates pair(String s, Coordinates c) {
    // Without a comma after the first character, as for an empty tag, c keeps its value.
    if (s.indexOf(',') > 0) c.setSize(Double.parseDouble(s.substring(0, s.indexOf(','))), Double.parseDouble(s.substring(s.indexOf(',') + 1)));
    return c;
  }

  /**
   * Reads one saved board (the text of its board tag) into this board. Elements are read in file
   * order; one that cannot be read is left out.
   */
  public void parse(String source) {
    if (source == null) return;
    loading = true;
    try {
      title = unxml(value(source, "title"));
      info = unxml(value(source, "info"));
      author = unxml(value(source, "author"));
      comment = unxml(value(source, "comment"));
      pair(value(source, "origin"), origin);
      pair(value(source, "unit"), unit);
      pair(value(source, "zoom"), zoom);
      pair(value(source, "subgrid"), subGrid);
      String[] st = value(source, "settings").split(",");
      // Settings are taken only when all seven are there, in the order write puts them.
      if (st.length == 7) {
        grid = Boolean.parseBoolean(st[0]);
        gridDash = Boolean.parseBoolean(st[1]);
        cross = Boolean.parseBoolean(st[2]);
        pointSnap = Boolean.parseBoolean(st[3]);
        coordinates = Boolean.parseBoolean(st[4]);
        antiAlias = Boolean.parseBoolean(st[5]);
        set = Boolean.parseBoolean(st[6]);
      }
      if (!value(source, "gridcolor").equals("")) gridColor = Element.string2color(value(source, "gridcolor"));
      if (!value(source, "background").equals("")) setBackground(Element.string2color(value(source, "background")));
      backImageFileName = unxml(value(source, "backimage"));
      if (!backImageFileName.equals("") && ralnolia != null) ralnolia.loadBackImage(this);
      pair(value(source, "imagecoord"), jep.imageCoord);
      pair(value(source, "imagesize"), jep.imageSize);
      String elements = value(source, "elements");
      while (elements.indexOf('<') >= 0) {
        int a = elements.indexOf('<');
        // The tag name is the text up to the next ">"; the element's text runs to its closing tag,
        // and the rest of the list continues after that.
        String type = elements.substring(a + 1, elements.indexOf('>', a));
        int b = elements.indexOf("</" + type + ">", a);
        if (b < 0) break;
        String inner = elements.substring(elements.indexOf('>', a) + 1, b);
        elements = elements.substring(b + type.length() + 3);
        Element e = prototype(type);
        // Unknown kinds are skipped, and a missing closing tag ends the list.
        if (e != null) e.parse(this, inner);
      }
      conditions.removeAllElements();
      // Each pass reads the first condition left in c, then cuts c after its closing tag; refused
      // conditions are left out.
      for (String c = source; c.indexOf("<condition>") >= 0; c = c.substring(c.indexOf("</condition>") + 12)) {
        Condition cond = createCondition(unxml(value(c, "condition")));
        if (cond != null) conditions.addElement(cond);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Any error in reading is caught above, so loading is always reset and the board recalculated.
    loading = false;
    calculateElements();
  }

  /** An empty element of the saved kind, whose parse reads it. */
  public static Element prototype(String type) {
    String[] types = { "point", "line", "arrow", "circle", "arc", "intersection", "slider", "composition", "graph", "group", "text", "tracecurve" };
    // New instances on each call, so every read element gets its own prototype.
    Element[] kinds = { new Point(), new Line(), new Arrow(), new Circle(), new Arc(), new Intersection(), new Slider(), new Composition(),
        new Graph(), new Group(), new Text(), new TraceCurve() };
    for (int i = 0; i < types.length; i++)
      if (types[i].equals(type)) return kinds[i];
    return null;
  }

  /**
   * The board as HTML text: title, info and author, then each element's description. Hidden ones
   * are left out unless all is set; with html each element becomes a list item.
   */
  public String description(boolean all, boolean html) {
    // The title heading appears only with html; each element is a list item either way.
    String s = html ? "<h3>" + xml(title) + "</h3>\n" : "";
    s += xml(info) + (author.equals("") ? "" : " (" + xml(author) + ")") + "\n<ul>\n";
    for (int i = ElementSet.BUILT_IN; i < element.elements.size(); i++) {
      Element e = (Element) element.elements.get(i);
      if (all || e.isVisible())
        try {
          s += "<li>" + e.description() + "</li>\n";
        } catch (Exception ex) {
          // An element whose description fails is listed by its name.
          s += "<li>" + xml(e.getName()) + "</li>\n";
        }
    }
    return s + "</ul>\n";
  }

  // ---- settings

  public Coordinates getOrigin() { return origin; }
  public JElementPane getJep() { return jep; }
  public int getModus() { return modus; }

  public void setModus(int modus) {
    this.modus = modus;
    // Picked inputs and a zoom box from the previous tool are dropped, so the new tool starts with
    // no inputs.
    clearSelection();
    stopZoomBox();
    repaint();
  }

  public void stopZoomBox() {
    zoomBox = null;
  }

  public boolean isSaved() { return saved; }

  public void setSaved(boolean saved) {
    this.saved = saved;
  }

  public String getTitle() { return title; }
  public void setTitle(String title) { this.title = title; }
  public String getInfo() { return info; }
  public void setInfo(String info) { this.info = info; }
  public String getAuthor() { return author; }
  public void setAuthor(String author) { this.author = author; }
  public String getComment() { return comment; }
  public void setComment(String comment) { this.comment = comment; }
  public Coordinates getSubGrid() { return subGrid; }
  public void setSubGrid(Coordinates subGrid) { this.subGrid = subGrid; }
  public boolean isGridDash() { return gridDash; }
  public void setGridDash(boolean gridDash) { this.gridDash = gridDash; }
  public Color getGridColor() { return gridColor; }
  public void setGridColor(Color gridColor) { this.gridColor = gridColor; }
  public boolean isCross() { return cross; }
  public void setCross(boolean cross) { this.cross = cross; }
  public boolean isPointSnap() { return pointSnap; }
  public void setPointSnap(boolean pointSnap) { this.pointSnap = pointSnap; }
  public boolean isGrid() { return grid; }
  public void setGrid(boolean grid) { this.grid = grid; }
  public boolean isCoordinates() { return coordinates; }
  /**
   * The only setter here that recalculates the board right away.
   */
  public void setCoordinates(boolean coordinates) { this.coordinates = coordinates; calculateElements(); }
  public boolean isSet() { return set; }
  public void setSet(boolean set) { this.set = set; }
  public boolean isAntiAlias() { return antiAlias; }
  public void setAntiAlias(boolean antiAlias) { this.antiAlias = antiAlias; }
  public boolean isStatusBar() { return statusBar; }

  public void setBackImageFileName(String name) {
    backImageFileName = name;
  }

  public JDialog getRalnoliaPrintDialog() { return printDialog; }
  public JDialog getRalnoliaGraphDialog() { return graphDialog; }
}
