package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxException;

public abstract class MxDTFException extends MxException
{
	/** Constructs an MxDTFException with the default message and key. */
	protected MxDTFException(String defaultMessage, String messageKey)
	{
		// Every MxDTFException passes 247 to MxException, both with and without a cause.
		super( defaultMessage, messageKey, 247 );
	}

	/** Constructs an MxDTFException with the given message and key. */
	protected MxDTFException(
		String defaultMessage,
		String messageKey,
		String[] context )
	{
		// The given context array becomes the message parameter list. It replaces any parameters
		// set before.
		this(defaultMessage, messageKey);
		this.setMessageParameterList( context );
	}

	/** Constructs an MxDTFException with the given message and key. */
	protected MxDTFException(
		String defaultMessage,
		String messageKey,
		String context )
	{
		this(defaultMessage, messageKey);
		this.setMessageParameterList( new String[] { context } );
	}

	/**
	 * Constructs an MxException shadowing the given Java Exception and having
	 * the given default message and message key.
	*/
	protected MxDTFException(
		String defaultMessage,
		String messageKey,
		String context,
		Throwable e )
	{
		// The cause is passed to MxException, and the single context string becomes the one
		// message parameter.
		super( defaultMessage, messageKey, e, 247 );
		this.setMessageParameterList( new String[] { context } );
	}
}
