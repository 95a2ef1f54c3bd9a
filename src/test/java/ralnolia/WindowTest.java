/*
 * Checks the main window through its commands: every key needs a menu item and an icon, mode
 * buttons and their right-click popup set the board mode, and window commands copy, tile and
 * cascade boards. Further tests open the help, preferences, board, edit and print dialogs, change
 * values in their panels and check the board after a button press. Printing goes to the stream
 * service of TestPrinterLookup, whose buffer is reset before each check so only the latest output
 * is read. The last tests run every command on one board and close the frame with an unsaved
 * board.
 */
package ralnolia;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The main window: its menus and tool bars, the windows and help menus, the preferences and the
 * board dialogs.
 */
public class WindowTest extends BoardTestBase {

  @Test
  void everyCommandHasItsMenuItemAndButton() {
    assertTrue(frame.isShowing());
    // Each key is passed as the message, so a failure names the missing command.
    for (String key : Ralnolia.KEYS) {
      assertNotNull(find(ralnolia.getJMenuBar(), key), key);
      assertNotNull(((FrontendElement) Ralnolia.frontendElements.get(key)).getIcon(), key);
    }
    for (String cmd : new String[] { "SAVE_AS", "SOURCE", "IMPORT_HTML", "EXPORT_HTML", "EXPORT_PNG", "EXPORT_GSS", "EXPORT_SVG", "EXPORT_i2g",
        "EXIT", "HELP_CONTENT", "INTERNET_HOME" })
      assertNotNull(find(ralnolia.getJMenuBar(), cmd), cmd);
    // This command must have no menu item.
    assertNull(find(ralnolia.getJMenuBar(), "EXPORT_CREATOR"));
    board("MODE_CIRCLE");
    assertEquals(BoardEvent.MODE_CIRCLE, ralnolia.activeBoard.board.getModus());
    ModeButton selected = null;
    // If no button is selected, selected stays null and the getName call below fails the test.
    for (Object b : ralnolia.leftToolBar.buttons)
      if (((ModeButton) b).isSelected()) selected = (ModeButton) b;
    assertEquals("MODE_CIRCLE", selected.getName());
    // Clicking the already selected button keeps the mode.
    selected.doClick(0);
    assertEquals(BoardEvent.MODE_CIRCLE, ralnolia.activeBoard.board.getModus());
    // a right click shows the other modes of the row
    selected.dispatchEvent(new java.awt.event.MouseEvent(selected, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, true,
        java.awt.event.MouseEvent.BUTTON3));
    // The event above is flagged as a popup trigger with button 3. Component 1 of the popup's tool
    // bar is the row's second mode, MODE_CIRCLE_RADIUS; choosing it renames the row's button and
    // hides the popup.
    javax.swing.JPopupMenu popup = first(frame.getLayeredPane(), javax.swing.JPopupMenu.class);
    ((javax.swing.AbstractButton) first(popup, JToolBar.class).getComponent(1)).doClick(0);
    assertEquals(BoardEvent.MODE_CIRCLE_RADIUS, ralnolia.activeBoard.board.getModus());
    assertEquals("MODE_CIRCLE_RADIUS", selected.getName());
    assertFalse(popup.isShowing());
    // The grid toggle in the top tool bar must follow the menu command.
    menu("STATUS_GRID");
    assertTrue(ralnolia.activeBoard.board.isGrid());
    javax.swing.JToggleButton grid = null;
    for (java.awt.Component c : ralnolia.activeBoard.activeTopToolBar.getComponents())
      if ("STATUS_GRID".equals(c.getName())) grid = (javax.swing.JToggleButton) c;
    assertTrue(grid.isSelected());
  }

  @Test
  void windowsCanBeCopiedCascadedAndTiled() {
    JBoardPane b = board("MODE_POINT");
    click(b, 1, 2);
    int n = ralnolia.board.size();
    menu("FUNCTION_COPY");
    // The copy becomes the active board and keeps point A at y = 2.
    assertEquals(n + 1, ralnolia.board.size());
    JBoardPane copy = ralnolia.activeBoard.board;
    assertNotSame(b, copy);
    assertEquals(2, ((Point) copy.element.searchName("A")).getUserY(), 1e-9);
    menu("FUNCTION_TILE");
    JBoard first = (JBoard) ralnolia.board.get(0), second = (JBoard) ralnolia.board.get(1);
    // Tiled boards must not overlap; cascaded ones do.
    assertFalse(first.getBounds().intersects(second.getBounds()));
    menu("FUNCTION_CASCADE");
    assertTrue(first.getBounds().intersects(second.getBounds()));
  }

  @Test
  void helpShowsThePageOfTheMode() throws Exception {
    board("MODE_LINE_SEGMENT");
    menu("FUNCTION_HELP");
    JContentHelpDesk desk = dialogPanel(JContentHelpDesk.class);
    // Polls up to 50 times 100 ms, 5 seconds in all, for the mode's page to appear.
    for (int i = 0; i < 50 && !desk.helpText.getText().contains("Click two points"); i++)
      Thread.sleep(100);
    assertTrue(desk.helpText.getText().contains("Click two points"), desk.helpText.getText());
    assertTrue(desk.tree.getRowCount() > 5);
    // image paths point into the icon folder, wherever the src stands in the tag
    assertEquals("<img alt=\"x\" src=\"r/../24/a.gif\"><IMG SRC=\"r/../24/b.gif\">",
        desk.parseImages("<img alt=\"x\" src=\"a.gif\"><IMG SRC=\"b.gif\">", "r/"));
    JHtmlPane pane = new JHtmlPane();
    assertEquals("<img alt=\"x\" src=\"r/a.gif\"><img src=\"r/b.gif\">", pane.parseImages("<img alt=\"x\" src=\"a.gif\"><img src=\"b.gif\">", "r/"));
    // A single-quoted src is left unchanged.
    assertEquals("<img src='a.gif'>", pane.parseImages("<img src='a.gif'>", "r/"));
    press(SwingUtilities.getWindowAncestor(desk), "close");
    assertFalse(desk.isShowing());
  }

  @Test
  void preferencesChooseTheLeftToolBar() {
    int buttons = ralnolia.leftToolBar.buttons.size();
    menu("FUNCTION_PREFERENCES");
    JPanelConfigToolbar2 panel = dialogPanel(JPanelConfigToolbar2.class);
    java.util.Enumeration<javax.swing.AbstractButton> e = panel.buttonGroup.getElements();
    // Skips the first choice and clicks the second, tool bar 1, which has fewer buttons; clicking
    // the first choice later restores the old count.
    e.nextElement();
    e.nextElement().doClick(0);
    press(SwingUtilities.getWindowAncestor(panel), "apply");
    assertEquals(1, ralnolia.activeLeftToolBar);
    assertTrue(ralnolia.leftToolBar.buttons.size() < buttons);
    menu("FUNCTION_PREFERENCES");
    panel = dialogPanel(JPanelConfigToolbar2.class);
    panel.buttonGroup.getElements().nextElement().doClick(0);
    press(SwingUtilities.getWindowAncestor(panel), "apply");
    assertEquals(buttons, ralnolia.leftToolBar.buttons.size());
  }

  @Test
  void boardSettingsAndTheEditDialogChangeTheBoard() {
    JBoardPane b = board("MODE_LINE_SEGMENT");
    click(b, 0, 0);
    click(b, 2, 0);
    Line l = (Line) last(b);
    menu("FUNCTION_BOARD");
    JContentGeneral general = dialogPanel(JContentGeneral.class);
    // The grid panel shows the blue component of the board's grid colour.
    assertEquals("" + b.getGridColor().getBlue(), dialogPanel(JContentGrid.class).blueField.getText());
    general.nameField.setText("Triangle");
    dialogPanel(JContentGrid.class).getXGridCombo().setSelectedItem("2");
    press(SwingUtilities.getWindowAncestor(general), "close");
    assertEquals("Triangle", b.getTitle());
    // The window title has a leading space before the board name.
    assertEquals(" Triangle", ralnolia.activeBoard.getTitle());
    assertEquals(2, b.getSubGrid().getWidth(), 1e-9);
    menu("MODE_EDIT");
    // (1,0) is the midpoint of the segment from (0,0) to (2,0), so the click picks line l.
    click(b, 1, 0);
    JContentEdit edit = dialogPanel(JContentEdit.class);
    assertSame(l, edit.element);
    edit.actionPerformed(new java.awt.event.ActionEvent(this, 0, "first"));
    edit.width.setSelectedItem("3");
    edit.colors[0].redField.setText("255");
    edit.colors[0].greenField.setText("0");
    edit.colors[0].blueField.setText("0");
    // The "rgb" action takes the typed 255, 0, 0 into the stroke colour.
    edit.colors[0].actionPerformed(new java.awt.event.ActionEvent(this, 0, "rgb"));
    press(SwingUtilities.getWindowAncestor(edit), "close");
    assertTrue(l.isFirst());
    assertEquals(3, l.getStrokeWidth());
    assertEquals(255, l.getStroke().getRed());
    assertEquals(0, l.getStroke().getGreen());
    // the list of the dialog chooses another element
    menu("MODE_EDIT");
    click(b, 1, 0);
    edit = dialogPanel(JContentEdit.class);
    // List entry 0 is point A, so the new width goes to A alone and l keeps width 3.
    edit.list.setSelectedIndex(0);
    assertSame(b.element.searchName("A"), edit.element);
    edit.width.setSelectedItem("4");
    press(SwingUtilities.getWindowAncestor(edit), "close");
    assertEquals(4, ((Element) b.element.searchName("A")).getStrokeWidth());
    assertEquals(3, l.getStrokeWidth());
  }

  @Test
  void printingHandsTheBoardToThePrinter() throws Exception {
    JBoardPane b = board("MODE_CIRCLE");
    click(b, 0, 0);
    click(b, 1, 0);
    String svg = new java.io.BufferedReader(b.jep.paintSVG(1, true, 1.0)).lines().reduce("", String::concat);
    // Because | binds tighter than &&, this needs "<svg" together with any one of the three shape
    // words.
    assertTrue(svg.contains("<svg") && svg.contains("ellipse") | svg.contains("circle") | svg.contains("path"));
    TestPrinterLookup.out.reset();
    menu("FUNCTION_PRINT");
    JContentPrint print = dialogPanel(JContentPrint.class);
    // Reset after opening the dialog, so only the calibration print is read.
    TestPrinterLookup.out.reset();
    print.printCalibration();
    assertTrue(TestPrinterLookup.out.toString().startsWith("%!PS"));
    TestPrinterLookup.out.reset();
    press(SwingUtilities.getWindowAncestor(print), "close");
    // Closing the dialog prints the board, which again starts with the PostScript header.
    assertTrue(TestPrinterLookup.out.toString().startsWith("%!PS"));
    // a printer that fails is reported
    menu("FUNCTION_PRINT");
    print = dialogPanel(JContentPrint.class);
    // Every write to this stream throws, so the print must fail.
    print.printerJob.setPrintService(javax.print.StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null, "application/postscript")[0]
        .getPrintService(new java.io.OutputStream() {
          public void write(int b) throws java.io.IOException {
            throw new java.io.IOException("out of paper");
          }
        }));
    StringBuffer message = answer(null);
    press(SwingUtilities.getWindowAncestor(print), "close");
    // The failure is shown with the language's print error text.
    assertEquals(Ralnolia.language.getString("jcontentprint_error"), message.toString());
  }

  @Test
  void screenshotsMakeASlideShow() throws Exception {
    JBoardPane b = board("MODE_POINT");
    click(b, 0, 0);
    menu("FUNCTION_SCREENSHOT");
    menu("FUNCTION_SCREENSHOT");
    // Each screenshot adds one slide image.
    assertEquals(2, b.slideImage.size());
    java.io.File dir = java.nio.file.Files.createTempDirectory("slides").toFile();
    FileTest.export("EXPORT_GSS", new java.io.File(dir, "show.html"));
    // The slide show export writes numbered images next to the HTML file.
    assertTrue(new java.io.File(dir, "show1.png").exists());
    assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "show.html").toPath())).contains("show"));
  }

  @Test
  void everyCommandRunsOnABoard() {
    JBoardPane b = board("MODE_LINE_SEGMENT");
    click(b, 0, 0);
    click(b, 2, 1);
    for (String key : Ralnolia.KEYS) {
      // Open and save are skipped; info and description get an answer queued first.
      if (key.equals("FUNCTION_OPEN") || key.equals("FUNCTION_SAVE")) continue;
      if (key.equals("FUNCTION_INFO") || key.equals("FUNCTION_DESCRIPTION")) answer(null);
      ralnolia.actionPerformed(new java.awt.event.ActionEvent(new JButton("", key, null), 0, ""));
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof javax.swing.JDialog) w.dispose();
      // Each mode command must leave the board in the mode that its key converts to.
      if (key.startsWith("MODE_")) assertEquals(BoardEvent.convert(key), ralnolia.activeBoard.board.getModus(), key);
    }
    assertTrue(b.element.searchName("B") != null);
  }

  @Test
  void closingAsksForUnsavedBoards() {
    JBoardPane b = board("MODE_POINT");
    click(b, 0, 0);
    assertFalse(b.isSaved());
    // Answering with the cancel text keeps the frame open despite the unsaved board.
    answer(null, javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
    ralnolia.windowClosing(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
    assertTrue(frame.isShowing());
  }
}
