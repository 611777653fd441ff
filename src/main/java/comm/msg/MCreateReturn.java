package comm.msg;

import java.io.DataOutputStream;

/**
 * A fixed 8-byte reply: an int error, then an int handle. Write only.
 */
public class MCreateReturn extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 8;
    }

    public void setError( int error )
    {
        this.error = error;
    }

    public void setHandle( int handle )
    {
        this.handle = handle;
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeInt( error );
        os.writeInt( handle );
    }

    private int     error;
    private int     handle;
}
