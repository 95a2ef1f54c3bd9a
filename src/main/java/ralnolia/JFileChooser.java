/*
 * Swing's file chooser under the same simple name.
 */
package ralnolia;

class JFileChooser extends javax.swing.JFileChooser {

  public JFileChooser() {
    super();
  }
}
