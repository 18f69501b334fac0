/*
 * Starts a detached collection for one RO name and collect-time string. main sets the default
 * locale from MxCMS, tries to set authentication keys (any failure is ignored), then builds the
 * service. The constructor parses the time, starts RMI on a new DetachedDataCollectionProcessImpl
 * and records the time in DcController.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.authenticate.MxAuthenticate;

import java.util.Locale;

public class DetachedCollectorService {
    
    private long collTime = 0;
    
    public static DebugSubsystem dbg =  DcGlobals.roDebug;

    DcWatchDogThread watchThread;
    
    public DetachedCollectorService(String roName,String collTimeS) {
       
        DebugOutput.initializeServerSideDebugs("mxinventory");
 
        final String METHOD_NAME = "DetachedCollectorService()";
        dbg.enter("DetachedCollectorService()");
    
         // collTime is still 0 at this point, because parsing happens below.
         dbg.finer(METHOD_NAME + "Starting for " + roName + " Time " + collTime );
         
         try {
             // Trimming allows padded input such as " 1200 "; a non-numeric string leaves collTime
             // at 0.
             collTime = Long.parseLong(collTimeS.trim());
            } catch (NumberFormatException e) {
               dbg.log(10,"Error");
            }
             
        dbg.finer( METHOD_NAME  + "RoName " + roName + "collTime " + collTime );
                    
        try   {
            // Uses the unparsed string, so "R1" and "1200" give "DetachedROR11200".
            String serverName = "DetachedRO" + roName + collTimeS;
        
                DetachedDataCollectionProcessIfc  detach = new DetachedDataCollectionProcessImpl(serverName);
            detach.startRMI(roName,collTimeS);
            dbg.fine(METHOD_NAME + "New Watch Dog thread " + roName + " " + collTime  );
            // Skipped if startRMI throws; the exception is only logged.
            DcController.setCollectTime(collTime);
       }  catch (Exception e) {
        dbg.fine(METHOD_NAME + "Trouble: " + e);
       }
                 
        dbg.exit("DetachedCollectorService()");       
    }   

    public static void main(String args[]) {
                 
        
        // Fewer than two arguments throw ArrayIndexOutOfBoundsException here.
        String name = args[0];
        
        String collTimeS = args[1];
        
        Locale cmsLocale = MxCMS.getCMSLocale();
        
        Locale.setDefault(cmsLocale);
        try {
            MxAuthenticate.setKeys();
        }catch ( Exception e) {
            
        }
        
        new DetachedCollectorService(name,collTimeS); 
          
   }
}
