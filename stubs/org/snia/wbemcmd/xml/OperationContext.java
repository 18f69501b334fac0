// Stand-in for org.snia.wbemcmd.xml.OperationContext of the WBEM client library (served by no registry): the context of one CIM-XML export request.
package org.snia.wbemcmd.xml;

import java.net.InetSocketAddress;

/** Where an export request came from: the sender's address, the request path and the CIM-XML message ID. */
public class OperationContext {

    private final InetSocketAddress remoteAddress;
    private final String requestURI;
    private final String messageId;

    public OperationContext(InetSocketAddress remoteAddress, String requestURI, String messageId) {
        this.remoteAddress = remoteAddress;
        this.requestURI = requestURI;
        this.messageId = messageId;
    }

    public String toString() {
        return "message " + messageId + " to " + requestURI + " from " + remoteAddress;
    }
}
