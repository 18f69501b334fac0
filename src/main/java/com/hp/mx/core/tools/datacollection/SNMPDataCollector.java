package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.handlers.GenericDataCollectorHandler;
import com.hp.mx.core.tools.datacollection.handlers.HandlerFactory;
import com.hp.mx.utilities.DebugOutput;

public class SNMPDataCollector {

  /**
   * A MxNode of our node.
   *
   */
  private com.hp.mx.core.nodemanager.MxNode device                         = null;

  /**
   * The node ID of our device.
   *
   */
  private Long                              myNodeId                       = null;

  /**
   * The items to collect from the device.
   *
   */
  private java.util.List                      dcSnmpList                     = null;

  private java.util.List                      snmpNoSuchList                 = null;

  /**
   * General purpose list for storage.
   *
   */
  private java.util.List                      userSuppliedStorage            = null;

  /**
   * List of keyed data that we can use to link snapshots with the current
   * environment.
   *
   */
  private java.util.List                      myKeys                         = null;

  /*
   * This list is similar to myKeys except that it is for the static invetnory
   */
  private java.util.List                      myKeysSI                       = null;

  /**
   * The task that ran this collection.
   *
   */
  private MxRunnableTask                    myTask                         = null;

  /**
   * whether we are historical or not.
   *
   */
  private boolean                           histState                      = false;

  /**
   * The ID of the current snapshot
   *
   */
  private Long                               mySnapShotId                   = new Long(-1L);

  // Current state snapshot id.
  private Long                               currentSnapshotId              = new Long(-1L);

  private boolean                           myUpdateCimTables              = false;

  private int                               errorCode                      = SNMPDC_NO_ERROR;

  public static int                         SNMP_INDEX_LEAFNODE            = 1;

  public static int                         SNMP_INDEX_INT1                = 2;

  public static int                         SNMPDC_NO_ERROR                = 0;

  public static int                         SNMPDC_DEV_TIMOUT_ERROR        = 1;

  public static int                         SNMPDC_BAD_RESPONSE            = 2;

  public static int                         MAX_SNMP_LEAF_ITEMS            = 10;

  private java.util.List                      leafNodeList                   = null;

  private java.util.List                      listOfTableLists               = null;

  private java.util.List                      keyItemList                    = null;

  private java.util.Hashtable                 keyItemNoSuchList              = null;

  private HandlerFactory                    factory;

  private com.hp.mx.utilities.DebugSubsystem dbg                            = com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug;

  private com.hp.mx.utilities.DebugSubsystem dbgPerf                        = com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dbgPerf;

  private int                               snmpCollectedItemCount         = 0;

  /**
   * default constructor.
   *
   * @param theDevice
   *            The device that we are going to collect.
   * @param itemsToGet
   *            The items to collect from the device.
   * @param storage
   *            A general purpose list for storage.
   */
  public SNMPDataCollector(MxNode theDevice, java.util.List itemsToGet, java.util.List storage) {
    device = theDevice;
    myNodeId = new Long(device.getDeviceKey());
    dcSnmpList = itemsToGet;
    userSuppliedStorage = storage;
    factory = new HandlerFactory();
  }

  /**
   * accessor method to set the device to collect.
   *
   * @param d
   */
  public void setDevice(MxNode d) {
    device = d;
    myNodeId = new Long(device.getDeviceKey());
  }

  /**
   * accessor method to set whether we are collecting historical data or not.
   *
   * @param histState
   */
  public void setIsHistoricalCollection(boolean histState) {
    this.histState = histState;
  }

  /**
   * accessor method to set the list of data items to collect.
   *
   * @param itemsToGet
   */
  public void setItemsToGet(java.util.List itemsToGet) {
    dcSnmpList = itemsToGet;
  }

  /**
   * accessor method to set the task that started this collector.
   *
   * @param aTask
   */
  public void setTheTask(MxRunnableTask aTask) {
    myTask = aTask;
  }

  /**
   * accessor method to set the snapshot id for this run.
   *
   * @param ssId
   */
  public void setSnapShotId(long ssId) {
    mySnapShotId = new Long(ssId);
  }

  /**
   * accessor method to set the boolean which tells us whether or not this class
   * should update the CIM tables.
   *
   * @param update
   */

  public void setUpdateCimTables(boolean update) {
    myUpdateCimTables = update;
  }

  /**
   * method to get the error code generated while collecting data.
   *
   * @return int: the error
   */
  public int getErrorCode() {
    return errorCode;
  }

  /**
   * method to retrieve items that returned no such data.
   *
   * @return List: the polled items that had no such data.
   */
  public java.util.List getListOfNoSuchItems() {
    return snmpNoSuchList;
  }

  /**
   * run method.
   * Does the work of collecting SNMP polling data.
   */
  public void run() {

    // Initialize SNMP specific stuff
    String curResponse;
    String address;
    errorCode = SNMPDC_NO_ERROR;
    long beginTime = System.currentTimeMillis();
    java.util.Iterator myItems = null;
    DCPolledItems curItem;
    PolledDataResponse pResp;
    DCPolledEntryInfo curEntryInfo;
    SnmpRequest reqObj;
    SnmpResponse curResp;
    DCCategories aCategoryWithThisItem;

    try {

      // Working address of the device that we will be using
      address = device.getWorkingAddress();

      // Create our storage area for no such items encountered
      snmpNoSuchList = new java.util.ArrayList(10);

      // Top level leaf nodes with .0 directly appended to the OID
      leafNodeList = new java.util.ArrayList(dcSnmpList.size() / 2);
      // all other items that require GetNext calls, they are added to GetNext
      // lists of related items and requested together
      // iterates when no matches found
      listOfTableLists = new java.util.ArrayList(60); // size is an estimate.
      keyItemList = new java.util.ArrayList(30); // size is an estimate.
      keyItemNoSuchList = new java.util.Hashtable();

      myKeys = new java.util.ArrayList();
      myKeysSI = new java.util.ArrayList();

      if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(20))
        DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 20,
            "SNMP Data Collection: Working address for " + device.getDeviceName() + " ip " + address + " item cnt " + dcSnmpList.size());

      myItems = dcSnmpList.iterator();

      // Collect The Data
      while (myItems.hasNext()) {
        curEntryInfo = (DCPolledEntryInfo) myItems.next();
        curItem = curEntryInfo.getThePolledItem();
        // Skip an item that is not part of the current run state
        if(histState && histState != curItem.getHistState()) {
            continue;
        }

        if (curItem.getIndexInfo() == SNMP_INDEX_LEAFNODE) {
          if(curEntryInfo.getThePolledItem().getKeyDataFlag()) {
            keyItemList.add(curEntryInfo);
          } else {
              leafNodeList.add(curEntryInfo);
          }
        } else {
          // Table items are grouped by OID prefix up to the last dot, so columns of the same table
          // end up in one list and can be walked together.
          if (listOfTableLists.size() == 0) {
            // Add our first element to a new vector
            java.util.ArrayList nextTableVect = new java.util.ArrayList(4); // size is a estimate
            nextTableVect.add(curEntryInfo);
            listOfTableLists.add(nextTableVect);
          } else {
            java.util.Iterator e = listOfTableLists.iterator();
            boolean found = false;

            // Get the portion of the oid up to the last .
            int lastDot = curItem.getSNMPOid().lastIndexOf(".");
            // An OID with no dot is compared on all but its last character.
            if (lastDot == -1)
              lastDot = curItem.getSNMPOid().length() - 1;

            String shortendOid = curItem.getSNMPOid().substring(0, lastDot);

            while ((e.hasNext()) && (!found)) {
              java.util.ArrayList v = (java.util.ArrayList) e.next();
              java.util.Iterator e2 = v.iterator();
              while (e2.hasNext() && !found) {
                DCPolledEntryInfo searchEntryInfo = (DCPolledEntryInfo) e2.next();
                DCPolledItems searchItem = searchEntryInfo.getThePolledItem();
                // The stored OID is cut at the new item's lastDot, so the two prefixes compare
                // equal only when they share the same leading characters. A shorter stored OID is
                // never matched.
                if (searchItem.getSNMPOid().length() > lastDot) {
                  // get the portion of the oid up to the last . of the item being searched
                  String shortendOid2 = searchItem.getSNMPOid().substring(0, lastDot);
                  if (shortendOid2.equals(shortendOid)) {
                    found = true;
                  v.add(curEntryInfo);
                  }
                }
              }
            }
            if (!found) {
              // Create a new vector and add it
              java.util.ArrayList nextTableVect = new java.util.ArrayList(4); // size is a estimate
              nextTableVect.add(curEntryInfo);
              listOfTableLists.add(nextTableVect);
            }
          }
        }
      }

      if (dbgPerf.check(15)) {
        dbgPerf.fine("Device " + device.getDeviceName() + " SNMP Collector setup (ms): "
            + (System.currentTimeMillis() - beginTime));
      }

      beginTime = System.currentTimeMillis();

      reqObj = new SnmpRequest(device);
      reqObj.setRequestType(SnmpRequest.GET_REQUEST); // get request

      // Key items must be fetched before the other leaf nodes and tables, because their no-such
      // answers fill keyItemNoSuchList, which the later steps use for skipping.
      getSnmpLeafNodes(keyItemList, reqObj, true); // Do key data first
      getSnmpLeafNodes(leafNodeList, reqObj, false); // Then the rest ;-)

      java.util.Iterator allTables;
      java.util.ArrayList curTableOidList;
      java.util.Iterator snmpItems;

      allTables = listOfTableLists.iterator();
      if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(15))
        DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15, "There are "
            + listOfTableLists.size() + " total tables to get ");
      reqObj.setRequestType(SnmpRequest.GETNEXT_REQUEST); // getnext request
      StringBuffer curVarString = new StringBuffer(512);

      int itemCnt = 0;

      while (allTables.hasNext() && errorCode == SNMPDC_NO_ERROR) {
        // For table items, loop through getnext
        curTableOidList = (java.util.ArrayList) allTables.next();
        if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(15))
          DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15, "There are "
              + curTableOidList.size() + " items in this current table ");

        // First of all let all the handlers know that we are about to ask for
        // data
        snmpItems = curTableOidList.iterator();
        // Handlers mark the existing rows of this table before the walk and sweep the unmarked
        // ones after it, so rows the device no longer reports are removed. This is not done in a
        // historical run.
        while (snmpItems.hasNext() && errorCode == SNMPDC_NO_ERROR && !histState) {
          curEntryInfo = (DCPolledEntryInfo) snmpItems.next();
          curItem = curEntryInfo.getThePolledItem();
          DataCollectorHandlerInterface curHandler = factory.getHandler(curItem.getHandlerClass());
          if (curHandler != null) {
            curHandler.markDeviceDataForClean(device.getDeviceKey(), curItem, null, null);
          } // If Handler
        } // For each polled item

        snmpItems = curTableOidList.iterator();
        boolean endOfTable = false;
        int tableRowCount = 0;
        curVarString.setLength(0);
        java.util.ArrayList sentItems;
        String prevIndexOid = null;
        sentItems = new java.util.ArrayList(MAX_SNMP_LEAF_ITEMS);

        while (snmpItems.hasNext() && errorCode == SNMPDC_NO_ERROR) {
          // Collection stops at once, with no cleanup, if the device is deleted mid-run.
          if(device.isDeviceDeleted()) {
            return;
          }

          curEntryInfo = (DCPolledEntryInfo) snmpItems.next();
          curItem = curEntryInfo.getThePolledItem();
          // Skip this item if it's parent table has already returned a no such
          if (curItem.getKeyDataId() != 0 && keyItemNoSuchList.get(new Integer(curItem.getKeyDataId())) != null) {
            if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(15))
              DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15, "No such key table hit, skipped "
                  + curItem);
            continue;
          }

          curVarString.append(curItem.getSNMPOid());

          curVarString.append("[");
          curVarString.append(sentItems.size());
          curVarString.append("]");
          sentItems.add(curEntryInfo);

          // Table requests go out only once the last item of the table list has been appended, so
          // every column of one table travels in a single GetNext and rows stay aligned across
          // columns.
          if (!snmpItems.hasNext()) {

            // Each pass sends one GetNext for all columns and rebuilds curVarString from the
            // returned OIDs, so the next pass asks for the following row. The loop ends on end of
            // table, a loop, a missing varbind, a timeout or no response.
            while (!endOfTable && errorCode == SNMPDC_NO_ERROR) {
              if (curVarString.length() == 0) {
                endOfTable = true;
                break;
              }

              reqObj.setAsn1Numbers(curVarString.toString());
              reqObj.SnmpGetNext();
              tableRowCount++;

              if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(15)) {
                DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15,
                    "SnmpDataCollection.Tablerequest " + curVarString);
              }

              if ((curResponse = reqObj.getResponseBuffer()) != null) {
                if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(15)) {
                  DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15,
                      "SnmpDataCollection.Tableresponse " + device.getDeviceName() + " " + curResponse);
                }

                curResp = new SnmpResponse(curResponse);

                curVarString.setLength(0);

                SnmpResponseVarBind vb;
                DataCollectorHandlerInterface curHandler;

                for (int curPos = 0; curPos < sentItems.size() && !endOfTable; curPos++) {
                  String nextVarBindOid = null;
                  curEntryInfo = (DCPolledEntryInfo) sentItems.get(curPos);
                  curItem = curEntryInfo.getThePolledItem();
                  vb = curResp.findById(curPos);

                  if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(25)) {
                    DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 25,
                        "Looking for item at " + curPos + " Got " + vb);
                  }

                  if (vb == null) {
                    // If we run out of stuff for a given table this might or might not be an error
                    if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(5)) {
                      DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 5,
                          "Could not find a VB in DC ID=" + curPos);
                    }
                    endOfTable = true;
                    break;
                  }

                  if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(25)) {
                    DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 25,
                        "Found item at " + curPos + " Got " + vb);
                  }

                  if(vb.isError()) {
                      // A timeout sets the error code. That stops the row loop, the table loop,
                      // and every later table in this run.
                      if (vb.getErrorCode() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR) {
                          errorCode = SNMPDC_DEV_TIMOUT_ERROR;
                          DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 4, "Device no longer responding to SNMP in DC " + device.getDeviceName() + " PollID " + curItem.getPollId());
                          break;
                      } // if there was a time out
                      else if (vb.getErrorCode() == SnmpResponseVarBind.NO_SUCH_NAME_ERROR) {
                          snmpNoSuchList.add(curEntryInfo);
                      }
                  }
                  // A column is still in range only while the returned OID lies under the
                  // requested column OID plus a dot. For example, "1.3.6.1.2.1.2.2.1.2.5" stays in
                  // column "1.3.6.1.2.1.2.2.1.2".
                  boolean sameCol = vb.getOid().startsWith(curItem.getSNMPOid() + ".");

                  // Only the first column decides the end of the table. Later columns that have
                  // walked past their own range are handled in the else branch and get
                  // re-requested at the first column's index.
                  if (!sameCol && curPos <= 0) {
                    if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(20)) {
                      com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.finer("SnmpDataCollection.getHandler got end of table2 "
                          + vb.getOid());
                    }
                    endOfTable = true;
                  } else {
                    curHandler = factory.getHandler(curItem.getHandlerClass());

                    if (curHandler != null) {
                      // vb is already known to be non-null here, because a null vb breaks out
                      // above.
                      if (vb != null && !vb.isError()) {
                        aCategoryWithThisItem = curEntryInfo.getThePolledCat();
                        pResp = null;

                        try {
                          if(sameCol) {
                            pResp = curHandler.parseRetrievedSNMPData(vb, curItem);
                          }
                        } catch(Exception ex) {
                          TopLevelDataCollector.dataCollectionDebug.severe("Parse error in dc for " + curItem.getDescription());
                          TopLevelDataCollector.dataCollectionDebug.exception(ex);
                          // A parse failure skips only this column for this row. Its OID is not
                          // appended, so the next request leaves this column out.
                          continue;
                        }

                        if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(25))
                          DebugOutput.log(
                              com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug,
                              25,
                              "SnmpDataCollection.getHandler Polled Item=" + curItem.getPollId() + " EI ID="
                                  + curEntryInfo.getThePolledItem().getPollId() + " Cat ID "
                                  + aCategoryWithThisItem.getClassId());
                        // endif debug

                        // Detect a loop or an end of table
                        if (curPos == 0) {
                          nextVarBindOid = vb.getOid();
                          // pResp can be null here if the handler returns null for a first-column
                          // varbind. That ends the walk of this table.
                          if (pResp == null) {
                            endOfTable = true;
                            break;
                          }
                          String curIdx = pResp.getIndexString();

                          if (prevIndexOid != null) {

                            if (prevIndexOid.equals(curIdx)) {
                              if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(5)) {
                                DebugOutput.log(
                                    com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug,
                                    5,
                                    "SnmpDataCollection.snmp loop detected Polled Item=" + curItem.getPollId() + " on "
                                        + device.getDeviceName() + " Index " + prevIndexOid + " cur " + curIdx);
                              }
                              endOfTable = true;
                            }// if newlabel <= oldlabel

                            if (SNMPOidCmp(prevIndexOid, curIdx) > 0) {
                              if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(5)) {
                                DebugOutput.log(
                                    com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug,
                                    5,
                                    "SnmpDataCollection.snmp loop2 detected Polled Item=" + curItem.getPollId()
                                        + " on " + device.getDeviceName() + " Index " + prevIndexOid + " cur " + curIdx);
                              }
                              endOfTable = true;
                            }// if newlabel <= oldlabel
                          }

                          prevIndexOid = curIdx;
                        } else {
                          if (sameCol) {
                            nextVarBindOid = vb.getOid();
                          } else {
                            // A column that ran out before the first one is re-requested at the
                            // previous row's index, which keeps the column's varbind position in
                            // the next request. Its data for that row is not parsed, because pResp
                            // stays null when sameCol is false.
                            nextVarBindOid = curItem.getSNMPOid() + "." + prevIndexOid;
                          }// if this should be its own oid
                        }// endif

                        if (pResp != null && !device.isDeviceDeleted()) {

                          // log that we collected one item
                          this.snmpCollectedItemCount++;

                          pResp.setCategory(aCategoryWithThisItem);

                          if (!histState) {
                            curHandler.writeData(device, device.getDeviceKey(), pResp, curItem, userSuppliedStorage,
                                myTask);
                          } else {
                            curHandler.writeHistoricalData(device.getDeviceKey(), pResp, curItem, userSuppliedStorage,
                                myTask);
                          }

                          if (myUpdateCimTables)
                            try {
                              boolean b;
                              b = curHandler.writeCimData(device, myNodeId, mySnapShotId, pResp, curItem, userSuppliedStorage, myTask, myKeys);

                              if (!b)
                                DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 2, "DC: writeCimData failure for poll ID " + curItem.getPollId());

                              // With a snapshot id set, also write the data for the current snapshot
                              if (mySnapShotId > 0) {
                                b = curHandler.writeCimData(device, myNodeId, currentSnapshotId, pResp, curItem, null, myTask, myKeysSI);
                                if (!b)
                                  DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 2, "DC: writeCimData failure for poll ID " + curItem.getPollId());
                              }
                            } catch (Exception e) {
                              DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 2,
                                  "DC: writeCimData failure for poll ID " + curItem.getPollId() + "\nDC: writeCimData exception: " + e);
                              if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(5))
                                com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.exception(e);
                            }
                        } // endif devicedelete
                      } else {

                        // If we hit any error just stop getting data for this table and move on
                        curHandler.setRetrievedDataError(0,
                            DCPolledItems.DC_PROTO_SNMP, curItem, userSuppliedStorage, myTask);

                        if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(15)) {
                          DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15,
                              "SnmpDataCollection.getHandler got end of table " + vb.getOid());
                        }
                        endOfTable = true;
                      } // endif vb exists
                    } // endif curhandler not null
                    else {
                      // very bad...we didn't find the requested handler.
                      DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 4,
                          "Problem locating handler " + curItem.getHandlerClass());
                    }
                  }

                  curVarString.append(nextVarBindOid);
                  curVarString.append("[");
                  curVarString.append(curPos);
                  // Every varbind except the last is followed by a comma. The position tag in
                  // brackets must match curPos, because responses are matched with findById.
                  if (nextVarBindOid != null && curPos != (sentItems.size() - 1)) {
                    curVarString.append("],");
                  } else if (nextVarBindOid != null) {
                    curVarString.append("]");
                  }
                } // for each item on the response

              } // if response from device
              else {
                if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(5)) {
                  DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 5,
                      "SnmpDataCollection.GetNext no response polling " + device.getDeviceName());
                }
                errorCode = SNMPDC_BAD_RESPONSE;
              } // else
            } // while !endOfTable
            curVarString.setLength(0);
            sentItems.clear();
            itemCnt = 0;
          } else {
            curVarString.append(",");
          } // endif has more items
        } // While items in table

        snmpItems = curTableOidList.iterator();
        DataCollectorHandlerInterface curHandler;

        // Sweep step paired with the marking above. It is skipped after an error so that a partly
        // walked table does not delete valid rows.
        while (snmpItems.hasNext() && errorCode == SNMPDC_NO_ERROR && !histState) {
          curEntryInfo = (DCPolledEntryInfo) snmpItems.next();
          curItem = curEntryInfo.getThePolledItem();
          curHandler = factory.getHandler(curItem.getHandlerClass());
          if (curHandler != null) {
            if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(20)) {
              com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.finer("SnmpDataCollection.getHandler cleaning "
                  + curItem.getPollId() + " device " + device.getDeviceKey());
            }

            curHandler.cleanMarkedDeviceData(device.getDeviceKey(), curItem, null, null);
          } // If Handler
        } // For each polled item
      } // While allTables has more data

      if (dbgPerf.check(15)) {
        dbgPerf.fine("Device " + device.getDeviceName() + " SNMP Collection time (ms): "
            + (System.currentTimeMillis() - beginTime));
        dbgPerf.fine("Device " + device.getDeviceName() + " SNMP Collected " + this.snmpCollectedItemCount + " items");
      }

      // cleanup runs only when collection got through without an exception.
      cleanup();
    } // Try
    catch (Exception e) {
      DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 2, "EXCEPTION in SNMP Data Collection  "
          + e); // Exception e

      if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(5)) {
        com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.exception(e);
      }
    }

    return;
  } // public run

  /**
   * Compares two OIDs and tells what the sequencing order of them is.
   *
   * @param oid1
   *            the first OID to compare
   * @param oid2
   *            the second OID to compare
   *
   * @return the integer for the position of a oid1 to a oid2 -1 means oid1 is
   *         before oid2 0 means they are equal 1 means oid1 is after oid2
   */
  public int SNMPOidCmp(String oid1, String oid2) {
    // A null OID sorts first. An OID without a dot sorts before one with a dot.
    if (oid1 == null)
      return -1;
    else if (oid2 == null)
      return 1;
    else if ((oid1.indexOf(".") == -1) && (oid2.indexOf(".") != -1))
      return -1;
    else if ((oid1.indexOf(".") != -1) && (oid2.indexOf(".") == -1))
      return 1;
    else {
      String tmpOid1;
      String tmpOid2;
      int int1 = 0;
      int int2 = 0;
      boolean foundOne = false;

      if (oid1.indexOf(".") != -1 || oid2.indexOf(".") != -1) {
        // Loop through until we find the difference
        java.util.StringTokenizer myTokenizer1 = new java.util.StringTokenizer(oid1, ".");
        java.util.StringTokenizer myTokenizer2 = new java.util.StringTokenizer(oid2, ".");
        while (myTokenizer1.hasMoreTokens() && myTokenizer2.hasMoreTokens()) {
          try {
            tmpOid1 = myTokenizer1.nextToken();
            tmpOid2 = myTokenizer2.nextToken();

            // A token that is not numeric is logged and skipped. The int1 and int2 values from the
            // previous token stay in place for the final comparison.
            int1 = Integer.parseInt(tmpOid1);
            int2 = Integer.parseInt(tmpOid2);

            if (int1 > int2) {
              foundOne = true;
              if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(15))
                DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15,
                    "SnmpDataCollection.oidcmp int1>int2 " + int1 + " " + int2 + " " + tmpOid1 + " " + tmpOid2);
              break;
            } else if (int1 < int2) {
              foundOne = true;
              break;
            }
          }// try
          catch (Exception ex) {
            DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15,
                "SnmpDataCollection.oidcmp ex " + ex);
          }
        }

        // The longer OID only comes later when all compared parts are equal
        if (foundOne == false) {
          if (myTokenizer1.hasMoreTokens() && !myTokenizer2.hasMoreTokens())
            return 1;
          else if (!myTokenizer1.hasMoreTokens() && myTokenizer2.hasMoreTokens())
            return -1;
        }
      } else {
        // Two OIDs without dots compare as single integers. If either one does not parse, both
        // count as 0 and compare equal.
        try {
          int1 = Integer.parseInt(oid1);
          int2 = Integer.parseInt(oid2);
        }// try
        catch (Exception ex) {

        }
      }
      if (int1 < int2)
        return -1;
      else if (int1 > int2)
        return 1;
      else
        return 0;
    }
  } // End of SNMPOidCmp

  /**
   * Method to get Leaf nodes
   *
   * @param leafList
   * @param reqObj
   * @param isKeyData
   */
  private void getSnmpLeafNodes(java.util.List leafList, SnmpRequest reqObj, boolean isKeyData) {
    String curResponse;
    java.util.Iterator snmpItems = leafList.iterator();
    SnmpResponse curResp;
    StringBuffer curVarString = new StringBuffer(512);
    java.util.List sentItems = new java.util.ArrayList(MAX_SNMP_LEAF_ITEMS);
    DCPolledEntryInfo curEntryInfo;
    DCPolledItems curItem;
    PolledDataResponse pResp;
    DCCategories aCategoryWithThisItem;
    int itemCnt = 0;

    DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15, "There are "
        + leafNodeList.size() + " total leaf items to get ");
    while (snmpItems.hasNext() && errorCode == SNMPDC_NO_ERROR) {
      if(device.isDeviceDeleted()) {
        return;
      }

      curEntryInfo = (DCPolledEntryInfo) snmpItems.next();
      curItem = curEntryInfo.getThePolledItem();

      // Skip this item if it's parent table has already returned a no such
      // We don't do this on key data obviously ;-)
      if (!isKeyData && curItem.getKeyDataId() != 0 && keyItemNoSuchList.get(new Integer(curItem.getKeyDataId())) != null) {
        DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 15, "No such key table hit, skipped "
            + curItem);
        if (snmpItems.hasNext() || sentItems.isEmpty()) {
          continue;
        }
        // Last item skipped: drop the trailing comma and send the pending batch
        curVarString.setLength(curVarString.length() - 1);
      } else {

      curVarString.append(curItem.getSNMPOid());

      curVarString.append(".0[");
      curVarString.append(sentItems.size());
      curVarString.append("]");
      sentItems.add(curEntryInfo);
      itemCnt += 1;
      }
      // Leaf OIDs are batched, up to MAX_SNMP_LEAF_ITEMS (10) per SNMP Get, with ".0" appended for
      // the scalar instance.
      if (itemCnt < MAX_SNMP_LEAF_ITEMS && snmpItems.hasNext()) {
        curVarString.append(",");
        continue;
      }

      reqObj.setAsn1Numbers(curVarString.toString());
      reqObj.SnmpGet();

      if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(25))
        DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 25, "SnmpDataCollection.request "
            + curVarString);
      if ((curResponse = reqObj.getResponseBuffer()) != null) {
        if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(30))
          DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 30, "SnmpDataCollection.response "
              + device.getDeviceName() + " " + curResponse);

        curResp = new SnmpResponse(curResponse);

        SnmpResponseVarBind vb;
        DataCollectorHandlerInterface curHandler;

        java.util.Iterator si = sentItems.iterator();
        while (si.hasNext()) {
          curEntryInfo = (DCPolledEntryInfo) si.next();
          curItem = curEntryInfo.getThePolledItem();
          // Leaf responses are matched by OID, not by position as in the table walk.
          vb = curResp.findResponse(curItem.getSNMPOid());

          // throw snmp timeoutexception
          if (vb != null && vb.isError()) {
            // The timeout check reads getIntValue, but the no-such test below reads getErrorCode.
            if (vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR) {
              if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(15))
                DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 4,
                    "Device no longer responding to SNMP in DC " + device.getDeviceName() + " PollID "
                        + curItem.getPollId());

              errorCode = SNMPDC_DEV_TIMOUT_ERROR;
              break;
            } // if there was a time out
            else if (vb.getIntValue() == SnmpResponseVarBind.NO_SUCH_NAME_ERROR && isKeyData)
              keyItemNoSuchList.put(new Integer(curItem.getKeyDataId()), new Integer(curItem.getKeyDataId()));
            if (vb.getErrorCode() == SnmpResponseVarBind.NO_SUCH_NAME_ERROR) {
              snmpNoSuchList.add(curEntryInfo);
            }
          } // If No Such Data
          curHandler = factory.getHandler(curItem.getHandlerClass());
          try {
            if (curHandler != null) {
              if (vb != null && !vb.isError()) {
                aCategoryWithThisItem = curEntryInfo.getThePolledCat();
                pResp = null;

                if (com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug.check(35))
                  DebugOutput.log(
                      com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug,
                      35,
                      "SnmpDataCollection.getHandler2 Polled Item=" + curItem.getPollId() + " EI ID="
                          + curEntryInfo.getThePolledItem().getPollId() + " Cat ID "
                          + aCategoryWithThisItem.getClassId());
                // endif debug
                try {
                  pResp = curHandler.parseRetrievedSNMPData(vb, curItem);
                } catch(Exception ex) {
                  TopLevelDataCollector.dataCollectionDebug.severe("Parse error in dc for " + curItem.getDescription());
                  TopLevelDataCollector.dataCollectionDebug.exception(ex);
                  continue;
                }

                if (pResp == null || device.isDeviceDeleted()) {
                  continue;
                }

                pResp.setCategory(aCategoryWithThisItem);
                this.snmpCollectedItemCount++;

                if (!histState) {
                  curHandler.writeData(device, device.getDeviceKey(), pResp, curItem, userSuppliedStorage, myTask);
                } else {
                  curHandler.writeHistoricalData(device.getDeviceKey(), pResp, curItem, userSuppliedStorage, myTask);
                }

                if (myUpdateCimTables) {

                  boolean b = curHandler.writeCimData(device, myNodeId, mySnapShotId, pResp, curItem, userSuppliedStorage, myTask, myKeys);

                  if (!b)
                    DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 2, "DC: writeCimData failure for poll ID " + curItem.getPollId());

                  // With a snapshot id set, also write the data for the current snapshot
                  if (mySnapShotId > 0) {
                    b = curHandler.writeCimData(device, myNodeId, currentSnapshotId, pResp, curItem, null, myTask, myKeysSI);
                    if (!b)
                      DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 2, "DC: writeCimData failure for poll ID " + curItem.getPollId());
                  }

                }
              } else {
                curHandler.setRetrievedDataError(0,
                    DCPolledItems.DC_PROTO_SNMP, curItem, userSuppliedStorage, myTask);
              } // endif vb exists
            }
          } catch (Exception e) {
            DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 2, "DC: failure for poll ID " + curItem.getPollId() + ": " + e);
          }
        }

        // The batch buffers are reset only after a response. When there is no response, the loop
        // breaks and leaves them as they are.
        curVarString.setLength(0);
        sentItems.clear();
        itemCnt = 0;
      } // if response from device
      else {
        DebugOutput.log(com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug, 5,
            "SnmpDataCollection.leafs no response polling " + device.getDeviceName());
        errorCode = SNMPDC_BAD_RESPONSE;
        break;
      }
    } // /for each leaf node left
  } // getSnmpLeafNodes

  /**
   * finalize drops the references and then builds a new HandlerFactory.
   */
  protected void finalize() throws Throwable {
    device = null;
    dcSnmpList = null;
    userSuppliedStorage = null;
    myTask = null;
    leafNodeList = null;
    listOfTableLists = null;
    keyItemList = null;
    keyItemNoSuchList = null;
    factory = new HandlerFactory();
    super.finalize();
  } // finalized

  private void cleanup() {
    pciMerge(myKeys, mySnapShotId);
    if (mySnapShotId > 0)
      pciMerge(myKeysSI, currentSnapshotId);
  }

  private void pciMerge(java.util.List pdrList, Long ssId) {
    java.util.List boards = new java.util.ArrayList(10); // just holding the ones that should be deleted

    // First, stash the list of boards, get a PDR for it later
    for (int i = 0; i < pdrList.size(); i++) {
      // Board responses are found by poll id 167, which the comment below ties to
      // CIM_PhysicalElement board data.
      if (pdrList.get(i) instanceof PolledDataResponse) {
        PolledDataResponse pdr = (PolledDataResponse) pdrList.get(i);

        if (pdr.getPolledItem().getPollId() == 167) {
          // this is a hard-coded number representing the "raw" board
          // info from CIM_PhysicalElement
          boards.add(pdr);
        }// endif pollid = cim board data
      }// endif pdr
    }// endfor pdrlist

    if (boards.size() == 0) {
      return;
    }

    for (int i = 0; i < boards.size(); i++) {
      PolledDataResponse bestPdr = null;
      PolledDataResponse pdr = (PolledDataResponse) boards.get(i);
      String nameToMatch = pdr.getParsedResponseString();

      // go through the full list again, try to find the entry which is the most similar
      // based on model
      bestPdr = findBestPDR(nameToMatch, pdrList);

      if (bestPdr != null) {
        // have something, see if we can merge them
        mergePhysicalElements(pdr, bestPdr, ssId);
        // remove the merged entry from the list
        pdrList.remove(bestPdr);
        dbg.fine("Merging controller entries in CIM_PhysicalElement: " + nameToMatch + " with " + bestPdr.getParsedResponseString());
      }// endif bestpdr != null
    }// endfor boards.size
  }// end pcimerge

  private void mergePhysicalElements(PolledDataResponse pciPdr, PolledDataResponse bestPdr, Long ssId) {
    CIM_PhysicalElement pciBean = new CIM_PhysicalElement();
    pciBean.setNodeID(myNodeId);
    pciBean.setSnapshotID(ssId);
    pciBean.setCreationClassName("CIM_PhysicalElement");
    pciBean.setTag("PCI Board " + pciPdr.getIndexString());
    DataOperations dop = new DataOperations();
    pciBean = (CIM_PhysicalElement) GenericDataCollectorHandler.checkDataBean(pciBean, dop);
    // The merge goes ahead only if the PCI board row already exists. That row is deleted, and its
    // name, slot and, if missing, location are copied into the row tagged from bestPdr.
    if (pciBean.getPhysicalElement_LUID() != null) {
      // odds are pretty good that we found it
      try {
        // Delete the row from db, primary key is nodeID snapshotid tag
        CIM_PhysicalElement delBean = new CIM_PhysicalElement();
        delBean.setNodeID(pciBean.getNodeID());
        delBean.setSnapshotID(pciBean.getSnapshotID());
        delBean.setTag(pciBean.getTag());
        dop.delete(delBean);
      } catch (Exception e) {
        dbg.error("SnmpDataCollector.mergePhysicalElements: Delete of PCI card (" + pciBean.getTag() + ") failed: " + e);
      }

      // ok, here is where the magic happens!
      // let's create a PCI ribbon board (kinda) ,from the
      // bestPdr and the PCI Bean
      // Start by checking if the new bean exists already
      CIM_PhysicalElement myBean = new CIM_PhysicalElement();
      myBean.setNodeID(myNodeId);
      myBean.setSnapshotID(ssId);
      myBean.setCreationClassName("CIM_PhysicalElement");
      // We abuse the cimhandler info to set an object name
      String[] info = bestPdr.getPolledItem().getCimHandlerInfo().split(";");
      // getCimHandlerInfo must be "field;tagPrefix...". An entry without a second part throws
      // ArrayIndexOutOfBoundsException here.
      String tagPrefix = info[1];
      String tagIndex = bestPdr.getIndexString();
      // An empty or null index gives a tag suffix of "0", for example "prefix 0".
      if (tagIndex == null || tagIndex.length() == 0)
        tagIndex = "0";
      myBean.setTag(tagPrefix + " " + tagIndex);
      myBean = (CIM_PhysicalElement) GenericDataCollectorHandler.checkDataBean(myBean, dop);
      // pull pciBean data into the new bean
      myBean.setName(pciBean.getName());
      myBean.setSlot_Number(pciBean.getSlot_Number());
      String myLoc = myBean.getDc_HWLocation();
      if (myLoc == null || myLoc.equals(""))
        myBean.setDc_HWLocation(pciBean.getDc_HWLocation());
      // Write it to db
      GenericDataCollectorHandler.writeDataBean(myBean, dop, (myBean.getPhysicalElement_LUID() != null), "PhysicalElement_LUID");
    }// endif pciBean.getPhysicalElement_LUID() != null) {
  }// mergePhysicalElements

  PolledDataResponse findBestPDR(String srcStr, java.util.List pdrList) {
    PolledDataResponse bestPdr = null;
    if (srcStr == null || srcStr.length() == 0 || srcStr.equals("(Empty)"))
      return bestPdr;

    int bestCount = -1;
    boolean ties = false;

    for (int i = 0; i < pdrList.size(); i++) {
      if (pdrList.get(i) instanceof PolledDataResponse) {
        PolledDataResponse pdr = (PolledDataResponse) pdrList.get(i);
        String[] info = pdr.getPolledItem().getCimHandlerInfo().split(";");
        String fieldName = info[0];
        if (fieldName.equals("Model")) {
          int count = similarity(srcStr, pdr.getParsedResponseString());
          // The ties flag is computed but never read. The first entry with the top score wins.
          ties |= (count == bestCount);
          if (count > bestCount) {
            bestCount = count;
            bestPdr = pdr;
            ties = false;
          }// endif count > bestCount
        }// endif fieldname.equals(Model)
      }// endif pdrlist.get instanceof PDR
    }// endfor i < pdrList.size
    // A candidate needs at least 3 matching words. For example, "Smart Array 5i Controller"
    // against "Smart Array 5i" scores 3 and matches.
    if (bestCount < 3)
      bestPdr = null;// fewer than 3 common words is not a match
    return bestPdr;
  }

  private int similarity(String s1, String s2) {
    String src[];
    String dst[];
    int matches = 0;

    if (s1 == null || s1.length() == 0 || s2 == null || s2.length() == 0)
      return matches;

    src = s1.split(" ");
    dst = s2.split(" ");

    if (src == null || dst == null)
      return matches;

    // Each source word counts at most once. Repeated source words can each match the same target
    // word, so "a a" against "a" scores 2.
    for (int i = 0; i < src.length; i++)
      for (int j = 0; j < dst.length; j++) {
        if (src[i].equalsIgnoreCase(dst[j])) {
          matches++;
          break;
        }
      }

    return matches;
  } // similarity
} // public class SNMPDataCollector
