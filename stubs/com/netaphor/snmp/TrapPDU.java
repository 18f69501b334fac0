// Stand-in for the NetAphor SNMP library (not served by Maven Central): a received SNMPv1 trap PDU,
// with the fields that only v1 traps carry.
package com.netaphor.snmp;

public class TrapPDU extends PDU {

    private final OID enterprise;
    private final IpAddress agentAddress;
    private final Integer32 genericTrapType;
    private final Integer32 specificTrapType;
    private final TimeTicks timestamp;

    TrapPDU(org.snmp4j.PDUv1 pdu, GenericAddress from, Target respondingTarget) {
        super(pdu, from, respondingTarget);
        enterprise = new OID(pdu.getEnterprise().toIntArray());
        agentAddress = new IpAddress(pdu.getAgentAddress().getInetAddress().getAddress());
        genericTrapType = new Integer32(pdu.getGenericTrap());
        specificTrapType = new Integer32(pdu.getSpecificTrap());
        timestamp = new TimeTicks(pdu.getTimestamp());
    }

    public OID getEnterprise() {
        return enterprise;
    }

    /** The agent address written in the trap by its sender. */
    public IpAddress getAgentAddress() {
        return agentAddress;
    }

    public Integer32 getGenericTrapType() {
        return genericTrapType;
    }

    public Integer32 getSpecificTrapType() {
        return specificTrapType;
    }

    /** The sender's sysUpTime when it sent the trap. */
    public TimeTicks getTimestamp() {
        return timestamp;
    }
}
