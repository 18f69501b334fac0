/*
 * Records one entry of a parent collection: the parent's LUID, the member object's ID and type,
 * and display settings (position, hidden, status flag, edit flags, default view) that the
 * constructors derive from the member. Each constructor compares the type string with the
 * collection, query and node constants, casts the member to that class and reads its name, which
 * becomes both the member object name and the MxObject name. getNameString joins the parent LUID
 * and member ID into a name unique per parent, compareTo orders members by position for sorting,
 * and the remaining getters give the persistence key, category and attribute names.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.utilities.DebugSubsystem;

public class MxCollectionMember extends MxObject implements MxCollectionConstants_t, Comparable, Cloneable {

	/**
	 * class$ resolves the class by name so the debug subsystem is tagged with this class.
	 */
	private static final DebugSubsystem DEBUG = new DebugSubsystem(class$(
			"com.hp.mx.core.collectionmanager.MxCollectionMember"));

	private long myCollectionLUID;

	private MxObjectID myMemberObjectID;

	private String myMemberObjectType;

	private int myPosition = 0;

	private boolean myIsHidden = false;

	private int myDisplayStatusFlag = 0;

	private int myEditFlags = 0;

	private String myDefaultView = MEMBER_NO_DRILLDOWN;

	private String myFullParentPath = "";

	private int myBranch = 0;

	private String myMemberObjectName = "";

	private static final String UNIQUE_MEMBER_NAME_SEPARATOR = "}*^";

	private static final String KEY_NAME = "CollectionLUID";

	private static final String SECONDARY_KEY_NAME = "MemberObjectID";

	private static final String CATEGORY_NAME = "collectionMembers";

	/**
	 * Full parent path, branch and member object name are not among these attribute names.
	 */
	private static final String[] PERSISTENT_ATTRIBUTES = { "CollectionLUID",
			"MemberObjectID", "ObjectType", "Position", "IsHidden",
			"DisplayStatusFlag", "EditFlags", "DefaultView" };

	public MxCollectionMember() {

	}

	/**
	 * memObjType and parentColl must be non-null, since equals and getObjectID are called on them;
	 * when the type matches none of the three constants, the name stays null and view, status and
	 * edit flags keep their field defaults.
	 */
	public MxCollectionMember(MxCollection parentColl, MxObject memObj,
			String memObjType) {
		String memName = null; // member object name
		// Only the parent's LUID is kept, not a reference to the parent collection.
		myCollectionLUID = parentColl.getObjectID().getGUID().getLUID();
		myMemberObjectID = memObj.getObjectID();
		myMemberObjectType = memObjType;

		if (memObjType.equals(MEMBER_COLLECTION_OBJECT_TYPE)) {
			MxCollection memColl = (MxCollection) memObj;
			myDefaultView = memColl.getDefaultView();
			// Tools and event collections replace the collection's own default view with no
			// drilldown.
			if (memColl.getType() == TYPE_TOOLS_COLLECTION
					|| memColl.getType() == TYPE_EVENT_COLLECTION) {
				myDefaultView = MEMBER_NO_DRILLDOWN;
			}
			myEditFlags = memColl.getEditFlags();
			myDisplayStatusFlag = AGGREGATE_STATUS;
			memName = memColl.getName();
		} else if (memObjType.equals(MEMBER_QUERY_OBJECT_TYPE)) {
			Query queryObj = (Query) memObj;
			memName = queryObj.getName();
			myDefaultView = MEMBER_TABLE_VIEW;
			myDisplayStatusFlag = DONOT_DISPLAY_STATUS;
			myEditFlags = 0;
		} else if (memObjType.equals(MEMBER_NODE_OBJECT_TYPE)) {
			MxNode nodeObj = (MxNode) memObj;
			memName = nodeObj.getNameString();
			myDefaultView = MEMBER_NODE_DRILLDOWN;
			myDisplayStatusFlag = DONOT_DISPLAY_STATUS;
			myEditFlags = 0;
		}

		myMemberObjectName = memName;
		// And set rest properties
		myPosition = 0;
		myIsHidden = false;
		myFullParentPath = "";
		myBranch = 0;

		setName(memName); // just finish the MxObject part here

		return;
	}

	/**
	 * Null or empty defaultView becomes the "usedefault" marker, which resolves to tree view for
	 * ordinary collections and table view for queries; e.g. a query member with defaultView ""
	 * gets MEMBER_TABLE_VIEW. Node members always get node drilldown, and collection members
	 * always get AGGREGATE_STATUS, overriding the displayStatusFlag argument.
	 */
	public MxCollectionMember(MxCollection parentColl, MxObject memObj,
			String memObjType, int position, boolean hidden,
			int displayStatusFlag, int editFlags, String defaultView) {
		myCollectionLUID = parentColl.getObjectID().getGUID().getLUID();
		myMemberObjectID = memObj.getObjectID();

		myMemberObjectType = memObjType;
		myPosition = position;
		myIsHidden = hidden;
		myDisplayStatusFlag = displayStatusFlag;
		myEditFlags = editFlags;

		myFullParentPath = "";
		myBranch = 0;

		if (null == defaultView) {
			defaultView = "usedefault";
		} else if (defaultView.equals("")) {
			defaultView = "usedefault";
		}

		String memName = null;
		if (memObjType.equals(MEMBER_NODE_OBJECT_TYPE)) {
			MxNode node = (MxNode) memObj;
			memName = node.getNameString();
			myDefaultView = MEMBER_NODE_DRILLDOWN;
		} else if (memObjType.equals(MEMBER_COLLECTION_OBJECT_TYPE)) {
			MxCollection collection = (MxCollection) memObj;
			memName = collection.getName();
			myDisplayStatusFlag = AGGREGATE_STATUS;

			// Tools and event collections ignore the defaultView argument entirely.
			if (collection.getType() == TYPE_TOOLS_COLLECTION
					|| collection.getType() == TYPE_EVENT_COLLECTION) {

				myDefaultView = MEMBER_NO_DRILLDOWN;
			} else {
				if (defaultView.equals("usedefault")) {
					myDefaultView = MEMBER_TREE_VIEW;
				} else {
					myDefaultView = defaultView;
				}
			}
		} else if (memObjType.equals(MEMBER_QUERY_OBJECT_TYPE)) {
			Query query = (Query) memObj;
			memName = query.getName();
			if (defaultView.equals("usedefault")) {
				myDefaultView = MEMBER_TABLE_VIEW;
			} else {
				myDefaultView = defaultView;
			}
		}

		myMemberObjectName = memName;
		setName(memName);
		return;
	}

	/**
	 * After super.clone, each field is set again from this instance's getters, so the copy holds
	 * these values whatever the superclass clone does; object fields such as the member ID are
	 * shared, not copied.
	 */
	public Object clone() {
		MxCollectionMember copy = this;
		copy = (MxCollectionMember) super.clone();

		copy.myCollectionLUID = this.getCollectionLUID();
		copy.myMemberObjectID = this.getMemberObjectID();
		copy.myMemberObjectType = this.getObjectType();
		copy.myPosition = this.getPosition();
		copy.myIsHidden = this.getIsHidden();
		copy.myDisplayStatusFlag = this.getDisplayStatusFlag();
		copy.myEditFlags = this.getEditFlags();

		copy.myDefaultView = this.getDefaultView();

		copy.myFullParentPath = this.getFullParentPath();
		copy.myBranch = this.getBranch();

		// Because getMemberObjectName falls back to the member ID's string, an empty member name
		// becomes that string in the copy.
		copy.myMemberObjectName = this.getMemberObjectName();
		return copy;
	}

	/**
	 * Any exception from building or setting the MxObjectName is swallowed and logged only when
	 * debug level 9 is enabled, so the object keeps its previous name.
	 */
	public void setName(String name) {
		try {
			super.setObjectName(new MxObjectName(name));
		} catch (Exception e) {
			if (DEBUG.check(9)) {
				DEBUG.error("in MxCollectionMember - error setting name: " + e);
				DEBUG.exception(e);
			}
		}
	}

	public void setMemberObjectID(MxObjectID objectId) {
		myMemberObjectID = objectId;
	}

	public String getMemberObjectName() {
		// An empty name falls back to the member ID's string form.
		if (myMemberObjectName.equals(""))
			return myMemberObjectID.toString();
		else
			return myMemberObjectName;
	}

	public MxObjectID getMemberObjectID() {
		return myMemberObjectID;
	}

	/**
	 * E.g. collection LUID 42 and a member ID whose toString is "X" give "42/X", so the same
	 * object in two collections yields two distinct names.
	 */
	public String getNameString() {
		// Unique name: collection LUID and member object ID
		StringBuffer uniqueNameBuf = new StringBuffer();
		uniqueNameBuf.append(Long.toString(myCollectionLUID));
		uniqueNameBuf.append("/");
		uniqueNameBuf.append(myMemberObjectID.toString());
		return uniqueNameBuf.toString();
	}

	public boolean getIsHidden() {
		return myIsHidden;
	}

	public String getObjectType() {
		return myMemberObjectType;
	}

	public int getPosition() {
		return myPosition;
	}

	public void setPosition(int position) {
		this.myPosition = position;
	}

	public void setObjectType(String objectType) {
		this.myMemberObjectType = objectType;
	}

	public void setIsHidden(boolean hidden) {
		this.myIsHidden = hidden;
	}

	public void setMemberObjectName(String memName) {
		myMemberObjectName = memName;
	}

	public long getCollectionLUID() {
		return this.myCollectionLUID;
	}

	public void setCollectionLUID(long collectionLUID) {
		this.myCollectionLUID = collectionLUID;
	}

	public int getDisplayStatusFlag() {
		return this.myDisplayStatusFlag;
	}

	public void setDisplayStatusFlag(int displayStatusFlag) {
		this.myDisplayStatusFlag = displayStatusFlag;
	}

	public int getEditFlags() {
		return this.myEditFlags;
	}

	public void setEditFlags(int editFlags) {
		this.myEditFlags = editFlags;
	}

	public String getDefaultView() {
		return this.myDefaultView;
	}

	public void setDefaultView(String defaultView) {
		this.myDefaultView = defaultView;
	}

	public String getFullParentPath() {
		return this.myFullParentPath;
	}

	public void setFullParentPath(String fullParentPath) {
		this.myFullParentPath = fullParentPath;
	}

	public int getBranch() {
		return this.myBranch;
	}

	public void setBranch(int branchInfo) {
		this.myBranch = branchInfo;
	}

	public String getKeyName() {
		return KEY_NAME;
	}

	public static String getSecondaryKeyName() {
		return SECONDARY_KEY_NAME;
	}

	public int getClassID() {
		return COLLECTION_MEMBER_CLASS_ID;
	}

	public String getClassIndexId() {
		return COLLECTION_MEMBER_CLASS_ID_STR;
	}

	public String[] getPersistentAttrs() {
		return PERSISTENT_ATTRIBUTES;
	}

	public String getCategoryName() {
		return CATEGORY_NAME;
	}

	/**
	  Compare function for two instances of MxCollectionMember, needed in "implement Comparable" for Java sort of a Vector

	  @parameter obj,  The other MxCollectionMember instance.
	  
	  @return int,  the difference of the two positions
	*/
	public int compareTo(Object obj) {
		int result = 1;

		// Negative when this member's position is lower, so sorting puts lower positions first;
		// e.g. positions 3 and 5 give -2. A non-member argument causes a ClassCastException from
		// the cast.
		result = getPosition() - ((MxCollectionMember) obj).getPosition();

		return result;
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, failing class initialisation of the
	 * DEBUG field.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exCnf) {
			throw new NoClassDefFoundError(exCnf.getMessage());
		}
	}

}
