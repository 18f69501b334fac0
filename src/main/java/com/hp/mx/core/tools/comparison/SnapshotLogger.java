/*
 * Keeps one process-wide logger that opens SnapshotCompare.log in the JVM temp directory when the
 * class loads, replacing any earlier content. trace writes one timestamped line and flushes at
 * once. If the file could not be opened, every call fails inside the catch and nothing is logged.
 */
package com.hp.mx.core.tools.comparison;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

public class SnapshotLogger {

    private File f = null;
    private FileWriter fw = null;
    public PrintWriter printWriter = null;
    private DateFormat df = DateFormat.getDateTimeInstance();

    public static final SnapshotLogger INSTANCE = new SnapshotLogger();
    
    
    private SnapshotLogger() {

        String tempDir = System.getProperty("java.io.tmpdir");
        if (tempDir == null || tempDir.equals("")) {
            tempDir = "C:/TEMP";
        }

        try {
            f = new File(tempDir + "/SnapshotCompare.log");
            fw = new FileWriter(f);
            printWriter = new PrintWriter(fw);
        } catch (Exception e) {
            // Dang things are broken, we won't be logging
        }
    }

    /**
     * Flushes after each line so the log stays current even though the writer is never closed.
     */
    public void trace(String s) {
        try {
            printWriter.println(df.format(new Date()) + " : " + s);
            printWriter.flush();
        } catch (Exception e) {
            // Dang things are broken, we won't be logging
        }
        
    }
}
