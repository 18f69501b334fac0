package com.hp.mx.cli.executors;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLToolBinder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Base class for the tool commands: it holds the tool names and categories given on the
 * command line, reads the tools of the XML file given with -f, and gets the tool client
 * in execute().
 */
public abstract class MxToolCLIExecutor extends MxCoreCLIExecutor
{
    private static final String TRACER_NAME = "MxToolCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(MxToolCLIExecutor.class);

    /**
     * Keys of the tool command messages in the CLI message bundle, by message number; each
     * message takes the tool name or the tool count as its parameter {0}. Number 15 is not
     * used by the tool commands.
     */
    private static final String[] MESSAGE_KEYS =
    {
        "MXTOOL_ADDED_MSG",                      //  0
        "MXTOOL_ADDED_COUNT_MSG",                //  1
        "MXTOOL_ADD_DUPLICATE_MSG",              //  2
        "MXTOOL_ADD_INVALID_MSG",                //  3
        "MXTOOL_ADD_UNDEFINED_USER_MSG",         //  4
        "MXTOOL_ADD_UNDEFINED_TOOLBOX_MSG",      //  5
        "MXTOOL_MODIFIED_MSG",                   //  6
        "MXTOOL_MODIFIED_COUNT_MSG",             //  7
        "MXTOOL_MODIFY_UNDEFINED_MSG",           //  8
        "MXTOOL_MODIFY_INVALID_MSG",             //  9
        "MXTOOL_MODIFY_UNDEFINED_USER_MSG",      // 10
        "MXTOOL_MODIFY_UNDEFINED_TOOLBOX_MSG",   // 11
        "MXTOOL_REMOVED_MSG",                    // 12
        "MXTOOL_REMOVED_COUNT_MSG",              // 13
        "MXTOOL_REMOVE_UNDEFINED_MSG",           // 14
        null,                                    // 15
        "MXTOOL_MODIFIED_FORCED_MSG",            // 16
        "MXTOOL_REMOVE_TASKS_MSG",               // 17
        "MXTOOL_REMOVE_RUNNING_TASKS_MSG",       // 18
        "MXTOOL_REMOVE_DELETE_TASKS_MSG",        // 19
        "MXTOOL_REMOVE_FORCE_MSG"                // 20
    };

    /**
     * Default texts of the messages, by message number, for keys missing from the bundle.
     */
    private static final String[] DEFAULT_MESSAGES =
    {
        "Tool \"{0}\" was added.",
        "{0} tool(s) added.",
        "Tool \"{0}\" was not added because a tool with this name already exists.",
        "Tool \"{0}\" was not added because it is not valid.",
        "Tool \"{0}\" was not added because its user is not defined.",
        "Tool \"{0}\" was not added because one of its toolboxes is not defined.",
        "Tool \"{0}\" was modified.",
        "{0} tool(s) modified.",
        "Tool \"{0}\" was not modified because it is not defined.",
        "Tool \"{0}\" was not modified because it is not valid.",
        "Tool \"{0}\" was not modified because its user is not defined.",
        "Tool \"{0}\" was not modified because one of its toolboxes is not defined.",
        "Tool \"{0}\" was removed.",
        "{0} tool(s) removed.",
        "Tool \"{0}\" was not removed because it is not defined.",
        null,
        "Tool \"{0}\" was modified (forced).",
        "Tool \"{0}\" was not removed because the following tasks use it:",
        "Tool \"{0}\" was not removed because a task that uses it is scheduled to run now.",
        "Remove the tasks that use the tool,",
        "or remove the tool with -x force."
    };

    /** the tool client of the session, set by execute() */
    protected MxToolClient myToolClient;

    /** the names (MxToolName) of the tools to work on */
    protected Collection myToolNames = new ArrayList();

    /** the tool categories (String) to work on */
    protected Collection myCategories = new ArrayList();

    /** the last tool name given on the command line; null when none was given */
    protected MxToolName myToolName;

    /**
     * Gets the tool client from the session.
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // The tool client is fetched only after the base execute() has returned without error.
        super.execute();

        try
        {
            // If getToolClient() throws, myToolClient keeps its previous value and the exception
            // is rethrown after tracing.
            myToolClient = getSessionClient().getToolClient();
        }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Adds a tool name given on the command line (-t).
     *
     * @param toolName the tool name
     * @throws MxInvalidToolNameException the name is not a valid tool name
     */
    protected void addToolName(String toolName) throws MxInvalidToolNameException
    {
        final String METHOD_NAME = "addToolName(String)";
        DEBUG.enter(METHOD_NAME);

        // Each -t replaces myToolName but is also added to myToolNames, so the list holds every
        // name in command-line order, duplicates included. If the name is not valid, the
        // constructor throws and neither field changes.
        myToolName = new MxToolName(toolName);
        myToolNames.add(myToolName);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Adds a tool category given on the command line (-c).
     *
     * @param category the category name
     */
    protected void addCategory(String category)
    {
        final String METHOD_NAME = "addCategory(String)";
        DEBUG.enter(METHOD_NAME);

        // Categories are kept as given, in order and with duplicates; nothing is checked here.
        myCategories.add(category);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Reads the tools (MxTool) described by the XML file given with -f.
     *
     * @return the tools of the file, in the order of the file
     * @throws MxXMLFileProcessingException the file is not a valid tool list
     */
    protected Collection updateToolsFromXMLFile() throws MxXMLFileProcessingException
    {
        final String METHOD_NAME = "updateToolsFromXMLFile()";
        DEBUG.enter(METHOD_NAME);

        MxXMLToolBinder binder = new MxXMLToolBinder();
        Collection toolList = getObjectListFromXMLFile(binder);
        // The count is only traced; an empty list is returned as it is.
        DEBUG.log("Read this number of tools from " + myFileName + ": " + toolList.size());

        DEBUG.exit(METHOD_NAME);
        return toolList;
    }

    /**
     * Returns a tool command message in the executor's locale.
     *
     * @param messageNumber the number of the message
     * @param parameter the tool name or tool count put in the message, or null
     * @return the message text
     */
    protected String getLocalizedMessage(int messageNumber, Object parameter)
    {
        // A new bean is made on every call, so the message follows myLocale as it is at that
        // moment.
        MxResourceBean resBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
        // Both arrays are indexed by the same message number, so they must stay the same length
        // and order. The default text is used when the bundle has no such key. A number outside
        // 0..20 throws ArrayIndexOutOfBoundsException.
        String text = resBean.getString(MESSAGE_KEYS[messageNumber],
                                        DEFAULT_MESSAGES[messageNumber]);
        // MessageFormat treats a single quote as an escape, so an apostrophe in a message text
        // must be written twice, and a null parameter shows as "null". The static format uses the
        // JVM default locale, not myLocale, for numbers. For example, an Integer of 1234 with
        // message 1 gives "1,234 tool(s) added." under an English default.
        return MessageFormat.format(text, new Object[] { parameter });
    }
}
