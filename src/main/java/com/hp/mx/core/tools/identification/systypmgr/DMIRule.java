/*
 * Stores and reads device-identification rules in the stm_rules_dmi table, where each row ties up
 * to three DMI conditions (an element path, a value and a compare rule) to a product model, type,
 * subtype, management URL and priority. addRule, editRule and deleteRule shift the priorities of
 * other rows so the new or moved rule takes its slot, then call
 * DmiDeviceIdentifyTable.DeleteDmiDeviceIdentifyTable on success. getRules and getRule turn rows
 * back into DMIRule instances, and checkRule reports whether the same three conditions are already
 * stored in any order. Each public method opens its own connection into the shared fields con,
 * stmt, rs and sqlcmd, and getMaxPriority reuses the open stmt, so it must run after
 * createStatement, and two calls on one instance at the same time would overwrite each other's
 * handles. Outcomes are left in lastError and lastMessage for the caller to read afterwards.
 */
package com.hp.mx.core.tools.identification.systypmgr;

import com.hp.mx.core.tools.identification.DmiDeviceIdentifyTable;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One class plays two roles: an instance called for addRule, editRule, deleteRule or checkRule
 * works on the table, while getRules and getRule return fresh instances whose fields hold one row
 * each.
 */
public class DMIRule implements STMRule_t {
    protected String devName = "";   //Name of the device
    
    /**
     * Filled from productType and productSubType; the Oracle queries turn a NULL into 1, while
     * other databases give 0 through getInt.
     */
    protected int devType = 0;
    protected int devSubType = 0;
    /**
     * Filled from management_url; on non-Oracle databases a NULL column leaves this null, since it
     * is not passed through trimOrEmpty.
     */
    protected String url = "";
    /**
     * Starts at 1; deleteRule overwrites it on the calling instance with the priority of the row
     * it removes.
     */
    protected int rulePriority = 1;
    
    /**
     * Three parallel arrays, one slot per condition; getRules and getRule store each element as
     * "comp ^group ^sgroup ^attrib ^index".
     */
    protected String[] dmiElement = null;
    protected String[] dmiVal = null;
    protected int[] compareRule = null;
    
    // Mechanisms to handle database access
    private Connection con = null;
    /**
     * Shared by every method in turn; each method nulls these after closing them so the next one
     * starts from a clean state.
     */
    private Statement stmt = null;
    private ResultSet rs;
    private String sqlcmd;
    
    /**
     * 0 after success and 1 after a failed query or a missing row; getMaxPriority leaves it at 0
     * even when it fails.
     */
    private int lastError = 0;
    /**
     * Index 0 is a message key such as MSG_NULL, MSG_PRIORITY_CHANGED or MSG_DUPLICATE_RULE; any
     * further entries are the values for that message.
     */
    private String[] lastMessage = {"MSG_NULL"};
    protected static final com.hp.mx.utilities.DebugSubsystem myDebug = new com.hp.mx.utilities.DebugSubsystem(DMIRule.class);
    
    /**
     * Fills all three condition slots with empty strings and rule 0, so a new instance never hands
     * out null array entries.
     */
    public DMIRule() {
        lastError = 0;
        dmiElement = new String[3];
        dmiVal = new String[3];
        compareRule = new int[3];
        
        for (int i =0; i < 3; i++) {
            dmiElement[i] = "";
            dmiVal[i] = "";
            compareRule[i] = 0;
        }
    }
    
    
    /**
     * Inserts one rule row. Each element string is split on "^" into component, group, subgroup,
     * attribute and index. The row count serves as the highest priority: a request above it is
     * clamped to count+1 and reported, otherwise rows at or above the requested priority move up
     * one. With 4 rows, a request of 9 stores priority 5 and sets lastMessage to
     * MSG_PRIORITY_CHANGED, "9", "5"; a request of 2 turns rows 2..4 into 3..5 and the new row
     * takes 2. The fields of this instance are not changed, since the parameters shadow them.
     */
    public boolean addRule(String devName, int devType, int devSubType, String url, String url_desc, String override_flag, String modifiedByUser_flag, int rulePriority,
            String dmiElement1, String dmiVal1, int compareRule1, 
            String dmiElement2, String dmiVal2, int compareRule2, 
            String dmiElement3, String dmiVal3, int compareRule3) {
        int count = 0;
        int maxPriority = 1; //at least...
        lastError = 0;
        StringTokenizer st;
        String t;
        String [] comp = { "", "", ""};
        String [] group = { "", "", ""};
        String [] sgroup = { "", "", ""};
        String [] attrib = { "", "", ""};
        String [] index = { "", "", ""};
        int i;
        // StringTokenizer skips empty tokens, so "A^^C" gives only two parts and "C" lands in
        // group, not sgroup; "A^B^C^D^2" gives comp A, group B, sgroup C, attrib D, index 2, and
        // any token after the fifth is dropped.
        for (i=0; i < 3; i++) {
           if (i == 0) st = new StringTokenizer(dmiElement1, "^"); else
           if (i == 1) st = new StringTokenizer(dmiElement2, "^"); else
           st = new StringTokenizer(dmiElement3, "^");
           int j = 0;
           while(st.hasMoreTokens()) {
               t = st.nextToken();
               switch (j) {
                   case 0:
                      comp[i] = t;
                  break;
                  case 1:
                      group[i] = t; 
                  break;
                  case 2:
                      sgroup[i] = t; 
                  break;
                  case 3:
                      attrib[i] = t; 
                  break;
                  case 4:
                      index[i] = t;
                  break;
               } //end case
               j++;
           } //end while
        } //end for
        // An element with fewer than five parts gets index "0" instead of an empty Index column.
        for (i=0; i < 3; i++) {
            if (index[i].compareTo("") == 0) index[i] = "0"; 
        }
        try {
            // The statement has to exist before getMaxPriority, which runs its query on this same
            // stmt.
            con = com.hp.mx.database.DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DMIRule.addRule");
            stmt = con.createStatement();
             
            // Returns the row count, or -1 if that query fails; with -1 any positive request takes
            // the first branch and is stored as priority 0.
            maxPriority = getMaxPriority();
            if (rulePriority > maxPriority) {
            lastMessage = new String[3];
            lastMessage[0] = "MSG_PRIORITY_CHANGED";
            lastMessage[1] = "" + rulePriority;
            rulePriority = maxPriority + 1;
            lastMessage[2] = "" + rulePriority;      
            } else {
              lastMessage = new String[1];
              lastMessage[0] = "MSG_NULL";
              // The shift happens before the insert, so the slot at rulePriority is free when the
              // new row is written into it.
              sqlcmd = "UPDATE stm_rules_dmi  " + 
                     "SET priority = priority+1 " +
                     "WHERE priority >= " + rulePriority;
              stmt.executeUpdate(sqlcmd);
            }

            // Text values go inside single quotes and numbers without them, each passed through
            // sqlSafeThis; only devName is trimmed first, and the values dmiVal1..3 are stored as
            // given.
            sqlcmd = "INSERT INTO stm_rules_dmi " + 
                    "( productModel, productType, productSubType, management_url, management_url_desc, priority, override_flag, modified_by_user_flag, " +
                     "Comp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1, " +
                     "Comp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2, " +
                     "Comp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3" +
                     ") " +                     
                     "VALUES ( '" + InvalidCharCheck.sqlSafeThis(devName.trim()) + "'," + 
                     InvalidCharCheck.sqlSafeThis(Integer.toString(devType))    + ","   + 
                     InvalidCharCheck.sqlSafeThis(Integer.toString(devSubType)) + ",'"  + 
                     InvalidCharCheck.sqlSafeThis(url)              + "','"            +  
                     InvalidCharCheck.sqlSafeThis(url_desc)         + "',"        +  
                     InvalidCharCheck.sqlSafeThis(Integer.toString(rulePriority))  + ",'" + 
                     InvalidCharCheck.sqlSafeThis(override_flag)    + "','"              + 
                     InvalidCharCheck.sqlSafeThis(modifiedByUser_flag)    + "','"              + 
                     InvalidCharCheck.sqlSafeThis(comp[0])            +"','" +  
                     InvalidCharCheck.sqlSafeThis(group[0])            +"','" +  
                     InvalidCharCheck.sqlSafeThis(sgroup[0])            +"','" +  
                     InvalidCharCheck.sqlSafeThis(attrib[0])            +"','" +  
                     InvalidCharCheck.sqlSafeThis(index[0])            +"','" + 
                     InvalidCharCheck.sqlSafeThis(dmiVal1)            + "',"                   +  
                     InvalidCharCheck.sqlSafeThis(Integer.toString(compareRule1))     + ",'"   +  
                     InvalidCharCheck.sqlSafeThis(comp[1])             + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(group[1])             + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(sgroup[1])            + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(attrib[1])            + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(index[1])             + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(dmiVal2)            + "',"                   +
                     InvalidCharCheck.sqlSafeThis(Integer.toString(compareRule2)) + ",'"        + 
                     InvalidCharCheck.sqlSafeThis(comp[2])             + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(group[2])             + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(sgroup[2])            + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(attrib[2])            + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(index[2])             + "','"                   +  
                     InvalidCharCheck.sqlSafeThis(dmiVal3)            + "',"                   +
                     InvalidCharCheck.sqlSafeThis(Integer.toString(compareRule3)) + ")";
              stmt.executeUpdate(sqlcmd);
            
        } catch (SQLException e) {
            // The catch returns before DeleteDmiDeviceIdentifyTable is reached, though the finally
            // block still releases the connection.
            lastError = 1;
            return false;
        } finally {
            // Closes and nulls the shared handles whatever the outcome; an error while closing is
            // only logged, so it never changes the return value.
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
                
                if (con != null) {
                    com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con);
                    con = null;
                }
            } catch(Exception e) {
                myDebug.exception(e);
            }
        }
        // Runs only when the insert succeeded, after the connection has been released.
        DmiDeviceIdentifyTable.DeleteDmiDeviceIdentifyTable();
        return true;
    }
    
    /**
     * Returns every rule whose productType equals the argument, or all rules when it is 999,
     * sorted by productModel. If a query fails, the rules read so far are still returned, possibly
     * none, and lastError is left unchanged.
     */
    public java.util.List getRules(int productType) {
         Vector rules = new Vector();
         int retval = 0;
         int count = 0;
         
         try {
             // the NVL functions are used to account for null values
             if (MxCMS.isOracle()) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("SELECT NVL(productType, 1) AS productType, ");
                    sb.append(" NVL(productSubType, 1) AS productSubType, ");
                    sb.append(" NVL(productModel, '') AS productModel, "); 
                    sb.append(" NVL(management_url, '') AS management_url, ");    
                    sb.append(" NVL(priority, 1) AS priority, ");
                    sb.append(" NVL(Comp1, '') AS Comp1, NVL(Group1, '') AS Group1, NVL(SGroup1, '') AS SGroup1, ");    
                    sb.append(" NVL(Attrib1, '') AS Attrib1, NVL(Index1, '') AS Index1, NVL(Val1, '') AS Val1, NVL(Rule1, 1) AS Rule1, ");
                    sb.append(" NVL(Comp2, '') AS Comp2, NVL(Group2, '') AS Group2, NVL(SGroup2, '') AS SGroup2, ");    
                    sb.append(" NVL(Attrib2, '') AS Attrib2, NVL(Index2, '') AS Index2, NVL(Val2, '') AS Val2, NVL(Rule2, 1) AS Rule2, ");
                    sb.append(" NVL(Comp3, '') AS Comp3, NVL(Group3, '') AS Group3, NVL(SGroup3, '') AS SGroup3, ");    
                    sb.append(" NVL(Attrib3, '') AS Attrib3, NVL(Index3, '') AS Index3, NVL(Val3, '') AS Val3, NVL(Rule3, 1) AS Rule3 ");
                    sb.append(" FROM stm_rules_dmi ");
                    sqlcmd = sb.toString();
                } else {
                sqlcmd = "SELECT productType, productSubType, productModel, management_url, priority, " + 
                         "\t\tComp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1, " + 
                         "\t\tComp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2, " + 
                         "\t\tComp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3 " + 
                         " FROM stm_rules_dmi "; 
                }
                
            // 999 is the value for no filter; any other number adds a WHERE on productType.
            if (999 != productType) {
                sqlcmd = sqlcmd + " WHERE productType=" +
                         InvalidCharCheck.sqlSafeThis(Integer.toString(productType));
            }      
                         // Appended after the optional WHERE so the ORDER BY always comes last.
                         sqlcmd = sqlcmd + " ORDER BY productModel";
                         
            con = com.hp.mx.database.DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DTMui.getProductNames");
            stmt = con.createStatement();
            rs = stmt.executeQuery(sqlcmd);
            
            while (rs.next()) {
                // A fresh instance per row; its protected fields are written directly because this
                // code is in the same class.
                DMIRule dmiRule = new DMIRule();
                dmiRule.devType = rs.getInt("productType");
                dmiRule.devSubType = rs.getInt("productSubType");
                dmiRule.devName =  rs.getString("productModel");
                dmiRule.url = rs.getString("management_url");
                dmiRule.rulePriority = rs.getInt("priority");
                
                // Parts are joined with " ^", a space then the caret, so Comp1 "A", Group1 "B",
                // SGroup1 "C", Attrib1 "D", Index1 "0" gives "A ^B ^C ^D ^0", and an unused slot
                // still gives " ^ ^ ^ ^".
                dmiRule.dmiElement[0] = trimOrEmpty(rs.getString("Comp1")) + " ^" + trimOrEmpty(rs.getString("Group1"))+
                                        " ^" + trimOrEmpty(rs.getString("SGroup1")) +
                                        " ^" + trimOrEmpty(rs.getString("Attrib1")) +
                                        " ^" + trimOrEmpty(rs.getString("Index1"));
                // Values are not trimmed, and on non-Oracle databases a NULL Val column leaves
                // this slot null.
                dmiRule.dmiVal[0] = rs.getString("Val1");                                      
                dmiRule.compareRule[0] = rs.getInt("Rule1");
                
                dmiRule.dmiElement[1] = trimOrEmpty(rs.getString("Comp2")) + " ^" + trimOrEmpty(rs.getString("Group2"))+
                                        " ^" + trimOrEmpty(rs.getString("SGroup2")) +
                                        " ^" + trimOrEmpty(rs.getString("Attrib2")) +
                                        " ^" + trimOrEmpty(rs.getString("Index2"));
                dmiRule.dmiVal[1] = rs.getString("Val2");                                      
                dmiRule.compareRule[1] = rs.getInt("Rule2");
                
                dmiRule.dmiElement[2] = trimOrEmpty(rs.getString("Comp3")) + " ^" + trimOrEmpty(rs.getString("Group3"))+
                                        " ^" + trimOrEmpty(rs.getString("SGroup3")) +
                                        " ^" + trimOrEmpty(rs.getString("Attrib3")) +
                                        " ^" + trimOrEmpty(rs.getString("Index3"));
                dmiRule.dmiVal[2] = rs.getString("Val3");                                      
                dmiRule.compareRule[2] = rs.getInt("Rule3");
                                           
                rules.add(dmiRule); 
                count++;
            }
            // Closed and nulled on the success path so that the finally block finds nothing left
            // to close.
            rs.close(); rs = null;

            stmt.close(); stmt = null;
            com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con); con = null;

        } catch (SQLException e) {
            retval = -1;
        } finally {
            try {
                if (rs != null) {
                    rs.close(); rs = null;
                }

                if (stmt != null){
                    stmt.close(); stmt = null;
                }
                if (con != null) {
                    com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con); con = null;
                }
            } catch(Exception e) {
                myDebug.exception(e);
            }
        }
     
         return rules;
    }
    
    /**
     * Reads the rule whose productModel equals devName exactly. When several rows match, every row
     * overwrites the same instance, so the last row read wins. Returns null with lastError 1 when
     * no row matches or a query fails; otherwise returns the filled instance with lastError 0.
     */
    public DMIRule getRule(String devName) {
         lastError = 0;
         int count = 0;
         DMIRule dmiRule = new DMIRule();
         
         try {
             con = com.hp.mx.database.DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DMIRule.getRule");
             stmt = con.createStatement();
             if (MxCMS.isOracle()) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("SELECT NVL(productType, 1) AS productType, "); 
                    sb.append(" NVL(productSubType, 1) AS productSubType, ");
                    sb.append(" NVL(productModel, '') AS productModel, ");
                    sb.append(" NVL(management_url, '') AS management_url, ");      
                    sb.append(" NVL(priority, 1) AS priority, ");
                    sb.append(" NVL(Comp1, '') AS Comp1, NVL(Group1, '') AS Group1, NVL(SGroup1, '') AS SGroup1, ");    
                    sb.append(" NVL(Attrib1, '') AS Attrib1, NVL(Index1, '') AS Index1, NVL(Val1, '') AS Val1, NVL(Rule1, 1) AS Rule1, ");
                    sb.append(" NVL(Comp2, '') AS Comp2, NVL(Group2, '') AS Group2, NVL(SGroup2, '') AS SGroup2, ");    
                    sb.append(" NVL(Attrib2, '') AS Attrib2, NVL(Index2, '') AS Index2, NVL(Val2, '') AS Val2, NVL(Rule2, 1) AS Rule2, ");
                    sb.append(" NVL(Comp3, '') AS Comp3, NVL(Group3, '') AS Group3, NVL(SGroup3, '') AS SGroup3, ");    
                    sb.append(" NVL(Attrib3, '') AS Attrib3, NVL(Index3, '') AS Index3, NVL(Val3, '') AS Val3, NVL(Rule3, 1) AS Rule3 ");
                    sb.append(" FROM stm_rules_dmi ");
                    // The model name is quoted and passed through sqlSafeThis, the same way as in
                    // the non-Oracle branch.
                    sb.append("  WHERE productModel='");
                    sb.append(InvalidCharCheck.sqlSafeThis(devName));
                    sb.append("'");
                    sqlcmd = sb.toString();
                } else {
                sqlcmd = "SELECT productType, productSubType, productModel, management_url, priority, "+ 
                         "\t\tComp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1, " + 
                         "\t\tComp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2, " + 
                         "\t\tComp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3 " + 
                         " FROM stm_rules_dmi " + 
                         " WHERE productModel='" + InvalidCharCheck.sqlSafeThis(devName) + "'";
                }
            rs = stmt.executeQuery(sqlcmd);
            
            // count records whether any row was found; the fields themselves keep only the final
            // row's values.
            while (rs.next()) {
                count++;
                dmiRule.devType = rs.getInt("productType");
                dmiRule.devSubType = rs.getInt("productSubType");
                dmiRule.devName =  rs.getString("productModel");
                dmiRule.url = rs.getString("management_url");
                dmiRule.rulePriority = rs.getInt("priority");
                
                dmiRule.dmiElement[0] = trimOrEmpty(rs.getString("Comp1")) + " ^" + trimOrEmpty(rs.getString("Group1"))+
                                        " ^" + trimOrEmpty(rs.getString("SGroup1")) +
                                        " ^" + trimOrEmpty(rs.getString("Attrib1")) +
                                        " ^" + trimOrEmpty(rs.getString("Index1"));
                dmiRule.dmiVal[0] = rs.getString("Val1");                                      
                dmiRule.compareRule[0] = rs.getInt("Rule1");
                
                dmiRule.dmiElement[1] = trimOrEmpty(rs.getString("Comp2")) + " ^" + trimOrEmpty(rs.getString("Group2"))+
                                        " ^" + trimOrEmpty(rs.getString("SGroup2")) +
                                        " ^" + trimOrEmpty(rs.getString("Attrib2")) +
                                        " ^" + trimOrEmpty(rs.getString("Index2"));
                dmiRule.dmiVal[1] = rs.getString("Val2");                                      
                dmiRule.compareRule[1] = rs.getInt("Rule2");
                
                dmiRule.dmiElement[2] = trimOrEmpty(rs.getString("Comp3")) + " ^" + trimOrEmpty(rs.getString("Group3"))+
                                        " ^" + trimOrEmpty(rs.getString("SGroup3")) +
                                        " ^" + trimOrEmpty(rs.getString("Attrib3")) +
                                        " ^" + trimOrEmpty(rs.getString("Index3"));
                dmiRule.dmiVal[2] = rs.getString("Val3");                                      
                dmiRule.compareRule[2] = rs.getInt("Rule3");
           }
            rs.close(); rs = null;

            stmt.close(); stmt = null;
            com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con); con = null;

        } catch (SQLException e) {
            lastError = 1;
        } finally {
            try {
                if (rs != null) {
                    rs.close(); rs = null;
                }

                if (stmt != null){
                    stmt.close(); stmt = null;
                }
                if (con != null) {
                    com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con); con = null;
                }
            } catch(Exception e) {
                myDebug.exception(e);
            }

        }
        
        // No matching row counts as an error even though the query itself succeeded.
        if (0 == count) {
           lastError = 1;
        }
        
        if (0 == lastError) {
           return dmiRule;
        } else {
           return null;
        }
    }
    
    /**
     * Deletes all rows for devName, then closes the gap in priorities. With 5 rows and the deleted
     * rule at 2, rows 3..5 become 2..4. The delete runs before the shift, so the removed row is
     * never decremented. Returns true even when no row matched; in that case count is 0 and the
     * shift is skipped.
     */
    public boolean deleteRule(String devName) {
         lastError = 0;
         int count = 0;
         int maxPriority = 1;
         try {
            con = com.hp.mx.database.DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DMIRule.deleteRule");
            stmt = con.createStatement();
            // Counted before the delete, so the upper bound still covers the highest priority in
            // use.
            maxPriority = getMaxPriority();
            
            sqlcmd = "SELECT priority " +
                     " FROM stm_rules_dmi " + 
                     "WHERE productModel='" + InvalidCharCheck.sqlSafeThis(devName) + "'";
         
            rs = stmt.executeQuery(sqlcmd);
            
            while (rs.next()) {
                // Stored in this instance's field, so getRulePriority reports the deleted rule's
                // priority afterwards; with several matching rows the last one read is used.
                rulePriority = rs.getInt("priority");
                count++;
            }

            rs.close();
            
            sqlcmd =  "DELETE FROM stm_rules_dmi  " + 
                      "WHERE productModel='" + InvalidCharCheck.sqlSafeThis(devName) + "'";
                      
            stmt.executeUpdate(sqlcmd);
            
            // Built from the priority found above; it runs only when at least one row was read,
            // because otherwise rulePriority holds no deleted row's value.
            sqlcmd = "UPDATE stm_rules_dmi "+
                     "SET priority=priority-1 " +
                     "WHERE priority BETWEEN " + InvalidCharCheck.sqlSafeThis(Integer.toString(rulePriority)) + " " +
                     "AND " + Integer.toString(maxPriority);
                      
            if (count > 0) stmt.executeUpdate(sqlcmd);
            stmt.close();stmt = null;
            com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con); con = null;
            
        } catch (SQLException e) {
            lastError = 1;
            return false;
        } finally{
            try {
                if (stmt != null){
                    stmt.close();
                    stmt = null;
                }

                if (con != null) {
                    com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con); 
                    con = null;
                }
            } catch(Exception e) {
                myDebug.exception(e);
            }
        }
        // Reached only on success, as the catch returns first.
        DmiDeviceIdentifyTable.DeleteDmiDeviceIdentifyTable();
        return true;
    }
    
    /**
     * Moves the named rule to a new priority and rewrites its type, subtype, URL and three compare
     * rules, marking modified_by_user_flag 'Y'; the DMI elements and values stay as stored. Moving
     * up (to a smaller number) shifts rows in [desired, current-1] up by one; moving down shifts
     * rows in [current+1, desired] down by one. With 5 rows, moving the rule at 2 to 4 turns rows
     * 3 and 4 into 2 and 3; moving 4 to 1 turns rows 1..3 into 2..4.
     */
    public boolean editRule(int devType, int devSubType, String devName, String url, int rulePriority,
              String compareRule1, String compareRule2, String compareRule3){
         lastError = 0;
         int count = 0;
         int maxPriority = 1;

         int nCurrentPriority, nDesiredPriority, nRequestedPriority;
         nCurrentPriority = 0;
         nDesiredPriority = 1;
         nRequestedPriority = 1;
         
         try {
            con = com.hp.mx.database.DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DMIRule.editRule");
            stmt = con.createStatement();
            maxPriority = getMaxPriority();

            // A blank compare rule is stored as "0", matching how addRule's callers pass 0 for an
            // unused slot.
            if (compareRule1.trim().compareTo("") == 0) compareRule1 = "0";
            if (compareRule2.trim().compareTo("") == 0) compareRule2 = "0";
            if (compareRule3.trim().compareTo("") == 0) compareRule3 = "0";
                                    
            nCurrentPriority = 0;
            nDesiredPriority = rulePriority;
            nRequestedPriority = rulePriority;
            
            sqlcmd = "SELECT  priority " +
                     "FROM stm_rules_dmi  " + 
                     "WHERE productModel='" + InvalidCharCheck.sqlSafeThis(devName) + "'";
                     
            rs = stmt.executeQuery(sqlcmd);
            while (rs.next()) nCurrentPriority = rs.getInt("priority");
            rs.close();
            
            // Equal priorities fall through both branches, so no other row moves.
            if (nDesiredPriority < nCurrentPriority) {
               sqlcmd = "UPDATE stm_rules_dmi " + 
                        "SET priority=priority+1 " +
                        "WHERE (priority BETWEEN " + Integer.toString(nDesiredPriority) + " " +
                        "AND " + Integer.toString(nCurrentPriority-1) + ") ";
                 stmt.executeUpdate(sqlcmd);
            } else {
              if (nDesiredPriority > nCurrentPriority) {
                  // A request at or beyond the row count is clamped to it: with 5 rows, a request
                  // of 8 turns rows 3..5 into 2..4 when the rule was at 2, and the rule gets 5.
                  if (nDesiredPriority >= maxPriority) {
              sqlcmd ="UPDATE stm_rules_dmi " +
                      "SET priority=priority-1 " +
                      "WHERE priority BETWEEN " + Integer.toString(nCurrentPriority + 1) + " " +
                      "AND " + Integer.toString(maxPriority);
                     nDesiredPriority = maxPriority;
                  } else {
              sqlcmd ="UPDATE stm_rules_dmi " +
                      "SET priority=priority-1 " +
                      "WHERE priority BETWEEN " + Integer.toString(nCurrentPriority + 1) + " " +
                      "AND " + Integer.toString(nDesiredPriority);
                  }
                 stmt.executeUpdate(sqlcmd);
              }
            }

              // Unlike the other statements here, this one binds its values as parameters; the
              // three Rule columns are bound as the trimmed strings.
              sqlcmd ="UPDATE stm_rules_dmi SET productType=?, " +
                      " productSubType=?, " + 
                      " modified_by_user_flag='Y', " +
                      " management_url=?, " + 
                      " priority=?, " + 
                      " Rule1=?, " + 
                      " Rule2=?," +
                      " Rule3=?" +  
                      " WHERE productModel=?";
                     
            // The inner finally closes pstmt even if executeUpdate throws; that exception then
            // reaches the outer catch, which returns false.
            PreparedStatement pstmt = con.prepareStatement(sqlcmd);
            try {
                pstmt.setInt(1, devType);
                pstmt.setInt(2, devSubType);
                pstmt.setString(3, url);
                pstmt.setInt(4, nDesiredPriority);
                pstmt.setString(5, compareRule1.trim());
                pstmt.setString(6, compareRule2.trim());
                pstmt.setString(7, compareRule3.trim());
                pstmt.setString(8, devName);
                pstmt.executeUpdate();
            } finally {
                pstmt.close();
            }
            
        } catch (SQLException e) {
            lastError = 1;
            return false;
        } finally{
            try {
                if (stmt != null){
                    stmt.close();
                    stmt = null;
                }

                if (con != null) {
                    com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con); 
                    con = null;
                }
            } catch(Exception e) {
                myDebug.exception(e);
            }
        }
        // On success only, the identify table is cleared and lastMessage is set, to
        // MSG_PRIORITY_CHANGED with requested and stored priority when clamping happened, for
        // example "8" and "5", otherwise to MSG_NULL.
        DmiDeviceIdentifyTable.DeleteDmiDeviceIdentifyTable();
        if (nRequestedPriority != nDesiredPriority) {        
            lastMessage = new String[3];
            lastMessage[0] = "MSG_PRIORITY_CHANGED";
            lastMessage[1] = "" + nRequestedPriority;
            rulePriority = maxPriority + 1;
            lastMessage[2] = "" + nDesiredPriority;      
        } else {
            lastMessage = new String[1];
            lastMessage[0] = "MSG_NULL";
        }
        return true;
    }
    
    /**
     * Returns true when some stored rule has the same three conditions in any order, compared
     * without regard to case, and then puts that rule's model in lastMessage. Stored elements are
     * rebuilt as "comp ^group ^sgroup ^attrib ^0", so an input element only matches when written
     * in that same form. A failed query also returns true, with lastError 1 and lastMessage left
     * as it was.
     */
    public boolean checkRule(String dmiElement1, String dmiVal1, int compareRule1, 
                             String dmiElement2, String dmiVal2, int compareRule2, 
                             String dmiElement3, String dmiVal3, int compareRule3) {
         lastError = 0;
         int count = 0;
         boolean bDup = false;
         String dupModel = "";
         
         // Built before the try and without a WHERE, so every stored rule is scanned.
         if (MxCMS.isOracle()) {
                                        StringBuffer sb = new StringBuffer();
                                        sb.append("SELECT  NVL(productModel, '') AS productModel, ");    
         sb.append(" NVL(Comp1, '') AS Comp1, NVL(Group1, '') AS Group1, NVL(SGroup1, '') AS SGroup1, ");    
                                        sb.append(" NVL(Attrib1, '') AS Attrib1, NVL(Index1, '') AS Index1, NVL(Val1, '') AS Val1, NVL(Rule1, 1) AS Rule1, ");
                                        sb.append(" NVL(Comp2, '') AS Comp2, NVL(Group2, '') AS Group2, NVL(SGroup2, '') AS SGroup2, ");    
                                        sb.append(" NVL(Attrib2, '') AS Attrib2, NVL(Index2, '') AS Index2, NVL(Val2, '') AS Val2, NVL(Rule2, 1) AS Rule2, ");
                                        sb.append(" NVL(Comp3, '') AS Comp3, NVL(Group3, '') AS Group3, NVL(SGroup3, '') AS SGroup3, ");    
                                        sb.append(" NVL(Attrib3, '') AS Attrib3, NVL(Index3, '') AS Index3, NVL(Val3, '') AS Val3, NVL(Rule3, 1) AS Rule3 ");
                                        sb.append(" FROM stm_rules_dmi");
                                        sqlcmd = sb.toString();
         } else {
         sqlcmd = "SELECT productModel, " + 
                  "\t\tComp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1, " + 
                  "\t\tComp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2, " + 
                  "\t\tComp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3 " + 
                  " FROM\tstm_rules_dmi";
        }
        try {
            String t;
            StringTokenizer st;
            myDebug.log(30,"dmiElement1=" + dmiElement1);
            myDebug.log(30,"dmiElement2=" + dmiElement2);
            myDebug.log(30,"dmiElement3=" + dmiElement3);
            
            String [] comp = { "", "", ""};
            String [] group = { "", "", ""};
            String [] sgroup = { "", "", ""};
            String [] attrib = { "", "", ""};
            String [] index = { "", "", ""};
            int i;
            // Splits each element the same way addRule does; afterwards only comp[] is used, to
            // decide whether a slot counts as empty.
            for (i=0; i < 3; i++) {
            if (i == 0) {
            st = new StringTokenizer(dmiElement1, "^");
            } else if (i == 1) { 
                  st = new StringTokenizer(dmiElement2, "^");
            } else st  = new StringTokenizer(dmiElement3, "^");

            int j = 0;

            while(st.hasMoreTokens()) {
               t = st.nextToken();
               switch (j) {
                   case 0:
                      comp[i] = t;
                  break;
                  case 1:
                      group[i] = t; 
                  break;
                  case 2:
                      sgroup[i] = t; 
                  break;
                  case 3:
                      attrib[i] = t; 
                  break;
                  case 4:
                      index[i] = t;
                  break;
               } //end case
               j++;
           } //end while
        } //end for
        // A slot with a blank component is reduced to "", "" and 0, so it adds "0" to the key, the
        // same text that an empty stored slot adds as "" + "" + "0".
        if (comp[0].trim().compareTo("") == 0) {
           dmiElement1 = "";
           dmiVal1 = "";
           compareRule1 = 0;
        }
        if (comp[1].trim().compareTo("") == 0) {
           dmiElement2 = "";
           dmiVal2 = "";
           compareRule2 = 0;
        }
        if (comp[2].trim().compareTo("") == 0) {
           dmiElement3 = "";
           dmiVal3 = "";
           compareRule3 = 0;
        }
        
            // One comparison key from the three slots in order; the int compare rules are appended
            // as decimal text.
            String dmiAggregate = dmiElement1 + dmiVal1 + compareRule1 + 
                                  dmiElement2 + dmiVal2 + compareRule2 + 
                                  dmiElement3 + dmiVal3 + compareRule3;
            int rcount=0;
            con = com.hp.mx.database.DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DMIRule.checkRule");
            stmt = con.createStatement();
            rs = stmt.executeQuery(sqlcmd);
            String []  dbElement = new String[3];
            String []  dbVal = new String[3];
            String []  dbRule = new String[3];

            // Six keys, one for each order of the three stored slots, so input (C,A,B) matches
            // stored (A,B,C) through dbAggregate[4].
            String [] dbAggregate = new String[6];
            while (rs.next()) {
                // A null column, as Oracle returns for NVL with '', is read as an empty string.
                dupModel = trimOrEmpty(rs.getString("productModel"));
                String Comp1 = trimOrEmpty(rs.getString("Comp1"));
                // A stored slot counts as empty when its component is blank; its Index column is
                // ignored and replaced by "0".
                if (Comp1.compareTo("") != 0) {
                   dbElement[0] = Comp1 + " ^" + trimOrEmpty(rs.getString("Group1"))+
                                    " ^" + trimOrEmpty(rs.getString("SGroup1")) +
                                    " ^" + trimOrEmpty(rs.getString("Attrib1")) +
                                    " ^" + "0";
                   dbVal[0] = trimOrEmpty(rs.getString("Val1"));                                      
                   // Read with getInt, so a NULL rule is 0 on non-Oracle databases and 1 on Oracle
                   // through NVL.
                   dbRule[0] = Integer.toString(rs.getInt("Rule1")).trim();
                } else {
                  dbElement[0] = "";
                  dbVal[0] = "";
                  dbRule[0] = "0";
                }
                String Comp2 = trimOrEmpty(rs.getString("Comp2"));
                if (Comp2.compareTo("") != 0) {
                   dbElement[1] = Comp2 + " ^" + trimOrEmpty(rs.getString("Group2"))+
                                    " ^" + trimOrEmpty(rs.getString("SGroup2")) +
                                    " ^" + trimOrEmpty(rs.getString("Attrib2")) +
                                    " ^" + "0";
                   dbVal[1] = trimOrEmpty(rs.getString("Val2"));                                      
                   dbRule[1] = Integer.toString(rs.getInt("Rule2")).trim();
                } else {
                  dbElement[1] = "";
                  dbVal[1] = "";
                  dbRule[1] = "0";
                }
                String Comp3 = trimOrEmpty(rs.getString("Comp3"));
                if (Comp3.compareTo("") != 0) {
                   dbElement[2] = Comp3 + " ^" + trimOrEmpty(rs.getString("Group3"))+
                                             " ^" + trimOrEmpty(rs.getString("SGroup3")) +
                                             " ^" + trimOrEmpty(rs.getString("Attrib3")) +
                                              " ^" + "0";
                   dbVal[2] = trimOrEmpty(rs.getString("Val3"));                                      
                   dbRule[2] = Integer.toString(rs.getInt("Rule3")).trim();
                } else {
                  dbElement[2] = "";
                  dbVal[2] = "";
                  dbRule[2] = "0";
                }
               dbAggregate[0] = dbElement[0] + dbVal[0] + dbRule[0] + 
                                  dbElement[1] + dbVal[1] + dbRule[1] + 
                                  dbElement[2] + dbVal[2] + dbRule[2]; 
               dbAggregate[1] = dbElement[0] + dbVal[0] + dbRule[0] + 
                                  dbElement[2] + dbVal[2] + dbRule[2] + 
                                  dbElement[1] + dbVal[1] + dbRule[1]; 
               dbAggregate[2] = dbElement[1] + dbVal[1] + dbRule[1] + 
                                  dbElement[0] + dbVal[0] + dbRule[0] + 
                                  dbElement[2] + dbVal[2] + dbRule[2]; 
               dbAggregate[3] = dbElement[1] + dbVal[1] + dbRule[1] + 
                                  dbElement[2] + dbVal[2] + dbRule[2] + 
                                  dbElement[0] + dbVal[0] + dbRule[0]; 
               dbAggregate[4] = dbElement[2] + dbVal[2] + dbRule[2] + 
                                  dbElement[0] + dbVal[0] + dbRule[0] + 
                                  dbElement[1] + dbVal[1] + dbRule[1]; 
               dbAggregate[5] = dbElement[2] + dbVal[2] + dbRule[2] + 
                                  dbElement[1] + dbVal[1] + dbRule[1] + 
                                  dbElement[0] + dbVal[0] + dbRule[0]; 
               myDebug.log(30,"Rule='" + dmiAggregate + "'");
               for (i=0;i < 6; i++) {                   
                   myDebug.log(30,"Agg" + Integer.toString(i) + "='" + dbAggregate[i] + "'");
                   // Compared without regard to case, so values differing only in letter case
                   // count as duplicates.
                   if (dbAggregate[i].compareToIgnoreCase(dmiAggregate) == 0) {
                      bDup = true;
                      break;
                   }
               }
               // Stops at the first match, so dupModel holds the model of the matching row.
               if (bDup) break;
               count++;
            }
            rs.close(); rs = null;

            stmt.close(); stmt = null;
            com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con); con = null;

        } catch (SQLException e) {
            // The catch returns true, the same value as a found duplicate; callers tell the two
            // apart with getLastError.
            lastError = 1;
            e.printStackTrace();
            return true;
        } finally{
            try {
                if (rs != null){
                    rs.close();
                    rs = null;
                }
                if (stmt != null){
                    stmt.close();
                    stmt = null;
                }
                if (con != null) {
                    com.hp.mx.database.DatabaseManager.getDefaultDatabase().releaseConnection(con);
                    con = null;
                }
            } catch(Exception e) {
                myDebug.exception(e);
            }
        }
        // A duplicate whose stored model is blank still returns true, but with MSG_NULL because
        // there is no name to report.
        if (bDup)  {
          if (dupModel.compareTo("") != 0) {
            lastMessage = new String[2];
            lastMessage[0] = "MSG_DUPLICATE_RULE";
            lastMessage[1] = dupModel.trim();
          } else { 
            lastMessage = new String[1];
            lastMessage[0] = "MSG_NULL";
          }
        } else {
          lastMessage = new String[1];
          lastMessage[0] = "MSG_NULL";
        }
        return bDup;
    }
    
    /**
     * Takes the number of rows as the highest priority rather than reading a MAX of the priority
     * column. It needs stmt already opened by the caller and overwrites the shared rs and sqlcmd,
     * so the caller must set sqlcmd again afterwards, as each caller does. Returns -1 if the count
     * fails.
     */
    private int getMaxPriority() {
     
        lastError = 0;
         int count = 0;
         int maxPriority = 0;
         
         sqlcmd = "SELECT COUNT(*) AS maxP " +
                 " FROM\tstm_rules_dmi";
           
        try {
            int pcount = 0;
            rs = stmt.executeQuery(sqlcmd);
            
            while (rs.next()) {
                maxPriority = rs.getInt("maxP");
                count++;
            }
            // Nulled here so the finally block does not close it a second time.
            rs.close(); rs = null;
            return maxPriority;

        } catch (SQLException e) {
            lastError = 0;
            return -1;
        } finally{
            try {
                if (rs != null){
                    rs.close();
                    rs = null;
                }
            } catch(Exception e) {
                myDebug.exception(e);
            }
        }

    }
    
    /**
     * Returns the array itself, so it reflects whichever method ran last on this instance.
     */
    public String [] getLastMessage() { return lastMessage; }
    public int getLastError() { return lastError; }
    
    /**
     * Returns the field's array, not a copy, so a caller's change to it changes this rule as well;
     * getDmiElement and getDmiVal work the same way.
     */
    public int[] getCompareRule() { return compareRule; }
    
    public String getDevName() { return devName; }
        
    public int getDevSubType() { return devSubType; }
    
    public int getDevType() { return devType; }
    
    public String[] getDmiElement() { return dmiElement; }
    
    public String[] getDmiVal() { return dmiVal; }
    
    public String getUrl() { return url; }
    
    public int getRulePriority() { return rulePriority; }
    
    /**
     * Maps a NULL column to "" and trims anything else, so the element strings never contain
     * "null" or padding from the database.
     */
    private static String trimOrEmpty(String s) {
        return (s == null) ? "" : s.trim();
    }
}
