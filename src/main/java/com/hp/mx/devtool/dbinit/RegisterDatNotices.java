/*
 * Reads alert-type definitions from a text data file and registers them with the default
 * AlertController, adding, updating or removing each one. Loading comes first: loadDatFileInfo
 * tokenizes the file and fills datTbl with one AlertTypeObject per record of eight fields (id,
 * language, short text, long text, severity, handler class, category, privilege). Registration
 * comes second: registerDatInfo walks datTbl and looks up each id to decide between add, modify
 * and remove. buildNotices chains the two steps, and main runs the add path on a named file or on
 * cmsalerttypes.dat.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Locale;
import java.util.Vector;

public class RegisterDatNotices
{
    
    /**
     * Stored by buildNotices(String) and returned by getDatFile; loading uses the argument
     * directly, not this field.
     */
    private String datFile;
    /**
     * Parsed records in file order; it is never cleared, so a second buildNotices call on the same
     * instance registers the earlier file's records again.
     */
    private Vector datTbl = new Vector();
    private static boolean bOneTimeFlag = false;
    private static DebugSubsystem initDbDebug =
            new DebugSubsystem( RegisterDatNotices.class, "initdb" );

    /**
     * Parser states, one per field of a record, visited in ascending order and then back to
     * GETID_STATE for the next record.
     */
    private final static int GETID_STATE = 1;
    private final static int GETLANG_STATE = 2;
    private final static int GETSHORTDESC_STATE = 3;
    private final static int GETDESC_STATE = 4;
    private final static int GETSEV_STATE = 5;
    private final static int GETHAND_STATE = 6;
    private final static int GETCATEGORY_STATE = 7;
    private final static int GETPRIV_STATE = 8;

    public void setDatFile( String file )
    {
        datFile = file;
    }

    public String getDatFile()
    {
        return (datFile);
    }

    public  RegisterDatNotices()
    {
        bOneTimeFlag = false;
    }
    
    public static void main(String[] args)
    {     
        System.out.println( "Adding Core alert types" );
        RegisterDatNotices registerDatObj = new RegisterDatNotices();
        
        // With no arguments the default file name is used; it is resolved against the CONFIG path
        // like any other name.
        if( null == args || args.length == 0 )
        {
            registerDatObj.buildNotices( "cmsalerttypes.dat" );
        }
        else
        {
            registerDatObj.buildNotices( args[0] );
        }
        // Exits with status 0 whatever buildNotices returned.
        System.exit( 0 );
    }

    /**
     * Resolves the name against the CONFIG path property; any exception there logs a panic and
     * returns false before the file is opened.
     */
    private boolean loadDatInfo(String datFileStr)
    {
        File dataFile = null;
        try
        {
            dataFile =
                    MxPathProperty.getExpandedFilePath(
                        "CONFIG", datFileStr );
        }
        catch ( Exception e )
        {
            initDbDebug.panic(
                    "ERROR loading default event defs "
                            + datFileStr );
            return (false);
        }
        
        return (loadDatFileInfo(dataFile));
    }
    
    /**
     * Returns false if the file cannot be opened or an IOException occurs while reading. A token
     * of the wrong type for the current field logs a panic and stops parsing, but records already
     * added to datTbl stay, and the method still returns true.
     */
    private boolean loadDatFileInfo(File dataFile)
    {
        FileInputStream fIn = null;
        Reader r = null;
        StreamTokenizer tok = null;
        boolean done = false;

        try
        {
            fIn = new FileInputStream( dataFile );
            r = new BufferedReader( new InputStreamReader( fIn ) );
            tok = new StreamTokenizer( r );
        }
        catch ( Exception e )
        {
            //  signal that we had problems finding the event defs
            initDbDebug.panic(
                    "ERROR loading default event defs " );
            return (false);
        }

        try
        {
            tok.commentChar( '#' );
            tok.slashSlashComments( true );
            tok.slashStarComments( true );
            // Text containing spaces must be double-quoted; the tokenizer returns it as one token
            // with ttype '"' and the text in sval.
            tok.quoteChar( '"' );

            // Letters start a word and digits or dots may follow, so an unquoted id such as
            // Insight.DiscoveredDevice arrives as one TT_WORD token.
            tok.wordChars( 'a', 'z' );
            tok.wordChars( 'A', 'Z' );
            tok.wordChars( '.', '.' );
            tok.whitespaceChars( ' ', ' ' );
            tok.whitespaceChars( '\t', '\t' );
            // Tokens starting with a digit, '-' or '.' become TT_NUMBER with the value in nval;
            // the privilege field relies on this.
            tok.parseNumbers();
            // These punctuation characters come back as single-character tokens, which the filter
            // below skips, so they can act as separators in the file.
            tok.ordinaryChar( '?' );
            tok.ordinaryChar( ';' );
            tok.ordinaryChar( '(' );
            tok.ordinaryChar( ')' );
            tok.ordinaryChar( '\'' );

            // Fetched once and reused for every record's language field.
            Locale[] allLocales = Locale.getAvailableLocales();

            AlertTypeObject alertType     = new AlertTypeObject();
            int                         curState = GETID_STATE;
            while ( !done )
            {
                if ( tok.nextToken() == StreamTokenizer.TT_EOF )
                {
                    done = true;
                    continue;
                }

                // Only quoted strings, words and numbers reach the state machine; every other
                // token is ignored without changing state.
                if ( tok.ttype != '\"' && tok.ttype != StreamTokenizer.TT_WORD
                        && tok.ttype != StreamTokenizer.TT_NUMBER )
                {
                    continue;
                }

                if ( tok.ttype == '\n' )
                {
                    curState = GETID_STATE;
                }
                
                switch (curState)
                {
                    // Every state except GETPRIV_STATE accepts only a quoted string or a word; a
                    // number here ends parsing.
                    case GETID_STATE:
                        if ( tok.ttype != '\"' && tok.ttype != StreamTokenizer.TT_WORD)
                        {
                            done = true;
                            initDbDebug.panic( "Error parsing id at line "
                                    + tok.lineno() + " cur string " + tok.sval
                                    + " ttype " + tok.ttype );
                            continue;
                        }
        
                        // The object is added to datTbl before its other fields are read, so a
                        // record cut short by a parse error stays in the table partly filled.
                        alertType = new AlertTypeObject();
                        datTbl.addElement( alertType );
                        try
                        {
                          alertType.setTypeIdStr( tok.sval.trim() );
                        }
                        catch ( Exception ex )
                        {
                            ex.printStackTrace();
                        }
                        curState = GETLANG_STATE;
                        break;
                    case GETLANG_STATE:
                        if ( tok.ttype != '\"' && tok.ttype != StreamTokenizer.TT_WORD)
                        {
                            done = true;
                            initDbDebug.panic( "Error parsing id at line "
                                    + tok.lineno() + " cur string " + tok.sval
                                    + " ttype " + tok.ttype );
                            continue;
                        }
        
                        String lang = tok.sval.trim();
                        Locale def = Locale.getDefault();
                        int localPos = 0;
        
                        // The token is compared only with each locale's language code, ignoring
                        // case, and the first match wins; for example "en" picks whichever English
                        // locale the JVM lists first. If none match, the JVM default locale is
                        // kept.
                        for ( localPos = 0; localPos < allLocales.length; localPos++)
                        {
                          if ( allLocales[localPos].getLanguage().equalsIgnoreCase( lang ) )
                          {
                            def = allLocales[localPos];
                            break;
                          }
                        }
                        
                        alertType.setLocale( def );
                        curState = GETSHORTDESC_STATE;
                        break;
                    case GETSHORTDESC_STATE:
                        if ( tok.ttype != '\"' && tok.ttype != StreamTokenizer.TT_WORD)
                        {
                            done = true;
                            initDbDebug.panic( "Error parsing id at line "
                                    + tok.lineno() + " cur string " + tok.sval
                                    + " ttype " + tok.ttype );
                            continue;
                        }
        
                        alertType.setShortDescription( tok.sval.trim() );
                        curState = GETDESC_STATE;
                        break;
                    case GETDESC_STATE:
                        if ( tok.ttype != '\"' && tok.ttype != StreamTokenizer.TT_WORD )
                        {
                            done = true;
                            initDbDebug.panic( "Error parsing type at line "
                                    + tok.lineno() + " cur string " + tok.sval
                                    + " ttype " + tok.ttype );
                            continue;
                        }
                        
                        alertType.setLongDescription( tok.sval.trim() );
                        curState = GETSEV_STATE;
                        break;
                    case GETSEV_STATE:
                        if ( tok.ttype != '\"' && tok.ttype != StreamTokenizer.TT_WORD)
                        {
                            done = true;
                            initDbDebug.panic( "Error parsing sev at line "
                                    + tok.lineno() + " cur string " + tok.sval
                                    + " ttype " + tok.ttype );
                            continue;
                        }
                        
                        // The severity name is passed to AlertSeverity.getSeverity after trimming.
                        AlertSeverity ns =
                                AlertSeverity.getSeverity( tok.sval.trim() );
                        alertType.setDefaultSeverity( ns );
                        curState = GETHAND_STATE;
                        break;
                    case GETHAND_STATE:
                        if ( tok.ttype != '\"' && tok.ttype != StreamTokenizer.TT_WORD)
                        {
                            done = true;
                            initDbDebug.panic( "Error parsing hand at line "
                                    + tok.lineno() + " cur string " + tok.sval
                                    + " ttype " + tok.ttype );
                            continue;
                        }
        
                        alertType.setHandlerClassName( tok.sval.trim() );
                        curState = GETCATEGORY_STATE;
                        break;                        
                    case GETCATEGORY_STATE:
                        if ( tok.ttype != '\"' && tok.ttype != StreamTokenizer.TT_WORD)
                        {
                            done = true;
                            initDbDebug.panic( "Error parsing hand at line "
                                    + tok.lineno() + " cur string " + tok.sval
                                    + " ttype " + tok.ttype );
                            continue;
                        }
        
                        alertType.setAlertCategory( tok.sval.trim() );
                        curState = GETPRIV_STATE;
                        break;                        
                    // Accepts a number or a quoted string; the value is read from nval and
                    // truncated to int, so 3.7 becomes 3.
                    case GETPRIV_STATE:
                        if ( tok.ttype != '\"' && tok.ttype != StreamTokenizer.TT_NUMBER )
                        {
                            done = true;
                            initDbDebug.panic( "Error parsing hand at line "
                                    + tok.lineno() + " cur string " + tok.sval
                                    + " ttype " + tok.ttype );
                            continue;
                        }
                        
                        int priLev = (int)tok.nval;
                        // Zero leaves the record without a privilege level; any other value is
                        // wrapped in an MxSubjectPrivilege.
                        if ( priLev != 0 )
                        {
                            MxSubjectPrivilege curPriv =
                                    new MxSubjectPrivilege( priLev );
                            alertType.setPrivilegeLevel( curPriv );
                        }

                        // A complete record returns the parser to the id field, so records simply
                        // follow one another in the token stream.
                        curState = GETID_STATE;
                        break;                        
                }
            }
        }
        catch ( IOException e )
        {
            // A read failure discards the result status but not the records already in datTbl.
            return (false);
        }

        return (true);
    }
    
    /**
     * For each parsed record, chooses the controller call from shouldAdd and whether the id
     * already exists. For example, with shouldAdd true, an id that is unknown to the controller is
     * added, and an id that is known has its GUID copied and is modified.
     */
    private boolean registerDatInfo( boolean shouldAdd )
    {
        int nCount = datTbl.size();
        
        for ( int i = 0; i < nCount; i++ )
        {
            AlertTypeObject curAlert = (AlertTypeObject) datTbl.elementAt( i );
            
            // Try to find the alert already, for update
            boolean doesNotExist = false;
            try
            {
                AlertTypeObject alertType =
                        AlertController.getDefaultController().getAlertType(
                                curAlert.getTypeIdStr(), null );
                // Copying the stored GUID onto the parsed object lets modifyAlertType update the
                // existing entry rather than a new one.
                curAlert.setGUID( alertType.getGUID() );
            }
            catch ( UndefinedAlertTypeException nfex )
            {
                // Only this exception marks the id as new; the record continues to the add branch.
                doesNotExist = true;
            }
            catch ( Exception ex )
            {
                initDbDebug.panic(   "Error adding alert types "
                        + ex );
                // Any other lookup failure stops the whole loop and returns false; records before
                // this one have already been registered.
                return (false);
            }
            
            // This one id, matched ignoring case, gets its corrective action and formatting string
            // forced to "None" before registration.
            if ( curAlert.getTypeIdStr().equalsIgnoreCase( "Insight.DiscoveredDevice" ) )
            {
                    curAlert.setCorrectiveAction( "None" );
            	curAlert.setFormattingString( "None" );
            }
            
            // For updates, message and short descriptions will come from the cmsalerttypes.dat file
            try
            {
               // When shouldAdd is false the record is removed by its object id whether or not the
               // lookup found it.
               if ( doesNotExist && shouldAdd )
                 // Adding a new alert
                 AlertController.getDefaultController().addAlertType(
                        curAlert );
                 
               else if ( shouldAdd )
                 // Updating an existing alert
                 AlertController.getDefaultController()
                      .modifyAlertType(curAlert);
               
               else if ( !shouldAdd )
                  AlertController.getDefaultController()
                     .removeAlertType( new MxCoreTransaction(), curAlert.getObjectID() );
            }
            catch ( ClassNotFoundException e )
            {
                // Failures of the add, modify or remove call are only logged; the loop goes on to
                // the next record, and the method still returns true.
                initDbDebug.panic(   "Error adding alert, handler class not found " + e );
            }
            catch (Exception e)
            {
            	initDbDebug.panic(e.getMessage());
            	e.printStackTrace();
            }
        }
        return (true);
    }
    
    /**
     * Add-or-update path for a name resolved under CONFIG; registration runs only if loading
     * returned true.
     */
    public boolean buildNotices(String datFileStr)
    {
        boolean bReturn;
        setDatFile( datFileStr );
        bReturn = loadDatInfo( datFileStr );
        if ( bReturn )
        {
            bReturn = registerDatInfo( true );
        }
        return (bReturn);
    }
    
    /**
     * Takes a File directly, skipping CONFIG path expansion; passing false removes every parsed
     * type instead of adding or updating it.
     */
    public boolean buildNotices(File dataFile, boolean shouldAdd )
    {
        boolean bReturn;
        bReturn = loadDatFileInfo( dataFile );
        if ( bReturn )
        {
            bReturn = registerDatInfo( shouldAdd );
        }
        return (bReturn);
    }


}
