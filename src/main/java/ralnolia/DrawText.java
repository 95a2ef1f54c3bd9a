package ralnolia;

import java.awt.Font;
import java.awt.Graphics;

/**
 * A piece of text drawn in the board's font. The text may use ^ and _ for one raised or lowered
 * character or a {group}, as in x^2 or P_{12}.
 */
public class DrawText {

  public String text;

  public DrawText(String text) {
    this.text = text == null ? "" : text;
  }

  /**
   * Draws the text with its baseline at (x, y) and returns the width it took.
   */
  public int draw(Graphics g, int x, int y, int layer, int size) {
    Font normal = new Font(g.getFont().getName(), g.getFont().getStyle(), size);
    Font small = new Font(normal.getName(), normal.getStyle(), Math.max(size * 2 / 3, 6));
    int start = x;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if ((c == '^' || c == '_') && i + 1 < text.length()) {
        String part;
        if (text.charAt(i + 1) == '{' && text.indexOf('}', i) > 0) {
          part = text.substring(i + 2, text.indexOf('}', i));
          i = text.indexOf('}', i);
        } else {
          part = text.substring(i + 1, i + 2);
          i++;
        }
        g.setFont(small);
        g.drawString(part, x, c == '^' ? y - size / 2 : y + size / 4);
        x += g.getFontMetrics().stringWidth(part);
      } else {
        g.setFont(normal);
        g.drawString("" + c, x, y);
        x += g.getFontMetrics().stringWidth("" + c);
      }
    }
    g.setFont(normal);
    return x - start;
  }
}
