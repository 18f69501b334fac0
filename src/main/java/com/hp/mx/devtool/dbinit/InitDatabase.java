/*
 * Empties a fixed list of device, trap, MIB, task, view, report, data collection, CIM and HPUX
 * tables through one JDBC statement, so the database can be initialized from a clean state.
 * clearOutDatabase first picks the connection to create the statement on: a MapleConnection is
 * unwrapped to the connection it holds, and any other connection is used directly. The
 * MapleConnection Class object is looked up by name once through classForName and cached in the
 * static mapleConnectionClass field, which every later call shares. SQL failures are printed and
 * swallowed, so the method returns normally whether or not every table was cleared.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.database.MapleConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

// static method for clearing out the database tables.
public class InitDatabase
{
    /**
     * Truncates each listed table through connection c, in the order written. A null c fails with
     * NullPointerException at c.getClass(), which the SQLException handler does not catch, so it
     * reaches the caller; a MapleConnection class that cannot be loaded surfaces the same way as
     * NoClassDefFoundError.
     */
    public static void clearOutDatabase (final Connection c)
    {
        try
        {
            Statement s = null;
           
            // The lookup runs only while the cached field is null, so the first call pays for
            // Class.forName and later calls reuse the same Class object.
            if (mapleConnectionClass == null)
                mapleConnectionClass = classForName("com.hp.mx.database.MapleConnection");

            // isAssignableFrom on the runtime class is true for MapleConnection and any subclass
            // of it, the same test as instanceof; every other Connection implementation takes the
            // else branch and is used as given.
            if (mapleConnectionClass.isAssignableFrom(c.getClass()))
            {
                // A MapleConnection wraps the real connection; the statement is created on that one.
                Connection con = ((MapleConnection)c).getConnection();
                s = con.createStatement();
            }
            else
            {
                s = c.createStatement();
            }
            // All truncates share one statement, and the first one that throws SQLException jumps
            // straight to the catch. That table and every table after it keep their rows, while
            // the tables before it are already empty, so moving lines changes which tables get
            // cleared when one fails.
            s.executeUpdate("truncate table deviceNames");
            s.executeUpdate("truncate table devices");
            s.executeUpdate("truncate table deviceSnmpSettings");
            s.executeUpdate("truncate table deviceUrls");
            s.executeUpdate("truncate table deviceUrlTypes");
            s.executeUpdate("truncate table deviceStatusSources");
            s.executeUpdate("truncate table deviceStatusValue");
            s.executeUpdate("truncate table IPAddress");
            s.executeUpdate("truncate table deviceStatusResults");
            s.executeUpdate("truncate table IPXAddress");
            s.executeUpdate("truncate table DB_DeviceInfoEx");
            s.executeUpdate("truncate table DB_DeviceCpu");
            s.executeUpdate("truncate table DB_DeviceInfo");
            s.executeUpdate("truncate table trapData");
            s.executeUpdate("truncate table trapVarbindData");
            s.executeUpdate("truncate table notices");
            s.executeUpdate("truncate table tableIndexes");
            s.executeUpdate("truncate table device_associations");
            s.executeUpdate("truncate table devContainerAndRole");
            s.executeUpdate("truncate table deviceDimensionInfo");
            s.executeUpdate("truncate table deviceMxObjValues");
            s.executeUpdate("truncate table deviceProtocolInfo");
            s.executeUpdate("truncate table views");
            s.executeUpdate("truncate table viewCategories");
            s.executeUpdate("truncate table viewCategoriesTree");
            s.executeUpdate("truncate table groups");
            s.executeUpdate("truncate table taskQueryContents");
            s.executeUpdate("truncate table filterInstanceDefinition");
            s.executeUpdate("truncate table filterCriteria");
            s.executeUpdate("truncate table timeFilter");
            s.executeUpdate("truncate table tasks");
            s.executeUpdate("truncate table taskSchedule");
            s.executeUpdate("truncate table menuElements");
            s.executeUpdate("truncate table menuTree");
            s.executeUpdate("truncate table noticeType");
            s.executeUpdate("truncate table gc_taskResults");
            s.executeUpdate("truncate table deviceStatusResults");
            s.executeUpdate("truncate table securityNoticesData");
            s.executeUpdate("truncate table association_handlers");
            s.executeUpdate("truncate table associationDataHandlers");
            s.executeUpdate("truncate table associated_device_data");
            s.executeUpdate("truncate table rackTopology");
            s.executeUpdate("truncate table ServiceNotices");
            s.executeUpdate("truncate table ServiceProvider");
            s.executeUpdate("truncate table registeredMessages");
            s.executeUpdate("truncate table contextHelp");
            s.executeUpdate("truncate table stringResource");
            s.executeUpdate("truncate table stringTableLarge");
            //Data Collection related tables:
            s.executeUpdate("truncate table DC_DeviceDCState");
            s.executeUpdate("truncate table DC_PolledData");
            s.executeUpdate("truncate table DC_DMIVars");
            s.executeUpdate("truncate table DC_PolledDataCategory");
            s.executeUpdate("truncate table DC_CategoryChildren");
            //end Data Collection tables

            s.executeUpdate("truncate table trapSeverityTypes");
            s.executeUpdate("truncate table trapStatusTypes");
            s.executeUpdate("truncate table trapAccessTypes");
            s.executeUpdate("truncate table trapCategoryTypes");
            s.executeUpdate("truncate table trapSyntaxTypes");
            s.executeUpdate("truncate table mibfiles");
            s.executeUpdate("truncate table mibitems");
            s.executeUpdate("truncate table mibFilesEx");
            s.executeUpdate("truncate table mibIndexes");
            s.executeUpdate("truncate table mibEnumXrefs");
            s.executeUpdate("truncate table trapItems");
            s.executeUpdate("truncate table trapItemsEx");
            s.executeUpdate("truncate table trapSyntaxRanges");
            s.executeUpdate("truncate table trapVarbinds");
            s.executeUpdate("truncate table swComponentEvents");

            // reporting tables
            s.executeUpdate("truncate table noticeXMLData");
            s.executeUpdate("truncate table ReportItems");
            s.executeUpdate("truncate table Reports");
            s.executeUpdate("truncate table ReportCategories");
            s.executeUpdate("truncate table db_ThirdPartyLink");
            s.executeUpdate("truncate table LicenseReportingAlgorithms");
            s.executeUpdate("truncate table Snapshot");
            s.executeUpdate("truncate table NodeSnapshot");

            // SQL keywords are case-insensitive, so TABLE here behaves like table on the other
            // lines.
            s.executeUpdate("truncate TABLE HPUX_HFS");
            s.executeUpdate("truncate TABLE DC_ProliantHost");

            s.executeUpdate("truncate table CIM_PhysicalMemory");
            s.executeUpdate("truncate table CIM_PhysicalElement");
            s.executeUpdate("truncate table CIM_Chassis");
            s.executeUpdate("truncate table CIM_Rack");
            s.executeUpdate("truncate table CIM_PhysicalMedia");
            s.executeUpdate("truncate table CIM_LogicalDevice");
            s.executeUpdate("truncate table CIM_ComputerSystem");
            s.executeUpdate("truncate table CIM_NetworkAdapter");
            s.executeUpdate("truncate table CIM_Processor");
            s.executeUpdate("truncate table CIM_MediaAccessDevice");
            s.executeUpdate("truncate table CIM_PowerSupply");
            s.executeUpdate("truncate table CIM_Sensor");
            s.executeUpdate("truncate table CIM_LogicalDisk");
            s.executeUpdate("truncate table CIM_OperatingSystem");
            s.executeUpdate("truncate table CIM_Process");
            s.executeUpdate("truncate table CIM_SoftwareElement");
            s.executeUpdate("truncate table CIM_IPRoute");

            s.executeUpdate("truncate table HPUX_VolumeGroup");
            s.executeUpdate("truncate table HPUX_PhysicalVolume");
            s.executeUpdate("truncate table HPUX_LogicalVolume");
            s.executeUpdate("truncate table HPUX_Bundle");
            s.executeUpdate("truncate table HPUX_BaseKernelParameter");
            s.executeUpdate("truncate table HPUX_NTPService");
            s.executeUpdate("truncate table HPUX_DNSService");
            s.executeUpdate("truncate table HPUX_NISServerService");
            s.executeUpdate("truncate table HPUX_Product");
            s.executeUpdate("truncate table HPUX_Fileset");

            // Reached only when every truncate above succeeded.
            s.close();
        }
        catch (SQLException sqle)
        {
            // The error goes to standard output and is not rethrown, so the caller sees a normal
            // return and gets no signal that some tables still hold rows.
            System.out.println(
                    "** Error, Problem clearing database:" + sqle);
        }
    }

    /**
     * Cached Class object for MapleConnection. It is null until the first clearOutDatabase call
     * fills it, then shared by every later call.
     */
    static Class mapleConnectionClass;

    /**
     * Wraps Class.forName so the checked ClassNotFoundException becomes an unchecked
     * NoClassDefFoundError carrying the same message. Because it is an Error, it escapes the
     * SQLException handler in clearOutDatabase and propagates to the caller.
     */
    static Class classForName (String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
