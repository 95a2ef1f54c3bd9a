/*
 * Builds the properties panel of the save dialog and writes the boards picked in its list in the
 * format named by ralnolia.extention. The constructor makes a thumbnail list of every board
 * (contentList) and a CardLayout with one properties card per format; reset() shows the card for
 * the current extension and sets how many boards may be picked. Button and check box events arrive
 * in actionPerformed; save() hands off to saveGXT, saveHTML, saveSVG, savePNG, saveGSS or saveI2G,
 * which read the contentList selection and write to ralnolia.filepath. saveHTML changes filepath
 * for a while and saveGSS changes it for good, so write2disk, which always writes to
 * ralnolia.filepath, depends on the order of those steps. The class is also the Printable that
 * writePS2disk prints, and print() reads the board that writePS2disk stores in actBoard first.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import util.Compression;

class JContentSave
extends JContentPanel
implements ActionListener,ListSelectionListener,Printable{
	/**
	 * Applet size for HTML export; saveHTML parses them and falls back to the main window size
	 * when the text is not a number.
	 */
	public JTextField heightField,widthField;
	public javax.swing.JRadioButton unitRadio,scalRadio;
	/**
	 * Options read at save time; the GXT boxes sit on the gxt card, the rest on the html card.
	 */
	public javax.swing.JCheckBox smallBox,smallGXTBox,ns47Box,dynGXTBox,relativeBox,dynBox,menuBox,menuGXTBox,constBox,jarBox,paramFileBox;
	public JTextField nameField,typeField,pathField;
	/**
	 * contentList shows every board as a thumbnail row; imageList shows the slide images of the
	 * board picked in contentList, for the gss card.
	 */
	public JList contentList,imageList;
	public Ralnolia ralnolia;
	public int fileType;
	public JTextField unitText;
	public javax.swing.JButton upButton,deleteButton,downButton,pathButton;
	/**
	 * Cards of cardPanel are keyed "gss", "png", "gxt", "html", "svg" and "i2g", the names reset()
	 * passes to layout.show.
	 */
	public CardLayout layout;
	public JPanel cardPanel,pathPanel,pathAllPanel;				
	public JTextField secField;
	/**
	 * Absolute directory of the last jar picked in getPath, kept so setRelativePath can bring back
	 * the absolute form; empty until a jar is picked.
	 */
	public String tmpJarPath="";
	/**
	 * Board drawn by print(); writePS2disk sets it before the print job starts.
	 */
	public JBoardPane actBoard;
	/**
	 * Tabs of the html card: view options and archive/path options.
	 */
	public JTabbedPane tp;	

	public JContentSave(){
	
	}
	
	/**
	 * Builds the file info area on top and, below it, the board list beside the card panel of
	 * format options.
	 */
	public JContentSave(Ralnolia ralnolia){
		this.ralnolia=ralnolia;
		setLayout(new BorderLayout(15,15));				
		// Top-Left					
		JPanel box1=new JPanel();
		box1.setLayout(new GridLayout(2,1,5,5));
		box1.add(new JLabel(Ralnolia.language.getString("jcontentsave_file")));
		box1.add(new JLabel(Ralnolia.language.getString("jcontentsave_type")));	
		// Without system access the real path is hidden behind a localized notice.
		if(Ralnolia.systemAccess)
			nameField=new JTextField(ralnolia.filepath);
		else
			nameField=new JTextField(Ralnolia.language.getString("jcontentsave_access"));
		// Read-only field styled with the label background so it reads as plain text.
		nameField.setEditable(false);nameField.setBorder(new EtchedBorder(EtchedBorder.LOWERED));nameField.setBackground(new JLabel().getBackground());		
		typeField=new JTextField(ralnolia.extention);
		typeField.setEditable(false);typeField.setBorder(new EtchedBorder(EtchedBorder.LOWERED));typeField.setBackground(new JLabel().getBackground());
		JPanel field1=new JPanel();
		field1.setLayout(new GridLayout(2,1,5,5));
		field1.add(nameField);field1.add(typeField);	
		JPanel inner1=new JPanel();
		inner1.setLayout(new BorderLayout(10,10));
		inner1.setBorder(new EmptyBorder(5,15,15,15));
		inner1.add("West",box1);
		inner1.add("Center",field1);		
		JPanel content1=new JPanel();
		content1.setLayout(new BorderLayout());
		content1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentsave_file")+" "));		
		content1.add("Center",inner1);
		// Left
		JPanel inner2=new JPanel();
		inner2.setLayout(new BorderLayout(15,15));
		JPanel spacer=new JPanel();
		inner2.add("North",spacer);
		contentList=new JList();
		// generateList must run before the cards are built, because initGSS calls generateGSSList,
		// which reads the selection that generateList sets.
		generateList();		
		contentList.setVisibleRowCount (3);
		contentList.addListSelectionListener(this);
		JScrollPane scrollPane=new JScrollPane(contentList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JPanel contentScroll=new JPanel();
		contentScroll.setLayout(new BorderLayout(5,5));
		contentScroll.setBorder(new EmptyBorder(10,15,15,15));			
		contentScroll.add(scrollPane);
		JPanel content2=new JPanel();
		content2.setLayout(new BorderLayout());
		content2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentsave_content")+" "));
		content2.add("North",contentScroll);
		// Right
		JPanel gss=initGSS();
		JPanel png=initPNG();
		JPanel gxt=initGXT();
		JPanel html=initHTML();
		JPanel svg=initSVG();
		JPanel i2g=initI2G();
		
		cardPanel=new JPanel();
		layout=new CardLayout();
		
		layout.addLayoutComponent(gss,"gss");
		layout.addLayoutComponent(png,"png");		
		layout.addLayoutComponent(gxt,"gxt");				
		layout.addLayoutComponent(html,"html");
		layout.addLayoutComponent(svg,"svg");
		layout.addLayoutComponent(i2g,"i2g");
		
		cardPanel.setLayout(layout);				
		cardPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED)," "+Ralnolia.language.getString("jcontentsave_properties")+" "));				
		// Card names here must stay equal to the strings reset() shows.
		cardPanel.add(gss,"gss");
		cardPanel.add(png,"png");		
		cardPanel.add(gxt,"gxt");
		cardPanel.add(html,"html");		
		cardPanel.add(svg,"svg");		
		cardPanel.add(i2g,"i2g");		
		
		JPanel inner3=new JPanel();
		inner3.setLayout(new GridLayout(1,2,15,10));
		inner3.add(content2);
		inner3.add(cardPanel);
		JPanel content3=new JPanel();
		content3.setLayout(new BorderLayout(10,10));
		content3.add("Center",inner3);
		add("North",content1);
		add("South",content3);
		contentList.requestFocus();
		// Any exception from laying out the tree is ignored.
		try{validateTree();}catch(Exception e){
		};
	}

	
	/**
	 * Exact commands are tested first and suffix tests last, so "buttonsize" and "buttongxtsize"
	 * are caught before the "button" suffix test. Commands such as "ns47box" and "menubox" match
	 * no test and cause nothing; those boxes are only read when saving.
	 */
	public void actionPerformed(ActionEvent e){
		String tmpCmd=e.getActionCommand();
		if(tmpCmd.equals("reset"))
			reset();
		else
		if(tmpCmd.equals("close")){
			// Close saves, puts the widgets back to their defaults and then disposes the dialog.
			save();
			reset();
			ralnolia.getRalnoliaSaveDialog().dispose();
		}else
		if(tmpCmd.equals("apply"))
			save();
		else
		if(tmpCmd.equals("cancel"))
			ralnolia.getRalnoliaSaveDialog().dispose();
		else
		if(tmpCmd.equals("open"));
		else
		if(tmpCmd.equals("dynbox"))
			setDynBox();
		else
		if(tmpCmd.equals("dyngxtbox"))
			setDynGXTBox();
		else
		if(tmpCmd.equals("buttonsize"))
			setSmallBox();
		else
		if(tmpCmd.equals("buttongxtsize"))
			setSmallGXTBox();
		else
		if(tmpCmd.equals("unit"))
			setUnit();
		else
		if(tmpCmd.endsWith("button"))
			moveScreenShot(tmpCmd.substring(0,tmpCmd.length()-6));
		else		
		if(tmpCmd.endsWith("path"))
			getPath();
		else
		if(tmpCmd.endsWith("relative"))
			setRelativePath();
		else
		if(tmpCmd.endsWith("jarbox"))
			pathPanel.setVisible(!jarBox.isSelected());
	}
	/**
	 * Error dialog with no parent component and localized title and text.
	 */
	public static void saveError(){
		JOptionPane.showMessageDialog(null,Ralnolia.language.getString("file_write_error"),Ralnolia.language.getString("text_error"),JOptionPane.ERROR_MESSAGE);								
	}
	
	/**
	 * Builds the applet page. The archive path has its backslashes turned into slashes plus a
	 * trailing slash, so ".." becomes "../" and "C:\web\lib" becomes "C:/web/lib/". When
	 * relativeBox is off, that becomes "file:/C:/web/lib/"; "." stays relative. With noPlugin the
	 * result is only the applet or object markup, with no html, head or body around it.
	 */
	public String createHTML(int width,int height,String ralnolia,String archiv,String others,boolean noPlugin){
		// Backslash separators are dropped and each segment is followed by "/"; a path with only
		// forward slashes stays one token, so "/home/u/lib" becomes "/home/u/lib/".
		StringTokenizer st=new StringTokenizer(archiv,"\\");
		String support="";
		while(st.hasMoreTokens())
			support+=st.nextToken()+"/";					
		if(!relativeBox.isSelected() && !archiv.equals("."))
		if(!support.startsWith("file:/") && !support.startsWith("http:"))
			support="file:/"+support;
		if(support.startsWith("file://"))
			support="file:"+support.substring(6);
		String result="";
		if(!noPlugin){
			result+="<html>\r\n";
			result+=this.ralnolia.getHTMLHead();
			result+="	<body bgcolor=\"#ffffff\">\r\n";
			result+="		<!--<a href=\"http://www.project.example\" style=\"font-family:sans-serif;font-weight:bold;font-size:12px;text-decoration:none;color:#000000;\">&copy; 2002 - http://www.project.example</a><br>-->\r\n";
			result+="		<!-- RalnoLia start-->\r\n";
		}
		
		// With ns47Box off, a plain applet tag is written; with it on, an object tag wrapping an
		// embed tag, with the same code, archive, codebase and size in both.
		if(!ns47Box.isSelected()){
			result+="		<applet id=\"xxx\" code=\"ralnolia.Ralnolia.class\" codebase=\""+support+"\" archive=\"ralnolia.jar\" width=\""+width+"\" height=\""+height+"\" MAYSCRIPT>\r\n";
			result+="			<param name=\"scriptable\" value=\"true\">\r\n";
			// The ralnolia parameter is either the compressed construction text or a "file:"
			// reference to a separate .gxt file, as saveHTML decides.
			result+="			<param name=\"ralnolia\" value=\""+ralnolia+"\">\r\n";
			result+="		</applet>\r\n";					
		}else{			
			result+="		<object classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\" width=\""+width+"\" height=\""+height+"\" codebase=\"http://downloads.project.example/software/index.html\">\r\n";
			result+="			<param name=\"CODE\" value=\"ralnolia/Ralnolia.class\">\r\n";
			result+="			<param name=\"ARCHIVE\" value=\"ralnolia.jar\">\r\n";
			result+="			<param name=\"type\" value=\"application/x-java-applet;version=1.3\">\r\n";
			result+="			<param name=\"CODEBASE\" value=\""+support+"\">\r\n";
			result+="			<param name=\"scriptable\" value=\"false\">\r\n";			
			result+="			<param name=\"ralnolia\" value=\""+ralnolia+"\">\r\n";					
			result+="			<comment>\r\n";
			result+="\t\t<embed type=\"application/x-java-applet;version=1.3\" code=\"ralnolia/Ralnolia.class\" archive=\"ralnolia.jar\" codebase=\""+support+"\" width=\""+width+"\" height=\""+height+"\" scriptable=\"false\" pluginspage=\"http://downloads.project.example/software/index.html\" ralnolia=\""+ralnolia+"\">\r\n";					
			result+="\t\t\t<noembed>\r\n";
			result+="\t\t\t</comment>\r\n";
			// Fixed, not localized, text shown when the browser has no Java support.
			result+="\t\t\t\tJava 2 (JRE) Unterst\u00fctzung fehlt!\r\n";
			result+="				</noembed>\r\n";
			result+="\t\t</embed>\r\n";
			result+="		</object>\r\n";
		}				
		if(!noPlugin){
			result+="		<!-- RalnoLia end-->\r\n";
			result+="		<p>&nbsp;<p>\r\n";
			// others is the board description HTML that saveHTML builds when constBox is checked,
			// placed after the applet.
			result+="		"+others+"\r\n";
			result+="	</body>\r\n";
			result+="</html>\r\n";
		}
		return result;
	}
	
	/**
	 * Builds a page that shows name0.png to name{max}.png one at a time, where name is the last
	 * path segment of img. millis is the auto-play step. The images are referred to by bare name,
	 * so they must sit in the same directory as the page, which is how saveGSS writes them.
	 */
	public String createSlideShow(String img,int max,int millis){
		// Takes the text after the last separator of either kind; with neither, -1 + 1 gives 0 and
		// the whole string is kept, so "C:\s\x" gives "x".
		String name=img.substring(Math.max(img.lastIndexOf("\\"),img.lastIndexOf("/"))+1,img.length());
		String code="";
		code+="<html>\n";
		code+="	<head>\n ";
		code+="		<title> http : //www.project.example </title>\n";
		code+="		<script type=\"text/javascript\">\n";
		code+="			<!--\n";
		code+="				gxIndex = 0;\n";
		code+="				gxMax = " + max + ";\n";
		code+="				gxImg = \"\";\n";
		code+="				function gxStart(img)\n";
		code+="				{\n";
		code+="					gxIndex = 0;\n";
		code+="					gxOpen(img);\n";
		code+="				}\n";
		code+="				function gxEnd(img)\n";
		code+="				{\n";
		code+="					gxIndex = gxMax;\n";
		code+="					gxOpen(img);\n";
		code+="				}\n";
		code+="				function gxBack(img)\n";
		code+="				{\n";
		code+="					if(gxIndex > 0) gxIndex--;\n";
		code+="					gxOpen(img);\n";
		code+="				}\n";
		code+="				function gxNext(img)\n";
		code+="				{\n";
		code+="					if(gxIndex < gxMax) gxIndex++;\n";
		code+="					gxOpen(img);\n";
		code+="				}\n";
		code+="				function gxMotion(img)\n";
		code+="				{\n";
		code+="					gxIndex = 0;\n";
		code+="					gxImg = img;\n";
		code+="					gxAuto();\n";
		code+="				}\n";
		code+="				function gxAuto()\n";
		code+="				{\n";
		code+="					gxNext(gxImg);\n";
		// Steps one image forward and reschedules itself until the index reaches gxMax.
		code+="					if (gxIndex < gxMax) window.setTimeout(\"gxAuto()\"," + millis + ");\n";
		code+="				}\n";
		code+="				function gxOpen(img)\n";
		code+="				{\n";
		// img is both the image element name and the file prefix, so index 3 of "x" loads
		// "x3.png".
		code+="					document.images[img].src=img+gxIndex+\".png\";\n";
		code+="				}\n";
		code+="			//-->\n";
		code+="		</script>\n";
		code+="		<style type=\"text/css\">\n";
		code+="			<!--\n";
		code+="				#cell \n";
		code+="				{\n";
		code+="					border-color:#000000;\n";
		code+="					border-width:1px;\n";
		code+="					border-style:solid;\n";
		code+="				}\n";
		code+="				#white\n";
		code+="				{\n";
		code+="					font-family:sans-serif;\n";
		code+="					font-weight:bold;\n";
		code+="					font-size:12px;\n";
		code+="					text-decoration:none;\n";
		code+="					color:#ffffff;\n";
		code+="				}\n";
		code+="				#black\n";
		code+="				{\n";
		code+="					font-family:sans-serif;\n";
		code+="					font-weight:bold;\n";
		code+="					font-size:12px;\n";
		code+="					text-decoration:none;\n";
		code+="					color:#000000;\n";
		code+="				}\n";
		code+="			-->\n";
		code+="		</style>\n";
		code+="	</head>\n";
		code+="	<body>\n";
		code+="		<b id=\"black\">&copy; 2000 - <a href=\"http://www.project.example\" id=\"black\">http://www.project.example</a>\n";
		code+="		<table cellpadding=\"0\">\n";
		code+="			<tr>\n";
		// The image's name attribute equals the file prefix, which is what lets gxOpen find it
		// through document.images.
		code+="				<td align=\"center\" valign=\"middle\" id=\"cell\" id=\"cell\"><img src=\""+name+"0.png\" border=0 alt=\"RalnoLia\" name=\""+name+"\"></td>\n";
		code+="			</tr>\n";
		code+="			<tr>\n";
		code+="				<td>\n";
		code+="					<table cellpadding=\"0\">\n";
		code+="					<tr>\n";		
		code+="						<td width=\"20\" height=\"20\" align=\"center\" valign=\"middle\" id=\"cell\" bgcolor=\"#c0c0c0\"><a href=\"javascript:gxStart('"+name+"');\" id=\"white\">&lt;&lt;</a></td>\n";		
		code+="						<td width=\"20\" height=\"20\" align=\"center\" valign=\"middle\" id=\"cell\" bgcolor=\"#c0c0c0\"><a href=\"javascript:gxBack('"+name+"');\" id=\"white\">&lt;</a></td>\n";  
		code+="						<td width=\"20\" height=\"20\" align=\"center\" valign=\"middle\" id=\"cell\" bgcolor=\"#c0c0c0\"><a href=\"javascript:gxMotion('"+name+"');\" id=\"white\">&nbsp;AUTO&nbsp;</a></td>"; 
		code+="						<td width=\"20\" height=\"20\" align=\"center\" valign=\"middle\" id=\"cell\" bgcolor=\"#c0c0c0\"><a href=\"javascript:gxNext('"+name+"');\" id=\"white\">&gt;</a></td>\n";    
		code+="						<td width=\"20\" height=\"20\" align=\"center\" valign=\"middle\" id=\"cell\" bgcolor=\"#c0c0c0\"><a href=\"javascript:gxEnd('"+name+"');\" id=\"white\">&gt;&gt;</a></td>\n";     
		code+="					</tr>\n";
		code+="					</table>\n";
		code+="				</td>\n";
		code+="			</tr>\n";
		code+="		</table>\n";
		code+="	</body>\n";
		code+="</html>\n";
		return code;
	}

	public void generateGSSList(){	
		// Needs a board selected in contentList, or leaves the list as it is. Each slideImage entry
		// holds the image at 0, its width at 2 and its height at 3.
		if(contentList.isSelectionEmpty()) return;
		JBoardPane board=((JBoard)ralnolia.board.get(contentList.getSelectedIndex())).board;
		// Thumbnails are scaled so the longer side is 75 pixels; a 300x120 slide gives factor 0.25
		// and a 75x30 icon.
		if(board.slideImage.size()>0){
			Object[] data=new Object[board.slideImage.size()];		
			imageList.setCellRenderer(new JSaveListRenderer());
			for(int i=0;i<board.slideImage.size();i++){				
				// Row layout matches generateList: icon, title, thumbnail size, info, author, full
				// size, then a flag string left empty here. Title, info and author come from the
				// board, so every slide row shows the same ones.
				Vector line=new Vector();
				Image temp=(Image)((Vector)board.slideImage.get(i)).get(0);
				int imgWidth=((Integer)((Vector)board.slideImage.get(i)).get(2)).intValue();
				int imgHeight=((Integer)((Vector)board.slideImage.get(i)).get(3)).intValue();
				double factor=75.0/Math.max(imgWidth,imgHeight);
				Image img=temp.getScaledInstance(board.round(imgWidth*factor),board.round(imgHeight*factor),Image.SCALE_AREA_AVERAGING);			
				line.addElement(new ImageIcon(img));
				line.addElement(board.getTitle());
				line.addElement(new Dimension(board.round(imgWidth*factor),board.round(imgHeight*factor)));
				line.addElement(board.getInfo());
				line.addElement(board.getAuthor());			
				line.addElement(new Dimension(board.round(imgWidth),board.round(imgHeight)));								
				line.addElement("");
				data[i]=line;
			}
			imageList.setListData(data);
		}else{
			imageList.setCellRenderer(new DefaultListCellRenderer());
			Vector data=new Vector();
			data.addElement(" "+Ralnolia.language.getString("jcontentsave_no_image")+"         ");
			imageList.setListData(data);			
		}			
		imageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		try{validateTree();}catch(Exception e){};
	}
	
	/**
	 * Renders each board's drawing pane into an RGB offscreen image, scales it so its longer side
	 * is 75 pixels, and rows carry "show" as their last element.
	 */
	public void generateList(){
		Object[] data=new Object[ralnolia.board.size()];		
		for(int i=0;i<ralnolia.board.size();i++){
			Vector line=new Vector();
			JBoardPane board=((JBoard)ralnolia.board.get(i)).board;
			Image img=new BufferedImage(board.jep.getWidth(),board.jep.getHeight(),BufferedImage.TYPE_INT_RGB);
			board.jep.paint(img.getGraphics());
			double factor=75.0/Math.max(board.jep.getWidth(),board.jep.getHeight());
			img=img.getScaledInstance(board.round(board.jep.getWidth()*factor),board.round(board.jep.getHeight()*factor),Image.SCALE_AREA_AVERAGING);			
			line.addElement(new ImageIcon(img));
			line.addElement(board.getTitle());
			line.addElement(new Dimension(board.round(board.jep.getWidth()*factor),board.round(board.jep.getHeight()*factor)));
			line.addElement(board.getInfo());
			line.addElement(board.getAuthor());			
			line.addElement(new Dimension(board.round(board.jep.getWidth()),board.round(board.jep.getHeight())));						
			line.addElement("show");
			data[i]=line;
		}		
		contentList.setListData(data);					
		contentList.setCellRenderer(new JSaveListRenderer());
		// Formats other than html, geo and gxt take one board, and the active board is
		// preselected.
		if(!ralnolia.extention.equals("html") && !ralnolia.extention.equals("geo") && !ralnolia.extention.equals("gxt")){
			contentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);					
			for(int i=0;i<ralnolia.board.size();i++)
				if(ralnolia.activeBoard.equals(ralnolia.board.get(i))){
					contentList.setSelectedIndex(i);
					break;
				}
		}else{
			contentList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);					
			// If the active board belongs to a recorded board set, every member of that set is
			// preselected; otherwise only the active board is.
			int index=ralnolia.findSetById(ralnolia.activeBoard.id);
			if(index==-1){
				for(int i=0;i<ralnolia.board.size();i++)
					if(ralnolia.activeBoard.equals(ralnolia.board.get(i))){
						contentList.setSelectedIndex(i);
						break;
					}
			}else{
				Vector vec=(Vector)ralnolia.boardSets.get(index);
				// A set Vector holds five leading entries and then board ids from position 5 on,
				// so a set with ids 4 and 7 has size 7 and gives two indices.
				int[] result=new int[vec.size()-5];
				for(int i=5;i<vec.size();i++)
				for(int j=0;j<ralnolia.board.size();j++)
					if(((Integer)vec.get(i)).intValue()==((JBoard)ralnolia.board.get(j)).id)
						result[i-5]=j;
				contentList.setSelectedIndices(result);
			}
		}		
	}
	
	/**
	 * Board titles in the same order as ralnolia.board and contentList.
	 */
	public Vector generateListVector(){
		Vector result=new Vector();
		for(int i=0;i<ralnolia.board.size();i++)
			result.addElement(((JBoard)ralnolia.board.get(i)).board.getTitle());
		return result;
	}
	
	/**
	 * Lets the user pick a jar archive and puts its directory into pathField, relative to the
	 * page's directory if relativeBox is checked. Any exception, such as from a missing selection,
	 * is swallowed and leaves the field as it was.
	 */
	public void getPath() {			
		try{		
			JFileChooser chooser=new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);						
			chooser.addChoosableFileFilter(new GeonetFileFilter("jar",Ralnolia.language.getString("jcontentsave_archive")));			
			chooser.setCurrentDirectory(new File(ralnolia.lastPath));
			int result=chooser.showDialog(this,Ralnolia.language.getString("jcontentsave_choose"));
			// Drops the file name: "C:\web\lib\ralnolia.jar" gives "C:\web\lib".
			String path=chooser.getSelectedFile().getPath().substring(0,chooser.getSelectedFile().getPath().lastIndexOf(File.separatorChar));
			tmpJarPath=path;
			String orgPath=ralnolia.filepath.substring(0,ralnolia.filepath.lastIndexOf(File.separatorChar));
			if(result==JFileChooser.APPROVE_OPTION) {
				// Only an approved choice is turned into a relative path or given a trailing
				// separator.
				if(relativeBox.isSelected()) path=getRelativePath(orgPath,path); 
				else path=path+File.separatorChar;
			}
			pathField.setText(path);
		}catch(Exception e){};
	}
	
	/**
	 * Gives the path from directory org to directory dest, ending in a separator. With org
	 * "C:\web\pages" and dest "C:\web\lib", two parts are shared, giving "..\" plus "lib\" =
	 * "..\lib\". Both paths need at least one part.
	 */
	public String getRelativePath(String org,String dest){
		String result1="";
		String result2="";
		StringTokenizer st1=new StringTokenizer(org,""+File.separatorChar);
		StringTokenizer st2=new StringTokenizer(dest,""+File.separatorChar);
		Vector path1=new Vector();
		int counter1=0;
		while(st1.hasMoreTokens()){
			path1.addElement(st1.nextToken());
			counter1++;
		}
		Vector path2=new Vector();
		int counter2=0;
		while(st2.hasMoreTokens()){
			path2.addElement(st2.nextToken());
			counter2++;
		}		
		// Different first parts, such as two drive letters, cannot be bridged and give ".".
		if(path1.get(0).equals(path2.get(0))){			
			int i=0;
			while(i<path1.size() && i<path2.size()){
				if(!path1.get(i).equals(path2.get(i)))
					break;
				i++;
			}			
			// One ".." for each part of org below the shared prefix, then each part of dest below
			// it.
			for(int j=i;j<path1.size();j++)
				result1+=".."+File.separatorChar;
			for(int j=i;j<path2.size();j++)
				result2+=""+path2.get(j)+File.separatorChar;
			// Equal pieces, as when both are empty because org and dest are the same directory,
			// give ".".
			if(result1.equals(result2))
				return ".";
			else
				return result1+result2;
		}else
			return ".";
	}

	public JTextField getUnitText() {
		return unitText;
	}
	
	/**
	 * Slide show card: timer field in milliseconds, up/delete/down buttons for the slide order,
	 * and the slide thumbnail list.
	 */
	public JPanel initGSS(){		
		secField=new JTextField("1000");
		JPanel inner3=new JPanel();
		inner3.setLayout(new BorderLayout(5,5));
		inner3.add("Center",secField);
		inner3.add("East",new JLabel("ms"));			
		JPanel box4=new JPanel();
		box4.setLayout(new GridLayout(3,1,5,5));
		box4.add(new JLabel(Ralnolia.language.getString("jcontentsave_timer")));	
		box4.add(inner3);		
		// Icons load from resources relative to this class; each button's command ends in
		// "button", which actionPerformed turns into a move direction.
		upButton=new javax.swing.JButton(new ImageIcon(getClass().getResource("24/function_up.gif")));
		upButton.addActionListener(this);upButton.setActionCommand("upbutton");
		deleteButton=new javax.swing.JButton(new ImageIcon(getClass().getResource("24/mode_delete.gif")));
		deleteButton.addActionListener(this);deleteButton.setActionCommand("deletebutton");		
		downButton=new javax.swing.JButton(new ImageIcon(getClass().getResource("24/function_down.gif")));
		downButton.addActionListener(this);downButton.setActionCommand("downbutton");
		JPanel box5=new JPanel();
		box5.setLayout(new GridLayout(3,1,5,5));	
		box5.add(upButton);box5.add(deleteButton);box5.add(downButton);
		JPanel inner4=new JPanel();
		inner4.setLayout(new BorderLayout());
		inner4.add("North",box5);
		inner4.add("Center",new JPanel());
		inner4.add("South",box4);
		imageList=new JList();
		// imageList must exist before generateGSSList fills it.
		generateGSSList();				
		imageList.setVisibleRowCount(3);
		JScrollPane scrollPane2=new JScrollPane(imageList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);				
		scrollPane2.setSize(75,100);
		JPanel inner5=new JPanel();
		inner5.setLayout(new BorderLayout(15,15));
		inner5.setBorder(new EmptyBorder(10,15,15,15));
		inner5.add("East",scrollPane2);
		inner5.add("Center",inner4);
		JPanel content3=new JPanel();
		content3.setLayout(new GridLayout(1,1));
		content3.add(inner5);
		return content3;
	}
	

	/**
	 * HTML card: applet size fields, view options tab and an options tab for the jar archive,
	 * separate parameter file and codebase path.
	 */
	public JPanel initHTML(){
		pathButton=new javax.swing.JButton(" "+Ralnolia.language.getString("jcontentsave_path")+" ",new ImageIcon(getClass().getResource("gni.gif")));
		pathButton.setActionCommand("path");
		pathButton.addActionListener(this);
		relativeBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_relative"));relativeBox.setBorder(new EmptyBorder(0,0,0,0));
		// Relative paths and "." are the defaults, the same values reset() puts back.
		relativeBox.setSelected(true);
		relativeBox.setActionCommand("relative");
		relativeBox.addActionListener(this);
		dynBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_board_only"));
		dynBox.addActionListener(this);
		dynBox.setActionCommand("dynbox");
		constBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_description"));
		smallBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_small"));
		smallBox.addActionListener(this);
		smallBox.setActionCommand("buttonsize");
		ns47Box=new JCheckBox(Ralnolia.language.getString("jcontentsave_netscape_4_7"));
		ns47Box.addActionListener(this);
		ns47Box.setActionCommand("ns47box");
		menuBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_menu_off"));
		menuBox.addActionListener(this);
		menuBox.setActionCommand("menubox");
		
		jarBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_save_archive"));
		jarBox.addActionListener(this);
		jarBox.setActionCommand("jarbox");
		paramFileBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_gxt_extern"));
		paramFileBox.addActionListener(this);
		// Shares the "jarbox" command with jarBox, so toggling it also refreshes the path panel's
		// visibility.
		paramFileBox.setActionCommand("jarbox");
		pathField=new JTextField(".");
		JPanel pathPanel1=new JPanel();
		pathPanel1.setLayout(new BorderLayout(10,10));
		pathPanel1.add("West",pathButton);
		pathPanel1.add("Center",relativeBox);
		pathPanel=new JPanel();
		pathPanel.setLayout(new BorderLayout(10,10));
		pathPanel.add("Center",pathPanel1);
		pathPanel.add("South",pathField);
		JPanel pathPanel2=new JPanel();
		pathPanel2.setLayout(new GridLayout(2,1,5,5));
		pathPanel2.add(jarBox);
		pathPanel2.add(paramFileBox);
		pathAllPanel=new JPanel();
		pathAllPanel.setLayout(new BorderLayout());
		pathAllPanel.setBorder(new EmptyBorder(10,10,10,10));
		pathAllPanel.add("North",pathPanel2);
		pathAllPanel.add("South",pathPanel);
		// The small-button box mirrors the global button size; 16 means small.
		if(Ralnolia.buttonSize==16)
			smallBox.setSelected(true);				
		JPanel box1=new JPanel();
		box1.setLayout(new GridLayout(5,1,5,5));
		box1.add(dynBox);
		box1.add(menuBox);
		box1.add(smallBox);
		box1.add(constBox);
		box1.add(new JPanel());
		JPanel box2=new JPanel();
		box2.setLayout(new BorderLayout(0,0));
		box2.setBorder(new EmptyBorder(10,10,10,10));
		box2.add("North",box1);
		box2.add("Center",new JPanel());
		JPanel box3=new JPanel();
		box3.setLayout(new GridLayout(1,2,15,5));	
		// Default applet size is the main window's size.
		widthField=new JTextField(new Integer(ralnolia.getWidth()).toString(),5);
		heightField=new JTextField(new Integer(ralnolia.getHeight()).toString(),5);
		JPanel box4=new JPanel();
		box4.setLayout(new BorderLayout(5,5));
		box4.add("West",new JLabel(Ralnolia.language.getString("common_width")));
		box4.add("Center",widthField);
		JPanel box5=new JPanel();
		box5.setLayout(new BorderLayout(5,5));
		box5.add("West",new JLabel(Ralnolia.language.getString("common_height")));
		box5.add("Center",heightField);
		box3.add(box4);
		box3.add(box5);				
		JPanel box6=new JPanel();
		box6.setLayout(new BorderLayout(0,0));
		box6.add("West",box3);
		box6.add("Center",new JPanel());
		// Left
		JPanel inner2=new JPanel();
		inner2.setLayout(new BorderLayout());
		inner2.setBorder(new EmptyBorder(10,15,15,15));
		tp=new JTabbedPane();
		tp.addTab(Ralnolia.language.getString("jcontentsave_view"),box2);
		tp.addTab(Ralnolia.language.getString("jcontentsave_options"),pathAllPanel);
		JPanel content2=new JPanel();
		content2.setLayout(new BorderLayout(5,5));
		content2.setBorder(new EmptyBorder(10,10,10,10));
		content2.add("North",box6);					
		content2.add("South",tp);
		
		return content2;
	}
	
	/**
	 * GXT card: board-only, menu-off and small-button options passed to writeControl by saveGXT.
	 */
	public JPanel initGXT(){
		dynGXTBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_board_only"));
		dynGXTBox.addActionListener(this);
		dynGXTBox.setActionCommand("dyngxtbox");
		menuGXTBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_menu_off"));
		menuGXTBox.addActionListener(this);
		// "menubox" matches no branch in actionPerformed; the box is only read in save().
		menuGXTBox.setActionCommand("menubox");
		smallGXTBox=new JCheckBox(Ralnolia.language.getString("jcontentsave_small"));
		smallGXTBox.addActionListener(this);
		smallGXTBox.setActionCommand("buttongxtsize");	
		if(Ralnolia.buttonSize==16)
			smallGXTBox.setSelected(true);
		JPanel box1=new JPanel();
		box1.setLayout(new GridLayout(3,1,10,10));
		box1.add(dynGXTBox);
		box1.add(menuGXTBox);
		box1.add(smallGXTBox);
		JPanel box2=new JPanel();
		box2.setLayout(new BorderLayout());   
		box2.setBorder(new EmptyBorder(10,10,10,10));
		box2.add("North",box1);
		return box2;
	}
	
	public JPanel initPNG(){
		JPanel png=new JPanel();
		return png;
	}
	
	public JPanel initI2G() {
		return new JPanel();
	}
	
	/**
	 * SVG card: scalRadio exports at board scale; unitRadio exports with the unit in centimetres
	 * typed into unitText.
	 */
	public JPanel initSVG(){
		unitRadio=new JRadioButton(Ralnolia.language.getString("jcontentsave_unit"));
		unitRadio.addActionListener(this);unitRadio.setActionCommand("unit");unitRadio.setBorder(new EmptyBorder(0,0,0,0));
		JLabel label=new JLabel(Ralnolia.language.getString("jcontentsave_cm"));
    label.setForeground(Color.black);
	
    JPanel inner1=new JPanel();
    unitText=new JTextField("1");
		inner1.setLayout(new BorderLayout(5,5));
		inner1.add("West",unitRadio);
		inner1.add("Center",unitText);
		inner1.add("East",label);
		// unitRadio starts unselected, so this disables unitText before scalRadio, the default, is
		// even created.
		setUnit();
		scalRadio=new JRadioButton(Ralnolia.language.getString("jcontentsave_board"));
		scalRadio.setSelected(true);
		scalRadio.addActionListener(this);scalRadio.setActionCommand("unit");scalRadio.setBorder(new EmptyBorder(0,0,0,0));		
		ButtonGroup g=new ButtonGroup();
    g.add(unitRadio);
    g.add(scalRadio);
	
    
    JPanel inner=new JPanel();
    inner.setLayout(new BorderLayout(10,10));
		inner.add("Center",scalRadio);
		inner.add("South",inner1);
		
		
		JPanel svg=new JPanel();
		svg.setLayout(new BorderLayout());
		svg.setBorder(new EmptyBorder(15,15,15,15));
		svg.add("North",inner);			
		return svg;
	}
	
	/**
	 * Moves or deletes the selected slide of the board picked in contentList, then rebuilds the
	 * list and keeps a sensible selection. A board must be picked in contentList.
	 */
	public void moveScreenShot(String dir){				
		JBoardPane board=((JBoard)ralnolia.board.get(contentList.getSelectedIndex())).board;
		int index=imageList.getSelectedIndex();
		if(index>-1 && board.slideImage.size()>0){
			Object temp=board.slideImage.get(index);
			// Inserts a copy above, then removes the old entry, now one further down: [a,b,c] with
			// c at index 2 gives [a,c,b,c] and then [a,c,b].
			if(dir.equals("up") && index>0){
				board.slideImage.add(index-1,temp);
				board.slideImage.remove(index+1);
				index--;
			}else
			if(dir.equals("delete")){
				board.slideImage.remove(temp);				
			}else
			if(dir.equals("down") && index<board.slideImage.size()-1){
				board.slideImage.remove(index++);
				board.slideImage.add(index,temp);
			}
			generateGSSList();
			// After deleting the last slide the index equals the new size, so the new last slide
			// is selected; an empty list gets index -1.
			if(index>-1 && index<board.slideImage.size())
				imageList.setSelectedIndex(index);
			else				
				imageList.setSelectedIndex(board.slideImage.size()-1);
		}else
			generateGSSList();		
	}
	
	/**
	 * Puts every option back to its default and shows the card for the current extension.
	 */
	public void reset(){
		// Multi-board picking is the default; png, svg and gss then narrow it to a single board.
		contentList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		if(ralnolia.extention.equals("png")){
			layout.show(cardPanel,"png");
			contentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}else						
		if(ralnolia.extention.equals("svg")){
			layout.show(cardPanel,"svg");
			contentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}else			
		if(ralnolia.extention.equals("html")){
			layout.show(cardPanel,"html");
		}else						
		if(ralnolia.extention.equals("geo") || ralnolia.extention.equals("gxt")){
			layout.show(cardPanel,"gxt");
		}else
		if(ralnolia.extention.equals("i2g")){
			layout.show(cardPanel,"i2g");
		}else
		if(ralnolia.extention.equals("gss")){
			layout.show(cardPanel,"gss");
			contentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		constBox.setSelected(false);
		dynBox.setSelected(false);
		dynGXTBox.setSelected(false);
		smallGXTBox.setEnabled(true);
		smallBox.setEnabled(true);
		widthField.setEnabled(true);
		heightField.setEnabled(true);
		// Small-button boxes follow the global button size, which setSmallBox and setSmallGXTBox
		// may have changed.
		if(Ralnolia.buttonSize==16){
			smallGXTBox.setSelected(true);
			smallBox.setSelected(true);
		}else{
			smallGXTBox.setSelected(false);
			smallBox.setSelected(false);
		}	
		widthField.setText(new Integer(ralnolia.getWidth()).toString());
		heightField.setText(new Integer(ralnolia.getHeight()).toString());
		if(Ralnolia.systemAccess){
			if(ralnolia.extention.equals("gss")){
				nameField.setText(ralnolia.filepath);
				typeField.setText(Ralnolia.language.getString("jcontentsave_slide_show"));
			}else{
				nameField.setText(ralnolia.filepath);
				typeField.setText(ralnolia.extention);
			}
		}else{
			nameField.setText(Ralnolia.language.getString("jcontentsave_access"));
			typeField.setText(Ralnolia.language.getString("jcontentsave_access"));
		}
		scalRadio.setSelected(true);
		unitRadio.setSelected(false);
		unitText.setText("1");
		relativeBox.setSelected(true);
		pathField.setText(".");
	}
	
	/**
	 * Calls the writer for the current extension; the checks are separate, but one extension
	 * matches at most one of them.
	 */
	public void save(){
		String result="";
		// GXT is written to disk only with no parent application, with system access and with no
		// IO dialog open; otherwise saveGXT hands the compressed text over.
		if(ralnolia.extention.equals("gxt") || ralnolia.extention.equals("geo")){
			if(Ralnolia.parentApplication==null)
				if(Ralnolia.systemAccess && ralnolia.ralnoliaIODialog==null)				
					saveGXT(true,dynGXTBox.isSelected(),menuGXTBox.isSelected());
				else
					saveGXT(false,dynGXTBox.isSelected(),menuGXTBox.isSelected());
			else
				saveGXT(false,dynGXTBox.isSelected(),menuGXTBox.isSelected());
		}
		if(ralnolia.extention.equals("html"))
			if(Ralnolia.systemAccess && ralnolia.ralnoliaIODialog==null)
				saveHTML(true);
			else
				saveHTML(false);
		if(ralnolia.extention.equals("svg"))
			saveSVG();
		if(ralnolia.extention.equals("png"))
			savePNG();
		if (ralnolia.extention.equals("gss"))
			saveGSS();
		if (ralnolia.extention.equals("i2g"))
			saveI2G();
		// For slide shows, filepath now names the .html page that saveGSS set.
		if(ralnolia.filepath!=null)
			ralnolia.lastPath=ralnolia.filepath;
	}
	
	public void saveGSS(){
		if(contentList.isSelectionEmpty()) return;
		// The last five characters are dropped to form the base of all output names; base "C:\s\x"
		// gives slides "C:\s\x0.png", "C:\s\x1.png" and the page "C:\s\x.html".
		String path=ralnolia.filepath.substring(0,ralnolia.filepath.length()-5);
		JBoardPane board=((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[0])).board;
		for(int j=0;j<board.slideImage.size();j++){
			// Slide j is written as base + j + ".png", the names createSlideShow's page asks for.
			String img=path+j+".png";			
			int myQuality=1;
			Image tmp=null;
			writePNG2disk((Image)((Vector)board.slideImage.get(j)).get(0),img);
		}
		
		// filepath is switched to the .html page before write2disk, which writes to
		// ralnolia.filepath. The new value stays after saving, and save() stores it in lastPath.
		ralnolia.filepath=path+".html";		
		int interval;
		// A timer that is not a whole number falls back to 1000 ms.
		try{
			interval=new Integer(secField.getText()).intValue();
		}catch(Exception e){
			interval=1000;
		}
		// max is the last slide index, so three slides give images 0 to 2.
		write2disk(createSlideShow(path,board.slideImage.size()-1,interval));
	}
	
	/**
	 * Writes the picked boards as one GEONEXT document: the version header, each board's own XML,
	 * then the control part from writeControl. Boards are marked saved and moved into a new set
	 * keyed by filepath. The result is compressed unless the name ends in ".nc.gxt".
	 */
	public void saveGXT(boolean saveToDisk,boolean dynBox,boolean menuBox){
		String xml="<GEONEXT>\n<VERSION>"+"1.74"+"</VERSION>\n";		
		int[] selectedBoards=new int[contentList.getSelectedIndices().length];
		int[] selectedIds=new int[contentList.getSelectedIndices().length];
		for(int i=0;i<contentList.getSelectedIndices().length;i++){
			JBoard tmp=(JBoard)ralnolia.board.get(contentList.getSelectedIndices()[i]);
			JBoardPane board=tmp.board;			
			xml+=board.write();
			// A board leaves any set it was in before; if that set was saved under this same file
			// it is marked unsaved, and the set loses its file name in slot 0.
			int index=ralnolia.findSetById(tmp.id);
			if(index!=-1){
				((Vector)ralnolia.boardSets.get(index)).removeElement(new Integer(tmp.id));
				// A set whose file name was already cleared is skipped for the name check.
				if(((Vector)ralnolia.boardSets.get(index)).get(0)!=null)
				if(((String)((Vector)ralnolia.boardSets.get(index)).get(0)).equals(ralnolia.filepath))
					ralnolia.setBoardSetSaved(index,false);
				((Vector)ralnolia.boardSets.get(index)).set(0,null);
			}				
			board.setSaved(true);
			tmp.filename=ralnolia.filepath;			
			// Desktop pane positions go to writeControl, board ids to the new board set.
			selectedBoards[i]=ralnolia.desktopPane.getIndexOf((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[i]));
			selectedIds[i]=tmp.id;
		}
		xml+=ralnolia.writeControl(dynBox,menuBox,selectedBoards);				
		xml+="</RALNOLIA>";
		xml=Ralnolia.convertToUnicode(xml);
		// Without disk writing, or with an IO dialog open, the compressed text goes to the dialog
		// or to the parent application and nothing touches the disk. The dialog branch needs
		// ralnoliaIODialog to be non-null.
		if(saveToDisk == false || ralnolia.ralnoliaIODialog != null){			
			String tmpSrc=new Compression().encode(xml);
			if(Ralnolia.parentApplication==null){
				ralnolia.noAccessSrcText=tmpSrc;
				ralnolia.ralnoliaIODialog.reset();
			}else
				ralnolia.returnToParentApplication(tmpSrc);
			return;
		}
		// Every other set recorded under this file name gives it up and is marked unsaved, so only
		// the set added next carries it.
		int index=ralnolia.findSetByFilename(ralnolia.filepath);
		while(index!=-1){
			((Vector)ralnolia.boardSets.get(index)).set(0,null);
			ralnolia.setBoardSetSaved(index,false);
			index=ralnolia.findSetByFilename(ralnolia.filepath);
		}			
		ralnolia.addBoardSet(ralnolia.filepath,xml,selectedIds);		
		// Files ending in ".nc.gxt" keep the plain XML; all other names get the compressed form.
		if(!ralnolia.filepath.endsWith(".nc.gxt")) xml=new Compression().encode(xml);
		// Boards were marked saved before writing, so a failed write marks them unsaved again.
		if(!write2disk(xml)){
			for(int i=0;i<contentList.getSelectedIndices().length;i++){
				JBoard tmp=(JBoard)ralnolia.board.get(contentList.getSelectedIndices()[i]);
				tmp.board.setSaved(false);
			}
		}
	}
	
	/**
	 * Writes an applet page that carries the picked boards, either as compressed text in the page
	 * or, with paramFileBox, as a reference to a .gxt file saved beside it. Background images and
	 * the jar can be written next to the page. Without disk writing, the page text goes to the IO
	 * dialog.
	 */
	public void saveHTML(boolean saveToDisk){
		String xml="<GEONEXT>\n<VERSION>"+"1.74"+"</VERSION>\n";		
		int[] selectedBoards=new int[contentList.getSelectedIndices().length];
		int[] selectedIds=new int[contentList.getSelectedIndices().length];
		for(int i=0;i<contentList.getSelectedIndices().length;i++){
			JBoard tmp=(JBoard)ralnolia.board.get(contentList.getSelectedIndices()[i]);
			JBoardPane board=tmp.board;
			// A board's background image is written next to the page, and the board keeps only the
			// bare file name, so page and image must stay together.
			if(saveToDisk && board.jep.backImage!=null){
				// GIF backgrounds are copied byte for byte under the page base plus ".gxt" plus
				// the board's own extension.
				if(board.backgroundFileExtention.toLowerCase(new Locale("en")).endsWith("gif")){
					writeFile2disk(board.backgroundFile,ralnolia.filepath.substring(0,ralnolia.filepath.lastIndexOf("."))+".gxt"+board.backgroundFileExtention);
					String tmpFileName=ralnolia.filepath.substring(0,ralnolia.filepath.lastIndexOf("."))+".gxt"+board.backgroundFileExtention;
					board.setBackImageFileName(tmpFileName.substring(tmpFileName.lastIndexOf(File.separatorChar)+1,tmpFileName.length()));
				}else{
					// Other backgrounds are encoded as PNG: "C:\d\page.html" gives the file
					// "C:\d\page.gxt.png" and the reference "page.gxt.png".
					String fPath=ralnolia.filepath; // orginal filepath 
					String tmpFileName=fPath.substring(fPath.lastIndexOf(File.separatorChar)+1,fPath.lastIndexOf("."));
					board.setBackImageFileName(tmpFileName+".gxt.png");
					writePNG2disk(board.jep.backImage,ralnolia.filepath.substring(0,ralnolia.filepath.lastIndexOf("."))+".gxt.png");
				}
			}
			xml+=board.write();
			// Unlike saveGXT, the old set is not checked against the target file name before it
			// loses its name.
			int index=ralnolia.findSetById(tmp.id);
			if(index!=-1){
				((Vector)ralnolia.boardSets.get(index)).removeElement(new Integer(tmp.id));
				((Vector)ralnolia.boardSets.get(index)).set(0,null);
			}				
			board.setSaved(true);
			tmp.filename=ralnolia.filepath;			
			selectedBoards[i]=ralnolia.desktopPane.getIndexOf((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[i]));
			selectedIds[i]=tmp.id;
		}
		xml+=ralnolia.writeControl(dynBox.isSelected(),menuBox.isSelected(),selectedBoards);				
		xml+="</RALNOLIA>";
		xml=Ralnolia.convertToUnicode(xml);		
		// The set is recorded without a file name, since the construction lives inside the page.
		ralnolia.addBoardSet(null,xml,selectedIds);
		// By default the compressed construction itself becomes the applet parameter.
		String src=new Compression().encode(xml);
		int myWidth=600,myHeight=500;
			if(ralnolia.extention.equals("html")){
				int width,height;			
				// A size that is not a number falls back to the window size, and the field is
				// corrected to show it.
				try{
					width=new Integer(widthField.getText()).intValue();
				}catch(Exception e){
					width=ralnolia.getWidth();
					widthField.setText(new Integer(width).toString());
				}
				try{
					height=new Integer(heightField.getText()).intValue();			
				}catch(Exception e){
					height=ralnolia.getHeight();
					heightField.setText(new Integer(height).toString());
				}							
				String info="";
				// Each picked board's title and description are collected for the page area below
				// the applet.
				if(constBox.isSelected()){				
					for(int i=0;i<contentList.getSelectedIndices().length;i++){
						info+="<h2>"+((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[i])).board.getTitle()+"</h2>\r\n";
						info+=((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[i])).board.description(false,false)+"<p>&nbsp;<p>";
					}
				}
				// Parameter file
				if(saveToDisk && paramFileBox.isSelected()){
					// Points filepath at the sibling .gxt file while saveGXT runs;
					// "C:\d\page.html" gives "C:\d\page.gxt". The applet source then becomes the
					// bare reference "file:page.gxt". filepath must be restored before write2disk
					// below, which writes to ralnolia.filepath.
					String tmpPath=ralnolia.filepath;
					ralnolia.filepath=tmpPath.substring(0,tmpPath.length()-5)+".gxt";
					saveGXT(saveToDisk,dynBox.isSelected(),menuBox.isSelected());
					src = ralnolia.filepath.lastIndexOf(File.separatorChar)>-1?"file:"+ralnolia.filepath.substring(ralnolia.filepath.lastIndexOf(File.separatorChar)+1):"file:"+ralnolia.filepath;
					ralnolia.filepath=tmpPath;
				}
				// A copied jar lands beside the page, so the codebase becomes the page's own
				// directory.
				if(saveToDisk && jarBox.isSelected())
					pathField.setText(".");
				// A name ending in ".applet.html" gets only the applet markup, with no surrounding
				// page.
				if(ralnolia.filepath.toLowerCase(new Locale("en")).endsWith(".applet.html"))
					src=createHTML(width,height,src,pathField.getText(),info,true);
				else
					src=createHTML(width,height,src,pathField.getText(),info,false);
			}
		// The jar is copied only after the page was written; the else branch needs
		// ralnoliaIODialog to be non-null.
		if(saveToDisk){
			write2disk(src);					
			if(jarBox.isSelected())
				copyJAR();
		}else{
			ralnolia.noAccessSrcText=src;
			ralnolia.ralnoliaIODialog.reset();					
		}
	}
	
	/**
	 * Takes a screenshot of the first picked board with screenshot mode on while painting, and
	 * writes it as PNG to filepath.
	 */
	public void savePNG(){
		if(contentList.isSelectionEmpty()) return;
		JBoardPane board=((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[0])).board;
		Image img=board.jep.createImage(board.jep.getWidth(),board.jep.getHeight());		
		// Screenshot mode is on only during this paint and is switched off right after.
		board.jep.setScreenShot(true);
		board.jep.paint(img.getGraphics());
		board.jep.setScreenShot(false);
		writePNG2disk(img,ralnolia.filepath);
	}
	
	/**
	 * Writes the first picked board as PostScript to filepath plus ".ps"; it needs a picked board.
	 */
	public void savePS(){
		writePS2disk(((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[0])).board,ralnolia.filepath);
	}
	
	/**
	 * Exports the first picked board as SVG to filepath. alpha stays 0 at board scale; in unit
	 * mode it is the typed centimetre value, or 1 if that is not a number.
	 */
	public void saveSVG(){
		if(contentList.isSelectionEmpty()) return;
		String tmpCmd="";				
		double alpha=0;
		// The unit is parsed only when unitRadio is selected.
		if(unitRadio.isSelected())
			try{
				alpha=new Double(unitText.getText()).doubleValue();
			}catch(Exception e){
				alpha=1;
			}			
		((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[0])).board.jep.paintSVG(ralnolia.filepath,alpha,unitRadio.isSelected());		
	}
	
	/**
	 * Board-only export limits the list to the first picked board and sets the size fields to that
	 * board's size. When the board has a status bar, one font line plus 3 pixels is taken off the
	 * height: a 400 pixel board with 15 pixel lines gives 382. A board must be picked.
	 */
	public void setDynBox(){
		if(dynBox.isSelected()){
			contentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			contentList.setSelectedIndex(contentList.getSelectedIndices()[0]);			
			JBoardPane board=((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[0])).board;
			widthField.setText(""+(board.getWidth()));
			if(board.isStatusBar())
				heightField.setText(""+(board.getHeight()-board.jep.getGraphics().getFontMetrics().getHeight()-3));
			else
				heightField.setText(""+board.getHeight());
			smallBox.setEnabled(false);
			menuBox.setEnabled(false);
		}else{			
			widthField.setText(""+ralnolia.getWidth());
			heightField.setText(""+ralnolia.getHeight());
			contentList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			smallBox.setEnabled(true);
			menuBox.setEnabled(true);
			widthField.setEnabled(true);
			heightField.setEnabled(true);			
		}
	}
	
	/**
	 * Board-only GXT export keeps one board and disables the options and size fields that do not
	 * apply; unchecking lifts both limits.
	 */
	public void setDynGXTBox(){
		if(dynGXTBox.isSelected()){
			contentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			contentList.setSelectedIndex(contentList.getSelectedIndices()[0]);									
			smallGXTBox.setEnabled(false);
			menuGXTBox.setEnabled(false);
			widthField.setEnabled(false);
			heightField.setEnabled(false);
		}else{			
			contentList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			smallGXTBox.setEnabled(true);
			menuGXTBox.setEnabled(true);
			widthField.setEnabled(true);
			heightField.setEnabled(true);			
		}
	}
	
	/**
	 * Switches pathField between relative and absolute forms. Relative uses the page's directory
	 * as the base: "C:\web\lib\" next to a page in "C:\web\pages" gives "..\lib\". Absolute brings
	 * back the last chosen jar directory, or else the page's own directory.
	 */
	public void setRelativePath() {
		String currentPath=pathField.getText();		
		// Text that is already relative, such as ".", shares no first part with the page path and
		// gives ".".
		if(relativeBox.isSelected())
			pathField.setText(getRelativePath(ralnolia.filepath.substring(0,ralnolia.filepath.lastIndexOf(File.separatorChar)),currentPath));
		else
			if(!tmpJarPath.equals("")) pathField.setText(tmpJarPath+File.separatorChar);
			else
				pathField.setText(ralnolia.filepath.substring(0,ralnolia.filepath.lastIndexOf(File.separatorChar))+File.separatorChar);
	}
	
	/**
	 * Sets the global button size at once, not just at save time: 16 when checked, 24 otherwise.
	 */
	public void setSmallBox(){
		if(smallBox.isSelected())
			Ralnolia.buttonSize=16;
		else
			Ralnolia.buttonSize=24;		
	}
	
	public void setSmallGXTBox(){
		if(smallGXTBox.isSelected())
			Ralnolia.buttonSize=16;
		else
			Ralnolia.buttonSize=24;		
	}
	
	public void setTmpJarPath(String value) {
		tmpJarPath=value;
	}
	
	/**
	 * The unit field is editable only while unitRadio is selected.
	 */
	public void setUnit(){
		if(unitRadio.isSelected()){
			unitText.setEnabled(true);
			unitText.setEditable(true);
		}else{
			unitText.setEnabled(false);			
			unitText.setEditable(false);
		}
	}
	
	public void setUnitText(JTextField unitText) {
		this.unitText = unitText;
	}

	/**
	 * Each change of the board selection rebuilds the slide list, and while board-only is on it
	 * also refreshes the size fields.
	 */
	public void valueChanged(ListSelectionEvent e){
			generateGSSList();
			if(dynBox.isSelected())
				setDynBox(true);
	}
	
	/**
	 * Writes the text to ralnolia.filepath with the platform default encoding; on failure it shows
	 * the error dialog and returns false.
	 */
	public boolean write2disk(String myDrawing){
		try{
			// Callers that change filepath, as saveGSS and saveHTML do, must do so before this
			// call.
			FileWriter outFile=new FileWriter(ralnolia.filepath);
			outFile.write(myDrawing,0,myDrawing.length());
			outFile.close();
			return true;
		}catch(Exception e1){
			saveError();
			return false;
		}
	}
	
	/**
	 * Copies the whole file through one buffer the size of the source. A failed copy shows the
	 * write error.
	 */
	public void writeFile2disk(File source,String dest){
		File destination=new File(dest);
		int len=0;			
		try{
			len=(int)source.length();
			byte[] myBuffer=new byte[len];
			FileInputStream fis=new FileInputStream(source);
			try{
				FileOutputStream fos=new FileOutputStream(destination);
				try{
					fis.read(myBuffer,0,len);
					fos.write(myBuffer,0,len);
					fos.flush();
				}finally{
					fos.close();
				}			
			}finally{
				fis.close();
			}
		}catch(Exception e1){
			saveError();
		}
	}	
	
	/**
	 * Copies the applet jar into the page's directory as "ralnolia.jar", from the code base path
	 * in application mode or else from a resource next to this package.
	 */
	public void copyJAR(){
		// Everything up to and including the last separator of filepath, then the jar name.
		String to=(ralnolia.filepath+"").substring(0,(ralnolia.filepath+"").lastIndexOf(File.separator)+1)+"ralnolia.jar";
		if(Ralnolia.applicationMode){
		String root=ralnolia.getCodeBase()+"";
		// The jar path is the code base text without its first nine and last two characters.
		String orgPath=root.substring(9,root.length()-2);
		if(orgPath.indexOf(File.separator)<0){
			try{
				orgPath=orgPath.replace('/',File.separatorChar);
			}catch(Exception e){}
			if(orgPath.startsWith("\\"))
				orgPath=orgPath.substring(1,orgPath.length());
		}
		// Each "%20" is turned into a space; on Windows "/C:/a%20b/x.jar" has become
		// "C:\a%20b\x.jar" above and ends as "C:\a b\x.jar".
		String tmpPath2=orgPath;
		char c20=0x20;String tmpStr20="%20";
		while(true){
			int where=tmpPath2.indexOf(tmpStr20);
			if(where<0) break;
			else tmpPath2=tmpPath2.substring(0,where)+c20+tmpPath2.substring(where+3,tmpPath2.length());
		}		
		orgPath=tmpPath2;
		writeFile2disk(new File(orgPath),to);
		} else {
			int read = 0;
			// If the resource is absent, the text is "null", the URL constructor throws
			// MalformedURLException and nothing is copied.
			String url = this.getClass().getResource("../ralnolia.jar") + "";
			try {
				final URL jarurl = new URL(url);
				final OutputStream os = new FileOutputStream(to);
				final InputStream in = jarurl.openStream();
				final byte[] b = new byte[100];
				while((read = in.read(b)) != -1) {
					os.write(b, 0, read);
				}
				os.close();
				in.close();
			} catch (final MalformedURLException e) {
			} catch (final IOException e) {
				System.err.println(e.toString());
			}
		}
	}
	
	/**
	 * Draws the image on an RGB buffer over white, so transparent pixels come out white, then
	 * writes it as PNG; only IOException shows the error dialog.
	 */
	public void writePNG2disk(Image img,String filepath){
		try{
			BufferedImage tmpBI=new BufferedImage(img.getWidth(this),img.getHeight(this),BufferedImage.TYPE_INT_RGB);
			File f=new File(filepath);
			tmpBI.createGraphics().drawImage(img,0,0,img.getWidth(this),img.getHeight(this),Color.WHITE,this);
			ImageIO.write(tmpBI, "png", f);
		}catch(IOException e1){
			saveError();
		}
	}
	
	/**
	 * Stores the board for print(), looks for a stream print service that turns Printable output
	 * into PostScript, and prints this object into filepath plus ".ps". With no such service it
	 * returns silently.
	 */
	public void writePS2disk(JBoardPane source,String filepath){
		setActBoard(source);
		DocFlavor flavor=DocFlavor.SERVICE_FORMATTED.PRINTABLE;		
		StreamPrintServiceFactory[] factories=StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor,DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
		if(factories.length==0) return;		
		try{
			FileOutputStream outstream=new FileOutputStream(filepath+".ps");
			PrintService psprinter=factories[0].getPrintService(outstream);
			DocPrintJob job=psprinter.createPrintJob();
			HashPrintRequestAttributeSet attr=new HashPrintRequestAttributeSet();
			job.print(new SimpleDoc(this,flavor,null),attr);	
			outstream.close();
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	/**
	 * Prints one page: a frame the size of the board and, one text line below it, a caption with
	 * the board title; any page index other than 0, or no stored board, gives NO_SUCH_PAGE.
	 */
	public int print(Graphics g,PageFormat pageFormat,int pageIndex) throws PrinterException {
		JBoardPane source=getActBoard();
		if(source==null || pageIndex!=0) return Printable.NO_SUCH_PAGE;
		g.drawRect(0,0,source.getWidth(),source.getHeight());
		g.drawString("\u00a9 2002      http://www.project.example      "+source.getTitle(),0,source.getHeight()+g.getFontMetrics().getHeight());		
		source.getJep().setScreenShot(false);		
		return Printable.PAGE_EXISTS;
	}
	
	public JBoardPane getActBoard() {
		return actBoard;
	}
	
	public void setActBoard(JBoardPane actBoard) {
		this.actBoard = actBoard;
	}
	
	/**
	 * Same work as setDynBox() with the on/off state given as an argument; valueChanged uses it to
	 * refresh the sizes while board-only is on.
	 */
	public void setDynBox(boolean value) {
		if(value){
			contentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			contentList.setSelectedIndex(contentList.getSelectedIndices()[0]);			
			JBoardPane board=((JBoard)ralnolia.board.get(contentList.getSelectedIndices()[0])).board;
			widthField.setText(""+(board.getWidth()));
			if(board.isStatusBar())
				heightField.setText(""+(board.getHeight()-board.jep.getGraphics().getFontMetrics().getHeight()-3));
			else
				heightField.setText(""+board.getHeight());
			smallBox.setEnabled(false);
			menuBox.setEnabled(false);
		}else{			
			widthField.setText(""+ralnolia.getWidth());
			heightField.setText(""+ralnolia.getHeight());
			contentList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			smallBox.setEnabled(true);
			menuBox.setEnabled(true);
			widthField.setEnabled(true);
			heightField.setEnabled(true);			
		}
	}

	/**
	 * Exports the board picked in contentList as an XML construction inside a ZIP file at
	 * filepath, and prints the XML to standard output too.
	 */
	public void saveI2G() {
		String i2gTop = "<?xml version=\"1.0\" ?>\n"
		+ "<!--\n\tRalnoLia I2G Export Copyright (C) 2009 by Sample Team\n-->\n"
		+ "<construction>\n	<elements>\n";
		String elements = "";
		String constraints = "";
		if (contentList.isSelectionEmpty()) return;
		JBoardPane board = ((JBoard) ralnolia.board.get(contentList.getSelectedIndex())).board;
		Vector myDrawing = board.element.elements;
		// Elements from position 5 on each give one piece for the elements part and one for the
		// constraints part.
		for (int row = 5; row < myDrawing.size(); row++) {
			Element mel = (Element) myDrawing.get(row);
			String tmpCode[] = mel.toI2G();
			elements += tmpCode[0];
			constraints += tmpCode[1];
		}			
		String i2gBottom = "	</elements>\n	<constraints>\n" + constraints + "	</constraints>\n</construction>";
		String i2g = i2gTop + elements + i2gBottom;
		System.out.println(i2g);
		// The XML is encoded with the platform default charset and stored as a single entry at the
		// highest compression level; any failure shows the write error dialog.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ralnolia.filepath))) {
			out.setLevel(9);
			InputStream in = new ByteArrayInputStream(i2g.getBytes());
			ZipEntry e = new ZipEntry("construction/intergeo.xml");
			out.putNextEntry(e);
			byte[] buffer = new byte[1024];
			int read = 0;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			out.closeEntry();
			in.close();
			out.close();

		} catch (Exception e) {
			saveError();
		}
	}

}
