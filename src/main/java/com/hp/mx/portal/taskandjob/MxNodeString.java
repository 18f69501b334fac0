package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.ui.MxLoginBean;

import java.net.URLEncoder;
import java.util.List;

/**
 * Builds a readable, comma separated string of system names. Optionally, a URL
 * is also built to allow the reader to "drill down" into the overflow.
 */
public class MxNodeString
{
	// number of characters allowed per readable target name
	// (including the comma and spaces).
	private static final int NODE_STRING_LENGTH = 23;

	private MxLoginBean myLoginBean = null;
	private MxNodeClient myNodeClient = null;
	private MxQueryClient myQueryClient = null;
	private boolean mySafeQuotes = false;
	private boolean myPlainText = false;
	/**
	 * Screen size defaults to 800x600 and is never set below it, which keeps the centred popup
	 * offsets positive.
	 */
	private int myScreenWidth = 800;
	private int myScreenHeight = 600;	
	
	public MxNodeString(MxLoginBean loginBean)
	{
		myLoginBean = loginBean;
		myNodeClient = myLoginBean.getNodeClient();
		myQueryClient = myLoginBean.getQueryClient();
	}
	
	public MxNodeString(MxLoginBean loginBean, int width, int height)
	{
		this(loginBean);
		if (width < 800)
			width = 800;
		if (height < 600)
			height = 600;
		
		myScreenWidth = width;
		myScreenHeight = height;
	}

	/**
	 * Instructs the object to use "safe" quoting (using \\\") for strings to be
	 * passed to Javascript function calls.
	 */
	public void setSafeQuotes(boolean safe)
	{
		mySafeQuotes = safe;
	}

	public void setPlainText(boolean plainText)
	{
		myPlainText = plainText;
	}

	/**
	 * A "friendly" way of using buildTargetList() when the caller cannot build a
	 * 'real' MxObjList. Elements of the List which are not valid node names are
	 * discarded.
	 * 
	 * @param targets
	 *            List of native strings to be listed by the overflow
	 * @param maxLength
	 *            maximum number of targets to be "readable".
	 * @param function
	 *            not used
	 * 
	 * @return String containing actual text to be used by caller (or an empty
	 *         String if targets doesn't contain any valid node names)
	 */
	public String buildTargetList(List targets, int maxLength, String function)
	{
		// change the list of Strings to an MxObjList for
		// buildTargetList(MxObjList, int, String)
		MxObjList oList = new MxObjList();
		// Names the node client cannot resolve, or whose lookup throws, are left out of the
		// result.
		for (int i = 0; i < targets.size(); i++)
		{
			MxNode node = null;
			try
			{
				node = myNodeClient.getNodeByNodeOrHostName((String) targets.get(i), false);
				if (node != null)
					oList.add(new MxObj(node));
			}
			catch (Throwable t)
			{
				System.out.println("buildTargetList - " + t);
				t.printStackTrace();
			}
		}
		return buildTargetList(oList, maxLength, function);
	}

	/**
	 * Builds the actual "embeddable" string of target names.
	 * 
	 * @param targets
	 *            MxObjList cotaining the targets for the item
	 * @param maxLength
	 *            maximum number of targets to be "readable".
	 * @param function
	 *            not used
	 * 
	 * @return String containing actual text to be used by caller (if targets is
	 *         a empty list, then the empty String will be returned)
	 */
	public String buildTargetList(MxObjList targets, int maxLength, String function)
	{
		int numTargets = targets.size();

		MxObj o = null;
		String text = "";
		String name = "";
		String params = "";
		for (int i = 0; i < numTargets; i++)
		{
			try
			{
				o = targets.get(i);
				// Types 1, 3 and 5 are handled; any other type is skipped but still affects the
				// comma placement below.
				if (o.getType() == MxObj.TYPE_NODE)
				{
					// node
					name = o.getMxNode().getNetworkName();
					if (name == null || name.equalsIgnoreCase(""))
						name = o.getMxNode().getNameString();
				}
				else if (o.getType() == MxObj.TYPE_QUERY)
				{
					// query
					Query q = myQueryClient.getQuery(Integer.parseInt(o.getGuid()));
					name = q.getDisplayName(myLoginBean.getLocale());
				}
				else if (o.getType() == MxObj.TYPE_COLLECTION)
				{
					// collection
					name = o.getMxCollection().getDisplayName(myLoginBean.getLocale());
				}
				else
				{
					continue;
				}

				// Only the first maxLength names are shown, while every name goes into the URL
				// parameters.
				if (i < maxLength)
					text = text + name;

				params = params + URLEncoder.encode(name, "UTF-8");
			}
			catch (Throwable t)
			{
				// Any failure ends the loop, so the remaining targets are left out of both the
				// text and the URL.
				break;
			}

			// The separator follows the index rather than the names actually added, so a skipped
			// last type leaves a trailing separator.
			if (i + 1 < maxLength && i + 1 < numTargets)
				text = text + ", ";

			if (i + 1 < numTargets)
				params = params + ",";
		}

		// Now apply any rules we have...
		int maxStringLength = NODE_STRING_LENGTH * maxLength;
		// Overflow happens when there are more targets than readable slots, or when the readable
		// text is too long.
		if (maxLength < numTargets || text.length() > maxStringLength)
		{
			if (text.length() > maxStringLength)
			{
				// too much text to be useable, trim it down
				//
				// NOTE: this may cut a node name in the middle of the name.
				text = text.substring(0, maxStringLength);
			}

			if (myPlainText)
			{
				text = text + "...";
			}
			else
			{
				// Centres a 325x310 popup; an 800x600 screen gives top 145 and left 237.
				int top = (myScreenHeight - 310) / 2;
				int left = (myScreenWidth - 325) / 2;
				String url = "/mxportal/taskandjob/queryListSystemNames.jsp" + "?nodes=" + params;
				
				StringBuffer func = new StringBuffer(200);
				
				// Safe quoting produces backslash escaped quotes, so the call can sit inside a
				// quoted Javascript string.
				if (mySafeQuotes)
				{
					func.append("window.open(\\\"");
					func.append(url);
					func.append("\\\", \\\"systemNames\\\", \\\"top=");
					func.append(top);
					func.append(",left=");
					func.append(left);
					func.append(",width=");
					func.append(325);
					func.append(",height=");
					func.append(310);
					func.append("\\\", true);");
				}
				else
				{
					func.append("window.open(\"");
					func.append(url);
					func.append("\", \"systemNames\", \"top=");
					func.append(top);
					func.append(",left=");
					func.append(left);
					func.append(",width=");
					func.append(325);
					func.append(",height=");
					func.append(310);
					func.append("\", true);");
				}
				
				// The visible text is escaped; the function itself sits inside single quotes, and
				// its URL parameters are URL encoded.
				text = "<a href='javascript:void(0)' onClick='" + func + "'>" + escapeHtml(text) + "...</a>";
			}
		}
		else if (!myPlainText)
		{
			text = escapeHtml(text);
		}

		return text;
	}

	// escapes HTML special characters so a name is written as plain text
	private static String escapeHtml(String s)
	{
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
