/*
 * Tests the login against a ServerEnd. It checks the version the client takes from the server, a
 * TLS session that begins after the login block, and a reconnect string that sizes the screen. The
 * ssl and reconnect options are global, so each test that sets one resets it in finally to keep
 * later tests unaffected.
 */
package comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import doc.Document;
import doc.Globals;

import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The login: its block, the version that follows the server's, TLS after
 * it, and the reconnect data that sizes the screen.
 */
public class LoginTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void loginTakesTheServersLowerVersion() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      // The login and server-start answers, the second offering version 2, which the client then
      // sends first.
      s.send((byte)0, (byte)1, (byte)3, (byte)0, (byte)1, (byte)2);
      TLogin login = s.client.login("joe", "secret", null);
      assertTrue(login.loginOK && login.serverOK);
      assertEquals(2, s.in.readByte());
      assertEquals(ServerEnd.pad("joe", 32) + ServerEnd.pad("secret", 32), s.readString(64));
      // The version byte, the two 32-byte names, these 45 bytes and two ints give 1 + 64 + 45 + 8
      // = 118 bytes, the length the other tests read.
      s.readString(3 + 3 + 8 + 30 + 1);
      assertEquals(IOHandler.CLIENT_VERSION, s.in.readInt());
      assertEquals(0, s.in.readInt());
      // Version 2 sends the attributes as shorts.
      TUpdateAttribute attr = s.receive(TUpdateAttribute.type, (short)4, (short)7, (short)-1);
      assertArrayEquals(new int[] { 7, -1 }, attr.data);
    }
  }

  @Test
  public void sslCarriesTheSessionAfterTheLogin() throws Exception
  {
    File ks = new File(tmp.getRoot(), "keys.p12");
    // keytool makes a self-signed key pair that serves as both key store and trust store, so the
    // client accepts this server.
    Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "server", "-keyalg", "EC",
					 "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", ks.getPath(),
					 "-storepass", "secret", "-keypass", "secret").inheritIO().start();
    assertEquals(0, keytool.waitFor());
    for (String store : new String[] { "keyStore", "trustStore" }) {
      System.setProperty("javax.net.ssl." + store, ks.getPath());
      System.setProperty("javax.net.ssl." + store + "Password", "secret");
    }
    Globals.setOptionValue("ssl", 1);
    try (ServerEnd s = new ServerEnd()) {
      s.send((byte)0, (byte)1, (byte)3);
      FutureTask<TLogin> login = new FutureTask<TLogin>(() -> s.client.login("joe", "secret", null));
      new Thread(login).start();
      // The 118-byte login block travels in the clear, and only what follows goes over TLS.
      s.readString(118);
      // Layers TLS over the already accepted socket, acting as the server side, and closes that
      // socket when the TLS socket closes.
      SSLSocket tls = (SSLSocket)((SSLSocketFactory)SSLSocketFactory.getDefault())
	.createSocket(s.socket, null, s.socket.getPort(), true);
      tls.setUseClientMode(false);
      DataOutputStream out = new DataOutputStream(tls.getOutputStream());
      out.write(new byte[] { 0, 1, 3 });
      out.flush();
      assertTrue(login.get(10, TimeUnit.SECONDS).serverOK);
      out.write(new byte[] { TInit.type, 0 });
      out.flush();
      s.client.receive();
      assertEquals(3, new DataInputStream(tls.getInputStream()).readInt());
    } finally {
      Globals.setOptionValue("ssl", 0);
    }
  }

  @Test
  public void reconnectDataSizesTheScreenThatAttachSends() throws Exception
  {
    Globals.setOptionValue("reconnect", 5);
    try (ServerEnd s = new ServerEnd()) {
      // R27 gives 24 usable rows, three fewer, and C100 gives 100 columns.
      String recon = "$;R$27;C$100";
      s.send((byte)0, (byte)1, (byte)3, (byte)0, (byte)1, (byte)3, recon.length(), recon);
      s.client.login("joe", "secret", null);
      // 1 + 113 + 4 + 4 is again 118, and here the first of the last two ints carries the
      // reconnect option.
      s.readString(1 + 113);
      assertEquals(5, s.in.readInt());
      assertEquals(0, s.in.readInt());	// TReconnect's answer
      s.receive(TAttach.type);
      // Size, minimum and maximum: the usable rows, then the columns.
      for (int i = 0; i < 6; i++)
	assertEquals(i % 2 == 0 ? 24 : 100, s.in.readInt());
      assertEquals(new Dimension(100, 24), Document.sizMax);
    } finally {
      Globals.setOptionValue("reconnect", 0);
    }
  }
}
