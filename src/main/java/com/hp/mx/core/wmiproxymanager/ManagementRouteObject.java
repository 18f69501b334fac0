package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 * A management path object of the managing type that links a node to a
 * management agent object (MAO).
 */
public class ManagementRouteObject extends ManagementPathObject implements Serializable{

	final static long serialVersionUID = 4436129152125467748L;
	
	/**
	 * The logger is built from the ManagementPathObject class name, so its messages appear under
	 * the parent class.
	 */
	private static DebugSubsystem myDebugLogger = new DebugSubsystem(ManagementRouteObject.pathObjectClass == null ? ManagementRouteObject.pathObjectClass = classForName("com.hp.mx.core.wmiproxymanager.ManagementPathObject") : ManagementRouteObject.pathObjectClass);

	private MxGUID maoGUID;
	
	private ManagementAgentObject maoObj;
	
	/**
	 * Only MaoLUID is listed; the attributes of the parent class are not included in this array.
	 */
	private final static String [] PERSISTENT_ATTRIBUTES = {"MaoLUID"};
	
	private final static String CATEGORY_NAME = "hpmxMgmtRoute";

	static Class pathObjectClass;

	public ManagementRouteObject() 
	{
		super();
		// Every route is of the managing type, so the inherited toString labels it "MRO".
		setManagingType(MPO_MANAGE_TYPE_MANAGING);
	}

	public void setMaoLUID(long nodeLUID) 
	{ 
		this.maoGUID= new MxGUID(nodeLUID);
	}

	public long getMaoLUID() 
	{ 
		if (maoGUID == null)
			return 0;
		return maoGUID.getLUID();
	}

	
	/**
	 * Returns the unique identifier for the mao to which this route is linked.
	 * @return  the mao's GUID
	 */
	public MxGUID getMaoGUID() 
	{
		 return 	maoGUID; 
	}

	public void setMao(ManagementAgentObject mao)
	{
		assert (mao != null);
		// The MAO's GUID and the MAO object are set together; setMaoLUID changes only the GUID and
		// leaves maoObj as it was.
		this.maoGUID= mao.getGUID();
		this.maoObj = mao;
	}
	
	public ManagementAgentObject getMao()
	{
		return maoObj;
	}
	
	/**
	 * Override the java.lang.Object.toString method
	 * @return a string describing this object
	 */
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append (super.toString());
		sb.append (", MAO Luid:");
		sb.append(getMaoLUID());
		sb.append (", MAO Node:");
		// Appends null when no MAO object has been set, for example after only
		// setMaoLUID was called.
		ManagementAgentObject mao = getMao();
		sb.append(mao == null ? null : mao.getNodeGUID());
		return sb.toString();
	}
	
	public String [] getPersistentAttrs() {
		return PERSISTENT_ATTRIBUTES;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.mx.core.objectmodel.CacheableRepositoryMember#getCategoryName()
	 */
	public String getCategoryName() {
		return CATEGORY_NAME;
	}
	
	public int getClassID() {
		return MGMTPATH_CLASS_ID;
	}
	
	public String getClassIndexId() {
		return MGMTPATH_CLASS_ID_STR;
	}
	
	/**
	 * Looks up the fully qualified class name
	 * @param className the fully qualified name of the class
	 * @return a class object encapsulating the class at the specified path 
	 * @precondition  className	is not null and is the name of a valid class
	 * @postcondition none
	 */
	static Class classForName (String className) {
		try {
			return Class.forName (className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}
	
}
