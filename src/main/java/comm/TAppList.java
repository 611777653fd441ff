/*
 * Reads application blocks from the server until a terminating block and collects them for
 * getList.
 */
package comm;

import comm.msg.MApp;

import java.io.IOException;
import java.util.Vector;

public class TAppList extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = 0x1C;
  public Vector<MApp> appBlocks;

  public Vector<MApp> getList() {
    return this.appBlocks;
  }

  public void start()
  throws IOException {
    appBlocks = new Vector<MApp>() ;
    MApp app = new MApp();
    app.read(in);
    // A block whose first ap byte is zero ends the list and is not stored.
    while (app.ap[0] != 0) {
      appBlocks.addElement(app);
      app = new MApp();
      app.read(in);
    }
  }

  public TAppList() {
    super();
  }
}  // end TAppList
