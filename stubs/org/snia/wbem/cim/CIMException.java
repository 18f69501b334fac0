// Stand-in for org.snia.wbem.cim.CIMException of the WBEM client library (served by no registry): a CIM or client error.
package org.snia.wbem.cim;

/**
 * A failure named by an ID: a CIM status as the server reports it ("CIM_ERR_NOT_FOUND",
 * "CIM_ERR_ALREADY_EXISTS", ...) or a failure of the client itself ("CIMCLIENT_ERR_CONNECTION_FAILED",
 * "CIMCLIENT_ERR_TIMED_OUT", "CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED", "CIMCLIENT_ERR_HTTP_ERROR").
 * The first parameter is the text that describes it.
 */
public class CIMException extends Exception {

    /** The CIM status codes of DSP0200, by number (index 0 is unused). */
    private static final String[] CIM_IDS = {
        null, "CIM_ERR_FAILED", "CIM_ERR_ACCESS_DENIED", "CIM_ERR_INVALID_NAMESPACE",
        "CIM_ERR_INVALID_PARAMETER", "CIM_ERR_INVALID_CLASS", "CIM_ERR_NOT_FOUND",
        "CIM_ERR_NOT_SUPPORTED", "CIM_ERR_CLASS_HAS_CHILDREN", "CIM_ERR_CLASS_HAS_INSTANCES",
        "CIM_ERR_INVALID_SUPERCLASS", "CIM_ERR_ALREADY_EXISTS", "CIM_ERR_NO_SUCH_PROPERTY",
        "CIM_ERR_TYPE_MISMATCH", "CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED", "CIM_ERR_INVALID_QUERY",
        "CIM_ERR_METHOD_NOT_AVAILABLE", "CIM_ERR_METHOD_NOT_FOUND"
    };

    private final String id;
    private final Object[] params;

    public CIMException(String id, Object... params) {
        super(id + (params.length > 0 ? ": " + params[0] : ""));
        this.id = id;
        this.params = params.length > 0 ? params : new Object[] {id};
    }

    public String getID() {
        return id;
    }

    /** The parameters; never empty, the first is the describing text. */
    public Object[] getParams() {
        return params;
    }

    /** The ID of a CIM status code, "CIM_ERR_FAILED" for an unknown one. */
    public static String idOf(int code) {
        return code > 0 && code < CIM_IDS.length ? CIM_IDS[code] : CIM_IDS[1];
    }

    /** The CIM status code of this failure, 1 (failed) for a client-side one. */
    public int getCode() {
        for (int i = 1; i < CIM_IDS.length; i++) {
            if (CIM_IDS[i].equals(id)) {
                return i;
            }
        }
        return 1;
    }
}
