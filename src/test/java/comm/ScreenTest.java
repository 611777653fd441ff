package comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import comm.msg.Compressor;
import comm.msg.MBox;

import doc.Document;

import java.awt.Dimension;

import org.junit.Test;

import view.CharView;

/**
 * A screen: the button, the display and its boxes, the screen data, the
 * attributes and the fields.
 */
public class ScreenTest
{
  // An MDisplay header with feature2 0x1000: terminal, mode, pads, an int, keymap.
  static final String HEADER = "TERMINAL" + "\1\0\0\0" + "\0\0\0\0" + "KEYMAP  ";

  static Object[] box(int r1, int c1, int r2, int c2, int mask, int widgetType, String label)
  {
    return new Object[] { r1, c1, r2, c2, mask, widgetType, (short)label.length(), label };
  }

  @Test
  public void buttonThenShowClipsAndMergesBoxes() throws Exception
  {
    Document.sizMax = new Dimension(80, 24);
    try (ServerEnd s = new ServerEnd()) {
      s.features(0x40000000, 0x1000);
      s.receive(TButton.type, 1, (short)0, 5, (short)2, "OK");
      s.send(TShow.type, HEADER, 1, 2, 0, "CHAR", (int)TShow.M_WAIT, 0, 4, "BPTR");
      s.send(box(0, 0, 30, 100, 0, -1, ""));
      s.send(box(0, 0, 20, 79, 4, -1, "X"));		// same bounds: folds into box 0
      s.send(box(25, 0, 26, 10, 0, -1, ""));		// below the screen: dropped
      TShow show = s.receive(box(1, 1, 2, 2, 0x20000, -1, ""));	// a region of box 0

      assertEquals(1, show.display.boxBlock.size());
      MBox kept = show.display.boxBlock.firstElement();
      assertEquals(20, kept.end.row);
      assertEquals(79, kept.end.column);
      assertEquals(4, kept.mask);
      assertEquals(5, kept.widgetData.wWidgetType.intValue());
      assertEquals("X", kept.widgetData.wLabel);
      assertEquals(1, kept.regions.size());

      // M_WAIT: the client answers the display with success.
      assertEquals(TShow.type, s.in.readByte());
      s.readString(72);
      assertEquals(1, s.in.readByte());
    }
  }

  @Test
  public void screenDataAttributesAndFields() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      byte[] screen = ServerEnd.pad("Menu", 160).getBytes();
      byte[] coded = Compressor.compress(screen);
      TUpdateScreen update = s.receive(TUpdateScreen.type, (short)coded.length, coded);
      assertArrayEquals(screen, update.data);

      TUpdateAttribute attr = s.receive(TUpdateAttribute.type, (short)8, 7, -1);
      assertArrayEquals(new int[] { 7, -1 }, attr.data);

      TAddField add = s.receive(TAddField.type, 1, 2, 10, 0, 23, 0, 70, 8, 0, 0, 0, 0);
      assertEquals(1, add.getList().size());
      assertEquals(2, add.getList().get(0).pos.column);
      assertEquals(23, CharView.stat_msg_fld.pos.row);
    }
  }
}
