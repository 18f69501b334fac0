// Stand-in for a managed node's CIM server (no CIM server is packaged for Debian): a small CIM-XML server on loopback that answers from the classes and instances a run or test gives it.
package org.snia.wbem.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.cim.CIMXml;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A CIM server for runs and tests. It listens on 127.0.0.1 (or another loopback address) only, reads CIM-XML method calls
 * (DSP0200) and answers them from its own store of namespaces, classes and instances:
 * GetClass, EnumerateClassNames, CreateClass, GetInstance, EnumerateInstances,
 * EnumerateInstanceNames, CreateInstance, DeleteInstance, References, ReferenceNames,
 * Associators and AssociatorNames. Any other method is answered CIM_ERR_NOT_SUPPORTED.
 * An instance's key properties are those the store's class marks with Key, or else those of the
 * instance itself. An association is any instance with reference-valued properties.
 * deliverIndication sends an indication, as a CIM-XML export request, to the handler of every
 * subscription whose filter selects its class.
 *
 * From the command line: CIMXMLServer port namespace file.xml... loads every CLASS and INSTANCE
 * element of the files into the namespace and serves until stopped.
 */
public class CIMXMLServer {

    private static final class Store {
        final Map classes = new LinkedHashMap();   // lower-case name -> CIMClass
        final List instances = new ArrayList();    // CIMInstance
    }

    private final Map namespaces = new HashMap();   // lower-case namespace -> Store
    private final InetAddress address;
    private final int requestedPort;
    private String user;
    private String password;
    private HttpServer http;
    private ExecutorService workers;

    /** A server for 127.0.0.1 and the given port; 0 takes any free port (see getPort). */
    public CIMXMLServer(int port) {
        this(InetAddress.getLoopbackAddress(), port);
    }

    /** A server for another loopback address (127.0.0.0/8), as a node of its own. */
    public CIMXMLServer(InetAddress address, int port) {
        this.address = address;
        this.requestedPort = port;
    }

    /** From now on requests must carry these Basic credentials; otherwise any are accepted. */
    public synchronized void setCredentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** Adds an empty namespace (addClass and addInstance add theirs themselves). */
    public synchronized void addNamespace(String ns) {
        storeOf(ns, true);
    }

    public synchronized void addClass(String ns, CIMClass cimClass) {
        storeOf(ns, true).classes.put(cimClass.getName().toLowerCase(), cimClass);
    }

    /** Adds (or replaces, when its path is taken) an instance and gives its path. */
    public synchronized CIMObjectPath addInstance(String ns, CIMInstance instance) {
        Store s = storeOf(ns, true);
        CIMObjectPath path = pathOf(s, instance);
        CIMInstance old = find(s, path);
        if (old != null) {
            s.instances.remove(old);
        }
        s.instances.add(instance);
        path.setNameSpace(ns);
        return path;
    }

    public synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(address, requestedPort), 50);
        s.createContext("/", this::handle);
        workers = Executors.newFixedThreadPool(4);
        s.setExecutor(workers);
        s.start();
        http = s;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            workers.shutdown();
            http = null;
        }
    }

    /** The port served, once started. */
    public synchronized int getPort() {
        return http == null ? requestedPort : http.getAddress().getPort();
    }

    // ------------------------------------------------------------------ store

    private Store storeOf(String ns, boolean create) {
        String key = normalize(ns);
        Store s = (Store) namespaces.get(key);
        if (s == null && create) {
            s = new Store();
            namespaces.put(key, s);
        }
        return s;
    }

    private static String normalize(String ns) {
        String n = ns == null ? "" : ns.replace('\\', '/').toLowerCase();
        while (n.startsWith("/")) {
            n = n.substring(1);
        }
        return n;
    }

    private Store store(String ns) throws CIMException {
        Store s = storeOf(ns, false);
        if (s == null) {
            throw new CIMException("CIM_ERR_INVALID_NAMESPACE", ns);
        }
        return s;
    }

    /** True when cls is ancestor or derives from it through the store's classes. */
    private static boolean isA(Store s, String cls, String ancestor) {
        String c = cls;
        for (int depth = 0; c != null && depth < 64; depth++) {
            if (c.equalsIgnoreCase(ancestor)) {
                return true;
            }
            CIMClass def = (CIMClass) s.classes.get(c.toLowerCase());
            c = def == null ? null : def.getSuperClass();
        }
        return false;
    }

    private static boolean knownClass(Store s, String cls) {
        if (s.classes.containsKey(cls.toLowerCase())) {
            return true;
        }
        for (int i = 0; i < s.instances.size(); i++) {
            if (((CIMInstance) s.instances.get(i)).getClassName().equalsIgnoreCase(cls)) {
                return true;
            }
        }
        return false;
    }

    private static CIMObjectPath pathOf(Store s, CIMInstance inst) {
        Vector keys = new Vector();
        CIMClass def = (CIMClass) s.classes.get(inst.getClassName().toLowerCase());
        Vector classKeys = def == null ? new Vector() : def.getKeys();
        if (!classKeys.isEmpty()) {
            for (int i = 0; i < classKeys.size(); i++) {
                String name = ((CIMProperty) classKeys.get(i)).getName();
                CIMProperty p = inst.getProperty(name);
                keys.add(p != null ? p : new CIMProperty(name, null));
            }
        } else {
            keys = inst.getKeyValuePairs();
        }
        return new CIMObjectPath(inst.getClassName(), keys);
    }

    private static CIMInstance find(Store s, CIMObjectPath path) {
        for (int i = 0; i < s.instances.size(); i++) {
            CIMInstance inst = (CIMInstance) s.instances.get(i);
            if (pathOf(s, inst).equals(path)) {
                return inst;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                ex.sendResponseHeaders(405, -1);
                return;
            }
            if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"cimom\"");
                ex.sendResponseHeaders(401, -1);
                return;
            }
            Element root;
            try {
                root = CIMXml.parse(ex.getRequestBody());
            } catch (IOException e) {
                ex.getResponseHeaders().set("CIMError", "request-not-well-formed");
                ex.sendResponseHeaders(400, -1);
                return;
            }
            Element msg = CIMXml.child(root, "MESSAGE");
            Element req = msg == null ? null : CIMXml.child(msg, "SIMPLEREQ");
            Element call = req == null ? null : CIMXml.child(req, "IMETHODCALL");
            if (call == null) {
                ex.getResponseHeaders().set("CIMError", "request-not-valid");
                ex.sendResponseHeaders(400, -1);
                return;
            }
            String method = call.getAttribute("NAME");
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            sb.append("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"").append(CIMXml.escape(msg.getAttribute("ID")))
              .append("\" PROTOCOLVERSION=\"1.0\"><SIMPLERSP><IMETHODRESPONSE NAME=\"").append(CIMXml.escape(method)).append("\">");
            try {
                String ns = CIMXml.parseNamespace(CIMXml.child(call, "LOCALNAMESPACEPATH"));
                Map params = new HashMap();
                List l = CIMXml.children(call, "IPARAMVALUE");
                for (int i = 0; i < l.size(); i++) {
                    Element p = (Element) l.get(i);
                    params.put(p.getAttribute("NAME").toLowerCase(), p);
                }
                String result;
                synchronized (this) {
                    result = dispatch(method, ns, params);
                }
                sb.append("<IRETURNVALUE>").append(result).append("</IRETURNVALUE>");
            } catch (CIMException e) {
                sb.append("<ERROR CODE=\"").append(e.getCode()).append("\" DESCRIPTION=\"")
                  .append(CIMXml.escape(String.valueOf(e.getParams()[0]))).append("\"/>");
            } catch (IOException | RuntimeException e) {
                sb.append("<ERROR CODE=\"4\" DESCRIPTION=\"").append(CIMXml.escape(e.toString())).append("\"/>");
            }
            sb.append("</IMETHODRESPONSE></SIMPLERSP></MESSAGE></CIM>\n");
            byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml; charset=\"utf-8\"");
            ex.getResponseHeaders().set("CIMOperation", "MethodResponse");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            ex.close();
        }
    }

    private synchronized boolean authorized(String header) {
        if (user == null) {
            return true;
        }
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        String given;
        try {
            given = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return given.equals(user + ":" + (password == null ? "" : password));
    }

    // ------------------------------------------------------------------ operations

    private String dispatch(String method, String ns, Map params) throws CIMException, IOException {
        Store s = store(ns);
        StringBuilder out = new StringBuilder();
        if (method.equals("GetClass")) {
            CIMClass c = (CIMClass) s.classes.get(className(params, "ClassName").toLowerCase());
            if (c == null) {
                throw new CIMException("CIM_ERR_NOT_FOUND", className(params, "ClassName"));
            }
            // Only IncludeQualifiers and PropertyList shape the class written back; LocalOnly and
            // IncludeClassOrigin are never read. A CIM server following DSP0200 also honors
            // LocalOnly, which defaults to true for GetClass and then leaves out inherited
            // elements.
            CIMXml.writeClass(out, c.filtered(bool(params, "IncludeQualifiers", true), propertyList(params)));
        } else if (method.equals("EnumerateClassNames")) {
            String parent = params.containsKey("classname") ? className(params, "ClassName") : null;
            boolean deep = bool(params, "DeepInheritance", false);
            for (Iterator it = s.classes.values().iterator(); it.hasNext();) {
                CIMClass c = (CIMClass) it.next();
                String sup = c.getSuperClass();
                boolean match;
                if (parent == null || parent.length() == 0) {
                    match = deep || sup == null || sup.length() == 0;
                } else {
                    match = deep ? !c.getName().equalsIgnoreCase(parent) && isA(s, c.getName(), parent)
                                 : sup != null && sup.equalsIgnoreCase(parent);
                }
                if (match) {
                    out.append("<CLASSNAME NAME=\"").append(CIMXml.escape(c.getName())).append("\"/>");
                }
            }
        } else if (method.equals("CreateClass")) {
            Element ce = CIMXml.child(param(params, "NewClass"), "CLASS");
            if (ce == null) {
                throw new CIMException("CIM_ERR_INVALID_PARAMETER", "NewClass");
            }
            CIMClass c = CIMXml.parseClass(ce);
            if (s.classes.containsKey(c.getName().toLowerCase())) {
                throw new CIMException("CIM_ERR_ALREADY_EXISTS", c.getName());
            }
            if (c.getSuperClass() != null && c.getSuperClass().length() > 0
                    && !s.classes.containsKey(c.getSuperClass().toLowerCase())) {
                throw new CIMException("CIM_ERR_INVALID_SUPERCLASS", c.getSuperClass());
            }
            s.classes.put(c.getName().toLowerCase(), c);
        } else if (method.equals("GetInstance")) {
            CIMInstance inst = find(s, path(params, "InstanceName"));
            if (inst == null) {
                throw new CIMException("CIM_ERR_NOT_FOUND", path(params, "InstanceName").toString());
            }
            CIMXml.writeInstance(out, inst.filtered(bool(params, "IncludeQualifiers", false), propertyList(params)));
        } else if (method.equals("EnumerateInstances") || method.equals("EnumerateInstanceNames")) {
            String cls = className(params, "ClassName");
            if (!knownClass(s, cls)) {
                throw new CIMException("CIM_ERR_INVALID_CLASS", cls);
            }
            boolean names = method.equals("EnumerateInstanceNames");
            // DeepInheritance, LocalOnly and IncludeClassOrigin are not read here, so nothing
            // drops the properties that subclasses add. Under DSP0200, a client that sends
            // DeepInheritance FALSE gets each instance limited to the properties of the named
            // class.
            boolean quals = bool(params, "IncludeQualifiers", false);
            String[] props = propertyList(params);
            for (int i = 0; i < s.instances.size(); i++) {
                CIMInstance inst = (CIMInstance) s.instances.get(i);
                if (!isA(s, inst.getClassName(), cls)) {
                    continue;
                }
                if (names) {
                    CIMXml.writeInstanceName(out, pathOf(s, inst));
                } else {
                    out.append("<VALUE.NAMEDINSTANCE>");
                    CIMXml.writeInstanceName(out, pathOf(s, inst));
                    CIMXml.writeInstance(out, inst.filtered(quals, props));
                    out.append("</VALUE.NAMEDINSTANCE>");
                }
            }
        } else if (method.equals("CreateInstance")) {
            Element ie = CIMXml.child(param(params, "NewInstance"), "INSTANCE");
            if (ie == null) {
                throw new CIMException("CIM_ERR_INVALID_PARAMETER", "NewInstance");
            }
            CIMInstance inst = CIMXml.parseInstance(ie);
            if (!s.classes.containsKey(inst.getClassName().toLowerCase())) {
                throw new CIMException("CIM_ERR_INVALID_CLASS", inst.getClassName());
            }
            CIMObjectPath path = pathOf(s, inst);
            if (find(s, path) != null) {
                throw new CIMException("CIM_ERR_ALREADY_EXISTS", path.toString());
            }
            s.instances.add(inst);
            CIMXml.writeInstanceName(out, path);
        } else if (method.equals("DeleteInstance")) {
            CIMInstance inst = find(s, path(params, "InstanceName"));
            if (inst == null) {
                throw new CIMException("CIM_ERR_NOT_FOUND", path(params, "InstanceName").toString());
            }
            s.instances.remove(inst);
        } else if (method.equals("References") || method.equals("ReferenceNames")) {
            CIMObjectPath target = path(params, "ObjectName");
            String resultClass = params.containsKey("resultclass") ? className(params, "ResultClass") : null;
            String role = string(params, "Role");
            List assocs = references(s, target, resultClass, role);
            for (int i = 0; i < assocs.size(); i++) {
                CIMInstance a = (CIMInstance) assocs.get(i);
                writeFound(out, ns, pathOf(s, a), method.equals("References") ? a : null, params);
            }
        } else if (method.equals("Associators") || method.equals("AssociatorNames")) {
            CIMObjectPath source = path(params, "ObjectName");
            String assocClass = params.containsKey("assocclass") ? className(params, "AssocClass") : null;
            String resultClass = params.containsKey("resultclass") ? className(params, "ResultClass") : null;
            String role = string(params, "Role");
            String resultRole = string(params, "ResultRole");
            List assocs = references(s, source, assocClass, role);
            List seen = new ArrayList();
            for (int i = 0; i < assocs.size(); i++) {
                CIMInstance a = (CIMInstance) assocs.get(i);
                Vector props = a.getProperties();
                for (int j = 0; j < props.size(); j++) {
                    CIMProperty p = (CIMProperty) props.get(j);
                    Object v = p.getValue() == null ? null : p.getValue().getValue();
                    if (!(v instanceof CIMObjectPath) || ((CIMObjectPath) v).equals(source)
                            || (resultRole != null && !resultRole.equalsIgnoreCase(p.getName()))) {
                        continue;
                    }
                    CIMObjectPath far = (CIMObjectPath) v;
                    String farNs = far.getNameSpace() != null && far.getNameSpace().length() > 0 ? far.getNameSpace() : ns;
                    Store fs = storeOf(farNs, false);
                    CIMInstance target = fs == null ? null : find(fs, far);
                    if (target == null || seen.contains(target)
                            || (resultClass != null && !isA(fs, target.getClassName(), resultClass))) {
                        continue;
                    }
                    seen.add(target);
                    writeFound(out, farNs, pathOf(fs, target), method.equals("Associators") ? target : null, params);
                }
            }
        } else {
            throw new CIMException("CIM_ERR_NOT_SUPPORTED", method);
        }
        return out.toString();
    }

    /** The associations (instances of assocClass, if given) with a reference (named role, if given) to target. */
    private static List references(Store s, CIMObjectPath target, String assocClass, String role) {
        List out = new ArrayList();
        for (int i = 0; i < s.instances.size(); i++) {
            CIMInstance a = (CIMInstance) s.instances.get(i);
            if (assocClass != null && !isA(s, a.getClassName(), assocClass)) {
                continue;
            }
            Vector props = a.getProperties();
            for (int j = 0; j < props.size(); j++) {
                CIMProperty p = (CIMProperty) props.get(j);
                Object v = p.getValue() == null ? null : p.getValue().getValue();
                if (v instanceof CIMObjectPath && ((CIMObjectPath) v).equals(target)
                        && (role == null || role.equalsIgnoreCase(p.getName()))) {
                    out.add(a);
                    break;
                }
            }
        }
        return out;
    }

    /** An OBJECTPATH, or with an instance a VALUE.OBJECTWITHPATH, naming this server as host. */
    private static void writeFound(StringBuilder out, String ns, CIMObjectPath path, CIMInstance inst, Map params)
            throws IOException {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        out.append(inst == null ? "<OBJECTPATH>" : "<VALUE.OBJECTWITHPATH>");
        out.append("<INSTANCEPATH>");
        CIMXml.writeNamespacePath(out, host, ns);
        CIMXml.writeInstanceName(out, path);
        out.append("</INSTANCEPATH>");
        if (inst != null) {
            CIMXml.writeInstance(out, inst.filtered(bool(params, "IncludeQualifiers", false), propertyList(params)));
        }
        out.append(inst == null ? "</OBJECTPATH>" : "</VALUE.OBJECTWITHPATH>");
    }

    // ------------------------------------------------------------------ parameters

    private static Element param(Map params, String name) throws CIMException {
        Element p = (Element) params.get(name.toLowerCase());
        if (p == null) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER", "missing " + name);
        }
        return p;
    }

    private static String className(Map params, String name) throws CIMException {
        Element c = CIMXml.child(param(params, name), "CLASSNAME");
        if (c == null) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER", name + " without CLASSNAME");
        }
        return c.getAttribute("NAME");
    }

    private static boolean bool(Map params, String name, boolean dflt) {
        Element p = (Element) params.get(name.toLowerCase());
        Element v = p == null ? null : CIMXml.child(p, "VALUE");
        return v == null ? dflt : v.getTextContent().trim().equalsIgnoreCase("TRUE");
    }

    private static String string(Map params, String name) {
        Element p = (Element) params.get(name.toLowerCase());
        Element v = p == null ? null : CIMXml.child(p, "VALUE");
        return v == null ? null : v.getTextContent();
    }

    private static String[] propertyList(Map params) {
        Element p = (Element) params.get("propertylist");
        Element va = p == null ? null : CIMXml.child(p, "VALUE.ARRAY");
        if (va == null) {
            return null;
        }
        List l = CIMXml.children(va, "VALUE");
        String[] out = new String[l.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((Element) l.get(i)).getTextContent();
        }
        return out;
    }

    private static CIMObjectPath path(Map params, String name) throws CIMException, IOException {
        Element p = param(params, name);
        Element n = CIMXml.child(p, "INSTANCENAME");
        if (n == null) {
            throw new CIMException("CIM_ERR_NOT_SUPPORTED", name + " is no instance name");
        }
        return CIMXml.parseObjectPath(n);
    }

    // ------------------------------------------------------------------ indications

    private static final Pattern QUERY = Pattern.compile("(?is)\\s*select\\s+.+?\\s+from\\s+(\\w+)\\s*(\\bwhere\\b.*)?");

    /**
     * Sends the indication to the handler destination of each subscription in the namespace whose
     * filter query selects the indication's class ("SELECT ... FROM Class"; a query with a WHERE
     * clause is not evaluated here and selects nothing) and whose state, when set, is 2 (enabled).
     * Gives the number of handlers that took it; a handler that answers with an error fails the call.
     */
    public int deliverIndication(String ns, CIMInstance indication) throws IOException {
        List destinations = new ArrayList();
        synchronized (this) {
            Store s = storeOf(ns, false);
            if (s == null) {
                throw new IOException("no namespace " + ns);
            }
            for (int i = 0; i < s.instances.size(); i++) {
                CIMInstance sub = (CIMInstance) s.instances.get(i);
                if (!isA(s, sub.getClassName(), "CIM_IndicationSubscription")) {
                    continue;
                }
                CIMProperty state = sub.getProperty("SubscriptionState");
                if (state != null && state.getValue() != null && state.getValue().getValue() != null
                        && !"2".equals(state.getValue().getValue().toString())) {
                    continue;
                }
                CIMInstance filter = referenced(s, sub, "Filter");
                CIMInstance handler = referenced(s, sub, "Handler");
                if (filter == null || handler == null || filter.getProperty("Query") == null
                        || handler.getProperty("Destination") == null) {
                    continue;
                }
                Matcher m = QUERY.matcher(String.valueOf(filter.getProperty("Query").getValue()));
                // A CIM server evaluates a filter's WHERE condition against each indication. Here
                // any WHERE clause makes the filter select nothing, and only the class named after
                // FROM (or one of its subclasses) is checked.
                if (!m.matches() || m.group(2) != null || !isA(s, indication.getClassName(), m.group(1))) {
                    continue;
                }
                destinations.add(String.valueOf(handler.getProperty("Destination").getValue()));
            }
        }
        for (int i = 0; i < destinations.size(); i++) {
            export((String) destinations.get(i), indication, i + 1);
        }
        return destinations.size();
    }

    private CIMInstance referenced(Store s, CIMInstance from, String property) {
        CIMProperty p = from.getProperty(property);
        Object v = p == null || p.getValue() == null ? null : p.getValue().getValue();
        if (!(v instanceof CIMObjectPath)) {
            return null;
        }
        CIMObjectPath path = (CIMObjectPath) v;
        Store in = path.getNameSpace() != null && path.getNameSpace().length() > 0 ? storeOf(path.getNameSpace(), false) : s;
        return in == null ? null : find(in, path);
    }

    private static void export(String destination, CIMInstance indication, int id) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"").append(id)
          .append("\" PROTOCOLVERSION=\"1.0\"><SIMPLEEXPREQ><EXPMETHODCALL NAME=\"ExportIndication\">")
          .append("<EXPPARAMVALUE NAME=\"NewIndication\">");
        CIMXml.writeInstance(sb, indication);
        sb.append("</EXPPARAMVALUE></EXPMETHODCALL></SIMPLEEXPREQ></MESSAGE></CIM>\n");
        byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(destination).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
            conn.setRequestProperty("CIMProtocolVersion", "1.0");
            conn.setRequestProperty("CIMExport", "MethodRequest");
            conn.setRequestProperty("CIMExportMethod", "ExportIndication");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new IOException("indication to " + destination + ": HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                answer.write(b, 0, n);
            }
            in.close();
            Element root = CIMXml.parse(new java.io.ByteArrayInputStream(answer.toByteArray()));
            Element msg = CIMXml.child(root, "MESSAGE");
            Element rsp = msg == null ? null : CIMXml.child(msg, "SIMPLEEXPRSP");
            Element mr = rsp == null ? null : CIMXml.child(rsp, "EXPMETHODRESPONSE");
            if (mr == null) {
                throw new IOException("indication to " + destination + ": no EXPMETHODRESPONSE");
            }
            Element err = CIMXml.child(mr, "ERROR");
            if (err != null) {
                throw new IOException("indication to " + destination + ": " + err.getAttribute("DESCRIPTION"));
            }
        } finally {
            conn.disconnect();
        }
    }

    // ------------------------------------------------------------------ command line

    /** CIMXMLServer port namespace file.xml...: serves the files' classes and instances. */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: CIMXMLServer port namespace [file.xml...]");
            System.exit(2);
        }
        CIMXMLServer server = new CIMXMLServer(Integer.parseInt(args[0]));
        server.addNamespace(args[1]);
        for (int i = 2; i < args.length; i++) {
            InputStream in = new FileInputStream(args[i]);
            try {
                server.load(args[1], CIMXml.parse(in));
            } finally {
                in.close();
            }
        }
        server.start();
        System.out.println("CIM-XML server on 127.0.0.1:" + server.getPort() + " namespace " + args[1]);
    }

    private void load(String ns, Element e) throws IOException {
        if (e.getNodeName().equals("CLASS")) {
            addClass(ns, CIMXml.parseClass(e));
        } else if (e.getNodeName().equals("INSTANCE")) {
            addInstance(ns, CIMXml.parseInstance(e));
        } else {
            List l = CIMXml.children(e, null);
            for (int i = 0; i < l.size(); i++) {
                load(ns, (Element) l.get(i));
            }
        }
    }
}
