/*
 * Holds a serializable snapshot of one tree node, either a collection or a device, with its name,
 * type, drill-down URL and two statuses: the dynamic overall status and the object's own status.
 * The constructors fill these from a collection, from a device node (both read the dynamic status
 * within the given transaction) or from a bare ID and status. getOverallStatus compares the two
 * statuses and may overwrite the overall one with the object status.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.components.DynamicObjectStatus;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStatusMapping;

import java.io.Serializable;

public class TreeViewDeviceObject implements Serializable
{
    // attribute members.
    private   MxObjectID    objectID;
    private   String        objectName;
    private   String        drillDownURL  = null;
    private   int           overallStatus;
    private   int           objectStatus;
    private   String        deviceType    = null;
    private   String        deviceSubType = null;

    public final static String COLLECTION_DEVICE_TYPE = "Collection";

    private static final DebugSubsystem DEBUG = new DebugSubsystem(TreeViewDeviceObject.class);

    // methods

    public TreeViewDeviceObject( MxTransaction tran,
                                 MxCollection collection )
   {
        DeviceStatusType dynStat = DynamicObjectStatus.GetDynamicStatus( tran, collection.getObjectID() );
        this.overallStatus = dynStat.getStatusValue();
        // A collection has no status of its own here, so its object status is UNKNOWN and only the
        // dynamic status is real.
        this.objectStatus  = DeviceStatusType.UNKNOWN.getStatusValue();
        this.objectName    = collection.getName();
        this.objectID      = collection.getObjectID();
        // Collections get the fixed "Collection" type; deviceSubType and drillDownURL stay null.
        this.deviceType    = TreeViewDeviceObject.COLLECTION_DEVICE_TYPE;
    }

    public TreeViewDeviceObject( MxTransaction tran,
                                 MxNode dev )
    {
        DeviceStatusType dynStat = DynamicObjectStatus.GetDynamicStatus( tran, dev.getObjectID() );
        this.overallStatus = dynStat.getStatusValue();
        // For a device the own status comes from the node, so the two statuses can differ and
        // getOverallStatus may later pick the object status.
        DeviceStatusType devStatusType  = dev.getOverallStatus();
        this.objectStatus  = devStatusType.getStatusValue();
        this.objectName    = dev.getDeviceName();
        this.deviceType    = dev.getDeviceType();
        this.deviceSubType = dev.getDeviceSubType();
        this.objectID      = dev.getObjectID();
    }

    public TreeViewDeviceObject( MxObjectID inObjectID,
                                 int inOverallStatus )
    {
        // Both statuses start equal, and name, type and subtype stay null until their setters are
        // called.
        this.objectID      = inObjectID;
        this.overallStatus = inOverallStatus;
        this.objectStatus  = inOverallStatus;
    }

    public void setObjectID(MxObjectID inObjectID)
    {
        this.objectID = inObjectID;
    }

    public MxObjectID getObjectID()
    {
        return this.objectID;
    }

    public void setOverallStatus(int inOverallStatus)
    {
        this.overallStatus = inOverallStatus;
    }

    public int getOverallStatus()
    {
        // If the compare helper returns 1 for (object, overall), the object status replaces the
        // stored overall status. The field itself changes, so getOverallDeviceStatusType, which
        // reads the field directly, reflects this only once getOverallStatus has run.
        if (MxStatusMapping.compareSIMStatus( this.objectStatus, this.overallStatus ) == 1 )
            overallStatus=objectStatus;
        return this.overallStatus;
    }

    public DeviceStatusType getOverallDeviceStatusType()
    {
        return DeviceStatusType.getStatusTypeByVal( this.overallStatus );
    }

    public void setDeviceType( String inDeviceType )
    {
        this.deviceType = inDeviceType;
    }

    public String getDeviceType()
    {
        return this.deviceType;
    }

	public String getDeviceSubType() {
		return this.deviceSubType;
	}

	public void setdeviceSubType( String deviceSubType ) {
		this.deviceSubType = deviceSubType;
	}

    public String getDrillDownURL()
    {
        return this.drillDownURL;
    }

    public void setDrillDownURL( String drillDownURL )
    {
        this.drillDownURL = drillDownURL;
    }

    public String getObjectName()
    {
        return this.objectName;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public int getObjectStatus()
    {
        return this.objectStatus;
    }

    public void setObjectStatus(int inObjectStatus)
    {
        this.objectStatus = inObjectStatus;
    }
}
