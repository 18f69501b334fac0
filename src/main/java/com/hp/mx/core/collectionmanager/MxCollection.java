/*
 * Models a named collection as an MxGroup whose members are MxCollectionMember objects, and adds a
 * collection type, a default view, a hidden flag and edit-flag bits. The type drives the view:
 * event and tools collections get the no-drilldown view, both in the constructor and in
 * setDefaultView. Member reads and replacements lock the inherited myMemberObjects list, and
 * getMembers hands out clone() results while getCollectionMember returns the stored elements.
 * Display names come from a locale resource bundle, and per-user private collection names all map
 * to one Private label.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.group.MxGroup;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

public class MxCollection
    extends MxGroup
    implements MxCollectionConstants_t {

    /**
     * Accepted by validate alongside the three interface type codes. setType(String) never
     * produces it, and getTypeString reports it as the system string because it falls to the
     * default case.
     */
    public static final int TYPE_INTERNAL_COLLECTION = -1;


    /**
     * Debug channel for this class. The ternary fills the static mxCollectionClass cache through
     * loadClass on first use, so a missing class surfaces as NoClassDefFoundError during class
     * initialization.
     */
    private static final DebugSubsystem DEBUG = new DebugSubsystem((MxCollection.mxCollectionClass == null) ? (MxCollection.mxCollectionClass = MxCollection.loadClass("com.hp.mx.core.collectionmanager.MxCollection")) : MxCollection.mxCollectionClass);

    /**
     * Produces an unnamed system collection: the null name becomes an empty myName and the view
     * falls back to the tree view.
     */
    public MxCollection() {

        this(null, TYPE_SYSTEM_COLLECTION );
    }

    public MxCollection(MxGroupName theName, int theType) {
        this(theName, COLLECTION_DEFAULT_VIEW, false, 0, theType);
    }

    /**
     * Every other constructor ends here. The name is mirrored into myName as a string, or as an
     * empty string when null. The object type and the enumeration specification manner are set on
     * the group after the fields.
     */
    public MxCollection(MxGroupName name,
                        String defaultView,
                        boolean isHidden,
                        int editFlags,
                        int theType) {

        super(name, CATEGORY_NAME);

        if (name == null) {
            myName = "";
        } else {
            myName = name.toString();
        }

        // Event and tools collections ignore the requested view and get COLLECTION_NO_DRILLDOWN.
        // Other types take the given view, or COLLECTION_DEFAULT_VIEW when it is null. For
        // example, type 0x1 with null gives treeview, and type 0x2 with tableview gives none.
        if ((theType != TYPE_EVENT_COLLECTION) && (theType != TYPE_TOOLS_COLLECTION)) {
            if (null == defaultView) {
                myDefaultView = COLLECTION_DEFAULT_VIEW;
            } else {
                myDefaultView = defaultView;
            }
        } else {
            myDefaultView = COLLECTION_NO_DRILLDOWN;
        }

        myIsHidden = isHidden;
        myEditFlags = editFlags;
        myType = theType;
        super.setObjectType(OBJECT_TYPE_COLLECTION_MEMBER);
        super.setSpecificationManner(SPECIFICATION_MANNER_ENUMERATION);
    }

    /**
     * Updates myName and the description first. If MxGroupName rejects the string, the exception
     * is swallowed, so those two change while the group's object name keeps its previous value.
     */
    public void setName(String name) {

        assert(name != null);
        myName = name;

        setDescription(name);

        try {
            super.setObjectName(new MxGroupName(name));
        } catch (MxInvalidObjectNameException e) {
        }
    }

    public String getName() {
        return myName;
    }

    /**
     * Builds a new resource bean for the locale on every call. A name containing SYSPRIVATE-- or
     * EVPRIVATE-- anywhere, such as SYSPRIVATE-- followed by a user id, resolves to the Private
     * label; any other name is itself the lookup key.
     */
    public String getDisplayName(Locale curLocale) {
        MxResourceBean theResourceBean = new MxResourceBean(curLocale, COLLECTION_BUNDLE_FILE);

        String displayName = null;

        if (myName.indexOf(MxCollectionConstants_t.SYS_PRIVATE_FOR_USER) != -1) {
            displayName = theResourceBean.getDisplayName(PRIVATE_STR);
        } else if (myName.indexOf(MxCollectionConstants_t.EV_PRIVATE_FOR_USER) != -1) {
            displayName = theResourceBean.getDisplayName(PRIVATE_STR);
        } else {
            displayName = theResourceBean.getDisplayName(myName);
        }

        return displayName;
    }

    /**
     * Applies the same type rule as the constructor, using the current myType. A later setType
     * call does not revisit a view already stored.
     */
    public void setDefaultView(String defaultView) {

        assert(defaultView != null);
        if ((myType == TYPE_EVENT_COLLECTION) || (myType == TYPE_TOOLS_COLLECTION)) {
            myDefaultView = COLLECTION_NO_DRILLDOWN;
        } else {
            myDefaultView = defaultView;
        }
    }

    public String getDefaultView() {
        return myDefaultView;
    }

    public boolean getIsHidden() {
        return myIsHidden;
    }

    public void setIsHidden(boolean isHidden) {
        myIsHidden = isHidden;
    }

    public int getEditFlags() {
        return myEditFlags;
    }

    public void setEditFlags(int editFlags) {
        myEditFlags = editFlags;
    }

    public int getType() {
        return myType;
    }

    /**
     * Maps the argument, not this collection's own type, to its string form. Unknown codes,
     * including TYPE_INTERNAL_COLLECTION, yield the system string.
     */
    public String getTypeString(int typeInt) {
        String typeStr = new String();
        switch (typeInt) {
            case TYPE_SYSTEM_COLLECTION: {
                typeStr = TYPE_SYSTEM_STRING;
                break;
            }
            case TYPE_EVENT_COLLECTION: {
                typeStr = TYPE_EVENT_STRING;
                break;
            }
            case TYPE_TOOLS_COLLECTION: {
                typeStr = TYPE_TOOLS_STRING;
                break;
            }
            default: {
                typeStr = TYPE_SYSTEM_STRING;
                break;
            }
        }
        return typeStr;
    }

    public void setType(int collType) {
        myType = collType;
    }

    /**
     * Inverse of getTypeString. It uses equals, so matching is case-sensitive, and any
     * unrecognised string, e.g. Event, sets the system type. The stored default view is left
     * unchanged.
     */
    public void setType(String collTypeStr) {

        assert(collTypeStr != null);
		if (collTypeStr.equals(TYPE_SYSTEM_STRING)) {
			myType = TYPE_SYSTEM_COLLECTION;
		} else if (collTypeStr.equals(TYPE_EVENT_STRING)) {
			myType = TYPE_EVENT_COLLECTION;
		} else if (collTypeStr.equals(TYPE_TOOLS_STRING)) {
			myType = TYPE_TOOLS_COLLECTION;
        } else {
            myType = TYPE_SYSTEM_COLLECTION;
        }
    }

    /**
     * Narrows the inherited add and remove to MxCollectionMember arguments; MxGroup does the work.
     */
    public void addMemberObject(MxCollectionMember newMember) {
        super.addMemberObject(newMember);
    }

    public void removeMemberObject(MxCollectionMember member) {
        super.removeMemberObject(member);
    }

    public int getClassID() {
        return COLLECTION_CLASS_ID;
    }

    public String getClassIndexId() {
        return COLLECTION_CLASS_ID_STR;
    }

    /**
     * Returns the static array itself, so every caller and every collection share the same
     * six-entry array.
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    public String[] getAdditionalData() {

        return (String[])myAdditionalData.toArray(new String[0]);
    }

    /**
     * Clears first and then adds each entry through addAdditionalData, so the call replaces rather
     * than appends. An empty array leaves no additional data.
     */
    public void setAdditionalData(String[] additionalData) {

        assert(additionalData != null);
        myAdditionalData.clear();
        for (int i=0; i<additionalData.length; i++) {
            addAdditionalData(additionalData[i]);
        }
    }

    /**
     * Thin wrapper over the client attribute store, bracketed by debug enter and exit trace calls;
     * setAttribute mirrors it.
     */
    public String getAttribute(String attribute) {

        final String METHOD_NAME = "getAttribute";

        DEBUG.enter(METHOD_NAME + "('" + attribute + "')");

		String value = getClientAttribute(attribute);

		DEBUG.exit(METHOD_NAME);
		return value;
    }

    public void setAttribute(String attribute, String value) {

        final String METHOD_NAME = "setAttribute";

        DEBUG.enter(METHOD_NAME +
                          "('" + attribute + "', '" + value + "')");

		setClientAttribute(attribute, value);

		DEBUG.exit(METHOD_NAME);
    }


    /**
     * Checks the name and that the type is one of the four known codes. Either failure passes
     * myName to the exception.
     */
    public void validate() throws MxInvalidCollectionException {

        if (getName() == null) {
            throw new MxInvalidCollectionException(myName);
        }

        int type = getType();
        if ((type != TYPE_INTERNAL_COLLECTION) &&
            (type != TYPE_SYSTEM_COLLECTION) &&
            (type != TYPE_EVENT_COLLECTION) &&
            (type != TYPE_TOOLS_COLLECTION)) {
            throw new MxInvalidCollectionException(myName);
        }
    }

    /**
     * Swaps the member list wholesale while holding the list's lock, without passing each element
     * through addMemberObject.
     */
    public void setMemberObjects(Collection memberObjects) {

        assert(memberObjects != null);
        synchronized (myMemberObjects) {
            myMemberObjects.clear();
            myMemberObjects.addAll(memberObjects);
        }
    }

    /**
     * Linear search over the clone() results from getMembers, stopping at the first member whose
     * object ID equals memObjID. Returns null when none match or the collection is empty. Unlike
     * getCollectionMember, the result is not the element held in the list.
     */
    public MxCollectionMember getMember(MxObjectID memObjID) {

        MxCollectionMember retMember = null;

        MxCollectionMember[] members = getMembers();
        DEBUG.finer("   MxCollection:getMember() - member length = " + Integer.toString(members.length));
        for (int i=0; i<members.length; i++) {
            if (members[i].getMemberObjectID().equals(memObjID)) {
                retMember = members[i];
                break;
            }
        }

        return retMember;
    }

    /**
     * Fills an array sized to the list with clone() of each stored member, in iteration order,
     * while holding the list's lock.
     */
    public MxCollectionMember[] getMembers() {

        int memberListSize = myMemberObjects.size();
        DEBUG.fine("   MxCollection:getMembers() - member size = " + Integer.toString(memberListSize));
        MxCollectionMember[] memberList = new MxCollectionMember[memberListSize];

        int curr = 0;

        synchronized (myMemberObjects) {

            for (Iterator itr = myMemberObjects.iterator(); itr.hasNext();) {

                MxCollectionMember tmpMember = (MxCollectionMember) itr.next();

                MxCollectionMember clonedMember = (MxCollectionMember)tmpMember.clone();

                DEBUG.finer("   MxCollection:getMembers() - member = " + tmpMember.getMemberObjectID().toString() + " type=" + tmpMember.getObjectType());

                memberList[curr++] = clonedMember;
            }

            return memberList;
        }
    }

    /**
     * Holds this object's monitor rather than the list lock used by getMembers and
     * setMemberObjects. It clears the list, then feeds each element through addMemberObject in
     * array order.
     */
    public synchronized void setMembers(MxCollectionMember[] memberObjects) {

        assert(memberObjects != null);
        myMemberObjects.clear();
        for (int i=0; i<memberObjects.length; i++) {
            MxCollectionMember member = memberObjects[i];
            addMemberObject(member);
        }
    }

    /**
     * Duplicate check by member object ID. When no stored member matches, it returns without
     * adding anything. Otherwise it throws DUPLICATE_COLLECTION_MEMBER_ERROR, logging it first
     * only when debug level 9 is enabled.
     */
    protected void addCollectionMember(MxCollectionMember member)
        throws MxCollectionMemberAddException {

        MxCollectionMember tmpMember = getCollectionMember(member.getMemberObjectID());
        if (tmpMember == null) {
            return;
        }
        
        MxCollectionMemberAddException e =
            new MxCollectionMemberAddException(MxCollectionMemberAddException.DUPLICATE_COLLECTION_MEMBER_ERROR);

        if (DEBUG.check(9)) {
                DEBUG.exception(e);
        }

        throw e;
    }

    /**
     * Walks the stored list and returns the first element whose member object ID equals memberId,
     * or null. memberId must not be null, since its toString feeds the trace message.
     */
    public MxCollectionMember getCollectionMember(MxObjectID memberId) {

        MxCollectionMember retMember = null;

        int curr = 0;

        DEBUG.finer("   MxCollection:getCollectionMember, memberObjectID=" + memberId.toString());

        for (Iterator itr = myMemberObjects.iterator(); itr.hasNext();) {

            MxCollectionMember tmpMember = (MxCollectionMember)itr.next();

            DEBUG.finer("   MxCollection:getCollectionMember, myMemberObjects memberObjectID=" + tmpMember.getMemberObjectID().toString());

            if (tmpMember.getMemberObjectID().equals(memberId)) {
                retMember = tmpMember;
                break;
            }

            curr++;
        }

        return retMember;
    }


    public DefaultMutableTreeNode getCollectionTree() {

        return null;
    }

    /**
     * Turns the checked ClassNotFoundException from Class.forName into NoClassDefFoundError, so
     * the static DEBUG initializer can call it.
     */
    static Class loadClass(String className) throws NoClassDefFoundError {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}


    private String myName;
    private String myDefaultView = COLLECTION_TABLE_VIEW;
    private boolean myIsHidden = false;

    private int myEditFlags = 0;

    private int myType = TYPE_SYSTEM_COLLECTION;

    private static final String[] PERSISTENT_ATTRIBUTES = {
        "Name",
        "DefaultView",
        "IsHidden",
        "EditFlags",
        "Type",

        "Members"
    };

    /**
     * Passed to the MxGroup constructor and returned by getCategoryName.
     */
    private static final String CATEGORY_NAME = "collections";

    /**
     * Class cache filled on first use by the DEBUG initializer.
     */
    static Class mxCollectionClass;
}
