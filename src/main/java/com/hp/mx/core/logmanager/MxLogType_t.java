/*
 * Provides a fixed set of named constants identifying the kind of object a log message concerns,
 * in the type-safe enumeration style. Each constant is a single instance holding its name, and
 * toString returns that name. Instances can be created only inside the class, since both
 * constructors are private.
 */
package com.hp.mx.core.logmanager;

/**
  * Class providing a scalable enumerated type for the source object type for
  * a log message
 **/
public final class MxLogType_t implements java.io.Serializable
{
    /**
     * A fixed UID keeps the serialized form stable. Deserializing yields a new object rather than
     * one of these constants, because no readResolve is defined; only the name obtained from
     * toString still matches the constant.
     */
    static final long serialVersionUID = 6996264729270101406L;

    public static final MxLogType_t MX_NONE = new MxLogType_t("MX_NONE");
    public static final MxLogType_t MX_USER = new MxLogType_t("MX_USER");
    public static final MxLogType_t MX_TOOL = new MxLogType_t("MX_TOOL");
    public static final MxLogType_t MX_TASK = new MxLogType_t("MX_TASK");
    public static final MxLogType_t MX_JOB = new MxLogType_t("MX_JOB");
    public static final MxLogType_t MX_NODE = new MxLogType_t("MX_NODE");
    public static final MxLogType_t MX_NODE_GROUP = new MxLogType_t("MX_NODE_GROUP");
    public static final MxLogType_t MX_TOOLBOX = new MxLogType_t("MX_TOOLBOX");

    public static final MxLogType_t MX_EXEC = new MxLogType_t("MX_EXEC");
    public static final MxLogType_t MX_REPOSITORY = new MxLogType_t("MX_REPOSITORY");
    public static final MxLogType_t MX_CMS = new MxLogType_t("MX_CMS");
    public static final MxLogType_t MX_AGENT = new MxLogType_t("MX_AGENT");
    public static final MxLogType_t MX_TYPE_NONE = new MxLogType_t("MX_TYPE_NONE");
    public static final MxLogType_t MX_GUI = new MxLogType_t("MX_GUI");
    public static final MxLogType_t MX_APPLICATION = new MxLogType_t("MX_APPLICATION");
    public static final MxLogType_t MX_AUTH = new MxLogType_t("MX_AUTH");

    public static final MxLogType_t MX_TIME_FILTER = new MxLogType_t("MX_TIME_FILTER");
    public static final MxLogType_t MX_QUERY = new MxLogType_t("MX_QUERY");
    public static final MxLogType_t MX_CATEGORY = new MxLogType_t("MX_CATEGORY");

    // Discovery log type
    public static final MxLogType_t MX_DISCOVERY = new MxLogType_t("MX_DISCOVERY");

    //WMI PROXY
    public static final MxLogType_t MX_WMI_PROXY = new MxLogType_t("MX_WMI_PROXY");

    //ALERT
    public static final MxLogType_t MX_ALERT = new MxLogType_t("MX_ALERT");

    //FOLDER
    public static final MxLogType_t MX_FOLDER = new MxLogType_t("MX_FOLDER");

    //REPORT
    public static final MxLogType_t MX_REPORT = new MxLogType_t("MX_REPORT");
    public static final MxLogType_t MX_REPORT_CATEGORY = new MxLogType_t("MX_REPORT_CATEGORY");
    public static final MxLogType_t MX_REPORT_ITEM = new MxLogType_t("MX_REPORT_ITEM");

    public static final MxLogType_t MX_MPO = new MxLogType_t("MX_MPO");
    public static final MxLogType_t MX_COLLECTION = new MxLogType_t("MX_COLLECTION");
    public static final MxLogType_t MX_OBJECT = new MxLogType_t("MX_OBJECT");

    /**
     * Set once at construction and never changed.
     */
    private String myName;

    private MxLogType_t()
    {
        myName = "";
    }

    private MxLogType_t(String newString)
    {
        myName = newString;
    }

    /**
     * For example, MX_NODE_GROUP.toString() returns "MX_NODE_GROUP".
     */
    public String toString()
    {
        return(myName);
    }

} // MxLogType_t
