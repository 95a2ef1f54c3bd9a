/*
 * Builds a help browser panel: a topic tree on the left and an HTML pane on the right, both placed
 * in a split pane under a titled border. generateNode fills the tree under topNode through nested
 * begin/item/end calls and topitem calls, and records each registered help id's TreePath in
 * treePath. Choosing a tree node, following a link or calling selectPathElement leads to
 * setHelpText. setHelpText loads "doc/<id>.html" from a language-specific help jar found beside
 * the code base, and falls back to help.jar. The tree must be filled before the JTree is made and
 * before any id is selected, because later additions are neither shown nor findable.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import util.BrowserControl;

class JContentHelpDesk extends JContentPanel
   implements ActionListener, HyperlinkListener, TreeSelectionListener {
   
   /**
    * Hidden root of the topic tree; top-level categories and topitem pages hang directly under it.
    */
   DefaultMutableTreeNode topNode = new DefaultMutableTreeNode("RalnoLia");
   
   public JTree tree;
   public JEditorPane helpText;
   /**
    * Stack of the categories that begin has opened and end has not yet closed; the last element is
    * the innermost open category.
    */
   public Vector treeNodes = new Vector();
   /**
    * Maps a help id, as passed in, to the path of its tree node; selectPathElement looks ids up
    * here after upper-casing them.
    */
   public Hashtable treePath = new Hashtable();
   
   public Ralnolia ralnolia;
   /**
    * Category that item calls currently add to; begin and end keep it equal to the top of
    * treeNodes.
    */
   public DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode();
   /**
    * Node made by the most recent item or topitem call.
    */
   public DefaultMutableTreeNode item = new DefaultMutableTreeNode();
   
   public JScrollPane scrollHelpText;
   
   public JContentHelpDesk() {
   }
   
   public JContentHelpDesk(Ralnolia ralnolia_) {
      ralnolia = ralnolia_;
      setLayout(new BorderLayout(15,15));
      
      // text antialiasing
      helpText = new JEditorPane("text/html", "") {
         @Override
         public void paint(Graphics g) {
            Graphics2D g2 = ((Graphics2D) g);

            // fill a rectangle before painting the content
            g2.fillRect(10, 10, 100, 100);

            // The hint must be set before super.paint draws the document, so the HTML text is
            // rendered antialiased.
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            super.paint(g2);
         }
      };
      // Pages are read at once, not in the background, so a page that is still loading can
      // neither overwrite the one asked for next nor mix with the text set meanwhile.
      helpText.setEditorKit(new javax.swing.text.html.HTMLEditorKit() {
         @Override
         public javax.swing.text.Document createDefaultDocument() {
            javax.swing.text.AbstractDocument doc = (javax.swing.text.AbstractDocument) super.createDefaultDocument();
            doc.setAsynchronousLoadPriority(-1);
            return doc;
         }
      });

      helpText.setDocument(helpText.getEditorKit().createDefaultDocument());
      helpText.setEditable(false);
      helpText.addHyperlinkListener(this);
      // Make scrollbars
      scrollHelpText = new JScrollPane(helpText);
      scrollHelpText.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollHelpText.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      
      JPanel panelHelpText = new JPanel();
      panelHelpText.setLayout(new BorderLayout(15,15));
      panelHelpText.setBorder(new EmptyBorder(0,5,0,0));
      panelHelpText.add("Center",scrollHelpText);
      
      DefaultMutableTreeNode top = new DefaultMutableTreeNode("RalnoLia");
      // Runs before the JTree is built on topNode so every node is already present, and so
      // treePath holds the paths used by the selections below.
      generateNode();
      
      // Make a tree list with the nodes
      tree = new JTree(topNode);
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      // Stylistic changes
      tree.putClientProperty("JTree.lineStyle", "Angled");
      tree.addTreeSelectionListener(this);
      tree.scrollPathToVisible(tree.getLeadSelectionPath());
      
      tree.setLargeModel(true);
      
      // With the root hidden, the categories and top pages appear as the first level of rows.
      tree.setRootVisible(false);
      // The selection listener is already registered, so a successful selection here fires
      // valueChanged and loads that topic.
      selectPathElement(ralnolia.getHelpString());
      
      // Make scrollbars
      JScrollPane scrollTree = new JScrollPane(tree);
      scrollTree.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollTree.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      
      JPanel panelTree = new JPanel();
      panelTree.setLayout(new BorderLayout(15,15));
      panelTree.setBorder(new EmptyBorder(0,0,0,5));
      panelTree.add("Center", scrollTree);
      
      JSplitPane splitPlane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panelTree, panelHelpText);
      splitPlane.setBorder(new EmptyBorder(15,15,15,15));
      splitPlane.setContinuousLayout(false);
      // Gives the tree column an initial width of 200 pixels.
      splitPlane.setDividerLocation(200);
      splitPlane.setOneTouchExpandable(true);
      
      JPanel panelContent = new JPanel();
      panelContent.setLayout(new BorderLayout(15,15));
      panelContent.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED)," " + ralnolia.language.getString("jcontenthelpdesk_header") + " "));
      panelContent.add("Center", splitPlane);

      add("Center",panelContent);
      
      helpText.setContentType("text/html");
      // Placeholder page with the shared HTML head, shown until one of the branches below replaces
      // it.
      helpText.setText("<html>" + ralnolia.getHTMLHead() + "<body>...</body>" + "  </html>");
      
       // Unless the stored help string is the marker "xxx", that topic is loaded; otherwise
       // OVERVIEW is shown if its node exists, else a localized prompt to choose a topic.
       if (!ralnolia.getHelpString().equals("xxx")) {
          setHelpText(ralnolia.getHelpString());
       }
       else if(selectPathElement("OVERVIEW")){
          setHelpText("OVERVIEW");
       }
       else
          helpText.setText("<html>" + ralnolia.getHTMLHead() + "<body>"
                 + ralnolia.language.getString("jcontenthelpdesk_choose") + "</body>" + "  </html>");
     ralnolia.getHelpThread.interrupt();
   }
   
   @Override
   public void actionPerformed(ActionEvent ev) {
      // Commands are matched as exact strings; "apply" and any unknown command do nothing.
      String actionCommand = ev.getActionCommand();
      
      if (actionCommand.equals("reset")) {
         reset();
      }
      else if (actionCommand.equals("close")) {
         reset();
         // Closing first calls reset, which is empty here, and then disposes the help desk window.
         ralnolia.getRalnoliaHelpDesk().dispose();
      }
      else if (actionCommand.equals("apply")) {
      }
      else if (actionCommand.equals("cancel")) {
         // "cancel" opens the online help page for the current topic before closing the window.
         goInternet();
         ralnolia.getRalnoliaHelpDesk().dispose();
      }
      
   }
   
   /**
    * Inserts rootText followed by "../24/" right after every src=" that follows an "img " match,
    * matching case-insensitively. Example: with rootText "r/", <img src="a.png"> becomes <img
    * src="r/../24/a.png">.
    */
   public String parseImages(String helpBuffer,String rootText) {

      // Matching runs on a lowercased copy while inserts go into the original text, so the two
      // strings differ in length after the first insert and imgOffset maps positions between them.
      String helptex =	new String(helpBuffer.toLowerCase(new Locale("en")));

      int offset = 0;
      int imgOffset = 0;
      while ((offset = helptex.indexOf("img ")) >= 0) {
         imgOffset += offset;
         helptex = helptex.substring(offset);
         if ((offset = helptex.indexOf("src=\"")) < 0) {
            break;
         }

         helptex = helptex.substring(offset);
         helpBuffer =
            helpBuffer.substring(0, imgOffset + offset + 5)
            + rootText + "../24/"
            + helpBuffer.substring(imgOffset + offset + 5);
         // Continuing the example, imgOffset is 1 + 4 + 2 + 6 = 13, the start of helptex in the
         // lengthened buffer: the first offset, the second offset, then the added rootText and the
         // six characters of "../24/".
         imgOffset += offset + rootText.length() + 6;
      }
      return helpBuffer;
   }
   
   @Override
   public void reset() {
   }
   
   /**
    * Builds a query URL on the homepage with fixed ID and DT values, the current help string as
    * KEY, and the current language and country.
    */
   public void goInternet() {
      
      String bsxHelpString = Ralnolia.getRalnoliaHomepage();
      String version = "1.74";
      String YYYYMMDDDate = "20110921";

      String cgiUrl =
         bsxHelpString
         + "/?ID=" + version + "&DT=" + YYYYMMDDDate
         + "&KEY=" + ralnolia.getHelpString()
         + "&LG=" + ralnolia.currentLanguage
         + "&CT=" + ralnolia.currentCountry;
      
      // A standalone application hands the URL to the system browser, while an applet asks its
      // context to open it in a new window. Any failure is silently ignored.
      try {
         if (ralnolia.applicationMode)
            BrowserControl.displayURL(cgiUrl);
         else
            ralnolia.getAppletContext().showDocument(new URL(cgiUrl), "_blank");
         
      }
      catch (Exception e) {
      }
   }
   
   /**
    * Adds a leaf to the current category, labelled with the description of the FrontendElement
    * registered under helpId. It also records the node's path so the id can be selected later.
    */
   public void item(String helpId) {
      if (!helpId.equals("")) {
         item = new DefaultMutableTreeNode(new HelpDeskItem((FrontendElement) ralnolia.frontendElements.get(helpId)));
      }
      treeNode.add(item);
      // An id already present is overwritten, so for MODE_ORIGIN and MODE_TEXT_ANGLE, which
      // generateNode adds twice, the later node is the one selectPathElement finds.
      treePath.put(helpId, new TreePath(item.getPath()));
   }
   
   /**
    * Opens a new category node and makes it the target of following item calls. It is nested
    * inside the enclosing open category, or under the root when none is open.
    */
   public void begin(String title) {
      
      treeNodes.addElement(new DefaultMutableTreeNode(title));
      treeNode = (DefaultMutableTreeNode) treeNodes.lastElement();
      if (treeNodes.size() > 1)
         ((DefaultMutableTreeNode) treeNodes.get(treeNodes.size() - 2)).add(treeNode);
      else
         topNode.add(treeNode);
   }
   
   /**
    * Adds a first-level leaf for a whole help page, labelled with that page's h2 heading. If the
    * page cannot be read, no node is added and the error is swallowed.
    */
   public void topitem(String helpId) {
      if (!helpId.equals("")) {
         String title = "[xxx]";
         
         StringBuffer resultBuffer = new StringBuffer();
         
         try {
            // The file name is the id lowercased with an English locale, e.g. OVERVIEW gives
            // doc/overview.html inside the jar chosen by getHelpJarPath.
            String docname = getHelpJarPath() + "doc/" + helpId.toLowerCase(new Locale("en")) + ".html";
            
            URL url = new URL(docname);
            JarURLConnection jarConnection = (JarURLConnection) url.openConnection();
            JarFile jarFile = jarConnection.getJarFile();
            JarEntry jarEntry = jarConnection.getJarEntry();
            BufferedInputStream in = new BufferedInputStream(jarFile.getInputStream(jarEntry));
            BufferedReader stream;
       		// The test runs on the full path including the jar name, so pages from jars whose path
       		// contains _de or _fr are read in the platform default charset, and all others as
       		// UTF-8.
       		if((docname.indexOf("_de")>-1)||(docname.indexOf("_fr")>-1))
       			stream = new BufferedReader(new InputStreamReader(in));
       		else
       			stream = new BufferedReader(new InputStreamReader(in,"UTF-8"));
            String helpLine;
            while ((helpLine = stream.readLine()) != null) {
               resultBuffer.append(helpLine);
            }
            stream.close();
            
            String helpText = resultBuffer.toString();
            
            try {
               // Keeps the text inside the h2 and then drops one inner tag pair. For example,
               // <h2><a name="o">Overview</a></h2> gives Overview. If the second cut throws, the
               // result of the first cut remains.
               helpText = helpText.substring(helpText.indexOf("<h2>") + 4, helpText.indexOf("</h2>"));
               helpText = helpText.substring(helpText.indexOf(">") + 1, helpText.lastIndexOf("<")).trim();
            }
            catch (Exception e) {
            }
            // helpText here is the local heading string, which shadows the editor pane field.
            item = new DefaultMutableTreeNode(new HelpDeskItem(helpText, helpId));
            
            topNode.add(item);
            treePath.put(helpId, new TreePath(item.getPath()));
         }
         catch (Exception e) {
         }
      }
   }
   
   /**
    * Closes the innermost category. Calls must balance with begin, because on an empty stack
    * lastElement throws NoSuchElementException.
    */
   public void end() {
      treeNodes.remove(treeNodes.lastElement());
      
      // Once the stack is empty, treeNode keeps pointing at the category just closed.
      if (treeNodes.size() > 0)
         treeNode = (DefaultMutableTreeNode) treeNodes.lastElement();
   }
   
   /**
    * Returns the jar URL prefix for help pages. With helpjar empty and currentLanguage "de", it
    * returns base + "help_de.jar!/"; if that jar cannot be opened, it returns base + "help.jar!/".
    */
   public String getHelpJarPath() {
      String helpJarName = "help.jar";
      String helpJarBase = "";
      String codeBase = ralnolia.getCodeBase().toString();
      
      // When the code base is a URL inside ralnolia.jar, the help jar sits beside it. For example,
      // "jar:file:/d/ralnolia.jar!/" gives the base "jar:file:/d/".
      if (codeBase.endsWith("ralnolia.jar!/")) {
         helpJarBase = codeBase.substring(0, codeBase.indexOf("ralnolia.jar!/"));
      }
      else {
         // Any other code base is treated as a directory URL and wrapped in the jar: scheme.
         helpJarBase = "jar:" + codeBase;
      }
      // A non-empty helpjar setting takes precedence over the current language when picking the
      // jar suffix.
      if (ralnolia.helpjar.equals("")) {
         helpJarName = "help_" + ralnolia.currentLanguage + ".jar";
      }
      else {
         helpJarName = "help_" + ralnolia.helpjar + ".jar";
      }
      
      // An empty suffix would give "help_.jar", so the plain help.jar is used instead.
      if (helpJarName.endsWith("_.jar"))
         helpJarName = "help.jar";
      
      try {
         JarURLConnection connection = (JarURLConnection) new URL(helpJarBase + helpJarName + "!/").openConnection();
         // try connecting to the jar given in helpJarName
         connection.connect();
      }
      catch (Exception e) {
         // if this fails, fall back to "help.jar"
         helpJarName = "help.jar";
      }
      
      return helpJarBase + helpJarName + "!/";
   }
   
   /**
    * Adds a leaf with an explicit label. Unlike item(String), it makes no treePath entry, so
    * selectPathElement cannot find these ids.
    */
   public void item(String title, String helpId) {
      
      item = new DefaultMutableTreeNode(new HelpDeskItem(title, helpId));
      
      treeNode.add(item);
   }
   
   /**
    * Defines the tree layout: OVERVIEW first, then one category per menu, then the remaining
    * single pages. The begin/end pairs must stay balanced and nested as written.
    */
   public void generateNode() {
      
      // Help Items on activity
      topitem("OVERVIEW");
      begin(ralnolia.language.getString("menu_file"));
      item("FUNCTION_NEW");
      item("FUNCTION_OPEN");
      
      item("FUNCTION_SAVE");
      item(ralnolia.language.getString("FUNCTION_SAVE_AS"), "FUNCTION_SAVE_AS");
      item(ralnolia.language.getString("FUNCTION_SOURCE"), "FUNCTION_SOURCE");
      item(ralnolia.language.getString("FUNCTION_IMPORT"), "FUNCTION_IMPORT");
      item(ralnolia.language.getString("FUNCTION_EXPORT"), "FUNCTION_EXPORT");
      item("FUNCTION_PRINT");
      
      end();
      begin(ralnolia.language.getString("menu_edit"));
      item("FUNCTION_UNDO");
      item("FUNCTION_REDO");
      item("MODE_DELETE");
      
      item("FUNCTION_CLEARTRACE");
      
      item("FUNCTION_PREFERENCES");
      end();
      begin(ralnolia.language.getString("menu_view"));
      item("FUNCTION_ZOOM_IN");
      item("FUNCTION_ZOOM_OUT");
      item("FUNCTION_ZOOM_100");
      item("FUNCTION_ZOOM_ALL");
      item("MODE_ZOOM_BOX");
      item("MODE_ORIGIN");
      end();
      begin(ralnolia.language.getString("menu_board"));
      item("FUNCTION_BOARD");
      item("STATUS_COORDINATES");
      item("MODE_ORIGIN");
      item("STATUS_GRID");
      item("STATUS_SNAP");
      item("STATUS_SET");
      item("FUNCTION_GET");
      item("FUNCTION_DESCRIPTION");
      item("FUNCTION_SCREENSHOT");
      
      end();
      // The objects category stays open until its end after animation, so points, lines, circle,
      // arrows, graphs, texts, angles, groups, special and animation all nest inside it.
      begin(ralnolia.language.getString("menu_objects"));
      item("MODE_MOVE");
      begin(ralnolia.language.getString("menu_points"));
      item("MODE_POINT");
      item("MODE_COMPOSITION_MIDPOINT");
      
      item("MODE_COMPOSITION_PERPENDICULAR_POINT");
      item("MODE_COMPOSITION_CIRCUMCIRCLE_CENTER");
      item("MODE_COMPOSITION_PARALLELOGRAM_POINT");
      item("MODE_CASPOINT");
      item("MODE_INTERSECTION");
      item("MODE_SLIDER");
      item("MODE_COMPOSITION_MIRROR_LINE");
      item("MODE_COMPOSITION_MIRROR_POINT");
      end();
      begin(ralnolia.language.getString("menu_lines"));
      item("MODE_LINE_STRAIGHT");

      item("MODE_LINE_SEGMENT");

      item("MODE_LINE_RAY");
      item("MODE_COMPOSITION_BISECTOR");
      item("MODE_COMPOSITION_PERPENDICULAR");
      item("MODE_COMPOSITION_NORMAL");
      item("MODE_COMPOSITION_PARALLEL");
      end();
      begin(ralnolia.language.getString("menu_circle"));
      item("MODE_CIRCLE");

      item("MODE_CIRCLE_RADIUS");
      item("MODE_CIRCLE_CALC");
      item("MODE_COMPOSITION_CIRCUMCIRCLE");
      item("MODE_ARC");
      item("MODE_COMPOSITION_SECTOR");
      end();
      begin(ralnolia.language.getString("menu_arrows"));
      item("MODE_ARROW");

      item("MODE_COMPOSITION_ARROW_PARALLEL");
      end();
      // Added while only objects is open, so this item sits directly in the objects category.
      item("MODE_POLYGON");

      begin(ralnolia.language.getString("menu_graphs"));
      item("MODE_GRAPH");

      item("MODE_PARAMETERCURVE");
      item("MODE_TRACECURVE");
      end();
      begin(ralnolia.language.getString("menu_texts"));
      item("MODE_TEXT");
      item("MODE_TEXT_ANGLE");

      item("MODE_TEXT_DISTANCE");

      end();
      begin(ralnolia.language.getString("menu_angles"));
      item("MODE_ANGLE");

      item("MODE_ARC_CALC");
      item("MODE_TEXT_ANGLE");
      end();
      begin(ralnolia.language.getString("menu_groups"));
      item("MODE_GROUP_ON");

      item("MODE_GROUP_OFF");
      end();
      
      item("MODE_EDIT");

      begin(ralnolia.language.getString("menu_special"));
      item("MODE_RENAME");
      item("MODE_SHOWNAME");
      item("MODE_VISIBLE");

      item("MODE_DRAFT");
      item("MODE_SETTRACE");
      end();
      begin(ralnolia.language.getString("menu_animation"));
      item("FUNCTION_PLAY");
      item("FUNCTION_STOP");
      end();
      // Closes the objects category opened above; the preceding end closed animation.
      end();
      begin(ralnolia.language.getString("menu_windows"));
      item("FUNCTION_CASCADE");

      item("FUNCTION_TILE");
      item("FUNCTION_COPY");
      
      end();
      begin(ralnolia.language.getString("menu_info"));
      item("FUNCTION_UPDATE");
      item("FUNCTION_INFO");
      
      end();
      topitem("CONSTRUCT_CAS");
      topitem("CONSTRUCT_CAS_SHORT");
      // For language "gr" the ITEMS and INDEX pages are not added.
      if (!"gr".equals(ralnolia.currentLanguage)) {
      topitem("ITEMS");
      topitem("INDEX");
      }
      
   }
   
   /**
    * Loads the help page doc/<name>.html into the pane, first from the language jar and then from
    * help.jar, and shows a localized "no help" message if both fail. Afterwards it scrolls to the
    * top and stores the lowercased name as the current help string.
    */
   public void setHelpText(String helpFileName) {
      String docname = "";
      String defaultHelpJarName = "help.jar";
      String helpJarName = "";
      String codeBase = ralnolia.getCodeBase().toString();
      String helpJarBase = "";
      
      // Same base rule as getHelpJarPath. Here the language jar is not probed in advance; a failed
      // load triggers the fallback instead.
      if (codeBase.endsWith("ralnolia.jar!/")) {
         helpJarBase = 
            codeBase.substring(0, codeBase.indexOf("ralnolia.jar!/"));
      }
      else {
         helpJarBase = "jar:" + codeBase;
      }
      
      try {
      	// A fresh document drops the stored page URL, so setPage reloads even if the same page is
      	// requested again.
      	helpText.setDocument(helpText.getEditorKit().createDefaultDocument());
      	
      	URL url1;
      	URL url2;
      	
      	if (ralnolia.helpjar.equals("")) {
      		helpJarName = "help_" + ralnolia.currentLanguage + ".jar";
      	}
      	else {
      		helpJarName = "help_" + ralnolia.helpjar + ".jar";
      	}
      	
      	if (helpJarName.endsWith("_.jar"))
      		helpJarName = "help.jar";

         try {

         	// The page URL is resolved relative to the jar root, e.g.
         	// jar:file:/d/help_de.jar!/doc/function_new.html.
         	url1 = new URL(new URL(helpJarBase + helpJarName + "!/"),"doc/" + helpFileName.toLowerCase(new Locale("en")) + ".html");
         	helpText.setPage(url1);
         	
         } catch (Exception ex) {
         	
         	// Reached if the language jar or page is missing; an exception here goes to the outer
         	// catch.
         	url2 = new URL(new URL(helpJarBase + defaultHelpJarName + "!/"),  "doc/" + helpFileName.toLowerCase(new Locale("en")) + ".html");
         	helpText.setPage(url2);
         }
         
      }
      catch (Exception e) {
         helpText.setContentType("text/html");
         helpText.setText("<html>" + ralnolia.getHTMLHead() + "<body>"
               + ralnolia.language.getString("jcontenthelpdesk_no_help") + "</body>"
               + "\t</html>");
      }
      helpText.setCaretPosition(0);
      // The stored help string is always lowercase, whatever case the caller used.
      ralnolia.setHelpString(helpFileName.toLowerCase(new Locale("en")));
   }
   
   @Override
   public void valueChanged(TreeSelectionEvent e) {
      // Responds to tree selection: a leaf loads its page, and a category shows a generated page
      // linking to its children.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
      
      if (node == null) {
         return;
      }
      Object nodeInfo = node.getUserObject();
      
      if (node.isLeaf()) {
         try {
            // A leaf without a HelpDeskItem, such as an empty category holding only its title
            // string, makes the cast fail and falls back to an empty page name.
            HelpDeskItem selectedHelpDeskItem = (HelpDeskItem) nodeInfo;
            setHelpText(selectedHelpDeskItem.getId());
         }
         catch (Exception ex) {
            setHelpText("");
         }
         
      }
      else {
         String helpBuffer = "";
         DefaultMutableTreeNode g;
         for (int i = 0; i < node.getChildCount(); i++) {
            g = (DefaultMutableTreeNode) node.getChildAt(i);
            try {
               HelpDeskItem selectedHelpDeskItem = (HelpDeskItem) g.getUserObject();
               // Each href is the bare lowercased id. A document filled by setText has no base
               // URL, so such a link reaches hyperlinkUpdate with a null URL and is handled as a
               // help id.
               helpBuffer
               += "<a href=\""
               + selectedHelpDeskItem.id.toLowerCase(new Locale("en"))
               + "\">"
               + selectedHelpDeskItem.name
               + "</a><p>";
            }
            catch (Exception ex) {
               // A child category carries a plain title rather than a HelpDeskItem, so it is
               // listed as unlinked text.
               helpBuffer += g.toString() + "<p>";
            }
         }
         helpText.setDocument(helpText.getEditorKit().createDefaultDocument());
         helpText.setContentType("text/html");
         helpText.setText("<head><title>function_board</title><style type=\"text/css\">"
               + "body {font-size:12px; font-family:sans-serif;}"
               + "a {color:#0080c0; text-decoration:none;}"
               + ".none{color:#000000; text-decoration:none;}"
               + ".small{font-size:10px; font-family:sans-serif;}"
               + ".gray{color:#8080bb}"
               + "</style></head><body><table border=\"0\"><tr><td valign=\"middle\">&nbsp;"
               + "</td><td valign=\"middle\"><h2>"
               + ralnolia.language.getString("jcontenthelpdesk_choose") + "</h2><ul>" + helpBuffer +"</ul>" + "</td></tr></table></body></html>");
         
         helpText.setCaretPosition(0);
      }
   }
   
   /**
    * Selects, expands to and scrolls to the node for an id, matched case-insensitively through
    * upper-casing; for example "function_new" finds FUNCTION_NEW. It returns false if the id is
    * unknown or the selection fails.
    */
   public boolean selectPathElement(String pathName) {
      pathName = pathName.toUpperCase(new Locale("en"));
      try {
         TreePath path = (TreePath) treePath.get(pathName);
         if (path == null)
            return false;
         tree.setSelectionPath(path);
         tree.makeVisible(path);
         tree.scrollPathToVisible(path);
      }
      catch (Exception e) {
         return false;
      }
      return true;
   }
   
   @Override
   public void hyperlinkUpdate(HyperlinkEvent e) {
      // Only activated (clicked) links are handled, not hover enter or exit events.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
         URL url = e.getURL();
         // A link whose URL cannot be built is taken as a help id: its node is selected and its
         // page loaded.
         if (url == null) {
            selectPathElement(e.getDescription());
            setHelpText(e.getDescription());
         }
         else if (!url.toString().startsWith("http")) {
            // Non-web links, such as jar: links between help pages, load directly into the pane; a
            // fresh document makes sure the page is read again.
            helpText.setDocument(helpText.getEditorKit().createDefaultDocument());
            
            try {
               helpText.setPage(url);
            }
            catch (Exception ex) {
               // if the page cannot be loaded, treat the link as a help id
               selectPathElement(e.getDescription());
               setHelpText(e.getDescription());
            }
         }
         else {
            // Any URL starting with "http", including https, opens outside the help pane, in the
            // browser or an applet window.
            try {
               if (ralnolia.applicationMode)
                  BrowserControl.displayURL(url.toString());
               else
                  ralnolia.getAppletContext().showDocument(new URL(url.toString()), "_blank");
            }
            catch (Exception ex) {
            }
         }
      }
   }
   
   
   /**
    * User object of leaf nodes. It pairs the id passed to setHelpText with the label shown in the
    * tree.
    */
   public class HelpDeskItem{
      
      public String id;
      public String name;
      
      public HelpDeskItem(String name, String id) {
         this.id = id;
         this.name = name;
      }
      
      /**
       * Takes the element's action name as the id and its description as the label.
       */
      public HelpDeskItem(FrontendElement e) {
         this.id = e.getActionName();
         this.name = e.getDescription();
      }
      
      /**
       * JTree's default renderer draws node labels from toString, so this is the visible text.
       */
      @Override
      public String toString() {
         return name;
      }
      
      public String getId() {
         return id;
      }
      
   }
   
}
