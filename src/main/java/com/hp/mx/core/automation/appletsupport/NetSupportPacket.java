package com.hp.mx.core.automation.appletsupport;

import java.io.Serializable;
import java.util.Vector;

/**
 * One packet of the applet to server link (see {@link GuaranteeSender}).
 * Packet types: 1 a poll without events, 2 events, 3 the ids of missed packets
 * (a request to send them again), 4 the ids of acknowledged packets, 5 a reset of
 * the link.
 */
public class NetSupportPacket implements Serializable {

    static final long serialVersionUID = -6129403651023867702L;

    /** a packet that carries nothing: an acknowledgement of no packet */
    public static final NetSupportPacket empty = new NetSupportPacket(-1, 4, new Vector(0));

    private long packetId;
    private int packetType;
    private Vector contents;

    /**
     * @param packetId the sequence number of the packet, -1 for control packets
     * @param packetType the kind of packet
     * @param contents the events, or the packet ids, it carries
     */
    public NetSupportPacket(long packetId, int packetType, Vector contents) {
        this.packetId = packetId;
        this.packetType = packetType;
        // The Vector is kept as given, not copied: later changes by the caller show in the packet.
        this.contents = contents;
    }

    public long getPacketId() {
        return packetId;
    }

    public int getPacketType() {
        return packetType;
    }

    public Vector getContents() {
        return contents;
    }

    public String toString() {
        // contents may be null; then the item count is left out.
        return "NetSupportPacket[" + packetId + " type " + packetType
            + (contents == null ? "" : " items " + contents.size()) + "]";
    }
}
