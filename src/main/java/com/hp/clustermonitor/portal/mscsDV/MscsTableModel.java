package com.hp.clustermonitor.portal.mscsDV;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.ConditionInterface;
import com.hp.clustermonitor.cmx.DataViewerRequest;
import com.hp.clustermonitor.cmx.DataViewerResponse;
import com.hp.clustermonitor.cmx.mscscmx.MscsData;
import com.hp.clustermonitor.cmx.mscscmx.MscsNetwork;
import com.hp.clustermonitor.cmx.mscscmx.MscsNode;
import com.hp.clustermonitor.cmx.mscscmx.MscsResource;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.portal.ui.MxLoginBean;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model filled from MSCS cluster data that arrives as an automation event. loadTable blocks
 * until the response for this cluster's address arrives, or fails when none came in time.
 */
public class MscsTableModel extends AbstractTableModel implements AutomationListener 
{
    /**
     * Index into each row that getObjectID reads. The load methods add fewer cells per row than
     * this index, so a row must hold a cell there before getObjectID is called.
     */
    private int m_idIndex; 
    protected List m_cols = new Vector();
    protected List m_data = new Vector();
    protected String m_errorMessage;
    private String szUserName = new String();
    private String szClusterName = new String();
    private String szClusterAddress = new String();
    private Locale locale = java.util.Locale.getDefault();

	//response id
    public final static String szResponseId = "compaq.clustermonitor.MSCS.dataresponse";	
    //Problem Description
    private String szProblem = new String();
    //Flag used to indicate a wait for data operation
    private String szWaitForData="true";
    //How long loadTable waits for the response, in seconds
    private static final int MAX_WAIT_SECONDS = 30;
    //Flag used to indicate that setup has been done
    private boolean init=false;
    //UserSession
    UserSession session;
    //MSCS Object
    private MscsData MSCSObj;

    /**
     * Registration with the event engine happens later, on the first loadTable, not here.
     */
    public MscsTableModel()
    {
        init=false;

    }
    
   public String getErrorMessage() {
        return m_errorMessage;
    }
    public String getProblem()
    {
        return szProblem;
    }
    public String getTimeStamp(MxResourceBean rb,Locale locale)
    {

    	Object messageArguments[] = new Object[2];
    	messageArguments[0] = null;
    	messageArguments[1] = null;
	    
		messageArguments[0] = ClusterCmx.getNimbusDateAndTimeFormat(new Date(),locale);

		MessageFormat formatter = new MessageFormat("");
		formatter.setLocale(locale);
		formatter.applyPattern(rb.getString("LAST_UPDATED"));
		return(formatter.format(messageArguments));
    }
    /**
     * Must be called before loadTable. The cluster address is what eventOccurred matches responses
     * against.
     */
    public void setParms(String szUserName,String szClusterName,String szClusterAddress, Locale userLocale) 
    {
        this.szUserName = szUserName;
        this.szClusterName = szClusterName;
        this.szClusterAddress = szClusterAddress;
        locale = userLocale;
    }
    //register for events
    private void init()
    {
       // Registers under the shared response id. finalize removes the registration.
       InterconnectEngine.maEngine.addEventSink(this, szResponseId);
    }
    protected  void finalize()
    {
        //remove from event sink
        InterconnectEngine.maEngine.removeEventSink(this, szResponseId);
    }

    
    /**
    * Routine to get data for MSCS
    **/
    private void getMSCSData()
    {
        //Build Data Request
        int initStatus = 0;
        // Reset before firing so that a response from an earlier load cannot end this wait.
        szWaitForData="true";
        
        DataViewerRequest   startRequest;   // DataViewerRequest instance.
        NetAutomationEventRequest naer;
          
        // Set the response event ID. Any map that is interested in this
        // event should add itself as an event sink for this event id and
        // session location id.
        startRequest = new DataViewerRequest(
                                    "GetData",
                                    szUserName, 
                                    szUserName,
                                    szClusterName,
                                    szClusterAddress,
                                    szResponseId,
                                    initStatus);
        
        // Add a listner to the event.
        naer = new NetAutomationEventRequest( 
                                                        this,
                                                        "compaq.clustermonitor.MSCS", 
                                                        startRequest);
        naer.setSession(session); 
        // The session location is the current user session id. loadTable sets session before this
        // runs.
        naer.setLocation(session.getId());       

        // Fire the event to the map.
        InterconnectEngine.maEngine.fireEvent(naer);

        try {
            synchronized(this) {
                // Waits up to 1 s at a time and re-fires the request after each timeout, for at
                // most MAX_WAIT_SECONDS seconds.
                int waited = 0;
                while(szWaitForData.equals("true") && waited++ < MAX_WAIT_SECONDS) {
                    wait(1000);
                    //if we are still waiting for data, let's try again
                    if(szWaitForData.equals("true")){
                        // A re-fire may produce several responses; the first one that matches ends
                        // the wait.
                        InterconnectEngine.maEngine.fireEvent(naer);
                    }
                }
            }
        }catch(Exception WaitFailed) {
            // If the wait is interrupted, the failure is printed. StopData is still sent, and
            // loadTable then fails as when no response came.
            System.out.println("Wait failed");
        }        

        //Issue a stop to the Data Objects so no more events
        startRequest = new DataViewerRequest(
                                    "StopData",
                                    szUserName, 
                                    szUserName,
                                    szClusterName,
                                    szClusterAddress,
                                    szResponseId,
                                    initStatus);
        // Add a listner to the event.
        naer = new NetAutomationEventRequest( 
                                                        this,
                                                        "compaq.clustermonitor.MSCS", 
                                                        startRequest);
        naer.setSession(session); 
        naer.setLocation(session.getId());

        // Fire the event to the map.
        InterconnectEngine.maEngine.fireEvent(naer);
    }

      /**
       * eventOccurred.
       * This is the routine that all responses will be posted. 
       **/
    public void eventOccurred(AutomationEvent ae)
    {
        // Called for each response on the shared id, including responses meant for other clusters.
        NetAutomationEvent event = ((NetAutomationEvent)ae);

        // Get the response object
        DataViewerResponse dataResponseObj = (DataViewerResponse) event.getParameterSet();

        //retrieve the data from the object
        MSCSObj = (MscsData)dataResponseObj.getDataObject();
        //Set Locale
        MSCSObj.setLocale(locale);

        //get problem description
        szProblem = dataResponseObj.getProblemDescription();
        
        //Check to see if this data is for me
        if( MSCSObj.getClusterIp().equals(szClusterAddress))
        {
            //notify table loading that data has arrived
            synchronized(this)
            {
                // Only a response whose cluster IP equals szClusterAddress releases the waiting
                // loader.
                szWaitForData = "false";
                this.notifyAll();
            }
        }
    }

    private String getConditionIconURL(ConditionInterface condition) 
    {
       // The icon comes from the alert severity that matches the object's integer condition.
       int cond = condition.getIntCondition();
       String temp = null;

       temp = (AlertSeverity.getSeverity(cond)).getIcon();

       return temp;
    }
    private String formatCell(String value)
    {

        // A blank value becomes a non-breaking space, so the rendered cell is not empty. A null
        // value throws here.
        value = value.trim();

        if (value.equals(""))
        {
            return "<html>&nbsp;</html>";
        }
        else
        {
            return value;
        }
    }
 
    /**
     * Returns false and sets m_errorMessage on any failure, after clearing the table. An unknown
     * selection is only logged and still returns true.
     */
    public boolean loadTable(MxLoginBean loginBean,
                         MxResourceBean rb,
                         String szSelected)
    {

        m_errorMessage = null;
        session = loginBean.getXeUserSession();
        try
        {
            // Registers for events once per instance, before the first request is fired.
            if(!init)
            {
                //init
                init();
                // Set only after init() has run, so a throw from init() leads to another try on
                // the next call.
                init = true;
            }
            // Get the data for the table
            getMSCSData();
            if(szWaitForData.equals("true"))
            {
                // no response for this cluster's address came
                throw new Exception(rb.getString("NO_DATA", "The cluster did not send its data."));
            }
            //
            // Now figure out which table
            szSelected = szSelected.trim();
            // Selection strings must match the tab ids in MscsTabCtrlModel exactly, after
            // trimming.
            if(szSelected.equals("CLUSTER"))
            {
                //load the table with the cluster data
                loadClusterTable(rb);
            }
            else if(szSelected.equals("NODES"))
            {
                //load the table with the Node data
                loadNodesTable(rb);
            }
            else if(szSelected.equals("NETWORK"))
            {
                //load the table with the Networks data
                loadNetworkTable(rb);
            }
            else if(szSelected.equals("RESOURCES"))
            {
                //load the table with the resource data
                loadResourcesTable(rb);
            }
            else
            {
                //we have an unknown request
                System.out.println("MscsTableModle.LoadTable Invaild Selection '" + szSelected + "'" );
            }
        }
        catch (MxException me)
        {
            System.out.println("Failed");
            // clear the table
            clearTable(rb);
            // The MxException is localized to the user's login locale before its message is taken.
            me.setLocale(loginBean.getLocale());
            m_errorMessage = me.getLocalizedMessage();
            return false;
        }
        catch (Throwable th)
        {
            // clear the table
            clearTable(rb);
            m_errorMessage = th.getLocalizedMessage();
            return false;
        }

        return true;
    }
    
    /**
     * Clear the contexts of the table.
     */
    public void clearTable(MxResourceBean rb) {

        m_errorMessage = null;

        // Clearing always resets to the cluster column layout, whatever table was showing before.
        resetClusterTable(rb);
        fireTableDataChanged();
    }

    /**
     * Reset the table columns (used before loading the table)
     */
    protected void resetClusterTable(MxResourceBean rb) {
        
        m_cols.clear();
        // The four columns below are Status, Name, IP and Quorum.
        m_idIndex = 4;

        // Columns
        m_cols.add(rb.getString("CONDITION", "Status"));
        m_cols.add(rb.getString("NAME", "Name"));
        m_cols.add(rb.getString("IP", "IP"));
        m_cols.add(rb.getString("QUORUM", "Quorum"));


        // Rows are cleared together with the columns, so the row width always matches the current
        // column set.
        m_data.clear();
    }
    protected void resetNodesTable(MxResourceBean rb) 
    {      
        m_cols.clear();
        // The three columns below are Status, Name and IP.
        m_idIndex = 3;

        // Columns
        m_cols.add(rb.getString("CONDITION", "Status"));
        m_cols.add(rb.getString("NAME", "Name"));
        m_cols.add(rb.getString("IP", "IP"));
        //Now clear the data
        m_data.clear();
    }
    
    protected void resetNetworkTable(MxResourceBean rb) {
        
        m_cols.clear();
        // The six columns below are Status, Name, Mask, State, Role and Description.
        m_idIndex = 6;

        // Columns
        m_cols.add(rb.getString("CONDITION", "Status"));
        m_cols.add(rb.getString("NAME", "Name"));
        m_cols.add(rb.getString("MASK", "Mask"));
        m_cols.add(rb.getString("STATE", "State"));
        m_cols.add(rb.getString("ROLE", "Role"));
	    m_cols.add(rb.getString("DESCRIPTION", "Description"));

        m_data.clear();
    } 

    protected void resetResourcesTable(MxResourceBean rb) {
        
        m_cols.clear();
        // The eight columns below are Status, Name, IP, State, Group, OwnerNode, Type and Drive.
        m_idIndex = 8;

        // Columns
        m_cols.add(rb.getString("CONDITION", "Status"));
        m_cols.add(rb.getString("NAME", "Name"));
        m_cols.add(rb.getString("IP", "IP"));
        m_cols.add(rb.getString("STATE", "State"));
        m_cols.add(rb.getString("GROUP", "Group"));
        m_cols.add(rb.getString("OWNERNODE", "OwnerNode"));
        m_cols.add(rb.getString("TYPE", "Type"));
        m_cols.add(rb.getString("DRIVE", "Drive"));
        m_data.clear();
    }      
    /**
     * Load the cluster table
     */
    protected void loadClusterTable(MxResourceBean rb) throws MxException
    {

        // clear the table
        resetClusterTable(rb);

        
        //set the locale on the object
        MSCSObj.setLocale(locale);
        //load the collumn with data
        MSCSObj.getClusterCondition();

        List row = new Vector();

        // The status cell is HTML: an 11x11 severity icon followed by the condition text. This is
        // the first column, matching the CONDITION header.
        row.add("<html><img src='" + getConditionIconURL(MSCSObj) +
               "' width=\"11\" height=\"11\"> " +
                MSCSObj.getClusterCondition() + "</html>");
        row.add(formatCell(MSCSObj.getClusterName()));
        row.add(formatCell(MSCSObj.getClusterIp()));
        row.add(formatCell(MSCSObj.getQuorumName()));
        // The cluster table always has exactly one row.
        m_data.add(row);

        fireTableDataChanged();
    }
    
    /**
      * Load the nodes table
     **/
    protected void loadNodesTable(MxResourceBean rb) throws MxException
    {
        // clear the table
        resetNodesTable(rb);
        //
        //We need to get the nodes enum to start cycling through the nodes
        Enumeration enNode = MSCSObj.getNodeElements();

        //while more nodes
        while(enNode.hasMoreElements())
        {
            //get the next node
            MscsNode NodeObj = (MscsNode)enNode.nextElement();
            //set locale
            NodeObj.setLocale(locale);

            //create the row
            List row = new Vector();
            //add node status and location 
            row.add("<html><img src='" + getConditionIconURL(NodeObj) +
               "' width=\"11\" height=\"11\"> " +
                NodeObj.getNodeCondition() + "</html>");
            row.add(formatCell(NodeObj.getNodeName()));
            row.add(formatCell(NodeObj.getIpString()));

            //add row to the list
            m_data.add(row);

        }

        fireTableDataChanged();
    }

   /**
     * Load the Network table
     */
    protected void loadNetworkTable(MxResourceBean rb) throws MxException
    {

        // clear the table
        resetNetworkTable(rb);

        //
        //We need to get the network enum to start cycling through the networks
        Enumeration enNetwork = MSCSObj.getNetworkElements();

        //while more networks
        while(enNetwork.hasMoreElements())
        {
            //get the next Network
            MscsNetwork networkObj = (MscsNetwork)enNetwork.nextElement();
            //set locale
            networkObj.setLocale(locale);
            //create the row
            List row = new Vector();
            row.add("<html><img src='" + getConditionIconURL(networkObj) +
               "' width=\"11\" height=\"11\"> " +
                networkObj.getNetworkCondition() + "</html>");
            row.add(formatCell(networkObj.getNetworkName()));
            row.add(formatCell(networkObj.getNetworkMask()));
            row.add(formatCell(networkObj.getNetworkState()));
            row.add(formatCell(networkObj.getNetworkRole()));
            row.add(formatCell(networkObj.getDescription()));

            //add row to the list
            m_data.add(row);

        }

        fireTableDataChanged();

    }

   /**
     * Load the Resources table
     */
    protected void loadResourcesTable(MxResourceBean rb) throws MxException
    {
        // clear the table
        resetResourcesTable(rb);

        //
        //We need to get the resource enum to start cycling through the resources
        Enumeration enResources = MSCSObj.getResourceElements();

        //while more resources
        while(enResources.hasMoreElements())
        {
            //get the next Resource
            MscsResource resourceObj = (MscsResource)enResources.nextElement();
            //set locale
            resourceObj.setLocale(locale);

            //create the row
            List row = new Vector();
            //resource Condition

            row.add("<html><img src='" + getConditionIconURL(resourceObj) +
               "' width=\"11\" height=\"11\"> " +
                resourceObj.getResourceCondition() + "</html>");
            row.add(formatCell(resourceObj.getResourceName()));
            row.add(formatCell(resourceObj.getResourceIp()));
            row.add(formatCell(resourceObj.getResourceState()));
            row.add(formatCell(resourceObj.getResourceGroup()));
            row.add(formatCell(resourceObj.getResourceOwnerNode()));
            row.add(formatCell(resourceObj.getResourceType()));
            row.add(formatCell(resourceObj.getResourceDrive()));


            //add row to the list
            m_data.add(row);

        }

        fireTableDataChanged();
    }   
    /**
     * Get the container's object ID given the row number
     * from the transform
     * @param rowIndexStr String which is a row index
      * @return ObjectID for the object in the selected row
     */
   public MxObjectID getObjectID(String rowIndexStr) {
        int row = Integer.parseInt(rowIndexStr);
        return getObjectID(row);
    }

    /**
     * Get the container's object ID for a given row index
     * @param rowIndex The row index
     * @return ObjectID for the object in that row
     */
    public MxObjectID getObjectID(int rowIndex) {
        // Throws if rowIndex is outside m_data, or if the row has no cell at m_idIndex.
        List row = (List) m_data.get(rowIndex);
        return (MxObjectID) row.get(m_idIndex);
    }



   /**
     * Get column count.
     */
    public int getColumnCount() {
        return m_cols.size();
    }


   /**
     * Get column header text.
     */

    public String getColumnName(int columnIndex) {
        return (String) m_cols.get(columnIndex);
    }
    

   /**
     * Get row count.
     */
    public int getRowCount() {
        return m_data.size();
    }


   /**
     * Get value.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        List row = (List) m_data.get(rowIndex);
        return row.get(columnIndex);
    }
    

}
