/*
 * Holds the user's choices for a data-collection task: whether to collect DMI, SNMP and WBEM data
 * and historical state, which categories to include, and a language code. Field initializers set
 * the defaults. initialize() resets the flags to those defaults and loads the category list from
 * DCCategories. writeXeXmlDataString writes the six fields as named XML properties, and
 * readXeXmlData reads them back by the same names, so the names in the two methods must stay in
 * step.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class DCTaskModel extends TaskUserParameters {

    private boolean getDmiData = true;
    private boolean getSnmpData = true;
    private boolean getWbemData = true;
    private boolean getHistoricalState = false;
    /**
     * Starts empty; only initialize, setCategoryList or readXeXmlData fill it, and it is written
     * out through integerVectorProperty.
     */
    private List dcCategoryList = new ArrayList(5);
    private String language = "en";

    public void initialize()
    {
        getDmiData = true;
        getSnmpData = true;
        getWbemData = true;
        getHistoricalState = false;
        // Replaces the list object instead of adding to it, so a list given earlier to
        // setCategoryList is dropped.
        dcCategoryList = DCCategories.getListOfTopLevelNonHiddenCats();
    }

    public DCTaskModel()
    {
    }

    public void setCollectSNMPDataState(boolean snmpDataState)
    {
        getSnmpData = snmpDataState;
    }

    public boolean getCollectSNMPDataState()
    {
        return getSnmpData;
    }

    public void setCollectDMIDataState(boolean dmiDataState)
    {
        getDmiData = dmiDataState;
    }

    public boolean getCollectDMIDataState()
    {
        return getDmiData;
    }

    public void setCollectWbemDataState(boolean wbemDataState)
    {
        getWbemData = wbemDataState;
    }

    public boolean getCollectWbemDataState()
    {
        return getWbemData;
    }

    public void setCollectHistoricalDataState(boolean histDataState)
    {
        getHistoricalState = histDataState;
    }

    public boolean getCollectHistoricalDataState()
    {
        return getHistoricalState;
    }

    public void setCategoryList(List cList)
    {
        // Keeps the caller's reference rather than a copy, so later changes the caller makes show
        // up here and in the XML output.
        dcCategoryList = cList;
    }

    public List getCategoryList()
    {
        return dcCategoryList;
    }

    /*
     *  The language is always English.
     */
    public String getLanguage()
    {
        // Resets the field on every call, so a different code read by readXeXmlData is overwritten
        // by "en" here.
        language = "en";

        return language;
    }

	/**
     * writeXeXmlDataString. Generates XML code that represents this
     * object.
     */
    public String writeXeXmlDataString()
    {
        StringBuffer sb = new StringBuffer(250);

        // Opening class tag with the class name and version "2.0".
        sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.0"));

        sb.append(XeXmlHelper.simpleBooleanProperty("getDmiData", getDmiData));
        sb.append(XeXmlHelper.simpleBooleanProperty("getSnmpData", getSnmpData));
        sb.append(XeXmlHelper.simpleBooleanProperty("getWbemData", getWbemData));
        sb.append(XeXmlHelper.simpleBooleanProperty("getHistoricalState", getHistoricalState));
        sb.append(XeXmlHelper.integerVectorProperty("dcCategoryList", dcCategoryList));
        // Writes the field as it stands, so a code read from XML is written back unchanged unless
        // getLanguage ran first.
        sb.append(XeXmlHelper.simpleStringProperty("language", language));

        // Closing class tag.
        sb.append(XeXmlHelper.classTrailer());

        // Return XML string
        return sb.toString();
    }

    /**
     * readXeXmlData. Reads the data members of this object from XML
     * written by writeXeXmlDataString.
     */
    public void readXeXmlData(Node xmlNode) throws XeXmlException
    {
        // The class version is read but discarded, so XML of every version is parsed the same way.
        XeXmlHelper.getAttribute("classVersion", xmlNode);
        // Retrieve each data member which has been written out.
        getDmiData = XeXmlHelper.getSimplebooleanPropertyByName("getDmiData", xmlNode);
        getSnmpData = XeXmlHelper.getSimplebooleanPropertyByName("getSnmpData", xmlNode);
        getWbemData = XeXmlHelper.getSimplebooleanPropertyByName("getWbemData", xmlNode);
        getHistoricalState = XeXmlHelper.getSimplebooleanPropertyByName("getHistoricalState", xmlNode);
        dcCategoryList = XeXmlHelper.getIntegerVectorByName("dcCategoryList", xmlNode);
        language = XeXmlHelper.getSimplePropertyByName("language", xmlNode);
    }

    /**
     * A fixed value keeps serialized instances compatible when the class is recompiled.
     */
    static final long serialVersionUID = 2960851031843845369L;
}
