/*
 * Swing's toggle button with the constructor that also sets the component name, in the style of
 * JButton; Ralnolia.actionPerformed reads the command from that name.
 */
package ralnolia;

import javax.swing.Icon;

class JToggleButton extends javax.swing.JToggleButton {

  public JToggleButton() {
    super();
  }

  public JToggleButton(String text, String name, Icon icon) {
    super(text, icon);
    setName(name);
  }
}
