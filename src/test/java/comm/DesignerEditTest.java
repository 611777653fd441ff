/*
 * Tests the designer's edit requests by sending each one from the client and reading its bytes on
 * a ServerEnd. Zero-based rows and columns arrive one higher, while counts and widths arrive
 * unchanged. dropSize writes a size above the int range and reads it back as a long or an int,
 * depending on feature2 0x100.
 */
package comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import comm.msg.MDragAndDrop;

import java.io.IOException;

import org.junit.Test;

/**
 * The designer's edits: each type byte and its block, rows and columns
 * one-based.
 */
public class DesignerEditTest
{
  static int[] ints(ServerEnd s, int n) throws IOException
  {
    int[] v = new int[n];
    for (int i = 0; i < n; i++)
      v[i] = s.in.readInt();
    return v;
  }

  @Test
  public void editsSendTheirBlocks() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      s.client.send(TAddItem.type, new TAddItem("ABC", "FLD", 1, 2));
      assertEquals("FABCFLD" + "\0".repeat(19), s.readString(26));
      // Row 1 and column 2 arrive as 2 and 3.
      assertArrayEquals(new int[] {2, 3}, ints(s, 2));
      s.client.send(TMoveItem.type, new TMoveItem(1, 2, 3, 4));
      assertEquals(TMoveItem.type, s.in.readByte());
      assertArrayEquals(new int[] {2, 3, 4, 5}, ints(s, 4));
      s.client.send(TResizeItem.type, new TResizeItem(1, 2, 3, 4, 5, 6));
      assertEquals(TResizeItem.type, s.in.readByte());
      assertArrayEquals(new int[] {2, 3, 4, 5, 5, 6}, ints(s, 6));
      s.client.send(TDeferEdit.type, new TDeferEdit(1, 2, 3, 4, 5));
      // One byte per value: the first two arrive one higher and the last three unchanged.
      assertEquals("N\2\3\3\4\5", s.readString(6));
      s.client.send(TGuiEditCmd.type, new TGuiEditCmd(7, 8, 1, 2, 3, 4, 5, 6, "ABC", "FLD"));
      assertEquals('R', s.in.readByte());
      // 7 and 8 go as given, and the next four values arrive one higher.
      assertArrayEquals(new int[] {7, 8, 2, 3, 4, 5, 5, 6}, ints(s, 8));
      assertEquals("ABCFLD" + "\0".repeat(19), s.readString(25));
    }
  }

  /** The size a drop sends, with or without feature2 0x100. */
  static long dropSize(boolean longSize) throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      if (longSize)
	s.features(0, 0x100);
      s.client.outStr.writeByte(MDragAndDrop.type);
      // 2^32 + 5 does not fit an int, so without the feature only its low 32 bits, 5, arrive.
      new MDragAndDrop(0, 0, 0, "", "", "", "", (1L << 32) + 5, null).write(s.client.outStr);
      s.client.outStr.flush();
      assertEquals(MDragAndDrop.type, s.in.readByte());
      assertArrayEquals(new int[] {1, 1, 0, 0, 0}, ints(s, 5));	// 4 empty strings
      long size = longSize ? s.in.readLong() : s.in.readInt();
      assertEquals(0, s.in.readShort());	// no properties
      return size;
    }
  }

  @Test
  public void dropSizeIsLongWithFeature2() throws Exception
  {
    assertEquals((1L << 32) + 5, dropSize(true));
    assertEquals(5, dropSize(false));
  }
}
