package ralnolia;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A command of the menus and toolbars: its key (MODE_..., FUNCTION_..., STATUS_...), its text from
 * the language file, its icon and the kind of button that runs it.
 */
public class FrontendElement {

  public String actionName;
  public String name;
  public String description;
  /** "ModeButton", "JButton" (FUNCTION_) or "Separator". */
  public String type;
  /** The mode number for a MODE_ key, else -1. */
  public int bEvent;
  public Icon img;

  public FrontendElement(String actionName) {
    this.actionName = actionName;
    this.name = actionName;
    if (actionName.equals("")) {
      type = "Separator";
      description = "";
    } else {
      type = actionName.startsWith("MODE_") ? "ModeButton" : "JButton";
      description = Ralnolia.language.getString(actionName);
      java.net.URL url = getClass().getResource(Ralnolia.buttonSize + "/" + actionName.toLowerCase(new java.util.Locale("en")) + ".gif");
      if (url != null) img = new ImageIcon(url);
    }
    bEvent = BoardEvent.convert(actionName);
  }

  public String getActionName() {
    return actionName;
  }

  public String getDescription() {
    return description;
  }

  public Icon getIcon() {
    return img;
  }
}
