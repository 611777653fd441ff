/*
 * Checks the opening transactions of a session: TInit's status answer with the client version, the
 * two feature exchanges in which the client answers its own masks, and TConstantsExch, which turns
 * server constants into options and sends the client's options back. The feature test reads
 * TSetField and TKeymap both before and after the exchange, since their layouts change once the
 * features are exchanged.
 */
package comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import doc.Globals;

import org.junit.Test;

/**
 * The start of a session: TInit, the feature exchanges and TConstantsExch.
 */
public class SessionStartTest
{
  @Test
  public void initAnswersTheVersionInUse() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      // A byte 1 after the type sets disable.
      TInit init = s.receive(TInit.type, (byte)1);
      assertTrue(init.disable);
      assertEquals(3, s.in.readInt());	// MFunction header: length of the status
      assertEquals(3, s.in.readByte());	// command
      assertEquals(0, s.in.readByte());	// MStatus code
      assertEquals(1, s.in.readByte());	// success
      assertEquals(IOHandler.CLIENT_VERSION, s.in.readByte());
    }
  }

  @Test
  public void featureExchangesAnswerTheClientsMasksAndChangeLayouts() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      // Before the exchange: TSetField's length is a short, TKeymap answers an int.
      TSetField field = s.receive(TSetField.type, (byte)2, (byte)3, (short)2, "ab");
      assertEquals("ab", field.getValue());
      s.receive(TKeymap.type, 0);
      assertEquals(1, s.in.readInt());

      // The server's mask; the client answers with CLIENT_FEATURES, not with the server's value.
      s.receive(TFeatureExch.type, 0x40000001);
      assertEquals(IOHandler.CLIENT_FEATURES, s.in.readInt());
      s.receive(TFeature2Exch.type, 0x3000);
      assertEquals(IOHandler.CLIENT_FEATURES2, s.in.readInt());
      // Bit 0x40000000 checks as on, while bit 1, although the server sent it, does not.
      assertTrue(s.client.checkForFeature(0x40000000));
      assertTrue(!s.client.checkForFeature(1) && !s.client.checkForFeature2(0x100));

      // After the exchange, TSetField has a short 0 ahead of an int length 3.
      field = s.receive(TSetField.type, (byte)2, (byte)3, (short)0, 3, "xyz");
      assertEquals("xyz", field.getValue());
      s.receive(TKeymap.type, 1, 65, 7);
      // With the features exchanged, the keymap answer is a long 1 instead of an int.
      assertEquals(1L, s.in.readLong());
    }
  }

  @Test
  public void constantsBecomeOptionsAndTheClientsGoOut() throws Exception
  {
    Globals.setOptionValue("colour", "blue");
    try (ServerEnd s = new ServerEnd()) {
      // Count 2, then each pair as an int-length name and value: KEY=VALUE, and an empty name with
      // the value "v".
      s.receive(TConstantsExch.type, 2, 3, "KEY", 5, "VALUE", 0, 1, "v");
      assertEquals("VALUE", Globals.expandAppxString("$(KEY)", false));
      // The client answers a count and int-length name/value pairs, and the loop checks only that
      // colour=blue is among them.
      int count = s.in.readInt();
      boolean sent = false;
      for (int i = 0; i < count; i++) {
	String pair = s.readString(s.in.readInt()) + "=" + s.readString(s.in.readInt());
	sent |= pair.equals("colour=blue");
      }
      assertTrue(sent);
    }
  }
}
