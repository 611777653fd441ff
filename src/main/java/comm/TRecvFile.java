/*
 * Sends a local file to the server on request. start reads a name length and takes the name from
 * the stream, or from a file chooser when the length is zero. It then writes a success status, the
 * file size, length-prefixed chunks, a zero terminator, the path and a final status. Progress goes
 * to the view's status text, both from the loop and from a Swing timer that reads the shared
 * bytesRead, fileSize and src fields.
 */
package comm;

import comm.msg.MStatus;

import debug.AppxDebug;

import doc.AppxToolkit;
import doc.Document;
import doc.Globals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.Timer;

/**
 *
 * When the server requests a file, this sends it
 *
 * This is code 0x49
 *
 */

public class TRecvFile extends Transaction
{
  public final static byte 	type = (byte)0x49;
  public final static String 	what_str = "@(#)Appx $Header$";
  protected long		bytesRead = 0;
  String	sizeString;

  @Override
  public void start() throws IOException
  {
    AppxDebug.log (16384, "TRecvFile.start() Server request to Receive a file from the Client", 1);
    byte buf[] = new byte[2048];
    byte srcBuf[];
    // get the filename
    long count = in.readInt();
    if (count == 0) {  // Get filename from user
      JFileChooser chooserDlg = new JFileChooser();
      chooserDlg.rescanCurrentDirectory ();
      // The document is unlocked only while the modal chooser is open, and it is relocked before
      // anything is sent.
      Document.setLocked (false);
      int retVal = chooserDlg.showDialog (view, "Open");
      Document.setLocked (true);
      // On cancel, src keeps its old value, which is null on a new instance. new File below then
      // throws, and the catch sends a failure status.
      if (retVal == JFileChooser.APPROVE_OPTION) {
	File f = chooserDlg.getSelectedFile ();
	src = f.toString();
      }
    } else {
      srcBuf = new byte[(int)count];
      in.readFully(srcBuf);
      src = AppxToolkit.byteToString (srcBuf, 4);
      AppxDebug.log (16384, "TRecvFile.start() src=" + src, 1);
      src = Globals.expandAppxString (src, true);
    }

    AppxDebug.log (16384, "TRecvFile.start() expanded src=" + src, 1);

    FileInputStream fi = null;
    try {
      File srcFile = new File (src);
      fileSize = srcFile.length();
      // Builds a decimal size label by integer division. 2,500,000 bytes gives 2M, and 1000 bytes
      // or fewer is shown as a plain count.
      if( fileSize > 1000000000 )
        sizeString = Long.toString( fileSize / 1000000000 ) + "Gb";
      else
        if( fileSize > 1000000 )
          sizeString = Long.toString( fileSize / 1000000 ) + "M";
        else
          if( fileSize > 1000 )
            sizeString = Long.toString( fileSize / 1000 ) + "K";
          else
            sizeString = Long.toString( fileSize );
      fi = new FileInputStream (src);
      MStatus stat = new MStatus( (byte)3, true );
      stat.write(out);
      // The size and every chunk length go out as 32-bit ints.
      out.writeInt( (int)fileSize );
		
      AppxDebug.log (16384, "send: " + src + ", 0% of " + sizeString + " bytes sent", 1);
      view.setStatusText( "send: " + src + ", 0% of " + sizeString + " bytes sent", 0 );
      view.paintNow();

      count = fi.read(buf);
      updateTimer = new javax.swing.Timer( 750, new TRecvFileTimer() );
      updateTimer.start();
      long numberOfBytes = 0;
      // The status is flushed and refreshed once about a twentieth of the file has been read since
      // the last refresh, so a 40,000-byte file refreshes after each 2,000 bytes.
      long bytesPerElement = fileSize / 20;
      long counter = 0;
      while (count > 0) {
        out.writeInt( (int)count );
	out.write(buf, 0, (int)count);
        bytesRead += count;
	count = fi.read(buf);

        numberOfBytes += count;
        if( (numberOfBytes > bytesPerElement) ||
            counter > 500 ) {
          try {
            out.flush();
            // The percentage comes from bytes sent, so 512 of 2048 gives 25.
            pctComplete = (long)( (float)bytesRead / fileSize * 100 );
            AppxDebug.log (16384, "send: " + src + ", " + pctComplete + "% of " + sizeString + " bytes sent", 1);
            view.setStatusText( "send: " + src + ", " + pctComplete + "% of " + sizeString + " bytes sent", (int)pctComplete );
            view.paintNow();
          } catch( Exception e ) {
            System.err.println( "e=" + e );
          }
          numberOfBytes = 0;
          counter = 0;
        }
      } 

      // A zero chunk length marks the end of the data for the server.
      out.writeInt(0);
      updateTimer.stop();
      AppxDebug.log (16384, "send: " + src + ", 100% of " + sizeString + " bytes sent", 1);
      view.setStatusText( "send: " + src + ", 100% of " + sizeString + " bytes sent", 100 );
      view.paintNow();

      fi.close();

      out.writeInt(src.length());
      // writeBytes sends the low byte of each char of the path.
      out.writeBytes(src);
		
      stat = new MStatus( (byte)3, true );
      stat.write(out);

    } catch (Exception e) {
      // Any failure, including one on open, stops the timer, closes the file if it was opened and
      // sends a failure status. Chunks already written stay sent.
      if (updateTimer != null)
        updateTimer.stop();
      if (fi != null)
        fi.close();
      MStatus stat = new MStatus((byte)3, false);
      stat.write(out);
    }
  }// end of start

  private Timer	updateTimer;
  long fileSize = 0;
  long pctComplete = 0;

  class TRecvFileTimer implements ActionListener {
    /**
     * Runs on the Swing event thread every 750 ms during the copy, recomputing the percentage from
     * the fields the loop updates.
     */
    public void actionPerformed( ActionEvent evt ) {
      try {
        pctComplete = (long)((float)bytesRead / fileSize * 100);
        view.setStatusText( "send: " + src + ", " + pctComplete + "% of " + sizeString + " bytes sent", (int)pctComplete );
        view.repaint();
      } catch( Exception e ) {
        System.err.println( "e=" + e );
      }
    }
  }

  String src;
}
