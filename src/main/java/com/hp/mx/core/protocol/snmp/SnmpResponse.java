package com.hp.mx.core.protocol.snmp;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
    SnmpResponse represents a complete Snmp native response.This parses and
    manipulates the native response into a vector of SnmpResponseVarBind
    elements.

    @see SnmpResponseVarBind
*/
public class SnmpResponse
{
	/**
	 * Holds SnmpResponseVarBind items in the order they were parsed; every parse method replaces
	 * it with a new Vector.
	 */
	private Vector SnmpValuesVector;
	/**
	 * Shared cursor for getFirst/getNext; getFirst resets it to 0 and each getNext moves it
	 * forward by one.
	 */
	private int cursorPos = 0;
	private boolean errorInResponse = false;

	public static DebugSubsystem SnmpDebug = new DebugSubsystem(SnmpResponse.class,"Snmp");

	private static final int	STATE_BASE = 0;
	private static final int	STATE_OID = 1;
	private static final int	STATE_OID_ID = 2;
	private static final int	STATE_TYPE = 3;
	private static final int	STATE_TYPE_LEN = 4;
	private static final int	STATE_VAL_TAG = 5;
	private static final int	STATE_VAL = 6;
	private static final int	STATE_OID_DONE = 7;
	private static final int	STATE_TYPE_DONE = 8;
	/**
	 * Declared here but never assigned by either parser, so a parse problem only logs and keeps
	 * the current state.
	 */
	private static int STATE_ERROR = 99;

	/** Parses the given native response; a null or empty response is flagged as an error.
	*/
    public SnmpResponse( String responseBuff)
    {
		// Look for an error for null string.
		if ((responseBuff == null) || (responseBuff.length() == 0))
		{
			// Set to an empty Vector so the count and lookup methods return 0 or null instead of
			// failing on a missing vector.
			SnmpValuesVector = new Vector();
			errorInResponse = true;
		}
		else
		{
			// We can choose the parsing method to use here A or B.
			parseBResponse(responseBuff);
		}
    }

	/**
	Parses the response by tokenizing on '=' and newline.
	*/
	public void parseAResponse(String responseBuff)
	{
		StringTokenizer myOidTokenizer;
		StringTokenizer myTypeTokenizer;
		// Splitting on both '=' and newline means a value containing '=' is split into extra
		// tokens, which throws off the token sequence for every later entry.
		StringTokenizer myTokenizer = new StringTokenizer(responseBuff, "=\n");
		String oid = "";
		String type = "";
		String length = "";
		String value = "";
		String theId = null;

		SnmpValuesVector = new Vector();

		while (myTokenizer.hasMoreTokens())
		{
			try
			{
				String tmpOid = myTokenizer.nextToken();
				// Both nextToken calls throw NoSuchElementException on a truncated entry; the
				// catch below flags the error and keeps only the items already added.
				String tmpType = myTokenizer.nextToken();

				// Parse out the oid Portion
				myOidTokenizer = new StringTokenizer(tmpOid, "[]");
				oid = myOidTokenizer.nextToken();
				if (myOidTokenizer.hasMoreTokens())
				{
					theId = myOidTokenizer.nextToken();
				}
				else
				{
					theId = null;
				}
				myOidTokenizer = null;

				// Parse out the type
				myTypeTokenizer = new StringTokenizer(tmpType, "[]");
				type = myTypeTokenizer.nextToken();
				// The type field must carry a bracketed length such as "X[4]"; without it this
				// call throws and parsing stops.
				length = myTypeTokenizer.nextToken();

				// Get the Value
				myTokenizer.nextToken(); // SHould be VALUESTRING= word skip it.
				// A zero-length entry has no value token, so reading one here would consume the
				// next OID.
				if (length.equals("0")){
					value = "";
				}
				else
				{
					value = myTokenizer.nextToken();
				}
			}
			catch(Exception e)
			{
				errorInResponse = true;
				DebugOutput.log(SnmpDebug, 5, "Parse ERROR " + e + " OID " + oid + " id " + theId + " type " + type + " Len " + length);
				DebugOutput.log(SnmpDebug, 5, "Response " + responseBuff);
				SnmpDebug.exception(e);
				// Stops at the first bad entry; items added before it stay in the vector and
				// getIsError reports the failure.
				return;					
			}
			myTypeTokenizer = null;

			SnmpResponseVarBind vb = new SnmpResponseVarBind(oid,
																											 type,
																											 length,
																											 theId,
																											 value);

			SnmpValuesVector.addElement(vb);
			if (SnmpDebug.check(30))
			{
				DebugOutput.log(SnmpDebug, 30, "parsing response VB " + SnmpValuesVector.size() + " is " + vb);
			}
		}
		myTokenizer = null;
	}
	
	/**
	Parses the response character by character with a state machine.
	*/
	public void parseBResponse(String responseBuff)
	{
		StringBuffer workStr = new StringBuffer();
		String oid = "";
		String type = "";
		String length = "";
		String value = "";
		String theId = null;
		char c;
		int sp = 0;
		int ep = 0;
		int state = STATE_BASE;

		// A line takes the form OID[id]=TYPE[len]\nVALUE=text\n. Only a newline in STATE_VAL_TAG
		// emits a var bind, and a trailing entry without a final newline is dropped.
		SnmpValuesVector = new Vector(10);
		
		for (int pos=0;pos<responseBuff.length();pos++)
		{
			try
			{
				c = responseBuff.charAt(pos);

				if (c == '[')		// Open OID/ID/nabble/enabble param
				{
					switch (state)
					{
						case STATE_BASE:		// OK transition from OID string start to OID
							oid = workStr.toString();
							state = STATE_OID;
							workStr.setLength(0);
							break;
						// Once inside a value, brackets are plain text, so values may contain '['
						// and ']'.
						case STATE_VAL_TAG:	// was a value char of '['
							workStr.append(c);
							break;
						case STATE_OID_DONE:		// start of new type
							type = workStr.toString();
							state = STATE_TYPE;
							workStr.setLength(0);
							break;

						// '[' Invalid state errors.
						default:
							// Unexpected characters are logged and skipped without setting
							// errorInResponse, so getIsError stays false for malformed text.
							SnmpDebug.log(5, "ERROR IN PARS " + state + " char " + c);
							break;
					}
				}
				else if (c == ']')
				{
					switch (state)
					{
						case STATE_OID:			// OK
							theId = workStr.toString();
							state = STATE_OID_ID;
							workStr.setLength(0);
							break;
						case STATE_TYPE:		// OK
							length = workStr.toString();
							state = STATE_TYPE_LEN;
							workStr.setLength(0);
							break;
						case STATE_VAL_TAG:	// OK just a normal value
							workStr.append(c);
							break;


						// ']' Invalid state entry errors.
						case STATE_TYPE_DONE:
						case STATE_TYPE_LEN:
						case STATE_OID_ID:
						case STATE_OID_DONE:
						default:
							SnmpDebug.log(5, "ERROR IN PARSR Snmp - state " + state + " char " + c);
							break;
					}
				}
				else if (c == '=')
				{
					switch (state)
					{
						// Literal 0 is STATE_BASE: an OID with no "[id]" ends directly at '='.
						case 0:	/* starting OID with no ID */
							oid = workStr.toString();
							state = STATE_OID_DONE;
							workStr = new StringBuffer();
							break;
						case STATE_OID_ID:	/* Fine OK */
							state = STATE_OID_DONE;
							break;
						case STATE_TYPE_DONE:
							state = STATE_VAL_TAG;
							// The word before '=' is only checked against "value" and logged;
							// parsing goes on either way.
							if (!workStr.toString().equalsIgnoreCase("value"))
								SnmpDebug.log(5, "ERROR IN PARSE state " + state + " char " + c + " VALUE STRING TAG WAS EXPECTED");
							workStr = new StringBuffer();
							break;
						// An '=' inside the value text is kept, unlike in parseAResponse.
						case STATE_VAL_TAG: // OK value
							workStr.append(c);
							break;
						

						/* None of these are currently valid. */
						case STATE_OID_DONE:
						case STATE_TYPE:
						case STATE_TYPE_LEN:
						default:
							SnmpDebug.log(5, "ERROR IN PARSE " + state + " char " + c);
							break;
					}
				}
				else if (c == '\n')
				{
					switch(state)
					{
						case STATE_TYPE:		/* Warn if we just ended a type.*/
						case STATE_TYPE_LEN:
							// The newline after the type line ends the type part; any text left
							// over after the ']' is logged and discarded.
							state = STATE_TYPE_DONE;
							if (workStr.length() > 0)
								SnmpDebug.log(5, "ERROR IN PARSE " + state + " char " + c + " EOL AND > buffer " + workStr);
							workStr.setLength(0);
							break;
						case STATE_VAL_TAG:		/* only OK combo */
							state = STATE_BASE;
							value = workStr.toString();
							workStr = new StringBuffer();

							// Length "0" forces an empty value even if text followed the tag.
							if (length.equals("0")){
								value = "";
							}
							
							SnmpResponseVarBind vb = new SnmpResponseVarBind(oid,	 type,	 length,	 theId, value);
							SnmpValuesVector.addElement(vb);
							
							if (SnmpDebug.check(30))
								DebugOutput.log(SnmpDebug, 30, "parsing response VB " + SnmpValuesVector.size() + " is " + vb);

							oid = "";
							type = "";
							length = "";
							// Resets the id to "" rather than null, so the next entry without
							// "[id]" gets an empty id; SnmpResponseVarBind keeps oidIdentifier at
							// -1 when it cannot parse that.
							theId = "";
							value = "";
							
							break;
							
						case STATE_OID_DONE:
						default:
							SnmpDebug.log(5, "ERROR IN PARSE cr " + state + " char " + c);
							break;
					}
				}
				else
					workStr.append(c);
			}
			catch(Exception e)
			{
				errorInResponse = true;
				DebugOutput.log(SnmpDebug, 5, "Parse ERROR " + e + " OID " + oid + " id " + theId + " type " + type + " Len " + length);
				DebugOutput.log(SnmpDebug, 5, "Response " + responseBuff);
				SnmpDebug.exception(e);
				return;					
			}
		}
	}
	
	/** Gets the first SnmpResponseVarBind in the first position of the collection
		of response items.
	*/
	public SnmpResponseVarBind getFirst()
	{
		cursorPos =0;
		// Returns null on an empty response; the cursor stays at 0 so getNext moves to index 1.
		if (cursorPos >= SnmpValuesVector.size())
		{
			return null;
		}
		return (SnmpResponseVarBind) SnmpValuesVector.elementAt(cursorPos);
	}

	/** Gets the next SnmpResponseVarBind based on the internal position cursor
	*/
	public SnmpResponseVarBind getNext()
	{
		// Advance to the next item.
		cursorPos ++;

		// Test if we are at the end of the collection.
		if ((cursorPos >= SnmpValuesVector.size()))
		{
			// Oop we ran off the end.
			return null;
		}
		else
			return (SnmpResponseVarBind) SnmpValuesVector.elementAt(cursorPos);
	}

	/** Get the collection of VarBind Response items as an enumeration.
	*/
	public Enumeration getItems()
	{
		return(SnmpValuesVector.elements());
	}

	/** Get number of responses in SnmpResponse.
	*/
	public int getResponseCount()
	{
		return(SnmpValuesVector.size());
	}

	/** Get whether or not the response buffer is complete or not.
	*/
	public boolean getIsError()
	{
		return errorInResponse;
	}

	/** Looks for a SnmpResponseVarBind from the SnmpVector and returns the first
		item it finds whose OID(full or headerbase) matches requested OID.
		@return the first VB request to complete the operation, if successfull.
		@return a null object if there's no match.
	*/
	public SnmpResponseVarBind findResponse(String OID)
	{
		Enumeration e;
		SnmpResponseVarBind curItem;
		String terminatedRequestID = OID + ".";

		e = SnmpValuesVector.elements();

		while (e.hasMoreElements())
		{
			curItem = (SnmpResponseVarBind) e.nextElement();

			// This in theory will address and find either a header or
			// an object.
			if (curItem.getOid().equals(OID))
				return curItem;
			// Returns the first item under the subtree; the vector's order decides which one when
			// several match.
			if (curItem.getOid().startsWith(terminatedRequestID))
				return curItem;
		}
		return null;
	}


	/** Finds a VB reference from an assigned oid reference.
	@return the first VB in the SnmpRequest to contain the oid id if successfully completed.
	@return a null object there's no match.
	*/
	public SnmpResponseVarBind findById(int userId)
	{
		Enumeration e;
		SnmpResponseVarBind curItem;

		e = SnmpValuesVector.elements();

		while (e.hasMoreElements())
		{
			curItem = (SnmpResponseVarBind) e.nextElement();
			// Items whose id was absent or not numeric have id -1, so findById(-1) returns the
			// first of them.
			if (curItem.getUserOidId() == userId)
				return curItem;
		}
		return null;
	}

	/** Override for the default object finalize method that tries to run after an object
		is freed by the java GC.
	*/
	protected void finalize()	throws	Throwable
	{
		SnmpValuesVector = null;
		super.finalize();
	}
}
