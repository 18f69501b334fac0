package com.hp.mx.devtool.dbinit;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Database initialization class for the Wbem relationship 'have a
 * relationship' tables and defaults.  Static methods in the class are
 * used to intialize or create each class of algorithms.
 *
 */
public class InitWbemRelationship
{
    /**
     * Private c'tor to prohibit instantiation.  Static methods should
     * be used to populate the database.
     */
    private InitWbemRelationship()
    {
    }

    /**
     * Populates the WbemClusterAlgorithms database table with the
     * appropriate algorithm class names required to build Wbem have
     * a relationship relationships between Nodes and Clusters.
     *
     * @param dbConnection allocated database connection.
     */
    public static void initWbemClusterAlgorithmsDBTable(Connection dbConnection)
    {
        /////////////////////////////////////////////////////////////////////////
        // external data:

        Statement sqlStatement = null;  // MUST be closed on an exit

        /////////////////////////////////////////////////////////////////////////
        System.out.println("WbemClusterAlgorithms DB table - populating algorithms...");
        try
        {
            // The statement is closed by hand on each exit path; each branch that returns has to
            // close it first.
            sqlStatement = dbConnection.createStatement();

            // explicitly clear out and then populate the table.
            try
            {
                // Deleting the rows first makes the run repeatable, so a second run does not leave
                // duplicate algorithm rows.
                sqlStatement.executeUpdate("delete from WbemClusterAlgorithms");
            }
            catch (SQLException sqlException)
            {
                System.out.println("clearing WbemClusterAlgorithms table failed: [" +
                                                                        sqlException +
                                                                        "]");

                sqlStatement.close();
                return;
            }
            try
            {
                // Sequence numbers start at 1 and give the order of the algorithm rows.
                sqlStatement.executeUpdate("insert into WbemClusterAlgorithms " +
                                                                        "(WBEMAlgorithmClassName,Sequence) values " +
                                                                        "('com.hp.mx.core.tools.identification.associations.WbemHPServiceGuard',1)");

               sqlStatement.close();
            }
            catch (SQLException sqlException)
            {
                System.out.println("populating WbemClusterAlgorithms table failure: [" +
                                                                        sqlException +
                                                                        "]");

                sqlStatement.close();
                return;
            }
        }
        catch (SQLException sqlException)
        {
            System.out.println(
                "InitWbemRelationship::initWbemClusterAlgorithmsDBTable() - allocating " +
                "database statement failed: [" + sqlException + "]");

            return;
        }

        /////////////////////////////////////////////////////////////////////////
        System.out.println("WbemClusterAlgorithms DB table - popluating algorithms DONE...");

        return;
    }

    /**
     * Populates the WbemHPVirtualMachineAlgorithms database table
     * with the appropriate algorithm class names required to build
     * Wbem have a relationship relationships between Nodes adn
     * Virtual Machines.
     *
     * @param dbConnection allocated database connection.
     */
    public static void initWbemHPVirtualMachineAlgorithmsDBTable(Connection dbConnection)
    {
        /////////////////////////////////////////////////////////////////////////
        // external data:

        Statement sqlStatement = null;  // MUST be closed on an exit

        /////////////////////////////////////////////////////////////////////////
        System.out.println("WbemHPVirtualMachineAlgorithms DB table - populating algorithms...");
        try
        {
            sqlStatement = dbConnection.createStatement();

            // explicitly clear out and then populate the table.
            try
            {
                // The clear must succeed before inserting, or the Sequence values could collide
                // with old rows.
                sqlStatement.executeUpdate("delete from WbemHPVirtualMachineAlgorithms");
            }
            catch (SQLException sqlException)
            {
                System.out.println("clearing WbemHPVirtualMachineAlgorithms table failed: [" +
                                                                        sqlException +
                                                                        "]");
                sqlStatement.close();
                return;
            }
            try
            {
                // The two rows get Sequence 1 and 2 in insert order; a failure on the second
                // leaves the first row in place, because no transaction is started here.
                sqlStatement.executeUpdate(
                    "insert into WbemHPVirtualMachineAlgorithms " +
                    "(WBEMAlgorithmClassName,Sequence) values " +
                    "('com.hp.mx.core.tools.identification.associations.WbemHPvPar',1)");
                sqlStatement.executeUpdate(
                    "insert into WbemHPVirtualMachineAlgorithms " +
                    "(WBEMAlgorithmClassName,Sequence) values " +
                    "('com.hp.mx.core.tools.identification.associations.WbemHPVM',2)");
                sqlStatement.close();
            }
            catch (SQLException sqlException)
            {
                System.out.println("populating WbemHPVirtualMachineAlgorithms " +
                                    "table failed: [" +
                                    sqlException +
                                    "]");

                sqlStatement.close();
                return;
            }
        }
        catch (SQLException sqlException)
        {
            // The message names the cluster method even though this is the virtual machine table.
            System.out.println(
                "InitWbemRelationship::initWbemClusterAlgorithmsDBTable() - allocating "+
                "database statement failed: [" + sqlException + "]");

            return;
        }

        /////////////////////////////////////////////////////////////////////////
        System.out.println("WbemHPVirtualMachineAlgorithms DB table - populating algorithms DONE...");

        return;
    }

    /**
     * Populates the WbemComplexAlgorithms database table with the
     * appropriate algorithm class names required to build Wbem have
     * a relationship relationships between Nodes and ComplexSystems.
     *
     * @param dbConnection allocated database connection.
     */
    public static void initWbemComplexAlgorithmsDBTable(Connection dbConnection)
    {
        /////////////////////////////////////////////////////////////////////////
        // external data:

        Statement sqlStatement = null;  // MUST be closed on an exit

        /////////////////////////////////////////////////////////////////////////
        System.out.println("WbemComplexAlgorithms DB table - populating algorithms...");
        try
        {
            sqlStatement = dbConnection.createStatement();

            // explicitly clear out and then populate the table.
            try
            {
                // The same clear-then-insert pattern is used here, with one row at Sequence 1.
                sqlStatement.executeUpdate("delete from WbemComplexAlgorithms");
            }
            catch (SQLException sqlException)
            {
                System.out.println("clearing WbemComplexAlgorithms table failed: [" +
                                                                        sqlException +
                                                                        "]");

                sqlStatement.close();
                return;
            }
            try
            {
                sqlStatement.executeUpdate("insert into WbemComplexAlgorithms " +
                                                                        "(WBEMAlgorithmClassName,Sequence) values " +
                                                                        "('com.hp.mx.core.tools.identification.associations.WbemHPnPar',1)");

               sqlStatement.close();
            }
            catch (SQLException sqlException)
            {
                System.out.println("populating WbemComplexAlgorithms table failed: [" +
                                                                        sqlException +
                                                                        "]");

                sqlStatement.close();
                return;
            }
        }
        catch (SQLException sqlException)
        {
            // The message names the cluster method even though this is the complex table.
            System.out.println(
                "InitWbemRelationship::initWbemClusterAlgorithmsDBTable() - allocating " +
                "database statement failed: [" + sqlException + "]");

            return;
        }

        /////////////////////////////////////////////////////////////////////////
        System.out.println("WbemComplexAlgorithms DB table - populating algorithms DONE...");

        return;
    }

}

// InitWbemRelationship

//End of InitWbemRelationship.java
