package com.hp.mx.core.logmanager;

import java.util.HashMap;
import java.util.Map;

/**
  * Class providing a scalable enumerated type for the result of the action that a log message records.
  * Each constant's name is its toString(); the log file, the log bundle keys and callers
  * that look a constant up by field name all use that name.
 **/
public final class MxLogResult_t implements java.io.Serializable
{
    /**
     * Fixed so serialized instances stay compatible with this class.
     */
    static final long serialVersionUID = 8236504118302417129L;

    /** The constants by name, for readResolve. */
    private static final Map ourConstants = new HashMap();

    /**
     * Declared after ourConstants; static initializers run in written order and the constructor
     * fills that map.
     */
    public static final MxLogResult_t MX_RESULT_NONE = new MxLogResult_t("MX_RESULT_NONE");
    public static final MxLogResult_t MX_SUCCESS = new MxLogResult_t("MX_SUCCESS");
    public static final MxLogResult_t MX_FAILURE = new MxLogResult_t("MX_FAILURE");
    public static final MxLogResult_t MX_IN_PROGRESS = new MxLogResult_t("MX_IN_PROGRESS");
    public static final MxLogResult_t MX_CANCELED = new MxLogResult_t("MX_CANCELED");
    public static final MxLogResult_t MX_KILLED = new MxLogResult_t("MX_KILLED");

    private String myName;

    /**
     * Private constructor means only the constants listed here can exist within this class.
     */
    private MxLogResult_t(String newString)
    {
        myName = newString;
        // One entry per name. A duplicate name would leave readResolve only the later constant.
        ourConstants.put(newString, this);
    }

    /**
     * Returns the constant's own name, such as "MX_SUCCESS".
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
        // When this JVM lacks the name, the received instance stays, and == against every constant
        // is false.
        return (constant != null) ? constant : this;
    }

} // MxLogResult_t
