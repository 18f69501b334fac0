/*
 * Carries one kernel-parameter row with public fields plus matching getters and setters, and
 * describes its keys to the DataBean layer. Each row is identified by nodeID, snapshotID and the
 * generated baseKernelParameter_LUID, with baseKernelParameterID as its alternate key. All four of
 * these are reported as not-null.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/*
 * HP-UX Base Kernel Parameter Class
 */
public class HPUX_BaseKernelParameter extends DataBean implements MxIdentifiable {
    
    /**
     * These fields are public as well as exposed through accessors, so code can read or write them
     * directly and bypass the setters.
     */
    public Long    baseKernelParameter_LUID;
    public Long    nodeID;
    public Long    snapshotID;
    public Integer baseKernelParameterID;
    public String  settingID;
    public String  currentValue;
    
    /**
     * Identity used through MxIdentifiable; it pairs with the string name returned by
     * getClassIndexId.
     */
    public int getClassID()
    {
        return HPUX_BASEKERNELPARAMETER_CLASS_ID;
    }
    
    public String getClassIndexId()
    {
        return "HPUX_BaseKernelParameter";
    }
    
    /**
     * Builds a new list on each call, unlike Devices' shared static list, so a caller can change
     * it without affecting other calls. The order is nodeID, snapshotID, then the generated key.
     */
    public ArrayList getPrimaryKeys()
    {
        final ArrayList primaryKeys = new ArrayList(3);
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("baseKernelParameter_LUID");
        return primaryKeys;
    }
    
    public ArrayList getAlternateKeys()
    {
        final ArrayList alternateKeys = new ArrayList(1);
        alternateKeys.add("baseKernelParameterID");
        return alternateKeys;
    }
    
    /**
     * Alternate key first, then primary keys, giving [baseKernelParameterID, nodeID, snapshotID,
     * baseKernelParameter_LUID]; each call builds fresh lists.
     */
    public ArrayList getNotNullFields()
    {
        final ArrayList ret = new ArrayList();
        ret.addAll(this.getAlternateKeys());
        ret.addAll(this.getPrimaryKeys());
        return ret;
    }

    /**
     * Same name as the last primary key, so the generated value completes the three-part key.
     */
    public String generatedKeyField() {
        return "baseKernelParameter_LUID";
    }

    /**
     * Getter for property baseKernelParameter_LUID
     */
    public Long getBaseKernelParameter_LUID()
    {
        return this.baseKernelParameter_LUID;
    }
    
    /**
     * Setter for property baseKernelParameter_LUID
     */
    public void setBaseKernelParameter_LUID(final Long baseKernelParameter_LUID)
    {
        this.baseKernelParameter_LUID = baseKernelParameter_LUID;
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
     * Getter for property baseKernelParameterID
     */
    public Integer getBaseKernelParameterID()
    {
        return this.baseKernelParameterID;
    }
    
    /**
     * Setter for property baseKernelParameterID
     */
    public void setBaseKernelParameterID(final Integer baseKernelParameterID)
    {
        this.baseKernelParameterID = baseKernelParameterID;
    }

    /**
     * Getter for property settingID
     */
    public String getSettingID()
    {
        return this.settingID;
    }
    
    /**
     * Setter for property settingID
     */
    public void setSettingID(final String settingID)
    {
        this.settingID = settingID;
    }

    /**
     * Getter for property currentValue
     */
    public String getCurrentValue()
    {
        return this.currentValue;
    }
    
    /**
     * Setter for property currentValue
     */
    public void setCurrentValue(final String currentValue)
    {
        this.currentValue = currentValue;
    }

}
