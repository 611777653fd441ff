package comm;

import java.awt.Color;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import view.CharView;

/**
 * The server's end of a loopback connection to an IOHandler: a test writes
 * what the server sends and reads what the client answers.
 */
class ServerEnd implements Closeable
{
  final View view = new View();
  final IOHandler client;
  final Socket socket;
  final DataInputStream in;
  final DataOutputStream out;

  /**
   * A view that keeps the last status line it was given.
   */
  static class View extends CharView
  {
    volatile String text;
    volatile Color fg, bg;

    public void setStatusText(String text, Color fg, Color bg)
    {
      super.setStatusText(text, fg, bg);
      this.text = text;
      this.fg = fg;
      this.bg = bg;
    }
  }

  ServerEnd() throws IOException
  {
    try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      client = new IOHandler("127.0.0.1", listener.getLocalPort(), view);
      socket = listener.accept();
    }
    socket.setSoTimeout(10000);
    in = new DataInputStream(socket.getInputStream());
    out = new DataOutputStream(socket.getOutputStream());
  }

  /**
   * Writes each value as the server would: a Byte, Short, Integer or Long
   * in its width, a String one byte a character, a byte[] as it is.
   */
  void send(Object... values) throws IOException
  {
    for (Object v : values) {
      if (v instanceof Byte)
	out.writeByte((Byte)v);
      else if (v instanceof Short)
	out.writeShort((Short)v);
      else if (v instanceof Integer)
	out.writeInt((Integer)v);
      else if (v instanceof Long)
	out.writeLong((Long)v);
      else if (v instanceof String)
	out.write(((String)v).getBytes(StandardCharsets.ISO_8859_1));
      else
	out.write((byte[])v);
    }
    out.flush();
  }

  /**
   * Sends the values, then has the client receive one transaction.
   */
  @SuppressWarnings("unchecked")
  <T extends Transaction> T receive(Object... values) throws IOException
  {
    send(values);
    return (T)client.receive();
  }

  /**
   * Exchanges both feature masks, as the server does at the start.
   */
  void features(int features, int features2) throws IOException
  {
    receive((byte)'D', features);
    in.readInt();
    receive((byte)'^', features2);
    in.readInt();
  }

  /**
   * The text blank-padded to a fixed width.
   */
  static String pad(String s, int width)
  {
    return String.format("%-" + width + "s", s);
  }

  String readString(int length) throws IOException
  {
    byte[] b = new byte[length];
    in.readFully(b);
    return new String(b, StandardCharsets.ISO_8859_1);
  }

  public void close() throws IOException
  {
    socket.close();
  }
}
