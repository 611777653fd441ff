/*
 * Writes a five-byte request holding row, column, height, width and an operation code, one byte
 * each, with row and column sent one-based.
 */
package comm.msg;

import java.io.OutputStream;

public class MDeferEdit extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 5;
    }

    public static final byte type = 54;

    @Override
    public void write( OutputStream os ) throws java.io.IOException
    {
        os.write( row );
        os.write( col );
        os.write( height );
        os.write( width );
        os.write( op );
    }

    private byte row;
    private byte col;
    private byte height;
    private byte width;
    private byte op;

    public MDeferEdit( int row, int col, int height, int width, int op )
    {
        // Row 0 goes out as 1, and each value keeps only its low 8 bits, so 300 becomes 44.
        this.row    = (byte)( row + 1 );
        this.col    = (byte)( col + 1 );
        this.height = (byte)height;
        this.width  = (byte)width;
        this.op     = (byte)op;
    }
}
