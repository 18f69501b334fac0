package com.hp.mx.core.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.mx.TestServer;

/**
 * The repository tools run as their mains are (bin/run) on a repository that the set-up and the
 * daemon made, with two users and two nodes added by the command line (settings in
 * target/repository-test, the database mxrepotest that .ci/run makes; skipped without it). Each
 * saves the repository, which is then emptied, restores it and finds the rows back. The daemon is
 * stopped first: on a machine without /etc/inittab, MxRC stops and starts nothing.
 */
public class RepositoryToolsTest {

    private static final String ROWS = "alice|bob|Alice O'Neil|127.0.0.41|127.0.0.42|lab|";

    private static TestServer ourServer;

    @BeforeClass
    public static void makeRepository() throws Exception {
        ourServer = new TestServer("repository-test", "mxrepotest");
        TestServer.write(new File(ourServer.config, "construction/events.list"), "TrapHandler\n");
        ourServer.start();
        try {
            for (String[] command : new String[][] { { "mxuser", "-a", "alice", "-d", "Alice O'Neil", "-p", "limited" },
                    { "mxuser", "-a", "bob", "-p", "limited" }, { "mxnode", "-a", "127.0.0.41", "-w" },
                    { "mxnode", "-a", "127.0.0.42", "-w" },
                    { "mxngroup", "-a", "-g", "lab", "-n", "127.0.0.41" },
                    { "mxauth", "-a", "-u", "alice", "-R", "Monitor Tools", "-g", "lab" } }) {
                TestServer.Result result = ourServer.mx(command);
                assertEquals(result.toString(), 0, result.exit);
            }
        } finally {
            ourServer.stop();
        }
        assertEquals(ROWS, rows());
    }

    /** MxRepositorySave writes the rows as SQL statements, MxRepositoryRestore makes the tables and runs them. */
    @Test
    public void saveAndRestore() throws Exception {
        String file = new File(ourServer.dir, "repository.sql").getPath();
        assertEquals("The repository was saved to " + file + "\n", run("MxRepositorySave", file, ""));
        empty();
        assertEquals("The repository was restored from " + file + "\n", run("MxRepositoryRestore", file, "").replaceAll("(?m)^Creating schema .*\n", ""));
        assertEquals(ROWS, rows());
    }

    /** MxRepositorySave keeps an SQL NULL in a number column, so it is restored as NULL, not 0. */
    @Test
    public void saveKeepsNullNumbers() throws Exception {
        String nulls = "select count(*) from deviceUrlTypes where urlPrivilege is null";
        String before = ourServer.stored(nulls);
        assertNotEquals("0|", before);
        String file = new File(ourServer.dir, "nulls.sql").getPath();
        run("MxRepositorySave", file, "");
        empty();
        run("MxRepositoryRestore", file, "");
        assertEquals(before, ourServer.stored(nulls));
    }

    /** MxRepositorySave doubles the backslashes of text: one before a quote or at the end is restored as it was. */
    @Test
    public void saveKeepsBackslashes() throws Exception {
        String phone = "select TelephoneNumber from hpmxUser where PersistedName = 'bob'";
        try (Connection c = ourServer.connect(); Statement s = c.createStatement()) {
            s.executeUpdate("update hpmxUser set TelephoneNumber = 'a\\''b\\' where PersistedName = 'bob'");
        }
        String file = new File(ourServer.dir, "backslashes.sql").getPath();
        run("MxRepositorySave", file, "");
        empty();
        run("MxRepositoryRestore", file, "");
        assertEquals("a\\'b\\|", ourServer.stored(phone));
    }

    /** MxPgSQLBackup dumps the database with pg_dump, MxPgSQLRestore makes the tables and loads the dump with psql. */
    @Test
    public void postgreSQLBackupAndRestore() throws Exception {
        String file = new File(ourServer.dir, "backup.gz").getPath();
        assertEquals("Backing up the repository, please wait...\nThe repository was saved to " + file + "\n",
                run("MxPgSQLBackup", file, ""));
        empty();
        String out = run("MxPgSQLRestore", file, "y\n");
        assertEquals(out, true, out.endsWith("The repository is restored.\nStarting the server, please wait...\nThe server is started.\n"));
        assertEquals(ROWS, rows());
    }

    /** The users alice and bob, the description of alice, the nodes, the node group authorized to alice. */
    private static String rows() throws Exception {
        return ourServer.stored("select PersistedName from hpmxUser where PersistedName in ('alice', 'bob') order by 1")
                + ourServer.stored("select PersistedDescription from hpmxSubject where PersistedDescription like 'Alice%'")
                + ourServer.stored("select Name from devices where Name like '127.%' order by 1")
                + ourServer.stored("select g.PersistedName from hpmxNodeGroupAuthorization a join hpmxNodeGroup g"
                        + " on g.LUID = a.NodeGroupLUID where g.PersistedName = 'lab'");
    }

    private static void empty() throws Exception {
        try (Connection c = ourServer.connect(); Statement s = c.createStatement()) {
            s.execute("drop schema public cascade");
            s.execute("create schema public");
        }
    }

    /** Runs a repository tool on a file with this input; its output and exit code 0. */
    private static String run(String tool, String file, String input) throws Exception {
        Process p = new ProcessBuilder("bin/run", "-DCONFIG=" + ourServer.config, "com.hp.mx.core.repository." + tool, "-f", file)
                .redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, true, p.waitFor(15, TimeUnit.MINUTES));
        assertEquals(out, 0, p.exitValue());
        return out;
    }
}
