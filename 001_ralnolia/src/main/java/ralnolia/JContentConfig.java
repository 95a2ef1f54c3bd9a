package ralnolia;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * The preferences: the choice of the left tool bar, through JPanelConfigToolbar2.
 */
public class JContentConfig extends JContentPanel {

  public Ralnolia ralnolia;
  public int actLeftToolBar;
  public Vector allToolBarVectors;
  public int buttonSize;
  public JDialog dialog;

  public JContentConfig(Ralnolia ralnolia) {
    this.ralnolia = ralnolia;
    actLeftToolBar = ralnolia.activeLeftToolBar;
    allToolBarVectors = ralnolia.allToolBarVectors;
    buttonSize = Ralnolia.buttonSize;
    setLayout(new BorderLayout());
    add("Center", new JPanelConfigToolbar2(Ralnolia.language.getString("jconfigtoolbar_toolbars"), ralnolia, this, 0));
  }

  /** With apply the chosen tool bar becomes the left one; the dialog closes either way. */
  public void exit(boolean apply, ToolBarVector popups) {
    if (apply) {
      ralnolia.activeLeftToolBar = actLeftToolBar;
      ralnolia.leftToolBar.build();
    }
    if (dialog != null) dialog.dispose();
  }

  public void validateTree() {
    super.validateTree();
    revalidate();
  }
}
