package com.hp.mx.core.repository;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Configures the repository of the CMS: makes sure the database can be reached, creates,
 * upgrades or removes the repository schema (through MxSetupRepository) and tells whether it
 * has been created.
 *
 * @see MxSetupRepository
 */
public class MxConfigRepository
{
    private static final MxTracer DEBUG = new MxTracer(MxConfigRepository.class);

    /**
     * The directory of the PostgreSQL programs of the database that is installed with the
     * management software on HP-UX; the other HP-UX database has its programs elsewhere.
     */
    private static final String HPUX_IXPGSQL_BINPATH = "/opt/iexpress/postgresql/bin";

    /**
     * Tells whether the repository is the PostgreSQL database installed with the management
     * software on HP-UX.
     *
     * @return true on HP-UX when that database is installed.
     */
    public static boolean isHPUX_ixPostgreSQL()
    {
        // All three tests must hold. The directory test is what tells this database apart from the
        // other PostgreSQL on HP-UX.
        return MxCMS.isHPUX() && MxCMS.isPostgreSQL()
               && new File(HPUX_IXPGSQL_BINPATH).isDirectory();
    }

    /**
     * Makes sure the repository database answers: opens one connection and gives it back.
     *
     * @return true if a connection to the repository could be opened.
     */
    public static boolean database_start()
    {
        final String METHOD_NAME = "database_start()";
        DEBUG.enter(METHOD_NAME);

        boolean started = false;
        Connection con = null;
        try {
            // The connection is taken only to prove that the database answers. A null from the
            // pool counts as not started, as does an SQLException.
            con = DatabaseManager.getDefaultDatabase().getConnection(
                "com.hp.mx.core.repository.MxConfigRepository.database_start()");
            started = (null != con);
        }
        catch (SQLException e) {
            DEBUG.exception(e);
        }
        finally {
            try {
                // This also runs when getConnection threw, so con may still be null here. A
                // failure to give the connection back is only logged.
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch (SQLException e) {
                DEBUG.exception(e);
            }
        }

        DEBUG.log("Database started: " + started);
        DEBUG.exit(METHOD_NAME);
        return started;
    }

    /**
     * Tells whether the repository schema has been created; when it has, the links between its
     * tables are checked and any broken ones are reported.
     *
     * @return true if the repository is configured.
     */
    public static boolean checkconfigure()
    {
        final String METHOD_NAME = "checkconfigure()";
        DEBUG.enter(METHOD_NAME);

        // The dependence check runs only on a configured schema. A connection failure during that
        // check is logged but does not change the result returned.
        boolean configured = MxSQLPersistentDataManager.isRepoConfigured();
        if (configured) {
            try {
                new MxSetupRepository().checkDBDependence();
            }
            catch (MxConnectionException e) {
                DEBUG.exception(e);
            }
        }

        DEBUG.exit(METHOD_NAME);
        return configured;
    }

    /**
     * Creates (OPERATOR_SETUP, OPERATOR_CONFIG) or upgrades (OPERATOR_UPDATE,
     * OPERATOR_UPDATE_VIEW) the repository schema, then removes the rows that the schema
     * scripts left without the rows they depend on.
     *
     * @param op the operation.
     */
    public static void configRepository(MxConfigOperator_t op)
        throws MxDBOperationFailedException, MxConnectionException, IOException
    {
        // No console message, and the dependences are always fixed afterwards.
        configRepository(op, null, true);
    }

    /**
     * Creates or upgrades the repository schema.
     *
     * @param op the operation.
     * @param message printed on the console before the operation starts; null for none.
     * @param fixDependence true to remove, after the operation, the rows that are left without
     *        the rows they depend on.
     */
    public static void configRepository(MxConfigOperator_t op, String message,
                                        boolean fixDependence)
        throws MxDBOperationFailedException, MxConnectionException, IOException
    {
        final String METHOD_NAME = "configRepository(MxConfigOperator_t,String,boolean)";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Operation: " + op);

        if (null != message) {
            // Goes to standard output, not to the trace.
            System.out.println(message);
        }

        MxSetupRepository setup = new MxSetupRepository();
        try {
            // Each failure is logged and the exit traced before it is rethrown unchanged.
            // fixDBDependence is then skipped.
            setup.setupRepository(op);
        }
        catch (MxDBOperationFailedException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxConnectionException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (IOException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        if (fixDependence) {
            // Reached only after setupRepository succeeded.
            setup.fixDBDependence();
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Removes the repository schema.
     *
     * @param op the operation (OPERATOR_UNCONFIG).
     */
    public static void unconfigRepository(MxConfigOperator_t op)
        throws MxDBOperationFailedException, MxConnectionException, IOException
    {
        final String METHOD_NAME = "unconfigRepository(MxConfigOperator_t)";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Operation: " + op);

        try {
            // Unlike configRepository, failures propagate without being logged here; the finally
            // only traces the exit. op is used only for the log line.
            new MxSetupRepository().unsetupRepository();
        }
        finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Completes the set-up of a PostgreSQL repository whose database exists but whose schema
     * has not been created: creates the schema.
     */
    public static void postgreSQLPostconfig()
    {
        final String METHOD_NAME = "postgreSQLPostconfig()";
        DEBUG.enter(METHOD_NAME);

        try {
            // The short overload: no console message, and the dependences are fixed afterwards.
            configRepository(MxConfigOperator_t.OPERATOR_CONFIG);
        }
        catch (Exception e) {
            // The caller checks again whether the repository is configured.
            DEBUG.exception(e);
        }

        DEBUG.exit(METHOD_NAME);
    }
}
