/*
 * Edits one colour (stroke, fill or label, chosen by type) of a group of board elements. The user
 * picks from a 4x4 palette, types RGB values, or moves a transparency slider. Each path updates
 * actColor, rewrites the fields and preview through setDisplay, writes the colour to every element
 * through setColor, and repaints the board. Changes reach elements only after setElements supplies
 * them, and getColor takes the starting colour from the first element. The preview button paints
 * actColor over a background colour, or draws a cross when the colour is fully transparent.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JContentColorChooser extends JContentPanel implements ActionListener,ChangeListener,ListSelectionListener,ItemListener {

  //board
  public JBoardPane board;
  //set of elements to handle
  public Vector elements;

  //current color
  public Color actColor = Color.green;
  //type to handle
  public final static int STROKE =0;
  public final static int FILL =1;
  public final static int LABEL =2;
  /**
   * Holds STROKE, FILL or LABEL, but getColor and setColor switch on the literal values 0, 1 and 2
   * that these constants equal.
   */
  public int type;

  //global components
  public javax.swing.JButton backView;
  public JTextField redField;
  public JTextField greenField;
  public JTextField blueField;
  public JSlider slider;
  /**
   * Palette buttons indexed like col; each button's action command encodes its row and column so
   * actionPerformed can find the colour.
   */
  public javax.swing.JButton[][] backColor;

  //default contructor
  public JContentColorChooser() {
    super();
  }

  //default values
  public Color[][] col = {{Color.black, Color.gray, Color.lightGray, Color.white},
                          {new Color(0,128,192), Color.blue, Color.cyan, Color.yellow},
                          {Color.pink, Color.magenta, Color.red, new Color(255,150,0)},
                          {new Color(128,0,0), new Color(0,128,64), new Color(185,219,125), new Color(0,0,0,0)}
                         };

  //Create new color chooser panel
  public JContentColorChooser(Color act, Color actColor, int type, JBoardPane pane) {
    // act becomes the preview's background and actColor the colour being edited; both are applied
    // to backView below.
    super();

    //settings
    board = pane;
    this.type = type;
    this.actColor = actColor;

    JPanel panel;

    //back view
    backView = new javax.swing.JButton(new ImageIcon(getClass().getResource("gni.gif"))) {
      // Works inside a 2-pixel inset: on a 40x30 button it clears and fills a 36x26 area starting
      // at (2,2). The icon is painted first, so an opaque colour covers it and a translucent one
      // blends over it.
      public void paint(Graphics g) {
        //erase button
        g.setColor(getBackground());
        g.fillRect(2,2,this.getWidth()-2*2,this.getHeight()-2*2);
        //paint background
        super.paint(g);
        //paint color
        if (this.getForeground().getAlpha()!=0) {
          // With non-zero alpha the fill blends with the background, so the preview shows the
          // transparency level.
          g.setColor(getForeground());
          g.fillRect(2,2,this.getWidth()-2*2,this.getHeight()-2*2);
        }
        //or paint cross
        else {
          // Alpha 0 means fully transparent: the preview is blanked and crossed instead of filled.
          g.setColor(this.getBackground());
          g.fillRect(2,2,this.getWidth()-2*2,this.getHeight()-2*2);
          g.setColor(Color.black);
          g.drawLine(2,2,this.getWidth()-2*2,this.getHeight()-2*2);
          g.drawLine(2,this.getHeight()-2*2,this.getWidth()-2*2,2);
        }
      }
    };
    backView.setBackground(act);
    backView.setForeground(this.actColor);

    //global RGB-settings
    redField = new JTextField(3);
    redField.addActionListener(this);
    // All three fields share the command "rgb", so pressing Enter in any of them takes the same
    // path in actionPerformed.
    redField.setActionCommand("rgb");
    redField.setFont(new Font(redField.getFont().getName(),Font.PLAIN,redField.getFont().getSize()-2));
    greenField = new JTextField(3);
    greenField.addActionListener(this);
    greenField.setActionCommand("rgb");
    greenField.setFont(new Font(redField.getFont().getName(),Font.PLAIN,greenField.getFont().getSize()-2));
    blueField = new JTextField(3);
    blueField.addActionListener(this);
    blueField.setActionCommand("rgb");
    blueField.setFont(new Font(redField.getFont().getName(),Font.PLAIN,blueField.getFont().getSize()-2));

    JPanel panelRGB0 = new JPanel();
    panelRGB0.setLayout(new GridLayout(3,1,5,2));
    panelRGB0.add(new JLabel(Ralnolia.language.getString("color_red")));
    panelRGB0.add(new JLabel(Ralnolia.language.getString("color_green")));
    panelRGB0.add(new JLabel(Ralnolia.language.getString("color_blue")));
    JPanel panelRGB1 = new JPanel();
    panelRGB1.setLayout(new GridLayout(3,1,5,2));
    panelRGB1.add(redField);
    panelRGB1.add(greenField);
    panelRGB1.add(blueField);
    JPanel panelRGB = new JPanel();
    panelRGB.setLayout(new BorderLayout(5,5));
    panelRGB.add("Center", panelRGB0);
    panelRGB.add("East", panelRGB1);

    //background colors
    JPanel panelBackColor = new JPanel();
    panelBackColor.setLayout(new GridLayout(4,4,2,2));
    panelBackColor.setBorder(new EmptyBorder(0,0,0,0));
    backColor = new javax.swing.JButton[4][4];
    for (int i1=0;i1<4;i1++) {
      for (int i2=0;i2<4;i2++) {
        backColor[i1][i2] = new javax.swing.JButton();
        backColor[i1][i2].setPreferredSize(new Dimension(15,15));
        // The command for row 1, column 2 is "12background"; actionPerformed reads the first two
        // characters back as row and column, which works because both indices are single digits.
        backColor[i1][i2].setActionCommand(i1+""+i2+"background");
        backColor[i1][i2].addActionListener(this);
        backColor[i1][i2].setBackground(col[i1][i2]);
        panelBackColor.add(backColor[i1][i2]);
      }
    }
    // Cell [3][3] is rebuilt as a crossed button standing for full transparency (col[3][3] has
    // alpha 0). Adding it last after removal keeps it in the bottom-right grid slot.
    panelBackColor.remove(backColor[3][3]);
    backColor[3][3] = new javax.swing.JButton() {
      public void paint(Graphics g) {
        super.paint(g);
        g.drawLine(2,2,getWidth()-2*2,getHeight()-2*2);
        g.drawLine(2,getHeight()-2*2,getWidth()-2*2,2);
      }
    };
    backColor[3][3].setPreferredSize(new Dimension(15,15));
    backColor[3][3].setActionCommand("33background");
    backColor[3][3].addActionListener(this);
    backColor[3][3].setBackground(Color.white);
    panelBackColor.add(backColor[3][3]);

    //slider
    slider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
    slider.addChangeListener(this);
    slider.setMajorTickSpacing(25);
    slider.setMinorTickSpacing(5);
    slider.setSnapToTicks(true);
    slider.setPaintTicks(true);
    slider.setPaintLabels(true);
    slider.setBorder(new EmptyBorder(0,0,0,0));
    JPanel panelSlider1 = new JPanel();
    panelSlider1.setLayout(new GridLayout(2,1));
    panelSlider1.add(new JLabel(Ralnolia.language.getString("color_transperency")));
    panelSlider1.add(new JLabel(""));
    panel = new JPanel();
    panel.setLayout(new BorderLayout(5,5));
    panel.add("West",panelSlider1);
    panel.add("Center",slider);

    JPanel panelSlider2 = new JPanel();
    panelSlider2.setLayout(new BorderLayout(5,5));
    panelSlider2.add("Center", new JPanel());
    panelSlider2.add("South",panel);

    //final panel
    JPanel panelColor = new JPanel();
    panelColor.setLayout(new BorderLayout(5,0));
    panelColor.add("West",panelBackColor);
    panelColor.add("Center",backView);
    panelColor.add("East",panelRGB);
    panelColor.add("South",panelSlider2);

    //build dialog
    setLayout(new BorderLayout(0,0));
    add("North", panelColor);
    add("Center", new JPanel());

    //first show
    setDisplay();

  }

  //events
  public void actionPerformed(ActionEvent e) {

    String buttonName = e.getActionCommand();
    //set RGB
    if (buttonName.endsWith("rgb")) {
      // The order matters: the typed values are parsed, then the fields are rewritten from the
      // resulting colour, and only then is it applied to the elements.
      setActColor();
      setDisplay();
      setColor();
    }
    //set background
    else if (buttonName.endsWith("background")) {
      //set transperacy null
      if (buttonName.equals("33background")) {
        // The transparency cell keeps the current RGB and sets alpha to 0; every other cell goes
        // through setDefinedColor with the row and column parsed from the command.
        actColor = new Color(actColor.getRed(),actColor.getGreen(),actColor.getBlue(),0);
      }
      else setDefinedColor(Integer.parseInt(buttonName.substring(0,1)),Integer.parseInt(buttonName.substring(1,2)));
      setDisplay();
      setColor();
    }

    //show
    board.repaint();

  }

  //got active color from selected elements
  public void getColor() {
    // Reads only the first element. A type outside 0 to 2 leaves actColor unchanged, and any
    // exception (for example from an empty group) is ignored, so the display is still refreshed
    // from the previous colour.
    try {
      switch (type) {
        case(0): {
          actColor = ((Element)elements.get(0)).getStroke();
        } break;
        case(1): {
          actColor = ((Element)elements.get(0)).getFill();
        } break;
        case(2): {
          actColor = ((Element)elements.get(0)).getLabel();
        } break;
      }
    } catch (Exception exc) {}
    setDisplay();
  }

  //an item was checked or unchecked
  public void itemStateChanged(ItemEvent e) {
  }

  //set actual color
  public void setActColor() {
    // Alpha is round(255 - 2.55 x slider): slider 0 gives 255, slider 25 gives 191.25, rounded to
    // 191, and slider 100 gives 0. Any parse error, or a channel outside 0 to 255 that Color
    // rejects, is caught and leaves actColor unchanged.
    try {actColor = new Color(Integer.parseInt(redField.getText()), Integer.parseInt(greenField.getText()), Integer.parseInt(blueField.getText()), (int)Math.abs(Math.round(255-255E-2*slider.getValue())));}catch(Exception e){}
  }

  //set the new color to elements
  public void setColor() {
    // Writes the same Color instance to every element in the group, on the channel chosen by type;
    // exceptions are swallowed.
    try {
      switch (type) {
        case(0): {
          for (int i1=0;i1<elements.size();i1++) ((Element)elements.get(i1)).setStroke(actColor);
        } break;
        case(1): {
          for (int i1=0;i1<elements.size();i1++) ((Element)elements.get(i1)).setFill(actColor);
        } break;
        case(2): {
          for (int i1=0;i1<elements.size();i1++) ((Element)elements.get(i1)).setLabel(actColor);
        } break;
      }
    } catch (Exception e) {}
  }

  //apply predifined color
  public void setDefinedColor(int i1, int i2) {
    actColor = col[i1][i2];
    // For fill, palette colours are made translucent with alpha 63; red becomes (255,0,0,63).
    // Within 0 to 3, i1*i2 is 9 only for cell (3,3), which is excluded.
    if ((type==1)&&(i1*i2!=9)) actColor = new Color(actColor.getRed(),actColor.getGreen(),actColor.getBlue(), 63);
  }

  //set text field
  public void setDisplay() {
    redField.setText(""+actColor.getRed());
    greenField.setText(""+actColor.getGreen());
    blueField.setText(""+actColor.getBlue());
    // The listener is detached while the slider moves so stateChanged does not fire and reapply
    // the colour. Alpha 191 gives 100 - (int)74.9 = 26, and alpha 63 gives 100 - 24 = 76.
    slider.removeChangeListener(this);
    slider.setValue(100-(int)(actColor.getAlpha()/255.0*100.0));
    slider.addChangeListener(this);
    backView.setForeground(actColor);
  }

  //initialize elements
  public void setElements(Vector v) {
    this.elements = v;
    // A null or empty group skips getColor, but the display is still refreshed from the current
    // actColor.
    if (this.elements!=null&&this.elements.size()>0) {
      getColor();
    }
    setDisplay();
  }

  //slider actions
  public void stateChanged(ChangeEvent e) {
    JSlider source = (JSlider)e.getSource();
    int t = (int)Math.abs(Math.round(255-255E-2*slider.getValue()));
    // While the slider is being dragged only the preview changes; the colour is parsed and written
    // to the elements once adjustment ends. Text that is no colour leaves the preview as it is.
    try {backView.setForeground(new Color(Integer.parseInt(redField.getText()), Integer.parseInt(greenField.getText()), Integer.parseInt(blueField.getText()), (int)Math.abs(Math.round(255-255E-2*slider.getValue()))));}catch(Exception ex){}
    if (!source.getValueIsAdjusting()) {
      setActColor();
      setColor();
    }
    board.repaint();
  }

  public void valueChanged(ListSelectionEvent e) {}

  //set the view background color
  public void setBackView(Color back) {
    // Changes only the backdrop the preview blends over; actColor and the elements stay as they
    // are.
    backView.setBackground(back);
    backView.setForeground(actColor);
  }
  
}
