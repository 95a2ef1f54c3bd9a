package util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class Compression {

  /**
   * Reverses encode: spaces and line breaks are stripped first, so wrapped or spaced input still
   * decodes.
   */
  public String decode(String instring) {
    return decodedestripped(strip(instring));
  }

  public String decodedestripped(String instring) {
    try {
      String cmp = destrip(instring);
      byte[] decoded = Base64.decode(cmp);
      // First pass only counts the inflated characters to size the buffer
      ByteArrayInputStream prein = new ByteArrayInputStream(decoded);
      InputStreamReader preinr = new InputStreamReader(new InflaterInputStream(prein));
      int i = 0;
      while (preinr.ready()) {
        preinr.read();
        i++;
      }
      preinr.close();
      // The bytes are read again from the start, because the counting pass consumed the first
      // stream.
      ByteArrayInputStream in = new ByteArrayInputStream(decoded);
      InputStreamReader inr = new InputStreamReader(new InflaterInputStream(in));
      char[] incarr = new char[i];
      // One read may fill only a part of the array, so reading goes on until the stream ends. The
      // count above takes the end of the stream for one more character, so only what was read is
      // kept.
      int n = 0;
      for (int r; n < i && (r = inr.read(incarr, n, i - n)) > 0; n += r);
      inr.close();
      return new String(incarr, 0, n);
    } catch (IOException ex) {
      // Any IOException yields null, so callers must check the result.
      return null;
    }
  }

  public String destrip(String instring) {
    return instring;
  }

  public String encode(String instring) {
    return encodestripped(instring);
  }

  public String encodestripped(String instring) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The writer uses the platform default charset, so encoding and decoding must run with the
      // same default.
      Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
      Writer outw = new OutputStreamWriter(new DeflaterOutputStream(out, deflater));
      outw.write(instring);
      // Closing finishes the deflate stream; reading the bytes before this would give truncated
      // data. A deflater handed to the stream is not ended by closing it.
      outw.close();
      deflater.end();
      String outstring = Base64.encodeBytes(out.toByteArray());

      return strip(outstring);
    } catch (IOException ex) {
      return null;
    }
  }

  public String strip(String input) {
    return (removeLinefeed(removeCarriagereturn(removeLinebreaks(removeWhitespace(input)))));
  }

  public String removeWhitespace(String out) {
    return out.replaceAll(" ", "");
  }

  public String removeLinebreaks(String out) {
    return out.replaceAll("\n", "");
  }

  public String removeCarriagereturn(String out) {
    return out.replaceAll("\r", "");
  }

  public String removeLinefeed(String out) {
    return out.replaceAll("\n", "");
  }

}
