/*
 * Builds text fragments of an XML geometry description for points, lines, circles and the
 * constructions that relate them. Each static factory returns a new I2G holding two strings: an
 * element part that declares the objects a construction outputs, with starting coordinates or a
 * matrix, and a constraint part that names the construction, marks its outputs with out="true" and
 * lists its inputs by name. Many factories come in typed, String and Object forms, and the Object
 * forms reduce their arguments to names before calling a typed form. Results are merged with
 * add(), which appends both parts, so the order of add calls is the order of the output text.
 */
package ralnolia;

/**
 * Holds one element fragment and one constraint fragment; instances are mutable, are usually made
 * by the static factories below, and are then merged into a larger one with add().
 */
public class I2G
{

  /**
   * Starts empty rather than null, so addElement and add can append at once, and constructions
   * that declare nothing, such as the locus factories, add no element text.
   */
  private String element = "";
  /**
   * Starts empty for the same reason; the plain element factories point, line and circle never set
   * it, so adding their results leaves the constraint text unchanged.
   */
  private String constraint = "";

  /* =================== */
  /* ==== Punkt ======== */
  /* =================== */

  /**
   * standard element for a point
   */
  public static I2G point(Point p)
  {
    I2G ig = new I2G();

    // Writes the point's name as the id and the values of getUserX and getUserY as the two
    // euclidean coordinates, indented by two tabs; the id is the name that constraints use to
    // refer to this point.
    ig.setElement("\t\t<point id=\"" + p.getName() + "\">\n"
      + "\t\t\t<euclidean_coordinates>\n" + "\t\t\t\t<double>" + p.getUserX()
      + "</double>\n" + "\t\t\t\t<double>" + p.getUserY() + "</double>\n"
      + "\t\t\t</euclidean_coordinates>\n" + "\t\t</point>\n");
    return ig;
  }

  /**
   * standard element for a point
   */
  public static I2G point(String name)
  {
    I2G ig = new I2G();

    // With only a name known, both coordinates are the int 0, which concatenation renders as "0"
    // rather than "0.0".
    ig.setElement("\t\t<point id=\"" + name + "\">\n"
      + "\t\t\t<euclidean_coordinates>\n" + "\t\t\t\t<double>" + 0
      + "</double>\n" + "\t\t\t\t<double>" + 0 + "</double>\n"
      + "\t\t\t</euclidean_coordinates>\n" + "\t\t</point>\n");
    return ig;
  }

  /**
   * equivalent to the command free_point
   */
  public static I2G free_point(Point p)
  {
    I2G ig = new I2G();

    // Reuses point(p) so a free point is declared exactly like a plain point; only the element
    // text of that temporary object is kept.
    ig.setElement(I2G.point(p).getElement());
    // A free point has no inputs, so the constraint lists only the point itself, marked out="true"
    // as the output.
    ig.setConstraint("\t\t<free_point>\n"
      + "\t\t\t<point out=\"true\">" + p.getName() + "</point>\n"
      + "\t\t</free_point>\n");
    return ig;
  }

  /**
   * equivalent to the command free_point
   */
  public static I2G free_point(String name)
  {
    I2G ig = new I2G();

    // The String form of point declares the free point at coordinates 0 and 0.
    ig.setElement(I2G.point(name).getElement());
    ig.setConstraint("\t\t<free_point>\n"
      + "\t\t\t<point out=\"true\">" + name + "</point>\n" + "\t\t</free_point>\n");
    return ig;
  }

  /**
   * equivalent to the command point_on_circle
   */
  public static I2G point_on_circle(Slider s, Circle c)
  {
    I2G ig = new I2G();

    // The slider is passed where a Point is expected, so it is declared with its own user
    // coordinates like any point.
    ig.setElement(I2G.point(s).getElement());
    // The slider is the output and the circle is an input written by name only; this call declares
    // no element for the circle.
    ig.setConstraint("\t\t<point_on_circle>\n"
      + "\t\t\t<point out=\"true\">" + s.getName() + "</point>\n"
      + "\t\t\t<circle>" + c.getName() + "</circle>\n" + "\t\t</point_on_circle>\n");
    return ig;
  }

  /**
   * equivalent to the command point_on_line
   */
  public static I2G point_on_line(Slider s, Line l)
  {
    I2G ig = new I2G();

    ig.setElement(I2G.point(s).getElement());
    // Same layout as point_on_circle with a line as the input; the line is referenced by name and
    // not declared here.
    ig.setConstraint("\t\t<point_on_line>\n"
      + "\t\t\t<point out=\"true\">" + s.getName() + "</point>\n"
      + "\t\t\t<line>" + l.getName() + "</line>\n" + "\t\t</point_on_line>\n");
    return ig;
  }

  /**
   * equivalent to the command locus_defined_by_point_on_circle
   */
  public static I2G locus_defined_by_point_on_circle(TraceCurve tc, Point p,
    Slider s, Circle c)
  {
    I2G ig = new I2G();

    // No element is set, so the locus named by tc is only referenced and add() appends no element
    // text for it. The children follow the argument order: locus, p, slider, circle; the two point
    // children differ only by position.
    ig.setConstraint("\t\t<locus_defined_by_point_on_circle>\n"
      + "\t\t\t<locus out=\"true\">" + tc.getName() + "</locus>\n"
      + "\t\t\t<point>" + p.getName() + "</point>\n" + "\t\t\t<point>"
      + s.getName() + "</point>\n" + "\t\t\t<circle>" + c.getName()
      + "</circle>\n" + "\t\t</locus_defined_by_point_on_circle>\n");
    return ig;
  }

  /**
   * equivalent to the command locus_defined_by_point_on_line
   */
  public static I2G locus_defined_by_point_on_line(TraceCurve tc, Point p,
    Slider s, Line l)
  {
    I2G ig = new I2G();

    // Same layout as the circle case, with the line as the last input instead of a circle.
    ig.setConstraint("\t\t<locus_defined_by_point_on_line>\n"
      + "\t\t\t<locus out=\"true\">" + tc.getName() + "</locus>\n"
      + "\t\t\t<point>" + p.getName() + "</point>\n" + "\t\t\t<point>"
      + s.getName() + "</point>\n" + "\t\t\t<line>" + l.getName() + "</line>\n"
      + "\t\t</locus_defined_by_point_on_line>\n");
    return ig;
  }

  /**
   * equivalent to the command point_intersection_of_two_lines
   */
  public static I2G point_intersection_of_two_lines(Point p, String l1,
    String l2)
  {
    I2G ig = new I2G();

    // Only the intersection point is declared, with its user coordinates; the two lines are
    // written by name, so their elements come from other calls.
    ig.setElement(I2G.point(p).getElement());
    ig.setConstraint("\t\t<point_intersection_of_two_lines>\n"
      + "\t\t\t<point out=\"true\">" + p.getName() + "</point>\n"
      + "\t\t\t<line>" + l1 + "</line>\n" + "\t\t\t<line>" + l2 + "</line>\n"
      + "\t\t</point_intersection_of_two_lines>\n");
    return ig;
  }

  /**
   * equivalent to the command point_intersection_of_two_lines
   */
  public static I2G point_intersection_of_two_lines(String p, String l1,
    String l2)
  {
    I2G ig = new I2G();

    ig.setElement(I2G.point(p).getElement());
    // The String form declares the point at zero coordinates, then writes the same constraint as
    // the Point form.
    ig.setConstraint("\t\t<point_intersection_of_two_lines>\n"
      + "\t\t\t<point out=\"true\">" + p + "</point>\n" + "\t\t\t<line>" + l1
      + "</line>\n" + "\t\t\t<line>" + l2 + "</line>\n"
      + "\t\t</point_intersection_of_two_lines>\n");
    return ig;
  }

  /**
   * equivalent to the command point_intersection_of_two_lines
   */
  public static I2G point_intersection_of_two_lines(Object p, Object l1,
    Object l2)
  {
    // Only p selects the overload: a Point keeps its user coordinates, any other value is cast to
    // String and gets zero coordinates. Each line argument that is a Line gives its name, anything
    // else is cast to String, so another type throws ClassCastException and null is written as the
    // text "null".
    if (p instanceof Point)
      return I2G.point_intersection_of_two_lines((Point)p,
        ((l1 instanceof Line) ? ((Line)l1).getName() : (String)l1),
        ((l2 instanceof Line) ? ((Line)l2).getName() : (String)l2));
    else
      return I2G.point_intersection_of_two_lines((String)p,
        ((l1 instanceof Line) ? ((Line)l1).getName() : (String)l1),
        ((l2 instanceof Line) ? ((Line)l2).getName() : (String)l2));
  }

  /**
   * equivalent to the command intersection_points_of_two_circles
   */
  public static I2G intersection_points_of_two_circles(Point p1, Point p2,
    Circle c1, Circle c2)
  {
    I2G ig = new I2G();

    // setElement must come first because it replaces earlier text; the following addElement
    // appends the second point, giving two point elements in argument order.
    ig.setElement(I2G.point(p1).getElement());
    ig.addElement(I2G.point(p2).getElement());
    // Both points are outputs, listed p1 then p2, matching the order of the elements above.
    ig.setConstraint("\t\t<intersection_points_of_two_circles>\n"
      + "\t\t\t<point out=\"true\">" + p1.getName() + "</point>\n"
      + "\t\t\t<point out=\"true\">" + p2.getName() + "</point>\n"
      + "\t\t\t<circle>" + c1.getName() + "</circle>\n" + "\t\t\t<circle>"
      + c2.getName() + "</circle>\n"
      + "\t\t</intersection_points_of_two_circles>\n");
    return ig;
  }

  /**
   * equivalent to the command intersection_points_of_two_circles
   */
  public static I2G intersection_points_of_two_circles(String p1, String p2,
    String c1, String c2)
  {
    I2G ig = new I2G();

    // Both points are declared at zero coordinates, since only their names are known.
    ig.setElement(I2G.point(p1).getElement());
    ig.addElement(I2G.point(p2).getElement());
    ig.setConstraint("\t\t<intersection_points_of_two_circles>\n"
      + "\t\t\t<point out=\"true\">" + p1 + "</point>\n"
      + "\t\t\t<point out=\"true\">" + p2 + "</point>\n" + "\t\t\t<circle>" + c1
      + "</circle>\n" + "\t\t\t<circle>" + c2 + "</circle>\n"
      + "\t\t</intersection_points_of_two_circles>\n");
    return ig;
  }

  /**
   * equivalent to the command intersection_points_of_circle_and_line
   */
  public static I2G intersection_points_of_circle_and_line(Point p1, Point p2,
    Circle c, Line l)
  {
    I2G ig = new I2G();

    // As with two circles, setElement declares p1 and addElement then appends p2.
    ig.setElement(I2G.point(p1).getElement());
    ig.addElement(I2G.point(p2).getElement());
    // Both points are outputs; the circle and then the line follow as inputs by name.
    ig.setConstraint("\t\t<intersection_points_of_circle_and_line>\n"
      + "\t\t\t<point out=\"true\">" + p1.getName() + "</point>\n"
      + "\t\t\t<point out=\"true\">" + p2.getName() + "</point>\n"
      + "\t\t\t<circle>" + c.getName() + "</circle>\n" + "\t\t\t<line>"
      + l.getName() + "</line>\n"
      + "\t\t</intersection_points_of_circle_and_line>\n");
    return ig;
  }

  /**
   * equivalent to the command intersection_points_of_circle_and_line
   */
  public static I2G intersection_points_of_circle_and_line(String p1,
    String p2, String c, String l)
  {
    I2G ig = new I2G();

    // Same steps as the typed form, but both points start at zero coordinates.
    ig.setElement(I2G.point(p1).getElement());
    ig.addElement(I2G.point(p2).getElement());
    ig.setConstraint("\t\t<intersection_points_of_circle_and_line>\n"
      + "\t\t\t<point out=\"true\">" + p1 + "</point>\n"
      + "\t\t\t<point out=\"true\">" + p2 + "</point>\n" + "\t\t\t<circle>" + c
      + "</circle>\n" + "\t\t\t<line>" + l + "</line>\n"
      + "\t\t</intersection_points_of_circle_and_line>\n");
    return ig;
  }

  /**
   * equivalent to the command other_intersection_point_of_circle_and_line
   */
  public static I2G other_intersection_point_of_circle_and_line(Point p1,
    String p2, String c, String l)
  {
    I2G ig = new I2G();

    // Only p1 is declared; p2 appears as an input point without out="true", so its element comes
    // from another call.
    ig.setElement(I2G.point(p1).getElement());
    // The inputs are written in the order known point, circle, line after the output point.
    ig.setConstraint("\t\t<other_intersection_point_of_circle_and_line>\n"
      + "\t\t\t<point out=\"true\">" + p1.getName() + "</point>\n"
      + "\t\t\t<point>" + p2 + "</point>\n" + "\t\t\t<circle>" + c + "</circle>\n"
      + "\t\t\t<line>" + l + "</line>\n"
      + "\t\t</other_intersection_point_of_circle_and_line>\n");
    return ig;
  }

  /**
   * equivalent to the command other_intersection_point_of_circle_and_line
   */
  public static I2G other_intersection_point_of_circle_and_line(String p1,
    String p2, String c, String l)
  {
    I2G ig = new I2G();

    ig.setElement(I2G.point(p1).getElement());
    ig.setConstraint("\t\t<other_intersection_point_of_circle_and_line>\n"
      + "\t\t\t<point out=\"true\">" + p1 + "</point>\n" + "\t\t\t<point>" + p2
      + "</point>\n" + "\t\t\t<circle>" + c + "</circle>\n" + "\t\t\t<line>" + l
      + "</line>\n" + "\t\t</other_intersection_point_of_circle_and_line>\n");
    return ig;
  }

  /**
   * equivalent to the command other_intersection_point_of_circle_and_line
   */
  public static I2G other_intersection_point_of_circle_and_line(Object p1,
    Object p2, Object c, Object l)
  {
    // Only p1 selects the overload: a Point keeps its user coordinates, any other value is cast to
    // String. The remaining arguments may be their typed objects, reduced to names with getName,
    // or names already; any other type throws ClassCastException at the cast.
    if (p1 instanceof Point) {
      return I2G.other_intersection_point_of_circle_and_line((Point)p1,
        ((p2 instanceof Point) ? ((Point)p2).getName() : (String)p2),
        ((c instanceof Circle) ? ((Circle)c).getName() : (String)c),
        ((l instanceof Line) ? ((Line)l).getName() : (String)l));
    } else {
      return I2G.other_intersection_point_of_circle_and_line((String)p1,
        ((p2 instanceof Point) ? ((Point)p2).getName() : (String)p2),
        ((c instanceof Circle) ? ((Circle)c).getName() : (String)c),
        ((l instanceof Line) ? ((Line)l).getName() : (String)l));
    }
  }

  /* =================== */
  /* ===== Linie  ====== */
  /* =================== */
  
  /**
   * standard element for a line
   */
  public static I2G line(Line l, Point p1, Point p2)
  {
    // Passes the line's name but keeps the Point objects, so the point coordinates still end up in
    // the line element.
    return line(l.getName(),p1,p2);
  }
  
  /**
   * standard element for a line
   */
  public static I2G line(String l, String p1, String p2)
  {
    I2G ig = new I2G();

    // only the point names are known, so placeholder coordinates are used
    ig.setElement("\t\t<line id=\"" + l + "\">\n"
      + "\t\t\t<euclidean_coordinates>\n" + "\t\t\t\t<double>0</double>\n"
      + "\t\t\t\t<double>0</double>\n" + "\t\t\t</euclidean_coordinates>\n"
      + "\t\t\t<euclidean_coordinates>\n" + "\t\t\t\t<double>1</double>\n"
      + "\t\t\t\t<double>1</double>\n" + "\t\t\t</euclidean_coordinates>\n"
      + "\t\t</line>\n");
    return ig;
  }
  
  /**
   * standard element for a line
   */
  public static I2G line(String l, Point p1, Point p2)
  {
    I2G ig = new I2G();
    
    // The two euclidean pairs are the current user coordinates of p1 and then p2; the points
    // themselves are not declared here.
    ig.setElement("\t\t<line id=\"" + l + "\">\n"
      + "\t\t\t<euclidean_coordinates>\n" + "\t\t\t\t<double>" + p1.getUserX()
      + "</double>\n" + "\t\t\t\t<double>" + p1.getUserY() + "</double>\n"
      + "\t\t\t</euclidean_coordinates>\n"
      + "\t\t\t<euclidean_coordinates>\n" + "\t\t\t\t<double>" + p2.getUserX()
      + "</double>\n" + "\t\t\t\t<double>" + p2.getUserY() + "</double>\n"
      + "\t\t\t</euclidean_coordinates>\n" + "\t\t</line>\n");
    return ig;
  }
  
  /**
   * standard element for a line
   */
  public static I2G line(String l)
  {
    I2G ig = new I2G();
    
    // With no points at hand, the line is written with fixed homogeneous coordinates instead of
    // two euclidean pairs; the values do not depend on l.
    ig.setElement("\t\t<line id=\"" + l + "\">\n"
      + "\t\t\t<homogeneous_coordinates>\n"
      + "\t\t\t\t<double>" + 1  + "</double>\n"
      + "\t\t\t\t<double>" + 0 + "</double>\n"
      + "\t\t\t\t<double>" + 1 + "</double>\n"
      + "\t\t\t</homogeneous_coordinates>\n" + "\t\t</line>\n");
    return ig;
  }
  
  /**
   * standard element for a line
   */
  public static I2G line(Line l)
  {
    // Delegates by name, so a Line gets the same fixed homogeneous coordinates as the String form.
    return I2G.line(l.getName());
  }

  /**
   * equivalent to the command line_through_two_points
   */
  public static I2G line_through_two_points(Line l, Point p1, Point p2)
  {
    I2G ig = new I2G();

    // Uses line(Line, Point, Point), so the element carries the two points' coordinates rather
    // than placeholders.
    ig.setElement(I2G.line(l, p1, p2).getElement());
    // The line is the output and the two points are inputs written by name, in the same order as
    // the coordinate pairs above.
    ig.setConstraint("\t\t<line_through_two_points>\n"
      + "\t\t\t<line out=\"true\">" + l.getName() + "</line>\n"
      + "\t\t\t<point>" + p1.getName() + "</point>\n"
      + "\t\t\t<point>" + p2.getName() + "</point>\n"
      + "\t\t</line_through_two_points>\n");
    return ig;
  }
  
   /**
   * equivalent to the command line_through_two_points
   */
  public static I2G line_through_two_points(String l, String p1, String p2)
  {
    I2G ig = new I2G();

    // The all-String line overload writes the fixed coordinates 0,0 and 1,1, whatever the points'
    // actual positions.
    ig.setElement(I2G.line(l, p1, p2).getElement());
    ig.setConstraint("\t\t<line_through_two_points>\n"
      + "\t\t\t<line out=\"true\">" + l + "</line>\n"
      + "\t\t\t<point>" + p1 + "</point>\n"
      + "\t\t\t<point>" + p2 + "</point>\n"
      + "\t\t</line_through_two_points>\n");
    return ig;
  }

  /**
   * equivalent to the command line_through_two_points
   */
   public static I2G line_through_two_points(Object l, Object p1, Object p2)
  {
    // When l is a Line, both points must be Point objects to reach the form that writes real
    // coordinates; if either is a name, every argument is reduced to a name and the fixed
    // coordinates are used. For example (line, pointA, "B") takes the name path.
    if (l instanceof Line) {
      if (p1 instanceof Point && p2 instanceof Point)
        return I2G.line_through_two_points((Line) l, (Point) p1, (Point) p2);
      return I2G.line_through_two_points(((Line) l).getName(),
        ((p1 instanceof Point) ? ((Point)p1).getName() : (String)p1),
        ((p2 instanceof Point) ? ((Point)p2).getName() : (String)p2));
    } else {
      // Here l is cast to String, so a value that is neither a Line nor a String throws
      // ClassCastException.
      return I2G.line_through_two_points((String)l,
        ((p1 instanceof Point) ? ((Point)p1).getName() : (String)p1),
        ((p2 instanceof Point) ? ((Point)p2).getName() : (String)p2));
    }
      
  }
  
  /**
   * equivalent to the command line_segment_by_points
   */
  public static I2G line_segment_by_points(String l, Point p1, Point p2)
  {
    I2G ig = new I2G();

    // The element is built like the one for line_through_two_points; only the constraint tag
    // differs, marking the result as a segment between p1 and p2.
    ig.setElement(I2G.line(l, p1, p2).getElement());
    ig.setConstraint("\t\t<line_segment_by_points>\n"
      + "\t\t\t<line out=\"true\">" + l + "</line>\n"
      + "\t\t\t<point>" + p1.getName() + "</point>\n"
      + "\t\t\t<point>" + p2.getName() + "</point>\n"
      + "\t\t</line_segment_by_points>\n");
    return ig;
  }
  
  /**
   * Delegates with the line's name; the Point objects still supply the coordinates of the line
   * element.
   */
  public static I2G line_segment_by_points(Line l, Point p1, Point p2)
  {
    return I2G.line_segment_by_points(l.getName(),p1,p2);
  }
  
  /* =================== */
  /* ===== Kreis  ====== */
  /* =================== */
  
  /**
   * standard element for a circle
   */
  public static I2G circle(Circle c)
  {
    I2G ig = new I2G();

    // Every circle starts with the same fixed nine-value matrix; none of the values depend on the
    // argument, only the id does.
    ig.setElement("\t\t<circle id=\"" + c.getName() + "\">\n" + "\t\t\t<matrix>\n"
      + "\t\t\t\t<double>1</double>\n" + "\t\t\t\t<double>0</double>\n"
      + "\t\t\t\t<double>4</double>\n" + "\t\t\t\t<double>0</double>\n"
      + "\t\t\t\t<double>1</double>\n" + "\t\t\t\t<double>0</double>\n"
      + "\t\t\t\t<double>4</double>\n" + "\t\t\t\t<double>0</double>\n"
      + "\t\t\t\t<double>-9</double>\n" + "\t\t\t</matrix>\n"
      + "\t\t</circle>\n");

    return ig;
  }
  
  /**
   * standard element for a circle
   */
  public static I2G circle(String c)
  {
    I2G ig = new I2G();

    // Same fixed matrix as circle(Circle); only the id comes from the string.
    ig.setElement("\t\t<circle id=\"" + c + "\">\n" + "\t\t\t<matrix>\n"
      + "\t\t\t\t<double>1</double>\n" + "\t\t\t\t<double>0</double>\n"
      + "\t\t\t\t<double>4</double>\n" + "\t\t\t\t<double>0</double>\n"
      + "\t\t\t\t<double>1</double>\n" + "\t\t\t\t<double>0</double>\n"
      + "\t\t\t\t<double>4</double>\n" + "\t\t\t\t<double>0</double>\n"
      + "\t\t\t\t<double>-9</double>\n" + "\t\t\t</matrix>\n"
      + "\t\t</circle>\n");

    return ig;
  }
  
  /**
   * equivalent to the command circle_by_center_and_radius
   */
  public static I2G circle_by_center_and_radius(Circle c, Point p, double rad)
  {
    I2G ig = new I2G();

    // Declares the circle with the fixed matrix; the center point is only referenced by name.
    ig.setElement(I2G.circle(c).getElement());
    // The radius goes through Java's double-to-string conversion, so a radius of 2 is written as
    // "2.0" and 0.5 as "0.5".
    ig.setConstraint("\t\t<circle_by_center_and_radius>\n"
      + "\t\t\t<circle out=\"true\">" + c.getName() + "</circle>\n"
      + "\t\t\t<point>" + p.getName() + "</point>\n"
      + "\t\t\t<double>" + rad + "</double>\n"
      + "\t\t</circle_by_center_and_radius>\n");
    return ig;
  }
  
  /**
   * equivalent to the command circle_by_center_and_point
   */
  public static I2G circle_by_center_and_point(Circle c, String p1,
    String p2)
  {
    I2G ig = new I2G();

    ig.setElement(I2G.circle(c).getElement());
    // The two points are written as inputs in argument order, so swapping p1 and p2 changes which
    // one the constraint lists first.
    ig.setConstraint("\t\t<circle_by_center_and_point>\n"
      + "\t\t\t<circle out=\"true\">" + c.getName() + "</circle>\n"
      + "\t\t\t<point>" + p1 + "</point>\n"
      + "\t\t\t<point>" + p2 + "</point>\n"
      + "\t\t</circle_by_center_and_point>\n");
    return ig;
  }
  
  /**
   * equivalent to the command circle_by_center_and_point
   */
  public static I2G circle_by_center_and_point(String c, String p1,
    String p2)
  {
    I2G ig = new I2G();

    ig.setElement(I2G.circle(c).getElement());
    ig.setConstraint("\t\t<circle_by_center_and_point>\n"
      + "\t\t\t<circle out=\"true\">" + c + "</circle>\n"
      + "\t\t\t<point>" + p1 + "</point>\n"
      + "\t\t\t<point>" + p2 + "</point>\n"
      + "\t\t</circle_by_center_and_point>\n");
    return ig;
  }
  
  /**
   * equivalent to the command circle_by_center_and_point
   */
  public static I2G circle_by_center_and_point(Object c, Object p1,
    Object p2)
  {
    // Only c selects the overload, and both branches produce the same text because circle(Circle)
    // and circle(String) write the same matrix; point arguments are reduced to names, other types
    // throw ClassCastException.
    if (c instanceof Circle) {
      return I2G.circle_by_center_and_point((Circle)c,
        ((p1 instanceof Point)  ? ((Point)p1).getName()  : (String)p1) ,
        ((p2 instanceof Point)  ? ((Point)p2).getName()  : (String)p2) );
    } else {
      return I2G.circle_by_center_and_point((String)c,
        ((p1 instanceof Point)  ? ((Point)p1).getName()  : (String)p1) ,
        ((p2 instanceof Point)  ? ((Point)p2).getName()  : (String)p2) );
    }
  }

  /* =================== */
  /* ==== Strecke    === */
  /* =================== */

  /**
   * equivalent to midpoint_of_two_points
   */
  public static I2G midpoint_of_two_points(String p1, String p2, String p3)
  {
    I2G ig = new I2G();

    // p1 is the output midpoint, declared at zero coordinates; p2 and p3 are the two input points.
    ig.setElement(I2G.point(p1).getElement());
    ig.setConstraint("\t\t<midpoint_of_two_points>\n"
      + "\t\t\t<point out=\"true\">" + p1 + "</point>\n"
      + "\t\t\t<point>" + p2 + "</point>\n"
      + "\t\t\t<point>" + p3 + "</point>\n"
      + "\t\t</midpoint_of_two_points>\n");
    return ig;
  }
  
  /**
   * equivalent to midpoint_of_two_points
   */
  public static I2G midpoint_of_two_points(Point p1, String p2, String p3)
  {
    I2G ig = new I2G();

    // The Point form declares the midpoint with its current user coordinates instead of zeros.
    ig.setElement(I2G.point(p1).getElement());
    ig.setConstraint("\t\t<midpoint_of_two_points>\n"
      + "\t\t\t<point out=\"true\">" + p1.getName() + "</point>\n"
      + "\t\t\t<point>" + p2 + "</point>\n"
      + "\t\t\t<point>" + p3 + "</point>\n"
      + "\t\t</midpoint_of_two_points>\n");
    return ig;
  }
  
  /**
   * equivalent to midpoint_of_two_points
   */
  public static I2G midpoint_of_two_points(Object p1, Object p2, Object p3)
  {
    // Only p1 selects the overload; p2 and p3 may be Point objects or names, and any other type
    // throws ClassCastException at the String cast.
    if (p1 instanceof Point) {
      return I2G.midpoint_of_two_points((Point)p1,
        ((p2 instanceof Point)  ? ((Point)p2).getName()  : (String)p2) ,
        ((p3 instanceof Point)  ? ((Point)p3).getName()  : (String)p3) );
    } else {
      return I2G.midpoint_of_two_points((String)p1,
        ((p2 instanceof Point)  ? ((Point)p2).getName()  : (String)p2) ,
        ((p3 instanceof Point)  ? ((Point)p3).getName()  : (String)p3) );
    }
  }

  /**
   * equivalent to midpoint_of_line_segment
   */
  public static I2G midpoint_of_line_segment(String p1, String l)
  {
    I2G ig = new I2G();

    ig.setElement(I2G.point(p1).getElement());
    // The midpoint is the output and the segment is referenced by its line name only.
    ig.setConstraint("\t\t<midpoint_of_line_segment>\n"
      + "\t\t\t<point out=\"true\">" + p1 + "</point>\n" + "\t\t\t<line>" + l
      + "</line>\n" + "\t\t</midpoint_of_line_segment>\n");
    return ig;
  }
  
  /**
   * equivalent to midpoint_of_line_segment
   */
  public static I2G midpoint_of_line_segment(Point p1, Line l)
  {
    I2G ig = new I2G();

    ig.setElement(I2G.point(p1).getElement());
    // Same constraint as the String form; the names come from p1 and l.
    ig.setConstraint("\t\t<midpoint_of_line_segment>\n"
      + "\t\t\t<point out=\"true\">" + p1.getName() + "</point>\n" + "\t\t\t<line>" + l.getName()
      + "</line>\n" + "\t\t</midpoint_of_line_segment>\n");
    return ig;
  }


  /* =================== */
  /* === Senkrechte ==== */
  /* =================== */

  /**
   * equivalent to line_perpendicular_to_line_through_point
   */
  public static I2G line_perpendicular_to_line_through_point(String l1,
    String l2, String p)
  {
    I2G ig = new I2G();

    // The new line gets the fixed homogeneous coordinates from line(String); l2 and p are only
    // referenced by name.
    ig.setElement(I2G.line(l1).getElement());
    ig.setConstraint("\t\t<line_perpendicular_to_line_through_point>\n"
      + "\t\t\t<line out=\"true\">" + l1 + "</line>\n" + "\t\t\t<line>" + l2
      + "</line>\n" + "\t\t\t<point>" + p + "</point>\n"
      + "\t\t</line_perpendicular_to_line_through_point>\n");
    return ig;
  }

  /**
   * equivalent to line_perpendicular_to_line_through_point
   */
  public static I2G line_perpendicular_to_line_through_point(Object l1,
    Object l2, Object p)
  {
    // Unlike the other Object forms, these start empty and stay empty for a value that is neither
    // a String nor an Element, so such an argument, or null, is written as an empty name instead
    // of throwing.
    String l_1 = "";
    String l_2 = "";
    String pkt = "";

    // A String is used as the name directly; an Element gives its name through getName.
    if (l1 instanceof String)
      l_1 = (String)l1;
    else if (l1 instanceof Element)
      l_1 = ((Element)l1).getName();

    // Each argument is resolved on its own, so resolving p before l2 has no effect on the result.
    if (p instanceof String)
      pkt = (String)p;
    else if (p instanceof Element)
      pkt = ((Element)p).getName();

    if (l2 instanceof String)
      l_2 = (String)l2;
    else if (l2 instanceof Element)
      l_2 = ((Element)l2).getName();

    // Passed in the order new line, reference line, point, matching the String overload's
    // parameters.
    return I2G.line_perpendicular_to_line_through_point(l_1, l_2, pkt);
  }

  /* ============== */
  /* == Parallel == */
  /* ============== */

  /**
   * equivalent to line_parallel_to_line_through_point
   */
  public static I2G line_parallel_to_line_through_point(String l1, String l2,
    String p)
  {
    I2G ig = new I2G();

    // Mirrors the perpendicular case: the new line is declared with the fixed homogeneous
    // coordinates, and l2 and p are referenced by name.
    ig.setElement(I2G.line(l1).getElement());
    ig.setConstraint("\t\t<line_parallel_to_line_through_point>\n"
      + "\t\t\t<line out=\"true\">" + l1 + "</line>\n" + "\t\t\t<line>" + l2
      + "</line>\n" + "\t\t\t<point>" + p + "</point>\n"
      + "\t\t</line_parallel_to_line_through_point>\n");
    return ig;
  }

  /**
   * equivalent to line_parallel_to_line_through_point
   */
  public static I2G line_parallel_to_line_through_point(Object l1, Object l2,
    Object p)
  {
    // Names are resolved as in the perpendicular form: a String as is, an Element by getName, and
    // anything else or null as an empty name.
    String l_1 = "";
    String l_2 = "";
    String pkt = "";

    if (l1 instanceof String)
      l_1 = (String)l1;
    else if (l1 instanceof Element)
      l_1 = ((Element)l1).getName();

    if (p instanceof String)
      pkt = (String)p;
    else if (p instanceof Element)
      pkt = ((Element)p).getName();

    if (l2 instanceof String)
      l_2 = (String)l2;
    else if (l2 instanceof Element)
      l_2 = ((Element)l2).getName();

    return I2G.line_parallel_to_line_through_point(l_1, l_2, pkt);
  }

  /* =================== */
  /* === Winkelhalb. === */
  /* =================== */
  /**
   * equivalent to line_angular_bisector_of_three_points
   */
  public static I2G line_angular_bisector_of_three_points(Line l, String p1,
    String p2, String p3)
  {
    I2G ig = new I2G();

    // The bisector line is declared with the fixed homogeneous coordinates through line(Line).
    ig.setElement(I2G.line(l).getElement());
    // The three points are written in argument order p1, p2, p3 without labels, so their position
    // alone tells them apart.
    ig.setConstraint("\t\t<line_angular_bisector_of_three_points>\n"
      + "\t\t\t<line out=\"true\">" + l.getName() + "</line>\n"
      + "\t\t\t<point>" + p1 + "</point>\n" + "\t\t\t<point>" + p2
      + "</point>\n" + "\t\t\t<point>" + p3 + "</point>\n"
      + "\t\t</line_angular_bisector_of_three_points>\n");
    return ig;
  }
  
  /**
   * equivalent to line_angular_bisector_of_three_points
   */
  public static I2G line_angular_bisector_of_three_points(String l, String p1,
    String p2, String p3)
  {
    I2G ig = new I2G();

    ig.setElement(I2G.line(l).getElement());
    ig.setConstraint("\t\t<line_angular_bisector_of_three_points>\n"
      + "\t\t\t<line out=\"true\">" + l + "</line>\n"
      + "\t\t\t<point>" + p1 + "</point>\n" + "\t\t\t<point>" + p2
      + "</point>\n" + "\t\t\t<point>" + p3 + "</point>\n"
      + "\t\t</line_angular_bisector_of_three_points>\n");
    return ig;
  }
  
   /**
   * equivalent to line_angular_bisector_of_three_points
   */
  public static I2G line_angular_bisector_of_three_points(Object l, Object p1,
    Object p2, Object p3)
  {
    // Only l selects the overload; each point may be a Point or its name. Both branches write the
    // same element, since line(Line) delegates to line(String) by name.
    if (l instanceof Line) {
    return I2G.line_angular_bisector_of_three_points( (Line)l,
      (p1 instanceof Point)  ? ((Point)p1).getName() : (String)p1,
      (p2 instanceof Point)  ? ((Point)p2).getName() : (String)p2,
      (p3 instanceof Point)  ? ((Point)p3).getName() : (String)p3 );
    } else {
      return I2G.line_angular_bisector_of_three_points((String)l,
        (p1 instanceof Point)  ? ((Point)p1).getName() : (String)p1,
        (p2 instanceof Point)  ? ((Point)p2).getName() : (String)p2,
        (p3 instanceof Point)  ? ((Point)p3).getName() : (String)p3 );
    }
}


/* =================== */
/* === 3 Punkte Kreis  === */
/* =================== */
	/**
	 * equivalent to circle_by_three_points
	 */
	public static I2G circle_by_three_points(Circle c, Point p1, Point p2, Point p3) {
		I2G ig = new I2G();
		
		// The circle gets the fixed matrix; the three points are referenced by name only and are
		// not declared here.
		ig.setElement(I2G.circle(c).getElement());
		// The circle is the output, followed by the three points as inputs in argument order.
		ig.setConstraint(
		"\t\t<circle_by_three_points>\n" +
		"\t\t\t<circle out=\"true\">" + c.getName() + "</circle>\n" +
		"\t\t\t<point>" + p1.getName() + "</point>\n" +
		"\t\t\t<point>" + p2.getName() + "</point>\n" +
		"\t\t\t<point>" + p3.getName() + "</point>\n" +
		"\t\t</circle_by_three_points>\n");
		return ig;
	}
	
	// --------------------------------------------------
  /* utitlities */
  
	public String getElement() {
    // Returns the element text gathered so far, which is empty if nothing has set or appended it.
    return this.element;
  }
	
	public void setElement(String s) {
		// Replaces all element text, including anything appended before.
		this.element = s;
	}
	
	public void addElement(String s) {
		// Appends with no separator; the factory fragments already end in a newline, so joined
		// fragments keep one tag per line.
		this.element += s;
	}
	
  public String getConstraint() {
    // Returns the constraint text gathered so far, empty for plain element factories and the
    // locus-free cases that never set it.
    return constraint;
  }
	
	public void setConstraint(String s) {
		// Replaces all constraint text, including anything appended before.
		this.constraint = s;
	}
	
	public void addConstraint(String s) {
		// Appends with no separator, relying on each fragment ending in a newline.
		this.constraint += s;
	}
	
	public void add(I2G i2g) {
		// Appends the other object's element text and then its constraint text to this one,
		// leaving the other object unchanged; a.add(b) then a.add(c) puts b's text before c's in
		// each part. The two parts stay in separate strings, so all declarations can be written
		// before all constraints.
		this.addElement(i2g.getElement());
		this.addConstraint(i2g.getConstraint());
	}
}
