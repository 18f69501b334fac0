/*
 * Stores objects that implement MxPersistentObjectIfc in SQL tables, mapping each object onto one
 * row per table of its class hierarchy plus extra rows for its array attributes, and reading and
 * writing attribute values through reflection. Each public operation first works out the table
 * levels with getLevels, then takes a connection and turns off auto-commit in beginTransaction. It
 * runs the row helpers on that one connection, commits, and calls endTransaction in a finally
 * block, which rolls back when the commit was not reached and hands a pool connection back. The
 * myPooled flag chooses between a pool connection per operation and the single myConnection, which
 * getConnection opens on demand and closeRepository releases. Values cross into and out of JDBC
 * only through setParameter and fromSql, so those two must agree on how each type is written.
 */
package com.hp.mx.core.repository;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.debug.MxTracer;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The repository manager that keeps persistent objects in the SQL database of the CMS.
 *
 * How an object is laid out in the database:
 *
 * - Each class of the object's class hierarchy that lists its own persistent attributes (it
 *   declares getPersistentAttrs) has a table, named by its category name. The row of the object
 *   in that table holds the key (column named by getKeyName) and the attributes that the class
 *   lists (one column each, named like the attribute). A class whose category is the one of the
 *   class above it adds its attributes to that table. The classes must have a public no-argument
 *   constructor, since the attribute names are taken from a fresh instance of each class.
 *
 * - An attribute whose accessor returns an array of persistent objects (secondary objects) is
 *   kept in the table of the element class: one row for each element, with the element's
 *   persistent attributes, and the key of the owning object in the column named by the element's
 *   getKeyName.
 *
 * - An attribute whose accessor returns an array of values is kept in the table named by the
 *   category name followed by the attribute name, with the columns key, "SeqNum" (position in
 *   the array, from 0) and the attribute name.
 *
 * Values are written as their own SQL type for String, numbers, booleans and dates; an
 * MxObjectID or MxGUID as the text of its GUID; any other value as its text, read back through
 * the constructor of its class that takes a String.
 *
 * Connections come from the default DatabaseManager. Each operation runs in one transaction.
 */
public class MxSQLPersistentDataManager extends MxPersistentDataManager
{
    private static final MxTracer DEBUG = new MxTracer(MxSQLPersistentDataManager.class);

    /**
     * The column that holds the position of a value in the table of an array attribute.
     */
    static final String SEQUENCE_COLUMN = "SeqNum";

    /**
     * True when every operation takes a connection of the pool and gives it back; false when
     * the manager holds one connection until closeRepository is called.
     */
    private final boolean myPooled;

    /**
     * The connection held when the manager is not pooled.
     */
    private Connection myConnection;

    /**
     * Creates a manager that takes a connection of the pool for each operation.
     *
     * @exception MxConnectionException no connection to the repository can be opened.
     */
    public MxSQLPersistentDataManager() throws MxConnectionException
    {
        // Delegates with pooled set to true, so the connection opened by the constructor goes back
        // at once and each later operation takes its own.
        this(true);
    }

    /**
     * Creates a manager.
     *
     * @param pooled true to take a connection of the pool for each operation; false to open one
     *        connection now and hold it (getConnection returns it, in a transaction that its
     *        user commits) until closeRepository.
     * @exception MxConnectionException no connection to the repository can be opened.
     */
    public MxSQLPersistentDataManager(boolean pooled) throws MxConnectionException
    {
        final String METHOD_NAME = "MxSQLPersistentDataManager(boolean)";
        DEBUG.enter(METHOD_NAME);

        myPooled = pooled;
        // Opening a connection now tells the caller at once whether the repository can be reached.
        Connection con = openConnection(METHOD_NAME);
        // In pooled mode the test connection goes straight back to the pool; otherwise it becomes
        // myConnection, which beginTransaction then reuses through getConnection.
        if (myPooled) {
            releaseConnection(con);
        }
        else {
            myConnection = con;
            try {
                // Auto-commit is turned off here so that the held connection runs every operation
                // as an explicit transaction, ended by commit or rollback.
                con.setAutoCommit(false);
            }
            catch (SQLException e) {
                DEBUG.exception(e);
                throw new MxConnectionException(e);
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Tells whether the repository schema has been created: the schema version table holds a
     * row.
     *
     * @return true if the repository is configured.
     */
    public static boolean isRepoConfigured()
    {
        final String METHOD_NAME = "isRepoConfigured()";
        DEBUG.enter(METHOD_NAME);

        // Starts as false, so a null connection from the pool and a failing query both report the
        // repository as not configured; the method never throws.
        boolean configured = false;
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection(
                "com.hp.mx.core.repository.MxSQLPersistentDataManager.isRepoConfigured()");
            if (null != con) {
                stmt = con.prepareStatement("select " + MxSetupRepository.SCHEMA_VERSION_STRING
                                            + " from " + MxSetupRepository.SCHEMA_VERSION_TABLE);
                rs = stmt.executeQuery();
                // Only whether at least one row exists matters; the version value itself is not
                // read.
                configured = rs.next();
            }
        }
        catch (SQLException e) {
            // The version table is missing: the schema has not been created.
            DEBUG.exception(e);
            configured = false;
        }
        finally {
            // The result set and statement are closed before the connection is given back; con is
            // still null here when the pool returned none.
            closeQuietly(rs, stmt);
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch (SQLException e) {
                DEBUG.exception(e);
            }
        }

        DEBUG.log("Repository configured: " + configured);
        DEBUG.exit(METHOD_NAME);
        return configured;
    }

    /**
     * Returns the connection that the manager holds (see the constructor), or a new one of the
     * pool, which closeRepository gives back.
     *
     * @return a connection to the repository.
     * @exception MxConnectionException no connection can be opened.
     */
    public synchronized Connection getConnection() throws MxConnectionException
    {
        // Opens a connection on demand even in pooled mode; in that case it is held apart from the
        // per-operation pool connections until closeRepository releases it.
        if (null == myConnection) {
            myConnection = openConnection("getConnection()");
        }
        return myConnection;
    }

    /**
     * Gives back the connection that the manager holds.
     */
    public synchronized void closeRepository()
    {
        final String METHOD_NAME = "closeRepository()";
        DEBUG.enter(METHOD_NAME);

        // Clearing the field lets a later getConnection open a fresh connection instead of
        // returning the released one.
        if (null != myConnection) {
            releaseConnection(myConnection);
            myConnection = null;
        }

        DEBUG.exit(METHOD_NAME);
    }

    //////////////////// MxPersistentDataManagerIfc ////////////////////

    public void addObject(MxPersistentObjectIfc obj)
        throws MxDuplicateObjectException, MxConnectionException,
               MxServerBusyException, MxDBOperationFailedException,
               MxObjectOperationFailedException
    {
        final String METHOD_NAME = "addObject(MxPersistentObjectIfc)";
        DEBUG.enter(METHOD_NAME);

        // Levels, key name and key value are gathered before any connection is taken, so a
        // reflection failure raises MxObjectOperationFailedException without touching the
        // database.
        List levels = getLevels(obj.getClass());
        String keyName = obj.getKeyName();
        Object keyValue = getValue(keyName, obj);

        Connection con = beginTransaction(METHOD_NAME);
        boolean done = false;
        try {
            // The table of the object's own class tells whether it is stored already.
            MxLevel last = (MxLevel) levels.get(levels.size() - 1);
            // The duplicate exception is thrown inside the try; done stays false, so
            // endTransaction rolls back, although nothing has been written yet.
            if (rowExists(con, last.myCategory, keyName, keyValue)) {
                MxDuplicateObjectException e =
                    new MxDuplicateObjectException(last.myCategory + "." + keyName + "=" + keyValue);
                DEBUG.exception(e);
                throw e;
            }
            // Rows are inserted top-down, one per level and all with the same key value. For Base
            // (category Job) above Sub (category ScheduledJob), this inserts into Job first, then
            // into ScheduledJob, and writes each level's array rows right after that level's row.
            for (int i = 0; i < levels.size(); i++) {
                MxLevel level = (MxLevel) levels.get(i);
                Vector attrs = getAttrs(obj, level);
                insertRow(con, level.myCategory, keyName, keyValue, scalarAttrs(attrs));
                writeArrays(con, level.myCategory, keyName, keyValue, attrs);
            }
            con.commit();
            done = true;
        }
        catch (SQLException e) {
            DEBUG.exception(e);
            // Any SQL failure at any level ends here, and the rollback in endTransaction then
            // discards the rows already inserted for earlier levels too.
            throw new MxDBOperationFailedException(2, e);
        }
        finally {
            endTransaction(con, done);
            DEBUG.exit(METHOD_NAME);
        }
    }

    public void deleteObject(MxPersistentObjectIfc obj)
        throws MxUndefinedObjectException, MxConnectionException,
               MxServerBusyException, MxDBOperationFailedException,
               MxObjectOperationFailedException
    {
        final String METHOD_NAME = "deleteObject(MxPersistentObjectIfc)";
        DEBUG.enter(METHOD_NAME);

        List levels = getLevels(obj.getClass());
        String keyName = obj.getKeyName();
        Object keyValue = getValue(keyName, obj);

        Connection con = beginTransaction(METHOD_NAME);
        boolean done = false;
        try {
            // The rows of the subclasses go first, then those of the classes above them.
            for (int i = levels.size() - 1; i >= 0; i--) {
                MxLevel level = (MxLevel) levels.get(i);
                Vector attrs = getAttrs(obj, level);
                // Within each level the array rows go before the level's own row, so the owner row
                // is the last thing removed from each table.
                deleteArrays(con, level.myCategory, keyName, keyValue, attrs);
                int count = deleteRows(con, level.myCategory, keyName, keyValue);
                // Only the object's own table, handled in the first pass, decides whether the
                // object exists. A missing row there throws before any upper table is touched, and
                // the rollback undoes that pass's array deletes. Missing rows in upper tables are
                // not reported.
                if ((i == levels.size() - 1) && (0 == count)) {
                    MxUndefinedObjectException e =
                        new MxUndefinedObjectException(level.myCategory + "." + keyName + "=" + keyValue);
                    DEBUG.exception(e);
                    throw e;
                }
            }
            con.commit();
            done = true;
        }
        catch (SQLException e) {
            DEBUG.exception(e);
            throw new MxDBOperationFailedException(4, e);
        }
        finally {
            endTransaction(con, done);
            DEBUG.exit(METHOD_NAME);
        }
    }

    public void modifyObject(MxPersistentObjectIfc obj)
        throws MxUndefinedObjectException, MxConnectionException,
               MxServerBusyException, MxDBOperationFailedException,
               MxObjectOperationFailedException
    {
        final String METHOD_NAME = "modifyObject(MxPersistentObjectIfc)";
        DEBUG.enter(METHOD_NAME);

        List levels = getLevels(obj.getClass());
        String keyName = obj.getKeyName();
        Object keyValue = getValue(keyName, obj);

        Connection con = beginTransaction(METHOD_NAME);
        boolean done = false;
        try {
            MxLevel last = (MxLevel) levels.get(levels.size() - 1);
            // Existence is checked in the table of the object's own class only, as in addObject.
            if (!rowExists(con, last.myCategory, keyName, keyValue)) {
                MxUndefinedObjectException e =
                    new MxUndefinedObjectException(last.myCategory + "." + keyName + "=" + keyValue);
                DEBUG.exception(e);
                throw e;
            }
            for (int i = 0; i < levels.size(); i++) {
                MxLevel level = (MxLevel) levels.get(i);
                Vector attrs = getAttrs(obj, level);
                Vector scalars = scalarAttrs(attrs);
                // A level with no scalar attributes has no row to update, so only its arrays are
                // rewritten.
                if (!scalars.isEmpty()) {
                    updateRow(con, level.myCategory, keyName, keyValue, null, null, scalars);
                }
                // The arrays are written again as a whole.
                deleteArrays(con, level.myCategory, keyName, keyValue, attrs);
                // Deleting before writing leaves SeqNum positions 0 to n-1 with no leftover rows
                // when the new array is shorter than the stored one.
                writeArrays(con, level.myCategory, keyName, keyValue, attrs);
            }
            con.commit();
            done = true;
        }
        catch (SQLException e) {
            DEBUG.exception(e);
            throw new MxDBOperationFailedException(2, e);
        }
        finally {
            endTransaction(con, done);
            DEBUG.exit(METHOD_NAME);
        }
    }

    public MxPersistentObjectIfc readObject(MxPersistentObjectIfc obj)
        throws MxUndefinedObjectException, MxConnectionException,
               MxServerBusyException, MxDBOperationFailedException,
               MxObjectOperationFailedException
    {
        final String METHOD_NAME = "readObject(MxPersistentObjectIfc)";
        DEBUG.enter(METHOD_NAME);

        // The caller's object is filled in place and returned. If a later level throws, the
        // attributes already set from earlier levels stay on the object.
        List levels = getLevels(obj.getClass());
        Connection con = beginTransaction(METHOD_NAME);
        boolean done = false;
        try {
            readLevels(con, obj, levels);
            // Even a read is committed, so done becomes true and endTransaction skips the
            // rollback.
            con.commit();
            done = true;
        }
        catch (SQLException e) {
            DEBUG.exception(e);
            throw new MxDBOperationFailedException(5, e);
        }
        finally {
            endTransaction(con, done);
            DEBUG.exit(METHOD_NAME);
        }
        return obj;
    }

    public List getObjectList(MxPersistentObjectIfc prototype)
        throws MxConnectionException, MxServerBusyException,
               MxDBOperationFailedException, MxObjectOperationFailedException
    {
        final String METHOD_NAME = "getObjectList(MxPersistentObjectIfc)";
        DEBUG.enter(METHOD_NAME);

        Class objClass = prototype.getClass();
        List levels = getLevels(objClass);
        MxLevel last = (MxLevel) levels.get(levels.size() - 1);
        String keyName = prototype.getKeyName();
        // The key's accessor type lets fromSql rebuild each key in the Java type that the key's
        // setter expects.
        Class keyType = getAttrType(keyName, prototype);

        List result = new ArrayList();
        Connection con = beginTransaction(METHOD_NAME);
        boolean done = false;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // The keys come from the table of the prototype's own class, so only objects of that
            // class are listed.
            List keys = new ArrayList();
            // Keys are read from the table of the prototype's own class, the last level, so an
            // object stored only in a superclass table is not listed.
            stmt = con.prepareStatement("select " + keyName + " from " + last.myCategory);
            rs = stmt.executeQuery();
            while (rs.next()) {
                keys.add(fromSql(rs, keyName, keyType));
            }
            // The key statement is closed and the fields are nulled before objects are read. This
            // way the finally block does not close them a second time, and no key result set stays
            // open during the nested reads.
            closeQuietly(rs, stmt);
            rs = null;
            stmt = null;

            for (int i = 0; i < keys.size(); i++) {
                // Each listed object is a fresh instance of the prototype's class, so that class
                // needs a public no-argument constructor; the prototype itself is never filled in.
                MxPersistentObjectIfc obj = (MxPersistentObjectIfc) newInstance(objClass);
                setAttrValue(keyName, keys.get(i), obj);
                try {
                    readLevels(con, obj, levels);
                    result.add(obj);
                }
                catch (MxUndefinedObjectException e) {
                    // A row of a class above is missing; the object is incomplete and left out.
                    DEBUG.exception(e);
                }
            }
            con.commit();
            done = true;
        }
        catch (SQLException e) {
            DEBUG.exception(e);
            throw new MxDBOperationFailedException(5, e);
        }
        finally {
            // Closes the key statement only on the failure path, since the success path has
            // already nulled both fields.
            closeQuietly(rs, stmt);
            endTransaction(con, done);
        }

        DEBUG.log("Read " + result.size() + " objects of " + last.myCategory);
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    public void updateSecondaryObjs(MxPersistentObjectIfc obj, String secondaryKeyName,
                                    Collection secondaryObjs)
        throws MxConnectionException, MxServerBusyException,
               MxDBOperationFailedException, MxObjectOperationFailedException
    {
        final String METHOD_NAME = "updateSecondaryObjs(MxPersistentObjectIfc,String,Collection)";
        DEBUG.enter(METHOD_NAME);

        // The owner's key value goes into each secondary row's owner column, named by the
        // secondary's getKeyName, and links that row to obj.
        Object keyValue = getValue(obj.getKeyName(), obj);

        Connection con = beginTransaction(METHOD_NAME);
        boolean done = false;
        try {
            for (Iterator it = secondaryObjs.iterator(); it.hasNext(); ) {
                MxPersistentObjectIfc secondary = (MxPersistentObjectIfc) it.next();
                String category = secondary.getCategoryName();
                String elementKey = secondary.getKeyName();
                // Only the attributes listed by the secondary's own class are written; a secondary
                // object is not split into levels like a primary one.
                Vector scalars = scalarAttrs(getAttrs(secondary, secondary.getClass()));
                Object secondaryKeyValue = getValue(secondaryKeyName, secondary);
                // For example, with owner key J1 and secondary key TargetName = hostA, this
                // updates the rows where JobId = J1 and TargetName = hostA; a count of 0 means the
                // secondary is new.
                int count = updateRow(con, category, elementKey, keyValue,
                                      secondaryKeyName, secondaryKeyValue, scalars);
                if (0 == count) {
                    // Secondary objects missing from the collection are neither updated nor
                    // removed, and an empty collection just commits.
                    insertRow(con, category, elementKey, keyValue, scalars);
                }
            }
            con.commit();
            done = true;
        }
        catch (SQLException e) {
            DEBUG.exception(e);
            throw new MxDBOperationFailedException(2, e);
        }
        finally {
            endTransaction(con, done);
            DEBUG.exit(METHOD_NAME);
        }
    }

    //////////////////// Class hierarchy ////////////////////

    /**
     * One table of an object: the category and the class whose fresh instance lists the
     * attributes kept there.
     */
    private static class MxLevel
    {
        /**
         * Table name shared by every class in this level.
         */
        final String myCategory;
        /**
         * Classes whose attribute lists are merged into this table, ordered from the topmost class
         * down.
         */
        final List myClasses = new ArrayList();

        MxLevel(String category)
        {
            myCategory = category;
        }
    }

    /**
     * Lists the tables of the objects of a class, from the top of its hierarchy down.
     */
    private static List getLevels(Class objClass) throws MxObjectOperationFailedException
    {
        List classes = new ArrayList();
        // Walks up from objClass while the class still implements MxPersistentObjectIfc. A class
        // counts only if it declares getPersistentAttrs itself and has a public no-argument
        // constructor. Inserting at index 0 leaves the list ordered from the topmost class down.
        for (Class c = objClass;
             (null != c) && MxPersistentObjectIfc.class.isAssignableFrom(c);
             c = c.getSuperclass()) {
            if (declaresPersistentAttrs(c) && isInstantiable(c)) {
                classes.add(0, c);
            }
        }
        if (classes.isEmpty()) {
            // The object's own class lists its attributes through an inherited method.
            classes.add(objClass);
        }

        // Consecutive classes with the same category share one level. For example, A(Job), B(Job),
        // C(ScheduledJob) give two levels: Job with A and B, then ScheduledJob with C.
        List levels = new ArrayList();
        MxLevel current = null;
        for (int i = 0; i < classes.size(); i++) {
            Class c = (Class) classes.get(i);
            // The category comes from a fresh instance of each class, that is, the value its
            // no-argument constructor leaves.
            String category = ((MxPersistentObjectIfc) newInstance(c)).getCategoryName();
            if ((null == current) || !current.myCategory.equals(category)) {
                current = new MxLevel(category);
                levels.add(current);
            }
            current.myClasses.add(c);
        }
        return levels;
    }

    /**
     * getDeclaredMethod looks only at c itself, so a getPersistentAttrs that c merely inherits
     * does not count.
     */
    private static boolean declaresPersistentAttrs(Class c)
    {
        try {
            c.getDeclaredMethod("getPersistentAttrs", new Class[0]);
            return true;
        }
        catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static boolean isInstantiable(Class c)
    {
        // Abstract classes and interfaces are left out because newInstance could not create them;
        // getConstructor finds only a public no-argument constructor.
        if (Modifier.isAbstract(c.getModifiers()) || c.isInterface()) {
            return false;
        }
        try {
            Constructor ctor = c.getConstructor(new Class[0]);
            return null != ctor;
        }
        catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static Object newInstance(Class c) throws MxObjectOperationFailedException
    {
        // Any reflective failure, including an exception thrown inside the constructor, is wrapped
        // as MxObjectOperationFailedException.
        try {
            return c.getConstructor(new Class[0]).newInstance(new Object[0]);
        }
        catch (Exception e) {
            DEBUG.exception(e);
            throw new MxObjectOperationFailedException(e);
        }
    }

    /**
     * The attributes of an object that one table keeps.
     */
    private static Vector getAttrs(MxPersistentObjectIfc obj, MxLevel level)
        throws MxObjectOperationFailedException
    {
        // Attributes of the level's classes are merged in class order, and the first entry for a
        // name wins. For example, Base [Id, Name] and Sub [Name, Owner] give Id, Name, Owner.
        Vector attrs = new Vector();
        List names = new ArrayList();
        for (int i = 0; i < level.myClasses.size(); i++) {
            Vector classAttrs = getAttrs(obj, (Class) level.myClasses.get(i));
            for (int j = 0; j < classAttrs.size(); j++) {
                MxAttribute attr = (MxAttribute) classAttrs.get(j);
                if (!names.contains(attr.getName())) {
                    names.add(attr.getName());
                    attrs.add(attr);
                }
            }
        }
        return attrs;
    }

    private static Vector getAttrs(MxPersistentObjectIfc obj, Class clsType)
        throws MxObjectOperationFailedException
    {
        // getObjectAttrs receives the class whose attribute list is wanted; any exception it
        // throws is wrapped.
        try {
            return getObjectAttrs(obj, clsType);
        }
        catch (Exception e) {
            DEBUG.exception(e);
            throw new MxObjectOperationFailedException(e);
        }
    }

    private static Vector scalarAttrs(Vector attrs)
    {
        // Array-typed attributes are left to writeArrays and deleteArrays; the rest, including the
        // key when it is listed, become columns of the level's row.
        Vector scalars = new Vector();
        for (int i = 0; i < attrs.size(); i++) {
            MxAttribute attr = (MxAttribute) attrs.get(i);
            if (!attr.getType().isArray()) {
                scalars.add(attr);
            }
        }
        return scalars;
    }

    /**
     * Returns the value of an attribute of an object, read through its get or is method.
     */
    private static Object getValue(String attrName, Object obj)
        throws MxObjectOperationFailedException
    {
        // A public get method is tried first, then an is method. The name is appended as given, so
        // attribute Name needs getName or isName.
        try {
            Method method;
            try {
                method = obj.getClass().getMethod("get" + attrName, new Class[0]);
            }
            catch (NoSuchMethodException e) {
                method = obj.getClass().getMethod("is" + attrName, new Class[0]);
            }
            return method.invoke(obj, new Object[0]);
        }
        catch (Exception e) {
            DEBUG.log("Get attribute failed: " + attrName);
            DEBUG.exception(e);
            throw new MxObjectOperationFailedException(e);
        }
    }

    //////////////////// Rows ////////////////////

    private static boolean rowExists(Connection con, String table, String keyName, Object keyValue)
        throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Only whether a matching row exists matters; the key column is selected just to have
            // something to return.
            stmt = con.prepareStatement("select " + keyName + " from " + table
                                        + " where " + keyName + " = ?");
            setParameter(stmt, 1, keyValue);
            rs = stmt.executeQuery();
            return rs.next();
        }
        finally {
            closeQuietly(rs, stmt);
        }
    }

    private static void insertRow(Connection con, String table, String keyName, Object keyValue,
                                  Vector scalars)
        throws SQLException
    {
        // The key column always comes first. For example, table Job, key JobId and scalars [JobId,
        // Name] give "insert into Job (JobId, Name) values (?, ?)", bound to the key value and
        // then the name.
        StringBuffer columns = new StringBuffer(keyName);
        StringBuffer marks = new StringBuffer("?");
        for (int i = 0; i < scalars.size(); i++) {
            MxAttribute attr = (MxAttribute) scalars.get(i);
            // A scalar named like the key is skipped here and again in the binding loop, which
            // keeps the placeholders and the bound values aligned; the key is bound from keyValue.
            if (attr.getName().equals(keyName)) {
                continue;
            }
            columns.append(", ").append(attr.getName());
            marks.append(", ?");
        }
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement("insert into " + table + " (" + columns + ") values ("
                                        + marks + ")");
            int index = 1;
            setParameter(stmt, index++, keyValue);
            for (int i = 0; i < scalars.size(); i++) {
                MxAttribute attr = (MxAttribute) scalars.get(i);
                if (attr.getName().equals(keyName)) {
                    continue;
                }
                // The code uses the first element of an attribute's value vector as its scalar
                // value.
                setParameter(stmt, index++, attr.getValues().get(0));
            }
            stmt.executeUpdate();
        }
        finally {
            closeQuietly(null, stmt);
        }
    }

    /**
     * Updates the rows with the given key (and second key, when named) and returns how many
     * there were.
     */
    private static int updateRow(Connection con, String table, String keyName, Object keyValue,
                                 String secondKeyName, Object secondKeyValue, Vector scalars)
        throws SQLException
    {
        // The set clause lists every scalar except the key column, which only appears in the where
        // clause.
        StringBuffer sql = new StringBuffer("update ").append(table).append(" set ");
        boolean first = true;
        for (int i = 0; i < scalars.size(); i++) {
            MxAttribute attr = (MxAttribute) scalars.get(i);
            if (attr.getName().equals(keyName)) {
                continue;
            }
            if (!first) {
                sql.append(", ");
            }
            sql.append(attr.getName()).append(" = ?");
            first = false;
        }
        if (first) {
            // Nothing but the key: the row is there or not.
            return rowExists(con, table, keyName, keyValue) ? 1 : 0;
        }
        // A second key narrows the update to one secondary row. The set values are bound first,
        // then the key, then the second key, in the order of the placeholders.
        sql.append(" where ").append(keyName).append(" = ?");
        if (null != secondKeyName) {
            sql.append(" and ").append(secondKeyName).append(" = ?");
        }
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(sql.toString());
            int index = 1;
            for (int i = 0; i < scalars.size(); i++) {
                MxAttribute attr = (MxAttribute) scalars.get(i);
                if (attr.getName().equals(keyName)) {
                    continue;
                }
                setParameter(stmt, index++, attr.getValues().get(0));
            }
            setParameter(stmt, index++, keyValue);
            if (null != secondKeyName) {
                setParameter(stmt, index++, secondKeyValue);
            }
            // The row count from executeUpdate is the result, which callers compare with 0 to
            // detect a missing row.
            return stmt.executeUpdate();
        }
        finally {
            closeQuietly(null, stmt);
        }
    }

    private static int deleteRows(Connection con, String table, String keyName, Object keyValue)
        throws SQLException
    {
        PreparedStatement stmt = null;
        try {
            // Returns the number of rows removed; deleteObject treats 0 in the object's own table
            // as a missing object.
            stmt = con.prepareStatement("delete from " + table + " where " + keyName + " = ?");
            setParameter(stmt, 1, keyValue);
            return stmt.executeUpdate();
        }
        finally {
            closeQuietly(null, stmt);
        }
    }

    //////////////////// Arrays ////////////////////

    private static boolean isSecondaryObjectArray(Class type)
    {
        // An array holds secondary objects when its element type implements MxPersistentObjectIfc;
        // any other array, primitive arrays included, is stored as values.
        return type.isArray()
               && MxPersistentObjectIfc.class.isAssignableFrom(type.getComponentType());
    }

    /**
     * Writes the array attributes of one table of an object.
     */
    private static void writeArrays(Connection con, String category, String keyName,
                                    Object keyValue, Vector attrs)
        throws SQLException, MxObjectOperationFailedException
    {
        for (int i = 0; i < attrs.size(); i++) {
            MxAttribute attr = (MxAttribute) attrs.get(i);
            if (!attr.getType().isArray()) {
                continue;
            }
            Vector values = attr.getValues();
            if (isSecondaryObjectArray(attr.getType())) {
                for (int j = 0; j < values.size(); j++) {
                    MxPersistentObjectIfc element = (MxPersistentObjectIfc) values.get(j);
                    Vector elementAttrs = getAttrs(element, element.getClass());
                    // checkNoArrays runs before each element is inserted, so an array inside an
                    // element aborts the whole operation through the exception and the rollback.
                    checkNoArrays(element, elementAttrs);
                    // The element's key column receives the owner's key value, not the element's
                    // own value, which ties each element row to its owner.
                    insertRow(con, element.getCategoryName(), element.getKeyName(), keyValue,
                              elementAttrs);
                }
            }
            else {
                PreparedStatement stmt = null;
                try {
                    // One statement is prepared per array attribute and executed again for each
                    // element. For category Job, attribute Tags and values [a, b], this inserts
                    // (key, 0, a) and (key, 1, b) into JobTags.
                    stmt = con.prepareStatement("insert into " + category + attr.getName()
                                                + " (" + keyName + ", " + SEQUENCE_COLUMN + ", "
                                                + attr.getName() + ") values (?, ?, ?)");
                    for (int j = 0; j < values.size(); j++) {
                        setParameter(stmt, 1, keyValue);
                        stmt.setInt(2, j);
                        setParameter(stmt, 3, values.get(j));
                        stmt.executeUpdate();
                    }
                }
                finally {
                    closeQuietly(null, stmt);
                }
            }
        }
    }

    /**
     * Removes the stored array attributes of one table of an object.
     */
    private static void deleteArrays(Connection con, String category, String keyName,
                                     Object keyValue, Vector attrs)
        throws SQLException, MxObjectOperationFailedException
    {
        for (int i = 0; i < attrs.size(); i++) {
            MxAttribute attr = (MxAttribute) attrs.get(i);
            if (!attr.getType().isArray()) {
                continue;
            }
            if (isSecondaryObjectArray(attr.getType())) {
                // A fresh instance of the element class supplies the element table and its owner
                // column, so stored elements are found even when the current array is empty.
                MxPersistentObjectIfc element =
                    (MxPersistentObjectIfc) newInstance(attr.getType().getComponentType());
                deleteRows(con, element.getCategoryName(), element.getKeyName(), keyValue);
            }
            else {
                deleteRows(con, category + attr.getName(), keyName, keyValue);
            }
        }
    }

    /**
     * Secondary objects are kept as one row each, so they cannot hold arrays of their own.
     */
    private static void checkNoArrays(MxPersistentObjectIfc element, Vector attrs)
        throws MxObjectOperationFailedException
    {
        for (int i = 0; i < attrs.size(); i++) {
            MxAttribute attr = (MxAttribute) attrs.get(i);
            if (attr.getType().isArray()) {
                MxObjectOperationFailedException e = new MxObjectOperationFailedException(
                    new IllegalArgumentException("Array attribute " + attr.getName()
                        + " of secondary object " + element.getCategoryName()
                        + " cannot be stored"));
                DEBUG.exception(e);
                throw e;
            }
        }
    }

    //////////////////// Reading ////////////////////

    /**
     * Reads every table of an object whose key is set.
     */
    private static void readLevels(Connection con, MxPersistentObjectIfc obj, List levels)
        throws SQLException, MxUndefinedObjectException, MxObjectOperationFailedException
    {
        String keyName = obj.getKeyName();
        // The key must already be set on obj; it is read once and reused for every level.
        Object keyValue = getValue(keyName, obj);
        for (int i = 0; i < levels.size(); i++) {
            MxLevel level = (MxLevel) levels.get(i);
            List names = new ArrayList();
            for (int c = 0; c < level.myClasses.size(); c++) {
                // Names come from fresh instances of the level's classes, not from obj itself. The
                // key is left out because readRow selects it separately.
                String[] attrNames =
                    ((MxPersistentObjectIfc) newInstance((Class) level.myClasses.get(c))).getPersistentAttrs();
                for (int j = 0; j < attrNames.length; j++) {
                    if (!names.contains(attrNames[j]) && !attrNames[j].equals(keyName)) {
                        names.add(attrNames[j]);
                    }
                }
            }
            readRow(con, obj, level.myCategory, keyName, keyValue, names);
        }
    }

    private static void readRow(Connection con, MxPersistentObjectIfc obj, String table,
                                String keyName, Object keyValue, List names)
        throws SQLException, MxUndefinedObjectException, MxObjectOperationFailedException
    {
        List scalars = new ArrayList();
        List arrays = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            // The accessor's type decides the split: array attributes are read from their own
            // tables after the row, and the rest are columns of this table.
            if (getAttrType(name, obj).isArray()) {
                arrays.add(name);
            }
            else {
                scalars.add(name);
            }
        }

        StringBuffer columns = new StringBuffer(keyName);
        for (int i = 0; i < scalars.size(); i++) {
            columns.append(", ").append((String) scalars.get(i));
        }
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement("select " + columns + " from " + table + " where "
                                        + keyName + " = ?");
            setParameter(stmt, 1, keyValue);
            rs = stmt.executeQuery();
            // A missing row at any level raises MxUndefinedObjectException; getObjectList catches
            // it and drops the object, while readObject passes it to its caller.
            if (!rs.next()) {
                MxUndefinedObjectException e =
                    new MxUndefinedObjectException(table + "." + keyName + "=" + keyValue);
                DEBUG.exception(e);
                throw e;
            }
            for (int i = 0; i < scalars.size(); i++) {
                String name = (String) scalars.get(i);
                setAttrValue(name, fromSql(rs, name, getAttrType(name, obj)), obj);
            }
        }
        finally {
            closeQuietly(rs, stmt);
        }

        // Arrays are read after the row's statement is closed, so each nested query runs with no
        // other result set of this method open.
        for (int i = 0; i < arrays.size(); i++) {
            String name = (String) arrays.get(i);
            Class type = getAttrType(name, obj);
            List values = isSecondaryObjectArray(type)
                ? readSecondaryObjects(con, type.getComponentType(), keyValue)
                : readValues(con, table + name, keyName, keyValue, name, type.getComponentType());
            // Array.set unwraps wrapper values when the element type is primitive, for example
            // Integer values into an int array. An attribute with no stored rows becomes an empty
            // array, not null.
            Object array = Array.newInstance(type.getComponentType(), values.size());
            for (int j = 0; j < values.size(); j++) {
                Array.set(array, j, values.get(j));
            }
            setAttrValue(name, array, obj);
        }
    }

    private static List readSecondaryObjects(Connection con, Class elementClass, Object keyValue)
        throws SQLException, MxObjectOperationFailedException
    {
        MxPersistentObjectIfc prototype = (MxPersistentObjectIfc) newInstance(elementClass);
        String table = prototype.getCategoryName();
        String elementKey = prototype.getKeyName();
        String[] names = prototype.getPersistentAttrs();

        List elements = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // select * returns every column, so each listed attribute of the element is read by
            // name from the same row.
            stmt = con.prepareStatement("select * from " + table + " where " + elementKey + " = ?");
            setParameter(stmt, 1, keyValue);
            rs = stmt.executeQuery();
            // No order is requested here, so elements come back in the order the database returns
            // them, unlike value arrays, which are ordered by SeqNum.
            while (rs.next()) {
                MxPersistentObjectIfc element = (MxPersistentObjectIfc) newInstance(elementClass);
                for (int i = 0; i < names.length; i++) {
                    setAttrValue(names[i], fromSql(rs, names[i], getAttrType(names[i], element)),
                                 element);
                }
                // The owner column is copied into the element only when it is not already a listed
                // attribute and the element has a one-argument setter for it.
                if (!contains(names, elementKey) && hasSetter(element, elementKey)) {
                    setAttrValue(elementKey, fromSql(rs, elementKey, getAttrType(elementKey, element)),
                                 element);
                }
                elements.add(element);
            }
        }
        finally {
            closeQuietly(rs, stmt);
        }
        return elements;
    }

    private static List readValues(Connection con, String table, String keyName, Object keyValue,
                                   String column, Class type)
        throws SQLException, MxObjectOperationFailedException
    {
        List values = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Ordering by SeqNum restores each value to the position it had when writeArrays
            // stored it.
            stmt = con.prepareStatement("select " + column + " from " + table + " where "
                                        + keyName + " = ? order by " + SEQUENCE_COLUMN);
            setParameter(stmt, 1, keyValue);
            rs = stmt.executeQuery();
            while (rs.next()) {
                values.add(fromSql(rs, column, type));
            }
        }
        finally {
            closeQuietly(rs, stmt);
        }
        return values;
    }

    private static boolean contains(String[] names, String name)
    {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSetter(Object obj, String attrName)
    {
        // Any public one-parameter method named set plus the attribute name counts, whatever its
        // parameter type.
        Method[] methods = obj.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals("set" + attrName)
                && (1 == methods[i].getParameterTypes().length)) {
                return true;
            }
        }
        return false;
    }

    //////////////////// Values ////////////////////

    /**
     * Binds a value to a statement parameter, in the form described in the class comment.
     */
    private static void setParameter(PreparedStatement stmt, int index, Object value)
        throws SQLException
    {
        if (null == value) {
            // A null value is bound as SQL NULL with the generic type code.
            stmt.setNull(index, Types.NULL);
        }
        else if ((value instanceof String) || (value instanceof Number)
                 || (value instanceof Boolean)) {
            // These go through setObject, so the driver picks the SQL type from the Java type.
            stmt.setObject(index, value);
        }
        else if (value instanceof Character) {
            stmt.setString(index, value.toString());
        }
        else if (value instanceof java.util.Date) {
            // Any java.util.Date, its SQL subclasses included, is bound as a Timestamp with the
            // same millisecond value.
            stmt.setTimestamp(index, new Timestamp(((java.util.Date) value).getTime()));
        }
        else if (value instanceof MxObjectID) {
            // An MxObjectID is stored as its GUID text. The SQLException for a missing GUID
            // reaches the operation's catch block and becomes MxDBOperationFailedException.
            MxGUID guid = ((MxObjectID) value).getGUID();
            if (null == guid) {
                // An ID known only by its name does not say which object it stands for.
                throw new SQLException("Object ID without GUID: " + ((MxObjectID) value).logString());
            }
            stmt.setString(index, guid.toString());
        }
        else {
            // Everything else, MxGUID included, is bound as its toString text, which fromSql
            // rebuilds through a String constructor.
            stmt.setString(index, value.toString());
        }
    }

    /**
     * Reads a column into a value of the given type.
     */
    private static Object fromSql(ResultSet rs, String column, Class type)
        throws SQLException, MxObjectOperationFailedException
    {
        if (type == String.class) {
            return rs.getString(column);
        }
        if ((type == int.class) || (type == Integer.class)) {
            // For a primitive type a NULL column gives the driver's 0 as the value, while a
            // wrapper type gives null. For example, NULL read as int yields Integer 0, and read as
            // Integer yields null.
            int value = rs.getInt(column);
            return (rs.wasNull() && (type == Integer.class)) ? null : new Integer(value);
        }
        if ((type == long.class) || (type == Long.class)) {
            long value = rs.getLong(column);
            return (rs.wasNull() && (type == Long.class)) ? null : new Long(value);
        }
        if ((type == short.class) || (type == Short.class)) {
            short value = rs.getShort(column);
            return (rs.wasNull() && (type == Short.class)) ? null : new Short(value);
        }
        if ((type == boolean.class) || (type == Boolean.class)) {
            boolean value = rs.getBoolean(column);
            return (rs.wasNull() && (type == Boolean.class)) ? null : Boolean.valueOf(value);
        }
        if ((type == double.class) || (type == Double.class)) {
            double value = rs.getDouble(column);
            return (rs.wasNull() && (type == Double.class)) ? null : new Double(value);
        }
        if ((type == float.class) || (type == Float.class)) {
            float value = rs.getFloat(column);
            return (rs.wasNull() && (type == Float.class)) ? null : new Float(value);
        }
        if ((type == char.class) || (type == Character.class)) {
            String value = rs.getString(column);
            // Only the first character of the stored text is used; NULL or empty text gives null.
            return ((null == value) || (0 == value.length())) ? null : new Character(value.charAt(0));
        }
        // Any Date type is read as a Timestamp and returned as a plain java.util.Date.
        if (java.util.Date.class.isAssignableFrom(type)) {
            Timestamp value = rs.getTimestamp(column);
            return (null == value) ? null : new java.util.Date(value.getTime());
        }

        // All remaining types are rebuilt from the column's text, and a NULL column gives null
        // before any constructor is tried.
        String text = rs.getString(column);
        if (null == text) {
            return null;
        }
        if (type == MxObjectID.class) {
            // the ID of a loaded object has its name too
            MxObjectID id = MxObjectManager.getObjectID(new MxGUID(text));
            // When the object manager holds no ID for the GUID, a new ID holding only that GUID is
            // built.
            return (null == id) ? new MxObjectID(new MxGUID(text)) : id;
        }
        try {
            // Other types need a public constructor taking one String; without it the read fails
            // with MxObjectOperationFailedException.
            return type.getConstructor(new Class[] { String.class })
                       .newInstance(new Object[] { text });
        }
        catch (Exception e) {
            DEBUG.log("Cannot rebuild a " + type.getName() + " from column " + column);
            DEBUG.exception(e);
            throw new MxObjectOperationFailedException(e);
        }
    }

    //////////////////// Connections ////////////////////

    private static Connection openConnection(String requestor) throws MxConnectionException
    {
        Connection con;
        try {
            // Used by the constructor's check and by getConnection. Unlike beginTransaction, it
            // reports a null connection as a connection failure, not as a busy server.
            con = DatabaseManager.getDefaultDatabase().getConnection(
                "com.hp.mx.core.repository.MxSQLPersistentDataManager." + requestor);
        }
        catch (SQLException e) {
            DEBUG.exception(e);
            throw new MxConnectionException(e);
        }
        if (null == con) {
            MxConnectionException e = new MxConnectionException();
            DEBUG.exception(e);
            throw e;
        }
        return con;
    }

    private static void releaseConnection(Connection con)
    {
        try {
            // A failure to give the connection back is only logged, so it never hides the outcome
            // of the operation.
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }
        catch (SQLException e) {
            DEBUG.exception(e);
        }
    }

    /**
     * Takes the connection for one operation and starts its transaction.
     */
    private Connection beginTransaction(String requestor)
        throws MxServerBusyException, MxConnectionException
    {
        Connection con;
        // Pool mode takes a fresh connection per operation, tagged with the requesting method's
        // name.
        if (myPooled) {
            try {
                con = DatabaseManager.getDefaultDatabase().getConnection(
                    "com.hp.mx.core.repository.MxSQLPersistentDataManager." + requestor);
            }
            catch (SQLException e) {
                DEBUG.exception(e);
                throw new MxConnectionException(e);
            }
            if (null == con) {
                // The pool had no free connection in time.
                MxServerBusyException e = new MxServerBusyException();
                DEBUG.exception(e);
                throw e;
            }
        }
        else {
            // Returns the held connection, or opens one again if closeRepository released it.
            con = getConnection();
        }
        try {
            con.setAutoCommit(false);
        }
        catch (SQLException e) {
            DEBUG.exception(e);
            // Only a pool connection is given back here; a held connection stays with the manager.
            if (myPooled) {
                releaseConnection(con);
            }
            throw new MxConnectionException(e);
        }
        return con;
    }

    /**
     * Rolls the operation back when it did not commit, and gives back the connection of the
     * pool.
     */
    private void endTransaction(Connection con, boolean committed)
    {
        try {
            // Anything the operation wrote before failing is discarded here, which keeps all of
            // its levels and arrays together.
            if (!committed) {
                con.rollback();
            }
            if (!myPooled) {
                // The held connection keeps auto-commit off, ready for the next operation's
                // transaction.
                con.setAutoCommit(false);
            }
        }
        catch (SQLException e) {
            DEBUG.exception(e);
        }
        finally {
            // The release sits in finally, so a pool connection goes back even when the rollback
            // throws.
            if (myPooled) {
                releaseConnection(con);
            }
        }
    }

    private static void closeQuietly(ResultSet rs, PreparedStatement stmt)
    {
        // Each close has its own try, so a failing result set close still lets the statement be
        // closed.
        try {
            if (null != rs) {
                rs.close();
            }
        }
        catch (SQLException e) {
            DEBUG.exception(e);
        }
        try {
            if (null != stmt) {
                stmt.close();
            }
        }
        catch (SQLException e) {
            DEBUG.exception(e);
        }
    }
}
