/*
 * Tests that a TLimitedUser message stays off the status line until its display time, then shows
 * in black on yellow.
 */
package comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import org.junit.Test;

/**
 * TLimitedUser: a message shown on the status line at its display time.
 */
public class LimitedUserTest
{
  @Test(timeout = 10000)
  public void showsTheMessageAtItsTime() throws Exception
  {
    DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z");
    ZonedDateTime now = ZonedDateTime.now();
    // a whole second 0.5 to 1.5 s ahead
    ZonedDateTime at = now.plusNanos(1500000000).truncatedTo(ChronoUnit.SECONDS);
    String data = f.format(now) + "!" + f.format(at) + "!Session ends";
    try (ServerEnd s = new ServerEnd()) {
      s.receive(TLimitedUser.type, (short)data.length(), data);
      assertNull(s.view.text);
      // Polls every 20 ms for about 2 s in all, which covers the longest wait of 1.5 s.
      for (int i = 0; i < 100 && s.view.text == null; i++)
        Thread.sleep(20);
      assertFalse(Instant.now().isBefore(at.toInstant()));
      assertEquals("Session ends", s.view.text);
      assertEquals(Color.black, s.view.fg);
      assertEquals(Color.yellow, s.view.bg);
    }
  }
}
