/*
 * Runs the startup sequence for the server in a fixed order. It first creates the default node,
 * query, user, tool and alert controllers so their caches fill, then runs a database population
 * strategy. Next it makes sure the CMS host exists and builds the built-in node groups from its
 * object ID, starts the automation engine and checks node database integrity. It then prepares
 * XML, string table and alert type files, starts the data collection JVMs and performs
 * platform-specific setup. Failures in the controller, node group, VC repository and WMI proxy
 * steps are printed, and startup goes on.
 */
package com.hp.mx.config;

import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.automation.InitializationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.datacollection.rmi.DcUtility;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.reporting.SQLBase;
import com.hp.mx.core.wmiproxymanager.checkWMIProxy;
import com.hp.mx.utilities.debug.MxTracer;

/***************************************************
 * Class to initialize HP-SIM 'Master Station Server'
 *
 * This is where anything needed to setup the master station server for
 * normal operation should take place.
 */
public class MxInit {
   
   public static String TRACER_NAME =  "MxInit";
   private static MxTracer DEBUG           = new MxTracer(MxInit.class);
   
   public static Object ourSetupLock = new Object();
   
   /**
    * Sets up necessary things, like a full list of devices.  Will
    * result in caches being initialized.
    */
   public static void setup(String[] args){
        String METHOD_NAME = "setup()";

        DEBUG.enter( "setup()" );
         
         // st is reset before each timed section, so each " in " debug line reports that section's
         // elapsed milliseconds.
         long st = System.currentTimeMillis();
         DEBUG.fine("loading all nodes into cache");
         try{
            // The returned controller is not kept; the call runs only for its side effect of
            // creating the default controller and filling its cache.
            MxNodeController.getDefaultController();
         }catch(MxObjectPersistenceException ex1){
            System.out.print("Error loading all nodes into cache"+ex1);
            ex1.printStackTrace();
         }
         DEBUG.fine(" in "+(System.currentTimeMillis()-st));
         st = System.currentTimeMillis();
         DEBUG.fine("loading all queries into cache");
         try{
            MxQueryController queryController = MxQueryController.getDefaultController();
            queryController.initializeQueries();
         }catch(MxObjectPersistenceException ex1){
            System.out.print("Error loading all nodes into cache"+ex1);
            ex1.printStackTrace();
         }
         DEBUG.fine(" in "+(System.currentTimeMillis()-st));
         
         //make sure the user list is gotten.
         try{
             MxUserController.getDefaultController();
         }catch( MxObjectPersistenceException ex1 ){
             System.out.print( "Error loading user controller" + ex1 );
             ex1.printStackTrace();
         }

         //make sure the auth list is gotten from the DB.
         try{
             MxToolController.getDefaultController();         
         }catch( MxObjectPersistenceException ex1 ){
             System.out.print( "Error loading auth controller" + ex1 );
             ex1.printStackTrace();
         }
         

         DEBUG.fine( "Caching event types... " );
         try{
             AlertController.getDefaultController();         
         }catch( MxObjectPersistenceException ex ){
             System.out.println( "Error loading alert types ");
         }

         // The strategy is picked at runtime. It populates only after the controllers above exist,
         // so it runs against loaded caches.
         MxDBPopulationStrategy strategy = MxDBPopulationStrategy.determineStrategy();
         strategy.populate();

         DEBUG.fine( "Ensuring the CMS exists in repository " );
         // This must come before getTheXeDevice, because the next line reads that device and its
         // object ID becomes the root for the built-in node groups.
         com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost.ensureTheXeHostExists( true );
         MxNode cmsDevice = com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost.getTheXeDevice();
         
         try{
             MxNodeGroupManager.getDefaultManager().initializeBuiltinNodeGroups(cmsDevice.getObjectID());
         }catch(MxObjectPersistenceException ex){
             System.out.println("Error initializing node groups");
         }

         ConstructionStorage.getDefaultAutomationEngine();
         
	 cleanDeviceAndNoticeTables();

         // Each of the three file setup steps runs first with argument 2 and then again with 0,
         // and this order is kept.
         MxDBPopulationStrategy.setupXmlFiles(2);
         MxDBPopulationStrategy.setupStringTablePropertyFiles(2);         
         MxDBPopulationStrategy.setupAlertTypeDatFiles(2); 
         
         MxDBPopulationStrategy.setupXmlFiles(0);
         MxDBPopulationStrategy.setupStringTablePropertyFiles(0);         
         MxDBPopulationStrategy.setupAlertTypeDatFiles(0); 
        
        DcUtility.startAllDcJVMs();

        // Catching Throwable here means even an Error from this controller is only printed, and
        // startup continues.
        try {
               VCRepositoryController.getDefaultController();
    	} catch (Throwable e) {
               // any failure is reported and startup goes on
               System.out.println("in HP SIM startup - error retrieving VC Repository controller");
        }

       try {
           //add the CMS's WMI proxy on Windows
           String os =  System.getProperty("os.name");
           // The OS name is upper-cased so the Windows check ignores case, and any exception while
           // adding the proxy is only printed.
           if (os.toUpperCase().startsWith("WINDOWS")) {
               checkWMIProxy.forceToAddWMIProxy();
           }
	} catch (Exception e) {
            System.out.println("in HP SIM startup - error add CMS's WMI Proxy");
        }
	// This call sits outside the try and the OS check, so it runs on every platform, and its
	// exceptions are not caught here.
	checkWMIProxy.getWBEMnonSSLfromProp();

        // SQLBase is set up just before the InitializationEvent is fired, so listeners get that
        // event only after every earlier step has run.
        SQLBase.init();

        //notify that initialization is done
        InterconnectEngine.maEngine.fireEvent(new InitializationEvent(new Object()));
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Uses the NoEx form of the controller getter, so this step has no checked persistence
     * exception to handle. It runs after the automation engine is created.
     */
    private static void cleanDeviceAndNoticeTables() {
        MxNodeController.getDefaultControllerNoEx().verifyNodeDbIntegrity();
    }
}
