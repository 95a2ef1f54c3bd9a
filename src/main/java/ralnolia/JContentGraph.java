/*
 * Shows a dialog panel for entering a graph term "y = …" in an editable combo box whose entries
 * come from the board's list of earlier terms. The close and apply commands first check the term
 * with testInput, which parses and evaluates it through the static C and Scanner calls. If the
 * term passes, board.createGraph draws it and the term is added to the history if it is not there
 * already. Close and cancel also dispose the board's graph dialog, and every command ends with a
 * board repaint.
 */
package ralnolia;

import com.hartmath.lib.C;
import com.hartmath.lib.Scanner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class JContentGraph extends JContentPanel implements ActionListener {
  public JBoardPane board;
  public JComboBox yInput;


  public Vector graphHistory=new Vector();

  public JContentGraph() {}

  public JContentGraph(JBoardPane board) {
    this.board=board;
    this.setLayout(new BorderLayout(15,15));

    JPanel leftPanel=new JPanel();
      leftPanel.setLayout(new GridLayout(1,1,15,15));
      leftPanel.setBorder(new EmptyBorder(15,15,15,5));
      JLabel l2=new JLabel("y =");
      leftPanel.add(l2);

    // The combo box is built on the board's graphHistoryString vector, so the terms that
    // actionPerformed adds to that vector are the choices offered later.
    yInput=new JComboBox(board.graphHistoryString);
      yInput.setEditable(true);
      yInput.setMaximumRowCount(5);
      yInput.setRenderer(new JListRenderer());

    JPanel rightPanel=new JPanel();
      rightPanel.setLayout(new GridLayout(1,1,15,15));
      rightPanel.setBorder(new EmptyBorder(15,0,15,15));
      rightPanel.add(yInput);

    JPanel panel1=new JPanel();
      panel1.setLayout(new BorderLayout());
      panel1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentgraph_term")+" "));
      panel1.add("West",leftPanel);
      panel1.add("Center",rightPanel);

    JPanel panel2=new JPanel();
      panel2.setLayout(new BorderLayout(15,15));
      panel2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentgraph_options")+" "));
      panel2.add("North",new JPanel());



    this.add("North",panel1);

    try {this.validateTree();} catch (Exception e){;}
  }

  public void actionPerformed(ActionEvent e) {
    String command=e.getActionCommand();
    if(command.equals("reset")) reset();
    else if(command.equals("close")) {
      // Close draws a graph only when the term is valid, but it clears the field and disposes the
      // dialog either way.
      if(testInput()) {
        board.createGraph((String)yInput.getSelectedItem(),"",false);
        // The contains check keeps the history free of duplicates, so applying the same term twice
        // leaves one entry.
        if(!board.graphHistoryString.contains((String)yInput.getSelectedItem())) board.graphHistoryString.addElement((String)yInput.getSelectedItem());
      }
      this.reset();
      board.getRalnoliaGraphDialog().dispose();
    }
    else if(command.equals("apply")) {
      if(testInput()) {
        board.createGraph((String)yInput.getSelectedItem(),"",false);
        if(!board.graphHistoryString.contains((String)yInput.getSelectedItem())) board.graphHistoryString.addElement((String)yInput.getSelectedItem());
        // Apply resets only on success, so a rejected term stays in the field, shown in red, for
        // editing.
        this.reset();
      }
    }
    else if(command.equals("cancel")) {
      board.getRalnoliaGraphDialog().dispose();
    }

    // Every command, including one that matches no branch, ends with a repaint.
    board.repaint();
  }

  public void reset() {
    // Selecting the empty string clears the editable text.
    yInput.setSelectedItem("");
  }

  public boolean testInput() {
    String term=(String)yInput.getSelectedItem();

    // The static board name is set before parsing because the parse and evaluation go through
    // static C calls that take no board argument.
    C.boardName=board.internalName;
    try {
      C.GEV(new Scanner (term,false).start());
    } catch(Throwable x) {
      yInput.setForeground(java.awt.Color.red);
      return false;
    }
    // On success the look-and-feel foreground replaces any red left from an earlier rejected term.
    yInput.setForeground(javax.swing.UIManager.getColor("ComboBox.foreground"));
    return true;
  }
}
