/*
 * Mutable 2D point or vector that stores x in width and y in height, with distances from the
 * origin or from another point and in-place rotation.
 */
package ralnolia;

public class Coordinates {

	public double width;
	public double height;

	public Coordinates() {
	}

	public Coordinates(double x, double y) {
		width = x;
		height = y;
	}

	// Abstand vom Ursprung
	public double distance() {
		return Math.sqrt((getWidth() * getWidth()) + (getHeight() * getHeight()));
	}

	/**
	 * Berechnet den Abstand zu einem zweiten Punkt
	 * 
	 * @param b
	 *            Referenzpunkt
	 */

	public double distance(Coordinates b) {
		return Math.sqrt((getWidth() - b.getWidth()) * (getWidth() - b.getWidth()) + (getHeight() - b.getHeight())
				* (getHeight() - b.getHeight()));
	}

	public double getHeight() {
		return height;
	}

	public double getWidth() {
		return width;
	}

	public void rotate(double phi) {
		// Both components are read before either is set, so the second formula still uses the old
		// x.
		double x = getWidth();
		double y = getHeight();
		// Rotation by phi radians: (1,0) with phi=π/2 becomes (0,-1), which is clockwise when y
		// points up.
		setWidth(Math.cos(phi) * x + Math.sin(phi) * y);
		setHeight((-1) * Math.sin(phi) * x + Math.cos(phi) * y);
	}

	/**
	 * Rotiert den Punkt um einen festen Drehpunkt
	 * 
	 * @param phi
	 *            Winkel zur Drehung um P
	 * @param P
	 *            Drehpunkt
	 */
	public void rotate(double phi, Coordinates P) {
		// Shifts to P-relative coordinates, applies the same rotation as rotate(phi), then shifts
		// back.
		double x = this.getWidth() - P.getWidth();
		double y = this.getHeight() - P.getHeight();
		this.setWidth(P.getWidth() + Math.cos(phi) * x + Math.sin(phi) * y);
		this.setHeight(P.getHeight() + (-1) * Math.sin(phi) * x + Math.cos(phi) * y);

	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setSize(double x, double y) {
		this.width = x;
		this.height = y;
	}

	public void setWidth(double width) {
		this.width = width;
	}
}
