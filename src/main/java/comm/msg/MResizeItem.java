package comm.msg;

import java.io.DataOutputStream;

/**
 * A fixed 24-byte request: old row, old column, new row and new column (one-based), then columns
 * and width, all ints. Write only.
 */
public class MResizeItem extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 24;
    }

    public MResizeItem( int oldRow, int oldColumn, int newRow, int newColumn, int columns,
                        int width )
    {
        // Rows and columns are sent one-based, so 0 is sent as 1. columns and width are sent as
        // given.
        this.oldRow    = oldRow + 1;
        this.oldColumn = oldColumn + 1;
        this.newRow    = newRow + 1;
        this.newColumn = newColumn + 1;
        this.columns   = columns;
        this.width     = width;
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeInt( oldRow );
        os.writeInt( oldColumn );
        os.writeInt( newRow );
        os.writeInt( newColumn );
        os.writeInt( columns );
        os.writeInt( width );
    }

    private int     oldRow;
    private int     oldColumn;
    private int     newRow;
    private int     newColumn;
    private int     columns;
    private int     width;
}
