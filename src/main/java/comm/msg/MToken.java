package comm.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A fixed 10-byte record: a short group, an int start and an int max. read and write use the same
 * order.
 */
public class MToken extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 10;
    }

    public MToken( short group, int start, int max )
    {
        this.group = group;
        this.start = start;
        this.max   = max;
    }

    public MToken()
    {
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        group = is.readShort();
        start = is.readInt();
        max   = is.readInt();
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeShort( group );
        os.writeInt( start );
        os.writeInt( max );
    }

    public  short   group;
    public  int     start;
    public  int     max;
}
