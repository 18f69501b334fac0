/*
 * Runs the second phase of database initialization, with one entry point per release plus a
 * run-once step for data collection definitions. initialize and initialize_42 delegate default
 * task registration to InitTaskInfo, and initialize_50 delegates to InitReportUpgrade.
 * PhaseTwoRunOnce passes the absolute path of dcdata.dat in the DATACOL directory to
 * RegisterDataCollectionIds.loadData. Each entry point prints banner lines, catches any Exception,
 * prints it with its stack trace and carries on, so the boolean methods return true even when
 * their step failed.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.utilities.MxPathProperty;

import java.io.File;

public class InitPhaseTwo {
    private boolean ran30Init = false;

    public boolean initialize() {
        try {
            System.out.println(
                    "\n\n========  BEGINNING DATABASE INITIALIZATION 4.0  (PART 2)  ========");

            System.out.println("Adding Default Tasks");

            InitTaskInfo.RegisterDefaultTasks();

            System.out.println(
                    "========  DATABASE INITIALIZATION 4.0 (PART 2) COMPLETE ========\n\n");
        }

        catch (Exception e) {
            System.out.println("Error on DB init phase 2 " + e);
            e.printStackTrace();
        }

        // True is returned on both the success and the exception path, so the result does not
        // report whether task registration worked.
        return true;
    }

    /**
     * Get the fully qualified name of the data file containing data collection
     * definitions.
     */
    private String getDCConfigFileName()
    {
        // MxPathProperty supplies the directory for the DATACOL key, and the name returned is
        // dcdata.dat inside that directory, made absolute.
        File myPath = MxPathProperty.getExpandedPath("DATACOL");
        File myFile = new File(myPath, "dcdata.dat");
        return myFile.getAbsolutePath();
    }

    public void PhaseTwoRunOnce()
    {
        try
        {
            System.out.println("\n\n========  BEGINNING DATABASE INITIALIZATION  (PART 2)  ========");
            System.out.println("Adding Data Collection definition information");

            RegisterDataCollectionIds tmpDcParser = new RegisterDataCollectionIds();
            // Any exception from building the file name or loading the data lands in the catch
            // below, which prints it and returns.
            tmpDcParser.loadData(getDCConfigFileName());
        }
        catch (Exception e)
        {
            System.out.println(
                "Error on Adding Data Collection definition information during DB init phase 2 " + e);
            e.printStackTrace();
        }
    }

    // 4.2 specific initialization
    public boolean initialize_42() {
        try {
            System.out.println(
                    "\n\n========  BEGINNING DATABASE 4.2 INITIALIZATION  (PART 2)  ========");

            System.out.println("Adding Default 4.2 Tasks");

            InitTaskInfo.RegisterDefaultTasks_42();

            System.out.println(
                    "========  DATABASE INITIALIZATION 4.2 (PART 2) COMPLETE ========\n\n");
        }

        catch (Exception e) {
            System.out.println("Error on 4.2 DB init phase 2 " + e);
            e.printStackTrace();
        }

        return true;
    }

    // 5.0 specific initialization
    public boolean initialize_50() {
        try {
            System.out.println(
                    "\n\n========  BEGINNING DATABASE 5.0 INITIALIZATION  (PART 2)  ========");

            new InitReportUpgrade();
            // initialize_50_phase2 is called through the class and does not use the object created
            // on the line above.
            InitReportUpgrade.initialize_50_phase2();

            System.out.println(
                    "========  DATABASE INITIALIZATION 5.0 (PART 2) COMPLETE ========\n\n");
        }

        catch (Exception e) {
            System.out.println("Error on 5.0 DB init phase 2 " + e);
            e.printStackTrace();
        }

        return true;
    }

}
