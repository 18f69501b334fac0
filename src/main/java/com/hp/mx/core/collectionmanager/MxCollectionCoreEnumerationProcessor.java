/*
 * Callback the enumerator calls for each tree node with its depth and parent; returning true on a
 * collection node lets it descend.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxObject;

import java.io.IOException;


public interface MxCollectionCoreEnumerationProcessor {

    boolean processCollectionMember(MxCollectionMember collMember,
                                int level,
                                MxObject parentObj) throws IOException;

}
