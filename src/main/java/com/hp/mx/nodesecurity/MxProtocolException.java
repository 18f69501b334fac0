package com.hp.mx.nodesecurity;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when no default credential is defined for a protocol that a node credential
 * refers to, or when a list of credentials mixes protocols.
 */
public class MxProtocolException extends MxException
{
    private static final String DEFAULT_MESSAGE =
        "No usable default credential is defined for the protocol \"{0}\". (default)";

    /**
     * @param protocol the protocol of the credential that could not be completed
     */
    public MxProtocolException(String protocol)
    {
        // A null protocol is formatted as the text "null". The default message has no single
        // quotes, so MessageFormat leaves its wording unchanged.
        super(java.text.MessageFormat.format(DEFAULT_MESSAGE, new Object[] { protocol }),
              "NODE_SECURITY_PROTOCOL_MESSAGE", EXIT_CODE_PROTOCOL_ERROR);
        // The protocol is also kept as the parameter list, so the message key can be filled with
        // the same value as {0}.
        setMessageParameterList(new String[] { protocol });
    }
}
