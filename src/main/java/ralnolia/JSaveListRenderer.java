/*
 * Renders one list entry as a panel with a thumbnail on the left and, optionally, a title, author
 * and info text painted beside it. Each cell value is a Vector read by position: 0 the image icon,
 * 1 the title, 2 the image dimensions, 3 the info text, 4 the author, 5 a board size and 6 a
 * marker string. A new panel is built on every call, and the text fields of the renderer are
 * overwritten each time.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class JSaveListRenderer extends JPanel implements ListCellRenderer{

    // Infos, die ueber der Zeile stehen
    public String title;
    public String author;
    public String info;
    public Dimension dim;
    public String [] sizeLabel = new String[3];
    public Dimension boardSize;
    /**
     * Liefert die Listenzelle mit geaenderten Renderereinstellungen
     * @param list die Liste, in die die Zellen eingesetzt werden sollen
     * @param value Inhalt der Listenzelle, hier Vektor mit Bild, Titel
     * @param index die Nummer der Zelle
     * @param isSelected ist die Zelle selektiert?
     * @param cellHasFocus das Zellenrendering hat den Focus?
     * @return eine Zelle (JPanel) fuer die Liste
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // rightPanel enthaelt:
        // WEST das Bild
        // CENTER Titel und Angaben
       JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
    // Das Bild in eine Zelle einsetzen

        JLabel bildcell = new JLabel((ImageIcon)((Vector)value).get(0));

        bildcell.setBorder (new LineBorder(Color.gray, 1));

        bildcell.setBackground(new Color(204, 204, 255));

        // Panel fuer das Bild

        JPanel bildpanel = new JPanel();

        bildpanel.setLayout(new GridLayout(1, 1));
        // das Bild zentriert positionieren
        dim = (Dimension)((Vector)value).get(2);
        // Pads the shorter side so the image sits centered in a faktor by faktor square. Example:
        // an 80x61 image gives faktor 80, the width branch is not taken, and the 19 spare pixels
        // split into 9 on top and 10 below, the odd pixel going to the bottom. A square image gets
        // no extra padding.
        int faktor = (int)Math.max(dim.getWidth(), dim.getHeight());


        int borderoben = 0;
        int borderunten = 0;
        int borderrechts = 0;
        int borderlinks = 0;

        if ((int)(dim.getWidth())<faktor) {
                borderlinks = (faktor - (int)(dim.getWidth()))/2;
                borderrechts = faktor-(int)(dim.getWidth())-borderlinks;
        }
        else {
                borderoben = (faktor - (int)(dim.getHeight()))/2;
                borderunten = faktor-(int)(dim.getHeight())-borderoben;
        }
        bildpanel.setBorder(new EmptyBorder(2+borderoben, 2+borderlinks, 2+borderunten, 2+borderrechts));
        bildpanel.add(bildcell);

        // Text is only added when element 6 equals "show"; otherwise the cell holds just the
        // image.
        if (((Vector)value).get(6).equals("show")){
                    title = (String)((Vector)value).get(1);
                    info = (String)((Vector)value).get(3);
                    sizeLabel[0] = Ralnolia.language.getString("common_size")+" ";
                    sizeLabel[1] = Ralnolia.language.getString("jcontentgeneral_info")+" ";
                    sizeLabel[2] = Ralnolia.language.getString("jcontentgeneral_author")+" ";
                    // An empty info text also blanks its label, so the info line draws nothing at
                    // all.
                    if (info.length()==0) {
                        info = "";
                        sizeLabel[1] = "";
                    }
                    author = (String)((Vector)value).get(4);
                    // An empty author is replaced by the localized unknown text.
                    if (author.length()==0) author = Ralnolia.language.getString("ralnolia_unknown");
                    boardSize = (Dimension)((Vector)value).get(5);
                    JLabel titlecell = new JLabel( " "+((Vector)value).get(1)){
                        public void paint(Graphics g) {
                            // Groesse der groessten Stringbeschriftung bestimmen
                            int maxlength = 0;
                            // maxlength is the widest of the three labels in the current font,
                            // measured before any font change; values are drawn that far right of
                            // the labels so they line up. sizeLabel[0] only takes part in this
                            // measure.
                            for (int i = 0; i < sizeLabel.length; i++)
                                maxlength = Math.max(maxlength, g.getFontMetrics().stringWidth(sizeLabel[i]));
                            g.setFont(new Font (g.getFont().getName(), Font.BOLD, g.getFont().getSize()));
                            g.drawString(title, 5, 5+g.getFontMetrics().getHeight());
                            // restliche Angaben in kleinerer Schrift
                            g.setFont(new Font (g.getFont().getName(), Font.PLAIN, g.getFont().getSize()-2));
                            g.drawString(sizeLabel[2], 5, 10+2*g.getFontMetrics().getHeight());
                            g.drawString(author, 5+maxlength, 10+2*g.getFontMetrics().getHeight());
                            g.drawString(sizeLabel[1], 5, 10+3*g.getFontMetrics().getHeight());
                            g.drawString(info, 5+maxlength, 10+3*g.getFontMetrics().getHeight());
                        }
                    };

                    titlecell.setForeground(Color.black);


                    rightPanel.add("Center", titlecell);
       }

        // Selected cells take the theme's primary color, others white; both panels are set so the
        // padding around the image matches.
        Color col = Color.white;
        if (isSelected)
                col = new RalnoliaTheme().getPrimary2();
        rightPanel.setBackground(col);
        bildpanel.setBackground(col);

        rightPanel.add("West", bildpanel);
    return rightPanel;
    }
}
