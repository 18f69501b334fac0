/*
 * Reads property values and class information from a WBEM/CIM server through a CIMClient, using a
 * namespace, class name and property name. Each method builds an object path from the namespace
 * and class name and then enumerates instances or fetches the class definition. Values are
 * returned as strings, or as vectors of strings or properties. Every CIMException,
 * NullPointerException or other Exception is caught and logged, so callers get null, false or a
 * partial vector instead of an exception.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

public class MxWBEMCollectorValue {

    /**
     * Instance-level table whose keys and values dumpProperties logs.
     */
    private Properties m_wbemProps = new Properties();
    private static final String TRACER_NAME = "MxWBEMCollectorValue";
    private static final MxTracer DEBUG = new MxTracer(MxWBEMCollectorValue.class);

    /**
     * Returns the string form of propName from the first instance of className in nameSpace, or
     * null when there is no instance, the property or its value is missing, or any exception
     * occurs.
     */
    public String getPropertyValue(CIMClient cc, String nameSpace, String className,
            String propName) {
        CIMProperty valProp = null;
        CIMInstance ciminstance = null;
        CIMObjectPath objPath = null;
        CIMValue value = null;
        CIMInstance currentInst = null;
        String METHOD_NAME = "MxWBEMCollectorValue:getPropertyValue()";
        DEBUG.enter(METHOD_NAME);

        try {
            objPath = new CIMObjectPath(className, nameSpace);
            // The trailing null argument passes no property list to the enumeration.
            Enumeration instances = cc
                    .enumerateInstances(new CIMObjectPath(className, nameSpace), true, false,
                            false, false, null);

            int instCount = 0;
            // An if rather than a loop: only the first enumerated instance is examined, and the
            // rest are ignored.
            if (instances.hasMoreElements()) {
                currentInst = (CIMInstance) instances.nextElement();
                DEBUG.log(" MxWBEMCollectorValue::getPropertyValue::getting property: "
                        + propName);
                DEBUG.log(" current instance, alise=" + currentInst.getAlias());
                DEBUG.log(" current instance, classname=" + currentInst.getClassName());
                DEBUG.log(" current instance, name=" + currentInst.getName());

                valProp = currentInst.getProperty(propName);
                try {
                    // Three separate null cases all give null: property absent from the instance,
                    // no CIMValue, or a CIMValue wrapping null.
                    if (null == valProp) {
                        DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname="
                                + className + " propertyname=" + propName + " property value is null");
                        return null;
                    } else {
                        value = valProp.getValue();
                        if (value == null) {
                            DEBUG.exit(METHOD_NAME);
                            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname="
                                    + className + " propertyname=" + propName
                                    + " property value is null");
                            return null;
                        } else if (value.getValue() == null) {
                            DEBUG.exit(METHOD_NAME);
                            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname="
                                    + className + " propertyname=" + propName
                                    + " property value is null");
                            return null;
                        } else {
                            DEBUG.exit(METHOD_NAME);
                            // The result is the CIMValue's own toString, not the raw wrapped
                            // object.
                            return value.toString();
                        }
                    }
                } catch (NullPointerException nex) {
                    DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                            + " propertyname=" + propName + " = got a NullPointerException");
                    DEBUG.exit(METHOD_NAME);
                    return null;
                }
            }
        } catch (CIMException e) {
            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " propertyname=" + propName + " got CIMException=" + e.getID());
            DEBUG.exit(METHOD_NAME);
            return null;
        } catch (NullPointerException ne) {
            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " propertyname=" + propName + " = got a NullPointerException");
            DEBUG.exit(METHOD_NAME);
            return null;
        } catch (Exception e) {
            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " propertyname=" + propName + " got Exception=" + e.getMessage());
            DEBUG.exit(METHOD_NAME);
            return null;
        }

        // Reached only when the enumeration had no instances; value is still null then, so this
        // returns null.
        if (value != null) {
            DEBUG.exit(METHOD_NAME);
            return value.toString();
        } else {
            DEBUG.exit(METHOD_NAME);
            return null;
        }
    }

    /**
     * Collects propName from every instance of the class, in enumeration order, as strings; the
     * vector is returned even on failure and may then be empty or partial.
     */
    public Vector getPropertyValues(CIMClient cc, String nameSpace, String className,
            String propName) {
        CIMValue value = null;
        Vector properties = new Vector();
        CIMInstance currentInst = null;
        String METHOD_NAME = "MxWBEMCollectorValue:getPropertyValues()";
        DEBUG.enter(METHOD_NAME);
        try {
            DEBUG.log(" getting value for " + className + "::" + propName);
            CIMObjectPath objPath = new CIMObjectPath(className, nameSpace);
            Enumeration instances = cc
                    .enumerateInstances(new CIMObjectPath(className, nameSpace), true, false,
                            false, false, null);

            int instCount = 0;
            while (instances.hasMoreElements()) {
                CIMInstance currentInstance = (CIMInstance) instances.nextElement();
                DEBUG.log(" MxWBEMCollectorValue::getPropertyValue::getting property: "
                        + propName);

                CIMProperty valProp = currentInstance.getProperty(propName);
                try {
                    // Instances lacking the property are skipped, so the vector can be shorter
                    // than the instance count and its positions need not match instance positions.
                    if (null == valProp) {
                        DEBUG.log(" ????--??? property=" + propName + " is null");
                        continue;
                    }
                    value = valProp.getValue();
                    if (value == null) {
                        // A missing value is recorded as the literal string "null", so it still
                        // occupies a slot; e.g. three instances with values 5, none and 7 give
                        // ["5", "null", "7"].
                        properties.addElement("null");
                        continue;
                    } else if (value.getValue() == null) {
                        properties.addElement("null");
                        continue;
                    } else {
                        properties.addElement(value.toString());
                        continue;
                    }
                } catch (NullPointerException nex) {
                    DEBUG.log("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname="
                            + className + " propertyname=" + propName
                            + " = got a NullPointerException");
                    DEBUG.exit(METHOD_NAME);
                    return properties;
                }
            }
        } catch (CIMException e) {
            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " propertyname=" + propName + " = got a CIMEException=" + e.getID());
            DEBUG.exit(METHOD_NAME);
            return properties;
        } catch (NullPointerException ne) {
            DEBUG.log("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " propertyname=" + propName + " = got a NullPointerException");
            DEBUG.exit(METHOD_NAME);
            return properties;

        } catch (Exception e) {
            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " propertyname=" + propName + " = got an Exception=" + e.toString());
            DEBUG.exit(METHOD_NAME);
            return properties;
        }

        DEBUG.exit(METHOD_NAME);
        return properties;
    }

    /*
     * This method uses getClass to determine if the given class is supported.
     */

    public boolean isClassExist(CIMClient cc, String nameSpace, String className) {
        String METHOD_NAME = "MxWBEMCollectorValue:isClassExist()";

        DEBUG.enter(METHOD_NAME);

        // A null cc throws in the logging call and is reported as false via the
        // NullPointerException handler.
        try {
            DEBUG.fine(" ----> isClassExist(), Get wbem class " + className
                    + " for cc.namespace=" + cc.getNameSpace().getNameSpace()
                    + " , input namespace=" + nameSpace);

            // Existence is decided only by whether getClass completes without throwing; the
            // returned class object is not examined.
            CIMObjectPath objectPath = new CIMObjectPath(className, nameSpace);
            CIMClass sysClass = cc.getClass(objectPath, false, false, false, null);
            return true;

        } catch (CIMException e) {
            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " = got a CIMEException=" + e.getID());
            DEBUG.exit(METHOD_NAME);
            return false;
        } catch (NullPointerException ne) {
            DEBUG.log("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " = got a NullPointerException");
            DEBUG.exit(METHOD_NAME);
            return false;
        } catch (Exception e) {
            DEBUG.fine("===???" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " = got an Exception=" + e.toString());
            DEBUG.exit(METHOD_NAME);
            return false;
        }
    }

    /**
     * Returns the property list of the class definition from getAllProperties, or null when
     * fetching the class fails before that assignment.
     */
    public Vector getClassProperties(CIMClient cc, String nameSpace, String className) {
        CIMValue value = null;
        Vector properties = null;
        String METHOD_NAME = "MxWBEMCollectorValue:getClassProperties()";
        DEBUG.enter(METHOD_NAME);
        try {
            CIMObjectPath objectPath = new CIMObjectPath(className, nameSpace);
            CIMClass sysClass = cc.getClass(objectPath, false, false, false, null);
            DEBUG.log(" System Class Properties: " + sysClass.numberOfProperties());
            // From here on properties is non-null, so a failure in the instance enumeration below
            // still returns this class property list.
            properties = sysClass.getAllProperties();

            Enumeration instances = cc
                    .enumerateInstances(new CIMObjectPath(className, nameSpace), true, false,
                            false, false, null);

            while (instances.hasMoreElements()) {
                int instCount = 0;
                CIMInstance currentInstance = (CIMInstance) instances.nextElement();
                for (int i = 0; i < properties.size(); i++) {
                    CIMProperty cp = (CIMProperty) properties.elementAt(i);
                    String propName = cp.getName();
                    // Properties without a name cannot be looked up on an instance and are
                    // skipped.
                    if (null == propName) {
                        DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname="
                                + className + " property Name is null");
                        continue;
                    }
                    CIMProperty valProp = currentInstance.getProperty(propName);
                    try {
                        if (null == valProp) {
                            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                                    + " property=" + propName + " value is null");
                        } else {
                            value = valProp.getValue();
                        }
                    } catch (NullPointerException nex) {
                        DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname="
                                + className + " = got a NullPointerException");
                        DEBUG.exit(METHOD_NAME);
                        continue;
                    }

                }

            }

        } catch (CIMException e) {
            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " got CIMException=" + e.getID());
            DEBUG.exit(METHOD_NAME);
        } catch (NullPointerException ne) {
            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " got NullPointerException=");
            DEBUG.exit(METHOD_NAME);
        } catch (Exception e) {
            DEBUG.finest("<<-->>" + METHOD_NAME + ": ns=" + nameSpace + " classname=" + className
                    + " got Exception=" + e.toString());
            DEBUG.exit(METHOD_NAME);
        }
        // The returned vector holds the class definition's CIMProperty objects, not values read
        // from instances.
        return properties;

    }

    /**
     * Logs each key and its value from m_wbemProps through the tracer.
     */
    public void dumpProperties() {
        Enumeration propertyNames = m_wbemProps.propertyNames();
        while (propertyNames.hasMoreElements()) {
            String key = (String) propertyNames.nextElement();
            DEBUG.log("Object name: " + key);
            String property = m_wbemProps.getProperty(key);
            DEBUG.log("Object: " + key + " Property: " + property);
        }
    }
}
