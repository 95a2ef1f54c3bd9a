package ralnolia;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

class JHtmlPane 
  {
  JScrollPane scrollPane;
  JEditorPane editorPane;

  public JHtmlPane()
    {

    }

  public JHtmlPane(String url, String startFile, java.awt.Dimension size) throws Exception
    {

    editorPane = new JEditorPane("text/html", url);
    scrollPane = new JScrollPane(editorPane);

    scrollPane.setSize(size);

    editorPane.setEditable(false);
    editorPane.setSize(size);
  
    scrollPane.getVerticalScrollBar().setValue(0);
    scrollPane.getHorizontalScrollBar().setValue(0);

    }
  
  public JHtmlPane(String startFile, String path, java.awt.Dimension size, boolean fromJAR) throws Exception
    {          
    
    String fileString = "";    
    StringBuffer fileBuffer = new StringBuffer();
    
    try
      {            
      // Each byte becomes one char, so the file is read as single-byte text.
      java.io.InputStream in = getClass().getResource(startFile).openStream();
            
      int ch;      
      while ((ch = in.read()) != -1)
        fileBuffer.append((char)ch);
      
      in.close();
      }
    catch(Exception e)
      {
      // Any failure, including a missing resource, is rethrown as a plain Exception with no
      // message or cause.
      throw new Exception();
      }      
    
    fileString = fileBuffer.toString();    
    String startUrl = getClass().getResource(startFile).toString();
    // This is the base for image paths: the resource URL up to where startFile begins. For
    // ".../ralnolia/help.html" and "help.html" it is ".../ralnolia/".
    String s = startUrl.substring(0, startUrl.indexOf(startFile));
    
    fileString = parseImages(fileString, s);
    
    editorPane = new JEditorPane("text/html", fileString);
    scrollPane = new JScrollPane(editorPane);
    scrollPane.setSize(size);
    editorPane.setEditable(false);
    editorPane.setSize(size);
  
    scrollPane.getVerticalScrollBar().setValue(0);
    scrollPane.getHorizontalScrollBar().setValue(0);

    }
    
  public JEditorPane getEditorPane()
    {
    return editorPane;
    }

  public JScrollPane getScrollPane() 
    {
    return scrollPane;
    }
    
  /**
   * Prefixes the src attributes of the img tags with the given path.
   */
  public String parseImages(String file, String path)
    {
    // Searches a lowercased copy so tag case does not matter. Only "img " tags with a
    // double-quoted src are rewritten; the search ends at the first img tag with none after it.
    String search = new String(file.toLowerCase(new java.util.Locale("en")));
    int index2, index = 0;
    while(true)
      {
      index2 = search.indexOf("img ");
      index += index2;
      if(index2 < 0)
        {
        return file;
        }
      else
        {
        search = search.substring(index2);
        index2 = search.indexOf("src=\"");
        if(index2 >= 0)
          {
          search = search.substring(index2);
          file = file.substring(0, index + index2 + 5) + path + file.substring(index + index2 + 5);
          index += index2 + path.length();
          }
        else
          {
          return file;
          }
        }
      }
    }


   public void setEditorPane(JEditorPane p) 
    {
    editorPane = p;
    }

    public void setScrollPane(JScrollPane p) 
    {
    scrollPane = p;
    }
  }
