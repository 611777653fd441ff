/*
 * Tests that each list message reads entries until a zero block the size of one entry, and that
 * the end block is consumed whole.
 */
package comm;

import static comm.ServerEnd.pad;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * TAppList, TFileList and TFieldList: entries up to an end block.
 */
public class ListTest
{
  @Test(timeout = 10000)
  public void readsUpToTheEndBlock() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      // An app entry is 3 + 30 bytes, so these 33 zero bytes are its end block.
      TAppList a = s.receive(TAppList.type, "ABC", pad("Apps", 30), new byte[33]);
      assertEquals(1, a.getList().size());
      assertEquals("ABC", new String(a.getList().get(0).ap));
      // File entries are 8 + 30 + 1 = 39 bytes and field entries 22 + 30 + 1 = 53, matching their
      // end blocks.
      TFileList f = s.receive(TFileList.type, pad("CUST", 8), pad("Customers", 30), (byte)1,
                              pad("ORD", 8), pad("", 30), (byte)2, new byte[39]);
      assertEquals(2, f.getList().size());
      assertEquals(pad("Customers", 30), f.getList().get(0).getDesc());
      assertEquals(pad("ORD", 8), f.getList().get(1).getFilename());
      assertEquals(2, f.getList().get(1).getType());
      TFieldList d = s.receive(TFieldList.type, pad("NAME", 22), pad("Name", 30), (byte)3,
                               new byte[53]);
      assertEquals(1, d.getList().size());
      assertEquals(pad("NAME", 22), d.getList().get(0).getFieldname());
      // the end blocks were read whole
      assertEquals(0, s.client.inStr.available());
    }
  }
}
