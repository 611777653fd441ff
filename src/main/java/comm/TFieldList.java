/*
 * Requests and receives the field list of a file. With both app and file set, start sends the app
 * id and the file name as fixed-size byte arrays. With either one missing, start reads field
 * blocks until it reaches one whose name starts with a zero byte.
 */
package comm;

import comm.msg.MField;

import doc.AppxToolkit;

import java.io.IOException;
import java.util.Vector;

public class TFieldList extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) '1';
  public Vector<MField> fieldBlocks;
  public String ap;
  public String file;

  public Vector<MField> getList() {
    return this.fieldBlocks;
  }

  /**
   * @param app The application ID whose fields are being requested
   * @param filename The file whose fields are being requested
   */
  public TFieldList(final String app, final String filename) {
    this.ap = app;
    this.file = filename;
  }
  public TFieldList() {
    this(null, null);
  }
  public void start()
      throws IOException {

    if (this.ap == null ||
        this.file == null) {
      fieldBlocks = new Vector<MField>() ;
      MField field = new MField();
      field.read(in);
      while (field.fname[0] != 0) {
        fieldBlocks.addElement(field);
        field = new MField();
        field.read(in);
      }
      return;
    }
    // The fixed widths are 3 bytes for the app id and 8 for the file name; both arrays start
    // zeroed.
    final byte[] app = new byte[3];
    final byte[] filename = new byte[8];
    try {
      AppxToolkit.stringToByteCopy(this.ap, app, 0);
    } catch (final IndexOutOfBoundsException e) {
      // An overlong id is only reported, and the request is still written below.
      System.err.println("App id exceeded maxlength, exception=" + e);
    }
    try {
      AppxToolkit.stringToByteCopy(this.file, filename, 0);
    } catch (final IndexOutOfBoundsException e) {
      System.err.println("Filename exceeded maxlength, exception=" + e);
    }
    out.write(app);  // App ID
    out.write(filename); // Filename
  }
}
