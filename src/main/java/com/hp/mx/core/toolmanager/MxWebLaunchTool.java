package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/*
  Represents information needed to launch a web tool: its main, small,
  current and status URLs and its target format.
  */
public class MxWebLaunchTool extends MxTool {

    ////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////

    // Implementation properties
    /**
     * Tracer name for this class.
     */
    private static final String TRACER_NAME = "MxWebLaunchTool";

    /**
     * The type of tool that this class represents.
     */
    public static final String TOOL_TYPE = "WEB";

    /**
     * Cached class object used to create the debug tracer.
     */
    static Class mxWebLaunchToolClass;

    /**
     * Debug tracer for this class.
     */
    private static final MxTracer DEBUG = 
        new MxTracer(null == mxWebLaunchToolClass ?
                     (mxWebLaunchToolClass =
                      class$("com.hp.mx.core.toolmanager.MxWebLaunchTool")) :
                     mxWebLaunchToolClass);

    /**
     * Names of the persistent attributes of this tool.
     */
    private static final String[] PERSISTENT_ATTRIBUTES =
        {"MainURL", "SmallURL", "CurrentURL", "StatusURL", "TargetFormat"};

    /**
     * Serialization version identifier.
     */
    static final long serialVersionUID = -6187947614893373144L;
 
    // Category names used in messages and error reports.
    private static final String CATEGORY_NAME = "hpmxWebLaunchTool";

    // Maximum allowed lengths for tool attributes.
    
    /**
     * Maximum allowed length of the TargetFormat tool attribute.
     */
    public static final int MAX_TARGET_FORMAT_LENGTH = 32767;

    /**
     * Maximum allowed length of the MainURL tool attribute.
     */
    public static final int MAX_MAIN_URL_LENGTH = 256;

    /**
     * Maximum allowed length of the SmallURL tool attribute.
     */
    public static final int MAX_SMALL_URL_LENGTH = 256;

    /**
     * Maximum allowed length of the CurrentURL tool attribute.
     */
    public static final int MAX_CURRENT_URL_LENGTH = 256;

    /**
     * Maximum allowed length of the StatusURL tool attribute.
     */
    public static final int MAX_STATUS_URL_LENGTH = 256;
  
    ////////////////////////////////////////////////////////////////////
    // Instance Fields
    ////////////////////////////////////////////////////////////////////
    // Web Tool data:
    private String myMainURL;
    private String mySmallURL;
    private String myCurrentURL;
    private String myStatusURL;
    private String myTargetFormat;
  
    ////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////
  
    /**
     * Default constructor.  The tool name and owner ID are <code>null</code>;
     * the URL fields have to be set through the accessor methods.
     */
    public MxWebLaunchTool() {
	// The default constructor still stamps the tool type, because validate rejects any tool whose
	// type is not exactly TOOL_TYPE.
	super(null, null);
	setToolType(TOOL_TYPE);
    }

    /**
     * Creates a web launch tool with the given name and owner.
     * @param toolName the <code>MxToolName</code> of the tool.
     * @param ownerID the <code>MxObjectID</code> of the owner.
     */
    public MxWebLaunchTool(MxToolName toolName, MxObjectID ownerID) {
	// Setting the type after the super call overrides whatever the base constructor assigned, so
	// every instance of this class reports "WEB".
	super(toolName, ownerID);
	setToolType(TOOL_TYPE);
    }

    ////////////////////////////////////////////////////////////////////
    // Field Accessor Methods
    ////////////////////////////////////////////////////////////////////
  
    /**
     * Allows the end user to set the main URL of the tool.
     * @param mainURL is the URL.
     */
    public void setMainURL(String mainURL) {
	// No length or null check happens here; limits are enforced only when validate runs.
	myMainURL = mainURL;
    }

    /**
     * Retrieve the main URL of this tool representation.
     * @return the main URL.
     */
    public String getMainURL() {
	return myMainURL;
    }

    /**
     * Allows the end user to set the small URL of the tool.
     * @param smallURL is the URL.
     */
    public void setSmallURL(String smallURL) {
	mySmallURL = smallURL;
    }

    /**
     * Retrieve the small URL of this tool representation.
     * @return the small URL.
     */
    public String getSmallURL() {
	return mySmallURL;
    }

    /**
     * Allows the end user to set the current URL of the tool.
     * @param currentURL is the URL.
     */
    public void setCurrentURL(String currentURL) {
	myCurrentURL = currentURL;
    }

    /**
     * Retrieve the current URL of this tool representation.
     * @return the current URL.
     */
    public String getCurrentURL() {
	return myCurrentURL;
    }

    /**
     * Allows the end user to set the status URL of the tool.
     * @param statusURL is the URL.
     */
    public void setStatusURL(String statusURL) {
	myStatusURL = statusURL;
    }

    /**
     * Retrieve the status URL of this tool representation.
     * @return the status URL.
     */
    public String getStatusURL() {
	return myStatusURL;
    }

    /**
     * Sets the target format of the tool.
     * @param targetFormat the target format.
     */
    public void setTargetFormat(String targetFormat) {
	myTargetFormat = targetFormat;
    }

    /**
     * Retrieve the target format of this tool representation.
     * @return the target format.
     */
    public String getTargetFormat() {
	return myTargetFormat;
    }

    ////////////////////////////////////////////////////////////////////
    // Special Instance Behavior
    ////////////////////////////////////////////////////////////////////

    /**
     * Compares both tools through the base class and then compares their
     * main, current, small and status URLs.
     */
    public boolean isEquivalent(MxObject obj) {
	// Only main, current, small and status URLs take part; the target format is ignored, so two
	// tools differing only in it are equivalent.
	final String METHOD_NAME = "isEquivalent(MxObject)";
	DEBUG.enter(METHOD_NAME);

	boolean results = false;

	if (this == obj) {
	    return true;
	} else if (!(obj instanceof MxWebLaunchTool)) {
	    // Any other MxObject type, or null, is not equivalent.
	    DEBUG.exit(METHOD_NAME);
	    return false;
	} else {
	    MxWebLaunchTool tool = (MxWebLaunchTool) obj;

	    // Each URL pair matches when both are null or both are non-null and equal; an empty string
	    // never matches null.
	    results = super.isEquivalent(tool) &&
	      (((null == myMainURL) && (null == tool.myMainURL)) ||
	       ((null != myMainURL) && (null != tool.myMainURL) &&
                    myMainURL.equals(tool.myMainURL))) &&
	      (((null == myCurrentURL) && (null == tool.myCurrentURL)) ||
	       ((null != myCurrentURL) && (null != tool.myCurrentURL) &&
                    myCurrentURL.equals(tool.myCurrentURL))) &&
	      (((null == mySmallURL) && (null == tool.mySmallURL)) ||
	       ((null != mySmallURL) && (null != tool.mySmallURL) &&
                    mySmallURL.equals(tool.mySmallURL))) &&
	      (((null == myStatusURL) && (null == tool.myStatusURL)) ||
	       ((null != myStatusURL) && (null != tool.myStatusURL) &&
                    myStatusURL.equals(tool.myStatusURL)));
	}

	DEBUG.exit(METHOD_NAME);

	return results;
    }
  
    /**
     * Provide method for cloning this object.
     * @return a copy of this tool.
     */
    public Object clone() {
	final String METHOD_NAME = "clone()";
	DEBUG.enter(METHOD_NAME);
	// No URL fields are touched after the super call, so the copy relies on the base clone to
	// carry them over; they are Strings, so sharing them is harmless.
	MxWebLaunchTool copy;
  
	// Copy top-level fields.
	copy = (MxWebLaunchTool)super.clone();

	DEBUG.exit(METHOD_NAME);

	return copy;
    }

    /**
     * Provide textual listing of the attributes for this object.
     */
    public String toString() {
	final String METHOD_NAME = "toString()";
	DEBUG.enter(METHOD_NAME);

	final String nullString = "<null>";
	final String emptyString = "<empty>";
  
	// Each label is appended directly after the previous value with no separator, so the values
	// run straight into the next label.
	StringBuffer toolBuffer = new StringBuffer(super.toString());

	toolBuffer.append("Main URL:\t");
	String temp = getMainURL();

	// Null and empty values are written as distinct markers so the two cases can be told apart in
	// the listing.
	if (null == temp) {
	    toolBuffer.append(nullString);
	} else if (0 == temp.length()) {
	    toolBuffer.append(emptyString);
	} else {
	    toolBuffer.append(temp);
	}

	// The exit trace fires here and again before the return, so the tracer records two exits for
	// one call.
	DEBUG.exit(METHOD_NAME);

	toolBuffer.append("Small URL:\t");
	temp = getSmallURL();
  
	if (null == temp) {
	    toolBuffer.append(nullString);
	} else if (0 == temp.length()) {
	    toolBuffer.append(emptyString);
	} else {
	    toolBuffer.append(temp);
	}

	toolBuffer.append("Current URL:\t");
	temp = getCurrentURL();

	if (null == temp) {
	    toolBuffer.append(nullString);
	} else if (0 == temp.length()) {
	    toolBuffer.append(emptyString);
	} else {
	    toolBuffer.append(temp);
	}

	toolBuffer.append("Status URL:\t");
	temp = getStatusURL();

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
     * Verifies that the tool type is set, the main URL is present and no
     * attribute exceeds its maximum length.
     */
    public void validate() throws MxInvalidToolException {
	final String METHOD_NAME = "validate()";
	DEBUG.enter(METHOD_NAME);

	// Base validation runs first; its exceptions propagate before any web-specific check.
	super.validate();

	// A missing or mismatched tool type and a missing main URL both raise the same code 0
	// exception, so callers cannot tell them apart by code.
	if ((null == getToolType()) || (!getToolType().equals(TOOL_TYPE))) {
	    MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.REQUIRED_FIELD_MISSING);
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw e;
	} else if ((null == myMainURL) || (0 == myMainURL.length())) {
	    MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.REQUIRED_FIELD_MISSING);
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw e;
	} else {
            // In this branch the main URL is known to be non-empty, so its null test below always
            // passes.
            String toolName = getNameString();
            if ((myMainURL != null) &&
                (myMainURL.length() > MAX_MAIN_URL_LENGTH)) {
                // Length failures use code 13 with an attribute index: 0 main, 1 current, 2 small,
                // 3 status, 4 target format; the checks run in order main, small, status, current,
                // format, so only the first overflow is reported.
                throw new MxInvalidToolException(MxInvalidToolException.TEXT_FIELD_TOO_LONG, toolName,
                                                 MxInvalidToolException.MAIN_URL, MAX_MAIN_URL_LENGTH);
            }
            if ((mySmallURL != null) && 
                (mySmallURL.length() > MAX_SMALL_URL_LENGTH)) {
                throw new MxInvalidToolException(MxInvalidToolException.TEXT_FIELD_TOO_LONG, toolName,
                                                 MxInvalidToolException.SMALL_URL, MAX_SMALL_URL_LENGTH);
            }
            if ((myStatusURL != null) && 
                (myStatusURL.length() > MAX_STATUS_URL_LENGTH)) {
                throw new MxInvalidToolException(MxInvalidToolException.TEXT_FIELD_TOO_LONG, toolName,
                                                 MxInvalidToolException.STATUS_URL, MAX_STATUS_URL_LENGTH);
            }
            if ((myCurrentURL != null) &&
                (myCurrentURL.length() > MAX_CURRENT_URL_LENGTH)) {
                throw new MxInvalidToolException(MxInvalidToolException.TEXT_FIELD_TOO_LONG, toolName,
                                                 MxInvalidToolException.CURRENT_URL, MAX_CURRENT_URL_LENGTH);
            }
            if ((myTargetFormat != null) &&
                (myTargetFormat.length() > MAX_TARGET_FORMAT_LENGTH)) {
                throw new MxInvalidToolException(MxInvalidToolException.TEXT_FIELD_TOO_LONG, toolName,
                                                 MxInvalidToolException.TARGET_FORMAT, MAX_TARGET_FORMAT_LENGTH);
            }
            
	    DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Returns the names of the persistent attributes of this tool.
     */
    public String[] getPersistentAttrs() {

	// The shared array itself is returned, so a caller writing into it changes the list for every
	// instance.
	return PERSISTENT_ATTRIBUTES;
    }

    /**
     * Category string for this class.
     * @return the category name that applies to this entire class.
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }
    
    /**
     * Loads a class by name, turning the checked ClassNotFoundException into an error so it can be
     * used in a static field initializer.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
