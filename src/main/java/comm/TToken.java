/*
 * Sends or receives one MToken: if no token is set, start reads a new one, otherwise it writes the
 * current one. The three-argument constructor narrows group to a short.
 */
package comm;

import comm.msg.MToken;

import java.io.IOException;

public class TToken extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type		= (byte)0x4f;

	private MToken token;
	
	public MToken getToken() { return token; }
	
	public TToken(int group, int start, int max) {
		this();
		
		token = new MToken((short)group, start, max);
	}
	
	public void setToken(MToken newToken) {
		token = newToken;
	}
	
    public void start() throws IOException {
		if ( token == null ) {
			token = new MToken();
			token.read(in);
		}
		else {
			token.write(out);
		}
    }

	public TToken() {}
}
