package comm.msg;

import doc.AppxToolkit;

import java.io.DataOutputStream;
import java.util.Arrays;

/**
 * A fixed 117-byte record: user (32 bytes), password (32), ap (3), db (3), ty (8) and pr (30), each
 * blank-padded, then remap (1 or 0), an int version and an int reconnect id. Write only.
 */
public class MLogin extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 117;
    }

    public MLogin( String user, String password, String startAP, String startDB, String startTY,
                   String startPR, boolean remap, int vers, int reconnectid )
    {
        this.user        = blankPadded( user, 32 );
        this.password    = blankPadded( password, 32 );
        this.ap          = blankPadded( startAP, 3 );
        this.db          = blankPadded( startDB, 3 );
        this.ty          = blankPadded( startTY, 8 );
        this.pr          = blankPadded( startPR, 30 );
        this.remap       = remap;
        this.vers        = vers;
        this.reconnectid = reconnectid;
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        os.write( user );
        os.write( password );
        os.write( ap );
        os.write( db );
        os.write( ty );
        os.write( pr );
        os.write( remap ? 1 : 0 );
        os.writeInt( vers );
        os.writeInt( reconnectid );
    }

    private static byte[] blankPadded( String s, int width )
    {
        byte[] b = new byte[ width ];

        Arrays.fill( b, (byte)' ' );

        if( s != null )
        {
            byte[] text = AppxToolkit.stringToBytes( s, 1 );

            // Text longer than the field is cut to the field width.
            System.arraycopy( text, 0, b, 0, Math.min( text.length, width ) );
        }

        return b;
    }

    private byte[]  user;
    private byte[]  password;
    private byte[]  ap;
    private byte[]  db;
    private byte[]  ty;
    private byte[]  pr;
    private boolean remap;
    private int     vers;
    private int     reconnectid;
}
