package comm.msg;

import doc.AppxToolkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One typed argument or return value: a type byte, then for type 1 a String (an int byte count and
 * that many UTF-8 bytes), for type 2 an Integer (an int), for type 3 a Boolean (one byte, 1 or 0).
 * read and write use the same layout.
 */
public class MArgBlock extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        if( dataObject instanceof Integer )
            return 1 + 4;

        if( dataObject instanceof Boolean )
            return 1 + 1;

        return 1 + 4 + AppxToolkit.stringToBytes( (String)dataObject, 4 ).length;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        byte type = is.readByte();

        switch( type )
        {
            case 1:
                byte[] data = new byte[ is.readInt() ];

                is.readFully( data );
                dataObject = AppxToolkit.byteToString( data, 4 );
                break;

            case 2:
                dataObject = Integer.valueOf( is.readInt() );
                break;

            case 3:
                dataObject = Boolean.valueOf( is.readByte() != 0 );
                break;

            default:
                // An unknown type has no data that can be read.
                dataObject = null;
                break;
        }
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        if( dataObject instanceof Integer )
        {
            os.write( 2 );
            os.writeInt( ( (Integer)dataObject ).intValue() );
        }
        else if( dataObject instanceof Boolean )
        {
            os.write( 3 );
            os.write( ( (Boolean)dataObject ).booleanValue() ? 1 : 0 );
        }
        else
        {
            byte[] data = AppxToolkit.stringToBytes( (String)dataObject, 4 );

            os.write( 1 );
            os.writeInt( data.length );
            os.write( data );
        }
    }

    public Object getDataObject()
    {
        return dataObject;
    }

    public void setDataObject( Object o )
    {
        // String, Integer and Boolean are kept as they are; anything else as its toString().
        if( o instanceof String || o instanceof Integer || o instanceof Boolean )
            dataObject = o;
        else
            dataObject = o.toString();
    }

    private Object  dataObject;
}
