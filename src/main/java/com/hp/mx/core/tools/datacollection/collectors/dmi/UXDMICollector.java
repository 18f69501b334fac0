/*
 * Collects attributes from one node over UX DMI and hands the results to the data-mapping and
 * database layer. determinePlatform() must run before performCollection(): it sets mapperPlatform
 * and fills the shared DMICollectionTable from XML when the table is empty, and
 * performCollection() builds its collection list from that table. performCollection() then
 * registers with the node, builds the per-table collection list, runs DMIGatherAndWriteDatabase
 * with a DataMapper, and unregisters. Names that could not be collected build up without
 * duplicates in uncollectedAttributes across calls.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.DMICollector;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DMIGatherAndWriteDatabase;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DmiCall;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.utilities.DebugSubsystem;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UXDMICollector extends DMICollector implements CollectorConstants {
	
	private DmiCall dmi;
	protected DMICollectionTable dmiCollectionTable;
	/**
	 * Shared across performCollection() calls on this instance; getUncollectedList() returns this
	 * same list object.
	 */
	protected ArrayList uncollectedAttributes = new ArrayList();
	protected DataMapper dataMapper;
	protected int mapperPlatform;

	/** Define debug subsystem: */
	public static DebugSubsystem dbg = DcGlobals.detDbug;

	public UXDMICollector() {
		dmi = new DmiCall();
	}

	/**
	* connect to the Target Node.
	* @exception CollectorException
	* Returns: boolean
	*/
	public boolean connect() throws CollectorException {
		dbg.finest("entered UXDMICollector.connect()");
		boolean returnVal = false;
		InetAddress localHost = null;
		InetAddress nodeAddress = null;
		String hostname = null;

		if (hostname == null) {
			dbg.error("exited UXDMICollector.connect() -- Internal Error: the node is not set (NULL)");
			throw new CollectorException("Node is not set");
		}
		try {
			nodeAddress = InetAddress.getByName(hostname);
		} catch (UnknownHostException e) {
			dbg.error("exited UXDMICollector.connect() -- Cannot resolve hostname {0} -- {1}", new String[] { hostname, e.getMessage() });
			throw new CollectorException(new StringBuffer().append("Cannot resolve hostname").append(hostname).toString(), e);
		}
		
		try {
			returnVal = dmi.registerDmi(hostname);
		} catch (CollectorException ex) {
			dbg.error( " UXDMICollector.connect() -- CollectorException, due to {0}", new Object[] { ex.getCause() });
		}
		
		dbg.finest("exited  UXDMICollector.connect()");
		return (returnVal);
	}

	public void determinePlatform(String prof) {
		dbg.finest("entered  UXDMICollector.determinePlatform()");
		// The parser runs only while the shared table is empty, so once entries are stored later
		// calls skip reading the XML.
		dmiCollectionTable = DMICollectionTable.getInstance();
		mapperPlatform = 3;
		if (dmiCollectionTable.isUXDMIHashEmpty()) {
			DMICollectorParser parser = new DMICollectorParser();
			parser.loadDMIValues();
			dbg.finest(" UXDMICollector.determinePlatform() -- Default DMI values loaded");
		}
		dbg.finest("exited  UXDMICollector.determinePlatform()");
	}

	public Collection getUncollectedList() {
		return uncollectedAttributes;
	}

	/**
	 * Unregisters the DMI connection; performCollection() already does this on its success path.
	 */
	public void cleanUp() {
		dmi.unregisterDmi();
	}

	public int performCollection(CollectorControls collectorControls) {
		dbg.finest("entered  UXDMICollector.performCollection()");
		boolean retval = false;
		String hostname = null;
		hostname = collectorControls.getDevName();

		// Registration failure, whether thrown or reported as false, makes the method return 5
		// without building any list or touching uncollectedAttributes; the full path returns 0.
		try {
			retval = dmi.registerDmi(hostname);
		} catch (CollectorException ex) {
			dbg.warning( " UXDMICollector.performCollection() -- Cannot connect using UXDMI to {0}", new String[] { hostname });
			return 5;
		}
		
		if (!retval) {
			dbg.warning( " UXDMICollector.performCollection() -- Cannot connect using UXDMI to {0}", new String[] { hostname });
			return 5;
		}

		dbg.finer( " UXDMICollector.performCollection() -- connected using UXDMI to {0}", new String[] { hostname });

		CollectionListDMI dmiCollectionList = new CollectionListDMI();
		// Names with no entry in the collection table go to the list's uncollected list instead of
		// into collectionArray.
		ArrayList collectionArray = dmiCollectionList.create(collectorControls);
		dbg.finer( " UXDMICollector.performCollection() -- generated collectionArray" );
		
		if (dmiCollectionList.getUncollectedList() != null) {
			addUncollectedAttributesWithCheck(dmiCollectionList.getUncollectedList());
			dbg.finer( " UXDMICollector.performCollection() -- the uncollected items are: {0}", new String[] { dmiCollectionList.getUncollectedList().toString() });
		} // if ends

		// Built per call from the controls' device key, user storage and update list, and handed
		// to the gatherer before collectAndStoreDMIData() runs.
		dataMapper = new DataMapper(collectorControls.getDevKey(), mapperPlatform, collectorControls.getUserStorage(), collectorControls.getUpdateObjList());
		dbg.finest(" UXDMICollector.performCollection() -- initializted DataMapper for platform \"{0}\"", new Object[] { new Integer(mapperPlatform) });
		dataMapper.setDevName(collectorControls.getDevName());

		Long devKey = new Long(collectorControls.getDevKey());
		dbg.finer( " UXDMICollector.performCollection() -- nodeId (derived from collectorControls) = {0}", new Object[] { devKey });
		DMIGatherAndWriteDatabase dmiGatherAndWriteDatabase = new DMIGatherAndWriteDatabase(devKey, new Long( collectorControls.getSnapShotId()), collectorControls.getUpdateCimTables());
		dmiGatherAndWriteDatabase.setDataMapper(dataMapper);

		dbg.finest(" UXDMICollector.performCollection() -- returned from dmiGatherandWriteDataBase.setDataMapper()");
		// Uses the dmi connection registered above, so it must run before unregisterDmi() below.
		dmiGatherAndWriteDatabase.collectAndStoreDMIData(dmi, collectionArray);
		dbg.finest(" UXDMICollector.performCollection() -- returned from dmiGatherandWriteDataBase.collectAndStoreDMIData()");

		// Attributes the gatherer reports as missed join the same deduplicated list as the names
		// the collection table lacked.
		if ((dmiGatherAndWriteDatabase.getMissedAttributes() != null) && (dmiGatherAndWriteDatabase.getMissedAttributes().size() > 0)) {
			addUncollectedAttributesWithCheck(dmiGatherAndWriteDatabase.getMissedAttributes());
		}

		dbg.finest(" UXDMICollector.performCollection() -- returned from dmiGatherandWriteDataBase.getMissedAttributes()");

		dmi.unregisterDmi();
		dbg.finest(" UXDMICollector.performCollection() -- returned from dmi.unregisterDmi()");
		dbg.finest("exited  UXDMICollector.performCollection()");
		return 0;
	}

	/**
	 * Deduplicates by equals(), so names that differ only in case are kept as separate entries.
	 */
	private void addUncollectedAttributeWithCheck(String originalAttribute) {
		if (!uncollectedAttributes.contains(originalAttribute)) {
			uncollectedAttributes.add(originalAttribute);
			dbg.fine("UXDMICollector.addUncollectedAttributeWithCheck() -- \"{0}\" added to uncollected list", new String[] { originalAttribute });
		}
	}

	/**
	 * Casts each element to String, so a list holding any other type throws ClassCastException.
	 */
	private void addUncollectedAttributesWithCheck(Collection list) {
		for (Iterator it=list.iterator(); it.hasNext();) {
			String str = (String) it.next();
			addUncollectedAttributeWithCheck(str);
		}
	}
}
