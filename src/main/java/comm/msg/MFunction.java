package comm.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * A fixed 5-byte header: an int count of the bytes that follow the header, then a command byte.
 * read and write use the same order.
 */
public class MFunction extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 5;
    }

    public MFunction( int length, byte command )
    {
        this.dataLength = length;
        this.command    = command;
    }

    public MFunction()
    {
    }

    public void read( DataInputStream is, Socket socket ) throws java.io.IOException
    {
        // The socket is not used.
        dataLength = is.readInt();
        command    = is.readByte();
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeInt( dataLength );
        os.write( command );
    }

    public  int     dataLength;
    public  byte    command;
}
