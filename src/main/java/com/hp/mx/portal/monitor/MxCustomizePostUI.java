/*
 * Applies customization requests posted from web forms to the server-side collection and query
 * store, and returns an error message string that is empty on success. A caller first passes an
 * authenticated login bean to initBean, which captures the collection, group, query and node
 * clients plus a localized message bundle; the operations then go through those clients.
 * doDBOperation reads the command parameter and routes to creating, deleting, modifying or editing
 * a collection, or deleting a list, while isColNameValid and isOkayToRemoveMembers are separate
 * checks. Members arrive as semicolon-separated key=value strings read by position. All public
 * methods are synchronized on the bean, so the shared command, selected-ID and client fields
 * change under one lock.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberAddException;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxDuplicateCollectionException;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.InvalidQueryOperationException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/*****************************************************************************

 Description:  Applies collection and list customizations posted in a
               request (create, edit, modify, delete).

 ****************************************************************************/
public class MxCustomizePostUI
{
    // ***********************local constants*********************
    private static final DebugSubsystem m_debug = DebugOutput
            .getDebugSubsystem("UINavigation");

    /**
     * Set once by initBean and read later for the selection bean and the user's locale; stays null
     * until initBean runs.
     */
    private MxLoginBean                 m_loginBean             = null;

    /**
     * Used by every collection operation here: create, link as member, delete, rename, reset
     * members, and fetch and update member properties.
     */
    private MxCollectionClient          myCollectionClient      = null;

    /**
     * Used only by isColNameValid.
     */
    private MxGroupClient               myGroupClient           = null;

    /**
     * Used by deleteList to remove a query and by createMxCollectionMember to fetch one.
     */
    private MxQueryClient               myQueryClient           = null;

    /**
     * Used only by createMxCollectionMember to fetch NODE members.
     */
    private MxNodeClient                myNodeClient            = null;

    /**
     * Starts true and is cleared by the first isFirstTime call.
     */
    private boolean                     m_bFirstTime            = true;

    /**
     * Localized messages from the MxMonitor bundle, read on most failure paths; stays null when
     * initBean cannot load the bundle.
     */
    private MxResourceBean              m_resBean               = null;

    /**
     * Last command seen by doDBOperation, stored before dispatch even when the command is unknown.
     */
    private String                      m_command               = "";

    /**
     * ID of the collection to show as selected: addNewCollection clears it and sets it to the new
     * collection's ID once that collection is linked to its parent; a successful deleteList or
     * deleteCollection clears it.
     */
    private String                      m_selectedId            = "";

    public synchronized String getCommand()
    {
        return m_command;
    }

    public synchronized void setCommand(String command)
    {
        m_command = command;
    }

    public synchronized String getSelectedId()
    {
        return m_selectedId;
    }

    public synchronized void setSelectedId(String selectedId)
    {
        m_selectedId = selectedId;
    }

    /*****************************************************************************
     Description: See if it is the first time we use this bean

     Parameters:

     Return:          boolean: true when first time.
     *****************************************************************************/
    public synchronized boolean isFirstTime()
    {
        // Reads and clears the flag in one locked step, so only the first call on this bean
        // returns true and every later call returns false.
        boolean b = m_bFirstTime;
        m_bFirstTime = false;
        return b;
    }

    /*****************************************************************************
     Description: Initialize the bean with the authenticated LoginBean

     Parameters:      loginBean: login bean
     *****************************************************************************/
    public synchronized void initBean(MxLoginBean loginBean)
    {
        final String METHOD_NAME = "MxCustomizePostUI:initBean()";
        m_debug.enter(METHOD_NAME);
        // Only the first call binds a login bean; later calls, even with a different bean, keep
        // the first bean and its clients.
        if (m_loginBean == null)
        {
            m_loginBean = loginBean;
            myCollectionClient = m_loginBean.getCollectionClient();
            myGroupClient = m_loginBean.getGroupClient();
            myQueryClient = m_loginBean.getQueryClient();
            myNodeClient = m_loginBean.getNodeClient();

            // A missing bundle is only logged, leaving m_resBean null while the four clients are
            // already set.
            try
            {
                m_resBean = new MxResourceBean(loginBean.getLocale(),
                        "MxMonitor");
            }
            catch (MissingResourceException ex)
            {
                m_debug.exception(ex);
            }
        }
        m_debug.exit(METHOD_NAME);
    }

    /*****************************************************************************
     Description: This function dispatches the posted command to the matching
     operation -- add new collection, delete list, delete collection,
     modify collection, edit collection

     Parameters:  request: HttpServletRequest
     Return:      String
     *****************************************************************************/
    public synchronized String doDBOperation(HttpServletRequest request)
    {
        final String METHOD_NAME = "MxCustomizePostUI:doDBOperation()";
        m_debug.enter(METHOD_NAME);
        String errorMessage = "";

        // A missing command returns a fixed English message instead of a bundle lookup.
        String command = request.getParameter("command");
        if (command == null)
        {
            m_debug.finest("command is null");
            return "command is null";
        }

        // Stored before matching, so getCommand also reports an unknown command.
        m_command = command;
        // Matching ignores case, so ADDNEWCOLL selects the same branch as addnewcoll.
        if (command.equalsIgnoreCase("addnewcoll"))
        {
            errorMessage = addNewCollection(request);
        }
        else if (command.equalsIgnoreCase("dellist"))
        {
            errorMessage = deleteList(request);
        }
        else if (command.equalsIgnoreCase("delcol"))
        {
            errorMessage = deleteCollection(request);
        }
          else if (command.equalsIgnoreCase("modifycol"))
        {
            errorMessage = modifyCollection(request);
        }

        else if (command.equalsIgnoreCase("editcoll"))
        {
            errorMessage = editCollection(request);
        }
        else
        {
            // The command is appended with no separator, e.g. foo gives Command is not definedfoo.
            errorMessage = "Command is not defined" + command;
        }
        m_debug.exit(METHOD_NAME);

        // Double quotes in the returned message become single quotes, e.g. name "a" becomes name
        // 'a'.
        return errorMessage.replace('"', '\'');
    }

    /*****************************************************************************
     Description: This function adds a new collection

     Parameters:  request: HttpServletRequest
     Return:      String
     *****************************************************************************/


    public synchronized String addNewCollection(HttpServletRequest request)
    {
        final String METHOD_NAME = "MxCustomizePostUI:addNewCollection()";
        m_debug.enter(METHOD_NAME);
        String szAddMembersFromSelection = "";

        String parentCol = request.getParameter("parentCol");
        String colName = request.getParameter("colName");

        // Each selectedOption value is one member string; null means no members were posted.
        String selectedMembers[] = request.getParameterValues("selectedOption");
        String inframe = request.getParameter("inframe");

        // A missing inframe becomes empty so the equals check near the end cannot throw on null.
        if (inframe == null)
            inframe = "";

        String parentColId = null;
        MxObjectID parentCollectionID = null;
        MxObjectID newCollId = null;
        MxCollection parentCollObj = null;
        MxCollection newColl = null;
        String collDefaultView = null;

        // Cleared up front so a failed create leaves no earlier selection behind.
        setSelectedId("");

        try
        {
            // parent collection id string should start with ID (ID=value)
            if (parentCol == null)
            {
                m_debug.finest("parent Col property string is null");
            }
            else
            {
                m_debug.finest("parent Col=" + parentCol);
                // The parent arrives as semicolon-separated pairs whose first pair carries the ID;
                // e.g. ID=17;NAME=Net splits into ID=17 and NAME=Net, then ID=17 into ID and 17,
                // giving parentColId 17. Only the text after '=' is used.
                String propString[] = parentCol.split(";");
                if (propString != null && propString.length > 0)
                {
                    String idString[] = propString[0].split("=");
                    if (null != idString && idString.length > 0)
                    {
                        parentColId = idString[1];
                    }
                }
            }

            // Any failure from a missing or malformed ID or from the fetch is caught below and
            // reported as an invalid parent ID.
            parentCollectionID = new MxObjectID(new MxGUID(parentColId));
            parentCollObj = myCollectionClient
                    .getCollection(parentCollectionID);
        }
        catch (Exception e)
        {
            m_debug.error(e.getMessage());
            m_debug.exit(METHOD_NAME);
            return m_resBean.getString("customize.invalidparentid");
        }

        // Stays zero when nothing was posted, which skips the member loop and lets the selection
        // fallback run.
        int optionLen = 0;
        if (selectedMembers != null)
        {
            optionLen = selectedMembers.length;
            m_debug.finest("Total # of members" + optionLen);
        }
        else
        {
            m_debug.finest("no members are selected");
        }

        try
        {
            try
            {
                // create the new collection with the parent's collection type
                int parentCollType = parentCollObj.getType();
                // Event collections get the default view none and all other types treeview; the
                // same view is used again when linking the new collection into its parent.
                if (parentCollType == MxCollection.TYPE_EVENT_COLLECTION)
                {
                    collDefaultView = "none";
                }
                else
                {
                    collDefaultView = "treeview";
                }
                // The new collection takes the parent's collection type.
                newColl = myCollectionClient.addCollection(colName,
                        collDefaultView, false, 0,parentCollType);
                newCollId = newColl.getObjectID();
                m_debug.finest("NewCollectionID is " + newCollId);
            }
            catch (Exception e)
            {
                m_debug.error(e.getMessage());
                m_debug.exit(METHOD_NAME);
                // Exception types are tested in order: a member-add error passes its own localized
                // text through, duplicate collection and duplicate group map to their own bundle
                // messages, and anything else maps to the generic could-not-create message.
                if (e instanceof MxCollectionMemberAddException)
                    return e.getLocalizedMessage();
                else if (e instanceof MxDuplicateCollectionException)
                    return m_resBean
                            .getString("customize.duplicatecollectionexpection");
                else if (e instanceof MxDuplicateGroupException)
                    return m_resBean
                            .getString("customize.duplicategroupexception");
                else
                    return m_resBean
                            .getString("customize.couldnotcreatenewcollection");
            }
            // add this collection to the parent col obj
            try
            {
                // Links the new collection into the parent as a COLLECTION member, not hidden,
                // with status flag -1, edit flag 0 and the view chosen above.
                myCollectionClient.addMemberToCollection(parentCollectionID,
                        newCollId, "COLLECTION", false, -1, 0,
                        collDefaultView);

            }
            catch (MxCollectionMemberAddException e)
            {
                m_debug.error(e.getMessage());
                m_debug.exit(METHOD_NAME);
                return e.getLocalizedMessage();
            }
            catch (Exception e)
            {
                m_debug.error(e.getMessage());
                m_debug.exit(METHOD_NAME);
                return m_resBean.getString("customize.couldnotaddnewmembertoparentcollection");
            }
            // Set only after the parent link succeeds, so an earlier return leaves m_selectedId
            // empty.
            if (newCollId != null)
            {
                m_selectedId = newCollId.toString();
                m_debug.fine("successfully created new collection"
                        + m_selectedId);
            }
            // add members to the new collection obj
            for (int i = 0; i < optionLen; i++)
            {
                // add each member to the parentCollection(the new collection)
                String selectedMemberName = "";
                try
                {
                    String objectType = null;
                    String defaultView = "treeview";
                    int editFlag = 0;
                    boolean isPublic = true;
                    boolean isHidden = false;
                    MxObjectID currMemObjID = null;
                    int displayStatusFlag = MxCollectionMember.DONOT_DISPLAY_STATUS;

                    m_debug.finest("Selected Member[" + i + "]="
                            + selectedMembers[i]);
                    // Each member string is read by position, from the text after '=': field 0
                    // gives the ID, 1 the name, 2 the object type and 5 the default view; fields 3
                    // and 4 are not read here.
                    String propString[] = selectedMembers[i].split(";");
                    if (propString != null && propString.length > 0)
                    {
                        String idString[] = propString[0].split("=");
                        if (null != idString && idString.length > 0)
                        {
                            currMemObjID = new MxObjectID(new MxGUID(
                                    idString[1]));
                        }

                        String nameString[] = propString[1].split("=");
                        if (null != nameString && nameString.length > 0)
                        {
                            if (nameString[1] != null)
                            {
                                selectedMemberName = nameString[1];
                            }
                        }

                        String typeString[] = propString[2].split("=");
                        if (null != typeString && typeString.length > 0)
                        {
                            objectType = typeString[1];
                        }

                        String defaultViewString[] = propString[5].split("=");
                        if (null != defaultViewString
                                && defaultViewString.length > 0)
                        {
                            defaultView = defaultViewString[1];
                        }

                        // The type sets the flags: collection members show aggregated status, node
                        // members get view none and query members tableview, replacing the posted
                        // view; other types keep the posted view and no status display.
                        if (null != objectType)
                        {
                            if (objectType
                                    .equalsIgnoreCase("collection"))
                            {
                                displayStatusFlag = MxCollectionMember.AGGREGATE_STATUS;
                            }
                            else if (objectType
                                    .equalsIgnoreCase("node"))
                            {
                                defaultView = "none";
                            }
                            else if (objectType
                                    .equalsIgnoreCase("query"))
                            {
                                defaultView = "tableview";
                            }
                        }
                    }
                    // A member with no type or ID is logged and skipped instead of failing the
                    // request.
                    if (null != objectType && null != currMemObjID)
                    {
                        m_debug.finest("memObjId=" + currMemObjID
                                + "parentObjId=" + newCollId + "objectType"
                                + objectType + "isHidden" + isHidden
                                + "displayStatusFlag" + displayStatusFlag
                                + "editFlag" + editFlag + "defaultView"
                                + defaultView + "isPublic" + isPublic);

                        // The type is upper-cased, e.g. node becomes NODE, matching the upper-case
                        // type name used for the parent link.
                        MxCollectionMember newMember = myCollectionClient
                                .addMemberToCollection(newCollId, currMemObjID,
                                        objectType.toUpperCase(), isHidden,
                                        displayStatusFlag, editFlag,
                                        defaultView);
                        if (newMember != null)
                        {
                            m_debug.finest("New Member Added");
                        }
                        else
                        {
                            m_debug.fine("newMember added is null");
                        }
                    }
                    else
                    {
                        m_debug.fine("objectType or ID is null");
                    }
                }
                catch (Exception e)
                {
                    // The first member that fails ends the request with its name appended to the
                    // could-not-add message, e.g. that text followed by Web; members added before
                    // it stay in the new collection and m_selectedId keeps the new ID.
                    m_debug
                            .error("adding members to collection"
                                    + e.getMessage());
                    m_debug.exit(METHOD_NAME);
                    return m_resBean.getString("customize.couldnotaddmembers")
                            + selectedMemberName;
                }
            }
            // The session selection is used only when no members were posted and the form came
            // from the tree view.
            if (selectedMembers == null && inframe.equals("treeview"))
            {
                szAddMembersFromSelection = addMembersFromSelectionObject(newCollId);
            }
        }
        catch (Exception e)
        {
            // Catches anything thrown outside the inner handlers, such as reading the selection
            // bean in the fallback path.
            m_debug.error("Exception in MxCustomizePostUI" + e.getMessage());
            m_debug.exit(METHOD_NAME);
            return m_resBean.getString("customize.newcollectionfailed");
        }

        m_debug.exit(METHOD_NAME);
        // A selection failure message is returned in place of the empty success result.
        if(!szAddMembersFromSelection.equals(""))
            return szAddMembersFromSelection;
        return "";
    }

    /*****************************************************************************
      Description: This function creates new collection member for all objects that are in the selection object

      Parameters:  newCollId: MxObjectID of the collection to add the members to

      Return: String: error message, empty on success
    *****************************************************************************/
    private String addMembersFromSelectionObject(MxObjectID newCollId)
    {
   
        // Private and called only from addNewCollection, so it runs under that method's lock
        // although it is not synchronized itself.
        final String METHOD_NAME = "addMembersFromSelectionObject";
        m_debug.enter(METHOD_NAME);
        
        MxObjSelections selObj = m_loginBean.getSelectionBean();
        MxObj currObj = null;
        // The index loop and the iterator advance together; the index bounds the loop and appears
        // in the log line.
        List selectionList = selObj.getObjList().toList();
        Iterator iter = selectionList.iterator();

        for (int i = 0; i < selectionList.size(); i++)
        {
            // add each member to the parentCollection(the new collection)
            String selectedMemberName = "";
            currObj = (MxObj) iter.next();
            try
            {
                String objectType = null;
                String defaultView = "treeview";
                int editFlag = 0;
                boolean isPublic = true;
                boolean isHidden = false;
                MxObjectID currMemObjID = null;
                int displayStatusFlag = MxCollectionMember.DONOT_DISPLAY_STATUS;

                m_debug.finest("Selected Member[" + i + "]="
                        + currObj);

                // The selection's GUID object becomes the member ID; query members replace it
                // below.
                currMemObjID = new MxObjectID(currObj.getGuidObj());
                selectedMemberName = currObj.getName();

                // Selection types map to server type names: collections become COLLECTION, queries
                // QUERY, and every other type NODE.
                if (currObj.getType() == MxObj.TYPE_COLLECTION)
                {
                    objectType = "COLLECTION";
                }
                else if (currObj.getType() == MxObj.TYPE_QUERY)
                {
                    objectType = "QUERY";
                    defaultView = "tableview";
                    // A query selection carries a numeric ID as its GUID string, which is parsed
                    // and turned into a query-specific GUID, e.g. 42 becomes the query GUID for ID
                    // 42; a non-numeric value throws NumberFormatException, handled by the catch
                    // below.
                    int queryId = Integer.parseInt(currObj.getGuid());
                    currMemObjID = new MxObjectID(MxGUID.getNewInstance(
                            new Query(), queryId));
                }
                else
                {
                    objectType = "NODE";
                }

                // Collections get aggregated status and nodes view none, while queries keep the
                // tableview set above.
                if (objectType.equalsIgnoreCase("collection"))
                {
                    displayStatusFlag = MxCollectionMember.AGGREGATE_STATUS;
                }
                else if (objectType.equalsIgnoreCase("node"))
                {
                    defaultView = "none";
                }

                if (null != objectType && null != currMemObjID)
                {
                    m_debug.finest("memObjId=" + currMemObjID
                            + "parentObjId=" + newCollId + "objectType"
                            + objectType + "isHidden" + isHidden
                            + "displayStatusFlag" + displayStatusFlag
                            + "editFlag" + editFlag + "defaultView"
                            + defaultView + "isPublic" + isPublic);

                    MxCollectionMember newMember = myCollectionClient
                            .addMemberToCollection(newCollId, currMemObjID,
                                    objectType.toUpperCase(), isHidden,
                                    displayStatusFlag, editFlag,
                                    defaultView);
                    if (newMember != null)
                    {
                        m_debug.finest("New Member Added");
                    }
                    else
                    {
                        m_debug.fine("newMember added is null");
                    }
                }
                else
                {
                    m_debug.fine("objectType or ID is null");
                }
            }
            catch (Exception e)
            {
                // As in addNewCollection, the first failure stops the loop and names that member;
                // members added before it stay in the collection.
                m_debug
                        .error("adding members to collection"
                                + e.getMessage());
                m_debug.exit(METHOD_NAME);
                return m_resBean.getString("customize.couldnotaddmembers")
                        + selectedMemberName;
            }
        }
    
        m_debug.exit(METHOD_NAME);
        return "";                    
    }
    /*****************************************************************************
     Description: This function deletes a list

     Parameters:  request: HttpServletRequest

     Return:      String
     *****************************************************************************/
    public synchronized String deleteList(HttpServletRequest request)
    {
        final String METHOD_NAME = "MxCustomizePostUI:deleteList()";
        m_debug.enter(METHOD_NAME);
        String errorMsg = "";

        try
        {
            // The posted ID must be a decimal integer; a missing or non-numeric value throws
            // NumberFormatException, which lands in the last catch as the delete-list-failed
            // message.
            String queryIdStr = request.getParameter("selColId");
            int queryId = Integer.parseInt(queryIdStr);
            String debugStr = "queryIdStr=" + queryIdStr + " to be delete!";
            m_debug.log(10, debugStr);

            // The user's locale is passed along with the query ID.
            myQueryClient.removeQuery(queryId, m_loginBean.getLocale());
        }
        catch (UndefinedQueryException undefinedex)
        {
            // Handlers are tried top to bottom: an unknown query gets a bundle message, while an
            // invalid operation and other MxExceptions pass their own localized text through.
            errorMsg = m_resBean.getString("customize.listDoesnotExist");
        }
        catch (InvalidQueryOperationException invalidex)
        {
            errorMsg = invalidex.getLocalizedMessage();
        }
        catch (MxException mxex)
        {
            errorMsg = mxex.getLocalizedMessage();
        }
        catch (Exception ex)
        {
            errorMsg = m_resBean.getString("customize.dellistFailed");
        }

        // set the selectedId back
        if (errorMsg.equals(""))
        {
            // Cleared only on success, so a failed delete keeps the current selection.
            setSelectedId("");
        }
        m_debug.exit(METHOD_NAME);
        return errorMsg;
    }

    /*****************************************************************************
     Description: This function deletes a collection

     Parameters:  request: HttpServletRequest

     Return:      String
     *****************************************************************************/
    public synchronized String deleteCollection(HttpServletRequest request)
    {
        final String METHOD_NAME = "MxCustomizePostUI:deleteCollection()";
        m_debug.enter(METHOD_NAME);
        String errorMsg = "";
        // A null ID is only logged here; the trim below then throws and is reported as invalid
        // parameters.
        String colIdStr = request.getParameter("selColId");
        if (colIdStr != null)
        {
            m_debug.fine("colIdStr= " + colIdStr);
        }
        else
        {
            m_debug.fine("collection id is null");
        }

        try
        {
            MxObjectID collectionID = null;
            try
            {
                // Trimming accepts surrounding whitespace in the posted ID.
                collectionID = new MxObjectID(new MxGUID(colIdStr.trim()));
                m_debug.fine("deleting colIdStr=" + collectionID);
            }
            catch (Exception e)
            {
                errorMsg = m_resBean.getString("customize.invalidparameters");
                m_debug.exit(METHOD_NAME);
                return errorMsg;
            }

            myCollectionClient.deleteCollection(collectionID);

        }
        catch (MxCollectionMemberDeleteException ex)
        {
            // The server's own text is preferred; the bundle message covers a null localized
            // message.
            if (ex.getLocalizedMessage() != null)
            {
                errorMsg = ex.getLocalizedMessage();
            }
            else
            {
                errorMsg = m_resBean.getString("customize.membercannotbedeleted");
            }
        }
        catch (Exception ex)
        {
            // Any other failure is reported with the same member-cannot-be-deleted text.
            m_debug.error(ex.getMessage());
            errorMsg = m_resBean.getString("customize.membercannotbedeleted");
        }

        // set the selectedId back
        if (errorMsg.equals(""))
        {
            setSelectedId("");
        }
        m_debug.exit(METHOD_NAME);
        return errorMsg;
    }

    /*****************************************************************************
    Description: This function modifies a collection/Query

    Parameters:   request: HttpServletRequest

    Return:      String
  *****************************************************************************/
  public synchronized String modifyCollection(HttpServletRequest request)
  {
      final String METHOD_NAME = "MxCustomizePostUI:modifyCollection()";
      m_debug.enter(METHOD_NAME);
      String errorMsg = "";
      // All six parameters are read and trimmed before the try, so each must be present; a missing
      // one throws NullPointerException out of this method, and doDBOperation does not catch it.
      String colIdStr = request.getParameter("selColId").trim();
      String parentIdStr = request.getParameter("selParentId").trim();

      String defaultView = request.getParameter("selDefaultView").trim();

      String displayStatusString = request.getParameter("selStatusFlag").trim();
      String hiddenFlag = request.getParameter("selVisibleFlag").trim();

      String colType = request.getParameter("selColType").trim();

      int displayStatus = MxCollectionMember.DONOT_DISPLAY_STATUS;

      m_debug.fine( "colIdStr"+ colIdStr+ "parIdStr"+parentIdStr+"defaultView"+defaultView+
      "displayStatus"+displayStatusString+"colType"+colType+"hiddenFlag"+hiddenFlag);

      // Only the text true, in any case, hides the member; any other value, e.g. yes, leaves it
      // visible.
      boolean isHidden = Boolean.valueOf(hiddenFlag).booleanValue();

      m_debug.fine( "ishidden" +isHidden);
      
      // A status flag of 1 selects DISPLAY_STATUS; otherwise collections get AGGREGATE_STATUS and
      // other types keep DONOT_DISPLAY_STATUS, e.g. flag 0 with type COLLECTION gives
      // AGGREGATE_STATUS.
      if(displayStatusString.equals("1"))
      {
          displayStatus = MxCollectionMember.DISPLAY_STATUS;
      }
      else if(colType.equalsIgnoreCase("COLLECTION"))      
      {
          displayStatus = MxCollectionMember.AGGREGATE_STATUS; 
      }
   
      try
      {
          // The parent ID is parsed as a numeric long while the member ID is taken as a GUID
          // string; a non-numeric parent ID throws and is reported below.
          MxObjectID parentID = new MxObjectID(new MxGUID(Long.parseLong(parentIdStr)));

          MxObjectID memberID = new MxObjectID(new MxGUID(colIdStr));

          // The member record is fetched, its view, status and hidden flag are overwritten, and it
          // is written back in one setProperties call.
          MxCollectionMember collMem =myCollectionClient.getCollectionMember(parentID,memberID);
          collMem.setDefaultView(defaultView);
          collMem.setDisplayStatusFlag(displayStatus);
          collMem.setIsHidden(isHidden);
          myCollectionClient.setProperties(collMem);
      }
      catch (Exception ex)
      {
          // Any failure from parsing, fetch or save gives the same set-properties-failed message.
          m_debug.error(ex.getMessage());
          errorMsg = m_resBean.getString("customize.setpropertiesfailed");
      }

      m_debug.exit(METHOD_NAME);
      return errorMsg;
  }


  /*****************************************************************************
   Description: This function edits a collection

   Parameters:  request: HttpServletRequest

   Return:      String
   *****************************************************************************/
    public synchronized String editCollection(HttpServletRequest request)
    {
        final String METHOD_NAME = "MxCustomizePostUI:editCollection()";
        m_debug.enter(METHOD_NAME);
        String errorMsg = "";

        String newColName = request.getParameter("newColName");
        String oldColName = request.getParameter("oldColName");
        String colId = request.getParameter("colId");
        String selectedMembers[] = request.getParameterValues("selectedOption");

        // Members rebuilt from the posted strings; handed to the server as the new member list
        // even when empty.
        List resetMxCollMembers = new Vector();

        // Collects one bundle message per failed member or failed reset, concatenated with no
        // separator.
        StringBuffer errBuffer = new StringBuffer();
        MxObjectID collectionID = null;
        MxCollection collToEdit = null;

        try
        {
            try
            {
                // A malformed or missing colId returns invalid parameters before anything is
                // fetched.
                collectionID = new MxObjectID(new MxGUID(colId));
            }
            catch (Exception e)
            {
                m_debug.error(e.getMessage());
                errorMsg = m_resBean.getString("customize.invalidparameters");
                m_debug.exit(METHOD_NAME);
                return errorMsg;
            }

            try
            {
                collToEdit = myCollectionClient.getCollection(collectionID);
            }
            catch (Exception e)
            {
                m_debug.error(e.getMessage());
                errorMsg = m_resBean.getString("customize.collectionotfound");
                m_debug.exit(METHOD_NAME);
                return errorMsg;
            }

            try
            {
                // Names equal apart from case are left alone, so Foo to foo is not renamed; a null
                // newColName throws here and is handled by the catch below.
                if (newColName.equalsIgnoreCase(oldColName))
                {
                    m_debug.finest("newColName is same as oldColName");
                }
                else
                {
                    // When the CANNOT_EDIT bit is set the rename is skipped with no error, and
                    // editing goes on to the members.
                    m_debug
                            .finest("Checking permission for changing the collection Name from "
                                    + oldColName + " to " + newColName);
                    // edit flag bit 2 marks the name as not editable
                    if ((collToEdit.getEditFlags() & MxCollection.COLLECTION_EDIT_FLAG_CANNOT_EDIT) != MxCollection.COLLECTION_EDIT_FLAG_CANNOT_EDIT)
                    {
                        m_debug
                                .finest("Okay to change the collection name from "
                                        + oldColName + "to " + newColName);
                        myCollectionClient.setCollectionName(collectionID,
                                newColName);
                    }
                }
            }
            catch (Exception e)
            {
               m_debug.error(e.getMessage());
                // A rename error stops the edit before members are touched; the exception's text
                // is used when present, else the invalid-name message.
                if (e.getLocalizedMessage() != null)
                {
                    errorMsg = e.getLocalizedMessage();
                }
                else
                {
                    errorMsg = m_resBean.getString("customize.invalidname");
                }
                m_debug.exit(METHOD_NAME);
                return errorMsg;
            }

            // Build the new member list and reset the collection members on the server
            if (selectedMembers != null && selectedMembers.length > 0)
            {
                // Index i in the posted order becomes each member's position.
                for (int i = 0; i < selectedMembers.length; i++)
                {
                    m_debug.finest("SelectedMemberList length = "
                            + selectedMembers.length);

                    try
                    {

                        //Create local MxCollectionMember object
                        String[] propString = selectedMembers[i].split(";");
                        try
                        {
                            // A member that cannot be built is left out of the list and adds a
                            // could-not-add message, while the remaining members still go to the
                            // reset.
                            MxCollectionMember currMem = createMxCollectionMember(
                                    collToEdit, propString, i);
                            resetMxCollMembers.add(currMem);
                            m_debug
                                    .finest("Added an MxCollectionMember for selectedMember["
                                            + i + "]");
                        }
                        catch (Exception e)
                        {
                            if (propString != null && propString.length > 0)
                            {
                                m_debug
                                        .error("Could not getCollection for propString:"
                                                + propString.toString()
                                                + "Reason: " + e.getMessage());
                            }
                            else
                            {
                                m_debug
                                .error("Could not getCollection for Reason: NULL PROPERTY STRING PASSED"
                                        + " and " + e.getMessage());
                            }
                            
                               errBuffer.append(m_resBean.getString("customize.couldnotaddmembers"));
                            
                        }
                    }
                    catch (Exception e)
                    {
                        m_debug
                                .error("Could not add collection in the selectedMemberList"
                                        + i + " Reason:" + e.getMessage());
                        errBuffer.append(m_resBean.getString("customize.invalidparameters"));
                    }
                }
            }
            // Runs even when no members were posted, passing an empty list; a failure appends the
            // bundle message followed by ::: and the exception's localized text.
            try
            {
                //resetMxCollMembers is either empty or a vector
                //(containing all new additions except broken links)
                myCollectionClient.resetAllMembers(collectionID,
                        resetMxCollMembers);
            }
            catch (Exception e)
            {
                m_debug.error("Could not Reset Collection Members"
                        + e.getMessage());
                errBuffer.append(m_resBean.getString("customize.couldnotresetmembers"));
                errBuffer.append("::: "+e.getLocalizedMessage());
            }
        }
        catch (Exception e)
        {
            // Only failures outside the inner handlers reach here; buffered member errors are
            // logged and replaced by the generic could-not-edit message.
            m_debug.error("Thrown Exception" + e);
            if (errBuffer.length() > 0)
            {
                m_debug.error("ErrorBuffer" + errBuffer.toString());
            }
            return m_resBean.getString("customize.couldnotedit") ;
        }
        
        m_debug.finest("FINALLY AT THE END OF THE EDIT ERROR SIZE= "
                + errBuffer.length());

        // Partial failures are returned together, e.g. two bad members give the could-not-add text
        // twice in a row; a run with no failures returns empty.
        if (errBuffer.length() > 0)
            return errBuffer.toString();

        return "";
    }

    /*****************************************************************************
     Description: This function checks whether a collection name is valid

     Parameters:  colName: String

     Return:      String: error message, empty when the name is valid
     *****************************************************************************/

    public synchronized String isColNameValid(String colName)
    {
        final String METHOD_NAME = "MxCustomizePostUI:isColNameValid()";
        m_debug.enter(METHOD_NAME);
        boolean isValidName = false;
        String errorMsg = "";

        try
        {
            m_debug.finest("inside isColNameValid= " + colName);
            // The group client decides validity: false gives the invalid-name message, while
            // duplicate and invalid-name exceptions supply their own localized text when it is not
            // null.
            isValidName = myGroupClient.isNewGroupValid(colName);
            if (isValidName)
            {
                m_debug.fine("colName is valid");
                m_debug.exit(METHOD_NAME);
                return "";
            }
            else
            {
                m_debug.fine("colName is not valid");
                errorMsg = m_resBean.getString("customize.invalidname");
            }
        }
        catch (MxDuplicateGroupException e)
        {
            m_debug.fine("mxduplicateGroupexception" + e.getMessage());
            if (e.getLocalizedMessage() != null)
                errorMsg = e.getLocalizedMessage();
            else
                errorMsg = m_resBean.getString("customize.nameexists");
        }
        catch (MxInvalidGroupNameException e)
        {
            m_debug.fine("colName is not valid:invalidgroupname"
                    + e.getMessage());
            if (e.getLocalizedMessage() != null)
                errorMsg = e.getLocalizedMessage();
            else
                errorMsg = m_resBean.getString("customize.invalidname");
        }
        catch (Throwable e)
        {
            // Throwable is caught here, so errors as well as exceptions become the invalid-name
            // message.
            m_debug.fine("colName is not valid:general exception"
                    + e.getMessage());
            errorMsg = m_resBean.getString("customize.invalidname");
        }

        m_debug.exit(METHOD_NAME);
        // Same double-quote replacement as doDBOperation.
        return errorMsg.replace('"', '\'');
    }

    /**
     * check with server to see whether the selected list of collections
     * can be removed from the selected parents.
     * returns the names of the members that cannot be removed, or an
     * error message
     * */
    public synchronized String isOkayToRemoveMembers(HttpServletRequest request)
    {
        final String METHOD_NAME = "MxCustomizePostUI:isOkayToRemoveMembers()";
        m_debug.enter(METHOD_NAME);
        boolean canBeDeleted = false;
        String errorMsg = "";
        // The four parameters are parallel arrays: index i pairs a member ID, its parent (numeric
        // in selParentId or GUID text in selParentGUID) and its display name.
        String colIdStr[] = request.getParameterValues("selColId");
        String parIdStr[] = request.getParameterValues("selParentId");
        String parentGUIDStr[] = request.getParameterValues("selParentGUID");
        String colNameStr[] = request.getParameterValues("selNameString");

        m_debug.fine("colIdStr= " + colIdStr);

        if (parIdStr == null)
        {
            m_debug.fine("GUID string is " + parentGUIDStr);
        }
        else
        {
            m_debug.fine("parent LUID = " + parIdStr);
        }

        // selColId must be present, since its length bounds the loop.
        for (int i = 0; i < colIdStr.length; i++)
        {
            try
            {
                MxObjectID collectionID = null;
                MxObjectID parentID = null;

                try
                {
                    collectionID = new MxObjectID(new MxGUID(colIdStr[i]));
                    // The numeric parent list is used when posted, else the GUID list at the same
                    // index.
                    if (parIdStr == null || parIdStr.equals(""))
                        parentID = new MxObjectID(new MxGUID(parentGUIDStr[i]));
                    else
                        parentID = new MxObjectID(new MxGUID(Long
                                .parseLong(parIdStr[i])));
                    String debugStr = "colIdStr=" + collectionID + " from"
                            + parentID;
                    m_debug
                            .fine("checking whether it is okay to remove "
                                    + debugStr);
                }
                catch (Throwable e)
                {
                    // One unparsable pair ends the whole check with invalid parameters, dropping
                    // any names gathered so far.
                    m_debug.fine(e.getMessage());
                    errorMsg = m_resBean.getString("customize.invalidparameters");
                    m_debug.exit(METHOD_NAME);
                    return errorMsg.replace('"', '\'');
                }

                try
                {
                    canBeDeleted = myCollectionClient.canMemberBeRemoved(
                            parentID, collectionID);
                    m_debug.fine("canBeDeleted" + canBeDeleted);

                    // Each member that cannot be removed adds its name indented by eight spaces,
                    // e.g. Web gives eight spaces, Web and a newline; an empty result means every
                    // member can be removed.
                    if (!canBeDeleted)
                    {
                        errorMsg = errorMsg + "        " + colNameStr[i]
                                + "\n";
                    }
                }
                catch (MxCollectionMemberDeleteException e)
                {
                    m_debug.fine(e.getMessage());
                    errorMsg = errorMsg + "        " + colNameStr[i] + "\\n";
                }
            }
            catch (Exception ex)
            {
                m_debug.fine(ex.getMessage());
                // Other failures overwrite the message with the check-failed text and the loop
                // continues, so later names are appended after it.
                errorMsg = m_resBean.getString("customize.checkRemoveMemberFailed");
            }
        }

        m_debug.exit(METHOD_NAME);

        return errorMsg.replace('"', '\'');
    }

    /**
     * Builds a local member object from one posted member string, fetching only the member's own
     * object from the server: fields 0, 2, 3, 4 and 5 give ID, type, hidden flag, status number
     * and default view, each from the text after '=', while the name in field 1 is skipped. E.g.
     * x=9;x=Net;x=COLLECTION;x=true;x=2;x=treeview gives a hidden COLLECTION member with status 2
     * and view treeview. An empty array throws.
     */
    private MxCollectionMember createMxCollectionMember(
            MxCollection parentCollection, String[] propString, int pos)
            throws Exception
    {
        MxCollectionMember newMem = null;
        MxObjectID currMemObjID = null;
        String objectType = null;
        int position =  pos;

        boolean hidden = false;
        int displayStatusFlag = MxCollectionMember.DONOT_DISPLAY_STATUS;
        String defaultView = "treeview";

        if (propString != null && propString.length > 0)
        {
            String idString[] = propString[0].split("=");
            // A length above 1 is required, so a field with no '=' keeps its default instead of
            // failing.
            if (null != idString && idString.length > 1)
            {
                currMemObjID = new MxObjectID(new MxGUID(idString[1]));
            }

            String typeString[] = propString[2].split("=");
            if (null != typeString && typeString.length > 1)
            {
                objectType = typeString[1];
            }

            String hiddenString[] = propString[3].split("=");
            if (null != hiddenString && hiddenString.length > 1)
            {
                String hiddenFlag = hiddenString[1];
                hidden = Boolean.valueOf(hiddenFlag).booleanValue();
            }

            String statusString[] = propString[4].split("=");
            if (null != statusString && statusString.length > 1)
            {
                // The status value is trimmed and parsed, so a non-numeric value throws
                // NumberFormatException to the caller.
                displayStatusFlag = Integer.parseInt(statusString[1].trim());
            }

            String defaultViewString[] = propString[5].split("=");
            if (null != defaultViewString && defaultViewString.length > 1)
            {
                defaultView = defaultViewString[1];
            }

            MxObject memObj = null;
            // Type names are matched case-sensitively; a node is fetched and cloned, a collection
            // or query is used as returned, and any other type leaves memObj null, which is passed
            // on as is.
            if (objectType.equals("NODE"))
            {
                MxNode node = myNodeClient.getNode(currMemObjID, false);
                memObj = (MxObject) node.clone();
            }
            else if (objectType.equals("COLLECTION"))
            {
                MxCollection collection = myCollectionClient
                        .getCollection(currMemObjID);
                memObj = collection;
            }
            else if (objectType.equals("QUERY"))
            {
                Query query = myQueryClient.getQuery(currMemObjID);
                memObj = query;
            }

            // The edit flag is fixed at 0 and the position comes from the caller's loop index.
            newMem = new MxCollectionMember(parentCollection, memObj,
                    objectType, position, hidden, displayStatusFlag, 0,
                    defaultView);
            return newMem;
        }
        else
        {
            throw new Exception("Null Value passed for property String");
        }
    }
}
