package com.hp.mx.core.taskmanager;

import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Narrows a list of tasks: to the tasks of one owner, to the tasks of some tools, and to some
 * schedule types. A filter with no owner, no tool or no schedule type does not narrow on that.
 */
public class TaskFilter implements Serializable
{
    /**
     * Fixed so that serialized filters still deserialize after compatible changes.
     */
    static final long serialVersionUID = -4018734395164772081L;

    /**
     * Null means tasks of any owner pass.
     */
    private MxUser myFilteredUser = null;

    /** Object ids of the tools whose tasks pass. */
    private List myFilterTools = new ArrayList();

    /** Tool groups whose tasks pass. */
    private List myFilteredToolGroups = new ArrayList();

    /** Integer schedule types that pass. */
    private List myScheduleTypes = new ArrayList();

    public TaskFilter()
    {
    }

    /**
     * Keeps only the tasks owned by the user.
     */
    public void setFilteredUser(MxUser user)
    {
        myFilteredUser = user;
    }

    public MxUser getFilteredUser()
    {
        return myFilteredUser;
    }

    /**
     * Adds a tool whose tasks pass. A null tool adds nothing.
     */
    public void addToolToFilter(MxTool tool)
    {
        // Tools are kept by object id, so a tool is matched by its id's equals. The same id is
        // added only once.
        if ((null != tool) && !myFilterTools.contains(tool.getObjectID()))
        {
            myFilterTools.add(tool.getObjectID());
        }
    }

    /**
     * @return the object ids of the tools whose tasks pass; empty when tools do not narrow
     */
    public List getAllFilterTools()
    {
        return myFilterTools;
    }

    /**
     * @return the tool groups whose tasks pass; empty when tool groups do not narrow
     */
    public List getAllFilteredToolGroups()
    {
        return myFilteredToolGroups;
    }

    /**
     * Adds a schedule type whose tasks pass.
     */
    public void addScheduleType(int scheduleType)
    {
        // Boxed so that contains compares by value. Adding a type twice keeps one entry.
        Integer type = Integer.valueOf(scheduleType);
        if (!myScheduleTypes.contains(type))
        {
            myScheduleTypes.add(type);
        }
    }

    /**
     * @return true if tasks of the schedule type pass: when it was added, or when no schedule
     *         type was added at all
     */
    public boolean hasScheduledType(int scheduleType)
    {
        // An empty list passes every type, so adding the first type narrows the filter. For
        // example, after addScheduleType(SCHEDULE_PERIODIC), SCHEDULE_MANUAL no longer passes.
        return myScheduleTypes.isEmpty() || myScheduleTypes.contains(Integer.valueOf(scheduleType));
    }
}
