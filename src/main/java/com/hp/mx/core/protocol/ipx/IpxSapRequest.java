package com.hp.mx.core.protocol.ipx;

/**
 * A Novell IPX SAP (Service Advertising Protocol) query: it asks the IPX network for
 * the servers of a service type and gives the answers as lines of text, one group per
 * server ("Type=", "Name[len]=", "Net=", "Node=", "Sock=", "Hop=").
 * <p>
 * IPX needs a protocol stack of the operating system that the Java platform offers no
 * access to, so the connection cannot be opened here: OpenSapConnection reports
 * NO_IPX_STACK and the query finds no server.
 */
public class IpxSapRequest
{
    /** OpenSapConnection result: there is no IPX protocol stack to query through */
    public static final int NO_IPX_STACK = 1;

    private final String sapService;
    /**
     * Kept as text and used only in toString.
     */
    private final String timeout;
    private StringBuffer response = new StringBuffer();

    /**
     * @param sapService the SAP service type to ask for (e.g. "4", file servers)
     * @param timeout the seconds to wait for answers
     */
    public IpxSapRequest(String sapService, String timeout)
    {
        this.sapService = sapService;
        this.timeout = timeout;
    }

    /**
     * @return 0 if the SAP socket is open, NO_IPX_STACK when there is no IPX stack
     */
    public int OpenSapConnection()
    {
        // Always NO_IPX_STACK, whatever the service or timeout.
        return NO_IPX_STACK;
    }

    /**
     * Sends the query and gathers the answers; without an open connection (no IPX
     * stack) nothing can be sent and no answer comes.
     */
    public void Send()
    {
        // Clearing first means getResponse after any Send gives "", never the answers of an
        // earlier query.
        response.setLength(0);
    }

    /**
     * @return the answers of the last Send, empty when none came
     */
    public String getResponse()
    {
        return response.toString();
    }

    /**
     * Releases the SAP socket, and the answers.
     */
    public void CloseSapConnection()
    {
        // After closing, getResponse gives "".
        response.setLength(0);
    }

    public String toString()
    {
        // For example, "IPX SAP query for service 4 (timeout 10s)".
        return "IPX SAP query for service " + sapService + " (timeout " + timeout + "s)";
    }
}
