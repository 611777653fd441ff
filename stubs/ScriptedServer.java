/*
 * ScriptedServer: a plain stand-in for the application server, which
 * plays a script; not a server.  Run as
 *   java stubs/ScriptedServer.java <port> <script>
 * it listens on 127.0.0.1, accepts one connection and plays the script
 * one step a line (i8 i16 i32 i64 bytes pad hex file send; ?i8 ?i16 ?i32
 * ?i64 ?bytes ?str2 ?str4 ?chunks read and print; ssl, sleep).  Exit 0 at
 * the end, 1 on a short read or I/O error, 2 on a bad step.
 */

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import javax.net.ssl.*;

public class ScriptedServer
{
  public final static String what_str = "@(#)Appx $Header$";

  /** One script line, checked and parsed. */
  private static class Step
  {
    int line;
    long n;
    String text, op, path;
    byte data[];
  }

  /** A word: "quoted", 'quoted', bare, or a comment to the end. */
  private static final Pattern WORD = Pattern.compile ("\\s*(\"[^\"]*\"?|'[^']*'?|[^\\s#]+|#.*)");

  private Socket sock;
  private DataInputStream in;
  private DataOutputStream out;

  public static void main (String args[]) throws Exception
  {
    if (args.length != 2)
      quit (2, "usage: java stubs/ScriptedServer.java <port> <script>");
    List<Step> steps = parse (Files.readAllLines (Path.of (args[1]), StandardCharsets.UTF_8));
    int port = Integer.parseInt (args[0]);
    try (ServerSocket ss = new ServerSocket (port, 1, InetAddress.getByName ("127.0.0.1"))) {
      System.out.println ("listening on " + ss.getLocalPort ());
      System.out.flush ();
      new ScriptedServer ().play (ss.accept (), steps);
    }
    quit (0, null);
  }

  /** Flushes stdout, prints msg (if any) to stderr and exits. */
  private static void quit (int code, String msg)
  {
    System.out.flush ();
    if (msg != null)
      System.err.println (msg);
    System.exit (code);
  }

  /** Plays the steps in order, then flushes and closes. */
  private void play (Socket s, List<Step> steps)
  {
    String at = "end";

    try {
      streams (s);
      for (Step st : steps) {
        at = st.line + ": " + st.text;
        run (st);
      }
      at = "end";
      out.flush ();
      sock.close ();
    } catch (EOFException e) {
      quit (1, "short read at line " + at);
    } catch (Exception e) {
      quit (1, "i/o error at line " + at + ": " + e);
    }
  }

  private void run (Step st) throws Exception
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

  /** UTF-8 text kept on one line: control characters show as '.'. */
  private static String utf8 (byte b[])
  {
    return new String (b, StandardCharsets.UTF_8).replaceAll ("\\p{Cntrl}", ".");
  }

  /** Switches to TLS server mode on the same socket (key: javax.net.ssl.keyStore). */
  private void ssl () throws Exception
  {
    out.flush ();
    SSLSocket s = (SSLSocket) SSLContext.getDefault ().getSocketFactory ()
      .createSocket (sock, "127.0.0.1", sock.getPort (), true);
    s.setUseClientMode (false);
    s.startHandshake ();
    streams (s);
  }

  /** Unbuffered input, so nothing is read ahead of an ssl step. */
  private void streams (Socket s) throws IOException
  {
    sock = s;
    in = new DataInputStream (s.getInputStream ());
    out = new DataOutputStream (new BufferedOutputStream (s.getOutputStream ()));
  }

  /** Parses and checks every line; a bad one exits 2. */
  private static List<Step> parse (List<String> lines)
  {
    List<Step> steps = new ArrayList<> ();

    for (int i = 0; i < lines.size (); i++) {
      Step st = new Step ();
      List<String> w = new ArrayList<> ();
      st.line = i + 1;
      st.text = lines.get (i).trim ();
      try {
        st.text = split (lines.get (i), w);
        if (!w.isEmpty ())
          steps.add (build (st, w, w.size () - 1, w.size () > 1 ? w.get (1) : ""));
      } catch (IllegalArgumentException e) {
        quit (2, "bad step at line " + st.line + ": " + st.text);
      }
    }
    return steps;
  }

  /** Fills in a step; a quoted word keeps its opening quote, a is the first argument. */
  private static Step build (Step st, List<String> w, int args, String a)
  {
    st.op = w.get (0);
    switch (st.op) {
      case "i8", "i16", "i32", "i64" -> { need (args == 1); st.n = num (a); }
      case "sleep", "?bytes" -> { need (args == 1); st.n = num (a); need (st.n == (int) st.n && st.n >= 0); }
      case "bytes" -> { need (args == 1); st.data = text (a); }
      case "pad" -> {
        need (args == 2);
        st.n = num (a);
        byte b[] = text (w.get (2));
        need (b.length <= st.n && st.n <= 1 << 20);
        st.data = Arrays.copyOf (b, (int) st.n);
        Arrays.fill (st.data, b.length, st.data.length, (byte) 32);
      }
      case "hex" -> { need (args == 1); st.data = HexFormat.of ().parseHex (a); }
      case "file" -> { need (args == 1); st.path = a.replaceFirst ("^[\"']", ""); }
      case "ssl", "?i8", "?i16", "?i32", "?i64", "?str2", "?str4", "?chunks" -> need (args == 0);
      default -> need (false);
    }
    return st;
  }

  private static void need (boolean ok)
  {
    if (!ok) throw new IllegalArgumentException ();
  }

  /** The UTF-8 bytes of a "quoted" word. */
  private static byte[] text (String a)
  {
    need (a.startsWith ("\""));
    return a.substring (1).getBytes (StandardCharsets.UTF_8);
  }

  /** A number: decimal, 0x hex, or one 'quoted' character. */
  private static long num (String a)
  {
    if (a.startsWith ("'")) {
      need (a.codePointCount (1, a.length ()) == 1);
      return a.codePointAt (1);
    }
    if (a.startsWith ("0x") || a.startsWith ("0X"))
      return Long.parseUnsignedLong (a.substring (2), 16);
    return Long.parseLong (a);
  }

  /** Splits a line into words up to a '#' outside quotes; returns the line to there. */
  private static String split (String line, List<String> w)
  {
    Matcher m = WORD.matcher (line);
    int end = 0;

    while (m.find () && !m.group (1).startsWith ("#")) {
      String s = m.group (1);
      if (s.startsWith ("\"") || s.startsWith ("'")) {
        need (s.length () > 1 && s.endsWith (s.substring (0, 1)));
        s = s.substring (0, s.length () - 1);
      }
      w.add (s);
      end = m.end ();
    }
    return line.substring (0, end).trim ();
  }
}
