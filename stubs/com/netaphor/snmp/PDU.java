// Stand-in for the NetAphor SNMP library (not served by Maven Central): a received SNMP PDU (a
// response or a notification) with the address it came from.
package com.netaphor.snmp;

public class PDU {

    private final int type;
    private final VariableBinding[] variableBindings;
    private final GenericAddress peerAddress;
    private final Target respondingTarget;
    private final int errorStatus;
    private final int errorIndex;

    /** Copies a PDU received through org.snmp4j; from is the address it came from. */
    PDU(org.snmp4j.PDU pdu, GenericAddress from, Target respondingTarget) {
        type = pdu.getType();
        java.util.List<? extends org.snmp4j.smi.VariableBinding> vbs = pdu.getVariableBindings();
        variableBindings = new VariableBinding[vbs.size()];
        for (int i = 0; i < variableBindings.length; i++) {
            org.snmp4j.smi.VariableBinding vb = vbs.get(i);
            variableBindings[i] = new VariableBinding(new OID(vb.getOid().toIntArray()),
                    Variable.fromSnmp4j(vb.getVariable()));
        }
        peerAddress = from;
        this.respondingTarget = respondingTarget;
        errorStatus = pdu.getErrorStatus();
        errorIndex = pdu.getErrorIndex();
    }

    /**
     * The PDU tag as a signed byte: -96 get, -95 get-next, -94 response, -93 set, -92 SNMPv1
     * trap, -90 inform, -89 SNMPv2 trap, -88 report.
     */
    public int getType() {
        return type;
    }

    public VariableBinding[] getVariableBindingList() {
        return variableBindings;
    }

    /** The address (host:port) the PDU came from. */
    public GenericAddress getPeerAddress() {
        return peerAddress;
    }

    /** The peer that sent the PDU: its address and the community it used. */
    public Target getRespondingTarget() {
        return respondingTarget;
    }

    /**
     * 0 when the request succeeded, else the SNMP error status (2 noSuchName, 17 notWritable,
     * ...).
     */
    public int getErrorStatus() {
        return errorStatus;
    }

    /** The 1-based index of the binding that the error status is about. */
    public int getErrorIndex() {
        return errorIndex;
    }
}
