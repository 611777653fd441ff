package comm;

import comm.msg.MDataBlock;

import java.io.IOException;

public class TUpdateScreen extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type		= (byte)0x15;
	
	public byte [] data        = null;
	private boolean nullArray; // Memory optimization, pass a blank array without copying.

	public TUpdateScreen() {}
	
	public TUpdateScreen(byte[] data) {
		this();
		this.nullArray = false;
		this.data = data;
	}
	
	public TUpdateScreen(byte[] data, boolean nullArray) {
		this();
		this.nullArray = nullArray; // Cause it to just open up a blank buffer of size 'data'
		this.data = data;
	}	
    
    public void start() throws IOException {
		if ( data == null ) {
			MDataBlock db = new MDataBlock();
			data = db.readBytes(in);
		}
		else {
			MDataBlock db;
			if(nullArray) {
				db = new MDataBlock(data, nullArray); // Don't dup array, create blank one the same size.
			} else {
				db = new MDataBlock(data);
			}
				
			db.write(out);
		}
    }
    }
