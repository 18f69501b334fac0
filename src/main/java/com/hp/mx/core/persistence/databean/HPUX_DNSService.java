/*
 * Carries one DNS service row for a node and snapshot, with public fields, getters and setters,
 * and tells the DataBean layer how the row is keyed. The primary key is nodeID, snapshotID and the
 * generated DNSService_LUID. The alternate key is systemCreationClassName, systemName and name.
 * All six are reported as not-null, while searchList and addresses appear in no key or not-null
 * list.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/*
 * DNSService Schema for HP-UX
 */
public class HPUX_DNSService extends DataBean implements MxIdentifiable {
    
    /**
     * The public fields mirror the accessors below, so direct assignment skips the setters; every
     * field is a Long or String and is null until set.
     */
    public Long   DNSService_LUID;
    public Long   nodeID;
    public Long   snapshotID;
    public String systemCreationClassName;
    public String systemName;
    public String name;
    /**
     * Held as single Strings and named in no key list, so they play no part in identity and are
     * not required to be non-null.
     */
    public String searchList;
    public String addresses;
    
    public int getClassID()
    {
        return HPUX_DNSSERVICE_CLASS_ID;
    }
    
    public String getClassIndexId()
    {
        return "HPUX_DNSService";
    }
    
    /**
     * Builds a fresh list on each call, in the order nodeID, snapshotID, DNSService_LUID; the last
     * is also the field generatedKeyField names.
     */
    public ArrayList getPrimaryKeys()
    {
        final ArrayList primaryKeys = new ArrayList(3);
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("DNSService_LUID");
        return primaryKeys;
    }
    
    /**
     * Three-part alternate key, rebuilt on each call in this order.
     */
    public ArrayList getAlternateKeys()
    {
        final ArrayList alternateKeys = new ArrayList(3);
        alternateKeys.add("systemCreationClassName");
        alternateKeys.add("systemName");
        alternateKeys.add("name");
        return alternateKeys;
    }
    
    /**
     * Primary keys first, then alternate keys, the reverse of the kernel-parameter bean. The
     * result has six names: nodeID, snapshotID, DNSService_LUID, systemCreationClassName,
     * systemName, name.
     */
    public ArrayList getNotNullFields()
    {
        final ArrayList ret = new ArrayList();
        ret.addAll(this.getPrimaryKeys());
        ret.addAll(this.getAlternateKeys());
        return ret;
    }

    public String generatedKeyField() {
        return "DNSService_LUID";
    }

    /**
     * Getter for property DNSService_LUID
     */
    public Long getDNSService_LUID()
    {
        return this.DNSService_LUID;
    }
    
    /**
     * Setter for property DNSService_LUID
     */
    public void setDNSService_LUID(final Long DNSService_LUID)
    {
        this.DNSService_LUID = DNSService_LUID;
    }

    /**
     * Getter for property nodeID
     */
    public Long getNodeID()
    {
        return this.nodeID;
    }
    
    /**
     * Setter for property nodeID
     */
    public void setNodeID(final Long nodeID)
    {
        this.nodeID = nodeID;
    }

    /**
     * Getter for property snapshotID
     */
    public Long getSnapshotID()
    {
        return this.snapshotID;
    }
    
    /**
     * Setter for property snapshotID
     */
    public void setSnapshotID(final Long snapshotID)
    {
        this.snapshotID = snapshotID;
    }

    /**
     * Getter for property systemCreationClassName
     */
    public String getSystemCreationClassName()
    {
        return this.systemCreationClassName;
    }
    
    /**
     * Setter for property systemCreationClassName
     */
    public void setSystemCreationClassName(final String systemCreationClassName)
    {
        this.systemCreationClassName = systemCreationClassName;
    }

    /**
     * Getter for property systemName
     */
    public String getSystemName()
    {
        return this.systemName;
    }
    
    /**
     * Setter for property systemName
     */
    public void setSystemName(final String systemName)
    {
        this.systemName = systemName;
    }

    /**
     * Getter for property name
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Setter for property name
     */
    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * Getter for property searchList
     */
    public String getSearchList()
    {
        return this.searchList;
    }
    
    /**
     * Setter for property searchList
     */
    public void setSearchList(final String searchList)
    {
        this.searchList = searchList;
    }

    /**
     * Getter for property addresses
     */
    public String getAddresses()
    {
        return this.addresses;
    }
    
    /**
     * Setter for property addresses
     */
    public void setAddresses(final String addresses)
    {
        this.addresses = addresses;
    }

}
