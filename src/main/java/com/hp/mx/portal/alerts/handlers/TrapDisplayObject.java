package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class TrapDisplayObject {

	/**
	 * Cached syntax id for OBJECT_IDENTIFIER, shared by all instances. 0 means not yet looked up.
	 */
	static int nSyntaxOID = 0;
	/**
	 * Cache from a full OID value to its resolved name, shared by all instances and never cleared.
	 */
	static Hashtable oidTbl = null;
	String trapReceived = null;
	String trapSource = null;
	String trapDescription = null;
	String trapShortDescription = null;
	String trapEntOid = "";
	String trapName = "";
	String mibFileName = "";
	String mibName = "";
	Vector trapVbDescTbl;
	Vector trapVbValueTbl;
	Vector trapVbRecTbl;
	Vector trapVbOidTbl;
	Vector trapVbInstanceTbl;
	Vector trapVbInstanceObjTbl;
	Vector trapVbEnumTbl;
	Vector trapVbMibNameTbl;
	Vector trapVbMibSyntaxTbl;
	int trapVbCount;
	int trapDbRec;
	int trapDbDefinitionId;
	int trapNoticeId;
	/**
	 * The 1-based varbind index whose value is a bit map. 0 means none.
	 */
	int bitmapVbElement;
	int trap_id;
	com.hp.mx.core.alertmanager.AlertObject notice_Object;
	public static DebugSubsystem snmpTrapDebug = null;
	private String trapGenericId;
	private String trapSpecificId;

	// sets a reference to the notice object that has been received
	public TrapDisplayObject(com.hp.mx.core.alertmanager.AlertObject nObject) {
		this();
		notice_Object = nObject;
	}

	// returns notice object
	public com.hp.mx.core.alertmanager.AlertObject getNoticeObject() {
		return notice_Object;
	}

	public TrapDisplayObject() {
		trapVbDescTbl = new Vector(4, 2);
		trapVbValueTbl = new Vector(4, 2);
		trapVbRecTbl = new Vector(4, 2);
		trapVbOidTbl = new Vector(4, 2);
		trapVbInstanceTbl = new Vector(4, 2);
		trapVbInstanceObjTbl = new Vector(4, 2);
		trapVbEnumTbl = new Vector(4, 2);
		trapVbMibNameTbl = new Vector(4, 2);
		trapVbMibSyntaxTbl = new Vector(4, 2);
		bitmapVbElement = 0;
		// Created once and shared by all instances.
		if (oidTbl == null)
			oidTbl = new Hashtable();
	}

	// sets bitmap vb element
	public void setBitmapVbElement(int element) {
		bitmapVbElement = element;
	}

	// gets bitmap vb element
	public int getBitmapVbElement() {
		return bitmapVbElement;
	}

	// sets trap received event time and date
	public void setTrapReceived(String ttime) {
		trapReceived = ttime;
	}

	// gets trap received event time and date
	public String getTrapReceived() {
		return trapReceived;
	}

	// sets trap_id
	public void setTrapId(int trapId) {
		trap_id = trapId;
	}

	// returns trap_id
	public int getTrapId() {
		return trap_id;
	}

	// sets trap source
	public void setTrapSource(String tsource) {
		trapSource = tsource;
	}

	// gets trap source
	public String getTrapSource() {
		return trapSource;
	}

	// sets trap description
	public void setTrapDescription(String tdescription) {
		trapDescription = tdescription;
	}

	// gets trap description
	public String getTrapDescription() {
		if (trapDescription != null)
			return trapDescription;
		return "";
	}

	// sets short trap description
	public void setShortTrapDescription(String tdescription) {
		trapShortDescription = tdescription;
	}

	// gets short trap description
	public String getShortTrapDescription() {
		if (trapShortDescription != null)
			return trapShortDescription;
		return "";
	}

	// gets trap name
	public String getTrapName() {
		return trapName;
	}

	// gets enterprise OID
	public String getEnterpriseOid() {
		return trapEntOid;
	}

	// gets MIB file name
	public String getMibFileName() {
		return mibFileName;
	}

	// gets MIB name
	public String getMibName() {
		return mibName;
	}

	// sets trap varbind description
	public void setTrapVbDesc(String vbDesc, int tableIdx) {
		// Replaces an existing entry. The index must be below the table size or Vector throws.
		trapVbDescTbl.setElementAt(vbDesc, tableIdx);
	}

	// sets trap vb description
	public void setTrapVbDesc(String vbDesc) {
		trapVbDescTbl.addElement(vbDesc);
	}

	// gets trap vb description
	public String getTrapVbDesc(int index) {
		// elementAt throws for an index outside the table. Only a stored null gives the empty
		// string.
		if ((String) trapVbDescTbl.elementAt(index) != null)
			return (String) trapVbDescTbl.elementAt(index);
		return "";
	}

	// sets trap vb value
	public void setTrapVbValue(String vbValue, int tableIdx) {
		trapVbValueTbl.setElementAt(vbValue, tableIdx);
	}

	// sets trap vb value
	public void setTrapVbValue(String vbValue) {
		trapVbValueTbl.addElement(vbValue);
	}

	// gets trap vb value
	public String getTrapVbValue(int index) {
		if ((String) trapVbValueTbl.elementAt(index) != null)
			return (String) trapVbValueTbl.elementAt(index);
		return "";
	}

	// gets trap vb name
	public String getTrapVbName(int index) {
		if ((String) trapVbMibNameTbl.elementAt(index) != null)
			return (String) trapVbMibNameTbl.elementAt(index);
		return "";
	}

	// sets trap vb oid
	public void setTrapVbOid(String vbOid) {
		trapVbOidTbl.addElement(vbOid);
	}

	// gets trap vb oids
	public String getTrapVbOid(int index) {
		if ((String) trapVbOidTbl.elementAt(index) != null)
			return (String) trapVbOidTbl.elementAt(index);
		return "";
	}

	// sets trap record id
	public void setTrapDbRec(int recId) {
		trapDbRec = recId;
	}

	// gets trap db rec
	public int getTrapDbRec() {
		return trapDbRec;
	}

	// sets trap definition record
	public void setTrapDbDefinitionRec(int recId) {
		trapDbDefinitionId = recId;
	}

	// gets trap definition rec
	public int getTrapDbDefinitionId() {
		return trapDbDefinitionId;
	}

	// sets trap database notice id
	public void setTrapNoticeId(int nId) {
		trapNoticeId = nId;
	}

	// gets trap database notice id
	public int getTrapNoticeId() {
		return trapNoticeId;
	}

	// sets trap vb count
	public void setTrapVbCount(int vbCount) {
		trapVbCount = vbCount;
	}

	// returns trap vb count
	public int getTrapVbCount() {
		return trapVbCount;
	}

	// gets vb instance count
	public Integer getVbInstanceCount(int index) {
		// The entry is null for an index past the end only if it was stored as null. Otherwise
		// elementAt throws.
		return (Integer) trapVbInstanceTbl.elementAt(index);
	}

	// sets vb instance count
	public void setVbInstanceCount(Integer instanceCount) {
		trapVbInstanceTbl.addElement(instanceCount);
	}

	// gets vb instance object
	public TrapInstanceObject getVbInstanceObject(int index) {
		return (TrapInstanceObject) trapVbInstanceObjTbl.elementAt(index);
	}

	// sets vb instance object
	public void setVbInstanceObject(TrapInstanceObject instanceObject) {
		trapVbInstanceObjTbl.addElement(instanceObject);
	}

	// loads varbind oids and values
	public boolean getTrapVbDataRecord(Connection con) {
		boolean bRetStatus = true;
		ResultSet rs;
		Statement queryStmt;
		/*
		 * if the rec id value is still -1 then this object was not properly
		 * initialized prior to calling this.
		 */
		if (trapDbRec == -1)
			return false;
		try {
			for (int i = 0; i < trapVbCount; i++) {
				queryStmt = con.createStatement();
			    /* column names 
				 *   trap_rec_id
				 *   varbind_number
				 *   varbind_oid
				 *   value_in_hex
				 *   value */
				rs = queryStmt
						.executeQuery("SELECT trap_rec_id, varbind_number, varbind_oid, value_in_hex, value FROM trapVarbindData WHERE trap_rec_id = " + trapDbRec
								+ " AND varbind_number = " + (i + 1));
				if (rs.next()) {
					int trapVarbindDataRecId = rs.getInt("trap_rec_id");
					int varbindDataNbr = rs.getInt("varbind_number");
					String varbindOidStr = rs.getString("varbind_oid").trim();
					setTrapVbOid(varbindOidStr);
					int nValueInHex = rs.getInt("value_in_hex");
					String vbValue = rs.getString("value");
					setTrapVbValue(vbValue);
				} else {
					setTrapVbOid("");
					setTrapVbValue("");
				}
				rs.close();
				queryStmt.close();
			}
		} catch (SQLException e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getTrapVbDataRecord() " + e.getMessage());
		} catch (Exception e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getTrapVbDataRecord() " + e.getMessage());
		}
		return bRetStatus;
	}

	// loads the trap data record without vb info
	public boolean getTrapDataRecord(Connection con) {
		boolean bRetStatus = true;
		ResultSet rs;
		Statement queryStmt;
		/*
		 * if the rec id value is still -1 then this object was not properly
		 * initialized prior to calling this.
		 */
		if (trapDbRec == -1)
			return false;
		try {
			queryStmt = con.createStatement();
			rs = queryStmt.executeQuery("SELECT rec_id, trap_id, notice_id, varbind_rec_count FROM trapData WHERE rec_id = " + trapDbRec);
			if (rs.next()) {
				int trapDataRecId = rs.getInt("rec_id");
				trapDbDefinitionId = rs.getInt("trap_id");
				trapNoticeId = rs.getInt("notice_id");
				// If no trapData row matches, the earlier definition id, notice id and varbind
				// count are left as they were, and true is still returned.
				trapVbCount = rs.getInt("varbind_rec_count");
			}
			rs.close();
			queryStmt.close();
		} catch (SQLException e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getTrapDataRecord() " + e.getMessage());
		} catch (Exception e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getTrapDataRecord() " + e.getMessage());
		}
		return bRetStatus;
	}

	// loads MIB and MIB module base names
	public boolean getMibDataRecord(Connection con) {
		boolean bRetStatus = true;
		ResultSet rs;
		Statement queryStmt;
		/*
		 * if the rec id value is still -1 then this object was not properly
		 * initialized prior to calling this.
		 */
		if (trapDbRec == -1)
			return false;
		try {
			queryStmt = con.createStatement();
			// Looks up by trapDbDefinitionId, so it must run after getTrapDataRecord. If there is
			// no row, the file and module names stay empty strings.
			rs = queryStmt.executeQuery("select mib_file, Module from mibFilesEx, mibfiles, trapitemsex where trapItemsex.trap_id = " + trapDbDefinitionId 
					+ " and mibFilesEx.mib_file_id = trapItemsex.mib_file_id  and mibFiles.mib_file_Id = trapItemsex.mib_file_id" );
			if (rs.next()) {
				mibFileName = rs.getString("mib_file");
				mibName = rs.getString("Module");
				if (mibFileName != null) 
					mibFileName = mibFileName.trim();
				if ( mibName != null )
					mibName = mibName.trim();
			}
			rs.close();
			queryStmt.close();
		} catch (SQLException e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getTrapDataRecord() " + e.getMessage());
		} catch (Exception e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getTrapDataRecord() " + e.getMessage());
		}
		return bRetStatus;
	}

	// retrieves vb mib id's
	public boolean getVarbindMibRecords(Connection con) {
		boolean bRetStatus = true;
		ResultSet rs;
		Statement queryStmt;
		/*
		 * if the definition id value is still -1 then this object was not properly
		 * initialized prior to calling this.
		 */
		if (trapDbDefinitionId == -1)
			return false;
		try {
			// Rows are matched by definition id and 1-based varbind number. A missing row adds
			// a null entry, so trapVbRecTbl keeps one entry per varbind.
			for (int i = 0; i < trapVbCount; i++) {
				queryStmt = con.createStatement();
			    /* column names - 
				 *   trap_id
				 *   varbind_number
				 *   varbind_mib_id */
				rs = queryStmt
						.executeQuery("SELECT trap_id, varbind_number, varbind_mib_id FROM trapVarbinds WHERE trap_id = " + trapDbDefinitionId + " AND varbind_number = "
								+ (i + 1));
				if (rs.next()) {
					int trapDataRecId = rs.getInt("trap_id");
					int varbindNbr = rs.getInt("varbind_number");
					int nVarbindMibId = rs.getInt("varbind_mib_id");
					Integer mibId = new Integer(nVarbindMibId);
					trapVbRecTbl.addElement(mibId);
				} else {
					trapVbRecTbl.addElement(null);
				}
				rs.close();
				queryStmt.close();
			}
		} catch (SQLException e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getVarbindMibRecords() " + e.getMessage());
		} catch (Exception e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getVarbindMibRecords() " + e.getMessage());
		}
		return bRetStatus;
	}

	// retrieves vb instance counts
	public boolean getVarbindInstanceCounts(Connection con) {
		boolean bRetStatus = true;
		ResultSet rs;
		Statement queryStmt;
		Integer mibInteger = null;
		try {
			// Every path adds exactly one entry to the name, syntax, enum and instance tables for
			// varbind i. This keeps them aligned with the OID table. A varbind with no MIB id gets
			// a null name, syntax 2 and zero counts.
			for (int i = 0; i < trapVbCount; i++) {
				mibInteger = null;
				if (trapVbRecTbl.size() > i)
					mibInteger = (Integer) trapVbRecTbl.elementAt(i);
				String varbindOidStr = (String) trapVbOidTbl.elementAt(i);
				if (mibInteger == null) {
					trapVbMibNameTbl.addElement(null);
					trapVbMibSyntaxTbl.addElement(new Integer(2));
					Integer enumCount = new Integer(0);
					trapVbEnumTbl.addElement(enumCount);
					Integer instanceCount = new Integer(0);
					trapVbInstanceTbl.addElement(instanceCount);
					DebugOutput.log(snmpTrapDebug, 6, "tdo.getVarbindInstanceCounts() mib integer not set " + varbindOidStr);
				} else {
					// A new statement is made per varbind and closed after each query. An
					// exception before close leaves the statement open.
					queryStmt = con.createStatement();
				    /* column names 
					 *   mib_id
					 *   mib_name
					 *   syntax_id
					 *   enum_count
					 *   instance_count */
					rs = queryStmt.executeQuery("SELECT mib_id, mib_name, syntax_id, enum_count, instance_count " + "FROM mibItems WHERE mib_id = " + mibInteger);
					// If no mibItems row matches, the varbind gets the same entries as a varbind
					// with no MIB id.
					if (rs.next()) {
						int nMibId = rs.getInt("mib_id");
						String mibNameStr = rs.getString("mib_name").trim();
						int nSyntaxId = rs.getInt("syntax_id");
						mibNameStr = mibNameStr.trim();
						int nEnumCount = rs.getInt("enum_count");
						int nInstanceCount = rs.getInt("instance_count");
						trapVbMibNameTbl.addElement(mibNameStr);
						Integer syntaxId = new Integer(nSyntaxId);
						trapVbMibSyntaxTbl.addElement(syntaxId);
						Integer enumCount = new Integer(nEnumCount);
						trapVbEnumTbl.addElement(enumCount);
						Integer instanceCount = new Integer(nInstanceCount);
						trapVbInstanceTbl.addElement(instanceCount); // store instance object counts
						// generate TrapInstanceObject table, every index will be a TrapInstanceObject
						for (int j = 0; j < nInstanceCount; j++) {
							TrapInstanceObject instanceObj = new TrapInstanceObject();
							/* store base mib id */
							instanceObj.setBaseMibId(nMibId);
							/* store instance number */
							instanceObj.setInstanceIndex(j + 1);
							/* store base varbind oid */
							instanceObj.setVarbindOid(varbindOidStr);
							/* total number of instance pointers */
							instanceObj.setNumberOfInstances(nInstanceCount);
							/* add instance object to vector */
							trapVbInstanceObjTbl.addElement(instanceObj);
						}
					} else {
						trapVbMibNameTbl.addElement(null);
						trapVbMibSyntaxTbl.addElement(new Integer(2));
						trapVbEnumTbl.addElement(new Integer(0));
						trapVbInstanceTbl.addElement(new Integer(0));
					}
					rs.close();
					queryStmt.close();
				}
			}
		} catch (SQLException e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getVarbindInstanceCounts() " + e.getMessage());
		} catch (Exception e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getVarbindInstanceCounts() " + e.getMessage());
		}
		return bRetStatus;
	}

	// retrieves vb descriptions using vb mib Names
	public boolean getVarbindDescData() {
		boolean bRetStatus = true;
		/*
		 * look up the description using the mib name
		 */
		for (int i = 0; i < trapVbCount; i++) {
			// Relies on getVarbindInstanceCounts having added one name entry per varbind. A null
			// name gives a fallback text that shows the raw OID in place of the description.
			String mibNameStr = (String) trapVbMibNameTbl.elementAt(i);
			String vbValueStr = null;
			if (mibNameStr == null) {
				vbValueStr = "Mib data does not match the trap, make sure the latest version of the MIB is registered. The SNMP OID is "
						+ (String) trapVbOidTbl.elementAt(i);
			} else {
				// The MIB name is both the lookup key and the default text returned when no
				// description is found.
				vbValueStr = ApiUtility.getAString("mib", mibNameStr, "mibDesc", "en", mibNameStr);
			}
			trapVbDescTbl.addElement(vbValueStr);
		}
		return bRetStatus;
	}

	// loads the instance object mib id's for each instance of a varbind
	public boolean setVarbindInstanceMibIds(Connection con) {
		boolean bRetStatus = true;
		ResultSet rs;
		Statement queryStmt;
		int i = 0;
		try {
			while (i < trapVbInstanceObjTbl.size()) {
				TrapInstanceObject instanceObj = (TrapInstanceObject) trapVbInstanceObjTbl.elementAt(i);
				int nMibId = instanceObj.getBaseMibId();
				int nIndexNumber = instanceObj.getInstanceIndex();
				queryStmt = con.createStatement();
			    /* column names 
				 *   mib_id
				 *   index_number
				 *   index_mib_id */
				rs = queryStmt.executeQuery("SELECT mib_id, index_number, index_mib_id FROM mibIndexes " + "WHERE mib_id = " + nMibId + " AND " + "index_number = " + nIndexNumber);
				if (rs.next()) {
					nMibId = rs.getInt("mib_id");
					nIndexNumber = rs.getInt("index_number");
					int nIndexMibId = rs.getInt("index_mib_id");
					instanceObj.setMibId(nIndexMibId);
					/* save instance */
					trapVbInstanceObjTbl.setElementAt(instanceObj, i);
				}
				rs.close();
				queryStmt.close();
				i++;
			}
		} catch (SQLException e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.setVarbindInstanceMibIds() " + e.getMessage());
		} catch (Exception e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.setVarbindInstanceMibIds() " + e.getMessage());
		}
		return bRetStatus;
	}

	// retrieves vb instance mib names
	public boolean getVarbindInstanceMibNames(Connection con) {
		boolean bRetStatus = true;
		ResultSet rs;
		Statement queryStmt;
		try	{
			for (int i = 0; i < trapVbInstanceObjTbl.size(); i++) {
				TrapInstanceObject instanceObj = (TrapInstanceObject) trapVbInstanceObjTbl.elementAt(i);
				int nMibId = instanceObj.getMibId();
				Integer mibInteger = new Integer(nMibId);
				// mibInteger is always non-null here, so every instance is queried, including
				// those whose MIB id is 0.
				if (mibInteger != null) {
					queryStmt = con.createStatement();
				    /* column names -
					 *   mib_id
					 *   mib_name
					 *  syntax_id */
					rs = queryStmt.executeQuery("SELECT mib_id, mib_name, syntax_id " + "FROM mibItems WHERE mib_id = " + mibInteger);
					int syntaxId = -1;
					if (rs.next()) {
						nMibId = rs.getInt("mib_id");
						String mibNameStr = rs.getString("mib_name").trim();
						syntaxId = rs.getInt("syntax_id");
						mibNameStr = mibNameStr.trim();
						instanceObj.setMibName(mibNameStr);
						instanceObj.setSyntaxId(syntaxId);
						// save instance
						trapVbInstanceObjTbl.setElementAt(instanceObj, i);
					}
					rs.close();
					queryStmt.close();
					// syntaxId stays -1 when no mibItems row matched, so the syntax-type lookup is
					// skipped.
					if (syntaxId != -1) {
						Integer syntaxIdInteger = new Integer(syntaxId);
						queryStmt = con.createStatement();
					    /* column names -
					     *   syntax_id
					     *  syntax_type */
					    rs = queryStmt.executeQuery("SELECT syntax_id, syntax_type FROM trapSyntaxTypes WHERE syntax_id = " + syntaxIdInteger);
						if (rs.next()) {
							syntaxId = rs.getInt("syntax_id");
							String syntaxIdStr = rs.getString("syntax_type");
							syntaxIdStr = syntaxIdStr.trim();
							instanceObj.setSyntaxIdStr(syntaxIdStr);
							// save instance
							trapVbInstanceObjTbl.setElementAt(instanceObj, i);
						}
						rs.close();
						queryStmt.close();
					}
				}
			}
		} catch (SQLException e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getVarbindInstanceMibNames() " + e.getMessage());
		} catch (Exception e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getVarbindInstanceMibNames() " + e.getMessage());
		}
		return bRetStatus;
	}

	// retrieves trap name and enterprise
	public boolean getTrapNameAndEnterprise(Connection con) {
		boolean bRetStatus = true;
		ResultSet rs;
		Statement queryStmt;
		try {
			queryStmt = con.createStatement();
		    /* column names -
			 *   trap_name
			 *   trap_enterprise
			 *   trap_generic_id
			 *   trap_specific_id */
			rs = queryStmt.executeQuery("SELECT trap_name, trap_enterprise,  trap_generic_id, trap_specific_id FROM trapitems WHERE trap_id = " + getTrapId());
			if (rs.next()) {
				// A NULL column throws on trim. The exception is caught, the method returns false,
				// and the fields read before it keep their values.
				trapName = rs.getString("trap_name").trim();
				trapEntOid = rs.getString("trap_enterprise").trim();
				trapGenericId = rs.getString("trap_generic_id").trim();
				trapSpecificId = rs.getString("trap_specific_id").trim();
			}
			rs.close();
			queryStmt.close();
		} catch (SQLException e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getTrapNameAndEnterprise() " + e.getMessage());
		} catch (Exception e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.getTrapNameAndEnterprise() " + e.getMessage());
		}
		return bRetStatus;
	}

	// sets instance object description
	public boolean setVarbindInstanceDescData() {
		boolean bRetStatus = true;
		for (int i = 0; i < trapVbInstanceObjTbl.size(); i++) {
			TrapInstanceObject instanceObj = (TrapInstanceObject) trapVbInstanceObjTbl.elementAt(i);
			String mibNameStr = instanceObj.getMibName();
			String vbValueStr = null;
			if (mibNameStr == null) {
				// A missing MIB name falls back to the key "Error" for the lookup, so the
				// description is never null after this step.
				mibNameStr = "Error";
			}
			vbValueStr = ApiUtility.getAString("mib", mibNameStr, "mibDesc", "en", mibNameStr);
			instanceObj.setDescription(vbValueStr);
			/* reassign instance object record */
			trapVbInstanceObjTbl.setElementAt(instanceObj, i);
		}
		return bRetStatus;
	}

	// sets instance object value from the varbind oid
	public boolean setVarbindInstanceValueData() {
		boolean bRetStatus = true;
		for (int i = 0; i < trapVbInstanceObjTbl.size(); i++) {
			TrapInstanceObject instanceObj = (TrapInstanceObject) trapVbInstanceObjTbl.elementAt(i);
			String varbindOid = instanceObj.getVarbindOid();
			int nNumberOfInstances = instanceObj.getNumberOfInstances();
			int nIndex = instanceObj.getInstanceIndex();
			int periodCount = 0;
			char wrkChar;
			String vbValueStr = "";
			for (int j = 0; j < varbindOid.length(); j++) {
				wrkChar = varbindOid.charAt(j);
				if (wrkChar == '.')
					periodCount++;
			}
			/* adjust count to find where data starts */
			periodCount -= (nNumberOfInstances - nIndex);
			int j = 0;
			for (; j < varbindOid.length(); j++) {
				wrkChar = varbindOid.charAt(j);
				if (wrkChar == '.') {
					// If the adjusted count is zero or less on entry, it never reaches zero here.
					// j then runs to the end of the string and the value stays empty.
					if (--periodCount == 0) {
						j++;
						break;
					}
				}
			}
			for (; j < varbindOid.length(); j++) {
				wrkChar = varbindOid.charAt(j);
				if (wrkChar == '.') {
					break;
				}
				vbValueStr += wrkChar;
			}
			instanceObj.setValue(vbValueStr);
			/* Convert IPAddress format string to X.X.X.X format */
			String syntaxIdStr = instanceObj.getSyntaxIdStr();
			if (syntaxIdStr != null) {
				if (syntaxIdStr.equals("IPAddress")) {
					long[] ipArray = new long[4];
					long[] ipMask = new long[4];
					ipMask[0] = 0xff000000;
					ipMask[1] = 0x00ff0000;
					ipMask[2] = 0x0000ff00;
					ipMask[3] = 0x000000ff;
					String tmpStr = instanceObj.getValue();
					tmpStr = tmpStr.trim();
					// An empty or non-numeric component throws NumberFormatException here. This
					// ends the loop, and setVarbindInstanceValueData propagates it to
					// initDbValues, which returns false.
					Long ipLong = new Long(tmpStr);
					long ipAddr = ipLong.longValue();
					int nShift = 24;
					// Splits a 32-bit address into four octets, most significant first. For
					// example, 3232235777 becomes 192.168.1.1. The int literal 0xff000000
					// sign-extends when widened to long, so the top mask also keeps bits above 32.
					for (int k = 0; k < 4; k++) {
						ipArray[k] = ipAddr & ipMask[k];
						ipArray[k] >>= nShift;
						nShift -= 8;
					}
					tmpStr = ipArray[0] + "." + ipArray[1] + "." + ipArray[2] + "." + ipArray[3];
					instanceObj.setValue(tmpStr);
				}
			}
			/* reassign instance object record */
			trapVbInstanceObjTbl.setElementAt(instanceObj, i);
		}
		return bRetStatus;
	}


	// replaces enumerated vb values with their enum text
	public boolean setVarbindEnumValues(Connection con) {
		boolean bRetStatus = true;
		ResultSet rs;
		Statement queryStmt;
		try {
			for (int i = 0; i < trapVbEnumTbl.size(); i++) {
				Integer numberOfEnums = (Integer) trapVbEnumTbl.elementAt(i);
				int nEnums = numberOfEnums.intValue();
				if (nEnums != 0) {
					Integer mibIdInt = (Integer) trapVbRecTbl.elementAt(i);
					String value = (String) trapVbValueTbl.elementAt(i);
					// A value that is not a decimal integer throws NumberFormatException. This
					// stops the whole enum pass, and initDbValues returns false.
					Integer valueInt = new Integer(value);
					int nValue = valueInt.intValue();
					// handle bit mapped enums
					if ((bitmapVbElement != 0) && (i == (bitmapVbElement - 1))) {
						/* process bit mapped enumerations */
						int nOriginalValue = nValue;
						int mask = 0x00000001;
						int index = 0;
						String vbDesc = " ";
						Integer instanceCount = null;
						TrapInstanceObject io = null;
						int ioIdx = 0;
						// Each of the 32 bits is tested on its own, and the lookup uses the bit's
						// value, not its position. For example, a value of 5 looks up enum values
						// 1 and 4.
						for (int j = 0; j < 32; j++) {
							nValue = nOriginalValue;
							nValue &= mask;
							mask <<= 1;
							if (nValue != 0) {
								valueInt = new Integer(nValue);
								queryStmt = con.createStatement();
							    /* column names - 
								 *   mib_id
								 *   enum_index
								 *   enum_value
								 *   enum_text */
								rs = queryStmt.executeQuery("SELECT mib_id, enum_index, enum_value, enum_text FROM mibEnumXrefs WHERE " + "mib_id = " + mibIdInt + " AND "
										+ "enum_value = " + valueInt);
								if (rs.next()) {
									int nMibId = rs.getInt("mib_id");
									int nEnumIndex = rs.getInt("enum_index");
									int nEnumValue = rs.getInt("enum_value");
									String enumTextStr = rs.getString("enum_text");
									enumTextStr = enumTextStr.trim();
									// The first matching bit replaces the varbind's own value.
									// Each further match adds a new varbind at the end of the
									// tables, using the same description and instance count, and
									// raises trapVbCount.
									if (index == 0) {
										instanceCount = (Integer) trapVbInstanceTbl.elementAt(i);
										if (instanceCount.intValue() == 0) {
											io = null;
										} else {
											// Finds this varbind's first instance object at the
											// running instance offset that displayTrap uses.
											for (int k = 0; k < i; k++)
												ioIdx += ((Integer) trapVbInstanceTbl.elementAt(k)).intValue();
											io = (TrapInstanceObject) trapVbInstanceObjTbl.elementAt(ioIdx);
										}
										vbDesc = (String) trapVbDescTbl.elementAt(i);
										trapVbValueTbl.setElementAt(enumTextStr, i);
									} else {
										int nVbCount = getTrapVbCount();
										nVbCount++;
										setTrapVbCount(nVbCount);
										trapVbValueTbl.addElement(enumTextStr);
										trapVbDescTbl.addElement(vbDesc);
										trapVbInstanceTbl.addElement(instanceCount);
										if (io != null) {
											for (int k = 0; k < instanceCount.intValue(); k++)
												trapVbInstanceObjTbl.addElement(trapVbInstanceObjTbl.elementAt(ioIdx + k));
										} 
									}
									index++;
								}
								rs.close();
								queryStmt.close();
							}
						}
					} else {
						// process standard enumerations
						queryStmt = con.createStatement();
					    /* column names -
						 *   mib_id
						 *   enum_index
						 *   enum_value
						 *   enum_text */
						rs = queryStmt.executeQuery("SELECT mib_id, enum_index, enum_value, enum_text FROM mibEnumXrefs WHERE " + "mib_id = " + mibIdInt + " AND " + "enum_value = "
								+ valueInt);
						if (rs.next()) {
							int nMibId = rs.getInt("mib_id");
							int nEnumIndex = rs.getInt("enum_index");
							int nEnumValue = rs.getInt("enum_value");
							String enumTextStr = rs.getString("enum_text");
							enumTextStr = enumTextStr.trim();
							trapVbValueTbl.setElementAt(enumTextStr, i);
						}
						rs.close();
						queryStmt.close();
					}
				}
			}
		} catch (SQLException e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.setVarbindEnumValues() " + e.getMessage());
		} catch (Exception e) {
			bRetStatus = false;
			DebugOutput.log(snmpTrapDebug, 5, "tdo.setVarbindEnumValues() " + e.getMessage());
		}
		return bRetStatus;
	}

	// removes redundant data
	public void removeRedundantData() {
		try {
			for (int i = 0; i < trapVbDescTbl.size(); i++) {
				/* get varbind description and value */
				String varbindStr = (String) trapVbDescTbl.elementAt(i);
				String wrkStr = (String) trapVbValueTbl.elementAt(i);
				varbindStr += " " + wrkStr;
				int nSize = trapVbInstanceObjTbl.size();
				// Any instance whose "description value" text equals a varbind's text is blanked.
				// Its slot is replaced by an empty object, not removed, so the instance indexes
				// used by displayTrap stay valid.
				for (int k = 0; k < nSize; k++) {
					TrapInstanceObject instanceObj = getVbInstanceObject(k);
					String instanceStr = instanceObj.getDescription();
					if (instanceStr != null) {
						wrkStr = instanceObj.getValue();
						instanceStr += " " + wrkStr;
						instanceStr = instanceStr.trim();
						varbindStr = varbindStr.trim();
						if (varbindStr.equals(instanceStr)) {
							/* replace redundant instance object with an empty object */
							instanceObj = new TrapInstanceObject();
							trapVbInstanceObjTbl.setElementAt(instanceObj, k);
						}
					}
				}
			}
			/* compare instance vb's to each other */
			int nSize = trapVbInstanceObjTbl.size();
			for (int i = 0; i < nSize; i++) {
				TrapInstanceObject instanceObj = getVbInstanceObject(i);
				String instanceRootStr = instanceObj.getDescription();
				if (instanceRootStr != null) {
					String wrkStr = instanceObj.getValue();
					instanceRootStr += " " + wrkStr;
					for (int k = i + 1; k < nSize; k++) {
						instanceObj = getVbInstanceObject(k);
						String instanceStr = instanceObj.getDescription();
						if (instanceStr != null) {
							wrkStr = instanceObj.getValue();
							instanceStr += " " + wrkStr;
							instanceStr = instanceStr.trim();
							instanceRootStr = instanceRootStr.trim();
							if (instanceRootStr.equals(instanceStr)) {
								/* replace redundant instance object with an empty object */
								instanceObj = new TrapInstanceObject();
								trapVbInstanceObjTbl.setElementAt(instanceObj, k);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			DebugOutput.log(snmpTrapDebug, 5, "tdo.removeRedundantData() " + e.getMessage());
		}
	}

	// builds a low asn number by removing numbers after period count
	public String buildLowAsn(String asnStr, int nLimit) {
		String wrkStr = "";
		int nCount = 0;
		/* remove number after period count */
		for (int i = 0; i < asnStr.length(); i++) {
			char wrkChar = asnStr.charAt(i);
			if (wrkChar == '.') {
				nCount++;
			}
			if (nCount == nLimit)
				break;
			wrkStr += wrkChar;
		}
		return wrkStr;
	}

	// scans mib table looking for match from oid stored in vb
	public void scanVbMibSyntaxTbl(Connection con) {
		try {
			ResultSet rs;
			Statement queryStmt;
			// The syntax id for OBJECT_IDENTIFIER is cached in a static field for all instances.
			// If it is not found, the method returns without resolving any name, and it queries
			// again on the next call.
			if (nSyntaxOID == 0) {
				queryStmt = con.createStatement();
				rs = queryStmt.executeQuery("SELECT syntax_id FROM trapSyntaxTypes WHERE syntax_type = 'OBJECT_IDENTIFIER'");
				if (rs.next())
					nSyntaxOID = rs.getInt("syntax_id");
				rs.close();
				queryStmt.close();
				if (nSyntaxOID == 0)
					return;
			}
			for (int i = 0; i < trapVbMibSyntaxTbl.size(); i++) {
				boolean bFoundFlag = false;
				String mibNameStr = null;
				Integer syntaxId = (Integer) trapVbMibSyntaxTbl.elementAt(i);
				int nWrkInt = syntaxId.intValue();
				if (nWrkInt == nSyntaxOID) {
					String varbindOidStr = (String) trapVbValueTbl.elementAt(i);
					if (oidTbl != null) {
						// On a cache hit the stored name is used directly, and the database search
						// is skipped.
						mibNameStr = (String) oidTbl.get(varbindOidStr);
						if (mibNameStr != null) {
							bFoundFlag = true;
						}
					}
					if (bFoundFlag == false) {
						int nPeriodCount = 0;
						for (int j = 0; j < varbindOidStr.length(); j++) {
							char wrkChar = varbindOidStr.charAt(j);
							if (wrkChar == '.')
								nPeriodCount++;
						}

						/* save a copy of the vb oid */
						String wrkStr = varbindOidStr;
						// Tries shorter and shorter prefixes of the OID value. A prefix that
						// matches exactly one mib_oid is taken as the name, and any components
						// that were cut off are appended. More than one match stops the search
						// with no name set.
						while (nPeriodCount > 0) {
							// The OID goes in as a bound parameter, without a trailing '%', so only
							// the mib_oid equal to the prefix matches.
							PreparedStatement likeStmt = con.prepareStatement("SELECT mib_name FROM mibItems WHERE mib_oid LIKE ?");
							likeStmt.setString(1, wrkStr);
							rs = likeStmt.executeQuery();
							int nMibNameCount = 0;
							mibNameStr = "";
							while (rs.next()) {
								mibNameStr = rs.getString("mib_name");
								if (++nMibNameCount > 1)
									break;
							}
							rs.close();
							likeStmt.close();
							if (nMibNameCount > 1)
								break;
							if (nMibNameCount == 1) {
								mibNameStr = mibNameStr.trim();
								bFoundFlag = true;
								/* build string */
								int nOrigLen = varbindOidStr.length();
								int nNewLen = wrkStr.length();
								if (nOrigLen > nNewLen && nNewLen > 0) {
									// For example, a value of "1.3.6.1.2.1.1.3.0" whose prefix
									// "1.3.6.1.2.1.1.3" matches one name gets ".0" added to that
									// name.
									wrkStr = varbindOidStr.substring(nNewLen, nOrigLen);
									mibNameStr += wrkStr;
								}
								// Found names are cached in the static oidTbl shared by all
								// instances, keyed by the full OID value. The Hashtable is
								// synchronized, but the null check and creation of the table in
								// the constructor are not.
								if (oidTbl != null)
									oidTbl.put(varbindOidStr, mibNameStr);
								break;
							}
							wrkStr = buildLowAsn(varbindOidStr, nPeriodCount);
							nPeriodCount--;
						}
					}
					if (bFoundFlag && (mibNameStr != null)) {
						/* store computed name */
						trapVbValueTbl.setElementAt(mibNameStr, i);
					}
				}
			}
		} catch (SQLException e) {
			DebugOutput.log(snmpTrapDebug, 5, "tdo.scanVbMibSyntaxTbl() " + e.getMessage());
		} catch (Exception e) {
			DebugOutput.log(snmpTrapDebug, 5, "tdo.scanVbMibSyntaxTbl() " + e.getMessage());
		}
	}

	// loads the db values
	public boolean initDbValues(Connection con) {
		boolean retStatus = false;
		try {
			retStatus = getTrapNameAndEnterprise(con);
			if (retStatus == false) {
				return retStatus;
			}
			retStatus = getTrapDataRecord(con);
			if (retStatus == false) {
				return retStatus;
			}
			retStatus = getMibDataRecord(con);
			if (retStatus == false) {
				return retStatus;
			}
			// The steps below depend on this order. Varbind OIDs and values must be loaded before
			// the MIB ids, and the MIB ids before the instance counts. The instance objects come
			// before their MIB ids, names, descriptions and values. Enum text replaces numeric
			// values only after all of these, and OID names are resolved last.
			retStatus = getTrapVbDataRecord(con);
			if (retStatus == false) {
				return retStatus;
			}
			retStatus = getVarbindMibRecords(con);
			if (retStatus == false) {
				return retStatus;
			}
			retStatus = getVarbindInstanceCounts(con);
			if (retStatus == false) {
				DebugOutput.log(snmpTrapDebug, 6, "tdo.getVarbindInstanceCounts() return error");
				return retStatus;
			}
			retStatus = getVarbindDescData();
			if (retStatus == false) {
				DebugOutput.log(snmpTrapDebug, 6, "tdo.getVarbindDescData() return error");
				return retStatus;
			}
			retStatus = setVarbindInstanceMibIds(con);
			if (retStatus == false) {
				DebugOutput.log(snmpTrapDebug, 6, "tdo.setVarbindInstanceMibIds() return error");
				return retStatus;
			}
			retStatus = getVarbindInstanceMibNames(con);
			if (retStatus == false) {
				DebugOutput.log(snmpTrapDebug, 6, "tdo.getVarbindInstanceMibNames() return error");
				return retStatus;
			}
			retStatus = setVarbindInstanceDescData();
			if (retStatus == false) {
				DebugOutput.log(snmpTrapDebug, 6, "tdo.setVarbindInstanceDescData() return error");
				return retStatus;
			}
			retStatus = setVarbindInstanceValueData();
			if (retStatus == false) {
				DebugOutput.log(snmpTrapDebug, 6, "tdo.setVarbindInstanceValueData() return error");
				return retStatus;
			}
			retStatus = setVarbindEnumValues(con);
			if (retStatus == false) {
				DebugOutput.log(snmpTrapDebug, 6, "tdo.setVarbindEnumValues() return error");
				return retStatus;
			}
			/* lookup and set all embedded names for OID value types */
			scanVbMibSyntaxTbl(con);
		} catch (Exception e) {
			DebugOutput.log(snmpTrapDebug, 6, "tdo.init exception " + e);
			// snmpTrapDebug is set by the static initializer, so it is not null here.
			if (snmpTrapDebug.check(10))
				e.printStackTrace();
			retStatus = false;
		}
		return retStatus;
	}

	// formats string
	public String displayTrap() {
		String retStr = "";
		// A null trapDescription prints as "null". Use getTrapDescription for the empty-string
		// fallback.
		retStr = trapDescription + "\n";
		Integer instanceCount;
		int nInstanceCount;
		int nPrevIdx = 0;
		/*
		 * begin loop processing for each of the vb's
		 */
		for (int i = 0; i < trapVbDescTbl.size(); i++) {
			String wrkStr = (String) trapVbDescTbl.elementAt(i);
			retStr += wrkStr + "\n";
			wrkStr = (String) trapVbValueTbl.elementAt(i);
			retStr += wrkStr + "\n";
			// Instance objects are stored flat, across all varbinds. nPrevIdx is the start of this
			// varbind's run, and it moves forward by each varbind's instance count.
			instanceCount = getVbInstanceCount(i);
			nInstanceCount = instanceCount.intValue();
			for (int j = 0; j < nInstanceCount; j++) {
				TrapInstanceObject instanceObj = getVbInstanceObject(nPrevIdx + j);
				wrkStr = instanceObj.getDescription();
				if (wrkStr != null) {
					retStr += wrkStr + "\n";
					wrkStr = instanceObj.getValue();
					retStr += wrkStr + "\n";
				}
			}
			nPrevIdx += nInstanceCount;
		}
	return retStr;
	}

	// gets the trap generic Id
	public String getTrapGenericId() {
		return (this.trapGenericId);
	}

	// gets the trap specific Id
	public String getTrapSpecificId() {
		return (this.trapSpecificId);
	}

	/**
	 * The data for one index component of a varbind. These are stored flat in
	 * trapVbInstanceObjTbl, in varbind order. Because this is an inner class, each one holds a
	 * reference to the TrapDisplayObject that created it.
	 */
	public class TrapInstanceObject {
		// *************************************************************************
		// ************************** [ class variables ] **************************
		// *************************************************************************
		int baseMibId;
		int mibId;
		int enumCount;
		int instanceIndex;
		int numberOfInstances;
		int syntaxId;
		String description = null;
		String value = null;
		String varbindOid = null;
		String mibName = null;
		String syntaxIdStr = null;

		// *************************************************************************
		// ************************** [ class constructors ] ***********************
		// *************************************************************************
		public TrapInstanceObject() {
			/* do nothing */
		}

		// *************************************************************************
		// ************************** [ class methods ] ****************************
		// ************************************************************************
		// sets vb instance description
		public void setDescription(String desc) {
			description = desc;
		}

		// gets vb instance description
		public String getDescription() {
			return description;
		}

		// sets vb instance value
		public void setValue(String val) {
			value = val;
		}

		// gets vb instance value
		public String getValue() {
			return value;
		}

		// sets vb instance oid
		public void setVarbindOid(String oid) {
			varbindOid = oid;
		}

		// gets vb instance oid
		public String getVarbindOid() {
			return varbindOid;
		}

		// sets vb instance mib name
		public void setMibName(String name) {
			mibName = name;
		}

		// gets vb instance mib name
		public String getMibName() {
			return mibName;
		}

		// sets vb instance mib id
		public void setMibId(int mib) {
			mibId = mib;
		}

		// gets vb instance mib id
		public int getMibId() {
			return mibId;
		}

		// sets enum count
		public void setEnumCount(int count) {
			enumCount = count;
		}

		// gets enum count
		public int getEnumCount() {
			return enumCount;
		}

		// sets vb instance base mib id
		public void setBaseMibId(int id) {
			baseMibId = id;
		}

		// gets vb instance base mib id
		public int getBaseMibId() {
			return baseMibId;
		}

		// sets the instance index
		public void setInstanceIndex(int index) {
			instanceIndex = index;
		}

		// gets the instance index
		public int getInstanceIndex() {
			return instanceIndex;
		}

		// sets the total number of instances
		public void setNumberOfInstances(int total) {
			numberOfInstances = total;
		}

		// gets the total number of instances
		public int getNumberOfInstances() {
			return numberOfInstances;
		}

		// sets syntax id
		public void setSyntaxId(int id) {
			syntaxId = id;
		}

		// gets syntax id
		public int getSyntaxId() {
			return syntaxId;
		}

		// sets syntax types
		public void setSyntaxIdStr(String idStr) {
			syntaxIdStr = idStr;
		}

		// gets syntax types
		public String getSyntaxIdStr() {
			return syntaxIdStr;
		}
	}

	static {
		// The debug subsystem is created when the class loads, so the log calls and the check in
		// initDbValues always have it.
		snmpTrapDebug = new DebugSubsystem(TrapDisplayObject.class, "SNMPTraps");

	}

}
