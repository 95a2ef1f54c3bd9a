/*
 * Builds a settings tab in which one of the left toolbars is chosen and its buttons are shown as a
 * tree. The constructor places a titled tree view on the left and one radio button per entry of
 * ralnolia.allToolBarVectors beside it, preselecting the entry at ralnolia.activeLeftToolBar. The
 * tree is generated from tabbed.allToolBarVectors at tabbed.actLeftToolBar, so tabbed has to be
 * set before generateTree runs. Picking a radio button stores its position in
 * tabbed.actLeftToolBar and rebuilds the tree through updateTree, while the "apply" and "cancel"
 * commands hand the displayed toolbar vector to tabbed.exit.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
* Dialog zum Anpassen der Symbolleiste.
*/
class JPanelConfigToolbar2 extends JPanel implements ActionListener, TreeExpansionListener {
   public JBoardPane board;
    public JContentConfig tabbed;
    public javax.swing.JButton okButton;
    public javax.swing.JButton cancelButton;
    public javax.swing.JButton editButton;
    public javax.swing.JButton insertButton;
    public javax.swing.JButton moveUpButton;
    public javax.swing.JButton moveDownButton;
    public javax.swing.JButton deleteButton;
    public JTree tree;

    JScrollPane configScrollPane, modeScrollPane, iconScrollPane;
    JPanel selectionPanel, radioPanel;
    JList modeList;

    LeftToolBar toolbar;                                // the given toolbar

    /**
     * Toolbar vector shown in the tree; generateTreeNode reassigns it on every call and
     * tabbed.exit receives it.
     */
    ToolBarVector popups;               // the source array for the buttons

    int selectedRow;                                    // the row in the mode list that is selected

    Vector expandedRows;    // the rows that are expanded

    boolean increase = false;
    boolean decrease = false;
    int changeIndex  = 0;                               // the index of the mode row to change


    ButtonGroup tb;
    Ralnolia ralnolia;
    int index;
    ButtonGroup buttonGroup;
    JRadioButton userDefined;


    /**

    * Konstruktor.

    * @param text Text des Tabs

    * @param ralnolia das Ralnolia-Objekt

    * @param tabbed das JContentConfig-Objekt

    * @param index Tab-Nummer

    */

    public JPanelConfigToolbar2 (String text, Ralnolia ralnolia, JContentConfig tabbed, int index) {

        this.tabbed = tabbed;

        this.index = index;

        this.ralnolia = ralnolia;

        // layout

        selectionPanel = new JPanel();

        selectionPanel.setLayout(new BorderLayout(10,10));

        selectionPanel.setBorder(new EmptyBorder(10,10,10,10));

        setLayout(new BorderLayout(5,5));

        JPanel pan    = new JPanel(); pan.setLayout(new VerticalFlowLayout()); pan.add(new JLabel(Ralnolia.language.getString("jconfigtoolbar_choosen")));

        DefaultMutableTreeNode top = null;

        // generate the tree

        tree = generateTree();

        // The tree stays fully expanded until the scroll pane size is read after validateTree
        // below; collapseAllRows then folds it back to the top-level entries.
        expandAllRows();

        configScrollPane = new JScrollPane(tree);
        configScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        configScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        configScrollPane.setSize(150, 150);
        configScrollPane.setPreferredSize(new Dimension(150, 150));

        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout(0,0));
        p1.setBorder(new EmptyBorder(10,10,10,10));
        p1.add("Center", configScrollPane);

        JPanel p1a = new JPanel();

        p1a.setLayout(new BorderLayout(0,0));

        p1a.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " "+ralnolia.language.getString("jconfigtoolbar_act")+" "));

        p1a.add ("Center", p1);

        selectionPanel.add ("West", p1a);


        JPanel leftToolBars = new JPanel();

        leftToolBars.setLayout(new GridLayout(ralnolia.allToolBarVectors.size(), 1, 10, 10));

        leftToolBars.setBorder(new EmptyBorder(10,10,10,10));

    // generate a button group

        buttonGroup = new ButtonGroup();

       
        // Buttons join buttonGroup in list order, which actionPerformed relies on to turn the
        // selected button back into an index.
        for (int i = 0; i < ralnolia.allToolBarVectors.size(); i++) {
            
            // All entries but the last get a local button; the last is kept in userDefined but
            // otherwise joins the group the same way.
            if (i<ralnolia.allToolBarVectors.size()-1) {
                
                JRadioButton button = new JRadioButton(((ToolBarVector)ralnolia.allToolBarVectors.get(i)).getName());

                buttonGroup.add(button);

                leftToolBars.add(button);

                button.addActionListener(this);

                if (i == ralnolia.activeLeftToolBar) button.setSelected(true);

            }

            else {
                
                userDefined = new JRadioButton(((ToolBarVector)ralnolia.allToolBarVectors.get(ralnolia.allToolBarVectors.size()-1)).getName());

                buttonGroup.add(userDefined);

                leftToolBars.add(userDefined);

                userDefined.addActionListener(this);

                if (i == ralnolia.activeLeftToolBar) userDefined.setSelected(true);
            }

        }

        JPanel p1b = new JPanel();

        p1b.setLayout(new BorderLayout(0,0));

        p1b.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " "+ralnolia.language.getString("jconfigtoolbar_toolbars")+" "));

        p1b.add ("North", leftToolBars);

        p1b.add ("Center", new JPanel());

        selectionPanel.add (p1b);
        
        add("Center", selectionPanel);
        synchronized (getTreeLock()) { validateTree(); }
        // get the height of tree resp. its design
        configScrollPane.setPreferredSize(new Dimension(Math.max(configScrollPane.getWidth(),150),((int)(configScrollPane.getSize().getHeight()))));
        collapseAllRows();

        // select act row in tree

        try {tree.setSelectionRow(1);} catch (Exception ex) {tree.setSelectionRow(0);}
    }

    /**
     * "apply" marks every board in ralnolia.board as unsaved and passes popups to tabbed.exit with
     * true, "cancel" with false; either way the method goes on to check whether the source is a
     * radio button.
     */
    public void actionPerformed (ActionEvent e) {
        String command = e.getActionCommand();

        if (command.equals("apply")) {

            for (int i = 0; i < ralnolia.board.size(); i++)

            ((JBoard)ralnolia.board.get(i)).board.setSaved(false);

            tabbed.exit(true, popups);

        }

        else if (command.equals("cancel")){

            tabbed.exit(false, popups);

        }

        AbstractButton source = (AbstractButton) e.getSource();

        if (source instanceof JRadioButton)

        {

            // Counts group elements in insertion order, so selecting the third button sets
            // actLeftToolBar to 2 before the tree is rebuilt from that entry.
            int i = 0;

            for (Enumeration enm = buttonGroup.getElements(); enm.hasMoreElements() ; ) {

                JRadioButton temp = (JRadioButton)enm.nextElement();

                if (temp.isSelected()) {

                    tabbed.actLeftToolBar = i;

                    updateTree();

                    break;

                }

                i++;

            }

        }



    }

    /**
    * Alle Zeilen zuklappen
    */
    public void collapseAllRows() {
        // Runs bottom-up because collapsing a row removes its children's rows below it, which
        // would shift the indices still to visit if it ran top-down; row 0, the root, stays
        // expanded so the top-level entries remain visible.
        for (int i = tree.getRowCount(); i >= 1; i--)
            tree.collapseRow(i);
    }

    public void doLayout() {
        super.doLayout();

    }

    public void expandAllRows() {
        // getRowCount is reread each pass, so rows revealed by an expansion are visited as well
        // and every level opens.
        for (int i = 0; i < tree.getRowCount(); i++)    tree.expandRow(i);
    }

    public void expandAllRows(JTree tree) {
    }

    /**
    * Baum erzeugen
    */
    public JTree generateTree() {
        // Each rebuild makes a new JTree, so renderer, selection mode and listener are set again;
        // generateTreeNode also reassigns popups as a side effect.
        JTree t = new JTree(generateTreeNode());
        t.setCellRenderer(new ImageTreeCellRenderer());
        t.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        t.putClientProperty("JTree.lineStyle", "Angled");
        t.addTreeExpansionListener(this);
        return t;
    }

    /**
    * Knoten erzeugen
    */
    public DefaultMutableTreeNode generateTreeNode() {
        DefaultMutableTreeNode root      = new DefaultMutableTreeNode();
        DefaultMutableTreeNode child     = new DefaultMutableTreeNode();
        DefaultMutableTreeNode grandChild = new DefaultMutableTreeNode();


        // Rereading tabbed.actLeftToolBar here is how a radio button change reaches the tree.
        this.popups                      = (ToolBarVector) tabbed.allToolBarVectors.get(tabbed.actLeftToolBar);


        // Each row becomes a top-level node labeled by its first element, and every element, the
        // first included, becomes its child; the int pair records {row, -1} or {row, element},
        // e.g. row 2 with three elements gives {2,-1} over {2,0}, {2,1}, {2,2}. Element 0 is read
        // unconditionally, so every row must be non-empty.
        for (int i = 0; i < popups.size(); i++) {
            Vector row = (Vector) popups.get(i);
            FrontendElement btn = (FrontendElement) row.get(0);
            if (btn.type.equals("ModeButton")) {
                child = new DefaultMutableTreeNode
                            (new ModeLabel(btn.description, btn.getIcon(), btn.description, 2, new int[]{i, -1}));
            }
            if (btn.type.equals("JButton")) {
                child =    new DefaultMutableTreeNode
                            (new ModeLabel(btn.description, btn.getIcon(), btn.description, 2, new int[]{i, -1}));
            }
            // Separators use a localized text and separator.gif from the folder named by
            // tabbed.buttonSize instead of the element's description and icon.
            if (btn.type.equals("Separator")) {
                child =   new DefaultMutableTreeNode
                            (new ModeLabel(Ralnolia.language.getString("jconfigtoolbar_separator"),
                                new ImageIcon (getClass().getResource(tabbed.buttonSize + "/separator.gif")),
                                Ralnolia.language.getString("jconfigtoolbar_separator"), 2, new int[]{i, -1}));
            }

            for (int j = 0; j < row.size(); j++) {
                btn = (FrontendElement) row.get(j);
                if (btn.type.equals("ModeButton")) {
                    grandChild = new DefaultMutableTreeNode
                            (new ModeLabel (btn.description, btn.getIcon(), btn.description, 2, new int[]{i, j}));
                }
                if (btn.type.equals("JButton")) {
                    grandChild =    new DefaultMutableTreeNode
                            (new ModeLabel (btn.description, btn.getIcon(), btn.description, 2, new int[]{i, j}));
                }
                if (btn.type.equals("Separator")) {
                    grandChild =   new DefaultMutableTreeNode
                            (new ModeLabel (Ralnolia.language.getString("jconfigtoolbar_separator"),
                                new ImageIcon (getClass().getResource(tabbed.buttonSize + "/separator.gif")),
                                Ralnolia.language.getString("jconfigtoolbar_separator"), 2, new int[]{i, j}));
                }

                child.add(grandChild);
            }
            root.add(child);
        }
        return root;
    }

    /**
    * Zuklappen eines Teilbaums
    * @param e die TreeExpansionEvent-Messge
    */
    public void treeCollapsed(TreeExpansionEvent e) {
    }

    /**
    * Aufklappen eines Teilbaums
    * @param e die TreeExpansionEvent-Messge
    */
    public void treeExpanded(TreeExpansionEvent e) {
    }

    /**
    * Realisiert wird eine Update des Baums, so dass auch
    * vorher zugeklappte Zeilen verschwinden.
    */
    public void updateTree() {

        // The old tree is detached from this listener and the viewport before the replacement is
        // built, so only the displayed tree reports expansions here.
        this.tree.removeTreeExpansionListener(this);

        this.configScrollPane.getViewport().remove(this.tree);

        this.tree =  generateTree();

        this.configScrollPane.setViewportView(this.tree);

        tabbed.validateTree();
    }

    /**
    * Noch nicht implementiert.
    * @param e die ListSelectionEvent-Message
    */
    public void valueChanged(ListSelectionEvent e) {
    }

}    // end of class JPanelConfigToolbar2
