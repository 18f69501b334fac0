package com.hp.mx.core.tools.identification;

import com.hp.mx.core.utilities.wbem.MxWBEMConstants_t;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.Vector;

/**
 * <p>
 * Identifies a specific port (port and protocol)
 * and lists the interOp name spaces enumerated
 * </p>
 * .
 */
public class MxWBEMPort implements MxWBEMConstants_t
{
    /**
     * The class object is resolved lazily through classForName and cached in mxWBEMPortClass, so
     * the lookup runs only the first time this initializer sees the field null.
     */
    private static final DebugSubsystem DEBUG = new DebugSubsystem(
		(MxWBEMPort.mxWBEMPortClass == null 
		? (MxWBEMPort.mxWBEMPortClass = MxWBEMPort.classForName("com.hp.mx.core.tools.identification.MxWBEMPort"))
		: MxWBEMPort.mxWBEMPortClass));

    /**
     * Holds a TCP port number; setPort(String) throws NumberFormatException on non-numeric text
     * and leaves the old value in place.
     */
    private int m_port;
    private String m_protocol = null;
    private Vector m_interopNameSpaceSet = null;

    /**
     * Construct a default port structure
     * to be overwritten by a client
     * */
    public MxWBEMPort()
    {
	// default guess at the port to connect to
	m_port = 5989;

	m_protocol = "https";
	// The set starts empty here so addInteropNameSpace and dump never see a null Vector on a
	// default-built port.
	m_interopNameSpaceSet = new Vector();
    }

    /**
     * Set up a port identification
     * 
     * @param port
     * @param protocolStr
     */
    public MxWBEMPort(int port, String protocolStr)
    {
	final String METHOD_NAME = "MxWBEMPort(portStr, protocolStr)";
	DEBUG.enter(METHOD_NAME);

	m_port = port;
	m_protocol = protocolStr;
	// Field initializers have already run, so this check is always true and a fresh empty Vector
	// is always created.
	if (null == m_interopNameSpaceSet)
	{
	    m_interopNameSpaceSet = new Vector();
	}

	DEBUG.log(" port=" + Integer.toString(m_port) + " protocol=" + m_protocol);

	DEBUG.exit(METHOD_NAME);
    }

    /**
     * @return port
     */
    public int getPort()
    {
	return m_port;
    }

    /**
     * Sets the port value.
     * 
     * @param portStr
     *            The port to set from a string
     */
    public void setPort(String portStr)
    {
	// set port value
	m_port = Integer.parseInt(portStr);
    }

    /**
     * Sets the port value.
     * 
     * @param port
     *            The port to set from an int
     */
    public void setPort(int port)
    {
	// set port value
	m_port = port;
    }

    /**
     * @return Returns the protocol.
     */
    public String getProtocol()
    {
	return m_protocol;
    }

    /**
     * @param protocolStr
     *            The protocol to set.
     */
    public void setProtocol(String protocolStr)
    {
	m_protocol = protocolStr;
    }

    /**
     * Gets the interopNameSpaces value.
     * 
     * @return Returns a Vector with the interopNameSpace set
     */
    public Vector getInteropNameSpaces()
    {
	// Returns the live Vector, not a copy, so callers that add or remove entries change this
	// port's set.
	return m_interopNameSpaceSet;
    }

    /**
     * Adds the interOpNamesSpace to the set
     * 
     * @param interopnamespace
     */
    public void addInteropNameSpace(String interopnamespace)
    {
	// Duplicates are kept; adding the same name space twice lists it twice.
	m_interopNameSpaceSet.add(interopnamespace);
    }

    /**
     * Dumps port information
     */
    public void dump()
    {
	// dump my port port
	DEBUG.finer("   " + "port=" + m_port + " " + "protocol=" + m_protocol);

	// dump my interopnamespace set
	Iterator j = m_interopNameSpaceSet.iterator();
	// Each entry is cast to String, so a non-String put into the Vector through the getter fails
	// here with ClassCastException.
	while (j.hasNext())
	{
	    String interopNS = (String) j.next();
	    DEBUG.finer("      " + "interopnamespace=" + interopNS);
	}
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
         // A missing class is rethrown as an Error, so static initialization of this class fails
         // rather than continuing with a null class.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static Class mxWBEMPortClass;
}
// end MxWBEMPort
