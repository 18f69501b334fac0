/*
 * Adapts MxConfigRepository to the configurable-task interface for the database. Every operation
 * except unconfigure first starts the database, at most once per successful start per instance,
 * and fails with a dbError message when it cannot start. checkConfig and isConfigured query
 * repository state. configure and update run configRepository with the config or update operator.
 * unconfigure calls unconfigRepository without starting the database first.
 */
package com.hp.mx.config;

import com.hp.mx.core.repository.MxConfigOperator_t;
import com.hp.mx.core.repository.MxConfigRepository;
import com.hp.mx.core.repository.MxSQLPersistentDataManager;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.devtool.dbinit.InitQueryInfo;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

//An implementation of the MxConfigurableTask.
//This class talks to the MxConfigRepository to check if repository is
//configured, and to invoke repository configure, unconfigure, and update
//methods.
public class MxConfigTask_DBConfig extends MxConfigurableTask {

    private static final MxTracer DEBUG = new MxTracer(MxConfigTask_DBConfig.class);

    public static final String DESCRIPTION = rb.getString("dataConfig");

    /**
     * Remembers a successful start for this instance so later calls skip database_start. A failed
     * start leaves it false, so the next call tries again.
     */
    private boolean dbStarted = false;

    public MxConfigTask_DBConfig() {
        super();
    }

    public boolean checkConfig() throws MxConfigException {
        boolean dbOK = false;
        if (!dbStarted) {
            dbStarted = MxConfigRepository.database_start();
        }
        if (dbStarted) {
            dbOK = MxConfigRepository.checkconfigure();
            return dbOK;
        } else {
            StringBuffer err = DatabaseManager.dbError(rb.getString("dbCannotStart"));
            // checkConfig, configure and update throw on a start failure, while isConfigured
            // prints the same message and returns false.
            throw new MxConfigException(err.toString());
        }
    }

    public boolean configure() throws MxConfigException {
        if (!dbStarted) {
            dbStarted = MxConfigRepository.database_start();
        }
        if (dbStarted) {
            try {
                MxConfigRepository.configRepository(MxConfigOperator_t.OPERATOR_CONFIG);
                return true;
            } catch (Exception e) {
                throw new MxConfigException(e);
            }
        } else {
            StringBuffer err = DatabaseManager.dbError(rb.getString("dbCannotStart"));
            throw new MxConfigException(err.toString());
        }
    }

    public boolean unconfigure() throws MxConfigException {
        try {
            MxConfigRepository.unconfigRepository(MxConfigOperator_t.OPERATOR_UNCONFIG);
        } catch (Throwable e) {
            throw new MxConfigException(e);
        }
        return true;
    }

    public boolean update() throws MxConfigException {
        if (!dbStarted) {
            dbStarted = MxConfigRepository.database_start();
        }
        if (dbStarted) {
            try {
                MxConfigRepository.configRepository(MxConfigOperator_t.OPERATOR_UPDATE);
            } catch (Exception e) {
                throw new MxConfigException(e);
            }

            // Skip updating existing collections for init states -1 and -3
            if ((MxInitConfig.initState != MxUpgradeIndex.MX_REINSTALLATION) &&
               (MxInitConfig.initState != MxUpgradeIndex.MX_ILLEGAL_VERSION))
            {
                // Reached only after configRepository has succeeded, because a failure there has
                // already thrown.
                InitQueryInfo.updateExistingCollections();
            }

            return true;
        } else {
            StringBuffer err = DatabaseManager.dbError(rb.getString("dbCannotStart"));
            throw new MxConfigException(err.toString());
        }
    }

    public String getDescription() {
        return DESCRIPTION;
    }

    public boolean isConfigured() {
        final String METHOD_NAME = "isConfigured";
        DEBUG.enter(METHOD_NAME);
        boolean isconfigured = false;
        if (!dbStarted) {
            dbStarted = MxConfigRepository.database_start();
        }
        if (dbStarted) {
            // The connecting message goes to standard output, not to the tracer.
            System.out.println(rb.getString("connectingDB"));
            isconfigured = MxSQLPersistentDataManager.isRepoConfigured();
            if (isconfigured)
            {
                DEBUG.log("DB is configured.");
            }else if(MxCMS.isPostgreSQL())
            {
                // On PostgreSQL, a repository that reports itself unconfigured gets the
                // post-configuration step and is checked again, and that second answer becomes the
                // result. On other databases the first answer stands.
                MxConfigRepository.postgreSQLPostconfig();
                isconfigured=MxSQLPersistentDataManager.isRepoConfigured();
            }
         } else {
            StringBuffer err = DatabaseManager.dbError(rb.getString("dbCannotStart"));
            // Unlike the other operations, a start failure here is printed and false is returned
            // instead of an exception.
            System.out.println(err.toString());
        }
        DEBUG.exit(METHOD_NAME);
        return isconfigured;
    }

}
