package comm;

import java.io.IOException;

/**
 * Build and send Reconnect transaction.  This is not in the manual, the
 * protocol is not specified other than a double 0000 is sufficient to
 * bring the server to life.  This is code 0x06 (*)
 *
 * @see		IOHandler
 * @see		MStatus
 */

public class TReconnect extends Transaction
{
  public final static String what_str = "@(#)Appx $Header$";
  public static final byte type = (byte)6;
  private int rows = 0;
  private int cols = 0;

  public int getRows()
  {
    return rows;
  }

  public int getCols()
  {
    return cols;
  }


  public void start() throws IOException
  {
    int 	len = 0;

    // We expect to get a message of the type:
    //    [len][char seperator][char delim[   \
    //    [var seperator][var name][value]     |
    //       ...   ...   ...   ...             >
    //    [var seperator][var name][value]    /

    len = in.readInt();
    if (len > 0) {
      byte	buf[];
      byte	command = in.readByte();
      if (command == 6) {	// keystroke command
	byte	range[] = new byte[3];
	in.readFully(range);
	len = in.readInt(); // Kickback count on the KEYSTROKE command.
	buf = new byte[ len ];
	in.readFully( buf );
      } else {
	buf = new byte[len];
	buf[0] = command;
	in.readFully( buf, 1, len-1 );
      }

      System.err.println ("recon data=[" + new String( buf ) + "]");
      // Have a string of the form
      //   $VAR$VAL$VAR$VAL
      // Where $ is the 1st non-varname char (not number)
      // Try assuming the next char is the match for both ending chars.
      String  valueDel = new String( buf, 0, 1 );
      String  pairDel  = new String( buf, 1, 1 );
      String  rawdata = new String( buf ).substring( 2 );

      String vars[] = rawdata.split("\\s*" + java.util.regex.Pattern.quote( pairDel ) + "\\s*");
      for (String pair : vars) {
	String[] parts = pair.split ("\\s*" + java.util.regex.Pattern.quote( valueDel ) + "\\s*");
	if (parts[0].equalsIgnoreCase ("R")) {
	  // $GV$Number of usable lines - 3 (socket close ack)
	  rows = Integer.parseInt (parts[1]) - 3;
	} else if (parts[0].equalsIgnoreCase ("C")) {
	  // $GV$Number of usable columns
	  cols = Integer.parseInt (parts[1]);
	}
      }
    }
    len = 0;
    out.writeInt( len );
    if (len > 0) {
      byte	buf[] = new byte[len];
      out.write( buf );
    }
  }

}

/**
 *-dd <<EOT
 * Send and receive raw characters, not in transaction
 *EOT
 */
