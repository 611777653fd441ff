package comm;

import comm.msg.MDisplayMessage;

import java.io.IOException;
import java.util.Vector;

public class TDisplayMessages extends Transaction {

  public final static String  what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte)'[';
  public Vector<MDisplayMessage> msgBlocks;

  public Vector<MDisplayMessage> getMessages() {
    return this.msgBlocks;
  }

// We are expecting a series of messages streamed to us, ended by an empty one.
  public void start()
  throws IOException {
    this.msgBlocks = new Vector<MDisplayMessage>();

    MDisplayMessage msg = new MDisplayMessage();
    msg.read(in);

    // The list ends with a message whose group, severity and text length are all zero; that
    // message is not stored.
    while (msg.group != 0 || msg.severity != 0 || msg.txt_len != 0) {
      msgBlocks.addElement(msg);
      msg = new MDisplayMessage();
      msg.read(in);
    }
  }
}
