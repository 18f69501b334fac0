package com.hp.mx.cli.scanners;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Class: MxGenericCLIScanner<br/>
 *
 * Scanner for the plain record files that command line options name (-f): each line that
 * is not empty is one record, returned as read, without its line terminator.
 */
public class MxGenericCLIScanner
{
    /** DEBUG the debugging tracer object */
    private static final MxTracer DEBUG = new MxTracer( MxGenericCLIScanner.class );

    /**
     * Returns the next record of the file.
     *
     * @param reader the reader of the file
     * @return the next line that is not empty, or null at the end of the file
     * @throws IOException the file could not be read
     */
    public Object nextObject( BufferedReader reader ) throws IOException
    {
        final String METHOD_NAME = "nextObject(BufferedReader)";
        DEBUG.enter( METHOD_NAME );

        String line = reader.readLine();
        // Only zero-length lines are skipped. A line of spaces is returned as a record.
        while ( null != line && 0 == line.length() )
        {
            line = reader.readLine();
        }

        DEBUG.exit( METHOD_NAME );
        // Null means end of file. MxCLIFileReader stops reading at the first null.
        return line;
    }
}
