/*
 * Writes timestamped trace, dropped-packet, registration and panic messages to a log file, and
 * rolls that file over once its estimated size reaches a limit. Trace categories default to on and
 * can be switched off by system properties that resetSettings reads. Most logging methods first
 * check that a writer exists and that the category is enabled, then call checkRollOver, write a
 * blank line and pass the message to logPrintln. Panics are also appended to a separate panic
 * file.
 */
package com.hp.slp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class Logger {
    /**
     * Compared against m_written, which counts characters rather than exact bytes, so rollover
     * happens near this size and not exactly at it.
     */
    private static final int MAX_LOG_SIZE = 500000;
    private static final boolean HEX_OUT = false;
    private static final boolean ECHO_OUT = false;
    private static final String PANIC_LOG = "logs/SlpPanic.log";
    // Trace options
    private boolean m_traffic = true;
    private boolean m_verbose = true;
    private boolean m_drops = true;
    private boolean m_traceReg = true;

    public PrintWriter m_logFile = null;
    /**
     * Starts at the existing file's length in openLog, then grows by each line's character count
     * (line separators excluded) and by one for each blank line.
     */
    private long m_written;
    private String m_filename;

    public Logger() {
        resetSettings();
        File f = new File("logs");
        if (!f.exists()) {
            f.mkdir();
        }
        m_filename = "logs/Slp.log";
        m_logFile = openLog(m_filename);
    }

    public Logger(String filename) {
        // A null name leaves m_logFile null, so every method returns early and only panic's write
        // to the panic file still happens.
        if (filename == null) return;
        resetSettings();
        m_filename = filename;
        m_logFile = openLog(filename);
    }

    public void resetSettings() {
        // An unset property leaves its flag alone, while any value other than "true" (in any case)
        // turns the flag off, e.g. "TRUE" enables and "yes" disables.
        String prop = System.getProperty("net.slp.traceDATraffic");
        if (prop != null) m_traffic = prop.equalsIgnoreCase("true");
        prop = System.getProperty("net.slp.traceMsg");
        if (prop != null) m_verbose = prop.equalsIgnoreCase("true");
        prop = System.getProperty("net.slp.traceDrop");
        if (prop != null) m_drops = prop.equalsIgnoreCase("true");
        prop = System.getProperty("net.slp.traceReg");
        if (prop != null) m_traceReg = prop.equalsIgnoreCase("true");
    }

    public synchronized void shutdown() {
        if (m_logFile == null) return;
        logNewLine();
        logPrintln("shutdown - " + new Date().toString());
    }

    public synchronized void logTraffic(Packet packet, boolean inbound) {
        if (m_logFile == null) return;
        if (!m_traffic) return;
        checkRollOver();
        logNewLine();
        if (inbound) {
            logPrintln("(from): " + packet.toFormattedString());
        } else {
            logPrintln("(to):   " + packet.toFormattedString());
        }
    }

    public synchronized void logDrop(Packet packet, String reason) {
        if (m_logFile == null) return;
        if (m_drops) {
            checkRollOver();
            logNewLine();
            logPrintln("Dropping packet, " + reason);
            logPrintln("(drop): " + (packet == null ? "(null packet)" : packet.toFormattedString()));
        }
    }

    public synchronized void logDrop(String hexString, String reason) {
        if (m_logFile == null) return;
        if (m_drops) {
            checkRollOver();
            logNewLine();
            logPrintln("Dropping packet, " + reason);
            logPrintln(hexString);
        }
    }

    public synchronized void logRegistration(Service service, boolean fresh) {
        if (m_logFile == null) return;
        if (m_traceReg) {
            checkRollOver();
            logNewLine();
            if (fresh) {
                logPrintln("logRegistration: New " + service.getURL());
            } else {
                logPrintln("logRegistration: Update " + service.getURL());
            }
        }
    }

    public synchronized void trace(String msg) {
        if (m_logFile == null) return;
        if (m_verbose) {
            checkRollOver();
            logNewLine();
            logPrintln(msg);
        }
    }

    public void panic(String msg, Throwable t) {
        panic(msg, t, null);
    }

    public synchronized void panic(String msg, Throwable t, String packet) {
        try {
            // Opened in append mode and closed on every call; any failure is swallowed so that the
            // regular log still receives the panic.
            PrintWriter out = new PrintWriter(new FileWriter(PANIC_LOG, true));
            String header = formatTime(new Date());
            out.println("=========================================");
            out.println(header + " Panic - " + msg);
            if (t != null) t.printStackTrace(out);
            if (packet != null) {
                out.println("\n" + packet);
            }
            out.close();
        } catch (Exception e) {
        }
        if (m_logFile == null) return;
        checkRollOver();
        logNewLine();
        logPrintln("=================================================\nPanic - " + msg + (t != null ? ", " + t : ""));
        if (t != null && m_logFile != null) t.printStackTrace(m_logFile);
        logPrintln("=================================================");
    }

    private synchronized void checkRollOver() {
        if (m_logFile == null) return;
        if (m_written < MAX_LOG_SIZE) return;
        m_logFile.close();
        File f = new File(m_filename);
        // Assumes a four-character extension such as ".log", so "logs/Slp.log" rolls to
        // "logs/Slp-01.log"; each rollover deletes the one previous backup.
        String basename = m_filename.substring(0, m_filename.length() - 4);
        File target = new File(basename + "-01.log");
        if (target.exists()) target.delete();
        f.renameTo(target);
        // When the rename succeeds, the reopened file no longer exists, so openLog resets
        // m_written to 0.
        m_logFile = openLog(m_filename);
    }

    private String formatTime(Date d) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yy HH:mm:ss");
        return formatter.format(d);
    }

    private PrintWriter openLog(String filename) {
        PrintWriter log = null;
        m_written = 0;
        try {
            File f = new File(filename);
            if (f.exists()) {
                m_written = f.length();
            }
            // Appends with autoflush on, so println calls reach the file without waiting for
            // logPrintln's flush.
            log = new PrintWriter(new FileWriter(f, true), true);
        } catch (java.io.IOException e) {
            // If the file can't be opened, output goes to standard output instead of failing.
            log = new PrintWriter(System.out);
        }
        log.println();
        return log;
    }

    private void logNewLine() {
        m_logFile.println();
        m_written++;
    }

    private void logPrintln(String msg) {
        // StringTokenizer skips empty tokens, so blank lines inside msg are dropped; the "\n" in
        // the panic banner splits it into separate lines.
        StringTokenizer t = new StringTokenizer(msg, "\n");
        String header = formatTime(new Date());
        while (t.hasMoreTokens()) {
            String s = t.nextToken();
            m_logFile.println(header + " " + s);
            // The header "MM-dd-yy HH:mm:ss" is 17 characters, so a line "abc" adds 17+1+3=21;
            // each later line uses the 8-space indent and adds 8+1+length.
            m_written += header.length() + 1 + s.length();
            header = "        ";
        }
        m_logFile.flush();
    }
}
