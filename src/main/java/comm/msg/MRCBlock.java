/*
 * Holds a row and column pair that is read and written as two ints. It compares by value, so it
 * can serve as a map or set key, and equals and hashCode both use only those two fields.
 */
package comm.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A fixed 8-byte record: an int row, then an int column. read and write use the same order.
 */
public class MRCBlock extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 8;
    }

    public MRCBlock()
    {
    }

    public MRCBlock( int row, int column )
    {
        this.row    = row;
        this.column = column;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        row    = is.readInt();
        column = is.readInt();
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeInt( row );
        os.writeInt( column );
    }

    @Override
    public boolean equals( Object o )
    {
        if( !( o instanceof MRCBlock ) )
            return false;

        MRCBlock other = (MRCBlock)o;

        return row == other.row && column == other.column;
    }

    @Override
    public int hashCode()
    {
        // Row 2, column 3 hashes to 31*2 + 3 = 65, and row 0, column 65 gives 65 too, which equals
        // still tells apart.
        return 31*row + column;
    }

    public  int     row;
    public  int     column;
}
