/*
 * Defines a Swing Metal theme with a fixed palette and fonts: three primary shades running from a
 * dark blue to light greyish blues, three neutral greys, and plain sans-serif fonts. Each getter
 * builds a new UIResource on every call instead of caching one. Because they are UIResource
 * values, Swing treats them as look-and-feel defaults, replacing them on a look-and-feel change
 * while keeping colours and fonts set directly on components.
 */
package ralnolia;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

//===================================
//The theme class for the application
//===================================
public class RalnoliaTheme extends MetalTheme {

  //=================================
  //Give the Theme a descriptive name
  //=================================
  public String getName() {
    return "RalnoLia Theme";
  }

  //==================================================
  //Define blue color, used in the default metal theme
  //==================================================
  protected ColorUIResource getPrimary1() {
    // Primaries run from dark to light: Primary1 is the darkest and Primary3 the lightest.
    return new ColorUIResource(31, 42, 131);
  }

  protected ColorUIResource getPrimary2() {
    return new ColorUIResource(153, 176, 191);
  }

  protected ColorUIResource getPrimary3() {
    return new ColorUIResource(170, 190, 210);
  }

  /**
   * Secondaries are pure greys, darkest first: 102, 153, then 204 on each channel.
   */
  protected ColorUIResource getSecondary1() {
    return new ColorUIResource(102, 102, 102);
  }

  protected ColorUIResource getSecondary2() {
    return new ColorUIResource(153, 153, 153);
  }

  protected ColorUIResource getSecondary3() {
    return new ColorUIResource(204, 204, 204);
  }

  public FontUIResource getControlTextFont() {
    return new FontUIResource("sansserif", Font.PLAIN, 12);
  }

  public FontUIResource getMenuTextFont() {
    return new FontUIResource("sansserif", Font.PLAIN, 12);
  }

  /**
   * Sub-text is 10 point, while every other font here is 12.
   */
  public FontUIResource getSubTextFont() {
    return new FontUIResource("sansserif", Font.PLAIN, 10);
  }

  public FontUIResource getSystemTextFont() {
    return new FontUIResource("sansserif", Font.PLAIN, 12);
  }

  public FontUIResource getUserTextFont() {
    return new FontUIResource("sansserif", Font.PLAIN, 12);
  }

  public FontUIResource getWindowTitleFont() {
    return new FontUIResource("sansserif", Font.PLAIN, 12);
  }
}
