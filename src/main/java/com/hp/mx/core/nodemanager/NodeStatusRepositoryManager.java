/*
 * Stores and reads node device status in the deviceStatusValue and deviceStatusSources tables,
 * using connections from the default database of DatabaseManager. The two static getters turn
 * query rows into a NodeStatus whose map goes from DeviceStatusSource to DeviceStatusType. update,
 * insert and deleteNodeStatus walk the map of a given NodeStatus and run one SQL statement per
 * entry, while deleteAllNodeStatus removes every row for a device key. Each method gets its own
 * connection and releases it in a finally block, so calls need no set order and share only the
 * static debug subsystem.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.repository.MxUndefinedObjectException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is responsible for create/update/delete of Device Status records in the repository
 *
 *
 */
public class NodeStatusRepositoryManager
{

   /**
    * Cache for this class's Class object, filled by the initializer of myDebugLevel below; it is
    * null when the class is first initialized.
    */
   static Class nodeStatusRepositoryManagerClass;

   /**
    * At class initialization the cache is still null, so the first branch runs, loads this class
    * by name and stores it; the DebugSubsystem built from it gates every log call below through
    * check(level).
    */
   private static final DebugSubsystem myDebugLevel =
      new DebugSubsystem(nodeStatusRepositoryManagerClass == null ? (nodeStatusRepositoryManagerClass = classForName("com.hp.mx.core.nodemanager.NodeStatusRepositoryManager")) : nodeStatusRepositoryManagerClass); 

    /**
     * Constuctor - default
     */
    protected NodeStatusRepositoryManager()
    {
      
    }

    /**
     *
     * Gets the device status value for a particular device and status source
     *
     * @return NodeStatus class
     *
     */
    protected static  NodeStatus getDeviceStatusValue
       (Integer deviceId, DeviceStatusSource src)
        throws MxDBOperationFailedException, MxUndefinedObjectException
    {

        // All resources start as null so the finally block can tell which ones were actually
        // opened before a failure.
        Connection con = null;
        ResultSet rSet = null;
        Statement s = null;
        NodeStatus nodeStatus = null;

        try
        {
            // Checking the level first means the message string is only built when level 10 output
            // is enabled.
            if ( myDebugLevel.check(10) )
            {
                DebugOutput.log( myDebugLevel, 10, ("NodeStatusRepository.getDeviceStatus("+ deviceId +")") );
            }

            con = DatabaseManager.getDefaultDatabase().getConnection(
                "NodeStatusRepositoryManager.getDeviceStatusValue()");

            s = con.createStatement();

            // The key and source id are placed straight into the SQL text, e.g. deviceId 42 and
            // source id 3 give "where DeviceKey = 42 and  StatusSourceId = 3"; only the first row
            // returned is read.
            rSet = 
                s.executeQuery("select StatusValue "
                    + "from deviceStatusValue "
                    + " where DeviceKey = " + deviceId 
                    + " and  StatusSourceId = " + src.getStatusSourceId());

            // No matching row raises MxUndefinedObjectException; it is not an SQLException, so it
            // skips the catch below and goes to the caller, but the finally block still closes and
            // releases.
            if (rSet.next() != true)
            {
                //    throw nodeStatus not found exception
                MxUndefinedObjectException e = 
                    new MxUndefinedObjectException("DeviceKey=" + deviceId + " statusSource=" + src.getStatusSourceId());

                throw e;
            }
            else
            {

                //  create the NodeStatus object

                nodeStatus = new NodeStatus(deviceId.intValue()); 
                
                // Fill in the Hashmap
                HashMap theHashOfStatuses = new HashMap();

                // Column 1 is StatusValue, turned into a DeviceStatusType by its numeric value;
                // the key is the src passed in, so the result map always has exactly one entry.
                theHashOfStatuses.put(src, DeviceStatusType.getStatusTypeByVal(rSet.getInt(1)));

                // Replaces the empty map made by the NodeStatus constructor with the one-entry
                // map.
                nodeStatus.setStatusValues(theHashOfStatuses);
            }
            // Closing here and then setting rSet to null keeps the finally block from closing it a
            // second time.
            rSet.close();
            rSet = null;

        }
        catch (SQLException ex)
        {
            if (myDebugLevel.check(1))
            {
                DebugOutput.log( myDebugLevel, 1, "Load NodeStatus: query exception " + ex);
            }
            // Code 5 is the same code getAllDeviceStatusValues uses for a failed query.
            MxDBOperationFailedException e = new MxDBOperationFailedException(5 , ex);

            throw e;

        }
        finally
        {
            //
            // Cleanup
            //
            try
            {
                // Result set and statement are closed in one try, so an error closing the result
                // set skips closing the statement; the connection release sits in its own try and
                // is still attempted.
                if (rSet != null)
                {
                    rSet.close();
                }

                if (s != null)
                {
                    s.close();
                }

            }
            catch (Exception e)
            {
            }

            try
            {
                if (con != null)
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
            }
            catch ( Exception e )
            {
            }

        }

        // Reached only on success, so the returned status is never null; every failure leaves by
        // an exception.
        return nodeStatus;

    }

    /**
     *
     * Gets all external device status values set for a managed node
     *
     * @return NodeStatus class
     *
     */
    protected static  NodeStatus getAllDeviceStatusValues(int deviceId)
        throws MxDBOperationFailedException, MxUndefinedObjectException
    {


        Connection con = null;
        ResultSet rSet = null;
        Statement s = null;
        NodeStatus nodeStatus = null;
        boolean foundOne = false;
        DeviceStatusSource src = null;

        try
        {
            if ( myDebugLevel.check(10) )
            {
                DebugOutput.log( myDebugLevel, 10, "NodeStatusRepository.getAllDeviceStatusValues(" + deviceId + ")" );
            }

            con = DatabaseManager.getDefaultDatabase().getConnection(
                "NodeStatusRepositoryManager.getAllDeviceStatusValues()");

            s = con.createStatement();

            // All rows for the key are fetched, one per status source that has a stored value.
            rSet = 
                s.executeQuery("select StatusSourceId, StatusValue "
                    + "from deviceStatusValue "
                    + " where DeviceKey = " + deviceId); 

            // The status is built with the no-argument constructor and then given its GUID through
            // setDeviceKey, which builds it from a new MxNode and the key.
            nodeStatus = new NodeStatus();

            nodeStatus.setDeviceKey(deviceId);

            // Fill in the Hashmap
            HashMap theMapOfStatuses = new HashMap();

            // Each row adds one map entry; if two rows carried the same source id, the later row's
            // value would replace the earlier one in the HashMap.
            while (rSet.next() == true)
            {
                foundOne = true;
                // Source ids are turned back into DeviceStatusSource objects through the default
                // NodeStatusSourceManager, so the map keys are the objects that manager holds.
                src = 
                    NodeStatusSourceManager.getDefaultManager().getDeviceStatusSourceById(rSet.getInt(1));

                // Example: rows (3, 1) and (7, 2) give a map with source 3 mapped to the type for
                // value 1 and source 7 to the type for value 2.
                theMapOfStatuses.put(src, DeviceStatusType.getStatusTypeByVal(rSet.getInt(2)));

            }

            // Zero rows count as an unknown device, so a caller never receives a NodeStatus with
            // an empty map from this method.
            if ( ! foundOne )
            {
                //    throw nodeStatus not found exception

                MxUndefinedObjectException e = 
                    new MxUndefinedObjectException("DeviceKey=" + deviceId);

                throw e;
            }

            // Since we actually found an entry, we now set the values
            // for the NodeStatus

            nodeStatus.setStatusValues(theMapOfStatuses);

            // As in getDeviceStatusValue, the result set is closed and nulled so the finally block
            // does not close it again.
            rSet.close();
            rSet = null;

        }
        catch (SQLException ex)
        {
            if (myDebugLevel.check(1))
            {
                DebugOutput.log( myDebugLevel, 1, "getNodeStatus: query exception " + ex);
            }

            // Only SQLException is wrapped; the MxUndefinedObjectException thrown above passes
            // through unchanged.
            MxDBOperationFailedException e = new MxDBOperationFailedException(5 , ex);

            throw e;

        }
        finally
        {
            //
            // Cleanup
            //
            try
            {
                if (rSet != null)
                {
                    rSet.close();
                }

                if (s != null)
                {
                    s.close();
                }

            }
            catch (Exception e)
            {
            }

            try
            {
                if (con != null)
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
            }
            catch ( Exception e )
            {
            }

        }

        return nodeStatus;

    }

    /**
     * Updates the status values of the node in the database.
     *
     * A status value which has no row yet is inserted.
     *
     */
    protected void update(NodeStatus nodeStatus)
        throws MxDBOperationFailedException
    {
        Connection con = null;
        Statement s = null;

        try
        {
            // Update logging uses level 20, so it appears only when more detail is enabled than
            // for the reads.
            if ( myDebugLevel.check(20) )
            {
                DebugOutput.log( myDebugLevel, 20, "NodeStatusRepository.update() " + nodeStatus);
            }

            con = DatabaseManager.getDefaultDatabase().getConnection("NodeStatusRepository.update()");

            // The NodeStatus's own map is iterated, not a copy; an empty map runs no SQL, although
            // a connection is still obtained and released.
            HashMap statList = nodeStatus.getStatusValues();

            DeviceStatusType oneValue;
            DeviceStatusSource oneSource;

            // Each entry becomes an update that falls back to an insert, e.g. device 42, source 3,
            // value 2: the update touches 0 rows, so (42, 3, 2) is inserted.
            for (Iterator iter = statList.keySet().iterator();iter.hasNext();)
            {
                oneSource = (DeviceStatusSource)iter.next();
                oneValue = (DeviceStatusType)statList.get(oneSource);


                // 250 is just the starting capacity; the StringBuffer grows if the statement is
                // longer.
                StringBuffer updateStrBuff = new StringBuffer(250);

                updateStrBuff.append("update deviceStatusValue set statusValue = ");
                updateStrBuff.append(oneValue.getStatusValue());
                updateStrBuff.append(" where deviceKey= ");
                updateStrBuff.append(nodeStatus.getDeviceKey());
                updateStrBuff.append(" and  statusSourceId = ");
                updateStrBuff.append(oneSource.getStatusSourceId());

                if (myDebugLevel.check(15))
                {
                    DebugOutput.log( myDebugLevel, 15, "DeviceStatusValue.update(con) do the update"
                        +     updateStrBuff.toString());
                }

                // A new Statement is made for each SQL command and closed right after, so at most
                // one is ever open.
                s = con.createStatement();

                // cnt is the number of rows the update changed and decides whether an insert
                // follows.
                int cnt = s.executeUpdate(updateStrBuff.toString());
    
                s.close();

                // Setting s to null after closing means the finally block only closes a statement
                // left open by an exception.
                s = null;
    
                //
                // If no rows were updated, then do an insert
                if (cnt == 0)
                {
                    // The buffer is cleared and reused to build the insert for the same source and
                    // value.
                    updateStrBuff.setLength(0);
    
                    updateStrBuff.append("insert into deviceStatusValue(deviceKey, StatusSourceId, StatusValue ) VALUES ( ");
                    updateStrBuff.append(nodeStatus.getDeviceKey());
                    updateStrBuff.append(", ");
                    updateStrBuff.append(oneSource.getStatusSourceId());
                    updateStrBuff.append(",");
                    updateStrBuff.append(oneValue.getStatusValue());
                    updateStrBuff.append(")");

                
                    s = con.createStatement();

                    s.executeUpdate(updateStrBuff.toString());
    
                    s.close();

                    s = null;
                }

            }

            // The finally block still runs after this return, releasing the connection.
            return ;

        }
        catch (SQLException ex)
        {
            if (myDebugLevel.check(1))
            {
                DebugOutput.log( myDebugLevel, 1, "NodeStatusRepository.update(): sqlexception " + ex);
            }

            // Write failures use code 2, shared with insert, deleteNodeStatus and the status
            // source methods.
            MxDBOperationFailedException e = new MxDBOperationFailedException(2 , ex);

            throw e;
        }

        finally
        {
            //
            // Cleanup
            //
            try
            {
                // s is non-null here only when an exception came between creating a statement and
                // setting it back to null.
                if (s != null)
                {
                    s.close();
                }
            }
            catch (Exception ex)
            {
            }

            try
            {
                // releaseConnection is called even if con is null because getConnection failed;
                // any exception it throws is ignored.
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch (Exception ex)
            {
            }
        }

    }

    /**
     * Inserts the status values of the node into the database.
     *
     */
    protected void insert(NodeStatus nodeStatus)
        throws MxDBOperationFailedException, MxUndefinedObjectException
    {

        Connection con = null;
        Statement s = null;

        try
        {
            if ( myDebugLevel.check(20) )
            {
                DebugOutput.log( myDebugLevel, 20, "NodeStatusRepository.insert() " + nodeStatus);
            }

            con = DatabaseManager.getDefaultDatabase().getConnection("NodeStatusRepository.insert()");

            // A key of 0 is rejected before any row is written; this exception is not an
            // SQLException, so it reaches the caller directly while the finally block still
            // releases the connection.
            if (nodeStatus.getDeviceKey() == 0)
            {
                //
                // If no key value, error
                throw new MxUndefinedObjectException("NodeStatusRepository:missing key value");
            }

            HashMap statList = nodeStatus.getStatusValues();

            DeviceStatusType oneValue;
            DeviceStatusSource oneSource;

            // Unlike update, every entry is inserted with no prior update, so this is meant for
            // sources that have no row yet for this key.
            for (Iterator iter = statList.keySet().iterator();iter.hasNext();)
            {
                oneSource = (DeviceStatusSource)iter.next();


                oneValue = (DeviceStatusType)statList.get(oneSource);

                StringBuffer insertStrBuf = new StringBuffer(250);

                insertStrBuf.append("insert into deviceStatusValue(deviceKey, StatusSourceId, StatusValue ) VALUES ( ");
                insertStrBuf.append(nodeStatus.getDeviceKey());
                insertStrBuf.append(", ");
                insertStrBuf.append(oneSource.getStatusSourceId());
                insertStrBuf.append(",");
                insertStrBuf.append(oneValue.getStatusValue());
                insertStrBuf.append(")");

                s = con.createStatement();

                // The row count returned by executeUpdate is not checked here.
                s.executeUpdate(insertStrBuf.toString());

                s.close();

                s = null;
            }       

            return ;
        }
        catch (SQLException ex)
        {

            if (myDebugLevel.check(5))
            {
                DebugOutput.log( myDebugLevel, 5, "NodeStatusRepository.delete(con): exception " + ex);
            }

            MxDBOperationFailedException e = new MxDBOperationFailedException(2 , ex);

            throw e;
        }

        finally
        {
            //
            // Cleanup
            //
            try
            {
                if (s != null)
                {
                    s.close();
                }
            }
            catch (Exception ex)
            {
            }

            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch (Exception ex)
            {
            }

        }

    }


    /**
     * deletes the NodeStatus from the database.
     *
     */
    protected static void deleteAllNodeStatus(int deviceId)
        throws MxDBOperationFailedException
    {

        Connection con = null;
        Statement s = null;

        try
        {
            if ( myDebugLevel.check(10) )
            {
                DebugOutput.log( myDebugLevel, 10, "NodeStatusRepository.deleteAll() " +deviceId);
            }

            con = DatabaseManager.getDefaultDatabase().getConnection("NodeStatusRepositoryManager.deleteAllNodeStatus()");

            s = con.createStatement();

            // Removes every row for the key no matter which sources exist; a key with no rows is
            // not an error.
            s.execute("delete from deviceStatusValue where   DeviceKey = " + deviceId);
        }
        catch (Exception ex)
        {
            if ( myDebugLevel.check(5) )
            {
                DebugOutput.log( myDebugLevel, 5, "NodeStatusRepository.delete(con): exception " + ex);
            }

            MxDBOperationFailedException e = new MxDBOperationFailedException(4 , ex);

            throw e;
        }

        finally
        {
            //
            // Cleanup
            //
            try
            {
                if (s != null)
                {
                    s.close();
                }
            }

            catch (Exception ex)
            {
            }

            // Only an SQLException from releaseConnection is ignored here; other exceptions would
            // leave the method.
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }

            catch (SQLException sqle)
            {
            }

        }

    }
    /**
     * Deletes the status values of the node from the database.
     * Failures are logged, not thrown.
     *
     */
    protected void deleteNodeStatus(NodeStatus nodeStatus)
        throws MxDBOperationFailedException
    {

        Connection con = null;
        Statement s = null;


        try
        {
            if ( myDebugLevel.check(20) )
            {
                DebugOutput.log( myDebugLevel, 20, 
                    "NodeStatusRepository.deleteNodeStatus() " + nodeStatus);
            }

            con = DatabaseManager.getDefaultDatabase().getConnection("NodeStatusRepository.delete()");

            // The inner catch wraps an SQLException as MxDBOperationFailedException, but the outer
            // catch(Exception) below catches that wrapper too, which is how failures end up only
            // logged.
            try
            {
                HashMap statList = nodeStatus.getStatusValues();

                DeviceStatusSource oneSource;

                for (Iterator iter = statList.keySet().iterator();iter.hasNext();)
                {
                    oneSource = (DeviceStatusSource)iter.next();



                    StringBuffer updateStrBuf = new StringBuffer(255);

                    // Only rows for the sources present in the map are deleted; rows for other
                    // sources of the same key stay in the table.
                    updateStrBuf.append("delete from deviceStatusValue where deviceKey = ");
                    updateStrBuf.append(nodeStatus.getDeviceKey());
                    updateStrBuf.append(" and  statusSourceId = ");
                    updateStrBuf.append(oneSource.getStatusSourceId());

                    if (myDebugLevel.check(15))
                    {
                        DebugOutput.log(myDebugLevel, 15,
                            "NodeStatusRepositoryValue.delete(con) do the delete "
                        );
                    }

                    s = con.createStatement();

                    s.executeUpdate(updateStrBuf.toString());

                    s.close();

                    s = null;

                }

            }
            catch (SQLException ex)
            {
                if (myDebugLevel.check(10))
                {
                    DebugOutput.log(myDebugLevel, 5, 
                        "NodeStatusRepositoryValue.delete(con): exception " + ex);
                }

                MxDBOperationFailedException e = new MxDBOperationFailedException(2 , ex);

                throw e;
            }


        }
        catch (Exception ex)
        {

            // This log call has no level check, so it is written every time a failure reaches
            // here.
            DebugOutput.log( myDebugLevel, 5, "NodeStatusRepositoryValue.delete() exception " + ex);

        }

        finally
        {
            //
            // Cleanup
            //
            try
            {
                // Only the connection is released in this finally block; the statement is closed
                // inside the loop on success.
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch (Exception ex)
            {
            }

        }

    }

    /**
     * Inserts the DeviceStatusSource into the database.
     *
     */
    protected void registerDeviceStatusSource(int StatusSourceId, String statusSourceName,
        String StatusInterfaceClass) throws MxDBOperationFailedException
    {

        Connection myConnection = null;
        PreparedStatement stmt = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "Devices.DeviceStatusSource:115");

            // Name and interface class are bound as parameters, while the numeric id is put into
            // the text, e.g. id 4 gives "values( ? ,4 ,? )".
            String insertStr =
                "insert into deviceStatusSources "
                + "(StatusSourceName,  StatusSourceId,  StatusInterfaceClass )" + "values( "
                + "? ," + StatusSourceId + " ,"
                + "? )";

            stmt = myConnection.prepareStatement(insertStr);
            // Parameter 1 is the first placeholder in the text, StatusSourceName, and parameter 2
            // is StatusInterfaceClass.
            stmt.setString(1, statusSourceName);
            stmt.setString(2, StatusInterfaceClass);

            stmt.executeUpdate();

            stmt.close();
            stmt = null;
        }

        catch (SQLException ex)
        {
            if (myDebugLevel.check(10))
            {
                DebugOutput.log(myDebugLevel, 5, 
                    "Node Status Source Insert SQL Exception " + ex);
            }

            // Any SQLException, such as a rejected insert, comes back as code 2 after the
            // statement and connection are cleaned up below.
            MxDBOperationFailedException e = new MxDBOperationFailedException(2 , ex);

            throw e;
        }

        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (SQLException sqle)
            {
            }

            try
            {
                // The connection is released only if it was obtained, so a failure in
                // getConnection skips the release.
                if (myConnection != null)
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
            }
            catch (SQLException sqle)
            {
            }

        }

    }

    /**
     * Updates the interface class of the DeviceStatusSource in the database.
     *
     */
    protected void updateDeviceStatusSource(int StatusSourceId, String statusSourceName,
        String StatusInterfaceClass) throws MxDBOperationFailedException
    {

        Connection myConnection = null;
        PreparedStatement stmt = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                "Devices.DeviceStatusSource:115");

            // Only StatusInterfaceClass is changed; the row is picked by StatusSourceId, and
            // statusSourceName is not written.
            StringBuffer updateSb = new StringBuffer("update  deviceStatusSources ");

            updateSb.append(" set StatusInterfaceClass = ");
            updateSb.append("? ");
            updateSb.append("where StatusSourceId = ");
            updateSb.append(StatusSourceId);

            stmt = myConnection.prepareStatement(updateSb.toString());
            stmt.setString(1, StatusInterfaceClass);

            // An id with no row updates nothing, and the ignored row count means no error is
            // reported for it.
            stmt.executeUpdate();

            stmt.close();
            stmt = null;
        }

        catch (SQLException ex)
        {
            if (myDebugLevel.check(10))
            {
                DebugOutput.log(myDebugLevel, 5,
                    "Node Status Source Insert SQL Exception " + ex);
            }

            MxDBOperationFailedException e = new MxDBOperationFailedException(2 , ex);

            throw e;
        }

        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (SQLException sqle)
            {
            }

            try
            {
                if (myConnection != null)
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
            }
            catch (SQLException sqle)
            {
            }

        }

    }
/**
 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, keeping its
 * message, so the call can sit inside the static field initializer above.
 */
static Class classForName(String className) 
{
	try 
	{
		return Class.forName(className);
	} 
	catch (ClassNotFoundException notFound) 
	{
		throw new NoClassDefFoundError(notFound.getMessage());
	}
}
}
