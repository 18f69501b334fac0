package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxStatusMapping;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * A polling tool that connects to the wbem protocol of target
 * devices using the MXWBEM API. It follows the HardwareStatusPollingIfc
 * that makes it possible to utilize the HardwareStatusPollingDriver.
 * From the HSPD, the startPolling method is invoked for each device.
 * This implementation uses the MxWBEMConnect class to get a connection
 * to the device and calls the static methods of MxStatusMapping to
 * retrieve and store the status for the device.
 * 
 * @see com.hp.mx.core.tools.polling.HardwareStatusPollingIfc
 * @see com.hp.mx.core.tools.polling.HardwareStatusPollingDriver
 * @see com.hp.mx.core.utilities.wbem.MxWBEMConnect
 */
public class WBEMPollingProtocol
    implements HardwareStatusPollingIfc 
{
  /**
   * This list is shared by every instance. Each constructor call replaces it with an empty Vector,
   * so the next profile lookup re-reads the profile file.
   */
  public static Vector m_profiles;
  private static final String ALL_PROFILES_XML = "WBEMProfiles.xml";
  /** Method name for debug purposes */
  final String METHOD_NAME = "WBEMPollingProtocol";

  private static final String WBEM_UNKNOWN = "unknown";
  private static final String WBEM_CRITICAL = "critical";
  /** debug information */
  public DebugSubsystem DEBUG
     = new DebugSubsystem(WBEMPollingProtocol.class,
                            "This is for WBEM Status polling tasks");


  /**
   * Default Constructor initializes the profile list.
   */
  public WBEMPollingProtocol() {
    // Resetting the shared list here means profiles are reloaded once per new polling object, not
    // once per device.
    m_profiles = new Vector();
  }

  /**
   * initializePlugIn does nothing for this protocol.
   */
  public void initializePlugIn() {
  }

  /**
   * Called by HardwareStatusPollingDriver for each device.  The method
   * connects to the WBEM server of the device through one of the MROs
   * matching the configured profiles and uses MxStatusMapping to obtain
   * the normalized status which it writes to the database.  If no
   * connection can be made, the status is written as unknown.  If this
   * is not a wbem capable device, its WBEM status is removed.
   * @see com.hp.mx.core.tools.polling.HardwareStatusPollingDriver
   * @param device MxNode object to be iterated through the polling driver
   * @param theDataModel HardwareStatusPollingTaskModel used for the polling policy
   */
  public void startPolling( MxNode device,
                            HardwareStatusPollingTaskModel theDataModel )
  {
    DEBUG.enter(METHOD_NAME);
    DEBUG.finer(METHOD_NAME + "::startPolling::"+device.getHostName());

    // check if device is wbem capable
    if(device.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO)) {
        // A new utility object and a new connection object are created for each device polled.
        MxWBEMUtils wbemUtils = new MxWBEMUtils();
        CIMOMMRO targetMRO = null;      // target namespace/classname
        // get the list of MROs for this device
        List targetMROs = getMROFromProfile(device,wbemUtils);

        MxWBEMConnect wbemConnection = new MxWBEMConnect();
        // initialize to false since no connection made yet to target WBEM device
        boolean connected = false;

        if(null != targetMROs) {
          DEBUG.finer("startPolling::"+device.getHostName()+"::Number of MROs: "+targetMROs.size());
          Iterator mroIter = targetMROs.iterator();
          // MROs are tried in matching order, and the loop stops at the first one that connects.
          // targetMRO then names the connected MRO.
          while(!connected && mroIter.hasNext()) {
            targetMRO = (CIMOMMRO)mroIter.next();
            DEBUG.finer("startPolling::"+device.getHostName()+"::Checking MRO: "+targetMRO.getNameSpace()+"::"+targetMRO.getCimCSPath());
            connected = wbemUtils.connectToCIMOMByMRO( device, targetMRO, wbemConnection );
          }

          if(connected) {
            DEBUG.finer("startPolling::target connected, pre collectAndWriteStatus - target namespace:"+
                device.getHostName()+"::"+targetMRO.getNameSpace()+"::"+targetMRO.getCimCSPath());
            collectAndWriteStatus(wbemConnection, targetMRO, device);
            // Disconnects only after a successful connect and after the status has been written.
            wbemConnection.disconnect();
          }
          else {
            DEBUG.finer("startPolling::no cim connection::Device-"+device.getHostName()+"::NameSpace-"+targetMRO.getNameSpace()+
            		"::CIMCSPath-"+targetMRO.getCimCSPath());
            // log to polling status that the collection failed using
            // SIM Status enum
            MxStatusMapping statMap = new MxStatusMapping();
        // A WBEM-capable device that no matching MRO could reach is recorded as unknown.
        writeWBEMStatus(WBEM_UNKNOWN, device, statMap);
          }
        }
        else {
          // With no matching MRO, nothing is written, so any earlier status for the device is left
          // unchanged.
          DEBUG.finer(METHOD_NAME+"::TargetMRO is NULL for "+device.getHostName());
        }
    }
    else {
      DEBUG.finer("wbem polling::"+device.getHostName()+" no wbem on node");
      // Devices without WBEM support have any stored WBEM status removed.
      MxStatusMapping.removeWBEMStatus(device);
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Parses only while the list is empty. If the parse fails, the list stays empty and the next
   * lookup tries again. Profile order in the file sets the match priority in matchMROtoProfile.
   */
  private void parseXMLProfileList() {
    if(null == m_profiles
        || 0 == m_profiles.size()) {

      File myFile
          = MxPathProperty.getExpandedFilePath("CONFIG",ALL_PROFILES_XML);
      Element rootElement = null;
      SAXBuilder saxBuilder = new SAXBuilder();
      // do not resolve external entities
      saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document profileDocument = null;
      try {
        profileDocument = saxBuilder.build(myFile);
        rootElement = profileDocument.getRootElement();
      }
      catch(JDOMException e) {
        DEBUG.exception(e);
        return;
      }
      catch(IOException e){
        DEBUG.exception(e);
        return;
      }

      // This re-reads the same root element already fetched inside the try block.
      rootElement = profileDocument.getRootElement();
      List nodes = rootElement.getChildren();

      try {
        // collect the name attribute of each profile element
        Iterator i = nodes.iterator();

        while( i.hasNext() ) {
          Element datasource = (Element)i.next();
          // An element without a name attribute adds an empty string to the profile list.
          String profileName = getAttribute(datasource, "name");

          m_profiles.addElement(profileName);
        }
      }
      catch(Throwable ex) {
        DEBUG.error("Exception while processing "+ALL_PROFILES_XML+ex.getMessage());
      }
    }
  }

  /**
   * Looks up an attribute of an element, ignoring case of the name.
   * @param element the element to search
   * @param attrName  the attribute name
   * @return the attribute value, or an empty string if not found
   */
  private String getAttribute(Element element, String attrName) {
    List attributes = element.getAttributes();

    Iterator it = attributes.iterator();

    boolean nameFound = false;
    String attrValue = "";

    // The first attribute whose name matches, ignoring case, supplies the value.
    while( it.hasNext() && !nameFound ) {
      Attribute at = (Attribute)it.next();
      if(at.getName().equalsIgnoreCase(attrName)) {
        nameFound = true;
        attrValue = at.getValue();
      }
    }

    return attrValue;
  }

  
  /**
   * Returns null when no MRO of the device matches a configured profile.
   */
  public List getMROFromProfile(MxNode device, MxWBEMUtils wbemUtils) {
    List matchingMROs = null;   //list of MROs that match all system profiles
    List myMROs = null;         //list of all MROs for the target node
    parseXMLProfileList();
    myMROs = wbemUtils.getAllCIMOMMRO(device);
    if(null != myMROs) {
      DEBUG.finer("getMROFromProfile::"+device.getHostName()+"::Available MROs: "+myMROs.size());
      matchingMROs = matchMROtoProfile(myMROs);
      DEBUG.finer("getMROFromProfile::"+device.getHostName()+"::Matching MROs: "+myMROs.size());    
    }
    return matchingMROs;
  }
  
  public List getMROFromProfile(MxGUID guid, MxWBEMUtils wbemUtils) {
    List matchingMROs = null;   //list of MROs that match all system profiles
    List myMROs = null;         //list of all MROs for the target node
    parseXMLProfileList();
    myMROs = wbemUtils.getAllCIMOMMRO(guid);
    if(null != myMROs) {
      DEBUG.finer("getMROFromProfile::"+guid.toString()+"::Available MROs: "+myMROs.size());
      matchingMROs = matchMROtoProfile(myMROs);
      DEBUG.finer("getMROFromProfile::"+guid.toString()+"::Matching MROs: "+myMROs.size());    
    }
    return matchingMROs;
  }

  /**
   * This variant matches against the caller's profiles, but it still loads the shared profile list
   * from the file.
   */
  public List getMROFromProfile(MxGUID guid, MxWBEMUtils wbemUtils, Vector targetProfiles) {
    List matchingMROs = null;   //list of MROs that match target profiles
    List myMROs = null;         //list of all MROs for the target node
    parseXMLProfileList();
    myMROs = wbemUtils.getAllCIMOMMRO(guid);
    if(null != myMROs) {
      DEBUG.finer("getMROFromProfile::"+guid.toString()+"::Available MROs: "+myMROs.size());
      matchingMROs = matchMROtoTargetProfile(myMROs,targetProfiles);
      DEBUG.finer("getMROFromProfile::"+guid.toString()+"::Matching MROs: "+myMROs.size());    
    }
    return matchingMROs;
  }

  /**
   * Obtains the normalized status through MxStatusMapping
   * and writes the device status into the database.
   * @param wbemConnection MxWBEMConnect target device connection
   * @param targetMRO CIMOMMRO target metaresource 
   * @param device MxNode target device being polled
   */
  private void collectAndWriteStatus(MxWBEMConnect wbemConnection, CIMOMMRO targetMRO, MxNode device) {
    //provides mapping to SIM Status
    MxStatusMapping statMap = new MxStatusMapping();
    
    // A null result from the mapping is written as unknown, so every successful connection
    // produces a stored status.
    String simStat = MxStatusMapping.getNormalizedStatus(targetMRO, wbemConnection.getConnectHandle(),device);
    if(null != simStat) {
      writeWBEMStatus(simStat, device, statMap);
    }
    else {
      // no status obtained, indicate unknown state
      writeWBEMStatus(WBEM_UNKNOWN, device, statMap);
    }
  }
  
  /**
   * Writes the status of the polled device to the database.
   * @param simStatus - the SIM Status mapping string retrieved from the wbem devices
   * @param device - the device that was polled and in wbemConnection
   * @param statMap - status mapping object
   */
  private void writeWBEMStatus(String simStatus, MxNode device, MxStatusMapping statMap) {
      DEBUG.finer("writeWBEMStatus::"+device.getHostName()+"::SIM Status-"+simStatus);
      // All status writes go through this single call, both for mapped values and for the unknown
      // fallback.
      MxStatusMapping.updateDatabaseStatus(simStatus, device);
  }
  
  private List matchMROtoProfile(List myMROs) {
    DEBUG.finer("matchMROtoProfile::Size of available MROs: "+myMROs.size());
    Vector matchingMROs = new Vector();
    Iterator profileIter = m_profiles.iterator();
    boolean profileFound = false;
    String targetProfileName = null;
    CIMOMMRO targetMRO = null;
    // The flag is cleared before each MRO is checked. Every profile is checked against every MRO.
    // An MRO is added at most once per profile, because the inner loop stops at its
    // first match. Example: profiles [A,B] and MROs m1{A}, m2{B}. Pass A adds m1 and
    // pass B adds m2. The result is [m1,m2].
    while(profileIter.hasNext()) {
      targetProfileName = (String) profileIter.next();
      Iterator mroIter = myMROs.iterator();
      while(mroIter.hasNext()) {
        //profileFound is reset to false, but will be true from 
        //the previous pass if a match occurred... 
        //if loop exited on first profile then don't want to have the same
        //profile twice in matchingMROs
        profileFound = false;
        targetMRO = (CIMOMMRO)mroIter.next();
        List mroProfileList = targetMRO.getProfileList();
        Iterator mroProfileIter = mroProfileList.iterator();
        while(mroProfileIter.hasNext() && !profileFound) {
          String mroProfile = (String) mroProfileIter.next();
          if(targetProfileName.equalsIgnoreCase(mroProfile)) {
            //set MRO to target
            matchingMROs.add(targetMRO);
            profileFound = true;
            DEBUG.finer("matchMROtoProfile::Got Profile Match. Target Profile: "+targetMRO.getCimCSPath());
          }
        }
      }
    }
    // The list is returned whenever at least one MRO matched.
    if(matchingMROs.size() > 0) {
      DEBUG.finer("matchMROtoProfile::Target MRO namespace: "+targetMRO.getNameSpace()+":CS Path:"+targetMRO.getCimCSPath());
    }
    else {
      matchingMROs = null;
      DEBUG.finer("matchMROtoProfile::Target MRO NULL");
    }
    return matchingMROs;
  }
  
  private List matchMROtoTargetProfile(List myMROs, Vector targetProfiles) {
    Vector matchingMROs = new Vector();
    DEBUG.finer("Size of available MROs: "+myMROs.size());
    Iterator profileIter = targetProfiles.iterator();
    boolean profileFound = false;
    String targetProfileName = null;
    CIMOMMRO targetMRO = null;
    while(profileIter.hasNext() && !profileFound) {
      targetProfileName = (String) profileIter.next();
      Iterator mroIter = myMROs.iterator();
      while(mroIter.hasNext()) {
        //profileFound is reset to false, but will be true from 
        //the previous pass if a match occurred... 
        //if loop exited on first profile then don't want to have the same
        //profile twice in matchingMROs
        profileFound = false;
        targetMRO = (CIMOMMRO)mroIter.next();
        List mroProfileList = targetMRO.getProfileList();
        Iterator mroProfileIter = mroProfileList.iterator();
        while(mroProfileIter.hasNext() && !profileFound) {
          String mroProfile = (String) mroProfileIter.next();
          if(targetProfileName.equalsIgnoreCase(mroProfile)) {
            //set MRO to target
            matchingMROs.add(targetMRO);
            profileFound = true;
            DEBUG.finer("Got Profile Match. Target Profile: "+targetMRO.getCimCSPath());
          }
        }
      }
    }
    // Like matchMROtoProfile, this variant returns the list whenever at least one MRO matched.
    if(matchingMROs.size() > 0) {
      DEBUG.finer("matchMROtoTargetProfile::Number of Matches:"+matchingMROs.size());
    }
    else {
      matchingMROs = null;
      DEBUG.finer("matchMROtoTargetProfile::NO matching MROs");
    }
    return matchingMROs;
  }
  
  private boolean isStorageDevice(MxNode device) {
    boolean isStorage = false;
    
    if(device.getDeviceType().equalsIgnoreCase("Switch") ||
       device.getDeviceType().equalsIgnoreCase("Router") ||
    device.getDeviceType().equalsIgnoreCase("Storage") ||
    device.getDeviceType().equalsIgnoreCase("TapeLibrary")) {
      isStorage = true;
    }    
    return isStorage;
  }
  
}
