/*
 * Covers transactions whose text the client turns into messages, a language id, a process id and
 * an expanded URL, plus the session loop: a ping is echoed back, TFinish stops run(), and an
 * unknown type byte fails with an IOException. The ping test restores System.err and the debug
 * option in its finally block.
 */
package comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import doc.Globals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Messages and notices, the ping and the end of the session.
 */
public class MessagesTest
{
  @Test
  public void messagesLanguageProcessAndUrl() throws Exception
  {
    Globals.setOptionValue("HOST", "example.test");
    try (ServerEnd s = new ServerEnd()) {
      TDisplayMessages msgs = s.receive(TDisplayMessages.type, 1, (short)2, (short)2, "hi",
					 0, (short)1, (short)0, 0, (short)0, (short)0);
      assertEquals(2, msgs.getMessages().size());
      assertEquals("hi", msgs.getMessages().get(0).txt);
      // The second message's text reads back as null, not as an empty string.
      assertNull(msgs.getMessages().get(1).txt);

      TUpdateLangId lang = s.receive(TUpdateLangId.type, "   ", "yn", "YN");
      // A language id made only of blanks comes back as null.
      assertNull(lang.langId);
      assertEquals('Y', lang.ucsYes);

      assertEquals("4711", ((TProcId)s.receive(TProcId.type, (short)4, "4711")).pid());
      // The length 16 counts the unexpanded text, and $(HOST) is replaced from the option set
      // above.
      TLoadUrl url = s.receive(TLoadUrl.type, (short)16, "http://$(HOST)/x");
      assertEquals("http://example.test/x", url.url());
    }
  }

  @Test
  public void pingIsAnsweredAndFinishEndsTheSession() throws Exception
  {
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // With debug at 1, the client logs each transaction to System.err, which is captured in log
    // below.
    Globals.setOptionValue("debug", 1);
    try (ServerEnd s = new ServerEnd()) {
      System.setErr(new PrintStream(log, true));
      s.receive(TPing.type);
      // The ping is answered with its type byte, a short 0 and a byte 0.
      assertEquals(TPing.type, s.in.readByte());
      assertEquals(0, s.in.readShort());
      assertEquals(0, s.in.readByte());
      // The session reads up to TFinish and leaves what follows unread.
      s.send(TServerInterrupt.type, TProcId.type, (short)2, "42", TFinish.type, (byte)0x7f);
      s.client.run();
      // With debug on, each transaction is logged in a record-style text, here the TProcId with
      // pid 42.
      assertTrue(log.toString().contains("TProcId[ pid()=42 ]"));
      assertEquals(0x7f, s.client.inStr.read());
    } finally {
      System.setErr(err);
      Globals.setOptionValue("debug", 0);
    }
  }

  @Test
  public void anUnknownTypeEndsTheSessionNamingIt() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      // 0x7f is not a known type, so client.receive throws, and the socket closes before the catch
      // runs.
      s.receive((byte)0x7f);
    } catch (IOException e) {
      assertTrue(e.getMessage().contains("0x7f"));
      return;
    }
    // Reached only if receive returned without throwing.
    throw new AssertionError("no error");
  }
}
