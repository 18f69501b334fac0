/*
 * Maps network ports to application keys read from the SSO properties file in the expanded CONFIG
 * path, and derives lower-case access attribute names from those keys. A single shared instance,
 * reached through getDefaultPropertyFile, holds a port-to-key table. getAppKeyByPort and getPorts
 * both call updatePortHash first, which rebuilds the table from the file whenever isCurrent()
 * reports false. A port value may name a global setting to look up instead of holding the number
 * itself.
 */
package com.hp.mx.security;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public class SsoProperty
  extends MxPropertyFile
{
  

  // Cached class object used to name the debug subsystem
  static Class ssoPropertyClass;

  /**
   * ssoPropertyClass is still null when this initializer runs, so the ternary loads the class by
   * name and stores it in that field.
   */
  private static final DebugSubsystem DEBUG = new DebugSubsystem(ssoPropertyClass==null?(ssoPropertyClass=classForName("com.hp.mx.security.SsoProperty")):ssoPropertyClass, "SSO props file");
  public final static String TRACER_NAME = "SsoProperty";

  // -- Filename structure --------------------------------------------------------

  public final static String PROPERTY_FILE = "sso.props";
  public final static String PROPERTY_PATH = "CONFIG";

  public final static String NUM_ENTRIES_KEY = "NUM_ENTRIES";
  public final static String DEFAULT_NUM_ENTRIES_KEY = "0";

  public final static String ENTRY_KEY_PREPEND = "ENTRY";

  // Will have one of these for each entry in the file:
  public final static String PORT_KEY_APPEND = "_PORT";

  // Suffixes of the attribute names made from the app keys
  public final static String TOOL_ATTRIBUTE_ACCESS_APPEND = "-access";
  public final static String TOOL_ACCESS_NAME_APPEND = "-all";

  

  // Singleton datafile
  private static SsoProperty ourSsoPropertyFile = null;
  // App keys by their port number
  private Hashtable myPortHash = null;

  // Port values containing this prefix are looked up in the global settings
  public final static String GLOBALSETTINGS_LOOKUP_ATTRIBUTE = "globalsettings.";

  /**
   * The lock makes concurrent first calls create only one instance.
   */
  public static synchronized SsoProperty getDefaultPropertyFile() {
    if (ourSsoPropertyFile == null){
      ourSsoPropertyFile = new SsoProperty();
    }
    return ourSsoPropertyFile;
  } // getDefaultPropertyFile

  private SsoProperty(){
    String METHOD_NAME = "<init>SsoProperty()";
    DEBUG.enter(METHOD_NAME);

    // Find the file
    myPortHash = new Hashtable(5);

    File path = MxPathProperty.getExpandedPath(PROPERTY_PATH);

    File file = new File(path, PROPERTY_FILE);

    // The file is attached and cached only if it exists.
    if (file.exists()){
      setFile(file);
      setUseCachedFile(true);
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Example: "Tool" becomes "tool-access". A null or empty key is logged as severe and gives null.
   */
  public static String getAccessAttributeNameByApp(String appKey) {
    String METHOD_NAME = "getAccessAttributeNameByApp(String)";
    DEBUG.enter(METHOD_NAME);
    String accessAttribute = null;
    // null attribute name: no app key
    if (((null != appKey) && (appKey.length() > 0))) {
      accessAttribute = new StringBuffer().append(appKey).append(TOOL_ATTRIBUTE_ACCESS_APPEND).toString();
    } else {
      DEBUG.severe("invalid app key requested; no access attribute.");
    }
    DEBUG.exit(METHOD_NAME);
    return accessAttribute == null ? null : accessAttribute.toLowerCase();
  }

  /**
   * Example: "Tool" becomes "tool-all". A null or empty key gives null.
   */
  public static String getAccessAllNameByApp(String appKey) {
    String METHOD_NAME = "getAccessAllNameByApp(String)";
    DEBUG.enter(METHOD_NAME);
    String accessAll = null;
    // null attribute name: no app key
    if (((null != appKey) && (appKey.length() > 0))) {
      accessAll = new StringBuffer().append(appKey).append(TOOL_ACCESS_NAME_APPEND).toString();
    } else {
      DEBUG.severe("invalid app key requested; no access all.");
    }
    DEBUG.exit(METHOD_NAME);
    return accessAll == null ? null : accessAll.toLowerCase();
  }

  private synchronized void updatePortHash() {
    String METHOD_NAME = "updatePortHash()";
    DEBUG.enter(METHOD_NAME);

    // The table is rebuilt only when isCurrent() reports false, so repeat lookups reuse it.
    if (!isCurrent()) {
      int numEntries = 0;
      try {
        // Any failure reading the count is treated as zero entries, which leaves the table empty
        // after the clear below.
        numEntries = getIntProperty(NUM_ENTRIES_KEY);
      } catch (Exception ex) {
        DEBUG.severe(new StringBuffer().append("SSO.props error reading num_entries ").append(ex.getLocalizedMessage()).toString());
        numEntries = 0;
      }

      // Clearing first drops ports whose entries were removed from the file.
      myPortHash.clear();

      DEBUG.log(new StringBuffer().append("PortHash is not current, updating entries ").append(numEntries).toString());

      // Entries are numbered from 1 through numEntries inclusive: ENTRY1, ENTRY2, and so on.
      for (int i = 1; i <= numEntries; i++) {
        int appPort = 0;
        String appKey = null;
        try {
          appKey = getProperty(new StringBuffer().append(ENTRY_KEY_PREPEND).append(i).toString());
          // A missing port key falls back to "0", and the entry is then skipped.
          String appPortStr = getProperty(new StringBuffer().append(appKey).append(PORT_KEY_APPEND).toString(), "0");
          //check if port string needs to be retrieved from global settings
          int gsLookupIdx = appPortStr.toLowerCase().indexOf(GLOBALSETTINGS_LOOKUP_ATTRIBUTE);
          // The prefix match ignores case, but the key is cut from the original string. Example:
          // "GlobalSettings.Port" gives gsKey "Port", looked up with default "0".
          if(gsLookupIdx >= 0){
            String gsKey = appPortStr.substring(gsLookupIdx + GLOBALSETTINGS_LOOKUP_ATTRIBUTE.length());
            appPortStr = GlobalSettings.getProperty(gsKey, "0");
          }
          try {
            appPort = Integer.parseInt(appPortStr);
          } catch (NumberFormatException ex) {
            appPort = 0;
            DEBUG.severe(new StringBuffer().append("Error parsing sso app port ").append(appPortStr).toString());
          }
        } catch (MxUndefinedPropertyException x) {
          if (DEBUG.check(3)) {
              StringBuffer sb = new StringBuffer("Bad SSO.props file entry ");
              sb.append(i);
              sb.append("; ");
              sb.append(x.getMessage());
              DEBUG.severe(sb.toString());
          }
          DEBUG.exception(x);
        }
        // Zero ports and empty keys are left out. Hashtable.put replaces, so when two entries
        // share a port, the later-numbered one wins.
        if ((appPort != 0) && (null != appKey) && (appKey.length() > 0)) {
          myPortHash.put(new Integer(appPort),
                         appKey);

          if (DEBUG.check(15)) {
            StringBuffer sb = new StringBuffer("PortHash entry: ");
            sb.append(appPort);
            sb.append("=");
            sb.append(appKey);
            DEBUG.fine(sb.toString());
          }
        }
      }
    }
    DEBUG.exit(METHOD_NAME);
  }

  public String getAppKeyByPort(int port) {
    String METHOD_NAME = "getAppKeyByPort(int)";
    DEBUG.enter(METHOD_NAME);

    updatePortHash();

    // Get the keys from a hash based on the integer id
    String appKey = null;
    // Returns null when no entry uses the port.
    appKey = (String)myPortHash.get(new Integer(port));
    if (DEBUG.check(15)) {
      StringBuffer sb = new StringBuffer("SSO.props app key for port ");
      sb.append(port);
      sb.append(": ");
      sb.append(appKey);
      DEBUG.fine(sb.toString());
    }

    DEBUG.exit(METHOD_NAME);
    return appKey;
  }

  public int[] getPorts() {
    String METHOD_NAME = "getPorts()";
    DEBUG.enter(METHOD_NAME);

    updatePortHash();

    int numPorts = myPortHash.size();
    Enumeration e = myPortHash.keys();
    int[] portArray = new int[numPorts];
    // Ports come out in Hashtable enumeration order, not sorted.
    for (int i=0; i<numPorts && e.hasMoreElements(); i++){
        portArray[i] = ((Integer)e.nextElement()).intValue();
    }

    DEBUG.exit(METHOD_NAME);
    return portArray;
  }
  
  // Loads a class by name, reporting a missing class as an error
  static Class classForName (String className){
      try{
          return Class.forName(className);
      } catch (ClassNotFoundException e){
          // The checked exception is turned into an error, so it can be thrown from the static
          // initializer above.
          throw new NoClassDefFoundError(e.getMessage());
      }
  } // classForName

}
