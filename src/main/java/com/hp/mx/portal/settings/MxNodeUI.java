package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

/**
 * Very simple class used to help render options for 
 * selection from the MxNodes defined on the server.
 * 
 * Takes a MxLoginBean to access the server.
 * Takes a JSPwriter for output via it's print method.
 * 
 */

public class MxNodeUI {
	
	 public static int LIST_MODE_OPTIONS = 1;		// Use &lt;options&gt elements.
	 public static int LIST_MODE_CHECKBOX = 2;	// Use checkboxes, with names.
	
	/**
	 * Any failure, including a malformed ID, yields an empty name rather than an exception.
	 */
	public String nameForID(MxLoginBean loginBean, String nodeID) {
		MxNode nodeToGet;
		try{
			MxNodeClient nodeCtrlr = loginBean.getNodeClient();
			nodeToGet = nodeCtrlr.getNode(new MxObjectID(new MxGUID(nodeID)), false);
		}catch(Throwable thr) {
			return ""; //$NON-NLS-1$
		}
		return nodeToGet.getNameString();
	}
	
	/**
	* a method for listing all the valid devices on the Mx Server
	* based on the list of List<MxNode objects
	* 
	* @param loginBean
	* @param out
	* @param selection -- ignored
	* @param includeNone -- "yes" to set up an entry for "none" selected at the start of the list
	* @param rbsettings -- the resource bundle to be used to translate text parts of messages
	* @param listMode (output) -- The form to render the output in: one of <ul>
	* 				<li>LIST_MODE_OPTIONS ---  // Use &lt;options&gt elements.</li>
	*				<li>LIST_MODE_CHECKBOX  --  // Use checkboxes, with names.</li></ul>
	* @return always 0
	*/
	@SuppressWarnings("unchecked")
	public int ListNodes(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, int listMode) {
		
		// Counts the entries written. It supplies the selectNode index and the cbNodeLabel id
		// suffix, so the "none" entry, when present, takes 0 and nodes start at 1.
		int numNodes = 0;
		
		try {
			MxNodeClient nodeCtrlr = loginBean.getNodeClient();

			List nodes = nodeCtrlr.getNodes();
			Collections.sort(nodes, new MxNodeComparator());
			
			if ((null!=nodes) && (!nodes.isEmpty())) {
				Iterator iter = nodes.iterator();
				boolean b_first = true;
				
				// Only the exact, case-sensitive value "yes" adds the "none" entry.
				if (includeNone.equals("yes")) {
					if(listMode == LIST_MODE_OPTIONS) {
						out.print("<option id='none' value='none'>"); //$NON-NLS-1$
						out.print(rbsettings.getString("none")); //$NON-NLS-1$
						out.print("</option>"); //$NON-NLS-1$
					} else {
						out.print("<input type=\"checkbox\" value=\"\" onclick=\"selectNode('" + numNodes + "', this);\">");
						out.print("<span id=\"cbNodeLabel" + numNodes +  "\" class=\"\">");
						out.print(rbsettings.getString("none"));
						out.println("</span><br>");
					}
					numNodes++;
				} // if (includeNone.equals("yes"))
				
				while (iter.hasNext()) {

					MxNode currentNode = (MxNode)iter.next();
					
					// skip systems that are not fully in the network yet
					if ( ! currentNode.isDeviceInDB() || currentNode.isDevicePending()) {
						continue;
					}
					
					if (listMode == LIST_MODE_OPTIONS) {
						// The option value is the node GUID, and the shown text is the
						// HTML-encoded node name.
						out.print("<option value='"); //$NON-NLS-1$
						out.print(currentNode.getGUID().toString());
						out.print("' >"); //$NON-NLS-1$
						out.print(MxHtmlUtil.encodeHtmlEntities(currentNode.getNameString()));
						out.println("</option>"); //$NON-NLS-1$
					} else {
						out.print("<input type=\"checkbox\" value=\"\" onclick=\"selectNode('" + numNodes + "', this);\"><span id=\"cbNodeLabel" + numNodes + "\" class=\"\">" );
						out.print(MxHtmlUtil.encodeHtmlEntities(currentNode.getNameString()));
						out.println("</span><br>");
					}
					numNodes++;
				}
				b_first = false;
			}
			else {
				// An empty node list still offers "none" when it is requested.
				if (includeNone.equals("yes")) {
					if(listMode == LIST_MODE_OPTIONS) {						
						out.print("<option value='none'>"); //$NON-NLS-1$
						out.print(rbsettings.getString("none")); //$NON-NLS-1$
						out.print("</option>"); //$NON-NLS-1$
					} else {
						out.print("<input type=\"checkbox\" value=\"\" onclick=\"selectNode('" + numNodes + "', this);\"><span id=\"cbNodeLabel" + numNodes + "\" class=\"\">" );
						out.print(rbsettings.getString("none"));
						out.println("</span><br>");
					}
					numNodes++;
				}
			}
		}
		catch (Throwable thr) { }
		
		return 0;
	} // ListNodes(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, int listMode)

}
