/*
 * A slider point bound to a graph: its user x is set by the user or by run, and setUser takes its
 * user y from the graph's function. calculate clamps the slider range to the board's visible x
 * range and evaluates the point. It puts the point back to the last stored position, historicUser,
 * when evaluation fails or the point leaves the board vertically, and storeUser keeps that
 * fallback up to date.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics2D;

class GraphSlider extends Slider {

	/**
	 * Last accepted position, used by recall as the fallback.
	 */
	Coordinates historicUser;
	
	public boolean free=false;
	public boolean animated;
	public double position=0;
	public boolean direction=false;
	public int loop=1;
	
	public double start=0;
	public double stop=1;
	public double speed=1;
	public  boolean back=false;
	

	public boolean exists() {
		// Exists only while the underlying element exists and the last evaluation succeeded.
		return e.exists() && isActive();
	}

	public void setPosition(Coordinates p) {
		setUser(p);
	}

	public GraphSlider() {
		initGraphSlider();
		historicUser=new Coordinates();
	}

	public GraphSlider(String n, int layer, Element element, int id) {
		super(n, layer, element, id);
		initGraphSlider();
		
		historicUser=new Coordinates();
		setAnimated(false);
		setSpeed(.1);
		setStart(-4);
		setStop(3);
	}

	/**
	 * start and stop follow the user x of the board's top-left and top-right corners, so an
	 * animation sweeps exactly the visible width.
	 */
	public void calculate(JBoardPane jbp, boolean modus) {
		// First adjust the range of the slider to the visible board
		setStart(jbp.TLPoint.getUserX());
		setStop(jbp.TRPoint.getUserX());
		calculateChanged(modus);
		if (isChanged()) {
			boolean back=false;
			setActive(true);
			if (isComposition())
				return;
			try {
				setUser();
				// setUser catches a failed evaluation itself and only deactivates the slider.
				if (!isActive())
					throw new Exception();
			} catch (Exception er) {
				// A manually placed slider jumps back to its stored position, while an animated
				// one stays where it is but is deactivated.
				if (!isAnimated())
					recall();
				else {
					setActive(false);
				}
			}

			user2sphere();
			jbp.user2screen(this);
			// When the point is off the board vertically and its x has moved since the last stored
			// position, that position is restored unless an animation is running. In either case
			// the new position is not stored.
			if (getScreenY() < 0 | getScreenY() > jbp.getHeight()) {
				// Restore the last position if the point left the board
				if (!(getHistoricUser().getWidth() == jbp
						.screen2userX(getScreenX()))) {
					if (jbp.motion == null || (jbp.motion != null && !isAnimated())) {
						recall();
						user2sphere();
						jbp.user2screen(this);
					}
					back=true;
				}
			}
			if (back==false)
				storeUser();
		}
	}

	public String description() {
		return generateDesc(Ralnolia.language.getString("graphslider_description"));
	}

	public void draw(Graphics2D g2d, JBoardPane jbp) {
		super.draw(g2d, jbp);
	}

	public Coordinates getHistoricUser() {
		return historicUser;
	}

	public void initGraphSlider() {
		stroke = new Color(255,150,0);
		lighting = Color.green;
		label = Color.black;
		typeString = "slider";
		setElementName(Ralnolia.language.getString("graphslider_element_name"));
	}

	public void recall() {
		user.setHeight(historicUser.getHeight());
		user.setWidth(historicUser.getWidth());
	}

	/**
	 * One animation step: with start -4, stop 3 and speed 0.1, forward motion adds 0.1 per call
	 * until x reaches 3 and then jumps back to -4, while direction true runs the other way and
	 * wraps to stop. Only x changes, and setChanged makes the next calculate recompute y.
	 */
	public void run() {
		if (!isDirection())
			if (getUserX() < getStop())
				setUserX(getUserX() + getSpeed());
			else
				setUserX(getStart());
		else if (getUserX() > getStart())
			setUserX(getUserX() - getSpeed());
		else
			setUserX(getStop());
		setChanged(true);
	}

	public void setUser() {
		setUser(user);
	}

	public void setUser(double a, double b) {
		setUser(new Coordinates(a, b));
	}

	public void setUser(Coordinates p) {
		try {
			double realy = ((Graph) e).calculate(p.getWidth());
			user.setWidth(p.getWidth());
			user.setHeight(realy);
			setActive(true);
		} catch (Exception er) {
			setActive(false);
		}
	}

	public void setUserX(double px) {
		user.setSize(px, user.getHeight());
	}

	public void setUserY(double py) {
		user.setSize(user.getWidth(), py);
	}

	public void storeUser() {
		// The stored position is updated only when x changed, so a change of y alone does not
		// overwrite it.
		if (user.getWidth() != historicUser.getWidth()) {
			historicUser.setWidth(user.getWidth());
			historicUser.setHeight(user.getHeight());
		}
	}

	public String shortInfo() {
		return generateShort(Ralnolia.language.getString("graphslider_short"));
	}


	public boolean isAnimated() { return animated; }
	public void setAnimated(boolean animated) { this.animated = animated; }
	public boolean isDirection() { return direction; }
	public double getSpeed() { return speed; }
	public void setSpeed(double speed) { this.speed = speed; }
	public double getStart() { return start; }
	public void setStart(double start) { this.start = start; }
	public double getStop() { return stop; }
	public void setStop(double stop) { this.stop = stop; }
}
