/*
 * Decides over SNMP whether a managed node runs a cluster agent of the accepted type, then either
 * registers a virtual cluster node or reports whether the node is a cluster member. The two public
 * entry points store the node in device, build reqObj through initSnmpRequest, and gate on
 * isThisARealAgent before doing anything else. The cluster path then reads the primary node name
 * and hands off to getVirtualNode, which looks up or creates a node named after the cluster's
 * virtual name. The member path reads the virtual name, walks the member table into memberNames
 * and matches the device name against it. Results stay in instance fields for the getters until
 * the next identification call or cleanup.
 */
package com.hp.clustermonitor.identification;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Holds the state of one identification at a time in instance fields, so calls on one instance
 * must not overlap: each entry call rewrites device and reqObj, which every private helper reads.
 */
public class ServiceguardIdentification
    implements CompaqClusterIdentificationAlgorithm {
   /**
    * Static and public, so all instances log through the same subsystem; the numeric argument
    * passed with each log call sets that message's verbosity level.
    */
   public static DebugSubsystem deviceDebug =
            new DebugSubsystem(ServiceguardIdentification.class);

   static {
         // Runs once, when the class is loaded.
         DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.static initializer");
   }

   // The following OIDs are defined for Serviceguard
   // Virtual node name
   private static String SGClusterVirtualNodeNameOid  =
       new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.2");

   // Cluster type
   private static String SGClusterTypeOid  =
                new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.3");

   // Cluster State
   private static String SGClusterStateOid =
                new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.6");


   // Cluster Primary Node Name
   private static String SGClusterPrimaryNodeNameOid =
                new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.9");

   // Member Cluster name
   private static String SGClusterMemberInfoNodeNameTableOid =
                new String("1.3.6.1.4.1.11.2.3.1.6.1.2.1.1.2");

   // Cluster unique id
   private static String SGClusterUniqueIdOid =
                new String("1.3.6.1.4.1.11.2.3.1.6.3.1.1.1.2.0");

   // Accepted cluster type values
   private static String  SG_CLUSTER_TYPE_SERVICEGUARD_VALUE =
                new String("1.3.6.1.4.1.11.2.3.1.6.2.1");

   /**
    * isThisARealAgent accepts a cluster-type value equal to either this string or the one above,
    * and rejects any other value.
    */
   private static String  SG_CLUSTER_TYPE_LOCKMANAGER_VALUE =
                new String("1.3.6.1.4.1.11.2.3.1.6.2.4");

   /**
    * Stored in clusterType once the agent's type value is accepted, and returned unchanged by
    * getClusterType.
    */
   private static Integer SG_CLUSTER_TYPE           = new Integer(1101);

   /**
    * Only SG_CLUSTER_STATE_UP is ever compared, so any state other than 1, including these two
    * values, makes isThisARealAgent reject the agent.
    */
   private static int SG_CLUSTER_STATE_UNKNOWN = -1;
   private static int SG_CLUSTER_STATE_DOWN  = 0;
   private static int SG_CLUSTER_STATE_UP    = 1;

   /**
    * Read with a plain GET by isServiceguardHPUXType, which searches the returned text for a
    * marker substring.
    */
   private static String  SysDescrOid =  new String("1.3.6.1.2.1.1.1.0");

   /**
    * Looked up once at class load and shared by all instances; getVirtualNode sets this source's
    * value to UNKNOWN on each virtual node it creates.
    */
   private static DeviceStatusSource statusSrcPing = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.PingStatus");


   /**
    * The node under identification, set by both entry points and read by initSnmpRequest and the
    * helpers' log messages; it becomes null when a node is rejected or cleanup runs.
    */
   transient MxNode device     = null;
   /**
    * In the cluster path this holds the primary node name with its domain stripped; in the member
    * path it is overwritten with a copy of clusterVirtualName.
    */
   transient String  clusterName = null;
   /**
    * Host part of the agent's virtual name; getVirtualNode uses it both as the lookup key and as
    * the name of any node it creates.
    */
   transient String  clusterVirtualName = null;
   transient Vector  clusterAddresses = null;
   /**
    * CommonClusterMember entries built by getSvrCluMembers; getMemberNames, getMemberAddresses and
    * matchNameWithMemberNames all read it.
    */
   transient Vector  memberNames = null;
   /**
    * Set only by isThisARealAgent, and only after an accepted type value.
    */
   transient Integer clusterType = null;
   /**
    * Set only by isThisARealAgent, and only after a state value of 1.
    */
   transient Integer clusterStatus = null;
   /**
    * Starts empty; within this class only cleanup assigns it again, and it sets it to null.
    */
   transient String clusterDvUrlType = new String("");
   /**
    * These four fields stay null in this class; the only code that writes them is cleanup, which
    * sets them to null.
    */
   transient String clusterProdId = null;
   transient String clusterProdName = null;
   transient String clusterVendor = null;
   transient String clusterDescription = null;
   transient String nodeDvUrlType = new String("");

   /**
    * Request for the current device, built by initSnmpRequest; each helper resets its OID list
    * before issuing a GET or GETNEXT, so the helpers never share a pending request.
    */
   private SnmpRequest  reqObj  = null;
   ResourceBundle resourceBundle = null;

   public ServiceguardIdentification() {
      super();
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.ServiceguardIdentification()");
      // ResourceBundle.getBundle throws MissingResourceException when the bundle cannot be found,
      // so construction fails in that case.
      resourceBundle = ResourceBundle.getBundle("com.hp.clustermonitor.identification.ServiceguardIdentification",
                                                         Locale.getDefault());
   }

   /**
    * Checks if the device is an HP Serviceguard cluster node and, if so,
    * creates the virtual cluster node when it doesn't exist yet.
    * @return always false
    */
   public boolean isThisACluster(MxNode clusterDevice) {
      // A node without SNMP support returns false right away, and device keeps whatever value it
      // had.
      if (clusterDevice.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) ) {
         boolean foundCluster = false;
         // Only nodes carrying one of the two subtypes go on; any other node clears device so the
         // helpers cannot act on the previous node.
         if( clusterDevice.getDeviceSubTypes().contains(NodeSubTypeMapper.SVCGRD_SUBTYPE.toString())  ||
             clusterDevice.getDeviceSubTypes().contains(NodeSubTypeMapper.HPSGCLUSTERMEMBER_SUBTYPE.toString())){
            device = clusterDevice;
         }else {
            device = null;
            return false;
         }
         String deviceName = device.getDeviceName();
         stripOffDNS(deviceName);
         DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.isThisACluster(" +device.getWorkingAddress() +")");

            // initSnmpRequest throws when the node lacks a working address or a community string;
            // the catch below logs that, runs cleanup and returns false.
            try {

            	 // The SNMP request is built for the device of this call.
            	 initSnmpRequest();

            	 // Rejects agents whose type is not accepted or whose cluster is not up; only
            	 // device is cleared here, and the other fields keep their values.
            	 if (!isThisARealAgent()) {
            		 device = null;
            		 return false;
            	 }

            	 // Fills clusterName from the primary node name; the flow continues whether or not
            	 // that read succeeds.
            	 getSvrCluClusterName();

            	 //create virtual node if it doesnt exist
            	 if(!getVirtualNode()) {
            		 // getVirtualNode returns false only when the virtual name cannot be read, and
            		 // nothing is cleared in that case.
            		 return false;
            	 }

            } catch (Exception e) {
               // Any exception thrown by a helper ends here, and cleanup also discards reqObj.
               DebugOutput.log(deviceDebug, 0,"ServiceguardIdentification.isThisACluster exception: " +e);
               e.printStackTrace();
               cleanup();
               return false;
            }
         }
      // Success and failure both arrive here, so the boolean carries no result; the result is the
      // node added by getVirtualNode and the fields left set.
      return false;
   }


   /**
    * Called to identify if a device is a member of the cluster.
    * @param clusterDevice the device to check
    * @return true if a member is identified
    */
   public boolean isThisAMember(MxNode clusterDevice ) {
	   // This subtype filter runs before the SNMP check, the reverse of isThisACluster; a rejected
	   // node leaves device and all other fields untouched.
	   if(!(clusterDevice.getDeviceSubTypes().contains(NodeSubTypeMapper.SVCGRD_SUBTYPE.toString()) ||
			   clusterDevice.getDeviceSubTypes().contains(NodeSubTypeMapper.HPSGCLUSTERMEMBER_SUBTYPE.toString()))) {
				 return false;
	   }
      // Nodes without SNMP support return false in the else branch without touching any state.
      if ( clusterDevice.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))  {
         boolean foundMember = false;
         // Overwrites any node kept from an earlier call, so all later helpers act on this one.
         device = clusterDevice;
         String deviceName = device.getDeviceName();
         DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.isThisAMember(" +device.getWorkingAddress() +")");
            try {

               // Throws when the node lacks an address or community string; the outer catch
               // converts that into cleanup and false.
               initSnmpRequest();

               // Applies the same type and state gate as the cluster path.
               if (!isThisARealAgent()) {
            	   device = null;
            	   return false;
               }

               /*
                * If the device is the cluster itself then there is no
                * need to create a node for it
                */
               getVirtualClusterName();
               // If the virtual name could not be read and clusterVirtualName is null, this String
               // constructor throws NullPointerException, and the outer catch turns that into
               // cleanup and false.
               clusterName = new String(clusterVirtualName);
               // A device whose name matches the virtual name case-insensitively is the cluster
               // node itself, not a member, so its state is cleared; an empty device name skips
               // this test.
               if (clusterName != null && deviceName != null && !deviceName.equals("") && clusterName.equalsIgnoreCase(deviceName)){
                  cleanup();
                  return false;
               }
               clusterAddresses = new Vector();
               clusterAddresses.addElement("0.0.0.0");
               // getSvrCluMembers returns false on every path, so its result is not used; what
               // counts is the memberNames vector it leaves behind.
               getSvrCluMembers();
                  try
                  {
                     // matchNameWithMemberNames throws when the table was empty; the empty catch
                     // then leaves foundMember false, so an empty member table means the device is
                     // not a member.
                     if (matchNameWithMemberNames(deviceName)){
                        foundMember = true;
                     }
                  } catch(Exception e){}

                  // On true every field stays set for the getters; on false cleanup clears them.
                  if (foundMember){
                    return true;
                  } else {
                    cleanup();
                    return false;
                  }


            } catch (Exception e) {
               // Logged at level 0 here, while the helpers log their failures at level 20.
               DebugOutput.log(deviceDebug, 0,"ServiceguardIdentification.isThisAMember exception: " +e);
               cleanup();
               return false;
            }

      } else {
         return false;  //undefined member
      }
   }

   /**
    * @return the cluster name of the node given its IP address
    */
   public String getClusterName() {
      // Returns the value left by the last identification call, or null after cleanup.
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.getClusterName(" +clusterName +")");
      return clusterName;
   }

   /**
    * @return the cluster type
    */
   public Integer getClusterType() {
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.getClusterType(" +clusterType +")");
      return clusterType;
   }



   /**
    * @return the IP addresses of the cluster of the given node
    */
   public Vector getClusterIpAddresses() {
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.getClusterIpAddresses()");
      // Only the member path fills this; after a cluster-path call it keeps its earlier value or
      // null.
      return clusterAddresses;
   }

   /**
    * @return the cluster vendor of the node given its IP address
    */
   public String getClusterVendor() {
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.getClusterVendor(" +clusterVendor +")");
      // Returns null, since no code in this class assigns a non-null value here; the same holds
      // for getClusterProdName, getDescription and getClusterProdId.
      return clusterVendor;
   }

   /**
    * @return the cluster productName of the node given its IP address
    */
   public String getClusterProdName() {
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.getProdName(" +clusterProdName +")");
      return clusterProdName;
   }

   /**
    * @return the cluster description of the node given its IP address
    */
   public String getDescription() {
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.getDescription(" +clusterDescription +")");
      return clusterDescription;
   }

   /**
    * @return the cluster product id of the node given its IP address
    */
   public String getClusterProdId() {
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.getClusterProdId(" +clusterProdId +")");
      return clusterProdId;
   }

   /**
    * @return the performance type url of the Cluster node given its IP address
    */
   public String getClusterDvUrlType() {
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.getClusterDvUrlType(" +clusterDvUrlType +")");
      // Returns the empty string until cleanup has run, and null afterwards.
      return clusterDvUrlType;
   }


    /**
    * @return the performance type url of the Cluster node given its IP address
    */
   public String getNodeDvUrlType() {
      DebugOutput.log(deviceDebug, 10,"ServiceguardIdentification.getNodeDvUrlType(" +nodeDvUrlType +")");
      // Returns the empty string until cleanup has run, and null afterwards.
      return nodeDvUrlType;
   }

   /**
    * @return Vector containing the member names of the cluster
    */
   public Vector getMemberNames(){
      int numOfElements = 0;
      CommonClusterMember member = null;
      Vector list = null;
      Enumeration theEnum = null;

      // Requires a member walk to have run: memberNames is null after cleanup and before any
      // isThisAMember call, and size() then throws NullPointerException.
      numOfElements = memberNames.size();
      if (numOfElements == 0) {
        // An empty table yields null, not an empty vector.
        return list;  // no member found
      }
      list = new Vector();

      theEnum = memberNames.elements();

      while (theEnum.hasMoreElements()){
        member = (CommonClusterMember) theEnum.nextElement();
        // Members with empty names are skipped; for members "a", "" and "b" the result is ["a",
        // "b"].
        if (!member.getMemberName().equals("")) {
         list.addElement(new String(member.getMemberName()));
        }
      }
      return list;
   }

   /**
    * @param memberName member of the cluster whose IP addresses we are interested in
    * @return Vector that contains the IP addresses of this member
    */
   public Vector getMemberAddresses(String memberName) {
     int numOfElements = 0, numOfMembers = 0;
     CommonClusterMember member = null;
     Enumeration enumeration = null;


     // Relies on the same precondition as getMemberNames: memberNames must not be null.
     numOfElements = memberNames.size();
     if (numOfElements == 0) {
       return null;  // no member found
     }

     // An empty query returns null before any scan; a null memberName would throw
     // NullPointerException on equals.
     if (memberName.equals("")) {
       return null;
     }
     enumeration = memberNames.elements();

     while (enumeration.hasMoreElements()){
       member = (CommonClusterMember) enumeration.nextElement();
       if (member != null) {
          // Matching here is exact and case-sensitive, unlike matchNameWithMemberNames; with
          // duplicate names the first entry wins.
          if (member.getMemberName().equals(memberName)) {
            return member.getMemberAddresses();
          }
       }
     }
     return null;
   }


   /**
    * Accepts the agent only when its type value is one of the two accepted strings and its cluster
    * state is 1; on success it records clusterType and clusterStatus.
    */
   private boolean isThisARealAgent() {

      SnmpResponse snmpResponse = null;
      SnmpResponseVarBind vb = null;
      int i = 0;

      // Both OIDs go into one comma-separated list, so a single request fetches type and state
      // together.
      reqObj.setAsn1Numbers(SGClusterTypeOid + "," + SGClusterStateOid);

      // GETNEXT returns the objects that follow each requested OID, so the returned varbind OIDs
      // extend the requested prefixes, which is why the checks below use startsWith.
      reqObj.SnmpGetNext();
      // A missing response or a whole-response error rejects the agent before any varbind is read.
      if ((snmpResponse = reqObj.getResponseVarbinds()) == null || snmpResponse.getIsError() ) {
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.isThisARealAgent: no response with snmp polling" +device.getDeviceName());
         return false;   /*return if there is no snmp response for 2 oids. */
      }


      DebugOutput.log(deviceDebug, 50,"ServiceguardIdentification.isThisARealAgent: SNMP get response message: " + snmpResponse);
      // Each varbind is classified by its OID prefix rather than by its position, so type and
      // state may come back in either order.
      vb = snmpResponse.getFirst();
      /*
	       take two varbinds from the vector list.
			first varbind should have the Cluster Type response.
			Second varbind should have the Cluster Status response
      */

      for(i = 0 ; i < 2 ; i++)   {
	      	try {
	      		if(vb != null) {
	      			if(vb.getOid().startsWith(SGClusterTypeOid)) {
	      				//cluster type has come back
	      				if (vb.isError()) {
	      					DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.isThisARealAgent SNMP 'ERROR' response ");
	      					return false;
	      				}

	      				// The type varbind's value is compared as a string with the two accepted
	      				// values.
	      				if (SG_CLUSTER_TYPE_SERVICEGUARD_VALUE.equals(vb.getOidValue()) ||
	      						SG_CLUSTER_TYPE_LOCKMANAGER_VALUE.equals(vb.getOidValue())){
							clusterType = SG_CLUSTER_TYPE;
	      				}else {
	      					return false; //not the cluster type i am looking for
	      				}
	      			}
	      			else if(vb.getOid().startsWith(SGClusterStateOid)) {
	      				//cluster status has come back
		      			if(vb.isError()) {
		      					DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.isThisARealAgent SNMP 'ERROR' response ");
		      					return false;
		      			}

		      		   //get the cluster state here
			      	   if(vb.getIntValue() != SG_CLUSTER_STATE_UP) {
		      				//cluster state indicates that the cluster is down, no need to
			      		   	//create the node
			      			return false;
			      		}
			      		else {
			      			// Fields set on an earlier pass are kept even if the other varbind
			      			// leads to rejection; for example, an accepted type followed by state
			      			// 0 returns false with clusterType already set to 1101.
			      			clusterStatus = new Integer(SG_CLUSTER_STATE_UP);
			      		}
		      		}
		      		else {
		      			// A varbind under neither prefix means the agent answered about some other
		      			// object, so the agent is rejected.
		      			DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.isThisARealAgent: SNMP 'ERROR' response ");
		      			return false;
		      		}
	      		}
	      	}
	      	catch (Exception e) {
	      		// Any exception while reading a varbind rejects the agent.
	      		DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.isThisARealAgent: exception" +e);
	      		return false;
	      	}
	      	// getFirst and getNext move a cursor held by the response, so this advances to the
	      	// second varbind.
	      	vb = snmpResponse.getNext();
      }
	   	return true;
   }

   /*
    * poll the device and get the unique cluster id
    */
    private String getUniqueClusterId()   {

       SnmpResponse snmpResponse = null;
       SnmpResponseVarBind vb = null;

       // A plain GET on the exact instance OID, so the check below compares the returned OID for
       // equality rather than by prefix.
       reqObj.setAsn1Numbers(SGClusterUniqueIdOid);
       reqObj.SnmpGet();
       if ((snmpResponse = reqObj.getResponseVarbinds()) == null || snmpResponse.getIsError() ) {
          DebugOutput.log(deviceDebug, 20,"ServiceguardIdentificaion.getUniqiueClusterId: no response with snmp polling" +device.getDeviceName());
          return null;
       }


       DebugOutput.log(deviceDebug, 50,"ServiceguardIdentification.getUniqueClusterId: SNMP get response message: " + snmpResponse);
       //extract cluster unique id here
       try {
    	   vb = snmpResponse.getFirst();
       } catch( Exception e) {
    	   DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getUniqueClusterId: Exception: " + e);
    	   return null;
       }

       if (vb == null || !vb.getOid().equals(SGClusterUniqueIdOid)){
          DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getUniqueClusterId: SNMP 'ERROR' response ");
    	  return null;
       }

       if(vb.isError()) {
           DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getUniqueClusterId: SNMP 'ERROR' response ");
    	   return null;
       }

       // Returns the integer value as decimal text, for example 42 becomes "42"; on any failure
       // above, the method returns null and getVirtualNode substitutes a fixed id.
       return new String(String.valueOf((vb.getIntValue())));
    }

    /*
     * Confirm whether an SNMP Agent running a Serviceguard cluster is
     * a Serviceguard HPUX Host/Cluster
     */
    private int isServiceguardHPUXType() {

        // Returns three outcomes: 0 when nothing usable came back, 1 when the text contains
        // "HP-UX", and 2 when the agent answered without it.
        reqObj.setAsn1Numbers(SysDescrOid);
        reqObj.SnmpGet();

        SnmpResponse snmpResponse = null;
        SnmpResponseVarBind vb = null;
        snmpResponse = reqObj.getResponseVarbinds();

        if (snmpResponse == null || snmpResponse.getIsError()) {
            DebugOutput.log(deviceDebug, 20,"ServiceguardIdentificaion.isServiceguardHPUXType: no response with snmp polling" +device.getDeviceName());
            return 0;
        }

        DebugOutput.log(deviceDebug, 50,"ServiceguardIdentification.getUniqueClusterId: SNMP get response message: " + snmpResponse);
        try {
            vb = snmpResponse.getFirst();
        } catch (Exception e) {
            DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getUniqueClusterId: Exception: " + e);
            return 0;
        }

        if (vb == null || !vb.getOid().equals(SysDescrOid)) {
            DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getUniqueClusterId: SNMP 'ERROR' response ");
            return 0;
        }

        if (vb.isError()) {
            DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getUniqueClusterId: SNMP 'ERROR' response ");
            return 0;
        }

        // indexOf is case-sensitive, so a differently cased marker yields 2.
        if (vb.getValue().indexOf("HP-UX") != -1) {
            return 1;
        } else {
            return 2;
        }
    }

      /*
       * Returns the OS name string for the virtual cluster node, taken from the
       * resource bundle. The entry depends on the type of Cluster being
       * discovered (Serviceguard on HPUX or Serviceguard on Linux).
       */
   private String getServiceguardType() {
       // A non-empty OS type on the node takes precedence over SNMP: "HPUX" in any case selects
       // the first key, and any other non-empty type falls through to the Linux key without
       // querying the agent.
       if (device.getOSType() != null && !device.getOSType().equals("")) {
           if (device.getOSType().equalsIgnoreCase("HPUX")) {
               return new String(resourceBundle.getString("HPServiceGuard") );
           }
       } else {
           // otherwise ask the device via SNMP
           int SGTypeResult = isServiceguardHPUXType();
           // Maps the SNMP result to a key: 1 selects HPServiceGuard, 0 selects
           // HPServiceGuardUnknown, and 2 falls through to HPServiceGuard4Linux;
           // ResourceBundle.getString throws MissingResourceException when a key is absent.
           if (SGTypeResult == 1) {
               return new String(resourceBundle.getString("HPServiceGuard"));
           } else if (SGTypeResult == 0) {
               return new String(resourceBundle.getString("HPServiceGuardUnknown"));
           }
       }
       return new String(resourceBundle.getString("HPServiceGuard4Linux"));
   }

    /**
     * Returns false only when the virtual name cannot be read; an existing node is left unchanged,
     * and every creation failure is logged and still returns true.
     */
    private boolean getVirtualNode() {
        MxNode virtualClusterNode = null;

        if (!getVirtualClusterName()){
            return false;
        }

        try {
            // A node that is not found surfaces as MxUndefinedNodeException, and the first catch
            // below is where the node gets created.
            virtualClusterNode =
                MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(clusterVirtualName);

        } catch(MxUndefinedNodeException ex) {

        	// Both lookups may send SNMP requests through reqObj, so they run before the node is
        	// built and each replaces the request's OID list.
        	String OSNameString = getServiceguardType();

        	String uniqueClusterId = getUniqueClusterId();

        	if(uniqueClusterId == null)  {
        		// Every cluster whose id cannot be read receives this same fixed agent UUID.
        		uniqueClusterId = "SVGUARDGUID1";
        	}

        	virtualClusterNode = new MxNode();

        	try {
				// The node is named with the domain-stripped virtual name, the same key the lookup
				// above uses.
				virtualClusterNode.setName(new MxNodeName(clusterVirtualName));
			} catch (MxInvalidObjectNameException ex1) {
				deviceDebug.error("Bad name for SG cluster "+clusterVirtualName);
				deviceDebug.exception(ex1);
			    return true;
			}
        	virtualClusterNode.setAgentUUID(uniqueClusterId);
            // The device type and subtype strings mark the new node as a cluster.
            virtualClusterNode.setDeviceType("Cluster");
            virtualClusterNode.addDeviceSubType("HP Serviceguard");
            virtualClusterNode.setOSNameStr(OSNameString);
            virtualClusterNode.setSnoozeTime(-2);

            try {
				// The node is added in a new transaction; each failure below logs and returns
				// true, and the status setup after it is skipped.
				MxNodeController.getDefaultControllerNoEx().
				addNode(new MxCoreTransaction(), virtualClusterNode);
			} catch (MxInvalidIPAddressException ex2) {
				deviceDebug.error("Bad name for SG cluster "+clusterVirtualName);
				deviceDebug.exception(ex2);
				return true;
			} catch (MxInvalidNodeNameException ex2) {
				deviceDebug.error("Bad name for SG cluster "+clusterVirtualName);
				deviceDebug.exception(ex2);
				return true;
			} catch (MxDuplicateNodeException ex2) {
				deviceDebug.error("Bad name for SG cluster "+clusterVirtualName);
				deviceDebug.exception(ex2);
				return true;
			} catch (MxObjectPersistenceException ex2) {
				deviceDebug.error("Bad name for SG cluster "+clusterVirtualName);
				deviceDebug.exception(ex2);
				return true;
			} catch (MxInvalidTransactionException ex2) {
				deviceDebug.error("Bad name for SG cluster "+clusterVirtualName);
				deviceDebug.exception(ex2);
				return true;
			}

			try {
				// Runs only after a successful add: it builds a status record keyed by the new
				// node's device key, sets its ping source to UNKNOWN, and only logs a failure
				// because the node already exists.
				NodeStatus virtualClusterNodeStatus = new NodeStatus(virtualClusterNode.getDeviceKey());
				virtualClusterNodeStatus.getStatusValues().put(statusSrcPing, DeviceStatusType.UNKNOWN);
				NodeStatusManager.getDefaultManager().update(virtualClusterNodeStatus);
			} catch (Exception e) {
				DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getVirtualNode: Exception: " + e);
			}
        } catch (MxInvalidNodeNameException ex) {
        	// Raised when the lookup rejects the name itself; nothing is created in that case.
        	deviceDebug.error("Bad name for SG cluster "+clusterVirtualName);
			deviceDebug.exception(ex);
            return true;
        }

        return true;
    }


   private boolean getVirtualClusterName() {

      SnmpResponse snmpResponse = null;
      SnmpResponseVarBind vb = null;

      // GETNEXT on the virtual-name OID; the first returned varbind must fall under that prefix.
      reqObj.setAsn1Numbers(SGClusterVirtualNodeNameOid);
      reqObj.SnmpGetNext();
      if ((snmpResponse = reqObj.getResponseVarbinds()) == null || snmpResponse.getIsError() ) {
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentificaion.getClusterVirtualName: no response with snmp polling" +device.getDeviceName());
         return false;
      }


      DebugOutput.log(deviceDebug, 50,"ServiceguardIdentification.getClusterVirtualName: SNMP get response message: " + snmpResponse);
      //extract the Node name here
      try {
         vb = snmpResponse.getFirst();
      } catch( Exception e) {
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getClusterVirtualNamee: Exception: " + e);
         return false;
      }

      if (vb == null || !vb.getOid().startsWith(SGClusterVirtualNodeNameOid)){
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getClusterVirtualName: SNMP 'ERROR' response ");
         return false;
      }

      if(vb.isError()) {
           DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getClusterVirtualName: SNMP 'ERROR' response ");
           return false;
      }

      // From here on clusterVirtualName keeps the host part, for example "clu1.dom.net" becomes
      // "clu1"; every earlier return leaves the field unchanged.
      clusterVirtualName = new String(vb.getValue());

      // strip off the domain part
      int index = 0;
      try{
         index = clusterVirtualName.indexOf(".");
         if (index != -1) {
            // Takes the substring of the raw value, which is the same text as clusterVirtualName.
            clusterVirtualName = vb.getValue().substring(0,index);
         }
      } catch( Exception e ) {
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getClusterVirtualName: Exception: " + e);
         clusterVirtualName = new String(vb.getValue());
      }

      return true;
   }

   /**
    * Returns the text before the first dot, or a copy of the whole string when there is no dot:
    * "a.b.c" gives "a", "host" gives "host", and ".x" gives "".
    */
   private String stripOffDNS(String sourceStr) {
      int index = 0;
      try{
         index = sourceStr.indexOf(".");
         if (index != -1) {
            return  (new String(sourceStr.substring(0,index)));
         }
      } catch( Exception e ) {
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.StripOffDNS: Exception: " + e);
         return (new String(sourceStr));
      }
      return (new String(sourceStr));
   }

   private boolean getSvrCluClusterName() {


      SnmpResponse snmpResponse = null;
      SnmpResponseVarBind vb = null;

      // GETNEXT on the primary-node-name OID; on success clusterName becomes the value with its
      // domain stripped, and every failure returns false with clusterName unchanged.
      reqObj.setAsn1Numbers(SGClusterPrimaryNodeNameOid);
      reqObj.SnmpGetNext();
      if ((snmpResponse = reqObj.getResponseVarbinds()) == null || snmpResponse.getIsError() ) {
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentificaion.getSvrClusterName: no response with snmp polling" +device.getDeviceName());
         return false;
      }


      DebugOutput.log(deviceDebug, 50,"ServiceguardIdentification.getSvrClusterName: SNMP get response message: " + snmpResponse);
      //extract the Node name here
      try {
         vb = snmpResponse.getFirst();
      } catch( Exception e) {
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getSvrClusterName: Exception: " + e);
         return false;
      }

      if (vb == null || !vb.getOid().startsWith(SGClusterPrimaryNodeNameOid)) {
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getSvrClusterName: SNMP 'ERROR' response ");
         return false;
      }

      if(vb.isError()) {
           DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getSvrClusterName: SNMP 'ERROR' response ");
           return false;
      }

     clusterName = stripOffDNS(vb.getValue());
     return true;
   }


   /**
    * Walks the member table with repeated GETNEXT calls, each starting from the last OID returned.
    * With table prefix P, P.1 = "n1.d" gives n1, P.2 = "n2" gives n2, and a later OID outside P
    * ends the walk.
    */
   private boolean getSvrCluMembers(){

       String oneMemberName = null;

       CommonClusterMember memberElement = null;
       SnmpResponse snmpResponse = null;
       SnmpResponseVarBind vb = null;

       String nextMemberIndexOid = new String();

       try {
            // Builds the request when none exists; if that fails, memberNames is set to null.
            if (reqObj == null) {
               initSnmpRequest();
            }
      } catch (Exception e) {
          memberNames = null;
          return false;
      }

      // A new vector on every walk, so members from earlier calls are dropped.
      memberNames = new Vector();
      reqObj.setAsn1Numbers(SGClusterMemberInfoNodeNameTableOid);

      do {

      oneMemberName = null;

      // Each GETNEXT continues from the OID set at the bottom of the previous pass, which at first
      // is the table prefix itself.
      reqObj.SnmpGetNext();
      if ((snmpResponse = reqObj.getResponseVarbinds()) == null || snmpResponse.getIsError() ) {
         break;
      }

      DebugOutput.log(deviceDebug, 50,"ServiceguardIdentification.getSvrCluMembers()" +
               "SNMP getNext response message: " + snmpResponse);
      vb = snmpResponse.getFirst();

      if (vb != null ) {
          if (!vb.isError()) {
             // Once the agent moves past the table, the returned OID no longer matches this
             // prefix, oneMemberName stays null, and the walk stops.
             if( vb.getOid().startsWith(SGClusterMemberInfoNodeNameTableOid)) {
                 //this means that the oid for the member name has come back
                 //record the member index or the next oid to issue
                  nextMemberIndexOid = vb.getOid();

                  //we got a member name now strip off the domain part
                  oneMemberName = new String(vb.getValue());
                  int domainIndex = 0;
                  try {
                     domainIndex = oneMemberName.indexOf(".");
                     if (domainIndex != -1) {
                         oneMemberName = vb.getValue().substring(0,domainIndex);
                     }
                  } catch (Exception e) {
                     oneMemberName = new String(vb.getValue());
                     DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getSvrCluMembers: Exception: " + e);
                  }
              }
           }
       }

       // Ending the walk here is the usual way out of the loop, not only an error case.
       if (oneMemberName == null) {
         DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getSvrCluMembers: SNMP 'ERROR' response ");
         return false;
       }
       // we do have a valid member name, add it to the vector of members
       memberElement = new CommonClusterMember(oneMemberName);
       memberElement.addMemberAddress("0.0.0.0");
       memberNames.addElement(memberElement);

       //update the member index
       reqObj.setAsn1Numbers(nextMemberIndexOid);
       } while(true);

      // Reached through the break when a GETNEXT gets no usable response.
      DebugOutput.log(deviceDebug, 20,"ServiceguardIdentification.getSvrCluMembers: no response polling " +device.getDeviceName());
      return false;
   }

   private boolean matchNameWithMemberNames(String name) throws Exception {

     int numOfElements = 0;
     CommonClusterMember member = null;
     Enumeration enumeration = null;


     // An empty table throws rather than returning false; isThisAMember catches that and treats it
     // as no match.
     numOfElements = memberNames.size();
     if (numOfElements == 0) {
       throw new Exception ("No members found");
     }

     enumeration = memberNames.elements();

     while (enumeration.hasMoreElements()){
       member = (CommonClusterMember) enumeration.nextElement();
       if (member != null )  {
         // An empty name never matches, and null entries are skipped.
         if (!name.equals("")) {
           // Matching ignores case, so "NODE1" matches the member "node1".
           if (name.equalsIgnoreCase(member.getMemberName())){
             return true;
           }
         }
       }
     }
     return false;
   }

   /**
    * Also drops the SNMP request. It sets the URL type strings to null, not back to their initial
    * empty strings.
    */
   private void cleanup() {
      // After this, the getters return null and memberNames is null, until the next entry call
      // rebuilds device and reqObj.
      device     = null;
      clusterName  = null;
      clusterVirtualName = null;
      clusterAddresses = null;
      memberNames = null;
      clusterType = null;
      clusterStatus = null;
      clusterDvUrlType = null;
      nodeDvUrlType = null;
      clusterProdId = null;
      clusterProdName = null;
      clusterVendor = null;
      clusterDescription = null;
      reqObj = null;
   }

   private void initSnmpRequest() throws Exception {
	  // Requires device to be non-null; both entry points set it before calling here, and
	  // getSvrCluMembers calls here only when reqObj is null.
	  String deviceIpAddress = device.getWorkingAddress();
	  // The community string is fetched only to check that one is configured; the request itself
	  // is built from the device alone.
	  String deviceCommunityString = MxNodeSecurityHandler.getSnmpMonitorCommunityString(device);
      if (deviceIpAddress != null && deviceCommunityString != null) {
    	 reqObj = new SnmpRequest(device);
      } else {
         // Both entry points catch this and return false.
         throw new Exception ("not configured for SNMP");
      }

   }

}
