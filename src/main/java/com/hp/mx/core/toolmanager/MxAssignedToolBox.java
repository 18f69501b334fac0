package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p/> MxAssignedToolBox has the following characteristics:
 * <ul>
 * <p/>
 * <li> ToolBoxID - MxObjectID of an associated MxToolBox.
 * <br />
 * <p/>
 * </ul>
 * 
 * <p/> Public methods:
 * <ul>
 * <li>MxAssignedToolBox() - default constructor.
 * <li>MxAssignedToolBox(MxObjectID toolboxID) - Initializing constructor.
 * <li>getToolBoxID() - Returns MxObjectID of an associated MxToolBox.
 * <li>setToolBoxID(MxObjectID toolboxID) - Sets MxObjectID of an associated MxToolBox.
 * <li>getCategoryName() - returns the mapped category name that is used when persisting this MxAssignedToolBox.
 * <li>getPersistentAttrs() - returns an array of strings, that specify the names of the attributes of MxAssignedToolBox to be saved
 * when it is persisted.
 * </ul>
 * 
 * @see MxAutomationTool
 * @see MxCommandTool
 * @see MxTool
 */
public class MxAssignedToolBox extends MxObject {

    /**
     * This key name is used for persistence.
     */
    private static final String KEY_NAME = "ToolLUID";

    /**
     * This string array contains the MxObject-type specific attributes which are to be persisted.
     */
    private static String[] PERSISTENT_ATTRS = {"ToolBoxID"};

    /**
     * This constant defines the category name for assigned toolboxes. This name is mapped to an actual name in the persistence/dba
     * code.
     */
    private static final String CATEGORY_NAME = "hpmxToolAssignedToolBoxes";

    /**
     * MxObjectID of an MxToolBox associated with this MxAssignedToolBox
     */
    private MxObjectID myID;

    /**
     * Tracer name and DEBUG tracer instance
     */
    private static final String TRACER_NAME = "MxAssignedToolBox";

    /**
     * Persistence stores each assignment under the "ToolLUID" key. The tool box ID is the only
     * attribute of its own that gets persisted.
     */
    private static final MxTracer DEBUG = new MxTracer(MxAssignedToolBox.class);

    /**
     * Initializing constructor.
     * 
     * @param toolboxID
     *            MxObjectID of the associated MxToolBox
     */
    public MxAssignedToolBox(MxObjectID toolboxID) {
        final String METHOD_NAME = "MxAssignedToolBox(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        // The ID is stored as given, with no null check, so a null ID is accepted here.
        myID = toolboxID;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Default constructor.
     */
    public MxAssignedToolBox() {
        final String METHOD_NAME = "MxAssignedToolBox()";
        DEBUG.enter(METHOD_NAME);
        // myID stays null until setToolBoxID is called, for example when the persistence layer
        // fills the bean.
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method returns an array of strings containing the names of JavaBean properties that will be persisted when an MxCategory
     * requests all properties (@see getProperties method).
     * 
     * @return String[] - array of JavaBean property names.
     */
    public String[] getPersistentAttrs() {
        // This static array is not final and is handed out directly, so reassigning it or changing
        // its contents affects every instance.
        return PERSISTENT_ATTRS;
    }

    /**
     * This method returns the category name for MxAssignedToolBox. See MxCategory for usage.
     * 
     * @return category name for MxAssignedToolBox
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * Returns KEY_NAME for MxAssignedToolBox
     * 
     * @return KEY_NAME
     */
    public String getKeyName() {
        // The key name is the same "ToolLUID" that MxFileCopyPair uses, which ties both kinds of
        // record to the owning tool.
        return KEY_NAME;
    }

    /**
     * Returns an MxObjectID of an associated MxToolBox
     * 
     * @return MxObjectID of an associated MxToolBox
     */
    public MxObjectID getToolBoxID() {
        return myID;
    }

    /**
     * Sets an MxObjectID of an associated MxToolBox
     * 
     * @param toolboxID
     *            MxObjectID of an associated MxToolBox
     */
    public void setToolBoxID(MxObjectID toolboxID) {
        myID = toolboxID;
    }

}
