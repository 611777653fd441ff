/*
 * Sends the current, minimum and maximum sizes to the server as six ints.
 */
package comm;

import java.awt.Dimension;
import java.io.IOException;

public class TAttach
    extends Transaction {

  public final static String  what_str =
      "@(#)Appx $Header$";

  public final static byte    type = (byte)0x11;
  private Dimension size;
  private Dimension minSize;
  private Dimension maxSize;

  public TAttach(final Dimension size,
      final Dimension minSize,
      final Dimension maxSize) {
    this.size = size;
    this.minSize = minSize;
    this.maxSize = maxSize;
  }
  /**
   * For a fixed size, the minimum and maximum share the same Dimension object.
   */
  public TAttach(final Dimension size) {
    this.size = size;
    this.minSize = this.size;
    this.maxSize = this.size;
  }
  public TAttach() {
  }
  /**
   * A missing size, minimum or maximum defaults to Dimension(80, 24): 24 rows of 80 columns.
   */
  public void start()
      throws IOException {
    // Null fields are filled in place, so a later start reuses these defaults.
    if (null == this.size) {
      this.size = new Dimension(80, 24);
    }
    if (null == this.minSize) {
      this.minSize = new Dimension(80, 24);
    }
    if (null == this.maxSize) {
      this.maxSize = new Dimension(80, 24);
    }
    // Each pair goes height first, then width; the default 80 by 24 sends 24 and then 80.
    out.writeInt(this.size.height);
    out.writeInt(this.size.width);
    out.writeInt(this.minSize.height);
    out.writeInt(this.minSize.width);
    out.writeInt(this.maxSize.height);
    out.writeInt(this.maxSize.width);
  }
}
