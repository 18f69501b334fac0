/*
 * Holds the descriptive attributes of one polling plug-in (name, property file, implementing class
 * name, tool tip and an enabled flag) and converts them to and from the XeXml form.
 * writeXeXmlDataString emits one simple property per field under fixed names, and readXeXmlData
 * reads those same names back, so the two lists must stay in step for a round trip to restore
 * every field. The string fields start null and the flag starts true. PollingProtocolsUtility
 * fills in the name, property file and class name when it loads plug-in files.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.core.utilities.xmlserialize.XeXmlSerializable;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * Value Object to hold attributes of Plugins
 *
 */

public class PollingProtocols implements Serializable, XeXmlSerializable {

    private String protocolName = null;
    private String propertyFileName = null;
    private String protocolClassName = null;
    private String toolTip = null;
    /**
     * Starts true, so a protocol built in code counts as enabled until setIsEnabled or
     * readXeXmlData changes it.
     */
    private boolean isProtoEnabled = true;


    /**
     * @return Returns the protocolName.
     */
    public String getProtocolName() {
        return protocolName;
    }

    /**
     * @param pName The protocolName to set.
     */
    public void setProtocolName(final String pName) {
        this.protocolName = pName;
    }

    /**
     * @return Returns the propertyFileName.
     */
    public String getPropertyFileName() {
        return propertyFileName;
    }

    /**
     * @param pName The propertyFileName to set.
     */
    public void setPropertyFileName(final String pName) {
        this.propertyFileName = pName;
    }

    /**
     * @return Returns the protocolClassName.
     */
    public String getProtocolClassName() {
        return protocolClassName;
    }

    /**
     * @param pName The protocolClassName to set.
     */
    public void setProtocolClassName(final String pName) {
        this.protocolClassName = pName;
    }

    /**
     * @return Returns the toolTip.
     */
    public String getToolTip() {
        return toolTip;
    }

    /**
     * @param tTip The toolTip to set.
     */
    public void setToolTip(final String tTip) {
        this.toolTip = tTip;
    }

    public boolean isEnabled() {
        return isProtoEnabled;
    }

    /**
     * The serialized property for this flag is named "isEnabled", not after the field.
     */
    public void setIsEnabled(boolean val) {
        isProtoEnabled = val;
    }


	/**
	 * Appends the five property fragments in a fixed order; the names used here must match the
	 * ones readXeXmlData looks up.
	 */
	public String writeXeXmlDataString() {
		StringBuffer sb = new StringBuffer("");

        sb.append(XeXmlHelper.simpleStringProperty("protocolName", protocolName));
        sb.append(XeXmlHelper.simpleStringProperty("propertyFileName", propertyFileName));
        sb.append(XeXmlHelper.simpleStringProperty("protocolClassName", protocolClassName));
        sb.append(XeXmlHelper.simpleStringProperty("toolTip", toolTip));
        sb.append(XeXmlHelper.simpleBooleanProperty("isEnabled", isProtoEnabled));


        return sb.toString();
    }

	/**
	 * Overwrites all five fields from the child properties of parent, including the enabled flag,
	 * so a restored object takes the flag from the XML rather than keeping its default of true.
	 */
	public void readXeXmlData(Node parent) throws XeXmlException {

		protocolName  =  XeXmlHelper.getSimplePropertyByName("protocolName", parent);
		propertyFileName =  XeXmlHelper.getSimplePropertyByName("propertyFileName", parent);
		protocolClassName =  XeXmlHelper.getSimplePropertyByName("protocolClassName", parent);
        toolTip =  XeXmlHelper.getSimplePropertyByName("toolTip", parent);
        isProtoEnabled =  XeXmlHelper.getSimplebooleanPropertyByName("isEnabled", parent);

    }

}
