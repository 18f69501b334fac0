package com.hp.mx.database;

import com.hp.mx.core.utilities.Semaphore;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The settings of one database, read from its property file in the configuration directory
 * (database.props for the CMS database), and the state of the connection pool that a
 * DatabaseManager keeps for it.
 *
 * The property file holds:
 * <pre>
 *   hp.Database.jdbcDriver          JDBC driver class, e.g. org.postgresql.Driver
 *   hp.Database.jdbcUrlPrefix       start of the JDBC URL, e.g. jdbc:postgresql://
 *   hp.Database.hostname            database host
 *   hp.Database.portNumber          database port (optional)
 *   hp.Database.databaseName        database name
 *   hp.Database.user                database user
 *   hp.Database.password            password of the user
 *   hp.Database.charSet             character set asked of the driver (optional)
 *   hp.Database.maxConnections      connections the pool may hand out at once (default 20)
 *   hp.Database.minDesiredCache     idle connections kept when the pool is trimmed (default 2)
 *   hp.Database.maxDesiredCache     idle connections kept when one is released (default 10)
 *   hp.Database.schemaFiles         schema files that create the repository, comma separated
 *   hp.Database.schemaUpgradeFiles  schema files that upgrade it, in order, comma separated
 * </pre>
 * The JDBC URL is the prefix, the host, ":" and the port when there is one, "/" and the
 * database name.
 */
public class DatabaseManagerInfo
{
    public static final String JDBC_DRIVER = "hp.Database.jdbcDriver";
    public static final String JDBC_URL_PREFIX = "hp.Database.jdbcUrlPrefix";
    public static final String HOSTNAME = "hp.Database.hostname";
    public static final String PORT_NUMBER = "hp.Database.portNumber";
    public static final String DATABASE_NAME = "hp.Database.databaseName";
    public static final String USER = "hp.Database.user";
    public static final String PASSWORD = "hp.Database.password";
    public static final String CHARSET = "hp.Database.charSet";
    public static final String MAX_CONNECTIONS = "hp.Database.maxConnections";
    public static final String MIN_DESIRED_CACHE = "hp.Database.minDesiredCache";
    public static final String MAX_DESIRED_CACHE = "hp.Database.maxDesiredCache";
    public static final String SCHEMA_FILES = "hp.Database.schemaFiles";
    public static final String SCHEMA_UPGRADE_FILES = "hp.Database.schemaUpgradeFiles";

    private static final int DEFAULT_MAX_CONNECTIONS = 20;
    private static final int DEFAULT_MIN_DESIRED_CACHE = 2;
    private static final int DEFAULT_MAX_DESIRED_CACHE = 10;

    private DatabaseProperties myProps;
    private String myUser;
    private String myPassword;
    private int myMaxDbConnections;
    private int myMinDesiredCache;
    private int myMaxDesiredCache;

    /** most connections handed out at once so far */
    private int myDbConnectionCount = 0;
    /** one lock per connection that may be handed out */
    private Semaphore myDbCounter;
    /** lets one thread at a time open a new connection */
    private Semaphore myDbSequencer = new Semaphore(0, 1);
    /** idle connections, oldest first */
    private Vector myConnectionCache = new Vector();
    /** connections handed out */
    private Vector myConnectionsInUse = new Vector();
    /** RWLock per table name, in lower case */
    private Hashtable myTableLockers = new Hashtable();

    /**
     * Reads and checks the settings of a database.
     *
     * @param propFileName the property file, in the configuration directory
     * @param issql true to also load the JDBC driver, so that connections can be opened
     * @param shutdown whether the caller shuts the CMS down on a failure; the caller acts on it
     * @throws DbVerificationException if the file cannot be read, a required setting is
     *         missing, a number is not valid, or the driver cannot be loaded
     */
    public DatabaseManagerInfo(String propFileName, boolean issql, boolean shutdown)
        throws DbVerificationException
    {
        // Only RuntimeExceptions are wrapped here, so a failure to read the file is reported as a
        // verification failure that names the file.
        try {
            myProps = new DatabaseProperties(propFileName);
            // A missing file is checked first, so it is reported as missing and not as a read
            // error.
            if (!myProps.getFile().exists())
                throw new DbVerificationException(myProps.getFile() + " does not exist");
            // fail here rather than on the first connection when the file cannot be read
            myProps.load();
        } catch (RuntimeException e) {
            throw new DbVerificationException("Cannot read " + propFileName + ": " + e.getMessage());
        }

        // PASSWORD, PORT_NUMBER and CHARSET may be empty. A value that is only blanks counts as
        // not set, because getSetting trims.
        String[] required = { JDBC_DRIVER, JDBC_URL_PREFIX, HOSTNAME, DATABASE_NAME, USER };
        for (int i = 0; i < required.length; i++) {
            if (getSetting(required[i]).length() == 0)
                throw new DbVerificationException(required[i] + " is not set in " + propFileName);
        }
        // User and password are copied into fields, so setUserName and setPassword can change them
        // without touching the file.
        myUser = getSetting(USER);
        myPassword = getSetting(PASSWORD);
        // Each of these may be zero. A negative or non-numeric value fails, and an empty one takes
        // the default. Nothing checks the min cache against the max cache.
        myMaxDbConnections = getIntSetting(MAX_CONNECTIONS, DEFAULT_MAX_CONNECTIONS, propFileName);
        myMinDesiredCache = getIntSetting(MIN_DESIRED_CACHE, DEFAULT_MIN_DESIRED_CACHE, propFileName);
        myMaxDesiredCache = getIntSetting(MAX_DESIRED_CACHE, DEFAULT_MAX_DESIRED_CACHE, propFileName);
        // Must come after MAX_CONNECTIONS is read, as the counter is sized from it once and never
        // resized.
        myDbCounter = new Semaphore(0, myMaxDbConnections);

        if (issql) {
            try {
                // Loading the class lets an older JDBC driver register itself with DriverManager
                // before any connection is opened.
                Class.forName(getJDBCDriver());
            } catch (ClassNotFoundException e) {
                throw new DbVerificationException("JDBC driver " + getJDBCDriver() + " not found");
            }
        }
    }

    /**
     * A missing key gives "", and blanks are trimmed, so "" means not set for every caller.
     */
    private String getSetting(String key)
    {
        return myProps.getString(key, "").trim();
    }

    /**
     * For example "" gives defaultValue, " 15 " gives 15, "0" gives 0, and "-1" or "abc" throws
     * DbVerificationException.
     */
    private int getIntSetting(String key, int defaultValue, String propFileName)
        throws DbVerificationException
    {
        String value = getSetting(key);
        if (value.length() == 0)
            return defaultValue;
        try {
            int number = Integer.parseInt(value);
            if (number < 0)
                throw new NumberFormatException(value);
            return number;
        } catch (NumberFormatException e) {
            throw new DbVerificationException(key + " in " + propFileName + " is not a valid number: " + value);
        }
    }

    /**
     * For example "a.sql, ,b.sql," gives [a.sql, b.sql]. An empty value gives an empty Vector,
     * never null.
     */
    private static Vector getList(String value)
    {
        Vector list = new Vector();
        StringTokenizer st = new StringTokenizer(value, ",");
        while (st.hasMoreTokens()) {
            String item = st.nextToken().trim();
            if (item.length() > 0)
                list.addElement(item);
        }
        return list;
    }

    /** The property file itself. */
    public DatabaseProperties getProps()
    {
        return myProps;
    }

    /**
     * Like the other setting getters, this reads the property file's current value on every call.
     */
    public String getJDBCDriver()
    {
        return getSetting(JDBC_DRIVER);
    }

    public String getHostname()
    {
        return getSetting(HOSTNAME);
    }

    public String getDbName()
    {
        return getSetting(DATABASE_NAME);
    }

    /** The character set asked of the driver, or "" for the driver's own. */
    public String getCharSet()
    {
        return getSetting(CHARSET);
    }

    public String getDbUrl()
    {
        StringBuffer url = new StringBuffer(getSetting(JDBC_URL_PREFIX));
        url.append(getHostname());
        String port = getSetting(PORT_NUMBER);
        if (port.length() > 0)
            url.append(':').append(port);
        url.append('/').append(getDbName());
        return url.toString();
    }

    public String getDbUser()
    {
        return myUser;
    }

    /**
     * This may differ from the file once setPassword has been called.
     */
    public String getDbPwd()
    {
        return myPassword;
    }

    /** Sets the user for the connections opened from now on; the file is not changed. */
    public void setUserName(String userName)
    {
        myUser = userName;
    }

    /** Sets the password for the connections opened from now on; the file is not changed. */
    public void setPassword(String password)
    {
        myPassword = password;
    }

    /** The schema files that create the repository, in the configuration directory. */
    public Vector getDbSchemaFileNames()
    {
        return getList(getSetting(SCHEMA_FILES));
    }

    /** The schema files that upgrade the repository, in the order they apply. */
    public Vector getDbSchemaUpgradeFileNames()
    {
        return getList(getSetting(SCHEMA_UPGRADE_FILES));
    }

    public int getMaxDbConnections()
    {
        return myMaxDbConnections;
    }

    public int getMinDesiredCache()
    {
        return myMinDesiredCache;
    }

    public int getMaxDesiredCache()
    {
        return myMaxDesiredCache;
    }

    /** Most connections handed out at once so far. */
    public int getDbConnectionCount()
    {
        return myDbConnectionCount;
    }

    /**
     * No check is made here; the caller keeps the high-water mark.
     */
    public void setDbConnectionCount(int count)
    {
        myDbConnectionCount = count;
    }

    /** One lock per connection that is handed out, up to getMaxDbConnections(). */
    public Semaphore getDbCounter()
    {
        return myDbCounter;
    }

    /** Lets one thread at a time open a new connection. */
    public Semaphore getDbSequencer()
    {
        return myDbSequencer;
    }

    /** The idle connections, oldest first. */
    public Vector getTheConnectionCache()
    {
        // The Vector itself is returned, not a copy, and callers change the pool through it.
        return myConnectionCache;
    }

    /** The connections handed out. */
    public Vector getConnectionsInUse()
    {
        // The Vector itself is returned, not a copy.
        return myConnectionsInUse;
    }

    /** The RWLock of each table, by table name in lower case. */
    public Hashtable getTableLockers()
    {
        // The Hashtable itself is returned. Keys must be lower case to match.
        return myTableLockers;
    }

    public String toString()
    {
        // Only the URL and user are shown; the password is left out.
        return " (" + getDbUrl() + ", user " + myUser + ")";
    }
}
