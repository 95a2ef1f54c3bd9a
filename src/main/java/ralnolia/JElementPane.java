/*
 * Paints a board from the state of jbp: the board background, an optional scaled background image,
 * the grid, the axes, the traces of the elements and then the elements in two passes, and last a
 * zoom box. The same paint method also renders the SVG export: svg points it at a Batik
 * SVGGraphics2D with a scale and swaps the screenShot flag for the duration. Mouse presses, drags
 * and releases go straight to jbp as screen pixels, while mouse moves update each element's
 * highlighting and the shown user position.
 */
package ralnolia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.JPanel;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;

/**
 * The surface a board is painted on: background image, grid, axes and the elements. The mouse on
 * it is handed to the board, and mouse moves to the elements that highlight themselves.
 */
public class JElementPane extends JPanel implements MouseListener, MouseMotionListener {

  public JBoardPane jbp;
  public Image backImage;
  /** User coordinates of the image's upper left corner, and its size in user units. */
  public Coordinates imageCoord = new Coordinates(0, 0), imageSize = new Coordinates(0, 0);
  /** While set, the painting leaves out what only helps the user (picked inputs, the zoom box). */
  public boolean screenShot;
  public Image image;

  public JElementPane(JBoardPane jbp) {
    this.jbp = jbp;
    // Marked non-opaque so Swing paints what lies behind first; paint still covers the whole area
    // with the board background.
    setOpaque(false);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public Image getBackImage() {
    return backImage;
  }

  public void setBackImage(Image backImage) {
    this.backImage = backImage;
    repaint();
  }

  public void setImage(Image image) {
    this.image = image;
  }

  public void setScreenShot(boolean screenShot) {
    this.screenShot = screenShot;
  }

  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    if (jbp.isAntiAlias()) g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(jbp.getBackground());
    g2.fillRect(0, 0, getWidth(), getHeight());
    if (backImage != null) {
      // With a set image size, the width in pixels is user units times unit times zoom, e.g. 4
      // units at unit 50 and zoom 1.5 give 300 pixels; otherwise the image's own width is used.
      int w = imageSize.getWidth() > 0 ? jbp.round(imageSize.getWidth() * jbp.unit.getWidth() * jbp.zoom.getWidth()) : backImage.getWidth(this);
      int h = imageSize.getHeight() > 0 ? jbp.round(imageSize.getHeight() * jbp.unit.getHeight() * jbp.zoom.getHeight()) : backImage.getHeight(this);
      g2.drawImage(backImage, jbp.round(jbp.user2screenX(imageCoord.getWidth())), jbp.round(jbp.user2screenY(imageCoord.getHeight())), w, h, this);
    }
    if (jbp.isGrid()) paintGrid(g2);
    if (jbp.isCoordinates()) paintAxes(g2);
    ElementSet set = jbp.element;
    // Entries below ElementSet.BUILT_IN are never painted; traces go first so every element lies
    // above them.
    for (int i = ElementSet.BUILT_IN; i < set.elements.size(); i++) {
      Element e = (Element) set.elements.get(i);
      e.drawTrace(g2, jbp);
    }
    // areas first, points last, so no point is hidden
    for (int pass = 0; pass < 2; pass++)
      for (int i = ElementSet.BUILT_IN; i < set.elements.size(); i++) {
        Element e = (Element) set.elements.get(i);
        // a construction draws its lines and circles; its points come with the other points
        if (pass == 1 && e instanceof Composition)
          for (int j = 0; j < ((Composition) e).getElements().size(); j++)
            if (((Composition) e).getElements().get(j) instanceof Point) ((Point) ((Composition) e).getElements().get(j)).draw(g2, jbp);
        // Pass 0 draws every element that is not a Point, pass 1 only the Points.
        if ((e instanceof Point) == (pass == 1)) {
          // In visibility mode a hidden element is drawn with its draft flag flipped, then both
          // flags are put back, so painting leaves the element unchanged.
          if (!e.isVisible() && jbp.getModus() == BoardEvent.MODE_VISIBLE && !screenShot) {
            e.setVisible(true);
            e.setDraft(!e.isDraft());
            e.draw(g2, jbp);
            e.setDraft(!e.isDraft());
            e.setVisible(false);
          } else
            e.draw(g2, jbp);
        }
      }
    if (!screenShot && jbp.zoomBox != null) {
      g2.setColor(Color.gray);
      g2.setStroke(new BasicStroke(1));
      java.awt.Rectangle r = new java.awt.Rectangle(jbp.zoomBox.x, jbp.zoomBox.y, 0, 0);
      // Rectangle.add normalises a box dragged up or to the left: x 100 with width -40 gives a
      // rectangle from 60 to 100.
      r.add(jbp.zoomBox.x + jbp.zoomBox.width, jbp.zoomBox.y + jbp.zoomBox.height);
      g2.draw(r);
    }
  }

  public void paintGrid(Graphics2D g) {
    g.setColor(jbp.getGridColor());
    g.setStroke(jbp.setStroke(1, jbp.isGridDash() ? 1 : 0));
    // Sub-grid spacing in pixels; below 4 pixels in either direction no grid is drawn at all.
    double sx = jbp.subGrid.getWidth() * jbp.unit.getWidth() * jbp.zoom.getWidth();
    double sy = jbp.subGrid.getHeight() * jbp.unit.getHeight() * jbp.zoom.getHeight();
    if (sx < 4 || sy < 4) return;
    // First grid position at or left of the edge on the origin's lattice: origin 130 and spacing
    // 50 give 130 - 3*50 = -20, so lines fall at -20, 30, 80, 130.
    double x0 = jbp.origin.getWidth() - Math.ceil(jbp.origin.getWidth() / sx) * sx;
    double y0 = jbp.origin.getHeight() - Math.ceil(jbp.origin.getHeight() / sy) * sy;
    for (double x = x0; x <= getWidth(); x += sx)
      for (double y = y0; y <= getHeight(); y += jbp.isCross() ? sy : getHeight() + 1)
        if (jbp.isCross()) {
          g.drawLine(jbp.round(x) - 2, jbp.round(y), jbp.round(x) + 2, jbp.round(y));
          g.drawLine(jbp.round(x), jbp.round(y) - 2, jbp.round(x), jbp.round(y) + 2);
        } else
          g.drawLine(jbp.round(x), 0, jbp.round(x), getHeight());
    // Horizontal lines are only needed in line mode; crosses already cover both directions.
    if (!jbp.isCross())
      for (double y = y0; y <= getHeight(); y += sy)
        g.drawLine(0, jbp.round(y), getWidth(), jbp.round(y));
  }

  public void paintAxes(Graphics2D g) {
    g.setColor(Color.darkGray);
    g.setStroke(new BasicStroke(1));
    int ox = jbp.round(jbp.origin.getWidth()), oy = jbp.round(jbp.origin.getHeight());
    g.drawLine(0, oy, getWidth(), oy);
    g.drawLine(ox, 0, ox, getHeight());
    // Arrow heads at the right end of the x axis and the top of the y axis.
    g.drawLine(getWidth() - 8, oy - 4, getWidth(), oy);
    g.drawLine(getWidth() - 8, oy + 4, getWidth(), oy);
    g.drawLine(ox - 4, 8, ox, 0);
    g.drawLine(ox + 4, 8, ox, 0);
    double step = jbp.unit.getWidth() * jbp.zoom.getWidth();
    // Labels every nth integer so they stay at least 30 pixels apart: a step of 12 pixels gives
    // ceil(2.5) = 3, so every third unit.
    int every = (int) Math.max(1, Math.ceil(30 / step));
    // Walks the integers visible between the left and right edges; 0 is skipped because the origin
    // needs no label.
    for (int i = (int) Math.floor(jbp.screen2userX(0)); i <= jbp.screen2userX(getWidth()); i++)
      if (i != 0 && i % every == 0) {
        int x = jbp.round(jbp.user2screenX(i));
        g.drawLine(x, oy - 3, x, oy + 3);
        g.drawString("" + i, x - 3, oy + 15);
      }
    // Runs from the user y at the bottom edge to that at the top edge.
    for (int i = (int) Math.floor(jbp.screen2userY(getHeight())); i <= jbp.screen2userY(0); i++)
      if (i != 0 && i % every == 0) {
        int y = jbp.round(jbp.user2screenY(i));
        g.drawLine(ox - 3, y, ox + 3, y);
        g.drawString("" + i, ox + 6, y + 4);
      }
  }

  /**
   * The board as SVG text, scaled by scale and stretched along y by stretchY; with screenShot the
   * helps of the user are left out.
   */
  public StringReader paintSVG(int scale, boolean screenShot, double stretchY) {
    // Only the y scale is stretched; x keeps the plain scale.
    return new StringReader(svg(scale, scale * stretchY, screenShot));
  }

  /**
   * Writes the board as SVG file. In unit mode one user unit becomes alpha cm on the page.
   */
  public void paintSVG(String file, double alpha, boolean unitMode) {
    // 72/2.54 points make one cm, divided by the pixels per user unit: alpha 1, unit 50 and zoom 1
    // give about 0.567; outside unit mode one pixel stays one SVG unit.
    double f = unitMode ? alpha * 72 / 2.54 / (jbp.unit.getWidth() * jbp.zoom.getWidth()) : 1;
    try {
      Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
      w.write(svg(f, f, true));
      w.close();
    } catch (Exception e) {
      // Any failure while opening or writing ends in a message naming the file.
      javax.swing.JOptionPane.showMessageDialog(this, Ralnolia.language.getString("file_write_error") + " " + file);
    }
  }

  public String svg(double sx, double sy, boolean shot) {
    SVGGraphics2D g = new SVGGraphics2D(GenericDOMImplementation.getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg", null));
    // Canvas size is the pane size times the scale, rounded up.
    g.setSVGCanvasSize(new java.awt.Dimension((int) Math.ceil(getWidth() * sx), (int) Math.ceil(getHeight() * sy)));
    g.scale(sx, sy);
    // The flag is saved and restored so that later screen painting keeps its own setting.
    boolean old = screenShot;
    screenShot = shot;
    paint(g);
    screenShot = old;
    StringWriter out = new StringWriter();
    try {
      g.stream(out, true);
    } catch (Exception e) {
      // A failed stream gives an empty string rather than an exception.
      return "";
    }
    return out.toString();
  }

  public void mousePressed(MouseEvent e) {
    jbp.mousePressed(e.getX(), e.getY());
  }

  public void mouseDragged(MouseEvent e) {
    jbp.mouseDragged(e.getX(), e.getY());
  }

  public void mouseReleased(MouseEvent e) {
    jbp.mouseReleased(e.getX(), e.getY());
  }

  /** Each element that watches the mouse highlights itself; the others are highlighted when picked. */
  public void mouseMoved(MouseEvent e) {
    // In zoom-box mode nothing is picked, so no element is highlighted by picking.
    Element picked = jbp.getModus() == BoardEvent.MODE_ZOOM_BOX ? null : jbp.pick(e.getX(), e.getY(), null);
    java.util.Vector v = jbp.pickable();
    for (int i = 0; i < v.size(); i++) {
      Element el = (Element) v.get(i);
      // Elements that listen to mouse motion get the raw event; the others, unless selected, are
      // highlighted only while under the mouse, and selected ones keep their mode.
      if (el instanceof MouseMotionListener) ((MouseMotionListener) el).mouseMoved(e);
      else if (!jbp.selection.contains(el)) el.setMode(el == picked);
    }
    // The position is shown in user coordinates, and only when the board has a Ralnolia.
    if (jbp.ralnolia != null) jbp.ralnolia.showPosition(jbp.screen2userX(e.getX()), jbp.screen2userY(e.getY()));
    repaint();
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }
}
