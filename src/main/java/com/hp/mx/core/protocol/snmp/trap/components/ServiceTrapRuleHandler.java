package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class ServiceTrapRuleHandler extends GenericTrapRuleHandler
{  

    // Use this to debug this protocol
    public static DebugSubsystem snmpTrapDebug;

    static {
        snmpTrapDebug = new DebugSubsystem(ServiceTrapRuleHandler.class, "SNMPTraps");
    }

/**
* getServiceIP: returns the iLO IP address from the services IP address variable binding,
* or null if it is missing or not a valid IP address.
*/
    public static String getServiceIP(TrapInfo trap)
    {
        String ipAddress = "";
        for (int i=0; i < trap.getTrapVarbindCount(); i++) {
                    String varbindName = trap.getTrapVarbindName(i);
                    if (varbindName.startsWith("1.3.6.1.4.1.232.164.2.8")) {
                       ipAddress = trap.getTrapVarbindValue(i);
                       break;
                    }
        }
        if (InetXe.isValidIp(ipAddress)) { 
		return ipAddress;
        } 
	return null;
    } // getServiceIP

/**
*  filterTrap: substitute iLO IP address if it exists
*/
    public int filterTrap(TrapInfo trap, AlertSeverity severity_id, boolean bService,
                    TrapProcessor   trapProc, 
                    TrapProcessor.TrapDbData dbData, 
                    TrapForwarding trapForwarding)
    {
        String ipAddress=null;
	ipAddress = getServiceIP(trap);
	if (ipAddress != null) {
           // Both the trap address and the stack address are replaced, so later lookups and
           // forwarding use the service IP.
           trap.setTrapAddress(ipAddress);
	    trap.setTrapStackAddress(ipAddress);
	}
	if (snmpTrapDebug.check(40)) DebugOutput.log (snmpTrapDebug, 40,"ServiceTrapRuleHandler - VB IP address substituted: " + ipAddress);
        // Always returns 0 whether or not an address was substituted.
        return 0;
    }
}
