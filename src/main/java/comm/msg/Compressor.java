package comm.msg;

import java.io.ByteArrayOutputStream;

/**
 * Run-length coding for data blocks. Compressed bytes are a sequence of control bytes: a control c
 * in 0..127 is followed by c+1 literal bytes; a control c in 128..255 is followed by one byte that
 * stands (c - 125) times, so runs are 3 to 130 bytes long. Shorts and ints are not coded: both
 * directions return a copy with the same elements.
 */
public final class Compressor
{
    public static final String what_str = "@(#)Appx $Header$";

    public static byte[] compress( byte[] data )
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;

        while( i < data.length )
        {
            int run = 1;

            while( i + run < data.length && run < 130 && data[ i + run ] == data[ i ] )
                run++;

            if( run >= 3 )
            {
                out.write( run + 125 );
                out.write( data[ i ] );
                i += run;
            }
            else
            {
                // Literals go on until 128 are gathered or a run of 3 starts.
                int start = i;

                while( i < data.length && i - start < 128 &&
                       !( i + 2 < data.length &&
                          data[ i ] == data[ i + 1 ] && data[ i ] == data[ i + 2 ] ) )
                    i++;

                out.write( i - start - 1 );
                out.write( data, start, i - start );
            }
        }

        return out.toByteArray();
    }

    public static byte[] uncompress( byte[] data )
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;

        while( i < data.length )
        {
            int c = data[ i++ ] & 0xFF;

            if( c < 128 )
            {
                out.write( data, i, c + 1 );
                i += c + 1;
            }
            else
            {
                byte b = data[ i++ ];

                for( int k = 0; k < c - 125; k++ )
                    out.write( b );
            }
        }

        return out.toByteArray();
    }

    public static short[] compress( short[] data )
    {
        return data.clone();
    }

    public static short[] uncompress( short[] data )
    {
        return data.clone();
    }

    public static int[] compress( int[] data )
    {
        return data.clone();
    }

    public static int[] uncompress( int[] data )
    {
        return data.clone();
    }
}
