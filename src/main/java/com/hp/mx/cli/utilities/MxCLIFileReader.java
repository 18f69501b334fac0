package com.hp.mx.cli.utilities;

import com.hp.mx.cli.scanners.MxGenericCLIScanner;
import com.hp.mx.exceptions.MxFileException;
import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.exceptions.MxFileUnreadableException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Class: MxCLIFileReader<br/>
 *
 * Reads the records of a file named on the command line, with the scanner that knows
 * the file's format.
 */
public class MxCLIFileReader
{
    /** DEBUG the debugging tracer object */
    private static final MxTracer DEBUG = new MxTracer( MxCLIFileReader.class );

    /** name of the file to read */
    private String myFileName;

    /**
     * Checks that the file exists and can be read.
     *
     * @param fileName name of the file
     * @throws MxFileNotFoundException the file does not exist
     * @throws MxFileUnreadableException the file cannot be read
     */
    public MxCLIFileReader( String fileName ) throws MxFileException
    {
        final String METHOD_NAME = "MxCLIFileReader(String)";
        DEBUG.enter( METHOD_NAME );

        File file = new File( fileName );
        // isFile is also false for a directory, which is reported as not found.
        if ( !file.isFile() )
        {
            MxFileNotFoundException e = new MxFileNotFoundException( fileName );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        if ( !file.canRead() )
        {
            MxFileUnreadableException e = new MxFileUnreadableException( fileName );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        // The checks run only here. If the file changes or vanishes before readObjects, that shows
        // up there as an MxFileException.
        myFileName = fileName;

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Reads all the records of the file.
     *
     * @param scanner the scanner that returns the records of the file one by one
     * @return the records, in the order of the file
     * @throws MxFileException the file could not be read
     */
    public Collection readObjects( MxGenericCLIScanner scanner ) throws MxFileException
    {
        final String METHOD_NAME = "readObjects(MxGenericCLIScanner)";
        DEBUG.enter( METHOD_NAME );

        Collection objects = new ArrayList();
        BufferedReader reader = null;
        try
        {
            // FileReader decodes with the platform default charset.
            reader = new BufferedReader( new FileReader( myFileName ) );
            Object object = scanner.nextObject( reader );
            while ( null != object )
            {
                objects.add( object );
                object = scanner.nextObject( reader );
            }
        }
        catch ( IOException e )
        {
            MxFileException e1 = new MxFileException( e );
            DEBUG.exception( e1 );
            DEBUG.exit( METHOD_NAME );
            throw e1;
        }
        finally
        {
            // A failure to close is only logged, so it neither hides a read error nor fails a read
            // that succeeded.
            if ( null != reader )
            {
                try
                {
                    reader.close();
                }
                catch ( IOException e )
                {
                    DEBUG.exception( e );
                }
            }
        }

        DEBUG.exit( METHOD_NAME );
        return objects;
    }
}
