package com.hp.clustermonitor.datacolector;

/**
 * Thrown by the data collector when the ASN.1 number string of a request, or its list of request
 * types, is not properly formatted.
 */
public class DcSyntaxErrorException extends Exception
{
    static final long serialVersionUID = 3902873316522487605L;

    /**
     * The message is returned by getMessage.
     */
    public DcSyntaxErrorException(String message)
    {
        super(message);
    }
}
