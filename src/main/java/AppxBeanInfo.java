/*
 * Adds only a version stamp string to the default bean information from SimpleBeanInfo.
 */
import java.beans.SimpleBeanInfo;

public final class AppxBeanInfo extends SimpleBeanInfo {
  public final static String  what_str =
      "@(#)Appx $Header$";
}
