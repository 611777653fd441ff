/*
 * Owns the connection to the server and drives the session: the constructor opens the socket,
 * wraps its streams and sets this handler and the view as shared statics, login sends a TLogin,
 * and run then loops over receive, which reads one type byte, builds the matching transaction,
 * runs it over the shared streams and flushes. Some transactions pass state to later ones: feature
 * exchanges fill the server masks that checkForFeature tests, a TButton's button goes to the next
 * TShow, and created objects live in a handle table that invoke and destroy requests look up.
 */
package comm;

import comm.msg.MArgBlock;
import comm.msg.MButton;
import comm.msg.Message;

import debug.AppxDebug;

import doc.Document;
import doc.Globals;

import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import view.CharView;
import view.UserDialog;

/**
 * The connection to the server: the socket and its streams, the features
 * that both sides use, the login, and the session loop that hands each
 * transaction the server sends to its class and does the client's part.
 *
 * @see		Transaction
 * @see		TLogin
 */
public class IOHandler
{
  public final static String what_str = "@(#)Appx $Header$";

  public static final int CLIENT_VERSION = 3;
  /**
   * These masks are sent in the feature exchanges and also limit what checkForFeature and
   * checkForFeature2 report.
   */
  public static final int CLIENT_FEATURES = 0x40000000;
  public static final int CLIENT_FEATURES2 = 0x100 | 0x1000 | 0x2000;
  // The error code a client object request answers when it fails.
  public static final int OBJECT_ERROR = 1;

  /**
   * Set by the constructor, so it refers to the most recently built handler.
   */
  public static IOHandler currentHandler = null;
  /**
   * The protocol version in use: the constructor resets it to CLIENT_VERSION, and login lowers it
   * to the server's, e.g. server 2 against client 3 leaves 2.
   */
  public static int vers = CLIENT_VERSION;

  public DataInputStream inStr;
  public DataOutputStream outStr;
  public boolean receivedReply = false;

  private Socket socket;
  private String host;
  private int port;
  private int srvFeatures = 0;
  private int srvFeatures2 = 0;
  private MButton button = null;	// TButton's button, for the next TShow
  /**
   * Objects the server asked the client to create, keyed by handle; handles start at 1 and grow by
   * one per successful creation, so a failed creation uses no handle.
   */
  private Hashtable<Integer, Object> objects = new Hashtable<Integer, Object>();
  private int nextHandle = 1;
  /**
   * A daemon timer, so a pending limited-user message does not keep the JVM running.
   */
  private Timer timer = new Timer(true);

  public IOHandler(String host, int port, CharView view) throws IOException
  {
    this.host = host;
    this.port = port;
    // The connection is made here, so an unreachable host throws IOException before currentHandler
    // and the view are set.
    setSocket(new Socket(host, port));
    vers = CLIENT_VERSION;
    currentHandler = this;
    Transaction.setView(view);
  }

  private void setSocket(Socket s) throws IOException
  {
    // The output stream is built first because the input stream is given it; each call replaces
    // both streams together.
    AppxOutputStream os = new AppxOutputStream(s.getOutputStream());
    socket = s;
    inStr = new DataInputStream(new AppxInputStream(s.getInputStream(), os));
    outStr = new DataOutputStream(os);
  }

  public boolean checkForFeature(int feature)
  {
    // A feature counts only when the server offered it and the client supports it, e.g. a server
    // mask of 0x1100 tested with 0x1000 against CLIENT_FEATURES2 (0x3100) gives true, with 0x2000
    // gives false.
    return (srvFeatures & CLIENT_FEATURES & feature) != 0;
  }

  public boolean checkForFeature2(int feature)
  {
    return (srvFeatures2 & CLIENT_FEATURES2 & feature) != 0;
  }

  /**
   * With the option ssl set, layers TLS over the socket and answers
   * whether the handshake succeeded; without it keeps the plain socket.
   */
  public boolean secureConnection2()
  {
    if (Globals.getOptionInt("ssl", 0) == 0)
      return true;
    try {
      // Bytes already written go out in plain form before the handshake starts.
      outStr.flush();
      // With autoClose true, closing the TLS socket also closes the one beneath it.
      SSLSocket ssl = (SSLSocket)((SSLSocketFactory)SSLSocketFactory.getDefault()).createSocket(socket, host, port, true);
      ssl.setUseClientMode(true);
      ssl.startHandshake();
      // Streams over the TLS socket replace the old ones, so every transaction started afterwards
      // reads and writes through TLS.
      setSocket(ssl);
      return true;
    } catch (IOException e) {
      System.err.println("SSL handshake failed, e=" + e);
      // On failure the plain socket and its streams stay in place.
      return false;
    }
  }

  /**
   * Logs in with the start options ap, db, ty, pr, remap and reconnect;
   * the version in use follows the server's when that is lower.
   */
  public TLogin login(String user, String password, UserDialog ud) throws IOException
  {
    TLogin login = new TLogin(user, password, Globals.getOptionValue("ap"),
			      Globals.getOptionValue("db"), Globals.getOptionValue("ty"),
			      Globals.getOptionValue("pr"), Globals.getOptionInt("remap", 0) != 0,
			      vers, ud, Globals.getOptionInt("reconnect", 0));
    // The type byte goes out before the transaction writes its part, as in send.
    outStr.writeByte(TLogin.type());
    start(login);
    outStr.flush();
    // Only a server that accepted the login can lower the version; a failed login leaves vers
    // unchanged.
    if (login.serverOK && login.remote_version < vers)
      vers = login.remote_version;
    return login;
  }

  private <T extends Transaction> T start(T t) throws IOException
  {
    // Each transaction gets the handler's current streams, so after secureConnection2 swaps them
    // the next start uses the TLS ones.
    t.setStreams(inStr, outStr, socket);
    t.start();
    return t;
  }

  /**
   * Sends a transaction that the client starts: its type byte, then what
   * it writes (and reads, for a request that is answered inline).
   */
  public void send(byte type, Transaction t) throws IOException
  {
    outStr.writeByte(type);
    start(t);
    outStr.flush();
  }

  /**
   * Reads one transaction from the server and does the client's part of
   * it.  Null at the end of the stream.
   */
  public Transaction receive() throws IOException
  {
    // read gives -1 at the end of the stream; any other value is one unsigned byte, cast to byte
    // below to match the signed type constants.
    int type = inStr.read();
    Transaction t;
    if (type < 0)
      return null;
    switch ((byte)type) {
    case TInit.type:			t = start(new TInit()); break;
    case TFeatureExch.type:
    case TFeature2Exch.type: {
      boolean second = (byte)type == TFeature2Exch.type;
      // The same object is started twice: first to read the server's mask, then, once the client
      // mask is set, again to carry the client's part.
      TFeatureExch fx = start(second ? new TFeature2Exch() : new TFeatureExch());
      if (second)
	srvFeatures2 = fx.getSrvMask();
      else
	srvFeatures = fx.getSrvMask();
      fx.setCliMask(second ? CLIENT_FEATURES2 : CLIENT_FEATURES);
      t = start(fx);
      break;
    }
    case TConstantsExch.type: {
      TConstantsExch cx = new TConstantsExch();
      cx.setClientList(Globals.getOptions());
      t = start(cx);
      // Server values are applied after the exchange and overwrite client options of the same
      // name.
      if (cx.getServerList() != null)
	for (Map.Entry<String, String> e : cx.getServerList().entrySet())
	  Globals.setOptionValue(e.getKey(), e.getValue());
      break;
    }
    case TAttach.type: {
      // Defaults are 24 rows by 80 columns; Dimension takes width first, so columns come before
      // rows.
      int rows = Globals.getOptionInt("screenRows", 24);
      int cols = Globals.getOptionInt("screenColumns", 80);
      Document.sizMax = new Dimension(cols, rows);
      t = start(new TAttach(new Dimension(cols, rows)));
      break;
    }
    case TCommand.type:			t = start(new TCommand()); break;
    case TToken.type:			t = start(new TToken()); break;
    case TKeymap.type:			t = start(new TKeymap()); break;
    case TMenu.type:			t = start(new TMenu()); break;
    case TButton.type:
      t = start(new TButton());
      // Held only for the next TShow, which clears it, so a button is used at most once.
      button = ((TButton)t).button;
      break;
    case TShow.type: {
      TShow show = start(new TShow(checkForFeature2(0x1000), button));
      button = null;
      // When the display asks to wait, a TShow carrying the same display is sent back before this
      // one is returned.
      if ((show.display.option & TShow.M_WAIT) != 0)
	send(TShow.type, new TShow(show.display, true));
      t = show;
      break;
    }
    case TUpdateScreen.type:		t = start(new TUpdateScreen()); break;
    case TUpdateAttribute.type:		t = start(new TUpdateAttribute()); break;
    case TUpdateExtendedAttribute.type:	t = start(new TUpdateExtendedAttribute()); break;
    case TAddField.type:		t = start(new TAddField(checkForFeature2(0x1000))); break;
    case TSetField.type:		t = start(new TSetField()); break;
    case TDisplayMessages.type:		t = start(new TDisplayMessages()); break;
    case TUpdateLangId.type:		t = start(new TUpdateLangId()); break;
    case TProcId.type:			t = start(new TProcId()); break;
    case TLoadUrl.type:			t = start(new TLoadUrl()); break;
    case TAppList.type:			t = start(new TAppList()); break;
    case TFileList.type:		t = start(new TFileList()); break;
    case TFieldList.type:		t = start(new TFieldList()); break;
    case TCreateObject.type: {
      TCreateObject co = start(new TCreateObject());
      // Any failure here (unknown class, no constructor taking the arguments, a constructor that
      // throws) leaves nextHandle unchanged and answers OBJECT_ERROR instead of a handle.
      try {
	Object[] args = arguments(co.getArgList());
	objects.put(nextHandle, find(Class.forName(co.getClassName()).getConstructors(), null, args).newInstance(args));
	co.setReturnHandle(nextHandle++);
      } catch (Exception e) {
	co.setReturnError(OBJECT_ERROR);
      }
      // Started again to send the reply the server waits for.
      t = start(co);
      break;
    }
    case TInvokeMethod.type: {
      TInvokeMethod im = start(new TInvokeMethod());
      try {
	// An unknown handle gives null, and target.getClass() then throws into the catch, answering
	// OBJECT_ERROR.
	Object target = objects.get(im.getHandle());
	Object[] args = arguments(im.getArgList());
	// The method's result becomes the reply's argument; a void method gives null.
	im.setReturnArg(find(target.getClass().getMethods(), im.getMethodName(), args).invoke(target, args));
      } catch (Exception e) {
	// The error is set after the argument, which clears it.
	im.setReturnArg(null);
	im.setReturnError(OBJECT_ERROR);
      }
      t = start(im);
      break;
    }
    case TDestroyObject.type:
      t = start(new TDestroyObject());
      // Removing a handle that is not in the table does nothing.
      objects.remove(((TDestroyObject)t).getHandle());
      break;
    case TSendFile.type:		t = start(new TSendFile()); break;
    case TRecvFile.type:		t = start(new TRecvFile()); break;
    case TWriteClipboard.type:		t = start(new TWriteClipboard()); break;
    case TReadClipboard.type:		t = start(new TReadClipboard()); break;
    case TLimitedUser.type: {
      TLimitedUser lu = start(new TLimitedUser());
      // The timer thread shows the message at the server's time; a time already past runs it at
      // once.
      timer.schedule(new LimtedUserMessageTask(lu.message(), Transaction.view),
		     Date.from(lu.displaymessagetime()));
      t = lu;
      break;
    }
    case TPing.type:
      // A ping is answered by sending a TPing straight back.
      t = new TPing();
      send(TPing.type, t);
      break;
    case TServerInterrupt.type:		t = start(new TServerInterrupt()); break;
    case TFinish.type:			t = start(new TFinish()); break;
    default:
      // Throwing ends run and with it the session.
      throw new IOException("Unknown transaction type 0x" + Integer.toHexString(type));
    }
    // One flush after each transaction sends any reply it wrote.
    outStr.flush();
    return t;
  }

  /**
   * Runs the session until TFinish or the end of the stream, logging what
   * each transaction read (debug mask 1).
   */
  public void run() throws IOException
  {
    // A null from receive, at the end of the stream, ends the loop just as TFinish does; TFinish
    // is logged before the return.
    for (Transaction t = receive(); t != null; t = receive()) {
      AppxDebug.log(1, describe(t), 1);
      if (t instanceof TFinish)
	return;
    }
  }

  private static Object[] arguments(Vector<MArgBlock> blocks)
  {
    // Each value is a String, Integer, Boolean, or null for a block of unknown type.
    Object[] args = new Object[blocks.size()];
    for (int i = 0; i < args.length; i++)
      args[i] = blocks.elementAt(i).getDataObject();
    return args;
  }

  /**
   * The first of the constructors or methods (of the name, where one is
   * given) whose parameters take the arguments.
   */
  private static <E extends Executable> E find(E[] candidates, String name, Object[] args)
    throws NoSuchMethodException
  {
    for (E e : candidates) {
      Class<?>[] types = e.getParameterTypes();
      // A null name matches any name, as used for constructors.
      boolean fits = types.length == args.length && (name == null || name.equals(e.getName()));
      for (int i = 0; fits && i < args.length; i++)
	fits = MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]);
      // The first fit wins in the order getConstructors or getMethods gives, which is unspecified,
      // so overloads taking the same arguments may resolve either way.
      if (fits)
	return e;
    }
    // For constructors the exception's message is null.
    throw new NoSuchMethodException(name);
  }

  /**
   * The class's name with its public fields and the values of its public
   * getters without arguments.
   */
  static String describe(Object o)
  {
    StringBuilder s = new StringBuilder(o.getClass().getSimpleName()).append('[');
    // getFields includes inherited public fields; static ones such as what_str are skipped.
    for (Field f : o.getClass().getFields())
      if (!Modifier.isStatic(f.getModifiers()))
	s.append(' ').append(f.getName()).append('=').append(text(() -> f.get(o)));
    // getDeclaredMethods covers only the class's own methods, so inherited getters are not shown;
    // getters returning a Transaction are skipped.
    for (Method m : o.getClass().getDeclaredMethods())
      if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers()) &&
	  m.getParameterCount() == 0 && m.getReturnType() != void.class &&
	  !Transaction.class.isAssignableFrom(m.getReturnType()))
	s.append(' ').append(m.getName()).append("()=").append(text(() -> m.invoke(o)));
    return s.append(" ]").toString();
  }

  private static String text(Callable<Object> value)
  {
    // Any failure to get the value, such as a getter that throws, prints "?".
    try {
      Object v = value.call();
      // Byte arrays print as text, one character per byte under ISO-8859-1, e.g. bytes 65 66 give
      // "AB".
      if (v instanceof byte[])
	return '"' + new String((byte[])v, StandardCharsets.ISO_8859_1) + '"';
      // Other arrays, primitive ones included, are turned into a list so the Collection branch
      // prints each element through text.
      if (v != null && v.getClass().isArray()) {
	Vector<Object> list = new Vector<Object>();
	for (int i = 0; i < Array.getLength(v); i++)
	  list.add(Array.get(v, i));
	v = list;
      }
      if (v instanceof Collection) {
	StringBuilder s = new StringBuilder("{");
	for (Object e : (Collection<?>)v)
	  s.append(' ').append(text(() -> e));
	return s.append(" }").toString();
      }
      // A Message without its own toString is described field by field, recursively; anything else
      // prints through String.valueOf, which gives "null" for null.
      if (v instanceof Message && v.getClass().getMethod("toString").getDeclaringClass() == Object.class)
	return describe(v);
      return String.valueOf(v);
    } catch (Exception e) {
      return "?";
    }
  }
}
