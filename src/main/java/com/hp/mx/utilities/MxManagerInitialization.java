package com.hp.mx.utilities;

/**
 * Sets up the debug output of a process at its start.  The debug settings of a process are
 * read from CONFIG/debugsettings/&lt;name&gt;.props and, when the "File" setting is enabled,
 * written to LOG/&lt;name&gt;.dbg (see <code>DebugOutput</code>).
 */
public class MxManagerInitialization
{
    // All methods are static.
    private MxManagerInitialization()
    {
    }

    /**
     * Sets up the debug output of a server (daemon) process.  It must be called as soon as
     * possible when the server starts.
     *
     * @param dbgLogFileName the name of the debug settings and debug log files.
     */
    public static void initDebugServer(String dbgLogFileName)
    {
        // Server processes always set up their debug output, without checking MX_DEBUG_TRACE.
        DebugOutput.initializeServerSideDebugs(dbgLogFileName);
    }

    /**
     * Sets up the debug output of a command or tool.  A command traces only when the
     * MX_DEBUG_TRACE property (mx.properties, or a system property of that name) is "true";
     * otherwise its debug output stays off.
     *
     * @param name the name of the debug settings and debug log files.
     */
    public static void initDebug(String name)
    {
        // The default is kept when the settings cannot be read. A null from getProperty is handled
        // below.
        String trace = MxServerProperty.DEFAULT_MX_DEBUG_TRACE;
        try {
            trace = new MxServerProperty().getProperty(MxServerPropertyIfc.MX_DEBUG_TRACE);
        } catch (RuntimeException e) {
            // no readable setting: keep the default
        }
        // Only "true", in any case and with surrounding spaces allowed, turns tracing on. Null or
        // any other value leaves the debug output off.
        if (trace != null && trace.trim().equalsIgnoreCase("true")) {
            DebugOutput.initializeServerSideDebugs(name);
        }
    }
}
