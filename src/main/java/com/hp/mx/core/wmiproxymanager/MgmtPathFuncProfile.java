package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * The functional profile object.
 * <p>
 */
public class MgmtPathFuncProfile extends MxObject {

	/**
	 * Records are keyed by the owning mpo's LUID; the profile name serves as the secondary key, so
	 * one mpo can hold several functional profiles.
	 */
	private static final String KEY_NAME = "mpoLUID";
	private static final String SECONDARY_KEY_NAME = "funcProfileName";

	/**
	 * FuncProfileName is the only attribute listed for storage.
	 */
	private static String [] PERSISTENT_ATTRS = 
		{
				"FuncProfileName",
			};

	private final static String CATEGORY_NAME = "hpmxMpoFuncProfile";
	
	//the functional profile name
	private String functionalProfile;

	//the logger for this class
	private static final DebugSubsystem debugLogger = new DebugSubsystem( MgmtPathFuncProfile.mgmtPathFuncProfileClass == null ? MgmtPathFuncProfile.mgmtPathFuncProfileClass = classForName("com.hp.mx.core.wmiproxymanager.MgmtPathFuncProfile") : MgmtPathFuncProfile.mgmtPathFuncProfileClass );

	static Class mgmtPathFuncProfileClass;

    /**
	 * Constructor for MgmtPathFuncProfile.
	 */
	public MgmtPathFuncProfile(String fProfile) {
		super();
		
		final String METHOD_NAME	= "MgmtPathFuncProfile(String)";

		debugLogger.enter(METHOD_NAME);
		
		// A null profile name is stored as given, without any check.
		this.functionalProfile = fProfile;
		
		debugLogger.exit(METHOD_NAME);
	}

	/**
	 * Constructor for MgmtPathFuncProfile.
	 */
	public MgmtPathFuncProfile() {
		super();
		
		final String METHOD_NAME	= "MgmtPathFuncProfile()";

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
	
	public String getFuncProfileName() {
		return functionalProfile;
	}

	public void setFuncProfileName(String name) {
		functionalProfile = name;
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
