package comm;

import comm.msg.MFile;

import doc.AppxToolkit;

import java.io.IOException;
import java.util.Vector;

/**
 * Supports sending a sequence of MFile structures in response to ArrayOpen.
 * ArrayOpen acquires a lock on all entries in its table.  This transaction
 * is responsible for telling the server which entries are free in that table.
 * (#) (*).  This is code 0x1d.
 *
 *
 * @see          ArrayDisplay, ChoiceDisplay
 */
public class TRecordLock extends Transaction
{
  public final static String what_str = "@(#)Appx $Header$";
  public final static byte type = (byte)0x1d;

  public Vector<MFile> fileBlocks;
  public String ap;

  public Vector<MFile> getList()
  { return fileBlocks; }
  public TRecordLock( String app )
  { ap = app; }

  public TRecordLock()
  { this( null ); }

  public void start() throws IOException
  {
    byte ap_id[];
    if( ap == null ) {
      fileBlocks = new Vector<MFile>();
      MFile entry = new MFile();
      entry.read( in );
      while( entry.fname[0] != 0 ) {
	fileBlocks.addElement( entry );
	entry = new MFile();
	entry.read( in );
      }
      
    } else {
      ap_id = new byte[3];

      try {
	AppxToolkit.stringToByteCopy( ap, ap_id, 0 );
      } catch( IndexOutOfBoundsException e ) {
	System.err.println( "app id length too long, exception="+ e );
      }

      out.write( ap_id );
    }
  }
}

/**
 *-dd <<EOT
 *    XTRecordLock
 *      0x1d
 *      LInt8  applid[3];
 *
 *      [ sequence of MFile's follows ]
 *EOT
 */
