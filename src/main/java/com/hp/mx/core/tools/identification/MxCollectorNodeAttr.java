/*
 * Describes one node attribute as a type code (SW_ATTR or HW_ATTR), a name and a Vector of String
 * values, and dump logs them at finer level. The constructor sets SW_ATTR, an empty name and an
 * empty Vector. setNodeAttr replaces all three at once and keeps a reference to the caller's
 * Vector.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Vector;

public class MxCollectorNodeAttr
{
    private static final String TRACER_NAME = "MxCollectorNodeAttr";
    private static final MxTracer DEBUG = new MxTracer(MxCollectorNodeAttr.class);

	public static final int SW_ATTR = 1;
	public static final int HW_ATTR = 2;
	
	private int m_attrType = SW_ATTR;//node type 1 for sw, 2 for hw
	private String m_attrName = "";//node name for sw or hw
	private Vector m_attrValues = null;//list of Strings
	public MxCollectorNodeAttr()
	{
		String METHOD_NAME = "MxCollectorNodeAttr";
		DEBUG.enter("MxCollectorNodeAttr");

		m_attrType = SW_ATTR;
		m_attrName = "";
		m_attrValues = new Vector();
		
		DEBUG.exit("MxCollectorNodeAttr");
	}
	
	public int getAttrType()
	{
		return m_attrType;
	}
	/**
	 * Any int is stored as given, with no check against SW_ATTR or HW_ATTR.
	 */
	public void setAttrType(int at)
	{
		m_attrType = at;
	}
	public String getAttrName()
	{
		return m_attrName;
	}
	public void setAttrName(String atname)
	{
		m_attrName = atname;
	}
	
	public Vector getAttrValues()
	{
		return m_attrValues;
	}
	/**
	 * atvalues must not be null, because the log line calls toString on it after the fields are
	 * already assigned, so null throws NullPointerException with the new type and name in place.
	 */
	public void setNodeAttr(int attype, String atname, Vector atvalues)
	{
		String METHOD_NAME = "setNodeAttr";
		DEBUG.enter("setNodeAttr");
		
		m_attrType = attype;
		m_attrName = atname;
		m_attrValues = atvalues;
		DEBUG.log(" Setting attr type="+m_attrType+" attr name="+m_attrName+" attr value="+m_attrValues.toString()+" to MxCollectorNodeAttr");
		DEBUG.exit("setNodeAttr");
	}
	
	public void dump()
	{
		DEBUG.finer("\tNodeAttr, type="+m_attrType+" name="+m_attrName+" value= "+m_attrValues.toString());

		Iterator it = m_attrValues.iterator();
		while (it.hasNext())
		{
			// Each value is cast to String, so a Vector holding another type makes dump throw
			// ClassCastException.
			DEBUG.finer("value = "+ (String)it.next());
		}
	}
}
