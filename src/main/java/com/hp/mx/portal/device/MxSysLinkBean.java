/*
 * Builds the HTML link panels for one system's page in the portal. init collects the web-launch
 * tool links the session user may run on the node. For users with full or debug rights it also
 * collects action links. Each link is stored as a four-string record [group title, label, URL,
 * target frame] in finalLinkList, and each distinct group title goes into titleList. The page then
 * calls getLinkGroupSize and dumpActionToolLinks once per group index, alongside
 * dumpSystemManageLinks and dumpSystemWebAppLinks; each of these writes one table cell to a
 * JspWriter. The dump methods share topRow, so only the first two cells printed after init lack a
 * separator rule, and labels, URLs, targets and system names pass through escapeHtml.
 */
package com.hp.mx.portal.device;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspWriter;

/**
 * This is the systemSpecific link bean provider
 */
public class MxSysLinkBean {
	/**
	 * Titles appear in first-seen order, so titles first met among tools come before those first
	 * met among actions; a title's position here is the index dumpActionToolLinks takes.
	 */
	private List titleList; // Action/Tool link group titles
	/**
	 * Four-element String arrays: group title, link label, URL with devId appended, and target
	 * frame, whose null value dumpActionToolLinks handles differently.
	 */
	private List finalLinkList;
	/**
	 * Counts the cells the dump methods have printed since init and stops at 2; once it reaches 2,
	 * every further cell starts with a horizontal rule row.
	 */
	private int topRow = 0;

	/**
	 * Load the actions and/or tools webapp. The system specific page is a
	 * system drilldown. the format for the System Page linkList is System Page
	 * Group Title, Link Label, Link URL, [target]
	 * 
	 * @param loginBean -
	 *            The login Bean
	 * @param nodeId -
	 *            System Node Id
	 * @param deviceBean -
	 *            The MxDeviceBean
	 * @param aMgr -
	 *            Action manager
	 */
	public void init(MxLoginBean loginBean, String nodeId,
			MxDeviceBean deviceBean, MxActionMgr aMgr) {
		// Resetting the counter and rebuilding both lists here keeps a second init from carrying
		// over the links or separator state of an earlier call.
		this.topRow = 0;
		String szTitle = null;
		titleList = new ArrayList();
		finalLinkList = new ArrayList();
		MxTool_i18n oneTool_i18n;
		// First get tool links
		List sessionToolList;
		ArrayList nodeList = new ArrayList();
		MxGUID myNodeId = new MxGUID(nodeId);
		MxToolClient myToolClient;
		// The one-element node list limits the tool query to this single system.
		nodeList.add(new MxObjectID(myNodeId));
		myToolClient = loginBean.getToolClient();

		try {
			// Returns the tools the logged-in user has for this node; checkToolAuth runs the same
			// query to decide which actions are shown.
			sessionToolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
			for (int i = 0; i < sessionToolList.size(); i++) {
				try {
				MxTool oneTool = (MxTool) sessionToolList.get(i);
				// Tool could have a title
				szTitle = oneTool.getClientAttribute("system-page-link-group-title");
				oneTool_i18n = new MxTool_i18n(oneTool, loginBean.getLocale());
				szTitle = oneTool_i18n.getSystemPageLinkGroupTitle();
                // Tools without a localized group title are left out; a tool that is not of type
                // WEB still registers its title here even though it adds no link.
                if (szTitle != null) {
                    // The contains check keeps titles unique, so each group is dumped only once.
                    if (!titleList.contains(szTitle)) {
                        titleList.add(szTitle);
                    }
                    String drillDownURL = null;
                    if (oneTool.getToolType().equals("WEB")) {
                        MxRunnableWebLaunchTask runnableTask = new MxRunnableWebLaunchTask((MxWebLaunchTool) oneTool);
                        runnableTask.addRawTarget(new MxObjectID(myNodeId));
                        // previewTool returns the task whose main URL becomes the link target.
                        runnableTask = (MxRunnableWebLaunchTask) loginBean.getTaskClient()
                                .previewTool(runnableTask);

                        drillDownURL = runnableTask.getMainURL(2);

                        String[] tempLink = new String[4];
                        tempLink[0] = szTitle;
                        tempLink[1] = oneTool_i18n.getTitle();
                        // Falls back to the tool's name when no localized title exists.
                        if (tempLink[1] == null) {
                            tempLink[1] = oneTool_i18n.getName();
                        }
                        // Example: with device key K, "launch.jsp?t=5" becomes
                        // "launch.jsp?t=5&devId=K", while "launch.jsp" becomes
                        // "launch.jsp?devId=K".
                        if (drillDownURL.indexOf("?") > 0) {
                            tempLink[2] = drillDownURL + "&devId="
                                    + deviceBean.getDeviceKey();
                        } else {
                            tempLink[2] = drillDownURL + "?devId="
                                    + deviceBean.getDeviceKey();
                        }

                        // target-frame
                        tempLink[3] = oneTool.getClientAttribute("target-frame");

                        finalLinkList.add(tempLink);
                    }
                }
				} catch (Throwable e) {
					// This tool gets no link; the remaining tools are still processed.
				}
			}
		} catch (Throwable e) {
			// No tool links are available; the action links are still built.
		}
		// Next get Actions
		// Only users with full or debug rights get the action links
		if (loginBean.getMxUser().hasPrivilege(
				MxSubjectPrivilege.FULL_RIGHTS)
				|| loginBean.getMxUser().hasPrivilege(
						MxSubjectPrivilege.DEBUG_RIGHTS)) {
			List aList = aMgr.getActionList();
			for (int j = 0; j < aList.size(); j++) {
				MxAction oneAction = (MxAction) aList.get(j);
				szTitle = oneAction.getSystemPageLinkGroupTitle();
				if (szTitle != null) {
					// checkToolAuth maps the action to its matching tool and requires that tool in
					// the user's list for this node; any failure there hides the action.
					if (this.checkToolAuth(loginBean, nodeId, oneAction.getId())) {

						// Suspend/resume is hidden when the node's snooze time left is -2 or -3;
						// this runs before the title is registered, so a skipped action adds no
						// group.
						if (oneAction.getId().equals("SUSPEND_RESUME_PROPERTIES")) {
							MxNode node = deviceBean.getMxNode();
							if ( (node.getSnoozeTimeLeft() ==
								 -2) || (node.getSnoozeTimeLeft() ==
								 -3)) {
								continue;
							}
						}
						if (!titleList.contains(szTitle)) {
							titleList.add(szTitle);
						}
						String[] tempLink = new String[4];
						tempLink[0] = szTitle;
						tempLink[1] = oneAction.getName();
						String szUrl = oneAction.getUrlMain();
						// Appends devId the same way as for tool links.
						if (szUrl.indexOf("?") > 0) {
							tempLink[2] = szUrl + "&devId="
									+ deviceBean.getDeviceKey();
						} else {
							tempLink[2] = szUrl + "?devId="
									+ deviceBean.getDeviceKey();
						}
						// The action's target comes from its own definition rather than from a
						// client attribute.
						tempLink[3] = oneAction.getTargetFrame();
						finalLinkList.add(tempLink);
					}
				}
			}
		}
	}

	/**
	 * Check tool authorizations
	 */
	private boolean checkToolAuth(MxLoginBean loginBean, String nodeId, String actionId) {
		try {
			String toolName = null;
			MxGUID nodeGuid = new MxGUID(nodeId);
			MxObjectID nodeObject = new MxObjectID(nodeGuid);
			MxToolClient myToolClient = loginBean.getToolClient();
			ArrayList nodeList = new ArrayList();
			nodeList.add(nodeObject);
			List toolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
			// Only the ids SUSPEND_RESUME_PROPERTIES and EDIT_SYSTEM_PROPERTIES are mapped to tool
			// names here.
			if (actionId.equals("SUSPEND_RESUME_PROPERTIES")) {
				toolName = "Suspend or Resume Monitoring";
			}
			if (actionId.equals("EDIT_SYSTEM_PROPERTIES")) {
				toolName = "Set System Properties";
			}
			MxToolName myToolName = new MxToolName(toolName);
			MxObjectID myObjectID = new MxObjectID(myToolName);
			MxTool myTool = myToolClient.getTool(myObjectID);
			// The tool found by name must be in the user's list for this node; otherwise the
			// thrown exception, like any other, becomes false below.
			if (!toolList.contains(myTool)) {
				throw new MxFailedAuthenticationException();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Number of distinct group titles; valid indexes for dumpActionToolLinks run from 0 to this
	 * value minus 1, and init must have run first.
	 */
	public int getLinkGroupSize() {
		return this.titleList.size();
	}

	/**
	 * Dump the System Manage Links
	 * 
	 * @param deviceBean
	 * @param deviceBundle
	 * @param out
	 * @throws IOException
	 */
	public void dumpSystemManageLinks(MxDeviceBean deviceBean,
			MxResourceBean deviceBundle, JspWriter out) throws IOException {
		out.println("<td valign='top'>");
		out.println("<table border=0 width='350'>");
		// After init the cells get no rule, no rule, then a rule before every later header,
		// whichever dump method prints them.
		if (this.topRow < 2) {
			this.topRow++;
		} else {
			out.println("<tr><td valign='bottom'><hr></td></tr>");
		}
		out.println("<tr>");
		out.println("<td class='subwindow-header'>"
				+ deviceBundle.getString("DEVICE_MANAGEMENT") + ": "
				+ escapeHtml(deviceBean.getSystemName()) + "</td>");
		out.println("</tr>");
		out.println("<tr></tr>");
		// Only agent entries with both a description and a URL become links; incomplete entries
		// are skipped without output.
		for (int i = 0; i < deviceBean.getAgentLinkSize(); i++) {
			String urlDesc = deviceBean.getDeviceUrl(i,
					"AGENT", "description");
			String urlString = deviceBean.getDeviceUrl(i,
					"AGENT", "url");
			if (urlDesc != null && urlString != null) {
				out.println("<tr>");
				out.println("<td><a href='" + escapeHtml(urlString)
						+ "' target='new windows'>" + escapeHtml(urlDesc) + "</a></td>");
				out.println("</tr>");
			}
		}
		out.println("</table>");
		out.println("</td>");
	}

	/**
	 * Dump Action/Tool Links
	 * 
	 * @param deviceBean
	 * @param out
	 * @throws IOException
	 */
	public void dumpActionToolLinks(MxDeviceBean deviceBean, JspWriter out,
			int index) throws IOException {
		out.println("<td valign='top'>");
		out.println("<table border=0 width='350'>");
		if (this.topRow < 2) {
			this.topRow++;
		} else {
			out.println("<tr><td valign='bottom'><hr></td></tr>");
		}
		out.println("<tr><td class='subwindow-header'>"
				+ escapeHtml((String) this.titleList.get(index)) + "</td></tr>");
		// Scans every stored link and prints those in this group, in the order init added them.
		String szTitle = (String) this.titleList.get(index);
		for (int j = 0; j < finalLinkList.size(); j++) {
			String[] oneLink = (String[]) finalLinkList.get(j);
			if (oneLink[0].equals(szTitle)) {
				// With a target frame set, the link is a plain anchor opening in that frame.
				if (oneLink[3] != null) {
					out.println("<tr><td><a href='" + escapeHtml(oneLink[2]) + "' target='"
							+ escapeHtml(oneLink[3]) + "'>" + escapeHtml(oneLink[1]) + "</a></td></tr>");
				} else {
					// Only in the workspace branch, the "System Protocol Settings" link is dropped
					// for virtual nodes.
					if((oneLink[1].equals("System Protocol Settings"))&&(deviceBean.isVirtualNode())) {
						continue;
					}
					// Values are JavaScript-escaped first, then HTML-escaped, because the browser
					// decodes the attribute before parsing the script; e.g. O'Neil becomes
					// O\'Neil, then O\&#39;Neil, which the script reads as O\'Neil.
					out
							.println("<tr><td><a href='javascript:MxPortalWorkspaceCreateUrlEx(\""
									+ escapeHtml(escapeJsString(oneLink[1]))
									+ "\", \""
									+ escapeHtml(escapeJsString(deviceBean.getSystemName()))
									+ "\", \""
									+ escapeHtml(escapeJsString(oneLink[2]))
									+ "\")'>"
									+ escapeHtml(oneLink[1])
									+ "</a></td></tr>");
				}
			}
		}
		out.println("</table>");
		out.println("</td>");
	}

	/**
	 * Dump system webapp links
	 * 
	 * @param deviceBean
	 * @param deviceBundle
	 * @param out
	 * @throws IOException
	 */
	public void dumpSystemWebAppLinks(MxDeviceBean deviceBean,
			MxResourceBean deviceBundle, JspWriter out) throws IOException {
		out.println("<td valign='top'>");
		out.println("<table border=0 width='350'>");
		if (this.topRow < 2) {
			this.topRow++;
		} else {
			out.println("<tr><td valign='bottom'><hr></td></tr>");
		}
		out.println("<tr>");
		out.println("<td class='subwindow-header'>"
				+ deviceBundle.getString("WEB_APP") + ": "
				+ escapeHtml(deviceBean.getSystemName()) + "</td>");
		out.println("</tr>");
		out.println("<tr></tr>");
		// Applies the same rule as the agent list, reading the WEB entries instead.
		for (int i = 0; i < deviceBean.getWebLinkSize(); i++) {
			String urlDesc = deviceBean.getDeviceUrl(i,
					"WEB", "description");
			String urlString = deviceBean.getDeviceUrl(i,
					"WEB", "url");
			if (urlDesc != null && urlString != null) {
				out.println("<tr>");
				out.println("<td><a href='" + escapeHtml(urlString)
						+ "' target='new windows'>" + escapeHtml(urlDesc) + "</a></td>");
				out.println("</tr>");
			}
		}
		out.println("</table>");
		out.println("</td>");
	}

	/**
	 * Encode text for use in HTML content or quoted attribute values
	 */
	private static String escapeHtml(String s) {
		// Null is returned unchanged rather than as an empty string.
		if (s == null) {
			return null;
		}
		// The 16 extra characters of capacity absorb a few entity expansions before the buffer has
		// to grow.
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Encode text for use inside a JavaScript string literal
	 */
	private static String escapeJsString(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Example: a"b\c becomes a\"b\\c, which the script reads back as the original text.
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			// Angle brackets become unicode escapes that JavaScript reads back as the same
			// characters, so the literal holds no raw < or >.
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
