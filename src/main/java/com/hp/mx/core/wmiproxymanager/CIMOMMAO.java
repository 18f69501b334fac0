package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Management Agent Object that represents a CIMOM ManagementAgent device in
 * WBEM network
 * 
 */

public class CIMOMMAO extends ManagementAgentObject implements java.io.Serializable {

    static final long serialVersionUID = -1353323620049493106L;

    private static DebugSubsystem myDebugLogger = new DebugSubsystem(CIMOMMAO.class);

    /**
     * Interop Name Space.
     */
    private String interopNameSpace = "";

    /**
     * This collection contains that list of Profiles we wish to manage. Profile in this
     * list will also be persistent.
     */
    private List profiles;

    /**
     * This collection contains that list of Functional Profiles we wish to manage. Functional Profile in this
     * list will also be persistent.
     */
    private List functionalProfiles;


    /**
     * Names of all of the persistent attributes in this class.
     * Take note of the case of these entries when updating
     * this array.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {
            "InteropNameSpace", "Profiles", "FunctionalProfiles"
    };

    /**
     * The name of the category this object contains attributes for.
     */
    private static final String CATEGORY_NAME = "hpmxCimomMAO";

    /**
     * Creates a CIMOMMAO object and initializes.
     */
    public CIMOMMAO() {
        // Profile names are kept as plain strings. The MgmtPathProfile wrappers are only built
        // when getProfiles() is called, so both lists start empty rather than null, and the add,
        // remove and array getters never see null.
        profiles = new ArrayList();
	functionalProfiles = new ArrayList();
        // Marks this agent as reached over WBEM, so every CIMOMMAO carries that credential
        // protocol from construction on.
        setNodeCredentialProtocol("wbem");
    }


    /**
     * Sets Interop Name Space of this CIMOM MAO
     * 
     * @param aString
     *            interop name space
     */
    public void setInteropNameSpace(String aString) {
        interopNameSpace = aString;
    }

    /**
     * Returns Interop Name Space of this CIMOM MAO
     * 
     * @return interop name space string
     */
    public String getInteropNameSpace() {
        return interopNameSpace;
    }


    /**
     * This returns the list of Profiles objects associated with this device.
     */
    public List getProfileList() {
        // Returns the live list and not a copy, so changes the caller makes go straight into this
        // object's persisted profiles.
        return profiles;
    }

    /**
     * This sets the list of Profile objects associated with this device.
     * 
     * @param profileList
     *            Profile list to add to profile list for the device.
     */
    public void setProfileList(List profileList) {
        // The null check only runs when assertions are enabled. Without them a null is stored, and
        // the next call to addProfile, removeProfile, getProfiles or clone throws
        // NullPointerException.
        assert profileList != null;

        // The caller's list is kept by reference, not copied, so later changes to it by the caller
        // change this object too.
        profiles = profileList;
    }

    /**
     * Adds a single Profile object to device.
     * 
     * @param profile
     *            profile to be added to the Profile list.
     */
    public void addProfile(String profile) {
        // Keeps the profile names free of duplicates, so adding the same name twice leaves a
        // single entry.
        if (!profiles.contains(profile)) {
            profiles.add(profile);
        }
    }

    /**
     * Remove a single Profile object to device.
     * 
     * @param profile
     *            profile to be removed from Profile list.
     */
    public void removeProfile(String profile) {
        // List.remove(Object) drops only the first match. Since addProfile never stores a
        // duplicate, that is the only copy.
        if (profiles.contains(profile)) {
            profiles.remove(profile);
        }
    }

    /**
     * This returns array of Profile objects associated with this device.
     */
    public MgmtPathProfile[] getProfiles() {
        // The array is sized from the list first, so every element in the list must be a String.
        // Any other type fails the cast in the loop below.
        MgmtPathProfile[] list = new MgmtPathProfile[profiles.size()];
        Iterator iter = profiles.iterator();
        int i = 0;

        while (iter.hasNext()) {
            list[i] = new MgmtPathProfile((String)iter.next());
            i++;
        }
        return list;
    }

    /**
     * This sets the list of Profile objects associated with this device.
     * 
     * @param profileArray
     *            Profile array to add to vector.
     */
    public void setProfiles(MgmtPathProfile[] profileArray) {
        // Only the profile names are kept, not the wrapper objects. getProfiles() therefore
        // returns new MgmtPathProfile instances, not the ones passed in here. A null array throws
        // NullPointerException.
        profiles = new ArrayList(profileArray.length);

        for (int i = 0; i < profileArray.length; i++) {
            profiles.add(profileArray[i].getProfileName());
        }
    }

    /**
     * This returns the list of Functional Profiles objects associated with this device.
     */
    public List getFunctionalProfileList() {
        return functionalProfiles;
    }

    /**
     * This sets the list of Functional Profile objects associated with this device.
     * 
     * @param aList Functional Proifle list 
     */
    public void setFunctionalProfileList(List aList) {
        // Unlike setProfileList, there is no null assertion here. A null list makes the later add,
        // remove, get and clone calls throw.
        functionalProfiles = aList;
    }

    /**
     * This adds a single Functional Profile object to this device
     * 
     * @param  aFuncProfile functional profiles into list
     */
    public void addFunctionalProfile(String aFuncProfile) {
        // Keeps the functional profile names free of duplicates, in the same way as the plain
        // profile list.
        if (!functionalProfiles.contains(aFuncProfile)) {
            functionalProfiles.add(aFuncProfile);
        }
    }

    /**
     * This removes a single functional profile for this device   
     * 
     * @param aFuncProfile remove functional profile
     */ 
    public void removeFunctionalProfile (String aFuncProfile) {
        if (functionalProfiles.contains(aFuncProfile)) {
            functionalProfiles.remove(aFuncProfile);
        }
    }

    /**
     * This returns  list of Functional Profiles objects associated with this device   
     */ 
    public MgmtPathFuncProfile[] getFunctionalProfiles() {
        final String METHOD_NAME =  "getFunctionalProfiles()";
        myDebugLogger.enter(METHOD_NAME);
        // There is no matching exit log call on this path, so debug traces show an enter without
        // an exit.
        MgmtPathFuncProfile[] list = new MgmtPathFuncProfile[functionalProfiles.size()];
        Iterator iter = functionalProfiles.iterator();
        int i = 0;

        while (iter.hasNext()) {
            list[i] = new MgmtPathFuncProfile((String)iter.next());
            i++;
        }
        return list;
    }

    /**
     * This sets the list of Functional Profile objects associated with this device.
     * 
     * @param aFuncProfileArray Functional Profile array to add to vector.
     */
    public void setFunctionalProfiles(MgmtPathFuncProfile[] aFuncProfileArray) {
        final String METHOD_NAME =  "setFunctionalProfiles()";
        myDebugLogger.enter(METHOD_NAME);
        // Stores only getFuncProfileName() from each element. A null element, or a null array,
        // throws NullPointerException.
        functionalProfiles = new ArrayList(aFuncProfileArray.length);
        for (int i = 0; i < aFuncProfileArray.length; i++) {
            functionalProfiles.add(aFuncProfileArray[i].getFuncProfileName());
        }
    }
    /**
     * Method that is used to compare devices by this device's attributes.
     * Only the very same instance is treated as equivalent.
     * 
     * @param obj
     *            Object we will use to compare with this object.
     *
     * @return true/false depending up on whether it's the same node.
     */
    public boolean isEquivalent(MxObject obj) {

        final String METHOD_NAME = "isEquivalent(MxObject)";
        myDebugLogger.enter(METHOD_NAME);

        boolean results = false;

        // Only the very same instance counts as equivalent. No attribute comparison follows, so
        // two separate objects with identical fields still give false.
        if (this == obj) {
            return true;
        }

        // Casting a non-CIMOMMAO throws ClassCastException before the result is returned.
        CIMOMMAO otherObj = (CIMOMMAO) obj;

        myDebugLogger.exit(METHOD_NAME);
        return results;
    }

    /**
     * Returns a String representation of the class.
     * 
     * @return String this object is represented by.
     */

    public String toString() {

        StringBuffer sb = new StringBuffer();

        // Profile lists are left out of this string. It shows only the parent's text and the
        // interop name space.
        sb.append(super.toString());
        sb.append(", interopNameSpace:");
        sb.append(interopNameSpace);

        return sb.toString();
    }

    /**
     * In this class, there are not any items to validate 
     */
    public void validate() {
        final String METHOD_NAME = "validate()";
        myDebugLogger.enter(METHOD_NAME);

        myDebugLogger.exit(METHOD_NAME);
    }

    /**
     * Clones current object and returns a copy of it.
     * 
     * This class currently uses the shallow copy for simple attributes and has
     * it's own deep-copy logic for all attributes which are complex (objects or
     * containers).
     * 
     * @return Cloned copy of object.
     */
    public Object clone() {
        final String METHOD_NAME =  "clone()";
        myDebugLogger.enter(METHOD_NAME);

        // super.clone() copies field references, so both lists would be shared between the
        // original and the copy without the step below.
        CIMOMMAO copy = (CIMOMMAO) super.clone();

        // Perform deep copy for container attributes

        copy.profiles = new ArrayList(profiles.size());
        // Fresh lists give the copy its own containers. The String elements are immutable, so
        // sharing them is enough for a full copy.
        copy.functionalProfiles = new ArrayList(functionalProfiles.size());

        Iterator iter = profiles.iterator();
        while (iter.hasNext()) {
            String profile = (String)iter.next();
            copy.profiles.add(profile);
        }

        iter = functionalProfiles.iterator();
        while (iter.hasNext()) {
            String funcProfile = (String)iter.next();
            copy.functionalProfiles.add(funcProfile);
        }

        return copy;
    }

    /**
     * Used to get the names of the attributes in this class which are to be
     * persisted.
     * 
     * @return String[]  Names of database-backed attributes.
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * Returns name of database category associated with this object.
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * Returns unique ID that classifies this object.
     */
    public int getClassID() {
        // Returns the same class ID and index ID as ManagementAgentObject and CIMOMMRO, so these
        // three classes are not told apart by these values.
        return MGMTPATH_CLASS_ID;
    }

    /**
     * Returns index ID of rows that will contain the responses for this device.
     */
    public String getClassIndexId() {
        return MGMTPATH_CLASS_ID_STR;
    }

}
