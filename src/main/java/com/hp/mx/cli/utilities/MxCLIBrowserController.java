package com.hp.mx.cli.utilities;

import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Class: MxCLIBrowserController<br/>
 *
 * Displays a URL in a Web browser from the command line. The browser command is the
 * BROWSER environment variable, or else the platform's default command.
 */
public class MxCLIBrowserController
{
    /** DEBUG the debugging tracer object */
    private static final MxTracer DEBUG = new MxTracer( MxCLIBrowserController.class );

    /** the default browser command on Windows: the shell's URL handler */
    private static final String WINDOWS_BROWSER = "rundll32 url.dll,FileProtocolHandler";

    /** the default browser command elsewhere: the desktop's URL opener */
    private static final String UNIX_BROWSER = "xdg-open";

    /**
     * displayURL() start the browser on the given URL.
     *
     * @param url the URL to display
     * @throws MxFailedWebLaunchException no browser command was found, or it failed to start
     */
    public static void displayURL( String url ) throws MxFailedWebLaunchException
    {
        final String METHOD_NAME = "displayURL(String)";
        DEBUG.enter( METHOD_NAME );

        String browser = System.getenv( "BROWSER" );
        // A BROWSER made only of blanks counts as unset and falls back to the platform default.
        if ( null == browser || 0 == browser.trim().length() )
        {
            browser = System.getProperty( "os.name" ).startsWith( "Windows" ) ?
                WINDOWS_BROWSER : UNIX_BROWSER;
        }
        browser = browser.trim();

        // The command line is the browser command (with its own arguments) and the URL.
        StringTokenizer tokens = new StringTokenizer( browser );
        String[] command = new String[tokens.countTokens() + 1];
        for ( int i = 0; tokens.hasMoreTokens(); i++ )
        {
            command[i] = tokens.nextToken();
        }
        command[command.length - 1] = url;

        // Only the first word, the program, is looked up. Its own arguments are not checked.
        if ( !isCommandFound( command[0] ) )
        {
            MxFailedWebLaunchException e = new MxFailedWebLaunchException(
                MxFailedWebLaunchException.LAUNCH_FAILED_WITH_URL_NO_BROWSER,
                new String[] { url, browser } );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }

        try
        {
            DEBUG.log( "Starting the browser: " + browser + " " + url );
            // The array form runs the program without a shell, so characters such as & in the URL
            // reach the browser unchanged. The call does not wait for the browser or check its
            // exit status.
            Runtime.getRuntime().exec( command );
        }
        catch ( IOException ex )
        {
            MxFailedWebLaunchException e = new MxFailedWebLaunchException(
                MxFailedWebLaunchException.LAUNCH_FAILED_WITH_URL, url, ex );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * A command given with a path must be that file; a bare command name must be found in
     * one of the directories of the PATH environment variable.
     */
    private static boolean isCommandFound( String command )
    {
        // A name containing a separator is taken as a path and tested as it stands, without a PATH
        // search.
        if ( command.indexOf( File.separatorChar ) >= 0 || command.indexOf( '/' ) >= 0 )
        {
            return new File( command ).isFile();
        }
        String path = System.getenv( "PATH" );
        if ( null == path )
        {
            // When PATH is unset, a bare command name is never found.
            return false;
        }
        StringTokenizer dirs = new StringTokenizer( path, File.pathSeparator );
        while ( dirs.hasMoreTokens() )
        {
            String dir = dirs.nextToken();
            // The ".exe" try lets a bare Windows name such as "rundll32" match "rundll32.exe".
            if ( new File( dir, command ).isFile() || new File( dir, command + ".exe" ).isFile() )
            {
                return true;
            }
        }
        return false;
    }
}
