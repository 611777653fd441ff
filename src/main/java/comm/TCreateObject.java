/*
 * Handles the server's request to create an object. While no return handle or error has been set,
 * start reads a header and its argument blocks. Once either has been set, start instead writes the
 * return block. The getters wrap their access in try blocks and return 0 or null when the header
 * or arguments are missing or the index is out of range.
 */
package comm;

import comm.msg.MArgBlock;
import comm.msg.MCreateReturn;
import comm.msg.MObjBlock;

import java.io.IOException;
import java.util.Vector;

public class TCreateObject extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) '@';
  private MObjBlock header;
  private Vector<MArgBlock> argBlocks;
  private MCreateReturn retBlock;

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

  /**
   * Returns the runtime class of the argument's data object, or null if the argument is missing.
   */
  public Class getClass(final int index) {

    try {
      return this.argBlocks.elementAt(index).getDataObject().getClass();
    } catch (final Exception e) {}

    return null;
  }

  public String getClassName() {

    try {
      return this.header.getClassName();
    } catch (final Exception e) {}

    return null;
  }

  /**
   * This header is replaced when start reads, because retBlock is still null at that point.
   */
  public TCreateObject(final int length) {
    this.header = new MObjBlock(length);
  }

  public TCreateObject() {
  }

  /**
   * Sets a return error code.
   */

  public void setReturnError(final int error_code) {

    if (this.retBlock == null) {
      this.retBlock = new MCreateReturn();
    }
    this.retBlock.setError(error_code);
  }

  /**
   * Sets the handle returned for the created object.
   *
   * @param return_handle The handle for the created object
   */

  public void setReturnHandle(final int return_handle) {

    if (this.retBlock == null) {
      this.retBlock = new MCreateReturn();
    }
    this.retBlock.setHandle(return_handle);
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
      this.retBlock.write(out);
    }
  }
}
