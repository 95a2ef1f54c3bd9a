/*
 * Builds a vertical, non-floating column of mode toggle buttons from the rows of the tool bar set
 * that ralnolia.activeLeftToolBar selects, and keeps that column in step with the board's mode.
 * build clears and refills the bar, adding to buttons and rows in parallel so that index i of one
 * belongs to index i of the other. A right-button or popup-trigger press on a button whose row
 * holds two or more modes opens a popup of those modes. changeMode finds the row holding a mode
 * and points that row's button at it.
 */
package ralnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;

/**
 * The mode buttons at the left of the window, from the chosen ToolBarVector: one button for each
 * row, and a right click on it shows the modes of its row as a JToolBarSet.
 */
public class LeftToolBar extends JToolBar {

  public Ralnolia ralnolia;
  public ButtonGroup group = new ButtonGroup();
  /**
   * Parallel to buttons: rows.get(i) is the row whose first element built buttons.get(i);
   * separator rows are added to neither vector.
   */
  public Vector buttons = new Vector();
  public Vector rows = new Vector();

  public LeftToolBar(Ralnolia ralnolia) {
    this.ralnolia = ralnolia;
    setOrientation(VERTICAL);
    setFloatable(false);
    build();
  }

  public void build() {
    removeAll();
    buttons.removeAllElements();
    rows.removeAllElements();
    // A fresh group leaves the buttons removed above out of it, so exclusive selection covers only
    // the buttons built now.
    group = new ButtonGroup();
    Vector all = (Vector) ralnolia.allToolBarVectors.get(ralnolia.activeLeftToolBar);
    for (int i = 0; i < all.size(); i++) {
      final Vector row = (Vector) all.get(i);
      FrontendElement fE = (FrontendElement) row.get(0);
      // Only the row's first element is checked; a separator row becomes a gap and gets no button.
      if (fE.type.equals("Separator")) {
        addSeparator();
        continue;
      }
      // The action name becomes the component name, which Ralnolia.actionPerformed reads as the
      // command; bEvent is passed as both bEvent and mode.
      final ModeButton b = new ModeButton("", fE.actionName, fE.bEvent, fE.img, fE.bEvent);
      b.setToolTipText(fE.getDescription());
      b.setFocusable(false);
      b.addActionListener(ralnolia);
      b.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          // Returns when the press is neither a popup trigger nor button 3, and always returns for
          // a row of fewer than two modes.
          if (!e.isPopupTrigger() && e.getButton() != MouseEvent.BUTTON3 || row.size() < 2) return;
          final JPopupMenu menu = new JPopupMenu();
          // b.getName() is read at press time, so it reflects any mode changeMode has since put on
          // this button.
          JToolBarSet set = new JToolBarSet(ralnolia, b.getName(), "", row.size(), 1, row);
          // Each choice in the popup also hides the menu once it is clicked.
          for (int j = 0; j < set.buttons.size(); j++)
            ((JToggleButton) set.buttons.get(j)).addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(java.awt.event.ActionEvent a) {
                menu.setVisible(false);
              }
            });
          menu.add(set.toolBar);
          menu.show(b, b.getWidth(), 0);
        }
      });
      group.add(b);
      buttons.addElement(b);
      rows.addElement(row);
      add(b);
    }
    revalidate();
    repaint();
  }

  /** Selects the button of the row that holds the mode and lets it show that mode. */
  public void changeMode(int mode) {
    for (int i = 0; i < rows.size(); i++) {
      Vector row = (Vector) rows.get(i);
      for (int j = 0; j < row.size(); j++) {
        FrontendElement fE = (FrontendElement) row.get(j);
        // The first row and first element matching the mode win; the button's name, icon and tool
        // tip switch so it now sends that mode's command.
        if (fE.bEvent == mode) {
          ModeButton b = (ModeButton) buttons.get(i);
          b.setName(fE.actionName);
          b.setIcon(fE.img);
          b.setToolTipText(fE.getDescription());
          b.setSelected(true);
          return;
        }
      }
    }
    // No row holds the mode, so no button stays shown as selected.
    group.clearSelection();
  }
}
