/*
 * Edits the board's list of conditions as text. The list model starts as a copy of each
 * condition's string form, the input field edits one entry, and the new, save and delete buttons
 * change only the model. Nothing reaches the board until an apply or close command calls
 * transferConditionVector, which rebuilds board.conditions by reparsing every model string through
 * createCondition, while reset copies the board's conditions back over the model. Methods that
 * change the selection or the model detach the selection listener first, so their own changes do
 * not reload the field.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class JContentCondition extends JContentPanel implements ActionListener, ListSelectionListener {
    
  /**
   * Supplies the conditions vector shown here and createCondition, which both checks edited text
   * and builds the Condition objects.
   */
  public JBoardPane board;
  JTextField inputField;
  JList conditionList;
  /**
   * Holds plain strings, not Condition objects, and serves as the working copy until
   * transferConditionVector runs.
   */
  DefaultListModel conditionListModel;
  
  public JContentCondition() {}
    
  public JContentCondition(JBoardPane board) {
    super();
    this.board = board;

    setLayout(new BorderLayout(15, 15));

    inputField = new JTextField();
    // The field stays read-only until newCondition or a list selection unlocks it.
    inputField.setEditable(false);
    
    JButton newConditionButton = new JButton("", new ImageIcon(getClass().getResource("16/function_new.gif")));
    newConditionButton.setActionCommand("new");
    newConditionButton.addActionListener(this);
    
    JButton saveConditionButton = new JButton("", new ImageIcon(getClass().getResource("16/function_save.gif")));
    saveConditionButton.setActionCommand("save");
    saveConditionButton.addActionListener(this);
    
    JButton deleteConditionButton = new JButton("", new ImageIcon(getClass().getResource("16/mode_delete.gif")));
    deleteConditionButton.setActionCommand("delete");
    deleteConditionButton.addActionListener(this);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(1, 3, 10, 10));
    buttonPanel.add(newConditionButton);
    buttonPanel.add(saveConditionButton);
    buttonPanel.add(deleteConditionButton);
    
    JPanel inputPanel = new JPanel();
    inputPanel.setLayout(new BorderLayout(10, 10));
    inputPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    inputPanel.add("Center", inputField);
    inputPanel.add("East", buttonPanel);
    
    JPanel inputBorderPanel = new JPanel();
    inputBorderPanel.setLayout(new BorderLayout(15, 15));
    inputBorderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " " + Ralnolia.language.getString("jcontentcondition_input") + " "));
    inputBorderPanel.add("Center", inputPanel);
    
    conditionListModel = new DefaultListModel();
    for (int i = 0; i < board.conditions.size(); i++) {
      conditionListModel.addElement(board.conditions.get(i).toString());
    }
    
    conditionList = new JList(conditionListModel);
    conditionList.addListSelectionListener(this);
    conditionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    JScrollPane scrollPane = new JScrollPane(conditionList);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    JPanel listPanel = new JPanel();
    listPanel.setLayout(new BorderLayout());
    listPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    listPanel.add("Center", scrollPane);
    
    JPanel listBorderPanel = new JPanel();
    listBorderPanel.setLayout(new BorderLayout());
    listBorderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " " + Ralnolia.language.getString("jcontentcondition_title")));
    listBorderPanel.add("Center", listPanel);
    
    add("North", inputBorderPanel);
    add("Center", listBorderPanel);
    
    try {
      validateTree();
    }catch(Exception e) {}
    
    // Rebuilds the model already filled above and clears any selection and input text.
    reset();
  }
  
  /**
   * The buttons send new, save and delete; reset, apply and close are handled too, with apply and
   * close doing the same work. Every command ends with a board repaint.
   */
  public void actionPerformed(ActionEvent evt) {
    String action = evt.getActionCommand();
    
    if (action.equals("reset")) {
      reset();
    }
    
    else if (action.equals("apply")) {
      transferConditionVector();
      resetInput();
    }
    
    else if (action.equals("close")) {
      transferConditionVector();
      resetInput();
     }
    
   else if (action.equals("new")) {
      newCondition(); 
    }
    
    else if (action.equals("delete")) {
      deleteCondition();
      resetInput();
    }
    
   else if (action.equals("save")) {
      saveCondition(); 
    }
    
    board.repaint();
  }
  
  /**
   * Resettet die Dialogbox auf die gespeicherten Werte.
   */
  public void reset() {
    
      // Without detaching the listener, emptying the model would fire valueChanged while entries
      // disappear.
      conditionList.removeListSelectionListener(this);
      conditionListModel.removeAllElements();
      for (int i = 0; i < board.conditions.size(); i++) {
	conditionListModel.addElement(board.conditions.get(i).toString());
      }
      conditionList.addListSelectionListener(this);
      
      resetInput();
  }
  
  /**
   * The board's conditions are cleared first and then refilled. A string for which createCondition
   * returns null is dropped, so the board can end with fewer entries than the list shows. The
   * board is marked unsaved even when nothing changed.
   */
  public void transferConditionVector() {
    board.conditions.removeAllElements();
    for (int i = 0; i < conditionListModel.size(); i++) {
      Condition newCondition = board.createCondition(conditionListModel.getElementAt(i).toString());
      if (newCondition != null)
	board.conditions.addElement(newCondition);
    }
    board.setSaved(false);
  }

  
  public void deleteCondition() {
    int index = conditionList.getSelectedIndex();
    // An index of -1 means nothing is selected, and then only the input is reset.
    if ((index > -1) & (conditionListModel.size() > 0)) {
      conditionList.removeListSelectionListener(this);
      conditionListModel.removeElementAt(index);
      conditionList.addListSelectionListener(this);
    }
    resetInput();
    
    inputField.setEditable(false);
    
  }
  
  /**
   * With a selection, the field text replaces that entry in place. Without one, it is appended.
   * Either way it is kept only if createCondition accepts it. For example, editing the selected
   * entry at index 2 removes index 2 and inserts the new text at index 2, so the list order is
   * kept.
   */
  public void saveCondition() {
    int index = conditionList.getSelectedIndex();
    if (conditionList.getSelectedIndex() > -1) {
      conditionList.removeListSelectionListener(this);
      if (board.createCondition(inputField.getText()) != null) {
	conditionListModel.removeElementAt(index);
	conditionListModel.add(index, inputField.getText());
	inputField.setEditable(false);
      }
      conditionList.addListSelectionListener(this);
      // In this branch the field is cleared even if the text was rejected. In the append branch
      // below, rejected text stays in the field so it can be corrected.
      inputField.setText("");
    }    
    else {
      if (board.createCondition(inputField.getText()) != null) {
	conditionListModel.addElement(inputField.getText());
	conditionList.setModel(conditionListModel);
	inputField.setEditable(false);
	inputField.setText("");
      }
    }
    conditionList.repaint();
  }
  
  public void newCondition() {
    resetInput();
    inputField.setEditable(true);
  } 
  
  /**
   * Drops the selection without triggering valueChanged, then clears the text and returns the
   * field to black and read-only.
   */
  public void resetInput() {
    conditionList.removeListSelectionListener(this);
    conditionList.clearSelection();
    conditionList.addListSelectionListener(this);
    inputField.setForeground(Color.black);
    inputField.setText("");
    inputField.requestFocus();
    inputField.setEditable(false);    
  }
  
  /**
   * Red text marks an existing entry that has been loaded for editing; resetInput sets the neutral
   * black. When the selection becomes empty, getSelectedValue returns null and the resulting
   * exception is caught. The field is then left editable with its text unchanged.
   */
  public void valueChanged(ListSelectionEvent evt) {
    try {
      inputField.setEditable(true);
      inputField.setText((String)conditionList.getSelectedValue().toString());
      inputField.setForeground(Color.red);
    } catch (Exception e) {
    }
  }
}
