/*
 * Gives each construction mode a fixed int and turns a mode's field name back into that int by
 * reflection. The simple tools use two- and three-digit numbers, while the compositions, the group
 * switches and the zoom box use six-digit numbers from 210070 up. convert needs the exact,
 * case-sensitive field name.
 */
package ralnolia;

/**
 * The construction modes of a board. The menus and the saved files name a mode by its field name,
 * e.g. "MODE_COMPOSITION_NORMAL"; convert turns such a name into its number.
 */
public class BoardEvent {

  /**
   * Values mostly step by ten, with variants one above their base mode, e.g. MODE_CIRCLE 90,
   * MODE_CIRCLE_RADIUS 91, MODE_CIRCLE_CALC 92.
   */
  public static final int MODE_MOVE = 10;
  public static final int MODE_POINT = 20;
  public static final int MODE_CASPOINT = 21;
  public static final int MODE_INTERSECTION = 30;
  public static final int MODE_SLIDER = 40;
  public static final int MODE_LINE_SEGMENT = 74;
  public static final int MODE_LINE_RAY = 75;
  public static final int MODE_LINE_STRAIGHT = 76;
  public static final int MODE_ARROW = 80;
  public static final int MODE_CIRCLE = 90;
  public static final int MODE_CIRCLE_RADIUS = 91;
  public static final int MODE_CIRCLE_CALC = 92;
  public static final int MODE_ARC = 100;
  public static final int MODE_ARC_CALC = 101;
  public static final int MODE_ANGLE = 102;
  public static final int MODE_POLYGON = 110;
  public static final int MODE_GRAPH = 120;
  public static final int MODE_PARAMETERCURVE = 121;
  public static final int MODE_TRACECURVE = 122;
  public static final int MODE_TEXT = 130;
  public static final int MODE_TEXT_ANGLE = 131;
  public static final int MODE_TEXT_DISTANCE = 132;
  public static final int MODE_DELETE = 140;
  public static final int MODE_EDIT = 150;
  public static final int MODE_RENAME = 160;
  public static final int MODE_SHOWNAME = 161;
  public static final int MODE_VISIBLE = 162;
  public static final int MODE_DRAFT = 163;
  public static final int MODE_SETTRACE = 164;
  public static final int MODE_ORIGIN = 170;
  public static final int MODE_COMPOSITION_ARROW_PARALLEL = 210070;
  public static final int MODE_COMPOSITION_BISECTOR = 210080;
  public static final int MODE_COMPOSITION_CIRCUMCIRCLE = 210090;
  public static final int MODE_COMPOSITION_CIRCUMCIRCLE_CENTER = 210100;
  public static final int MODE_COMPOSITION_MIDPOINT = 210110;
  public static final int MODE_COMPOSITION_MIRROR_LINE = 210120;
  public static final int MODE_COMPOSITION_MIRROR_POINT = 210125;
  public static final int MODE_COMPOSITION_NORMAL = 210130;
  public static final int MODE_COMPOSITION_PARALLEL = 210140;
  public static final int MODE_COMPOSITION_PARALLELOGRAM_POINT = 210150;
  public static final int MODE_COMPOSITION_PERPENDICULAR = 210160;
  public static final int MODE_COMPOSITION_PERPENDICULAR_POINT = 210170;
  public static final int MODE_COMPOSITION_SECTOR = 210190;
  public static final int MODE_GROUP_ON = 210220;
  public static final int MODE_GROUP_OFF = 210230;
  /** In this mode nothing is picked, so nothing is highlighted. */
  public static final int MODE_ZOOM_BOX = 210260;

  /**
   * The number of the mode with the given name, or -1.
   */
  public static int convert(String name) {
    try {
      // getField finds a public field by its exact name, and getInt(null) reads it as a static
      // value, e.g. "MODE_ARROW" gives 80 while "mode_arrow" finds nothing.
      return BoardEvent.class.getField(name).getInt(null);
    } catch (Exception e) {
      // Every failure ends here: a null name throws NullPointerException and an unknown name
      // throws NoSuchFieldException. FrontendElement passes "" for a separator and so gets -1,
      // which no mode uses.
      return -1;
    }
  }
}
