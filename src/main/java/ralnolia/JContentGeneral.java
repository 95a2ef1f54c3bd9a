/*
 * Edits a board's title, info, author, comment and anti-aliasing flag, and shows its file name
 * read-only. reset copies the board's values into the fields, both at the end of construction and
 * on the "reset" command. "apply" and "close" mark the board unsaved and write every field back
 * through setGeneral. Every command, "cancel" included, then repaints the board.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

//panel for general board properties
class JContentGeneral extends JContentPanel implements ActionListener {

  //global components
  public JTextField nameField;
  public JTextField infoField;
  public JTextField authorField;
  public JTextField filenameField;
  public JTextArea srcArea;
  public javax.swing.JCheckBox antiAliasBox;

  /**
   * The source and target of every value here; the main constructor reads from it at once, so it
   * must not be null there.
   */
  public JBoardPane board;

  //standard contructor
  public JContentGeneral() {
    super();
  }

  //Create new panel for general board properties
  public JContentGeneral(JBoardPane pane) {
    super();
    board = pane;
    setLayout(new BorderLayout(15,15));

    //build informations panel
    JPanel infoLabelPanel = new JPanel();
    infoLabelPanel.setLayout(new GridLayout(3,1,5,5));
    infoLabelPanel.add(new JLabel(Ralnolia.language.getString("jcontentgeneral_name")));
    infoLabelPanel.add(new JLabel(Ralnolia.language.getString("jcontentgeneral_author")));
    infoLabelPanel.add(new JLabel(Ralnolia.language.getString("jcontentgeneral_file_name")));
    // These initial texts are overwritten when reset runs at the end of the constructor, which
    // also fills the comment area and the checkbox.
    nameField = new JTextField(board.getTitle());
    infoField = new JTextField(board.getInfo());
    authorField = new JTextField(board.getAuthor());
    // Display only: reset fills this field, and setGeneral never reads it.
    filenameField = new JTextField(); filenameField.setEditable(false);
    filenameField.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    JPanel infoTextPanel = new JPanel();
    infoTextPanel.setLayout(new GridLayout(3,1,5,5));
    infoTextPanel.add(nameField);
    infoTextPanel.add(authorField);
    infoTextPanel.add(filenameField);
    JPanel infoPanel = new JPanel();
    infoPanel.setLayout(new BorderLayout(10,10));
    infoPanel.setBorder(new EmptyBorder(10,15,15,15));
    infoPanel.add("West",infoLabelPanel);
    infoPanel.add("Center",infoTextPanel);

    JPanel generalPanel = new JPanel();
    generalPanel.setLayout(new BorderLayout());
    generalPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " "+Ralnolia.language.getString("jcontentgeneral_board")+" "));
    //add panel
    generalPanel.add("North", infoPanel);
    
    //top panel
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BorderLayout(15,15));
    topPanel.add("Center", generalPanel);
    
    //comment
    srcArea = new JTextArea();
    JScrollPane srcPane = new JScrollPane(srcArea);
    JPanel srcPanel = new JPanel();
    srcPanel.setLayout(new BorderLayout());
    srcPanel.setBorder(new EmptyBorder(10,15,15,15));
    srcPanel.add("Center", srcPane);
    JPanel cPanel = new JPanel();
    cPanel.setLayout(new BorderLayout());
    cPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " "+Ralnolia.language.getString("jcontentgeneral_comment")+" "));
    cPanel.add("Center", srcPanel);

    //anti aliasing
    antiAliasBox = new JCheckBox(Ralnolia.language.getString("jcontentgeneral_anitalias"));
    JPanel aliasPanel = new JPanel();
    aliasPanel.setLayout(new BorderLayout());
    aliasPanel.setBorder(new EmptyBorder(10,15,15,15));
    aliasPanel.add("Center",antiAliasBox);
 
    JPanel antiPanel = new JPanel();
    antiPanel.setLayout(new BorderLayout());
    antiPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " "+Ralnolia.language.getString("jcontentgeneral_properties")+" "));
    antiPanel.add("Center",aliasPanel);


    //build panel
    add("North", topPanel);
    add("Center", cPanel);
    add("South", antiPanel);

    //check one
    validateTree();

    //init values
    reset();

  }

  //button actions
  public void actionPerformed(ActionEvent e) {
    //get name
    String buttonName = e.getActionCommand();
    //reset settings
    if (buttonName.equals("reset")) {
      // Discards unapplied edits by reloading every field from the board.
      reset();
    }
    //close dialog and set settings
    else if (buttonName.equals("close")) {
      //mark as modified
      board.setSaved(false);

      //set settings
      setGeneral();
    }
    //apply changes
    else if (buttonName.equals("apply")) {
      //mark as modified
      board.setSaved(false);

      //set settings
      setGeneral();
    }
    //escape dialog without effecting settings
    else if (buttonName.equals("cancel")) {
    }
    //repaint
    board.repaint();
  }

  //set presettings from general
  public void reset() {
    //general settings
    nameField.setText(board.getTitle());
    infoField.setText(board.getInfo());
    authorField.setText(board.getAuthor());
    srcArea.setText(board.getComment());
    antiAliasBox.setSelected(board.isAntiAlias());
    // Stays empty unless the lookup below succeeds.
    String filename = "";
    try {
      // Finds the board's record through board.ralnolia, locates that record's set by id, and takes the
      // first entry of the set's vector as the file name. Any exception along this chain leaves
      // the name empty.
      filename = (String)((Vector)board.ralnolia.boardSets.get(board.ralnolia.findSetById(board.ralnolia.findBoardByBoardPane(board).id))).get(0);
    } catch (Exception exc) {}
    filenameField.setText(filename);
  }

  //set general settings from selected panel
  public void setGeneral() {
    //general settings
    board.setTitle(nameField.getText());
    try {
      // Walks four parents up to the enclosing JBoard and retitles it with a leading space. If the
      // hierarchy differs, the cast fails and is ignored, but the board's own title has already
      // been set.
      JBoard frame = (JBoard)board.getParent().getParent().getParent().getParent();
      frame.setTitle(" "+nameField.getText());
    } catch (Exception exc) {}
    // These are written even when retitling the frame fails, because they follow the caught block.
    board.setInfo(infoField.getText());
    board.setAuthor(authorField.getText());
    board.setComment(srcArea.getText());
    board.setAntiAlias(antiAliasBox.isSelected());
  }

}

//end of file
