/*
 * Represents a circular arc built on Circle from a midpoint M, a point P that fixes the radius and
 * start angle, and a point A whose direction from M fixes the end angle. draw renders the partial
 * arc, or hands off to Circle.draw when fullCircle is set, and then adds optional arrow heads and
 * a label. mouseMoved switches the highlight mode that draw reads. parse, parseProperties,
 * writeData and writeProperties move the arc to and from the tagged text format. parse resolves
 * the three points by load ID and leaves construction to the board's createArc.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class Arc extends Circle implements MouseListener, MouseMotionListener {

	/**
	 * Arrow flags are read from the firstarrow and lastarrow tags and written back by
	 * writeProperties; draw puts a head at A's end or at P when they are set.
	 */
	public boolean firstArrow = false;
	public boolean lastArrow = false;
	/**
	 * When true, draw delegates to Circle.draw instead of drawing the partial arc.
	 */
	public boolean fullCircle;
	public Point A;

	// Konstruktoren
	// leerer Konstruktor
	public Arc() {
		super();
		initArc();
		M = new Point();
		P = new Point();
		k = null;
		l = null;
		A = null;
		R = null;
		radius = null;

	}

	/**
	 * Arguments arrive as P, M, A but Circle receives them as M, P; radius and R are cleared
	 * because draw takes the radius from the distance between M and P.
	 */
	public Arc(String name, int nameDraw, Point P, Point M, Point A, int fill) {

		super(name, nameDraw, M, P, fill);
		initArc();
		this.A = A;
		this.R = null;
		this.radius = null;
	}

	/**
	 * Returns the defining points in the order M, P, A.
	 */
	public Vector data() {
		Vector ret = new Vector();
		ret.addElement(getM());
		ret.addElement(getP());
		ret.addElement(getA());
		return ret;
	}

	public String description() {
		return generateDesc(Ralnolia.language.getString("arc_description"));

	}

	// Abstand zwischen den Punkten (Berechnung mit Abstandsformel)
	// return: Abstand in R
	public double distance(Point A, Point B) {
		// Measured in screen pixels, unlike the user-space distances draw uses for geometry.
		return Math.sqrt((A.getScreenX() - B.getScreenX())
				* (A.getScreenX() - B.getScreenX()) + (A.getScreenY() - B
				.getScreenY())
				* (A.getScreenY() - B.getScreenY()));
	}

	public void draw(Graphics2D g2, JBoardPane p) {
		if (!exists())
			return;
		if (!isVisible())
			return;

		if (isFullCircle()) {
			super.draw(g2, p);
		} else {
			// set the stroke
			g2.setStroke(p.setStroke(getStrokeWidth(), getDash()));

			double a, b, startAngle, arcAngle;
			a = getDEG(getM(), getP());
			b = getDEG(getM(), getA());
			// Angles are in degrees and the span always runs from P's angle to A's; when A's angle
			// is not larger, the span wraps through 0: a=300, b=60 gives 360-300+60=120, and equal
			// angles give a full 360.
			if (a < b) {
				arcAngle = b - a;
			} else {
				arcAngle = 360 - a + b;
			}
			startAngle = a;
			// direction of the label: halfway between start and end of the arc, in radians
			double middleAngle = Math.PI * (a < b ? b + a : a + b - 360) / 360;

			// The label sits at 90% of the radius, converted to a screen length ux by subtracting
			// the origin's screen offset.
			double pointer = 0.9 * getM().userDistance(getP());

			double ux = p.user2screenX(pointer) - p.origin.getWidth();

			if (!isDraft()) {
				g2.setColor(this.getFill());
				// Bounding square of the circle: x from M.x-r and y from M.y+r in user
				// coordinates, width 2r and height |2r| in screen pixels; Math.abs keeps the
				// height positive whatever the sign of the y scale.
				g2.fillArc(p.round(p.user2screenX(getM().getUserX()
						- getM().userDistance(getP()))), p.round(p
						.user2screenY(getM().getUserY()
								+ getM().userDistance(getP()))), 2 * p
						.round(p.user2screenX(getM().userDistance(getP()))
								- p.origin.getWidth()), Math.abs(p
						.round(2 * (p.user2screenY(getM().userDistance(getP())) - p
								.user2screenY(0)))), p.round(startAngle),
						p.round(arcAngle));
				// The highlight colour applies while mouseMoved has set mode, except in the board's
				// zoom box mode.
				if (isMode() && (p.getModus() != BoardEvent.MODE_ZOOM_BOX))
					g2.setColor(this.getLighting());
				else
					g2.setColor(this.getStroke());

			} else {
				g2.setColor(this.getDraftColor());
			}
			g2.drawArc(p.round(p.user2screenX(getM().getUserX()
					- getM().userDistance(getP()))), p.round(p
					.user2screenY(getM().getUserY()
							+ getM().userDistance(getP()))), 2 * p
					.round(p.user2screenX(getM().userDistance(getP()))
							- p.origin.getWidth()), Math.abs(p
					.round(2 * (p.user2screenY(getM().userDistance(getP())) - p
							.user2screenY(0)))), p.round(startAngle), p
					.round(arcAngle));
			g2.setColor(Color.red);
			// Projects A onto the circle, then offsets that point by the radius vector turned 90
			// degrees and divided by r, which is one user unit along the tangent, so the arrow
			// from y to x follows the arc at its end.
			if (isFirstArrow()) {
				double r = getM().userDistance(getP());
				Point x = new Point();
				Point y = new Point();
				x.setUser(user2circle(new Coordinates(getA().getUserX(),
						getA().getUserY())));
				double pc = getM().getUserY() - x.getUserY();
				double pd = getM().getUserX() - x.getUserX();
				y.setUser(x.getUserX() - pc / r, x.getUserY() + pd / r);
				p.user2screen(x);
				p.user2screen(y);
				Arrow ar = new Arrow("", -1, y, x, 0);
				ar.setStroke(this.getStroke());
				ar.drawTop(g2, p);
			}
			// Same construction at P, but with the tangent in the opposite sense, so the arrow
			// ends at P pointing along the arc.
			if (isLastArrow()) {
				double r = getM().userDistance(getP());
				double p1 = getM().getUserY() - getP().getUserY();
				double p2 = getM().getUserX() - getP().getUserX();
				Point y = new Point();
				y.setUser(getP().getUserX() + p1 / r, getP().getUserY() - p2 / r);

				p.user2screen(y);
				Arrow ar = new Arrow("", -1, y, getP(), 0);
				ar.setStroke(this.getStroke());
				ar.drawTop(g2, p);
			}
			if (isNameDrawed()) {
				if (!isDraft())
					g2.setColor(this.getLabel());
				else

					g2.setColor(this.getDraftColor());
				// Label position is M plus ux along middleAngle; the sine term is subtracted
				// because screen y grows downward.
				if (this.isTextName() == true && this.getNameText() != null)
					p.drawName(g2, getNameText(), p.round(getM()
							.getScreenX()
							+ Math.cos(middleAngle)
							* ux), p.round(getM().getScreenY()
							- Math.sin(middleAngle) * ux),
							g2.getColor(), 0, 12);
				else
					p.drawName(g2, getName(), p.round(getM().getScreenX()
							+ Math.cos(middleAngle) * ux), p
							.round(getM().getScreenY()
									- Math.sin(middleAngle)
									* ux), g2.getColor(), 0, 12);

			}

		}
	}

	/**
	 * True only when all three defining points exist; A must be non-null.
	 */
	public boolean exists() {
		if ((M.exists()) && (P.exists()) && (A.exists()))
			return true;
		else
			return false;
	}

	// weist einen Namen zu
	public void generateName(ElementSet mengeX) {
		boolean found = false;
		String name = "";
		// Converts the counter into a base-26 letter suffix: 0 gives a, 25 gives z, 26 gives aa.
		// For i=27, 27%26=1 prepends b, then i=(27-1)/26-1=0 prepends a, giving ab. The counter
		// advances on every try until the name is free.
		int i = mengeX.nameCounterArc;
		mengeX.nameCounterArc++;
		String art = Ralnolia.language.getString("arc_auto_name");
		while (!found) {
			while (i > (-1)) {
				name = ((char) (97 + i % 26)) + name;
				i = (i - i % 26) / 26;
				i--;
			}
			if (mengeX.searchName((art + "_" + name)) == null)
				found = true;
			else {
				name = "";
				i = mengeX.nameCounterArc;
				mengeX.nameCounterArc++;
			}
		}
		setName((art + "_" + name));
	}

	public Point getA() {
		return A;
	}

	public void initArc() {
		// area is the pixel tolerance used by mouseMoved; fill and label start fully transparent.
		area = 3;
		stroke = Color.blue;
		fill = new Color(0, 255, 0, 0);
		lighting = Color.cyan;
		label = new Color(0, 0, 0, 0);
		typeString = "arc";
		setElementName(Ralnolia.language.getString("arc_element_name"));
	}

	public boolean isLastarrow() {
		return lastArrow;
	}

	public boolean isFirstarrow() {
		return firstArrow;
	}

	public boolean isFullcircle() {
		return fullCircle;
	}

	public boolean isFullCircle() {
		return fullCircle;
	}

	public void mouseClicked(MouseEvent evt) {
	}

	public void mouseDragged(MouseEvent evt) {
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mouseMoved(MouseEvent evt) {
		// Mode is on when the pointer's screen distance from M is within area pixels of the radius
		// |MP|; there is no angle check, so the whole circle line counts.
		double r1 = Math.sqrt((getM().getScreenX() - getP().getScreenX())
				* (getM().getScreenX() - getP().getScreenX())
				+ (getM().getScreenY() - getP().getScreenY())
				* (getM().getScreenY() - getP().getScreenY()));
		double r2 = Math.sqrt((getM().getScreenX() - evt.getX())
				* (getM().getScreenX() - evt.getX())
				+ (getM().getScreenY() - evt.getY())
				* (getM().getScreenY() - evt.getY()));
		if (((r1 - r2 < area) & (r2 - r1 < area)) && isVisible())
			setMode(true);
		else
			setMode(false);
	}

	public void mousePressed(MouseEvent evt) {
	}

	public void mouseReleased(MouseEvent evt) {
	}

	public boolean parse(JBoardPane p, String beschreibung) {
		// Strips the name and data tags, then resolves the radius, angle and midpoint IDs. The arc
		// is created only when all three points exist and are pairwise distinct. Any exception,
		// such as a failed cast to Point, yields false.
		try {
			String name = tag(beschreibung, "name")[1];
			beschreibung = tag(beschreibung, "name")[0];

			String data = tag(beschreibung, "data")[1];
			beschreibung = tag(beschreibung, "data")[0];

			Point rp = (Point) p.element.searchLoadID(tag(data, "radius")[1]);
			Point ap = (Point) p.element.searchLoadID(tag(data, "angle")[1]);
			Point mp = (Point) p.element.searchLoadID(tag(data, "midpoint")[1]);

			if ((rp != null) && (ap != null) && (mp != null)) {
				if (!(rp.equals(ap)))
					if (!(rp.equals(mp)))
						if (!(mp.equals(ap))) {
							p.createArc(mp, rp, ap, name, false);
							((Circle) p.element.circle.lastElement())
									.parseProperties(beschreibung);
							return true;
						}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	public String parseProperties(String info) {
		// Each tag's value is applied and the tag is then removed, so the leftover text can be
		// returned. Any value other than "true" (ignoring case) sets the flag false.
		super.parseProperties(info);
		this.setFullcircle(tag(info, "full")[1]);
		info = tag(info, "full")[0];
		this.setFirstarrow(tag(info, "firstarrow")[1]);
		info = tag(info, "firstarrow")[0];
		this.setLastarrow(tag(info, "lastarrow")[1]);
		info = tag(info, "lastarrow")[0];
		return info;
	}

	public void setA(Point a) {
		A = a;
	}

	public void setFullcircle(String full) {
		setFullCircle(new Boolean(full).booleanValue());
	}

	public void setFullCircle(boolean full) {
		fullCircle = full;
	}

	public String svg() {
		// Emits the arc of radius |MP| from P to A's direction, as draw paints it, or a whole circle
		// when fullCircle is set or both directions are equal, with the label mirrored through M
		// at 0.9 of MP. Draft elements become a 6-pixel cross at M with the name 10 pixels above.
		String a = new String();
		if (!exists())
			return a;
		if (!isVisible())
			return a;
		int cx = (int) Math.round(getM().getScreenX());
		int cy = (int) Math.round(getM().getScreenY());
		int px = (int) Math.round(getP().getScreenX());
		int py = (int) Math.round(getP().getScreenY());
		if (!isDraft()) {
			double arcAngle = getDEG(getM(), getA()) - getDEG(getM(), getP());
			if (arcAngle <= 0)
				arcAngle += 360;
			// Alpha values from 0 to 255 are divided by 255.0 to give SVG's 0-to-1 opacity.
			if (isFullCircle() || arcAngle == 360)
				a = a + "<circle cx=\"" + cx + "\" cy=\"" + cy + "\" r=\""
					+ (int) Math.round(distance(getM(), getP()))
					+ "\" style=\"stroke-width:1; stroke:"
					+ rgb2svgrgb(getStroke()) + "; fill:"
					+ rgb2svgrgb(getFill()) + "; stroke-opacity:"
					+ getStroke().getAlpha() / 255.0 + "; fill-opacity:"
					+ getFill().getAlpha() / 255.0 + "\" />\n";
			else {
				// The arc runs counter-clockwise on the screen, SVG's sweep flag 0. The fill is the
				// sector and the stroke the arc alone.
				int r = (int) Math.round(distance(getM(), getP()));
				double end = Math.atan2(getA().getScreenY() - cy, getA().getScreenX() - cx);
				String arc = px + " " + py + " A " + r + " " + r + " 0 " + (arcAngle > 180 ? 1 : 0) + " 0 "
						+ (cx + r * Math.cos(end)) + " " + (cy + r * Math.sin(end));
				a = a + "<path d=\"M " + cx + " " + cy + " L " + arc + " Z\" style=\"stroke:none; fill:"
						+ rgb2svgrgb(getFill()) + "; fill-opacity:" + getFill().getAlpha() / 255.0 + "\" />\n";
				a = a + "<path d=\"M " + arc + "\" style=\"stroke-width:1; stroke:" + rgb2svgrgb(getStroke())
						+ "; fill:none; stroke-opacity:" + getStroke().getAlpha() / 255.0 + "\" />\n";
			}
			a = a + "<text x=\"" + (getM().getScreenX() - (getP().getScreenX() - getM().getScreenX()) * 0.9) + "\" y=\""
					+ (getM().getScreenY() - (getP().getScreenY() - getM().getScreenY()) * 0.9) + "\" "
					+ "style=\"font-family: Arial; font-size: 12 pt; fill:";
			a = a + rgb2svgrgb(getLabel());
			a = a + "; fill-opacity:" + getLabel().getAlpha() / 255.0;
			a = a + "\">" + generateSVGName(this.getName(), 12) + "</text>\n";
		} else {
			a = a + "<line x1=\"" + (cx - 3) + "\" y1=\"" + (cy - 3)
					+ "\" x2=\"" + (cx + 3) + "\" y2=\"" + (cy + 3)
					+ "\" style=\"stroke-width:2; stroke:"
					+ rgb2svgrgb(getDraftColor()) + "; fill:"
					+ rgb2svgrgb(getDraftColor()) + "; stroke-opacity:"
					+ getDraftColor().getAlpha() / 255.0 + "; fill-opacity:"
					+ getDraftColor().getAlpha() / 255.0 + "\" />\n";
			a = a + "<line x1=\"" + (cx - 3) + "\" y1=\"" + (cy + 3)
					+ "\" x2=\"" + (cx + 3) + "\" y2=\"" + (cy - 3)
					+ "\" style=\"stroke-width:2; stroke:"
					+ rgb2svgrgb(getDraftColor()) + "; fill:"
					+ rgb2svgrgb(getDraftColor()) + "; stroke-opacity:"
					+ getDraftColor().getAlpha() / 255.0 + "; fill-opacity:"
					+ getDraftColor().getAlpha() / 255.0 + "\" />\n";
			a = a + "<text x=\"" + cx + "\" y=\"" + (cy - 10) + "\" "
					+ "style=\"font-family: Arial; font-size: 12 pt; fill:";
			a = a + rgb2svgrgb(getDraftColor());
			a = a + "; fill-opacity:" + getDraftColor().getAlpha() / 255.0;
			a = a + "\">" + generateSVGName(this.getName(), 12) + "</text>\n";
		}
		return a;
	}

	public String writeData(String t) {
		String tab = "";
		String data = super.writeData(t);
		// A's id goes into the angle tag, which parse reads back as the end point.
		data = data + t + "<angle>" + getA().getId() + "</angle>\n ";
		return data;
	}

	public String writeProperties(String t) {
		String properties = "";
		properties = super.writeProperties(t);
		// Flags are written as true or false text so that parseProperties can read them back.
		properties = properties + t + "<full>" + isFullCircle() + "</full>\n";
		properties = properties + t + "<firstarrow>" + isFirstArrow()
				+ "</firstarrow>\n";
		properties = properties + t + "<lastarrow>" + isLastArrow()
				+ "</lastarrow>\n";
		return properties;
	}

	public String shortInfo() {
		// An arc owned by another element reports that element's short info.
		if (getParent() != null)
			return getParent().shortInfo();
		else
			return generateShort(Ralnolia.language.getString("arc_short"));
	}

	public boolean isFirstArrow() {
		return firstArrow;
	}

	public boolean isLastArrow() {
		return lastArrow;
	}

	public void setFirstArrow(boolean firstArrow) {
		this.firstArrow = firstArrow;
	}

	public void setLastArrow(boolean lastArrow) {
		this.lastArrow = lastArrow;
	}

	public void setFirstarrow(String firstarrow) {
		setFirstArrow(new Boolean(firstarrow).booleanValue());
	}

	public void setLastarrow(String lastarrow) {
		setLastArrow(new Boolean(lastarrow).booleanValue());
	}

}
