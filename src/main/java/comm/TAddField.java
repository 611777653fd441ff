package comm;

import comm.msg.MFld;

import java.io.IOException;
import java.util.Vector;

import view.CharView;

/**
 * Reads the field blocks sent by the server. The status message field
 * is kept in CharView instead of the list.
 */
public class TAddField extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte)'H';
  public Vector<MFld> fldBlocks;
  private boolean readFldWidgets = false;
  public Vector<MFld> getList() {
    return this.fldBlocks;
  }

  /**
   * Reads field blocks until the server sends one with zero columns; that terminating block is not
   * stored.
   */
  public void start()
  throws IOException {
    fldBlocks = new Vector<MFld>() ;
    MFld fld = new MFld(readFldWidgets);
    fld.read(in);
    while (fld.getCols() != 0) {
      // A block with bit 8 of its special flags is the status message field; if several arrive,
      // the last one is kept.
      if ((fld.getSpecial() & 8) == 8) {
        CharView.stat_msg_fld = fld;
      } else {
        fldBlocks.addElement(fld);
      }
      fld = new MFld(readFldWidgets);
      fld.read(in);
    }
  }
  public TAddField(final boolean fldWidgets) {
    this.readFldWidgets = fldWidgets;
  }
}
