/*
 * Icon drawn in code instead of from an image: a red circle outline with two small blue dots in a
 * 24x24 area. paintIcon translates to the requested position and draws with antialiasing and a
 * width-2 stroke from JBoardPane.setStroke. It then restores the colour and the translation.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

public class RalnoliaIcon extends ImageIcon {

	/**
	 * paintIcon
	 * 
	 * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g;
		Color standard = g2.getColor();
		g2.translate(x, y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new JBoardPane().setStroke(2, 0));
		g2.setColor(new Color(210, 220, 230));
		g2.setColor(Color.red);
		g2.drawOval(1, 1, 21, 21);
		g2.setColor(Color.blue);
		g2.fillOval(10, 10, 4, 4);
		g2.fillOval(17, 3, 4, 4);
		g2.setColor(standard);
		g2.translate(-x, -y);
	}

	/**
	 * getIconHeight
	 * 
	 * @see javax.swing.ImageIcon#getIconHeight()
	 */
	public int getIconHeight() {
		return 24;
	}

	/**
	 * getIconWidth
	 * 
	 * @see javax.swing.ImageIcon#getIconWidth()
	 */
	public int getIconWidth() {
		return 24;
	}

}
