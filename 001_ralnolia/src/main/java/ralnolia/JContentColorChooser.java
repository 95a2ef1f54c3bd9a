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

/**
 * Colour editor for the stroke, fill or label colour of the elements in a Vector; type selects
 * which of the three is read and written.
 */
public class JContentColorChooser extends JContentPanel implements ActionListener, ChangeListener, ListSelectionListener, ItemListener {
	public JBoardPane board;
	public javax.swing.JButton backView;
	public javax.swing.JButton[][] backColor;
	public JSlider slider;
	public JTextField redField, greenField, blueField;
	public Color actColor=Color.green;
	public Vector elements;
	public static final int STROKE=0;
	public static final int FILL=1;
	public static final int LABEL=2;
	public int type;
	/**
	 * Palette indexed [row][column] like the button grid and its action commands; entry [3][3] has
	 * alpha 0 and stands for transparent.
	 */
	public Color[][] col = {
			{Color.black, Color.gray, Color.lightGray, Color.white},
			{new Color(0,128,192), Color.blue, Color.cyan, Color.yellow},
			{Color.pink, Color.magenta, Color.red, new Color(255,150,0)},
			{new Color(128,0,0), new Color(0,128,64), new Color(185,219,125), new Color(0,0,0,0)}
	};
	public JContentColorChooser () {
		super();
	}
	public JContentColorChooser(Color color,Color actualColor,int t,JBoardPane brd) {
		super();
		board = brd;
		type = t;

		actColor = actualColor;
		
		backView = new javax.swing.JButton( new ImageIcon(getClass().getResource("gni.gif"))) {
			public void paint(Graphics g) {
				g.setColor(getBackground());
				g.fillRect(2,2,getWidth()-4,getHeight()-4);
				super.paint(g);
				// Background goes under the icon, so a translucent foreground blends over both;
				// alpha 0 instead shows the crossed-out box.
				if (getForeground().getAlpha() != 0) {
					g.setColor(getForeground());
					g.fillRect(2,2,getWidth()-4,getHeight()-4);
				} 
				else {
					// fully transparent: show a crossed-out box
					g.setColor(getBackground());
					g.fillRect(2,2,getWidth()-4,getHeight()-4);
					g.setColor(Color.black);
					g.drawLine(2,2,getWidth()-4,getHeight()-4);
					g.drawLine(2,getHeight()-4,getWidth()-4,2);
				}
			}
		};
		backView.setBackground(color);
		backView.setForeground(actColor);

		redField = new JTextField(3);
		redField.addActionListener(this);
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


		JPanel rgbLabel = new JPanel();
		rgbLabel.setLayout(new GridLayout(3,1,5,2));
		rgbLabel.add(new JLabel(Ralnolia.language.getString("color_red")));
		rgbLabel.add(new JLabel(Ralnolia.language.getString("color_green")));
		rgbLabel.add(new JLabel(Ralnolia.language.getString("color_blue")));

		JPanel rgbField = new JPanel();
		rgbField.setLayout(new GridLayout(3,1,5,2));
		rgbField.add(redField);
		rgbField.add(greenField);
		rgbField.add(blueField);

		JPanel rgb = new JPanel();
		rgb.setLayout(new BorderLayout(5,5));
		rgb.add("Center",rgbLabel);
		rgb.add("East",rgbField);

		JPanel col = new JPanel();
		col.setLayout(new GridLayout(4,4,2,2));
		col.setBorder(new EmptyBorder(0,0,0,0));
		backColor = new javax.swing.JButton[4][4];

		for (int i=0;i<4;i++) {
			for (int j=0;j<4;j++) {
				backColor[i][j] = new javax.swing.JButton();
				backColor[i][j].setPreferredSize(new Dimension(15,15));
				backColor[i][j].setActionCommand(i+""+j+"background");
				backColor[i][j].addActionListener(this);
				backColor[i][j].setBackground(this.col[i][j]);
				col.add(backColor[i][j]);
			}
		}
		// the last palette entry stands for "transparent" and is drawn crossed out
		col.remove(backColor[3][3]);
		backColor[3][3] = new javax.swing.JButton() {
			public void paint(Graphics g) {
				super.paint(g);
				g.drawLine(2,2,getWidth()-4,getHeight()-4);
				g.drawLine(2,getHeight()-4,getWidth()-4,2);
			}
		};
		backColor[3][3].setPreferredSize(new Dimension(15,15));
		backColor[3][3].setActionCommand("33background");
		backColor[3][3].addActionListener(this);
		backColor[3][3].setBackground(Color.white);
		col.add(backColor[3][3]);

		slider = new JSlider(JSlider.HORIZONTAL,0,100,0);
		slider.addChangeListener(this);
		slider.setMajorTickSpacing(25);
		slider.setMinorTickSpacing(5);
		slider.setSnapToTicks(true);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setBorder(new EmptyBorder(0,0,0,0));

		JPanel transLabel = new JPanel();
		transLabel.setLayout(new GridLayout(2,1));
		transLabel.add(new JLabel(Ralnolia.language.getString("color_transperency")));
		transLabel.add(new JLabel(""));

		JPanel trans = new JPanel();
		trans.setLayout(new BorderLayout(5,5));
		trans.add("West",transLabel);
		trans.add("Center",slider);

		JPanel left = new JPanel();
		left.setLayout(new BorderLayout(5,5));
		left.add("Center",new JPanel());
		left.add("South",trans);

		JPanel center = new JPanel();
		center.setLayout(new BorderLayout(5,0));
		center.add("West",col);
		center.add("Center",backView);
		center.add("East",rgb);
		center.add("South",left);
		
		setLayout(new BorderLayout(0,0));
		add("North",center);
		add("Center",new JPanel());
		setDisplay();
	}
	public void actionPerformed(ActionEvent evt) {
		String action = evt.getActionCommand();
		// All three RGB fields send "rgb" when Enter is pressed in them.
		if (action.endsWith("rgb")) {
			setActColor();
			setDisplay();
			setColor();
		} else if (action.endsWith("background")) {
			// The transparent entry keeps the current RGB and only sets alpha to 0.
			if (action.equals("33background")) actColor = new Color(actColor.getRed(), actColor.getGreen(), actColor.getBlue(),0);
			else setDefinedColor(Integer.parseInt(action.substring(0,1)),Integer.parseInt(action.substring(1,2)));
			setDisplay();
			setColor();
		}
		board.repaint();
	}
	public void getColor() {
		try {
			switch(type) {
				case STROKE:
					// Only the first element is read. If elements is null or empty, or type is
					// unknown, the exception is ignored and actColor stays unchanged.
					actColor = ((Element)elements.get(0)).getStroke();
					break;
				case FILL:
					actColor = ((Element)elements.get(0)).getFill();
					break;
				case LABEL:
					actColor = ((Element)elements.get(0)).getLabel();
					break;
			}
		}catch (Exception e){};
		setDisplay();
	}
	public void itemStateChanged(ItemEvent evt) {
	}
	public void setActColor() {
		try {
			// Slider 0..100 maps to alpha 255..0, e.g. 25 gives round(255-63.75)=191. If a field
			// does not parse, actColor stays unchanged.
			actColor = new Color(Integer.parseInt(redField.getText()),Integer.parseInt(greenField.getText()),Integer.parseInt(blueField.getText()),(int)Math.abs(Math.round(255 -2.55*slider.getValue())));
		}catch (Exception e){};
	}
	/**
	 * Writes actColor to every element. With no elements the exception is ignored and nothing
	 * changes.
	 */
	public void setColor() {
		try {
			switch (type) {
				case STROKE:
					for (int i=0;i< elements.size();i++)
							((Element)elements.get(i)).setStroke(actColor);
					break;
				case FILL:
					for (int i=0;i< elements.size();i++)
						((Element)elements.get(i)).setFill(actColor);
					break;
				case LABEL:
					for (int i=0;i< elements.size();i++)
						((Element)elements.get(i)).setLabel(actColor);
					break;
			}
		} catch (Exception e){};
	}
	public void setDefinedColor(int i,int j)	{
		actColor = col[i][j];
		// fill colours from the palette are made translucent, except the transparent entry
		if (type == FILL && (i*j != 9))
			actColor = new Color(actColor.getRed(),actColor.getGreen(),actColor.getBlue(),255/4);
	}
	public void setDisplay() {
		redField.setText(""+actColor.getRed());
		greenField.setText(""+actColor.getGreen());
		blueField.setText(""+actColor.getBlue());
		// The listener is detached so this programmatic change does not fire stateChanged, which
		// would write the colour back to the elements.
		slider.removeChangeListener(this);
		// Inverse of the alpha mapping, e.g. alpha 63 gives 100-24=76 and alpha 255 gives 0.
		slider.setValue(100-(int)(actColor.getAlpha()/255.0*100.0));
		slider.addChangeListener(this);
		backView.setForeground(actColor);
	}
	/**
	 * Reads the colour of the first element into the display.
	 */
	public void setElements(Vector v) {
		elements = v;
		if (elements != null && elements.size() > 0)
			getColor();
		setDisplay();
	}
	public void stateChanged(ChangeEvent evt) {
		JSlider source = (JSlider) evt.getSource();
		int alpha = (int)Math.abs(Math.round(255 -2.55*slider.getValue()));
		backView.setForeground(new Color(Integer.parseInt(redField.getText()),Integer.parseInt(greenField.getText()),Integer.parseInt(blueField.getText()),(int)Math.abs(Math.round(255 -2.55*slider.getValue()))));
		// While the slider is dragged only the preview changes; the elements are updated once it
		// is released.
		if (!source.getValueIsAdjusting()) {
			setActColor();
			setColor();
		}

		board.repaint();
	}
	public void valueChanged(ListSelectionEvent e) {}
	public void setBackView(Color col) {
		backView.setBackground(col);
		backView.setForeground(actColor);
	}
}
