package com.hp.mx.core.repository;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * The repository settings (schema and administrator users, JDBC driver and URL, databases, host
 * and port), read from the database property file in the configuration directory.
 *
 * @see MxSQLServer
 */
public class MxDBProperty extends MxPropertyFile
{
    private static final MxTracer DEBUG = new MxTracer(MxDBProperty.class);

    /** The property's file name. */
    private static final String PROPERTY_FILE = "database.props";

    /** The property's path name. */
    private static final String PROPERTY_PATH = "CONFIG";

    /** No port: the JDBC URL is built without one. */
    public static final String DEFAULT_MX_PORT_NUMBER = "0";

    /**
     * Package-private, so only classes in this package create it. The file is database.props in
     * the expanded CONFIG path. Whether that file exists is not checked here.
     */
    MxDBProperty()
    {
        final String METHOD_NAME = "MxDBProperty()";
        DEBUG.enter(METHOD_NAME);

        File path = MxPathProperty.getExpandedPath(PROPERTY_PATH);
        setFile(new File(path, PROPERTY_FILE));

        DEBUG.exit(METHOD_NAME);
    }
}
