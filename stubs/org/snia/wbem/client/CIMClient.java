// Stand-in for org.snia.wbem.client.CIMClient of the WBEM client library (served by no registry): a CIM-XML over HTTP(S) client.
package org.snia.wbem.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.SSLException;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMXml;
import org.w3c.dom.Element;

/**
 * A client of one CIM server: each operation is one CIM-XML request (DSP0200) POSTed to
 * protocol://host:port/cimom with Basic authentication, and the answer is read back into CIM
 * objects. https uses the JDK's default SSL context (javax.net.ssl.* properties). Failures come as
 * CIMException with the server's CIM status, or CIMCLIENT_ERR_CONNECTION_FAILED,
 * CIMCLIENT_ERR_TIMED_OUT, CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED or CIMCLIENT_ERR_HTTP_ERROR.
 */
public class CIMClient implements CIMOMHandle {

    /** The protocol code of CIM-XML over HTTP, the only one spoken. */
    public static final int XML = 2;

    private CIMNameSpace nameSpace;
    private final String user;
    private final String password;
    private int timeout;
    private boolean closed;
    private int messageId;

    public CIMClient(CIMNameSpace nameSpace, String user, String password) throws CIMException {
        this(nameSpace, user, password, XML);
    }

    /** No connection is made here; each operation opens its own request. */
    public CIMClient(CIMNameSpace nameSpace, String user, String password, int protocol) throws CIMException {
        if (protocol != XML) {
            throw new CIMException("CIM_ERR_NOT_SUPPORTED", "protocol " + protocol + " (only CIM-XML, " + XML + ")");
        }
        checkNameSpace(nameSpace);
        this.nameSpace = nameSpace;
        this.user = user;
        this.password = password;
    }

    private static void checkNameSpace(CIMNameSpace ns) throws CIMException {
        if (ns == null || ns.getHost() == null || ns.getHost().length() == 0) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER", "no CIM server host in " + ns);
        }
        if (!"http".equals(ns.getProtocol()) && !"https".equals(ns.getProtocol())) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER", "protocol " + ns.getProtocol() + " (http or https)");
        }
    }

    public CIMNameSpace getNameSpace() {
        return nameSpace;
    }

    /** Moves the client to another server address and namespace. */
    public void setNameSpace(CIMNameSpace nameSpace) {
        this.nameSpace = nameSpace;
    }

    /** The connect and read timeout in milliseconds; 0 waits without limit. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int milliseconds) {
        this.timeout = milliseconds;
    }

    public void close() throws CIMException {
        closed = true;
    }

    // ------------------------------------------------------------------ operations

    public CIMClass getClass(CIMObjectPath name, boolean localOnly, boolean includeQualifiers,
                             boolean includeClassOrigin, String[] propertyList) throws CIMException {
        StringBuilder p = new StringBuilder();
        className(p, "ClassName", name.getObjectName());
        bool(p, "LocalOnly", localOnly);
        bool(p, "IncludeQualifiers", includeQualifiers);
        bool(p, "IncludeClassOrigin", includeClassOrigin);
        propertyList(p, propertyList);
        Element ret = invoke("GetClass", name, p);
        Element ce = ret == null ? null : CIMXml.child(ret, "CLASS");
        if (ce == null) {
            throw new CIMException("CIM_ERR_FAILED", "GetClass answered without a CLASS");
        }
        try {
            return CIMXml.parseClass(ce);
        } catch (IOException e) {
            throw new CIMException("CIM_ERR_FAILED", e.getMessage());
        }
    }

    public void createClass(CIMObjectPath path, CIMClass cimClass) throws CIMException {
        StringBuilder p = new StringBuilder("<IPARAMVALUE NAME=\"NewClass\">");
        try {
            CIMXml.writeClass(p, cimClass);
        } catch (MalformedURLException e) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER", e.getMessage());
        }
        p.append("</IPARAMVALUE>");
        invoke("CreateClass", path, p);
    }

    public Enumeration enumerateClassNames(CIMObjectPath path, boolean deep) throws CIMException {
        StringBuilder p = new StringBuilder();
        if (path.getObjectName() != null && path.getObjectName().length() > 0) {
            className(p, "ClassName", path.getObjectName());
        }
        bool(p, "DeepInheritance", deep);
        Element ret = invoke("EnumerateClassNames", path, p);
        Vector out = new Vector();
        if (ret != null) {
            List l = CIMXml.children(ret, "CLASSNAME");
            for (int i = 0; i < l.size(); i++) {
                out.add(new CIMObjectPath(((Element) l.get(i)).getAttribute("NAME"), namespaceOf(path)));
            }
        }
        return out.elements();
    }

    public CIMInstance getInstance(CIMObjectPath name, boolean localOnly, boolean includeQualifiers,
                                   boolean includeClassOrigin, String[] propertyList) throws CIMException {
        StringBuilder p = new StringBuilder();
        instanceName(p, "InstanceName", name);
        bool(p, "LocalOnly", localOnly);
        bool(p, "IncludeQualifiers", includeQualifiers);
        bool(p, "IncludeClassOrigin", includeClassOrigin);
        propertyList(p, propertyList);
        Element ret = invoke("GetInstance", name, p);
        Element ie = ret == null ? null : CIMXml.child(ret, "INSTANCE");
        if (ie == null) {
            throw new CIMException("CIM_ERR_FAILED", "GetInstance answered without an INSTANCE");
        }
        try {
            CIMInstance inst = CIMXml.parseInstance(ie);
            inst.setObjectPath(name);
            return inst;
        } catch (IOException e) {
            throw new CIMException("CIM_ERR_FAILED", e.getMessage());
        }
    }

    public CIMObjectPath createInstance(CIMObjectPath path, CIMInstance instance) throws CIMException {
        StringBuilder p = new StringBuilder("<IPARAMVALUE NAME=\"NewInstance\">");
        try {
            CIMXml.writeInstance(p, instance);
        } catch (MalformedURLException e) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER", e.getMessage());
        }
        p.append("</IPARAMVALUE>");
        Element ret = invoke("CreateInstance", path, p);
        Element ne = ret == null ? null : CIMXml.child(ret, "INSTANCENAME");
        if (ne == null) {
            return null;
        }
        try {
            CIMObjectPath created = CIMXml.parseObjectPath(ne);
            created.setNameSpace(namespaceOf(path));
            return created;
        } catch (IOException e) {
            throw new CIMException("CIM_ERR_FAILED", e.getMessage());
        }
    }

    public void deleteInstance(CIMObjectPath name) throws CIMException {
        StringBuilder p = new StringBuilder();
        instanceName(p, "InstanceName", name);
        invoke("DeleteInstance", name, p);
    }

    public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
                                          boolean includeQualifiers, boolean includeClassOrigin,
                                          String[] propertyList) throws CIMException {
        StringBuilder p = new StringBuilder();
        className(p, "ClassName", path.getObjectName());
        bool(p, "DeepInheritance", deep);
        bool(p, "LocalOnly", localOnly);
        bool(p, "IncludeQualifiers", includeQualifiers);
        bool(p, "IncludeClassOrigin", includeClassOrigin);
        propertyList(p, propertyList);
        return instances(invoke("EnumerateInstances", path, p), "VALUE.NAMEDINSTANCE");
    }

    public Enumeration enumerateInstanceNames(CIMObjectPath path) throws CIMException {
        StringBuilder p = new StringBuilder();
        className(p, "ClassName", path.getObjectName());
        return paths(invoke("EnumerateInstanceNames", path, p), "INSTANCENAME");
    }

    public Enumeration referenceNames(CIMObjectPath name, String resultClass, String role) throws CIMException {
        StringBuilder p = new StringBuilder();
        instanceName(p, "ObjectName", name);
        if (resultClass != null) {
            className(p, "ResultClass", resultClass);
        }
        string(p, "Role", role);
        return paths(invoke("ReferenceNames", name, p), "OBJECTPATH");
    }

    public Enumeration associatorNames(CIMObjectPath name, String assocClass, String resultClass,
                                       String role, String resultRole) throws CIMException {
        StringBuilder p = new StringBuilder();
        associatorParams(p, name, assocClass, resultClass, role, resultRole);
        return paths(invoke("AssociatorNames", name, p), "OBJECTPATH");
    }

    public Enumeration associators(CIMObjectPath name, String assocClass, String resultClass,
                                   String role, String resultRole, boolean includeQualifiers,
                                   boolean includeClassOrigin, String[] propertyList) throws CIMException {
        StringBuilder p = new StringBuilder();
        associatorParams(p, name, assocClass, resultClass, role, resultRole);
        bool(p, "IncludeQualifiers", includeQualifiers);
        bool(p, "IncludeClassOrigin", includeClassOrigin);
        propertyList(p, propertyList);
        return instances(invoke("Associators", name, p), "VALUE.OBJECTWITHPATH");
    }

    private void associatorParams(StringBuilder p, CIMObjectPath name, String assocClass, String resultClass,
                                  String role, String resultRole) throws CIMException {
        instanceName(p, "ObjectName", name);
        if (assocClass != null) {
            className(p, "AssocClass", assocClass);
        }
        if (resultClass != null) {
            className(p, "ResultClass", resultClass);
        }
        string(p, "Role", role);
        string(p, "ResultRole", resultRole);
    }

    // ------------------------------------------------------------------ request parameters

    private static void className(StringBuilder p, String param, String name) {
        p.append("<IPARAMVALUE NAME=\"").append(param).append("\"><CLASSNAME NAME=\"")
         .append(CIMXml.escape(name == null ? "" : name)).append("\"/></IPARAMVALUE>");
    }

    private static void bool(StringBuilder p, String param, boolean value) {
        p.append("<IPARAMVALUE NAME=\"").append(param).append("\"><VALUE>")
         .append(value ? "TRUE" : "FALSE").append("</VALUE></IPARAMVALUE>");
    }

    private static void string(StringBuilder p, String param, String value) {
        if (value != null) {
            p.append("<IPARAMVALUE NAME=\"").append(param).append("\"><VALUE>")
             .append(CIMXml.escape(value)).append("</VALUE></IPARAMVALUE>");
        }
    }

    private static void propertyList(StringBuilder p, String[] list) {
        if (list == null) {
            return;
        }
        p.append("<IPARAMVALUE NAME=\"PropertyList\"><VALUE.ARRAY>");
        for (int i = 0; i < list.length; i++) {
            p.append("<VALUE>").append(CIMXml.escape(list[i])).append("</VALUE>");
        }
        p.append("</VALUE.ARRAY></IPARAMVALUE>");
    }

    private static void instanceName(StringBuilder p, String param, CIMObjectPath name) throws CIMException {
        p.append("<IPARAMVALUE NAME=\"").append(param).append("\">");
        try {
            CIMXml.writeInstanceName(p, name);
        } catch (MalformedURLException e) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER", e.getMessage());
        }
        p.append("</IPARAMVALUE>");
    }

    // ------------------------------------------------------------------ answers

    private static Enumeration instances(Element ret, String element) throws CIMException {
        Vector out = new Vector();
        if (ret != null) {
            List l = CIMXml.children(ret, element);
            try {
                for (int i = 0; i < l.size(); i++) {
                    out.add(CIMXml.parseNamedInstance((Element) l.get(i)));
                }
            } catch (IOException e) {
                throw new CIMException("CIM_ERR_FAILED", e.getMessage());
            }
        }
        return out.elements();
    }

    private static Enumeration paths(Element ret, String element) throws CIMException {
        Vector out = new Vector();
        if (ret != null) {
            List l = CIMXml.children(ret, element);
            try {
                for (int i = 0; i < l.size(); i++) {
                    out.add(CIMXml.parseObjectPath((Element) l.get(i)));
                }
            } catch (IOException e) {
                throw new CIMException("CIM_ERR_FAILED", e.getMessage());
            }
        }
        return out.elements();
    }

    // ------------------------------------------------------------------ the exchange

    private String namespaceOf(CIMObjectPath path) {
        String ns = path == null ? null : path.getNameSpace();
        return ns != null && ns.length() > 0 ? ns : nameSpace.getNameSpace();
    }

    /**
     * Sends one intrinsic method call in the namespace of path (or the client's) and gives the
     * IRETURNVALUE element of the answer, null when the answer has none.
     */
    private Element invoke(String method, CIMObjectPath path, CharSequence params) throws CIMException {
        if (closed) {
            throw new CIMException("CIM_ERR_FAILED", "the client is closed");
        }
        checkNameSpace(nameSpace);
        String ns = namespaceOf(path);
        if (ns == null || ns.length() == 0) {
            throw new CIMException("CIM_ERR_INVALID_NAMESPACE", "no namespace given");
        }
        int id;
        synchronized (this) {
            id = ++messageId;
        }
        StringBuilder body = new StringBuilder(512 + params.length());
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
            .append("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"").append(id)
            .append("\" PROTOCOLVERSION=\"1.0\"><SIMPLEREQ><IMETHODCALL NAME=\"").append(method).append("\">");
        CIMXml.writeLocalNamespacePath(body, ns);
        body.append(params).append("</IMETHODCALL></SIMPLEREQ></MESSAGE></CIM>\n");
        byte[] request = body.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection conn = null;
        try {
            URL url = new URL(nameSpace.getHostURL() + "/cimom");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
            conn.setRequestProperty("CIMProtocolVersion", "1.0");
            conn.setRequestProperty("CIMOperation", "MethodCall");
            conn.setRequestProperty("CIMMethod", method);
            conn.setRequestProperty("CIMObject", URLEncoder.encode(ns, "UTF-8"));
            if (user != null) {
                String cred = user + ":" + (password == null ? "" : password);
                conn.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(cred.getBytes(StandardCharsets.UTF_8)));
            }
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            out.write(request);
            out.close();
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new CIMException("CIM_ERR_ACCESS_DENIED", "HTTP " + status + " " + conn.getResponseMessage());
            }
            if (status != HttpURLConnection.HTTP_OK) {
                String cimError = conn.getHeaderField("CIMError");
                throw new CIMException("CIMCLIENT_ERR_HTTP_ERROR", "HTTP " + status + " " + conn.getResponseMessage()
                        + (cimError != null ? " (CIMError: " + cimError + ")" : ""));
            }
            byte[] answer = readAll(conn.getInputStream());
            return answerOf(method, answer);
        } catch (SocketTimeoutException e) {
            throw new CIMException("CIMCLIENT_ERR_TIMED_OUT", e.toString());
        } catch (SSLException e) {
            throw new CIMException("CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED", e.toString());
        } catch (ConnectException | NoRouteToHostException | UnknownHostException e) {
            throw new CIMException("CIMCLIENT_ERR_CONNECTION_FAILED", e.toString());
        } catch (IOException e) {
            throw new CIMException("CIMCLIENT_ERR_CONNECTION_FAILED", e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }

    private static Element answerOf(String method, byte[] answer) throws CIMException {
        Element root;
        try {
            root = CIMXml.parse(new java.io.ByteArrayInputStream(answer));
        } catch (IOException e) {
            throw new CIMException("CIM_ERR_FAILED", "unreadable answer to " + method + ": " + e.getMessage());
        }
        Element msg = CIMXml.child(root, "MESSAGE");
        Element rsp = msg == null ? null : CIMXml.child(msg, "SIMPLERSP");
        Element mr = rsp == null ? null : CIMXml.child(rsp, "IMETHODRESPONSE");
        if (mr == null) {
            throw new CIMException("CIM_ERR_FAILED", "answer to " + method + " without IMETHODRESPONSE");
        }
        Element err = CIMXml.child(mr, "ERROR");
        if (err != null) {
            int code;
            try {
                code = Integer.parseInt(err.getAttribute("CODE").trim());
            } catch (NumberFormatException e) {
                code = 1;
            }
            String desc = err.getAttribute("DESCRIPTION");
            String id = CIMException.idOf(code);
            throw new CIMException(id, desc.length() > 0 ? desc : id);
        }
        return CIMXml.child(mr, "IRETURNVALUE");
    }
}
