package comm;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is intended to cap the AppxOutputStream which is intended to
 * cache small data write.  This makes sure that pending output is written
 * before reading from the wire.
 */
public class AppxInputStream extends InputStream {
	
  public final static String what_str = "@(#)Appx $Header$";
	
  private InputStream stream;
  private AppxOutputStream outStream;

  public final void setOutStream(AppxOutputStream out){
    outStream = out;
  }

  public int available()
      throws IOException {
    return stream.available();
  }
  public void close()
      throws IOException {
    stream.close();
  }
  /**
   * This constructor leaves the output stream unset, so call setOutStream before the first read.
   */
  public AppxInputStream(InputStream str) {
    stream = str;
  }
  public AppxInputStream(InputStream str, AppxOutputStream out ) {
    stream = str;
    outStream = out;
  }
  public synchronized void mark(final int readlimit) {
    stream.mark(readlimit);
  }
  public boolean markSupported() {
    return stream.markSupported();
  }
  public int read(byte[] b)
      throws IOException {
    outStream.flush();
    return stream.read(b);
  }
  /**
   * available, skip, mark and reset go straight to the wrapped stream without flushing; only the
   * read methods flush.
   */
  public int read(byte[] b, final int off, final int len)
      throws IOException {
    outStream.flush();
    return stream.read(b, off, len);
  }
  public int read()
      throws IOException {
    outStream.flush();
    return stream.read();
  }
  public synchronized void reset()
      throws IOException {
    stream.reset();
  }
  public long skip(final long n)
      throws IOException {
    return stream.skip(n);
  }
}
