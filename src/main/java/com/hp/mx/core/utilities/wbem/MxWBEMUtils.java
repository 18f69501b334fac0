package com.hp.mx.core.utilities.wbem;

import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxWMIProxyController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.snia.wbem.cim.CIMDataType;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

/**
 *  This class implements WBEM utilities.
 *
 */
public class MxWBEMUtils implements MxWBEMConstants_t {

   static ResourceBundle res = ResourceBundle.getBundle("com.hp.mx.core.utilities.wbem.wbem");

   public static DebugSubsystem DEBUG = new DebugSubsystem(
           MxWBEMUtils.class,
           "WBEM/WMI debugs "
   );

   private MxNodeAccessController ourNodeAccessController = null;

   // profile names matched against the RegisteredName of registered profiles
   private static final String[] asProfiles = new String[]{
      "Array",
      "Switch",
      "Storage Library",
      "FC HBA",
      "Server"
   };

   public MxWBEMUtils() {
   }

   /**
    * This method figures out all the settings for connecting to the CimommRO's
    * bay using info from the Node to setup the WBEM connect object
    * @param curNode: the MxNode object.
    * @param cimommro: the CIMOMMRO object
    * @param wbemConnect: the wbem connecte object to be setup
    * @return true for connection successfully; otherwise return false.
    */
   public boolean connectToCIMOMByMRO(MxNode curNode, CIMOMMRO cimommro,
                                      MxWBEMConnect wbemConnect){
      String METHOD_NAME = "MxWBEMUtils:connectToCIMOMByMRO(curnode, cimommro, wbemconnect)";
      DEBUG.enter(METHOD_NAME);
      CIMOMMAO cimommao = null;
      boolean  isConnectionOk = false;
      String namespace = null;
      String nodeip = null;
      String cimomType = null;
      String csPath = null;

      if (null == cimommro) {
         DEBUG.error("   cimommro is null ");
         return false;
      }

      cimommao = (CIMOMMAO)cimommro.getMao();
      namespace = cimommro.getNameSpace();
      cimomType = cimommao.getMaoType();

      // Falls back to the standard device name when the node has no working address.
      nodeip = curNode.getWorkingAddress();
      if (null == nodeip)
         nodeip = curNode.getDeviceNameStandard();
      wbemConnect.setManagedSystem(nodeip);
      wbemConnect.setNamespace(namespace);
      wbemConnect.setPort(cimommao.getPortNumber(), cimommao.getProtocol());
      // A missing credential means the connection cannot be authenticated, so the method stops
      // before any network call.
      MxCredential nodeCred = cimommro.getNodeCredential();
      if (null == nodeCred) {
         DEBUG.panic(" ????---???? Node credential for node=" + nodeip +
                     ", with CIMMAO node=" + cimommao.getIPAddress() + ", port=" +
                     cimommao.getPortNumber() + ", ns=" + namespace + " gets back from MRO is NULL!");
         return false;
      }
      wbemConnect.setUser(nodeCred.getUsername());
      wbemConnect.setPasswd(nodeCred.getPassword());

      DEBUG.fine(" WBEMUtils.connectToCIMOMByMRO " +
                 " for user="   + nodeCred.getUsername() +
                 " on port="    + wbemConnect.getPort() +
                 " for dev="    + nodeip +
                 " with namespace="   + namespace);
      //check to see if we want to set proxy
      if (cimommao.getNodeLUID() == curNode.getLUID()) {
         wbemConnect.setProxy(null);
         wbemConnect.setIsTrueProxy(false);
         DEBUG.fine(" WBEMUtils.connectToCIMOMByMRO, no proxy");
      } else {
         wbemConnect.setProxy(cimommao.getIPAddress());
         // Only a WMI mapper MAO is marked as a true proxy; other CIMOMs reached through another
         // host are still addressed as ordinary proxies.
         if (cimomType.equals("WMI_MAPPER")) {
            wbemConnect.setIsTrueProxy(true);
         } else {
            wbemConnect.setIsTrueProxy(false);
         }
         DEBUG.fine(" WBEMUtils.connectToCIMOMByMRO, with proxy");
      }

      try {
         // Listing class names in the namespace acts as the connection test; a thrown
         // MxWBEMException is treated as a failed connection.
         isConnectionOk = wbemConnect.checkClassNames(namespace, null);
      } catch (MxWBEMException e) {
         DEBUG.fine("   checkClassNames failed on ns=" + namespace);
         DEBUG.exit(METHOD_NAME);
         return false;
      }

      DEBUG.fine("   checkClassNames() finished on ns=" + namespace);
      DEBUG.exit(METHOD_NAME);
      return isConnectionOk;
   }

   /**
    * This method figures out the all the settings for connecting to the CimommRO's
    * bay using info from the Node to setup the WBEM connect object
    * @param curNode: the MxNode object.
    * @param ns: the namespace which CIMOMMRO manages
    * @param wbemConnect: the wbem connect object to be setup
    * @return true for connection successfully; otherwise return false.
    */
   public boolean connectToCIMOMByMRO(MxNode curNode, String ns,
                                      MxWBEMConnect wbemConnect)  {
      String METHOD_NAME = "MxWBEMUtils:connectToCIMOMByMRO(curnode, ns, wbemconnect)";
      DEBUG.enter(METHOD_NAME);

      List      cimommros = null;
      boolean   isConnectionOk = false;

      cimommros = getCIMOMMROsForNS(curNode, ns);
      // Null is returned when no MRO list exists; an empty list skips the loop and also yields
      // false.
      if (null == cimommros) {
         DEBUG.finer("   getCIMOMMROsForNS() returns null for ns=" + ns);
         DEBUG.exit(METHOD_NAME);
         return false;
      }
      // Each MRO for the namespace is tried in turn and the first that connects wins; the
      // connection object keeps the settings of the last MRO tried, even when all fail.
      Iterator iter = cimommros.iterator();
      while (iter.hasNext()) {
         CIMOMMRO cimommro = (CIMOMMRO) iter.next();
         isConnectionOk = connectToCIMOMByMRO(curNode, cimommro, wbemConnect);
         if (isConnectionOk) {
            DEBUG.fine("   connect to CIMOMMRO for ns=" + ns + " successfully");
            break;
         } else {
            DEBUG.fine("   connect to CIMOMMRO for ns=" + ns + " failed");
         }
      }
      return isConnectionOk;
   }

   /**
    * Get the CIMOMMAO based on the node name (or IP) and port number.
    * @param nodeIPOrName: String of node IP or name
    * @param port:   CIMOM port number
    * @return the CIMOMMAO
    */
   public CIMOMMAO getCIMOMMAO(String nodeIPOrName, int port)  {
      String METHOD_NAME = "MxWBEMUtils:getCIMOMMAO(nodeIPOrName, port)";
      DEBUG.enter(METHOD_NAME);
      List      maoList = null;
      CIMOMMAO  theCIMOMMAO = null;

      try {
         // The lookup accepts either an IP address or a name; failure to find the node returns
         // null.
         MxNode aNode = MxNodeController.getDefaultController().getNodeByIPAddress(nodeIPOrName);
         theCIMOMMAO = getCIMOMMAO(aNode, port);
      } catch (MxException e) {
        DEBUG.finer("   can't find CIMOMMAO for node= " + nodeIPOrName );
        return null;
      }
      DEBUG.exit(METHOD_NAME);
      return theCIMOMMAO;
   }

   /**
    * Get CIMOMMAO object based on the WMI proxy and port number
    * @param curproxy: the MxWMIProxy object
    * @param port: port number
    * @return CIMOMMAO
    */
   public CIMOMMAO getCIMOMMAO(MxWMIProxy curproxy, int port)  {
      String METHOD_NAME = "MxWBEMUtils:getCIMOMMAO(curproxy, port)";
      DEBUG.enter(METHOD_NAME);
      List      maoList = null;
      CIMOMMAO  theCIMOMMAO = null;
      try {
         MxNode proxyNode = MxNodeController.getDefaultController().
             getNodeByIPAddress(curproxy.getWmiProxyIP().trim());
         theCIMOMMAO = getCIMOMMAO(proxyNode, port);
      } catch (MxException e) {
         DEBUG.finer("   exception occurred getting CIMOMMAO for proxy node=" +
                    curproxy.getWmiProxyIP());
         return null;
      }
      DEBUG.exit(METHOD_NAME);
      return theCIMOMMAO;
   }

   /**
    * Get the CIMOMMAO object based on the Node and port number
    * @param curNode
    * @param port
    * @return CIMOMMAO
    */
   public CIMOMMAO getCIMOMMAO(MxNode curNode, int port)  {
      String METHOD_NAME = "MxWBEMUtils:getCIMOMMAO(curNode, port)";
      DEBUG.enter(METHOD_NAME);
      List      maoList = null;
      CIMOMMAO  theCIMOMMAO = null;
      try {
         maoList = MpoController.getDefaultController().getListofManagementPathsHosted(new MxCoreTransaction(), curNode.getGUID());
      } catch (MxException e) {
        DEBUG.finer("   exception occurred for getListOfManagementPathsHosted");
        DEBUG.exception(e);
        return null;
      }
      if (null == maoList) {
         DEBUG.finer("   getListOfManagementPathsHosted() returns null for node=" +
                     curNode.getWorkingAddress());
         DEBUG.exit(METHOD_NAME);
         return null;
      }
      Iterator iter = maoList.iterator();
      while (iter.hasNext()) {
         theCIMOMMAO = (CIMOMMAO) iter.next();
         // The first hosted MAO on the given port is returned; other MAOs on the same port are
         // never considered.
         if (theCIMOMMAO.getPortNumber() == port) {
            DEBUG.finer("   getListOfManagementPathsHosted() returns a match for node=" +
            curNode.getWorkingAddress() + " on port=" + Integer.toString(port));
            DEBUG.exit(METHOD_NAME);
            return theCIMOMMAO;
         }
      }
      DEBUG.finer("   getListOfManagementPathsHosted() returns null for node=" +
                  curNode.getWorkingAddress() + " on port=" + Integer.toString(port));
      DEBUG.exit(METHOD_NAME);
      return null;
   }


   /**
    * Get the CIMOMMRO on the specified namespace for the specified node
    * @param curNode:  the node that the specified namespace must belong to
    * @param ns: the namespace
    * @return list of  CIMOMMRO, otherwise return null
    */
   private List getCIMOMMROsForNS(MxNode curNode, String ns) {
     String METHOD_NAME = "MxWBEMUtils:getCIMOMMRO(curNode, ns)";
     DEBUG.enter(METHOD_NAME);

     List      mroList = null;
     CIMOMMRO  theCIMOMMRO = null;
     List mros = null;
     try {
        mroList = MpoController.getDefaultController().getListofManagementPathsManaging(new MxCoreTransaction(), curNode.getGUID());
     } catch (MxException e) {
       DEBUG.finer("   exception occurred for getListOfManagementPathsManaging");
       DEBUG.exception(e);
       return null;
     }
     if (null == mroList) {
        DEBUG.finer("   getListOfManagementPathsManaging() returns null for node=" +
                     curNode.getWorkingAddress());
        DEBUG.exit(METHOD_NAME);
        return null;
     }
     Iterator iter = mroList.iterator();
     while (iter.hasNext()) {
       // The result list is created on the first MRO seen, so a node with managing MROs but none
       // in this namespace returns an empty list, while a node with no MROs returns null.
       if (mros == null) {
         mros = new ArrayList();
       }
       theCIMOMMRO = (CIMOMMRO) iter.next();
       // A namespace match uses exact, case-sensitive string equality.
       if ((theCIMOMMRO.getNameSpace()).equals(ns)) {
          DEBUG.finer("   getListOfManagementPathsManaging() returns a match for node=" +
          curNode.getWorkingAddress() + " on ns=" + ns);
          DEBUG.exit(METHOD_NAME);
          mros.add(theCIMOMMRO);
       }
    }
    DEBUG.finer("   getListOfManagementPathsHosted() returns null for node=" +
               curNode.getWorkingAddress() + " on ns=" + ns);
    DEBUG.exit(METHOD_NAME);
    return mros;
  }

   /**
    * Get the CIMOMMRO for the specific ns and mao
    * @param curNode: the node
    * @param ns: the namespace
    * @param mao: the CIMOMMAO
    * @return the matching CIMOMMRO, or null
    */
  public CIMOMMRO getCIMOMMRO(MxNode curNode, String ns, CIMOMMAO mao) {
     String METHOD_NAME = "MxWBEMUtils:getCIMOMMRO(curNode, ns)";
     DEBUG.enter(METHOD_NAME);

     List      mroList = null;
     CIMOMMRO  theCIMOMMRO = null;
     try {
        mroList = MpoController.getDefaultController().getListofManagementPathsManaging(new MxCoreTransaction(), curNode.getGUID());
     } catch (MxException e) {
       DEBUG.finer("   exception occurred for getListOfManagementPathsManaging");
       DEBUG.exception(e);
       return null;
     }
     if (null == mroList) {
        DEBUG.finer("   getListOfManagementPathsManaging() returns null for node=" +
                     curNode.getWorkingAddress());
        DEBUG.exit(METHOD_NAME);
        return null;
     }
     Iterator iter = mroList.iterator();
     while (iter.hasNext()) {
       theCIMOMMRO = (CIMOMMRO) iter.next();
       // Both the namespace and the owning MAO, compared by LUID, must match; the first such MRO
       // is returned.
       if ((theCIMOMMRO.getNameSpace()).equals(ns) && (theCIMOMMRO.getMaoLUID() == mao.getLUID())) {
          DEBUG.finer("   getListOfManagementPathsManaging() returns a match for node=" +
          curNode.getWorkingAddress() + " on ns=" + ns + " port=" + mao.getPortNumber());
          DEBUG.exit(METHOD_NAME);
          return theCIMOMMRO;
       }
    }
    DEBUG.finer("   getListOfManagementPathsHosted() returns null for node=" +
               curNode.getWorkingAddress() + " on ns=" + ns);
    DEBUG.exit(METHOD_NAME);
    return null;
  }

  /**
   * From all CIMOMMROs have registered on the specified node,
   * get CIMOMMROs whose ProfileList contains the specified profile.
   * @param curNode:  the node that the specified namespace must belong to
   * @param profile: the profile
   * @return the list of matching CIMOMMROs, or return null
   */
  public List getCIMOMMROForProfile(MxNode curNode, String profile) {
     String METHOD_NAME = "MxWBEMUtils:getCIMOMMROForProfile(curNode, profile)";
     DEBUG.enter(METHOD_NAME);

     List      mroList = null;
     CIMOMMRO  theCIMOMMRO = null;

     try {
        // this call will return all MROs which has registered on the node
        mroList = MpoController.getDefaultController().getListofManagementPathsManaging(new MxCoreTransaction(), curNode.getGUID());
     } catch (MxException e) {
       DEBUG.fine("   exception occurred for getCIMOMMROForProfile");
       DEBUG.exception(e);
       return null;
     }
     if (null == mroList) {
        DEBUG.fine("   getCIMOMMROForProfile() returns null for node=" + curNode.getWorkingAddress());
        DEBUG.exit(METHOD_NAME);
        return null;
     }
     Iterator iter = mroList.iterator();
     List returnProfileList = null;
     while (iter.hasNext()) {
       theCIMOMMRO = (CIMOMMRO) iter.next();
       List profileList = theCIMOMMRO.getProfileList();
       // Once a profile matches, checked ends the inner loop, so each MRO is added at most once
       // even if its list repeats the profile.
       Iterator profileIter = profileList.iterator();
       boolean checked = false;
       while ((profileIter.hasNext()) && (!checked)) {
         String theProfile = (String)profileIter.next();
         // Profile names are compared without regard to case.
         if (theProfile.equalsIgnoreCase(profile)) {
           DEBUG.fine("   getCIMOMMROForProfile() returns a match for node=" +
           curNode.getWorkingAddress() + " on profile=" + profile);
           if (returnProfileList == null) {
             returnProfileList = new ArrayList();
           }
           returnProfileList.add(theCIMOMMRO);
           checked = true;
         }
       }
    }
    DEBUG.exit(METHOD_NAME);
    return returnProfileList;
  }

  /**
   * Get all CIMOMMROs that have registered on the specified node.
   * @param curNode:  the node
   * @return the CIMOMMRO list, or return null
   */
  public List getAllCIMOMMRO(MxNode curNode) {
     String METHOD_NAME = "MxWBEMUtils:getCIMOMMRO(curNode, ns)";
     DEBUG.enter(METHOD_NAME);
     List      mroList = null;
     mroList = getAllCIMOMMRO(curNode.getGUID());
     return mroList;
  }


  /**
   * Get all CIMOMMROs that have registered on the node with the specified guid.
   * @param curGUID:  the guid of the node
   * @return the CIMOMMRO list, or return null
   */
  public List getAllCIMOMMRO(MxGUID curGUID) {
     String METHOD_NAME = "MxWBEMUtils:getCIMOMMRO(curGUID)";
     DEBUG.enter(METHOD_NAME);

     List      mroList = null;
     try {
        mroList = MpoController.getDefaultController().getListofManagementPathsManaging(new MxCoreTransaction(), curGUID);
     } catch (MxException e) {
       DEBUG.fine("   exception occurred for getListOfManagementPathsManaging");
       DEBUG.exception(e);
       return null;
     }
     if (null == mroList) {
        DEBUG.fine("   getListOfManagementPathsManaging() returns null for guid=" +
                     curGUID.toString());
        DEBUG.exit(METHOD_NAME);
        return null;
     }
     return mroList;
  }

  /**
   * Get the default set of WBEM credentials.
   * @param protocol: the protocol
   * @return a list of default WBEM node credential
   */
  public List getDefaultCredentials(String protocol) {
     String METHOD_NAME = "MxWBEMCollector:getWBEMCredentials(protocol)";
     DEBUG.enter(METHOD_NAME);
     MxNodeAccessController nac = null;
     List defCredList = null;
     try {
        nac = MxNodeAccessControllerFactory.getNodeAccessController();
        // Any failure to get the controller or the list returns null, so callers cannot tell an
        // error from having no credentials.
        defCredList = nac.getDefaultNodeCredentialList(protocol);
     } catch (MxProtocolException e) {
        DEBUG.finer("   MxProtolException=" + e.getMessage());
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        return null;
     } catch (Exception e) {
        DEBUG.finer(" Excetion=" + e.getMessage());
        DEBUG.exception(e);
        return null;
     }
     DEBUG.finer(" get default credentials successfully");
     DEBUG.exit(METHOD_NAME);
     return defCredList;
  }

  /**
   * Connect to the current CIMOMMAO
   * @param curNode
   * @param curWbemConnect
   * @param curProxy
   * @param credList
   * @param operation
   * @param className
   * @return true/false. True if successfully connect to the CIMOMMAO
   */
  public boolean connectToCIMOM(MxNode curNode, MxWBEMConnect curWbemConnect, MxWMIProxy curProxy,
                                List credList, String operation, String className)
                         throws MxWBEMException, CIMException {
     String METHOD_NAME = "MxWBEMUtils:connectToCIMOM()";
     DEBUG.enter(METHOD_NAME);

     boolean   isCIMClientTimedout = false;
     boolean   connectToCIMOM = false;
     Enumeration cimInsts = null;
     String ns = curWbemConnect.getNamespace();
     // Default namespace used when the connection object has none; only the connection object is
     // updated, not the local ns value.
     if (null == ns) {
        curWbemConnect.setNamespace(ROOT_CIMV2_NAMESPACE);
     }

     //check to see if we want to set proxy
     if (null != curProxy) {
        String nodeip = curNode.getWorkingAddress();
         if (null == nodeip)
            nodeip = curNode.getDeviceNameStandard();
        // When the proxy is the node itself, the request goes direct; the true-proxy flag is left
        // unchanged in that branch.
        if (sameWMIProxy (curProxy, curNode)) {
           curWbemConnect.setProxy(null);
        } else {
           curWbemConnect.setProxy(curProxy.getWmiProxyIP());
           curWbemConnect.setIsTrueProxy(true);

        }
     } else {
        curWbemConnect.setProxy(null);
     }

     // With a null or empty credential list no connection is attempted and the method returns
     // false.
     if ((credList != null) && (credList.size() > 0)) {

        DEBUG.fine(" <<--------------Looping credential list -------->>");
        for (int i=0; i < credList.size(); i++) {
           // Both flags are reset for each credential so a result from a previous user cannot leak
           // into this attempt.
           connectToCIMOM = false;
           isCIMClientTimedout = false;
           MxDefaultCredential cred = (MxDefaultCredential) credList.get(i);

           curWbemConnect.setUser(cred.getUsername());
           curWbemConnect.setPasswd(cred.getPassword());
           DEBUG.fine("      <<<-----using user=" + cred.getUsername() + " to get connection --->>>");

           try {
              // An operation name matching none of these three leaves the result false for every
              // credential, so the loop runs to the end without connecting.
              if (operation.equalsIgnoreCase(ENUMERATE_CIMCS_INSTANCES)) {
                 cimInsts = curWbemConnect.getInstances(
                     curWbemConnect.getNamespace(),
                     CIM_COMPUTERSYSTEM,
                     curWbemConnect.getTimeout());
                 if (null != cimInsts) {
                    connectToCIMOM = true;
                 } else {
                    connectToCIMOM = false;
                 }
              } else if (operation.equalsIgnoreCase(ENUMERATE_CLASSNAMES)) {


                 // This call passes the namespace read before the root/cimv2 default was applied,
                 // so it may be null while the other operations use the default.
                 connectToCIMOM = curWbemConnect.checkClassNames(ns, className);


              } else if (operation.equalsIgnoreCase(CHECK_AUTHORIZATION)) {
                 connectToCIMOM = curWbemConnect.checkAuthorization();
              }
              if (connectToCIMOM) {
                 DEBUG.finer("  ((((----Connected to cimserver using user=" +
                            curWbemConnect.getUser() + "-----))))");
                 break;
              }
           } catch (MxWBEMException e) {
              // Error codes -3 (timeout) and -7 (no certificate) are rethrown at once, because
              // trying further credentials against the same server cannot succeed.
              if ((e.getErrCode() == CIMCLIENT_ERR_TIMED_OUT) || (e.getErrCode() == CIMCLIENT_NO_CERTIFICATE_ERROR)) {
                 //-3 is a timeout, -7 has no certificate error
                 DEBUG.fine("      -->connection timed out or no certificate error"
                            + ", bail out checking for node=" + curNode.getNetworkName() +
                            " for ns=" + ns);
                 throw e;
              } else if (e.getErrCode() == CIMCLIENT_ERR_INVALID_NAMESPACE) { //INVALID NAMESPACE
                 DEBUG.fine(" <<--->>MxWBEMException INVALID NAME SPACE" +
                            " returned from connectToCIMOM()= " +
                            " for node=" + curNode.getNetworkName() +
                            " for ns=" + ns);
                 connectToCIMOM = false;
                 break;
              }
              // Any other MxWBEMException falls through to the next credential, so an
              // authentication failure for one user does not end the search.
              DEBUG.fine(" <<---->>MxWBEMException error code returned from connectToCIMOM()= " +
                         e.getLocalizedMessage() +
                         " for node=" + curNode.getNetworkName() +
                         " for ns=" + ns + "; continue checking credentials");
              //try the next credential
           } catch (CIMException e) {
              String errIDStr = e.getID();
              // A client timeout is rethrown to the caller; trying other credentials against an
              // unreachable server would only repeat the wait.
              if (errIDStr.equals("CIMCLIENT_ERR_TIMED_OUT")) {
                 //timedout
                 DEBUG.fine("      -->connection refused, no need to continue" +
                            ", bail out checking for node=" + curNode.getNetworkName() +
                            " for ns=" + ns);
                 throw e;
              } else if (errIDStr.equals("CIM_ERR_INVALID_NAMESPACE")) {
                 DEBUG.fine(" <<---->>CIMException INVALID NAME SPACE" +
                            " returned from connectToCIMOM()= " +
                            " for node=" + curNode.getNetworkName() +
                            " for ns=" + ns);
                 //bail out
                 connectToCIMOM = false;
                 break;
              }
              DEBUG.fine(" <<---->>CIMException error code returned from connectToCIMOM()= " +
                         e.getID() +
                         " for node=" + curNode.getNetworkName() +
                         " for ns=" + ns);
              connectToCIMOM = false;
           }
        }
        DEBUG.fine(" <<----------End Looping credential list -------->>");
     }

     if (connectToCIMOM) {
        DEBUG.fine("  <<<<<========connectedToCIMOM using user = " + curWbemConnect.getUser() +
                   "===========>>>>>");
     } else {
        DEBUG.fine("        --->cannot connect to CIMOM " + curWbemConnect.getManagedSystem());
     }
     DEBUG.exit(METHOD_NAME);
     return connectToCIMOM;
  }

  /**
   * Insert or update the MPO for the MAO, MRO, and namespace.
   * @param aMPO
   * @param operation
   * @return true/false. True if inserting/updpating MPO successfully; otherwise, return false.
   */
  public boolean manageManagementPathObject(ManagementPathObject aMPO, String operation)
  {
    String METHOD_NAME = "MxWBEMUtils:manageManagementPathObject()";
    DEBUG.enter(METHOD_NAME);

    try {
      // Only "add" and "modify", in any case, are handled; any other operation returns false
      // without touching the store.
      if (operation.equalsIgnoreCase("add")) {
        MpoController.getDefaultController().addMpo(new MxCoreTransaction(), aMPO);
        DEBUG.fine("      --->MPO is added successfully. ");
      } else if (operation.equalsIgnoreCase("modify")) {
        MpoController.getDefaultController().modifyMpo(new MxCoreTransaction(), aMPO);
        DEBUG.fine("      --->MPO is modified successfully. ");
      } else {
        DEBUG.finer("   Operation is not supported at this time ");
        DEBUG.exit(METHOD_NAME);
        return false;
      }
    } catch (MxException e) {
      DEBUG.fine("     -----> adding/modifying MPO recevices an exception");
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      return false;
    }
    DEBUG.exit(METHOD_NAME);
    return true;
  }

  
  public String getNameSpaceWithProxy(String localHostOrIP, String ns, String proxyHostOrIP) {
     String METHOD_NAME = "MxWBEMUtils:getNameSpaceWithProxy(localIP, ns, proxyIP)";
     DEBUG.enter(METHOD_NAME);
     StringBuffer nsBuf = new StringBuffer();
     // A proxy equal to the local host is treated as no proxy, so the plain namespace is returned.
     if (localHostOrIP.equals(proxyHostOrIP)) {
        proxyHostOrIP = "";
     }
     // With a distinct proxy, the namespace is prefixed with the local host in WMI IP format so
     // the proxy can forward to the right target.
     if ((null != proxyHostOrIP) && (!proxyHostOrIP.equals(""))) {
        nsBuf.append(MxWMIIP.getWMIIPFormat(localHostOrIP));
        nsBuf.append(ns);
     } else {
        nsBuf.append(ns);
     }

     DEBUG.fine("   getNameSpaceWithProxy = " + nsBuf.toString() +
                " for node=" + localHostOrIP);
     DEBUG.exit(METHOD_NAME);
     return nsBuf.toString();
  }


  /**
   * returns the host URL
   * @param localHostOrIP the IP address or the host name of the managed server.
   * @param port the port number of the managed server.
   * @param protocol the protocol type used to talk to the managed server.
   * @param  proxyHostOrIP: the proxy (MAO) host/ip
   * 
   * @return the host ULR
   */
  public String getHostURL(String localHostOrIP, int port, String protocol, String proxyHostOrIP) {
     String METHOD_NAME = "MxWBEMUtils:getHostURL(localIP, port, protocol, proxyIP)";
     DEBUG.enter(METHOD_NAME);
     StringBuffer hostURLBuf = new StringBuffer();

     if ((null != proxyHostOrIP) && (!proxyHostOrIP.equals(""))) {
        hostURLBuf.append(protocol);
        hostURLBuf.append("://");
        // Only the proxy host is trimmed; the local host is used exactly as passed.
        hostURLBuf.append(proxyHostOrIP.trim());
        hostURLBuf.append(":");
        hostURLBuf.append(port);
     } else {
        hostURLBuf.append(protocol);
        hostURLBuf.append("://");
        hostURLBuf.append(localHostOrIP);
        hostURLBuf.append(":");
        hostURLBuf.append(port);
     }
     DEBUG.fine("   getHostURL = " + hostURLBuf.toString() +
                " for node=" + localHostOrIP);
     DEBUG.exit(METHOD_NAME);
     return hostURLBuf.toString();
  }

  /**
   * Get the MxNode object based on IP/name
   *
   * @param nodeIPOrName
   * @return the MxNode
   */

  public MxNode getMxNode(String nodeIPOrName) {
    String METHOD_NAME = "MxWBEMUtils:getNode(MxWMIProxy)";
    DEBUG.enter(METHOD_NAME);

    MxNode aNode = null;
    try {
      aNode = MxNodeController.getDefaultController().getNodeByIPAddress(nodeIPOrName);
    }
    catch (MxException e) {
      DEBUG.finer("   IP or Name=" + nodeIPOrName + " is not an MxNode in db");
    }
    DEBUG.exit(METHOD_NAME);
    return aNode;
  }

  /**
   * Get WMI proxy MxWMIProxy object based on the MxNode object
   * @param    curNode: the MxNode object
   * @return    the MxWMIProxy object
   */
  public MxWMIProxy getWMIProxy(MxNode curNode) {
    String METHOD_NAME = "MxWBEMUtils:getWMIProxy(curnode)";
    DEBUG.enter(METHOD_NAME);

    MxWMIProxy wmiproxy = null;
    MxNode wmiProxyNode = null;
    List list = null;
    String proxyip = null;

    try {
      MxWMIProxyController wmproxyCtlr = MxWMIProxyController.getDefaultController();
      list = wmproxyCtlr.getWMIProxyList();
    }
    catch (MxObjectPersistenceException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      return null;
    }

    if ( (list == null) || (list.size() <= 0)) {
      DEBUG.finer("no proxy found for node ip=" + curNode.getWorkingAddress());
      DEBUG.exit(METHOD_NAME);
      return null;
    }

    Iterator itr = list.iterator();
    while (itr.hasNext()) {
      wmiproxy = (MxWMIProxy)itr.next();
      proxyip = wmiproxy.getWmiProxyIP().trim();
      wmiProxyNode = getMxNode(proxyip);
      // Proxy entries whose address does not resolve to a known node are skipped.
      if (wmiProxyNode == null) {
        continue;
      }
      // A proxy is matched to the node by GUID, so the same node reached by a different address or
      // name still matches.
      if (wmiProxyNode.getGUID().equals(curNode.getGUID())) {
        DEBUG.finer("  proxy node ip='" + proxyip + "' is the same node as the specific node");
        DEBUG.exit(METHOD_NAME);
        return wmiproxy;
      }
    }
    DEBUG.finer("no proxy found for node ip=" + curNode.getWorkingAddress());
    DEBUG.exit(METHOD_NAME);
    return null;
  }

  /**
   * get WMI proxy MxWMIProxy based on proxyIP
   * @param nodeIPOrName: proxy IP address or name
   * @return the MxWMIProxy object
   */
  public MxWMIProxy getWMIProxy(String nodeIPOrName) {
    String METHOD_NAME = "MxWBEMUtils:getWMIProxy(curnode)";
    DEBUG.enter(METHOD_NAME);

    MxWMIProxy curWMIProxy = null;
    MxNode curNode = null;

    //get node from nodeIPOrName
    curNode = getMxNode(nodeIPOrName);
    if (curNode == null) {
      DEBUG.fine(" ---> node="+nodeIPOrName+" is not a WMIMapper proxy");
      return null;
    }
    curWMIProxy = getWMIProxy(curNode);
    DEBUG.exit(METHOD_NAME);
    return curWMIProxy;
  }

  /**
   * Are the proxy MxWMIProxy object and proxy MxNode object same?
   * @param curProxy: the WMI proxy
   * @param curNode: the node
   * @return true/false. True if they are the same, otherwise, return false
   */
  public boolean sameWMIProxy(MxWMIProxy curProxy, MxNode curNode) {
    String METHOD_NAME = "MxWBEMUtils:getWMIProxy(curnode)";
    DEBUG.enter(METHOD_NAME);

    boolean isTheWMIProxy = false;
    MxNode curProxyNode = null;

    // Proxy and node are the same only when the proxy address resolves to a node whose GUID equals
    // the node's GUID.
    curProxyNode = getMxNode(curProxy.getWmiProxyIP().trim());
    if (curProxyNode != null) {
       if (curProxyNode.getGUID().equals(curNode.getGUID())) {
          isTheWMIProxy = true;
       }
    }
    DEBUG.exit(METHOD_NAME);
    return isTheWMIProxy;
  }


   /**
    * Get the names of the known profiles matched by the registered profiles.
    * @param cimClient, the input cimClient to query.
    * @return a list of registered profiles.
    */
  public List getRegisteredProfiles(CIMClient cimClient)
  {
     String METHOD_NAME = "MxWBEMUtils:getRegisteredProfiles()";
     DEBUG.enter(METHOD_NAME);
     ArrayList regProfiles = new ArrayList();
     ArrayList regProfileNames = new ArrayList();
     Enumeration eAllRegisteredProfiles = null;
     Enumeration eRegisteredSubProfiles = null;
     String[] strs = new String[1];
     strs[0] = REGISTEREDNAME;
     try {
       // get all registered profiles
       eAllRegisteredProfiles = cimClient.enumerateInstanceNames(new CIMObjectPath(CIM_REGISTEREDPROFILE));
       // get all registered sub-profiles
       try {
         // A failure here is ignored so that servers without the sub-profile association still
         // report their top-level profiles.
         eRegisteredSubProfiles = cimClient.enumerateInstanceNames(new CIMObjectPath(CIM_SUBPROFILEREGISTEREDPROFILE));
       } catch (CIMException e) {
         // no subprofile requires profile found
       }
       // store all registered profiles
       if (eAllRegisteredProfiles != null) {
         while (eAllRegisteredProfiles.hasMoreElements()) {
           CIMObjectPath pRegisteredProfile = (CIMObjectPath)eAllRegisteredProfiles.nextElement();
           regProfiles.add(pRegisteredProfile);
        }
      }
      // remove all sub-profiles
      if (eRegisteredSubProfiles != null) {
        while (eRegisteredSubProfiles.hasMoreElements()) {
          CIMObjectPath pRegisteredSubProfile = (CIMObjectPath)eRegisteredSubProfiles.nextElement();
          // Any profile path also reported as a sub-profile association path is dropped, leaving
          // only the profiles that remain after subtraction; the lookup relies on CIMObjectPath
          // equality.
          if (regProfiles.contains(pRegisteredSubProfile)) {
            regProfiles.remove(pRegisteredSubProfile);
          }
        }
      }
      // query registered name property of each resultant registered profile
      Iterator itr = regProfiles.iterator();
      while (itr.hasNext()) {
        CIMObjectPath pRegisteredProfile = (CIMObjectPath)itr.next();
        // A CIMException from any single getInstance aborts the whole scan and the method returns
        // null, not a partial list.
        CIMInstance oRegisteredProfile = cimClient.getInstance(pRegisteredProfile, false, false, false, null);
        // A null registered name would throw a NullPointerException below, since it is used
        // without a null check.
        String sRegisteredName = getStringProperty(oRegisteredProfile,  REGISTEREDNAME);
        // check prefix or suffix against the known profile names
        for (int j = 0; j < asProfiles.length; j++) {
          // A registered name counts if it starts or ends with a known profile name, so one name
          // can add several entries, and the same profile name can appear more than once when
          // several profiles match it.
          if (sRegisteredName.endsWith(asProfiles[j]) || sRegisteredName.startsWith(asProfiles[j])) {
            regProfileNames.add(asProfiles[j]);
          }
        }
      }
    } catch (CIMException e) {
      return null;
    }
    DEBUG.exit(METHOD_NAME);
    return regProfileNames;
  }

   /**
    * Get String Property of a property name from a CIMInstance.
    * @param inst, the CIMInstance to query.
    * @param prop, String, the input property name.
    * @return the string property value.
    */
   public String getStringProperty(CIMInstance inst, String prop) {
      CIMProperty instProp = inst.getProperty(prop);
      if (null == instProp)
        return null;
      CIMValue instVal = instProp.getValue();
      if (null == instVal)
         return null;
      // only string-typed values are returned
      if (instVal.getType().getType() == CIMDataType.STRING) {
         String str = (String)instVal.getValue();
         return str.trim();
      }
      else {
         return null;
      }
   }



   /**
   * Get the MxNode's WBEM credential defined in the
   * nodesecurity.xml. The nodesecurity.xm may define different WBEM
   * credential with port number. It will match the node ip/WMI proxy
   * ip/host to get credential. If no credential found, it will strip
   * the port out and only match the ip/host for credential. If still
   * not found, return null.
   */
  public MxCredential getNodeWBEMCredential(MxNode curNode, String portStr){
     String METHOD_NAME = "MxWBEMUtils:getRegisteredProfiles()";
     DEBUG.enter(METHOD_NAME);
     MxCredential nodeCredWithPort = null;
     String nodeHostOrIP = curNode.getNetworkName();

     // The node access controller is fetched once and kept in this instance; if that fails it
     // stays null and no credential is returned.
     if (null == ourNodeAccessController) {
       try {
          new MxNodeAccessControllerFactory();
          ourNodeAccessController = MxNodeAccessControllerFactory.getNodeAccessController();
       } catch (MxProtocolException e) {
          DEBUG.error(" -- no wbem credential defined in the nodesecurity.xml file --\n" +
                      e);
          DEBUG.exception(e);
       } catch (Exception e) {
          DEBUG.error(" -- exception --\n" + e);
          DEBUG.exception(e);
       }
     }
     if (null == ourNodeAccessController) {
        DEBUG.exit(METHOD_NAME);
        return null;
     }

     String credTarget = null;
     if (null != portStr) {
        // The first lookup key includes the port, for example host "srv1" and port "5989" give
        // "srv1:5989".
        credTarget = nodeHostOrIP + ":" + portStr;
     } else {
        credTarget = nodeHostOrIP;
     }
     DEBUG.fine("     <---> Node NetworkName=" + credTarget +
                " to retrieve the wbem credential in the nodesecurity file");
     try {
        nodeCredWithPort = ourNodeAccessController.getNodeCredential(credTarget, "wbem");
        if (nodeCredWithPort != null) {
           DEBUG.fine(" ==> found the node credential with port=" + portStr +
                      " for user=" + nodeCredWithPort.getUsername() + " on node=" + credTarget);
           return nodeCredWithPort;
        }
     } catch (MxException ex1){
        DEBUG.fine(" ??==> node credential with port returns exception for node=" +
                   nodeHostOrIP);
        DEBUG.exception(ex1);
     }

     // The second lookup, by the node's name string, runs only when no port was given, so a
     // port-qualified miss returns null without any fallback.
     if (null == portStr) {
        credTarget = curNode.getNameString();
        try {
           nodeCredWithPort = ourNodeAccessController.getNodeCredential(credTarget, "wbem");
           if (nodeCredWithPort != null) {
              DEBUG.fine(" ==> found the node credential with no port string for node=" + credTarget +
                         " for user=" + nodeCredWithPort.getUsername());
              return nodeCredWithPort;
           }
        } catch (MxException ex1){
           DEBUG.fine(" ??==> node credential with port returns exception for node=" +
                      nodeHostOrIP);
           DEBUG.exception(ex1);
        }
     }
     DEBUG.exit(METHOD_NAME);
     return null;
  }
  
  /**
  * This method figures out the settings for doing SAN Data Collection(DC)
  * to the ArrayCimommRO's bay using info from the Node to setup the WBEM connect object
  * @param nodeIP: the node IP address.
  * @param deviceName: the device name
  * @param cimommao: the ArrayCimommAO object
  * @param cimommro: the ArrayCimommRO object
  * @param wbemConnect: the wbem connect object to be setup
  * @return true for connection successfully; otherwise return false.
  */
  public static boolean setupConnectionForDC(String nodeIP, String deviceName,
                                CIMOMMAO cimommao, CIMOMMRO cimommro,
                                MxWBEMConnect wbemConnect) {
     String METHOD_NAME = "MxWBEMUtils:setupConnectionForDC()";
     DEBUG.enter(METHOD_NAME);

     MxWBEMConnect wbemconnect = null;
     String nameSpace = null;
     String cimomType = null;
     String maoIP = null;
     boolean isConnected = false;
     String curNodeIP = nodeIP;


     if(null == cimommro) {
        DEBUG.error("   MxUtils.setupConnectionForDC(), cimommro is null for nodeip=" +
           curNodeIP + " devName="+deviceName);
        return false;

     }
     if(null == cimommao) {
        DEBUG.error("   MxUtils.setupConnectionForDC(), cimommao is null for nodeip=" +
           curNodeIP + " devName="+deviceName);
        return false;

     }
     maoIP = cimommao.getIPAddress().trim();
     nameSpace = cimommro.getNameSpace();
     cimomType = cimommao.getMaoType();

     // The WBEM configuration is initialized before any settings are applied to the connection
     // object.
     MxWBEMConnect.initializeWBEMConfigFile();
     
     // A node without an IP is treated as logical and addressed through the MAO, unless the MAO is
     // a WMI mapper, in which case data collection is skipped.
     if (null == curNodeIP) {
       if (cimomType.equals("WMI_MAPPER")){
          DEBUG.fine(" MxWBEMUtils:setupConnectionForDC(), no node ip address; a logical node; mao is a mapper for devName=" + deviceName +
                     " we should skip datacollection");
          return false;
       }
       curNodeIP = maoIP;
       DEBUG.fine(" MxWBEMUtils:setupConnectionForDC(), no node ip address; a logical node? set nodeid to " +
                  curNodeIP + " for deviceName=" + deviceName);
     }
     wbemConnect.setManagedSystem(curNodeIP);
     wbemConnect.setNamespace(nameSpace);
     wbemConnect.setPort(cimommao.getPortNumber(), cimommao.getProtocol());
     MxCredential credential = cimommro.getNodeCredential();
     if (credential == null) {
        DEBUG.panic(" MxWBEMUtils.setupCollectionForDC() + credential is null for dev=" +
                    deviceName + " nodeIP="+nodeIP);
        return false;
     }
     String userName = credential.getUsername();
     wbemConnect.setUser(userName);
     wbemConnect.setPasswd(credential.getPassword());

     DEBUG.fine(" MxWBEMUtils.setupCollectionForDC() for user=" +
                userName + " on port=" + wbemConnect.getPort()
                + " for devip=" + curNodeIP + ", devName=" + deviceName
                + " on nameSpace=" +  nameSpace);
     //check to see if we want to set proxy
     if ( maoIP.equals(curNodeIP.trim()) ) {
        wbemConnect.setProxy(null);
     } else {
        wbemConnect.setProxy(maoIP);
     }
     // The true-proxy flag depends only on the MAO type, even when no proxy is set.
     if (cimomType.equals("WMI_MAPPER")) {
        wbemConnect.setIsTrueProxy(true);
     } else {
        wbemConnect.setIsTrueProxy(false);
     }
     try {
        // A failed class name listing, thrown or returned, is reported to the caller as false.
        isConnected = wbemConnect.checkClassNames(nameSpace, null);
     } catch (MxWBEMException e) {
        DEBUG.fine("MxWBEMUtils.setupCollectionForDC() checkClassNames failed for ns=" +
                    nameSpace + " on nodeIP=" + curNodeIP + " devName=" + deviceName +
                    " using userName="+userName);
        return isConnected;
     }
     if (!isConnected) {
        DEBUG.warning(" MxWBEMUtils.setupConnectionForDC() -- cannot connect to nodeIP="+curNodeIP +
                      " devName=" + deviceName+ " for NS=" +
                      nameSpace+ " for user=" + userName);
        DEBUG.exit(METHOD_NAME);
        return isConnected;
     }
     DEBUG.fine("MxWBEMUtils.setupCollectionForDC() checkClassNames successfully returned for ns=" +
                nameSpace + " on nodeIP=" + curNodeIP + " devName=" + deviceName +
                " using userName="+userName);
     DEBUG.exit(METHOD_NAME);
     return isConnected;
  }
}
