/*
 * Gives numbered, acknowledged delivery of batches of automation events between two peers that
 * exchange NetSupportPacket objects. sendingPacket and buildEmpty number each outgoing packet and
 * keep it in packetsSent until an acknowledgement for its id arrives. receivedPacket handles each
 * incoming packet, firing carried events into InterconnectEngine.maEngine. It returns packets for
 * the caller to send back: lists of missed ids and lists of acknowledged ids. For each missed id
 * the peer reports, nack returns the stored packet to resend. Objects queued with setWaitingToGo
 * are handed out by getWaitingToGo.
 */
package com.hp.mx.core.automation.appletsupport;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GuaranteeSender {
    public final static DebugSubsystem myDebug = new DebugSubsystem(GuaranteeSender.class, "For the server to applet communications");

    /**
     * Counts packets handled since the last acknowledgement list was built; acknowledge resets it
     * to 0.
     */
    int counter = 0;
    /**
     * Id for the next numbered outgoing packet, counting up from 0.
     */
    long sendPacketId = 0;
    /**
     * Id of the last numbered packet received; -1 means none yet, so packet 0 is expected first.
     */
    long rcvdPacketId = -1;
    /**
     * Lowest incoming id not yet acknowledged back to the peer.
     */
    long lastAckedPacketId = 0;
    /**
     * Outgoing packets keyed by Long id. Each stays until ack, a type 5 packet or shutdown removes
     * it, so nack can return it for resending.
     */
    Hashtable packetsSent = new Hashtable();
    Object waitingToGoObject = new Object();
    Vector waitingToGo = new Vector(1);
    public static GuaranteeSender sender = null;

    public GuaranteeSender() {
        // The queue starts with a type 5 packet with id -1. When receivedPacket handles such a
        // packet, it clears all numbering state.
        NetSupportPacket packet = new NetSupportPacket(-1, 5, null);
        waitingToGo.addElement(packet);
    }

    public void setWaitingToGo(Vector v) {
        synchronized(waitingToGoObject) {
            // A non-empty queue keeps its items first and gets v's elements appended, so the
            // initial type 5 packet stays ahead of the first batch. An empty queue is replaced by
            // v itself, so later appends land in the caller's Vector.
            if(waitingToGo.size() != 0) {
                for(int i = 0; i < v.size();i++) {
                    waitingToGo.addElement(v.elementAt(i));
                }
            } else {
                waitingToGo = v;
            }
        }
    }

    public Vector getWaitingToGo() {
        Vector ret;
        synchronized(waitingToGoObject) {
            ret = waitingToGo;
            // A fresh queue is swapped in under the lock, so the caller alone holds the returned
            // items and nothing queued concurrently is lost or returned twice.
            waitingToGo = new Vector(1);
        }
        return ret;
    }

    public synchronized NetSupportPacket sendingPacket(Vector contents) {
        // The id is taken before the empty check, so an empty batch still uses up an id. That id
        // is never stored, so a nack for it returns null.
        long snd = sendPacketId++;
        if(contents.size() == 0) return NetSupportPacket.empty;

        if(myDebug.check(5)) {
           Enumeration e = contents.elements();
           while(e.hasMoreElements()) {
                Object o = e.nextElement();
                if(myDebug.check(5)) {
                    myDebug.log(5,"GuaranteeSender: Sending packet# " + snd + " " + o);
                    myDebug.log(5,"GuaranteeSender: " + o.getClass().getName());
                    if(o instanceof AutomationEvent) {
                        AutomationEvent ev = (AutomationEvent) o;
                        if(ev.getData() != null) {
                            myDebug.log(5,"GuaranteeSender: " + ev.getData().getClass().getName());
                        }
                    }
                }
        	}
        }

        NetSupportPacket packet = new NetSupportPacket(snd, 2, contents);
        packetsSent.put(new Long(snd), packet);

        return packet;
    }

    public NetSupportPacket buildEmpty() {
        long snd = sendPacketId++;
        NetSupportPacket packet = new NetSupportPacket(snd, 1, null);
        packetsSent.put(new Long(snd), packet);
        return packet;
    }

    public synchronized Vector receivedPacket(NetSupportPacket packet, int location, Object session, boolean setLocation) {
        Vector response = new Vector(1);
        if(myDebug.check(20)) myDebug.log(20,"GuaranteeSender: Received pkt " + packet.getPacketId());
        Vector contents;
        Enumeration e;
        // Types 4 and 3 carry Long ids in their contents. Types 1 and 2 are numbered packets whose
        // id is checked for gaps. Type 5 resets all numbering state and returns at once, skipping
        // the acknowledgement count.
        switch(packet.getPacketType()) {
            case 4:
                contents = packet.getContents();
                e = contents.elements();
                while(e.hasMoreElements()) {
                    Long o = (Long) e.nextElement();
                    ack(o.longValue());
                }
                break;
            case 3:
                contents = packet.getContents();
                e = contents.elements();
                while(e.hasMoreElements()) {
                    Long o = (Long) e.nextElement();
                    NetSupportPacket resend = nack(o.longValue());
                    if(resend != null) response.addElement(resend);
                }
                break;
            case 1:
                determineMissed(response, packet);
                break;
            case 2:
                processEvents(packet, location, session);
                determineMissed(response, packet);
                break;
            case 5:
                packetsSent.clear();
                sendPacketId = 0;
                lastAckedPacketId = 0;
                rcvdPacketId = -1;
                synchronized(waitingToGoObject) {
                    waitingToGo = new Vector(1);
                }
                counter = 0;
                return response;
        }
        // The increment happens after the test. With counter at 0 after an acknowledgement, the
        // sixth packet that follows sees 5 and triggers one. If the packet's id is not above
        // lastAckedPacketId, acknowledge returns without resetting counter, so the next higher id
        // triggers it.
        if(counter++ >= 5) {
            acknowledge(packet.getPacketId(), response);
        }
        return response;
    }

    private void processEvents(NetSupportPacket packet, int location, Object session) {
        try {
            Vector contents = packet.getContents();

            Enumeration e = contents.elements();
            while(e.hasMoreElements()) {
                NetAutomationEvent event = (NetAutomationEvent) e.nextElement();
                // Session and location are set only when a session is given; otherwise the events
                // keep their own.
                if(session != null) { /* set local session */
                    event.setSession(session);
                    event.setLocation(location);
                }
                if(myDebug.check(20)) myDebug.log(20,"GuaranteeSender: Received " + packet.getPacketId() + " " + event);
                InterconnectEngine.maEngine.fireEvent(event);
            }
        } catch(Exception ex) {
            // An exception stops firing the rest of this packet's events, but the caller still
            // runs determineMissed for the packet.
            myDebug.log(1,"GuaranteeSender:processEvents " + ex);
            myDebug.exception(ex);
        }
    }

    private void determineMissed(Vector response, NetSupportPacket packet) {
        // For example, after packet 3, receiving 7 lists 4, 5 and 6 as missed and acknowledges
        // every id through 7.
        if(packet.getPacketId() > rcvdPacketId + 1) {
            Vector missedList = new Vector(1);
            for(long i = rcvdPacketId + 1; i < packet.getPacketId();i++) {
                if(myDebug.check(2)) myDebug.log(2,"GuaranteeSender: MISSED " + i);
                missedList.addElement(new Long(i));
            }
            // the NACK goes before the ACK, which also covers the missed packets, so the other
            // side still holds them when it reads the NACK
            response.addElement(new NetSupportPacket(-1, 3, missedList));
            acknowledge(packet.getPacketId(), response);
        }
        rcvdPacketId = packet.getPacketId();
    }

    private void acknowledge(long currentPacketId, Vector response) {
        // For example, with lastAckedPacketId at 3, a current id of 3 returns at once, while a
        // current id of 5 lists 3, 4 and 5 and leaves lastAckedPacketId at 6. Packet 0 is
        // therefore acknowledged only together with a later id.
        if(currentPacketId <= lastAckedPacketId) {
            return;
        }
        counter = 0;
        Vector ackList = new Vector(1);
        while(lastAckedPacketId <= currentPacketId) {
            if(myDebug.check(50)) {
                myDebug.log(50,"GuaranteeSender: ACKING " + lastAckedPacketId);
            }
            ackList.addElement(new Long(lastAckedPacketId));
            lastAckedPacketId++;
        }
        NetSupportPacket packet = new NetSupportPacket(-1, 4, ackList);
        response.addElement(packet);
    }

    public synchronized void ack(long packetId) {
        if(myDebug.check(50)) myDebug.log(50,"GuaranteeSender: Received ACK=" + packetId);
        // Once removed, the packet can no longer be returned by nack; an unknown id changes
        // nothing.
        packetsSent.remove(new Long(packetId));
    }

    public synchronized NetSupportPacket nack(long packetId) {
        if(myDebug.check(9)) myDebug.log(9,"GuaranteeSender: Received NACK=" + packetId);
        // Returns null for an id that was acknowledged, cleared or never stored. The packet stays
        // stored after this call, so it can be resent again until acknowledged.
        return (NetSupportPacket) packetsSent.get(new Long(packetId));
    }

    /**
     * Discards all sent packets still awaiting acknowledgement.
     **/
    public void shutdown() {
        packetsSent.clear();
        return;
    }
}
