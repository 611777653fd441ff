/*
 * Reads and writes plain text on the system clipboard through the AWT toolkit.
 */
package doc;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/**
 * Text on the system clipboard.
 */
public class ClipboardHandler
{
  public final static String what_str = "@(#)Appx $Header$";

  /**
   * Null when the clipboard holds no text.
   */
  public static String getClipboardContents()
  {
    try {
      return (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    } catch (Exception e) {
      // Any failure, such as no text flavor on the clipboard or no clipboard at all, comes back as
      // null instead of an exception.
      return null;
    }
  }

  public static void setClipboardContents(String s)
  {
    StringSelection text = new StringSelection(s);
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
  }
}
