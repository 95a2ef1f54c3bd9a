/*
 * Collects board points into one element, draws a padded rectangle around them and, in group mode,
 * draws lines from a center point to each member. The bounds are not stored but recomputed from
 * the members' screen coordinates on every getX, getY, getWidth or getHeight call, and draw and
 * the constructor's center placement rely on them. parse reads a name, member ids and properties
 * from a tagged string, resolves the ids through the board and lets the board build the group.
 * writeData emits the member ids in the same member tag form that parse reads.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

class Group extends Element {

  public Vector group;

  public int x, y, width, height;

  public Point center;

  
  public Group() {
    initGroup();
    group = new Vector();
  }

  public Group(String name, int id, int draftlevel) {
    super(name, id, draftlevel);
    initGroup();
    center = new Point();
    center.setParent(this);
    
  }
  
  /**
   * Copies the given members in order while dropping repeats, so [A, B, A] becomes [A, B].
   */
  public Group(Vector group, int id, int draftlevel) {
    super("G" + id, id, draftlevel);
    initGroup();
    name = "G_" + id;
    this.group = new Vector();
    for (int i = 0; i < group.size(); i++)
      if (!(this.group.contains(group.get(i))))
        this.group.addElement(group.get(i));
    
    // The center starts at the middle of the padded bounding box, which needs the member list
    // filled first.
    center = new Point();
    center.setParent(this);

    // Platzierung des Schwerpunkt...
    // Anfangs-Position
    center.setScreenX(getX() + (int) getWidth() / 2);
    center.setScreenY(getY() + (int) getHeight() / 2);

  }

 
  /**
   * Uses the user coordinates of the first member, so an empty group throws here.
   */
  public Coordinates getTextAnchor() {
          return (Coordinates) ((Point) getGroup().get(0)).user;
    }
  

  public Vector data() {
    return group;
  }

  public String description() {
    String help = Ralnolia.language.getString("group_description");
    // Every member but the last is followed by a comma, and the last comes after the localized
    // "and" word, e.g. three members give Member#0, Member#1, and Member#2.
    for (int i = 0; i < group.size() - 1; i++)
      help += "<b>{Member#" + i + "}</b>, ";
    help +=  Ralnolia.language.getString("group_description_and") + " <b>{Member#" + (group.size() - 1) + "}</b>";
    return generateDesc(help);
  }

 

  /**
   * Non-draft groups get a fill inset by one pixel plus an outline, while draft groups get only an
   * outline in the draft color.
   */
  public void draw(Graphics2D g, JBoardPane p) {
    if (exists() && isVisible()) {
      g.setStroke(p.setStroke(getStrokeWidth(), getDash()));

      if (!isDraft()) {
        g.setColor(getFill());
        g.fillRect(getX() + 1, getY() + 1, getWidth() - 1, getHeight() - 1);
        g.setColor(getStroke());
      } else
        g.setColor(getDraftColor());

      g.drawRect(getX() + 1, getY() + 1, getWidth(), getHeight());

      // group mode: show the links from the center to every member
      if (p.getModus() == BoardEvent.MODE_GROUP_ON) {
        g.setColor(Color.gray);
        for (int i = 0; i < group.size(); i++) {
          g.drawLine(p.round(center.getScreenX()),
              p.round(center.getScreenY()),
              p.round(((Point) group.get(i)).getScreenX()),
              p.round(((Point) group.get(i)).getScreenY()));
        }
        g.setColor(Color.white);
        // A white disk of diameter 17, offset by 8 so it is centered on the center point, is
        // painted under the center marker.
        g.fillOval(p.round(center.getScreenX()) - 8, p
            .round(center.getScreenY())
            - 8, 17, 17);
        g.setColor(Color.gray) ;
        center.draw(g, 1);
      }
    }
  }
  


  public void generateName(ElementSet elem) {
    boolean unique = false;
    String newname = "";
        // The counter advances on every attempt, so taken names are skipped: if base_3 exists,
        // base_4 is tried next.
        int i = elem.nameCounterGroup++;
        String base = Ralnolia.language.getString("group_element_set_name") + " ";
    
    while (!unique)
        if (((Element) elem.searchName(base + "_" + i)) == null)
              unique = true;
          else{
              newname = "";
              i = elem.nameCounterGroup++;
          }
    setName(base + "_" + i);
  }

  public Element getMember(String n) {
    int i = 0;
    try {
      // A non-numeric index falls back to member 0, and an index out of range throws from the
      // Vector.
      i = new Integer(n).intValue();
    } catch (Exception e) {}

    return ((Element) group.get(i));
  }


  public Point getCenter() {
    return center;
  }

  public Vector getGroup() {
    return group;
  }

  /**
   * Returns the largest member Y minus the padded top plus twice the area. With area 5 and Y
   * values from 10 to 50, getY gives 0 and the height is 50 - 0 + 10 = 60, so there are 10 pixels
   * of padding on each side.
   */
  public int getHeight() {
    height = (int) ((Point) group.get(0)).getScreenY();
    for (int i = 0; i < group.size(); i++) {
      if (((Point) group.get(i)).getScreenY() > height)
        height = (int) ((Point) group.get(i)).getScreenY();
    }
	
    
	return height - getY() + (getArea() * 2);
  }

  /**
   * Same as the height, but along X, using getX as the left edge.
   */
  public int getWidth() {
    width = (int) ((Point) group.get(0)).getScreenX();
    for (int i = 0; i < group.size(); i++) {
      if (((Point) group.get(i)).getScreenX() > width)
        width = (int) ((Point) group.get(i)).getScreenX();
    }
	
	return width - getX() + (getArea() * 2);
  }

  /**
   * Smallest member X minus twice the area, also kept in the x field.
   */
  public int getX() {
    x = (int) ((Point) group.get(0)).getScreenX();
    for (int i = 0; i < group.size(); i++) {
      if (((Point) group.get(i)).getScreenX() < x)
        x = (int) ((Point) group.get(i)).getScreenX();
    }

	return x - (getArea() * 2);
  }

  /**
   * Smallest member Y minus twice the area, also kept in the y field.
   */
  public int getY() {
    y = (int) ((Point) group.get(0)).getScreenY();
    for (int i = 0; i < group.size(); i++) {
      if (((Point) group.get(i)).getScreenY() < y)
        y = (int) ((Point) group.get(i)).getScreenY();
    }
	return y - (getArea() * 2);
  }

  /**
   * Sets a padding of 5 and fully transparent stroke and fill colors, so only draft outlines and
   * the highlight color show unless properties change them.
   */
  public void initGroup() {
    area = 5;
    stroke = new Color(0, 0, 255, 0);
    fill = new Color(0, 0, 255, 0);
    lighting = Color.cyan;
    label = new Color(0, 0, 0, 75);
    typeString = "group";
    setElementName(
        Ralnolia.language.getString("group_element_name"));
  }

  /**
   * Any tag or lookup exception makes parsing return false rather than propagate.
   */
  public boolean parse(JBoardPane b, String instring) {
    String name = "";
    String data = "";
    String properties = "";
    int form = 1;
    try {
      name = (tag(instring, "name"))[1];
      instring = (tag(instring, "name"))[0];
      data = (tag(instring, "data"))[1];
      properties = (tag(instring, "data"))[0];
    } catch (Exception e) {
      return false;
    }
    try {
      Vector members = new Vector();
      // Index 1 of tag's result is used as the tag content and index 0 as the remaining text, so
      // each pass takes one member and shortens data until the member content comes back empty.
      while (!((tag(data, "member"))[1]).equals("")) {
        members.addElement(b.element.searchLoadID((tag(data, "member"))[1]));
        data = (tag(data, "member"))[0];
      }
      
      // Properties go to the last entry of the board's group list, which this code treats as the
      // group just created.
      b.createGroup(members, name, false);
      ((Group) b.element.group.lastElement()).parseProperties(properties);

    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public void setCenter(Point center) {
	this.center = center;
  }

  public void setGroup(Vector group) {
	this.group = group;
  }

  public void setHeight(int height) {
	this.height = height;
  }

  public void setWidth(int width) {
	this.width = width;
  }

  public void setX(int x) {
	this.x = x;
  }

  public void setY(int y) {
	this.y = y;
  }

  /**
   * Each member id is prefixed with the given indent string and written in the member tag form
   * that parse reads.
   */
  public String writeData(String what) {
    String help = "";
    for (int i = 0; i < group.size(); i++)
      help += what + "<member>"
          + ((Element) group.get(i)).getId()
          + "</member>\n ";
    return help;
  }
  
  public String shortInfo() {
  	String help = Ralnolia.language.getString("group_short") + " ";
  
  	// Like description, but with commas between all members and no "and" word.
  	for (int i = 0; i < group.size() - 1; i++)
  	    help += "{Member#" + i + "}, ";
  	help += "{Member#" + (group.size() - 1) + "}";
  	return generateShort(help);
  	
  }

}
