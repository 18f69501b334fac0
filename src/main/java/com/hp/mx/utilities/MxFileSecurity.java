package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxFileOwnerAndModeIfc;
import com.hp.mx.utilities.simenum.MxBasicEnum;

/**
 * MxFileSecurity
 *
 */
public class MxFileSecurity extends MxBasicEnum
{
    /**
     * Owned and secured by root
     */
     public static final MxFileSecurity ROOTONLY_FILE_DIR = new MxFileSecurity("rootonly on file and parent directory",
                                                                              MxFileOwnerAndModeIfc.ROOTONLY, MxFileOwnerAndModeIfc.ROOTONLY);
     /**
     * file is secured by root.  Anyone can read parent directory
     */
     public static final MxFileSecurity ROOTONLY_FILE = new MxFileSecurity("rootonly on file, parent dir is readable by all",
                                                                              MxFileOwnerAndModeIfc.ROOTONLY, MxFileOwnerAndModeIfc.COMMON);
     /**
     * owner(root) can read and write, other can read - 644
     */
     public static final MxFileSecurity SSH_FILE = new MxFileSecurity("File 644: Dir 755",
                                                                              MxFileOwnerAndModeIfc.SSH, MxFileOwnerAndModeIfc.OWNERCOMMON);
     /**
     * owner only - 700
     */
     public static final MxFileSecurity OWNERONLY_FILE = new MxFileSecurity("700",
                                                                              MxFileOwnerAndModeIfc.OWNERONLY, MxFileOwnerAndModeIfc.COMMON);



    /**
     * Owned and secured by root, inheritable
     */
    public static final MxFileSecurity ROOTONLY_FILE_DIR_INH = new MxFileSecurity("rootonly on file and parent directory",
			                                                                       MxFileOwnerAndModeIfc.ROOTONLY, MxFileOwnerAndModeIfc.ROOTONLY,
			                                                                       true);


    /** 
     * COMMON_FILE_DIR is for dirs and files that must be readable by anyone.
     */
    public static final MxFileSecurity COMMON_FILE_DIR = new MxFileSecurity("file and dir are r+x by all, w by root",
                                                                             MxFileOwnerAndModeIfc.COMMON, MxFileOwnerAndModeIfc.COMMON);



    /*------------------------------------------------------------------*/

    /** Tracer name */
    public static final String TRACER_NAME = "MxFileSecurity";

    /** Static tracer */
    private static final MxTracer DEBUG = new MxTracer(MxFileSecurity.class);

    /*------------------------------------------------------------------*/

    private MxFileOwnerAndModeIfc myFileSecurity = null;
    /**
     * Applied by MxFile.setSecurityLevel to the parent directory, not the file itself.
     */
    private MxFileOwnerAndModeIfc myDirSecurity = null;
    /**
     * Only ROOTONLY_FILE_DIR_INH sets this; the three-argument constructor leaves it false.
     */
    private boolean myInheritable = false;

    /*------------------------------------------------------------------*/

 
   /*
     * Constructor
     *
     * @param   label        the name of the security level
     * @param   fileSec      the security of the file
     * @param   dirSec       the security of the parent directory
     * @param   inheritable  whether the security is inheritable
     */
    private MxFileSecurity(String label, MxFileOwnerAndModeIfc fileSec, MxFileOwnerAndModeIfc dirSec, boolean inheritable)
    {
    	super(label);
    	myFileSecurity = fileSec;
    	myDirSecurity = dirSec;
    	myInheritable = inheritable;
    }
    
    /**
     * Constructor
     *
     * @param   label    the name of the security level
     * @param   fileSec  the security of the file
     * @param   dirSec   the security of the parent directory
     */
    private MxFileSecurity(String label, MxFileOwnerAndModeIfc fileSec, MxFileOwnerAndModeIfc dirSec)
    {
        super(label);

        myFileSecurity = fileSec;
        myDirSecurity = dirSec;
    }

    /**
     * Get the security level associated with the file
     *
     */
    public MxFileOwnerAndModeIfc getFileSecurity()
    {
        return myFileSecurity;
    }

    /**
     * Get the security level associated with the directory containing the file
     *
     */
    public MxFileOwnerAndModeIfc getDirSecurity()
    {
        return myDirSecurity;
    }

    /**
     * Reports only the stored flag; nothing in MxFile reads it when modes are applied.
     */
    public boolean getInheritable() {
    	return myInheritable;
    }
}
