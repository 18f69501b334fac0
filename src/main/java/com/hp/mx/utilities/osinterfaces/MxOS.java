package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.MxCMS;

import java.io.File;

public class MxOS
{
    /**
     * Bit flags, one per platform, so they can be OR-ed into the osType mask of syslog, e.g.
     * WINDOWS|LINUX = 3.
     */
    public static final int OS_TYPE_WINDOWS = 1;
    public static final int OS_TYPE_LINUX = 2;
    public static final int OS_TYPE_HPUX = 4;

	static
	{
		// The native library must load before initialize() or any other native method here runs; a
		// missing library fails class loading.
		System.loadLibrary( "MxOS" );
		initialize();
	}

    // Disallow creation by making this private.
    private MxOS()
    {}


	/**
	 Native initialization, run once when the library is loaded.
	 */
	 
	static native void initialize();

    /**
        Return the user id of the current process.
    */
    public static native int getCurrentUID();

    /**
        Return the user id of the passed in user name.
    */
    public static native int getUID( String userName )
        throws MxOSUndefinedUserNameException;

    /**
        Return the user name associated with the current user id.
    */
    public static native String getCurrentLoginName()
        throws MxOSUndefinedUIDException;

    /**
        Return the user name associated with the passed in user id.
    */
    public static native String getName( int uid )
        throws MxOSUndefinedUIDException;

    /**
        Return the process id of the current process.
    */
    public static native int getPID();

    /**
        Look up the user information associated with the passed in uid.
        @param uid the user id to look up.
        @param name the name associated with the user id.
        @param geco the gecos information associated with the user id.
        @param homedir the home directory associated with the user id.
    */
    public static native void getOSUserData( int uid,
                                           String name,
                                           String geco,
                                             String homedir)
        throws MxOSUndefinedUIDException, MxOSUndefinedGecoFieldException;

    public native static String getEnv(String variable);




    /**
        Log the message only when running on one of the OS types flagged in osType.
    */
    public static int syslog( MxSyslog_t logType,
                              String message,
                              int osType )
    {
        // Logs if any flagged platform matches the current one; a mask of 0 never logs and returns
        // 0.
        if ( ( (osType & OS_TYPE_WINDOWS) != 0 && MxCMS.isWindows() ) ||
             ( (osType & OS_TYPE_LINUX) != 0 && MxCMS.isLinux() ) ||
             ( (osType & OS_TYPE_HPUX) != 0 && MxCMS.isHPUX() ) )
        {
            return syslog( logType, message );
        }
        else
        {
            return 0;
        }
    }

    /**
        Convert our logType to a platform version of the log type, then call the
        native version of syslog.
    */
    public static int syslog( MxSyslog_t logType,
                              String message )
    {
        int intLogType = 0;

        // The same MxSyslog_t maps to an event logger level on Windows and a syslog level
        // elsewhere.
        if ( MxCMS.isWindows() )
        {
            intLogType = logType.getEventLoggerLevel();
        }
        else
        {
            intLogType = logType.getSysLogLevel();
        }

        return syslog( intLogType, message );
    }

    private static native int syslog( int logType,
                                      String message );

    /**
	Set the mode, then the owner and group, on the specified file.
	@param theFile the file or directory to change.
	@param theMog the mode, owner and group to set.
	@exception MxFileIOException  if the file could not be changed
	@exception SecurityException if access is denied
	*/
	public static void chmog(File theFile, MxFileOwnerAndModeIfc theMog)
	throws MxFileIOException, SecurityException
	{
		chmog(theFile,theMog,false);
	}

	/**
	Set the mode, then the owner and group, on the specified file.
	@param theFile the file or directory to change.
	@param theMog the mode, owner and group to set.
	@param inheritable  attach protection to subcontainer as well (win)
	@exception MxFileIOException  if the file could not be changed
	@exception SecurityException if access is denied
	*/
	public static void chmog(File theFile,
		MxFileOwnerAndModeIfc theMog,
		boolean inheritable)
		throws MxFileIOException, SecurityException
	{
		// Mode is applied before ownership; if chmod throws, the owner and group are left
		// untouched.
		chmod(theFile,theMog.getMode(),inheritable);

		chown(theFile,theMog.getOwner(),theMog.getGroup());
	}

	/**
	Set the mode, then the owner and group, on the specified file.
	@param theFile the file or directory to change.
	@param theMode the mode to set on the file or directory.
	@param theOwner the owner of the file or directory.
	@param theGroup the group of the file or directory.
	@exception MxFileIOException  if the file could not be changed
	@exception SecurityException if access is denied
	*/
	public static void chmog(File theFile,
		MxFileModeIfc theMode,
		MxFileOwnerIfc theOwner,
		MxFileOwnerIfc theGroup)
		throws MxFileIOException, SecurityException
	{
		chmod(theFile,theMode,false);
		chown(theFile,theOwner,theGroup);
	}

	/**
	Set the windows perms or unix mode on the specified file.
	@param theFile the file or directory whose mode is to be reset.
	@param theMode the mode to set on the file or directory.
	@param inheritable - if 'true', attach subcontainer attribute (win)
	@exception MxFileIOException  if the file could not be changed
	@exception SecurityException if access is denied
	*/
	public static void chmod(File theFile,
		MxFileModeIfc theMode,
		boolean inheritable)
		throws MxFileIOException, SecurityException
	{
		// Native code receives the absolute path, so a relative File resolves against the current
		// working directory here.
		chmod(theFile.getAbsolutePath(), theMode.getMode(),inheritable);
	}

	/**
	Set the windows perms or unix mode on the specified file.
	@param theFile the file or directory whose mode is to be reset.
	@param theMode the mode to set on the file or directory.
	@exception MxFileIOException  if the file could not be changed
	@exception SecurityException if access is denied
	*/
	public static void chmod(File theFile,
		MxFileModeIfc theMode)
		throws MxFileIOException, SecurityException
	{
		chmod(theFile,theMode,false);
	}

	 private static native void chmod(String fullQualifedPathName, int theMode,boolean inherit)
		throws MxFileIOException, SecurityException;

	/**
	Set the unix owner and group on the specified file.  Does nothing on Windows.
	@param theFile the file or directory to change.
	@param theOwner the owner of the file or directory.
	@param theGroup the group of the file or directory.
		NB:  If both are NOCHANGE, <em>no change</em> will be made.
	@exception MxFileIOException  if the file could not be changed
	@exception SecurityException if access is denied
	*/
	public static void chown(File theFile,
		MxFileOwnerIfc theOwner,
		MxFileOwnerIfc theGroup)
		throws MxFileIOException, SecurityException
	{
		// Ownership is only changed on non-Windows platforms; on Windows this method does nothing.
		if (!MxCMS.isWindows())
		{
			int uid = theOwner.getUxOwner();
			int gid = theGroup.getUxOwner();
			// Calls the native chown if either id is set; when only one side is NOCHANGE, -1 is
			// passed for it.
			if (-1 < uid || -1 < gid) // default == do nothing
			{
				chown(theFile.getAbsolutePath(),theOwner.getUxOwner(), theGroup.getUxOwner());
			}
		}
	}

	 private static native void chown(String fullQualifedPathName, int theOwner, int theGroup)
		throws MxFileIOException, SecurityException;

	 /**
	 Report a progress status code.
	 @param theStatusCode code indicating progress
	 */
	public static native void updateStatus(int theStatusCode);
} // end class MxOS
