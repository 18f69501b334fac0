package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.nodemanager.MxNode;

/**
 * A group handler of the report data conversion: the class named as "Handler" of a group in the
 * control file ReportCategories.xml. MxRDataConversion loads it by name with its public
 * no-argument constructor, calls setup with the device and snapshot, then one ConvertData.
 */
public interface MxRGrpHandler
{
    /**
     * Sets the device and the data collection snapshot whose data is converted; must be called
     * before ConvertData.
     */
    public void setup(MxNode dev, long snapshot);

    /**
     * Converts the data of all attributes of the group.
     * @return true when the converted data was written
     */
    public boolean ConvertData(MxRGroup group);

    /**
     * Converts one attribute: from attribute fa of class fc to attribute ta of class tc, through
     * the mapping table map.
     * @return true when the converted data was written
     */
    public boolean ConvertData(String fc, String tc, String fa, String ta, String map);
}
