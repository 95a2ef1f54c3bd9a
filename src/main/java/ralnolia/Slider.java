/*
 * A point that runs on a line or a circle (e). position is its place there: the share of the way
 * from A to B on a line, the angle in radians on a circle. Animation moves it step by step.
 */
package ralnolia;

import java.awt.Color;
import java.util.Vector;

public class Slider extends Point {

  public double position;
  public double sliderSpeed = 0.02;

  public Slider() {
    initSlider();
  }

  public Slider(String n, int layer, Element element, int id) {
    super(n, layer, id);
    e = element;
    initSlider();
  }

  public void initSlider() {
    stroke = new Color(255, 150, 0);
    typeString = "slider";
    setElementName(Ralnolia.language.getString("slider_element_name"));
  }

  public Vector data() {
    Vector v = new Vector();
    v.addElement(e);
    return v;
  }

  public boolean exists() {
    return e != null && e.exists();
  }

  public Element getElement() {
    return e;
  }

  /** Places the point at its position on e. */
  public void setUser() {
    if (e instanceof Line) {
      Line l = (Line) e;
      setUser(l.getA().getUserX() + position * (l.getB().getUserX() - l.getA().getUserX()),
          l.getA().getUserY() + position * (l.getB().getUserY() - l.getA().getUserY()));
    } else if (e instanceof Circle) {
      double r = e.getM().userDistance(e.getP());
      setUser(e.getM().getUserX() + r * Math.cos(position), e.getM().getUserY() + r * Math.sin(position));
    }
  }

  /** Moves the position to the place on e nearest to c. */
  public void setPosition(Coordinates c) {
    if (e instanceof Line) {
      Line l = (Line) e;
      double dx = l.getB().getUserX() - l.getA().getUserX(), dy = l.getB().getUserY() - l.getA().getUserY();
      double d = dx * dx + dy * dy;
      position = d == 0 ? 0 : ((c.getWidth() - l.getA().getUserX()) * dx + (c.getHeight() - l.getA().getUserY()) * dy) / d;
      if (!l.isFirst() && position < 0) position = 0;
      if (!l.isLast() && position > 1) position = 1;
    } else if (e instanceof Circle)
      position = Math.atan2(c.getHeight() - e.getM().getUserY(), c.getWidth() - e.getM().getUserX());
    setUser();
  }

  public void calculate(JBoardPane board, boolean lastStep) {
    calculate(lastStep);
    setUser();
    user2sphere();
    board.user2screen(this);
  }

  /** One step of the animation. */
  public void run() {
    if (e instanceof Circle)
      position += sliderSpeed * Math.PI;
    else {
      position += sliderSpeed;
      if (position > 1 || position < 0) {
        sliderSpeed = -sliderSpeed;
        position += 2 * sliderSpeed;
      }
    }
    setChanged(true);
  }

  public String writeData(String t) {
    return t + "<on>" + e.getId() + "</on>\n" + t + "<position>" + (this instanceof GraphSlider ? getUserX() : position) + "</position>";
  }

  public boolean parse(JBoardPane board, String source) {
    try {
      String[] saved = splitSaved(source);
      String name = saved[0], data = saved[1], rest = saved[2];
      Element on = board.element.searchLoadID(tag(data, "on")[1]);
      board.createSlider(on, Double.parseDouble(tag(data, "position")[1]), name, false);
      ((Element) board.element.elements.lastElement()).parseProperties(board, rest);
      return true;
    } catch (Exception ex) {
      return false;
    }
  }

  public String[] toI2G() {
    I2G i = e instanceof Circle ? I2G.point_on_circle(this, (Circle) e) : I2G.point_on_line(this, (Line) e);
    return i2g(i);
  }

  public String shortInfo() {
    return generateShort(Ralnolia.language.getString("slider_short"));
  }
}
