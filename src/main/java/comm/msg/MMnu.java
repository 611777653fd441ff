package comm.msg;

import doc.AppxToolkit;

import java.io.DataInputStream;

/**
 * One menu item: label, then command, each a short byte count followed by that many UTF-8 bytes. A
 * count of 0 reads as null. Read only.
 */
public class MMnu extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return byteCount;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        int n = is.readUnsignedShort();
        byte[] data = new byte[ n ];

        is.readFully( data );
        label = ( n == 0 ) ? null : AppxToolkit.byteToString( data, 4 );
        byteCount = 2 + n;

        n = is.readUnsignedShort();
        data = new byte[ n ];

        is.readFully( data );
        command = ( n == 0 ) ? null : AppxToolkit.byteToString( data, 4 );
        byteCount += 2 + n;
    }

    public  String  label;
    public  String  command;

    private int     byteCount;
}
