package ralnolia;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * A panel containing a text field.
 * It is used in the Info Dialog for inserting the name of the element
 * or a text content.
 */
 
public class JNamePanel extends JPanel implements java.awt.event.ActionListener {
    /**
     * Reference to the main class for callback.
     */
    public Ralnolia ralnolia;
    
    /**
     * The element to handle.
     */
    public Element element;

    /**
     * This label is built from Ralnolia.language during field initialization. The language must
     * therefore be loaded before any JNamePanel is created, even with the empty constructor.
     */
    public JLabel label = new JLabel(Ralnolia.language.getString("element_element_name"));
    
    /**
     * The text field.
     */
    public JTextField text = new JTextField(5);
    
    /**
     * The rename button.
     */
    public javax.swing.JButton rename = new javax.swing.JButton(" " + Ralnolia.language.getString("jcontentedit_rename") + " ");
    
    /**
     * Constructor.
     */
    public JNamePanel() {
    }
    
    /**
     * Constructor.
     * @param g reference to the main class for callback
     */
    public JNamePanel(Ralnolia g) {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout(5, 5));
        ralnolia = g;
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(7, 7, 7, 7));
        p.add("West", label);
        p.add("Center", text);
        rename.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        rename.addActionListener(this);
        text.addActionListener(this);
    // The rename button starts hidden and becomes visible only through setVisible(true).
    rename.setVisible(false);
        
    p.add("East", rename);
        this.add("North", p);
    }
    
    /**
     * When the button or enter is pressed.
     * @param a Action Event
     */
    public void actionPerformed(ActionEvent a) {
        // Both Enter in the text field and the rename button clear the text. getRename and getText
        // expose both so more listeners can be added.
        text.setText("");
    }

    /**
     * Returns the reference to the button.
     * @return button
     */
    public javax.swing.JButton getRename() {
        return rename;
    }

    /**
     * Returns the reference to the text field.
     * @return text field
     */
    public JTextField getText() {
        return text;
    }
    
    /**
     * Returns the text of the text field.
     * @return text of the text field
     */
    public String getTextContent() {
        return text.getText();
    }
    
    /**
     * Sets the Visibility of the panel.
     * @param v if true panel is visible
     */
    public void setVisible(boolean v) {
        // Hiding the panel also drops the element and clears the text, so reopening starts empty.
        // Showing it makes the rename button visible too.
        super.setVisible(v);
        rename.setVisible(v);
        
        if (!v) {
            setElement(null);
            text.setText("");
        }
    }
    
    /**
     * Returns the element.
     * @return the element
     */
    public Element getElement() {
        return element;
    }
    
    /**
     * Sets a new element.
     * @param e the element to handle
     */
    public void setElement(Element e) {
        
        element = e;
        if (element != null) {
            // The field starts with the element's current name, and null clears it.
            text.setText(element.getName());
        }
        else {
            text.setText("");
        }
        
    }
}
