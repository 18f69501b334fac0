/*
 * Manages a marker file named .initialization in the directory that MxPathProperty expands for
 * CONFIG; the presence of this file records that the Manager is initialized. The static
 * initializer fixes the file's location once, when the class loads. init writes a fixed block of
 * text to the file, uninit deletes it, and exists checks for it. main is a command-line entry
 * point: -c calls init and -d calls uninit. The process exits with 0 on success, or with 1 on bad
 * arguments or an IOException.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * <p>
 *      This class handles the Manager's initialization state.
 * </p>
 */
public class MxInitialization
{
    // Class Variable Declarations
    ////////////////////
    private static final File INITIALIZATION_FILE;
    private static final String PATH_PROPERTY       = "CONFIG";

    // The tracer name assigned for debugging purposes
    public static String TRACER_NAME = "MxInitialization";

    // The debugger object used to send trace messages to.
    private static MxTracer DEBUG = new MxTracer( MxInitialization.class );

    /**
     * Process exit codes that main passes to System.exit.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    /**
     * Printed after "Invalid arguments" when main gets no argument, or a first argument other than
     * -c or -d.
     */
    private static final String USAGE[] =
    {
        "usage: MxInitialization -c",
        "       MxInitialization -d"
    };

    /**
     * Written into the marker file by init, one println per entry; exists checks only that the
     * file is there, not what it contains.
     */
    private static final String[] ourEasterEggMessage =
    {
        "# <><><><>><>><><><><><><><><><><><><><><><><><><><>",
        "#",
        "#   Please do not remove this file.  Otherwise,   ",
        "#   HP Systems Insight Manager will cease to function.",
        "#",
        "#   HP Systems Insight Manager brought to you by:",
        "#",
        "# <><><><>><>><><><><><><><><><><><><><><><><><><><>",
        "",
        "Example Product Team",
        "",
        "Contributors",
        "-----------------------",
        "Contributor 1",
        "Contributor 2",
        "Contributor 3",
        "Contributor 4",
        "Contributor 5",
        "Contributor 6",
        "Contributor 7",
        "Contributor 8",
        "Contributor 9",
        "Contributor 10",
        "Contributor 11",
        "Contributor 12",
        "Contributor 13",
        "Contributor 14",
        "Contributor 15",
        "Contributor 16",
        "Contributor 17",
        "Contributor 18",
        "Contributor 19",
        "Contributor 20",
        "Contributor 21",
        "Contributor 22",
        "Contributor 23",
        "Contributor 24",
        "Contributor 25",
        "Contributor 26",
        "Contributor 27",
        "Contributor 28",
        "Contributor 29",
        "Contributor 30",
        "Contributor 31",
        "Contributor 32",
        "Contributor 33",
        "Contributor 34",
        "Contributor 35",
        "Contributor 36",
        "Contributor 37",
        "Contributor 38",
        "Contributor 39",
        "Contributor 40",
        "Contributor 41",
        "Contributor 42",
        "Contributor 43",
        "Contributor 44",
        "Contributor 45",
        "Contributor 46",
        "Contributor 47",
        "Contributor 48",
        "Contributor 49",
        "Contributor 50",
        "Contributor 51",
        "Contributor 52",
        "Contributor 53",
        "Contributor 54",
        "Contributor 55",
        "Contributor 56",
        "Contributor 57",
        "Contributor 58",
        "Contributor 59",
        "Contributor 60",
        "Contributor 61",
        "Contributor 62",
        "Contributor 63",
        "Contributor 64",
        "Contributor 65",
        "Contributor 66",
        "Contributor 67",
        "Contributor 68",
        "Contributor 69",
        "Contributor 70",
        "Contributor 71",
        "Contributor 72",
        "Contributor 73",
        "Contributor 74",
        "Contributor 75",
        "Contributor 76",
        "Contributor 77",
        "Contributor 78",
        ""
    };


    /**
     * Runs once when the class loads, so the CONFIG path is expanded a single time and every later
     * call uses this same File.
     */
    static
    {
        final File path = MxPathProperty.getExpandedPath( PATH_PROPERTY );

        final File init = new File( path, ".initialization" );

        INITIALIZATION_FILE = init;
    }

    public static void main( String[] args )
    {
        int result = MxInitialization.SUCCESS;

        MxManagerInitialization.initDebug( "MxInitialization" );

        MxInitialization.DEBUG.enter( "MxInitialization.main()" );

        // The length check comes first so that args[0] is never read on an empty array; only the
        // first argument is examined, and any extra arguments are ignored.
        if ( ( args.length == 0 ) || ( !( args[0].equals( "-c" ) || args[0].equals( "-d" ) ) ) )
        {
            System.err.println( new StringBuffer().append( "Invalid arguments\n " ).append( MxInitialization.USAGE[0] ).append( "\n" ).append(
                    MxInitialization.USAGE[1] ).toString() );

            MxInitialization.DEBUG.exit( "MxInitialization.main()" );

            // System.exit ends the JVM here, so the try block below never runs with invalid
            // arguments.
            System.exit( MxInitialization.FAILURE );
        }

        /**
         * Create or remove the .initialization file
         **/
        try
        {           
            // Only init declares IOException, so the catch below handles failures of -c; a delete
            // under -d whose result goes unchecked still leaves result at SUCCESS.
            if ( args[0].equals( "-c" ) )
            {
                MxInitialization.init();
            }
            else if ( args[0].equals( "-d" ) )
            {
                MxInitialization.uninit();
            }
        }
        catch ( final IOException e )
        {
            System.err.println( new StringBuffer().append( "IO Exception: " ).append( e.getMessage() ).toString() );

            MxInitialization.DEBUG.exception( e );

            result = MxInitialization.FAILURE;
        }

        MxInitialization.DEBUG.exit( "MxInitialization.main()" );

        System.exit( result );
    }

    public static File getFile()
    {
        return MxInitialization.INITIALIZATION_FILE;
    }

    /**
     * This is where the Manager gets initialized.
     **/
    public static void init() throws IOException
    {
        // Opening the stream creates the file or truncates an existing one; if the file cannot be
        // opened, the constructor throws FileNotFoundException, an IOException that main turns
        // into exit code 1.
        final FileOutputStream aStream = new FileOutputStream( MxInitialization.INITIALIZATION_FILE );

        final PrintWriter aPW = new PrintWriter( aStream );

        for ( int n = 0; n < MxInitialization.ourEasterEggMessage.length; n++ )
        {
            aPW.println( MxInitialization.ourEasterEggMessage[n] );
        }

        // Closing the PrintWriter flushes the buffered lines and also closes aStream; PrintWriter
        // records write errors internally instead of throwing them, so an error during println
        // does not reach main as an exception.
        aPW.close();
        aStream.close();
    }

    public static boolean exists()
    {
        final File initFile = MxInitialization.getFile();

        return initFile.exists();
    }

    /**
     * This is where the Manager gets uninitialized.
     **/
    public static void uninit()
    {
        final File fl = MxInitialization.getFile();

        // The boolean result of delete is not checked, so callers learn whether the file is gone
        // only through exists().
        if (fl.exists())
        {
            fl.delete();
        }
    }

}
