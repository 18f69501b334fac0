package com.hp.mx.portal.core;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/** 
 * An ordered list of MxObj objects.
 */ 
public class MxObjList implements Serializable {
    static final long serialVersionUID = 1069348565597505546L;
    
    /**
     * A Vector, whose single operations synchronize on the Vector itself. The synchronized methods
     * here lock the MxObjList instead.
     */
    protected List m_list = new Vector();

    /**
     * Constructor
     */
    public MxObjList()
    {
        super();
    }

    public static final boolean USE_SHORT_NAMES = true;
    public static final boolean USE_HOST_NAMES = false;

    /**
     * Clones this object.
     */
    public MxObjList myClone() 
    {
        MxObjList objList = new MxObjList();
        // Copies the entries into a new Vector, but the MxObj elements are shared, not copied.
        // Duplicates and nulls are dropped again by add.
        objList.add(m_list);
        return objList;
    }
    
    /**
     * Clears all entries from the list.
     */
    public synchronized void clear() 
    {
        m_list.clear();
    }
    
    /**
     * @return The number of items in the list
     */
    public synchronized int size()
    {
        return (m_list.size());
    }
    
    /**
     * @return The objects in the list as a Java list
     */
    public List toList()
    {
        // Returns the live internal list, so changes made through it skip the null and duplicate
        // checks in add.
        return m_list;
    }
    
    /**
     * @return A list of the object IDs of the nodes in this list; objects
     *    without an MxNode are skipped.
     */
    public List toListOfNodeIDs()
    {
        List list = new Vector();
        // size() is called on every pass and this loop is not synchronized, so a concurrent
        // removal can make get(i) throw.
        for(int i = 0; i < size(); i++) {
            MxNode node = get(i).getMxNode();
            if(node != null)
                list.add(node.getObjectID());
        }
        return list;
    }

    /**
     * @return A list of the keys of the nodes in this list; objects
     *    without an MxNode are skipped.
     */
    public List toListOfNodeKeys()
    {
        List list = new Vector();
        for(int i = 0; i < size(); i++) {
            MxNode node = get(i).getMxNode();
            if(node != null)
                list.add(new Integer(node.getKey()));
        }
        return list;
    }

    /**
     * @return A list of the names of the items, separated by commas.
     */
    public StringBuffer toCommaSepList(boolean bHostNames)
    {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < size(); i++) {
            if(i > 0)
                sb.append(',');
            if(bHostNames)
                sb.append(get(i).getHostName());
            else
                sb.append(get(i).getName());
        }
        return sb;
    }

    /**
     * Synchronized add method for MxObjs; null and duplicate objects are ignored.
     * @param i The index of the element to add.
     * @param obj The MxObj to add at that index
     */
    public synchronized void add(int i, MxObj obj)
    {
        // Uniqueness uses MxObj.equals, that is type plus GUID, so two wrappers of the same node
        // count as one.
        if((obj != null) && !this.contains(obj))
            m_list.add(i, obj);
    }

    /**
     * Synchronized add method for MxObjs; null and duplicate objects are ignored.
     * @param obj The MxObj to add to the end of the list
     */
    public synchronized void add(MxObj obj)
    {
        if((obj != null) && !this.contains(obj))
            m_list.add(obj);
    }

    /**
     * Synchronized add method for a list of MxObjs
     */
    public synchronized void add(List list) 
    {
        // A list element that is not an MxObj throws ClassCastException, and the elements added
        // before it stay in the list.
        if(list == null)
            return;
        for(int i = 0; i < list.size(); i++)
            this.add((MxObj)list.get(i));
    }

    /**
     * Synchronized add method for a list of MxObjs
     */
    public synchronized void add(MxObjList list) 
    {
        if(list == null)
            return;
        // Passing this same list re-adds its own entries, which are all rejected as duplicates.
        this.add(list.toList());
    }

    /**
     * Synchronized remove method for MxObjs
     */
    public synchronized void remove(MxObj obj) 
    {
        if(obj != null)
            m_list.remove(obj);
    }

    /**
     * Synchronized remove method for a list of MxObjs
     */
    public synchronized void remove(MxObjList list) 
    {
        if(list == null)
            return;
        for(int i = 0; i < list.size(); i++)
            this.remove(list.get(i));
    }

    /**
     * @return true iff the object is in this list already
     * @param obj The object to look for
     */
    public boolean contains(MxObj obj)
    {
        return m_list.contains(obj);
    }

    /**
     * Get method for MxObjs in the list
     * @param i The index of the MxObj to fetch.
     */
    public MxObj get(int i) throws ArrayIndexOutOfBoundsException
    {
        return (MxObj)m_list.get(i);
    }

    /**
     * @return The first objects with the given GUID in this list, or null.
     * @param szGuid The GUID to look for.
     */
    public MxObj getByGuid(String szGuid)
    {
        for(int i = 0; i < this.size(); i++) {
            MxObj obj = this.get(i);
            // Compares string GUIDs, so a null szGuid never matches and null is returned.
            if(obj.getGuid().equals(szGuid))
                return obj;
        }
        return null;
    }

    /**
     * @return The objects of type nType in this list, or an empty list if none are found.
     * @param nType The type to look for.
     */
    public MxObjList getFiltered(int nType)
    {
        MxObjList list = new MxObjList();
        for(int i = 0; i < this.size(); i++) {
            MxObj obj = this.get(i);
            if(obj.getType() == nType)
                list.add(obj);
        }
        return list;
    }

    /**
     * @return The common type of the items in this list or 0.
     */
    public int getCommonType()
    {
        // An empty list gives 0, which equals TYPE_NONE, the same result as a list of mixed types.
        int nType = 0;
        if(this.size() > 0)
            nType = this.get(0).getType();
        for(int i = 1; i < this.size(); i++)
            if(this.get(i).getType() != nType) {
                nType = MxObj.TYPE_NONE;
                break;
            }
        return nType;
    }

    /**
     * Given a list of nodes, this method fetches the names, comma-separates them, and
     * handles truncation in the case of lists of long length.
     * @param szWinId The window ID passed to the system names dialog.
     * @param loginBean The login bean for getting resources.
     * @return String containing a node count or node names etc.
     */
    public String getNodeCountString(String szWinId, MxLoginBean loginBean) 
    {
        MxResourceBean rb = new MxResourceBean(loginBean.getLocale(), "MxPortal");
        int n = this.size();
        if(n == 0)
            return rb.get("obj.sel-none");
        if (n == 1)
            return rb.getPlusOne("obj.sel-one", MxHtmlUtil.encodeHtmlEntities(get(0).getName()));
        StringBuffer sb = new StringBuffer();
        // At most four names are shown, for example seven nodes show "a, b, c, d, ..." with a link
        // to the full list.
        for(int i = 0; (i < 4) && (i < n); i++) {
            if(i > 0)
                sb.append(", ");
            sb.append(get(i).getName());
        }
        if(n > 4)
            sb.append(", ...");
        // The names are encoded only after joining, so the ", ..." suffix is encoded together with
        // them.
        String szPayload = MxHtmlUtil.encodeHtmlEntities(sb.toString());
        if(n > 4) {
            // szWinId is placed into the URL and the script as given, without encoding.
            String szUrl = "/mxportal/taskandjob/queryListSystemNames.jsp?windowID=" + szWinId;
            String szDialog = rb.get("obj.sel.dialog");
            String js = new StringBuffer().append("javascript:window.open('").append(szUrl).append("', '").append("systemNames").append("', '").append(szDialog).append("', true);void(0)").toString();
            String szTag = new StringBuffer().append("<a href=\"").append(js).append("\">").append(szPayload).append("</a>").toString();
            szPayload = szTag;
        }
        return (rb.getPlusOne("obj.sel-many", szPayload));
    }

    /**
     * Given a list of nodes, this method fetches formats the summary to handle cases 
     * of queries.
     * @param szWinId The window ID passed to the system names dialog.
     * @param loginBean The login bean for getting resources.
     * @return String containing a node count or query name.
     */
    public String getNodeCountStringEx(String szWinId, MxLoginBean loginBean) 
    {
        String szText = "";
        MxObjList queries = this.getFiltered(MxObj.TYPE_QUERY);
        // A single query takes priority over any nodes. With zero or several queries, only the
        // nodes are summarised and the queries are left out.
        if(queries.size() == 1) {
            // Fetch the query name to show:
            MxObj query = queries.get(0);
            query.initQueryName(loginBean);

            // Form our link to the query dialog:
            String szUrl = "/mxportal/taskandjob/queryListSystemNames.jsp?queryID=" + query.getAsId(MxObj.TYPE_QUERY);
            MxResourceBean rb = new MxResourceBean(loginBean.getLocale(), "MxPortal");
            String szDialog = rb.get("obj.sel.dialog");
            String js = new StringBuffer().append("javascript:window.open('").append(szUrl).append("', '").append("systemNames").append("', '").append(szDialog).append("', true);void(0)").toString();
            String szTag = new StringBuffer().append("<a href=\"").append(js).append("\">").append(MxHtmlUtil.encodeHtmlEntities(query.getName())).append("</a>").toString();
            szText = rb.getPlusOne("obj.sel-query", szTag);
        } else {
            szText = this.getFiltered(MxObj.TYPE_NODE).getNodeCountString(szWinId, loginBean);
        }
        return szText;
    }
}
