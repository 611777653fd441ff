/*
 * Builds a write-only block that holds a row, a column and a byte payload. It is sent as three
 * ints followed by the bytes. The String constructor encodes the text as UTF-8 first.
 */
package comm.msg;

import doc.AppxToolkit;

import java.io.DataOutputStream;

/**
 * An int row, an int column, an int byte count, then that many bytes. Write only.
 */
public class MLongData extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        // Row, column and count take 4 bytes each, so a 5-byte payload gives 12 + 5 = 17.
        return 12 + data.length;
    }

    public MLongData( int row, int col, byte[] data )
    {
        this.row  = row;
        this.col  = col;
        this.data = data;
    }

    public MLongData( int row, int col, String s )
    {
        this( row, col, AppxToolkit.stringToBytes( s, 4 ) );
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeInt( row );
        os.writeInt( col );
        os.writeInt( data.length );
        os.write( data );
    }

    private int     row;
    private int     col;
    private byte[]  data;
}
