/*
 * Builds a floatable toolbar holding col times row toggle buttons, filled in order from the
 * FrontendElement entries of btnVec. Each button gets the element's image, its name and ralnolia as
 * action listener.
 */
package ralnolia;

import java.util.Vector;

/**
* Seite eines Buttondialogs
*/
class JToolBarSet {
    Vector buttons;
    JToolBar toolBar;
    int col = 0;
    int row = 0;
    /**
     * Side length in pixels each button is sized to; shared by all instances.
     */
    static int grSize = 32;

    public JToolBarSet () {
    }

    public JToolBarSet (Ralnolia ralnolia, String frameName,
                     String description,
                     int col, int row, Vector btnVec) {

        buttons                         = new Vector();
        this.toolBar                    = new JToolBar();
        this.col                        = col;
        this.row                        = row;

        try {
            toolBar.setName(frameName+".JButtonSet.frame");
            toolBar.setFloatable(true);

            // A button is added to the toolbar and sized before its element is read, so when
            // btnVec has fewer entries than col*row, or an entry fails, the inner catch leaves
            // that button empty but still in place.
            for (int i=0; i < col*row; i++) {
                buttons.addElement (new JToggleButton());
                toolBar.add((JToggleButton) buttons.get(i));
                ((JToggleButton) buttons.get(i)).setSize(grSize, grSize);
                // aus dem Vektor die Buttons synchron zum Array buttons
                // auslesen.
                try {
                    // Bild
                    ((JToggleButton) buttons.get(i)).setIcon
                                (((FrontendElement)btnVec.get(i)).img);
                    // Name
                    ((JToggleButton) buttons.get(i)).setName
                                (((FrontendElement)btnVec.get(i)).name);
                    // Listener
                    ((JToggleButton) buttons.get(i)).addActionListener(ralnolia);
                }
                // Buttons ohne Eintrag im Vektor bleiben leer
                catch (Exception ex) {}

            }


        } catch (Exception e) {}
    }

    public void resize() {
    }

    public void resize(int i, int j) {
    // Frame anpassen, Buttons muessen nicht eingestellt werden.

        toolBar.setSize(i,j);
    }
}
