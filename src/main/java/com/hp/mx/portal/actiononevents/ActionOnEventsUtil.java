package com.hp.mx.portal.actiononevents;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.jsp.JspWriter;

/**
 * Holds handy helper routines.
 *
 */
public class ActionOnEventsUtil {

	protected static final DebugSubsystem myDebug = new DebugSubsystem(ActionOnEventsUtil.class);

	public static final String IS_PAGING_USER = "isPagingUser";
    public static final String IS_NOT_PAGING_USER = "isNotPagingUser";
    private static long nextAutoEvtHdlrSuffix = 0;

	/**
	 * Displays a doc in the browser.
	 */
	public static boolean showDoc(JspWriter out, String url) {
		boolean bResult = false;
		try {
			// Every failure, including a failed write, is swallowed, and the method reports it
			// only by returning false.
			out.print(
				"<script>window.navigate('" + jsEncode(url) + "');</script>");
			bResult = true;
		} catch (Exception ex) {
		}
		return bResult;
	}

	/**
	 * Replaces the current location in the browser.
	 */
	public static boolean replaceLocation(JspWriter out, String url) {
		boolean bResult = false;
		try {
			out.print(
				"<script>location.replace('" + jsEncode(url) + "');</script>");
			bResult = true;
		} catch (Exception ex) {
		}
		return bResult;
	}

	/**
	 * Displays a message box in the  browser.
	 */
	public static boolean alert(JspWriter out, String message) {
		boolean bResult = false;
		try {
			out.print("<script>alert('" + jsEncode(message) + "');</script>");
			bResult = true;
		} catch (Exception ex) {
		}
		return bResult;
	}

	/**
	 * Generates the List Of Options for the List of available Users
	 * for creating select boxes.
	 *
	 */
	public static boolean getUserList(JspWriter out,
		MxLoginBean loginBean, String taskOwner, boolean addPagingInfo) {
		String options = "";

		try {

			MxUserClient userClient = loginBean.getUserClient();
			List userList = userClient.getUsers(false);
			// Sorting works in place on the returned list and relies on MxUser being Comparable.
			Collections.sort(userList);
			ListIterator iterator = userList.listIterator();
			MxUser user;
			String sOptionStart;
			while (iterator.hasNext()) {
				sOptionStart = null;
				user = (MxUser)iterator.next();

				// add paging info if requested
				if (addPagingInfo) {
					if (user.isPagingUser()) {
						sOptionStart = "<OPTION class='" + IS_PAGING_USER + "' ";
					} else {
						sOptionStart = "<OPTION class='" + IS_NOT_PAGING_USER + "' ";
					}
				} else {
					sOptionStart = "<OPTION ";
				}

				// make the option tags
				if (user.getNameString().equalsIgnoreCase(taskOwner)) {
					options = options + sOptionStart + " SELECTED VALUE='"
					+ htmlEncode(user.getNameString()) + "'>"
					+ htmlEncode(user.getNameString()) + "</OPTION>";

				} else if (!user.getPrivilege().isNoRights() &&
						!user.getPrivilege().isLimitedRights()) {
					options = options + sOptionStart + " VALUE='"
					+ htmlEncode(user.getNameString()) + "'>"
					+ htmlEncode(user.getNameString()) + "</OPTION>";
				}
			}
			out.write(options);
		}
		catch (Exception ex) {
			// The value assigned here is never written. On failure nothing is output and false is
			// returned.
			options = "<OPTION VALUE=''></OPTION>";

			myDebug.exception(ex);
			myDebug.log(10, "unable to get list of users");
			return false;

		}
		return true;
	}

	/**
	 * Generates the List Of Options for the List of available Query Names
	 * and their query Ids.  Only generates the options that are EVENT queries
	 *  and are neither
	 * hidden nor dynamic.  Used for creating select boxes.
	 */
	 public static boolean getEventQueryList(JspWriter out,
		 MxLoginBean loginBean, String szqId)
	 {
		String options;

		options = "";
		try {
			MxQueryClient queryClient = loginBean.getQueryClient();
		 	List queryList = queryClient.getQueryList();
		 	ListIterator iterator = queryList.listIterator();

		 	Query query;
		 	String sOptionStart;
		 	String queryName;
		 	int queryId;

		 	while (iterator.hasNext()) {
			 	sOptionStart = null;
			 	query = (Query)iterator.next();
                sOptionStart = "<OPTION ";

                myDebug.log(20, 
                        "query name={0}, type={1}, cat={2}, hidden={3}, dynamic={4}", 
                        new String[] {query.getName(), query.getQueryType(), 
                        query.getCategoryName(), String.valueOf(query.isHidden()), 
                        String.valueOf(query.isDynamic())});
			 	// Only EVENT queries that are neither hidden nor dynamic become options.
			 	if ((query.getQueryTypeInt() == QueryType.EVENT.getOrdinal())) 
			 	{
				 	if (query.isHidden() || query.isDynamic()) 
				 	{
					 	// do nothing
				 	}
				 	else
				 	{
					 	queryName = htmlEncode(query.getDisplayName(loginBean.getLocale()));
					 	queryId = query.getQueryId();

					 	// szqId must not be null, or the comparison throws and the method returns
					 	// false without writing anything.
					 	if (szqId.equalsIgnoreCase(Integer.toString(queryId)))
				 		{
						 	options = options + sOptionStart + " SELECTED VALUE='"
							 	+ queryId + "'>"
							 	+ queryName + "</OPTION>";
					 	}
					 	else
					 	{
						 	options = options + sOptionStart + " VALUE='"
							 	+ queryId + "'>"
							 	+ queryName + "</OPTION>";
					 	}
				 	}
				 }
			}
			out.write(options);
		}
		catch (Exception ex) {
			options = "<OPTION VALUE='-1'></OPTION>";
			myDebug.exception(ex);
			myDebug.log(10, "unable to get list of users");
			return false;

		}
		return true;
		}

	/**
	 * Generates the List Of Options for the List of available App Launch Tools
	 * for creating select boxes.
	 */
	public static boolean getAppLaunchToolList(JspWriter out,
		MxLoginBean loginBean) {

		String options = "";

		try {
			MxToolClient toolClient = loginBean.getToolClient();
		 	List toolList = toolClient.getToolsForSessionUser();
		 	ListIterator iterator = toolList.listIterator();

			while (iterator.hasNext()) {
			 	MxTool tool = (MxTool) iterator.next();
			 	if (tool instanceof MxAppLaunchTool) {
				 	options = options + "<OPTION VALUE='"
				 	+ htmlEncode(tool.getName().toString()) + "'>"
				 	+ htmlEncode(tool.getName().toString()) + "</OPTION>";
				 	}
			}
			out.write(options);
		}
		catch (Exception ex) {
			options = "";
			myDebug.exception(ex);
			myDebug.log(10, "unable to get list of app launch tools");
			return false;
		}

		// When no app launch tool is found, a single empty option is written so the select box is
		// not left empty.
		if (options.equals("")) {
			options = "<OPTION VALUE=''></OPTION>";
			try {
	    		out.write(options);
			}
			catch (IOException e) {
				myDebug.exception(e);
    			myDebug.log(10, "unable to output options");
    			return false;
			}
		}

		return true;
	}


	/**
	 * html encodes a string.
	 */
	public static String htmlEncode(String s) {
		// A null string yields an empty string, so null names render as empty options.
		if (s == null)
			return "";
		StringBuffer buff = new StringBuffer();
		// Each UTF-16 code unit is written as a decimal character reference, even plain letters.
		// For example, "A<" becomes "&#65;&#60;". Surrogate pairs come out as two separate
		// references.
		for (int i=0; i<s.length(); i++) {
			char ch = s.charAt(i);
			int codepoint = ch;
			buff.append("&#");
			buff.append(codepoint);
			buff.append(";");
		}
		return buff.toString();
	}

	/**
	 * Encodes a string for use inside a single-quoted JavaScript string literal.
	 */
	private static String jsEncode(String s) {
		// A null string yields the bare word null, so the caller's quotes produce the literal text
		// 'null' in the script.
		if (s == null)
			return "null";
		StringBuffer buff = new StringBuffer();
		for (int i=0; i<s.length(); i++) {
			char ch = s.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9') || ch == ' ') {
				buff.append(ch);
			} else {
				String hex = Integer.toHexString(ch);
				buff.append("\\u");
				for (int j = hex.length(); j < 4; j++)
					buff.append('0');
				buff.append(hex);
			}
		}
		return buff.toString();
	}

    /**
     * Gets the next sequential name for an Action on Event Handler Query Name.
     *
     * @param qc
     *      the query client used to check whether a name is taken
     *
     * @return
     *      The next "AUTOEVTHNDLR_[0-9*]" name that isn't being used.
     *
     * @throws Exception
     */
    public static String getNextAEHQueryName(MxQueryClient qc) throws Exception {
        StringBuffer sbTemp = null;
        // loop until we find a name that isn't already taken
        while (true) {
            sbTemp = new StringBuffer("AUTOEVTHNDLR_");
            // The counter is static and is never reset, so suffixes keep increasing for the life
            // of the class. The increment is not synchronized, so concurrent callers may read the
            // same value.
            sbTemp.append(nextAutoEvtHdlrSuffix++);
            try {
                // Any query that is found means the name is taken, and the loop tries the next
                // suffix. Only UndefinedQueryException ends the search. Any other failure
                // propagates to the caller.
                qc.getQuery(sbTemp.toString());
            } catch (UndefinedQueryException ex) {
				// if we can't find it then that's what we want!
                break;
            } catch (Exception ex) {
                throw ex;
            }
        }
        return sbTemp.toString();
    }

}
