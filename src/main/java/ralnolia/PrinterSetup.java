package ralnolia;

import java.util.Vector;

/**
 * The print correction of a printer: how many cm it prints along x and along y where 10 cm are
 * meant, kept per printer name.
 */
public class PrinterSetup {

  public String name;
  public double x;
  public double y;

  public PrinterSetup(String name, double x, double y) {
    this.name = name;
    this.x = x;
    this.y = y;
  }

  /**
   * Texts that are no numbers give 0.
   */
  public PrinterSetup(String name, String x, String y) {
    this(name, parse(x), parse(y));
  }

  static double parse(String s) {
    try {
      return Double.parseDouble(s.trim());
    } catch (Exception e) {
      return 0;
    }
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /**
   * The settings stored for the printer name, or 10 cm for 10 cm when there are none.
   */
  public static PrinterSetup getPrinterSettings(Vector settings, String name) {
    if (settings != null)
      for (int i = 0; i < settings.size(); i++)
        if (((PrinterSetup) settings.get(i)).name.equals(name)) return (PrinterSetup) settings.get(i);
    return new PrinterSetup(name, 10, 10);
  }

  /**
   * Replaces the entry of the same printer, or adds this one, and returns the vector.
   */
  public Vector addPrinterSettings(Vector settings) {
    if (settings == null) settings = new Vector();
    settings.remove(getPrinterSettings(settings, name));
    settings.addElement(this);
    return settings;
  }
}
