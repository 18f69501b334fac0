package com.hp.mx.core.group;

import com.hp.mx.core.objectmodel.MxLocalizedString;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Denotes a container of objects that supports the creation of hierarchies.
 *
 * This class provides functionality that is common to all group types.
 *
 */
public class MxGroup extends MxObject
{

	/**
	 * One debug channel is shared by all instances, keyed to this class.
	 */
	private static final DebugSubsystem DEBUG = new DebugSubsystem (MxGroup.class);

    /** FLAGS **************************************************************************/
    /** Denotes that no object type has yet been set. */
    public final static int OBJECT_TYPE_UNSET = 0;

    /** Denotes that this group consists of management nodes. */
    public final static int OBJECT_TYPE_NODE = 1;

    /** Denotes that this group consists of other groups. */
    public final static int OBJECT_TYPE_COLLECTION_MEMBER = 2;

    /** Denotes that no specification manner has yet been set. */
    public final static int SPECIFICATION_MANNER_UNSET = 0;

    /** Denotes that this group consists of management nodes or other groups. */
    public final static int SPECIFICATION_MANNER_ENUMERATION = 1;

    /**
     * The list of attributes that need to be saved in serialization form and restored from
     * serialization form.
     */
    private static final String[] PERSISTENT_ATTRIBUTES =
        {
                "PersistedDescription",
                "AdditionalData"
        };

    /**
     * Category name associated with groups.
     */
    protected static final String CATEGORY_NAME = "hpmxGroup";
    /**
     * Changing this value makes previously serialized groups unreadable by this class.
     */
    static final long serialVersionUID = -5470943418063806898L;

    // ATTRIBUTES **************************************************************************************************************/
    /***************************************************************************************************
     ***************************************************************************************************
     ***************************************************************************************************
     **
     **  NON-UNIQUE INTEGER values representing the kind of items to be found in the collection -- one of
     **  OBJECT_TYPE. Further, denotes the type of specification that was used to create this group -- one
     ** of SPECIFICATION_MANNER.
     **
     */
    private int myObjectType;
    /**
     * Both type fields start at the UNSET value 0 and stay there until a setter runs.
     */
    private int mySpecificationManner;

    /***************************************************************************************************
     ***************************************************************************************************
     ***************************************************************************************************
     **
     ** Textual description of this group.
     **
     */
    private MxLocalizedString myDescription;

    /***************************************************************************************************
     ***************************************************************************************************
     ***************************************************************************************************
     **
     ** Set of the objects contained immediately by the group, if the group is to be specified
     ** by enumeration.
     **
     */
    protected Set myMemberObjects;

    /***************************************************************************************************
     ***************************************************************************************************
     ***************************************************************************************************
     **
     ** Set of the groups contained immediately by the group, if the group is to be specified
     ** by enumeration.
     **
     */
    protected Set myMemberGroups;

    /** A user defined list of objects. */
	protected Collection myAdditionalData;

    /////////////////////////////////////////////////////////////////////////////
    // Methods                                                                 //
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Constructs a new, empty, uninitialized group.
     *
     */
    public MxGroup ()
    {
    }

    /////////////////////////////////////////////////////////////////////////////
    // Constructors and Destructors                                            //
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Constructs a new group with an unspecified group name.
     *
     * @param categoryNameIn Not used.
     *
     */
    public MxGroup (String categoryNameIn) {

        // The group name stays null until a caller sets one.
        this (null, categoryNameIn);

    }

    /**
     * Constructs a new empty group.
     *
     * @param groupNameIn Name of the new object, may be null
     * @param categoryNameIn Not used.
     *
     */
    public MxGroup (MxGroupName groupNameIn, String categoryNameIn)
    {
        // Set the object name.
        super.setObjectName (groupNameIn);

        // And initialize the rest of the object.
        this.myMemberObjects = new TreeSet();
        // TreeSet orders members by natural ordering, so every member must be mutually comparable;
        // a null member or an incomparable type fails on add.
        this.myMemberGroups = new TreeSet();
        this.myObjectType = MxGroup.OBJECT_TYPE_UNSET;
        this.mySpecificationManner = MxGroup.SPECIFICATION_MANNER_UNSET;
        // The description starts empty rather than null, yet getDescription still checks for null
        // because setPersistedDescription and clone can replace it.
        this.myDescription = new MxLocalizedString ("");
        // Vector keeps insertion order and allows duplicates, unlike the member sets.
        this.myAdditionalData = new Vector();

    }

    /////////////////////////////////////////////////////////////////////////////
    // Accessors                                                               //
    /////////////////////////////////////////////////////////////////////////////

    /**
     * For <CODE>com.hp.mx.core.group.MxGroup</CODE>, returns the type of
     * the group, which will be one of <CODE>OBJECT_TYPE_*</CODE>. A convenience function.
     *
     */
    public int getObjectType () { return this.myObjectType; }

    /**
     * For <CODE>com.hp.mx.core.group.MxGroup</CODE>, returns the specification
     * manner of the group, which will be one of <CODE>SPECIFICATION_MANNER_*</CODE>.
     *
     */
    public int getSpecificationManner () { return this.mySpecificationManner; }

    /**
     * Returns the description of the group.
     */
    public String getDescription () {

        if (this.myDescription == null) {

            return null;

        } else {

            // Returns the localized form; getPersistedDescription returns the non-localized form
            // of the same value.
            return this.myDescription.getLocalizedString();

        }
    }

    /**
     * Sets the persisted object as the platform non-localized string.
     * Must be public so serialization can get to it.
     */
    public void setPersistedDescription (String stringIn) {
        // Unlike setDescription, this neither trims nor truncates, so persisted text is restored
        // exactly as stored.
        this.myDescription = new MxLocalizedString (stringIn);
    }

    /**
     * Gets the persisted object as the platform non-localized string.
     * Must be public so serialization can get to it.
     */
    public String getPersistedDescription () {
        if (this.myDescription == null) {
            return null;
        } else {
            return this.myDescription.getNonLocalizedString();
        }
    }

    /**
     * Gets the set of objects contained by this group.
     */

    public Set getMemberObjectList () {
        // The live set is returned, so callers that change it bypass the synchronized add methods.
        return this.myMemberObjects;
    }

    /**
     * Gets the set of groups contained by this group.
     */

    public Set getMemberGroupList () {
        return this.myMemberGroups;
    }

    /**
     * Gets the list of string data supplied by the user
     */
    public Collection getAdditionalDataList () {
        return this.myAdditionalData;
    }

    /////////////////////////////////////////////////////////////////////////////
    // Mutators                                                                //
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Sets the type of objects to be contained in this group.
     */
    protected void setObjectType (int objectTypeIn) {

        this.myObjectType = objectTypeIn;

    }

    /**
     * Sets the specification manner that will be used to collect objects into this group.
     *
     * @param specificationMannerIn The manner of specification.
     *
     */
    public void setSpecificationManner (int specificationMannerIn) {

        // Only enumeration is accepted, and only while assertions are enabled; otherwise any value
        // is stored.
        assert (specificationMannerIn == MxGroup.SPECIFICATION_MANNER_ENUMERATION);

        this.mySpecificationManner = specificationMannerIn;

    }

    /**
     * Sets the description of the group. Removes any leading and trailing whitespace
     * on the text and truncates it to 1024 characters.
     */
    public void setDescription (String descriptionIn) {

        assert (descriptionIn != null);

        // Trimming happens before the length check, so a 1030-character input with 10 surrounding
        // spaces becomes 1020 characters and is kept whole.
        descriptionIn = descriptionIn.trim();
        if (descriptionIn.length() <= 1024) {

            this.myDescription = new MxLocalizedString (descriptionIn);

        } else {

            // Keeps the first 1024 characters; a 1500-character trimmed text loses its last 476.
            this.myDescription = new MxLocalizedString (descriptionIn.substring (0, 1024));

        }

    }

    /**
     * Adds a new member to the group, and stores it. This method does not notify anyone.
     */
    public void addMemberObject (Object newMemberIn) {
        assert (newMemberIn != null);

        // Locks on the set itself, so other code that locks the same set is excluded during the
        // add.
        synchronized (this.myMemberObjects) {			
            this.myMemberObjects.add(newMemberIn);
        }

    }

    /**
     * Adds a new member to the group, and stores it. This method does not notify anyone.
     */
    public void addMemberGroup (Object newMemberIn) {
        assert (newMemberIn != null);

        synchronized (this.myMemberGroups) {
            this.myMemberGroups.add(newMemberIn);
        }

    }

    /**
     * Adds a new additional data string to the group, and stores it. This method
     * does not notify anyone.
     */
    public void addAdditionalData (String addtionalDataIn) {

        assert (addtionalDataIn != null);

        synchronized (this.myAdditionalData) {
            this.myAdditionalData.add(addtionalDataIn);
        }

    }


    /**
     * Removes an object from the list of members of the group.
     */
    public void removeMemberObject (Object memberIn) {
    	  // The contains check only decides which debug line is written; remove alone would give
    	  // the same result.
    	  synchronized (this.myMemberObjects) {
    	  if(myMemberObjects.contains(memberIn)){
    		this.myMemberObjects.remove (memberIn);
    		DEBUG.finer("  MxGroup:removeMemberObject, member is removed");
    	  }else{
    	  	DEBUG.finer(" MxGroup:removeMemberObject, member is not removed");
    	  }
    	  }
    }

    /**
     * Removes an member from the list of members of the group.
     */
    public void removeMemberGroup (MxObjectID memberIn) {

        synchronized (this.myMemberGroups) {
            this.myMemberGroups.remove (memberIn);
        }

    }

    /**
     * Removes an additional data string from the group.
     */
    public void removeAdditionalData (String additionalDataIn) {

        this.myAdditionalData.remove (additionalDataIn);

    }

    /**
     * Get a localized copy of this, according to the locale.
     */
    public MxGroup getLocalizedCopy (Locale locale) {
        // Only a localizable description causes a copy; otherwise the same instance is returned,
        // so callers must not modify the result.
        if (this.myDescription.isLocalizable (locale)) {
            MxGroup copy = (MxGroup) clone();
            // Localizing the copy is safe for the original only because clone gave the copy its
            // own description object.
            copy.myDescription.localize (locale);
            return copy;
        } else {
            return this;
        }
    }

    /**
     * Makes a deep copy of this Group.
     */
    public Object clone () {

        String description;

        // The copy starts by sharing every field with this object; each block below replaces a
        // shared field with its own copy.
        MxGroup theClone = (MxGroup) super.clone();

        description = this.getPersistedDescription();
        // A new description object is built so that localizing the copy cannot change the
        // original.
        if (description != null) { theClone.setPersistedDescription (description);}

        // The sets are new, but their members are the same objects, so only the containers are
        // copied.
        if (this.myMemberObjects != null) { theClone.myMemberObjects = new TreeSet (this.myMemberObjects); }

        if (this.myMemberGroups != null) { theClone.myMemberGroups = new TreeSet (this.myMemberGroups); }

        if (this.myAdditionalData != null) {
        	// Sizing the Vector to the source count avoids regrowth while copying.
        	theClone.myAdditionalData = new Vector (this.myAdditionalData.size());
            for (Iterator iter = this.myAdditionalData.iterator(); iter.hasNext(); ) {
                theClone.myAdditionalData.add (iter.next());
            }
        }

        return theClone;

    }

    /**
     * Returns true if the objects have the same name and the same member objects.
     */
    public boolean isEquivalent (MxObject obj) {
        boolean results = false;
        if (this == obj) {
            results = true;
        } else {
            // Throws ClassCastException if obj is not an MxGroup. A group without a name has the
            // same name only as another group without one.
            MxGroup group = (MxGroup)obj;
            // Only names and member objects are compared; member groups, description and
            // additional data do not count.
            if ((super.getObjectName () == null ? group.getObjectName () == null
                    : super.getObjectName ().equals (group.getObjectName())) &&
                this.myMemberObjects.size () == group.myMemberObjects.size () &&
                this.myMemberObjects.containsAll (group.myMemberObjects)) {

                results = true;
            }
        }
        return results;
    }

    /**
     * Return a list of the attributes that must be saved between persisted
     * states of this object, and copied if the object is being copied.
     */
    public String[] getPersistentAttrs () { return MxGroup.PERSISTENT_ATTRIBUTES; }

    /**
     * Getter for Category; Category name associated with this object.
     */
    public String getCategoryName () { return MxGroup.CATEGORY_NAME; }


}
