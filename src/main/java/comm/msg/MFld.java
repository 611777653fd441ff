package comm.msg;

import java.io.DataInputStream;

/**
 * A field block: pos (an MRCBlock), an int column count and an int of special flags (16 bytes),
 * then an MWidget when built to read widgets. Read only.
 */
public class MFld extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 16 + ( ( widgetData == null ) ? 0 : widgetData.length() );
    }

    public MFld( boolean readWidgets )
    {
        this.readWidgets = readWidgets;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        pos = new MRCBlock();
        pos.read( is );

        cols    = is.readInt();
        special = is.readInt();

        if( readWidgets )
        {
            widgetData = new MWidget();
            widgetData.read( is );
        }
    }

    public int getCols()
    {
        return cols;
    }

    public int getSpecial()
    {
        return special;
    }

    public  MRCBlock pos;
    public  int     cols;
    public  int     special;
    public  MWidget widgetData;

    private boolean readWidgets;
}
