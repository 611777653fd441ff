package comm;

import comm.msg.MObjectEvent;

import java.io.IOException;

/**
 *  Object Event Delivery Target.  This is completely unsynchronized.
 *  This may look like other transactions as it's semantics are similar
 *  to InQuiry.   This should be send by anything which needs to store
 *  information, but be disconnected from it's consumer.  Errors may be
 *  delivered for several object and be one of approximately 10 distinct
 *  reasons.  This is code 0x43 (*)
 */
public class TObjectEvent extends Transaction
{
  public final static String what_str = "@(#)Appx $Header$";
  public static final byte type = (byte)0x43;
  private MObjectEvent retBlock;

  public void setReturnError( int error_code )
  {
    if( retBlock == null )
      retBlock = new MObjectEvent();
    retBlock.setError( error_code );
  }

  public void setReturnHandle( int return_handle )
  {
    if( retBlock == null )
      retBlock = new MObjectEvent();
    retBlock.setHandle( return_handle );
  }

  public TObjectEvent() { }

  public void start() throws IOException
  { retBlock.write( out ); }
}

/**
 *-dd <<EOT
 *  XTObjectEvent
 *    0x43
 *    MObjectEvent
 *EOT
 */
