/*
 * Supplies the Metal look and feel with a fixed palette and font set: blue primary colours, three
 * evenly spaced greys as secondary colours, and plain sans-serif fonts. Each getter builds a new
 * UI resource on every call instead of caching one.
 */
package ralnolia;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

/**
 * RalnoliaTheme defines Metal's theme for the RalnoLia environment.
 */
public class RalnoliaTheme extends MetalTheme {

    /**
     * Holds no state; every value comes from the overriding getters.
     */
    public RalnoliaTheme() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getControlTextFont()
     */
    public FontUIResource getControlTextFont() {
        // 12-point plain sans-serif, the size used for every text role except sub text.
        return new FontUIResource("sansserif", Font.PLAIN, 12);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getMenuTextFont()
     */
    public FontUIResource getMenuTextFont() {
        return new FontUIResource("sansserif", Font.PLAIN, 12);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getName()
     */
    public String getName() {
        // Display name reported for the theme.
        return "RalnoLia Theme";
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getPrimary1()
     */
    protected ColorUIResource getPrimary1() {
        // Darkest primary colour, a deep blue.
        return new ColorUIResource(31, 42, 131);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getPrimary2()
     */
    protected ColorUIResource getPrimary2() {
        // Middle primary colour, a greyish blue between primary1 and primary3.
        return new ColorUIResource(153, 176, 191);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getPrimary3()
     */
    protected ColorUIResource getPrimary3() {
        // Lightest primary colour.
        return new ColorUIResource(170, 190, 210);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getSecondary1()
     */
    protected ColorUIResource getSecondary1() {
        // The secondary greys step by 51 per channel: 102, 153 and 204.
        return new ColorUIResource(102, 102, 102);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getSecondary2()
     */
    protected ColorUIResource getSecondary2() {
        return new ColorUIResource(153, 153, 153);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getSecondary3()
     */
    protected ColorUIResource getSecondary3() {
        return new ColorUIResource(204, 204, 204);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getSubTextFont()
     */
    public FontUIResource getSubTextFont() {
        // Sub text is two points smaller than the other fonts.
        return new FontUIResource("sansserif", Font.PLAIN, 10);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getSystemTextFont()
     */
    public FontUIResource getSystemTextFont() {
        return new FontUIResource("sansserif", Font.PLAIN, 12);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getUserTextFont()
     */
    public FontUIResource getUserTextFont() {
        return new FontUIResource("sansserif", Font.PLAIN, 12);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalTheme#getWindowTitleFont()
     */
    public FontUIResource getWindowTitleFont() {
        return new FontUIResource("sansserif", Font.PLAIN, 12);
    }
}
