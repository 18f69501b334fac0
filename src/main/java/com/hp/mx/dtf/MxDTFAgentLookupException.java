package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxException;

/**
 * This exception should be thrown when agent lookup fails, meaning that the DTF
 * was not able to connect to the agent (bound in the RMIRegistry).
 */
public class MxDTFAgentLookupException extends MxDTFException
{

	/**
	 * Creates a MxDTFAgentLookupException with the given parameters.
	 *
	 * @param hostname the hostname of the system to which the DTF was trying to
	 * connect.
	 * @param e the cause of this <code>Exception</code>.
	 */
	public MxDTFAgentLookupException(String hostname, Throwable e)
	{
		// The hostname is the single message parameter for the DTF_AGENT_LOOKUP_MESSAGE key.
		super(getDefaultMessage(hostname, e), "DTF_AGENT_LOOKUP_MESSAGE", hostname, e);
	}

	public static String getDefaultMessage(String hostname, Throwable e)
	{
		// The message is the text followed by the hostname, a line separator and the cause's
		// message. A null cause throws NullPointerException here.
		StringBuffer msgBuffer = new StringBuffer("Unable to retrieve a connection from the RMIRegistry to system ");
		msgBuffer.append(hostname);
		msgBuffer.append(MxException.LINE_SEPARATOR);
		msgBuffer.append(e.getMessage());
		return msgBuffer.toString();
	}
}
