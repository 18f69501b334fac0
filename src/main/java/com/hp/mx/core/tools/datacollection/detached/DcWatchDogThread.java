package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.core.tools.datacollection.rmi.DcUtility;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;

/**
 * Watches the detached collection process.  It keeps the RMI object bound,
 * unbinds it when the process uses too much memory, and stops the process
 * when the collection has run too long, the local web server went away
 * or the RMI object can no longer be reached.
 */

public class DcWatchDogThread extends Thread {

 
    /** Number of milliseconds per second */
    private static long MILLISECONDS_PER_SECOND = 1000;

    /** Tracer name */
    private static String TRACER_NAME = "DcWatchDogThread";

    /** Allow the user to control the debugging output. */
    public static DebugSubsystem dbg=  DcGlobals.roDebug;
 
    /**
     * Static, so it is shared by all watchdogs: it turns true once the local web server has
     * answered, and only after that does a refused connection stop the process.
     */
    private static boolean OnceThrough = false;

    private long myWaitTime = 60;
    private long myTimeOut = 900;
    private int myElapsedTimeOut;
    private DetachedDataCollectionProcessImpl myRMIObject;

        private String myServiceName;
        private boolean stopRequested = false;
        private boolean goAway = false; 
        private long collTime = 0;
        private String roName = null;
        private int savCount = 0;
  
    /**
     * Constructor.
     *
     * @param theRMIObject the Obj to be checked.
     */
    public DcWatchDogThread(DetachedDataCollectionProcessImpl theRMIObject) {
       
        // This constructor sets only the server object; wait time and timeout keep their defaults.
        final String METHOD_NAME = "DcWatchDogThread()";
        dbg.enter(METHOD_NAME);
        setServerObj(theRMIObject);
        dbg.exit(METHOD_NAME);
    }

    /**
    * Constructor. 
    *
    * @param theRMIObject the Obj to be checked.
    */
    public DcWatchDogThread(DetachedDataCollectionProcessImpl theRMIObject,long theWaitTime, long theTimeOut){
        
        final String METHOD_NAME = "DcWatchDogThread()";
        dbg.enter(METHOD_NAME);
 
        dbg.log(10,"theWaitTime: " + theWaitTime + "theTimeOut:  " + theTimeOut);
        setWaitTime(theWaitTime);
        setTimeOut(theTimeOut);
         
        setServerObj(theRMIObject);
        // Marked as a daemon so this thread on its own does not keep the JVM alive.
        setDaemon(true);
        dbg.exit(METHOD_NAME);
    }

    public DcWatchDogThread(String roName,String theServerURL, DetachedDataCollectionProcessImpl theRMIObject) {
 
        final String METHOD_NAME = "DcWatchDogThread()";
        dbg.enter(METHOD_NAME);

        dbg.log(10,"theServerURL " + theServerURL);
        // The server URL becomes the name used for unbinding in the RMI registry.
        setServiceName(theServerURL);
        
        setServerObj(theRMIObject);
        setDaemon(true);
        dbg.exit(METHOD_NAME);

    }

    /**
       * Set the delay time in seconds between checks to ensure running
       * objects are still accessible.
       *
       * @param time the wait time in seconds.
    */

    public void setWaitTime(long time) {

        final String METHOD_NAME = "setWaitTime";
        dbg.enter(METHOD_NAME);
        dbg.log(10,"time : " + time );
        // Used only for logging and to grow myElapsedTimeOut; the loop itself always sleeps 20
        // seconds.
        myWaitTime = time;
        
        dbg.exit(METHOD_NAME);
    }

    public void setTimeOut(long time) {
        
        myTimeOut = time;    
           
    }

    public void unBind()
    {
            try {
            // Registry failures are only logged, so a failed unbind does not stop the watchdog.
            Naming.unbind(myServiceName);
            dbg.log(10,"unBInd finished" + myServiceName);
            }catch (NotBoundException e) {
                   dbg.log(10,"Object not in registry");
                } catch (RemoteException e) {
                   dbg.log(10,"Couldn't locate Registry");
                } catch (MalformedURLException e) {
                    dbg.log(10,"Couldn't parse URL string");
                }
    }
    /**
    * Set the name of the server URL in the RMI Registry.
    *
    * @param theServiceName the ServerURl
    */
    public void setServiceName( String theServiceName) {

        final String METHOD_NAME = "setServiceName";
        dbg.enter(METHOD_NAME);
        dbg.log(10,"theServiceName : " + theServiceName );
        myServiceName =  theServiceName;
        dbg.exit(METHOD_NAME);
    }
    
        /**
           * Set the RO name.
           *  
           * @param roNameIn the RO name
           */
      
        public void setRoName ( String roNameIn) {
            final String METHOD_NAME = "setRoName";
            dbg.enter(METHOD_NAME);
            
            dbg.log(10,"theRoName : " + roNameIn );            
            roName = roNameIn;            
            dbg.exit(METHOD_NAME);
            
        }
 
    /**
    * Set the reference to the RMI Obj.
    *
    * @param theServerObj the RMI obj.
    */
    public void setServerObj ( DetachedDataCollectionProcessImpl theServerObj ) {
        myRMIObject =  theServerObj;
    }

    /**
     * The basic control logic for the WatchDog thread.
     * The logic is embodied in the methods called from
    * here. All of the methods called should have entering
    * debug statements to ease the flow of logic that this
    * thread will exhibit.
    *
     * @throws ThreadDeath running this thread.
     */
  
        public void run()   throws ThreadDeath {
        dbg.enter("Entering run");
    
        int ciTimeout = 
            GlobalSettings.getPropertyAsInt("DataCollectionInitiatorTimeout", 30);
            // Get memory size for Initiator
        
        int ciMem = 
                GlobalSettings.getPropertyAsInt("DataCollectionDetachedMemSize", 600);
        //minutes
        int intCiTimeout = Math.max(ciTimeout, 20);
        // The setting is in megabytes, with at least 300, and is compared against total heap as
        // decimal megabytes (600 MB means 600,000,000 bytes).
        int intMemSize = Math.max(ciMem, 300);
   
        dbg.log(10,"ciTimeout " + intCiTimeout + " ciMemSize " + intMemSize);

         long timeUnbound = 0;
         int count =0;
         
        Runtime rt = Runtime.getRuntime();
            while(!stopRequested) {
                   
                    long x = rt.totalMemory();
                    long y = rt.freeMemory();
                    long collectTime = DcController.getCollectTime();
                       
                    dbg.log(10,"memory " + x + "Freemem " + y + " collectTime " + collectTime +
                    " timeunbound " + timeUnbound + " " + System.currentTimeMillis() + " goAway " + goAway + " roName " + roName);
                   
                    // Give up once the collection has been running for 100 hours
                    if (((collectTime + 360000000L) <  System.currentTimeMillis()) && collectTime != 0) {
                         dbg.log(10,"CI TimeOut GOING AWAY *******");
                          
                        System.exit(1);
                                          
                    }
                   
                    // This fires once the time since unbinding exceeds intCiTimeout minutes
                    // after goAway was set.
                    if (goAway == true && ((timeUnbound + intCiTimeout*60*1000) < System.currentTimeMillis())) {
                        dbg.log(10,"timeout");                       
                        stopProcess(roName);
                      
                    }
                 
                  dbg.log(10,"DC WatchDog thread: total memory " + x);
             
            // Unbinds only once: goAway keeps the unbind and its timestamp from repeating on later
            // passes.
            if(x > (intMemSize *1000000) && goAway == false) {
                   unBind();
                   dbg.log(10, "Memory size two large -Unbound " );
                   goAway = true;
                   timeUnbound = System.currentTimeMillis();
            }
            
              
            try {
                 dbg.log(10,"Sleeping for " + myWaitTime + " seconds");
                                
                // Always 20 seconds whatever myWaitTime holds, so one pass of the loop takes about
                // 20 seconds plus the checks.
                Thread.sleep( 20*MILLISECONDS_PER_SECOND);
            } catch (InterruptedException e) {
                dbg.exception(e);
            }
 
           
                    try {
                            URL url = new URL("http://localhost:280/");
                            InputStream in = url.openStream();
                            in.close();
                            dbg.log(10,"inputStream" + url );
                            OnceThrough = true;
                                              
                    } catch (MalformedURLException mue) {
                           dbg.log(10,"Invalid URL");
                    } catch (IOException  ioe) {
                           dbg.log(10,"I/O Error ============- " + ioe);
                           // A refused connection stops the process only once the server has
                           // answered at least once, so a server that is still starting is
                           // tolerated.
                           if (ioe instanceof ConnectException  && OnceThrough == true) {
                                 
                                 stopProcess(roName);                                                            
                        }
                          
                    }
           
                    checkRMI(roName);
                    dbg.exit("DcWatchDogThread run");                 
            }
  
           
    }
    /**
    * checkRMI will bind the RMI Object to the registry
    * if it is not bound already. It also performs a
     * few sanity checks along the way so no processing is overlooked.
     */
   
        private void checkRMI(String roName) {
            dbg.enter("checkRMI");
             
            try {               
                
                        if ( ! myRMIObject.isBound() ) {//Not bound try and do it.
                          dbg.log(10,"Bind");
                           // After a successful bind the elapsed timeout starts again from zero.
                           myRMIObject.bind();
                           myElapsedTimeOut = 0;
                        }
            } catch (UnmarshalException e) {
                dbg.exception(e);
                // Unmarshal and remote errors add time toward the timeout instead of stopping the
                // process at once.
                checkTimeOut(roName);
            } catch (UnknownHostException e) {    //What if registry went down? restart!
                dbg.exception(e);
                // UnknownHostException is a subclass of RemoteException, so it must be caught
                // before the RemoteException handler to reach this branch.
                stopProcess(roName);                    
            } catch (java.rmi.RemoteException e) {
                dbg.exception(e);
                checkTimeOut(roName);
            }  catch (Exception e) {
            		// Any other failure, including runtime exceptions, stops the process right
            		// away.
            		dbg.log(10,"mxdomainmgr went away, stop process");
                    MxOS.syslog(MxSyslog_t.LOG_ERR,
                    				"mxdomainmgr" +
                					"caught RMI Object has gone away, stop MxInventory, it will restart");                    stopProcess(roName);
            }
            dbg.exit("checkRMI");
            
        }
    

    /**
    * Here we check to see if the WatchDogTimer has timed
    * out. To do this myElapsedTimeOut is compared to
    * myTimeOut. If it has timed out, the process is stopped.
    *
    */
    private void checkTimeOut(String roName) {
        dbg.enter("checkTimeOut");
        
        // Each failed check counts myWaitTime seconds, even though the real interval is 20
        // seconds, so the timeout is reached after myTimeOut / myWaitTime failures; with 900 and
        // 60 that is 16 failures.
        myElapsedTimeOut += myWaitTime;

        dbg.log(10,"myElapsedTimeOut: " +  myElapsedTimeOut );
        if ( myTimeOut < myElapsedTimeOut ) {
            dbg.log(10,"WatchDog thread has timed out!");                  
            // The early exit log only traces; stopProcess then ends the JVM, so the second exit
            // log is never reached in that case.
            dbg.exit("checkTimeOut");
            stopProcess(roName);  
        }
        dbg.exit("checkTimeOut");
    }

      /**
         * Stops the WatchDog thread and exits the process.
        */

        public final void stopProcess(String roName) {
            
            // Set first so the run loop ends even if the calls below throw.
            stopRequested = true;
           dbg.exit("stopProcess" + "====================" + roName);
          DcUtility.clear(roName);
            try {
                // Unbind errors are swallowed so the exit below always runs.
                Naming.unbind(myServiceName); 
            } catch ( MalformedURLException ex) {
                
            } catch (NotBoundException ex ) {
                
            } catch (RemoteException ex) {
                
            }
           
            // System.exit does not return normally, so the interrupt below is never reached.
            System.exit(1);
            this.interrupt();
              
        }
   /**
         * Stops the WatchDog thread.
        */
        public final void stopThread() {
            stopRequested = true;
            this.interrupt();
         
        }
}
