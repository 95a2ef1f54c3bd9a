package ralnolia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the program once in a window, as main does, and works it through its menus and the
 * mouse on its boards.
 */
public class BoardTestBase {

  static Ralnolia ralnolia;
  static JFrame frame;

  @BeforeAll
  static void start() throws Exception {
    if (ralnolia != null) return;
    SwingUtilities.invokeAndWait(() -> {
      Ralnolia.applicationMode = true;
      Ralnolia.systemAccess = true;
      frame = new JFrame("Ralnolia");
      ralnolia = new Ralnolia();
      frame.getContentPane().add(ralnolia);
      ralnolia.init();
      frame.setSize(1000, 700);
      frame.setVisible(true);
    });
  }

  /** Runs the menu item with the command, as a click on it does. */
  static void menu(String command) {
    JMenuItem item = find(ralnolia.getJMenuBar(), command);
    if (item == null) throw new AssertionError("no menu item " + command);
    item.doClick(0);
  }

  static JMenuItem find(Container c, String command) {
    for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
      if (child instanceof JMenu) {
        JMenuItem i = find((JMenu) child, command);
        if (i != null) return i;
      } else if (child instanceof JMenuItem && command.equals(((JMenuItem) child).getActionCommand()))
        return (JMenuItem) child;
    }
    return null;
  }

  /** A new empty board, the active one, in the given mode. */
  static JBoardPane board(String mode) {
    menu("FUNCTION_NEW");
    JBoardPane b = ralnolia.activeBoard.board;
    b.setSize(600, 400);
    b.jep.setSize(600, 400);
    b.origin.setSize(300, 200);
    menu(mode);
    return b;
  }

  static void mouse(JBoardPane b, int id, double x, double y) {
    b.jep.dispatchEvent(new MouseEvent(b.jep, id, System.currentTimeMillis(), 0, b.round(b.user2screenX(x)), b.round(b.user2screenY(y)), 1, false,
        MouseEvent.BUTTON1));
  }

  /** A click at the user coordinates. */
  static void click(JBoardPane b, double x, double y) {
    mouse(b, MouseEvent.MOUSE_PRESSED, x, y);
    mouse(b, MouseEvent.MOUSE_RELEASED, x, y);
  }

  static void drag(JBoardPane b, double x0, double y0, double x1, double y1) {
    mouse(b, MouseEvent.MOUSE_PRESSED, x0, y0);
    mouse(b, MouseEvent.MOUSE_DRAGGED, x1, y1);
    mouse(b, MouseEvent.MOUSE_RELEASED, x1, y1);
  }

  static Element last(JBoardPane b) {
    return (Element) b.element.elements.lastElement();
  }

  /**
   * Answers the next message that opens: types the text into its field and presses its first
   * button. The result gets the message's text, where it is one.
   */
  static StringBuffer answer(String text) {
    return answer(text, null);
  }

  /** Answers the next message with the button of the given text, or its first button. */
  static StringBuffer answer(String text, String buttonText) {
    StringBuffer message = new StringBuffer();
    Thread t = new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && first(w, javax.swing.JOptionPane.class) != null) {
            JTextComponent field = first(w, JTextComponent.class);
            if (field != null && text != null) field.setText(text);
            javax.swing.JLabel label = first(w, javax.swing.JLabel.class);
            if (label != null) message.append(label.getText());
            AbstractButton ok = button(w, buttonText);
            SwingUtilities.invokeLater(ok::doClick);
            return;
          }
        try {
          Thread.sleep(50);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    t.setDaemon(true);
    t.start();
    return message;
  }

  /** The first button with a text, such as the OK of an option pane, or the one with the given text. */
  static AbstractButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof javax.swing.JButton && !((javax.swing.JButton) child).getText().equals("")
          && (text == null || text.equals(((javax.swing.JButton) child).getText()))) return (AbstractButton) child;
      if (child instanceof Container && button((Container) child, text) != null) return button((Container) child, text);
    }
    return null;
  }

  static <T> T first(Container c, Class<T> kind) {
    for (Component child : c.getComponents()) {
      if (kind.isInstance(child)) return kind.cast(child);
      if (child instanceof Container) {
        T found = first((Container) child, kind);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The panel of the kind in the dialog that is showing. */
  static <T> T dialogPanel(Class<T> kind) {
    for (Window w : Window.getWindows())
      if (w instanceof JDialog && w.isShowing() && first((JDialog) w, kind) != null) return first((JDialog) w, kind);
    throw new AssertionError("no dialog with " + kind.getSimpleName());
  }

  static void press(Window w, String command) {
    java.util.ArrayDeque<java.awt.Component> todo = new java.util.ArrayDeque<>(java.util.List.of(((JDialog) w).getContentPane().getComponents()));
    while (!todo.isEmpty()) {
      java.awt.Component c = todo.pop();
      if (c instanceof javax.swing.JButton && command.equals(((javax.swing.JButton) c).getActionCommand())) {
        ((javax.swing.JButton) c).doClick(0);
        return;
      }
      if (c instanceof java.awt.Container) todo.addAll(java.util.List.of(((java.awt.Container) c).getComponents()));
    }
    throw new AssertionError("no button " + command);
  }
}
