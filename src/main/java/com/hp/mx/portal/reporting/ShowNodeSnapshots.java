package com.hp.mx.portal.reporting;

import com.hp.mx.core.client.MxInventoryClient;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;
import com.hp.mx.html.core.MxSnapshotTable;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.html.table.MxTableView2;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.taskandjob.MxTaskWizardInstance;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.ListSelectionModel;

/**
 * ShowNodeSnapshots bean is a utility class that writes the HTML used
 * to select node snapshots for comparison.
 */
public class ShowNodeSnapshots {

	private MxLoginBean loginBean;
	private JspWriter jspWriter;
	private MxTaskWizardInstance taskWizard;
	private MxResourceBean resourceBundle;
	private MxSnapshotTable snapshotTable;
	private MxTableView2 tableView;
	private MxTableController tableController;
	private MxDefaultTableSelectionModel selectionModel;
	private HttpServletRequest request;
	private boolean             nodesChanged;
	private MxInventoryClient   inventory;
	private SnapshotComparisonBean snapshotComparisonBean;
	private String logMsg;
	private boolean nextButtonEnabled;
	public static DebugSubsystem dbg = DebugOutput.getDebugSubsystem("SnapshotReport");
	private List selectionTableList;
	private boolean prev;
	private Hashtable sHash = new Hashtable();

	/**
	 * setRequest() is a bean setter function to set a request
	 * @param hsr HttpServletRequest
	 */
	public void setRequest(HttpServletRequest hsr){
		request = hsr;
	}
	
	/**
	 * setSelectionModel() is used to set MxDefaultTableSelectionModel object to the bean
	 * @param sm MxDefaultTableSelectionModel
	 */
	public void setSelectionModel(MxDefaultTableSelectionModel sm){
		selectionModel = sm;
	}
	
	/**
	 * setTableController() is used to set MxTableController object to the bean
	 * @param tc MxTableController
	 */
	public void setTableController(MxTableController tc){
		tableController = tc;
	}
	
	/**
	 * setTableView() is used to set tableView  object to the bean
	 * @param  tv MxTableView2
	 */
	public void setTableView(MxTableView2 tv){
		tableView = tv;
	}
	
	/**
	 * setSnapshotTable() is used to set snapshotTable object to the bean
	 * @param  st MxSnapshotTable
	 */
	public void setSnapshotTable(MxSnapshotTable st){
		snapshotTable = st;
	}
	
	/**
	 * setTaskWizard() is a bean setter function to set taskWizard used
	 * @param twi MxTaskWizardInstance
	 */
	public void setTaskWizard(MxTaskWizardInstance twi){
		taskWizard = twi;
	}
	
	/**
	 * setLoginBean() is a bean setter functiion to set the loginBean
	 * @param lb MxLoginBean
	 */
	public void setLoginBean(MxLoginBean lb){
		loginBean = lb;
	}
	/**
	 * setResourceBundle() is a bean setter function to set the resource bundle
	 * @param rb MxResourceBean
	 */
	public void setResourceBundle(MxResourceBean rb){
		resourceBundle = rb;
	}
	
	/**
	 *setJspWriter() is a bean setter function to set the JspWriter used
	 * @param jw JspWriter
	 */
	public void setJspWriter(JspWriter jw){
		jspWriter = jw;
	}
	
	/**
	 *getSelectedNodes() is used to get the list of nodes selected for compare
	 * @return List returns a list of selected nodes for compare
	 */
	public List getSelectedNodes(){
		return snapshotComparisonBean.getNodeList();
	}
	
	/**
	 * getNumberNodesInCompare() is used to return the number of nodes that selected
	 * for compare
	 * @return int number of nodes in the compare list
	 */
	public int getNumberNodesInCompare(){
		return snapshotComparisonBean.getNodeList().size();
	}
	
	/**
	 * isNextButtonEnabled() is used to determine whether the 'Next' button
	 * in ShowNodeSnapshots page is enabled or not
	 * @return boolean return true if the button is enabled
	 */
	public boolean isNextButtonEnabled(){
		return nextButtonEnabled;
	}
	
	/**
	 * initialize() gets the inventory client from the login bean and resets the changed flag
	 */
	
	public void initialize(){
		// Must run after setLoginBean and before any dump method, which call the inventory client.
		inventory = loginBean.getInventoryClient();
	       nodesChanged = false;
	       DebugOutput.log(dbg, 15, "ShowNodeSnapshot initialize success \n");
	}
		
	/**
	 * dumpSavedSnapshots() is used to display the saved snapshots in the bean
	 */
	public void dumpSavedSnapshots(){
		
		 List nodesForCompare = snapshotComparisonBean.getNodeList();
		 // With two or more nodes, each saved per-node table is redrawn; otherwise the single
		 // shared view is used.
		 if ( nodesForCompare.size() >= 2){
		 			       
		       List temp = snapshotComparisonBean.getSSTable();
		       Iterator i = temp.iterator();
		       SnapshotSelectionTable sTable;
		       int sel;
		       int index = 0;
		       DebugOutput.log(dbg, 15, "ShowNodeSnapshot/dumpSavedSnapshots \n");
		       while (i.hasNext()) {
		    	    sel = 0;
		       	    sTable = (SnapshotSelectionTable) i.next();
		       	    if (sTable != null) {
		       	    	int sels[] = sTable.getSelectionModel().getSelectedIndices();
		       	    	// The selected index is used only for the log line; anything other than
		       	    	// exactly one selection is logged as 0.
		       	    	if (sels.length == 1)
		       	    		sel = sels[0];
		       	    	DebugOutput.log(dbg, 15, "index="+index+" nodeName="+sTable.getNodeName()+
		       	    			    " row ="+sTable.getSnapshotTable().getRowCount()+" sel = "+sel+"\n");
		       	    MxTableView2  tempView = sTable.getTableView();		       	    	
		       	    try{
		      			write("<br> System: <br>");		      			
		      			tempView.dumpWholeTable(jspWriter);
		      		       }catch(IOException ioe){
		      		    	   System.out.println("error msg="+ioe.getLocalizedMessage());
		      			   
		      		       }
		       	    }
		       }
		
		 } else {
		  	try{
			      tableView.dumpWholeTable(jspWriter);
			}catch(IOException ioe){
				System.out.println("error msg="+ioe.getLocalizedMessage());
			}
		 }
						
	}

	
	/**
	 * dumpSnapshots() is used to display all the snapshots available
	 */
	public void dumpSnapshots(){
	       
	       List nodesForCompare = snapshotComparisonBean.getNodeList();
	       // With two or more nodes the page shows one dropdown per node instead of the
	       // single-node table.
	       if ( nodesForCompare.size() >= 2){
	       			       
	       		showMultiNodeLists();
	       		return;
	       }
	       nextButtonEnabled = false; 	
	       // Assumes the node list is not empty; an empty list throws IndexOutOfBoundsException
	       // here.
	       MxObj node = (MxObj) nodesForCompare.get(0);	       
	  	 List nodeSnapshots;
	       int snapshotsForNode;
	
	       try{

	       // Any failure, including a null result, writes a short error and leaves the page
	       // without a table.
	       nodeSnapshots = inventory.getNodeSnapshots( node.getMxNode().getDeviceKey(), node.getHostName() ) ;

	       snapshotsForNode  = nodeSnapshots.size();
	       }catch (Exception e){

	        write("<br>Error getting list of snapshots");

	       snapshotsForNode = 0;

	       nodeSnapshots = null;
	       return; 
	       }
	       /*
		* at least 2 snapshots must exist to differentiate between them.
		*/
	       
	       if(snapshotsForNode < 2){
	       write("<table> <tr> <td> <font class='errorTextBold'>");
	       write(resourceBundle.getString("DIFF_TOO_LEST_SNAPSHOTS") );
	       	
	        write("</font> </td> </tr> <br>" );
		 write("<tr> <td>  <font class='info'>" + resourceBundle.getString("NODE_STRING")  + ": " + escapeHtml(node.getHostName()) +"</font>" );
	       write("</td> </tr>  </table> ");
	       return;
	       	
	       }
	       
	       /*
	        * Remove the default snapshot, it is similar to
	        * the latest snapshot
	        */
		nodeSnapshots = removeDup(nodeSnapshots);
		
	DebugOutput.log(dbg, 15, "ShowNodeSnapshot/dumpSnapshots, size="+nodeSnapshots.size()+"\n");
	showInTableFormat(node, nodeSnapshots);
	     	      	
    
	}
	
	/**
	 * dumpSnapshots_fromBean() is used to display all the snapshots available from the bean
	 */
	public void dumpSnapshots_fromBean(){
	       
	       List nodesForCompare = snapshotComparisonBean.getNodeList();
	       if ( nodesForCompare.size() >= 2){
	       			       
	       		showMultiNodeLists();
	       		return;
	       }
	       nextButtonEnabled = false; 	
	       MxObj node = (MxObj) nodesForCompare.get(0);
	       	
	       List nodeSnapshots;
	       int snapshotsForNode;
	       
	       try{
	       
	       nodeSnapshots = inventory.getNodeSnapshots( node.getMxNode().getDeviceKey(), node.getHostName() ) ;
	       
	       snapshotsForNode  = nodeSnapshots.size();
	       }catch (Exception e){
	       	write("<br>Error getting list of snapshots");
	       	snapshotsForNode = 0;
	       	nodeSnapshots = null;
	       	return; 
	       }
	       /*
		* at least 2 snapshots must exist to differentiate between them.
		*/
	       
	       if(snapshotsForNode < 2){
	       		write("<table> <tr> <td> <font class='errorTextBold'>");
			write(resourceBundle.getString("DIFF_TOO_LEST_SNAPSHOTS") );
	       	
  			write("</font> </td> </tr> <br>" );
			write("<tr> <td>  <font class='info'>" + resourceBundle.getString("NODE_STRING")  + ": " + escapeHtml(node.getHostName()) +"</font>" );
	       	write("</td> </tr>  </table> ");
	       	return;
	       	
	       }
	       
	       /*
	        * Remove the default snapshot, it is similar to
	        * the latest snapshot
	        */
		nodeSnapshots = removeDup(nodeSnapshots);
	
		MxDateAndTime dateTime = null;
		MxDateAndTime savedDateTime = null;
		int index = 0;
		int savedIndex = 0;
		
		long snapshotID = 0;
		MxNodeSnapshot snapShot = null;
		
				
		DebugOutput.log(dbg, 15, "ShowNodeSnapshot/dumpSnapshots, size="+nodeSnapshots.size()+"\n");		
		// Only fills local variables and logs; the list itself is not changed by this loop.
		Iterator s = nodeSnapshots.iterator();
		while(s.hasNext()){
			
			snapShot = (MxNodeSnapshot)s.next();
			dateTime = new MxDateAndTime( loginBean.getLocale(), snapShot.getCollectionDateTime() );
					
			snapshotID = snapShot.getSnapshotID() ;
		
		}
		
		
	DebugOutput.log(dbg, 15, "ShowNodeSnapshot/dumpSnapshots, after check for dup size="+nodeSnapshots.size()+"\n");
	showInTableFormat(node, nodeSnapshots);
				
	     	      	
    
	}	
	/**
	 * showMultiNodeLists() is used to display the snapshots of each selected node.
	 * Each node gets a dropdown list of its snapshots.
	 */
	private void showMultiNodeLists(){
	 		nextButtonEnabled = true; 	
	       List nodesForCompare = snapshotComparisonBean.getNodeList();	
	       MxNodeSnapshot snapShot = null;
		MxDateAndTime dateTime = null;		
		Iterator i = null;
		String theDateTime = null;
		long snapshotID = 0;
		int index = 0;
		// An unknown OS only shows a warning and the lists are still written; differing OS types
		// stop the page and disable Next.
		if (snapshotComparisonBean.isUnknownOsInList()){
			write("<table>   <tr><td> <font class='errorTextBold'> ");
	    		write(resourceBundle.getString("DIFF_SOME_UNKNOWN_OS") );				
			write(" </td> <tr> </font></table>");
		}
		else if (snapshotComparisonBean.isDiffOsInList()){
			write("<table>   <tr><td> <font class='errorTextBold'> ");
	    		write(resourceBundle.getString("DIFF_TOO_MUCH_OS") );				
			write(" </td> <tr> </font></table>");		
			nextButtonEnabled = false; 
			return;
	       }
	       
			        
	        List  snapshots_Bean =  snapshotComparisonBean.getNodeSnapshots();
	        DebugOutput.log(dbg, 15, "ShowNodeSnapshot/showMultiNodeLists snapshot_bean size="+snapshots_Bean.size()+"\n");
			
	    	Iterator j = snapshots_Bean.iterator();		 
		while(j.hasNext()){
			MxNodeSnapshot aSnapshot = (MxNodeSnapshot)j.next();
			DebugOutput.log(dbg, 15, " node name="+aSnapshot.getNodeName()+" snapid="+aSnapshot.getSnapshotID()+"\n");
			// Records each node's chosen snapshot ID by node name; a later entry for the same name
			// overwrites an earlier one.
			sHash.put(aSnapshot.getNodeName(),""+aSnapshot.getSnapshotID());
		}
		DebugOutput.log(dbg, 15, "Hash table size = "+sHash.size()+"\n");
		List snapshots;
		 i = nodesForCompare.iterator();
		  while(i.hasNext() ){
		  	MxObj nodeObj = (MxObj)i.next();
		  	
		  	try{
		  	snapshots = inventory.getNodeSnapshots( nodeObj.getMxNode().getDeviceKey(), nodeObj.getHostName() ) ;		  	
		  	} catch(Exception e){
				write("<br>Error getting list of snapshots for node "+escapeHtml(nodeObj.getHostName()));
				continue;
			}
			
			// Test if there are any snapshots, else go to the next node
			
			
		  	if (snapshots == null || snapshots.size() == 0){
	    			
	    			write("<table>   <tr><td> <font class='errorTextBold'> ");
	    			write(resourceBundle.getString("DIFF_NO_SNAPSHOT")+escapeHtml(nodeObj.getHostName()) );				
				write(" </td> <tr> </font> </table>");
				// Any node without snapshots disables Next for the whole page, even though the
				// other nodes are still listed.
				nextButtonEnabled = false; 
				index++;
				continue;
	    	}
		  

		  	
		  	snapshots = removeDup(snapshots);
		  	updateDescriptions(snapshots);
		  	long savedValue = 0;
		  	// A saved choice is only restored when returning to this page; the hash maps host name
		  	// to the snapshot ID as a String, so it is parsed back to a long.
		  	if (isPrev() && sHash.containsKey(nodeObj.getHostName())){
		  		Object savedValueObj = sHash.get(nodeObj.getHostName());
		  		savedValue = Long.parseLong(savedValueObj.toString().trim());
		  		DebugOutput.log(dbg, 15, "ShowNodeSnapshot/showMultiNodeLists picked value ="+savedValue+"\n");
		  	}
		  		
		  	
						
			write("<br> <br> <table>   <tr><td><font class='info'> ");
			write(resourceBundle.getString("NODE_STRING")+escapeHtml(nodeObj.getHostName()) + "</td> </tr> </font> </table> ");
			write("<select NAME='diff"+escapeHtml(nodeObj.getHostName())+"' id='"+"diff"+escapeHtml(nodeObj.getHostName())+"'>"); 
			Iterator s = snapshots.iterator();
			while(s.hasNext() ){	
						
				snapShot = (MxNodeSnapshot)s.next();
				dateTime = new MxDateAndTime( loginBean.getLocale(), snapShot.getCollectionDateTime() );
		   
				theDateTime =  escapeHtml(dateTime.getDateTimeStringSIMFormat() + "  " +snapShot.getDescription()); 
				snapshotID = snapShot.getSnapshotID(); 
				// When no saved value applies, savedValue stays 0, so an option is preselected
				// only if a snapshot really has ID 0.
				if (snapshotID == savedValue){				
					write("<option value="+snapshotID+" selected >  "+theDateTime + "</option>");   
				}
				else
					write("<option value="+snapshotID+" >  "+theDateTime + "</option>");   
				DebugOutput.log(dbg, 15, "ShowNodeSnapshot/showMultiNodeLists Id = "+snapshotID +"  time="+theDateTime +"\n");
		       
		       	}
		       	write("</select><br>");
		       	index++;
		}

	     	      	
    
	}
	
	/**
	 *  showInTableFormat() is used to display the snapshots of a single node in a table format
	 * @param node MxObj
	 * @param snapshots List
	 */
	private void showInTableFormat(MxObj node, List snapshots ){
		
		updateDescriptions(snapshots);
		write("<table> <tr><td> <font class='info'> ");
		write(resourceBundle.getString("DIFF_SEL_SNAPSHOTS"));
		write("</td></tr><br>");
		
		write("<tr> <td>  <font class='info'>" + resourceBundle.getString("NODE_STRING")  + ": " + escapeHtml(node.getHostName()) );
                 write("</td> </tr>  </table></font>");

		// Create the column name string
		
		String hostNameStr = resourceBundle.getString("HOSTNAME");
       	String colTimeStr = resourceBundle.getString("COL_TIME");
       	String despStr =   resourceBundle.getString("DESCRIPTION");
       
       // A change in the number of rows is taken as a sign that a different node or snapshot set
       // is shown, so the old selection must be cleared below.
       if (snapshots.size() != snapshotTable.getRowCount())
       {
	       	nodesChanged = true;
	       	DebugOutput.log(dbg, 15, "showInTableFormat (470) set node changed to true");
	       	DebugOutput.log(dbg, 15, " snapshot size="+snapshots.size()+" table row count="+snapshotTable.getRowCount());
       }
       

       snapshotTable.initTable(snapshots, hostNameStr, colTimeStr, 
                             despStr, loginBean.getLocale(), loginBean.getTimeZone() );

		// set the view
		if (tableController.isFirstTime()){
 		      	tableView.setId("singleSnapshotSelection");
			tableView.setUrlHandler(request.getRequestURI());
		      	tableView.setOnSelectionChange("singleSnapshotChanged");
		      	
		      	tableController.setTableModelWithSorting(snapshotTable);
		      	tableController.setSelectionModel(selectionModel);
		      	tableController.setTableView(tableView);
			MxTableSortingModel sortingModel =
		    			tableController.getSortingModelOrNull();
		    	// 0 - Means sort by first column (which is the host name)
		    	sortingModel.sortTable(0, true);
		    	DebugOutput.log(dbg, 15, "showInTableFormat (493) firsttime");
		}
		
		// The data-changed event is fired before clearing the selection, so that no stale row
		// indices stay selected against the new rows.
		if (nodesChanged) {
			// Before adding new data, undo the selection
			snapshotTable.fireTableDataChanged();
			selectionModel.setAllIndicesSelected(false);
			DebugOutput.log(dbg, 15, "showInTableFormat (499) node changed");
		}
		
		// On a fresh visit nothing is selected; on a return visit Next is enabled only if a row is
		// still selected.
		if (!isPrev()){
		// Start with nothing selection
			selectionModel.setAllIndicesSelected(false);
		}
		else if(getSelectionModel().getSelectedIndices().length > 0){
			nextButtonEnabled = true;
		}
		
		try{
			tableView.dumpWholeTable(jspWriter);
		}catch(IOException ioe){
			
		}
		
		
	}
	
	
	/**
	 * showInTableFormat_SingleSelection() displays the snapshots of one node in its own
	 * single-selection table and stores that table in the comparison bean
	 * @param node MxObj
	 * @param snapshots List
	 * @param index int position of the node
	 */
	private void showInTableFormat_SingleSelection(MxObj node, List snapshots, int index ){
		
		SnapshotSelectionTable ssTable = new SnapshotSelectionTable();
		MxSnapshotTable  sTable = new MxSnapshotTable() ;
		MxTableView2 tView = new MxTableView2(); 
		MxTableController tController = new  MxTableController(); 
		MxDefaultTableSelectionModel tModel = new MxDefaultTableSelectionModel();
		
		snapshots = removeDup(snapshots);
		DebugOutput.log(dbg, 15, "ShowNodeSnapshot/showInTableFormat_SingleSelection \n");
		DebugOutput.log(dbg, 15, "snapshots size= "+snapshots.size()+"\n");
		updateDescriptions(snapshots);
		    			
		write("<br> <br> <table>   <tr><td><font class='info'> ");
						
		write(resourceBundle.getString("NODE_STRING")+escapeHtml(node.getHostName()) + "</td> </tr> </font> </table> ");
		
		// Create the column name string
		
		String hostNameStr = resourceBundle.getString("HOSTNAME");
		String colTimeStr = resourceBundle.getString("COL_TIME");
		String despStr =   resourceBundle.getString("DESCRIPTION");
        
        
	        // This compares against the shared single-node table, not against sTable, so
	        // nodesChanged depends on the row count of that other table.
	        if (snapshots.size() != snapshotTable.getRowCount())
	        {
		       	nodesChanged = true;
	        }
	        
		sTable.initTable(snapshots, hostNameStr, colTimeStr, 
	                             despStr, loginBean.getLocale(), loginBean.getTimeZone() );
		              
	        if (tController.isFirstTime()){
	        	
 			tView.setId("diff"+index);
	           	tView.setUrlHandler(request.getRequestURI());
	           		                            	
	           	tController.setTableModelWithSorting(sTable);
	           	tController.setSelectionModel(tModel);
	           	tController.setTableView(tView);
	
	           	tModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	           	// Each per-node table starts with its first row selected, so every node has
	           	// exactly one snapshot chosen by default.
	           	tModel.setSelectedIndex(0, true);
	           		        	
	           	// The shared controller is pointed at this node's selection model, so after
	           	// several calls it holds the model of the last node.
	           	tableController.setSelectionModel(tModel);
	           	ssTable.setSelectionModel(tModel);
	           	ssTable.setTableController(tController);
	           	ssTable.setTableView(tView);
			ssTable.setNodeName(node.getHostName());
			ssTable.setSnapshotTable(sTable);
			// Stores the table at the node's position, so dumpSavedSnapshots can redraw it later.
			snapshotComparisonBean.setSnapshotSelectionTableSingle(ssTable, index);
	        } 
	        if (nodesChanged) {
	        	// Before adding new data, undo the selection
	        	sTable.fireTableDataChanged();
				
	        	tModel.setSelectedIndex(0, true);
			}  		    			
	
	     	      	
	    	try{
	    		
	      	tView.dumpWholeTable(jspWriter);
	    
	    			}catch(IOException ioe){
	    			
	    			}
    
	}

	/**
	 * updateDescriptions() is helper function used internally by the class
	 * @param snapshots List
	 */
	private void updateDescriptions(List snapshots){
		
	       Iterator i = snapshots.iterator();
	
		while(i.hasNext() ){
			
			MxNodeSnapshot snapShot = (MxNodeSnapshot)i.next();
			
			String aString = snapShot.getDescription();
			
			// Only empty descriptions are filled; the snapshot objects themselves are changed, so
			// the labels stay for later use.
			if (aString == null || aString.length() == 0 ) {
				
				long snapshotID = snapShot.getSnapshotID() ;
			
				// See if this is the original inventory object
		
				if( snapshotID == -1 ){
				
					snapShot.setDescription(resourceBundle.getString("SNAPSHOT_SINGLE_INSTANCE"));
				
				} 
				else{
				
					snapShot.setDescription(resourceBundle.getString("SNAPSHOT_HISTORICAL"));	
				}
			
			}
		
		}	
	}
	
	/**
	 * write() is a helper function used to write to the JspWriter which actually outputs the html
	 * @param s String
	 */
	private void write(String s){
		// Output errors are swallowed, so a failed write stops nothing and the rest of the page is
		// still attempted.
		try{
			jspWriter.println(s);
		}catch(IOException ioe){}	
	}
	
	/**
	 * escapeHtml() encodes plain text for use in HTML content and attribute values
	 * @param s String
	 * @return String the encoded text
	 */
	private static String escapeHtml(String s){
		// String.valueOf turns a null into the text "null", so a missing host name is shown as
		// that text instead of throwing.
		String text = String.valueOf(s);
		StringBuffer sb = new StringBuffer(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				// Quotes are escaped too, because host names are also written into the NAME and id
				// attributes of the select tag.
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * setLogMessage() is used to store the log text
	 * @param s String
	 */
	public void setLogMessage(String s){
		logMsg = s;
	}
	
	public void writeLogMessage(){
	}
	
	public void log(String s){
	}
	
	
	/*
	 * Removes the first snapshot whose collection time equals that of an
	 * earlier single-instance snapshot (ID -1), as it is a duplicate.
	 */
	private List  removeDup(List nodeSnapshots){
		MxDateAndTime dateTime = null;
		MxDateAndTime savedDateTime = null;
		int index = 0;
		int savedIndex = 0;
		
		long snapshotID = 0;
		MxNodeSnapshot snapShot = null;
				
				
			DebugOutput.log(dbg, 15, "ShowNodeSnapshot/removeDup, size="+nodeSnapshots.size()+"\n");	
			Iterator s = nodeSnapshots.iterator();
			while(s.hasNext()){
				
				snapShot = (MxNodeSnapshot)s.next();
				dateTime = new MxDateAndTime( loginBean.getLocale(), snapShot.getCollectionDateTime() );
						
				snapshotID = snapShot.getSnapshotID() ;
				
				// A snapshot with ID -1 is the single-instance entry; its collection time becomes
				// the reference for later entries, and a later -1 entry replaces it.
				if( snapshotID == -1 ){
					savedDateTime = dateTime;
					
				} else if ( savedDateTime != null){
					// Only the first later match is kept, so at most one entry is removed even if
					// several share the reference time.
					if (savedIndex == 0){
						DebugOutput.log(dbg, 15, "ShowNodeSnapshot/removeDup saved="+savedDateTime.getTimeInMillis()+" date="+savedDateTime.getDateString()+"time="+savedDateTime.getTimeString()+"\n");
						DebugOutput.log(dbg, 15, " current="+dateTime.getTimeInMillis()+" date="+dateTime.getDateString()+"time="+dateTime.getTimeString()+"\n");
						
						if(savedDateTime.getTimeInMillis() == dateTime.getTimeInMillis()){
							savedIndex = index;
						}
					}
				}
				index++;
			
			}
			// Index 0 can never be removed, since a match is only recorded after an earlier -1
			// entry. For IDs [-1, 7, 8] where 7 has the same time as -1, savedIndex is 1 and the
			// list becomes [-1, 8].
			if (savedIndex > 0)
				nodeSnapshots.remove(savedIndex);
			DebugOutput.log(dbg, 15, "ShowNodeSnapshot/removeDup, after check for dup size="+nodeSnapshots.size()+"  savedIndex ="+savedIndex+"\n");		
		// The caller's list is changed in place and also returned.
		return (nodeSnapshots);
		
	}

	/**
	 * setSnapshotComparisonBean() is a bean setter function used to set the snapshotComparisonBean
	 * @param snapshotComparisonBean SnapshotComparisonBean
	 */
	public void setSnapshotComparisonBean(SnapshotComparisonBean snapshotComparisonBean) {
		this.snapshotComparisonBean = snapshotComparisonBean;
		DebugOutput.log(dbg, 15, "ShowNodeSnapshot/setbean os="+snapshotComparisonBean.getOSName()+"\n");
	}

	/**
	 * isPrev() returns the prev flag
	 */
	public boolean isPrev() {
		return prev;
	}

	/**
	 * setPrev() sets the prev flag
	 * @param prev boolean
	 */
	public void setPrev(boolean prev) {
		this.prev=prev;
	}
	
	/**
	 * getSelectionModel() gets selection model
	 * @return MxDefaultTableSelectionModel
	 */
	public MxDefaultTableSelectionModel getSelectionModel(){
		return selectionModel;
	}
	
}
