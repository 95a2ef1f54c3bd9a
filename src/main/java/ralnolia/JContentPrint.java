/*
 * A Swing panel for printing the geometry board, sending the drawing to the current printer either
 * scaled to the page or at a chosen size per unit. Size changes in unitTextX run through rescale,
 * which derives the y-unit and keeps the last valid values for restoring bad input. Edits to the
 * two correction fields are stored per printer name through printerSetup. Printing builds SVG from
 * the board and hands it to the Batik print transcoder through reflection. That transcoder then
 * becomes the Printable of the shared printerJob, whose pageFormat is reset whenever another
 * printer is chosen.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import util.Compression;

class JContentPrint extends JContentPanel implements ActionListener,Printable,CaretListener,FocusListener{
	private static final long serialVersionUID = 1L;
		
	/**
	 * Board being printed; its unit, size, SVG painter and the shared printer settings vector are
	 * all read through it.
	 */
	public JBoardPane board;
	public javax.swing.JComboBox yInput;
	public JLabel pName;
	public DocFlavor flavor;	
	public PrintRequestAttributeSet pras;
	public PrintService[] services;
	public JTextField copies;
	public PrinterJob printerJob;
	public PageFormat pageFormat;
	public JRadioButton unitRadio;	
	public JTextField unitTextX;
	public JTextField unitTextY;
	public JTextField corrTextX;
	/**
	 * X size per board unit as last parsed by rescale; the non-scaled print width is multiplied by
	 * it.
	 */
	public double unitX;
	public JTextField corrTextY;
	/**
	 * Derived in rescale so that one unit keeps the board unit's height-to-width ratio.
	 */
	public double unitY;
	Runnable runnable;
	
	/**
	 * Last valid unit texts, with a trailing ".0" removed; used to restore the fields after bad
	 * input or on focus loss.
	 */
	String storedX="1";
	String storedY="1";
	boolean updateerror=false;
	public JRadioButton scalRadio;
		
	public JContentPrint(){				
	}

	/**
	 * The printer job and its default page are made first, because the printer label and the
	 * stored correction values are both looked up by the job's print service name.
	 */
	public JContentPrint(JBoardPane board_) {		
		// init the printerJob
    	printerJob=PrinterJob.getPrinterJob(); 
    	pageFormat= printerJob.defaultPage(); 
		
		board=board_;			
		
		// ---- init components
    	this.setLayout(new BorderLayout(15,15));
    	
    	//buttons  
    	pName=new JLabel(printerJob.getPrintService().toString());
    	
    	// Opens the system print dialog through the "change" command, which then reloads the
    	// correction values for the new printer.
    	javax.swing.JButton change=new javax.swing.JButton(Ralnolia.language.getString("jcontentprint_settings"));
    	change.setActionCommand("change");
    	change.addActionListener(this);
    	
    	JPanel pPr=new JPanel();
    	pPr.setLayout(new GridLayout(1,2,15,15));
    	pPr.setBorder(new EmptyBorder(15,15,15,15));
    	
    	pPr.add(pName);
    	pPr.add(change);
    	
    	// setPrinter
    	JPanel printer=new JPanel();
    	printer.setLayout(new BorderLayout());
    	printer.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentprint_printer")+" "));
    	printer.add("Center",pPr);
    	
    	//size options
    	unitRadio=new JRadioButton(Ralnolia.language.getString("jcontentsave_unit"));
		unitRadio.addActionListener(this);
		unitRadio.setActionCommand("unit");
		unitRadio.setBorder(new EmptyBorder(0,0,0,0));
		
    	
    	JLabel unitLabelX=new JLabel(Ralnolia.language.getString("jcontentprint_unit_cm_x-axis"));
    	unitLabelX.setForeground(Color.black);
    	
    	// Typing fires caretUpdate and so rescale on each caret move, and Enter fires "rescale";
    	// only the x field is editable, because y always follows from it.
    	unitTextX=new JTextField("1");
    	unitTextX.addCaretListener(this);
    	unitTextX.addFocusListener(this);
    	unitTextX.setActionCommand("rescale");
    	unitTextX.addActionListener(this);
    	
     	JLabel unitLabelY=new JLabel(Ralnolia.language.getString("jcontentprint_unit_cm_y-axis"));
    	unitLabelY.setForeground(Color.black);
    	
    	unitTextY=new JTextField("1");
    	unitTextY.setEditable(false);
    	
    	// Runs before the correction fields exist, which is possible because rescale touches only
    	// the unit fields and the board unit.
    	rescale();
    	// Correction values saved for this printer name fill the two correction fields, so a known
    	// printer starts with its earlier calibration.
    	PrinterSetup ps=PrinterSetup.getPrinterSettings(board.ralnolia.pVector,pName.getText());
    	JLabel corrLabelX=new JLabel(Ralnolia.language.getString("jcontentprint_cm_x-axis"));
    	corrLabelX.setForeground(Color.black);
    	corrTextX=new JTextField(ps.getX()+"");
    	
    	// Enter and every caret move in either correction field store the current pair for the
    	// shown printer.
    	corrTextX.setActionCommand("printerSetup");
    	corrTextX.addActionListener(this);
    	corrTextX.addCaretListener(this);
    	
     	JLabel corrLabelY=new JLabel(Ralnolia.language.getString("jcontentprint_cm_y-axis"));
    	corrLabelY.setForeground(Color.black);
    	
    	corrTextY=new JTextField(ps.getY()+"");
    	
    	corrTextY.setActionCommand("printerSetup");
    	corrTextY.addActionListener(this);
    	corrTextY.addCaretListener(this);
    	corrTextY.setMinimumSize(new Dimension(50,20));
    	
		scalRadio=new JRadioButton(Ralnolia.language.getString("jcontentprint_scaletopage"));
		scalRadio.setSelected(true);
		scalRadio.addActionListener(this);
		scalRadio.setActionCommand("unit");
		scalRadio.setBorder(new EmptyBorder(0,0,0,0));
    	
    	// Grouping makes scale-to-page and fixed unit size exclusive; print and printSVG read only
    	// scalRadio.isSelected() to choose the mode.
    	ButtonGroup bg=new ButtonGroup();
    	bg.add(unitRadio);
    	bg.add(scalRadio);
    	
    	JLabel factorTextX=new JLabel(Ralnolia.language.getString("jcontentprint_calibration"));
    	
    	
    	javax.swing.JButton printCalibration=new javax.swing.JButton(Ralnolia.language.getString("jcontentprint_print_test_page"));
    	printCalibration.addActionListener(this);
    	printCalibration.setActionCommand("calibration");
    	
     	javax.swing.JButton resetButton=new javax.swing.JButton(Ralnolia.language.getString("jframedialog_reset"));
     	resetButton.addActionListener(this);
    	resetButton.setActionCommand("reset_corr");
    	
		JPanel options=new JPanel();
		options.setBorder(new EmptyBorder(10,10,10,10));
		GridBagLayout options_layout=new GridBagLayout();
		GridBagConstraints options_constraints=new GridBagConstraints();
		options.setLayout(options_layout);
    	
		
    	// Components are added first and then given their constraints through the same layout
    	// object, so each setComponentLayout call must name a component already in options.
    	options.add(scalRadio);	
    	options.add(unitRadio);
    	options.add(unitTextX);
    	options.add(unitTextY);
    	options.add(unitLabelX);
    	options.add(unitLabelY);
    	options.add(factorTextX);
    	options.add(printCalibration);
    	options.add(corrTextX);
    	options.add(corrTextY);
    	options.add(corrLabelX);
    	options.add(corrLabelY);
    	options.add(resetButton);

		
		Ralnolia.setComponentLayout(options_layout, scalRadio, options_constraints,   0,0, 2,1,  0,0,    GridBagConstraints.WEST,0,0,0);
		Ralnolia.setComponentLayout(options_layout, unitRadio, options_constraints,   0,1, 1,1,  1,0,   GridBagConstraints.WEST,0,0,0);
		Ralnolia.setComponentLayout(options_layout, unitTextX, options_constraints,   1,1, 1,1,   1,0,GridBagConstraints.CENTER,2,0,0);
		Ralnolia.setComponentLayout(options_layout, unitTextY, options_constraints,   1,2, 1,1,   0,0,GridBagConstraints.CENTER,2,0,0);

		Ralnolia.setComponentLayout(options_layout, unitLabelX, options_constraints,   2,1, 1,1,   10,0,GridBagConstraints.WEST,0,0,0);
		Ralnolia.setComponentLayout(options_layout, unitLabelY, options_constraints,   2,2, 1,1,   0,0,GridBagConstraints.WEST,0,0,0);
		
		Ralnolia.setComponentLayout(options_layout, factorTextX, options_constraints,   0,3, 4,1,   1,1,GridBagConstraints.SOUTHWEST,0,0,0);
		Ralnolia.setComponentLayout(options_layout,printCalibration, options_constraints,   0,4, 1,2,   0,0,GridBagConstraints.EAST,1,0,0);
		Ralnolia.setComponentLayout(options_layout, corrTextX, options_constraints,   1,4, 1,1,   0,0,GridBagConstraints.CENTER,2,0,0);
		Ralnolia.setComponentLayout(options_layout, corrTextY, options_constraints,   1,5, 1,1,   0,0,GridBagConstraints.CENTER,2,0,0);

		Ralnolia.setComponentLayout(options_layout, corrLabelX, options_constraints,   2,4, 1,1,   0,0,GridBagConstraints.WEST,0,0,0);
		Ralnolia.setComponentLayout(options_layout, corrLabelY, options_constraints,   2,5, 1,1,   0,0,GridBagConstraints.WEST,0,0,0);
		Ralnolia.setComponentLayout(options_layout, resetButton, options_constraints,   3,5, 1,1,   0,0,GridBagConstraints.WEST,0,0,0);
		

		
    	JPanel options_panel=new JPanel();
    	options_panel.setLayout(new BorderLayout());
    	options_panel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentgraph_options")+" "));
    	options_panel.add("Center",options);

    	
    	// add to pane
    	this.add("North",printer);
    	this.add("Center",options_panel);
    	try{
        	this.validateTree();
    	}
    	catch(Exception e){}
		

	} 

	/**
	 * Dispatches on the action command. Every command, including "cancel" after the dialog is
	 * disposed, ends with a repaint of the board.
	 */
	public void actionPerformed(ActionEvent e){
		String com=e.getActionCommand();
		if(com.equals("reset")){
			reset();
		}
		else if(com.equals("close")){
			// "close" prints with the panel's current settings before the print dialog is
			// disposed.
			print();
			reset();
			board.getRalnoliaPrintDialog().dispose();
		}
		else if(com.equals("change")){
			printerJob.printDialog();
        	// A new printer can have another default page, so the page format is taken again
        	// before the next print.
        	pageFormat = printerJob.defaultPage(); 
        	pName.setText(printerJob.getPrintService().toString());
        	
        	PrinterSetup ps=PrinterSetup.getPrinterSettings(board.ralnolia.pVector,pName.getText());
        	System.out.println(ps.getX()+""+ps.getY());
        	
        	// Caret listeners are off while both fields are filled; otherwise the first setText
        	// would call printerSetup and store the new x paired with the old printer's y under
        	// the new name.
        	corrTextX.removeCaretListener(this);
        	corrTextY.removeCaretListener(this);
        	corrTextX.setText(ps.getX()+"");
        	corrTextY.setText(ps.getY()+"");
        	
        	corrTextX.addCaretListener(this);
        	corrTextY.addCaretListener(this);
			
		}
		else if(com.equals("apply")){
			
		}
		else if(com.equals("cancel")){
			board.getRalnoliaPrintDialog().dispose();
		}
		else if(com.equals("rescale")){
			rescale();
		}
		else if(com.equals("printerSetup")){
			printerSetup();
		}
		else if(com.equals("calibration")){
			printCalibration();
		}
		else if(com.equals("reset_corr")){
			// Each setText also fires caretUpdate and stores the pair; the explicit printerSetup
			// then stores the final "10","10" pair once more.
			corrTextX.setText("10");
			corrTextY.setText("10");
			printerSetup();
		}
		board.repaint();
	}
	
	public void addCaretListenerX(){
		corrTextX.addCaretListener(this);
	}
	
	/**
	 * Parses unitTextX, derives unitY and refreshes storedX and storedY. Example: text "2" on a
	 * board unit 4 wide and 3 high gives unitX 2.0, unitY 1.5, storedX "2" and storedY "1.5". An
	 * empty field counts as "1".
	 */
	public void rescale(){
		
		unitRadio.setSelected(true);
		// Detached so that writing to the fields here does not call rescale again from its own
		// caret event.
		unitTextX.removeCaretListener(this);
        String uStringX=unitTextX.getText();
		
        try{
        	if(uStringX.equals(""))uStringX="1";
    		unitX=new Double(uStringX).doubleValue();
    		unitY=(unitX*board.unit.getHeight())/board.unit.getWidth();
    		unitTextY.setText(unitY+"");
    		storedX=unitX+"";
    		if(storedX.endsWith(".0")){
    			storedX=storedX.substring(0,storedX.length()-2);
    		}
    		storedY=unitY+"";
    		if(storedY.endsWith(".0")){
    			storedY=storedY.substring(0,storedY.length()-2);
    		}

        }
        catch(Exception e){
			// Restoring is deferred because this often runs inside a caret notification, and a
			// Swing text document cannot be changed while it is notifying; the later setText then
			// parses a valid value.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
		    		unitTextX.setText(storedX);
		    		unitTextY.setText(storedY);
				}
			});
        }
        
		unitTextX.addCaretListener(this);
		
		
	}

	public void reset(){
		
	}

	/**
	 * Printable for page 0 only; any other index reports no page. The board painter draws in
	 * screenshot mode at the imageable origin, white rectangles cover everything outside the
	 * board's width and height, and a black frame plus a caption line are drawn below.
	 */
	public int print(Graphics g,PageFormat pf,int pi)throws PrinterException{
		
		if (pi == 0) { 
		// Screenshot mode is on only for this paint and is switched off before the page is
		// returned.
		board.getJep().setScreenShot(true);
        Graphics2D g2d = (Graphics2D)g;  
        g2d.translate(pf.getImageableX(), pf.getImageableY());  
        board.getJep().paint(g2d);
        g2d.setColor(Color.white);
        g2d.fillRect(-250,-250,2000,250);
        g2d.fillRect(-250,board.getHeight(),2000,2000);
        g2d.fillRect(-250,0,250,board.getHeight());
        g2d.fillRect(board.getWidth(),0,2000,board.getHeight());
        
        g2d.setColor(Color.black);
        g2d.drawRect(0,0,board.getWidth(),board.getHeight());
        g2d.drawString("\u00a9 2002      http://geometry-tool.example      "+board.getTitle(),0,board.getHeight()+g2d.getFontMetrics().getHeight());

        board.getJep().setScreenShot(false);
        return PAGE_EXISTS;  
	} 
	else return NO_SUCH_PAGE;
		
	} 

	/**
	 * The settings are keyed by the printer name shown in pName. addPrinterSettings returns the
	 * vector that replaces board.ralnolia.pVector.
	 */
	public void printerSetup(){
		PrinterSetup ps=new PrinterSetup(pName.getText(),corrTextX.getText(),corrTextY.getText());
		board.ralnolia.pVector=ps.addPrinterSettings(board.ralnolia.pVector);
	}

	/**
	 * Prints the panel's board with the current mode and correction values; a non-numeric
	 * correction field throws here, before printSVG starts.
	 */
	public void print(){
		printSVG(board,scalRadio.isSelected(),new Double(corrTextX.getText()).doubleValue(),new Double(corrTextY.getText()).doubleValue());
	}
	
	/**
	 * The Batik transcoder is reached only through reflection, so the library is needed only at
	 * print time. Any exception inside the try ends printing with an error message.
	 */
	public void printSVG(final JBoardPane borrow,boolean scale,double corrX, double corrY){
		// Correction values are scaled into hs and vs. Example: both fields at 10 give hs 9.244
		// and vs 9.29.
		runnable=null;
		double hs=corrX*0.9244d;
		double vs=corrY*0.929d;
        
		// Batik classes are loaded by reflection
		try{
		Class printTranscoder=Class.forName("org.apache.batik.transcoder.print.PrintTranscoder");
		Object aTranscoder=null;
		// The transcoder is created with its public no-argument constructor; a missing Batik
		// library throws here and ends in printError.
		aTranscoder=printTranscoder.getConstructor().newInstance();


		Class keyClass=null;
		try{keyClass = Class.forName("org.apache.batik.transcoder.TranscodingHints$Key");}catch(ClassNotFoundException classnotfoundexception) {}
		Class transcoderSupport=null;
		try{transcoderSupport=Class.forName("org.apache.batik.transcoder.TranscoderSupport");
			}catch(ClassNotFoundException classnotfoundexception) {}
		
		
		Object transcoderSupportInstance=transcoderSupport.getConstructor().newInstance();
		
		// The hint method is looked up on TranscoderSupport and then invoked on the print
		// transcoder, which Batik derives from that class.
		Method add=transcoderSupport.getDeclaredMethod("addTranscodingHint", new Class[]{keyClass,Object.class});
		
		Field showpagedialog = printTranscoder.getField("KEY_SHOW_PAGE_DIALOG");
		
		if(!scale){
			float size;

			Field width = printTranscoder.getField("KEY_WIDTH");
			// The factor 35.0*((vs/hs*10.0)/vs) reduces to 350/hs, so only the x correction
			// affects the width. Example: corrX 10 gives about 37.86 per SVG unit, which is then
			// multiplied by unitX.
			size=new Float(borrow.svgX(borrow.getSize().width)*((double)(35.0*((vs/hs*10.0)/vs)))*unitX);

			// Hint keys are static fields, so the instance passed to Field.get has no effect on
			// the value read.
			add.invoke(aTranscoder, new Object[]{width.get(aTranscoder),size});
	    	
			Field scalToPage = printTranscoder.getField("KEY_SCALE_TO_PAGE");
			Boolean scalToPage_=false;
			add.invoke(aTranscoder, new Object[]{scalToPage.get(aTranscoder),scalToPage_});
			
			
		}
		else{
	    	Field scalToPage = printTranscoder.getField("KEY_SCALE_TO_PAGE");
			Boolean scalToPage_=true;
			add.invoke(aTranscoder, new Object[]{scalToPage.get(aTranscoder),scalToPage_});
			
		}
		Class transcoderInput=null;
		try{transcoderInput=Class.forName("org.apache.batik.transcoder.TranscoderInput");
			}catch(ClassNotFoundException classnotfoundexception) {}
			
		Constructor transcoderInputConstructor=transcoderInput.getConstructor(new Class[]{Reader.class});
		
		
		
		StringReader aReader=null;
		Object transcoderInputInstance=null;
		// In unit mode the SVG is painted with the vertical-to-horizontal correction ratio vs/hs
		// (about 1.005 when both fields are 10), so vertical scale is adjusted relative to the
		// width set above; scaled mode uses 1.0.
		if(!scale)transcoderInputInstance=transcoderInputConstructor.newInstance(new Object[]{borrow.jep.paintSVG(1,true,1.0*(vs/hs))});
		else transcoderInputInstance=transcoderInputConstructor.newInstance(new Object[]{borrow.jep.paintSVG(1,true,1.0)});		

        
        Class transcoderOutput=null;
		try{transcoderOutput=Class.forName("org.apache.batik.transcoder.TranscoderOutput");
			}catch(ClassNotFoundException classnotfoundexception) {}

		Method transcode = printTranscoder.getDeclaredMethod("transcode", new Class[]{transcoderInput,transcoderOutput});
		// With a null output the print transcoder keeps the input for its own later printing
		// instead of writing anywhere.
		transcode.invoke(aTranscoder, new Object[]{transcoderInputInstance,null});
		
		Method print = printTranscoder.getDeclaredMethod("print", new Class[]{});

		
		 Paper paper = pageFormat .getPaper();
		 // The imageable area is opened to the full paper, and validatePage then trims it to what
		 // the printer accepts.
		 paper.setImageableArea(0,0,(float)paper.getWidth(),(float)paper.getHeight());
		 pageFormat.setPaper(paper);
		 pageFormat = printerJob.validatePage(pageFormat);
         System.out.println(printerJob.getPrintService().toString()); 
         printerJob.setPrintService(printerJob.getPrintService());
        // The transcoder itself renders the pages, so printing goes through printerJob directly,
        // with no dialog.
        printerJob.setPrintable((Printable)aTranscoder,pageFormat);
        printerJob.print();
        
		}
		catch(Exception e){printError();}
		
	
	}

	/**
	 * Prints a fixed calibration board rebuilt from the embedded encoded text, always in unit
	 * mode, so the printed size can be measured and the correction fields adjusted.
	 */
	public void printCalibration(){
		String calibrationBoard=Ralnolia.convertToString(new Compression().decode("eNrtnWuTm0YWhj+PfgVV/jwSINCllqLK8c44t7W9tpN1UqlKIaml6QyitdAaS/712zdumoMuE7Cd7BlV2fTppoE+zzmvoAUEL29ev7r58D7sBT/fvH333etXodN33GEwyIu9YMaidBH2roIkWpPwV0LndyRZxr9tbZt4YtlygoGqEk1osmTpOuKUJWEwqJZEZbTldywVdrMgTHO2XpOEC1u+JIxLlvCMfiKh4weDoiB7X4RiW1TtjLFdBetoR9eisAiXUZyRYFAaZPUutPt2MNipwl4X9qrwkS74XTjxx9KkC9J8R+jqjofj4UTaTUlscKC3aFlik2yxzULXsd2RaKJL6mBYuqBJxIkoWlfGkO+WLij7KqWFWS0ra5ZEm9yqluXesJSuqBw9dSiOP+zb1b+ROTJ5aP5kUqt08gMd5J3IrXxibF10V+/Mtt1Kd1Cl6U/3IXvbJpTnvfnlQKvdqQz1QLeTa3CSFtuvtC5a6nrZMo5mJM6b7ipt90Vj00S2Xm9jTps7FsN7xz7uivFVhcK+r9pN36ZD7ceE02TLlJvVBkzzYiumbFattrfMJqojdXztsrVcV8BcbJWn2+pqumjW0u3kGjvG9vkaqw8/kqpTVr+osllHt5TrPFDyccNSs4ecbULH6Y8FXXJR2WKy5OG1wE8Y1bKyzhjngoVrt+8Np5W/cTAwVapZqoLIGfan44NWqQkvsTflPlhXJlzKYArKONmFGlNLHZGmUnkpZVlWRJsqGO/FItk8e2HLz+2t7FoaVN0iyu7MOKpFZdwwKnJOJRpLg8wD+Z4Es2h+v0rZNtGZxmzn1vwV2xFVSxoTQ1s6F0jKf42H6kFTxkyen+xadirSk11LTmKv8k0EdB2tSNjv90WmVItyn6u7KvacxEQm26xyvGrR5PjneUJXJnG0K4f4OvEqyyLikV6sHoEul8egmg7KtkE05/SBmOE2BXVMUUqicCps8v/eVe4XO3eKsqSRgM44RBeUXWqMkRpteKAZncX5ZvKS5jqN5iTvQxe0U3jK7okeZCF91aKqLxxZtJVuljlRutlYdHUsPUKTVfhMVuoGhU03EZ6K8+qhqzwX52urfPZM51u1apED8xF49mIiPyOvNgolazrbqOGo5LRyeKo97jQmO1Pc66LBr7Jt1WVNzEpDTx9SkdTkonaMgq+EUI3dXrjCkUO2N7QOSvgec/gNwOGokUMHQUQQuwHxBQDi+HwQHSQRSWyHxH8CJE7OlmYEEUF8KojxfsWSKopvfo8AGKcNMD6QlJOd+SZpCo+qRs1V4+aqSXPVwbYuQN7/OpB3z0ReQ2nbjcjf3j4Xnz+BvOz7K0F+JuAm+QgoAgsSryokvrHNxaJj3gbcDfi70eGPPX7M5Y0+P+n0mtcP3X6Y6Q5T3S3g92OOP+75o66v+f6E82veP3T/gf+v6vCJo43yc199LGnGyzQnC8WRlBVq2fRW7yEgC8qj0mlF0aSNCnEAfTOQPgfpQ/o+A31zkD4X6UP6PgN9C5C+IdKH9LVMnzwfKU9CHp8a3wBnI47XeG587XydlwtNUzw5/gtfpbmFUGyeQbm2+z6iiCi2gGJME1IlkUAkNs2h6PRt0qbJ5VaZyw3EOpf/P1xOOUHm7d/kcsqBIDcpOizoB3p+VM7lYBk8H+fMlxCp4/Pl28GkiUmzJf3+FmJxcr5+I4vIYksCvoRQnJ4U8HGTgE9QwFHAOxHw7wBSXfvsuWmdRDFnYs788/r9PYSicz6KDso3otiKfK8gEt1T8i3TJijfEmKUb5TvDuT7B4jU4fk/ckT9xqTZln7/CLHoXcAiCjiy2I6A30Eo+icFfNgk4B4KOAp4JwL+L4jUo7fL4KQj5sxO9PsVhOKRG2bwpxiIYjfyTSESJyfle9Qk32OUb5TvTuT7NUTq9Hz5xjlHTJpt6fcbgMWhfb5+I4vIYksC/geEonNSwKcNAj60UcBRwDsR8H9DpLoXPCUAL1pi0mxJwN9CLA4vemIFTuYgi20I+D2EondKwPWQQgI+RAFHAe9EwN9BpJ7/3DPUb8yZben3ewjF0SXP+UH5RhTbkO8YInF8Ur79JvkeoXyjfHci3z9BpDbftOM/zpljTJqYNFvR758hFqeX6DeyiCw+icUoTdnHKotrgEXPPqngkyYFn6KCo4KfpeCm4YGEl4A+zpv/gVh1LrpuiYkTE2c7iTOBYHSfnDg9vHcHE2dXifMDxOrw2BMLxvWfD/l48RLzZjsnP79ALHoXsIg/H0IY2xJxBsF48v4dr+n+HQ/v30ER70rEf4VYHV2QODFvYt5sKW9uIBbHT8+bOO+DebOrvPkcemGdd/7UzzVeNcLE2dbZz3PorXXe9JLnYCGMCGM7Kv5f6E2eJ+d+vMZLmDj3gyremYpDb1n0nYueQISZEzNnO5kzhWB0n5w5fZz8wczZWeaE3grqH73dB2d/MHF2dP4DvYfH9y6AEa9iIowtqXgGsXhy9sdvuorp4+wPqnhnKg69NcofXZA4cd4cM2dbmZNDMI6fnjlx/gczZ0uZ8/AWtS2E6slnvDXdoYZPeENQW7lB7RDTBwjTk2/yabqghPkUMW0FU0529VvPbYDTUdOc0ZwlnIgvEY5tzddyfHTR1K43eYVYKmy70rg738e8vi4LapPiNyam9DeHXzMoAW2Af+TJTyP8utq2/xLfcwU6AlHKkrzP0qBdO8/CZBvHoiIzlj+ypXCL/FeXD78Ka1rpivJMjrlZMqBsOTMGA0tp0CFSBMbjEHGgEHG6DxG77x5eKnN9MEjkXSgYJBgkXzBIXChI3C8QJLU306SUBIMEg+TLBskQCpJh50ECCAn8Zc/HL3sYIl8+RDwoRLwTIfLy5vWrm917602lhSG1XkQxnaWRPELr2sprX6Zsu7Fc2/ahaLq8j3rgPWX9SoyODi/vX7tQkGJ8Ynx+vvgMBiQma4GbrAgGMxbJeQhLxV3KxN4HMVlyzlg8i8TwWFbA9xsS/vTu5q3oRC5Km4rnb0iy5Z9IuiBLmlCScmL9wBLh3O29PNAsJjTjpAh+K1iQbJ7SjRqF6J5vSRwTa3Zmly6VG2Osq3sZZOKg5pwsqlYJGmDu9YLZVpSSjH4ioXydV6XYCxjbEbHuP4KBXurpxKKHZqBi/sP78H+gwjcHMwA=="));
		JBoardPane testBoard=new JBoardPane("CAL",calibrationBoard,board.ralnolia);
		// A board that is not shown has no size of its own, and the width of the unit-mode print
		// is taken from it.
		testBoard.setSize(853,711);
		printSVG(testBoard,false, new Double(corrTextX.getText()).doubleValue(),new Double(corrTextY.getText()).doubleValue());			

		
	}	
	
	/**
	 * Correction fields store the per-printer pair on each caret move; any other source, here only
	 * unitTextX, recomputes the unit sizes.
	 */
	public void caretUpdate(CaretEvent ce){if(ce.getSource().equals(corrTextX)||ce.getSource().equals(corrTextY))printerSetup();else this.rescale();}	
		/**
		 * Same pipeline as printSVG(JBoardPane,...), but it reads the panel's board and radio
		 * button and parses the correction fields itself, outside the try. A non-numeric field
		 * therefore throws to the caller instead of showing the error message.
		 */
		public void printSVG(){
		runnable=null;
		double hs=0.9244d*(new Double(corrTextX.getText()).doubleValue());
		double vs=0.929d*(new Double(corrTextY.getText()).doubleValue());
        
		// Batik classes are loaded by reflection
		try{
		Class printTranscoder=Class.forName("org.apache.batik.transcoder.print.PrintTranscoder");
		Object aTranscoder=null;
		aTranscoder=printTranscoder.getConstructor().newInstance();


		Class keyClass=null;
		try{keyClass = Class.forName("org.apache.batik.transcoder.TranscodingHints$Key");}catch(ClassNotFoundException classnotfoundexception) {}
		Class transcoderSupport=null;
		try{transcoderSupport=Class.forName("org.apache.batik.transcoder.TranscoderSupport");
			}catch(ClassNotFoundException classnotfoundexception) {}
		
		
		Object transcoderSupportInstance=transcoderSupport.getConstructor().newInstance();
		
		Method add=transcoderSupport.getDeclaredMethod("addTranscodingHint", new Class[]{keyClass,Object.class});
		
		Field showpagedialog = printTranscoder.getField("KEY_SHOW_PAGE_DIALOG");
				
		Float size;
		
		
		if(!scalRadio.isSelected()){

			Field width = printTranscoder.getField("KEY_WIDTH");
			// Same width rule as in the other printSVG: the SVG width of the board times 350/hs
			// times unitX.
			size=new Float(board.svgX(board.getSize().width)*((double)(35.0*((vs/hs*10.0)/vs)))*unitX);

			add.invoke(aTranscoder, new Object[]{width.get(aTranscoder),size});
	    	
			Field scalToPage = printTranscoder.getField("KEY_SCALE_TO_PAGE");
			Boolean scalToPage_=false;
			add.invoke(aTranscoder, new Object[]{scalToPage.get(aTranscoder),scalToPage_});
			
			
		}
		else{
			
	    	Field scalToPage = printTranscoder.getField("KEY_SCALE_TO_PAGE");
			Boolean scalToPage_=true;
			add.invoke(aTranscoder, new Object[]{scalToPage.get(aTranscoder),scalToPage_});
			
		}
		Class transcoderInput=null;
		try{transcoderInput=Class.forName("org.apache.batik.transcoder.TranscoderInput");
			}catch(ClassNotFoundException classnotfoundexception) {}
			
		Constructor transcoderInputConstructor=transcoderInput.getConstructor(new Class[]{Reader.class});
		
		
		
		StringReader aReader=null;
		Object transcoderInputInstance=null;
		// Unit mode paints with the vs/hs correction ratio; scale-to-page leaves the ratio at 1.0.
		if(!scalRadio.isSelected())transcoderInputInstance=transcoderInputConstructor.newInstance(new Object[]{board.jep.paintSVG(1,true,1.0*(vs/hs))});
		else transcoderInputInstance=transcoderInputConstructor.newInstance(new Object[]{board.jep.paintSVG(1,true,1.0)});		

        
        Class transcoderOutput=null;
		try{transcoderOutput=Class.forName("org.apache.batik.transcoder.TranscoderOutput");
			}catch(ClassNotFoundException classnotfoundexception) {}

		Method transcode = printTranscoder.getDeclaredMethod("transcode", new Class[]{transcoderInput,transcoderOutput});
		transcode.invoke(aTranscoder, new Object[]{transcoderInputInstance,null});
		
		Method print = printTranscoder.getDeclaredMethod("print", new Class[]{});

		
		 Paper paper = pageFormat .getPaper();
		 paper.setImageableArea(0,0,(float)paper.getWidth(),(float)paper.getHeight());
		 pageFormat.setPaper(paper);
		 pageFormat = printerJob.validatePage(pageFormat);
         System.out.println(printerJob.getPrintService().toString()); 
         printerJob.setPrintService(printerJob.getPrintService());
        printerJob.setPrintable((Printable)aTranscoder,pageFormat);
        printerJob.print();
        
		}
		catch(Exception e){printError();}
	
	}

	/** Tells that the board could not be printed. */
	public static void printError(){
		javax.swing.JOptionPane.showMessageDialog(null,Ralnolia.language.getString("jcontentprint_error"),Ralnolia.language.getString("text_error"),javax.swing.JOptionPane.ERROR_MESSAGE);
	}

	public void focusGained(FocusEvent arg0) {
		
	}

	public void focusLost(FocusEvent fe) {
		// On leaving the x field its text is replaced by the last valid value, so bad input and
		// forms like "2.0" are shown as the value rescale accepted.
		if(fe.getSource()==unitTextX)unitTextX.setText(storedX);
	}
	
}
