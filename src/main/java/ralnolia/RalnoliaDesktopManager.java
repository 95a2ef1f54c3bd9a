/*
 * Desktop manager that keeps internal frames inside the desktop pane. After each drag or resize
 * step it tests all four edges and corrects any overshoot through the overloads that take a
 * direction. Those overloads move or resize the frame and then call the superclass end method. The
 * pane must be supplied through the second constructor, because the checks read its size.
 */
package ralnolia;

import java.awt.Rectangle;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class RalnoliaDesktopManager extends DefaultDesktopManager {
	RalnoliaDesktopPane desktopPane;

	public RalnoliaDesktopManager() {
		super();
	}

	public RalnoliaDesktopManager(RalnoliaDesktopPane desktopPane) {
		super();
		this.desktopPane = desktopPane;

	}

	public void beginDraggingFrame(JComponent f) {
		super.beginDraggingFrame(f);

	}

	public void beginResizingFrame(JComponent f, int direction) {
		super.beginResizingFrame(f, direction);

	}

	// direction: 0 = left, 1 = top, 2 = right, 3 = bottom
	public void dragFrame(JComponent f, int newX, int newY) {
		// Moves first and then tests each edge, so several corrections can apply; a frame past
		// both left and top is snapped to x=0 and then y=0.
		setBoundsForFrame(f, newX, newY, f.getWidth(), f.getHeight());

		if (f.getX() < 0)
			endDraggingFrame(f, 0);
		if (f.getY() < 0)
			endDraggingFrame(f, 1);
		if (f.getX() + f.getWidth() > desktopPane.getWidth())
			endDraggingFrame(f, 2);
		if (f.getY() + f.getHeight() > desktopPane.getHeight())
			endDraggingFrame(f, 3);

	}

	public void endDraggingFrame(JComponent f) {
		super.endDraggingFrame(f);
	}

	public void endDraggingFrame(JComponent f, int direction) {
		// Shifts the frame flush with the given edge and keeps its size; other direction values
		// only call the superclass.
		switch (direction) {
		case 3: // bottom
			f.setLocation(f.getX(), (desktopPane.getHeight() - f.getHeight()));
			break;
		case 0: // left
			f.setLocation(0, f.getY());
			break;
		case 2: // right
			f.setLocation((desktopPane.getWidth() - f.getWidth()), f.getY());
			break;
		case 1: // top
			f.setLocation(f.getX(), 0);
			break;
		}
		super.endDraggingFrame(f);
	}

	public void endResizingFrame(JComponent f) {
		super.endResizingFrame(f);

	}

	public void endResizingFrame(JComponent f, int direction) {
		// Left and top extend the size by the overshoot before moving to 0, so the opposite edge
		// stays put: x=-20 with width 300 becomes width 280 at x=0. Bottom and right trim the size
		// to the pane edge.
		switch (direction) {
		case 3: // bottom
			f.setSize(f.getWidth(), desktopPane.getHeight() - f.getY());
			break;
		case 0: // left
			f.setSize(f.getWidth() + f.getX(), f.getHeight());
			f.setLocation(0, f.getY());
			break;
		case 2: // right
			f.setSize(desktopPane.getWidth() - f.getX(), f.getHeight());
			break;
		case 1: // top
			f.setSize(f.getWidth(), f.getHeight() + f.getY());
			f.setLocation(f.getX(), 0);
			break;
		}
		super.endResizingFrame(f);
	}

	public Rectangle getPreviousBounds(JInternalFrame f) {
		return super.getPreviousBounds(f);
	}

	public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
		// Same edge checks as dragFrame, but the corrections change size as well as position.
		super.resizeFrame(f, newX, newY, newWidth, newHeight);
		if (f.getX() < 0)
			endResizingFrame(f, 0);
		if (f.getY() < 0)
			endResizingFrame(f, 1);
		if (f.getX() + f.getWidth() > desktopPane.getWidth())
			endResizingFrame(f, 2);
		if (f.getY() + f.getHeight() > desktopPane.getHeight())
			endResizingFrame(f, 3);
	}

	public void setBoundsForFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
		super.setBoundsForFrame(f, newX, newY, newWidth, newHeight);
	}
}
