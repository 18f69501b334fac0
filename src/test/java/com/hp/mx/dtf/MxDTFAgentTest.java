package com.hp.mx.dtf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxParamStringFacade;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.sshClient.MxSshFailedException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The task agent started as its README line starts it (bin/run com.hp.mx.dtf.MxDTFImpl, with a
 * settings folder of its own), sent jobs through its RMI interface as the daemon's job sends them
 * (a signed runATool with the job as the listener of the run), running them on this machine over
 * SSH: the OpenSSH server that .ci/sshd starts on 127.0.0.1:2222 with the user mxtest.
 */
public class MxDTFAgentTest {

    private static final int SSH_PORT = 2222;
    private static final String USER = "mxtest";
    private static final String PASSWORD = "mxtest";
    private static final String HOST = "127.0.0.1";
    private static final long WAIT_MS = 30000;

    private static final AtomicInteger ourJobIDs = new AtomicInteger();
    private static File ourDir;
    private static File ourConfig;
    private static Process ourAgent;
    private static MxDTFIfc ourDTF;
    private static PrivateKey ourKey;

    @BeforeClass
    public static void startAgent() throws Exception {
        Assume.assumeTrue("no SSH server on " + HOST + ":" + SSH_PORT + " (.ci/sshd starts it)", sshdAnswers());
        ourDir = new File("target/agent-test").getAbsoluteFile();
        if (ourDir.exists()) {
            try (Stream<java.nio.file.Path> paths = Files.walk(ourDir.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        ourConfig = new File(ourDir, "config");
        for (String sub : new String[] {"config", "var/data", "var/output", "var/logs"}) {
            assertTrue(new File(ourDir, sub).mkdirs());
        }
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        write(new File(ourConfig, "path.properties"), "MX_BASE_ETC_DIR=" + ourDir + "\nMX_BASE_OPT_DIR=" + ourDir
                + "\nMX_BASE_VAR_DIR=" + ourDir + "/var\n");
        writeSettings("always", port);

        // the CMS keys, as the set-up writes them
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        ourKey = keys.getPrivate();
        writeObject(new File(ourConfig, "cms.private.key"), keys.getPrivate());
        writeObject(new File(ourConfig, "cms.public.key"), keys.getPublic());

        ourAgent = new ProcessBuilder("bin/run", "-DCONFIG=" + ourConfig, "com.hp.mx.dtf.MxDTFImpl")
                .redirectErrorStream(true).redirectOutput(new File(ourDir, "agent.out")).start();
        long end = System.currentTimeMillis() + WAIT_MS;
        while (ourDTF == null) {
            try {
                ourDTF = (MxDTFIfc) LocateRegistry.getRegistry(HOST, port).lookup(MxDTFIfc.SERVICE_NAME);
            } catch (Exception e) {
                if (!ourAgent.isAlive() || System.currentTimeMillis() > end) {
                    fail("the agent did not bind " + MxDTFIfc.SERVICE_NAME + ": see " + new File(ourDir, "agent.out"));
                }
                Thread.sleep(200);
            }
        }

        // mxagentconfig -a: the agent logs in with the user's password and adds its key
        long now = System.currentTimeMillis();
        assertTrue(ourDTF.serverRegister(HOST, USER, PASSWORD, false, now, sign(HOST, now)));
    }

    @AfterClass
    public static void stopAgent() throws InterruptedException {
        if (ourAgent != null) {
            ourAgent.destroy();
            ourAgent.waitFor();
        }
    }

    /** A command run for the user on the node: its output, error output and exit code come back. */
    @Test
    public void runsCommandOnNode() throws Exception {
        TestJob job = run("echo hello $MX_USER; echo oops >&2; exit 3", USER, null);
        job.waitForEnd();

        assertEquals(MxJobState_t.Values.COMPLETE, job.finalState);
        MxTargetStatus status = job.getTargetStatus(job.node);
        assertEquals(MxTargetState_t.COMPLETE, status.getState());
        assertEquals(3, status.getExitCode());
        MxTargetOutput output = job.output();
        assertArrayEquals(new String[] {"hello root"}, output.getStdOut());
        assertArrayEquals(new String[] {"oops"}, output.getStdErr());
    }

    /** A tool that copies a file to the node (SFTP) before its command runs. */
    @Test
    public void copiesFileToNode() throws Exception {
        File source = new File(ourDir, "copy-source.txt");
        write(source, "copied text\n");
        String destDir = "/tmp/mx-agent-test-" + System.nanoTime();
        TestJob job = run("cat " + destDir + "/copied.txt; rm -r " + destDir, USER,
                new String[] {source.getPath(), destDir + "/copied.txt"});
        job.waitForEnd();

        assertEquals(MxJobState_t.Values.COMPLETE, job.finalState);
        assertEquals(0, job.getTargetStatus(job.node).getExitCode());
        assertArrayEquals(new String[] {"copied text"}, job.output().getStdOut());
    }

    /** A node whose host key is not known is refused when the policy says never to add one. */
    @Test
    public void unknownHostKeyRefused() throws Exception {
        long now = System.currentTimeMillis();
        ourDTF.removeHostKey("[" + HOST + "]:" + SSH_PORT, now, sign("[" + HOST + "]:" + SSH_PORT, now));
        writeSettings("never", -1);
        ourDTF.refreshSshProperty();
        try {
            // a user of its own, so that no connection that another test left open is shared
            TestJob job = run("echo never", "mxunknownhost", null);
            job.waitForEnd();
            MxTargetStatus status = job.getTargetStatus(job.node);
            assertEquals(MxTargetState_t.FAILED, status.getState());
            assertTrue(status.getExceptionText(), status.getExceptionText().contains("prohibits adding"));
        } finally {
            writeSettings("always", -1);
            ourDTF.refreshSshProperty();
        }
    }

    /** A request with a wrong signature, a wrong password, and a user that does not accept the key. */
    @Test
    public void wrongCredentialsRefused() throws Exception {
        TestJob job = newJob("echo signed", USER, null);
        long now = System.currentTimeMillis();
        try {
            ourDTF.runATool(job.task, job, now, sign("another request", now));
            fail("runATool took a request with a wrong signature");
        } catch (MxFailedAuthenticationException expected) {
        }

        now = System.currentTimeMillis();
        try {
            ourDTF.serverRegister(HOST, USER, "wrong-password", false, now, sign(HOST, now));
            fail("serverRegister logged in with a wrong password");
        } catch (MxSshFailedException expected) {
        }

        job = run("echo no key", "mxnosuchuser", null);
        job.waitForEnd();
        MxTargetStatus status = job.getTargetStatus(job.node);
        assertEquals(MxTargetState_t.FAILED, status.getState());
        assertTrue(status.getExceptionText(), status.getExceptionText().contains("not accepted"));
    }

    /**
     * A host key added as the portal's SSH keys page adds it, signed with the host name and key, is
     * listed; a signature of the host name alone does not add a key.
     */
    @Test
    public void addsSignedHostKey() throws Exception {
        String host = "mx-agent-test-host";
        String key = new String(Files.readAllBytes(new File(ourConfig, "sshtools/mxagent_rsa.pub").toPath())).trim();
        long now = System.currentTimeMillis();
        try {
            ourDTF.addHostKey(host, key, now, sign(host, now));
            fail("addHostKey took a key that its signature does not cover");
        } catch (MxFailedAuthenticationException expected) {
        }
        now = System.currentTimeMillis();
        ourDTF.addHostKey(host, key, now, sign(host + " " + key, now));
        now = System.currentTimeMillis();
        String list = ourDTF.listHostKey(now, sign("", now));
        assertTrue(list, list.contains(host + " "));
        now = System.currentTimeMillis();
        ourDTF.removeHostKey(host, now, sign(host, now));
    }

    /**
     * cancelJob lets the running command finish and ends the job cancelled; killJob stops the
     * command, closing its connection.
     */
    @Test
    public void cancelAndKill() throws Exception {
        TestJob job = run("sleep 2; echo done", USER, null);
        job.waitForTargetState(MxTargetState_t.RUNNING);
        long now = System.currentTimeMillis();
        ourDTF.cancelJob(job.getJobID(), now, sign(job.getJobID(), now));
        job.waitForEnd();
        assertEquals(MxJobState_t.Values.CANCELLED, job.finalState);
        assertArrayEquals(new String[] {"done"}, job.output().getStdOut());

        // a run that failed after logging in (a copy into a folder the user cannot write) gives its
        // connection back, so that the kill below can close the connection
        File source = new File(ourDir, "cancel-source.txt");
        write(source, "text\n");
        job = run("true", USER, new String[] {source.getPath(), "/root/mx-agent-test/copied.txt"});
        job.waitForEnd();
        assertEquals(MxTargetState_t.FAILED, job.getTargetStatus(job.node).getState());

        job = run("sleep 30", USER, null);
        job.waitForTargetState(MxTargetState_t.RUNNING);
        Thread.sleep(1000);
        long killed = System.currentTimeMillis();
        ourDTF.killJob(job.getJobID(), killed, sign(job.getJobID(), killed));
        job.waitForEnd();
        assertTrue("the kill took " + (System.currentTimeMillis() - killed) + " ms",
                System.currentTimeMillis() - killed < 5000);
        assertEquals(MxTargetState_t.KILLED, job.getTargetStatus(job.node).getState());
    }

    // ------------------------------------------------------------------ helpers

    /** Builds the job and hands it to the agent, signed as the daemon's job signs it. */
    private static TestJob run(String command, String user, String[] copy) throws Exception {
        TestJob job = newJob(command, user, copy);
        long now = System.currentTimeMillis();
        ourDTF.runATool(job.task, job, now, sign(job.task.toString(), now));
        return job;
    }

    /** A run-now task of a command tool on this node, made ready as the daemon's task controller does. */
    private static TestJob newJob(String command, String user, String[] copy) throws Exception {
        MxSSACommandTool tool = new MxSSACommandTool(new MxToolName("agenttest"), null);
        tool.setCommandLine(command);
        tool.setCommandType("stdout");
        tool.setExecutedBy(user);
        if (copy != null) {
            tool.addFile(copy[0], copy[1]);
        }
        MxRunnableSSACommandTask task = new MxRunnableSSACommandTask(tool);
        task.setTaskOwner("root");
        task.setCreatedBy("root");
        task.setTaskLocale(Locale.getDefault());
        task.setSourceTask(task);
        ScheduleObject runNow = new ScheduleObject();
        runNow.setScheduleType(ScheduleObject.SCHEDULE_RUN_NOW);
        task.setSchedule(runNow);
        MxNode node = new MxNode(new MxNodeName("agenttest-node"));
        node.setGUID(new MxGUID(1, 1));
        node.setHostName(HOST);
        node.setOSName("LINUX");
        task.addTarget(node.getObjectID());
        task.addTargetObject(node);
        task.setJobID(String.valueOf(ourJobIDs.incrementAndGet()));
        task.expandStrings(new MxParamStringFacade(task, HOST, null));
        return new TestJob(task, node.getObjectID());
    }

    /** Signs the text and the time with the CMS key, as the server's calls to the agent are signed. */
    private static byte[] sign(String text, long time) throws Exception {
        Signature signer = Signature.getInstance("DSA");
        signer.initSign(ourKey);
        signer.update(text.getBytes());
        signer.update(String.valueOf(time).getBytes());
        return signer.sign();
    }

    private static boolean sshdAnswers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HOST, SSH_PORT), 2000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The agent's mx.properties; port -1 keeps the port written before. */
    private static int ourPort;

    private static void writeSettings(String addUnknownHosts, int port) throws IOException {
        if (port != -1) {
            ourPort = port;
        }
        write(new File(ourConfig, "mx.properties"), "MX_PORT=" + ourPort + "\nMX_SSH_PORT=" + SSH_PORT
                + "\nMX_SSH_ADD_UNKNOWN_HOSTS=" + addUnknownHosts + "\n");
    }

    private static void write(File file, String text) throws IOException {
        try (Writer out = new FileWriter(file)) {
            out.write(text);
        }
    }

    private static void writeObject(File file, Object object) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        }
    }

    /**
     * The daemon's side of a job: the agent sends it the status of the run, as the job and of each
     * target, through processEvent.
     */
    static class TestJob extends UnicastRemoteObject implements MxDTFJobIfc {
        final MxRunnableSSACommandTask task;
        final MxObjectID node;
        final MxJob job;
        MxJobState_t finalState;

        TestJob(MxRunnableSSACommandTask task, MxObjectID node) throws IOException {
            this.task = task;
            this.node = node;
            job = new MxJob(task);
        }

        public synchronized void processEvent(MxEvent event) {
            if (MxEventType_t.Values.TASK_STATUS_EVENT.equals(event.getEventType())) {
                MxJob status = (MxJob) event.getPayload();
                job.updateStatus(status);
                if (status.getState().isTerminal()) {
                    finalState = status.getState();
                }
            } else if (MxEventType_t.Values.TARGET_STATUS_EVENT.equals(event.getEventType())) {
                job.addTargetStatus((MxTargetStatus) event.getPayload());
            }
            notifyAll();
        }

        synchronized void waitForEnd() throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT_MS;
            while (finalState == null && System.currentTimeMillis() < end) {
                wait(100);
            }
            assertTrue("the job did not end", finalState != null);
        }

        synchronized void waitForTargetState(MxTargetState_t state) throws Exception {
            long end = System.currentTimeMillis() + WAIT_MS;
            while (System.currentTimeMillis() < end) {
                try {
                    if (job.getTargetStatus(node).getState().equals(state)) {
                        return;
                    }
                } catch (MxInvalidTargetException notYet) {
                }
                wait(100);
            }
            fail("the target did not reach " + state);
        }

        /** The output of the target, from the files that the agent wrote. */
        MxTargetOutput output() {
            job.restoreOutput(new File(ourDir, "var/output"), node);
            return job.getTargetStatusArrayReadOnly()[0].getOutput();
        }

        public void execute() {
        }

        public void cancel(boolean force) {
        }

        public boolean hasPermission() {
            return true;
        }

        public String getJobID() {
            return job.getJobID();
        }

        public void setJobID(String id) {
            job.setJobID(id);
        }

        public MxJob getJob() {
            return job;
        }

        public MxTargetStatus[] listTargetStatuses() {
            return job.getTargetStatusArray();
        }

        public MxTargetStatus getTargetStatus(String hostname) throws MxInvalidTargetException {
            return job.getTargetStatus(hostname);
        }

        public MxTargetStatus getTargetStatus(MxObjectID id) throws MxInvalidTargetException {
            return job.getTargetStatus(id);
        }
    }
}
