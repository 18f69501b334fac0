package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.databean.CIM_LogicalPortGroup;
import com.hp.mx.core.persistence.databean.CIM_NetworkPort;
import com.hp.mx.core.persistence.databean.CIM_ProtocolControllerAccessesUnit;
import com.hp.mx.core.persistence.databean.CIM_ProtocolControllerForUnit;
import com.hp.mx.core.persistence.databean.CIM_SCSIProtocolController;
import com.hp.mx.core.persistence.databean.CIM_StorageVolume;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * FC Port data bean wrapper (HBAs, Array controllers, and switches)
 */
public class FCPort
{
    /**
     * The wrapped data bean; every accessor below reads through it, so it must not be null.
     */
    private CIM_NetworkPort port;
    /**
     * Filled once by the constructor and sorted by name; getStorageVolumes hands out this same
     * list.
     */
    private List storageVolumes = new ArrayList();
    private Short subtype = null;
    private Short operationalStatus = null;
    /**
     * Set only for HBA ports; stays null for storage and switch ports, and is "" when no usable
     * port group exists.
     */
    private String nodeWWN = null;
    
    /* definitions for type of FC port */
    public static final int STORAGE = 0;
    public static final int SWITCH  = 1;
    public static final int HBA     = 2;

    /**
     * portType must be STORAGE, SWITCH or HBA; only STORAGE and HBA collect LUNs, any other value
     * still builds a port with no volumes.
     */
    public FCPort(CIM_NetworkPort port, int portType)
    {
        this.port     = port;
        this.subtype  = port.getPortType();

        Debug.trace("Creating new FC Port object...");

        Debug.trace("Port ELEMENT NAME = " + port.getElementName());
        Debug.trace("Port NODE ID = " + port.getNodeID());
        Debug.trace("Port LUID = " + port.getNetworkPort_LUID());
        Debug.trace("subtype = " + subtype);

        if (portType == HBA)
            Debug.trace("port Type = HBA");
        else if (portType == STORAGE)
            Debug.trace("port Type = STORAGE");
        else
            Debug.trace("port Type is INVALID = " + portType);

        // Obtain operational status
        Short[] statuses = port.getOperationalStatus();
        // Only the first reported status is kept; extra entries are ignored.
        if (statuses.length < 1)
        {
            // No status reported, fall back to UNKNOWN
            Debug.trace("Unable to obtain operational status for port [" + this.getWWN() + "]: " +
                        statuses.length + " elements in status array, expected 1 - will set to UNKNOWN");
            // The fallback keeps operationalStatus non-null, which getStatusHTML and
            // InterconnectDevice rely on when they unbox it.
            operationalStatus = Common.STATUS_UNKNOWN;
        }
        else
            operationalStatus = statuses[0];
        
        // Fetch node WWN if it's an HBA port
        if (portType == HBA)
            nodeWWN = fetchHBANodeWWN();

        // Get LUNs from storage and from hba so if it's neither of
        // those types of ports, don't get LUNs
        if (portType == STORAGE || portType == HBA)
        {
            // Each SCSI controller behind the port contributes its own units, so a volume
            // reachable through two controllers is added twice.
            Iterator it = port.getSCSIProtocolControllers().iterator();

            Debug.trace("num of SCSIProtocolControllers = " + 
                         port.getSCSIProtocolControllers().size());
            
            while (it.hasNext())
            {
                CIM_SCSIProtocolController controller = (CIM_SCSIProtocolController) it.next();

                Debug.trace("Controller ELEMENT NAME = " + 
                             controller.getElementName());

                Debug.trace("num of ProtocolControllers = " +
                             controller.getProtocolControllersForUnit().size());

                // This section is for LUNs on the storage device 
                // people talk about when talking about provisioning
                if (portType == STORAGE)
                {
                    Iterator it1 = controller.getProtocolControllersForUnit().iterator();

                    while (it1.hasNext())
                    {
                        CIM_ProtocolControllerForUnit unit = (CIM_ProtocolControllerForUnit) it1.next();            

                        // Every storage-side unit is assumed to have a storage volume as its
                        // dependent; a null one fails on the trace below.
                        CIM_StorageVolume c_sv = unit.getDependent();

                        Debug.trace("storage volume (SV) = " + c_sv.getElementName());

                        storageVolumes.add(new StorageVolume(c_sv));
                    }
                }

                // This section for HBA - the common mechanism for discovering using them
                else if (portType == HBA)
                {
                    // HBA ports read the accesses-unit association instead, because it carries the
                    // LUN device number.
                    Iterator it1 = controller.getControllerAccessesUnit().iterator();

                    while (it1.hasNext())
                    {
                        CIM_ProtocolControllerAccessesUnit unit = (CIM_ProtocolControllerAccessesUnit) it1.next();                        

                        // Skip units without a dependent storage volume
                        if (unit.getDependent() != null)
                        {
                            CIM_StorageVolume c_sv  = unit.getDependent();

                            StorageVolume sv = new StorageVolume(c_sv);

                            // The LUN number lives on the association, not the volume, so it is
                            // copied here before the volume is stored.
                            sv.setDeviceNumber(unit.getDeviceNumber());

                            Debug.trace("storage volume (HBA) = " + c_sv.getElementName());
                            Debug.trace("LUN Number = " + unit.getDeviceNumber() );

                            storageVolumes.add(sv);
                        }
                    } // while (it1.hasNext())
                } // else if (portType == HBA)
            } // while (it.hasNext())
        } // if (portType == STORAGE || portType == HBA)

        // sort the storageVolumes List
        Collections.sort(storageVolumes, new Comparator() 
        {
            // Must stay a consistent ordering for Collections.sort: two null names compare equal
            // and a null name sorts after any named volume.
            public int compare(Object o1, Object o2)
            {
                StorageVolume sv1 = (StorageVolume) o1;
                StorageVolume sv2 = (StorageVolume) o2;

                // The names of the volumes can be null; null names sort last.
                if ( (sv1.getName() == null && sv2.getName() == null) )
                    return 0;

                else if (sv1.getName() == null)
                    return 1;

                else if (sv2.getName() == null)
                    return -1;

                else
                    return sv1.getName().compareTo(sv2.getName());
            } // public int compare(Object o1, Object o2)
        } );






    } // public FCPort(CIM_NetworkPort port, int portType) 

    public CIM_NetworkPort getDataBean()
    {
        return this.port;
    }

    public String getName()
    {
        return port.getElementName();
    }

    // Allow the caller to select type by providing a link technology value
    public static String getTypeResourceKey(Short linkTech)
    {
        // Default to FC if no link technology was given
        if (linkTech == null)
        {
            // With no link technology the port is treated as FC, so the FC key is returned rather
            // than "unknown".
            return Common.linkTechnologies.getValue(Common.LINK_TECH_FC.shortValue());
        }
        else
        {
            // Common.linkTechnologies will return null if it doesn't
            // contain the link technology corresponding to linkTech,
            // so return unknown
            String key = Common.linkTechnologies.getValue(linkTech.shortValue());
            // Unmapped technologies yield "unknown", which getPortTypeDisplayString tests for by
            // that exact text.
            if (key == null)
                key = "unknown";

            return key;
        }
    } // public static String getTypeResourceKey(Short linkTech)

    /**
     * @return the resource key for the port type.
     */
    public String getTypeResourceKey()
    {
        Short linkTech = port.getLinkTechnology();
        return getTypeResourceKey(linkTech);
    } // public String getTypeResourceKey()


    /**
     * Allow subtype to be null and return default
     */
    public String getSubTypeResourceKey()
    {
        // A null subtype maps to entry 0 of the port-type table, not to "unknown".
        if (subtype == null)
            return Common.portTypes.getValue(0);
        else
            return getSubTypeResourceKey(subtype.shortValue());
    } // public String getSubTypeResourceKey()

    public static String getSubTypeResourceKey(int id)
    {
        // Unmapped subtype ids yield "unknown", matched literally by getPortTypeDisplayString.
        String key = Common.portTypes.getValue(id);
        if (key == null)
            key = "unknown";
                
        return key;
    } // public static String getSubTypeResourceKey(int id)

    /**
     * @return the WWN for this port.
     */
    public String getWWN()
    {
        return Common.formatWWN(port.getPermanentAddress());
    } // public String getWWN()

    /**
     * Retrieve the node WWN of an HBA port from its logical port groups.
     */
    public String fetchHBANodeWWN()
    {
        // Copied into a list so the first group can be picked by index.
        ArrayList logicalPortGroups = new ArrayList(port.getLogicalPortGroups());

        if (logicalPortGroups.size() <= 0)
        {
            Debug.trace("Port " + this.getWWN() + " has no logical port groups!");
            // Empty string rather than null, so getNodeWWN callers always get a string.
            return "";
        }
        else if (logicalPortGroups.size() > 1)
        {
            Debug.trace("Port " + this.getWWN() + " has multiple logical port groups! (Using first one)");
        }

        // There should only be one logical port group
        CIM_LogicalPortGroup lpg = (CIM_LogicalPortGroup) logicalPortGroups.get(0);

        // Return the name of the first logical port group if it's a node WWN
        if ("WWN".equals(lpg.getNameFormat()))
            return Common.formatWWN(lpg.getName());
        // otherwise, return nothing
        else
            return "";
    } // public String fetchHBANodeWWN()
    
    /**
     * @return the port number, or -1 if none is set.
     */
    public short getPortNumber()
    {
        // -1 stands for "no port number"; real numbers come through unchanged.
        if (port.getPortNumber() == null)
            return -1;
        else
            return port.getPortNumber();
    } // public short getPortNumber()

    /**
     * @return the collection of LUNs for this port.
     */
    public Collection getStorageVolumes()
    {
        return storageVolumes;
    } // public Collection getStorageVolumes()

    /**
     * @return a count of the number of LUNs for this port.
     */
    public int getLUNCount()
    {
        return storageVolumes.size();
    } // public int getLUNCount()


    /**
     * @return the node WWN of the HBA if this port is part of a
     * Host Bus Adapter
     */
    public String getHBANodeWWN()
    {
        return nodeWWN;
    } // public String getHBANodeWWN()
    
    /**
     * Convert the operational status to a resource key.
     * 
     * @return the resource key that corresponds to this
     * port's operational status.
     */
    public String getOperationalStatusResourceKey()
    {
        if (operationalStatus == null)
            return Common.operationalStatuses.getValue(0);
        else
            return Common.operationalStatuses.getValue(operationalStatus.shortValue());
    } // public String getOperationalStatusResourceKey()

    /**
     * Generate HTML for the status icon
     * 
     * @param localizedStatus - the localized status string
     * 
     * @return HTML for displaying the status icon
     */
    public String getStatusHTML(String localizedStatus)
    {
        // Relies on the constructor having set a status; it is never null after construction.
        return Common.getWBEMStatusHTML(operationalStatus.intValue(), localizedStatus);
    }

    /**
     * Get the raw types
     */
    public Short getType()
    {
        return port.getLinkTechnology();
    }

    public Short getSubtype()
    {
        return subtype;
    }

    public Short getOperationalStatus()
    {
        return operationalStatus;
    }

    /** Retrieve a port description suitable for display
     *  from its type and subtype properties.
     * 
     *  @param resource a ResourceBundle in which to look up
     *  type and subtype names
     *
     * @return a description of the port's type.
     */
    public String getPortTypeDisplayString(ResourceBundle resource)
    {
        boolean hasType = getType() != null;
        boolean hasSubtype = getSubtype() != null;

        // Both lookups happen before the checks, so each key must exist in the bundle even when it
        // ends up unused.
        String type = resource.getString(getTypeResourceKey());
        String subtype = resource.getString(getSubTypeResourceKey());

        // A key of "unknown" counts as missing, so the display never shows the raw unknown type or
        // subtype next to a real one.
        hasType    &= !("unknown".equals(getTypeResourceKey()));
        hasSubtype &= !("unknown".equals(getSubTypeResourceKey()));

        String toDisplay;

        if (hasType && hasSubtype)
            toDisplay = MessageFormat.format(resource.getString("portTypeAndSubtype"), new Object [] {type, subtype});
        else if (hasType)
            toDisplay = type;
        else if (hasSubtype)
            toDisplay = subtype;
        else
            toDisplay = resource.getString("unknown");

        return toDisplay;
    } // public String getPortTypeDisplayString(ResourceBundle resource)
}
