/*
 * Renders a collection tree as HTML option elements by acting as the callback that
 * MxCollectionEnumerator.enumerate drives for each member with its tree level. Collections and
 * queries at level 3 or deeper each become one indented option, written straight to the JspWriter
 * with a semicolon-separated value string. Nodes and shallower members write nothing. Per-instance
 * state carries the dotted path of levels passed so far and whether the preselected option has
 * been emitted, so one instance serves one select box for one enumeration.
 */
package com.hp.mx.portal.core;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utilities.MxCollectionUIUtil;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

public class MxCollectionSelectionBoxListener implements MxCollectionEnumerationProcessor, MxCollectionConstants_t
{
	
	/**
	 * Joins the key=value pairs inside each option's value attribute.
	 */
	public static final String URL_PARAM_SEPARATOR = ";"; //$NON-NLS-1$
	
	public static final int ALL_SYSTEMS_QUERY_ID = 11;
	public static final int ALL_EVENTS_QUERY_ID = 42;
	
	private static final int BASE_STRINGBUFFER_SIZE = 150;
	private static final String INDENT_SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;"; //$NON-NLS-1$
	/**
	 * Each level beyond INDENT_START adds one indent, so level 3 is flush and level 5 gets two
	 * groups of four non-breaking spaces.
	 */
	private static final int INDENT_START = 3;

	
	private MxLoginBean myLoginBean = null;
	private MxQueryClient myQueryClient = null;
	
	/**
	 * Zero means no query id was chosen, since checkSelectionOptionID ignores it.
	 */
	private int myQueryID = 0;
	private MxObjectID myOptionID = null;
	/**
	 * Once set it is never cleared, so at most one option per instance is marked selected even if
	 * several members match.
	 */
	private boolean mySelectedOptionAdded = false;
	
	private JspWriter myOut = null;
	
	private int myCurrentLevel = 0;
	/**
	 * Dotted path of the levels seen so far, rooted at 0 and written into each collection option
	 * as contextPath.
	 */
	private String myCurrentLevelPath = "0"; //$NON-NLS-1$
	
	private boolean myShowHiddenMembers = false;
	
	private MxCollectionUIUtil myCollUIUtil = null;
	
	public MxCollectionSelectionBoxListener(MxLoginBean loginBean, JspWriter out) 
	{
		myLoginBean = loginBean;
		myOut = out;
		myQueryClient = myLoginBean.getQueryClient();
		myCollUIUtil = new MxCollectionUIUtil(myLoginBean);
	}
	
	public void setSelectedOption(MxObjectID optionID) 
	{
		myOptionID = optionID;
	}
	
	public void setSelectedOption(int optionID) 
	{
		myQueryID = optionID;
	}
	
	public void setShowHiddenMembers(boolean set)
	{
		myShowHiddenMembers = set;
	}
	
	private void buildCurrentLevelPath(int treeLevel)
	{
		if(treeLevel > myCurrentLevel)
		{
			myCurrentLevel = treeLevel;		
			myCurrentLevelPath += "." + myCurrentLevel; //$NON-NLS-1$
		}
		else if(treeLevel < myCurrentLevel)
		{
			int dif = myCurrentLevel - treeLevel;
			int index = 0;
			
			myCurrentLevel = treeLevel;
			
			for(int i = 0; i < dif; i++)
			{
				index = myCurrentLevelPath.lastIndexOf("."); //$NON-NLS-1$
				if(index != -1)
				{
					myCurrentLevelPath = myCurrentLevelPath.substring(0, index);
				}
			}
		}
	}

	public boolean processCollectionMember(MxCollectionMember member, int treeLevel) throws IOException
	{
		boolean cont = true;

		// The path is updated before the level test, so levels 1 and 2 still add segments even
		// though nothing is printed for them.
		buildCurrentLevelPath(treeLevel);
		
		if (treeLevel >= 3)
		{
			if (member.getObjectType().equalsIgnoreCase("COLLECTION")) //$NON-NLS-1$
			{
				cont = dumpCollectionOption(member, treeLevel);
			} 
			else if (member.getObjectType().equalsIgnoreCase("QUERY")) //$NON-NLS-1$
			{
				cont = dumpQueryOption(member, treeLevel);
			}
			else if (member.getObjectType().equalsIgnoreCase("NODE")) //$NON-NLS-1$
			{
				cont = dumpNodeOption(member, treeLevel);
			}
		}
		
		// Every branch returns true, so the enumerator always goes on to a collection's children,
		// even when the collection itself was hidden or not printed.
		return cont;
	}
	
	private void checkSelectionOptionOID(StringBuffer option, MxObjectID memberOID)
	{
		if(mySelectedOptionAdded == false)
		{
			if(myOptionID != null && myOptionID.equals(memberOID))
			{
				option.append("selected "); //$NON-NLS-1$
				mySelectedOptionAdded = true;
			}
		}
	}
	
	private void checkSelectionOptionID(StringBuffer option, int memberID)
	{
		if(mySelectedOptionAdded == false)
		{
			if(myQueryID != 0 && myQueryID == memberID)
			{
				option.append("selected "); //$NON-NLS-1$
				mySelectedOptionAdded = true;
			}
		}
	}
	
	private boolean dumpCollectionOption(MxCollectionMember member, int treeLevel)
	{
		boolean cont = true;
		
		StringBuffer buf = new StringBuffer(BASE_STRINGBUFFER_SIZE);
		
		// The name is escaped once and reused for both the value and the visible text; escaping
		// the apostrophe keeps a name from closing the single-quoted value attribute.
		String name = encodeHtml(myCollUIUtil.getMemberObjectDisplayName(member));
		
		if(myShowHiddenMembers == false && member.getIsHidden() == true)
			return cont;
			
		buf.append("<option "); //$NON-NLS-1$
		
		checkSelectionOptionOID(buf, member.getMemberObjectID());
		
		buf.append("value='collectionID="); //$NON-NLS-1$
		buf.append(member.getMemberObjectID().toString());
		buf.append(URL_PARAM_SEPARATOR);
		buf.append("collectionName="); //$NON-NLS-1$
		buf.append(name);
		buf.append(URL_PARAM_SEPARATOR);
		buf.append("contextPath="); //$NON-NLS-1$
		buf.append(myCurrentLevelPath);
		buf.append(URL_PARAM_SEPARATOR);
		buf.append("defaultView="); //$NON-NLS-1$
		buf.append(member.getDefaultView());
		
		buf.append("'>"); //$NON-NLS-1$
		
		addIndent(buf, treeLevel);		
		
		buf.append(name);
		buf.append("</option>"); //$NON-NLS-1$
		
		try
		{
			// Write failures are swallowed, so a broken output stream only loses this option.
			myOut.println(buf.toString());
		}
		catch(Throwable e) { }
		
		return cont;
	}
	
	private void addIndent(StringBuffer buf, int treeLevel)
	{
		for(int i = INDENT_START; i < treeLevel; i++)
		{
			buf.append(INDENT_SPACE);
		}
	}
	
	private static String encodeHtml(String text)
	{
		// A null display name stays null, and StringBuffer.append then writes it as the text null.
		if (text == null)
			return null;
		StringBuffer out = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break; //$NON-NLS-1$
				case '<': out.append("&lt;"); break; //$NON-NLS-1$
				case '>': out.append("&gt;"); break; //$NON-NLS-1$
				case '"': out.append("&quot;"); break; //$NON-NLS-1$
				case '\'': out.append("&#39;"); break; //$NON-NLS-1$
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	private boolean dumpQueryOption(MxCollectionMember member, int treeLevel)
	{
		boolean cont = true;
		
		StringBuffer buf = new StringBuffer(BASE_STRINGBUFFER_SIZE);
		String name = null;
		Query query = null;
			
		if(myShowHiddenMembers == false && member.getIsHidden() == true)
			return cont;
			
		try
		{
			// A query that cannot be fetched is skipped without output.
			query = myQueryClient.getQuery(member.getMemberObjectID());
		}
		catch(Throwable e) { return cont; }
	
		// The label comes from the query's own display name in the user's locale, not from the
		// member's display name as for collections.
		name = encodeHtml(query.getDisplayName(myLoginBean.getLocale()));
	
		buf.append("<option "); //$NON-NLS-1$
		
		// Either the member's object id or the numeric query id can select this option; the shared
		// flag still limits selection to one option.
		checkSelectionOptionOID(buf, member.getMemberObjectID());
		checkSelectionOptionID(buf, query.getQueryId());
		
		buf.append("value='queryID="); //$NON-NLS-1$
		buf.append(query.getQueryId());
		buf.append(URL_PARAM_SEPARATOR);
		buf.append("queryName="); //$NON-NLS-1$
		buf.append(name);
		buf.append(URL_PARAM_SEPARATOR);
		buf.append("queryType="); //$NON-NLS-1$
		buf.append(query.getQueryType());
		buf.append(URL_PARAM_SEPARATOR);
		buf.append("defaultView="); //$NON-NLS-1$
		buf.append(member.getDefaultView());
		buf.append("'>"); //$NON-NLS-1$
		
		addIndent(buf, treeLevel);
		buf.append(name);
		buf.append("</option>"); //$NON-NLS-1$
		
		try
		{
			myOut.println(buf.toString());
		}	
		catch(Throwable e) { }
		
		return cont;
	}
	
	private boolean dumpNodeOption(MxCollectionMember member, int treeLevel)
	{  
		// Nodes are accepted but produce no option.
		return true;
	}
	
}
