/*
 * Converts tool objects to and from the tool elements of a tool-list document, handing the DTD
 * file name and root tag to the superclass. createObjectElement writes the attributes,
 * description, toolboxes and parameters that every tool has, then the elements picked by the
 * tool's class through instanceof checks (createCommandElements for command tools), and finally
 * the client attributes. unmarshalObject runs the same groups in reverse: the type attribute
 * chooses which tool class to construct, then attributes and children are read,
 * unmarshalCommandElements fills command tools, and client attributes are applied last. Optional
 * string values are written only when non-null and read only when present, so anything absent
 * keeps the new tool's default.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxEnvironmentVariable;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * The MxXMLToolBinder class is a subclass of MxXMLObjectBinder.
 * This class binds tool (MxTool) objects by creating and reading information from XML files:
 * <pre>
 *   &lt;tool-list&gt;
 *     &lt;tool name="..." guid="..." type="SSA" user-name="owner" execute-as-user="..." revision="..." tool-group="..."
 *           display-handler="..." max-targets="0" visible="true" job-log="true"
 *           default-target="..." toolboxes-enabled="true"&gt;
 *       &lt;description&gt;...&lt;/description&gt;
 *       &lt;toolbox toolbox-name="All Tools"/&gt;
 *       &lt;parameter index="1" prefix="-n" prompt="..." required="true" private="false"/&gt;
 *       &lt;command type="stdout" log="false" msa-manager-node="..."&gt;command line&lt;/command&gt;
 *       &lt;env name="..."&gt;value&lt;/env&gt;
 *       &lt;file source="..." destination="..."/&gt;
 *       &lt;url main="..." small="..." current="..." status="..." target-format="..."/&gt;
 *       &lt;app-launch alert-driven="false"&gt;parameters&lt;/app-launch&gt;
 *       &lt;message-id&gt;...&lt;/message-id&gt;
 *       &lt;attribute name="..."&gt;...&lt;/attribute&gt;
 *     &lt;/tool&gt;
 *   &lt;/tool-list&gt;
 * </pre>
 * The type names the tool class (MxSSACommandTool, MxMSACommandTool, MxWebLaunchTool,
 * MxAppLaunchTool, MxAutomationTool); each class writes and reads only the elements it has.
 * The toolboxes of a tool are written by name, and read back as unresolved toolbox names.
 */
public class MxXMLToolBinder extends MxXMLObjectBinder
{
    private static final MxTracer DEBUG = new MxTracer(MxXMLToolBinder.class);

    // This is the name of the DTD file that is used for tools.
    static final String DTD_FILE_NAME = "toollist.dtd";

    // These are the tags used in the XML representation of tools.
    static final String ROOT_ELEMENT_TAG = "tool-list";
    /**
     * Element tags shared by both directions; a tag renamed here changes both writing and reading,
     * and it must still match the DTD given to the superclass.
     */
    static final String TOOL_ELEMENT_TAG = "tool";
    static final String TOOLBOX_ELEMENT_TAG = "toolbox";
    static final String PARAMETER_ELEMENT_TAG = "parameter";
    static final String COMMAND_ELEMENT_TAG = "command";
    static final String ENV_ELEMENT_TAG = "env";
    static final String FILE_ELEMENT_TAG = "file";
    static final String URL_ELEMENT_TAG = "url";
    static final String APP_LAUNCH_ELEMENT_TAG = "app-launch";
    static final String MESSAGE_ID_ELEMENT_TAG = "message-id";

    /**
     * Used twice: on the tool element it names the tool class, and on the command element it holds
     * the command type.
     */
    static final String TYPE_ATTRIBUTE_NAME = "type";
    static final String EXECUTE_AS_USER_ATTRIBUTE_NAME = "execute-as-user";
    static final String REVISION_ATTRIBUTE_NAME = "revision";
    static final String TOOL_GROUP_ATTRIBUTE_NAME = "tool-group";
    static final String DISPLAY_HANDLER_ATTRIBUTE_NAME = "display-handler";
    static final String MAX_TARGETS_ATTRIBUTE_NAME = "max-targets";
    static final String VISIBLE_ATTRIBUTE_NAME = "visible";
    static final String JOB_LOG_ATTRIBUTE_NAME = "job-log";
    static final String DEFAULT_TARGET_ATTRIBUTE_NAME = "default-target";
    static final String TOOLBOXES_ENABLED_ATTRIBUTE_NAME = "toolboxes-enabled";
    static final String INDEX_ATTRIBUTE_NAME = "index";
    static final String PREFIX_ATTRIBUTE_NAME = "prefix";
    static final String PROMPT_ATTRIBUTE_NAME = "prompt";
    static final String REQUIRED_ATTRIBUTE_NAME = "required";
    static final String PRIVATE_ATTRIBUTE_NAME = "private";
    static final String LOG_ATTRIBUTE_NAME = "log";
    static final String MSA_MANAGER_NODE_ATTRIBUTE_NAME = "msa-manager-node";
    static final String SOURCE_ATTRIBUTE_NAME = "source";
    static final String DESTINATION_ATTRIBUTE_NAME = "destination";
    static final String MAIN_ATTRIBUTE_NAME = "main";
    static final String SMALL_ATTRIBUTE_NAME = "small";
    static final String CURRENT_ATTRIBUTE_NAME = "current";
    static final String STATUS_ATTRIBUTE_NAME = "status";
    static final String TARGET_FORMAT_ATTRIBUTE_NAME = "target-format";
    static final String ALERT_DRIVEN_ATTRIBUTE_NAME = "alert-driven";

    /**
     * Default constructor, calls super and specifies DTD file name and root tag for file.
     */
    public MxXMLToolBinder()
    {
        // The superclass is given the DTD and root tag that the tool-list document is checked
        // against.
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    /**
     * Creates an Element containing information for a tool, as defined in the DTD.
     * @param   object  the MxTool.
     * @return  Element Relevant information stored in an Element for a tool.
     */
    protected Element createObjectElement(Object object)
    {
        final String METHOD_NAME = "createObjectElement(Object)";
        DEBUG.enter(METHOD_NAME);

        MxTool tool = (MxTool) object;
        Element element = new Element(TOOL_ELEMENT_TAG);

        // Written only when the tool has a name, yet unmarshalObject throws MISSING_ATTRIBUTE for
        // any tool element without one.
        if (tool.getName() != null)
            element.setAttribute(NAME_ATTRIBUTE_NAME, tool.getName().toString());
        MxGUID guid = tool.getGUID();
        if (guid != null)
            element.setAttribute(GUID_ATTRIBUTE_NAME, guid.toString());
        // unmarshalObject compares this value with each tool class's TOOL_TYPE constant to decide
        // which class to construct.
        setAttribute(element, TYPE_ATTRIBUTE_NAME, tool.getToolType());
        if (tool.getOwnedByName() != null)
            element.setAttribute(USER_NAME_ATTRIBUTE_NAME, tool.getOwnedByName().toString());
        setAttribute(element, EXECUTE_AS_USER_ATTRIBUTE_NAME, tool.getExecutedBy());
        setAttribute(element, REVISION_ATTRIBUTE_NAME, tool.getRevision());
        setAttribute(element, TOOL_GROUP_ATTRIBUTE_NAME, tool.getToolGroup());
        setAttribute(element, DISPLAY_HANDLER_ATTRIBUTE_NAME, tool.getDisplayHandler());
        // The primitive values (max-targets, visible, job-log, toolboxes-enabled) are always
        // written; a max-targets of 0 becomes "0". The String values go through setAttribute and
        // are dropped when null.
        element.setAttribute(MAX_TARGETS_ATTRIBUTE_NAME, String.valueOf(tool.getMaxTargets()));
        element.setAttribute(VISIBLE_ATTRIBUTE_NAME, String.valueOf(tool.getVisible()));
        element.setAttribute(JOB_LOG_ATTRIBUTE_NAME, String.valueOf(tool.isJobLogEnabled()));
        setAttribute(element, DEFAULT_TARGET_ATTRIBUTE_NAME, tool.getDefaultTarget());
        element.setAttribute(TOOLBOXES_ENABLED_ATTRIBUTE_NAME, String.valueOf(tool.getToolBoxEnabled()));

        String description = tool.getDescription();
        // An empty description is left out, so when read back it stays unset instead of becoming
        // an empty string.
        if ((description != null) && (description.length() > 0)) {
            Element descriptionElement = new Element(DESCRIPTION_ELEMENT_TAG);
            descriptionElement.setText(description);
            element.addContent(descriptionElement);
        }

        // Toolboxes by name: those the tool is assigned to, then those still to be resolved.
        for (Iterator it = tool.getEnabledToolBoxes().iterator(); it.hasNext();) {
            // Enabled toolboxes are object IDs and are written by their object name; an ID that
            // has no name is skipped.
            MxObjectName toolboxName = ((MxObjectID) it.next()).getObjectName();
            if (toolboxName != null)
                addToolBoxElement(element, toolboxName.toString());
        }
        // The unresolved list may be null. Its entries are written with toString, in the same form
        // as the enabled ones, so on reading every toolbox returns as an unresolved MxToolBoxName.
        if (tool.getUnresolvedToolBoxList() != null) {
            for (Iterator it = tool.getUnresolvedToolBoxList().iterator(); it.hasNext();)
                addToolBoxElement(element, it.next().toString());
        }

        MxParameter[] parameters = tool.getParameters();
        // The null guard sits in the loop condition, so a null parameter array writes nothing.
        // Index, required and private are always written; prefix and prompt are written only when
        // non-null.
        for (int i = 0; parameters != null && i < parameters.length; i++) {
            Element parameterElement = new Element(PARAMETER_ELEMENT_TAG);
            parameterElement.setAttribute(INDEX_ATTRIBUTE_NAME, String.valueOf(parameters[i].getIndex()));
            setAttribute(parameterElement, PREFIX_ATTRIBUTE_NAME, parameters[i].getPrefix());
            setAttribute(parameterElement, PROMPT_ATTRIBUTE_NAME, parameters[i].getPrompt());
            parameterElement.setAttribute(REQUIRED_ATTRIBUTE_NAME, String.valueOf(parameters[i].isRequired()));
            parameterElement.setAttribute(PRIVATE_ATTRIBUTE_NAME, String.valueOf(parameters[i].isPrivate()));
            element.addContent(parameterElement);
        }

        // The checks do not exclude one another, so a tool matching more than one writes each
        // group; their order here fixes the order of the children in the element.
        if (tool instanceof MxCommandTool)
            createCommandElements((MxCommandTool) tool, element);
        if (tool instanceof MxWebLaunchTool) {
            MxWebLaunchTool webTool = (MxWebLaunchTool) tool;
            Element urlElement = new Element(URL_ELEMENT_TAG);
            setAttribute(urlElement, MAIN_ATTRIBUTE_NAME, webTool.getMainURL());
            setAttribute(urlElement, SMALL_ATTRIBUTE_NAME, webTool.getSmallURL());
            setAttribute(urlElement, CURRENT_ATTRIBUTE_NAME, webTool.getCurrentURL());
            setAttribute(urlElement, STATUS_ATTRIBUTE_NAME, webTool.getStatusURL());
            setAttribute(urlElement, TARGET_FORMAT_ATTRIBUTE_NAME, webTool.getTargetFormat());
            element.addContent(urlElement);
        }
        // The message-id element is always written for automation tools; a null ID becomes empty
        // text, which unmarshalObject reads back as an empty string.
        if (tool instanceof MxAutomationTool) {
            Element messageElement = new Element(MESSAGE_ID_ELEMENT_TAG);
            String messageID = ((MxAutomationTool) tool).getMessageID();
            messageElement.setText(messageID == null ? "" : messageID);
            element.addContent(messageElement);
        }

        // Client attributes go after every tool-specific child; the element that is returned
        // replaces the local reference.
        element = createClientAttributeElements(tool, element);

        DEBUG.exit(METHOD_NAME);
        return element;
    }

    private void createCommandElements(MxCommandTool tool, Element element)
    {
        // A command tool always gets one command element: type only when non-null, log always as
        // "true" or "false".
        Element commandElement = new Element(COMMAND_ELEMENT_TAG);
        setAttribute(commandElement, TYPE_ATTRIBUTE_NAME, tool.getCommandType());
        commandElement.setAttribute(LOG_ATTRIBUTE_NAME, String.valueOf(tool.getSaveOutputToLog()));
        // msa-manager-node appears only for MSA command tools, and unmarshalCommandElements
        // ignores it for any other kind.
        if (tool instanceof MxMSACommandTool)
            setAttribute(commandElement, MSA_MANAGER_NODE_ATTRIBUTE_NAME, ((MxMSACommandTool) tool).getMsaManagerNode());
        // A null command line is written as empty text, so it reads back as "" rather than null.
        commandElement.setText(tool.getCommandLine() == null ? "" : tool.getCommandLine());
        element.addContent(commandElement);

        MxEnvironmentVariable[] envVars = tool.getEnvVarsArray();
        for (int i = 0; envVars != null && i < envVars.length; i++) {
            Element envElement = new Element(ENV_ELEMENT_TAG);
            envElement.setAttribute(NAME_ATTRIBUTE_NAME, envVars[i].getName());
            // A null value is written as empty text, so it reads back as "".
            envElement.setText(envVars[i].getValue() == null ? "" : envVars[i].getValue());
            element.addContent(envElement);
        }

        // File copy pairs belong to SSA command tools only; a null array writes no file elements.
        if (tool instanceof MxSSACommandTool) {
            MxFileCopyPair[] files = ((MxSSACommandTool) tool).getFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                Element fileElement = new Element(FILE_ELEMENT_TAG);
                setAttribute(fileElement, SOURCE_ATTRIBUTE_NAME, files[i].getSourcePath());
                setAttribute(fileElement, DESTINATION_ATTRIBUTE_NAME, files[i].getDestinationPath());
                element.addContent(fileElement);
            }
        }

        // Reached only through createCommandElements, so this element is written only for an
        // MxAppLaunchTool that is also an MxCommandTool; unmarshalCommandElements follows the same
        // rule when reading.
        if (tool instanceof MxAppLaunchTool) {
            MxAppLaunchTool appTool = (MxAppLaunchTool) tool;
            Element appElement = new Element(APP_LAUNCH_ELEMENT_TAG);
            appElement.setAttribute(ALERT_DRIVEN_ATTRIBUTE_NAME, String.valueOf(appTool.isAlertDriven()));
            appElement.setText(appTool.getAppParameters() == null ? "" : appTool.getAppParameters());
            element.addContent(appElement);
        }
    }

    /**
     * Creates an MxTool from the information in an Element as defined in the DTD.
     * @param   objectElement Element containing the information about the tool.
     * @return  the MxTool, of the class its type names.
     */
    protected Object unmarshalObject(Element objectElement) throws MxException
    {
        final String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);

        // A missing type gives null, matches no constant, and reaches the final throw, whose
        // message then reads tool type="null".
        String type = objectElement.getAttributeValue(TYPE_ATTRIBUTE_NAME);
        MxTool tool;
        if (MxSSACommandTool.TOOL_TYPE.equals(type))
            tool = new MxSSACommandTool();
        else if (MxMSACommandTool.TOOL_TYPE.equals(type))
            tool = new MxMSACommandTool();
        else if (MxWebLaunchTool.TOOL_TYPE.equals(type))
            tool = new MxWebLaunchTool();
        else if (MxAppLaunchTool.TOOL_TYPE.equals(type))
            tool = new MxAppLaunchTool();
        else if (MxAutomationTool.TOOL_TYPE.equals(type))
            tool = new MxAutomationTool();
        else
            throw new MxXMLFileProcessingException(MxXMLFileProcessingException.INVALID_ELEMENT,
                                                   TOOL_ELEMENT_TAG + " " + TYPE_ATTRIBUTE_NAME + "=\"" + type + "\"");

        // Name is the one required tool attribute; without it reading stops with
        // MISSING_ATTRIBUTE.
        String nameString = objectElement.getAttributeValue(NAME_ATTRIBUTE_NAME);
        if (nameString == null)
            throw new MxXMLFileProcessingException(MxXMLFileProcessingException.MISSING_ATTRIBUTE, NAME_ATTRIBUTE_NAME);
        tool.setName(new MxToolName(nameString));

        String guidString = objectElement.getAttributeValue(GUID_ATTRIBUTE_NAME);
        // parseGUID turns the written text form into the value MxGUID is built from.
        if (guidString != null)
            tool.setGUID(new MxGUID(parseGUID(guidString)));

        String owner = objectElement.getAttributeValue(USER_NAME_ATTRIBUTE_NAME);
        if (owner != null)
            tool.setOwnedByName(new MxUserName(owner));
        String value = objectElement.getAttributeValue(EXECUTE_AS_USER_ATTRIBUTE_NAME);
        if (value != null)
            tool.setExecutedBy(value);
        value = objectElement.getAttributeValue(REVISION_ATTRIBUTE_NAME);
        if (value != null)
            tool.setRevision(value);
        value = objectElement.getAttributeValue(TOOL_GROUP_ATTRIBUTE_NAME);
        if (value != null)
            tool.setToolGroup(value);
        value = objectElement.getAttributeValue(DISPLAY_HANDLER_ATTRIBUTE_NAME);
        if (value != null)
            tool.setDisplayHandler(value);
        value = objectElement.getAttributeValue(MAX_TARGETS_ATTRIBUTE_NAME);
        // parseInt trims the value first, so " 5 " gives 5, while "five" throws NOT_A_NUMBER
        // naming max-targets.
        if (value != null)
            tool.setMaxTargets(parseInt(MAX_TARGETS_ATTRIBUTE_NAME, value));
        value = objectElement.getAttributeValue(VISIBLE_ATTRIBUTE_NAME);
        // Boolean.valueOf is true only for "true" in any letter case; "yes" or "1" set false.
        if (value != null)
            tool.setVisible(Boolean.valueOf(value).booleanValue());
        value = objectElement.getAttributeValue(JOB_LOG_ATTRIBUTE_NAME);
        if (value != null)
            tool.setJobLogEnabled(Boolean.valueOf(value).booleanValue());
        value = objectElement.getAttributeValue(DEFAULT_TARGET_ATTRIBUTE_NAME);
        if (value != null)
            tool.setDefaultTarget(value);
        value = objectElement.getAttributeValue(TOOLBOXES_ENABLED_ATTRIBUTE_NAME);
        if (value != null)
            tool.setToolBoxEnabled(Boolean.valueOf(value).booleanValue());

        Element descriptionElement = objectElement.getChild(DESCRIPTION_ELEMENT_TAG);
        // getText keeps surrounding whitespace, so the description is stored exactly as written.
        if (descriptionElement != null)
            tool.setDescription(descriptionElement.getText());

        // Each toolbox is added by name only; an element with no toolbox-name attribute is skipped
        // without error.
        List toolboxElements = objectElement.getChildren(TOOLBOX_ELEMENT_TAG);
        for (int i = 0; i < toolboxElements.size(); i++) {
            String toolboxName = ((Element) toolboxElements.get(i)).getAttributeValue(TOOLBOX_NAME_ATTRIBUTE_NAME);
            if (toolboxName != null)
                tool.addToolBox(new MxToolBoxName(toolboxName));
        }

        List parameterElements = objectElement.getChildren(PARAMETER_ELEMENT_TAG);
        for (int i = 0; i < parameterElements.size(); i++) {
            Element parameterElement = (Element) parameterElements.get(i);
            String index = parameterElement.getAttributeValue(INDEX_ATTRIBUTE_NAME);
            // A parameter needs an index. A missing prefix becomes "", a missing prompt stays
            // null, and a missing required or private reads as false.
            if (index == null)
                throw new MxXMLFileProcessingException(MxXMLFileProcessingException.MISSING_ATTRIBUTE, INDEX_ATTRIBUTE_NAME);
            String prefix = parameterElement.getAttributeValue(PREFIX_ATTRIBUTE_NAME);
            MxParameter parameter = new MxParameter(parseInt(INDEX_ATTRIBUTE_NAME, index),
                    prefix == null ? "" : prefix,
                    parameterElement.getAttributeValue(PROMPT_ATTRIBUTE_NAME),
                    Boolean.valueOf(parameterElement.getAttributeValue(REQUIRED_ATTRIBUTE_NAME)).booleanValue());
            parameter.setPrivate(Boolean.valueOf(parameterElement.getAttributeValue(PRIVATE_ATTRIBUTE_NAME)).booleanValue());
            tool.addParameter(parameter);
        }

        // The same instanceof chain as in createObjectElement, in the same order, so each class
        // reads exactly the groups it writes.
        if (tool instanceof MxCommandTool)
            unmarshalCommandElements((MxCommandTool) tool, objectElement);
        if (tool instanceof MxWebLaunchTool) {
            MxWebLaunchTool webTool = (MxWebLaunchTool) tool;
            Element urlElement = objectElement.getChild(URL_ELEMENT_TAG);
            // The url element is optional; only the attributes present on it are set, and the
            // others keep the tool's defaults.
            if (urlElement != null) {
                if ((value = urlElement.getAttributeValue(MAIN_ATTRIBUTE_NAME)) != null)
                    webTool.setMainURL(value);
                if ((value = urlElement.getAttributeValue(SMALL_ATTRIBUTE_NAME)) != null)
                    webTool.setSmallURL(value);
                if ((value = urlElement.getAttributeValue(CURRENT_ATTRIBUTE_NAME)) != null)
                    webTool.setCurrentURL(value);
                if ((value = urlElement.getAttributeValue(STATUS_ATTRIBUTE_NAME)) != null)
                    webTool.setStatusURL(value);
                if ((value = urlElement.getAttributeValue(TARGET_FORMAT_ATTRIBUTE_NAME)) != null)
                    webTool.setTargetFormat(value);
            }
        }
        if (tool instanceof MxAutomationTool) {
            Element messageElement = objectElement.getChild(MESSAGE_ID_ELEMENT_TAG);
            // Unlike the command line and description, the message ID is trimmed, so whitespace
            // around it is dropped.
            if (messageElement != null)
                ((MxAutomationTool) tool).setMessageID(messageElement.getTextTrim());
        }

        // Client attributes are applied last, and the returned object replaces the tool that will
        // be returned.
        tool = (MxTool) unmarshalClientAttributeElements(objectElement, tool);

        DEBUG.exit(METHOD_NAME);
        return tool;
    }

    private void unmarshalCommandElements(MxCommandTool tool, Element objectElement) throws MxException
    {
        Element commandElement = objectElement.getChild(COMMAND_ELEMENT_TAG);
        // With no command element, type, log, manager node and command line keep the defaults of
        // the new tool.
        if (commandElement != null) {
            String value = commandElement.getAttributeValue(TYPE_ATTRIBUTE_NAME);
            if (value != null)
                tool.setCommandType(value);
            value = commandElement.getAttributeValue(LOG_ATTRIBUTE_NAME);
            if (value != null)
                tool.setSaveOutputToLog(Boolean.valueOf(value).booleanValue());
            value = commandElement.getAttributeValue(MSA_MANAGER_NODE_ATTRIBUTE_NAME);
            if (value != null && tool instanceof MxMSACommandTool)
                ((MxMSACommandTool) tool).setMsaManagerNode(value);
            // getText keeps whitespace, so the command line comes back exactly as written,
            // including "" for an empty element.
            tool.setCommandLine(commandElement.getText());
        }

        // setEnvVars is always called, with an empty list when there are no env elements, so the
        // env list is always given even when empty.
        List envElements = objectElement.getChildren(ENV_ELEMENT_TAG);
        List envVars = new ArrayList(envElements.size());
        for (int i = 0; i < envElements.size(); i++) {
            Element envElement = (Element) envElements.get(i);
            MxEnvironmentVariable envVar = new MxEnvironmentVariable();
            envVar.setName(envElement.getAttributeValue(NAME_ATTRIBUTE_NAME));
            envVar.setValue(envElement.getText());
            envVars.add(envVar);
        }
        tool.setEnvVars(envVars);

        if (tool instanceof MxSSACommandTool) {
            List fileElements = objectElement.getChildren(FILE_ELEMENT_TAG);
            for (int i = 0; i < fileElements.size(); i++) {
                // Source and destination are passed as read; a missing attribute arrives as null.
                Element fileElement = (Element) fileElements.get(i);
                ((MxSSACommandTool) tool).addFileCopyPair(new MxFileCopyPair(
                        fileElement.getAttributeValue(SOURCE_ATTRIBUTE_NAME),
                        fileElement.getAttributeValue(DESTINATION_ATTRIBUTE_NAME)));
            }
        }

        if (tool instanceof MxAppLaunchTool) {
            Element appElement = objectElement.getChild(APP_LAUNCH_ELEMENT_TAG);
            // A missing alert-driven attribute gives Boolean.valueOf(null), which is false.
            if (appElement != null) {
                ((MxAppLaunchTool) tool).setAlertDriven(
                        Boolean.valueOf(appElement.getAttributeValue(ALERT_DRIVEN_ATTRIBUTE_NAME)).booleanValue());
                ((MxAppLaunchTool) tool).setAppParameters(appElement.getText());
            }
        }
    }

    /**
     * The shared writer for both enabled and unresolved toolboxes, so both kinds look the same in
     * the file.
     */
    private static void addToolBoxElement(Element element, String toolboxName)
    {
        Element toolboxElement = new Element(TOOLBOX_ELEMENT_TAG);
        toolboxElement.setAttribute(TOOLBOX_NAME_ATTRIBUTE_NAME, toolboxName);
        element.addContent(toolboxElement);
    }

    /** Sets an attribute, leaving it out when the value is null. */
    private static void setAttribute(Element element, String name, String value)
    {
        // Keeping null values out makes an absent attribute mean unset, which matches the null
        // checks in unmarshalObject.
        if (value != null)
            element.setAttribute(name, value);
    }

    /**
     * Callers pass only non-null values. The value is trimmed before parsing, so " 12 " gives 12.
     * On failure the exception carries the attribute name and the untrimmed value.
     */
    private static int parseInt(String attribute, String value) throws MxInvalidNumericAttributeException
    {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new MxInvalidNumericAttributeException(MxInvalidNumericAttributeException.NOT_A_NUMBER, attribute, value);
        }
    }
}
