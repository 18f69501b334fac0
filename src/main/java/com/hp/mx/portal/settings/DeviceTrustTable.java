package com.hp.mx.portal.settings;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 *This object builds the trusted devices table from a list of devices.
 **/
public class DeviceTrustTable{

    /**
     * All instances share this debug channel; the enter/exit calls in the lookup and selection
     * methods log through it.
     */
    private final static DebugSubsystem myDebug =
    new DebugSubsystem(DeviceTrustTable.class,
    "This debug level is for the Trusted Devs Table UI");
    /**
     * The bundle is static, so every constructor replaces it for all instances, and the most
     * recently built table's locale wins for getDeviceTrust text.
     */
    private static ResourceBundle rb = null;
    private DeviceTrustTableModel myDeviceTrustTableModel = null;
    //List of devices to be populated in the table
    private List myDevs = null;
    private MxNode myCurrentRow = null;
    /**
     * Holds the selected node's object ID key, not a list index; -1 means nothing is selected.
     */
    private int myCurrentRowID = -1;
    /**
     * Holds the list index of the selection, or -1. getCurrentRowId returns this value, not
     * myCurrentRowID.
     */
    private int mySelectedRowIndex = -1;
    private MxLoginBean myUser = null;
    private Locale myLocale = Locale.getDefault();
    private DeviceTrustTableDataObject testDevTrustDataObject = null;
    private List deviceTrustTableObjects = null;
	//boolean variable to determine if the Web Agent column will be shown in
	//the table.
	private boolean showWebAgents = true;

    /**
        *Constructor without args
        */
    public DeviceTrustTable(){
        // This constructor keeps the default locale, so column headings and trust labels come from
        // the JVM default locale.
        myDeviceTrustTableModel = new DeviceTrustTableModel(showWebAgents);
        //init resource bundles
        rb = ResourceBundle.getBundle("com.hp.mx.portal.res.WebAgentTrustCfgBean",myLocale);
        }

    /**
      *Constructor
      *
      *@param loginBean current user object
      */
    public DeviceTrustTable(MxLoginBean loginBean){
        myUser = loginBean;
        // A null loginBean fails here, so this constructor needs a logged-in user.
        myLocale = myUser.getLocale();
        myDeviceTrustTableModel = new DeviceTrustTableModel(showWebAgents,myLocale);

        //init resource bundle
        rb = ResourceBundle.getBundle("com.hp.mx.portal.res.WebAgentTrustCfgBean",myLocale);

    }

	/**Constructor that specifies whether the Web Agent column is shown.
     * 
     * @param showWebAgents
     */
    public DeviceTrustTable(boolean showWebAgents) {
		// This is assigned before the model is built because the model decides at construction
		// whether to add the fifth column.
		this.showWebAgents = showWebAgents;
		myDeviceTrustTableModel = new DeviceTrustTableModel(this.showWebAgents);

		// init resource bundle
		rb = ResourceBundle.getBundle("com.hp.mx.portal.res.WebAgentTrustCfgBean",myLocale);
	}

    /**Constructor that specifies whether the Web Agent column is shown.
     * 
     * @param showWebAgents
     * @param loginBean
     */
    public DeviceTrustTable(boolean showWebAgents, MxLoginBean loginBean)
	{
		this.showWebAgents = showWebAgents;
		myUser = loginBean;
		myLocale = myUser.getLocale();
		myDeviceTrustTableModel = new DeviceTrustTableModel(this.showWebAgents,myLocale);

		// init resource bundle
		rb = ResourceBundle.getBundle("com.hp.mx.portal.res.WebAgentTrustCfgBean",myLocale);
	}

    /**
        *return the jsp table model for use in the JSP
        *
        *
        *@return TableModel
     */
    public AbstractTableModel getTrustedDevsTableModel(){
        return myDeviceTrustTableModel;
    }


    /**get a node based on row number
     * 
     * @param rowNum
     * @return MxNode
     */
    public MxNode getNode(int rowNum)
	{
		String METHOD_NAME = "getNode()";
		myDebug.enter(METHOD_NAME);

		MxNode node = null;
		DeviceTrustTableDataObject obj = null;

		// A negative row gives null instead of an exception. An index past the end still throws
		// from List.get.
		obj = (myDevs != null) && (rowNum >= 0) ? (DeviceTrustTableDataObject) myDevs
				.get(rowNum)
						: null;

		if (obj != null)
		{
			node = obj.getNode();
		}

		myDebug.exit(METHOD_NAME);
		return node;
	}

    /**
        *Used to return the node based on name
        *
        *@param String name
        *@return node
        */
    public MxNode getNode(String name) {
        String METHOD_NAME = "getNode()";
        myDebug.enter(METHOD_NAME);

        MxNode retNode = null;
        DeviceTrustTableDataObject obj = null;

        // Scans in list order and returns the first node whose name matches exactly, or null. It
        // expects populateDeviceTrustTable to have filled myDevs first.
        for (int i=0; i<myDevs.size(); i++){
                DeviceTrustTableDataObject dataObj = (DeviceTrustTableDataObject)myDevs.get(i);
                MxNode node = dataObj.getNode();
                if (node.getNameString().equals(name)){
                        retNode = node;
                        break;
                }
        }
        myDebug.exit(METHOD_NAME);
        return retNode;
    }

    /**
        *Used to return the node based on deviceKey
        *
        *@param Integer deviceKey
        *@return node
        */
    public MxNode getNode(Integer deviceKey) {
        String METHOD_NAME = "getNode()";
        myDebug.enter(METHOD_NAME);

        MxNode retNode = null;
        DeviceTrustTableDataObject obj = null;

        for (int i=0; i<myDevs.size(); i++){
                DeviceTrustTableDataObject dataObj = (DeviceTrustTableDataObject)myDevs.get(i);
                MxNode node = dataObj.getNode();
                // Compares by int value; a null deviceKey matches no node.
                if (deviceKey != null && node.getDeviceKey()==deviceKey.intValue()){
                        retNode = node;
                        break;
                }
        }
        myDebug.exit(METHOD_NAME);
        return retNode;
    }

    /**
        *Used to set the node that the user is currently working with
        *
        *@param int rowNum
        */
    public void setCurrentRow(int rowNum){
        String METHOD_NAME = "setCurrentRow()";
        myDebug.enter(METHOD_NAME);
        // The lookup runs first, and the branch below then overrides it. For a valid row with no
        // node, myCurrentRowID keeps its previous value.
        myCurrentRow = getNode(rowNum);
        if (rowNum >= 0){
                if (myCurrentRow != null){
                        myCurrentRowID = myCurrentRow.getObjectID().getKey();
                }
        }else{
                myCurrentRow = null;
                myCurrentRowID = -1;
        }

        // The raw row number is stored even when it is negative or matched no node.
        mySelectedRowIndex = rowNum;
        myDebug.exit(METHOD_NAME);
    }

    /**
        *Used to set the node that the user is currently working with
        * based on the device name
        *
        *@param String name
        */
    public void setCurrentRow (String name){
        String METHOD_NAME = "setCurrentRow()";
        myDebug.enter(METHOD_NAME);
        myCurrentRow = getNode(name);
        // Null or empty names always clear the selection. An unknown name leaves myCurrentRow
        // null, but myCurrentRowID keeps its old value.
        if ((name == null) || (name.equals(""))){
                myCurrentRow = null;
                myCurrentRowID = -1;
        }else{
                if (myCurrentRow != null){
                        myCurrentRowID = myCurrentRow.getObjectID().getKey();
                }
        }

        // The index is recomputed from the node, so an unmatched name stores -1.
        mySelectedRowIndex = getNodeRowIndex(myCurrentRow);
        myDebug.exit(METHOD_NAME);
    }



    /**
        *Used to set the node that the user is currently working with
        * based on the deviceKey
        *
        *@param Integer deviceKey
        */
    public void setCurrentRow (Integer deviceKey){
        String METHOD_NAME = "setCurrentRow()";
        myDebug.enter(METHOD_NAME);
        myCurrentRow = getNode(deviceKey);
        // Keys of zero or less are treated as "no selection", the same way a null key is.
        if ((deviceKey == null) || (deviceKey.intValue() <= 0) ){
                myCurrentRow = null;
                myCurrentRowID = -1;
        }else{
                if (myCurrentRow != null){
                        myCurrentRowID = myCurrentRow.getObjectID().getKey();
                }
        }

        mySelectedRowIndex = getNodeRowIndex(myCurrentRow);

        myDebug.exit(METHOD_NAME);
    }


    /**
        *Used to return the index in the array based on name
        *
        *@param String name
        *@return int
        */
    public int getIndexFromName(String name){
        int index = -1;

        // Returns -1 when no name matches; the first match wins if names repeat.
        for (int i=0; i<myDevs.size(); i++){
                DeviceTrustTableDataObject dataObj = (DeviceTrustTableDataObject)myDevs.get(i);
                MxNode node = dataObj.getNode();
                if (node.getNameString().equals(name)){
                        index = i;
                        break;
                }
        }
        return index;
    }

    /**
        *Used to return the index in the array based on device key
        *
        *@param int devKey
        *@return int
        */
    public int getIndexFromDeviceKey(int devKey){
        int index = -1;

        for (int i=0; i<myDevs.size(); i++){
                DeviceTrustTableDataObject dataObj = (DeviceTrustTableDataObject)myDevs.get(i);
                MxNode node = dataObj.getNode();
                if (node.getDeviceKey() == devKey){
                        index = i;
                        break;
                }
        }
        return index;
    }

    /**
        *getter for the current row id.  used to track which
        *row is currently selected in the table.
        *
        *@return int
        */
    public int getCurrentRowId(){
        // Returns the selected list index, which is -1 when nothing is selected. For the device
        // key, use getCurrentRowDeviceKey.
        return mySelectedRowIndex;
    }
    /**
        *get the currRow deviceKey
        *
   	*@return int
        */
    public int getCurrentRowDeviceKey(){
        return myCurrentRowID;
    }

    /**
        *setter for table info for the nodes
        *
        *@param List nodeList: List of nodes to be used in the
        *trusted devs table.
        */
    private void setDeviceTrustTableInfoForNodes(List nodeList){
        // A null list leaves myDevs unchanged; an empty one empties it.
        if (nodeList != null){
                Iterator iter = nodeList.iterator();
                //loop through node list setting values needed for table
                myDevs = new ArrayList(nodeList.size());
                DeviceTrustTableDataObject tmpObj;
                while (iter.hasNext()){
                        MxNode node = (MxNode)iter.next();
                        tmpObj = new DeviceTrustTableDataObject();
                        tmpObj.setNode(node);
                        tmpObj.setUrlList(NodeUrlManager.getDefaultManager().getAllUrlsForANode(node.getObjectID().getKey()));

                        myDevs.add(tmpObj);
                }
        }
    }

    /**
        *Used to populate the Trusted Devices table which will be
        *used to show a list of the devices by name, status,
        *product name, trust state and agents.
        *
        *@param List inDevs : list of nodes
        */
    public void populateDeviceTrustTable(List inDevs){
        String METHOD_NAME = "populateTrustedDevsTable()";
        myDebug.enter(METHOD_NAME);


	if (inDevs != null){
	    setDeviceTrustTableInfoForNodes(inDevs);
        List tableInfo = null;
        // A new model replaces the old one, so callers must call getTrustedDevsTableModel again
        // after repopulating. An empty inDevs swaps in an empty model.
        myDeviceTrustTableModel = new DeviceTrustTableModel(showWebAgents,myLocale);

		try{
			for (int i=0; i<myDevs.size(); i++){
				        // The order of the values added here must match the column headings set in
				        // DeviceTrustTableModel.initTable. Each row always gets five cells, even
				        // when the model hides the fifth column.
				        tableInfo = new Vector();

				        tableInfo.add(getDeviceName(i));
				        tableInfo.add(getDeviceStatus(i));
											tableInfo.add(getDeviceProductName(i));
				        tableInfo.add(getDeviceTrust(i));
				        tableInfo.add(getDeviceAgents(i));

//				      Finally, add the row to the model.
		  			  myDeviceTrustTableModel.addRow(tableInfo);

			}

		}catch(Throwable e){
			System.out.println("failed to populate Trust: "+e);
			e.printStackTrace();
		}

		if( myDevs != null && myDevs.size() > 0 )
		{
			// The first row is always selected after a repopulate, which replaces any earlier
			// selection; an empty table clears it.
			setCurrentRow(0);
		}
		else
		{
			setCurrentRow(-1);
		}

        }

        myDebug.exit(METHOD_NAME);
    }


    /**
        *get the name of a node based on the
        *row number
        *
        *@param int rowNum
        *@return String
        */
    public String getDeviceName(int rowNum){
        String devName = "";
        if (rowNum >= 0){
                MxNode node = getNode(rowNum);
                if (node != null){
                        devName = node.getNameString();
                }
        }
        return devName;
    }


    /**
        *getter for the device name of the current row
        *
        *@return String
        */
    public String getCurrRowName(){
        if (myCurrentRow==null)
                return "";
        else
                return myCurrentRow.getNameString();
    }

    /**
        *getter for the device key of the current row
        *
   	*@return int
        */
    public int getCurrRowDeviceKey(){
        if (myCurrentRow==null)
                return 0;
        else
                return myCurrentRow.getDeviceKey();
    }

    /**
     * Renderer for status attribute field.
     * @param rowNum
     * @return String
     */
    public String getDeviceStatus(int rowNum) {
        // Without a node the result is the unclosed opening fragment. With a node, a status
        // failure still closes the tag with an empty src.
        StringBuffer nodeStatusStr = new StringBuffer("<html><div align='center'><img src='");
        MxNode node = getNode(rowNum);
        if(node!=null)
        {
        try {
            // The status comes from the overall status source. It is looked up by its string key
            // on every call.
            DeviceStatusSource statusSourceOverall = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.OverallStatus");
            NodeStatus nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(node.getObjectID().getGUID());
            DeviceStatusType devStatusType = nodeStatus.getStatusValue(statusSourceOverall);
            devStatusType.getStatusValue();
            
					nodeStatusStr.append(devStatusType.getIcon());
        }catch(Exception e){
                System.out.println("in DeviceTrustTable.getDeviceStatus - error retrieving node status - "+e);
        }
            nodeStatusStr.append("'>&nbsp;</div></html>");
        }
        return nodeStatusStr.toString();
    }

    /**
        *getter for the device product name
        *
        *@param int rowNum
        *@return String
  	*/
    public String getDeviceProductName(int rowNum){
        String productName = "";
        MxNode node = getNode(rowNum);
        if (node != null){
                productName = node.getModel();
        }
        return productName;
    }


    /**
        *Used to return the trust status of the device together with
        *a link to configure it.
        *
        *@param int rowNum
        *@return String
        */
    public String getDeviceTrust(int rowNum){
        StringBuffer trustStatus = new StringBuffer("");

        MxNode node = getNode(rowNum);
        if (node != null){
                
                trustStatus.append("<html>");
                
                // An untrusted device gets its label in bold red. Both states are followed by the
                // same configure link.
                if (node.getTrustStatus() == true) {
				        trustStatus.append(rb.getString("trustTable.configureLink.yes"));
				      } else {
				      	trustStatus.append("<span style='color:red; font-weight:bold;'>");
				        trustStatus.append(rb.getString("trustTable.configureLink.no"));
				        trustStatus.append("</span>&nbsp;");
				      }
				      trustStatus.append(" <a href=\"javascript:window.open('");
				      trustStatus.append("/mxportal");
				      trustStatus.append("/taskandjob/webAgentTrustCfg.jsp?deviceId=");
				      // The popup addresses the device by object ID key, not by device key.
				      trustStatus.append(node.getObjectID().getKey());
				      trustStatus.append("', 'webAgentTrustCfg', 'width=800,height=600,status=yes,resizable=yes,menubar=no,toolbar=no'); void(0);\">");
				      trustStatus.append(rb.getString("trustTable.configureLink.label"));
				      trustStatus.append("</a></html>");
    
            }
        return trustStatus.toString();
    }

    /**
        *Used to return a string of all the agents installed
        *on the device to be put into the device agents row.
        *Use the descriptions here.
        *
        *@return String
        */
    public String getDeviceAgents(int rowNum){
        StringBuffer strBuf = new StringBuffer("<html>");
		DeviceTrustTableDataObject obj = null;

		// The same bounds rule as getNode(int) applies: a negative row or an empty table gives
		// null.
		obj = (myDevs != null) && (rowNum >= 0) ? (DeviceTrustTableDataObject) myDevs
				.get(rowNum)
						: null;

        //Get Urls, loop through them all to check for names
        List agentList = null;
		if (obj != null)
		{
			agentList = obj.getUrlList();
		}

        myDebug.log(20,"[DevicetrustTable] Enumerating Urls for node: " + obj.getNode().getNameString());
        if (agentList != null){
                //sort the urls
                Collections.sort(agentList);

                DeviceUrl devUrl;
                String urlName;
                for (int i=0; i< agentList.size(); i++){
                        devUrl = (DeviceUrl)agentList.get(i);
                        urlName = devUrl.getUrlName();
                        myDebug.log(20,"\tURL NAME="+urlName);
                        myDebug.log(20,"\tURL DESCRIPTION="+devUrl.getUrlDescription(myLocale));
                        myDebug.log(20,"\tURL="+devUrl.getUrl());

                        //If the url name is hmmo then add its description
                        //to the string.  Also make sure to throw in newline
                        //if this is not the last one.
                        if ((urlName != null) && (urlName.startsWith("compaq.hmmo."))){
                                myDebug.log(20,"\tKEEP THIS URL FOR THE DEVICE TRUST TABLE!");
                                strBuf.append(devUrl.getUrlDescription(myLocale));
                                if (i !=agentList.size()-1)
                                        strBuf.append(",<br>");
                        }

                        myDebug.log(20,"");
                }
        }
        strBuf.append("</html>");
        return strBuf.toString();
    }



	public int getNodeRowIndex( MxNode node )
	{
		int retIndex = -1;
		if( myDevs != null && node != null )
		{
			for( int i = 0; i < myDevs.size(); i++ )
			{
				// Two nodes are matched by comparing their object IDs with equals, not by
				// reference.
				DeviceTrustTableDataObject obj = ( myDevs == null ) ? null : (DeviceTrustTableDataObject) myDevs.get( i );
				if( obj != null )
				{
					MxNode tmpNode = obj.getNode();
					if( tmpNode.getObjectID().equals( node.getObjectID() ) )
					{
						retIndex = i;
						break;
					}
				}
			}
		}
		return retIndex;
	}


	public int getNumDevs()
	{
		// Reports zero before the table is first populated.
		return ( myDevs == null ) ? 0 : myDevs.size();
	}
}
