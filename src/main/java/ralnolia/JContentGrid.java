/*
 * Builds the grid settings panel: a 4×4 colour palette, a preview swatch with red, green and blue
 * fields, editable x/y sub-grid combos, and three line and snap checkboxes. The swatch button's
 * background holds the working colour. Palette clicks and Enter in an RGB field change the swatch,
 * and setRGB copies its channels back into the fields. Close and apply call setGrid, which writes
 * the swatch colour, checkbox states and sub-grid size into the board. reset reloads every control
 * from the board, and the constructor calls it last so the panel opens showing the board's current
 * state.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class JContentGrid extends JContentPanel implements ActionListener {
  public JBoardPane board;

  public javax.swing.JCheckBox gridCross;
  public javax.swing.JCheckBox pointSnap;

  public javax.swing.JCheckBox gridDash;
  public JComboBox xGridCombo;
  public JComboBox yGridCombo;

  public JTextField redField;
  public JTextField greenField;
  public JTextField blueField;

  public javax.swing.JButton backView;

  /**
   * Row i, column j matches button backColor[i][j]. The handler reads the indices back as one
   * character each from the action command, so the palette must stay at most 10×10. For example,
   * row 2, column 3 gives "23background" and the orange (255,150,0).
   */
  public
  Color col[][]={
    {Color.black,Color.gray,Color.lightGray,Color.white},
    {new Color(0,128,192),Color.blue,Color.cyan,Color.yellow},
    {Color.pink,Color.magenta,Color.red,new Color(255,150,0)},
    {new Color(128,0,0),new Color(0,128,64),new Color(185,219,125),Color.green},
  };

  public
  javax.swing.JButton backColor[][];

  public JContentGrid() {}

  public JContentGrid(JBoardPane board) {
    this.board=board;
    this.setLayout(new BorderLayout(10,10));

    // This button is used as a colour swatch: setRGB, setColor and setGrid all read or write its
    // background.
    backView=new javax.swing.JButton();
    backView.setBackground(board.getBackground());

    redField=new JTextField(3);
      redField.addActionListener(this);
      // All three fields share the "rgb" command, so pressing Enter in any of them runs setColor
      // on all three values.
      redField.setActionCommand("rgb");
      // Each field's font is two points smaller than its default. The green and blue fields take
      // the font name from redField.
      redField.setFont(new Font(redField.getFont().getName(),Font.PLAIN,redField.getFont().getSize()-2));
    greenField=new JTextField(3);
      greenField.addActionListener(this);
      greenField.setActionCommand("rgb");
      greenField.setFont(new Font(redField.getFont().getName(),Font.PLAIN,greenField.getFont().getSize()-2));
    blueField=new JTextField(3);
      blueField.addActionListener(this);
      blueField.setActionCommand("rgb");
      blueField.setFont(new Font(redField.getFont().getName(),Font.PLAIN,blueField.getFont().getSize()-2));
    // This must run after all three fields exist. It shows the board background for now; reset
    // later sets backView and the fields to the grid colour.
    this.setRGB();

    JPanel fieldPanel2=new JPanel();
      fieldPanel2.setLayout(new GridLayout(3,1,5,2));
      fieldPanel2.add(new JLabel(Ralnolia.language.getString("color_red")));
      fieldPanel2.add(new JLabel(Ralnolia.language.getString("color_green")));
      fieldPanel2.add(new JLabel(Ralnolia.language.getString("color_blue")));

    JPanel fieldPanel3=new JPanel();
      fieldPanel3.setLayout(new GridLayout(3,1,5,2));
      fieldPanel3.add(redField);
      fieldPanel3.add(greenField);
      fieldPanel3.add(blueField);

    JPanel fieldPanel1=new JPanel();
      fieldPanel1.setLayout(new BorderLayout(5,5));
      fieldPanel1.add("Center",fieldPanel2);
      fieldPanel1.add("East",fieldPanel3);


    JPanel bColorPanel=new JPanel();
      bColorPanel.setLayout(new GridLayout(4,4,2,2));
      bColorPanel.setBorder(new EmptyBorder(0,0,0,0));
      backColor=new javax.swing.JButton[4][4];
      for(int i=0; i<4; i++) for(int j=0; j<4; j++) {
        backColor[i][j]=new javax.swing.JButton();
        backColor[i][j].setPreferredSize(new Dimension(15,15));
        // The command joins the row and column digits with the suffix, for example "01background"
        // for the second button in the top row.
        backColor[i][j].setActionCommand(i+""+j+"background");
        backColor[i][j].addActionListener(this);
        backColor[i][j].setBackground(col[i][j]);
        bColorPanel.add(backColor[i][j]);
      }

    JPanel panel15=new JPanel();
      panel15.setLayout(new BorderLayout(5,5));
      panel15.setBorder(new EmptyBorder(15,15,15,15));
      panel15.add("West",bColorPanel);
      panel15.add("Center",backView);
      panel15.add("East",fieldPanel1);


    JPanel panel13=new JPanel();
      panel13.setLayout(new BorderLayout());
      panel13.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentgrid_color")+" "));
      panel13.add("North",panel15);

    JPanel panel11=new JPanel();
      panel11.setLayout(new BorderLayout(15,15));
      panel11.add("Center",panel13);

    JPanel yPanel=new JPanel();
      yPanel.setLayout(new GridLayout(2,1,15,15));
      yPanel.setBorder(new EmptyBorder(15,15,10,5));
      JLabel l1=new JLabel("x =");
      yPanel.add(l1);
      JLabel l2=new JLabel("y =");
      yPanel.add(l2);

    xGridCombo=new JComboBox();
      xGridCombo.setFont(new Font(xGridCombo.getFont().getName(),Font.PLAIN,xGridCombo.getFont().getSize()));
      xGridCombo.setEditable(true);
      // Offers "1", "2", "4" and "8" (2^i for i = 0..3). Because the combo is editable, the
      // board's current width is selected even if it is not one of these.
      for(int i=0; i<4; i++) xGridCombo.addItem(""+(int)Math.pow(2.0,i));
      xGridCombo.setSelectedItem(""+(int)board.getSubGrid().getWidth());

    yGridCombo=new JComboBox();
      yGridCombo.setFont(new Font(yGridCombo.getFont().getName(),Font.PLAIN,yGridCombo.getFont().getSize()));
      yGridCombo.setEditable(true);
      for(int i=0; i<4; i++) yGridCombo.addItem(""+(int)Math.pow(2.0,i));
      yGridCombo.setSelectedItem(""+(int)board.getSubGrid().getHeight());

    JPanel xyPanel1=new JPanel();
      xyPanel1.setLayout(new GridLayout(2,1,5,5));
      xyPanel1.setBorder(new EmptyBorder(15,0,5,15));
      xyPanel1.add(xGridCombo);
      xyPanel1.add(yGridCombo);

    JPanel panel=new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add("West",yPanel);
      panel.add("Center",xyPanel1);

    JPanel panel0=new JPanel();
      panel0.setLayout(new BorderLayout());
      panel0.add("North",panel);
      panel0.add("Center",new JPanel());

    JPanel panel1=new JPanel();
      panel1.setLayout(new BorderLayout());
      panel1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentgrid_mult")+" "));
      panel1.add("Center",panel0);


    JPanel panel2=new JPanel();
      panel2.setLayout(new BorderLayout(15,15));
      panel2.add("North",panel11);
      panel2.add("Center",panel1);

    gridCross=new JCheckBox(Ralnolia.language.getString("jcontentgrid_line_full"));
      // The checkbox shows the inverse of board.isCross, and setGrid writes the inverse back. A
      // ticked box therefore means cross is false on the board.
      gridCross.setSelected(!board.isCross());
      gridCross.setActionCommand("cross");
      gridCross.addActionListener(this);

    gridDash=new JCheckBox(Ralnolia.language.getString("jcontentgrid_line_dashed"));
      // This starting value is replaced when the constructor calls reset, which sets it from
      // board.isGridDash without inverting it.
      gridDash.setSelected(!board.isGridDash());

    pointSnap=new JCheckBox(Ralnolia.language.getString("jcontentgrid_only_points"));
      pointSnap.setSelected(!board.isPointSnap());

    JPanel panel6=new JPanel();
      panel6.setLayout(new GridLayout(2,2,10,10));
      panel6.setBorder(new EmptyBorder(5,15,0,0));
      panel6.add(gridCross);
      panel6.add(gridDash);
      panel6.add(pointSnap);

    JPanel panel7=new JPanel();
      panel7.setLayout(new BorderLayout());
      panel7.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentgraph_options")+" "));
      panel7.add("North",panel6);

    this.add("North",panel2);
    this.add("Center",panel7);

    try {this.validateTree();} catch (Exception e){;}

    // Loads the real board state last, including the grid colour into the swatch, replacing the
    // board background that setRGB showed earlier.
    this.reset();
  }

  public void actionPerformed(ActionEvent e) {
    String command=e.getActionCommand();
    if(command.equals("reset")) reset();
    else if(command.equals("close")) {
      // Close and apply both mark the board unsaved and write every setting through setGrid.
      board.setSaved(false);
      this.setGrid();
    }
    else if(command.equals("apply")) {
      board.setSaved(false);
      this.setGrid();
      // Reloading from the board shows the size actually stored, so a typed non-number such as
      // "abc" reverts to the size in use.
      xGridCombo.setSelectedItem(""+(int)board.getSubGrid().getWidth());
      yGridCombo.setSelectedItem(""+(int)board.getSubGrid().getHeight());
      gridCross.setSelected(!board.isCross());
    }
    else if(command.equals("cancel")) {
    }
    else if(command.endsWith("background")) {
      // the command starts with the palette row and column digits
      int i=new Integer(command.substring(0,1)).intValue();
      // The second character is the palette column.
      int j=new Integer(command.substring(1,2)).intValue();
      backView.setBackground(col[i][j]);
      // Refreshes the RGB fields so they match the newly picked palette colour.
      this.setRGB();
    }
    else if(command.endsWith("rgb")) this.setColor();
    else if(command.endsWith("cross")) {
      // Dashing is offered only while full lines are ticked. Enabling restores the board's dash
      // state, and disabling clears the box so setGrid writes false.
      if(gridCross.isSelected()) {
        gridDash.setEnabled(true);
        gridDash.setSelected(board.isGridDash());
      }
      else {
        gridDash.setEnabled(false);
        gridDash.setSelected(false);
      }
    }

    board.repaint();
  }

  public javax.swing.JCheckBox getGridDash() {return gridDash;}
  public JComboBox getXGridCombo() {return xGridCombo;}


  public void reset() {
    xGridCombo.setSelectedItem(""+(int)board.getSubGrid().getWidth());
    yGridCombo.setSelectedItem(""+(int)board.getSubGrid().getHeight());
    backView.setBackground(board.getGridColor());
    this.setRGB();
    gridCross.setSelected(!board.isCross());
    // Unlike the cross box, the dash and snap boxes mirror the board values directly.
    gridDash.setSelected(board.isGridDash());
    pointSnap.setSelected(board.isPointSnap());
  }

  /**
   * A non-number makes parseInt throw, and a channel outside 0..255 makes the Color constructor
   * throw. In both cases the fields revert to the swatch, so typing red "300" restores the
   * previous red value.
   */
  public void setColor() {
    try {
      backView.setBackground(new Color(
        Integer.parseInt(redField.getText()),
        Integer.parseInt(greenField.getText()),
        Integer.parseInt(blueField.getText())
      ));
    } catch(Exception xxx) {
      this.setRGB();
      return;
    }
  }

  public void setGrid() {
    board.setGridColor(backView.getBackground());
    board.setCross(!gridCross.isSelected());
    board.setGridDash(gridDash.isSelected());
    board.setPointSnap(pointSnap.isSelected());
    try {
      // If either combo text is not an integer, the fallback calls setSubGrid again with the
      // board's current width and height, so the size stays the same.
      board.setSubGrid(new Coordinates(Integer.parseInt((String)xGridCombo.getSelectedItem()),Integer.parseInt((String)yGridCombo.getSelectedItem())));
    } catch (Exception e) {
      board.setSubGrid(new Coordinates((int)board.getSubGrid().getWidth(),(int)board.getSubGrid().getHeight()));
    }
  }

  /**
   * The setters replace only the field references. The listeners and panels attached to the old
   * components keep using those components.
   */
  public void setGridDash(javax.swing.JCheckBox gridDash) {this.gridDash=gridDash;}
  public void setXGridCombo(JComboBox xGridCombo) {this.xGridCombo=xGridCombo;}


  /**
   * Writes the swatch's red, green and blue channels into the text fields as decimal numbers from
   * 0 to 255.
   */
  public void setRGB() {
    redField.setText(""+backView.getBackground().getRed());
    greenField.setText(""+backView.getBackground().getGreen());
    blueField.setText(""+backView.getBackground().getBlue());
  }
}
