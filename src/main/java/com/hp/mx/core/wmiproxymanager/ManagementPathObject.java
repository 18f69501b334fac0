package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 * A management path object linked to a node.
 * <br/>
 * Its object name is "MPO_" followed by the LUID of its GUID.
 */
public class ManagementPathObject extends MxObject implements Serializable{

	static final long serialVersionUID = -6400913071758488158L;

	/**
	 * The Class object is looked up once and cached in managementPathObjectClass before the logger
	 * is created.
	 */
	private static DebugSubsystem myDebugLogger = new DebugSubsystem( ManagementPathObject.managementPathObjectClass == null ? ManagementPathObject.managementPathObjectClass = classForName("com.hp.mx.core.wmiproxymanager.ManagementPathObject") : ManagementPathObject.managementPathObjectClass);

	private MxGUID nodeGUID;

	private int managingType;

	protected String version;

	/**
	 * These are the values of managingType; toString treats any value other than MANAGING as MAO.
	 */
	public static final int MPO_MANAGE_TYPE_MANAGING = 0x1;
	public static final int MPO_MANAGE_TYPE_HOSTED_ON = 0x2;

	private MxCredential nodeCredential;

	private String credProtocol = "";

	/**
	 * These names list the attributes that are stored for this category; subclasses return their
	 * own list in place of this one.
	 */
	private final static String [] PERSISTENT_ATTRIBUTES = {"NodeLUID", "Version", "ManagingType"};
	
	private final static String CATEGORY_NAME = "hpmxMgmtPath";

	static Class managementPathObjectClass;

	public ManagementPathObject ()
	{
	}

	/**
	 * Creates a management path object for the given node.
	 * @param nodesGUID the GUID of the node
	 */
	public ManagementPathObject (MxGUID nodesGUID)
	{
		super();
		this.nodeGUID = nodesGUID;
	}

	/**
	 * Accessor methods.  Caution: Do not modify returned object for typical usage.
	 * @return  the mpo's node GUID
	 */
	public MxGUID getNodeGUID()  { return nodeGUID; }

	/**
	 * Returns the unique identifier for the node to which this object is linked.
	 * @return  the mpo's node GUID LUID
	 */
	public long getNodeLUID() 
	{ 
		// A missing node GUID reads as 0, and the manager rejects 0 when an object is added.
		if ( nodeGUID== null)
			return 0;
		return nodeGUID.getLUID();
	}

	public int getNodeKey()
	{
		if ( nodeGUID== null)
			return 0;
		return nodeGUID.getKey();
	}

	
	/**
	 * These two methods set the node this object is linked to, either from a LUID
	 * or from an existing MxGUID object.
	 */
	public void setNodeLUID (long nodeLUID)
	{ 
		// Replaces any existing node GUID with a new one built from this LUID alone.
		this.nodeGUID = new MxGUID(nodeLUID);
	}

	public void setNodeGUID (MxGUID nodeGUID)
	{
		this.nodeGUID = nodeGUID;
	}

	/**
	 * Sets the MxGUID component of this MPO and derives its object ID from it.
	 * @param  mpoGUID - MxGUID
	 */
	public void setGUID(MxGUID mpoGUID) 
	{   
		super.setGUID(mpoGUID);

		MpoName mpoName = null;

		try {
			// For example, a GUID whose LUID is 7 gives the name "MPO_7". A null mpoGUID throws a
			// NullPointerException here, after the superclass has already stored it.
			mpoName = new MpoName("MPO_"+mpoGUID.getLUID());			
		}
		catch (MxInvalidMpoNameException ex) {
			// On an invalid name the failure is only logged and the object ID still gets a null
			// name.
			myDebugLogger.exception(ex);
		}

		MxObjectID mpoObjId = new MxObjectID(mpoName, mpoGUID);

		setObjectID(mpoObjId);
	}

	public void setNodeCredential(MxCredential nodeCredential){
		this.nodeCredential = nodeCredential;
	}

	protected void setNodeCredentialProtocol(String credProto) {
		credProtocol = credProto;
	}

	public String getNodeCredentialProtocol(){
		return credProtocol;
	}
	
	public MxCredential getNodeCredential(){
		return nodeCredential;
	}

	public void setManagingType(int mpoType) {
		this.managingType = mpoType;
	}

	public int getManagingType() {
		return managingType;
	}
	
	public MpoName getMpoName() {
		return (MpoName) super.getObjectName();
	}
	
	public void setName (String nameStr)
	throws MxInvalidMpoNameException
	{
		setObjectName(new MpoName(nameStr));
	}
	
	/**
	 * Sets the versionNumber component of this mpo.
	 * @param  version The new versionNumber for this mpo.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Gets the version component of this mpo.
	 * @return  The version for this mpo.
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * Tests this ManagementPathObject for equality with another.
	 * Two ManagementPathObject objects are only equal if their objectIDs are also the same.
	 * Any other kind of object results in a ClassCastException.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;

		// Passing null or a different type throws ClassCastException instead of returning false,
		// which breaks the usual equals contract; hashCode is MxObject's, that of the object ID.
		if(obj instanceof ManagementPathObject)
		{
			ManagementPathObject specifiedObject = (ManagementPathObject) obj;

			MxObjectID thisId = getObjectID();
			// Throws a NullPointerException if this object has no object ID yet.
			result = thisId.equals(specifiedObject.getObjectID());

			return result;
		}
		else
			// this is programming error
			throw new ClassCastException("Expected a ManagementPathObject derived class, but got: "
					+ obj.getClass().getName());
	}

	/**
	 * Override the java.lang.Object.toString method
	 * @return a string describing this object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		if (managingType == MPO_MANAGE_TYPE_MANAGING) {
			sb.append("MRO Object key ");
		} else {
			sb.append("MAO Object key ");
		}

		sb.append(getKey());
		sb.append(", version:");
		sb.append(version);
		sb.append(", NodeKey is ");
		sb.append(getNodeKey()); 
		sb.append(" ");

		return sb.toString();
	}

	/**
	 * Validation hook; currently performs no checks and only logs entry and exit.
	 */
	public void validate()  
	{

		final String METHOD_NAME	= "validate()";

		myDebugLogger.enter(METHOD_NAME);

		myDebugLogger.exit(METHOD_NAME);
	}

	/**
	 * Clones a copy of this object using the superclass clone.
	 * @return a clone of this object
	 * @see java.lang.Cloneable
	 * @see java.lang.Object#clone
	 */
	public Object clone()
	{
		//the method name for logging
		final String METHOD_NAME = "clone()";

		// No matching exit call is logged for this method.
		myDebugLogger.enter(METHOD_NAME);

		//clone this object
		ManagementPathObject copy = (ManagementPathObject)super.clone();

		//return the cloned object
		return(copy);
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
		// The same class ID, 22, is returned by ManagementRouteObject.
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
