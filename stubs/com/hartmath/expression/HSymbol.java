/*
 * Stand-in for the HartMath computer-algebra library: a variable such as x.
 */
package com.hartmath.expression;

public class HSymbol extends HObject {

  public final String name;

  public HSymbol(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
