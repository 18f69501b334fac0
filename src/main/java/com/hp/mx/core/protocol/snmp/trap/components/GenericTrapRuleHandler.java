package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;

/**
 * The base of the rule handlers of trap types: the alert type of a trap may name a
 * rule handler class (its rxHandler), which TrapRuleHandler makes with its public
 * constructor without arguments and asks to filter each trap of that type.
 */
public abstract class GenericTrapRuleHandler
{
    /**
     * Looks at a trap before (or instead of) its normal processing.
     *
     * @param trap the trap
     * @param severity_id the severity chosen for the trap, or null
     * @param bService true if the trap may be for the service provider
     * @param trapProc the trap processor handling the trap
     * @param dbData what the database knows of the trap type
     * @param trapForwarding the forwarding of the trap, or null
     * @return TrapRuleHandler.TRAP_NOT_HANDLED, TRAP_HANDLED_AND_LOGGED or TRAP_HANDLED_NOT_LOGGED
     *         (handlers of infrastructure traps may return their own codes)
     */
    public abstract int filterTrap(TrapInfo trap, AlertSeverity severity_id, boolean bService,
                                   TrapProcessor trapProc, TrapProcessor.TrapDbData dbData,
                                   TrapForwarding trapForwarding);
}
