package ralnolia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The frame of one board on the desktop, with the board's tool bar above it and its status line
 * below it.
 */
public class JBoard extends javax.swing.JInternalFrame {

  public JBoardPane board;
  public int id;
  /** The file the board was last saved to or read from, or null. */
  public String filename;
  public BoardBar activeTopToolBar, activeBottomToolBar;

  public static final String[] TOP = { "FUNCTION_NEW", "FUNCTION_OPEN", "FUNCTION_SAVE", "", "FUNCTION_UNDO", "FUNCTION_REDO", "",
      "FUNCTION_ZOOM_IN", "FUNCTION_ZOOM_OUT", "FUNCTION_ZOOM_100", "FUNCTION_ZOOM_ALL", "", "STATUS_COORDINATES", "STATUS_GRID",
      "STATUS_SNAP", "STATUS_SET", "", "FUNCTION_PLAY", "FUNCTION_STOP" };

  public JBoard(Ralnolia ralnolia, JBoardPane board, int id) {
    super(" " + board.getTitle(), true, true, true, true);
    this.board = board;
    this.id = id;
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());
    activeTopToolBar = new BoardBar(ralnolia, TOP);
    activeBottomToolBar = new BoardBar(ralnolia, new String[0]);
    getContentPane().add("North", activeTopToolBar);
    getContentPane().add("Center", board);
    getContentPane().add("South", activeBottomToolBar);
    setSize(620, 480);
    activeTopToolBar.changeState(this);
    activeBottomToolBar.changeMode(this);
  }

  /**
   * A tool bar of a board: buttons for FUNCTION_ keys, toggle buttons for STATUS_ keys, a
   * separator for "". The status line shows the mode and the mouse position.
   */
  public static class BoardBar extends JToolBar {

    public JLabel mode = new JLabel(" "), position = new JLabel(" ");

    public BoardBar(Ralnolia ralnolia, String[] keys) {
      setFloatable(false);
      for (int i = 0; i < keys.length; i++) {
        if (keys[i].equals("")) {
          addSeparator();
          continue;
        }
        FrontendElement fE = (FrontendElement) Ralnolia.frontendElements.get(keys[i]);
        javax.swing.AbstractButton b = keys[i].startsWith("STATUS_") ? new JToggleButton("", fE.actionName, fE.img)
            : new JButton("", fE.actionName, fE.img);
        b.setToolTipText(fE.getDescription());
        b.setFocusable(false);
        if (ralnolia != null) b.addActionListener(ralnolia);
        add(b);
      }
      if (keys.length == 0) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        p.add(mode);
        p.add(position);
        add(p);
      }
    }

    /** Shows the board's settings on the toggle buttons. */
    public void changeState(JBoard b) {
      for (int i = 0; i < getComponentCount(); i++)
        if (getComponent(i) instanceof JToggleButton) {
          JToggleButton t = (JToggleButton) getComponent(i);
          String key = t.getName();
          t.setSelected(key.equals("STATUS_COORDINATES") ? b.board.isCoordinates() : key.equals("STATUS_GRID") ? b.board.isGrid()
              : key.equals("STATUS_SNAP") ? b.board.isPointSnap() : b.board.isSet());
        }
    }

    /** Shows the board's mode in the status line. */
    public void changeMode(JBoard b) {
      java.util.Enumeration keys = Ralnolia.frontendElements.elements();
      while (keys.hasMoreElements()) {
        FrontendElement fE = (FrontendElement) keys.nextElement();
        if (fE.actionName.startsWith("MODE_") && fE.bEvent == b.board.getModus()) mode.setText(fE.getDescription());
      }
    }
  }
}
