/*
 * Writes a GUI edit command, either built from positions, sizes, app and field or passed in
 * ready-made; with the empty constructor nothing is sent.
 */
package comm;

import comm.msg.MGuiEditCmd;

import java.io.IOException;

public class TGuiEditCmd extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte)'R';

  public boolean success = true;

  private MGuiEditCmd editCmd;

  public TGuiEditCmd(final int cmd, final int subCmd, final int pOldRow,
                     final int pOldCol, final int pNewRow, final int pNewCol,
                     final int sRows, final int sCols,
                     final String ap, final String fld) {
    this();
    this.editCmd = new MGuiEditCmd(cmd, subCmd, pOldRow, pOldCol,
                                   pNewRow, pNewCol, sRows, sCols,
            ap, fld);
  }

  /**
   * The given command is stored by reference, so changes made to it before start are sent.
   */
  public TGuiEditCmd(final MGuiEditCmd cmd) {
    this();
    this.editCmd = cmd;
  }

  public TGuiEditCmd() {
  }

  public void start()
      throws IOException {

    if (this.editCmd != null) {
      this.editCmd.write(out);
    }
  }
}
