package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

/**
 * One MIB file of the MIB directory: its file name, the name of the module it defines,
 * and whether it is registered in the database.
 */
public class MibFile
{
    /** the file name, without its directory */
    public String fileName;

    /** the module name, from "NAME DEFINITIONS ::= BEGIN" */
    public String moduleName;

    /** true if the MIB is registered in the database */
    public boolean installed = false;

    public MibFile(String fileName, String moduleName)
    {
        this.fileName = fileName;
        this.moduleName = moduleName;
    }

    public String toString()
    {
        // For module FOO-MIB read from foo.mib this gives "FOO-MIB (foo.mib)".
        return moduleName + " (" + fileName + ")";
    }
}
