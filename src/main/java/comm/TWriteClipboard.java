/*
 * Reads a clipboard type and a byte count, then the bytes. Only type 1 is placed on the system
 * clipboard as text; other types are read and dropped. A count of zero or less reads nothing more.
 */
package comm;

import doc.AppxToolkit;
import doc.ClipboardHandler;

import java.io.IOException;

public class TWriteClipboard extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type		= (byte)0x57;
	
	private int cliptype = 0;
	private int clipSize = 0;
	private byte [] data;
	
    public void start() throws IOException
        {
			cliptype = in.readInt();
			clipSize = in.readInt();
			
			if ( clipSize > 0 ) {
				data = new byte[clipSize];
				in.readFully(data);
				
				switch ( cliptype ) {
					case 1 : // CF_TEXT
						ClipboardHandler.setClipboardContents( AppxToolkit.byteToString(data, 4) );
						break;
				}
			}
        }
}
