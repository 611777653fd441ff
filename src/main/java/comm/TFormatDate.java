package comm;

import java.io.IOException;

/**
* Sends a raw date with its screen row and column to the server.
**/

public class TFormatDate extends Transaction {

  public final static String  what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) 'T';

  private byte row;
  private byte col;
  private byte[] rawDate;

  /**
   * Only the low 8 bits of row and column are kept; for example, 300 is sent as 44.
   */
  public TFormatDate(final int r, final int c, final byte[] raw) {
    this.row = (byte) r;
    this.col = (byte) c;
    this.rawDate = raw;
  }

  public void start()
  throws IOException {
    out.write(row);
    out.write(col);
    out.write(rawDate);
  }
}
