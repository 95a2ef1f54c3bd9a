/*
 * Base64 text for the compressed construction files, on the JDK's coder.
 */
package util;

public class Base64 {

  public static byte[] decode(String s) {
    return java.util.Base64.getMimeDecoder().decode(s);
  }

  public static String encodeBytes(byte[] source) {
    return java.util.Base64.getEncoder().encodeToString(source);
  }
}
