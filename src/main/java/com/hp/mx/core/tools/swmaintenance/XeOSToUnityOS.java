package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Loads the MIBOSToVCOS OS name mapping table from the default database.
 */

public class XeOSToUnityOS {
    /**
     * The three vectors run in parallel: index i in each holds one row of MIBOSToVCOS. A null
     * column is stored as "" so that the indexes stay aligned.
     */
    static Vector mibOSVector;
    static Vector cimOSVector;
    static Vector pkgOSVector;
    static DebugSubsystem viewDebug=new DebugSubsystem(XeOSToUnityOS.class);

static {
    ResultSet rs = null;
    Connection myConnection = null;
    Statement stmt = null;
    String sReturn = "";
    
    mibOSVector = new Vector(1);
    cimOSVector = new Vector(1);
    pkgOSVector = new Vector(1);
    
    try {
	myConnection = DatabaseManager.getDefaultDatabase().getConnection("compaq.Devices.SWDeployment.XeOSToUnityOS:101");
	stmt =  myConnection.createStatement();
	String sSql = "SELECT DISTINCT mibOS, cimOS, packageOS From MIBOSToVCOS ";
	rs = stmt.executeQuery(sSql);
	while (rs.next()) {
	    String mibOS = rs.getString("mibOS");
	    String cimOS = rs.getString("cimOS");
	    String packageOS = rs.getString("packageOS");

	    if (packageOS != null)
		pkgOSVector.add(packageOS.trim());
	    else
		pkgOSVector.add("");

	    if (cimOS != null)
		cimOSVector.add(cimOS.trim());
	    else
		cimOSVector.add("");

	    if (mibOS  != null)
		mibOSVector.add(mibOS.trim());
	    else
		mibOSVector.add("");
	    }
    }
    catch (Exception e) {
	DebugOutput.log(viewDebug,5,"XeOsToUnityOs error: " + e);
	e.printStackTrace();
    }
    finally {
	try {
	    if (rs != null) {
		rs.close();
		rs = null;
	    }
	    if (stmt != null) {
		stmt.close();
		stmt = null;
	    }
	}
	catch (SQLException sqle) {
	    DebugOutput.log(viewDebug,5,"XeOsToUnityOs.Close connection error " + sqle);	
	}
	// The result set and statement have already been closed and set to null, so only the
	// connection is still open at this point.
	SWVerWeightTable.closeConnection(myConnection,stmt,rs);
        DebugOutput.log(viewDebug,20,"XeOsToUnityOs completed");	
    }
}

    /**
     * get the package OS given the MIB OS name
     * @param xeOS
     * @return package OS name, or null if not found
     */
    public static String getPkgOSFromMibOS(String xeOS) {
	int key = -1;
	String sTmp = null;

	// Values were trimmed when loaded, so a key with extra spaces does not match. The first
	// matching row wins.
	key = mibOSVector.indexOf(xeOS);
	
	if (key >= 0) {			
	    try { 	    
		sTmp = ((String)pkgOSVector.get(key)).trim();
	    }
	    catch (Exception e) {
		   e.printStackTrace();
		DebugOutput.log(viewDebug,5,"XeOsToUnityOs getKey error " + e);	
		key = 0;
		    }					
	}
	return sTmp;
    }
    
    /**
     * Get all possible package OSs given a CIM OS name
     * @param xeOS CIM OS name
     * @return list of package OS names
     */
     
    public static Vector getPkgOSFromCimOS(String xeOS) {

	int key = -1;
	String sTmp = null;
	Vector cimOSValues = new Vector(1);
	
	do {
	    key = cimOSVector.indexOf(xeOS, key+1);
	    
	    if (key >= 0) {			
		try { 	    
		    sTmp = ((String)pkgOSVector.get(key)).trim();
		    cimOSValues.add(sTmp);
		}
		catch (Exception e) {
		    e.printStackTrace();
		    DebugOutput.log(viewDebug,5,"XeOsToUnityOs getKey error " + e);	
		    // After an error the loop ends and keeps the values already found.
		    key = -1;
		}					
	    }
	} while (key >= 0);
	
	return cimOSValues;
    }

	
    /**
     * get the MIB OS given the package OS name
     * @param osKey package OS name
     * @return MIB OS name, or an empty string if not found
     */
     
    public static String getMibOSFromPkgOs (String osKey) {
	
	int key = -1;
	String sTmp = "";
	String retVal = "";

	key = pkgOSVector.indexOf(osKey);

	if (key >= 0) {
	    try {
		sTmp = (String)mibOSVector.get(key);
		if (sTmp != null)
		    retVal = sTmp.trim();
	    }
	    catch (Exception e){
		e.printStackTrace();
		DebugOutput.log(viewDebug,5,"XeOsToUnityOs getOS error " + e);
	    }
	}
	else
	    DebugOutput.log(viewDebug,20,"XeOsToUnityOs OS not found -" + osKey + "-");
    
	return retVal;
    }
    
    /**
     * get the CIM OS given the package OS name
     * @param osKey package OS name
     * @return CIM OS name, or an empty string if not found
     */
     
    public static String getCimOSFromPkgOs (String osKey) {
	
	int key = -1;
	String sTmp = "";
	String retVal = "";

	key = pkgOSVector.indexOf(osKey);

	if (key >= 0) {
	    try {
		sTmp = (String)cimOSVector.get(key);
		if (sTmp != null)
		    retVal = sTmp.trim();
	    }
	    catch (Exception e){
		e.printStackTrace();
		DebugOutput.log(viewDebug,5,"XeOsToUnityOs getOS error " + e);
	    }
	}
	else
	    DebugOutput.log(viewDebug,20,"XeOsToUnityOs OS not found -" + osKey + "-");
    
	return retVal;
    }


    
}
