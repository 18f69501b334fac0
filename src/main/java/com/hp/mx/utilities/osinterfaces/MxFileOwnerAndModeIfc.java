/*
 * Defines fixed combinations of file mode, owner and group as named constants, each built from
 * MxFileModeIfc and MxFileOwnerIfc values. MxOS.chmog reads them through getMode, getOwner and
 * getGroup, applying the mode first and then the ownership.
 */
package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.simenum.MxBasicEnum;

public class MxFileOwnerAndModeIfc extends MxBasicEnum
{
	public final static String TRACER_NAME = "MxFileOwnerAndModeIfc";
	/**
	 * ownClass is still null here, so class$ loads this class by name and caches it before the
	 * tracer is built.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxFileOwnerAndModeIfc.ownClass == null
			? (ownClass = class$("com.hp.mx.utilities.osinterfaces.MxFileOwnerAndModeIfc"))
			: MxFileOwnerAndModeIfc.ownClass);
	
	private MxFileModeIfc myMode;
	private MxFileOwnerIfc myOwner;
	private MxFileOwnerIfc myGroup;
	
	private MxFileOwnerAndModeIfc(String key, MxFileModeIfc theMode, MxFileOwnerIfc theOwner, MxFileOwnerIfc theGroup)
	{
		super(key);
		myMode = theMode;
		myOwner = theOwner;
		myGroup = theGroup;
	}
	
	public MxFileModeIfc getMode()
	{
		return myMode;
	}
	
	public MxFileOwnerIfc getOwner()
	{
		return myOwner;
	}
	
	public MxFileOwnerIfc getGroup()
	{
		return myGroup;
	}
	
	public static final MxFileOwnerAndModeIfc ROOTONLY = 
		new MxFileOwnerAndModeIfc("rootOnly", MxFileModeIfc.ROOTONLY, MxFileOwnerIfc.ROOT, MxFileOwnerIfc.ROOT);

	public static final MxFileOwnerAndModeIfc COMMON = 
		new MxFileOwnerAndModeIfc("common", MxFileModeIfc.COMMON, MxFileOwnerIfc.ROOT, MxFileOwnerIfc.ROOT);

	/**
	 * NOCHANGE carries uid -1 for both owner and group, so MxOS.chown skips the call and only mode
	 * 755 is applied.
	 */
	public static final MxFileOwnerAndModeIfc OWNERCOMMON = 
		new MxFileOwnerAndModeIfc("ownerCommon", MxFileModeIfc.COMMON, MxFileOwnerIfc.NOCHANGE, MxFileOwnerIfc.NOCHANGE);

	public static final MxFileOwnerAndModeIfc SSH = 
		new MxFileOwnerAndModeIfc("ssh", MxFileModeIfc.UrwGOr, MxFileOwnerIfc.ROOT, MxFileOwnerIfc.ROOT);
	
	/**
	 * Mode 700 with owner and group left as they are.
	 */
	public static final MxFileOwnerAndModeIfc OWNERONLY = 
		new MxFileOwnerAndModeIfc("ownerOnly", MxFileModeIfc.ROOTONLY, MxFileOwnerIfc.NOCHANGE, MxFileOwnerIfc.NOCHANGE);


	static Class ownClass; // Used to cache the Class object of this class

	/**
	 * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
	 * used in a static field initializer.
	 */
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
