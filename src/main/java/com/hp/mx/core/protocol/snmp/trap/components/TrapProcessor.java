/*
 * Processes one received SNMP trap per call. determineOutputState resolves the sending device and
 * filters the trap by global settings, IP ranges, known or unknown status and severity. It then
 * raises an alert and stores the trap and its varbinds in the trapData and trapVarbindData tables.
 * A caller sets the trap through setTrapInfo and setTrapEvent first; getTrapId and getTrapSeverity
 * read the trap definition, and addTrapData, addVarbindData and addGenUnregVarbindData write the
 * records. Global settings are cached in fields and reloaded lazily after eventOccurred sees a
 * settings-change event, while the record id counter, SnmpAPI and forwarding queue are static and
 * shared by every instance.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import advent.Snmp.MibModule;
import advent.Snmp.SnmpAPI;

import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.protocol.snmp.trap.TrapReceivedEvent;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.discovery.components.ParseIpRanges;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.partner.services.SAEventObject;
import com.hp.mx.partner.services.Service;
import com.hp.mx.partner.services.ServiceEventHandler;
import com.hp.mx.partner.services.VarBindObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxDefaultUser;

import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Vector;

/**
 * This class is used as a trap processing routine.
 *
 */
@SuppressWarnings("unchecked")
public class TrapProcessor extends ManagementAutomatableAdapter implements AutomationListener {

    /**
     * The trap currently being processed; every lookup and insert below reads its enterprise,
     * generic and specific ids and varbinds from it, so it must be set before determineOutputState
     * runs.
     */
    transient TrapInfo  trapInfo;
    /**
     * Event that delivered the trap; it is queued on a device that is pending or about to be
     * discovered.
     */
    transient TrapReceivedEvent  trapEvent;
    /**
     * Shared by all instances; LoadMIB builds a MIB module with it, and destroy stops it when it
     * is set.
     */
    static transient SnmpAPI api = null;

    private String trapData;
    /**
     * Rebuilt from the exclusion_range_string setting only while needUpdateRange is true.
     */
    private ParseIpRanges discardIPRange = null;
    private String globalIpExclude = null;
    /**
     * Starts true so the first settings reload builds discardIPRange; eventOccurred sets it again
     * only when the changed setting is snmpTrapDisc_enabled_state.
     */
    private boolean needUpdateRange = true;
    /**
     * Starts true so the first trap or IsServiceEnabled call loads the cached settings;
     * eventOccurred sets it on each settings-change event and the next reload clears it.
     */
    private boolean globalsSettingsChanged = true;
    private String forwardingIPAddresses = null;
    /**
     * These four flags hold defaults only until reloadGlobalSettingsStates overwrites them from
     * global settings.
     */
    boolean discDevsByTraps = false;
    boolean acceptUnknownTraps = false;
    boolean acceptKnownTraps = true;
    boolean isSnmpEnabled = true;

    /**
     * null means no discard range is configured; a non-null range makes inIPRange reject any
     * address inside it.
     */
    private ParseIpRanges discardTrapRange = null;
    /**
     * null means the accept setting was empty or "*", so every address that is not discarded is
     * accepted.
     */
    private ParseIpRanges acceptTrapRange = null;

    /**
     * Last record id handed out for trapData, shared across instances; -1 means it has not yet
     * been seeded from the table.
     */
    private static int nRecId = -1;

    /**
     * When true, determineOutputState prefers the address reported by the network stack over the
     * address carried in the trap.
     */
    private boolean allowAltIpForTrap = false;

    /**
     * Alert id raised for the current trap, or -1 when none; read after the database work to
     * decide whether a service event is sent.
     */
    private int notice_id = -1;
    /**
     * Varbinds saved for the current trap, in storage order; cleared at the start of each
     * determineOutputState call and copied into the service event.
     */
    public Vector VarBindList = new Vector(1);

    String ServiceEnableFlag = "yes";
    String ServiceProviderURL = "";
    String ServiceProviderName = "";
    ServiceEventHandler eventHandler = null;

    TrapForwarding trapForwarding = null;
    /**
     * Rule handler result: 0 lets the alert and records be created and lets preReturnProcessing
     * push trapForwarding; any other value skips both.
     */
    int handleTrap = 1;

    public static DebugSubsystem snmpTrapDebug = null;

    /**
     * One queue shared by every instance, drained by the thread started in the static block.
     */
    public static TrapForwardingQueue trapFwdQueue = null;

    /**
     * addVarbindData stores no row for a varbind whose OID string is this long or longer.
     */
    public static final int MAX_VARBIND_OID_LEN = 256;

    static {
        // Runs once when the class loads, so only one forwarding thread exists however many
        // processors are created.
        try {
            trapFwdQueue = TrapForwardingQueue.getDefaultQueue();
            Thread tfQueueThread = new Thread(trapFwdQueue, "Trap Forward Queue");
             tfQueueThread.start();
            snmpTrapDebug = new DebugSubsystem(TrapProcessor.class, "SNMPTraps");
        } catch (Exception ex) {
            snmpTrapDebug.exception(ex);
        }
    }

    public TrapProcessor() {
        trapInfo=null;
    }

    /**
     * Sets the trapInfo object.
     *
     * @param trap This is the <code>TrapInfo</code> object.
     */
    public void setTrapInfo(TrapInfo trap) {
        trapInfo=trap;
    }

    /**
     * Sets the original trap data.
     *
     * @param oriTrapData the original trap data.
     */
    public void setTrapData(String oriTrapData) {
        trapData=oriTrapData;
    }

    /**
     * Sets the trapEvent object containing trap information.
     *
     * @param srcEv The event object encapsulating a <code>TrapReceivedEvent</code>
     */
    public void setTrapEvent(AutomationEvent srcEv){
        // The cast throws ClassCastException for any event that is not a TrapReceivedEvent.
        trapEvent = (TrapReceivedEvent)srcEv;

    }

    /**
     * returns the <code>TrapInfo</code> object.
     *
     * @return The <code>TrapInfo</code> object
     */
    public TrapInfo getTrapInfo() {
        return trapInfo;
    }

    /**
     * Obtain the <code>SnmpAPI</code> object.
     *
     * @return a <code>SnmpAPI</code> object
     */
    public SnmpAPI getSnmpAPI() {
        return api;
    }

    /**
     * set the <code>SnmpAPI</code> object.
     *
     * @param API is a <code>SnmpAPI</code> object
     */
    public void setSnmpAPI(SnmpAPI API) {
        // Replaces the static field, so the new API object is seen by every instance.
        api=API;
    }

    /**
     * query the database to determine the trap_id for the specified trap
     *
     * @return state of the trap from the db
     */
    public TrapDbData getTrapId(Connection con) {

        ResultSet rs=null;
        PreparedStatement queryStmt=null;
        // Starts with defaults: trap id -1, enabled, UNKNOWN severity. A lookup that finds no row,
        // or fails before a row is read, returns them unchanged, so an unmatched trap is still
        // treated as enabled.
        TrapDbData dbData = new TrapDbData();

        try {
            // Need to do db query using enterprise, generic id, specific id
            StringBuffer sb = new StringBuffer(250);
            sb.append("SELECT trapItems.trap_id, RTRIM(trap_name), enabled_flag, trapItems.sev_vb FROM trapItems,trapItemsEx ");
            sb.append("WHERE trapItems.trap_id = trapItemsEx.trap_id AND ");
            // A non-numeric generic id throws NumberFormatException, which the general catch turns
            // into the default result.
            int genericId = Integer.parseInt(trapInfo.getTrapGenericId());
            // Generic ids of 6 and above also match on enterprise and specific id. For example,
            // generic 6 with specific 12 binds three parameters, while generic 2 binds only the
            // generic id as parameter 1.
            boolean enterpriseTrap = genericId >= 6;
            if(enterpriseTrap) {
                sb.append("trap_enterprise = ? AND trap_specific_id = ? AND ");
            }
            sb.append("trap_generic_id = ?");
            String nameQuery = sb.toString();

            queryStmt=con.prepareStatement(nameQuery);
            // Parameter positions depend on which clauses were appended, so the index is advanced
            // as each value is bound.
            int paramIdx = 1;
            if(enterpriseTrap) {
                queryStmt.setString(paramIdx++, trapInfo.getTrapEnterprise());
                queryStmt.setLong(paramIdx++, Long.parseLong(trapInfo.getTrapSpecificId().trim()));
            }
            queryStmt.setInt(paramIdx, genericId);
            rs=queryStmt.executeQuery();
            // Only the first matching row is used if several definitions match.
            if(rs.next()) {
                int nTrapId = rs.getInt(1);
                String trapNameStr = rs.getString(2).trim();
                dbData.setTrapId(nTrapId);
                dbData.setTrapName(trapNameStr);

                String tmpEnabled = rs.getString(3);
                // Any flag other than Y or y marks the trap disabled.
                if((tmpEnabled.equalsIgnoreCase("Y"))) {
                    dbData.setEnabled(true);
                } else {
                    dbData.setEnabled(false);
                }
                // sev_vb is the 1-based number of the varbind carrying the severity, or 0 when the
                // definition has none.
                int nSevVb = rs.getInt(4);

                AlertSeverity alertSevForTrap = AlertSeverity.INFORMATIONAL;  //default to informational
                AlertSeverity tempAlertForTrap = null;

                // The assignment inside the condition runs only when nSevVb is non-zero; a null
                // result from getTrapSeverity falls back to the alert type's default severity, as
                // does a zero nSevVb.
                if(nSevVb!=0 && (tempAlertForTrap = getTrapSeverity(con,nTrapId,nSevVb))!=null) {
                    alertSevForTrap = tempAlertForTrap;
                }
                else { //no severity from the varbind, use severity associated with notice type in alerttypes
                    AlertTypeObject curAlertType = null;
                    try {
                        // If the alert type lookup throws, the severity stays INFORMATIONAL.
                        curAlertType = AlertController.getDefaultController().getAlertType("Trap."+trapNameStr,Locale.ENGLISH);
                        alertSevForTrap = curAlertType.getDefaultSeverity();
                    }
                    catch(Exception ex) {
                        snmpTrapDebug.exception(ex);
                    }
                }
                // Both forms are kept: the numeric notice severity goes into the service event,
                // and the AlertSeverity feeds the severity filter in determineOutputState.
                dbData.setSeverity(alertSevForTrap.getNoticeSeverity());
                dbData.setNoticeSeverity(alertSevForTrap);
            }
            rs.close();
            rs=null;
            queryStmt.close();
            queryStmt=null;

        } catch (SQLException e) {
         DebugOutput.log(snmpTrapDebug, 5, "Trap error " + e.getMessage());
         snmpTrapDebug.exception(e);
         // Error getting enabled flag, make sure it's enabled so not discarded
        } catch(Exception e) {
         DebugOutput.log(snmpTrapDebug, 5, "Trap error " + e.getMessage());
         snmpTrapDebug.exception(e);
         // Error getting enabled flag, make sure it's enabled so not discarded
        } finally {
          // Closes whatever the try left open after an exception; errors while closing are
          // ignored.
          try {
              if (rs != null) {
                  rs.close();
                  rs=null;
              }
              if (queryStmt != null) {
                  queryStmt.close();
                  queryStmt=null;
              }
          } catch (SQLException e){
          }
        }

        return (dbData);
    }

    /**
     * query the database to determine the trap templates severity
     *
     * @return AlertSeverity found for the trap, or null if not found
     */
    public AlertSeverity getTrapSeverity(Connection con, int nTrapId, int nSevVb) {
        ResultSet rs=null;
        Statement queryStmt=null;
        AlertSeverity alertSevForTrap = null;
        int nSevMap = 1;
        try {
              // Need to get value of varbind to determine matching severity mapping value
              // Query trap_varbinds, mib_items tables
              String sSev = trapInfo.getTrapVarbindValue(nSevVb-1);
              // A non-integer value throws, and the method returns null, so the caller falls back
              // to the alert type default.
              int nSev = Integer.parseInt(sSev);
              String sTrapMibOid = trapInfo.getTrapVarbindName(nSevVb-1).trim();

              queryStmt=con.createStatement();
              StringBuffer sb = new StringBuffer(250);
              sb.append("SELECT trapVarbinds.varbind_mib_id, mibItems.mib_oid FROM trapVarbinds, mibItems ");
              // The ids are ints converted with String.valueOf, so they are concatenated straight
              // into the SQL text.
              sb.append("WHERE trapVarbinds.trap_id = ");
              sb.append(String.valueOf(nTrapId));
              sb.append(" AND trapVarbinds.varbind_number = ");
              sb.append(String.valueOf(nSevVb));
              sb.append(" AND mibItems.mib_id = trapVarbinds.varbind_mib_id");

              rs=queryStmt.executeQuery(sb.toString());
              if(rs.next()) {
                  String sMibId = rs.getString(1);
                  String sDbTrapMibOid = rs.getString(2).trim();
                  // A substring test: the trap's OID only has to contain the OID from the
                  // database, so a trap OID with an instance suffix still matches.
                  if(sTrapMibOid.trim().indexOf(sDbTrapMibOid) != -1) {
                      // Trap oid matches oid from db
                      if(sTrapMibOid.trim().indexOf("1.3.6.1.4.1.232.11.2.11.1") != -1) {
                        int nTemp = nSev >> 2;
                        if(nTemp == 1) {
                            alertSevForTrap = AlertSeverity.CRITICAL;
                        } else if(nTemp == 2) {
                            alertSevForTrap = AlertSeverity.INFORMATIONAL;
                        } else if(nTemp == 3) {
                            alertSevForTrap = AlertSeverity.WARNING;
                        } else if(nTemp == 4) {
                            alertSevForTrap = AlertSeverity.CRITICAL;
                        } else {
                            alertSevForTrap = null;
                        }
                      } else {
                        // Find severity in enum
                        sb = new StringBuffer(250);
                        // Otherwise the varbind value is matched against the MIB item's enumerated
                        // values, and the row's severity_map is converted by
                        // AlertSeverity.getSeverity; no match leaves the result null.
                        sb.append("SELECT mibEnumXrefs.severity_map FROM mibEnumXrefs ");
                        sb.append("WHERE mibEnumXrefs.mib_id = ");
                        sb.append(sMibId);
                        sb.append(" AND mibEnumXrefs.enum_value = ");
                        // sSev has already passed Integer.parseInt above, so only an integer
                        // string reaches this statement.
                        sb.append(sSev);
                        // Executing a new query on the same Statement closes the result set from
                        // the first query, as JDBC requires.
                        rs=queryStmt.executeQuery(sb.toString());
                        if(rs.next()) {
                            nSevMap = rs.getInt(1);
                            alertSevForTrap = AlertSeverity.getSeverity(nSevMap);
                        }
                      }
                  }
             }
             rs.close();
             rs=null;
             queryStmt.close();
             queryStmt=null;
        } catch (SQLException e) {
         DebugOutput.log(snmpTrapDebug, 5, "Trap error " + e.getMessage());
         snmpTrapDebug.exception(e);
          alertSevForTrap = null;
        } catch(Exception e) {
         DebugOutput.log(snmpTrapDebug, 5, "Trap error " + e.getMessage());
         snmpTrapDebug.exception(e);
          alertSevForTrap = null;
        } finally {
           try {
              if (rs != null) {
                  rs.close();
                  rs=null;
              }
              if (queryStmt != null) {
                  queryStmt.close();
                  queryStmt=null;
              }
          } catch (SQLException e){
          }
        }
       return(alertSevForTrap);
    }

    /**
     * Generate an increamental record id for the trap database
     *
     * @return record id
     */
    public static int getRecId(Connection con) {
        ResultSet rs=null;

        Statement queryStmt = null;

        // The counter is seeded from the table only once per class load; later calls just
        // increment it.
        if(nRecId==-1) {
            try {
                queryStmt=con.createStatement();
                rs=queryStmt.executeQuery("SELECT MAX(rec_id) FROM trapData");
                if(rs.next()) {
                    // On an empty table MAX returns SQL NULL, which getInt reads as 0, so the
                    // first id handed out is 1. With a stored maximum of 41, successive calls
                    // return 42, 43 and so on.
                    nRecId = rs.getInt(1);
                }
                rs.close();
                queryStmt.close();
            } catch (SQLException e) {
                snmpTrapDebug.exception(e);
                // nRecId stays -1 on failure, so the next call runs the seeding query again.
                return(-1);
            } catch(Exception e) {
                DebugOutput.log(snmpTrapDebug, 15, "Traps: " + e.getMessage());
                snmpTrapDebug.exception(e);
                return(-1);
            }
        }
        nRecId++;
       return(nRecId);
    }

    /**
     * Add the generic unregistered varbinds to the trapVarbindData table
     *
     * @return 1/-1 indicate success/failure
     */
    public int addGenUnregVarbindData(Connection con, int rec_id, Vector VarBList) {
        Statement updateStmt = null;

        try {

            // Fixed OIDs under which the trap's enterprise (varbind 1), generic id (varbind 2) and
            // specific id (varbind 3) are stored for a trap with no definition.
            String cpqSpecTrapID = new String("1.3.6.1.4.1.232.151.2.2.3");
            String cpqGenTrapID = new String("1.3.6.1.4.1.232.151.2.2.2");
            String cpqGenEntOIDStr = new String("1.3.6.1.4.1.232.151.2.2.1");
            String valueEnterprise = trapInfo.getTrapEnterprise();
            String valueGenericID  = trapInfo.getTrapGenericId();
            String valueSpecificID = trapInfo.getTrapSpecificId();

            // Values that fail the character check are transformed before storing; values that
            // pass are stored as received.
            if(!InvalidCharCheck.checkString(valueEnterprise)) {
                valueEnterprise = InvalidCharCheck.transformIn(valueEnterprise);
            }

            if(!InvalidCharCheck.checkString(valueGenericID)) {
                valueGenericID = InvalidCharCheck.transformIn(valueGenericID);
            }

            if(!InvalidCharCheck.checkString(valueSpecificID)) {
                valueSpecificID = InvalidCharCheck.transformIn(valueSpecificID);
            }

            //insert cpqGenEntOID
            insertVarbindRow(con, rec_id, 1, cpqGenEntOIDStr, 0, valueEnterprise);
            // Each inserted row is mirrored into VarBList with the same number, OID and value, and
            // that list later becomes the service event's varbind list.
            VarBList.addElement(new VarBindObject(1,cpqGenEntOIDStr,valueEnterprise));

            //insert cpqGenTrapID
            insertVarbindRow(con, rec_id, 2, cpqGenTrapID, 0, valueGenericID);
            VarBList.addElement(new VarBindObject(2,cpqGenTrapID,valueGenericID));

            //insert cpqSpecTrapID
            insertVarbindRow(con, rec_id, 3, cpqSpecTrapID, 0, valueSpecificID);
            VarBList.addElement(new VarBindObject(3,cpqSpecTrapID,valueSpecificID));
        } catch (SQLException e) {
            DebugOutput.log(snmpTrapDebug, 5, "Traps " + e.getMessage());
            snmpTrapDebug.exception(e);
            // A failure part way leaves the earlier rows inserted; only the -1 return reports it.
            return(-1);
        } catch(Exception e) {
            DebugOutput.log(snmpTrapDebug, 5, "Traps " + e.getMessage());
            snmpTrapDebug.exception(e);
            return(-1);
        }



        return(1);
    }

    /**
     * Add a trap varbind to the trapVarbindData table
     *
     * @return 1/-1 indicate success/failure
     */
    public static int addVarbindData(Connection con, int rec_id, int varbind_number, int value_in_hex, Vector VarBList, TrapInfo trapInfo) {
        Statement updateStmt = null;

        try {
            // varbind_number arrives as the 0-based TrapInfo index and is incremented below, so
            // stored rows and VarBindObjects are numbered from 1.
            String oidStr = trapInfo.getTrapVarbindName(varbind_number);
            String valueStr = trapInfo.getTrapVarbindValue(varbind_number);

            varbind_number++;
            // An OID of MAX_VARBIND_OID_LEN characters or more is skipped without a row, and the
            // method still returns 1.
            if(oidStr.length() < MAX_VARBIND_OID_LEN)  {
                if(valueStr.length() != 0) {
                     if(!InvalidCharCheck.checkString(valueStr)) {
                        valueStr = InvalidCharCheck.transformIn(valueStr);
                     }
                     // The limit applies after transformation, so a 300-character value keeps its
                     // first 255 characters.
                     if(valueStr.length() > 255) {
                         valueStr = valueStr.substring(0,255);
                     }
                }
                else {
                   valueStr= "";
                }
                insertVarbindRow(con, rec_id, varbind_number, oidStr, value_in_hex, valueStr);
                VarBList.addElement(new VarBindObject(varbind_number,oidStr,valueStr));
            }
        } catch (SQLException e) {
            snmpTrapDebug.exception(e);
            return(-1);
        } catch(Exception e) {
            DebugOutput.log(snmpTrapDebug, 5, e.getMessage());
            snmpTrapDebug.exception(e);
            return(-1);
        }



        return(1);
    }

    /**
     * Inserts one varbind row with bound parameters and closes the statement in finally, so it is
     * released even when executeUpdate throws. The SQLException itself propagates to the caller.
     */
    private static void insertVarbindRow(Connection con, int rec_id, int varbind_number, String oidStr, int value_in_hex, String valueStr) throws SQLException {
        PreparedStatement insertStmt = con.prepareStatement(
            "INSERT INTO trapVarbindData (trap_rec_id, varbind_number, varbind_oid, value_in_hex, value) "
            + "VALUES (?, ?, ?, ?, ?)");
        try {
            insertStmt.setInt(1, rec_id);
            insertStmt.setInt(2, varbind_number);
            insertStmt.setString(3, oidStr);
            insertStmt.setInt(4, value_in_hex);
            insertStmt.setString(5, valueStr);
            insertStmt.executeUpdate();
        } finally {
            insertStmt.close();
        }
    }

    /**
     * Add trap to the trap_data table
     *
     * @return rec_id of trap
     */
    public static int addTrapData(Connection con, int nTrapId, int nNoticeId, TrapInfo trapInfo) {
        Statement updateStmt = null;
        try {
            // Returns -1 without inserting when no record id can be obtained.
            int nRecId = getRecId(con);
            if(nRecId == -1)
                return(-1);

            boolean saveOrigTrap = false;
            ByteArrayOutputStream trapInfoStr = null;
            XMLEncoder trapInfoEncoder = null;
            String saveOrigTrapProp = GlobalSettings.getProperty("SnmpSaveOrigTrapForForwarding", "false");
            // Either "true" or "checked", in any case, turns on saving the encoded TrapInfo; the
            // default "false" skips it.
            if(saveOrigTrapProp.equalsIgnoreCase("true") || saveOrigTrapProp.equalsIgnoreCase("checked")) {
                saveOrigTrap = true;
                trapInfoStr = new ByteArrayOutputStream();
            }

            if(saveOrigTrap) {
                // XMLEncoder writes TrapInfo through its bean properties, and close flushes the
                // XML into the byte buffer, which must happen before the buffer is read.
                trapInfoEncoder = new XMLEncoder(trapInfoStr);
                trapInfoEncoder.writeObject(trapInfo);
                trapInfoEncoder.close();
                DebugOutput.log(snmpTrapDebug, 5, "orig trap info="+trapInfoStr.toString());
            }

            updateStmt=con.createStatement();
            String insertRequest =
                "INSERT INTO trapData (rec_id, trap_id, notice_id, varbind_rec_count) "
                 + "VALUES ("
                 + nRecId
                 + ", "
                 + nTrapId
                 + ", "
                 + nNoticeId
                 + ", "
                 + trapInfo.getTrapVarbindCount()
                 + ")";

            // varbind_rec_count is read from TrapInfo at insert time; for an unregistered trap the
            // caller has already set it to 3.
            updateStmt.executeUpdate(insertRequest);
            updateStmt.close();

            if(saveOrigTrap) {
                // The encoded trap goes in through a second statement that matches the new row on
                // record, trap and notice ids, so the row already exists when the column is set.
                PreparedStatement s = con.prepareStatement(new String("UPDATE trapData SET origTrapInfo=? WHERE rec_id = " + nRecId + " AND " + "trap_id="+nTrapId+" AND notice_id="+nNoticeId));
                // The buffer's byte count is passed as the stream length.
                s.setAsciiStream(1, new ByteArrayInputStream(trapInfoStr.toByteArray()), trapInfoStr.size());
                s.executeUpdate();
                s.clearParameters();
                s.close();
            }
        } catch (SQLException e) {
            DebugOutput.log(snmpTrapDebug, 5, e.getMessage());
            snmpTrapDebug.exception(e);
            return(-1);
        } catch(Exception e) {
            DebugOutput.log(snmpTrapDebug, 5, e.getMessage());
            snmpTrapDebug.exception(e);
            return(-1);
        }
        return(nRecId);
    }


    public static void pushTrapFwdQueue(TrapForwarding trapForwarding) {
        trapFwdQueue.push(trapForwarding);
    }


    // runs before the return points of determineOutputState
    public void preReturnProcessing() {

        // Queues forwarding only when the rule handler left handleTrap at 0 and a forwarding
        // object is present; otherwise nothing happens.
        if(handleTrap==0) {
            if (trapForwarding!=null) {
                // pass trapForwarding to trap forwarding queue
		        pushTrapFwdQueue(trapForwarding);
            }
        }
    }

    /**
     * Runs the full pipeline for trapInfo. It returns false only when SNMP is disabled and no
     * service provider needs the trap; the other exits return true, whether the trap was stored,
     * discarded or queued. The connection taken here is released in finally on every exit.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        AlertSeverity severity_id = null;
        String noticeStr = null;
        MxNode trapDevice = null;
        int nVarbindCount = 0;
        int nTrapId = -1;
        TrapDbData dbData = null;
        Connection con = null;
        int ret_status = 0;
        int rec_id = -1;
        boolean bService = false;

        // Reset for each trap, so a trap discarded before the rule handler runs still lets
        // preReturnProcessing forward.
        handleTrap=0; // default is to allow trap processing to occur

        try {

            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.components.TrapProcessor:794");

            // Get trap id
            dbData = getTrapId(con);
            // A trap id of -1 means no definition matched and selects the unknown-trap branch
            // below.
            nTrapId = dbData.getTrapId();

            AlertSeverity ns = dbData.getNoticeSeverity();

                // give the rule handler a first look at known traps
                if(nTrapId != -1) {
                    // This first call runs before settings are reloaded and while severity_id is
                    // still null; its return value is not kept, so handleTrap stays 0.
                    TrapRuleHandler.callRuleHandler(true, trapInfo, dbData, severity_id, bService, this, trapForwarding);
                }

            String trapAddress = trapInfo.getTrapAddress();
            DebugOutput.log(snmpTrapDebug, 15, "Trap address       = " + trapAddress);
            DebugOutput.log(snmpTrapDebug, 15, "Trap address from Stack = " + trapInfo.getTrapStackAddress());
            DebugOutput.log(snmpTrapDebug, 15, "Trap enterprise    = " + trapInfo.getTrapEnterprise());
            DebugOutput.log(snmpTrapDebug, 15, "Trap genericId     = " + trapInfo.getTrapGenericId()
                                                                + " specificId = " + trapInfo.getTrapSpecificId());

            // Clears the list left by the previous trap, because the same processor object handles
            // many traps.
            VarBindList.removeAllElements();

            if (snmpTrapDebug.check(20)) {
                nVarbindCount = trapInfo.getTrapVarbindCount();
                for (int i=0; i< nVarbindCount ;i++) {
                    DebugOutput.log(snmpTrapDebug, 20, "Varbind name  = " + trapInfo.getTrapVarbindName(i));
                    DebugOutput.log(snmpTrapDebug, 20, "Varbind value = " + trapInfo.getTrapVarbindValue(i));
                }
            }

            // Settings are reloaded here rather than at each change event, so several changes
            // between traps cost a single reload.
            if (globalsSettingsChanged) {
                reloadGlobalSettingsStates();
                globalsSettingsChanged = false;
            }

            // bService only says a provider may want the trap; after the range check it is
            // narrowed to the trap's notice type.
            if(Service.IsOkToSend() ) {
                bService = true; //trap is possibly from one of the devices defined in Service provider
            }

            // Quit if snmp not enabled and the service does not need the trap
            if (isSnmpEnabled == false && bService == false)  {
                DebugOutput.log(snmpTrapDebug, 5, "SNMP is globally disabled, trap not processed ");
                return (false);
            }

            // Cleared so that a forwarding object from the previous trap is not pushed again.
            trapForwarding = null;

            // Find device node for trap
            try {
                // An unknown address leaves trapDevice null instead of aborting.
                trapDevice = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trapAddress);
            } catch (MxUndefinedNodeException ex) {}


            // if alternate addresses are allowed and the stack address is usable,
            // use it to set trapDevice and trapAddress

            if( (allowAltIpForTrap==true)&&
                (trapInfo.getTrapStackAddress()!=null)&&
                (trapInfo.getTrapStackAddress().trim().length()>4)&&
                (!trapInfo.getTrapStackAddress().trim().equalsIgnoreCase("0.0.0.0"))&&
                (!trapInfo.getTrapStackAddress().trim().equalsIgnoreCase("127.0.0.1"))) {
                try {
                    trapDevice = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trapInfo.getTrapStackAddress());
                } catch (MxUndefinedNodeException ex) {
                    trapDevice = null;
                }
                trapAddress = trapInfo.getTrapStackAddress();
                DebugOutput.log(snmpTrapDebug, 15, "tried to get trap dev by alt addr "+trapAddress+" device returned "+trapDevice);
            }

            // if the trap comes in on local host we still need to process it
            if (trapAddress!=null&&trapAddress.trim().equalsIgnoreCase("127.0.0.1")) {
               // A loopback sender is mapped to this host's address and its own device record so
               // local traps are processed; on failure the earlier values remain.
               try {
                   trapAddress=InetAddress.getLocalHost().getHostAddress();
                   trapDevice = DiscoverTheCMSLocalHost.getTheXeDevice();
               }
               catch(Exception ex) {
                   DebugOutput.log(snmpTrapDebug, 5, "error attempting to resolve loopback: " + ex);
               }
            }


            // Quit if device doesn't exist
            if (trapDevice == null)  {
                // The original address is kept for creating a node, since trapAddress may be
                // replaced below.
                String saveAddr1 = trapAddress;
                boolean validIp = true;

                DebugOutput.log(snmpTrapDebug, 15, "trap device "+trapAddress+" was not found in the DB, by Address will check if a name");

                //if the address is not a valid ip it is treated as a name
                //and truncated to its first part
                if(!InetXe.isValidIp(trapAddress)) {
                    // Everything before the first dot becomes the name core: host1.lab.local gives
                    // host1, and a name without dots is used whole.
                    validIp = false;
                    // Extract core name
                    int nLength = trapAddress.length();
                    int pos = 0;
                    char wrkChar = ' ';
                    String nameCore = "";
                    while (pos < nLength) {
                        wrkChar = trapAddress.charAt(pos);
                        if (wrkChar == '.') {
                            break;
                        } else {
                            nameCore = nameCore + wrkChar;
                            pos++;
                        }
                    }

                    // Now check that the shortened name is in our database
                    trapDevice = MxNodeController.getDefaultControllerNoEx().getDeviceByName(nameCore);
                    if (trapDevice != null) {
                        // A device found by name supplies its working address for the range check.
                        trapAddress = trapDevice.getWorkingAddress();
                    } else {
                        trapAddress = null;
                    }
                }

                // Quit if device doesn't exist

                if (trapDevice == null || trapAddress == null || ( trapDevice != null && trapDevice.isDevicePending())) {
                    // Only a sender with a valid IP address and a generic id other than "4"
                    // triggers node creation and discovery. A name that matched nothing, or a
                    // pending device found by name, is discarded.
                    if(validIp&& (!trapInfo.getTrapGenericId().equals("4"))) {
                        try {
                            trapDevice = new MxNode();
                            trapDevice.addIPAddress(saveAddr1);
                            MxIdentifyUtility.normalize(trapDevice);
                            // The trap event is queued on the new node.
                            trapDevice.addObjectToDeviceAddQueue(trapEvent);

                            //fire off a discovery of the sending system
                            try {
                                // Discovery runs as the default full-rights user, and any failure
                                // is only logged.
                                MxUser defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
                                MxCoreTransaction txn = new MxCoreTransaction(defaultAdminUser.getObjectID());
                                DiscoveryController.getDefaultController().discoverASystem(txn, trapDevice, true, true, false, trapEvent, "SNMP Trap" );
                                snmpTrapDebug.log(5, "Added device on trap rx using username=" + defaultAdminUser.getNameString());
                            } catch (Throwable t) {
                                snmpTrapDebug.exception(t);
                                snmpTrapDebug.log(5, "failed to add device on trap rx.");
                            }

                        } catch(MxException ex) {
                            snmpTrapDebug.log(5, "Error calling create device on trap rx");
                            snmpTrapDebug.exception(ex);
                        }
                    } else {
                        DebugOutput.log(snmpTrapDebug, 10, "trap address "+trapAddress+" was not found in the DB, by Address or name Discarded");
                    }
                    // This return skips preReturnProcessing, so nothing is forwarded for a trap
                    // from an unknown or pending sender handled here.
                    return(true);
                 }
            } else {
                if(trapDevice.isDevicePending()) {
                    // A trap from a device still being added is marked for resending and queued on
                    // that device, and processing stops.
                    trapEvent.markAsResend();
                    trapDevice.addObjectToDeviceAddQueue(trapEvent);
                    preReturnProcessing();
                    return(true);
                }
            }

            // Quit if the trap address is outside the accepted IP range
            if (inIPRange(trapAddress) == false && bService == false) {
                DebugOutput.log(snmpTrapDebug, 15, "trap is not in IP range, not saving");
                preReturnProcessing();
                return(true);
            }

            if(bService == true) {
                // bService stays true only when the notice type Trap.<name> has service enabled in
                // the database.
                if(IsServiceEvent("Trap."+dbData.getTrapName())) {
                    bService = true;
                }
                else {
                    bService = false;
                }
            }

            // Disabled traps are dropped even when a service provider wants them.
            if(dbData.isEnabled() == false) {
                DebugOutput.log(snmpTrapDebug, 15, "trap is set to disabled, not saving");
                preReturnProcessing();
                return(true);
            }

            //If trap is not in db, accept unknown must be true or not accepted
            if(nTrapId != -1) {
                if(acceptKnownTraps==false && bService == false) {
                    DebugOutput.log(snmpTrapDebug, 15, "Not accepting Known traps ");
                    preReturnProcessing();
                    return(true);
                }

                // Checked if event's severity is set for discarding (unchecked)
                if((severity_id = severityChecked(ns.getNoticeSeverity(), false)) == null && bService == false) {
                    DebugOutput.log(snmpTrapDebug, 15, "Not accepting traps with severity of " + ns.toString());
                    preReturnProcessing();
                    return(true);
                }

                // The second rule-handler call sees the filtered severity, and its result decides
                // whether the alert and records are created.
                handleTrap = TrapRuleHandler.callRuleHandler(false, trapInfo, dbData, severity_id, bService,this, trapForwarding);


                DebugOutput.log(snmpTrapDebug, 10, "notice_id after call to callRuleHandler"+ new Integer(notice_id));

                if (handleTrap==0) {
                    DebugOutput.log(snmpTrapDebug, 15, "Generating Trap Notice for trap: " + dbData.getTrapName());

                    // Passing true as bfind makes severityChecked return the severity even though
                    // the setting rejects it.
                    if(severity_id == null && bService == true) {
                        // severity was filtered out, but the trap still goes to the Service Provider
                        severity_id = severityChecked(ns.getNoticeSeverity(),bService);
                    }
                    noticeStr = new String("Trap."+dbData.getTrapName());
                    notice_id = -1;
                    try {
                        // On either exception notice_id stays -1, so no trap record is written and
                        // no service event is sent.
                        notice_id = AlertController.getDefaultController().addNewAlert(noticeStr,AlertState.ACTIVE,severity_id,trapDevice);
                    } catch (UndefinedAlertTypeException ne) {
                        if (DebugOutput.debugEnabled) {
                            String msg = "Notice Exception on" + noticeStr;
                            DebugOutput.log(snmpTrapDebug, 3, msg);
                            msg = ne.getMessage();
                            DebugOutput.log(snmpTrapDebug, 3, msg);
                        }
                    } catch (MxException ne) {
                        if (DebugOutput.debugEnabled) {
                            String msg = "Notice Exception on" + noticeStr;
                            DebugOutput.log(snmpTrapDebug, 3, msg);
                            msg = ne.getMessage();
                            DebugOutput.log(snmpTrapDebug, 3, msg);
                        }
                    }

                    /* Save the trap record, then the data for each varbind;
                     * stop at the first varbind that fails to save.
                     */
                    if (notice_id != -1) {
                        // rec_id is -1 if the record could not be written; the varbind loop still
                        // runs with that value.
                        rec_id = addTrapData(con, nTrapId, notice_id, trapInfo);
                        // Acquire and save the trap varbind data
                        nVarbindCount = trapInfo.getTrapVarbindCount();
                        for (int i=0; i< nVarbindCount ;i++) {
                            ret_status = addVarbindData(con, rec_id, i, 0, VarBindList, trapInfo);
                            if (ret_status == -1) break;
                        }
                    }
                }
            } else {
                if(acceptUnknownTraps==false && bService == false) {
                    DebugOutput.log(snmpTrapDebug, 15, "Not accepting UnKnown traps ");
                    preReturnProcessing();
                    return(true);
                }
                // Unknown traps are raised under a fixed generic notice type at INFORMATIONAL
                // severity.
                noticeStr = new String("Trap.cpqGenericUnregistered");
                severity_id = AlertSeverity.INFORMATIONAL;
                notice_id = -1;
                try {
                    notice_id = AlertController.getDefaultController().addNewAlert(noticeStr,AlertState.ACTIVE,severity_id,trapDevice);
                } catch (UndefinedAlertTypeException ne) {
                    if (DebugOutput.debugEnabled) {
                        String msg = "Notice Exception on" + noticeStr;
                        DebugOutput.log(snmpTrapDebug, 3, msg);
                        msg = ne.getMessage();
                        DebugOutput.log(snmpTrapDebug, 3, msg);
                    }
                } catch (MxException ne) {
                    if (DebugOutput.debugEnabled) {
                        String msg = "Notice Exception on" + noticeStr;
                        DebugOutput.log(snmpTrapDebug, 3, msg);
                        msg = ne.getMessage();
                        DebugOutput.log(snmpTrapDebug, 3, msg);
                    }
                }

                if (notice_id != -1) {
                    // Build trap data for from template trap id
                    trapInfo.setTrapVarbindCount(3);
                    Statement  queryStmt = con.createStatement();
                    ResultSet rs=null;
                    // If the template row is missing, nTrapId stays -1 and is stored as such.
                    rs=queryStmt.executeQuery("SELECT trap_id, trap_name FROM trapItems WHERE trap_name = 'cpqGenericUnregistered' ");
                    if(rs.next()) {
                        nTrapId = rs.getInt("trap_id");
                    }
                    rs.close();
                    queryStmt.close();

                    // Save the trap data
                    rec_id = addTrapData(con, nTrapId, notice_id, trapInfo);

                    // Acquire and save the trap varbind data
                    ret_status = addGenUnregVarbindData(con, rec_id, VarBindList); // Generic Unregistered Varbinds
                }
            }
        } catch (SQLException e) {
            // Only SQLException is caught here; other exceptions propagate, and the finally block
            // still releases the connection.
            snmpTrapDebug.exception(e);
            preReturnProcessing();
            return(true);
        } finally {
             try {
                 if (con != null)  {
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                 }
             } catch (Exception e){
             }
        }

        // The service event is built after the connection is released, and only when notice_id
        // holds an alert id.
        if(bService == true && notice_id != -1) {
            String trapOrigAddr = null;
            MxNode trapOrigDev = null;

            // The stack address is preferred whenever it is non-null, regardless of
            // allowAltIpForTrap.
            if(trapInfo.getTrapStackAddress()!=null) {
                trapOrigAddr = trapInfo.getTrapStackAddress();
            }
            else {
                trapOrigAddr = trapInfo.getTrapAddress();
            }

            if (DebugOutput.debugEnabled) {
                String msg = "Forwarding trap to service from address: " + trapOrigAddr +
                             "trap device name: trapDevice.getDeviceName()";
                DebugOutput.log(snmpTrapDebug, 20, msg);
            }

            try {

                // As above, a loopback address is mapped to this host's address and its own
                // device.
                if(trapOrigAddr.equals("127.0.0.1")) {
                    trapOrigAddr = InetAddress.getLocalHost().getHostAddress();
                    trapOrigDev = DiscoverTheCMSLocalHost.getTheXeDevice();
                } else {
                    trapOrigDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trapOrigAddr);
                }

                // No event is sent when no device matches the address.
                if(trapOrigDev!=null) {
                    // prepare and send the Service Provider an event
                    SAEventObject ServiceEvent = new SAEventObject(this);

                    ServiceEvent.setIpAddress(trapOrigAddr);
                    ServiceEvent.setEventDataTime(Long.toString(System.currentTimeMillis()));
                    ServiceEvent.setServiceEnable(Service.getServiceEnable());
                    ServiceEvent.setProviderName(Service.getProviderName());
                    ServiceEvent.setProviderURL(Service.getProviderURL());
                    ServiceEvent.setEnterpriseTrapId(trapInfo.getTrapEnterprise());
                    ServiceEvent.setGenericTrapId(trapInfo.getTrapGenericId());
                    ServiceEvent.setSpecificTrapId(trapInfo.getTrapSpecificId());
                    ServiceEvent.setDeviceName(trapOrigDev.getDeviceName());
                    ServiceEvent.setDeviceInfo(trapOrigDev.getDeviceKey());
                    // Vector.clone makes a shallow copy, so clearing VarBindList for the next trap
                    // does not empty the event's list.
                    ServiceEvent.setVarBList((Vector)VarBindList.clone() );
                    ServiceEvent.setNoticeID(notice_id);

                    // Uses the numeric severity from the trap definition, not the possibly
                    // filtered severity_id.
                    ServiceEvent.setNoticeSeverity(dbData.getSeverity());
                    DebugOutput.log(snmpTrapDebug, 10, "set severity = "+dbData.getSeverity());
                    ServiceEvent.setServiceID("0");
                    ServiceEvent.setServiceStatus(Service.nSERVICEINIT);

                    DebugOutput.log(snmpTrapDebug, 10, "Setup SAEventObject and send Event to Service Provider");

                    // Wraps the service event in a GenericEvent under the given name and fires it
                    // through the shared interconnect engine.
                    GenericEvent e = new GenericEvent(ServiceEvent, "compaq.ServiceTransmitter",ServiceEvent);
                    InterconnectEngine.maEngine.fireEvent(e);
                }
            } catch(Exception e) {
                // Any failure in the lookup or sending is logged without the exception and does
                // not change the return value.
                DebugOutput.log(snmpTrapDebug, 5, "address or service failed");
            }
        }

        preReturnProcessing();

        return(true);
    }

    /**
     * set the notice id to newly added notice from event manager
     *
     */
    public void setNoticeId(int inNoticeId){
        // Overwrites the field determineOutputState reads when deciding on storage and service
        // notification. Paths that do not reset notice_id keep the value set here.
        notice_id=inNoticeId;
    }

    /**
     * set the list of varbinds from the trap
     *
     */
    public void setVarBindList(Vector VBList){
        // Replaces the list object itself, so later clears and clones act on the caller's vector.
        VarBindList = VBList;
    }

    /**
     * returns the notice id of the newly added notice
     *
     */
    public int setNoticeId(){
        // Returns the current value without changing it; -1 means no alert exists for the current
        // trap.
        return notice_id;
    }

    /**
     * mib load into the cache
     *
     * @return 1
     */
    public int LoadMIB() {
        try {
            String mib = null;
            // The MIB name is always rfc1213-MIB, and the result is 1 even when loading throws,
            // because the exception is ignored.
            if(mib==null) mib = "rfc1213-MIB";
            new MibModule(mib,api,api.DEBUG);
        } catch(Exception e){}
        return(1);
    }

/**
 * returns true when the service is enabled and a provider URL is set
 *
 */
    public boolean IsServiceEnabled() {
        boolean bRet = false;

        // Refreshes cached settings first so the answer reflects the latest change event.
        if (globalsSettingsChanged) {
            reloadGlobalSettingsStates();
            globalsSettingsChanged = false;
        }

        // ServiceEnable must be exactly "yes", case-sensitive, and a provider URL must be set.
        if(ServiceEnableFlag.equals("yes") == true && ServiceProviderURL.length() > 0)
            bRet = true;

        return(bRet);
    }

    /**
     * returns true when the notice type of the trap is enabled for the service
     *
     * @param TrapName notice type id of the trap
     */
    public boolean IsServiceEvent(String TrapName) {
        boolean bRet = false;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement queryStmt = null;
        String TrapNameStr = TrapName;

        try {
            // Takes its own connection, separate from the one determineOutputState still holds
            // while calling this.
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.components.TrapProcessor:1123");
            String q = new String("SELECT ServiceEnable, ProviderID from NoticeType where  TypeIdStr = ?;" );
            queryStmt = con.prepareStatement(q);
            queryStmt.setString(1, TrapNameStr);
            rs=queryStmt.executeQuery();

            // A missing notice type or any error leaves the result false; only ServiceEnable equal
            // to 1 returns true.
            if (rs.next()) {
                int nService = rs.getInt("ServiceEnable");
                rs.getInt("ProviderID");

                // if service enabled, trap is a service trap.
                if(nService == 1)
                    bRet = true;
                else
                    bRet = false;
            }
            rs.close();
            rs=null;
            queryStmt.close();
            queryStmt=null;

        } catch (SQLException e) {
            DebugOutput.log(snmpTrapDebug, 5, "Trap error " + e.getMessage());
            snmpTrapDebug.exception(e);
        } catch(Exception e) {
            DebugOutput.log(snmpTrapDebug, 5, "Trap error " + e.getMessage());
            snmpTrapDebug.exception(e);
        } finally {
            try {
                if (con != null)  {
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
            } catch (Exception e){
            }
        }
        return(bRet);
    }

    /**
     * call when updating settings that change, caches the states
     * for routine use
     *
     */
    public void reloadGlobalSettingsStates() {
        forwardingIPAddresses = GlobalSettings.getProperty("ForwardingIPAddress", "");

        String addDevByTrap = GlobalSettings.getProperty("snmpTrapDisc_enabled_state", "NOT");
        discDevsByTraps = addDevByTrap.equals("checked");

        // The exclusion range is rebuilt only when flagged, while the accept and discard ranges
        // are rebuilt on every reload.
        if (needUpdateRange == true) {
            // Save trap IP global ip exclude range
            globalIpExclude = GlobalSettings.getProperty("exclusion_range_string", "");
            discardIPRange = new ParseIpRanges();
            discardIPRange.add(globalIpExclude, ';');
            needUpdateRange = false;
        }
        // Check if trap functionality enabled based on check box,
        // default = enabled

        String isSnmpenabledSetting = GlobalSettings.getProperty("snmp_check_state", "checked");
        // Any value other than "checked", ignoring case, turns trap processing off.
        if(isSnmpenabledSetting.equalsIgnoreCase("checked") ) {
            isSnmpEnabled = true;
        }
        else {
            isSnmpEnabled = false;
        }



        String isAltIpForTrap = GlobalSettings.getProperty("AllowAltIpForTrap", "");
        // Only the exact value "enabled" allows the alternate stack address.
        if( isAltIpForTrap.equals("enabled") ) {
            allowAltIpForTrap = true;
        } else {
            allowAltIpForTrap = false;
        }

        String acceptKnownCheckState = GlobalSettings.getProperty("accept_known_check_state", "checked");
        // When the settings are absent, known traps default to accepted and unknown traps to
        // rejected; both comparisons are case-sensitive.
        acceptKnownTraps = acceptKnownCheckState.equals("checked");

        String acceptUnknownCheckState = GlobalSettings.getProperty("accept_unknown_check_state","NOT");
        acceptUnknownTraps = acceptUnknownCheckState.equals("checked");

        String IPListEnable = GlobalSettings.getProperty("IP_range_file_list_enabled","checked");
        String acceptRangeStr = GlobalSettings.getProperty("accept_range_string", "*");
        // A null default means no discard range when the setting is missing.
        String discardRangeStr = GlobalSettings.getProperty("discard_range_string", null);

        ServiceEnableFlag = GlobalSettings.getProperty("ServiceEnable", "no");
        ServiceProviderURL = GlobalSettings.getProperty("ServiceProviderURL", "");
        ServiceProviderName = GlobalSettings.getProperty("ServiceProviderName", "");

        String discardRangeErrorMsg = null;
        // Reset before rebuilding, so an empty setting removes a previously configured range.
        discardTrapRange = null;
        if(discardRangeStr!=null&&discardRangeStr.length()>0) {
            discardTrapRange = new ParseIpRanges();
            // The IP_range_file_list_enabled setting, compared ignoring case, is passed to the
            // parser's file-input switch.
            discardTrapRange.setFileInputEnabled(IPListEnable.equalsIgnoreCase("checked"));
            // A parse error is only logged; the range object is kept and still used by inIPRange.
            if(discardTrapRange.add(discardRangeStr, ';') == false) {
                discardRangeErrorMsg = "Error: Discard Range "
                    + discardTrapRange.getErrorMessageString()
                    + ": " + discardTrapRange.getErrorRangeString();
                DebugOutput.log(snmpTrapDebug, 10, "discardRangeErrorMsg       = " + discardRangeErrorMsg);
            }
        }

        String acceptRangeErrorMsg = null;
        acceptTrapRange = null;
        // A lone "*" or an empty string leaves acceptTrapRange null, which accepts every address.
        if(acceptRangeStr!=null&&!(acceptRangeStr.length()==1&&acceptRangeStr.equals("*"))&&acceptRangeStr.length()>0) {
            acceptTrapRange = new ParseIpRanges();

            acceptTrapRange.setFileInputEnabled(IPListEnable.equalsIgnoreCase("checked"));

            if(acceptTrapRange.add(acceptRangeStr, ';') == false) {
                acceptRangeErrorMsg = "Error: Accept Range "
                    + acceptTrapRange.getErrorMessageString()
                    + ": " + acceptTrapRange.getErrorRangeString();
                DebugOutput.log(snmpTrapDebug, 10, "acceptRangeErrorMsg       = " + acceptRangeErrorMsg);
            }
        }
    }

    public void setConstruction(Construction construction) {
        super.setConstruction(construction);
        // Registers for events with id 34, which eventOccurred treats as settings changes.
        InterconnectEngine.maEngine.addEventSink(this, 34);
    }

    public void destroy() {
        // Undoes the registration made in setConstruction and stops the shared SnmpAPI, which
        // affects every instance using it.
        InterconnectEngine.maEngine.removeEventSink(this, 34);

        if(api!=null)
            api.stop();
    }

    /**
     * Maps a numeric notice severity to its AlertSeverity when the matching severity_*_check_state
     * setting is "checked" (the default) or bfind is true. Otherwise, or for a number matching
     * none of the five levels, it returns null. For example, MAJOR with the major setting
     * unchecked gives null, but gives MAJOR when bfind is true. Settings are read on every call.
     */
    public static AlertSeverity severityChecked(int eventSeverity, boolean bfind) {

        AlertSeverity severity_id = null;
        // Checked if parsed severity is set for discarding (unchecked)
        if (eventSeverity == AlertSeverity.CRITICAL.getNoticeSeverity()) {
            boolean acceptCritical = GlobalSettings.getProperty("severity_critical_check_state","checked").equals("checked");
            if (acceptCritical || bfind) {
                severity_id = AlertSeverity.CRITICAL;
            } else {
                severity_id = null;
            }
        } else if (eventSeverity == AlertSeverity.MAJOR.getNoticeSeverity()) {
            boolean acceptMajor = GlobalSettings.getProperty("severity_major_check_state","checked").equals("checked");
            if (acceptMajor || bfind) {
                severity_id = AlertSeverity.MAJOR;
            } else {
                severity_id = null;
            }
        } else if (eventSeverity == AlertSeverity.MINOR.getNoticeSeverity()) {
            boolean acceptMinor = GlobalSettings.getProperty("severity_minor_check_state","checked").equals("checked");
            if (acceptMinor || bfind) {
                severity_id = AlertSeverity.MINOR;
            } else {
                severity_id = null;
            }
        } else if (eventSeverity == AlertSeverity.WARNING.getNoticeSeverity()) {
            boolean acceptWarning = GlobalSettings.getProperty("severity_warning_check_state","checked").equals("checked");
            if (acceptWarning || bfind) {
                severity_id = AlertSeverity.WARNING;
            } else {
                severity_id = null;
            }
        } else if (eventSeverity == AlertSeverity.INFORMATIONAL.getNoticeSeverity()) {
            boolean acceptInformational = GlobalSettings.getProperty("severity_informational_check_state","checked").equals("checked");
            if (acceptInformational || bfind) {
                severity_id = AlertSeverity.INFORMATIONAL;
            } else {
                severity_id = null;
            }
        } else {
            severity_id = null;
        }

     return(severity_id);
    }

    public boolean inIPRange(String trapAddress) {
        // Discard takes precedence, so an address in both ranges is rejected. With no accept range
        // every other address passes; otherwise it must fall inside the accept range.
        if(discardTrapRange!=null&&discardTrapRange.isInRange(trapAddress)==true)
            return(false);
        if(acceptTrapRange==null)
            return(true);
        if(acceptTrapRange.isInRange(trapAddress)==true)
            return(true);

        return(false);
    }

    public String ComponentName(){
        return("TrapProcessor");
    }

    public boolean isEnabled(byte[] flagValueArray) {
        String qString = null;
        boolean returnValue = true;

        // Returns true for a null array or a first byte of 0, and false for any other first byte.
        // Only the first byte is read, so a non-null array must hold at least one.
        if (flagValueArray == null) return true;

        byte flagValue = flagValueArray[0];
        if(flagValue!=0) returnValue = false;
        else returnValue = true;

        return(returnValue);
    }

    public void start() {
        super.start();
        // Each start creates and starts a new service event handler.
        eventHandler = new ServiceEventHandler();
        eventHandler.start();
    }


    public void stop() {
        super.stop();
        if (eventHandler!=null) eventHandler.start();
    }

    public void eventOccurred(AutomationEvent event) {
        if (event instanceof GenericEvent) {
            GenericEvent globSettingChange = (GenericEvent) event;
            // Only id 34 events are handled, and the first element of their data array names the
            // changed setting.
            if (globSettingChange.getEventId()==34) {
                String[] data = (String[])globSettingChange.getData();
                // Only this setting schedules a rebuild of the exclusion range; every change flags
                // a full reload before the next trap.
                if (data[0].equalsIgnoreCase("snmpTrapDisc_enabled_state")) {
                    needUpdateRange = true;

                }
                globalsSettingsChanged = true;
            }
        }
    }

    /**
     * Result of one getTrapId lookup. As an inner class, each instance is tied to the processor
     * that created it.
     */
    public class TrapDbData {
        int trapId;
        AlertSeverity noticeSeverity;
        /**
         * Numeric form of noticeSeverity; it stays 0 until getTrapId sets it.
         */
        int severity;
        int recId;
        String trapName;
        boolean enabled;

        TrapDbData() {
            // Defaults describe a trap with no definition: id -1, enabled, UNKNOWN severity and no
            // name.
            enabled = true;
            noticeSeverity = AlertSeverity.UNKNOWN;
            trapId = -1;
            severity = 0;
            trapName = null;
        }

        public void setSeverity(int value) {
            severity = value;
        }

        public int getSeverity() {
            return (severity);
        }

        public void setNoticeSeverity(AlertSeverity sevValue) {
            noticeSeverity = sevValue;
        }

       public AlertSeverity getNoticeSeverity() {
            return (noticeSeverity);
        }

        public void setRecId(int value) {
            recId = value;
        }

        public int getRecId() {
            return (recId);
        }

       public void setTrapId(int value) {
            trapId = value;
        }

        public int getTrapId() {
            return (trapId);
        }

        public void setTrapName(String strValue) {
            trapName = strValue;
        }

        public String getTrapName() {
            return (trapName);
        }

        public void setEnabled(boolean flag) {
            enabled = flag;
        }

        public boolean  isEnabled() {
            return (enabled);
        }
    }
}
