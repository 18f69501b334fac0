package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * 
 * This COuld be called when we find wbemCapability list that
 * contains properties but not classes to ask for properties at
 * 
 * alway remember: MxWBEMQuery is-a MxCollectorQuery &&
 * MxCollectorQuery contains data object
 */
public class MxWBEMQuery extends MxCollectorQuery
{
    private final static String TRACER_NAME = "MxWBEMQuery";

    /**
     * Uses the same lazy resolve-and-cache pattern as the port class, keyed on mxWBEMQueryClass.
     */
    private static final MxTracer DEBUG = new MxTracer(
	    (MxWBEMQuery.mxWBEMQueryClass == null ? MxWBEMQuery.mxWBEMQueryClass = MxWBEMQuery.classForName("com.hp.mx.core.tools.identification.MxWBEMQuery")
		    : MxWBEMQuery.mxWBEMQueryClass));

    private String m_namespace = null;

    private String m_classname = null;

    private String m_propertyname = null;

    /**
     * A value of -1 means no property index was given; the three-argument constructor leaves it at
     * -1.
     */
    private int m_propertyatindex = -1;

    /**
     * Holds the end index; 0 is treated as false, meaning no end index was set.
     */
    private int m_end = 0;

    /**
     * Construct an WBEM Query with out any property values
     * 
     */
    public MxWBEMQuery()
    {
	final String METHOD_NAME = "MxWBEMQuery()";
	DEBUG.enter(METHOD_NAME);

	m_namespace = null;
	m_classname = null;
	m_propertyname = null;
	m_propertyatindex = -1;
	m_end = 0; // 0 -- false

	DEBUG.exit(METHOD_NAME);
    }

    /**
     * This is one of possible two, does not include a property at index
     * 
     * @param ns
     * @param cn
     * @param pn
     */
    public MxWBEMQuery(String ns, String cn, String pn)
    {
	// This form sets no property index, so getPropertyAtIndex returns -1 afterwards.
	final String METHOD_NAME = "MxWBEMQuery(ns,cn,pn)";
	DEBUG.enter(METHOD_NAME);

	m_namespace = ns;
	m_classname = cn;
	m_propertyname = pn;
	m_end = 0; // 0 -- false

	DEBUG.log(" namespace=" + m_namespace + " classname=" + m_classname + " property=" + m_propertyname);

	DEBUG.exit(METHOD_NAME);

    }

    /**
     * This is one of possibly two.includes a property at index
     * 
     * @param ns
     * @param cn
     * @param pn
     * @param pi
     */
    public MxWBEMQuery(String ns, String cn, String pn, int pi)
    {
	final String METHOD_NAME = "MxWBEMQuery(ns,cn,pn,pi)";
	DEBUG.enter(METHOD_NAME);

	m_namespace = ns;
	m_classname = cn;
	m_propertyname = pn;
	m_propertyatindex = pi;
	m_end = 0; // 0 -- false

	DEBUG.log(" namespace=" + m_namespace + " classname=" + m_classname + " property=" + m_propertyname + " atindex=" + m_propertyatindex);

	DEBUG.exit(METHOD_NAME);

    }

    /**
     * Reset an wbemquery to a new namespace, classname, property, and property
     * at index used for effeciency for collections
     * 
     * @param ns
     * @param cn
     * @param pn
     * @param pi
     */
    public void setWBEMQuery(String ns, String cn, String pn, int pi)
    {
	// Resetting in place lets one query object be reused across a collection without building a
	// new one each time; m_end is cleared back to 0.
	final String METHOD_NAME = ":setWBEMQuery(ns,cn,pn,pi)";
	DEBUG.enter(METHOD_NAME);

	m_namespace = ns;
	m_classname = cn;
	m_propertyname = pn;
	m_propertyatindex = pi;
	m_end = 0; // 0 -- false

	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Reset an wbemquery to a new namespace, classname, property, and property
     * at index, end at index specification used for effeciency for collections
     * 
     * @param ns
     * @param cn
     * @param pn
     * @param pi
     * @param n
     */
    public void setWBEMQuery(String ns, String cn, String pn, int pi, int n)
    {
	// Same as the four-argument reset, except that the end index is taken from n instead of being
	// cleared to 0.
	final String METHOD_NAME = ":setWBEMQuery(ns,cn,pn,pi,n)";
	DEBUG.enter(METHOD_NAME);

	m_namespace = ns;
	m_classname = cn;
	m_propertyname = pn;
	m_propertyatindex = pi;
	m_end = n;

	DEBUG.exit(METHOD_NAME);
    }

    /**
     * @return the namespace
     */
    public String getNameSpace()
    {
	return m_namespace;
    }

    /**
     * sets the nameSpace property
     * 
     * @param ns
     *            namespace to set
     */
    public void setNameSpace(String ns)
    {
	m_namespace = ns;
    }

    /**
     * @return the classname
     */
    public String getClassName()
    {
	return m_classname;
    }

    /**
     * sets the classname property
     * 
     * @param cn
     *            classname to set
     */
    public void setClassName(String cn)
    {
	m_classname = cn;
    }

    /**
     * @return the property name
     */
    public String getPropertyName()
    {
	return m_propertyname;
    }

    /**
     * sets the property name property
     * 
     * @param pn
     *            property to set
     */
    public void setPropertyName(String pn)
    {
	m_propertyname = pn;
    }

    /**
     * @return the property at index
     */
    public int getPropertyAtIndex()
    {
	return m_propertyatindex;
    }

    /**
     * sets the propert at index property
     * 
     * @param pi
     *            property at index
     */
    public void setPropertyAtIndex(int pi)
    {
	m_propertyatindex = pi;
    }

    /**
     * @return the end index
     */
    public int getM_end()
    {
	return m_end;
    }

    /**
     * set the end index property
     * 
     * @param n
     *            end at index
     */
    public void setM_end(int n)
    {
	m_end = n;
    }

    /**
     * dump this object
     */
    public void dump()
    {
	// The collector query part is dumped first and the WBEM fields follow it; the property index
	// and end index are not logged.
	super.dump();
	// dump the wbemquery information
	DEBUG.finer("   " + "namespace=" + m_namespace + " " + " classname=" + m_classname + " " + "property name=" + m_propertyname);
    }

    /**
     * put the string contents into a string buffer and return the buffer
     * contents
     * 
     * @return a string of the contents of this object
     */
    public String toString()
    {
	// Only the name space, class and property appear in the text; the indexes are left out, so two
	// queries that differ only by index print the same.
	StringBuffer strBuf = new StringBuffer();
	strBuf.append("namespace=");
	strBuf.append(m_namespace);

	strBuf.append(" classname=");
	strBuf.append(m_classname);

	strBuf.append(" property=");
	strBuf.append(m_propertyname);

	return strBuf.toString();
    }
    
    /**
     * Resolves a class by its name.
     */
    static Class classForName(String className)
    {
       try
       {
          return Class.forName(className);
       }
       catch (ClassNotFoundException e)
       {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }

    static Class mxWBEMQueryClass;

} // END MxWBEMQuery
