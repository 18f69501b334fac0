package com.hp.mx.core.utilities.cimxml;

import com.hp.mx.core.utilities.TableIndexer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** This is the abstract class which represents any CIM XML method call.
	Overall XML and data for different methods is stored here
	so that an abstracted way of passing the method name 
	and parameters can be obtained.

	Extending classes must implement buildMethodBody
	and getMethod methods.

**/
abstract public class CimMethod
{

	/**
	 * Overwritten on every header build with the next index, so it holds the id of the most recent
	 * message from any instance.
	 */
	private static int MsgId = 1;
	/**	Protected XML for on-the-wire
	*/
	protected String XML = null;
	
	// object for locking
	private static Integer lockObj = new Integer(1);

	// message id used by this method call
	private int MsgIdUsed = 0;


	/** Inner class to store all paramters in
		a generic fashion
	**/	
	public class Params
	{
		public String Namespace;
		public String TargetName;
		public boolean DeepInherit;
		public boolean LocalOnly;
		public boolean IncQualifier;
		public boolean IncClassOrigin;
		public boolean isInstanceMethod = true;
		
		public String[] PropertList;
		public String InstKey;
		public String InstKeyValue;
		public String MiscText;
		public String MiscText2;
		public String XMLText;
		
	}
	
	
	/**	This is the object to maintain the parameters passed
		to the method in name/value pairs
	**/
	public Params P = new Params();

	/**	Whether this method call changes the OM
	**/	
	protected boolean ChangesOM = false;


	/**	Abstract method:  method name
	**/
	abstract public String getMethod();
	
	/** Abstract method: build method body
	**/
	abstract public void buildMethodBody();
	
	/**	Status method:  does this method call cause any
		OM situation to change?
	**/
	public boolean changesOM()
	{
		return ChangesOM;
	}
	
	/**	Object method:  return targeted object
	**/
	public String getCIMObject()
	{
		return P.Namespace;
	}
	
	/**	Status method:  what caches needs to expire for this method to work...
		true	= need this object
		false	= don't care about this object
	**/
	public boolean[] getNeeds()
	{
		// Nine slots, all false by default; subclasses override to mark which caches must expire.
		boolean [] status = {false,false,false,false,false,false,false,false,false};
		return status;
	}
	
	
	/**	Status method:  what is the initial state of the management server
		during the running of this method.
		true  = assume manager is available if registered
		false = assume manager is unavailable
	**/
	public boolean[] getDefaultState()
	{
		// Four slots, all false by default, meaning every manager is assumed unavailable unless
		// overridden.
		boolean [] status = {false,false,false,false};
		return status;
	}
	

	/**
	 * return the XML constructed by the method
	 */
	public String getXML()
	{
		return XML;
	}

	public int getContentLength()
	{
		// Valid only after buildXML, since XML starts as null.
		return XML.length();
	}

	public boolean getIsInstanceMethod()
	{
		return P.isInstanceMethod;
	}

	public void buildXML()
	{
		// The order of these steps matches the nesting of the request envelope; each one appends
		// and closes what the one before opened.
		XML = "";
		buildRequestHeader();
		buildRequestMethod();
		buildRequestNamespace();
		buildMethodBody();
		buildMethodTrailer();
		buildRequestTrailer();
	}

	// build Standard Header
	protected void buildRequestHeader()
	{
		XML += "<?xml version=\"1.0\" ?>\n" +
			"<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"";
		// Get the MessageId from the TableIndexer
		MsgId=TableIndexer.getNextIndex("CIMXML", 1);
		XML += MsgId;
		XML += "\" PROTOCOLVERSION=\"1.0\" >";
		
	}

	// build standard method header
	protected void buildRequestMethod()
	{
		XML += "<SIMPLEREQ>\n";
		if (getIsInstanceMethod())
		XML += "<IMETHODCALL NAME=\"";
		else
		XML += "<METHODCALL NAME=\"";

		XML += getMethod();
		XML += "\" >\n";
	}

	// build standard Namespace
	protected void buildRequestNamespace()
	{
		XML += "<LOCALNAMESPACEPATH>";
		int cur_pos=0, s_pos;
		// Splits the namespace on slashes, one NAMESPACE element per segment; "root/cimv2" gives
		// root then cimv2, and empty segments from doubled slashes are emitted as empty names.
		while (cur_pos < P.Namespace.length())
		{
			s_pos = P.Namespace.indexOf('/', cur_pos);
			if (s_pos == -1)
				s_pos = P.Namespace.length();
			XML += "<NAMESPACE NAME=\"";
			XML += P.Namespace.substring(cur_pos, s_pos);
			XML += "\"/>";
			cur_pos = s_pos+1;
		}
		XML += "</LOCALNAMESPACEPATH>\n";
	}

	// add class name parameter
	protected void buildRequestClassName(String name)
	{
		XML += "<IPARAMVALUE NAME=\"ClassName\" ><CLASSNAME NAME=\"" +
										name + "\" />" +
					"</IPARAMVALUE>";
	}

	// add instance name parameter
	protected void buildRequestInstanceNameParam(
											String name,
											String key,
											String value
									   )
	{
		XML += "<IPARAMVALUE NAME=\"InstanceName\">";
		buildRequestInstanceName(name, key, value );
		XML += "</IPARAMVALUE>";
	}

	// add instance name
	protected void buildRequestInstanceName(
											String name,
											String key,
											String value
									   )
	{
		XML += "<INSTANCENAME CLASSNAME=\"" + name +"\">" +
					"<KEYBINDING NAME=\"" + key + "\"><KEYVALUE>" + value + "</KEYVALUE>" +
					"</KEYBINDING>" +
				"</INSTANCENAME>";

	}

	// add paramter value
	protected void buildParamValue(String param, String value)
	{
		XML += "<IPARAMVALUE NAME=\"" + param + "\" >" +
					"<VALUE>" + value +"</VALUE>" +
				"</IPARAMVALUE>";
	}

	// add paramter value
	protected void buildParamValue(String param, boolean value)
	{
		buildParamValue(param, (new Boolean(value)).toString());
	}

	// add method trailer
	protected void buildMethodTrailer()
	{
		// Must match the element chosen in buildRequestMethod so the opening and closing tags
		// agree.
		if (getIsInstanceMethod())
		XML += "</IMETHODCALL>\n";
		else
		XML += "</METHODCALL>\n";

		XML += "</SIMPLEREQ>\n";
	}

	// add request trailer
	protected void buildRequestTrailer()
	{
		XML += "</MESSAGE>\n</CIM>";
	}
	
	// read xml file and return it as a string
	protected String ReadXMLFile()
	{
		// Lines are joined with no separator, and any read failure yields whatever was read so
		// far, possibly an empty string.
		String xml = "";		
		try
		{
			// P.XMLText is used here as the path of the file to read.
			BufferedReader bi = new BufferedReader(new FileReader(P.XMLText));
			String s;
			while((s = bi.readLine()) != null)
			{
				xml += s;
			}
		}
		catch (IOException e)
		{
		}
		return xml;		
	}	
}
