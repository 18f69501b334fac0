package com.hp.mx.portal.log;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxLogProperty;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.servlet.jsp.JspWriter;

public class MxAuditLogBean {
    
    protected ArrayList fileOffset = null;
    protected int lastEntry  = -1;
    protected long fileLength = -1;
    protected int displayType = 0; // 0 for from the last X lines and 1 for within line A and B
    protected int lastEntries = 40;
    protected int lowerEntry = -1;
    protected int upperEntry = -1;
    protected String ourLogFilePath;
    static Class mxAuditLogBeanClass;
    /**
     * Resolves the class reference lazily and caches it in mxAuditLogBeanClass for the debug
     * subsystem.
     */
    public static DebugSubsystem myLog = new DebugSubsystem(mxAuditLogBeanClass != null ? mxAuditLogBeanClass : (mxAuditLogBeanClass = classForName("com.hp.mx.portal.log.MxAuditLogBean")), "MxLogManager");
    private int lastEntryinLogFile;

    public MxAuditLogBean() {
        MxLogProperty logProps = new MxLogProperty();
        File file = MxPathProperty.getInstance().getExpandedPath("LOG");
        StringBuffer tmpName = new StringBuffer(file.getAbsolutePath());
        String value = logProps.getProperty("MX_LOG_FILENAME");
        tmpName.append(File.separator);
        tmpName.append(value);
        value = logProps.getProperty("MX_LOG_FILEEXT");
        tmpName.append(".");
        tmpName.append(value);
        ourLogFilePath = tmpName.toString();
        // Starts with room for 5000 block offsets, about 2.5 million entries at 500 per block.
        fileOffset = new ArrayList(5000);
    }
    
    public int getDisplayType() {
        return displayType;
    }
    
    public int getLastEntries() {
        return lastEntries;
    }
    
    public int getLowerEntry() {
        return lowerEntry;
    }
    
    public int getUpperEntry() {
        return upperEntry;
    }
    
    public void setLastEntries(int newLastEntries) {
        // Selecting a last-N count switches printEntries into last-entries mode.
        displayType = 0;
        lastEntries = newLastEntries;
    }
    
    public void setBetweenEntries(int newLowerEntry, int newUpperEntry) {
        // Both bounds are inclusive, so 2 and 5 print four entries.
        displayType = 1;
        lowerEntry = newLowerEntry;
        upperEntry = newUpperEntry;
    }
    
    public void printEntries(JspWriter out) {
        if (displayType == 0) {
            printLastEntries(out);
        } else {
            printBetweenEntries(out);
        }
    }

    private void printLastEntries(JspWriter out) {

        // file pointer at the start position
        // ask for starting offset
        // read file until the offset is reached
        boolean print = false;
        int startingEntry = 0;
        int indexToFind = 0;
        int entry = 0;
        int entryNumber = 0;
        String formattedEntry = null;
        String fileEncoding = null;

        RandomAccessFile logFileReader = null;

        // Refreshes lastEntry and the offset table before they are used to pick the starting
        // entry.
        update(Long.MAX_VALUE);
        
        /* In this method, the entry is the actual entry number from the log file, the entryNumber is the user-friendly
         * entry number.
         */
        
        DebugOutput.log(myLog,15,"MxAuditLogBean/printLastEntries: Start \n");

        try {
            logFileReader = new RandomAccessFile(ourLogFilePath, "r");

            // see if the lastEntries is greater than the total number of entries in the file
            startingEntry = lastEntry - lastEntries + 1;  // Entries start from zero
            if (startingEntry < 0) startingEntry = 0;            

            DebugOutput.log(myLog,15,"MxAuditLogBean/printLastEntries: the last entry in file=" + lastEntry
                    + " user input last entry=" + lastEntries + "\n");
            DebugOutput.log(myLog,15," Starting entry = " + startingEntry + "\n");
            
            // fileOffset holds the offset of every 500th entry, so seek to the nearest stored
            // block at or below the starting entry
            indexToFind = startingEntry - (startingEntry % 500);

            if (indexToFind != 0) {
                // Slot k of fileOffset holds the offset of entry (k+1)*500, so for startingEntry
                // 1234 the block is 1000, slot 1 is used, and the counter is set to 999 so the
                // first marker line read counts as entry 1000.
                logFileReader.seek(((Long)fileOffset.get((indexToFind / 500) - 1)).longValue());
                entry = indexToFind - 1;
            } 
            DebugOutput.log(myLog,15,"MxAuditLogBean/printLastEntries: indexToFind = "
                    + indexToFind + " Entry=" + entry + "\n");
            
            entryNumber = startingEntry;
            // The printed number is one-based only when starting from entry zero; otherwise it
            // shows the zero-based entry index.
            if (entryNumber == 0) entryNumber = 1;
            
            String line = logFileReader.readLine();

            while (line != null) {

                if (line != null) {
                    boolean isEntryLine = false;
                    // Only a line starting with the marker begins a new entry; other lines are
                    // continuation lines and print under the entry before them.
                    if (line.indexOf("@!@") == 0) {
                        isEntryLine = true;
                        entry++;

                        // if the current entry is within the interval the user requested and
                        // this is the first time we are processing, then we should print
                        if (!print && entry >= startingEntry) {
                            print = true;
                        } 
                    }

                    if (print) {
                        out.println(processLineForPrinting(line, isEntryLine, entryNumber));
                        if (isEntryLine) entryNumber++;
                    }
                }
                line = logFileReader.readLine();
            }
            logFileReader.close();
            DebugOutput.log(myLog,15,"MxAuditLogBean/printLastEntries:  end entryNimber = " + entryNumber + "\n");

        } // end try
        catch (FileNotFoundException fnfe) {
            DebugOutput.log(myLog,15,"MxAuditLogBean/printLastEntries: error =" + fnfe.getMessage() + "\n");
        }
        catch (IOException ioe) {
            DebugOutput.log(myLog,15,"MxAuditLogBean/printLastEntries: error =" + ioe.getMessage() + "\n");
        }

    } // end print last entries
    
    /* If lowerEntry = 2 and upperEntry = 5, then we will print 2, 3, 4, 5. 
     *   See printLastEntries comments explaining entry versus entryNumber
     */
    private void printBetweenEntries(JspWriter out) {

        boolean print = false;
        int startingEntry = 0;
        int indexToFind = 0;
        int entry = 0;
        int numberToRead = 0;
        int numberRead = 0;
        int entryNumber = 0;
        String formattedEntry = null;

        RandomAccessFile logFileReader = null;
        update(Long.MAX_VALUE);

        DebugOutput.log(myLog,15,"MxAuditLogBean/printBetweenEntries: Start \n");

        try {
            logFileReader = new RandomAccessFile(ourLogFilePath, "r");

            startingEntry = lowerEntry ;  
            numberToRead = upperEntry - lowerEntry;

            DebugOutput.log(myLog,15,"MxAuditLogBean/rintBetweenEntries: the start entry in file="
                    + startingEntry + " # line="
                    + numberToRead + "\n");

            if (startingEntry < 0) startingEntry = 0;
            // If the requested lower entry lies beyond the offsets collected from the log file
            // (for example after the file was rotated), there is nothing to print.
            indexToFind = startingEntry - (startingEntry % 500);

            if (indexToFind != 0) {
                // Returns without printing when the block lies past the stored offsets, for
                // example after the file shrank and the table was reset.
                if (indexToFind / 500 - 1 >= fileOffset.size()) return;
                logFileReader.seek(((Long)fileOffset.get((indexToFind / 500) - 1)).longValue());
                entry = indexToFind - 1;
            }
            
            entryNumber = startingEntry;
            if (entryNumber == 0) entryNumber = 1;
            
            String line = logFileReader.readLine();
            // numberRead counts the entry lines already printed; the loop also stops at end of
            // file.
            while ((line != null) && ( numberRead <= numberToRead + 1)) {
                if (line != null) {
                    boolean isEntryLine = false;
                    if (line.indexOf("@!@") == 0) {
                        isEntryLine = true;
                        entry++;
                        // This is a special case; if we get here, we have printed all entry lines
                        if (numberRead == numberToRead + 1) return;
                        
                        if (!print && entry >= startingEntry) {
                            print = true;
                        } 
                        if (print) {
                            numberRead++;
                        }
                    }

                    if (print) {
                        out.println (processLineForPrinting(line, isEntryLine, entryNumber));
                        if (isEntryLine) entryNumber++;
                    }
                }
                line = logFileReader.readLine();
                DebugOutput.log(myLog,15,"MxAuditLogBean/printBetweenEntries:  end entryNimber = " + entryNumber + "\n");
            }

        } // end try
        catch (FileNotFoundException fnfe) {
            DebugOutput.log(myLog,15,"MxAuditLogBean/printBetweenEntries: error =" + fnfe.getMessage() + "\n");
        }
        catch (IOException ioe) {
            DebugOutput.log(myLog,15,"MxAuditLogBean/printBetweenEntries: error =" + ioe.getMessage() + "\n");
        }
        finally {
            if (logFileReader != null) {
                try {
                    logFileReader.close();
                } catch (IOException ioe) {
                }
            }
        }

    } // end print between entries
    
    private String processLineForPrinting(String line, boolean isEntryLine,
            int entryNumber) {
        //Extract here the line was converted from UTF-8 to a byte stream
        //containing Unicode characters in ISO 8859-1 encoding, and stored
        //in a file as a byte stream.
        //Converting it back to String, it gets corrupted.
        //This conversion is reverting this process and renders the String in UTF-8.
        String localizedLine = line;
        try {
            // Undoes a UTF-8 to ISO-8859-1 mismatch: the ISO-8859-1 bytes of the line are the
            // original UTF-8 bytes, since readLine maps each byte to one char.
            byte[] rawBytes = localizedLine.getBytes("ISO-8859-1");
            localizedLine = new String(rawBytes, "UTF-8");
            line = localizedLine.trim();
        }catch (UnsupportedEncodingException e) {
            // keep the line as it was read
        }

        if (isEntryLine) {
            // The leading marker and comma become the entry number, e.g. "@!@,x" with number 7
            // turns into "7: x".
            String formattedEntry = new String (line.replaceFirst("@!@,", entryNumber + ": "));
            // Output goes to a JSP page, so each line is passed through the HTML transform before
            // printing.
            return InvalidCharCheck.transformHTML(formattedEntry);
            
        }            
        else {
            return InvalidCharCheck.transformHTML(line);
        }
    }
    
    /*
     * Builds fileOffset, which holds the byte offset of the start of every 500th entry line.
     * 'previousIndex' holds the byte offset of the beginning of the line being processed.
     * Once the end of the file is reached, the number of the last entry is recorded.
     */
    private void update(long toEntry) {

        int entriesinArray = 0;
        int currentEntry = 0;
        long previousIndex = 0; // the offset of the current line
        RandomAccessFile logFileReader = null;

        DebugOutput.log(myLog,15,"MxAuditLogBean/update: Start \n");

        try {
            File auditLogFile = new File(ourLogFilePath);
            logFileReader = new RandomAccessFile(auditLogFile, "r");
            DebugOutput.log(myLog,15,"MxAuditLogBean/update: new file len= " + auditLogFile.length()
                    + "  old file len=" + fileLength + "\n");
            // if file rotated stop and reset
            if (auditLogFile.length() < fileLength) {
                reset();
            } else if (auditLogFile.length() > fileLength)
                lastEntry = -1;
            
            fileLength = auditLogFile.length();
            // if we have read all the lines then return
            if (lastEntry != -1) { // If the lastEntry is something other than -1 we have
                                    // Full knowledge of the # lines in the file, so just close and get out
                logFileReader.close();
                return;
            }

            // if the array already contains the toEntry return
            entriesinArray = fileOffset.size() * 500;
            // Nothing more to read when the stored blocks already cover toEntry; with
            // Long.MAX_VALUE this never returns here.
            if (entriesinArray > toEntry) {
                logFileReader.close();
                return;
            }
            // start reading from the last offset stored in fileOffset
            int indexToFind = entriesinArray - (entriesinArray % 500);

            if (indexToFind < 500)
                currentEntry = 0;
            else {
                if (fileOffset.size() >= toEntry / 500) {
                    logFileReader.close();
                    return;
                }
                entriesinArray = fileOffset.size();
                if (entriesinArray == 0)
                {
                    currentEntry = 0;
                    previousIndex = 0L;
                } else {
                    // Resumes from the last stored block: with 3 stored offsets the counter starts
                    // at 1499 and the read starts at the offset of entry 1500, which the next
                    // marker line counts as 1500.
                    currentEntry = entriesinArray * 500 - 1;

                    // last stored offset
                    previousIndex = ((Long)fileOffset.get(entriesinArray - 1)).longValue();
                    logFileReader.seek(((Long)fileOffset.get(entriesinArray - 1)).longValue());
                }
            }
            String line = logFileReader.readLine();
            while (line != null && currentEntry <= toEntry ) {

                if (line != null) {
                    if (line.indexOf("@!@") == 0) {
                        currentEntry++;
                        // Adding at every 500th entry keeps slot k at the offset of entry
                        // (k+1)*500, which the print methods rely on.
                        if (currentEntry % 500 == 0 && currentEntry / 500 > fileOffset.size())
                            fileOffset.add(new Long(previousIndex));
                    }
                    // Taken after the read, this is the start offset of the next line, which is
                    // stored if that line is a 500th entry.
                    previousIndex = logFileReader.getFilePointer();
                }
                line = logFileReader.readLine();
            }
            if (line == null) {
                // Set only when the end of file was reached, so it is the full count of marker
                // lines read.
                lastEntry = currentEntry;
                lastEntryinLogFile = currentEntry;
                DebugOutput.log(myLog,15,"MxAuditLogBean/update: lastEntryinLogFile = "
                        + lastEntryinLogFile + "\n");
            }
            logFileReader.close();
        } // end try
        catch (FileNotFoundException fnfe) {
            // A missing log file clears all cached state, so the next call starts from scratch.
            reset();
        }
        catch (IOException ioe) {
        }

    } // end update

    private void reset() {
        fileOffset = new ArrayList(5000);
        fileLength = -1;
        lastEntry = -1;
        lastEntryinLogFile = -1;
    }
    

    public int getLastEntryinLogFile() {
        // Rescans so the value follows growth or rotation of the file.
        update(Long.MAX_VALUE);
        return lastEntryinLogFile;
    }

    public void setLastEntryinLogFile(int lastEntryinLogFile) {
        this.lastEntryinLogFile = lastEntryinLogFile;
    }
    
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } 
        catch ( ClassNotFoundException e ) {
            // Turns a missing class into an Error so it can be called from a static field
            // initializer.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    
}
