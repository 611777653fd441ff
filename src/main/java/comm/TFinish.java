/*
 * Finish transaction whose start does no reading or writing.
 */
package comm;

public class TFinish extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) 14;

  public TFinish() {
  }

  public void start() {
  }
}
