/*
 * Stand-in for the HartMath computer-algebra library: evaluates what Scanner reads. GEV defines
 * functions (name(x)=term, kept per board name) and takes derivatives with D(term,x); NEV gives
 * the numeric value. An unknown name throws.
 */
package com.hartmath.lib;

import com.hartmath.expression.HDouble;
import com.hartmath.expression.HFunction;
import com.hartmath.expression.HObject;
import com.hartmath.expression.HSymbol;
import java.util.HashMap;
import java.util.Map;

public class C {

  public static String boardName = "";

  private static final Map<String, HFunction> definitions = new HashMap<String, HFunction>();

  public static HObject GEV(HObject o) {
    if (o instanceof HFunction && ((HFunction) o).head.equals("Set")) {
      HObject[] a = ((HFunction) o).getA();
      if (!(a[0] instanceof HFunction) || !(((HFunction) a[0]).getA()[0] instanceof HSymbol))
        throw new IllegalArgumentException("cannot define " + a[0]);
      HFunction def = new HFunction("Set", a[0], symbolic(a[1]));
      check(def.getA()[1], ((HSymbol) ((HFunction) a[0]).getA()[0]).name);
      definitions.put(boardName + ":" + ((HFunction) a[0]).head, def);
      return def;
    }
    HObject r = symbolic(o);
    check(r, "x");
    return r;
  }

  public static HObject NEV(HObject o) {
    return new HDouble(value(symbolic(o), null, 0));
  }

  /** Throws when a term holds a name that is neither the variable nor defined. */
  private static void check(HObject o, String var) {
    if (o instanceof HSymbol && !((HSymbol) o).name.equals(var))
      throw new IllegalArgumentException("unknown name " + o);
    if (o instanceof HFunction) {
      HFunction f = (HFunction) o;
      if (!isOperator(f.head) && !isBuiltIn(f.head) && !definitions.containsKey(boardName + ":" + f.head))
        throw new IllegalArgumentException("unknown function " + f.head);
      for (HObject arg : f.getA())
        check(arg, var);
    }
  }

  private static boolean isOperator(String h) {
    return h.equals("Plus") || h.equals("Minus") || h.equals("Times") || h.equals("Divide") || h.equals("Power");
  }

  private static boolean isBuiltIn(String h) {
    return java.util.Arrays.asList("sin", "cos", "tan", "exp", "ln", "log", "sqrt", "abs", "N").contains(h);
  }

  /** Replaces D(term,x) by the derivative and N(term) by the term. */
  private static HObject symbolic(HObject o) {
    if (!(o instanceof HFunction)) return o;
    HFunction f = (HFunction) o;
    HObject[] a = new HObject[f.getA().length];
    for (int i = 0; i < a.length; i++)
      a[i] = symbolic(f.getA()[i]);
    if (f.head.equals("N") && a.length == 1) return a[0];
    if (f.head.equals("D") && a.length == 2 && a[1] instanceof HSymbol)
      return derive(expand(a[0]), ((HSymbol) a[1]).name);
    return new HFunction(f.head, a);
  }

  /** Puts the definitions of the called functions in place of the calls. */
  private static HObject expand(HObject o) {
    if (!(o instanceof HFunction)) return o;
    HFunction f = (HFunction) o;
    HObject[] a = new HObject[f.getA().length];
    for (int i = 0; i < a.length; i++)
      a[i] = expand(f.getA()[i]);
    HFunction def = definitions.get(boardName + ":" + f.head);
    if (def == null || isOperator(f.head)) return new HFunction(f.head, a);
    String var = ((HSymbol) ((HFunction) def.getA()[0]).getA()[0]).name;
    return substitute(expand(def.getA()[1]), var, a[0]);
  }

  private static HObject substitute(HObject o, String var, HObject by) {
    if (o instanceof HSymbol) return ((HSymbol) o).name.equals(var) ? by : o;
    if (!(o instanceof HFunction)) return o;
    HFunction f = (HFunction) o;
    HObject[] a = new HObject[f.getA().length];
    for (int i = 0; i < a.length; i++)
      a[i] = substitute(f.getA()[i], var, by);
    return new HFunction(f.head, a);
  }

  private static HObject derive(HObject o, String x) {
    if (o instanceof HDouble) return new HDouble(0);
    if (o instanceof HSymbol) return new HDouble(((HSymbol) o).name.equals(x) ? 1 : 0);
    HFunction f = (HFunction) o;
    HObject[] a = f.getA();
    HObject u = a[0];
    HObject du = derive(u, x);
    switch (f.head) {
      case "Plus": return plus(du, derive(a[1], x));
      case "Minus": return new HFunction("Minus", du, derive(a[1], x));
      case "Times": return plus(times(du, a[1]), times(u, derive(a[1], x)));
      case "Divide":
        return new HFunction("Divide", new HFunction("Minus", times(du, a[1]), times(u, derive(a[1], x))),
            new HFunction("Power", a[1], new HDouble(2)));
      case "Power":
        if (a[1] instanceof HDouble)
          return times(times(a[1], new HFunction("Power", u, new HDouble(((HDouble) a[1]).value - 1))), du);
        return times(o, derive(times(a[1], new HFunction("ln", u)), x));
      case "sin": return times(new HFunction("cos", u), du);
      case "cos": return times(times(new HDouble(-1), new HFunction("sin", u)), du);
      case "tan": return new HFunction("Divide", du, new HFunction("Power", new HFunction("cos", u), new HDouble(2)));
      case "exp": return times(o, du);
      case "ln": case "log": return new HFunction("Divide", du, u);
      case "sqrt": return new HFunction("Divide", du, times(new HDouble(2), o));
      case "abs": return times(new HFunction("Divide", u, o), du);
      default: throw new IllegalArgumentException("cannot derive " + f.head);
    }
  }

  private static HObject plus(HObject p, HObject q) {
    if (p instanceof HDouble && ((HDouble) p).value == 0) return q;
    if (q instanceof HDouble && ((HDouble) q).value == 0) return p;
    return new HFunction("Plus", p, q);
  }

  private static HObject times(HObject p, HObject q) {
    if (p instanceof HDouble && q instanceof HDouble) return new HDouble(((HDouble) p).value * ((HDouble) q).value);
    if (p instanceof HDouble && ((HDouble) p).value == 1) return q;
    if (q instanceof HDouble && ((HDouble) q).value == 1) return p;
    if ((p instanceof HDouble && ((HDouble) p).value == 0) || (q instanceof HDouble && ((HDouble) q).value == 0))
      return new HDouble(0);
    return new HFunction("Times", p, q);
  }

  private static double value(HObject o, String var, double x) {
    if (o instanceof HDouble) return ((HDouble) o).value;
    if (o instanceof HSymbol) {
      if (((HSymbol) o).name.equals(var)) return x;
      throw new IllegalArgumentException("no value for " + o);
    }
    HFunction f = (HFunction) o;
    HObject[] a = f.getA();
    double u = value(a[0], var, x);
    switch (f.head) {
      case "Plus": return u + value(a[1], var, x);
      case "Minus": return u - value(a[1], var, x);
      case "Times": return u * value(a[1], var, x);
      case "Divide": return u / value(a[1], var, x);
      case "Power": return Math.pow(u, value(a[1], var, x));
      case "sin": return Math.sin(u);
      case "cos": return Math.cos(u);
      case "tan": return Math.tan(u);
      case "exp": return Math.exp(u);
      case "ln": case "log": return Math.log(u);
      case "sqrt": return Math.sqrt(u);
      case "abs": return Math.abs(u);
    }
    HFunction def = definitions.get(boardName + ":" + f.head);
    if (def == null) throw new IllegalArgumentException("unknown function " + f.head);
    return value(def.getA()[1], ((HSymbol) ((HFunction) def.getA()[0]).getA()[0]).name, u);
  }
}
