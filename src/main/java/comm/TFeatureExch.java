/*
 * Exchanges feature masks. With no client mask set, start reads the server's mask; once setCliMask
 * has been called, start writes that mask instead.
 */
package comm;

import java.io.IOException;

public class TFeatureExch extends Transaction {

  public final static String  what_str = 
      "@(#)Appx $Header$";

  public final static byte    type = (byte)'D';
  private Integer             cliMask;
  private Integer             srvMask;

  /**
   * A mask that was never set reads as 0.
   */
  public int getCliMask() {
    return (cliMask == null) ? 0 : cliMask.intValue();
  }
  public int getSrvMask() {
    return (srvMask == null) ? 0 : srvMask.intValue();
  }
  public void setCliMask(int newValue) {
    cliMask = new Integer(newValue);
  }
  public void setSrvMask(int newValue) {
    srvMask = new Integer(newValue);
  }
  public void start() throws IOException {
    if (cliMask == null) {
      srvMask = new Integer(in.readInt());
    } 
    else {
      out.writeInt(cliMask.intValue());
    }
  }
}
