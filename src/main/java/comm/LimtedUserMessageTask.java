/*
 * Timer task that, when run, shows its fixed message in the view's status line as black text on
 * yellow.
 */
package comm;

import java.awt.Color;
import java.util.TimerTask;

import view.CharView;

class LimtedUserMessageTask extends TimerTask {
  private final String message;
  private final CharView view;
  LimtedUserMessageTask(String message, CharView view) {
    super();
    this.message = message;
    this.view = view;
  }
  public void run() {
    view.setStatusText(message, Color.black, Color.yellow);
  }
}
