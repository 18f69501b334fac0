package com.hp.mx.startup;

/**
 * Thread runner that shuts the CMS down with a given exit code.
 */
public class SimShutdownThread implements Runnable {
    private String reason;
    private int exitCode;

    /**
     * Construct the thread runner
     */
    public SimShutdownThread(String reason, int exitCode) {
        this.reason = reason;
        this.exitCode = exitCode;
    }

    /**
     * Run the shutdown thread - shutdown gracefully!
     */
    public void run() {
        // Runs on its own thread, started by InsightXE.shutdown; System.exit does not return and
        // runs the registered hooks.
        System.out.println("HP Systems Insight Manager shutting down: " + reason);
        // exit with the passed in exit code
        System.exit(exitCode);
    }
}
