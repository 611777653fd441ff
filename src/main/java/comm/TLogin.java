package comm;

import comm.msg.MLogin;
import comm.msg.MStatus;

import doc.Globals;

import java.io.IOException;

import view.UserDialog;

/**
 * Build and send login transition.  This is a two phase protocol
 * utilizing both parts of the MLogin structure.  Then start server.  This
 * is code 0x02 (*)
 *
 * @see		IOHandler
 * @see		MLogin
 * @see		TServer
 */


public class TLogin extends Transaction
{
  public final static String what_str =
	"@(#)Appx $Header$";
  public boolean		loginOK = false;
  public boolean		serverOK = false;
  public byte			remote_version = 0;
  private String 		msgString;
  private int    		msgSize;
  private byte 		msgData[];
  private MLogin		login;
  private UserDialog		ud;
  private int	 reconnectid = 0;

  public TLogin(String user, String password, String startAP, String startDB,
		String startTY, String startPR, boolean remap, int vers,
		UserDialog ud, int reconnectid )
    {
      this.reconnectid = reconnectid;
      this.ud = ud;
      login = new MLogin( user, password, startAP, startDB, startTY, startPR, remap,
			  vers,  reconnectid );

    }

  public static byte type() { return 2; }

  public void start() throws IOException
  {
    MStatus status = new MStatus();

    if (ud != null)
      ud.updateStat( "Sending Login transaction" );

    login.write(out);
    if (ud != null)
      ud.updateStat( "Login sent, waiting for reply" );

    status.read(in);
    loginOK = status.success;
    if (loginOK) {
      if (!IOHandler.currentHandler.secureConnection2 ()) {
	loginOK = false;
	if (ud != null)
	  ud.updateStat( "Login failed to secure SSL connection" );
      } else if (ud != null) {
	ud.updateStat( "Login OK, starting server" );
      }
      in  = IOHandler.currentHandler.inStr ;
      out = IOHandler.currentHandler.outStr ;

      status.read(in);
      serverOK = status.success;

      if ( serverOK ) {
	remote_version = status.version;
	if ( reconnectid > 0 ) { // need to req. recon info
	  TReconnect recon = new TReconnect();
	  recon.setStreams( in, out, socket );
	  recon.start();
	  Globals.setOptionValue ("screenRows", recon.getRows ());
	  Globals.setOptionValue ("screenColumns", recon.getCols ());
	}
      }
    }
    else {
      try {
	msgSize = in.readInt();
	if (msgSize > 0) {
	  msgData = new byte[msgSize];
	  in.readFully( msgData );
	  msgString = new String( msgData );
	}
      } catch ( Exception e ) {
	msgString = "Login failed.  Probably incorrect or expired password";
      }
    }
  }
  public String getFailureMessage ()
  {
    return msgString;
  }
}

/**
 *-dd <<EOT
 *  XTLogin
 *    0x02
 *    XMLogin [with no status information];
 *    [now starts TServer transaction]
 *EOT
 */
