/*
 * Seeds the cluster-monitor lookup tables and registers the device URL types their pages use.
 * init_40 inserts the algorithm, cmx-type and cluster-type rows, then registers the URL types.
 * initialize_41 and initialize_50 each add or re-register a few entries on their own. The three
 * insert helpers ignore any exception from insert, so one failed row does not stop the rest. Two
 * static Class fields cache URL builder classes that are loaded on first use, and clearDB empties
 * the cluster tables.
 */
package com.hp.clustermonitor.install;

import com.hp.clustermonitor.database.ClusterAlgorithm;
import com.hp.clustermonitor.database.ClusterType;
import com.hp.clustermonitor.database.CmxType;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.devtool.dbinit.RegisterDatNotices;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/*****************************************************************
**  AddClusterMonitor:
**  It is responsible to set up all the default values in the
**  cluster tables and the Url definition
**  via the url manager.
*/
public class AddClusterMonitor
{


	/**
	 * Inserts the table rows first, then registers the URL types, then calls
	 * registerAssociationInfo, whose body is empty.
	 */
	public static void init_40()
	{
		addTableInits();

		// -- urlmgr ---
		registerRedwoodURLs();

		// -- info-association ---
		registerAssociationInfo();

	}

	/**
	 * Repeats, with identical arguments, the algorithm-3 and type-1101 calls that addTableInits
	 * makes, so both setup paths request the same rows; insert failures are swallowed inside the
	 * helpers.
	 */
	public static void initialize_41(){
		initAlgorithm( 3, "com.hp.clustermonitor.identification.ServiceguardIdentification" );
		initClusterType( 1101, "", "HP Serviceguard",  "HP Serviceguard",  "Hewlett-Packard",  "HP Serviceguard Cluster",  "" );

	}

	public static void initialize_50()
	{
		// Registers the same type name, compaq.hmma.CLUSTER_MONITOR, as registerRedwoodURLs does,
		// but with a CmMSCS.jsp path whose query ends in "ClusterName=". The ternary loads the
		// builder class once, caches it in the static field, and passes only its name.
		DeviceUrlType u = null;
		u = NodeUrlTypeManager.getDefaultManager()
				.registerUrlType(
						"compaq.hmma.CLUSTER_MONITOR",
						2,
						null,
						"/mxportal/clustermonitor/CmMSCS.jsp?ClusterName=",
						((deviceUrlBuilderLocalClass != null) ? deviceUrlBuilderLocalClass
								: (deviceUrlBuilderLocalClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderLocal")
										))
								.getName(), null);
		u.setUrlLinkDisplay("en", "Cluster Monitor");
	}

	private static void addTableInits()
	{

		// Sequence values 1 to 3 are the same numbers initialize_41 uses for the Serviceguard
		// algorithm.
		initAlgorithm( 1, "com.hp.clustermonitor.identification.CommonClusterIdentification" );

		initAlgorithm( 2, "com.hp.clustermonitor.identification.CpqClusterIdentification" );

		initAlgorithm( 3, "com.hp.clustermonitor.identification.ServiceguardIdentification" );

		// Arguments are id, name, alias, description, device type, cluster type, status property,
		// property page, data-viewer URL type, aggregation viewer, support class, global flag,
		// nodal flag. Here cluster type 23200 matches an initClusterType row below, and the
		// data-viewer type compaq.hmma.mscsCmxDv is registered in registerRedwoodURLs.
		initCmxType( 1, "MSCS",
				"MSCS", "MSCS", 6, 23200, 2,
				"ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet",
				"compaq.hmma.mscsCmxDv",
				"",
				"com.hp.clustermonitor.cmx.mscscmx.MSCScmx",
				1, 	// global
				0 );	// nodal

		// Disk and CPU are the only rows with nodal set to 1 and an aggregation viewer; their
		// cluster type is 0, and no initClusterType call here creates type 0.
		initCmxType( 2, "Disk",
				"Disk", "Disk", 1, 0, 2,
				"ui/jsp/XeHdr.jsp?PageName=DiskCmxPropertySheet",
				"compaq.hmma.diskCmxDv",
				"ui/AggrDiskCmxDataViewer",
				"com.hp.clustermonitor.cmx.diskcmx.DiskCmx",
				1, 	// global
				1 );	// nodal

		initCmxType( 3, "CPU",
				"CPU", "CPU", 1, 0, 2,
				"ui/jsp/XeHdr.jsp?PageName=CpuCmxPropertySheet",
				"compaq.hmma.cpuCmxDv",
				"ui/AggrCpuCmxDataViewer",
				"com.hp.clustermonitor.cmx.cpucmx.CpuCmx",
				1, 	// global
				1 );	// nodal

		// The System row points its data viewer at compaq.hmmo.WEBAGENT, which this class does not
		// register.
		initCmxType( 4, "System",
				"System", "System", 1, 0, 2,
				"ui/jsp/XeHdr.jsp?PageName=EnvCmxPropertySheet",
				"compaq.hmmo.WEBAGENT",
				"",
				"com.hp.clustermonitor.cmx.envcmx.EnvCmx",
				1, 	// global
				0 );	// nodal

		// Rows 5 and 6 repeat the MSCS row for cluster types 23201 and 4, one row per MSCS
		// cluster-type number.
		initCmxType( 5, "MSCS",
				"MSCS", "MSCS", 6, 23201, 2,
				"ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet",
				"compaq.hmma.mscsCmxDv",
				"",
				"com.hp.clustermonitor.cmx.mscscmx.MSCScmx",
				1, 	// global
				0 );	// nodal

		initCmxType( 6, "MSCS",
				"MSCS", "MSCS", 6, 4, 2,
				"ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet",
				"compaq.hmma.mscsCmxDv",
				"",
				"com.hp.clustermonitor.cmx.mscscmx.MSCScmx",
				1, 	// global
				0 );	// nodal

		// Every cluster type passes empty strings for both URL types. Several numbers share one
		// product id (MSCS three times, OVMS and TCR_PS twice each), so the mapper receives the
		// same id more than once.
		initClusterType( 23200, "", "MSCS",  "Microsoft Cluster Service", "Microsoft", "Microsoft Cluster Service", "" );
		initClusterType( 4, "", "MSCS",  "Microsoft Cluster Service", "Microsoft", "Microsoft Cluster Service", "" );
		initClusterType( 23201, "", "MSCS",  "Microsoft Cluster Service", "Microsoft", "Microsoft Cluster Service", "" );
		initClusterType( 7, "", "OVMS",  "OpenVMS",  "Hewlett-Packard",  "OpenVMS Cluster system",  "" );
		initClusterType( 3604, "", "OVMS",  "OpenVMS",  "Hewlett-Packard",  "OpenVMS Cluster system",  "" );
		initClusterType( 16909, "", "NSCUW7",  "SCO UnixWare7 NonStop Clusters",  "Hewlett-Packard",  "HP SCO UnixWare7 NonStop Clusters",  "" );
		initClusterType( 6, "", "TCR_PS",  "TruCluster Production Server",  "Hewlett-Packard",  "HP TruCluster Production Server",
				""
		);
		initClusterType( 3602, "", "TCR_PS",  "TruCluster Production Server",  "Hewlett-Packard",  "HP TruCluster Production Server",
				""
		);
		initClusterType( 3603, "", "TruCluster",  "TruCluster Server",  "Hewlett-Packard",  "HP TruCluster Server",  "" );
		initClusterType( 23299, "", "RAC",  "Oracle RAC Cluster",  "Hewlett-Packard",  "Oracle RAC Cluster",  "" );
		initClusterType( 1101, "", "HP Serviceguard",  "HP Serviceguard",  "Hewlett-Packard",  "HP Serviceguard Cluster",  "" );

	}


	// ------------- table initialization ---------------------------------

	// -- clusterAlgorithm

	private static void initAlgorithm( int sequence, String className )
	{
		// Builds one clusterAlgorithm row from the sequence number and the identification class
		// name.
		ClusterAlgorithm clusAl = new ClusterAlgorithm();
		clusAl.setSequence( new Integer( sequence) ) ;
		clusAl.setClusterAlgorithmClassName( className );
		try
		{
			clusAl.insert();
		}
		catch( Exception e )
		{
		}
	}

	// -- clusterType

	private static void initClusterType( int cType, String clusterDvURLType, String prodId,
			String prodName, String vendor,
			String desc,
			String nodeDvURLType )
	{
		// Copies each argument into a new ClusterType bean; the int type number is boxed as an
		// Integer.
		ClusterType ct = new ClusterType();

		ct.setClusterType( new Integer( cType ) );
		ct.setClusterDvUrlType(clusterDvURLType );
		ct.setClusterProdId(prodId );
		ct.setClusterProdName(prodName );
		ct.setClusterVendor(vendor );
		ct.setDescription( desc );
		ct.setNodeDvUrlType(nodeDvURLType );

		// The node sub-type mapping below the try runs even when the insert fails, because the
		// catch is empty.
		try
		{
			ct.insert();
		}
		catch( Exception e )
		{}
		// -- register in node sub-type map ---

		NodeSubTypeMapper.getDefaultMapper().addPersistedMap( prodId );
	}

	// -- cmxType

	private static void initCmxType( int cmxType, String cmxName, String alias,
			String desc, int deviceType, int cType,
			int statusProp,
			String pURL,
			String dvURL,
			String aggURL,
			String supportClass,
			int global , int nodal 
	)
	{
		// Copies all thirteen arguments into a CmxType bean, boxing each int, before a single
		// insert.
		CmxType ct = new CmxType();

		ct.setCMXType( new Integer( cmxType ) );
		ct.setCMXName(cmxName );
		ct.setAlias(alias );
		ct.setDescription( desc );
		ct.setDeviceType( new Integer( deviceType) );
		ct.setClusterType( new Integer( cType ) );
		ct.setStatusProp( new Integer( statusProp ) );
		ct.setPropertyApplet( pURL );
		ct.setDataViewerApplet( dvURL );
		ct.setAggregationApplet( aggURL );
		ct.setDeviceSupportClass( supportClass );
		ct.setHasGlobalProperties( new Integer( global ) );
		ct.setHasNodalProperties( new Integer( nodal ) );

		try
		{
			ct.insert();
		}
		catch( Exception e )
		{
		}
	}

	// ------------- urlmgr registrations ------------------------------------

	private static void registerRedwoodURLs()
	{
		// Registers six URL types with the default manager. After each one it sets the English
		// link text on the returned object. Each path ends in an open query string ("=" or "&").
		DeviceUrlType u = null;

		// -- cluster monitor startup page ---
		u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
				"compaq.hmma.CLUSTER_MONITOR",
				2,
				null,
				"/ui/jsp/CMLdrAplt.jsp?PageName=CMLdrAplt&viewid=0&clusterName=",
				((deviceUrlBuilderLocalClass != null) ? deviceUrlBuilderLocalClass :
					(deviceUrlBuilderLocalClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderLocal"))).getName(),
				null);
		u.setUrlLinkDisplay("en", "Cluster Monitor" );


		// -- cluster monitor data views ---

		// -- cluster ---

		u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
				"compaq.hmma.clusterDv",
				2,
				null,
				"/ui/jsp/XeHdr.jsp?PageName=CmClusterDV&",
				((deviceUrlBuilderCmDVClass != null) ? deviceUrlBuilderCmDVClass :
					(deviceUrlBuilderCmDVClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV"))).getName(),
					null);
		u.setUrlLinkDisplay("en", "Cluster" );

		u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
				"compaq.hmma.clusterNodeDv",
				2,
				null,
				"/ui/jsp/XeHdr.jsp?PageName=CmNodeDV&",
				((deviceUrlBuilderCmDVClass != null) ? deviceUrlBuilderCmDVClass :
					(deviceUrlBuilderCmDVClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV"))).getName(),
					null);
		u.setUrlLinkDisplay("en", "Cluster Node" );

		// -- mscs cmx ---

		u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
				"compaq.hmma.mscsCmxDv",
				2,
				null,
				"/ui/jsp/XeHdr.jsp?PageName=CmMscsDV&",
				((deviceUrlBuilderCmDVClass != null) ? deviceUrlBuilderCmDVClass :
					(deviceUrlBuilderCmDVClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV"))).getName(),
					null);
		u.setUrlLinkDisplay("en", "MSCS" );

		// -- cpu cmx ---

		u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
				"compaq.hmma.cpuCmxDv",
				2,
				null,
				"/ui/jsp/XeHdr.jsp?PageName=CmNodeCpuDV&",
				((deviceUrlBuilderCmDVClass != null) ? deviceUrlBuilderCmDVClass :
					(deviceUrlBuilderCmDVClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV"))).getName(),
					null);
		u.setUrlLinkDisplay("en", "CPU" );


		// -- disk cmx
		u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
				"compaq.hmma.diskCmxDv",
				2,
				null,
				"/ui/jsp/XeHdr.jsp?PageName=CmNodeDiskDV&",
				((deviceUrlBuilderCmDVClass != null) ? deviceUrlBuilderCmDVClass :
					(deviceUrlBuilderCmDVClass = classForName("com.hp.mx.core.nodemanager.DeviceUrlBuilderCmDV"))).getName(),
					null);
		u.setUrlLinkDisplay("en", "Disk" );

	}


	// -- notices

	public static void registerNotices()
	{
		// Builds notices from cmxinit.dat. No init method in this class calls registerNotices, so
		// a caller must invoke it separately.
		RegisterDatNotices		registerDatObj = new RegisterDatNotices();

		registerDatObj.buildNotices( "cmxinit.dat");

	}

	// -- infoassociation

	private static void registerAssociationInfo() {

	}


	/**
	 * Null until a registration first needs the builder class; afterwards it holds the loaded
	 * Class, so lookup happens at most once per class.
	 */
	static Class deviceUrlBuilderLocalClass;
	static Class deviceUrlBuilderCmDVClass;



	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error. Callers
	 * therefore need no throws clause, and a missing builder class aborts the registration in
	 * progress.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfex) {
			throw new NoClassDefFoundError(cnfex.getMessage());
		}
	}

	/**
	 * This method will clear all the cluster data from cluster tables.
	 */
	public static void clearDB(Connection conn) throws SQLException {

		// Deletes every row from seven tables in a fixed order, including the three that
		// addTableInits fills. If one delete throws SQLException, the exception propagates and the
		// later tables are not emptied.
		Statement stmt = conn.createStatement();
		stmt.executeUpdate("delete from clusterDeviceCmx");
		stmt.executeUpdate("delete from clusterInfo");
		stmt.executeUpdate("delete from clusterNodeInfo");
		stmt.executeUpdate("delete from cmEventText");
		stmt.executeUpdate("delete from clusterAlgorithm");
		stmt.executeUpdate("delete from clusterType");
		stmt.executeUpdate("delete from cmxType");
		stmt.close();
	}
}
