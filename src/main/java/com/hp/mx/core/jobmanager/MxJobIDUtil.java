package com.hp.mx.core.jobmanager;

import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Encapsulates the format of a job ID, allowing for conversions when needed.
 *
 */
public class MxJobIDUtil {

	/**
	 * Splits a full job ID into its base and host parts; split treats this as a regex, which is
	 * fine for "_" but not for a separator such as "." or "|".
	 */
	public static final String TASK_ID_SEPARATOR = "_";

	private static final String TRACER_NAME = "MxJobIDUtil";
	private static final MxTracer DEBUG = new MxTracer(MxJobIDUtil.class);

	/**
	 * Returns "Full Job ID" given a base job ID.  The full job ID is a unique, string form of the 
	 * 'base' job ID, in the form "baseID_hostID".
	 * When a full ID is passed in, it is simply returned.
	 * @param baseJobID
	 * @return Full Job Id
	 */
	public static String getFullJobID(String baseJobID) {
		final String METHOD_NAME = "getFullJobID(String)"; //$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		String result = null;
		DEBUG.log("JobID to convert is " + baseJobID); //$NON-NLS-1$
		// If ID is already a "full" ID, just return it.  Otherwise, build a "full ID".
		String idStr[] = baseJobID.split(TASK_ID_SEPARATOR);
		// Any ID with no separator is taken as a base ID, so "42" becomes "42_" plus the local
		// host name. A non-numeric ID that still has a separator is returned unchanged without any
		// check.
		if (idStr.length == 1) { 
			
			// Make sure starting id is a valid one before creating and returning a full ID.
			try {
				// just check ID is a valid long number.  Will throw NumberFormatException otherwise.
				Long.parseLong(baseJobID);
			}
			catch (NumberFormatException ex){
				DEBUG.log("Error: " + " JobID " + baseJobID + " is not numeric.");
				DEBUG.exception(ex);
				DEBUG.exit(METHOD_NAME);
				// Rethrown after tracing so callers still see the parse failure; the exit trace
				// has to come first because the throw leaves the method.
				throw ex;
				
			}
			String hostName=MxGetHostName.getHostname();
			result = baseJobID + TASK_ID_SEPARATOR + hostName;
		} else { 
			result = baseJobID;
		}
		DEBUG.exit(METHOD_NAME);
		return result;
	}
	
	/**
	 * Helper method to convert given full job id to base id.  The base id is just the numeric 'base 'portion
	 * of the full jobid.
	 * @param fullJobID
	 * @return Base Job ID
	 */
	public static String getBaseJobID(String fullJobID) {
		final String METHOD_NAME = "getBaseJobID"; //$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		if (DEBUG.check(10)) {
			DEBUG.log("JobID to convert is " + fullJobID); //$NON-NLS-1$
		}

		// Only the part before the first separator is kept, so "42_hostA_x" yields "42". A null ID
		// throws NullPointerException here, before anything is traced.
		String idStr[] = fullJobID.split(TASK_ID_SEPARATOR);
		
		try {
			
			// just check ID is a valid long number.  Will throw NumberFormatException otherwise.
			Long.parseLong(idStr[0]);			
			}
			catch (NumberFormatException ex){
				DEBUG.log("Error: " + " JobID " + fullJobID + " is not valid.");
				DEBUG.exception(ex);
				DEBUG.exit(METHOD_NAME);
				throw ex;
		}		
		
		DEBUG.exit(METHOD_NAME);
		return idStr[0];
	}
	
	/**
	 * Converts given full jobid to the string form of the base, numeric id 
	 * @param fullJobID
	 * @return Numeric Job ID
	 */	
	public static String getNumericJobID(String fullJobID) {
		return getBaseJobID(fullJobID);
	}
	
	/**
	 * Allows comparing two job ids by converting them to their numeric portion
	 * and then comparing them as ints.
	 * @param id1
	 * @param id2 
	 * @return Differences
	 */	
	public static int compareJobID(String id1, String id2) {
		
		int idVal1;
		int idVal2;
		String idStr1 = getBaseJobID(id1);
		String idStr2 = getBaseJobID(id2);
		
		// Base IDs are only checked as longs, so a value above Integer.MAX_VALUE passed
		// getBaseJobID but throws NumberFormatException here.
		idVal1 = Integer.valueOf(idStr1);
		idVal2 = Integer.valueOf(idStr2);
		
		// Only the sign of this result is meaningful. Subtracting two ints can overflow and flip
		// the sign when the IDs are far apart.
		return idVal1 - idVal2;		
	}
}
