/*
 * Implementers must handle single and double clicks as distinct callbacks, besides the standard
 * MouseListener events.
 */
package ralnolia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Interface zum Verwalten von MouseEvents inklusieve DoppelClicks
 */

public interface DoubleClickMouseListener extends MouseListener {
	public void mouseDoubleClicked(MouseEvent e);
	public void mouseSingleClicked(MouseEvent e);
}
