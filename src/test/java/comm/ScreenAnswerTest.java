/*
 * Checks the bytes the client writes for answers built from the screen, reading them back at the
 * server end of the socket. Each block is asserted field by field in send order, so any change to
 * a writer's layout shows up as a mismatch in the reads that follow.
 */
package comm;

import static comm.DesignerEditTest.ints;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import comm.msg.Compressor;

import org.junit.Test;

/**
 * What the client sends from the screen: data, keys, a date, a command,
 * a token, the screen and an object event.
 */
public class ScreenAnswerTest
{
  @Test
  public void answersSendTheirBlocks() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      TLongData ld = new TLongData();
      ld.add(1, 2, "\u00e9");	// counted in UTF-8 bytes
      ld.add(3, 4, new byte[] {9});
      s.client.send(TLongData.type, ld);
      assertEquals(TLongData.type, s.in.readByte());
      assertArrayEquals(new int[] {2, 1, 2, 2}, ints(s, 4));
      assertEquals("\u00c3\u00a9", s.readString(2));
      // The byte item carries 3, 4 and its length 1, then the byte 9.
      assertArrayEquals(new int[] {3, 4, 1}, ints(s, 3));
      assertEquals(9, s.in.readByte());
      TSlctkeysData sk = new TSlctkeysData(null);
      sk.add(1, 2, 3, 4, "k");
      s.client.send(TSlctkeysData.type, sk);
      assertEquals(TSlctkeysData.type, s.in.readByte());
      // Count 1, the four numbers, then the key's length 1.
      assertArrayEquals(new int[] {1, 1, 2, 3, 4, 1}, ints(s, 6));
      assertEquals("k", s.readString(1));
      s.client.send(TFormatDate.type, new TFormatDate(2, 3, "20240131".getBytes()));
      // Type 'T', the bytes 2 and 3, then the eight date bytes as given.
      assertEquals("T\2\3" + "20240131", s.readString(11));
      s.client.send(TCommand.type, new TCommand(5, (byte)7));
      // TCommand goes out as the type byte 4, the int 5 and the command byte 7.
      assertEquals(4, s.in.readByte());
      assertEquals(5, s.in.readInt());
      assertEquals(7, s.in.readByte());
      s.client.send(TToken.type, new TToken(2, 3, 4));
      assertEquals(TToken.type, s.in.readByte());
      // The token group is written as a short, and the other two values as ints.
      assertEquals(2, s.in.readShort());
      assertArrayEquals(new int[] {3, 4}, ints(s, 2));
      // Literals and a run longer than one control byte covers.
      byte[] screen = ("ab" + " ".repeat(200) + "c").getBytes();
      s.client.send(TUpdateScreen.type, new TUpdateScreen(screen));
      assertEquals(TUpdateScreen.type, s.in.readByte());
      // The packed length is an unsigned short, and all 203 screen bytes must come back after
      // uncompress.
      byte[] packed = new byte[s.in.readUnsignedShort()];
      s.in.readFully(packed);
      assertArrayEquals(screen, Compressor.uncompress(packed));
      TObjectEvent oe = new TObjectEvent();
      oe.setReturnError(2);
      oe.setReturnHandle(5);
      s.client.send(TObjectEvent.type, oe);
      assertEquals(TObjectEvent.type, s.in.readByte());
      // The error comes before the handle.
      assertArrayEquals(new int[] {2, 5}, ints(s, 2));
    }
  }
}
