package com.hp.mx.core.toolmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNodeManager;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskManager;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolmanager.filter.MxVersionComparator;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/*
 * Class:        MxToolManager
 * Description:  Singleton used for all business logic related to manipulating
 *               tools.  Tools and their related components are specific to Mx
 *               and utilize several other components of Mx to perform their
 *               functions.
 */
public class MxToolManager
    extends MxObjectManager {
    /*
     * Member Variables
     */
    private static MxToolManager ourToolManager;
    /**
     * Stays null when the node manager could not be obtained, so validateTool dereferences it for
     * MSA tools with a non-CMS manager node.
     */
    private MxNodeManager myNodeManager;
    private MxToolBoxManager myToolBoxManager;
    private MxUserManager myUserManager;
    /*
     * Constants
     */
    private static final int MIN_TOOL_CACHE_SIZE = 100;
    /**
     * Comparator result for equal revisions; validateRevision accepts only results strictly
     * greater than this.
     */
    private static final int EQUAL = 0;
    private static final String TRACER_NAME = "MxToolManager";
    private static final MxTracer DEBUG = new MxTracer(MxToolManager.class);

    /**
     * The private default constructor for the singleton manager.
     *
     * @throws MxObjectPersistenceException - if the cache could not be loaded
     */
    private MxToolManager()
        throws MxObjectPersistenceException {
        // Each manager is obtained through its own getDefaultManager, so this constructor runs
        // once per successful singleton creation.
        final String METHOD_NAME = "MxToolManager()";
        DEBUG.enter(METHOD_NAME);

        // The toolboxes first, so that the tools read name their toolboxes
        this.myToolBoxManager = MxToolBoxManager.getDefaultManager();
        // Initialize the manager
        initialize();

        // Initialize the instances of other needed managers
        try {
            // A failure here is swallowed so the tool caches stay usable; only MSA node validation
            // depends on this manager.
            this.myNodeManager = MxNodeManager.getDefaultManager();
        }
        catch (MxInvalidNodeOperationException err) {
            // ignored, the node manager stays unset
        }
        this.myUserManager = MxUserManager.getDefaultManager();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Return an instance of the singleton manager.
     *
     * @return MxToolManager - the tool manager
     * @throws MxObjectPersistenceException - if the cache could not be loaded
     */
    public static synchronized MxToolManager getDefaultManager()
        throws MxObjectPersistenceException {
        final String METHOD_NAME = "getDefaultManager()";
        DEBUG.enter(METHOD_NAME);

        // Lazy creation under the class lock; a failed construction leaves the field null so the
        // next call retries instead of returning a half-built manager.
        if (null == ourToolManager) {
            // Attempt to get a new instance
            try {
                DEBUG.log("Getting new instance of MxToolManager");
                ourToolManager = new MxToolManager();
            }
            catch (MxObjectPersistenceException err) {
                // Keeps the singleton unset after a failed load, so a later call attempts
                // construction again.
                ourToolManager = null;
                DEBUG.exception(err);
                DEBUG.exit(METHOD_NAME);
                throw err;
            }
        }

        DEBUG.exit(METHOD_NAME);
        return ourToolManager;
    }

    /**
     * List all tools whose toolboxes are part of the passed in list of
     * toolboxes.
     *
     * @param toolboxList A Collection containing the toolboxIDs of the
     *                    toolboxes to iterate through.
     * @return The tools that contain a toolbox inside the loaded collection of
     *         toolboxes.
     */
    public List listToolsWithToolBoxes(Collection toolboxList) {
        final String METHOD_NAME = "listToolsWithToolBoxes(Collection)";
        DEBUG.enter(METHOD_NAME);

        List toolObjectList = new ArrayList();
        // The master toolbox stands for every tool, so its presence in the list short-circuits the
        // per-tool scan below.
        MxObjectID masterToolBox = MxToolBoxManager.getMasterToolBoxID();

        // Is the Master Toolbox one of the toolboxes in this list? If so,
        // then only return the items in the MasterToolbox (i.e. all).. else
        // iterate through the contents of the toolboxes
        if (!toolboxList.contains(masterToolBox)) {
            // List all tools
            Collection toolList = listObjects();
            // Each tool is added at most once, even when it belongs to several of the requested
            // toolboxes, because the inner loop stops at the first match.
            Iterator iter = toolList.iterator();
            MxObjectID toolboxID;
            while (iter.hasNext()) {
                MxTool tmpTool = (MxTool) iter.next();

                // Check to see if this tool contains the toolbox id
                Iterator toolboxIter = toolboxList.iterator();
                while (toolboxIter.hasNext()) {
                    toolboxID = (MxObjectID) toolboxIter.next();
                    if (tmpTool.hasToolBox(toolboxID)) {
                        toolObjectList.add(tmpTool);
                        break; /* We found a match...don't go through the rest */
                    }
                }
            }
        }
        else { // add all
            // Returns the full object list instead of a filtered copy; an empty toolbox list takes
            // the other branch and yields an empty result.
            toolObjectList = listObjects();
        }

        DEBUG.exit(METHOD_NAME);
        return toolObjectList;
    }

    /**
     * List all tool names whose toolboxes are part of the passed in list of
     * toolboxes.
     *
     * @param toolboxList A Collection containing the toolboxIDs of the
     *                    toolboxes to iterate through.
     * @param nameOnly    Whether the function should return a list of
     *                    tool names or of tool object IDs.
     * @return The tools that contain a toolbox inside the loaded collection of
     *         toolboxes.
     */
    public List listToolNamesWithToolBoxes(Collection toolboxList,
                                           boolean nameOnly) {
        final String METHOD_NAME = "listToolNamesWithToolBoxes(Collection,boolean)";
        DEBUG.enter(METHOD_NAME);

        List toolNameList = new ArrayList();
        // Same master toolbox shortcut as listToolsWithToolBoxes, returning names or object IDs
        // instead of tool objects.
        MxObjectID masterToolBox = MxToolBoxManager.getMasterToolBoxID();

        // Is the Master Toolbox one of the toolboxes in this list? If so,
        // then only return the items in the MasterToolbox (i.e. all).. else
        // iterate through the contents of the toolboxes
        if (!toolboxList.contains(masterToolBox)) {
            // List all tools
            Collection toolList = listObjects();
            Iterator iter = toolList.iterator();
            MxObjectID toolboxID;
            while (iter.hasNext()) {
                MxTool tmpTool = (MxTool) iter.next();

                // Check to see if this tool contains the toolbox id
                Iterator toolboxIter = toolboxList.iterator();
                while (toolboxIter.hasNext()) {
                    toolboxID = (MxObjectID) toolboxIter.next();
                    if (tmpTool.hasToolBox(toolboxID)) {
                        if (nameOnly) {
                            toolNameList.add(tmpTool.getName());
                        }
                        else {
                            toolNameList.add(tmpTool.getObjectID());
                        }
                        // Stops after the first matching toolbox so a tool's name or ID appears
                        // only once.
                        break; /* We found a match...don't go through the rest */
                    }
                }
            }
        }
        else { // add all
            // When the master toolbox is requested, every name or ID comes straight from the
            // manager rather than from a toolbox check.
            if (nameOnly) {
                toolNameList = listNames();
            }
            else {
                toolNameList = listObjectIDs();
            }
        }

        DEBUG.exit(METHOD_NAME);
        return toolNameList;
    }

    /**
     * Add a tool (of any classification) to the database
     *
     * @param tool - the tool to add
     */
    public void add(MxTool tool)
        throws MxDuplicateToolException, MxInvalidToolException,
        MxObjectPersistenceException {
        final String METHOD_NAME = "add(MxTool)";
        DEBUG.enter(METHOD_NAME);

        // Checked only by assertions; with assertions disabled, a null tool or name fails later
        // with a NullPointerException.
        assert (null != tool) : "Invalid tool";
        assert (null != tool.getName()) : "Invalid tool name";
        MxToolName toolName = tool.getName();
        DEBUG.log("Adding tool:" + toolName);

        try {
                // Validation runs before the write, so an invalid tool never reaches the database.
                DEBUG.log("Tool name not found in cache");

                // Validate the tool export information
                validateTool(tool);
                // Write it out to the database.  Write operations to the database
                // are synchronized for safety with the cache.
                synchronized (myObjectCache) {
                    // The cache lock is held only around the write; validation and logging stay
                    // outside it.
                    super.add(tool);
                }
            DEBUG.log("Tool contains " +
                      tool.
                getEnabledToolBoxes().size() +
                " enabled toolboxes.");
            DEBUG.log("Tool contains " +
                      tool.getToolBoxes().length +
                      " total toolboxes.");
        }
        catch (MxDuplicateObjectException err) {
            DEBUG.exception(err);
            // A duplicate object is reported as a tool-specific duplicate carrying the tool name.
            MxDuplicateToolException trash = new MxDuplicateToolException(
                toolName.toString());
            DEBUG.exit(METHOD_NAME);
            throw trash;
        }
        catch (MxPersistentDataException err) {
            DEBUG.exception(err);
            // Persistence failures are rethrown as a tool persistence exception with code 3 and
            // the tool name.
            MxToolPersistenceException trash = new
                MxToolPersistenceException(err,
                                           3,
                                           toolName.toString());
            DEBUG.exit(METHOD_NAME);
            throw trash;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Modify a tool.  This will not create a new revision of the tool.
     *
     * @param tool - the tool to modify
     */
    public void modify(MxTool tool)
        throws MxUndefinedToolException, MxInvalidToolException,
        MxObjectPersistenceException {
        final String METHOD_NAME = "modify(MxTool)";
        DEBUG.enter(METHOD_NAME);

        // The default modify refuses revisions that are not newer than the stored one.
        modify(tool, false);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Modify a tool.  This will not create a new revision of the tool.
     *
     * @param tool       - the tool to modify
     * @param forceFlag  - force modification of the tool, even if tool revision
     *                     is less than current revision
     */
    public void modify(MxTool tool, boolean forceFlag)
        throws MxUndefinedToolException, MxInvalidToolException,
        MxObjectPersistenceException {
        final String METHOD_NAME = "modify(MxTool)";
        DEBUG.enter(METHOD_NAME);

        assert (null != tool) : "Invalid tool";
        MxToolName toolName = tool.getName();
        // A copy of the incoming name is kept so the cached object ID can be renamed after the
        // write succeeds.
        MxToolName newToolName = null;
        String nameString;
        if (null == toolName) {
            nameString = "<unspecified>";
        }
        else {
            nameString = toolName.toString();
            newToolName = new MxToolName(toolName);
        }
        // The object ID must identify an existing tool; read throws MxUndefinedToolException
        // otherwise.
        DEBUG.log("Modifying tool: " + tool.getObjectID().logString());

        // Get a copy of the the tool's attributes from the database
        MxTool currentTool = read(tool.getObjectID());

        try {
            // A tool without a name inherits the stored name, so a modify never clears the name.
            if (null == tool.getName()) {
                // no name given, keep the current one
                toolName = currentTool.getName();
                nameString = toolName.toString();
                tool.setName(toolName);
            }

            // the tool is being renamed
            if (!toolName.equals(currentTool.getName())) {
                // verify that the nameString doesn't already exist
                if (ourToolManager.isDefined(toolName)) {
                    MxInvalidToolException err = new MxInvalidToolException(
                        MxInvalidToolException.DUPLICATE_TOOL_NAME);
                    DEBUG.exit(METHOD_NAME);
                    throw err;
                }
            }

            // verify that the tool type hasn't changed
            if (!tool.getToolType().equals(currentTool.getToolType())) {
                // tool types are different!
                MxInvalidToolException err = new MxInvalidToolException(
                    MxInvalidToolException.CHANGED_TOOL_TYPE);
                DEBUG.exit(METHOD_NAME);
                throw err;
            }

            // Validate the tool export information
            validateTool(tool);
            // Make sure we are not trying to add an older revision of this tool
            validateRevision(tool, currentTool, forceFlag);
            // Modify it in the database
            super.modify(tool);

            // Only set when the caller supplied a name; when the name was inherited, the cached ID
            // keeps its current name.
            if (newToolName != null) {
                MxObjectID objectID =
                    MxObjectManager.getObjectID(currentTool.getGUID());
                objectID.setObjectName(newToolName);
            }
        }
        catch (MxInvalidObjectException err) {
            DEBUG.exception(err);
            MxInvalidToolException trash = new MxInvalidToolException(
                MxInvalidToolException.REQUIRED_FIELD_MISSING);
            DEBUG.exit(METHOD_NAME);
            throw trash;
        }
        catch (MxUndefinedObjectException err) {
            DEBUG.exception(err);
            MxUndefinedToolException trash = new MxUndefinedToolException(
                nameString);
            DEBUG.exit(METHOD_NAME);
            throw trash;
        }
        catch (MxPersistentDataException err) {
            DEBUG.exception(err);
            MxToolPersistenceException trash = new
                MxToolPersistenceException(err,
                                           4,
                                           nameString);
            DEBUG.exit(METHOD_NAME);
            throw trash;
        }
        catch (MxInvalidOperationException e) {
            // An invalid operation is logged and swallowed, so the caller sees a normal return.
            DEBUG.exception(e);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Accepts only a revision strictly newer than the stored one unless forced; equal revisions
     * count as older. A blank or missing revision defaults to 1.0, so a blank modify of a tool
     * already at 1.0 is rejected without force.
     */
    private void validateRevision(MxTool tool, MxTool currentTool, boolean forceFlag)
        throws MxInvalidToolException {
        int result = 0;

        Comparator ourRevisionComparator = new MxVersionComparator();
        String toolRevision = tool.getRevision();
        String currentToolRevision = currentTool.getRevision();

        // The default revision is written back onto the tool, so it is saved with the
        // modification.
        if (null == toolRevision || toolRevision.trim().length() <= 0) {
            tool.setRevision("1.0");
            toolRevision = tool.getRevision();
        }

        result = ourRevisionComparator.compare(toolRevision, currentToolRevision);
        if (result > EQUAL)
            return;

        if (forceFlag != true) {
            MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.INVALID_TOOL_REVISION);
            throw e;
        }
    }

    /**
     * Read the tool with the given ID.
     *
     * @param toolID - the tool id
     * @return MxTool - a copy of the requested tool
     */
    public MxTool read(MxObjectID toolID)
        throws MxUndefinedToolException {
        final String METHOD_NAME = "read(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert (null != toolID) : "Invalid toolID";
        DEBUG.log("Reading tool: " + toolID.logString());

        // Call the parent read method to do the work
        MxTool toolCopy = null;
        try {
            // A missing object and a null result both become the MxUndefinedToolException below.
            toolCopy = (MxTool) readObject(toolID);
        }
        catch (MxUndefinedObjectException err) {
            // ignore
            DEBUG.exception(err);
        }
        if (null == toolCopy) {
            MxUndefinedToolException trash = new MxUndefinedToolException(toolID.
                logString());
            DEBUG.exception(trash);
            DEBUG.exit(METHOD_NAME);
            throw trash;
        }

        DEBUG.exit(METHOD_NAME);
        return toolCopy;
    }

    /**
     * Delete the passed in tool from the database.
     *
     * @param tool - the tool to delete
     */
    public void delete(MxTool tool)
        throws MxUndefinedToolException, MxObjectPersistenceException {
        final String METHOD_NAME = "delete(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // The default delete leaves scheduled tasks that use this tool in place.
        delete(tool, false);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Delete the passed in tool from the database.
     *
     * @param tool       - the tool to delete
     * @param forceFlag  - also remove the scheduled tasks that use this tool
     */
    public void delete(MxTool tool, boolean forceFlag)
        throws MxUndefinedToolException, MxObjectPersistenceException {
        final String METHOD_NAME = "delete(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert (null != tool) : "Invalid tool";
        DEBUG.log("Deleting tool: " + tool.getObjectID().logString());

        try {
            // When deleting a tool.. make sure it exist
            read(tool.getObjectID());

            // Task cleanup is best effort; a failure there does not stop the tool from being
            // removed.
            if(forceFlag){
              try{
                validateToolRemoval(tool);
              } catch(MxInvalidToolException tehx){
                   //do nothing
              }
            }

            super.remove(tool);
        }
        catch (MxUndefinedObjectException err) {
            DEBUG.exception(err);
            MxUndefinedToolException trash = new MxUndefinedToolException(tool.
                getObjectID().logString());
            DEBUG.exit(METHOD_NAME);
            throw trash;
        }
        catch (MxPersistentDataException err) {
            DEBUG.exception(err);
            MxToolPersistenceException trash = new MxToolPersistenceException(
                err,
                5, tool.getObjectID().
                logString());
            DEBUG.exit(METHOD_NAME);
            throw trash;
        }
        catch (MxInvalidOperationException err) {
            // An invalid operation is logged and swallowed, so delete returns normally and the
            // caller is not told.
            DEBUG.exception(err);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * List the names of all the tools in the passed in group.
     *
     * @param toolGroupName The name of the group to list.
     * @param nameOnly Whether to return tool names instead of object IDs
     * @return A List containing the names or object IDs of the group members.
     */
    public List listToolGroupMembers(String toolGroupName, boolean nameOnly) {
        final String METHOD_NAME = "listToolGroupMembers(String)";
        DEBUG.enter(METHOD_NAME);

        assert (null != toolGroupName) : "Invalid group name";
        DEBUG.log("Listing members of group: " + toolGroupName);
        List toolMemberList = new ArrayList();

        try {
            // An invalid group name yields an empty list rather than an exception.
            MxToolGroupName groupName = new MxToolGroupName(toolGroupName);
            String groupNameString = groupName.toString();

            List toolList = listObjects();
            int toolListSize = toolList.size();

            for (int i = 0; i < toolListSize; i++) {
                MxTool tmpTool = (MxTool) toolList.get(i);
                String toolGroup = tmpTool.getToolGroup();
                // The tool's group is compared against the normalised form from MxToolGroupName; a
                // tool with a null group would throw here.
                if (toolGroup.equals(groupNameString)) {
                    if (nameOnly) {
                        toolMemberList.add(tmpTool.getName());
                    }
                    else {
                        toolMemberList.add(tmpTool.getObjectID());
                    }
                }
            }
        }
        catch (MxInvalidGroupNameException err) {
            // ignore it
        }
        DEBUG.exit(METHOD_NAME);
        return toolMemberList;
    }

    /**
     * List the names of all the groups that the tools are associated with.
     *
     * @return A List of all the groups that tools are associated with.
     */
    public List listToolGroups() {
        final String METHOD_NAME = "listToolGroups()";
        DEBUG.enter(METHOD_NAME);
        // A set removes duplicate group names; the order of the returned list is not defined.
        Collection toolGroupSet = new HashSet();

        List toolList = listObjects();
        int toolListSize = toolList.size();

        for (int i = 0; i < toolListSize; i++) {
            MxTool tmpTool = (MxTool) toolList.get(i);
            String toolGroup = tmpTool.getToolGroup();
            toolGroupSet.add(toolGroup);
        }

        List toolGroupList = new ArrayList(toolGroupSet);
        DEBUG.exit(METHOD_NAME);
        return toolGroupList;
    }

    /**
     * Return those tools that are owned by the specified user
     *
     * @param ownerID holds ID of the user who is owner
     */
    public List getToolsOwnedByUser(MxObjectID ownerID) {
        final String METHOD_NAME = "getToolsOwnedByUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        // ownerID must be non-null because its name is logged before the search.
        DEBUG.log("Getting tools owned by: " + ownerID.getObjectName());

        List ownedToolList = new ArrayList();
        List toolList = listObjects();
        Iterator iter = toolList.iterator();

        while (iter.hasNext()) {
            MxTool tmpTool = (MxTool) iter.next();
            MxObjectID toolOwnerID = tmpTool.getOwnedByID();
            // Tools without an owner are skipped.
            if (null != toolOwnerID && toolOwnerID.equals(ownerID)) {
                DEBUG.log("Found tool name: " + tmpTool.getName().toString());
                ownedToolList.add(tmpTool);
            }
        }

        DEBUG.exit(METHOD_NAME);
        return ownedToolList;
    }

    /**
     * Remove the specified toolboxID from all tools that exist.  Tools keep
     * their own toolbox entries, so a removed toolbox has to be taken out of
     * each tool as well.
     *
     * @param toolboxID The id of the toolbox to remove
     */
    public void removeToolBoxFromTools(MxObjectID toolboxID) {
        final String METHOD_NAME = "removeToolBoxFromTools(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // Loop through all the tools and add if they have the toolbox in them
        ArrayList modifiedToolList = new ArrayList();
        List toolList = listObjects();
        int toolListSize = toolList.size();
        for (int i = 0; i < toolListSize; i++) {
            MxTool tmpTool = (MxTool) toolList.get(i);
            // Changes are made on clones, so cached tools are not altered before modify stores
            // them.
            MxTool tool = (MxTool) tmpTool.clone();
            try {
                tool.removeToolBox(toolboxID);
            }
            catch (MxAbsentToolBoxException err) {
                // it's not in that tool, don't remove it
                continue;
            }
            // Only tools that actually held the toolbox are collected, so untouched tools are not
            // rewritten.
            modifiedToolList.add(tool);
        }

        // Loop through all of the tools in the arraylist and save them
        Iterator iter = modifiedToolList.iterator();
        MxTool tool = null;
        while (iter.hasNext()) {
            try {
                tool = (MxTool) iter.next();
                // Forced: the tool keeps its revision. Failures are skipped so the remaining
                // tools are still updated.
                modify(tool, true);
            }
            catch (MxInvalidToolException err) {
                continue;
            }
            catch (MxObjectPersistenceException err) {
                continue;
            }
            catch (MxUndefinedToolException err) {
                continue;
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Validate the passed in tool
     *
     * @param tool  - the tool to validate
     */
    private void validateTool(MxTool tool)
        throws MxInvalidToolException {
        final String METHOD_NAME = "validateTool(MxTool)";
        DEBUG.enter(METHOD_NAME);

        assert (null != tool) : "Invalid tool";
        assert (null != tool.getName()) : "Invalid tool name";
        DEBUG.log("Validating tool name: " + tool.getObjectID().logString());

        tool.validate();

        // Look at the specialized validation by toolType.
        if (tool.getToolType().equals("MSA")) {
            MxMSACommandTool msaTool = (MxMSACommandTool) tool;
            String msaNodeName = msaTool.getMsaManagerNode();
            if ( (null != msaNodeName) &&
                (!msaNodeName.equals("CMS"))) {
                try {
                    this.myNodeManager.getNodeByNodeOrHostName(msaNodeName, true);
                }
                catch (MxInvalidNodeNameException err) {
                    DEBUG.exception(err);
                    // An unknown or invalid node name is reported with code 7, wrapping the cause.
                    MxInvalidToolException trash = new MxInvalidToolException(
                        MxInvalidToolException.REQUIRED_MSA_NODE_NAME_MISSING, err);
                    DEBUG.exit(METHOD_NAME);
                    throw trash;
                }
                catch (MxUndefinedNodeException err) {
                    DEBUG.exception(err);
                    MxInvalidToolException trash = new MxInvalidToolException(
                        MxInvalidToolException.REQUIRED_MSA_NODE_NAME_MISSING, err);
                    DEBUG.exit(METHOD_NAME);
                    throw trash;
                }
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    // Removes the scheduled tasks that use the given tool.
    private void validateToolRemoval(MxTool tool)
        throws MxInvalidToolException, MxObjectPersistenceException,
        MxInvalidOperationException, MxPersistentDataException,
        MxUndefinedObjectException {
      // Only tasks with these schedule types that reference the tool are removed.
      TaskFilter filt = new TaskFilter();
      filt.addScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS);
      filt.addScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS);
      filt.addScheduleType(ScheduleTypesIfc.SCHEDULE_PERIODIC);
      filt.addScheduleType(ScheduleTypesIfc.SCHEDULE_MANUAL);
      filt.addToolToFilter(tool);

      try{
        // The task manager is fetched fresh for each call; a persistence failure stops removal
        // partway and returns quietly.
        List tasksForThisTool = TaskManager.getDefaultManager().getFilteredTaskList(filt, null);
        for(int i=0; i< tasksForThisTool.size(); i++){
          TaskObject task = (TaskObject)tasksForThisTool.get(i);
          TaskManager.getDefaultManager().remove(task.getObjectID());
        }
      } catch(MxObjectPersistenceException ignr){
         return;
      }

    }

    /**
     * Initialize the manager, this initializes the cache
     *
     * @throws MxToolPersistenceException - if a database error occurs in cache initialization
     */
    private void initialize()
        throws MxToolPersistenceException {
        final String METHOD_NAME = "initialize()";
        DEBUG.enter(METHOD_NAME);

        try {
            // Create all five of our tool cache types
            super.initialize(new MxSSACommandTool(), MIN_TOOL_CACHE_SIZE);
            super.initialize(new MxMSACommandTool(), MIN_TOOL_CACHE_SIZE);
            super.initialize(new MxWebLaunchTool(), MIN_TOOL_CACHE_SIZE);
            super.initialize(new MxAutomationTool(), MIN_TOOL_CACHE_SIZE);
            super.initialize(new MxAppLaunchTool(), MIN_TOOL_CACHE_SIZE);
        }
        catch (MxPersistentDataException err) {
            DEBUG.exception(err);
            MxToolPersistenceException trash = new MxToolPersistenceException(
                err,
                0);
            DEBUG.exit(METHOD_NAME);
            throw trash;
        }

        DEBUG.exit(METHOD_NAME);
    }

}
