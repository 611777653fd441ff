/*
 * Handles a method invocation request. While no return error has been set, start reads the object
 * header and its argument blocks; after that, it writes the return block followed by the return
 * argument. Lookups return 0 or null for a missing header or a bad index, except getHandle, which
 * needs start to have run.
 */
package comm;

import comm.msg.MArgBlock;
import comm.msg.MInvokeReturn;
import comm.msg.MObjBlock;

import java.io.IOException;
import java.util.Vector;

public class TInvokeMethod extends Transaction {

  public final static String  what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) 'A';
  private MObjBlock header;
  private Vector<MArgBlock> argBlocks;
  private MInvokeReturn retBlock;
  private MArgBlock retArg;

  public int getArgCount() {
    try {
      return this.header.getArgCount();
    } catch (final Exception e) {}

    return 0;
  }

  public Vector<MArgBlock> getArgList() {
    return this.argBlocks;
  }

  public Object getArgument(final int index) {

    try {
      return this.argBlocks.elementAt(index).getDataObject();
    } catch (final Exception e) {}

    return null;
  }

  public Class getClass(final int index) {

    try {
      return this.argBlocks.elementAt(index).getDataObject().getClass();
    } catch (final Exception e) {}

    return null;
  }

  public int getHandle() {
    return this.header.getHandle();
  }

  public String getMethodName() {

    try {
      return this.header.getMethodName();
    } catch (final Exception e) {}

    return null;
  }

  /**
   * Sets the return argument; a null data object is sent as an
   * empty string.  Clears the return error.
   */

  public void setReturnArg(Object dataObject) {

    if (this.retArg == null) {
      this.retArg = new MArgBlock();
    }

    if (dataObject == null) {
      dataObject = "";
    }
    retArg.setDataObject(dataObject);
    // Setting an argument resets the error to 0, which also creates retBlock and so switches start
    // to writing.
    setReturnError(0);
  }  // end setReturnArg

  /**
   * Sets a return error code.
   */

  public void setReturnError(final int error_code) {

    if (this.retBlock == null) {
      this.retBlock = new MInvokeReturn();
    }
    this.retBlock.setError(error_code);
  }

  public TInvokeMethod() {
  }

  public void start()
      throws IOException {

    if (this.retBlock == null) {
      this.argBlocks = new Vector<MArgBlock>();
      this.header = new MObjBlock();
      this.header.read(in);
      for (int i = 0; i < this.header.getArgCount(); i++) {
        final MArgBlock arg = new MArgBlock();
        arg.read(in);
        this.argBlocks.addElement(arg);
      }
    } else {
      // An error that is set without a return argument writes nothing, so no reply is sent for it.
      if (retArg != null) {
        this.retBlock.write(out);
        this.retArg.write(out);
      }
    }
  }
}
