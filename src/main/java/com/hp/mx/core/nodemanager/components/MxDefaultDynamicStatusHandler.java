/*
 * Supplies the fallback dynamic status: a node gives its own overall status and any other object
 * gives UNKNOWN. Subclasses override getStatus to compute status in other ways.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObject;

/**
 * This is the default dynamic status handler.
 */

public class MxDefaultDynamicStatusHandler
{
    //--------------------------------------------------------------------------
    public synchronized DeviceStatusType getStatus( MxTransaction transaction,
                                                    MxObject object )
    //--------------------------------------------------------------------------
    {
        // instanceof is false for null, so a null object also gets UNKNOWN.
        if ( object instanceof MxNode )
        {
            return ( (MxNode) object ).getOverallStatus();
        }    
        else
        {
            return DeviceStatusType.UNKNOWN;
        }    
    }
}
