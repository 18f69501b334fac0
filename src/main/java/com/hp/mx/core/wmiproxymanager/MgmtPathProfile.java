package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This is an instance of a management profile.
 * <p>
 */
public class MgmtPathProfile extends MxObject {

	/**
	 * Keyed by the owning mpo's LUID, with the profile name as the secondary key, following the
	 * same layout as MgmtPathFuncProfile.
	 */
	private static final String KEY_NAME = "mpoLUID";
	private static final String SECONDARY_KEY_NAME = "profileName";

	/**
	 * ProfileName is the only attribute listed for storage.
	 */
	private static String [] PERSISTENT_ATTRS = 
		{
				"ProfileName",
			};

	private final static String CATEGORY_NAME = "hpmxMpoProfile";
	
	//the profile name
	private String profile;

	//the logger for this class
	private static final DebugSubsystem debugLogger = new DebugSubsystem(MgmtPathProfile.mgmtPathProfileClass == null ? MgmtPathProfile.mgmtPathProfileClass = classForName("com.hp.mx.core.wmiproxymanager.MgmtPathProfile") : MgmtPathProfile.mgmtPathProfileClass );

	static Class mgmtPathProfileClass;
	
	public MgmtPathProfile(String profile) {
		super();
		
		final String METHOD_NAME	= "MgmtPathProfile(String)";

		debugLogger.enter(METHOD_NAME);
		
		// A null profile name is stored as given, without any check.
		this.profile = profile;
		
		debugLogger.exit(METHOD_NAME);
	}
	
	public MgmtPathProfile() {
		super();
		
		final String METHOD_NAME	= "MgmtPathProfile()";

		debugLogger.enter(METHOD_NAME);
		
		debugLogger.exit(METHOD_NAME);
	}

	public String [] getPersistentAttrs() {
		return PERSISTENT_ATTRS;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.mx.core.objectmodel.CacheableRepositoryMember#getClassID()
	 */
	public int getClassID() {
		// The class ID 0 and the empty index ID are the values returned for this type.
		return 0;
	}
	/* (non-Javadoc)
	 * @see com.hp.mx.core.objectmodel.CacheableRepositoryMember#getClassIndexId()
	 */
	public String getClassIndexId() {
		return "";
	}

	/* (non-Javadoc)
	 * @see com.hp.mx.core.objectmodel.CacheableRepositoryMember#getCategoryName()
	 */
	public String getCategoryName() {
		return CATEGORY_NAME;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.mx.core.objectmodel.MxObject#getKeyName()
	 */
	public String getKeyName() {
		return KEY_NAME;
	}	

	public String getProfileName() {
		return profile;
	}

	public void setProfileName(String name) {
		this.profile = name;
	}

	public static String getSecondaryKeyName() {
		return SECONDARY_KEY_NAME;
	}
	
	/**
	 * Looks up the fully qualified class name
	 * @param name	the fully qualified name of the class
	 * @return a class object encapsulating the class at the specified path 
	 */
	static Class classForName (String name) {
		try {
			return Class.forName (name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}	
	
}
