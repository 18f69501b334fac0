package com.hp.mx.core.repository;

import com.hp.mx.utilities.MxPassword;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The wrapper class around all of the information needed to connect
 *  with a SQL server.
 *
 */
public class MxSQLServer
{

    /**
     * The name used for the local host
     */
    public final static String LOCAL_HOST_NAME = "localhost";

    /**
     * The host name of the SQL server
     */
    private String myHostName;

    /**
     * The port number of the SQL server
     */
    private int myPortNumber;

    /**
     * The name used to log into the SQL server
     */
    private String myUserName;

    /**
     * The password used to log into the SQL server
     */
    private String myUserPasswd;

    /**
     * The name used to log into the SQL server as the administrator
     */
    private String myAdminName;

    /**
     * The password used to log into the SQL server as the administrator
     */
    private String myAdminPasswd;

    /**
     * The first part of the JDBC url
     */
    private String myJDBCURL;

    /**
     * The name of the database used to hold the data
     */
    private String myDatabase;

    /**
     * The name of the database used administrator access
     */
    private String myAdminDatabase;

    /**
     * The name of the JDBC driver
     */
    private String myJDBCDriver;

    /**
     * Cached class object used to name the tracer
     */
    static Class serverClass;

    /**
     * Our trace log
     */
    private static final MxTracer DEBUG =
        new MxTracer((serverClass == null) ?
                     serverClass =
                         loadClass("com.hp.mx.core.repository.MxSQLServer") :
                         serverClass);


    /**
     * Constructs a MxSQLServer from property files.
     */
    MxSQLServer() {
        final String METHOD_NAME = "MxSQLServer";
        DEBUG.enter(METHOD_NAME);

        MxDBProperty myProp =  new MxDBProperty();

        myUserName = myProp.getProperty("MX_SCHEMA_USER");
        myAdminName = myProp.getProperty("MX_ADMIN_USER");
        myJDBCURL = myProp.getProperty("MX_JDBC_URL");
        myJDBCDriver = myProp.getProperty("MX_JDBC_DRIVER");
        myDatabase = myProp.getProperty("MX_REPO_DB");
        myAdminDatabase = myProp.getProperty("MX_ADMIN_DB");

        // First try to get the hostname on the Manager machine.
        // If defined by the property file, just use it.
        // Otherwise resolve the local host name through its IP address.
        try {
            // A missing MX_HOSTNAME throws MxUndefinedPropertyException, and the catch below
            // handles it by looking up the local host name.
            myHostName = myProp.getProperty("MX_HOSTNAME");
            DEBUG.log("Host name is defined in property file.");
        } catch (MxUndefinedPropertyException ex) {
            try {
                // The address is resolved again by IP so that getHostName does a reverse lookup.
                // If the lookup fails, the literal "localhost" is used.
                InetAddress ia = InetAddress.getLocalHost();
                String ip = ia.getHostAddress();
                ia = InetAddress.getByName(ip);
                myHostName = ia.getHostName();
                DEBUG.log("Get localhost name: " + myHostName);
            } catch (UnknownHostException e) {
                DEBUG.exception(e);
                myHostName = LOCAL_HOST_NAME;
            }
        }
        // A port of 0 means no port, and getJDBCURL then builds the URL without ":port".
        myPortNumber = myProp.getIntProperty("MX_PORT_NUMBER");

        MxPassword pw = new MxPassword();
        //If password is not set, set to empty string.
        try {
            // A missing password is stored as "" and not null, so callers always get a String.
            myUserPasswd = pw.getProperty("MxDBUserPassword");
        }
        catch (MxUndefinedPropertyException ex) {
            DEBUG.exception(ex);
            DEBUG.log("No schema user password, assign it with empty");
            myUserPasswd = "";
        }
        try {
            myAdminPasswd = pw.getProperty("DBAdminPassword");
        }
        catch (MxUndefinedPropertyException ex) {
            DEBUG.exception(ex);
            DEBUG.log("No administrator password, assign it with empty");
            myAdminPasswd = "";
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Return the user name.
     *
     * @return myUserName
     */
    String getUserName() {
        return myUserName;
    }

    /**
     * Return the host name.
     *
     * @return myHostName
     */
    String getHostName() {
        return myHostName;
    }

    /**
     * Return the user password.
     *
     * @return myUserPasswd
     */
    String getUserPasswd() {
        return myUserPasswd;
    }

    /**
     * Return the administrator name.
     *
     * @return myAdminName
     */
    String getAdminName() {
        return myAdminName;
    }

    /**
     * Return the administrator password.
     *
     * @return myAdminPasswd
     */
    String getAdminPasswd() {
        return myAdminPasswd;
    }

    /**
     * Return the name of the repository database.
     *
     * @return myDatabase
     */
    String getRepoDatabase() {
        return myDatabase;
    }

    /**
     * Return the name of the administrator database.
     *
     * @return myAdminDatabase
     */
    String getAdminDatabase() {
        return myAdminDatabase;
    }

    /**
     * Return the name of the JDBC driver.
     *
     * @return myJDBCDriver
     */
    String getJDBCDriver() {
        return myJDBCDriver;
    }

    /**
     * Return the JDBC URL using the stored host name.
     *
     * @return JDBCURL
     */
    String getJDBCURL() throws MxUndefinedPropertiesException {
        return getJDBCURL(myHostName);
    }

    /**
     * Return the JDBC URL using the passed host name.
     *
     * @param hostName the name of the host to use in constructing the URL
     * @return JDBCURL
     */
    String getJDBCURL(String hostName)
        throws MxUndefinedPropertiesException {
        final String METHOD_NAME = "getJDBCURL(String)";
        DEBUG.enter(METHOD_NAME);

        // Both a null and an empty URL prefix are refused, because any URL built from them would
        // not be usable.
        if ( (null == myJDBCURL) ||
             (myJDBCURL.length() == 0) ) {
            DEBUG.log("Required properties undefined");
            DEBUG.exit(METHOD_NAME);
            throw new MxUndefinedPropertiesException(
                    "Required repository properties undefined");
        }

        String jdbcURL = null;

        // Port is optional.  If there is one, add it to the URL.
        if (0 == myPortNumber)  {
            jdbcURL = myJDBCURL + "://" + hostName;
        }
        else {
            jdbcURL = myJDBCURL +
                                "://" + hostName +
                                ":" + myPortNumber;
        }
        DEBUG.exit(METHOD_NAME);

        return jdbcURL;
    }

    /**
     * Loads the named class.
     *
     * @param className the class to load
     * @return the class
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
