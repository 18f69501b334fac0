/*
 * Hands out increasing session IDs from one static counter and saves each new value to a file in
 * the configured etc directory, so numbering carries on after a restart. The first call to
 * retrieveNextSessionID runs initialize, which opens the file and reads the last saved value.
 * Every call then increments the counter and rewrites the file. The synchronized static methods
 * share the class lock, so calls are serialized.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * MxSessionIDAllocator - Class to allocate session ID's in a thread
 * safe manner. The last allocated ID is kept in a file.
 * 
 */
public class MxSessionIDAllocator {
    private static final String TRACER_NAME = "MxSessionIDAllocator";
    private static final MxTracer DEBUG = new MxTracer(MxSessionIDAllocator.class);

    private static final String SESSION_ID_FILE = ".sessionID";
    /**
     * The value -1 means initialize has not run yet, and retrieveNextSessionID checks for it.
     */
    private static long ourLastSessionIDValue;
    /**
     * Stays null when the file cannot be opened; save then skips writing, so IDs still grow in
     * memory but are not persisted.
     */
    private static RandomAccessFile ourSessionIDFile;
    
    static {
        ourLastSessionIDValue = -1;
    }
    
    /**
     * Retrieves the next sequential session ID and saves it to the session ID file.
     * @return the next session ID.
     */
    public static synchronized long retrieveNextSessionID() {
        String METHOD_NAME = "retrieveNextSessionID()";
        DEBUG.enter(METHOD_NAME);
        assert(ourLastSessionIDValue < (Long.MAX_VALUE - 1));
        if (-1 == ourLastSessionIDValue) {
            initialize();
        }
        ourLastSessionIDValue++;
        save();
        DEBUG.log("Next session ID: " + ourLastSessionIDValue);
        DEBUG.exit(METHOD_NAME);
        return ourLastSessionIDValue;
    }
    
    private synchronized static void initialize() {
        String METHOD_NAME = "initialize()";
        DEBUG.enter(METHOD_NAME);
        String sidfn;
        try {
            MxPathProperty props = MxPathProperty.getInstance();
            String dirPath = props.getProperty("MX_BASE_ETC_DIR");
            if (dirPath.endsWith(File.separator)) {
                sidfn = dirPath + SESSION_ID_FILE;
            } else {
                sidfn = dirPath + File.separator + SESSION_ID_FILE;
            }
        } catch (Exception e) {
            // A failed property lookup, including a null dirPath whose endsWith call throws, lands
            // here and uses a fixed path instead.
            sidfn = File.separator + "etc" + File.separator + "opt" + File.separator + "mx" + File.separator + SESSION_ID_FILE;
        }
        try {
            ourSessionIDFile = new RandomAccessFile (sidfn, "rw");
            try {
                // An empty or unparsable file lands in the catch, which writes 0 back, so the
                // first ID handed out is 1.
                String lastValue = ourSessionIDFile.readUTF();
                ourLastSessionIDValue = Long.parseLong(lastValue);
            } catch (Exception e) {
                ourLastSessionIDValue = 0;
                save();
            }
        } catch (IOException e) {
            DEBUG.log("Caught an IOException accessing the session ID file: " + e.getMessage());
            ourLastSessionIDValue = 0;
            ourSessionIDFile = null;
        } catch (Exception e) {
            DEBUG.log("Caught an Exception other than an IOException: " + e.getMessage());
            assert(false);
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    private static void save() {
        String METHOD_NAME = "save()";
        DEBUG.enter(METHOD_NAME);
        if (null != ourSessionIDFile) {
            try {
                //move to beginning of file
                ourSessionIDFile.seek(0);
                // writeUTF puts a two-byte length before the text, so readUTF reads back only this
                // value even if a longer old value leaves bytes after it.
                ourSessionIDFile.writeUTF(String.valueOf(ourLastSessionIDValue));
            } catch (IOException e) {
                DEBUG.log("Caught an IOException writing the session ID file: " + e.getMessage());
            }
        }
        DEBUG.exit(METHOD_NAME);
    }    
}
