/*
 * Holds one matched value with an ordered list of MxCollectorNodeAttr entries and logs both
 * through dump. The constructor starts with a null value and an empty Vector, so addNodeAttr and
 * dump work right away. getNodeAttrs returns the Vector itself, so a caller who changes it changes
 * this object.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Vector;

public class MxCollectorMappedAttr
{  
    private static final String TRACER_NAME = "MxCollectorMappedAttr";
    private static final MxTracer DEBUG = new MxTracer(MxCollectorMappedAttr.class);

	private String m_matchedValue = null;
	/**
	 * Only MxCollectorNodeAttr objects belong here, because dump casts each element to that type
	 * and any other object throws ClassCastException.
	 */
	private Vector m_nodeAttrs = null; //MxCollectorNodeAttr

	public MxCollectorMappedAttr() 
	{
		String METHOD_NAME = "MxCollectorMappedAttr";
		DEBUG.enter("MxCollectorMappedAttr");
		
		m_matchedValue = null;
		m_nodeAttrs = new Vector();
		
		DEBUG.exit("MxCollectorMappedAttr");
	}
	
	/**
	 * This returns matched attribute value
	 * @return
	 * a String 
	 */
	public String getMatchedValue()
	{
		return m_matchedValue;
	}
	/**
	 * This sets matched attribute value
	 * @param mvalue
	 */
	public void setMatchedValue(String mvalue)
	{
		m_matchedValue = mvalue;
	}
	
	public Vector getNodeAttrs()
	{
		return m_nodeAttrs;
	}
	
	public void addNodeAttr(MxCollectorNodeAttr nodeattr)
	{
		m_nodeAttrs.add(nodeattr);
	}
	
	public void dump()
	{
		DEBUG.finer("");
		DEBUG.finer("\tmatchedvalue="+m_matchedValue);
		Iterator it = m_nodeAttrs.iterator();
		while (it.hasNext())
		{
			MxCollectorNodeAttr nattr = (MxCollectorNodeAttr)it.next();
			nattr.dump();
		}
	}
}
