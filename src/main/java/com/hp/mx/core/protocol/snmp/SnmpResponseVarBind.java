package com.hp.mx.core.protocol.snmp;

/**
An item in the Snmp request/response buffer.
*/
public class SnmpResponseVarBind
{
	public String oid = null;
	public String type = null;
	public int asnType = 0;
	public String length = null;
	public int intLength = 0;
	public int oidIdentifier = -1;
	public boolean isBinaryString = false;
	public String value = null;
	public int intValue = 0;
	public long longVal = 0;
	// Add Error codes.
	public static int TO_BIG_ERROR = 1;
	public static int NO_SUCH_NAME_ERROR =  2;
	public static int BAD_VALUE_ERROR =  3;
	public static int READ_ONLY_ERROR =  4;
	public static int GENERIC_ERROR =  5;
	public static int REQUEST_TIMED_OUT_ERROR =  6146;




	/** The response contains this error string on write or read requests for a vb that
		was not supported by the device that the request was passed to
	*/

	public boolean errorOccurred = false;	// The error flag.

	public SnmpResponseVarBind(String theOid, String type, String length, String oidId, String theValue)
	{
		oid = theOid;
		this.type = type;
		// "E5" marks an error object; the value of such an object is read as an error code by
		// getErrorCode.
		if (type.equals("E5"))
		{
			// I don't support this so its a problem.
			errorOccurred = true;
			asnType = -1;
		}
		else
		{
			asnType = SnmpRequest.parseRespType(type);
		}
		if (oidId != null)
		{
			try
			{
				oidIdentifier = Integer.parseInt(oidId);
			}
			catch (NumberFormatException e)
			{}
		}
		// A trailing "B" marks a binary (hex text) value; it is stripped so the numeric length can
		// be parsed, e.g. "6B" gives length 6 and isBinaryString true.
		if (length.endsWith("B"))
		{
			isBinaryString = true;
			length = length.substring(0,length.length()-1);
		}
		this.length = length;
		try
		{
			// If the length cannot be parsed, intLength keeps its default of 0.
			intLength = Integer.parseInt(length);
		}
		catch (NumberFormatException e)
		{
			// I guess it was an error code.
			// Set it to 0.
		}

		if(isError())
		{
			// For error items with a length over 5, the first 5 characters of the value are
			// skipped; substring(5) throws if the value is shorter than 5 characters.
			if ((intLength > 5) )
			{
				// SNMP is based on TLV but the underlying raw SNMP codes are 
				// Type Length Length Value - don't ask me.
				// the current assumption is that error codes and values are mutually
				// exclusive.
				value = theValue.substring(5);
			}
			else
			{
				value = theValue;
			}
		}
		else
		{
			value = theValue;
		}
	}

	public String getOid()
	{
		return oid;
	}

	public int getValLength()
	{
		return intLength;
	}
	
	/** types follow SNMP ASM type format
			E5 -> Error Object
	*/
	public String getValueType()
	{
		return type;
	}

	/**	Value type as a java int.
  */
	public int getIntType()
	{
		return asnType;
	}

	/**	User ID if requested
	*/
	public int getUserOidId()
	{
		return oidIdentifier;
	}
	/**
		Whether or not this variable bind represents an error.
	*/
	public boolean isError()
	{
		return errorOccurred;
	}

	/**
		Whether or not the variable contains a binary string.
	*/
	public boolean isBinary()
	{
		return isBinaryString;
	}

	/**
  String version of this object.
	*/
	public String toString()
	{
		return "SNMP OID "+oid +" ID " + oidIdentifier + " Error " + errorOccurred +
		       " type " + getIntType() + " Bin " + isBinaryString + " len " +
					 intLength + " value " + value;
	}

	/**  - Method to try and convert the binary snmp string in to useful ASCII data
			 - Some binary values are in HEX format. Viz:
			 		Trap Table OIDs, PDS Net Address and Chassis MAC

      @return - The value derived using the Integer parse Method - Duh!
		*/
	public String getBinValue()
	{
		String val = null;
		String str = "";
		try
		{
			// Use the value and create a new string and then give it to the caller.
			byte [] Bytes = value.getBytes();

			// Create a new array with half the number of elements.
		    byte [] b2 = new byte[(Bytes.length)/2];
		    // Each pair of hex digits becomes one byte, e.g. "4142" gives bytes 0x41 0x42. An odd
		    // final digit is ignored, and a non-hex pair ends the loop, leaving an empty string.
		    for (int x=0; x<value.length()/2; x++)
		    {
				val = value.substring (x*2, x*2+2);
				int nValue = Integer.parseInt (val, 16);
				b2[x] = (byte) nValue;
			}
			str = new String (b2);
		} catch (Exception e)
		{
			System.out.println ("encoding problem " + e);
		}
		return str;
	}


  /**
  		This returns only Object Identifier strings of data from the OID value filed.
  		@return the OID value as a string.
    */
  public String getOidValue ()
  {
        // Return data as raw data string for re-parsing given that the protocol has
        // objectId_t as a variable length array.
        // Example string would be the following.
        //       0000 6400 0000 0100 0200 03
        // Load the data into a string reference until we've got everything.
        // 6400 0000   -> ADMIN_OID_LPORT        which == 100.
        // 0100 0200   -> Index pointing to the element.
        // 03          -> LPort id or ASCII ID for the small Password protected stuff.

        int nObjectIdSize = value.length();
        // Each number takes 8 hex characters (4 bytes); characters left over at the end are
        // ignored.
        int nObjectIdNbrCount = nObjectIdSize/8;  // 8 characters per Number field.

        String wrkObjId = "";
        for (int j = 0; j < nObjectIdNbrCount; j++)
        {
            int nWrk = 0;
            String subStr = value.substring (j*8, (j*8)+8);

            // The bytes are little-endian: byte i=3 comes first so it ends up most significant.
            // For example "64000000" gives 100.
            for (int i = 3; i >= 0; i--)
            {
                char cLow = subStr.charAt(2*i+1);
                char cHigh = subStr.charAt(2*i);
                // getNumericValue maps a-f and A-F to 10-15, which makes it behave like hex for
                // these characters.
                nWrk = (nWrk << 8) + Character.getNumericValue(cLow) + ((Character.getNumericValue(cHigh)*16));
            }

            wrkObjId = wrkObjId + nWrk;
            if ((j+1) != nObjectIdNbrCount)
                wrkObjId = wrkObjId + ".";
        }
        return wrkObjId;

  }
	
			
  /** Method to try and convert the binary snmp string in to useful ASCII data
			- Some binary values are in HEX format. Viz a MAC84 address string.
	    @return a properly formatted MAC Address String or null if the record was invalid one.
	    @note how to properly capture exceptions is the narly question here.
	*/
	public String getMACAddrValue()
	{
		String tmpStr;
		String subStr;
		String retStr = null;

		// Use the value and create a new string and then give it to the caller.
		if ((value == null) || (value.length() != 12))
		{
			// Opps we didn't get enough to represent a urc address
			return null;
		}
		tmpStr = new String(value);
		// Now index into valid ranges.
		try {
			// "00A0C9123456" becomes "00:A0:C9:12:34:56"; the hex pairs are copied as they are,
			// not validated.
			for (int i = 0;i < tmpStr.length(); i+=2)
			{
				subStr = tmpStr.substring(i, i+2);
				if (retStr == null)
					retStr = "" + subStr;
				else
					retStr = retStr + ":" + subStr;
			}
		}
		catch (StringIndexOutOfBoundsException ex)
		{
			retStr = null;
		}
		return retStr;
	}

	/** Method to try and convert the binary snmp IP address string in to useful ASCII data
		    - Note the address is reversed byte order.
	     @return - properly formatted IP Address string or a null value on error.
		     @note how to properly capture exceptions is the narly question here.
	*/
	public String getIPAddrValue()
	{
		String tmpStr;
		String subStr;
		String retStr = null;
		int pos2;

		// Find out if it's an IP address surrogate.
		if (getIntType() != 64)
			return null;

		// Use the value and create a new string and then give it to the caller.
		if ((value == null) || (value.length() != 8))
		{
			// Opps we didn't get enough to represent a urc address
			return null;
		}
		tmpStr = new String(value);
		// Now index into valid ranges.
		try {
			for (int i = 0;i < tmpStr.length(); i+=2)
			{
				pos2 = tmpStr.length() - i - 2;
				subStr = tmpStr.substring(pos2, pos2+2);
				if (retStr == null)
					retStr = "" + Integer.parseInt (subStr, 16);
				else
					retStr = retStr + "." + Integer.parseInt (subStr, 16);
			}

		}
		catch (StringIndexOutOfBoundsException ex)
		{
			retStr = null;
		}
		return retStr;
	}

	/** Normally returns the direct OCTET string value.
	*/
	public String getValue()
	{
		return value;
	}

	public int getIntValue()
	{
		// 0 doubles as "not yet parsed", so a value that really is 0, or fails to parse, is parsed
		// again on every call.
		if (intValue == 0)
		{
			try
			{
				// The value is read as hex: "1A" gives 26.
				intValue = Integer.parseInt(value,16);
			}
			catch (Exception e)
			{
				intValue = 0;
			}
		}
		return intValue;
	}
	/** Returns error code.
	*/
	public int getErrorCode()
	{
		if (isError())
		{
			return getIntValue();
		}
		return 0;
	}

	public long getCounterValue()
	{
		// Cached the same way as intValue; a counter of 0 is parsed again on each call.
		if (longVal == 0)
		{
			try
			{
				longVal = Long.parseLong(value,16);
			}
			catch (Exception e)
			{
				longVal = 0;
			}
		}
		return longVal;
	}
}
