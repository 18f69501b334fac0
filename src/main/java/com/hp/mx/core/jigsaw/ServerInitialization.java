package com.hp.mx.core.jigsaw;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.database.GlobalSettings;

import java.util.Iterator;
import java.util.List;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/** 
 *   Starts the WBEM indication listener and, once the server has started,
 *   initializes the DataOperations classes.
 */
public class ServerInitialization extends ManagementAutomatableAdapter implements NotificationListener 
{
   static final long serialVersionUID = -3465699270579757376L;
   
   /**
    * Shared by all instances, so the DataOperations preload runs once per JVM however many
    * notifications arrive.
    */
   private static boolean dopInitialized = false;
   
    /**
    * Return a string which denotes the name of the specific UI component.
    * @return String Component Name
    */
   public String ComponentName()
   {
      return  new String("ServerInitialization") ; 
   }
      
      
   /**
    * Signals that this interface has no more
    * active clients and can be immediately destroyed.
    */	    
   public void destroy()
   {
   }


   /**
    * Starts the indication listener and registers for server notifications.
    *
    * @param comingFromPath Boolean indicating whether the component is being called as part of a back path 
    * @return boolean always true
    */
    public boolean determineOutputState(boolean comingFromPath) 
   {
      
      System.out.print("Starting Indication Listener on port: ");
      System.out.println(GlobalSettings.getPropertyAsInt("WBEM_Indications_Listener_Port", 50004));

      
      IndConsumer ti = new IndConsumer();
      String nonSSL = GlobalSettings.getProperty("WBEMnonSSLEnabled", "false");
      // Only "true", ignoring case and surrounding spaces, passes false. Any other value, or no
      // setting, passes true.
      if (nonSSL.trim().equalsIgnoreCase("true")) 
        ti.receiveIt("WBEMIndication", false);
      else
        ti.receiveIt("WBEMIndication", true);

      try {
			ObjectName mainService = new ObjectName("jboss.system:type=Server");
			// A null agent id returns every MBean server in the JVM. The listener joins each one,
			// so the started notification can arrive more than once.
			List mBeanServers = MBeanServerFactory.findMBeanServer(null);
			Iterator iteration = mBeanServers.iterator();
			MBeanServer mbServer = null;
	      while (iteration.hasNext()) {
				mbServer = (MBeanServer) iteration.next();
				mbServer.addNotificationListener(mainService, this, null, null);
			}
		}
		catch (InstanceNotFoundException e) {
			e.printStackTrace();
		}
		catch (MalformedObjectNameException mfoe) {
			mfoe.printStackTrace();
		}
      return true;
   }
	
	public void handleNotification(Notification notification, Object o) {		
		if (notification.getType().equals("org.jboss.system.server.started")) {
			//Server Startup - Initialize the DataOperations classes preloading all dataset definitions
      	if(!dopInitialized) {
      		//Only calling it once on startup
	         try {
	            long start = System.currentTimeMillis();
	            DataOperations dop = new DataOperations(true);
	            dop.close(); //Release connection if holding one
	            DataOperations.getDebugSystem().panic("DataOperations setup complete in: " + (System.currentTimeMillis() - start) + " ms");
	         } catch (DataAccessException dae) {
	            DataOperations.getDebugSystem().panic(dae);
	            DataOperations.getDebugSystem().panic("Cannot initialized DataOperations");
	         }
	         // Set even after a failed setup, so the preload is never retried.
	         dopInitialized = true;
      	}
		}
	}
	
	
}
