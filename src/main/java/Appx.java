import comm.IOHandler;
import comm.TLogin;

import doc.Globals;

import java.awt.GraphicsEnvironment;
import java.io.IOException;

import javax.swing.JFrame;

import view.CharView;
import view.UserDialog;

/**
 * The start: Appx host port user password [name=value ...].  Each
 * name=value becomes an option; the client logs in, then runs the session
 * until the server finishes it.  Where a display exists the view is shown
 * in a window and the login's progress in a dialog.
 *
 * @see		AppxBeanInfo
 */
public class Appx
{
  public final static String what_str = "@(#)Appx $Header$";

  public static void main(String[] args)
  {
    try {
      System.exit(start(args));
    } catch (IOException e) {
      System.err.println("Session failed: " + e);
      System.exit(1);
    }
  }

  /**
   * Answers the exit status: 0 when the session ended, 1 when the login
   * failed, 2 for wrong arguments.
   */
  public static int start(String[] args) throws IOException
  {
    if (args.length < 4) {
      System.err.println("usage: Appx host port user password [name=value ...]");
      return 2;
    }
    for (int i = 4; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0)
	Globals.setOptionValue(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    CharView view = new CharView();
    JFrame frame = null;
    UserDialog ud = null;
    if (!GraphicsEnvironment.isHeadless()) {
      frame = new JFrame("Session " + args[0]);
      frame.add(view);
      frame.pack();
      frame.setVisible(true);
      ud = new UserDialog(frame);
    }
    try {
      IOHandler io = new IOHandler(args[0], Integer.parseInt(args[1]), view);
      TLogin login = io.login(args[2], args[3], ud);
      if (!login.loginOK || !login.serverOK) {
	System.err.println(login.getFailureMessage() != null ? login.getFailureMessage() : "Login failed");
	return 1;
      }
      if (ud != null)
	ud.dispose();
      io.run();
      return 0;
    } finally {
      if (frame != null)
	frame.dispose();
    }
  }
}
