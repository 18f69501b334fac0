/*
 * Applies a rack name change carried in a trap to the stored model. filterTrap first delegates to
 * RackTrapRuleHandler and acts only when that returns 1. It finds the rack node through a "Rack_"
 * agent UUID built from one varbind and takes the new name from another. It writes that name into
 * the RackName column of devContainerAndRole for each device in the rack, then renames and
 * persists the rack node and tells table views the topology changed. Errors are logged and
 * swallowed, and the delegate's return value is passed back unchanged.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

public class RackNameChangeTrapRuleHandler extends GenericTrapRuleHandler
{  

    // Use this to debug this protocol
    public static DebugSubsystem snmpTrapDebug;

    static {
        // Uses the same "SNMPTraps" name as the debug subsystems of RackTrapRuleHandler and
        // ServiceTrapRuleHandler.
        snmpTrapDebug = new DebugSubsystem(RackNameChangeTrapRuleHandler.class, "SNMPTraps");
    }


/**
*  updateContainerName: sets the given container field of a device in devContainerAndRole
*
*/
    public static void updateContainerName(int deviceKey, String newName, String fieldName)
    {
        // Only newName is bound as a parameter: fieldName is spliced into the SQL text as the
        // column name and deviceKey into the where clause. Any SQLException is logged and
        // swallowed, so callers such as filterTrap get no sign of failure.
        String execStmt = null ;
        PreparedStatement  myStatement = null ;
        Connection myConnection = null ;

        try     {
                myConnection = (DatabaseManager.getDefaultDatabase()).getConnection ("device.updatedevContainerAndRole() 3878") ;
                execStmt = "update devContainerAndRole set " + fieldName + "=?" + " where deviceKey=" + (new Integer(deviceKey)).toString();
                DebugOutput.log (snmpTrapDebug, 40, "in RackNameChangeTrapRuleHandler.updateRackName - sql statement: "+ execStmt); 
                myStatement = myConnection.prepareStatement (execStmt) ;
                // String.valueOf turns a null newName into the text "null" rather than a SQL NULL.
                myStatement.setString (1, String.valueOf(newName));

                   // Execute the update statement
                myStatement.executeUpdate ();
        }
        catch (SQLException myException)
        {
                DebugOutput.log (snmpTrapDebug, 5,"failed to update rackName " + myException);  
        }

        finally {
             // Cleanup the statement
             if (myStatement != null)
                {
                // The statement is closed before the connection is released, and close and release
                // errors are discarded so one failure does not skip the other.
                try { myStatement.close () ; } catch (SQLException myException) { myException = null ; }
                }

                // Cleanup the connection
             if (myConnection != null)
                {
                try { (DatabaseManager.getDefaultDatabase()).releaseConnection(myConnection) ; } catch (SQLException myException) { myException = null ; }
                }
        }

    } // updateContainerName()


/**
* getVarbindValue: Should only be called for traps, we make a string and return.
*/
    public static String getVarbindValue(TrapInfo trap, String value)
    {
        // Returns the value of the first varbind, in trap order, whose name starts with value, so
        // longer names sharing the prefix also match; returns null when none match, for example on
        // a trap with no varbinds.
        String rackSerial = null;
        for (int i=0; i < trap.getTrapVarbindCount(); i++) {
                    String varbindName = trap.getTrapVarbindName(i);
                    if (varbindName.startsWith(value)) {                       
                           rackSerial = trap.getTrapVarbindValue(i);
                           break;
                    }
        }
        return rackSerial;
    } // getVarbindValue

/**
* filterTrap: changes name of rack and the rack name of all devices in that rack to the one in the trap
* We do this in addition to the RACK TRAP Common handler
*/
    public int filterTrap(TrapInfo trap, AlertSeverity severity_id, boolean bService,
                    TrapProcessor   trapProc, 
                    TrapProcessor.TrapDbData dbData, 
                    TrapForwarding trapForwarding)
    {    
        // A fresh RackTrapRuleHandler does the usual rack processing first; it returns 0 when it
        // cannot find the source node, which skips all renaming below.
        RackTrapRuleHandler rackHandler = new RackTrapRuleHandler();
        int retval = rackHandler.filterTrap(trap, severity_id, bService, trapProc, dbData, trapForwarding);

        // Any result other than 1 is returned untouched and no names change.
        if (retval == 1) {
           if (snmpTrapDebug.check(40)) DebugOutput.log (snmpTrapDebug, 40,"in RackNameChangeTrapRuleHandler - changing rack names in db"); 
           MxNode rackDev = null;
           String rackUID = getVarbindValue( trap, "1.3.6.1.4.1.232.22.2.2.1.1.3");
           // The value is trimmed before the "Rack_" UUID is built; a failed lookup is ignored and
           // leaves rackDev null, which leads to the log in the else branch.
           if ((rackUID != null) && (!rackUID.equals(""))) {
              try { rackDev = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID("Rack_" + rackUID.trim()); }
              catch (MxUndefinedNodeException ex) {}
              if (rackDev != null) {
                 String rackName = getVarbindValue( trap, "1.3.6.1.4.1.232.22.2.2.1.1.2");
                 MxNode existingNode = null;
                 // now I am getting the name of the actual device instead of either BAY1 or the serial number.
                 try {
                    existingNode = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(rackName);
                 } catch (Throwable e) {}
                   
                 // If the varbind value matches an existing node's name or host name, that node's
                 // agent UUID becomes the new name; any Throwable from the lookup leaves the
                 // varbind value as the name.
                 if (existingNode != null){
                     rackName = existingNode.getAgentUUID();
                 }
		      Vector devsInRack = null;
		      try { 
                 NodeAssociationsManager myNodeAssociationsManager =  NodeAssociationsManager.getDefaultManager();
                 // A persistence error leaves devsInRack null, so member rows are not updated, but
                 // the rack node is still renamed below.
                 devsInRack = myNodeAssociationsManager.getAllDevsInContainer(rackDev.getDeviceKey());
		      } catch (NodeAssociationsPersistenceException nape) {
                 DebugOutput.log (snmpTrapDebug,25,"NodeAssociationsPersistenceException in rackNameChangetraprulehandler "+nape);
              }
			   if (devsInRack != null) {
			      for (int i =0; i < devsInRack.size(); i++) {
                              Integer devKey = (Integer)devsInRack.get(i);
                               // Keys with no node are skipped.
                               MxNode dev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKey);
                           if (dev != null) {
                               // Each row is updated through its own connection, and a failed
                               // update does not stop the loop.
                               updateContainerName(dev.getDeviceKey(), rackName, "RackName");
                                if (snmpTrapDebug.check(40)) DebugOutput.log (snmpTrapDebug, 40,"in RackNameChangeTrapRuleHandler - updating Rack name for device " + dev.getDeviceName());                       
                           }
			      }
               }
              try {
                  // If the name is rejected, the exception is logged and modifyNode still runs
                  // with whatever name the node still holds.
                  rackDev.setDeviceName(rackName);
              } catch (MxInvalidNodeNameException ex1) { snmpTrapDebug.exception(ex1); }

              // Each checked exception is logged separately; none escapes, and the topology
              // notification runs either way.
              try { MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), rackDev, true); }             // this sets the name on the node and in the database
              catch (MxNodeIsNotLockedException ex2) { snmpTrapDebug.exception(ex2); }
              catch (MxObjectPersistenceException ex2) { snmpTrapDebug.exception(ex2); }
              catch (MxUndefinedNodeException ex2) { snmpTrapDebug.exception(ex2); }
              catch (MxInvalidNodeOperationException ex2) { snmpTrapDebug.exception(ex2); }
              catch (MxDuplicateNodeException ex2) { snmpTrapDebug.exception(ex2); }
              catch (MxInvalidTransactionException ex2) { snmpTrapDebug.exception(ex2); }
              // This invalidates the cache so the next time anyone asks for a query, it rebuilds, we call this when an event
              // happens that would require a rebuild.
              TableModelHandler.notifyViewTopoHasChanged();
              } else {
              if (snmpTrapDebug.check(40)) DebugOutput.log (snmpTrapDebug, 40,"in RackNameChangeTrapRuleHandler - couldn't find device for rackUID " + rackUID);
              }
          } else {
              if (snmpTrapDebug.check(40)) DebugOutput.log (snmpTrapDebug, 40,"in RackNameChangeTrapRuleHandler - couldn't get rackUID");
           }
        }
        return retval;
    }    
}
