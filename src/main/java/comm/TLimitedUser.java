/*
 * Decodes a limited-user message from the server into a login time, a message display time and an
 * expiry message. start reads a two-byte length and that many bytes. It then parses them in one of
 * two layouts, chosen by usetimestampforlimitedusers: little-endian binary times, or two
 * fixed-width text timestamps. Both layouts store the times as seconds since the epoch. The
 * accessors turn these into Instant values, so start must run before they are called.
 */
package comm;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

/**
 * Receive Limited User transaction.  This contains time and
 * message value.  This is code 0x60 (*)
 *
 * @see         Globals
 */

public class TLimitedUser extends Transaction
{
  public	final static String	what_str = "@(#)Appx $Header$";
  public	static final byte	type = (byte)0x60;	// dd header

  /**
   * Selects the binary layout in start when true. It starts false and nothing in this class
   * changes it, so start parses text timestamps.
   */
  private boolean	usetimestampforlimitedusers = false;

  /**
   * Holds whole seconds since the epoch in every layout.
   */
  private BigInteger	logintime;
  private BigInteger	displaymessagetime;
  private String	sessionexpiremessage;

  public TLimitedUser ()
  {
  }

  public Instant logintime ()
  {
    // Scales seconds to milliseconds, so 90 becomes 90000 ms. longValue keeps only the low 64
    // bits.
    return Instant.ofEpochMilli (logintime.longValue () * 1000L);
  }

  public Instant displaymessagetime ()
  {
    return Instant.ofEpochMilli (displaymessagetime.longValue () * 1000L);
  }

  public String message ()
  {
    return sessionexpiremessage;
  }

  @Override
  public void start () throws IOException
  {
    byte	data[];
    int		length = (int)in.readShort ();

    data = new byte[length];
    // Only the payload after the two-byte length is buffered, and every offset below is relative
    // to data.
    in.readFully (data);

    if (usetimestampforlimitedusers) {
      // The data starts with a little-endian length of the time
      // values, followed by the login time and the message display
      // time, both little-endian.  The bytes are reversed here to
      // build big-endian values.

      byte    timelength[] = new byte[4];

      // Swapping the first two bytes into a big-endian buffer reads a little-endian 16-bit count,
      // so bytes 08 00 give 8.
      System.arraycopy (data, 0, timelength, 1, 1);
      System.arraycopy (data, 1, timelength, 0, 1);
      ByteBuffer wrapped = ByteBuffer.wrap(timelength);
      short testlen = wrapped.getShort();
      byte timestruct[];
      // A count of 8 means 64-bit times at data[8..15] and data[16..23]. Any other count reads
      // 32-bit times at data[4..7] and data[8..11]. Each time is reversed byte by byte into
      // big-endian order for BigInteger, which treats the top bit as a sign.
      if (testlen == 8) {
        timestruct = new byte[8];
        Arrays.fill (timestruct, (byte)0x00);
        System.arraycopy (data, 15, timestruct, 0, 1);
        System.arraycopy (data, 14, timestruct, 1, 1);
        System.arraycopy (data, 13, timestruct, 2, 1);
        System.arraycopy (data, 12, timestruct, 3, 1);
        System.arraycopy (data, 11, timestruct, 4, 1);
        System.arraycopy (data, 10, timestruct, 5, 1);
        System.arraycopy (data,  9, timestruct, 6, 1);
        System.arraycopy (data,  8, timestruct, 7, 1);

        logintime = new BigInteger (timestruct);

        Arrays.fill (timestruct, (byte)0x00);
        System.arraycopy (data, 23, timestruct, 0, 1);
        System.arraycopy (data, 22, timestruct, 1, 1);
        System.arraycopy (data, 21, timestruct, 2, 1);
        System.arraycopy (data, 20, timestruct, 3, 1);
        System.arraycopy (data, 19, timestruct, 4, 1);
        System.arraycopy (data, 18, timestruct, 5, 1);
        System.arraycopy (data, 17, timestruct, 6, 1);
        System.arraycopy (data, 16, timestruct, 7, 1);

        displaymessagetime = new BigInteger (timestruct);
      } else {
        timestruct = new byte[4];
        System.arraycopy (data, 7, timestruct, 0, 1);
        System.arraycopy (data, 6, timestruct, 1, 1);
        System.arraycopy (data, 5, timestruct, 2, 1);
        System.arraycopy (data, 4, timestruct, 3, 1);

        logintime = new BigInteger (timestruct);

        System.arraycopy (data, 11, timestruct, 0, 1);
        System.arraycopy (data, 10, timestruct, 1, 1);
        System.arraycopy (data,  9, timestruct, 2, 1);
        System.arraycopy (data,  8, timestruct, 3, 1);

        displaymessagetime = new BigInteger (timestruct);
      }
      // The message follows the two times and the four-byte count buffer. With 4-byte times and a
      // length of 30, it is 30-8-4 = 18 bytes from offset 12.
      byte tmpmessage[] = new byte[length - (timestruct.length * 2) - (timelength.length)];
      System.arraycopy (data, (timestruct.length * 2) + (timelength.length), tmpmessage, 0, tmpmessage.length);
      // Decodes with the platform default charset.
      sessionexpiremessage = new String (tmpmessage);
    } else {
      byte    mark[] = new byte[1];
      // 25 bytes is the width of one timestamp in the pattern below: ten date characters, a space,
      // eight time characters, a space and a five-character offset such as +0000.
      byte    timestruct[] = new byte[25];

      DateTimeFormatter gmtformatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z");
      System.arraycopy (data, 0, timestruct, 0, timestruct.length);
      String gmtlogintime = new String (timestruct);
      ZonedDateTime zlogintime = ZonedDateTime.parse (gmtlogintime, gmtformatter);
      logintime = BigInteger.valueOf (zlogintime.toEpochSecond ());

      // The second timestamp starts after the first plus the one separator byte counted by mark,
      // at offset 26.
      System.arraycopy (data, (timestruct.length + mark.length), timestruct, 0, timestruct.length);
      gmtlogintime = new String (timestruct);
      ZonedDateTime zdisplaymessagetime = ZonedDateTime.parse (gmtlogintime, gmtformatter);
      displaymessagetime = BigInteger.valueOf (zdisplaymessagetime.toEpochSecond ());

      // The message is whatever follows both timestamps and their separators, from offset 52, so a
      // length of 60 leaves 8 bytes.
      byte tmpmessage[] = new byte[length - ((timestruct.length + mark.length) * 2)];
      System.arraycopy (data, (timestruct.length + mark.length) * 2, tmpmessage, 0, tmpmessage.length);
      sessionexpiremessage = new String (tmpmessage);
    }
  }
}

/**
 *-dd <<EOT
 *  XTLimitedUser
 *    0x60
 *    XT2PrependLen Text:
 *    {
 *      XT4BandDInt logintime;
 *      XT4BandDInt displaymessagetime;
 *      XTMessage sessionexpiremessage;
 *    }
 *EOT
 */
