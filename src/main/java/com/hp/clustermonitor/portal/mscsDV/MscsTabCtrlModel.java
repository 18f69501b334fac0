/*
 * Fills a tab bar with four bold tabs (CLUSTER, NODES, NETWORK, RESOURCES), each labelled from the
 * CmMSCS bundle for the given locale and calling the page's tabClicked script with its id.
 */
package com.hp.clustermonitor.portal.mscsDV;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTabs2;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTagModel;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class MscsTabCtrlModel extends MxTabs2
{
	public void initTabs(HttpServletRequest request, MxTagModel tabs, Locale locale) 
   	{

		ResourceBundle res = ResourceBundle.getBundle("com.hp.mx.portal.res.CmMSCS",locale);
		// Clearing first means repeated calls rebuild the four tabs instead of appending to old
		// ones.
		tabs.clearMxTags();

		MxTag tag = tabs.addMxTag(new MxDefaultTag("CLUSTER",res.getString("CLUSTER"),
									"javascript:tabClicked('CLUSTER')"));
		tag.setAttr("bold", "true");
		tag = tabs.addMxTag(new MxDefaultTag("NODES",res.getString("NODES"),
				 					"javascript:tabClicked('NODES')"));
		tag.setAttr("bold", "true");
		tag = tabs.addMxTag(new MxDefaultTag("NETWORK",res.getString("NETWORK"),
				 					"javascript:tabClicked('NETWORK')"));
		tag.setAttr("bold", "true");
		tag = tabs.addMxTag(new MxDefaultTag("RESOURCES",res.getString("RESOURCES"),
				 					"javascript:tabClicked('RESOURCES')"));
		tag.setAttr("bold", "true");

      // With no selection parameter, getParameter returns null and that null is passed on as the
      // selected id.
      tabs.setMxTagSelectionId(request.getParameter("selection"));

		
	}

}
