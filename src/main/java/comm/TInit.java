package comm;

import comm.msg.MFunction;
import comm.msg.MStatus;

import java.io.IOException;

/**
 * Initial handshake: reads the tab disable flag from the server and
 * answers with the client version.
 **/

public class TInit
    extends Transaction {

  public final static String  what_str =
      "@(#)Appx $Header$";

  public final static byte    type = (byte)0x0a;

  public boolean              disable = false;

  public void start()
      throws IOException {
    // Any nonzero byte sets disable.
    this.disable = in.read() != 0;

    // Only the low byte of the version is sent.
    final MStatus status = new MStatus( (byte)0x00, (byte)comm.IOHandler.vers);

    // The status message is sent wrapped in an MFunction header.
    final MFunction header =
        new MFunction(status.length(), (byte) 3);
    header.write(out);
    status.write(out);
  }  // start

}  // TInit
