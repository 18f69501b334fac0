/*
 * Keeps an in-memory registry of device status sources, indexed both by numeric id and by name,
 * and persists new entries through a repository manager. The first getDefaultManager call builds
 * the single instance. Its constructor loads existing rows from the deviceStatusSources table into
 * both tables and seeds the NodeStatusSources index, and then a fixed list of built-in sources is
 * registered on top. Registration writes to the repository first and caches an entry only after
 * that write succeeds.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class NodeStatusSourceManager implements StatusSourcesIfc {
	/**
	 * Assigned once the constructor returns, before the built-in sources are registered. It stays
	 * null when the constructor throws, so a later getDefaultManager call tries again.
	 */
	private static NodeStatusSourceManager ourNodeStatusSourceManager = null;

	/**
	 * Declared with its initializer before the static block below, so the value that block reads
	 * from the server properties is not reset to false afterwards.
	 */
	private static boolean ourDebugRepositoryDisabled = false;

	private static final DebugSubsystem myDebugLevel = new DebugSubsystem(
			NodeStatusSourceManager.class);

	/**
	 * Holds the same DeviceStatusSource objects as the by-name table, keyed by Integer id.
	 */
	private static Hashtable allStatusSourcesById;

	private static Hashtable allStatusSourcesByName;

	private NodeStatusRepositoryManager myRepositoryManager = null;

	static {
		initializeRepositoryFlag();
	}

	private static boolean ourDemoMode = false;

	/**
	 * Registers the built-in sources, each in its own try so one failure does not stop the rest.
	 * Ids 0 to 13 use the private overload, which rewrites the handler class name of a name
	 * already loaded from the table instead of adding it again. The null-id entries use the public
	 * overload, which leaves a known name untouched.
	 */
	private static void initializeStatusSources() {

		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					0, "compaq.hmma.OverallStatus",
					"compaq.devStatus.overall");
		} catch (NodeStatusPersistenceException cspe) {
		}

		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					1, "compaq.hmma.PingStatus",
					"compaq.devStatus.overall");
		} catch (Exception cspe) {
		}

		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					2, "compaq.hmma.SNMPStatus",
					"compaq.devStatus.overall");

		} catch (Exception cspe) {
		}

		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					3, "compaq.hmma.InsightAgentStatus",
					"compaq.devStatus.overall");

		} catch (Exception cspe) {
		}

		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					4, "compaq.hmma.DMIStatus",
					"compaq.devStatus.overall");
		} catch (Exception cspe) {
		}

		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					5, "compaq.hmma.CLUSTER_MONITOR",
					"compaq.devStatus.overall");
		} catch (Exception cspe) {
		}

		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					6, "compaq.hmma.swStatus",
					"compaq.devStatus.software");
		} catch (Exception cspe) {
		}

		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					7, "compaq.hmma.HTTPStatus",
					"compaq.devStatus.overall");
		} catch (Exception cspe) {
		}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					8, "compaq.hmma.CM_NODE",
					"compaq.devStatus.node");
		} catch (Exception cspe) {
		}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					9, "compaq.hmma.CM_DISK",
					"compaq.devStatus.diskcmx");
		} catch (NodeStatusPersistenceException cspe) {
		}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					10, "compaq.hmma.CM_CPU",
					"compaq.devStatus.cpucmx");
		} catch (NodeStatusPersistenceException cspe) {
		}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					11, "compaq.hmma.CM_ENV",
					"compaq.devStatus.envcmx");
		} catch (NodeStatusPersistenceException cspe) {
		}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					12, "compaq.hmma.CM_CLUSTERADMIN",
					"compaq.devStatus.clusteradmincmx");
		} catch (NodeStatusPersistenceException cspe) {
		}

		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(
					13, "compaq.hmma.CM_MSCS",
					"compaq.devStatus.clusterMSCS");
		} catch (NodeStatusPersistenceException cspe) {
		}

		try {
			DeviceStatusSource disSource = new DeviceStatusSource(null,
					"hp.nodedisabled", "compaq.devStatus.overall");
			ourNodeStatusSourceManager.registerDeviceStatusSource(disSource);
		} catch (NodeStatusPersistenceException cspe) {
		}

		try {
			DeviceStatusSource statSource = new DeviceStatusSource(null, "hp.vmstatus", "hp.vmstatus");
			ourNodeStatusSourceManager.registerDeviceStatusSource(statSource);
		} catch (NodeStatusPersistenceException cspe) {
		}

		try {
			DeviceStatusSource statSource = new DeviceStatusSource(null, "hp.pmpstatus", "hp.pmpstatus");
			ourNodeStatusSourceManager.registerDeviceStatusSource(statSource);
		} catch (NodeStatusPersistenceException cspe) {
		}
		try {
			DeviceStatusSource statSource = new DeviceStatusSource(null, "hp.rdpstatus", "hp.rdpstatus");
			ourNodeStatusSourceManager.registerDeviceStatusSource(statSource);
		} catch (NodeStatusPersistenceException cspe) {
		}
		try {
			DeviceStatusSource statSource = new DeviceStatusSource(null, "hp.secstatus", "hp.secstatus");
			ourNodeStatusSourceManager.registerDeviceStatusSource(statSource);
		} catch (NodeStatusPersistenceException cspe) {
		}
		try {
			DeviceStatusSource disSource = new DeviceStatusSource(null,
					"compaq.hmma.WBEMStatus", "compaq.devStatus.overall");
			ourNodeStatusSourceManager.registerDeviceStatusSource(disSource);
		} catch (NodeStatusPersistenceException cspe) {
		}
	}

	public synchronized static NodeStatusSourceManager getDefaultManager() {
		if (null == ourNodeStatusSourceManager) {

      // A missing Demo_Mode setting counts as disabled; only a case-insensitive match of enabled
      // sets the flag.
      ourDemoMode = GlobalSettings.getProperty("Demo_Mode", "disabled").equalsIgnoreCase("enabled");
			try {
				ourNodeStatusSourceManager = new NodeStatusSourceManager();
				// Runs only after the field is set, because initializeStatusSources registers
				// through ourNodeStatusSourceManager and would otherwise dereference null.
				initializeStatusSources();

			} catch (NodeStatusPersistenceException ex) {

				DebugOutput
						.log(myDebugLevel,
								5,
								"Error  getting the default node status manager "
										+ ex);
			}

		}
		return ourNodeStatusSourceManager;
	}

	private NodeStatusSourceManager() throws NodeStatusPersistenceException {
		this.myRepositoryManager = new NodeStatusRepositoryManager();
		initializeCache();
	}

	/**
	 * Replaces both static tables with empty ones. Unless the debug repository flag is set, it
	 * then fills them from the deviceStatusSources table and creates the NodeStatusSources index;
	 * with the flag set the tables stay empty and no index is made.
	 */
	protected void initializeCache() {
		allStatusSourcesById = new Hashtable<Integer, DeviceStatusSource>(50);
		allStatusSourcesByName = new Hashtable<String, DeviceStatusSource>(50);
		// Starts at the largest built-in id and, once the loop completes, ends one past the
		// largest id read. Rows with ids up to 20 give 21, while rows that never exceed 13 give
		// 14.
		int maxId = 13;
 		if (!isDebugRepositoryDisabled()) {

			Connection myConnection = null;
 			Statement stmt = null;
			ResultSet rs = null;
 			try {
 myConnection = DatabaseManager
.getDefaultDatabase().getConnection(
"Devices.DeviceStatusSource:58");

 				stmt = myConnection.createStatement();
 				rs = stmt.executeQuery(
"select RTRIM(StatusSourceName), StatusSourceId, RTRIM(StatusInterfaceClass) from deviceStatusSources");

			while (rs.next()) {
				String name = rs.getString(1);

				Integer statusSourceId = new Integer(rs.getInt(2));
				String className = rs.getString(3);
 				// When two rows share a trimmed name, only the first is cached, though every row's
 				// id still counts toward maxId.
 				DeviceStatusSource statSrc = getDeviceStatusSource(name);
				if (statSrc == null) {
					DeviceStatusSource s = new DeviceStatusSource(statusSourceId,
							name, className);
 					allStatusSourcesById.put(statusSourceId, s);
					allStatusSourcesByName.put(name, s);
 				}

				if (statusSourceId.intValue() > maxId)
					maxId = statusSourceId;

			}

			maxId++;
			} catch (SQLException e) {
 				DebugOutput.log(myDebugLevel, 5,"Error loading the initial status sources "+e);
 
			} finally {
 				try {

					if (rs != null)
						rs.close();
 					if (stmt != null) {
 						stmt.close();

					}
				} catch (SQLException sqle) {
 				} // catch finally

				// Kept in a separate try so a failure closing the result set or statement still
				// lets the connection be released.
				try {

					if (myConnection != null)
 						DatabaseManager.getDefaultDatabase().releaseConnection(
 								myConnection);

				} catch (SQLException sqle) {
 				}
 			} // finally
			TableIndexer.createNewIndex("NodeStatusSources", maxId);

		}

	}

	protected static boolean isDebugRepositoryDisabled() {
 		return ourDebugRepositoryDisabled;
	}

	/**
	 * Only the exact value 1 for MX_DEBUG_REPOSITORY_DISABLED turns the flag on. A missing value,
	 * any other text or an exception while reading the properties leaves it false.
	 */
	private static void initializeRepositoryFlag() {
 		ourDebugRepositoryDisabled = false;
		try {
			MxServerProperty properties = new MxServerProperty();
			String value = properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
			if (value != null && value.equals("1")) {
				ourDebugRepositoryDisabled = true;
 			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the by-name table's values into a new list, so changing the list leaves the cache
	 * alone. The order follows Hashtable enumeration and is unspecified.
	 */
	public List getAllDeviceStatusSources() {
		ArrayList allSources = new ArrayList();
		Enumeration e = allStatusSourcesByName.elements();
		while (e.hasMoreElements()) {
			DeviceStatusSource statSrc = (DeviceStatusSource) e.nextElement();
			allSources.add(statSrc);
		}
		return allSources;
	}

	/**
	 * Exact, case-sensitive match; returns null for an unknown name.
	 */
	public DeviceStatusSource getDeviceStatusSource(String statusSourceName) {
 		return (DeviceStatusSource) allStatusSourcesByName
				.get(statusSourceName);
	}

	public DeviceStatusSource getDeviceStatusSourceById(int searchVal) {
		return (DeviceStatusSource) allStatusSourcesById.get(new Integer(
				searchVal));

	}

	/**
	 * Does nothing when a source of the same name is already cached, even if its id or handler
	 * class differ. Otherwise it gives the source a new GUID and writes it through the repository
	 * manager. Only on success is it added to both tables; a repository failure is logged and
	 * rethrown as NodeStatusPersistenceException with code 0.
	 */
	public void registerDeviceStatusSource(DeviceStatusSource statusSource)
			throws NodeStatusPersistenceException {
 		DeviceStatusSource s = getDeviceStatusSource(statusSource.getName());
		if (s == null) {
 			MxGUID statusSrcGuid = MxGUID.getNewInstance(statusSource);
			statusSource.setGUID(statusSrcGuid);

			Integer ssId = new Integer(
					statusSource.getStatusSourceId());
 			try {

				myRepositoryManager.registerDeviceStatusSource(statusSource
						.getStatusSourceId(), statusSource.getName(),
						statusSource.getHandlerClassName());

				allStatusSourcesById.put(ssId, statusSource);
				allStatusSourcesByName.put(statusSource.getName(),
						statusSource);

			} catch (MxDBOperationFailedException e) {
				DebugOutput
						.log(
								myDebugLevel,
								5,
								"Error registering the nodeStatusSource in repository "
										+ e);
				NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
						e, 0);
 				throw npe;
			}

		}
 	}

	/**
	 * Get-or-create under the by-name table's lock. A new name is persisted and cached, failing
	 * the same way the public overload does. A known name keeps its cached object and id but takes
	 * the new handler class name, which is then written back with any repository failure ignored.
	 * Returns the cached or new source.
	 */
	private DeviceStatusSource registerDeviceStatusSource(int statusSourceId,
			String statusSourceName, String statusHandlerClass)
			throws NodeStatusPersistenceException {

		DeviceStatusSource statusSource = null;
		synchronized (allStatusSourcesByName) {
			statusSource = (DeviceStatusSource) allStatusSourcesByName
					.get(statusSourceName);
			if (statusSource == null) {
				Integer ssId = new Integer(statusSourceId);
				statusSource = new DeviceStatusSource(ssId,
						statusSourceName, statusHandlerClass);
				try {
					myRepositoryManager.registerDeviceStatusSource(
							statusSource.getStatusSourceId(), statusSource
									.getName(), statusSource
									.getHandlerClassName());
					allStatusSourcesById.put(ssId, statusSource);
					allStatusSourcesByName.put(statusSourceName, statusSource);
				} catch (MxDBOperationFailedException e) {
					DebugOutput
							.log(
									myDebugLevel,
									5,
									"Error registering the nodeStatusSource in repository "
											+ e);
					NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
							e, 0);
					throw npe;
				}
			} else {

				statusSource.setHandlerClassName(statusHandlerClass);
				try {
					myRepositoryManager.updateDeviceStatusSource(statusSource
							.getStatusSourceId(), statusSource.getName(),
							statusSource.getHandlerClassName());
				} catch (MxDBOperationFailedException ex) {
				}

			}
 		}
		return statusSource;
	}

}
