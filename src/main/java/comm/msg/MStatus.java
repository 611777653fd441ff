package comm.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A fixed 3-byte record: code, success (1 or 0) and version, one byte each. read and write use the
 * same order.
 */
public class MStatus extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 3;
    }

    public MStatus()
    {
    }

    public MStatus( byte code, byte version )
    {
        this.code    = code;
        this.success = true;
        this.version = version;
    }

    public MStatus( byte code, boolean success )
    {
        this.code    = code;
        this.success = success;
        this.version = 0;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        code    = is.readByte();
        // Any nonzero byte reads as success.
        success = is.readByte() != 0;
        version = is.readByte();
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.write( code );
        os.write( success ? 1 : 0 );
        os.write( version );
    }

    public  byte    code;
    public  boolean success;
    public  byte    version;
}
