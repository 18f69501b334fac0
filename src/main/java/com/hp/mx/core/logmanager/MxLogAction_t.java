package com.hp.mx.core.logmanager;

import java.util.HashMap;
import java.util.Map;

/**
  * Class providing a scalable enumerated type for the action that a log message records.
  * Each constant's name is its toString(); the log file, the log bundle keys and callers
  * that look a constant up by field name all use that name.
 **/
public final class MxLogAction_t implements java.io.Serializable
{
    /**
     * Fixed so serialized instances stay compatible with this class.
     */
    static final long serialVersionUID = 6011322184453311371L;

    /** The constants by name, for readResolve. */
    private static final Map ourConstants = new HashMap();

    /**
     * The constants come after ourConstants on purpose. Static initializers run in the order they
     * are written, so a constant created before the map would reach the constructor while the map
     * is still null.
     */
    public static final MxLogAction_t MX_ACTION_NONE = new MxLogAction_t("MX_ACTION_NONE");
    public static final MxLogAction_t MX_ADD = new MxLogAction_t("MX_ADD");
    public static final MxLogAction_t MX_MODIFY = new MxLogAction_t("MX_MODIFY");
    public static final MxLogAction_t MX_DELETE = new MxLogAction_t("MX_DELETE");
    public static final MxLogAction_t MX_LIST = new MxLogAction_t("MX_LIST");
    public static final MxLogAction_t MX_RUN = new MxLogAction_t("MX_RUN");
    public static final MxLogAction_t MX_START = new MxLogAction_t("MX_START");
    public static final MxLogAction_t MX_DONE = new MxLogAction_t("MX_DONE");
    public static final MxLogAction_t MX_DISABLE = new MxLogAction_t("MX_DISABLE");
    public static final MxLogAction_t MX_FILES_COPIED = new MxLogAction_t("MX_FILES_COPIED");
    public static final MxLogAction_t MX_LOGIN = new MxLogAction_t("MX_LOGIN");
    public static final MxLogAction_t MX_LOGOUT = new MxLogAction_t("MX_LOGOUT");

    private String myName;

    /**
     * Private constructor means only the constants listed here can exist within this class.
     */
    private MxLogAction_t(String newString)
    {
        myName = newString;
        // Registers each constant by name for readResolve. If two constants shared a name, only
        // the later one would be found.
        ourConstants.put(newString, this);
    }

    /**
     * Returns the constant's own name, such as "MX_ADD".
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
        // A name that this JVM has no constant for keeps the deserialized instance. That instance
        // is then == to none of the constants.
        return (constant != null) ? constant : this;
    }

} // MxLogAction_t
