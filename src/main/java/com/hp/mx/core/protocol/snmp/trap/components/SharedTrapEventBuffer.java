/*
 * Hands TrapEvent objects between threads through a Stack guarded by this object's monitor:
 * setTrapEventObject pushes and wakes every waiter, and getTrapEventObject blocks while the stack
 * is empty, then pops. Being a stack, it returns the most recently stored event first.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.netaphor.snmp.TrapEvent;

import java.util.EmptyStackException;
import java.util.Stack;

public class SharedTrapEventBuffer 
{
    private Stack sharedStack = new Stack();

    public SharedTrapEventBuffer() 
    {
    }

    public synchronized void setTrapEventObject(TrapEvent eventObject)
    {    
        sharedStack.push(eventObject);
        notifyAll();
    }

    public synchronized TrapEvent getTrapEventObject()
    {
        TrapEvent trp = null;
        if( sharedStack.empty() ) {     // stack empty, wait on object
            try {
                // wait is called once, not in a loop; if it ends by interrupt or another consumer
                // took the event, pop finds the stack empty and null is returned, so callers must
                // handle null.
                wait();
            }
            catch(InterruptedException exInterrupt) { 
                System.out.println("Synchronized thread exception");
                exInterrupt.printStackTrace();
                trp = null;
            }
        }
        try {
            trp = (TrapEvent)sharedStack.pop();
        }
        catch( EmptyStackException empty )
        {
            System.out.println("Empty stack exception");
            return null;
        }
        return trp;
    }     

    public synchronized boolean isEmpty() {
        return sharedStack.empty();
    }
}
