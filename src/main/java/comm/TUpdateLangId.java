/*
 * Holds a language id and its upper- and lower-case yes and no letters, set either by the
 * constructor or by start reading them from the server.
 */
package comm;

import doc.AppxToolkit;

import java.io.IOException;

public class TUpdateLangId extends Transaction {
    public final static String what_str = "@(#)Appx $Header$";

    public static final byte type		= (byte)0x4a;

	public String langId;
	public byte lcsYes, lcsNo, ucsYes, ucsNo;
	
    /**
     * Parameters come as upper yes, lower yes, upper no, lower no; each char keeps only its low 8
     * bits.
     */
    public TUpdateLangId(String id, char _uYes, char _lYes, char _uNo, char _lNo) {
	this();
	
	langId = id;
	lcsYes = (byte)_lYes; lcsNo = (byte)_lNo;
	ucsYes = (byte)_uYes; ucsNo = (byte)_uNo;
    }
    
    public void start() throws IOException
		{
		byte[] lang = new byte[3];
		
		in.readFully(lang);
		// On the wire the letters follow the 3-byte id as lower yes, lower no, upper yes, upper
		// no, which is not the constructor's parameter order.
		lcsYes = in.readByte(); lcsNo = in.readByte();
		ucsYes = in.readByte(); ucsNo = in.readByte();
		
		langId = AppxToolkit.byteToString(lang, 1);

/* If only blanks then set the langId to null */
		if (langId != null) {
			langId = langId.trim();
			if (langId.length() == 0) {
				langId = null;
			}
    }

    }
    
    public String toString() {
		return("LlangID="+langId+", yes="+(char)ucsYes+","+(char)lcsYes+", No="+(char)ucsNo+","+(char)lcsNo);
	}

	public TUpdateLangId() {}
}
