/*
 * Receives a file pushed by the server. start reads the total size and a destination name, picks
 * or expands the path, and acknowledges with a status. It then copies length-prefixed blocks to
 * the file until a zero length arrives. Progress is shown both from the copy loop and from a Swing
 * timer that reads the same bytesRead, fileSize and pctComplete fields. At the end it returns the
 * final path and a second status; on failure it stops the timer, closes the file and sends a
 * failing status instead.
 */
package comm;

import comm.msg.MStatus;

import debug.AppxDebug;

import doc.AppxToolkit;
import doc.Globals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.Timer;

public class TSendFile extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type             = (byte)0x47;

    /**
     * Shared with the timer, which runs on the Swing event thread while start updates these fields
     * from the reading thread.
     */
    int             bytesRead       = 0;
    String          dst;
    int             fileSize        = 0;
    int             pctComplete     = 0;
    String          sizeString;
    private Timer   updateTimer;

    /**
     * Recomputes the percentage on each tick; errors are printed so a failed update does not stop
     * the timer.
     */
    class TSendFileTimer implements ActionListener {
      public void actionPerformed( ActionEvent evt )
          {
          try {
            pctComplete = (int)(((float)bytesRead / fileSize) * 100);
            Transaction.view.setStatusText("recv: "+dst+", "+pctComplete+"% of "+sizeString+" bytes read", pctComplete);
            Transaction.view.repaint();
          }
          catch (Exception e) {
            System.err.println("e="+e);
          }
        }
      }


    public TSendFile()
        {
        }

    public void start() throws java.io.IOException
        {
        java.io.FileOutputStream fo = null;


// Server initiated
        debug.AppxDebug.log(16384,"TSendFile.start() Server request to Send a file to the Client",1);


        byte [] b = new byte[2048];

        int worklen = in.readInt();   //read size

        fileSize = worklen;

        // Size label in decimal units, rounded down: 2,500,000 gives "2M", 45,000 gives "45K", and
        // 1000 or less is printed whole.
        if ( worklen > 1000000 )
            {
            sizeString = Integer.toString(worklen/1000000)+"M";
            }
        else
        if ( worklen > 1000 )
            {
            sizeString = Integer.toString(worklen/1000)+"K";
            }
        else
            {
            sizeString = Integer.toString(worklen);
            }


        int dstLen = in.readInt();
        byte [] filename = new byte[dstLen];

        in.readFully(filename);

        dst = AppxToolkit.byteToString(filename,1);

        debug.AppxDebug.log(16384,"TSendFile.start() dst="+dst,1);

// prompt for filename
        if ( dstLen == 0 )
            {
            int          retVal;
            File         file;
            // An empty name from the server lets the user choose the file; if the dialog is
            // cancelled, dst is left unchanged.
            JFileChooser jfc    = new JFileChooser();


            jfc.rescanCurrentDirectory();

            retVal = jfc.showDialog(Transaction.view,"Save");

            if ( retVal == JFileChooser.APPROVE_OPTION )
                {
                file = jfc.getSelectedFile();
                dst = file.toString();
                }
            }
// expand the server supplied filename
        else
            {
            dst = doc.Globals.expandAppxString(dst,true);
            }





        debug.AppxDebug.log(16384,"TSendFile.start() expanded dst="+dst,1);

        try
            {
            // The file is opened before the acknowledgment, so a failure to open sends only the
            // failing status.
            fo          = new java.io.FileOutputStream(dst);
            MStatus stat = new MStatus ((byte) 3 ,true);
            stat.write(out);


            // Each block is preceded by its int length and must fit the 2048-byte buffer, or
            // readFully throws and the transfer fails. A zero length ends the loop.
            int work32 = in.readInt();
            int blocks = 0;
            int loops = 0;


            // The threshold is about a twentieth of the file; loops sums the block lengths since
            // the last update.
            int steps = fileSize/20;

            debug.AppxDebug.log(16384,"recv: "+dst+", 0% of "+sizeString+" bytes read",1);

            Transaction.view.setStatusText("recv: "+dst+", 0% of "+sizeString+" bytes read", 0);
            Transaction.view.paintNow();


            updateTimer = new Timer(750, new TSendFileTimer() );
            updateTimer.start();



            while( work32 != 0  )
                {
                in.readFully(b,0,work32);
                bytesRead += work32;



                fo.write(b,0,work32);

               work32 = in.readInt();
               loops += work32;
               blocks++;

               // With fileSize 100000, steps is 5000. After the third 2048-byte block, loops
               // reaches 6144 and bytesRead is 6144, so the status shows 6%. The check also fires
               // after more than 500 blocks.
               if ( loops > steps || blocks > 500 ) {


                        try {
                          pctComplete = (int)(((float)bytesRead / fileSize) * 100);


                          debug.AppxDebug.log(16384,"recv: "+dst+", "+pctComplete+"% of "+sizeString+" bytes read",1);

                          Transaction.view.setStatusText("recv: "+dst+", "+pctComplete+"% of "+sizeString+" bytes read", pctComplete);
                          Transaction.view.paintNow();
                        }
                        catch (Exception e) {
                          System.err.println("e="+e);
                        }




                        loops = 0;
                        blocks = 0;

                   }

                }

            // Stops the timer so that it cannot overwrite the final 100% text.
            updateTimer.stop();

            debug.AppxDebug.log(16384,"recv: "+dst+", 100% of "+sizeString+" bytes read",1);

            Transaction.view.setStatusText("recv: "+dst+", 100% of "+sizeString+" bytes read", 100);

            fo.close();






// Confirm getting the file contents to the server

            out.writeInt        (   dst.length()   );
            // The length just sent counts chars, and writeBytes sends one low byte per char, so
            // the two match. A second true status follows.
            out.writeBytes      (   dst
                                );

            stat = new MStatus ((byte) 3  ,true);
            stat.write(out);

            }
        catch ( Exception e )
            {
            // The timer is still null if the file failed to open.
            if ( updateTimer != null )
                updateTimer.stop();
            if ( fo != null )
                fo.close();
            System.err.println("TSendFile.start() Exception="+e);
                 // A write error here propagates out of start.
                 MStatus stat = new MStatus ((byte) 3  ,false);
                 stat.write(out);
            }
        }

    }
