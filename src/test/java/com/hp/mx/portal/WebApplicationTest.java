package com.hp.mx.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Vector;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.catalina.startup.Catalina;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the servlet container as conf/server.xml sets it up (on a free loopback port, with a copy
 * of src/main/webapp plus one test page) and calls the web application's servlets, tag library
 * and SOAP services the way a browser or SOAP client does.
 */
public class WebApplicationTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Catalina catalina;
    private static String base;

    @BeforeClass
    public static void startContainer() throws Exception {
        // the server's keystore, in a folder of the test
        System.setProperty("CERTSTOR", tmp.newFolder("certstor").getAbsolutePath());
        MxPathProperty.removeCacheProperty("CERTSTOR");
        MxKeystore.xeKey = new MxKeystore();
        assertEquals(MxKeystore.OK, MxKeystore.xeKey.createServerCert("CN=127.0.0.1"));

        Path webapp = tmp.newFolder("webapp").toPath();
        Path source = Paths.get("src/main/webapp");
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

        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        String xml = new String(Files.readAllBytes(Paths.get("conf/server.xml")), StandardCharsets.UTF_8)
            .replace("port=\"50003\"", "port=\"" + port + "\"")
            .replace("docBase=\"src/main/webapp\"", "docBase=\"" + webapp + "\"")
            .replace("workDir=\"target/tomcat/work\"", "workDir=\"" + tmp.newFolder("work") + "\"");
        File config = tmp.newFile("server.xml");
        Files.write(config.toPath(), xml.getBytes(StandardCharsets.UTF_8));

        catalina = new Catalina();
        catalina.setConfigFile(config.getAbsolutePath());
        catalina.load();
        catalina.start();
        base = "http://127.0.0.1:" + port;
    }

    @AfterClass
    public static void stopContainer() throws Exception {
        if (catalina != null)
            catalina.stop();
        System.clearProperty("CERTSTOR");
        MxPathProperty.removeCacheProperty("CERTSTOR");
        MxKeystore.xeKey = new MxKeystore();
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

    /** The server certificate, as PEM text and as the serialized chain. */
    @Test
    public void certificateDownload() throws Exception {
        byte[] cert = MxKeystore.xeKey.loadCertificate();

        String pem = text(get("/GetCertificate"));
        assertTrue(pem, pem.startsWith("-----BEGIN CERTIFICATE-----\n"));
        assertTrue(pem, pem.trim().endsWith("-----END CERTIFICATE-----"));
        String body = pem.substring(pem.indexOf('\n') + 1, pem.indexOf("-----END"));
        assertArrayEquals(cert, Base64.getMimeDecoder().decode(body));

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

    /** Version 5.0 of the SOAP API, called as a SOAP client calls it. */
    @Test
    public void soapV5_0() throws Exception {
        String ns = "http://server.v5_0.soap.mx.hp.com";
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(new URL(base + "/services/v5_0/MxpiMain"));

        call.setOperationName(new QName(ns, "isValidLogonToken"));
        assertEquals(Boolean.FALSE, call.invoke(new Object[] { "no such token" }));

        call.setOperationName(new QName(ns, "getCMSConfigPath"));
        assertEquals(MxPathProperty.getExpandedPath("CONFIG").getAbsolutePath(), call.invoke(new Object[0]));
    }
}
