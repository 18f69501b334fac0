/*
 * Collects system names into one list sorted by the locale's collation rules, and can write them
 * out as HTML table rows. The names come either from a comma-separated string or from running a
 * stored query and reading its result rows. A login bean supplies a query client and a transaction
 * supplies the default query controller; the private lookup and execute helpers use the client
 * when it is non-null and the controller otherwise. A query must be loaded by ID or object ID
 * before executeQuery, because loading records the display name that executeQuery runs by.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class MxListToSystemNames
{
	private static final DebugSubsystem myDebug = new DebugSubsystem(MxListToSystemNames.class, "");

	private MxLoginBean myLoginBean					= null;
	private MxTransaction myTransaction				= null;
	private Locale myLocale							= null;
	private MxQueryClient myQueryClient				= null;
	private MxQueryController myQueryController		= null;
	private Query myQuery							= null;
	private String myQueryName						= null;			// modified only in getQuery(...)
	/**
	 * Zero means no query ID has been set; getNumOfSystemsActuallyInList returns 0 in that case
	 * without touching myQuery.
	 */
	private int myQueryID							= 0;
	/**
	 * This one list object is refilled by executeQuery, appended to by the string path, and handed
	 * out live by getSystemNames.
	 */
	private List mySystemNames						= new Vector();

	public MxListToSystemNames(MxLoginBean loginBean, MxObjectID queryOID)
	{
		final String METHOD_NAME = "MxListToSystemNames(MxLoginBean, MxObjectID)";
		myDebug.enter(METHOD_NAME);

		init(loginBean);
		initQuery(queryOID);

		myDebug.exit(METHOD_NAME);
	}
	
	public MxListToSystemNames(MxLoginBean loginBean)
	{
		final String METHOD_NAME = "MxListToSystemNames(MxLoginBean)";
		myDebug.enter(METHOD_NAME);

		init(loginBean);

		myDebug.exit(METHOD_NAME);
	}

	public MxListToSystemNames(MxTransaction transaction)
	{
		final String METHOD_NAME = "MxListToSystemNames(MxTransaction)";
		myDebug.enter(METHOD_NAME);

		init(transaction);

		myDebug.exit(METHOD_NAME);
	}

	public MxListToSystemNames(MxLoginBean loginBean, int queryID)
	{
		final String METHOD_NAME = "MxListToSystemNames(MxLoginBean, int)";
		myDebug.enter(METHOD_NAME);

		init(loginBean);
		initQueryContent(queryID);

		myDebug.exit(METHOD_NAME);
	}

	public MxListToSystemNames(MxLoginBean loginBean, String systems)
	{
		final String METHOD_NAME = "MxListToSystemNames(MxLoginBean, String)";
		myDebug.enter(METHOD_NAME);

		init(loginBean);
		initQueryNames(systems);
		alphabetize(mySystemNames);

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Splits on commas without trimming or deduplicating, so "a, b" adds "a" and " b". By
	 * String.split rules, "a,b," adds only two names and an empty string adds one empty name.
	 */
	private void initQueryNames(String names)
	{
		if (names == null)
			return;

		String[] nodes = names.split(",");
		for (int i = 0; i < nodes.length; i++)
			mySystemNames.add(nodes[i]);
	}

	/**
	 * Lookup failures are swallowed and give null; query state changes only when a query is found.
	 */
	private Query initQuery(MxObjectID queryOID)
	{
		Query q = null;
		try
		{
			q = getMxQuery(queryOID);
		}
		catch (Throwable t)
		{
		}

		if (q != null)
			initQueryContent(q.getQueryId());

		return q;
	}

	/**
	 * Appends to the names already held rather than replacing them, then re-sorts the whole list.
	 */
	public void setQueryNames(String names)
	{
		initQueryNames(names);
		alphabetize(mySystemNames);
	}
	
	public boolean setQueryID(int queryID)
	{
		return initQueryContent(queryID);
	}
	
	public boolean setQueryOID(MxObjectID queryOID)
	{
		return (initQuery(queryOID) != null);
	}
	
	/**
	 * IDs of zero or less are rejected with no state change. A positive ID is stored even when the
	 * lookup fails, and myQuery is then set to null.
	 */
	private boolean initQueryContent(int queryID)
	{
		boolean success = false;
		if (queryID > 0)
		{
			myQueryID = queryID;
			if ((myQuery = getQuery(myQueryID)) != null)
				success = true;
		}
		return success;
	}

	/**
	 * Counts the names currently held: the distinct names from the last executeQuery, or the
	 * parsed string entries.
	 */
	public int getNumOfSystemsExecutedInList()
	{
		return mySystemNames.size();
	}

	/**
	 * Counts the values of the loaded query's first criterion, cast to DeviceNameDataObject. Any
	 * failure, such as a null query, an empty criteria list or another criterion type, is caught
	 * and leaves the empty Vector, so 0 is returned.
	 */
	public int getNumOfSystemsActuallyInList()
	{
		if (myQueryID == 0)
			return 0;

		List dataObjects = null;
		DeviceNameDataObject names = null;
		Vector systems = new Vector();

		try
		{
			dataObjects = myQuery.getCriteriaList();
			names = (DeviceNameDataObject)dataObjects.get(0);
			systems = names.getCriteriaDataValueList();
		}
		catch (Throwable t)	{ }
		
		return systems.size();
	}

	public List executeQuery()
	{
		List rows = null;
		List nodes = new Vector();
		
		// With no query loaded, the held names are left untouched and an empty list is returned.
		if (myQueryName == null)
			return nodes;

		// Cleared before running, so a failed or empty run leaves no held names.
		mySystemNames.clear();
		try
		{
			rows = executeMxQuery(myQueryName);
		}
		catch (Throwable t)
		{
			System.out.println("executeMxQuery() failed: " + t);
		}
		
		if (rows == null)
			return nodes;

		// the first row holds the column names only
		int size = rows.size();
		if(size == 1)
			return nodes;
		
		Iterator rowIter = rows.iterator();
		List columnData = null;
		String nodeName = null;
		boolean firstRow = true;
		int deviceDnsNameIndex = -1;
		int deviceNameIndex = -1;
		
		while (rowIter.hasNext())
		{
			columnData = (List) rowIter.next();
			if (firstRow)
			{
				// need to handle normal (node) and cluster queries
				deviceNameIndex = columnData.indexOf("DeviceName");
				// Cluster queries have no DeviceName column, so ClusterName is used instead.
				if (deviceNameIndex == -1)
					deviceNameIndex = columnData.indexOf("ClusterName");
				
				// need to handle node queries that may not know the full DNS name
				deviceDnsNameIndex = columnData.indexOf("fullDNSName");
				if (deviceDnsNameIndex == -1)
					deviceDnsNameIndex = deviceNameIndex;
				
				firstRow = false;
				continue;
			}
			else
			{
				// need to handle node queries that may not know the full DNS name
				nodeName = (String)columnData.get(deviceDnsNameIndex);
				if (nodeName != null)
					nodeName = nodeName.trim();
				if ( (nodeName == null) || nodeName.equals("") )
					nodeName = (String)columnData.get(deviceNameIndex);
			}

			// Both lists receive the same entries, so each distinct name appears once in each.
			if (!nodes.contains(nodeName))
			{
				nodes.add(nodeName);
				mySystemNames.add(nodeName);
			}
		}

		alphabetize(nodes);
		alphabetize(mySystemNames);
		return nodes;
	}

	/**
	 * Sorts in place with a bubble sort, repeating passes until one makes no swap. Sorting in
	 * place matters because getSystemNames returns the same list object.
	 */
	private void alphabetize(List list)
	{
		boolean changeMade = true;
		String name1 = null;
		String name2 = null;
		RuleBasedCollator c = (RuleBasedCollator)Collator.getInstance(myLocale);

		while (changeMade)
		{
			changeMade = false;
			for (int i = 0; i < list.size() - 1; i++)
			{
				name1 = (String)list.get(i);
				name2 = (String)list.get(i + 1);
				// Only a strict "greater than" swaps, so names that collate as equal keep their
				// original order. Elements must be Strings because of the casts.
				if (c.compare(name1, name2) > 0)
				{
					list.set(i, name2);
					list.set(i + 1, name1);
					changeMade = true;
				}
			}
		}
	}

	private void init(MxLoginBean loginBean)
	{
		final String METHOD_NAME = "init(MxLoginBean)";
		myDebug.enter(METHOD_NAME);

		myLoginBean = loginBean;
		myLocale	= myLoginBean.getLocale();

		myQueryClient = myLoginBean.getQueryClient();

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * This path leaves myQueryClient null, so every lookup and execute goes through the
	 * controller. If getDefaultController throws, the controller stays null.
	 */
	private void init(MxTransaction transaction)
	{
		final String METHOD_NAME = "init(MxTransaction)";
		myDebug.enter(METHOD_NAME);

		myTransaction = transaction;
		myLocale	  = myTransaction.getLocale();

		try
		{
			myQueryController = MxQueryController.getDefaultController();
		}
		catch (Throwable t) { }

		myDebug.exit(METHOD_NAME);
	}

	private synchronized Query getQuery(int queryID)
	{
		final String METHOD_NAME = "getQuery()";
		myDebug.enter(METHOD_NAME);

		Query q = null;
		try
		{
			q = getMxQuery(queryID);
		}
		catch (Throwable t)
		{
			System.out.println("getMxQuery() failed: " + t);
		}
		
		// The name is set only on success, so a failed lookup keeps the previous query name for
		// executeQuery.
		if (q != null)
			myQueryName = q.getDisplayName(myLocale);	// for executeQuery() to use

		myDebug.exit(METHOD_NAME);

		return q;
	}

	private List executeMxQuery(String queryName) throws Throwable
	{
		List results = null;

		if (myQueryClient != null)
			results = myQueryClient.executeQuery(queryName);
		else
			results = myQueryController.executeQuery(myTransaction, queryName);

		return results;
	}

	private Query getMxQuery(int queryID) throws Throwable
	{
		Query q = null;

		if (myQueryClient != null)
			q = myQueryClient.getQuery(queryID);
		else
			q = myQueryController.getQuery(myTransaction, queryID);

		return q;
	}

	private Query getMxQuery(MxObjectID queryID) throws Throwable
	{
		Query q = null;

		if (myQueryClient != null)
			q = myQueryClient.getQuery(queryID);
		else
			q = myQueryController.getQuery(myTransaction, queryID);

		return q;
	}

	/**
	 * Returns the hidden flag of the loaded query, or false when none is loaded.
	 */
	public synchronized boolean isTaskWizardQuery()
	{
		boolean taskWizardQuery = false;

		if (myQuery != null)
			taskWizardQuery = myQuery.isHidden();

		return taskWizardQuery;
	}

	public String getQueryName()
	{
		return myQueryName;
	}

	public int getQueryID()
	{
		return myQueryID;
	}

	public List getSystemNames()
	{
		return mySystemNames;
	}

	/**
	 * Writes one table row per name, with a narrow spacer cell on each side and the name
	 * HTML-escaped.
	 */
	public void dumpSystemNames(JspWriter out)
	{
		final String METHOD_NAME = "dumpSystemNames()";
		myDebug.enter(METHOD_NAME);

		StringBuffer buf = new StringBuffer(500);
		for (int i = 0; i < mySystemNames.size(); i++)
		{
			buf.append("<tr>");
			buf.append("<td style='width:3' nowrap></td>");
			buf.append("<td nowrap>"); buf.append(escapeHtml(mySystemNames.get(i))); buf.append("</td>");
			buf.append("<td style='width:3' nowrap></td>");
			buf.append("</tr>");
		}
		
		try
		{
			out.println(buf.toString());
		}
		catch (Throwable t)
		{
			System.out.println("out.println() failed: " + t);
		}
		
		myDebug.exit(METHOD_NAME);
	}

	// escapes HTML special characters so a system name is written as plain text
	private static String escapeHtml(Object value)
	{
		// A null element becomes the text "null". For example, "a<b" is written as "a&lt;b".
		String s = String.valueOf(value);
		StringBuffer escaped = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			switch (ch)
			{
				case '<':	escaped.append("&lt;"); break;
				case '>':	escaped.append("&gt;"); break;
				case '&':	escaped.append("&amp;"); break;
				case '"':	escaped.append("&quot;"); break;
				case '\'':	escaped.append("&#39;"); break;
				default:	escaped.append(ch);
			}
		}
		return escaped.toString();
	}
}
