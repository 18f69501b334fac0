package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.tree.MxDefaultTreeExpansionModel;
import com.hp.mx.html.tree.MxTreeController;
import com.hp.mx.html.tree.MxTreeExpansionModel;
import com.hp.mx.html.tree.MxTreeSelectionModel;
import com.hp.mx.html.tree.MxTreeView;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/***
 * A bean used to manage the rendering of the navtree (tree shown on left-hand side
 * of the application). 
 */
public class MxMonitorTree {
    private static final DebugSubsystem m_debug = new DebugSubsystem(MxMonitorTree.class,
            "UINavigation");

    private MxLoginBean m_loginBean;
    private MxUser      m_user;
    private boolean     m_bFirstTime = true;
    private MxResourceBean m_resBean = null;
    
    private MxTreeController    m_treeController = null;
    private MxTreeView          m_treeView = null;
    private MxTreeExpansionModel m_expModel = null;
    private MxNavTreeModelGenerator m_navTreeModelGenerator = null;
    private MxMonitorCommon m_monitorCommon = null;
    private MxNavTreeLoadOnDemand   m_loadOnDemand = null;
    private boolean             m_isFirstDump = true; // helps handle the initial building of tree nodes

    public MxMonitorTree() {
    }
    
    /**
     * This returns true only on the first call for this bean instance and false on every call
     * after it, because each call clears the flag.
     */
    public boolean isFirstTime(){
        final String METHOD_NAME = "MxMonitorTree:isFirstTime()";
        m_debug.enter(METHOD_NAME);
        boolean b = m_bFirstTime;
        m_bFirstTime = false;
        m_debug.exit(METHOD_NAME);
        return b;
    }


    /***
     * a method that handles initialization of the bean member variables. The empty
     * constructor initializes 'nothing' - the call to 'initBean' actually does the work.
     */
    public void initBean( MxLoginBean loginBean , HttpServletRequest request ){
        final String METHOD_NAME = "MxMonitorTree:initBean()";
        m_debug.enter( METHOD_NAME );
        
        m_loginBean = loginBean;
        m_user = loginBean.getMxUser();
        m_monitorCommon = new MxMonitorCommon( m_loginBean );
        
        // If the resource bundle is missing, m_resBean stays null and initialization carries on.
        // dumpNavPanelHtmlTags then fails when it reads the label.
        try {
            m_resBean = new MxResourceBean( m_loginBean.getLocale(), "MxMonitor" );
        } catch( java.util.MissingResourceException ex ) {
            m_debug.exception( ex );
            m_debug.exit( METHOD_NAME );
        }

        // The user's private collections are set up before the tree view. dumpCollectionTree,
        // which runs after this, looks up the user's system collection by the same name.
        createUserPrivateCollection();

        // setup the treeview and relate it to model
        initializeTreeView( request );
        
        // The collection tree is populated only when the global setting is exactly "true"; any
        // other value, including the default "false", skips it.
        String usingCollection = GlobalSettings.getProperty("Using_Collection_Obj", "false");
        if(usingCollection.equals("true")){
        	dumpCollectionTree();
        }
        m_debug.exit( METHOD_NAME );
    }
    
    /**
     * This delegates to the controller created in initBean, so initBean must be called first or
     * m_treeController is null. The same holds for the other dump methods.
     */
    public boolean checkUrlForControllerMessages( ServletRequest request , JspWriter out ) throws IOException {
        return m_treeController.checkUrlForControllerMessages( request , out );
    }
    
    /**
     * Dump the content required in the <head></head> tag in the HTML.
     */
    public void dumpHeadContent( JspWriter out ) throws IOException {
        m_treeView.dumpHeadContent( out );
    }
    
    /**
     * Dump the tree expand/collapse buttons 
     */
    public void dumpExpansionButtons( JspWriter out ) throws IOException {
        m_treeView.dumpExpansionButtons( out );
    }
    
    /**
     * dumps the html tags representing the navlinks vertical menu.
     */
    public void dumpNavPanelHtmlTags(JspWriter out)  throws IOException{

        String label = null;
        String imgFile = null;
        String urlStr = null;
     
        // system overview URL
        label = m_resBean.getString( "navigation.sysoverview" );
        imgFile = "/mxportal/monitor/img/spg.gif";
        urlStr = "/mxportal/monitor/overview.jsp";
        out.println("<div style='margin-left:19px;margin-top:5px'>");
        // The label and URL are written unescaped into a JavaScript string inside a single-quoted
        // attribute. Any quote character in the localized label would end the string early.
        out.println( "<a href='javascript:MxPortalWorkspaceCreateUrl(\"" + label + "\",\"" + urlStr + "\")'"
                + ">" + label + "</a>");
        out.println("</div>");
        out.println("<div class='monitor-divider'></div>");
        
        // query for "All Systems"
        createQueryTag(out, "All Systems", "tableview");
        
        // query for "All Events"
        createQueryTag(out, "All Events", "tableview");
        
        out.println("<div class='monitor-divider'></div>");

    }

    /***
     * Dumps the tree to JspWriter
     * @param out
     * @param isFromAutoRefresh - used for auto-refresh.
     * @throws IOException
     */
    public synchronized void dumpTree( JspWriter out , boolean isFromAutoRefresh ) throws IOException {
        // first build the model
        m_navTreeModelGenerator.buildTreeModel();
        DefaultTreeModel treeModel = m_navTreeModelGenerator.getTreeModel();
        
        // associate the model with the controller
        m_treeController.setTreeModel( treeModel );
        
        // Only on the first dump are the initial expansion paths applied, and the full HTML plus
        // script always written. Later calls keep the expansion state the user has built up in the
        // shared expansion model.
        if( m_isFirstDump ){
            // expand node paths if we just built it for the first time
            // get the list of node paths to expand
            List expansionNodes = m_navTreeModelGenerator.getInitialExpansionTreeNodes();

            Iterator itr = expansionNodes.iterator();
            while( itr.hasNext() ){
                String tagId = (String)itr.next();
                m_expModel.expandPathToId( treeModel , tagId );
            }
            
            // since this is first time; we have to dump the HTML and script
            m_isFirstDump = false;
            m_treeView.dumpTree( out );
            
            return;
        }

        // An auto-refresh writes only the HTML portion; the script was already emitted by an
        // earlier full dump.
        if( isFromAutoRefresh == false ){
            // dumps HTML and script
            m_treeView.dumpTree( out );  
        }else{
            // render only the HTML portion.
            m_treeView.dumpTreeForCopying( out );
        }
    }
    
    /* ------------------------- helper methods -------------------------------- */
    
    /***
     * Prints out a query tag as a link.
     * @param out        - JspWriter to Print on
     * @param queryName  - name of query to print
     * @param whichView  - the view (EITHER-"tableview" OR "treeview" )
     * @throws IOException
     */
    private void createQueryTag(JspWriter out, String queryName, String whichView)
    throws IOException {
        String queryDispName = null;
        Query query = getQueryObj(queryName);
        // When a named query cannot be loaded, its link is left out and the rest of the panel
        // still renders.
        if(null == query){
            m_debug.panic("++++++++panic,panic,panic++++++++\n query=" + queryName
                    + " does not exist\n++++++++panic,panic,panic++++++++");
            return;
        }
        
        String queryIdStr = Integer.toString(query.getQueryId());
        String queryType = query.getQueryType();
        String userName = m_loginBean.getMxUser().getNameString();
        queryDispName = query.getDisplayName(m_loginBean.getLocale());
        // The URL carries the query's id, type, view, localized display name, user name and GUID
        // string.
        String urlStr = m_monitorCommon.getQueryUrl(queryIdStr, queryType, whichView, queryDispName, userName, query.getObjectID().getGUID().toString());
        out.println("<div style='margin-left:5px'>");
        out.println(
                "<a href='javascript:MxPortalWorkspaceCreateUrl(\"" + queryDispName + "\", \"" + urlStr + "\")'" +
                ">" + "<img border='0' align='bottom' src='" + "/mxportal" + "/images/shortcut.gif' style='margin-right:3px'>"
                + queryDispName + "</a>"
        );
        out.println("</div>");
    }
    
    /***
     * helper method that adds the user's own system and event private collections
     * and makes them members of the system and event private collections.
     */
    private void createUserPrivateCollection() {
        MxCollectionClient collClient = m_loginBean.getCollectionClient();
        MxGroupClient groupClient = m_loginBean.getGroupClient();
        MxCollection sysPrivateColl= null;
        MxCollection evPrivateColl= null;
        MxCollection myOwnSysColl = null;
        MxCollection myOwnEvColl = null;
        String userSysPrivCollName;
        String userEvPrivCollName;
        boolean isOkayToAdd = false;
        
        // The per-user names are a shared prefix plus the user's key, so each user gets one fixed
        // name. For example, key 42 appends "42" to the prefix. dumpCollectionTree builds the same
        // two names and must stay in step with this.
        userSysPrivCollName = new StringBuffer().append(MxCollectionConstants_t.SYS_PRIVATE_FOR_USER).append(Integer.toString(m_user.getKey())).toString();
        userEvPrivCollName = new StringBuffer().append(MxCollectionConstants_t.EV_PRIVATE_FOR_USER).append(Integer.toString(m_user.getKey())).toString();

        //Check if user private collection exists
        try {
        	myOwnSysColl = collClient.getCollection(userSysPrivCollName);
        	myOwnEvColl = collClient.getCollection(userEvPrivCollName);
        } catch (MxException e) {
        	m_debug.fine(" either SysPrivLists or EvPrivLists collections doesn't exist");
        }
        
        //If user private collection already exist, we're done.
        if ((null != myOwnSysColl) && (null != myOwnEvColl))
        {
        	m_debug.fine(" ---->system private=" + userSysPrivCollName + " and event private=" + userEvPrivCollName + " already exist; no need to add");
        	return;
        }
        // The shared parent collections must exist before anything can be attached to them. If
        // either lookup fails, the method returns without creating the user collections.
        try {
        	//Get system private collection ID if it exists.
            sysPrivateColl = collClient.getCollection(MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION);
            evPrivateColl = collClient.getCollection(MxCollectionConstants_t.EVLISTS_PRIVATE_COLLECTION);
        } catch (MxException e) {
        	m_debug.panic(" ??????====???? SysPrivLists or EvPrivLists collection doesn't exist" + "\n Installation problem?");
        	return;
        }
        // isNewGroupValid decides between creating the per-user collection and fetching the
        // existing one. If the check throws, isOkayToAdd stays false and the existing collection
        // is fetched instead.
        try
        {
        	isOkayToAdd = groupClient.isNewGroupValid(userSysPrivCollName);
        }
        catch(MxException e)
        {
            m_debug.fine(" collection=" + userSysPrivCollName + " + alreay exists");
            isOkayToAdd = false;
        }
        try {
        	//Create user System Private Collection and add it to the system private collection
        	//If it does not exist
        	if (isOkayToAdd) //Create the collection
        	{
	            // This creates the user's system collection. The event collection below is created
	            // with the same arguments except the final 1 becomes 2.
	            myOwnSysColl = collClient.addCollection(userSysPrivCollName, "none", false, 14, 1);
	            m_debug.fine(" collection=" + userSysPrivCollName + " added successfully");
        	}
        	else //Not okay to add, get the collection
        	{
        		myOwnSysColl = collClient.getCollection(userSysPrivCollName);
        	}
        }
        catch(MxException e)
        {
            m_debug.fine(" collection=" + userSysPrivCollName + " + alreay exists");
        }
        try {
            // If the collection lookup above failed, the exception is only logged and the variable
            // stays null, so the member is not added. Each step has its own try, so
            // one failure does not stop the later steps.
            if (null != myOwnSysColl) {
            collClient.addMemberToCollection(
                    sysPrivateColl.getObjectID(),
                    myOwnSysColl.getObjectID(),
                    "COLLECTION",
                    false,
                    -1,
                    14,
                    "none");
            m_debug.fine(" collection member=" + userSysPrivCollName + " added as member successfully");
            }
        }
        catch (MxException e)
        {
            m_debug.fine(" collection member=" + userSysPrivCollName + " already exists" + " in the system private collection");
        }
        // Reset so that the result of the system-collection check cannot carry over into the
        // event-collection decision.
        isOkayToAdd = false;
        try
        {
        	isOkayToAdd = groupClient.isNewGroupValid(userEvPrivCollName);
            m_debug.fine(" collection=" + userEvPrivCollName + " added successfully");
        }
        catch(MxException e)
        {
            m_debug.fine(" collection=" + userEvPrivCollName + " already exists");
        }
        try
        {
        	//Create Event Private collection 
         	if (isOkayToAdd) //Create the collection
         	{
         		myOwnEvColl = collClient.addCollection(userEvPrivCollName, "none", false, 14, 2);            
         		m_debug.fine(" collection=" + userEvPrivCollName + " added successfully");
         	}
         	else //Not okay to add, get the collection
         	{
         		myOwnEvColl = collClient.getCollection(userEvPrivCollName);
         	}
        }
        catch(MxException e)
        {
            m_debug.fine(" collection=" + userEvPrivCollName + " already exists");
        }
        try {
            if (null != myOwnEvColl) {
            collClient.addMemberToCollection(
                    evPrivateColl.getObjectID(),
                    myOwnEvColl.getObjectID(),
                    "COLLECTION",
                    false,
                    0,
                    14,
                    "none" );
            m_debug.fine(" collection member=" + userEvPrivCollName + " added as member successfully");
            }
        }
        catch (MxException e)
        {
            m_debug.fine(" collection member=" + userEvPrivCollName + " already exists as member");
        }
    }
    
    /***
     * method used to retrieve a query from the system by name
     * 
     * @param queryName
     * @return the query, or null if it could not be retrieved
     */
    private Query getQueryObj (String queryName) {
        // Any failure, checked or unchecked, is mapped to null, and callers treat null as "query
        // not found".
        try {
            MxQueryClient queryClient = m_loginBean.getQueryClient();
            MxObjectID queryId = new MxObjectID(new MxGroupName( queryName ));
            return queryClient.getQueryWithoutCriteria( queryId );
            
        }
        catch(MxException mxex) {
            return null;
        }
        catch(Exception ex) {
            return null;
        }
    }
    
    /**
     * code to initialize the controller, view and model.
     */
    private void initializeTreeView(HttpServletRequest request){
        // controller
        m_treeController = new MxTreeController();
        m_treeController.setLocale( m_loginBean.getLocale() );
        
        m_treeView = new MxTreeView();
        m_treeView.setId( "NAV_COLLECTION_TREE" );
        // The view uses the current request URI as its URL handler, so its links go back to the
        // page that created this bean.
        m_treeView.setUrlHandler( request.getRequestURI() );
        // hook in the view
        m_treeController.setTreeView( m_treeView );
        
        // expansion model for the controller
        m_treeController.setExpansionModel( new MxDefaultTreeExpansionModel() );
        // The expansion model is read back from the controller so that dumpTree expands paths on
        // the same instance the controller uses.
        m_expModel = m_treeController.getExpansionModel();
        
        // now a selection model (with only a single item mode)
        MxTreeSelectionModel treeSelModel = new MxTreeSelectionModel();
        // Mode 1 is the single-selection mode, as the comment above says.
        treeSelModel.setSelectionMode( 1 );
        m_treeController.setSelectionModel( treeSelModel );
        
        // now a load on demand handler
        m_loadOnDemand = new MxNavTreeLoadOnDemand( m_loginBean );
        m_treeController.setLoadOnDemandHandler( m_loadOnDemand );
        
        // finally the generator which actually is responsible for producing the tree-model 
        m_navTreeModelGenerator = new MxNavTreeModelGenerator( m_loginBean );
    }
    
    /**
     * Looks up the default collections and queries and adds a "collection1-" collection,
     * holding the "All Systems" query, to the user's system private collection.
     */
    private void dumpCollectionTree(){
    	
        MxCollectionClient collClient = m_loginBean.getCollectionClient();
        MxGroupClient groupClient = m_loginBean.getGroupClient();
        MxQueryClient queryClient = m_loginBean.getQueryClient();
        m_loginBean.getNodeClient();
        m_loginBean.getNodeGroupClient();
        DefaultMutableTreeNode collTree = null;
        MxCollection coll = null;
        MxGUID sysListguid = null;
        DefaultMutableTreeNode collTree2 = null;
        MxCollection jancColl = null;
        MxCollection coll6 = null; 

        Query allsysquery = null;
        Query query5 = null;
        MxGUID queryGUID = null;
        String queryLUIDStr = "90194313227";
        String queryGUIDStr3 = "00000000864162de000000150000000b";
        String queryGUIDStr = "00000000864162de0000021d00000002";
        String queryGUIDStr2 = "00000000864162de000000150000000e";
        String collGUIDStr = "00000000864162de0000021d0000000d";
        long queryLUID = Long.parseLong("90194313228");
        long collLUID = Long.parseLong("2323577307143");

        Query allserversquery = null;
        Query allracksquery = null;
        Query allenclosuresquery = null;
        MxCollection sysAndEvList = null;
        
        MxCollection sysListColl = null;
        MxCollection sysPrivColl= null;
        MxCollection evPrivColl= null;        
        MxCollection sysByTypeColl = null;
        MxCollection cupSiteColl = null;
        MxCollectionMember myOwnPrivMem = null;
        MxCollectionMember myOwnPrivMem2 = null;
        
        String userSysPrivCollName = new StringBuffer().append(MxCollectionConstants_t.SYS_PRIVATE_FOR_USER).append(Integer.toString(m_user.getKey())).toString();
        String userEvPrivCollName = new StringBuffer().append(MxCollectionConstants_t.EV_PRIVATE_FOR_USER).append(Integer.toString(m_user.getKey())).toString();
        MxCollection myOwnSysPrivColl = null;
        MxCollection myOwnEvPrivColl = null;
        boolean isOkayToAdd = false;
        
        MxCollection toolColl1 = null;
        MxCollection defaultToolColl = null;
        try {
            sysPrivColl = collClient.getCollection(MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION);

            
            sysByTypeColl = collClient.getCollection("Systems by Type");

            sysAndEvList = collClient.getCollection(MxCollectionConstants_t.SYSANDEVLISTS_COLLECTION);

            sysListColl = collClient.getCollection(MxCollectionConstants_t.SYSLISTS_COLLECTION);
            defaultToolColl = collClient.getCollection(MxCollectionConstants_t.TOOLS_COLLECTION);

            allsysquery = queryClient.getQuery(new MxObjectID(new MxGroupName("All Systems")));
            queryClient.getQuery(allsysquery.getQueryId());
            queryGUID = allsysquery.getObjectID().getGUID();
            queryClient.getQuery(new MxObjectID(queryGUID));

            try {
            query5 = queryClient.getQuery(new MxObjectID(new MxGUID(queryGUIDStr3)));
            queryClient.getQuery(new MxObjectID(new MxGUID(queryLUID)));
            coll6 = collClient.getCollection(new MxObjectID(new MxGUID(collGUIDStr)));
            coll6 = collClient.getCollection(new MxObjectID(new MxGUID(collLUID)));
            
            coll = collClient.getCollection("System Lists");
            sysListguid = coll.getObjectID().getGUID();
            }
            catch (MxException e) {
                m_debug.error(" query or collection lookup by identifier failed");
            }

            allserversquery = queryClient.getQuery(new MxObjectID(new MxGroupName("All Servers")));
            allracksquery = queryClient.getQuery(new MxObjectID(new MxGroupName("All Racks")));
            allenclosuresquery = queryClient.getQuery(new MxObjectID(new MxGroupName("All Enclosures")));

            try {
                myOwnSysPrivColl = collClient.getCollection(userSysPrivCollName);
            }
            catch (MxException e) {
                m_debug.error(" collection exists");
            }

            // The name is "collection1-" followed by the user's key; for example, key 42 gives
            // "collection1-42".
            String sysPrivColl1Name = new StringBuffer().append("collection1-").append(m_user.getKey()).toString();
            MxCollection sysPrivColl1 = null;
            try
            {
            	isOkayToAdd = groupClient.isNewGroupValid(sysPrivColl1Name);
            }
            catch(MxException e)
            {
                m_debug.error(" collection exists");
            }
            try {
            	if (isOkayToAdd) //Create the collection
            	{
            		sysPrivColl1 = collClient.addCollection(sysPrivColl1Name, "treeview", false, 0, 1);
            	}
            	else //Not okay to add, get the collection
            	{
            		sysPrivColl1 = collClient.getCollection(sysPrivColl1Name);
            	}
            }
            catch(MxException e)
            {
                m_debug.error(" collection exists - " + sysPrivColl1Name);
            }
            
            try {
            	m_debug.fine(" --> adding collection member=" + " collection-1 " + " to collection=" + sysPrivColl1Name);
  
            	// This attaches collection1 under the user's system private collection. If that
            	// collection was not found above, myOwnSysPrivColl is null and nothing is attached.
            	if (null != myOwnSysPrivColl) {
            	collClient.addMemberToCollection(
                        myOwnSysPrivColl.getObjectID(),
                        sysPrivColl1.getObjectID(),
                        "COLLECTION",
                        false,
                        0,
                        0,
                        "treeview" );
            	}
            }
            catch (MxException e) {
            	m_debug.error(" --> collection member=" + " All Systems" + " already exists in" + " collection=" + sysPrivColl1Name);
            }            
            try {
            	m_debug.fine(" --> adding collection member=" + " All Systems " + " to collection=" + sysPrivColl1Name);
  
            	// This adds the "All Systems" query to collection1 in table view.
            	collClient.addMemberToCollection(
            			sysPrivColl1.getObjectID(),
                        allsysquery.getObjectID(),
                        "QUERY",
                        false,
                        -1,
                        0,
                        "tableview" );
            }
            catch (MxException e) {
            	m_debug.error(" --> collection member=" + " All Systems" + " already exists in" + " collection=" + sysPrivColl1Name);
            }
            
        } catch(Exception e ){
            m_debug.exception(e);
            m_debug.error("  findCollectionTree had an exception");
        }
    }
    
    /**
     * Logs the collection tree below the given node, descending into collection members.
     */
    private void renderCollectionTree(DefaultMutableTreeNode treeNode, int level) {
        // Every node must carry an MxCollectionMember as its user object, or the cast fails.
        MxCollectionMember memberNode = (MxCollectionMember)treeNode.getUserObject();
        if( memberNode.getObjectType().equals("COLLECTION") ){
            m_debug.fine("     collection=" + memberNode.getMemberObjectName() + " tree level=" + level);
            // Only nodes of type COLLECTION are descended into. Each child is logged one level
            // deeper than its parent collection.
            if( treeNode.getChildCount() > 0 ){
                level++;
                Enumeration childrenNodes = treeNode.children();
                while( childrenNodes.hasMoreElements() ){
                    renderCollectionTree( (DefaultMutableTreeNode)childrenNodes.nextElement() , level );
                }
            }
        }else{
            m_debug.fine("      member object type=" + memberNode.getObjectType() + "     object name="
                    + memberNode.getMemberObjectName() + " level=" + level);
        }
    }
    
}
