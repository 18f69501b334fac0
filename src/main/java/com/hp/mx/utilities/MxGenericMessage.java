package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.util.Properties;

/**
 * The generic message properties of the CMS, kept in genericmessage.props in the
 * configuration directory so that they survive a restart.
 */
public class MxGenericMessage
{
    private static final MxTracer DEBUG = new MxTracer(MxGenericMessage.class);

    /** The message file, in the configuration directory. */
    private static final String PROPERTY_FILE = "genericmessage.props";
    private static final String PROPERTY_PATH = "CONFIG";
    private static final String PROPERTY_HEADER = "--- Generic Message Properties ---";

    /** The message properties and their file. */
    private static class MessageFile extends MxPropertyFile
    {
        MessageFile()
        {
            setHeader(PROPERTY_HEADER);
            setFile(new File(MxPathProperty.getExpandedPath(PROPERTY_PATH), PROPERTY_FILE));
        }
    }

    private static MessageFile ourMessage = null;

    // All methods are static.
    private MxGenericMessage()
    {
    }

    /**
     * Reads the message properties from their file, when it exists.
     */
    public static synchronized void init()
    {
        final String METHOD_NAME = "init()";
        DEBUG.enter(METHOD_NAME);
        // A second call keeps the same MessageFile and only reads the file again.
        if (ourMessage == null)
            ourMessage = new MessageFile();
        ourMessage.load();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Sets the given properties, keeping the others, and writes the file.
     */
    public static synchronized void updateProps(Properties updateProps)
    {
        final String METHOD_NAME = "updateProps()";
        DEBUG.enter(METHOD_NAME);
        if (ourMessage == null)
            init();
        // The file is read again before merging, so the file is written with its current contents
        // plus the update, and keys not in updateProps are kept.
        ourMessage.load();
        ourMessage.putAll(updateProps);
        ourMessage.store();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * @return a copy of the message properties
     */
    public static synchronized Properties getProps()
    {
        if (ourMessage == null)
            init();
        // The file is read on every call, so the result shows what the file holds now.
        ourMessage.load();
        Properties copy = new Properties();
        // Callers get a copy, so changing the result does not change the stored properties or the
        // file.
        copy.putAll(ourMessage);
        return copy;
    }
}
