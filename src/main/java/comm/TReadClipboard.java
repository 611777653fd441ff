package comm;

import comm.msg.MStatus;

import doc.AppxToolkit;
import doc.ClipboardHandler;

import java.io.IOException;

/**
 * Transaction to get clipboard text from local machine
 * This is code 0x58
 *
 */
public class TReadClipboard extends Transaction {

    public final static byte 	type = (byte)0x58;
    public final static String 	what_str = "@(#)Appx $Header$";

    private byte[]		data;
    private int 		cliptype = 0;
    private int			clipSize = 0;
    private int 		maxLength = 0;
    private byte		sendData = 0;
    private MStatus 		stat;


    public TReadClipboard() { }

    public void start() throws IOException {
        cliptype = in.readInt();
        maxLength = in.readInt();
        sendData = in.readByte();

	switch( cliptype ) {
        case 1:
            String text = ClipboardHandler.getClipboardContents();
            if (text == null) {
                data = null;
                clipSize = 0;
            } else {
                data = AppxToolkit.stringToBytes(text, 4);
                clipSize = data.length;
            }
            if( (clipSize <= maxLength || maxLength == 0 ) && clipSize > 0 ) {
                out.writeInt( clipSize );
                stat = new MStatus( (byte)3, true );
                stat.write( out );
                if( sendData > 0 && clipSize > 0 )
                    out.write( data );
            } else {
                out.writeInt( 0 );
                stat = new MStatus( (byte)3, false );
                stat.write( out );
            }
            break;
        default:
            out.writeInt( 0 );
            stat = new MStatus( (byte)3, false );
            stat.write( out );
            break;
        }

    }
}

/**
 *-dd <<EOT
 *
 *  XTReadClipboard
 *    0x58
 *    LInt32    type;        // 0 for all, -1 for in Appx only
 *    LInt32    maxLength;   // max bytes to return, 0 for unlimited
 *    LInt8     data;        // -1 to return length, 1 to return data
 *
 * Returns XTStatus with either success or fail (which may be command)
 * followed by return packet:
 *  LInt32   len;
 *  LInt8    data[];
 *EOT
 */
