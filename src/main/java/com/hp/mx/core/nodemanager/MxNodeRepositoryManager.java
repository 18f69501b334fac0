/*
 * Stores and restores MxNode objects in a set of relational tables keyed by DeviceKey. It builds
 * each SQL statement as text and runs it on a connection taken from, and handed back to, the
 * default DatabaseManager database. loadAllNodesFromDB seeds the DeviceKeys index from the highest
 * stored key and then rebuilds each node through loadMxNode. loadMxNode reads the devices row and
 * then calls the load* helpers, one per side table. add writes the devices and deviceNames rows,
 * then the update* helpers, each of which checks whether a row exists and then updates or inserts
 * it. modify rewrites only the tables whose change flags are set on the node and then clears those
 * flags. delete removes the node's rows from cleanTableList and from the notice and topology
 * tables. Nearly every method catches SQLException, logs it through the shared static logger and
 * carries on instead of throwing, so callers see at most a boolean or int result.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_NetworkAdapter;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.simenum.MxEnum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class MxNodeRepositoryManager
{
  /**
   * Class object cache for the logger initializer below; it stays null until the static
   * initializer fills it through classForName.
   */
  static Class mxNodeRepositoryManagerClass;

  /**
   * Built once at class load: the conditional assigns mxNodeRepositoryManagerClass on first use,
   * so the logger is tied to this class's own Class object.
   */
  private static DebugSubsystem ourDebugLogger = new DebugSubsystem(mxNodeRepositoryManagerClass == null ? ( mxNodeRepositoryManagerClass = classForName( "com.hp.mx.core.nodemanager.MxNodeRepositoryManager" ) ) : mxNodeRepositoryManagerClass);
  
  /**
   * delete walks this array in order and issues "delete from <table> where DeviceKey = <key>" for
   * each entry, so a per-device table added here is cleaned automatically. Each entry runs in its
   * own try, so a table without a DeviceKey column only logs an error and the loop goes on to the
   * next table.
   */
  private static String [] cleanTableList = {
    "devices",
    "deviceMxObjValues",
    "DB_DeviceInfoEx",
    "deviceProperties",
    "deviceProtocolInfo",
    "DB_DeviceCpu",
    "deviceNames",
    "DB_DeviceInfo",
    "deviceStatusValue",
    "deviceSnmpSettings",
    "deviceUrls",
    "IPAddress",
    "IPXAddress",
    "SWComponentEvents",
    "deviceLicenseInfo",
    "deviceDimensionInfo",
    "devContainerAndRole",
    "GC_TaskResults",
    "ppaStatus",
    "lockdownStatus",
    "DeviceExtendedAttributes",
    "DeviceCustomAttributes",
    "vmmStatus"
  };

  /**
   * Protected, so instances come only from this package or from subclasses; the class keeps no
   * per-instance state and every method works on the MxNode passed in.
   */
  protected MxNodeRepositoryManager() {
  }
  
  /**
   * Maps Java booleans onto the integer flag columns (SNMP, HTTP, TrustStatus and so on): true
   * gives 1, false gives 0.
   */
  private int booleanToDbInt(boolean bVal) {
    if (bVal) return 1;
    return 0;
  }
  
  /**
   * Turns a null string into an empty one, so protocol version strings written inside quotes come
   * out as '' and never as 'null'.
   */
  private String nullValToDB(String sVal) {
    if (sVal == null) return "";
    return sVal;
  }
  
  /**
   * Rebuilds every stored node at startup. It returns the nodes that loaded; the list is empty if
   * the first query fails.
   */
  protected List loadAllNodesFromDB() {
    long stTime = System.currentTimeMillis();
    ArrayList allNodes = new ArrayList();
    Connection myInitConnection = null;
    try {
      int minDevId = 1;
     myInitConnection = DatabaseManager.getDefaultDatabase().getConnection("NodeRepositoryManager.loadAllNodesFromDb()");
      Statement f = myInitConnection.createStatement();
      // An aggregate query always yields one row, even when devices is empty; a NULL maximum reads
      // back as 0 through getInt, so an empty table seeds the index with 0.
      ResultSet rs = f.executeQuery("select max(deviceKey) from devices");
      if (rs != null) {
        rs.next();
        minDevId = rs.getInt(1);
        rs.close();
        rs = null;
      }
      f.close();
      
      // The DeviceKeys index is seeded with the highest key now in use, for example 42 when keys 1
      // to 42 exist. This happens before any node is loaded.
      TableIndexer.createNewIndex("DeviceKeys", minDevId);
      
      // load all the nodes
      f = myInitConnection.createStatement();
      // A second statement on the same connection lists every key; each node is then loaded with
      // its own connections inside loadMxNode.
      rs = f.executeQuery("select deviceKey from devices");
      int curDevId = -1;
      MxNode curNode = null;
      while(rs.next()) {
        curDevId = rs.getInt(1);
        // load each node from the database
        try {
          curNode = loadMxNode(curDevId);
          // loadMxNode returns null when the devices row has disappeared since the key list was
          // read, so such keys add nothing to the result.
          if (curNode != null)allNodes.add(curNode);
        } catch (Exception ex) {
          ourDebugLogger.error(
            new StringBuffer("Error loading device ").append(curDevId).append(" ").append(ex).toString());
          ourDebugLogger.exception(ex);
        }
      }
      rs.close();rs = null;
      f.close();
    } catch (SQLException sqle) {
      ourDebugLogger.error(new StringBuffer("Error on init device class ")
                           .append(sqle).toString());
    } finally {
      // The finally block hands the connection back whether loading finished or failed; an error
      // while releasing is ignored.
      try {
       DatabaseManager.getDefaultDatabase().releaseConnection(myInitConnection);
      } catch (SQLException sqle) {
      }
    }
    // The elapsed time is measured from method entry, so it includes the index seeding and every
    // per-node load.
    ourDebugLogger.fine(
    new StringBuffer("The devices were loaded in ").append(System.currentTimeMillis() - stTime).append(" ms ").toString());
    return allNodes;
  }

  /**
   * Builds a map from pluginAttributeId to internalAttributeId; the map key is the second selected
   * column, not the first. If a plugin id appears twice, the later row overwrites the earlier one.
   * Any failure is logged and the entries read so far are returned.
   */
  protected HashMap loadUserDefAttributeMap() {
    HashMap userDefAttribMap = new HashMap();
    Statement stmt = null;
    ResultSet rSet = null;
    Connection myConnection = null;
    try {
     myConnection = DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.loadData()");

     stmt = myConnection.createStatement();
      rSet =
       stmt.executeQuery("select RTRIM(internalAttributeId), RTRIM(pluginAttributeId) from devCustAttributeMap");
     while(rSet.next()) {
       String internalId = rSet.getString(1);
       String pluginId = rSet.getString(2);
       userDefAttribMap.put(pluginId, internalId);
     }
      // The result set and statement are closed only on the normal path; the finally block below
      // releases just the connection.
      try{
	if(rSet != null){rSet.close();}
	if(stmt != null){stmt.close();}
       }catch(SQLException sqle){
       }
    }catch(Exception ex){
      ourDebugLogger.error(new StringBuffer().append("DatabaseError:device constructor() Error reading device information for device ")
                           .append(ex).toString());
      ourDebugLogger.exception(ex);
    }finally{
        try {
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        } catch (SQLException sqle) {
        }
     }
    return userDefAttribMap;
  }
  
  /**
   * Inserts one mapping row. internalId goes into the first column even though it is the second
   * parameter. Both values pass through InvalidCharCheck.sqlSafeThis before being quoted. No
   * existence check is made here, so duplicate handling depends on the table.
   */
  protected void addUserDefAttributeMap(String pluginAttibuteId, String internalId) {
    DatabaseUtils.executeUpdate(new StringBuffer().append("insert into  devCustAttributeMap  (internalAttributeId, pluginAttributeId ) VALUES ( '")
                        .append(InvalidCharCheck.sqlSafeThis(internalId)).append("', '").append(InvalidCharCheck.sqlSafeThis(pluginAttibuteId)).append("')").toString());
  }
  
  /**
   * Deletes every mapping row for this plugin attribute id; a nonexistent id affects no rows and
   * raises no error.
   */
  protected void removeUserDefAttributeMap(String pluginAttibuteId) {
    DatabaseUtils.executeUpdate(
      new StringBuffer().append("delete from devCustAttributeMap where pluginAttributeId = '").append(InvalidCharCheck.sqlSafeThis(pluginAttibuteId)).append("'").toString());
}
  
  /*
   Load a node and the information of its associated tables; returns null if the node is not in the devices table
  */
  private final MxNode loadMxNode(int deviceKey) {
    // The node is built in stages. First the devices and deviceNames rows and the audit values are
    // read on one connection, which is then released. Next the side-table helpers run, each with
    // its own connection. Last, protocol, address and SNMP data are read on a new connection. A
    // failure in one stage is logged and the next stage still runs, so the node can come back
    // partly filled.
    MxNode loadedDev = new MxNode();
    Statement stmt = null;
    ResultSet rSet = null;
    Connection myConnection = null;
        
  try {
    myConnection = DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.loadData()");
    try {
    stmt = myConnection.createStatement();
    rSet =
      stmt.executeQuery(new StringBuffer().append("select RTRIM(Name), RTRIM(Guid), Discovered, ")
                .append("RTRIM(ProductSubType), RTRIM(ProductTypeStr), ")
                .append("RTRIM(ProductName),  LockFlags, overallStatus, ")
                .append("RTRIM(MxGUID), fullDnsName, discoveredName, durableName, wwName, ")
                .append("subType2, subType3, subType4, subType5, subType6, subType7, subType8 ")
                .append("from devices where DeviceKey = ").append(deviceKey).toString());
                
    // No devices row means the node no longer exists. The node is marked deleted and null is
    // returned. Returning from inside the try still runs both finally blocks, so the statement is
    // closed and the connection released, but none of the side-table helpers run.
    if (!rSet.next()) {
      try{
	      if(rSet != null){rSet.close();rSet = null;}
	      if(stmt != null){stmt.close(); stmt = null;}
      }catch(SQLException sqle){
        ourDebugLogger.error(new StringBuffer().append("DatabaseError:device constructor()  ").append(sqle).toString());
      }
      loadedDev.setDeviceDeleted();
      return null;
    }
      
      // If the stored name is rejected by the node, the fallback name is built from the key, for
      // example "System-17" for key 17.
      try {
        loadedDev.setDeviceName(rSet.getString(1).trim()); //Name
      } catch (MxInvalidNodeNameException ex2) {
        ourDebugLogger.error("Got bad name on startup, try to use devicekey in name");
        ourDebugLogger.exception(ex2);
        loadedDev.setDeviceName("System-"+deviceKey);
      }

      // A null Guid column throws from trim; that exception skips the rest of this stage, and the
      // outer handler logs it before the side tables are loaded.
      loadedDev.setAgentUUID(rSet.getString(2).trim()); //GUID
	    try {
		    rSet.getLong(3); //Discovered
	    } catch(Exception ex) {
		    ourDebugLogger.error(new StringBuffer().append("error processing the device discover timestamp ").append(ex).toString());
	    }
	    
      // ProductSubType is added first, so it becomes entry 0 of the node's subtype list. add and
      // modify rely on that order when they write entry 0 to ProductSubType and entries 1 to 7 to
      // subType2 through subType8.
      try{
        loadedDev.addDeviceSubType(rSet.getString(4).trim());  
      } catch(Exception ex) {
        ourDebugLogger.error(new StringBuffer().append("error processing the device sub type ").append(ex).toString());
      }
      
      try {
	      loadedDev.setDeviceType(rSet.getString(5).trim()); //ProductTypeStr
	    } catch(Exception ex) {
		    ourDebugLogger.error(new StringBuffer().append("error processing the device type ").append(ex).toString());
      }
	    
      loadedDev.setModel(rSet.getString(6)); //ProductName
      rSet.getInt(7); //LockFlags

      // The stored integer status is mapped back to a DeviceStatusType constant, the reverse of
      // getStatusValue, which add and modifyNodeOverallStatus write.
      DeviceStatusType statType = DeviceStatusType.getStatusTypeByVal(rSet.getInt(8));
      loadedDev.setOverallStatus(statType); //OverallStatus   
      
      // The stored MxGuid text is parsed into an MxGUID and wrapped in an MxObjectID that carries
      // the node's name. The object id is set after the name, so it gets the fallback name too
      // when that was used.
      String mxGuidString = rSet.getString(9); //MxGuid
      MxGUID tmpGuid = new MxGUID(mxGuidString);

      MxObjectID tmpObjectID = new MxObjectID(tmpGuid);
      tmpObjectID.setObjectName(loadedDev.getName());
      loadedDev.setObjectID(tmpObjectID);
      // The string is built only when the logger's check(20) passes, so the trace costs nothing
      // when that level is off.
      if (ourDebugLogger.check(20)) {
        ourDebugLogger.finer(new StringBuffer().append("loaded node, GUIDString ")
                             .append(mxGuidString).append(" the deviceKey from the guid string is ")
                             .append(loadedDev.getKey()).toString());
      }

      loadedDev.setHostName(rSet.getString(10));
      MxNodeName discName = null;
      
      // If the stored discovered name is rejected, the node's own name is used instead, so the
      // discovered name is always set.
      try {
        discName = new MxNodeName(rSet.getString(11));
      } catch (MxInvalidNodeNameException ex1) {
        discName = loadedDev.getName();
      }
      
      loadedDev.setDiscoveredName(discName);
      loadedDev.setDurableName(rSet.getString(12));
      loadedDev.setWorldWideName(rSet.getString(13));
      
      // The seven extra subtype columns are added in order. The first null (trim throws) stops the
      // rest of them, but the entries added before it stay on the node.
      try {
        loadedDev.addDeviceSubType(rSet.getString(14).trim());
        loadedDev.addDeviceSubType(rSet.getString(15).trim());
        loadedDev.addDeviceSubType(rSet.getString(16).trim());
        loadedDev.addDeviceSubType(rSet.getString(17).trim());
        loadedDev.addDeviceSubType(rSet.getString(18).trim());
        loadedDev.addDeviceSubType(rSet.getString(19).trim());
        loadedDev.addDeviceSubType(rSet.getString(20).trim());
      } catch(Exception ex) {
        ourDebugLogger.error(new StringBuffer().append("error processing the device sub type ").append(ex).toString());
      }
    
      rSet.close(); rSet = null;
      stmt.close(); stmt = null;
      
      // Alternate names go into slots 1, 2 and 3 (SNMP, IPX and DMI), the same slots
      // insertDeviceNames and updateDeviceNames write. The nameFullDNS column is read but not
      // applied.
      stmt = myConnection.createStatement();
      
      rSet =
        stmt.executeQuery(new StringBuffer().append("select RTRIM(nameSnmp), RTRIM(nameIPX), RTRIM(nameDMI), RTRIM(nameFullDNS) ")
                  .append("from deviceNames where DeviceKey = ").append(deviceKey).toString());

      if (rSet.next()) {
        String name = rSet.getString(1);
        loadedDev.setDeviceName(1, name);
        name = rSet.getString(2);
        loadedDev.setDeviceName(2, name);
        name = rSet.getString(3);
        loadedDev.setDeviceName(3, name);
        // dont set full dns name its the node name
      }
      rSet.close(); rSet = null;
      stmt.close(); stmt = null;

    }catch(SQLException sqle){
      ourDebugLogger.error(new StringBuffer().append("DatabaseError:device constructor() Error reading device information for device ")
                           .append(sqle).toString());
      ourDebugLogger.exception(sqle);
    }finally{
      try{
	      if(rSet != null){rSet.close();rSet = null;}
	      if(stmt != null){stmt.close(); stmt = null;}
      }catch(SQLException sqle){}
    }

    // Created and modified audit values are optional: without a deviceMxObjValues row the node
    // keeps the defaults it had after construction.
    try {
      stmt = myConnection.createStatement();
      rSet =
        stmt.executeQuery(new StringBuffer().append("select RTRIM(createdBy), createdTime, RTRIM(modifiedBy), modifiedTime ")
                  .append(" from deviceMxObjValues where DeviceKey = ").append(deviceKey).toString());
      if (rSet.next()) {
        loadedDev.setCreatedBy(rSet.getString(1));
        loadedDev.setCreatedTime(rSet.getLong(2));
        loadedDev.setModifiedBy(rSet.getString(3));
        loadedDev.setModifiedTime(rSet.getLong(4));
      }
      rSet.close(); rSet = null;
      stmt.close(); stmt = null;
    }catch(SQLException sqle){
      ourDebugLogger.error(new StringBuffer().append("DatabaseError:device constructor() Error reading device information for device ")
                           .append(sqle).toString());
      ourDebugLogger.exception(sqle);
    }finally{
      try{
	      if(rSet != null){rSet.close();}
	      if(stmt != null){stmt.close();}
      }catch(SQLException sqle){}
    }
    }catch(Exception ex){
      // Any other exception in the first two stages is logged here, and the connection is still
      // released before the side-table helpers run.
      ourDebugLogger.error(new StringBuffer().append("DatabaseError:device constructor() Error reading device information for device ")
                           .append(ex).toString());
      ourDebugLogger.exception(ex);
    }finally{
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
      } catch (SQLException sqle) {
      }
    }
    // load the extended information
    loadDevContainerAndRole(loadedDev);
    // The helpers run in a fixed order and each takes its own connection. loadDevContainerAndRole
    // comes first and may insert a missing row, which also stamps devices.timestamp through
    // markDeviceInfoAsChanged.
    loadDeviceInfoExInformation(loadedDev);
    loadDeviceInfoInformation(loadedDev);
    loadPropertiesFromDb(loadedDev); //load the clients properties
    loadDeviceExtendedAttributes(loadedDev);
    loadDeviceCustomAttributes(loadedDev);
    
    try {
      // myConnection is reused for a fresh connection, which the final finally block of this
      // method releases.
      myConnection = DatabaseManager.getDefaultDatabase().getConnection("NodeRepoMgr.loadData()");
      stmt = myConnection.createStatement();
      rSet =
        stmt.executeQuery(new StringBuffer().append("select  SNMP, RTRIM(SNMPverStr), HTTP, DMI, RTRIM(DMIverStr), ")
                  .append("WBEM, RTRIM(WBEMVerStr), SSH, RTRIM(SSHVerStr), ")
                  .append("SMH, RTRIM(SMHVerStr), RTRIM(PrimaryAddress), WMIProxyID ")
                  .append("from deviceProtocolInfo where DeviceKey = ").append(deviceKey).toString());
      // Each protocol is added only when its flag column is positive. HTTP has no version column,
      // so it is always added with version "1.0".
      if (rSet.next()) {
        int proto = rSet.getInt(1);
        String protoVer = rSet.getString(2);
              
        if(proto > 0){
          loadedDev.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, protoVer);
        }
        proto = rSet.getInt(3);
        if (proto > 0) {
          loadedDev.addProtocolSupport(MgmtProtoType_t.HTTP_PROTO, "1.0");
        }
        proto = rSet.getInt(4);
        protoVer = rSet.getString(5);
        if (proto > 0) {
          loadedDev.addProtocolSupport(MgmtProtoType_t.DMI_PROTO, protoVer);
        }
        proto = rSet.getInt(6);
        protoVer = rSet.getString(7);
        if (proto > 0) {
          loadedDev.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, protoVer);
        }
        proto = rSet.getInt(8);
        protoVer = rSet.getString(9);
        if (proto > 0) {
          loadedDev.addProtocolSupport(MgmtProtoType_t.SSH_PROTO, protoVer);
        }
        proto = rSet.getInt(10);
        protoVer = rSet.getString(11);
        if (proto > 0) {
          loadedDev.addProtocolSupport(MgmtProtoType_t.SMH_PROTO, protoVer);
        }
        String ipAddr = rSet.getString(12);
        // add and modify write the primary address between quotes without converting null, so a
        // missing address can be stored as the text null. This test keeps that text, and empty
        // strings, from being set as the address.
        if (ipAddr.length() > 0 && !ipAddr.equals("null")) {
          loadedDev.setPrimaryIPAddress(ipAddr);
        }
       loadedDev.setWmiProxyID(rSet.getLong(13));
      }
      rSet.close(); rSet = null;
      stmt.close(); stmt = null;
      
      // Failures in the address and SNMP-settings queries are logged only when
      // DebugOutput.debugEnabled is on; otherwise they pass silently and the node keeps whatever
      // was read so far.
      try {
      stmt = myConnection.createStatement();
      rSet =
        stmt.executeQuery(new StringBuffer().append("select RTRIM(IPAddress) from IPAddress ")
                  .append("where DeviceKey = ").append(deviceKey).toString());
      // No ORDER BY is used, so addresses are added in the order the database returns them rather
      // than by the stored ipindex.
      while(rSet.next()) {
        String curIP = rSet.getString(1);
        loadedDev.addIPAddress(curIP);
      }
      rSet.close(); rSet = null;
      stmt.close(); stmt = null;
      
      stmt = myConnection.createStatement();
      rSet =
        stmt.executeQuery(new StringBuffer().append("select RTRIM(IPXAddress) from IPXAddress ")
                  .append("where DeviceKey = ").append(deviceKey).toString());
      while(rSet.next()) {
        String curIPX = rSet.getString(1);
        loadedDev.addIPXAddress(curIPX);
      }
      rSet.close(); rSet = null;
      stmt.close(); stmt = null;
      
      stmt = myConnection.createStatement();
      rSet = 
      stmt.executeQuery(new StringBuffer().append("select networkTimeout,")
                .append("networkRetries,")
                .append("icmpTimeout,")
                .append("icmpRetries,")
                .append(" defaultProtoMask ")
                .append(" from deviceSnmpSettings ")
                .append("where DeviceKey = ").append(deviceKey).toString());
      // Timeouts, retries and the default protocol mask are applied only when a deviceSnmpSettings
      // row exists; otherwise the node keeps its own defaults.
      if (rSet.next()) {
        loadedDev.setSnmpTimeOut(rSet.getInt(1));
        loadedDev.setSnmpRetry(rSet.getInt(2));
        loadedDev.setIcmpTimeOut(rSet.getInt(3));
        loadedDev.setIcmpRetry(rSet.getInt(4));
        loadedDev.setDefaultsMask(true,rSet.getInt(5));
      }
      rSet.close(); rSet = null;
      stmt.close(); stmt = null;
      } catch(SQLException sqle){
	    if(DebugOutput.debugEnabled){
	      ourDebugLogger.error(new StringBuffer().append("DatabaseError:device constructor() Error reading device information for device ")
                             .append(sqle).toString());
        ourDebugLogger.exception(sqle);
	    }
      } finally {
        try{
	      if(rSet != null){rSet.close();}
	      if(stmt != null){stmt.close();}
        } catch(SQLException sqle){
    	}
      }
      
    } catch(Exception ex) {
	    if(DebugOutput.debugEnabled){
	      ourDebugLogger.error(new StringBuffer().append("DatabaseError:device constructor() Error reading device information for device ")
                             .append(ex).toString());
        ourDebugLogger.exception(ex);
	      }
    } finally {
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
      } catch (SQLException sqle) {
      }
    }
    
    // The node is marked as stored and its change flags are cleared even when some stages failed.
    // Values set while loading therefore do not count as edits for a later modify.
    loadedDev.setDeviceInDb();
    loadedDev.clearTableChangedFlag();
    
    return loadedDev;
  }

  /*
    Loads the server role of the node, or creates its devContainerAndRole entry if there is none
  */
  
  private void loadDevContainerAndRole(MxNode theNode) {
    // Reads the node's ServerRole. When the node has no devContainerAndRole row,
    // updateDevContainerAndRole creates one from the node's current enclosure, rack and role
    // values. That call opens a second connection while this one is still held, and it also
    // updates the device timestamp and modified time.
    Statement myStatement = null;
    Connection myConnection = null;
    ResultSet myResultSet = null;
    try {
    	myConnection = DatabaseManager.getDefaultDatabase().getConnection("device.devContainerAndRole()");
    	myStatement = myConnection.createStatement();

    	myResultSet = myStatement.executeQuery(new StringBuffer().append("select  RTRIM(ServerRole)  from devContainerAndRole where DeviceKey=")
                                             .append(theNode.getDeviceKey()).toString());

      if (myResultSet.next()) {
        theNode.setServerRole(myResultSet.getString(1));
      }else {
	      updateDevContainerAndRole(theNode);
      }
    	
    } catch (SQLException myException) {
      ourDebugLogger.error(new StringBuffer().append("failed to load devContainerAndRole ")
                           .append(myException).toString());
    } finally {
	    if (myResultSet != null) {
	      try {
          myResultSet.close();
        } catch (SQLException myException) {
        }
      }
      if (myStatement != null) {
	      try {
	        myStatement.close();
        } catch (SQLException myException) {}
      }
      if (myConnection != null) {
        try {
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        } catch (SQLException myException) {}
      }
    }
  }

  /**
   * Copies serial number, OS details, trust status, memory, ROM version, asset tag and cluster
   * name from DB_DeviceInfoEx into the node. When no row exists, all of these keep their previous
   * values.
   */
  private void loadDeviceInfoExInformation(MxNode theNode) {
	    Statement myStatement = null;
	    Connection myConnection = null;
	    ResultSet myResultSet = null;
	    
	    try {
        StringBuffer sqlTxt = new StringBuffer(250);
        
        myConnection =
        DatabaseManager.getDefaultDatabase().getConnection("device.loadDeviceInfoExInformation()");
        
        myStatement = myConnection.createStatement();

        sqlTxt.append("select  RTRIM(SerialNumber), RTRIM(OSName), RTRIM(OSType), RTRIM(OSVersion), ")
          .append("RTRIM(OSDescription), RTRIM(OSVendor), TrustStatus, RTRIM(ProductID), ")
          .append("totalMemory, RTRIM(ROMVersion), RTRIM(AssetTag), RTRIM(ClusterName)  ")
          .append("  from DB_DeviceInfoEx where DeviceKey = ").append(theNode.getDeviceKey());
        
        myResultSet = myStatement.executeQuery(sqlTxt.toString());
        
        if (myResultSet.next()) {
          theNode.setSerialNumber(myResultSet.getString(1)); //SerialNumber
          theNode.setOSNameStr(myResultSet.getString(2)); //OSName
          theNode.setOSName(myResultSet.getString(3)); //OSType
          // An OS version string the node rejects is dropped silently, and the node keeps its
          // previous revision.
          try {
            theNode.setOSRevision(myResultSet.getString(4)); //OSVersion
          } catch (MxInvalidOsRevisionException ex) {
          }
          theNode.setOSRevisionText(myResultSet.getString(5)); //OSDescription
          theNode.setOSVendor(myResultSet.getString(6)); //OSVendor
          // TrustStatus is stored as an integer: any non-zero value, for example 2, makes the node
          // trusted, and only 0 makes it untrusted.
          int trustStatusInt = myResultSet.getInt(7); //TrustStatus
          theNode.setProductId(myResultSet.getString(8)); //ProductID 
          theNode.setTotalMemory(myResultSet.getInt(9)); //TotalMemory
          theNode.setSysROMVersion(myResultSet.getString(10)); //ROMVersion
          theNode.setAssetNumber(myResultSet.getString(11)); //AssetTag
          theNode.setClusterName(myResultSet.getString(12)); //ClusterName
          if (trustStatusInt != 0) {
            theNode.setTrustStatus(true);
          } else {
            theNode.setTrustStatus(false);
          }
        }
	    }catch(SQLException ex){
	      // A SQL failure leaves whatever was already set on the node, and the finally block
	      // closes the result set and statement and releases the connection.
	      ourDebugLogger.error(new StringBuffer().append("failed to get product name and other DB device Info ")
                             .append(ex).toString());
	    }finally{
	      if(myResultSet != null){
	    	  try{myResultSet.close();}catch(SQLException myException){}
	      }
	      if(myStatement != null){
	    	  try{myStatement.close();
	    	}catch(SQLException myException){}
      }
	      if(myConnection != null){
	    	  try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	    	}catch(SQLException myException){
	    	}
	    }
	  }
  }

  /**
   * Copies the asset, service, purchase and snooze fields from DeviceExtendedAttributes. The last
   * three columns are numeric and are read as int, int and long. With no row, the node is
   * unchanged.
   */
  private void loadDeviceExtendedAttributes( MxNode theNode) {
    Statement myStatement = null;
    Connection myConnection = null;
    ResultSet myResultSet = null;
	    
    try {
	    	
      StringBuffer sqlTxt = new StringBuffer(250);
      myConnection =
        DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.loadDeviceExtendedAttributes()");
      myStatement = myConnection.createStatement();
      sqlTxt.append("select  ")
        .append("assetType, assetClass, sysAdmin, sysDepartment, sysSupplier, ")
        .append("warrantyText, serviceDate, serviceContract, serviceContact, ")
        .append("purchasePrice, purchaseDate, comments, applications,")
        .append("hwPollFailCount, snoozeTimeMin, snoozeStartTimeMs")
        .append("  from DeviceExtendedAttributes where DeviceKey = ")
        .append(theNode.getDeviceKey());
      myResultSet = myStatement.executeQuery(sqlTxt.toString());
        
      if (myResultSet.next()) {
        theNode.setAssetType(myResultSet.getString(1));
        theNode.setAssetClass(myResultSet.getString(2));
        theNode.setSysAdministrator(myResultSet.getString(3));
        theNode.setSysDepartment(myResultSet.getString(4));
        theNode.setSysSupplier(myResultSet.getString(5));
        theNode.setWarrantyText(myResultSet.getString(6));
        theNode.setServiceDate(myResultSet.getString(7));
        theNode.setServiceContract(myResultSet.getString(8));
        theNode.setServiceContact(myResultSet.getString(9));
        theNode.setPurchasePrice(myResultSet.getString(10));
        theNode.setPurchaseDate(myResultSet.getString(11));
        theNode.setComments(myResultSet.getString(12));
        theNode.setApplications(myResultSet.getString(13));
        theNode.setHwStatusFailTime(myResultSet.getInt(14));
        theNode.setSnoozeTime(myResultSet.getInt(15));
        theNode.setSnoozeStartTime(myResultSet.getLong(16));
      }        
    }catch(SQLException ex){
      ourDebugLogger.error(new StringBuffer().append("failed to get ExtendedAttributes ")
                           .append(ex).toString());
    }finally{
      if(myResultSet != null){
	      try{
          myResultSet.close();
	      }catch(SQLException myException){}
	    }
	    if(myStatement != null){
	      try{
          myStatement.close();
	      }catch(SQLException myException){}
      }
      if(myConnection != null){
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }catch(SQLException myException){}
      }
    }
  }


  /**
   * Maps the twenty columns custField1 to custField20 onto node custom values named FIELD1 to
   * FIELD20. Null or empty columns are skipped, and the others are trimmed, so custField7 = "rack
   * A  " becomes FIELD7 = "rack A". Skipped fields are not cleared on the node.
   */
  private void loadDeviceCustomAttributes(MxNode theNode) {
    Statement myStatement = null;
    Connection myConnection = null;
    ResultSet myResultSet = null;
	    
    try {
      StringBuffer sqlTxt = new StringBuffer(250);
      myConnection =
        DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.loadDeviceCustomAttributes()");
      myStatement = myConnection.createStatement();
      sqlTxt.append("select  ")
        .append("custField1, custField2, custField3, custField4,  ")
        .append("custField5, custField6, custField7, custField8, ")
        .append("custField9, custField10, custField11, custField12,")
        .append("custField13, custField14, custField15, custField16, ")
        .append("custField17, custField18, custField19, custField20")
        .append("  from DeviceCustomAttributes where DeviceKey = ")
        .append(theNode.getDeviceKey());
      myResultSet = myStatement.executeQuery(sqlTxt.toString());
        
      String sVal = null;
      if (myResultSet.next()) {
        for(int i=1;i<=20;i++) {
          sVal = myResultSet.getString(i);
          if (sVal != null && sVal.length() > 0) {
            String fieldName = new StringBuffer("FIELD").append(i).toString();
            theNode.setCustomValue(fieldName, sVal.trim());
          }
        }
      }        
    }catch(SQLException ex){
      ourDebugLogger.error(new StringBuffer().append("failed to get custom field data ")
                           .append(ex).toString());
    }finally{
      if(myResultSet != null){
        try{
          myResultSet.close();
        }catch(SQLException myException){}
      }
      if(myStatement != null){
        try{
          myStatement.close();
        }catch(SQLException myException){}
      }
      if(myConnection != null){
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }catch(SQLException myException){}
      }
    }
  }

	    /**
	     * Copies the description, location and contact columns from DB_DeviceInfo into the node.
	     * When no row exists, the node keeps its previous values for all three.
	     */
	    private void loadDeviceInfoInformation( MxNode theNode) {
	        Statement myStatement = null;
	        Connection myConnection = null;
	        ResultSet myResultSet = null;
	    	
	        try {
	        	StringBuffer sqlTxt = new StringBuffer(250);
	        	
	        	myConnection =
	                		DatabaseManager.getDefaultDatabase().getConnection("device.loadDeviceInfoInformation()");
	        	
	        	myStatement = myConnection.createStatement();

	        	sqlTxt.append("select  RTRIM(Description), RTRIM(Location), RTRIM(Contact) ")
                    	  .append("  from DB_DeviceInfo where DeviceKey = ")
                    	  .append(theNode.getDeviceKey());
	        	myResultSet = myStatement.executeQuery(sqlTxt.toString());
	        	
	        	if (myResultSet.next()) {
	        		theNode.setSysDescription(myResultSet.getString(1)); //Description
	        		theNode.setLocation(myResultSet.getString(2)); //Location
	        		theNode.setContact(myResultSet.getString(3)); //Contact
	        	}
	        }catch(SQLException ex){
	        	ourDebugLogger.error(new StringBuffer().append("failed to get product name and other DB device Info ")
                             .append(ex).toString());
	        }finally{
                    if(myResultSet != null){
	    		try{myResultSet.close();}catch(SQLException myException){}
	    	}
                if(myStatement != null){
	                try{myStatement.close();
	    		}catch(SQLException myException){}
                }
                if(myConnection != null){
	    			try{
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	    			}catch(SQLException myException){}
                }
	    	}
	    }
	
	    /* 
	     Load up all the values of the hashmap stored in the properties table associated with the node
	  */
	
    private void loadPropertiesFromDb(MxNode theNode) {
        // Adds every stored property of the node as a client attribute. Rows where the name or the
        // value is null are skipped, and a row the node rejects is logged without stopping the
        // others. The trace message is built only when check(30) passes.
        ourDebugLogger.finer(new StringBuffer().append("[DP] [ID ").append(theNode.getDeviceKey()).append("] Reading DB for Properties").toString());
	    String rVal = null;
	    String rName = null;
	    Connection con = null;
	    Statement Stmt = null;
	    ResultSet rs = null;
	
	
	  try {
	  	con = DatabaseManager.getDefaultDatabase().getConnection("MxNode.getMxNodeProperty ");
	    Stmt = con.createStatement();
	    String selstr = new StringBuffer().append("select RTRIM(PropertyName), RTRIM(PropertyValue)")
	                .append(" from deviceProperties where DeviceKey=").append(theNode.getDeviceKey()).toString();
      rs = Stmt.executeQuery(selstr);
	    while(rs.next()) { 
	      rName = rs.getString(1);
	      rVal = rs.getString(2);
	      if ((rName != null) && (rVal != null)) {
          if (ourDebugLogger.check(30))
            ourDebugLogger.finest(new StringBuffer().append("     NAME/VAL=").append(rName.trim()).append("/").append(rVal.trim()).toString());

	        try {
            theNode.setClientAttribute(rName, rVal);
	        } catch (Exception ex) {
		        ourDebugLogger.exception(ex);
	        }
        }
	    }

      rs.close();  rs = null;
      Stmt.close();  Stmt = null;
	  } catch (SQLException e) {
        ourDebugLogger.error(new StringBuffer().append("Could not read properties from DB").append(e).toString());
	  } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException sqle) {}
      }

      if (Stmt != null) {
        try {
          Stmt.close();
        } catch (SQLException sqle) {}
      }

      if (con != null) {
        try {
          DatabaseManager.getDefaultDatabase().releaseConnection(con);
        } catch (SQLException sqle) {}
      }
    }
	}
	
	/*
	  Add node and all the tables associated node to persistent storage
	*/
	
	protected boolean add(MxNode theNode){
		// Inserts the devices row and its deviceNames row, writes the side tables through the
		// update* helpers, writes the audit values, then inserts the protocol row, the address
		// rows and the SNMP settings. It returns false only if the first or the last block throws.
		// The side-table helpers log their own failures and never change the result.
		Connection con = null;
		Statement InsertStmt = null;
		StringBuffer insertRequest = new StringBuffer(512);
		ourDebugLogger.fine(new StringBuffer().append("Inserting new device to repository ").
			   append(theNode.getDeviceName()).toString());
		// One timestamp is used for Discovered, timeStamp, createdTime and modifiedTime, so a
		// newly added node shows the same value in all four.
		long createTime = System.currentTimeMillis();
		try{
			insertRequest.append("INSERT into devices (DeviceKey, Name, Guid, LockFlags, ");
			insertRequest.append("Discovered, OverallStatus, ProductType, ProductTypeStr, ProductName, ");
			insertRequest.append("fullDNSName, MxGuid, timeStamp, discoveredName, DurableName, wwName, ");
			insertRequest.append("ProductSubType, subType2, subType3, subType4, ");
			insertRequest.append("subType5, subType6, subType7, subType8) ");
			insertRequest.append("values ( ");
			// This is called before any node value, including the key, is read into the statement
			// text.
			theNode.setDeviceBeingAddedToDB();

			insertRequest.append(" ");
			insertRequest.append(theNode.getDeviceKey()); //DeviceKey
			insertRequest.append(",'");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName())); //Name
			insertRequest.append("', '");
			insertRequest.append(theNode.getAgentUUID()); //Guid
			insertRequest.append("',  ");
			insertRequest.append(0); //LockFlags
			insertRequest.append(", ");
			insertRequest.append(createTime); //Discovered
			insertRequest.append(", ");
			insertRequest.append(theNode.getOverallStatus().getStatusValue()); //OverallStatus
			insertRequest.append(",  ");
			// ProductType stores the ordinal NodeTypeMapper gives for the type label, and
			// ProductTypeStr stores the label itself. If the lookup fails with an exception, it is
			// caught below and add returns false before anything is written.
			MxEnum devTypeEnum = NodeTypeMapper.getDefaultMapper().getByLabel(theNode.getDeviceType()); 
			insertRequest.append(devTypeEnum.getOrdinal()); //ProductType
			insertRequest.append(", '");
			insertRequest.append(theNode.getDeviceType()); //ProductTypeStr
			insertRequest.append("', '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getModel())); //ProductName
			insertRequest.append("', '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getHostName())); //fullDnsName
			insertRequest.append("', '");
			insertRequest.append(theNode.getGUID().toString()); //MxGuid
			insertRequest.append("', ");
			insertRequest.append(createTime); //timeStamp
			insertRequest.append(", '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getDiscoveredName().toString())); //discoveredName
			insertRequest.append("', '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getDurableName().toString())); //durableName
			insertRequest.append("', '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getWorldWideName().toString())); //wwName
			insertRequest.append("', '");
			// The first subtype column comes from getDeviceSubType; the seven that follow come
			// from list entries 1 to 7.
			insertRequest.append(theNode.getDeviceSubType());
			insertRequest.append("' ");

      List subTypes = theNode.getDeviceSubTypes();
      // Writes exactly seven more quoted values for subType2 to subType8, with '' for missing
      // entries. For a list of three subtypes, subType2 and subType3 get entries 1 and 2, and
      // subType4 to subType8 get ''.
      for (int cnt = 1; cnt < 8; cnt++) {
        insertRequest.append(", '");
        if (subTypes.size() > cnt) {
          insertRequest.append(subTypes.get(cnt));
        }
        insertRequest.append("'"); //device subtypes
      }
			insertRequest.append("  )");
			// The connection is taken only after the whole statement is built, so a failure while
			// building it never holds a connection.
			con = DatabaseManager.getDefaultDatabase().getConnection("MxNode.insert");
			InsertStmt = con.createStatement();
			InsertStmt.executeUpdate(insertRequest.toString());
      InsertStmt.close();
      // A fresh statement is used for the names row; insertDeviceNames swallows its own SQL
      // errors, so a failed names insert does not make add return false.
      InsertStmt = con.createStatement();
      insertDeviceNames(theNode, con, InsertStmt);
			InsertStmt.close();
		}catch(SQLException sqle){
			// The failing SQL text is appended to the log so that the values that broke the insert
			// can be seen.
			ourDebugLogger.error(new StringBuffer().append("DatabaseError:device.insert() error inserting new device ")
                           .append(sqle.toString()).append(" ")
                           .append(insertRequest).toString());
			return false;
		}catch(Exception ex){
			ourDebugLogger.error(new StringBuffer().append("DatabaseError:device.insert() error inserting new device ")
                           .append(ex).toString());
			return false;
		}finally{
			if(con != null){
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }catch(SQLException sqle){
        }
			}
		}

		// Each helper opens its own connection and either updates an existing row or inserts one.
		// Custom attributes are written only when their change flag is set.
		updateDeviceInfoExInformation(theNode); // store serial number, product id, OS info, TotalMemory, ROM version and assetNumber
    updateDeviceInfoInformation(theNode);
    updateExtendedDeviceInformation(theNode);
    if (theNode.getTableChangedFlag(MxNode.CHANGED_CUSTATTR_TABLE_FIELDS)) {
      updateDeviceCustomAttributes(theNode);
    }
    updateNodeAttributes(theNode);

    updateDevContainerAndRole(theNode); 
    // A node with no creator recorded is attributed to "Discovery", and the modified-by value
    // copies the creator, so a new row shows the same user in both fields.
    if (theNode.getCreatedBy() == null) {
      theNode.setCreatedBy("Discovery");
    }
    theNode.setCreatedTime(createTime);
    theNode.setModifiedBy(theNode.getCreatedBy());
    theNode.setModifiedTime(createTime);
    insertDeviceMxObjectValues(theNode);

    // The flags are cleared here, before the protocol block, so a failure after this point returns
    // false with the flags already cleared.
    theNode.clearTableChangedFlag();
    try {

      con = DatabaseManager.getDefaultDatabase().getConnection("MxNode.insert()");
	    insertRequest = new StringBuffer(512);
    /* deviceProtocolInfo */
      int ipAddressable = booleanToDbInt(theNode.getIPAddressList().size() > 0);
      int ipxAddressable = booleanToDbInt(theNode.getIPXAddressList().size() > 0);
	    
      insertRequest.append("INSERT into deviceProtocolInfo (DeviceKey, IPAddressable, IPXAddressable, ")
              .append("SNMP, SNMPverStr, HTTP, DMI, DMIverStr, ")
              .append("WBEM, WBEMVerStr, SSH, SSHVerStr, ")
              .append("SMH, SMHVerStr, PrimaryAddress, WMIProxyID ) values ( ");
      insertRequest.append(" ");
      insertRequest.append(theNode.getDeviceKey()).append(", "); //DeviceKey
      insertRequest.append(ipAddressable).append(", ");
      insertRequest.append(ipxAddressable).append(", ");
      insertRequest.append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))).append(", "); //SnmpSupport
      insertRequest.append("'").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.SNMP_PROTO))).append("', "); //SnmpVer
      insertRequest.append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO))).append(", "); //HttpSupport
      insertRequest.append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO))).append(", "); //DmiSupport
      insertRequest.append("'").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.DMI_PROTO))).append("', "); //DmiVer
      insertRequest.append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO))).append(", "); //WbemSupport
      insertRequest.append("'").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.WBEM_PROTO))).append("', "); //WbemVer
	    insertRequest.append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.SSH_PROTO))).append(", "); //SshSupport
      insertRequest.append("'").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.SSH_PROTO))).append("', "); //SshVer
      insertRequest.append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.SMH_PROTO))).append(", "); //SmhSupport
      insertRequest.append("'").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.SMH_PROTO))).append("', "); //SmhVer
      insertRequest.append("'").append(theNode.getPrimaryIPAddress()).append("', "); //PrimaryAddress
      // The WMI proxy id is written unquoted because it is numeric, and the statement's closing
      // parenthesis follows it.
      insertRequest.append(theNode.getWmiProxyID()).append("  )"); // WMIProxyID
	    
      InsertStmt = con.createStatement();
      InsertStmt.executeUpdate(insertRequest.toString());
      InsertStmt.close();
      // One statement is reused for every address row. The list position i is stored as ipindex,
      // so the first address gets index 0.
      if (theNode.getIPAddressList().size() > 0) {
        InsertStmt = con.createStatement();
        for (int i = 0; i < theNode.getIPAddressList().size(); i++) {
          insertIPAddress(theNode, i, InsertStmt);
        }
        InsertStmt.close();
        InsertStmt = null;
      }
	    
      if (theNode.getIPXAddressList().size() > 0) {
        InsertStmt = con.createStatement();
        for (int i = 0; i < theNode.getIPXAddressList().size(); i++) {
          insertIPXAddress(theNode, i, InsertStmt);
        }
        InsertStmt.close();
        InsertStmt = null;
      }
	    
// insert in to device SnmpSettings table
      InsertStmt = con.createStatement();
      // For a new node the update finds no row, so updateSnmpSettings falls back to inserting one.
      updateSnmpSettings(theNode, InsertStmt);
      InsertStmt.close();
      InsertStmt = null;
    } catch (SQLException sqle) {
			ourDebugLogger.error(new StringBuffer().append("DatabaseError:device.insert() error inserting new device ")
                           .append(sqle.toString()).toString());
			return false;
		} finally {
			try{
      if (InsertStmt!=null) InsertStmt.close();
			}catch(Exception ex){}
			if(con != null){
        try{
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }catch(SQLException sqle){
        }
			}
		}

    // The node is marked as stored only after both blocks have finished without an exception
    // reaching add; the early false returns skip this.
    theNode.setDeviceInDb();
    return true;
  }
  
  /**
   * Writes the SNMP, IPX and DMI names from slots 1 to 3 and the host name as the full DNS name,
   * with an empty nameActiveDisc. A SQL error is swallowed without logging, so callers cannot tell
   * that the insert failed.
   */
  private void insertDeviceNames(MxNode theNode, Connection con, Statement InsertStmt) {
    try {
      StringBuffer insertRequest = new StringBuffer(512);
      insertRequest.append("INSERT INTO deviceNames (DeviceKey, nameSNMP, nameIPX, nameDMI, nameFullDNS, nameActiveDisc) VALUES (");
      insertRequest.append(theNode.getDeviceKey());
      insertRequest.append(",  '");
      insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName(1))); //nameSNMP
      insertRequest.append("',  '");
      insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName(2))); //nameIPX
      insertRequest.append("',  '");
      insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName(3)));
      insertRequest.append("', "); //nameDMI
      insertRequest.append(" '");
      insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getHostName()));//FullDNSName
      insertRequest.append("', '')"); //nameActiveDisc
      InsertStmt.executeUpdate(insertRequest.toString());
    } catch (SQLException sqle) {
		}
  }

  /**
   * This is an upsert: the row is updated first, and an insert follows when no row matched. On a
   * SQL error an insert is also tried, before the error is logged.
   */
  private void updateDeviceNames(MxNode theNode, Connection con, Statement InsertStmt) {
    try {
      StringBuffer updateStr = new StringBuffer(300);
      updateStr.append("UPDATE deviceNames SET nameSnmp='");
      updateStr.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName(1)));
      updateStr.append("', nameIPX='");
      updateStr.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName(2)));
      updateStr.append("', nameDMI='");
      updateStr.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName(3)));
      updateStr.append("', nameFullDNS='");
      updateStr.append(InvalidCharCheck.sqlSafeThis(theNode.getHostName()));
      updateStr.append("' WHERE DeviceKey=");
      updateStr.append(theNode.getDeviceKey());
      int rowsUpdated = InsertStmt.executeUpdate(updateStr.toString());

      if (rowsUpdated == 0)
        insertDeviceNames(theNode, con, InsertStmt);
    } catch (SQLException sqle) {
      insertDeviceNames(theNode, con, InsertStmt);
      ourDebugLogger.error(new StringBuffer().append("DatabaseError:device.dbUpdateDeviceNames() error adding device name ")
                           .append(sqle).toString());
		}
  }

  
  /**
   * Writes only the overall status and a fresh millisecond timestamp to the devices row, without
   * touching any other column or change flag.
   */
  protected void modifyNodeOverallStatus(MxNode theNode) {
		
		Connection con = null;
		Statement Stmt = null;
		
		try {
      con = DatabaseManager.getDefaultDatabase().getConnection(new StringBuffer().append("MxNode.updateOverallStatus ")
                                          .append(theNode.getDeviceName()).toString());
      Stmt = con.createStatement();
      StringBuffer sb = new StringBuffer(256);

      sb.append("update devices set OverallStatus=");
      sb.append(theNode.getOverallStatus().getStatusValue()).append(", timestamp = ");
      sb.append(new Date().getTime()).append(" where DeviceKey=");
      sb.append(theNode.getDeviceKey());
      Stmt.executeUpdate(sb.toString());
      Stmt.close(); Stmt = null;
    } catch (SQLException e) {
      ourDebugLogger.error(new StringBuffer().append("Could not save overall Status ").append(theNode.getOverallStatus()).append(" ").append(theNode.getDeviceName()).append(" ").append(e).toString());
    } finally {
      if (Stmt != null) {
        try {
          Stmt.close();
        } catch (SQLException sqle) {}
      }

      if (con != null) {
        try {
          DatabaseManager.getDefaultDatabase().releaseConnection(con);
        } catch (SQLException sqle) {}
      }
    }
    
    // Topology views are told to refresh when the node's type is "MgmtProc". This happens even if
    // the status write above failed.
    if (theNode.getDeviceType().equals("MgmtProc")) {
      TableModelHandler.notifyViewTopoHasChanged();
    }
  }

	/*
	 	Saves the client attributes of the node to the deviceProperties table
	 */

	private void updateNodeAttributes(MxNode theNode) {
      // Makes deviceProperties match the node's client attributes: each non-null value is updated
      // in place or inserted, and stored names no longer on the node are deleted. With no
      // attributes at all, the method returns at once and leaves every stored row in place.
      MxNameValuePair [] theMap = theNode.getClientAttributes();
	  if (theMap.length == 0) {
        return;
      }

		Connection con = null;
		Statement stmt = null;
		try {

			// Stored names are collected in lower case so that the later removal from this list
			// ignores case: a stored "Owner" is kept when the node holds "OWNER".
			List currentPropsInDb = new ArrayList();
			con = DatabaseManager.getDefaultDatabase().getConnection("Device.setDeviceProperty ");
			stmt = con.createStatement();

      ResultSet rs =
      stmt.executeQuery(new StringBuffer().append("select RTRIM(PropertyName) from deviceProperties ")
                  .append("where deviceKey = ").append(theNode.getDeviceKey()).toString());
        while (rs.next()) {
          String propName = rs.getString(1);
          currentPropsInDb.add(propName.toLowerCase());
        }

        rs.close();
        stmt.close(); stmt = null;

        StringBuffer updatestr = new StringBuffer(256);
        for (int pos = 0; pos < theMap.length; pos++) {
        	MxNameValuePair curPair = theMap[pos];
        	String propName = curPair.getName();
        	String propVal = curPair.getValue();

          // A null value is skipped before its name is taken off the delete list, so a property
          // whose value is now null is deleted from the table if it was stored.
          if (propVal == null) {
            continue;
        }

          // List.remove(Object) takes away only the first matching entry, so if the table holds
          // the same name twice, the second copy stays on the delete list.
          currentPropsInDb.remove(propName.toLowerCase());
          
          updatestr.setLength(0);
          updatestr.append("update deviceProperties set PropertyValue='").append(InvalidCharCheck.sqlSafeThis(propVal))
                   .append("' where DeviceKey=").append(theNode.getDeviceKey())
                   .append(" and PropertyName='")
                   .append(InvalidCharCheck.sqlSafeThis(propName))
                   .append("'");
          stmt = con.createStatement();
        	  // The update runs first; when it touches 0 rows, the property is new and is
        	  // inserted.
        	  int cntUpdated = stmt.executeUpdate(updatestr.toString());
          stmt.close(); stmt = null;
        	  if(cntUpdated == 0){
          updatestr.setLength(0);
          updatestr.append("insert into deviceProperties (DeviceKey, PropertyName, PropertyValue) Values (")
                   .append(theNode.getDeviceKey()).append(", '")
                   .append(InvalidCharCheck.sqlSafeThis(propName)).append("', '")
                   .append(InvalidCharCheck.sqlSafeThis(propVal)).append("')");
          stmt = con.createStatement();
          stmt.executeUpdate(updatestr.toString());
          stmt.close(); stmt = null;
        	  }
        }
        // what is left is no longer an attribute of the node, so remove it from the DB
        Iterator iter = currentPropsInDb.iterator();
        // Each name left in the list is deleted with its own statement. The names are in lower
        // case here, as they were collected above.
        while (iter.hasNext()) {
	        String propNameToDel = (String)iter.next();
	        updatestr.setLength(0);
          updatestr.append("delete from deviceProperties where DeviceKey = ")
          .append(theNode.getDeviceKey())
          .append(" and PropertyName = '")
          .append(InvalidCharCheck.sqlSafeThis(propNameToDel)).append("'");
          stmt = con.createStatement();
	        stmt.executeUpdate(updatestr.toString());
          stmt.close(); stmt = null;
        }
		} catch (SQLException e) {
			ourDebugLogger.error(new StringBuffer().append("Could not save all properties ").append(e).toString());
		} finally {
		    if (stmt != null) {
			    try{
            stmt.close();
          } catch (SQLException sqle) {
          }
      }
		    if(con != null){
          try {
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
          } catch (SQLException sqle) {
          }
		    }
		}
	}


  /**
   This method simply returns a list of device keys that have a certain property-value

   @param propertyName the property name
   @param propertyValue the name of the value of that property

   @return list
   */
  protected static List getListOfNodesThatHaveThisProperty(String propertyName, String propertyValue)
  {
		// Returns the DeviceKey of every row whose name and value match exactly, as Integer
		// objects. On a SQL error the list holds whatever was read before the failure and may be
		// empty.
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;
		
		List allDevicesThatHaveThisProperty = new ArrayList();
		
		try {
			
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("Identification.miDevIDRequestor:556");

			myStatement = myConnection.createStatement();
			
            myResultSet =
                myStatement.executeQuery(new StringBuffer().append("select devicekey ").append("from deviceproperties ")
                          .append("where propertyname='").append(InvalidCharCheck.sqlSafeThis(propertyName)).append("' ")
                          .append("and propertyvalue='").append(InvalidCharCheck.sqlSafeThis(propertyValue)).append("'").toString());
	    	
           while(myResultSet.next()){
                     // The column is read by the label "DeviceKey" although the query selects
                     // devicekey; JDBC matches column labels without regard to case.
                     allDevicesThatHaveThisProperty.add(new Integer(myResultSet.getInt("DeviceKey"))); 
                  }
            myResultSet.close();
	    }catch(SQLException myException){
                ourDebugLogger.error(new StringBuffer().append("setAssociationsForTheListOfAssociatedDevices failed to produce a list of devicekeys  ")
                           .append(myException).toString());
	    }finally{
	    	if(myResultSet != null){
	    	  try{myResultSet.close();}catch(SQLException myException){}
	    	}
	    	if(myStatement != null){
	    	  try{myStatement.close();}catch(SQLException myException){}
	    	}
	    	if(myConnection != null){
	  	  try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	  	  }catch(SQLException myException){}
	    	}
      }
      
      return(allDevicesThatHaveThisProperty);
   }


	/**
	 * Upserts the node's DB_DeviceInfoEx row: a key lookup decides between update and insert.
	 * UpdateTime is set only on insert.
	 */
	private void updateDeviceInfoExInformation(MxNode theNode) {
	    Statement myStatement = null;
	    Connection myConnection = null;
	    ResultSet myResultSet = null;
	    
	try {
		// The SQL text for the current time differs by database: getDate() by default,
		// current_timestamp when MxCMS reports PostgreSQL or Oracle.
		String dateStr = "getDate()";
		if (MxCMS.isPostgreSQL() || MxCMS.isOracle()) {
		    	dateStr = "current_timestamp";
		}
		
		myConnection =
            DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.updateDeviceInfoExInformation()");

        myStatement = myConnection.createStatement();
        myResultSet =
            myStatement.executeQuery(new StringBuffer().append("select DeviceKey from DB_DeviceInfoEx where DeviceKey=").append(theNode.getDeviceKey()).toString());
        StringBuffer insertRequest = new StringBuffer(512);
	
        if (myResultSet.next()) {
          // The lookup's result set and statement are closed and a new statement is created before
          // the write, so the lookup is fully finished first.
          myResultSet.close(); myResultSet = null;
          myStatement.close(); myStatement = null;
          myStatement = myConnection.createStatement();
          insertRequest.append("update DB_DeviceInfoEx set ").append("SerialNumber = '")
            .append(InvalidCharCheck.sqlSafeThis(theNode.getSerialNumber())).append("', ")
            .append("ProductId = '").append(InvalidCharCheck.sqlSafeThis(theNode.getProductId())).append("', ")
            .append("OSName = '").append(InvalidCharCheck.sqlSafeThis(theNode.getOSNameStr())).append("', ")
            .append("OSDescription = '").append(InvalidCharCheck.sqlSafeThis(theNode.getOSRevisionText())).append("', ")
            .append("OSVersion = '").append(InvalidCharCheck.sqlSafeThis(theNode.getOSRevision())).append("', ")
            .append("OSVendor = '").append(InvalidCharCheck.sqlSafeThis(theNode.getOSVendor())).append("', ")
            .append("OSType = '").append(InvalidCharCheck.sqlSafeThis(theNode.getOSType())).append("', ")
            .append("TrustStatus = ").append(booleanToDbInt(theNode.getTrustStatus())).append(", ")
            .append("TotalMemory = ").append(theNode.getTotalMemory()).append(", ")
            .append("ROMVersion = '").append(InvalidCharCheck.sqlSafeThis(theNode.getSysROMVersion())).append("', ")
            .append("AssetTag = '").append(InvalidCharCheck.sqlSafeThis(theNode.getAssetNumber())).append("', ")
            .append("ClusterName = '").append(InvalidCharCheck.sqlSafeThis(theNode.getClusterName())).append("' ")
            .append("where DeviceKey = ").append(theNode.getDeviceKey());
            myStatement.executeUpdate(insertRequest.toString());
        } else {
          myResultSet.close(); myResultSet = null;
          myStatement.close(); myStatement = null;
          myStatement = myConnection.createStatement();
          insertRequest.append("insert into DB_DeviceInfoEx (DeviceKey, UpdateTime, TotalMemory, ");
          insertRequest.append("TrustStatus, ROMVersion,  SerialNumber, ProductId, AssetTag, ");
          insertRequest.append("ClusterName, OSName, OSVersion, OSType, OSDescription, OSVendor) ");
          insertRequest.append("values (");
          insertRequest.append(theNode.getDeviceKey()) //DeviceKey
            .append(", ").append(dateStr) //UpdateTime
            .append(", ").append(theNode.getTotalMemory()) //TotalMemory
            .append(", ").append(booleanToDbInt(theNode.getTrustStatus())).append(", "); //TrustStatus
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getSysROMVersion())).append("', "); //ROMVersion
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getSerialNumber())).append("', "); //SerialNumber
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getProductId())).append("', "); //ProductID
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getAssetNumber())).append("', "); //AssetTag
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getClusterName())).append("', "); //ClusterName
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getOSNameStr())).append("', "); //OSName
          // Unlike its neighbours, this value is followed by "'," without a space; the SQL text is
          // still valid.
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getOSRevision())).append("',"); //OSVersion
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getOSType())).append("', "); //OSType
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getOSRevisionText())).append("', "); //OSDescription
          insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getOSVendor())).append("')"); //OSVendor                


          myStatement.executeUpdate(insertRequest.toString());
        }        
    }catch(SQLException ex){
            ourDebugLogger.error(new StringBuffer().append("failed to update product name ")
                         .append(ex).toString());
            ourDebugLogger.exception(ex);
	    }finally{
	    	if(myResultSet != null){
	    	  try{myResultSet.close();}catch(SQLException myException){}
	    	}
	    	if(myStatement != null){
	    	  try{myStatement.close();}catch(SQLException myException){}
	    	}
	    	if(myConnection != null){
	  	  try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	  	  }catch(SQLException myException){}
	    	}
      }
	  }
  
  /**
   * Upserts the DeviceExtendedAttributes row. The text fields are quoted after
   * InvalidCharCheck.sqlSafeThis; hwPollFailCount, snoozeTimeMin and snoozeStartTimeMs are written
   * as bare numbers.
   */
  private void updateExtendedDeviceInformation(MxNode theNode) {
    Statement myStatement = null;
    Connection myConnection = null;
    ResultSet myResultSet = null;
	    
    try {
      myConnection =
        DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepository.updateExtendedDeviceInformation()");
      myStatement = myConnection.createStatement();
        myResultSet =
          myStatement.executeQuery("select DeviceKey from DeviceExtendedAttributes where DeviceKey=" +
                             theNode.getDeviceKey());
        StringBuffer insertRequest = new StringBuffer(512);
        // The insert and update branches list the same sixteen fields in the same order as
        // loadDeviceExtendedAttributes reads them, so a field added here must be added in all
        // three places.
        if (myResultSet.next()) {
          myResultSet.close(); myResultSet = null;
          myStatement.close(); myStatement = null;
          myStatement = myConnection.createStatement();
           insertRequest.append("update DeviceExtendedAttributes set ")
             .append("assetType = '").append(InvalidCharCheck.sqlSafeThis(theNode.getAssetType())).append("', ")
             .append("assetClass = '").append(InvalidCharCheck.sqlSafeThis(theNode.getAssetClass())).append("', ")
             .append("sysAdmin = '").append(InvalidCharCheck.sqlSafeThis(theNode.getSysAdministrator())).append("', ")
             .append("sysDepartment = '").append(InvalidCharCheck.sqlSafeThis(theNode.getSysDepartment())).append("', ")
             .append("sysSupplier = '").append(InvalidCharCheck.sqlSafeThis(theNode.getSysSupplier())).append("', ")
             .append("warrantyText = '").append(InvalidCharCheck.sqlSafeThis(theNode.getWarrantyText())).append("', ")
             .append("serviceDate = '").append(InvalidCharCheck.sqlSafeThis(theNode.getServiceDate())).append("', ")
             .append("serviceContract = '").append(InvalidCharCheck.sqlSafeThis(theNode.getServiceContract())).append("', ")
             .append("serviceContact = '").append(InvalidCharCheck.sqlSafeThis(theNode.getServiceContact())).append("', ")
             .append("purchasePrice = '").append(InvalidCharCheck.sqlSafeThis(theNode.getPurchasePrice())).append("', ")
             .append("purchaseDate = '").append(InvalidCharCheck.sqlSafeThis(theNode.getPurchaseDate())).append("', ")
             .append("comments = '").append(InvalidCharCheck.sqlSafeThis(theNode.getComments())).append("', ")
             .append("applications = '").append(InvalidCharCheck.sqlSafeThis(theNode.getApplications())).append("', ")
             .append("hwPollFailCount = ").append(theNode.getHwStatusFailTime()).append(", ")
             .append("snoozeTimeMin = ").append(theNode.getSnoozeTime()).append(", ")
             .append("snoozeStartTimeMs = ").append(theNode.getSnoozeStartTime())
             .append(" where DeviceKey = ").append(theNode.getDeviceKey());
          myStatement.executeUpdate(insertRequest.toString());
        } else {
          myResultSet.close(); myResultSet = null;
          myStatement.close(); myStatement = null;
          myStatement = myConnection.createStatement();
          insertRequest.append("insert into DeviceExtendedAttributes (DeviceKey,  ")
            .append("assetType, assetClass, sysAdmin, sysDepartment, sysSupplier, ")
            .append("warrantyText, serviceDate, serviceContract, serviceContact, ")
            .append("purchasePrice, purchaseDate, comments, applications,")
            .append("hwPollFailCount, snoozeTimeMin, snoozeStartTimeMs ) Values (")
            .append(theNode.getDeviceKey()).append(", ") //DeviceKey
            .append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getAssetType())).append("', ") //assetType
            .append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getAssetClass())).append("', ") //assetClass
            .append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getSysAdministrator())).append("', ") //sysAdministrator
            .append(" '").append(InvalidCharCheck.sqlSafeThis(theNode.getSysDepartment())).append("', ") //sysDepartment
            .append(" '").append(InvalidCharCheck.sqlSafeThis(theNode.getSysSupplier())).append("', ") //sysSupplier
            .append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getWarrantyText())).append("', ") //warrantyText
            .append(" '").append(InvalidCharCheck.sqlSafeThis(theNode.getServiceDate())).append("', ") //serviceDate
            .append(" '").append(InvalidCharCheck.sqlSafeThis(theNode.getServiceContract())).append("', ") //serviceContract
            .append(" '").append(InvalidCharCheck.sqlSafeThis(theNode.getServiceContact())).append("', ") //serviceContact
            .append(" '").append(InvalidCharCheck.sqlSafeThis(theNode.getPurchasePrice())).append("', ") //purchasePrice
            .append(" '").append(InvalidCharCheck.sqlSafeThis(theNode.getPurchaseDate())).append("', ") //purchaseDate
            .append(" '").append(InvalidCharCheck.sqlSafeThis(theNode.getComments())).append("', ") //comments
            .append(" '").append(InvalidCharCheck.sqlSafeThis(theNode.getApplications())).append("', ") //applications
            .append(" ").append(theNode.getHwStatusFailTime()).append(", ") //hwPollFailCount
            .append(" ").append(theNode.getSnoozeTime()).append(", ") //snoozeTimeMin
            .append(" ").append(theNode.getSnoozeStartTime()) //snoozeStartTimeMs
            .append(")");

          myStatement.executeUpdate(insertRequest.toString());
        }
    }catch(SQLException ex){
      ourDebugLogger.error(new StringBuffer().append("failed to update device extened attributes ")
                           .append(ex).toString());
      ourDebugLogger.exception(ex);
    }finally{
      if(myResultSet != null){
        try{myResultSet.close();}catch(SQLException myException){}
      }
	    if(myStatement != null){
        try{myStatement.close();}catch(SQLException myException){}
      }
      if(myConnection != null){
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	  	  }catch(SQLException myException){}
	    }
    }
  }

  
  /**
   * Upserts the twenty custom fields. Each FIELDn value from the node goes to the column
   * custFieldn, and an unset field is written as '', so clearing a value on the node blanks the
   * column.
   */
  private void updateDeviceCustomAttributes(MxNode theNode) {
    Statement myStatement = null;
    Connection myConnection = null;
    ResultSet myResultSet = null;
	    
    try {
      myConnection =
        DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepository.updateDeviceCustomAttributes()");
      myStatement = myConnection.createStatement();
        myResultSet =
          myStatement.executeQuery("select DeviceKey from DeviceCustomAttributes where DeviceKey=" +
                             theNode.getDeviceKey());
        StringBuffer insertRequest = new StringBuffer(512);
        if (myResultSet.next()) {
          myResultSet.close(); myResultSet = null;
          myStatement.close(); myStatement = null;
          myStatement = myConnection.createStatement();
          insertRequest.append("update DeviceCustomAttributes set ");
          String fieldName = null;
          String dbfieldName = null;
          String sVal = null;
          // Each value is followed by "', " except the 20th; the closing quote for the last value
          // is added after the loop. With two fields the text would read custField1 = 'a',
          // custField2 = 'b' where DeviceKey = n.
          for (int i = 1; i <= 20; i++) {
            fieldName = new StringBuffer("FIELD").append(i).toString();
            dbfieldName = new StringBuffer("custField").append(i).toString();
            sVal = theNode.getCustomValue(fieldName);
            if (sVal == null) sVal ="";
            
            insertRequest.append(dbfieldName).append(" = '").append(InvalidCharCheck.sqlSafeThis(sVal));
            if (i != 20)
              insertRequest.append("', ");
          }
          insertRequest.append("' where DeviceKey = ").append(theNode.getDeviceKey());

          myStatement.executeUpdate(insertRequest.toString());
        } else {
          myResultSet.close(); myResultSet = null;
          myStatement.close(); myStatement = null;
          myStatement = myConnection.createStatement();
          insertRequest.append("insert into DeviceCustomAttributes (DeviceKey,  ");
          insertRequest.append("custField1, custField2, custField3, custField4,  ");
          insertRequest.append("custField5, custField6, custField7, custField8, ");
          insertRequest.append("custField9, custField10, custField11, custField12,");
          insertRequest.append("custField13, custField14, custField15, custField16, ");
          insertRequest.append("custField17, custField18, custField19, custField20");
          insertRequest.append(" ) Values (").append(theNode.getDeviceKey()).append(", '"); //DeviceKey
          String fieldName = null;
          String sVal = null;
          // Values are appended inside the quote opened after DeviceKey, so the twenty values are
          // separated by "', '" and closed by the final "' )".
          for (int i = 1; i <= 20; i++) {
            fieldName = new StringBuffer("FIELD").append(i).toString();
            sVal = theNode.getCustomValue(fieldName);
            if (sVal == null) sVal ="";
            
            insertRequest.append(InvalidCharCheck.sqlSafeThis(sVal));
            if (i != 20)
              insertRequest.append("', '");
          }
          insertRequest.append("' )");
          myStatement.executeUpdate(insertRequest.toString());
        }
    }catch(SQLException ex){
            ourDebugLogger.error(new StringBuffer().append("failed to update device custom attributes ")
                         .append(ex).toString());
            ourDebugLogger.exception(ex);
	    }finally{
	    	if(myResultSet != null){
	    	  try{myResultSet.close();}catch(SQLException myException){}
	    	}
	    	if(myStatement != null){
	    	  try{myStatement.close();}catch(SQLException myException){}
	    	}
	    	if(myConnection != null){
	  	  try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	  	  }catch(SQLException myException){}
	    	}
      }

	  }

	  
	    /**
	     * Upserts the DB_DeviceInfo row with the description, location and contact; the row check
	     * and the time expression work as in updateDeviceInfoExInformation.
	     */
	    private void updateDeviceInfoInformation(MxNode theNode) {
	        Statement myStatement = null;
	        Connection myConnection = null;
	        ResultSet myResultSet = null;
	    	
	        try {
	    	    	String dateStr = "getDate()";
			if (MxCMS.isPostgreSQL() || MxCMS.isOracle()) {
		    		dateStr = "current_timestamp";
		    	}
	        	
	        	myConnection =
	                		DatabaseManager.getDefaultDatabase().getConnection("device.updateDeviceInfoInformation()");
	            	
	            myStatement = myConnection.createStatement();
	            	myResultSet =
	                		myStatement.executeQuery("select DeviceKey from DB_DeviceInfo where DeviceKey=" +
	                								theNode.getDeviceKey());
	            	StringBuffer insertRequest = new StringBuffer(512);
		    	
            	if (myResultSet.next()) {
            		myResultSet.close(); myResultSet = null;
            		myStatement.close(); myStatement = null;
            		myStatement = myConnection.createStatement();
            		insertRequest.append("update DB_DeviceInfo set ")
                	.append("Description = '").append(InvalidCharCheck.sqlSafeThis(theNode.getSysDescription())).append("', ")
                	.append("Location = '").append(InvalidCharCheck.sqlSafeThis(theNode.getLocation())).append("', ")
                	.append("Contact = '").append(InvalidCharCheck.sqlSafeThis(theNode.getContact())).append("' ")
                	.append("where DeviceKey = ").append(theNode.getDeviceKey());
	            	myStatement.executeUpdate(insertRequest.toString());
            	} else {
            		myResultSet.close(); myResultSet = null;
            		myStatement.close(); myStatement = null;
            		myStatement = myConnection.createStatement();
            		insertRequest.append("insert into DB_DeviceInfo (DeviceKey, UpdateTime, ");
            		insertRequest.append("Description, Location, Contact) "); 
            		insertRequest.append("values (").append(theNode.getDeviceKey()) //DeviceKey
                	.append(", ").append(dateStr) //UpdateTime
                	.append(", '").append(InvalidCharCheck.sqlSafeThis(theNode.getSysDescription())).append("', "); //Description
                	insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getLocation())).append("', "); //Location
                	insertRequest.append("'").append(InvalidCharCheck.sqlSafeThis(theNode.getContact())).append("')"); //Contact
	                
            		myStatement.executeUpdate(insertRequest.toString());
            	}        
	        }catch(SQLException ex){
	            ourDebugLogger.error(new StringBuffer().append("failed to update dev info ")
                    		 .append(ex).toString());
	        }finally{
	        	if(myResultSet != null){
	        		try{myResultSet.close();}catch(SQLException myException){}
	        	}
	        	if(myStatement != null){
	        		try{myStatement.close();}catch(SQLException myException){}
	        	}
	        	if(myConnection != null){
	      	  		try{
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	      	  		}catch(SQLException myException){}
	        	}
	        }        
	    }

		    /**
		     * Upserts the devContainerAndRole row with the enclosure, rack and server role; on
		     * insert, ContainerChain is written as ''. markDeviceInfoAsChanged runs last even if
		     * the write failed, so the device timestamp and modified time always move.
		     */
		    private void updateDevContainerAndRole(MxNode theNode) {
		    	Statement myStatement = null;
		    	Connection myConnection = null;
		    	ResultSet myResultSet = null;
		    	try {
		    		myConnection =
		    			DatabaseManager.getDefaultDatabase().getConnection("device.updatedevContainerAndRole()");

		    		myStatement = myConnection.createStatement();
		    		// The lookup selects every column but only tests whether a row exists.
		    		myResultSet =
		    			myStatement.executeQuery("select * from devContainerAndRole" +
		    								" where DeviceKey="+theNode.getDeviceKey());
		    		if(myResultSet.next()){
              myResultSet.close(); myResultSet = null;
              myStatement.close(); myStatement = null;
              myStatement = myConnection.createStatement();
              myStatement.executeUpdate("update devContainerAndRole set EnclosureName='" + InvalidCharCheck.sqlSafeThis(theNode.getEnclosureName())
                                        + "', RackName='" + InvalidCharCheck.sqlSafeThis(theNode.getRackName())
                                        + "', ServerRole='" + InvalidCharCheck.sqlSafeThis(theNode.getServerRole())
                                        + "' where DeviceKey=" + theNode.getDeviceKey());
		    		}else{
            myResultSet.close(); myResultSet = null;
            myStatement.close(); myStatement = null;
            myStatement = myConnection.createStatement();
            myStatement.executeUpdate("insert into devContainerAndRole (DeviceKey, EnclosureName , RackName ,ContainerChain , ServerRole ) values(" 
                                      		+theNode.getDeviceKey()
                                      		+", '"+InvalidCharCheck.sqlSafeThis(theNode.getEnclosureName())
                                      		+"','"+InvalidCharCheck.sqlSafeThis(theNode.getRackName())
                                      		+"','"+"','"+InvalidCharCheck.sqlSafeThis(theNode.getServerRole())+"')");
		    		}
		    	} catch(SQLException myException){
		    		ourDebugLogger.error(new StringBuffer().append("failed to update devContainerAndRole ")
                      .append(myException).toString());
		    	} finally {
	    			if(myResultSet != null){
          try{myResultSet.close();}catch(SQLException myException){}
	    			}
	    			if(myStatement != null){
	    				try{myStatement.close();}catch(SQLException myException){}
	    			}
	    			if(myConnection != null){
	  	  				try{
	  	  					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	  	  				}catch(SQLException myException){}
	    			}
		    	}
		    	markDeviceInfoAsChanged(theNode);
		    }

  /**
   * Inserts the audit row with the creator, creation time, modifier and modification time the node
   * already holds; add sets these just before calling it.
   */
  private void insertDeviceMxObjectValues(MxNode theNode) {
      Statement stmt = null;
      Connection myConnection = null;
      try { 
          myConnection = DatabaseManager.getDefaultDatabase().getConnection("device.insertDeviceMxObjectValues()");
          stmt = myConnection.createStatement();
          StringBuffer sqlStr = new StringBuffer(250);
          sqlStr.append("insert into deviceMxObjValues (deviceKey, createdBy, createdTime, modifiedBy, modifiedTime) values (");
          sqlStr.append(theNode.getDeviceKey());
          sqlStr.append(", '").append(InvalidCharCheck.sqlSafeThis(theNode.getCreatedBy())).append("' , ");
          sqlStr.append(theNode.getCreatedTime()).append(", '");
          sqlStr.append(InvalidCharCheck.sqlSafeThis(theNode.getModifiedBy())).append("' , ");
          sqlStr.append(theNode.getModifiedTime()).append(")");
        stmt.executeUpdate(sqlStr.toString());
        stmt.close(); stmt = null;
      } catch(SQLException myException){
        ourDebugLogger.error(new StringBuffer().append("failed to insert mxobject vals ")
                             .append(myException).toString());
      } finally {
        if (stmt != null){
          try{stmt.close();}catch(SQLException myException){}
        }
        if (myConnection != null){
          try{
            DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
          }catch(SQLException myException){}
        }
      }
  }
  
  /**
   * Updates only the modifier and modification time; the creation values written by
   * insertDeviceMxObjectValues are never changed here.
   */
  private void updateDeviceMxObjectValues(MxNode theNode) {
    Statement stmt = null;
    Connection myConnection = null;
    try { 
        myConnection = DatabaseManager.getDefaultDatabase().getConnection("device.updateDeviceMxObjectValues()");
        stmt = myConnection.createStatement();
        StringBuffer sqlStr = new StringBuffer(250); 
        sqlStr.append("update deviceMxObjValues set ");
        sqlStr.append(" modifiedBy = '").append(InvalidCharCheck.sqlSafeThis(theNode.getModifiedBy())).append("', ");
        sqlStr.append("modifiedTime=").append(theNode.getModifiedTime());
        
        sqlStr.append(" where DeviceKey = ").append(theNode.getDeviceKey());
        stmt.executeUpdate(sqlStr.toString());
      stmt.close(); stmt = null;
    } catch(SQLException myException){
      ourDebugLogger.error(new StringBuffer().append("failed to update mxobject vals ")
                           .append(myException).toString());
    } finally {
      if (stmt != null){
        try{stmt.close();}catch(SQLException myException){}
      }
      if (myConnection != null){
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }catch(SQLException myException){}
      }
	  }
  }
  
  
  /**
   * Stamps devices.timestamp with the current time, then sets the node's modified time and writes
   * it to deviceMxObjValues. The node and audit steps run even if the timestamp update failed.
   */
  protected void markDeviceInfoAsChanged(MxNode theNode) {
    Connection con = null;
    Statement updateStmt = null;
    try {
      ourDebugLogger.fine(new StringBuffer().append("Device table timestamp ").append(theNode.getDeviceName()).toString());
      con = DatabaseManager.getDefaultDatabase().getConnection("Device.markDeviceInfoAsChanged");
      updateStmt = con.createStatement();

      StringBuffer updateStr = new StringBuffer(512);

      updateStr.append("UPDATE devices SET timestamp = ");
      updateStr.append(new Date().getTime()).append(" WHERE deviceKey = ");
      updateStr.append(theNode.getDeviceKey());
      updateStmt.executeUpdate(updateStr.toString());
      updateStmt.close();
      updateStmt = null;
    } catch (SQLException sqle) {
        // SQL failures are logged only when DebugOutput.debugEnabled is on; other exceptions are
        // always logged.
        if(DebugOutput.debugEnabled)
          ourDebugLogger.error("DatabaseError:device.markDeviceInfoAsChanged() error updating device information");
    } catch (Exception ex) {
      ourDebugLogger.error(new StringBuffer().append("device.markDeviceInfoAsChanged() error updating device information ")
                           .append(ex).toString());
    } finally {
      if (con != null) {
        try {
              DatabaseManager.getDefaultDatabase().releaseConnection(con);
        } catch (SQLException sqle) {}
      }

    }
    theNode.setModifiedTime(System.currentTimeMillis());
    updateDeviceMxObjectValues(theNode);
  }
  
  private long getIPAddressNumber(String addressString)  {
    StringTokenizer ipAddressTokened;
    String stringValue = "";
    long addressInLongForm;
    long [] longBuffer = new long[4];
        
    ipAddressTokened = new StringTokenizer(addressString, ".");
        
        try {
            for (int i = 0; i < 4; i++){
                stringValue = ipAddressTokened.nextToken();
                Long tempLong = new Long(stringValue);
                longBuffer[i]= tempLong.longValue();
            }
		} catch (NoSuchElementException e) {
          ourDebugLogger.error(new StringBuffer().append("Trouble Converting: ").append(e).toString());
          /*--- set to zero ---*/
          for (int x = 0; x < 4;x++) {
            longBuffer[x] = (long)0;
          }
        } catch (NumberFormatException nfe) {
          ourDebugLogger.error(new StringBuffer().append("Trouble Converting IP : =>").append(addressString)
                               .append("<= ").append(nfe).toString());
          ourDebugLogger.error(new StringBuffer().append("cur value is =>").append(stringValue).append("<=").toString());
          for (int x = 0; x < 4;x++) {
            longBuffer[x] = (long)0;
          }
        }
        addressInLongForm = (longBuffer[0] << 24) +
                            (longBuffer[1] << 16 ) + 
                            (longBuffer[2] << 8) + 
                            (longBuffer[3] << 0);
        return addressInLongForm;
  }

  /**
   * Rewrites the node's IP rows by deleting them all and inserting the current list with indices 0
   * to n-1. Insert failures are logged per row inside insertIPAddress and do not stop the others.
   */
  private void updateIPAddress(MxNode theNode) {
    Connection con = null;
        
    try {
      con = DatabaseManager.getDefaultDatabase().getConnection("Device.removeIpAddress");
      Statement stmt = con.createStatement();

      if(ourDebugLogger.check(15))
        ourDebugLogger.fine(new StringBuffer().append("Update  IP address for device ").append(theNode.getDeviceName())
         .append(" ip table size ").append(theNode.getIPAddressList().size()).toString());
      // remove all the ip addresses of the node
      // and then re-add the entire list to the database
      stmt.executeUpdate(new StringBuffer().append("delete from IPAddress where devicekey=")
                                    .append(theNode.getDeviceKey()).toString());
      stmt.close();
      // A new statement is created after the delete; it is then reused for every insert.
      stmt = con.createStatement();

      for(int x = 0; x < theNode.getIPAddressList().size(); x++) {
        insertIPAddress(theNode, x, stmt);
      }
      stmt.close();

    } catch (SQLException sqle) {
      ourDebugLogger.error("DatabaseError:device.RemoveIPAddress() - failed to remove IPAddress");
    } finally {
            
      try{
      DatabaseManager.getDefaultDatabase().releaseConnection(con);
      }catch(SQLException sqle){
      }
    }
  }

  /**
   * Same delete-then-reinsert rewrite as updateIPAddress, applied to the IPXAddress table.
   */
  private void updateIPXAddress(MxNode theNode) {
    Connection con = null;

    try {
        con = DatabaseManager.getDefaultDatabase().getConnection("Device.updateIPXAddress");
      Statement deleteStmt = con.createStatement();

      if (ourDebugLogger.check(5))
        ourDebugLogger.fine(new StringBuffer().append("Update IPX address for device ").append(theNode.getDeviceName())
        .append(" IPX table size ").append(theNode.getIPXAddressList().size()).toString());
      // remove all the ipx addresses of the node and
      // then re-add all of them to the database
      deleteStmt.executeUpdate("delete from IPXAddress where devicekey=" + theNode.getDeviceKey());
      deleteStmt.close();
      deleteStmt = con.createStatement();

      for (int x = 0; x < theNode.getIPXAddressList().size(); x++) {
        insertIPXAddress(theNode, x, deleteStmt);
      }
      deleteStmt.close();

    } catch (SQLException sqle) {
          ourDebugLogger.error("DatabaseError:device.RemoveIPXAddress() - failed to remove IPAddress");
    } finally {
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(con);
    	  	  }catch(SQLException sqle){}
    }
  }

  /**
   * Writes one address row: the list position as ipindex, the address text, and its numeric form
   * from getIPAddressNumber, for range queries. A failure is logged without the SQL error details.
   */
  private void insertIPAddress(MxNode theNode, int index, Statement InsertStmt) {
    try {
        String insertRequest = new StringBuffer().append("INSERT INTO IPAddress")
                .append(" (DeviceKey, ipindex, IPAddress, IPAddressNumber) VALUES ( ")
                .append(theNode.getDeviceKey()).append(", ").append(index).append(", '")
                .append(theNode.getIPAddress(index))
                .append("', ").append(getIPAddressNumber(theNode.getIPAddress(index))).append(")").toString();

      InsertStmt.executeUpdate(insertRequest);
    } catch (SQLException sqle) {
      ourDebugLogger.error("DatabaseError:device.insertIpAddress() error inserting ip address");
    }
  }

  /**
   * Inserts the SNMP and ICMP timeouts and retries and the default protocol mask. A result of 0
   * rows is logged as an error, as is a SQL failure.
   */
  private void insertSnmpSettings(MxNode theNode, Statement InsertStmt) {
    try {     
      StringBuffer insertRequest = new StringBuffer(100);
      insertRequest.append("INSERT INTO deviceSnmpSettings ");
      insertRequest.append("(DeviceKey, networkTimeout, networkRetries, icmpTimeout, icmpRetries, defaultProtoMask  ) VALUES (");
      insertRequest.append(theNode.getDeviceKey()).append(", ");
      insertRequest.append(theNode.getSnmpTimeOut()).append(", ");
      insertRequest.append(theNode.getSnmpRetry()).append(", ");
      insertRequest.append(theNode.getIcmpTimeOut()).append(", ");
      insertRequest.append(theNode.getIcmpRetry()).append(", ");
      insertRequest.append(theNode.getDefaultsMask()).append(")");
      int rowsUpdated = InsertStmt.executeUpdate(insertRequest.toString());
      if (rowsUpdated == 0) {
        ourDebugLogger.error("DatabaseError:device.dbInsertSnmpSettings() error ");
      }                
    } catch (SQLException sqle) {
      ourDebugLogger.error(new StringBuffer().append("DatabaseError:device.dbInsertSnmpSettings() error ").append(sqle).toString());
    }
  }


  /**
   * This is an update-then-insert upsert on the caller's statement: when no deviceSnmpSettings row
   * matches, insertSnmpSettings adds one on the same statement.
   */
  private void updateSnmpSettings(MxNode theNode, Statement InsertStmt) {
    try {
      StringBuffer updateStr = new StringBuffer(100);
      updateStr.append("UPDATE deviceSnmpSettings ");
      updateStr.append(" SET networkTimeout = ").append(theNode.getSnmpTimeOut());
      updateStr.append(", networkRetries = ").append(theNode.getSnmpRetry());
      updateStr.append(", icmpTimeout = ").append(theNode.getIcmpTimeOut());
      updateStr.append(", icmpRetries = ").append(theNode.getIcmpRetry());
      updateStr.append(", defaultProtoMask = ").append(theNode.getDefaultsMask());
      updateStr.append(" WHERE DeviceKey = ").append(theNode.getDeviceKey());
      int rowsUpdated = InsertStmt.executeUpdate(updateStr.toString());
      if (rowsUpdated == 0) {
        insertSnmpSettings(theNode, InsertStmt);
      }                
    } catch (SQLException sqle) {
      ourDebugLogger.error(new StringBuffer().append("Error on update snmp settings ").append(sqle).toString());
    }
  }

  /**
   * Writes one IPX row. Here the index is the last column, unlike the IP table, where it comes
   * before the address.
   */
  private void insertIPXAddress(MxNode theNode, int index, Statement InsertStmt) {
    try {
      String insertRequest = new StringBuffer().append("INSERT INTO IPXAddress")
              .append(" (DeviceKey, IPXAddress, ipxIndex) VALUES ( ").append(theNode.getDeviceKey()).append(", '")
              .append(theNode.getIPXAddress(index))
              .append("', ").append(index).append(")").toString();
      InsertStmt.executeUpdate(insertRequest);
    } catch (SQLException sqle) {
	    ourDebugLogger.error("DatabaseError:device.insertIpxAddress() error inserting ipx address");
    }
  }

  
  /**
   * Writes only the tables whose change flags are set. The devices, names, protocol and SNMP
   * blocks share one connection, opened by the first flagged block. The remaining side tables use
   * helpers with their own connections. The audit values are always written, and the flags are
   * cleared at the very end.
   */
  protected void modify(MxNode theNode) {
    
	Connection con = null;
    Statement updateStmt = null;
		
	try {
	  ourDebugLogger.fine(new StringBuffer().append("Device UPDATE ").append(theNode.getDeviceName())
                          .append(" change fields ").append(theNode.getTableChangedFlags()).toString());
	  // The whole devices row is rewritten, including a new timestamp. This happens only when its
	  // flag is set.
	  if (theNode.getTableChangedFlag(MxNode.CHANGED_DEVICE_TABLE_FIELDS)) {
        con = DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.update()");
		    updateStmt = con.createStatement();
		    StringBuffer sb = new StringBuffer(512);
		    sb.append("UPDATE devices SET ");
		    sb.append("name='").append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName())); //Name
		    sb.append("', guid='").append(theNode.getAgentUUID());//Guid
		    sb.append("', ProductType=");
		    MxEnum devTypeEnum = NodeTypeMapper.getDefaultMapper().getByLabel(theNode.getDeviceType());
		    sb.append(devTypeEnum.getOrdinal()); //ProductType
        sb.append(", ProductTypeStr='").append(theNode.getDeviceType()); //ProductTypeStr
        sb.append("'");

      List subTypes = theNode.getDeviceSubTypes();
      // Unlike add, this loop starts at 0 and writes all eight subtype columns: entry 0 goes to
      // ProductSubType and entry cnt to subType(cnt+1). A list of one entry sets ProductSubType
      // and blanks subType2 to subType8.
      for (int cnt = 0; cnt < 8; cnt++) {
        if (cnt == 0) {
          sb.append(", ProductSubType='");
        } else {
          sb.append(", subType").append(cnt + 1).append("='");
        }
        if (subTypes.size() > cnt) {
          sb.append(subTypes.get(cnt));
        }
        sb.append("'"); //device subtypes
      }
		    sb.append(", LockFlags=").append(0); //LockFlags
		    sb.append(", fullDNSName='").append(InvalidCharCheck.sqlSafeThis(theNode.getHostName())); //fullDnsName
		    sb.append("', timestamp = ").append(new Date().getTime()); //timestamp
		    sb.append(", productName = '").append(InvalidCharCheck.sqlSafeThis(theNode.getModel())).append("'"); //productName
		    sb.append(", discoveredName = '").append(InvalidCharCheck.sqlSafeThis(theNode.getDiscoveredName().toString())).append("'"); //discoveredName
		    sb.append(", durableName = '").append(InvalidCharCheck.sqlSafeThis(theNode.getDurableName())).append("'"); //durableName
		    sb.append(", wwName = '").append(InvalidCharCheck.sqlSafeThis(theNode.getWorldWideName())).append("'"); //wwName

		    sb.append(" WHERE DeviceKey=").append(theNode.getDeviceKey());
		    updateStmt.executeUpdate(sb.toString());
        updateStmt.close();
        updateStmt = null;
      } else {
        ourDebugLogger.fine("Attempt to update device table, but not needed ");
      }
      if (theNode.getTableChangedFlag(MxNode.CHANGED_DEVNAME_TABLE_FIELDS)) {
        // con is still null here when the devices block was skipped, so the connection is opened
        // lazily by whichever flagged block comes first.
        if (con == null) {
          con = DatabaseManager.getDefaultDatabase().getConnection("Device.update() b");
        }
        updateStmt = con.createStatement();
        updateDeviceNames(theNode, con, updateStmt);
        updateStmt.close();
        updateStmt = null;
      }
      if (theNode.getTableChangedFlag(MxNode.CHANGED_PROTO_TABLE_FIELDS)) {
        if (con == null) {
                con = DatabaseManager.getDefaultDatabase().getConnection("Device.update");
        }
	    updateStmt = con.createStatement();
        StringBuffer sb = new StringBuffer(512);
	    /* deviceProtocolInfo */
        int ipAddressable = booleanToDbInt(theNode.getIPAddressList().size() > 0);
        int ipxAddressable = booleanToDbInt(theNode.getIPXAddressList().size() > 0);
        // Unlike add, this is a plain UPDATE with no insert fallback, so it assumes the
        // deviceProtocolInfo row created by add already exists.
        sb.append("UPDATE deviceProtocolInfo SET ");
        sb.append("IPAddressable=").append(ipAddressable);
        sb.append(", IPXAddressable=").append(ipxAddressable);
        sb.append(", SNMP=").append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)));
        sb.append(", SNMPverStr='").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.SNMP_PROTO)));
        sb.append("', HTTP=").append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO)));
        sb.append(", DMI=").append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)));
        sb.append(", DMIverStr='").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.DMI_PROTO)));
        sb.append("', WBEM=").append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO)));
        sb.append(", WBEMverStr='").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.WBEM_PROTO)));
	    sb.append("', SSH=").append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.SSH_PROTO)));
        sb.append(", SSHverStr='").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.SSH_PROTO)));
        sb.append("', SMH=").append(booleanToDbInt(theNode.getIsProtocolSupported(MgmtProtoType_t.SMH_PROTO)));
        sb.append(", SMHverStr='").append(nullValToDB(theNode.getProtocolVerStr(MgmtProtoType_t.SMH_PROTO)));
		    sb.append("', PrimaryAddress ='");
        sb.append(theNode.getPrimaryIPAddress()).append("', WMIProxyID =").append(theNode.getWmiProxyID());
        sb.append(" WHERE DeviceKey=").append(theNode.getDeviceKey());
	    updateStmt.executeUpdate(sb.toString());
        updateStmt.close();
        updateStmt = null;
      }
      if (theNode.getTableChangedFlag(MxNode.CHANGED_SNMP_TABLE_FIELDS)) {
        if (con == null) {
                con = DatabaseManager.getDefaultDatabase().getConnection("Device.update");
        }
        updateStmt = con.createStatement();
        updateSnmpSettings(theNode, updateStmt);
	    updateStmt.close();
        updateStmt = null;
      }
    }catch(SQLException sqle){
        // A failure in any of the shared-connection blocks skips the blocks after it. The helper
        // calls below still run after the connection is released.
        ourDebugLogger.error("DatabaseError:device.update() error updating device information");
        ourDebugLogger.exception(sqle);
    }catch(Exception ex){
      ourDebugLogger.error(new StringBuffer().append("NodeRepoMgr.modify() error updating device information ")
                           .append(ex).toString());
    } finally{
      if(con != null){
            try{
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }catch(SQLException sqle){}
    	  	  }
    }
	  // Info and InfoEx share one flag, so changing either kind of field rewrites both tables.
	  if (theNode.getTableChangedFlag(MxNode.CHANGED_DEVINF_TABLE_FIELDS)) {
	    	updateDeviceInfoExInformation(theNode);
	    	updateDeviceInfoInformation(theNode);
	  }
      if (theNode.getTableChangedFlag(MxNode.CHANGED_EXTDEV_TABLE_FIELDS)) {
				updateExtendedDeviceInformation(theNode);
		}
      if (theNode.getTableChangedFlag(MxNode.CHANGED_CUSTATTR_TABLE_FIELDS)) {
				updateDeviceCustomAttributes(theNode);
		}
      if (theNode.getTableChangedFlag(MxNode.CHANGED_IPADDR_TABLE_FIELDS)) {
        updateIPAddress(theNode);
      }
      if (theNode.getTableChangedFlag(MxNode.CHANGED_IPXADDR_TABLE_FIELDS)) {
        updateIPXAddress(theNode);
      }
      if (theNode.getTableChangedFlag(MxNode.CHANGED_ATTRIB_TABLE_FIELDS)) {
        updateNodeAttributes(theNode);
      }
	  if (theNode.getTableChangedFlag(MxNode.CHANGED_CONT_TABLE_FIELDS)){
		    updateDevContainerAndRole(theNode);
	  }
      // The audit row is written on every modify. When any flag is set, markDeviceInfoAsChanged
      // then stamps the devices row and writes the audit row again. Both checks read the flags, so
      // clearing them must stay last.
      updateDeviceMxObjectValues(theNode);
      if (theNode.getTableChangedFlags() > 0) markDeviceInfoAsChanged(theNode);
      theNode.clearTableChangedFlag();
  }

  /**
   * Deletes every row tied to the node's key. It returns 0 when done, or 5 when a SQL exception
   * reaches the outer handler or releasing the connection fails. A failed delete on any single
   * table is only logged.
   */
  protected int delete(MxNode theNodeToDelete) {
    Connection con = null;
    Statement stmt = null;
    
    int deleteDeviceId = theNodeToDelete.getDeviceKey();
    
    try
    {
      con = DatabaseManager.getDefaultDatabase().getConnection("NodeRepositoryManger.delete()");

      // Each table gets a new statement, closed in the finally block; a close that throws leaves
      // the loop and makes the method return 5.
      for (int tabListPos = 0; tabListPos < cleanTableList.length; tabListPos++) {
        try {
          stmt = con.createStatement();

          StringBuffer sqlStr = new StringBuffer(250);

          sqlStr.append("delete from ").append(cleanTableList[tabListPos])
                .append(" where DeviceKey = ").append(deleteDeviceId);
          stmt.executeUpdate(sqlStr.toString());
        } catch (SQLException ex) {
          ourDebugLogger.error(new StringBuffer().append("failed to remove from DB table ").append(cleanTableList[tabListPos])
                               .append(" ").append(ex).toString());
          ourDebugLogger.exception(ex);
        } finally {
          stmt.close();
        stmt = null;
      }
      }
        
      //delete traps  for this node
        //Delete trapvalbinddata
       //Delete trapdata
        try {
        // The order matters: trap var-binds are found through trapData, and trapData through
        // notices, so the var-binds are deleted first. Deleting trapData or notices earlier would
        // leave var-binds that no longer match the subquery.
        stmt = con.createStatement();
        String command = new StringBuffer().append("DELETE from trapVarBindData ")
        	.append("where trap_rec_id IN (Select rec_id from trapData where notice_id IN ")
        	.append("(Select NoticeId ")
        	.append(" from notices ")
        	.append("WHERE DeviceKey = ")
        	.append(deleteDeviceId)
        	.append("))")
        	.toString();
        int nRowCount = stmt.executeUpdate(command);
        } catch (SQLException sqle) {
            ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ")
            		   .append(sqle).toString());
        } finally {
          stmt.close();
          stmt = null;
        }

         try {
        stmt = con.createStatement();
        // Trap rows go next, while the notices they are matched against still exist.
        String command = new StringBuffer().append("DELETE from trapData ")
        	.append("where notice_id IN ")
        	.append("(Select NoticeId ")
        	.append(" from notices ")
        	.append("WHERE DeviceKey = ")
        	.append(deleteDeviceId)
        	.append(")")
        	.toString();
        int nRowCount = stmt.executeUpdate(command);
        } catch (SQLException sqle) {
            ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ")
            		.append(sqle).toString());
        } finally {
          stmt.close();
          stmt = null;
        }

	try {
        stmt = con.createStatement();
		// This table, swComponentEvents, noticeDetails and cmEventText are all matched through the
		// node's notices, so each must be cleared before the notices themselves are deleted.
		String command = new StringBuffer().append("DELETE from deviceStatusResults ")
        	.append("where noticeid IN ")
        	.append("(Select NoticeId ")
        	.append(" from notices ")
        	.append("WHERE DeviceKey = ")
        	.append(deleteDeviceId)
        	.append(")")
        	.toString();
        int nRowCount = stmt.executeUpdate(command);
        } catch (SQLException sqle) {
            ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ")
            		.append(sqle).toString());
        } finally {
          stmt.close();
          stmt = null;
        }

       try {
        stmt = con.createStatement();
        String command =new StringBuffer().append("DELETE from GC_TaskResults ")
                                  .append("where DeviceKey = ")
        	                      .append(deleteDeviceId)
        	                      .toString();
        int nRowCount = stmt.executeUpdate(command);
        } catch (SQLException sqle) {
              ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ")
            		   .append(sqle).toString());
        } finally {
          stmt.close();
          stmt = null;
        }

	  try {
		  stmt = con.createStatement();
	      String command =new StringBuffer().append( "DELETE from swComponentEvents ")
        	                      .append( "where noticeid IN ")
        	                      .append( "(Select NoticeId ")
        	                      .append( " from notices ")
        	                      .append( "WHERE DeviceKey = ")
        	                      .append( deleteDeviceId)
        	                      .append( ")")
        	                      .toString();
		  int nRowCount = stmt.executeUpdate(command);
	     } catch (SQLException sqle) {
		           ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ")
		        		   .append(sqle).toString());
		    } finally {
		       stmt.close();
		       stmt = null;
		    }

	try {
        stmt = con.createStatement();
	    String command =new StringBuffer().append("DELETE from noticeDetails ")
                .append("where noticeid IN ")
        	    .append("(Select NoticeId ")
        	    .append(" from notices ")
        	    .append("WHERE DeviceKey = ")
        	    .append(deleteDeviceId)
        	    .append(")")
        	    .toString();
        int nRowCount = stmt.executeUpdate(command);
        } catch (SQLException sqle) {
            ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ")
            		   .append(sqle).toString());
        } finally {
          stmt.close();
          stmt = null;
        }

    try {
        stmt = con.createStatement();
		String command =new StringBuffer().append("DELETE from cmEventText ")
        	.append("where noticeid IN ")
        	.append("(Select NoticeId ")
        	.append(" from notices ")
        	.append("WHERE DeviceKey = ")
        	.append(deleteDeviceId)
        	.append(")")
        	.toString();
        int nRowCount = stmt.executeUpdate(command);
	  } catch (SQLException sqle) {
           ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ")
            		      .append(sqle).toString());
      } finally {
           stmt.close();
           stmt = null;
      }


      //The events for this node
      //The alerts for this node
    try {
            stmt = con.createStatement();
            // The notices are deleted last among the notice data, after every table that is
            // matched through them.
            String command =new StringBuffer().append("DELETE from notices ")
        	                 .append(" WHERE DeviceKey = ")
        	                 .append(deleteDeviceId)
        	                 .toString();
            int nRowCount = stmt.executeUpdate(command);
        } catch (SQLException sqle) {
                ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ")
                        .append(sqle).toString());
        } finally {
            stmt.close();
            stmt = null;
        }

            try {
            stmt = con.createStatement();
	        // An association is removed when the node is on either side of it.
	        String command =new StringBuffer().append("DELETE from device_associations ")
	                                          .append("WHERE DeviceKey1 = ")
	                                          .append(deleteDeviceId)
	                                          .append(" or DeviceKey2 = ")
	                                          .append(deleteDeviceId)
	                                          .toString();
            int nRowCount = stmt.executeUpdate(command);
        } catch (SQLException sqle) {
              ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ").append(sqle).toString());
        } finally {
              stmt.close();
              stmt = null;
        }
          try {
            
            // Relinks the rack chain around the node. For the chain A-B-C with B deleted, the row
            // whose left neighbour is B gives rightNeighbor = C, and the row whose right neighbour
            // is B gives leftNeighbor = A. A's right link then becomes C, C's left link becomes A,
            // and B's own row is deleted. A missing neighbour is written as -1.
            int rightNeighbor = -1;
            int leftNeighbor = -1;
            
            stmt = con.createStatement();
            String command =new StringBuffer().append("SELECT distinct Encl_DeviceKey from rackTopology ")
                                              .append("where Left_Neighbor_DeviceKey = ")
                                              .append(deleteDeviceId)
                                              .toString();
            ResultSet rs = stmt.executeQuery(command);
            if(rs.next()) {
              rightNeighbor = rs.getInt(1);
            }
            rs.close();
            stmt.close();
            stmt = null;
            
            stmt = con.createStatement();
            command =new StringBuffer().append("SELECT distinct Encl_DeviceKey from rackTopology ")
                   .append("where Right_Neighbor_DeviceKey = ")
                   .append(deleteDeviceId)
                   .toString();
            rs = stmt.executeQuery(command);
            if(rs.next()) {
              leftNeighbor = rs.getInt(1);
              
            }
            
            rs.close();
            stmt.close();
            stmt = null;
            
            stmt = con.createStatement();
            command =new StringBuffer().append("UPDATE rackTopology ")
                                       .append("SET Right_Neighbor_DeviceKey = ")
                                       .append(rightNeighbor)
                                       .append(" WHERE Right_Neighbor_DeviceKey = ")
                                       .append(deleteDeviceId).toString();
            int nRowCount = stmt.executeUpdate(command);
            stmt.close();
            stmt = null;
            
            stmt = con.createStatement();
            command =new StringBuffer().append("UPDATE rackTopology ")
            .append("SET Left_Neighbor_DeviceKey = ")
            .append(leftNeighbor)
            .append(" WHERE Left_Neighbor_DeviceKey = ")
            .append(deleteDeviceId).toString();
            nRowCount = stmt.executeUpdate(command);
            stmt.close();
            stmt = null;
            
            stmt = con.createStatement();
            command =new StringBuffer().append("DELETE from rackTopology ")
                        .append("WHERE Encl_DeviceKey = ")
                        .append(deleteDeviceId).toString();
            nRowCount = stmt.executeUpdate(command);
            stmt.close();
            stmt = null;
          } catch (SQLException sqle) {
              ourDebugLogger.log(1,new StringBuffer().append("Delete devices error ").append(sqle).toString());
          } finally {
            if(stmt!=null) {
            stmt.close();
            stmt = null;
            }
          }


    } catch (SQLException e) {
      ourDebugLogger.exception(e);
      return 5;
    } finally {
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(con);
      } catch (SQLException sqlE) {
        ourDebugLogger.exception(sqlE);
        return 5;
      }
    }
    return 0;
  }

  /**
   * Runs two repair passes on stored data. First, it raises the discovered-device alert for each
   * device that has no notice of that type. Second, it deletes the data of each key that has
   * notices of type 1 but no devices row. Errors are logged and end the pass they occur in.
   */
  public void verifyNodeDbIntegrity() {
          Statement stmt = null;
	  ResultSet rSet = null;
	  Connection myConnection = null;
	  try {
                // If the alert type cannot be resolved, the method keeps 1 as the notice type key
                // and logs the exception.
                int discoveredDeviceNotice = 1;
                try {
                  AlertTypeObject atObj =
                    AlertController.getDefaultController().getAlertType("Insight.DiscoveredDevice");
                  discoveredDeviceNotice = atObj.getKey();
                } catch (MxException ex) {
                  ourDebugLogger.exception(ex);
                }

	    myConnection = DatabaseManager.getDefaultDatabase().getConnection("Device.Device.CleanDeviceAndNoticeTables");

	    stmt = myConnection.createStatement();
            // Selects each device key with no notice of the discovered-device type.
            rSet = stmt.executeQuery(new StringBuffer().append("select distinct devices.devicekey from devices ")
                                       .append("where devices.devicekey not in ")
                                       .append("(select devicekey from notices where noticetype=").append(discoveredDeviceNotice).append(")")
                                       .toString());

	    int curDevKey = 0;
	    while (rSet.next()) {
              /*--- add the missing discovered device alert for this node ---*/
              curDevKey = rSet.getInt(1);
              MxNode dev =
                  MxNodeController.getDefaultControllerNoEx().getNodeByKey(
                      new Integer(curDevKey));
              // An alert is raised only for devices the node controller knows; keys with no loaded
              // node are passed over without a log message.
              if (dev != null) {
                try {
                  AlertController.getDefaultController().addNewAlert(
                      "Insight.DiscoveredDevice",
                      AlertState.ACTIVE,
                      AlertSeverity.INFORMATIONAL,
                      dev);
                } catch (UndefinedAlertTypeException ne) {
                  ourDebugLogger.exception(ne);
                } catch (MxException mxe) {
                  ourDebugLogger.exception(mxe);
                }
              }
	    }

	    rSet.close(); rSet = null;
            stmt.close(); stmt = null;

	    stmt = myConnection.createStatement();
            // This query matches notice type 1 directly, not the key looked up above, and selects
            // keys that have such notices but no devices row.
            rSet = stmt.executeQuery(new StringBuffer("select distinct notices.devicekey from  notices ")
			.append("where noticetype = 1 and notices.devicekey not in ")
			.append("(select devicekey from devices)")
			.toString());
		while (rSet.next()) {
		  curDevKey = rSet.getInt(1);
		  ourDebugLogger.warning(new StringBuffer().append("in startup, verify node db integrity - node not in device table")
					.append(new Integer(curDevKey)).toString());
		  // delete reads only getDeviceKey from the node it gets, so a placeholder node with just
		  // a GUID built for curDevKey is enough to clear that key's data.
		  MxNode delNode = new MxNode();
		  MxGUID tmpGuid = MxGUID.getNewInstance(delNode, curDevKey);
		  delNode.setGUID(tmpGuid);

		  delete(delNode);
		}
		rSet.close(); rSet = null;
		stmt.close(); stmt = null;
	  } catch (SQLException sqle) {
            ourDebugLogger.exception(sqle);
	  } catch (Exception e) {
            ourDebugLogger.exception(e);
	  } finally {
	    try {
	     DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	    } catch (SQLException sqle) {
	    }
	  }
	}


  /**
   * Stores MAC address, subnet mask and interface type on the node's IPAddress rows. Null
   * arguments become "" after trimming. With no IP address given, every address row of the node is
   * updated; otherwise only the row with that address is. Calls are serialised on this instance,
   * and deleted nodes are ignored.
   */
  protected synchronized void saveMagPacData(MxNode theNode, String IpAddr, String MacAddr, String IpSubnetMask, String IfType) {
        if (theNode.isDeviceDeleted()) {
          return;
        }
    
        String	ipAddr = "";
	String	macAddr = "";
	String	ipMask = "";
	String	ifType = "";

    Connection conn = null;
    Statement stmt = null;
    
        if( IpAddr != null )
	    ipAddr = IpAddr.trim();
        if( MacAddr != null )
	    macAddr = MacAddr.trim();
        if( IpSubnetMask != null )
	    ipMask = IpSubnetMask.trim();
        if( IfType != null )
	    ifType = IfType.trim();

        int devkey = theNode.getKey();
        String devname = theNode.getNameString();
    	String updateReq;

    	if( ipAddr.equals("") ) {
    	    updateReq = new StringBuffer().append("update IPAddress set ")
                    .append(" MACaddr = '").append(InvalidCharCheck.sqlSafeThis(macAddr))
                    .append("', IPsubnetMask = '").append(InvalidCharCheck.sqlSafeThis(ipMask))
                    .append("', IFType = '").append(InvalidCharCheck.sqlSafeThis(ifType))
                    .append("' where DeviceKey = ").append(devkey)
                    .toString();
    	} else {
    	    updateReq = new StringBuffer().append("update IPAddress set ")
                    .append(" MACaddr = '").append(InvalidCharCheck.sqlSafeThis(macAddr))
                    .append("', IPsubnetMask = '").append(InvalidCharCheck.sqlSafeThis(ipMask))
                    .append("', IFType = '").append(InvalidCharCheck.sqlSafeThis(ifType))
                    .append("' where DeviceKey = ").append(devkey)
                    .append(" and ")
                    .append("  IPAddress = '").append(InvalidCharCheck.sqlSafeThis(ipAddr)).append("'")
                    .toString();
        }
        try {
          conn = DatabaseManager.getDefaultDatabase().getConnection(
              new StringBuffer().append("MxNodeRepositoryManager.saveMagPacData ").append(devname).toString());
          stmt = conn.createStatement();
          stmt.executeUpdate(updateReq);
        } catch (SQLException sqle) {
          // The error is logged only when check(1) passes, and the message lists every argument so
          // that the failing row can be found.
          if (ourDebugLogger.check(1)) {
            String label =
                new StringBuffer()
                    .append(" MxNodeRepositoryManager.saveMagPacData(")
                    .append(ipAddr)
                    .append(", ")
                    .append(macAddr)
                    .append(", ")
                    .append(ipMask)
                    .append(", ")
                    .append(ifType)
                    .append(") ")
                    .append("for ")
                    .append(devname)
                    .append(", devkey=")
                    .append(devkey)
                    .toString();
            ourDebugLogger.error(new StringBuffer().append("DatabaseError:").append(label).append(", error ")
                                 .append(sqle).toString());
          }
        } finally {
          try {
            if (stmt != null) {
              stmt.close();
            }
          } catch (SQLException sqle) {}

          if (conn != null) {
            try {
              DatabaseManager.getDefaultDatabase().releaseConnection(conn);
            } catch (SQLException sqle) {}

          }
        }
    }


  /**
   * Appends one String[4] per IPAddress row to MPdat: address, MAC, subnet mask and interface
   * type, each trimmed. Existing elements are kept. A null vector or a deleted node returns
   * without touching the database.
   */
  protected synchronized void	getMagPacData(MxNode theNode, Vector MPdat) {
	if( null == MPdat )
	    return;
	if( theNode.isDeviceDeleted() )
	    return;
	
    Connection conn = null;
	Statement stmt = null;
    ResultSet rSet = null;
	
	int devkey = theNode.getKey();
	String devname = theNode.getNameString();
	String label = new StringBuffer().append(" device.getMagPacData() for ")
            .append(devname).append(", devkey=")
            .append(devkey)
            .toString();
	try
	{
	    conn = DatabaseManager.getDefaultDatabase().getConnection("Device.getMagPacData");
	    stmt = conn.createStatement();
        rSet =
        stmt.executeQuery(new StringBuffer().append("select IPAddress, MACaddr, IPsubnetMask, IFType from IPAddress ")
                  .append("where DeviceKey = ").append(devkey).toString());
	    String[] MagPacDat;
	    while(rSet.next()) {
		MagPacDat = new String[4];
		MagPacDat[0] = rSet.getString("IPAddress").trim();
		MagPacDat[1] = rSet.getString("MACaddr").trim();
		MagPacDat[2] = rSet.getString("IPsubnetMask").trim();
		MagPacDat[3] = rSet.getString("IFType").trim();
		MPdat.addElement(MagPacDat);
		// Each row is traced at check(41) as it is added.
		if (ourDebugLogger.check(41)) {
            ourDebugLogger.finer(new StringBuffer().append(label).append(" -- ipAddr=").append(MagPacDat[0])
            .append(", MACaddr=").append(MagPacDat[1])
            .append(", ipMask=").append(MagPacDat[2])
            .append(", ifType=").append(MagPacDat[3])
            .toString());
		}
	    }
	    // With debugging on, the whole vector is echoed again at check(20), including any elements
	    // the caller put in before this call.
	    if( DebugOutput.debugEnabled )
	    {
		    Enumeration em = MPdat.elements();
		    while( em.hasMoreElements() )
		    {
		        String[] mpd = (String[])em.nextElement();
			if (ourDebugLogger.check(20))
            ourDebugLogger.finer(new StringBuffer().append(label).append(" = doubleCheck => IpAddr=").append(mpd[0]).append(", MacAddr=")
            .append(mpd[1]).append( ", IpMask=")
            .append(mpd[2]).append( ", IfType=")
            .append(mpd[3]).toString());

		    }
	    }
	}
	catch(SQLException sqle)
	{
	    ourDebugLogger.error(new StringBuffer().append("DatabaseError: ").append(label).append(", error ")
                             .append(sqle).toString());
	}
	finally
	{
            try {
                if (rSet != null) {
                    rSet.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException sqle) {
            }

            if (conn != null) {
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection(conn);
                } catch (SQLException sqle) {
                }
            }
        }
    }


  /**
   * Counts the distinct MAC addresses from getMACAddresses; a null result from a failed read
   * counts as 0.
   */
  protected int getMACAddressCount(MxNode theNode) {
    List list = getMACAddresses(theNode);
    return list == null ? 0 : list.size();
  }
    
  /**
   * Reads the node's network adapters from the persistence layer for snapshot id -1 and returns
   * each distinct non-blank permanent address, trimmed. Duplicates such as "00:11" and " 00:11 "
   * are listed once. The method returns null when the read returns null or throws.
   */
  protected List  getMACAddresses(MxNode theNode) {
      /*--- read the network adapters of the node from the snapshot data ---*/
      ArrayList allMacs = new ArrayList();
      CIM_NetworkAdapter na = new CIM_NetworkAdapter();
      na.setNodeID(new Long(theNode.getDeviceKey()));
      na.setSnapshotID(new Long(-1L));
      DataOperations  dop = new DataOperations();
      try {
      Object [] adapterArray = dop.readArray(na);
      if (adapterArray == null) return null;
      for (int i = 0; i < adapterArray.length; i++) {
        CIM_NetworkAdapter cna = (CIM_NetworkAdapter)adapterArray[i];
        String macAddr = cna.getPermanentAddress();
        if (macAddr != null && macAddr.trim().length() > 0) {
          if (!allMacs.contains(macAddr.trim())) allMacs.add(macAddr.trim());
        }
      }
      } catch (Exception e) {
      ourDebugLogger.error(new StringBuffer().append("Data access error in getMACAddresses: ").append(e).toString());
      return null;
      }
      return allMacs;
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError so that the static logger
   * initializer can call this without a try block.
   */
  static Class classForName( String className ) {
    try {
      return Class.forName( className );
    } catch( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }

}
