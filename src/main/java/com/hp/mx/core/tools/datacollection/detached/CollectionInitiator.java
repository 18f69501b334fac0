/*
 * Runs one detached data collection for a single node on its own thread and reports one results
 * object back to the DcController it was given. run() first drops the request if the node was
 * deleted. It then coordinates with a shared DcAttrXmlSyncMgr, so attribute definitions are
 * reloaded from DcAttribute.xml only by the thread holding the sync token, and only after threads
 * that bypassed the sync have finished. runit() picks WBEM or HP-UX DMI, works out the top
 * categories and leftover attributes, and hands each qualifying CIM MRO profile, or one HP-UX DMI
 * list, to a NodeCollector through dispenseDc. Each collector return code is folded into the
 * results error by accumulateRc, and the results go out from isNodeDeleted or from runit's finally
 * block.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcAid;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.collectors.DefaultTableValues;
import com.hp.mx.core.tools.datacollection.collectors.NodeCollector;
import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.core.tools.datacollection.syncMgr.DcAttrXmlSyncMgr;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
   The detached DC Collection Initiator thread.
   Each request is passed on to a NodeCollector, and the results are
   sent back through the dispatcher.
*/
public class CollectionInitiator extends Thread {
    
    static public DebugSubsystem dbg = DcGlobals.dcDebug; 
    static public DebugSubsystem perf = DcGlobals.dcPerf; 
    /**
     * Static, so shared by every CollectionInitiator in the class loader; it hands out the sync
     * token and holds the bypass count and sync time that run() uses to order attribute reloads
     * against collections already running.
     */
    static private DcAttrXmlSyncMgr ourSyncMgr = new DcAttrXmlSyncMgr();      
    
    
    private DcParameters dcParams = new DcParameters();
    /**
     * Results for this run; its error code is set by isNodeDeleted, runit and accumulateRc, and it
     * is sent either by isNodeDeleted or by runit's finally block.
     */
    private DcResults dcRes = new DcResults();
    private DcController dispatcher = null;
    private long snapShotId = -1;
    
    private boolean historicalState = false;

    //Protocol attempt only
    private boolean snmpInterfacesAttempted = false;
    private boolean snmpProliantAttempted = false;
    private boolean snmpAttempted = false;
    private boolean winDmiAttempted = false;
    private boolean collectWbem = false;
    private boolean collectHpuxDmi = false;
    /**
     * Set once isNodeDeleted has sent dcRes, so runit's finally block does not send it a second
     * time.
     */
    private boolean abortSent = false;

    //dcParams data members
    private String devName = null;
    private String devIpAddr = null;
    private int devKey = 0; 
   
    private List mroList = null;  //of CIMOMMRO, CIMOMMAO
    private ArrayList loAttrList = null;  //leftOver of DcAllAttribCats.Attribute(s)
    private ArrayList topCatList = null;  //finalized from dcParams.topCatNameList (of DcAllAttribCats.DcAttribTopCat)
    private int topCatCount = 0; 
    private long sessionId = 0;
    /**
     * Set at the start of run(), before the sync wait, and read by runit's finally block, so the
     * reported total time includes any time spent blocked on the token.
     */
    private long startTime;


    static { 
	if (dbg.check(40)) dbg.finest("CollectionInitiator or CI initted"); 
    }

         

    public CollectionInitiator() { }
   
    /**
     * The session id is also stored on dcRes, which is the object that gets sent back.
     */
    public CollectionInitiator(DcParameters dcp, long sessId, DcController dcCtlr) { 
	dcParams = dcp; 
	sessionId = sessId; 
	dcRes.setSessionId(sessId); 
	dispatcher= dcCtlr;
    }


    /**
     * Resets the per-request state so the instance can take a new request; dcParams and dcRes are
     * cleared in place, while sessionId, dispatcher and startTime are kept.
     */
    public void clear() {
	dcParams.clear(); 
	dcRes.clear(); 
	snapShotId = -1;

	historicalState = false;
	snmpInterfacesAttempted = false;
	snmpProliantAttempted = false;
	snmpAttempted = false;
	winDmiAttempted = false;

	collectWbem = false;
	collectHpuxDmi = false;
	abortSent = false;
	devName = null;
	devIpAddr = null;
	devKey = 0;
	mroList = null;
	loAttrList = null;  //leftOver of DcAllAttribCats.Attribute(s)
	topCatList = null;  //finalized from dcParams.topCatNameList (of DcAllAttribCats.DcAttribTopCat)
	topCatCount = 0; 
	if (dbg.check(40)) dbg.finest(" CI.clear() called"); 

    }
    
    public void setDcParams(DcParameters dcp) { dcParams = dcp; }
    public DcParameters getDcParameters() { return dcParams; }
    /**
     * Also updates dcRes, which carries the session id in what is sent.
     */
    public void setSessionId(long sessionId) { this.sessionId = sessionId; dcRes.setSessionId(sessionId); }
    public void setDispatcher(DcController dcCtlr) { 
	dispatcher= dcCtlr; 
	if (dbg.check(20)) dbg.finer(" CI.setDispatcher(DcController) called"); 
    }
    
    public DcResults getResults() { return dcRes;}
    public String getNodeName() { return devName;}
	

    public synchronized void cleanup(boolean forceCleanup) {

	
    }
	
    
    //Check to see if the node has been deleted since collection was queued.
    private boolean isNodeDeleted () {
	// When the dispatcher reports the node deleted, the results get error 4, the deletion is
	// marked handled and dcRes is sent at once; abortSent then stops runit from sending it again.
	// Otherwise nothing changes and false is returned.
	if (dispatcher.isNodeDeleted(devName)) { 
	    dcRes.setError(4); 
	    dispatcher.setDeletedNodeHandled(devName);  //and return
	    if (dbg.check(20)) {
		dbg.finer(" CI({0}).isNodeDeleted()-- purged CIM_ DB tables of {1} (devKey={2}) since it was deleted", new Object [] {new Long(sessionId), devName}); 
	    }

	    dispatcher.sendEvent(dcRes);  //abort this dc
	    abortSent = true;
	    return true;
	}    		
	return false;
    }
    
    
    

    //----- the CI thread's main method --------------------
    public void run(){
    
	long myPluginUpdateTime;

	boolean trFinest = dbg.check(40);   	
	boolean trFine = dbg.check(15);   	
	boolean trWarn = dbg.check(10);
	startTime = System.currentTimeMillis();
	
	// Copies the request fields into instance fields, which runit and the dispatch methods read
	// instead of going back to dcParams.
	snapShotId = dcParams.getSnapShotId();
	historicalState = dcParams.getHistoricalFlag();
	devName = dcParams.getDevName();
	devIpAddr = dcParams.getDevIpAddr();
	devKey = dcParams.getDevKey();
	mroList = dcParams.getMroList();
	if (trFine) dbg.fine("ENTER CI({0}).run()-- devName={1}, ip={2}, devKey={3}, snapshotID={4}, hist={5}", 
			     new Object [] {new Long(sessionId), devName, devIpAddr, new Integer(devKey), 
					    new Long(snapShotId), new Boolean(historicalState)});
	
	try {
	    // A deleted node is reported by isNodeDeleted, and the run ends without collecting or
	    // touching the sync manager.
	    if (isNodeDeleted()) {
		if (trWarn) dbg.warning("EXIT  CI.run()-- node {0} deleted!", new Object [] { devName}); 
		return;  //local return 
	    }
	

            CollectorControls dcCtls = dcParams.getDcControls();
	    // The controls carry the dispatcher into the collector, so it is set before any collection
	    // starts.
	    dcCtls.setDcController(dispatcher);
    	    myPluginUpdateTime = dcCtls.getPluginUpdateTime();

            // A null token sends this thread down the bypass branch, which collects at once and
            // then calls decrementByPassCount; a token holder waits for that count to reach zero
            // before it may reload.
            Object myDcAttrXmlSyncToken = ourSyncMgr.getSyncToken(myPluginUpdateTime);
	    
	    
	    //save time lapsed in matching lock 
	    int t = 0;  //in ms
	    
	    if ( myDcAttrXmlSyncToken != null){
                
		// holding the sync token: wait until the bypassing CIs are done, then reload if needed
                
		synchronized(myDcAttrXmlSyncToken) {
		    
		    // Polls once a second until the bypass count is zero, so the reload below runs only
		    // after bypassing threads have finished; t only feeds the log message. There is no
		    // timeout.
		    while (0 < ourSyncMgr.getByPassCount()) {
			if (trFinest) dbg.finest(" CI.run():{0}-- waiting for all other CIs with earlier PluginUpdateTime to finish -- time elapsed = {1} ms", new Object [] {devName, new Integer(t)});
			try {
			    Thread.sleep (1000);
			} catch (Exception e) { dbg.exception(e);}
			t += 1000;
		    }
		    
		    // Reload only when this request's plugin update time is newer than the last sync time;
		    // e.g. with sync time 1000, plugin time 1500 reloads, while 1000 or less does not. The
		    // new sync time is the load time reported by DcAllAttribCats, not myPluginUpdateTime.
		    if (myPluginUpdateTime > ourSyncMgr.getSyncTime()){ 
			// we have to reload the attributes; the DcAttribCats, DcAttribTopCats, DcAttributes, and 
			// DefaultTableValues objects will be reloaded from DcAttribute.xml
			
			DcAllAttribCats.reloadAll();
			// Default table values are reloaded together with the attribute categories, in the
			// same synchronized section.
			DefaultTableValues.reload();
			
			long rt = DcAllAttribCats.getLoadAllTime();
			ourSyncMgr.setSyncTime(rt);
			if (trFine) dbg.fine(" CI.run():{0}-- reloaded DcAttribute.xml & reset DcAttrXmlSyncMgr.syncTime to {1}", new Object [] {devName,new Long(rt)});
		    }
		    
		    
		    // Collection runs while the token's monitor is still held, and the token is released
		    // only after runit returns.
		    runit(dcCtls);
		    ourSyncMgr.releaseSyncToken();
		}	
		
		
	    } else {
		if (trFinest) dbg.finest(" CI.run():{0}-- myPluginUpdateTime={1} is NOT > DcAttrXmlSyncMgr.syncTime={2} => byPass sync", 
				 new Object [] { devName, new Long(myPluginUpdateTime), new Long(ourSyncMgr.getSyncTime())});
		runit(dcCtls); 
		// Called after runit, so the count drops only once this thread's collection has finished,
		// which is what a token holder waits on.
		ourSyncMgr.decrementByPassCount();
		    
	    }

	} catch (Exception e) { dbg.exception(e);}
	if (trFine) dbg.fine("EXIT  CI({0}).run()-- devName={1}, ip={2}, devKey={3}, snapshotID={4}, hist={5}\n\n", 
			    new Object [] {new Long(sessionId),devName, devIpAddr, new Integer(devKey), 
					  new Long(snapShotId), new Boolean(historicalState)});
	
    }




    //------------ runit (Data Collection routine) -------------- 
    public void runit(
		      CollectorControls dcCtls
		      ) {
	
	NodeCollector nodeCollector;

	boolean trFinest = dbg.check(40);  
	boolean trFine = dbg.check(15);  
	boolean trWarn = dbg.check(10);  
	boolean trError = dbg.check(5);  
	
	try {	   
	    // Node identity goes on the results before any branch, so even a run ending with error 9
	    // or 3 says which node it was for.
	    dcRes.setDevName(devName);
	    dcRes.setDevIpAddr(devIpAddr);
	    dcRes.setDevKey(devKey);
	    // The protocol is chosen once: WBEM when the controls ask for it, with collectWbem then
	    // taken from dcParams' own flag; otherwise HP-UX DMI when dcParams asks for it. Only one
	    // of the two flags is set in this call.
	    if (dcCtls.getCollectWbem()) {
		//collect wbem if agrees amongst (mgmtUri, Props, DcAtt)
		collectWbem = dcParams.getCollectWbem();
		dcRes.setAttemptedWbemDc(true);
	    
	    } else if (dcParams.getCollectHpuxDmi()) {
		//collect hpuxdmi if agrees amongst (mgmtUri, Props, DcAtt)
		collectHpuxDmi = dcParams.getCollectHpuxDmi();
		dcRes.setAttemptedHpuxDmiDc(true);
	    
	    } else {
		// With no protocol the run ends with error 9; the return still passes through finally, so
		// the timing is recorded and the results are sent.
		dcRes.setError(9);
		if (trWarn) dbg.warning("EXIT  CI.runit():{0}-- no protocol set!", new Object [] {devName}); 
		return;
	    }
	    if (trFine) dbg.fine("ENTER CI.runit():{0}-- protocol settings: WBEM={1}, HPUXDMI={2}", new Object [] {devName, new Boolean(collectWbem), new Boolean(collectHpuxDmi)});
	    
	    
	    // A Vector is attached only when values are to be returned; dispenseDc copies whatever the
	    // controls hold there onto dcRes.
	    if (dcParams.getReturnDataValues()) {
		// this list will get filled in as the data is collected
		dcCtls.setUserStorage(new Vector());
	    } else {
		dcCtls.setUserStorage(null);
	    }
	    
	    
	    //check up front:
	    Collection u0 = dcCtls.getUpdateObjList();
	    // Only a warning: a non-empty list is left as it is and collection goes on.
	    if (null != u0 && !u0.isEmpty() && trWarn) {
		dbg.warning(" CI.runit():{0}-- incoming UpdateObjList should be empty but is {1}!", 
			    new Object [] {devName, u0}); 
	    }
	    
	    
	    
	    // Copied into fields because both dispatch paths pass them to
	    // DcPendingItems.sievePreferredProtoclAttrs for every top category.
	    snmpInterfacesAttempted = dcParams.getSnmpInterfacesAttempted();
	    snmpProliantAttempted = dcParams.getSnmpProliantAttempted();
	    snmpAttempted = dcParams.getSnmpAttempted();
	    winDmiAttempted = dcParams.getWinDmiAttempted();
	    
	    
	    // Must run before dispatch: it sets topCatList, topCatCount and loAttrList, which both
	    // dispatch methods read.
	    finalizeTopCatList();  /* finalize: topCatList, loAttrList */
			
	    //instantiate the node collector and
	    //dispatch to it
	    nodeCollector = new NodeCollector();  //for each node, a new instance
		
	    if (trFinest) dbg.finest("  CI LEGEND: tcAttrList='attr list for each topCat for a MROprof', mpAttrList='attr list from all relevant topCats for a MROprof', acAttrList='all collected attr list for all the preceding MROprofs', loAttrList='previous MROprofs leftover attr list', scAttrList='skip collected attr list'");

	    // WBEM also needs at least one MRO; HP-UX DMI is dispatched here only when the WBEM branch
	    // is not taken.
	    if (collectWbem && mroList != null && !mroList.isEmpty()) { 
		dispatchWbemDc(dcCtls, nodeCollector);     
		    
	    } else if (collectHpuxDmi) {
		dispatchHpuxDmiDc(dcCtls, nodeCollector);

	    }
		
	} catch (Exception e) { 
 	    if (trError) dbg.error("EXIT  CI.runit():{0}-- EXCEPTION in Detached DC Process!", new Object [] {devName}); 
	    dbg.exception(e);
	    // Any exception during setup or dispatch becomes error 3, replacing whatever code had been
	    // accumulated.
	    dcRes.setError(3);

	} finally {
	    long endTime = System.currentTimeMillis();
	    long msElapsed = endTime - startTime;
	    dcRes.setTotalTime(msElapsed);
	    if (perf.check(15))
		perf.fine("EXIT  CI.runit():{0}-- ended in {1} ms, error={2}", 
			  new Object [] {devName, new Long(msElapsed), new Integer(dcRes.getError())});
	    // The normal reporting point for every run that got past the first deletion check.
	    if (!abortSent) dispatcher.sendEvent(dcRes);

	    if (trFine) dbg.fine("EXIT  CI.runit():{0}", new Object [] {devName}); 	    
	}
    }  //END runit



    
    private void finalizeTopCatList() {
	// to be finalized from both 
	// dcParams.topCatNameList and dcParams.attrNameList & dcParams.pollIdList
	
	ArrayList tcNameList;

	boolean processLeftovers = false;
	boolean collectingAllAttrs = false;

	boolean trFinest = dbg.check(40);  
	boolean trWarn = dbg.check(10);  

	tcNameList = dcParams.getTopCatList();
	// With an empty name list, only leftovers formed from poll ids and attribute names are
	// collected; topCatList stays null, which the dispatch loops tolerate because topCatCount is
	// 0.
	if (tcNameList.isEmpty()) {
	    if (trWarn) dbg.warning("  CI.finalizeTopCatList():{0}-- topCatList is empty!", new Object [] {devName});

	    topCatList = null;
	    topCatCount = 0;
	    processLeftovers = true;

	} else {

	    if (trFinest) dbg.finest("  CI.finalizeTopCatList():{0}-- topCatList={1}", new Object [] {devName, tcNameList});
	    // When the names call for all detached top categories, every category is used and
	    // loAttrList is set to null instead of being formed.
	    collectingAllAttrs = DcAid.needAllDetachedTopCats(tcNameList);
	    if (collectingAllAttrs) { 

		topCatList = DcAllAttribCats.getAllTopCatList();
		topCatCount  = topCatList.size();
		loAttrList = null;
		if (trFinest) dbg.finest("  CI.finalizeTopCatList():{0}-- collecting all attrs => updated topCatList={1}, leftoverAttrList=null", 
					 new Object [] {devName, DcAllAttribCats.printTopCatList(topCatList)});
		
	    } else {
		// Otherwise only the named categories are used, and attributes requested by poll id or by
		// name are gathered as leftovers.
		topCatList = DcAllAttribCats.tcNameListToTcList(tcNameList);
		topCatCount  = topCatList.size();  
		processLeftovers = true;
	    }
	    
	}

	if (processLeftovers) {
	    //extract the leftover attrs from the poll ids & attr names
	    loAttrList = DcPendingItems.formLeftoverAttrList(dcParams.getPollIdList(), dcParams.getAttrNameList());
	    if (trFinest) dbg.finest("  CI.finalizeTopCatList():{0}-- topCatList={1}, leftoverAttrList={2}", 
				 new Object [] {devName, DcAllAttribCats.printTopCatList(topCatList), DcAllAttribCats.printAttrList(loAttrList)});
	}

    }
    
	
    //------------ dispatchWbemDc (Data Collection routine) -------------- 
    // by now, topCatNameList / topCatList & loAttrList should have been finalized
    private void dispatchWbemDc(CollectorControls dcCtls, NodeCollector nodeCollector) {
		
	boolean trFinest = dbg.check(40);  

	// The node-level storage flag turns on duplicate-MRO suppression below; suspendStorageDC
	// controls skipping of storage profiles.
	boolean stgDev = dcCtls.getNodeIsStorageDev();
	boolean suspendStorageDC = dcParams.getSuspendStgDc();
	Object [] mros = mroList.toArray();
	int mroCount = mros.length;
	int maoKeywordCount = DcGlobals.MAOTYPE_WBEM_KEYWORDS.length;

	ArrayList mpAttrList = null;
	ArrayList acAttrList = null;
	Collection loAttrNameList = null;
	ArrayList scAttrNameList = null;
	
	
	//for identical cimCsPath comparison of stg mros
	ArrayList mroCimCsPathList = new ArrayList(mroCount);
	if (trFinest) {
	    dbg.finest(" ENTER  CI.dispatchWbemDc()-- snmpInterfacesAttempted={6}, snmpProliantAttempted={5}, snmpAttempted={0}, winDmiAttempted={1}, hpuxDmiDesired={2}, hist={3}; & {4} mros", 
		       new Object [] {new Boolean(snmpAttempted), new Boolean(winDmiAttempted), 
				      new Boolean(collectHpuxDmi), new Boolean(historicalState), new Integer(mroCount), 
				      new Boolean(snmpProliantAttempted), new Boolean(snmpInterfacesAttempted)});
	    printMros(mros, mroCount);
	}

	
	// Each MRO whose MAO type contains a WBEM keyword is processed. Within it, each profile builds
	// one attribute list from all top categories and may trigger one collection, with leftover and
	// already-collected attributes carried from profile to profile.
	for (int i=0; i< mroCount; i++) {
	    boolean stgMroProfile = false;
	    CIMOMMRO mro = (CIMOMMRO) mros[i];	    
	    CIMOMMAO mao = (CIMOMMAO) mro.getMao();
	    String maoType = mao.getMaoType();
	    
	    boolean maoNotForWbem = true;
	    for (int j=0; j< maoKeywordCount; j++) {
		// Substring match with indexOf, so a MAO type containing any keyword anywhere, in the same
		// case, counts as WBEM.
		if (-1 < maoType.indexOf(DcGlobals.MAOTYPE_WBEM_KEYWORDS[j])) {
		    maoNotForWbem = false;
		    if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- mro #{0}, maoType={1} is for WBEM", new Object [] {new Integer(i), maoType});
		    break;
		}
	    }
	    if (maoNotForWbem) {
		if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- mro #{0}, maoType={1} is NOT for WBEM", new Object [] {new Integer(i), maoType});
		continue;  //to next iteration
	    }
	    
	    
	    if (stgDev) {
		boolean skipMro = false;
		String curMroCimCsPath = mro.getCimCSPath();
		for (int j=0; j< mroCimCsPathList.size(); j++) {
		    String prevMroCimCsPath = (String) mroCimCsPathList.get(j);
		    // Paths are compared ignoring case; the current path is appended whether or not it
		    // matched, so later MROs are compared against it too.
		    if (!curMroCimCsPath.equalsIgnoreCase(prevMroCimCsPath)) {
			if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- mro #{0}, cimCsPath={1} is NOT identical to that ({2}) of mro #{3}", 
						 new Object [] {new Integer(i), curMroCimCsPath, prevMroCimCsPath, new Integer(j)});
			continue;
		    }
		    skipMro = true;
		    if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- skip mro #{0}, as its cimCsPath={1} is identical to that of mro #{2}", 
					 new Object [] {new Integer(i), curMroCimCsPath, new Integer(j)});
		    break;
		}	    	
		mroCimCsPathList.add(curMroCimCsPath);
		// A storage MRO with a repeated CIM CS path is skipped whole, so none of its profiles are
		// collected.
		if (skipMro) continue; //no processing for this duplicate mro.

	    }	    


	    // Set once per MRO; every profile of this MRO is collected through the same controls.
	    dcCtls.setCimomMro(mro);  //set on dccontrols

	    Object [] mroProfiles = ((mro.getProfileList()).toArray());
	    int mroProfCount = mroProfiles.length;
			
	    for (int j=0; j< mroProfCount; j++) {
		String mroProfile = (String) mroProfiles[j];
		stgMroProfile = DcPendingItems.checkStorageMroProfile(mroProfile);
		// Suspended storage profiles are skipped before any list bookkeeping, so acAttrList and
		// loAttrList carry over unchanged to the next profile.
		if (suspendStorageDC && stgMroProfile) {
		    if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- skip stg profile={0} (of mro #{1}) per global stg DC suspension", 
					 new Object [] {mroProfile, new Integer(i)});
		    continue;
		}

		// loAttrList is null when all top categories were requested; from here on an empty list is
		// used instead.
		if (null == loAttrList) { 
		    loAttrList = new ArrayList();
		}
		// The first processed profile only starts an empty collected list; each later one first
		// folds the previous profile's attribute list and the names left uncollected by the last
		// collection into the leftover and collected lists. loAttrNameList is still null if no
		// collection has run yet.
		if (null == acAttrList) { 
		    acAttrList = new ArrayList();

		} else {
		    DcPendingItems.updateLeftoverAttrList(mpAttrList, loAttrNameList, loAttrList, acAttrList);
		    
		}
		mpAttrList = new ArrayList();
			    
		for (int k=0; k< topCatCount; k++) {
		    DcAttribTopCat topCat = (DcAttribTopCat) topCatList.get(k);
		    // Attributes this top category defines for the current profile, for historical or
		    // current data according to historicalState.
		    ArrayList tcAttrList = (topCat.getCimomProfileAttrList(mroProfile, historicalState));
		    if (null != tcAttrList && !tcAttrList.isEmpty()) {
			if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- mro #{0}, mroProfile={1}, topCat={2}, tcAttrList={3}", 
					     new Object [] {new Integer(i), mroProfile, topCat.getName(), DcAllAttribCats.printAttrList(tcAttrList)});
			// The sieve receives the attempted-protocol flags plus collectHpuxDmi, along with this
			// category's list and the leftovers, so the list is checked again below before
			// merging.
			DcPendingItems.sievePreferredProtoclAttrs(snmpInterfacesAttempted, snmpProliantAttempted, snmpAttempted, winDmiAttempted, collectHpuxDmi, 
				false /*wbem type*/, topCat, mroProfile, tcAttrList, loAttrList);
			
			if (!tcAttrList.isEmpty()) {
			    if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- mro #{0}, mroProfile={1}, topCat={2}, merging tcAttrList={3} to \nmpAttrList={4})",  
						 new Object [] { new Integer(i), mroProfile, topCat.getName(), DcAllAttribCats.printAttrList(tcAttrList), DcAllAttribCats.printAttrList(mpAttrList)});
			    // The first non-empty list is copied in directly; later ones go through
			    // appendAttrList.
			    if (mpAttrList.isEmpty()) {
				mpAttrList.addAll(tcAttrList);
			    } else {
				DcPendingItems.appendAttrList(mpAttrList, tcAttrList);
			    }
			    if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- mro #{0}, mroProfile={1}, topCat={2}, after merged tcAttrList entries, mpAttrList={3}", 
						 new Object [] { new Integer(i), mroProfile, topCat.getName(), DcAllAttribCats.printAttrList(mpAttrList)});
			}	
			
		    } else {
			if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- mro #{0}, mroProfile={1}, topCat={2}, tcAttrList={3} ==> SKIP!", 
						 new Object [] {new Integer(i), mroProfile, topCat.getName(), DcAllAttribCats.printAttrList(tcAttrList)});
			
		    }
		}

		if (trFinest) dbg.finest("  CI.dispatchWbemDc()-- mro #{0}, mroProfile={1}, after processed all topCats, loAttrList={2}, \nmpAttrList={3}", 
					 new Object [] {new Integer(i), mroProfile, DcAllAttribCats.printAttrList(loAttrList), DcAllAttribCats.printAttrList(mpAttrList)});

		// finalizeDcCtls decides whether this profile has anything to collect; only then does a
		// collection run, and its uncollected names feed the next profile's update and the HP-UX
		// DMI step.
		if (DcPendingItems.finalizeDcCtls(dcCtls, true /*wbem type*/, stgMroProfile, mroProfile, mpAttrList, loAttrList, acAttrList)) {
		    //Dispense one dcRoutine to collect iis & attributes for a mro
		    loAttrNameList = dispenseDc(dcCtls, nodeCollector);
		    
		    // Deletion is checked after every collection; isNodeDeleted has then already sent the
		    // results, and the early return skips the poll id and HP-UX DMI steps below.
		    if (isNodeDeleted()) {
			dcRes.setError(4); 
			dbg.warning("EXIT  CI.dispatchWbemDc()-- node {0} deleted!", new Object [] { devName}); 
			return;  //local return
		    }
		}

	    } 
	}  

	// Poll ids were turned into leftovers by finalizeTopCatList, so they are cleared on the
	// parameters once the MRO loop is done.
	dcParams.setPollIdList(null);

	// When HP-UX DMI is also wanted, the names WBEM left uncollected and the names to skip are
	// stored on dcParams; dispatchHpuxDmiDc reads the skip list back through
	// getHpuxDmiSkipAttrNameList.
	if (collectHpuxDmi) {
	    scAttrNameList = new ArrayList();
	    DcPendingItems.setHpuxDmiLoAttrNameList(loAttrNameList, loAttrList);
	    dcParams.setHpuxDmiAddAttrNameList(loAttrNameList);  //to be added to leftoverAttrList

	    DcPendingItems.setHpuxDmiScAttrNameList(scAttrNameList, loAttrNameList, formHpuxDmiAttrList(loAttrList), acAttrList);
	    dcParams.setHpuxDmiSkipAttrNameList(scAttrNameList);
	}

    }









    //forms the hpuxdmi attr list over all topCats, sieved against the other attempted protocols
    private ArrayList formHpuxDmiAttrList(ArrayList loAttrList) {
	boolean trFinest = dbg.check(40);   	    
	// The lowercase name selects each category's profile attributes; the other is passed to the
	// sieve as the profile name.
	String HPUXDMI = "hpuxdmi";
	String HP_UX_DMI = "HP-UX-DMI";

	ArrayList allAttrList = new ArrayList();
	
	for (int k = 0; k < topCatCount; k++) {
	    DcAttribTopCat topCat = (DcAttribTopCat) topCatList.get(k);		
	    
	    // The same per-category gathering as in dispatchWbemDc, but for the fixed HP-UX DMI
	    // profile, with collectWbem in the other-protocol slot and the type argument true.
	    ArrayList tcAttrList = (topCat.getCimomProfileAttrList(HPUXDMI, historicalState));
	    if (null != tcAttrList && !tcAttrList.isEmpty()) {
		DcPendingItems.sievePreferredProtoclAttrs(snmpInterfacesAttempted, snmpProliantAttempted, snmpAttempted, winDmiAttempted, collectWbem, 
					       true, topCat, HP_UX_DMI, tcAttrList, loAttrList);
		if (!tcAttrList.isEmpty()) {
		    if (trFinest) dbg.finest("  CI.formHpuxDmiAttrList()-- topCat={0}, merging tcAttrList (size={1}) to allAttrList (size={2})",  
					 new Object [] { topCat.getName(), new Integer(tcAttrList.size()), new Integer(allAttrList.size())});
		    if (allAttrList.isEmpty()) {
			allAttrList.addAll(tcAttrList);
		    } else {
			DcPendingItems.appendAttrList(allAttrList, tcAttrList);
		    }
		    if (trFinest) dbg.finest("  CI.formHpuxDmiAttrList()-- topCat={0}, after merged tcAttrList entries, allAttrList.size={1}", 
					 new Object [] { topCat.getName(), new Integer(allAttrList.size())});
		}	
		
	    } else {
		if (trFinest) dbg.finest("  CI.formHpuxDmiAttrList()-- topCat={0}, tcAttrList={1} ==> SKIP!", new Object [] {topCat.getName(), DcAllAttribCats.printAttrList(tcAttrList)});
		
	    }
	}
	// Empty when no category defines HP-UX DMI attributes or the sieve removed them all.
	return allAttrList;
    }

    
    private void dispatchHpuxDmiDc(CollectorControls dcCtls, NodeCollector nodeCollector) {

	boolean trFinest = dbg.check(40);   	    
	if (trFinest) dbg.finest(" ENTER  CI.dispatchHpuxDmiDc()-- snmpInterfacesAttempted={5}, snmpProliantAttempted={4}, snmpAttempted={0}, winDmiAttempted={1}, collectWbem={2}, hist={3}", 
		     new Object [] { new Boolean(snmpAttempted), new Boolean(winDmiAttempted), 
				     new Boolean(collectWbem), new Boolean(historicalState), new Boolean(snmpProliantAttempted), new Boolean(snmpInterfacesAttempted)});
	

	// The skip names become attribute objects and take the collected-list slot in finalizeDcCtls.
	Collection scAttrNameList = dcParams.getHpuxDmiSkipAttrNameList();
	ArrayList scAttrList = DcAllAttribCats.attrNameListToAttrList(scAttrNameList);
	
	// one big attr list to blast thru after wbem is undertaken
	ArrayList allAttrList = formHpuxDmiAttrList(loAttrList);
	// One collection covers all HP-UX DMI attributes, with an empty profile name and the storage
	// flag off.
	if (DcPendingItems.finalizeDcCtls(dcCtls, false /*hpuxdmi type*/, false /*not stg profile*/, "", allAttrList, loAttrList, scAttrList)) 
	{
	    dispenseDc(dcCtls, nodeCollector);
	    if (isNodeDeleted()) {
		dcRes.setError(4); 
		dbg.warning("EXIT  CI.dispatchWbemDc()-- node {0} deleted!", new Object [] { devName}); 
		return;  //local return
	    }
	} 

	if (trFinest) dbg.finest(" EXIT   CI.dispatchHpuxDmiDc()-- snmpInterfacesAttempted={5}, snmpProliantAttempted={4}, snmpAttempted={0}, winDmiAttempted={1}, collectHpuxDmi={2}, hist={3}",
				 new Object [] { new Boolean(snmpAttempted), new Boolean(winDmiAttempted), new Boolean(collectHpuxDmi), new Boolean(historicalState), new Boolean(snmpProliantAttempted), new Boolean(snmpInterfacesAttempted)});	
	
    }
    

    //Dispatch a single dc (either wbem or hpuxdmi) to collect all the wanted attributes from a protocol.
    private Collection dispenseDc(
				  CollectorControls dcCtls, NodeCollector nodeCollector) {
	int rc;
	Collection u;
	boolean trFiner = dbg.check(20);   	    
	boolean trFine = dbg.check(15);   	    

	// This local shadows the field, so it times only this one collection.
	long startTime = System.currentTimeMillis();
	
	
	if (trFine) dbg.fine("   CI.dispenseDc():{0}-- calling nodeCollector.startCollection(platform, DcCtls) ..", new Object [] {devName});
	// Blocks until the collector returns its code; everything set on the controls before this call
	// defines the collection.
	rc = nodeCollector.startCollection(dcCtls);
	if (trFine) dbg.fine("   CI.dispenseDc():{0}-- returned from nodeCollector.startCollection(platform, DcCtls), rc={1}", new Object [] {devName, new Integer(rc)});

	
	// Each call replaces the user storage and update object list on dcRes with the controls'
	// current ones, so after several collections dcRes holds what the controls held at the last
	// one.
	dcRes.setUserStorage(dcCtls.getUserStorage());
	u = dcCtls.getUpdateObjList();
	dcRes.setUpdateObjList(u);
	if (trFiner && null != u && !u.isEmpty())
	    dbg.finer("   CI.dispenseDc():{0}-- resulting {1}", new Object [] {devName, DcAid.printUpdateObjList(u)});
	
	accumulateRc(rc);
	
	nodeCollector.cleanUp();
	
	if (perf.check(15)){
	    long endTime = System.currentTimeMillis();
	    long msElapsed = endTime - startTime;
	    perf.fine("   CI.dispenseDc():{0}-- ended in {1} ms, rc={2}, error={3}", 
		      new Object [] {devName, new Long(msElapsed), new Integer(rc), new Integer(dcRes.getError())});
	}
	// Uncollected attributes for the caller: dispatchWbemDc passes them to the next profile and
	// the HP-UX DMI step, while dispatchHpuxDmiDc ignores them.
	return nodeCollector.getUncollectedList();  //uncollected attrs, for the hpuxdmi follow up 
    }
    

    /**
     * Merges a collector code into the results error. 0 changes nothing; 4 and 9 always overwrite;
     * 1 overwrites unless the error is 1 or 4; 5 overwrites unless it is 1, 3, 4 or 5; any other
     * code becomes 3 unless the error is 1, 3, 4, 5 or 9. E.g. error 5 then rc 1 gives 1, error 1
     * then rc 5 stays 1, and error 0 then rc 7 gives 3.
     */
    private void accumulateRc(int rc) {
	int accRc = dcRes.getError();

	switch (rc) {
	case 0:
	    // keep existing
	    break;
	case 1:
	    switch (accRc) {
	    case 1:
	    case 4:
		break;
	    default:
		dcRes.setError(1);
		break;
	    }
	    break;
	case 4:
	    dcRes.setError(4);
	    break;
	case 5:
	    switch (accRc) {
	    case 1:
	    case 3:
	    case 4:
	    case 5:
		break;
	    default:
		dcRes.setError(5);
		break;
	    }
	    break;
	case 9:
	    dcRes.setError(9);
	    break;
	default:
	    switch (accRc) {
	    case 1:
	    case 3:
	    case 4:
	    case 5:
	    case 9:
		break;
	    default:
		dcRes.setError(3);
		break;
	    }
	    break;
	}
    }

    /**
     * Debug dump of each MRO with its MAO, called from dispatchWbemDc only under finest tracing.
     */
    private void printMros(Object [] mros, int mroCount) {
	for (int i=0; i< mroCount; i++) {
	    CIMOMMRO mro = (CIMOMMRO) mros[i];	    
	    CIMOMMAO mao = (CIMOMMAO) mro.getMao();

	    dbg.finest("   CI.printMros()-- mro # {0}: namespace={1}, cimCSpath={2}, profs={3}, ver={4}; mao=<Type:{5}, maoInteropNameSpace:{6}, funcProfs:{7}, profs={8}, ip:{9}, port:{10}, ver:{11}>",
		       new Object [] {new Integer(i), mro.getNameSpace(), mro.getCimCSPath(), mro.getProfileList(), mro.getVersion(), mao.getMaoType(), 
				      mao.getInteropNameSpace(), mao.getFunctionalProfileList(), mao.getProfileList(), mao.getIPAddress(), new Integer(mao.getPortNumber()), mao.getVersion()});
	}
    }    
    
}
