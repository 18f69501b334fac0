/*
 * Builds a Swing tree model of collection contents by acting as the callback of
 * MxCollectionEnumerator: buildTree starts one or two enumerations, and each member arrives in
 * processCollectionMember with its depth. Depth changes move a parent pointer through the tree,
 * collections and queries become branches, and nodes become leaves. A node's numeric status is
 * pushed up through parent tags that are cached per depth. Callers set the filters (collection
 * GUID, list type, selection type), call buildTree, then read getTreeModel; clearSets resets the
 * filters and the status cache between uses.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.core.MxCollectionEnumerationProcessor;
import com.hp.mx.portal.core.MxCollectionEnumerator;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utilities.MxCollectionUIUtil;
import com.hp.mx.utilities.MxStatusMapping;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;

public class MxTreeBuilder implements MxCollectionEnumerationProcessor
{
  /**
   * Lowest enumeration depth accepted when no collection GUID is set; members at shallower depths
   * are skipped.
   */
  private static final int INDENT_START = 3;

  /**
   * Depth of the last accepted member; setBranchPointers compares each new depth against it to
   * move myParent.
   */
  private int myCurrentLevel = 0;
  private MxLoginBean myLoginBean = null;
  private MxCollectionClient myCollectionClient = null;
  private MxCollectionEnumerator myCollectionEnumerator = null;
  private MxDynamicStatusClient myStatusClient = null;
  private MxGroupClient myGroupClient = null;
  /**
   * myTree is the root, myParent is the node new members are added to, and myBranch is the last
   * branch or leaf created, which becomes the parent when depth grows.
   */
  private DefaultMutableTreeNode myTree = null;
  private DefaultMutableTreeNode myParent = null;
  private DefaultMutableTreeNode myBranch = null;
  private TreeModel myTreeModel = null;
  private MxObjectID myObjectID = null;
  private String mySelectionType = "";
  private String myListType = "";
  /**
   * Maps a depth, as a String key, to the collection tag that children at that depth report status
   * to; clearSets replaces it, buildTree does not.
   */
  private HashMap myStatusLevels = new HashMap();
  private MxCollectionUIUtil myCollUIUtil = null;
  private MxStatusMapping myStatusMapping = new MxStatusMapping();

  /**
   * Takes the collection, status and group clients from the login bean once; the group client
   * lists query members and the status client gives node status.
   */
  public MxTreeBuilder (MxLoginBean loginBean)
  {
    myLoginBean = loginBean;
    myCollectionClient = myLoginBean.getCollectionClient();
    myStatusClient = myLoginBean.getDynamicStatusClient();
    myGroupClient = myLoginBean.getGroupClient(); 

    myCollUIUtil = new MxCollectionUIUtil(myLoginBean);
  }

  public void setSelectionType (String selectionType)
  {
    // A null argument keeps the previous value, here and in the next two setters.
    if (selectionType != null)
      mySelectionType = selectionType;
  } // setSelectionType

  public void setListType (String listType)
  {
    if (listType != null)
      myListType = listType;
  } // setListType

  public void setCollectionGUID (String guid)
  {
    if (guid == null)
      return;

    myObjectID = new MxObjectID (new MxGUID (guid));
  } // setCollectionGUID

  /**
   * Resets every filter and the status cache so the builder can be reused; the tree itself is
   * rebuilt only by buildTree.
   */
  public void clearSets ()
  {
    myObjectID = null;
    myListType = "";
    mySelectionType = "";
    myStatusLevels = new HashMap();
  } // clearSets

  /**
   * Counts only the root's direct children, and gives 0 before the first buildTree.
   */
  public int getNumChildren ()
  {
    return (myTree == null ? 0 : myTree.getChildCount());
  } // getNumChildren()

  /**
   * Null until buildTree finishes, and still null if the GUID lookup in buildTree fails.
   */
  public TreeModel getTreeModel ()
  {
    return myTreeModel;
  } // getTreeModel()

  /**
   * Enumerator callback for one member at the given depth; it always returns true. With a GUID
   * set, the member whose ID equals that GUID is skipped at any depth; without one, members
   * shallower than INDENT_START are skipped.
   */
  public boolean processCollectionMember (MxCollectionMember member, int treeLevel) throws IOException
  {
    boolean cont = true;

    if ((myObjectID != null && ! myObjectID.equals(member.getMemberObjectID())) ||
        (myObjectID == null && treeLevel >= INDENT_START))
    {
      // Must run before the member is added, so that myParent points at the right ancestor for
      // this depth.
      setBranchPointers (treeLevel);

      // Stays -1 for collections and for skipped nodes, which makes updateStatusTags return at
      // once for them.
      int status = -1;

      if (member.getObjectType().equalsIgnoreCase("COLLECTION"))
      {
        MxCollection collection = null;
        collection = (MxCollection)  myCollUIUtil.getMemberObject (member.getMemberObjectID());

        MxTag tag = new MxDefaultTag(collection.getDisplayName(myLoginBean.getLocale()));
        tag.setAttr("collectionObject", member);
        tag.setAttr("mx_type", "collection");
        myBranch = new DefaultMutableTreeNode(tag, true);
        // A collection with no members still gets a branch, only marked disabled.
        if ( myCollUIUtil.getCollectionMembers(collection.getObjectID()).size() == 0)
        {
          tag.setAttr("disabled_branch", "true");
        }

        // Cache this tag under the level of its children, so that their
        // status values can bubble up to it without walking the tree.

        tag.setAttr("mx_status_value", "0");

        saveStatusLevelTag (treeLevel+1, tag);

        myParent.add(myBranch);
      } // if
      else if (member.getObjectType().equalsIgnoreCase("QUERY"))
      {
        Query query = null;

        query = (Query)  myCollUIUtil.getMemberObject (member.getMemberObjectID());

        MxTag tag = new MxDefaultTag(query.getDisplayName(myLoginBean.getLocale()));
        tag.setAttr("collectionObject", member);
        tag.setAttr("mx_type", "list");
        // myBranch must be set before addQueryNodes, which appends the query's nodes as its
        // children.
        myBranch = new DefaultMutableTreeNode(tag, true);
        status = addQueryNodes (member.getMemberObjectID());

        // Status will be -1 for empty (or non-existent) lists; such
        // branches are disabled and get "0" as their status value.

        if (status != -1)
        {
          tag.setAttr("mx_status_value", "" + status);
        } // if
        else
        {
          tag.setAttr("disabled_branch", "true");
          tag.setAttr("mx_status_value", "0");
        } // else
        myParent.add(myBranch);
      } // if
      else if (member.getObjectType().equalsIgnoreCase("NODE"))
      {
        // Nodes are shown only when the selection type is empty or contains "individual";
        // otherwise this member adds nothing.
        if (mySelectionType.equals("") ||
            mySelectionType.indexOf("individual") != -1)
        {
          MxNode node = null;

          node = (MxNode)  myCollUIUtil.getMemberObject (member.getMemberObjectID());

          MxTag tag = new MxDefaultTag(node.getNetworkName());
          tag.setAttr("collectionObject", member);
          tag.setAttr("mx_type", "node");
          // Created with allowsChildren false, so node entries are leaves.
          myBranch = new DefaultMutableTreeNode(tag, false);
          status = getNodeStatus (node);

          // A node whose status could not be read carries no mx_status_value attribute.
          if (status != -1)
            tag.setAttr("mx_status_value", "" + status);

          myParent.add(myBranch);
        } // if
      } // if

      // Uses this member's own depth, whose cached tag belongs to the enclosing collection, since
      // collections save their tag at their depth plus one.
      updateStatusTags (treeLevel, status);
    } // if

    return (cont);
  } // processCollectionMember

  /**
   * Walks up one depth per call and stops at the first depth with no cached tag. Example: a node
   * at depth 5 with status 3 compares against the tag cached at 5 (its collection), then at 4, and
   * so on upward.
   */
  private void updateStatusTags (int treeLevel, int status)
  {
    // Status values of zero or below are not propagated to the parent tags.

    if (status <= 0) return;

    MxTag statusTag = getStatusLevelTag (treeLevel);

    if (statusTag != null)
    {
      int stat = -1;

      // A missing attribute leaves the parent's status at -1.

      if (statusTag.getAttr("mx_status_value") != null)
      {
        stat = Integer.parseInt(statusTag.getAttr("mx_status_value"));
      } // if

      // The cached tag takes the new status only when compareSIMStatus returns 1 for it against
      // the current value.
      if (myStatusMapping.compareSIMStatus (status, stat) == 1)
      {
        statusTag.setAttr("mx_status_value", ""+status);
      } // if

      // Recurses even when this tag was not raised, so higher ancestors are still compared with
      // the same status.
      updateStatusTags (treeLevel-1, status);
    } // if
  } // updateStatusTags

  /**
   * Moving deeper, the first move goes to the root and later moves go to the last created branch,
   * so only one level is stepped down per call. Moving shallower climbs one parent per level of
   * difference, e.g. from depth 5 to 3 it climbs twice. At the same depth the parent is kept.
   */
  private void setBranchPointers (int treeLevel)
  {
    if (treeLevel > myCurrentLevel)
    {
      if (myParent == null)
        myParent = myTree;
      else
        myParent = myBranch;
    } // if
    else if (treeLevel < myCurrentLevel)
    {
      for (int i=0; i<(myCurrentLevel-treeLevel); i++)
      {
        myParent= (DefaultMutableTreeNode) myParent.getParent();
      } // for
    } // else if

    myCurrentLevel = treeLevel;
  } // setBranchPointers

  private void saveStatusLevelTag (int treeLevel, MxTag statusTag)
  {
    myStatusLevels.put (String.valueOf(treeLevel), statusTag);
  } // saveStatusLevelTag

  /**
   * Returns null when no tag is cached for the depth; any exception from the lookup or cast also
   * yields null.
   */
  private MxTag getStatusLevelTag (int treeLevel)
  {
    MxTag tag = null;

    try
    {
      tag = (MxTag) myStatusLevels.get(String.valueOf(treeLevel));
    } // try
    catch (Throwable ex)
    {
    }

    return (tag);
  } // getStatusLevelTag

  /**
   * Resets level, root, model and parent before enumerating; noAuth is passed unchanged to each
   * enumerator.
   */
  public void buildTree (boolean noAuth)
  {
    myCurrentLevel = 0;
    myTree = new DefaultMutableTreeNode("root", true);
    myTreeModel = null;
    myParent = null;

    if (myObjectID == null)
    {
      // Without a GUID, the system lists and event lists collections are each enumerated only if
      // named in the list type, both into the same root.
      if(myListType.indexOf("systemLists")!=-1)
      {
      myCollectionEnumerator = new MxCollectionEnumerator(myLoginBean, MxCollectionConstants_t.SYSLISTS_COLLECTION, noAuth);
      myCollectionEnumerator.enumerate(this);
      }
      // Resets depth and parent so the second enumeration starts again at the root, not inside the
      // last system-list branch.
      myCurrentLevel = 0;
      myParent = null;

      if(myListType.indexOf("eventLists")!=-1)
      {
      myCollectionEnumerator = new MxCollectionEnumerator(myLoginBean, MxCollectionConstants_t.EVLISTS_COLLECTION, noAuth);
      myCollectionEnumerator.enumerate(this);
      }
    } // if
    else
    {
      String collectionName = null;
      try
      {
         //Getting the collection object using the passed in GUID
         collectionName = myCollectionClient.getCollection(myObjectID).getDisplayName(myLoginBean.getLocale());
      }
      catch (Throwable e)
      {
          // Any failure to resolve the collection ends the build with myTreeModel left null.
          return;
      } // catch

      // The enumerator is given the collection's display name, not its ID.
      myCollectionEnumerator = new MxCollectionEnumerator(myLoginBean, collectionName, noAuth);
      myCollectionEnumerator.enumerate(this);
    }
    myTreeModel = new DefaultTreeModel(myTree);
  } // buildTree

  /**
   * Returns -1 when the status cannot be read for any reason.
   */
  private int getNodeStatus(MxNode node)
  {
    int status = -1;

    try
    {
      status = myStatusClient.getStatusValueForGuidString (node.getObjectID().toString());
    } // try
    catch (Throwable ex)
    {
      // No big deal, leave status = -1
    } // catch (Throwable)

    return (status);
  } // getNodeStatus()

  /**
   * Adds each node of a query as a leaf of myBranch and returns the combined status of all its
   * nodes, or -1 if the node set is null, empty or cannot be read.
   */
  private int addQueryNodes (MxObjectID queryID)
  {
    int ourStatus = -1;
    int thisStatus = -1;
    Set nodes = null;

    try
    {
      nodes = myGroupClient.getNodes(queryID);
      if (nodes == null) return (ourStatus);
    } // try
    catch (Throwable e)
    {
      return (ourStatus);
    } // catch (Throwable)

    Iterator iter = nodes.iterator();

    while(iter.hasNext())
    {
      MxTag tag = null;
      MxNode node = (MxNode) iter.next();

      thisStatus = getNodeStatus (node);

      // The first node's value is taken as is, and while the result is still -1 the next node
      // replaces it outright, e.g. statuses -1 then 2 give 2.
      if (ourStatus == -1)
        ourStatus = thisStatus;
      else
      {
        if (myStatusMapping.compareSIMStatus (thisStatus, ourStatus) == 1)
        {
          ourStatus = thisStatus;
        } // if
      } // else

      // Status is combined before this filter, so the list keeps its nodes' status even when their
      // leaves are hidden.
      if (! mySelectionType.equals("") &&
            mySelectionType.indexOf("individual")    == -1)
      {
        continue;
      } // if

      tag = new MxDefaultTag(node.getNetworkName());

      // Gives the leaf the same collectionObject form as directly listed nodes, but without an
      // mx_type attribute.
      MxCollectionMember member = new MxCollectionMember();
      member.setMemberObjectID(node.getObjectID());
      member.setObjectType("NODE");

      tag.setAttr("collectionObject", member);

      if (thisStatus != -1)
      {
        tag.setAttr("mx_status_value", "" + thisStatus);
      } // if

      MutableTreeNode newNode = new DefaultMutableTreeNode(tag, false);

      myBranch.add(newNode);
    } // while

    return (ourStatus);
  } // addQueryNodes
} // MxTreeBuilder
