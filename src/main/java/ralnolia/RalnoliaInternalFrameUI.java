package ralnolia;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.metal.MetalInternalFrameUI;

/**
 * Metal internal-frame UI whose title bar can be swapped for a RalnoliaInternalFrameTitlePane.
 */
public class RalnoliaInternalFrameUI extends MetalInternalFrameUI {

  public RalnoliaInternalFrameUI(JInternalFrame c) {
    super(c);
  }

  /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicInternalFrameUI#paint(java.awt.Graphics,
     *      javax.swing.JComponent)
     */
  public void paint(Graphics g, JComponent c) {
    super.paint(g, c);
  }

  protected JComponent xcreateNorthPane(JInternalFrame w) {
    super.createNorthPane(w);
    // Replaces the pane the superclass built and returns the replacement.
    setNorthPane(new RalnoliaInternalFrameTitlePane(w));
    return getNorthPane();
  }

}
