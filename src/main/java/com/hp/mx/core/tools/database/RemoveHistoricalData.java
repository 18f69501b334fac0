package com.hp.mx.core.tools.database;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.Snapshot;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Removes historical snapshot data that is older than
 * a given number of days.
 */
public class RemoveHistoricalData {

    /**
     * Vacuums the database. Only done on PostgreSQL;
     * other databases just return true.
     */

    public synchronized boolean vacuum() {

        Connection c = null;
        Statement s = null;

        // Other databases skip straight to returning true.
        if (MxCMS.isPostgreSQL()) {
            try {
                c = DatabaseManager.getDefaultDatabase().getConnection("RemoveHistoricalData.vaccum()");
                s = c.createStatement();
                // ANALYZE refreshes planner statistics after the deletes; the plain vacuum then
                // reclaims space.
                s.executeUpdate("vacuum ANALYZE;");
                s.executeUpdate("vacuum;");
            } catch (SQLException sqle) {

                // Returning inside the catch still runs the finally block, so the connection is
                // released.
                System.out.println("[VACUUM] The following SQL error occurred: " + sqle);
                return false;
            }
            finally {
            //Close the statement and connection
            try
            {
                if(s!=null)
                {
                    s.close();
                    s = null;
                }
            }catch(SQLException sqle){}
            try
            {
                if(c!=null)
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(c);
                    c = null;
                }
            }catch(SQLException sqle){}
            } // end-finally

        } // end-if pgsql
        return true;
    }

    /**
     * Remove the history data.
     * @param days The ceratin days that you want
     * to keep the data on your system.
     * @return return true if you have deleted all the
     * needless data successfully.Otherwise,return false
     * if you failed to delete data
     */
    public synchronized boolean remove(long days) {

        // Cutoff in epoch milliseconds; for 90 days it is now minus 7,776,000,000. The long days
        // keeps the product from overflowing int.
        long timeThreshold = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000;

        //Initialize data operation
        DataOperations dop = new DataOperations();
        Snapshot ss = new Snapshot();

        //1 Go through all the snapshots
        try {
            // Reads every snapshot into memory before filtering.
            Object[] original = dop.readArray(ss);

            for (int i = 0, n = original.length; i < n; i++) {
            //2 Determine whether the snapshot is older than the threshold
                Snapshot ssItem = (Snapshot)original[i];
                // Only snapshots collected strictly before the cutoff are deleted.
                if (ssItem.getCollectionDateTime() < timeThreshold) {
                //3 Delete the old snapshot and its related data
                    try {
                        dop.deleteSnapshot(ssItem.getSnapshotID());
                    } catch (Exception e) {
                        System.out.println(
                            "[RemoveHistoricalData] The following error occurred removing Historically Collected Data: " +
                            e);
                        //Debug the errors here
                        e.printStackTrace();
                        // Stops at the first failed delete; earlier deletes stay done and later
                        // old snapshots wait for the next run.
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println(
                "[RemoveHistoricalData] The following error occurred removing Historically Collected Data: " +
                ex);
            //Debug the errors here
            ex.printStackTrace();
            // An error reading the snapshot list also returns false with nothing deleted.
            return false;
        }

        return true; //Successfully delete all the histrical data
    } //end remove

} //end class RemoveHistoricalData
