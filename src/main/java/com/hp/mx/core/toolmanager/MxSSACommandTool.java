package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 Container class for SSA commands and related arguments.
 */
public class MxSSACommandTool extends MxCommandTool {

    /**
     * Upper bound on file copy pairs per tool, read once at class load from the "DTFMaxNoFiles"
     * setting, defaulting to 16; addFileCopyPair refuses a pair once the set holds this many.
     */
    public static final int MAX_NUM_FILES = GlobalSettings.getPropertyAsInt("DTFMaxNoFiles", 16);
    private static final String TRACER_NAME = "MxSSACommandTool";
    static Class mxSSACommandToolClass;
    /**
     * The class object is cached in a static field so the tracer is built from it only once; a
     * failed lookup surfaces as NoClassDefFoundError during class initialization.
     */
    private static final MxTracer DEBUG = new MxTracer((mxSSACommandToolClass == null)?(mxSSACommandToolClass = loadClass("com.hp.mx.core.toolmanager.MxSSACommandTool")) : mxSSACommandToolClass);
    /**
     * Keeps the insertion order of the pairs, which getFiles, toString and clone report; it always
     * holds the same elements as myFilesSet.
     */
    private ArrayList           myFiles         = new ArrayList(MAX_NUM_FILES);
    /**
     * Guards against duplicate pairs and serves as the lock for every read or write of both
     * collections, so the two always change together.
     */
    private Set                 myFilesSet      = new HashSet(MAX_NUM_FILES);

    private final static String PERSISTENT_ATTRIBUTES[] = {
        "Files"
    };

    public static final String TOOL_TYPE = "SSA";

    static final long serialVersionUID = -3321338734171482374L;

    private static final String CATEGORY_NAME = "hpmxSSACommandTool";

    /**
     Creates a new MxSSACommandTool.
     */
    public MxSSACommandTool() {
        super(null, null);
        setToolType(TOOL_TYPE);
    }

    /**
     Creates a new MxSSACommandTool with the given toolName and ownerID.
     @param toolName The MxToolName to assign to the new MxSSACommandTool.
     @param ownerID The MxObjectID of the new MxSSACommandTool's owner.
     */
    public MxSSACommandTool(MxToolName toolName, MxObjectID ownerID) {
        super(toolName, ownerID);
        setToolType(TOOL_TYPE);
    }
    /**
     Add a copy of a file to the list of files to copy over to the target machine.
     @param CMSsource Relative CMS path of the file.
     @param targetDestination Relative path to the destination location that the file
     should be placed.
     @throws MxInvalidFileCopyPairException if the file copy pair is not valid.
     @throws MxDuplicateFilePairException is the file copy pair already exists.
     */
    public void addFile(String CMSsource, String targetDestination)
        throws MxInvalidFileCopyPairException,
               MxDuplicateFilePairException {
        final String METHOD_NAME = "addFile(String,String)";
        DEBUG.enter(METHOD_NAME);
        MxFileCopyPair tmpFileCopyPair = new MxFileCopyPair(CMSsource, targetDestination);
        addFileCopyPair(tmpFileCopyPair);
        DEBUG.exit(METHOD_NAME);
     }
    /**
     Get the array of MxFileCopyPair objects that represent the file copies that will be
     made prior to launching the command.
     @return An array of MxFileCopyPair objects.
     */
    public MxFileCopyPair[] getFiles() {
        final String METHOD_NAME = "getFiles()";
        DEBUG.enter(METHOD_NAME);
        MxFileCopyPair[] files = null;
        synchronized(myFilesSet) {
            files = (MxFileCopyPair[])myFiles.toArray(new MxFileCopyPair[0]);
        }
        DEBUG.exit(METHOD_NAME);
        return files;
    }
    /**
     Sets the list of MxFileCopyPairs that define what files to copy from the CMS to
     the target machine. This will clear the set of files that currently exist.
     @param filePairs An MxFileCopyPair[] that specifies the list of files that need to
     be copied to the target prior to lauching the command itself.
     */
    public void setFiles(final MxFileCopyPair[] filePairs)
        throws MxInvalidFileCopyPairException {
        final String METHOD_NAME = "setFiles(MxFileCopyPair[])";
        DEBUG.enter(METHOD_NAME);
        assert(null != filePairs);
        DEBUG.log("Passed in " + filePairs.length + " file copy pairs.");
        synchronized(myFilesSet) {
            DEBUG.log("Emptying current file copy pair set.");
            // Both collections are emptied together under the same lock, so no reader sees one
            // cleared and the other still full.
            myFilesSet.clear(); myFiles.clear();
            List files = Arrays.asList(filePairs);
            // Duplicates in the input are dropped silently, keeping the first occurrence, e.g. [a,
            // b, a] becomes [a, b]; unlike addFileCopyPair this path does not apply the
            // MAX_NUM_FILES limit.
            for(int i=0; i<files.size(); i++) {
                if(myFilesSet.add(files.get(i))) {
                    myFiles.add(files.get(i));
                }
            }
            DEBUG.log("Set the list to " + myFilesSet.size() + " file copy pairs.");
        }
        DEBUG.exit(METHOD_NAME);
    }
    /**
     Access method to add a MxFileCopyPair object, indicating what files to sync with
     the target machine.
     @param pair A MxFileCopyPair object to add to the list of file copies.
     @throws MxInvalidFileCopyPairException if the file copy pair is not valid.
     @throws MxDuplicateFilePairException is the file copy pair already exists.
     */
    public void addFileCopyPair(MxFileCopyPair pair)
        throws MxDuplicateFilePairException, MxInvalidFileCopyPairException {
        final String METHOD_NAME = "addFileCopyPair(MxFileCopyPair)";
        DEBUG.enter(METHOD_NAME);
        assert(null != pair);
        DEBUG.log("New file copy pair: " + pair.toString());

        synchronized(myFilesSet) {
            // Checked before the add, so with the default of 16 the seventeenth distinct pair is
            // rejected whether or not it is a duplicate.
            if(MAX_NUM_FILES == myFilesSet.size()) {
                MxInvalidFileCopyPairException e =
                    new MxInvalidFileCopyPairException(MAX_NUM_FILES);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
            // Set.add returns false for a pair equal to one already held, so the duplicate test
            // and the insertion happen in one step; the list is only appended after the set
            // accepted the pair.
            if(!myFilesSet.add(pair)) {
                MxDuplicateFilePairException e =
                    new MxDuplicateFilePairException(
                    pair.getSourcePath().toString(),pair.getDestinationPath().toString());
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
            myFiles.add(pair);
            DEBUG.log("File copy pair successfully added.");
        }
        DEBUG.exit(METHOD_NAME);
    }
    /**
     Access method to remove a MxFileCopyPair object from the files copy list.
     @param pair A MxFileCopyPair object to delete from the list of file copies.
        */
    public void removeFileCopyPair(MxFileCopyPair pair)
    throws MxUndefinedFileCopyPairException {
        final String METHOD_NAME = "removeFileCopyPair(MxFileCopyPair)";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Pair to remove: " + pair.toString());

        synchronized(myFilesSet) {
            // The set decides whether the pair exists; the list entry is removed only when the set
            // removal succeeded, so the two stay in step.
            if(!myFilesSet.remove(pair)) {
                MxUndefinedFileCopyPairException e =
                            new MxUndefinedFileCopyPairException(pair.toString());
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
            myFiles.remove(pair);
            DEBUG.log("File copy pair successfully removed.");
          }
          DEBUG.exit(METHOD_NAME);
    }
    /**
     Checks to see if this object is equivalent to the object passed in.
     @param obj Another MxObject.
     @return True if this object is equivalent to the passed in object.
     */
    public boolean isEquivalent(MxObject obj) {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);
        boolean results = false;
        if(this == obj) return true;
        // Any other MxObject type is not equivalent and returns false before the cast.
        if(!(obj instanceof MxSSACommandTool)) {
            DEBUG.log("Equivalence test failed!");
            DEBUG.exit(METHOD_NAME);
            return false;
        }
        MxSSACommandTool tool = (MxSSACommandTool)obj;
        // Only this object's lock is held, so the other tool's set is read without its own lock.
        // Equal sizes plus containsAll means the sets are equal, and the order of files is
        // ignored.
        synchronized(myFilesSet) {
            if(super.isEquivalent(tool) &&
               myFilesSet.size() == tool.myFilesSet.size() &&
               myFilesSet.containsAll(tool.myFilesSet)) {
                results = true;
            } else {
                DEBUG.log("Equivalence test failed!");
            }
        }
        DEBUG.exit(METHOD_NAME);
        return results;
    }
    /**
     Checks to make sure this SSA command tool is valid.
     @throws MxInvalidToolException If the SSA command tool is not valid.
     */
    public void validate() throws MxInvalidToolException {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        super.validate();

        // A tool must carry the "SSA" type and needs either a non-empty command line or at least
        // one file to copy; a tool with neither is rejected.
        if(null == getToolType() || !getToolType().equals(TOOL_TYPE)) {
            MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.REQUIRED_FIELD_MISSING);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } else if((null == getCommandLine() || 0 == getCommandLine().length()) &&
                  0 == myFilesSet.size() ) {
            MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.REQUIRED_FIELD_MISSING);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
    /**
     Converts this MxSSACommandTool object into a printable string form.
     @see java.lang.Object#toString()
     @return A printable string form of this object.
     */

    public String toString() {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);
        final String nullString = "<null>";
        StringBuffer toolBuffer = new StringBuffer(super.toString());

        synchronized(myFilesSet) {
            // An empty list is shown as a single "<null>" entry, so the printed form always has at
            // least one copy file line.
            if(!myFilesSet.isEmpty()){
                for(Iterator itr = myFiles.iterator(); itr.hasNext(); ) {
                    MxFileCopyPair tmpPair = (MxFileCopyPair)itr.next();
                    toolBuffer.append("\ncopy file:\t" + tmpPair.toString());
                }
            } else {
                toolBuffer.append("\ncopy file:\t" + nullString);
            }
        }
        DEBUG.exit(METHOD_NAME);
        return toolBuffer.toString();
    }
    /**
     Creates a copy of this entity.
     @return A copy of this entity.
     */
    public Object clone() {
        final String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);
        MxSSACommandTool copy = (MxSSACommandTool) super.clone();
        // super.clone() would leave the copy sharing this tool's collections and lock, so fresh
        // ones are created before filling them.
        copy.myFilesSet = new HashSet(MAX_NUM_FILES);
        copy.myFiles = new ArrayList(MAX_NUM_FILES);
        synchronized(myFilesSet) {
            // The pairs themselves are shared between original and copy; only the containers are
            // new. Iterating the list keeps the copy in the same order.
            Iterator itr = myFiles.iterator();
            while(itr.hasNext()) {
                Object temp = itr.next();
                copy.myFilesSet.add(temp);
                copy.myFiles.add(temp);
            }
        }
        DEBUG.exit(METHOD_NAME);
        return copy;
    }

    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so it can be used in a static field
     * initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
