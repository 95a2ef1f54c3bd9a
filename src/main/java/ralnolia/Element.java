/*
 * The base of every object on a board: its name, colours, line style and state flags, the
 * tagged text it is saved as, the placeholder texts of its descriptions and its trace.
 */
package ralnolia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.lang.reflect.Method;
import java.util.Vector;

public class Element {

  public Point M, P, R;
  public Line radius, k, l;
  public int area = 5;
  public String name = "";
  public Color label = Color.black;
  public Color stroke = Color.black;
  public Color fill = new Color(0, 0, 0, 0);
  public Color lighting = Color.cyan;
  public Color draftColor = Color.lightGray;
  public int strokeWidth = 1;
  public int dash = 0;
  public boolean changed = true;
  public String typeString = "element";
  public Vector dataVector = new Vector();
  public Coordinates user = new Coordinates();
  public Element e;

  private int id;
  private String loadID = "";
  private String elementName = "";
  private String nameText;
  private boolean visible = true, draft, mode, nameDrawed, textName, active, composition, traceElements;
  private boolean trace;
  Vector tracePositions = new Vector();
  private Element parent;

  public Element() {
  }

  public Element(String name, int nameDraw, int id) {
    this.name = name;
    this.nameDrawed = nameDraw == 1;
  }

  // ---- state

  public boolean exists() {
    Vector d = data();
    for (int i = 0; d != null && i < d.size(); i++)
      if (d.get(i) instanceof Element && !((Element) d.get(i)).exists())
        return false;
    return true;
  }

  /** The elements this one is built on. */
  public Vector data() {
    return new Vector();
  }

  public void calculate(boolean lastStep) {
    calculateChanged(lastStep);
  }

  public void calculate(JBoardPane board, boolean lastStep) {
    calculate(lastStep);
  }

  public void calculateChanged(boolean lastStep) {
    if (lastStep || changed) {
      changed = true;
      return;
    }
    Vector d = data();
    for (int i = 0; d != null && i < d.size(); i++)
      if (d.get(i) instanceof Element && ((Element) d.get(i)).isChanged())
        changed = true;
  }

  public boolean isChanged() { return changed; }
  public void setChanged(boolean changed) { this.changed = changed; }
  public boolean isVisible() { return visible; }
  public void setVisible(boolean visible) { this.visible = visible; }
  public boolean isDraft() { return draft; }
  public void setDraft(boolean draft) { this.draft = draft; }
  public boolean isMode() { return mode; }
  public void setMode(boolean mode) { this.mode = mode; }
  public boolean isActive() { return active; }
  public void setActive(boolean active) { this.active = active; }
  public boolean isComposition() { return composition; }
  public void setComposition(boolean composition) { this.composition = composition; }
  public boolean isNameDrawed() { return nameDrawed; }
  public void setNameDrawed(boolean nameDrawed) { this.nameDrawed = nameDrawed; }
  public boolean isTextName() { return textName; }
  public String getNameText() { return nameText; }
  public boolean isTrace() { return trace; }

  public void setTrace(boolean trace) {
    this.trace = trace;
    if (!trace)
      tracePositions.clear();
  }

  public void clearTrace() {
    tracePositions.clear();
  }

  /** Set while a function term is read, so the names it uses are taken as its data. */
  public void setTraceRalnoLiaElements(boolean traceElements) {
    this.traceElements = traceElements;
  }

  // ---- names and ids

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public void setElementName(String elementName) { this.elementName = elementName; }
  public String getElementName() { return elementName; }
  public int getId() { return id; }
  public void setId(int id) { this.id = id; }
  public String getLoadID() { return loadID; }
  public void setLoadID(String loadID) { this.loadID = loadID; }
  public Element getParent() { return parent; }
  public void setParent(Element parent) { this.parent = parent; }

  public Element searchLoadID(String loadID) {
    return null;
  }

  public Element searchName(String name) {
    return null;
  }

  /** The names under which the element and the points it owns can be found. */
  public Vector vectorName() {
    Vector v = new Vector();
    v.addElement(getName());
    return v;
  }

  // ---- look

  public Point getM() { return M; }
  public Point getP() { return P; }
  public int getArea() { return area; }
  public Color getStroke() { return stroke; }
  public void setStroke(Color stroke) { this.stroke = stroke; }
  public Color getFill() { return fill; }
  public void setFill(Color fill) { this.fill = fill; }
  public Color getLabel() { return label; }
  public void setLabel(Color label) { this.label = label; }
  public Color getLighting() { return lighting; }
  public Color getDraftColor() { return draftColor; }
  public int getStrokeWidth() { return strokeWidth; }
  public void setStrokeWidth(int strokeWidth) { this.strokeWidth = strokeWidth; }
  public int getDash() { return dash; }
  public void setDash(int dash) { this.dash = dash; }

  public double getUserX() { return user.getWidth(); }

  public void user2sphere() {
  }

  /** The point of the circle around M through P that is nearest to c. */
  public Coordinates user2circle(Coordinates c) {
    double r = getM().userDistance(getP());
    double dx = c.getWidth() - getM().getUserX(), dy = c.getHeight() - getM().getUserY();
    double d = Math.sqrt(dx * dx + dy * dy);
    if (d == 0)
      return new Coordinates(getM().getUserX() + r, getM().getUserY());
    return new Coordinates(getM().getUserX() + dx * r / d, getM().getUserY() + dy * r / d);
  }

  // ---- drawing

  public void draw(Graphics2D g, JBoardPane board) {
  }

  /** Keeps the present position when the trace is on; called after each calculation. */
  public void storeTrace() {
    if (trace && exists()) {
      Element copy = traceCopy();
      if (copy != null)
        tracePositions.addElement(copy);
    }
  }

  /** A fixed copy of the element for the trace, or null when it leaves none. */
  public Element traceCopy() {
    return null;
  }

  public void drawTrace(Graphics2D g, JBoardPane board) {
    for (int i = 0; i < tracePositions.size(); i++) {
      Element t = (Element) tracePositions.get(i);
      t.stroke = new Color(stroke.getRed(), stroke.getGreen(), stroke.getBlue(), 90);
      t.fill = new Color(0, 0, 0, 0);
      t.nameDrawed = false;
      t.calculate(board, true);
      t.draw(g, board);
    }
  }

  public String rgb2svgrgb(Color c) {
    return "rgb(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")";
  }

  public String generateSVGName(String name, int size) {
    return name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  public String svg() {
    return "";
  }

  // ---- texts

  public String shortInfo() {
    return generateShort(getElementName() + " {Name}");
  }

  public String description() {
    return generateDesc(getElementName() + " <b>{Name}</b>");
  }

  /** Replaces each {Getter} or {Getter#n} by the name of the element that getGetter gives. */
  public String generateShort(String text) {
    StringBuffer out = new StringBuffer();
    int start;
    while ((start = text.indexOf('{')) >= 0 && text.indexOf('}', start) > 0) {
      int end = text.indexOf('}', start);
      out.append(text.substring(0, start));
      String key = text.substring(start + 1, end);
      String arg = null;
      if (key.indexOf('#') >= 0) {
        arg = key.substring(key.indexOf('#') + 1);
        key = key.substring(0, key.indexOf('#'));
      }
      try {
        Object o;
        if (arg == null) {
          Method m = getClass().getMethod("get" + key);
          o = m.invoke(this);
        } else
          o = getClass().getMethod("get" + key, String.class).invoke(this, arg);
        out.append(o instanceof Element ? ((Element) o).getName() : String.valueOf(o));
      } catch (Exception ex) {
        out.append("?");
      }
      text = text.substring(end + 1);
    }
    return out.append(text).toString();
  }

  public String generateDesc(String text) {
    return generateShort(text);
  }

  // ---- saved file

  /**
   * Cuts the first &lt;name&gt;...&lt;/name&gt; out of s; returns the rest and the trimmed
   * content, or s and "" when there is no such tag.
   */
  public String[] tag(String s, String name) {
    int a = s.indexOf("<" + name + ">");
    int b = a < 0 ? -1 : s.indexOf("</" + name + ">", a);
    if (a < 0 || b < 0)
      return new String[] { s, "" };
    String value = s.substring(a + name.length() + 2, b);
    return new String[] { s.substring(0, a) + s.substring(b + name.length() + 3), value.trim() };
  }

  /** The name, the data and the remaining properties of one saved element. */
  public String[] splitSaved(String source) {
    String[] name = tag(source, "name");
    String[] data = tag(name[0], "data");
    return new String[] { name[1], data[1], data[0] };
  }

  /** The element and constraint parts of an i2g description, as toI2G returns them. */
  static String[] i2g(I2G i) {
    return new String[] { i.getElement(), i.getConstraint() };
  }

  /** The whole element as saved: its tag around name, id, data and properties. */
  public String write(String t) {
    return t + "<" + typeString + ">\n" + t + "\t<name>" + getName() + "</name>\n" + t + "\t<id>" + getId()
        + "</id>\n" + t + "\t<data>\n" + writeData(t + "\t\t") + "\n" + t + "\t</data>\n"
        + writeProperties(t + "\t") + t + "</" + typeString + ">\n";
  }

  public String writeData(String t) {
    return "";
  }

  public String writeProperties(String t) {
    return t + "<visible>" + isVisible() + "</visible>\n" + t + "<draft>" + isDraft() + "</draft>\n" + t
        + "<namedraw>" + isNameDrawed() + "</namedraw>\n" + t + "<trace>" + isTrace() + "</trace>\n" + t
        + "<stroke>" + color2string(stroke) + "</stroke>\n" + t + "<fill>" + color2string(fill) + "</fill>\n" + t
        + "<label>" + color2string(label) + "</label>\n" + t + "<strokewidth>" + strokeWidth
        + "</strokewidth>\n" + t + "<dash>" + dash + "</dash>\n";
  }

  public String parseProperties(String info) {
    String[] v;
    v = tag(info, "visible");
    if (!v[1].equals("")) setVisible(Boolean.parseBoolean(v[1]));
    v = tag(v[0], "draft");
    if (!v[1].equals("")) setDraft(Boolean.parseBoolean(v[1]));
    v = tag(v[0], "namedraw");
    if (!v[1].equals("")) setNameDrawed(Boolean.parseBoolean(v[1]));
    v = tag(v[0], "trace");
    if (!v[1].equals("")) setTrace(Boolean.parseBoolean(v[1]));
    v = tag(v[0], "stroke");
    if (!v[1].equals("")) stroke = string2color(v[1]);
    v = tag(v[0], "fill");
    if (!v[1].equals("")) fill = string2color(v[1]);
    v = tag(v[0], "label");
    if (!v[1].equals("")) label = string2color(v[1]);
    v = tag(v[0], "strokewidth");
    if (!v[1].equals("")) strokeWidth = Integer.parseInt(v[1]);
    v = tag(v[0], "dash");
    if (!v[1].equals("")) dash = Integer.parseInt(v[1]);
    return v[0];
  }

  /** Also takes the saved id, by which later elements of the file find this one. */
  public String parseProperties(JBoardPane board, String info) {
    String[] v = tag(info, "id");
    if (!v[1].equals(""))
      setLoadID(v[1]);
    return parseProperties(v[0]);
  }

  /** Reads one saved element into the board; false when it cannot be built. */
  public boolean parse(JBoardPane board, String source) {
    return false;
  }

  public String[] toI2G() {
    return new String[] { "", "" };
  }

  static String color2string(Color c) {
    return c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + c.getAlpha();
  }

  static Color string2color(String s) {
    String[] p = s.split(",");
    return new Color(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()),
        p.length > 3 ? Integer.parseInt(p[3].trim()) : 255);
  }

  static BasicStroke basicStroke(int width, int dash) {
    if (dash <= 0)
      return new BasicStroke(width);
    return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { dash, dash }, 0);
  }
}
