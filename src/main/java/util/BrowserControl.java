/*
 * Hands an address to the desktop's browser; where there is none, nothing happens.
 */
package util;

public class BrowserControl {

  public static void displayURL(String url) {
    try {
      java.awt.Desktop.getDesktop().browse(new java.net.URI(url));
    } catch (Exception e) {
    }
  }
}
