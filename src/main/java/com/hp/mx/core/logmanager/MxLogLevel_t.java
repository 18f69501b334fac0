package com.hp.mx.core.logmanager;

import java.util.HashMap;
import java.util.Map;

/**
  * Class providing a scalable enumerated type for the level of detail of a log message.
  * Each constant's name is its toString(); the log file, the log bundle keys and callers
  * that look a constant up by field name all use that name.
 **/
public final class MxLogLevel_t implements java.io.Serializable
{
    /**
     * Fixed so serialized instances stay compatible with this class.
     */
    static final long serialVersionUID = -4452120961716433202L;

    /** The constants by name, for readResolve. */
    private static final Map ourConstants = new HashMap();

    /**
     * Declared after ourConstants, because the constructor uses the map during static
     * initialization. Nothing here ranks the levels by their order.
     */
    public static final MxLogLevel_t MX_SUMMARY = new MxLogLevel_t("MX_SUMMARY");
    public static final MxLogLevel_t MX_DETAIL = new MxLogLevel_t("MX_DETAIL");
    public static final MxLogLevel_t MX_VERBOSE = new MxLogLevel_t("MX_VERBOSE");
    public static final MxLogLevel_t MX_NOTE = new MxLogLevel_t("MX_NOTE");
    public static final MxLogLevel_t MX_WARNING = new MxLogLevel_t("MX_WARNING");
    public static final MxLogLevel_t MX_ERROR = new MxLogLevel_t("MX_ERROR");

    private String myName;

    /**
     * Private constructor means only the constants listed here can exist within this class.
     */
    private MxLogLevel_t(String newString)
    {
        myName = newString;
        // Registers the constant by name; a second constant with the same name would replace it
        // for readResolve.
        ourConstants.put(newString, this);
    }

    /**
     * Returns the constant's own name, such as "MX_DETAIL".
     */
    public String toString()
    {
        return(myName);
    }

    /**
     * A constant received over RMI or read back from a stream is replaced by the constant of
     * this JVM with the same name, so == comparisons hold on both sides.
     */
    private Object readResolve()
    {
        Object constant = ourConstants.get(myName);
        // A name with no local constant keeps the received instance, which equals no constant by
        // ==.
        return (constant != null) ? constant : this;
    }

} // MxLogLevel_t
