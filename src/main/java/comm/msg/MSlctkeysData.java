package comm.msg;

import doc.AppxToolkit;

import java.io.DataOutputStream;

/**
 * Ints pType, row, column and skp, then an int byte count and that many UTF-8 bytes of data. Write
 * only.
 */
public class MSlctkeysData extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 20 + data.length;
    }

    public MSlctkeysData( int pType, int r, int c, int skp, String d )
    {
        this.pType  = pType;
        this.row    = r;
        this.column = c;
        this.skp    = skp;
        this.data   = AppxToolkit.stringToBytes( d, 4 );
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeInt( pType );
        os.writeInt( row );
        os.writeInt( column );
        os.writeInt( skp );
        os.writeInt( data.length );
        os.write( data );
    }

    private int     pType;
    private int     row;
    private int     column;
    private int     skp;
    private byte[]  data;
}
