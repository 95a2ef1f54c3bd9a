/*
 * AbstractButton subclass that adds only a package-visible doubleclick flag, initially false.
 */
package ralnolia;

import javax.swing.AbstractButton;

public class RalnoliaAbstractButton extends AbstractButton {

	boolean doubleclick = false;

}
