package doc;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Converts between the bytes on the wire and Strings.  Type 1 is one
 * byte a character (ISO-8859-1), type 4 is UTF-8.
 */
public class AppxToolkit
{
  public final static String what_str = "@(#)Appx $Header$";

  private static Charset charset(int type)
  {
    return (type == 4) ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
  }

  public static String byteToString(byte[] b, int off, int len, int type)
  {
    return new String(b, off, len, charset(type));
  }

  public static String byteToString(byte[] b, int type)
  {
    return byteToString(b, 0, b.length, type);
  }

  public static byte[] stringToBytes(String s, int type)
  {
    return s.getBytes(charset(type));
  }

  /**
   * Copies the text, one byte a character, into dst at offset.  Text
   * that does not fit throws IndexOutOfBoundsException and copies nothing.
   */
  public static void stringToByteCopy(String s, byte[] dst, int offset)
  {
    byte[] b = stringToBytes(s, 1);
    System.arraycopy(b, 0, dst, offset, b.length);
  }
}
