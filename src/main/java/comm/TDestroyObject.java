/*
 * Reads the object header of a destroy request; getHandle works only after start, since header is
 * null before it.
 */
package comm;

import comm.msg.MObjBlock;

import java.io.IOException;

public class TDestroyObject extends Transaction {

  public final static String  what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) 'B';
  private MObjBlock header;

  public int getHandle() {
    return this.header.getHandle();
  }

  public void start()
      throws IOException {

    this.header = new MObjBlock();
    this.header.read(in);
  }
}
