package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Concrete implementation object for the CLIExecutor class handling the 
 * mxpassword command.  This class handles modifying the password
 * file based on the key/value pairs specified on the command line or 
 * in a text file.
 */
public class MxPasswordModifyCLIExecutor extends MxPasswordCLIExecutor {

	/**
	 * Tracer information...
	 */
	private static final String TRACER_NAME = 
		"MxPasswordModifyCLIExecutor"; //$NON-NLS-1$

	private static final MxTracer DEBUG =
		new MxTracer(MxPasswordGUICLIExecutor.class);

	/**
	 * Resource Message Bundle
	 */
	private MxResourceBean myResBean = null;

	/**
	 * Executes the update to the password file based on
	 * the specified list of keys to be updated.  
	 */
	public void execute()
	throws MxException {
		final String METHOD_NAME =
			"execute()";
		DEBUG.enter(METHOD_NAME);
	
		myResBean = new MxResourceBean (myLocale, "com.hp.mx.cli.MxCLIMsgBundle"); 
		String[] pair = (String[])myKVPair.toArray(new String[0]);
		int len = pair.length;

		// No pairs: a message goes to the output writer and the method returns without an
		// exception.
		if (0 == len) {
			myOutPrintWriter.println(myResBean.getString("MXPASSWORD_MSG_MISSING_PWKEY", "NO Password Key specified"));
			DEBUG.exit(METHOD_NAME);
			return;
		}  // len == 0; Exit with no password key specified 
		
		// Start the processing of the keys
		// Initialize the strings for detailed messages
		String entity = myResBean.getString("MXPASSWORD_MSG_PWKEY","Password Key");
		String updated = myResBean.getString("MXPASSWORD_MSG_UPDATED","modified");
		
		// Initialize flags and other variables
		boolean isNotJustOneNull = false, isNotJustOneUndef = false;
		boolean isNullExceptionFlag= false, isUnDefExceptionFlag = false;

		StringBuffer exceptionBuffer = new StringBuffer();

		try{

			for (int i = 0; i < len; i++) {
				String key = getKey (pair[i]);
				String value = getValue (pair[i]);
				if (null == value) { // null value of key  entry
					if (isNullExceptionFlag) {
						exceptionBuffer.append(", ");
						isNotJustOneNull = true;
					} 
					exceptionBuffer.append(key);
					isNullExceptionFlag = true;
				}else {  // Attempt to update the entry
					try {
						// Each update is applied as it comes. Keys already modified stay modified
						// even if a later key fails.
						myPassWord.modifyProperty (key, value);
						myOutPrintWriter.println(entity+" \""+key+"\" "+updated);
					} catch (MxUndefinedPropertyException e) {
						if (isUnDefExceptionFlag) {
							exceptionBuffer.append(", ");
							isNotJustOneUndef = true;
						} 
						exceptionBuffer.append(key);
						isUnDefExceptionFlag = true;
					}
				}
			}

		} catch (Exception e){
			myErrPrintWriter.println(e.getLocalizedMessage());
		}

		String[] param = new String[4];
		param[3] = myResBean.getString(
				"MXPASSWORD_MSG_SECURITY_STATEMENT", "\n\n Please close this command window immediately to prevent any clear text passwords from being exposed to unintended eyes.");

		// Keys without values are reported before undefined keys. Either way an exception is
		// thrown and the security statement is not printed.
		if (isNullExceptionFlag) {
			param[0] = exceptionBuffer.toString();
			if (isNotJustOneNull) {  
				param[1] = myResBean.getString("MXPASSWORD_MSG_PWKEYS", "Password Keys");
				param[2] = myResBean.getString("MXPASSWORD_MSG_VALUES","values");
			} else {
				param[1] = entity;
				param[2] = myResBean.getString("MXPASSWORD_MSG_VALUE","value");
			}
			throw new MxCLIException (param[0], "INVALID_ENTITY_VALUE_MESSAGE", param, 4);
		}
				
		if (isUnDefExceptionFlag) { 
			param[0] = exceptionBuffer.toString();
			if (isNotJustOneUndef) {  
				param[1] = myResBean.getString("MXPASSWORD_MSG_PWKEYS", "Password Keys");
				param[2] = myResBean.getString("MXPASSWORD_MSG_ARE","are");
			} else {
				param[1] = entity;
				param[2] = myResBean.getString("MXPASSWORD_MSG_IS","is");
			}
			// Throw a general exception - undefined password key
			throw new MxCLIException (param[0], "UNDEFINED_ENTITY_MESSAGE", param, 3);
		}
		// Printed only when every key was updated.
		myOutPrintWriter.println(param[3]);
		DEBUG.exit(METHOD_NAME);
	}
}
