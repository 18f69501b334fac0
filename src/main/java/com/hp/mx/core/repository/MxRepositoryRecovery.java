/*
 * Checks and repairs referential consistency among repository tables by running orphan-row SQL
 * built from a fixed list of table dependencies. The constructor fills that list once, picking
 * Oracle or non-Oracle syntax where a LUID must be masked. checkDependence counts, entry by entry
 * in list order, rows whose trimmed key has no trimmed match in the referenced table, and prints
 * ERROR or Warning lines. fixDependenceOnce deletes those same rows. fixDependence runs six check
 * passes and follows each one that reports an error with a delete pass, because one deletion can
 * leave rows in another table without a match. Both passes share only the dependency list and the
 * caller's Connection, and each creates and closes its own Statement.
 */
package com.hp.mx.core.repository;

import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Package-private helper whose state is the dependency list built in the constructor. The static
 * recoveryClass field is filled on first use so the tracer can be created from the class object.
 */
class MxRepositoryRecovery {
    // cached class object for the tracer
    static Class recoveryClass;

    // MxTracer
    private static final MxTracer DEBUG = new MxTracer(recoveryClass == null ? (recoveryClass = classForName("com.hp.mx.core.repository.MxRepositoryRecovery")) : recoveryClass);

    // dependence
    private Vector myDependence;

    /**
     * <code>MxRepositoryRecovery</code> constructor.
     */
    public MxRepositoryRecovery() {

        // Both the constructor and the check and fix methods bracket their work with DEBUG.enter
        // and DEBUG.exit under a local method name.
        final String METHOD_NAME = "MxRepositoryRecovery";
        DEBUG.enter(METHOD_NAME);

        // init
        myDependence = new Vector();

        // Add all table dependence here

        // Subject
        myDependence.add(new MxTableDependence("hpmxSubject", "LUID",
                "hpmxObject", "LUID", true));
        // Entries are walked in the order they are added here, so a table whose key points into
        // another table is listed after that table's own entry. A pass that deletes orphans from
        // the parent then lets the later child entry find the rows this deletion newly orphaned.
        myDependence.add(new MxTableDependence("hpmxUser", "LUID",
                "hpmxSubject", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxUserGroup", "LUID",
                "hpmxSubject", "LUID", true));
        // The same table can appear in several entries, one per key column; each entry becomes its
        // own query.
        myDependence.add(new MxTableDependence("hpmxUserAssignedUserGroups",
                "UserLUID", "hpmxUser", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxUserAssignedUserGroups",
                "UserGroupID", "hpmxObject", "GUID", true));
        // Group
        myDependence.add(new MxTableDependence("hpmxGroup", "LUID",
                "hpmxObject", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeGroup", "LUID",
                "hpmxGroup", "LUID", true));
        // Tool
        myDependence.add(new MxTableDependence("hpmxTool", "LUID",
                "hpmxObject", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxCommandTool", "LUID",
                "hpmxTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxMSACommandTool", "LUID",
                "hpmxCommandTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxSSACommandTool", "LUID",
                "hpmxCommandTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxAppLaunchTool", "LUID",
                "hpmxCommandTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxWebLaunchTool", "LUID",
                "hpmxTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxAutomationTool", "LUID",
                "hpmxTool", "LUID", true));
        // Authorization
        myDependence.add(new MxTableDependence("hpmxAuthorization", "LUID",
                "hpmxObject", "LUID", true));
        // A key can also be compared against the GUID column rather than LUID of the referenced
        // table, as here and for UserGroupID and ToolBoxID.
        myDependence.add(new MxTableDependence("hpmxAuthorization", "UserID",
                "hpmxObject", "GUID", true));
        myDependence.add(new MxTableDependence("hpmxAuthorization",
                "ToolBoxID", "hpmxObject", "GUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeAuthorization", "LUID",
                "hpmxAuthorization", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeGroupAuthorization",
                "LUID", "hpmxAuthorization", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeAuthorization",
                "NodeID", "devices", "GUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeGroupAuthorization",
                "NodeGroupLUID", "hpmxNodeGroup", "LUID", true));

        // NodeID
        myDependence.add(new MxTableDependence("deviceMxObjValues", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("DB_DeviceInfoEx", "deviceKey", 
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("deviceProperties", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("deviceProtocolInfo", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("DB_DeviceCpu", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("deviceNames", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("DB_DeviceInfo", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("deviceStatusValue", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("deviceSnmpSettings", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("deviceUrls", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("IPAddress", "deviceKey",
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("IPXAddress", "deviceKey", 
                    "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("SWComponentEvents",
                    "deviceKey", "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("deviceDimensionInfo",
                    "deviceKey", "devices", "deviceKey", true));
        
        myDependence.add(new MxTableDependence("devContainerAndRole",
                    "deviceKey", "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("GC_TaskResults",
                    "deviceKey", "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("ppaStatus",
                    "deviceKey", "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("DeviceExtendedAttributes",
                    "deviceKey", "devices", "deviceKey", true));
        myDependence.add(new MxTableDependence("DeviceCustomAttributes",
                    "deviceKey", "devices", "deviceKey", true));
        
        // toolbox
        myDependence.add(new MxTableDependence("hpmxToolBox", "LUID",
                    "hpmxObject", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxToolAssignedToolBoxes",
                    "ToolLUID", "hpmxTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxToolAssignedToolBoxes",
                    "ToolBoxID", "hpmxObject", "GUID", true));

        // NodeID is matched against devices.mxGUID, while the other device tables match on
        // deviceKey.
        myDependence.add(new MxTableDependence("hpmxNodeGroupObjects", "NodeID",
                    "devices", "mxGUID", true));
         
        //events
        myDependence.add(new MxTableDependence("notices", "deviceKey",
                    "devices", "deviceKey", true));
        
        // The events chain runs notices, then trapData, then trapVarbindData. In one fix pass,
        // notices removed for a missing device orphan trapData rows, and the later trapData entry
        // deletes them.
        myDependence.add(new MxTableDependence("trapData", "notice_id",
                    "notices", "noticeId", true));
        
        myDependence.add(new MxTableDependence("trapVarbindData", "trap_rec_id",
                    "trapData", "rec_id", true));
        
        // task
        myDependence.add(new MxTableDependence("taskSchedule", "taskId",
                    "tasks", "taskKey", true));
        
        // This entry passes one more boolean than the others. The referenced table name is written
        // in lower case here and in the two toolKey entries below.
        myDependence.add(new MxTableDependence(
                          "tasks", "groupLUID", "hpmxgroup", "LUID", true, true));
        // Oracle SQL has no & operator, so bitand is used. Both forms keep the low 16 bits, since
        // 65535 equals 0xffff.
        if (MxCMS.isOracle()) {
            myDependence.add(new MxTableDependence(
                    "tasks", "toolKey", "hpmxtool", "bitand(LUID, 65535)", true));
        } else {
            myDependence.add(new MxTableDependence(
                    "tasks", "toolKey", "hpmxtool", "(LUID&0xffff)", true));
        }
        
        // management path
        myDependence.add(new MxTableDependence("hpmxMgmtPath", "LUID", 
                    "hpmxObject", "LUID", true));
        if (MxCMS.isOracle()) {
            // The masked expression is placed where a column name would go, so the generated SQL
            // wraps it in rtrim. For example, a NodeLUID of 0x00020007 (131079) is compared as 7
            // against devices.deviceKey.
            myDependence.add(new MxTableDependence("hpmxMgmtPath", 
                "bitand(NodeLUID, 65535)", "devices", "deviceKey", true));
        } else {
            myDependence.add(new MxTableDependence("hpmxMgmtPath", 
                    "(NodeLUID&0xffff)", "devices", "deviceKey", true));
        }        
        myDependence.add(new MxTableDependence("hpmxMgmtAgent", "LUID",
                    "hpmxMgmtPath", "LUID", true));        
        myDependence.add(new MxTableDependence("hpmxMgmtRoute", "LUID",
                    "hpmxMgmtPath", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxMpoFuncProfile", "MpoLUID",
                    "hpmxMgmtPath", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxMpoProfile", "MpoLUID",
                    "hpmxMgmtPath", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxCimomMRO", "LUID",
                    "hpmxMgmtRoute", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxCimomMAO", "LUID",
                    "hpmxMgmtAgent", "LUID", true));        
        // hpmxMgmtRoute is checked again here by MaoLUID after hpmxCimomMRO was already checked
        // against hpmxMgmtRoute. Routes deleted by this entry can therefore orphan hpmxCimomMRO
        // rows that only a later pass removes.
        myDependence.add(new MxTableDependence("hpmxMgmtRoute", "MaoLUID",
                    "hpmxCimomMAO", "LUID", true));        
        
        // others
        myDependence.add(new MxTableDependence("hpmxClientAttributes",
                    "ObjectLUID", "hpmxObject", "LUID", false));
        // The trailing false in these last six entries is the only argument that differs in kind
        // from the groups above.
        myDependence.add(new MxTableDependence("hpmxEnvironmentVariable", 
                    "ObjectLUID", "hpmxObject", "LUID", false));
        myDependence.add(new MxTableDependence("hpmxPagerInfo", 
                    "UserLUID", "hpmxSubject", "LUID", false));
        
        // tool related
        myDependence.add(new MxTableDependence("hpmxParameter", 
                    "ToolLUID", "hpmxTool", "LUID", false));
        myDependence.add(new MxTableDependence("hpmxNameValueOperator", 
                    "ToolLUID", "hpmxTool", "LUID", false));
        myDependence.add(new MxTableDependence("hpmxFileCopyPair", 
                    "ToolLUID", "hpmxTool", "LUID", false));
        
        // No database access happens in the constructor; the list holds only names and flags until
        // a Connection is passed to the methods below.
        DEBUG.exit(METHOD_NAME);
    } // constructor

    /**
     * checkDependence - check the table dependence
     *
     * @return boolean true if there is error
     */
    public boolean checkDependence(Connection con) {

        final String METHOD_NAME = "checkDepdence";
        DEBUG.enter(METHOD_NAME);

        // Errors and warnings are tracked separately: only errors reach the return value, while
        // either one changes the summary line.
        boolean isDependencyError = false;
        boolean isDependencyWarning = false;
        Statement stmt = null;
        // A failure to create the Statement is swallowed here, leaving stmt null for the loop
        // below.
        try {
            stmt = con.createStatement();
        } catch (SQLException ex) {
        }

        DEBUG.log("Check...");
        System.out.println(
                "Checking possible database corruption...");

        // One buffer is reused for every entry and cleared at the top of each iteration.
        StringBuffer sqlString = new StringBuffer();

        for (int i = 0; i < myDependence.size(); ++i) {

            // The raw Vector holds only MxTableDependence objects added in the constructor, so the
            // cast holds for every index.
            MxTableDependence aDep = (MxTableDependence) myDependence.get(i);
            // check some table dependence
            sqlString.setLength(0);
            // For an entry with table A, key k, referenced table B and key c, and zero allowed,
            // the query reads: select count(*) from A where k !=0 and rtrim(k) not in ( select
            // rtrim(c) from B).
            sqlString.append("select count(*) from ");
            sqlString.append(aDep.getTableName());
            sqlString.append(" where ");
            // When zero is allowed, rows whose key is 0 are left out of the count even if B has no
            // 0 key.
            if (aDep.isZeroOk()) {
                sqlString.append(aDep.getKeyName());
                sqlString.append(" !=0 and ");
            }

            // Compare trimmed values so trailing spaces are ignored.
            sqlString.append( " rtrim("); 
            sqlString.append(aDep.getKeyName());
            // Under standard SQL NOT IN semantics, a row whose key is NULL is never counted. If
            // the subquery yields any NULL, no row is counted for that entry.
            sqlString.append(") not in ( select rtrim(");
            sqlString.append(aDep.getContainsKey());
            sqlString.append(") from ");
            sqlString.append(aDep.getContainsTableName());
            sqlString.append(")");

            ResultSet rs = null;
            try {
                DEBUG.log("Run: " + sqlString.toString());

                // Running a new query on the same Statement closes the previous ResultSet, so one
                // Statement serves the whole loop.
                rs = stmt.executeQuery(sqlString.toString());

                if (rs.next()) {
                    int cnt = rs.getInt(1);
                    // A count above zero decides the severity from isMust. For example, 3 orphan
                    // rows print "... may contain 3 entrie(s) not in table B KEY c" with an ERROR
                    // or Warning prefix.
                    if (cnt > 0) {
                        StringBuffer errMsg = null;
                        if (aDep.isMust()) {
                            errMsg = new StringBuffer("ERROR: ");
                            isDependencyError = true;
                        } else {
                            errMsg = new StringBuffer("Warning: ");
                            isDependencyWarning = true;
                        }
                        errMsg.append("TABLE ");
                        errMsg.append(aDep.getTableName());
                        errMsg.append(" KEY ");
                        errMsg.append(aDep.getKeyName());
                        errMsg.append(" may contain ");
                        errMsg.append(cnt);
                        errMsg.append(" entrie(s) not in table ");
                        errMsg.append(aDep.getContainsTableName());
                        errMsg.append(" KEY ");
                        errMsg.append(aDep.getContainsKey());
                        System.out.println(errMsg);
                    }
                }
                rs.close();
            } catch (SQLException ex) {
                DEBUG.exception(ex);
                // print without a newline puts the failing SQL on the same console line as the
                // exception text, followed by a blank line.
                System.out.print("EXCEPTION: " + ex.toString());
                System.out.println(sqlString.toString());
                System.out.println("");
            }
        }
        // Three outcomes: any error, warnings only, or neither. The first two messages differ only
        // in whether CMS is said to be able to run.
        if (isDependencyError || isDependencyWarning) {
            if (isDependencyError) {
                System.out.println(
                        "Completed database checking with errors, CMS may not be able to run.");
            } else if (isDependencyWarning) {
                System.out.println(
                        "Completed database checking with errors, CMS should be able to run.");
            }
        } else {
            System.out.println("Completed database checking with no errors.");
        }

        try {
            // The Statement is closed after the summary; the Connection stays open and belongs to
            // the caller.
            stmt.close();
        } catch (SQLException ex) {
        }

        DEBUG.exit(METHOD_NAME);

        // A warnings-only check returns false, so fixDependence runs no delete pass for tables
        // whose entries are not marked as must.
        return (isDependencyError);
    } // checkDependence


    /**
     * fixDependence - fix the table dependence
     */
    public void fixDependence(Connection con) {

        // check and fix 6 times
        for (int i = 0; i < 6; ++i) {

            // check if there are anything need to fix
            if (checkDependence(con)) {
                // fix something!             
                fixDependenceOnce(con);       
            }
        }
    } // fixDependence

    /**
     * fixDependenceOnce - fix the table dependence
     */
    private void fixDependenceOnce(Connection con) {

        // Tracing uses the name fixDependence for this single pass.
        final String METHOD_NAME = "fixDependence";
        DEBUG.enter(METHOD_NAME);

        Statement stmt = null;
        try {
            stmt = con.createStatement();
        } catch (SQLException ex) {
        }

        DEBUG.log("Fix Once...");
        System.out.println(
                "Fixing possible database corruption...");

        StringBuffer sqlString = new StringBuffer();

        // Each entry deletes its orphans before the next entry runs, so in one pass deletions flow
        // from tables listed earlier to tables listed later. Orphans created in an earlier-listed
        // table wait for the next check-and-fix round.
        for (int i = 0; i < myDependence.size(); ++i) {

            MxTableDependence aDep = (MxTableDependence) myDependence.get(i);

            // fix some table dependence


            sqlString.setLength(0);
            // The WHERE clause is built exactly as in checkDependence, so the rows deleted are the
            // rows that were counted, including the zero-key exclusion and the rtrim comparison.
            sqlString.append("delete from ");
            sqlString.append(aDep.getTableName());
            sqlString.append(" where ");
            if (aDep.isZeroOk()) {
                sqlString.append(aDep.getKeyName());
                sqlString.append(" !=0 and ");
            }
            // Compare trimmed values so trailing spaces are ignored.
            sqlString.append( " rtrim("); 
            sqlString.append(aDep.getKeyName());
            sqlString.append(") not in ( select rtrim(");
            sqlString.append(aDep.getContainsKey());
            sqlString.append(") from ");
            sqlString.append(aDep.getContainsTableName());
            // Unlike the count query, the delete ends with a semicolon inside the SQL text passed
            // to executeUpdate.
            sqlString.append(");");

            try {
                DEBUG.log("Run: " + sqlString);

                // executeUpdate returns the number of rows deleted for this entry, and 0 when the
                // entry was already consistent.
                int cnt = stmt.executeUpdate(sqlString.toString());

                if (cnt > 0) {
                    StringBuffer errMsg = new StringBuffer();
                    errMsg.append(cnt);
                    errMsg.append(" entries fixed in TABLE ");
                    errMsg.append(aDep.getTableName());
                }
            } catch (SQLException ex) {
                DEBUG.exception(ex);
                System.out.println("EXCEPTION: " + ex.toString());
            }
        }
        try {
            stmt.close();
        } catch (SQLException ex) {
        }

        DEBUG.exit(METHOD_NAME);
    } // fixDependenceOnce
    /**
     * <code>classForName</code> Assist in exception handling when the class
     * is not found.
     *
     * @param className  <code>String</code> is the class name
     *
     * @return <code>Class</code>
     *
     */
    static Class classForName(String className) {
        // Wraps Class.forName so a missing class becomes NoClassDefFoundError. Being an Error, it
        // can be thrown from the static tracer initializer without a checked-exception handler.
        Class classObject;

        try {
            classObject = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
        return classObject;
    }	
} // MxRepositoryRecovery
