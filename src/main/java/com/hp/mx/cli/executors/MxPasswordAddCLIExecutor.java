package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxDefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p>
 * This is a MxPasswordAddCLIExecutor class responsible for adding
 * Password Keys.
 */
public class MxPasswordAddCLIExecutor extends MxPasswordCLIExecutor
{

	private static final MxTracer DEBUG =
							new MxTracer(MxPasswordAddCLIExecutor.class);


	/** ResourceBean */
	private MxResourceBean myResBean = null;

	/** constructor */
	public MxPasswordAddCLIExecutor()
	{
		super();
		return;
	}
	
	/** Execute  */
	public void execute()
		throws MxException
	{
		String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		
		//needed to get i10n strings
		myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");		
		
		//get the string value of key-value pairs
		String[] pair = (String[])myKVPair.toArray(new String[0]);
		//get the number of the pairs
		int len = (pair.length);
		// With a separate username and password only one key exists, so the loop runs exactly once
		// whatever myKVPair holds.
		if (myFlag_SeparateUsernamePassword)
		{
			//there should be only one in the array
			len = 1;
		}
		
		// No key-value pairs and no separate username means nothing to add; a message is printed
		// and the method returns without error.
		if (0 == len)
		{
			myOutPrintWriter.println(myResBean.getString("MXPASSWORD_MSG_MISSING_PWKEY", "NO Password Key specified"));
			DEBUG.exit(METHOD_NAME);
			return;
		}

		//string values used in messages as a place holder		
		String entity = myResBean.getString("MXPASSWORD_MSG_PWKEY", "Password Key");
		String added = myResBean.getString("MXPASSWORD_MSG_ADDED", "added");
		
		//buffer to keep track of duplicate passwords
		StringBuffer exceptionBuffer = new StringBuffer();
		boolean isDefExceptionFlag = false;
		boolean isNotJustOne = false;
		
		//do all the add procedures in a loop now
		String key = "";
		String value = "";

		try
		{
			for(int i = 0; i < len; i++)
			{
				if (myFlag_SeparateUsernamePassword)
				{
					key = myString_Username;
					value = myString_Password;	
				}
				else
				{
					key = getKey(pair[i]);
					value = getValue(pair[i]);
				}
			
				// A pair with no "=" value, such as "mykey", gets a generated password.
				if (null == value)
				{
					//generate value here if the key-value parameter doesnt have the value
					value = myPassWord.generate();
				}
			
				try 
				{
					myPassWord.addProperty(key, value);
				
					myOutPrintWriter.println(
						entity + " " + "\"" + key + "\"" + " " + added);								
				}
				catch (MxDefinedPropertyException dpe)
				{
					// Keys that already exist are collected, e.g. "a, b", and the loop continues
					// so the remaining keys are still added.
					if (isDefExceptionFlag) 
					{
						exceptionBuffer.append(", ");
						isNotJustOne = true;
					}
					
					exceptionBuffer.append(key);	
					isDefExceptionFlag = true;
				}
			}		
		}
		catch (Exception e2)
		{
			DEBUG.log(e2.getLocalizedMessage());
			throw new MxCLIException("Unknown error occurred during " + 
						"password add operation.", 
						"CLI_FILE_I0_ERROR_MESSAGE", 123);		
		}//end catch

		//some prompt to the user	
		String s = myResBean.getString("MXPASSWORD_MSG_SECURITY_STATEMENT", "\n\n Please close this command window immediately to prevent the any text passwords from being exposed to unintended eyes.");				
		

		// Duplicate keys are reported only after all others have been processed, through one
		// exception whose wording is singular or plural as needed.
		if (isDefExceptionFlag)
		{
			String[] param = new String[4];
			param[0] = exceptionBuffer.toString();

			if (isNotJustOne)
			{
				param[1] = myResBean.getString("MXPASSWORD_MSG_PWKEYS", "Password Keys");
				param[2] = myResBean.getString("MXPASSWORD_MSG_ARE", "are");
			}
			else
			{
				param[1] = entity;
				param[2] = myResBean.getString("MXPASSWORD_MSG_IS", "is");
			}
			param[3] = s;
			
			
			DEBUG.log("Parameter list = " + param[0]);

			// The security statement travels inside the exception parameters, because throwing
			// skips the println below.
			throw new MxCLIException(param[0], 
				"DEFINED_ENTITY_MESSAGE", param,
				5);
		}
		
		//security warning message
		myOutPrintWriter.println(s);

		DEBUG.exit(METHOD_NAME);	
		return;
		
	}//end execute
	

	
}//end class MxPasswordAddCLIExecutor
