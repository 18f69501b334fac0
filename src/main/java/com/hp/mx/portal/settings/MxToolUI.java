package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Very simple class used to help render options for 
 * selection from the MxTool defined on the server.
 * 
 * Takes a MxLoginBean to access the server.
 * Takes a JSPwriter for output via it's print method.
 * 
 */

public class MxToolUI {
	
	public int DoAddTool(MxLoginBean loginBean, HttpServletRequest request) {
			return 0;
	}
	
	public int DoEditTool() {
		return 0;
	}
	
	public int DoDeleteTools(MxLoginBean loginBean, HttpServletRequest request) {
		return 0;
	}

	
	/**
	* a method for listing the tools of a tool category on the Mx Server
	* 
	* @param loginBean
	* @param out
	* @param category
	* @return always 0
	*/
	@SuppressWarnings("unchecked")
	public int ListToolsForCategory(MxLoginBean loginBean, JspWriter out, String category) {
		try {
			MxToolClient toolCtrlr = loginBean.getToolClient();
			
			List toolsForCat = toolCtrlr.getToolGroupMemberToolIDs(category);
			// Output is "name|GUID:category" for each tool, joined by "*". For example, two tools
			// give "A|g1:cat*B|g2:cat". Names and the category are entity-encoded; the GUID is
			// printed as is.
			if (!toolsForCat.isEmpty()){
				Collections.sort(toolsForCat, new MxToolNameComparator());
				
				
				String encodedCategory = MxHtmlUtil.encodeHtmlEntities(category);
				Iterator iter = toolsForCat.iterator();
				MxObjectID currentTool = (MxObjectID)iter.next();
				MxTool_i18n tool_i18n = new MxTool_i18n(toolCtrlr.getTool(currentTool), loginBean.getLocale());
				out.print(MxHtmlUtil.encodeHtmlEntities(tool_i18n.getName()));
				out.print("|"); //$NON-NLS-1$
				out.print(currentTool.getGUID().toString());
				out.print(":");
				out.print(encodedCategory);
				while(iter.hasNext()) {
					currentTool = (MxObjectID)iter.next();
					tool_i18n = new MxTool_i18n(toolCtrlr.getTool(currentTool), loginBean.getLocale());
					out.print("*"); //$NON-NLS-1$
					out.print(MxHtmlUtil.encodeHtmlEntities(tool_i18n.getName()));
					out.print("|"); //$NON-NLS-1$
					out.print(currentTool.getGUID().toString());
					out.print(":");
					out.print(encodedCategory);
				}			
			}
			else {
				out.print("");
			}
		}
		catch (Throwable thr) { }
		return 0;
	}
	
	@SuppressWarnings("unchecked")
	public int ListToolCategories(MxLoginBean loginBean, JspWriter out) {
		try {
			MxToolClient toolCtrlr = loginBean.getToolClient();
			
			List toolGroups = toolCtrlr.getToolGroupNames();
			Collections.sort(toolGroups, new MxToolGroupComparator());	
			if (!toolGroups.isEmpty()){
				Iterator iter = toolGroups.iterator();
				int optionNo = 0;
				while(iter.hasNext()) {
					String currentToolName = (String)iter.next();
					// The option value is the category's position in the sorted list, not its
					// name. Anything reading the submitted value must use the same sort order.
					out.print("<option value="); //$NON-NLS-1$
					out.print(optionNo);
					out.print(">"); //$NON-NLS-1$
					out.print(MxHtmlUtil.encodeHtmlEntities(currentToolName));
					out.print("</option>"); //$NON-NLS-1$
					optionNo++;
				}
			}
			else {
				// When there are no categories, a single option with no value attribute is
				// printed.
				out.print("<option>" + "no categories created" + "</option>");
			}
		}
		catch (Throwable thr) { }
		
		return 0;
	}
  
	public static void main(String[] newUserInfo) {
	    System.exit(0);
    }
}
