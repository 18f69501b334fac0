package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p/> MxAutomationTool models the Automation Tool type. It specifies the following characteristics that are unique to an automation
 * tool:<p/>
 * 
 * <ul>
 * <p/>
 * <li> MessageID - this string identifies the automation message used for the invocation of this tool.
 * <br />
 * <br />
 * Default: null
 * <p/>
 * </ul>
 * 
 * <p/> Public methods:
 * <ul>
 * <li>MxAutomationTool() - default constructor.
 * <li>MxAutomationTool(MxToolName toolName, MxObjectID ownerID) - initializing constructor.
 * <li>setMessageID(String MessageID) - sets the message-ID to be used for this tool.
 * <li>getMessageID() - returns the current message ID string to be used for this tool.
 * <li>isEquivalent(MxObject aMxObject) - returns true if the argument MxAutomationTool is equivalent
 * <li>clone() - makes a copy of this MxAutomationTool
 * <li>toString() - returns a string representation of this MxAutomationTool
 * <li>validate() - performs state checking of this MxAutomationTool.
 * <li>getCategoryName() - returns the mapped category name that is used when persisting this MxAutomationTool.
 * <li>getPersistentAttrs() - returns an array of strings, that specify the names of the attributes of MxAutomationTool to be saved
 * when it is persisted.
 * </ul>
 * 
 * @see MxCommandTool
 * @see MxTool
 * @see MxAssignedToolBox
 * @see MxToolName
 * @see com.hp.mx.core.objectmodel.MxObject
 */
public class MxAutomationTool extends MxTool {
    private static final String TRACER_NAME = "MxAutomationTool";

    /**
     * Tool-type (subclass) of Automation-type.
     */
    public static final String TOOL_TYPE = "AUTOMATION";

    private static final MxTracer DEBUG = new MxTracer(MxAutomationTool.class);

    /**
     * This array tells which attributes are persisted for MxAutomationTool
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {"MessageID"};

    /**
     * This constant defines the category name for Automation tools. This name is mapped to an actual name in the persistence/dba
     * code.
     */
    private static final String CATEGORY_NAME = "hpmxAutomationTool";

    /**
     * Automation-type tools have the following unique attribute
     */
    private String myMessageID;

    /**
     * Default MxAutomationTool constructor.
     */
    public MxAutomationTool() {
        // Automation tools extend MxTool directly, so they carry no command-line fields.
        super(null, null);
        setToolType(TOOL_TYPE);
    }

    /**
     * Initializing MxAutomationTool constructor.
     * 
     * @param toolName
     *            MxToolName of this MxAutomationTool
     * @param ownerID
     *            MxObjectID of this MxAutomationTool's owner
     */
    public MxAutomationTool(MxToolName toolName, MxObjectID ownerID) {
        super(toolName, ownerID);
        // validate() rejects any object whose tool type is not "AUTOMATION", so this call is
        // required.
        setToolType(TOOL_TYPE);

    }

    /**
     * Sets this tool's MessageID
     * 
     * @param messageID
     *            message ID for this tool
     */
    public void setMessageID(String messageID) {
        myMessageID = messageID;
    }

    /**
     * Gets this tool's MessageID
     * 
     * @return messageID message ID for this tool
     */
    public String getMessageID() {
        return myMessageID;
    }

    /**
     * This method tests if this automation tool is equivalent to the argument MxAutomationTool.
     * 
     * @param obj
     *            MxObject argument object
     * @return equivalency status.
     */
    public boolean isEquivalent(MxObject obj) {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);
        boolean results = false;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MxAutomationTool)) {
            DEBUG.exit(METHOD_NAME);
            return false;
        }
        // Any other MxObject type, or null, is not equivalent.
        MxAutomationTool tool = (MxAutomationTool)obj;
        // Check attributes unique to MxAutomationTool
        if (super.isEquivalent(tool) && (((null == myMessageID) && (null == tool.myMessageID)) || ((null != myMessageID) && (null != tool.myMessageID) && (myMessageID.equals(tool.myMessageID))))) {
            results = true;
        }

        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /**
     * Makes a copy of this automation tool, copying the attributes unique to MxAutomationTool.
     * 
     * @return MxAutomationTool copy
     */
    public Object clone() {
        final String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);
        MxAutomationTool copy = (MxAutomationTool)super.clone();
        // The message ID string is shared with the copy.
        copy.myMessageID = myMessageID;
        DEBUG.exit(METHOD_NAME);
        return copy;
    }

    /**
     * toString - provides a string representation of this MxAutomationTool instance
     * 
     * @return MxAutomationTool string representation
     */
    public String toString() {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);
        final String nullString = "<null>";
        final String emptyString = "<empty>";

        StringBuffer toolBuffer = new StringBuffer(super.toString());

        /* Display MessageID */
        toolBuffer.append("MessageID:\t");
        String temp = getMessageID();
        // Unlike MxAppLaunchTool, this method shows null and empty as different markers.
        if (null == temp) {
            toolBuffer.append(nullString);
        } else if (0 == temp.length()) {
            toolBuffer.append(emptyString);
        } else {
            toolBuffer.append(temp);
        }

        DEBUG.exit(METHOD_NAME);
        return toolBuffer.toString();
    }

    /**
     * MxAutomationTool validate checks state of this MxObject, warn by throwing an MxInvalidToolException if object is in an invalid
     * state.
     * 
     * @throws com.hp.mx.core.toolmanager.MxInvalidToolException
     *             on definable invalid state of this MxObjectID
     */
    public void validate() throws MxInvalidToolException {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        // The parent's checks run first, so their exceptions take precedence over the ones thrown
        // here.
        super.validate();
        if ((null != getToolType()) && (getToolType().equals(TOOL_TYPE))) {
            // A tool of the correct type is valid only with a non-empty message ID.
            // Whitespace-only IDs still pass.
            if ((null == myMessageID) || (0 == myMessageID.length())) {
                MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.REQUIRED_FIELD_MISSING);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            } else {
                DEBUG.exit(METHOD_NAME);
                return;
            }

        } else {
            // A null or mismatching tool type is rejected with the same code 0 as a missing
            // message ID.
            MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.REQUIRED_FIELD_MISSING);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

    }

    /**
     * This method returns an array of strings containing the names of JavaBean properties that will be persisted when an MxCategory
     * requests all properties (@see getProperties method).
     * 
     * @return String[] - array of JavaBean property names.
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * This method returns the category name for MxAutomationTool. See MxCategory for usage.
     * 
     * @return category name for MxAutomationTool
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

}
