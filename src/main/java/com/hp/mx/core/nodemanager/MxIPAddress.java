package com.hp.mx.core.nodemanager;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * An IPv4 address of a node, in its dotted string form. The constructor validates the
 * string: four decimal parts separated by dots, each from 0 to 255.
 */
public class MxIPAddress implements Serializable
{
  static final long serialVersionUID = -2386522771402946186L;

  private static final int ADDRESS_LENGTH = 4;

  private String myAddress;

  private byte[] myRawBytes;

  /**
   * @param ipAddress the address in dotted form, such as "10.1.2.3".
   * @throws MxInvalidIPAddressException if the string is not a valid IPv4 address.
   */
  public MxIPAddress(String ipAddress) throws MxInvalidIPAddressException
  {
    if (ipAddress == null)
    {
      throw new MxInvalidIPAddressException(ipAddress, "");
    }
    myAddress = ipAddress.trim();
    myRawBytes = parse(myAddress);
  }

  /**
   * Parses the dotted form. A part that is not a number, a missing or an extra part gives
   * the invalid address key; a number above 255 gives the out of range key.
   */
  private static byte[] parse(String address) throws MxInvalidIPAddressException
  {
    byte[] bytes = new byte[ADDRESS_LENGTH];
    // Dots come back as tokens, so an empty part shows up as a dot where a number is due, and
    // "10..2.3" fails.
    StringTokenizer st = new StringTokenizer(address, ".", true);
    int part = 0;
    boolean expectNumber = true;

    while (st.hasMoreTokens())
    {
      String tok = st.nextToken();
      if (expectNumber)
      {
        // A part over three characters fails before parsing, which keeps parseInt far from
        // overflow. A fifth number fails on the part count.
        if (tok.equals(".") || part >= ADDRESS_LENGTH || tok.length() > 3)
        {
          throw new MxInvalidIPAddressException(address, "");
        }
        for (int i = 0; i < tok.length(); i++)
        {
          // Checking for digits first rejects signs such as "+1", which parseInt would accept.
          if (!Character.isDigit(tok.charAt(i)))
          {
            throw new MxInvalidIPAddressException(address, "");
          }
        }
        int value = Integer.parseInt(tok);
        if (value > 255)
        {
          throw new MxInvalidIPAddressException(address, "",
                                                MxInvalidIPAddressException.OCTET_OUT_OF_RANGE_KEY);
        }
        // Values from 128 to 255 wrap to negative bytes with the same bits, so 200 is stored as
        // -56.
        bytes[part++] = (byte) value;
      }
      else if (!tok.equals("."))
      {
        throw new MxInvalidIPAddressException(address, "");
      }
      // Numbers and dots must alternate; the flag says which one the next token has to be.
      expectNumber = !expectNumber;
    }

    // The string must end with a number, and hold exactly four of them.
    if (expectNumber || part != ADDRESS_LENGTH)
    {
      throw new MxInvalidIPAddressException(address, "");
    }
    return bytes;
  }

  /**
   * @return the four bytes of the address, highest order first, as InetAddress.getByAddress
   * takes them.
   */
  public byte[] getRawBytes()
  {
    // A copy is returned, so callers cannot change the stored address.
    return myRawBytes.clone();
  }

  /**
   * @return the address in dotted form.
   */
  public String toString()
  {
    return myAddress;
  }
}
