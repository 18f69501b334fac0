/*
 * Keeps one session's state for comparing node snapshots: the chosen snapshots, comparison
 * categories, selected nodes, and up to four selection tables. setCompareNodes stores the real
 * nodes and sorts their operating systems into one status, which getOSName, isUnknownOsInList and
 * isDiffOsInList read back. setNodeSnapshots replaces the snapshot list, and getNodeSnapshots
 * returns it sorted. Node or snapshot changes set the baseline flag, which callers read and reset.
 * initBean must run before the OS getters or the table methods, because it creates the OS status
 * and the table array; finalize asks the inventory client to remove the session's reports.
 */
package com.hp.mx.portal.reporting;

import com.hp.mx.core.client.MxInventoryClient;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SnapshotComparisonBean {

    /**
     * Every log call in this class uses this subsystem at level 15.
     */
    public static DebugSubsystem dbg = DebugOutput.getDebugSubsystem("SnapshotReport");
    
    
	private javax.servlet.jsp.JspWriter jspWriter;
	private MxLoginBean myLoginBean;
	private MxInventoryClient myInvController;
	private List myCompareCategories = new Vector();
	private List myCompareSnapshot = new Vector();
	private OsListStatus osListStatus;
	private int mySessionID;
	/**
	 * Starts true, so a new bean reports a changed baseline until setBaselineChanges(false) is
	 * called.
	 */
	private boolean myBaselineChanges = true;
	private List mySelectedNodes = new Vector();
	private boolean myIsRunning = false;
	/**
	 * Sets the slot count of the table array built by initBean, and is the value returned by both
	 * getters below.
	 */
	private int maxItemsForComparison = 4;
	private SnapshotSelectionTable[] snapshotSelectionTable;
    
    /**
     * Takes the client only while none is held, so later calls keep the first login bean's client.
     */
    public void initialize(MxLoginBean loginBean){
        if (myInvController == null) {
            myInvController = loginBean.getInventoryClient();
        }
    }


    public void initBean(javax.servlet.jsp.JspWriter out, MxLoginBean loginBean) {
        myLoginBean = loginBean;
        jspWriter = out;
        // Each call makes a new array, dropping earlier tables; every slot is null until
        // setSnapshotSelectionTableSingle fills it.
        snapshotSelectionTable = new SnapshotSelectionTable[maxItemsForComparison];
        osListStatus = new OsListStatus(OsListStatus.OS_NOT_SET);
    }



    
    public void setCompareCategories(List vCategories){
        myCompareCategories.clear();
        myCompareCategories.addAll(vCategories);
    }


    /**
     * Appends to the current list without clearing it. A null argument only prints a stack trace.
     * snapshotID must parse as a long, or new Long throws NumberFormatException.
     */
    public void setNodesSnapshot(String nodeName, long nodeLUID, String snapshotID){
    	if (nodeName==null){	
    		RuntimeException re = new RuntimeException("null parameter for nodeName");
        	re.printStackTrace(System.err);
    	}
    	if (snapshotID==null){
    		RuntimeException re = new RuntimeException("null parameter for snapshotID");
        	re.printStackTrace(System.err);
    	}
        MxNodeSnapshot snapshot = new MxNodeSnapshot();
        snapshot.setNodeID(nodeLUID);
        snapshot.setNodeName(nodeName);
        snapshot.setSnapshotID(new Long(snapshotID));
		myCompareSnapshot.add(snapshot);
    }    
    
    
    public void setSnapshotClear(){
        myCompareSnapshot.clear();
    }

	public void setNodeSnapshots(List snapshots){
        if (snapshots == null){
        	RuntimeException re = new RuntimeException("Null parameter given for snapshots");
        	re.printStackTrace(System.err);
        	return;
        }
    	DebugOutput.log(dbg,15,"SnapshotBean/setNodeSnapshots size= " + snapshots.size() + "\n");
        
        // Replaces the list only when the size differs or a given snapshot is not already held,
        // using MxNodeSnapshot equality. A stored [A,B] given [B,A] is left as it is, and the
        // baseline flag is not touched.
        if (!((myCompareSnapshot.size()==snapshots.size()) && myCompareSnapshot.containsAll(snapshots))){
            myBaselineChanges = true;
            setSnapshotClear();
            myCompareSnapshot.addAll(snapshots);
		}
	}
	
    /**
     * Insertion-sorts a new list by MxNodeSnapshot.compareTo and leaves the stored list in its
     * order. Each item goes before the first element it is less than, so equal items keep their
     * input order.
     */
    public List getNodeSnapshots() {
        List sortedSnapshot = new ArrayList();
        MxNodeSnapshot aSnapshot;
        
        for(int i=0;i<myCompareSnapshot.size();i++){
            aSnapshot = (MxNodeSnapshot)myCompareSnapshot.get(i);
            int j=0;
            while(true){
                if (j<sortedSnapshot.size()){
                    if (aSnapshot.compareTo(sortedSnapshot.get(j))<0){
                        sortedSnapshot.add(j,aSnapshot);
                        // Pushing j past the size ends the loop at the check below; with three
                        // items now held, j becomes 13 and 13 > 3 breaks.
                        j=10+sortedSnapshot.size();
                    } else {
                        j++;
                    }
                }else{  //did not find insertion point, thus append
                    sortedSnapshot.add(aSnapshot);
                    j=10+sortedSnapshot.size();
                    
                }
                // While scanning, j never exceeds the size, so the loop ends only after one of the
                // two sentinel assignments.
                if (j>sortedSnapshot.size()){
                    break;
                }
            }
        }
    	DebugOutput.log(dbg,15,"SnapshotBean/getNodeSnapshots size= " + sortedSnapshot.size() + "\n");
        return sortedSnapshot;
    }
    public void setSessionID(int sessionID) {
        mySessionID = sessionID;
    }


    public int getSessionID() {
        return mySessionID;
    }



	/**
	 * Every exception is swallowed, including the NullPointerException when initialize never ran,
	 * so finalize still completes.
	 */
	private void removeReports(){
		try {
			myInvController.removeReports(mySessionID);
		} catch (Exception e){
		}
	}
	
	/**
	 * A blank or null OS name gives CONTAINS_UNKNOWN. The first named node gives ALL_SAME. The
	 * first name that differs, ignoring case, gives MULTIPLE with name "Multiple" and stops the
	 * walk, even after an unknown. So [Linux,null,Windows] ends MULTIPLE, while [null,Linux] ends
	 * CONTAINS_UNKNOWN named Linux. An empty list leaves NOT_SET with an empty name.
	 */
	private void analyzeOsList() {
		osListStatus = new OsListStatus(OsListStatus.OS_NOT_SET);

		if (mySelectedNodes == null) {
			return;
		}

		MxObj aNode;

		String currentOS;
		for (Iterator it = mySelectedNodes.iterator(); it.hasNext();) {
			aNode = (MxObj) it.next();
	    	DebugOutput.log(dbg,15,"SnapshotBean/analyzeOsLis node host name=" + aNode.getHostName() + " name="+ aNode.getName() + "\n");
			
			currentOS = aNode.getOSName();
	    	if (currentOS != null && currentOS.trim().length() > 0) 
		    	DebugOutput.log(dbg,15,"SnapshotBean/analyzeOsLis+16 currentOS =" + currentOS + " node=" +aNode.getName() +"\n");				


	    	if (currentOS == null || currentOS.trim().length() == 0) {
				osListStatus.OsStatus = OsListStatus.OS_CONTAINS_UNKNOWN;
		    	DebugOutput.log(dbg,15,"SnapshotBean/analyzeOsLis+22 currentOS is null node=" + aNode.getName() + " osname="+osListStatus.osName +"\n");
			} else if (osListStatus.OsStatus == OsListStatus.OS_NOT_SET || osListStatus.osName == null || osListStatus.osName.length() == 0) {
				if (osListStatus.OsStatus == OsListStatus.OS_NOT_SET) {
					osListStatus.OsStatus = OsListStatus.OS_ALL_SAME;
				} else {
					osListStatus.OsStatus = OsListStatus.OS_CONTAINS_UNKNOWN;
				}
		    	osListStatus.osName = currentOS;
		    	DebugOutput.log(dbg,15,"SnapshotBean/analyzeOsLis+35 status=" + osListStatus.OsStatus + " osname="+osListStatus.osName +"\n");
			} else if ((osListStatus.osName.compareToIgnoreCase(currentOS)) != 0) {	
				osListStatus.OsStatus = OsListStatus.OS_MULTIPLE;
				osListStatus.osName = "Multiple";
				break;
			} 
		}
		DebugOutput.log(dbg,15,"SnapshotBean/analyzeOsList+48 status= " + osListStatus.OsStatus + " osName=" + osListStatus.osName +"\n");
	}
    
    public String getOSName() {
    	DebugOutput.log(dbg,15,"SnapshotBean/getOSName name=" + osListStatus.osName + "\n");
    	return osListStatus.osName;
    }

	public boolean isUnknownOsInList() {
         return osListStatus.OsStatus == OsListStatus.OS_CONTAINS_UNKNOWN;
    }

    public boolean isDiffOsInList() {
		return osListStatus.OsStatus == OsListStatus.OS_MULTIPLE;
   }



    public int getNumberOfSelectedNodes() {
        return mySelectedNodes.size();
    }
    
    public List getNodeList(){
    	return mySelectedNodes;
    }

	/**
	 * Keeps only the nodes whose isTrueNode is true, in input order, and every element must be an
	 * MxObj. A null list clears the selection. The change flag is computed and logged, then forced
	 * to true, so every call replaces the selection, recomputes the OS status, sets the baseline
	 * flag and returns true.
	 */
	public boolean setCompareNodes(List nodeList) {

		boolean nodeChanged = false;

		Vector filterNodeList = new Vector();

		MxObj obj;
		
		DebugOutput.log(dbg,15,"SnapSCbean/setCompareNodes node size=" + (nodeList == null ? 0 : nodeList.size()) + "\n");
		if (nodeList != null) {	
			for (int i = 0; i < nodeList.size(); i++){
				obj = (MxObj)(nodeList.get(i));
				if (obj.isTrueNode()){
					filterNodeList.add(obj);					
					// Membership depends on MxObj equality.
					if (!mySelectedNodes.contains(obj)) {
						nodeChanged = true;
					}
				}
			}
			
			if (filterNodeList.size() != mySelectedNodes.size()){
				nodeChanged = true;
			}
		} else {
			nodeChanged = true;
			mySelectedNodes.clear();
		}

		//lie to code
		DebugOutput.log(dbg,15,"SnapSCbean/setCompareNodes nodechange=" + nodeChanged + "\n");
		nodeChanged = true;

		if (nodeChanged) {
			mySelectedNodes.clear();
			mySelectedNodes.addAll(filterNodeList);
			analyzeOsList();
		}
		
		if (nodeChanged) {
			myBaselineChanges = true;
		}
		return nodeChanged;
	}
    
    public boolean isBaselineChanges() {
        return myBaselineChanges;
    }

    public void setBaselineChanges(boolean changes) {
        myBaselineChanges = changes;
    }

    public boolean getIsRunning(){
    	return myIsRunning;
    }
    
	public void setIsRunning(boolean isRunning){
    	myIsRunning = isRunning;
    }

    /**
     * Runs when the bean is garbage-collected and removes the reports kept under the current
     * session ID.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        removeReports();
    }
    
	
    public int getMaxItemsForComparison() {
    	return maxItemsForComparison;
    }

    /**
     * With the default of 4, this returns "4".
     */
    public String getMaxCompareAsString(){
    	Integer i = new Integer(maxItemsForComparison);
    	return i.toString();
    }
    
    
    /**
     * Status starts as the value passed in, and osName starts empty, so getOSName returns "" until
     * a node supplies a name.
     */
    private static class OsListStatus {
		public String osName = "";
		private static final int OS_ALL_SAME = 1;
		private static final int OS_CONTAINS_UNKNOWN = 2;
		private static final int OS_NOT_SET = 3;
		private static final int OS_MULTIPLE = 4;
		private int OsStatus;

		private OsListStatus(int osStatus) {
			OsStatus = osStatus;
		}

	}

	/**
	 * Writes to the writer given to initBean; an IOException is only printed.
	 */
	public void writeTestMessage(){
		try{
			jspWriter.println("Write to the jspWriter");

		}catch(IOException ioe){
			ioe.printStackTrace();
		}
	}
	public SnapshotSelectionTable[] getSnapshotSelectionTable() {
		return snapshotSelectionTable;
	}

	/**
	 * Swaps in the caller's array, whose length may differ from maxItemsForComparison; getSSTable
	 * walks the actual length.
	 */
	public void setSnapshotSelectionTable(
			SnapshotSelectionTable[] snapshotSelectionTable) {
		this.snapshotSelectionTable = snapshotSelectionTable;
	}

	/**
	 * index must be within the array, 0 to 3 by default, or an ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public SnapshotSelectionTable getSnapshotSelectionTableSingle(int index) {
		return snapshotSelectionTable[index];
	}

	public void setSnapshotSelectionTableSingle(SnapshotSelectionTable newSnapshot, int index) {
		snapshotSelectionTable[index] = newSnapshot;
	}

	/**
	 * Copies the filled slots in index order, for example [t0,null,t2,null] gives [t0,t2].
	 */
	public List getSSTable(){
		List l = new Vector();
		for (int i = 0; i <snapshotSelectionTable.length; i++){
			if (snapshotSelectionTable[i] != null){
				l.add(snapshotSelectionTable[i]);
			}
		}
		return l;
	}

}
