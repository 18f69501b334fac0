/*
 * Fetches and saves the CPU threshold properties of one cluster node. It sends property requests
 * as network automation events and blocks the caller until matching replies come back through
 * eventOccurred. retrieveData sends one GET request, or two when the cluster name is "All", and
 * waits until msgCount reaches that number. save sends one SET request and waits for bWait to be
 * cleared. Results pass back through fields shared with the base class, and the waits and wake-ups
 * are synchronized on this object.
 */
package com.hp.clustermonitor.portal.nodeResource;

import com.hp.clustermonitor.cmx.properties.CmxPropertyRequest;
import com.hp.clustermonitor.portal.PropertyData;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.util.GregorianCalendar;
import java.util.Vector;

public class CpuThresholds extends Thresholds
{
    /**
     * Reset by each retrieveData call. eventOccurred raises it for every matching data reply or
     * device-deleted reply, but not for apply replies to save.
     */
    private int msgCount = 0;                           // Number of replies received so far

    /**
      *  Constructor
     **/
    public CpuThresholds()
    {
        cmxName = "CPU";
        init( cmxName );
    }
    
    /**
     * Stores the session, names and addresses for eventOccurred and save to use, sends the request
     * or requests, then blocks. Example: with cName "All", numMsgNeeded becomes 2 and the method
     * returns after two matching replies; otherwise it returns after one.
     */
    public Vector retrieveData( UserSession s, MxResourceBean rb, String cName, String cAddr, String nName, String nAddr )
    {
        session = s;
        this.rb = rb;
        msgCount = 0;
        int numMsgNeeded = 1;
        szClusterAddress = cAddr;
        szNodeAddress = nAddr;
        szClusterName = cName;
        szNodeName = nName;
        // Cleared so a device-deleted flag from an earlier load does not carry over; eventOccurred
        // sets it again if this load finds the device gone.
        bDevDelOnRet = false;
        
        CmxPropertyRequest req = new CmxPropertyRequest(CmxPropertyRequest.GET, false, true, cName, cAddr, nName, nAddr, new GregorianCalendar() );
        NetAutomationEventRequest naer = new NetAutomationEventRequest( this, "compaq.clustermonitor.cmx.properties." + cmxName, req );
        fireEvent( naer );
        
        if ( cName.equals( "All" ) )
        {
            req = new CmxPropertyRequest(CmxPropertyRequest.GET, true, true, cName, cAddr, nName, nAddr, new GregorianCalendar() );
            naer = new NetAutomationEventRequest( this, "compaq.clustermonitor.cmx.properties." + cmxName, req );
            numMsgNeeded++;
            fireEvent( naer );
        }
        try
        {
            synchronized(this)
            {
                // The count is rechecked after each wake-up because notifyAll also fires for apply
                // replies, which do not raise msgCount.
                while( msgCount < numMsgNeeded )
                    wait();
            }
        }
        catch ( Exception e )
        {
          DebugOutput.log(deviceDebug, 10, "CpuThresholds.getClusterNames: Wait Failed" );
        }
        
        return thresholds;
    }
    
    
    /**
      * Handle return messages.  Make sure that
      * the threads associated with waiting for the 
      * return are modified correctly.
     **/
    public void eventOccurred( AutomationEvent ae)
    {
        DebugOutput.log(deviceDebug, 0, "CpuThresholds.eventOccurred :  WOW**** reply from property server !!" );
        
        NetAutomationEvent event = (NetAutomationEvent) ae;
        CmxPropertyRequest properties = (CmxPropertyRequest)event.getParameterSet();
        
        // Replies for another cluster or node address are dropped without counting, so the caller
        // keeps waiting for its own replies.
        if ( !properties.getClusterIp().equals( szClusterAddress ) || !properties.getNodeIp().equals( szNodeAddress ) )
            return;
        
        // A deleted device ends either kind of wait: bWait is cleared for save and msgCount is
        // raised for retrieveData. The error code records which operation saw the deletion.
        if ( properties.isDeviceDeleted() )
        {
            if ( properties.isApplyResponse() )
                bSaveError = NoSaveDeviceDeleted;
            else
            {
                bSaveError = NoSaveDeviceDeletedOnLoad;
                bDevDelOnRet = true;
            }
            synchronized(this)
            {
                bWait = false;
                msgCount++;
                notifyAll();
            }
            return;
        }
        
        // An apply reply answers save only. It clears bWait and leaves msgCount and thresholds
        // untouched.
        if ( properties.isApplyResponse() )
        {
            // If save failed, flag the error otherwise set the saved dates
            if ( properties.getSaveStatus() == CmxPropertyRequest.SAVE_FAILED )
                bSaveError = NoSaveUnableToSaveProperties;
            else
            {
                if ( properties.isPollingSet() )
                    dSavedP = properties.getRawDate();
                if ( properties.isThresholdingSet() )
                    dSavedT = properties.getRawDate();
            }
                
            synchronized(this)
            {
                bWait = false;
                notifyAll();
            }
            return;
        }
        
        DebugOutput.log(deviceDebug, 5, new StringBuffer(
            "CpuThresholds.eventOccourred :  Returned properties : \n")
            .append(properties).toString() );
        
        
        // If this was for allnodes store the polling data
        if (properties.getClusterName().equals( "All" ))
        {
            if ( properties.isPollingSet() )
            {
                pData = properties.getPollingData();
                dSavedP = properties.getRawDate();
            }
            else
                dSavedT = properties.getRawDate();
        }
        else // Otherwise store just the thresholds
            dSavedT = properties.getRawDate();
        
        // Store the thresholds.
        thresholds = properties.getThresholds();
        
        // Every data reply overwrites thresholds. For "All", the Vector returned is therefore the
        // one from whichever of the two replies is handled last.
        synchronized(this)
        {
            msgCount++;
            notifyAll();
        }
        return;
    }


    /**
      * Save value to agent
      */
    public int save()
    {
        // The flag and error code are reset before the request is sent, so a fast reply still
        // finds them ready to update.
        bWait = true;
        bSaveError = NoSaveError;
      
        
        if (saveThresholds != null)
        {
            // A save for "All" must carry polling data as well as thresholds, so without pSaveData
            // nothing is sent.
            if ( szClusterName.equals( "All" ) && pSaveData == null )
                return NoSaveNoDataSent;
                
            GregorianCalendar currentDate = new GregorianCalendar();
            
            // Launch polling data push if All
            PropertyData newProperties = new PropertyData( pSaveData, saveThresholds );
            
                
            CmxPropertyRequest req = new CmxPropertyRequest( CmxPropertyRequest.SET, szClusterName.equals("All"), true, szClusterName, szClusterAddress, szNodeName, szNodeAddress, currentDate );
            req.setPropertyData( newProperties );
            NetAutomationEventRequest naer = new NetAutomationEventRequest( this, "compaq.clustermonitor.cmx.properties." + cmxName, req );
            fireEvent( naer );

            
            // Wait for it to return
            try
            {
                synchronized(this)
                {
                    while( bWait )
                        wait();
                }
            }
            catch ( Exception e )
            {
            DebugOutput.log(deviceDebug, 10, "DiskThresholds.getClusterNames: Wait Failed" );
            }
                
                
        }
        else
            return NoSaveNoDataSent;
        
        return bSaveError;
       
    }


}
