/*
 * Checks requests the client writes with IOHandler.send and the answers it then reads: file and
 * field lists, and a resource fetched by cache id. The layout of the resource request depends on
 * feature2 bit 0x1000, which one test sets through ServerEnd.features and the other leaves unset.
 */
package comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Requests the client sends with IOHandler.send, and the answers it reads.
 */
public class RequestTest
{
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void listsAreAskedForAndRead() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      s.client.send(TFileList.type, new TFileList("ABC"));
      assertEquals(TFileList.type, s.in.readByte());
      assertEquals("ABC", s.readString(3));
      // One file record: an 8-byte name, a 30-byte description, a byte 1 and 39 zero bytes.
      TFileList f = s.receive(TFileList.type, ServerEnd.pad("CUST", 8), ServerEnd.pad("Customers", 30),
			      (byte)1, new byte[39]);
      assertEquals(1, f.getList().size());
      assertEquals("Customers", f.getList().get(0).getDesc().trim());
      s.client.send(TFieldList.type, new TFieldList("ABC", "ORDERS"));
      // The bytes the name leaves stay zero.
      assertEquals("1ABCORDERS\0\0", s.readString(12));
      // One field record: a 22-byte name, a blank 30-byte text, the type byte 2 and 53 zero bytes.
      TFieldList l = s.receive(TFieldList.type, ServerEnd.pad("ORDER-NO", 22), ServerEnd.pad("", 30),
			       (byte)2, new byte[53]);
      assertEquals(1, l.getList().size());
      assertEquals("ORDER-NO", l.getList().get(0).getFieldname().trim());
      assertEquals(2, l.getList().get(0).getType());
    }
  }

  @Test
  public void resourceSentDirectlyIsCached() throws Exception
  {
    String cache = dir.getRoot().getPath() + File.separator;
    byte[] data = new byte[3000];	// more than one 2048-byte block
    for (int i = 0; i < data.length; i++)
      data[i] = (byte)i;
    try (ServerEnd s = new ServerEnd()) {
      // Sets feature2 bit 0x1000, which widens the cache id to 16 bytes and the context to a long.
      s.features(0, 0x1000);
      // The answer is queued first: send reads it inline.
      s.send("AP VE", ServerEnd.pad("CACHEID", 16), (byte)1, TResource.RES_LOC_DIRECT, (byte)0,
	     data.length, data);
      TResource r = new TResource("AP.VE.CACHEID.1", "1.2.3", cache);
      s.client.send(TResource.type, r);	// type 'S'
      // 23 bytes: type 'S', "AP VE", the 16-byte padded cache id and a byte 1.
      assertEquals("SAP VE" + ServerEnd.pad("CACHEID", 16) + "\1", s.readString(23));
      assertEquals(2, s.in.readShort());
      assertEquals(1, s.in.readLong());
      assertEquals("\3       ", s.readString(8));
      // The direct data is saved in the cache folder under the id lower-cased, with its trailing
      // padding dropped and ".dat" added.
      File f = new File(cache + "ap vecacheid.dat");
      assertEquals(f.getPath(), r.getResource());
      assertArrayEquals(data, Files.readAllBytes(f.toPath()));
    }
  }

  @Test
  public void clientLocationComesBackAsSent() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      // The answer names a client file location and a 10-byte path, which getResource returns
      // unchanged.
      s.send("AP VECACHEID ", (byte)1, TResource.RES_LOC_CLI_FI, (byte)0, 10, "/img/a.gif");
      TResource r = new TResource("AP.VE.CACHEID.1", "1.2.3", "none/");
      s.client.send(TResource.type, r);
      // Without feature2 0x1000: an 8-byte cache id and an int context.
      assertEquals("SAP VECACHEID \1", s.readString(15));
      assertEquals(2, s.in.readShort());
      assertEquals(1, s.in.readInt());
      assertEquals("\3   ", s.readString(4));
      assertEquals("/img/a.gif", r.getResource());
    }
  }
}
