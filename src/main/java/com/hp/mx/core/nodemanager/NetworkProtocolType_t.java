package com.hp.mx.core.nodemanager;

import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Enumerated type for the network protocols a node can be addressed by. The String id of
 * a protocol type is also the properties key for getting the internationalized version
 * of the String, and names the deviceProtocolInfo column ("IP" for IPAddressable, "IPX"
 * for IPXAddressable) that the network protocol criteria test.
 */
public final class NetworkProtocolType_t implements Serializable {

    static final long serialVersionUID = 5173628304426186019L;

    private final String myNetworkProtoIdStr;

    private final int myNetworkProtoId;

    /** All instances ordered by ID. Key is ID type integer, value is NetworkProtocolType_t. */
    private static TreeMap ourProtosById = new TreeMap();

    /** HashMap of all known locales and resource beans. */
    private static HashMap ourResourceBeans = new HashMap();

    /**
     * Private constructor prevents instance creation.
     */
    private NetworkProtocolType_t(String id, int intValue)
    {
        myNetworkProtoIdStr = id;
        myNetworkProtoId = intValue;
        // Types are registered by ID, so two types with the same ID would leave only the later one
        // in getAllEntries.
        ourProtosById.put(new Integer(intValue), this);
    }

    /**
     * These ids are also the resource keys and the deviceProtocolInfo column names, so renaming
     * one affects both lookups.
     */
    public static final NetworkProtocolType_t IP_PROTO = new NetworkProtocolType_t("IP", 1);
    public static final NetworkProtocolType_t IPX_PROTO = new NetworkProtocolType_t("IPX", 2);

    /**
     * @return all network protocol types, ordered by ID.
     */
    public static Collection getAllEntries()
    {
        // This is the live values view of the map, not a copy, so a caller removing from it
        // removes the type from the registry.
        return ourProtosById.values();
    }

    /**
     * Returns this protocol type as a localized String in a specific locale. A resource
     * bean specific to this locale provides the string; the id is the fallback.
     *
     * @param locale Specific locale desired.
     * @return A String that is the protocol type in the indicated language.
     */
    public String getNetworkProtoTypeStr(Locale locale)
    {
        MxResourceBean theResourceBean;
        // The lock makes the check and the create one step, so concurrent callers for the same
        // locale share one resource bean.
        synchronized (ourResourceBeans) {
            theResourceBean = (MxResourceBean) ourResourceBeans.get(locale);
            if (theResourceBean == null) {
                theResourceBean = new MxResourceBean(locale, "NetworkProtocolType");
                ourResourceBeans.put(locale, theResourceBean);
            }
        }
        // When the bundle has no entry for the id, the id itself is shown, for example "IP".
        return theResourceBean.getString(myNetworkProtoIdStr, myNetworkProtoIdStr);
    }

    /**
     * @return Protocol type's ID as an integer.
     */
    public int getEventStateId()
    {
        return myNetworkProtoId;
    }

    /**
     * @return Protocol type's ID as a String.
     */
    public String getEventStateIdStr()
    {
        return myNetworkProtoIdStr;
    }
}
