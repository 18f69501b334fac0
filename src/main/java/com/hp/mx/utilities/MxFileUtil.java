package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * <code>MxFileUtil</code> gives static access to the file operations of <code>MxFile</code>.
 * Failures are reported as <code>SecurityException</code>, as <code>MxFile</code> reports
 * them.
 */
public class MxFileUtil
{
    /** Tracer name */
    public static final String TRACER_NAME = "MxFileUtil";

    /** Static tracer */
    private static final MxTracer DEBUG = new MxTracer(MxFileUtil.class);

    // All methods are static.
    private MxFileUtil()
    {
    }

    /**
     * Copy a file.
     * @param fromFile  the file to copy
     * @param toFile    the file to copy to
     * @param overwrite overwrite an existing file
     *
     * @throws SecurityException if the file cannot be copied, or exists and overwrite is false
     */
    public static void copy(File fromFile, File toFile, boolean overwrite)
    {
        new MxFile(fromFile).copy(toFile, overwrite);
    }

    /**
     * Create an empty file, and its parent directories, if it does not exist yet.
     * @param file the file to create
     *
     * @throws SecurityException if the file cannot be created
     */
    public static void create(File file)
    {
        final String METHOD_NAME = "create()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("File : " + file);
        try {
            // Absolute, so that a relative name such as "a.txt" still has a parent; otherwise
            // getParentFile would return null and the directory would not be checked.
            File dir = file.getAbsoluteFile().getParentFile();
            // The result of mkdirs is not checked; if the directories cannot be made,
            // createNewFile then fails with an IOException.
            if (dir != null && !dir.exists())
                dir.mkdirs();
            // Returns false and leaves the file untouched when it already exists, so an existing
            // file is kept as it is.
            file.createNewFile();
        } catch (IOException e) {
            DEBUG.exception(e);
            // Exit is traced before throwing so that enter and exit stay paired on the failure
            // path.
            DEBUG.exit(METHOD_NAME);
            // Reported as SecurityException to match how MxFile reports failures; only the message
            // of the IOException is kept.
            throw new SecurityException(e.getLocalizedMessage());
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Create the file if needed and give it, and its parent directory, the owner and mode of a
     * security level.
     * @param file  the file to secure
     * @param level the security level
     *
     * @throws SecurityException if the file cannot be created or changed
     */
    public static void secureFile(File file, MxFileSecurity level)
    {
        new MxFile(file).setSecurityLevel(level);
    }

    /**
     * Return the lines of a file that contain a word.
     * @param file the file to search
     * @param word the searched word
     * @return Collection of strings
     */
    public static Collection findLinesWith(File file, String word)
    {
        return new MxFile(file).findLinesWith(word);
    }

    /**
     * Return the lines of a file that contain any of the words.
     * @param file  the file to search
     * @param words the searched words
     * @return Collection of strings
     */
    public static Collection findLinesWith(File file, String[] words)
    {
        return new MxFile(file).findLinesWith(words);
    }
}
