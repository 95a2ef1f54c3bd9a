/*
 * Builds a derived geometric figure from a list of input elements, ruler-and-compass style, and
 * manages it as one board element. The mode number in type picks a fixed chain of helper Lines,
 * Circles, Intersections and Arcs, which constructNormal appends to data once at construction; a
 * few of them, or new elements built on them, go into elements as the visible outputs. calculate
 * recomputes the chain in index order whenever this composition or one of its inputs has changed.
 * The board variant moves the internal points, sliders and intersection points between user,
 * sphere and screen coordinates. parse rebuilds a saved composition through the board and restores
 * its outputs in order; writeData and writeProperties write the text it reads, and toI2G gives a
 * second description of several modes.
 */
package ralnolia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Works as a container: the element itself is drawn fully transparent, and drawing, tracing,
 * naming and searching are passed on to the output elements; the mouse listener methods are all
 * empty.
 */
class Composition extends Element implements MouseListener,MouseMotionListener
{
  /**
   * Elements the construction is built from, in the order each mode expects. Several modes reorder
   * this vector in place so that the Point comes first and the Line second. The constructor stores
   * the caller's vector itself, so that reordering is visible to whoever passed it in.
   */
  public Vector input;
  /**
   * Output elements: the entries shown, named, saved and searched. Each is an entry of data or a
   * new element built on one, and all are marked setComposition(true) at the end of
   * constructNormal. parse and writeProperties match saved output blocks to these by position.
   */
  public Vector elements;
  /**
   * BoardEvent mode constant that selects the construction case; it also picks the texts in
   * description and shortInfo and the branch in toI2G. The value -1 matches no case.
   */
  public int type;
  /**
   * Every helper element in creation order. The trailing "// n" markers in constructNormal are
   * these indices, and later steps fetch earlier results with get(n), so inserting or removing an
   * entry shifts every later reference in that case.
   */
  public Vector data;    // intern Vector
  /**
   * Hidden helper point that, with xPoint, gives nLine a length of exactly one user unit.
   */
  public Point oPoint;   // intern Point (0,0)
  public Point xPoint;   // intern Point (0,1)
  /**
   * Used as the radius argument for the one-unit circles in the BISECTOR, NORMAL and PARALLEL
   * cases, so those outputs do not depend on the size of the inputs.
   */
  public Line nLine; // intern Line through oPoint and xPoint

  /**
   * Creates an empty composition: no inputs, type -1, and no construction is run. To get a working
   * figure, set input and type through the setters and call construct afterwards.
   */
  public Composition()
  {
    initComposition();
    input = new Vector();
    type = -1;
  }
  /**
   * loadID is passed to Element as the load id and also becomes the mode type. construct runs at
   * once, so input must already hold the element kinds and count that mode reads, for example
   * three Points for CIRCUMCIRCLE or a Point and a Line in either order for NORMAL.
   */
  public Composition(String name, int id, int loadID, Vector input)
  {
    super(name,id,loadID);
    initComposition();
    this.input = input;
    this.type = loadID;
    construct();
  }
  /**
   * Order matters: each data entry is built only on inputs and lower-indexed entries, so
   * recalculating by rising index updates a helper before anything that uses it. Nothing is
   * recomputed when neither this composition nor any input has changed.
   */
  public void calculate(boolean lastStep)
  {
      // Sets this composition's changed flag and copies it to every output, so the isChanged test
      // below covers the inputs as well.
      calculateChanged(lastStep);
      if(isChanged())
      {
          for (int i=0; i<data.size(); i++)
          {
              ((Element)data.get(i)).calculate(false);
          }
      }
  }
  /**
   * Unlike the other calculate, this one does not recompute the helpers geometrically. For a
   * changed composition it refreshes coordinate forms only: the two internal points, every Slider,
   * and both points of every Intersection in data.
   */
  public void calculate(JBoardPane board, boolean lastStep)
  {
      calculateChanged(lastStep);
      if(isChanged())
      {
          // The internal unit points are hidden, but the sphere and screen forms still have to
          // follow their user coordinates.
          board.user2screen(xPoint);
          xPoint.user2sphere();
          board.user2screen(oPoint);
          oPoint.user2sphere();
          // calculate all slider
          for(int i=0; i<data.size(); i++)
          {
              if(data.get(i) instanceof Slider)
              {
                  // Slider order is setUser, then user-to-sphere, then user-to-screen, so the
                  // sphere and screen forms are derived from the freshly set user position.
                  Slider slider = (Slider)data.get(i);
                  slider.setUser();
                  slider.user2sphere();
                  board.user2screen(slider);
              }
              if(data.get(i) instanceof Intersection)
              {
                  // calculate both intersectionpoints
                  for(int j=0; j<2; j++)
                  {
                      // Type 0 = Input Line, Output Line
                      Point intersection = ((Intersection)data.get(i)).getIntersection()[j];
                      // Intersections whose getType() is 0 take their user coordinates from their
                      // sphere coordinates, and all others the reverse. In both cases the screen
                      // position is then taken from the user coordinates. In constructNormal the
                      // last constructor argument of every intersection is 0, while the argument
                      // before it is 0 for two Lines, 1 for a Line and a Circle and 2 for two
                      // Circles.
                      if(((Intersection)data.get(i)).getType()==0)
                      {
                          intersection.sphere2user();
                      }
                      else
                      {
                          intersection.user2sphere();
                      }
                      board.user2screen(intersection);
                  }
              }
          }
      }
  }

  /**
   * The single entry point the full constructor uses. Calling it again appends a second chain to
   * data and elements, because neither vector is cleared first.
   */
  public void construct()
  {
    constructNormal();
  }

  /**
   * Appends the chain for the current type. Each case casts inputs straight to the kinds it needs,
   * so a wrong kind or too few inputs ends in a ClassCastException or an index error. An unknown
   * type adds nothing, and only the final marking loop runs.
   */
  public void constructNormal()
  {
    switch(type)
    {
        // Arrow
        case BoardEvent.MODE_COMPOSITION_ARROW_PARALLEL:
            // Puts the Point in front. Trace for input [L, P]: inserting P at 0 gives [P, L, P],
            // and removing index 2 leaves [P, L]. For input [P, L] nothing changes.
            if(this.input.get(0) instanceof Line)
            {
              this.input.insertElementAt(this.input.get(1),0);
              this.input.removeElementAt(2);
            }
            // The construction runs only when the given line is a non-editable Arrow. Otherwise
            // this case adds no helpers and no outputs, so elements stays empty.
            if(!(((Line)this.input.get(1)).isEditable()))
            {
                if(this.input.get(1) instanceof Arrow)
                {
                  // Basic steps
                  this.data.addElement(new Line("", 0, (Point)this.input.get(0), ((Line)this.input.get(1)).getA(), 0)); // 0
                  this.data.addElement(new Line("", 0, (Point)this.input.get(0), ((Line)this.input.get(1)).getB(), 0)); // 1
                  this.data.addElement(new Circle("",0,(Point)this.input.get(0),(Line)this.data.get(0),(Line)this.data.get(1),0)); // 2
                  this.data.addElement(new Intersection("",0,(Line)this.input.get(1),(Circle)this.data.get(2),1,0)); // 3
                  this.data.addElement(new Circle("",0,((Intersection)this.data.get(3)).getA(),((Intersection)this.data.get(3)).getB(),0)); // 4
                  this.data.addElement(new Circle("",0,((Intersection)this.data.get(3)).getB(),((Intersection)this.data.get(3)).getA(),0)); // 5
                  this.data.addElement(new Intersection("",0,(Circle)this.data.get(4),(Circle)this.data.get(5),2,0)); // 6
                  this.data.addElement(new Line("",0,((Intersection)this.data.get(6)).getA(),((Intersection)this.data.get(6)).getB(),0)); // 7

                  // Circle of p1 and El1
                  this.data.addElement(new Circle("",0,(Point)this.input.get(0),(Line)this.input.get(1),0)); // 8
                  this.data.addElement(new Intersection("",0,(Line)this.data.get(7),(Circle)this.data.get(8),1,0)); // 9
                  this.data.addElement(new Circle("",0,((Intersection)this.data.get(9)).getA(),((Intersection)this.data.get(9)).getB(),0)); // 10
                  this.data.addElement(new Circle("",0,((Intersection)this.data.get(9)).getB(),((Intersection)this.data.get(9)).getA(),0)); // 11
                  this.data.addElement(new Intersection("",0,(Circle)this.data.get(10),(Circle)this.data.get(11),2,0)); // 12
                  this.data.addElement(new Line("",0,((Intersection)this.data.get(12)).getA(),((Intersection)this.data.get(12)).getB(),0)); // 13
                  // Intersection
                  this.data.addElement(new Intersection("",0,(Line)this.data.get(13),(Circle)this.data.get(8),1,0)); // 14
                  // Parallel-Arrow
                  this.elements.addElement(new Arrow("",0,(Point)this.input.get(0),((Intersection)this.data.get(14)).getB(),0));
                  // Intersection as output element
                  this.elements.addElement(((Intersection)this.data.get(14)).getB());
                }
            }
            break;

        // Bisector
        case BoardEvent.MODE_COMPOSITION_BISECTOR:
            /*
             *      A            g
             *     /\            /\
             *    /  \          /  \
             *   /    \        /    \
             *  /      \  -->  /    f|h
             * /        \      /      \
             *B          C    B     C
             */
            // Circle for Angel
            this.data.addElement(new Circle("",0,(Point)this.input.get(1),(Point)this.input.get(0),0)); // 0
            // Line for Angel
            this.data.addElement(new Line("",0,(Point)this.input.get(1),(Point)this.input.get(2),0)); // 1
            //Interception for Angel
            this.data.addElement(new Intersection("",0,(Line)this.data.get(1),(Circle)this.data.get(0),1,0)); // 2
            // Line for half-Angel
            this.data.addElement(new Line("",0,(Point)this.input.get(0),((Intersection)this.data.get(2)).getA(),0)); // 3
            // 1. Helpcircle
            this.data.addElement(new Circle("",0,(Point)this.input.get(0),(Line)this.data.get(3),0)); // 4
            // 2. Helpcircle
            this.data.addElement(new Circle("",0,((Intersection)this.data.get(2)).getA(),(Line)this.data.get(3),0)); // 5
            // Interception 1. and 2. Helpcircle
            this.data.addElement(new Intersection("",0,(Circle)this.data.get(4),(Circle)this.data.get(5),2,0)); // 6
            // Normal through p0
            this.data.addElement(new Line("",0,((Intersection)this.data.get(6)).getA(),((Intersection)this.data.get(6)).getB(),0)); // 7
            // Intersection with the circle for Angel
            this.data.addElement(new Intersection("",0,(Line)this.data.get(7),(Circle)this.data.get(0),1,0)); // 8

            // 3. Helpcircle
            this.data.addElement(new Line("",0,(Point)this.input.get(1),((Intersection)this.data.get(8)).getB(),0)); // 9
            // Circle 10 has the one-unit nLine as its radius, so the output segment from the
            // vertex has length one whatever the triangle's size.
            this.data.addElement(new Circle("",0,(Point)this.input.get(1),this.nLine,0)); // 10
            // Intersection
            this.data.addElement(new Intersection("",0,(Line)this.data.get(9),(Circle)this.data.get(10),1,0)); // 11

            // New Line Output
            this.elements.addElement(new Line("",0,(Point)this.input.get(1),((Intersection)this.data.get(11)).getA(),0));
            ((Line)this.elements.lastElement()).setLast(true);
            ((Line)this.elements.lastElement()).setEditable(false);
            break;

        // Circumcircle
        case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE:
           /*
            *     A          A
            *    /\         /.\
            *   /  \       /   \
            *  /    \  -->/  .  \
            * /      \   /       \
            *B        C B---------C
            */

           // Circles A->C, A->B, B->A, C->A
           this.data.addElement(new Circle("",0,(Point)this.input.get(0),(Point)this.input.get(1),0)); // 0
           this.data.addElement(new Circle("",0,(Point)this.input.get(1),(Point)this.input.get(0),0)); // 1
           this.data.addElement(new Circle("",0,(Point)this.input.get(0),(Point)this.input.get(2),0)); // 2
           this.data.addElement(new Circle("",0,(Point)this.input.get(2),(Point)this.input.get(0),0)); // 3
           // Interceptions
           this.data.addElement(new Intersection("",0,(Circle)this.data.get(0),(Circle)this.data.get(1),2,0)); // 4
           this.data.addElement(new Intersection("",0,(Circle)this.data.get(2),(Circle)this.data.get(3),2,0)); // 5
           // Lines through the interception
           this.data.addElement(new Line("",0,((Intersection)this.data.get(4)).getA(),((Intersection)this.data.get(4)).getB(),0)); // 6
           this.data.addElement(new Line("",0,((Intersection)this.data.get(5)).getA(),((Intersection)this.data.get(5)).getB(),0)); // 7
           // Interception
           this.data.addElement(new Intersection("",0,(Line)this.data.get(6),(Line)this.data.get(7),0,0)); // 8
           // Circle via the interception point and the 1 angle
           this.data.addElement(new Circle("",0,((Intersection)this.data.get(8)).getA(),(Point)this.input.get(0),0)); // 9

           // Two outputs: the centre point at index 0, then the circle around it through input 0
           // at index 1. toI2G reads them in the same order.
           this.elements.addElement(((Intersection)this.data.get(8)).getA());
           this.elements.addElement(this.data.get(9));
           break;

        // Centered Circumcircle
        case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE_CENTER:
          /*
           *    A          A
           *   /\         /.\
           *  /  \       /   \
           * /    \  -->/  .  \
           *B      C   B-------C
           */
          // Circles A->C, A->B, B->A, C->A
          this.data.addElement(new Circle("",0,(Point)this.input.get(0),(Point)this.input.get(1),0)); // 0
          this.data.addElement(new Circle("",0,(Point)this.input.get(1),(Point)this.input.get(0),0)); // 1
          this.data.addElement(new Circle("",0,(Point)this.input.get(0),(Point)this.input.get(2),0)); // 2
          this.data.addElement(new Circle("",0,(Point)this.input.get(2),(Point)this.input.get(0),0)); // 3
          // Interceptions
          this.data.addElement(new Intersection("",0,(Circle)this.data.get(0),(Circle)this.data.get(1),2,0)); // 4
          this.data.addElement(new Intersection("",0,(Circle)this.data.get(2),(Circle)this.data.get(3),2,0)); // 5
          // Lines through the interception
          this.data.addElement(new Line("",0,((Intersection)this.data.get(4)).getA(),((Intersection)this.data.get(4)).getB(),0)); // 6
          this.data.addElement(new Line("",0,((Intersection)this.data.get(5)).getA(),((Intersection)this.data.get(5)).getB(),0)); // 7
          // Interception
          this.data.addElement(new Intersection("",0,(Line)this.data.get(6),(Line)this.data.get(7),0,0)); // 8

          // Same chain as CIRCUMCIRCLE without the circle, so the centre point is the only output.
          this.elements.addElement(((Intersection)this.data.get(8)).getA());
          break;

        // Midpoint
        case BoardEvent.MODE_COMPOSITION_MIDPOINT:
          // Two-point form: the point where the perpendicular bisector (4) crosses line A-B (0) is
          // the midpoint. Any other input is treated as a Line in the else branch.
          if((this.input.get(0) instanceof Point) && (this.input.get(1) instanceof Point))
          {
            // Line through A and B
            this.data.addElement(new Line("",0,(Point)this.input.get(0),(Point)this.input.get(1),0)); // 0
            // Circles at A and B
            this.data.addElement(new Circle("",0,((Line)this.data.get(0)).A,((Line)this.data.get(0)).B,0)); // 1
            this.data.addElement(new Circle("",0,((Line)this.data.get(0)).B,((Line)this.data.get(0)).A,0)); // 2
            // Intersection Circles
            this.data.addElement(new Intersection("",0,(Circle)this.data.get(1),(Circle)this.data.get(2),2,0)); // 3

            // Line through the intersection
            this.data.addElement(new Line("",0,((Intersection)this.data.get(3)).getA(),((Intersection)this.data.get(3)).getB(),0)); // 4
            // Intersection with the line through A and B
            this.data.addElement(new Intersection("",0,(Line)this.data.get(0),(Line)this.data.get(4),0,0)); // 5

            this.elements.addElement(((Intersection)this.data.get(5)).getA());
          }
          else
          {
              // Line form: this runs only for an editable line. A non-editable line, such as an
              // output of another composition, gives no helpers and no output.
              if(((Line)this.input.get(0)).isEditable())
              {
                /*
                 *  A             C
                 *  \             \
                 *   \             \
                 *    C       -->   \a
                 *     \             \
                 *      \             \
                 *       B             B
                 */
                // Circles at A and B
                this.data.addElement(new Circle("",0,((Line)this.input.get(0)).A,((Line)this.input.get(0)).B,0)); // 0
                this.data.addElement(new Circle("",0,((Line)this.input.get(0)).B,((Line)this.input.get(0)).A,0)); // 1
                this.data.addElement(new Intersection("",0,(Circle)this.data.get(0),(Circle)this.data.get(1),2,0)); // 2

                // Line through the intersection
                this.data.addElement(new Line("",0,((Intersection)this.data.get(2)).getA(),((Intersection)this.data.get(2)).getB(),0)); // 3
                // Intersection with input line
                this.data.addElement(new Intersection("",0,(Line)this.input.get(0),(Line)this.data.get(3),0,0)); // 4

                this.elements.addElement(((Intersection)this.data.get(4)).getA());
              }
          }
          break;

        // Mirror Line
        case BoardEvent.MODE_COMPOSITION_MIRROR_LINE:
            // Same reordering as in the arrow case: after it, input 0 is the Point and input 1 is
            // the Line.
            if(this.input.get(0) instanceof Line)
            {
              this.input.insertElementAt(this.input.get(1),0);
              this.input.removeElementAt(2);
            }
            // Lines from the point to both ends of the line
            this.data.addElement(new Line("",0,(Point)this.input.get(0),((Line)this.input.get(1)).getA(),0)); // 0
            this.data.addElement(new Line("",0,(Point)this.input.get(0),((Line)this.input.get(1)).getB(),0)); // 1
            // Helpcircle around the point
            this.data.addElement(new Circle("",0,(Point)this.input.get(0),(Line)this.data.get(0),(Line)this.data.get(1),0)); // 2
            // Intersection with the input line
            this.data.addElement(new Intersection("",0,(Line)this.input.get(1),(Circle)this.data.get(2),1,0)); // 3
            // Circles through both intersection points
            this.data.addElement(new Circle("",0,((Intersection)this.data.get(3)).getA(),((Intersection)this.data.get(3)).getB(),0)); // 4
            this.data.addElement(new Circle("",0,((Intersection)this.data.get(3)).getB(),((Intersection)this.data.get(3)).getA(),0)); // 5
            this.data.addElement(new Intersection("",0,(Circle)this.data.get(4),(Circle)this.data.get(5),2,0)); // 6
            // Line through the intersection of the circles
            this.data.addElement(new Line("",0,((Intersection)this.data.get(6)).getA(),((Intersection)this.data.get(6)).getB(),0)); // 7
            this.data.addElement(new Line("",0,(Point)this.input.get(0),((Intersection)this.data.get(6)).getB(),0)); // 8
            this.data.addElement(new Circle("",0,((Intersection)this.data.get(6)).getA(),(Line)this.data.get(8),0)); // 9
            this.data.addElement(new Intersection("",0,(Line)this.data.get(8),(Circle)this.data.get(9),1,0)); // 10

            this.elements.addElement(((Intersection)this.data.get(10)).getA());
          break;

          // Mirror Point
          case BoardEvent.MODE_COMPOSITION_MIRROR_POINT:
              // Line through A and the center
              this.data.addElement(new Line("", 0, (Point)this.input.get(0), (Point)this.input.get(1), 0)); // 0
              // Circle around A through the center
              this.data.addElement(new Circle("",0, (Point)this.input.get(0), (Point)this.input.get(1), 0)); // 1
              // Intersection of the line and the circle
              this.data.addElement(new Intersection("",0, (Line)this.data.get(0), (Circle)this.data.get(1), 1, 0)); // 2

              // The only output is point B of intersection 2. Point A is the other crossing of the
              // same line and circle.
              this.elements.addElement(((Intersection)this.data.get(2)).getB());
          break;

      // Normal
      case BoardEvent.MODE_COMPOSITION_NORMAL:
        // Same Point-first reordering as the other point-and-line modes. parse may also build a
        // NORMAL composition from a replacement line, in the compatibility branch.
        if (this.input.get(0) instanceof Line)
        {
          this.input.insertElementAt(this.input.get(1), 0);
          this.input.removeElementAt(2);
        }
        // Linie l3 durch P1 & P2
        this.data.addElement(new Line("", 0, (Point)input.get(0), ((Line)input.get(1)).getA(), 0)); // 0
        this.data.addElement(new Line("", 0, (Point)input.get(0), ((Line)input.get(1)).getB(), 0)); // 1
        // Kreis mit 2 Schnittpunkten durch l3
        this.data.addElement(new Circle("", 0, (Point)input.get(0), (Line)this.data.get(0), (Line)this.data.get(1), 0)); // 2
        // Schnittpunkt mit l5 und The circle
        this.data.addElement(new Intersection("", 0, (Line)input.get(1), (Circle)this.data.get(2), 1, 0)); // 3
        // Kreis durch die 2 Schnittpunkte
        this.data.addElement(new Circle("", 0, ((Intersection)this.data.get(3)).getA(), ((Intersection)this.data.get(3)).getB(), 0)); // 4
        this.data.addElement(new Circle("", 0, ((Intersection)this.data.get(3)).getB(), ((Intersection)this.data.get(3)).getA(), 0)); // 5
        // Schnittpunkt der 2 Kreise
        this.data.addElement(new Intersection("", 0, (Circle)this.data.get(4), (Circle)this.data.get(5), 2, 0)); // 6
        // Linie l6 durch SchnittPunkt, der beiden Kreise
        this.data.addElement(new Line("", 0, ((Intersection)this.data.get(6)).getA(), ((Intersection)this.data.get(6)).getB(), 0)); // 7
        // Kreis um P0 mit der Laenge von nLine
        this.data.addElement(new Circle("", 0, (Point)input.get(0), this.nLine, 0)); // 8
        // Schnittpunkt des Kreises mit der Linie l6
        this.data.addElement(new Intersection("", 0, (Line)this.data.get(7), (Circle)this.data.get(8), 1, 0)); // 9

        // Ausgabe
        this.elements.addElement(new Line("", 0, ((Intersection)this.data.get(9)).getA(), ((Intersection)this.data.get(9)).getB(), 0));
        ((Line)this.elements.lastElement()).setFirst(true);
        ((Line)this.elements.lastElement()).setLast(true);
        ((Line)this.elements.lastElement()).setEditable(false);
        break;

        // Line Parallel
        case BoardEvent.MODE_COMPOSITION_PARALLEL:
        // Same Point-first reordering as NORMAL; the first eight helpers are also the same as in
        // that case.
        if (this.input.get(0) instanceof Line)
        {
          this.input.insertElementAt(this.input.get(1), 0);
          this.input.removeElementAt(2);
        }
        // Linie l3 durch P1 & P2
        this.data.addElement(new Line("", 0, (Point)input.get(0), ((Line)input.get(1)).getA(), 0)); // 0
        this.data.addElement(new Line("", 0, (Point)input.get(0), ((Line)input.get(1)).getB(), 0)); // 1

        // Kreis mit 2 Schnittpunkten durch l3
        this.data.addElement(new Circle("", 0, (Point)input.get(0), (Line)this.data.get(0), (Line)this.data.get(1), 0)); // 2
        // Schnittpunkt mit l5 und The circle
        this.data.addElement(new Intersection("", 0, (Line)input.get(1), (Circle)this.data.get(2), 1, 0)); // 3
        // Kreis durch die 2 Schnittpunkte
        this.data.addElement(new Circle("", 0, ((Intersection)this.data.get(3)).getA(), ((Intersection)this.data.get(3)).getB(), 0)); // 4
        this.data.addElement(new Circle("", 0, ((Intersection)this.data.get(3)).getB(), ((Intersection)this.data.get(3)).getA(), 0)); // 5
        // Schnittpunkt der 2 Kreise
        this.data.addElement(new Intersection("", 0, (Circle)this.data.get(4), (Circle)this.data.get(5), 2, 0)); // 6
        // Linie l6 durch SchnittPunkt, der beiden Kreise
        this.data.addElement(new Line("", 0, ((Intersection)this.data.get(6)).getA(), ((Intersection)this.data.get(6)).getB(), 0)); // 7
        // Mittelpunktskreis durch P0
        this.data.addElement(new Circle("", 0, (Point)input.get(0), (Line)input.get(1), 0)); // 8
        // Schnittpunkt des Kreises mit der Linie l6
        this.data.addElement(new Intersection("", 0, (Line)this.data.get(7), (Circle)this.data.get(8), 1, 0)); // 9

        // Kreise durch die 2 Schnittpunkte
        this.data.addElement(new Circle("", 0, ((Intersection)this.data.get(9)).getA(), ((Intersection)this.data.get(9)).getB(), 0)); // 10
        this.data.addElement(new Circle("", 0, ((Intersection)this.data.get(9)).getB(), ((Intersection)this.data.get(9)).getA(), 0)); // 11
        // Schnittpunkt der 2 Kreise
        this.data.addElement(new Intersection("", 0, (Circle)this.data.get(10), (Circle)this.data.get(11), 2, 0)); // 12
        this.data.addElement(new Line("", 0, ((Intersection)this.data.get(12)).getA(), ((Intersection)this.data.get(12)).getB(), 0)); // 13
        this.data.addElement(new Intersection("", 0, (Line)this.data.get(13), (Circle)this.data.get(8), 1, 0)); // 14
        this.data.addElement(new Line("", 0, (Point)input.get(0), ((Intersection)this.data.get(14)).getB(), 0)); // 15

        // Kreis um P0 mit der Laenge von nLine
        this.data.addElement(new Circle("", 0, (Point)input.get(0), this.nLine, 0)); // 16

        this.data.addElement(new Intersection("", 0, (Line)this.data.get(15), (Circle)this.data.get(16), 1, 0)); // 17

        // Ausgabe
        this.elements.addElement(new Line("", 0, (Point)input.get(0), ((Intersection)this.data.get(17)).getA(), 0));
        ((Line)this.elements.lastElement()).setFirst(true);
        ((Line)this.elements.lastElement()).setLast(true);
        ((Line)this.elements.lastElement()).setEditable(false);
        break;

        // Parallelogram Point
        case BoardEvent.MODE_COMPOSITION_PARALLELOGRAM_POINT:
          // Helpline p0 p1
          this.data.addElement(new Line("",0,(Point)input.get(0),(Point)input.get(1),0)); // 0
          // Helpline p2 p0
          this.data.addElement(new Line("",0,(Point)input.get(2),(Point)input.get(0),0)); // 1
          // Helpline p2 p1
          this.data.addElement(new Line("",0,(Point)input.get(2),(Point)input.get(1),0)); // 2
          // Helpcircle around p2
          this.data.addElement(new Circle("",0,(Point)input.get(2),(Line)this.data.get(1),(Line)this.data.get(2),0)); // 3
          // Intersection
          this.data.addElement(new Intersection("",0,(Line)this.data.get(0),(Circle)this.data.get(3),1,0)); // 4
          // Helpcircle k2
          this.data.addElement(new Circle("",0,((Intersection)this.data.get(4)).getA(),((Intersection)this.data.get(4)).getB(),0)); // 5
          // Helpcircle k3
          this.data.addElement(new Circle("",0,((Intersection)this.data.get(4)).getB(),((Intersection)this.data.get(4)).getA(),0)); // 6
          // Intersection
          this.data.addElement(new Intersection("",0,(Circle)this.data.get(5),(Circle)this.data.get(6),2,0)); // 7
          // l4
          this.data.addElement(new Line("",0,((Intersection)this.data.get(7)).getA(),((Intersection)this.data.get(7)).getB(),0)); // 8

          // Helpcircle around p2 with the length of p0 p1
          this.data.addElement(new Circle("",0,(Point)input.get(2),(Line)this.data.get(0),0)); // 9
          // Intersection
          this.data.addElement(new Intersection("",0,(Line)this.data.get(8),(Circle)this.data.get(9),1,0)); // 10
          this.data.addElement(new Circle("",0,((Intersection)this.data.get(10)).getA(),((Intersection)this.data.get(10)).getB(),0)); // 11
          this.data.addElement(new Circle("",0,((Intersection)this.data.get(10)).getB(),((Intersection)this.data.get(10)).getA(),0)); // 12
          this.data.addElement(new Intersection("",0,(Circle)this.data.get(11),(Circle)this.data.get(12),2,0)); // 13
          this.data.addElement(new Line("",0,((Intersection)this.data.get(13)).getA(),((Intersection)this.data.get(13)).getB(),0)); // 14

          // p4
          this.data.addElement(new Intersection("",0,(Line)this.data.get(14),(Circle)this.data.get(9),1,0)); // 15
          this.elements.addElement(((Intersection)this.data.get(15)).getB());
          break;

        // Perpendicular
        case BoardEvent.MODE_COMPOSITION_PERPENDICULAR:
          // Same Point-first reordering. The steps below use lastElement(), which at that moment
          // is the entry added just before, so entries 1 to 3 still refer to 0, 1 and 2 as their
          // markers say.
          if (this.input.get(0) instanceof Line)
          {
            this.input.insertElementAt(this.input.get(1), 0);
            this.input.removeElementAt(2);
          }
          this.data.addElement(new Line("",0,(Point)input.get(0),((Line)input.get(1)).getA(),0)); // 0
          this.data.addElement(new Circle("",0,(Point)input.get(0),(Line)this.data.lastElement(),(Line)input.get(1),0)); // 1
          this.data.addElement(new Intersection("",0,(Line)input.get(1),(Circle)this.data.lastElement(),1,0)); // 2
          this.data.addElement(new Line("",0,((Intersection)this.data.lastElement()).getA(),(Point)input.get(0),0)); // 3
          this.data.addElement(new Line("",0,((Intersection)this.data.get(2)).getA(),(Point)input.get(0),0)); // 4
          this.data.addElement(new Circle("",0,((Intersection)this.data.get(2)).getA(),(Line)this.data.get(3),(Line)this.data.get(4),0)); // 5
          this.data.addElement(new Circle("",0,((Intersection)this.data.get(2)).getB(),(Line)this.data.get(3),(Line)this.data.get(4),0)); // 6
          this.data.addElement(new Intersection("",0,(Circle)this.data.get(5),(Circle)this.data.get(6),2,0)); // 7
          this.data.addElement(new Line("",0,((Intersection)this.data.get(7)).getA(),((Intersection)this.data.get(7)).getB(),0)); // 8
          // Foot of the perpendicular
          this.data.addElement(new Intersection("",0,(Line)input.get(1),(Line)this.data.get(8),0,0)); // 9
          // Two outputs in this order: the foot point, then a new segment from the point to the
          // foot. toI2G relies on index 0 being the Point and index 1 the Line.
          this.elements.addElement(((Intersection)this.data.get(9)).getA());
          this.elements.addElement(new Line("",0,(Point)input.get(0),((Intersection)this.data.get(9)).getA(),0));
          break;

        // Perpendicular Point
        case BoardEvent.MODE_COMPOSITION_PERPENDICULAR_POINT:
          // Same chain as PERPENDICULAR without the segment, so the foot point is the only output.
          if (this.input.get(0) instanceof Line)
          {
            this.input.insertElementAt(this.input.get(1), 0);
            this.input.removeElementAt(2);
          }
          this.data.addElement(new Line("",0,(Point)input.get(0),((Line)input.get(1)).getA(),0)); // 0
          this.data.addElement(new Circle("",0,(Point)input.get(0),(Line)this.data.lastElement(),(Line)input.get(1),0)); // 1
          this.data.addElement(new Intersection("",0,(Line)input.get(1),(Circle)this.data.lastElement(),1,0)); // 2
          this.data.addElement(new Line("",0,((Intersection)this.data.lastElement()).getA(),(Point)input.get(0),0)); // 3
          this.data.addElement(new Line("",0,((Intersection)this.data.get(2)).getA(),(Point)input.get(0),0)); // 4
          this.data.addElement(new Circle("",0,((Intersection)this.data.get(2)).getA(),(Line)this.data.get(3),(Line)this.data.get(4),0)); // 5
          this.data.addElement(new Circle("",0,((Intersection)this.data.get(2)).getB(),(Line)this.data.get(3),(Line)this.data.get(4),0)); // 6
          this.data.addElement(new Intersection("",0,(Circle)this.data.get(5),(Circle)this.data.get(6),2,0)); // 7
          this.data.addElement(new Line("",0,((Intersection)this.data.get(7)).getA(),((Intersection)this.data.get(7)).getB(),0)); // 8
          // Foot of the perpendicular
          this.data.addElement(new Intersection("",0,(Line)input.get(1),(Line)this.data.get(8),0,0)); // 9
          this.elements.addElement(((Intersection)this.data.get(9)).getA());
          break;

        // Circle-Sector
        case BoardEvent.MODE_COMPOSITION_SECTOR:
          // The arc is stored as entry 0 and cast to Circle below, so Arc must be a Circle. It
          // takes input 1 first, then inputs 0 and 2.
          this.data.addElement(new Arc("",0,(Point)this.input.get(1),(Point)this.input.get(0),(Point)this.input.get(2),0)); // 0

          // set opacy 0.2
          ((Circle)this.data.get(0)).setFill(new java.awt.Color(0,255,0,50));

          // Helpline p0 p2
          this.data.addElement(new Line("",0,(Point)input.get(0),(Point)input.get(2),0)); // 1
          // Intersection of the helpline and the arc
          this.data.addElement(new Intersection("",0,(Line)this.data.get(1),(Circle)this.data.get(0),1,0)); // 2

          this.data.addElement(new Line("",0,((Point)input.get(0)),(Point)input.get(1),0)); // 3
          this.data.addElement(new Line("",0,((Point)input.get(0)),((Intersection)this.data.get(2)).getA(),0)); // 4

          //output
          this.elements.addElement(this.data.get(0));
          this.elements.addElement(((Intersection)this.data.get(2)).getA());
          this.elements.addElement(this.data.get(3));
          this.elements.addElement(this.data.get(4));
          break;

    }

    // Updatedata
    for(int i=0; i<this.elements.size(); i++)
    {
        ((Element)this.elements.get(i)).setComposition(true);
    }

  }
  /**
   * Despite its name this returns the input vector, not the data field; calculateChanged relies on
   * it to look at the inputs.
   */
  public Vector data()
  {
    return this.input;
  }
  /**
   * Picks a localized text key by type and passes it through generateDesc. MIDPOINT chooses
   * variant a or b by the kind of input 0, just as constructNormal does, and any other type gets
   * the generic composition key.
   */
  public String description()
  {
    switch (getType())
    {
      // Arrow
      case BoardEvent.MODE_COMPOSITION_ARROW_PARALLEL: return generateDesc(Ralnolia.language.getString("composition_arrow_parallel_description"));
      // Bisector
      case BoardEvent.MODE_COMPOSITION_BISECTOR: return generateDesc(Ralnolia.language.getString("composition_bisector_description"));
      // Circumcircle
      case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE: return generateDesc(Ralnolia.language.getString("composition_circumcircle_description"));
      // Get circle center
      case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE_CENTER: return generateDesc(Ralnolia.language.getString("composition_circumcircle_center_description"));
      // Midpoint
      case BoardEvent.MODE_COMPOSITION_MIDPOINT:
                                     if(this.input.get(0) instanceof Point)
                                     {
                                       return generateDesc(Ralnolia.language.getString("composition_midpoint_description_a"));
                                     }
                                     else
                                     {
                                       return generateDesc(Ralnolia.language.getString("composition_midpoint_description_b"));
                                     }
      // Mirror Line
      case BoardEvent.MODE_COMPOSITION_MIRROR_LINE: return generateDesc(Ralnolia.language.getString("composition_mirror_line_description"));
      case BoardEvent.MODE_COMPOSITION_MIRROR_POINT: return generateDesc(Ralnolia.language.getString("composition_mirror_point_description"));
      // Normal
      case BoardEvent.MODE_COMPOSITION_NORMAL: return generateDesc(Ralnolia.language.getString("composition_normal_description"));
      // Parallel
      case BoardEvent.MODE_COMPOSITION_PARALLEL: return generateDesc(Ralnolia.language.getString("composition_parallel_description"));
      // read point
      case BoardEvent.MODE_COMPOSITION_PARALLELOGRAM_POINT: return generateDesc(Ralnolia.language.getString("composition_parallelogram_point_description"));
      // Perpendicular
      case BoardEvent.MODE_COMPOSITION_PERPENDICULAR: return generateDesc(Ralnolia.language.getString("composition_perpendicular_description"));
      case BoardEvent.MODE_COMPOSITION_PERPENDICULAR_POINT: return generateDesc(Ralnolia.language.getString("composition_perpendicular_point_description"));
      // Circle-Sector
      case BoardEvent.MODE_COMPOSITION_SECTOR: return generateDesc(Ralnolia.language.getString("composition_sector_description"));
      // default
      default: return generateDesc(Ralnolia.language.getString("composition_description"));
    }
  }
  /**
   * Point outputs are skipped here and so are not drawn through the composition; drawTrace below
   * does not skip them.
   */
  public void draw(java.awt.Graphics2D g2D,JBoardPane board)
  {
    for(int i=0; i<this.elements.size(); i++)
    {
        if(!(this.elements.get(i) instanceof Point))
        {
            ((Element)this.elements.get(i)).draw(g2D,board);
        }
    }
  }
  /**
   * Every output gets a trace call, Point outputs included, in output order.
   */
  public void drawTrace(java.awt.Graphics2D g2D, JBoardPane board)
  {
    for(int i=0; i<this.elements.size(); i++)
    {
      ((Element)this.elements.get(i)).drawTrace(g2D,board);
    }
  }
  public Vector getData()
  {
    return data;
  }
  public Vector getElements()
  {
    return elements;
  }
  public Vector getInput()
  {
    return this.input;
  }
  /**
   * Reads ID as a decimal index into the input list. When it cannot be parsed, for example "a" or
   * null, the index stays 0 and the first input is returned. An index outside the list makes
   * Vector.get throw; for example "2" with two inputs fails.
   */
  public Element getInputElement(String ID)
  {
    int id=0;
    try
    {
     id=new Integer(ID).intValue();
    }
    catch(Exception exc){}
    return (Element)this.input.get(id);
  }
  /**
   * Same lookup as getInputElement, but over the outputs. With ID "1" in CIRCUMCIRCLE mode it
   * returns the circle, and with an unparsable ID it returns the centre point.
   */
  public Element getOutputElement(String ID)
  {
    int id=0;
    try
    {
     id=new Integer(ID).intValue();
    }
    catch(Exception exc){}
    return (Element)this.elements.get(id);
  }
  public int getType()
  {
    return this.type;
  }
  /**
   * Sets up state shared by both constructors. It must run before construct, because
   * constructNormal appends to data and elements and some cases use nLine. Every colour has alpha
   * 0, so the composition draws nothing itself and only its outputs are visible.
   */
  public void initComposition()
  {
    this.data = new Vector();
    this.elements = new Vector();
    this.typeString = "composition";

    this.stroke = new java.awt.Color(0,0,0,0);
    this.fill = new java.awt.Color(0,0,0,0);
    this.lighting = new java.awt.Color(0,0,0,0);
    this.label = new java.awt.Color(0,0,0,0);
    this.draftColor = new java.awt.Color(0,0,0,0);

    setElementName(Ralnolia.language.getString("composition_element_name"));


    // intern origin point
    this.oPoint = new Point("O",0,0);
    // The internal points are hidden but active and marked moved, so the board variant of
    // calculate gives them sphere and screen coordinates. They are not marked as composition
    // elements.
    this.oPoint.setUser(0,0);
    this.oPoint.setComposition(false);
    this.oPoint.setActive(true);
    this.oPoint.setVisible(false);
    this.oPoint.setMoved(true);
    // Load ids "O" and "X" tell the two internal points apart, since both are named "O".
    this.oPoint.setLoadID("O");

    // intern unit point
    this.xPoint = new Point("O",0,0);
    this.xPoint.setUser(0,1);
    this.xPoint.setComposition(false);
    this.xPoint.setActive(true);
    this.xPoint.setVisible(false);
    this.xPoint.setMoved(true);
    this.xPoint.setLoadID("X");

    // intern unit line
    this.nLine = new Line("n",0,this.oPoint,this.xPoint,0);
    this.nLine.setTrace(false);
    this.nLine.setComposition(false);
    this.nLine.setActive(true);
    this.nLine.setVisible(false);
  }
  /**
   * Empty listener methods: the composition reacts to no mouse input itself.
   */
  public void mouseClicked(MouseEvent e)
  {}
  public void mouseDragged(MouseEvent e)
  {}
  public void mouseEntered(MouseEvent e)
  {}
  public void mouseExited(MouseEvent e)
  {}
  public void mouseMoved(MouseEvent e)
  {}
  public void mousePressed(MouseEvent e)
  {}
  public void mouseReleased(MouseEvent e)
  {}
  /**
   * Reads one saved composition and builds it through the board. tag returns the tag's content at
   * index 1 and the rest of the text at index 0. Returns false on any exception; work already
   * done, such as a composition the board has created, stays in place.
   */
  public boolean parse(JBoardPane board,String line)
  {
    try
    {
      String[] tmp;
      Vector input = new Vector();
      int inputType = -1;


      // get Name
      tmp = tag(line,"name");
      // The name is taken from the name tag's content; the rest of the line, without that tag, is
      // passed on to the data split.
      String name = tmp[1];

      // get Data
      tmp = tag(line,"name");
      String dataLine = tmp[0];

      // Properties
      tmp = tag(dataLine,"data");
      // The data tag's content holds the type and input tags; what remains outside it holds the
      // property and output blocks read later.
      String havingInput = tmp[1];
      String propLines = tmp[0];

      // Get Data
      String dataType = "";

      // Type
      try
      {
        tmp = tag(havingInput,"type");
        dataType = tmp[1];
        // The type may be saved as a symbolic mode name or as a number. A name BoardEvent.convert
        // knows is first turned into its number; otherwise the text must itself be a number.
        // Anything else leaves inputType at -1, which matches no construction case.
        if(BoardEvent.convert(dataType)!=-1)
        {
          dataType = ""+BoardEvent.convert(dataType);
        }
        inputType = Integer.parseInt(dataType);
      }
      catch(Exception exc)
      {
        inputType = -1;
      }

      // Input
      do
      {
        // Takes input tags one at a time until an empty content. Each is resolved with
        // searchLoadID on the board's elements, so input order in the file becomes input order
        // here.
        tmp = tag(havingInput,"input");
        if(tmp[1].equals(""))
        {
          break;
        }
        input.addElement(board.element.searchLoadID(tmp[1]));
        havingInput = tmp[0];
      }
      while(true);


      // compatibility with files older than version 0.98
      if (inputType == BoardEvent.MODE_COMPOSITION_NORMAL && input.size() == 2)
      {
        // A file version that cannot be parsed leaves version at 0, which is below 0.98, so the
        // conversion below runs.
        String newFileVersion = Ralnolia.fileVersion;
         double version = 0;

         try
        {
         version = (new Double(newFileVersion)).doubleValue();
        }
        catch(Exception e){}

        // The given line is replaced by a hidden, non-editable line from its B to its A, and that
        // new line goes to the end of input. The mode is the straight line's while creating it and
        // the normal's afterwards.
        if(version < 0.98)
        {
            Line normalLine;
            // The replaced line is whichever of the two inputs is a Line, checking input 0 first.
            if(input.get(0) instanceof Line)
            {
                normalLine = (Line)input.get(0);
            }
            else
            {
               normalLine = (Line)input.get(1);
            }
            board.setModus(BoardEvent.MODE_LINE_STRAIGHT);
            board.createLine(normalLine.getB(),normalLine.getA(),normalLine.getName()+" ["+Ralnolia.language.getString("composition_auto_name")+"]",false);
            input.remove(normalLine);

            Line newLine = (Line)board.element.line.lastElement();
            // The new line's load id is "MODE_COMPOSITION_NORMAL" followed by the board's line
            // count after creation, for example MODE_COMPOSITION_NORMAL7 when seven lines exist.
            newLine.setLoadID("MODE_COMPOSITION_NORMAL"+board.element.line.size());
            newLine.setVisible(false);
            newLine.setEditable(false);
            board.setModus(BoardEvent.MODE_COMPOSITION_NORMAL);
            input.addElement(newLine);
        }
      }

      board.createComposition(inputType,input,name,false);
      // The new composition is taken to be the last board element, so nothing may be added to the
      // board between these two calls.
      Composition newComp = (Composition)board.element.elements.lastElement();
      propLines = newComp.parseProperties(board,propLines);

      // Parse output
      String output = "";
      // Output blocks are matched to outputs by position: the first output tag goes to output 0,
      // and so on. An empty block keeps that output's name and properties.
      for(int i=0; i<newComp.elements.size(); i++)
      {
        tmp = tag(propLines,"output");
        output = tmp[1];
        propLines = tmp[0];
        Element outputElement = (Element)newComp.elements.get(i);
        if(!output.equals(""))
        {
          tmp = tag(output,"name");
          outputElement.setName(tmp[1]);
          outputElement.parseProperties(board,tmp[0]);
        }
      }

    }
    catch(Exception exc)
    {
      return false;
    }
    return true;
  }
  /**
   * Searches only the outputs, not the helpers in data or the inputs, and returns the first output
   * whose load id matches, or null.
   */
  public Element searchLoadID(String loadID)
  {
    for(int i=0; i<this.elements.size(); i++)
    {
      if(((Element)this.elements.get(i)).getLoadID().equals(loadID))
      {
        return (Element)this.elements.get(i);
      }
    }
    return null;
  }
  /**
   * Same first-match search over the outputs, by name; returns null when nothing matches.
   */
  public Element searchName(String searchName)
  {
    for(int i=0; i<this.elements.size(); i++)
    {
      if(((Element)this.elements.get(i)).getName().equals(searchName))
      {
        return (Element)this.elements.get(i);
      }
    }
    return null;
  }
  /**
   * Replaces the helper list without rebuilding anything; the outputs still refer to the helpers
   * they were built on.
   */
  public void setData(Vector data)
  {
    this.data = data;
  }
  public void setElements(Vector elements)
  {
    this.elements = elements;
  }
  /**
   * Only stores the vector. The construction is not rerun, so existing helpers stay tied to the
   * old inputs until construct is called on a fresh composition.
   */
  public void setInput(Vector input)
  {
    this.input = input;
  }
  /**
   * Changes the texts and the toI2G branch at once, but not the built figure, which follows the
   * old type until construct runs again.
   */
  public void setType(int newType)
  {
    this.type = newType;
  }
  /**
   * Concatenates the name lists of all outputs in output order, giving one flat list for the whole
   * composition.
   */
  public Vector vectorName()
  {
    Vector selection = new Vector();
    for(int i=0; i<this.elements.size(); i++)
    {
      Vector selection2= ((Element)this.elements.get(i)).vectorName();
      for(int j=0; j<selection2.size(); j++)
      {
        selection.addElement(selection2.get(j));
      }
    }
    return selection;
  }
  public String writeData(String inset)
  {
    String output = "";

    // Type of Composition
    output += inset+"<type>"+this.getType()+"</type>\n ";

    // Output of Input
    for(int i=0; i<this.getInput().size(); i++)
    {
      // Each input is written through getId(); parse later resolves the same tag text with
      // searchLoadID, so inputs are restored in this order.
      output += inset+"<input>"+((Element)this.getInput().get(i)).getId()+"</input>\n ";
    }

    return output;
  }
  public String writeProperties(String inset)
  {
    String output = "";
    // The element's own properties come first, then one output block per output in output order,
    // the order parse reads them back in.
    output += super.writeProperties(inset);

    for(int i=0; i<this.elements.size(); i++)
    {
      output += inset+"<output>\n";
      output += inset+"\t<name>"+((Element)this.elements.get(i)).getName()+"</name>\n";
      output += inset+"\t<id>"+((Element)this.elements.get(i)).getId()+"</id>\n";

      output += ((Element)this.elements.get(i)).writeProperties(inset+"\t");

      output += inset+"</output>\n";
    }
    return output;
  }

  // Calculate changed
  public void calculateChanged(boolean lastStep)
  {
      if(lastStep)
      {
          setChanged(true);
      }
      else
      {
          // check own status first
          if(isChanged())
          {
              setChanged(true);
          }
          else
          {
              // data() returns the input vector, so this loop looks at the inputs, not the
              // helpers.
              Vector input = this.data();
              for(int i=0; i<input.size(); i++)
              {
                  if(((Element)input.get(i)).isChanged())
                  {
                      setChanged(true);
                      // Setting i beyond the size ends the loop at the first changed input; one is
                      // enough.
                      i=input.size()+1;
                  }
              }
          }
      }
      // write local status to subelements
      for(int i=0; i<this.elements.size(); i++)
      {
          ((Element)this.elements.get(i)).setChanged(this.isChanged());
      }
  }

  // overwrite changed for output
  public void setChanged(boolean newChanged)
  {
      if(!newChanged)
      {
          for(int i=0; i<this.elements.size(); i++)
          {
              ((Element)this.elements.get(i)).setChanged(newChanged);
          }
      }
      this.changed = newChanged;
  }
  // Info Text
  public String shortInfo()
  {
    switch (getType())
    {
      // Arrow
      case BoardEvent.MODE_COMPOSITION_ARROW_PARALLEL: return generateShort(Ralnolia.language.getString("composition_arrow_parallel_short"));
      // Bisector
      case BoardEvent.MODE_COMPOSITION_BISECTOR: return generateShort(Ralnolia.language.getString("composition_bisector_short"));
      // Circumcircle
      case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE: return generateShort(Ralnolia.language.getString("composition_circumcircle_short"));
      // get circle center
      case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE_CENTER: return generateShort(Ralnolia.language.getString("composition_circumcircle_center_short"));
      // Midpoint
      case BoardEvent.MODE_COMPOSITION_MIDPOINT:
                                      if(this.input.get(0) instanceof Point)
                                      {
                                        return generateShort(Ralnolia.language.getString("composition_midpoint_short_a"));
                                      }
                                      else
                                      {
                                        return generateShort(Ralnolia.language.getString("composition_midpoint_short_b"));
                                      }
      // MirrorLine
      case BoardEvent.MODE_COMPOSITION_MIRROR_LINE: return generateShort(Ralnolia.language.getString("composition_mirror_line_short"));
      // MirrorPoint
      case BoardEvent.MODE_COMPOSITION_MIRROR_POINT: return generateShort(Ralnolia.language.getString("composition_mirror_point_short"));
      // Normal
      case BoardEvent.MODE_COMPOSITION_NORMAL: return generateShort(Ralnolia.language.getString("composition_normal_short"));
      // parallel
      case BoardEvent.MODE_COMPOSITION_PARALLEL: return generateShort(Ralnolia.language.getString("composition_parallel_short"));
      // read point
      case BoardEvent.MODE_COMPOSITION_PARALLELOGRAM_POINT: return generateShort(Ralnolia.language.getString("composition_parallelogram_point_short"));
      // Perpendicular
      case BoardEvent.MODE_COMPOSITION_PERPENDICULAR: return generateShort(Ralnolia.language.getString("composition_perpendicular_short"));
      case BoardEvent.MODE_COMPOSITION_PERPENDICULAR_POINT: return generateShort(Ralnolia.language.getString("composition_perpendicular_point_short"));
      // Circle-Sector
      case BoardEvent.MODE_COMPOSITION_SECTOR: return generateShort(Ralnolia.language.getString("composition_sector_short"));
      // default
      default: return generateShort(Ralnolia.language.getString("composition_short"));
    }
  }
  // I2G
  public String[] toI2G()
  {
    Line input1=null;
    Point input2=null;
    Element tmpElement2;

    String tmpName1, tmpName2, tmpName3, tmpName4, tmpName5, tmpName6;
    Point inputPoint1, inputPoint2, inputPoint3;
    I2G i2g = new I2G();
    switch(getType())
    {
        // Bisector
        case BoardEvent.MODE_COMPOSITION_BISECTOR:
          // Passes the output line first, then the three inputs in construction order, so input 1
          // is the vertex here as well.
          i2g = i2g.line_angular_bisector_of_three_points((Line)this.elements.get(0), (Point)this.getInput().get(0), (Point)this.getInput().get(1), (Point)this.getInput().get(2));
          break;

        // Circumcircle
        case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE:
          // The chain uses sides p1-p2 and p3-p2, their midpoints, and a perpendicular through
          // each midpoint. Those perpendiculars meet at the centre point, output 0.
          inputPoint1 = (Point)this.getInput().get(0);
          inputPoint2 = (Point)this.getInput().get(1);
          inputPoint3 = (Point)this.getInput().get(2);

          // sides
          tmpName1 = ((Element)this.elements.get(0)).getName()+"_h1";
          i2g = i2g.line_segment_by_points(tmpName1, inputPoint1, inputPoint2);
          tmpName2 = ((Element)this.elements.get(0)).getName()+"_h2";
          i2g.add(i2g.line_segment_by_points(tmpName2, inputPoint3, inputPoint2));
          // midpoints of the sides
          tmpName3 = ((Element)this.elements.get(0)).getName()+"_h3";
          i2g.add(i2g.midpoint_of_line_segment(tmpName3, tmpName1));
          tmpName4 = ((Element)this.elements.get(0)).getName()+"_h4";
          i2g.add(i2g.midpoint_of_line_segment(tmpName4, tmpName2));
          // perpendicular bisectors
          tmpName5 = ((Element)this.elements.get(0)).getName()+"_h5";
          i2g.add(i2g.line_perpendicular_to_line_through_point(tmpName5, tmpName1, tmpName3));
          tmpName6 = ((Element)this.elements.get(0)).getName()+"_h6";
          i2g.add(i2g.line_perpendicular_to_line_through_point(tmpName6, tmpName2, tmpName4));
          // center and circle
          i2g.add(i2g.point_intersection_of_two_lines((Point)this.elements.get(0), tmpName5, tmpName6));
          // The circle is output 1, given by the three inputs themselves rather than by the centre
          // just computed.
          i2g.add(i2g.circle_by_three_points((Circle)this.elements.get(1), inputPoint1, inputPoint2, inputPoint3));
          break;

        // Centered Circumcircle
        case BoardEvent.MODE_COMPOSITION_CIRCUMCIRCLE_CENTER:
          inputPoint1 = (Point)this.getInput().get(0);
          inputPoint2 = (Point)this.getInput().get(1);
          inputPoint3 = (Point)this.getInput().get(2);

          // sides
          tmpName1 = ((Element)this.elements.get(0)).getName()+"_h1";
          i2g = i2g.line_segment_by_points(tmpName1, inputPoint1, inputPoint2);
          tmpName2 = ((Element)this.elements.get(0)).getName()+"_h2";
          i2g.add(i2g.line_segment_by_points(tmpName2, inputPoint3, inputPoint2));
          // midpoints of the sides
          tmpName3 = ((Element)this.elements.get(0)).getName()+"_h3";
          i2g.add(i2g.midpoint_of_line_segment(tmpName3, tmpName1));
          tmpName4 = ((Element)this.elements.get(0)).getName()+"_h4";
          i2g.add(i2g.midpoint_of_line_segment(tmpName4, tmpName2));
          // perpendicular bisectors
          tmpName5 = ((Element)this.elements.get(0)).getName()+"_h5";
          i2g.add(i2g.line_perpendicular_to_line_through_point(tmpName5, tmpName1, tmpName3));
          tmpName6 = ((Element)this.elements.get(0)).getName()+"_h6";
          i2g.add(i2g.line_perpendicular_to_line_through_point(tmpName6, tmpName2, tmpName4));
          // center
          i2g.add(i2g.point_intersection_of_two_lines((Point)this.elements.get(0), tmpName5, tmpName6));
          break;

        case BoardEvent.MODE_COMPOSITION_MIDPOINT:
          // Same branch as in constructNormal: two Points use the two-point form, anything else is
          // treated as a Line.
          if(this.input.get(0) instanceof Point) // Point-Point
          {
           i2g  = i2g.midpoint_of_two_points((Point)this.elements.get(0), (Point)this.getInput().get(0), (Point)this.getInput().get(1));
          }
          else // Line
          {
           i2g = i2g.midpoint_of_line_segment((Point)this.elements.get(0), (Line)this.getInput().get(0));
          }
          break;

        // Mirror Line
        case BoardEvent.MODE_COMPOSITION_MIRROR_LINE:
          // The scan keeps the last Point and the last Line among the inputs, so the result does
          // not depend on input order. If one kind is missing, its variable stays null.
          for(int i=0; i<getInput().size(); i++)
          {
            tmpElement2=(Element)this.getInput().get(i);
            if(tmpElement2 instanceof Point)
            {
              input2=(Point)tmpElement2;
            }
            if(tmpElement2 instanceof Line)
            {
              input1=(Line)tmpElement2;
            }
          }

          //1. h1 echo_{m}=Line_perpendicular_to_line_through_point(perpendicular_point_{m},{a},{g})
          i2g = i2g.line_perpendicular_to_line_through_point(((Element)this.elements.get(0)).getName()+"_h1", input1, input2);

          //2. p1 echo_{schnittpunkt}=Point_intersection_of_two_lines(perpendicular_point_{n},{h1},{a})
          i2g.add(i2g.point_intersection_of_two_lines(((Element)this.elements.get(0)).getName()+"_h2", ((Element)this.elements.get(0)).getName()+"_h1", input1));

          //3. k1 echo_{k}=Circle_by_center_and_point(circle_by_two_points_{k1},{schnittpunkt},{m})
          i2g.add(i2g.circle_by_center_and_point(((Element)this.elements.get(0)).getName()+"_h3", ((Element)this.elements.get(0)).getName()+"_h2", input2));

          //4. p2 {schnittpunkt2}=Other_intersection_point_of_circle_and_line({p2},{m},{k1},{h1})
          i2g.add(i2g.other_intersection_point_of_circle_and_line((Point)this.elements.get(0), input2, ((Element)this.elements.get(0)).getName()+"_h3", ((Element)this.elements.get(0)).getName()+"_h1"));
          break;

        // Mirror Point
        case BoardEvent.MODE_COMPOSITION_MIRROR_POINT:
          // The reflected point, output 0, is the other crossing of line _h1 through both inputs
          // with circle _h2 around input 0, the crossing other than input 1.
          i2g = i2g.line_through_two_points(((Element)this.elements.get(0)).getName()+"_h1", (Point)this.getInput().get(0), (Point)this.getInput().get(1));
          i2g.add(i2g.circle_by_center_and_point(((Element)this.elements.get(0)).getName()+"_h2", (Point)this.getInput().get(0), (Point)this.getInput().get(1)));
          i2g.add(i2g.other_intersection_point_of_circle_and_line((Point)this.elements.get(0), (Point)this.getInput().get(1), ((Element)this.elements.get(0)).getName()+"_h2", ((Element)this.elements.get(0)).getName()+"_h1"));
          break;

        case BoardEvent.MODE_COMPOSITION_NORMAL:
          // Same Point and Line scan as in the mirror case, so the inputs may be in either order.
          for(int i=0; i<getInput().size(); i++)
          {
            tmpElement2=(Element)this.getInput().get(i);
            if(tmpElement2 instanceof Point)
            {
              input2=(Point)tmpElement2;
            }
            if(tmpElement2 instanceof Line)
            {
              input1=(Line)tmpElement2;
            }
          }

          // Objektname: h1
          // h1 ~ Line_perpendicular_to_line_through_point(h1,{a},{p1})
          i2g = i2g.line_perpendicular_to_line_through_point((Line)this.elements.get(0), input1, input2);
          break;

        case BoardEvent.MODE_COMPOSITION_PARALLEL:
          // Same scan again; the single output line is described as the parallel to the Line
          // through the Point.
          for(int i=0; i<getInput().size(); i++)
          {
            tmpElement2=(Element)this.getInput().get(i);
            if(tmpElement2 instanceof Point)
            {
              input2=(Point)tmpElement2;
            }
            if(tmpElement2 instanceof Line)
            {
              input1=(Line)tmpElement2;
            }
          }

          //1. DIN
          // h ~ Line_parallel_to_line_through_point(parallel_{input1},{input2})
          i2g = i2g.line_parallel_to_line_through_point((Line)this.elements.get(0), input1, input2);
          break;

        // Parallelogram Point
        case BoardEvent.MODE_COMPOSITION_PARALLELOGRAM_POINT:
          inputPoint1 = (Point)this.getInput().get(0);
          inputPoint2 = (Point)this.getInput().get(1);
          inputPoint3 = (Point)this.getInput().get(2);

          // Chain: midpoint _h1 of inputs 1 and 2, line _h2 from input 0 through _h1, circle _h3
          // around _h1 through input 0, and its other crossing with _h2 as output 0. The result is
          // named directly by the output's name, not by a Point object.
          i2g = i2g.midpoint_of_two_points(((Element)this.elements.get(0)).getName()+"_h1", inputPoint2, inputPoint3);
          i2g.add(i2g.line_through_two_points(((Element)this.elements.get(0)).getName()+"_h2", inputPoint1, ((Element)this.elements.get(0)).getName()+"_h1"));
          i2g.add(i2g.circle_by_center_and_point(((Element)this.elements.get(0)).getName()+"_h3", ((Element)this.elements.get(0)).getName()+"_h1", inputPoint1));
          i2g.add(i2g.other_intersection_point_of_circle_and_line(((Element)this.elements.get(0)).getName(), inputPoint1, ((Element)this.elements.get(0)).getName()+"_h3", ((Element)this.elements.get(0)).getName()+"_h2"));
          break;

        // Perpendicular
        case BoardEvent.MODE_COMPOSITION_PERPENDICULAR:
          // The scan again picks the Point and the Line. Output 1 is first described as the full
          // perpendicular, then output 0 as the foot, and last output 1 again as the segment from
          // the point to that foot.
          for(int i=0; i<getInput().size(); i++)
          {
            tmpElement2=(Element)this.getInput().get(i);
            if(tmpElement2 instanceof Point)
            {
              input2=(Point)tmpElement2;
            }
            if(tmpElement2 instanceof Line)
            {
              input1=(Line)tmpElement2;
            }
          }

          i2g = i2g.line_perpendicular_to_line_through_point((Line)this.elements.get(1), input1, input2);
          i2g.add(i2g.point_intersection_of_two_lines((Point)this.elements.get(0), input1, (Line)this.elements.get(1)));
          i2g.add(i2g.line_segment_by_points((Line)this.elements.get(1), input2, (Point)this.elements.get(0)));
          break;

        // Perpendicular Point
        case BoardEvent.MODE_COMPOSITION_PERPENDICULAR_POINT:
          for(int i=0; i<getInput().size(); i++)
          {
            tmpElement2=(Element)this.getInput().get(i);
            if(tmpElement2 instanceof Point)
            {
              input2=(Point)tmpElement2;
            }
            if(tmpElement2 instanceof Line)
            {
              input1=(Line)tmpElement2;
            }
          }

          // Here the perpendicular is only a named helper, _h1; the foot point is the only output
          // described.
          i2g = i2g.line_perpendicular_to_line_through_point(((Element)this.elements.get(0)).getName()+"_h1", input1, input2);
          i2g.add(i2g.point_intersection_of_two_lines((Point)this.elements.get(0), input1, ((Element)this.elements.get(0)).getName()+"_h1"));
          break;

        default:
          break;
    }
    // The element part comes first and the constraint part second; types without a case return
    // these two parts of a fresh I2G.
    return new String[]{i2g.getElement(), i2g.getConstraint()};
  }
}
