/*
 * Exchanges named string constants with the server. start first reads a count and then
 * keyword/value pairs into serverList; each string is sent as a length int followed by that many
 * bytes. If a non-empty client list was set, start then writes it in the same layout. A pair is
 * kept only when both its keyword and its value have a length above zero.
 */
package comm;

import doc.AppxToolkit;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class TConstantsExch extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) 'Y';
  private Hashtable<String, String> clientList;
  private Hashtable<String, String> serverList;

  public Hashtable<String, String> getServerList() {
    return (this.serverList);
  }
  public void setClientList(final Hashtable<String, String> list) {
    this.clientList = list;
  }
  /**
   * Reads exactly len bytes in chunks of at most 8192, so a large declared length does not
   * allocate its full size up front; for example, len 10000 reads 8192 bytes and then 1808. It
   * throws EOFException if the stream ends early.
   */
  private byte[] readBytes(final int len)
      throws IOException {
    final byte[] chunk = new byte[Math.min(len, 8192)];
    final ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
    int remaining = len;
    while (remaining > 0) {
      final int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
      if (n < 0) {
        throw new EOFException();
      }
      buf.write(chunk, 0, n);
      remaining -= n;
    }
    return buf.toByteArray();
  }
  public void start()
      throws IOException {
    String value;
    String keyword;
    int len;    // Byte lengths
    int count;    // No. of constants
    byte[] bytes = null;

    count = in.readInt();

    // A count of zero or less leaves serverList null, so getServerList then returns null.
    if (count > 0) {
      this.serverList = new Hashtable<String, String>();
      for (int loop = 0; loop < count; loop++) {
        keyword = null;
        value = null;
        len = in.readInt();
        if (len > 0) {
          bytes = readBytes(len);
          keyword = AppxToolkit.byteToString(bytes,
              0,
              len,
              1);
        }
        len = in.readInt();
        if (len > 0) {
          bytes = readBytes(len);
          value = AppxToolkit.byteToString(bytes,
              0,
              len,
              1);
        }

        // Add the constant value/keyword pair to the hashtable.

        if ( (keyword != null) && (value != null)) {
          this.serverList.put(keyword, value);
        }
      }  // For each constant
    }
    if ( (this.clientList != null) &&
        (this.clientList.size() > 0)) {
      // Pairs are written in the order of the hashtable's key enumeration.
      out.writeInt(this.clientList.size());
      Enumeration<String> listEnum = this.clientList.keys();
      while (listEnum.hasMoreElements()) {
        keyword = listEnum.nextElement();
        value = this.clientList.get(keyword);
        out.writeInt(keyword.length());
        if (keyword.length() > 0) {
          out.writeBytes(keyword);
        }
        out.writeInt(value.length());
        if (value.length() > 0) {
          out.writeBytes(value);
        }
      }
    }  // If client's list
  }  // start()
}
