/*
 * Stand-in for the HartMath computer-algebra library: reads one input line such as
 * f(x)=x^2-2*x+1, D(f(x),x) or N(f(x)) into an expression tree. A broken term throws.
 */
package com.hartmath.lib;

import com.hartmath.expression.HDouble;
import com.hartmath.expression.HFunction;
import com.hartmath.expression.HObject;
import com.hartmath.expression.HSymbol;
import java.util.ArrayList;

public class Scanner {

  private final String s;
  private int pos;

  public Scanner(String input, boolean trace) {
    s = input.replace(" ", "");
  }

  public HObject start() {
    HObject left = sum();
    if (pos < s.length() && s.charAt(pos) == '=') {
      pos++;
      left = new HFunction("Set", left, sum());
    }
    if (pos != s.length())
      throw new IllegalArgumentException("unexpected input at " + pos + ": " + s);
    return left;
  }

  private boolean eat(char c) {
    if (pos < s.length() && s.charAt(pos) == c) {
      pos++;
      return true;
    }
    return false;
  }

  private HObject sum() {
    HObject e = product();
    while (true) {
      if (eat('+')) e = new HFunction("Plus", e, product());
      else if (eat('-')) e = new HFunction("Minus", e, product());
      else return e;
    }
  }

  private HObject product() {
    HObject e = power();
    while (true) {
      if (eat('*')) e = new HFunction("Times", e, power());
      else if (eat('/')) e = new HFunction("Divide", e, power());
      else return e;
    }
  }

  private HObject power() {
    HObject e = unary();
    if (eat('^')) return new HFunction("Power", e, power());
    return e;
  }

  private HObject unary() {
    if (eat('-')) return new HFunction("Times", new HDouble(-1), power());
    if (eat('+')) return power();
    if (eat('(')) {
      HObject e = sum();
      if (!eat(')')) throw new IllegalArgumentException("missing ) in " + s);
      return e;
    }
    int start = pos;
    while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.'
        || (pos > start && (s.charAt(pos) == 'E') && pos + 1 < s.length()
            && (Character.isDigit(s.charAt(pos + 1)) || s.charAt(pos + 1) == '-'))
        || (pos > start && s.charAt(pos) == '-' && s.charAt(pos - 1) == 'E')))
      pos++;
    if (pos > start) return new HDouble(Double.parseDouble(s.substring(start, pos)));
    while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_'))
      pos++;
    if (pos == start) throw new IllegalArgumentException("term expected at " + pos + ": " + s);
    String name = s.substring(start, pos);
    if (!eat('(')) {
      if (name.equals("pi")) return new HDouble(Math.PI);
      if (name.equals("e")) return new HDouble(Math.E);
      return new HSymbol(name);
    }
    ArrayList<HObject> args = new ArrayList<HObject>();
    do
      args.add(sum());
    while (eat(','));
    if (!eat(')')) throw new IllegalArgumentException("missing ) in " + s);
    return new HFunction(name, args.toArray(new HObject[0]));
  }
}
