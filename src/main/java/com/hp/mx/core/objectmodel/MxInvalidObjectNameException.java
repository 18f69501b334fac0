package com.hp.mx.core.objectmodel;

/**
 * A class representing an exception for all object name-based errors. Error
 * conditions range from names that are of incorrect length to having an invalid
 * first character to having an invalid character anywhere in the name.
 */

public abstract class MxInvalidObjectNameException extends MxObjectException
{

	/**
	 * Name String is empty.
	 */
	public static final int NAME_NULL = 0;

	/**
	 * Name String is less than the minimum number of characters.
	 */
	public static final int NAME_TOO_SHORT = 1;

	/**
	 * Name String is greater than the maximum number of characters.
	 */
	public static final int NAME_TOO_LONG = 2;

	/**
	 * Name String first character is invalid.
	 */
	public static final int NAME_INVALID_FIRST_CHAR = 3;

	/**
	 * Name String contains invalid characters.
	 */
	public static final int NAME_INVALID_CHAR = 4;

	/**
	 * Name String first character is invalid.
	 */
	public static final int NAME_INVALID_FIRST_CHAR_ALPHAONLY = 5;

	/**
	 * An array of message keys to be associated with the exception. The error
	 * code of the exception is used as an index into this array of keys.
	 */
	private static final String[] ourMessageKeys =
	{
			"NAME_NULL_MESSAGE",
			"NAME_TOO_SHORT_MESSAGE",
			"NAME_TOO_LONG_MESSAGE",
			"NAME_INVALID_FIRST_CHAR_MESSAGE",
			"NAME_INVALID_CHAR_MESSAGE",
			"NAME_INVALID_FIRST_CHAR_ALPHAONLY_MESSAGE" };

	/**
	 * A constructor without a size limit.
	 * 
	 * @param errorCode
	 *           The error code of the exception.
	 * @param objectTypeKey
	 *           The key for the type of object which is in error.
	 * @param invalidName
	 *           The invalid name String.
	 */
	public MxInvalidObjectNameException(int errorCode, String objectTypeKey,
			String invalidName)
	{
		// 21 is the exception owner code
		super(getDefaultMessage(errorCode, invalidName),
				ourMessageKeys[errorCode], objectTypeKey,
				invalidName, 21);

	}

	/**
	 * A constructor with a size limit.
	 * 
	 * @param errorCode
	 *           The error code of the exception.
	 * @param objectTypeKey
	 *           The key for the type of object which is in error.
	 * @param invalidName
	 *           The invalid name String.
	 * @param sizeLimit
	 *           The limit set on it.
	 */
	public MxInvalidObjectNameException(int errorCode, String objectTypeKey,
			String invalidName, int sizeLimit)
	{
		// The sizeLimit is passed through to the superclass between the invalid name and the owner
		// code 21. As in the other constructor, errorCode indexes ourMessageKeys, so it must lie
		// between 0 and 5 or an ArrayIndexOutOfBoundsException is thrown before the superclass
		// constructor runs.
		super(getDefaultMessage(errorCode, invalidName),
				ourMessageKeys[errorCode], objectTypeKey, invalidName, sizeLimit,
				21);
	}

	/**
	 * A method to return the default message associated with the error code and
	 * invalid name parameters passed in.
	 * 
	 * @param errorCode
	 *           The error code of the exception.
	 * @param invalidName
	 *           The invalid name passed in.
	 * @return String The message value associated with the error code.
	 */
	private static String getDefaultMessage(int errorCode, String invalidName)
	{
		// This fallback is returned for any code that no case below matches, so getDefaultMessage
		// itself never throws for an unknown code.
		String retval = "The object name was invalid. (default)";
		switch (errorCode)
		{
		// NAME_NULL gives the only message that leaves out the name, since the name is empty.
		case NAME_NULL:
			retval = "The object name is empty. (default)";
			break;
		case NAME_TOO_SHORT:
			retval = "The object name is too short: " + invalidName
					+ ". (default)";
			break;
		case NAME_TOO_LONG:
			retval = "The object name is too long: " + invalidName
					+ ". (default)";
			break;
		// Both kinds of invalid first character give the same default text; they differ only
		// through the message key picked from ourMessageKeys.
		case NAME_INVALID_FIRST_CHAR:
		case NAME_INVALID_FIRST_CHAR_ALPHAONLY:
			retval = "The object name contains an invalid first character: "
					+ invalidName + ". (default)";
			break;
		case NAME_INVALID_CHAR:
			retval = "The object name contains an invalid character: "
					+ invalidName + ". (default)";
			break;
		// An empty default case leaves retval set to the generic fallback message.
		default:
		}
		return retval;
	}
}
