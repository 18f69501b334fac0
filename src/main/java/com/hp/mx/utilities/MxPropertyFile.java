package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.exceptions.MxFileUnreadableException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  MxPropertyFile is a base class for reading data from and into a properties file.
 */

public abstract class MxPropertyFile extends Properties {

    public final static String TRACER_NAME = "MxPropertyFile";
    private static final MxTracer DEBUG = new MxTracer(MxPropertyFile.class);

    public final static String PROPERTY_HEADER = "--- Product Property Definitions ---";
    public final static String DELIMITER = "%";

    //
    // Protected member variables
    //

    /** The delimiter to use when expanding property names.  This should never be null;*/
    public static final String DEFAULT_DELIMITER = "%";

    // file pointer to the underlying file
    protected File myFile;

    // keep track of when the file was last modified
    protected long myCachedModTime;

    // keep track of the size of the file when it was last read or written
    protected long myCachedFileSize;

    // header Information for storing property file to disk.
    protected String myHeader = PROPERTY_HEADER;

    // flag to determine whether or not to use a file if it is already in memory.
    private boolean myUseCachedFile = true;

    // flag to determine whether or not to create a property file with permissions on Windows
    private boolean mySecureWindows = false;


    protected void setSecureWindows(boolean secure) {
        mySecureWindows = secure;
    }

    protected void setUseCachedFile(boolean useCache) {
        myUseCachedFile = useCache;
    }

    //----------------------------------------------------------------------
    // Protected Methods
    //----------------------------------------------------------------------

    /**
     * Sets the debug level for this MxPropertyFile object.
     */

    protected void setDebugLevel(int debugLevel) {
        DEBUG.setLevel(debugLevel);
    }


    protected MxPropertyFile() {
    }

    protected MxPropertyFile(Properties curProps) {
        super(curProps);
    }
    //----------------------------------------------------------------------

    /**
     * Constructor for MxPropertyFile object.
     */

    protected MxPropertyFile(File filespec) {
        setFile(filespec);
    }

    //----------------------------------------------------------------------

    protected void setFile(File filespec) {
        myFile = filespec;
    }

    //----------------------------------------------------------------------

    public File getFile() {
        return myFile;
    }

    //----------------------------------------------------------------------

    protected void setHeader(String header) {
        myHeader = header;
    }

    //----------------------------------------------------------------------

    protected String getHeader() {
        return myHeader;
    }

    //----------------------------------------------------------------------

    public boolean isCurrent() {
        if (myFile != null) {
            long fileTime = myFile.lastModified();
            long fileSize = myFile.length();

            // The cache counts as current only when the file has a real modification time (0 means
            // missing or unreadable), is no newer than the last read or write, and has the same
            // size. A size check also catches rewrites that land within the timestamp resolution.
            return 0 < fileTime && fileTime <= myCachedModTime && fileSize == myCachedFileSize;
        }

        // With no backing file there is nothing on disk to go stale, so in-memory contents are
        // always treated as current.
        return true;
    }

    public void resetCacheTime() {
        // Zero never satisfies the check in isCurrent, so the next load rereads the file and the
        // next store on an existing file throws MxSynchronizationException until a load runs.
        myCachedModTime = 0;
    }

    /** Loads a property file from the file system specified in myFile */
    public void load() throws SecurityException {
        assert myFile != null;

        if (!myFile.exists())
            return;

        // Skipping here keeps edits made in memory from being overwritten by a reread of unchanged
        // disk contents.
        if (myUseCachedFile && isCurrent())
            return;

        DEBUG.enter("load()");

        FileInputStream in = null;
        try {
            in = new FileInputStream(myFile);
            // Properties.load merges into the current table, so the keys no longer in the file
            // (deleted by another process) are dropped after the read; the table is not cleared,
            // so other threads reading the file's keys meanwhile still find them.
            Properties read = new Properties();
            read.load(in);
            keySet().retainAll(read.keySet());
            putAll(read);
            // These are recorded only after a complete read, so a failed load leaves the file not
            // current and the next load reads it again.
            myCachedModTime = myFile.lastModified();
            myCachedFileSize = myFile.length();
        } catch (IOException e) {
            MxFileUnreadableException e1 = new MxFileUnreadableException(e.getMessage());
            // Read failures reach callers as an unchecked SecurityException carrying the localized
            // message, not as IOException.
            throw new SecurityException(e1.getLocalizedMessage());
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                DEBUG.exception(e);
                DEBUG.log("Ignoring exception");
            }

            DEBUG.exit("load()");
        }
    }
    //----------------------------------------------------------------------

    /** Creates a property file on the file system.  If secure Windows files are enabled
     * and the platform is Windows, the file is created with root-only permissions.
     **/
    protected void createFile() {
        DEBUG.enter("createFile()");
        if (myFile != null) {
        	// flag to determine whether or not to secure the files being written
        	// to the file system.
            if ( mySecureWindows && MxCMS.isWindows()) {
                DEBUG.fine("creating secure property file on Windows");
                MxFileUtil.secureFile(myFile, MxFileSecurity.ROOTONLY_FILE);
            } else {
                DEBUG.fine("creating property file");
                MxFileUtil.create(myFile);
            }
        } else {
            DEBUG.error("createFile error: null file specified");
        }     
        DEBUG.exit("createFile()");
    }

    //----------------------------------------------------------------------

    public synchronized void store() {
        DEBUG.enter("store()");
        assert myFile != null;

        // A missing file is created first; an existing file changed since the last load or store
        // is never overwritten, so concurrent writers fail instead of losing each other's edits.
        if (!myFile.exists()) {
            createFile();
        } else if (!isCurrent()) {
            DEBUG.log("The file was modified by another process : " + myFile);
            DEBUG.exit("store()");
            throw new MxSynchronizationException(myFile.getAbsolutePath());
        }

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(myFile);
            // This writes the whole in-memory table, replacing the file contents, with myHeader as
            // the comment line.
            super.store(out, myHeader);
        } catch (FileNotFoundException e) {
            MxFileNotFoundException e1 = new MxFileNotFoundException(e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        } catch (IOException e) {
            MxFileUnreadableException e1 = new MxFileUnreadableException(e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        } finally {
            try { 
                if (out != null)
                    out.close();
            } catch (Exception e) {
                DEBUG.exception(e);
                DEBUG.log("Ignoring exception: " + e.getLocalizedMessage());
            }
            
            // Recording the post-write time and size keeps this process's own write from looking
            // like an outside change on the next isCurrent.
            myCachedModTime = myFile.lastModified();
            myCachedFileSize = myFile.length();
            
            DEBUG.exit("store() : Ignoring exception");
        }
    }
    
    //----------------------------------------------------------------------

    public void deleteFile() {
        myFile.delete();
    }
    
    //----------------------------------------------------------------------

    public Map getProperty() {
        load();
        // Returns a snapshot, so changes to the returned map do not affect this object or the
        // file.
        return (Map) super.clone();
    }

    public int getIntProperty(String property)
    {
        DEBUG.enter("getIntProperty()");
        DEBUG.log("Property = " + property);
        int intValue = 0;
        try {
            String value = getProperty(property);
            intValue = Integer.parseInt(value);
        }
        catch (NumberFormatException e) {
            // A stored value that is not an integer falls back to the class default. A null value
            // makes Integer.parseInt throw NumberFormatException, which lands here too. A
            // non-integer default throws NumberFormatException out of this method.
            intValue = Integer.parseInt(getDefaultProperty(property));
        }
        DEBUG.exit("getIntProperty()");
        return intValue;
    }

    /**
     * queries a property.  See <code>Properties.getProperty(String)</code>
     * @param property is a key to a property
     * @return the value of the <code>property</code> from the file, the system
     * properties or the class default; throws <code>MxUndefinedPropertyException</code>
     * if it is defined in none of them
     * @see Properties#getProperty
     */
    public String getProperty(String property) {
        DEBUG.enter("getProperty()");
        DEBUG.log("Property = " + property);

        String value = null;

        load();

        try {
            // Lookup order is file, then system property, then DEFAULT_ field;
            // MxUndefinedPropertyException only when all three miss.
            if (containsKey(property))
                // property is in our file.  return this value.
                value = super.getProperty(property);
            else
                // look for a property by this name in the system table.
                // if that is not defined there either, then we will get
                // back a default value from here, or, if not, an exception
                value = getSystemProperty(property);
        } catch (SecurityException e) {
            DEBUG.exit("getProperty()");
            throw e;
        } catch (MxUndefinedPropertyException e) {
            DEBUG.exit("getProperty()");
            throw e;
        }
        
        DEBUG.log("Value    = " + value);
        DEBUG.exit("getProperty()");
        return value;
    }
    //----------------------------------------------------------------------

    public String getSystemProperty(String property) {
        DEBUG.enter("getSystemProperty()");
        DEBUG.log("Property = " + property);
        String value = null;
        try {
            value = System.getProperty(property);
            if (null == value)
                // check for a default value by this name
                value = getDefaultProperty(property);
        } catch (SecurityException e) {
            DEBUG.exit("getProperty()");
            throw e;
        } catch (MxUndefinedPropertyException e) {
            DEBUG.exit("getProperty()");
            throw e;
        }
        DEBUG.log("Value    = " + value);
        DEBUG.exit("getSystemProperty()");
        return value;
    }

    /**
     * Gets default values of a property.  These values are contained
     * within the substance of the class that implements the MxPropertyFile
     * class as public <code>DEFAULT_</code> fields.
     * @param property is a key for a property which has a default value
     * specified in the class that implements this <code>Mxpropertyfile</code>
     * @return the default value.
     */
    public String getDefaultProperty(String property) {
        DEBUG.enter("getDefaultProperty()");
        DEBUG.log("Property = " + property);
        String value = null;

        try {
            Class clazz = getClass();
            // Defaults are public fields named DEFAULT_ plus the key, found on the runtime
            // subclass; a key "Port" reads field DEFAULT_Port. A non-String field makes the cast
            // throw ClassCastException, which is not caught here.
            Field field = clazz.getField("DEFAULT_" + property);
            value = (String) field.get(clazz);
        } catch (NoSuchFieldException e) {
            DEBUG.warning("No internal default property found for DEFAULT_" + property);
            DEBUG.exit("getDefaultProperty()");
            throw new MxUndefinedPropertyException(property);
        } catch (IllegalAccessException e) {
            DEBUG.exception(e);
            DEBUG.exit("getDefaultProperty()");
            throw new SecurityException(e.getLocalizedMessage());
        } catch (IllegalArgumentException e) {
            DEBUG.exception(e);
            DEBUG.exit("getDefaultProperty()");
            throw new MxUndefinedPropertyException(property);
        }

        DEBUG.log("Value    = " + value);
        DEBUG.exit("getDefaultProperty()");

        return value;

    }
    //----------------------------------------------------------------------

    /**
     *  Get an expanded property.
     *
     *  @param  property  the name of the property.
     */
    public String getExpandedProperty(String property) {
        DEBUG.enter("getExpandedProperty()");

        String value = null;

        try {
            // With no file, loading is skipped and lookup begins at system properties.
            if (null == myFile)
                // look for a system property only if a local file does not exist
                value = getSystemProperty(property);
            else
                value = getProperty(property);
        } catch (Exception e) {
            DEBUG.log("Property not found : " + property);
        } finally {
            if (null == value) {
                DEBUG.exit("getExpandedProperty()");
                // An unresolvable name expands to itself, so "%foo%" with no foo property yields
                // "foo" and the delimiters are dropped.
                return property;
            }
        }

        final int INITBUFSIZE = 20;
        StringBuffer buf = new StringBuffer(INITBUFSIZE);
        // Delimiters come back as tokens, and each one toggles between literal and variable text:
        // "a%x%b" gives "a", then x expanded, then "b". A property that refers to itself recurses
        // without limit.
        StringTokenizer parser = new StringTokenizer(value, DELIMITER, true);
        boolean isVariable = false;
        while (parser.hasMoreTokens()) {
            String token = parser.nextToken();
            if (token.equals(DELIMITER)) {
                // "%%" yields no token between the delimiters, so it is dropped, not turned into a
                // literal "%". An unmatched trailing "%" expands the rest of the string as a name.
                if (isVariable)
                    isVariable = false;
                else
                    isVariable = true;
            } else {
                if (isVariable) {
                    DEBUG.log("expand " + token);
                    buf.append(getExpandedProperty(token));
                } else {
                    DEBUG.log("add " + token);
                    buf.append(token);
                }

            }

        }
	
        String retval = buf.toString();
        DEBUG.log("Value    = " + retval);
        DEBUG.exit("getExpandedProperty()");
        return retval;
    }
    //----------------------------------------------------------------------

    /**
     *  Expand a string with property names into its value.
     *
     *  @param  orig  the original string.
     */
    public String expand(String orig) {
        DEBUG.enter("expand()");

        final int INITBUFSIZE = 20;
        StringBuffer buf = new StringBuffer(INITBUFSIZE);
        StringTokenizer parser = new StringTokenizer(orig, DELIMITER, true);

        boolean isVariable = false;
        while (parser.hasMoreTokens()) {
            String token = parser.nextToken();
            if (token.equals(DELIMITER)) {
                if (isVariable)
                    isVariable = false;
                else
                    isVariable = true;
            } else {
                if (isVariable) {
                    DEBUG.log("expand " + token);
                    buf.append(getExpandedProperty(token));
                } else {
                    DEBUG.log("add " + token);

                    buf.append(token);
                }

            }
        }

        String retval = buf.toString();
        DEBUG.log("Expanded string = " + retval);
        DEBUG.exit("expand()");
        return retval;
    }
    //----------------------------------------------------------------------

    /**
     * returns true if a property m atches the value passed in.
     */
    public boolean verifyProperty(String property, String value) {
        DEBUG.enter("verifyProperty()");
        DEBUG.log("Property = " + property);
        DEBUG.log("Value    = " + value);
        boolean retval = false;

        load();

        if (containsKey(property)) {
            String propValue = super.getProperty(property);
            // Compares only values stored in the file; system properties and defaults are ignored.
            retval = propValue.equals(value);
        }

        DEBUG.exit("verifyProperty()");
        return retval;
    }
    //----------------------------------------------------------------------

    /**
     * adds specified property.  If the property already exists, throw exception.
     */
    public synchronized void addProperty(String property, String value) throws MxSynchronizationException {

        DEBUG.enter("addProperty()");
        DEBUG.log("Property = " + property);
        DEBUG.log("Value    = " + value);

        load();

        if (!containsKey(property)) {
            DEBUG.log("Adding property...");
            super.setProperty(property, value);
            // store runs only for a new key, and an existing key throws without writing.
            store();
            DEBUG.exit("addProperty()");
            return;
        }

        DEBUG.exit("addProperty()");
        throw new MxDefinedPropertyException(property);
    }

    /**
     * changes the value of an existing property.  If the property does not exist, throw exception.
     * @see {@link Properties#setProperty}
     */
    public synchronized Object modifyProperty(String property, String value) throws MxSynchronizationException {
        DEBUG.enter("modifyProperty()");
        DEBUG.log("Property = " + property);
        DEBUG.log("Value    = " + value);

        load();

        String oldvalue = null;

        if (containsKey(property)) {
            DEBUG.log("Changing value...");
            // Properties.setProperty returns the previous value, non-null here because the key was
            // present.
            oldvalue = (String) super.setProperty(property, value);

            // The file is rewritten only when the value really changes, which avoids needless
            // writes and mod-time updates.
            if (oldvalue == null || !oldvalue.equals(value)) {
                store();
            }
            DEBUG.exit("modifyProperty()");
            return oldvalue;
        }
        DEBUG.exit("modifyProperty()");
        throw new MxUndefinedPropertyException(property);
    }

    //----------------------------------------------------------------------


    /**
     * sets a property value.  See <code>Properties.setProperty(String, String)</code>
     *
     * @param property is the key to a property.
     * @param value is the new value of a property
     *
     * @return the old value of the property, or null if it was not set.
     * To know whether the property was previously defined, use the
     * <code>hasProperty()</code> method.
     * @see Properties#setProperty(String, String)
     */
    public synchronized Object setProperty(String property, String value) throws MxSynchronizationException {
        // return a String to enforce type
        DEBUG.enter("setProperty()");
        DEBUG.log("Property = " + property);
        DEBUG.log("Value    = " + value);

        load();
        String oldvalue = (String)super.setProperty(property, value);
        store();
        DEBUG.exit("setProperty()");
        return oldvalue;
    }

    //----------------------------------------------------------------------

    /** removes a property and returns its old value.  If the property does not exist, throw exception.
     * @see {@link Properties#remove(java.lang.Object)}
     */
    public synchronized Object removeProperty(String property) throws MxSynchronizationException {
        DEBUG.enter("removeProperty()");

        DEBUG.log("Property = " + property);

        load();
        String retval = null;
        if (containsKey(property)) {
            retval = (String) super.remove(property);
            store();
            DEBUG.exit("removeProperty()");
            return retval;
        }
        DEBUG.exit("removeProperty()");
        throw new MxUndefinedPropertyException(property);

    }

    //----------------------------------------------------------------------


    /**
     * removes a property if it has the given value.  Throws an exception if the
     * property does not exist or its value differs.
     */
    public synchronized Object removeProperty(String property, String value) throws MxSynchronizationException {
        DEBUG.enter("removeProperty()");
        DEBUG.log("Property = " + property);
        DEBUG.log("Value    = " + value);

        load();
        String retval = null;

        if (containsKey(property)) {
            // getProperty reloads and, since the key is present, returns the file value. A null
            // value argument throws NullPointerException here.
            String getValue = getProperty(property);
            if (value.equals(getValue)) {
                retval = (String) super.remove(property);
                store();
                DEBUG.exit("removeProperty()");
                return retval;
            }
            DEBUG.exit("removeProperty()");
            throw new MxValueMismatchException(property  + "=" + value);
        }
        DEBUG.exit("removeProperty()");
        throw new MxUndefinedPropertyException(property);
    }

    //----------------------------------------------------------------------

    
    /**
     * Determines whether a property is defined in the property table
     * @param property
     * @return true if defined, otherwise false, even if the value may be defined in the defined
     * defaults table. will be true if defined as empty string.
     * 
     * @see Properties#containsKey(java.lang.Object)
     */
    public synchronized boolean hasProperty(String property) {
        DEBUG.enter("hasProperty()");

        DEBUG.log("Property = " + property);

        // load first so that properties stored by another process are found
        load();
        return containsKey(property);

    }
    public Enumeration keys()
    {
        Set keys = super.keySet();
        ArrayList toSort = new ArrayList(keys);
        // Keys are ordered case-insensitively so enumeration, and thus the order Properties.store
        // writes, is stable and alphabetical.
        Collections.sort(toSort, new PropertySorter(this));
        Vector v = new Vector(toSort);
        return v.elements();
    }

    class PropertySorter implements Comparator
    {
        MxPropertyFile srcProp;
        protected PropertySorter(MxPropertyFile srcProp)
        {
            this.srcProp = srcProp;
        }
        public boolean equals(Object o1, Object o2)
        {
        	return o1.equals(o2);
        }
        public int compare(Object o1, Object o2)
        {
        	String s1 = (String)o1;
        	String s2 = (String)o2;

            // Keys differing only in case compare equal, so their relative order follows the
            // original key set.
            return s1.compareToIgnoreCase(s2);
        }
    }
    //----------------------------------------------------------------------

}
