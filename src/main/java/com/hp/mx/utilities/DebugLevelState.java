package com.hp.mx.utilities;

/**
 * The state of a debug subsystem: its level, whether it is enabled, and its description.
 * Subsystems of one name share one state object, so a change made through one is seen by all.
 */
public class DebugLevelState
{
    /**
     * Volatile so that a change made on one thread is seen by every thread reading the shared
     * state without locking; the three fields are still set one at a time, not together.
     */
    private volatile int myLevel;
    private volatile boolean myEnabled;
    private volatile String myDescription = "";

    public DebugLevelState(int level, boolean enabled)
    {
        myLevel = level;
        myEnabled = enabled;
    }

    public int getLevel()
    {
        return myLevel;
    }

    public void setLevel(int level)
    {
        myLevel = level;
    }

    public boolean getEnabledState()
    {
        return myEnabled;
    }

    public void setEnabledState(boolean enabled)
    {
        myEnabled = enabled;
    }

    public String getDescription()
    {
        return myDescription;
    }

    public void setDescription(String description)
    {
        myDescription = description;
    }

    /**
     * Two states are equal when their level, enabled state and description are.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof DebugLevelState))
            return false;
        DebugLevelState other = (DebugLevelState) obj;
        return myLevel == other.myLevel && myEnabled == other.myEnabled
            && (myDescription == null ? other.myDescription == null : myDescription.equals(other.myDescription));
    }

    public int hashCode()
    {
        // The description is left out of the hash, which stays consistent with equals, since equal
        // states always have the same level and enabled state.
        return myLevel * 31 + (myEnabled ? 1 : 0);
    }
}
