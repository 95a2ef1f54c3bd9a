/*
 * Swing's tool bar under the same simple name.
 */
package ralnolia;

class JToolBar extends javax.swing.JToolBar {

  public JToolBar() {
    super();
  }
}
