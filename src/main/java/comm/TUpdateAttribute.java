/*
 * Reads attribute values into data. Protocol version above 2 sends ints, and earlier versions send
 * shorts that are widened, so data is always an int array.
 */
package comm;

import comm.msg.MDataBlock;

import java.io.IOException;

public class TUpdateAttribute extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type		= (byte)0x16;
	
	public int [] data;
    
    public void start() throws IOException
        {
        MDataBlock db = new MDataBlock();
        
        	if ( IOHandler.vers > 2 )
				data = db.readInts(in);
			else
				data = db.readShortsToInts(in);
        }
    }
