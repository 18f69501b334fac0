package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.simenum.MxBasicEnum;

// File owner as known on both platforms: the Unix uid and the
// Windows SID.  For example:
//
// Key=root,Owner_uid=0,Owner_sid=S-1-5-32-544
//
// where 0 is the root uid on UX, while S-1-5-32-544
// is the win "Administrators" group.
//
// An owner with no Windows equivalent has a null SID.
public class MxFileOwnerIfc extends MxBasicEnum
{
	private static final MxTracer DEBUG = new MxTracer(MxFileOwnerIfc.ownClass == null
		? (ownClass = class$("com.hp.mx.utilities.osinterfaces.MxFileOwnerIfc"))
		: MxFileOwnerIfc.ownClass);
	
	/**
	 * A negative uid is read by MxOS.chown as "leave unchanged".
	 */
	private int myUxOwner = -1;
	private String myWinOwner = null;
	
	private MxFileOwnerIfc( String key, int uxOwner, String winOwner)
	{
		super(key);
		myUxOwner = uxOwner;
		myWinOwner = winOwner;
	}
	
	public int getUxOwner()
	{
		return myUxOwner;
	}
	
	public String getWinOwner()
	{
		return myWinOwner;
	}
	public static final MxFileOwnerIfc ROOT = 
		new MxFileOwnerIfc("root", 0, "S-1-5-32-544");

	/**
	 * Shares the key "root" and uid 0 with ROOT; only the Windows SID differs, so anything keyed
	 * on the name cannot tell these two apart.
	 */
	public static final MxFileOwnerIfc EVERYONE = 
		new MxFileOwnerIfc("root", 0, "S-1-1-0");

	// To use as filter marker for overriding default behavior		
	public static final MxFileOwnerIfc NOCHANGE = 
		new MxFileOwnerIfc("noChange", -1, null);
				
	/**
	 * Filled lazily by the DEBUG initializer so the Class object is looked up once.
	 */
	static Class ownClass; // Used to cache the Class object of this class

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

} // end class MxFileOwnerIfc
