/*
 * Checks that Compressor.uncompress restores what compress produced, both for a long blank run
 * broken by mixed text and for that text alone, including the high bytes 0xff and 0x80.
 */
package comm.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The byte coding of the data blocks.
 */
public class CompressorTest
{
  @Test
  public void runsAndMixedBytesComeBackAsTheyWent()
  {
    byte[] line = new byte[300];
    Arrays.fill(line, (byte)' ');
    byte[] mixed = "ab  cdd\u00ff\u0080x".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    System.arraycopy(mixed, 0, line, 140, mixed.length);
    byte[] coded = Compressor.compress(line);
    // 300 bytes made mostly of two long blank runs pack into fewer than 30.
    assertTrue(coded.length < 30);
    assertArrayEquals(line, Compressor.uncompress(coded));
    assertArrayEquals(mixed, Compressor.uncompress(Compressor.compress(mixed)));
  }
}
