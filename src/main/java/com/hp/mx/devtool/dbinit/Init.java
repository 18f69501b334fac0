package com.hp.mx.devtool.dbinit;

import com.hp.clustermonitor.install.AddClusterMonitor;
import com.hp.mx.core.tools.datacollection.plugin.DcPluginSupport;
import com.hp.mx.core.tools.licensing.InitLicensing;
import com.hp.mx.core.tools.reporting.InitReport;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
** This class handles the initialization of the SystemInsight Manager
** database.  The work for the various components is delegated to the Init* helpers.
**
*/
public class Init
{


//***********************************************************************************
//MAIN ENTRY POINT FOR INITIALIZING THE HPSIM DATABASE
//***********************************************************************************
    /**
    * HPSIM DATABASE INITIALIZATION HELPER METHOD (PUBLIC METHOD).  This method serves as a helper for
    * calling the version specific initialize_XXX methods in order:
    *
    * initialize_30() - Initialize everything for a 3.0 database.
    * initialize_31() - Initialize anything required to update a 3.0 database to be used with a 3.1 code base.
    * initialize_32() - Initialize anything required to update a 3.1 database to be used with a 3.2 code base.
    * initialize_40() - Initialize anything required to update a 3.2 database to be used with a 4.0 code base.
    *
    * @param   releaseCandidateFlag  passed on to each initialize_XXX step; the 3.0 step hands it
    * to the default user setup.
    *
    */
    public boolean initialize(boolean releaseCandidateFlag)
    {
        // The 3.0 and 3.1 steps return false when they catch an SQLException, and this method then
        // returns false without running the later steps. The 3.2 and 4.0 steps always return true
        // and report failures only on the console. The steps run in upgrade order, 3.0 through 4.0;
        // the 4.1 and later steps are not called from here.
        System.out.println("\n\n========  BEGINNING DATABASE INITIALIZATION  ========");

        //initialize 3.0, 3.1, 3.2, and 4.0 specific items
        if (!initialize_30(releaseCandidateFlag))
            return false;
        // A 3.2 step that catches an SQLException logs it and returns normally, so the next step still
        // runs on a partly initialized database. A runtime exception from inside the 3.1, 3.2 or
        // 4.0 step is not caught there and propagates out of this method, which skips the
        // remaining steps.
        if (!initialize_31(releaseCandidateFlag))
            return false;
        initialize_32(releaseCandidateFlag);
        initialize_40(releaseCandidateFlag);

        return true;
    }



    /**
    * HPSIM CLEAR DATABASE HELPER METHOD (PUBLIC METHOD).  Clears out the database contents,
    * including the cluster monitor data.  Returns false if a database error occurs.
    */
    public boolean clearDb()
    {
        // Starts as null so that the finally block can release it even when getConnection itself
        // throws.
        Connection c = null;

        try
        {
            // The connection is released in the finally block on every path, including after the
            // early return of false.
            c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.init:344");

            System.out.println("Clearing out database");
            InitDatabase.clearOutDatabase(c);
            // Runs only if clearOutDatabase returned without throwing. Its own SQLException also
            // lands in the catch below and yields false.
            AddClusterMonitor.clearDB(c);

        }
        catch(SQLException sqle)
        {
            System.out.println("Error on DB init");
            return false;
        }
        finally
        {
            try
            {
                // An SQLException from releasing the connection is swallowed, so it never changes
                // the value this method returns.
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}
        }
        return true;
    }


    /**
     * Returns true only when menuElements holds at least one row. For example, a count of 0 gives
     * false and a count of 3 gives true. A database error also gives false, so a caller cannot
     * tell an empty table from a failed query.
     */
    public boolean checkIfDbHasData()
    {
        Connection c = null;
        boolean hasData = false;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("init.checkIfDbHasData()");
            Statement s = c.createStatement();
            ResultSet rs = s.executeQuery("Select count(*) from menuElements");
            // count(*) returns one row. If no row comes back, hasData keeps its initial false.
            if (rs.next()) {
                int cnt = rs.getInt(1);
                if (cnt>0) hasData = true;
            }
            rs.close();
            s.close();
        } catch(SQLException sqle) {
            System.out.println("Error on DB init");
            return false;
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}        
        }
        return hasData;
    }

    /**
    * HPSIM 3.0 DATABASE INITIALIZATION HELPER METHOD (PUBLIC METHOD).  Initializes everything
    * for a 3.0 database:
    *
    * addUsers()  - default users
    * registerStrings() - UI strings
    * buildNotices() - CMS specific alert types
    * registerStatusSources() - status sources
    * importRules() - STM specific rules
    * registerViewCategories() / registerFilterCriteria() / registerDefaultQueries() - query builder data
    * registerUrlTypes() - url types
    * RegisterDefaultTrapInfo() - trap parsing defaults
    */
    public boolean initialize_30(boolean releaseCandidateFlag)
    {
        // releaseCandidateFlag is used only here, by addUsers; the other version steps accept it
        // without using it.
        Connection c = null;

        try
        {
            System.out.println("\n\n========  BEGINNING 3.0 DATABASE INITIALIZATION  ========");

            c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.init:344");

            // add users to the database first
            System.out.println("Adding default users");
            // Runs before every other registration in this step. If it throws an SQLException,
            // nothing else in the 3.0 step runs.
            InitUsers.addUsers(c, releaseCandidateFlag);

            // register UI strings
            System.out.println("Adding strings");
            InitUI.registerStrings(c);

            // add cms specific alert types
            System.out.println("Adding CMS Specific alert types");
            RegisterDatNotices registerDatObj = new RegisterDatNotices();
            registerDatObj.buildNotices("cmsalerttypes.dat");

            // cluster monitor init code
            System.out.println("Adding ClusterMonitor PostMIB information (notices");
            AddClusterMonitor.registerNotices();

            // register status sources
            System.out.println("Adding status sources");
            InitStatusInfo.registerStatusSources();

            // add rules for STM
            System.out.println("Adding STM rules for V4.0");

            // This inner catch takes any Exception, so a failed STM rule import is logged and the
            // query, URL and trap setup below still runs. Any other step here that throws an
            // SQLException ends the whole 3.0 step.
            try
            {
                String SNMP_RULES_FILE_40 = "stmrules_snmp.xml";
                String DMI_RULES_FILE_40 = "stmrules_dmi.xml";
                InitSTM.importRules(c, SNMP_RULES_FILE_40, DMI_RULES_FILE_40);
            }
            catch(Exception ex)
            {
                System.out.println("Error adding STM rules for V4.0: "+ex.getLocalizedMessage());
            }

            // Initialize query builder data
            InitQueryInfo queryInfo = new InitQueryInfo();

            System.out.println("Adding view categories");
            // The same InitQueryInfo instance serves the view categories, filter criteria, default
            // queries and, after the trap info, the additional default queries.
            queryInfo.registerViewCategories(c);

            System.out.println("Adding filter criteria");
            queryInfo.registerFilterCriteria(c);

            System.out.println("Creating default queries");
            queryInfo.registerDefaultQueries();

            System.out.println("Adding url types");
            InitUrlTypes.registerUrlTypes();

            // register info regarding special trap parsing code info/
            System.out.println("Adding defaults for trap parsing info");
            InitTrapInfo.RegisterDefaultTrapInfo(c);

            // Initialize additional query builder data
            System.out.println("Creating additional default queries");
            // Runs after the trap parsing defaults and uses the same queryInfo as the earlier
            // query registrations.
            queryInfo.registerAdditionalDefaultQueries();

            System.out.println("========  3.0 DATABASE INITIALIZATION COMPLETE ========\n\n");


        }
        catch(SQLException sqle)
        {
            System.out.println("Error on DB init");
            return false;
        }
        finally
        {
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}
        }
        // Reached only when no SQLException was caught above.
        return true;
    }




    /**
    * HPSIM 31 DATABASE INITIALIZATION HELPER METHOD (PUBLIC METHOD).  Updates a 3.0 database
    * to be used with a 3.1 code base.
    */
    public boolean initialize_31(boolean releaseCandidateFlag)
    {
        Connection c = null;

        try
        {
            System.out.println("\n\n========  BEGINNING 3.1 DATABASE INITIALIZATION  ========");

            c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.initialize_31:872");

            // Initialize query builder data
            InitQueryInfo queryInfo = new InitQueryInfo();


            // add the 3.1 strings to the database
            System.out.println("3.1 specific - Adding strings");
            // Only an SQLException is caught below. Any other exception from the strings or report
            // setup propagates after the connection is released.
            InitUI.registerStrings_31(c);

            System.out.println("3.1 specific - Creating default report items and templates");
            InitReport initReport = new InitReport();
            // Called without the connection, so it does not share the connection obtained above.
            initReport.Initialize();

            System.out.println("========  DATABASE 3.1 UPRGRADE INITIALIZATION COMPLETE ========\n\n");

        }
        catch(SQLException sqle)
        {
            System.out.println("Error on 3.1 DB init");
            return false;
        }
        finally
        {
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}
        }
        return true;
    }



    /**
    * HPSIM 32 DATABASE INITIALIZATION HELPER METHOD (PUBLIC METHOD).  Updates a 3.1 database
    * to be used with a 3.2 code base.
    */
    public boolean initialize_32(boolean releaseCandidateFlag)
    {
        Connection c = null;
        try
        {
            System.out.println("\n\n========  BEGINNING 3.2 DATABASE INITIALIZATION  ========");
            c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.initialize_32:369");

            // Initialize query builder data
            InitQueryInfo queryInfo = new InitQueryInfo();

            // need to add the new string to the database for installation
            System.out.println("3.2 specific - Adding strings");
            // The 3.2 additions run in order: strings, view categories, URL types, licensing. An
            // SQLException stops the steps that follow it.
            InitUI.registerStrings_32(c);

            // add the 3.2 view categories
            System.out.println("3.2 specific - Adding view categories");
            queryInfo.registerViewCategories_32(c);

            // add info for additional url types and params
            System.out.println("3.2 specific - Adding url types");
            InitUrlTypes.registerUrlTypes_32();

            //  Add initialization for device licensing
            System.out.println("3.2 specific - Adding initialization for device licensing");
            InitLicensing initLicensing = new InitLicensing();
            // Called without the connection obtained above.
            initLicensing.Initialize_32();

            System.out.println("========  DATABASE 3.2 UPRGRADE INITIALIZATION COMPLETE ========\n\n");
        }
        catch(SQLException sqle)
        {
            System.out.println("Error on 3.2 DB init");
        }
        finally
        {
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}
        }
        return true;
    }



    /**
    * HPSIM 40 DATABASE INITIALIZATION HELPER METHOD (PUBLIC METHOD).  Updates a 3.2 database
    * to be used with a 4.0 code base.
    */
    public boolean initialize_40(boolean releaseCandidateFlag)
    {
        Connection c = null;
        try
        {
            System.out.println("\n\n======== (STUB) BEGINNING 4.0 DATABASE INITIALIZATION ========");
            c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.initialize_32:369");

            // Initialize query builder data
            InitQueryInfo queryInfo = new InitQueryInfo();

            // need to add the new menu entries to the database for installation
            System.out.println("4.0 specific - Adding menus");
            // Neither this call nor init_40 receives the connection obtained above.
            InitUI.addMenu_40();
            
            AddClusterMonitor.init_40();
            System.out.println("======== (STUB) DATABASE 4.0 UPRGRADE INITIALIZATION COMPLETE ========\n\n");
        }
        catch(SQLException sqle)
        {
            System.out.println("Error on 3.2 DB init");
        }
        finally
        {
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}
        }
        return true;
    }



    /**
     * HPSIM 4.1 initializer.
     *
     * Install stuff that has changed, from 4.0, into 4.1.
     *
     */
    public boolean initialize_41(boolean releaseCandidateFlag)
    {
        Connection c = null;
        try
        {
            System.out.println("\n\n========  BEGINNING 4.1 DATABASE INITIALIZATION ========");
            c = DatabaseManager.getDefaultDatabase().getConnection("init.initialize_41()");

            // Initialize query builder data
            InitQueryInfo queryInfo = new InitQueryInfo();
            // The 4.1 and later steps also catch every Exception, so none of them propagates an
            // error. They log it, release the connection and return true.
            queryInfo.initialize_41(c);
            
            // Call this here and in initialize_42
            // add cms specific alert types
            RegisterDatNotices registerDatObj = new RegisterDatNotices();
            // Reads the same alert type file as the 3.0 step.
            registerDatObj.buildNotices("cmsalerttypes.dat");

            InitUrlTypes.registerUrlTypes_41();

            System.out.println("4.1 specific - Adding/updating menus");
            InitUI.initialize_41(c);

            AddClusterMonitor.initialize_41();

            InitUsers.initialize_41();

            // Created after the query, notice, URL, menu, cluster monitor and user updates. A
            // failure in any of those skips this report upgrade.
            InitReportUpgrade inUp = new InitReportUpgrade();
            inUp.initialize_41();

            System.out.println("========  DATABASE 4.1 UPRGRADE INITIALIZATION COMPLETE ========\n\n");
        }
        catch(SQLException sqle)
        {
            System.out.println("Error on 4.1 DB init");
        }
        catch(Exception ex)
        {
            System.out.println("Error on 4.1 DB init");
            ex.printStackTrace();
        }

        finally
        {
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}
        }
        return true;
    }


    /**
     * HPSIM 4.2 initializer.
     *
     * Install stuff that has changed, from 4.1, into 4.2.
     *
     */
    public boolean initialize_42(boolean releaseCandidateFlag)
    {
        Connection c = null;
        try
        {
            System.out.println("\n\n========  BEGINNING 4.2 DATABASE INITIALIZATION ========");
            c = DatabaseManager.getDefaultDatabase().getConnection("init.initialize_42()");

            // Initialize query builder data
            System.out.println("Adding new default queries for V4.2");
            InitQueryInfo queryInfo = new InitQueryInfo();
            queryInfo.initialize_42();
            
            // Call this here and in initialize_41
            // add cms specific alert types
            RegisterDatNotices registerDatObj = new RegisterDatNotices();
            registerDatObj.buildNotices("cmsalerttypes.dat");

            //  update the licensing lm*List tables in the database
            System.out.println("4.2 specific - updating licensing LMProductNameList table");  
            // The three licensing list updates run in this order on the shared connection. A
            // failure in one skips the rest and everything after it in the 4.2 step, STM rules
            // included.
            InitLM.updateProductNameList42(c);            
            System.out.println("4.2 specific - updating licensing lmLicenseTypeList table");  
            InitLM.updateLicenseTypeList42(c);
            System.out.println("4.2 specific - adding to licensing LMCertificateList table");
            InitLM.updateLicenseCertificateList42(c);
            
            // add rules for STM
            System.out.println("Adding STM rules for V4.2");
            // As in the 3.0 step, a failed STM import is only logged, and the report upgrade below
            // still runs.
            try
            {
                // These 4.2 rule files are separate from the 3.0 ones.
                String SNMP_RULES_FILE_42 = "stmrules_snmp_42.xml";
                String DMI_RULES_FILE_42 = "stmrules_dmi_42.xml";
                InitSTM.importRules(c, SNMP_RULES_FILE_42, DMI_RULES_FILE_42);
            }
            catch(Exception ex)
            {
                System.out.println("Error adding STM rules for V4.2: "+ex.getLocalizedMessage());
            }
            
            InitReportUpgrade inUp = new InitReportUpgrade();
            inUp.initialize_42();
            
            System.out.println("========  DATABASE 4.2 UPRGRADE INITIALIZATION COMPLETE ========\n\n");
        }
        catch(SQLException sqle)
        {
            System.out.println("Error on 4.2 DB init");
        }
        catch(Exception ex)
        {
            System.out.println("Error on 4.2 DB init");
            ex.printStackTrace();
        }

        finally
        {
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}
        }
        return true;
    }



    /**
     * HPSIM 5.0 initializer.
     *
     * Install stuff that has changed, from 4.2, into 5.0.
     *
     */
    public boolean initialize_50(boolean releaseCandidateFlag)
    {
        Connection c = null;
        try
        {
            System.out.println("\n\n========  BEGINNING 5.0 DATABASE INITIALIZATION ========");
            c = DatabaseManager.getDefaultDatabase().getConnection("init.initialize_50()");

            // This single instance fetches the reports first and runs its initialize_50 later,
            // after the query, WBEM and plugin setup.
            InitReportUpgrade inUp = new InitReportUpgrade();
            inUp.initialize_50_getReports();
            
            // Initialize query builder data
            InitQueryInfo queryInfo = new InitQueryInfo();
            queryInfo.initialize_50(c);
            
            // The three WBEM algorithm tables are filled in this order on the shared connection.
            InitWbemRelationship.initWbemClusterAlgorithmsDBTable(c);
            InitWbemRelationship.initWbemHPVirtualMachineAlgorithmsDBTable(c);
            InitWbemRelationship.initWbemComplexAlgorithmsDBTable(c);

            // init stuff from Multi plugin support
            DcPluginSupport.initialize_50();

            // Runs only if the query, WBEM and plugin setup above finished without throwing.
            inUp.initialize_50();
            
            // add rules for STM
            System.out.println("Adding STM rules for V5.0");
            try
            {
               // Here importRules is given only the connection, with no rule file names, unlike
               // the 3.0 and 4.2 steps.
               InitSTM.importRules(c);
            }
            catch(Exception ex)
            {
                System.out.println("Error adding STM rules for V5.0: "+ex.getLocalizedMessage());
            }
              
            //  update the licensing lm*List tables in the database
            System.out.println("Updating licensing lmProductNameList table for v5.0");
            // Runs even when the STM import above failed, because that failure is caught locally.
            InitLM.updateProductNameList50(c);            
            System.out.println("5.0 specific - populating LM lmLicenseTypeList table");  
            InitLM.updateLicenseTypeList50(c);
            
            System.out.println("Init code for Cluster Monitor");           
            AddClusterMonitor.initialize_50();                    
            
            System.out.println("========  DATABASE 5.0 UPRGRADE INITIALIZATION COMPLETE ========\n\n");
        }
        catch(SQLException sqle)
        {
            System.out.println("Error on 5.0 DB init");
        }
        catch(Exception ex)
        {
            System.out.println("Error on 5.0 DB init");
            ex.printStackTrace();
        }

        finally
        {
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}
        }
        return true;
    }
    
    
    /**
     * HPSIM 5.0.2 initializer.
     *
     * Install stuff that has changed, from 5.0 to 5.0.2.
     *
     */
    public boolean initialize_502(boolean releaseCandidateFlag)
    {
        Connection c = null;
        try
        {
            System.out.println("\n\n========  BEGINNING 5.0.2 DATABASE INITIALIZATION ========");
            c = DatabaseManager.getDefaultDatabase().getConnection("init.initialize_502()");
            InitQueryInfo queryInfo = new InitQueryInfo();
            // The only work in the 5.0.2 step. Any exception it throws is logged by the catches
            // below.
            queryInfo.initialize_502(c);
            
            System.out.println("========  DATABASE 5.0.2 UPRGRADE INITIALIZATION COMPLETE ========\n\n");
        }
        catch(SQLException sqle)
        {
            System.out.println("Error on 5.0.2 DB init");
        }
        catch(Exception ex)
        {
            System.out.println("Error on 5.0.2 DB init");
            ex.printStackTrace();
        }

        finally
        {
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch(SQLException s){}
        }
        return true;
    }

    
}  // end INIT class
