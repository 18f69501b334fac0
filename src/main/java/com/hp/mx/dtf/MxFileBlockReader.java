/*
 * Prepares the metadata for a file transfer: the constructor keeps the source name and task ID,
 * fills an MxFileInfo with this host's IP addresses, the destination, and the source as both
 * source and path, then signs it with the task ID. Callers read the signed info through
 * getFileInfo; close drops the references, after which getFileInfo returns null.
 */
package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOSUndefinedUIDException;

import java.security.SignatureException;

public class MxFileBlockReader {

    public static final String TRACER_NAME = "FileBlockReader";

    static java.lang.Class mxFileBlockReaderClass;

    private static final MxTracer DEBUG = new MxTracer((mxFileBlockReaderClass != null ? mxFileBlockReaderClass : (mxFileBlockReaderClass = classForName("com.hp.mx.dtf.MxFileBlockReader"))));

    /**
     * 32767 + 1 gives 32768.
     */
    public static final int BLOCK_DEFAULT_LENGTH = 32767 + 1;

    private static final int MAX_CACHED_BLOCKS = 32;

    private String myFileName;

    private MxFileInfo myFileInfo;

    private String myTaskID;

    public MxFileBlockReader(String srcFileName, String dstFileName, String taskID) throws MxFailedFilePermissionsException, MxNonExistentPathException, MxOSUndefinedUIDException, MxInvalidFileTypeException, SignatureException, MxFileIOException {
        super();
        DEBUG.enter("MxFileBlockReader");
        assert null != srcFileName;
        assert null != dstFileName;
        // These checks run only when assertions are enabled; each name must contain a backslash or
        // a forward slash, and the task ID must be non-empty.
        assert (-1 != srcFileName.indexOf('\\') || (-1 != srcFileName.indexOf('/')));
        assert (-1 != dstFileName.indexOf('\\') || (-1 != dstFileName.indexOf('/')));
        assert null != taskID;
        assert 0 != taskID.length();
        DEBUG.finest(new StringBuffer().append("src: ").append(srcFileName).append(", dest:").append(dstFileName).toString());
        myFileName = new String(srcFileName);
        myTaskID = taskID;
        myFileInfo = new MxFileInfo();
        myFileInfo.setCMS(MxGetHostName.getAllIPs());
        myFileInfo.setFileDest(dstFileName);
        myFileInfo.setFileSource(srcFileName);
        myFileInfo.setFilePath(srcFileName);
        // sign runs only after every field above has been set.
        myFileInfo.sign(myTaskID);
        DEBUG.exit("MxFileBlockReader");
    }

    public MxFileInfo getFileInfo() {
        return myFileInfo;
    }

    public void close() {
        myFileName = null;
        myFileInfo = null;
    }

    static java.lang.Class classForName(java.lang.String arg0) {
        try {
            return java.lang.Class.forName(arg0);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
