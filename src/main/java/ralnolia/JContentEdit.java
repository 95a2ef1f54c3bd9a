package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Edits one element: its stroke, fill and label colours, its stroke width and dash, and for a
 * line whether it goes on beyond its first and its last point. The list at the left chooses the
 * element among all of the board.
 */
public class JContentEdit extends JContentPanel implements ActionListener, javax.swing.event.ListSelectionListener {

  public JBoardPane board;
  public Element element;
  public boolean firstMode, lastMode;
  public JContentColorChooser[] colors = new JContentColorChooser[3];
  public JComboBox width = new JComboBox(new String[] { "1", "2", "3", "4", "5" });
  public JComboBox dash = new JComboBox(new String[] { "0", "1", "2", "3" });
  public javax.swing.JList list;
  public JPanel line = new JPanel(new GridLayout(1, 6, 5, 5));

  public JContentEdit(JBoardPane board, Element element) {
    this.board = board;
    this.element = element;
    setLayout(new BorderLayout(10, 10));
    JTabbedPane tabs = new JTabbedPane();
    String[] keys = { "jcontentedit_stroke", "jcontentedit_fill", "jcontentedit_label" };
    for (int i = 0; i < 3; i++) {
      colors[i] = new JContentColorChooser(board.getBackground(), Color.black, i, board);
      tabs.add(Ralnolia.language.getString(keys[i]), colors[i]);
    }
    add("Center", tabs);
    Vector entries = new Vector();
    Vector all = board.pickable();
    for (int i = 0; i < all.size(); i++) {
      Vector entry = new Vector();
      entry.addElement(((Element) all.get(i)).getName() + " " + ((Element) all.get(i)).getElementName());
      entry.addElement(all.get(i));
      entry.addElement(board);
      entries.addElement(entry);
    }
    list = new javax.swing.JList(entries);
    list.setCellRenderer(new JObjectListRenderer());
    list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(list);
    scroll.setPreferredSize(new java.awt.Dimension(160, 10));
    add("West", scroll);
    line.add(new JLabel(Ralnolia.language.getString("jcontentedit_width")));
    line.add(width);
    line.add(new JLabel(Ralnolia.language.getString("jcontentedit_dash")));
    line.add(dash);
    javax.swing.JButton first = new javax.swing.JButton(" ") {
      /*
       * Paints over its normal look a horizontal line through its middle, blue while firstMode
       * is set and pale otherwise, plus a dark grey Point at its right edge, drawn against the
       * board.
       */
      public void paint(Graphics g) {
        super.paint(g);
        if (firstMode) g.setColor(Color.blue); else g.setColor(new Color(176,176,212));
        g.drawLine(0, this.getHeight()/2, this.getWidth(), this.getHeight()/2);
        Point p = new Point();
        p.setScreen(this.getWidth(), this.getHeight()/2);
        p.setStroke(Color.darkGray);
        p.draw((Graphics2D)g, JContentEdit.this.board);
      }
    };
    javax.swing.JButton segment = new javax.swing.JButton(" ") {
      /*
       * Paints a blue horizontal line through its middle with a dark grey Point at each end.
       */
      public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.blue);
        g.drawLine(0, this.getHeight()/2, this.getWidth(), this.getHeight()/2);
        Point p = new Point();
        p.setScreen(this.getWidth(), this.getHeight()/2);
        p.setStroke(Color.darkGray);
        p.draw((Graphics2D)g, JContentEdit.this.board);
        p.setScreen(0, this.getHeight()/2);
        p.draw((Graphics2D)g, JContentEdit.this.board);
      }
    };
    javax.swing.JButton last = new javax.swing.JButton(" ") {
      /*
       * Paints a horizontal line through its middle, blue while lastMode is set and pale
       * otherwise, with a dark grey Point at its left edge.
       */
      public void paint(Graphics g) {
        super.paint(g);
        if (lastMode) g.setColor(Color.blue); else g.setColor(new Color(176,176,212));
        g.drawLine(0, this.getHeight()/2, this.getWidth(), this.getHeight()/2);
        Point p = new Point();
        p.setScreen(0, this.getHeight()/2);
        p.setStroke(Color.darkGray);
        p.draw((Graphics2D)g, JContentEdit.this.board);
      }
    };
    first.setActionCommand("first");
    last.setActionCommand("last");
    first.addActionListener(this);
    last.addActionListener(this);
    line.add(first);
    line.add(segment);
    line.add(last);
    add("South", line);
    list.addListSelectionListener(this);
    select(element);
  }

  /** Edits the element from now on. */
  public void select(Element e) {
    element = e;
    Vector v = new Vector();
    v.addElement(e);
    for (int i = 0; i < 3; i++)
      colors[i].setElements(v);
    for (int i = 4; i < line.getComponentCount(); i++)
      line.getComponent(i).setVisible(e instanceof Line);
    for (int i = 0; i < list.getModel().getSize(); i++)
      if (((Vector) list.getModel().getElementAt(i)).get(1) == e && list.getSelectedIndex() != i) list.setSelectedIndex(i);
    reset();
  }

  public void valueChanged(javax.swing.event.ListSelectionEvent e) {
    if (list.getSelectedValue() != null && ((Vector) list.getSelectedValue()).get(1) != element) select((Element) ((Vector) list.getSelectedValue()).get(1));
  }

  public void reset() {
    width.setSelectedItem("" + element.getStrokeWidth());
    dash.setSelectedItem("" + element.getDash());
    if (element instanceof Line) {
      firstMode = ((Line) element).isFirst();
      lastMode = ((Line) element).isLast();
    }
    repaint();
  }

  public void actionPerformed(ActionEvent e) {
    String c = e.getActionCommand();
    if (c.equals("first")) firstMode = !firstMode;
    if (c.equals("last")) lastMode = !lastMode;
    if (c.equals("reset")) reset();
    if (c.equals("apply") || c.equals("close")) {
      element.setStrokeWidth(Integer.parseInt((String) width.getSelectedItem()));
      element.setDash(Integer.parseInt((String) dash.getSelectedItem()));
      if (element instanceof Line) {
        ((Line) element).setFirst(firstMode);
        ((Line) element).setLast(lastMode);
      }
      board.setSaved(false);
      board.calculateElements();
    }
    repaint();
  }
}
