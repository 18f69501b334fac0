/*
 * Works out, over SNMP, which management processor belongs to a server and records that link as a
 * device association. getAssociationData is the entry point: it strips management-processor
 * associations from devices that are no longer servers and stops early when SNMP is off globally,
 * not detected, or the device has no working address. Otherwise checkMibStatusArrayForMib(9) picks
 * one of two paths. One matches by agent UUID or by a serial number read from the MIB. The other
 * walks a table through getAssociatedDeviceInfoFromTheMib, which leaves a sysObjId, a relationship
 * number and an IP address in instance fields for the caller to read afterwards. Links found go
 * into myNodeRelationships and are pushed to myNodeRelationshipManager in a finally block;
 * loadAssociationDataFromDb rebuilds the same associations for one device from the
 * device_associations table.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

/**
 * Valid for Servers except Blade.<p>
 * Handles HP Netserver
 */

public class NonBladeServerHandler extends BaseNodeRelationshipHandler {

    /**
     * The device is handed straight to the base class; nothing else is set up here.
     */
    public NonBladeServerHandler(MxNode device) {
        super(device);
    }

    /**
     * Set by getAssociatedDeviceInfoFromTheMib and tested in getAssociationData; it is not reset
     * between calls, so a walk that finds no row leaves the value from an earlier call on this
     * instance, or null on the first.
     */
    private String sysObjId = null;
    /**
     * Filled from the second table column by the same walk; getAssociationData only accepts the
     * value 1, and it starts at 0 so an empty walk fails that test.
     */
    private int relationShip = 0;
    /**
     * Only written by setAssociationType.
     */
    private String associationType = "";
    /**
     * The IP address from the third table column, used to look up the associated node or, if that
     * node is absent, saved on the server as a software attribute.
     */
    private String ipAddress = null;

    /**
     * Finds the management processor (RIB / iLO / RCC) associations for this server
     * and stores them in the association manager.
     */
    public void getAssociationData(MxNode device, DeviceIdentificationData diData) {
        //The scope of this heueristic is to find a RIBed box or ILO'd box

        int ribLoc = 0;
        String theRibSerialNo = null;
        String theCpqSiSysSerialNo = null;
        boolean isThisAGardianServer = false;

        int associatedDeviceKey = 0;

        if (containerDeviceDebug.check(10))
            DebugOutput.log(containerDeviceDebug,10,"IN The SERVERASSOCIATIONDATAHANDLER.... for device "
                    + device.getDeviceName()+" And product type " + device.getDeviceType());

        // A device whose type is no longer exactly "Server" keeps none of the three
        // management-processor association types.
        if(device.getDeviceType().equals("Server") == false) {
            // not a server (anymore), so just cleanup associations and return.
            DebugOutput.log(containerDeviceDebug,10,"IN The SERVERASSOCIATIONDATAHANDLER.... - Cleaning up the associations");
            cleanUpAssociationData(device);
            return;
        }
        // Any value other than "checked" turns SNMP off for this handler, and the method returns
        // without touching existing associations.
        String snmpEnabled = GlobalSettings.getProperty("snmp_check_state","checked");
        if(snmpEnabled.equals("checked") == false) {
            containerDeviceDebug.fine("Non blade Server Association skipped (SNMP DISABLED GLOBALLY) on "+ device.getDeviceName());
            return;
        }
        // Unlike the non-server case, these early returns leave earlier associations in place.
        if(device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) == false) {
            containerDeviceDebug.fine("Non Blade Server Association skipped ; snmp not detected on "+ device.getDeviceName());
          return;
        }

          DebugOutput.log(containerDeviceDebug,10,"IN The SERVERASSOCIATIONDATAHANDLER.... - Getting the new associations");

        // The handler needs a working address before any SNMP read is tried; a null address ends
        // the call.
        String workingAddress = device.getWorkingAddress();

        if(workingAddress == null) {
            if(containerDeviceDebug.check(10)) {
                DebugOutput.log(containerDeviceDebug,10,"ServerAssociationDataHandler : Working Address is null for device : " + device.getDeviceName());
            }
            return;
        }

        if(containerDeviceDebug.check(10)) {
            DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER....Before getting server serial no. for device " + device.getDeviceName());
        }

        // This is instance 1 given the serial number return the instance of the rib.
        theCpqSiSysSerialNo = snmpPdh.getStrValueFromMib("1.3.6.1.4.1.232.2.2.2.1.0[1]",true);

        if(containerDeviceDebug.check(10)) {
            DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER....After getting server serial no. "+ theCpqSiSysSerialNo + " for device " + device.getDeviceName());
        }

        // This is instance 1 given the serial number return the instance of the rib.
        ribLoc = snmpPdh.getIntValueFromMib("1.3.6.1.4.1.232.9.2.2.10.0[1]",true);

        if(containerDeviceDebug.check(10)) {
            DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER....After getting rib location  "+ ribLoc + " for device " + device.getDeviceName());
        }

        // Only code inside this try reaches the finally block below; the early returns above skip
        // both the update and the releaseWriteLock call.
        try {

            // This flag splits the logic: true means the agent path by UUID or serial number,
            // false means the table walk for a linked device by sysObjId and IP address.
            boolean hasARib = device.checkMibStatusArrayForMib(9);

            if(containerDeviceDebug.check(10)) {
                DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER....After checking mib status array "+ hasARib+ " for device " + device.getDeviceName());
            }

            if(hasARib == true) {

                // for agents in the spherical, we need to see if there are other devices that explicitly point at the
                // agent record.  This takes care of the case where an ilo machine is removed entirely and then reinserted
                // creating a new server entry with the same serial number, but the network interfaces from the removed
                // instance do not get picked up.  This mirrors the similar code at the end of this handler for the RCC card
                if(ribLoc == 1)
                {
                        // Finds nodes whose associated-serial-number property equals this server's
                        // agent UUID, so a reinserted machine is linked again to interfaces that
                        // still point at its agent record.
                        List allDevicesWithThisProperty = MxNodeController.getDefaultControllerNoEx().getListOfNodesThatHaveThisProperty(this.myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(),device.getAgentUUID());

                        // When nodes already point at the UUID, each becomes the first key and the
                        // server the second; only when none do does the code fall back to the
                        // serial-number lookup.
                        if(allDevicesWithThisProperty.size() > 0)
                        {
                            Iterator iter = allDevicesWithThisProperty.iterator();
                            containerDeviceDebug.log(20,"Size of the associated devices iteration : " +allDevicesWithThisProperty.size() );
                            while(iter.hasNext()) {
                                Integer assocDeviceKey = (Integer) iter.next();
                                DebugOutput.log(containerDeviceDebug,20," Adding association for device keys : "+ assocDeviceKey +" and "+ device.getDeviceKey() );
                                this.myNodeRelationships.setTheAssociation(assocDeviceKey.intValue(), device.getDeviceKey(), "MgmtProcToServer_Ilo",true);
                            }
                        }
                        else {
                            // A null or blank serial number records nothing, and so does a lookup
                            // that returns key 0.
                            theRibSerialNo = snmpPdh.getStrValueFromMib("1.3.6.1.4.1.232.9.2.2.15.0[1]",true);

                            if(theRibSerialNo != null && theRibSerialNo.trim().length() > 0) {
                                associatedDeviceKey = this.myNodeRelationshipManager.getAssociatedDeviceKey(theRibSerialNo);

                                if(containerDeviceDebug.check(10)) {
                                    DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER..... The associated device key : "+ associatedDeviceKey +" for device " + device.getDeviceName());
                                }

                                if(associatedDeviceKey != 0) {
                                    // The type read here picks the association name: 5 or 6 gives
                                    // MgmtProcToServer_Ilo, and any other value, for example 3,
                                    // gives MgmtProcToServer_Rib. Both put the server key first
                                    // and the found key second, the reverse of the UUID loop
                                    // above.
                                    int isThisIloRilo = snmpPdh.getIntValueFromMib("1.3.6.1.4.1.232.9.2.2.21.0[1]",true); //Change for RIB type changes.
                                    if(isThisIloRilo == 5 || isThisIloRilo == 6)
                                        // ILO / ILO2 nee Remote Insight Lights Out
                                        {
                                            this.myNodeRelationships.setTheAssociation(device.getDeviceKey(), associatedDeviceKey, "MgmtProcToServer_Ilo",true);
                                        }
                                    else
                                        {
                                            this.myNodeRelationships.setTheAssociation(device.getDeviceKey(), associatedDeviceKey, "MgmtProcToServer_Rib",true);
                                        }


                                }
                            }
                        }
                }


                if(containerDeviceDebug.check(10)){
                    DebugOutput.log(containerDeviceDebug,10," Rib Serial Number : "+ theRibSerialNo +" and Server Serial Number : "+theCpqSiSysSerialNo);
                }
            }
            else {
                /* For HP Netserver  & hp-rc-cotsonserver
           * For Non agent devices check if this is a HP Netserver  / hp-rc-cotonserver  by going to
       * 1.3.6.1.4.1.11.2.36.1.1.3.1.1.2 - for sysobjid
           * 1.3.6.1.4.1.11.2.36.1.1.3.1.1.3 - type of relationship
            *
           */

                DebugOutput.log(containerDeviceDebug,10,"hasARib is false so check and see if this is a hP Netserver");



                // Must run before the test below, because it is the only place that fills
                // sysObjId, relationShip and ipAddress.
                getAssociatedDeviceInfoFromTheMib(device);

                // A match needs a non-null sysObjId that either equals the first constant exactly
                // or starts with the second prefix, together with relationShip 1. For example, a
                // sysObjId under the second prefix with relationShip 2 still falls into this
                // failure branch.
                if(sysObjId == null || ((sysObjId.equals("1.3.6.1.4.1.11.5.5.1.1") == false)
                                        && (sysObjId.startsWith("1.3.6.1.4.1.11.5.7") == false)) || relationShip != 1) {
                containerDeviceDebug.log(10,"Association could not be made between NETSERVER/RCC and sysobjectid returned :" + sysObjId);

                // because a device may have previously been associated, we need to remove the association
                cleanUpAssociationData(device);

                List allDevicesWithThisProperty = null;
                // A non-empty agent UUID is the search key; the serial number is only tried when
                // no list was produced, so an empty list found by UUID does not fall back.
                if(device.getAgentUUID().equalsIgnoreCase("") == false) {
                allDevicesWithThisProperty = MxNodeController.getDefaultControllerNoEx().getListOfNodesThatHaveThisProperty(this.myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(),device.getAgentUUID());
                }

                if(allDevicesWithThisProperty == null) {
                allDevicesWithThisProperty = MxNodeController.getDefaultControllerNoEx().getListOfNodesThatHaveThisProperty(this.myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(),device.getSerialNumber());
                }

                // Links are rebuilt right after cleanUpAssociationData removed them, again with
                // the other node first, but with the last argument false, unlike the agent path.
                Iterator iter = allDevicesWithThisProperty.iterator();
                containerDeviceDebug.log(20,"Size of the associated devices iteration : "+allDevicesWithThisProperty.size() );
                while(iter.hasNext()) {
                    Integer assocDeviceKey = (Integer) iter.next();
                    DebugOutput.log(containerDeviceDebug,20," Adding association for device keys : "+ assocDeviceKey +" and "+ device.getDeviceKey() );
                    this.myNodeRelationships.setTheAssociation(assocDeviceKey.intValue(), device.getDeviceKey(), "MgmtProcToServer_Ilo",false);
                }

                }
                else {
                // A lookup that throws MxUndefinedNodeException is ignored and leaves assocDev
                // null, which sends control to the branch that stores the IP address.
                MxNode assocDev = null;
                try {
                    assocDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(ipAddress);
                }
                catch(MxUndefinedNodeException ex) {

                }
                //Code to check if associated device (MGMT PROC) is in the system.
                if(assocDev != null && assocDev.isDevicePending() == false) {
                    if(containerDeviceDebug.check(10)) {
                    DebugOutput.log(containerDeviceDebug,10,"Assoc device by ip address "+ assocDev.toString());
                    }
                    // Only a node typed exactly "MgmtProc" gets the MgmtProcToServer_Rcc
                    // association; any other type is only logged.
                    if(assocDev.getDeviceType().equals("MgmtProc")) {
                    //Since the Device Associated is in the system lets set the association
                    this.myNodeRelationships.setTheAssociation(device.getDeviceKey(), assocDev.getDeviceKey(), "MgmtProcToServer_Rcc",true);
                    }
                    else {
                    containerDeviceDebug.log(10,"Associated Device Product TYPE " + assocDev.getDeviceType());
                    }
                }
                else {
                    //Associated device not (yet) in the system, so remember its ip address.
                    device.setSWAttribute("compaq.devices.associatedIpAddress",ipAddress);
                }
            }
            }
            /*end if else part of hasARib check*/
            if(containerDeviceDebug.check(10))
                DebugOutput.log(containerDeviceDebug,10,"Done trying to find associations for SERVER : "+ device.getDeviceName());

            /*end try*/
        } catch (Exception e) {
            // The exception is logged and swallowed; the finally block still writes
            // myNodeRelationships and releases the write lock.
            containerDeviceDebug.exception(e);
            return;
        }

        finally {
            this.myNodeRelationshipManager.update(this.myNodeRelationships);
            NodeAssociationsManager.releaseWriteLock();
        }


    }

    /**
     * Rebuilds this device's associations from the database, starting from the NodeAssociations
     * the manager returns for its key, and always hands the result back to the manager, even after
     * a failed query.
     */
    public NodeAssociations loadAssociationDataFromDb(MxNode device) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;

        int deviceDbKey = device.getDeviceKey();

        NodeAssociations na = this.myNodeRelationshipManager.getNodeAssociations(deviceDbKey,true);

        try  {
            DebugOutput.log(containerDeviceDebug,5,"In Loading Device Associations for "+deviceDbKey);

            myConnection = DatabaseManager.getDefaultDatabase().getConnection("DeviceAssociation.loadDeviceAssociations");
            myStatement = myConnection.createStatement();

            // Matches rows where the device is on either side; the code below reads columns 1, 2
            // and 3 by position as first key, second key and association type.
            myResultSet = myStatement.executeQuery("select * from device_associations where devicekey1="+deviceDbKey+" or devicekey2="+deviceDbKey);

            int deviceKey1 = -1;//no valid deviceKey
            int deviceKey2 = -1;//no valid deviceKey
            String associationTypeNumber = null;

            while (myResultSet.next()) {

                deviceKey1 = myResultSet.getInt(1);
                deviceKey2 = myResultSet.getInt(2);
                associationTypeNumber = myResultSet.getString(3).trim();



                // Rows are used only when the device is a server; for any other device type the
                // loop reads every row but records nothing.
                if(device != null && device.getDeviceType().equals("Server")) {
                    //Make sure the device_association handles only entries for this device.
                    // we need to do this check for all the advanced associations

                    if (associationTypeNumber.equalsIgnoreCase("MgmtProcToServer_Rib") ||
                            associationTypeNumber.equalsIgnoreCase("MgmtProcToServer_Rcc")||
                            associationTypeNumber.equalsIgnoreCase("MgmtProcToServer_Ilo"))
                    {
                        // Only rows with this device as first key count, and they are stored with
                        // the keys swapped. For example, for device 42, row (42, 7,
                        // MgmtProcToServer_Ilo) becomes setTheAssociation(7, 42, ...), while row
                        // (7, 42, ...) is skipped.
                        if (deviceKey1 ==  deviceDbKey)
                            na.setTheAssociation(deviceKey2, deviceKey1, associationTypeNumber,true);
                    }
                    else if(associationTypeNumber.equalsIgnoreCase("ServerToEnclosure") &&
                            deviceKey1 == deviceDbKey && device.getDeviceNameStandard().startsWith("Serv") ) {
                        // An enclosure row such as (42, 9, ServerToEnclosure) on a device whose
                        // standard name starts with "Serv" marks it as contained with parent 9.
                        // The NodeAssociations is then replaced by the one loadDeviceDimensionInfo
                        // returns.
                        na.setInContainer(true);
                        na.setParent(deviceKey2);
                        na.setTheAssociation(deviceKey1, deviceKey2, associationTypeNumber,false);
                        na = this.myNodeRelationshipManager.loadDeviceDimensionInfo(deviceDbKey, na);
                    }
                }
            }
             /* release resources */
            myResultSet.close();
            // References are nulled after closing so that releaseConnections in the finally block
            // only handles objects this block did not already close.
            myStatement.close();
            myResultSet = null;
            myStatement = null;

            if(containerDeviceDebug.check(10)) {
                DebugOutput.log(containerDeviceDebug,10,"loaded, In container flag is now "+  na.inContainer() +" parent "+ na.getParent());
            }

        } catch (SQLException myException) {
            // A SQL failure is only logged; whatever was collected before it is still passed to
            // update and returned.
            DebugOutput.log(containerDeviceDebug,5,"Failed to get the vector of devices that have associations "+myException);
        }finally {
            this.myNodeRelationshipManager.releaseConnections(myConnection,myStatement,myResultSet);
        }

        this.myNodeRelationshipManager.update(na);

        return na;
    }



    /**
     * Walks three table columns together with one SNMP get-next and uses at most the first row.
     * Each of the three varbinds must come back and not be an error, or the loop stops with the
     * fields unchanged.
     */
    public void getAssociatedDeviceInfoFromTheMib(MxNode device) {
        boolean endOfTable = false;                // Set to true to end the while loop.
        String sysObjIdOID = null;
        String relationShipOID = null;
        String ipAddressOID = null;
        boolean thisIsTheOne = true;
        SnmpResponseVarBind vb;
        vb=null;
        SnmpRequest snmpReq = snmpPdh.getSnmpRequest();
        SnmpResponse curResp = null;
        SnmpResponseVarBind vb2 = null;
        SnmpResponseVarBind vb3 = null;





        //generic get next worker variables
        snmpReq.setAsn1Numbers("1.3.6.1.4.1.11.2.36.1.1.3.1.1.2[0],1.3.6.1.4.1.11.2.36.1.1.3.1.1.3[1],1.3.6.1.4.1.11.2.36.1.1.3.1.1.7[2]");



        // The loop runs only once: it ends either by setting endOfTable after a hit or through a
        // break.
        while(endOfTable == false) {


            snmpReq.SnmpGetNext();
          curResp = snmpReq.getResponseVarbinds();

          vb = curResp.findById(0);
          if (vb !=null && vb.isError() == false) {
              sysObjIdOID = vb.getOid();
              if(containerDeviceDebug.check(45)) {
                  DebugOutput.log(containerDeviceDebug,45,"The Sys Object ID OID : "+ sysObjIdOID);
              }

          } else {
              break;
          }
          vb2 = curResp.findById(1);
          if (vb2 !=null && vb2.isError() == false) {
              relationShipOID = vb2.getOid();
              if(containerDeviceDebug.check(45)) {
                  DebugOutput.log(containerDeviceDebug,45," The relationship OID : "+relationShipOID);
              }
          } else {
              break;
          }
          vb3 = curResp.findById(2);
          if (vb3 !=null && vb3.isError() == false) {
              ipAddressOID = vb3.getOid();
              if(containerDeviceDebug.check(45)) {
                  DebugOutput.log(containerDeviceDebug,45," The ip Address OID : "+ipAddressOID);
              }
          } else {
              break;
          }


          // The trailing dot checks that get-next returned an instance inside the first column
          // rather than an OID past the end of the table; anything else ends the walk with no
          // result.
          if(sysObjIdOID.startsWith("1.3.6.1.4.1.11.2.36.1.1.3.1.1.2."))
          {
              sysObjId = vb.getValue();
              if(containerDeviceDebug.check(10))
                  DebugOutput.log(containerDeviceDebug,10,"Sys Obj Id of assoc dev  for device "+ device.getDeviceName() +" is " + sysObjId);
              relationShip = vb2.getIntValue();
              if(containerDeviceDebug.check(10))
                  DebugOutput.log(containerDeviceDebug,10,"Relationship Type of assoc dev for device " + device.getDeviceName() + " is "+ relationShip);

              ipAddress = vb3.getValue();
              if(containerDeviceDebug.check(10))
                  DebugOutput.log(containerDeviceDebug,10,"Ip address of assoc dev for device "+ device.getDeviceName() +" is " + ipAddress);
              // After a hit the request is rebuilt as plain gets on the exact OIDs just returned,
              // under the same ids 0, 1 and 2 used by findById.
              endOfTable = true; // We have found what we need.
              //Clear the first
              snmpReq.clearSnmpReqInfo();
              snmpReq.addSnmpGetVarbind(sysObjIdOID,"0");
              snmpReq.addSnmpGetVarbind(relationShipOID,"1");
              snmpReq.addSnmpGetVarbind(ipAddressOID,"2");
          } else {
              break;
          }
        }



    }


    /* No Properties for association */
    public void setAssociationType(String associationType) {
        this.associationType = associationType;
    }

    /**
     * Gives an empty label whatever type and language are passed.
     */
    public String getUIStringToDisplayInList(String associationType, String language) {
        return "";
    }

    /**
     * Every association type handled here is reported as belonging in the list.
     */
    public boolean shouldBeInList(String associationType) {
        return true;
    }

    /**
     * Marks myAssoc as contained by node2 when any of its associations has a type starting with
     * ServerToEnclosure and node1's standard name starts with "Serv". node2 is only used for its
     * key, and the same object is returned.
     */
    public NodeAssociations buildContainerTree(NodeAssociations myAssoc, MxNode node1, MxNode node2)
    {
        //Check device 1
        java.util.Iterator iter = myAssoc.getAssociations().iterator();
        DeviceAssociationObject dao;
        while(iter.hasNext()) {
            dao = (DeviceAssociationObject) iter.next();
            if(dao.getAssociationType().startsWith("ServerToEnclosure") && node1.getDeviceNameStandard().startsWith("Serv")) {
                myAssoc.setInContainer(true);
                myAssoc.setParent(node2.getDeviceKey());
            }
        }

        return myAssoc;
    }
    /**
     * Replaces myNodeRelationshipManager with the default manager, then deletes all three
     * management-processor association types for the device. A persistence failure is swallowed,
     * so callers continue as if the cleanup had worked.
     */
    public void cleanUpAssociationData(MxNode device)
    {
        // because a device may have previously been associated, we need to remove the association
        try {
            this.myNodeRelationshipManager = NodeAssociationsManager.getDefaultManager();
            this.myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(),"MgmtProcToServer_Ilo");
            this.myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(),"MgmtProcToServer_Rib");
            this.myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(),"MgmtProcToServer_Rcc");

        }
        catch(NodeAssociationsPersistenceException nape) {
        }
    }
}
