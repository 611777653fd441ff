/*
 * Checks TRecvFile, where the server names a local file and the client streams it back. The client
 * sends a status, the int size, length-prefixed chunks of at most 2048 bytes ended by a zero
 * length, the name, and a second status. A missing file gets only the failure status.
 */
package comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TRecvFile: a local file sent to the server in chunks.
 */
public class RecvFileTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test(timeout = 10000)
  public void sendsTheChunks() throws Exception
  {
    byte[] data = new byte[5000];
    // The fixed seed gives the same 5000 bytes on every run.
    new Random(1).nextBytes(data);
    String name = Files.write(tmp.newFile().toPath(), data).toString();
    try (ServerEnd s = new ServerEnd()) {
      s.receive(TRecvFile.type, name.length(), name);
      assertEquals("\3\1\0", s.readString(3));
      assertEquals(5000, s.in.readInt());
      ByteArrayOutputStream got = new ByteArrayOutputStream();
      for (int n; (n = s.in.readInt()) != 0; ) {
        assertTrue(n <= 2048);
        got.write(s.in.readNBytes(n));
      }
      assertArrayEquals(data, got.toByteArray());
      assertEquals(name, s.readString(s.in.readInt()));
      assertEquals("\3\1\0", s.readString(3));
      // no such file
      name = tmp.getRoot() + "/none";
      s.receive(TRecvFile.type, name.length(), name);
      assertEquals("\3\0\0", s.readString(3));
    }
  }
}
