/*
 * Subclasses the Swing radio button under the same simple name, so code in package ralnolia that
 * writes JRadioButton, such as the toolbar configuration panel, gets this class. Each constructor
 * forwards its arguments to the matching superclass constructor.
 */
package ralnolia;

import javax.swing.Icon;

class JRadioButton extends javax.swing.JRadioButton {

	public JRadioButton() {
        super();
    }

    public JRadioButton(String name) {

        super(name);

    }
    	/** Creates a new instance of JRadioButton
         
         @param text the text of the label
         @param name the name of the button
         @param icon the icon
	 */
        
    public JRadioButton(String text, String name, Icon icon) {
	super(text, icon);
		// The second string becomes the component name, kept apart from the label text shown to
		// the user.
		setName(name);
    }

	/**
     Creates a new instance of JRadioButton
	 @param text the text of the label
	 @param icon the icon of the label/radiobutton
	  */
        
	public JRadioButton(String text, Icon icon) {
		super(text, icon);
	}

    /**

     * Creates a new instance of JRadioButton

     * @param text the text of the label

     * @param icon the icon

     * @param selected the status of the button

     */

    public JRadioButton(String text, Icon icon, boolean selected) {

	    super(text, icon, selected);

    }

    public JRadioButton(String text, boolean selected) {

	    super(text, selected);

    }

    public JRadioButton(Icon icon) {

	    super(icon);

    }

    public JRadioButton(Icon icon, boolean selected) {

	    super(icon, selected);

    }
}    // end of class JRadioButton
