package ralnolia;

import java.util.Vector;

/**
 * All elements of one board in the order they were made, which is the order they are calculated,
 * drawn and saved in, plus lists by kind. The first five elements are the coordinate system (origin,
 * the unit points on both axes and the two axes); they are neither saved nor exported.
 */
public class ElementSet {

  public static final int BUILT_IN = 5;

  public Vector elements = new Vector();
  public Vector point = new Vector();
  public Vector line = new Vector();
  public Vector circle = new Vector();
  public Vector graph = new Vector();
  public Vector group = new Vector();
  public Vector text = new Vector();

  public int graphCounter = 0;
  public int nameCounterArc = 1;
  public int nameCounterGroup = 1;
  public int nameCounterGraph = 1;
  public int idCounter = 0;

  public ElementSet() {
    Point o = new Point("O", 0, 0), x = new Point("X", 0, 0), y = new Point("Y", 0, 0);
    x.setUser(1, 0);
    y.setUser(0, 1);
    Line xAxis = new Line("x", 0, o, x, 0), yAxis = new Line("y", 0, o, y, 0);
    xAxis.setFirst(true);
    xAxis.setLast(true);
    yAxis.setFirst(true);
    yAxis.setLast(true);
    Element[] system = { o, x, y, xAxis, yAxis };
    for (int i = 0; i < system.length; i++) {
      system[i].setVisible(false);
      system[i].setDraft(true);
      system[i].setLoadID(system[i].getName());
      add(system[i]);
    }
  }

  /**
   * Adds the element with the next id, and numbers the points of an intersection and the
   * results of a construction too, since other elements refer to them by id.
   */
  public void add(Element e) {
    number(e);
    elements.addElement(e);
    kindOf(e).addElement(e);
    Vector parts = parts(e);
    for (int i = 0; i < parts.size(); i++)
      if (parts.get(i) != e) number((Element) parts.get(i));
  }

  /** What of e can be picked and referred to: the points of an intersection, the results of a construction, else e itself. */
  public static Vector parts(Element e) {
    Vector v = new Vector();
    if (e instanceof Composition) v.addAll(((Composition) e).getElements());
    else if (e instanceof Intersection) {
      v.addElement(((Intersection) e).getA());
      v.addElement(((Intersection) e).getB());
    } else
      v.addElement(e);
    return v;
  }

  /** Gives the element the next id, and that as its load ID unless a file gave one. */
  public void number(Element e) {
    e.setId(idCounter++);
    if (e.getLoadID() == null || e.getLoadID().equals("")) e.setLoadID("" + e.getId());
  }

  public Vector kindOf(Element e) {
    if (e instanceof Point) return point;
    if (e instanceof Line) return line;
    if (e instanceof Circle) return circle;
    if (e instanceof Graph) return graph;
    if (e instanceof Group) return group;
    return text;
  }

  /**
   * Removes the element and every element built on it.
   */
  public void remove(Element e) {
    if (elements.indexOf(e) < BUILT_IN) return;
    elements.remove(e);
    kindOf(e).remove(e);
    for (int i = elements.size() - 1; i >= BUILT_IN; i--)
      if (i < elements.size() && dependsOn((Element) elements.get(i), e)) remove((Element) elements.get(i));
  }

  /** Whether a is built on b, directly or through other elements. */
  public boolean dependsOn(Element a, Element b) {
    Element holder = owner(a);
    if (holder != a) return holder == b || dependsOn(holder, b);
    Vector d = a.data();
    for (int i = 0; d != null && i < d.size(); i++) {
      Object o = d.get(i);
      if (o == b || (o instanceof Element && dependsOn((Element) o, b))) return true;
    }
    return false;
  }

  /** The element that holds e: its intersection or construction, else e itself. */
  public Element owner(Element e) {
    for (int i = 0; i < elements.size(); i++)
      if (elements.get(i) != e && parts((Element) elements.get(i)).contains(e)) return (Element) elements.get(i);
    return e;
  }

  public Element searchLoadID(String loadID) {
    for (int i = 0; i < elements.size(); i++) {
      Element e = (Element) elements.get(i);
      if (loadID.equals(e.getLoadID())) return e;
      Element inner = e.searchLoadID(loadID);
      if (inner != null) return inner;
    }
    return null;
  }

  public Element searchName(String name) {
    for (int i = 0; i < elements.size(); i++) {
      Element e = (Element) elements.get(i);
      if (name.equals(e.getName())) return e;
      Element inner = e.searchName(name);
      if (inner != null) return inner;
    }
    return null;
  }

  /**
   * The first free name of the form base, base1, base2, ...; "A" is followed by "B" up to "Z".
   */
  public String generateName(String base) {
    if (base.length() == 1 && Character.isLetter(base.charAt(0)))
      for (char c = base.charAt(0); c <= (Character.isUpperCase(base.charAt(0)) ? 'Z' : 'z'); c++)
        if (searchName("" + c) == null) return "" + c;
    for (int i = 1;; i++)
      if (searchName(base + i) == null) return base + i;
  }
}
