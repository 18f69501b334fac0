/*
 * Keeps SNMP device-identification rules in the table stm_rules_snmp and lets callers add, read,
 * edit, delete and check them. Each rule is found by sysObjectId, MIB OID, OID value and OID
 * compare rule. Each rule also holds a priority within its sysObjectId. The methods keep those
 * priorities numbered from 1 to the rule count by shifting neighbouring rows, and they use
 * getMaxPriority's row count as that upper end. Every successful add, edit or delete ends by
 * deleting and rebuilding SnmpDeviceIdentifyTable, so the in-memory lookup reflects the table.
 * Callers get a boolean or object back and then read lastError or lastMessage for detail. The
 * public methods are synchronized on the instance because they share those status fields and some
 * rule fields.
 */
package com.hp.mx.core.tools.identification.systypmgr;

import com.hp.mx.core.tools.identification.SnmpDeviceIdentifyTable;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

/**
 * An instance serves both as the holder of one rule's column values and as the object through
 * which database calls are made. It also keeps the status of the last call made on it, and a later
 * call on the same instance overwrites that status.
 */
public class SNMPRule implements STMRule_t {

	/**
	 * Keyed by this class's Class object, which is resolved once through loadClass and cached in
	 * snmpRuleClass. Because snmpRuleClass has no initializer of its own, the value stored here
	 * during static initialization stays in place.
	 */
	protected static final DebugSubsystem myDebug = new DebugSubsystem((SNMPRule.snmpRuleClass == null
			? (SNMPRule.snmpRuleClass = loadClass("com.hp.mx.core.tools.identification.systypmgr.SNMPRule"))
			: SNMPRule.snmpRuleClass));
	/**
	 * Column stm_rules_snmp.sysObjectId. editRule and both deleteRule methods overwrite it with
	 * the row they act on, and later priority shifts in the same call read it back.
	 */
	protected String sysOID;

	protected int sysOIDRule;

	/**
	 * Columns productType and productSubType.
	 */
	protected int devType;

	protected int devSubType;

	protected String osName;

	protected String osVendor;

	protected String osVersion;

	/**
	 * Column productModel, which the devName overloads of getRule and deleteRule use as their key.
	 */
	protected String devName;

	protected String url;

	protected String url_desc;

	/**
	 * oid, dataType, oidVal and compareRule map to MIB_OID, OIDDataType, OIDValue and OIDRule.
	 * Together with sysOID they form the key the four-argument methods match on.
	 */
	protected String oid;

	protected int dataType;

	protected String oidVal;

	protected int compareRule;

	/**
	 * Position among the rules that share this sysObjectId. Both deleteRule methods also overwrite
	 * it with the priority of the row being deleted.
	 */
	protected int rulePriority;

	protected String override_flag;

	/**
	 * Set to 0 at the start of each getRule and to 1 when the query fails or matches no row. No
	 * other method changes it.
	 */
	private int lastError = 0;

	/**
	 * The first element is a message key and any further elements are its arguments, for example
	 * {"MSG_SNMP_PRIORITY_CHANGED", granted, requested}.
	 */
	private String lastMessage[] = { "MSG_NULL" };

	/**
	 * Defaults for an empty rule. osName, osVendor, osVersion and url_desc stay null here, whereas
	 * rules read from the database get "" for missing text.
	 */
	public SNMPRule() {
		sysOID = "";
		sysOIDRule = 3;
		devType = 0;
		devSubType = 0;
		devName = "";
		url = "";
		oid = "";
		dataType = 0;
		oidVal = "";
		compareRule = 3;
		rulePriority = 0;
		override_flag = "N";
	}

	/**
	 * Used by getRules to build a rule directly from one result row; the values are stored as
	 * given.
	 */
	protected SNMPRule(String sysOID, int rulePriority, int sysOIDRule,
			String override_flag, String devName, int devType,
			int devSubType, String osName, String osVendor, String osVersion,
			String url, String url_desc, String oid, int dataType,
			String oidVal, int compareRule) {
	
		this.sysOID = sysOID;
		this.rulePriority = rulePriority;
		this.sysOIDRule = sysOIDRule;
		this.override_flag = override_flag;
		this.devName = devName;
		this.devType = devType;
		this.devSubType = devSubType;
		this.osName = osName;
		this.osVendor = osVendor;
		this.osVersion = osVersion;
		this.url = url;
		this.url_desc = url_desc;
		this.oid = oid;
		this.dataType = dataType;
		this.oidVal = oidVal;
		this.compareRule = compareRule;

	}

	/**
	 * Inserts a new rule for sysOID at the requested priority and then rebuilds
	 * SnmpDeviceIdentifyTable. If any SQL step throws, it logs the exception and returns false
	 * without rebuilding. modifiedByUser_flag is only written to the modified_by_user_flag column
	 * and is not kept in this object.
	 */
	public synchronized boolean addRule(String sysOID, int sysOIDRule,
			int devType, int devSubType, String devName, String url,
			String url_desc, String osName, String osVendor, String osVersion,
			String oid, int dataType, String oidVal, int compareRule,
			int rulePriority, String override_flag, String modifiedByUser_flag) {

		int maxPriority = 1;
		// The caller's value is kept so the message can report it after rulePriority has been
		// adjusted.
		int requestedPriority = rulePriority;
		Connection con = null;
		Statement stmt = null;
		String sqlcmd = null;		
		try {
				con = DatabaseManager.getDefaultDatabase().getConnection(
					"compaq.Discovery.DTMgr.SNMPRule.addRule");
			stmt = con.createStatement();
			// Check if to put on correct priority in rules order
			maxPriority = getMaxPriority(sysOID, stmt);
			// A request past the end is appended. With 3 existing rules, a request of 7 becomes 4
			// and lastMessage becomes {changed, "4", "7"}. A request of exactly 4 is granted as
			// is, and lastMessage keeps its previous value.
			if (rulePriority > maxPriority) {
				rulePriority = maxPriority + 1;
				if (requestedPriority != rulePriority) {
					lastMessage = new String[3];
					lastMessage[0] = "MSG_SNMP_PRIORITY_CHANGED";
					lastMessage[1] = Integer.toString(rulePriority);
					lastMessage[2] = Integer.toString(requestedPriority);
				}
			} else {
				lastMessage = new String[1];
				lastMessage[0] = "MSG_NULL";
				// The request falls inside the range, so this opens a slot by moving the requested
				// priority and every later one down by one. With priorities 1..3 and a request of
				// 2, the rules at 2 and 3 become 3 and 4 before the new row takes 2.
				sqlcmd = new StringBuffer()
						.append("UPDATE stm_rules_snmp SET priority = priority+1")
						.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(sysOID)).append("' ")
						.append("AND priority >= ").append(InvalidCharCheck.sqlSafeThis(Integer.toString(rulePriority))).toString();
				stmt.executeUpdate(sqlcmd);
			}

			// Save the SNMP rule
			StringBuffer sb = new StringBuffer(200);
			sb.append("INSERT INTO stm_rules_snmp ( sysObjectId, sysOIDRule, productType,  productSubType, productModel, management_url, management_url_desc,  osName, osVendor, osRevision,  MIB_OID, OIDDataType, OIDValue, OIDRule, priority, modified_by_user_flag,  override_flag )  VALUES ( '");

			
					
			// sysOID, devName and oid are trimmed before storing, so each must be non-null. The
			// other text values are stored untrimmed, and each value goes through sqlSafeThis
			// before being spliced into the statement.
			sb.append(InvalidCharCheck.sqlSafeThis(sysOID.trim())).append("',")
			.append(InvalidCharCheck.sqlSafeThis(Integer.toString(sysOIDRule))).append(",").append(InvalidCharCheck.sqlSafeThis(Integer.toString(devType))).append(",")
			.append(InvalidCharCheck.sqlSafeThis(Integer.toString(devSubType))).append(",'").append(InvalidCharCheck.sqlSafeThis(devName.trim())).append("','")
			.append(InvalidCharCheck.sqlSafeThis(url)).append("','").append(InvalidCharCheck.sqlSafeThis(url_desc)).append("','").append(InvalidCharCheck.sqlSafeThis(osName)).append("','") 
			.append(InvalidCharCheck.sqlSafeThis(osVendor)).append("','").append(InvalidCharCheck.sqlSafeThis(osVersion)).append("','").append(InvalidCharCheck.sqlSafeThis(oid.trim())).append("',")
			.append(InvalidCharCheck.sqlSafeThis(Integer.toString(dataType))).append(",'").append(InvalidCharCheck.sqlSafeThis(oidVal)).append("',")
			.append(InvalidCharCheck.sqlSafeThis(Integer.toString(compareRule))).append(",").append(InvalidCharCheck.sqlSafeThis(Integer.toString(rulePriority))).append(", '")
			.append(InvalidCharCheck.sqlSafeThis(modifiedByUser_flag)).append("', '").append(InvalidCharCheck.sqlSafeThis(override_flag)).append("')");
			stmt.executeUpdate(sb.toString());
				
		} catch (SQLException e) {
			// The shifting UPDATE may already have run when the INSERT throws; the exception is
			// only logged here.
			myDebug.exception(e);
			return false;
		} finally {
			// The statement is closed and the connection handed back through releaseConnection on
			// every path, including the early return after an SQL error.
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				myDebug.exception(e);
			}
		}

		// Reached only after both statements succeed; the identification table is dropped and
		// rebuilt from the updated rules.
		SnmpDeviceIdentifyTable.DeleteSnmpDeviceIdentifyTable();
		SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
		return true;
	}

	/**
	 * Finds one rule by its four-part key and returns it as a new SNMPRule. It returns null, with
	 * lastError set to 1, when the query throws or matches nothing. This instance's rule fields
	 * are not changed.
	 */
	public synchronized SNMPRule getRule(String p_sysObjectId,
			String p_MIB_OID, String p_OIDValue, int p_OIDRule) {
		String sqlcmd;
		lastError = 0;
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		SNMPRule snmpRule = new SNMPRule();
		int count = 0;
		try {
				con = DatabaseManager.getDefaultDatabase().getConnection(
					"compaq.Discovery.DTMgr.SNMPRule.getRule");
			stmt = con.createStatement();

			// Now get the rules(entry) from DB
			if (MxCMS.isOracle()) {
				// On Oracle, NVL gives defaults for NULL columns, 1 for numbers and '' for text.
				// On other databases getInt returns 0 for a SQL NULL.
				sqlcmd = 
					new StringBuffer().append("SELECT NVL(sysObjectId, '') AS sysObjectId, ")
					.append(" NVL(sysOIDRule, 1) AS sysOIDRule, ")
					.append(" NVL(productType, 1) AS productType, ")
					.append(" NVL(productSubType, 1) AS productSubType, ")
					.append(" NVL(productModel, '') AS productModel, ")
					.append(" NVL(OSName, '') AS OSName, ")
					.append(" NVL(OSVendor, '') AS OSVendor, ")
					.append(" NVL(OSRevision, '') AS OSRevision, ")
					.append(" NVL(management_url, '') AS management_url, ")
					.append(" NVL(management_url_desc, '') AS management_url_desc, ")
					.append(" NVL(MIB_OID, '') AS MIB_OID, ")
					.append(" NVL(OIDDataType, 1) AS OIDDataType, ")
					.append(" NVL(OIDValue, '') AS OIDValue, ")
					.append(" NVL(OIDRule, 1) AS OIDRule, ")
					.append(" NVL(priority, 1) AS priority, ")
					.append(" override_flag ")
	        		.append(" FROM stm_rules_snmp ")
					.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'")
					.toString();

				// Oracle stores an empty string as NULL, so an empty key part is matched with
				// TRIM(...) IS NULL rather than compared with ''.
				if (p_MIB_OID.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(MIB_OID) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID)).append("' ").toString();
				}
				if (p_OIDValue.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(oidValue) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("' ").toString();
				}
				sqlcmd = new StringBuffer().append(sqlcmd).append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();
			} else {
				// Outside Oracle, each key part, including an empty one, is compared literally.
				sqlcmd = 
					new StringBuffer()
					.append("SELECT sysObjectId, ")
					.append(" sysOIDRule, ")
					.append(" productType, ")
					.append(" productSubType, ")
					.append(" productModel, ")
					.append(" OSName, ")
					.append(" OSVendor, ")
					.append(" OSRevision, ")
					.append(" management_url, ")
					.append(" management_url_desc, ")
					.append(" MIB_OID, ")
					.append(" OIDDataType, ")
					.append(" OIDValue, ")
					.append(" OIDRule, ")
					.append(" priority, ")
					.append(" override_flag ")
	        		.append(" FROM stm_rules_snmp ")
					.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'")
					.append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID)).append("' ")
					.append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("'")
					.append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();
			}

			rs = stmt.executeQuery(sqlcmd);
			// When several rows match, each one overwrites the fields of the previous, so the last
			// row returned wins.
			while (rs.next()) {
				count++;
				// trimOrEmpty turns a NULL text column into "" and strips padding from stored
				// values.
				snmpRule.sysOID = trimOrEmpty(rs.getString("sysObjectId"));
				snmpRule.sysOIDRule = (rs.getInt("sysOIDRule"));
				snmpRule.devType = (rs.getInt("productType"));
				snmpRule.devSubType = (rs.getInt("productSubType"));
				snmpRule.devName = trimOrEmpty(rs.getString("productModel"));
				snmpRule.osName = trimOrEmpty(rs.getString("OSName"));
				snmpRule.osVendor = trimOrEmpty(rs.getString("OSVendor"));
				snmpRule.osVersion = trimOrEmpty(rs.getString("OSRevision"));
				snmpRule.url = trimOrEmpty(rs.getString("management_url"));
				snmpRule.url_desc = trimOrEmpty(rs.getString("management_url_desc"));
				snmpRule.oid = trimOrEmpty(rs.getString("MIB_OID"));
				snmpRule.dataType = (rs.getInt("OIDDataType"));
				snmpRule.oidVal = trimOrEmpty(rs.getString("OIDValue"));
				snmpRule.compareRule = (rs.getInt("OIDRule"));
				snmpRule.rulePriority = (rs.getInt("priority"));
				snmpRule.override_flag = trimOrEmpty(rs.getString("override_flag"));
			}
		} catch (SQLException e) {
			lastError = 1;
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				myDebug.exception(e);
			}
		}
		
		// An empty result counts as an error, just like an SQL failure.
		if (0 == count) {
			lastError = 1;
		}
		
	    // Any failure yields null, so callers must test for null before reading the result.
	    return (0 == lastError)?(snmpRule):(null);
	}

	/**
	 * Like the four-key getRule, but selects by productModel. When several rules share that model,
	 * the last row read is returned.
	 */
	public synchronized SNMPRule getRule(String devName) {
		lastError = 0;
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sqlcmd = null;
		SNMPRule snmpRule = new SNMPRule();
		int count = 0;
		try {
				con = DatabaseManager.getDefaultDatabase().getConnection(
					"compaq.Discovery.DTMgr.SNMPRule.getRule");
			stmt = con.createStatement();
			
			// Now get the rules(entry) from DB
			if (MxCMS.isOracle()) {
				sqlcmd = 
					new StringBuffer().append("SELECT NVL(sysObjectId, '') AS sysObjectId, ")
					.append(" NVL(sysOIDRule, 1) AS sysOIDRule, ")
					.append(" NVL(productType, 1) AS productType, ")
					.append(" NVL(productSubType, 1) AS productSubType, ")
					.append(" NVL(productModel, '') AS productModel, ")
					.append(" NVL(OSName, '') AS OSName, ")
					.append(" NVL(OSVendor, '') AS OSVendor, ")
					.append(" NVL(OSRevision, '') AS OSRevision, ")
					.append(" NVL(management_url, '') AS management_url, ")
					.append(" NVL(management_url_desc, '') AS management_url_desc, ")
					.append(" NVL(MIB_OID, '') AS MIB_OID, ")
					.append(" NVL(OIDDataType, 1) AS OIDDataType, ")
					.append(" NVL(OIDValue, '') AS OIDValue, ")
					.append(" NVL(OIDRule, 1) AS OIDRule, ")
					.append(" NVL(priority, 1) AS priority, ")
					.append(" override_flag ")
	        		.append(" FROM stm_rules_snmp ")
					.append(" WHERE productModel='").append(InvalidCharCheck.sqlSafeThis(devName)).append("'").toString();
			} else {
				sqlcmd = 
					new StringBuffer()
					.append("SELECT sysObjectId, ")
					.append(" sysOIDRule, ")
					.append(" productType, ")
					.append(" productSubType, ")
					.append(" productModel, ")
					.append(" OSName, ")
					.append(" OSVendor, ")
					.append(" OSRevision, ")
					.append(" management_url, ")
					.append(" management_url_desc, ")
					.append(" MIB_OID, ")
					.append(" OIDDataType, ")
					.append(" OIDValue, ")
					.append(" OIDRule, ")
					.append(" priority, ")
					.append(" override_flag ")
	        		.append(" FROM stm_rules_snmp ")
					.append(" WHERE productModel='").append(InvalidCharCheck.sqlSafeThis(devName)).append("'").toString();
			}


					
			// The same column-to-field mapping as the four-key lookup.
			rs = stmt.executeQuery(sqlcmd);
			while (rs.next()) {
				count++;
				snmpRule.sysOID = trimOrEmpty(rs.getString("sysObjectId"));
				snmpRule.sysOIDRule = (rs.getInt("sysOIDRule"));
				snmpRule.devType = (rs.getInt("productType"));
				snmpRule.devSubType = (rs.getInt("productSubType"));
				snmpRule.devName = trimOrEmpty(rs.getString("productModel"));
				snmpRule.osName = trimOrEmpty(rs.getString("OSName"));
				snmpRule.osVendor = trimOrEmpty(rs.getString("OSVendor"));
				snmpRule.osVersion = trimOrEmpty(rs.getString("OSRevision"));
				snmpRule.url = trimOrEmpty(rs.getString("management_url"));
				snmpRule.url_desc = trimOrEmpty(rs.getString("management_url_desc"));
				snmpRule.oid = trimOrEmpty(rs.getString("MIB_OID"));
				snmpRule.dataType = (rs.getInt("OIDDataType"));
				snmpRule.oidVal = trimOrEmpty(rs.getString("OIDValue"));
				snmpRule.compareRule = (rs.getInt("OIDRule"));
				snmpRule.rulePriority = (rs.getInt("priority"));
				snmpRule.override_flag = trimOrEmpty(rs.getString("override_flag"));
			}
		} catch (SQLException e) {
			lastError = 1;
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				myDebug.exception(e);
			}
		}

		// No matching model gives lastError 1 and a null result.
		if (0 == count) {
			lastError = 1;
		}
		
	    return (0 == lastError)?(snmpRule):(null);
	}

	/**
	 * Moves the rule with the given key to rulePriority within its sysObjectId, then rewrites its
	 * type, subtype, URLs, override flag and priority, and sets modified_by_user_flag to 'Y'.
	 * Returns false on an SQL error; in that case there is no rebuild and lastMessage keeps its
	 * previous value.
	 */
	public synchronized boolean editRule(String p_sysObjectId,
			String p_MIB_OID, String p_OIDValue, int p_OIDRule, int devType,
			int devSubType, int rulePriority, String url, String url_desc,
			String override_flag) {
		// If no row matches, nCurrentPriority stays 1.
		int nCurrentPriority = 1;
		int nDesiredPriority = 1;
		int nRequestedPriority = 1;
		int maxPriority = 1;
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sqlcmd = null;		
		try {
				con = DatabaseManager.getDefaultDatabase().getConnection(
					"compaq.Discovery.DTMgr.SNMPRule.editRule");
			stmt = con.createStatement();
			nDesiredPriority = rulePriority;
			// nDesiredPriority may be clamped below; nRequestedPriority keeps the caller's value
			// for the message.
			nRequestedPriority = rulePriority;
	
			// Change the priority first (if required)
			if (MxCMS.isOracle()) {
				sqlcmd = new StringBuffer()
					.append("SELECT NVL(sysObjectId, '') AS sysObjectId, ")
					.append(" NVL(priority, 1) AS priority ")
					.append(" FROM stm_rules_snmp ")
					.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'").toString();

				if (p_MIB_OID.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(MIB_OID) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID)).append("' ").toString();
				}

				if (p_OIDValue.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(oidValue) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("' ").toString();
				}
				sqlcmd = new StringBuffer().append(sqlcmd).append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();
			} else {
				sqlcmd = new StringBuffer()
					.append("SELECT  sysObjectId, priority FROM stm_rules_snmp ")
					.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'")
					.append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID)).append("' ")
					.append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("'")
					.append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();
			}
			
			// The found row's sysObjectId goes into the sysOID field, which the shift statements
			// below use. If no row matches, sysOID keeps whatever this object held before.
			rs = stmt.executeQuery(sqlcmd);
			while (rs.next()) {
				sysOID = rs.getString("sysObjectId").trim();
				nCurrentPriority = rs.getInt("priority");
			}
			// The ResultSet is closed first because getMaxPriority runs a new query on the same
			// Statement.
			rs.close();
			
			// What is the maximum priority the rule can receive?
			maxPriority = getMaxPriority(sysOID, stmt);
			// Moving to a smaller number, for example from 4 to 2: the rules at 2 and 3 become 3
			// and 4. That frees 2 for the edited row in the final UPDATE, whose own priority of 4
			// lies outside the shifted range.
			if (nDesiredPriority < nCurrentPriority) {
				// Rule moves to a lower priority number; shift the rules in between up
				sqlcmd = new StringBuffer().append("UPDATE stm_rules_snmp SET priority=priority+1")
					.append(" WHERE SysObjectId='").append(InvalidCharCheck.sqlSafeThis(sysOID)).append("' ")
					.append("AND (priority BETWEEN ").append(Integer.toString(nDesiredPriority))
					.append("AND ").append(Integer.toString(nCurrentPriority - 1)).append(") ").toString();
				
				stmt.executeUpdate(sqlcmd);
			} else {
				// Equal priorities fall through with no shifting.
				if (nDesiredPriority > nCurrentPriority) {
					// Rule moves to a higher priority number; shift the rules in between down
					if (nDesiredPriority >= maxPriority) {
						// Clamp the requested priority to the highest existing one
						sqlcmd = new StringBuffer().append("UPDATE stm_rules_snmp SET priority=priority-1")
							.append(" WHERE SysObjectId='").append(InvalidCharCheck.sqlSafeThis(sysOID)).append("' ")
							.append("AND priority BETWEEN ").append(Integer.toString(nCurrentPriority + 1)).append(" ")
							.append("AND ").append(Integer.toString(maxPriority)).toString();
						
						stmt.executeUpdate(sqlcmd);
						nDesiredPriority = maxPriority;
					} else {
						// For example, with 5 rules, current 2 and a request of 4: the rules at 3
						// and 4 become 2 and 3, and the row takes 4.
						sqlcmd = new StringBuffer().append("UPDATE stm_rules_snmp SET priority=priority-1")
							.append(" WHERE SysObjectId='").append(InvalidCharCheck.sqlSafeThis(sysOID)).append("' ")
							.append("AND priority BETWEEN ").append(Integer.toString(nCurrentPriority + 1)).append(" ")
							.append("AND ").append(Integer.toString(nDesiredPriority)).toString();
	
						stmt.executeUpdate(sqlcmd);
					}
				}
			}
	
			// Now make the changes to rest of the device record
			if (MxCMS.isOracle()) {
				// OIDRule is written back with the same value used to find the row, so the rule's
				// key stays the same. priority receives the possibly clamped value.
				sqlcmd = new StringBuffer().append("UPDATE stm_rules_snmp SET productType=")
					.append(InvalidCharCheck.sqlSafeThis(Integer.toString(devType))).append(", ")
					.append(" productSubType=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(devSubType))).append(", ")
					.append(" modified_by_user_flag='Y', ")
					.append(" management_url='").append(InvalidCharCheck.sqlSafeThis(url)).append("', ")
					.append(" management_url_desc='").append(InvalidCharCheck.sqlSafeThis(url_desc)).append("', ")
					.append(" override_flag='").append(InvalidCharCheck.sqlSafeThis(override_flag)).append("', ")
					.append(" OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).append(", ")
					.append(" priority =").append(Integer.toString(nDesiredPriority)).append(" ")
					.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'").toString();

				if (p_MIB_OID.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(MIB_OID) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID)).append("' ").toString();
				}

				if (p_OIDValue.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(oidValue) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("' ").toString();
				}
				sqlcmd = new StringBuffer().append(sqlcmd).append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();
			
			} else {
				sqlcmd = new StringBuffer().append("UPDATE stm_rules_snmp SET productType=")
					.append(InvalidCharCheck.sqlSafeThis(Integer.toString(devType))).append(", ").append(" productSubType=")
					.append(InvalidCharCheck.sqlSafeThis(Integer.toString(devSubType))).append(", ").append(" modified_by_user_flag='Y', ")
					.append(" management_url='").append(InvalidCharCheck.sqlSafeThis(url)).append("', ").append(" management_url_desc='")
					.append(InvalidCharCheck.sqlSafeThis(url_desc)).append("', ").append(" override_flag='")
					.append(InvalidCharCheck.sqlSafeThis(override_flag)).append("', ").append(" OIDRule=")
					.append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).append(", ").append(" priority =").append(Integer.toString(nDesiredPriority)).append(" ")
					.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'")
					.append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID)).append("' ")
					.append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("'")
					.append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();
			}

			// The final UPDATE uses the same key matching as the SELECT above, so it changes the
			// same row.
			stmt.executeUpdate(sqlcmd);
		} catch (SQLException e) {
			myDebug.exception(e);
			return false;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
				}
			} catch (Exception e) {
				myDebug.exception(e);
			}
		}

		// The rebuild runs before lastMessage is set and only after every statement has succeeded.
		SnmpDeviceIdentifyTable.DeleteSnmpDeviceIdentifyTable();
		SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
		// lastMessage becomes {"MSG_SNMP_PRIORITY_CHANGED", granted, requested} only when clamping
		// changed the priority; otherwise it is reset to MSG_NULL.
		if (nRequestedPriority != nDesiredPriority) {
			lastMessage = new String[3];
			lastMessage[0] = "MSG_SNMP_PRIORITY_CHANGED";
			lastMessage[1] = Integer.toString(nDesiredPriority);
			rulePriority = maxPriority + 1;
			lastMessage[2] = Integer.toString(nRequestedPriority);
		} else {
			lastMessage = new String[1];
			lastMessage[0] = "MSG_NULL";
		}
		return true;
	}

	/**
	 * Deletes the rule with the given four-part key and closes the gap it leaves in its
	 * sysObjectId's priorities. The key matching is the same as in getRule. Returns false on an
	 * SQL error, without rebuilding.
	 */
	public synchronized boolean deleteRule(String p_sysObjectId,
			String p_MIB_OID, String p_OIDValue, int p_OIDRule) {
		int maxPriority = 1;
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sqlcmd = null;		
		try {
			
			con = DatabaseManager.getDefaultDatabase().getConnection(
					"compaq.Discovery.DTMgr.SNMPRule.deleteRule");
			stmt = con.createStatement();

			// Get the priority of the device to be deleted
			if (MxCMS.isOracle()) {
			sqlcmd = new StringBuffer()
					.append("SELECT NVL(sysObjectId, '') AS sysObjectId, ")
					.append(" NVL(priority, 1) AS priority ")
					.append(" FROM stm_rules_snmp ")
					.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'").toString();

				if (p_MIB_OID.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(MIB_OID) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID)).append("' ").toString();
				}
				if (p_OIDValue.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(oidValue) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("' ").toString();
				}
				sqlcmd = new StringBuffer().append(sqlcmd).append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();

			} else {
				sqlcmd = new StringBuffer()
						.append("SELECT sysObjectId, priority FROM stm_rules_snmp ")
						.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'")
						.append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID)).append("' ")
						.append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("'")
						.append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();
			}

			rs = stmt.executeQuery(sqlcmd);
			// Set the fields so that other methods can use the values
			if (rs.next()) {
				sysOID = rs.getString("sysObjectId").trim();
				rulePriority = rs.getInt("priority");
			}
			rs.close();

			// Counted before the delete, so the count still includes the row being removed; for
			// priorities 1..4 it is 4.
			maxPriority = getMaxPriority(sysOID, stmt);

			// Delete the record
			if (MxCMS.isOracle()) {
				// On Oracle, empty key parts are matched with TRIM(...) IS NULL, exactly as in the
				// lookup.
				sqlcmd = new StringBuffer().append("DELETE FROM stm_rules_snmp ")
					.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'").toString();
				
				if (p_MIB_OID.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(MIB_OID) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID)).append("' ").toString();
				}
				if (p_OIDValue.equals("")) {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND (TRIM(oidValue) IS NULL) ").toString();
				} else {
					sqlcmd = new StringBuffer().append(sqlcmd).append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("' ").toString();
				}
				sqlcmd = new StringBuffer().append(sqlcmd).append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();
			} else {
				sqlcmd = new StringBuffer().append("DELETE FROM stm_rules_snmp ").append(" WHERE sysObjectId='")
						.append(InvalidCharCheck.sqlSafeThis(p_sysObjectId)).append("'").append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(p_MIB_OID))
						.append("' ").append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(p_OIDValue)).append("'").append(" AND OIDRule=")
						.append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule))).toString();
			}
			stmt.executeUpdate(sqlcmd);

			// Now fix the priority
			sqlcmd = new StringBuffer().append("UPDATE stm_rules_snmp SET priority=priority-1")
				.append(" WHERE SysObjectId='").append(InvalidCharCheck.sqlSafeThis(sysOID)).append("' ")
				.append("AND priority BETWEEN ").append(InvalidCharCheck.sqlSafeThis(Integer.toString(rulePriority))).append(" ")
				.append("AND ").append(Integer.toString(maxPriority)).toString();

			stmt.executeUpdate(sqlcmd);

			// On success, resources are released here and set to null so the finally block does
			// not release them a second time.
			stmt.close();
			stmt = null;
			
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
			con = null;
		} catch (SQLException e) {
			myDebug.exception(e);
			return false;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				myDebug.exception(e);
			}
		}

		// The identification table is rebuilt only after the delete and the priority shift have
		// both succeeded.
		SnmpDeviceIdentifyTable.DeleteSnmpDeviceIdentifyTable();
		SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
		return true;
	}

	/**
	 * Deletes by productModel. The DELETE removes every row with that model, but sysOID,
	 * rulePriority and the gap shift come from the first row read only.
	 */
	public synchronized boolean deleteRule(String devName) {
		int maxPriority = 1;
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
				con = DatabaseManager.getDefaultDatabase().getConnection(
					"compaq.Discovery.DTMgr.SNMPRule.deleteRule");
			stmt = con.createStatement();

			// Get the priority of the device to be deleted
			StringBuffer sb = new StringBuffer(64);
			// Only the select list differs between databases; the productModel filter is shared.
			if (MxCMS.isOracle()) {
				sb.append("SELECT NVL(sysObjectId, '') AS sysObjectId, ");
				sb.append(" NVL(priority, 1) AS priority ");
				sb.append(" FROM stm_rules_snmp ");
			} else {
				sb.append("SELECT sysObjectId, priority FROM stm_rules_snmp ");
			}
			sb.append(" WHERE productModel='");
			sb.append(InvalidCharCheck.sqlSafeThis(devName));
			sb.append("'");

			rs = stmt.executeQuery(sb.toString());
			// Set the fields so that other methods can use the values
			if (rs.next()) {
				// As in the four-key delete, if nothing matches these fields keep their previous
				// values.
				sysOID = rs.getString("sysObjectId").trim();
				rulePriority = rs.getInt("priority");
			}
			rs.close();

			// Counted before the DELETE, so the upper end of the shift range still includes the
			// deleted row's slot.
			maxPriority = getMaxPriority(sysOID, stmt);

			// Delete the record
			sb.setLength(0);
			sb.append("DELETE FROM stm_rules_snmp ");
			sb.append(" WHERE productModel='");
			sb.append(InvalidCharCheck.sqlSafeThis(devName));
			sb.append("'");

			stmt.executeUpdate(sb.toString());

			// Now fix the priority
			sb.setLength(0);
			sb.append("UPDATE stm_rules_snmp SET priority=priority-1 ");
			sb.append("WHERE SysObjectId='");
			sb.append(InvalidCharCheck.sqlSafeThis(sysOID));
			sb.append("' ");
			sb.append("AND priority BETWEEN ");
			sb.append(InvalidCharCheck.sqlSafeThis(Integer.toString(rulePriority)));
			sb.append(" AND ");
			sb.append(Integer.toString(maxPriority));
			// Moves each rule above the deleted slot, up to the pre-delete count, down by one.
			stmt.executeUpdate(sb.toString());

			stmt.close();
			stmt = null;
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
			con = null;
		} catch (SQLException e) {
			myDebug.exception(e);
			return false;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				myDebug.exception(e);
			}
		}
			
		SnmpDeviceIdentifyTable.DeleteSnmpDeviceIdentifyTable();
		SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
		return true;
	}

	/**
	 * Reports whether a rule with the same match criteria already exists for sysOID. When oid is
	 * blank, only sysObjectId and an empty MIB OID are compared, and dataType, oidVal and
	 * compareRule are ignored. Returns true on a match; it returns false both when nothing matches
	 * and after an SQL error.
	 */
	public synchronized boolean checkRule(String sysOID, String oid, int dataType,
			String oidVal, int compareRule) {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		String dupModel = "";
		boolean bDup = false;

		// The query is fully built before a connection is taken.
		StringBuffer sb = new StringBuffer(100);
		if (MxCMS.isOracle()) {
			// On Oracle, an empty MIB OID or OID value is tested with TRIM(...) IS NULL, because
			// Oracle stores '' as NULL.
			if (oid.trim().equals("")) {
				sb.append("SELECT NVL(productModel, '') AS productModel ");
				sb.append(" FROM stm_rules_snmp ");
				sb.append(" WHERE sysObjectId='").append(
						InvalidCharCheck.sqlSafeThis(sysOID)).append("'");
				sb.append(" AND (TRIM(MIB_OID) IS NULL) ");
			} else {
				sb.append("SELECT NVL(productModel, '') AS productModel ");
				sb.append(" FROM stm_rules_snmp ");
				sb.append(" WHERE sysObjectId='").append(
						InvalidCharCheck.sqlSafeThis(sysOID)).append("'");
				sb.append(" AND MIB_OID='").append(
						InvalidCharCheck.sqlSafeThis(oid)).append(
						"' AND oidDataType=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(dataType)));
				if (oidVal.equals("")) {
					sb.append(" AND (TRIM(oidValue) IS NULL) ");
				} else {
					sb.append(" AND oidValue='").append(
							InvalidCharCheck.sqlSafeThis(oidVal)).append("' ");
				}
				sb.append(" AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(compareRule)));
			}
		} else {
			if (oid.trim().equals("")) {
				sb.append("SELECT productModel ");
				sb.append(" FROM stm_rules_snmp ");
				sb.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(sysOID)).append("'");
				// Outside Oracle, an empty MIB OID is compared literally with ''.
				sb.append(" AND MIB_OID=''");
			} else {
				sb.append("SELECT productModel ");
				sb.append(" FROM stm_rules_snmp ");
				sb.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(sysOID)).append("'");
				sb.append(" AND MIB_OID='").append(InvalidCharCheck.sqlSafeThis(oid)).append("' AND oidDataType=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(dataType)));
				sb.append(" AND oidValue='").append(InvalidCharCheck.sqlSafeThis(oidVal)).append("' AND OIDRule=").append(InvalidCharCheck.sqlSafeThis(Integer.toString(compareRule)));
			}
		}
		
		try {
				con = DatabaseManager.getDefaultDatabase().getConnection(
					"compaq.Discovery.DTMgr.SNMPRule.checkRule");
			stmt = con.createStatement();

			rs = stmt.executeQuery(sb.toString());
			// Only the first matching row's model is reported.
			if (rs.next()) {
				dupModel = rs.getString("productModel");
				bDup = true;
			}
			rs.close();

			stmt.close();
			stmt = null;
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
			con = null;
		} catch (SQLException e) {
			myDebug.exception(e);
			return false;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				myDebug.exception(e);
			}
		}

		// A match with an empty model name still returns true but sets lastMessage to MSG_NULL. A
		// named match gives {"MSG_DUPLICATE_RULE", trimmed model}.
		if (bDup == true) {
			if (dupModel.compareTo("") == 0) {
				lastMessage = new String[1];
				lastMessage[0] = "MSG_NULL";
			} else {
				lastMessage = new String[2];
				lastMessage[0] = "MSG_DUPLICATE_RULE";							
				lastMessage[1] = dupModel.trim();
			}
		} else {
			lastMessage = new String[1];
			lastMessage[0] = "MSG_NULL";			
		}
		return bDup;
	}

	/**
	 * Returns the number of rules stored for sysOID, which callers treat as the highest priority,
	 * or -1 after an SQL error. It runs on the caller's Statement and leaves it open. As JDBC
	 * specifies, running this query closes any ResultSet still open on that Statement.
	 */
	private synchronized int getMaxPriority(String sysOID, Statement stmt) {
		int count = 0;
		int maxPriority = 0;
		ResultSet rs = null;
		String sqlcmd = new StringBuffer()
				.append("SELECT COUNT(*) AS maxP FROM")
				.append("\tstm_rules_snmp ")
				.append(" WHERE sysObjectId='").append(InvalidCharCheck.sqlSafeThis(sysOID)).append("'")
				.toString();

		try {
			rs = stmt.executeQuery(sqlcmd);
			// COUNT(*) always yields one row, giving 0 when sysOID has no rules.
			if (rs.next()) {
				maxPriority = rs.getInt("maxP");
				count++;
			}
			rs.close();
			rs = null;
		} catch (SQLException e) {
			myDebug.exception(e);
			return -1;
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				myDebug.exception(e);
			}
		}

		return (maxPriority);
	}
	
	/**
	 * Lists rules ordered by sysObjectId and then priority. A productType of 999 selects every
	 * type; any other value filters on productType. On an SQL error the exception is logged and
	 * the rules read so far are returned, so the list is never null but may be partial or empty.
	 */
	public synchronized List getRules(int productType) {
		Vector rules = new Vector();
		int retval = 0;
		int count = 0;
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			StringBuffer sb = new StringBuffer(100);			
			if (MxCMS.isOracle()) {
				sb.append("SELECT NVL(sysObjectId, '') AS sysObjectId, ");
				sb.append(" NVL(priority, 1) AS priority, ");
				sb.append(" NVL(sysOIDRule, 1) AS sysOIDRule, ");
				// NVL supplies 'N' for a NULL override_flag on Oracle. On other databases
				// trimOrEmpty turns it into "".
				sb.append(" NVL(override_flag, 'N') AS override_flag, ");
				sb.append(" NVL(productModel, '') AS productModel, ");
				sb.append(" NVL(productType, 1) AS productType, ");
				sb.append(" NVL(productSubType, 1) AS productSubType, ");
				sb.append(" NVL(OSName, '') AS OSName, ");
				sb.append(" NVL(OSVendor, '') AS OSVendor, ");
				sb.append(" NVL(OSRevision, '') AS OSRevision, ");
				sb.append(" NVL(management_url, '') AS management_url, ");
				sb.append(" NVL(management_url_desc, '') AS management_url_desc, ");
				sb.append(" NVL(MIB_OID, '') AS MIB_OID, ");
				sb.append(" NVL(OIDDataType, 1) AS OIDDataType, ");
				sb.append(" NVL(OIDValue, '') AS OIDValue, ");
				sb.append(" NVL(OIDRule, 1) AS OIDRule ");
			} else {
				sb.append("SELECT sysObjectId, ");
				sb.append(" priority, ");
				sb.append(" sysOIDRule, ");
				sb.append(" override_flag, ");
				sb.append(" productModel, ");
				sb.append(" productType, ");
				sb.append(" productSubType, ");
				sb.append(" OSName, ");
				sb.append(" OSVendor, ");
				sb.append(" OSRevision, ");
				sb.append(" management_url, ");
				sb.append(" management_url_desc, ");
				sb.append(" MIB_OID, ");
				sb.append(" OIDDataType, ");
				sb.append(" OIDValue, ");
				sb.append(" OIDRule ");
			}
			sb.append(" FROM stm_rules_snmp");
			if (999 != productType) {
				sb.append(" WHERE productType=");
				sb.append(InvalidCharCheck.sqlSafeThis(Integer.toString(productType)));
			}
			// The ordering groups each sysObjectId's rules together in priority order.
			sb.append(" ORDER BY sysObjectId, priority");
			
				con = DatabaseManager.getDefaultDatabase().getConnection(
					"compaq.Discovery.DTMgr.DTMui.getProductNames");
			stmt = con.createStatement();
		
			rs = stmt.executeQuery(sb.toString());
			while (rs.next()) {
				// Each row becomes a new SNMPRule through the protected constructor, with text
				// columns trimmed and NULL text turned into "".
				SNMPRule rule = new SNMPRule(
						trimOrEmpty(rs.getString("sysObjectId")), 
						rs.getInt("priority"),
						rs.getInt("sysOIDRule"),
						trimOrEmpty(rs.getString("override_flag")),
						trimOrEmpty(rs.getString("productModel")),
						rs.getInt("productType"),
						rs.getInt("productSubType"),
						trimOrEmpty(rs.getString("OSName")),
						trimOrEmpty(rs.getString("OSVendor")),
						trimOrEmpty(rs.getString("OSRevision")),
						trimOrEmpty(rs.getString("management_url")),
						trimOrEmpty(rs.getString("management_url_desc")),
						trimOrEmpty(rs.getString("MIB_OID")),
						rs.getInt("OIDDataType"),
						trimOrEmpty(rs.getString("OIDValue")),
						rs.getInt("OIDRule")
						);
				rules.add(rule);
				count++;
			}
		} catch (SQLException e) {
			myDebug.exception(e);
			retval = -1;
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
				myDebug.exception(e);
			}
		}
				
		return rules;
	}
	
	/**
	 * Returns the stored array itself. Its first element is the message key, and any further
	 * elements are the key's arguments.
	 */
	public String[] getLastMessage() {
		return lastMessage;
	}

	/**
	 * 0 or 1; only meaningful after a getRule call.
	 */
	public int getLastError() {
		return lastError;
	}

	public int getCompareRule() {
		return compareRule;
	}

	public int getDataType() {
		return dataType;
	}

	public String getDevName() {
		return devName;
	}

	public int getDevSubType() {
		return devSubType;
	}

	public int getDevType() {
		return devType;
	}

	public String getOid() {
		return oid;
	}

	public String getOidVal() {
		return oidVal;
	}

	public String getOverride_flag() {
		return override_flag;
	}

	public int getRulePriority() {
		return rulePriority;
	}

	public String getSysOID() {
		return sysOID;
	}

	public int getSysOIDRule() {
		return sysOIDRule;
	}

	public String getOSName(){
		return osName;
	}
	
	public String getOSVendor(){
		return osVendor;
	}
	
	public String getOSVersion(){
		return osVersion;
	}	

	public String getUrl(){
		return url;
	}	
	
	public String getUrl_desc(){
		return url_desc;
	}

	/**
	 * A null-safe trim applied to every text column read from the database.
	 */
	private static String trimOrEmpty(String s) {
		return (s == null) ? "" : s.trim();
	}
	/**
	 * Loads a class by name.
	 * 
	 * @param className
	 *            The fully qualified class name that you want to create.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as an Error, which lets this helper be used in the static
			// initializer of myDebug without handling a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Caches this class's Class object; it is filled during static initialization of myDebug.
	 */
	static Class snmpRuleClass;
}
