package comm;

import doc.AppxToolkit;
import doc.Globals;

import java.io.IOException;

/**
 * Receive Load URL transaction.  This notifies the UI to load a new page within the browser window.
 * This is code 0x1a (26) (*)
 *
 *
 *  XTLoadUrl
 *    0x1a
 *    XT4Text url;
 *    XTURLParms params;
 */
public class TLoadUrl extends Transaction {

    public final static String what_str = "@(#)Appx $Header$";
    public final static byte type = 0x1a;
    private String url;

    public void start() throws IOException {
        int length = in.readShort();
        byte data[] = new byte[length];
        in.readFully(data);
        url = Globals.expandAppxString(AppxToolkit.byteToString(data,4), true);
    }

    public String url() {
        return url;
    }
}
