package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxDTFException;

/**
 * 
 * <br><b>Title:</b> MxOutOfMemoryException<br>
 * <b>Description:</b> Thrown when an out of memory condition occurs during a native 
 * (JNI) call<br>
 */

public class MxOutOfMemoryException extends MxDTFException {

    /**
     * DEFAULT_MESSAGE
     */
    private static final String DEFAULT_MESSAGE = "Call to strdup(3) failed. (default)";

    /**
     * Constructor
     */
    public MxOutOfMemoryException() {
        // The second argument is a message key; DEFAULT_MESSAGE is the fallback text.
        super(DEFAULT_MESSAGE, "JNI_OUT_OF_MEMORY_MESSAGE");
    }

}
