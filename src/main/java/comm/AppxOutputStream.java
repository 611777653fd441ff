package comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class is a simple buffer of outgoing data; the buffered bytes
 * are written to the underlying stream on flush.
 */
public class AppxOutputStream extends OutputStream {
	
  public final static String  what_str =
      "@(#)Appx $Header$";
  
  private OutputStream stream;
  private ByteArrayOutputStream byteSave = new java.io.ByteArrayOutputStream();
  /**
   * Close does not write buffered bytes, so call flush before close.
   */
  public void close()
      throws IOException {
    stream.close();
  }
  public void flush()
      throws IOException {
    // An empty buffer skips both the write and the underlying flush.
    if (byteSave.size() > 0 ) {  
      stream.write(byteSave.toByteArray());
      byteSave.reset();
      stream.flush();
    }
  }
  
  public AppxOutputStream(OutputStream str){
    stream = str;
  }
  public void write(byte[] b, final int off, final int len)
      throws IOException {
    byteSave.write(b, off,len);
  }
  public void write(byte[] b)
      throws IOException {
    byteSave.write(b);
  }
  public void write(final int b)
      throws IOException {
    byteSave.write(b);
  }
}
