package comm;

import comm.msg.MStatus;

import java.io.IOException;

/**
 * Build and send Ping transaction.  Mainly informative, but useful to keep the
 *  TCP stream alive.  This is code 0x19 (25) (*)
 *
 * @see		IOHandler
 * @see		MStatus
 */

public class TPing extends Transaction
{
  public final static String what_str = "@(#)Appx $Header$";
  public static final byte type = (byte)0x19;

  public void start() throws IOException
  {
    MStatus status = new MStatus( (byte)0, false );
    status.write(out);
  }
  
}

/**
 *-dd <<EOT
 *  XTPing
 *    0x19
 *    MStatus;
 *EOT
 */
