/*
 * Writes a deferred-edit request for the given region and operation; the no-argument form writes
 * nothing, because deferEdit stays null.
 */
package comm;

import comm.msg.MDeferEdit;

import java.io.IOException;

public class TDeferEdit extends Transaction {
  public final static String  what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte)'N';

  public boolean success = true;

  private MDeferEdit deferEdit;

  public TDeferEdit(final int row, final int col, final int height,
                    final int width, final int op) {
    this();
    deferEdit = new MDeferEdit(row, col, height, width, op);
  }

  public TDeferEdit() {
  }

  public void start()
      throws IOException {

    if (deferEdit != null) {
      deferEdit.write(out);
    }
  }
}
