/*
 * Turns a typed function term into a plotted, hoverable graph. The term is declared to the
 * HartMath session as internalFunctionN(x) along with its derivative, and prepared call
 * expressions are then evaluated one x at a time by subandeval. calculate(JBoardPane, boolean)
 * walks the board's width in screen pixels with an adaptive step, converting each screen x to a
 * user x and each function value back to a screen y, and stores the accepted samples as PathPoint
 * objects in path. draw connects consecutive points whose drawtonext flag is set, and mouseMoved
 * evaluates the function around the cursor to switch the highlight mode. The session's
 * currentElement and C.boardName are set before evaluation.
 */
package ralnolia;

import com.hartmath.expression.HDouble;
import com.hartmath.expression.HFunction;
import com.hartmath.expression.HObject;
import com.hartmath.lib.C;
import com.hartmath.lib.Scanner;
import com.hartmath.lib.SessionData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Date;
import java.util.Vector;

/**
 * Also registered as a mouse-motion listener; only mouseMoved does any work, and mouseDragged is
 * empty.
 */
class Graph extends Element implements MouseMotionListener {

    /** Holds the declared function expression */
    HObject hy;

    /**
     * The function term as typed; it becomes the right-hand side of the declaration built in
     * declareFunction.
     */
    String sy;

    int errorCounter = 0;

    /**
     * Name under which the term is declared: "internalFunction" followed by the number passed to
     * the constructor, so graphs with different numbers get separate declarations.
     */
    String functionName;

    /**
     * Sampled plot as PathPoint objects in screen coordinates. It stays null after the
     * five-argument constructor until a calculation runs, and draw treats null as a request to
     * calculate.
     */
    Vector path = null;
    /**
     * Defines if the user is currently dragging the graph
     */
    boolean dragged = false;

    /**
     * Prepared call expression internalFunctionN(x), or internalFunctionNn(x) after
     * redeclareFunction; subandeval overwrites its argument for each evaluation.
     */
    HObject hvalue;

    /**
     * Prepared call to the declared derivative dinternalFunctionN(x).
     */
    HObject hdvalue;

    /**
     * Milliseconds spent in the last sampling pass; reset to 0 at its start and measured only when
     * PM is set.
     */
    long alltime;

    /**
     * Builds a graph with default colours and an empty path; no function is declared, so hy,
     * hvalue and hdvalue stay null.
     */
    public Graph() {
        initGraph();
        path = new Vector();
    }

    /**
     * Creates a new graph element from the given function term.
     */
    public Graph(String n, int nameDraw, String term, int number, int id) {
        super(n, nameDraw, id);
        initGraph();
        sy = term;
        functionName = "internalFunction" + number;
        // Must run after sy and functionName are set, because the declaration is built from both;
        // number 3 and term x^2 give internalFunction3(x)=x^2.
        declareFunction();
    }

    /**
     * Calculate function F(x)
     * 
     * @param F
     *            is the function
     * @param x
     *            is the parameter given to the function
     * @return the value y of F for x
     */
    public double calculate(HObject F, double x) {
        // Delegates to subandeval, which writes x into F's first argument, so F must be a call
        // expression such as hvalue or hdvalue.
        return subandeval(F, x);
    }

    /**
     * Calculate pre-written function F(x). The function is already prepared and
     * set.
     * 
     * @param x
     *            is the parameter given to the function
     * @return the value y of F for x
     */
    public double calculate(double x) {
        return subandeval(hvalue, x);
    }

    /**
     * Calculates the function paths
     */
    public void calculate(JBoardPane jbp, boolean modus) {
        // calculateChanged decides from modus whether this element must be recomputed; the
        // sampling pass runs only when isChanged reports true, otherwise the previous path is
        // kept.
        calculateChanged(modus);
        if (isChanged()) {
            // A graph that depends on other elements is re-declared through N(...) before
            // sampling, and hvalue is switched to that wrapper.
            if (dataVector.size() > 0)
                redeclareFunction();

            // Start time for the PM timing output.
            long millis = (new Date()).getTime();
            C.boardName = jbp.internalName;
            SessionData.currentSessionData().currentElement = this;
            // Reset some params
            double var = 0;
            // st and last hold the user x and the function value of the reference sample, while
            // var and temp hold the current sample; the slope between them is compared with
            // oldDiff.
            double st = 0;
            double last = 0;
            double temp = 0;
            double oldDiff = 0; // slope of the previous step
            boolean firstnonan = false;
            // success and firing are per-iteration flags that are reset at the end of each pass.
            // success 0 skips the slope analysis, and firing false keeps the previous sample as
            // the reference.
            int success = 1;
            boolean firing = true;
            // fast is 1 while both samples lie off screen on the same side and the step keeps
            // growing.
            int fast = 0;
            int oldOY = 0;
            int lastOY = 0;
            int OY = 0;
            double oldMax = 0;
            double oldMin = 0;
            // Initial step of 10 pixels. It shrinks towards minStep where the curve bends or
            // crosses the screen, and grows where the curve is smooth or off screen.
            int stepWidth = 10;
            int minStep = 1; // minimum step width (affects minimum accuracy)
            path = new Vector();
            // Guards the overshoot rollback below so that it happens at most once, until a later
            // sign change of the slope re-arms it.
            boolean firstgiven = true;
            // Counts loop iterations, starting at 1 for the initial point.
            int counter = 1;
            boolean PM = false; // Policemode
            alltime = 0;
            // Set initial position
            try {
                // User x of the left board edge (screen x 0); for example, origin x 200, unit 20
                // and zoom 1 give st = -10.
                st = (0.0 - jbp.origin.getWidth())
                        / (jbp.unit.getWidth() * jbp.zoom.getWidth());
                // If evaluation fails here, the catch leaves last at 0 and path empty, and the
                // loop starts without a first point.
                last = calculate(hvalue, st);

                // Screen y grows downwards, hence the subtraction: y = 2 with origin y 150, unit
                // 20 and zoom 1 maps to 150 - 40 = 110.
                double newy = jbp.origin.getHeight()
                        - last * jbp.unit.getHeight() * jbp.zoom.getHeight();

                if (newy <= Integer.MAX_VALUE)
                    lastOY = jbp.round(newy);
                else
                    lastOY = Integer.MAX_VALUE;

                if (newy >= Integer.MIN_VALUE)
                    lastOY = jbp.round(newy);
                else
                    lastOY = Integer.MIN_VALUE;

                // The first path point sits at screen x 0 with the left-edge value.
                path.addElement(new PathPoint(null, new Coordinates(0.0, lastOY),
                        -1, true));
            } catch (Exception e) {
            }

            boolean outside = false;
            boolean outside2 = false;
            // main loop; run across the JBoardPane
            try {
                // The bound is re-read each pass with the current stepWidth, so sampling runs up
                // to two steps past the right edge and the curve reaches the border.
                for (int i = stepWidth; i < jbp.getWidth() + 2 * stepWidth; i += stepWidth) {
                    counter++;
                    // Calculate the grid coordinates from the screen
                    var = (i - jbp.origin.getWidth())
                            / (jbp.unit.getWidth() * jbp.zoom.getWidth());
                    boolean error = false;
                    // Calculate the function value and catch exception
                    try {
                        // If evaluation throws, OY and temp keep their previous values and the
                        // catch marks the sample as an error.
                        temp = calculate(hvalue, var);
                        double newy = jbp.origin.getHeight() - temp * jbp.unit.getHeight()
                                * jbp.zoom.getHeight();
                        if (newy <= Integer.MAX_VALUE)
                            OY = jbp.round(newy);
                        else
                            OY = Integer.MAX_VALUE;

                        if (newy >= Integer.MIN_VALUE)
                            OY = jbp.round(newy);
                        else
                            OY = Integer.MIN_VALUE;
                    } catch (Exception e) {
                        firing = false;
                        // At minStep there is no finer step to retry with, so the analysis is
                        // skipped. With a wider step, the error branch below rewinds and retries
                        // at the minimum step.
                        if (stepWidth == minStep)
                            success = 0;
                        error = true;
                    }
                    // The first test below is true when neither the reference y nor the new y lies
                    // within 0 to the board height.
                    if (success == 1) {
                        // Slope in user units between the reference sample and the current sample.
                        double diff = ((temp - last) / (var - st));
                        // Both points lie outside the visible area
                        if (!error
                                && ((lastOY >= 0 && lastOY <= jbp.getHeight())
                                        | (OY >= 0 && OY <= jbp.getHeight())) == false) {
                            // Limit stepWidth
                            if (stepWidth > minStep && (!outside || outside2)
                                    && ((lastOY >= 0 && OY <= jbp.getHeight()) || (OY >= 0 && lastOY <= jbp
                                            .getHeight()))) {
                                // Both points are off screen but on opposite sides, one above and
                                // one below, so the curve may cross the visible band. The loop
                                // steps back and halves the step by integer division: 10, 5, 2, 1.
                                i -= stepWidth;
                                stepWidth = jbp.round(stepWidth / 2);
                                if (stepWidth < minStep)
                                    stepWidth = minStep;
                                firing = false;
                                success = 0;
                                fast = 0;
                                outside = true;
                                outside2 = true;
                            } else {
                                // When both points are off screen on the same side, the step
                                // widens by one pixel per pass. Fast mode is recorded so that the
                                // return to the screen is resampled finely.
                                stepWidth++;
                                fast = 1;
                                outside = false;
                            }
                        } else {
                            outside2 = false;
                            // Back on screen after fast mode or after an error: rewind and
                            // resample at the minimum step. The sample is not kept as reference.
                            if ((fast == 1) | error) {
                                if (fast == 1) {
                                    i -= stepWidth;
                                    stepWidth = minStep;
                                    firing = false;
                                    success = 1;
                                    fast = 0;
                                } else {
                                    i -= stepWidth;
                                    stepWidth = minStep;
                                    firing = false;
                                    success = 1;
                                }
                            } else {
                                // q compares the new slope with the last accepted one: 1 means
                                // unchanged and a negative value means a sign change. With oldDiff
                                // 0 it is infinite or NaN, which fails the range tests below.
                                double q = diff / oldDiff;

                                // Refine the step if the slope changes too much
                                double delta = Math.abs(diff - oldDiff);
                                // The step is refined unless the slope is unchanged, the change
                                // over this step is small (delta·dx ≤ 5 with q between 0.625 and
                                // 1.6), or the step is already minStep. For example, slope 2 then
                                // 3 gives q = 1.5 and passes, while slope 2 then 4 gives q = 2 and
                                // refines.
                                if (diff - oldDiff != 0 && ((delta * (var - st) <= 5
                                        && q >= 0.625 && q <= 1.6)
                                        | (stepWidth == minStep)) == false) {

                                    // A sign change just after a point was kept means the last
                                    // stored point overshot a turning point. That point is dropped
                                    // and i jumps to the screen x of the point before it at
                                    // minimum step, so the loop increment resumes one pixel after
                                    // it.
                                    if (q < 0 && firstgiven
                                            && path.size() >= 2) {
                                        // Last point was an overshot point
                                        i = ((PathPoint) path
                                                .get(path.size() - 2))
                                                .getScreenX();
                                        path.remove(path.size() - 1);
                                        stepWidth = minStep;
                                        firstgiven = false;
                                        firing = false;
                                        success = 0;
                                    } else {
                                        if (q < 0 && firstgiven == false)
                                            firstgiven = true;

                                        // Otherwise the loop steps back and retries with a step 4
                                        // pixels shorter, clamped to minStep; with ordinary
                                        // rounding, 10 becomes 6, then 2, then 1.
                                        i -= stepWidth;
                                        oldMax = stepWidth;
                                        stepWidth = jbp
                                                .round(stepWidth - 4);
                                        if (oldMax == stepWidth)
                                            stepWidth = jbp.round(stepWidth / 2);
                                        if (stepWidth < minStep)
                                            stepWidth = minStep;

                                        firing = false;
                                        success = 0;
                                    }
                                } else { // Draw a temporary point
                                    // Accepted sample: it is stored as a point at (i, OY).
                                    if (path.size() == 0)
                                        path.addElement(new PathPoint(null,
                                                new Coordinates(i, OY), -1,
                                                true));
                                    else {
                                        // If the new point does not follow the
                                        // previous one, start a new segment
                                        if (((PathPoint) path.get(path.size() - 1))
                                                .getScreen().getWidth() != i
                                                - stepWidth) {
                                            ((PathPoint) path.get(path.size() - 1))
                                                    .setDrawtonext(false);
                                            // When the last stored point is not at i - stepWidth,
                                            // it is cut off from its successor. A start point at
                                            // (i - stepWidth, lastOY) is inserted so that the new
                                            // segment begins one step back.
                                            path.addElement(new PathPoint(
                                                    null, new Coordinates(i
                                                            - stepWidth,
                                                            lastOY), -1, true));
                                        } else if (stepWidth == minStep
                                                && firstnonan) {
                                            try {

                                                double deriv = calculate(
                                                        hdvalue, st);
                                                double deg = (oldDiff + diff)
                                                        / 2;
                                                if ((Math.abs((deg / jbp.zoom
                                                        .getWidth())
                                                        - deriv) > 5)
                                                        && ((Math.abs(deg/deriv)>2)||(Math.abs(deg/deriv)<.5))) {
                                                    ((PathPoint) path.get(path
                                                            .size() - 1))
                                                            .setDrawtonext(false);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        // The sample itself is appended, linked to the next point.
                                        path.addElement(new PathPoint(null,
                                                new Coordinates(i, OY), -1, true));
                                    }

                                    // A smooth stretch widens the step by 2 pixels: either no
                                    // slope change, or a change of at most 2.5 over the step with
                                    // q between 0.8 and 1.3. Because && binds tighter than ||,
                                    // delta == 0 alone suffices.
                                    if (delta == 0
                                            || (delta * (var - st)) <= 2.5
                                            && (q >= .8 && q <= 1.3)) {

                                        stepWidth += 2;
                                    }
                                }
                                fast = 0;
                            }
                        }
                        // Only accepted samples update oldDiff, so the next ratio is always
                        // against the last accepted slope; a failed one has no slope.
                        if (success == 1 && !error)
                            oldDiff = diff;
                    }

                    // Only samples with firing still set become the new reference. Rewound or
                    // failed samples leave last, lastOY and st untouched, so the next comparison
                    // is made against the last good sample.
                    if (firing) {
                        last = temp;
                        lastOY = OY;
                        st = var;
                    }
                    // Flags are reset for the next pass; every branch that rejects a sample clears
                    // them again.
                    firing = true;
                    success = 1;
                }
            } // main loop

            catch (Exception e) {
            }

            // Diagnostic output: iteration count, stored points, board width and last user x,
            // followed by total milliseconds and milliseconds per iteration.
            if (PM) {
                alltime = (new Date()).getTime() - millis;
                System.out.println(counter + "  " + path.size() + "  "
                        + jbp.getWidth() + "  " + var);

                System.out.println(alltime + "  " + (new Double(alltime).doubleValue()) / (new Double(counter).doubleValue()));
            }
        }
    }

    /**
     * Returns the data of this element
     */
    public Vector data() {
        return dataVector;
    }

    /**
     * Declares the function
     */
    public void declareFunction() {
        // currentElement points at this graph, and element tracing is switched on, while the
        // declarations are evaluated; both are undone afterwards.
        SessionData sd = SessionData.currentSessionData();
        sd.currentElement = this;
        hy = new Scanner(functionName + "(x)=" + sy, true).start();
        setTraceRalnoLiaElements(true);
        C.GEV(hy);
        // Declare the derivative
        C.GEV(new Scanner("d" + functionName + "(x)=D(" + functionName + "(x),x)", false)
                .start());
        setTraceRalnoLiaElements(false);
        sd.currentElement = null;
        // hvalue and hdvalue are calls with argument x; subandeval later replaces that argument
        // with a number.
        hvalue = new Scanner(functionName + "(x)", true).start();
        hdvalue = new Scanner("d" + functionName + "(x)", false).start();

    }

    public String description() {
        return generateDesc(Ralnolia.language.getString("graph_description"));
    }

    public void draw(Graphics2D g2d, JBoardPane action) {
        boolean rainbow = false;
        // Nothing is drawn while any element in the data vector is missing or the graph is hidden.
        if (exists() && isVisible()) {
            // A graph that has never been sampled is computed here and flagged as changed.
            if (path == null) {
                calculate(action, true);
                setChanged(true);
            }
            g2d.setStroke(action.setStroke(getStrokeWidth(), getDash()));
            // Colour choice: the draft colour in draft state, the lighting colour while
            // highlighted except in zoom-box mode, and otherwise the stroke colour.
            if (isDraft() == false) {
                if (isMode() && action.getModus() != BoardEvent.MODE_ZOOM_BOX)
                    g2d.setColor(getLighting());
                else
                    g2d.setColor(getStroke());
            } else
                g2d.setColor(getDraftColor());
            Color col1 = Color.green;
            Color col2 = Color.red;
            if (!rainbow)
                col1 = col2 = g2d.getColor();
            // At least two points are needed for a line.
            if (getPath().size() > 1) {
                PathPoint opp = (PathPoint) getPath().get(0);
                PathPoint p;
                g2d.setColor(col1);
                for (int j = 0; j < getPath().size(); j++) {
                    p = (PathPoint) getPath().get(j);
                    // A line runs from the previous point opp to p only when opp is linked to its
                    // successor, so the breaks set by calculate leave gaps between segments.
                    if (opp.isDrawtonext()) {
                        g2d.drawLine((int) (opp.getScreen().getWidth()),
                                (int) (opp.getScreen().getHeight()),
                                (int) (p.getScreen().getWidth()), (int) (p
                                        .getScreen().getHeight()));
                        if (g2d.getColor() == col1)
                            g2d.setColor(col2);
                        else
                            g2d.setColor(col1);
                    }
                    opp = p;
                }
            }
        }
    }

    /**
     * Decides whether all data is given to proceed or not
     */
    public boolean exists() {
        // An empty data vector counts as existing.
        for (int i = 0; i < data().size(); i++)
            if (((Element) data().get(i)).exists() == false)
                return false;
        return true;
    }

    /**
     * Generate an automatic name
     */
    public void generateName(ElementSet es) {
        boolean ok = false;
        String search = "";
        // The shared counter is consumed with a post-increment, so each try takes its current
        // value and advances it; if the base name with _1 is taken, _2 is tried next, and so on.
        int counter = es.nameCounterGraph++;

        String autoname = Ralnolia.language.getString("graph_auto_name");

        while (!ok) {
            search = autoname + "_" + counter;
            if (es.searchName(search) == null)
                ok = true;
            else {
                search = "";
                counter = es.nameCounterGraph++;
            }

        }
        // The final name is built from the last counter value, the same one that passed the
        // search.
        setName(autoname + "_" + counter);
    }

    public String getF() {
        // Returns the text after the first '=' of the declared expression, so f(x)=x^2 gives x^2;
        // without an '=', indexOf yields -1 and the whole string is returned.
        return hy.toString().substring(hy.toString().indexOf("=") + 1,
                hy.toString().length());
    }

    public Vector getPath() {
        return path;
    }

    /**
     * The function text is read back from hy rather than from sy, so it is the parsed expression's
     * printed form.
     */
    public String getSy() {
        return this.getF();
    }

    public void initGraph() {
        // Clears the dependencies and sets the default look: blue stroke, translucent blue fill,
        // cyan highlight, fully transparent label and a 1-pixel stroke.
        dataVector = new Vector();
        stroke = new Color(0x0, 0x80, 0xc0);
        fill = new Color(0x0, 0x0, 0xff, 100);
        lighting = Color.cyan;
        label = new Color(0x0, 0x0, 0x0, 0x0);
        strokeWidth = 1;
        typeString = "graph";
        setElementName(Ralnolia.language.getString("graph_element_name"));
    }

    /**
     * Returns true if the graph is currently being dragged
     */
    public boolean isDragged() {
        return dragged;
    }

    public void mouseDragged(MouseEvent evt) {
    }

    /**
     * Highlights the graph if the cursor is located near the function plot.
     */
    public void mouseMoved(MouseEvent e) {
        double s;
        // Scans the screen columns from area pixels left of the cursor up to, but not including,
        // area pixels right of it. The first column whose curve point lies within area pixels
        // vertically highlights the graph and ends the scan.
        for (int x = e.getX() - area; x < e.getX() + area; x++) {
            s = (x - ((JElementPane) e.getSource()).jbp.origin.getWidth())
                    / (((JElementPane) e.getSource()).jbp.unit.getWidth() * ((JElementPane) e
                            .getSource()).jbp.zoom.getWidth());
            try {
                // Select the board used for evaluation
                try {
                    C.boardName = ((JBoardPane) ((JElementPane) e.getSource())
                            .getParent()).internalName;
                } catch (Exception ex) {
                }
                s = calculate(hvalue, s);
                s = ((JElementPane) e.getSource()).jbp.round(((JElementPane) e
                        .getSource()).jbp.origin.getHeight()
                        - s
                        * ((JElementPane) e.getSource()).jbp.unit.getHeight()
                        * ((JElementPane) e.getSource()).jbp.zoom.getHeight());

            } catch (Exception ex) {
                // Columns where the function cannot be evaluated are skipped without changing the
                // mode.
                continue;
            }
            if (Math.abs(s - e.getY()) <= area && isVisible()) {

                setMode(true);
                return;
            } else {
                // If no column matches, the mode ends up false, unless every column failed to
                // evaluate, in which case it is unchanged.
                setMode(false);
            }
        }
    }

    /**
     * Parse the original XML-data and restore the function
     */
    public boolean parse(JBoardPane action, String source) {
        // Restores a graph from the text written by writeData: the function comes from the data
        // and function tags inside the name tag, and an empty function means failure.
        try {

            // Get the functionname
            String names = tag(source, "name")[1];
            String input = tag(source, "name")[0];
            String d = tag(input, "data")[1];
            String debug = tag(input, "data")[0];
            String func = tag(d, "function")[1];
            if (func.equals(""))
                return false;
            // createGraph signals success only by raising graphCounter, so an unchanged counter
            // means no graph was added. The properties are then applied to the newest graph, not
            // to this object.
            int oldN = action.element.graphCounter;
            action.createGraph(func, names, false);
            if (oldN == action.element.graphCounter)
                return false;
            ((Graph) action.element.graph.lastElement())
                    .parseProperties(debug);
            return true;
        } catch (Exception e) {
        }
        // Any exception during parsing also yields false.
        return false;
    }

    /**
     * Toggle status of the movement
     */
    public void setDragged(boolean dragged) {
        this.dragged = dragged;
    }

    public void setPath(Vector path) {
        this.path = path;
    }

    /**
     * Writes x into the first argument of the call F in place, so each call overwrites the
     * argument left by the previous one. The call is then evaluated numerically and its printed
     * result parsed as a double. If that text is not a plain number, the result is evaluated once
     * more and parsed again, and a second failure propagates to the caller.
     */
    public double subandeval(HObject F, double x) {
        ((HFunction) F).getA()[0] = new HDouble(x);
        HObject N = C.NEV(F);
        try {
            return (new Double(N.toString())).doubleValue();
        } catch (Exception e) {
            return (new Double(C.NEV(N).toString())).doubleValue();
        }
    }

    public String writeData(String d) {
        // Wraps the function text in a function tag, which parse reads back.
        return d + "<function>" + this.getSy() + "</function>\n ";
    }

    public String shortInfo() {
        return generateShort(Ralnolia.language.getString("graph_short"));
    }

    public void calculate(boolean modus) {
        // Only refreshes the changed state; no path is computed.
        calculateChanged(modus);
    }

    /**
     * Declares internalFunctionNn(x)=N(internalFunctionN(x)) and points hvalue at the new name;
     * hdvalue still refers to the plain derivative.
     */
    public void redeclareFunction() {
        SessionData sd = SessionData.currentSessionData();
        sd.currentElement = this;
        C.GEV(new Scanner(functionName + "n(x)=N(" + functionName + "(x))", true).start());
        sd.currentElement = null;
        hvalue = new Scanner(functionName + "n(x)", true).start();

    }
}
