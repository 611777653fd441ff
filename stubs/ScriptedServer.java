/*
 * ScriptedServer: a plain stand-in for the application server, which
 * plays a script; not a server.  It listens on 127.0.0.1 only, accepts
 * one connection, sends and reads big-endian values one script line at
 * a time, prints what it reads, and exits.
 *
 *   java stubs/ScriptedServer.java <port> <script>
 *
 * Steps (one a line, '#' starts a comment outside quotes):
 *   i8 N  i16 N  i32 N  i64 N       send a number (decimal, 0x hex, 'c')
 *   bytes "text"                    send the UTF-8 bytes
 *   pad N "text"                    send the UTF-8 bytes blank-padded to N
 *   hex 0a1b...                     send raw bytes
 *   file PATH                       send the file's bytes
 *   ?i8 ?i16 ?i32 ?i64              read a number, print "i32 5"
 *   ?bytes N                        read N bytes, print bytes N "text" hex
 *   ?str2 ?str4                     read a short/int count and the bytes
 *   ?chunks                         read int-length chunks up to a zero
 *   ssl                             switch to TLS (server side)
 *   sleep MS                        flush, then wait
 *
 * Exit: 0 at the script's end, 1 on a short read or I/O error, 2 on a
 * bad step (the whole script is checked before listening).
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ScriptedServer
{
  public final static String what_str = "@(#)Appx $Header$";

  /** One script line, checked and parsed. */
  private static class Step
  {
    int line;
    String text;
    String op;
    long n;
    byte data[];
    String path;
  }

  /** A word of a line; quote is '"' or '\'' when quoted, else 0. */
  private record Word (String s, char quote) {}

  /** Ends the run with a message to stderr and an exit code. */
  private static class Stop extends Exception
  {
    final int code;

    Stop (int code, String msg)
    {
      super (msg);
      this.code = code;
    }
  }

  private Socket sock;
  private DataInputStream in;
  private DataOutputStream out;

  private ScriptedServer (Socket sock) throws IOException
  {
    this.sock = sock;
    streams ();
  }

  public static void main (String args[]) throws Exception
  {
    int code = 0;

    if (args.length != 2) {
      System.err.println ("usage: java stubs/ScriptedServer.java <port> <script>");
      System.exit (2);
    }
    try {
      List<Step> steps = parse (Files.readAllLines (Path.of (args[1]), StandardCharsets.UTF_8));
      InetAddress lo = InetAddress.getByName ("127.0.0.1");
      try (ServerSocket ss = new ServerSocket (Integer.parseInt (args[0]), 1, lo)) {
        System.out.println ("listening on " + ss.getLocalPort ());
        System.out.flush ();
        new ScriptedServer (ss.accept ()).play (steps);
      }
    } catch (Stop e) {
      System.err.println (e.getMessage ());
      code = e.code;
    }
    System.out.flush ();
    System.exit (code);
  }

  /** Plays the steps in order, then flushes and closes. */
  private void play (List<Step> steps) throws Stop, InterruptedException
  {
    Step st = null;

    try {
      for (Step s : steps) {
        st = s;
        run (st);
      }
      st = null;
      out.flush ();
      sock.close ();
    } catch (EOFException e) {
      throw new Stop (1, "short read at line " + where (st));
    } catch (IOException e) {
      throw new Stop (1, "i/o error at line " + where (st) + ": " + e);
    }
  }

  private static String where (Step st)
  {
    return st == null ? "end" : st.line + ": " + st.text;
  }

  private void run (Step st) throws IOException, InterruptedException
  {
    switch (st.op) {
      case "i8" -> out.writeByte ((int) st.n);
      case "i16" -> out.writeShort ((int) st.n);
      case "i32" -> out.writeInt ((int) st.n);
      case "i64" -> out.writeLong (st.n);
      case "bytes", "pad", "hex" -> out.write (st.data);
      case "file" -> out.write (Files.readAllBytes (Path.of (st.path)));
      case "sleep" -> { out.flush (); Thread.sleep (st.n); }
      case "ssl" -> ssl ();
      default -> { out.flush (); System.out.println (receive (st)); System.out.flush (); }
    }
  }

  /** Reads what a receive step names and returns the line to print. */
  private String receive (Step st) throws IOException
  {
    switch (st.op) {
      case "?i8": return "i8 " + in.readByte ();
      case "?i16": return "i16 " + in.readShort ();
      case "?i32": return "i32 " + in.readInt ();
      case "?i64": return "i64 " + in.readLong ();
      case "?str2": return "str \"" + utf8 (read (in.readUnsignedShort ())) + "\"";
      case "?str4": return "str \"" + utf8 (read (in.readInt ())) + "\"";
      case "?chunks": {
        ByteArrayOutputStream buf = new ByteArrayOutputStream ();
        for (int len; (len = in.readInt ()) != 0; )
          buf.write (read (len));
        return "chunks " + buf.size () + " \"" + utf8 (buf.toByteArray ()) + "\"";
      }
      default: {
        byte b[] = read ((int) st.n);
        StringBuilder text = new StringBuilder ();
        for (byte c : b)
          text.append (c >= 0x20 && c < 0x7f ? (char) c : '.');
        return "bytes " + b.length + " \"" + text + "\" " + HexFormat.of ().formatHex (b);
      }
    }
  }

  /** Reads exactly len bytes; end of stream raises EOFException. */
  private byte[] read (int len) throws IOException
  {
    if (len < 0)
      throw new IOException ("negative length " + len);
    byte b[] = in.readNBytes (len);
    if (b.length < len)
      throw new EOFException ();
    return b;
  }

  /** UTF-8 text on one line: control characters show as '.'. */
  private static String utf8 (byte b[])
  {
    return new String (b, StandardCharsets.UTF_8).replaceAll ("\\p{Cntrl}", ".");
  }

  /** Switches this side to TLS in server mode over the same socket. */
  private void ssl () throws IOException
  {
    out.flush ();
    SSLSocket s;
    try {
      s = (SSLSocket) SSLContext.getDefault ().getSocketFactory ()
        .createSocket (sock, "127.0.0.1", sock.getPort (), true);
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IOException (e);
    }
    s.setUseClientMode (false);
    s.startHandshake ();
    sock = s;
    streams ();
  }

  /** Unbuffered input, so nothing is read ahead of an ssl step. */
  private void streams () throws IOException
  {
    in = new DataInputStream (sock.getInputStream ());
    out = new DataOutputStream (new BufferedOutputStream (sock.getOutputStream ()));
  }

  /** Parses and checks every line; a bad one stops with code 2. */
  private static List<Step> parse (List<String> lines) throws Stop
  {
    List<Step> steps = new ArrayList<> ();

    for (int i = 0; i < lines.size (); i++) {
      Step st = new Step ();
      List<Word> w = new ArrayList<> ();
      st.line = i + 1;
      st.text = lines.get (i).trim ();
      try {
        st.text = split (lines.get (i), w);
        if (w.isEmpty ())
          continue;
        build (st, w);
      } catch (IllegalArgumentException e) {
        throw new Stop (2, "bad step at line " + st.line + ": " + st.text);
      }
      steps.add (st);
    }
    return steps;
  }

  /** Fills in a step from its words, or throws IllegalArgumentException. */
  private static void build (Step st, List<Word> w)
  {
    int args = w.size () - 1;
    Word a = args > 0 ? w.get (1) : null;

    st.op = w.get (0).quote () == 0 ? w.get (0).s () : "";
    switch (st.op) {
      case "i8", "i16", "i32", "i64", "sleep", "?bytes" -> {
        need (args == 1);
        st.n = num (a);
        need (!st.op.equals ("?bytes") || (st.n >= 0 && st.n <= Integer.MAX_VALUE));
      }
      case "bytes" -> {
        need (args == 1 && a.quote () == '"');
        st.data = a.s ().getBytes (StandardCharsets.UTF_8);
      }
      case "pad" -> {
        need (args == 2 && w.get (2).quote () == '"');
        st.n = num (a);
        byte b[] = w.get (2).s ().getBytes (StandardCharsets.UTF_8);
        need (b.length <= st.n && st.n <= 1 << 20);
        st.data = new byte[(int) st.n];
        java.util.Arrays.fill (st.data, (byte) 32);
        System.arraycopy (b, 0, st.data, 0, b.length);
      }
      case "hex" -> {
        StringBuilder h = new StringBuilder ();
        for (Word x : w.subList (1, w.size ())) {
          need (x.quote () == 0);
          h.append (x.s ());
        }
        need (args > 0);
        st.data = HexFormat.of ().parseHex (h);
      }
      case "file" -> {
        need (args == 1);
        st.path = a.s ();
      }
      case "ssl", "?i8", "?i16", "?i32", "?i64", "?str2", "?str4", "?chunks" -> need (args == 0);
      default -> need (false);
    }
  }

  private static void need (boolean ok)
  {
    if (!ok)
      throw new IllegalArgumentException ();
  }

  /** A number: decimal, 0x hex, or one quoted character. */
  private static long num (Word a)
  {
    String s = a.s ();
    if (a.quote () == '\'') {
      need (s.codePointCount (0, s.length ()) == 1);
      return s.codePointAt (0);
    }
    need (a.quote () == 0);
    if (s.startsWith ("0x") || s.startsWith ("0X"))
      return Long.parseUnsignedLong (s.substring (2), 16);
    return Long.parseLong (s);
  }

  /**
   * Splits a line into words, stopping at a '#' outside quotes, and
   * returns the line up to there, trimmed.  Quotes take \n \t \r \0
   * and a backslash before any other character stands for it.
   */
  private static String split (String line, List<Word> w)
  {
    int i = 0, n = line.length ();

    while (i < n) {
      char c = line.charAt (i);
      if (Character.isWhitespace (c)) {
        i++;
      } else if (c == '#') {
        break;
      } else if (c == '"' || c == '\'') {
        StringBuilder b = new StringBuilder ();
        for (i++; ; i++) {
          need (i < n);
          char d = line.charAt (i);
          if (d == c)
            break;
          if (d == '\\' && ++i < n) {
            d = line.charAt (i);
            d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == '0' ? '\0' : d;
          }
          b.append (d);
        }
        w.add (new Word (b.toString (), c));
        i++;
      } else {
        int j = i;
        while (i < n && !Character.isWhitespace (line.charAt (i)) && line.charAt (i) != '#')
          i++;
        w.add (new Word (line.substring (j, i), (char) 0));
      }
    }
    return line.substring (0, i).trim ();
  }
}
