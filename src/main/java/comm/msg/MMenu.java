/*
 * Reads a menu and its items from the server. read fills the header fields, then reads one MMnu
 * per counted item into mnuBlock. length() works the size out again from the fields, so it matches
 * the bytes read only while label and command still hold what read decoded. duplicate gives a new
 * item vector that shares the same MMnu objects.
 */
package comm.msg;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * A menu: int menuNo, int menuType, a use byte (nonzero = true), a shortcut byte, label and
 * command (each a short byte count followed by that many UTF-8 bytes, 0 reads as null), a short
 * item count, then that many MMnu items. Read only.
 */
public class MMenu extends Message
{
    public static final String what_str = "@(#)Appx $Header$";

    @Override
    public int length()
    {
        // 10 covers menuNo, menuType and the use and shortcut bytes, and the final 2 is the item
        // count. A label "File" with no command and no items gives 10 + 6 + 2 + 2 = 20.
        int count = 10 + textLength( menuLabel ) + textLength( menuCommand ) + 2;

        for( MMnu mnu : mnuBlock )
            count += mnu.length();

        return count;
    }

    public void read( DataInputStream is ) throws java.io.IOException
    {
        menuNo       = is.readInt();
        menuType     = is.readInt();
        menuUse      = is.readByte() != 0;
        menuShortcut = (char)is.readUnsignedByte();

        menuLabel    = readText( is );
        menuCommand  = readText( is );

        // readShort is signed, so a count read as negative makes the loop run zero times.
        short count = is.readShort();

        mnuBlock = new Vector<MMnu>();

        for( int i = 0; i < count; i++ )
        {
            MMnu mnu = new MMnu();

            mnu.read( is );
            mnuBlock.addElement( mnu );
        }
    }

    public MMenu duplicate()
    {
        MMenu copy = new MMenu();

        copy.menuNo       = menuNo;
        copy.menuType     = menuType;
        copy.menuUse      = menuUse;
        copy.menuShortcut = menuShortcut;
        copy.menuLabel    = menuLabel;
        copy.menuCommand  = menuCommand;
        copy.mnuBlock     = new Vector<MMnu>( mnuBlock );

        return copy;
    }

    public String getMenuCommand()
    {
        return menuCommand;
    }

    public void setMenuCommand( String command )
    {
        menuCommand = command;
    }

    @Override
    public String toString()
    {
        return "MMenu[ "
                +"no="         + menuNo
                +", type="     + menuType
                +", label="    + menuLabel
                +", command="  + menuCommand
                +", items="    + mnuBlock.size()
                +" ]";
    }

    public  int     menuNo;
    public  int     menuType;
    public  boolean menuUse;
    public  char    menuShortcut;
    public  String  menuLabel;
    public  Vector<MMnu> mnuBlock = new Vector<MMnu>();

    private String  menuCommand;
}
