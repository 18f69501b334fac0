package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p/> MxAppLaunchTool models the Application Launch Tool type. It specifies the following characteristics that are unique to an
 * application launch tool:<p/>
 * 
 * <ul>
 * <p/>
 * <li> AlertDriven - this boolean flag indicates how an application launch tool is invoked. If true, the application launch tool is
 * expected to synchronize alert status with Toolbox.  If false, this application launch tool does not need to synchronize alert
 * status with Toolbox.<br/>
 * <br />
 * Default: false
 * <p/>
 * <li> AppParameters - this string indicates any special parameters that need to be passed in addition to the standardized
 * application launch tool parameters.<br/>
 * <br />
 * Default: null
 * <p/>
 * </ul>
 * 
 * <p/> Public methods:
 * <ul>
 * <li>MxAppLaunchTool() - default constructor
 * <li>MxAppLaunchTool(MxToolName toolName, MxObjectID ownerID) - initializing constructor
 * <li>isAlertDriven() - returns the current value of the Alert Driven attribute.
 * <li>setAlertDriven(boolean alertDriven) - sets the Alert Driven value to be used for this tool.
 * <li>getAppParameters() - returns the current value of the Application Parameters attribute.
 * <li>setAppParameters(String appParameters) - sets the Application Parameters string to be used for this tool.
 * <li>isEquivalent(MxObject aMxObject) - returns true if aMxObject is an equivalent MxAppLaunchTool
 * <li>clone() - makes a copy of this MxAppLaunchTool
 * <li>toString() - returns a string representation of this MxAppLaunchTool
 * <li>validate() - performs state checking of this MxAppLaunchTool.
 * <li>getCategoryName() - returns the mapped category name that is used when persisting this MxAppLaunchTool.
 * <li>getPersistentAttrs() - returns an array of strings, that specify the names of the attributes of MxAppLaunchTool to be saved
 * when it is persisted.
 * </ul>
 * 
 * @see MxCommandTool
 * @see MxTool
 * @see MxAssignedToolBox
 * @see MxToolName
 * @see com.hp.mx.core.objectmodel.MxObject
 */
public class MxAppLaunchTool extends MxCommandTool {
    private static final String TRACER_NAME = "MxAppLaunchTool";

    /**
     * Tool-type (subclass) of Application Launch-type.
     */
    public static final String TOOL_TYPE = "APPLAUNCH";

    /**
     * DEBUG tracer instance
     */
    private static final MxTracer DEBUG = new MxTracer(MxAppLaunchTool.class);

    /**
     * This array tells which attributes are persisted for MxAppLaunchTool
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {"AppParameters", "AlertDriven"};

    /**
     * This constant defines the category name for Application Launch tools. This name is mapped to an actual name in the
     * persistence/dba code.
     */
    private static final String CATEGORY_NAME = "hpmxAppLaunchTool";

    /**
     * Whether this tool synchronizes alert status with Toolbox.
     */
    private boolean myAlertDriven;

    /**
     * Additional parameters passed to the application launch tool.
     */
    private String myAppParameters;

    /**
     * Default MxAppLaunchTool constructor.
     */
    public MxAppLaunchTool() {
        // Passes null name and owner up to MxCommandTool; the fields are expected to be filled in
        // afterwards, for example by the persistence layer through the bean setters.
        super(null, null);
        // The tool type must be set after the super call so that validate(), which requires
        // exactly "APPLAUNCH", accepts this object.
        setToolType(TOOL_TYPE);
    }

    /**
     * Initializing MxAppLaunchTool constructor
     * 
     * @param toolName
     *            MxToolName object for this application launch
     * @param ownerID
     *            MxObjectID of this application launch tool's owner (either root or User)
     */
    public MxAppLaunchTool(MxToolName toolName, MxObjectID ownerID) {
        // The owner ID may name either the root or a user, as the parameter documentation states.
        super(toolName, ownerID);
        // Without this call validate() throws, because the inherited tool type would not equal
        // "APPLAUNCH".
        setToolType(TOOL_TYPE);

    }

    /**
     * isAlertDriven - indicates if this tool will need to synchronize alert status with Toolbox or not.
     * 
     * @return boolean alertDriven status
     */
    public boolean isAlertDriven() {
        return myAlertDriven;
    }

    /**
     * setAlertDriven - sets the current value for the alert driven attribute.
     * 
     * @param alertDriven
     *            boolean indicating this tools alert synchronization needs
     */
    public void setAlertDriven(boolean alertDriven) {
        myAlertDriven = alertDriven;
    }

    /**
     * getAppParameters - This method returns the defined application parameters that need to be passed to the application launch
     * tool at invocation.
     * 
     * @return String application parameters
     */
    public String getAppParameters() {
        return myAppParameters;
    }

    /**
     * setAppParameters - this method sets string of application parameters to be passed to the application launch tool at
     * invocation.
     * 
     * @param appParameters
     *            parameters to pass to the application launch tool.
     */
    public void setAppParameters(String appParameters) {
        myAppParameters = appParameters;
    }

    /**
     * This method tests if this application launch tool is equivalent to the argument MxAppLaunchTool.
     * 
     * @param obj
     *            MxObject argument object
     * @return equivalency status
     */
    public boolean isEquivalent(MxObject obj) {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);
        boolean results = false;
        if (this == obj) {
            return true;
        }
        // Only another MxAppLaunchTool can be equivalent; any other object, or null, is not.
        if (!(obj instanceof MxAppLaunchTool)) {
            DEBUG.exit(METHOD_NAME);
            return false;
        }
        MxAppLaunchTool tool = (MxAppLaunchTool)obj;
        // Check attributes unique to MxAppLaunchTool
        if (super.isEquivalent(tool) && (myAlertDriven == tool.myAlertDriven) && (((null == myAppParameters) && (null == tool.myAppParameters)) || ((null != myAppParameters) && (null != tool.myAppParameters) && (myAppParameters.equals(tool.myAppParameters))))) {
            results = true;
        }

        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /**
     * Makes a copy of this application launch tool, copying the attributes unique to MxAppLaunchTool.
     * 
     * @return MxAppLaunchTool copy
     */
    public Object clone() {
        final String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);
        // MxCommandTool.clone copies none of its own fields itself, so this copy relies on
        // super.clone for the command line, shell and environment variables.
        MxAppLaunchTool copy = (MxAppLaunchTool)super.clone();
        copy.myAlertDriven = myAlertDriven;
        // The parameter string is shared with the copy, not duplicated.
        copy.myAppParameters = myAppParameters;
        DEBUG.exit(METHOD_NAME);
        return copy;
    }

    /**
     * toString - provides a string representation of this MxAppLaunchTool instance
     * 
     * @return String representation of MxAppLaunchTool
     */
    public String toString() {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);
        final String nullString = "<null>";
        final String emptyString = "<empty>";

        // The output starts with the parent's representation and then adds the two launch-specific
        // fields.
        StringBuffer toolBuffer = new StringBuffer(super.toString());

        toolBuffer.append("\tAlertDriven:\t" + Boolean.toString(myAlertDriven));
        toolBuffer.append("\tAppParameters:\t");
        String s = getAppParameters();
        // A null and an empty parameter string both print as "<null>", so the output cannot tell
        // them apart.
        if (null == s || 0 == s.length()) {
            toolBuffer.append(nullString);
        } else {
            toolBuffer.append(s);
        }

        DEBUG.exit(METHOD_NAME);
        return toolBuffer.toString();
    }

    /**
     * MxAppLaunchTool validate checks state of this MxObject, warn by throwing an MxInvalidToolException if object is in an
     * invalid state.
     * 
     * @throws MxInvalidToolException
     *             on definable invalid state of this MxObjectID
     */
    public void validate() throws MxInvalidToolException {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        super.validate();
        // The literal here must stay equal to TOOL_TYPE. A subclass that sets another type will
        // fail this check unless it overrides validate.
        if ((null == getToolType()) || (!getToolType().equals("APPLAUNCH"))) {
            // Code 0 is the generic invalid-tool code that MxAutomationTool also uses for a wrong
            // type.
            MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.REQUIRED_FIELD_MISSING);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method returns an array of strings containing the names of JavaBean properties that will be persisted when an MxCategory
     * requests all properties (@see getProperties method).
     * 
     * @return String[] - array of JavaBean property names.
     */
    public String[] getPersistentAttrs() {
        // The caller receives the internal array itself, so changing its contents would change
        // what is persisted for every instance.
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * This method returns the category name for MxAppLaunchTool. See MxCategory for usage.
     * 
     * @return category name for MxAppLaunchTool
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

}
