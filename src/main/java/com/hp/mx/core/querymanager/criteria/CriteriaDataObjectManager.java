package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *
 * This class acts as a single access point to criteria data object services.
 * The criteria data objects are loaded from the filterCriteria table of the
 * management database; calling update() reconstructs the factory so that
 * changes to that table are reflected without a restart.
 */
public class CriteriaDataObjectManager
{
    static private DebugSubsystem CDOManagerDbg =
        new DebugSubsystem(CriteriaDataObjectManager.class,
                           "Manages the criteria data object classes loaded from the repository.");

    /**
     * Created lazily under the class lock in getInstance; the constructor reads the database, so
     * the first call can be slow or fail quietly.
     */
    private static CriteriaDataObjectManager ourManager;

    /*
     * The object factory in the utility manager is replaced after a change to the criteria
     * schema.  The assumption is that the criteria factory will be reconstructed
     * after any changes.
     */
    private volatile CriteriaDataObjectFactory myCriteriaDataObjectFactory;

    /**
     * Private constructor - singleton pattern usage.
     */
    private CriteriaDataObjectManager()
    {
        initialize();
    }

    /**
     * Get the singleton instance of the manager.
     */
    public static synchronized CriteriaDataObjectManager getInstance()
    {
        if(null == ourManager)
        {
            ourManager = new CriteriaDataObjectManager();
        }
        return ourManager;
    }

    /**
     * return the factory used by the utility manager.
     */
    public CriteriaDataObjectFactory getObjectFactory()
    {
        return myCriteriaDataObjectFactory;
    }

    /**
     * rebuild the factory to ensure the latest state of the management database.
     */
    public void update()
    {
        // The lock is on the manager, so concurrent updates run one at a time; the new factory is
        // filled before it is published, so getObjectFactory sees the old one until then.
        synchronized (this)
        {
            initialize();
        }
    }

    ///////////////////
    // private methods
    ///////////////////

    /**
     * initialize the manager.
     */
    private void initialize()
    {
        CriteriaDataObjectFactory factory = new CriteriaDataObjectFactory();

        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;

        try
        {
            // get a database connection
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("CriteriaDataObjectManager initialization");
            stmt = myConnection.createStatement();
            // Columns are read by position: id, name, display string, class name, query type. The
            // display string is read but not used.
            rs = stmt.executeQuery("SELECT * from filterCriteria");

            while(rs.next())
            {
                int criteriaId = rs.getInt(1);
                String criteriaName = rs.getString(2);
                String displayString = rs.getString(3);
                String criteriaClassName = rs.getString(4);
                int criteriaType = rs.getInt(5);

                try
                {
                    CDOManagerDbg.fine("Adding criteria named: " + criteriaName + " to criteria object factory.");

                    // create the CDO object.
                    Class criteriaClass = Class.forName(criteriaClassName);
                    // Needs a public no-argument constructor; a class that is not a
                    // CriteriaDataObject fails the cast and is only logged.
                    CriteriaDataObject criteriaObject = (CriteriaDataObject)criteriaClass.newInstance();

                    CDOManagerDbg.fine("Created CriteriaDataObject of type: " + criteriaObject.getClass().getName());

                    // store some information locally in the CDO.
                    criteriaObject.setCriteriaId(criteriaId);
                    criteriaObject.setName(criteriaName);
                    criteriaObject.setQueryType(criteriaType);

                    // put it into the factory.
                    factory.put(criteriaName, criteriaObject);
                }
                catch(IllegalAccessException ex)
                {
                    CDOManagerDbg.log(1,
                                      "################# error creating class "+ex+" name "+criteriaClassName+" ID "+criteriaId);
                    // When assertions are off, a bad row is logged and skipped so the remaining
                    // rows still load.
                    assert(false);
                }
                catch(InstantiationException ex)
                {
                    CDOManagerDbg.log(1,
                                      "################# error creating class "+ex+" name "+criteriaClassName+" ID "+criteriaId);
                    assert(false);
                }
                catch(Exception ex)
                {
                    DebugOutput.log(CDOManagerDbg,
                                                   1,
                                                   "################# error creating class "+ex+" name "+criteriaClassName+" ID "+criteriaId);
                }
            }

            // create the coalesced table
            factory.createCoalescedTable();
        }
        catch(Exception e)
        {
            // A database failure is only logged; the manager is left with an empty or partial
            // factory, and nothing is thrown to the caller.
            DebugOutput.log(CDOManagerDbg, 1, e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            myCriteriaDataObjectFactory = factory;
            try
            {
                if(rs != null)
                {
                    rs.close();
                    rs = null;
                }

                if(stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch(SQLException sql)
            {
                // Nothing to do, probably already closed
            }
            try
            {
                // Runs even when getting the connection failed, so releaseConnection may be passed
                // null.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch(SQLException s)
            {
                // Nothing to do, probably already closed
            }
        }

    }

}
