/*
 * A panel that edits a board's background color and background image, then applies them. The
 * constructor builds a 4x4 color swatch grid, red, green and blue fields, a color preview, a
 * preview button for the image, and fields for the image's position and size, then calls reset to
 * fill them from the board. actionPerformed routes each command. Swatch and RGB edits change only
 * backView's color. Load, open and delete change the pending backImage. Close and apply copy
 * everything to the board and its jep through setBack, and every call ends with a board repaint.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.io.File;
import java.net.URL;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
  *  The Dialog for choosing the background.
  */
class JContentBackground extends JContentPanel implements ActionListener, ImageObserver {

  /**
   * Pending image shown on the preview button; it reaches board.jep only when setBack runs, and
   * null means no image.
   */
  public Image backImage = null;
  /**
   * Board whose color and jep image reset reads and setBack writes; actionPerformed repaints it
   * after each command.
   */
  public JBoardPane board;

  public JButton deleteImage, openImage;
  public JButton backView;
  public JButton fileButton;
  public JTextField imageField, redField, greenField, blueField,
                         xImageInput, yImageInput, xImageSizeInput, yImageSizeInput;
  /**
   * Swatch buttons: button [i][j] is painted col[i][j] and carries the command i, j, "background",
   * e.g. "21background" for row 2, column 1.
   */
  public JButton[][] backColor;

 /** Colors in the Color Swatch */
  public Color[][] col = {{Color.black, Color.gray, Color.lightGray, Color.white},
                           {  new Color(  0,128,192),      Color.blue,      Color.cyan,    Color.yellow},
                           {Color.pink, Color.magenta,       Color.red, new Color(255,150,00)},
                           {new Color(128,0,0), new Color(0,128,64), new Color(185,219,125), Color.green}};


/** Constructor */
  public JContentBackground(){}


/** Constructor
  * @param  b  BoardPane
  */
  public JContentBackground(JBoardPane b){
    super();

    board = b;

    setLayout(new BorderLayout(15,15));

  /** background color */
    backView = new JButton();
    // backView's background is the working color: swatches and RGB fields change it, and only
    // setBack copies it to the board.
    backView.setBackground(b.getBackground());

    redField = new JTextField(3);
    redField.addActionListener(this);
    redField.setActionCommand("rgb");
    // Each RGB field uses the default font two points smaller and fires "rgb" on Enter, which
    // actionPerformed passes to setColor.
    redField.setFont(new Font(redField.getFont().getName(),Font.PLAIN,redField.getFont().getSize()-2));

    greenField = new JTextField(3);
    greenField.addActionListener(this);
    greenField.setActionCommand("rgb");
    greenField.setFont(new Font(redField.getFont().getName(),Font.PLAIN,greenField.getFont().getSize()-2));

    blueField = new JTextField(3);
    blueField.addActionListener(this);
    blueField.setActionCommand("rgb");
    blueField.setFont(new Font(redField.getFont().getName(),Font.PLAIN,blueField.getFont().getSize()-2));

    // Runs only after all three fields exist, because setRGB writes all of them from backView's
    // color.
    setRGB();

    JPanel rgbName = new JPanel();
    rgbName.setLayout(new GridLayout(3,1,5,2));
    rgbName.add(new JLabel(Ralnolia.language.getString("color_red")));
    rgbName.add(new JLabel(Ralnolia.language.getString("color_green")));
    rgbName.add(new JLabel(Ralnolia.language.getString("color_blue")));

    JPanel rgbField = new JPanel();
    rgbField.setLayout(new GridLayout(3,1,5,2));
    rgbField.add(redField);
    rgbField.add(greenField);
    rgbField.add(blueField);

    JPanel rgbPanel = new JPanel();
    rgbPanel.setLayout(new BorderLayout(5,5));
    rgbPanel.add("Center",rgbName);
    rgbPanel.add("East",rgbField);

    JPanel palette = new JPanel();
    palette.setLayout(new GridLayout(4,4,2,2));
    palette.setBorder(new EmptyBorder(0,0,0,0));

    backColor = new JButton[4][4];

    for (int i=0; i<4; i++)
      for (int j=0; j<4; j++){
        backColor[i][j] = new JButton();
        backColor[i][j].setPreferredSize(new Dimension(15,15));
        // The indices are single digits, so actionPerformed can read the row from the first
        // character of the command and the column from the second.
        backColor[i][j].setActionCommand(i+""+j+"background");
        backColor[i][j].addActionListener(this);
        backColor[i][j].setBackground(col[i][j]);
        palette.add(backColor[i][j]);
      }

    JPanel bcolor = new JPanel();
    bcolor.setLayout(new BorderLayout(5,5));
    bcolor.setBorder(new EmptyBorder(15,15,15,15));
    bcolor.add("West",palette);
    bcolor.add("Center",backView);
    bcolor.add("East",rgbPanel);

    JPanel borderB = new JPanel();
    borderB.setLayout(new BorderLayout());
    borderB.setBorder( new TitledBorder(new EtchedBorder(EtchedBorder.RAISED)
              ,new String(" "+Ralnolia.language.getString("color_background")+" ")));
    borderB.add("North",bcolor);

    JPanel bor = new JPanel();
    bor.setLayout(new BorderLayout(15,15));
    bor.add("Center",borderB);

    /** image coordinates and size */
    xImageInput = new JTextField(4);
    // These "0" defaults are overwritten by the reset call at the end of the constructor.
    xImageInput.setText("0");

    JPanel pxImage = new JPanel();
    pxImage.setLayout(new BorderLayout(5,5));
    pxImage.add("West",new JLabel("x = "));
    pxImage.add("Center",xImageInput);

    yImageInput = new JTextField(4);
    yImageInput.setText("0");

    JPanel pyImage = new JPanel();
    pyImage.setLayout(new BorderLayout(5,5));
    pyImage.add("West",new JLabel("y = "));
    pyImage.add("Center",yImageInput);

    JPanel pImage = new JPanel();
    pImage.setLayout(new GridLayout(3,1,5,5));
    pImage.add(new JLabel(Ralnolia.language.getString("common_position")));
    pImage.add(pxImage);
    pImage.add(pyImage);

    xImageSizeInput = new JTextField(4);
    xImageSizeInput.setText("0");
    JPanel  p1xImage = new JPanel();
    p1xImage.setLayout(new BorderLayout(5,5));
    p1xImage.add("West",new JLabel(Ralnolia.language.getString("common_width")));
    p1xImage.add("East",xImageSizeInput);

    yImageSizeInput = new JTextField(4);
    yImageSizeInput.setText("0");
    JPanel  p1yImage = new JPanel();
    p1yImage.setLayout(new BorderLayout(5,5));
    p1yImage.add("West",new JLabel(Ralnolia.language.getString("common_height")));
    p1yImage.add("East",yImageSizeInput);

    JPanel pSizeImage = new JPanel();
    pSizeImage.setLayout(new GridLayout(3,1,5,5));
    pSizeImage.add(new JLabel(Ralnolia.language.getString("common_size")));
    pSizeImage.add(p1xImage);
    pSizeImage.add(p1yImage);

  /** button for image loading */
    fileButton = new JButton(Ralnolia.language.getString("jcontentbackground_load_image"));
    fileButton.addActionListener(this);
    // "load" leads to loadImg, which uses a file chooser rather than the URL field.
    fileButton.setActionCommand("load");

  /** image url */
    imageField = new JTextField();

    JPanel urlPanel = new JPanel();
    urlPanel.setLayout(new BorderLayout(5,5));
    urlPanel.add("West",new JLabel("URL"));
    urlPanel.add("Center",imageField);

    JPanel fImage = new JPanel();
    fImage.setLayout(new BorderLayout(10,10));
    fImage.add("North",fileButton);
    fImage.add("West",pImage);
    fImage.add("Center",pSizeImage);

    JPanel  panelS = new JPanel();
    panelS.setLayout(new GridLayout(2,1,15,15));
    panelS.add(new JLabel(Ralnolia.language.getString("common_width")));
    panelS.add(new JLabel(Ralnolia.language.getString("common_height")));

  /** button for deleting background picture */
    deleteImage = new JButton(Ralnolia.language.getString("jcontentedit_delete"));
    deleteImage.addActionListener(this);
    // "delete" leads to deleteImg.
    deleteImage.setActionCommand("delete");


    JPanel finput = new JPanel();
    finput.setLayout(new BorderLayout(5,5));
    finput.add("West",fImage);

  /** image arrangement of buttons */
    JPanel bpanel = new JPanel();
    bpanel.setLayout(new BorderLayout(5,5));
    bpanel.add("North",finput);
    // An empty center panel takes the spare height, so the delete button sits at the bottom, below
    // the position and size fields.
    bpanel.add("Center",new JPanel());
    bpanel.add("South",deleteImage);


  /** preview */
    openImage = new JButton();
    openImage.addActionListener(this);

    JPanel ip = new JPanel();
    ip.setLayout(new BorderLayout(10,10));
    ip.add("Center",openImage);

    JPanel ipanel = new JPanel();
    ipanel.setLayout(new BorderLayout(15,15));
    ipanel.setBorder(new EmptyBorder(15,15,15,15));
    ipanel.add("Center",ip);
    ipanel.add("West",bpanel);

    JPanel imagePanel = new JPanel();
    imagePanel.setLayout(new BorderLayout());
    imagePanel.setBorder( new TitledBorder(new EtchedBorder(EtchedBorder.RAISED)
              ,new String(" "+Ralnolia.language.getString("color_background_image")+" ")));
    imagePanel.add("Center",ipanel);

    add("North",bor);
    add("Center",imagePanel);

    // Any exception from validateTree is ignored so construction still finishes.
    try{this.validateTree();} catch (Exception e){}
    // Replaces the defaults with the board's current color, image, position and size.
    reset();
  }

  /** Actions */
  public void actionPerformed(ActionEvent e){
    // "reset", "close" and "apply" must match exactly, while the other commands are matched by
    // suffix, tested in this order.
    String action = e.getActionCommand();

    if(action.equals("reset")){
      reset();
    }

    else if(action.equals("close")){
      // Close and apply do the same thing: mark the board unsaved and commit the panel's values.
      board.setSaved(false);
      setBack();
    }

    else if(action.equals("apply")){
      board.setSaved(false);
      setBack();
    }

    else if(action.endsWith("background")){
      // For "21background" this gives row 2 and column 1. Only backView changes, and setRGB then
      // shows the new color in the RGB fields.
      int row = new Integer(action.substring(0,1)).intValue();
      int column = new Integer(action.substring(1,2)).intValue();
      backView.setBackground(col[row][column]);
      setRGB();
    }

    else if(action.endsWith("rgb")) setColor();

    else if(action.endsWith("image")) openImg();

    else if(action.endsWith("load")) loadImg();

    else if(action.endsWith("delete")) deleteImg();
    // Runs after every command, including ones that match no branch.
    board.repaint();
  }

  public Image getBackImage(){return backImage;}

  public JTextField getImageField(){return imageField;}



 /** Open background Image which is loaded from the hard disk */
  public void loadImg(){
    try{
      // Any failure while choosing or loading clears the URL field and the pending image.
      JFileChooser fileOpen = new JFileChooser();
      fileOpen.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fileOpen.setMultiSelectionEnabled(false);
      // The chooser opens in the board's lastPath, and only single files can be picked, filtered
      // by png, jpg and gif.
      fileOpen.setCurrentDirectory(new File(board.ralnolia.lastPath));
      GeonetFileFilter gff = new GeonetFileFilter("png","PNG");
      fileOpen.addChoosableFileFilter(gff);
      gff = new GeonetFileFilter("jpg","JPG");
      fileOpen.addChoosableFileFilter(gff);
      gff = new GeonetFileFilter("gif","GIF");
      fileOpen.addChoosableFileFilter(gff);

      if(fileOpen.showDialog(this,Ralnolia.language.getString("common_open")) == JFileChooser.APPROVE_OPTION){
        // The size fields get the image's pixel extent in user units. They convert the screen
        // point one image width to the right of the origin and one image height above it, since
        // screen y grows downward. The leading space is harmless, because setBack parses with
        // Double.parseDouble, which trims it.
        backImage = board.getToolkit().createImage(fileOpen.getSelectedFile().getPath());
        if (backImage != null){
          openImage.setIcon(new ImageIcon(backImage));
  	xImageSizeInput.setText(" "+board.screen2userX(board.getOrigin().getWidth()+backImage.getWidth(this)));
	yImageSizeInput.setText(" "+board.screen2userY(board.getOrigin().getHeight()-backImage.getHeight(this)));

	// Records the chosen file on the board, so deleteImg must clear both this and the extension.
	board.backgroundFile = new File(fileOpen.getSelectedFile().getPath());
	// The stored extension keeps its dot, so "pic.png" gives ".png". A path with no dot gives
	// no extension.
	String path = fileOpen.getSelectedFile().getPath();
	board.backgroundFileExtention = path.lastIndexOf('.') < 0 ? "" : path.substring(path.lastIndexOf('.'));
        }
      }
    }catch (Exception eee){imageField.setText(" ");backImage = null;}
  }

 /** Open image from the URL or path in the image field */
  public void openImg(){
    try{
      if(imageField.getText().toLowerCase(new Locale("en")).startsWith("http://"))
        backImage = ((Ralnolia) board.getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent()).getAppletContext().getImage(new URL(imageField.getText()));
      else backImage = board.getToolkit().createImage(imageField.getText());
      if (backImage != null){
        // getWidth and getHeight return -1 until the image has reported its size, so ImageIcon
        // loads it first. The icon and size fields change only once both are known.
        backImage = new ImageIcon(backImage).getImage();
        if (backImage.getWidth(this)>0 && backImage.getHeight(this)>0){
          openImage.setIcon(new ImageIcon(backImage));
          xImageSizeInput.setText(" "+board.screen2userX(board.getOrigin().getWidth()+backImage.getWidth(this)));
	  yImageSizeInput.setText(" "+board.screen2userY(board.getOrigin().getHeight()-backImage.getHeight(this)));
        }
      }
    }catch (Exception e){imageField.setText(" ");openImage.setIcon(null);backImage = null;}
  }

  /** reset */
  public void reset(){

    // Drops all pending edits: the color comes back from the board, and the image, position and
    // size come back from board.jep.
    backView.setBackground(board.getBackground());
    setRGB();

    backImage = board.jep.getBackImage();
    // The fields are filled only when a stored image exists and both stored sizes are positive.
    // Otherwise all four are blanked, and setBack then falls back to defaults when it parses them.
    if (backImage!=null && board.jep.imageSize.getWidth()>0 && board.jep.imageSize.getHeight()>0){
      openImage.setIcon(new ImageIcon(backImage));
      xImageInput.setText(""+board.jep.imageCoord.getWidth());
      yImageInput.setText(""+board.jep.imageCoord.getHeight());
      xImageSizeInput.setText(""+board.jep.imageSize.getWidth());
      yImageSizeInput.setText(""+board.jep.imageSize.getHeight());
    }
    else{
      openImage.setIcon(null);
      xImageInput.setText("");
      yImageInput.setText("");
      xImageSizeInput.setText("");
      yImageSizeInput.setText("");
    }
    imageField.setText("");
  }

// remove the background image
public void deleteImg()
{
    // Unlike color edits, this clears the board's file record at once. The image stored in jep
    // stays until setBack passes the null backImage.
    imageField.setText(" ");
    openImage.setIcon(null);
    backImage = null;
    board.backgroundFile = null;
    board.backgroundFileExtention = "";
    board.setBackImageFileName("");


}

  /** Set the background*/
  public void setBack(){

    // Commits the preview color, then replaces jep's image with the pending one, which may be
    // null.
    board.setBackground(backView.getBackground());
    board.jep.setImage(null);
    // If the position fields do not parse, for example when blank, the position falls back to
    // (0,0). If the size fields do not parse, the size is recomputed from the image's pixel extent
    // as in loadImg when an image is set; with no image, jep keeps its previous size.
    board.jep.setBackImage(backImage);

    /** set upper left corner of the image */
    try{board.jep.imageCoord = new Coordinates(Double.parseDouble(xImageInput.getText()),Double.parseDouble(yImageInput.getText()));}
    catch (Exception e){board.jep.imageCoord = new Coordinates(0,0);}

    /** set size of the image */
    try{board.jep.imageSize = new Coordinates(Double.parseDouble(xImageSizeInput.getText()),Double.parseDouble(yImageSizeInput.getText()));}
    catch (Exception e){if (backImage!=null){board.jep.imageSize = new Coordinates(board.screen2userX(board.getOrigin().getWidth()+backImage.getWidth(this)),board.screen2userY(board.getOrigin().getHeight()-backImage.getHeight(this)));}}

    // Any exception from resetting the edit dialog is ignored, so calculateElements still
    // recomputes the board's elements.
    try{board.ralnoliaEditDialog.reset();} catch (Exception exc){}
    board.calculateElements();
  }

  /** Set the background image*/
  public void setBackImage(Image i){backImage = i;}

  /** Set the background from the R, G, B Fields in the color chooser. */
  public void setColor(){
    // Text that is not a number throws NumberFormatException, and a value outside 0 to 255, such
    // as 300, makes the Color constructor throw. Either way setRGB puts the last valid color back,
    // so the fields never keep bad input.
    try{
      backView.setBackground(new Color(Integer.parseInt(redField.getText()),
                                       Integer.parseInt(greenField.getText()),
                                       Integer.parseInt(blueField.getText())));
    }catch (Exception e){setRGB();}
  }

  public void setImageField(JTextField imgFieldNew){imageField = imgFieldNew;}

  public void setOpenImage(JButton imgNew){openImage = imgNew;}

  /** Write the background in the R, G, B Fields */
    public void setRGB(){
      // Writes each component of backView's color as a decimal from 0 to 255, the form setColor
      // parses back.
      redField.setText(""+backView.getBackground().getRed());
      greenField.setText(""+backView.getBackground().getGreen());
      blueField.setText(""+backView.getBackground().getBlue());
    }


}
