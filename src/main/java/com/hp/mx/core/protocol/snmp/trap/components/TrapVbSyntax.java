/*
 * Converts one SNMP variable binding into three values: a type name, a printable value string and
 * that string's length. The constructor computes all three once, by switching on the binding's
 * syntax tag and calling a matching value helper and length helper, and the getters then read
 * them. Most helpers cast the variable to the expected type and, if the cast fails, log it and
 * fall back to the variable's own toString. The byte helpers isPrint, replaceCRLFwithSpace and
 * convertToHex work on OctetString contents and are separate from the constructor path.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.netaphor.snmp.Counter;
import com.netaphor.snmp.Gauge;
import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.IpAddress;
import com.netaphor.snmp.OID;
import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.TimeTicks;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;

import java.net.URLEncoder;

public class TrapVbSyntax
{
	/**
	 * The constructor assigns all three fields and nothing else writes them, so an instance does
	 * not change after it is built.
	 */
	private String stringType;
	private String stringValue;
	private int        stringLength;

	private static final String syntaxErrorCode = "E5";
	/**
	 * Value used for any syntax tag the switch does not handle, giving a stringLength of 5.
	 */
	private static final String errorText  = "ERROR";

	// For SyntaxToString
	private static final int ALLPRINTCHARS = 0;
	/**
	 * Results of isPrint, ordered by severity: 0 means every byte is printable ASCII, 1 means CR
	 * or LF also occur, and 2 means some other control or non-ASCII byte was found.
	 */
	private static final int ALLPRINTCHARSPLUSCRLF = 1;
	private static final int CONTAINSCONTROLCHARS = 2;



//-----------------------------------------------------------------------
	public TrapVbSyntax(
			VariableBinding variableBinding
	)
	{
		VariableBinding vb = variableBinding;
		StringBuffer errBuf = new StringBuffer();
        
		// ASN.1 / SNMP syntax tags
		switch (vb.getSyntax())
		{
        	// Tags 64 to 67 are the SNMP application tags 0x40 to 0x43, and every branch fills all
        	// three fields.
        	case 6:
        		stringType   = "OBJECTIDENTIFIER";
				stringValue = calcOIDStringValue(vb.getVariable());
				stringLength = calcOIDStringLength(vb.getVariable());
				break;
        	case 2:
        		stringType   = "INTEGER";
        		stringValue = calcIntValue(vb.getVariable());
		        stringLength = calcIntLength(vb.getVariable());
 		        break;
        	// The length is taken from the value just computed here, so it always matches
        	// stringValue.
        	case 3:
        		stringType   = "BOOLEAN";
				stringValue = calcIntValue(vb.getVariable());
				stringLength = stringValue.length();
				break;
        	// Value and length are both measured after URL encoding, so stringLength is the
        	// encoded length and not the raw byte count.
        	case 4:
        		stringType   = "OCTETSTRING";
				stringValue = calcStringValue(vb.getVariable());
				stringLength = calcStringLength(vb.getVariable());
				break;
        	case 64:
        		stringType   = "IPADDRESS";
				stringValue = calcIPAddressValue(vb.getVariable());
				stringLength = calcIPAddressLength(vb.getVariable());
				break;
        	// calcIntLength only measures variable.toString(), so it works for a Counter as well.
        	case 65:
        		stringType   = "COUNTER";
				stringValue = calcCounterValue(vb.getVariable());
				stringLength = calcIntLength(vb.getVariable());
				break;
	    	case 66:
        		stringType   = "GAUGE";
				stringValue = calcGaugeValue(vb.getVariable());
				stringLength = calcGaugeLength(vb.getVariable());
				break;
        	case 67:
        		stringType   = "TIMETICKS";
				stringValue = calcTimeTickValue(vb.getVariable());
				stringLength = calcTimeTickLength(vb.getVariable());
				break;
			// Unrecognised tags still produce a complete result: type "UNKNOWN_TYPE", value
			// "ERROR", length 5.
			default:
				stringType   = "UNKNOWN_TYPE";
				stringValue  = errorText;
				stringLength = stringValue.length();
				break;
		}
	}
//-----------------------------------------------------------------------------
	private String calcIntValue(Variable variable)
	{
		// If the variable is not an Integer32, the cast throws and the catch logs it and returns
		// variable.toString() instead. The Gauge, Counter, TimeTicks, IP address and OID value
		// helpers follow the same pattern.
		try
		{
        	Integer32 ival = (Integer32)variable;
        	return ival.toString();
        }
        catch (Exception e)
        {
        	System.out.println("TrapVbSyntax int problem:var ->"+variable.toString());
        	return variable.toString();  	
        }
	}
//-----------------------------------------------------------------------------
	private int calcIntLength(Variable variable)
	{
		try
		{
			return variable.toString().length();
		}
        catch (Exception e)
        {
        	System.out.println("TrapVbSyntax int problem:var len->"+ variable.toString().length());
        	return variable.toString().length();  	
        }
	}
//-----------------------------------------------------------------------------
	public String calcGaugeValue(Variable variable)
    {
    	try
    	{
    		Gauge var = (Gauge)variable;
    		return var.toString();
    	}
    	catch (Exception e)
        {
        	System.out.println("TrapVbSyntax Gauge problem: var -> "+variable.toString());
        	return variable.toString();
        }
    }
//-----------------------------------------------------------------------------
	public int calcGaugeLength(Variable variable)
	{
		try
		{
			return variable.toString().length();
		}
		catch (Exception e)
        {
        	System.out.println("TrapVbSyntax Gauge problem: var -> "+variable.toString());
        	return variable.toString().length();
        }
	}
//-----------------------------------------------------------------------------
	public String calcCounterValue(Variable variable)
	{
		String var = new String();
		try
		{
			Counter vVar = (Counter)variable;
			return vVar.toString();
		}
		catch (Exception e)
        {
        	System.out.println("TrapVbSyntax Counter problem: var -> "+variable.toString());
        	return variable.toString();
        }
	}
//-----------------------------------------------------------------------------
	public int calcCounterLength(Variable variable)
	{
		try
		{
			return variable.toString().length();
		}
		catch (Exception e)
        {
        	System.out.println("TrapVbSyntax Counter problem: var -> "+variable.toString());
        	return variable.toString().length();
        }
	}
//-----------------------------------------------------------------------------
	public String calcTimeTickValue(Variable variable)
	{
		try
		{
			TimeTicks vVar = (TimeTicks)variable;
			return vVar.toString();
		}
		catch (Exception e)
        {
        	System.out.println("TrapVbSyntax TimeTick problem: var -> "+variable.toString());
        	return variable.toString();
        }
	}
//-----------------------------------------------------------------------------
	public int calcTimeTickLength(Variable variable)
	{
		try
		{
			return variable.toString().length();
		}
		catch (Exception e)
        {
        	System.out.println("TrapVbSyntax TimeTick problem: var -> "+variable.toString());
        	return variable.toString().length();
        }
	}
//-----------------------------------------------------------------------------
	private String calcStringValue(Variable variable)
    {
		try
		{
			// The string is URL-encoded as UTF-8, so spaces become '+' and reserved characters
			// become %XX. For example "a b" becomes "a+b" (length 3) and "a/b" becomes "a%2Fb"
			// (length 5).
			OctetString vVar = new OctetString((OctetString)variable);
			String s = vVar.toString();
			s = URLEncoder.encode(s, "UTF-8");
			return s;
		}	
        catch (Exception e)
        {
        	System.out.println("TrapVbSyntax OctetString problem:"+variable.toString());
        	return variable.toString();
        }
    }
//-----------------------------------------------------------------------------
	private int calcStringLength(Variable variable)
	{
		try
		{
			OctetString vVar = new OctetString((OctetString)variable);
			String s = vVar.toString();
			s = URLEncoder.encode(s, "UTF-8");
			return s.length();
		}
		catch (Exception e)
        {
        	System.out.println("TrapVbSyntax OctetString problem:"+variable.toString());
        	return variable.toString().length();
        }
	}
//-----------------------------------------------------------------------------
	private String calcOIDStringValue(Variable variable)
	{
        try
        {
        	OID oid = (OID)variable;
        	return oid.toString();
        }
        catch (Exception e)
        {
        	System.out.println("TrapVbSyntax OID problem"+variable.toString());
        	return variable.toString();
        }
	}
//-----------------------------------------------------------------------------
	private int calcOIDStringLength(Variable variable)
	{
		// Unlike the other helpers this one has no catch, so a variable that is not an OID throws
		// ClassCastException out of the constructor.
		OID oid = (OID)variable;
		return oid.toString().length();
	}
//-----------------------------------------------------------------------------
	private String calcIPAddressValue(Variable variable)
	{
		try
		{
			IpAddress ipAddr = (IpAddress)variable;
			return ipAddr.toString();
		}
		catch (Exception e)
        {
        	System.out.println("TrapVbSyntax IPAddress Problem: var -> "+variable.toString());
        	return variable.toString();
        }
	}
//-----------------------------------------------------------------------------
	private int calcIPAddressLength(Variable variable)
	{
		try
	    {
	    	IpAddress ipAddr = (IpAddress)variable;
	    	return (ipAddr.toString()).length();
	    }    
	    catch (Exception e)
        {
        	System.out.println("TrapVbSyntax IPAddress Problem: var -> "+variable.toString());
        	return variable.toString().length();
        }
	}
//**********************************************************************
    // Methods for SyntaxToString
    private int isPrint(OctetString o)
    {
    	int j = 0;
    	try
    	{
    		byte[] ba = o.getValue();
    		byte b = 0;
			char c = 0;
    		// Each byte is cast to char, so a negative byte sign-extends to a value of 0xFF80 or
    		// above and counts as non-printable. For example, "AB\r\n" gives 1 and "A\tB" gives 2.
    		for (int i=0; i<ba.length; i++)
			{
				b = ba[i];
				c = (char)b;
				if ( c <= 0x1F || c >= 0x7F )
				{
					if ( c == '\n' || c == '\r') // Carriage Return \r = 13(0x0D) newline \n = 10(0x0A)
					{
						j = ALLPRINTCHARSPLUSCRLF;
					}
					else 
					{
						// Checking stops at the first such byte, because no later byte can lower
						// the result.
						j = CONTAINSCONTROLCHARS;
						break;	
					}
				}
			}
    	}
	    catch (Exception e)
        {
        	System.out.println("SyntaxToString isPrint problem: o -> "+o.toString());
        }
		// If getValue throws, the result found so far is returned (0 if nothing was checked).
		return j;
    }
//-----------------------------------------------------------------------------
    private String replaceCRLFwithSpace(OctetString o)
    {
    	String s = new String();
    	try
    	{
    		byte[] ba = o.getValue();
    		byte b = 0;
			char c = 0;
    		
    		// CR and LF bytes in the array returned by getValue are overwritten in place with a
    		// space (32). Every other byte is left unchanged.
    		for (int i=0; i<ba.length; i++)
			{
				b = ba[i];
				c = (char)b;
				if (!Character.isLetterOrDigit(c))
				{
					if ( c == '\n' || c == '\r') // Carriage Return \r = 13(0x0D) newline \n = 10(0x0A)
					{
	        			ba[i]=32; //replace bad byte with space
	        		}
				}
			}
    	}
	    catch (Exception e)
        {
        	System.out.println("SyntaxToString replaceCRLFwithSpace problem: o -> "+o.toString());
        }
		return s;
    }
//-----------------------------------------------------------------------------
	private String convertToHex(OctetString o)
	{
		String s = new String();
    	try
    	{
        	byte[] ba = o.getValue(); 	
        	int         i;
        	String      st;
        	int         x;
        	i = ba.length;
        	for (int j = 0; j < i; j++)
        	{
        		// Masking with 255 turns a signed byte into 0..255, and single hex digits get a
        		// leading zero, so each byte yields exactly two characters. For example, bytes
        		// {0x0A, -1} give "0AFF".
        		x = ba[j] & 255;
        		st = Integer.toHexString(x);
        		if (st.length() == 1)
        		{
        			s += "0";
        			s += st;
        		}
        		else s += st;
        	}
    	}
    	catch (Exception e)
        {
        	System.out.println("SyntaxToString convertToHex problem: o -> "+o.toString());
        }
		return s.toUpperCase();
	}
//***************************************************************************
//**********************************************************************
	// Accessor methods
	public String getType()
	{
		return stringType;
	}

	public String getValue()
	{
		return stringValue;
	}

	public int getLength()
	{
		return stringLength;
	}
//------------------------------------------------------------------
}
