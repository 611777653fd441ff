/*
 * Carries a function command in either direction: built with a length and command it writes that
 * MFunction, and built empty it reads one using the socket and keeps its command byte.
 */
package comm;

import comm.msg.MFunction;

import java.io.IOException;

public class TCommand extends Transaction {

  public final static String what_str =
      "@(#)Appx $Header$";

  public final static byte type = (byte) 4;
  public byte command;
  private MFunction function;

  public TCommand(final int length, final byte command) {
    this();
    this.function = new MFunction(length, command);
  }

  public TCommand() {
  }

  public void start()
      throws IOException {

    if (this.function == null) {
      this.function = new MFunction();
      this.function.read(in, socket);
      this.command = this.function.command;
    } else {
      this.function.write(out);
    }
  }
}
