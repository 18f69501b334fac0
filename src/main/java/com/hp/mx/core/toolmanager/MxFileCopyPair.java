package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p/> MxFileCopyPair has the following characteristics:
 * <ul>
 * <p/>
 * <li> SourcePath - string intended to refer to the absolute source file system path to be copied during the Management Agent's
 * execution. NOTE that this string is the identification of a file path on the CMS system and thus may be different than that on
 * an instrumented node system.
 * <br />
 * <br />
 * <p/>
 * <li> DestinationPath - string indicating the absolute destination file system path for the source file to be copied on the
 * Management Agent.
 * <br />
 * <p/>
 * </ul>
 * 
 * <p/> Public methods:
 * <ul>
 * <li>MxFileCopyPair() - default constructor.
 * <li>MxFileCopyPair(String sourcePath, String destinationPath) - Initializing constructor. Throws MxInvalidFileCopyPairException
 * when validate() fails.
 * <li>setSourcePath(String SourcePath) - Sets SourcePath field to string representing a file path on the CMS.
 * <li>getSourcePath() - Returns SourcePath field, a string representing a path to a file on the CMS.
 * <li>setDestinationPath(String DestinationPath) - Sets DestinationPath field to string representing a file path on the Management
 * Agent.
 * <li>getDestinationPath() - Returns DestinationPath field, a string representing path to a file on the Agent.
 * <li>isEquivalent(MxObject aMxObject) - Returns true if aMxObject is equivalent.
 * <li>equals(Object o) - Method to test MxFileCopyPair equality by verifying only destination file paths match.
 * <li>hashCode() - Returns the destination file path string object hash.
 * <li>toString() - returns a string representation of this MxFileCopyPair.
 * <li>validate() - performs state checking of this MxFileCopyPair. Throws MxInvalidFileCopyPairException if validate fails.
 * <li>getCategoryName() - returns the mapped category name that is used when persisting this MxFileCopyPair.
 * <li>getPersistentAttrs() - returns an array of strings, that specify the names of the attributes of the MxFileCopyPair to be
 * saved when it is persisted.
 * </ul>
 */
public class MxFileCopyPair extends MxObject {

    /**
     * Tracer name and DEBUG tracer instance
     */
    public static final String TRACER_NAME = "MxFileCopyPair";

    /**
     * Both paths start as "" rather than null, so the equals, hashCode and validate calls in this
     * class never meet a null unless a setter is handed null while assertions are disabled.
     */
    private static MxTracer DEBUG = new MxTracer(MxFileCopyPair.class);

    /**
     * This string array contains the MxObject-type specific attributes which are to be persisted.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {"SourcePath", "DestinationPath", "Index"};

    /**
     * This key name is used for persistence.
     */
    private static final String KEY_NAME = "ToolLUID";

    static final long serialVersionUID = -4780589810094321379L;

    /**
     * This constant defines the category name for MxFileCopyPair objects. This name is mapped to an actual name in the persistence/dba
     * code.
     */
    private static final String CATEGORY_NAME = "hpmxFileCopyPair";

    /**
     * This String defines the delimiter for separating the source and destination file paths in the
     * MxFileCopyPair.toString().
     */
    private static final String FILE_COPY_PAIR_DELIMITER = ":";

    /**
     * MxFileCopyPair fields
     */
    private String mySourcePath = "";

    private String myDestinationPath = "";

    private int myIndex;

    /**
     * Default MxFileCopyPair constructor
     */
    public MxFileCopyPair() {
    }

    /**
     * Initializing MxFileCopyPair constructor
     * 
     * @param CMSsource
     *            source path to copy on the CMS
     * @param targetDestination
     *            destination for CMSsource path file to be copied to on the Management Agent
     * @throws MxInvalidFileCopyPairException
     *             if validate() constraint fails
     */
    public MxFileCopyPair(String CMSsource, String targetDestination)
            throws MxInvalidFileCopyPairException {
        final String METHOD_NAME = "MxFileCopyPair(String,String)";
        DEBUG.enter(METHOD_NAME);

        // With assertions disabled, a null argument is stored and then validate() throws
        // NullPointerException instead of MxInvalidFileCopyPairException.
        assert (null != CMSsource);
        assert (null != targetDestination);
        mySourcePath = CMSsource;
        myDestinationPath = targetDestination;
        // Validation runs before the method returns, so a pair built this way always has non-empty
        // paths.
        validate();
    }

    /**
     * setSourcePath - sets the source file system path on the CMS for this copy tool.
     * 
     * @param sourcePath
     *            String representation of the path
     */
    public void setSourcePath(String sourcePath) {
        final String METHOD_NAME = "setSourcePath(String)";
        DEBUG.enter(METHOD_NAME);
        // These checks run only with assertions enabled. Otherwise an empty path is accepted and
        // is caught only by a later validate().
        assert (null != sourcePath);
        assert (0 != sourcePath.length());
        DEBUG.log("sourcePath: " + sourcePath);
        mySourcePath = sourcePath;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * getSourcePath - returns the source file system path that is intended to be copied on the CMS to this copy tool's
     * destinationFilePath on the Management Agent.
     * 
     * @return String representation of the source
     */
    public String getSourcePath() {
        return mySourcePath;
    }

    /**
     * setDestinationPath sets this tool's destination file system path on the management agent during the execution of this tool.
     * 
     * @param destinationPath
     *            String representation of the destination system path for the Management Agent.
     */
    public void setDestinationPath(String destinationPath) {
        final String METHOD_NAME = "setDestinationPath(String)";
        DEBUG.enter(METHOD_NAME);
        assert (null != destinationPath);
        assert (0 != destinationPath.length());
        DEBUG.log("destinationPath: " + destinationPath);
        myDestinationPath = destinationPath;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * getDestinationPath - returns the destination path on the Management Agent to which the tool will place the file specified by
     * this tool's sourceFilePath.
     * 
     * @return String representation of this tool's destination file system path
     */
    public String getDestinationPath() {
        return myDestinationPath;
    }

    /**
     * Get method for Index property
     * 
     * @return Index property
     */
    public int getIndex() {
        return myIndex;
    }

    /**
     * Set method for Index property
     * 
     * @param index
     *            int
     */
    public void setIndex(int index) {
        // The index is persisted along with the paths but takes no part in equals, isEquivalent or
        // validate.
        myIndex = index;
    }

    /**
     * <br/>
     * isEquivalent(MxObject aMxObject) tests whether the argument MxObject is equivalent to this MxFileCopyPair object. Method
     * implementation tests only an equivalence of source and destination file system paths.
     * 
     * @param obj
     *            MxObject reference to compare with this MxObject
     * @return boolean true if the parameter MxObject can be considered equivalent to this MxObject
     */
    public boolean isEquivalent(MxObject obj) {

        boolean result = false;
        if (this == obj) {
            result = true;
        } else {
            // The cast fails for other MxObject types. The index is not compared.
            MxFileCopyPair other = (MxFileCopyPair)obj;

            if ((this.mySourcePath.equals(other.mySourcePath)) && (this.myDestinationPath.equals(other.myDestinationPath))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * toString - returns a string of the following format to represent this MxFileCopyPair instance. "SourcePath:DestinationPath"
     * 
     * @return MxFileCopyPair string representation
     */
    public String toString() {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.exit(METHOD_NAME);
        // The output has the form "source:destination". A path that itself contains ':' makes the
        // string ambiguous to split.
        return mySourcePath + FILE_COPY_PAIR_DELIMITER + myDestinationPath;
    }

    /**
     * <br/>
     * equals(Object o) tests whether the argument MxObject is the same as this MxFileCopyPair object. The difference between this
     * method and isEquivalent(MxObject aMxObject) is that this method tests the two objects for a destination file path match.
     * toString is implemented to yield the format SourcePath:DestinationPath.
     * 
     * @param otherPair
     *            MxObject reference to compare with this MxObject
     * @return boolean true if this is matches the parameter MxFileCopyPair as determined by a match of destinations.
     */
    public boolean equals(Object otherPair) {

        final String METHOD_NAME = "equals(Object)";
        DEBUG.enter(METHOD_NAME);
        boolean results = false;

        if (otherPair instanceof MxFileCopyPair) {
            MxFileCopyPair tmpPair = (MxFileCopyPair)otherPair;
            // Pairs with the same destination are equal whatever their source. In a HashSet, that
            // allows only one file per destination.
            results = this.myDestinationPath.equals(tmpPair.myDestinationPath);
        }
        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /**
     * hashCode - method to return the hash value for this object as determined by the destination string hash code.
     * 
     * @return the file copy pair instance hash code, the hash code of only the destination file path.
     */
    public int hashCode() {
        final String METHOD_NAME = "hashCode()";
        DEBUG.enter(METHOD_NAME);
        // hashCode uses only the destination path, the same field equals compares, so the two stay
        // consistent.
        int hashcode = this.myDestinationPath.hashCode();
        DEBUG.exit(METHOD_NAME);
        return hashcode;
    }

    /**
     * getNameString() returns a String representation of the MxFileCopyPair object.
     * 
     * @return toString() implementation
     */
    public String getNameString() {
        return toString();
    }

    /**
     * getName() returns a String representation of the MxFileCopyPair object.
     * 
     * @return toString() implementation
     */
    public String getName() {
        return toString();
    }

    /**
     * MxFileCopyPair validate ensures that the state of this MxFileCopyPair instance is valid.
     * 
     * @throws MxInvalidFileCopyPairException
     *             if the file copy pair is not valid.
     */
    public void validate() throws MxInvalidFileCopyPairException {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        /* Verify that neither path represented by this tool is an empty string */
        if ((0 != mySourcePath.length()) && (0 != myDestinationPath.length())) {
            DEBUG.exit(METHOD_NAME);
            return;
        } else {
            MxInvalidFileCopyPairException e = new MxInvalidFileCopyPairException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
    }

    /**
     * Returns the category name used when persisting this MxFileCopyPair.
     * 
     * @return MxFileCopyPair CATEGORY_NAME
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * This method returns an array of strings containing the names of JavaBean properties that will be persisted when an MxCategory
     * requests all properties (@see getProperties method).
     * 
     * @return String[] - array of JavaBean property names.
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * Returns KEY_NAME to identify MxFileCopyPair
     * 
     * @return KEY_NAME
     */
    public String getKeyName() {
        return KEY_NAME;
    }

}
