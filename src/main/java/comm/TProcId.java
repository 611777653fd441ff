package comm;

import doc.AppxToolkit;

import java.io.IOException;

/**
 * Supports incoming ProcId transaction to provide executable-specific
 * PID value.  This is code 0x45 (*)
 *
 * @see		Globals
 */

public class TProcId extends Transaction
{
  public final static String what_str =
	"@(#)Appx $Header$";

  public static final byte type = (byte)0x45;
  private String pid;

  public TProcId()
    {
    }

  public String pid()
  {
    return pid;
  }

  public void start() throws IOException
  {
    int length = in.readShort();
    byte data[] = new byte[length];
    in.readFully(data);
    pid = AppxToolkit.byteToString(data,1);
  }
}

/**
 *-dd <<EOT
 *  XTProcId
 *    0x45
 *    XT2Text procid;
 *EOT
 */
