package comm.msg;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * An int count, then that many MBtn blocks. Read only.
 */
public class MButton extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    /**
     * The bytes read, kept even after MDisplay takes blocks out of btnBlocks.
     */
    @Override
    public int length()
    {
        return byteCount;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        int count = is.readInt();

        byteCount   = 4;
        btnBlocks = new Vector<MBtn>();

        for( int i = 0; i < count; i++ )
        {
            MBtn btn = new MBtn();

            btn.read( is );
            btnBlocks.addElement( btn );
            byteCount += btn.length();
        }
    }

    public  Vector<MBtn> btnBlocks;

    private int     byteCount;
}
