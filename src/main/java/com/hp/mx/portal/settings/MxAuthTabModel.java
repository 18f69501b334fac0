/*
 * Fills an MxTabs2 tab set for the authorization pages, one tab per ID constant, each pointing at
 * its own JSP. load builds every tab with a localized label and a tooltip taken from the supplied
 * resource bean, marks it bold and adds it in a fixed order. The groups tab is added only when the
 * static debug subsystem passes its level-20 check. The public m_isLoaded flag makes repeat calls
 * to load add nothing.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTabs2;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

public class MxAuthTabModel extends MxTabs2
{

    /** Debug */
    public static DebugSubsystem myDebug =
            new DebugSubsystem(MxAuthTableModel.class, "MxGroupUI");


    /** Component IDs for each tab */
	public final static String MX_OVERVIEW_ID = "OVERVIEW";
	public final static String MX_USERS_ID = "USERS";
	public final static String MX_TOOLBOXES_ID = "TOOLBOXES";
	public final static String MX_GROUPS_ID = "GROUPS";
	public final static String MX_AUTHORIZATIONS_ID = "AUTHORIZATIONS";

    /** flag to indicate if model was loaded */
	public boolean m_isLoaded = false;

	/**
	 * Load the tab model.  The m_isLoaded flag keeps it from being loaded twice.
	 *
	 */
	public void load(MxResourceBean rb)
    {
        MxTag mxTag;

        // Without this guard, a second call would append a second copy of every tab. Nothing in
        // this class resets the flag.
        if (! m_isLoaded)
        {
            mxTag = new MxDefaultTag(MX_OVERVIEW_ID,
                                     rb.getString("tabs.overview.label"),
                                     "AuthOverview.jsp");
            // The "title" attribute takes the tooltip text, and "bold" is set the same way on
            // every tab.
            mxTag.setAttr("title", rb.getString("tabs.overview.tooltip"));
            mxTag.setAttr("bold", "true");
            addMxTag(mxTag);

            mxTag = new MxDefaultTag(MX_USERS_ID,
                                     rb.getString("tabs.users.label"),
                                     "UserStart.jsp");
            mxTag.setAttr("title", rb.getString("tabs.users.tooltip"));
            mxTag.setAttr("bold", "true");
            addMxTag(mxTag);

            mxTag = new MxDefaultTag(MX_TOOLBOXES_ID,
                                     rb.getString("tabs.toolboxes.label"),
                                     "ToolboxStart.jsp");
            mxTag.setAttr("title", rb.getString("tabs.toolboxes.tooltip"));
            mxTag.setAttr("bold", "true");
            addMxTag(mxTag);


            // The check runs only once, during the first load, so changing the debug level later
            // does not add or remove the groups tab.
            if(myDebug.check(20)) {
                mxTag = new MxDefaultTag(MX_GROUPS_ID,
                                         rb.getString("tabs.groups.label"),
                                         "GroupStart.jsp");
                mxTag.setAttr("title", rb.getString("tabs.groups.tooltip"));
                mxTag.setAttr("bold", "true");
                addMxTag(mxTag);
            }

            mxTag = new MxDefaultTag(MX_AUTHORIZATIONS_ID,
                                     rb.getString("tabs.authorizations.label"),
                                     "AuthStart.jsp");
            mxTag.setAttr("title", rb.getString("tabs.authorizations.tooltip"));
            mxTag.setAttr("bold", "true");
            addMxTag(mxTag);

            // The flag is set only after every addMxTag call. If a getString call throws partway
            // through, the flag stays false, and the next load adds the earlier tabs again.
            m_isLoaded = true;
        }
    }

}
