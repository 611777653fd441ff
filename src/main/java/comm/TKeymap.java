package comm;

import comm.msg.MKeymap;

import java.io.IOException;

/**
 * Reads the keymap sent by the server and answers it.
 */

public class TKeymap
extends Transaction {

  public final static String   what_str =
      "@(#)Appx $Header$";
  
  public final static byte type = 19;

  /**
   * The keymap read from the server.
   */
  public MKeymap map;

  public TKeymap() {}

  public void start()
  throws IOException {
    map = new MKeymap();
    map.read(in);
    // The answer is a long when feature 4096 is in use, else an int.
    if (IOHandler.currentHandler.checkForFeature2(4096)) {
      // The reply value is 1 in both cases; only its width depends on the feature.
      out.writeLong(1);
    }
    else {
      out.writeInt(1);
    }
  }
}
