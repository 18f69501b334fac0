package com.hp.mx.portal.ui;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * A session bean that keeps the instances of one page family (systems lists, task wizards,
 * trees...) by name, so that several browser windows of a session each have their own
 * instance. The names are usually time stamps handed out by getNewTimeStamp() and carried in
 * the page URLs.
 */
public class MxInstanceRepository implements Serializable
{
    /** the instances by name */
    protected Map m_instances = new Hashtable();

    /** the last time stamp handed out */
    private long m_lastTimeStamp = 0;

    /**
     * Get a new time stamp: the current time in milliseconds as a string, that no instance of
     * this repository is kept under and that was not handed out before.
     */
    public synchronized String getNewTimeStamp()
    {
        // The result is always above the last stamp, even if the clock steps back or two calls
        // share a millisecond: last 1000 and clock 1000 give 1001.
        long timeStamp = Math.max(System.currentTimeMillis(), m_lastTimeStamp + 1);
        // This skips names already in use, such as numeric names put through putInstance.
        while (m_instances.containsKey(Long.toString(timeStamp)))
        {
            timeStamp++;
        }
        m_lastTimeStamp = timeStamp;
        return Long.toString(timeStamp);
    }

    /**
     * Keep an instance under a name, replacing any instance kept under it.
     */
    public void putInstance(Object instance, String name)
    {
        // Hashtable throws NullPointerException on a null name or instance.
        m_instances.put(name, instance);
    }

    /**
     * @return the instance kept under a name, or null if there is none (or name is null)
     */
    public Object getInstance(String name)
    {
        if (name == null)
        {
            return null;
        }
        return m_instances.get(name);
    }

    /**
     * Drop the instance kept under a name.
     */
    public void removeInstance(String name)
    {
        if (name != null)
        {
            m_instances.remove(name);
        }
    }
}
