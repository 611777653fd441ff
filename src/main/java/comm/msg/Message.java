package comm.msg;

import doc.AppxToolkit;

import java.io.DataInputStream;
import java.io.OutputStream;

/**
 * The base of every block on the wire. length() gives the block's size in bytes. write( OutputStream )
 * sends nothing unless a subclass overrides it.
 */
public abstract class Message
{
    public static final String what_str = "@(#)Appx $Header$";

    public abstract int length();

    public void write( OutputStream os ) throws java.io.IOException
    {
    }

    /**
     * Reads a short byte count, then that many UTF-8 bytes. A count of 0 reads as null.
     */
    protected static String readText( DataInputStream is ) throws java.io.IOException
    {
        byte[] data = new byte[ is.readUnsignedShort() ];

        is.readFully( data );

        return ( data.length == 0 ) ? null : AppxToolkit.byteToString( data, 4 );
    }

    /**
     * The bytes that readText read for the text: its count and its UTF-8 bytes.
     */
    protected static int textLength( String s )
    {
        return 2 + ( ( s == null ) ? 0 : AppxToolkit.stringToBytes( s, 4 ).length );
    }
}
