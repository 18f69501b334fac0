package com.hp.mx.core.tools.identification;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionEventMerge;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.discovery.DiscoveryEventData;

import java.util.Enumeration;
import java.util.Vector;

/******************************************************************************
 * This class is used to hold the result of the device identification process.
 * Instances can be merged with one another, duplicate devices are tossed.
******************************************************************************/
public class DeviceIdentificationEventData implements ConstructionEventMerge {

    /**
     * Starts the result with one device, passing false for skipIdentifiers. Other results are
     * folded in later through mergeData.
     */
    public DeviceIdentificationEventData(
    		MxNode resolvedDevice,
    		MxNode srcNode,
    		DiscoveryEventData discoveryData,
    		AutomationEvent srcDiscoveryEvent) {

    	// The resolved device must be non-null. discData.equals and toString rely on it, but the
    	// check only runs when assertions are enabled.
    	assert(resolvedDevice != null);

    	// Each instance owns its own list. mergeData appends to it and clears the list of the
    	// instance it merges from.
    	deviceList = new Vector( 10 );

    	// add the first discovered device that was attached to the
    	//  original event
    	discData oneItem = new discData(resolvedDevice, srcNode, discoveryData, srcDiscoveryEvent, false);
	    deviceList.add( oneItem );
    }

    /**
     * Same as the other constructor, except the caller chooses the skipIdentifiers flag for the
     * first entry.
     */
    public DeviceIdentificationEventData(
    		MxNode resolvedDevice,
    		MxNode srcNode,
    		DiscoveryEventData discoveryData,
    		AutomationEvent srcDiscoveryEvent,
    		boolean skipIdentifiers ) {

        assert(resolvedDevice != null);

        deviceList = new Vector( 10 );

        // add the first discovered device that was attached to the
        //  original event
        discData oneItem = new discData(resolvedDevice, srcNode, discoveryData, srcDiscoveryEvent, skipIdentifiers);
        deviceList.add( oneItem );
    }

    /**
     * Returns the live list, not a copy. mergeData clears the other instance's list through this
     * accessor.
     */
    public Vector getDeviceList() {
        return deviceList;
    }


    /**
     * Appends the other result's entries that this list does not already contain, according to
     * discData.equals. Each skipped duplicate is logged and reported to its request's status
     * object as not identified. Afterwards the other instance's list is always emptied, so its
     * entries now exist only here. Returns false, leaving both lists untouched, when o is not a
     * DeviceIdentificationEventData.
     */
    public boolean mergeData(Object o) {

        if (!(o instanceof DeviceIdentificationEventData)) return false;

        DeviceIdentificationEventData dataToMerge = (DeviceIdentificationEventData)o;

        Enumeration e = dataToMerge.getDeviceList().elements();

        while (e.hasMoreElements()) {
			discData oneItem = (discData) e.nextElement();

			// contains() uses discData.equals, so this duplicate test follows that method's rules,
			// not object identity.
			if (!deviceList.contains(oneItem)) {
				deviceList.addElement(oneItem);
			} else {

				// this device was a duplicate, we have already done it
				StringBuffer sb = new StringBuffer();

				sb.append("ID DUP TOSSED ");
				sb.append(oneItem.toString());

				IdentificationDiscoverComponent.identificationDebug.log(2, sb.toString());
				// Reports the dropped duplicate so the request's count of identified devices still
				// accounts for it. Entries without a source of request are not reported.
				if (oneItem.getSourceOfRequest() != null)
				oneItem.getSourceOfRequest().getAutoDiscoveryStatusObj().identifiedOne(false,
            						oneItem.getDevice());

			}

        }

        // now that we are all done, remove all of the data from the
        //  incoming vector
        dataToMerge.getDeviceList().clear();

        return true;
    }

    /**
     * This is a simple data class
     */
    public class discData {
		/**
		 * Plain holder for one identified device and where its request came from. Every field
		 * except the device may be null.
		 */
		public discData(MxNode resolvedDevice, MxNode sourceNode, DiscoveryEventData discoveryData, AutomationEvent sourceEvent, boolean skipIdentifiers) {
			myResolvedDevice = resolvedDevice;
			mySourceNode = sourceNode;
			mySourceOfDiscoveryRequest = discoveryData;
			mySourceDiscoveryEvent = sourceEvent;
			this.skipIdentifiers = skipIdentifiers;;
		}

		public MxNode getDevice() {
			return myResolvedDevice;
		}

		public MxNode getSourceData() {
			return mySourceNode;
		}

		public AutomationEvent getSourceEvent() {
			return mySourceDiscoveryEvent;
		}

		public boolean getSkipIdentifiers() {
			return skipIdentifiers;
		}

		public DiscoveryEventData getSourceOfRequest() {
			return mySourceOfDiscoveryRequest;
		}

		/**
		 * Prints "??" when no device was set, instead of failing.
		 */
		public String toString() {
			if (myResolvedDevice != null) return myResolvedDevice.toString();
			else return "??";
		}

		/**
		 * Two entries count as equal only when the other's device is not pending, the device keys
		 * pass the != comparison, and this entry has no source node. So an entry with a source
		 * node never equals anything. The test is not symmetric: a.equals(b) may differ from
		 * b.equals(a).
		 */
		public boolean equals( Object obj ) {
			if ((obj != null) && (obj instanceof discData)) {
				discData tmp = (discData)obj;
				if (tmp.getDevice().isDevicePending() || (tmp.getDevice().getDeviceKey() != myResolvedDevice.getDeviceKey()) || (mySourceNode != null)) {
					return false;
				}
				else {
					return true;
				}
			}
		else return false;
		}

		private MxNode
			myResolvedDevice = null; // this is always non-null

		private MxNode
			mySourceNode = null;

		private DiscoveryEventData
			mySourceOfDiscoveryRequest = null;

		private AutomationEvent
			mySourceDiscoveryEvent = null;

		private boolean skipIdentifiers = false;

   	}

    Vector
		deviceList;
}
