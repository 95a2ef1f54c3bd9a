/*
 * Saves, opens, exports and imports boards through the File menu, steering the program's dialogs
 * from background threads: choose waits for a file chooser and approves a file, and answer from
 * the base class replies to message dialogs. Each helper is started before the menu command that
 * opens its dialog, since a modal dialog such as a file chooser holds up the caller until it
 * closes. Round trips are judged by assertSameConstruction, which compares element classes, names,
 * point coordinates and the board title in list order. The temporary folder is shared by all tests
 * of the class.
 */
package ralnolia;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The functions of the File menu: save, open, export and import, with the file chosen in
 * the program's file chooser.
 */
public class FileTest extends BoardTestBase {

  @TempDir
  static File dir;

  /** Chooses the file in the next file chooser that opens. */
  static void choose(File file) {
    // Polls every 50 ms for up to 200 rounds, about ten seconds, for a showing dialog that holds a
    // file chooser; if none appears the thread ends without choosing.
    Thread t = new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && first((JDialog) w, javax.swing.JFileChooser.class) != null) {
            javax.swing.JFileChooser c = first((JDialog) w, javax.swing.JFileChooser.class);
            // The chooser is changed on the event thread, where Swing expects it.
            SwingUtilities.invokeLater(() -> {
              c.setSelectedFile(file);
              c.approveSelection();
            });
            return;
          }
        sleep(50);
      }
    });
    // A daemon thread does not keep the test run alive if it is still waiting.
    t.setDaemon(true);
    t.start();
  }

  /**
   * An interrupt is ignored, so the polling loop just goes on.
   */
  static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
    }
  }

  /** Runs the menu command that saves or exports into the file, and presses OK in the save dialog. */
  static void export(String command, File file) {
    choose(file);
    menu(command);
    // After the chooser closes, the dialog holding the JContentSave panel is closed with its close
    // button.
    press(SwingUtilities.getWindowAncestor(dialogPanel(JContentSave.class)), "close");
  }

  /** Saves the active board into the file and opens the file again; gives the board read. */
  static JBoardPane reopen(File file) {
    // The board returned is the one active after opening, which callers compare with the saved
    // board to see it was read anew.
    export("FUNCTION_SAVE", file);
    choose(file);
    menu("FUNCTION_OPEN");
    return ralnolia.activeBoard.board;
  }

  /** A board with a point, a line and a circle. */
  static JBoardPane construction() {
    // The line through (0, 0) and (2, 1) makes two points; the circle's first click picks the
    // line's second point as its centre, so the saved file must keep that point shared.
    JBoardPane b = board("MODE_LINE_STRAIGHT");
    click(b, 0, 0);
    click(b, 2, 1);
    menu("MODE_CIRCLE");
    click(b, 2, 1);
    click(b, 3, 1);
    menu("MODE_POINT");
    click(b, -2, 3);
    b.setTitle("Three objects");
    return b;
  }

  static void assertSameConstruction(JBoardPane a, JBoardPane b) {
    assertEquals(a.element.elements.size(), b.element.elements.size());
    // Elements below index ElementSet.BUILT_IN are not compared; from there on both lists must
    // match element by element.
    for (int i = ElementSet.BUILT_IN; i < a.element.elements.size(); i++) {
      Element x = (Element) a.element.elements.get(i), y = (Element) b.element.elements.get(i);
      assertEquals(x.getClass(), y.getClass());
      assertEquals(x.getName(), y.getName());
      if (x instanceof Point) {
        // Coordinates pass through the file as text, hence the small nonzero tolerance.
        assertEquals(((Point) x).getUserX(), ((Point) y).getUserX(), 1e-9);
        assertEquals(((Point) x).getUserY(), ((Point) y).getUserY(), 1e-9);
      }
    }
    assertEquals(a.getTitle(), b.getTitle());
  }

  @Test
  void savedBoardsOpenAgain() throws Exception {
    JBoardPane b = construction();
    File file = new File(dir, "three.gxt");
    export("FUNCTION_SAVE", file);
    assertTrue(b.isSaved());
    assertEquals(file.getPath(), ralnolia.activeBoard.filename);
    assertTrue(ralnolia.findSetByFilename(file.getPath()) >= 0);
    String saved = new String(Files.readAllBytes(file.toPath()));
    // The saved file does not begin with a markup sign, so it is not stored as plain markup.
    assertFalse(saved.startsWith("<"));
    // a text far longer than the reader's buffer comes back from the compression as it was
    StringBuilder text = new StringBuilder();
    // A fixed seed gives the same 200000 letters on each run.
    java.util.Random random = new java.util.Random(1);
    for (int i = 0; i < 200000; i++)
      text.append((char) ('a' + random.nextInt(26)));
    util.Compression compression = new util.Compression();
    assertEquals(text.toString(), compression.decode(compression.encode(text.toString())));
    ralnolia.closeBoard(ralnolia.activeBoard);
    choose(file);
    menu("FUNCTION_OPEN");
    JBoardPane read = ralnolia.activeBoard.board;
    assertNotSame(b, read);
    assertSameConstruction(b, read);
    // In the board read back, the circle's centre is the very point object that ends the line, so
    // the dependency survived the save.
    Circle k = (Circle) read.element.circle.lastElement();
    assertSame(((Line) read.element.line.lastElement()).getB(), k.getM());
    assertTrue(read.isSaved());
  }

  @Test
  void aGraphThatUsesAnotherByNameIsReadBack() {
    JBoardPane b = board("MODE_MOVE");
    // The second graph refers to g by name, so reading it back needs g to be known by then; a path
    // of more than ten points shows h was computed.
    TermTest.graph(b, "g(x)=sin(x)+1", "close");
    TermTest.graph(b, "h(x)=D(g(x),x)", "close");
    JBoardPane read = reopen(new File(dir, "graphs.gxt"));
    assertNotSame(b, read);
    Graph h = (Graph) read.element.searchName("h");
    assertNotNull(h);
    assertTrue(h.getPath().size() > 10);
  }

  @Test
  void exportsHoldTheConstruction() throws Exception {
    JBoardPane b = construction();
    File html = new File(dir, "page.html");
    export("EXPORT_HTML", html);
    // The page holds an applet tag, and importing the page reads the construction back from it.
    assertTrue(new String(Files.readAllBytes(html.toPath())).contains("<applet"));
    choose(html);
    menu("IMPORT_HTML");
    assertSameConstruction(b, ralnolia.activeBoard.board);
    // the jar copied beside the page is found there, also with absolute paths chosen
    choose(html);
    menu("EXPORT_HTML");
    JContentSave save = dialogPanel(JContentSave.class);
    // With relative paths switched off, the generated page is checked for a codebase of the
    // current folder.
    save.relativeBox.setSelected(false);
    assertTrue(save.createHTML(600, 500, "", ".", "", true).contains("codebase=\"./\""));
    // Cancel closes the export dialog without writing the page again.
    press(SwingUtilities.getWindowAncestor(save), "cancel");
    menu("MODE_MOVE");
    File png = new File(dir, "board.png");
    export("EXPORT_PNG", png);
    java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(png);
    // The picture has the width of the board's drawing pane.
    assertEquals(b.jep.getWidth(), img.getWidth());
    Point p = (Point) b.element.searchName("D");
    boolean drawn = false;
    // Nine pixels across point D's screen position are scanned for any that is not opaque white,
    // so a mark slightly off centre still counts.
    for (int dx = -4; dx <= 4; dx++)
      drawn |= img.getRGB(b.round(p.getScreenX()) + dx, b.round(p.getScreenY())) != 0xffffffff;
    assertTrue(drawn);
    File svg = new File(dir, "board.svg");
    export("EXPORT_SVG", svg);
    String text = new String(Files.readAllBytes(svg.toPath()));
    // Since | binds tighter than &&, this asks for an svg tag together with either a circle or a
    // path.
    assertTrue(text.contains("<svg") && text.contains("circle") | text.contains("path"));
    File i2g = new File(dir, "board.i2g");
    export("EXPORT_i2g", i2g);
    // The i2g file is a zip archive; each element name must appear as the text of a tag in
    // construction/intergeo.xml.
    try (ZipFile zip = new ZipFile(i2g)) {
      String xml = new String(zip.getInputStream(zip.getEntry("construction/intergeo.xml")).readAllBytes());
      for (String name : new String[] { "A", "B", "a", "k", "D" })
        assertTrue(xml.contains(">" + name + "<"), name);
    }
  }

  @Test
  void aFolderThatCannotBeWrittenShowsTheWriteError() throws Exception {
    construction();
    // a plain file stands where the folder should be
    File folder = new File(dir, "nofolder");
    // An empty plain file takes the folder's path, so writing x.gxt inside it fails.
    Files.write(folder.toPath(), new byte[0]);
    // Started before the save, so the error message dialog gets answered and its text collected.
    StringBuffer message = answer(null);
    export("FUNCTION_SAVE", new File(folder, "x.gxt"));
    assertEquals(Ralnolia.language.getString("file_write_error"), message.toString());
    // A failed write leaves the board marked as not saved.
    assertFalse(ralnolia.activeBoard.board.isSaved());
  }

  @Test
  void theSourceIsShownWithoutADisk() {
    construction();
    menu("SOURCE");
    // Pressing close shows the source text in the program's input and output dialog instead of
    // writing a file.
    press(SwingUtilities.getWindowAncestor(dialogPanel(JContentSave.class)), "close");
    String source = ralnolia.noAccessSrcText;
    assertTrue(ralnolia.ralnoliaIODialog.isShowing());
    assertEquals(source, ralnolia.ralnoliaIODialog.text.getText());
    int boards = ralnolia.board.size();
    ralnolia.loadSource(source);
    assertEquals(boards + 1, ralnolia.board.size());
    // Disposed so the dialog does not stay showing, since later lookups scan every showing dialog.
    ralnolia.ralnoliaIODialog.dispose();
  }

  @Test
  void theBackgroundImageIsShownAndSavedWithTheBoard() throws Exception {
    JBoardPane b = construction();
    File image = new File(dir, "back.png");
    java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
    red.getGraphics().fillRect(0, 0, 40, 30);
    javax.imageio.ImageIO.write(red, "png", image);
    menu("FUNCTION_BOARD");
    JContentBackground back = dialogPanel(JContentBackground.class);
    choose(image);
    // Load is sent straight to the panel while choose waits to pick the image in the chooser it
    // opens.
    back.actionPerformed(new java.awt.event.ActionEvent(this, 0, "load"));
    press(SwingUtilities.getWindowAncestor(back), "close");
    assertNotNull(b.jep.getBackImage());
    JBoardPane read = reopen(new File(dir, "back.gxt"));
    assertNotSame(b, read);
    // A width of 40 shows the picture itself, and not only a reference, came back with the board.
    assertEquals(40, read.jep.getBackImage().getWidth(null));
  }

  @Test
  void everyKindIsReadBackAsItWasSaved() {
    // Adds one element of many kinds to the three objects, then saves it as text and rebuilds a
    // board from that text without touching the disk.
    JBoardPane b = construction();
    menu("MODE_INTERSECTION");
    click(b, 1, 0.5);
    click(b, 2, 0);
    menu("MODE_SLIDER");
    click(b, 2, 2);
    menu("MODE_COMPOSITION_MIDPOINT");
    click(b, 2, 2);
    click(b, -2, 3);
    menu("MODE_ARC");
    click(b, -2, 3);
    click(b, -1, 3);
    click(b, -2, 5);
    menu("MODE_ARROW");
    click(b, -4, -1);
    click(b, -3, -2);
    menu("MODE_TEXT_DISTANCE");
    click(b, 0, 0);
    click(b, -2, 3);
    menu("MODE_TRACECURVE");
    click(b, 0, 2.5);
    click(b, 2, 2);
    menu("MODE_GROUP_ON");
    click(b, -4, -1);
    click(b, -3, -2);
    click(b, 5, -3);
    b.createGraph("f(x)=x^2", "", false);
    // The answer is queued before the parameter-curve click, which opens an input for the curve's
    // terms and range.
    answer("t; t^2; -1; 1");
    menu("MODE_PARAMETERCURVE");
    click(b, 0, 0);
    b.conditions.addElement(b.createCondition("X(A) < 5"));
    String saved = b.write();
    JBoardPane read = new JBoardPane("copy", saved, ralnolia);
    assertSameConstruction(b, read);
    // Writing the rebuilt board yields the same text, so nothing is lost or reordered in a round
    // trip.
    assertEquals(saved, read.write());
    assertEquals(1, read.conditions.size());
    for (String kind : new String[] { "intersection", "slider", "composition", "arc", "arrow", "text", "tracecurve", "group", "graph" })
      assertTrue(saved.contains("<" + kind + ">"), kind);
  }
}
