package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * The cell renderer for drawing the elements in the Board Media Center lists.
 */
public class JObjectListRenderer extends JPanel implements ListCellRenderer {

    /**
     * Name of the board object.
     */
    public String objectName, type, name;
    
    /**
     * Vector with prototype, element from AnonymBoard and BoardPane.
     */
    public Vector vector;
    

    /**
     * Called for each cell in the lists. Creates a panel containing the name of the object.
     * @param list JList
     * @param value vector with prototype, element from AnonymBoard and BoardPane
     * @param index index of the element
     * @param isSelected is the element selected
     * @param cellHasFocus does the element have the focus
     * @return panel
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        
        // value must be a Vector: index 0 holds the display string, 1 the board object, and 2 the
        // JBoardPane used when the object is a Text.
        vector = (Vector)value;
        objectName = (String)vector.get(0);
        
        JLabel l = new JLabel(" ") {
            public void paint(Graphics g) {
                
                String t = "";             
                
                // The display string must contain a space. The part before the first space is
                // drawn as the name and the rest, starting with the space, after it: "P1 abc"
                // gives "P1" and " abc". Without a space, substring throws while painting.
                String compareName = objectName.substring(0, objectName.indexOf(' '));
                
                
                
                g.setFont(new Font(g.getFont().getName(), Font.PLAIN, g.getFont().getSize()));
                
                g.drawString(compareName, 5, 5+g.getFontMetrics().getHeight());
                
                // Text objects draw themselves 10 pixels after the name. All others get the
                // remaining string through DrawText, 5 pixels after.
                if(vector.get(1) instanceof Text)
                  ((Text)vector.get(1)).draw(g, 10+g.getFontMetrics().stringWidth(compareName), 5+g.getFontMetrics().getHeight(), (JBoardPane)vector.get(2), 1, g.getFont().getSize());
                else  
                  new DrawText(objectName.substring(compareName.length(), objectName.length())).draw(g, 5+g.getFontMetrics().stringWidth(compareName), 5+g.getFontMetrics().getHeight(), 1, g.getFont().getSize());                                
            }
        };
        
        l.setForeground(Color.black);
                
        try {
          // Objects that no longer exist are shown grey. If index 1 is not an Element, the
          // exception is ignored and the text stays black.
          if(!((Element)vector.get(1)).exists()) l.setForeground(Color.gray);
        } catch(Exception e) {}
        
        // The background is always white, or the theme color when the cell is selected.
        Color background = Color.white;
        
        if(isSelected) 
            background = new RalnoliaTheme().getPrimary2();
        
        p.setBackground(background);
    
        p.add("Center", l);
        
        return p;
    }
    
  /**
   * Returns the vector containing the board object and the prototype.
   * @return vector
   */
  public Vector getVector() {
    return vector;
  }
  
  /**
   * Sets the vector containing the board object and the prototype.
   * @param vector the vector
   */
  public void setVector(Vector vector) {
    this.vector = vector;
  }
    

}
