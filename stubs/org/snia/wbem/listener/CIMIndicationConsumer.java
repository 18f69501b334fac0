// Stand-in for org.snia.wbem.listener.CIMIndicationConsumer of the WBEM client library (served by no registry): receiver of indications.
package org.snia.wbem.listener;

import org.snia.wbemcmd.xml.OperationContext;

/** Told of each indication that the listener receives. */
public interface CIMIndicationConsumer {

    /**
     * @param context the HTTP request that carried the indication
     * @param url     the request's path and query, e.g. "/node1?wbemip=10.1.2.3"
     * @param indication the indication
     */
    void consumeIndication(OperationContext context, String url, CIMIndication indication);
}
