/*
 * Keeps the System Type Manager SNMP rules in two static hashtables keyed by sysObjectID string.
 * One table holds rules whose sysOID compare rule is 3 (exact match), and the other holds rule 1
 * (starts-with, keyed by the OID prefix). BuildSnmpDeviceIdentifyTable loads the rules, clears
 * both tables and groups the rules into one Vector per key, while DeleteSnmpDeviceIdentifyTable
 * empties them. The getters, build and delete are all static synchronized, so a lookup waits until
 * a rebuild in progress has finished.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
* id table for the System Type Manager SNMP rules; has build/delete methods so it can be
* reloaded at runtime
*/
public class SnmpDeviceIdentifyTable
{
    /**
     * ownClass has no initializer of its own, so it is still null when this initializer runs and
     * is filled here by classForName.
     */
    public static DebugSubsystem debugLogger = new DebugSubsystem(
        (SnmpDeviceIdentifyTable.ownClass == null
            ? SnmpDeviceIdentifyTable.ownClass =
            classForName("com.hp.mx.core.tools.identification.SnmpDeviceIdentifyTable") :
            SnmpDeviceIdentifyTable.ownClass),
        "Used for identification task, System Type Manager rules for SNMP");

    // logging tag, only returned when detailed debugging is enabled
    public static String GetSnmpProtocolDebugString()
    {
        // Callers get null rather than an empty tag when check(10) fails, so they must cope with a
        // null result.
        if (debugLogger.check(10))
            return "(SNMP)";

        return null;
    }

    // id table for snmp system type manager
    private static Hashtable snmpDevIDTable_Match = new Hashtable(350);
    private static Hashtable snmpDevIDTable_StartsWith = new Hashtable(35);

    // cached class object for the logger
    static Class ownClass;

    // getters
    public synchronized static List getRulesForMatch(String sSysObjectID)
    {
        // Returns the Vector stored in the table itself, or null when no exact-match rule has that
        // sysObjectID.
        return (List) snmpDevIDTable_Match.get(sSysObjectID);
    }

    public synchronized static List getRulesForStartsWith(String sSysObjectID)
    {
        return (List) snmpDevIDTable_StartsWith.get(sSysObjectID);
    }

    public synchronized static void BuildSnmpDeviceIdentifyTable()
    {
        debugLogger.fine("SNMP: loading stm_rules_snmp ");
        SNMPRule snmpRule = new SNMPRule();
        // Rules are fetched before the tables are cleared, so if getRules throws, the previous
        // tables stay in place.
        List rules = snmpRule.getRules(999);

        snmpDevIDTable_Match.clear();
        snmpDevIDTable_StartsWith.clear();

        for (ListIterator li = rules.listIterator(); li.hasNext(); )
        {
            SNMPRule rule = (SNMPRule) li.next();

            if (rule.getSysOIDRule() == 3)
            {
                // The first rule for a sysOID creates its Vector and later rules with the same
                // sysOID are appended, so two exact rules for one OID end up in one list in load
                // order.
                if (null == snmpDevIDTable_Match.get(rule.getSysOID()))
                {
                    snmpDevIDTable_Match.put(rule.getSysOID(), new Vector());
                    ((List) snmpDevIDTable_Match.get(rule.getSysOID())).add(rule);
                }
                else
                {
                    ((List) snmpDevIDTable_Match.get(rule.getSysOID())).add(rule);
                }
            }
            else if (rule.getSysOIDRule() == 1)
            {
                if (null == snmpDevIDTable_StartsWith.get(rule.getSysOID()))
                {
                    snmpDevIDTable_StartsWith.put(rule.getSysOID(), new Vector());
                    ((List) snmpDevIDTable_StartsWith.get(rule.getSysOID())).add(rule);
                }
                else
                {
                    ((List) snmpDevIDTable_StartsWith.get(rule.getSysOID())).add(rule);
                }
            }
            else
            {
                // sysoid compare rule is neither match nor starts-with
                debugLogger.error("SNMP: BAD RULE in stm_rules_snmp with invalid sysoid compare rule");
            }
        }

    } // end BuildSnmpDeviceIdentifyTable

    public synchronized static void DeleteSnmpDeviceIdentifyTable()
    {
        // After this, both getters return null for every OID until the table is built again, so no
        // rule can match.
        debugLogger.warning("SNMP: clearing stm_rules_snmp ");
        snmpDevIDTable_Match.clear();
        snmpDevIDTable_StartsWith.clear();
    }

    static Class classForName(String className)
    {

        try
        {

            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Wraps the checked exception in an Error so the helper can be called from a static
            // field initializer.
            throw new NoClassDefFoundError(e.getMessage());

        }
    }

}
