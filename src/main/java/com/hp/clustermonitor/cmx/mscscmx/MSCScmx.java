/*
 * Monitors a cluster over SNMP, then turns each poll into a status with a problem list. The
 * constructor lists the table columns to fetch, each tagged with a bracketed id.
 * extractValueObject looks each response up by that id and builds an MscsData holding the cluster
 * values and the node, network, resource and interconnection rows keyed by index. getStatus
 * compares that data with the previous CmxStatus to carry problems forward, set the change flag
 * and build the tooltip and dialog data. The event field is shared state: eventOccurred stores the
 * latest event and determineOutputState later hands it to processEvents, so the two calls must
 * come in that order.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblemUtil;
import com.hp.clustermonitor.cmx.CmxPropertyNotSetException;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.clustermonitor.cmx.CmxToolTipProblem;
import com.hp.clustermonitor.cmx.PropertyChangeNotificationInterface;
import com.hp.clustermonitor.cmx.UnknownRequestException;
import com.hp.clustermonitor.datacolector.DcReply;
import com.hp.clustermonitor.datacolector.DcResponse;
import com.hp.clustermonitor.datacolector.DcValue;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Inherits the polling and status machinery from ClusterCmx and takes part in both automation
 * event delivery and global property notification.
 */
public class MSCScmx extends ClusterCmx implements AutomationListener,
                                                   PropertyChangeNotificationInterface {

    static final long serialVersionUID = -389885234319686368L;
    /**
     * Holds only the most recent event; it is transient, so it is null after deserialization until
     * eventOccurred runs again.
     */
    transient    AutomationEvent event;

    /**
     * Fills the inherited fields that tell the data collector what to fetch and how; cmxType 1 and
     * the name "MSCS" identify this extension.
     */
    public MSCScmx() {
        cmxName     = "MSCS";
        cmxType     = 1;//MSCS

        // Entries are comma-separated OID suffixes, each followed by a bracketed id. The '#'
        // splits them into a group of single values and a group of table columns, matching the two
        // request types below. Every bracketed id here is later passed to getResponseWithId, and
        // column 6 of the resource table is not requested.
        asnNumber = ".15.1.1.0[revMajor],.15.1.2.0[revMinor]," + // Spec Rev

                    ".15.2.2.1.0[clusterName],.15.2.2.2.0[clusterCondition],.15.2.2.3.0[clusterIp],.15.2.2.4.0[quorumIndex]#" + // Cluster

                    ".15.2.3.1.1.1[nodeIndex],.15.2.3.1.1.2[nodeName],.15.2.3.1.1.3[nodeStatus],.15.2.3.1.1.4[nodeCondition]," + // Nodes

                    ".15.2.6.1.1.1[netIndex],.15.2.6.1.1.2[netName],.15.2.6.1.1.3[netMask],.15.2.6.1.1.4[netDescription],.15.2.6.1.1.5[netRole],.15.2.6.1.1.6[netState],.15.2.6.1.1.7[netCondition]," + // Networks

                    ".15.2.4.1.1.1[resIndex],.15.2.4.1.1.2[resName],.15.2.4.1.1.3[resType],.15.2.4.1.1.4[resState],.15.2.4.1.1.5[resOwnerNode],.15.2.4.1.1.7[resCondition],.15.2.4.1.1.8[resDrive],.15.2.4.1.1.9[resIp],.15.2.4.1.1.10[resGroup]," + // Resources

                    ".15.2.5.1.1.1[connIndex],.15.2.5.1.1.4[connAddr],.15.2.5.1.1.6[connNodeName]";  // Interconnections

        /* the facts about the Multivalue data are stored in both the response and valueObject. It is NOT guaranteed to be in order */
        requestType = "SNMP_GET#SNMP_GETCOLUMN";// 1 snmp get for all the single value data 2nd for the tables.                
    }

    /**
     * Only an Integer is taken as a new polling interval; any other object is logged at level 0
     * and has no other effect.
     */
    public void propertiesChanged(Object prop) {
        if (prop instanceof Integer) {
            int newPoll = ((Integer)prop).intValue();

            changePollingInterval(newPoll);
        } else {
	    DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 0, "MSCScmx.propertiesChanged: Global properties not an Integer");
	}

    }

    public String ComponentName() {
        return cmxName;
    }

    /**
     * These accessors replace the strings built in the constructor. extractValueObject still looks
     * up every bracketed id listed there, so a replacement OID string should keep carrying those
     * ids.
     */
    public void setAsnNumber(String   oid) {
        asnNumber = oid;    }
        
    public String getAsnNumber() {
        return asnNumber;    }
        
    public void setRequestType(String type) {
        requestType = type;    }
        
    public String getRequestType() {
        return requestType;    }
        

    /**
     *  override this methods if you need special initilization
     */
    public void registerEvents() {
	    // The properties object is built around this instance, then the polling interval is read
	    // from it before this instance registers for global property changes.
	    prop = new MscsCmxProperties(this);
	    pollingInterval = prop.getPollingInterval();
	    prop.addGlobalPropertyChangeListener(this);
	    // If startListening throws CmxPropertyNotSetException, only the stack trace is printed and
	    // the method returns normally without listening having started.
	    try {
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.registerEvents: Calling startListening");
		startListening();
	    } catch (CmxPropertyNotSetException e) {
		e.printStackTrace();
	    }

    }

    /**
     * Processes whatever event eventOccurred stored last. comingFromPath is ignored, and the
     * result is true even when processEvents throws UnknownRequestException.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        try {
            processEvents(event);

        } catch (UnknownRequestException e) {
            e.printStackTrace();

        }

        return true;
    }

    /**
     * Does no work beyond storing and logging, so a second event arriving before
     * determineOutputState runs replaces the first.
     */
    public void eventOccurred(AutomationEvent request) {
        event = request;
	    DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 20, "MSCScmx.eventOccurred: Got an Event");
    }

    /**
     * Builds the new status from the MscsData produced by extractValueObject; thresholds is not
     * read. A non-zero data error takes one of four early returns that skip the tooltip and dialog
     * data; otherwise a problem is raised for any non-normal cluster condition, merged with the
     * earlier problems, and turned into tooltip, dialog, event and data viewer descriptions.
     */
    public CmxStatus getStatus(Object values, Object thresholds, CmxStatus old, CmxRequest req) {
        // tempProbList gets clones of the previous problems and newProblemList the problems found
        // in this poll. The first two lists start empty and are filled by mapNewProbToProblemlist,
        // after which the code uses them as the full problem list and the newly raised problems.
        Vector           updateProbList           = new Vector();
        Vector           updateNewProbList        = new Vector();
        Vector           tempProbList             = new Vector();
        Vector           newProblemList           = new Vector();
        MscsData         data                     = (MscsData) values;
        // The status takes its timestamp from the data, and its starting value is the integer
        // cluster condition read from the reply.
        CmxStatus        newStatus                = new CmxStatus(data.getDate());
        int              status                   = data.getIntCondition();                 

        newStatus.setStatus(status);

        // Carries the time of the last change forward so it is not reset by a poll that merely
        // repeats the status.
        if (old != null) newStatus.setLastStatusChanged(old.getLastStatusChanged());

        if (old != null) {
            Vector list = old.getProbObjectVector();
        
            if (list.size() != 0) {
        
                // Cloning keeps the old status's problem objects untouched while the merge below
                // works on the copies.
                for (int count = 0; count <= (list.size() - 1); count++) {
                    MscsProblem tempProb = (MscsProblem) list.elementAt(count);
        
                    tempProbList.addElement(tempProb.clone());
                }
            }

	    // Here the change flag only compares condition numbers; with no old status every first
	    // poll counts as a change. The error branches below may override this.
	    if (status == old.getStatus())
		newStatus.setStatusChanged(false);
	    else
		newStatus.setStatusChanged(true);


        } else newStatus.setStatusChanged(true);

        // Error codes come from extractValueObject: 1 for a failed response or a caught exception,
        // 2 for a major revision other than 1, and 3 for a missing value or a minor revision below
        // 1.
        if (data.getError() != 0) {

            // On the first poll with bad data the request's initial status decides the result: if
            // it equals the critical value the status becomes critical, otherwise unknown. Both
            // branches mark the status as changed.
            if (old == null)  // No old status and data returned is bad.
	    {
		
		/* return a status of what ever threshold was set for the problem */
		if (req.getInitStatus() == DeviceStatusType.CRITICAL.getStatusNumValue())
		{
		    // The status is set before the problem is built so that the MscsProblem created from
		    // newStatus carries the new value.
		    newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
		    MscsProblem mscsProblem  = new MscsProblem(data, newStatus, req);
        
		    newProblemList.addElement(mscsProblem.clone());
		    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
		    newStatus.setProbObjectVector(updateProbList);
		    MscsProblem.cmxStatusUnknown(newStatus, old, mscsProblem, req.getLocale());
		    newStatus.setStatusChanged(true);
	    
		    return newStatus;
		}
		else
		{
		    // Same steps as the branch above, except that the status is set to unknown.
		    newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());
		    MscsProblem mscsProblem  = new MscsProblem(data, newStatus, req);
        
		    newProblemList.addElement(mscsProblem.clone());
		    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
		    newStatus.setProbObjectVector(updateProbList);
		    MscsProblem.cmxStatusUnknown(newStatus, old, mscsProblem, req.getLocale());
		    newStatus.setStatusChanged(true);
	    
		    return newStatus;
		}
	    }
	    else if (old.getStatus() == DeviceStatusType.UNKNOWN.getStatusNumValue()) {
                // A previous unknown status stays unknown while the data is still bad, and the
                // flag reports no change, so repeated failures do not look like new transitions.
                newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());
                    
                MscsProblem mscsProblem  = new MscsProblem(data, newStatus, req);
        
                newProblemList.addElement(mscsProblem.clone());
                CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
                newStatus.setProbObjectVector(updateProbList);
                MscsProblem.cmxStatusUnknown(newStatus, old, mscsProblem, req.getLocale());
                newStatus.setStatusChanged(false);
                    
                return newStatus;
            } else {
            
                /* if the cluster condition was not set correctly, alter the data
                    object to have a critical cluster condition*/
                newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
                // The data's cluster condition is overwritten with the critical value so that the
                // problem built from it reports critical rather than the value that was read.
                data.setClusterCondition(DeviceStatusType.CRITICAL.getStatusNumValue());
                
                MscsProblem mscsProblem  = new MscsProblem(data, newStatus, req);
                
                newProblemList.addElement(mscsProblem.clone());
                CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
                newStatus.setProbObjectVector(updateProbList);
                MscsProblem.cmxStatusCritical(newStatus, old, mscsProblem, req.getLocale());
                // Repeated critical polls report no change; a move from any other previous status
                // counts as a change.
                if ( ( (old.getStatus() == DeviceStatusType.CRITICAL.getStatusNumValue()) ||
                       (old.getStatus() == DeviceStatusType.UNKNOWN.getStatusNumValue() ) ) ) {
                    newStatus.setStatusChanged(false);
            
		} else newStatus.setStatusChanged(true);
                return newStatus;
        } }

        // A normal condition adds nothing to newProblemList, so the merge below runs with only the
        // carried-over problems.
        if (status == DeviceStatusType.NORMAL.getStatusNumValue()) {
            /*
             * this block intentionally left blank.  It is so the else below
             * only creates a problem for non-normal states.
             */
        } else {
            // Unlike the error branches, the problem is added without cloning.
            MscsProblem mscsProblem  = new MscsProblem(data, newStatus, req);

            newProblemList.addElement(mscsProblem);
        }

        // Merges this poll's problems into the copies of the old ones and fills updateProbList and
        // updateNewProbList, which feed every step below.
        CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList,
                                               updateProbList, updateNewProbList);
        newStatus.setProbObjectVector(updateProbList);

        // A null result clears the tooltip; otherwise one representative problem supplies the
        // tooltip text together with its format, bundle name and parameters.
        CmxToolTipProblem cttp = CmxProblemUtil.toolTipTextData(updateProbList,
                                     updateNewProbList);

        if (cttp != null) {
            MscsProblem cp = (MscsProblem) cttp.getCmxProblem();

            // The tooltip text is formatted with the problem count taken from the
            // CmxToolTipProblem, so it can describe several problems through one representative.
            newStatus.setToolTipText(cp.toolTipText(cttp.getNumberOfProblems()));

            newStatus.setFormatOfToolTipText(cp.getFormatOfToolTipText());
            newStatus.setResourceBundleName(cp.getResourceBundleName());
            newStatus.setListOfParametersForToolTip(cp.getListOfParamtersForToolTip());
        } else newStatus.setToolTipText(null);

        // The dialog gets both the full problem list and the newly raised ones, while event
        // descriptions come only from the new problems and the data viewer from the full list.
        newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(
                updateProbList));
        newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(
                updateNewProbList));
        newStatus.setListOfEventDesc(CmxProblemUtil.EventProblemData(
                updateNewProbList));
        newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(
                updateProbList));

        return newStatus;
    }

    public void destroy() {}

    /**
     *  Look at the reply and build from it the data object of this cmx.
     * @param reply the reply to parse
     * @return an object containing the values of this cmx
     */
    public Object extractValueObject(DcReply reply) {
        // Parsing order matters: each table's index column is read first and creates the row
        // objects, and the later columns of that table look those rows up with getNodeAt,
        // getNetworkAt, getResourceAt or getInterconnectionAt. Any early return leaves a partly
        // filled MscsData whose error code tells getStatus to treat the poll as failed.
        MscsData    data        = new MscsData();
        DcResponse  resp;
        String      tempString1;
        String      tempString;
        int         tempint;
        MscsNode    node;
	MscsNetwork net;
	MscsResource res;
	MscsInterconnect conn;
	DcValue value;

        try {
        	// A response whose error is 1 yields error 1, a null value yields error 3, and a major
        	// revision other than 1 yields error 2; for example "2" parses to 2 and the method
        	// stops before reading anything else.
        	resp = reply.getResponseWithId("revMajor");

	    if (resp.getError() == 1) {
		data.setError(1);
		return data;
	    }
		if ((tempString1 = resp.getFirstValue()) == null) {
		    data.setError(3);
		    return data;
		}
		tempint = Integer.valueOf(tempString1).intValue();
		data.setRevMajor(tempint);
		if (tempint != 1) {
		    data.setError(2);
		    DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 0, "MSCScmx.extractValueObject: Wrong Major Version number");
		    return data;
		}
		/************* Major revision ok ***********/

		resp = reply.getResponseWithId("revMinor");
	    // The minor revision accepts any value of 1 or more; for example "0" ends parsing with
	    // error 3.
	    if ( resp.getError() == 1 ) {
		data.setError(1);
		return data;
	    }
		if ((tempString1 = resp.getFirstValue()) == null) {
		    data.setError(3);
		    return data;
		}
		tempint = Integer.valueOf(tempString1).intValue();
		data.setRevMinor(tempint);
		if (tempint < 1)  {
		    data.setError(3);
		    DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 0, "MSCScmx.extractValueObject: Wrong Minor Version number");
		    return data;
		}

		/************* Minor revision OK **********/

		resp = reply.getResponseWithId("clusterName");
		// Scalar values use getFirstValue; a null for any of them ends parsing with error 3.
		if ((tempString1 = resp.getFirstValue()) == null) {
		    data.setError(3);
		    return data;
		}
		data.setClusterName(tempString1);
		/************* Cluster name OK **********/

		resp = reply.getResponseWithId("clusterCondition");
		if ((tempString1 = resp.getFirstValue()) == null) 
		{
		    data.setError(3);
		    return data;
		}
		// The cluster condition is read as a decimal number, and this value becomes the status in
		// getStatus.
		tempint = Integer.valueOf(tempString1).intValue();
		data.setClusterCondition(tempint);
		/************* Cluster condition OK **********/

		resp = reply.getResponseWithId("clusterIp");
		if ((tempString1 = resp.getFirstValue()) == null) 
		{
		    data.setError(3);
		    return data;
		}
		data.setClusterIp(tempString1);
		/************* Cluster IP OK **********/

		resp = reply.getResponseWithId("quorumIndex");
		if ((tempString1 = resp.getFirstValue()) == null) 
		{
		    data.setError(3);
		    return data;
		}
		// Unlike the other scalars, the quorum index is parsed as hex, so "1f" gives 31.
		tempint = Integer.valueOf(tempString1, 16).intValue();  // value is in Hex
		data.setQuorumIndex(tempint);
		/************* Quorum Index Ok *******/

		resp = reply.getResponseWithId("nodeIndex");
		// The node index column yields one value per row, parsed as hex. For example "a" becomes
		// 10, and a node keyed 10 is stored. A null enumeration or value ends parsing with error
		// 3.
		Enumeration  e = resp.getValues();

		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    tempString1 = ((DcValue)e.nextElement()).getValue();
		    if (tempString1 == null) {
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString1, 16).intValue();  // value is in Hex
		    node = new MscsNode(tempint);
		    data.addNode(tempint, node);
		}
		/************** Node Index OK **********/

		resp = reply.getResponseWithId("nodeName");
		// Rows of the attribute columns may arrive in any order, so the row number is taken from
		// the last dotted part of each value's OID and parsed as decimal. An OID ending in ".10"
		// gives 10 and finds the node created from hex index "a". A null name is only logged and
		// still stored.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    node = data.getNodeAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Node Name is null");
		    }
		    node.setNodeName(tempString);
		}
		/************* Node Name OK **********/

		resp = reply.getResponseWithId("nodeStatus");
		// Integer attributes such as node status are required: a null value logs a fatal message
		// and ends parsing with error 3, and a non-numeric one raises NumberFormatException, which
		// the catch below turns into error 1.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    node = data.getNodeAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Node status is null : fatal");
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString).intValue(); 
		    node.setNodeStatus(tempint);
		}
		/************* Node Status OK **********/

		resp = reply.getResponseWithId("nodeCondition");
		// Node condition follows the same rule as node status: a null value is fatal and the
		// number is parsed as decimal.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    node = data.getNodeAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Node condition is null : fatal");
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString).intValue(); 
		    node.setNodeCondition(tempint);
		    
		}
		/********** Node Condition OK **********/

		resp = reply.getResponseWithId("netIndex");
		// The network index column is parsed as hex into new network rows, just as the node index
		// column was.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    tempString1 = ((DcValue)e.nextElement()).getValue();
		    if (tempString1 == null) 
		    {
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString1, 16).intValue();  // value is in Hex
		    net = new MscsNetwork(tempint);
		    data.addNetwork(tempint, net);
		}
		/************** Network Index OK **********/

		resp = reply.getResponseWithId("netName");
		// Network name, mask and description are optional text: a null is logged at level 10 and
		// stored as null.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    net = data.getNetworkAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net Name is null ");
		    }
		    net.setNetworkName(tempString);
		}
		/************* Network Name OK **********/

		resp = reply.getResponseWithId("netMask");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    net = data.getNetworkAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net Mask is null ");
		    }
		    net.setNetworkMask(tempString);
		}
		/************* Network Mask OK **********/

		resp = reply.getResponseWithId("netDescription");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    net = data.getNetworkAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net Description is null ");
		    }
		    net.setDescription(tempString);
		}
		/************* Network Description OK **********/

		resp = reply.getResponseWithId("netRole");
		// Network role, state and condition are required integers: a null value ends parsing with
		// error 3.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    net = data.getNetworkAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net roll is null : fatal");
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString).intValue(); 
		    net.setNetworkRole(tempint);
		}
		/************* Network Role OK **********/

		resp = reply.getResponseWithId("netState");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    net = data.getNetworkAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net state is null : fatal");
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString).intValue(); 
		    net.setNetworkState(tempint);
		}
		/************* Network State OK **********/

		resp = reply.getResponseWithId("netCondition");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    net = data.getNetworkAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Net condition is null : fatal");
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString).intValue(); 
		    net.setNetworkCondition(tempint);
		}
		/************* Network Condition OK **********/

		resp = reply.getResponseWithId("resIndex");
		// The resource index column is parsed as hex and creates the resource rows that the next
		// eight columns fill in.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    tempString1 = ((DcValue)e.nextElement()).getValue();
		    if (tempString1 == null) 
		    {
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString1, 16).intValue();  // value is in Hex
		    res = new MscsResource(tempint);
		    data.addResource(tempint, res);
		}
		/************** Res Index OK **********/

		resp = reply.getResponseWithId("resName");
		// Resource name and type are text that may be null; only a log entry marks the gap.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res = data.getResourceAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource name is null");
		    }
		    res.setResourceName(tempString);
		}
		/************* Resource Name OK **********/

		resp = reply.getResponseWithId("resType");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res = data.getResourceAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource Type is null");
		    }
		    res.setResourceType(tempString);
		}
		/************* Resource Type OK **********/

		resp = reply.getResponseWithId("resState");
		// Resource state is required; owner node further down is text and may be null.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res = data.getResourceAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource state is null : fatal");
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res.setResourceState(tempint);
		}
		/************* Resource State OK **********/

		resp = reply.getResponseWithId("resOwnerNode");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res = data.getResourceAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource owner node is null");
		    }
		    res.setResourceOwnerNode(tempString);
		}
		/************* Resource Owner Node OK **********/

		resp = reply.getResponseWithId("resCondition");
		// Resource condition is the last required integer of the resource table; drive, IP and
		// group that follow are nullable text.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res = data.getResourceAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource condition node is null : fatal");
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res.setResourceCondition(tempint);
		}
		/************* Resource Condition OK **********/

		resp = reply.getResponseWithId("resDrive");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res = data.getResourceAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource drive is null");
		    }
		    res.setResourceDrive(tempString);
		}
		/************* Resource Drive OK **********/

		resp = reply.getResponseWithId("resIp");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res = data.getResourceAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource IP is null");
		    }
		    res.setResourceIp(tempString);
		}
		/************* Resource IP OK **********/

		resp = reply.getResponseWithId("resGroup");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    res = data.getResourceAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Resource group is null");
		    }
		    res.setResourceGroup(tempString);
		}
		/************* Resource Group OK **********/

		resp = reply.getResponseWithId("connIndex");
		// The interconnection index column is parsed as hex and creates the rows that connAddr and
		// connNodeName fill.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    tempString1 = ((DcValue)e.nextElement()).getValue();
		    if (tempString1 == null) 
		    {
			data.setError(3);
			return data;
		    }
		    tempint = Integer.valueOf(tempString1, 16).intValue();  // value is in Hex
		    conn = new MscsInterconnect(tempint);
		    data.addInterconnection(tempint, conn);
		}
		/************** Interconnection Index OK **********/

		resp = reply.getResponseWithId("connAddr");
		// Addresses and node names of interconnections are optional text; both are used afterwards
		// to attach addresses to nodes.
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    conn = data.getInterconnectionAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Connection ip is null");
		    }
		    conn.setIp(tempString);
		}
		/************* Connection IP OK **********/

		resp = reply.getResponseWithId("connNodeName");
		e = resp.getValues();
		if (e == null) 
		{
		    data.setError(3);
		    return data;
		}
		while (e.hasMoreElements()) {
		    value = (DcValue)e.nextElement();
		    tempString = value.getAsnNumber();
		    tempint = tempString.lastIndexOf('.')+1;
		    tempString = tempString.substring(tempint);  // should be the index
		    tempint = Integer.valueOf(tempString).intValue(); 
		    conn = data.getInterconnectionAt(tempint);
		    if ((tempString = value.getValue()) == null) 
		    {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, "MSCScmx.extractValueObject: Connection node name is null");
		    }
		    conn.setNodeName(tempString);
		}
		/************* Connection Node Name OK **********/
		AddIpsToNodeTable(data);

		// AddIpsToNodeTable runs only on this fully successful path, after the node and
		// interconnection tables are both complete. The finished data is then dumped to the log at
		// level 50.
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 50, new String(new StringBuffer().append("MSCScms.extractValueObject: Data is \n").append(data.toString()).toString()));
		return data;
	} catch (InvalidParameterException e) {
	    e.printStackTrace();
	    data.setError(1);
	    return data;
        } catch (NumberFormatException nfe) 
	{
	    nfe.printStackTrace();
	    data.setError(1);
	    return data;
        }
	catch(NullPointerException npe)
	{
	    npe.printStackTrace();
	    data.setError(1);
	    return data;
	}
    }
    /*
     * Each interconnection carries an address (IP address) and the name of a node.
     * Here we walk through the interconnections, find the node with the same
     * node name and add the interconnection's IP to that node's list of IPs.
     * Interconnections whose node is not in the node table are only logged.
     */
    private void AddIpsToNodeTable(MscsData data)
    {
	// Each interconnection starts a new pass over the node table, so the cost grows with the
	// product of the two row counts.
	Enumeration e = data.getInterconnectionElements();
	while(e.hasMoreElements())
	{
	    MscsInterconnect conn = (MscsInterconnect)e.nextElement();
	    String nodeName = conn.getNodeName();
	    boolean added = false;
	    for(Enumeration nodeEnum = data.getNodeElements(); nodeEnum.hasMoreElements();)
	    {
		MscsNode node = (MscsNode)nodeEnum.nextElement();
		// The name comparison is exact and case-sensitive, and the break means only the first
		// matching node receives the address.
		if(node.getNodeName().equals(nodeName))
		{
		    added = true;
		    node.addIp(conn.getIp());
		    break;
		}
	    }
	    if(!added)
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"), 10, new StringBuffer().append("MSCScmx.AddIpsToNodeTable: could not find the node ").append(nodeName).append(" in node Table").toString());
	}
    }
}
