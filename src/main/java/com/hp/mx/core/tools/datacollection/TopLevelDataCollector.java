/*
 * Collects data for one device: run checks that the device still exists, has a working address,
 * answers a ping, has items to poll and supports SNMP or DMI, then sorts each polled item into an
 * SNMP, DMI or uncollected list. The SNMP items go to an SNMPDataCollector; when DMI is allowed
 * and supported, its "no such" items that have MIF ids move on to the DMI list. The DMI list then
 * goes to a DMIDataCollector, and the device's DataBeanCache entries are flushed. setDevice and
 * setCategoryList must be called before run, because run reads both device and the polled item
 * list. Outcome is kept in two codes, errorOcurred (0 or 1) and errorOcurredGui, and a static
 * OS-type cache is shared by all instances.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class is the main driver behind all data collection.
 * 
 * Things in this class communicate to the GUI with the "errorOcurredGui" code.
 */
public class TopLevelDataCollector implements Runnable
  {

    /**
     * Created once per class load by loadCategoryData and shared by every instance.
     */
    private static DCCategories allDCCategories;

    private static DCPolledItems allDCPolledItems;

    /**
     * Shared debug channel; SnmpPrecheck also logs through it, and since it is a static
     * initializer it is ready before run builds any SnmpPrecheck.
     */
    public static DebugSubsystem dataCollectionDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");

    /**
     * Timing channel; run logs the duration of each phase to it only when check(15) passes.
     */
    public static DebugSubsystem dbgPerf = DebugOutput.getDebugSubsystem("DcPerformance");

    private MxNode device;

    /**
     * run forces this false when the global dmi_check_state setting is not "checked", and it stays
     * false until clear sets it back to true.
     */
    private boolean getDmiData = true; // get the DM data

    /**
     * Forced false by run when the global snmp_check_state setting is not "checked"; clear
     * restores it to true.
     */
    private boolean getSnmpData = true; // get the snmp data

    /**
     * While true, items whose preferred protocol is WBEM are kept out of both the SNMP and DMI
     * lists, so they land in the uncollected list.
     */
    private boolean getWbemData = true;

    /**
     * Passed to each sub-collector through setIsHistoricalCollection.
     */
    private boolean historicalState = false; // if collecting for historical db

    /**
     * Category IDs as Integer objects; setCategoryList compares them by intValue.
     */
    private List dcCategoryList = null;

    /**
     * Derived from dcCategoryList by DCCategories.getListOfDCItems; run casts each element to
     * DCPolledEntryInfo.
     */
    private List dcPolledItemList = null;

    private MxRunnableTask myTask = null;

    /**
     * Stays -1 until setSnapShotId is called; handed to both sub-collectors.
     */
    private long mySnapShotId = -1;

    private boolean myUpdateCimTables = false;

    private List userStorage = null;

    // YOU WILL USE THIS GUY
    private int errorOcurred = 0;

    // error code reported to the GUI
    private int errorOcurredGui = 0;

    /**
     * Only used in run's start-up log line.
     */
    private int operationId = 0;

    /**
     * Set true only once the SNMP collector's run has returned; cleared by clear.
     */
    private boolean snmpDataAttempted = false;

    private boolean dmiDataAttempted = false;

    private List dcSnmpList = null;

    private List dcMifList = null;

    /**
     * Filled by run with items no protocol is chosen for plus "no such" items; stays null until
     * run reaches the routing step.
     */
    private List myUncollectedList = null;

    /**
     * Built in run just before routing; while it is null getSnmpProfile returns an empty string.
     */
    private SnmpPrecheck checker = null;

    public String getSnmpProfile()
      {
        return (checker == null) ? "" : checker.getProfileString();
      }

    static {
        // Runs once per class load; ourCachedOSTypes is declared further down, but a static block
        // may assign a field declared later.
        loadCategoryData();
        ourCachedOSTypes = new Hashtable();
        dataCollectionDebug
                .fine("Top Level Data Collection: Initted ");
    }

    private static void loadCategoryData()
      {

        allDCCategories = new DCCategories();
        allDCPolledItems = new DCPolledItems();
      }

    public void setDevice(MxNode d)
      {
        device = d;
      }

    public MxNode getDevice()
      {
        return device;
      }

    /**
     * Returns the per-run state to its defaults so the object can be reused; category lists,
     * snapshot ID, CIM flag, WBEM flag and errorOcurredGui keep their values.
     */
    public void clear()
      {
        device = null;
        getDmiData = true;
        getSnmpData = true;
        historicalState = false;
        myTask = null;
        userStorage = null;
        errorOcurred = 0;
        operationId = 0;
        snmpDataAttempted = false;
        dmiDataAttempted = false;
        dcSnmpList = null;
        dcMifList = null;
      }

    public void setOpId(int opId)
      {
        operationId = opId;
      }

    public int getOpId()
      {
        return operationId;
      }

    public boolean getDmiDataAttempted()
      {
        return dmiDataAttempted;
      }

    public boolean getSnmpDataAttempted()
      {
        return snmpDataAttempted;
      }

    public void setCollectSNMPDataState(boolean flag)
      {
        getSnmpData = flag;
      }

    public boolean getCollectSNMPDataState()
      {
        return getSnmpData;
      }

    public void setCollectWbemDataState(boolean flag)
      {
        getWbemData = flag;
      }

    public boolean getCollectWbemDataState()
      {
        return getWbemData;
      }

    public void setCollectDMIDataState(boolean flag)
      {
        getDmiData = flag;
      }

    public boolean getCollectDMIDataState()
      {
        return getDmiData;
      }

    public void setCollectHistoricalDataState(boolean flag)
      {
        historicalState = flag;
      }

    public boolean getCollectHistoricalDataState()
      {
        return historicalState;
      }

    public void setCategoryList(List cList)
      {
        // Rebuilds the polled item list when none is set yet or the sizes differ; otherwise each
        // original ID is searched for by moving forward through one shared iterator over cList.
        // E.g. original [1,2] and new [1,2] match in turn with no rebuild, while original [2,1]
        // and new [1,2] use up the iterator finding 2, so 1 is not found and the list is rebuilt.
        if (dcCategoryList == null || cList.size() != dcCategoryList.size())
          {
            dcCategoryList = cList;
            dcPolledItemList = DCCategories.getListOfDCItems(dcCategoryList);
          }
        else
          {
            // The same list object needs no rebuild, even if its contents were changed in place.
            if (dcCategoryList == cList)
              {
                return;
              }
            else
              {
                Iterator oriE = dcCategoryList.iterator();
                Iterator newE = cList.iterator();
                boolean needToReset = false;
                while (oriE.hasNext() && !needToReset)
                  {
                    Integer oriI = (Integer) oriE.next();
                    boolean found = false;
                    while (newE.hasNext() && !found)
                      {
                        Integer newI = (Integer) newE.next();
                        if (oriI.intValue() == newI.intValue())
                          {
                            found = true;
                          }
                      }
                    if (!found)
                      needToReset = true;
                  }
                if (needToReset)
                  {
                    dcCategoryList = cList;
                    dcPolledItemList = DCCategories
                            .getListOfDCItems(dcCategoryList);
                  }
              }
          }
      }

    public List getCategoryList()
      {
        return dcCategoryList;
      }

    public void setUserStorage(List userStorage)
      {
        this.userStorage = userStorage;
      }

    public List getUserStorage()
      {
        return userStorage;
      }

    /**
     * True when either code is nonzero; an empty item list sets only errorOcurredGui to 3, and
     * this still returns true.
     */
    public boolean getDidErrorOccur()
      {
        if (errorOcurred == 0 && errorOcurredGui == 0)
          return false;
        else
          return true;
      }

    // for GUI ONLY!!!!
    public int getErrorCodeGui()
      {
        return errorOcurredGui;
      }

    // USE THIS ONE!
    public int getErrorCode()
      {
        return errorOcurred;
      }

    public void setTheTask(MxRunnableTask aTask)
      {
        myTask = aTask;
      }

    public MxRunnableTask getTheTask()
      {
        return myTask;
      }

    public void setSnapShotId(long ssId)
      {
        mySnapShotId = ssId;
      }

    public long getSnapShotId()
      {
        return mySnapShotId;
      }

    public void setUpdateCimTables(boolean update)
      {
        myUpdateCimTables = update;
      }

    public boolean getUpdateCimTables()
      {
        return myUpdateCimTables;
      }

    public List getUncollectedItemList()
      {
        return myUncollectedList;
      }

    public void run()
      {
        long beginTime = System.currentTimeMillis();
        SNMPDataCollector mySnmpDc = null;
        DMIDataCollector myDmiDc = null;
        // Only errorOcurred is reset here; errorOcurredGui keeps a value from an earlier run
        // unless this run overwrites it.
        errorOcurred = 0;

        // first of all, check if the device exists
        if (device.isDeviceDeleted())
          {
            // GUI code 4 marks a deleted device here and at the second check below.
            errorOcurredGui = 4;
            return;
          }

        //remove any cached information about this node, it may have changed
        removeCachedOSType(device.getDeviceKey());

        try
          {
            String address = device.getWorkingAddress();
            dataCollectionDebug
                    .fine("Top Level Data Collection: Started "
                            + "Working address for " + device.getDeviceName()
                            + " ip " + address + " item cnt "
                            + dcPolledItemList.size() + "Hist "
                            + historicalState + " Taskid " + operationId);
            // The deletion check is repeated after the address lookup, inside the try.
            if (device.isDeviceDeleted())
              {
                dataCollectionDebug.warning("Top Level Data Collection: "
                        + device.getDeviceName() + " was deleted");
                errorOcurredGui = 4;
                return;
              }
            if (address == null)
              {
                dataCollectionDebug.warning("Top Level Data Collection: "
                        + device.getDeviceName()
                        + " has no working address");
                // A missing address and a failed ping are reported the same way: errorOcurred 1
                // and GUI code 5.
                errorOcurred = 1;
                errorOcurredGui = 5;
                return;
              }
            if (!NodePinger.Ping(device))
              {
                dataCollectionDebug.warning("Top Level Data Collection: "
                        + device.getDeviceName()
                        + " could not ping device");
                errorOcurred = 1;
                errorOcurredGui = 5;
                return;
              }

            // An empty item list is reported to the GUI only (code 3); errorOcurred stays 0.
            if (dcPolledItemList.size() == 0)
              {
                dataCollectionDebug
                        .warning("Top Level Data Collection: "
                                + " No data to get, check db and category list");
                errorOcurredGui = 3;
                return;
              }

            // A device that supports neither SNMP nor DMI gets GUI code 6, even when WBEM
            // collection is enabled.
            if (!device
                    .getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)
                    && !device
                            .getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO))
              {
                dataCollectionDebug.warning("Top Level Data Collection: "
                        + device.getDeviceName()
                        + " is not SNMP or DMI enabled");
                errorOcurredGui = 6;
                return;
              }

            //  now go through the items and determine if they are SNMP / DMI
            // or no protocol
            Iterator pList = dcPolledItemList.iterator();
            // All three lists are rebuilt on each run, so results from an earlier run are not
            // carried over.
            dcSnmpList = new ArrayList(dcPolledItemList.size());
            dcMifList = new ArrayList(10);
            myUncollectedList = new ArrayList();

            // Building the checker sends five GETNEXT probes to the device; it must exist before
            // routing because isSnmpAppropriate calls checker.isSkippable.
            this.checker = new SnmpPrecheck(device);

            // The setting defaults to "checked"; any other value turns SNMP off for this instance
            // until clear.
            String snmpGloballyEnabled = GlobalSettings.getProperty(
                    "snmp_check_state", "checked");
            if (!snmpGloballyEnabled.equalsIgnoreCase("checked"))
              {
                dataCollectionDebug
                        .fine("DC: SNMP has been globally disabled");
                getSnmpData = false;
              }

            String dmiGloballyEnabled = GlobalSettings.getProperty(
                    "dmi_check_state", "checked");
            if (!dmiGloballyEnabled.equalsIgnoreCase("checked"))
              {
                dataCollectionDebug
                        .fine("DC: DMI has been globally disabled");
                getDmiData = false;
              }

            // Each item goes to SNMP first, else DMI, else uncollected; an entry whose polled item
            // is null is only logged and goes into no list.
            while (pList.hasNext())
              {

                DCPolledEntryInfo curItem = (DCPolledEntryInfo) pList.next();
                DCPolledItems curPolledEntry = curItem.getThePolledItem();

                if (curPolledEntry != null)
                  {
                    if (isSnmpAppropriate(curPolledEntry, device))
                      {
                        dcSnmpList.add(curItem);
                      }
                    else
                      {
                        if (isDmiAppropriate(curPolledEntry))
                          {
                            dcMifList.add(curItem);

                          }
                        else
                          myUncollectedList.add(curItem);
                      }

                  }
                else
                  {
                    dataCollectionDebug
                            .error("Top Level Data Collection: Could not find a Poll ID ");
                  }
              } // OF SNMP/DMI loop

            dataCollectionDebug.fine("Top Level DC will get "
                    + dcSnmpList.size() + " SNMP items and "
                    + dcMifList.size() + " DMI / MIF ");

            if (this.dbgPerf.check(15))
              {
                this.dbgPerf.fine("Device " + device.getDeviceName()
                        + " TopLevelDataCollector setup (ms): "
                        + (System.currentTimeMillis() - beginTime));
              }
            // Restarting the timer makes the next timing log cover only the SNMP phase.
            beginTime = System.currentTimeMillis();
            List snmpNoSuchItems = null;

            // get the SNMPinfo
            if (dcSnmpList.size() > 0)
              {
                mySnmpDc = new SNMPDataCollector(device, dcSnmpList,
                        this.userStorage);
                mySnmpDc.setTheTask(myTask);
                mySnmpDc.setIsHistoricalCollection(historicalState);
                mySnmpDc.setSnapShotId(mySnapShotId);
                mySnmpDc.setUpdateCimTables(myUpdateCimTables);
                mySnmpDc.run();
                snmpDataAttempted = true;
                // Any SNMP collector error sets errorOcurred 1 and GUI code 7, but collection
                // still goes on to DMI.
                if (mySnmpDc.getErrorCode() != SNMPDataCollector.SNMPDC_NO_ERROR)
                  {
                    errorOcurred = 1;
                    errorOcurredGui = 7;
                  }
                // SNMP no such
                snmpNoSuchItems = mySnmpDc.getListOfNoSuchItems();
                // "No such" items are retried over DMI when they have MIF ids, and the rest go to
                // uncollected; e.g. 5 no-such items, 3 with MIF ids, give cntAdded 3 and 2
                // uncollected items.
                if (getDmiData
                        && device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)
                        && snmpNoSuchItems.size() > 0)
                  {

                    Iterator nsList = snmpNoSuchItems.iterator();
                    int cntAdded = 0;
                    while (nsList.hasNext())
                      {

                        DCPolledEntryInfo curItem = (DCPolledEntryInfo) nsList
                                .next();
                        DCPolledItems curPolledEntry = curItem
                                .getThePolledItem();

                        // A no-such entry whose polled item is null is dropped without a log line.
                        if (curPolledEntry != null)
                          {
                            if (curPolledEntry.getMIFFids() != null
                                    && curPolledEntry.getMIFFids().length() > 0)
                              {
                                if (dataCollectionDebug.check(20))
                                  dataCollectionDebug
                                          .finer("Top Level DC snmp no such on "
                                                  + curItem
                                                  + " Adding to DMI ");
                                dcMifList.add(curItem);
                                cntAdded++;
                              }
                            else
                              myUncollectedList.add(curItem);
                          }
                      }
                    dataCollectionDebug.fine("Top Level DC added " + cntAdded
                            + " Out of " + snmpNoSuchItems.size()
                            + " to DMI list since SNMP gave no such ");
                  }
                else if (snmpNoSuchItems != null
                        && !snmpNoSuchItems.isEmpty())
                  {
                    // add it to this list anyways even if there's no DMI data
                    myUncollectedList.addAll(snmpNoSuchItems);
                  }

              } // OF snmp collection

            if (dbgPerf.check(15))
              {
                dbgPerf.fine("Device " + device.getDeviceName()
                        + " TopLevelDataCollector SNMP Collector time: "
                        + (System.currentTimeMillis() - beginTime));
              }
            beginTime = System.currentTimeMillis();

            // get the DMI info
            if (dcMifList.size() > 0)
              {
                // The DMI list holds both the items routed to DMI and the items moved over after
                // SNMP "no such" replies.
                myDmiDc = new DMIDataCollector(device, dcMifList,
                        this.userStorage);
                myDmiDc.setTheTask(myTask);
                myDmiDc.setIsHistoricalCollection(historicalState);
                myDmiDc.setSnapShotId(mySnapShotId);
                myDmiDc.setUpdateCimTables(myUpdateCimTables);
                myDmiDc.run();
                this.dmiDataAttempted = true;

                // We need to take out all of the items for which the device did
                // not return responses.  Of these, only the NoSuchItems et al.
                // should go to the Uncollected list

                List tmpList = myDmiDc.getListOfNoSuchItems();
                if (tmpList != null && !tmpList.isEmpty())
                  {
                    myUncollectedList.addAll(tmpList);
                  }
              }

            // Flushes the cache entry keyed by the device key as a Long; an early return or an
            // exception skips this step.
            DataBeanCache.getInstance()
                    .flush(new Long(device.getDeviceKey()));

            if (dbgPerf.check(15))
              {
                dbgPerf.fine("Device " + device.getDeviceName()
                        + " TopLevelDataCollector DMI Collector time: "
                        + (System.currentTimeMillis() - beginTime));
              }

          }
        catch (Exception e)
          {
            // Exceptions are logged and swallowed without setting either error code, so
            // getErrorCode can return 0 after a failed run.
            dataCollectionDebug
                    .severe("EXCEPTION in Data Collection  " + e);
            if (dataCollectionDebug.check(5))
              {
                dataCollectionDebug.exception(e);
              }
          }
        finally
          {
            // Also runs after the early returns inside the try, so every run that gets past the
            // first deletion check logs its end.
            dataCollectionDebug.fine("Top Level Data Collection: "
                    + "Done with " + device.getDeviceName()
                    + ", error ocurred: "
                    + errorOcurred);

          }

      } // run

    /**
     * 
     * @param curPolledEntry
     * @param dev
     * @return true if the value should be obtained via SNMP
     */
    private boolean isSnmpAppropriate(DCPolledItems curPolledEntry,
                                      MxNode dev)
      {

        // Checks run in order: a WBEM preference wins while WBEM is on, an HP-UX WBEM preference
        // only when the OS type is "HPUX", and a DMI preference while DMI is on; after that SNMP
        // needs its flag, a non-empty OID and an OID outside every root the checker found empty.
        if (curPolledEntry.getPreferredProto() == DCPolledItems.DC_PROTO_WBEM
                && getWbemData)
          return false; // false so that we do it via WBEM
        if (curPolledEntry.getPreferredProto() == DCPolledItems.DC_PROTO_HPUXWBEM
                && (getWbemData && "HPUX".equals(dev.getOSType())))
          return false;
        if (curPolledEntry.getPreferredProto() == DCPolledItems.DC_PROTO_DMI
                && getDmiData)
          return false;
        // E.g. if the probe of "1.3.6.1.2.1.2" found nothing under it, an item OID
        // "1.3.6.1.2.1.2.2.1.10" is skippable and falls through to DMI or uncollected.
        if (this.getSnmpData
                && curPolledEntry.getSNMPOid() != null
                && curPolledEntry.getSNMPOid().length() > 0
                && !checker.isSkippable(curPolledEntry.getSNMPOid()))
          {

            return true;

          }
        else
          return false;

      }

    /**
     * 
     * @param curPolledEntry
     * @return true if the value should be obtained via DMI
     */
    private boolean isDmiAppropriate(DCPolledItems curPolledEntry)
      {
        // Only the plain WBEM preference is checked here; an item preferring HP-UX WBEM can still
        // go to DMI.
        if (curPolledEntry.getPreferredProto() == DCPolledItems.DC_PROTO_WBEM
                && getWbemData)
          return false; // false so that we do it via WBEM
        if (this.getDmiData && curPolledEntry.getMIFFids() != null
                && curPolledEntry.getMIFFids().length() > 0)
          {
            return true;
          }
        else
          return false;
      }

    /**
     * Returns only the global WBEM flag, whatever the item.
     */
    private boolean isWbemAppropriate(DCPolledItems curPolledEntry)
      {
        if (!getWbemData == true)
          return false; //global condition for now

        return true;

      }

    // Just a simple hash table cache for an MxNode instance's device OS type

    private static Hashtable ourCachedOSTypes;

    /**
     * this method is used to get the value of a cached OS type for this device.
     * 
     * @param deviceKey
     *          the device key
     * @return the cached OS type constant, or null if none is cached
     */
    public static Short getCachedOSType(int deviceKey)
      {
        // Returns null when nothing is cached; boxing the key gives equal keys for equal ints.
        return (Short) ourCachedOSTypes.get(new Integer(deviceKey));
      }

    /**
     * this will cache the OS type value for this devicekey.
     * 
     * @param deviceKey
     *          the device key
     * @param osType
     *          the OS type constant
     */
    public static void setCachedOSType(int deviceKey, Short osType)
      {
        // Hashtable throws NullPointerException on a null value, so osType must not be null.
        ourCachedOSTypes.put(new Integer(deviceKey), osType);
      }

    /**
     * remove a cached OS type value, ie nodemanager changed the OS type
     * 
     * @param deviceKey
     */
    public static void removeCachedOSType(int deviceKey)
      {
        // run calls this for its device first, so a stale OS type is dropped before each
        // collection.
        ourCachedOSTypes.remove(new Integer(deviceKey));
      }
  }
