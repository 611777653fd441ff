package debug;

import doc.Globals;

/**
 * Debug output: a text goes to standard error when its mask's bit is on
 * in the option debug.
 */
public class AppxDebug
{
  public final static String what_str = "@(#)Appx $Header$";

  public static void log(int mask, String text, int level)
  {
    if ((Globals.getOptionInt("debug", 0) & mask) != 0)
      System.err.println(text);
  }
}
