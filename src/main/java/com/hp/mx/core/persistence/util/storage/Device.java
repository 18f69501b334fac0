package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;

/**
 * Class representing the data common to both Array and Host classes.
 *
 */
public abstract class Device 
{
    /**
     * Subclasses are expected to set this; until they do, getDataBean returns null.
     */
    protected CIM_ComputerSystem device = null;
    public CIM_ComputerSystem getDataBean () { return device; }
}
