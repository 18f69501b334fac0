package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.scanners.MxGenericCLIScanner;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxPassword;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Concrete implementation object for the CLIExecutor class handling the 
 * mxpassword command.  This abstract class handles shared operations
 * between the list and modify concrete classes.
 */
abstract public class MxPasswordCLIExecutor extends MxCLIExecutor {

	/**
	 * Tracer information...
	 */
	private static final String TRACER_NAME = 
		"MxPasswordCLIExecutor"; //$NON-NLS-1$

	/**
	 * Tracer shared by the methods of this class; subclasses declare their own.
	 */
	private static final MxTracer DEBUG =
		new MxTracer(MxPasswordCLIExecutor.class);

	/** 
	 * The pair list containing requested password properties 
	 */
	protected List myKVPair = new ArrayList();

	/** 
	 * The location of the old keystore
	 */
	public static String myOldLocation = null;
	
	/** 
	 * Secret key given on the command line
	 */
	public static String secretKey = null;

	/**
	 * protected Object for keeping password file operations.
	 */
	protected MxPassword myPassWord = new MxPassword();
	
	/**
	 * Scanner for PasswordPairList (KeyValue Pairs)
	 */
	protected MxGenericCLIScanner myRecordScanner =
		new MxGenericCLIScanner();

	/**
	 * Option characters for username and password.
	 */  
	public static final char myOPTION_USERNAME  = 'y';

	/**
	 * Option letters used as switch labels in assignArgumentValue, so they must stay compile-time
	 * constants.
	 */
	public static final char myOPTION_PASSWORD  = 'w';

	/**
	 * Flags that specify username/password operation.
	 */
	protected boolean myFlag_Username = false;
	/**
	 * Set once both -y and -w have been given, in either order.
	 */
	protected boolean myFlag_Password = false;
	protected boolean myFlag_SeparateUsernamePassword = false;
	protected String myString_Username;
	protected String myString_Password;

	/**
	 * Sets a Key/Value pair of as publicly accessible
	 * list.
	 * 
	 * @param pair: an Key-Value pairing read in from 
	 * a text file
	 */
	protected void setPair (String pair) {
		// Pairs keep command-line order and are not de-duplicated, so a key given twice is
		// processed twice.
		myKVPair.add(pair);
	}
	
	/**
	 * Gets the Key part of a password Key/Value pair String.
	 * 
	 * @param pair: an Key-Value pairing read in from 
	 * a text file
	 */
	protected String getKey (String pair) {
		String retval = new String();

		// With no '=' or a leading '=', the whole string is the key: "MxDBUserPassword=abc" gives
		// "MxDBUserPassword", "=abc" gives "=abc".
		int index = pair.indexOf("=");
		if (index<1)
			index = pair.length();
		retval = pair.substring(0, index);

		return retval;
	}

	/**
	 * Gets the Value part of the a password Key/Value pair String.
	 * 
	 * @param pair: an Key-Value pairing read in from 
	 * a text file
	 */
	protected String getValue (String pair) {
		String retval = new String();

		// Splits at the first '=' only, so "k=a=b" gives "a=b" and "k=" gives an empty string.
		// Null means no value was given.
		int index = pair.indexOf("=");
		if (index < 1)
			return null;

		retval = pair.substring(index + 1);

		return retval;
	}

	/**
	 * Assigns the argument value to the appropriate member
	 * variable.  Simply handling the options.
	 * 
	 * @param option
	 * @param anArgument
	 * @throws MxException
	 */
	public void assignArgumentValue(
			final int option,
			final String anArgument)
	throws MxException {
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);
		switch (option) {
		
		// -e and -k both set the same static key; the one given last wins.
		case 'e':
			MxPasswordCLIExecutor.secretKey = anArgument;
			break;
		case 'k':
			MxPasswordCLIExecutor.secretKey = anArgument;
			break;

		case 'f':
			// Read in the file of password key/value pairs.
			setFileReader (anArgument);
			// File entries are appended after any pairs already added, so the order follows the
			// command line.
			Collection passwordPairs = myFileReader.readObjects(myRecordScanner);
			Iterator iter = passwordPairs.iterator();
			while (iter.hasNext()) {
				String passwordPair = (String)iter.next();
				setPair(passwordPair);
			}
			break;
			
		case 'u':
			MxPasswordCLIExecutor.myOldLocation = anArgument;
			break;

		// The flags are set whatever order -y and -w arrive in.
		case myOPTION_PASSWORD:
			myString_Password = anArgument;
			myFlag_Password = true;
			if (myFlag_Username)
				myFlag_SeparateUsernamePassword = true;
			break;

		case 'x':
			setPair (anArgument);
			break;
			
		case myOPTION_USERNAME:
			myString_Username = anArgument;
			myFlag_Username = true;
			if (myFlag_Password)
				myFlag_SeparateUsernamePassword = true;
			break;

		// The trace exit is logged before throwing because the exit at the end of the method is
		// not reached.
		default:
			{
				final MxInvalidOptionException e =
					new MxInvalidOptionException((char)option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		}
		DEBUG.exit(METHOD_NAME);
	}

}
