// Stand-in for the NetAphor SNMP library (not served by Maven Central): what
// Session.enableTrapReception hands each received notification to.
package com.netaphor.snmp;

import java.util.EventListener;

public interface TrapListener extends EventListener {

    /** Called on the receiving thread of the Session, once for each notification. */
    void trapReceived(TrapEvent event);
}
