/*
 * Stacks a container's children top to bottom within its insets, each at its preferred height and
 * the full inner width, with gap pixels between neighbours; preferredLayoutSize, also used as the
 * minimum, adds the insets to the widest child and the summed heights.
 */
package ralnolia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out top to bottom, each at its preferred height and the full width.
 */
public class VerticalFlowLayout implements LayoutManager {

  public int gap = 5;

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = 0;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Dimension d = parent.getComponent(i).getPreferredSize();
      w = Math.max(w, d.width);
      // Gaps come only between children: heights 10, 20 and 30 with gap 5 sum to 70.
      h += d.height + (i > 0 ? gap : 0);
    }
    return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int y = in.top, w = parent.getWidth() - in.left - in.right;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      int h = c.getPreferredSize().height;
      c.setBounds(in.left, y, w, h);
      y += h + gap;
    }
  }
}
