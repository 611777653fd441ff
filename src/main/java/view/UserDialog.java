/*
 * A login dialog that becomes visible as soon as it is built, centred on its owner, with one label
 * whose text updateStat replaces.
 */
package view;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * A small window that shows the progress of the login.
 */
public class UserDialog extends JDialog
{
  public final static String what_str = "@(#)Appx $Header$";

  /**
   * Shows Connecting until the first updateStat call.
   */
  private JLabel stat = new JLabel("Connecting");

  public UserDialog(Frame owner)
  {
    super(owner, "Login");
    stat.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
    add(stat);
    setSize(360, 80);
    setLocationRelativeTo(owner);
    setVisible(true);
  }

  public void updateStat(String text)
  {
    stat.setText(text);
  }
}
