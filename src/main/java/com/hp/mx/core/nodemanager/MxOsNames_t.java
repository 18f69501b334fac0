package com.hp.mx.core.nodemanager;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Enumerated type of the operating system types of MxNodes. Each type has the code
 * that is stored as the OS type of a node (MxNode.setOSType) and a display name.
 */
public final class MxOsNames_t implements Serializable {

    static final long serialVersionUID = -3861390458727914202L;

    private final String myOsCode;

    private final String myOsName;

    /** All instances in definition order. Key is the OS code, value is MxOsNames_t. */
    private static LinkedHashMap ourOsByCode = new LinkedHashMap();

    /**
     * Private constructor prevents instance creation.
     */
    private MxOsNames_t(String osCode, String osName)
    {
        myOsCode = osCode;
        myOsName = osName;
        // Instances register themselves as they are built; the map is initialised before the
        // constants below, which their textual order ensures.
        ourOsByCode.put(osCode, this);
    }

    /**
     * getAllEntries returns the constants in the order they are written here. Codes must be
     * unique, since a repeated code replaces the earlier instance in the map.
     */
    public static final MxOsNames_t HT_OS_NAME_STRING_WINNT    = new MxOsNames_t("WINNT", "Windows");
    public static final MxOsNames_t HT_OS_NAME_STRING_HPUX     = new MxOsNames_t("HPUX", "HP-UX");
    public static final MxOsNames_t HT_OS_NAME_STRING_LINUX    = new MxOsNames_t("LINUX", "Linux");
    public static final MxOsNames_t HT_OS_NAME_STRING_NOVEL    = new MxOsNames_t("NOVEL", "NetWare");
    /**
     * Codes keep their mixed case as written ("Tru64", "OpenVMS"), and this exact spelling is what
     * is stored as the OS type.
     */
    public static final MxOsNames_t HT_OS_NAME_STRING_TRU64    = new MxOsNames_t("Tru64", "Tru64 UNIX");
    public static final MxOsNames_t HT_OS_NAME_STRING_NSK      = new MxOsNames_t("NSK", "NonStop Kernel");
    public static final MxOsNames_t HT_OS_NAME_STRING_VMS      = new MxOsNames_t("OpenVMS", "OpenVMS");
    public static final MxOsNames_t HT_OS_NAME_STRING_UNIX     = new MxOsNames_t("UNIX", "UNIX");
    public static final MxOsNames_t HT_OS_NAME_STRING_OS2      = new MxOsNames_t("OS2", "OS/2");
    // The management processor name doubles as its code: callers store toString() as both
    // the OS name and the OS type of the node.
    public static final MxOsNames_t HT_OS_NAME_STRING_MGMTPROC = new MxOsNames_t("MgmtProc", "MgmtProc");
    public static final MxOsNames_t HT_OS_NAME_STRING_UNKNOWN  = new MxOsNames_t("Unknown", "Unknown");

    /**
     * @return the code stored as the OS type of a node.
     */
    public String getOsCode()
    {
        return myOsCode;
    }

    /**
     * @return the display name of the OS type.
     */
    public String toString()
    {
        return myOsName;
    }

    /**
     * @return all OS types, in definition order.
     */
    public static Collection getAllEntries()
    {
        // The view is read-only. The constructor is private and only called for the constants
        // above, so the content is fixed once the class is initialised.
        return Collections.unmodifiableCollection(ourOsByCode.values());
    }
}
