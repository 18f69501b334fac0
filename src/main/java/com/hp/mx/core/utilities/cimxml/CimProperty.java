package com.hp.mx.core.utilities.cimxml;

/**
 * Builds the PROPERTY fragment of one property of a CIM instance.
 */
public class CimProperty
{
	public String Name;
	public String Type;
	public String Value;
	public String XML;

	/**
	 * @param name the property name
	 * @param type the CIM type, for example "string" or "uint16"
	 * @param value the value, or null for a property without value
	 */
	public CimProperty(String name, String type, String value)
	{
		Name = name;
		Type = type;
		Value = value;
	}

	/**
	 * return the XML constructed by buildXML
	 */
	public String getXML()
	{
		// This is null until buildXML() runs. Later changes to Name, Type or Value show only after
		// buildXML() is called again.
		return XML;
	}

	public void buildXML()
	{
		// Only Value is escaped, so Name and Type must not hold a quote, '<' or '&'.
		XML = "<PROPERTY NAME=\"" + Name + "\" TYPE=\"" + Type + "\">";
		// A null Value gives a PROPERTY with no VALUE element, while an empty string gives an
		// empty VALUE element.
		if (Value != null)
			XML += "<VALUE>" + escape(Value) + "</VALUE>";
		XML += "</PROPERTY>\n";
	}

	/** the value with the XML special characters escaped */
	private static String escape(String s)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Each character is handled on its own, so "a<b&c" becomes "a&lt;b&amp;c" with nothing
			// escaped twice.
			if (c == '&') sb.append("&amp;");
			else if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else if (c == '"') sb.append("&quot;");
			else sb.append(c);
		}
		return sb.toString();
	}
}
