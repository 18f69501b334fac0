/*
 * A WBEM collector element that pairs an MxWBEMQuery with a Vector of child MxWBEMCollectorElement
 * entries, forming a tree. Both constructors create the query and an empty child list, so
 * setWBEMQuery and addRelatedElement never find null. dump logs this element's query, then the
 * inherited element data, then each child recursively between separator lines.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.Vector;

public class MxWBEMCollectorElement extends MxCollectorElement
{
	public static DebugSubsystem wbemDebug = new DebugSubsystem(MxWBEMCollectorElement.class, "WBEM/WMI debugs ");
	private MxWBEMQuery m_wbemQuery = null;
	private Vector m_relatedElements = null;
	/**
	 * constructor
	 */
	public MxWBEMCollectorElement()
	{
		String METHOD_NAME = "MxWBEMCollectorElement()";
		wbemDebug.enter("MxWBEMCollectorElement()");
		
		m_wbemQuery = new MxWBEMQuery();
		m_relatedElements = new Vector();
		
		wbemDebug.exit("MxWBEMCollectorElement()");
	}
	
	public MxWBEMCollectorElement(String ns, String cn, String pn)
	{
		String METHOD_NAME = "MxWBEMCollectorElement(ns,cn,pn)";
		wbemDebug.enter("MxWBEMCollectorElement(ns,cn,pn)");
		
		m_wbemQuery = new MxWBEMQuery(ns, cn, pn);
		m_relatedElements = new Vector();
		wbemDebug.log(" namespace="+ns+" classname="+cn+" property="+pn);
		wbemDebug.exit("MxWBEMCollectorElement(ns,cn,pn)");
	}
	public MxWBEMQuery getWBEMQuery()
	{
		return m_wbemQuery;
	}
	
	/**
	 * Both overloads log their arguments at finest level and pass them unchanged to the query made
	 * in the constructor. The five-argument form also passes the value logged as end.
	 */
	public void setWBEMQuery(String ns, String cn, String pn, int pi)
	{
		wbemDebug.finest("MxWBEMCollectorParser:attrib ns=" +
        "" + ns + ";cn=" + "" + cn + ";pn=" + "" + pn + ";pi=" + "" + pi);
		m_wbemQuery.setWBEMQuery(ns, cn, pn, pi);
	}
    
    public void setWBEMQuery(String ns, String cn, String pn, int pi, int n)
    {
        wbemDebug.finest("MxWBEMCollectorParser:attrib ns=" +
            "" + ns + ";cn=" + "" + cn + ";pn=" + "" + pn + ";pi=" + "" + pi + ";end=" + "" + n);
        m_wbemQuery.setWBEMQuery(ns, cn, pn, pi, n);
    }

	/**
	 * Returns the Vector itself. dump casts every entry to MxWBEMCollectorElement, so anything
	 * else added through it throws ClassCastException during dump.
	 */
	public Vector getRelatedElements()
	{
		return m_relatedElements;
	}
	
	public void addRelatedElement(MxWBEMCollectorElement newelemt)
	{
		m_relatedElements.add(newelemt);
	}
	
	public void dump()
	{
		// num numbers the children in the log. It also makes the "end of related elements" line
		// appear only when at least one child was dumped, while the closing separator always
		// prints.
		int num = 0;
		m_wbemQuery.dump();
		super.dump();
		
		Iterator itr = m_relatedElements.iterator();
		while(itr.hasNext())
		{
			num = num+1;
			wbemDebug.finer("\n\t------------------");
			wbemDebug.finer("\tRelated elements["+num+"]");
			MxWBEMCollectorElement wbemElmt = (MxWBEMCollectorElement)itr.next();
			// The recursion follows the child links directly, so an element reachable from its own
			// children makes dump recurse until the stack overflows.
			wbemElmt.dump();
		}
		if (num > 0)
		{
			wbemDebug.finer("\tend of related elements");
		}
		wbemDebug.finer("\t------------------\n");
	}
}
