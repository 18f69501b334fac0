package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * A value of the device name criteria: a device by its name, device key and device type.
 * A device given only by name (not known in the system) has the key -1.
 */
public class DeviceObject implements Serializable
{
    private String myDeviceName;
    private int myDeviceId;
    private String myDeviceType;

    public DeviceObject(String deviceName, int deviceId, String deviceType)
    {
        myDeviceName = deviceName;
        myDeviceId = deviceId;
        myDeviceType = deviceType;
    }

    public String getDeviceName()
    {
        return myDeviceName;
    }

    /**
     * @return the device key, or -1 for a device given only by name
     */
    public int getDeviceId()
    {
        return myDeviceId;
    }

    public String getDeviceType()
    {
        return myDeviceType;
    }

    /**
     * @return the device name
     */
    public String toString()
    {
        // Lists show a device by name only, so two devices with the same name but different keys
        // look alike.
        return myDeviceName;
    }

    /**
     * Kept fixed so that saved criteria still deserialize; change it only together with an
     * incompatible field change.
     */
    static final long serialVersionUID = -7043365882110520947L;
}
