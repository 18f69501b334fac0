package com.hp.mx;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxOSUndefinedUserNameException;

import org.junit.Assume;

/**
 * The server of a test, started as the README starts it (bin/run: the set-up mxinitconfig -a, the
 * daemon, the task agent) on settings of the test's own: target/&lt;name&gt; holds a copy of config/
 * and var/ without what earlier runs wrote there, with a free RMI port and the test's database,
 * emptied first (.ci/run makes it; the test is skipped without it). The test changes the copied
 * settings with replace and write before start, and runs commands with mx.
 */
public class TestServer {

    /**
     * One deadline for the whole of startDaemon: waiting for the log line and waiting for
     * mxtoolbox share it.
     */
    private static final long WAIT_MS = 120000;

    /** Output, error output and exit code of a command. */
    public static class Result {
        public String out;
        public String err;
        public int exit;

        public String toString() {
            return "exit " + exit + "\n--- out:\n" + out + "--- err:\n" + err;
        }
    }

    /** The operating system account (.ci/run makes it) that logs on to the web server. */
    public static final String WEB_USER = "mxpamtest";
    public static final String WEB_PASSWORD = "Pam-Test-1";

    public final File dir;
    public final File config;
    /** The RMI port of the daemon. */
    public final int port;
    private final String myDatabase;
    private Process myDaemon;
    private Process myAgent;
    /** The port of the web server, once startWeb ran. */
    public int webPort;
    /** A browser: it keeps the cookie of its web session. */
    private final HttpClient myBrowser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    public TestServer(String name, String database) throws Exception {
        myDatabase = database;
        try (Connection c = connect(); Statement s = c.createStatement()) {
            // Dropping the schema with cascade empties the database, so each server starts with no
            // rows of an earlier test.
            s.execute("drop schema public cascade");
            s.execute("create schema public");
        } catch (SQLException e) {
            // A database that cannot be reached makes the test skipped rather than failed.
            Assume.assumeNoException("no database " + database + " (.ci/run makes it)", e);
        }
        dir = new File("target/" + name).getAbsoluteFile();
        if (dir.exists()) {
            try (Stream<Path> paths = Files.walk(dir.toPath())) {
                // Files.walk lists a directory before its contents. In reverse order the contents
                // go first, because File.delete does not remove a directory that still holds
                // files.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        config = new File(dir, "config");
        copy(new File("config").toPath(), config.toPath());
        copy(new File("var").toPath(), new File(dir, "var").toPath());
        // The set-up writes these files. Copies left in config/ by an earlier run would give the
        // new server that run's keys and state.
        for (String written : new String[] { ".initialization", "cms.private.key", "cms.public.key",
                "setup.properties", "globalsettings.props", "init.status", "datacol/DCPluginFiles.xml" }) {
            new File(config, written).delete();
        }
        port = freePort();
        // replace fails when the text is missing, so a changed default in mx.properties stops the
        // test here instead of leaving the port at 2367.
        replace("mx.properties", "MX_PORT=2367", "MX_PORT=" + port);
        replace("database.props", "hp.Database.databaseName=mx", "hp.Database.databaseName=" + database);
        // the DTDs of the XML files stay in the project (the OPT folder)
        write(new File(config, "path.properties"), "MX_BASE_ETC_DIR=" + dir + "\nMX_BASE_OPT_DIR="
                + new File("").getAbsolutePath() + "\nMX_BASE_VAR_DIR=" + dir + "/var\nMX_BASE_WEBADMIN_DIR="
                + new File("hpwebadmin").getAbsolutePath() + "\n");
    }

    /** Runs the set-up, the daemon and the task agent, and waits until the daemon answers. */
    public void start() throws Exception {
        setUp();
        startDaemon();
    }

    /** Runs the set-up (mxinitconfig -a). */
    public void setUp() throws Exception {
        Result setup = mx("mxinitconfig", "-a");
        assertTrue(setup.toString(), setup.exit == 0);
    }

    /** Runs the daemon and the task agent, and waits until the daemon answers. */
    public void startDaemon() throws Exception {
        myDaemon = start("daemon", "com.hp.mx.core.daemon.MxSecureRMIImpl");
        long end = System.currentTimeMillis() + WAIT_MS;
        File out = new File(dir, "daemon.out");
        // redirectOutput creates daemon.out when the process starts, so the file can be read from
        // the first pass on. The task agent is started only after this line appears.
        while (!new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("be sure mxdtf is running")) {
            // Fails at once if the daemon has exited, and does not wait out the deadline.
            assertTrue("the daemon did not start: see " + out, myDaemon.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(500);
        }
        myAgent = start("agent", "com.hp.mx.dtf.MxDTFImpl");
        Result ready;
        // An exit code of 0 from mxtoolbox is the sign that the daemon serves commands.
        while ((ready = mx("mxtoolbox")).exit != 0) {
            assertTrue("the daemon did not answer: see " + dir + "\n" + ready,
                    myDaemon.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
    }

    /**
     * Makes WEB_USER a server user and starts the web server in the daemon (mxserver -s -p, a
     * free port); the test is skipped without that account or when not run as root (PAM checks
     * another user's password only for root).
     */
    public void startWeb() throws Exception {
        // The root check comes first, so a run as another user is skipped even when the account
        // exists.
        Assume.assumeTrue("PAM's password check of another user needs root", MxOS.getCurrentUID() == 0);
        try {
            MxOS.getUID(WEB_USER);
        } catch (MxOSUndefinedUserNameException e) {
            // assumeTrue with false skips the test when the account is unknown.
            Assume.assumeTrue("no account " + WEB_USER + " (.ci/run makes it)", false);
        }
        Result user = mx("mxuser", "-a", WEB_USER, "-p", "full");
        assertTrue(user.toString(), user.exit == 0);
        webPort = freePort();
        Result web = mx("mxserver", "-s", "-p", String.valueOf(webPort));
        // The port is tried right after mxserver returns, so the web server must be listening by
        // then.
        assertTrue(web.toString(), web.exit == 0 && answers(webPort));
    }

    /** A request to the web server, as the user with this password; the form data, when given, is posted. */
    public HttpResponse<String> request(String path, String user, String password, String... form) throws Exception {
        HttpRequest.Builder request = to(path, user, password);
        if (form.length > 0) {
            // The fields are joined with & but not encoded here, so the caller passes them
            // URL-encoded.
            request.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(String.join("&", form)));
        }
        return myBrowser.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private HttpRequest.Builder to(String path, String user, String password) {
        // Basic credentials go with every request. The cookie manager of myBrowser adds the
        // session cookie of earlier answers.
        return HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + webPort + path)).header("Authorization",
                "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A file (content: one character a byte) uploaded as the form field of a multipart/form-data
     * post, after the other fields of the form when given ("name=value", not encoded), as the user WEB_USER.
     */
    public String upload(String path, String field, String fileName, String content, String... form) throws Exception {
        // The time in nanoseconds makes a boundary that is unlikely to appear in the content.
        String boundary = "----mxtest" + System.nanoTime();
        String body = "";
        for (String f : form) {
            // Only the first = is replaced, so a value may hold = itself. "a=b=c" becomes
            // name="a", a blank line, then the value b=c.
            body += "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.replaceFirst("=", "\"\r\n\r\n") + "\r\n";
        }
        body += "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n";
        HttpResponse<String> response = myBrowser.send(to(path, WEB_USER, WEB_PASSWORD).header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.ISO_8859_1)).build(), HttpResponse.BodyHandlers.ofString());
        assertTrue(path + ": " + response.statusCode() + "\n" + response.body(), response.statusCode() == 200);
        return response.body();
    }

    /**
     * A page as the user WEB_USER, logged on to the portal, in the session of the earlier pages;
     * the form data ("name=value", URL-encoded), when given, is posted. Fails on a status other than 200.
     */
    public String page(String path, String... form) throws Exception {
        HttpResponse<String> response = request(path, WEB_USER, WEB_PASSWORD, form);
        assertTrue(path + ": " + response.statusCode() + "\n" + response.body(), response.statusCode() == 200);
        return response.body();
    }

    public boolean isAlive() {
        return myDaemon != null && myDaemon.isAlive();
    }

    public void stop() throws InterruptedException {
        // The agent is stopped before the daemon. Each process gets 30 s after destroy before it
        // is killed.
        for (Process p : new Process[] {myAgent, myDaemon}) {
            if (p != null) {
                p.destroy();
                if (!p.waitFor(30, TimeUnit.SECONDS)) {
                    p.destroyForcibly().waitFor();
                }
            }
        }
    }

    /** Runs a program of the project with these settings, its output in &lt;name&gt;.out. */
    public Process start(String name, String mainClass) throws IOException {
        return new ProcessBuilder("bin/run", "-DCONFIG=" + config, mainClass).redirectErrorStream(true)
                .redirectOutput(new File(dir, name + ".out")).start();
    }

    /** Runs a command of the command line with these settings. */
    public Result mx(String... command) throws Exception {
        List<String> args = new ArrayList<String>();
        args.add("bin/run");
        args.add("-DCONFIG=" + config);
        args.add("com.hp.mx.cli.MxCommandDispatcher");
        for (String c : command) {
            args.add(c);
        }
        // Error output goes to a file so that only one pipe is read. A full error pipe that nobody
        // reads could block the command.
        File err = File.createTempFile("command", ".err", dir);
        Process p = new ProcessBuilder(args).redirectError(err).start();
        // With its input closed, a command that reads input gets end of file instead of waiting
        // for it.
        p.getOutputStream().close();
        Result result = new Result();
        // This read returns only when the command closes its output, so the 300 s limit below
        // starts counting after that.
        result.out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("no end of " + args, p.waitFor(300, TimeUnit.SECONDS));
        result.exit = p.exitValue();
        result.err = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
        err.delete();
        return result;
    }

    public Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + myDatabase, "mx", "mx");
    }

    /** The rows of a query, their columns joined by blanks, each row ended by "|". */
    public String stored(String query) throws SQLException {
        StringBuilder rows = new StringBuilder();
        try (Connection c = connect(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(query)) {
            int columns = r.getMetaData().getColumnCount();
            while (r.next()) {
                for (int i = 1; i <= columns; i++) {
                    // A null column is written as "null".
                    rows.append(i > 1 ? " " : "").append(r.getString(i));
                }
                rows.append('|');
            }
        }
        return rows.toString();
    }

    /** Replaces a text of a copied settings file. */
    public void replace(String settingsFile, String from, String to) throws IOException {
        File file = new File(config, settingsFile);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(settingsFile + " has no " + from, text.contains(from));
        write(file, text.replace(from, to));
    }

    public static void write(File file, String text) throws IOException {
        // FileWriter writes in the platform's default charset.
        try (Writer out = new FileWriter(file)) {
            out.write(text);
        }
    }

    /** Whether a line of the output holds all the words, in this order. */
    public static boolean hasLine(String out, String... words) {
        // Each word is searched after the end of the one before. Words "a", "c" match the line "a
        // b c", but "c", "a" do not. With no words, any output matches, even empty output.
        for (String line : out.split("\n")) {
            int at = 0;
            for (String word : words) {
                at = line.indexOf(word, at);
                if (at < 0) {
                    break;
                }
                at += word.length();
            }
            if (at >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Whether a TCP port of 127.0.0.1 accepts a connection. */
    public static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            // Waits at most 2 s for the connection.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 2000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * POSTs a CIM-XML indication of a node (its name as the NetworkAddresses) to an indication
     * listener on this port of 127.0.0.1 (plain HTTP): the daemon makes it an event of the node.
     */
    public static int postIndication(int port, String node, String description) throws IOException {
        // The description and the node are put into the XML as they are, so they must hold no
        // markup characters such as < or &.
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"1\" PROTOCOLVERSION=\"1.0\">"
            + "<SIMPLEEXPREQ><EXPMETHODCALL NAME=\"ExportIndication\"><EXPPARAMVALUE NAME=\"NewIndication\">"
            + "<INSTANCE CLASSNAME=\"HP_AlertIndication\">"
            + "<PROPERTY NAME=\"Description\" TYPE=\"string\"><VALUE>" + description + "</VALUE></PROPERTY>"
            + "<PROPERTY NAME=\"PerceivedSeverity\" TYPE=\"uint16\"><VALUE>6</VALUE></PROPERTY>"
            + "<PROPERTY NAME=\"AlertType\" TYPE=\"uint16\"><VALUE>5</VALUE></PROPERTY>"
            + "<PROPERTY NAME=\"ProviderName\" TYPE=\"string\"><VALUE>TasksTest</VALUE></PROPERTY>"
            + "<PROPERTY.ARRAY NAME=\"NetworkAddresses\" TYPE=\"string\"><VALUE.ARRAY><VALUE>" + node
            + "</VALUE></VALUE.ARRAY></PROPERTY.ARRAY>"
            + "</INSTANCE></EXPPARAMVALUE></EXPMETHODCALL></SIMPLEEXPREQ></MESSAGE></CIM>";
        return exportIndication((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection(), body);
    }

    /** POSTs a CIM-XML export request (an indication) on the connection; returns the HTTP status. */
    public static int exportIndication(HttpURLConnection c, String body) throws IOException {
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // These headers name the export method, as the body's EXPMETHODCALL does.
        c.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
        c.setRequestProperty("CIMExport", "MethodRequest");
        c.setRequestProperty("CIMExportMethod", "ExportIndication");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the status line. The connection is
        // closed only after that.
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    /** Takes one message as an SMTP server does; returns the envelope and the message. */
    public static String receiveMail(ServerSocket smtp) throws IOException {
        StringBuilder mail = new StringBuilder();
        try (Socket s = smtp.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            // A client waits for the 220 greeting before its first command.
            out.print("220 localhost\r\n");
            out.flush();
            boolean data = false;
            String line;
            while ((line = in.readLine()) != null) {
                if (data) {
                    // A line holding only a dot ends the message. Lines that begin with two dots
                    // are kept as they came.
                    if (line.equals(".")) {
                        data = false;
                        out.print("250 ok\r\n");
                    } else {
                        mail.append(line).append('\n');
                    }
                } else if (line.toUpperCase().startsWith("DATA")) {
                    data = true;
                    out.print("354 go on\r\n");
                } else if (line.toUpperCase().startsWith("QUIT")) {
                    out.print("221 bye\r\n");
                    out.flush();
                    break;
                } else {
                    mail.append(line).append('\n');
                    out.print("250 ok\r\n");
                }
                // The PrintWriter flushes on its own only on println, so every print answer is
                // flushed here.
                out.flush();
            }
        }
        return mail.toString();
    }

    public static int freePort() throws IOException {
        // Port 0 lets the system choose a free port. The socket is closed before the number is
        // returned.
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            // A directory comes before its contents, so it exists before files are copied into it.
            // Files.copy fails on a target that already exists.
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }
}
