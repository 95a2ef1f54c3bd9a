/*
 * Builds the application's menu bar from a nested begin/item/end script in generateMenu and sends
 * each chosen item's action command back to the main Ralnolia object. begin pushes a new JMenu
 * onto the menus stack and attaches it to the bar or to the menu beneath it, item adds entries to
 * whichever menu is on top, and end evens out icons and pops. Most entries come from
 * Ralnolia.frontendElements, whose actionName becomes the item's command. actionPerformed
 * dispatches on those commands: mode, function and status commands become synthetic button events
 * for ralnolia.actionPerformed, while export, import, exit, help, save and internet commands call
 * ralnolia directly.
 */
package ralnolia;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import util.BrowserControl;

/**
 * The menu bar of ralnolia.
 */

public class JRalnoliaMenuBar extends JMenuBar implements java.awt.event.ActionListener, java.awt.event.ItemListener 
{

  
  /**
   * Reference to the RalnoLia applet for callback.
   */
  public Ralnolia ralnolia;
   
  /**
   * The menu currently being filled.
   */
  public JMenu menu = new JMenu();
  
  /**
   * The last created menu item.
   */
  public JMenuItem item = new JMenuItem();
  
  /**
   * Stack of the currently open menus.
   */  
  public Vector menus = new Vector();


  /**
   * Constructor.
   */
  public JRalnoliaMenuBar()
    {      
    }
    
  /**
   * Constructor with reference to the applet.
   */
  public JRalnoliaMenuBar(Ralnolia ralnolia)
    {
    // generateMenu reads ralnolia's language, flags and plugins, so the reference has to be set
    // first. The no-argument constructor builds no menus.
    this.ralnolia = ralnolia;     
    generateMenu();
    }
    

  /**
   * The checks follow one another without else, but no command satisfies two of the prefix or
   * equality tests, so each command runs at most one branch.
   */
  public void actionPerformed(ActionEvent e)
    {

    // select chosen mode
    if ((e.getActionCommand().startsWith("MODE_")) ) {
                // The command is the key into Ralnolia.frontendElements, so an element's actionName
                // must equal its key. An unknown key gives null, and the exception that follows
                // below is swallowed, so the item then does nothing.
                FrontendElement fE = (FrontendElement)Ralnolia.frontendElements.get(e.getActionCommand());
                
                try {
                    // Wrapping the element in a ModeButton gives ralnolia.actionPerformed the same
                    // kind of source as a toolbar click. For every mode item the numeric argument
                    // is read by reflection from the MODE_ARC field of a new BoardEvent.
                    ralnolia.actionPerformed(new java.awt.event.ActionEvent(new ModeButton("", fE.actionName, fE.bEvent, fE.img, new BoardEvent().getClass().getField("MODE_ARC").getInt(new BoardEvent())), 0, ""));
                } catch (Exception e1) {
                }
                
    }
    
    // run chosen function
    if ((e.getActionCommand().startsWith("FUNCTION_")) ) {
                FrontendElement fE = (FrontendElement)Ralnolia.frontendElements.get(e.getActionCommand());
                
                try {
                    // Function items use a JButton built from the element's action name and image
                    // as the event source.
                    ralnolia.actionPerformed(new java.awt.event.ActionEvent(new JButton("", fE.actionName, fE.img), 0, ""));
                } catch (Exception e1) {
                }
                
    }
    
    // toggle chosen status
    if ((e.getActionCommand().startsWith("STATUS_")) ) {
                FrontendElement fE = (FrontendElement)Ralnolia.frontendElements.get(e.getActionCommand());
                
                try {
                    ralnolia.actionPerformed(new java.awt.event.ActionEvent(new JToggleButton("", fE.actionName, fE.img), 0, ""));
                    // After the toggle, the active board's bottom and top toolbars refresh their
                    // state and the bottom one its mode, so their buttons match the new status.
                    // Any exception, for example with no active board, is dropped.
                    ralnolia.activeBoard.activeBottomToolBar.changeState(ralnolia.activeBoard);
                    ralnolia.activeBoard.activeTopToolBar.changeState(ralnolia.activeBoard);
                    ralnolia.activeBoard.activeBottomToolBar.changeMode(ralnolia.activeBoard);
                    
                } catch (Exception e1) {
                }
                
    }
    
    // export
    if(e.getActionCommand().startsWith("EXPORT_")) 
      {
      // Lowercases the command and drops its 7-character prefix, so "EXPORT_HTML" gives "html" and
      // "EXPORT_i2g" gives "i2g". The systemAccess flag goes to export as well.
      ralnolia.export(e.getActionCommand().toLowerCase(new java.util.Locale("en")).substring(7, e.getActionCommand().length()), Ralnolia.systemAccess);
      }
      
    // import
    if(e.getActionCommand().startsWith("IMPORT_")) 
      {
      // The same prefix cut turns "IMPORT_HTML" into "html" for load.
      ralnolia.load(e.getActionCommand().toLowerCase(new java.util.Locale("en")).substring(7, e.getActionCommand().length()));
      }
      
    // quit
    if(e.getActionCommand().equals("EXIT")) 
      {
      Container c = this;
      try 
        {
        // If the bar sits in no Window, getParent eventually returns null and the next call
        // throws; the catch below then ends the exit silently.
        while(!(c instanceof Window)) 
          {
          c = c.getParent();
          }
        // A synthetic WINDOW_CLOSING event sends a menu exit through the same handler as closing
        // the window.
        ralnolia.windowClosing(new WindowEvent((Window)c, WindowEvent.WINDOW_CLOSING));
        }
      catch(Exception ex) 
        {
        }
      }
     
    // help
    if(e.getActionCommand().equals("HELP_CONTENT"))
      {      
      ralnolia.setHelpString("xxx");
      ralnolia.help(true);
      }        
    
    // source
    if(e.getActionCommand().equals("SOURCE")) 
      {      
      ralnolia.save(false);
      }        

    // back to parent application
    if(e.getActionCommand().equals("PARENT_APPLICATION")) 
      {
      
      // A board holding elements is saved first with save(false), the same call as SOURCE; an
      // empty board returns to the parent application at once with an empty string.
      if(ralnolia.board.size() > 0)
        ralnolia.save(false);
      else
        ralnolia.returnToParentApplication("");
      }          

    // save
    if(e.getActionCommand().equals("SAVE_AS"))
      {      
      // Unlike SOURCE, this passes the systemAccess flag to save; the item is only built when that
      // flag is true.
      ralnolia.save(ralnolia.systemAccess);
      }        

    // homepage, update check
    if(e.getActionCommand().startsWith("INTERNET"))
      {
      // The home command sends ID, language and country parameters; any other INTERNET command
      // adds a DT parameter as well.
      String page = "";
      if(e.getActionCommand().endsWith("HOME"))
        page = ralnolia.getRalnoliaHomepage() + "/?ID=" + "1.74" + "&LG=" + ralnolia.currentLanguage + "&CT=" + ralnolia.currentCountry;
      else
        page = ralnolia.getRalnoliaHomepage() + "/?ID=" + "1.74" + "&DT=" + "20110921" + "&LG=" + ralnolia.currentLanguage + "&CT=" + ralnolia.currentCountry;
      // A malformed URL or a failing browser call is caught and ignored, so the menu item then
      // does nothing.
      try
        {      
        // open in the system browser
        if(ralnolia.applicationMode)
          BrowserControl.displayURL(page);
        else
        // open via the applet context
          ralnolia.getAppletContext().showDocument(new java.net.URL(page), "_blank");
        }
      catch(Exception ex)
        {
        }
      }             
               
    }
    
  /**
   * Called if an item is selected.
   * @param e item event
   */  
  public void itemStateChanged(java.awt.event.ItemEvent e) 
    {
    }
    
  /**
   * Generates the menubar of ralnolia.
   */
  public void generateMenu() 
    {
              
    // menu_file        
    begin(ralnolia.language.getString("menu_file"));        
        // Every begin must be matched by an end, because they push and pop the menu stack. Keys
        // passed to item(String) must exist in Ralnolia.frontendElements, or createMenu fails while
        // the bar is built.
        item("FUNCTION_NEW");
        item("FUNCTION_OPEN");                                      
        item("FUNCTION_SAVE");   
        // The three-argument item keeps the plain command "SAVE_AS", which actionPerformed handles
        // itself, and loads its icon from the lowercased key.
        if(ralnolia.systemAccess)
          item(ralnolia.language.getString("FUNCTION_SAVE_AS"), "SAVE_AS", "FUNCTION_SAVE_AS");          
        // An empty name becomes a separator in createMenu.
        item("");
        item(ralnolia.language.getString("FUNCTION_SOURCE"), "SOURCE");
        if (ralnolia.parentApplication != null)
          item(ralnolia.parentApplicationMenuName, "PARENT_APPLICATION");
        // Import, export and print, which need file access, appear only when systemAccess is true.
        if(ralnolia.systemAccess)
        {
        item("");
        item(ralnolia.language.getString("FUNCTION_IMPORT"), "IMPORT_HTML");
        begin(ralnolia.language.getString("FUNCTION_EXPORT"));  
          // Each export label maps to an "EXPORT_" command whose lowercased suffix is the format
          // passed to export.
          if (ralnolia.plugin_creator)  item("RalnoLia Creator", "EXPORT_CREATOR");
          item("HTML", "EXPORT_HTML");
          item("PNG", "EXPORT_PNG");
          item(ralnolia.language.getString("menu_export_slide"), "EXPORT_GSS");
          if(ralnolia.plugin_batik) item("SVG", "EXPORT_SVG");
          item("i2g", "EXPORT_i2g");
        end();
        // The separator shares the plugin_batik test with print, so no dangling separator appears
        // without it.
        if(ralnolia.plugin_batik)
          item("");
        if(ralnolia.plugin_batik)
          item("FUNCTION_PRINT");
        }
        // The close entry exists only in application mode, matching the EXIT branch that looks for
        // the enclosing window.
        if(ralnolia.applicationMode)
          {
          item("");
          item(ralnolia.language.getString("ralnolia_close"), "EXIT");
          }
    end();
         
    // menu_edit
    begin(ralnolia.language.getString("menu_edit"));
        item("FUNCTION_UNDO");                                                    
        item("FUNCTION_REDO"); 
        item("");
        item("MODE_DELETE");
        item("FUNCTION_CLEARTRACE");
        item("");
        item("FUNCTION_PREFERENCES");
    end();
    
    // menu_view
    begin(ralnolia.language.getString("menu_view"));
        item("FUNCTION_ZOOM_IN");
        item("FUNCTION_ZOOM_OUT");
        item("FUNCTION_ZOOM_100");
        item("FUNCTION_ZOOM_ALL");
        item("MODE_ZOOM_BOX");
        item("");
        // MODE_ORIGIN is also listed under the board menu; each call builds its own JMenuItem with
        // the same command.
        item("MODE_ORIGIN");
    end();    
    
    // menu_board    
    begin(ralnolia.language.getString("menu_board"));
        item("FUNCTION_BOARD");
        item("");
        // STATUS_ entries take the toggle branch of actionPerformed, which also refreshes the
        // toolbars.
        item("STATUS_COORDINATES");
        item("MODE_ORIGIN");
        item("");
        item("STATUS_GRID");
        item("STATUS_SNAP"); 
        item("");
        item("STATUS_SET");
        item("FUNCTION_GET");
        item("");
        item("FUNCTION_DESCRIPTION");
        item("");
        item("FUNCTION_SCREENSHOT");
    end();
    
    // menu_objects
    begin(ralnolia.language.getString("menu_objects"));
        // move
        item("MODE_MOVE");  
        item(""); 
        // A nested begin attaches this submenu to the objects menu rather than to the bar.
        begin(ralnolia.language.getString("menu_points"));
            item("MODE_POINT");            
            // composition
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
        
        // lines
        begin(ralnolia.language.getString("menu_lines"));
            item("MODE_LINE_STRAIGHT");
            item("MODE_LINE_SEGMENT");
            item("MODE_LINE_RAY");
            item("MODE_COMPOSITION_BISECTOR");
            item("MODE_COMPOSITION_PERPENDICULAR");
            item("MODE_COMPOSITION_NORMAL");
            item("MODE_COMPOSITION_PARALLEL");            
        end();
        
        // circles
        begin(ralnolia.language.getString("menu_circle"));
            item("MODE_CIRCLE");   
            item("MODE_CIRCLE_RADIUS");      
            item("MODE_CIRCLE_CALC");   
            item("MODE_COMPOSITION_CIRCUMCIRCLE");
            item("MODE_ARC");
            item("MODE_COMPOSITION_SECTOR");
        end();
        
        // arrows
        begin(ralnolia.language.getString("menu_arrows"));
            item("MODE_ARROW");  
            item("MODE_COMPOSITION_ARROW_PARALLEL");
        end();
        
        // polygons
        item("MODE_POLYGON");  
        
        // graphs
        begin(ralnolia.language.getString("menu_graphs"));
            item("MODE_GRAPH");
            item("MODE_PARAMETERCURVE");
            item("MODE_TRACECURVE");            
        end();
        
        // texts
        begin(ralnolia.language.getString("menu_texts"));
            item("MODE_TEXT");  
            item("MODE_TEXT_ANGLE");
            item("MODE_TEXT_DISTANCE");
        end();        
        
        // angles
        begin(ralnolia.language.getString("menu_angles"));
            item("MODE_ANGLE");  
            item("MODE_ARC_CALC");                
            // MODE_TEXT_ANGLE appears in both the texts and the angles submenus.
            item("MODE_TEXT_ANGLE");
        end();
        
        // groups
        begin(ralnolia.language.getString("menu_groups"));
            item("MODE_GROUP_ON");
            item("MODE_GROUP_OFF");
        end();        
        
        item("");
        
        // change
        item("MODE_EDIT");    
                       
        // special
        begin(ralnolia.language.getString("menu_special"));
            item("MODE_RENAME");           
                       
            item("MODE_SHOWNAME");
            item("MODE_VISIBLE");
            item("MODE_DRAFT");                         
            item("MODE_SETTRACE");
        end();    
        
        item("");        
        
        begin(ralnolia.language.getString("menu_animation"));
            item("FUNCTION_PLAY");
            item("FUNCTION_STOP");
        end();
        
    end();
        
    // menu_windows
    begin(ralnolia.language.getString("menu_windows"));
      item("FUNCTION_CASCADE");
      item("FUNCTION_TILE");
      item("");
      item("FUNCTION_COPY");
    end();
    
    // menu_information
    begin("ralnolia");
      // HELP_CONTENT is handled inside actionPerformed, unlike FUNCTION_HELP, which goes through
      // ralnolia.actionPerformed.
      item(ralnolia.language.getString("menu_content"), "HELP_CONTENT");
      item("FUNCTION_HELP");
      begin(ralnolia.language.getString("menu_online"));
        // The three-argument form uses the first argument as the label and takes the icon from the
        // FUNCTION_WEB key.
        item("http://ralnolia.de", "INTERNET_HOME", "FUNCTION_WEB");
        item("FUNCTION_UPDATE");
      end();   
      item("FUNCTION_INFO"); 
    end();
    
                
    }
  
  /**
   * Adds a menu item, or a separator if the name is empty.
   * @param s name of the frontend element
   */
  public void item(String s) 
    {
    
    // The name is wrapped in a one-element vector so createMenu can treat separators and elements
    // alike. An unknown key puts null in the vector, and createMenu then throws when it reads the
    // description.
    Vector elements = new Vector();
            
    if(s.equals(""))
        elements.addElement(s);
    else
        elements.addElement((FrontendElement)Ralnolia.frontendElements.get(s));
    
    createMenu(elements, menu);

    }
    
  /**
   * Creates a new menu and adds it to menu bar, or an existing menu.
   * @param s name of the menu
   */
  public void begin(String s) 
    {
      
      JMenu m;
      
      // A menu named "ralnolia", in any case, shows the icon instead of text.
      if(s.toLowerCase(new java.util.Locale("en")).equals("ralnolia"))
        {
        // The icon is loaded relative to this class's package.
        m = new JMenu();
        m.setIcon(new ImageIcon(getClass().getResource("16/icon_x_green.gif")));
        }
      else
        m = new JMenu(s);              
      
      // The new menu is pushed and becomes the target of following item calls until the matching
      // end.
      menus.addElement(m);      
      menu = (JMenu)menus.lastElement();
      
      // A submenu gets the separator icon from the current button-size folder and is added to the
      // menu just below it on the stack; only the first level goes onto the bar.
      if(menus.size() > 1) 
        {
        menu.setIcon(new ImageIcon(getClass().getResource(ralnolia.buttonSize + "/separator.gif")));
        ((JMenu)menus.get(menus.size()-2)).add(menu);
        }
      else 
        add(menu);
    }
  
  /**
   * Closes a menu.
   */
  public void end() 
    {
      
    // If any entry of the closing menu has an icon, every entry without one gets the separator
    // icon, so all labels start at the same column. getItem returns null for separators, hence the
    // null checks.
    boolean iconsVisible = false;
    
    for(int i=0; i<menu.getItemCount(); i++)
      if(menu.getItem(i) != null && menu.getItem(i).getIcon() != null)
        { 
        iconsVisible = true;
        break;
        }
    if(iconsVisible)
      for(int i=0; i<menu.getItemCount(); i++)
        if(menu.getItem(i) != null && menu.getItem(i).getIcon() == null)
          menu.getItem(i).setIcon(new ImageIcon(getClass().getResource(ralnolia.buttonSize + "/separator.gif")));
  
	  // Popping makes the enclosing menu current again. After the outermost end the stack is empty
	  // and menu keeps pointing at the menu just closed.
	  menus.remove(menus.lastElement());
    
    if(menus.size() > 0)
          menu = (JMenu)menus.lastElement();      
           
    }    
    
  /**
   * Adds an item to a menu.
   */
  public void item(String item, String cmd) 
    {
    // Builds a text-only entry whose command actionPerformed handles directly, and stores it in
    // the item field as the last created entry.
    this.item = new JMenuItem(item);
    this.item.setActionCommand(cmd);
    this.item.addActionListener(this);
    menu.add(this.item);
    }
    
  /**
   * Adds an item to a menu.
   */
  public void item(String item, String cmd, String img) 
    {
    // The icon path is built from the lowercased key, so "FUNCTION_SAVE_AS" loads
    // "24/function_save_as.gif" regardless of ralnolia.buttonSize.
    this.item = new JMenuItem(item, new ImageIcon(getClass().getResource("24/" + img.toLowerCase(new java.util.Locale("en")) + ".gif")));
    this.item.setActionCommand(cmd);
    this.item.addActionListener(this);
    menu.add(this.item);
    }
  
  /**
   * Adds the given frontend elements to a menu; strings become separators.
   */
  public void createMenu(Vector e, JMenu m) 
    {
    // Entries are added in vector order; strings, whatever their text, only produce separators.
    for(int i=0; i < e.size(); i++) 
      {
      if(e.get(i) instanceof String) 
        {
        m.addSeparator();
        }
      else 
        {
        FrontendElement fE = (FrontendElement)e.get(i);                
        // The label comes from getDescription() while the component name below comes from the
        // description field directly.
        JMenuItem mI = new JMenuItem(fE.getDescription(), fE.getIcon());
        
        // The element's actionName is used as the command, so actionPerformed can find the element
        // again by this key.
        mI.setActionCommand(fE.actionName);
        mI.setName(fE.description);
        mI.addActionListener(this);
        m.add(mI);      
        }
      }
    }
}
