package ralnolia;

import javax.swing.JPanel;

/**
 * The base of the dialog panels; reset puts back what the panel shows.
 */
public class JContentPanel extends JPanel {

  public void reset() {
  }
}
