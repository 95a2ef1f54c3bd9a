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
 * The cell renderer for drawing the elements in the board tree.
 */
public class JListRenderer extends JPanel implements ListCellRenderer {

    /**
     * Name of the board object.
     */
    public String objectName;
    
    /**
     * Color of the board object.
     */
    public Color color;
    

    /**
     * Called for each cell in the board tree. Creates a panel containing the name of the object.
     * @param list JList
     * @param value name of the element, or a vector with name and color
     * @param index index of the element
     * @param isSelected is the element selected
     * @param cellHasFocus does the element have the focus
     * @return panel
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
    
        // A plain String is drawn in black. Otherwise value must be a Vector with the name at 0
        // and its Color at 1.
        if(value instanceof String) {
            objectName = (String)value;
            color = Color.black;
        }
        else {
            objectName = (String)((Vector)value).get(0);
            color = (Color)((Vector)value).get(1);
        }
        
        
        
        // The label paints the name itself in the chosen color, and the blank text only gives it a
        // size. paint reads the shared fields, which hold the values of the cell just prepared.
        JLabel l = new JLabel("     ") {
            public void paint(Graphics g) {
        
                g.setColor(color);
        g.setFont(new Font(g.getFont().getName(), Font.PLAIN, g.getFont().getSize()));
                g.drawString(objectName, 1, getHeight()-4);
            }
        };

        
        l.setForeground(Color.black);
    
        Color background = l.getBackground();
        if(isSelected) {
            // Selected cells use the theme's primary 2 color. Others keep the label's default
            // background.
            background = new RalnoliaTheme().getPrimary2();
        }
        p.setBackground(background);
    
        p.add("Center", l);
        return p;
    }
}
