/*
 * Reports a node's own overall status without consulting any related objects, and UNKNOWN for
 * anything that is not a node. Its getStatus repeats the logic it inherits from the default
 * handler.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObject;

/**
 * Dynamic status handler that returns a node's overall status directly.
 */
//===============================================================================

public class MxStraightUpHandler extends MxDefaultDynamicStatusHandler
{
    //--------------------------------------------------------------------------
    public synchronized DeviceStatusType getStatus( MxTransaction transaction,
                                                    MxObject object )
    //--------------------------------------------------------------------------
    {
        // A null object fails the instanceof test and so returns UNKNOWN rather than throwing.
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
