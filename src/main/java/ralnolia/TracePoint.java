/*
 * Stores one point of a trace with user and screen coordinates, a curve parameter and a flag
 * telling whether a segment leads on to the next point. Its fields are package-private, so code in
 * ralnolia can read or change them without the accessors. The screen-based methods require screen
 * to be set, which only the three- and four-argument constructors or setScreen do.
 */
package ralnolia;

public class TracePoint {
    Coordinates screen;
    Coordinates user;
    double parameter;
    boolean drawtonext = true;//ob bis zum nächsten TracePoint eine Strecke gezogen werden soll. (false, wenn außerhalb des Viewports)

    public TracePoint(){
    }

    public TracePoint(Coordinates usercoord, double parameter){
        user = usercoord;
        this.parameter = parameter;
    }

     public TracePoint(Coordinates usercoord, double parameter, boolean drawtonext){
        user = usercoord;
        this.parameter = parameter;
        this.drawtonext = drawtonext;
    }

    public TracePoint(Coordinates usercoord, Coordinates screencoord, double parameter){
        user = usercoord;
        screen = screencoord;
        this.parameter = parameter;
    }

     public TracePoint(Coordinates usercoord, Coordinates screencoord, double parameter, boolean drawtonext){
        user = usercoord;
        screen = screencoord;
        this.parameter = parameter;
        this.drawtonext = drawtonext;
    }

    /**
     * Matches when both rounded screen coordinates agree, e.g. screen (4.6, 2.2) equals a point at
     * (5, 2). As an overload of equals, it is not used by equals(Object) callers or collections.
     */
    public boolean equals(Point p){
        if (getScreenX()==Math.round(p.getScreen().getWidth()) && getScreenY()==Math.round(p.getScreen().getHeight())) return true;
        return false;
    }

    public boolean equals(TracePoint p){
        if (getScreenX()==p.getScreenX() && getScreenY()== p.getScreenY()) return true;
        return false;
    }

    public double getParameter(){
        return parameter;
    }

    /**
     * Liefert die Bildschirmkoordinaten des TracePoint-Objektes
     * @return Die Bildschirmkoordinaten.
     */
    public Coordinates getScreen(){
        return screen;
    }

    public int getScreenX(){
        return (int)Math.round(getScreen().getWidth());
    }

    public int getScreenY(){
        return (int)Math.round(getScreen().getHeight());
    }

    public Coordinates getUser(){
        return user;
    }


    public boolean isDrawtonext(){
        return drawtonext;
    }

    /**
     * Tests screen coordinates before rounding against inclusive limits, x1 to x2 horizontally and
     * y1 to y2 vertically.
     */
    public boolean isinViewPort(double x1, double x2, double y1, double y2){
        if (screen.getWidth()>=x1 && screen.getWidth()<=x2 && screen.getHeight()>=y1 && screen.getHeight()<=y2) return true;
        return false;
    }

    public void setDrawtonext(boolean drawtonext) {
        this.drawtonext = drawtonext;
    }

    public void setParameter(double parameter) {
        this.parameter = parameter;
    }

    public void setScreen(Coordinates screen) {
        this.screen = screen;
    }


    public void setUser(Coordinates user) {
        this.user = user;
    }
}
