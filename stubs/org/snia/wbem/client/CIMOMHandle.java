// Stand-in for org.snia.wbem.client.CIMOMHandle of the WBEM client library (served by no registry): the operations of a CIM server.
package org.snia.wbem.client;

import java.util.Enumeration;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;

/**
 * The intrinsic operations of a CIM server that the callers use. A path's namespace, when set,
 * chooses the namespace of the operation; else the handle's own namespace is used.
 */
public interface CIMOMHandle {

    CIMClass getClass(CIMObjectPath name, boolean localOnly, boolean includeQualifiers,
                      boolean includeClassOrigin, String[] propertyList) throws CIMException;

    /** Creates the class; path gives the namespace. */
    void createClass(CIMObjectPath path, CIMClass cimClass) throws CIMException;

    /** Enumeration of CIMObjectPath: the names of the subclasses of the class named (all classes for an empty name). */
    Enumeration enumerateClassNames(CIMObjectPath path, boolean deep) throws CIMException;

    CIMInstance getInstance(CIMObjectPath name, boolean localOnly, boolean includeQualifiers,
                            boolean includeClassOrigin, String[] propertyList) throws CIMException;

    /** Creates the instance in the namespace of path; gives the new instance's path. */
    CIMObjectPath createInstance(CIMObjectPath path, CIMInstance instance) throws CIMException;

    void deleteInstance(CIMObjectPath name) throws CIMException;

    /** Enumeration of CIMInstance. */
    Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
                                   boolean includeQualifiers, boolean includeClassOrigin,
                                   String[] propertyList) throws CIMException;

    /** Enumeration of CIMObjectPath. */
    Enumeration enumerateInstanceNames(CIMObjectPath path) throws CIMException;

    /** Enumeration of CIMObjectPath: the associations (of resultClass, if given) that refer to name (in role, if given). */
    Enumeration referenceNames(CIMObjectPath name, String resultClass, String role) throws CIMException;

    /** Enumeration of CIMObjectPath: the objects associated with name. */
    Enumeration associatorNames(CIMObjectPath name, String assocClass, String resultClass,
                                String role, String resultRole) throws CIMException;

    /** Enumeration of CIMInstance: the objects associated with name. */
    Enumeration associators(CIMObjectPath name, String assocClass, String resultClass,
                            String role, String resultRole, boolean includeQualifiers,
                            boolean includeClassOrigin, String[] propertyList) throws CIMException;

    void close() throws CIMException;
}
