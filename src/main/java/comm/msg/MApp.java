package comm.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A fixed 33-byte record: 3-byte ap, then 30-byte description. read and write use the same order.
 */
public class MApp extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 33;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        is.readFully( ap );
        is.readFully( desc );
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.write( ap );
        os.write( desc );
    }

    public  byte[]  ap   = new byte[3];
    public  byte[]  desc = new byte[30];
}
