/*
 * Sends a request to move and resize an item, writing an MResizeItem built from old and new
 * positions, a column count and a width.
 */
package comm;

import comm.msg.MResizeItem;

import java.io.IOException;

public class TResizeItem extends Transaction
{
  public final static String what_str = "@(#)Appx $Header$"; 
  public static final byte type = (byte)0x4d;

  public boolean success = true;

  private MResizeItem resizeItem;

  public TResizeItem()
  {
    
  }

  public
  TResizeItem( int oldRow, int oldColumn, int newRow, int newColumn, int columns, int width )
  {
    this();
    this.resizeItem = new MResizeItem( oldRow, oldColumn, newRow, newColumn, columns, width );
  }

  public void start() throws IOException
  {
    // When the no-argument constructor was used, nothing is written.
    if( resizeItem != null ) {
      resizeItem.write( out );
      
    }
  }

}
