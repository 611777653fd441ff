/*
 * Writes the four-byte reply to an invoke request, just the int error code, which stays 0 until
 * setError changes it.
 */
package comm.msg;

import java.io.DataOutputStream;

/**
 * A fixed 4-byte reply: an int error. Write only.
 */
public class MInvokeReturn extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 4;
    }

    public void setError( int error )
    {
        this.error = error;
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.writeInt( error );
    }

    private int     error;
}
