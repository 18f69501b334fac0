package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.nodemanager.MxIPAddress;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * MxWMIProxy represents a WMI proxy with its name, IP address, port and modify value.
 *
 * @invariants ((((0 <= wmiProxyIP.length()))))
 */
public class MxWMIProxy extends MxObject
{
    // Constants/////////////////////////////////////////////////////////////////

  static final long serialVersionUID = 5020570751449667078L;

  /**
   * Besides naming the tracer, this value is also returned by getClassIndexId.
   */
  private static final String TRACER_NAME = "MxWMIProxy";
  /**
   * The class object is cached in mxWMIProxyClass on first use, in the same way as in MpoName.
   */
  private static final MxTracer DEBUG = new MxTracer((MxWMIProxy.mxWMIProxyClass == null)
                                      ?(mxWMIProxyClass =
                                         classForName("com.hp.mx.core.wmiproxymanager.MxWMIProxy"))
                                      :MxWMIProxy.mxWMIProxyClass );

  private static final String CATEGORY_NAME = "WMIProxy";

  /**
   * The order and spelling of these names are what the persistence layer receives from
   * getPersistentAttrs. Renaming an entry changes what gets persisted.
   */
  private static final String[] PERSISTENT_ATTRIBUTES =
  {
    "Name", "WmiProxyIP", "Port",
    "Modify_"
  };

  /** This private attribute is the name of the WMI proxy.
   */
  private String wmiProxyName = "";

  /** This private attribute is the IP address of the WMI proxy.
   */
  private String wmiProxyIP = "";

  /**
   * This private attribute is the port number of the WMI proxy.
   */
  private int port = 0;

  /**
   * This private attribute is the modify value of the WMI proxy.
   */
  private int modify = 0;

  /**
   * This attribute represents the maximum WMI proxy ID.
   */
  public static final int MAXIMUM_WMIPROXY_ID = 32;

  /**
   * These default ports are only declared here; nothing in this class applies them.
   */
  public static final int WBEM_DEFAULT_PORT = 5988;

  public static final int WBEM_DEFAULT_SSLPORT = 5989;

  /**
   * This constructor creates a WMI proxy with empty properties.
   */
  public MxWMIProxy()
  {
    super();
  }

    /**
   * This constructor takes values for the property of the MxWMIProxy
   * object and uses them to create an object.  An exception is thrown
   * if any of the values cannot be used to create an object.
   *
   *
   * @post WMIProxy object created.
   *
   * @exception MxInvalidWMIProxyNameException Invalid name for the WMIProxy.
   * @exception MxInvalidIPAddressException Invalid IP address for WMIProxy.
   */
  public MxWMIProxy(String proxyName, String ip, int proxyPort, int mod )
         throws MxInvalidIPAddressException,
                  MxInvalidWMIProxyNameException
  {
    // This label does not match the constructor's real signature, so trace output will show this
    // text as written.
    final String METHOD_NAME = "MxWMIProxy( MxWMIProxyName, String, boolean )";
    DEBUG.enter(METHOD_NAME);

    // The name is set first, so an invalid name throws before the IP address is parsed.
    setName(proxyName);
    // Constructing MxIPAddress and calling getRawBytes throws MxInvalidIPAddressException for a
    // bad address. setWmiProxyIP repeats the same check.
    MxIPAddress mxIpAddress = new MxIPAddress( ip );

    // check for valid string IPAddress
    mxIpAddress.getRawBytes();
    setWmiProxyIP( ip );
    setPort( proxyPort);
    setModify_( mod );

    DEBUG.exit(METHOD_NAME);
    return;
  }


  /**
   * Set the WMI proxy name.
   *
   *
   *
   * @post The object name has been set to newName.
   */
  public void setName(MxWMIProxyName newName)
  {
    final String METHOD_NAME = "setName(MxWMIProxyName)";
    DEBUG.enter(METHOD_NAME);
    // The name is stored as the object name in MxObject. There is no separate field for it.
    super.setObjectName(newName);
    DEBUG.log("Setting user name: " + newName);
    DEBUG.exit(METHOD_NAME);

    return;
  }

  /**
   * Set the WMI proxy name.
   *
   *
   * @param newName String; name to be set.
   *
   * @post MxWMIProxyName object has been created, and the object name has been set to newName.
   *
   * @exception MxInvalidWMIProxyNameException Invalid name.
   */
  public void setName(String newName)
         throws MxInvalidWMIProxyNameException
  {
    final String METHOD_NAME = "setName(String)";
    DEBUG.enter(METHOD_NAME);

    // The string is wrapped in MxWMIProxyName, which validates it; the stored name stays unchanged
    // if that throws.
    MxWMIProxyName proxyName = new MxWMIProxyName(newName); // can throw MxInvalidWMIProxyNameException

    setName(proxyName);

    DEBUG.exit(METHOD_NAME);

    return;
  }

  /**
   * Set the WMIProxy  IP Address.
   *
   *
   * @param ip String; IP to be set.
   *
   * @post The WMIProxy IP has been set to ip.
   *
   * @exception MxInvalidIPAddressException Invalid Address.
   */
  public void setWmiProxyIP( String ip )
    throws MxInvalidIPAddressException
  {

      // The address is parsed before assignment, so wmiProxyIP keeps its previous value when
      // parsing fails.
      MxIPAddress mxIpAddress = new MxIPAddress(ip); // can throw MxInvalidIPAddressException
      mxIpAddress.getRawBytes();

      wmiProxyIP = ip;
  }

  /**
   * This method is used to set the modify property of the WMI Proxy.
   *
   * @post The modify value for the WMI Proxy is set to "modifyValue".
   */

  public void setModify_(int modifyValue)
  {
      modify = modifyValue;
  }

  /**
   * This method is used to set the port property of the WMI Proxy.
   *
   * @post  The port for the WMI Proxy is set to "portNumber".
   */

  public void setPort(int portNumber)
  {
      // No range check is done here, so any int is accepted as a port.
      port = portNumber;
  }

  /**
   * This method returns the object's WMI proxy IP address.
   *
   * @return String
   */
  public String getWmiProxyIP()
  {
    return wmiProxyIP;
  }

  /**
   * This method returns the object's Wmi Proxy Name .
   *
   * @return String
   */
  public String getNameString()
  {
    // Throws NullPointerException if no name has been set, such as on an instance made with the
    // no-argument constructor.
    return super.getObjectName().toString();
  }

  /**
   * This method returns the port for the WMI Proxy.
   *
   * @return int
   */
  public int getPort()
  {
    return port;
  }

  public int getModify_()
  {
    return modify;
  }

  /**
   * This method will return the name of this WMI Proxy  as a MxWMIProxyName.
   *
   * @return MxWMIProxyName object representation of this WMI Proxy name.
   */
  public MxWMIProxyName getName()
  {
    // This cast assumes the name was set through setName, which always stores an MxWMIProxyName.
    return (MxWMIProxyName) super.getObjectName();
  }


  /**
   * @param obj Object; WMI proxy object whose data is to be compared to.
   *
   * @pre obj parameter not NULL.
   *
   * @return boolean; true if obj is this object or has the same name and GUID.
   */
  public boolean isEquivalent(MxObject obj)
  {
    final String METHOD_NAME = "isEquivalent(MxObject)";
    DEBUG.enter(METHOD_NAME);

    boolean results = false;

    if(this == obj) {
      results = true;
    }
    else {
      // If obj is not an MxWMIProxy, this cast throws ClassCastException instead of returning
      // false.
      MxWMIProxy wmiProxy = (MxWMIProxy)obj;
      MxWMIProxyName wmiProxyName = wmiProxy.getName();
      if((super.getObjectName().equals(wmiProxyName))
          &&
         (getGUID().equals(obj.getGUID())))
      {
        results = true;
      }
    }

    DEBUG.exit(METHOD_NAME);
    return results;
  }

  /**
   * This method provides a character representation of this WMI proxy.
   *
   * @return String
   */
  public String toString()
  {
    final StringBuffer sb = new StringBuffer();

    sb.append(super.getObjectName().toString());
    sb.append(":");
    sb.append(wmiProxyIP);
    sb.append(":");
    // Port and modify value are left out; the output uses the form
    // name:ip:modifiedBy:modifiedTime.
    sb.append(getModifiedBy());
    sb.append(":");
    sb.append(getModifiedTime());

    return sb.toString();
  }


  /**
   * This method gets the classID of the Wmi Proxy.
   *
   * @return int
   */
  public int getClassID()
  {
      // Every instance of this class returns the same fixed class ID.
      return WMIPROXY_CLASS_ID;
  }

  /**
   * This method returns the class index id of the object.
   *
   * @return String
   */
  public String getClassIndexId()
  {
    return TRACER_NAME;
  }

  /**
   * This method returns the names of the persistent attributes.
   *
   * @return String[]
   */
  public String[] getPersistentAttrs()
  {
    // This returns the shared static array itself, so a caller that changes it changes it for
    // every instance.
    return PERSISTENT_ATTRIBUTES;
  }

  /**
   * This method returns the category name of the object.
   *
   * @return String
   */
  public String getCategoryName()
  {
    return CATEGORY_NAME;
  }

    /**
     * Holds the cached class object for the DEBUG initializer.
     */
    static Class mxWMIProxyClass;

  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
