package com.hp.mx.core.protocol.snmp.mibmgr;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The log of a MIB compiler run: each entry is appended to the file as one line, after
 * the time it was written.
 */
public class MibLogFile
{
    private final String fileName;

    /**
     * @param fileName the log file; entries are added to what it holds
     */
    public MibLogFile(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * Appends an entry; an entry that cannot be written is printed on the console instead.
     */
    public synchronized void writeLogEntry(String entry)
    {
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileWriter(fileName, true));
            out.println(new Date() + " " + entry);
        } catch (IOException e) {
            // The console line carries no date.
            System.out.println("MIB log " + fileName + ": " + entry);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
