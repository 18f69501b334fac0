/*
 * Seeds the license-management lookup tables, the product name list and LMLicenseTypeList, with
 * fixed rows that pair an index with a name. Each method creates its own Statement from the given
 * connection and runs plain SQL in a fixed order. Every SQLException is caught, printed to
 * standard output and not rethrown, so callers always get a normal return. The 4.2 product method
 * and both license-type methods delete all existing rows before inserting, and return early if
 * that delete fails. updateProductNameList50 only appends indexes 16 to 19, which continue the 0
 * to 15 run that updateProductNameList42 writes, and it clears nothing first.
 */
package com.hp.mx.devtool.dbinit;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

// static methods for populating license management tables with pre-loaded values and/or clearing the tables during
// database initialization.
public class InitLM
{

    // add the 5.0 entries to the lmProductNameList table.
    public static void updateProductNameList50 (final Connection myConnection)
    {
        // Two nested try blocks separate the failure points: the outer catch reports a failure to
        // create the statement, and the inner one reports a failure of any insert. Neither
        // rethrows.
        try
        {
            // allocate statement
            final Statement myStatement = myConnection.createStatement();

            // No delete comes before these inserts, so existing rows stay and these four are added
            // to them. A second run inserts the same four indexes again, or throws if the table
            // rejects duplicates, and in that case the error is only printed.
            try
            {
                // insert entries for 5.0 products
                myStatement.executeUpdate("insert into lmProductNameList (nameIndex,productName,keyDispose) values ( 16,'Server_Migration',3)");
                myStatement.executeUpdate("insert into lmProductNameList (nameIndex,productName,keyDispose) values ( 17,'Automation_Manager',3)");
                myStatement.executeUpdate("insert into lmProductNameList (nameIndex,productName,keyDispose) values ( 18,'Intelligent Networking (LINUX)',1)");
                myStatement.executeUpdate("insert into lmProductNameList (nameIndex,productName,keyDispose) values ( 19,'Intelligent Networking (RDMA)',1)");

                // Reached only when all four inserts succeed. If the second insert throws, the
                // index 16 row stays in the table and indexes 18 and 19 are never attempted.
                myStatement.close();
            }
            catch (SQLException myException)
            {
                // Prints the exception and leaves the method normally, so any rows already
                // inserted remain.
                System.out.println("lmProductNameList table update for 5.0 failure: [" + myException + "]");
            }
        }
        catch (SQLException myException)
        {
            System.out.println("allocating database statement (update lmProductNameList50) failure: [" + myException + "]");
        }
    }


    // clear and repopulate the lmProductNameList table with the 4.2 entries.
    public static void updateProductNameList42 (final Connection myConnection)
    {
        // Has the same two-level structure as the 5.0 method, with a delete step between creating
        // the statement and inserting rows.
        try
        {
            // allocate statement
            final Statement myStatement = myConnection.createStatement();

            // clear any records
            try
            {
                // Removes every row, including any 16 to 19 entries added earlier by
                // updateProductNameList50. When the inserts below all succeed, the table holds
                // exactly their rows.
                myStatement.executeUpdate("delete from lmProductNameList");
            }
            catch (SQLException myException)
            {
                System.out.println("clearing lmProductNameList table failure: [" + myException + "]");
                // Returning here keeps the inserts from running on a table that may still hold old
                // rows, which would otherwise end up with the same indexes twice.
                return;
            }

            // There are 21 rows in all: indexes 0 to 15 in sequence, then 784, 900, 901, 902 and
            // 999. Indexes 1 and 900 carry the same productName and keyDispose and differ only in
            // index.
            try
            {
                // insert product entries
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  0,'Reserved',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  1,'Integrated_Lights-Out',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  2,'WMP',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  3,'VCRM',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  4,'Performance_Management',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  5,'ADG',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  6,'Reserved_Test(#1)',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  7,'RSO',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  8,'WMP_demo',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  9,'SnapShot',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 10,'VPM',3)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 11,'Intelligent_Network',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 12,'Integrity_MP',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 13,'LDAP_IP_Console',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 14,'Virtual_Machine_Management',3)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 15,'VPM_Client',3)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (784,'Reserved_Test(#2)',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (900,'Integrated_Lights-Out',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (901,'RPM',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (902,'Rapid_Deployment_Pack',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (999,'Other',0)");

                // Reached only when all 21 inserts succeed. A failure partway, for example at
                // index 10, leaves rows 0 to 9 in place and skips every later row.
                myStatement.close();
            }
            catch (SQLException myException)
            {
                // Reports the failed insert and returns normally, leaving the table partly filled.
                System.out.println("updating for 42 LMProductNameList table failure: [" + myException + "]");
            }
        }
        catch (SQLException myException)
        {
            System.out.println("allocating database statement (update lmProductNameList42) failure: [" + myException + "]");
        }
    }

    // populate LMLicenseTypeList with the 5.0 values
    public static void updateLicenseTypeList50 (final Connection myConnection)
    {
        // Matches updateLicenseTypeList42 step for step, except that it inserts one extra row.
        try
        {
            // allocate statement
            final Statement myStatement = myConnection.createStatement();

            // clear any existing values
            try
            {
                // Every row is deleted first, so when every insert below succeeds the table ends
                // up holding exactly those rows.
                myStatement.executeUpdate("delete from LMLicenseTypeList");
            }
            catch (SQLException myException)
            {
                System.out.println("clearing LMLicenseTypeList(42) table failure: [" + myException + "]");
                // The early return skips the inserts when the delete fails, leaving the table as
                // it was.
                return;
            }

            // populate table
            try
            {
                // There are 15 rows: indexes 0 to 8 in sequence, then 900, 901, 902, 950, 952 and
                // 999. Index 8 is the only row that the 4.2 list lacks.
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (0,'reserved')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (1,'Flexible_Quantity')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (2,'Demo_(time)')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (3,'Beta')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (4,'Demo_(seats_and_time)')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (5,'Activation_Key_Agreement')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (6,'Evaluation')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (7,'Free_Flexible_Quantity')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (8,'Subscription')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (900,'INDIVIDUAL')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (901,'rpm')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (902,'altiris')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (950,'Not_licensed')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (952,'altiris_trial')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (999,'Other')");

                // Reached only when all 15 inserts succeed. An earlier failure jumps to the catch
                // with the rows inserted so far still in the table.
                myStatement.close();
            }
            catch (SQLException myException)
            {
                System.out.println("populating LMLicenseTypeList(50) table failure: [" + myException + "]");
            }
        }
        catch (SQLException myException)
        {
            System.out.println("allocating database statement failure  LMLicenseTypeList(50): [" + myException + "]");
        }
    }

    // populate LMLicenseTypeList with the 4.2 values
    public static void updateLicenseTypeList42 (final Connection myConnection)
    {
        // Deletes all rows and inserts 14, which is the 5.0 set without index 8. Running this
        // after updateLicenseTypeList50 therefore removes that row.
        try
        {
            // allocate statement
            final Statement myStatement = myConnection.createStatement();

            // clear any existing values
            try
            {
                myStatement.executeUpdate("delete from LMLicenseTypeList");
            }
            catch (SQLException myException)
            {
                System.out.println("clearing LMLicenseTypeList(42) table failure: [" + myException + "]");
                // Skips the inserts when the delete fails, so the table keeps its previous
                // contents.
                return;
            }

            // populate table
            try
            {
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (0,'reserved')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (1,'Flexible_Quantity')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (2,'Demo_(time)')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (3,'Beta')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (4,'Demo_(seats_and_time)')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (5,'Activation_Key_Agreement')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (6,'Evaluation')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (7,'Free_Flexible_Quantity')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (900,'INDIVIDUAL')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (901,'rpm')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (902,'altiris')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (950,'Not_licensed')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (952,'altiris_trial')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (999,'Other')");

                // Reached only when all 14 inserts succeed.
                myStatement.close();
            }
            catch (SQLException myException)
            {
                System.out.println("populating LMLicenseTypeList(42) table failure: [" + myException + "]");
            }
        }
        catch (SQLException myException)
        {
            System.out.println("allocating database statement failure  LMLicenseTypeList(42): [" + myException + "]");
        }
    }

    // does nothing
    public static void updateLicenseCertificateList42 (final Connection myConnection)
    {
    }
}
