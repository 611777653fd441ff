/*
 * With an app id set, start writes it as 3 bytes. Without one, start reads file blocks until a
 * name beginning with a zero byte appears and collects them for getList.
 */
package comm;

import comm.msg.MFile;

import doc.AppxToolkit;

import java.io.IOException;
import java.util.Vector;

public class TFileList extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) 29;
  public Vector<MFile> fileBlocks;
  public String ap;

  public Vector<MFile> getList() {
    return this.fileBlocks;
  }

  /**
   *
   * @param app The application ID whose files are being requested
   */
  public TFileList(final String app) {
    this.ap = app;
  }

  public TFileList() {
    this(null);
  }


  public void start()
      throws IOException {
    if (this.ap == null) {
      this.fileBlocks = new Vector<MFile>() ;
      MFile file = new MFile();
      file.read(in);
      while (file.fname[0] != 0) {
        fileBlocks.addElement(file);
        file = new MFile();
        file.read(in);
      }
      return;
    }
    final byte[] app = new byte[3];
    try {
      AppxToolkit.stringToByteCopy(this.ap, app, 0);
    } catch (final IndexOutOfBoundsException e) {
      // The error is only printed; the id bytes are still written after it.
      System.err.println("app id length too long, exception=" + e);
    }
    out.write(app);  // App ID
  }
}
