package doc;

import java.awt.Dimension;

/**
 * The screen that the server draws on: its size, and whether the client
 * holds it locked against the user while the server works.
 */
public class Document
{
  public final static String what_str = "@(#)Appx $Header$";

  /**
   * Width is the number of columns, height the number of rows.
   */
  public static Dimension sizMax = new Dimension(80, 24);

  private static boolean locked = false;

  public static void setLocked(boolean lock)
  {
    locked = lock;
  }
}
