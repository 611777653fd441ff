package comm.msg;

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

        className   = readText( is );
        methodName  = readText( is );
        blockLength = 4 + 2 + textLength( className ) + textLength( methodName );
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
