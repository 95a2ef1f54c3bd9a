package ralnolia;
import org.junit.jupiter.api.Test;
public class DbgTest extends BoardTestBase {
  @Test void dbg() throws Exception {
    JBoardPane b = board("MODE_LINE_SEGMENT");
    click(b, -3, -2); click(b, 2, -2);
    menu("MODE_CIRCLE"); click(b, -3, -2); click(b, -1, 1);
    menu("MODE_COMPOSITION_MIDPOINT"); click(b, -3,-2); click(b, -1, 1);
    menu("MODE_ARC"); click(b, 2, -2); click(b, 3, -2); click(b, 2, 0);
    menu("MODE_ARROW"); click(b, 0, 2); click(b, 2, 3);
    menu("MODE_TEXT_DISTANCE"); click(b, -3,-2); click(b, 2, -2);
    menu("MODE_COMPOSITION_PERPENDICULAR"); click(b, -1, 1); click(b, 0, -2);
    menu("STATUS_COORDINATES"); menu("STATUS_GRID");
    menu("MODE_GRAPH");
    mouse(b, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0);
    JContentGraph g = dialogPanel(JContentGraph.class);
    g.yInput.setSelectedItem("f(x)=x^2/4");
    press(javax.swing.SwingUtilities.getWindowAncestor(g), "close");
    menu("MODE_SLIDER"); click(b, 1, 0.25);
    menu("MODE_POLYGON"); click(b, 3, 2); click(b, 4, 2); click(b, 4, 3); click(b, 3, 2);
    menu("MODE_ANGLE"); click(b, 2, -2); click(b, -3, -2); click(b, -1, 1);
    menu("MODE_MOVE");
    Thread.sleep(500);
    java.awt.image.BufferedImage img = new java.awt.Robot().createScreenCapture(frame.getBounds());
    javax.imageio.ImageIO.write(img, "png", new java.io.File("/tmp/dbg.png"));
    
  }
}
