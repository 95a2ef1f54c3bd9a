/*
 * The toggle button of a construction mode. Like JButton, its component name is the command key,
 * which Ralnolia.actionPerformed turns into the mode.
 */
package ralnolia;

import javax.swing.Icon;

class ModeButton extends JToggleButton {

  public int bEvent;
  public int mode;

  public ModeButton(String text, String name, int bEvent, Icon icon, int mode) {
    super(text, name, icon);
    this.bEvent = bEvent;
    this.mode = mode;
  }
}
