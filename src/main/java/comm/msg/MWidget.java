package comm.msg;

import java.io.DataInputStream;

/**
 * Widget data: an int widget type (-1 for none, read as null), then the label as a short byte count
 * followed by that many UTF-8 bytes (0 reads as null). Read only.
 */
public class MWidget extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 4 + textLength( wLabel );
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        int type = is.readInt();

        wWidgetType = ( type == -1 ) ? null : Integer.valueOf( type );

        wLabel = readText( is );
    }

    /**
     * Takes each field that other holds; fields other leaves null are kept.
     */
    public void merge( MWidget other )
    {
        if( other.wWidgetType != null )
            wWidgetType = other.wWidgetType;

        if( other.wLabel != null )
            wLabel = other.wLabel;
    }

    public  Integer wWidgetType;
    public  String  wLabel;
}
