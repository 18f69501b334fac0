package com.hp.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;

/**
 * The user of a portal page, as the cluster monitor manager gives it back on initialization.
 */
public class UserProfile implements Serializable
{
    /**
     * Kept fixed so that a profile serialized by one build deserializes in another.
     */
    static final long serialVersionUID = -1603985329774250315L;

    private String name;

    public UserProfile(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
