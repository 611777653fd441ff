package comm;

import static org.junit.Assert.assertEquals;

import doc.ClipboardHandler;
import org.junit.Test;

/**
 * TWriteClipboard and TReadClipboard: text to and from the system clipboard.
 */
public class ClipboardTest
{
  @Test(timeout = 10000)
  public void writesAndReadsText() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      s.receive(TWriteClipboard.type, 1, 5, "hello");
      assertEquals("hello", ClipboardHandler.getClipboardContents());
      s.receive(TReadClipboard.type, 1, 5, (byte)1);
      assertEquals(5, s.in.readInt());
      assertEquals("\3\1\0hello", s.readString(8));
      // maxLength 0 is unlimited; sendData -1 asks for the length only
      s.receive(TReadClipboard.type, 1, 0, (byte)-1);
      assertEquals(5, s.in.readInt());
      assertEquals("\3\1\0", s.readString(3));
      // too long for maxLength
      s.receive(TReadClipboard.type, 1, 4, (byte)1);
      assertEquals(0, s.in.readInt());
      assertEquals("\3\0\0", s.readString(3));
    }
  }
}
