package com.hp.mx.core.jobmanager;

import com.hp.mx.utilities.MxPathProperty;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Allocator for job IDs. This uses a file to track the last ID used by the MX's
 * job manager.
 */
public class MxJobIDAllocator
{

    private static final String TASK_ID_FILE = ".taskID";
    private static long ourLastJobIDValue = -1;
    private static RandomAccessFile ourJobIDFile;

    /** File separator character. */
    private final static String FILE_SEPARATOR =
        System.getProperty("file.separator");

    /**
     * Gets the next job ID to use, will be the last ID used plus one. Uses a
     * file to store the last ID used, so IDs monotonically increase between MX
     * restarts.
     *
     * @return The next ID to use.
     */
    public static synchronized String getNextJobID()
    {
        // Guards the increment below against overflow; it is checked only when assertions are
        // enabled.
        assert ourLastJobIDValue < Long.MAX_VALUE - 1;
        // A value of -1 means the file has not been read yet in this process.
        if (-1 == ourLastJobIDValue)
        {
            initialize();
        }
        // The value is incremented before saving, so the file holds the last ID handed out. If the
        // file holds 41, the next ID is built from "42".
        ourLastJobIDValue += 1;

        // Saved before returning. Save failures are ignored, so IDs can repeat after a restart.
        save();

        return MxJobIDUtil.getFullJobID(String.valueOf(ourLastJobIDValue));
    }

    /**
     * Initializes the task ID file, if it does not exist it is created and the
     * current job ID is set to zero.
     */
    private static void initialize()
    {
        // retrieve the base var dir
        String dirPath
            = MxPathProperty.getExpandedPath("MX_BASE_VAR_DIR").getAbsolutePath();

        String tidfn = null;

        // is there a file separator already?
        if (dirPath.endsWith(FILE_SEPARATOR))
            tidfn = dirPath + TASK_ID_FILE;
        else
            tidfn = dirPath + FILE_SEPARATOR + TASK_ID_FILE;

        try {
            // Mode "rw" creates the file if it does not exist.
            ourJobIDFile = new RandomAccessFile(tidfn, "rw");
            try {
                // readUTF reads a two-byte length prefix and then the text. An empty file throws
                // EOFException, and a bad number throws NumberFormatException; both restart the
                // count at 0.
                String lastValue = ourJobIDFile.readUTF();
                ourLastJobIDValue = Long.parseLong(lastValue);
            }
            catch (Exception e) {
                // File empty or its contents could not be read
                ourLastJobIDValue = 0;
                save();
            }
        } catch (IOException e) {
            // Couldn't open file, synchronization across restarts will be lost
            ourLastJobIDValue = 0;
            // With no file, save() does nothing and IDs start again from 1 on every launch.
            ourJobIDFile = null;
        }
        catch (Exception e)
        {
            assert false;
        }
    }

    /**
     * Save the last job ID value used to the disk so we can keep track of it of
     * MX restarts.
     */
    private static void save()
    {
        if (null != ourJobIDFile)
        {
            try
            {
                // Overwrites in place from the start. Any longer old content after the new value
                // is ignored, because readUTF reads only the prefixed length.
                ourJobIDFile.seek(0);
                ourJobIDFile.writeUTF(String.valueOf(ourLastJobIDValue));
            }
            catch (IOException ioe)
            {
            }
        }
    }
}
