package ralnolia;

import com.hartmath.expression.HDouble;
import com.hartmath.lib.C;
import com.hartmath.lib.Scanner;

/**
 * A condition of the board, such as "X(A) > 0" or "dist(A,B) <= 3": two terms and one of <, >,
 * <=, >=, =, != between them. A term may use X(P) and Y(P), the coordinates of point P, and
 * dist(P,Q), the distance of two points. While the condition is set, a move that breaks it is
 * taken back.
 */
public class Condition {

  public static final String[] OPERATORS = { "<=", ">=", "!=", "<", ">", "=" };

  public String input;
  public String left, operator, right;
  public JBoardPane board;

  /**
   * Throws when the input has no operator, names an unknown point or holds a broken term.
   */
  public Condition(JBoardPane board, String input) {
    this.board = board;
    this.input = input;
    for (int i = 0; i < OPERATORS.length && operator == null; i++)
      if (input.indexOf(OPERATORS[i]) > 0) {
        operator = OPERATORS[i];
        left = input.substring(0, input.indexOf(operator));
        right = input.substring(input.indexOf(operator) + operator.length());
      }
    if (operator == null) throw new IllegalArgumentException(input);
    isTrue();
  }

  public boolean isTrue() {
    double a = value(left), b = value(right);
    if (operator.equals("<=")) return a <= b + 1e-9;
    if (operator.equals(">=")) return a >= b - 1e-9;
    if (operator.equals("!=")) return Math.abs(a - b) > 1e-9;
    if (operator.equals("<")) return a < b;
    if (operator.equals(">")) return a > b;
    return Math.abs(a - b) <= 1e-9;
  }

  /** The value of a term after X(P), Y(P) and dist(P,Q) are replaced by numbers. */
  public double value(String term) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(X|Y|dist)\\(\\s*([^,()]+?)\\s*(?:,\\s*([^,()]+?)\\s*)?\\)").matcher(term);
    StringBuffer s = new StringBuffer();
    while (m.find()) {
      Point p = point(m.group(2));
      double v = m.group(1).equals("X") ? p.getUserX() : m.group(1).equals("Y") ? p.getUserY() : p.userDistance(point(m.group(3)));
      m.appendReplacement(s, "(" + java.math.BigDecimal.valueOf(v).toPlainString() + ")");
    }
    m.appendTail(s);
    C.boardName = board.internalName;
    return ((HDouble) C.NEV(new Scanner(s.toString(), false).start())).value;
  }

  public Point point(String name) {
    Element e = name == null ? null : board.element.searchName(name);
    if (!(e instanceof Point)) throw new IllegalArgumentException(name);
    return (Point) e;
  }

  public String toString() {
    return input;
  }
}
