// Stand-in for org.snia.wbem.cim.CIMNameSpace of the WBEM client library (served by no registry): a CIM server address and namespace.
package org.snia.wbem.cim;

import java.io.Serializable;

/**
 * Where a client works: the server's address ("https://host:5989", "http://host", or a bare host)
 * and the namespace there ("root/cimv2"). A missing protocol means http, a missing port 5988 for
 * http and 5989 for https.
 */
public class CIMNameSpace implements Serializable {

    private final String protocol;
    private final String host;
    private final int port;
    private final String nameSpace;

    public CIMNameSpace(String hostURL, String nameSpace) {
        String rest = hostURL == null ? "" : hostURL.trim();
        int sep = rest.indexOf("://");
        this.protocol = sep >= 0 ? rest.substring(0, sep).toLowerCase() : "http";
        rest = sep >= 0 ? rest.substring(sep + 3) : rest;
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(0, slash);
        }
        int defaultPort = "https".equals(protocol) ? 5989 : 5988;
        int colon;
        if (rest.startsWith("[")) {
            int close = rest.indexOf(']');
            colon = rest.indexOf(':', close);
        } else {
            colon = rest.indexOf(':') == rest.lastIndexOf(':') ? rest.indexOf(':') : -1;
        }
        if (colon >= 0) {
            this.host = rest.substring(0, colon);
            this.port = Integer.parseInt(rest.substring(colon + 1));
        } else {
            this.host = rest;
            this.port = defaultPort;
        }
        this.nameSpace = nameSpace;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPortNumber() {
        return port;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    /** "protocol://host:port", the base of the server's URL. */
    public String getHostURL() {
        return protocol + "://" + host + ":" + port;
    }

    public String toString() {
        return getHostURL() + "/" + nameSpace;
    }
}
