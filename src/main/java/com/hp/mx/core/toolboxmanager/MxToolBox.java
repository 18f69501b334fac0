package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxLocalizedString;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Locale;

/**
 * Encapsulates the data associated with a ToolBox.
 *
 * The MxToolBox contains data associated with a ToolBox.
 * In particular the actual data stored by a ToolBox is:
 *  <ul>
 *    <li> <code>name</code>    - the MxTool'Box'Name.</li>
 *    <li> <code>description</code> - a field used to store display data
 *                               associated with the Toolbox</li>
 *    <li> <code>isEnabled</code>  - flag that shows if a ToolBox is enabled
 *                               (member of an activeset)</li>
 *  </ul>
 */
public class MxToolBox extends MxObject  {

    /// The name of the tracer for this MxToolBox class
    private static final String TRACER_NAME = "MxToolBox";

    /// The tracer for this MxToolBox class
    private static final MxTracer DEBUG = new MxTracer( MxToolBox.toolBoxClass == null ? MxToolBox.toolBoxClass = loadClass( "com.hp.mx.core.toolboxmanager.MxToolBox" ) : MxToolBox.toolBoxClass );

    /**
     * The name that the RepositoryManager uses to identify the 'category' of a
     * MxToolBox object.
     */
    private static final String CATEGORY_NAME = "hpmxToolBox";

    /**
     * The persistent attributes of a MxToolBox
     */
    private static final String [] PERSISTENT_ATTRIBUTES = {
        "PersistedName",
        "PersistedDescription", 
        "IsEnabled"
    };


    /** Standard Java-supplied serialVersionUID field.
     */
    static final long serialVersionUID = 5020570751449667078L;

    /**
     * Descriptive information associated with this object
     */
    private MxLocalizedString myDescription = new MxLocalizedString("");

    /**
     * ToolBox enablement flag
     */
    private boolean myIsEnabled = false;

    /**
     * The maximum number of ToolBoxes permitted per installation.
     */
    public static final int MAXIMUM_TOOLBOX_ID = 32;

    /**
     * The maximum allowed length of the ToolBox description string
     */
    public static final int MAX_DESCRIPTION_LENGTH = 255;

    /**
     * This holds the Class object for the tracer. The DEBUG initializer fills it lazily through
     * loadClass and reuses it on later reads.
     */
    static Class toolBoxClass;

    /**
     * The default ToolBox name for the Master ToolBox.
     */
    public static final String DEFAULT_MASTER_TOOLBOX_NAME = "All Tools";
    /**
     * The default ToolBox name for the Monitor ToolBox.
     */
    public static final String DEFAULT_MONITOR_TOOLBOX_NAME = "Monitor Tools";


    /**
     * Constructor to be used when reading a ToolBox in from the persistent
     * store.
     */
    public MxToolBox() {
        // The no-arg constructor leaves the description empty, sets the undefined name, and
        // defaults to enabled. The field default for the flag is false. The repository is expected
        // to overwrite all three through the persisted setters.
        setName(MxToolBoxName.getUndefinedName());
        setIsEnabled(true);
    }

    /**
     * Create new ToolBox object.  The description string passed must not be
     * longer than the maximum allowed length (255 currently) or an
     * MxInvalidToolBoxDescriptionException is thrown.
     *
     * @param name is the ToolBox name for this object.
     * @param description is the description text for the ToolBox.
     * @param enablement is the initial enablement state of the ToolBox.
     * @throws MxInvalidToolBoxDescriptionException thrown if the description
     * string is null or longer than the maximum length.
     */
    public MxToolBox(MxToolBoxName name, String description, boolean enablement)
        throws MxInvalidToolBoxDescriptionException {
        final String METHOD_NAME = "MxToolBox( MxToolBoxName, String, boolean )";
        DEBUG.enter(METHOD_NAME);

        // The name is set before the description is validated. A rejected description therefore
        // still throws before the object escapes, because the constructor never completes.
        setName(name);
        setDescription(description);
        setIsEnabled(enablement);

        DEBUG.exit(METHOD_NAME);
    }

    /** Returns the name kept in the repository (column PersistedName). */
    public String getPersistedName()
    {
        return getNameString();
    }

    /** Sets the name read from the repository (column PersistedName). */
    public void setPersistedName(String name) throws MxInvalidToolBoxNameException
    {
        setName(name);
    }

    /**
     * Set the name of this ToolBox.
     *
     * @param name The new ToolBox name.
     * @throws MxInvalidToolBoxNameException thrown if the name is not
     * a valid ToolBox name.
     */
    public void setName(String name) throws MxInvalidToolBoxNameException {
        // This can throw MxInvalidToolBoxNameException during validation, before the current name
        // is touched.
        setName( new MxToolBoxName(name) );
    }

    /**
     * Set the name of this ToolBox.
     *
     * @param name The new ToolBox name.
     */
    public void setName(MxToolBoxName name) {
        super.setObjectName(name);
    }

    /**
     * Set the description of this ToolBox.
     *
     * @param theDescription The new ToolBox description.
     * @throws MxInvalidToolBoxDescriptionException thrown if the string is
     * not valid.
     */
    public void setDescription(String theDescription)
        throws MxInvalidToolBoxDescriptionException {
        // A null description is rejected, unlike setPersistedDescription, which wraps whatever the
        // repository supplies.
        if( null == theDescription ) {
            MxInvalidToolBoxDescriptionException e  = new MxInvalidToolBoxDescriptionException("DESCRIPTION_NULL_MESSAGE");
            DEBUG.exception(e);
            throw e;
        }
        // The length limit applies to the trimmed text. For example, 260 characters with 10
        // leading spaces is 250 after the trim and is accepted. Only the trimmed form is stored.
        theDescription = theDescription.trim();
        // Exactly 255 characters is allowed. 256 or more is rejected, and the previous description
        // is kept unchanged.
        if(theDescription.length() > MAX_DESCRIPTION_LENGTH) {
            MxInvalidToolBoxDescriptionException  e = new MxInvalidToolBoxDescriptionException(
                "DESCRIPTION_TOO_LONG_MESSAGE",
                Integer.toString(MAX_DESCRIPTION_LENGTH));
            DEBUG.exception(e);
            throw e;
        }
        myDescription = new MxLocalizedString(theDescription);
    }

    /**
     * Set the enablement flag of this ToolBox.
     *
     * @param theEnablement The new ToolBox enablement state.
     */
    public void setIsEnabled(boolean theEnablement) {
        myIsEnabled = theEnablement;
    }

    /**
     * Get the name of this ToolBox.
     *
     * @return the ToolBox name
     */
    public MxToolBoxName getName() {
        // The cast relies on every name stored through this class being an MxToolBoxName. Both
        // setName overloads ensure this.
        return (MxToolBoxName) super.getObjectName();
    }

    /**
     * Returns an internal name representation as a string.  External uses
     * should generally use <code>toString()</code>.  The main use of this
     * method is for getting a key for Hashtables and such.
     *
     * @return name string
     */
    public String getNameString() {
        // The string form of the name serves as a lookup key, so two toolboxes with equal names
        // give equal keys.
        return super.getObjectName().toString();
    }

    public String getDescription() {
        return myDescription.getLocalizedString();
    }
    
    /**
     * Called by the repository manager to set an attribute from the
     * repository.
     * 
     * @param description the description of an object.
     */
    public void setPersistedDescription(String description) {
        // This bypasses the null and length checks in setDescription, so repository data is stored
        // as read.
        myDescription = new MxLocalizedString(description);
        DEBUG.log("Visiting setPersistedDescription");
    }

    /**
     * Called by the repository manager to get an attribute from the
     * repository.
     *
     * @return the description of an object.
     */
    public String getPersistedDescription() {
        // The non-localized form is what gets persisted, so a localized copy still saves its
        // original text.
        return myDescription.getNonLocalizedString();
    }

    /**
     * Get the enablement flag of this ToolBox.
     *
     * @return whether ToolBox is enabled
     */
    public boolean getIsEnabled() {
        return myIsEnabled;
    }

    /**
     * Return a copy of this object where the description is localized to match
     * the given locale. <BR>If this object is localizable to the locale, then
     * a copy is returned where the object's description is localized.
     * Otherwise a pointer to self is returned.
     * 
     * @see com.hp.mx.core.objectmodel.MxLocalizedString#isLocalizable
     * @param locale the locale to localize to
     * @return a localized copy of this object. Returns a pointer to self if the
     *         object is not localizable to the specified locale.
     */
    public MxToolBox getLocalizedCopy(Locale locale) {
        // When no localization applies, the same instance is returned, not a copy. A caller that
        // mutates the result then mutates this object.
        if(myDescription.isLocalizable(locale)) {
            // The copy is localized rather than this object. clone gives it its own description
            // instance, so localizing the copy leaves the shared original untouched.
            MxToolBox copy = (MxToolBox) clone();
            copy.myDescription.localize(locale);
            return copy;
        } else {
            return this;
        }
    }

    /**
     * Used to compare two objects of the same class.
     * For the object to be equivalent the object's name, guid, and enablement
     * must all be the same.
     * @param obj the MxObject to compare to.
     * @return true if the objects have the same data.
     */
    public boolean isEquivalent(MxObject obj) {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;
        if (this == obj) {
            results = true;
        } else {
            // Any other object is cast without a type check, so a non-MxToolBox argument throws
            // ClassCastException. The description does not take part in equivalence.
            MxToolBox toolBox = (MxToolBox)obj;
            MxToolBoxName toolBoxName = toolBox.getName();
            if (super.getObjectName().equals(toolBoxName) &&
                this.getGUID().equals(obj.getGUID()) &&
                myIsEnabled == toolBox.myIsEnabled) {
                results = true;
            }
        } // End if / else
        DEBUG.exit(METHOD_NAME);
        return results;
    }   // End of MxToolBox.isEquivalent()

    /**
     * Clones the object and the class member data.
     * @return a copy of the object.
     */
    public Object clone() {
        final String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);

        MxToolBox obj = (MxToolBox) super.clone();
        // This gives the clone a fresh MxLocalizedString built from the persisted text. Without
        // it, the shallow super.clone would share the description, and localizing one copy would
        // change the other.
        obj.setPersistedDescription(this.getPersistedDescription());

        DEBUG.exit(METHOD_NAME);
        return obj;
    }   // End of MxToolBox.clone()

    /**
     * The output is colon-separated: name, enabled flag, description, modified-by, modified-time.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.getObjectName().toString());
        sb.append(":");
        sb.append(myIsEnabled);
        sb.append(":");
        sb.append(myDescription);
        sb.append(":");
        sb.append(getModifiedBy());
        sb.append(":");
        sb.append(getModifiedTime());
        return sb.toString();
    }

    public int getClassID() {
        return TOOLBOX_CLASS_ID;
    }

    public String getClassIndexId() {
        return TOOLBOX_CLASS_ID_STR;
    }

    /**
     * Returns the persistent attributes associated with a MxToolBox instance.
     *
     * @return the persistent attributes.
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * Returns the name of the category of these objects.
     * <BR/>
     * It is the name used to identify the objects to the RepositoryManager.
     *
     * @return The name of the category of these objects.
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * Loads a class by name.
     */
    static Class loadClass( String className ) {
        try {
            // A missing class is turned into an Error, which the static DEBUG initializer cannot
            // catch.
            return Class.forName( className );
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
