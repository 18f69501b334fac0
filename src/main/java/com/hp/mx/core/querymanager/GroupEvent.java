package com.hp.mx.core.querymanager;

import com.hp.mx.core.automation.GenericEvent;

/**
 * Automation event fired when a group (GroupObject) changes: event id 51 when the group is
 * deleted, 52 when it is renamed. The event carries the group.
 */
class GroupEvent extends GenericEvent
{
    private GroupObject myGroup;

    /**
     * @param source the object firing the event
     * @param group the group that changed
     * @param eventId 51 for a deleted group, 52 for a renamed one
     */
    GroupEvent(Object source, GroupObject group, int eventId)
    {
        // The id is passed on as given. Nothing here checks that it is 51 or 52.
        super(source, eventId);
        myGroup = group;
    }

    /**
     * @return the group that changed
     */
    public GroupObject getGroup()
    {
        return myGroup;
    }
}
