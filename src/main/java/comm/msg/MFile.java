/*
 * Holds one file record: an 8-byte name, a 30-byte description and a one-byte type, read and
 * written in that order. The getters turn the raw bytes into strings through AppxToolkit.
 */
package comm.msg;

import doc.AppxToolkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MFile extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        // 39 is 8 + 30 + 1, the bytes that read and write move.
        return 39;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        is.readFully( fname );
        is.readFully( desc );
        type = is.readByte();
    }

    @Override
    public String toString()
    {
        return "MFile["
                + getFilename() + "," + getDesc() + ", "
                + getType() + "]";
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.write( fname );
        os.write( desc );
        os.write( type );
    }

    public String getDesc()
    {
        return AppxToolkit.byteToString( desc, 1 );
    }

    public String getFilename()
    {
        return AppxToolkit.byteToString( fname, 1 );
    }

    public int getType()
    {
        // The byte is widened with its sign, so type bytes above 127 come back negative.
        return type;
    }

    public  byte[]  fname = new byte[8];
    public  byte[]  desc  = new byte[30];
    public  byte    type;
}
