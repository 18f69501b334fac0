/*
 * Unchecked exception for data collection plug-in errors; each constructor passes its message and
 * cause unchanged to RuntimeException.
 */
package com.hp.mx.core.tools.datacollection.plugin;

public class DcPluginException extends RuntimeException
{

    public DcPluginException()
    {
    }

    public DcPluginException(String message)
    {
        super(message);
    }

    public DcPluginException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public DcPluginException(Throwable cause)
    {
        super(cause);
    }
}
