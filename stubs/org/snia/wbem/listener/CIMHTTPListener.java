// Stand-in for org.snia.wbem.listener.CIMHTTPListener of the WBEM client library (served by no registry): an HTTP(S) listener for CIM-XML indications.
package org.snia.wbem.listener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMXml;
import org.snia.wbemcmd.xml.OperationContext;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Accepts CIM-XML export requests (ExportIndication, DSP0200) POSTed to any path of the port and
 * hands each indication, with the request's path and query, to every consumer. With ssl set it
 * speaks HTTPS with the JDK's default SSL context (javax.net.ssl.keyStore and its password).
 */
public class CIMHTTPListener {

    private final int port;
    private final boolean ssl;
    private final List consumers = new CopyOnWriteArrayList();
    private HttpServer server;
    private ExecutorService workers;

    public CIMHTTPListener(int port, boolean ssl) {
        this.port = port;
        this.ssl = ssl;
    }

    public void addConsumer(CIMIndicationConsumer consumer) {
        consumers.add(consumer);
    }

    /** Binds the port on all addresses and starts serving. */
    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s;
        if (ssl) {
            HttpsServer hs = HttpsServer.create(new InetSocketAddress(port), 50);
            try {
                hs.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            } catch (NoSuchAlgorithmException e) {
                hs.stop(0);
                throw new IOException("no SSL context for the indication listener", e);
            }
            s = hs;
        } else {
            s = HttpServer.create(new InetSocketAddress(port), 50);
        }
        s.createContext("/", this::handle);
        workers = Executors.newFixedThreadPool(4);
        s.setExecutor(workers);
        s.start();
        server = s;
    }

    /** Stops serving and frees the port. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            workers.shutdown();
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Only POST is served. A sender using the M-POST form, which DSP0200 also defines for
            // export requests, gets 405 here.
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                ex.sendResponseHeaders(405, -1);
                return;
            }
            String id = "0";
            CIMInstance indication;
            try {
                InputStream in = ex.getRequestBody();
                Element root = CIMXml.parse(in);
                Element msg = CIMXml.child(root, "MESSAGE");
                Element req = msg == null ? null : CIMXml.child(msg, "SIMPLEEXPREQ");
                Element call = req == null ? null : CIMXml.child(req, "EXPMETHODCALL");
                if (call == null || !"ExportIndication".equals(call.getAttribute("NAME"))) {
                    throw new IOException("not an ExportIndication request");
                }
                id = msg.getAttribute("ID");
                Element param = CIMXml.child(call, "EXPPARAMVALUE");
                Element ie = param == null ? null : CIMXml.child(param, "INSTANCE");
                if (ie == null) {
                    throw new IOException("ExportIndication without an INSTANCE");
                }
                indication = CIMXml.parseInstance(ie);
            } catch (IOException e) {
                ex.getResponseHeaders().set("CIMError", "request-not-valid");
                ex.sendResponseHeaders(400, -1);
                return;
            }
            String url = ex.getRequestURI().toString();
            OperationContext context = new OperationContext(ex.getRemoteAddress(), url, id);
            String error = null;
            for (int i = 0; i < consumers.size(); i++) {
                try {
                    ((CIMIndicationConsumer) consumers.get(i)).consumeIndication(context, url, new CIMIndication(indication));
                } catch (RuntimeException e) {
                    error = e.toString();
                }
            }
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            sb.append("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"").append(CIMXml.escape(id))
              .append("\" PROTOCOLVERSION=\"1.0\"><SIMPLEEXPRSP><EXPMETHODRESPONSE NAME=\"ExportIndication\">");
            if (error != null) {
                sb.append("<ERROR CODE=\"1\" DESCRIPTION=\"").append(CIMXml.escape(error)).append("\"/>");
            } else {
                sb.append("<IRETURNVALUE/>");
            }
            sb.append("</EXPMETHODRESPONSE></SIMPLEEXPRSP></MESSAGE></CIM>\n");
            byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml; charset=\"utf-8\"");
            ex.getResponseHeaders().set("CIMExport", "MethodResponse");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            ex.close();
        }
    }
}
