/*
 * Backs the portal's node-group (system group) pages as a per-session bean. It loads, creates,
 * edits and deletes node groups through the login bean's clients, and writes HTML option lists,
 * checkbox lists and script calls straight to a JspWriter. For authorization wizards it gathers
 * chosen nodes and groups, including unsaved groups built from collections or queries, into three
 * shared lists (mySysGroups, myNodeObjectIds, mySelectionIds). The later listing, prechecking and
 * commitSysGroup methods read those lists back. Failures come back as a nonzero code or false,
 * with a localized text left in m_errorMessage for getErrorMessage.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.nodegroupmanager.MxDuplicateNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodegroupmanager.NodeGroupComputedChanges;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableSelectionModel;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.taskandjob.MxTaskWizardInstance;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Instances carry form fields and selection lists between calls, so call order matters: LoadGroup
 * fills m_name and m_nodeAddList, which DoEditGroup later compares against, and
 * holdSystemsForAuthorization or the add methods fill the lists that ListCollections renders.
 * resetBean must run before any list-based method, since the three lists start out null.
 */
public class MxGroupUI {
  /**
   * Logger for this class. Static fields initialize in textual order, so groupUIClass is still
   * null here; this expression assigns it, and it keeps that value because its own declaration at
   * the bottom has no initializer.
   */
  public static DebugSubsystem myDebug = new DebugSubsystem(MxGroupUI.groupUIClass == null ? (groupUIClass = classForName("com.hp.mx.portal.settings.MxGroupUI")) : MxGroupUI.groupUIClass);
  /**
   * Values for the listMode argument of the listing methods: 1 writes option elements for a select
   * box, and any other value, including LIST_MODE_CHECKBOX, writes checkbox inputs with
   * selectGroup or selectNode handlers.
   */
  public static int LIST_MODE_OPTIONS = 1;
  public static int LIST_MODE_CHECKBOX = 2;

  /**
   * Localized text of the last failure; most public methods clear it on entry and set it in their
   * catch blocks, so it reflects the latest call that touched it.
   */
  protected String m_errorMessage = null;
  /**
   * IDs of the all-nodes and CMS node groups, filled on the first successful lookup by
   * getAllNodesGroupId and getCMSGroupId and reused afterwards.
   */
  protected MxObjectID m_allNodesGroupId = null;
  protected MxObjectID m_cmsGroupId = null;
  /**
   * Node groups picked for authorization: stored groups as well as unsaved ones built by
   * createSysGroupFromCollOrQuery, which have no GUID yet. Every add first removes an equal entry,
   * so equal groups are not repeated.
   */
  protected List mySysGroups = null;
  /**
   * Object IDs of single nodes picked for authorization; the add methods skip an ID already
   * present.
   */
  protected List myNodeObjectIds = null;
  /**
   * String values that should show as selected or checked: a GUID string for stored groups and
   * nodes, or the group name for an unsaved group, matching the value attribute the listing
   * methods write.
   */
  protected List mySelectionIds = null;
  protected String m_name = null;
  protected String m_id = null;
  protected String m_description = null;
  /**
   * The value "copy" makes DoAddGroup copy members from the group whose GUID is in
   * m_copy_group_src; anything else makes it add the nodes named in m_nodeAddList.
   */
  protected String m_copy_group_opt = null;
  protected String m_copy_group_src = null;
  /**
   * Member node names joined with '|', for example "alpha|beta"; after LoadGroup it holds the
   * membership that DoEditGroup treats as the state before the edit.
   */
  protected String m_nodeAddList = null;
  protected String m_selectedGroupId = null;
  protected String m_lastModified = null;
  /**
   * Running index written into checkbox handlers and label span IDs (cbGroupLabel0, cbGroupLabel1,
   * ...). Only ListCollections resets it, so consecutive listing calls keep numbering upward.
   */
  private int grpCount = 0;

  /**
   * Replaces line breaks with <br> tags.
   */
  public String newlinesToHTML( String hsrc) {

    if( null != hsrc && hsrc.indexOf( "\\n") >= 0) return hsrc.replaceAll( "\\n", "<br>");
    return hsrc;

  }//end newlinesToHTML method

  public String getErrorMessage() {
    return getErrorMessage( true);
  }

  /**
   * Entities are encoded before newlinesToHTML runs, so the inserted br tags are not themselves
   * escaped; with bWantHTML false the raw message is returned.
   */
  public String getErrorMessage( boolean bWantHTML) {
    if( bWantHTML && null != m_errorMessage) return newlinesToHTML( MxHtmlUtil.encodeHtmlEntities( m_errorMessage));
    return m_errorMessage;
  }

  /**
   * Any value passed resets the bean; the argument is ignored, which lets a form field or page
   * property trigger the reset.
   */
  public void setReset( String reset) {
    resetBean();
  }

  /**
   * Asks the server only while the cached ID is empty; on failure it stores the message, returns
   * an empty string and tries again on the next call.
   */
  public String getAllNodesGroupId( MxLoginBean loginBean) {
    if( null == m_allNodesGroupId) {
      try {
        MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupClient();
        m_allNodesGroupId = nodeGroupCtrlr.getAllNodesGroupID();
      }catch( MxException e) {
        e.setLocale( loginBean.getLocale());
        m_errorMessage = e.getLocalizedMessage();
      }catch( Throwable th) {
        m_errorMessage = th.getLocalizedMessage();
      }
    }//if
    if ( null == m_allNodesGroupId) return "";
    return m_allNodesGroupId.getGUID().toString();
  }

  /**
   * Same lazy lookup and empty-string fallback as getAllNodesGroupId, for the CMS node group.
   */
  public String getCMSGroupId( MxLoginBean loginBean) {
    if( null == m_cmsGroupId) {
      try {
        MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupClient();
        m_cmsGroupId = nodeGroupCtrlr.getCMSNodeGroupID();
      }catch( MxException e) {
        e.setLocale( loginBean.getLocale());
        m_errorMessage = e.getLocalizedMessage();
      }catch( Throwable th) {
        m_errorMessage = th.getLocalizedMessage();
      }
    }//if
    if ( null == m_cmsGroupId) return "";
    return m_cmsGroupId.getGUID().toString();
  }

  public String getName() {
    return m_name;
  }

  public void setName( String name) {
    m_name = name;
  }

  public String getID() {
    return m_id;
  }

  public void setID( String id) {
    m_id = id;
  }

  public String getDescription() {
    return m_description;
  }

  public void setDescription( String description) {
    m_description = description;
  }

  public String getCopy_group_opt() {
    return m_copy_group_opt;
  }

  public void setCopy_group_opt( String Copy_group_opt) {
    m_copy_group_opt = Copy_group_opt;
  }

  public String getCopy_group_src() {
    return m_copy_group_src;
  }

  public void setCopy_group_src( String Copy_group_src) {
    m_copy_group_src = Copy_group_src;
  }

  public String getNodeAddList() {
    return m_nodeAddList;
  }

  public void setNodeAddList( String nodeAddList) {
    m_nodeAddList = nodeAddList;
  }

  public String getSelectedGroup() {
    return m_selectedGroupId;
  }

  public void setSelectedGroup( String selectedGroup) {
    m_selectedGroupId = selectedGroup;
  }

  public String getLastModified() {
    return m_lastModified;
  }

  public void setLastModified( String lastModified) {
    m_lastModified = lastModified;
  }

  /**
   * Turns a request parameter into a code; null or non-numeric text becomes 0, which maps to no
   * message. For example "2" gives the group.addduperr text.
   */
  public String getAddErrorMessageByCode( String errorCodeStr, MxResourceBean rbsettings) {
    int errorCode = 0;
    if ( errorCodeStr != null) {
      try {
        errorCode = Integer.parseInt( errorCodeStr);
      }catch ( Throwable t) {}
    }//if

    return getAddErrorMessageByCode( errorCode, rbsettings);
  }

  /**
   * Codes match DoAddGroup's return values: 1 general failure, 2 duplicate name, 3 invalid name;
   * any other code gives null.
   */
  public String getAddErrorMessageByCode( int errorCode, MxResourceBean rbsettings) {
    String errorMessage = null;
    if ( errorCode == 1) {
      errorMessage = rbsettings.getString( "group.adderr");
    }else if ( errorCode == 2) {
      errorMessage = rbsettings.getString( "group.addduperr");
    }else if ( errorCode == 3) {
      errorMessage = rbsettings.getString( "group.addnameerr");
    }//if

    return errorMessage;
  }

  public String getEditErrorMessageByCode( String errorCodeStr, MxResourceBean rbsettings) {
    int errorCode = 0;
    if ( errorCodeStr != null) {
      try {
        errorCode = Integer.parseInt( errorCodeStr);
      }catch ( Throwable t) {}
    }//if

    return getEditErrorMessageByCode( errorCode, rbsettings);
  }

  /**
   * Same mapping for DoEditGroup's return codes, using the edit resource keys.
   */
  public String getEditErrorMessageByCode( int errorCode, MxResourceBean rbsettings) {
    String errorMessage = null;
    if ( errorCode == 1) {
      errorMessage = rbsettings.getString( "group.editerr");
    }else if ( errorCode == 2) {
      errorMessage = rbsettings.getString( "group.editduperr");
    }else if ( errorCode == 3) {
      errorMessage = rbsettings.getString( "group.editnameerr");
    }//if

    return errorMessage;
  }

  /**
   * Clears the form fields and replaces the three selection lists with new empty lists; the cached
   * all-nodes and CMS IDs, m_errorMessage and grpCount keep their values.
   */
  public void resetBean() {
    m_name = null;
    m_id = null;
    m_description = null;
    m_copy_group_opt = null;
    m_copy_group_src = null;
    m_nodeAddList = null;
    m_selectedGroupId = null;
    m_lastModified = null;
    mySysGroups = new ArrayList();
    myNodeObjectIds = new ArrayList();
    mySelectionIds  = new ArrayList();
  }

  /**
   * Returns the group's name, or an empty string when the GUID cannot be parsed or the lookup
   * fails; m_errorMessage is not touched.
   */
  public String  nameForID( MxLoginBean loginBean, String groupID) {
    MxNodeGroup groupToGet = null;
    String nameStr = "";

    try {
      //Get the node group ...
      MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupClient();
      groupToGet = groupCtrlr.getNodeGroup( new MxObjectID( new MxGUID( groupID)));
    }catch( Throwable th) {
      //The call failed, return an empty name
      return nameStr;
    }
    nameStr = groupToGet.getNameString();

    return nameStr;
  }


  public int LoadGroup( MxLoginBean loginBean, String groupIDStr) {
    return LoadGroup( loginBean, new MxObjectID( new MxGUID( groupIDStr)));
  }

  /**
   * Fills the form fields from the stored group and returns 0, or returns 1 with m_errorMessage
   * set.
   */
  public int LoadGroup( MxLoginBean loginBean, MxObjectID groupID) {
    MxNodeGroup groupToLoad = null;
    // returnNodesForNodeGroup clears m_errorMessage, so the message present before this call is
    // saved and put back on success.
    String saved_Error = m_errorMessage;

    try {
      //Get the node group ...
      MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupClient();
      groupToLoad = groupCtrlr.getNodeGroup( groupID);

      //Setup the bean params
      m_name = groupToLoad.getNameString();
      m_id = groupToLoad.getGUID().toString();
      m_description = groupToLoad.getDescription();
      // m_id must already be set, because returnNodesForNodeGroup looks the group up again by
      // m_id; an error recorded there is replaced by the restore below.
      m_nodeAddList = returnNodesForNodeGroup( loginBean);
      // The modification time is shown in the user's locale and time zone, in the full
      // date-and-time format.
      MxDateAndTime lastModified = new MxDateAndTime( loginBean.getLocale(),
                                                      loginBean.getTimeZone(),
                                                      groupToLoad.getModifiedTime());
      m_lastModified = lastModified.getDateAndTimeFormatString( MxDateAndTime.DATE_TIME_FULL_FORMAT);
      // Empty copy options keep an edit form from carrying over copy settings of an earlier add.
      m_copy_group_opt = "";
      m_copy_group_src = "";
    }catch( MxException e) {
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      return ( 1);
    }catch( Throwable th) {
      m_errorMessage = th.getLocalizedMessage();
      return ( 1);
    }

    //Restore the previous error message
    m_errorMessage = saved_Error;
    return ( 0);
  }


  /**
   * Reads the group named by m_id, not by a parameter, and joins member names with '|': members
   * alpha, beta, gamma give "alpha|beta|gamma", and no members give "". On failure the text built
   * so far is returned and m_errorMessage is set.
   */
  public String returnNodesForNodeGroup( MxLoginBean loginBean) {
    m_errorMessage = null;

    StringBuffer nodeGroupList = new StringBuffer( "");

    try {
      //Build a '|' separated list of the member node names ...
      MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupClient();
      MxNodeGroup selectedGroup = nodeGroupCtrlr.getNodeGroup( new MxObjectID( new MxGUID( m_id)));
      MxMemberNode[] memberNodes = selectedGroup.getMemberNodes();
      if( memberNodes.length>0) {
        nodeGroupList.append( memberNodes[0].getNodeName().toString());
        for( int i = 1; i<memberNodes.length; i++) {
          nodeGroupList.append( "|");
          nodeGroupList.append( memberNodes[i].getNodeName().toString());
        }
      }
    }catch( MxException e) {
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch( Throwable th) {
      m_errorMessage = th.getLocalizedMessage();
    }
    return ( nodeGroupList.toString());
  }


  /**
   * Prints each member's entity-encoded object name on its own line; a null GUID prints nothing,
   * and failures only set m_errorMessage.
   */
  public void listNodeGroupMembers( MxLoginBean loginBean, JspWriter out, String groupGUID) {
    m_errorMessage = null;
    if( null!=groupGUID) {

      try {
        MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupClient();
        MxNodeGroup selectedGroup = nodeGroupCtrlr.getNodeGroup( new MxObjectID( new MxGUID( groupGUID)));
        Set memberNodes = selectedGroup.getMemberObjectList();
        if ( null != memberNodes) {
          // print the name of each member
          Iterator iter = memberNodes.iterator();
          while ( iter.hasNext()) {
            MxObjectID id  = (MxObjectID) iter.next();
            String guid = id.getGUID().toString();
            out.println( MxHtmlUtil.encodeHtmlEntities( id.getObjectName().toString()));

          }
        }
      }catch( MxException e) {
        e.setLocale( loginBean.getLocale());
        m_errorMessage = e.getLocalizedMessage();
      }catch( Throwable th) {
        m_errorMessage = th.getLocalizedMessage();
      }
    }//end if
    return;
  }//end listNodeGroupMembers

  public int ListGroups(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, int listMode ) {
    return ListGroups( loginBean, out, selection, includeNone, rbsettings, listMode, true);
  }

  /**
   * Fetches all stored node groups and hands them to ListGenericGroups; returns 0 on success and 1
   * if fetching or listing failed.
   */
  public int ListGroups(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, int listMode, boolean showAll ) {
    final String METHOD_NAME = "MxGroupUI::ListGroups()";
    myDebug.enter( "MxGroupUI::ListGroups()");
    int returnValue = 0;

    try {
      MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupClient();
      List groups = groupCtrlr.getNodeGroups();
      returnValue = ListGenericGroups(loginBean, groups, out, selection, includeNone, rbsettings, listMode, showAll);
    }catch ( MxException e) {
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      returnValue = 1;
    }
    catch (Throwable th) {
      m_errorMessage = th.getLocalizedMessage();
      returnValue = 1;
    }
    myDebug.exit( "MxGroupUI::ListGroups()");
    return returnValue;
  }


  /**
   * Lists the groups gathered in mySysGroups instead of stored ones; the sort in ListGenericGroups
   * reorders mySysGroups itself.
   */
  public int ListTemporaryGroups(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, int listMode ) {
    return ListGenericGroups(loginBean, mySysGroups, out, selection, includeNone, rbsettings, listMode, true);
  }

  /**
   * Writes one option or checkbox per group, marks those whose value equals selection or is in
   * mySelectionIds, and returns 0 or 1. includeNone must be non-null; a null value fails and
   * returns 1.
   */
  private int ListGenericGroups(MxLoginBean loginBean, List groups, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, int listMode, boolean showAll ) {

    m_errorMessage = null;
    int returnValue = 0;

    if (selection != null) {
      m_selectedGroupId = selection;
    } else {
      m_selectedGroupId = "";
    }

    try {


      // Sorts the caller's list in place with MxGroupComparator before anything is written.
      Collections.sort( groups, new MxGroupComparator());
      if ( includeNone.equals( "yes") ) {
        if (listMode == LIST_MODE_OPTIONS) {
          out.print("<option value=\"none\">");
          out.print(rbsettings.getString("none") );
          out.println("</option>");
        } else {
          out.print("<input type=\"checkbox\" value=\"none\" onclick=\"selectGroup('");
          out.print(grpCount);
          out.print("\', this);\"><span id=\"cbGroupLabel" + grpCount + "\" class=\"\">");
        }

        // The none entry also consumes an index, so the first group gets the next number.
        grpCount++;
      }

      // See if the group list is empty.
      if( !groups.isEmpty()) {
        // Set the contents of the group list.
        Iterator iter = groups.iterator();
        boolean b_first = true;

        // Both system group IDs are fetched once per call for the filter below.
        MxNodeGroupClient nodeGrpClient = loginBean.getNodeGroupClient();
        MxObjectID sysGrpIdAllSystems = nodeGrpClient.getAllNodesGroupID();
        MxObjectID sysGrpIdCms = nodeGrpClient.getCMSNodeGroupID();

        while( iter.hasNext()) {
          MxNodeGroup currentGroup = (MxNodeGroup) iter.next();

          MxObjectID currSysGroupId = currentGroup.getObjectID();
          // With showAll false only the all-nodes and CMS groups pass; every other group is
          // skipped and takes no index.
          if(
              (!showAll) &&
              (!currSysGroupId.equals( sysGrpIdAllSystems)) &&
              (!currSysGroupId.equals( sysGrpIdCms))
           ) {
             myDebug.finest( "\tSkipping system group \"{0}\"", currentGroup.getNameString());
             continue;
           }
           myDebug.finest( "\tListing system group \"{0}\"", currentGroup.getNameString());

          // The value is the GUID string for stored groups; an unsaved group with no GUID falls
          // back to its name, the same key createSysGroupFromCollOrQuery puts into mySelectionIds.
          String valueAttribute = currentGroup.getNameString();
          if( currentGroup.getGUID()!=null) valueAttribute = currentGroup.getGUID().toString();

          if (listMode == LIST_MODE_OPTIONS) {
            out.print("<option value=\"");
            out.print( MxHtmlUtil.encodeHtmlEntities( valueAttribute));
            out.print("\" ");
          } else {
            out.print("<input type=\"checkbox\" value=\"");
            out.print( MxHtmlUtil.encodeHtmlEntities( valueAttribute));
            out.print("\" onclick=\"selectGroup('");
            out.print(grpCount);
            out.print("\', this);\" ");
          }

          boolean selectionMatch = ((mySelectionIds != null) && mySelectionIds.contains( valueAttribute));
          if ( m_selectedGroupId.equals( valueAttribute) || selectionMatch) {
            if (listMode == LIST_MODE_OPTIONS) {
              out.print("SELECTED");
            } else {
              out.print("CHECKED");
            }
          }

          // b_first stays true for the whole loop, but once m_selectedGroupId holds the first
          // listed value it is no longer empty, so only the first group is recorded when no
          // selection was given. This runs after the SELECTED check, so that group is not marked
          // in this pass.
          if ( b_first && m_selectedGroupId.equals( "") ) {
            m_selectedGroupId = valueAttribute;
        }
          if (listMode == LIST_MODE_OPTIONS) {
            out.print(">");
            out.print( MxHtmlUtil.encodeHtmlEntities( currentGroup.getNameString()));
            out.println("</option>");
          } else {
            out.print("><b><span id=\"cbGroupLabel");
            out.print(grpCount);
            out.print("\" class=\"\">");
            out.print( MxHtmlUtil.encodeHtmlEntities( currentGroup.getNameString()));
            out.println("</span></b><br>");
          }
          myDebug.finer("\t{0}: Adding GROUP \"{1}\"", Integer.toString( grpCount), currentGroup.getNameString());
          grpCount++;
        }

        b_first = false;
      }
    } catch (Throwable th) {
      m_errorMessage = th.getLocalizedMessage();
      returnValue = 1;
    }
    return returnValue;
  }

  /**
   * Renders the full authorization picker: stored all-nodes and CMS groups, then the gathered
   * temporary groups, then each node in myNodeObjectIds, numbered from 0 in one sequence. Returns
   * 1 only when the node part fails; the return values of the two group listings are not checked.
   */
  public int ListCollections(MxLoginBean loginBean, JspWriter out, String selection, ResourceBundle rbsettings, int listMode ) {
    final String METHOD_NAME = "MxGroupUI::ListCollections()";
    myDebug.enter( "MxGroupUI::ListCollections()");
    int returnValue = 0;

    m_errorMessage = null;
    grpCount = 0;

    myDebug.finer("\t........Adding existing groups........");
    ListGroups( loginBean,out, selection, "no", rbsettings, listMode, false);

    myDebug.finer( "\t........Adding temporary groups........");
    // ListGenericGroups clears m_errorMessage on entry, so this call drops any error text the
    // first listing left.
    ListTemporaryGroups( loginBean, out, selection, "no", rbsettings, listMode);

    // The group listings may have replaced m_selectedGroupId with the first group's value, so it
    // is set again from the caller's selection before nodes are compared.
    if (selection != null && selection.length()>0) {
      m_selectedGroupId = selection;
    } else {
      m_selectedGroupId = "";
    }

    try {
      //now list the nodes.
      MxNodeClient nodeClient = loginBean.getNodeClient();

      // myNodeObjectIds and mySelectionIds must already be lists, as resetBean makes them; null
      // lists fail here and the method returns 1.
      Iterator iter = myNodeObjectIds.iterator();
      while (iter.hasNext()){
        MxObjectID nodeId = (MxObjectID)iter.next();

        // Each node is fetched by ID for its GUID and name; one failed lookup ends the loop,
        // leaving the entries already written.
        MxNode node = nodeClient.getNode(nodeId, false);

        String valueAttribute = node.getGUID().toString();

        if (listMode == LIST_MODE_OPTIONS) {
          out.print("<option value=\"");
          out.print(valueAttribute);
          out.print("\" ");
        } else {
          out.print("<input type=\"checkbox\" value=\"");
          out.print(valueAttribute);
          out.print("\" onclick=\"selectNode('");
          out.print(grpCount);
          out.print("\', this);\" ");
        }

        if ( m_selectedGroupId.equals( node.getGUID().toString()) || mySelectionIds.contains( valueAttribute)) {
          if (listMode == LIST_MODE_OPTIONS) {
            out.print("SELECTED");
          } else {
            out.print("CHECKED");
          }
        }

        if (listMode == LIST_MODE_OPTIONS) {
          out.print(">");
          out.print( MxHtmlUtil.encodeHtmlEntities( node.getNameString()));
          out.println("</option>");
        } else {
          out.print("><span id=\"cbGroupLabel");
          out.print(grpCount);
          out.print("\" class=\"\">");
          out.print( MxHtmlUtil.encodeHtmlEntities( node.getNameString()));
          out.println("</span><br>");
        }

        myDebug.finer("\t{0}: Adding NODE \"{1}\"", Integer.toString( grpCount), node.getNameString());
        grpCount++;
      }
    } catch (MxException e) {
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      returnValue = 1;
    } catch ( Throwable th) {
      m_errorMessage = th.getLocalizedMessage();
      returnValue = 1;
    }

    myDebug.exit( "MxGroupUI::ListCollections()");
    return (returnValue);
      }

  /**
   * Copies the wizard's selection into the authorization lists. A node selection adds each node's
   * ID and GUID; otherwise each collection or query becomes a node group through
   * createSysGroupFromCollOrQuery, and each single node is added the same way as above. Returns
   * the result of the last collection or query handled, or false if there was none.
   */
  public boolean holdSystemsForAuthorization( MxLoginBean loginBean, MxTaskWizardInstance inst, MxResourceBean rbsettings) {
    final String METHOD_NAME = "MxGroupUI::holdSystemsForAuthorization()";
    myDebug.enter( "MxGroupUI::holdSystemsForAuthorization()");
    boolean retVal = false;

    int selectionType = inst.getSelectionType();
    if( selectionType==MxTaskWizardInstance.NODE_SELECTION) {
      // NODE_SELECTION, add one or more nodes for authorization
      myDebug.fine( "\tSelection type: NODE_SELECTION (One or more nodes)");
      List nodeList = inst.getMxObjNodeList().toList();
      Iterator iter = nodeList.iterator();
      while( iter.hasNext()) {
        MxObj item = (MxObj) iter.next();
        MxNode nodeToAdd = item.getMxNode();
        MxObjectID nodeIdToAdd = nodeToAdd.getObjectID();
        // A node ID already held is skipped entirely, so its GUID is not added a second time.
        if( !myNodeObjectIds.contains( nodeIdToAdd)) {
          myNodeObjectIds.add( nodeIdToAdd);
          myDebug.fine( "\tNode added \"{0}\"", nodeToAdd.getNameString());

          String nodeGuid = nodeToAdd.getGUID().toString();
          if( !mySelectionIds.contains( nodeGuid)) {
            mySelectionIds.add( nodeGuid);
            myDebug.finest( "\tNODE {0} added successfully", nodeGuid);
          }
        }

      }
    }else{
      // Determine what system group should be authorized
      List selectedItems = inst.getSelectionBean().getObjList().toList();

      Iterator iter = selectedItems.iterator();
      while( iter.hasNext()) {
        MxObj item = (MxObj) iter.next();
        String baseGroupName = "";
        String groupDesc = "";
        long luid = 0;
        if( item.getType()==MxObj.TYPE_COLLECTION) {
          // collection
          MxCollection coll = item.getMxCollection();
          baseGroupName = coll.getDisplayName( loginBean.getLocale());
          myDebug.fine( "\tItem type: TYPE_COLLECTION \"{0}\"", baseGroupName);

          groupDesc = rbsettings.getString( "systemGroup.new.description.collection");
          // The LUID ties the group to its collection; getNodeGroupFromLuid later finds an
          // existing group by it.
          luid = coll.getLUID();
          retVal = createSysGroupFromCollOrQuery( loginBean, baseGroupName, groupDesc, luid);

        }else if( item.getType()==MxObj.TYPE_QUERY) {
          // query
          MxQueryClient queryClient = loginBean.getQueryClient();
          Query query = null;

          try {
            // The item's guid string holds a numeric query ID; text that does not parse lands in
            // the catch, which records the error and moves on to the next item.
            int queryId = Integer.parseInt( item.getGuid());
            query = queryClient.getQuery( queryId);
            baseGroupName = query.getDisplayName( loginBean.getLocale());
            myDebug.fine( "\tItem type: TYPE_QUERY \"{0}\"", baseGroupName);

            groupDesc = rbsettings.getString( "systemGroup.new.description.query");
            luid = query.getLUID();
            retVal = createSysGroupFromCollOrQuery( loginBean, baseGroupName, groupDesc, luid);
          } catch ( Exception ex) {
            m_errorMessage = ex.getLocalizedMessage();
            myDebug.error( "[MxGroupUI] holdSystemsForAuthorization() - Error creating group name based on query!");
            myDebug.exception( ex);
          }

        }else if( item.getType()==MxObj.TYPE_NODE) {
          // single node, add it for authorization
          MxNode nodeToAdd = item.getMxNode();
          MxObjectID nodeIdToAdd = nodeToAdd.getObjectID();
          myDebug.fine( "\tItem type: TYPE_NODE \"{0}\"", nodeToAdd.getNameString());
          if( !myNodeObjectIds.contains( nodeIdToAdd)) {
            myNodeObjectIds.add( nodeIdToAdd);

            String nodeGuid = nodeToAdd.getGUID().toString();
            if( !mySelectionIds.contains( nodeGuid)) {
              mySelectionIds.add( nodeGuid);
              myDebug.finest( "\tNODE {0} added successfully", nodeGuid);
            }
          }
        }
      }
    }

    myDebug.exit( "MxGroupUI::holdSystemsForAuthorization()");
    return retVal;
  }

  /**
   * Adds a stored node group, found by GUID, to mySysGroups and its GUID to mySelectionIds.
   * Returns false when no group matches or any error occurs, and sets no message in that case.
   */
  public boolean addGroupToAuthorization( MxLoginBean loginBean, String guid) {

    final String METHOD_NAME = "MxGroupUI::addGroupToAuthorization()";
    myDebug.enter( "MxGroupUI::addGroupToAuthorization()");
    boolean groupAdded = false;

    try {
      MxNodeGroup someSysGroup = getNodeGroupFromGuid( loginBean, guid);
      if( someSysGroup!=null) {
        // Removing an equal entry first leaves one copy, the newly fetched object, at the end of
        // the list.
        if( mySysGroups.contains( someSysGroup)) {
          mySysGroups.remove( someSysGroup);
        }
        mySysGroups.add( someSysGroup);
        groupAdded = true;
        myDebug.fine( "\tAdded \"{0}\" to mySysGroups", someSysGroup.getNameString());

        if( !mySelectionIds.contains( guid)) {
          mySelectionIds.add( guid);
        }
      }
    } catch ( Exception ex) {
    }

    myDebug.exit( "MxGroupUI::addGroupToAuthorization()");
    return groupAdded;
  }

  /**
   * Adds a node by GUID string. getNode runs before any list change, so an ID that does not parse
   * or is not found leaves both lists as they were. Returns true only when the ID was new to
   * myNodeObjectIds and itemId was new to mySelectionIds.
   */
  public boolean addSystemToAuthorization( MxLoginBean loginBean, String itemId) {

    final String METHOD_NAME = "MxGroupUI::addSystemToAuthorization()";
    myDebug.enter( "MxGroupUI::addSystemToAuthorization()");
    boolean systemAdded = false;

    MxNodeClient nodeClient = loginBean.getNodeClient();
    try {
      MxObjectID nodeId = new MxObjectID( new MxGUID(itemId));
      MxNode nodeToAdd = nodeClient.getNode( nodeId, false);
      // The node ID is checked against the list of MxObjectID values before it is added.
      if( !myNodeObjectIds.contains( nodeId)) {
        myNodeObjectIds.add( nodeId);

        if( !mySelectionIds.contains( itemId)) {
          systemAdded = mySelectionIds.add( itemId);
          myDebug.fine( "\tAdded \"{0}\" to myNodeObjectIds", nodeToAdd.getNameString());
        }
      }
    } catch ( Exception ex) {
    }

    myDebug.exit( "MxGroupUI::addSystemToAuthorization()");
    return systemAdded;
  }

  /**
   * Marks an item as selected without touching the group or node lists; an item already present is
   * left as it is.
   */
  public void addSystemsToAuthorizationSelection( String itemId) {
    final String METHOD_NAME = "MxGroupUI::addSystemsToAuthorizationSelection()";
    myDebug.enter( "MxGroupUI::addSystemsToAuthorizationSelection()");

    boolean itemWasAdded = false;
    if( !mySelectionIds.contains( itemId)) {
      itemWasAdded = mySelectionIds.add( itemId);
    }

    myDebug.finest( "\tITEM {0} {1}", itemId, (itemWasAdded) ? "added successfully" : "was NOT added");


    myDebug.exit( "MxGroupUI::addSystemsToAuthorizationSelection()");
  }

  /**
   * Unselects an item; List.remove drops only the first matching string, and additions skip
   * duplicates, so that is the only one.
   */
  public void removeSystemsFromAuthorization( String itemId) {
    final String METHOD_NAME = "MxGroupUI::removeSystemsFromAuthorization()";
    myDebug.enter( "MxGroupUI::removeSystemsFromAuthorization()");

    boolean itemWasRemoved = mySelectionIds.remove( itemId);

    myDebug.finest( "\tITEM {0} {1}", itemId, (itemWasRemoved) ? "removed successfully" : "not found");


    myDebug.exit( "MxGroupUI::removeSystemsFromAuthorization()");
  }


  /**
   * Makes the collection or query identified by luid available as a node group in mySysGroups. A
   * stored group already tied to that LUID is refreshed from the collection and selected by GUID;
   * otherwise an unsaved group is built and selected by name. Returns true only after a successful
   * refresh; the new-group path returns false even when the group was built.
   */
  private boolean createSysGroupFromCollOrQuery( MxLoginBean loginBean, String baseGroupName, String groupDesc, long luid) {
    final String METHOD_NAME = "MxGroupUI::createSysGroupFromCollOrQuery()";
    myDebug.enter( "MxGroupUI::createSysGroupFromCollOrQuery()");
    boolean groupUpdated = false;

    MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();

    MxNodeGroup existingSysGroup = getNodeGroupFromLuid( loginBean, luid);
    if( existingSysGroup!=null) {
      myDebug.finer( "\tSystem group \"{0}\" already exists!", existingSysGroup.getNameString());

      try {
        myDebug.finer( "\tUpdating system group \"{0}\"", existingSysGroup.getNameString());
        // A refresh failure is swallowed, leaving groupUpdated false, so the group is not added to
        // the lists.
        existingSysGroup = nodeGroupClient.updateNodeGroupFromCollection( existingSysGroup);
        groupUpdated = true;
      }catch( Exception ex2) {
      }

      if( groupUpdated) {
        if( mySysGroups.contains( existingSysGroup)) {
          mySysGroups.remove( existingSysGroup);
        }
        mySysGroups.add( existingSysGroup);
        String groupGuid = existingSysGroup.getGUID().toString();
        if( !mySelectionIds.contains( groupGuid)) {
          mySelectionIds.add( groupGuid);
          myDebug.finest( "\tGROUP {0} added successfully", groupGuid);
        }
      }
    }else{
      myDebug.finer("\tNew system group needed (based on \"{0}\")", baseGroupName);

      // TEMP-STORE node group here; it is committed later by commitSysGroup()
      MxNodeGroup newNodeGroup = new MxNodeGroup();

      // Generate a unique system group name
      String generatedSysGroupName = baseGroupName;
      try {
        // For example a base of "Lab Servers" yields "Lab Servers 001", or "Lab Servers 002" when
        // the first name is taken.
        generatedSysGroupName = buildUniqueSysGroupName( loginBean, baseGroupName);

        MxNodeGroupName newNodeGroupName = null;
        newNodeGroupName = new MxNodeGroupName( generatedSysGroupName);

        newNodeGroup.setName( newNodeGroupName);
        newNodeGroup.setDescription( groupDesc);
        newNodeGroup.setAssocCollLuid( luid);


        // Populate the node group object with all of the node objectIDs in the collection
        MxGroupClient groupClient = loginBean.getGroupClient();
        // The LUID is wrapped as a GUID object ID so the collection's nodes can be read through
        // the group client.
        MxObjectID collectionObjID = new MxObjectID( new MxGUID( luid));
        // The unsaved group starts with the collection's current member nodes.
        Set curCollectionNodeIds = groupClient.getNodeIDsNoAuth( collectionObjID);
        newNodeGroup.setMemberObjects( curCollectionNodeIds);

        if( mySysGroups.contains( newNodeGroup)) {
          mySysGroups.remove( newNodeGroup);
        }
        mySysGroups.add( newNodeGroup);
        // Without a GUID the group's name serves as its selection key, the same fallback that
        // ListGenericGroups and autocheckSystemGroupsAndNodes use.
        if( !mySelectionIds.contains( newNodeGroupName.toString())) {
          mySelectionIds.add( newNodeGroupName.toString());
          myDebug.finest( "\tTEMP GROUP {0} added successfully", newNodeGroupName.toString());
        }

      } catch( Exception ex) {
        m_errorMessage = ex.getLocalizedMessage();
        myDebug.error( "[MxGroupUI] createSystemGroup() - Error creating new group - generatedSysGroupName={0}", new String[] { generatedSysGroupName});
        myDebug.exception( ex);
      }

    }

    myDebug.exit( "MxGroupUI::createSysGroupFromCollOrQuery()");
    return groupUpdated;
  }

  /**
   * Saves the entry in mySysGroups whose object ID equals groupId: a group with a GUID is modified
   * in place, one without is added through saveNewNodeGroup. Returns groupId when it was modified
   * or when no entry matches, the new ID after an add, or null on failure with m_errorMessage set.
   */
  public MxObjectID commitSysGroup( MxLoginBean loginBean, MxObjectID groupId) {
    final String METHOD_NAME = "MxGroupUI::commitSysGroup()";
    myDebug.enter( "MxGroupUI::commitSysGroup()");
    MxObjectID retValue = groupId;
    MxNodeGroup newNodeGroup = null;

    try {
      MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();

      Iterator iter = mySysGroups.iterator();
      while( iter.hasNext()) {
        newNodeGroup = (MxNodeGroup) iter.next();

        if( newNodeGroup.getObjectID().equals( groupId)) {
          myDebug.finer( "\tComitting node group \"{0}\"", newNodeGroup.getNameString());

          try {
            if( newNodeGroup.getGUID()!=null) {
              myDebug.finer( "\tModify the existing node group \"{0}\"", newNodeGroup.getNameString());
              nodeGroupClient.modifyNodeGroup( newNodeGroup);

            }else{
              retValue = saveNewNodeGroup( loginBean, newNodeGroup);
            }

          } catch( MxUndefinedNodeGroupException ex) {
            retValue = saveNewNodeGroup( loginBean, newNodeGroup);

          } catch( Exception ex1) {
            myDebug.finer( "\tComitting node group \"{0}\"", newNodeGroup.getNameString());
            m_errorMessage = ex1.getLocalizedMessage();
            myDebug.severe( "[MxGroupUI] commitSysGroup() - Error committing system group \"{0}\"", new String[] { newNodeGroup.getNameString()});
            myDebug.exception( ex1);
            retValue = null;
          }
          // Only the first matching entry is committed.
          break;
        }
      }
    } catch( Exception ex) {
      retValue = null;

      m_errorMessage = ex.getLocalizedMessage();
      myDebug.error( "[MxGroupUI] commitSysGroup() - Error committing new group \"{0}\"", new String[] { newNodeGroup.toString()});
      myDebug.exception( ex);
    }

    myDebug.exit( "MxGroupUI::commitSysGroup()");
    return retValue;
  }

  /**
   * Adds the group and returns the object ID the server assigned, read back by name after the add.
   * A duplicate-name failure renames the group and retries, for at most five attempts; if all
   * collide it throws MxDuplicateNodeGroupException with the last name tried. Other failures
   * propagate to commitSysGroup.
   */
  private  MxObjectID saveNewNodeGroup( MxLoginBean loginBean, MxNodeGroup newNodeGroup)
    throws MxInvalidCollectionException, MxUndefinedNodeException, MxInvalidNodeGroupException,
      MxObjectPersistenceException, MxInvalidTransactionException, MxFailedAuthenticationException,
      MxDuplicateNodeGroupException, MxInvalidObjectNameException, MxFailedAuthenticationException,
      MxInvalidTransactionException, MxUndefinedGroupException, MxUndefinedNodeGroupException,
      MxInvalidOperationException
  {
    MxObjectID retVal = newNodeGroup.getObjectID();
    MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();
    myDebug.finer( "\tAdd the new node group \"{0}\"", newNodeGroup.getNameString());

    boolean needToSave = true;
    boolean needNewName = false;
    // Counts only duplicate-name failures, so a first add that succeeds leaves the loop after one
    // pass.
    int numSaveAttempts = 0;
    do {
      needNewName = false;
      try {
        // Save the new node group
        nodeGroupClient.addNodeGroup( newNodeGroup);
        // Retrieve the saved node group to get the new MxObjectID
        MxObjectID newObjId = new MxObjectID( newNodeGroup.getName());
        MxNodeGroup realNodeGroup = nodeGroupClient.getNodeGroup( newObjId);
        retVal = realNodeGroup.getObjectID();
        // Leave the loop
        needToSave = false;
      }catch ( MxDuplicateNodeGroupException dngx) {
        // The name is already taken; retry with a new generated name
        needNewName = true;
        myDebug.warning( "Last-minute duplicate node group name:" + newNodeGroup.getNameString());
      } // try
      if ( needNewName) {
        numSaveAttempts++;
        String basename = newNodeGroup.getNameString();
        // Try to reset name from dynamic name
        String newname = "";
        int len = basename.length();
        if ( len > 4) {
          // The 4 covers a space plus three digits, the suffix buildUniqueSysGroupName appends for
          // numbers 1 to 999: "Lab Servers 001" becomes "Lab Servers", then the next free name
          // such as "Lab Servers 002". A name of four characters or fewer is replaced by an empty
          // string.
          basename = basename.substring( 0, len-4); // 4 = length of auto-generated suffix
          // Replace the " nnn" suffix with new numeric suffix
          newname = buildUniqueSysGroupName( loginBean, basename);
        }
        myDebug.fine( "Resetting dynamic node group name from " + newNodeGroup.getNameString() + " to " + newname);
        newNodeGroup.setName( newname);
      }
    } while ( needToSave && (numSaveAttempts < 5)); // At most 5 attempts in total

    if ( needToSave) throw new MxDuplicateNodeGroupException( newNodeGroup.getNameString());
    return retVal;

  }//saveNewNodeGroup()

  /**
   * Scans all stored groups for the first whose associated collection LUID equals luid; returns
   * null when none matches or the fetch fails.
   */
  public MxNodeGroup getNodeGroupFromLuid( MxLoginBean loginBean, long luid) {
    MxNodeGroup theNodeGroup = null;
    MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();
    List allGroups = null;
    try {
      allGroups = nodeGroupClient.getNodeGroups();

      Iterator iter = allGroups.iterator();
      while( iter.hasNext()) {
        MxNodeGroup nextNodeGroup = (MxNodeGroup) iter.next();
        if( nextNodeGroup.getAssocCollLuid() == luid) {
          theNodeGroup = nextNodeGroup;
          break;
        }
      }

    } catch ( Exception ex) {
    }

    return theNodeGroup;
  }

  /**
   * The same scan keyed on the GUID string, with the same null result when nothing matches or the
   * fetch fails.
   */
  public MxNodeGroup getNodeGroupFromGuid( MxLoginBean loginBean, String guid) {
    MxNodeGroup theNodeGroup = null;
    MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();
    List allGroups = null;
    try {
      allGroups = nodeGroupClient.getNodeGroups();

      Iterator iter = allGroups.iterator();
      while( iter.hasNext()) {
        MxNodeGroup nextNodeGroup = (MxNodeGroup) iter.next();
        if( nextNodeGroup.getGUID().toString().equals( guid)) {
          theNodeGroup = nextNodeGroup;
          break;
        }
      }

    } catch ( Exception ex) {
    }

    return theNodeGroup;
  }

  /**
   * Appends " 001", " 002" and so on to baseName until the name passes group validation and no
   * node group of that name exists. The loop has no upper bound; a name that fails validation
   * ends it with MxInvalidGroupNameException, since a higher number does not make it valid.
   */
  private static String buildUniqueSysGroupName( MxLoginBean loginBean, String baseName)
    throws MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidGroupNameException
  {
    final String METHOD_NAME = "MxGroupUI::buildUniqueSysGroupName()";
    myDebug.enter( "MxGroupUI::buildUniqueSysGroupName()");

    // NumberFormat pads num to at least three integer digits, so 1 becomes "001" and 12 becomes
    // "012". It uses the default locale, so larger values may gain grouping separators, for
    // example 1000 as "1,000" in an English locale.
    double num = 0;
    StringBuffer sbGroupName = new StringBuffer( baseName);

    MxNodeGroupName groupName = null;
    boolean uniqueFound = false;

    MxGroupClient groupClient = loginBean.getGroupClient();

    while( !uniqueFound) {
      num += 1;
      sbGroupName.setLength( 0);
      sbGroupName.append( baseName);
      sbGroupName.append( " ");

      try {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits( 3);
        sbGroupName.append( nf.format( num));

        // A name that isNewGroupValid rejects moves on to the next number.
        if( !groupClient.isNewGroupValid( sbGroupName.toString())) {
          continue;
        }
        groupName = new MxNodeGroupName( sbGroupName.toString());

      } catch( MxInvalidGroupNameException e) {
        // too long or a bad character: every further suffix number fails the same way
        throw e;
      } catch( MxDuplicateGroupException ex) {
        // no problem, try next suffix number
        continue;
      }

      // A name that passed group validation is then checked against node groups: only
      // MxUndefinedNodeGroupException from this lookup ends the loop, and a found group means
      // trying the next number. Any other exception from the lookup leaves the method.
      MxObjectID objID = new MxObjectID( groupName);
      try {
        MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();
        nodeGroupClient.getNodeGroup( objID);
      } catch( MxUndefinedNodeGroupException e) {
        // no problem, we found a unique name
        uniqueFound = true;
      }
    }

    myDebug.fine( "Unique name for new system group = \"{0}\"", groupName.toString());
    myDebug.exit( "MxGroupUI::buildUniqueSysGroupName()");
    return groupName.toString();
  }

  /**
   * Writes one parent.preCheckGroupByValue script call for each gathered group or node whose value
   * is in mySelectionIds, so the parent frame can tick the matching checkboxes. Groups use the
   * same GUID-or-name value as the listings; nodes use their object ID's string form.
   */
  public void autocheckSystemGroupsAndNodes( JspWriter out, MxResourceBean rbsettings) {

    try {
      Iterator iter = mySysGroups.iterator();
      while( iter.hasNext()) {
        MxNodeGroup item = (MxNodeGroup) iter.next();

        String value = item.getNameString();
        if( item.getGUID()!=null) value = item.getGUID().toString();

        if( mySelectionIds.contains( value)) {
          out.print( "parent.preCheckGroupByValue(\"");
          out.print( value);
          out.println( "\");");
        }
      }

      Iterator iter1 = myNodeObjectIds.iterator();
      while( iter1.hasNext()) {
        MxObjectID item = (MxObjectID) iter1.next();
        String value = item.toString();

        if( mySelectionIds.contains( value)) {
          out.print( "parent.preCheckGroupByValue(\"");
          out.print( value);
          out.println( "\");");
        }
      }

    } catch ( IOException ex) {
      // A write failure stops the output and is recorded in m_errorMessage.
      m_errorMessage = ex.getLocalizedMessage();
      myDebug.error( "[MxGroupUI] autocheckSystemGroupsAndNodes() - Error writing with JspWriter, cannot precheck checkboxes ");
      myDebug.exception( ex);
    }

  }

  /**
   * Shows what updating the selected node-group authorization from its collection would change, as
   * three sorted lists: nodes to add, nodes to remove and nodes unchanged. With saveSnapshot true
   * the group is first refreshed from its collection and becomes the only entry in mySysGroups,
   * ready for commitSysGroup.
   */
  public void listSystemGroupChanges( MxLoginBean loginBean, JspWriter out, MxDefaultTableSelectionModel tableSelectionModel, MxAuthTableModel tableModel, MxResourceBean rbsettings, boolean saveSnapshot) {
    try {
      MxObjectID groupId = getSystemGroupIdFromSelectedAuth( loginBean, tableSelectionModel, tableModel);
      if( saveSnapshot) {
        MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();
        MxNodeGroup groupToUpdate = nodeGroupClient.getNodeGroup( groupId);
        groupToUpdate = nodeGroupClient.updateNodeGroupFromCollection( groupToUpdate);

        // Clearing drops every other gathered group, so a later commit finds only this one.
        mySysGroups.clear();
        if( mySysGroups.contains( groupToUpdate)) {
          mySysGroups.remove( groupToUpdate);
        }
        mySysGroups.add( groupToUpdate);
        String groupGuid = groupToUpdate.getGUID().toString();
        if( !mySelectionIds.contains( groupGuid)) {
          mySelectionIds.add( groupGuid);
          myDebug.finest( "\tGROUP {0} added successfully", groupGuid);
        }
      }

      // When no node-group authorization is selected, nothing is printed.
      if( groupId!=null) {
        out.print( "<b>");
        out.print( rbsettings.get( "auth.update.list.2add"));
        out.println( "</b><br>");
        // Each of the three get calls asks the server to compute the changes again.
        List addedSysIds = getSystemsAddedToGroup( loginBean, groupId);
        displayNodeList( loginBean, out, addedSysIds, "added", rbsettings);

        out.print( "<b>");
        out.print( rbsettings.get( "auth.update.list.2remove"));
        out.println( "</b><br>");
        List removedSysIds = getSystemsRemovedFromGroup( loginBean, groupId);
        displayNodeList( loginBean, out, removedSysIds, "removed", rbsettings);

        out.print( "<b>");
        out.print( rbsettings.get( "auth.update.list.unchanged"));
        out.println( "</b><br>");
        List unchangedSysIds = getSystemsRemainingInGroup( loginBean, groupId);
        displayNodeList( loginBean, out, unchangedSysIds, "unchanged", rbsettings);
      }
    } catch ( IOException ex) {
      m_errorMessage = ex.getLocalizedMessage();
      myDebug.error( "[MxGroupUI] listSystemGroupChanges() - Error writing with JspWriter, cannot lisy systems in system group");
      myDebug.exception( ex);
    } catch ( MxException mx) {
      m_errorMessage = mx.getLocalizedMessage();
      myDebug.error( "[MxGroupUI] listSystemGroupChanges() - Error updating system group");
      myDebug.exception( mx);
    }
  }

  /**
   * Prints the group's members before an update, unchanged plus removed. With members A, B, C and
   * collection nodes B, C, D this shows A, B, C.
   */
  public void listSystemGroupContents( MxLoginBean loginBean, JspWriter out, MxDefaultTableSelectionModel tableSelectionModel, MxAuthTableModel tableModel, MxResourceBean rbsettings) {

    MxObjectID groupId = getSystemGroupIdFromSelectedAuth( loginBean, tableSelectionModel, tableModel);

    if( groupId!=null) {
      List currentSysIds = getSystemsRemainingInGroup( loginBean, groupId);
      List removedIds = getSystemsRemovedFromGroup( loginBean, groupId);
      currentSysIds.addAll( removedIds);
      displayNodeList( loginBean, out, currentSysIds, "unchanged", rbsettings);
    }
  }

  /**
   * Prints the members after an update, unchanged minus removed plus added. For the group A, B, C
   * with collection B, C, D this shows B, C, D.
   */
  public void listSystemGroupUpdatedContents( MxLoginBean loginBean, JspWriter out, MxDefaultTableSelectionModel tableSelectionModel, MxAuthTableModel tBean, MxResourceBean rbsettings) {
    MxObjectID groupId = getSystemGroupIdFromSelectedAuth( loginBean, tableSelectionModel, tBean);

    if( groupId!=null) {
      List updatedSysIds = getSystemsRemainingInGroup( loginBean, groupId);
      List removedIds = getSystemsRemovedFromGroup( loginBean, groupId);
      updatedSysIds.removeAll( removedIds);
      List addedIds = getSystemsAddedToGroup( loginBean, groupId);
      updatedSysIds.addAll( addedIds);
      displayNodeList( loginBean, out, updatedSysIds, "unchanged", rbsettings);
    }
  }

  /**
   * Nodes in the collection but not in the group; returns an empty list for a null ID, and also on
   * failure, where m_errorMessage is set.
   */
  public List getSystemsAddedToGroup( MxLoginBean loginBean, MxObjectID groupId) {
    List systemList = new ArrayList();

    if( groupId!=null) {
      try {
      MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();
      NodeGroupComputedChanges nodeGroupChanges = nodeGroupClient.computeChangesListsForNodeGroupUpdate( groupId);
        systemList = nodeGroupChanges.getNodeIdsOnlyInCollection();

      } catch ( MxException ex) {
        m_errorMessage = ex.getLocalizedMessage();
        myDebug.error( "[MxGroupUI] getSystemsAddedToGroup() - Error getting systems");
        myDebug.exception( ex);
      }
    }

    return systemList;
  }

  /**
   * Group members no longer in the collection, with the same null and failure handling.
   */
  public List getSystemsRemovedFromGroup( MxLoginBean loginBean, MxObjectID groupId) {
    List systemList = new ArrayList();

    if( groupId!=null) {
      try {
      MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();
      NodeGroupComputedChanges nodeGroupChanges = nodeGroupClient.computeChangesListsForNodeGroupUpdate( groupId);
        systemList = nodeGroupChanges.getNodeIdsNoLongerUsed();

      } catch ( MxException ex) {
        m_errorMessage = ex.getLocalizedMessage();
        myDebug.error( "[MxGroupUI] getSystemsRemovedFromGroup() - Error getting systems");
        myDebug.exception( ex);
      }
    }

    return systemList;
  }

  /**
   * Members present in both the group and the collection, with the same null and failure handling.
   */
  public List getSystemsRemainingInGroup( MxLoginBean loginBean, MxObjectID groupId) {
    List systemList = new ArrayList();

    if( groupId!=null) {
      try {
      MxNodeGroupClient nodeGroupClient = loginBean.getNodeGroupClient();
      NodeGroupComputedChanges nodeGroupChanges = nodeGroupClient.computeChangesListsForNodeGroupUpdate( groupId);
        systemList = nodeGroupChanges.getNodesNotChanging();

      } catch ( MxException ex) {
        m_errorMessage = ex.getLocalizedMessage();
        myDebug.error( "[MxGroupUI] getSystemsRemainingInGroup() - Error getting systems");
        myDebug.exception( ex);
      }
    }

    return systemList;
  }

  /**
   * Resolves every ID to its node name first, sorts the names in String's natural case-sensitive
   * order, and writes each inside a span of the given CSS class. A null or empty list prints the
   * auth.update.none text. A failed lookup stops it before any name is written and returns false.
   */
  private boolean displayNodeList( MxLoginBean loginBean, JspWriter out, List sysObjIdList, String styleClassName, MxResourceBean rbsettings) {
    boolean success = true;

    MxNodeClient nodeClient = loginBean.getNodeClient();

    try {
      if( (sysObjIdList!=null) && !sysObjIdList.isEmpty()) {

        ArrayList nodeNames = new ArrayList();
        Iterator iter = sysObjIdList.iterator();
        while( iter.hasNext()) {
          MxObjectID objId = (MxObjectID) iter.next();
          MxNode node = nodeClient.getNode( objId, false);
          nodeNames.add( node.getNameString());
        }
        Collections.sort( nodeNames);
        Iterator iter1 = nodeNames.iterator();
        while( iter1.hasNext()) {
          String name = (String) iter1.next();

          out.print( "&nbsp;&nbsp;&nbsp;&nbsp;<span class='");
          out.print( styleClassName);
          out.print( "'>");

          out.print( MxHtmlUtil.encodeHtmlEntities( name));

          out.print( "</span>");
          out.println( "<br>");
        }
      }else{
        out.print( "&nbsp;&nbsp;&nbsp;&nbsp;");
        out.print( rbsettings.get( "auth.update.none"));
        out.println( "<br>");
      }
    } catch( IOException ex) {
      success = false;
      m_errorMessage = ex.getLocalizedMessage();
      myDebug.error( "[MxGroupUI] displayNodeList() - Error writing to the output stream");
      myDebug.exception( ex);
    } catch( MxException ex) {
      success = false;
      m_errorMessage = ex.getLocalizedMessage();
      myDebug.error( "[MxGroupUI] displayNodeList() - Error computing changes from node group");
      myDebug.exception( ex);
    }

    return success;
  }

  /**
   * Returns the node-group ID of the authorization in the first selected table row, or null when
   * nothing is selected or that authorization is not a node-group one. Later selected rows are
   * ignored.
   */
  public MxObjectID getSystemGroupIdFromSelectedAuth( MxLoginBean loginBean, MxDefaultTableSelectionModel tableSelectionModel, MxAuthTableModel tBean) {
    MxObjectID sysGroupId = null;
    m_errorMessage = null;

    try {
      int[] authSelections = tableSelectionModel.getSelectedIndices();
      if( authSelections.length>0) {

        MxObjectID authID = tBean.getObjectID( authSelections[0]);

        MxAuthClient authClient = loginBean.getAuthClient();
        MxAuthorization auth = authClient.getAuthorization( authID);

        if( auth instanceof MxNodeGroupAuthorization) {
          MxNodeGroupAuthorization nga = (MxNodeGroupAuthorization) auth;
          sysGroupId = nga.getNodeGroupID();
        }
      }
    } catch ( MxException ex1) {
      m_errorMessage = ex1.getLocalizedMessage();
      myDebug.error( "[MxGroupUI] getSystemsFromSelectedAuth() - Error getting info from authorization selection");
      myDebug.exception( ex1);
    }

    return sysGroupId;
  }

  /**
   * True only when the first selected authorization is a node-group authorization whose group is
   * neither the all-nodes nor the CMS group; for those two, and on any failure, it returns false.
   */
  public boolean isAuthUpdateCandidate( MxLoginBean loginBean, MxDefaultTableSelectionModel tableSelectionModel, MxAuthTableModel tBean) {
    boolean bNodeGroupAuth = false;
    m_errorMessage = null;

    MxNodeGroupClient nodeGrpClient = loginBean.getNodeGroupClient();
    MxObjectID sysGrpIdAllSystems = null;
    MxObjectID sysGrpIdCms = null;
    MxObjectID sysGroupId = null;
    try {
      sysGrpIdAllSystems = nodeGrpClient.getAllNodesGroupID();
      sysGrpIdCms = nodeGrpClient.getCMSNodeGroupID();
      sysGroupId = getSystemGroupIdFromSelectedAuth( loginBean, tableSelectionModel, tBean);

      if(
          ( (sysGroupId!=null) &&
              (!sysGroupId.equals( sysGrpIdAllSystems)) &&
              (!sysGroupId.equals( sysGrpIdCms))
           )
        )
        {// group authorization
        // The authorization is fetched again here, even though the group-ID check above already
        // required a node-group authorization.
        try {
          int[] authSelections = tableSelectionModel.getSelectedIndices();
          if( authSelections.length>0) {

            MxObjectID authID = tBean.getObjectID( authSelections[0]);

            MxAuthClient authClient = loginBean.getAuthClient();
            MxAuthorization auth = authClient.getAuthorization( authID);

            if( auth instanceof MxNodeGroupAuthorization) {
              bNodeGroupAuth = true;
            }
          }
        } catch ( MxException ex1) {
          m_errorMessage = ex1.getLocalizedMessage();
          myDebug.error( "[MxGroupUI] isAuthUpdateCandidate() - Error getting info from authorization selection");
          myDebug.exception( ex1);
        }
      }
    } catch ( MxException ex) {
      m_errorMessage = ex.getLocalizedMessage();
      myDebug.error( "[MxGroupUI] isAuthUpdateCandidate() - Error getting info about CMS and ALL SYSTEMS default node groups");
      myDebug.exception( ex);
    }

    return bNodeGroupAuth;
  }

  /**
   * Commits the gathered group matching the selected authorization and reports whether an ID came
   * back. A group not present in mySysGroups still counts as success, because commitSysGroup then
   * returns the ID unchanged; a null selection or a failed commit gives false.
   */
  public boolean updateAuthGroup( MxLoginBean loginBean, MxDefaultTableSelectionModel tableSelectionModel, MxAuthTableModel tableModel) {
    boolean success = false;

    try {
      MxObjectID groupId = getSystemGroupIdFromSelectedAuth( loginBean, tableSelectionModel, tableModel);

      MxObjectID newNodeGroupId = commitSysGroup( loginBean, groupId);
      success = (newNodeGroupId!=null);

    } catch ( Exception ex) {
      m_errorMessage = ex.getLocalizedMessage();
      myDebug.error( "[MxGroupUI] getSystemsFromSelectedAuth() - Error getting info from authorization selection");
      myDebug.exception( ex);
    }

    return success;
  }

  /**
   * Creates a node group from the request's name, description and copy or node-list parameters,
   * keeping those values in the bean fields for redisplay. Returns 0 on success, 3 for an invalid
   * name, 2 for a duplicate and 1 for anything else, the codes getAddErrorMessageByCode maps.
   */
  public int DoAddGroup( MxLoginBean loginBean, HttpServletRequest request, ResourceBundle rbsettings) {
    m_errorMessage = null;

    m_name = request.getParameter( "name");
    m_description = request.getParameter( "description");
    m_copy_group_opt = request.getParameter( "copy_group_opt");
    m_copy_group_src = request.getParameter( "copy_group_src");
    m_nodeAddList = request.getParameter( "nodeAddList");

    int hret = 0;
    MxNodeGroup newNodeGroup = new MxNodeGroup();
    try {
      MxNodeGroupName newNodeGroupName = new MxNodeGroupName( m_name);
      newNodeGroup.setName( newNodeGroupName);
      newNodeGroup.setDescription( m_description);

      MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupClient();
      MxNodeClient nodeCtrlr = loginBean.getNodeClient();

      //Add the new node group.
      nodeGroupCtrlr.addNodeGroup( newNodeGroup);
      // The group is stored before members are added, so a failure while adding members leaves the
      // new group with only part of them while still returning an error code. copy_group_opt must
      // be present; a missing value fails here with code 1.
      if( m_copy_group_opt.equals( "copy")) {
        //Get the group to copy
        MxNodeGroup sourceGroup = nodeGroupCtrlr.getNodeGroup( new MxObjectID( new MxGUID( m_copy_group_src)));
        //Add the selected group nodes to the new group.
        MxMemberNode[] memberNodes = sourceGroup.getMemberNodes();
        //Add the members to the group
        if( memberNodes.length>0) {
          for( int i = 0; i<memberNodes.length; i++) {
            // Members are copied by node ID; the source group's membership is left unchanged.
            nodeGroupCtrlr.addNodeToNodeGroup( memberNodes[i].getNodeID(), newNodeGroup.getObjectID());
          }
        }
      }else {
        //Add the available and checked nodes to the group.
        StringTokenizer t = new StringTokenizer( m_nodeAddList, "|");
        // Tokens are node names; each is resolved to a node and added by GUID, and the new group
        // is read back by name on every token to get its GUID. An empty list adds no members.
        while( t.hasMoreTokens()) {
          String nodeToAdd = t.nextToken();
          MxNodeGroup groupAdded = nodeGroupCtrlr.getNodeGroup( new MxObjectID( newNodeGroupName));
          MxNode addToNode = nodeCtrlr.getNode( new MxObjectID( new MxNodeName( nodeToAdd)), false);
          nodeGroupCtrlr.addNodeToNodeGroup( new MxObjectID( addToNode.getGUID()), new MxObjectID( groupAdded.getGUID()));
        }
      }
    }catch( MxInvalidGroupNameException e) {
      hret = 3;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch( MxDuplicateNodeGroupException e) {
      hret = 2;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch( MxUndefinedNodeGroupException e) {
      hret = 1;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch( MxInvalidNodeGroupException e) {
      hret = 1;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch( MxUndefinedObjectException e) {
      hret = 1;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch ( MxException e) {
      hret = 1;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch ( Throwable th) {
      hret = 1;
      m_errorMessage = th.getLocalizedMessage();
    }

    return ( hret);
  }


  /**
   * Applies the edit form to the group named by m_name, which LoadGroup set to the stored name,
   * then syncs membership against m_nodeAddList. Returns the same 0 to 3 codes as DoAddGroup,
   * mapped by getEditErrorMessageByCode.
   */
  public int DoEditGroup( MxLoginBean loginBean, HttpServletRequest request) {
    m_errorMessage = null;

    int hret = 0;
    try {
      MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupClient();
      // The group is looked up by its old name before the rename below, since m_name is not
      // updated from the request.
      MxNodeGroup groupToEdit = groupCtrlr.getNodeGroup( new MxObjectID( new MxNodeGroupName( m_name)));
      //Parse the contents of the request into strings.
      String name = request.getParameter( "name");
      String description = request.getParameter( "description");
      String nodesToAdd = request.getParameter( "nodeAddList");

      //setup the object with new data
      MxNodeGroupName newGroupName;
      newGroupName = new MxNodeGroupName( name);
      groupToEdit.setName( newGroupName);
      groupToEdit.setDescription( description);

      // The rename and description are saved before membership changes, so a later membership
      // failure keeps them.
      groupCtrlr.modifyNodeGroup( groupToEdit);

      //Now add or delete node group memberships as appropriate.
      String beforeNodeList = m_nodeAddList;
      String afterNodeList = nodesToAdd;
      // Removals come first: each name in the before list that is missing from the after list is
      // taken out. With before "a|b|c" and after "b|c|d", node a is removed; an empty after list
      // removes every node.
      if( beforeNodeList!=null) {
        StringTokenizer t = new StringTokenizer( afterNodeList, "|");
        HashMap afterMap = new HashMap();
        while( t.hasMoreTokens()) {
          String afterName = t.nextToken();
          afterMap.put( afterName, afterName);
        }

        //Check which nodes were deleted from the list.
        t = new StringTokenizer( beforeNodeList, "|");
        while( t.hasMoreTokens()) {
          String nodeToCheck = t.nextToken();
          //Are we deleting this one?
          if( !afterMap.isEmpty()) {
            if ( !afterMap.containsKey( nodeToCheck)) {
              //yes, delete it ...
              groupCtrlr.removeNodeFromNodeGroup( new MxObjectID( new MxNodeName( nodeToCheck)), new MxObjectID( groupToEdit.getGUID()));
            }
          }else {
            groupCtrlr.removeNodeFromNodeGroup( new MxObjectID( new MxNodeName( nodeToCheck)), new MxObjectID( groupToEdit.getGUID()));
          }//if
        }//while
      }//if

      // Additions then take each name in the after list that is missing from the before list: in
      // the same example node d is added. An empty before list adds every node in the after list.
      if( afterNodeList!=null) {
        StringTokenizer t = new StringTokenizer( beforeNodeList, "|");
        HashMap beforeMap = new HashMap();
        while( t.hasMoreTokens()) {
          String beforeName = t.nextToken();
          beforeMap.put( beforeName, beforeName);
        }

        //Check which nodes were added to the list.
        t = new StringTokenizer( afterNodeList, "|");
        while( t.hasMoreTokens()) {
          String nodeToCheck = t.nextToken();
          //Are we adding this one?
          if( !beforeMap.isEmpty()) {
            if( !beforeMap.containsKey( nodeToCheck)) {
              //yes, add it ...
              groupCtrlr.addNodeToNodeGroup( new MxObjectID( new MxNodeName( nodeToCheck)), new MxObjectID( groupToEdit.getGUID()));
            }
          }else {
            groupCtrlr.addNodeToNodeGroup( new MxObjectID( new MxNodeName( nodeToCheck)), new MxObjectID( groupToEdit.getGUID()));
          }//if
        }//while
      }//if
    }catch( MxInvalidGroupNameException e) {
      hret = 3;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch( MxDuplicateNodeGroupException e) {
      hret = 2;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch( MxUndefinedNodeGroupException e) {
      hret = 1;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch( MxInvalidNodeGroupException e) {
      hret = 1;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch( MxUndefinedObjectException e) {
      hret = 1;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch ( MxException e) {
      hret = 1;
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }catch ( Throwable th) {
      hret = 1;
      m_errorMessage = th.getLocalizedMessage();
    }

    return ( hret);
    }


  /**
   * Deletes the node groups in the selected table rows, all or none: a row with no object ID gives
   * 1 and a selected all-nodes or CMS group gives 2, and in both cases nothing is deleted. A
   * server failure during deletion returns 1, and groups already deleted stay deleted.
   */
  public int DoDeleteGroups( MxLoginBean loginBean, MxTableSelectionModel tableSelectionModel, MxNodeGroupTableModel tableModel) {
    m_errorMessage = null;
    int returnValue = 0;

    try {
      int[] groupSelections = tableSelectionModel.getSelectedIndices();

      MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupClient();
      MxObjectID allNodesGroupID = nodeGroupCtrlr.getAllNodesGroupID();
      MxObjectID cmsNodeGroupID = nodeGroupCtrlr.getCMSNodeGroupID();

      // First loop over the groups to see if we can delete them before deleting.
      List groupIDs = new ArrayList();
      for( int i = 0; i<groupSelections.length; i++) {
        MxObjectID groupID = tableModel.getObjectID( groupSelections[i]);
        if( null!=groupID) {
          // The scan stops at the first protected group, while a missing ID only sets the code and
          // scanning continues.
          if( allNodesGroupID.equals( groupID) || cmsNodeGroupID.equals( groupID) ) {
            returnValue = 2;
            break;
          }else{
            // Put the 'good to delete' object ids into a cache
            groupIDs.add( groupID);
          }
        }else {
          returnValue = 1;
        }
      }

      // see if everything is good and then delete the groups.
      if( (returnValue==0) && (groupIDs.size()>0)) {

        Iterator iter = groupIDs.iterator();
        while( iter.hasNext()) {
          MxObjectID groupID = (MxObjectID) iter.next();
          nodeGroupCtrlr.deleteNodeGroup( groupID);
        }

      }
    } catch ( MxException e) {
      e.setLocale( loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      returnValue = 1;
    } catch ( Throwable th) {
      m_errorMessage = th.getLocalizedMessage();
      returnValue = 1;
    }

    return ( returnValue);
    }

  /**
   * Turns a missing class into NoClassDefFoundError, an Error, so the static initializer that
   * calls it needs no checked-exception handling.
   */
  static Class classForName( String className) {
    try {
      return Class.forName( className);
    }
    catch( ClassNotFoundException e) {
      throw new NoClassDefFoundError( e.getMessage());
    }
  }

	/**
	 * Holds the Class object for this class, assigned while myDebug is being initialized.
	 */
	static Class groupUIClass;
}
