package comm.msg;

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
        return textLength( label ) + textLength( command );
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        label   = readText( is );
        command = readText( is );
    }

    public  String  label;
    public  String  command;
}
