package comm.msg;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * A 20-byte box: begin and end (an MRCBlock each) and an int mask, then an MWidget when built to
 * read widgets. Mask bit 0x40000000 marks a border box. boxId is set by MDisplay, not read. Read
 * only.
 */
public class MBox extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        return byteCount;
    }

    public MBox( boolean readWidgets )
    {
        this.readWidgets = readWidgets;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        begin = new MRCBlock();
        begin.read( is );

        end = new MRCBlock();
        end.read( is );

        // The int is sign-extended, so bit 0x80000000 sets all the high bits of the long.
        mask = is.readInt();

        byteCount = 20;

        if( readWidgets )
        {
            widgetData = new MWidget();
            widgetData.read( is );
            byteCount += widgetData.length();
        }
    }

    public void addRegion( MBox box )
    {
        if( regions == null )
            regions = new Vector<MBox>();

        regions.addElement( box );
    }

    public boolean isBorderBox()
    {
        return ( mask & 0x40000000L ) != 0;
    }

    public void mergeMask( long m )
    {
        mask |= m;
    }

    public void removeMask( long m )
    {
        mask &= ~m;
    }

    public  short   boxId;
    public  MRCBlock begin;
    public  MRCBlock end;
    public  long    mask;
    public  MWidget widgetData;
    public  Vector<MBox> regions;

    private boolean readWidgets;
    private int     byteCount;
}
