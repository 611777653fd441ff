package comm;

import comm.msg.MLongData;

import java.io.IOException;
import java.util.Vector;

/**
 * Builds and sends LongData transaction.  This first sends the length
 * if the array and the appropriate number of MLongData structures.
 * This is code 0x56 (86) (*)
 *
 * @see		MLongData
 */

public class TLongData extends Transaction
{
  public final static String what_str = "@(#)Appx $Header$";
  public static final byte type = (byte)0x56;	// dd header

  private Vector<MLongData> data = new Vector<MLongData>();

  public TLongData()
    {
    }

  public void add(int row, int col, byte d[])
  { data.addElement(new MLongData(row, col, d)); }
  public void add(int row, int col, String s)
  { data.addElement(new MLongData(row, col, s)); }

  public void start() throws IOException
  {
    int max = data.size();
    out.writeInt(max);
    if(max > 0) {
      MLongData mLongData = null;
      for(int i = 0; i < max; i++) {
	mLongData = data.elementAt(i);
	mLongData.write(out);
      }
    }
  }
}

/**
 *-dd <<EOT
 *  XTLongData
 *    0x56
 *    XTArrayLen MLongData;
 *EOT
 */
