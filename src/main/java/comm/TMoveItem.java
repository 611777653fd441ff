/*
 * Sends a request to move an item from one row and column to another, writing an MMoveItem built
 * from the four positions.
 */
package comm;

import comm.msg.MMoveItem;

import java.io.IOException;

public class TMoveItem extends Transaction
{
  public final static String what_str = "@(#)Appx $Header$"; 
  public static final byte type =(byte)0x4c;
  
    public boolean success = true;

    private MMoveItem moveItem;

    public TMoveItem()
    {
        
    }
    public TMoveItem( int oldRow, int oldColumn, int newRow, int newColumn )
    {
        this();
        this.moveItem = new MMoveItem( oldRow, oldColumn, newRow, newColumn );
    }

    public void start() throws IOException
    {
        // When the no-argument constructor was used, nothing is written.
        if( moveItem != null ) {
            moveItem.write( out );
            
        }
    }    
}
