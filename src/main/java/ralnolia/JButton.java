/*
 * Extends Swing's button with one extra constructor that also sets the component name from its
 * second argument; the other constructors pass straight through.
 */
package ralnolia;

import javax.swing.Icon;

class JButton extends javax.swing.JButton {

  public JButton() {
    super();
  }
  
  public JButton(String text, String name, Icon icon) {
    super(text, icon);
    setName(name);
  }
  
  public JButton(String text, Icon icon) {
    super(text, icon);
  }
  
  public JButton(Icon icon) {
    super(icon);
  }
  
}

//end of file
