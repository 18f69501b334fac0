package com.hp.mx.core.logmanager;

import java.util.HashMap;
import java.util.Map;

/**
  * Class providing a scalable enumerated type for the category of a log message; MX_START_COUNT and MX_END_COUNT mark the start and end of a log transaction.
  * Each constant's name is its toString(); the log file, the log bundle keys and callers
  * that look a constant up by field name all use that name.
 **/
public final class MxLogCategory_t implements java.io.Serializable
{
    /**
     * Fixed so serialized instances stay compatible with this class.
     */
    static final long serialVersionUID = 2467113921707466410L;

    /** The constants by name, for readResolve. */
    private static final Map ourConstants = new HashMap();

    /**
     * The constants must follow ourConstants: static initializers run in written order, and the
     * constructor puts into that map.
     */
    public static final MxLogCategory_t MX_CONFIGURATION = new MxLogCategory_t("MX_CONFIGURATION");
    public static final MxLogCategory_t MX_TASK = new MxLogCategory_t("MX_TASK");
    public static final MxLogCategory_t MX_JOB = new MxLogCategory_t("MX_JOB");
    public static final MxLogCategory_t MX_APPLICATION = new MxLogCategory_t("MX_APPLICATION");
    public static final MxLogCategory_t MX_SESSION = new MxLogCategory_t("MX_SESSION");
    public static final MxLogCategory_t MX_START_COUNT = new MxLogCategory_t("MX_START_COUNT");
    public static final MxLogCategory_t MX_END_COUNT = new MxLogCategory_t("MX_END_COUNT");

    private String myName;

    /**
     * Private constructor means only the constants listed here can exist within this class.
     */
    private MxLogCategory_t(String newString)
    {
        myName = newString;
        // Each name maps to one constant. A repeated name would leave only the later constant for
        // readResolve.
        ourConstants.put(newString, this);
    }

    /**
     * Returns the constant's own name, such as "MX_TASK".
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
        // An unknown name keeps the received instance, which then matches no constant here by ==.
        // MX_START_COUNT and MX_END_COUNT rely on this matching.
        return (constant != null) ? constant : this;
    }

} // MxLogCategory_t
