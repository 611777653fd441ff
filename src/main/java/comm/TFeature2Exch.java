/*
 * Reuses the feature mask exchange unchanged under a different type byte.
 */
package comm;

public class TFeature2Exch extends TFeatureExch {

  public final static String  what_str = 
      "@(#)Appx $Header$";

  public final static byte type = (byte)'^';
}
