package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.simenum.MxBasicEnum;

// All file modes here: the octal label and its numeric mode value.
public class MxFileModeIfc extends MxBasicEnum
{
	private static final MxTracer DEBUG = new MxTracer(MxFileModeIfc.ownClass == null
			? (ownClass = class$("com.hp.mx.utilities.osinterfaces.MxFileModeIfc"))
			: MxFileModeIfc.ownClass);
	
	/**
	 * Stays -1 only until the constructor runs; every shown constant passes an explicit mode.
	 */
	private int myMode = -1;
	
	private MxFileModeIfc(String key, int theMode)
	{
		super(key);
		myMode = theMode;
	}
	
	public int getMode()
	{
		return myMode;
	}
	
	/**
	 * The key is the octal label and the int is the same value in decimal: 0755 = 7*64+5*8+5 =
	 * 493.
	 */
	public static final MxFileModeIfc COMMON = 
		new MxFileModeIfc("755",493);

	/**
	 * 0700 = 7*64 = 448.
	 */
	public static final MxFileModeIfc ROOTONLY = 
		new MxFileModeIfc("700",448);

	// typically used for SSH elements
	public static final MxFileModeIfc UrwGOr = 
		new MxFileModeIfc("644",420);
	
	
/**
 * Filled lazily by the DEBUG initializer so the Class object is looked up once.
 */
static Class ownClass; // Used to cache the Class object of this class

/**
 * Loads a class by name; a missing class surfaces as NoClassDefFoundError, an Error, so callers
 * need no checked catch.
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

} // end class MxFileModeIfc
