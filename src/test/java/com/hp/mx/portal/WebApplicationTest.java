package com.hp.mx.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.TestServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the web server as a user does (the set-up, the daemon and the task agent, then mxserver -s),
 * with MX_BASE_WEBADMIN_DIR of the settings pointing at a copy of the web application plus one test
 * page, and calls the web application's servlets, tag library and SOAP services the way a browser
 * or SOAP client does, and logs on to the portal and off.
 */
public class WebApplicationTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static TestServer server;
    private static String base;

    @BeforeClass
    public static void startContainer() throws Exception {
        server = new TestServer("web-test", "mxwebtest");
        Path webapp = tmp.newFolder("webapps", "ROOT").toPath();
        Path source = Paths.get("hpwebadmin/webapps/ROOT");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path f : (Iterable<Path>) files::iterator)
                if (Files.isRegularFile(f)) {
                    Path to = webapp.resolve(source.relativize(f).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(f, to);
                }
        }
        Files.write(webapp.resolve("table.jsp"), String.join("\n",
            "<%@ taglib uri=\"/mxtaglibs\" prefix=\"mx\" %>",
            "<mx:table dumpHeadContent=\"true\"/>",
            "<mx:table id=\"nodes\" selectionStyle=\"multi\">",
            "<table>",
            " <tr is-header=\"true\"><td>Name</td></tr>",
            " <tr id=\"n1\" is-selected=\"true\"><td>a &amp; b</td></tr>",
            " <tr id=\"n2\"><td is-html=\"true\"><![CDATA[<b>c</b>]]></td></tr>",
            "</table>",
            "</mx:table>").getBytes(StandardCharsets.ISO_8859_1));
        Files.write(webapp.resolve("tables.jsp"), String.join("\n",
            "<%@ page import=\"com.hp.mx.html.table.*, javax.swing.table.DefaultTableModel\" %>",
            "<% MxTableController c = new MxTableController(); MxTableView2 v = new MxTableView2();",
            "   v.setId(\"T\"); v.setUrlHandler(\"/tables.jsp\"); c.setTableView(v);",
            "   c.setSelectionModel(new MxDefaultTableSelectionModel());",
            "   c.setTableModelWithSorting(new DefaultTableModel(new Object[][] { { \"a\" } }, new Object[] { \"Name\" }));",
            "   if (!c.checkUrlForControllerMessages(request, out)) { v.dumpHeadContent(out); c.dumpWholeTable(out); } %>").getBytes(StandardCharsets.ISO_8859_1));
        // a log-on whose session ends after 3 idle seconds
        Files.write(webapp.resolve("mxportal/short.jsp"), String.join("\n",
            "<%@ include file=\"/WEB-INF/jspf/MxSessionBeans.jspf\" %>",
            "<% session.setMaxInactiveInterval(3);",
            "   loginBean.portalInit(request, session, application, portalBean, selectionBean, actionList, actionMgr, XEUtil); %>").getBytes(StandardCharsets.ISO_8859_1));
        server.replace("path.properties", "MX_BASE_WEBADMIN_DIR=" + new File("hpwebadmin").getAbsolutePath(),
            "MX_BASE_WEBADMIN_DIR=" + webapp.getParent().getParent());
        server.start();
        // the server's keystore (CERTSTOR of the settings)
        assertEquals(0, server.mx("mxpassword", "-n").exit);
        server.startWeb();
        base = "http://127.0.0.1:" + server.webPort;
    }

    @AfterClass
    public static void stopContainer() throws Exception {
        if (server != null)
            server.stop();
    }

    private static HttpURLConnection get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setInstanceFollowRedirects(false);
        return c;
    }

    private static String text(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** The server certificate (made by mxpassword -n), as PEM text and as the serialized chain. */
    @Test
    public void certificateDownload() throws Exception {
        String pem = text(get("/GetCertificate"));
        assertTrue(pem, pem.startsWith("-----BEGIN CERTIFICATE-----\n"));
        assertTrue(pem, pem.trim().endsWith("-----END CERTIFICATE-----"));
        String body = pem.substring(pem.indexOf('\n') + 1, pem.indexOf("-----END"));
        byte[] cert = Base64.getMimeDecoder().decode(body);
        CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));

        try (ObjectInputStream in = new ObjectInputStream(get("/GetCertificate?format=binary").getInputStream())) {
            Vector chain = (Vector) in.readObject();
            assertEquals(1, chain.size());
            assertArrayEquals(cert, (byte[]) chain.get(0));
        }
    }

    /** Without a logged-on user, SSO and the portal's pages are refused. */
    @Test
    public void noSessionNoAccess() throws Exception {
        assertEquals(400, get("/SSO?DID=1&APP=0&FRM=1&URL=http://127.0.0.1/").getResponseCode());

        HttpURLConnection page = get("/mxportal/index.jsp");
        assertEquals(401, page.getResponseCode());
        assertEquals("Basic realm=\"mx\"", page.getHeaderField("WWW-Authenticate"));
    }

    /**
     * The portal frame: a wrong password is refused; the log-on draws the banner and the frames of
     * the panels, the user, the menu of the user's tools and the start page in the workspace; a tool
     * of the menu starts in the workspace; after log off a page needs a new log-on.
     */
    @Test
    public void portalFrame() throws Exception {
        assertEquals(401, server.request("/mxportal/index.jsp", TestServer.WEB_USER, "wrong").statusCode());
        assertEquals(0, server.mx("mxauth", "-a", "-u", TestServer.WEB_USER, "-R", "All Tools", "-g", "All Managed Systems").exit);

        String portal = server.page("/mxportal/index.jsp");
        assertTrue(portal, portal.contains("<div id='ID_BANNER'>"));
        assertTrue(portal, portal.contains("MxPortalActionStart(&#39;STARTUP_PAGE&#39;, &#39;&#39;)'>Home</a>"));
        assertTrue(portal, portal.contains("src='MxBlank.html' mxsrc='MxPortalFrames.jsp?inner'"));
        assertTrue(portal, portal.contains("location.replace('MxPortalFrames.jsp')"));
        String frames = server.page("/mxportal/MxPortalFrames.jsp?inner");
        assertTrue(frames, frames.contains("<frame id='PANEL_1' src='MxPortalInner.jsp?panel=1' scrolling='no'>"));
        String left = server.page("/mxportal/MxPortalInner.jsp?panel=0");
        assertTrue(left, left.contains("Logged on as: mxpamtest"));
        String right = server.page("/mxportal/MxPortalInner.jsp?panel=1");
        assertTrue(right, right.contains("new MxMenuItem('Tools',"));
        assertTrue(right, right.contains("<td id='ID_PORTAL_TITLE' class='title-name'>Home</td>"));
        assertTrue(right, right.contains("src='MxBlank.html' mxsrc='/mxportal/monitor/overview.jsp'"));
        // the single sign-on servlet sees the user of the portal's session
        String device = server.stored("select devicekey from devices").split("\\|")[0];
        HttpResponse<String> sso = server.request("/SSO?DID=" + device + "&APP=0&FRM=1&URL=http://127.0.0.1/",
            TestServer.WEB_USER, TestServer.WEB_PASSWORD);
        assertEquals(302, sso.statusCode());
        assertEquals("http://127.0.0.1/", sso.headers().firstValue("Location").orElse(null));
        // a URL of no managed system is not followed
        assertEquals(400, server.request("/SSO?DID=" + device + "&APP=0&FRM=1&URL=http://www.example.com/",
            TestServer.WEB_USER, TestServer.WEB_PASSWORD).statusCode());

        Matcher tool = Pattern.compile("new MxMenuItem\\('Delete Events\\.\\.\\.',null,\"javascript:MxToolLaunch\\(\\\\u0027(\\w+)\\\\u0027\\)\"").matcher(right);
        assertTrue(right, tool.find());
        String command = server.page("/mxportal/MxPortalFrames.jsp?cmd=start&winAction=reset&actionId=" + tool.group(1));
        assertTrue(command, command.contains("MxPortalRefreshRightSide()"));
        right = server.page("/mxportal/MxPortalInner.jsp?panel=1");
        assertTrue(right, right.contains("<td id='ID_PORTAL_TITLE' class='title-name'>Delete Events</td>"));
        assertTrue(right, right.contains("mxsrc='/mxportal/taskandjob/taskWizard.jsp?id=" + tool.group(1) + "'"));

        assertTrue(server.page("/mxportal/home/MxLogout.jsp").contains("You are logged off."));
        assertTrue(server.page("/mxportal/MxPortalInner.jsp?panel=1").contains("You are logged off."));
    }

    /** A user who opens pages stays logged on past the session's idle time. */
    @Test
    public void activeSession() throws Exception {
        server.page("/mxportal/home/MxLogout.jsp");
        server.page("/mxportal/short.jsp");
        for (int i = 0; i < 4; i++) {
            Thread.sleep(1500);
            String page = server.page("/mxportal/home/MxToolException.jsp?id=none");
            assertTrue(page, page.contains("The tool could not be launched"));
        }
        server.page("/mxportal/home/MxLogout.jsp");
    }

    /** A page with the tag library: the head links and a multi-selection table. */
    @Test
    public void tableTag() throws Exception {
        String html = text(get("/table.jsp"));
        assertTrue(html, html.contains("<link type='text/css' rel='stylesheet' href='/mxtaglibs/css/MxTable.css'>"));
        assertTrue(html, html.contains("<table id='nodes' border=0 cellpadding=0 cellspacing=0>"));
        assertTrue(html, html.contains("<td class='mxtable-header-last'>Name</td>"));
        assertTrue(html, html.contains("<tr class='mxtable-sel-1' id='n1' onclick='p_MxTableOnClickMulti(\"\", \"nodes\", \"n1\")'>"));
        assertTrue(html, html.contains("<td class='mxtable-content'>a &#38; b</td>"));
        assertTrue(html, html.contains("<td class='mxtable-content'><b>c</b></td>"));
    }

    /**
     * A table of com.hp.mx.html: the scripts that its page and the answer to a sort load are served
     * and define the functions that the page and the answer call.
     */
    @Test
    public void tableScripts() throws Exception {
        String html = text(get("/tables.jsp")) + text(get("/tables.jsp?table=T&MxTableSort=true&sortCol=0&sortUp=false"));
        StringBuilder scripts = new StringBuilder();
        Matcher src = Pattern.compile("script src=\"([^\"]+)\"").matcher(html);
        while (src.find()) {
            HttpURLConnection script = get(src.group(1));
            assertEquals(src.group(1), 200, script.getResponseCode());
            scripts.append(text(script));
        }
        Matcher call = Pattern.compile("(?<![\\w/])((?:p_)?Mx\\w+|ourTableManager)[.(]").matcher(html);
        assertTrue(html, call.find());
        do {
            String name = call.group(1);
            assertTrue(name, scripts.indexOf("function " + name + "(") >= 0 || scripts.indexOf("var " + name + " = ") >= 0);
        } while (call.find());
    }

    /** Version 5.0 of the SOAP API, called as a SOAP client calls it. */
    @Test
    public void soapV5_0() throws Exception {
        String ns = "http://server.v5_0.soap.mx.hp.com";
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(new URL(base + "/services/v5_0/MxpiMain"));

        call.setOperationName(new QName(ns, "isValidLogonToken"));
        assertEquals(Boolean.FALSE, call.invoke(new Object[] { "no such token" }));

        call.setOperationName(new QName(ns, "getCMSConfigPath"));
        assertEquals(server.config.getAbsolutePath(), call.invoke(new Object[0]));
    }
}
