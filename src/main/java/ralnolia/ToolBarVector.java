package ralnolia;

import java.util.Vector;

/**
 * One choice of the left toolbar: a vector of rows, each a vector of FrontendElements whose first
 * entry is the button shown.
 */
public class ToolBarVector extends Vector {

  public String name;

  public ToolBarVector(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
