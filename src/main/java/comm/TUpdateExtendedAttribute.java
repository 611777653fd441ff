/*
 * Reads extended attribute values into data as ints for every protocol version; data stays null
 * until start runs.
 */
package comm;

import comm.msg.MDataBlock;

import java.io.IOException;

public class TUpdateExtendedAttribute extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type		= (byte)0x1b;
	
	public int [] data;
    
    
    public void start() throws IOException
        {
        MDataBlock db = new MDataBlock();
        
        // Extended attributes are always integers
        	data = db.readInts(in);
        }
    }
