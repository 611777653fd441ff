/*
 * Tests object requests over a ServerEnd. It creates a StringBuilder, calls append and then length
 * on its handle, and asks for an unknown class. Finally it destroys the handle and checks that a
 * later call fails. request builds each message by hand in the layout MObjBlock reads.
 */
package comm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Test;

/**
 * TCreateObject, TInvokeMethod and TDestroyObject: objects the server
 * makes and uses in the client.
 */
public class ClientObjectTest
{
  /** The type, an MObjBlock, and String MArgBlocks. */
  private static byte[] request(char type, int handle, String cls, String method, String... args)
    throws IOException
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(b);
    d.writeByte(type);
    d.writeInt(handle);
    d.writeShort(args.length);
    // writeBytes sends one byte per char, so these short counts equal the byte counts only for
    // ASCII names.
    d.writeShort(cls.length());
    d.writeBytes(cls);
    d.writeShort(method.length());
    d.writeBytes(method);
    for (String a : args) {
      d.writeByte(1);
      d.writeInt(a.length());
      d.writeBytes(a);
    }
    return b.toByteArray();
  }

  @Test(timeout = 10000)
  public void createsInvokesAndDestroys() throws Exception
  {
    try (ServerEnd s = new ServerEnd()) {
      s.receive(request('@', 0, "java.lang.StringBuilder", "", "ab"));
      assertEquals(0, s.in.readInt());
      int h = s.in.readInt();
      s.receive(request('A', h, "", "append", "cd"));
      assertEquals(0, s.in.readInt());
      // The append result is one argument block: type byte 1, the int length 4, then abcd.
      assertEquals("\1\0\0\0\4abcd", s.readString(9));
      s.receive(request('A', h, "", "length"));
      assertEquals(0, s.in.readInt());
      // Type byte 2 is followed by an int result, here the length 4.
      assertEquals(2, s.in.readByte());
      assertEquals(4, s.in.readInt());
      s.receive(request('@', 0, "no.SuchClass", ""));
      assertEquals(IOHandler.OBJECT_ERROR, s.in.readInt());
      s.in.readInt();
      // a forgotten handle: the error, then an empty string
      s.receive(request('B', h, "", ""));
      s.receive(request('A', h, "", "length"));
      assertEquals(IOHandler.OBJECT_ERROR, s.in.readInt());
      assertEquals("\1\0\0\0\0", s.readString(5));
    }
  }
}
