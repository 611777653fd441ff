package comm.msg;

import doc.AppxToolkit;

import java.io.DataInputStream;

/**
 * An object request header: an int handle, a short argument count, then the class name and the
 * method name, each a short byte count followed by that many UTF-8 bytes. Read only.
 */
public class MObjBlock extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    /**
     * The length given to the constructor, or after read the bytes read.
     */
    @Override
    public int length()
    {
        return blockLength;
    }

    public MObjBlock()
    {
    }

    public MObjBlock( int length )
    {
        this.blockLength = length;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        handle   = is.readInt();
        argCount = is.readShort();

        int n = is.readUnsignedShort();
        byte[] data = new byte[ n ];

        is.readFully( data );
        className   = AppxToolkit.byteToString( data, 4 );
        blockLength = 4 + 2 + 2 + n;

        n = is.readUnsignedShort();
        data = new byte[ n ];

        is.readFully( data );
        methodName   = AppxToolkit.byteToString( data, 4 );
        blockLength += 2 + n;
    }

    public int getArgCount()
    {
        return argCount;
    }

    public int getHandle()
    {
        return handle;
    }

    public String getClassName()
    {
        return className;
    }

    public String getMethodName()
    {
        return methodName;
    }

    private int     handle;
    private short   argCount;
    private String  className;
    private String  methodName;
    private int     blockLength;
}
