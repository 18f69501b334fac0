package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.cli.utilities.MxCLIFileReader;
import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFileException;
import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.Locale;

/**
 * <P>This class provides the contract for executing the actual command
 * by using the arguments, the central core and the remote interfaces.</P>
 */
public abstract class MxCLIExecutor implements MxCLIOptions
{

    /** the locally defined tracer for debugging */
    private static final MxTracer DEBUG = new MxTracer( MxCLIExecutor.class );

    /** the reference to the filename to open */
    protected String myFileName;

    /** the reference to the file reader used to load in properties */
    protected MxCLIFileReader myFileReader;

    /** the locale used by the executor */
    protected Locale myLocale;

    /** the encoding used with the XML file */
    protected String myCharEncoding;

    /** the reference to the XML file stream for parsing */
    protected FileInputStream myXMLFileStream;

    /** the current user fetched from the session */
    protected MxUser myCurrentUser;

    /** the current user's name */
    protected String myCurrentUserName;

    /** the out writer for all errors and arguments */
    protected PrintWriter myOutPrintWriter;

    /** the error writer */
    protected PrintWriter myErrPrintWriter;

    /** the stream to print output to */
    protected OutputStream myOutPrintStream;

    /** the stream used for input */
    protected InputStream myInputStream;

    /** the current working directory */
    protected String myCurrentWorkingDirectory;

    // constructor
    /**
     * Construct the executor.  Sets the locale to an empty locale.
     *
     */
    public MxCLIExecutor()
    {
        // Starts with a locale whose language is the empty string, so myLocale is never null until
        // setLocale is called.
        myLocale = new Locale( "" );
    }  // end of MxCLIExecutor()

    /**
     * <P>Executes the specified operation on each passed in entity.</P>
     *
     * @throws MxException there was a problem encountered communicating
     * with the core.
     */
    public abstract void execute() throws MxException;

    /**
     * <P>Loads the file being referenced into the handler to get the name
     * arrays for entries.</P>
     *
     * @param fileName the file to load via the reader
     * @throws MxFileException a higher level exception relating to file I/O
     *    thrown by the reader
     * @see com.hp.mx.cli.utilities.MxCLIFileReader
     */
    protected void setFileReader( String fileName ) throws MxFileException
    {
        final String METHOD_NAME = "setFileReader(String)";
        DEBUG.enter( METHOD_NAME );

        // The name is resolved against the working directory before the reader is built. The
        // resolved name is also kept in myFileName.
        myFileName = translateFileName( fileName );
        myFileReader = new MxCLIFileReader( myFileName );

        DEBUG.exit( METHOD_NAME );
    }  // end of setFileReader(String)

    /**
     * <P>Gets the file reader for use in executors that need access to the file.</P>
     *
     * @return the reference to the reader if set, else null OK to return a null reference
     * @see com.hp.mx.cli.utilities.MxCLIFileReader
     */
    public MxCLIFileReader getFileReader()
    {
        // May be null when no file option was processed.
        return myFileReader;
    }  // end of getFileReader()


    /**
     * <P>Loads the file being referenced into the stream handler for XML parsing.</P>
     *
     * @param fileName the file to load via the reader
     * @throws MxFileNotFoundException the filename was invalid or the file
     *    did not exists
     */
    protected void setXMLFileReader( String fileName )
        throws MxFileNotFoundException
    {
        final String METHOD_NAME = "setXMLFileReader(String)";
        DEBUG.enter( METHOD_NAME );

        // open the file stream for reading
        // if the file cannot be found, throw an exception
        myFileName = translateFileName( fileName );
        try
        {
            // Opened eagerly. A missing file fails at option-assignment time rather than during
            // execute().
            myXMLFileStream = new FileInputStream( myFileName );
        }  // end try
        catch( FileNotFoundException e )
        {
            // Reports the resolved name, not the name as typed, so the user sees the path that was
            // actually tried.
            MxFileNotFoundException e1 = new MxFileNotFoundException( myFileName );
            DEBUG.exception( e1 );
            DEBUG.exit( METHOD_NAME );
            throw e1;
        }  // end catch FileNotFoundException

        DEBUG.exit( METHOD_NAME );
    }  // end of setXMLFileReader(String)

    /**
     * <P>Gets the file input stream used for XML parsing.</P>
     *
     * @return the reference to the input stream
     */
    public FileInputStream getXMLFileStream()
    {
        // Null unless setXMLFileReader succeeded. Subclasses test this to decide between file and
        // command-line input.
        return myXMLFileStream;
    }  // end of getXMLFileStream()

    /**
     * Contains the logic for checking the existence of an object and
     * its expected state, either not set or set.  If the variable's state
     * is not what was expected then an exception is thrown.
     *
     * @param variable the object to check for being set or not
     * @param shouldBeSet true means the variable shold have a reference,
     * false means it should be null
     * @param optionChar the option character reported in the exception
     * @throws MxMissingOptionException the required variable is null
     * @throws MxUnexpectedOptionException the SHOULD BE NULL variable
     * has a reference
     */
    protected void checkVariableSet( Object variable, boolean shouldBeSet, char optionChar )
        throws MxMissingOptionException, MxUnexpectedOptionException
    {
        final String METHOD_NAME = "checkVariableSet(Object,boolean,char)";

        DEBUG.enter( METHOD_NAME );

        // check if the object is set, a true result means the object
        // has a reference not that it is true
        boolean variableIsSet = ( variable != null );

        // test the value against what we expect to find, if mismatched
        // throw an exception
        if( variableIsSet != shouldBeSet )
        {
            // A missing required value and an unexpected one map to different exception types,
            // each carrying optionChar.
            if( shouldBeSet )
            {
                MxMissingOptionException e = new MxMissingOptionException( optionChar );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }  // end if
            else
            {
                MxUnexpectedOptionException e = new MxUnexpectedOptionException( optionChar );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }  // end else
        }  // end if

        DEBUG.exit( METHOD_NAME );
    }  // end of checkVariableSet(Object,boolean,char)

    // validation
    /**
     * <P>Method which performs consistency checks on the command line
     * options and their arguments to ensure that they are in a valid state.</P>
     *
     * @throws MxException validation failed
     */
    public void validate() throws MxException
    {
        // do nothing for now
    }  // end of validate()

    /**
     * <P>Processes the command argument value for this executor.</P>
     *
     * @param option the option character
     * @param value the option argument value
     * @throws MxException the option value could not be assigned
     */
    public abstract void assignArgumentValue( int option, String value )
        throws MxException;

    /**
     *<P>Using the specified binder, parse the XML file.</P>
     *
     * @param binder the binder to use to parse the XML file
     * @return a list of objects parsed from the file
     * @throws MxXMLFileProcessingException an exception was thrown from
     * the XML parsing
     * @see com.hp.mx.utilities.xml.MxXMLFileHandler#read(InputStream)
     * @see com.hp.mx.utilities.xml.MxXMLObjectBinder
     */
    protected List getObjectListFromXMLFile( MxXMLObjectBinder binder )
        throws MxXMLFileProcessingException
    {
        final String METHOD_NAME = "getObjectListFromXMLFile(MxXMLObjectBinder)";
        DEBUG.enter( METHOD_NAME );

        // create the file handler
        MxXMLFileHandler handler = new MxXMLFileHandler( binder );

        // read and collect the objects parsed from the file
        try
        {
            // Reads from myXMLFileStream, so setXMLFileReader must have been called first.
            List objectList = handler.read( myXMLFileStream );

            DEBUG.exit( METHOD_NAME );
            return objectList;
        }  // end try
        catch( MxXMLFileProcessingException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }  // end catch MxXMLFileProcessingException
    }  // end of getObjectListFromXMLFile(MxXMLObjectBinder)


    /**
     * Converts a list of API objects into an XML file format.  The output
     * stream and binder must not be null.
     * 
     * @param objectList the list of API objects to convert
     * @param outStream stream to output
     * @param binder the XML binder associated with the objects
     * @throws MxXMLFileProcessingException a problem occured during conversion
     */
    protected void convertAndWriteObjectListToXMLFile(
        List objectList,
        OutputStream outStream,
        MxXMLObjectBinder binder )
        throws MxXMLFileProcessingException
    {
        // The traced name says File, although the parameter is an OutputStream.
        final String METHOD_NAME
            = "convertAndWriteObjectListToXMLFile(List,File,MxXMLObjectBinder)";
        DEBUG.enter( METHOD_NAME );

        // ensure that we have all that we need
        assert objectList != null;
        assert outStream != null;
        assert binder != null;

        // create the file handler
        MxXMLFileHandler handler = new MxXMLFileHandler( binder );

        // the output will be formatted with the system's line separator
        String lineSeparator = System.getProperty( "line.separator" );

        try
        {
            // fall back to the platform encoding if none was given
            if( null == myCharEncoding )
            {
                // Fallback to the JVM default encoding. The result is stored back in the field, so
                // later calls reuse it.
                myCharEncoding = System.getProperty( "file.encoding" );
                DEBUG.log( "The default encoding was : " + myCharEncoding );
            }
            try
            {
                // Resolves aliases. For example, "utf8" becomes the canonical "UTF-8" via
                // displayName(), so the name handed to the writer is the canonical one.
                Charset charset = Charset.forName( myCharEncoding );
                myCharEncoding = charset.displayName( );
            } 
            // an unknown encoding falls back to UTF-8
            catch( java.nio.charset.UnsupportedCharsetException ex )
            {
                // An unknown or malformed encoding name does not abort the output. It silently
                // becomes UTF-8, and only the debug log shows this.
                myCharEncoding = "UTF-8";
            } 
            catch( IllegalCharsetNameException ex )
            {
                myCharEncoding = "UTF-8";
            } 
            DEBUG.log( "The encoding used for the XML output was: " + myCharEncoding );
            //and the file is written with the encoding defined in myCharEncoding
            
            handler.write( outStream, objectList, lineSeparator, myCharEncoding );
        }  // end try
        catch( MxXMLFileProcessingException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }  // end catch MxXMLFileProcessingException

        DEBUG.exit( METHOD_NAME );
    }  // end of convertAndWriteObjectListToXMLFile(List,OutputStream,MxXMLObjectBinder)


    /**
     * Sets the PrintWriter object for executions to use.
     *
     * @param pw the PrintWriter for the executions
     */
    public void setOutPrintWriter( PrintWriter pw )
    {
        // Stored as given. A null writer is accepted here.
        myOutPrintWriter = pw;
    } //end of setOutPrintWriter( PrintWriter )

    /**
     * Sets the PrintWriter object for executions to use.
     *
     * @param pw the PrintWriter for the executions
     */
    public void setErrPrintWriter( PrintWriter pw )
    {
        myErrPrintWriter = pw;
    } //end of setErrPrintWriter( PrintWriter )

    /**
     * Sets the Output Stream object for executions to use.
     *
     * @param os the OutputStream for the executions
     */
    public void setOutputStream( OutputStream os )
    {
        // The XML output goes to this stream, so it must be set before formatAndOutputList() runs.
        myOutPrintStream = os;
    }

    /**
     * Sets the Input Stream object for executions to use.
     *
     * @param is the InputStream for the executions
     */
    public void setInputStream( InputStream is )
    {
        myInputStream = is;
    }

    /**
     * Sets the Current Working directory for executions to use.
     *
     * @param cwd the current working directory for the executions
     */
    public void setCurrentWorkingDirectory( String cwd )
    {
    
        //If someone calls this method we are going to suppose that cwd is the right path 
        //but format it: a CWD shall end with a separator (depending if on Windows or not)
        if(cwd == null || cwd.endsWith( "/" ) || cwd.endsWith( "\\" )){
            // Null is stored as-is, which makes translateFileName leave names untouched. A value
            // already ending in a separator is kept unchanged.
            myCurrentWorkingDirectory = cwd;
        }else{
            char separator;
            // The separator is taken from the path itself. For example, "/home/u" becomes
            // "/home/u/", while "C:\dir" or a bare "dir" becomes "...\".
            if(cwd.indexOf( '/' )>= 0){
                separator = '/';
            }else{
                separator = '\\';
            }
            StringBuffer sb = new StringBuffer(cwd);
            sb.append(separator);
            myCurrentWorkingDirectory = sb.toString( );
        }
    }
    
    /**
     * Treats a name as relative unless it starts with "/" or "\" or with a drive letter such as
     * "c:". A relative name is prefixed with the working directory, so with "/tmp/" and "a.xml"
     * the result is "/tmp/a.xml". A null filename throws NullPointerException when a working
     * directory is set; otherwise null is returned as-is.
     */
    protected String translateFileName ( String filename ){
        //To see if filename is absolute or relative
        //filename is absolute if it starts with "\" or "/" or with a drive letter like c:
        if(myCurrentWorkingDirectory != null && !filename.startsWith( "\\" ) && !filename.startsWith( "/" ) && !filename.matches( "[a-zA-Z]:.*" )){
            //(myCurrentWorkingDirectory + filename )
            StringBuffer sb = new StringBuffer(myCurrentWorkingDirectory);
            sb.append(filename);
            return  sb.toString( );
        }else{
            return filename;
        }
    }

    /**
     * <P>Sets the locale for the executor.</P>
     *  
     * @param locale the locale to use with the executor
     */
    public void setLocale( Locale locale )
    {
        // Replaces the empty default locale. Null is not guarded against here.
        myLocale = locale;
    }  // end of setLocale(Locale)
}  // end of class MxCLIExecutor
