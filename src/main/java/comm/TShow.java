/*
 * Carries a display in either direction depending on the constructor. The (boolean, MButton) form
 * leaves display null, so start reads an MDisplay from the server and sets receivedReply. The
 * MDisplay form makes start write that display plus a success byte of 1 or 0, and clears
 * receivedReply. The M_ flags are single bits and can be combined.
 */
package comm;

import comm.msg.MButton;
import comm.msg.MDisplay;

import java.io.IOException;

public class TShow extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type        = (byte)0x0c;

	public static final byte M_CHECK	= 1; // validate field contents
	public static final byte M_SHOW		= 2; // show invalid field message
	public static final byte M_ALARM	= 4; // sound bell in view
	public static final byte M_WAIT		= 8; // server waits for client reply
	public static final byte M_PAINT	= 16; // show dialog views
	public static final byte M_COMPARE	= 32; // compare host with client data
	public static final byte M_SAVE		= 64;
	public static final byte M_TIMEOUT	= (byte)0x80; // attach a timeout

    
    private boolean readBoxWidgets = false; 
    public MButton button;
    public MDisplay display;
    public boolean success = true;
    
    /**
     * Chains with no box widgets and no button, which are only used when reading.
     */
    public TShow(MDisplay d, boolean success) {
		this(false, null);
		display = d;
		this.success = success;
	}
	
    public void start() throws IOException
        {
		if (display == null) {
				display = new MDisplay(readBoxWidgets, button);
				display.read(in);
				IOHandler.currentHandler.receivedReply = true;
		} else {
				IOHandler.currentHandler.receivedReply = false;
				display.write(out);
				out.writeByte(success ? 1 : 0);
		}
	}
    
    public TShow(boolean boxWidgets, MButton b)
        {
        readBoxWidgets = boxWidgets;
        button = b;
        }


    }
