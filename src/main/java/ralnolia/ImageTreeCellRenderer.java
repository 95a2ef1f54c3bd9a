package ralnolia;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a tree node that holds a label, such as a ModeLabel, with the label's text and icon.
 */
public class ImageTreeCellRenderer extends DefaultTreeCellRenderer {

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
      boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
    if (o instanceof JLabel) {
      setText(((JLabel) o).getText());
      setIcon(((JLabel) o).getIcon());
      setToolTipText(((JLabel) o).getToolTipText());
    }
    return this;
  }
}
