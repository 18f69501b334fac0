package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.utilities.cache.CachedItemLoader;

/**
 * Loads the MIB variable of an OID from the database for the cache of MIB variables by OID.
 */
public class MibItemLoaderByOID implements CachedItemLoader
{
    /**
     * @param key the OID of the variable (String)
     * @return the MibVariable, or null if the OID is not in a registered MIB
     */
    public Object get(Object key)
    {
        if (key == null) {
            return null;
        }
        MibVariable var = new MibVariable();
        // toString lets keys of any type be used as OIDs.
        var.loadObjectInfoByOid(key.toString());
        // A variable whose name stays null matched no registered MIB, so null is returned rather
        // than an empty MibVariable.
        return (var.getVarname() == null) ? null : var;
    }
}
