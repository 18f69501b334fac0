/*
 * Gives DataBean objects create, read, update and delete operations over a Hibernate
 * SessionFactory that all instances share, and keeps the set of mapped bean classes current. Each
 * instance opens one session lazily through getSession and may hold an explicit transaction in tx.
 * When tx is null, each write method begins and commits its own transaction; when tx is set, the
 * method joins it and the caller ends it with commitTransaction or rollbackTransaction. Unless
 * keepSessionAlive is set, a standalone operation releases its session when done. The static
 * factory, configuration, class maps and open-session registry are shared, and remapping waits
 * under sessionFactoryLock until no session is registered.
 */
package com.hp.mx.core.persistence.dataaccess;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.databean.CIM_ChangerDevice;
import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;
import com.hp.mx.core.persistence.databean.CIM_MediaAccessDevice;
import com.hp.mx.core.persistence.databean.CIM_PortController;
import com.hp.mx.core.persistence.databean.CIM_SCSIProtocolController;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.core.persistence.databean.DataBeanFactory;
import com.hp.mx.core.persistence.databean.NodeSnapshot;
import com.hp.mx.core.persistence.databean.PlugInInfo;
import com.hp.mx.core.persistence.databean.Snapshot;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.transform.TransformerException;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Databinder;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Interceptor;
import net.sf.hibernate.LazyInitializationException;
import net.sf.hibernate.MappingException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.cfg.Configuration;
import net.sf.hibernate.dialect.Dialect;
import net.sf.hibernate.expression.Example;
import net.sf.hibernate.expression.Expression;
import net.sf.hibernate.mapping.Column;
import net.sf.hibernate.mapping.PersistentClass;
import net.sf.hibernate.mapping.Property;
import net.sf.hibernate.mapping.Value;
import net.sf.hibernate.type.Type;

/**
 * Instance fields hold one caller's session, connection and transaction. Static fields hold the
 * mapping, the factory and the providers, so changing any of them affects every instance at once.
 */
public final class DataOperations {
	/**
	 * Explicit transaction opened by beginTransaction. While it is non-null, insert, update,
	 * saveOrUpdate, insertOrUpdate and delete join it instead of committing on their own.
	 * releaseSession sets it back to null.
	 */
	private Transaction tx = null;
	/**
	 * When false, a standalone operation releases the session once it finishes. update and
	 * insertOrUpdate force it to true around their internal read and then restore the caller's
	 * value.
	 */
	private boolean keepSessionAlive = false;
	/**
	 * Core bean classes keyed by full class name. createSessionClassList fills it once from the
	 * code jar or class directory, and it never holds the runtime plug-in classes.
	 */
	private static Map sessionClasses = new HashMap();
	/**
	 * Runtime-added bean classes keyed by full class name. addNewClasses adds to it,
	 * removeOldClasses removes from it, and initialStartup reloads it from stored PlugInInfo rows.
	 */
	private static Map plugInClasses = new HashMap();
	/**
	 * configureHibernate replaces this field and cfg together. It stays null after a failed build,
	 * and getSession checks for that case.
	 */
	private static SessionFactory sessionFactory = null;
	private static Configuration cfg = null;
	/**
	 * Interceptor passed to every session opened by this instance; it supplies ids for unsaved
	 * beans and unlinks software identities on delete.
	 */
	private IdInterceptor id = new IdInterceptor();

	final static DebugSubsystem dbg =
			new DebugSubsystem(DataOperations.class, "Persistence");
	/**
	 * Opened together with conn in getSession and closed together with it in releaseSession, so
	 * the two always belong to the same unit of work.
	 */
	private Session session = null;
	private Connection conn;
	/**
	 * Guards creating and replacing the SessionFactory. getSession takes it only when it must open
	 * a new session, so sessions that are already open keep working during a remap.
	 */
	private static Object sessionFactoryLock = new Object();
	/**
	 * Keys are every session open in any instance. A value is null unless finest logging recorded
	 * the caller location and open time. Remapping waits until this map is empty.
	 */
	private static Map sessionsInUse = Collections
			.synchronizedMap(new HashMap());
	/**
	 * When this is set to null, sessions open on Hibernate's own configured connections instead of
	 * connections from a provider.
	 */
	private static DataConnectionProvider connectionProvider =
			new DataConnectionGenerator();
	/**
	 * Created only when hibernate.properties is absent, to choose a dialect from the detected
	 * database.
	 */
	private static DatabaseImplVendor dbVendorFinder = null;
	private static IdentityProvider idProvider = new IdGenerator();
	/**
	 * Per class, maps each lower-case property name to its string column length, or to -1 for
	 * non-string properties. It is replaced with an empty map whenever the mapping changes.
	 */
	private static DoubleMap maxLengthCache = new DoubleMap();

	/**
	 * Last class id given to a plug-in. Starting from 900, the first added plug-in gets 901.
	 * initialStartup raises it to the highest id already stored.
	 */
	private static int plugInID = 900;
	private static final int INIT_STRING_SIZE = 1024;
	/**
	 * Together with MAX_SESSION_EXPIRE_RETRIES this bounds waitForSessionsToExpire: 100 polls of
	 * 5000 ms is at most 500 seconds.
	 */
	private static final int SESSION_EXPIRE_TIMEOUT = 5000;
	private static final int MAX_SESSION_EXPIRE_RETRIES = 100;
	private static final String EMPTY_STRING = "";

	/**
	 * Values returned by getConnectedDatabaseImpl; setQueryTimeout compares against SQLSERVER.
	 */
	public static final int NOTCONNECTED = 0x0;
	public static final int ORACLE = 0x01;

	public static final int POSTGRESQL = 0x04;
	public static final int SQLSERVER = 0x08;
	private int queryTimeout = -1; // if you dont set it it defaults to this
	// value


	public DataOperations() {
		super();
	}

	/**
	 * Opens the session at construction. With alive true, the same session serves later calls
	 * until releaseSession or close.
	 */
	public DataOperations(boolean alive) throws DataAccessException {
		keepSessionAlive = alive;
		getSession();
	}

	/**
	 * Rebuilds the shared mapping from exactly the given classes and leaves this instance in
	 * keep-alive mode. It blocks until every registered session closes, and throws if sessions
	 * remain after the wait limit. sessionClasses and plugInClasses are left as they were.
	 */
	public DataOperations(Set classList) throws DataAccessException {
		keepSessionAlive = true;
		synchronized (sessionFactoryLock) {
			waitForSessionsToExpire();

			configureHibernate(new ArrayList(classList));

		}
	}

	public boolean getKeepSessionAlive() {
		return keepSessionAlive;
	}

	public void setKeepSessionAlive(boolean alive) {
		keepSessionAlive = alive;
	}

	private static void setSessionFactory(SessionFactory sessFactory) {
		sessionFactory = sessFactory;
	}

	private static SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	/**
	 * Returns the open session or opens a new one. The first call in the process builds the
	 * factory through initialStartup. Every new session is registered in sessionsInUse so that
	 * remapping waits for it. Synchronizing on the instance keeps two threads of one instance from
	 * opening two sessions.
	 */
	public synchronized Session getSession() throws DataAccessException {
		if ((session == null) || (!session.isOpen()))  {
			// A closed session is dropped here so that a failure while reopening does not leave a
			// stale reference behind.
			session = null;
			synchronized (sessionFactoryLock) {
				// check to make sure we don't need to get a new SessionFactory
				if (sessionFactory == null) {
					initialStartup();
				}
				// initialStartup logs its errors rather than throwing, so a factory that is still
				// null here means configuration failed.
				if (sessionFactory == null)
					throw new DataAccessException("Cannot create Session: Hibernate is not configured");
				// now get a session
				try {
					if (connectionProvider != null) {
						conn = connectionProvider.getConnection();
						// The session uses the provider's connection; releaseSession later hands
						// that same connection back.
						session = sessionFactory.openSession(conn, id);
					}
					else {
						session = sessionFactory.openSession(id);
					}
					sessionsInUse.put(session, null);
				}
				catch (HibernateException e) {
					dbg.panic("getSession, couldn't create session");
					dbg.panic(e);
					// session is still null at this point, so releaseSession skips closing and
					// only returns the connection and clears the fields.
					if (conn != null) releaseSession();
					throw new DataAccessException("Cannot create Session" + e, e);
				}
			}
		}
		// At finest level, an exception is thrown and caught only to capture the stack. The first
		// frame outside this class, plus the current time, is stored against the session for the
		// open-session listing.
		if (dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) {
			try {
				throw new Exception("getSession called from here: ");
			}
			catch (Exception e) {
				String calledFromElement = getExternalUsageFromException(e);
				dbg.finest("getSession called from  here: " + calledFromElement);
				sessionsInUse.put(session, calledFromElement + ':'
						+ System.currentTimeMillis());
				showSessionList();
			}
		}
		return session;
	}

	/**
	 * Closes and deregisters the session. The finally block returns the connection and clears tx
	 * even when close fails, so an explicit transaction reference is lost whenever the session is
	 * released.
	 */
	public void releaseSession() throws DataAccessException {
		try {
			// this is to make sure session has been created
			if ((session != null) && (session.isOpen())) {
				sessionsInUse.remove(session);
				session.close();
				session = null; // this guarantees no reuse
			}
		}
		catch (HibernateException he) {
			dbg.panic("DataOperations: cannot close session." + he.toString());
			dbg.panic(he);
			throw new DataAccessException("DataOperations: cannot close sesion",
					he);
		}
		finally {
			if (connectionProvider != null) {
				connectionProvider.releaseConnection(conn);
			}
			conn = null;
			// With tx cleared, the next write method starts and commits a transaction of its own.
			tx = null;
		}
		if (dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) {
			try {
				throw new Exception("releaseSession called from here: ");
			}
			catch (Exception e) {
				dbg.finest("release Session called from  here: "
						+ getExternalUsageFromException(e));
				showSessionList();
			}
		}
	}

	/**
	 * Sets the query timeout; it is only applied when connected to SQL Server.
	 * The default is -1 wherein no queryTimeout is applied.
	 *
	 * @param timeout
	 */
	public void setQueryTimeout(int timeout) {
		// The dialect is read from cfg, so before the first configuration this reports
		// NOTCONNECTED and the timeout is not stored. Only createCriteriaFromObject applies it,
		// and only when it is zero or more.
		if (getConnectedDatabaseImpl() == SQLSERVER) {
			queryTimeout = timeout;
		}
	}

	/**
	 * Casts and delegates; an argument that is not a DataBean raises ClassCastException.
	 */
	public Long insert(Object cimObject, String fieldWithEmptyLUID)
			throws Exception {
		return insert((DataBean) cimObject);
	}

	/**
	 * Persists the bean under the value already in its generated key field, or under a new id from
	 * idProvider when that field is empty. The identifier is returned only when it is a Long; a
	 * String key value yields null. Inside an explicit transaction nothing is committed here.
	 */
	public Long insert(DataBean cimObject) throws DataAccessException {
		if (dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) {
			dbg.finest(Thread.currentThread().getName() + " insert of "
					+ cimObject + "(" + cimObject.getAttribute("nodeID") + " / "
					+ cimObject.getAttribute("snapshotID") + ')');
		}
		Long rtn = null;
		Object lid = null;
		Transaction methodTX = null;
		
		if (cimObject != null) {
			// before writing to database, need to set an id for the object
			Session s = getSession(); 
			try {
				// Without an explicit transaction, this insert runs in its own transaction and is
				// committed before returning.
				if (tx == null) {
					methodTX = s.beginTransaction();
				}
				lid = cimObject.getObjectByAttributeName(cimObject
						.generatedKeyField());
				if (lid == null) {
					// IdGenerator returns null for beans that are not MxIdentifiable, and that
					// null leads to the exception below.
					lid = idProvider.identity(cimObject);
					if (dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) {
						dbg.finest("Saving by long(" + lid + ") cimObject:"
								+ cimObject);
					}
				}
				else {
					if (dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) {
						dbg.finest("Saving by object (" + lid + ")cimObject:"
								+ cimObject);
					}
				}
				if (lid != null) {
					s.save(cimObject, (Serializable) lid);
				}
				else {
					throw new DataAccessException("Cannot persist this object"
							+ cimObject.getClass().getName());
				}
				// Only a transaction begun by this method is committed; a caller's tx is left open
				// for commitTransaction.
				if (tx == null) {
					methodTX.commit();
					if (keepSessionAlive == false)  releaseSession();
				}
			}
			catch (HibernateException he) {
				dbg.panic(he);
				dbg.panic("Insert failed: " + he.toString());
				cimObject.dumpAttributes(DebugSubsystem.getPanicDebugSystem());
				// Rolls back whichever transaction is active. A rollback failure replaces the
				// original exception. The finally block releases the session on every failure
				// path, which also sets tx to null and so ends a caller's explicit transaction.
				try {
					if (methodTX != null)  methodTX.rollback();
					else if (tx != null)  tx.rollback();
					throw new DataAccessException("Couldn't insert, error found: " + he.toString(), he);
				}
				catch (HibernateException hre) {
					dbg.exception(hre);
					throw new DataAccessException(
							"Cannot rollback the transaction during an insert databean" + hre.toString(),
							hre);
				}
				finally {
					releaseSession();
				}
			}
		}
		if (lid instanceof Long)  rtn = (Long) lid;
		else  rtn = null;
		
		return rtn;
	}

	/**
	 * Inserts each element in turn and returns their ids in iteration order; a null collection
	 * gives an empty list. Outside a transaction, each element commits separately, so a failure
	 * part way leaves the earlier rows stored.
	 */
	public List insert(Collection cimObjects) throws DataAccessException {
		if (tx == null) {
			dbg.fine("Inserting a collection outside of a transaction?");
		}
		List l;
		if (cimObjects != null) {
			l = new ArrayList(cimObjects.size());
			Iterator it = cimObjects.iterator();
			Long lid;
			while (it.hasNext()) {
				lid = insert((DataBean) it.next());
				l.add(lid);
			}
			return l;
		}
		l = new ArrayList();
		return l;
	}

	/**
	 * Casts and delegates to update(DataBean), which returns the number of rows updated.
	 */
	public Long update(Object cimObject) throws Exception {
		return update((DataBean) cimObject);
	}

	/**
	 * A null bean is only logged. A bean with no id gets one from idProvider, stored as a string
	 * attribute, and is saved. A bean that has an id goes to Hibernate's saveOrUpdate, which
	 * decides between insert and update.
	 */
	public void saveOrUpdate(DataBean cimObject) throws DataAccessException {
		if ((dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) && (cimObject != null)) {
			dbg.finest(Thread.currentThread().getName() + " saveOrUpdate of "
					+ cimObject + "(" + cimObject.getAttribute("nodeID") + " / "
					+ cimObject.getAttribute("snapshotID") + ')');
		}
		Transaction methodTX = null;
		if (cimObject == null) {
			dbg.error("DataOperations: got null object in saveOrUpdate!");
		}
		else {
			// before writing to database, need to set an id for the object
			Session s = getSession(); 
			try {
				if (tx == null) {
					// Own transaction only when the caller has not begun one.
					methodTX = s.beginTransaction();
				}
				String idField = cimObject.generatedKeyField();

				if (cimObject.getAttribute(idField) == null) {
					String lid = idProvider.identity(cimObject).toString();
					if (lid != null) {
						cimObject.setAttribute(idField, lid);
						s.save(cimObject);
					}
					else {
						throw new DataAccessException("Cannot persist this object" + cimObject.getClass().getName());						
					}
				}
				else {
					dbg.finest("Saving object with extisting id: "
							+ cimObject.getAttribute(cimObject.generatedKeyField()));
					// For a bean that already has an id, IdInterceptor.isUnsaved returns null, so
					// Hibernate's default unsaved-value rule decides between insert and update.
					s.saveOrUpdate(cimObject);
				}
				if (tx == null) {
					methodTX.commit();					
					if (keepSessionAlive == false)  releaseSession();					
				}
			}
			catch (HibernateException e) {
				dbg.panic("Couldn't saveOrUpdate object(" + cimObject + ')'
						+ e.toString());
				dbg.panic(e);
				cimObject.dumpAttributes(DebugSubsystem.getPanicDebugSystem());
				// Same failure handling as insert: roll back the active transaction, then release
				// the session, which also clears tx.
				try {
					if (methodTX != null)  methodTX.rollback();
					else if (tx != null)  tx.rollback();
					throw new DataAccessException(
							"Couldn't saveOrUpdate object("
									+ cimObject
									+ ')'
									+ e, e);
				}
				catch (HibernateException hre) {
					dbg.exception(hre);
					throw new DataAccessException(
							"Cannot rollback the transaction during a saveOrUpdate databean" + hre.toString(),
							hre);
				}
				finally {
					releaseSession();
				}
			}
		}
	}

	/**
	 * Read the databean from the database. If it already exists, it is updated
	 * instead with any new information. If the object is new then it is
	 * inserted. Be sure to set the primary keys of the databean if you want the
	 * update to succeed.
	 *
	 * @param cimObject thing to add to the database
	 * @return The new or updated object that reflects the value in the database
	 * @throws DataAccessException
	 */
	public DataBean insertOrUpdate(DataBean cimObject)
			throws DataAccessException {
		if ((dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) && (cimObject != null)) {
			dbg.finest(Thread.currentThread().getName() + " insertOrUpdate of "
					+ cimObject + "(" + cimObject.getAttribute("nodeID") + " / "
					+ cimObject.getAttribute("snapshotID") + ')');
		}
		Transaction methodTX = null;
		DataBean db = null;
		Set changedSets = new HashSet();
		if (cimObject == null) {
			dbg.error("DataOperations: got null object in insertOrUpdate!");
		}
		else {
			// before writing to database, need to set an id for the object
			Session s = getSession(); 
			try {
				if (tx == null) {
					methodTX = s.beginTransaction();
				}
				String idField = cimObject.generatedKeyField();

				// With no generated id, the existing row is looked up through the union of primary
				// and alternate key values. Exactly one match is merged and updated, no match is
				// inserted with a new id, and several matches are an error.
				if (cimObject.getAttribute(idField) == null) {
					dbg.finest("insertOrUpdate without LUID");
					// The finder is built by reflection through the no-argument constructor. If
					// that fails, the catches below log it and the method returns null.
					DataBean finderBean = (DataBean) cimObject.getClass()
							.newInstance();
					Set pkSet = new HashSet(cimObject.getPrimaryKeys());
					pkSet.addAll(cimObject.getAlternateKeys());
					// map of populated fields in cimObject useful for restoring
					// non-priIkey info
					Map populatedFields = getPopulatedFields(cimObject);
					for (Iterator sIt = pkSet.iterator(); sIt.hasNext();) {
						String keyField = (String) sIt.next();
						String keyValue = cimObject.getAttribute(keyField);
						if (keyValue != null) {
							finderBean.setAttribute(keyField, keyValue);
						}
						// Key fields are removed even when their value is null, so the merge below
						// never overwrites a key on the stored row.
						populatedFields.remove(keyField);
					}
					// Forced on so the read() keeps the session for the merge and update below.
					boolean origKeepSessionAlive = keepSessionAlive;
					keepSessionAlive = true;
					Collection c;
					try {
						c = read(finderBean);
					}
					finally {
						keepSessionAlive = origKeepSessionAlive;
					}
					// Example: the bean's key fields match one stored row, so its other populated
					// fields are copied onto that row and the row is updated in place.
					if (c.size() == 1) {
						// there was a result we will need to merge
						db = (DataBean) c.iterator().next();
						// merge non pri key information
						Iterator pfIt = populatedFields.keySet().iterator();
						String key = null;
						while (pfIt.hasNext()) {
							// read the db to maintain the pri/pk already set
							try {
								key = (String) pfIt.next();
								Object value = populatedFields.get(key);
								// String values go through the String setter; other non-Set
								// objects go through the Object overload below.
								if (value instanceof String) {
									db.setAttribute(key, (String) value);
								}
								else if (value instanceof Set) {
									// if it is a set it needs special handling
									Set popSet = (Set) value;
									// A non-empty Set in the new bean replaces the stored set's
									// elements; an empty Set leaves the stored one unchanged. changedSets
									// collects the new sets but is never read afterwards.
									if (popSet.size() > 0) {
										// it has a value, so get the db value and clear the existing
										// set, then add the new elements
										Set dbSet = (Set) db.getObjectByAttributeName(key);
										dbSet.clear();
										dbSet.addAll(popSet);
										popSet = (Set) value;
										changedSets.add(popSet);
									}
								}
								else {
									// something other than string cast to Object
									db.setAttribute(key, value);
								}
							}
							catch (LazyInitializationException lie) {
								dbg.panic(lie);
								dbg.panic("Couldn't initialize: " + key + " of "
										+ db);
								releaseSession();
								throw new DataAccessException("Couldn't initialize: " + key + " of "
										+ db, lie);
							}
						}
						// db came from the read above in this same session, which is why
						// keepSessionAlive was forced on for that read.
						s.update(db);
					}
					else if (c.size() == 0) {
						/* no result, could be new */
					}
					else {
						dbg.error("InsertOrUpdate: Found more than one match for object! "
								+ cimObject);
						releaseSession();
						throw new DataAccessException(
								"Couldn't insertOrUpdate object(" + cimObject
										+ ')');
					}
					// Reached only when no row matched. The input bean gets a new id and is saved,
					// and the bean itself is returned.
					if (c.size() == 0) {
						String lid = idProvider.identity(cimObject).toString();
						if (lid != null) {
							cimObject.setAttribute(idField, lid);
							s.save(cimObject);
							db = cimObject;
						}
						else {
							throw new DataAccessException("Cannot persist this object" + cimObject.getClass().getName());							
						}
					}
				}
				else {
					// With an id present there is no lookup; Hibernate decides between insert and
					// update and the input bean is returned.
					s.saveOrUpdate(cimObject);
					db = cimObject;
				}
				// Commit and release apply only to a transaction begun here; inside a caller's tx
				// the changes wait for commitTransaction.
				if (tx == null) {
					methodTX.commit();
					if (keepSessionAlive == false)  releaseSession();					
				}
			}
			catch (LazyInitializationException lie) {
				dbg.panic("Couldn't insertOrUpdate object(" + cimObject + ')'
						+ lie.toString());
				dbg.panic(lie);
				try {
					if (methodTX != null)  methodTX.rollback();
					else if (tx != null)  tx.rollback();
					throw new DataAccessException(
							"Couldn't insertOrUpdate object("
									+ cimObject
									+ ')'
									+ lie, lie);
				}
				catch (HibernateException hre) {
					dbg.exception(hre);
					throw new DataAccessException(
							"Cannot rollback the transaction during an insertOrUpdate databean"
									+ hre.toString(), hre);
				}
				finally {
					releaseSession();
				}
			}
			catch (HibernateException e) {
				dbg.panic("Couldn't insertOrUpdate object(" + cimObject + ')'
						+ e.toString());
				dbg.panic(e);
				cimObject.dumpAttributes(DebugSubsystem.getPanicDebugSystem());
				try {
					if (methodTX != null)  methodTX.rollback();
					else if (tx != null)  tx.rollback();
					throw new DataAccessException(
							"Couldn't insertOrUpdate object("
									+ cimObject
									+ ')'
									+ e, e);
				}
				catch (HibernateException hre) {
					dbg.exception(hre);
					throw new DataAccessException(
							"Cannot rollback the transaction during an insertOrUpdate databean" + hre.toString(),
							hre);
				}
				finally {
					releaseSession();
				}
			}
			catch (IllegalAccessException e) {
				dbg.exception(e);
				dbg.error("Couldn't create finder object: "
						+ cimObject.getClass().getName());
			}
			catch (InstantiationException e) {
				dbg.exception(e);
				dbg.error("Couldn't create finder object: "
						+ cimObject.getClass().getName());
			}

		}
		return db;
	}

	/**
	 * Returns the number of rows updated, as a Long. A bean with an id is updated directly and
	 * counts 1. Without an id, rows matching its populated alternate keys are loaded, its other
	 * populated fields are copied onto each row, and each row is updated. Example: two matching
	 * rows give 2, and no match gives 0 with nothing written.
	 */
	public Long update(DataBean cimObject) throws DataAccessException {
		if (dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) {
			dbg.finest(Thread.currentThread().getName() + " update of "
					+ cimObject + "(" + cimObject.getAttribute("nodeID") + " / "
					+ cimObject.getAttribute("snapshotID") + ')');
		}
		Transaction methodTX = null;
		int numUpdated = 0;
		Set changedSets = new HashSet();
		boolean origKeepSessionAlive = keepSessionAlive;
		try {
			// The finder is built by reflection for the path without an id; construction failures
			// become DataAccessException in the catches below.
			DataBean finderBean = (DataBean) cimObject.getClass().newInstance();
			if (cimObject == null) {
				dbg.error("DataOperations: got null object in update!");
			}
			else {
				Session s = getSession(); // this should give us the underlying connection
				// Forced on so the read() below keeps the session and its connection for the
				// update in the same transaction; the caller's setting is restored before commit,
				// or in the finally below when the update fails.
				if (!origKeepSessionAlive) keepSessionAlive = true;
				if (tx == null) {
					methodTX = s.beginTransaction();
				}
				// before writing to database, need to see if we have an LUID
				String luidField = cimObject.generatedKeyField();
				String luidValue = cimObject.getAttribute(luidField);
				if (luidValue == null) {
					dbg.finest("Update without LUID");
					// no LUID, so one of the alternate keys should identify the object
					Set pkSet = new HashSet(cimObject.getAlternateKeys());
					// map of populated fields in cimObject useful for restoring
					// non-primary/alt key info
					Map populatedFields = getPopulatedFields(cimObject);

					// Only alternate keys that have a value join the finder, and they leave
					// populatedFields. Primary key fields stay in populatedFields and are copied
					// onto every matched row.
					for (Iterator it = pkSet.iterator(); it.hasNext();) {
						String keyField = (String) it.next();
						if (populatedFields.get(keyField) != null) {
							Object keyValue = populatedFields.get(keyField);
							populatedFields.remove(keyField);
							finderBean.setAttribute(keyField, keyValue);
						}
					}
					// keepSessionAlive is forced on at this point, so the loaded beans stay
					// attached to s and s.update can write them in the same transaction.
					Collection c = read(finderBean);
					for (Iterator iterator = c.iterator(); iterator.hasNext();) {
						// restore non pri/alt key info to db object
						DataBean db = (DataBean) iterator.next();
						Iterator pfIt = populatedFields.keySet().iterator();
						String key = null;
						while (pfIt.hasNext()) {
							// read the db to maintain the pri/alt key already set
							try {
								key = (String) pfIt.next();
								Object value = populatedFields.get(key);
								if (value instanceof String) {
									// value is already a String here, so toString returns the same
									// text.
									db.setAttribute(key,  populatedFields.get(key).toString());
								}
								else if (value instanceof Set) {
									Set popSet = (Set) value;
									if (popSet.size() > 0) {
										// it has a value, so get the db value and clear the existing
										// set, then add the new elements
										Set dbSet = (Set) db.getObjectByAttributeName(key);
										dbSet.clear();
										dbSet.addAll(popSet);
										popSet = (Set) value;
										changedSets.add(popSet);
									}
								}
								else {
									// something other than string cast to Object
									db.setAttribute(key, populatedFields.get(key));
								}
							}
							catch (LazyInitializationException lie) {
								dbg.panic(lie);
								dbg.panic("Couldn't initialize: " + key + " of "
										+ db);
								releaseSession();
								throw new DataAccessException("Couldn't initialize: " + key + " of "
										+ db, lie);
							}
						}
						s.update(db);
						numUpdated++;
					}
				}
				else {
					s.update(cimObject);
					numUpdated++;
				}
				// The caller's setting is restored before the commit, so the release decision
				// below follows the caller and not the forced value.
				keepSessionAlive = origKeepSessionAlive;
				if (tx == null) {
					methodTX.commit();
					if (keepSessionAlive == false)  releaseSession();
				}
			}
		}
		catch (HibernateException he) {
			try {
				dbg.panic("Cannot update the databean " + he.toString());
				dbg.panic(he);
				cimObject.dumpAttributes(DebugSubsystem.getPanicDebugSystem());
				if (methodTX != null)  methodTX.rollback();
				else if (tx != null)  tx.rollback();
				throw new DataAccessException("Cannot update databean" + he.toString(), he);
			}
			catch (HibernateException hre) {
				dbg.exception(hre);
				throw new DataAccessException(
						"Cannot rollback the transaction during a update databean" + hre.toString(),
						hre);
			}
			finally {
				releaseSession();
			}
		}
		catch (InstantiationException e) {
			dbg.error("Cannot create finder bean");
			dbg.exception(e);
			throw new DataAccessException("Cannot update databean" + e.toString(), e);
		}
		catch (IllegalAccessException e) {
			dbg.error("Cannot create finder bean");
			dbg.exception(e);
			throw new DataAccessException("Cannot update databean" + e.toString(), e);
		}
		finally {
			keepSessionAlive = origKeepSessionAlive;
		}
		return new Long(numUpdated);
	}

	/**
	 * Updates each bean in turn and returns the per-bean counts in iteration order; an empty
	 * collection gives an empty list.
	 */
	public List update(Collection cimObjects) throws DataAccessException {
		if (tx == null) {
			dbg.finest("Updating a collection outside of a transaction!");
		}
		List l = new ArrayList(cimObjects.size());
		if (cimObjects.size() > 0) {
			Iterator it = cimObjects.iterator();
			Long lid;
			while (it.hasNext()) {
				lid = update((DataBean) it.next());
				l.add(lid);
			}
			return l;
		}
		return l;
	}

	/**
	 * Casts and returns the number of matched rows as a Long.
	 */
	public Long delete(Object cimObject) throws Exception {
		return new Long(delete((DataBean) cimObject));
	}

	/**
	 * Returns the sum of per-bean delete counts. Example: three finder beans matching 2, 0 and 1
	 * rows give 3.
	 */
	public int delete(Collection cimObjects) throws DataAccessException {
		int l = 0;
		if (tx == null) {
			dbg.error("Deleting a collection outside of a transaction!");
		}
		if (cimObjects.size() > 0) {
			Iterator it = cimObjects.iterator();
			DataBean db;
			while (it.hasNext()) {
				db = (DataBean) it.next();
				l += delete(db);
			}
			return l;
		}
		return l;
	}

	/**
	 * This method takes the cimObject and makes a find of it using it's
	 * attributes. The find is then used to delete from the database.
	 *
	 * @param cimObject
	 * @return number of objects found for deletion
	 * @throws DataAccessException
	 */
	public int delete(DataBean cimObject) throws DataAccessException {
		if (dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) {
			dbg.finest(Thread.currentThread().getName() + " delete of "
					+ cimObject + "(" + cimObject.getAttribute("nodeID") + ')');
		}
		int l = 0;
		if (cimObject == null) {
			dbg.error("DataOperations: got null object in delete!");
		}
		else {
			Session s = getSession();
			Transaction methodTX = null;
			try {
				if (tx == null) {
					methodTX = s.beginTransaction();
				}
				// The match is case-sensitive, and createCriteriaFromObject also narrows it to the
				// generated key or primary keys when those are set.
				Criteria crit = createCriteriaFromObject(s, cimObject, false);

				List objList = null;
				try {
					// A failed query counts as no match: nothing is deleted, 0 is returned and the
					// transaction continues.
					objList = crit.list();
				}
				catch (HibernateException he) {
					dbg.exception(he);
					dbg.error("Flush failed: " + he + " " +  cimObject
							.getAttribute("nodeId") + cimObject);
					objList = new ArrayList(); // Give up for now
				}
				Iterator it = objList.iterator();
				DataBean db;
				while (it.hasNext()) {
					db = (DataBean) it.next();
					try {
						// A row whose delete fails is logged and still counted, so the result is
						// the number of rows found rather than the number removed.
						s.delete(db);
					}
					catch (HibernateException he) {
						dbg.exception(he);
						dbg.error("Couldn't delete databean, perhaps it's no longer there.");
					}
					l++;
				}
				// The early return covers only an own transaction without keep-alive; every other
				// successful path reaches the final return with the same count.
				if (tx == null) {
					methodTX.commit();
					if (keepSessionAlive == false) {
						releaseSession();  return l;
					}
				}
			}
			catch (LazyInitializationException lie) {
				try {
					dbg.panic(lie);
					dbg.panic("Couldn't delete databean " + lie);
					if (methodTX != null)  methodTX.rollback();
					else if (tx != null)  tx.rollback();
					throw new DataAccessException("Cannot delete databean" + lie, lie);
				}
				catch (HibernateException h) {
					dbg.exception(h);
					throw new DataAccessException(
							"Cannot rollback the transaction during a delete databean" + lie,
							h);
				}
				finally {
					releaseSession();
				}
			}
			catch (HibernateException he) {
				try {
					dbg.panic(he);
					dbg.panic("Couldn't delete databean " + he);
					cimObject.dumpAttributes(DebugSubsystem.getPanicDebugSystem());
					if (methodTX != null)  methodTX.rollback();
					else if (tx != null)  tx.rollback();
					throw new DataAccessException("Cannot delete databean" + he, he);
				}
				catch (HibernateException h) {
					dbg.exception(h);
					throw new DataAccessException(
							"Cannot rollback the transaction during a delete databean" + he,
							h);
				}
				finally {
					releaseSession();
				}
			}
		}
		return l;
	}

	// builds a criteria from the cimObject; used by read and delete
	private Criteria createCriteriaFromObject(Session s, DataBean cimObject, boolean ignoreCase) {
		Criteria crit = s.createCriteria(cimObject.getClass());
		if (ignoreCase)
			crit.add(Example.create(cimObject).ignoreCase());
		else
			crit.add(Example.create(cimObject));
		// make sure that any LUID is added to the query, so only a single
		// object is matched.
		String keyField = cimObject.generatedKeyField();
		Object fieldValue = cimObject.getObjectByAttributeName(keyField);
		if (fieldValue != null) {
			if (fieldValue instanceof Long) {
				crit.add(Expression.sql("( " + keyField + '=' + fieldValue + " )"));
			}
			else {
				// we don't have the Long, so match on the primary keys
				List pk = cimObject.getPrimaryKeys();
				for (Iterator pkIt = pk.iterator(); pkIt.hasNext();) {
					String fieldName = (String) pkIt.next();
					fieldValue = cimObject.getObjectByAttributeName(fieldName);
					if (fieldValue != null) {
						// a Long key (node and snapshot ids) is bound as a number: PostgreSQL
						// compares no bigint column with a string
						crit.add(fieldValue instanceof Long
								? Expression.sql("( " + fieldName + "= ? )", fieldValue, Hibernate.LONG)
								: Expression.sql("( " + fieldName + "= ? )",
										fieldValue.toString(), Hibernate.STRING));
					}
				}
			}
		}
		// queryTimeout stays -1 unless setQueryTimeout ran while connected to SQLSERVER.
		if (queryTimeout > -1) {
			crit.setTimeout(queryTimeout);
		}
		return crit;
	}

	/**
	 * Removes everything for a node in one explicit transaction, in this order: computer system
	 * rows, then rows of every mapped class whose purgeWithNode is true, then the Snapshot rows of
	 * each of the node's NodeSnapshot rows, then those NodeSnapshot rows. NodeSnapshot goes last
	 * because its rows supply the snapshot ids. A DataAccessException rolls the whole purge back.
	 */
	public void purgeNode(Long nodeId) throws Exception {
		try {
			beginTransaction();

			dbg.error("Purging from CS");
			CIM_ComputerSystem mainFinder = new CIM_ComputerSystem();
			mainFinder.setNodeID(nodeId);
			delete(mainFinder);

			// Computer system is done, now do the others
			dbg.error("Purging rest");
			Set completeSet = new HashSet();
			// A set of Class objects, so a class held in both maps is visited only once.
			completeSet.addAll(sessionClasses.values());
			completeSet.addAll(plugInClasses.values());
			Iterator it = completeSet.iterator();
			Class c;
			DataBean db;
			String className;
			while (it.hasNext()) {
				c = (Class) it.next();
				className = c.getName();
				try {
					// A fresh instance serves as the finder. Only nodeID is set on it, so the
					// delete matches every row of that node.
					db = (DataBean) Class.forName(className).newInstance();
					if (db.purgeWithNode()) {
						db.setAttribute("nodeID", nodeId);
						dbg.error("Delete:" + db.getAttribute("nodeId") + " " + nodeId + " " + db);
						delete(db);
						dbg.error("Deleted:" + db.getAttribute("nodeId") + " " + nodeId + " " + db);
					}
				}
				catch (InstantiationException ie) {
					dbg.exception(ie);
					dbg.error("purgeNode: couldn't instantiate class:"
							+ c.toString());
				}
				catch (IllegalAccessException iae) {
					dbg.exception(iae);
					dbg.error("purgeNode: couldn't access class:"
							+ c.toString());
				}
			}

			// now delete from s for each ns of the node, and then ns itself
			NodeSnapshot ns = new NodeSnapshot();
			ns.setNodeID(nodeId);
			// The read runs inside the purge transaction, so the session stays open and the delete
			// loop below uses the same session.
			Collection c2 = read(ns);
			it = c2.iterator();
			// One Snapshot finder is reused, with only its snapshotID changed before each delete.
			Snapshot s = new Snapshot();
			while (it.hasNext()) {
				ns = (NodeSnapshot) it.next();
				s.setSnapshotID(ns.getSnapshotID());
				delete(s);
			}
			NodeSnapshot nodeSnap = new NodeSnapshot();
			nodeSnap.setNodeID(nodeId);
			delete(nodeSnap);
			// commit the transaction
			commitTransaction();
		}
		catch (DataAccessException e) {

			rollbackTransaction();
			dbg.exception(e);
			throw new DataAccessException(
					"DataOperations.purgeNode: rollback transaction from"
							+ e, e);
		}
	}

	/**
	 * Array form of read(DataBean), for callers that pass a plain Object.
	 */
	public Object[] read(Object cimObject) throws Exception {
		Collection c = read((DataBean) cimObject);
		return c.toArray();
	}

	public Object[] readArray(DataBean cimObject) throws Exception {
		Collection c = read(cimObject);
		return c.toArray();
	}

	/**
	 * Reads the beans matching the given bean exactly.
	 *
	 * @param cimObject
	 * @return matching beans
	 * @throws DataAccessException
	 */
	public Collection read(DataBean cimObject) throws DataAccessException {
		return read(cimObject, false);
	}

	/**
	 * Reads the beans matching the given bean, optionally ignoring case.
	 *
	 * @param cimObject
	 * @param ignoreCase
	 * @return matching beans
	 * @throws DataAccessException
	 */
	public Collection read(DataBean cimObject, boolean ignoreCase)
			throws DataAccessException {
		// While tx is open or keepSessionAlive is true, the session stays open and the returned
		// beans stay attached. Otherwise the session is released right after listing, so lazy
		// collections on the results can no longer be loaded.
		if (dbg.getLevel() == DebugSubsystem.DEBUG_LEVEL_FINEST) {
			dbg.finest(Thread.currentThread().getName() + " read of "
					+ cimObject + "(" + cimObject.getAttribute("nodeID") + " / "
					+ cimObject.getAttribute("snapshotID") + ")");
		}
		Collection c = new ArrayList();
		if (cimObject == null) {
			dbg.error("DataOperations.read: object passed was null");
		}
		else {

			Session s = getSession();
			try {
				Criteria crit = createCriteriaFromObject(s, cimObject, ignoreCase);
				c = crit.list();
				if (tx == null && keepSessionAlive == false)  releaseSession();
			}
			catch (LazyInitializationException lie) {
				dbg.panic(lie);
				dbg.panic("Couldn't read databean:" + lie);
				releaseSession();
				throw new DataAccessException("Cannot read databean" + lie, lie);
			}
			catch (HibernateException he) {
				// A cancelled or timed-out query gets its own message naming queryTimeout. The
				// session is released under the same rule as a successful read, not
				// unconditionally as for other errors.
				if (DataAccessException.checkOperationsCancelled(he)) {
					if (tx == null && keepSessionAlive == false)  releaseSession();
					throw new DataAccessException("Request Cancelled: Timeout of "
							+ queryTimeout + " exceeded.", he);
				}
				dbg.panic(he);
				dbg.panic("Couldn't read databean:" + he);
				cimObject.dumpAttributes(DebugSubsystem.getPanicDebugSystem());
				releaseSession();
				throw new DataAccessException("Cannot read databean" + he, he);
			}
			catch (DataAccessException e) {
				// The only DataAccessException in the try comes from releaseSession. Release is
				// tried once more, and then the original exception is rethrown.
				releaseSession();
				throw e;
			}
		}
		return c;
	}

	/**
	 * Deletes all rows for a particular snapshot
	 */
	public void deleteSnapshot(Long ssID) throws Exception {
		try {
			beginTransaction();

			CIM_ComputerSystem mainFinder = new CIM_ComputerSystem();
			mainFinder.setSnapshotID(ssID);
			delete(mainFinder);

			Set completeSet = new HashSet();
			completeSet.addAll(sessionClasses.values());
			completeSet.addAll(plugInClasses.values());
			Iterator it = completeSet.iterator();
			Class c;
			DataBean db;
			String className;
			while (it.hasNext()) {
				c = (Class) it.next();
				className = c.getName();
				try {
					db = (DataBean) Class.forName(className).newInstance();
					if (db.purgeWithNode()) {
						db.setAttribute("snapshotID", ssID);
						delete(db);
					}
				}
				catch (InstantiationException ie) {
					dbg.exception(ie);
					dbg.error("deleteSnapshot: couldn't instantiate class:"
							+ c.toString());
				}
				catch (IllegalAccessException iae) {
					dbg.exception(iae);
					dbg.error("deleteSnapshot: couldn't access class:"
							+ c.toString());
				}
			}

			// now delete from ns, and then s
			NodeSnapshot ns = new NodeSnapshot();
			ns.setSnapshotID(ssID);
			delete(ns);

			Snapshot s = new Snapshot();
			s.setSnapshotID(ssID);
			delete(s);

			// commit the transaction
			commitTransaction();
		}
		catch (DataAccessException dae) {
			rollbackTransaction();
			throw new Exception(
					"DataOperations.purgeNode: rollback transaction from"
							+ dae, dae);
		}
	}

	/**
	 * Deletes all rows for a node/snapshot, should be called within a transaction
	 */
	public void deleteNodeSnapshot(Long nodeID, Long ssID) throws Exception {
		// Starts no transaction of its own. Called outside one, each delete below commits
		// separately and a failure leaves earlier deletes in place.
		CIM_ComputerSystem mainFinder = new CIM_ComputerSystem();
		mainFinder.setSnapshotID(ssID);
		mainFinder.setNodeID(nodeID);
		delete(mainFinder);

		// iterate other classes and delete data
		Set completeSet = new HashSet();
		completeSet.addAll(sessionClasses.values());
		completeSet.addAll(plugInClasses.values());

		Iterator classIterator = completeSet.iterator();
		Class clazz;
		DataBean dataBean;
		String className;
		while (classIterator.hasNext()) {
			clazz = (Class) classIterator.next();
			className = clazz.getName();
			try {
				dataBean = (DataBean) Class.forName(className).newInstance();
				if (dataBean.purgeWithNode()) {
					// Ids are set through the String overload here, while purgeNode and
					// deleteSnapshot pass the Long.
					dataBean.setAttribute("nodeID", nodeID.toString());
					dataBean.setAttribute("snapshotID", ssID.toString());
					delete(dataBean);
				}
			}
			catch (InstantiationException ie) {
				dbg.exception(ie);
				dbg.error("deleteNodeSnapshot: couldn't instantiate class:"
						+ clazz.toString());
			}
			catch (IllegalAccessException iae) {
				dbg.exception(iae);
				dbg.error("deleteNodeSnapshot: couldn't access class:"
						+ clazz.toString());
			}
		}

		// finally delete the node snapshot itself
		NodeSnapshot nodeSnapshot = new NodeSnapshot();
		nodeSnapshot.setAttribute("nodeID", nodeID.toString());
		nodeSnapshot.setAttribute("snapshotID", ssID.toString());
		delete(nodeSnapshot);
	}

	/**
	 * Does nothing when tx is already open, so transactions never nest: a second begin joins the
	 * first, and one commit ends both.
	 */
	public void beginTransaction() throws DataAccessException {
		if (tx == null) {
			Session s = getSession();
			try {
				tx = s.beginTransaction();
			}
			catch (HibernateException e) {
				dbg.panic(e);
				dbg.panic("Cannot start a transaction: " + e.toString());
				releaseSession();
				throw new DataAccessException("Cannot begin Transaction: " + e, e);
			}
		}
	}

	// Note this still works properly if you call it outside of a transaction
	// will not throw an exception.
	public void commitTransaction() throws DataAccessException {
		if (tx != null) {
			try {
				// tx is cleared before the release so that later operations start their own
				// transactions. The same order is used in rollbackTransaction.
				tx.commit();
				tx = null;
				if (keepSessionAlive == false)  releaseSession();
			}
			catch (HibernateException e) {
				dbg.panic(e);
				// On commit failure the session is released, which also clears tx, so the caller
				// must not roll back afterwards.
				releaseSession();
				dbg.panic("Cannot commit transaction " + e.toString());
				throw new DataAccessException("Cannot commit transaction " + e, e);
			}
		}
	}

	public void rollbackTransaction() throws DataAccessException {
		if (tx != null) {
			try {
				tx.rollback();
				tx = null;
				if (keepSessionAlive == false)  releaseSession();
			}
			catch (HibernateException e) {
				dbg.panic(e);
				releaseSession();
				dbg.panic("Cannot rollback transaction " + e.toString());
				throw new DataAccessException("Cannot rollback transaction " + e, e);
			}
		}
	}

	/**
	 * Flushes pending changes and then releases the session. On an instance with no open session,
	 * this opens one only to flush and close it.
	 */
	public void close() throws DataAccessException {
		try {
			Session s = getSession();
			s.flush();
			releaseSession();
		}
		catch (HibernateException e) {
			dbg.panic(e);
			dbg.panic("Cannot close session " + e.toString());
			releaseSession();
			throw new DataAccessException("Cannot close session" + e.toString(),
					e);
		}
	}

	/**
	 * Takes a set of available beans, checks if they are in the current mapping, and if not
	 * runs the hibernate requests to add them
	 *
	 * @param newDataBeans set of Classes
	 * @throws DataAccessException
	 */
	public void addClasses(Set newDataBeans) throws DataAccessException {
		if ((newDataBeans != null) && (newDataBeans.size() > 0)) {
			// check to make sure session is created so cfg is non null
			if (cfg == null) {
				getSession();
				releaseSession();
			}
			// Holding the lock blocks other instances from opening new sessions. Sessions already
			// open, including the caller's own, must be released within the wait limit or this
			// throws.
			synchronized (sessionFactoryLock) {
				dbg.finest("Locked Session");
				waitForSessionsToExpire();
				dbg.finest("All sessions closed()");
				addNewClasses(newDataBeans);
			}
		}
	}

	/**
	 * For each DataBean subclass not yet mapped, the class is added to cfg and the create
	 * statements of the generated schema script are run. The drop statements for the creates that
	 * succeed are recorded, and the mapping is rebuilt. The finally block then either stores a
	 * PlugInInfo row per class or drops the new tables and unregisters the classes. In both cases
	 * it refreshes DataBeanFactory and empties the length cache.
	 */
	private void addNewClasses(Set classes) throws DataAccessException {
		Class c = null;
		Session localSession = null;
		Connection lcon = null;
		boolean successfulAdd = false;
		Set classesForSession = new HashSet();
		Statement s = null;
		try {

			Dialect d = (Dialect) Class.forName(
					cfg.getProperty("hibernate.dialect")).newInstance();
			if (connectionProvider != null) {
				lcon = connectionProvider.getConnection();
				localSession = sessionFactory.openSession(lcon, id);
			}
			else {
				localSession = sessionFactory.openSession(id);
			}
			// Autocommit makes each create take effect at once, outside any Hibernate transaction.
			localSession.connection().setAutoCommit(true);
			Set dropStatements = new HashSet();
			for (Iterator it = classes.iterator(); it.hasNext();) {
				c = (Class) it.next();
				if (dataBeanClass.isAssignableFrom(c)) {
					dbg.finest("Add class? " + c);
					String name = c.getName();
					if (!isConfiguredClass(c)) {
						cfg.addClass(c);
						// The script covers every class in cfg. A create that fails with
						// SQLException, as one for an existing table would, is logged at finest
						// and skipped, and only creates that run record a drop.
						String[] createStatement =
								cfg.generateSchemaCreationScript(d);
						s = localSession.connection().createStatement();
						for (int i = 0; i < createStatement.length; i++) {
							try {
								String createString = createStatement[i].trim();
								dbg.finest("Checking statement: " + createString);
								// Only statements starting with "create" run; alter and other
								// statements from the script are ignored.
								if ((createString.length() > 6) && (createString
										.substring(0, 6).equalsIgnoreCase("create"))) {
									String dropString = getDropFromCreate(createString);
									if (dropString != null) {
										s.executeUpdate(createStatement[i]);
										dbg.fine("This added: for " + c.getName() + " " + createString);
										dropStatements.add(dropString);
									}
									else {
										dbg.error("Hibernate generated a bad schema creation statement: " + createString);
									}
								}
								else {
									dbg.finest("This statement ignored (only run create statements");
								}
							}
							catch (SQLException sqle) {
								dbg.finest("Warning: " + sqle.getMessage());
							}
						}
						s.close();
						String[] drops = (String[]) dropStatements.toArray(new String[0]);
						StringBuffer b = new StringBuffer();
						for (int j = 0; j < drops.length; j++) {
							b.append(drops[j]);
							b.append(';');
						}
						dbg.finest("Found drop statements: (" + dropStatements.size() + ") " + b.toString());
						// Entry format is className:drops, for example a.b.Widget:drop table
						// Widget; so that a split on ':' gives the class name first and the drops
						// second.
						classesForSession.add(c.getName() + ":" + b.toString());
						// Registered before configureHibernate so that the rebuilt mapping
						// includes the new class.
						plugInClasses.put(c.getName(), c);
						dropStatements.clear();
					}
					else {
						dbg.finest("Class already added: " + name);
					}
				}
			}
			// before clearing entire cfg start writing to db
			List classesToAdd = new ArrayList();
			classesToAdd.addAll(sessionClasses.values());
			classesToAdd.addAll(plugInClasses.values());
			configureHibernate(classesToAdd);
			successfulAdd = true;
		}
		catch (MappingException me) {
			dbg.exception(me);
			me.printStackTrace();
			if (c != null) {
				throw new DataAccessException("Cannot add class: " + c.getName()
						+ me.toString(), me);
			}
			else {
				throw new DataAccessException("Cannot add class " + me.toString(),
						me);
			}
		}
		catch (ClassNotFoundException cnfe) {
			dbg.exception(cnfe);
			throw new DataAccessException("Cannot find dialect class "
					+ cnfe.toString(), cnfe);
		}
		catch (InstantiationException ie) {
			dbg.exception(ie);
			throw new DataAccessException("Cannot create dialect class "
					+ ie.toString(), ie);
		}
		catch (IllegalAccessException iae) {
			dbg.exception(iae);
			throw new DataAccessException(
					"Cannot access dialect class for instantiation "
							+ iae.toString(), iae);
		}
		catch (HibernateException he) {
			he.printStackTrace();
			dbg.exception(he);
			throw new DataAccessException("Cannot create ddl from mapping file "
					+ he.toString(),
					he);
		}
		catch (SQLException sqle) {
			dbg.exception(sqle);
			throw new DataAccessException("Couldn't create new table "
					+ sqle.toString(), sqle);
		}
		finally {
			// Reached only when tables were created and the mapping was rebuilt; each added class
			// now gets a PlugInInfo row in one transaction.
			if (successfulAdd) {
				Transaction ltx = null;
				try {
					ltx = localSession.beginTransaction();
					for (Iterator it = classesForSession.iterator(); it.hasNext();) {
						String addInfo = (String) it.next();
						String[] splitStr = addInfo.split(":");
						Class addedClass = Class.forName(splitStr[0]);
						dbg.finest("Adding class to db"
								+ addedClass.getName());
						Object db;
						try {
							Class clazz = Class.forName(addedClass.getName());
							db = clazz.newInstance();
						}
						catch (InstantiationException ie) {
							dbg.exception(ie);
							dbg.finest("Couldn't add class to db"
									+ addedClass.getName());
							successfulAdd = false; // will force rollback
							break;
						}
						catch (IllegalAccessException iae) {
							dbg.exception(iae);
							dbg.finest("Couldn't add class to db"
									+ addedClass.getName());
							successfulAdd = false; // will force rollback
							break;
						}
						catch (ClassNotFoundException e) {
							dbg.exception(e);
							dbg.finest("Couldn't find class to add to db"
									+ addedClass.getName());
							successfulAdd = false; // will force rollback
							break;
						}
						PlugInInfo pinfo = new PlugInInfo();
						// Ids are handed out in sequence, for example 900 becomes 901 for the
						// first class, and the same id is set on the plug-in instance and stored
						// in the row.
						pinfo.setClassIdentifier(new Integer(++plugInID));
						// The id string is the short class name plus _ID_STR; a.b.Widget gives
						// Widget_ID_STR.
						pinfo.setClassIdString(getShortClassName(addedClass.getName())
								+ "_ID_STR");
						// setup the plugin class so its id gets set
						PersistencePlugIn pp = (PersistencePlugIn) db;
						pp.setClassID(plugInID);
						pp.setClassIndexID(getShortClassName(addedClass.getName())
								+ "_ID_STR");
						pinfo.setName(getShortClassName(addedClass.getName()));
						// The package name and the recorded drop statements are stored in one
						// field, separated by ':'.
						pinfo.setPackageName(addedClass.getPackage().getName() + ":"
								+ splitStr[1]);
						Long idVal = idProvider.identity(pinfo);
						localSession.save(pinfo, idVal);
					}
					// ltx is committed only when every class received its row.
					if (successfulAdd)  ltx.commit();

				}
				catch (HibernateException e) {
					try {
						if (ltx != null)  ltx.rollback();
					}
					catch (HibernateException rbe) {
						dbg.exception(rbe);
					}
					dbg.exception(e);
					dbg.error("Error adding new classes to plugInTable");
					successfulAdd = false; // ultimately patch up db if it didn't work.
				}
				catch (ClassNotFoundException cnfe) {
					dbg.exception(cnfe);
					dbg.error("Couldn't add class");
				}
			}
			// Undoes the add: runs the recorded drop text of each class, removes the classes from
			// plugInClasses and rebuilds the mapping without them.
			if (!successfulAdd) {
				try {
					s = localSession.connection().createStatement();
					for (Iterator it = classesForSession.iterator(); it
							.hasNext();) {
						String classString = (String) it.next();
						String[] splitStr = classString.split(":");
						try {
							// splitStr[1] is the joined drop text recorded for that class, run as
							// a single update.
							s.executeUpdate(splitStr[1].trim());
						}
						catch (SQLException e) {
							dbg.exception(e);
							dbg.error("DataOperations.addClasses: attempt to drop table statement: " + splitStr[1]
									.trim());
						}
					}
				}
				catch (SQLException e) {
					dbg.exception(e);
					dbg.error("DataOperations.addClasses: failed attempt to roll back table additions");
					if (s != null) {
						try {
							s.close();
						}
						catch (SQLException ex) {
							dbg.exception(ex);
							dbg.error("Cannot close statement");
						}
					}
				}
				catch (HibernateException he) {
					dbg.exception(he);
					dbg.error("DataOperations.addClasses: failed attempt to roll back table additions");
					if (s != null) {
						try {
							s.close();
						}
						catch (SQLException ex) {
							dbg.exception(ex);
							dbg.error("Cannot close statement");
						}
					}
				}
				// roll back changes
				for (Iterator it = classesForSession.iterator(); it.hasNext();) {
					String classString = (String) it.next();
					String[] splitStr = classString.split(":");
					plugInClasses.remove(splitStr[0].trim());
				}
				List classesToAdd = new ArrayList();
				classesToAdd.addAll(sessionClasses.values());
				classesToAdd.addAll(plugInClasses.values());
				configureHibernate(classesToAdd);
			}
			try {
				if (localSession != null) {
					localSession.close();
					if (connectionProvider != null)
						connectionProvider.releaseConnection(lcon);
				}
			}
			catch (HibernateException e) {
				dbg.exception(e);
				dbg.error("DataOperations couldn't close and release connection");
			}
			// The bean factory and the column-length cache are refreshed whether the add succeeded
			// or failed.
			DataBeanFactory.updateFactory();
			// update the length cache
			maxLengthCache = new DoubleMap();
		}
	}

	/**
	 * Takes the third space-separated token of a create statement as the table name: create table
	 * Widget (id bigint) gives drop table Widget. When no third token can be read, the result is
	 * null and the caller logs the create as bad.
	 */
	private String getDropFromCreate(String create) {
		String drop = null;
		try {
			String[] s = create.split(" ");
			if (s.length >= 2) {
				drop = "drop table " + s[2];
			}
		}
		catch (RuntimeException e) {
			dbg.exception(e);
		}
		return drop;
	}

	/**
	 * A null set is ignored. Any other set, including an empty one, waits for every session to
	 * close and then rebuilds the mapping.
	 */
	public void removeClasses(Set classesToRemove)
			throws DataAccessException {
		if (classesToRemove != null) {
			// check to make sure session is created so cfg is non null
			if (cfg == null) {
				getSession();
				releaseSession();
			}
			synchronized (sessionFactoryLock) {
				dbg.finest("Locked Session");
				waitForSessionsToExpire();
				dbg.finest("All sessions closed()");
				removeOldClasses(classesToRemove);
			}
		}
	}

	/**
	 * For each class registered as a plug-in, finds its PlugInInfo row by short name and id string
	 * and runs the drop statements stored there. If none are stored, it drops the table named
	 * after the short class name. It then commits, unregisters the classes and rebuilds the
	 * mapping. On success the finally block deletes the PlugInInfo rows, and it refreshes the bean
	 * factory and length cache whether or not removal succeeded.
	 */
	private void removeOldClasses(Set classes)
			throws DataAccessException {
		Class c = null;
		Set dropStatements = new HashSet();
		boolean successfulRemove = false;
		Session localSession = null;
		Connection lconn = null;
		Statement s = null;
		Set classesForSession = new HashSet();
		try {
			Dialect d = (Dialect) Class.forName(
					cfg.getProperty("hibernate.dialect")).newInstance();
			if (connectionProvider != null) {
				lconn = connectionProvider.getConnection();
				localSession = sessionFactory.openSession(lconn, id);
			}
			else {
				localSession = sessionFactory.openSession(id);
			}
			Transaction ltx = localSession.beginTransaction();
			for (Iterator it = classes.iterator(); it.hasNext();) {
				c = (Class) it.next();
				dbg.finest("Removing class: " + c);
				String name = c.getName();
				// Classes that are not runtime plug-ins, including core session classes, are never
				// dropped.
				Object o = plugInClasses.get(name);
				if (o == null) {
					dbg.finest("Class already removed! " + name);
					continue; // this class has already been removed cant remove again
				}
				PlugInInfo pinfo = new PlugInInfo();
				pinfo.setClassIdString(
						getShortClassName(c.getName()) + "_ID_STR");
				pinfo.setName(getShortClassName(c.getName()));
				List l = createCriteriaFromObject(localSession, pinfo, false).list();
				if (l.size() > 0) {
					PlugInInfo pFound = (PlugInInfo) l.get(0);
					String dropString = pFound.getPackageDropStatements();
					// Splitting on ';' drops trailing empty strings: drop table A;drop table B;
					// gives two statements.
					String[] dStrings = dropString.split(";");
					s = localSession.connection().createStatement();
					if (dropString.length() == 0) {
						// no drop statements recorded, so just drop
						// the primary table
						try {
							s.executeUpdate("drop table " + getShortClassName(c
									.getName()));
						}
						catch (SQLException sqle) {
							dbg.exception(sqle);
							dbg.error("Couldn't remove table for class: "
									+ c.getName());
						}

					}
					for (int i = 0; i < dStrings.length; i++) {
						dropStatements.add(dStrings[i]);
						dbg.finest("Executing table drop:"
								+ dStrings[i]);

						// A SQLException here leaves the loop and aborts the whole removal before
						// the commit, unlike the caught failure of the primary-table drop above.
						s.executeUpdate(dStrings[i]);
					}
				}
				s.close();
			}
			// The transaction is committed before the class maps change, and the mapping is
			// rebuilt only after that.
			ltx.commit();
			// before clearing entire cfg start writing to db
			for (Iterator it = classes.iterator(); it.hasNext();) {
				// Every class in the argument is unregistered and queued for PlugInInfo cleanup,
				// including any skipped above as already removed.
				c = (Class) it.next();
				classesForSession.add(c);
				plugInClasses.remove(c.getName());
			}
			List classesToAdd = new ArrayList();
			classesToAdd.addAll(sessionClasses.values());
			classesToAdd.addAll(plugInClasses.values());
			configureHibernate(classesToAdd);
			successfulRemove = true;
		}
		catch (MappingException me) {
			dbg.exception(me);
			dbg.error("Mapping exception, cannot remove class");
			if (c != null) {
				throw new DataAccessException("Cannot remove class: " + c.getName()
						+ me.toString(), me);
			}
			else {
				throw new DataAccessException("Cannot remove class " + me.toString(),
						me);
			}
		}
		catch (ClassNotFoundException cnfe) {
			throw new DataAccessException("Cannot find dialect class "
					+ cnfe.toString(), cnfe);
		}
		catch (InstantiationException ie) {
			throw new DataAccessException("Cannot create dialect class "
					+ ie.toString(), ie);
		}
		catch (IllegalAccessException iae) {
			throw new DataAccessException(
					"Cannot access dialect class for instantiation "
							+ iae.toString(), iae);
		}
		catch (HibernateException he) {
			throw new DataAccessException("Cannot create ddl from mapping file "
					+ he.toString(),
					he);
		}
		catch (SQLException sqle) {
			throw new DataAccessException("Couldn't create new table "
					+ sqle.toString(), sqle);
		}
		finally {
			if (successfulRemove) {
				Transaction ltx = null;
				try {
					ltx = localSession.beginTransaction();
					for (Iterator it = classesForSession.iterator(); it.hasNext();) {
						Class addedClass = (Class) it.next();
						dbg.finest("Remove class from db"
								+ addedClass.getName());

						PlugInInfo pinfo = new PlugInInfo();
						pinfo.setClassIdString(
								getShortClassName(addedClass.getName())
										+ "_ID_STR");
						pinfo.setName(getShortClassName(addedClass.getName()));
						List l = createCriteriaFromObject(localSession, pinfo, false).list();
						// The stored row is deleted only when exactly one row matches; with none
						// or several, the row stays.
						if (l.size() == 1) {
							dbg.finest("Deleting: " + l.size());
							localSession.delete(l.iterator().next());
						}
					}
					ltx.commit();
				}
				catch (HibernateException e) {
					try {
						if (ltx != null)  ltx.rollback();
					}
					catch (HibernateException rbe) {
						dbg.exception(rbe);
					}
					dbg.exception(e);
					dbg.error("Problem cleaning up the plugin classes from the database");
				}
				DataBeanFactory.updateFactory();
				// update the length cache
				maxLengthCache = new DoubleMap();
			}
			try {
				if (s != null)  s.close();
				if (localSession != null) {
					localSession.close();
					if (connectionProvider != null) {
						connectionProvider.releaseConnection(lconn);
					}
				}
			}
			catch (HibernateException e) {
				dbg.error("DataOperations couldn't close session and release connection");
				dbg.exception(e);
			}
			catch (SQLException sqle) {
				dbg.error("DataOperations couldn't close session and release connection");
				dbg.exception(sqle);
			}
			DataBeanFactory.updateFactory();
			// update the length cache
			maxLengthCache = new DoubleMap();

		}
	}

	/**
	 * required for adding the view classes
	 */
	public void addView(String viewSQL) throws DataAccessException {
		// Runs the given SQL on the instance's session connection. The session is released only on
		// failure, so on success it remains open for later calls.
		Statement st;
		Session s = getSession();
		try {
			st = s.connection().createStatement();
			st.executeUpdate(viewSQL);
		}
		catch (SQLException e) {
			dbg.exception(e);
			releaseSession();
			dbg.error("Cannot open connection/statement" + e);
			throw new DataAccessException("Cannot add view: " + viewSQL + '\n'
					+ e, e);
		}
		catch (HibernateException e) {
			dbg.exception(e);
			releaseSession();
			dbg.error("Cannot create view: " + viewSQL + '\n' + e.toString());
			throw new DataAccessException("Cannot add view: " + viewSQL + '\n'
					+ e, e);
		}
	}

	public void removeView(String viewName) throws DataAccessException {
		Statement st;
		Session s = getSession();
		try {
			st = s.connection().createStatement();
			// The view name is appended as-is to "drop view ".
			st.executeUpdate("drop view " + viewName);
		}
		catch (SQLException e) {
			dbg.exception(e);
			releaseSession();
			dbg.error("Cannot open connection/statement" + e);
			throw new DataAccessException("Cannot drop view: " + viewName + '\n'
					+ e, e);
		}
		catch (HibernateException e) {
			dbg.exception(e);
			releaseSession();
			dbg.error("Cannot drop view: " + e.toString());
			throw new DataAccessException("Cannot drop view: " + viewName + '\n'
					+ e, e);
		}
	}

	/**
	 * Wraps each bean's XML in one cimXML root element; an empty collection gives just the opening
	 * and closing root tags.
	 */
	public String toXML(Collection beans) throws DataAccessException {
		StringBuffer sb = new StringBuffer(INIT_STRING_SIZE);
		sb.append("<cimXML>");
		for (Iterator it = beans.iterator(); it.hasNext(); ) {
			DataBean db = (DataBean) it.next();
			sb.append(toXML(db));
		}
		sb.append("</cimXML>");
		return sb.toString();
	}

	public String toXML(DataBean bean) throws DataAccessException {
		try {
			// The binder comes from the shared factory and initializes lazy associations, so
			// related objects are rendered too. The output stylesheet is the one
			// configureHibernate found, if any.
			Databinder binder = getSessionFactory().openDatabinder();
			binder.setInitializeLazy(true);
			binder.bind(bean);
			return binder.toXML();
		}
		catch (HibernateException he) {
			dbg.panic("Cannot get XMLBinder for object " + bean.toString()
					+ ' ' + he.toString());
			throw new DataAccessException("Cannot get XMLBinder for object", he);
		}
		catch (TransformerException te) {
			dbg.error("Cannot get XML render this object " + bean.toString() + ' '
					+ te.toString());
			throw new DataAccessException(
					"Cannot render this object: " + bean.toString(), te);
		}
	}

	/**
	 * Reads the declared fields of the bean's own class only, not those of its superclasses,
	 * skipping static ones. It maps each field name to a value: strings as-is, primitives as text
	 * and Boolean wrappers as '1' or '0' with quotes, other non-null objects such as Sets
	 * unchanged, and null fields omitted. Primitive fields are always present, so an int holding 0
	 * still yields "0" and overwrites the stored value during a merge.
	 */
	private Map getPopulatedFields(Object cimObject) {
		Field[] fields = cimObject.getClass().getDeclaredFields();
		String columnName = null;
		String columnValue = null;
		Object valueObject = null;
		Map m = new HashMap();
		for (int i = 0; i < fields.length; i++) {
			try {
				columnName = fields[i].getName();
				// Grants access so that private bean fields can be read.
				fields[i].setAccessible(true);
				Class type = fields[i].getType();
				int mods = fields[i].getModifiers();
				if (Modifier.isStatic(mods)) {
					columnName = null;  // no need to put back
					continue;
				}
				valueObject = fields[i].get(cimObject);
				if (type.equals(stringClass)) {
					if (valueObject != null) {
						columnValue = valueObject.toString();
					}
				}
				else if (type.equals(Long.TYPE)) {
					columnValue = Long.toString(fields[i].getLong(cimObject));
				}
				else if (type.equals(Integer.TYPE)) {
					columnValue = Integer.toString(fields[i].getInt(cimObject));
				}
				else if (type.equals(Short.TYPE)) {
					columnValue = Short.toString(fields[i].getShort(cimObject));
				}
				else if (type.equals(Float.TYPE)) {
					columnValue = Float.toString(fields[i].getFloat(cimObject));
				}
				else if (type.equals(Double.TYPE)) {
					columnValue = Double.toString(fields[i].getDouble(cimObject));
				}
				else if (type.equals(Byte.TYPE)) {
					columnValue = new Byte(fields[i].getByte(cimObject))
							.toString();
				}
				else if (type.equals(Boolean.TYPE)) {
					columnValue = Boolean.toString(fields[i]
							.getBoolean(cimObject));

				}
				else if ((type.equals(Character.TYPE))) {
					columnValue = new Character(fields[i].getChar(cimObject))
							.toString();
				}
				else if (type.equals(Class.forName("java.lang.Boolean"))) {
					if (valueObject != null) {
						if ("true".equalsIgnoreCase(valueObject.toString())) {
							columnValue = "'1'";
						}
						else {
							columnValue = "'0'";
						}
					}
				}
			}
			catch (SecurityException ex) {
				dbg.finest(" Column Name " + columnName);
				dbg.finest(" Column Value " + columnValue);
				dbg.finest("Exception is " + ex.getMessage());
				dbg.exception(ex);
			}
			catch (IllegalAccessException iae) {
				dbg.finest(" Column Name " + columnName);
				dbg.finest(" Column Value " + columnValue);
				dbg.finest("Exception is " + iae.getMessage());
				dbg.exception(iae);
			}
			catch (ClassNotFoundException cnfe) {
				dbg.finest(" Column Name " + columnName);
				dbg.finest(" Column Value " + columnValue);
				dbg.finest("Exception is " + cnfe.getMessage());
				dbg.exception(cnfe);
			}
			if (columnValue != null) {
				m.put(columnName, columnValue);
			}
			else if (valueObject != null) {
				// non-string object, such as a set
				m.put(columnName, valueObject);
			}
			// Resetting all three keeps a value from one field from leaking into the next when a
			// field is skipped or fails.
			columnName = null;
			columnValue = null;
			valueObject = null;
		}
		return m;

	}

	// ___Static Methods___ ////////////////////////////////////////////////]

	private static void waitForSessionsToExpire()
			throws DataAccessException {
		int attempts = 0;
		while ((sessionsInUse.size() > 0) && (attempts < MAX_SESSION_EXPIRE_RETRIES)) {
			try {
				Thread.sleep(SESSION_EXPIRE_TIMEOUT);
			}
			catch (InterruptedException e) {
				dbg.exception(e);
			}
			attempts++;
		}
		if (sessionsInUse.size() > 0) {
			throw new DataAccessException("All sessions could not be closed, timeout expired");
		}
	}

	/**
	 * Closes the old factory and builds a new configuration from the given classes. Without
	 * hibernate.properties, it chooses the dialect from the detected database and sets batching
	 * and query substitutions. It then points XML output at a stylesheet when one is found and
	 * builds the factory. Failures are only logged: cfg is replaced, but sessionFactory stays
	 * null, which callers check.
	 */
	private static void configureHibernate(List classList) {
		Object o;
		dbg.fine("Initializing Hibernate configuration object");
		if (cfg != null) {
			try {
				if (sessionFactory != null) {
					dbg.fine("Closing session factory");
					sessionFactory.close();
				}
			}
			catch (HibernateException he) {
				dbg.exception(he);
			}
		}
		sessionFactory = null;
		try {
			cfg = new Configuration();
			for (Iterator it = classList.iterator(); it.hasNext(); ) {
				o = it.next();
				Class c = (Class) o;
				cfg.addClass(c);
			}
			InputStream stream = DataOperations.class.
					getResourceAsStream("/hibernate.properties");
			// Hibernate itself reads a root hibernate.properties when present; this test only
			// decides whether defaults are set here.
			if (stream == null) {
				dbg.fine("No property file");
				dbg.error("DataOperations.configureHibernate: hibernate.properties not found");
				if (dbVendorFinder == null) {
					dbVendorFinder = new DatabaseImplFinder();
				}
				if (dbVendorFinder.isOracle()) {
					cfg.setProperty("hibernate.dialect",
							"com.hp.mx.core.persistence.dataaccess.ProductOracleDialect");
				}
				else if (dbVendorFinder.isPostgreSQL()) {
					cfg.setProperty("hibernate.dialect",
							"net.sf.hibernate.dialect.PostgreSQLDialect");
				}
				else if (dbVendorFinder.isMsSQL()) {
					cfg.setProperty("hibernate.dialect",
							"com.hp.mx.core.persistence.dataaccess.ProductSQLServerDialect");
				}
				// JDBC batches of up to 100 statements. The substitutions map query literals true
				// and false to 1 and 0, and yes and no to 'Y' and 'N'.
				cfg.setProperty("hibernate.jdbc.batch_size", "100");
				cfg.setProperty("hibernate.query.substitutions",
						"true 1, false 0, yes 'Y', no 'N'");
			}
			else {
				dbg.fine("Using property file");
			}
			// The stylesheet is taken first from the CONFIG path and otherwise from a path
			// relative to the working directory; if neither exists, none is set.
			File propfile = MxPathProperty.getExpandedFilePath("CONFIG", "cimXML.xslt");
			if (propfile.exists()) {
				cfg.setProperty("hibernate.xml.output_stylesheet",propfile.getAbsolutePath());
				dbg.fine("Using xslt at:" + propfile.getAbsolutePath());

			}
			else {
				dbg.fine("xslt not found in config:" + propfile.getAbsolutePath());
					File localfile  = new File("config/DeliverVolatile/cimXML.xslt");
					if (localfile.exists()) {
					dbg.fine("Using xlst at: " + localfile.getAbsolutePath());
					cfg.setProperty("hibernate.xml.output_stylesheet",localfile.getAbsolutePath());
				}
			}
			// At the debug level checked here, Hibernate echoes the SQL it runs.
			if (dbg.check(40)) {
				cfg.setProperty("hibernate.show_sql", "true");
			}
			DataOperations.setSessionFactory(cfg.buildSessionFactory());
			dbg.fine("Using property: " + cfg.getProperty("hibernate.xml.output_stylesheet"));
			dbg.fine("Created new DataOperations binding to Hibernate");
		}
		catch (MappingException me) {
			dbg.panic(me);
			dbg.error("Mapping Exception" + me.toString());
		}
		catch (HibernateException he) {
			dbg.panic("Hibernate Exception" + he.toString());
		}
	}

	/**
	 * Returns a copy, so callers cannot change the registered plug-ins through it.
	 */
	public static Map getPlugInClassSet() {
		return new HashMap(plugInClasses);
	}

	/**
	 * Matches the configured dialect class name without regard to case: a name containing
	 * PostgreSQL gives POSTGRESQL. Before cfg exists the result is NOTCONNECTED.
	 */
	public static int getConnectedDatabaseImpl() {
		if (cfg != null) {
			String dialect = cfg.getProperty("hibernate.dialect");
			if (dialect.toLowerCase().indexOf("oracle") > -1) {
				return ORACLE;
			}
			else if (dialect.toLowerCase().indexOf("postgresql") > -1) {
				return POSTGRESQL;
			}
			else if (dialect.toLowerCase().indexOf("sqlserver") > -1) {
				return SQLSERVER;
			}
			else {
				return NOTCONNECTED;
			}
		}
		return NOTCONNECTED;
	}

	/**
	 * Fills sessionClasses only when it is empty: first from the code jar and, if that yields
	 * nothing, from the class directory. A test bean class is then excluded.
	 */
	private static void createSessionClassList() {
		Set packageClasses = new HashSet();
		if (sessionClasses.size() == 0) {
			sessionClasses = getClassesFromJar();
			dbg.finer("Got " + sessionClasses.size() + "classes from JAR");
			if (sessionClasses.size() == 0) {
				sessionClasses = getClassesFromPath("");
				dbg.finer("Got " + sessionClasses.size() + "classes from path");
			}
		}
		dbg.finer("Got these from code: " + packageClasses.size());
		Set differences = new HashSet(sessionClasses.values());
		differences.removeAll(packageClasses);
		dbg.finer("There where: " + differences.size()
				+ " classes that where not specified in the code");
		Object n;
		for (Iterator it = differences.iterator(); it.hasNext();) {
			n = it.next();
			dbg.finer("Added from jar/path: " + n);
		}
		if (sessionClasses.size() == 0) {
			for (Iterator pIt = packageClasses.iterator(); pIt.hasNext();) {
				Class c = (Class) pIt.next();
				sessionClasses.put(c.getName(), c);
			}
		}
		if (sessionClasses.containsKey("com.hp.mx.core.persistence.databean.test.CIM_TestProcess"))
			sessionClasses.remove(
					"com.hp.mx.core.persistence.databean.test.CIM_TestProcess");
	}

	/**
	 * Merges core and plug-in classes into a new map; a plug-in with the same name replaces the
	 * core entry in the copy.
	 */
	public static Map getSessionClasses() {
		if (sessionClasses.size() == 0) {
			createSessionClassList();
		}
		Map m = new HashMap(sessionClasses);
		m.putAll(plugInClasses);
		return m;
	}

	/**
	 * Walks the code-source directory recursively and keeps DataBean subclasses from files whose
	 * path contains databean and .class. Example: root /app/classes and file
	 * /app/classes/com/x/databean/Foo.class give com.x.databean.Foo. A class that cannot be loaded
	 * ends the scan of that directory level, and what was found so far is kept.
	 */
	private static Map getClassesFromPath(String path) {
		Map classMap = new HashMap();
		try {
			Class c = DataOperations.class;
			String classpath = c.getProtectionDomain().getCodeSource()
					.getLocation().getPath();
			if ("".equals(path)) {
				path = c.getProtectionDomain().getCodeSource().getLocation()
						.getPath();
			}
			File[] fileList = (new File(path)).listFiles();
			for (int i = 0; i < fileList.length; i++) {
				String fileName = path + File.separator
						+ fileList[i].getName();
				if (fileList[i].isDirectory()) {
					classMap.putAll(getClassesFromPath(fileName));
				}
				else {
					if ((fileName.indexOf("databean") > -1)
							&& (fileName.indexOf(".class") > -1)) {
						String cName = fileName.substring(classpath.length() + 1,
								fileName.length() - 6);
						cName = cName.replace(File.separatorChar, '.');
						Class dbClass = Class.forName(cName);
						if (dataBeanClass.isAssignableFrom(dbClass)) {
							if (dbClass != dataBeanClass) {
								classMap.put(cName, dbClass);
							}
						}
					}
				}
			}
			return classMap;
		}
		catch (ClassNotFoundException e) {
			dbg.error("DataOperations cannot find class : "
					+ e);
		}
		return classMap;
	}

	/**
	 * Lists DataBean subclasses from the jar that holds this class. On Windows the path is turned
	 * relative to the working directory and %20 becomes a space. When the code does not run from a
	 * .jar, the map stays empty and the caller falls back to the class directory. Example: entry
	 * com/x/databean/Foo.class gives com.x.databean.Foo.
	 */
	private static Map getClassesFromJar() {
		Map classes = new HashMap();
		try {
			Class c = DataOperations.class;
			String jarFileName = c.getProtectionDomain().getCodeSource()
					.getLocation().getPath();
			String os = System.getProperty("os.name");
			if (os.toUpperCase().startsWith("WINDOWS")) {
				// remove the leading path separator
				jarFileName = jarFileName.substring(1, jarFileName.length());
				// If the windows path has spaces in it, they will be listed
				// as %20
				// replace this string with a real space
				dbg.finest("getClassesFromJar: jar:" + jarFileName);
				String currentDir = System.getProperty("user.dir");
				currentDir = currentDir.replace('\\', '/');
				dbg.finest("getClassesFromJar: user:" + currentDir);
				jarFileName = jarFileName.replaceAll("%20", " ");
				// rip out the full path to get a relative path
				jarFileName = jarFileName.replaceAll(currentDir,
						"");
				// remove the leading path separator from jarFileName in case
				// currentDir wasn't found
				if (jarFileName.charAt(0) == '/') {
					jarFileName = jarFileName.substring(1);
				}
				dbg.finest("getClassesFromJar: new jar path:" + jarFileName);
			}
			dbg.finer("Processing jar:" + jarFileName);
			ZipEntry ze;
			String cName;
			Class dbClass;
			if (jarFileName.endsWith(".jar")) {
				ZipFile zf = new ZipFile(jarFileName);
				Enumeration e = zf.entries();
				while (e.hasMoreElements()) {
					ze = (ZipEntry) e.nextElement();
					if (ze.toString().indexOf("databean") > -1 &&
							ze.toString().indexOf(".class") > -1) {
						cName = ze.getName();
						cName = cName.replace('/', '.');
						cName = cName.substring(0, cName.length() - 6);
						dbClass = Class.forName(cName);
						if (dataBeanClass.isAssignableFrom(dbClass)) {
							if (dbClass != dataBeanClass) {
								classes.put(cName, dbClass);
							}
						}
					}
				}
				zf.close();
				return classes;
			}
		}
		catch (IOException ioe) {
			dbg.error("DataOperations.getClassesFromJar: error processing file" + ioe
					.toString());
			dbg.exception(ioe);
		}
		catch (ClassNotFoundException e) {
			dbg.error("DataOperations.getClassesFromJar: class couldn't be found");
			dbg.exception(e);
		}
		return classes;
	}

	/**
	 * Builds the factory in two passes. The first pass, with the known classes, lets the
	 * PlugInInfo rows be queried. Each stored plug-in class is then loaded, given its stored ids
	 * and registered, and a second pass maps the plug-ins too. Errors are logged, leaving the
	 * factory from the first pass or null. getSession calls it while holding sessionFactoryLock.
	 */
	private void initialStartup() {
		if (sessionFactory == null) {
			Session s;
			Connection lconn = null;
			try {
				createSessionClassList();
				List classesToAdd = new ArrayList();
				classesToAdd.addAll(sessionClasses.values());
				classesToAdd.addAll(plugInClasses.values());
				configureHibernate(classesToAdd);
				if (sessionFactory == null)
					return;
				if (connectionProvider != null) {
					lconn = connectionProvider.getConnection();
					s = sessionFactory.openSession(lconn, id);
				}
				else {
					s = sessionFactory.openSession(id);
				}
				Criteria c = s.createCriteria(plugInInfoClass);
				List l = c.list();
				dbg.finest("Found: " + l.size() + " plugin classes");
				Iterator lIt = l.iterator();
				// The map is rebuilt from the stored rows alone, so plug-ins whose class no longer
				// loads drop out.
				plugInClasses.clear();
				while (lIt.hasNext()) {
					PlugInInfo p = (PlugInInfo) lIt.next();
					dbg.finer("Found p: " + p.getName() + ' ' + p.getPackageEntry()
							+ ' ' + p.getClassIdentifier() + ' ' + p
							.getClassIdString());
					Class pinc;
					try {
						pinc = Class.forName(p.getPackageEntry() + '.' + p.getName());
					}
					catch (ClassNotFoundException cnfe) {
						dbg.exception(cnfe);
						dbg.error("DataOperations.initialStartup: class in database: " + p
								.getName()
								+ ' ' + p.getPackageEntry()
								+ " could not be instantiated");
						continue;
					}
					// Keeps plugInID at least the highest stored id: with 905 stored, the next
					// added plug-in gets 906.
					if (p.getClassIdentifier().intValue() > plugInID)
						plugInID = p.getClassIdentifier().intValue();
					DataBean db = (DataBean) pinc.newInstance();
					PersistencePlugIn pp = (PersistencePlugIn) db;
					pp.setClassID(p.getClassIdentifier().intValue());
					pp.setClassIndexID(p.getClassIdString());
					plugInClasses.put(pinc.getName(), pinc);
				}
				// This bootstrap session is never entered in sessionsInUse and is closed directly.
				s.close();
				if (connectionProvider != null)
					connectionProvider.releaseConnection(lconn);
				// kick off configure again since we now have our plugin classes filled in
				classesToAdd.clear();
				classesToAdd.addAll(sessionClasses.values());
				classesToAdd.addAll(plugInClasses.values());
				configureHibernate(classesToAdd);
			}
			catch (HibernateException e) {
				dbg.exception(e);
				dbg.error("DataOperations.initialStartup: exception occured while intializing: "
						+ e);
			}
			catch (IllegalAccessException iae) {
				dbg.exception(iae);
				dbg.error("DataOperations.initialStartup: exception occured while intializing: "
						+ iae);
			}
			catch (InstantiationException ie) {
				dbg.exception(ie);
				dbg.error("DataOperations.initialStartup: exception occured while intializing: "
						+ ie);
			}
		}
	}

	/**
	 * Static: the new provider serves every instance for all later inserts and interceptor
	 * callbacks.
	 */
	public static void setIdProvider(IdentityProvider ip) {
		idProvider = ip;
	}

	/**
	 * Static: affects only sessions opened afterwards; open sessions keep their connections, and
	 * releaseSession hands them to whichever provider is current then.
	 */
	public static void setConnectionProvider(
			DataConnectionProvider conProv) {
		connectionProvider = conProv;
	}

	/**
	 * Returns the first stack frame whose text does not contain this class's name, ignoring case,
	 * or the last frame. Example: frames getSession, read, Caller.run give the Caller.run frame.
	 */
	private static String getExternalUsageFromException(Exception e) {
		StackTraceElement[] ste = e.getStackTrace();
		int count = 0;
		do {
			if (ste[count] != null) {
				if ((ste[count].toString().toLowerCase().indexOf(
						DataOperations.class.getName().toString().toLowerCase()) == -1)
						|| (count == ste.length - 1)) {
					return ste[count].toString();
				}
			}
			count++;
		}
		while (ste[count] != null);
		return EMPTY_STRING;
	}

	/**
	 * The check is by full class name against both maps, so a different Class object with the same
	 * name also counts as configured.
	 */
	public boolean isConfiguredClass(Class c) {
		return sessionClasses.containsKey(c.getName())
				|| plugInClasses.containsKey(c.getName());
	}

	/**
	 * Logs the caller location and open time recorded for each registered session; sessions opened
	 * when finest logging was off show null.
	 */
	private static void showSessionList() {
		Set sess = getOpenSessions();
		for (Iterator sIt = sess.iterator(); sIt.hasNext();) {
			String opened = (String) sIt.next();
			dbg.finest("This still open :" + opened + " now "
					+ System.currentTimeMillis());
		}
	}

	public static Set getOpenSessions() {
		Set hs = new HashSet();
		// Iterating a synchronized map's views requires holding its lock, otherwise concurrent
		// puts could break the iteration.
		synchronized (sessionsInUse) {
			Set k = sessionsInUse.keySet();
			for (Iterator keyIt = k.iterator(); keyIt.hasNext();) {
				String opened = (String) sessionsInUse.get(keyIt.next());
				hs.add(opened);
			}
			return hs;
		}
	}

	public int getMaxLengthOfAttribute(DataBean bean, String attributeName) {
		return getMaxLengthOfAttribute(bean.getClass(), attributeName);
	}

	/**
	 * Returns the column length of a string property, matching names without regard to case and
	 * caching results per class. On a cache miss the whole class is scanned: a string property
	 * stores the length of its first column, or 0 when it has none, and any other property stores
	 * -1. Example: property Name with a 64-character column caches name as 64, so NAME also gives
	 * 64. A property that is not a string, an unknown name or an unconfigured class throws
	 * IllegalArgumentException.
	 */
	public int getMaxLengthOfAttribute(Class bean, String attributeName)
			throws IllegalArgumentException {
		int length = 0;
		if (isConfiguredClass(bean)) {
			String searchName = attributeName.toLowerCase();
			Integer l = (Integer) maxLengthCache.get(bean, searchName);
			if (l != null) {
				length = l.intValue();
				if (length == -1) {
					throw new IllegalArgumentException("Attribute " + attributeName +
							" in class: " + bean + " is not a string");
				}
			}
			else {
				try {
					// Called only to ensure cfg and the factory exist; the finally releases the
					// session unless keepSessionAlive is set or a transaction is open.
					getSession(); // get the cfg object
					PersistentClass pc = cfg.getClassMapping(bean);
					if (pc != null) {
						Iterator propIt = pc.getPropertyIterator();
						while (propIt.hasNext()) {
							Property p = (Property) propIt.next();
							String name = p.getName().toLowerCase();
							Type t = p.getType();
							if (t.getReturnedClass() == stringClass) {
								Value v = p.getValue();
								Iterator colIt = v.getColumnIterator();
								Column col = null;
								int colLength = 0;
								if (colIt.hasNext()) {
									col = (Column) colIt.next();
									colLength = col.getLength();
								}
								
								maxLengthCache.put(bean, name, new Integer(
										colLength));
							}
							else {
								maxLengthCache.put(bean, name, new Integer(-1));
							}
							//Assuming one column only for a string type object
							
						}
					}
					l = (Integer) maxLengthCache.get(bean, searchName);
					if ((l == null) || (l.intValue() == -1)) {
						throw new IllegalArgumentException("Attribute " + attributeName +
								" in class: " + bean + " is not a string");
					}
					length = l.intValue();
				}
				catch (DataAccessException dae) {
					dbg.exception(dae);
					dbg.error("Error finding column length of " + attributeName);
				}
				finally {
					try {
						if (tx == null && keepSessionAlive == false)  releaseSession();
					}
					catch (DataAccessException dae) {
						dbg.exception(dae);
						dbg.error("Error releasing session: " + dae);
					}
				}
			}
		}
		else {
			throw new IllegalArgumentException("Class: " + bean +
					" is not configured in DataOperations");
		}
		return length;
	}

	public static DebugSubsystem getDebugSystem() {
		return dbg;
	}

	public static String getShortClassName(String fullClassName) {
		int eof = fullClassName.lastIndexOf(".");
		return ((eof >= 0) ? fullClassName.substring(eof + 1) : fullClassName);
	}

	/**
	 * Two-level map: the outer key selects an inner map that put creates on demand. remove drops
	 * an inner map once it is empty, so containsKey on the outer key means at least one entry
	 * exists.
	 */
	public static class DoubleMap {
		HashMap data = new HashMap();

		public DoubleMap() {
			super();
		}

		public Object get(Object k1, Object k2) {
			if (data.containsKey(k1)) {
				HashMap hm = (HashMap) data.get(k1);
				return hm.get(k2);
			}
			return null;
		}

		public boolean containsKey(Object k1, Object k2) {
			if (data.containsKey(k1)) {
				HashMap hm = (HashMap) data.get(k1);
				if (hm.containsKey(k2)) { return true; }
			}
			return false;
		}

		public Object remove(Object k1, Object k2) {
			if (data.containsKey(k1)) {
				HashMap hm = (HashMap) data.get(k1);
				Object v = hm.remove(k2);
				if (hm.size() == 0) {
					data.remove(k1);
				}
				return v;
			}
			return null;
		}

		public void put(Object k1, Object k2, Object v) {
			HashMap hm = (HashMap) data.get(k1);
			if (hm == null) {
				hm = new HashMap();
				data.put(k1, hm);
			}
			hm.put(k2, v);
		}
	}

	/**
	 * Every callback is a no-op except onDelete, which unlinks software identities, and isUnsaved,
	 * which assigns ids.
	 */
	private static final class IdInterceptor
			implements Interceptor, Serializable {
		public boolean onLoad(Object o,
		                      Serializable serializable,
		                      Object[] objects,
		                      String[] strings,
		                      Type[] types) { return false; }

		public boolean onFlushDirty(Object o,
		                            Serializable serializable,
		                            Object[] objects,
		                            Object[] objectsOne,
		                            String[] strings,
		                            Type[] types) { return false; }

		public boolean onSave(Object entity, Serializable id,
		                      Object[] state,
		                      String[] properties, Type[] types) {
			return false;
		}

		public void onDelete(Object entity, Serializable id,
		                     Object[] state,
		                     String[] properties, Type[] types) {
			// remove the component links for any objects that have more than 1
			// and are deleted this is for handling SoftwareIdentity
			// its not really using the id parameter passed in, more for checking
			// the type for a match
			try {
				if (entity instanceof CIM_SoftwareIdentity) {
					dbg.fine("Updating SoftwareIdentity relationships");
					CIM_SoftwareIdentity si = (CIM_SoftwareIdentity) entity;
					Iterator systems = si.getInstalledSystem().iterator();
					CIM_ComputerSystem cs;
					while (systems.hasNext()) {
						cs = (CIM_ComputerSystem) systems.next();
						dbg.fine("Updating system to remove the si: " + cs);
						cs.removeInstalledSoftware(si);
					}

					systems = si.getMediaAccessDevices().iterator();
					CIM_MediaAccessDevice mad;
					while (systems.hasNext()) {
						mad = (CIM_MediaAccessDevice) systems.next();
						dbg.fine("Updating system to remove the si: " + mad);
						mad.removeInstalledSoftware(si);
					}
					systems = si.getChangerDevices().iterator();
					CIM_ChangerDevice cd;
					while (systems.hasNext()) {
						cd = (CIM_ChangerDevice) systems.next();
						dbg.fine("Updating system to remove the si: " + cd);
						cd.removeInstalledSoftware(si);
					}
					systems = si.getPortControllers().iterator();
					CIM_PortController pc;
					while (systems.hasNext()) {
						pc = (CIM_PortController) systems.next();
						dbg.fine("Updating system to remove the si:" + pc);
						pc.removeInstalledSoftware(si);
					}
					systems = si.getSCSIProtoControllers().iterator();
					CIM_SCSIProtocolController spc;
					while (systems.hasNext()) {
						spc = (CIM_SCSIProtocolController) systems.next();
						dbg.fine("Updating system to remove the si:" + spc);
						spc.removeDeviceSoftware(si);
					}
				}
			}
			catch (LazyInitializationException lie) {
				dbg.exception(lie);
				dbg.error("onDelete couldn't initialize SoftwareIdentity relationships" + lie);
			}
		}

		public void preFlush(Iterator iterator) { }

		public void postFlush(Iterator iterator) { }

		/**
		 * A bean whose generated key is null or empty gets a new id here and is reported unsaved,
		 * so saveOrUpdate inserts it. Any other object returns null, which leaves the decision to
		 * Hibernate's default rule.
		 */
		public Boolean isUnsaved(Object o) {
			Boolean b = null;
			if (o instanceof DataBean) {
				DataBean cimObject = (DataBean) o;
				String idField = cimObject.generatedKeyField();
				if (cimObject.getAttribute(idField) == null ||
						(cimObject.getAttribute(idField).length() == 0)) {
					Long idl = idProvider.identity(cimObject);
					cimObject.setAttribute(idField, idl);
					b = Boolean.TRUE;
				}
			}
			return b;
		}

		/**
		 * Returning null keeps Hibernate's own dirty checking; instantiate's null likewise keeps
		 * default instantiation.
		 */
		public int[] findDirty(Object o, Serializable serializable,
		                       Object[] objects,
		                       Object[] objectsOne, String[] strings,
		                       Type[] types) { return null; }

		public Object instantiate(Class aClass, Serializable serializable) { return null; }
	}

	private static final class IdGenerator implements IdentityProvider {
		/**
		 * Gets a LUID from MxGUID for MxIdentifiable objects. Any other object raises
		 * ClassCastException, which is logged, and null is returned, which the persist methods
		 * treat as cannot persist.
		 */
		public Long identity(Object persistableObject) {
			Long luid = null;
			try {
				// this may or may not be MxIdentifiable so cast on the way
				MxGUID luidGenerator = MxGUID.getNewInstance((MxIdentifiable) persistableObject);
				luid = new Long(luidGenerator.getLUID());
			}
			catch (ClassCastException ex) {
				dbg.panic(ex);
				dbg.panic("Class Cast Exception while generating LUID");
			}
			return luid;
		}
	}

	private static final class DataConnectionGenerator implements DataConnectionProvider {
		private DatabaseManager dbmgr = null;

		/**
		 * Binds to the default DatabaseManager on first use and logs any connection that arrives
		 * with autocommit off. A SQLException is logged and null is returned.
		 */
		public Connection getConnection() {
			Connection lconn = null;
			try {
				if (getDbmgr() == null) {
					setDbmgr(DatabaseManager.getDefaultDatabase());
				}
				lconn = getDbmgr().getConnection("DataOperations.getConnection");
				boolean acState = lconn.getAutoCommit();
				if (acState == false)
					dbg.error(
							"DataOperations.getConnection: rx'ed connection with ac set false");
			}
			catch (SQLException sqle) {
				dbg.panic(sqle);
				dbg.panic("Error in getConnection: " + sqle.toString());
			}
			return lconn;
		}

		/**
		 * Turns autocommit back on before returning the connection to the manager, so a connection
		 * left mid-transaction goes back in autocommit mode.
		 */
		public void releaseConnection(Connection rconn) {
			try {
				if ((getDbmgr() != null) && (rconn != null)) {
					boolean acState = rconn.getAutoCommit();
					if (acState == false)
						dbg.error(
								"DataOperations.getConnection: returning connection with ac set false");
					rconn.setAutoCommit(true);
					getDbmgr().releaseConnection(rconn);
				}
			}
			catch (SQLException sqle) {
				dbg.panic("Error: in releaseConnection " + sqle.toString());
			}
		}

		public DatabaseManager getDbmgr() {
			return dbmgr;
		}

		public void setDbmgr(DatabaseManager dbmanager) {
			dbmgr = dbmanager;
		}
	}

	/**
	 * Delegates vendor detection to MxCMS; configureHibernate uses it only when
	 * hibernate.properties is missing.
	 */
	private static final class DatabaseImplFinder
			implements DatabaseImplVendor {
		public boolean isOracle() {
			return MxCMS.isOracle();
		}

		public boolean isPostgreSQL() {
			return MxCMS.isPostgreSQL();
		}

		public boolean isMsSQL() {
			return MxCMS.isMsSQL();
		}
	}

	/**
	 * Class constants used for subtype and type comparisons in the class scans, field reflection
	 * and length lookups.
	 */
	static Class dataBeanClass = DataBean.class;
	static Class stringClass = String.class;
	static Class plugInInfoClass = PlugInInfo.class;

}
