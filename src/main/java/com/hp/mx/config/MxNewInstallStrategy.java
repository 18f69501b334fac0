/*
 * Runs the new-installation steps of database population, each passing
 * MxUpgradeIndex.MX_NEW_INSTALLATION. Every step is guarded by comparing a stage constant with the
 * shared static dbInitStage, so a step runs only while dbInitStage has not gone past it. Before
 * each step, the stage's percentage is recorded in the shared ourStatus. lastThing has no guard:
 * it always marks initialization done and closes the log.
 */
package com.hp.mx.config;

import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p>
 *      Database population for a new installation of System Insight Manager.
 * </p>
 */
public class MxNewInstallStrategy extends MxDBPopulationStrategy
{

    // MEMBERS
    ////////////////////

    // The tracer name assigned for debugging purposes
    public static String TRACER_NAME = "MxNewInstallStrategy";

    // The debugger object used to send trace messages to.
    private static MxTracer DEBUG = new MxTracer( MxNewInstallStrategy.class );

    // METHODS
    ////////////////////


    void preSynchronize()
    {
        // beginLog is called only when this guard passes, while lastThing calls endLog
        // unconditionally.
        if ( MxDBPopulationStrategy.INIT_STAGE_1 >= MxDBPopulationStrategy.dbInitStage )
        {
            beginLog();

            MxDBPopulationStrategy.ourStatus.setPercentComplete( MxDBPopulationStrategy.INIT_STAGE_1 );
        }
    }

    void postIndependantObjects()
    {
        if ( MxDBPopulationStrategy.INIT_STAGE_2 >= MxDBPopulationStrategy.dbInitStage )
        {
            MxDBPopulationStrategy.ourStatus.setPercentComplete( MxDBPopulationStrategy.INIT_STAGE_2 );

            runInitPhase1( MxUpgradeIndex.MX_NEW_INSTALLATION );
        }

        // This guard tests INIT_STAGE_4 but records INIT_STAGE_3, so the MIB step runs for any
        // dbInitStage below INIT_STAGE_4 and reports INIT_STAGE_3 as its progress.
        if ( MxDBPopulationStrategy.INIT_STAGE_4 > MxDBPopulationStrategy.dbInitStage )
        {
            MxDBPopulationStrategy.ourStatus.setPercentComplete( MxDBPopulationStrategy.INIT_STAGE_3 );

            runInitMib( MxUpgradeIndex.MX_NEW_INSTALLATION );
        }

        if ( MxDBPopulationStrategy.INIT_STAGE_4 >= MxDBPopulationStrategy.dbInitStage )
        {
            // Together, the two branches force the automation engine whenever dbInitStage is from
            // INIT_STAGE_3 up to and including INIT_STAGE_4; when dbInitStage is below
            // INIT_STAGE_3, the engine is not forced here before phase 2.
            if ( ( MxDBPopulationStrategy.INIT_STAGE_3 <= MxDBPopulationStrategy.dbInitStage )
                    && ( MxDBPopulationStrategy.INIT_STAGE_4 > MxDBPopulationStrategy.dbInitStage ) )
            {
                // Force the creation of the automation engine

                ConstructionStorage.getDefaultAutomationEngine();
            }
            else if ( MxDBPopulationStrategy.INIT_STAGE_4 == MxDBPopulationStrategy.dbInitStage )
            {
                // Force the creation of the automation engine

                ConstructionStorage.getDefaultAutomationEngine();
            }

            MxDBPopulationStrategy.ourStatus.setPercentComplete( MxDBPopulationStrategy.INIT_STAGE_4 );

            runInitPhase2( MxUpgradeIndex.MX_NEW_INSTALLATION );
        }
    }

    void postSynchronize()
    {
        if ( MxDBPopulationStrategy.INIT_STAGE_5 >= MxDBPopulationStrategy.dbInitStage )
        {
            // The engine is forced here only when dbInitStage equals INIT_STAGE_5 exactly.
            if ( MxDBPopulationStrategy.INIT_STAGE_5 == MxDBPopulationStrategy.dbInitStage )
            {
                // Force the creation of the automation engine

                ConstructionStorage.getDefaultAutomationEngine();
            }

            MxDBPopulationStrategy.ourStatus.setPercentComplete( MxDBPopulationStrategy.INIT_STAGE_5 );
        }
    }


    void lastThing()
    {
        MxDBPopulationStrategy.ourStatus.setInitDone();

        endLog();
    }

}
