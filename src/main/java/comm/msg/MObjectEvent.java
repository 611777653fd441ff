package comm.msg;

/**
 * A fixed 8-byte event: an int error, then an int handle, the same layout as MCreateReturn. Write
 * only.
 */
public class MObjectEvent extends MCreateReturn
{
    public static final String what_str = "@(#)Appx $Header$";
}
