package doc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The text rules the transactions rest on: AppxToolkit's types and
 * Globals' $(NAME) expansion.
 */
public class ToolkitTest
{
  @Test
  public void typesOneAndFourBothWays()
  {
    byte[] latin = { 'c', 'a', 'f', (byte)0xe9 };
    byte[] utf8 = { 'c', 'a', 'f', (byte)0xc3, (byte)0xa9 };
    assertEquals("caf\u00e9", AppxToolkit.byteToString(latin, 1));
    assertEquals("caf\u00e9", AppxToolkit.byteToString(utf8, 4));
    // Offset 1 and length 2 into the UTF-8 bytes give "af".
    assertEquals("af", AppxToolkit.byteToString(utf8, 1, 2, 4));
    assertArrayEquals(latin, AppxToolkit.stringToBytes("caf\u00e9", 1));
    assertArrayEquals(utf8, AppxToolkit.stringToBytes("caf\u00e9", 4));
  }

  @Test
  public void byteCopyPastTheEndThrowsAndCopiesNothing()
  {
    byte[] dst = new byte[3];
    // Copies into dst starting at index 1.
    AppxToolkit.stringToByteCopy("AB", dst, 1);
    assertArrayEquals(new byte[] { 0, 'A', 'B' }, dst);
    try {
      // Four bytes at offset 0 overrun the 3-byte dst, and the check fails before any byte is
      // written.
      AppxToolkit.stringToByteCopy("ABCD", dst, 0);
      fail();
    } catch (IndexOutOfBoundsException e) {
      assertArrayEquals(new byte[] { 0, 'A', 'B' }, dst);
    }
  }

  @Test
  public void expandsOptionsThenTheEnvironment()
  {
    Globals.setOptionValue("folder", "/tmp");
    // With true, options are expanded first, then environment variables, and an unknown name stays
    // as written.
    assertEquals("/tmp/a." + System.getenv("PATH") + ".$(NoSuchName)",
		 Globals.expandAppxString("$(folder)/a.$(PATH).$(NoSuchName)", true));
    // Without the environment its names stay as written.
    assertEquals("$(PATH)", Globals.expandAppxString("$(PATH)", false));
  }
}
