package doc;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The client's options: the start's name=value arguments, the values the
 * session learns (screen size, the server's constants) and $(NAME)
 * expansion over them.
 */
public class Globals
{
  public final static String what_str = "@(#)Appx $Header$";

  private static final Hashtable<String, String> options = new Hashtable<String, String>();
  private static final Pattern name = Pattern.compile("\\$\\(([^)]*)\\)");

  public static void setOptionValue(String option, String value)
  {
    options.put(option, value);
  }

  public static void setOptionValue(String option, int value)
  {
    setOptionValue(option, Integer.toString(value));
  }

  /**
   * Null when the option is not set.
   */
  public static String getOptionValue(String option)
  {
    return options.get(option);
  }

  /**
   * The option as a number, or dflt when it is not set or not a number.
   */
  public static int getOptionInt(String option, int dflt)
  {
    try {
      return Integer.parseInt(options.get(option).trim());
    } catch (Exception e) {
      return dflt;
    }
  }

  /**
   * A copy of all options, as TConstantsExch sends them.
   */
  public static Hashtable<String, String> getOptions()
  {
    return new Hashtable<String, String>(options);
  }

  /**
   * Each $(NAME) becomes the option NAME; with useEnv, a name that no
   * option holds is taken from the environment.  An unknown name stays
   * as written.
   */
  public static String expandAppxString(String s, boolean useEnv)
  {
    Matcher m = name.matcher(s);
    StringBuffer result = new StringBuffer();
    while (m.find()) {
      String value = options.get(m.group(1));
      if (value == null && useEnv)
        value = System.getenv(m.group(1));
      m.appendReplacement(result, Matcher.quoteReplacement(value == null ? m.group() : value));
    }
    m.appendTail(result);
    return result.toString();
  }
}
