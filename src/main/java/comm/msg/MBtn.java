package comm.msg;

import java.io.DataInputStream;

/**
 * Widget data for one box: a short box id, then an MWidget. Read only.
 */
public class MBtn extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return 2 + widgetData.length();
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        box = is.readShort();

        widgetData = new MWidget();
        widgetData.read( is );
    }

    public  short   box;
    public  MWidget widgetData;
}
