package comm.msg;

import java.io.DataOutputStream;

/**
 * A fixed 16-byte request: old row, old column, new row and new column as ints, all one-based.
 * Write only.
 */
public class MMoveItem extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 16;
    }

    public MMoveItem( int oldRow, int oldColumn, int newRow, int newColumn )
    {
        // Rows and columns are sent one-based, so 0 is sent as 1.
        this.oldRow    = oldRow + 1;
        this.oldColumn = oldColumn + 1;
        this.newRow    = newRow + 1;
        this.newColumn = newColumn + 1;
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeInt( oldRow );
        os.writeInt( oldColumn );
        os.writeInt( newRow );
        os.writeInt( newColumn );
    }

    private int     oldRow;
    private int     oldColumn;
    private int     newRow;
    private int     newColumn;
}
