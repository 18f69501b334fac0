/*
 * Computes a collection's dynamic status by loading each member object and keeping the status that
 * greaterThanBubbleUp ranks highest. Nested collections are handled by recursing into getStatus,
 * nodes through DynamicObjectStatus, and queries through the query controller. The object and
 * query controllers are static and set once when the class loads, so every instance and every call
 * shares them.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.controllers.MxObjectController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.Set;

/**
 * Dynamic status handler that bubbles up the most severe status of the
 * members of a collection.
 */
//===============================================================================

public class MxCollectionBubbleUpHandler extends MxDefaultDynamicStatusHandler
{
    /**
     * The debug subsystem for this class.
     */
    //==========================================================================
    private static DebugSubsystem myDebug = new DebugSubsystem( MxCollectionBubbleUpHandler.class, "The collection bubble up handler debugs " );
    private static MxObjectController objectController;

    private static MxQueryController queryController;

    //==========================================================================
    static
    {
        // A persistence failure here is logged rather than thrown, so class loading still
        // succeeds. objectController is assigned first, so it can end up set while queryController
        // is not.
        try
        {
            objectController = MxObjectController.getDefaultController();
            queryController = MxQueryController.getDefaultController();
        }
        catch ( MxObjectPersistenceException e )
        {
            myDebug.log( 10, "Exception in static initializer: " + e );
        }

    }

    //--------------------------------------------------------------------------
    public synchronized DeviceStatusType getStatus( MxTransaction transaction,
                                                    MxObject object )
    //--------------------------------------------------------------------------
    {
        // UNKNOWN is the starting result, so an empty collection, or one whose members all fail to
        // load, reports UNKNOWN.
        DeviceStatusType retval = DeviceStatusType.UNKNOWN;
        DeviceStatusType tmpStatus = DeviceStatusType.UNKNOWN;
        MxCollection collection = (MxCollection) object;
        Set members = collection.getMemberObjectList();
        Iterator iter = members.iterator();
        while ( iter.hasNext() )
        {
            try
            {
                MxCollectionMember member = (MxCollectionMember) iter.next();
                MxObject obj = objectController.getMxObject( transaction, member.getMemberObjectID().getGUID() );
                if ( obj instanceof MxCollection )
                {
                    // A nested collection is recursed into, and its combined status competes like
                    // any other member's. Java monitors are reentrant, so this synchronized
                    // re-entry on the same handler does not block.
                    tmpStatus = getStatus( transaction, obj );
                }
                else if ( obj instanceof MxNode )
                {
                    tmpStatus = DynamicObjectStatus.GetDynamicStatus( transaction, obj.getObjectID() );
                }
                else if ( obj instanceof Query )
                {
                    Query query = (Query) obj;
                    tmpStatus = queryController.runQueryWithDynamicObjectStatus( transaction, query.getQueryId() );
                }
                if ( tmpStatus.greaterThanBubbleUp( retval ) )
                {
                    // The running result changes only when the member's status is strictly ranked
                    // above it by greaterThanBubbleUp.
                    retval = tmpStatus;
                }
                // The scan stops as soon as the result is CRITICAL, so the members after it are
                // not loaded or queried.
                if ( retval == DeviceStatusType.CRITICAL )
                {
                    break;
                }    
            }
            catch ( MxException e )
            {
                // A member that fails to load or evaluate is logged and skipped, the result keeps
                // its previous value, and the loop moves on to the next member.
                myDebug.exception( "MxCollectionBubbleUpHandler.getStatus - error getting status for object - " + e );
            }

        }

        return ( retval );
    }
}
