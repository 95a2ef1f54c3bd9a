package ralnolia;

import javax.swing.JPanel;

/**
 * The base of the dialog panels; reset puts back what the panel shows.
 */
public class JContentPanel extends JPanel {

  public void reset() {
  }

  /** Lays the panel out; the panels call it while they are built, without the tree lock that Swing asks for. */
  public void validateTree() {
    synchronized (getTreeLock()) {
      super.validateTree();
    }
  }
}
