/*
 * Writes a drop notice for a dropped file: one-based row and column, parent type, the path, name,
 * extension and type strings, the size, and a property list. Each string goes out as a 16-bit byte
 * count and its bytes, cut to a per-field character limit. A feature flag decides how wide the
 * size is.
 */
package comm.msg;

import comm.IOHandler;

import doc.AppxToolkit;

import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MDragAndDrop extends Message
{
    public static final byte type = 92;

    @Override
    public int length()
    {
        return 8;
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        // Row and column are shifted to one-based on the wire, so a drop at row 0 is sent as 1.
        os.writeInt( row + 1 );
        os.writeInt( col + 1 );
        os.writeInt( parentType );
        streamBytes( os, path, PATH_MAX );
        streamBytes( os, name, NAME_MAX );
        streamBytes( os, ext,  EXT_MAX );
        streamBytes( os, mtype, TYPE_MAX );

        // With feature2 bit 0x00000100 the size is a full 8-byte long. Otherwise it is cast to
        // int, and sizes above 2147483647 lose their high bits.
        if( IOHandler.currentHandler.checkForFeature2( 0x00000100 ) )
        {
            os.writeLong( size );
        }
        else
        {
            os.writeInt( (int)size );
        }

        if( props != null )
        {
            // The count is a short, and entries follow the HashMap's iteration order, which is not
            // fixed.
            os.writeShort( (short)props.size() );

            Iterator<Map.Entry<String, String>> i = props.entrySet().iterator();
            while( i.hasNext() )
            {
                Map.Entry<String, String> me = i.next();
                streamBytes( os, me.getKey().toString(), PROP_KEY_LEN );
                streamBytes( os, me.getValue().toString(), PROP_VAL_LEN );
            }
        }
        else
            os.writeShort( 0 );
    }

    private int row, col;
    private int parentType;
    private String path, name, ext, mtype;
    private long size;

    private static final int PATH_MAX   = 512;
    private static final int NAME_MAX   = 256;
    private static final int EXT_MAX    = 16;
    private static final int TYPE_MAX   = 64;
    private static final int PROP_KEY_LEN = 32;
    private static final int PROP_VAL_LEN = 256;

    private HashMap<String, String> props
                                  = new HashMap<String, String>();

    public MDragAndDrop( int row, int col, int prntType, String path,
                         String name, String ext, String mtype, long size,
                         HashMap<String, String> props )
    {
        this.row = row;
        this.col = col;
        this.path = path;
        this.name = name;
        this.ext = ext;
        this.mtype = mtype;
        this.size = size;
        this.props = props;
        this.parentType = prntType;
    }

    private void streamBytes( DataOutputStream os, String value, int max )
                                                   throws java.io.IOException
    {
        // The limit counts characters, not bytes: a 600-character path is cut to its first 512
        // characters before conversion. A null value throws NullPointerException here.
        value = value.substring( 0, Math.min( value.length(), max ) );

        byte[] bytes = AppxToolkit.stringToBytes( value, 4 );

        os.writeShort( (short)bytes.length );
        // An empty string sends only its zero count.
        if( value.length() > 0 )
            os.write( bytes );
    }
}
