package com.hp.wbemutil;

import java.util.Enumeration;
import java.util.Vector;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

/**
 * Helpers for CIM clients that work with CIMOMs which do not support every
 * intrinsic operation.
 */
public class CIMUtil
{
    /**
     * These are compared with CIMException.getID().
     */
    private static final String CIM_ERR_NOT_SUPPORTED = "CIM_ERR_NOT_SUPPORTED";
    private static final String CIM_ERR_ACCESS_DENIED = "CIM_ERR_ACCESS_DENIED";

    /**
     * Only static helpers; no instances.
     */
    private CIMUtil()
    {
    }

    /**
     * Checks whether the client may read instances in its current namespace,
     * by enumerating the names of the CIM_ComputerSystem instances there.
     *
     * @param cimClient the connected client
     * @return true if the enumeration is allowed, false if access is denied
     * @throws CIMException for CIM errors other than access denied
     */
    public static boolean isAuthorized(CIMClient cimClient) throws CIMException
    {
        try {
            CIMObjectPath opath = new CIMObjectPath("CIM_ComputerSystem",
                    cimClient.getNameSpace().getNameSpace());
            // The names found are discarded; only whether the call throws matters.
            cimClient.enumerateInstanceNames(opath);
            return true;
        } catch (CIMException ce) {
            // Only access denied means false; any other error, including not supported, reaches
            // the caller.
            if (CIM_ERR_ACCESS_DENIED.equals(ce.getID())) {
                return false;
            }
            throw ce;
        }
    }

    /**
     * Gives the object paths of the instances associated with an instance.
     * The path is taken in the client's namespace when it names none. When
     * the CIMOM does not support AssociatorNames, the associations are
     * followed through ReferenceNames: every reference property of each
     * association instance that does not point back at the source instance
     * (and fits resultClass and resultRole) is an associated instance.
     *
     * @param cimClient the connected client
     * @param path the source instance
     * @param assocClass the association class, or null for any
     * @param resultClass the class of the associated instances, or null for any
     * @param role the role of the source instance, or null for any
     * @param resultRole the role of the associated instances, or null for any
     * @return Enumeration of CIMObjectPath
     * @throws CIMException if the CIMOM call fails
     */
    public static Enumeration associatorNames(CIMClient cimClient,
            CIMObjectPath path, String assocClass, String resultClass,
            String role, String resultRole) throws CIMException
    {
        CIMObjectPath source = path;
        // A path without a namespace is copied, not changed, so the caller's path stays as given;
        // the copy keeps the object name, keys and host.
        if (source.getNameSpace() == null || source.getNameSpace().length() == 0) {
            source = new CIMObjectPath(path.getObjectName(), path.getKeys());
            source.setHost(path.getHost());
            source.setNameSpace(cimClient.getNameSpace().getNameSpace());
        }
        try {
            return cimClient.associatorNames(source, assocClass, resultClass, role, resultRole);
        } catch (CIMException ce) {
            // Only a CIMOM that lacks AssociatorNames falls back to ReferenceNames; any other
            // error propagates.
            if (!CIM_ERR_NOT_SUPPORTED.equals(ce.getID())) {
                throw ce;
            }
        }

        Vector result = new Vector();
        Enumeration refs = cimClient.referenceNames(source, assocClass, role);
        while (refs.hasMoreElements()) {
            CIMObjectPath assocPath = (CIMObjectPath) refs.nextElement();
            // Reference paths without a namespace are changed in place to the source's, so
            // getInstance looks where the references were found.
            if (assocPath.getNameSpace() == null || assocPath.getNameSpace().length() == 0) {
                assocPath.setNameSpace(source.getNameSpace());
            }
            // The null property list asks for every property, which the reference scan below
            // needs.
            CIMInstance assoc = cimClient.getInstance(assocPath, false, false, false, null);
            Vector props = assoc.getProperties();
            for (int i = 0; i < props.size(); i++) {
                CIMProperty prop = (CIMProperty) props.elementAt(i);
                CIMValue value = prop.getValue();
                if (value == null || !(value.getValue() instanceof CIMObjectPath)) {
                    continue;
                }
                CIMObjectPath other = (CIMObjectPath) value.getValue();
                // Skips the reference back to the source; this relies on source carrying the
                // namespace set above.
                if (other.equals(source)) {
                    continue;
                }
                // Role and class names compare without regard to case.
                if (resultRole != null && !resultRole.equalsIgnoreCase(prop.getName())) {
                    continue;
                }
                if (resultClass != null && !resultClass.equalsIgnoreCase(other.getObjectName())) {
                    continue;
                }
                // Two associations can lead to the same instance; it is listed once, in the order
                // first seen.
                if (!result.contains(other)) {
                    result.addElement(other);
                }
            }
        }
        return result.elements();
    }
}
