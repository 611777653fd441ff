/*
 * Decodes a screen display record: a header of terminal and keymap bytes, mode, cursor, timeout,
 * character id, option, status and box count, followed by boxCount box records. read turns those
 * boxes into boxBlock. It clips them to Document.sizMax, folds regions and same-sized boxes into
 * the previously kept box, attaches widget data taken from the MButton given to the constructor,
 * and joins scroll-related boxes by moving mask bits between them. write sends only the header,
 * plus an alternate cursor and option when a feature is on.
 */
package comm.msg;

import comm.IOHandler;

import doc.Document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Vector;

public class MDisplay extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        // Grows by 20 per box; with 3 boxes it is 44 + 60 = 104.
        return 44 + boxCount*20;
    }

    public static final byte type = 36;

    public void read( DataInputStream is ) throws java.io.IOException
    {
        short boxId     = 0;
        MBox  box       = null;
        MBox  boxLast   = null;
        MBox  scrollBox = null;
        MBox  lastGuiBox = null;

        // Each read resets the alternate cursor to (-1,-1) and optionAlt to 0; write sends these
        // values when feature 1073741824 is on.
        cursorAlt = new MRCBlock( -1, -1 );
        optionAlt = 0;

        // Feature2 bit 0x00001000 selects the wide header, with full 8-byte terminal and keymap
        // plus an extra int. Otherwise only the first 4 bytes of each array are filled.
        if( IOHandler.currentHandler.checkForFeature2( 0x00001000 ) )
        {
            is.readFully( terminal );
            mode = is.readByte();
            // Three pad bytes are skipped in both layouts; write sends zeros in their place.
            is.read();
            is.read();
            is.read();
            is.readInt();
            is.readFully( keymap );
        }
        else
        {
            is.readFully( terminal, 0, 4 );
            mode = is.readByte();

            is.read();
            is.read();
            is.read();

            is.readFully( keymap, 0, 4 );
        }

        cursor = new MRCBlock();
        cursor.read( is );

        timeout = is.readInt();

        is.readFully( charId );

        option    = is.readInt();
        status    = is.readInt();
        boxCount  = is.readInt();

        is.readFully( boxPtr );

        // copy option only when a timeout is set
        if( timeout == 0 )
            timeout_opt = 0;
        else
            timeout_opt = option;

        // Checked before allocation, because a negative count would make the array sizes below
        // negative.
        if( boxCount < 0 )
            throw new java.io.IOException( "Invalid box count: " + boxCount );

        // Capacity starts at no more than 16, so a large count read from the stream does not
        // allocate everything up front.
        int initialCapacity = Math.min( boxCount, 16 );

        boxAdjRow = new int[ initialCapacity ];
        boxAdjCol = new int[ initialCapacity ];

        boxBlock  = new Vector<MBox>( initialCapacity );

        for( int i = 0; i < boxCount; i++ )
        {
            boxLast = box;

            // readBoxWidgets is passed to each MBox, and ids run from 0 in read order.
            box = new MBox( readBoxWidgets );

            box.boxId = boxId++;

            box.read( is );

            // remember the last box with bit 0x8000000 set and pass bit 0x40000 on to it
            if( ( box.mask & 0x8000000L ) == 134217728L )
                lastGuiBox = box;
            else if( ( box.mask & 0x40000L ) == 262144L &&
                     lastGuiBox != null &&
                     ( lastGuiBox.mask & 0x40000L ) != 262144L )
                lastGuiBox.mask |= 0x40000L;

            // Button blocks whose box matches this box's id hand over their widget data and are
            // removed, so they are never matched again.
            if( button != null                   &&
                button.btnBlocks != null         &&
                button.btnBlocks.size() > 0 )
            {
                // Walking from the end keeps each removal from shifting indices not yet visited.
                // If several blocks match, the one at the lowest index is assigned last and wins.
                for( int idx = button.btnBlocks.size() - 1; idx >= 0; idx-- )
                {
                    MBtn btn = button.btnBlocks.elementAt( idx );

                    if( btn.box == box.boxId )
                    {
                        box.widgetData = btn.widgetData;

                        button.btnBlocks.removeElementAt( idx );
                    }
                }
            }

            // The arrays double when full, capped at boxCount. For 40 boxes they go 16, then 32 at
            // i = 16, then 40 at i = 32, so after read each holds exactly boxCount entries.
            if( i == boxAdjRow.length )
            {
                int newLength = (int)Math.min( boxCount, 2L * i );

                boxAdjRow = Arrays.copyOf( boxAdjRow, newLength );
                boxAdjCol = Arrays.copyOf( boxAdjCol, newLength );
            }

            // Origins are recorded before clipping and for every box, including boxes later
            // skipped or merged, so index i matches the i-th box read.
            boxAdjRow[ i ] = box.begin.row;
            boxAdjCol[ i ] = box.begin.column;

            // Boxes starting below row sizMax.height - 4 never enter boxBlock; with a height of
            // 30, that is any box starting after row 26.
            if( box.begin.row > Document.sizMax.height - 4 )
                continue;

            // Ends are clamped to the last column and to row height - 4, so a box can start on
            // screen and still be cut short.
            if( box.end.column > Document.sizMax.width - 1 )
                box.end.column = Document.sizMax.width - 1;

            if( box.end.row > Document.sizMax.height - 4 )
                box.end.row = Document.sizMax.height - 4;

            // boxLast is the last box actually kept, not the previous box read, because skipped
            // and merged boxes are not in boxBlock.
            if( boxBlock.size() > 0 )
                boxLast = boxBlock.lastElement();
            else
                boxLast = null;

            // A box with mask bit 0x20000 becomes a region of the previous kept box and is not
            // kept itself. With no kept box yet, it is added as a normal box.
            if( ( box.mask & 0x20000 ) ==  131072 &&
                  boxLast != null )
            {
                boxLast.addRegion( box );
            }
            else if( boxLast != null                &&
                     box.begin.equals( boxLast.begin ) &&
                     box.end.equals( boxLast.end )     &&
                     box.isBorderBox() == false )
            {
                // A borderless box with the same corners as the previous kept box is folded into
                // it: the masks merge and this box is dropped.
                boxLast.mergeMask( box.mask );

                if( box.widgetData != null )
                {
                    if( boxLast.widgetData == null )
                        boxLast.widgetData = box.widgetData;
                    else if( boxLast.boxId + 1 < box.boxId )
                    {
                        // When other boxes were read between the two, so their ids are not
                        // adjacent, the newer widget data replaces the older instead of merging
                        // with it.
                        boxLast.widgetData = box.widgetData;
                    }
                    else
                    {
                        // With adjacent ids the widget data is merged, and a merged widget type of
                        // 200 is then cleared to null.
                        boxLast.widgetData.merge( box.widgetData );

                        if( boxLast.widgetData.wWidgetType != null )
                        {
                            if(boxLast.widgetData.wWidgetType.intValue() == 200)
                                boxLast.widgetData.wWidgetType = null;
                        }
                    }
                }
            }
            else
            {
                boxBlock.addElement( box );

                // The flag is set while handling the previous kept box. It is checked on the next
                // kept box and cleared afterwards whatever the outcome.
                if( foundIlfDebugger == true )
                {
                    if( boxBlock.size() == 4 )
                    {
                        MBox ilfMainBox = boxBlock.elementAt( 0 );
                        MBox ilfDataBox = boxBlock.elementAt( 2 );
                        MBox ilfFootBox = box;

                        // This applies only with exactly four kept boxes. If box 0 sits at the
                        // origin and ends on box 2's row, and this box ends two rows below box 2,
                        // box 0 is stretched down to this box's end and this box loses mask
                        // 1073741824.
                        if( ilfMainBox.begin.row == 0     &&
                            ilfMainBox.begin.column == 0  &&
                            ilfMainBox.end.row == ilfDataBox.end.row &&
                            ilfFootBox.end.row - ilfDataBox.end.row == 2 )
                        {
                            ilfMainBox.end.row = ilfFootBox.end.row;
                            ilfFootBox.removeMask( 1073741824L );
                        }
                    }

                    foundIlfDebugger = false;
                }

                // The joins below apply only to a box with mask 0x10000, compared with the kept
                // boxes before it.
                if( boxBlock.size() > 1 )
                {
                    if( ( box.mask & 0x10000 ) != 0 )
                    {
                        MBox lastBox = boxBlock.elementAt(
                                                       boxBlock.size() - 2 );

                        // If the previous kept box has the same columns and covers this box's
                        // rows, the -2013265920 bits move to it, and this box gets bit 1 when it
                        // has 0x8000000.
                        if( box.begin.column == lastBox.begin.column &&
                            box.end.column == lastBox.end.column )
                        {
                            if( lastBox.begin.row <= box.begin.row &&
                                lastBox.end.row >= box.end.row )
                            {
                                lastBox.mergeMask( -2013265920 );

                                if( ( box.mask & 0x8000000 ) != 0 )
                                    box.mergeMask( 1 );

                                box.removeMask( -2013265920 );
                            }
                            else if( boxBlock.size() > 2 )
                            {
                                // Otherwise the box two back is tried. If its columns match, it
                                // spans all three boxes' rows (rows 2-5, 6-10 and 11-15 give 2-15)
                                // and takes the -2013265920 bits, while the two later boxes lose
                                // those bits and get bit 1.
                                MBox workBox = boxBlock.elementAt(
                                                          boxBlock.size() - 3 );

                                if( workBox.begin.column == box.begin.column &&
                                    workBox.end.column == box.end.column )
                                {
                                    workBox.begin.row = Math.min(
                                                            workBox.begin.row,
                                                            lastBox.begin.row );

                                    workBox.end.row = Math.max(
                                                            workBox.end.row,
                                                            Math.max(
                                                                box.end.row,
                                                                lastBox.end.row
                                                                   ) );

                                    workBox.mergeMask( -2013265920 );

                                    lastBox.removeMask( -2013265920 );
                                    lastBox.mergeMask( 1 );

                                    box.removeMask( -2013265920 );
                                    box.mergeMask( 1 );

                                    // If the middle box also has 0x10000, this box drops 0x10000
                                    // and 1073741824 and the flag is set for the next kept box.
                                    // Dropping 0x10000 here also stops this box from becoming
                                    // scrollBox below.
                                    if( ( lastBox.mask & 0x10000 )!= 0 )
                                    {
                                        box.removeMask( 65536 );
                                        box.removeMask( 1073741824L );

                                        foundIlfDebugger = true;
                                    }
                                }
                            }
                            else if( boxBlock.size() > 1 )
                            {
                                // Reached only with exactly two kept boxes: the previous box is
                                // widened over this box's rows when the columns match, and it
                                // takes the -2013265920 bits.
                                MBox workBox = lastBox;

                                if( workBox.begin.column == box.begin.column &&
                                    workBox.end.column == box.end.column )
                                {
                                    workBox.begin.row = Math.min(
                                                            workBox.begin.row,
                                                            box.begin.row );

                                    workBox.end.row = Math.max(
                                                            workBox.end.row,
                                                            box.end.row );

                                    workBox.mergeMask( -2013265920 );

                                    box.removeMask( -2013265920 );
                                    box.mergeMask( 1 );
                                }
                            }
                        }
                    }
                }

                // A box with 0x8000000 ends the current scroll box. The reset comes before the
                // 0x10000 test, so a box with both bits starts a new one.
                if( ( box.mask & 0x8000000 ) != 0 )
                    scrollBox = null;

                if( ( box.mask & 0x10000 ) != 0 )
                {
                    scrollBox = box;
                }
                else if( scrollBox != null                      &&
                    box.begin.row <= scrollBox.begin.row     &&
                    box.begin.column <= scrollBox.begin.column &&
                    box.end.row >= scrollBox.end.row         &&
                    box.end.column >= scrollBox.end.column )
                {
                    // A later box that encloses scrollBox on all four sides removes its 0x10000
                    // bit and stops tracking it.
                    scrollBox.removeMask( 65536 );

                    scrollBox = null;
                }
                else if( boxBlock.size() > 2 )
                {
                    // A box that starts on the row just below scrollBox, with the same columns,
                    // and reaches row height - 4 is joined into the box two back, which spans its
                    // rows and takes the -2013265920 bits.
                    if( scrollBox != null       &&
                        box.begin.row - 1 == scrollBox.end.row &&
                        box.begin.column == scrollBox.begin.column &&
                        box.end.row == Document.sizMax.height - 4 &&
                        box.end.column == scrollBox.end.column )
                    {
                        MBox workBox = boxBlock.elementAt(
                                                      boxBlock.size() - 3 );

                        workBox.begin.row = Math.min( workBox.begin.row,
                                                      box.begin.row );

                        workBox.end.row = Math.max( workBox.end.row,
                                                    box.end.row );

                        workBox.mergeMask( -2013265920 );

                        box.removeMask( -2013265920 );
                        box.mergeMask( 1 );
                    }
                }
            }
        }
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        // Negative cursor coordinates are sent as 0. cursor, and cursorAlt when feature 1073741824
        // is on, must have been set by read or by the caller first.
        if( cursor.row < 0 )
            cursor.row = 0;

        if( cursor.column < 0 )
            cursor.column = 0;

        // Mirrors read: the wide layout writes zero pad bytes and a zero int between mode and
        // keymap, while the narrow layout sends 4 bytes each of terminal and keymap.
        if( IOHandler.currentHandler.checkForFeature2( 0x00001000 ) )
        {
            os.write( terminal );
            os.write( mode );
            os.write( 0 );
            os.write( 0 );
            os.write( 0 );
            os.writeInt( 0 );
            os.write( keymap );
        }
        else
        {
            os.write( terminal, 0, 4 );
            os.write( mode );
            os.write( 0 );
            os.write( 0 );
            os.write( 0 );
            os.write( keymap, 0, 4 );
        }

        cursor.write( os );

        os.writeInt( timeout );

        os.write( charId );

        os.writeInt( option );
        os.writeInt( status );
        os.writeInt( boxCount );

        os.write( boxPtr );

        // The alternate cursor is clamped to no lower than -1, so the (-1,-1) value that read sets
        // goes out unchanged.
        if( IOHandler.currentHandler.checkForFeature( 1073741824 ) )
        {
            if( cursorAlt.row < -1 )
                cursorAlt.row = -1;

            if( cursorAlt.column < -1 )
                cursorAlt.column = -1;

            cursorAlt.write( os );

            os.writeInt( optionAlt );

            // The wide layout adds a trailing zero int after optionAlt.
            if( IOHandler.currentHandler.checkForFeature2( 0x00001000 ) )
                os.writeInt( 0 );

        }
    }

    public  byte[]  terminal = new byte[8];
    public  byte    mode;
    public  byte[]  keymap   = new byte[8];
    public  MRCBlock cursor;
    public  MRCBlock cursorAlt;
    public  int     timeout;
    public  int     timeout_opt;
    public  byte[]  charId   = new byte[4];
    public  int     option;
    public  int     optionAlt;
    public  int     status;
    public  int     boxCount;
    public  byte[]  boxPtr = new byte[4];
    public  int[]   boxAdjRow;
    public  int[]   boxAdjCol;
    /**
     * Only kept boxes, after clipping and merging, so it can hold fewer than boxCount.
     */
    public  Vector<MBox> boxBlock;

    private MButton button      = null;
    private boolean readBoxWidgets = false;
    /**
     * Carries a match from one kept box to the next within a single read.
     */
    private boolean foundIlfDebugger = false;

    public MDisplay( boolean readBoxWidgets, MButton button )
    {
        this.readBoxWidgets = readBoxWidgets;
        this.button         = button;
    }
}
