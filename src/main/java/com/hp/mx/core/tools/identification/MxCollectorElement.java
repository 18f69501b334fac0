package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Vector;

// MxCollectorElement represents an entity from node query data collection
// A query can fetch a single string value or multiple values
//

public class MxCollectorElement 
{
/*  --------------------------------------------------------------------------
    --------------------------------------------------------------------------
    --------------      TRACING AND DEBUGGING                   --------------
    -------------------------------------------------------------------------*/

private static final String TRACER_NAME = "MxCollectorElement";
private static final MxTracer DEBUG = new MxTracer(MxCollectorElement.class);

protected boolean m_isMultiValued;
// Collected query results from the node
protected Vector m_queryResults;
// to map from the query result to one or more
// candidate (value. attribute) pairs
protected Vector m_mappedAttrs;

/* --------------------------------------------------------------------------
    --------------------------------------------------------------------------
    --------------      CONSTRUCTOR AND BASIC ACCESSOR METHODS  -------------
    -------------------------------------------------------------------------*/
    

public MxCollectorElement()
{
String METHOD_NAME = "MxCollectorElement";
DEBUG.enter(METHOD_NAME);

m_queryResults = new Vector();
m_mappedAttrs = new Vector();
m_isMultiValued = false;

DEBUG.exit(METHOD_NAME);
}

public boolean isMultiValued()
{
return m_isMultiValued;
}


public void setMultiValued()
{
m_isMultiValued = true;
}

public String getQueryResult()
{
String METHOD_NAME = "getQueryResult";
DEBUG.enter(METHOD_NAME);

String result = null;
if (!m_queryResults.isEmpty())
    result = (String) m_queryResults.firstElement();

DEBUG.log("return result = " + result);
DEBUG.exit(METHOD_NAME);

return result;
}

public void setQueryResult(String qresult)
{
// This inserts at the front rather than replacing, so getQueryResult returns the most recent value
// while earlier ones stay in the list.
m_queryResults.add(0, qresult);
}

public Vector getQueryResults()
{
return m_queryResults;
}

public void setQueryResults(Vector newresults)
{
String METHOD_NAME = "setQueryResults";
DEBUG.enter(METHOD_NAME);

DEBUG.log("newresults : " + newresults.toString());
// The clear happens outside the synchronized block, so another thread locking the vector could see
// it briefly empty. A null newresults throws in the log call above, before anything is cleared.
m_queryResults.removeAllElements();
DEBUG.log("m_queryResults : " + m_queryResults.toString());

// copy over new results
synchronized(m_queryResults)
	{
	Iterator itr = newresults.iterator();
	while (itr.hasNext())
    	{
    	// The cast makes a non-String element throw ClassCastException partway through, leaving
    	// only some of the new results copied.
    	m_queryResults.add((String) itr.next());
    	}
	}
DEBUG.log("m_queryResults : " + m_queryResults.toString());
DEBUG.exit(METHOD_NAME);
}

/* --------------------------------------------------------------------------
    --------------------------------------------------------------------------
    --------------      MAPPED ATTRIBUTE METHODS                -------------
    -------------------------------------------------------------------------*/
    

public Vector getMappedAttrs()
{
return m_mappedAttrs;
}

public MxCollectorMappedAttr findMappedAttr(String matchedValue)
{
String METHOD_NAME = "MxCollectorElement: findMappedAttr()";

DEBUG.enter(METHOD_NAME);

// search through the existing mapped attribute objects
// find one that stores this matched value

Iterator itr = m_mappedAttrs.iterator();

while (itr.hasNext())
    {
    MxCollectorMappedAttr mappedattr = (MxCollectorMappedAttr) itr.next();
    // This throws if any stored attribute has a null matched value, unlike addMappedAttr, which
    // checks for null before comparing.
    if (mappedattr.getMatchedValue().equals(matchedValue))
		{
		DEBUG.log("found match: " + matchedValue);
		DEBUG.exit(METHOD_NAME);
		return mappedattr;
		}
    }

DEBUG.exit(METHOD_NAME);
return null;
}

public void addMappedAttr(String matchedValue, MxCollectorNodeAttr nodeAttr)
{
String METHOD_NAME = "MxCollectorElement: addMappedAttr()";

DEBUG.enter(METHOD_NAME);

boolean foundit = false;
Iterator itr = m_mappedAttrs.iterator();
while (itr.hasNext())
	{
	MxCollectorMappedAttr mappedattr = (MxCollectorMappedAttr) itr.next();
	String savedvalue = mappedattr.getMatchedValue();

	// A matched value already stored gets the node attribute added to its existing entry, so each
	// matched value appears at most once in the list. A null matchedValue never matches and always
	// creates a new entry.
	if (savedvalue != null && savedvalue.equals(matchedValue))
		{
		DEBUG.log("found match: " + matchedValue);
		
		// update the mappedattr object with the new nodeattr object
		// reference to the matched value result
		mappedattr.addNodeAttr(nodeAttr);
		foundit = true;
		break;
		}
	}

if (!foundit)
    {
    MxCollectorMappedAttr mappedattr = new MxCollectorMappedAttr();
    DEBUG.log("create a new MxCollectorMappedAttr object");

    mappedattr.setMatchedValue(matchedValue);
    mappedattr.addNodeAttr(nodeAttr);
    // add this new mapped attr object into the list
    m_mappedAttrs.add(mappedattr);	
    }

DEBUG.exit(METHOD_NAME);
}

public void dump()
{
if (m_isMultiValued)
    DEBUG.finer("query result is multi-valued");
else 
    DEBUG.finer("query result is single-valued");
    
Iterator itr = m_queryResults.iterator();
while (itr.hasNext())
    DEBUG.finer("\tquery result = " + (String) itr.next());

Iterator it = m_mappedAttrs.iterator();
while (it.hasNext())
    {
    MxCollectorMappedAttr mat = (MxCollectorMappedAttr) it.next();
    mat.dump();
    }
}

}
