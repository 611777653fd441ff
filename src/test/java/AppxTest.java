import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The start: log in, run the session to its end, or fail the login.
 */
public class AppxTest
{
  /**
   * Runs the start against a loopback listener with the server's bytes;
   * answers its exit status and what the server read.
   */
  static Object[] session(byte[] server, int read) throws Exception
  {
    try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      String[] args = { "127.0.0.1", "" + listener.getLocalPort(), "joe", "secret" };
      FutureTask<Integer> app = new FutureTask<Integer>(() -> Appx.start(args));
      new Thread(app).start();
      try (Socket s = listener.accept()) {
	new DataOutputStream(s.getOutputStream()).write(server);
	byte[] answer = new byte[read];
	new DataInputStream(s.getInputStream()).readFully(answer);
	return new Object[] { app.get(10, TimeUnit.SECONDS), answer };
      }
    }
  }

  @Test
  public void aSessionLogsInAndEndsCleanly() throws Exception
  {
    // Login and server start succeed, TInit, TFinish.
    Object[] end = session(new byte[] { 0, 1, 3, 0, 1, 3, 0x0a, 0, 14 }, 118 + 8);
    assertEquals(0, end[0]);
    assertEquals(3, ((byte[])end[1])[118 + 3]);	// TInit's answer
  }

  @Test
  public void aRefusedLoginPrintsTheServersMessageAndExits1() throws Exception
  {
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setErr(new PrintStream(log, true));
    try {
      byte[] refusal = { 0, 0, 0, 0, 0, 0, 12, 'B', 'a', 'd', ' ', 'p', 'a', 's', 's', 'w', 'o', 'r', 'd' };
      assertEquals(1, session(refusal, 118)[0]);
      assertTrue(log.toString().contains("Bad password"));
    } finally {
      System.setErr(err);
    }
  }
}
