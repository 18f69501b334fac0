package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;

/**
 * <code>MxFile</code>
 *
 */
public class MxFile extends File
{
    /** Tracer name */
    public static final String TRACER_NAME = "MxFile";

    /** Static tracer */
    private static final MxTracer DEBUG = new MxTracer(MxFile.class);

    private static final int BLOCKSIZE = 32768;

    /*------------------------------------------------------------------*/

    /** Constructor */
    public MxFile( File file, String child )
    {
        super( file, child );
    }

    /** Constructor */
    public MxFile( String pathname )
    {
         super( pathname );
    }

    /** Constructor */
    public MxFile( String parent, String child )
    {
        super( parent, child );
    }

    /** Constructor */
    public MxFile( URI uri )
    {
        super( uri );
    }

    /** Constructor */
    public MxFile( File file )
    {
        // The new file is built from the absolute path, so a relative file passed in becomes
        // absolute.
        super( file.getAbsolutePath() );
    }


    /*------------------------------------------------------------------*/

    /**
     * Set the security level
     *
     *
     */
    public void setSecurityLevel( MxFileSecurity level )
    {
        final String METHOD_NAME = "setSecurityLevel()";
        DEBUG.enter(METHOD_NAME);
        try {
            createNewFile();                // Make sure the file exists.
            File dir = getParentFile();
            MxOS.chmog(dir, level.getDirSecurity());
            MxOS.chmog(this, level.getFileSecurity());
        } catch (java.io.IOException ioe) {
            DEBUG.exit(METHOD_NAME);
            DEBUG.exception(ioe);
            throw new SecurityException(ioe.getMessage());
        } catch (MxFileIOException mfioe) {
            DEBUG.exit(METHOD_NAME);
            DEBUG.exception(mfioe);
            throw new SecurityException(mfioe.getMessage());
        }
        DEBUG.exit(METHOD_NAME);

    }

    /**
     * Copy a file
     * @param toFile the file that needs to be copied to
     * @param overwrite      overwrite an existing file
     *
     * @ throws SecurityException
     */
    public void copy(File toFile, boolean overwrite)
    {
        assert(toFile != null);

        final String METHOD_NAME = "copy()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("To   file : " + toFile );
        DEBUG.log("Overwrite : " + overwrite );


        // Check if file exists already
        if ( !overwrite && toFile.exists() )
        {
            DEBUG.log("File exists.");
            DEBUG.exit(METHOD_NAME);
            throw new SecurityException();
        }

        BufferedInputStream fileIn = null;
        BufferedOutputStream fileOut = null;

        try
        {

            // Open from file
            fileIn = new BufferedInputStream(new FileInputStream(this));
            // Open output file stream
            fileOut = new BufferedOutputStream(new FileOutputStream(toFile));

            // Copy it over
            byte[] buffer = new byte[BLOCKSIZE];
            int len = 0;
            int offset = 0;

            do {
                // offset stays 0; each read fills the buffer from the start, and a return of -1 at
                // end of file ends the loop.
                len = fileIn.read(buffer, offset, BLOCKSIZE);
                if (len > 0) {
                    fileOut.write(buffer, offset, len);
                }
            } while (len > 0);

            // Commit the changes
            fileOut.flush();
            DEBUG.log("Done writing toFile");
        }
        catch (IOException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new SecurityException(e.getLocalizedMessage());
        }
        finally
        {
            // fileOut is closed before fileIn; each close failure is only traced, so one cannot
            // stop the other.
            if (fileOut != null)
            {
                try
                {
                    fileOut.close();
                }
                catch (Exception e)
                {
                    // Report or otherwise use the caught exception
                    DEBUG.exception(e);
                }
            }

            if (fileIn != null)
            {
                try
                {
                    fileIn.close();
                }
                catch (Exception e)
                {
                    // Report or otherwise use the caught exception
                    DEBUG.exception(e);
                }
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Append a file to the tail of the existing file
     * @param file the file whose content is appended
     *
     * @ throws SecurityException
     */
    public void append(File file)
    {
        assert(file != null);
        final String METHOD_NAME = "append()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Appended file : " + file );
        
        if( !file.exists() ) {
            return;
        }

        try {

            // Copy the original file to a temp file first
            File tmpFile = new MxFile(getCanonicalPath() + ".tmp");
            // This object is created and then discarded.
            new MxFile(tmpFile);
            copy(tmpFile, true);

            // Accumulate the data from 'file' into the tmp file
            BufferedInputStream fileIn = null;
            BufferedOutputStream fileOut = null;

            try
            {

                // Open from file
                fileIn = new BufferedInputStream(new FileInputStream(file));
                // Open output file stream
                fileOut = new BufferedOutputStream(new FileOutputStream(tmpFile, true));

                byte[] buffer = new byte[BLOCKSIZE];
                int len = 0;
                int offset = 0;

                do {
                    len = fileIn.read(buffer, offset, BLOCKSIZE);
                    if (len > 0) {
                        fileOut.write(buffer, offset, len);
                    }
                } while (len > 0);

                // Commit the changes
                fileOut.flush();
                DEBUG.log("Done writing toFile");
            }
            catch (IOException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new SecurityException(e.getLocalizedMessage());
            }
            finally
            {
                if (fileOut != null)
                {
                    try
                    {
                        fileOut.close();
                    }
                    catch (Exception e)
                    {
                        // Report or otherwise use the caught exception
                        DEBUG.exception(e);
                    }
                }

                if (fileIn != null)
                {
                    try
                    {
                        fileIn.close();
                    }
                    catch (Exception e)
                    {
                        // Report or otherwise use the caught exception
                        DEBUG.exception(e);
                    }
                }
            }

            // Transfer the 'tmp' file content to the original one
            if (!delete()) {
                throw new IOException("Unable to delete " + this);
            }
            // The boolean result of renameTo is checked.
            if (!tmpFile.renameTo(this.getCanonicalFile())) {
                throw new IOException("Unable to rename " + tmpFile + " to " + this);
            }
        } catch (Exception e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new SecurityException(e.getLocalizedMessage());
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Return a set of lines that contains with the same word
     * @param  word  Searched keyword
     * @return Collection of strings
     */
    public Collection findLinesWith(String word)
    {
        final String METHOD_NAME = "findLinesWith()";
        DEBUG.enter(METHOD_NAME);

        ArrayList foundLines = new ArrayList();

        BufferedReader in = null;

        try
        {
            in = new BufferedReader( new FileReader(this) );

            String line = in.readLine();

            while (line != null)
            {
                // Plain substring match, case-sensitive; an empty word matches every line.
                int index = line.indexOf(word);
                if (index >= 0) {
                     foundLines.add(line);
                }

                line = in.readLine();
            }
        }
        catch (IOException e)
        {
            DEBUG.exit(METHOD_NAME);
            throw new SecurityException(e.getMessage());
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                // ignore:  no action taken
            }
        }

        DEBUG.exit(METHOD_NAME);
        return foundLines;
    }

    /**
     * Return a set of lines that contain any of the words
     * @param  words  Searched keywords
     * @return Collection of strings
     */
    public Collection findLinesWith(String words[])
    {
        final String METHOD_NAME = "findLinesWith()";
        DEBUG.enter(METHOD_NAME);

        ArrayList foundLines = new ArrayList();
        
        // A null array throws here; each matching line is added once even if it contains several
        // words.
        int wordCount = words.length;        

        BufferedReader in = null;

        try
        {
            in = new BufferedReader( new FileReader(this) );

            String line = in.readLine();

            while (line != null)
            {
                for(int i = 0; i < wordCount; i++)
                {
                    int index = line.indexOf(words[i]);
                    if (index >= 0) {
                         foundLines.add(line);
                         break;
                    }
                }    

                line = in.readLine();
            }
        }
        catch (IOException e)
        {
            DEBUG.exit(METHOD_NAME);
            throw new SecurityException(e.getMessage());
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                // ignore:  no action taken
            }
        }

        DEBUG.exit(METHOD_NAME);
        return foundLines;
    }


    /**
    * Returns an array of files under the specified <code>dir</code> with the
    * specified <code>ext</code> extension.
    *
    * <p>Note that if the specified <code>dir</code> is not a directory,
    * an array with one (dummy) <code>File</code> element will be returned.</p>
    *
    * @param      dir  the directory to traverse.
    * @param      ext  only files with the specified extension will be added.
    * @return   an array of files under the specified <code>dir</code> with
    *           the specified <code>ext</code> extension.
    */
    public static File[] getFilesByExt(File dir, MxSuffixFilter ext)
    {
        final String METHOD_NAME = "getFilesByExt()";
        DEBUG.enter(METHOD_NAME);
        File[] files = null;

        // the specified directory must be valid ...
        if ( dir.isDirectory() == false )
        {
             DEBUG.exit("setup()");
             files = new File[1];
             files[0] = new File("");
             return files;
        }

        files = dir.listFiles(ext);
        
        DEBUG.exit(METHOD_NAME);
        return files;
    }
}
