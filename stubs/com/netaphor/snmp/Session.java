// Stand-in for the NetAphor SNMP library (not served by Maven Central): an SNMP v1/v2c session:
// gets, get-nexts and sets to an agent, and reception of traps. The messages travel over UDP
// through org.snmp4j.
package com.netaphor.snmp;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class Session {

    /** Sends the requests; opened on the first request. */
    private Snmp client;
    /** Receives the traps; opened by enableTrapReception. */
    private Snmp trapReceiver;

    public Session() {
    }

    /**
     * Listens for SNMP v1 and v2c notifications (traps and informs) on the UDP address given (for
     * example 0.0.0.0:162) and hands each one to the listener, on the receiving thread.
     *
     * @return false when reception is already on, or the address cannot be listened on
     */
    public synchronized boolean enableTrapReception(GenericAddress address,
            final TrapListener listener) {
        if (trapReceiver != null)
            return false;
        Snmp snmp = null;
        try {
            snmp = open(new DefaultUdpTransportMapping(address.toUdpAddress()));
            snmp.addCommandResponder(new CommandResponder() {
                public <A extends org.snmp4j.smi.Address> void processPdu(
                        CommandResponderEvent<A> event) {
                    TrapEvent trap = toTrapEvent(event);
                    if (trap != null) {
                        event.setProcessed(true);
                        listener.trapReceived(trap);
                    }
                }
            });
            snmp.listen();
        } catch (IOException e) {
            closeQuietly(snmp);
            return false;
        }
        trapReceiver = snmp;
        return true;
    }

    /** Gets the values of the OIDs given; throws SocketTimeoutException when no answer came. */
    public PDU get(Target target, OID[] oids) throws IOException {
        return send(target, org.snmp4j.PDU.GET, bindings(oids));
    }

    /** Gets the values that follow the OIDs given, in the agent's order. */
    public PDU getNext(Target target, OID[] oids) throws IOException {
        return send(target, org.snmp4j.PDU.GETNEXT, bindings(oids));
    }

    /** Sets the bindings given; the answer's error status tells whether the agent took them. */
    public PDU set(Target target, VariableBinding[] variableBindings) throws IOException {
        org.snmp4j.smi.VariableBinding[] vbs =
                new org.snmp4j.smi.VariableBinding[variableBindings.length];
        for (int i = 0; i < vbs.length; i++)
            vbs[i] = new org.snmp4j.smi.VariableBinding(variableBindings[i].getOid().toSnmp4jOID(),
                    variableBindings[i].getVariable().toSnmp4j());
        return send(target, org.snmp4j.PDU.SET, vbs);
    }

    /** Stops trap reception and closes the sockets of this session. */
    public synchronized void close() {
        closeQuietly(trapReceiver);
        trapReceiver = null;
        closeQuietly(client);
        client = null;
    }

    private static org.snmp4j.smi.VariableBinding[] bindings(OID[] oids) {
        org.snmp4j.smi.VariableBinding[] vbs = new org.snmp4j.smi.VariableBinding[oids.length];
        for (int i = 0; i < oids.length; i++)
            vbs[i] = new org.snmp4j.smi.VariableBinding(oids[i].toSnmp4jOID());
        return vbs;
    }

    private PDU send(Target target, int type, org.snmp4j.smi.VariableBinding[] vbs)
            throws IOException {
        org.snmp4j.PDU request = target.getVersion() == 2 ? new org.snmp4j.PDU() : new PDUv1();
        request.setType(type);
        for (int i = 0; i < vbs.length; i++)
            request.add(vbs[i]);
        ResponseEvent<UdpAddress> answer = client().send(request, target.toSnmp4j());
        if (answer.getError() != null)
            throw new IOException("SNMP request to " + target + " failed: " + answer.getError(),
                    answer.getError());
        if (answer.getResponse() == null)
            throw new SocketTimeoutException("no SNMP response from " + target);
        return new PDU(answer.getResponse(), from(answer.getPeerAddress()), target);
    }

    private synchronized Snmp client() throws IOException {
        if (client == null) {
            Snmp snmp = open(new DefaultUdpTransportMapping());
            snmp.listen();
            client = snmp;
        }
        return client;
    }

    /** An org.snmp4j session over the transport, speaking SNMP v1 and v2c only. */
    private static Snmp open(DefaultUdpTransportMapping transport) {
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        return new Snmp(dispatcher, transport);
    }

    private static void closeQuietly(Snmp snmp) {
        if (snmp == null)
            return;
        try {
            snmp.close();
        } catch (IOException e) {
            // the sockets are being dropped anyway
        }
    }

    private static GenericAddress from(org.snmp4j.smi.Address address) {
        UdpAddress udp = (UdpAddress) address;
        return new GenericAddress(udp.getInetAddress(), udp.getPort());
    }

    /** The notification in the event, or null when the PDU is not a notification. */
    private TrapEvent toTrapEvent(CommandResponderEvent<?> event) {
        org.snmp4j.PDU pdu = event.getPDU();
        if (pdu == null || !(event.getPeerAddress() instanceof UdpAddress))
            return null;
        int type = pdu.getType();
        if (type != org.snmp4j.PDU.V1TRAP && type != org.snmp4j.PDU.TRAP
                && type != org.snmp4j.PDU.INFORM)
            return null;
        String community = new String(event.getSecurityName(), StandardCharsets.ISO_8859_1);
        GenericAddress peer = from(event.getPeerAddress());
        int version = event.getMessageProcessingModel() == MessageProcessingModel.MPv1 ? 1 : 2;
        Target sender = new Target(peer, community);
        sender.setVersion(version);
        PDU received = type == org.snmp4j.PDU.V1TRAP && pdu instanceof PDUv1
                ? new TrapPDU((PDUv1) pdu, peer, sender)
                : new PDU(pdu, peer, sender);
        return new TrapEvent(this, received, version, community);
    }
}
