/*
 * Carries one block of byte, short or int data, compressing it through Compressor on write and
 * uncompressing it on read. On the wire it is an unsigned 16-bit byte count followed by the
 * payload. Each read method consumes that count, stores it in compressedLength and reads count
 * divided by the element size, so the reader must call the method matching the element type that
 * was written. write sends the first array set, checking bytes, then shorts, then ints.
 */
package comm.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MDataBlock extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    private byte[]  byteData;
    private short[] shortData;
    private int[]   intData;

    private int compressedLength;
    private boolean isAlreadyCompressed = false;

    public MDataBlock( byte[] byteData )
    {
        this.byteData = byteData;
    }

    public MDataBlock( byte[] byteData, boolean alreadyCompressed )
    {
        isAlreadyCompressed = alreadyCompressed;
        this.byteData = byteData;
    }

    public MDataBlock( int[] intData )
    {
        this.intData = intData;
    }

    /**
     * Returns the count from the last read, or from write when it took the byte path; a new block
     * returns 0.
     */
    public int length()
    {
        return compressedLength;
    }

    public byte[] readBytes( DataInputStream is ) throws java.io.IOException
    {
        // readUnsignedShort yields 0 to 65535, so the array size is never negative, and a count of
        // 0 gives an empty array.
        compressedLength = is.readUnsignedShort();

        byte[] data = new byte[ compressedLength ];

        is.readFully( data );

        return Compressor.uncompress( data );
    }

    public int[] readInts( DataInputStream is ) throws java.io.IOException
    {
        compressedLength = is.readUnsignedShort();

        // The prefix counts bytes, so a prefix of 12 reads 12/4 = 3 ints.
        int data[] = new int[compressedLength/4];

        for( int i = 0; i < compressedLength/4; i++ )
            data[i] = is.readInt();

        return Compressor.uncompress( data );
    }

    public short[] readShorts( DataInputStream is ) throws java.io.IOException
    {
        compressedLength = is.readUnsignedShort();

        short data[] = new short[compressedLength/2];

        for( int i = 0; i < compressedLength/2; i++ )
            data[i] = is.readShort();

        return Compressor.uncompress( data );
    }

    public int[] readShortsToInts( DataInputStream is )
                                                      throws java.io.IOException
    {
        // Uses the same prefix as readShorts, but widens each signed short into an int; a prefix
        // of 6 reads 3 shorts.
        compressedLength = is.readUnsignedShort();

        int data[] = new int[compressedLength/2];

        for( int i = 0; i < compressedLength/2; i++ )
            data[i] = is.readShort();

        return Compressor.uncompress( data );
    }

    public MDataBlock( short[] shortData )
    {
        this.shortData = shortData;
    }

    public MDataBlock()
    {
    }

    public void write( DataOutputStream os ) throws java.io.IOException
    {
        /*
         * Compress data block
         */

        if( byteData != null )
        {
            // With isAlreadyCompressed set, the bytes go out unchanged, so the caller must supply
            // data that is already compressed.
            byte[] tmp;

            if( isAlreadyCompressed )
                tmp = byteData;
            else
                tmp = Compressor.compress( byteData );

            // writeShort keeps only the low 16 bits of the length, which matches the unsigned
            // prefix the read methods expect.
            os.writeShort( compressedLength = tmp.length );
            os.write( tmp );
        }
        else if( shortData != null )
        {
            short[] tmp = Compressor.compress( shortData );

            os.writeShort( shortData.length*2 );

            for( int i = 0; i < shortData.length; i++ )
                os.writeShort( tmp[i] );
        }
        else if( intData != null )
        {
            int[] tmp = Compressor.compress( intData );

            os.writeShort( intData.length*4 );

            for( int i = 0; i < intData.length; i++ )
                os.writeInt( tmp[i] );
        }
        else
        {
            // With no array set, only a zero count is sent, and a reader then sees an empty block.
            os.writeShort( 0 );
        }
    }
}
