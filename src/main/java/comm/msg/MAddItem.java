package comm.msg;

import doc.AppxToolkit;

import java.io.DataOutputStream;

/**
 * A fixed 33-byte request: 3-byte ap, 22-byte field name (zero-padded), then an int row and an int
 * column, both one-based. Write only.
 */
public class MAddItem extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 33;
    }

    /**
     * Throws IndexOutOfBoundsException when ap or fld does not fit its field.
     */
    public MAddItem( String ap, String fld, int r, int c )
    {
        AppxToolkit.stringToByteCopy( ap, this.ap, 0 );
        AppxToolkit.stringToByteCopy( fld, this.fld, 0 );

        // Row and column are sent one-based, so 0 is sent as 1.
        this.row    = r + 1;
        this.column = c + 1;
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.write( ap );
        os.write( fld );
        os.writeInt( row );
        os.writeInt( column );
    }

    private byte[]  ap  = new byte[3];
    private byte[]  fld = new byte[22];
    private int     row;
    private int     column;
}
