/*
 * Stand-in for the HartMath computer-algebra library: a head applied to arguments. The heads
 * Plus, Times, Power, Set and Minus are the operators; any other head is a call such as sin(x)
 * or f(x).
 */
package com.hartmath.expression;

public class HFunction extends HObject {

  public final String head;
  private final HObject[] a;

  public HFunction(String head, HObject... a) {
    this.head = head;
    this.a = a;
  }

  public HObject[] getA() {
    return a;
  }

  public String toString() {
    switch (head) {
      case "Set": return a[0] + "=" + a[1];
      case "Plus": return "(" + a[0] + "+" + a[1] + ")";
      case "Minus": return "(" + a[0] + "-" + a[1] + ")";
      case "Times": return "(" + a[0] + "*" + a[1] + ")";
      case "Divide": return "(" + a[0] + "/" + a[1] + ")";
      case "Power": return "(" + a[0] + "^" + a[1] + ")";
      default:
        StringBuilder s = new StringBuilder(head + "(");
        for (int i = 0; i < a.length; i++)
          s.append(i > 0 ? "," : "").append(a[i]);
        return s.append(")").toString();
    }
  }
}
