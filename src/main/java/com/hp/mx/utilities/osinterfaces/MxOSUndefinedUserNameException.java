package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown by MxOS when the operating system does not know the user name that is asked for.
 * The native library throws it with the value it could not find as the message.
 */
public class MxOSUndefinedUserNameException extends MxException
{
	private static final String DEFAULT_MESSAGE = "Undefined user name: ";

	public MxOSUndefinedUserNameException(String value)
	{
		// The plain message ends with the unknown user name. The localized message gets that name
		// as its only parameter.
		super(DEFAULT_MESSAGE + value, "OS_UNDEFINED_USER_NAME_MESSAGE", EXIT_CODE_UNDEFINED_OBJECT);
		setMessageParameterList(new String[] { value });
	}
}
