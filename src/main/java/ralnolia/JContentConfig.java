package ralnolia;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * The preferences: the choice of the left tool bar, through JPanelConfigToolbar2.
 */
public class JContentConfig extends JContentPanel implements java.awt.event.ActionListener {

  public Ralnolia ralnolia;
  public int actLeftToolBar;
  public Vector allToolBarVectors;
  public int buttonSize;
  public JDialog dialog;
  public JPanelConfigToolbar2 toolbars;

  public JContentConfig(Ralnolia ralnolia) {
    this.ralnolia = ralnolia;
    actLeftToolBar = ralnolia.activeLeftToolBar;
    allToolBarVectors = ralnolia.allToolBarVectors;
    buttonSize = Ralnolia.buttonSize;
    setLayout(new BorderLayout());
    toolbars = new JPanelConfigToolbar2(Ralnolia.language.getString("jconfigtoolbar_toolbars"), ralnolia, this, 0);
    add("Center", toolbars);
  }

  /** The dialog's buttons go to the tool bar panel, which knows apply (also for OK) and cancel. */
  public void actionPerformed(java.awt.event.ActionEvent e) {
    String c = e.getActionCommand().equals("close") ? "apply" : e.getActionCommand();
    toolbars.actionPerformed(new java.awt.event.ActionEvent(e.getSource(), e.getID(), c));
  }

  /** With apply the chosen tool bar becomes the left one; the dialog closes either way. */
  public void exit(boolean apply, ToolBarVector popups) {
    if (apply) {
      ralnolia.activeLeftToolBar = actLeftToolBar;
      ralnolia.leftToolBar.build();
    }
    if (dialog != null) dialog.dispose();
  }
}
