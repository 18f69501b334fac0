package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxGUID;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Class which represents the status of a particular externally managed MxNode.    The status is identified by
 * the MxGUID of the managed node, and holds one status value for each device status source of the node.
 */
public class NodeStatus implements Serializable , Cloneable
{


    /** 
     * The GUID of the MxNode in the database which this
     * status represents.
     */
    private MxGUID myMxNodeGUID;


    /** 
     * The map of values which represents the status of the individual 
     * 
     *  devices.
     */

    private HashMap myStatusValues;


    /**
     * One shared MxNode is passed to every GUID built from a device key by the int constructor, so
     * each instance doesn't need a new node.
     */
    private static MxNode ourAddressableDeviceForGuid = new MxNode();


    /** 
     * Constructor which sets neither of the following:
     *
     * 1. No Node
     * 2. No values for the devices.
     */
    public NodeStatus()
    {
        /* create the HashMaps in which we will put the device's status values*/
        myStatusValues = new HashMap();

    }

    public NodeStatus(int deviceKey)
    {

        // The node GUID is built from the given device key; getDeviceKey later reads that key back
        // from this GUID.
        myMxNodeGUID =  MxGUID.getNewInstance(ourAddressableDeviceForGuid, deviceKey); 

        /* create the HashMaps in which we will put the device's status values*/
        myStatusValues = new HashMap();

    }


    public NodeStatus(MxGUID nodeGUID)
    {

        myMxNodeGUID =  nodeGUID; 

        /* create the HashMaps in which we will put the device's status values*/
        myStatusValues = new HashMap();

    }


    /**
     * Returns a new NodeStatus with the same GUID and its own copy of the status map; sources and
     * values are put in the new map as they are.
     */
    public Object clone()
    {
        NodeStatus clonedObj = null;

        clonedObj = new NodeStatus();
        // The clone shares the same MxGUID instance as this status; only the status map is copied.
        clonedObj.setMxNodeId(getMxNodeId());

        /* Clone the hashmap by obtaining a copy of
         * the values under a monitor
         */

        synchronized (myStatusValues)
        {

            // Entries are copied one by one into a new map while the source map is locked, so the
            // clone's map is a separate object and changes to it never reach this status.
            HashMap localHashMap = new HashMap(myStatusValues.size());

            DeviceStatusType oneValue;
            DeviceStatusSource oneSource;

            for (Iterator iter = myStatusValues.keySet().iterator();iter.hasNext();)
            {
                oneSource = (DeviceStatusSource)iter.next();
                oneValue = (DeviceStatusType)myStatusValues.get(oneSource);

                localHashMap.put(oneSource, oneValue);
            }

            clonedObj.setStatusValues(localHashMap);
        }

        return clonedObj;

    }
    public MxGUID getMxNodeId()
    {
        return myMxNodeGUID;
    }



    public void setMxNodeId(MxGUID mxNodeGUID)
    {
        myMxNodeGUID = mxNodeGUID;
    }

    /**
     * The live map is returned, so a caller that changes it bypasses the lock taken in
     * addStatusValue and removeStatusValue.
     */
    public HashMap getStatusValues()
    {
        return myStatusValues;
    }

    public DeviceStatusType getStatusValue(DeviceStatusSource statusSource)
    {
        return (DeviceStatusType)myStatusValues.get(statusSource);
    }

    /**
     * After this, locks are taken on the new map, so threads that still hold the old map do not
     * exclude threads using the new one.
     */
    public void setStatusValues(HashMap statusValues)
    {
        myStatusValues = statusValues;
    }

    /**
     * Puts the value for a source; if the source already has a value, the new value replaces it.
     */
    public void addStatusValue(DeviceStatusSource src, DeviceStatusType statType)
    {

        DeviceStatusType origVal;

        /* hold the lock on the myStatusValues while
         * manipulating the hashmap.
         */
        synchronized (myStatusValues)
        {
            origVal = 
                (DeviceStatusType)  myStatusValues.put(src, statType);
        }
    }

    /**
     * The value passed in is not compared: the entry for the source is removed whatever value it
     * holds, and a source with no entry leaves the map unchanged.
     */
    public void removeStatusValue(DeviceStatusSource src, DeviceStatusType statType)
    {

        /* hold the lock on the myStatusValues while
         * manipulating the hashmap.
         */

        synchronized (myStatusValues)
        {
            if (myStatusValues.get(src) != null)
            {
                myStatusValues.remove(src);
            }
        }
    }

    /**
     * Throws NullPointerException if no GUID has been set, as happens after the no-argument
     * constructor.
     */
    public int getDeviceKey()
    {
        return myMxNodeGUID.getKey();
    }

    public void setDeviceKey(int deviceKey)
    {
        // Unlike the int constructor, this builds a new MxNode each time instead of using the
        // shared one.
        myMxNodeGUID = MxGUID.getNewInstance(new MxNode(), deviceKey); 
    }

    static final long serialVersionUID = 363274962076250646L;
}
