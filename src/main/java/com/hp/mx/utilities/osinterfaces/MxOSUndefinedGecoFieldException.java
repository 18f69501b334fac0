package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown by MxOS when the operating system does not know the gecos field that is asked for.
 * The native library throws it with the value it could not find as the message.
 */
public class MxOSUndefinedGecoFieldException extends MxException
{
	private static final String DEFAULT_MESSAGE = "Undefined gecos field: ";

	public MxOSUndefinedGecoFieldException(String value)
	{
		// The plain message ends with the unknown field. The key names the localized message,
		// whose only parameter is set below to the same value.
		super(DEFAULT_MESSAGE + value, "OS_UNDEFINED_GECO_FIELD_MESSAGE", EXIT_CODE_UNDEFINED_OBJECT);
		setMessageParameterList(new String[] { value });
	}
}
