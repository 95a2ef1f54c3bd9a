/*
 * Stand-in for the HartMath computer-algebra library: a number.
 */
package com.hartmath.expression;

public class HDouble extends HObject {

  public final double value;

  public HDouble(double value) {
    this.value = value;
  }

  public String toString() {
    return Double.toString(value);
  }
}
