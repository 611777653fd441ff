/*
 * Reads one button block from the server, but only if no button was assigned beforehand.
 */
package comm;

import comm.msg.MButton;

import java.io.IOException;

public class TButton extends Transaction {

  public final static String  what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) 'K';
  public MButton button;

  public void start()
      throws IOException {
    if (this.button == null) {
      this.button = new MButton();
      this.button.read(in);
    }
  }
}
