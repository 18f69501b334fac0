/*
 * Builds a CIM-XML InstanceName parameter for one class instance named by a single key binding,
 * adding an INSTANCE element with each added property's XML when any properties exist. buildXML
 * clears the XML field and rebuilds it, so getXML and getContentLength report the last build and
 * need buildXML to have run first.
 */
package com.hp.mx.core.utilities.cimxml;

import java.util.Enumeration;
import java.util.Vector;

public class CimClass
{
	public String ClassName;
	public String InstKey;
	public String InstKeyValue;
	public String XML;
		
	/**
	 * Holds CimProperty objects in insertion order, which is the order buildRequestProperties
	 * writes them.
	 */
	Vector propList;

	public CimClass(
						String cName,
						String instKey,
						String instKeyVal
				   )
	{
		ClassName = cName;
	 	InstKey = instKey;
	 	InstKeyValue = instKeyVal;
		// build property list with default size of 10
		propList = new Vector(10);
	}

	public void addProperty(CimProperty prop)
	{
		propList.addElement((Object)prop);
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
		return XML.length();
	}

	public void buildXML()
	{
		XML = "";		
		buildRequestInstanceNameParam();
	}

	protected void buildRequestClassName()
	{
		XML += "<IPARAMVALUE NAME=\"ClassName\" ><CLASSNAME NAME=\"" +
										ClassName + "\" />" +
					"</IPARAMVALUE>";
	}
	
	protected void buildRequestInstanceNameParam()
	{
		XML += "<IPARAMVALUE NAME=\"InstanceName\">";		
		buildRequestInstanceName();
		buildRequestProperties();
		XML += "</IPARAMVALUE>";
	}
	
	protected void buildRequestInstanceName()
	{
		XML += "<INSTANCENAME CLASSNAME=\"" + ClassName +"\">" +
					"<KEYBINDING NAME=\"" + InstKey + "\"><KEYVALUE>" + InstKeyValue + "</KEYVALUE>" +
					"</KEYBINDING>" +
				"</INSTANCENAME>\n";					
	}
		
	protected void buildRequestProperties()
	{
		// With no properties nothing is appended, so the fragment holds only the INSTANCENAME
		// element.
		if (propList.size() > 0)
		{
			Enumeration e = propList.elements();		
			CimProperty curProp;
			XML += "<INSTANCE CLASSNAME=\"" + ClassName +"\">\n";
			while (e.hasMoreElements())
			{
				curProp = (CimProperty)e.nextElement();
				// Each property rebuilds its own XML before it is read.
				curProp.buildXML();
				XML += curProp.getXML();
			}
			XML += "</INSTANCE>\n";
		}
	}	
		
}
