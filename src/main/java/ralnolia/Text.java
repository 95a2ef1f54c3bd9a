/*
 * A board text whose shown string getText builds on demand, so a measured value follows its points
 * whenever it is drawn, hit-tested, exported to SVG or summarised. The start point is a private
 * Point; calculate turns its user coordinates into screen coordinates before drawing. writeData
 * and parse are a round trip: the content is escaped, and point ids are written and read back in
 * list order.
 */
package ralnolia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

/**
 * A text on the board: plain, or a measure that follows its points, the angle at the middle one of
 * three points (in degrees) or the distance of two points.
 */
public class Text extends Element {

  /**
   * Any kind other than ANGLE or DISTANCE is shown as plain text by getText.
   */
  public static final int PLAIN = 0, ANGLE = 1, DISTANCE = 2;

  public int kind;
  public String text;
  /** Where the text starts; it is no element of the board. */
  public Point position = new Point();

  public Text() {
    initText();
  }

  public Text(String name, int nameDraw, String text, double x, double y, Vector points, int kind) {
    super(name, nameDraw, 0);
    initText();
    this.text = text;
    this.kind = kind;
    position.setUser(x, y);
    // The points vector is stored as given. ANGLE reads three entries and DISTANCE two, so fewer
    // makes point(i) throw.
    dataVector = points;
  }

  public void initText() {
    typeString = "text";
    setElementName(Ralnolia.language.getString("text_element_name"));
  }

  public Vector data() {
    return dataVector;
  }

  public Point point(int i) {
    return (Point) dataVector.get(i);
  }

  /** The text as shown: plain text, or the text followed by the measured value. */
  public String getText() {
    if (kind == ANGLE) {
      // The angle runs from the ray towards point 0 to the ray towards point 2, turning about
      // point 1, so order matters: point 0 at (1,0) and point 2 at (0,1) from the vertex give 90,
      // swapped they give 270.
      double a = Math.atan2(point(0).getUserY() - point(1).getUserY(), point(0).getUserX() - point(1).getUserX());
      double b = Math.atan2(point(2).getUserY() - point(1).getUserY(), point(2).getUserX() - point(1).getUserX());
      // atan2 lies in (-180, 180], so the difference lies in (-360, 360) and one pass of the loop
      // below brings it into [0, 360).
      double deg = Math.toDegrees(b - a);
      while (deg < 0) deg += 360;
      return text + " " + format(deg) + "\u00b0";
    }
    if (kind == DISTANCE) return text + " " + format(point(0).userDistance(point(1)));
    return text;
  }

  /**
   * Locale.ROOT keeps a dot as the decimal separator whatever the system locale, e.g. 3.14159
   * gives "3.14".
   */
  static String format(double v) {
    return String.format(java.util.Locale.ROOT, "%.2f", v);
  }

  public void calculate(JBoardPane board, boolean lastStep) {
    calculate(lastStep);
    board.user2screen(position);
  }

  public boolean isNear(double x, double y, Graphics g) {
    // The hit box reaches from the start point to the text's width and from 12 pixels above the
    // baseline down to it, widened by area on every side.
    int w = g.getFontMetrics().stringWidth(getText());
    return x >= position.getScreenX() - area && x <= position.getScreenX() + w + area
        && y <= position.getScreenY() + area && y >= position.getScreenY() - 12 - area;
  }

  public void draw(Graphics2D g, JBoardPane board) {
    if (!exists() || !isVisible()) return;
    // Draft colour wins over the mode highlight, which wins over the label colour.
    g.setColor(isDraft() ? getDraftColor() : isMode() ? getLighting() : getLabel());
    new DrawText(getText()).draw(g, board.round(position.getScreenX()), board.round(position.getScreenY()), 0, 12);
  }

  /** Draws the text at (x, y), as the element list shows it. */
  public void draw(Graphics g, int x, int y, JBoardPane board, int layer, int size) {
    new DrawText(getText()).draw(g, x, y, layer, size);
  }

  public String svg() {
    if (!exists() || !isVisible()) return "";
    // & is escaped before <, so the & of a new &lt; is not escaped a second time.
    return "<text x=\"" + Math.round(position.getScreenX()) + "\" y=\"" + Math.round(position.getScreenY())
        + "\" style=\"fill:" + rgb2svgrgb(getLabel()) + "\">" + getText().replace("&", "&amp;").replace("<", "&lt;") + "</text>\n";
  }

  public String writeData(String t) {
    String s = t + "<content>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</content>\n" + t + "<x>" + position.getUserX()
        + "</x>\n" + t + "<y>" + position.getUserY() + "</y>\n" + t + "<kind>" + kind + "</kind>";
    for (int i = 0; i < dataVector.size(); i++)
      s += "\n" + t + "<point>" + point(i).getId() + "</point>";
    return s;
  }

  public boolean parse(JBoardPane board, String source) {
    try {
      String[] saved = splitSaved(source);
      String data = saved[1];
      String[] v = tag(data, "content");
      // Unescaping runs in the reverse order of writeData, so a saved "&amp;lt;" becomes "&lt;"
      // and not "<".
      String txt = v[1].replace("&lt;", "<").replace("&amp;", "&");
      Vector points = new Vector();
      // Each tag call gets back the first part of the previous result, so successive point entries
      // are read in order until one comes back empty.
      for (v = tag(v[0], "point"); !v[1].equals(""); v = tag(v[0], "point"))
        points.addElement(board.element.searchLoadID(v[1]));
      // The new element is looked up as the list's last entry below, so createText is expected to
      // append it.
      board.createText(txt, Double.parseDouble(tag(data, "x")[1]), Double.parseDouble(tag(data, "y")[1]), points,
          Integer.parseInt(tag(data, "kind")[1]), saved[0], false);
      ((Element) board.element.elements.lastElement()).parseProperties(board, saved[2]);
      return true;
    } catch (Exception ex) {
      // Any failure, such as a missing or malformed number, reports false instead of throwing.
      return false;
    }
  }

  public String shortInfo() {
    return getName() + " " + getText();
  }
}
