// Stand-in for org.snia.wbem.listener.CIMIndication of the WBEM client library (served by no registry): one indication received.
package org.snia.wbem.listener;

import org.snia.wbem.cim.CIMInstance;

/** An indication as it arrived at the listener: the indication instance. */
public class CIMIndication {

    private final CIMInstance indication;

    public CIMIndication(CIMInstance indication) {
        this.indication = indication;
    }

    public CIMInstance getIndication() {
        return indication;
    }

    public String toString() {
        return String.valueOf(indication);
    }
}
