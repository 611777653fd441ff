/*
 * Writes an add-item request built from the app, field, row and column; a request made with the
 * no-argument constructor writes nothing, because addItem stays null.
 */
package comm;

import comm.msg.MAddItem;

import java.io.IOException;

/**
 * Sends an add-item request to the server.
 */
public class TAddItem extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) 'F';

  public boolean success = true;

  private MAddItem addItem;

  public TAddItem(final String ap, final String fld,
                  final int r, final int c) {
    this();
    addItem = new MAddItem(ap, fld, r, c);
  }

  public TAddItem() {
  }

  public void start()
      throws IOException {

    if (addItem != null) {
      addItem.write(out);
    }
  }
}
