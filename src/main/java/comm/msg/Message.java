package comm.msg;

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
}
