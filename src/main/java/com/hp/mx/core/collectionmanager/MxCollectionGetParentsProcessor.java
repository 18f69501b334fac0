/*
 * Processor for MxCollectionCoreEnumerator that records every tree occurrence of one object ID and
 * the collection members that directly contain it. It always returns true, so the enumerator
 * descends into every collection. After enumerate, the caller reads the two sets.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;


public class MxCollectionGetParentsProcessor implements MxCollectionCoreEnumerationProcessor {
    
    private static final DebugSubsystem m_debug =
        new DebugSubsystem((MxCollectionGetParentsProcessor.cachedClass == null)
                            ? (MxCollectionGetParentsProcessor.cachedClass = loadClass("com.hp.mx.core.collectionmanager.MxCollectionGetParentsProcessor"))
                            : MxCollectionGetParentsProcessor.cachedClass);
    
    private MxUser m_user;
    private MxObjectID m_objID;
    /**
     * Both sets are HashSets, so repeats are merged by the members' equals and hashCode.
     */
    Set m_myOccurrences = null;
    Set m_myParents = null;

    public MxCollectionGetParentsProcessor(MxObjectID objID,
                                  MxUser user) {
        m_user = user;
        m_objID = objID;
        m_myParents = new HashSet();
        m_myOccurrences = new HashSet();
    }

    public boolean processCollectionMember(MxCollectionMember collMember,
                                int level,
                                MxObject parentObj) throws IOException {

        // The root has no parent and is never recorded, but returning true still lets the walk go
        // below it.
        if (null == parentObj) {
            return true;
        }
            
        if (collMember.getMemberObjectID().equals(m_objID)) {
            m_myOccurrences.add(collMember);
            m_debug.fine("   <=====> in MxCollectionGetParentsProcessor, added member=" + collMember.getMemberObjectName() + ", full parent path=" + collMember.getFullParentPath());
            // A parent is recorded only when its user object is an MxCollectionMember; otherwise
            // the occurrence is kept without a parent.
            if (parentObj instanceof MxCollectionMember) {
                MxCollectionMember parentMember = (MxCollectionMember)parentObj;
                m_myParents.add(parentMember);
                if (null != parentMember.getFullParentPath()) {
                    m_debug.fine("   <===> in MxCollectionGetParentsProcessor, added parent member=" + parentMember.getMemberObjectName()
                                + ", full parent path=" + parentMember.getFullParentPath());
                }
                else {
                    m_debug.fine(" <====> in MxCollectionGetParentsProcessor, added parent member=" + parentMember.getMemberObjectName()
                                + ", full parent path is null");
                }
            } 
        }
        return true;
    }

    /**
     * Returns the live set, not a copy, so results accumulate if the processor is reused in a
     * later enumeration.
     */
    public Set getParents() {
        return m_myParents;
    }

    public Set getMyOccurrences() {
        return m_myOccurrences;
    }

    static Class loadClass(String className) throws NoClassDefFoundError {

        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    static Class cachedClass;
}
