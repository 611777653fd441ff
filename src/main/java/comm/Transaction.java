/*
 * Base for each message. Every instance holds its own input, output and socket, while view is
 * static and shared by all instances. setStreams must be called before start, because subclasses
 * use in and out there; the second overload wraps raw streams in Data streams.
 */
package comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import view.CharView;

public abstract class Transaction {


    public final static String what_str = "@(#)Appx $Header$";
    protected DataInputStream  in;
    protected DataOutputStream out;
	protected Socket socket;
	
	protected void setStreams(DataInputStream is, DataOutputStream os, Socket s) {
		in = is;out = os;socket=s;
	}
	
	
	protected void setStreams(InputStream is, OutputStream os, Socket s) {
		in = new DataInputStream (is);
		out = new DataOutputStream (os);
		socket=s;
	}
	
	
	protected static CharView view = null;
	
	
	protected static void setView(CharView view) {
		Transaction.view=view;
	}
	
	
	public abstract void start() throws IOException;
}
