/*
 * Writes one polled value into a CIM_PhysicalElement row picked by node, snapshot and a tag built
 * from the handler info and the response index. When the device type is "MgmtProc", certain poll
 * ids also cause further writes. These are a CIM_Chassis row, device info updates, a location
 * copied from a "Server Blade" element, or a field set on the "Remote Insight Board" element. The
 * two private helpers read back stored CIM_PhysicalElement beans for the same node and snapshot to
 * find those elements by tag.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Chassis;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementHandler extends GenericStringHandler
{
    /**
     * Passed to writeDataBean as the creation class name and LUID column on every element write;
     * the chassis pair below does the same for the CIM_Chassis write.
     */
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";

    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

    public static final String CHASSIS_CLASS_NAME = "CIM_Chassis";

    public static final String CHASSIS_CLASS_LUID_NAME = "Chassis_LUID";

    /**
     * Returns the result of the element write at the end, or true with nothing written when the
     * handler info is null or empty; results of the chassis, location and device info writes are
     * not checked.
     */
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementHandler.writeCimData begin");
        boolean retVal = true;
        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName == null || fieldName.length() == 0)
        {
            return retVal;
        }

        // Handler info is "field" or "field;tagPrefix", so "SerialNumber;System Board" gives field
        // SerialNumber and prefix "System Board"; everything after the first ';' goes into the
        // prefix. With no ';' the prefix stays empty and the tag starts with a space, such as "
        // 0".
        int k = fieldName.indexOf(";");
        String tagPrefix = "";
        if (k > -1)
        {
            tagPrefix = fieldName.substring(k + 1);
            fieldName = fieldName.substring(0, k);
        }
        CIM_PhysicalElement myBean = new CIM_PhysicalElement();
        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setCreationClassName(CIM_CLASS_NAME);
        String index = parsedResponse.getIndexString();
        // A missing or empty index falls back to "0", so prefix "System Board" yields tag "System
        // Board 0".
        if (index == null || index.equals(""))
        {
            index = "0";
        }
        // Forcing index 0 gives every response with this prefix one shared tag, which is the
        // element setMPLocation later finds by tag.
        if (tagPrefix.equals("Remote Insight Board"))
        {
            index = "0"; // ilo will be single
        }
        myBean.setTag(tagPrefix + " " + index);

        String value = parsedResponse.getParsedResponseString();

        // Only SerialNumber values are cut, to their first 64 characters; the chassis write,
        // device info update, myKeys and the element write all receive the cut value.
        if (fieldName.equals("SerialNumber") && value != null && value.length() > 64)
        {
            value = new String(value.substring(0, 64));
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 5, "DC: CimPhysicalElementHandler.writeCimData: Serial number > 64 chars, device " + nodeId.intValue());
        }
        
        // check to see if it's a BladeSystem enclosure
        if (device.getDeviceType().equals("MgmtProc")) {
            // The chassis row always gets tag "System Enclosure 0" and the same field and value as
            // the element write.
            if (parsedResponse.getPolledItem().getPollId() == 190) {
                // need to stick serial number into appropriate chassis bean, too
                CIM_Chassis chBean = new CIM_Chassis();
                chBean.setNodeID(nodeId);
                chBean.setSnapshotID(snapShotId);
                chBean.setCreationClassName(CHASSIS_CLASS_NAME);
                chBean.setTag("System Enclosure 0");
                chBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
                chBean.setDc_SystemName(device.getDeviceNameStandard());
                GenericDataCollectorHandler.writeDataBean(chBean,CHASSIS_CLASS_LUID_NAME, fieldName, value);
                
                // update devinfoex table with serial num
                DevInfoExDCHandler.updateDevInfoEx(device, value, "SerialNumber", false);
                
                // update location
                String bladeLoc = getBladeLocation(nodeId, snapShotId);
                // The location is written under this element's own tag, and only when a stored
                // element has a "Server Blade" tag.
                if (bladeLoc != null) {
                    GenericDataCollectorHandler.writeDataBean(myBean,CIM_CLASS_LUID_NAME, "Dc_Location", bladeLoc);
                }
            }
            // Writes the field on the stored "Remote Insight Board" element; myBean is still
            // written at the end as well.
            if (parsedResponse.getPolledItem().getPollId() == 411) {
                // need to crack location
                setMPLocation(nodeId, snapShotId, fieldName, value);
            }
            if ((parsedResponse.getPolledItem().getPollId() == 189) 
                    || (parsedResponse.getPolledItem().getPollId() == 213)) {
                // need to update devinfoex table with rom ver
                DevInfoExDCHandler.updateDevInfoEx(device, value, "ROMVersion", false);
            }
        }

        // The response object itself is added, after its parsed string is replaced by the possibly
        // truncated value, so the caller reads what was stored.
        if (parsedResponse.getPolledItem().getPollId() == 167
                || fieldName.equals("Model"))
        {
            parsedResponse.setParsedResponseString(value);
            myKeys.add(parsedResponse);
        }

        retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
        return retVal;
    }

    /**
     * Returns Dc_Location of the first stored element whose tag contains "Server Blade", or null
     * when none matches or the read throws.
     */
    private String getBladeLocation(Long nodeId, Long snapShotId) {
        CIM_PhysicalElement peBean = new CIM_PhysicalElement();
        peBean.setNodeID(nodeId);
        peBean.setSnapshotID(snapShotId);
        peBean.setCreationClassName(CIM_CLASS_NAME);
        DataOperations dop = new DataOperations();
        try {
            Object[] beanArray = dop.readArray(peBean);
            for (int i = 0; i < beanArray.length; i++) {
                CIM_PhysicalElement tmpBean = (CIM_PhysicalElement) beanArray[i];
                if (tmpBean.getTag()!= null && tmpBean.getTag().indexOf("Server Blade") != -1) {
                    return tmpBean.getDc_Location();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Writes fieldName and value on a fresh bean carrying only the node, snapshot, class name and
     * tag of the first stored element tagged "Remote Insight Board", then stops; with no match
     * nothing is written, and read errors are only logged.
     */
    private void setMPLocation(Long nodeId, Long snapShotId, String fieldName, String value) {

        CIM_PhysicalElement iloBean = new CIM_PhysicalElement();
        iloBean.setNodeID(nodeId);
        iloBean.setSnapshotID(snapShotId);
        iloBean.setCreationClassName(CIM_CLASS_NAME);
        DataOperations dop = new DataOperations();
        try {
            Object[] beanArray = dop.readArray(iloBean);
            for (int i = 0; i < beanArray.length; i++) {
                CIM_PhysicalElement tmpBean = (CIM_PhysicalElement) beanArray[i];

                if (tmpBean.getTag()!= null && tmpBean.getTag().indexOf("Remote Insight Board") != -1) {
                    // now store new data
                    CIM_PhysicalElement cpe = new CIM_PhysicalElement();
                    cpe.setNodeID(tmpBean.getNodeID());
                    cpe.setSnapshotID(tmpBean.getSnapshotID());
                    cpe.setCreationClassName(tmpBean.getCreationClassName());
                    cpe.setTag(tmpBean.getTag());
                    GenericDataCollectorHandler.writeDataBean(cpe,CIM_CLASS_LUID_NAME, fieldName, value);
                    return;
                }
            }
        } catch (Exception e) {
            TopLevelDataCollector.dataCollectionDebug.error("DC: CimPhysicalElementHandler.setMPLocation: " + e);
        }
    }
}
