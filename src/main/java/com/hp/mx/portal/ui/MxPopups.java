package com.hp.mx.portal.ui;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * Writes script for delayed popup windows, one for each action listed in the comma-separated
 * POPUPS server property. Instances keep state, so one is needed per page session.
 */
public class MxPopups {
	//constants
	private static final int POPUP_DELAY_TIME = 2500;
	private static final int POPUP_EXTRA_HEIGHT = 55;	//used for accomodating the window overhead while resizing the window
	private static final int POPUP_STACK_SHIFT = 25;	//defines how far to shift each popup from prevoius

	private static final String POPUPS = "POPUPS";

	private static MxServerProperty myProp = new MxServerProperty();

	//member variables
	private boolean myFirstTime = true;
	private MxLoginBean myLoginBean = null;
	private MxUserClient myUserClient = null;
	private MxToolClient myToolClient = null;


	//Creates a hidden iframe to dump popups into.
	public void dumpIFrame(JspWriter out) {
		// Build it.
		StringBuffer buf = new StringBuffer(200);
		buf.append("<iframe id='popup' name='popup' style='position:relative; visibility:hidden; width:0; height:0' ");
		buf.append("scrolling='no' marginwidth='0' frameborder='0' src='");
		buf.append("/mxportal");
		buf.append("/home/MxBlank.html'></iframe>");
		try {
			out.println(buf.toString());
		}
		catch (IOException ioe) {
			// The dump was unsuccessful, so just bag it.
			// No need to whine about it.
		}
	}

	/**
	 * Runs only once per instance; later calls return at once because myFirstTime is cleared at
	 * the end. The login bean and clients are cached here and used later by stopUserPopup.
	 */
	public void dumpPopups(MxLoginBean loginBean, MxActionMgr actionMgr, JspWriter out) {
		if (!myFirstTime)
			return;

		myLoginBean = loginBean;
		myUserClient = myLoginBean.getUserClient();
		myToolClient = myLoginBean.getToolClient();
		List popups = splitPopupsString(getPopupsProperty());
		MxAction action = null;
		String attr = null;
		MxTool t = null;
		String id = null;
		// The first popup opens at 25,25 and each one written after it moves 25 more (50,50, then
		// 75,75), so stacked windows stay visible.
		int pos = POPUP_STACK_SHIFT;

		for (int i=0; i<popups.size(); i++) {
			action = actionMgr.getById((String)popups.get(i));
			if (action != null) {
				attr = myLoginBean.getMxUser().getClientAttribute(action.getId());
				// Any stored attribute counts as opting out, not only the "false" that
				// stopUserPopup writes.
				if (attr == null) { //if the attribute is null, that means user hasn't opted out of this popup
					//before we dump the popup, we must make sure that there are
					//some service requests in progress that use this action/tool;
					//we will compare action ID to the client attribute "actionID" on the MxTool
					//to see whether we can find the tool
					boolean doDump = false;
					// Any failure while listing tools leaves doDump false, so that popup is
					// skipped silently.
					try {
						List tools = myToolClient.getToolIDsForSessionUser();
						for (int j=0; j<tools.size(); j++) {
							t = myToolClient.getTool((MxObjectID)tools.get(j));
							id = t.getClientAttribute("actionID");
							if (id != null && id.equals((String)popups.get(i))) {
								doDump = true;
							}
						}
					}
					catch (Throwable e) {
					}

					if (doDump) {
						dumpSinglePopup(action.getUrlMain(), pos, out);
						// The offset grows only when a popup is written, so skipped actions leave
						// no gaps.
						pos += POPUP_STACK_SHIFT;
					}
				}
			}
		}
		myFirstTime = false;
	}

	//used to set the client attribute for MxUser to indicate that popup for this action
	//is no longer necessary;
	public void stopUserPopup(String id) {
		// Must not be called before dumpPopups, because myLoginBean and myUserClient are still
		// null until then.
		myLoginBean.getMxUser().setClientAttribute(id, "false");
		try {
			myUserClient.modifySessionUser(myLoginBean.getMxUser());
		}
		catch (Throwable e) {
		}
	}


	private void dumpSinglePopup(String url, int position, JspWriter out) {
		List values = getUrlValues(url);
		StringBuffer buf = new StringBuffer(150);
		// delayed rendering of the page, so there are no changes to the structure of the code;
		// implemented through JavaScript and setTimeout
		int value = 0;	//used for temp values
		buf.append("setTimeout(\"");
		buf.append("window.open('/mxportal/home/displayPopup.jsp?url=");
		buf.append(values.get(0));	//URL
		buf.append("&id=");
		buf.append(values.get(1));	//ID
		buf.append("&w=");
		buf.append(values.get(2));	//width
		buf.append("&h=");
		buf.append(values.get(3));	//height
		buf.append("','");
		buf.append(values.get(1));	//ID
		buf.append("','");
		buf.append("menubar=0,titlebar=0,toolbar=0,scrollbars=0,resizable=0,width=");
		buf.append(values.get(2));  //width
		buf.append(",height=");
		// The height must be numeric, or NumberFormatException escapes. For example, a height of
		// 300 opens a 355 pixel window, so the content keeps its size once the window chrome is
		// added.
		value = Integer.parseInt((String)values.get(3)) + POPUP_EXTRA_HEIGHT;
		buf.append(value);	//height
		buf.append(",top=");
		buf.append(position);	//top
		buf.append(",left=");
		buf.append(position);	//left
		buf.append("').focus();");
		buf.append("\", ");
		// The output is bare JavaScript with no script tags, so the caller must write it inside a
		// script block.
		buf.append(POPUP_DELAY_TIME);  //2.5 seconds	
		buf.append(");");
		try {
			out.println(buf.toString());
		}
		catch (IOException ioe) {
			//there probably should be an error dump here
		}
	}

	//retrieves the values passed to the function call in the url:
	//two quoted values followed by width and height
	private List getUrlValues(String url) {
		int pos1 = 0;
		int pos2 = 0;
		List values = new Vector();

		// Expects text of the form f('url','id', w, h). A url without that shape makes indexOf
		// return -1 and substring throw.
		pos1 = url.indexOf("'");
		pos1++;
		pos2 = url.indexOf("'", pos1);
		values.add((url.substring(pos1, pos2)).trim());

		pos2++;
		pos1 = url.indexOf("'", pos2);
		pos1++;
		pos2 = url.indexOf("'", pos1);
		values.add((url.substring(pos1, pos2)).trim());

		// The width is read between the first and second comma after the closing quote of the id.
		pos1 = url.indexOf(",", pos2);
		pos1++;
		pos2 = url.indexOf(",", pos1);
		values.add((url.substring(pos1, pos2)).trim());

		pos2++;
		pos1 = pos2;
		// The height runs from after the width comma up to the next ")".
		pos2 = url.indexOf(")", pos1);
		values.add((url.substring(pos1, pos2)).trim());

		return values;
	}

	public static void addPopup(String popupName) {
		String popupString = null;
		List popups = null;

		popupString = getPopupsProperty();
		popups = splitPopupsString(popupString);
		// Adding a name that is already listed leaves the list unchanged. Read and write are
		// separate steps with no locking, so concurrent updates can overwrite each other.
		if (!popups.contains(popupName)) {
			popups.add(popupName);
		}
		popupString = buildPopupsString(popups);
		myProp.setProperty(POPUPS, popupString);
	}

	public static void removePopup(String popupName) {
		String popupString = null;
		List popups = null;

		popupString = getPopupsProperty();
		popups = splitPopupsString(popupString);
		popups.remove(popupName);
		popupString = buildPopupsString(popups);
		myProp.setProperty(POPUPS, popupString);
	}

	private static String getPopupsProperty() {
		String popupsProperty = null;

		try {
			popupsProperty = myProp.getProperty(POPUPS);
		}
		catch (MxUndefinedPropertyException mxupe) {
		}
		// An undefined property returns null, which splitPopupsString treats as an empty list.
		return popupsProperty;
	}

	private static String buildPopupsString(List popups) {
		String popupString = "";

		// The increment sits inside the if test, so a comma goes only between items: [a,b] becomes
		// "a,b".
		for (int i=0; i<popups.size(); ) {
			popupString += popups.get(i);
			if (++i < popups.size()) {
				popupString += ",";
			}
		}
		return popupString;
	}

	private static List splitPopupsString(String popupString) {
		List popups = new Vector();
		String[] parts = null;

		if (popupString == null || popupString.equals(""))
			return popups;

		// Entries are trimmed, so "a, b" gives [a,b]. Empty entries between commas remain as empty
		// strings.
		parts = popupString.split(",");
		for (int i=0; i<parts.length; i++) {
			popups.add(parts[i].trim());
		}
		return popups;
	}
}
