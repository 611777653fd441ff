package comm.msg;

import java.io.DataInputStream;

/**
 * An int count, then that many pairs of ints: key, then command. Read only.
 */
public class MKeymap extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 4 + 8*keys.length;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        int count = is.readInt();

        keys     = new int[ count ];
        commands = new int[ count ];

        for( int i = 0; i < count; i++ )
        {
            keys[i]     = is.readInt();
            commands[i] = is.readInt();
        }
    }

    public  int[]   keys     = new int[0];
    public  int[]   commands = new int[0];
}
