package com.hp.mx.config;

import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.DatabaseProperties;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Points the CMS at an Oracle database: the connection settings are written to database.props
 * (see DatabaseManagerInfo for its keys), and the Oracle JDBC driver jar, when one is given, is
 * copied to the LIB directory so that the CMS finds the driver.  It is run (by mxoracleconfig)
 * before the CMS is configured.
 */
public class MxOracleConfig
{
    private static final MxTracer DEBUG = new MxTracer(MxOracleConfig.class);

    /** The Oracle JDBC driver class. */
    public static final String ORACLE_DRIVER = "oracle.jdbc.OracleDriver";
    /** Start of an Oracle thin driver URL; the service name follows host and port. */
    public static final String ORACLE_URL_PREFIX = "jdbc:oracle:thin:@//";

    /** The messages of the last run. */
    private List myLastError = new ArrayList();

    /**
     * Writes the Oracle settings.
     *
     * @param host the database host
     * @param port the listener port
     * @param dbname the service name of the database
     * @param user the database user
     * @param password the password of the user
     * @param jarfile the Oracle JDBC driver jar to install, or null or "" to keep the driver
     *        the CMS has
     * @return 0 when the settings were written, -1 when they were not (see getLastError)
     */
    public int updateSettings(String host, String port, String dbname, String user,
                              String password, String jarfile)
    {
        // Messages are collected afresh on every run; getLastError hands out the list of the
        // latest run only.
        final String METHOD_NAME = "updateSettings()";
        DEBUG.enter(METHOD_NAME);
        myLastError = new ArrayList();

        // All fields are checked before anything is written, so one failed run lists every missing
        // or bad value at once.
        if (isEmpty(host))
            myLastError.add("The database host is required.");
        if (isEmpty(port)) {
            myLastError.add("The database port is required.");
        } else {
            try {
                // The port is only parsed to check it; it is stored as the trimmed text, e.g. "
                // 1521 " becomes "1521".
                Integer.parseInt(port.trim());
            } catch (NumberFormatException e) {
                myLastError.add("The database port is not a number: " + port);
            }
        }
        if (isEmpty(dbname))
            myLastError.add("The database name is required.");
        if (isEmpty(user))
            myLastError.add("The database user is required.");
        if (isEmpty(password))
            myLastError.add("The database password is required.");
        // A jarfile of only spaces counts as none, and the driver the CMS has is kept.
        File jar = isEmpty(jarfile) ? null : new File(jarfile.trim());
        if (jar != null && !jar.isFile())
            myLastError.add("The JDBC driver jar does not exist: " + jarfile);
        if (!myLastError.isEmpty()) {
            DEBUG.exit(METHOD_NAME);
            return -1;
        }

        // The jar is copied before the settings are written, so if writing the settings fails, the
        // jar stays installed.
        try {
            if (jar != null) {
                File libDir = MxPathProperty.getExpandedPath("LIB");
                libDir.mkdirs();
                MxFileUtil.copy(jar, new File(libDir, jar.getName()), true);
                // Success steps are added to the same list as the errors, so a return of 0 still
                // leaves messages to show.
                myLastError.add("Installed the JDBC driver " + new File(libDir, jar.getName()));
            }

            // Only RuntimeException is caught here; the run then returns -1 with the message of
            // the exception.
            DatabaseProperties props = new DatabaseProperties(MxDatabaseProps.DBPROPERTY_FILE);
            props.putValue(DatabaseManagerInfo.JDBC_DRIVER, ORACLE_DRIVER);
            props.putValue(DatabaseManagerInfo.JDBC_URL_PREFIX, ORACLE_URL_PREFIX);
            props.putValue(DatabaseManagerInfo.HOSTNAME, host.trim());
            props.putValue(DatabaseManagerInfo.PORT_NUMBER, port.trim());
            props.putValue(DatabaseManagerInfo.DATABASE_NAME, dbname.trim());
            props.putValue(DatabaseManagerInfo.USER, user.trim());
            // Unlike the other values, the password is stored untrimmed, so its spaces are kept; a
            // password of only spaces is still rejected above.
            props.putValue(DatabaseManagerInfo.PASSWORD, password);
            myLastError.add("Updated the database settings in " + props.getFile());
        } catch (RuntimeException e) {
            DEBUG.exception(e);
            myLastError.add("Cannot update the database settings: " + e.getLocalizedMessage());
            DEBUG.exit(METHOD_NAME);
            return -1;
        }

        DEBUG.exit(METHOD_NAME);
        return 0;
    }

    /**
     * @return the messages of the last run of updateSettings, errors or what was done
     */
    public List getLastError()
    {
        return myLastError;
    }

    private static boolean isEmpty(String s)
    {
        return s == null || s.trim().length() == 0;
    }
}
