/*
 * Holds one sampled point of a path: its user coordinates, its screen coordinates, the curve
 * parameter it was taken at, and whether a segment is drawn to the next point. Screen coordinates
 * stay null unless given to a constructor or setScreen, and the screen-based methods need them.
 */
package ralnolia;

public class PathPoint {
    private Coordinates screen;
    private Coordinates user;
    private double parameter;
    private boolean drawtonext = true;//ob bis zum nächsten PathPoint eine Strecke gezogen werden soll. (false, wenn außerhalb des Viewports)

    public PathPoint(){
    }

    public PathPoint(Coordinates usercoord, double parameter){
        user = usercoord;
        this.parameter = parameter;
    }

     public PathPoint(Coordinates usercoord, double parameter, boolean drawtonext){
        user = usercoord;
        this.parameter = parameter;
        this.drawtonext = drawtonext;
    }

    public PathPoint(Coordinates usercoord, Coordinates screencoord, double parameter){
        user = usercoord;
        screen = screencoord;
        this.parameter = parameter;
    }

     public PathPoint(Coordinates usercoord, Coordinates screencoord, double parameter, boolean drawtonext){
        user = usercoord;
        screen = screencoord;
        this.parameter = parameter;
        this.drawtonext = drawtonext;
    }

    /**
     * Compares rounded screen positions only, so 10.4 and 9.6 both match pixel 10. Both equals
     * methods overload rather than override equals(Object), so hash-based collections and
     * equals(Object) callers do not use them.
     */
    public boolean equals(Point p){
        if (getScreenX()==Math.round(p.getScreen().getWidth()) && getScreenY()==Math.round(p.getScreen().getHeight())) return true;
        return false;
    }

    public boolean equals(PathPoint p){
        if (getScreenX()==p.getScreenX() && getScreenY()== p.getScreenY()) return true;
        return false;
    }

    public double getParameter(){
        return parameter;
    }

    /**
     * Liefert die Bildschirmkoordinaten des PathPoint-Objektes
     * @return Die Bildschirmkoordinaten.
     */
    public Coordinates getScreen(){
        return screen;
    }

    /**
     * Math.round rounds halves upward, e.g. 3.5 gives 4 and -3.5 gives -3; getScreenY takes y from
     * getHeight the same way.
     */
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
     * Inclusive bounds on unrounded screen values; x1 and y1 are the lower limits, so swapped
     * limits always yield false.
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
