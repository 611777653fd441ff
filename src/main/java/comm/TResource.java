/*
 * Exchanges one resource request with the server. The constructor parses two dot-separated strings
 * into fixed-width header fields, start sends that header, and then it reads the reply. The reply
 * echoes the header and adds a location code, an extension code and a length. Client-side
 * locations come back as inline text; the others come back as bytes streamed into a file under the
 * given path, and that file's name becomes the result. getResource returns that result, so it is
 * only meaningful after start.
 */
package comm;

import doc.AppxToolkit;

import java.io.FileOutputStream;
import java.util.StringTokenizer;

public class TResource extends Transaction {
    public final static String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/TResource.java,v 1.1.2.7 2020/04/24 16:35:17 devuser Exp $";

    public static final byte   type             = (byte)0x53;

    /**
     * Location codes read from the reply: 1 and 2 carry the resource inline, and 3 to 6 carry
     * bytes that read saves to a file. Every extension code, listed or not, gets the same ".dat"
     * suffix.
     */
    public static final byte  RES_LOC_CLI_URL = 1;
    public static final byte  RES_LOC_CLI_FI  = 2;
    public static final byte  RES_LOC_DIRECT  = 3;
    public static final byte  RES_LOC_SRV_URL = 4;
    public static final byte  RES_LOC_SRV_FI  = 5;
    public static final byte  RES_LOC_DSGN    = 6;

    public static final byte  RES_EXT_JPG     = 1;
    public static final byte  RES_EXT_GIF     = 2;

    String              sig;
    String              path;

    /**
     * Fixed-width header fields sent as raw bytes and filled by fillBytes from the signature.
     */
    byte       []  ap        = new byte [ 3  ];
    byte       []  ver       = new byte [ 2  ];
    byte       []  cacheId   = new byte [ 16 ];
    byte           state;

    long            ctx;
    short           id;
    byte            res_type;

    byte            loc_type;
    byte            ext;
    int             len;
    String          data;

    String          cacheName;



    /**
     * Copies one char per byte, keeping only the low 8 bits of each char. Chars beyond the array
     * length are dropped, and unused slots become blanks (32), so "AB" into a 3-byte array gives
     * 'A','B',' '.
     */
    private void fillBytes ( byte [] byte_array, String the_string )
        {
        int   l = byte_array . length;
        int   i;
        int   sl;

        sl = the_string . length();

        // copy the string and pad the rest with blanks
        for ( i=0; i<l; i++ )
            {
            if ( i < sl )
                byte_array [i] = (byte) the_string.charAt(i);
            else
                byte_array [i]  = 32;
            }

        }


    public String getResource() {
      return(data);
    }


    /**
     * cSig must hold four dot-separated tokens and subID three, or nextElement throws
     * NoSuchElementException. For cSig "AB.1.X.1f", ap becomes 'A','B',' ', ver becomes '1',' ',
     * cacheName becomes "X" and state becomes 0x1f = 31.
     */
    public TResource(String cSig, String subID, String cPath)
      {
      StringTokenizer st;


      sig = cSig;
      st = new StringTokenizer(cSig,".");

      fillBytes(ap,(String)st.nextElement());
      fillBytes(ver,(String)st.nextElement());
      cacheName = (String)st.nextElement();
      fillBytes(cacheId,cacheName);
      // Tokens are parsed as hex, and Byte.decode accepts only 0x00 to 0x7f here, so a larger
      // token throws NumberFormatException.
      state = Byte.decode("0x"+st.nextElement()).byteValue();


      st = new StringTokenizer(subID,".");

      // The subID tokens are hex too: "1a.2.3" gives ctx 26, id 2 and res_type 3.
      ctx = Long.decode("0x"+st.nextElement()).longValue();
      id = Short.decode("0x"+st.nextElement()).shortValue();
      res_type = Byte.decode("0x"+st.nextElement()).byteValue();

      path = cPath;

      }

    /**
     * Fields must be consumed in this order, and exactly len payload bytes must follow them, or
     * the next message starts out of step. Any exception is printed and swallowed, leaving data as
     * far as it was set.
     */
    private void read()
        {
        java.io.FileOutputStream fo = null;

        try
            {
            in.readFully(ap);
            in.readFully(ver);


            // Without feature 4096 only 8 id bytes are echoed, and the remaining 8 are set to
            // blanks.
            if ( !IOHandler.currentHandler.checkForFeature2(4096) )
                {
                in.readFully(cacheId,0,8);

                for (int i=8; i<cacheId.length; i++)
                    cacheId[i] = 0x20;
                }
            else
                in.readFully(cacheId,0,16);


            state   = in.readByte();


            loc_type    = in.readByte();
            ext         = in.readByte();


            len     = in.readInt();


            switch ( loc_type )
                {
                case    RES_LOC_CLI_URL :
                case    RES_LOC_CLI_FI  :
                                    byte [] b = new byte[len];
                                    in.readFully(b);

                                    data = AppxToolkit.byteToString(b,1);

                                    break;
                case    RES_LOC_DIRECT  :
                case    RES_LOC_SRV_URL :
                case    RES_LOC_SRV_FI  :
                case    RES_LOC_DSGN    :
                                        // The output file name is path followed by the lowercased
                                        // ap, ver and cacheName; it uses the constructor's
                                        // cacheName, not the cacheId just read.
                                        data = path + (AppxToolkit.byteToString(ap,1) + AppxToolkit.byteToString(ver,1) + cacheName).toLowerCase();

                                    switch ( ext ) {
                                    case    RES_EXT_JPG :
                                            data += ".dat";
                                            break;
                                    case    RES_EXT_GIF :
                                            data += ".dat";
                                            break;
                                    default     :
                                            data += ".dat";
                                    }


                                    // Copies len bytes in blocks of at most 2048, so len 5000 goes
                                    // as 2048, 2048 and 904. An existing file is overwritten.
                                    byte [] b2 = new byte[2048];
                                    fo = new java.io.FileOutputStream(data);
                                    int worklen = len;
                                    int block = 2048;

                                    while( worklen != 0  )
                                        {
                                        if ( worklen >= 2048 )
                                            block = 2048;
                                        else
                                            block = worklen;

                                        in.readFully(b2,0,block);
                                        fo.write(b2,0,block);

                                        worklen -= block;
                                        }


                                    fo.close();
                                    break;


                // Unknown location codes still consume their len bytes so the stream stays
                // aligned.
                default         :
                                // skip the unknown resource data
                                int work32 = len;


                                while ( work32 != 0 )
                                    {
                                    in.readByte();
                                    work32--;
                                    }

               }


            }
        catch (Exception e)
            {
            System.err.println("TResource.read Error, e="+e);
            if ( fo != null )
                try { fo.close(); } catch (java.io.IOException e2) { }
            }
        }


    public void start()
        {
        write();
        read();
        }

    /**
     * Errors are printed and swallowed, and start still goes on to read.
     */
    private void write()
        {
        try
            {
            out.write       (   ap              );
            out.write       (   ver             );

            if ( IOHandler.currentHandler.checkForFeature2(4096) )
                out.write(cacheId,0,16);
            else
                out.write(cacheId,0,8);

            out.write       (   state           );

            out.writeShort      ( id                );

            // With feature 4096 the context block is 16 bytes: an 8-byte ctx, res_type and seven
            // blanks.
            if ( IOHandler.currentHandler.checkForFeature2(4096) )
                {
                byte []     fillerContext   = {
                                32,
                                32,
                                32,
                                32,
                                32,
                                32,
                                32
                                };

                out.writeLong(ctx);
                out.write(res_type);
                out.write(fillerContext);
                }
            else
                {
                byte []     fillerContext   = {
                                32,
                                32,
                                32
                                };

                // Without the feature the block is 8 bytes: ctx cut to its low 32 bits, res_type
                // and three blanks.
                out.writeInt(   (int)ctx            );
                out.write       (   res_type        );
                out.write(fillerContext);
                }


            }
        catch (Exception e)
            {
            System.err.println("TResource.write Error, e="+e);
            }

        }


    }
