/*
 * Checks how the client decodes menu, keymap, token and command transactions sent over a loopback
 * ServerEnd, and what it answers for a keymap. Each test writes raw fields with ServerEnd.receive,
 * which flushes them and has the client read one transaction.
 */
package comm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Menus, keys, tokens and commands that the server sends.
 */
public class MenuKeyTest
{
  /**
   * Builds one TMenu transaction with the caller's number and label; the rest is fixed: shortcut
   * 'f', a length-3 command "RUN", and one item "Open" preceded by its length 4.
   */
  static Object[] menu(int no, String label)
  {
    return new Object[] { TMenu.type, no, 1, (byte)1, (byte)'f', (short)label.length(), label,
			  (short)3, "RUN", (short)1, (short)4, "Open", (short)2, "OP" };
  }

  @Test
  public void menuLabelsOrTheirDefaultNames() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      TMenu file = s.receive(menu(0, " File "));
      assertEquals("File", file.getLabel());
      assertEquals("RUN", file.getMenuCommand());
      assertEquals('f', file.getShortcut());
      assertEquals("Open", file.getMenuItems().nextElement().label);
      String[] names = { "Process", "Application", "System" };
      // An empty label falls back to a name chosen by the menu number: 0 gives "Process", 1
      // "Application" and 2 "System".
      for (int no = 0; no < 3; no++)
	assertEquals(names[no], ((TMenu)s.receive(menu(no, ""))).getLabel());
    }
  }

  @Test
  public void keymapTokenAndCommand() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      // A count of 2, then two key/command int pairs; index 1 holds the second pair, 66 and 8.
      TKeymap keys = s.receive(TKeymap.type, 2, 65, 7, 66, 8);
      assertEquals(66, keys.map.keys[1]);
      assertEquals(8, keys.map.commands[1]);
      // With no feature exchange yet, the client answers the keymap with an int 1.
      assertEquals(1, s.in.readInt());

      TToken token = s.receive(TToken.type, (short)3, 10, 20);
      assertEquals(3, token.getToken().group);
      assertEquals(20, token.getToken().max);

      TCommand command = s.receive(TCommand.type, 0, (byte)9);
      assertEquals(9, command.command);
    }
  }
}
