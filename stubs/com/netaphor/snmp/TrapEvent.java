// Stand-in for the NetAphor SNMP library (not served by Maven Central): a notification received by
// a Session, handed to its TrapListener.
package com.netaphor.snmp;

import java.util.EventObject;

public class TrapEvent extends EventObject {

    private final PDU pdu;
    private final int version;
    private final String community;

    TrapEvent(Session source, PDU pdu, int version, String community) {
        super(source);
        this.pdu = pdu;
        this.version = version;
        this.community = community;
    }

    /** A TrapPDU for an SNMPv1 trap, a PDU for an SNMPv2c trap or inform. */
    public PDU getPDU() {
        return pdu;
    }

    /** The SNMP version of the message: 1 (v1), 2 (v2c). */
    public int getVersion() {
        return version;
    }

    public String getCommunity() {
        return community;
    }
}
