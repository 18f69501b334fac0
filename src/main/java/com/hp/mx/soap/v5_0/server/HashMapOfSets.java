package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.jigsaw.ds.HashMapOfCollections;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A map of sets: put() adds a value to the set kept under its key, and get() hands back that set
 * (an empty one, not stored, for an unknown key). Keys have no defined order.
 */
class HashMapOfSets extends HashMapOfCollections implements Serializable
{
    /**
     * Each key gets a HashSet, so putting the same value twice under a key keeps it once.
     */
    protected Collection getCollection()
    {
        return new HashSet();
    }

    public Set get(Object k)
    {
        return (Set) super.get(k);
    }
}
