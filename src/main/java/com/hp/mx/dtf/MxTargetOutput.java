package com.hp.mx.dtf;

import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxFileModeIfc;
import com.hp.mx.utilities.osinterfaces.MxOS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The Mx Java class that holds the standard output and error output
 * of a job run on a target node, and the files they are kept in.
 *
 */
public class MxTargetOutput
    implements
        Serializable
{
   /** The tracer for this class */
   private static final MxTracer  DEBUG =
       new MxTracer( MxTargetOutput.class );


    /** The separator between the job id and the node id in a file name */
    public static final String JOB_HOST_SEPARATOR = "_";

    /** The separator between the file name and the extension */
    public static final String FILE_EXTENSION_SEPARATOR = ".";

    /** The extension of the file that contains the stdout output */
    public static final String OUTPUT_EXTENSION = "out";


    /** The extension of the file that contains the stderr output */
    public static final String ERROR_EXTENSION  = "err";


    /** The unique job id of the job that was run. */
    private final String myJobID;

    /** The exit code that was returned by the job. */
    private int myExitCode;


    /** The job's standard output. */
    private String[] myStdOut;


    /** The job's standard error output. */
    private String[] myStdErr;


    /**
     * File names fixed at construction from the job id and node GUID, so readers and writers agree
     * on the same names without being told.
     */
    private final String     myStdOutFilename;
    private final String     myStdErrFilename;
    
    
    /** The character-set name required to read and write 
     * files in the required Unicode UTF-8 format.
     */
    private static final String  CHARSET_NAME = "UTF-8";
    
    
    
    /**
     * Create the shared filename prefix for MxTargetOutput files.
     */
    public static String getFilenamePrefix( String baseJobID, MxObjectID nodeID )
    {
        // Result is "<base job id>_<node GUID>." with a trailing dot; callers append only the
        // extension, e.g. "out" gives "<base>_<guid>.out".
        StringBuffer filenamePrefix = new StringBuffer( 64 );
        
        // The base job id is used, not the full one, so every id mapping to the same base shares
        // the same file names for a node.
        filenamePrefix.append( MxJobIDUtil.getBaseJobID( baseJobID ) );
        filenamePrefix.append( JOB_HOST_SEPARATOR );
        filenamePrefix.append( nodeID.getGUID().toString() );
        filenamePrefix.append( FILE_EXTENSION_SEPARATOR );
        
        return filenamePrefix.toString();
    }
    
    /**
     * Constructs an MxTargetOutput object for the given job and node.
     */
    public MxTargetOutput( String jobID, MxObjectID nodeID )
    {
        myJobID           = jobID;

        // Both names share one prefix and differ only in the extension, so the pair always sits
        // side by side in one directory.
        myStdOutFilename  = getFilenamePrefix( jobID, nodeID ) + OUTPUT_EXTENSION;
        myStdErrFilename  = getFilenamePrefix( jobID, nodeID ) + ERROR_EXTENSION;
    }


    /**
     * Returns the job's Job ID as a String
     */
    public String getJobID()
    {
        return myJobID;
    }


    /**
     * Returns the job's Exit Code
     */
    public int getExitCode()
    {
        return myExitCode;
    }


    /**
     * Sets the job's Exit Code
     */
    public void setExitCode( int exitCode )
    {
        myExitCode = exitCode;
    }


    /**
     * Returns the job's standard output as an array of Strings.
     */
    public String[] getStdOut()
    {
        return myStdOut;
    }


    /**
     * Sets the job's standard output as an array of Strings
     */
    public void setStdOut( String[] stdOut )
    {
        myStdOut = stdOut;
    }


    /**
     * Returns the job's error output as an array of Strings.
     */
    public String[] getStdErr()
    {
        return myStdErr;
    }


    /**
     * Sets the job's error output as an array of Strings.
     */
    public void setStdErr( String[] stdErr )
    {
        myStdErr = stdErr;
    }


    /**
     * Returns the complete name of the file that contains (or will contain)
     * the job's standard output.
     */
    public String getStdOutFilename()
    {
        return myStdOutFilename;
    }


    /**
     * Returns the complete name of the file that contains (or will contain)
     * the job's standard error output.
     */
    public String getStdErrFilename()
    {
        return myStdErrFilename;
    }


    /**
     *  Read target job's output data from disk.
     */
    public void fileInFrom( File dir )
    {
        // Only a field still null is read from disk; output already held in memory is never
        // replaced by file contents.
        if ( null == myStdOut )
        {
            // Stays null when the file is missing, unreadable or fails to read, so a later call
            // will try the file again.
            setStdOut( readStringArrayFromFile( dir, myStdOutFilename ) );
        }

        if ( null == myStdErr )
        {
            setStdErr( readStringArrayFromFile( dir, myStdErrFilename ) );
        }
    }


    /**
     * Read the specified text file from disk into a String array.
     */
    private String[] readStringArrayFromFile( File dir, String name )
    {
        String  METHOD_NAME = "readStringArrayFromFile(File, String)";
        DEBUG.enter( METHOD_NAME );
        
        BufferedReader  inputFile = null;
        
        File            input         = new File( dir, name );
        String[]        result        = null;
        
        try
        {
            // A missing or unreadable file is not an error here; the method returns null rather
            // than an empty array.
            if ( input.isFile() && input.canRead() )
            {
                ArrayList   resultList  = new ArrayList();
                
                
                inputFile = new BufferedReader
                        (
                            new InputStreamReader
                                (
                                    new FileInputStream( input ),
                                    CHARSET_NAME
                                )
                        );
                
                
                // Stops once the reader has nothing buffered or immediately available, which is
                // how end of file shows up for a local file.
                while ( inputFile.ready() )
                {
                    String  line = inputFile.readLine();
                    
                    // Lines are stored without their line terminators, since readLine strips them.
                    resultList.add( line );
                }
                
                
                // An existing but empty file gives a zero-length array, which differs from the
                // null returned for a missing file.
                result = 
                        (String[]) resultList.toArray( new String[0] );
                
                
                if ( DEBUG.check( DebugSubsystem.DEBUG_LEVEL_FINE ) )
                {
                    // Logged only when tracing level 15 is enabled, so the count is not built on
                    // every read.
                    DEBUG.fine( "read " + result.length + 
                                "lines from " + name );
                }
            }
        }
        catch ( IOException ex )
        {
            // Ignore read errors; callers need to deal with a null result.
        }
        finally
        {
            try
            {
                // Null when the file was never opened, either because the check failed or the
                // reader constructor threw.
                if ( inputFile != null )
                {
                    inputFile.close();
                }
            }
            catch ( Exception ex )
            {
                // Ignore any exceptions from the close() method;
                // at this point, we no longer care.
                DEBUG.exception( ex );
                DEBUG.log( "Ignoring exception" );
            }
        }
        
        
        // Reached on every path, including a swallowed IOException, so enter and exit trace calls
        // stay paired.
        DEBUG.exit( METHOD_NAME );
        return result;
    }


    /**
     * Write MxTargetOutput information to output files.
     */
    public void fileOutTo( File dir )
        throws
            MxFileIOException,
            FileNotFoundException
    {
        // Null or empty output writes no file, so a later read returns null for that stream rather
        // than an empty array.
        if ( null != myStdOut && myStdOut.length > 0 )
        {
            File    output = new File( dir, myStdOutFilename );
            // An existing file is never overwritten; the first write for a job and node wins, and
            // repeated saves are no-ops.
            if ( !output.exists() )
                writeStringArrayToFile
                        (
                            dir, myStdOutFilename, getStdOut()
                        );
        }

        if ( null != myStdErr && myStdErr.length > 0 )
        {
            File    error = new File( dir, myStdErrFilename );
            if ( !error.exists() )
                writeStringArrayToFile
                        (
                            dir, myStdErrFilename, getStdErr()
                        );
        }
    }


    /** Write the contents of a String array
     * to an output file.
     */
    private void writeStringArrayToFile
            (
                File        dir,
                String      name,
                String[]    contents
            )
            throws
                MxFileIOException,
                FileNotFoundException
    {
        String  METHOD_NAME = "writeStringArrayToFile(File, String, String[])";
        DEBUG.enter( METHOD_NAME );
        
        File    output = new File( dir, name );
        
        PrintWriter outputFile = null;
        try
        {
            // Opening the stream creates or truncates the file; a FileNotFoundException from here
            // propagates to the caller untouched.
            outputFile = new PrintWriter
                    (
                        new OutputStreamWriter
                            (
                                new FileOutputStream( output ),
                                CHARSET_NAME
                            )
                    );
        }
        catch ( UnsupportedEncodingException ex )
        {
            DEBUG.exception( ex );
            // The writer was never created on this path, so there is nothing to close before
            // throwing.
            MxFileIOException e = new MxFileIOException( MxFileIOException.WRITE_ERROR, 0, name );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        
        
        for ( int i=0; i < contents.length; i++ )
        {
            // println uses the platform line separator, and readLine accepts any common terminator
            // when the file is read back.
            outputFile.println( contents[i] );
        }
        
        
        // PrintWriter swallows IOExceptions, so checkError after the last write is the only way a
        // failed write is detected.
        if ( outputFile.checkError() )
        {
            // An IOException occurred while writing the file
            
            MxFileIOException e = 
                new MxFileIOException( MxFileIOException.WRITE_ERROR );
            
            DEBUG.exception( e );
            // Closed before throwing so the file handle is released even when the contents are
            // incomplete.
            outputFile.close();
            
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        else
        {
            // Everything written ok, close the file with no errors expected
            
            outputFile.close();
        }
        
        
        // Permissions are restricted only after a successful close; a failed write throws before
        // this and leaves default permissions.
        MxOS.chmod( output, MxFileModeIfc.ROOTONLY );
        
        DEBUG.log( "write " + contents.length + "lines to " + name );
        
        DEBUG.exit( METHOD_NAME );
    }


    /** Remove stdout/stderr files from the filesystem */
    public void removeFiles( File outDir )
    {
        File    output = new File( outDir, myStdOutFilename );
        File    error  = new File( outDir, myStdErrFilename );

        // Absent files are skipped silently; only a file that exists but cannot be deleted is
        // logged, and nothing is thrown.
        if ( output.exists() && !output.delete() )
        {
            DEBUG.log
                (
                    "Can't delete " + myStdOutFilename
                );
        }

        if ( error.exists() && !error.delete() )
        {
            DEBUG.log
                (
                    "Can't delete " + myStdErrFilename
                );
        }
    }
}
