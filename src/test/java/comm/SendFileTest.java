/*
 * Checks TSendFile, where the server sends a total size, a name with its $(NAME) options expanded,
 * and length-prefixed chunks ended by a zero length, which the client writes to that file. The
 * client answers a status, the expanded path and a final status, and shows progress on the view's
 * status line.
 */
package comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.ISO_8859_1;

import doc.Globals;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TSendFile: a file from the server, in chunks, saved under its name.
 */
public class SendFileTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test(timeout = 10000)
  public void savesTheChunks() throws Exception
  {
    Globals.setOptionValue("SENDFILETEST_DIR", tmp.getRoot().getPath());
    String name = "$(SENDFILETEST_DIR)/f", saved = tmp.getRoot() + "/f";
    byte[] a = new byte[2048];
    a[5] = 7;
    try (ServerEnd s = new ServerEnd()) {
      // 2051 is the total: one 2048-byte chunk and one 3-byte chunk, then the zero length.
      s.receive(TSendFile.type, 2051, name.length(), name, 2048, a, 3, "xyz", 0);
      assertEquals("\3\1\0", s.readString(3));
      assertEquals(saved, s.readString(s.in.readInt()));
      assertEquals("\3\1\0", s.readString(3));
      assertEquals(new String(a, ISO_8859_1) + "xyz",
                   new String(Files.readAllBytes(new File(saved).toPath()), ISO_8859_1));
      // ServerEnd.View keeps the last status text, which reaches 100% once all the bytes are
      // written.
      assertTrue(s.view.text.contains("100%"));
      // no such folder: a failure, and no chunks follow
      saved = tmp.getRoot() + "/no/f";
      // Only the size and the name are sent here.
      s.receive(TSendFile.type, 1, saved.length(), saved);
      assertEquals("\3\0\0", s.readString(3));
    }
  }
}
