/*
 * Metal internal frame UI whose paint simply defers to the superclass.
 */
package ralnolia;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.metal.MetalInternalFrameUI;

public class RalnoliaInternalFrameUI extends MetalInternalFrameUI {
	public RalnoliaInternalFrameUI(JInternalFrame b) {
		super(b);
	}

	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);

	}

	/**
	 * Creates JComponent to be used as northPane Variable.
	 */
	protected JComponent xcreateNorthPane(JInternalFrame w) {
		// Lets Metal build its own north pane, then replaces it with a
		// RalnoliaInternalFrameTitlePane for the same frame and returns that.
		super.createNorthPane(w);
		setNorthPane(new RalnoliaInternalFrameTitlePane(w));
		return this.getNorthPane();
	}
}
