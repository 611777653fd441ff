package comm.msg;

import doc.AppxToolkit;

import java.io.DataOutputStream;

/**
 * A fixed 57-byte request: ints cmd, subCmd, old row, old column, new row, new column (positions
 * one-based), rows and columns, then a 3-byte ap and a 22-byte field name (zero-padded). Write
 * only.
 */
public class MGuiEditCmd extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 57;
    }

    /**
     * Throws IndexOutOfBoundsException when ap or fld does not fit its field.
     */
    public MGuiEditCmd( int cmd, int subCmd, int pOldRow, int pOldCol, int pNewRow, int pNewCol,
                        int sRows, int sCols, String ap, String fld )
    {
        this.cmd     = cmd;
        this.subCmd  = subCmd;

        // Positions are sent one-based, so 0 is sent as 1.
        this.pOldRow = pOldRow + 1;
        this.pOldCol = pOldCol + 1;
        this.pNewRow = pNewRow + 1;
        this.pNewCol = pNewCol + 1;

        this.sRows   = sRows;
        this.sCols   = sCols;

        AppxToolkit.stringToByteCopy( ap, this.ap, 0 );
        AppxToolkit.stringToByteCopy( fld, this.fld, 0 );
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeInt( cmd );
        os.writeInt( subCmd );
        os.writeInt( pOldRow );
        os.writeInt( pOldCol );
        os.writeInt( pNewRow );
        os.writeInt( pNewCol );
        os.writeInt( sRows );
        os.writeInt( sCols );
        os.write( ap );
        os.write( fld );
    }

    private int     cmd;
    private int     subCmd;
    private int     pOldRow;
    private int     pOldCol;
    private int     pNewRow;
    private int     pNewCol;
    private int     sRows;
    private int     sCols;
    private byte[]  ap  = new byte[3];
    private byte[]  fld = new byte[22];
}
