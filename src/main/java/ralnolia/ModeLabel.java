/*
 * A label for a toolbar entry: its text, icon, tool tip and its place in the toolbar vector
 * (row and column, -1 for the row itself).
 */
package ralnolia;

import javax.swing.Icon;
import javax.swing.JLabel;

class ModeLabel extends JLabel {

  public int[] position;

  public ModeLabel(String text, Icon icon, String toolTip, int alignment, int[] position) {
    super(text, icon, alignment);
    setToolTipText(toolTip);
    this.position = position;
  }

  public String toString() {
    return getText();
  }
}
