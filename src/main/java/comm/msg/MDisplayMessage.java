/*
 * Reads a message record made of an int group, a short severity and a short text length, followed
 * by that many text bytes, which are decoded into txt.
 */
package comm.msg;

import doc.AppxToolkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MDisplayMessage extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        // 8 is the fixed header: 4 bytes for group, 2 for severity and 2 for txt_len.
        return 8;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        group   = is.readInt();
        severity = is.readShort();
        txt_len = is.readShort();

        // readShort is signed, so a length of 0, or one that reads as negative, leaves txt null
        // and consumes no text bytes.
        if ( txt_len > 0 )
        {
            byte[] data = new byte[ txt_len ];

            is.readFully( data );

            txt = AppxToolkit.byteToString( data, 4 );
        }
        else
        {
            txt = null;
        }
    }

    @Override
    public String toString()
    {
        return "MDisplayMessage[ "
                +"group="    + group
                +", severity=" + severity
                +", txt_len="  + txt_len
                +", text="     + txt
                +"]";
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
    }

    public  int     group;
    public  short   severity;
    public  short   txt_len;
    public  String  txt;

}
