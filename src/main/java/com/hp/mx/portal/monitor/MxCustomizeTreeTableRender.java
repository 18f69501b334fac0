/*
 * Builds a Swing tree model of the current user's system-list or event-list collection tree for a
 * customization tree table, and turns one collection member into a keyed property string.
 * setCollectionTreeModel drives the tree path: retrieveCollectionTree loads the root collection
 * chosen by the branch type, rebuildCollectionTree filters its first level by user and privilege,
 * and renderCollectionTree walks the result, swapping each node's collection member for a tag
 * built by setTagObject. The public methods lock on the instance and share the branch type, the
 * login bean's clients and the user's private collection names set in the constructor.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MxCustomizeTreeTableRender implements MxCustomizeCollectionConstants_t {

  // Logging
    private static final DebugSubsystem m_debug = new DebugSubsystem(
	MxCustomizeTreeTableRender.class, "UINavigation");

  private  MxLoginBean m_loginBean=null;
  private  MxCollectionClient myCollectionClient=null;
  private  MxNodeClient myNodeClient=null;
  private  MxQueryClient myQueryClient=null;
  /**
   * Only "sysbranch" and "evbranch" (any case) select a root collection; any other value makes
   * retrieveCollectionTree return null.
   */
  private  String m_branchType= "sysbranch";
  /**
   * Names of this user's private system-list and event-list collections, made from a constant
   * prefix plus the user key; rebuildCollectionTree keeps only private children whose names equal
   * one of these.
   */
  String m_userSysPrivCollName=null;
  String m_userEvPrivCollName=null;
  DefaultMutableTreeNode m_collTree=null;
  /**
   * Stays null when the "MxMonitor" bundle cannot be loaded, since the constructor logs that
   * exception and carries on.
   */
  private MxResourceBean m_resBean = null;

  public MxCustomizeTreeTableRender(MxLoginBean loginBean) {
    final String METHOD_NAME = "MxCustomizeTreeTableRender()";
    m_debug.enter(METHOD_NAME);
    m_loginBean = loginBean;
    myCollectionClient = m_loginBean.getCollectionClient();
    myNodeClient=m_loginBean.getNodeClient();
    myQueryClient=m_loginBean.getQueryClient();
    m_userSysPrivCollName=MxCollectionConstants_t.SYS_PRIVATE_FOR_USER +m_loginBean.getMxUser().getKey();
    m_userEvPrivCollName=MxCollectionConstants_t.EV_PRIVATE_FOR_USER + m_loginBean.getMxUser().getKey();
    try {
      m_resBean = new MxResourceBean(m_loginBean.getLocale(), "MxMonitor");
    }
    catch (MissingResourceException ex) {
      m_debug.exception(ex);
    }
    m_debug.exit(METHOD_NAME);
  }

  /**
   * Takes effect on the next retrieveCollectionTree call and also decides how setTagObject fills
   * the status column.
   */
  public synchronized void setBranchType(String branchType){
    m_branchType=branchType;
  }

  public synchronized DefaultMutableTreeNode retrieveCollectionTree(){
    // Returns null when the branch type matches neither value, the collection lookup returns null,
    // or any exception is thrown and logged; otherwise every node of the returned tree holds an
    // MxCollectionMember.
    final String METHOD_NAME = "MxCustomizeTreeTableRender:retrieveCollectionTree()";
    m_debug.enter(METHOD_NAME);
     MxCollection coll=null;
     DefaultMutableTreeNode  collTree=null;
     try{
       if (m_branchType.equalsIgnoreCase("sysbranch")){
       coll = myCollectionClient.getCollection(MxCollectionConstants_t.SYSLISTS_COLLECTION);
       }else if(m_branchType.equalsIgnoreCase("evbranch")){
       coll = myCollectionClient.getCollection(MxCollectionConstants_t.EVLISTS_COLLECTION);
       }
      if (coll!=null){
        collTree = myCollectionClient.findCollectionTree(coll.getObjectID());
      }else{
        m_debug.finest("coll null");
      }
     }catch(Exception ex){
         m_debug.error("Exception in retrieveCOllection Tree" + ex.toString());
     }
     m_debug.exit(METHOD_NAME);
     return collTree;
  }


  /**
   * Render the Collection Tree
   * @return DefaultTreeModel whose nodes hold MxTag objects, or null if no collection tree was found
   */
  public synchronized DefaultTreeModel setCollectionTreeModel() {
    // Order matters: rebuildCollectionTree and renderCollectionTree both read MxCollectionMember
    // user objects, and rendering replaces them with tags, so filtering must come first. Any
    // Throwable is logged and null is returned.
    final String METHOD_NAME = "MxCustomizeTreeTableRender:setCollectionTreeModel()";
    m_debug.enter(METHOD_NAME);
    DefaultMutableTreeNode collTree = null;
    DefaultTreeModel    treeModel = null;

    try {
      // The root is rendered at level 1 and each level of recursion increments it.
      int treeLevel=1;
      collTree = retrieveCollectionTree();
      if (null == collTree) {
        m_debug.fine(" in dumpCollectionTree, collection tree is null");
        m_debug.exit(METHOD_NAME);
        return treeModel;
      }
      m_debug.fine("Calling rebuild collection tree");
      DefaultMutableTreeNode newTree=rebuildCollectionTree(collTree);
      m_debug.fine("DONE rebuilding the collection tree");
      m_debug.fine("Final collectiontree childCount==" + newTree.getChildCount());
      // Converts the tree in place, so the model below wraps nodes that now hold MxTag objects.
      renderCollectionTree(newTree,treeLevel);
      treeModel = new DefaultTreeModel(newTree);
    }
    catch (Throwable e) {
      m_debug.exception(e);
    }
    m_debug.exit(METHOD_NAME);
    return treeModel;
  }

  //Recursively render the tree
  private void renderCollectionTree(DefaultMutableTreeNode treeNode, int level)  {
    // Pre-order walk: the node's own member is read and replaced before its children are visited,
    // and each child still holds its member when reached. Calling this twice on one tree fails at
    // the cast below, because the user objects are already tags.
    final String METHOD_NAME = "MxCustomizeTreeTableRender:renderCollectionTree()";
    m_debug.enter(METHOD_NAME);

    MxCollectionMember    memberNode = (MxCollectionMember) treeNode.getUserObject();
    String                memberName = memberNode.getMemberObjectName();
    m_debug.fine("    <---> in customize; membername=" + memberName);
    MxTag myTag=setTagObject(memberNode,level);
    treeNode.setUserObject(myTag);
    // Any node with children is bold, on top of the bold flag setTagObject sets for collections
    // and queries.
    if (treeNode.getChildCount() > 0) {
         myTag.setAttr("bold", "true");
     }
    // Only collections with children are descended into; the local memberNode is still the member
    // even though the node now holds the tag.
    if (memberNode.getObjectType().equalsIgnoreCase("COLLECTION")&&treeNode.getChildCount() > 0) {
      level++;
       Enumeration childrenNodes = treeNode.children();
       while (childrenNodes.hasMoreElements()) {
         renderCollectionTree((DefaultMutableTreeNode) childrenNodes.nextElement(),level);
       }
   }
    m_debug.exit(METHOD_NAME);
  }

  private DefaultMutableTreeNode rebuildCollectionTree(DefaultMutableTreeNode collTree){
    // Filters only the first level. The new root reuses the old root's user object, kept children
    // are moved with their whole subtrees, and each private system or event list container is
    // dropped while its matching user-specific children become direct children of the new root.
    final String METHOD_NAME = "MxCustomizeTreeTableRender:rebuildCollectionTree()";
    m_debug.enter(METHOD_NAME);
    DefaultMutableTreeNode myTree= new DefaultMutableTreeNode(collTree.getUserObject());
    // iterate over a copy, since adding a child to myTree removes it from collTree
    Enumeration childrenNodes = Collections.enumeration(Collections.list(collTree.children()));
    m_debug.fine("-------> in customize # of child Nodes = "+ collTree.getChildCount());
    while (childrenNodes.hasMoreElements()) {
      DefaultMutableTreeNode childNode=(DefaultMutableTreeNode)childrenNodes.nextElement();
      MxCollectionMember memNode =(MxCollectionMember)childNode.getUserObject();
      String memName=memNode.getMemberObjectName();
      m_debug.fine("Child Name is " + memName);
      // A fresh list per child, filled only for private containers.
      Vector toAdd= new Vector();
      if ((memName.equals(MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION)||memName.equals(MxCollectionConstants_t.EVLISTS_PRIVATE_COLLECTION))){
        m_debug.fine("# Found systlist/evelist private collection");
        m_debug.fine("# of user specific private are "+childNode.getChildCount());
        if (childNode.getChildCount()>0){
          Enumeration privateNodes = childNode.children();
          // Counts the private nodes visited; used only in the log line below.
          int i=1;
          while (privateNodes.hasMoreElements()) {
            DefaultMutableTreeNode aPrivateNode = (DefaultMutableTreeNode)privateNodes.nextElement();
            MxCollectionMember priMem=(MxCollectionMember)aPrivateNode.getUserObject();
            String priMemName=priMem.getMemberObjectName();
            //Only keep the private collections belonging to the current user
            if (priMemName.equals(this.m_userSysPrivCollName)||priMemName.equals(this.m_userEvPrivCollName)){
              m_debug.fine("Adding the node "+ priMemName +" to the tree since it is user specific node");
              toAdd.add(aPrivateNode);
            }else{
              m_debug.fine("Not adding node with Name= "+priMem+ " since is not user specific" );
            }
            i=i+1;
          }
          m_debug.fine("Checking whether enumeration worked: Total i"+i);
        }
        //now add all the nodes in the vector
        for (int i=0;i<toAdd.size();i++){
          m_debug.fine("Adding node at i= " + i);
          myTree.add((DefaultMutableTreeNode)toAdd.elementAt(i));
        }
      }else{
         // Checked for every non-private child; without the public list modify privilege that
         // child and its subtree are left out.
         if (MxMonitorCommon.hasPubListModPriv(m_loginBean.getMxUser())){
            m_debug.fine("Not a private event/system list, so copying it completly");
             myTree.add(childNode);
         }else{
             m_debug.fine("Not a private event/system list, but the user has no privilege");
         }
      }
    }
    return myTree;
  }


  private  MxTag setTagObject(MxCollectionMember memberNode,int level){
    // Builds the tag for one member: display text, a bold flag, the two tree-table cells and DOM
    // attributes. A member's ID is used unless a query lookup succeeds.
    final String METHOD_NAME = "MxCustomizeTreeTableRender:setTagObject()";
    m_debug.enter(METHOD_NAME);
    String typeStr="";
    String memberName=null;
    String collId=null;
    String collMemId=null;
    // Both cells start as the localized "YES" and are overwritten only in the cases below.
    String visibleFlag=m_resBean.getString("YES");
    String statusFlag=m_resBean.getString("YES");
    boolean isBold=false;
    int status=-1;
    boolean addDisabledExpandIcon=false;
    String defaultView="treeview";

    // The id is "C" plus the hash code of the parent path with the member ID appended; the path
    // "/a/" with ID 7 hashes the string "/a/7". The hash may be negative, giving an id like
    // "C-123".
    String fullPath=memberNode.getFullParentPath();
    String strId="C";
    fullPath=fullPath+memberNode.getMemberObjectID().toString();
    m_debug.fine("Full Path for the node= " + fullPath);
    int currId=fullPath.hashCode();
    strId="C"+currId;

    memberName=memberNode.getMemberObjectName();
    collMemId=memberNode.getMemberObjectID().toString();
    // Stays the member ID except for queries, where it becomes the query ID once the lookup
    // succeeds.
    collId=collMemId;
    typeStr= memberNode.getObjectType();
    status=memberNode.getDisplayStatusFlag();
    if (memberNode.getIsHidden()){
      visibleFlag=m_resBean.getString("NO");
    }
    // Event branch: status is always "-". System branch: aggregate status shows "-",
    // do-not-display shows localized "NO", and any other flag keeps "YES".
    if (m_branchType.equalsIgnoreCase("evbranch")){
      statusFlag="-";
    }else{
      if (status==MxCollectionConstants_t.AGGREGATE_STATUS){
        statusFlag="-";
      }else if (status==MxCollectionConstants_t.DONOT_DISPLAY_STATUS){
        statusFlag=m_resBean.getString("NO");
      }
    }
    if (memberNode.getObjectType().equalsIgnoreCase("COLLECTION")){
      // If the lookup throws, the member name is kept and the node is not bold.
      try{
        MxCollection aColl=myCollectionClient.getCollection(memberNode.getMemberObjectID());
        memberName=aColl.getDisplayName(m_loginBean.getLocale());
        isBold=true;
      }catch(MxException e){
        m_debug.error(" getCollection() gets an exception");
        m_debug.exception(e);
      }
    }else if (memberNode.getObjectType().equalsIgnoreCase("QUERY")){
      // Set before the lookup, so a query gets the disabled expand marker even when getQuery
      // throws.
      addDisabledExpandIcon=true;
      try{
        Query query=myQueryClient.getQuery(memberNode.getMemberObjectID());
        String queryType=query.getQueryType();
        memberName=query.getDisplayName(m_loginBean.getLocale());
        collId=Integer.toString(query.getQueryId());
        isBold=true;
        // Query type maps to the client type: "ClusterViews" to clusterlist, "DeviceViews" to
        // syslist, "EventViews" to evlist, anything else to the member's object type.
        if (queryType.equalsIgnoreCase("ClusterViews")){
          typeStr="clusterlist";
        }else if (queryType.equalsIgnoreCase("DeviceViews")){
          typeStr="syslist";
        }else if (queryType.equalsIgnoreCase("EventViews")){
          typeStr="evlist";
        }else{
          typeStr= memberNode.getObjectType();
        }
      }catch(MxException e){
        m_debug.error(" getMxQuery() gets an exception");
        m_debug.exception(e);
      }
    }
    MxTag myTag= new MxDefaultTag(memberName);
    myTag.setAttr("id", strId);
    if (isBold){
      myTag.setAttr("bold", "true");
    }
    if (addDisabledExpandIcon){
      myTag.setAttr("disabled_branch", "true");
    }
    // A member with no default view falls back to "treeview".
    defaultView=memberNode.getDefaultView();
    if (null==defaultView){
      defaultView = "treeview";
    }
    // collID and collType reflect the query lookup for queries; collName is the localized display
    // name when a lookup succeeded.
    myTag.setDomAttr("collID",collId);
    myTag.setDomAttr("collMemID", collMemId);
    myTag.setDomAttr("collEditFlag", Integer.toString(memberNode.getEditFlags()));
    myTag.setDomAttr("collParentID", Long.toString(memberNode.getCollectionLUID()));
    myTag.setDomAttr("collDefaultView", defaultView);
    myTag.setDomAttr("collName",memberName);
    myTag.setDomAttr("collType",typeStr);
    myTag.setDomAttr("collDisplayFlag", Integer.toString(status));
    myTag.setDomAttr("collVisibleFlag", visibleFlag);

    // Cell order is visibility then status, matching the table's two data columns.
    List list=new Vector();
    MxDefaultTag visTag= new MxDefaultTag(visibleFlag);
    visTag.setAttr("align","center");
    MxDefaultTag statusTag= new MxDefaultTag(statusFlag);
    statusTag.setAttr("align","center");
    list.add(visTag);
    list.add(statusTag);
    myTag.setAttr("tree_table_data", list);

    m_debug.exit(METHOD_NAME);
    return myTag;
  }

  /**
   *
   * @param collMember MxCollectionMember
   * @return Properties keyed by the member name
   */
  public synchronized Properties processCollectionMember(MxCollectionMember collMember)
      throws IOException {
    // Builds "key=value;" pairs, e.g.
    // "collID=5;collName=Servers;collType=COLLECTION;isHidden=false;collDisplayFlag=1;collDefaultView=treeview;".
    // Values are appended as they come, so a name containing ";" or "=" is not escaped. Types
    // other than COLLECTION, QUERY or NODE, and failed lookups, add no name and type pairs.
    StringBuffer buf=new StringBuffer();
    String memberName=null;
    Properties currProp=new Properties();
    buf.append("collID");
    buf.append("=");
    buf.append(collMember.getMemberObjectID().toString());
    buf.append(";");

    if (collMember.getObjectType().equalsIgnoreCase("COLLECTION")){
      try{
        MxCollection aColl=myCollectionClient.getCollection(collMember.getMemberObjectID());
        memberName=aColl.getDisplayName(m_loginBean.getLocale());
        buf.append("collName");
        buf.append("=");
        buf.append(memberName);
        buf.append(";");
        buf.append("collType");
        buf.append("=");
        buf.append("COLLECTION");
        buf.append(";");

      }catch(MxException e){
        m_debug.error(" getCollection() gets an exception");
        m_debug.exception(e);
      }
    }else if (collMember.getObjectType().equalsIgnoreCase("QUERY")){
      try{
        Query query=myQueryClient.getQuery(collMember.getMemberObjectID());
        memberName=query.getDisplayName(m_loginBean.getLocale());
        buf.append("collName");
        buf.append("=");
        buf.append(memberName);
        buf.append(";");

        buf.append("collType");
        buf.append("=");
        buf.append("QUERY");
        buf.append(";");
      }catch(MxException e){
        m_debug.error(" getMxQuery() gets an exception");
        m_debug.exception(e);
      }
    }
    else if (collMember.getObjectType().equalsIgnoreCase("NODE")){
      try{
        MxNode aNode=myNodeClient.getNode(collMember.getMemberObjectID(),false);
        memberName=aNode.getNameString();
        buf.append("collName");
        buf.append("=");
        buf.append(memberName);
        buf.append(";");
        buf.append("collType");
        buf.append("=");
        buf.append("NODE");
        buf.append(";");
      }catch(MxException e){
        m_debug.error(" getNode() gets an exception");
        m_debug.exception(e);
      }
    }

      // Hidden flag, display flag and default view are appended for every member type; a null
      // default view is written as "null".
      buf.append("isHidden");
      buf.append("=");
      buf.append(collMember.getIsHidden());
      buf.append(";");
      buf.append("collDisplayFlag");
      buf.append("=");
      buf.append(collMember.getDisplayStatusFlag());
      buf.append(";");
      buf.append("collDefaultView");
      buf.append("=");
      buf.append(collMember.getDefaultView());
      buf.append(";");

      //put a key
      if (memberName != null) {
        currProp.setProperty(memberName,buf.toString());
      }

      return currProp;
  }

  private void printCollectionTree(DefaultMutableTreeNode treeNode, int level)  {
    // Logs each node's tag attributes in pre-order; it casts user objects to MxDefaultTag, so it
    // works only on a tree already converted by renderCollectionTree.
    final String METHOD_NAME = "MxCustomizeTreeTableRender:printCollectionTree()";
    m_debug.enter(METHOD_NAME);

    MxDefaultTag  colTag = (MxDefaultTag) treeNode.getUserObject();
    m_debug.fine(
        "Tag Values= COLL_TYPE:" + colTag.getDomAttr("collType") +
        " COLL_ID:" +colTag.getDomAttr("collID") +
        " COLL_NAME "+ colTag.getDomAttr("collName") +
        " COLL_MEM_ID" + colTag.getDomAttr("collMemID") +
        "collEditFlag"+colTag.getDomAttr("collEditFlag" )
      );

    // Unlike rendering, this recurses into any node with children regardless of its type.
    if (treeNode.getChildCount() > 0) {
      level++;
      Enumeration childrenNodes = treeNode.children();
      while (childrenNodes.hasMoreElements()) {
        printCollectionTree((DefaultMutableTreeNode) childrenNodes.nextElement(),level);
      }
    }
    m_debug.exit(METHOD_NAME);
  }


}
