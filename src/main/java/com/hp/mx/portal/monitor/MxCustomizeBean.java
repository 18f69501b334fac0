/*
 * Session-scoped state behind a customize page: a collections tree with its selection and
 * expansion models, a set of collapsed HTML node ids, and the available and selected member lists
 * that a JSP renders as buttons, select boxes and script arrays. initBean must run before anything
 * else, because it wires the clients, resource bean, renderer and tree. It has an effect only on
 * its first call. The refresh methods rebuild the tree through setCollectionTreeModel using the
 * current branch type. Member lists are filled by setAvailableItems and setSelectedItems through
 * setItems, which encodes each member as a semicolon-separated key=value string that dumpItems
 * later splits to find the display name. Most public methods are synchronized on the bean, so
 * concurrent requests on one session run one at a time.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxButtons;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;
import com.hp.mx.html.tree.MxDefaultTreeExpansionModel;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxCollectionEnumerator;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * SET_AVAILABLE and SET_SELECTED are used unqualified below and are not declared here, so they
 * come from the implemented constants interface.
 */
public class MxCustomizeBean implements MxCustomizeCollectionConstants_t
{

    /**
     * One debug subsystem is shared by every instance of the bean, logged under the "UINavigation"
     * category.
     */
    private static final DebugSubsystem m_debug = new DebugSubsystem(
            com.hp.mx.portal.monitor.MxCustomizeBean.class, "UINavigation");

    /**
     * Null until initBean runs; initBean also uses it as its "already initialised" flag.
     */
    private MxLoginBean m_loginBean;

    /**
     * The client fields are copied from the login bean in initBean and stay null before that.
     */
    private MxCollectionClient myCollectionClient = null;

    private MxGroupClient myGroupClient = null;

    private MxQueryClient myQueryClient = null;

    /**
     * Used for the public-list modify privilege check in canListBeEdited and hasPubListModPriv.
     */
    private MxUser m_user;

    /**
     * Starts true and is cleared by the first isFirstTime call.
     */
    private boolean m_bFirstTime;

    /**
     * Null until initBean. It also stays null if the "MxMonitor" bundle is missing, and every
     * method that reads a localized string depends on it.
     */
    private MxResourceBean m_resBean;

    /**
     * Compared against "sysbranch", "evbranch" and "favbranch". It is pushed to the renderer
     * before each tree build and decides which buttons and which enumerator are used.
     */
    private String m_branchType;

    /**
     * An empty string means nothing is selected. setSelectedItems parses a non-empty value as the
     * GUID of a collection.
     */
    private String m_selectedId;

    // collapsed Map maintains a map of htmlId's that have been collapsed by the
    // user. The key is the htmlId and the value is the isCollapsed info.
    private Map m_collapsedMap;

    //
    // Collection TreeModel Data
    //
    private TreeModel m_collectionTreeModel;

    /**
     * initBean and the refresh methods mark every node of the current tree model as expanded.
     */
    private MxDefaultTreeExpansionModel m_collectionExpModel;

    /**
     * Created in initBean with single-path selection, so at most one tree node is selected at a
     * time.
     */
    private DefaultTreeSelectionModel m_collectionSelModel;

    /**
     * Builds the tree model for the current branch type and converts collection members to
     * Properties in setItems.
     */
    private MxCustomizeTreeTableRender m_treeTableRender = null;

    /**
     * Kept between dumpCollections calls, so a branch type without its own enumerator reuses the
     * last one built.
     */
    private MxCollectionEnumerator m_collectionEnumerator = null;

    /**
     * Replaced on every dumpCollections call so that it writes to that call's JspWriter.
     */
    private MxCustomizeSelectionListener m_customizeOptionBox = null;

    /**
     * Encoded member strings in case-insensitive name order, copied from m_sortedAvailableMap.
     */
    private List m_availableItems;

    /**
     * Holds either raw strings from setSelectedItems' argument or strings encoded by setItems;
     * dumpItems and getSelectedItemsArray read both kinds alike.
     */
    private List m_selectedItems;

    /**
     * Keyed by member name with case-insensitive ordering, so names that differ only in case
     * collapse into one entry (the last put wins). For example, "beta" and "Alpha" come out as
     * Alpha, beta.
     */
    private Map m_sortedAvailableMap;

    /**
     * Only the exact string "true" selects the collections buttons; any other value from the
     * global setting gives the list and folder buttons.
     */
    private String m_usingCollections;

    /**
     * 6 from the constructor, overwritten with 20 by every dumpItems call.
     */
    private int m_selectionBoxSize;

    public synchronized String getBranchType()
    {
        return m_branchType;
    }

    public synchronized void setBranchType(String bt)
    {
        m_branchType = bt;
    }

    public synchronized String getSelectedId()
    {
        return m_selectedId;
    }

    public synchronized void setSelectedId(String selectedId)
    {
        m_selectedId = selectedId;
    }

    /**
     * A read-and-reset under the bean lock: only the first caller ever gets true, even when two
     * requests arrive together.
     */
    public synchronized boolean isFirstTime()
    {
        boolean b = m_bFirstTime;
        m_bFirstTime = false;
        return (b);
    }

    /**
     * Parses the id, looks up the query and returns its name in the login locale. Any failure,
     * including a non-numeric id or a call before initBean, yields the empty string.
     */
    public synchronized String getQueryDisplayName(String queryIdStr)
    {
        try
        {
            return myQueryClient.getQuery(Integer.parseInt(queryIdStr))
                    .getDisplayName(m_loginBean.getLocale());
        }
        catch (Throwable e)
        {
        }
        return ("");

    }

    /**
     * Only sets defaults; the clients, resource bean, tree and collapsed map exist only after
     * initBean.
     */
    public MxCustomizeBean()
    {
        m_loginBean = null;
        m_user = null;
        m_bFirstTime = true;
        m_resBean = null;
        m_branchType = "sysbranch";
        m_selectedId = "";
        m_collapsedMap = null;
        m_collectionTreeModel = null;
        m_collectionExpModel = null;
        m_collectionSelModel = null;
        m_treeTableRender = null;
        m_collectionEnumerator = null;
        m_customizeOptionBox = null;
        m_availableItems = new Vector();
        m_selectedItems = new Vector();
        m_sortedAvailableMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        m_usingCollections = "true";
        m_selectionBoxSize = 6;
    }

    /**
     * Only the first call does any work; later calls, even with a different login bean, just log
     * enter and exit.
     */
    public synchronized void initBean(MxLoginBean loginBean) throws Exception
    {
        String METHOD_NAME = "MxCustomizeBean:initBean()";
        m_debug.enter(METHOD_NAME);

        if (m_loginBean == null)
        {
            m_loginBean = loginBean;
            // The clients and user are taken from the login bean before the tree is built, because
            // the renderer and later lookups depend on them.
            myCollectionClient = m_loginBean.getCollectionClient();
            myGroupClient = m_loginBean.getGroupClient();
            myQueryClient = m_loginBean.getQueryClient();
            m_user = m_loginBean.getMxUser();
            m_collapsedMap = new HashMap();

            try
            {
                // A missing bundle is logged and initialisation continues, leaving m_resBean null.
                m_resBean = new MxResourceBean(m_loginBean.getLocale(),
                        "MxMonitor");
            }
            catch (MissingResourceException ex)
            {
                m_debug.exception(ex);
                m_debug.exit(METHOD_NAME);
            }
            // Read once per bean, so changing the global setting later does not affect an existing
            // session.
            m_usingCollections = GlobalSettings.getProperty(
                    "Using_Customize_Collection_UI", "true");

            // The renderer must exist before setCollectionTreeModel, which calls it.
            m_treeTableRender = new MxCustomizeTreeTableRender(m_loginBean);

            try
            {
                // this loads the full tree from MX, so at the first load of
                // this jsp, m_branchtype will be "sysbranch". After that every
                // time branch type changes.
                setCollectionTreeModel();
                // The selection and expansion models are created only after a tree model has been
                // built successfully.
                m_collectionSelModel = new DefaultTreeSelectionModel();
                m_collectionSelModel
                        .setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
                m_collectionExpModel = new MxDefaultTreeExpansionModel();
                m_collectionExpModel.setAllExpanded(m_collectionTreeModel, true);
            }
            catch (Exception e)
            {
                m_debug
                        .exception("Exception in setting Collection Tree" + e);
                // The failure is rethrown after m_loginBean has already been set, so a later
                // initBean call skips the whole block instead of retrying.
                throw e;
            }

        }
        m_debug.exit(METHOD_NAME);
    }

    /**
     * Checks whether the given list can be edited by the current user.
     * 
     * @param queryIdStr
     *            String id of the query
     * @return String an error message, or an empty string if editing is
     *         allowed
     */
    public synchronized String canListBeEdited(String queryIdStr)
    {
        String METHOD_NAME = "MxCustomizeBean:canListBeEdited()";
        m_debug.enter(METHOD_NAME);

        String errorStr = "";
        // Parsed outside the try block, so a non-numeric id throws NumberFormatException to the
        // caller instead of returning a message.
        int queryId = Integer.parseInt(queryIdStr);
        boolean hasModPriv = MxMonitorCommon.hasPubListModPriv(m_user);

        try
        {
            m_debug.fine("queryId = " + queryId);
            // The returned query is ignored; the call only confirms that it exists. A missing
            // query therefore gives the "does not exist" message even to a user without the
            // privilege.
            myQueryClient.getQuery(queryId);

            if (!hasModPriv)
                errorStr = m_resBean.getString("customize.noprivtoedit");
            else
                errorStr = "";
        }
        catch (UndefinedQueryException undefinedex)
        {
            m_debug.error("undefinedex" + undefinedex.toString());
            errorStr = m_resBean.getString("customize.listDoesnotExist");
        }
        catch (MxException mxex)
        {
            m_debug.error("mxexcpetion" + mxex.toString());
            // An MxException supplies its own localized message instead of a bundle string.
            errorStr = mxex.getLocalizedMessage();
        }
        catch (Exception ex)
        {
            m_debug.error("general " + ex.toString());
            errorStr = m_resBean.getString("customize.edlistFailed");
        }

        m_debug.exit(METHOD_NAME);
        return (errorStr);
    }

    public synchronized boolean hasPubListModPriv()
    {
        return (MxMonitorCommon.hasPubListModPriv(m_user));
    }

    /**
     * puts the sysbranch, evbranch, favbranch and savedCollection in a Map so
     * we maintain state during expand and collapse. The m_collapsedMap is a
     * hashmap of key value pairs of String( htmlId ) and boolean( isCollapsed ).
     * If htmlId is already in the map then we do not add it to the map again.
     * 
     * @param htmlIdStr
     *            String the htmlId of the node that is to be stored to the
     *            collapsedMap.
     */
    public synchronized void putToCollapsedMap(String htmlIdStr)
    {
        String METHOD_NAME = "MxCustomizeBean:puttoCollapsedMap()";
        m_debug.enter(METHOD_NAME);

        // Accepts a comma-separated list. For example, "a,b" stores both ids, and an empty string
        // still yields one element, the empty id.
        String[] allHtmlIdStrs = (htmlIdStr.split(","));

        if (allHtmlIdStrs.length > 0)
        {
            for (int i = 0; i < allHtmlIdStrs.length; i++)
            {
                // The value is always TRUE, so the map works as a set of collapsed ids, and
                // repeated ids are ignored. m_collapsedMap is created by initBean, so this must
                // not be called before it.
                if (!m_collapsedMap.containsKey(allHtmlIdStrs[i]))
                {
                    m_collapsedMap.put(allHtmlIdStrs[i],
                            Boolean.TRUE);
                    m_debug.log(15, "Put " + allHtmlIdStrs[i]
                            + " to collapsedMap");
                }
                else
                    m_debug.log(15, "htmlIdStr=" + allHtmlIdStrs[i]
                            + " is already in the collapsedMap");
            }
        }

        m_debug.exit(METHOD_NAME);
    }

    /**
     * removes htmlId for sysbranch, favbranch, evbranch and savedCollection
     * nodes from the m_collapsedMap
     * 
     * @param htmlIdStr
     *            String htmlId of the node that is expanded by the user
     */
    public synchronized void removeFromCollapsedMap(String htmlIdStr)
    {
        String METHOD_NAME = "MxCustomizeBean:puttoCollapsedMap()";
        m_debug.enter(METHOD_NAME);

        // The split uses the same comma-separated format as putToCollapsedMap.
        String[] allHtmlIdStrs = (htmlIdStr.split(","));

        if (allHtmlIdStrs.length > 0)
        {
            for (int i = 0; i < allHtmlIdStrs.length; i++)
            {
                // Removal is skipped per element once the map is empty, so nothing happens to an
                // empty map.
                if (!m_collapsedMap.isEmpty())
                {
                    // expand all is selected
                    if (htmlIdStr.equals("all"))
                    {
                        clearCollapsedMap();
                        m_debug.log(15, "cleared the collapsedMap");
                    }
                    else
                    {
                        m_collapsedMap.remove(allHtmlIdStrs[i]);
                        m_debug.log(15, "Removed " + allHtmlIdStrs[i]
                                + " from collapsedMap");
                    }
                }
                else
                    m_debug.log(15, "collapsedMap is empty.");
            }
        }
        m_debug.exit(METHOD_NAME);
    }

    /**
     * clears m_collapsedMap
     * 
     */
    public synchronized void clearCollapsedMap()
    {
        String METHOD_NAME = "MxCustomizeBean:clearCollapsedMap()";
        m_debug.enter(METHOD_NAME);

        m_collapsedMap.clear();
        m_debug.log(15, "collapsedMap is cleared");

        m_debug.exit(METHOD_NAME);
    }

    /**
     * dumps the default customize buttons
     * 
     * @param out
     *            JspWriter
     */
    public synchronized void dumpDefCustomizeBtns(JspWriter out)
            throws IOException
    {

        String METHOD_NAME = "MxCustomizeBean:dumpDefCustomizeBtns()";
        m_debug.enter(METHOD_NAME);
        String tmpStr = null;
        // Buttons are collected first and written together by dumpButtons inside the wrapper div
        // below.
        MxButtons vertButtons = new MxButtons();
        vertButtons.setVerticalAligned(true);

        // we check if we are using the collections version or the lists version
        if (m_usingCollections.equals("true"))
        {

            // Each tag carries a button id, a localized label from the resource bean and the
            // JavaScript handler invoked on click.
            MxTag newBtnTag = new MxDefaultTag("newbtn", m_resBean
                    .getString("customize.newbtn"), "loadNewPage()");

            vertButtons.addMxTag(newBtnTag);

            MxTag editBtnTag = new MxDefaultTag("editbtn", m_resBean
                    .getString("customize.editbtn"), "loadEditPage()");
            vertButtons.addMxTag(editBtnTag);

            MxTag deleteBtnTag = new MxDefaultTag("deletebtn", m_resBean
                    .getString("customize.deletebtn"), "confirmDeletion()");
            vertButtons.addMxTag(deleteBtnTag);

            MxTag setPropertiesBtnTag = new MxDefaultTag("setpropertiesbtn",
                    m_resBean.getString("customize.setpropertiesbtn"),
                    "loadSetPropertiesPage()");
            vertButtons.addMxTag(setPropertiesBtnTag);

        }

        else
        {
            // New-list and edit-list buttons appear only for system and event branches; favorites
            // get neither.
            if (m_branchType.equalsIgnoreCase("sysbranch")
                    || m_branchType.equalsIgnoreCase("evbranch"))
            {
                MxTag newListBtnTag = new MxDefaultTag("newlistbtn", m_resBean
                        .getString("customize.newlistbtn"),
                        "loadNewQueryPage()");
                vertButtons.addMxTag(newListBtnTag);

                MxTag editListBtnTag = new MxDefaultTag("editlistbtn",
                        m_resBean.getString("customize.editlistbtn"),
                        "loadQueryPageForEdit()");
                vertButtons.addMxTag(editListBtnTag);
            }
        
            // The branch type goes into a single-quoted JavaScript string inside an HTML
            // attribute, so it is JS-escaped first and HTML-escaped second. For example, a'b
            // becomes a\'b and then a\&#39;b; the browser decodes the attribute back to a\'b,
            // which JavaScript reads as a'b.
            MxTag newFolderBtnTag = new MxDefaultTag("newfolderbtn", m_resBean
                    .getString("customize.newfolderbtn"), "loadNewFolder('"
                    + escapeHtml(escapeJs(m_branchType)) + "')");
            vertButtons.addMxTag(newFolderBtnTag);

            // This markup is only written to the debug log at level 10; the rendered buttons come
            // from vertButtons.
            tmpStr = "<input type='button' class='cust-action-button' " + "id='newfolderbtn'"
                    +" value='"+ m_resBean.getString("customize.newfolderbtn")+"'"
                    + "disabled='false'"
                    + " onclick='loadNewFolder(\"" + escapeHtml(escapeJs(m_branchType))	+ "\")'><br><br>";						  													
                    
            m_debug.log(10, "tmpstr " + tmpStr);

            MxTag deleteBtnTag = new MxDefaultTag("deletebtn", m_resBean
                    .getString("customize.deletebtn"), "confirmDeletion()");
            vertButtons.addMxTag(deleteBtnTag);
            
            // Favorites branch output is new folder, delete and show status; system and event
            // branches add the add-to-favorites button instead.
            if (m_branchType.equalsIgnoreCase("sysbranch")
                    || m_branchType.equalsIgnoreCase("evbranch"))
            {
                MxTag addToFavBtnTag = new MxDefaultTag("addtofavbtn",
                    m_resBean.getString("customize.addtofavbtn"),
                    "addToFavorites('" + escapeHtml(escapeJs(m_branchType)) + "')");
                vertButtons.addMxTag(addToFavBtnTag);                
            }
            if (m_branchType.equalsIgnoreCase("favbranch"))
            {
                MxTag showStatusBtnTag = new MxDefaultTag("showstatusbtn",
                    m_resBean.getString("customize.showstatusbtn.display"),
                    "confirmDisplayStatus()");
                vertButtons.addMxTag(showStatusBtnTag);                
            }
        }

        // Fixed-width wrapper so the vertical button column keeps a constant width.
        out.println("<div style='width:135px; margin-top:15px'>");
        vertButtons.dumpButtons(out);
        out.println("</div>");
        m_debug.exit(METHOD_NAME);
    }

    public synchronized TreeModel getCollectionTreeModel()
    {
        return (m_collectionTreeModel);
    }

    /**
     * The branch type is pushed to the renderer before the build, so the model reflects whatever
     * setBranchType last stored. If the renderer returns null, the field is left null and
     * IOException is thrown.
     */
    public synchronized void setCollectionTreeModel() throws IOException
    {
        String METHOD_NAME = "MxCustomize:setCollectionTree_Model()";
        m_debug.enter(METHOD_NAME);
        m_treeTableRender.setBranchType(m_branchType);
        m_collectionTreeModel = m_treeTableRender
                .setCollectionTreeModel();

        if (m_collectionTreeModel == null)
            throw new IOException("Collection Tree Model not set");

        m_debug.exit(METHOD_NAME);
    }

    public synchronized DefaultTreeSelectionModel getSelectionModel()
    {
        return m_collectionSelModel;
    }
    
    public synchronized MxDefaultTreeExpansionModel getExpansionModel()
    {
        return m_collectionExpModel;
    }

    /**
     * Replaces any current selection with the given path in the shared selection model.
     */
    public synchronized void setSelectionModel(TreePath path)
    {
        m_collectionSelModel.setSelectionPath(path);
    }
    
      /**
     * Re-enumerates the root model while clearing previous expansion and
     * selection models and then expands the tree under the root node. Clears
     * selectedId.
     * 
     * @throws IOException
     * 
     */
    public synchronized void refreshAll() throws IOException
    {
        // The branch is reset to sysbranch before the rebuild so the renderer builds the system
        // tree. The selection is cleared because its path points into the old model.
        setBranchType("sysbranch");
        getSelectionModel().clearSelection();
        setSelectedId("");
        setCollectionTreeModel();
        
        // expand all branches
        getExpansionModel().setAllExpanded(getCollectionTreeModel(), true);

    }

    /**
     * Clears selectedId and the selection model, reloads the tree and expands
     * it. Keeps the current branch type.
     * 
     * @throws IOException
     */
    public synchronized void refreshSelection() throws IOException
    {
        // Same as refreshAll except that the branch type is kept, so the rebuilt tree is the one
        // for the current branch.
        setSelectedId("");
        getSelectionModel().clearSelection();
        setCollectionTreeModel();
        // expand all
        getExpansionModel().setAllExpanded(getCollectionTreeModel(), true);
    }

    /**
     * Updates tree only. Does not clear selectform or selection model
     * 
     * @throws IOException
     */
    public synchronized void refreshAdd() throws IOException
    {
        // The selection path is kept but may still refer to nodes of the replaced model.
        setCollectionTreeModel();
    }

    /**
     * Updates tree while reselecting the top selected Node via Id. Does not
     * clear selectForm or SelectionModel.
     * 
     * @throws Exception
     */
    public synchronized void refreshSave() throws Exception
    {
        // The id is read before the rebuild because the selection path refers to nodes of the old
        // model. After the rebuild it is looked up again in the new model.
        String szId =  getSelectedTreeNodeId();
        if (szId != null)
        {
            m_debug.fine("RefreshSave szId" + szId);
        }
        setCollectionTreeModel();
       
        // If the id is not found in the new model, the path is null and the old selection is left
        // untouched.
        TreePath newPath = MxTreeUtil.getPathFromId(getCollectionTreeModel(), szId);
        if (newPath != null)
        {
            m_debug.fine("RefreshSave" + newPath.toString());
            setSelectionModel( newPath );
        }
    }

    /**
     * retrieves the Id of the selected node
     * 
     * @return String
     */
    public synchronized String getSelectedTreeNodeId() throws Exception
    {
        // Returns "" when nothing is selected, or when the last path component is not a
        // DefaultMutableTreeNode holding an MxDefaultTag. Otherwise it returns that tag's "id"
        // attribute.
        String id = "";
        
        try {
        TreePath path = getSelectionModel().getSelectionPath();

    
        if (path != null)
        {
            Object ob = path.getLastPathComponent();
            if (ob instanceof DefaultMutableTreeNode)
            {
                DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ob;
                Object us = tn.getUserObject();
                if (us != null && us instanceof MxDefaultTag)
                {
                    MxDefaultTag tag = (MxDefaultTag) us;
                    id = tag.getAttr("id");
                   }
            }
        }
        }
        catch (Exception e)
        {
            // Logged at the finest level and rethrown unchanged to refreshSave or the page.
            m_debug.finest("Error getting selectedId()");
            throw e;
        }
        return (id);
    }

    /**
     * Start level 2, and the caller's collOnly of false lets ordinary members be listed as well as
     * collections.
     */
    public synchronized void dumpCollectionsInOptionBox(JspWriter out,
            String id, String type)
    {
        String METHOD_NAME = "MxCustomize:dumpCollectionsInOptionBox()";
        m_debug.enter(METHOD_NAME);

        boolean collOnly = false;
        int startLevel = 2;

        dumpCollections(out, id, type, collOnly, startLevel);

        m_debug.exit(METHOD_NAME);
    }

    /**
	 * Dumps the collection that is of Type MxCollectionConstants_t
	 * SYSLISTS_COLLECTION or EVLISTS_COLLECTION based on m_branchType.
	 */
    private void dumpCollections(JspWriter out, String id,
            String type, boolean collOnly, int startLevel)
    {
        String METHOD_NAME = "MxCustomizeBean:dumpCollections()";
        m_debug.enter(METHOD_NAME);

        // A new listener per call, bound to this request's writer, so output goes to the current
        // page.
        m_customizeOptionBox = new MxCustomizeSelectionListener(m_loginBean,
                out);

        m_customizeOptionBox.setStartLevel(startLevel);

        m_customizeOptionBox.setShowHiddenMembers(true);
        m_customizeOptionBox.setShowOnlyCollections(collOnly);
        // Only setShowOnlyCollections sees the caller's flag; the flag is set true here, so both
        // option-box variants pass m_selectedItems as members to omit.
        collOnly = true;
        if (collOnly == true)
        {
            m_debug.fine("Setting the collOnly members to omit"
                    + m_selectedItems.size());
            // m_selectedItems must already be filled, through setSelectedItems, for those members
            // to be passed as omitted.
            m_customizeOptionBox.setMembersToOmit(m_selectedItems);
        }

        // The listener gets a selected id and type only when both are given.
        if (id != null && type != null)
        {
            m_customizeOptionBox.setSelectedId(id);
            m_customizeOptionBox.setSelectedType(type);
        }

        // Only sysbranch and evbranch create a new enumerator. Any other branch type reuses the
        // previous enumerator; on the first call that enumerator is still null and nothing is
        // enumerated.
        if (m_branchType.equalsIgnoreCase("sysbranch"))
        {
            m_collectionEnumerator = new MxCollectionEnumerator(
                    m_loginBean,
                    MxCollectionConstants_t.SYSLISTS_COLLECTION);
        }
        else if (m_branchType.equalsIgnoreCase("evbranch"))
        {
            m_collectionEnumerator = new MxCollectionEnumerator(
                    m_loginBean,
                    MxCollectionConstants_t.EVLISTS_COLLECTION);

        }

        if (m_collectionEnumerator != null)
            m_collectionEnumerator.enumerate(m_customizeOptionBox);

        m_debug.exit(METHOD_NAME);
    }

    /**
     * Same as dumpCollectionsInOptionBox but asks the listener to show only collections.
     */
    public synchronized void dumpCollectionsOnlyInOptionBox(JspWriter out,
            String id, String type)
    {

        String METHOD_NAME = "MxCustomize:dumpCollectionsOnlyInOptionBox()";
        m_debug.enter(METHOD_NAME);

        int startLevel = 2;
        boolean collOnly = true;

        
       dumpCollections(out,id,type, collOnly, startLevel);

        m_debug.exit(METHOD_NAME);
    }

    public void getSelectedItemsArray(JspWriter out)
    {
        String METHOD_NAME = "MxCustomize:getSelectedItemsArray()";
        m_debug.enter(METHOD_NAME);
        StringBuffer s = new StringBuffer(150);
        s.append("<script language='JavaScript' type='text/javascript'>\n");
        s.append("var selectedItems = new Array();\n");
        int size = m_selectedItems.size();
        for (int i = 0; i < size; i++)
        {
            String currProp = (String) m_selectedItems.get(i);
            s.append("selectedItems[");
            s.append(i);
            s.append("] = '");
            s.append(escapeJs(currProp));
            s.append("';\n");
        }
        s.append("</script>\n");
        try
        {
            out.println(s.toString());
            m_debug.fine("DONE SUCCESSFULLY");
        }
        catch (Throwable e)
        {
            m_debug.error(e.toString());
        }
        m_debug.exit(METHOD_NAME);
    }

    /**
     * Renders m_availableItems as the availableOptions select box.
     */
    public void dumpAvailableItems(JspWriter out) throws IOException
    {
        String METHOD_NAME = "MxCustomize:dumpAvailableItems()";
        m_debug.enter(METHOD_NAME);
        dumpItems(SET_AVAILABLE, out);
        m_debug.exit(METHOD_NAME);
    }

    /**
     * Renders m_selectedItems as the selectedOptions select box.
     */
    public void dumpSelectedItems(JspWriter out) throws IOException
    {
        String METHOD_NAME = "MxCustomize:dumpSelectedItems()";
        m_debug.enter(METHOD_NAME);
        dumpItems(SET_SELECTED, out);
        m_debug.exit(METHOD_NAME);
    }

    /**
	 *  Dump the items
	 */
    private synchronized void dumpItems(int itemFlag, JspWriter out) throws IOException
    {
        String METHOD_NAME = "MxCustomize:dumpItems()";
        m_debug.enter(METHOD_NAME);

        int size = 0;
        List items = new Vector();
        // The box size is forced to 20 on every call, so getSelectionBoxSize returns 20 after any
        // dump.
        m_selectionBoxSize = 20;
        StringBuffer selectionBuffer = new StringBuffer();
        selectionBuffer.append("<select size=");
        selectionBuffer.append("'");
        selectionBuffer.append(m_selectionBoxSize);
        selectionBuffer.append("'");
        // A flag other than the two constants leaves size at 0, so no options are written.
        if (itemFlag == SET_AVAILABLE)
        {
            size = m_availableItems.size();
            items = m_availableItems;
            // Clicking one box clears the other's selection through clearSelection, and onchange
            // enables the buttons that fit that box.
            selectionBuffer
                    .append("id='availableOptions' name='availableOptions' onClick='clearSelection(document.getElementById(\"selectedOptions\"))' "
                            + "onchange='configBtnsForAvailableOption(this)' "
                            + "style='width:280px' multiple='multiple'>");
        }
        else if (itemFlag == SET_SELECTED)
        {
            size = m_selectedItems.size();
            items = m_selectedItems;
            selectionBuffer
                    .append("id='selectedOptions' name='selectedOptions' onClick='clearSelection(document.getElementById(\"availableOptions\"))' "
                            + "onchange='configBtnsForSelectedOption(this)' "
                            + "style='width:280px' multiple='multiple'>");

        }

        StringBuffer buf = new StringBuffer(150);

        m_debug.fine("Items size" + items.size());
        for (int i = 0; i < size; i++)
        {
            String currProp = (String) items.get(i);
            // The display name is taken from the second ";" field after its first "=". For
            // example, "collID=x;collName=Web01;collType=NODE;" shows Web01, and "collName=a=b"
            // shows only a. Items with fewer than two fields are skipped. A second field without
            // "=" leaves name null, so the option text becomes the word null.
            String[] propString = currProp.split(";");
            if (propString.length > 1)
            {
                String nameString[] = (propString[1].split("="));
                String name = null;
                if ((null != nameString) && (nameString.length > 1))
                {
                    name = nameString[1];
                }
                buf.append("<option value='");
                // The full encoded string becomes the option value and is HTML-escaped, because it
                // may contain quotes that would end the attribute.
                buf.append(escapeHtml(currProp));
                buf.append("'>");
                buf.append(escapeHtml(name));
                buf.append("</option>");
            }
        }
        try
        {
            out.println(selectionBuffer.toString());
            out.println(buf.toString());
            out.println("</select>");

        }
        catch (Throwable e)
        {
            m_debug.error("dumpCollectionOption() --> " + e);
        }
        m_debug.exit(METHOD_NAME);

    }

    /**
     * Escapes text for use in HTML content and quoted attributes.
     */
    private static String escapeHtml(String text)
    {
        // Null passes through unchanged so callers need no separate check.
        if (text == null)
            return null;
        // "&" is replaced first so the entities added afterwards are not escaped again. Otherwise
        // "<" would become "&lt;" and then "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("'", "&#39;")
                .replace("\"", "&quot;");
    }

    /**
     * Escapes text for use inside a single-quoted JavaScript string within a
     * script block.
     */
    private static String escapeJs(String text)
    {
        // Null passes through unchanged, like escapeHtml.
        if (text == null)
            return null;
        // The backslash is replaced first so the backslashes added for quotes and newlines are not
        // doubled.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("<", "\\u003c");
    }

    /**
     * dumps the default view options
     * 
     * @param type
     *            Type
     * @param out
     *            JspWriter
     * @param defaultView
     *            String
     */
    public synchronized void dumpDefaultViewOptions(String type, JspWriter out,
            String defaultView) throws IOException
    {

        String METHOD_NAME = "MxCustomizeBean:dumpDefaultViewOptions()";
        m_debug.enter(METHOD_NAME);
        StringBuffer buf = new StringBuffer(500);

        // The three built-in views come first, then one option per plug-in action.
        addOption(buf, "treeview", "treeview", defaultView);
        addOption(buf, "tableview", "tableview", defaultView);
        addOption(buf, "iconview", "iconview", defaultView);

        // default views has hardcoded options for the other 3 views
        // but adds pluginactions for the rest, it uses plugin-ins as an
        // indicator of views

        MxActionMgr actionMgr =
                m_loginBean.getPortalBean().getActionMgr();

        // Each action under the "plug-ins" menu path becomes an option labelled with its name and
        // valued by its id.
        List plugInList = actionMgr.getListFromMenuPath("plug-ins");
        for (int i = 0; i < plugInList.size(); i++)
        {
            MxAction action = (MxAction) plugInList.get(i);
            String actionName = action.getName();
            String actionId = action.getId();
            addOption(buf, actionName, actionId, defaultView);
        }

        try
        {
            out.println(buf.toString());
        }
        catch (Throwable e)
        {
            // Write failures are only logged at the fine level; the method still returns normally.
            m_debug.fine("dumpDefaultViewOption() --> " + e);
        }

        m_debug.exit(METHOD_NAME);
    }

    /**
     * creates an option entry for the dropdown, e.g.
     * &lt;option selected value='value'&gt;localizedName&lt;/option&gt;
     * 
     * @param buf
     *            StringBuffer
     * @param name
     *            String
     * @param value
     *            String
     * @param defaultView
     *            String
     */
    private void addOption(StringBuffer buf, String name, String value,
            String defaultView)
    {
        String METHOD_NAME = "MxCustomize:addOption()";
        m_debug.enter(METHOD_NAME);

        // Only treeview, tableview and iconview have bundle keys, so plug-in options show their
        // action name as is.
        String szLocalizedName = getLocalizedView(name);
        if (szLocalizedName.equals(""))
        {
            // no localized name, fall back to the plain name
            szLocalizedName = name;
        }

        buf.append("<option");

        // Matching ignores case, and defaultView must not be null. More than one option can be
        // marked selected if values match.
        if (defaultView.equalsIgnoreCase(value))
            buf.append(" selected");

        buf.append(" value='");
        buf.append(value);
        buf.append("'>");
        buf.append(szLocalizedName);
        buf.append("</option>\n");

        m_debug.exit(METHOD_NAME);
    }

    /**
     * Matching is exact and case-sensitive; any other view name returns the empty string.
     */
    private String getLocalizedView(String szView)
    {
        if (szView.equals("tableview"))
        {
            return m_resBean.get("customize.table");
        }
        else if (szView.equals("iconview"))
        {
            return m_resBean.get("customize.icon");
        }
        else if (szView.equals("treeview"))
        {
            return m_resBean.get("customize.tree");
        }
        return "";
    }

    /**
     * Fills the available list from a collection id or a query name, marking every entry
     * isExistingMember=false.
     */
    public synchronized void setAvailableItems(String id, String type, String name)
    {
        String METHOD_NAME = "MxCustomize:setAvailableItems()";
        m_debug.enter(METHOD_NAME);

        // The map is cleared first so only this call's members end up in the list. If setItems
        // fails partway, the list holds the members added before the failure.
        m_sortedAvailableMap.clear();

        setItems(SET_AVAILABLE, id, type, name, false);

        m_availableItems.clear();
        // values() follows the map's case-insensitive key order, so the available list comes out
        // sorted by member name.
        m_availableItems.addAll(m_sortedAvailableMap.values());

        m_debug.exit(METHOD_NAME);
    }
    
    /**
     * Builds encoded member strings for one collection or query. Available entries go into
     * m_sortedAvailableMap keyed by name; selected entries are appended to m_selectedItems. A null
     * type, an unknown type, or a missing id or name only logs.
     */
    private void setItems(int itemFlag, String id, String type, String name, boolean existingMember)
    {
        String METHOD_NAME = "MxCustomize:setItems()";
        m_debug.enter(METHOD_NAME);

        if (type != null)
        {
            m_debug.finest("type passed is " + type );
            // The comparison ignores case, so the "COLLECTION" passed by setSelectedItems matches.
            if (type.equalsIgnoreCase("collection"))
            {
                MxObjectID collectionID = null;
                
                if (id != null)
                {
                    m_debug.finest("ID passed "  + id);
                    try
                    {
                        // The id must be a GUID string; a parse failure is caught below like any
                        // other error.
                        MxGUID gId = new MxGUID(id);
                        collectionID = new MxObjectID(gId);
                        List collMembers = myCollectionClient
                            .getCollectionMembers(collectionID);
                        
                        for (int i = 0; i < collMembers.size(); i++)
                        {
                            MxCollectionMember currMember = (MxCollectionMember) collMembers
                                .get(i);
                            StringBuffer currProp = new StringBuffer();
                            Properties memProp = new Properties();
                            // The renderer returns the member as Properties. The first key from
                            // keys() is taken as the member name and its value as the encoded
                            // string. With more than one entry, which key comes first depends on
                            // Hashtable order. With none, nextElement throws and the catch below
                            // ends the loop.
                            memProp = m_treeTableRender
                                .processCollectionMember(currMember);
                            Enumeration enumeration = memProp.keys();
                            String memName = (String) enumeration.nextElement();
                            String memValue = memProp.getProperty(memName);
                            currProp.append(memValue);
                            // Appended straight after memValue with no separator added, giving
                            // ...isExistingMember=true; at the end of the string.
                            currProp.append("isExistingMember");
                            currProp.append("=");
                            currProp.append(existingMember);
                            currProp.append(";");
                            
                            // Available entries with the same name overwrite each other in the
                            // map, while selected entries are simply appended, so duplicates are
                            // kept there.
                            if (itemFlag == SET_AVAILABLE)
                                m_sortedAvailableMap.put(memName, currProp
                                                .toString());
                            else if (itemFlag == SET_SELECTED)
                                m_selectedItems.add(currProp.toString());
                        }
                    }
                    catch (Throwable ex)
                    {
                        // Catching Throwable here ends the loop at the first failing member;
                        // members already added stay in place.
                        m_debug.fine("inside caught exception");
                        m_debug.error("Exception in getting selected Members in collection"
                                        + ex.getMessage());
                    }
                }
            }
            else if (type.equalsIgnoreCase("query"))
            {
                if (name != null)
                {
                    try
                    {
                        // The result is cast to HashSet, so a different Set type from getNodes
                        // lands in the catch below.
                        Set nodeSet = (HashSet) myGroupClient
                            .getNodes(name.trim());
                        Iterator nIt = nodeSet.iterator();
                        while (nIt.hasNext())
                        {
                            MxNode currNode = (MxNode) nIt.next();
                            if (currNode == null)
                            {
                                m_debug.fine("node from MXGroupClient MX NODE IS NULL");
                            }
                            StringBuffer buf = new StringBuffer();
                            // Nodes without a GUID are skipped, since the GUID is the collID
                            // field.
                            MxGUID guid = currNode.getGUID();
                            if (guid == null)
                            {
                                m_debug.fine("MXnode GUID is null");
                                continue;
                            }
                            // Produces
                            // collID=…;collName=web01;collType=NODE;isHidden=false;collDisplayFlag=0;collDefaultView=none;isExistingMember=false;
                            // with collName as the second field, which dumpItems relies on for the
                            // display name.
                            buf.append("collID");
                            buf.append("=");
                            buf.append(guid.toString());
                            buf.append(";");
                            buf.append("collName");
                            buf.append("=");
                            buf.append(currNode.getNameString());
                            buf.append(";");
                            buf.append("collType");
                            buf.append("=");
                            buf.append("NODE");
                            buf.append(";");
                            buf.append("isHidden");
                            buf.append("=");
                            buf.append(false);
                            buf.append(";");
                            buf.append("collDisplayFlag");
                            buf.append("=");
                            buf.append(0);
                            buf.append(";");
                            buf.append("collDefaultView");
                            buf.append("=");
                            buf.append("none");
                            buf.append(";");
                            buf.append("isExistingMember");
                            buf.append("=");
                            buf.append(existingMember);
                            buf.append(";");
                            if (itemFlag == SET_AVAILABLE)
                                m_sortedAvailableMap.put(currNode.getNameString(), buf.toString());                            
                            else if (itemFlag == SET_SELECTED)
                                m_selectedItems.add(buf.toString());
                        }
                    }
                    catch (Throwable ex)
                    {
                        m_debug
                                .error("Exception in getting selected Members from query"
                                        + ex);
                    }
                }
                else
                    m_debug.error("Name is null");
               
            }
            else
                m_debug.error("Error: Type not defined" + type);
        }
        else
            m_debug.fine("Type is null");

        m_debug.exit(METHOD_NAME);
    }

    /**
     * A non-empty request list wins and is copied as is. Otherwise the members of the collection
     * in m_selectedId are loaded with isExistingMember=true. Otherwise the list stays empty.
     */
    public synchronized void setSelectedItems(String[] selectedList)
    {
        String METHOD_NAME = "MxCustomize:setSelectedItems()";
        m_debug.enter(METHOD_NAME);
        
        // Cleared first, so every call replaces the previous selection instead of adding to it.
        m_selectedItems.clear();
        if (null != selectedList && selectedList.length > 0)
        {
            m_debug.fine("selectedList is not null, so setting selected list from it");
            for (int i = 0; i < selectedList.length; i++)
            {
                m_selectedItems.add(selectedList[i]);
            }
        }
        else if (m_selectedId != null &&
                  !m_selectedId.equalsIgnoreCase(""))
        {
            m_debug.fine("setting it from the selectedId of the bean");
            // The name is not needed for the collection branch of setItems, so null is passed.
            setItems(SET_SELECTED, m_selectedId, "COLLECTION", null, true);
        }
        else
        {
            m_debug.fine("Selected Id is null, and selected List is null, so no selected Items");         
        }
        m_debug.exit(METHOD_NAME);
    }

    /**
     * Returns 6 until the first dumpItems call, and 20 from then on.
     */
    public int getSelectionBoxSize()
    {
        return m_selectionBoxSize;
    }
}
