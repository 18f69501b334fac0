/*
 * Builds a tab strip of three discovery tabs (automatic, manual and hosts), each with a label and
 * tooltip from the resource bean and the JSP page it opens. load adds the tabs in that order, and
 * the m_isLoaded flag makes any later call return at once, so the tabs are not added twice.
 */
package com.hp.mx.portal.discovery;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTabs2;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.res.MxResourceBean;

public class DiscoveryTabModel extends MxTabs2 {

    public static final String DISC_AUTOMATIC = "AUTOMATIC";
    public static final String DISC_MANUAL = "MANUAL";
	public static final String DISC_HOSTS = "HOSTS";

    public boolean m_isLoaded = false;

    public DiscoveryTabModel()
    {
        super();
    }

    public void load(MxResourceBean rb)
    {
        if (m_isLoaded) return;

        MxTag tag;

		//==== AUTOMATIC Tab
        tag = new MxDefaultTag(DISC_AUTOMATIC, rb.getString("tab.automatic.label"), "AutoDiscoveryList.jsp");
        tag.setAttr("title", rb.getString("tab.automatic.tooltip"));
        tag.setAttr("bold", "true");
        addMxTag(tag);

        //==== MANUAL Tab
        tag = new MxDefaultTag(DISC_MANUAL, rb.getString("tab.manual.label"), "manualDiscoveryAdd.jsp");
        tag.setAttr("title", rb.getString("tab.manual.tooltip"));
        tag.setAttr("bold", "true");
        addMxTag(tag);

		//==== HOSTS Tab
		tag = new MxDefaultTag(DISC_HOSTS, rb.getString("tab.hostsFiles.label"), "manualDiscoveryHost.jsp");
		tag.setAttr("title", rb.getString("tab.hostsFiles.tooltip"));
		tag.setAttr("bold", "true");
		addMxTag(tag);

        // The flag is set only after all three tabs have been added.
        m_isLoaded = true;
    }

}
