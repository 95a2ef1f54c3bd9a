/*
 * Swing's check box under the same simple name, as the dialogs of package ralnolia use it.
 */
package ralnolia;

class JCheckBox extends javax.swing.JCheckBox {

  public JCheckBox(String text) {
    super(text);
  }
}
