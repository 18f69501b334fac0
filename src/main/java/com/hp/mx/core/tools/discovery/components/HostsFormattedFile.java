package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.simenum.MxDisplayableEnum;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses a hosts formatted file, with optional #$IMXE directives, into device entries
 */
public class HostsFormattedFile {

  private static DebugSubsystem discoveryDebug = new DebugSubsystem(class$("com.hp.mx.core.tools.discovery.components.HostsFormattedFile"));

  //used to iterate through each record
  private int nIterationIndex = 0;

  // used for reading file
  private FileInputStream fIn = null;
  private FileWriter fOut = null;

  //String for error printing
  private String errorRangeString = "";
  private boolean bError = false;

  //defaults for keywords
  private int     nDeviceTypeDefault = 0;
  private boolean bDmiEnabledDefault = false;
  private boolean bSnmpEnabledDefault = false;
  private boolean bHttpEnabledDefault = false;
  private int     nSnmpTimeoutDefault = 0;
  private int     nSnmpRetriesDefault = 0;
  private String  monitorCommunityDefault = SnmpRequest.getDefaultSystemMonitorCommunity();
  private String  controlCommunityDefault = SnmpRequest.getDefaultSystemControlCommunity();

  /* values of the current formatted hosts file entry. */
  private String  ipaddress = "";
  private String  hostname = "";
  private String  hostnameAlias = "";
  private int     nDeviceType = 0;
  private boolean bDmiEnabled = false;
  private boolean bSnmpEnabled = false;
  private boolean bHttpEnabled = false;
  private int     nSnmpTimeout = 0;
  private int     nSnmpRetries = 0;
  private String  monitorCommunity = monitorCommunityDefault;
  private String  controlCommunity = controlCommunityDefault;

  /* vector to contain all devices. */
  private Vector  devices = null;

  /* vectors that hold productype names and ids */
  private Vector ProductTypeNameList = null;
  private Vector ProductTypeIDList = null;

  /* variables used to process tokens in a line */
  private Vector   tokenName = null;
  private Vector   tokenValue = null;
  private int      nElement = 0;
  private String   inputLine = "";

  // resources
  private Locale myLocale;
  private MxResourceBean myResourceBean;

  /* key words */
  private final int CONST_KEY_TYPE = 0;
  private final int CONST_KEY_DMI = 1;
  private final int CONST_KEY_SNMP = 2;
  private final int CONST_KEY_HTTP = 3;
  private final int CONST_KEY_SNMP_TIMEOUT = 4;
  private final int CONST_KEY_SNMP_RETRIES = 5;
  private final int CONST_KEY_MONITOR = 6;
  private final int CONST_KEY_CONTROL = 7;
  private String   keyWords[] = {
    "TYPE",
    "DMI",
    "SNMP",
    "HTTP",
    "SNMP_TIM",
    "SNMP_RET",
    "SNMP_MON",
    "SNMP_CON",
    ""
    };

  /* command words */
  private final int COMMAND_PARAMETER = 0;
  private final int COMMAND_PARAMETER_DEFAULT = 1;
  private final String   commandWords[] = {
    "#$IMXE:",
    "#$IMXE_DEFAULT:",
    ""
    };

  /**
   * Default constructor, using the default locale
   */
  public HostsFormattedFile() {
    this(Locale.getDefault());
  }

  /**
   * Standard constructor, taking locale
   */
  public HostsFormattedFile(Locale locale) {
    if(locale != null) {
      myLocale = locale;
    } else {
      myLocale = Locale.getDefault();
    }
    ProductTypeNameList = new Vector();
    ProductTypeIDList = new Vector();

    bError = false;

    // Use NodeTypeMapper to get a list of node types
    NodeTypeMapper aNodeMapper = NodeTypeMapper.getDefaultMapper();

    // Types are listed in English so that TYPE values in the file match the same names whatever
    // the locale. The locale passed in is used only for error messages.
    List allTypes = aNodeMapper.getLocalizedList(Locale.ENGLISH);

    // now that the candidate list is ready, loop through and find the ids
    for (Iterator iter = allTypes.iterator(); iter.hasNext();) {
      MxDisplayableEnum curItem = (MxDisplayableEnum)iter.next();

      ProductTypeNameList.addElement(curItem.getDisplayStrValue());
      ProductTypeIDList.addElement(curItem.toString());
    }

    // set the default type via this search
    nDeviceTypeDefault = findProductType("unmanaged");
    nDeviceType = findProductType("unmanaged");
  }

  /**
   * called by the garbage collector on an object when garbage collection
   * determines that there are no more references to the object
   *
   * @exception Throwable - the <code>Exception</code> raised by this method
   */
  public void finalize() throws Throwable {
    super.finalize();
    cleanup();
    ProductTypeNameList.removeAllElements();
    ProductTypeNameList = null;
  }

  /**
   * checks to see if error occurred during initialization or processing
   *
   * @return true if an error occurred
   */
  public boolean isError() {
    return bError;
  }

  /**
   * accessor for error string
   *
   * @return the error string
   */
  public String getErrorString() {
    return errorRangeString;
  }

  public void dump() {
    if (discoveryDebug.check(10)) {
      discoveryDebug.log(10, "======================================== HostsFormattedFile dump ===============================");
      boolean bSuccess = getFirst();
      while (bSuccess) {
        discoveryDebug.log(10, getIpAddress() + "\t\t" + getHostName());
        bSuccess = getNext();
      }
      discoveryDebug.log(10, "======================================== HostsFormattedFile dump ===============================");
    }
  }//end dump

  /**
   * returns first device entry
   */
  public boolean getFirst() {
    nIterationIndex = 0;
    return getNext();
  }//end getFirst

  /**
   * returns next device entry
   */
  public boolean getNext() {
    boolean bSuccess = false;

    // Iteration copies each entry into the current-value fields that the getters read, so calling
    // a setter after getNext changes only those fields and not the stored entry.
    if ((null != devices) && (nIterationIndex < devices.size())){
      HostsFormattedFileEntry p = (HostsFormattedFileEntry)devices.elementAt(nIterationIndex);

      if (null != p) {
        nDeviceType = p.getDeviceType();
	ipaddress = p.getIpAddress();
	hostname = p.getHostName();
        hostnameAlias = p.getHostNameAlias();
	bDmiEnabled = p.getDmiEnabled();
	bSnmpEnabled = p.getSnmpEnabled();
	bHttpEnabled = p.getHttpEnabled();
	nSnmpTimeout = p.getSnmpTimeout();
	nSnmpRetries = p.getSnmpRetries();
	monitorCommunity = p.getSnmpMonitor();
	controlCommunity = p.getSnmpControl();

	nIterationIndex++;
	bSuccess = true;
      }
    }
    return bSuccess;
  }//end getNext

   /**
   * accessor for nDeviceType
   *
   * @return the nDeviceType attribute
   */
  public int getDeviceType() {
    return nDeviceType;
  }//end getDeviceType

   /**
   * accessor for nDeviceType
   *
   * @return the nDeviceType attribute as a string
   */
  public String getDeviceTypeID() {
    // This indexes the ID list by device type, which works because both lists are filled in the
    // same order in the constructor. A type of -1 from a failed lookup would throw here.
    return (String)ProductTypeIDList.elementAt(getDeviceType());
  }//end getDeviceTypeID

  /**
   * get ip address
   *
   * @return ipaddress as a String
   */
  public String getIpAddress() {
    return ipaddress;
  }//end getIpAddress

  /**
   * get host name
   *
   * @return hostname as a String
   */
  public String getHostName() {
    return hostname;
  }//end getHostName

  /**
   * get host name alias
   *
   * @return hostnameAlias as a String
   */
  public String getHostNameAlias() {
    return hostnameAlias;
  }//end getHostNameAlias

  /**
   * get bDmiEnabled
   *
   * @return bDmiEnabled as a boolean
   */
  public boolean getDmiEnabled() {
    return bDmiEnabled;
  }//end getDmiEnabled

  /**
   * get bSnmpEnabled
   *
   * @return bSnmpEnabled as a boolean
   */
  public boolean getSnmpEnabled() {
    return bSnmpEnabled;
  }//end getSnmpEnabled

  /**
   * get bHttpEnabled
   *
   * @return bHttpEnabled as a boolean
   */
  public boolean getHttpEnabled() {
    return bHttpEnabled;
  }//end getHttpEnabled

  /**
   * get nSnmpTimeout
   *
   * @return nSnmpTimeout as a int
   */

  public int getSnmpTimeout() {
    return nSnmpTimeout;
  }//end getSnmpTimeout

  /**
   * get nSnmpRetries
   *
   * @return nSnmpRetries as a int
   */
  public int getSnmpRetries() {
    return nSnmpRetries;
  }//end getSnmpRetries

  /**
   * get SnmpControl
   *
   * @return controlCommunity as a String
   */
  public String getSnmpControl() {
    return controlCommunity;
  }//end getSnmpControl

  /**
   * get getSnmpMonitor
   *
   * @return monitorCommunity as a String
   */
  public String getSnmpMonitor() {
    return monitorCommunity;
  }//end getSnmpMonitor

  //////
  /**
   * set nDeviceType
   *
   * @param value nDeviceType as a int
   */

  public void setDeviceType(int value) {
     nDeviceType = value;
  }//end setDeviceType

  /**
   * set ipaddress
   *
   * @param value ipaddress as a String
   */
  public void setIpAddress(String value) {
     ipaddress = value;
  }//end setIpAddress

  /**
   * set hostname
   *
   * @param value hostname as a String
   */
  public void setHostName(String value) {
     hostname = value;
  }//end setHostName

  /**
   * set bDmiEnabled
   *
   * @param value bDmiEnabled as a boolean
   */
  public void setDmiEnabled(boolean value) {
     bDmiEnabled = value;
  }//end setDmiEnabled

  /**
   * set bSnmpEnabled
   *
   * @param value bSnmpEnabled as a boolean
   */
  public void setSnmpEnabled(boolean value) {
     bSnmpEnabled = value;
  }//end setSnmpEnabled

  /**
   * set bHttpEnabled
   *
   * @param value bHttpEnabled as a boolean
   */
  public void setHttpEnabled(boolean value) {
     bHttpEnabled = value;
  }//end setHttpEnabled

  /**
   * set nSnmpTimeout
   *
   * @param value nSnmpTimeout as a int
   */
  public void setSnmpTimeout(int value) {
     nSnmpTimeout = value;
  }//end setSnmpTimeout

  /**
   * set nSnmpRetries
   *
   * @param value nSnmpRetries as a int
   */
  public void setSnmpRetries(int value) {
     nSnmpRetries = value;
  }//end setSnmpRetries

  /**
   * set controlCommunity
   *
   * @param value controlCommunity as a String
   */
  public void setSnmpControl(String value) {
     controlCommunity = value;
  }//end setSnmpControl

  /**
   * set monitorCommunity
   *
   * @param value monitorCommunity as a String
   */
  public void setSnmpMonitor(String value) {
     monitorCommunity = value;
  }//end setSnmpMonitor

  /**
   * replaces the device list with a single entry built from the current values.
   *
   * @return always false.
   */
  public boolean add() {
    boolean bSuccess = false;

    cleanup();
    devices = new Vector(100, 20);
    addDevice();
    return bSuccess;
  }//end add

  /**
   * reads and parses a <code>HostsFormattedFile</code> file.
   *
   * @param fileName the name of the hosts formatted file.
   * @return true if successful otherwise false.
   */
  public boolean importFile(String fileName) {
    boolean validFile = true;
    boolean validLine = false;

    // Each import discards earlier devices and tokens. The defaults set by "#$IMXE_DEFAULT:" lines
    // are not reset, so they carry over into later imports on the same object.
    cleanup();
    devices = new Vector();
    bError = false;

    try {
      //open the file
      BufferedReader buffReader = new BufferedReader(
                                  new FileReader(fileName));

      //read the file line by line
      while (validFile && (inputLine = buffReader.readLine()) != null) {
        if (inputLine.length() > 0) {
          validLine = isValidLineInHostsFile(inputLine);	// parse the line

          if (validLine && tokenName.size() > 0) {
	    // The first token picks the record kind. "#$IMXE:" sets values for the next device only,
	    // "#$IMXE_DEFAULT:" changes the defaults and the current values, and anything else is
	    // parsed as a device. Other '#' lines fall through to parseDevice, which skips them.
	    switch (findCommandType((String)tokenName.elementAt(0))) {
              case COMMAND_PARAMETER:
                parseCommandKeyword();
                break;
              case COMMAND_PARAMETER_DEFAULT:
                parseCommandKeywordDefault();
                break;
              default:
                // not a control record
                parseDevice();	// process hostsfile entry
                // Only a device line stops the import on error. Errors from directive lines set
                // bError, but the next device line's parsing clears it, so they only fail the
                // import when they come last.
                if (isError()) {	// check for error
                  validLine = false;
                  validFile = false;
                } else {
                  // After each device, the per-record values set by "#$IMXE:" go back to the
                  // defaults, so those settings apply to only one device.
                  copyDefaults();
                }
                break;
	    }
	  }
        }
      }//end while
      buffReader.close();
    } catch (FileNotFoundException ex) {
      setErrorString("hostFileNotExist");
      validFile = false;
    } catch (IOException ex) {
      setErrorString("errorReadingFile");
      validFile = false;
    }

    // Errors left by the last parsed line decide the result, which covers a file that ends with a
    // bad directive.
    if (validLine) {	// of status from last line parsed
      validFile = !isError();	// need to check for error from the last record
    }
    close();
    return validFile;
  } //end importFile

  /**
   * parse a record into device
   *
   */
  private boolean parseDevice() {
    boolean bAdded = false;
    String arg1 = "";
    String arg2 = "";
    String arg3 = "";

    // The line was tokenized by the caller including any trailing comment. Here it is tokenized
    // again using only the part before '#', so words in the comment are not read as host fields. A
    // line starting with '#' is tokenized as empty, so it adds no device and raises no error.
    int nTemp = inputLine.indexOf('#');	// skip comments
    if (nTemp >= 0) {
      if (nTemp == 0) {	// check to see if no ip address
        isValidLineInHostsFile("");  
      } else {
        isValidLineInHostsFile(inputLine.substring(0, nTemp));	// only process non-comment portion
      }
    }

    // This clears any error raised while tokenizing the comment-free part, so only errors found
    // below decide whether the record is rejected.
    bError = false;

    ipaddress = "";
    hostname = "";
    hostnameAlias = "";

    if (tokenName.size() >= 1) { arg1 = (String)tokenName.elementAt(0); }
    if (tokenName.size() >= 2) { arg2 = (String)tokenName.elementAt(1); }
    if (tokenName.size() >= 3) { arg3 = (String)tokenName.elementAt(2); }

    if (arg1.length() > 0) {	// ip address
      if (arg2.length() > 0) {	// host name
		try {
          ipaddress = arg1;
          hostname = arg2;
          // This is called only for its NumberFormatException. If the address is rejected, no
          // device is added and the error text names the address.
          ParseIpRanges.convert(ipaddress);	// this routine will throw the numberformat exception if necessary

	  if (arg3.length() > 0) { // check for alias
            hostnameAlias = arg3;
          } else {
            //check for number format in the host name
            hostnameAlias = hostname;
            if (0 == convertIP2No(hostname)) {
              nTemp = hostname.indexOf('.');
              if (-1 != nTemp) {
                hostnameAlias = hostname.substring(0,nTemp);
              }
            }
          }
          addDevice();
	  bAdded = true;
		} catch (NumberFormatException e) {
          setErrorString("invalidIPAddress", ipaddress);
		}
	  }
      // This is reached with one field, or when the address was rejected. In the rejected case the
      // invalidIPAddress message already set wins, because only the first error is kept.
      if (! bAdded) {
        // should have atleast 2 parameters
        setErrorString("missingParam");
      }
    }
    return isError();
  }//end parseDevice

  /**
   *utility routine to covert ip addresses in numeric format
   */
  private long convertIP2No(String s) {

    final int MASK = 0x0FF, SHIFT1 = 8, SHIFT2 = 16, SHIFT3 = 24;

    byte[] byteBuffer = new byte[4];
    Integer tempInteger;
    boolean invalidFormat = false;

    StringTokenizer st = new StringTokenizer(s, ".");

    if (st.countTokens() == 4)
    {
      try
      {
        // Each octet is cut to its low 8 bits by byteValue, so 256 reads as 0 and out-of-range
        // octets are not rejected. Any non-numeric octet or a token count other than 4 returns 0.
        for (int x = 0; x < 4; ++x)
        {
          try
          {
            tempInteger = Integer.valueOf(st.nextToken());
            byteBuffer[x] = tempInteger.byteValue();
          }
          catch(NumberFormatException fe)
          {
            invalidFormat = true;
            break;
          }
        }
      }
      catch(NoSuchElementException e)
      {
        invalidFormat = true;
      }
    }
    else
    {
      invalidFormat = true;
    }

    if (invalidFormat) return 0;

    long z = (long) (byteBuffer[0] & MASK) << SHIFT3
            | (byteBuffer[1] & MASK) << SHIFT2
            | (byteBuffer[2] & MASK) << SHIFT1
            | (byteBuffer[3] & MASK) << 0;
    return z;
  }

  /**
   * add this device entry to vector
   *
   */
  private void addDevice() {
	HostsFormattedFileEntry p = new HostsFormattedFileEntry();

	p.setDeviceType(nDeviceType);
	p.setIpAddress(ipaddress);
	p.setHostname(hostname);
	p.setHostnameAlias(hostnameAlias);
	p.setDmiEnabled(bDmiEnabled);
	p.setSnmpEnabled(bSnmpEnabled);
	p.setHttpEnabled(bHttpEnabled);
	p.setSnmpTimeout(nSnmpTimeout);
	p.setSnmpRetries(nSnmpRetries);
	p.setSnmpMonitor(monitorCommunity);
	p.setSnmpControl(controlCommunity);

	devices.addElement(p);
  }

  /**
   * copy defaults to current values
   *
   */
  private void copyDefaults() {
    nDeviceType = nDeviceTypeDefault;
    bDmiEnabled = bDmiEnabledDefault;
    bSnmpEnabled = bSnmpEnabledDefault;
    bHttpEnabled = bHttpEnabledDefault;
    nSnmpTimeout = nSnmpTimeoutDefault;
    nSnmpRetries = nSnmpRetriesDefault;
    monitorCommunity = monitorCommunityDefault;
    controlCommunity = controlCommunityDefault;
  }

  /**
   * parse IMXE parameters
   *
   */
  private boolean parseCommandKeyword() {
    int nIndex;
    String key;
    String value;
    int nType;
    int nTemp;

    for (nIndex = 1; nIndex < tokenName.size(); nIndex++) {
      key = (String)tokenName.elementAt(nIndex);
      value = (String)tokenValue.elementAt(nIndex);
      value = value.trim();

      nType = findKeyType(key);
      switch (nType) {
        case CONST_KEY_TYPE:	// type
          // An unknown type name falls back to the "unknown" entry and is reported.
          // findProductType returns -1 if that name is also missing from the list.
          nDeviceType = findProductType(value);
          if (nDeviceType == -1) {
            nDeviceType = findProductType("unknown");
            setErrorString("invalidType", value);
          }
          break;

        case CONST_KEY_DMI:	// dmi
          bDmiEnabled = false;
		  try {
            nTemp = Integer.decode(value).intValue();

            // Only 0 or 1 are accepted. The flag is cleared first, so an invalid value leaves the
            // feature disabled.
            if (nTemp == 0 || nTemp == 1) {
              if (nTemp == 1) {
                bDmiEnabled = true;
              }
            } else {
              setErrorString("invalidKey", key);
            }
          } catch (NumberFormatException e) {
            setErrorString("invalidKey", key);
		  }
          break;

        case CONST_KEY_SNMP:	// snmp
		  try {
            bSnmpEnabled = false;
            nTemp = Integer.decode(value).intValue();

            if (nTemp == 0 || nTemp == 1) {
              if (nTemp == 1) {
                bSnmpEnabled = true;
              }
            } else {
              setErrorString("invalidKey", key);
            }
		  } catch (NumberFormatException e) {
            setErrorString("invalidKey", key);
          }
          break;

        case CONST_KEY_HTTP:	// http
		  try {
            bHttpEnabled = false;
            nTemp = Integer.decode(value).intValue();

            if (nTemp == 0 || nTemp == 1) {
              if (nTemp == 1) {
                bHttpEnabled = true;
              }
            } else {
              setErrorString("invalidKey", key);
            }
		  } catch (NumberFormatException e) {
            setErrorString("invalidKey", key);
          }
          break;

        case CONST_KEY_SNMP_TIMEOUT:		// snmp
		  try {
            nSnmpTimeout = Integer.decode(value).intValue();
		  } catch (NumberFormatException e) {
            setErrorString("invSnmpTO");
            // A non-numeric timeout falls back to 1. Integer.decode also accepts hex and octal
            // forms such as "0x10".
            nSnmpTimeout = 1;
          }
          break;

       case CONST_KEY_SNMP_RETRIES:		// snmp
		  try {
            nSnmpRetries = Integer.decode(value).intValue();
		  } catch (NumberFormatException e) {
            setErrorString("invSnmpRet");
            nSnmpRetries = 0;
          }
          break;

       case CONST_KEY_MONITOR:
       case CONST_KEY_CONTROL:
          if (nType == CONST_KEY_MONITOR)
            monitorCommunity = value;
          else
            controlCommunity = value;

          break;

        default:
          setErrorString("invalidKey", key);
          break;
      } //end switch
    } //end for
    return isError();
  } //end parseCommandKeyword

  /**
   * parse IMXE default parameters parameters
   *
   */
  private boolean parseCommandKeywordDefault() {
    int nIndex;
    String key="";
    int nType;

    for (nIndex = 1; nIndex < tokenName.size(); nIndex++) {
      key = (String)tokenName.elementAt(nIndex);
      nType = findKeyType(key);
      switch (nType) {
        case CONST_KEY_TYPE:	// type
          nDeviceTypeDefault = findProductType((String)tokenValue.elementAt(nIndex));

          if (nDeviceTypeDefault == -1) {
            nDeviceTypeDefault = findProductType("unknown");	
            setErrorString("invalidType", (String)tokenValue.elementAt(nIndex));
          }
          // A default also updates the current value at once, so it applies to the next device
          // line even before copyDefaults runs.
          nDeviceType = nDeviceTypeDefault;
          break;

        case CONST_KEY_DMI:	// dmi
          bDmiEnabledDefault = false;
          // Default flags are enabled only by the exact text "1", and any other value disables
          // them without an error, unlike the per-record directive.
          if (((String)tokenValue.elementAt(nIndex)).equalsIgnoreCase("1")) {
            bDmiEnabledDefault = true;
          }
          bDmiEnabled = bDmiEnabledDefault;
          break;

        case CONST_KEY_SNMP:	// snmp
          bSnmpEnabledDefault = false;
          if (((String)tokenValue.elementAt(nIndex)).equalsIgnoreCase("1")) {
            bSnmpEnabledDefault = true;
          }
          bSnmpEnabled = bSnmpEnabledDefault;
          break;

        case CONST_KEY_HTTP:	// http
          bHttpEnabledDefault = false;
          if (((String)tokenValue.elementAt(nIndex)).equalsIgnoreCase("1")) {
            bHttpEnabledDefault = true;
          }
          bHttpEnabled = bHttpEnabledDefault;
          break;

        case CONST_KEY_SNMP_TIMEOUT:		// snmp
		  try {
            nSnmpTimeoutDefault = Integer.decode((String)tokenValue.elementAt(nIndex)).intValue();
		  } catch (NumberFormatException e) {
            setErrorString("invSnmpTO");
            nSnmpTimeoutDefault = 1;
          }
          nSnmpTimeout = nSnmpTimeoutDefault;
          break;

       case CONST_KEY_SNMP_RETRIES:		// snmp
		  try {
            nSnmpRetriesDefault = Integer.decode((String)tokenValue.elementAt(nIndex)).intValue();
		  } catch (NumberFormatException e) {
            setErrorString("invSnmpRet");
            nSnmpRetriesDefault = 0;
          }
          nSnmpRetries = nSnmpRetriesDefault;

					break;

        case CONST_KEY_MONITOR:
          monitorCommunityDefault = (String)tokenValue.elementAt(nIndex);
          monitorCommunity = monitorCommunityDefault;
          break;

        case CONST_KEY_CONTROL:
          controlCommunityDefault = (String)tokenValue.elementAt(nIndex);
          controlCommunity = controlCommunityDefault;
          break;

        default:
          setErrorString("invalidKey", key);
          break;
      }
    }
    return isError();
  }

  /**
   * find a producttype to matchcurrent name
   */
  private int findProductType(String value) {
    int nIndex;
    int nReturn = -1;

    if (ProductTypeNameList != null) {
      for (nIndex = 0; nIndex < ProductTypeNameList.size(); nIndex++) {
        if (value.equalsIgnoreCase((String) ProductTypeNameList.elementAt(nIndex))) {
          nReturn = nIndex;
          break;
        }
      }
    }
    return nReturn;
  }//end findProductType

  /**
   * find a key to matchcurrent name
   */
  private int findKeyType(String value) {
    int nIndex = 0;
    int nReturn = -1;

    // The keyword tables end with an empty string, which marks where the loop stops. Adding a
    // keyword means inserting it before that empty entry, at the index of its constant.
    for (nIndex=0; keyWords[nIndex].length() > 0; nIndex++) {
      if (value.equalsIgnoreCase(keyWords[nIndex])) {
        nReturn = nIndex;
        break;
      }
    }
    return nReturn;
  }//end findKeyType

  /**
   * find a control command to matchcurrent name
   */
  private int findCommandType(String value) {
    int nIndex = 0;
    int nReturn = -1;

    for (nIndex=0; commandWords[nIndex].length() > 0; nIndex++) {
      if (value.equalsIgnoreCase(commandWords[nIndex])) {
        nReturn = nIndex;
        break;
      }
    }
    return nReturn;
  }//end findCommandType

    /**
   * close input and output streams
   */
  private void close() {
    if (fIn != null) {
      try
      {
        fIn.close();
      }
      catch(IOException e)
      {
      }
      fIn = null;
  	}

    if (fOut != null) {
      try
      {
        fOut.close();
      }
      catch(IOException e)
      {
      }
      fOut = null;
  	}
  }  //end close

  /**
   * dumps token parameters to log
   */
  private void dumpTokens() {
    int nIndex;

    for (nIndex = 0; nIndex < tokenName.size(); nIndex++) {
      discoveryDebug.log(10, "token: Name=" + (String)tokenName.elementAt(nIndex) +  "  Value=" + (String)tokenValue.elementAt(nIndex));
    }
  }//end dumpTokens

  /**
   * cleans up local structures and internal class variables
   *
   */
  private void cleanup() {
    cleanupTokens();

    if (devices != null) {
      devices.removeAllElements();
      devices = null;
    }
  }

  /**
   * cleans up toke vectors
   *
   */
  private void cleanupTokens() {
    // tokenName and tokenValue are always created and cleared together, so checking one of them is
    // enough.
    if (tokenValue != null) {
      tokenName.removeAllElements();
      tokenValue.removeAllElements();
      tokenValue = null;
      tokenName = null;
    }
  }

  /**
   * splits a line of a hosts file into name and value tokens
   *
   * @param hostFileInputLine is a String representing one line from the Hosts file.
   * @return true if at least one token was found
   */
  private boolean isValidLineInHostsFile(String hostFileInputLine) {
    boolean   bSuccess = true;
    String wrkStr = "";
    boolean bKeyName = true;
    int nMessageIndex;
    int nTemp;
    int nLastChar = ' ';
    StringBuffer	copyMessage = new StringBuffer();
    int	nChar;

    // Every tokenizing pass clears bError, so an error raised while parsing an earlier line is
    // lost unless the caller checked isError() before calling this again.
    bError = false;

    //copy the message for work
    // process each character of the message individually
    for (nMessageIndex = 0; (bSuccess) && (nMessageIndex < hostFileInputLine.length()); nMessageIndex++) {
      if (hostFileInputLine.charAt(nMessageIndex) == ' ') {
        for (; nMessageIndex < hostFileInputLine.length(); nMessageIndex++) {
          if (hostFileInputLine.charAt(nMessageIndex) != ' ') {
            if (hostFileInputLine.charAt(nMessageIndex) == '"') {	// check to see if "'"
              nTemp = hostFileInputLine.indexOf('"', nMessageIndex + 1);	// look for ending string

              if (nTemp == -1) {
                bSuccess = false;
                setErrorString("missingQuote");
                break;
              }
              copyMessage.append(hostFileInputLine.substring(nMessageIndex, nTemp + 1));
              nMessageIndex = nTemp;
              break;
            } else if (hostFileInputLine.charAt(nMessageIndex) == '=') {	// check to see if '='
              copyMessage.append("=");
              break;
            } else {
              copyMessage.append(" ");	// add space
              copyMessage.append(hostFileInputLine.charAt(nMessageIndex));	// add last character processed
              break;
            }
          }
        }
      } else if (hostFileInputLine.charAt(nMessageIndex) == '"') {	// check for leading '"'
	    nTemp = hostFileInputLine.indexOf('"', nMessageIndex + 1);	// look for ending string

	    if (nTemp == -1) {
          bSuccess = false;
          setErrorString("missingQuote");
          break;
	    }
        copyMessage.append(hostFileInputLine.substring(nMessageIndex, nTemp + 1));
        nMessageIndex = nTemp;
      } else {
        copyMessage.append(hostFileInputLine.charAt(nMessageIndex));
      }
    }

    // The trailing newline forces the last pending word to be stored, because words are only
    // stored when a separator is reached.
    copyMessage.append("\n");	// add linefeed to the end

    cleanupTokens();
    tokenName = new Vector();
    tokenValue = new Vector();
    nElement = 0;

    // Second pass: a word followed by '=' becomes a name with an empty value, and the next word
    // fills that value. A lone word becomes a name with an empty value. As a result tokenName and
    // tokenValue always have the same size, and index i in one matches index i in the other.
    for (nMessageIndex = 0; (bSuccess) && (nMessageIndex < copyMessage.length()); nMessageIndex++) {
      nChar = copyMessage.charAt(nMessageIndex);

      switch(nChar) {
        case '=':	// equal sign
          tokenName.addElement(wrkStr);
          tokenValue.addElement("");
          nElement++;
          wrkStr = "";
          bKeyName = false;
          break;

        case ' ':	// space
        case '\t':	// tab
          if (bKeyName) {
            if (wrkStr.length() > 0) {
              tokenName.addElement(wrkStr);
              tokenValue.addElement("");
              nElement++;
              wrkStr = "";
            }
          } else {
            if (wrkStr.length() > 0) {
              // This stores the value into the slot the '=' added. nElement counts the names added
              // so far, so nElement - 1 is that slot.
              tokenValue.setElementAt(wrkStr, nElement - 1);
              wrkStr = "";
              bKeyName = true;

            }
          }
          break;

        case 10:	// newline
        case 13:	// carriage return
          if (bKeyName) {
            if (wrkStr.length() > 0) {
              tokenName.addElement(wrkStr);
              tokenValue.addElement("");
              nElement++;
              wrkStr = "";
            }
          } else {
            if (wrkStr.length() > 0) {
              tokenValue.setElementAt(wrkStr, nElement - 1);
              wrkStr = "";
              bKeyName = true;
            }
          }
          break;

        case '"':	// leading "
          nTemp = copyMessage.indexOf("\"", nMessageIndex + 1);	// look for ending string

          if (nTemp >= 0) {
            // The quotes themselves are dropped, and only the text between them becomes the word.
            wrkStr = copyMessage.substring(nMessageIndex + 1, nTemp);
            nMessageIndex = nTemp;
          } else {
            bSuccess = false;
          }
          break;

        default:	// all other characters are processed here
          wrkStr += (char) nChar;
          break;
      }
    }

    // The result depends only on whether any token was found, so a pass that hit an unmatched
    // quote still returns true if tokens were collected before it stopped.
    if (tokenName.size() > 0) {	// successful parsing
      bSuccess = true;
    } else {
      bSuccess = false;
    }

    return bSuccess;
 }//end isValidLineInHostsFile

  /**
   * sets the error string
   *
   */
  private void setErrorString(String stringId) {
    if (! isError()) {
      bError = true;

      if (myResourceBean == null) { 
        myResourceBean = new MxResourceBean(myLocale, "HostsFormattedFile");
      }
 
      String localizedString = myResourceBean.getString(stringId);

      errorRangeString = localizedString;

      // Only the first error per parse is kept, because setErrorString does nothing once bError is
      // set; the current raw line is appended so the message shows where parsing stopped.
      if (inputLine != null && inputLine.trim().length() > 0) {
        errorRangeString += ": " + inputLine;
      }
    }
  }

  /**
   * sets the error string
   *
   */
  private void setErrorString(String stringId, String text) {
    if (! isError()) {
      bError = true;
      if (myResourceBean == null) { 
        myResourceBean = new MxResourceBean(myLocale, "HostsFormattedFile");
      }

      String localizedString = myResourceBean.getString(stringId);

      errorRangeString = localizedString + " " + text;

      if (inputLine != null && inputLine.trim().length() > 0) {
        errorRangeString += " : " + inputLine;
      }
    }
  }

  /**
   * return class 
   *
   */
  static Class class$(String className) {
      try {
          return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

}  //end HostsFormattedFile
