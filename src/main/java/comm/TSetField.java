/*
 * Reads one field value from the server: a row, a column and a length-prefixed payload that
 * getValue returns as text once start has run.
 */
package comm;

import doc.AppxToolkit;

import java.io.IOException;

public class TSetField extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type = (byte)0x55;

    private byte row = 0, col = 0;
    private int  len = 0;
    private byte[]  data = null;
    
    public int getCol() {
		return(col);
    }

    public int getRow() {
		return(row);
	}
	
	public String getValue() {
		if ( data == null )
			return(null);
		else
			return(AppxToolkit.byteToString(data, 4));
	}
	
	public int length() {
		return(len);
	}
	
	public void start() throws IOException {
		row = in.readByte();
		col = in.readByte();
		
		// With feature 8192, two bytes are skipped and the length is a 4-byte int; otherwise it is
		// a 2-byte short. A zero length leaves data null, so getValue returns null.
		if ( IOHandler.currentHandler.checkForFeature2(8192) ) {
			in.readByte();
			in.readByte();
			len = in.readInt();
		}
		else {
			len = in.readShort();
		}
		
		if ( len == 0 ) {
			data = null;
		}
		else {
			data = new byte[len];
			in.readFully(data);
		}
    }
}
