/*
 * Test stand-in for a printer: the default print service is a PostScript stream printer whose
 * output the tests read. Registered in META-INF/services of the test resources.
 */
package ralnolia;

import java.io.ByteArrayOutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

public class TestPrinterLookup extends PrintServiceLookup {

  static final ByteArrayOutputStream out = new ByteArrayOutputStream();
  static PrintService service;

  static synchronized PrintService service() {
    if (service == null)
      service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0]
          .getPrintService(out);
    return service;
  }

  public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
    return new PrintService[] { service() };
  }

  public PrintService[] getPrintServices() {
    return new PrintService[] { service() };
  }

  public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
    return new MultiDocPrintService[0];
  }

  public PrintService getDefaultPrintService() {
    return service();
  }
}
