package view;

import comm.msg.MFld;

import doc.Document;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * The main window's view of the character screen.  It paints the status
 * line: on the row of the status-message field when the server has sent
 * one, else on the last row, with a bar for the percent of a transfer.
 */
public class CharView extends JComponent
{
  public final static String what_str = "@(#)Appx $Header$";

  public static MFld stat_msg_fld = null;

  private String statusText = "";
  private int percent = 0;
  private Color statusFg = Color.black;
  private Color statusBg = Color.white;

  public CharView()
  {
    setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
    FontMetrics fm = getFontMetrics(getFont());
    setPreferredSize(new Dimension(Document.sizMax.width * fm.charWidth('M'),
                                   Document.sizMax.height * fm.getHeight()));
  }

  public void setStatusText(String text, int percent)
  {
    setStatusText(text, Color.black, Color.white);
    this.percent = percent;
  }

  public void setStatusText(String text, Color fg, Color bg)
  {
    statusText = text;
    statusFg = fg;
    statusBg = bg;
    percent = 0;
    repaint();
  }

  public void paintNow()
  {
    paintImmediately(0, 0, getWidth(), getHeight());
  }

  protected void paintComponent(Graphics g)
  {
    FontMetrics fm = g.getFontMetrics(getFont());
    int row = (stat_msg_fld == null) ? Document.sizMax.height - 1 : stat_msg_fld.pos.row;
    int y = row * fm.getHeight();
    g.setColor(statusBg);
    g.fillRect(0, y, getWidth(), fm.getHeight());
    g.setColor(statusFg);
    g.fillRect(0, y + fm.getHeight() - 2, getWidth() * percent / 100, 2);
    g.drawString(statusText, 0, y + fm.getAscent());
  }
}
