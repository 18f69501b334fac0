/*
 * Stores and reads device relationships and device size data in the device_associations and
 * deviceDimensionInfo tables. Most methods borrow a connection from DatabaseManager's default
 * database, run one or two statements, and hand everything back through releaseConnections in a
 * finally block. The only state the methods share is the static debug subsystem. update() drives
 * the write path: each association in a NodeAssociations goes through setTheAssociation, and the
 * dimension row is written afterwards by updateDeviceDimensionInfo. SQL failures are logged or
 * printed and then swallowed, so lookups return an empty Vector, 0 or a partly filled result
 * instead of throwing.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.core.querymanager.criteria.DeviceByRackDataObject;
import com.hp.mx.core.querymanager.criteria.RackEnclosureObject;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class NodeAssociationsRepositoryManager {

    /**
     * Shared debug channel for every method here. Messages at level 60 are wrapped in check(60),
     * so their strings are built only when that level is enabled.
     */
    private static final DebugSubsystem
        myDebugLevel = new DebugSubsystem(
            NodeAssociationsRepositoryManager.class,
            "Turn this on to 20 to see simple container information - level 40 or more to see more detailed container information");

    /**
     * Returns the Integer keys of the devices held by the container devKey. Returns an empty
     * Vector if the node is unknown or the query fails.
     */
    public Vector getAllDevsInContainer(int devKey) {
        Vector retVec = new Vector(1);

        // The statement that runs is this prefix followed by whatever buildSQLQuery appends. The
        // prefix ends in "where ", so the appended text has to supply the condition. "distinct"
        // keeps each device key from appearing more than once.
        StringBuffer sb = new StringBuffer(250);
        sb.append("select distinct devicekey from devices, device_associations where ");

        MxNode containerDev = null;

        // An undefined node is ignored here. containerDev then stays null, and the method returns
        // the empty Vector.
        try {
            containerDev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(devKey);
        } catch (MxUndefinedNodeException ex) {
        }

        if (containerDev != null) {
            RackEnclosureObject reObj = new RackEnclosureObject(new Integer(devKey),
                                                                containerDev.getDeviceName(),
                                                                containerDev.getAgentUUID(),
                                                                new Integer(13),
                                                                null,
                                                                null);
            if (! reObj.equals(null)) {
                // Appends the container-specific condition to sb, using the key, name and agent
                // UUID of the looked-up node.
                DeviceByRackDataObject.buildSQLQuery(sb, reObj, 0, true);

                String sqlStr = sb.toString();

                if (myDebugLevel.check(60)) {
                    DebugOutput.log(myDebugLevel, 60, "in getAllDevsInContainer - SQL string: " + sqlStr);
                }

                Statement myStatement = null;
                Connection myConnection = null;
                ResultSet rs = null;

                try {
                    myConnection = DatabaseManager.getDefaultDatabase().getConnection("DeviceAssociations 2727");
                    myStatement = myConnection.createStatement();
                    rs = myStatement.executeQuery(sqlStr);

                    while (rs.next()) {
                        Integer key = new Integer(rs.getInt(1));

                        if (myDebugLevel.check(60)) {
                            DebugOutput.log(myDebugLevel, 60, "in getAllDevsInContainer - adding deviceKey " + key);
                        }

                        retVec.addElement(key);
                    }
                } catch(SQLException myException) {
                    // A failure partway through the result set keeps the keys already added, so
                    // callers can get a partial list.
                    DebugOutput.log(myDebugLevel, 5, "failed to retrieve device keys " + myException);
                } finally {
                    // Runs on success and on failure, so the connection goes back to the pool even
                    // after an exception.
                    releaseConnections(myConnection, myStatement, rs);
                }
            }
        }

        return retVec;
    }

    /**
     * Points the existing EnclosureToRack association of deviceKey at rackId. This is an update
     * only: if the device has no such row, zero rows change and nothing is inserted.
     */
    protected void setNewRack(int deviceKey, int rackId) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "rackEnclosureTopologyHandler:setNewRack");
            myStatement = myConnection.createStatement();

            // deviceKey is the enclosure side (devicekey1), and the rack is stored in devicekey2.
            myStatement.executeUpdate(
                "update device_associations set devicekey2=" +
                    new Integer(rackId) +
                    " where devicekey1=" +
                    deviceKey +
                    " and associationTypeNumber='EnclosureToRack'");
        } catch(SQLException myException) {
            DebugOutput.log(myDebugLevel, 5, "failed to assign new rack " + myException);

            return;
        } finally {
            // No result set is ever opened here, so myResultSet is still null and only the
            // statement and connection are released.
            releaseConnections(myConnection, myStatement, myResultSet);
        }
    }

    /**
     * Common cleanup for every method that owns its connection. Each argument may be null, so
     * callers pass null for anything they never opened or already closed and nulled.
     */
    protected void releaseConnections(Connection myConnection, Statement
        myStatement, ResultSet myResultSet) {
        // Closes in reverse order of creation: result set, then statement, then connection. Each
        // close has its own try, so a failure in one does not stop the others.
        if (myResultSet != null) {
            try {
                myResultSet.close();
            } catch (SQLException myException) {}
        }

        if (myStatement != null) {
            try {
                myStatement.close();
            } catch (SQLException myException) {}
        }

        if (myConnection != null) {
            try {
                // The connection is handed back through the database manager instead of being
                // closed directly, leaving its reuse to DatabaseManager.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException myException) {}
        }
    }

    /**
     * Copies the single deviceDimensionInfo row for deviceKey into na and returns the same na
     * object. If there is no row, na comes back unchanged.
     */
    public NodeAssociations loadDeviceDimensionInfo( int deviceKey, NodeAssociations na ) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;

        myDebugLevel.fine("In Loading Device Dimension Info for " + deviceKey);

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "DeviceAssociation.loadDeviceDimensionInformation");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery(
                "select * from deviceDimensionInfo where devicekey=" +
                    deviceKey);
            // Only the first matching row is read. The column names here must match the table's
            // columns.
            if( myResultSet.next() ){
                na.setSlotNumber( myResultSet.getInt("Slot")) ;
                na.setMmHeight( myResultSet.getInt("Height")) ;
                na.setMmWidth( myResultSet.getInt("Width")) ;
                na.setMmDepth( myResultSet.getInt("Depth")) ;
                na.setMaxNumItems( myResultSet.getInt("MaxNumItems")) ;
                na.setNumBladeSlotsUsed( myResultSet.getInt("NumBladeSlotsUsed")) ;
                na.setSwitchApis( myResultSet.getInt("SwitchesPresent")) ;
                na.setMaxNumItemsXDir( myResultSet.getInt("MaxNumItemsXDir")) ;
                na.setMaxNumItemsYDir( myResultSet.getInt("MaxNumItemsYDir")) ;
                na.setNumBladeSlotsUsedXDir( myResultSet.getInt("SlotsUsedXDir")) ;
                na.setNumBladeSlotsUsedYDir( myResultSet.getInt("SlotsUsedYDir")) ;
                // Source is trimmed, so it can be compared with the trimmed object ids used in
                // deleteDimensionInformation.
                na.setSource( myResultSet.getString("Source").trim()) ;
            }
            // Closing and nulling the result set here stops releaseConnections from closing it a
            // second time.
            myResultSet.close();
            myResultSet = null;
        } catch(SQLException myException) {
            DebugOutput.log(myDebugLevel, 5,
                "Failed to get the vector of devices that have associations " +
                myException);
            // On failure na may already hold some of the fields set before the exception.
            return na;
        } finally {
            releaseConnections(myConnection, myStatement, myResultSet);
        }

        return na;
    }

     /**
      * Deletes the dimension row for deviceKey only when its stored Source equals objId. A caller
      * can therefore remove only the row it wrote.
      */
     public void deleteDimensionInformation(int deviceKey, String objId) {
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("DeviceAssociation.deleteDimensionInformation");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select Source from deviceDimensionInfo where DeviceKey=" + deviceKey);
            String sourceObjectId = null;

            if (myResultSet.next()) {
                sourceObjectId = myResultSet.getString("Source").trim();
            }

            // The reading statement is closed before a new one is created on the same connection.
            // Nulling both keeps the finally block from closing them again.
            myResultSet.close();
            myResultSet = null;
            myStatement.close();
            myStatement = null;

            // Example: stored Source "enc1 " trims to "enc1". objId "enc1" deletes the row, objId
            // "enc2" keeps it. If objId is null or no row exists, nothing is deleted.
            if ((sourceObjectId != null) && (objId != null)) {
                if (sourceObjectId.equals(objId)) {
                    myStatement = null;
                    myStatement = myConnection.createStatement();
                    myStatement.execute("delete from deviceDimensionInfo where Devicekey=" + deviceKey);
                    myStatement.close();
                    myStatement = null;
                }
            }
        } catch(SQLException sqle) {
            DebugOutput.log(myDebugLevel, 5,
                "failed to delete the device dimension record " + sqle);

            return;
        } finally {
            releaseConnections(myConnection, myStatement, myResultSet);
        }
    }

    /**
     * Detaches a server blade from its enclosure and from management associations, then clears its
     * enclosure and rack names. Unknown nodes and non-Server devices return at once.
     */
    public void removeBladeFromTopology(int bladeKey,
                                        String serverEnclAssocType,
                                        String mgmtServerAssocType,
                                        String mgmtEnclAssocType) {

        MxNode blade = null;

        try {
            blade = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(bladeKey);
        } catch (MxUndefinedNodeException ex) {
            return;
        }

        // Only devices whose type is exactly "Server" are handled. Any other type leaves the
        // tables untouched.
        if (!blade.getDeviceType().equals("Server")) return;

        Connection myConnection = null;
        Statement myStatement = null;
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("DeviceAssociation.removeBladeFromTopology()");
            // AND binds tighter than OR, so this removes two kinds of rows. The first is the
            // blade's serverEnclAssocType row. The second is the blade's mgmtServerAssocType rows
            // whose DeviceKey2 also appears as DeviceKey1 in some mgmtEnclAssocType row.
            PreparedStatement deleteStatement = myConnection.prepareStatement(
                    "delete from device_associations where DeviceKey1=" + bladeKey +
                    " and AssociationTypeNumber=? or " +
                    "(DeviceKey1=" + bladeKey +
                    " and AssociationTypeNumber=?" +
                    " and DeviceKey2 in" +
                    "(select DeviceKey1 from device_associations " +
                    "where AssociationTypeNumber=?))");
            // The statement is held in myStatement so the finally block closes it if a later step
            // throws.
            myStatement = deleteStatement;
            deleteStatement.setString(1, serverEnclAssocType);
            deleteStatement.setString(2, mgmtServerAssocType);
            deleteStatement.setString(3, mgmtEnclAssocType);
            deleteStatement.executeUpdate();
            myStatement.close();
            myStatement = null;

            myStatement = myConnection.createStatement();
            // Blanks the cached enclosure and rack names so they no longer show the removed
            // placement.
            myStatement.executeUpdate(
                    "update devContainerAndRole set EnclosureName='', RackName='' where DeviceKey=" + bladeKey);

            // Notification happens only after both the delete and the update succeeded. A
            // SQLException skips it.
            TableModelHandler.notifyViewTopoHasChanged();

            myStatement.close();
            myStatement = null;
        } catch (SQLException e) {
            myDebugLevel.exception(e);
            return;
        } finally {
            releaseConnections(myConnection, myStatement, null);
        }
    }


    /**
     * Lists the forward associations of deviceKey1, meaning the rows where it is DeviceKey1. Each
     * becomes a DeviceAssociationObject holding the partner key and the association type.
     */
    public Vector getAssociatedDevices(int deviceKey1) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        Vector tempObject = new Vector();

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "DeviceAssociation.setTheAssociation:124");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery(
                "select DeviceKey2, AssociationTypeNumber " +
                    "from device_associations where deviceKey1=" +
                    deviceKey1);
            while (myResultSet.next()) {
                DeviceAssociationObject dao = new DeviceAssociationObject(
                        myResultSet.getInt("DeviceKey2"),
                        myResultSet.getString("AssociationTypeNumber").trim());
                tempObject.addElement(dao);
            }
            myResultSet.close();
            myResultSet = null;
        } catch(SQLException myException) {
            DebugOutput.log(myDebugLevel, 5,
                "Failed to get the vector of associated devices " +
                myException);
        } finally {
            releaseConnections(myConnection, myStatement, myResultSet);
        }
        return tempObject;
    }


    /**
     * Returns the DeviceKey2 of every association of the given type, across all devices.
     * associationType must be non-null, because indexOf is called on it.
     */
    public Vector getAssociatedDevicesUsingATNs(String associationType) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        String sqlQuery = null;
        Vector tempObject = new Vector();

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "DeviceAssociation.setTheAssociation:190");
            // Any type containing "MgmtProcToServer" widens to a prefix match. For example,
            // passing "MgmtProcToServer" also returns rows typed "MgmtProcToServerX". This query
            // has no placeholder.
            if (associationType.indexOf("MgmtProcToServer") > -1) {
                sqlQuery = "select DeviceKey2 from device_associations where AssociationTypeNumber like 'MgmtProcToServer%'";
            } else {
                sqlQuery =
                    "select DeviceKey2 from device_associations where AssociationTypeNumber=?";
            }
            PreparedStatement queryStatement = myConnection.prepareStatement(sqlQuery);
            myStatement = queryStatement;
            // This test must mirror the one above. Binding parameter 1 on the LIKE query, which
            // has no placeholder, would throw a SQLException.
            if (associationType.indexOf("MgmtProcToServer") == -1) {
                queryStatement.setString(1, associationType);
            }
            myResultSet = queryStatement.executeQuery();
            while (myResultSet.next()) {
                tempObject.addElement(new Integer(myResultSet.getInt("DeviceKey2")));
            }
            myResultSet.close();
            myResultSet = null;
        } catch(SQLException myException) {
            DebugOutput.log(myDebugLevel, 5,
                "Failed to get the vector of associated devices " +
                myException);
        } finally {
            releaseConnections(myConnection, myStatement, myResultSet);
        }

        return tempObject;
    }

    /**
     * Returns the partner keys of deviceKey for the given type, whichever side of the association
     * deviceKey is stored on.
     */
    public Vector getAssociatedDevicesUsingATNs(int deviceKey, String associationType) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        String sqlQuery = null;
        Vector tempObject = new Vector();

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("DeviceAssociation.setTheAssociation:190");
            // Matches rows where deviceKey is either DeviceKey1 or DeviceKey2, with the same
            // MgmtProcToServer prefix rule as the one-argument overload.
            if (associationType.indexOf("MgmtProcToServer") > -1) {
                sqlQuery = "select * from device_associations where AssociationTypeNumber like 'MgmtProcToServer%' and " + 
                           "(devicekey1=" + deviceKey + " or devicekey2=" + deviceKey + ")";
            } else {
                sqlQuery =
                    "select * from device_associations where AssociationTypeNumber=?" +
                        " and (devicekey1=" + deviceKey + " or devicekey2=" + deviceKey + ")";
            }
            PreparedStatement queryStatement = myConnection.prepareStatement(sqlQuery);
            myStatement = queryStatement;
            if (associationType.indexOf("MgmtProcToServer") == -1) {
                queryStatement.setString(1, associationType);
            }
            myResultSet = queryStatement.executeQuery();
            while (myResultSet.next()) {
                int tempDevKey1 = myResultSet.getInt("DeviceKey1");
                int tempDevKey2 = myResultSet.getInt("DeviceKey2");

                // Adds the other side of each row. Example: deviceKey 5 with row (5, 9) adds 9,
                // and with row (7, 5) adds 7.
                if (deviceKey == tempDevKey1) {
                    tempObject.addElement(new Integer(tempDevKey2));
                } else {
                    tempObject.addElement(new Integer(tempDevKey1));
                }
            }
            myResultSet.close();
            myResultSet = null;
        } catch(SQLException myException) {
            DebugOutput.log(myDebugLevel, 5,
                "Failed to get the vector of associated devices " + myException);
        } finally {
            releaseConnections(myConnection, myStatement, myResultSet);
        }

        return tempObject;
    }

    /**
     * Reverse lookup: lists the devices that point at deviceKey2, meaning rows where it is
     * DeviceKey2, as DeviceAssociationObjects holding DeviceKey1 and the type.
     */
    protected Vector getDevicesThatHaveAssociations(int deviceKey2,
        boolean includeMgmtServerAssocObjects) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        Vector tempObject = new Vector();

        try {
            // make sure the associations manager has been initialized
            NodeAssociationsManager.getDefaultManager();
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "DeviceAssociation.setTheAssociation:260");
            myStatement = myConnection.createStatement();

            StringBuffer assocQuery = new StringBuffer();
            // Used only when management associations are excluded. It drops every type that starts
            // with "MgmtProc".
            assocQuery.append("AssociationTypeNumber not like 'MgmtProc%'");
            // true returns every association type. false appends the "not like 'MgmtProc%'"
            // filter.
            if (includeMgmtServerAssocObjects) {
                myResultSet = myStatement.executeQuery(
                    "select DeviceKey1, AssociationTypeNumber " +
                        "from device_associations where deviceKey2=" +
                        deviceKey2);
            } else {
                myResultSet = myStatement.executeQuery(
                    "select DeviceKey1, AssociationTypeNumber " +
                        "from device_associations where deviceKey2=" +
                        deviceKey2 + " and  " + assocQuery.toString());
            }
            while (myResultSet.next()) {
                DeviceAssociationObject dao = new DeviceAssociationObject(
                        myResultSet.getInt("DeviceKey1"),
                        myResultSet.getString("AssociationTypeNumber").trim());
                tempObject.addElement(dao);
            }
            myResultSet.close();
            myResultSet = null;
        } catch(SQLException myException) {
            DebugOutput.log(myDebugLevel, 5,
                "Failed to get the vector of devices that have associations Line 1174" +
                myException);
        } catch (NodeAssociationsPersistenceException nape) {
            DebugOutput.log(myDebugLevel, 5,
                "A Node Associations Persistence Exception: " + nape);
        } finally {
            releaseConnections(myConnection, myStatement, myResultSet);
        }

        return tempObject;
    }


    /**
     * Returns the DeviceKey1 of every association of the given type, the source side, with the
     * same MgmtProcToServer prefix rule as getAssociatedDevicesUsingATNs.
     */
    public Vector getDevicesThatHaveAssociationsUsingATNs(String associationType) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        String sqlQuery = null;
        Vector tempObject = new Vector();

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "DeviceAssociation.setTheAssociation:326");
            if (associationType.indexOf("MgmtProcToServer") > -1) {
                sqlQuery = "select DeviceKey1 from device_associations where AssociationTypeNumber like 'MgmtProcToServer%'";
            } else {
                sqlQuery =
                    "select DeviceKey1 from device_associations where AssociationTypeNumber=?";
            }
            PreparedStatement queryStatement = myConnection.prepareStatement(sqlQuery);
            myStatement = queryStatement;
            if (associationType.indexOf("MgmtProcToServer") == -1) {
                queryStatement.setString(1, associationType);
            }
            myResultSet = queryStatement.executeQuery();
            while (myResultSet.next()) {
                // Column 1 is DeviceKey1, the only column selected.
                tempObject.addElement(new Integer(myResultSet.getInt(1)));
            }
            myResultSet.close();
            myResultSet = null;
        } catch(SQLException myException) {
            DebugOutput.log(myDebugLevel, 5,
                "Failed to get the vector of associated devices using ATNs" +
                myException);
        } finally {
            releaseConnections(myConnection, myStatement, myResultSet);
        }

        return tempObject;
    }

    /**
     * Returns the DeviceKey2 that deviceKey points to for the given type, or 0 if there is no
     * match or the query fails.
     */
    public int getAssociatedDeviceKey(int deviceKey, String associationType) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        String sqlQuery = null;
        int associatedDeviceKey = 0;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "DeviceAssociation.setTheAssociation:391");

            if (associationType.indexOf("MgmtProcToServer") > -1) {
                sqlQuery = "select DeviceKey2 from device_associations where DeviceKey1=" +
                    deviceKey +
                    " AND (AssociationTypeNumber like 'MgmtProcToServer%')";
            } else {
                sqlQuery =
                    "select DeviceKey2 from device_associations where DeviceKey1=" +
                        deviceKey + " AND " + "AssociationTypeNumber=?";
            }

            PreparedStatement queryStatement = myConnection.prepareStatement(sqlQuery);
            myStatement = queryStatement;
            if (associationType.indexOf("MgmtProcToServer") == -1) {
                queryStatement.setString(1, associationType);
            }
            myResultSet = queryStatement.executeQuery();
            // The loop keeps overwriting the result, so with several matching rows the key from
            // the last row returned wins. There is no ORDER BY, so which row comes last is up to
            // the database.
            while (myResultSet.next()) {
                associatedDeviceKey = myResultSet.getInt(
                    "DeviceKey2");
            }
            myResultSet.close();
            myResultSet = null;
        } catch(SQLException myException) {
            DebugOutput.log(myDebugLevel, 5,
                "Failed to get the associated device key " + myException);
        } finally {
            releaseConnections(myConnection, myStatement, myResultSet);
        }

        return associatedDeviceKey;
    }

    /**
     * Returns MxNodeRelationship objects (node names and association type) as an Object array.
     * Results can be narrowed by node names, by relationship types, or both. A null or empty array
     * means no filter on that dimension.
     */
    public Object[] getNodeRelationships(String[] nodeNames, String[] relationships){
       	Statement myStatement = null;
       	Connection myConnection = null;
       	ResultSet myResultSet = null;
       	String sqlQuery = null;
       	StringBuffer tmpSbNames = new StringBuffer();
       	StringBuffer tmpSbRelationships = new StringBuffer();
       	List nodeRelationships = new ArrayList();

       	try {

        		// Joins each association to the devices table twice, once for each side, so the
        		// query returns names instead of keys.
        		StringBuffer sb = new StringBuffer();
        		sb.append("select d1.Name as Node1, d2.Name as Node2, a.AssociationTypeNumber as Relationship");
        		sb.append(" from device_associations a, devices d1, devices d2");
        		sb.append(" where a.devicekey1 = d1.devicekey and");
        		sb.append(" a.devicekey2 = d2.devicekey");

        	// Builds a quoted, comma-separated list such as 'a', 'b'. A null element becomes the
        	// literal 'null', because StringBuffer.append(null String) appends "null".
        	if (nodeNames != null){
    		for ( int i = 0; i < nodeNames.length; i++ )
    		{
    		    if ( i > 0 )
    		        {
    		        tmpSbNames.append(", ");
    		        }
    		    tmpSbNames.append( "'" );
    		    // Embedded quotes are doubled so each name stays inside its literal.
    		    tmpSbNames.append( escapeSqlLiteral(nodeNames[i]) );
    		    tmpSbNames.append("'");
    		}
    		}

    		if( relationships != null ) {
    		for ( int i = 0; i < relationships.length; i++ )
    		{
    		    if ( i > 0 )
    		        {
    				tmpSbRelationships.append(", ");
    		        }
    		    tmpSbRelationships.append( "'" );
    		    tmpSbRelationships.append( escapeSqlLiteral(relationships[i]) );
    		    tmpSbRelationships.append("'");
    		}

		}
		// The filter is chosen from which lists are non-empty. Example: names {"a","b"} with no
		// relationships appends " and (d1.Name in ('a', 'b') or d2.Name in ('a', 'b'))". A node
		// name can match either side of the association.
		if((tmpSbNames.length()>0) && (tmpSbRelationships.length() > 0))
		{
		       	sb.append(" and (d1.Name in (");
		sb.append( tmpSbNames.toString() );
		sb.append(") or d2.Name in (");
		sb.append( tmpSbNames.toString() );
		sb.append(")) and a.AssociationTypeNumber in (");
		sb.append( tmpSbRelationships.toString() );
		sb.append(")");
		}
		else if(tmpSbNames.length()>0)
		{
		       	sb.append(" and (d1.Name in (");
		sb.append( tmpSbNames.toString() );
		sb.append(") or d2.Name in (");
		sb.append( tmpSbNames.toString() );
		sb.append("))");
		}
		else if(tmpSbRelationships.length() > 0)
		{
		       	sb.append(" and a.AssociationTypeNumber in (");
		sb.append( tmpSbRelationships.toString() );
		sb.append(")");
		}

		// Assigned before the connection is opened, so the catch block can log the exact text that
		// failed.
		sqlQuery = sb.toString();

		myConnection = DatabaseManager.getDefaultDatabase().getConnection("getNodeRelationships");
		myStatement = myConnection.createStatement();
		myResultSet = myStatement.executeQuery(sqlQuery);
		while (myResultSet.next()) {
		    MxNodeRelationship tmpMnr = new MxNodeRelationship();
		    tmpMnr.setNode1(myResultSet.getString("Node1").trim());
		    tmpMnr.setNode2(myResultSet.getString("Node2").trim());
		    tmpMnr.setRelationship(myResultSet.getString("Relationship").trim());
		    nodeRelationships.add(tmpMnr);
		}
		myResultSet.close();
		myResultSet = null;
		} catch(SQLException myException) {
		// The full query is logged first, followed by the exception.
		DebugOutput.log(myDebugLevel, 5, "Failed Query : " + sqlQuery);
		DebugOutput.log(myDebugLevel, 5,
		    "Failed to get the node relationships " +
		    myException);
		} finally {
		    releaseConnections(myConnection, myStatement, myResultSet);
		}
		// On failure this still returns the relationships collected before the error, possibly
		// none.
		return nodeRelationships.toArray();
    }

    /**
    * doubles single quotes so the value can be placed inside an SQL string literal
    */
    private static String escapeSqlLiteral(String value) {
        // Example: it's becomes it''s. A null input returns null instead of throwing.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Writes a NodeAssociations to the database. It first writes each of its associations through
     * setTheAssociation, then the device's dimension row. A null argument does nothing.
     */
    public void update(NodeAssociations na) {
        myDebugLevel.fine("In Update method of NodeAssociationsRepositoryManager ");

        if (na == null) {
            return;
        }

        Vector myNodeAssociationsVector = na.getAssociations();
        //adds all first level of associations
        for (int i = 0; i < myNodeAssociationsVector.size(); i++) {
            updateAssociations((DeviceAssociationObject)myNodeAssociationsVector.elementAt(i), na);
        }
        // Runs after all the associations have been written, on its own connection.
        updateDeviceDimensionInfo( na );
    }

    /**
     * Passes the object's own key, partner key, type and two-way flag straight to
     * setTheAssociation, along with na, which that method uses to mirror deletions.
     */
    private void updateAssociations(DeviceAssociationObject dao, NodeAssociations na) {
        myDebugLevel.fine("In UpdateAssociations NodeAssociationsRepositoryManager ");
        setTheAssociation(dao.getDeviceKey(),
            dao.getAssociatedDeviceKey(), dao.getAssociationType(),
            dao.isThisTwoWay(), na );

    }

    /**
     * Inserts the dimension row for na's device if none exists. Otherwise it rewrites the row only
     * when the new values count as a change for that device type (Server/Desktop, Enclosure or
     * Switch). Other types, or an unknown node, never update an existing row.
     */
    private void updateDeviceDimensionInfo( NodeAssociations na ) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;

        // Values are copied from na up front. The enclosure branch may raise some of them to the
        // stored values before they are written.
        int bladeSlot = na.getSlotNumber();
        int bladeHeight = na.getMmHeight();
        int bladeWidth = na.getMmWidth();
        int bladeDepth = na.getMmDepth();
        int maxNumBlades = na.getMaxNumItems();
        int bladeSlotsUsed = na.getNumBladeSlotsUsed();
        int maxNumBladesXDir = na.getMaxNumItemsXDir();
        int maxNumBladesYDir = na.getMaxNumItemsYDir();
        int bladeSlotsUsedXDir = na.getNumBladeSlotsUsedXDir();
        int bladeSlotsUsedYDir = na.getNumBladeSlotsUsedYDir();
        int switchesPresent = na.getSwitchesPresent();
        String source = na.getSource();

        try{
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "NodeAssociationsRepostitoryManager");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery(
                "select * from deviceDimensionInfo where DeviceKey=" + na.getDeviceKey() );

            // Columns are read by position, so the table's column order must match the insert list
            // below: DeviceKey first, then Slot through Source in positions 2 to 13.
            if( myResultSet.next() ) {
                int slot = myResultSet.getInt(2);
                int height = myResultSet.getInt(3);
                int width = myResultSet.getInt(4);
                int depth = myResultSet.getInt(5);
                int maxNumItems = myResultSet.getInt(6);
                int slotsUsed = myResultSet.getInt(7);
                int switches = myResultSet.getInt(8);
                int maxNumItemsXDir = myResultSet.getInt(9);
                int maxNumItemsYDir = myResultSet.getInt(10);
                int slotsUsedXDir = myResultSet.getInt(11);
                int slotsUsedYDir = myResultSet.getInt(12);
                String sourceTemp = myResultSet.getString(13).trim();

                boolean dimensionInfoChanged = false;
                MxNode d = null;

                // If the node cannot be found, d stays null, none of the branches below match, and
                // the existing row is left as it is.
                try {
                    d = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(na.getDeviceKey());
                } catch (MxUndefinedNodeException ex) {
                }

                // For Server and Desktop devices, a differing value counts as a change only when
                // the new value is not the "unset" marker. That marker is -1 for slot and sizes,
                // and 1 for the slots-used fields.
                if( (d != null) &&
                   ( (d.getDeviceType().equals("Server")) ||
                    (d.getDeviceType().equals("Desktop")) ))	{
                        // Example: stored Slot 3 with new bladeSlot -1 is not a change. New
                        // bladeSlot 5 is a change.
                        if( slot != bladeSlot ) {
                            if( bladeSlot != -1 ){
                                dimensionInfoChanged = true;
                            }
                        }

                        if( height != bladeHeight ){
                            if( bladeHeight != -1 ){
                                dimensionInfoChanged = true;
                            }
                        }

                        if( width != bladeWidth ){
                            if( bladeWidth != -1 ){
                                dimensionInfoChanged = true;
                            }
                        }

                        if( depth != bladeDepth ){
                            if( bladeDepth != -1 ){
                                dimensionInfoChanged = true;
                            }
                        }

                        // The marker here is 1, not -1. Stored NumBladeSlotsUsed 2 with a new
                        // value of 1 is not a change. A new value of 4 is a change.
                        if( slotsUsed != bladeSlotsUsed ){
                            if( bladeSlotsUsed != 1 ){
                                dimensionInfoChanged = true;
                            }
                        }

                        if( slotsUsedXDir != bladeSlotsUsedXDir ){
                            if( bladeSlotsUsedXDir != 1 ){
                                dimensionInfoChanged = true;
                            }
                        }

                        if( slotsUsedYDir != bladeSlotsUsedYDir ){
                            if( bladeSlotsUsedYDir != 1 ){
                                dimensionInfoChanged = true;
                            }
                        }

                    } else if( (d != null) &&
                              ( (d.getDeviceType().equals("Enclosure")) )) {


                        // Enclosure capacity only grows. Example: stored MaxNumItems 16 and new 8
                        // sets maxNumBlades to 16, so the stored value is kept. New 20 marks a
                        // change and 20 is written.
                        if( maxNumBlades > maxNumItems ) {
                            dimensionInfoChanged = true;
                        }else{
                            maxNumBlades =  maxNumItems;
                        }

                        // Any difference in the switches count marks a change, in either
                        // direction.
                        if( switches != switchesPresent ){
                                dimensionInfoChanged = true;
                        }

                        if( maxNumBladesXDir > maxNumItemsXDir ){
                                dimensionInfoChanged = true;
                        }else {
                                // When the new X capacity is not larger, the stored value is
                                // carried forward, so an update triggered by another field does
                                // not shrink it. The Y capacity below works the same way.
                                maxNumBladesXDir = maxNumItemsXDir ;
                        }

                        if( maxNumBladesYDir > maxNumItemsYDir ){
                                dimensionInfoChanged = true;
                        }else {
                                maxNumBladesYDir = maxNumItemsYDir ;
                        }

                    } else if( (d != null) &&
                              ( (d.getDeviceType().equals("Switch")) ) ) {
                                // For switches, only the slot is compared, with -1 again meaning
                                // unset.
                                if( slot != bladeSlot )

                                {
                                    if( bladeSlot != -1 ){
                                        dimensionInfoChanged = true;
                                    }
                                }
                              }

                    // When a change is detected, every column is overwritten with the values
                    // gathered above, including fields that were not compared for this device
                    // type.
                    if( dimensionInfoChanged ){

                        myResultSet.close();
                        // The numeric values are joined into the text. Only Source is bound as a
                        // parameter.
                        PreparedStatement updateStatement = myConnection.prepareStatement(
                            "update deviceDimensionInfo set Slot="	    + bladeSlot +
                                ",Height="          			+ bladeHeight +
                                ",Width="			+ bladeWidth +
                                ",Depth="			+ bladeDepth +
                                ",MaxNumItems="		+ maxNumBlades +
                                ",NumBladeSlotsUsed="	+ bladeSlotsUsed +
                                ",SwitchesPresent="		+ switchesPresent +
                                ",MaxNumItemsXDir="		+ maxNumBladesXDir +
                                ",MaxNumItemsYDir="		+ maxNumBladesYDir +
                                ",SlotsUsedXDir="		+ bladeSlotsUsedXDir +
                                ",SlotsUsedYDir="		+ bladeSlotsUsedYDir +
                                ",Source=? " +
                                "where DeviceKey=" 		+ d.getDeviceKey() );
                        // The inner finally closes the update statement even if executeUpdate
                        // throws. The outer finally does not know about this statement.
                        try {
                            updateStatement.setString(1, source);
                            updateStatement.executeUpdate();
                        } finally {
                            updateStatement.close();
                        }
                    }

                    // Reached whether or not an update ran. The result set and statement are
                    // nulled so releaseConnections skips them.
                    myResultSet.close();
                    myResultSet = null;

                    myStatement.close();
                    myStatement = null;
            } else {
                    // No row exists yet. The query objects are closed first, then a full row is
                    // inserted from na's values without any change check.
                    myResultSet.close();
                    myResultSet = null;

                    myStatement.close();
                    myStatement = null;

                    String insertStmt = "insert into deviceDimensionInfo (DeviceKey,Slot,Height,Width,Depth," +
                            "MaxNumItems,NumBladeSlotsUsed,SwitchesPresent,MaxNumItemsXDir,MaxNumItemsYDir," +
                            "SlotsUsedXDir,SlotsUsedYDir,Source) ";
                    // The insert statement replaces myStatement, so the finally block closes it.
                    PreparedStatement insertStatement = myConnection.prepareStatement(
                        insertStmt + "values(" +
                            na.getDeviceKey()	+ "," +
                            bladeSlot		+ "," +
                            bladeHeight 	+ "," +
                            bladeWidth		+ "," +
                            bladeDepth 		+ "," +
                            maxNumBlades 	+ "," +
                            bladeSlotsUsed 	+ "," +
                            switchesPresent + "," +
                    						maxNumBladesXDir + "," +
                            maxNumBladesYDir + "," +
                            bladeSlotsUsedXDir + "," +
                            bladeSlotsUsedYDir + ",?)");
                    myStatement = insertStatement;
                    insertStatement.setString(1, source);
                    insertStatement.executeUpdate();
            }
        } catch (SQLException myException) {
            // A SQL failure ends the method with nothing logged. The finally block still releases
            // the connection.
            return;
        } finally {
            releaseConnections(myConnection, myStatement, myResultSet);
        }
    }

    /**
    * sets the association
    */
    private void setTheAssociation(int deviceKey1, int deviceKey2,
        String associationType, boolean isThisTwoWay, NodeAssociations na) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        boolean insertedRecord = false;

        // A device is never associated with itself. Equal keys return before any database access.
        if (deviceKey1 == deviceKey2) {
            myDebugLevel.log(10,
                "Trying to SET ASSOCIATIONS between the same devices - kick out without doing anything");
            return;
        }

        DebugOutput.log(myDebugLevel, 10,
            "Setting device associations for device keys " + deviceKey1 +
            " and " + deviceKey2 + " and association type : " +
            associationType);

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "DeviceAssociation.setTheAssociation:456");
            // Looks for the exact triple (deviceKey1, deviceKey2, type). If it already exists,
            // nothing is changed.
            PreparedStatement selectStatement = myConnection.prepareStatement(
                "select * from device_associations where DeviceKey1=" +
                    deviceKey1 + " and DeviceKey2=" + deviceKey2 +
                    " and AssociationTypeNumber=?");
            myStatement = selectStatement;
            selectStatement.setString(1, associationType);
            myResultSet = selectStatement.executeQuery();

            //see if we found a record of association between deviceKey1 and deviceKey2
            if (myResultSet.next()) {
                DebugOutput.log(myDebugLevel, 25,
                    "Tried adding the first association for " + deviceKey1 +
                    " but it was already there");
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
            } else {
                DebugOutput.log(myDebugLevel, 25,
                    "The record is not in the database so inserting a new record");
                // For a new triple, this method first deletes deviceKey1's existing rows of the
                // same type on the same connection, then inserts the new row. This path therefore
                // leaves at most one association of a given type per source device.
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;

                //delete any previous entries for this device and associationType
                deleteAnyPreviousEntriesForThisDeviceAndAssocType(deviceKey1,
                    associationType, myConnection, na);

                //add the line for device_associations
                PreparedStatement insertStatement = myConnection.prepareStatement(
                    "insert into device_associations (DeviceKey1, DeviceKey2, AssociationTypeNumber) values(" +
                        deviceKey1 + "," + deviceKey2 + ",?)");
                // The insert statement is held in myStatement so the finally block closes it.
                myStatement = insertStatement;
                insertStatement.setString(1, associationType);
                insertStatement.executeUpdate();

                // Set only after executeUpdate returns, so a failed insert never triggers the
                // notification.
                insertedRecord = true;
            }
        } catch(SQLException myException) {
            DebugOutput.log(myDebugLevel, 5,
                "failed to add device association record " + myException);

            return;
        } finally {
            // The topology view is told about the change only when a row was actually inserted.
            // This runs before the connection is released.
            if (insertedRecord) {
                TableModelHandler.notifyViewTopoHasChanged();
            }
            releaseConnections(myConnection, myStatement, myResultSet);
        }
    }

    /**
    * deletes any previous associations of this type for the device
    */
    public void deleteAnyPreviousEntriesForThisDeviceAndAssocType(int deviceKey,
        String associationType, Connection myConnection, NodeAssociations na) {
        // Works on the caller's connection and closes only its own statement. The connection stays
        // owned by the caller, who must release it.
        Statement myStatement = null;
        int rowCount = 0;
        String sqlQuery = null;

        try {
            sqlQuery =
                "delete from device_associations where Devicekey1=" +
                    deviceKey + " and AssociationTypeNumber=?";
            PreparedStatement deleteStatement = myConnection.prepareStatement(sqlQuery);
            myStatement = deleteStatement;
            deleteStatement.setString(1, associationType);
            rowCount = deleteStatement.executeUpdate();

            // When rows were deleted, the same association is removed from the in-memory
            // NodeAssociations so it matches the table.
            if (rowCount > 0)
                na.removeTheAssociation(deviceKey, associationType);

        } catch(SQLException sqle) {
            DebugOutput.log(myDebugLevel, 5,
                "failed to delete the previous device_association record " +
                sqle);

            return;
        } finally {
            //always close the statement
            if (myStatement != null)
                try {
                    myStatement.close();
                } catch(SQLException myException) {}
        }
    }

    /**
    * deletes the associations of this type in which the device is on either side
    */
    public void deleteBothEntriesForThisDeviceAndAssocType(int deviceKey,
        String associationType) {
        // Removes every association of the given type involving deviceKey on either side, then
        // notifies the topology view.
        Connection myConnection = null;
        Statement myStatement = null;
        String sqlQuery = null;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "DeviceAssociation.deleteBothEntriesForThisDeviceAndAssocType:1791");
            // Example: deviceKey 5 removes both (5, 9) and (7, 5) rows of that type.
            sqlQuery =
                "delete from device_associations where (Devicekey1=" +
                    deviceKey + " or devicekey2=" + deviceKey + ") and AssociationTypeNumber=?";
            PreparedStatement deleteStatement = myConnection.prepareStatement(sqlQuery);
            myStatement = deleteStatement;
            deleteStatement.setString(1, associationType);
            deleteStatement.execute();
            // Reached only if the delete did not throw.
            TableModelHandler.notifyViewTopoHasChanged();
        } catch(SQLException sqle) {
            DebugOutput.log(myDebugLevel, 5,
                "failed to delete the previous device_association record " +
                sqle);

            return;
        } finally {
            releaseConnections(myConnection, myStatement, null);
        }
    }

    /**
     * Removes the EnclosureToRack association of enclDevKey. Other associations that point at the
     * enclosure are kept.
     */
    public void removeEnclosureFromTopology(int enclDevKey) {
        Connection myConnection = null;
        Statement myStatement = null;
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("NARM: NodeAssociationsRepository:1382");
            myStatement = myConnection.createStatement();

            // Remove the enclosure-to-rack association
            myStatement.executeUpdate("delete from device_associations where devicekey1=" + enclDevKey + " and associationtypenumber='EnclosureToRack'");

            TableModelHandler.notifyViewTopoHasChanged();

        } catch (SQLException e) {
            // Unlike most methods here, this one prints the exception's stack trace instead of
            // writing it to the debug subsystem.
            e.printStackTrace();
            return;
        } finally {
            releaseConnections(myConnection, myStatement, null);
        }

    }

    /**
     * Looks up a device key by serial number in DB_DeviceInfoEx. Returns 0 for a null or blank
     * serial, when no row matches, or on failure.
     */
    public int getAssociatedDeviceKey(String associatedDeviceSerialNumber) {
      Statement myStatement = null;
      Connection myConnection = null;
      ResultSet myResultSet = null;
      int deviceKey = 0;

      // A blank serial (only whitespace) is rejected without querying. The non-blank serial is
      // bound as passed, untrimmed.
      if (associatedDeviceSerialNumber == null || associatedDeviceSerialNumber.trim().length() == 0) {
			return deviceKey;
		}

      try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("Identification.miDevIDRequestor:556");
          PreparedStatement serialStatement = myConnection.prepareStatement("select DeviceKey from DB_DeviceInfoEx where SerialNumber=?");
          myStatement = serialStatement;
          serialStatement.setString(1, associatedDeviceSerialNumber);
			myResultSet = serialStatement.executeQuery();

          // Only the first matching row is used. If several devices share the serial, which one is
          // returned depends on the database's row order.
          if (myResultSet.next()) {
              deviceKey = myResultSet.getInt("DeviceKey");
          }
          myResultSet.close();
          myResultSet = null;
     } catch(SQLException myException) {
          DebugOutput.log(myDebugLevel, 5, "Failed to get the associated device key " + myException);
     } finally {
          releaseConnections(myConnection, myStatement, myResultSet);
     }

     return deviceKey;
  }

  /**
   * Same serial lookup, limited to devices whose producttype equals productType.
   */
  public int getAssociatedDeviceKey(String associatedDeviceSerialNumber, int productType) {
      Statement myStatement = null;
      Connection myConnection = null;
      ResultSet myResultSet = null;
      int deviceKey = 0;

      if (associatedDeviceSerialNumber == null || associatedDeviceSerialNumber.trim().length() == 0) {
			return deviceKey;
		}

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("Identification.miDevIDRequestor:556");
          // Joins devices to db_deviceinfoex on devicekey, so the key comes only from devices that
          // have both a product type and a serial record.
          PreparedStatement serialStatement = myConnection.prepareStatement("select devices.DeviceKey from devices, db_deviceinfoex where producttype=" +
				productType + " and  devices.devicekey=db_deviceinfoex.devicekey and serialnumber=?");
          myStatement = serialStatement;
          serialStatement.setString(1, associatedDeviceSerialNumber);
			myResultSet = serialStatement.executeQuery();

          if (myResultSet.next()) {
              deviceKey = myResultSet.getInt("DeviceKey");
          }
          myResultSet.close();
          myResultSet = null;
      } catch(SQLException myException) {
          DebugOutput.log(myDebugLevel, 5, "Failed to get the associated device key " + myException);
      } finally {
          releaseConnections(myConnection, myStatement, myResultSet);
      }

      return deviceKey;
  }

}
