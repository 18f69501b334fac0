package com.hp.mx.core.nodemanager;

import com.hp.mx.exceptions.MxException;

/**
 * MxInvalidIPAddressException is thrown when an IP address given for a node is not a
 * valid address, or does not agree with the host name given with it. The message key
 * tells which check failed; the address and the host name are the message parameters.
 */
public class MxInvalidIPAddressException extends MxException
{
  /** The address is not a dotted IPv4 address. */
  public static final String INVALID_ADDRESS_KEY = "IP_ADDRESS_INVALID_MESSAGE";

  /** One part of the address is not a number from 0 to 255. */
  public static final String OCTET_OUT_OF_RANGE_KEY = "IP_ADDRESS_OCTET_OUT_OF_RANGE_MESSAGE";

  /** The host name resolves to another address than the one given. */
  public static final String NAME_DNS_KEY = "IP_ADDRESS_NAME_DNS_MESSAGE";

  /**
   * @param ipAddress the address that is not valid.
   * @param hostName the host name given with it, or "".
   */
  public MxInvalidIPAddressException(String ipAddress, String hostName)
  {
    // Without a key the failure is reported as a plain invalid address; the octet and host name
    // checks must pass their key explicitly.
    this(ipAddress, hostName, INVALID_ADDRESS_KEY);
  }

  /**
   * @param ipAddress the address that is not valid.
   * @param hostName the host name given with it, or "".
   * @param messageKey the key of the message telling which check failed.
   */
  public MxInvalidIPAddressException(String ipAddress, String hostName, String messageKey)
  {
    super(getDefaultMessage(ipAddress, hostName, messageKey), messageKey, EXIT_CODE_NODE_ERROR);
    // Address first, then host name. Both are set for every key, even when the default message
    // shows only the address.
    setMessageParameterList(new String[] { ipAddress, hostName });
  }

  /**
   * @return a default message for the address, host name and message key.
   */
  public static String getDefaultMessage(String ipAddress, String hostName, String messageKey)
  {
    if (NAME_DNS_KEY.equals(messageKey))
    {
      return ("The IP address \"" + ipAddress + "\" does not match the address of the host name \""
              + hostName + "\". (default)");
    }
    if (OCTET_OUT_OF_RANGE_KEY.equals(messageKey))
    {
      return ("The IP address \"" + ipAddress + "\" has a part outside the range 0 to 255. (default)");
    }
    // Any other key, null included, falls through to the generic invalid-address text.
    return ("The IP address \"" + ipAddress + "\" is not valid. (default)");
  }
}
