/*
 * Holds the rows of the stm_rules_dmi table in a static Hashtable, keyed by each row's priority
 * written as a decimal string. The table is built lazily: every per-field getter first builds it
 * if dmiDevIDTable is null, then looks up the key and returns one field of the stored dmiDevIdObj,
 * or null (text) or -1 (numbers) when no row has that key. BuildDmiDeviceIdentifyTable reloads the
 * table from the database, and DeleteDmiDeviceIdentifyTable drops it so the next lookup loads it
 * again. Every method that touches dmiDevIDTable is static synchronized, so building, deleting and
 * lookups are serialized on the class lock.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>
 *  This class is used to hold the rule set that is used to implement
 *  DMI based device identification.
 * </p>
 */

public class DmiDeviceIdentifyTable {

	/**
	 * Gives a suffix that callers can add to debug text, but only when the logger is at level 5 or
	 * higher. In every other case the result is null, so callers must handle a null return.
	 */
	public static String GetDmiProtocolDebugString() {
		// Check the debug level
		if (debugLogger.check(5) )
			return " (DMI)";
		return null;
	}

	/**
	 * The size counts distinct priority keys, not database rows. Rows that share a priority
	 * overwrite one another, so priorities 10, 20 and 10 give a size of 2.
	 */
	public static synchronized int GetDmiDevIDTableEntryCount() {
		if(dmiDevIDTable == null) {
			BuildDmiDeviceIdentifyTable();
		}

		return dmiDevIDTable.size();
	}

	/**
	 * dmiKey must match the key format used when building: priority 42 is stored under "42", so
	 * "042" or " 42" finds nothing and the result is null. The model text was trimmed at load
	 * time.
	 */
	public static synchronized String GetProductModel(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}
		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.productModel;
	}

	/**
	 * -1 marks a missing key. A row whose productType column actually holds -1 cannot be told
	 * apart from a missing key.
	 */
	public static synchronized int GetProductType(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}
		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return -1;
		else
			return o.productType;
	}

	/**
	 * This follows the same lookup as GetProductType and returns -1 when no row has the key.
	 */
	public static synchronized int GetProductSubType(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}
		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return -1;
		else
			return o.productSubType;
	}

	/**
	 * Returns the trimmed management_url column of the matching row, or null when no row has the
	 * key.
	 */
	public static synchronized String GetMgmtUrl(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.management_url;
	}

	/**
	 * Because the key is built from the priority itself, a hit returns that same number:
	 * GetPriority("42") gives 42. A miss gives -1.
	 */
	public static synchronized int GetPriority(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return -1;
		else
			return o.priority;
	}

	/**
	 * GetComp1 through GetRule3 all follow one pattern: build the table if needed, look up the
	 * key, and return one column of the first, second or third rule set. Text fields give null on
	 * a miss, and Rule fields give -1.
	 */
	public static synchronized String GetComp1(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}
		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Comp1;
	}

	public static synchronized String GetGroup1(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Group1;
	}

	public static synchronized String GetSGroup1(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.SGroup1;
	}

	public static synchronized String GetAttrib1(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Attrib1;
	}

	public static synchronized String GetIndex1(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Index1;
	}

	public static synchronized String GetVal1(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Val1;
	}

	/**
	 * Rule1 is read with getInt, so a SQL NULL in that column was stored as 0. That stored 0 is
	 * returned here, not -1.
	 */
	public static synchronized int GetRule1(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return -1;
		else
			return o.Rule1;
	}

	/**
	 * The second rule set comes from the Comp2 to Rule2 columns and is stored and read the same
	 * way as the first.
	 */
	public static synchronized String GetComp2(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Comp2;
	}

	public static synchronized String GetGroup2(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Group2;
	}

	public static synchronized String GetSGroup2(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}
		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.SGroup2;
	}

	public static synchronized String GetAttrib2(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Attrib2;
	}

	public static synchronized String GetIndex2(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Index2;
	}

	public static synchronized String GetVal2(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Val2;
	}

	public static synchronized int GetRule2(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return -1;
		else
			return o.Rule2;
	}

	/**
	 * The third rule set comes from the Comp3 to Rule3 columns, with the same miss values: null
	 * for text and -1 for Rule3.
	 */
	public static synchronized String GetComp3(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Comp3;
	}

	public static synchronized String GetGroup3(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Group3;
	}

	public static synchronized String GetSGroup3(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.SGroup3;
	}

	public static synchronized String GetAttrib3(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Attrib3;
	}

	public static synchronized String GetIndex3(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Index3;
	}

	public static synchronized String GetVal3(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return null;
		else
			return o.Val3;
	}

	public static synchronized int GetRule3(String dmiKey){
		if(dmiDevIDTable == null) {
			DebugOutput.log( debugLogger, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		dmiDevIdObj o = (dmiDevIdObj) dmiDevIDTable.get(dmiKey);
		if (o == null)
			return -1;
		else
			return o.Rule3;
	}

	/**
	 * Refills the table from stm_rules_dmi. An existing Hashtable is emptied and reused, and a new
	 * one is created with an initial capacity of 350 only when none exists. Getters call this
	 * lazily, and it can also be called directly to force a reload.
	 */
	public static synchronized void BuildDmiDeviceIdentifyTable() {

		if(dmiDevIDTable != null) {
			Enumeration objKey = dmiDevIDTable.keys();
			while (objKey.hasMoreElements()) {
				String dmiDevIDKey = (String)objKey.nextElement();
				dmiDevIDTable.remove(dmiDevIDKey);
			}
		}
		else {
			dmiDevIDTable = new Hashtable(350);
		}


		DebugOutput.log( debugLogger, 10, "DMI: loading networkingProducts_DMI(ex) table");

	// Obtain a database connection
	Connection myConnection     = null;
	Statement myStatement       = null;
	ResultSet myResultSet       = null;

	// If an SQLException occurs, it is logged and the table is dropped, so a later lookup retries
	// the load.
	try {
		// A connection is taken from the default database and handed back through
		// releaseConnection in the finally block, whether the load succeeds or fails.
		myConnection = DatabaseManager.getDefaultDatabase().getConnection("Discovery.DmiDeviceIdentifyTable:536");

		myStatement = myConnection.createStatement();

		String queryText = "select "
			+ " productModel, "
			+ " productType, "
			+ " productSubType, "
			+ " management_url, "
			+ " priority, "
			+ " Comp1, "
			+ " Group1, "
			+ " SGroup1, "
			+ " Attrib1, "
			+ " Index1, "
			+ " Val1, "
			+ " Rule1, "
			+ " Comp2, "
			+ " Group2, "
			+ " SGroup2, "
			+ " Attrib2, "
			+ " Index2, "
			+ " Val2, "
			+ " Rule2, "
			+ " Comp3, "
			+ " Group3, "
			+ " SGroup3, "
			+ " Attrib3, "
			+ " Index3, "
			+ " Val3, "
			+ " Rule3 "
			+ " from stm_rules_dmi";

		// All rows are read with no WHERE or ORDER BY, so the order of rows, and therefore which
		// one wins a priority clash, depends on the database.
		myResultSet = myStatement.executeQuery(queryText);


		/*
		 * Open the DMI device ID "service rules"
		 * and read the records into a hash table
		 */

		while( myResultSet.next() ) {

			// Every text column is expected to be non-NULL, because trim is called on each value
			// straight away. Trimming removes padding, such as that from fixed-width columns,
			// before the value is stored.
			String productModel = myResultSet.getString("productModel").trim();
			// Under JDBC, getInt returns 0 for SQL NULL, so a missing number in any int column
			// becomes 0 rather than failing.
			int productType = myResultSet.getInt("productType");
			int productSubType = myResultSet.getInt("productSubType");
			String management_url = myResultSet.getString("management_url").trim();
			int priority = myResultSet.getInt("priority");

			String Comp1 = myResultSet.getString("Comp1").trim();
			String Group1 = myResultSet.getString("Group1").trim();
			String SGroup1 = myResultSet.getString("SGroup1").trim();
			String Attrib1 = myResultSet.getString("Attrib1").trim();
			String Index1 = myResultSet.getString("Index1").trim();
			String Val1 = myResultSet.getString("Val1").trim();
			int Rule1 = myResultSet.getInt("Rule1");

			String Comp2 = myResultSet.getString("Comp2").trim();
			String Group2 = myResultSet.getString("Group2").trim();
			String SGroup2 = myResultSet.getString("SGroup2").trim();
			String Attrib2 = myResultSet.getString("Attrib2").trim();
			String Index2 = myResultSet.getString("Index2").trim();
			String Val2 = myResultSet.getString("Val2").trim();
			int Rule2 = myResultSet.getInt("Rule2");

			String Comp3 = myResultSet.getString("Comp3").trim();
			String Group3 = myResultSet.getString("Group3").trim();
			String SGroup3 = myResultSet.getString("SGroup3").trim();
			String Attrib3 = myResultSet.getString("Attrib3").trim();
			String Index3 = myResultSet.getString("Index3").trim();
			String Val3 = myResultSet.getString("Val3").trim();
			int Rule3 = myResultSet.getInt("Rule3");

			// Each row becomes one dmiDevIdObj, filled in four steps: the main product
			// information, then the three rule sets in column order.
			dmiDevIdObj o = new dmiDevIdObj();

			o.SetupDmiDevIdObjMainInfo(productModel,productType,productSubType, management_url,priority);
			o.SetupDmiDevIdObjMif1(Comp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1);
			o.SetupDmiDevIdObjMif2(Comp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2);
			o.SetupDmiDevIdObjMif3(Comp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3);
			// The key is the priority as text, so priority 7 becomes "7". A later row with the
			// same priority replaces the earlier entry in the Hashtable.
			String dmiKEY = "" + priority;

			dmiDevIDTable.put(dmiKEY, o);
		}

		// Closing and nulling here on success keeps the finally block from closing these objects a
		// second time.
		myResultSet.close();
		myResultSet = null;
		myStatement.close();
		myStatement = null;

	}

	catch( SQLException myException ) {
		// Dropping the table throws away any rows already stored before the failure. Because
		// dmiDevIDTable is then null, the next getter call tries the whole load again.
		dmiDevIDTable = null;
		debugLogger.exception(myException);
	}
	finally {

		// The finally block closes whatever is still open after an exception part way through, and
		// it ignores failures on close so the connection is still released.
		if( myResultSet != null ) {
			try {
				myResultSet.close();
			}
			catch( SQLException myException ) {
				// ignore failures while closing the result set
			}
		}

		if( myStatement != null ) {
			try {
				myStatement.close();
			}
			catch( SQLException myException ) {
				// ignore failures while closing the statement
			}
		}

		// The connection is released only if getConnection returned one. Any exception from the
		// release is swallowed.
		if( myConnection != null ) {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch( SQLException myException ) {
			}
		}
	}
	}

	/**
	 * Empties the table and then sets the static reference to null. The next getter call therefore
	 * reloads every row from the database.
	 */
	public static synchronized void DeleteDmiDeviceIdentifyTable() {
		DebugOutput.log( debugLogger, 10, "DMI: unloading networkingProducts_DMI(ex) table");
		if( DmiDeviceIdentifyTable.dmiDevIDTable != null ) {
			Enumeration objKey = dmiDevIDTable.keys();
			while (objKey.hasMoreElements()) {
				String dmiDevIDKey = (String)objKey.nextElement();
				dmiDevIDTable.remove(dmiDevIDKey);
			}
		}
	dmiDevIDTable = null;
	}


	/**************************************************************************
	 * Data Members
	 *************************************************************************/

	/*
		* This is the DMI Device ID hash table that holds all of the
		* records of the stm_rules_dmi table, keyed by priority
		*/
	static Hashtable dmiDevIDTable = null;
	/**
	 * This logger is shared by all methods here. Levels 5, 10 and 15 control the debug suffix, the
	 * load and unload messages, and the lazy-build messages.
	 */
	public static DebugSubsystem
		debugLogger                                   = new DebugSubsystem( DmiDeviceIdentifyTable.class ) ;

	/**************************************************************************
	 * This class is an entry in the DMI Device ID hash table that holds all of the
	 * information of one record of the stm_rules_dmi table
	 *************************************************************************
	 */
	static class dmiDevIdObj {
		/**
		 * New instances hold default values (null text, 0 numbers) until the Setup methods run.
		 * BuildDmiDeviceIdentifyTable calls all four Setup methods before storing the object.
		 */
		public dmiDevIdObj() {
		}

		/**
		 * Stores the product-level columns. The priority stored here is the same number used to
		 * build the entry's table key.
		 */
		public void SetupDmiDevIdObjMainInfo(String productModel, int productType,int productSubType, String management_url ,int priority) {
			this.productModel = productModel;
			this.productType = productType;
			this.productSubType = productSubType;
			this.management_url = management_url;
			this.priority = priority;
		}
		/**
		 * Stores the first rule set of the row. Each of the three Setup methods fills only its own
		 * numbered group of fields.
		 */
		public void SetupDmiDevIdObjMif1(String Comp1, String Group1 ,String SGroup1, String Attrib1, String Index1, String Val1, int Rule1) {
			this.Comp1 = Comp1;
			this.Group1 = Group1;
			this.SGroup1 = SGroup1;
			this.Attrib1 = Attrib1;
			this.Index1 = Index1;
			this.Val1 = Val1;
			this.Rule1 = Rule1;
		}
		/**
		 * Stores the second rule set and leaves the first and third groups untouched.
		 */
		public void SetupDmiDevIdObjMif2(String Comp2,String Group2 ,String SGroup2, String Attrib2, String Index2, String Val2, int Rule2) {
			this.Comp2 = Comp2;
			this.Group2 = Group2;
			this.SGroup2 = SGroup2;
			this.Attrib2 = Attrib2;
			this.Index2 = Index2;
			this.Val2 = Val2;
			this.Rule2 = Rule2;
		}
		/**
		 * Stores the third rule set and leaves the first two groups untouched.
		 */
		public void SetupDmiDevIdObjMif3(String Comp3,String Group3, String SGroup3, String Attrib3, String Index3, String Val3,int Rule3) {
			this.Comp3 = Comp3;
			this.Group3 = Group3;
			this.SGroup3 = SGroup3;
			this.Attrib3 = Attrib3;
			this.Index3 = Index3;
			this.Val3 = Val3;
			this.Rule3 = Rule3;
		}
		/**
		 * The fields are public so the outer class's getters can read them directly. Text fields
		 * hold trimmed database values and int fields hold 0 for SQL NULL.
		 */
		public String productModel = null;
		public int productType = 0;
		public int productSubType = 0;
		public String management_url = null;
		public int priority = 0;
		public String Comp1 = null;
		public String Group1 = null;
		public String SGroup1 = null;
		public String Attrib1 = null;
		public String Index1 = null;
		public String Val1 = null;
		public int Rule1 = 0;
		public String Comp2 = null;
		public String Group2 = null;
		public String SGroup2 = null;
		public String Attrib2 = null;
		public String Index2 = null;
		public String Val2 = null;
		public int Rule2 = 0;
		public String Comp3 = null;
		public String Group3 = null;
		public String SGroup3 = null;
		public String Attrib3 = null;
		public String Index3 = null;
		public String Val3 = null;
		public int Rule3 = 0;
	}


}
