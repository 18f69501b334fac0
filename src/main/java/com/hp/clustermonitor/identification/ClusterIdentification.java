/*
 * Decides whether a managed node is a cluster or a cluster member, and keeps the cluster
 * monitoring tables in the database in step with that answer. Algorithm class names are read from
 * the database once into a static vector sorted by sequence, and each instance turns them into
 * algorithm objects. isaCluster or isaClusterMember asks those objects in order and stores the
 * first match's name, address, vendor and type in instance fields. identifyCluster then uses that
 * stored state to insert or remove cluster, member and CMX rows and to fire a change event, and
 * deleteCluster removes those rows again. Discovery reaches the class through isThisDeviceVirtual
 * after the static initializer registers it.
 */
package com.hp.clustermonitor.identification;

import com.hp.clustermonitor.cmx.CmxApi;
import com.hp.clustermonitor.database.ClusterAlgorithm;
import com.hp.clustermonitor.database.ClusterDeviceCMX;
import com.hp.clustermonitor.database.ClusterInfo;
import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.clustermonitor.database.ClusterType;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.tools.discovery.DiscoverySystemResolver;
import com.hp.mx.core.tools.discovery.VirtualDeviceInterface;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.simenum.MxEnum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Cluster identification starting point;
 */
public class ClusterIdentification
    implements VirtualDeviceInterface
{
   static final long serialVersionUID = 5738092277051910032L;
   
    /**
     * The debuggging subsystem for this module.
     */
    public static DebugSubsystem deviceDebug;

    static {
   // Arrange for module debugging.
        deviceDebug = DebugOutput.getDebugSubsystem("CmIdentification", "Cluster identification module. Used by discovery and id tasks");
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.static initializer");
        // Discovery asks its registered partners whether an address is a virtual device (a cluster).
        DiscoverySystemResolver.RegisterVirtualDevicePartnerClass(ClusterIdentification.class.getName());
    }

    /**
     * Results of isaCluster. The value stays CLUSTER_INDETERMINATE when the check throws before a
     * result is set.
     */
    public static final int CLUSTER_YES =0;
    public static final int CLUSTER_NO = 1;
    public static final int CLUSTER_INDETERMINATE =2;

    /**
     * Results of isaClusterMember, kept in isaMember. MEMBER_INDETERMINATE is returned when
     * looking up the cluster device throws.
     */
    public static final int MEMBER_YES =0;
    public static final int MEMBER_NO = 1;
    public static final int MEMBER_INDETERMINATE =2;

    public static final int MscsType = 23200;
   /**
    * Per-instance identification state. initialize resets it, isaCluster or isaClusterMember fill
    * it, and identifyCluster and the getters read it, so one of those checks must run first.
    */
   transient MxNode device = null;
   transient MxNode clusterDev = null;
   /**
    * The algorithm object that recognised the device. identifyCluster reads the cluster type and
    * the member list from it.
    */
   transient CompaqClusterIdentificationAlgorithm actualClusterInfo = null;
   /**
    * Instances of every algorithm class that could be loaded, in sequence order. It is rebuilt on
    * each initialize.
    */
   transient Vector clusterAlgorithmList = null;
   /**
    * Shared by all instances: the algorithm rows sorted by sequence. They are read from the
    * database only while this is null or empty.
    */
   static  Vector AlgorithmList = null;
   transient String clusterName = null;
   transient String clusterIpAddr = null;
   /**
    * Starts empty and is set to the product id of the cluster type once a type lookup or insert
    * succeeds. initialize does not reset it.
    */
   transient String clusterTypeString = new String("");
   transient String clusterVendorId = null;
   transient int isaCluster = CLUSTER_INDETERMINATE;
   transient int isaMember = MEMBER_INDETERMINATE;
   private static Object lockObj = new Object();
   private static Object lockIdentification = new Object();
   /**
    * Class objects for the isDeviceSupported signature check. classForName resolves them on first
    * use.
    */
   static Class clusterTypeProfileClass;
   static Class cmxProfileClass;
   static Class mxNodeClass;


    /**
     * Leaves the algorithm list unset, so isaCluster or setDevice must run before isaClusterMember
     * or identifyCluster.
     */
    public ClusterIdentification()
    {
	DebugOutput.log(deviceDebug, 10, "ClusterIdentification.ClusterIdentification()");
	}


    public ClusterIdentification(MxNode dev)
    {
	DebugOutput.log(deviceDebug, 10, "ClusterIdentification.ClusterIdentification("+
	    dev.getDeviceName()+")");
	initialize(dev);

	}


    /**
     * Resets the result fields to their unknown values and reloads the algorithm instances. This
     * lets one object be reused for another device without keeping the previous answer.
     */
    private void initialize(MxNode dev){
	DebugOutput.log(deviceDebug, 10,"ClusterIdentification.initialize("+dev.getDeviceName()+")");
	device = dev;
	clusterDev = null;
	actualClusterInfo = null;
	clusterName = null;
	clusterIpAddr = null;
	clusterVendorId = null;
	isaCluster = CLUSTER_INDETERMINATE;
	isaMember = MEMBER_INDETERMINATE;

	  getAllClusterAlgorithms();
	}


    /**
     * Fills clusterAlgorithmList with one new instance per algorithm class, following the order of
     * the shared AlgorithmList.
     */
    private synchronized void getAllClusterAlgorithms(){
	Enumeration theEnum = null;
	ClusterAlgorithm clusterAlgorithmFromTableEnumeration = null;
	ClusterAlgorithm clusterAlgorithmFromVector = null;
	Vector algorithmListFromTable =null;
	CompaqClusterIdentificationAlgorithm className = null;

	clusterAlgorithmList = new Vector();

	// The database is read only when the shared list is missing or empty. Later calls reuse the
	// list.
	if ( AlgorithmList== null ||AlgorithmList.isEmpty()){
	    boolean inserted = false;
	    int vectorSize = 0;
	    int index = 0;
	    ClusterAlgorithm db = new ClusterAlgorithm();
	    algorithmListFromTable = ClusterAlgorithm.getAllClusterAlgorithm();
	    clusterAlgorithmFromVector = null;
	    AlgorithmList = new Vector();

	    theEnum = algorithmListFromTable.elements();
	    while ( theEnum.hasMoreElements()){
		clusterAlgorithmFromTableEnumeration = (ClusterAlgorithm) theEnum.nextElement();
		inserted = false;
		vectorSize = AlgorithmList.size();
		try {
		    // Insertion sort by sequence. Each row goes before the first entry with a strictly
		    // greater sequence, or else at the end, so equal sequences keep table order. Example:
		    // rows with sequences 3, 1, 3, 2 give [3], then [1,3], then [1,3,3], then [1,2,3,3].
		    for ( int i = 0; !inserted&& (i <vectorSize ) ;i++){
			clusterAlgorithmFromVector = (ClusterAlgorithm) AlgorithmList.elementAt(i);
			int sequenceFromTable =clusterAlgorithmFromTableEnumeration.getSequence();
			int sequenceFromVector = clusterAlgorithmFromVector.getSequence();
			if ( sequenceFromVector > sequenceFromTable){
			    AlgorithmList.insertElementAt(clusterAlgorithmFromTableEnumeration, i);
			    inserted = true;
			}
		    }
		    if ( !inserted ){
			AlgorithmList.insertElementAt(clusterAlgorithmFromTableEnumeration, vectorSize);
		    }
		} catch ( Exception e )
		{
		    DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getAllClusterAlgorithms: exception "+
			e);
		}
	    }
	}


	theEnum = AlgorithmList.elements();
	String classString = null;
	Class classObject = null;
	    while ( theEnum.hasMoreElements()){
	// Each class name is loaded and instantiated on its own. A name that fails to load,
	// instantiate or cast is logged and skipped, so this list can be shorter than the table, or
	// empty.
	try {
		DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getAllClusterAlgorithms: Getting algorithm class objects from names");
		clusterAlgorithmFromTableEnumeration = (ClusterAlgorithm) theEnum.nextElement();
		if (clusterAlgorithmFromTableEnumeration != null){
		    classString = clusterAlgorithmFromTableEnumeration.getClusterAlgorithmClassName().trim();
		    DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getAllClusterAlgorithms: Getting ready to call Class.forName"+
			" on the Name = "+classString);
		    classObject = Class.forName(classString);
		    DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getAllClusterAlgorithms: Successfully called Class.forName"+
			" on the Name = "+classString);
		    className = (CompaqClusterIdentificationAlgorithm)classObject.newInstance();
		    DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getAllClusterAlgorithms: Successfully instaniated the object.");
		    clusterAlgorithmList.addElement(className);
		}
	} catch ( Exception e )
	{
	    DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getAllClusterAlgorithms: exception "+
		e);

	}
	    }

    }/* END ClusterIdentification.getAllClusterAlgorithms()*/

    /**
     * These getters return only what the last check stored. getDevice and getClusterDev
     * dereference their node for logging, so that node must be set.
     */
    public MxNode getDevice(){
	DebugOutput.log(deviceDebug, 10,"ClusterIdentification.getDevice("+device.getDeviceName()+")");
	return device;
    }
    public void setDevice( MxNode dev){
	DebugOutput.log(deviceDebug, 10,"ClusterIdentification.setDevice("+dev.getDeviceName()+")");
	initialize(dev);
    }
    public String getClusterVendorId(){
	DebugOutput.log(deviceDebug, 10,"ClusterIdentification.getClusterVendorId("+clusterVendorId+")");
	return clusterVendorId;
    }
    public String getClusterTypeString() {
	DebugOutput.log(deviceDebug, 10, "ClusterIdentification.getClusterTypeString(" +clusterTypeString +")");
	return clusterTypeString;
    }
    public String getClusterIpAddr(){
	DebugOutput.log(deviceDebug, 10,"ClusterIdentifation.getClusterIpAddr("+clusterIpAddr+")");
	return clusterIpAddr;
    }
    public String getClusterName(){
	DebugOutput.log(deviceDebug, 10,"ClusterIdentifation.getClusterName("+clusterName+")");
	return clusterName;
    }


    /**
     * Reads the member rows stored for the cluster device, and any exception yields null.
     * clusterDev must already be set.
     */
    public Vector getNodeList() {
	Integer deviceKey = new Integer(clusterDev.getDeviceKey());
	Vector dbNode = null;
	try {
	    dbNode = ClusterNodeInfo.getClusterNodeInfoList(deviceKey);
	}
	catch ( Exception e ) {
	    dbNode = null;
	}
	return dbNode;
    }
    public MxNode getClusterDev(){
	DebugOutput.log(deviceDebug, 10,"ClusterIdentifation.getClusterDev("+clusterDev.getDeviceName()+")");
	return clusterDev;
    }
    /**
     * Checks to see if a device is a member of a cluster.
     * @param memberDevice MxNode device to check
     * @return int MEMBER_YES = device is a member of a cluster,
     * MEMBER_NO = device is not a member of a cluster,
     * MEMBER_INDETERMINATE = unable to determine if the device is a member of a cluster
     */
    public int isaClusterMember(MxNode memberDevice) {
	// Algorithms are asked in sequence order and the first that claims the device as a member
	// wins. The device counts as a member only if that cluster is also a known, active node.
	boolean found = false;
	Enumeration theEnum = null;
	CompaqClusterIdentificationAlgorithm clusterId = null;

	theEnum = clusterAlgorithmList.elements();
	while ( !found && theEnum.hasMoreElements() ){
	    clusterId = (CompaqClusterIdentificationAlgorithm) theEnum.nextElement();
	    if ( clusterId.isThisAMember(memberDevice)){
		found = true;
	    }
	}

	if ( found){
	    // take the cluster details from the algorithm that
	    // recognised this device as a member
	    clusterName = clusterId.getClusterName();
	    actualClusterInfo = clusterId;

	    clusterVendorId = actualClusterInfo.getClusterVendor();
	    // Only the first reported cluster address is kept. An empty address list leaves it null.
	    try {
		clusterIpAddr =
		    (String) actualClusterInfo.getClusterIpAddresses().
		        firstElement();
	    }
	    catch (NoSuchElementException e) {
		clusterIpAddr = null;
	    }

	    try {
		ClusterType ct = new ClusterType();
		// A ClusterType row is created only when none exists for the reported type. The product
		// name falls back to vendor and product id joined by " - ", so vendor V and id X give "V -
		// X". The description falls back to the product name.
		ct = ClusterType.getClusterType(actualClusterInfo.getClusterType());
		if (ct == null) {
		  ct  = new ClusterType();
		  if ( actualClusterInfo.getClusterProdId() != null){
		    ct.setClusterProdId(actualClusterInfo.getClusterProdId());
		}
		  if ( actualClusterInfo.getClusterProdName() == null ||
		 actualClusterInfo.getClusterProdName().equals("")){
		    if ( actualClusterInfo.getClusterProdId() != null && clusterVendorId != null){
		  ct.setClusterProdName(clusterVendorId +" - " + actualClusterInfo.getClusterProdId() );
		    }
		  }
		  else{
		    ct.setClusterProdName(actualClusterInfo.getClusterProdName() );
		  }
		  ct.setClusterType(actualClusterInfo.getClusterType());
		  if ( clusterVendorId != null){
		    ct.setClusterVendor(clusterVendorId);
		  }
		  if ( actualClusterInfo.getDescription() != null){
		    ct.setDescription(actualClusterInfo.getDescription());
		  }
		  else{
		    ct.setDescription(ct.getClusterProdName());
		  }
		  NodeSubTypeMapper.getDefaultMapper().addPersistedMap(ct.getClusterProdId());
		  ct.insert();
		}

		// Failures here are only logged and leave clusterTypeString at its earlier value. The
		// membership check below still runs.
		clusterTypeString = ct.getClusterProdId();
	    }
	    catch ( Exception e ){
		DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaClusterMember: "+
		    device.getDeviceName() + " (inserting ClusterType record into ClusterType Table failed}");
	    }


	    try {
		// The cluster device is looked up by name first, then by address. A pending or deleted
		// node does not count, and the result becomes MEMBER_NO.
		if ((clusterDev == null) && (clusterName != null)) {
		    clusterDev = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusterName);
		}
		if ((clusterDev == null) && (clusterIpAddr != null)) {
		    clusterDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(clusterIpAddr);
		}
		if (clusterDev != null  && (clusterDev.isDevicePending() || clusterDev.isDeviceDeleted())) {
		    clusterDev = null;
		}

		if ( clusterDev == null ){
		    isaMember = MEMBER_NO;
		}else
		  isaMember = MEMBER_YES;
	    }
	    catch ( Exception e){
		isaMember = MEMBER_INDETERMINATE;
	    }
	    finally{
		DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaClusterMember: "+
		    device.getDeviceName() + "("+
		    device.getDeviceKey() +")"+
		    ((isaMember== MEMBER_YES) ? " yes" : (isaMember==MEMBER_NO)? " no" : "indeterminate")
		    );

	    } // END isaClusterMemberFinally
	} else {
	    // No algorithm claimed the device. The other result fields are left as they were.
	    isaMember = MEMBER_NO;
	}


	return isaMember;
    } /* END isaClusterMember */
    /**
     * Checks to see if the device is a cluster.
     * @param dev MxNode device to check
     * @return int CLUSTER_YES  = device is a cluster,
     * CLUSTER_NO = device is not a cluster,
     * CLUSTER_INDETERMINATE = unable to determine if device is cluster.
     *
     */
    public int isaCluster( MxNode dev){
	// Starts by calling initialize, so the previous result is discarded and the algorithm list is
	// reloaded for this device.
	boolean found = false;
	Enumeration enumeration = null;
	CompaqClusterIdentificationAlgorithm clusterId = null;

	try {
	    DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaCluster:"+
			dev.getDeviceName() + "("+
		dev.getDeviceKey() +")"+
		", IP address "+dev.getWorkingAddress()
		);
	    // initialize resets isaCluster to CLUSTER_INDETERMINATE, and it stays there if anything
	    // below throws before a result is set.
	    initialize(dev);
	    enumeration = clusterAlgorithmList.elements();
	    if ( clusterAlgorithmList.isEmpty())
	    {
		DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaCluster:"+
		dev.getDeviceName() + " Cluster algorithm list is empty");

	    }
	    // The first algorithm in sequence order that recognises the device as a cluster wins. With
	    // an empty list the result is CLUSTER_NO.
	    while ( !found && enumeration.hasMoreElements()){
		clusterId =  (CompaqClusterIdentificationAlgorithm)enumeration.nextElement();
		if( clusterId.isThisACluster(dev))
		{  //Algorithm can obtain cluster info from device in question
		   found = true;
		}
	    }
	    if  ( found )
	    {
		isaCluster = CLUSTER_YES;
		// The checked device itself becomes the cluster device. identifyCluster later uses its key
		// as the key of the cluster row.
		clusterDev = device;
		actualClusterInfo =  clusterId;
		clusterName =  actualClusterInfo.getClusterName();
		try {
		    clusterIpAddr = (String)actualClusterInfo.getClusterIpAddresses().firstElement();
		}catch ( Exception e ){
		    clusterIpAddr = null;
		}
		clusterVendorId = actualClusterInfo.getClusterVendor();

		try {
		    ClusterType ct = new ClusterType();
		    // Creates the ClusterType the same way as isaClusterMember does. Here, though, the row
		    // is inserted before its product id is registered with the subtype mapper.
		    ct = ClusterType.getClusterType( actualClusterInfo.getClusterType());
		    if ( ct == null ){
				ct  = new ClusterType();
				if ( actualClusterInfo.getClusterProdId() != null){
				    ct.setClusterProdId(actualClusterInfo.getClusterProdId());
				}
				if ( actualClusterInfo.getClusterProdName() == null ||
		actualClusterInfo.getClusterProdName().equals("")){
				    if ( actualClusterInfo.getClusterProdId() != null && clusterVendorId != null)
				    {
					ct.setClusterProdName(clusterVendorId +" - " + actualClusterInfo.getClusterProdId()
				);
				    }
				}
				else{
				    ct.setClusterProdName(actualClusterInfo.getClusterProdName() );
				}
				ct.setClusterType(actualClusterInfo.getClusterType());
				if ( clusterVendorId != null){
				    ct.setClusterVendor(clusterVendorId);
				}
				if ( actualClusterInfo.getDescription() != null){
				    ct.setDescription(actualClusterInfo.getDescription());
				}
				else{
				    ct.setDescription(ct.getClusterProdName());
				}
				ct.insert();
				NodeSubTypeMapper.getDefaultMapper().addPersistedMap(ct.getClusterProdId());

		    }
		    clusterTypeString = ct.getClusterProdId();
		} catch ( Exception e ){
		    DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaCluster: "+
			device.getDeviceName() + " (inserting ClusterType record into ClusterType Table failed}");
		}


	    }
	    else
	    {
		isaCluster = CLUSTER_NO;
		clusterDev = null;
	    }
	}catch ( Exception e){
	    DebugOutput.log(deviceDebug, 0, "ClusterIdentification:isaCluster: "+
	    device.getDeviceName() +
		"("+device.getDeviceKey()+")" +
		" Exception " + e );

	    // On an exception clusterDev is cleared, so no cluster device is left over from a partial
	    // run.
	    clusterDev = null;
	}finally{
	    DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaCluster: "+
		device.getDeviceName() + "("+
		device.getDeviceKey() +")"+
		((isaCluster== CLUSTER_YES) ? " yes" : (isaCluster==CLUSTER_NO)? " no" : "indeterminate")
		);
	}
	return isaCluster;

    }/* END isaCluster */

    /**
     * Deletes cluster info for cluster and nodes.
     * @param dev MxNode device
     * @return boolean - delete complete or delete failed
     */
    public  boolean deleteCluster( MxNode dev) {
	// Uses one connection throughout. It collects the member rows, then deletes the cluster row,
	// the device's CMX rows, each member's CMX rows and the member rows. It returns true only if
	// every step ran without an exception.
	boolean result = false;
	int devKey = dev.getDeviceKey();
	Connection con = null;
	Statement s = null;
	ResultSet rSet = null;
	ClusterInfo clusterInfo = null;
	ClusterNodeInfo nodeInfo = null;
	Integer clusterKey = null;
	Integer nodeKey = null;
	Vector nodeList = null;
	Enumeration theEnum = null;

	try {
	    device = dev;
	    DebugOutput.log(deviceDebug, 5, "ClusterIdentification.deleteCluster:"+
		device.getDeviceName() + "("+
		device.getDeviceKey() +")");

	    con = DatabaseManager.getDefaultDatabase().getConnection(
		"clustermonitor.identification.ClusterIdentification:701"
		);
	    s = con.createStatement();
	    clusterInfo = ClusterInfo.getClusterInfo(
		new Integer(device.getDeviceKey())
		);

	    // When the device has no cluster row it is treated as a member. Every member row that
	    // names it as node is gathered, whichever cluster that row belongs to.
	    if ( clusterInfo == null) {
		// see if this is a node associated with a cluster
		nodeList = new Vector();

		rSet = s.executeQuery("select ClusterDeviceKey, NodeDeviceKey  from clusterNodeInfo  where NodeDeviceKey = " +devKey);
		while ( rSet.next() )
		{
		    clusterKey = new Integer(rSet.getInt("ClusterDeviceKey"));
		    nodeKey = new Integer(rSet.getInt("NodeDeviceKey"));
		    nodeList.addElement(
			      ClusterNodeInfo.getClusterNodeInfo(clusterKey, nodeKey));
		}
		rSet.close();
		rSet = null;
	    }else {
		// For a cluster, its member rows are read before its own row is deleted.
		nodeList = ClusterNodeInfo.getClusterNodeInfoList(clusterInfo.getClusterDeviceKey());
		clusterInfo.delete(con);
	    }

	    s.close();
	    s = null;

	    s = con.createStatement();
	    // The device's own CMX rows are deleted whether it was a cluster or a member.
	    s.executeUpdate( "delete from clusterDeviceCmx where DeviceKey = "+devKey);
	    s.close();
	    s = null;

	    String deviceCmxDeleteStr = "delete from clusterDeviceCmx where DeviceKey = ";

	    if ( nodeList != null  ){
		theEnum = nodeList.elements();
		while ( theEnum.hasMoreElements() ) {
		    s = con.createStatement();
		    nodeInfo = (ClusterNodeInfo) theEnum.nextElement();
		    // A member's CMX rows are deleted only when it belongs to no other cluster, so the
		    // rows another cluster still uses stay. The member row itself is deleted in every pass
		    // of this loop.
		    rSet = s.executeQuery("select ClusterDeviceKey from clusterNodeInfo where NodeDeviceKey = "+
			nodeInfo.getNodeDeviceKey()+
			"   and ClusterDeviceKey <> "+
			nodeInfo.getClusterDeviceKey()
			);
		    if ( !(rSet.next())){
			// rSet is set to null before the statement is replaced, so the close below skips a
			// result set that is already closed.
			rSet.close();
			rSet = null;
			s.close();
			s = con.createStatement();
			s.executeUpdate(deviceCmxDeleteStr+nodeInfo.getNodeDeviceKey());
		    }
		    if (rSet != null){
			rSet.close();
		    }
		    rSet = null;
		    s.close();
		    s = null;

		    nodeInfo.delete(con);
		}
	    }
	    result = true;
	}
	catch ( Exception  e)
	{
	    DebugOutput.log(deviceDebug, 0, "ClusterIdentification.deleteCluster( "+
		device.getDeviceName() + "," +
		device.getDeviceKey() + "):"+
		" Exception "+ e );
	}
	finally {

	    DebugOutput.log(deviceDebug, 5, "ClusterIdentification.deleteCluster( "+
		device.getDeviceName() + "," +
		device.getDeviceKey() + "):"+
		(result ? " delete complete" : " delete failed"));
	    // Cleanup errors are ignored, and the connection is returned to the database manager
	    // whenever one was obtained.
	    try {
		if ( rSet != null ){
		    rSet.close();
		}
		if ( s!= null)
		s.close();
		if ( con != null )
		DatabaseManager.getDefaultDatabase().releaseConnection(con);
	    }
	    catch ( Exception e){}
	}
	return result;
    }

    /**
     * Brings the cluster, member and CMX records of the identified cluster
     * in line with what the identifying algorithm reports, and fires a
     * configuration change event when an already known cluster has changed.
     */
    public boolean identifyCluster()
        throws Exception
    {
	MxNode memberDevice = null;
	ClusterInfo dbCluster = null;
	ClusterNodeInfo dbNode = null;
	ClusterTypeProfile ctp = null;

	Vector dbNodeList = null;
	// Needs clusterDev and actualClusterInfo from a prior successful isaCluster or
	// isaClusterMember; otherwise this dereferences null.
	Integer deviceKey = new Integer(clusterDev.getDeviceKey());
	boolean nodeFound = false;
	Enumeration enumeration = null;
	Enumeration nodeEnum = null;

	Connection con = null;
	Statement s = null;
	boolean cmxsChanged = false;
	boolean nodesChanged = false;
	boolean newCluster = false;
	boolean result = true;
	boolean nodeflag = false;
	String nodeName = null;
	// The static lock lets only one identification run at a time across all instances, so the
	// compare-and-update of the tables below is not interleaved.
	synchronized (lockIdentification) {
	    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster:  START examining cluster "+
	    clusterDev.getDeviceName());
	    try {
		con = DatabaseManager.getDefaultDatabase().getConnection(
		    "clustermonitor.identification.ClusterIdentification:834"
		    );
		// A missing cluster row marks a new cluster, and no change event is fired for it at the
		// end.
		if ((dbCluster = ClusterInfo.getClusterInfo(deviceKey)) == null) {
		    dbCluster = insertCluster(con);
		    newCluster = true;
		}
		ctp =  ClusterTypeProfile.getClusterType(actualClusterInfo.getClusterType());

		// CMX rows are maintained only when a profile exists for the cluster type. The cluster's
		// own pass uses nodeflag false, and the member passes use true.
		if ( ctp != null){
		    nodeflag = false;
		    cmxsChanged = updateCmxList(con,clusterDev, ctp, nodeflag );
		}

		// get list of cluster's nodes as listed in database.
		if ((dbNodeList = ClusterNodeInfo.getClusterNodeInfoList(deviceKey)) == null) {
		    dbNodeList = new Vector();
		}

		// run through members (from the algorithm) and for each one, remove it from the
		// clusterNodes list. If not in the database, add it.
		nodeEnum = getListOfDeviceKeysforMembers(actualClusterInfo);
		// Each member key found among the stored rows is removed from dbNodeList. Whatever remains
		// after this loop are former members.
		while (nodeEnum.hasMoreElements()) { // for every member supplied by the actual algorithm
		    Integer nodeDeviceKey = (Integer) nodeEnum.nextElement();
		    memberDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(nodeDeviceKey);
		    if (memberDevice == null) {
			DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster: member <" +
			    nodeName + "> not found in device table, skipped");
			continue;
		    } else {
			// read through list of members we had in the database
			// if the member we're concerned with is there (by device key)
			// set nodeFound = true and remove it from the list
			enumeration = dbNodeList.elements();
			nodeFound = false;
			while (enumeration.hasMoreElements() && !nodeFound) {
			    dbNode = (ClusterNodeInfo) enumeration.nextElement();
			    if (memberDevice.getDeviceKey() == dbNode.getNodeDeviceKey().intValue()) {
				dbNodeList.removeElement(dbNode);
				nodeFound = true;
				DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster: member <" +
				    memberDevice.getDeviceName() + "> found in ClusterNodeInfo table");
			    }
			} // for every member found in the database, or member not found in database

			// A member missing from the stored rows is inserted and counts as a node change.
			if (!nodeFound) {
			    // insert node if its not found
			    insertNode(memberDevice,con);
			    nodesChanged = true;
			}
			if ( ctp != null){
			    nodeflag = true;
			    // updateCmxList is called before the OR, so it runs for every member even after an
			    // earlier change. cmxsChanged stays true once any pass changed something.
			    cmxsChanged = updateCmxList(con,memberDevice, ctp,
				nodeflag) || cmxsChanged;
			}
		    }
		} // for every member supplied by the actual algorithm

		// every name left in the dbNodeList says this node is no longer a
		// member of the cluster. (If it had been, we would have matched it above
		// and removed it from the dbNode list) So, drop these members from
		// the database and flag that the clustered nodes have changed.
		enumeration = dbNodeList.elements();
		// Each former member loses its CMX rows and then its member row.
		while (enumeration.hasMoreElements()) {
		    dbNode = (ClusterNodeInfo) enumeration.nextElement();
		    nodesChanged = true;
		    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster: removing member with device key "+dbNode.getNodeDeviceKey());
		    s = con.createStatement();
		    s.execute(
	"delete from clusterDeviceCmx where DeviceKey = " +dbNode.getNodeDeviceKey() );
		    s.close();
		    s = null;
		    dbNode.delete( con);
		}
		// The event carries a list holding only this cluster's device key. It goes out only for an
		// existing cluster whose nodes or CMX rows changed.
		if ( !newCluster ) {
		    if (cmxsChanged || nodesChanged) {
			ClusterConfigChangeObj changeObj = new ClusterConfigChangeObj(0);
			Vector keyList = new Vector();
			keyList.addElement(deviceKey);
			changeObj.setChangeList(keyList);
			GenericEvent event = new GenericEvent(this,"compaq.clustermonitor.configChanged",changeObj);
			InterconnectEngine.maEngine.fireEvent(event);
		    }
		}
	    } catch (Exception e) {
		DebugOutput.log(deviceDebug, 0, "ClusterIdentification.identifyCluster: exception: " + e);
		result = false;
		// The exception is rethrown after logging, so callers see a failure as an exception. A run
		// that completes returns true.
		throw e;
	    }
	    finally
	    {
		    try{
			if (s != null) {
			    s.close();}
			if (con != null) {
			    DatabaseManager.getDefaultDatabase().releaseConnection(con);
		DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster: DONE examining cluster "+
			clusterDev.getDeviceName());

			}

		    }
		    catch ( Exception e ){}
	    }
	}
	return result;
    } /* END identifyCluster */

    /**
     * Returns the existing row if there is one. Otherwise it builds a row from the cluster device
     * key, the algorithm's cluster type, and the location and contact from DB_DeviceInfo, inserts
     * it and registers the cluster status source. Any failure, such as a duplicate key, is logged
     * and null is returned.
     */
    private synchronized ClusterInfo insertCluster(Connection con)
        throws SQLException
    {
	ClusterInfo clusterInfo = null;
	Statement s= null;
	ResultSet rSet = null;

	DebugOutput.log(deviceDebug, 10, "ClusterIdentification.insertCluster: "+clusterDev.getDeviceName());

	clusterInfo = ClusterInfo.getClusterInfo(new Integer(clusterDev.getDeviceKey()));
	if ( clusterInfo != null ){
	    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.insertCluster." +
		" Found device in db already. Device name =  "+clusterDev.getDeviceName());
	    return clusterInfo;
	}
	try {
	    clusterInfo = new ClusterInfo();
	    clusterInfo.setClusterDeviceKey(clusterDev.getDeviceKey());
	    clusterInfo.setClusterType(actualClusterInfo.getClusterType());
	    s = con.createStatement();
	    rSet = s.executeQuery("select Location, Contact from DB_DeviceInfo where DeviceKey = " +clusterDev.getDeviceKey());
	    if ( rSet.next())
	    {
		clusterInfo.setClusterLocation(rSet.getString("Location"));
		clusterInfo.setContactPerson(rSet.getString("Contact"));
	    }
	    rSet.close();
	    rSet = null;
	    clusterInfo.insert(con);
	    String source = "compaq.hmma.CLUSTER_MONITOR";
	    updateStatusSource( clusterDev.getDeviceKey(), source);
       } catch ( Exception  sqle){
	   DebugOutput.log(deviceDebug, 0, "ClusterIdentification.insertCluster - if duplicate key, don't worry: exception: "+sqle);
	   clusterInfo = null;
       }
       finally{
	   if ( rSet!= null ){
	       rSet.close();
	   }
	   if ( s != null)
	       s.close();
       }
       return clusterInfo;
    }


    /**
     * Inserts a member row, with the contact copied from DB_DeviceInfo, when the cluster and node
     * pair is not stored yet. The node status source is registered either way. SQL errors
     * propagate, and other errors are only logged.
     */
    private void insertNode( MxNode memberDevice, Connection con)
        throws SQLException
    {
	ClusterNodeInfo nodeInfo = null;
	ResultSet rSet = null ;
	Statement s = null;

	DebugOutput.log(deviceDebug, 10, "ClusterIdentification.insertNode: ("+clusterDev.getDeviceName()+","+
	memberDevice.getDeviceName() +")");
	try {
	nodeInfo = ClusterNodeInfo.getClusterNodeInfo(con,
		      new Integer(clusterDev.getDeviceKey()),
		      new Integer(memberDevice.getDeviceKey()));
	// see if it is already there

	if ( nodeInfo == null){
	    nodeInfo = new ClusterNodeInfo();
	    nodeInfo.setNodeDeviceKey(memberDevice.getDeviceKey());
	    nodeInfo.setClusterDeviceKey(clusterDev.getDeviceKey());
	    s = con.createStatement();
	    rSet = s.executeQuery("select Contact from   DB_DeviceInfo where  DeviceKey = " +memberDevice.getDeviceKey());
	    if ( rSet.next()){
		nodeInfo.setContactPerson(rSet.getString("Contact"));
	    }
	    rSet.close();
	    rSet = null;
	    nodeInfo.insert( con);
	} // end didn't find.
	String source = "compaq.hmma.CM_NODE";
	updateStatusSource(memberDevice.getDeviceKey(),source);
	    }
	    catch (SQLException sqle) {
	throw sqle;
    }
    catch ( Exception e ) {
	DebugOutput.log(deviceDebug, 0, "ClusterIdentification.insertNode: exception "+e);
    }
    finally
    {
       if ( rSet != null){
	   rSet.close();
       }
       if ( s != null ){
	   s.close();
       }

    }
    }

    /**
     * Turns the algorithm's member names into device keys. It tries the device name first, else
     * the first of the member's addresses that resolves, skipping 0.0.0.0. Names that match
     * nothing are left out, and two names that resolve to one device give its key twice.
     */
    public Enumeration getListOfDeviceKeysforMembers(CompaqClusterIdentificationAlgorithm clusterInfo) {
	Vector nodeList = new Vector();
	MxNode dev = null;
	Enumeration nodeEnum = clusterInfo.getMemberNames().elements();
	String nameInfo = null;
	String addressInfo = null;
	while (nodeEnum.hasMoreElements()) {
	    nameInfo = (String) nodeEnum.nextElement();
	    DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getListOfDeviceKeysforMembers: member name =  "+nameInfo);
	    dev = MxNodeController.getDefaultControllerNoEx().getDeviceByName(nameInfo);
	    if ( dev != null){
		nodeList.add(new Integer(dev.getDeviceKey()));
		DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getListOfDeviceKeysforMembers: member name =  "+
		    nameInfo+" Found device object using name");
	    } else {
		Enumeration addressEnum = clusterInfo.getMemberAddresses(nameInfo).elements();
		addressInfo = null;
		boolean found = false;
		DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getListOfDeviceKeysforMembers: member name =  "+
		    nameInfo+" Did NOT find device object using name");

		while (addressEnum.hasMoreElements() && !found) {
		    addressInfo = (String) addressEnum.nextElement();
		    if ( addressInfo.compareTo("0.0.0.0")  != 0 ){
			try {
			    dev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(addressInfo);
			    nodeList.add(new Integer(dev.getDeviceKey()));
			    found = true;
			    DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getListOfDeviceKeysforMembers: member name =  "+
			    nameInfo+" IP address = "+addressInfo+ " Found device using this ip address");
			}
			catch (MxUndefinedNodeException ex) {
			    dev= null;
			}
		    } else {
			// an unset address (0.0.0.0) is skipped
			DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getListOfDeviceKeysforMembers: member name =  "+
			nameInfo+" IP address = "+addressInfo);
		    }
		}
	    }
	}
	return nodeList.elements();
    }

    /**
     * Adds the given status source to the device with UNKNOWN status, but only when the status
     * fetched or created for that source has no values yet. An existing entry is left untouched,
     * and errors are only logged.
     */
    private void updateStatusSource(int devicekey, String source){
	DebugOutput.log(deviceDebug,20, "ClusterIdentification.updateStatusSource: source " +source );
	try{
	    NodeStatus dStatusValueX = null;

	    dStatusValueX = NodeStatusManager.getDefaultManager().getNodeStatus( devicekey,
	NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(source));

	     if (dStatusValueX == null ){
		 dStatusValueX = new NodeStatus( devicekey );
	     }

	     if (dStatusValueX != null  && dStatusValueX.getStatusValues().isEmpty()){
		 DebugOutput.log(deviceDebug,10, "ClusterIdentification.updateStatusSource: insert " +source );
		 dStatusValueX.getStatusValues().put(NodeStatusSourceManager.getDefaultManager().
		     getDeviceStatusSource(source), DeviceStatusType.UNKNOWN );

		 NodeStatusManager.getDefaultManager().update(dStatusValueX);
	     } else {
		DebugOutput.log(deviceDebug,10, "ClusterIdentification.updateStatusSource: already inserted ");
	     }

	} catch ( Exception e) {
	    DebugOutput.log(deviceDebug, 0, "ClusterIdentification.updateStatusSource: exception " +e);
        }
    }

    /**
     * Returns whether the CMX rows or URLs for the device may have changed. identifyCluster ORs
     * these results to decide whether to send the change event.
     */
    public boolean updateCmxList(Connection con, MxNode dev, ClusterTypeProfile ctp, boolean nodeflag )
        throws SQLException
    {
	boolean dbChanged = false;

	if ( nodeflag ){
	    // Members that do not answer a ping are skipped and report no change.
	    if ( !isAccessible(dev)){
		return dbChanged;
	    }
	}

	Vector cmxProfileList = CMXProfile.getProfileList(con,new Integer(dev.getDeviceKey()), nodeflag);
	Vector cmxSupportList = supportedCmxList( dev, ctp,nodeflag);
	CMXProfile cmx = null;
	String url = null;
	Statement s = null;
	Enumeration theEnum = null;
	boolean first = true;
	String cmxname = null, source = null;

	DebugOutput.log(deviceDebug, 10, "ClusterIdentification.updateCmxList("+
	    dev.getDeviceName()+"("+dev.getDeviceKey()+"))");
	try {
	    // if the old and the new list are identical true is returned
	    if (CMXProfile.reduceProfileLists(cmxSupportList, cmxProfileList)) {
		DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList(: " +
		    dev.getDeviceName() + "): no changes");
		// keep track of whether list has changed, so we can fire message
		return dbChanged;
	    }
	    // If there is no ClusterNodeInfo row keyed by this device, drop
	    // the CMX associations it had before; the supported ones are
	    // added again below.
	    if ((ClusterNodeInfo.getClusterNodeInfo(con,
		    new Integer(dev.getDeviceKey()),
		    new Integer(dev.getDeviceKey()))) == null) {
		s = con.createStatement();
		String deleteStr = "delete from clusterDeviceCmx where DeviceKey = " +
		    dev.getDeviceKey() + " and (";
		// Builds one delete over all previously stored CMX types. For example, types 5 and 7 on
		// device 12 give "... where DeviceKey = 12 and ( CMX_Type = 5 or CMX_Type = 7)". The size
		// check keeps an empty "and ()" from being run.
		if (cmxProfileList != null && cmxProfileList.size() > 0) {
		    theEnum = cmxProfileList.elements();
		    first = true;
		    while (theEnum.hasMoreElements()) {
			cmx = (CMXProfile) theEnum.nextElement();
			deleteStr += (first ? " CMX_Type = " : " or CMX_Type = ") +
			    cmx.getCMXType();
			// For this one CMX name the device's cluster monitor URL is removed as well, matching
			// the URL added further down for the same name.
			if (cmx.getName().trim().equalsIgnoreCase("MSCS")) {
			    DeviceUrlType cmUrlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(
				"compaq.hmma.CLUSTER_MONITOR");
			    NodeUrlManager.getDefaultManager().removeDeviceUrl(dev.getDeviceKey(), cmUrlType);
			}
			first = false;
		    }
		    deleteStr += ")";
		    s.executeUpdate(deleteStr);
		    dbChanged = true;
		    DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList(: " +
			dev.getDeviceName() + "): " + deleteStr);
		} // if the cmx profile list had something in it
	    }
	    // Now add cmx's for this device which weren't there before
	    if (cmxSupportList != null && cmxSupportList.size() > 0) {
		ClusterDeviceCMX cmxx = new ClusterDeviceCMX();
		for (theEnum = cmxSupportList.elements(); theEnum.hasMoreElements(); ) {
		    cmx = (CMXProfile) theEnum.nextElement();
		    // Only types not already stored are inserted. A duplicate-key SQL error is logged and
		    // ignored, and the loop goes on.
		    if (!ClusterDeviceCMX.isCMXTypeFoundForDevice
			(con,
		     dev.getDeviceKey(),
		     cmx.getCMXType())) {
			try {
			    // The statement from the delete branch is reused if there is one, and the finally
			    // block closes whichever statement is open.
			    if (s == null) {
				s = con.createStatement();
			    }
			    s.executeUpdate("insert  into clusterDeviceCmx "
				+
				"(CMX_Type,            DeviceKey)          "
		    + "values(              " + cmx.getCMXType() + "," +
				dev.getDeviceKey() + ")");
			}
			catch (SQLException sqlE) {
			    DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList: " +
				"If duplicate key exception - ignore. Sql exception = " +
				sqlE);
			}
	DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList(: " +
				dev.getDeviceName() + "): inserting " + cmx.getCMXType());
		    }
		    source = null;
		    cmxname = cmx.getName().trim();
		    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.updateCmxList: cmxname = " + cmxname);
		    // Each known CMX name maps to a status source, and System shares the ENV source. Other
		    // names get no source.
		    if (cmxname.equalsIgnoreCase("Disk")) {
			source = "compaq.hmma.CM_DISK";
		    }
		    if (cmxname.equalsIgnoreCase("CPU")) {
			source = "compaq.hmma.CM_CPU";
		    }
		    if (cmxname.equalsIgnoreCase("ENV")) {
			source = "compaq.hmma.CM_ENV";
		    }
		    if (cmxname.equalsIgnoreCase("System")) {
			source = "compaq.hmma.CM_ENV";
		    }
		    if (cmxname.equalsIgnoreCase("MSCS")) {
			source = "compaq.hmma.CM_MSCS";
			DeviceUrlType cmUrlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(
			    "compaq.hmma.CLUSTER_MONITOR");
			if (dev != null) {
			    // The URL is the device name trimmed, then "&ClusterIp=", then its first IP
			    // address, so a device named node1 gives "node1&ClusterIp=" followed by that
			    // address.
			    url = dev.getDeviceName().trim() +
				"&ClusterIp=" + dev.getIPAddress(0);
			    DeviceUrl newUrl = new DeviceUrl(dev.getDeviceKey(),
				cmUrlType,
					       url);
			    NodeUrlManager.getDefaultManager().addDeviceUrl(newUrl);
			}

		    }
		    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.updateCmxList: source = " + source);
		    if (source != null) {
			updateStatusSource(dev.getDeviceKey(), source);
		    }
		} // FOR every element in the cmx support list
		// Any non-empty support list reports a change, even when every type was already stored.
		dbChanged = true;
	    } // IF there was something in the support list
	} // TRY
	catch (SQLException e) {
	    DebugOutput.log(deviceDebug, 0, "ClusterIdentification.updateCmxList: sql exception = " + e);
	    // SQL errors propagate once the finally block has closed the statement. Other errors are
	    // logged, and the change flag found so far is returned.
	    throw e;
	} catch (Exception e) {
	    DebugOutput.log(deviceDebug, 0, "ClusterIdentification.updateCmxList: exception = " + e);
	} finally {
	    if (s != null) {
		s.close();
	    }
	}
	return dbChanged;
    }

    /**
     * Picks the node or the cluster CMX profile list for the cluster type by the ordinal of the
     * device type, then filters it to the entries the device supports. An ordinal not listed gives
     * null.
     */
    public Vector supportedCmxList(MxNode dev, ClusterTypeProfile ctp, boolean nodeflag)
    {
	Vector cmxList = null;
	int cmxIndex = 0;
	Boolean isSupportedObj = null;
	boolean isSupported = false;
	CMXProfile cmx = null;
	CmxApi cmxa = null;
	boolean isaCluster = false;
	Integer clusterType = ctp.getClusterType();

	DebugOutput.log(deviceDebug, 10,  "ClusterIdentification.supportedCmxList( "+
 dev.getDeviceName() + "(" + dev.getDeviceKey() +
 ")): product type="+dev.getDeviceType() +
	    " nodeflag " + nodeflag);

	MxEnum devType = NodeTypeMapper.getDefaultMapper().getByLabel(dev.getDeviceType());

	switch ( devType.getOrdinal()){
	    case 0:
	    case 1:
	    case 2:
	    case 3:
	    case 4:
		cmxList = CMXProfile.getNodeProfileList (clusterType);
		break;
	    case 6:
		// Ordinal 6 takes the cluster list on the cluster's own pass and the node list on a member
		// pass.
		if ( !nodeflag ){
		    cmxList = CMXProfile.getClusterProfileList(clusterType);
		    break;
		}
		cmxList = CMXProfile.getNodeProfileList (clusterType);
		break;
	    default:
		return null;


	}

	if ( cmxList != null) {
	    // The index advances only when an entry is kept. A removal shifts the next entry into the
	    // same slot, so it is checked next.
	    for ( cmxIndex = 0; cmxIndex < cmxList.size() ; ){
	    try {
		cmx = (CMXProfile) cmxList.elementAt(cmxIndex);

		Class theClass;
		// A blank support class means the entry is supported. Otherwise the class must declare
		// isDeviceSupported(ClusterTypeProfile, CMXProfile, MxNode), which getMethod checks before
		// an instance is created and asked.
		if (cmx.getDeviceSupportClass().trim().equals("")) {
		    isSupported = true;
		} else {
		    theClass = Class.forName(cmx.getDeviceSupportClass().trim());

	    if (theClass != null) {
		theClass.getMethod("isDeviceSupported",
					      (clusterTypeProfileClass== null ? (clusterTypeProfileClass= classForName("com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile")) : clusterTypeProfileClass),
				(cmxProfileClass== null ? (cmxProfileClass= classForName("com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile")) : cmxProfileClass),
				(mxNodeClass== null ? (mxNodeClass= classForName("com.hp.mx.core.nodemanager.MxNode")) : mxNodeClass));
				cmxa = (CmxApi) theClass.newInstance();
		isSupported = cmxa.isDeviceSupported(ctp, cmx,  dev);
	    }
		}
	 DebugOutput.log(deviceDebug, 20,  "ClusterIdentification.supportedCmxList: " +
			cmx.getCMXType() + (isSupported ? " supported on ":" not supported on" )+
			dev.getDeviceName());

	    if ( isSupported ){
		// move on to the next element
		cmxIndex++;
	    }
	    else {
		cmxList.removeElementAt(cmxIndex);
	    }
	}catch ( Exception e )
	{
		     // Any failure, such as a missing class or method, drops the entry as unsupported.
		     cmxList.removeElementAt(cmxIndex);
	}

	}//For every element of the list
	}//If the list has something in it

	return cmxList;
    }/* supportedCmxList */

    /**
     * The device counts as accessible only if NodePinger.Ping succeeds.
     */
    public boolean isAccessible(MxNode dev) {
	return NodePinger.Ping(dev);
    }






    // Tells discovery whether a device is to be treated as a virtual
    //  device, i.e. whether it is a cluster.
    public boolean isThisDeviceVirtual( MxNode tdo )
    {
	boolean isCluster = false;
	// A fresh instance per call keeps discovery checks from sharing result fields. A cluster also
	// gets the client attribute isThisACluster set to yes.
	ClusterIdentification myClusterId = new ClusterIdentification();
	int isaCluster = myClusterId.isaCluster( tdo );
	if ( isaCluster == ClusterIdentification.CLUSTER_YES )
	{
	    tdo.setClientAttribute( "isThisACluster", "yes" );
	    isCluster = true;
	}


	return isCluster;
    }





	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so this can sit
	 * inside the inline expressions of supportedCmxList.
	 */
	static Class classForName( String className )
		{
			try
		    {
		return Class.forName( className );
			}
			catch ( ClassNotFoundException e )
			{
				throw new NoClassDefFoundError( e.getMessage() );
			}
		}

}
