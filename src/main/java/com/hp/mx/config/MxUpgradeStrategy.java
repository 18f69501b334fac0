package com.hp.mx.config;

import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class responsible for upgrading the MX database tables at MX startup, during its
 * normal course of initialization.
 * 
 * @see <code>MxMasterInitialize</code>, <code>MxSchemaDropStrategy</code>, 
 *      <code>MxSchemaCreationStrategy</code> and <code>MxSchemaPurgeStrategy</code>.
 */
public class MxUpgradeStrategy extends MxDBPopulationStrategy
{

    /** 
     * TRACER_NAME is the class name of the <code>MxUpgradeStrategy</code> class.
     * It is used when creating a <code>MxTracer</code> instance
     */
    public static String TRACER_NAME = "MxUpgradeStrategy";

    /**
     * Cached class object of this class.
     */
    static Class classCache;

    /** 
     * Debug Tracer
     */
    private static MxTracer DEBUG = 
                new MxTracer(classCache == null 
                ? classCache=loadClass("com.hp.mx.config.MxUpgradeStrategy") 
                : classCache);
    
    /**
     *  Before synchronizing related tables. Useful in creating new tables with
     *  names matching the Construction Items (this is invoked before synchronizing
     *  Construction relationships).
     */
    void preSynchronize()
    {
        // Each stage guard runs a step only when dbInitStage has not yet moved past it, so a
        // restart partway through resumes at the first step that did not finish.
        if( INIT_STAGE_1 >=  dbInitStage )
        {
            beginLog(); 
            ourStatus.setPercentComplete(INIT_STAGE_1);
        }
    }
    
    void postSynchronize()
    {
        if( INIT_STAGE_5 >= dbInitStage)
        {
            if(INIT_STAGE_5 == dbInitStage )
            {
                // The automation engine is fetched here only when resuming exactly at stage 5;
                // earlier starts have already fetched it in postIndependantObjects.
                ConstructionStorage.getDefaultAutomationEngine();
            }
            ourStatus.setPercentComplete(INIT_STAGE_5);
        }
        
    }
    /**
     * This function will be invoked immediately after <code>MxMasterInitialize</code>
     * invokes all database object storages referenced by the Construction Items and
     * all independent non-table based storages.
     */
    void postIndependantObjects()
    {
        if( INIT_STAGE_2 >= dbInitStage )
        {
            ourStatus.setPercentComplete(INIT_STAGE_2);
            //  Initialize the View Cache. This MUST be done first!
            View.initializeCache();
            
            // Run the initialization code
            runInitPhase1(initState); 
            
        }
        // Run the MIB upgrades
        if( INIT_STAGE_4 > dbInitStage )
        {            
            ourStatus.setPercentComplete(INIT_STAGE_3);
            runInitMib(initState);
        }
        // Run the second phase upgrades
        if( INIT_STAGE_4 >= dbInitStage )
        {
            // This fetch is reached when resuming at stage 3 or 4; for earlier starts the engine
            // is not fetched at this point.
            if(( INIT_STAGE_3 <= dbInitStage && INIT_STAGE_4 > dbInitStage ) || INIT_STAGE_4 == dbInitStage )
            {
                ConstructionStorage.getDefaultAutomationEngine();
            }

            // The stage-4 progress is set before phase two runs, so a failure inside phase two
            // restarts at stage 4.
            ourStatus.setPercentComplete(INIT_STAGE_4);
            runInitPhase2(initState);
        }
    }
    
    /**
     * Ending logging for the upgrade. This method would be invoked after the database has 
     * been upgraded to the current version.
     */
    void lastThing()
    {
        // Upgrade the all the job output to GUID format filenames.
        MxUpgradeJobOutput.upgradeJobOutput();
        // Upgrade the groups to GUID format.
        MxNodeGroupController.upgradeNodeGroups_4xTo50();
        
        // Init is marked done only after the job output and node groups are converted, so a
        // failure in those calls leaves it not done.
        ourStatus.setInitDone();
        endLog();
    }
    
    /**
     * End logging for accommodating tabular information. This method would be invoked after the 
     * database has been upgraded to the current version.
     */
    protected void endLog()
    {
        // The closing table log is written only for HP-UX upgrades.
        if(MxInitConfig.isHPUXUpgrade)
        {
            MxInitConfig initConfig = new MxInitConfig();
            initConfig.endLog(rb.getString("configure"), myLogger, rb);
        }   
    }

    
    /**
     * Load the <code>Class</code> by class name.
     *
     * @param clsname class name
     *
     * @return the Class object.
     */
    static Class loadClass(String clsname)
    {
        try
        {
           return Class.forName(clsname);
        }
            
        catch(ClassNotFoundException ex)
        {
           throw new NoClassDefFoundError(ex.getMessage());
        }
    }  

}
