package com.hp.mx.config;

import com.hp.mx.core.toolmanager.filter.MxVersionComparator;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.MxSynchronizationException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * Maintains a database property file in the configuration directory.  The file is
 * created from a saved copy or a template when it is missing, and is updated with the
 * [Add] and [Replace] entries of an update template when its version is older than
 * the current one.
 */
public class MxDatabaseProps
    extends MxPropertyFile
{
    private static final MxTracer DEBUG = new MxTracer(MxDatabaseProps.class);
    
    /**
     * The .props file to maintain in the configuration directory.
     */
    public static final String DBPROPERTY_FILE = "database.props";
    /**
     * The database admin property file.
     */
    public static final String DBADMINPROPERTY_FILE = "database.admin";
    
    /**
     * The global settings .props file.
     */
    public static final String GLOBALSETTINGS_FILE = "globalsettings.props";
    
    /**
     * Suffix of the saved copy of a previous .props file.
     */  
    public static final String RPM_SAVE = ".rpmsave";
    /**
     * The template file to create the .props file if it does not exist.
     */
    public static final String DBPROPERTY_TEMPLATE = "database.tpl";
    /**
     * The template file to create the database admin file if it does not exist.
     */
    public static final String DBADMINPROPERTY_TEMPLATE = "databaseadmin.tpl";
    
    /**
     * The template file to create the .props file if it does not exist.
     */
    public static final String GLOBALSETTINGS_TEMPLATE = "globalsettings.tpl";
    
    /**
     * The template file to be used to change the .props file. [Add] or
     * [Replace] tag is required for each line.
     */
    public static final String DBPROPERTY_UPDATE = "databaseupdate.tpl";
     
    /**
     * The template file to be used to change the database admin file.
     */
    public static final String DBADMINPROPERTY_UPDATE = "databaseadminupd.tpl";
    
    /**
     * The template file to be used to change the .props file. [Add] or
     * [Replace] tag is required for each line.
     */
    public static final String GLOBALSETTINGS_UPDATE = "globalsettingsupd.tpl";
    
    /** Path property naming the directory of the files */
    private static final String PROPERTY_PATH   = "CONFIG";
    private static final String PROPERTY_HEADER = "--- Database Manager Properties ---";
    public static final String  DEFAULT_MX_CONFIGURED_VERSION = "Unknown";
    public static final String  MX_CONFIGURED_VERSION = "MX_CONFIGURED_VERSION";
    public static final String  MX_CURRENT_VERSION    = "MxVersionNumber";
    
    /** defines a replace property tag in the .tpl file */
    private static final String MX_REPLACE_TAG = "[Replace]";
    /** defines a add property tag in the .tpl file */
    private static final String MX_ADD_TAG     = "[Add]";
    /** if this .tpl file has replace tags, this will hold the replace values   */
    private Properties replaceProps;
    /** if this .tpl file has add tags, this will hold the add values   */
    private Properties addProps;
    /** configuration directory and the files used in it */
    private File path;
    private File propsFile;
    private File saveFile;
    private File tplFile;
    private File updateFile;
 
        
    /**
     * Constructor.  Loads the property file, creating it if needed, and applies
     * the entries of the update file.
     */
    public MxDatabaseProps( String propName,
                            String tplName, 
                            String updName )
    {
        super();
        DEBUG.enter("MxDatabaseProps(propName,tplName,updName)");       
        //oracle version of dbmanager only use props file
        if (propName.equals(DBPROPERTY_FILE) || propName.equals(DBADMINPROPERTY_FILE)) {         
            // For the two database files, an existing file is left untouched when the CMS runs on
            // Oracle. The constructor returns before checkProps, so replaceProps and addProps stay
            // null and no update runs.
            path = MxPathProperty.getExpandedPath(PROPERTY_PATH);
            propsFile = new File(path, propName);
            if (propsFile.exists()) {
                if (MxCMS.isOracle()) {
                    return;
                }
            }
        }

        // This must be set before checkProps, which may create the file.
        setSecureWindows(true); 
        // The property file must exist and be loaded before the update file is parsed, because
        // update() compares against the version stored in it.
        checkProps(propName, tplName);

        BufferedReader readIn = null;
        BufferedWriter writeReplace = null;
        BufferedWriter writeAdd = null;
        
        try {
            //parse throught the update file and create replace 
            //& add file that is easier to load
            updateFile = new File(path, updName);
            // These are temporary files holding the split [Replace] and [Add] lines. They are
            // opened in append mode, so lines left over from an earlier run that did not reach the
            // deletes below are loaded again as well.
            File replaceFile = new File(path, updName+".rep");
            File addFile = new File(path, updName+".add");
         
            String line;
            int index;
            int length;
            
            // Lines before the first tag count as replace lines. A tag sets the mode for its own
            // line and for every later untagged line until the next tag.
            boolean isReplace = true;
            readIn = new BufferedReader(new FileReader(updateFile));
           
            writeReplace = new BufferedWriter(new FileWriter(replaceFile,true));
            writeAdd = new BufferedWriter(new FileWriter(addFile,true));

            for(line=readIn.readLine(); 
                null!=line; 
                line=readIn.readLine() )
            {
                length  = 0;
                line = line.trim();
                // A tag only counts at the start of the trimmed line. For example, "[Add] a=1"
                // writes "a=1" to the add file, while "x=[Add]" is written unchanged in the
                // current mode.
                index = line.indexOf(MX_REPLACE_TAG);
                if (-1==index) {
                    index = line.indexOf(MX_ADD_TAG);
                    if (0==index) {
                        length = MX_ADD_TAG.length();
                        isReplace=false;
                    }
                } else if (0==index) {
                    length = MX_REPLACE_TAG.length();
                    isReplace=true;
                }
                if (length > 0) {
                    //remove the tag
                    line = line.substring(length).trim();
                }
                if (isReplace) {
                    writeReplace.write(line);
                    writeReplace.newLine();
                } else {                    
                    writeAdd.write(line);
                    writeAdd.newLine();
                }
            }
            // Both writers are closed before loading, so every line has been flushed to disk when
            // Properties reads it.
            writeReplace.flush();
            writeReplace.close();
            writeAdd.flush();
            writeAdd.close();
        
            FileInputStream in = new FileInputStream(replaceFile);
            replaceProps = new Properties();
            replaceProps.load(in);
            in.close();

            if (replaceFile.exists()) {
                replaceFile.delete();
            }
            in = new FileInputStream(addFile);
            addProps = new Properties();
            addProps.load(in);
            in.close();
            
            if (addFile.exists()) {
                addFile.delete();
            }
            // This calls the private update() of this class, which applies the values only when
            // the stored version is older.
            update(); //update with new values.
            
        } catch (SecurityException se) {
            //do nothing - just not installer      
            DEBUG.enter("MxDatabaseProps(), no file permission, not installer cannot update props.  SecurityException: "+se.getMessage());
        } catch (FileNotFoundException e) {
            //no update file means no update props
            DEBUG.enter("MxDatabaseProps(), cannot update .props, FileNotFoundException: "+e.getMessage());            
        } catch (IOException ee) {
            // An IOException is rethrown as the unchecked SecurityException, so it escapes the
            // constructor.
            String err = "MxDatabaseProps(), cannot update .props, IOException: "+ee.getMessage();
            DEBUG.enter(err);
            throw new SecurityException(err);
        } finally {
            if (null != readIn) {
                try {
                    readIn.close();
                } catch (IOException e) {
                    DEBUG.enter("MxDatabaseProps(), IOException: "+e.toString());
                }                
            }
        }
    } //end constructor
    
    /**
     * check if a .props file exist, otherwise it is created from the saved
     * copy or from the template.
     **/
    private void checkProps(String propName, String tplName) {
        DEBUG.enter("MxDatabaseProps.checkProps()");
        
        // Caching is turned off so load() reads the file just created or copied, not a stale
        // cached copy.
        setUseCachedFile( false );

        path = MxPathProperty.getExpandedPath(PROPERTY_PATH);
        propsFile = new File(path, propName);

        saveFile = new File(path, propName.concat(RPM_SAVE));
        
        tplFile = new File(path, tplName);

        try {
            setFile( propsFile );
            // When the file is missing, the saved copy from the previous install takes precedence
            // over the template.
            if (! propsFile.exists() ) {
                createFile();
                //from the .rpmsave which is the pervious .props file
                if(saveFile.exists()) {
                    MxFileUtil.copy( saveFile, propsFile, true );
                } else {
                    //from the template file.tpl
                    MxFileUtil.copy(tplFile, propsFile, true );
                }
            }
            load();
        } catch(SecurityException se) {
           throw se;
        }
        DEBUG.exit("MxDatabaseProps.checkProps()");
    }

    /**
     * Applies the add and replace values if the stored version is older than
     * the current one.  Errors are not passed on.
     *
     * @return false if the update failed.
     */
    private boolean update() {
        boolean ret = true;
        String  oldVersion = null;
        // The target version is fixed here and compared with MxVersionComparator, not looked up at
        // run time.
        String  currentVersion = "C.05.00.01.00";
        // The default of -1 means a file without MxVersionNumber is always updated.
        int     compare = -1;
        
        DEBUG.enter( "MxDatabaseProps.update()" );
        
        try {
            load();
            try {
                oldVersion = getProperty( MX_CURRENT_VERSION );
            } catch( MxUndefinedPropertyException e ){
                oldVersion = null;
            }
            if( null != oldVersion ) {
                MxVersionComparator comparator = new MxVersionComparator();
                compare = comparator.compare( oldVersion, currentVersion );
            }
            if( compare < 0 ) {
               
                //set the add key values
                String key;
                String value; 
                Enumeration theEnum;
                // addProps and replaceProps are null when the constructor returned early.
                if (null!=addProps) {//if for dbadmin hasn't add props
                theEnum = addProps.propertyNames();              
                    while( theEnum.hasMoreElements() ){
                        key = (String)theEnum.nextElement();
                        value = addProps.getProperty(key);
                        //only add keys not yet defined in the .props file
                        try {
                            // Add entries only fill keys that are still undefined, while replace
                            // entries below always overwrite. Adds run first, so a key present in
                            // both ends with the replace value.
                            getProperty(key);
                        } catch( MxUndefinedPropertyException e ){
                            super.setProperty(key,value);
                        }
                    }
                }//set the replace key values
                if (null!=replaceProps) {
                    theEnum = replaceProps.propertyNames();              
                        while( theEnum.hasMoreElements() ){
                            key = (String)theEnum.nextElement();
                            value = replaceProps.getProperty(key);
                            super.setProperty(key,value);
                        }
                }
                //only need to update version so the .props will not 
                //always be updated                
                super.setProperty(MX_CURRENT_VERSION, currentVersion );
                setHeader(PROPERTY_HEADER);
                store();
                resetCacheTime();
            } 
        } catch( SecurityException se ){
            DEBUG.enter( "MxDatabaseProps.update(), SecurityException: " + se.toString() );
            ret = false;
            throw se;
        } catch( MxSynchronizationException ee ){
            DEBUG.enter( "MxDatabaseProps.update(), MxSynchronizationException: " + ee.toString() );
            ret = false;
            throw ee;
        } catch( NoSuchElementException noe ) {
            // This is ok, no values
        } finally {
            if( ret ){
                if (updateFile.exists()) {
                }
            }
            // A return inside finally discards the exceptions rethrown in the catch blocks, so the
            // caller gets false instead of an exception. The constructor ignores this result.
            return ret;
        }
    } //end update
}
