/*
 * Runs the program's window: main wraps this object in a frame and calls init and start, and init
 * sets the look, fills frontendElements from KEYS, builds three tool bar sets from ROWS, lays out
 * the menus, left tool bar, desktop and status line, then opens a first board. Boards live as
 * JBoard frames in the board vector, with activeBoard following the frame last activated or
 * created. open and loadSource turn a saved text into new frames, and boardSets records each
 * opened file with its text and board ids. Commands reach actionPerformed as component names and
 * go to setMode, a dialog or the active board's pane.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import util.BrowserControl;
import util.Compression;

/**
 * The program: its window with the menus, the left tool bar, the desktop of boards and the status
 * line, and every command the menus and tool bars send. It starts as an application through main.
 */
public class Ralnolia extends javax.swing.JApplet implements ActionListener {

  /**
   * Fixed to English when the class loads; every getString below uses this bundle.
   */
  public static ResourceBundle language = ResourceBundle.getBundle("ralnolia.language", new Locale("en"));
  /**
   * Shared by all instances: init maps each key of KEYS to its FrontendElement, and the tool bar
   * rows hold these same objects.
   */
  public static Hashtable frontendElements = new Hashtable();
  public static int buttonSize = 24;
  /**
   * main sets this and applicationMode to true; otherwise both stay false and init reads the
   * applet parameter.
   */
  public static boolean systemAccess = false;
  public static boolean applicationMode = false;
  /** The program this one was started from, which receives the construction on return; or null. */
  public static ActionListener parentApplication;
  public static String fileVersion = "1.74";

  /**
   * Frames in the order they were created; closeBoard falls back to the last one.
   */
  public Vector board = new Vector();
  public JBoard activeBoard;
  /** Each set: file name, saved text, saved flag, time, number, then the ids of its boards. */
  public Vector boardSets = new Vector();
  public Vector allToolBarVectors = new Vector();
  /**
   * Index into allToolBarVectors, which init fills with the standard, basic and user sets in that
   * order.
   */
  public int activeLeftToolBar = 0;
  public RalnoliaDesktopPane desktopPane = new RalnoliaDesktopPane();
  public LeftToolBar leftToolBar;
  public JNamePanel namePanel;
  public JLabel status = new JLabel(" ");
  public String filepath = "";
  public String extention = "gxt";
  public String lastPath = System.getProperty("user.home");
  public String currentLanguage = "en";
  public String currentCountry = "US";
  public String helpjar = "";
  public Vector pVector = new Vector();
  public boolean plugin_batik = false;
  public boolean plugin_creator = false;
  /** Shows the saved text when there is no disk access; null while there is. */
  public IODialog ralnoliaIODialog;
  public String noAccessSrcText = "";
  public String parentApplicationMenuName = "";
  public Thread getHelpThread = new Thread();
  /**
   * "xxx" is also what keyOfMode returns when no key matches.
   */
  public String helpString = "xxx";
  public JDialog saveDialog, helpDesk;
  /**
   * Each new frame takes the next value as its id; the counter only grows, so ids are not reused
   * after a board closes.
   */
  public int boardCounter = 0;

  /** The keys of all commands of the menus and tool bars. */
  public static final String[] KEYS = { "MODE_MOVE", "MODE_POINT", "MODE_CASPOINT", "MODE_INTERSECTION", "MODE_SLIDER",
      "MODE_COMPOSITION_MIDPOINT", "MODE_COMPOSITION_PERPENDICULAR_POINT", "MODE_COMPOSITION_CIRCUMCIRCLE_CENTER",
      "MODE_COMPOSITION_PARALLELOGRAM_POINT", "MODE_COMPOSITION_MIRROR_LINE", "MODE_COMPOSITION_MIRROR_POINT", "MODE_LINE_SEGMENT",
      "MODE_LINE_STRAIGHT", "MODE_LINE_RAY", "MODE_COMPOSITION_BISECTOR", "MODE_COMPOSITION_PERPENDICULAR", "MODE_COMPOSITION_NORMAL",
      "MODE_COMPOSITION_PARALLEL", "MODE_CIRCLE", "MODE_CIRCLE_RADIUS", "MODE_CIRCLE_CALC", "MODE_COMPOSITION_CIRCUMCIRCLE", "MODE_ARC",
      "MODE_COMPOSITION_SECTOR", "MODE_ARROW", "MODE_COMPOSITION_ARROW_PARALLEL", "MODE_POLYGON", "MODE_GRAPH", "MODE_PARAMETERCURVE",
      "MODE_TRACECURVE", "MODE_TEXT", "MODE_TEXT_ANGLE", "MODE_TEXT_DISTANCE", "MODE_ANGLE", "MODE_ARC_CALC", "MODE_GROUP_ON",
      "MODE_GROUP_OFF", "MODE_DELETE", "MODE_EDIT", "MODE_RENAME", "MODE_SHOWNAME", "MODE_VISIBLE", "MODE_DRAFT", "MODE_SETTRACE",
      "MODE_ORIGIN", "MODE_ZOOM_BOX", "FUNCTION_NEW", "FUNCTION_OPEN", "FUNCTION_SAVE", "FUNCTION_PRINT", "FUNCTION_UNDO",
      "FUNCTION_REDO", "FUNCTION_CLEARTRACE", "FUNCTION_PREFERENCES", "FUNCTION_ZOOM_IN", "FUNCTION_ZOOM_OUT", "FUNCTION_ZOOM_100",
      "FUNCTION_ZOOM_ALL", "FUNCTION_BOARD", "FUNCTION_GET", "FUNCTION_DESCRIPTION", "FUNCTION_SCREENSHOT", "FUNCTION_PLAY",
      "FUNCTION_STOP", "FUNCTION_CASCADE", "FUNCTION_TILE", "FUNCTION_COPY", "FUNCTION_HELP", "FUNCTION_UPDATE", "FUNCTION_INFO",
      "STATUS_COORDINATES", "STATUS_GRID", "STATUS_SNAP", "STATUS_SET" };

  /** The rows of the left tool bar: the first key of a row is its button, the others its choices. */
  public static final String[][] ROWS = { { "MODE_MOVE" },
      { "MODE_POINT", "MODE_CASPOINT", "MODE_INTERSECTION", "MODE_SLIDER", "MODE_COMPOSITION_MIDPOINT",
          "MODE_COMPOSITION_PERPENDICULAR_POINT", "MODE_COMPOSITION_CIRCUMCIRCLE_CENTER", "MODE_COMPOSITION_PARALLELOGRAM_POINT",
          "MODE_COMPOSITION_MIRROR_LINE", "MODE_COMPOSITION_MIRROR_POINT" },
      { "MODE_LINE_SEGMENT", "MODE_LINE_STRAIGHT", "MODE_LINE_RAY", "MODE_COMPOSITION_BISECTOR", "MODE_COMPOSITION_PERPENDICULAR",
          "MODE_COMPOSITION_NORMAL", "MODE_COMPOSITION_PARALLEL" },
      { "MODE_CIRCLE", "MODE_CIRCLE_RADIUS", "MODE_CIRCLE_CALC", "MODE_COMPOSITION_CIRCUMCIRCLE", "MODE_ARC", "MODE_COMPOSITION_SECTOR" },
      { "MODE_ARROW", "MODE_COMPOSITION_ARROW_PARALLEL" }, { "MODE_POLYGON" }, { "MODE_GRAPH", "MODE_PARAMETERCURVE", "MODE_TRACECURVE" },
      { "MODE_TEXT", "MODE_TEXT_ANGLE", "MODE_TEXT_DISTANCE" }, { "MODE_ANGLE", "MODE_ARC_CALC" }, { "MODE_GROUP_ON", "MODE_GROUP_OFF" },
      { "" }, { "MODE_DELETE" }, { "MODE_EDIT", "MODE_RENAME", "MODE_SHOWNAME", "MODE_VISIBLE", "MODE_DRAFT", "MODE_SETTRACE" },
      { "MODE_ORIGIN", "MODE_ZOOM_BOX" } };

  public static void main(String[] args) {
    applicationMode = true;
    systemAccess = true;
    // The frame is built on the Swing event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JFrame frame = new JFrame("Ralnolia");
        final Ralnolia ralnolia = new Ralnolia();
        // The frame never closes by itself; windowClosing decides, so a cancelled question leaves
        // the window open.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            ralnolia.windowClosing(e);
          }
        });
        frame.getContentPane().add(ralnolia);
        ralnolia.init();
        frame.setSize(1000, 720);
        frame.setVisible(true);
        ralnolia.start();
        // A file named as the first argument opens after the window is shown, beside the empty
        // first board.
        if (args.length > 0) ralnolia.open(new File(args[0]));
      }
    });
  }

  public void init() {
    try {
      // If the theme cannot be set, the exception is ignored and the default look stays.
      MetalLookAndFeel.setCurrentTheme(new RalnoliaTheme());
      UIManager.setLookAndFeel(new MetalLookAndFeel());
    } catch (Exception e) {
    }
    try {
      // Batik counts as present only if its print transcoder class loads; any Throwable, such as a
      // missing class, marks it absent.
      Class.forName("org.apache.batik.transcoder.print.PrintTranscoder");
      plugin_batik = true;
    } catch (Throwable t) {
      plugin_batik = false;
    }
    for (int i = 0; i < KEYS.length; i++)
      frontendElements.put(KEYS[i], new FrontendElement(KEYS[i]));
    String[] names = { "jconfigtoolbar_standard", "jconfigtoolbar_basic", "jconfigtoolbar_user" };
    for (int t = 0; t < names.length; t++) {
      ToolBarVector v = new ToolBarVector(language.getString(names[t]));
      for (int i = 0; i < ROWS.length; i++) {
        // The basic set (t == 1) drops each row after index 3 that has more than one key and keeps
        // only the first key of every other row. Example: rows 0 to 3 keep MODE_MOVE, MODE_POINT,
        // MODE_LINE_SEGMENT and MODE_CIRCLE, row 4 with MODE_ARROW is dropped, and row 5 with
        // MODE_POLYGON stays.
        if (t == 1 && ROWS[i].length > 1 && i > 3) continue;
        Vector row = new Vector();
        for (int j = 0; j < (t == 1 ? 1 : ROWS[i].length); j++)
          row.addElement(ROWS[i][j].equals("") ? new FrontendElement("") : frontendElements.get(ROWS[i][j]));
        v.addElement(row);
      }
      allToolBarVectors.addElement(v);
    }
    getContentPane().setLayout(new BorderLayout());
    setJMenuBar(new JRalnoliaMenuBar(this));
    // Must come after allToolBarVectors is filled, since the constructor builds the bar from the
    // active set.
    leftToolBar = new LeftToolBar(this);
    getContentPane().add("West", leftToolBar);
    desktopPane.setDesktopManager(new RalnoliaDesktopManager(desktopPane));
    getContentPane().add("Center", desktopPane);
    namePanel = new JNamePanel(this);
    ActionListener rename = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Element el = namePanel.element;
        String name = namePanel.getTextContent().trim();
        // A rename is applied only for a non-empty trimmed name, an active board, and no element
        // already found under that name; the panel hides in every case.
        if (el != null && !name.equals("") && activeBoard != null && activeBoard.board.element.searchName(name) == null) {
          el.setName(name);
          activeBoard.board.setSaved(false);
          activeBoard.board.repaint();
        }
        namePanel.setVisible(false);
      }
    };
    namePanel.getRename().addActionListener(rename);
    namePanel.getText().addActionListener(rename);
    namePanel.setVisible(false);
    JPanel south = new JPanel(new BorderLayout());
    south.add("Center", status);
    south.add("East", namePanel);
    getContentPane().add("South", south);
    // As an applet, a "ralnolia" parameter is loaded as boards and the empty first board is
    // skipped; a missing parameter or any failure here falls through to the empty board.
    if (!applicationMode)
      try {
        String source = getParameter("ralnolia");
        if (source != null) {
          loadSource(source);
          return;
        }
      } catch (Exception e) {
      }
    newBoard(new JBoardPane(this));
  }

  // ---- boards

  /** Puts the board into a new frame on the desktop and makes it the active one. */
  public JBoard newBoard(JBoardPane pane) {
    // Post-increment: the first frame gets id 0.
    final JBoard frame = new JBoard(this, pane, boardCounter++);
    frame.setUI(new RalnoliaInternalFrameUI(frame));
    frame.setFrameIcon(new RalnoliaIcon());
    frame.setBorder(new LineBorder(Color.gray, 2) {
      // The border's colour follows whether the frame is selected at paint time.
      public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The cast requires that this border is installed only on JInternalFrame components.
        if (((JInternalFrame) c).isSelected())
          super.lineColor = new RalnoliaTheme().getPrimary1();
        else
          super.lineColor = new RalnoliaTheme().getSecondary1();
        super.paintBorder(c, g, x, y, width, height);
      }
    });
    // An untitled board is named from its id plus one, so id 0 becomes board 1.
    if (pane.getTitle().equals("")) pane.setTitle(language.getString("jcontentgeneral_board") + " " + (frame.id + 1));
    frame.setTitle(" " + pane.getTitle());
    frame.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
      public void internalFrameActivated(javax.swing.event.InternalFrameEvent e) {
        activeBoard = frame;
        // Activating a frame updates the left tool bar to that board's mode.
        leftToolBar.changeMode(frame.board.getModus());
      }

      public void internalFrameClosing(javax.swing.event.InternalFrameEvent e) {
        // An unsaved board asks first; any answer but OK returns before closeBoard, so the frame
        // and its entry stay.
        if (!frame.board.isSaved() && JOptionPane.showConfirmDialog(frame, language.getString("ralnolia_unsaved"), frame.getTitle(),
            JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
        closeBoard(frame);
      }
    });
    board.addElement(frame);
    desktopPane.add(frame);
    // Frames step 20 px down and right, wrapping at 200: the 1st sits at (0, 0), the 2nd at (20,
    // 20), the 11th back at (0, 0).
    frame.setLocation(20 * (board.size() - 1) % 200, 20 * (board.size() - 1) % 200);
    frame.setVisible(true);
    activeBoard = frame;
    try {
      frame.setSelected(true);
    } catch (Exception e) {
    }
    pane.calculateElements();
    return frame;
  }

  public void closeBoard(JBoard frame) {
    frame.board.stopAnimation();
    board.remove(frame);
    frame.dispose();
    desktopPane.remove(frame);
    desktopPane.repaint();
    // The newest remaining frame becomes active, or null when none is left.
    activeBoard = board.size() > 0 ? (JBoard) board.lastElement() : null;
  }

  public JBoard findBoardByBoardPane(JBoardPane pane) {
    for (int i = 0; i < board.size(); i++)
      if (((JBoard) board.get(i)).board == pane) return (JBoard) board.get(i);
    return null;
  }

  public int findSetById(int id) {
    for (int i = 0; i < boardSets.size(); i++)
      if (((Vector) boardSets.get(i)).indexOf(Integer.valueOf(id), 5) >= 5) return i;
    return -1;
  }

  public int findSetByFilename(String filename) {
    for (int i = 0; i < boardSets.size(); i++)
      if (filename != null && filename.equals(((Vector) boardSets.get(i)).get(0))) return i;
    return -1;
  }

  public void addBoardSet(String filename, String xml, int[] ids) {
    Vector set = new Vector();
    set.addElement(filename);
    set.addElement(xml);
    set.addElement(Boolean.TRUE);
    set.addElement(Long.valueOf(System.currentTimeMillis()));
    // The number is the count of sets before this one, so the first set gets 0.
    set.addElement(Integer.valueOf(boardSets.size()));
    for (int i = 0; i < ids.length; i++)
      set.addElement(Integer.valueOf(ids[i]));
    boardSets.addElement(set);
  }

  public void setBoardSetSaved(int index, boolean saved) {
    ((Vector) boardSets.get(index)).set(2, Boolean.valueOf(saved));
  }

  /** Where the saved boards stand on the desktop. */
  public String writeControl(boolean dynamic, boolean menu, int[] selectedBoards) {
    String s = "<control>\n\t<dynamic>" + dynamic + "</dynamic>\n\t<menu>" + menu + "</menu>\n";
    for (int i = 0; i < selectedBoards.length; i++) {
      // selectedBoards are component positions on the desktop, not board ids; each frame line is
      // x, y, width, height, the order loadSource reads back.
      Component c = desktopPane.getComponent(selectedBoards[i]);
      s += "\t<frame>" + c.getX() + "," + c.getY() + "," + c.getWidth() + "," + c.getHeight() + "</frame>\n";
    }
    return s + "</control>\n";
  }

  // ---- files

  public static String convertToUnicode(String s) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c > 127) b.append(String.format("\\u%04x", (int) c));
      else b.append(c);
    }
    return b.toString();
  }

  public static String convertToString(String s) {
    if (s == null) return null;
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      if (s.startsWith("\\u", i) && i + 6 <= s.length())
        try {
          b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
          i += 5;
          continue;
        } catch (NumberFormatException e) {
        }
      b.append(s.charAt(i));
    }
    return b.toString();
  }

  /**
   * Asks for a file of the type and reads it: "gxt" for a construction, "html" for a page with
   * one.
   */
  public void load(String type) {
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(new File(lastPath));
    // HTML gets only its own filter; otherwise geo is offered as a choice and gxt is selected.
    if (type.equals("html")) chooser.setFileFilter(new GeonetFileFilter("html", "HTML"));
    else {
      chooser.addChoosableFileFilter(new GeonetFileFilter("geo", language.getString("ralnolia_construction")));
      chooser.setFileFilter(new GeonetFileFilter("gxt", language.getString("ralnolia_construction")));
    }
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) open(chooser.getSelectedFile());
  }

  /** Reads a construction file or a saved page into new boards. */
  public boolean open(File file) {
    try {
      // Thrown so the catch below shows the read error.
      if (!file.isFile()) throw new java.io.FileNotFoundException(file.getPath());
      String text = new String(util.IO.file2byteArray(file.getPath()), "UTF-8");
      lastPath = file.getParent() == null ? lastPath : file.getParent();
      filepath = file.getPath();
      // A page is found by "<html" in any case or "<applet" as written; the construction is the
      // value after name="ralnolia" up to the next quote, and a page without it is a read error.
      if (text.toLowerCase(Locale.ROOT).indexOf("<html") >= 0 || text.indexOf("<applet") >= 0) {
        String key = "name=\"ralnolia\" value=\"";
        int a = text.indexOf(key);
        if (a < 0) throw new IllegalArgumentException(file.getPath());
        text = text.substring(a + key.length(), text.indexOf('"', a + key.length()));
        // A value starting with "file:" names the construction file relative to the page's folder,
        // which is opened instead.
        if (text.startsWith("file:")) return open(new File(file.getParentFile(), text.substring(5)));
        // The path's last extension is swapped for .gxt, so "/a/page.html" becomes "/a/page.gxt"
        // for later saves.
        filepath = filepath.substring(0, filepath.lastIndexOf('.')) + ".gxt";
      }
      int[] ids = loadSource(text);
      // loadSource appends its frames at the end of board, so the last ids.length frames are the
      // new ones.
      for (int i = board.size() - ids.length; i < board.size(); i++)
        ((JBoard) board.get(i)).filename = filepath;
      addBoardSet(filepath, text, ids);
      return true;
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, language.getString("ralnolia_read_error") + " " + file.getPath());
      return false;
    }
  }

  /**
   * Opens each board of the saved text, compressed or not, in a new frame, and returns their ids.
   */
  public int[] loadSource(String text) {
    text = text.trim();
    // Text not starting with "<" is taken as compressed and decoded first.
    if (!text.startsWith("<")) text = new Compression().decode(text);
    text = convertToString(text);
    Vector frames = new Vector();
    // Collects the comma-separated bounds of each frame entry in order; each pass cuts the text
    // after its first closing frame tag.
    for (String c = text; c.indexOf("<frame>") >= 0; c = c.substring(c.indexOf("</frame>") + 8))
      frames.addElement(JBoardPane.value(c, "frame").split(","));
    Vector ids = new Vector();
    // Boards are read in order; the i-th board takes the i-th frame bounds when there are that
    // many, others keep their cascade place.
    while (text.indexOf("<board>") >= 0) {
      String source = text.substring(text.indexOf("<board>") + 7, text.indexOf("</board>"));
      text = text.substring(text.indexOf("</board>") + 8);
      JBoardPane pane = new JBoardPane(this);
      JBoard frame = newBoard(pane);
      pane.parse(source);
      // The frame title is set again because parse may have changed the pane's title after
      // newBoard named it.
      frame.setTitle(" " + pane.getTitle());
      if (frames.size() > ids.size()) {
        String[] f = (String[]) frames.get(ids.size());
        frame.setBounds(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]));
      }
      pane.calculateElements();
      // A board just read counts as saved.
      pane.setSaved(true);
      ids.addElement(Integer.valueOf(frame.id));
    }
    int[] result = new int[ids.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = ((Integer) ids.get(i)).intValue();
    return result;
  }

  /** Reads the board's background image, named relative to the board's file. */
  public void loadBackImage(JBoardPane pane) {
    try {
      File f = new File(pane.backImageFileName);
      // A relative name is resolved against the folder of the current filepath.
      if (!f.isAbsolute()) f = new File(new File(filepath).getParentFile(), pane.backImageFileName);
      pane.backgroundFile = f;
      // The extension keeps its dot, such as ".png"; a name without a dot throws here, and the
      // catch leaves no image.
      pane.backgroundFileExtention = f.getName().substring(f.getName().lastIndexOf('.'));
      pane.jep.backImage = javax.imageio.ImageIO.read(f);
    } catch (Exception e) {
      pane.jep.backImage = null;
    }
  }

  /**
   * Saves through the save dialog; with disk access a file is asked for first, without it the
   * saved text is shown.
   */
  public void save(boolean toDisk) {
    export("gxt", toDisk);
  }

  public void export(String type, boolean toDisk) {
    if (activeBoard == null) return;
    if (toDisk) {
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(new File(lastPath));
      // "gss" is saved under the html extension.
      String ext = type.equals("gss") ? "html" : type;
      chooser.setFileFilter(new GeonetFileFilter(ext, ext.toUpperCase(Locale.ROOT)));
      if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
      filepath = chooser.getSelectedFile().getPath();
      // The extension check ignores case, so "a.GXT" is kept and "a" becomes "a.gxt".
      if (!filepath.toLowerCase(Locale.ROOT).endsWith("." + ext)) filepath += "." + ext;
    }
    // The title key is FUNCTION_SAVE for gxt and FUNCTION_EXPORT for any other type.
    saveDialog = dialog(language.getString(type.equals("gxt") ? "FUNCTION_SAVE" : "FUNCTION_EXPORT"), new JContentPanel[] { saveContent(type, toDisk) }, true);
  }

  /** The save panel for the type; without the disk the saved text goes to a new text dialog. */
  public JContentSave saveContent(String type, boolean toDisk) {
    // The chosen type is kept in extention, where the panel built next can find it.
    extention = type;
    ralnoliaIODialog = toDisk ? null : new IODialog();
    JContentSave content = new JContentSave(this);
    // The panel is reset before it is returned, for both dialogs and the direct save.
    content.reset();
    return content;
  }

  public JDialog getRalnoliaSaveDialog() {
    return saveDialog;
  }

  /** Hands the construction to the program this one was started from. */
  public void returnToParentApplication(String source) {
    // The construction text travels as the event's action command.
    if (parentApplication != null) parentApplication.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, source));
  }

  /** Shows the saved text of the boards, for copying, when there is no disk access. */
  public class IODialog extends JDialog {
    public JTextArea text = new JTextArea(12, 50);

    public IODialog() {
      setTitle(language.getString("FUNCTION_SOURCE"));
      text.setLineWrap(true);
      getContentPane().add(new JScrollPane(text));
      pack();
    }

    public void reset() {
      // Shows whatever noAccessSrcText holds when reset is called, so it must be filled first.
      text.setText(noAccessSrcText);
      setVisible(true);
    }
  }

  // ---- dialogs

  /**
   * A dialog holding the panels, in tabs when there are several, with reset, OK, apply and
   * cancel buttons that are handed to each panel.
   */
  public JDialog dialog(String title, final JContentPanel[] panels, boolean show) {
    // Non-modal, owned by the frame holding this component.
    final JDialog d = new JDialog(JOptionPane.getFrameForComponent(this), title, false);
    if (panels.length == 1) d.getContentPane().add("Center", panels[0]);
    else {
      JTabbedPane tabs = new JTabbedPane();
      for (int i = 0; i < panels.length; i++)
        tabs.add(panels[i].getName() == null ? "" + i : panels[i].getName(), panels[i]);
      d.getContentPane().add("Center", tabs);
    }
    JPanel buttons = new JPanel();
    String[] commands = { "reset", "close", "apply", "cancel" };
    String[] keys = { "jframedialog_reset", "jframedialog_ok", "jframedialog_apply", "jframedialog_cancel" };
    for (int i = 0; i < commands.length; i++) {
      javax.swing.JButton b = new javax.swing.JButton(language.getString(keys[i]));
      b.setActionCommand(commands[i]);
      b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          for (int j = 0; j < panels.length; j++)
            if (panels[j] instanceof ActionListener) ((ActionListener) panels[j]).actionPerformed(e);
          if (e.getActionCommand().equals("close") || e.getActionCommand().equals("cancel")) d.dispose();
          if (activeBoard != null) activeBoard.board.calculateElements();
        }
      });
      buttons.add(b);
    }
    d.getContentPane().add("South", buttons);
    d.pack();
    d.setLocationRelativeTo(this);
    if (show) d.setVisible(true);
    return d;
  }

  public JContentPanel named(JContentPanel p, String key) {
    p.setName(language.getString(key));
    return p;
  }

  public void graphDialog(JBoardPane pane) {
    JContentGraph g = new JContentGraph(pane);
    // Created hidden, then shown once stored on the pane.
    pane.graphDialog = dialog(language.getString("MODE_GRAPH"), new JContentPanel[] { g }, false);
    pane.graphDialog.setVisible(true);
  }

  public void editDialog(JBoardPane pane, Element e) {
    pane.ralnoliaEditDialog = new JContentEdit(pane, e);
    dialog(language.getString("MODE_EDIT") + " " + e.getName(), new JContentPanel[] { pane.ralnoliaEditDialog }, true);
  }

  public void rename(Element e) {
    namePanel.setElement(e);
    namePanel.getText().setText(e.getName());
    namePanel.setVisible(true);
    namePanel.getText().requestFocus();
    validate();
  }

  public void showPosition(double x, double y) {
    if (activeBoard != null)
      activeBoard.activeBottomToolBar.position.setText(String.format(Locale.ROOT, "(%.2f ; %.2f)", x, y));
  }

  // ---- help

  /**
   * As an application, the program's jar as "jar:file:/.../ralnolia.jar!/", the form the help desk
   * and the copy of the jar read; run from a folder of classes, the folder beside it.
   */
  public java.net.URL getCodeBase() {
    // As an applet the usual code base is used.
    if (!applicationMode) return super.getCodeBase();
    try {
      File code = new File(Ralnolia.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      // A class folder gives the URL of its parent folder; any failure gives null.
      return code.isFile() ? new java.net.URL("jar:" + code.toURI() + "!/") : code.getParentFile().toURI().toURL();
    } catch (Exception e) {
      return null;
    }
  }

  public String getHelpString() {
    return helpString;
  }

  public void setHelpString(String helpString) {
    this.helpString = helpString;
  }

  public String getHTMLHead() {
    return "<head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><title>Ralnolia</title></head>\n";
  }

  public static String getRalnoliaHomepage() {
    return "http://ralnolia.de";
  }

  /** Opens the help desk at the present help entry; the wait cursor shows until it is built. */
  public void help(boolean show) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // The wait cursor is cleared by this thread after a fixed 60 seconds, or sooner if it is
    // interrupted.
    getHelpThread = new Thread() {
      public void run() {
        try {
          Thread.sleep(60000);
        } catch (InterruptedException e) {
        }
        setCursor(Cursor.getDefaultCursor());
      }
    };
    getHelpThread.start();
    JContentHelpDesk desk = new JContentHelpDesk(this);
    helpDesk = dialog(language.getString("menu_content"), new JContentPanel[] { desk }, false);
    helpDesk.setSize(750, 500);
    if (show) helpDesk.setVisible(true);
  }

  public JDialog getRalnoliaHelpDesk() {
    return helpDesk;
  }

  // ---- closing

  /** Asks whether unsaved boards are to be saved, then ends the program. */
  public void windowClosing(WindowEvent e) {
    // Only the first unsaved board leads to a question: yes saves and leaves the window open,
    // cancel leaves it open, no closes without saving any board.
    for (int i = 0; i < board.size(); i++)
      if (!((JBoard) board.get(i)).board.isSaved()) {
        int answer = JOptionPane.showConfirmDialog(this, language.getString("ralnolia_unsaved"), "Ralnolia", JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
          save(systemAccess);
          return;
        }
        if (answer != JOptionPane.NO_OPTION) return;
        break;
      }
    e.getWindow().dispose();
    // As an applet the JVM is left running.
    if (applicationMode) System.exit(0);
  }

  // ---- commands

  /** Runs the command named by the source button: a mode, a function or a status. */
  public void actionPerformed(ActionEvent e) {
    // The command is the source component's name; a source without a name does nothing.
    String key = ((Component) e.getSource()).getName();
    if (key == null) return;
    JBoardPane pane = activeBoard == null ? null : activeBoard.board;
    if (key.startsWith("MODE_")) {
      // Mode keys go through BoardEvent.convert and setMode, which ignores a negative result.
      setMode(BoardEvent.convert(key));
      return;
    }
    if (key.equals("FUNCTION_NEW")) newBoard(new JBoardPane(this));
    if (key.equals("FUNCTION_OPEN")) load("gxt");
    if (key.equals("FUNCTION_SAVE")) {
      String file = activeBoard == null ? null : activeBoard.filename;
      // A board read from a .gxt file, with disk access, is saved straight back to it without a
      // chooser.
      if (file != null && systemAccess && file.endsWith(".gxt")) {
        filepath = file;
        saveContent("gxt", true).save();
      } else
        save(systemAccess);
    }
    if (key.equals("FUNCTION_PREFERENCES")) {
      JContentConfig config = new JContentConfig(this);
      config.dialog = dialog(language.getString("FUNCTION_PREFERENCES"), new JContentPanel[] { config }, true);
    }
    if (key.equals("FUNCTION_CASCADE")) desktopPane.cascadeWindows();
    if (key.equals("FUNCTION_TILE")) desktopPane.tileWindows();
    if (key.equals("FUNCTION_HELP")) {
      // The help entry is the key of the active board's mode.
      setHelpString(pane == null ? "xxx" : keyOfMode(pane.getModus()));
      help(true);
    }
    if (key.equals("FUNCTION_UPDATE"))
      BrowserControl.displayURL(getRalnoliaHomepage() + "/?ID=" + fileVersion + "&DT=20110921&LG=" + currentLanguage + "&CT=" + currentCountry);
    if (key.equals("FUNCTION_INFO"))
      JOptionPane.showMessageDialog(this, "Ralnolia " + fileVersion + "\n" + language.getString("menu_info"), "Ralnolia", JOptionPane.INFORMATION_MESSAGE);
    // Every command from here on needs an active board; the ones above work without one.
    if (pane == null) return;
    if (key.equals("FUNCTION_PRINT")) {
      JContentPrint print = new JContentPrint(pane);
      pane.printDialog = dialog(language.getString("FUNCTION_PRINT"), new JContentPanel[] { print }, true);
    }
    if (key.equals("FUNCTION_UNDO")) pane.undo();
    if (key.equals("FUNCTION_REDO")) pane.redo();
    if (key.equals("FUNCTION_CLEARTRACE")) pane.clearTrace();
    if (key.equals("FUNCTION_ZOOM_IN")) pane.zoom(1.25);
    // The two factors undo each other: 1.25 * 0.8 = 1.
    if (key.equals("FUNCTION_ZOOM_OUT")) pane.zoom(0.8);
    if (key.equals("FUNCTION_ZOOM_100")) pane.zoom100();
    if (key.equals("FUNCTION_ZOOM_ALL")) pane.zoomAll();
    if (key.equals("FUNCTION_BOARD"))
      dialog(language.getString("FUNCTION_BOARD"), new JContentPanel[] { named(new JContentGeneral(pane), "jcontentgeneral_board"),
          named(new JContentGrid(pane), "jcontentgrid_color"), named(new JContentBackground(pane), "color_background_image") }, true);
    if (key.equals("FUNCTION_GET"))
      dialog(language.getString("FUNCTION_GET"), new JContentPanel[] { new JContentCondition(pane) }, true);
    if (key.equals("FUNCTION_DESCRIPTION"))
      try {
        java.awt.Dimension size = new java.awt.Dimension(450, 300);
        JScrollPane scroll = new JHtmlPane("<html>" + getHTMLHead() + "<body>" + pane.description(false, true) + "</body></html>", "", size).getScrollPane();
        scroll.setPreferredSize(size);
        JOptionPane.showMessageDialog(this, scroll, language.getString("FUNCTION_DESCRIPTION"), JOptionPane.PLAIN_MESSAGE);
      } catch (Exception ex) {
      }
    if (key.equals("FUNCTION_SCREENSHOT")) screenShot(pane);
    if (key.equals("FUNCTION_PLAY")) pane.startAnimation();
    if (key.equals("FUNCTION_STOP")) pane.stopAnimation();
    if (key.equals("FUNCTION_COPY")) {
      JBoardPane copy = new JBoardPane(this);
      // The copy is made by writing the board and parsing it into a new pane.
      copy.parse(pane.write());
      newBoard(copy).setTitle(" " + copy.getTitle());
    }
    if (key.startsWith("STATUS_")) {
      if (key.equals("STATUS_COORDINATES")) pane.setCoordinates(!pane.isCoordinates());
      if (key.equals("STATUS_GRID")) pane.setGrid(!pane.isGrid());
      if (key.equals("STATUS_SNAP")) pane.setPointSnap(!pane.isPointSnap());
      if (key.equals("STATUS_SET")) pane.setSet(!pane.isSet());
      // Any status toggle marks the board unsaved and updates its top tool bar.
      pane.setSaved(false);
      activeBoard.activeTopToolBar.changeState(activeBoard);
    }
    pane.repaint();
  }

  /** Adds a picture of the board to its slide show. */
  public void screenShot(JBoardPane pane) {
    // At least 1 x 1, since BufferedImage rejects a zero size.
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(pane.jep.getWidth(), 1), Math.max(pane.jep.getHeight(), 1),
        java.awt.image.BufferedImage.TYPE_INT_RGB);
    // The screen-shot flag is on only while this paint runs.
    pane.jep.setScreenShot(true);
    pane.jep.paint(img.getGraphics());
    pane.jep.setScreenShot(false);
    // Each slide is image, title, width, height in that order.
    Vector shot = new Vector();
    shot.addElement(img);
    shot.addElement(pane.getTitle());
    shot.addElement(Integer.valueOf(img.getWidth()));
    shot.addElement(Integer.valueOf(img.getHeight()));
    pane.slideImage.addElement(shot);
    status.setText(language.getString("FUNCTION_SCREENSHOT") + " " + pane.slideImage.size());
  }

  public void setMode(int mode) {
    // Without a board or with a negative mode nothing changes.
    if (activeBoard == null || mode < 0) return;
    activeBoard.board.setModus(mode);
    activeBoard.activeBottomToolBar.changeMode(activeBoard);
    leftToolBar.changeMode(mode);
    status.setText(language.getString(keyOfMode(mode)));
  }

  public static String keyOfMode(int mode) {
    // A linear search; the first MODE_ key whose converted value equals the mode wins.
    for (int i = 0; i < KEYS.length; i++)
      if (KEYS[i].startsWith("MODE_") && BoardEvent.convert(KEYS[i]) == mode) return KEYS[i];
    return "xxx";
  }

  public static void setComponentLayout(GridBagLayout layout, Component c, GridBagConstraints gbc, int gridx, int gridy, int gridwidth,
      int gridheight, int weightx, int weighty, int anchor, int fill, int ipadx, int ipady) {
    // Every field of the shared gbc is overwritten; setConstraints stores a copy, so the same gbc
    // can be reused for the next component.
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.gridheight = gridheight;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.anchor = anchor;
    gbc.fill = fill;
    gbc.ipadx = ipadx;
    gbc.ipady = ipady;
    layout.setConstraints(c, gbc);
  }
}
