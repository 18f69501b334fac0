package com.hp.mx.portal.taskandjob;

import java.util.Locale;

/**
 * A tool-specific check of the targets of a task. A tool names a class implementing it in its
 * client attribute "tool-target-validation-class"; the task wizard makes an instance and asks it
 * about each target that passed the general checks.
 */
public interface MxToolTargetVerifier {

    /**
     * Check whether a node is a valid target for the tool.
     *
     * @param locale            Locale of the user, for the reason text.
     * @param toolID            GUID of the tool.
     * @param nodeName          Name of the target node.
     * @param validationObject  The instance data set on the task wizard with
     *                          setToolTargetValidationObject(), or null.
     * @return null if the node is a valid target, else the reason why it is not.
     */
    public String validateTargetNode(Locale locale, String toolID, String nodeName, Object validationObject);
}
