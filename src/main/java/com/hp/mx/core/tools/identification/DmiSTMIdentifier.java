/*
 * Names a node's product type, subtype and model by matching live DMI values against rows of
 * DmiDeviceIdentifyTable, on a Windows CMS only. It runs only when DMI checks are globally
 * enabled, the node has an address, and DMI support is already recorded on the node. For each
 * table row it reuses one connected DmiRequest to ask for up to three attributes, reads the
 * answers back in request order, and tests each against the row's expected value with the row's
 * rule code. Among rows whose tests all pass, the one with the smallest priority number wins. The
 * winning row's product data goes into stateObject at high confidence, and its management URL is
 * added to the node.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.tools.identification.systypmgr.STMUtil;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.simenum.MxEnum;

/**
 * Identifies devices by matching DMI signatures from the DMI device identify table.
 */
public class DmiSTMIdentifier extends BaseIdentifier {

    /**
     * Returns with no change on a non-Windows CMS, when DMI is disabled, when there is no address,
     * when DMI support is not recorded, or when connect fails. One connection serves every table
     * row and is closed in the finally block.
     */
    public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject) {
        String modelName = ("");
        String deviceTypeStr = null;

        dbgIdStr = ("ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName());

        if (!MxCMS.isWindows()) {
            myDebug.log(15, "non-windows dmi cms ");
            return;
        }
        String dmiEnabled;
        dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
        if (!dmiEnabled.equals("checked")) {
            DebugOutput.log(IdentificationComponent.identificationDebug, 20,
            "DMI Device Identification skiped (DMI DISABLED GLOBALLY) on " + dbgIdStr);
            return;
        }
        if (deviceObject.getIPAddressCount() == 0 || (deviceObject.getWorkingAddress() == null)) {
            DebugOutput.log(IdentificationComponent.identificationDebug, 20,
            "DMI Device Identification skiped no IP address for " + dbgIdStr);
            return;
        }
        // Depends on DMI support having been set on the node before this runs; without it no
        // request is made.
        if (!deviceObject.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)) {
            DebugOutput.log(IdentificationComponent.identificationDebug, 20,
            "DMI Device Identification skiped dmi not detected on " + dbgIdStr);
            return;
        }

        myDebug.log(15, "DMI STM Device Identification starting for " + dbgIdStr);

        DmiRequest dmiReq = new DmiRequest();
        dmiReq.setNetAddress(deviceObject.getWorkingAddress());
        dmiReq.setRpcType("dce");
        dmiReq.setTransportType("ncacn_ip_tcp");
        dmiReq.setUseEnumStrings(true);
        DmiResponse dmiRespObj = null;

        boolean dmiInstrumented = false;

        try {

            // The early return still passes through the finally block, so the request is closed.
            dmiInstrumented = dmiReq.connect();
            if (!dmiInstrumented) {
                DebugOutput.log(IdentificationComponent.identificationDebug, 5,
                                "DMI STM Identification: Failed to connect.");
                return;
            }


            boolean bGotDmiMifRequest1 = false;
            boolean bGotDmiMifRequest2 = false;
            boolean bGotDmiMifRequest3 = false;
            //
            // Key names - used as lookup key on the DMI device identify table.
            //   Searching for the lowest priority (1=Highest, etc..) among the entries
            //   whose up to 3 DMI values match.
            // RULE: true if no rules apply.
            boolean bRule1 = true;
            boolean bRule2 = true;
            boolean bRule3 = true;
            boolean productTypeFound = false;
            int productType = 2;
            int productSubType;
            String productName = "";
            String productSubTypeStr;
            String productTypeStr;
            String dmiKEYHolder = "";
            // lowestPriority is the "no match" mark of 10000 and bestPriority starts equal to it.
            // A row must therefore report a priority below 10000 to be chosen, and the test after
            // the loop tells whether any row was.
            int lowestPriority = 10000;
            int bestPriority = lowestPriority;
            int newPriority = -1;

            int iStart = 1;
            int iEnd = 0;

            // Rows are keyed by decimal strings from "1" to the count inclusive; a count of 3
            // gives keys "1", "2" and "3".
            iEnd = DmiDeviceIdentifyTable.GetDmiDevIDTableEntryCount();

            // step thru, starting at #1 - make sure to loop to the END!
            for (int i = iStart; i <= iEnd; i++) {

                // The request accumulates attributes. Without clearing, row 2 would resend row 1's
                // lookups and every answer would shift position.
                dmiReq.clearRequest(); // clear the DMI request buffer

                bGotDmiMifRequest1 = false;
                bGotDmiMifRequest2 = false;
                bGotDmiMifRequest3 = false;

                // Builds the row key from i, e.g. 7 becomes "7".
                String dmiKEY = new StringBuffer().append("").append(i).toString();
                int iIndex1 = 0;
                String sValue1 = "";

                String sComponent = DmiDeviceIdentifyTable.GetComp1(dmiKEY);
                String sGroup = DmiDeviceIdentifyTable.GetGroup1(dmiKEY);
                String sSGroup = DmiDeviceIdentifyTable.GetSGroup1(dmiKEY);
                String sAttrib = DmiDeviceIdentifyTable.GetAttrib1(dmiKEY);
                String sIndex = DmiDeviceIdentifyTable.GetIndex1(dmiKEY);

                // check for enough valid data from the table
                if ((null == sComponent) || (null == sGroup) || (null == sSGroup) ||
                    (null == sAttrib) || (null == sIndex)) {
                    DebugOutput.log(IdentificationComponent.identificationDebug, 5,
                                    "DMI Identification: Probable database error as MIF element has null components.");
                    continue;
                }
                
                if ((0 == sComponent.length()) && (0 == sGroup.length()) &&
                    (0 == sSGroup.length()) && (0 == sAttrib.length())) {
                    DebugOutput.log(IdentificationComponent.identificationDebug, 5,
                                    "DMI Identification: Probable database error as MIF element has all null length components.");
                    continue;
                }

                sValue1 = DmiDeviceIdentifyTable.GetVal1(dmiKEY);
                // An empty or non-numeric index leaves iIndex1 at 0, and the last argument to
                // addDmiAttribute is true only for a positive index. For example, "3" gives 3 and
                // true, while "abc" is logged and gives 0 and false.
                if (0 != sIndex.length()) {
                    try {
                        iIndex1 = Integer.valueOf(sIndex);
                    } catch (NumberFormatException e) {
                        DebugOutput.log(IdentificationComponent.identificationDebug, 10,
                                        "DMI DEV ID REQ " + e);
                    }
                }
                bGotDmiMifRequest1 = true;
                dmiReq.addDmiAttribute(sComponent, sGroup, sSGroup, sAttrib, iIndex1 > 0);

                // NEXT 1
                int iIndex2 = 0;
                String sValue2 = "";

                sComponent = DmiDeviceIdentifyTable.GetComp2(dmiKEY);
                sGroup = DmiDeviceIdentifyTable.GetGroup2(dmiKEY);
                sSGroup = DmiDeviceIdentifyTable.GetSGroup2(dmiKEY);
                sAttrib = DmiDeviceIdentifyTable.GetAttrib2(dmiKEY);
                sIndex = DmiDeviceIdentifyTable.GetIndex2(dmiKEY);
                // The second lookup is optional. It is added only when all five fields are
                // non-null and at least one of the four names is non-empty.
                if ((null != sComponent) && (null != sGroup) && (null != sSGroup) &&
                    (null != sAttrib) && (null != sIndex)) {
                    if ((0 != sComponent.length()) || (0 != sGroup.length()) ||
                        (0 != sSGroup.length()) || (0 != sAttrib.length())) {
                        sValue2 = DmiDeviceIdentifyTable.GetVal2(dmiKEY);
                        if (0 != sIndex.length()) {
                            try {
                                iIndex2 = Integer.valueOf(sIndex);
                            } catch (NumberFormatException e) {
                                DebugOutput.log(IdentificationComponent.identificationDebug, 10,
                                                "DMI DEV ID REQ " + e);
                            }
                        }
                        bGotDmiMifRequest2 = true;
                        dmiReq.addDmiAttribute(sComponent, sGroup, sSGroup, sAttrib,
                                               iIndex2 > 0);
                    }
                }

                // NEXT 2
                int iIndex3 = 0;
                String sValue3 = "";

                sComponent = DmiDeviceIdentifyTable.GetComp3(dmiKEY);
                sGroup = DmiDeviceIdentifyTable.GetGroup3(dmiKEY);
                sSGroup = DmiDeviceIdentifyTable.GetSGroup3(dmiKEY);
                sAttrib = DmiDeviceIdentifyTable.GetAttrib3(dmiKEY);
                sIndex = DmiDeviceIdentifyTable.GetIndex3(dmiKEY);
                if ((null != sComponent) && (null != sGroup) && (null != sSGroup) &&
                    (null != sAttrib) && (null != sIndex)) {
                    // The third lookup is added only if the second was. Answers are read by
                    // position, so a third lookup without a second would be read as the second.
                    if (bGotDmiMifRequest2 &&
                        ((0 != sComponent.length()) || (0 != sGroup.length()) ||
                        (0 != sSGroup.length()) || (0 != sAttrib.length()))) {
                        sValue3 = DmiDeviceIdentifyTable.GetVal3(dmiKEY);
                        if (0 != sIndex.length()) {
                            try {
                                iIndex3 = Integer.valueOf(sIndex);
                            } catch (NumberFormatException e) {
                                myDebug.log(10, "DMI DEV ID REQ " + e);
                            }
                        }
                        bGotDmiMifRequest3 = true;
                        dmiReq.addDmiAttribute(sComponent, sGroup, sSGroup, sAttrib,
                                               iIndex3 > 0);
                    }
                }

                // send once for each 1/2/3 triple attempt
                dmiReq.Send();

                dmiRespObj = dmiReq.parseResponseData();
                if (dmiRespObj == null) {// gotta have something                
                    continue;
                    } else if (dmiRespObj.getIsError() || (dmiRespObj.getFirst() == null)) {// gotta have something                
                        continue;
                    }

                // read the response values in the order the attributes were requested
                String sDmiRespValue1 = null;
                String sDmiRespValue2 = null;
                String sDmiRespValue3 = null;

                // Answers are taken positionally: the first from getFirst, then one getNext call
                // each for the second and third, matching the order the lookups were added.
                DmiResponseAttr dmiRespAttr = dmiRespObj.getFirst();
                DmiResponseAttr dmiTabRespAttr;

                // Grab sequence data in order sent in..
                if (dmiRespAttr != null) {
                    // For a table attribute, the loop looks for the item whose index id equals the
                    // requested index. If none matches, the value stays null and that test later
                    // passes by default. An index of 0 (none given) matches only an item with id
                    // 0.
                    if (dmiRespAttr.getIsTable()) {
                        // take the table item with the requested index
                        dmiTabRespAttr = dmiRespAttr.getFirstTableItem();
                        while (dmiTabRespAttr != null) {
                            int iTabIndex = dmiTabRespAttr.getIndexId();

                            if (iTabIndex == iIndex1) {
                                sDmiRespValue1 = dmiTabRespAttr.getValue();
                                break;
                            }
                            // getNextTableItem is called on the parent attribute, which steps
                            // through its items in turn.
                            dmiTabRespAttr = dmiRespAttr.getNextTableItem();
                        }
                    } else {
                        sDmiRespValue1 = dmiRespAttr.getValue();
                    }
                }

                // TWO
                dmiRespAttr = dmiRespObj.getNext();
                if (dmiRespAttr != null) {
                    if (dmiRespAttr.getIsTable()) {
                        // take the table item with the requested index
                        dmiTabRespAttr = dmiRespAttr.getFirstTableItem();
                        while (dmiTabRespAttr != null) {
                            int iTabIndex = dmiTabRespAttr.getIndexId();

                            if (iTabIndex == iIndex2) {
                                sDmiRespValue2 = dmiTabRespAttr.getValue();
                                break;
                            }
                            dmiTabRespAttr = dmiRespAttr.getNextTableItem();
                        }
                    } else {
                        sDmiRespValue2 = dmiRespAttr.getValue();
                    }
                }

                // THREE
                dmiRespAttr = dmiRespObj.getNext();
                if (dmiRespAttr != null) {
                    if (dmiRespAttr.getIsTable()) {
                        // take the table item with the requested index
                        dmiTabRespAttr = dmiRespAttr.getFirstTableItem();
                        while (dmiTabRespAttr != null) {
                            int iTabIndex = dmiTabRespAttr.getIndexId();

                            if (iTabIndex == iIndex3) {
                                sDmiRespValue3 = dmiTabRespAttr.getValue();
                                break;
                            }
                            dmiTabRespAttr = dmiRespAttr.getNextTableItem();
                        }
                    } else {
                        sDmiRespValue3 = dmiRespAttr.getValue();
                    }
                }

                // Reset for each row, so a test that failed on an earlier row cannot reject this
                // one.
                bRule1 = true;
                bRule2 = true;
                bRule3 = true;

                // DO the TESTS...
                int dmiRule = 0;

                // A test runs only when the lookup was requested and both the answer and the
                // expected value are non-null. Rule codes are: 1 prefix, 2 substring, 3 exact, 4
                // suffix, all case-sensitive; any other code leaves the test passing. For example,
                // answer "ProLiant DL380" against expected "ProLiant" passes under 1 and 2 and
                // fails under 3 and 4.
                if (bGotDmiMifRequest1 && (null != sDmiRespValue1) &&
                    (null != sValue1)) {
                    dmiRule = DmiDeviceIdentifyTable.GetRule1(dmiKEY);
                    if (1 == dmiRule) {
                        bRule1 = sDmiRespValue1.startsWith(sValue1);
                    } else if (2 == dmiRule) {
                        if (-1 == sDmiRespValue1.indexOf(sValue1)) {
                            bRule1 = false;
                        }
                    } else if (3 == dmiRule) {
                        bRule1 = sDmiRespValue1.equals(sValue1);
                    } else if (4 == dmiRule) {
                        bRule1 = sDmiRespValue1.endsWith(sValue1);
                    }
                }

                if (bGotDmiMifRequest2 && (null != sDmiRespValue2) &&
                    (null != sValue2)) {
                    dmiRule = DmiDeviceIdentifyTable.GetRule2(dmiKEY);
                    if (1 == dmiRule) {
                        bRule2 = sDmiRespValue2.startsWith(sValue2);
                    } else if (2 == dmiRule) {
                        if (-1 == sDmiRespValue2.indexOf(sValue2)) {
                            bRule2 = false;
                        }
                    } else if (3 == dmiRule) {
                        bRule2 = sDmiRespValue2.equals(sValue2);
                    } else if (4 == dmiRule) {
                        bRule2 = sDmiRespValue2.endsWith(sValue2);
                    }
                }

                if (bGotDmiMifRequest3 && (null != sDmiRespValue3) &&
                    (null != sValue3)) {
                    dmiRule = DmiDeviceIdentifyTable.GetRule3(dmiKEY);
                    if (1 == dmiRule) {
                        bRule3 = sDmiRespValue3.startsWith(sValue3);
                    } else if (2 == dmiRule) {
                        if (-1 == sDmiRespValue3.indexOf(sValue3)) {
                            bRule3 = false;
                        }
                    } else if (3 == dmiRule) {
                        bRule3 = sDmiRespValue3.equals(sValue3);
                    } else if (4 == dmiRule) {
                        bRule3 = sDmiRespValue3.endsWith(sValue3);
                    }
                }

                // If they all check out - jsut check the lowest priority value
                if (bRule1 && bRule2 && bRule3) {
                    newPriority = DmiDeviceIdentifyTable.GetPriority(dmiKEY);
                    if ((newPriority < bestPriority) && (-1 != newPriority)) {
                        dmiKEYHolder = dmiKEY;
                        bestPriority = newPriority;
                    }
                    // Got a 1, there only needs to be one tested...
                    if (1 == newPriority) {
                        break;
                    }
                }


            }

            // True only when some row was selected, since bestPriority then dropped below the
            // 10000 mark.
            if (lowestPriority > bestPriority) {
                // Got a matched signature/set of signatures
                productType = DmiDeviceIdentifyTable.GetProductType(dmiKEYHolder);
                productSubType = DmiDeviceIdentifyTable.GetProductSubType(dmiKEYHolder);
                productName = DmiDeviceIdentifyTable.GetProductModel(dmiKEYHolder);

                // If all is copacetic - we should continue
                if ((-1 != productType) && (null != productName) &&
                    (0 != productName.length())) {
                    if (myDebug.check(15)) {
                        ;
                    }

                    // Turns the table's ordinals into type and subtype names through the default
                    // mappers; these strings are what stateObject receives.
                    MxEnum curEnum = NodeTypeMapper.getDefaultMapper().getByOrdinal(productType);
                    productTypeStr = curEnum.toString();
                    curEnum = NodeSubTypeMapper.getDefaultMapper().getByOrdinal(productSubType);
                    productSubTypeStr = curEnum.toString();
                    // A failure to add the URL is only logged; the identification result below is
                    // still added.
                    try {
                        // add url
                        // for the uri type, don't set any username
                        // since there is none (or, we dont have a way to defined it)
                        STMUtil.addUrl(deviceObject,
                                       DmiDeviceIdentifyTable.GetMgmtUrl(dmiKEYHolder),
                                       "");
                    } catch (Exception e) {
                        // failed to add the url
                        myDebug.exception(e);
                        myDebug.log(15, "could not add stm url");
                    }
                    // add the identification result
                    stateObject.addIdStateInfo(productTypeStr, productSubTypeStr,
                                               productName, DeviceIdentificationData.ID_CONFIDENCE_HIGH);
                    myDebug.log(15,
                                "DMI STM Identification on " + dbgIdStr + " is " +
                                productName);
                }
            }

        } catch (Exception ex) {
            // The catch spans the whole scan and the recording step. An exception on a later row
            // therefore drops a match already found on an earlier one, and nothing is recorded.
            DebugOutput.log(IdentificationComponent.identificationDebug, 2,
                            "EXCEPTION in DMI Device Identification, get data  " +
                            ex);
        } finally {
            // Closes the connection on every path after connect, including the failed-connect
            // return.
            dmiReq.close();
        }
    }

}
