package comm;

import comm.msg.MMenu;
import comm.msg.MMnu;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Crude form factor for the MMenu transaction.  OK to send but parsing at
 * the other end is a bit awkward.  This is code 0x51 (81) (*)
 *
 *
 * @see		IOHandler
 * @see		Globals
 * @see		MMenu
 */

public class TMenu extends Transaction
{
  public final static String what_str = "@(#)Appx $Header$";
  
  public static final byte type = (byte)0x51;
  public MMenu menu;
  public MMnu  tmenuMnu;

  public TMenu() {}

  public TMenu duplicate()
  {
    TMenu newMenu = new TMenu();
    newMenu.menu = menu.duplicate();
    newMenu.tmenuMnu = tmenuMnu;
    return newMenu;
  }

  public String getLabel()
  {
    String result = null;
    if (menu.menuLabel == null)
      {
	switch (menu.menuNo)
	  {
	  case 0:	// process menu
	    result = "Process";
	    break;
	  case 1:	// application menu
	    result = "Application";
	    break;
	  case 2:	// system menu
	    result = "System";
	    break;
	  }
      }
    else
      {
	result = menu.menuLabel.trim();
      }

    return result;
  }
  
  public String getMenuCommand()
  {
    return menu.getMenuCommand();
  }
  
  public Enumeration<MMnu> getMenuItems()
  {
    if ((menu != null) && (menu.mnuBlock != null))
      return menu.mnuBlock.elements();
    else
      return null;
  }
  public int getMenuNo()
  {
    return menu.menuNo;
  }
  public int getMenuType()
  {
    return menu.menuType;
  }
  public boolean getMenuUse()
  {
    return menu.menuUse;
  }
  
  public char getShortcut()
  {
    return menu.menuShortcut;
  }

  public void setMenuCommand(String c)
  {
    menu.setMenuCommand(c);
  }
  
  public void start() throws IOException
  {
    if (menu == null)
      {
	menu = new MMenu();
	menu.read(in);
      }
  }
  public String toString()
  {
    if (menu == null)
      return super.toString();
    else
      return menu.toString();
  }
}
