/*
 * Writes HTML option elements for a drop-down list to a JSP writer as a collection enumeration
 * visits each member. Each call first updates a dotted context path kept in instance fields, so
 * one instance must see the members in the enumeration's order. Members whose level is below the
 * start level move the path but are not written. Collections become options carrying id, name and
 * path, queries carry id, name and type, and nodes produce nothing. The synchronized setters are
 * read as each option is written, so values set before the walk apply to every option.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.portal.core.MxCollectionEnumerationProcessor;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utilities.MxCollectionUIUtil;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class MxCustomizeSelectionListener implements MxCollectionEnumerationProcessor,
        MxCollectionConstants_t
{

    private static final DebugSubsystem m_debug = new DebugSubsystem(MxCustomizeSelectionListener.class, "UINavigation");
    public static final String URL_PARAM_SEPARATOR = ";";

    /**
     * Initial capacity only; the buffer grows when an option is longer.
     */
    private static final int BASE_STRINGBUFFER_SIZE = 150;
    /**
     * One unit is written per tree level beyond m_startLevel, shown as four non-breaking spaces.
     */
    private static final String INDENT_SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;";
    /**
     * By default members at levels 0 to 2 are not written, though they still move the context
     * path.
     */
    private static final int INDENT_START = 3;

    private MxLoginBean m_loginBean = null;
    private MxQueryClient myQueryClient = null;
    private JspWriter m_out = null;

    /**
     * Together with m_currentLevelPath this holds the walk's position between calls; both start at
     * the root, level 0 with path "0".
     */
    private int m_currentLevel = 0;
    private String m_currentLevelPath = "0";
    private boolean m_showHiddenMembers = false;
    private boolean m_showOnlyCollections = false;
    private String m_selectedId = null;
    private String m_selectedType = null;
    private int m_startLevel = INDENT_START;
    /**
     * Holds the raw omit entries whose type field reads collection; it is filled by
     * setMembersToOmit and matched by name in isOkayToAddCollection.
     */
    private List m_membersToOmit = new Vector();

    private MxCollectionUIUtil m_collUIUtil = null;

    //Operations
    public MxCustomizeSelectionListener(MxLoginBean loginBean, JspWriter out)
    {
        m_loginBean = loginBean;
        myQueryClient = m_loginBean.getQueryClient();
        m_out = out;
        m_collUIUtil = new MxCollectionUIUtil(m_loginBean);
    }

    public synchronized void setShowHiddenMembers(boolean set)
    {
        this.m_showHiddenMembers = set;
    }

    public synchronized void setShowOnlyCollections(boolean set)
    {
        this.m_showOnlyCollections = set;
    }

    public synchronized void setSelectedId(String id)
    {
        this.m_selectedId = id;
    }

    public synchronized void setStartLevel(int level)
    {
        this.m_startLevel = level;
    }

    public synchronized void setSelectedType(String type)
    {
        this.m_selectedType = type;
    }

    public synchronized void setMembersToOmit(List members)
    {
        // Previous entries are dropped first, so a null or empty list leaves nothing to omit.
        m_membersToOmit.clear();

        if (members != null && members.size() > 0)
        {
            for (int i = 0; i < members.size(); i++)
            {
                String currMember = (String) members.get(i);
                // Each entry is expected to have at least three ';'-separated fields, the third in
                // key=value form. An entry is kept only when that third value equals "collection"
                // ignoring case, for example "x;y;k=Collection"; all others are discarded.
                String[] propString = currMember.split(URL_PARAM_SEPARATOR);
                String typeName = null;
                if (propString != null && propString.length > 0)
                {
                    String[] typeString = propString[2].split("=");
                    if (typeString != null && typeString.length > 0)
                    {
                        typeName = typeString[1];
                    }
                }

                if (typeName.equalsIgnoreCase("collection"))
                {
                    m_membersToOmit.add(members.get(i));
                }
            }
        }
    }

    /**
     * Builds the dotted context path for the current tree level, e.g. "0.1.2"
     */
    private void buildCurrentLevelPath(int treeLevel)
    {
        // Example: from level 0 with path "0", calls with levels 1, 2 and then 1 give "0.1",
        // "0.1.2" and then "0.1". A call at the same level leaves the path unchanged. Each deeper
        // call appends one segment holding the new level number.
        if (treeLevel > m_currentLevel)
        {
            m_currentLevel = treeLevel;
            m_currentLevelPath = m_currentLevelPath + "." + m_currentLevel;

        }
        else if (treeLevel < m_currentLevel)
        {
            // Strips one trailing segment per level climbed; the -1 check stops at the bare root
            // "0", so the path is never emptied.
            int dif = m_currentLevel - treeLevel;
            int index = 0;
            m_currentLevel = treeLevel;
            for (int i = 0; i < dif; i++)
            {
                index = m_currentLevelPath.lastIndexOf(".");
                if (index != -1)
                    m_currentLevelPath = m_currentLevelPath.substring(0, index);
            }
        }
    }

    public boolean processCollectionMember(MxCollectionMember member, int treeLevel) throws IOException
    {
        final String METHOD_NAME = "MxCustomizeSelectionListener:processCollectionMember()";

        boolean cont = true; // process continue flag

        // set the current level of tree path.
        buildCurrentLevelPath(treeLevel);

        // The path call above has already recorded this member, so members below the start level
        // keep later paths correct while writing nothing and returning true.
        if (treeLevel >= m_startLevel)
        {

            // process collection
            if (member.getObjectType().equalsIgnoreCase("COLLECTION"))
            {
                m_debug.fine("     <---> in customizeselectionlistener;collection=" + member.getMemberObjectName());
                // In collections-only mode the two shared list collections are listed only for
                // users holding the public list modify privilege. For any other user cont becomes
                // false, the only way this method returns false.
                if (m_showOnlyCollections)
                {
                    //Check if it is a shared list collection
                    if ((member.getMemberObjectName().equals(SYSLISTS_SHARED_COLLECTION)) ||
                            (member.getMemberObjectName().equals(EVLISTS_SHARED_COLLECTION)))
                    {
                        m_debug.fine("MxCustomizeSelectionListener:Show Only Collections");
                        //Check if the user has the permission
                        if (MxMonitorCommon.hasPubListModPriv(m_loginBean.getMxUser()))
                        {
                            cont = dumpCollectionOption(member, treeLevel);
                        }
                        else
                        { // Dont show it.
                            cont = false;
                            m_debug.fine("MxCustomizeSelectionListener:User does not have privilege");
                        }
                    }

                    else
                    {
                        cont = dumpCollectionOption(member, treeLevel);
                    }
                }
                else
                {
                    cont = dumpCollectionOption(member, treeLevel);
                }
            }
            else if (!m_showOnlyCollections && member.getObjectType().equalsIgnoreCase("QUERY"))
            {
                cont = dumpQueryOption(member, treeLevel);
            }
            else if (!m_showOnlyCollections && member.getObjectType().equalsIgnoreCase("NODE"))
            {
                cont = dumpNodeOption(member, treeLevel);
            }
        }

        return cont;
    }

    /**
     * Writes an option element for a collection member to the jsp output
     */

    private boolean dumpCollectionOption(MxCollectionMember member, int treeLevel)
    {
        boolean cont = true;
        StringBuffer buf = new StringBuffer(BASE_STRINGBUFFER_SIZE);
        String name = m_collUIUtil.getMemberObjectDisplayName(member);

        // Hidden members are skipped unless shown explicitly; a skip still returns true so the
        // walk goes on.
        if (!m_showHiddenMembers)
        {
            if (member.getIsHidden())
                return cont;
        }

        // The omit check compares display names, not ids, so any collection sharing an omitted
        // name is left out.
        if (!isOkayToAddCollection(member))
            return cont;

        String collId = member.getMemberObjectID().toString();

        // Example: id 7, name "A&B", path "0.3", tree level 5 and start level 3 give <option
        // value='collectionID=7;collectionName=A&amp;B;contextPath=0.3' >. That is followed by two
        // indent units, then A&amp;B, then </option>.
        buf.append("<option value='collectionID=");
        buf.append(collId);
        buf.append(URL_PARAM_SEPARATOR);
        buf.append("collectionName=");
        buf.append(escapeHtml(name));
        buf.append(URL_PARAM_SEPARATOR);
        buf.append("contextPath=");
        buf.append(m_currentLevelPath);
        buf.append("' "); // extra space intentional

        // SELECTED is added only when the selected type is collection and the selected id equals
        // this member's object id string, both compared ignoring case.
        if (m_selectedType != null && m_selectedType.equalsIgnoreCase("collection"))
        {
            if (m_selectedId != null && m_selectedId.equalsIgnoreCase(collId))
            {
                buf.append("SELECTED");
            }
        }
        buf.append(">");

        // add spaces in front of the name to seperate the levels in the tree path
        addIndent(buf, treeLevel);

        buf.append(escapeHtml(name));

        buf.append("</option>");

        try
        {
            // Write failures are logged at fine level and swallowed, so the method still returns
            // true and the walk continues.
            m_out.println(buf.toString());

        }
        catch (Throwable e)
        {
            m_debug.fine("dumpCollectionOption() --> " + e);
        }
        return cont;
    }

    /**
     * Decides whether to add this collection or not.
     * @return true, if this collection is not in the list of members to omit.
     */

    public boolean isOkayToAddCollection(MxCollectionMember member)
    {
        m_debug.finest("MxCustomizeSelectionListener:inside isOkaytoAdd");
        boolean foundOmittingMember = false;
        String name = m_collUIUtil.getMemberObjectDisplayName(member);
        Iterator it = m_membersToOmit.iterator();
        m_debug.finest("MxCustomizeSelectionListener:Current member Name" + name);
        m_debug.finest("MxCustomizeSelectionListener:=============================");
        // Stops at the first entry whose second field value, after '=', equals the display name
        // exactly, case included. An empty omit list therefore returns true.
        while (!foundOmittingMember && it.hasNext())
        {
            String currMember = (String) it.next();
            m_debug.finest("currMember = " + currMember);
            String[] propString = currMember.split(URL_PARAM_SEPARATOR);
            String memName = "";
            if (propString != null && propString.length > 0)
            {
                String[] nameString = propString[1].split("=");
                if (nameString != null && nameString.length > 0)
                {
                    memName = nameString[1];
                }
            }

            m_debug.finest("CurrMemberName" + memName);
            m_debug.finest("Collection Name" + name);

            if (memName.equals(name))
            {
                foundOmittingMember = true;
            }

        }
        m_debug.finest("=============================");
        return !foundOmittingMember;
    }

    /**
     * Add indents to the list to display the hierarchical view
     */
    private void addIndent(StringBuffer buf, int treeLevel)
    {

        // Appends treeLevel - m_startLevel units, so the start level itself gets no indent and is
        // shown flush left.
        for (int i = m_startLevel; i < treeLevel; i++)
        {
            buf.append(INDENT_SPACE);
        }
    }

    /**
     * Escapes HTML special characters so text can be placed in markup and attribute values.
     */
    private static String escapeHtml(String text)
    {
        // Example: "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". The apostrophe must be escaped
        // because option values are written inside single quotes.
        if (text == null)
            return null;
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&#39;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Writes an option element for a query member to the jsp output; event queries are skipped
     */
    private boolean dumpQueryOption(MxCollectionMember member, int treeLevel)
    {
        boolean cont = true;
        StringBuffer buf = new StringBuffer(BASE_STRINGBUFFER_SIZE);

        String name = null;
        Query query = null;

        // Same hidden-member rule as for collections.
        if (!m_showHiddenMembers)
        {
            if (member.getIsHidden())
                return cont;
        }

        try
        {
            // A failed lookup, or any throwable while reading the query, skips this member with
            // only a fine log, still returning true.
            query = myQueryClient.getQuery(member.getMemberObjectID());
            int queryType = query.getQueryTypeInt();
            // Queries of type 2, marked in the code as event queries, are left out of the list.
            if (queryType == 2) // event query type
            {
                m_debug.fine("Query Type is Event so, ignoring it");
                return cont;
            }
            // The shown name is localized to the login bean's locale.
            name = query.getDisplayName(m_loginBean.getLocale());
        }
        catch (Throwable e)
        {
            m_debug.fine("dumpQueryOption() --> " + e);
            return cont;
        }

        int qId = query.getQueryId();
        String qStringId = Integer.toString(qId);

        // The value carries the fetched query's own id rather than the member's object id, plus
        // the query type in its string form.
        buf.append("<option value='queryID=");
        buf.append(query.getQueryId());
        buf.append(URL_PARAM_SEPARATOR);
        buf.append("queryName=");
        buf.append(escapeHtml(name));
        buf.append(URL_PARAM_SEPARATOR);
        buf.append("queryType=");
        buf.append(query.getQueryType());

        buf.append("' "); // extra space intentional

        // SELECTED is added when the selected type is query and the selected id matches the query
        // id's decimal string, ignoring case.
        if (m_selectedType != null && m_selectedType.equalsIgnoreCase("query"))
        {
            if (m_selectedId != null && m_selectedId.equalsIgnoreCase(qStringId))
            {
                buf.append("SELECTED");
            }
        }

        buf.append(">");

        // add spaces in front of the name to seperate the levels in the tree path
        addIndent(buf, treeLevel);

        buf.append(escapeHtml(name));

        buf.append("</option>");

        try
        {
            m_out.println(buf.toString());
        }
        catch (Throwable e)
        {
            m_debug.fine("dumpQueryOption() --> " + e);
        }
        return cont;

    }

    /**
     * Node members are not listed. NB: This is a NOOP.
     */
    private boolean dumpNodeOption(MxCollectionMember member, int treeLevel)
    {
        // Node members write nothing and always let the walk continue.
        return true;
    }

    /**
     * Synchronized like the setters, so a reader sees values written under the same lock.
     */
    public synchronized String getSelectedId()
    {
        return m_selectedId;
    }

    public synchronized String getSelectedType()
    {
        return m_selectedType;
    }

}
