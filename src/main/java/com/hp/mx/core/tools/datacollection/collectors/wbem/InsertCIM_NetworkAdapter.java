/*
 * Turns the CIM instances held by a WbemWriteDatabase into CIM_NetworkAdapter data beans, one bean
 * per instance. Each bean is written through the inherited write() when the write policy allows,
 * and every mapped attribute of a failed write is recorded as uncollected. Each mapped column
 * value passes through the DataMapper and is set on the bean, except DeviceID values (and Name
 * values of IP protocol endpoints), which go to one of three merge helpers. The helpers read this
 * node's stored CIM_NetworkAdapter rows through a template with snapshot ID -1, match one by a
 * substring test on DeviceID, and copy its keys; two of them also delete the matched row. The
 * helpers read the node ID from myWbemWriteDatabase, which only insert() sets, so they must run
 * within insert().
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_NetworkAdapter;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

public class InsertCIM_NetworkAdapter extends InsertCIMData {

    /**
     * Trace output goes to the detail debug subsystem; check(20) gates the finer messages and
     * check(40) the finest ones.
     */
    public static DebugSubsystem dbg = DcGlobals.detDbug;
    /**
     * One instance created when the class loads; since insert() overwrites instance fields, all
     * calls made on it share that state.
     */
    public static InsertCIM_NetworkAdapter current = new InsertCIM_NetworkAdapter();

    public InsertCIM_NetworkAdapter() {
        // Gives uncollectedAttributes a non-null Vector (capacity 10, growing by 10) before any
        // insert(); insert() replaces it on each call anyway.
        uncollectedAttributes = new Vector(10, 10);
    }

    /**
     * Parse the CIM Instances and extract the values corresponding to
     * the properties. Store them into the memory copy of the database table
     * for later insertion into the database
     *
     * @param wbemWriteDatabase the properties ( which are columns in the database )
     *
     * @return uncollectedAttribuetes a Vector containing The original Attribute ( in WBEM class ) for which no value was returned
     *         and a DataMapper null value callback was involved
     */
    public Vector insert(WbemWriteDatabase wbemWriteDatabase) {
        // Trace levels are read once per call, so a level change during a long run of instances
        // takes effect only on the next insert().
        boolean trFinest = dbg.check(40);
        boolean trFiner = dbg.check(20);

        // Reused across columns and instances; every branch reassigns it from the DataMapper
        // before testing it for null, so a value never leaks from one column into the next.
        String parsedPropVal = "";
        CIM_NetworkAdapter cimObj = null;

        // Must be set before any merge helper runs, because they read the node ID from it.
        myWbemWriteDatabase = wbemWriteDatabase;

        String tgtTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
        Vector cimInstances = myWbemWriteDatabase.myCimInstanceVector;
        int cimInstanceCount = cimInstances.size();
        if (trFinest) {
            dbg.finest("InsertCIM_NetworkAdapter.insert()-- table {0} conains {1} CIM Instances",
                    new Object[] { tgtTableName, new Integer(cimInstanceCount) });
        }

        // A fresh Vector per call: a Vector returned by an earlier call stays with its caller and
        // is not cleared by this one.
        uncollectedAttributes = new Vector(10, 10);

        for (int i = 0; i < cimInstanceCount; i++) {
            // One new bean per instance, so values never carry over between instances; with an
            // empty instance vector nothing is written and an empty Vector is returned.
            cimObj = new CIM_NetworkAdapter();
            CIMInstance curInstance = (CIMInstance) cimInstances.get(i);
            // The exact class name picks the merge helper for the DeviceID column below.
            String className = curInstance.getClassName();
            String prop = "SystemName";
            // Read before the column loop so the merge helpers have the system name whatever order
            // the columns come in.
            String systemName = extractValueFromInstance(curInstance, prop); // used for merge operations.

            // The same mapping element serves every instance, so the column list and category name
            // are identical each time round.
            CollectionListElement curCollectListElem = myWbemWriteDatabase.myMappingControl;

            ArrayList props = curCollectListElem.getElementContent();
            int propCount = props.size();
            String catName = curCollectListElem.getCategoryName();

            for (int j = 0; j < propCount; j++) {

                CollectionListElementContent curCLEContent = (CollectionListElementContent) props.get(j);

                // The WBEM property name is trimmed before lookup, so stray spaces in the mapping
                // do not stop the value being found.
                String curProp = curCLEContent.getCollectionAttribute().getPropertyname().trim();
                String curPropVal = extractValueFromInstance(curInstance, curProp);
                if (trFinest) {
                    dbg.finest("InsertCIM_NetworkAdapter.insert()-- value of property: {0} is {1}",
                            new Object[] { curProp, curPropVal });
                }

                String tgtColumnName = curCLEContent.getTargetColumnName();
                ArrayList origAttrs = curCLEContent.getOriginalAttributes();
                int origAttrCount = origAttrs.size();

                // Only the first original attribute of a column is used.
                // The "DeviceID" column is merged with existing CIM_NetworkAdapter
                // rows, depending on the WBEM class of the instance
                if (tgtColumnName.equalsIgnoreCase("DeviceID")) {
                    // A column with no original attributes is skipped and its bean field stays
                    // unset; the same holds in the Name and ordinary branches.
                    if (origAttrCount > 0) {
                        String mapperCode = (String) origAttrs.get(0);
                        // The DataMapper turns the raw value into the stored form; null means no
                        // value for this column, which is then only traced.
                        parsedPropVal = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                                mapperCode, curPropVal, catName);
                        if (parsedPropVal != null) {
                            if (trFinest) {
                                dbg.finest(" InsertCIM_NetworkAdapter.insert()-- DeviceID column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal={3}",
                                        new Object[] { tgtColumnName, mapperCode, curPropVal, parsedPropVal });
                            }
                            // Class names are compared exactly here, unlike in the Name branch.
                            // For these three classes the merge helper, not populateBean, sets
                            // DeviceID, either from a stored row or from parsedPropVal.
                            if (className.equals ("HPUX_EthernetPort")) {
                                // For example, an HPUX_EthernetPort whose parsed DeviceID is
                                // "lan0" and a stored row with DeviceID "lan0" take that row's
                                // CreationClassName, DeviceID and SystemName.
                                mergeHPUX_EthernetPort (cimObj, parsedPropVal, systemName);
                            } else if (className.equals ("CIM_NetworkAdapter")) {
                                // Copies ten fields from a matched row onto cimObj; any of those
                                // fields set by columns handled earlier in this loop are
                                // overwritten, while columns handled later overwrite the copied
                                // values.
                                mergeFromHP_Classes (cimObj, parsedPropVal);
                            } else if (className.equals ("CIM_IPProtocolEndpoint")) {
                                // On a match the stored row is deleted inside the helper, and the
                                // bean written after the column loop takes its place.
                                mergeCIM_IPProtocolEndPoint (cimObj, parsedPropVal, systemName);
                            } else {
                                // Any other class stores the parsed DeviceID as is, with no lookup
                                // of stored rows.
                                cimObj.populateBean(tgtColumnName, parsedPropVal);
                            }
                        } else {
                            if (trFinest) {
                                dbg.finest(" InsertCIM_NetworkAdapter.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal=NULL",
                                        new Object[] { tgtColumnName, mapperCode, curPropVal });
                            }
                        }
                    }
                } else if (tgtColumnName.equalsIgnoreCase("Name")) {
                    // Filter instances of CIM_IPProtocolEndPoint requiring different special-case handling
                    // of Name column
                    if (origAttrCount > 0) {
                        String mapperCode = (String) origAttrs.get(0);
                        parsedPropVal = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                                mapperCode, curPropVal, catName);
                        if (parsedPropVal != null) {
                            if (trFinest) {
                                dbg.finest(" InsertCIM_NetworkAdapter.insert()-- Name column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal={3}",
                                        new Object[] { tgtColumnName, mapperCode, curPropVal, parsedPropVal });
                            }
                            // The match ignores case, so it accepts "CIM_IPProtocolEndPoint" as
                            // well as the spelling the DeviceID branch above tests,
                            // "CIM_IPProtocolEndpoint".
                            if (className.equalsIgnoreCase ("CIM_IPProtocolEndPoint")) {
                                // Here the Name value, not DeviceID, is the text matched against
                                // stored DeviceIDs, and with no match it becomes the bean's
                                // DeviceID.
                                mergeCIM_IPProtocolEndPoint (cimObj, parsedPropVal, systemName);
                            } else {
                                // Other classes store the parsed Name like any ordinary column.
                                cimObj.populateBean (tgtColumnName, parsedPropVal);
                            }
                        } else {
                            if (trFinest) {
                                dbg.finest(" InsertCIM_NetworkAdapter.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal=NULL",
                                        new Object[] { tgtColumnName, mapperCode, curPropVal });
                            }
                        }
                    }
                } else {
                    // normal behavior for everything except DeviceID and Name columns
                    if (origAttrCount > 0) {
                        String mapperCode = (String) origAttrs.get(0);
                        parsedPropVal = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                                mapperCode, curPropVal, catName);
                        if (parsedPropVal != null) {
                            // Columns other than DeviceID and Name are set straight on the bean by
                            // column name.
                            cimObj.populateBean (tgtColumnName, parsedPropVal);
                            if (trFinest) {
                                dbg.finest(" InsertCIM_NetworkAdapter.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal={3}",
                                        new Object[] { tgtColumnName, mapperCode, curPropVal, parsedPropVal });
                            }
                        } else {
                            if (trFinest) {
                                dbg.finest(" InsertCIM_NetworkAdapter.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal=NULL",
                                        new Object[] { tgtColumnName, mapperCode, curPropVal });
                            }
                        }
                    }
                }
            } // End Foreach attribute loop (CollectionListElementContent)

            // Write policy control -- is database write of data needed?
            if (!myWbemWriteDatabase.isWriteToDB ()) {
                // When writing is disabled the bean is dropped, though any stored row a merge
                // helper deleted for this instance stays deleted.
                if (trFiner) {
                    dbg.finer(" InsertCIM_NetworkAdapter.insert()-- data NOT needed to be written to the database");
                }
            } else {
                if (trFinest) {
                    dbg.finest(" InsertCIM_NetworkAdapter.insert()-- Writing DataBean {0}",
                            new Object[] { tgtTableName });
                }
                // A negative result marks every mapped attribute of the element as uncollected,
                // not only one column.
                if (write(cimObj) < 0) {
                    putAllAttributesInUncollectedList(props);
                }

            }

        } // EndLoop -- for ( i = 0; i < cimInstanceCount; i++ )

        // Returns the Vector created at the start of this call, so each call's result stands
        // alone.
        return uncollectedAttributes;
    }

    /**
     * Used for CIM_NetworkAdapter instances. Takes the first stored row in read order whose
     * DeviceID contains propVal or is contained in it, copies its ten adapter fields onto cimObj
     * and deletes it. With no match, cimObj gets CreationClassName "CIM_NetworkAdapter" and
     * DeviceID propVal, and SystemName is left to the column mapping.
     */
    private void mergeFromHP_Classes(CIM_NetworkAdapter cimObj, String propVal) {

        boolean trFiner = dbg.check(20);
        // Serves first as the query template and then as the loop variable holding each stored
        // row.
        CIM_NetworkAdapter databean = new CIM_NetworkAdapter();
        DataOperations dataOperations = new DataOperations();
        boolean newEntry = true;
        String matchContent = null;

        if (trFiner) {
            dbg.finer("InsertCIM_NetworkAdapter.mergeFromHP_Classes()-- match names from propVal=\"{0}\"",
                    new Object[] { propVal });
        }

        matchContent = propVal;

        databean.setNodeID(myWbemWriteDatabase.getNodeID());
        // readArray gets a template carrying this node's ID and snapshot ID -1.
        databean.setSnapshotID(new Long(-1));

        try {
            Object[] existingDatabeans = dataOperations.readArray(databean);
            int n = existingDatabeans.length;
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    databean = (CIM_NetworkAdapter) existingDatabeans[i];
                    String tmpStr = databean.getDeviceID();

                    if (trFiner) {
                        dbg.finer("  InsertCIM_NetworkAdapter.mergeFromHP_Classes()-- Match Names propVal=\"{0}\", to databean[{1}].correspondingVal=\"{2}\"",
                                new Object[] { propVal, new Integer(i), tmpStr });
                    }

                    // indexOf gives -1 only when absent, so the row is skipped when neither
                    // DeviceID contains the other; propVal "lan0" against a stored "lan1" is
                    // skipped, against "lan0" it matches. A null stored DeviceID throws here, and
                    // the catch below ends the merge.
                    if ((-1 >= tmpStr.indexOf(matchContent)) && (-1 >= matchContent.indexOf(tmpStr))) {
                        continue;
                    }

                    // Take over the values of the matching row and replace it
                    cimObj.setCreationClassName(databean.getCreationClassName());
                    cimObj.setDeviceID(databean.getDeviceID());
                    cimObj.setSystemName(databean.getSystemName());
                    cimObj.setMaxSpeed(databean.getMaxSpeed());
                    cimObj.setPermanentAddress(databean.getPermanentAddress());
                    cimObj.setR_MacAddress(databean.getR_MacAddress());
                    cimObj.setLANEndpoint_OperationalStatus(databean.getLANEndpoint_OperationalStatus());
                    cimObj.setLANEndpoint_ProtocolType(databean.getLANEndpoint_ProtocolType());
                    cimObj.setEthernet_PortType(databean.getEthernet_PortType());
                    cimObj.setEthernetPort_MaxDataSize(databean.getEthernetPort_MaxDataSize());
                    // The matched row is removed, and the bean that insert() writes afterwards
                    // takes its place.
                    dataOperations.delete(databean);
                    if (trFiner) {
                        dbg.finer("  InsertCIM_NetworkAdapter.mergeFromHP_Classes()-- Name matched auxClass.propVal=\"{0}\", to databean[{1}].correspondingVal=\"{2}\"",
                                new Object[] { propVal, new Integer(i), tmpStr });
                    }
                    newEntry = false;
                    // Only the first matching row is used; later rows are not examined.
                    break;

                } // EndFor ( each CIM_NetworkAdapter objects )

            }

            // No matching row exists: start a new entry keyed on matchContent
            if (newEntry) {
                // With no stored match, propVal becomes the DeviceID, so a later instance of the
                // same adapter can match it once this bean is stored.
                cimObj.setCreationClassName("CIM_NetworkAdapter");
                cimObj.setDeviceID (matchContent);
                if (trFiner) {
                    dbg.finer("  InsertCIM_NetworkAdapter.prepDataBeanForAuxClass()-- set CIM_NetworkAdapter.CreationClassName to \"CIM_NetworkAdapter\", due to no existing row entry");
                }
            }
        }

        catch (Exception ex) {
            // Errors from reading or deleting are logged and swallowed; cimObj keeps whatever
            // fields were already copied, and insert() goes on to write it.
            dbg.exception(ex);
        }

    }

    // Looks for an existing CIM_NetworkAdapter row of this node whose DeviceID
    // matches propVal; the found row's keys are taken over, otherwise a new
    // entry keyed on propVal is set up. Existing rows are not modified.
    private void mergeHPUX_EthernetPort(CIM_NetworkAdapter cimObj, String propVal, String systemName) {

        boolean trFiner = dbg.check(20);
        // After the break it still refers to the matched row, which the else branch below copies
        // from.
        CIM_NetworkAdapter databean = new CIM_NetworkAdapter();
        DataOperations dataOperations = new DataOperations();
        boolean newEntry = true;
        String matchContent = null;

        if (trFiner) {
            dbg.finer("  InsertCIM_NetworkAdapter.mergeHPUX_EthernetAdapter()-- Name matched auxClass.propVal=\"{0}\", to databean[{1}].correspondingVal=\"{2}\"",
                    new Object[] { propVal });
        }

        // Set the matchContent value equal to the propVal
        matchContent = propVal;

        databean.setNodeID(myWbemWriteDatabase.getNodeID());
        databean.setSnapshotID(new Long(-1));

        try {
            Object[] existingDatabeans = dataOperations.readArray(databean);
            int n = existingDatabeans.length;
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    databean = (CIM_NetworkAdapter) existingDatabeans[i];
                    String tmpStr = databean.getDeviceID();

                    if (trFiner) {
                        dbg.finer("  InsertCIM_NetworkAdapter.mergeHPUX_EthernetAdapter-- Name matched auxClass.propVal=\"{0}\", to databean[{1}].correspondingVal=\"{2}\"",
                                new Object[] { propVal, new Integer(i), tmpStr });
                    }

                    // a substring match in either direction counts as the same adapter
                    if ((-1 < tmpStr.indexOf(matchContent)) || (-1 < matchContent.indexOf(tmpStr))) {
                        // Only the first matching row in read order counts.
                        newEntry = false;
                        break;
                    }

                } // EndFor ( each CIM_NetworkAdapter or LANEndointobject for a given computer objects )
            } else {
                newEntry = true;
            }

            if (newEntry) {
                cimObj.setCreationClassName("CIM_NetworkAdapter");
                // A new entry takes SystemName from the instance, whereas a match takes the stored
                // row's SystemName below.
                cimObj.setSystemName (systemName);
                cimObj.setDeviceID (matchContent);
                if (trFiner) {
                    dbg.finer("  InsertCIM_NetworkAdapter.mergeHPUX_EthernetAdapter-- set CIM_NetworkAdapter.CreationClassName to \"CIM_NetworkAdapter\", due to no existing row entry");
                }
            } else {
                    cimObj.setCreationClassName(databean.getCreationClassName());
                    cimObj.setDeviceID (databean.getDeviceID());
                    cimObj.setSystemName(databean.getSystemName());
            }
        }

        catch (Exception ex) {
            // Failures are only logged; if reading failed, cimObj may carry no DeviceID at all.
            dbg.exception(ex);
        }

    }

    // Merge CIM_IPProtocolEndPoint - WBEM entries with CIM_NetworkAdapter database entries for merging
    private void mergeCIM_IPProtocolEndPoint(CIM_NetworkAdapter cimObj, String propVal, String systemName) {

        boolean trFiner = dbg.check(20);
        // Used for IP protocol endpoint instances via the DeviceID or Name column. The first
        // stored row whose DeviceID contains propVal or is contained in it is taken; only subnet
        // mask, network addresses, CreationClassName and DeviceID come from it, SystemName comes
        // from the instance, and the row is then deleted.
        CIM_NetworkAdapter databean = new CIM_NetworkAdapter();
        DataOperations dataOperations = new DataOperations();
        boolean newEntry = true;
        String matchContent = null;

        if (trFiner) {
            dbg.finer("  InsertCIM_NetworkAdapter.CIM_IPProtocolEndPoint()-- propVal, serverName"+ propVal+" "+ systemName);
        }

        // Set the matchContent value equal to the propVal
        matchContent = propVal;

        databean.setNodeID(myWbemWriteDatabase.getNodeID());
        databean.setSnapshotID(new Long(-1));

        try {
            Object[] existingDatabeans = dataOperations.readArray(databean);
            int n = existingDatabeans.length;
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    databean = (CIM_NetworkAdapter) existingDatabeans[i];
                    String tmpStr = databean.getDeviceID();

                    if (trFiner) {
                        dbg.finer("  InsertCIM_NetworkAdapter.mergeFromHPUXETherNET_Classe()--"+propVal+" "+tmpStr);
                    }

                    // a substring match in either direction counts as the same adapter
                    if ((-1 < tmpStr.indexOf(matchContent)) || (-1 < matchContent.indexOf(tmpStr))) {
                        // databean keeps the matched row for the copies below.
                        newEntry = false;
                        break;
                    }

                } // EndFor ( each CIM_NetworkAdapter or LANEndointobject for a given computer objects )
            }

            if (newEntry) {
                cimObj.setCreationClassName("CIM_NetworkAdapter");
                cimObj.setDeviceID (matchContent);
                // A new entry is keyed on propVal, the parsed DeviceID or Name value, within the
                // instance's system.
                cimObj.setSystemName (systemName);
            } else {
                cimObj.setCreationClassName(databean.getCreationClassName());
                // SystemName comes from the instance even on a match, so the replacing row may
                // name a different system than the deleted one.
                cimObj.setSystemName(systemName);
                cimObj.setIPProtocolEndpoint_SubnetMask(databean.getIPProtocolEndpoint_SubnetMask());
                cimObj.setNetworkAddresses(databean.getNetworkAddresses());
                cimObj.setDeviceID(databean.getDeviceID());
                // Deletion follows the copies, so the values carried forward are those of the row
                // as read.
                dataOperations.delete(databean);
            }
        } catch (Exception ex) {
            // A failure is logged; whatever setters already ran stay on cimObj.
            dbg.exception(ex);
        }
    }


}
