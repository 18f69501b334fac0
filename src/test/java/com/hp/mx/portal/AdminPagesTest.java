package com.hp.mx.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.mx.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The portal's pages of the audit log, About, the licence keys, security (server certificate,
 * trusted certificates, SSH host keys), reports and the snapshot comparison, as a user logged on to
 * the portal uses them, on a server of its own (database mxadmintest, which .ci/run makes).
 */
public class AdminPagesTest {

    /**
     * One folder serves every test of the class; it holds the upload files and keystores and is
     * removed after the last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every test shares this server, so state left by one test (users, devices, certificates,
     * reports) is seen by the others.
     */
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer("admin-pages-test", "mxadmintest");
        // the task agent reaches the SSH server of .ci/sshd; About lists the patches of target/admin-pages-test/patch
        server.replace("mx.properties", "MX_PORT=" + server.port + "\n", "MX_PORT=" + server.port + "\nMX_SSH_PORT=2222\n");
        // The PATCH line goes in before MX_BASE_VAR_DIR, so it names server.dir/patch, where
        // about() writes its jar.
        server.replace("path.properties", "MX_BASE_VAR_DIR=", "PATCH=" + server.dir + "/patch\nMX_BASE_VAR_DIR=");
        server.start();
        // Each command line step must exit 0, so a failed set-up stops the class before any test
        // runs.
        assertEquals(0, server.mx("mxpassword", "-n").exit);
        server.startWeb();
        // The web user gets All Tools over All Managed Systems, so the pages below act on every
        // system.
        assertEquals(0, server.mx("mxauth", "-a", "-u", TestServer.WEB_USER, "-R", "All Tools", "-g", "All Managed Systems").exit);
        // Opening the index page once logs the web user on, before any test opens a page.
        server.page("/mxportal/index.jsp");
    }

    @AfterClass
    public static void stop() throws Exception {
        // server stays null when the constructor in start() threw, and then there is nothing to
        // stop.
        if (server != null)
            server.stop();
    }

    private static String run(String... command) throws Exception {
        // Error output is merged into standard output, so a failing tool's message ends up in the
        // assertion text.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The whole output is read before waitFor, so a full pipe cannot hold the process.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** The audit log shows what the command line did: its last entries, or a range of them. */
    @Test
    public void auditLog() throws Exception {
        assertEquals(0, server.mx("mxuser", "-a", "auditeduser").exit);
        // the log server of the task agent writes the entry a moment later
        String last = "";
        // last starts empty, so the first round always waits a second; the loop gives up after 30
        // rounds, about 30 seconds.
        for (int i = 0; i < 30 && !TestServer.hasLine(last, "Success,Add,User,auditeduser"); i++) {
            Thread.sleep(1000);
            last = server.page("/mxportal/log/MxAuditLog.jsp", "show=last", "last=5");
        }
        assertTrue(last, TestServer.hasLine(last, "Success,Add,User,auditeduser"));
        // Only entries 1 and 2 are asked for; the user added above is a later entry, so it must
        // not show in this range.
        String first = server.page("/mxportal/log/MxAuditLog.jsp", "show=between", "lower=1", "upper=2");
        assertTrue(first, first.contains("\n1: ") && first.contains("\n2: ") && !first.contains("\n3: "));
        assertFalse(first, first.contains("auditeduser"));
    }

    /** About lists the plug-ins (the tools that name their product and version) and opens a patch's notes. */
    @Test
    public void about() throws Exception {
        File patch = new File(server.dir, "patch/fix7.jar");
        patch.getParentFile().mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(patch))) {
            // The first line names the patch and the rest are its fixes: "Patch 7\nFixes the
            // printer\n" shows as "<b>Fixes in Patch 7</b><br><br>Fixes the printer<br>".
            jar.putNextEntry(new JarEntry("version.txt"));
            jar.write("Patch 7\nFixes the printer\n".getBytes(StandardCharsets.UTF_8));
        }
        File tools = tmp.newFile("plugin.xml");
        TestServer.write(tools, "<tool-list><tool name=\"Plug-in Tool\" type=\"SSA\"><description>d</description>"
            + "<command type=\"stdout\">true</command><attribute name=\"product-name\">Test Plug-in</attribute>"
            + "<attribute name=\"product-version\">2.5</attribute></tool></tool-list>");
        // The product-name and product-version attributes are what make this tool count as a
        // plug-in on About.
        assertEquals(0, server.mx("mxtool", "-a", "-f", tools.getPath()).exit);
        String html = server.page("/mxportal/help/MxAboutBox.jsp");
        assertTrue(html, html.contains("Test Plug-in") && html.contains("2.5"));
        // The link's argument is the jar's path; the page's own script builds the
        // MxAboutBox.jsp?jar= URL from it, and the test opens that URL directly.
        Matcher link = Pattern.compile("onClick='loadVersionInfoPage\\(\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find() && html.contains("function loadVersionInfoPage(") && html.contains("window.open(\"MxAboutBox.jsp?jar=\" + jarFileFullPath"));
        assertTrue(server.page("/mxportal/help/MxAboutBox.jsp?jar=" + link.group(1)).contains("<b>Fixes in Patch 7</b><br><br>Fixes the printer<br>"));
    }

    /** Without the licence manager's native library no key is taken. */
    @Test
    public void licenceKeysNeedTheLibrary() throws Exception {
        String html = server.page("/mxportal/lm/LicenseManager.jsp", "key=12345-12345-12345-12345-12345");
        assertTrue(html, html.contains("library is not installed") && html.contains("value=\"Add\" disabled"));
    }

    /** The server certificate shown, its subject modified; a field left empty is refused. */
    @Test
    public void serverCertificate() throws Exception {
        String form = server.page("/mxportal/security/ServerCertificateChange.jsp?changeType=modify");
        assertTrue(form, form.contains("name='subjectO'"));
        // Every subject field has a value, so the change is taken and the Organization row shows
        // Lab.
        String changed = server.page("/mxportal/security/ServerCertificate.jsp?op=change", "changeType=modify",
            "subjectCN=localhost", "subjectO=Lab", "subjectOU=Ops", "subjectL=Town", "subjectST=State", "subjectC=DE");
        assertTrue(changed, changed.contains("Organization (O):</td><td>Lab</td>"));
        assertTrue(server.page("/GetCertificate").startsWith("-----BEGIN CERTIFICATE-----"));
        // the changed certificate is exported for the other components: cert.pem of the SSL share
        assertEquals(server.page("/GetCertificate").replaceAll("\\s", ""), new String(Files.readAllBytes(
            new File("/etc/opt/hp/sslshare/cert.pem").toPath()), StandardCharsets.US_ASCII).replaceAll("\\s", ""));

        // subjectOU is left empty, so the change is refused and "Other" appears nowhere on the
        // page.
        String refused = server.page("/mxportal/security/ServerCertificate.jsp?op=change", "changeType=modify",
            "subjectCN=localhost", "subjectO=Other", "subjectOU=", "subjectL=Town", "subjectST=State", "subjectC=DE");
        assertTrue(refused, refused.contains("Every field needs a value") && !refused.contains("Other"));
    }

    /** A trusted certificate imported (a DER file), exported and deleted through the table's selection. */
    @Test
    public void trustedCertificates() throws Exception {
        File store = new File(tmp.getRoot(), "other.jks");
        run("keytool", "-genkeypair", "-alias", "other", "-keyalg", "RSA", "-dname", "CN=trusted.example", "-keystore",
            store.getPath(), "-storepass", "secret1", "-keypass", "secret1");
        File der = new File(tmp.getRoot(), "other.der");
        run("keytool", "-exportcert", "-alias", "other", "-keystore", store.getPath(), "-storepass", "secret1", "-file", der.getPath());

        String page = "/mxportal/security/TrustedCertificates.jsp";
        // ISO-8859-1 maps each byte to one char of the same value, so the binary DER file passes
        // through a String.
        String imported = server.upload(page + "?op=import", "certificate", "other.der", new String(Files.readAllBytes(der.toPath()), StandardCharsets.ISO_8859_1));
        assertTrue(imported, imported.contains("trusted.example"));
        // Row 0 is selected; the export and delete below act on this selection.
        server.page(page + "?table=ID_TRUSTED_CERTS&MxTableSelect=1&rowBegin=0&rowEnd=0&selected=true");
        assertTrue(server.page(page + "?op=export").contains("exptrst.cer"));
        assertTrue(server.page("/mxportal/security/exptrst.cer").contains("BEGIN CERTIFICATE"));
        assertFalse(server.page(page + "?op=delete").contains("trusted.example"));
    }

    /**
     * A report made in the pages (an empty name refused) is in the report list, and its run shows a
     * line for each node of its target systems.
     */
    @Test
    public void reportMadeAndRun() throws Exception {
        server.page("/mxportal/reporting/ReportsManage.jsp"); // the list opened before the report is made
        String form = server.page("/mxportal/reporting/ReportsConfig.jsp?function=new");
        // The report's target is the hex id of the All Systems option in the new-report form.
        Matcher allSystems = Pattern.compile("<option value=\"([0-9a-f]+)\">All Systems</option>").matcher(form);
        assertTrue(form, allSystems.find());
        // The refused post and the saved post share these fields and differ only in the name that
        // concat puts first.
        String[] report = { "target=" + allSystems.group(1), "item=1", "item=2", "viewOption=0" };
        String refused = server.page("/mxportal/reporting/ReportsConfig.jsp", concat("name=", report));
        assertTrue(refused, refused.contains("alert('The name is too short"));

        String saved = server.page("/mxportal/reporting/ReportsConfig.jsp", concat("name=Lab+Report", report));
        Matcher run = Pattern.compile("href=\"(ReportsResult.jsp\\?rId=\\d+)\"").matcher(saved);
        assertTrue(saved, run.find());
        assertTrue(server.page("/mxportal/reporting/ReportsManage.jsp").contains("Lab Report"));
        // stored ends each row with a bar, so the first part is the first device's name.
        String node = server.stored("select name from devices").split("\\|")[0];
        String result = server.page("/mxportal/reporting/" + run.group(1));
        assertTrue(result, result.contains("System Name") && result.contains(">" + node + "<"));
    }

    /**
     * Two snapshots of a system, chosen in the snapshot table, compared in a category: the report
     * shows the processor speed of each. A system with one snapshot alone is refused.
     */
    @Test
    public void snapshotComparison() throws Exception {
        // stored joins columns with a space and ends rows with a bar: "12 host|13 other|" gives
        // the key "12" and the name "host".
        String[] node = server.stored("select devicekey, name from devices order by devicekey").split("\\|")[0].split(" ", 2);
        String entry = server.page("/mxportal/reporting/SnapshotComparison.jsp");
        Matcher guid = Pattern.compile("value=\"([0-9a-f]+)\"> " + Pattern.quote(node[1]) + "<").matcher(entry);
        assertTrue(entry, guid.find());
        String page = "/mxportal/reporting/ShowNodeSnapshots.jsp";
        // the current snapshot (-1; the data collection of the daemon's start may have made it), then an
        // earlier one, each with a processor, in the tables that data collection writes
        for (int snapshot : new int[] { -1, 1 }) {
            // The snapshot insert skips an existing row, because snapshot -1 may already be there;
            // the processor insert has no such clause and uses ids 8999 and 9001.
            try (Connection c = server.connect();
                 PreparedStatement s = c.prepareStatement("insert into NodeSnapshot (nodeID, snapshotID, description, collectionDateTime) values (?, ?, '', ?) on conflict do nothing");
                 PreparedStatement cpu = c.prepareStatement("insert into CIM_Processor (processor_LUID, nodeID, snapshotID, name, deviceID, currentClockSpeed) values (?, ?, ?, 'Xeon', 'CPU0', ?)")) {
                s.setLong(1, Long.parseLong(node[0]));
                s.setLong(2, snapshot);
                // Each snapshot is dated one day from the base: -1 gives 1765413600000 and 1 gives
                // 1765586400000.
                s.setLong(3, 1765500000000L + snapshot * 86400000L);
                s.executeUpdate();
                cpu.setLong(1, 9000 + snapshot);
                cpu.setLong(2, Long.parseLong(node[0]));
                cpu.setLong(3, snapshot);
                // Snapshot -1 gets 3000 and snapshot 1 gets 2400; these are the Baseline and S1
                // lines of the result.
                cpu.setInt(4, snapshot < 0 ? 3000 : 2400);
                cpu.executeUpdate();
            }
            // With only the current snapshot stored, the page must refuse the comparison.
            if (snapshot < 0) {
                String refused = server.page(page, "node=" + guid.group(1));
                assertTrue(refused, refused.contains("fewer than two snapshots") && refused.contains("value=\"Compare\" disabled"));
            }
        }
        assertTrue(server.page(page, "node=" + guid.group(1)).contains("Snapshot single instance"));
        // Rows 0 to 1 select both snapshots for the comparison.
        server.page(page + "?table=singleSnapshotSelection&MxTableSelect=1&rowBegin=0&rowEnd=1&selected=true");
        String result = server.page("/mxportal/reporting/SnapshotComparisonResult.jsp", "category=ComputerHardware");
        // Later fetches carry no category and only poll the running comparison, up to 60 times a
        // second apart.
        for (int i = 0; i < 60 && result.contains("The comparison is running"); i++) {
            Thread.sleep(1000);
            result = server.page("/mxportal/reporting/SnapshotComparisonResult.jsp");
        }
        // Turning " &nbsp;" into two spaces lets the expected columns be written with plain
        // spaces.
        result = result.replace(" &nbsp;", "  ");
        assertTrue(result, result.contains("\n   CPU - Xeon\n   Baseline        cpuspeed                        3000\n"
            + "   S1              cpuspeed                        2400\n"));
    }

    /**
     * Puts first before rest: concat("name=", {"a", "b"}) gives {"name=", "a", "b"}.
     */
    private static String[] concat(String first, String[] rest) {
        String[] all = new String[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    /**
     * Known SSH host keys imported from a file are listed; they are the task agent's: a key it takes
     * is listed, and one deleted on the page leaves its file with the agent's keys kept.
     */
    @Test
    public void sshHostKeys() throws Exception {
        File key = new File(tmp.getRoot(), "host_rsa");
        // -N "" makes a key without a passphrase, so ssh-keygen does not prompt.
        run("ssh-keygen", "-q", "-t", "rsa", "-b", "4096", "-N", "", "-f", key.getPath());
        String pub = new String(Files.readAllBytes(new File(key.getPath() + ".pub").toPath()), StandardCharsets.UTF_8).trim();
        String page = "/mxportal/security/SshKeys.jsp";
        // Both hosts get the same public key; only the first is deleted below.
        String html = server.upload(page + "?op=import", "keys", "known_hosts", "sshtest.example " + pub + "\nsshtest2.example " + pub + "\n");
        assertTrue(html, html.contains("<td>sshtest.example</td>") && html.contains("<td>sshtest2.example</td>") && !html.contains("could not be changed"));

        // The rest needs the SSH server on port 2222; without it the test is skipped, not failed.
        Assume.assumeTrue("no SSH server on 127.0.0.1:2222 (.ci/sshd starts it)", TestServer.answers(2222));
        assertEquals(0, server.mx("mxagentconfig", "-a", "-n", "127.0.0.1", "-u", "mxtest", "-p", "mxtest").exit);
        // Arithmetic on the rowselector markers before the row: three of them split the text into
        // four parts, which gives row 2.
        int row = html.substring(0, html.indexOf("<td>sshtest.example</td>")).split("rowselector").length - 2;
        server.page(page + "?table=ID_SSH_KEYS&MxTableSelect=1&rowBegin=" + row + "&rowEnd=" + row + "&selected=true");
        String left = server.page(page + "?op=delete");
        // The delete must rewrite this file and keep the agent's key and the other host's key.
        String file = new String(Files.readAllBytes(new File(server.config, "sshtools/known_hosts").toPath()), StandardCharsets.UTF_8);
        assertTrue(left + file, left.contains("<td>[127.0.0.1]:2222</td>") && !left.contains("sshtest.example")
            && file.contains("[127.0.0.1]:2222 ") && file.contains("sshtest2.example ") && !file.contains("sshtest.example"));
    }
}
