package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * The settings of a group configuration (replicate agent settings) task: whether a device that
 * does not respond is woken up, and for each management agent ("hmmo", for example "WEBAGENT")
 * the configuration document that is sent to it.
 */
public class GCTaskModel extends TaskUserParameters
{
    /** wake a device that does not respond, then try once more */
    private boolean wakeDevice = false;

    /** the agent ids, in the order the configurations are sent */
    private Vector hmmoIds = new Vector(1);

    /** the configuration documents, parallel to hmmoIds */
    private Vector configurations = new Vector(1);

    public boolean getWakeDevice() {
        return wakeDevice;
    }

    public void setWakeDevice(boolean wakeDevice) {
        this.wakeDevice = wakeDevice;
    }

    /**
     * @return the ids of the agents that get a configuration
     */
    public Vector getHmmoIds() {
        return hmmoIds;
    }

    /**
     * @return the configuration document of the agent, or null when it gets none
     */
    public String getConfiguration(String hmmoId) {
        // indexOf compares with equals, so ids match case-sensitively. An id not in the list gives
        // null.
        int index = hmmoIds.indexOf(hmmoId);
        if (index < 0) {
            return null;
        }
        return (String) configurations.get(index);
    }

    /**
     * Sets the configuration document of an agent, replacing the one it had.
     */
    public void setConfiguration(String hmmoId, String configuration) {
        // An id is stored only once. Setting it again replaces its document in place, so both
        // lists keep the same length and the same positions. A new id goes at the end, which fixes
        // the order in which it is sent.
        int index = hmmoIds.indexOf(hmmoId);
        if (index < 0) {
            hmmoIds.add(hmmoId);
            configurations.add(configuration);
        } else {
            configurations.set(index, configuration);
        }
    }

    /**
     * Writes instance variable data to an XML string.
     *
     * @return String containing the xml representation of the instance variable data
     */
    public String writeXeXmlDataString() {
        StringBuffer sb = new StringBuffer("");
        sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "1.0"));
        sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));
        sb.append(XeXmlHelper.simpleBooleanProperty("wakeDevice", wakeDevice));
        // The ids and documents are written as two separate lists. readXeXmlData pairs them again
        // by position.
        sb.append(XeXmlHelper.stringListProperty("hmmoIds", hmmoIds));
        sb.append(XeXmlHelper.stringListProperty("configurations", configurations));
        sb.append(XeXmlHelper.classTrailer());
        return sb.toString();
    }

    /**
     * Reads the instance variables from XML data
     *
     * @param objectNode node containing the object information
     */
    public void readXeXmlData(Node objectNode) throws XeXmlException {
        wakeDevice = XeXmlHelper.getSimplebooleanPropertyByName("wakeDevice", objectNode);
        Vector ids = XeXmlHelper.getStringListByName("hmmoIds", objectNode);
        Vector docs = XeXmlHelper.getStringListByName("configurations", objectNode);
        // A missing list, or lists of different lengths, would pair ids with the wrong documents,
        // so either is rejected. When this throws, the old lists stay, but wakeDevice has already
        // been replaced.
        if (ids == null || docs == null || ids.size() != docs.size()) {
            throw new XeXmlException("group configuration: agent ids and configurations do not match");
        }
        hmmoIds = ids;
        configurations = docs;
    }

    /**
     * The lists are copied, so a copy can be changed without changing this model.
     */
    public Object clone() {
        GCTaskModel copy = (GCTaskModel) super.clone();
        // When super.clone() gives back this same object, its lists are left as they are.
        if (copy != this) {
            // The new vectors hold the same String references. Strings cannot change, so the
            // copy's lists are independent.
            copy.hmmoIds = new Vector(hmmoIds);
            copy.configurations = new Vector(configurations);
        }
        return copy;
    }
}
