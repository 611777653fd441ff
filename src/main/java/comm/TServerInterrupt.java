/*
 * A server interrupt message whose start reads and writes nothing.
 */
package comm;

import java.io.IOException;

public class TServerInterrupt extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final 	byte type		= (byte)0x5f;

	public TServerInterrupt() {}
	
    public void start() throws java.io.IOException {
		// Nothing to do for this message.
    }
}
