package com.hp.mx.core.protocol.snmp.trap.components;

import com.netaphor.snmp.TrapEvent;
import com.netaphor.snmp.TrapListener;

/**
 * Receives the traps of the Java SNMP stack, on its receiving thread, and leaves each
 * one in a SharedTrapEventBuffer for the thread that processes them.
 */
public class JavaTrapEventListener implements TrapListener
{
    private final SharedTrapEventBuffer buffer;

    public JavaTrapEventListener(SharedTrapEventBuffer buffer)
    {
        this.buffer = buffer;
    }

    public void trapReceived(TrapEvent event)
    {
        // The event is only handed over, so the stack's receiving thread does none of the trap
        // processing.
        buffer.setTrapEventObject(event);
    }
}
