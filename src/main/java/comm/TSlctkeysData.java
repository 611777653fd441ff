/*
 * Sends MSlctkeysData entries gathered from the constructor's list and from add. start writes the
 * count as an int, then each entry in insertion order. An empty list sends only a count of zero.
 */
package comm;

import comm.msg.MSlctkeysData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class TSlctkeysData extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type		= (byte)0x5a;
	
    private Vector<MSlctkeysData> data = new Vector<MSlctkeysData>();
    
    public void add(int pType, int r, int c, int skp, String d) {
		data.addElement(new MSlctkeysData(pType, r, c, skp, d));
	}
    
    public void start() throws IOException {
		int count = data.size();
		
		out.writeInt(count);
		
		if ( count > 0 ) {
			MSlctkeysData sk = null;
			
			for ( int i = 0; i < count; i++ ) {
				sk = data.elementAt(i);
				sk.write(out);
			}
		}
    }


	/**
	 * A null list gives an empty transaction; the entries themselves are shared with the list.
	 */
	public TSlctkeysData(ArrayList<MSlctkeysData> array_list) {
		if(array_list != null)
		{
			for(int i=0; i< array_list.size(); i++)
			{
				data.add(array_list.get(i));
			}
		}
	}
}
