package com.hp.clustermonitor.portal.nodeResource;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import com.hp.clustermonitor.portal.PollingData;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Base for per-device threshold pages. It keeps the retrieved values and the user's pending edits
 * side by side, and listens for CMX property responses once init has run.
 */
public abstract class Thresholds implements AutomationListener
{
   /** Resource Bean for getting strings. */
   protected MxResourceBean rb;
   /** The user's session */
   protected UserSession session;
   /** The address of the cluster */
   protected String szClusterAddress;
   /** The address of the node */
   protected String szNodeAddress;
   /** The name of the cluster */
   protected String szClusterName;
   /** The name of the node */
   protected String szNodeName;
   /** The name of the CMX. */
   protected String cmxName;
   /** The thresholds */
   protected Vector thresholds;
   /** The date & time when the thresholds were last saved. */
   protected Date dSavedT = new Date();
   /** The date & time when the polling data was last saved. */
   protected Date dSavedP = new Date();
   /** The Polling Data. */
   protected PollingData pData;

   /** The property wait bean. */
   protected boolean bWait = true;

   /**
    * Shared key string available to subclasses.
    */
   protected static final String ALL = "All";

   /**
    * Save status: no error, as we have data and no problems have been
    * encountered.
    */
   protected static final int NoSaveError = 0;
   /**
    * Save status: device has been deleted. The cookies and retrieve data are
    * now invalid.
    */
   protected static final int NoSaveDeviceDeleted = 1;
   /**
    * Save status: device has been deleted. The cookies and retrieve data are
    * still as they were when we retrieved the data in the first place.
    */
   protected static final int NoSaveDeviceDeletedOnLoad = 2;
   /**
    * Save status: unable to save properties.
    */
   protected static final int NoSaveUnableToSaveProperties = 3;
   /**
    * Save status: no data was sent to be saved.
    */
   protected static final int NoSaveNoDataSent = 4;
   /**
    * This holds the error status (if an error does occur).
    */
   protected int bSaveError = NoSaveError;
   /**
    * If the device were deleted on retrieval, then this variable will not allow
    * the Thresholds to be saved. It does, however, retain the information, just
    * in case we put it back in there.
    */
   protected boolean bDevDelOnRet = false;

   /** The saved polling data. */
   protected PollingData pSaveData;
   /** The saved thresholds. */
   protected Vector saveThresholds;

   /**
    * this holds a reference to the debug subsystem with which we will log
    * messages,
    */
   protected static DebugSubsystem deviceDebug =
      DebugOutput.getDebugSubsystem("CmUIMon");
   
   /**
    * Initializes all the variables.
    */
   public void initVariables()
   {
      rb      = null;
      session = null;
      szClusterAddress = "";
      szNodeAddress    = "";
      szClusterName    = "";
      szNodeName       = "";
      thresholds       = null;
      pData            = null;

      // Resets to the epoch rather than replacing the objects, so the Date instances shared with
      // getSaved stay the same.
      dSavedT.setTime(0);
      dSavedP.setTime(0);
      // Resets only state owned by this page. cmxName and the event sink registration are left
      // untouched, so a reset object stays subscribed.
      bWait = true;

      saveThresholds = null;
      pSaveData      = null;
   }
   
   /**
    * Initializer for Thresholds. This is used by all classes that extend
    * Thresholds. It adds this class to the event sinks. It is protected so it
    * can only be called by derived classes.
    */   
   protected void init (String cmxName)
   {
      // Must be set before registering, because finalize rebuilds the same topic from cmxName to
      // unregister.
      this.cmxName = cmxName;
      // The topic is per CMX name, so each subclass instance receives only responses for its own
      // CMX.
      InterconnectEngine.maEngine.addEventSink(
         this,
         "compaq.clustermonitor.cmx.properties.resp." + cmxName);
   }

   /**
    * This is called by the garbage collector before finally collecting the object.
    * Protected, such that only derived classes will have access. It removes 
    * itself from the event sink for the CMX.
    */
   protected void finalize()
   {
      // The topic string must match the one built in init exactly, or the sink is never removed.
      InterconnectEngine.maEngine.removeEventSink(
         this,
         "compaq.clustermonitor.cmx.properties.resp." + cmxName);
   }

   /**
    * This will retrieve the data, needs to be implemented in child classes
    * @param s the user session
    * @param mrb the resource bean
    * @param szClAdd the address of the cluster for the CMX
    * @param szNAdd the address of the node for the CMX
    * @param szClName the name of the cluster for the CMX
    * @param szNdName the name of the node for the CMX
    * @return the Vector containing all the thresholds
    */
   public abstract Vector retrieveData(UserSession s,
                                       MxResourceBean mrb,
                                       String szClAdd,
                                       String szNAdd,
                                       String szClName,
                                       String szNdName);

   /**
    * This saves the thresholds and datas.
    * @return the save status
    */
   public abstract int save();

   /**
    * Used to fire the event to the CMX to change the properties.
    * @param cnreq the request
    */
   protected void fireEvent (ClientNetRequest cnreq)
   {
      DebugOutput.log(deviceDebug,
                      20,
                      " Thresholds:  Firing  event");
      // The event carries this object as its source and wraps the client request.
      NetAutomationEventRequest naer = new NetAutomationEventRequest(
                                             this,
                                             "Put the right thing here",
                                             cnreq);
      // Requires a session. A null session throws here, before anything is fired.
      naer.setSession(session);
      naer.setLocation(session.getId());
      InterconnectEngine.maEngine.fireEvent(naer);
   }
   
   /**
    * Used to fire the event to the CMX to change the properties.
    * @param naer the request 
    */
   protected void fireEvent (NetAutomationEventRequest naer)
   {
      naer.setSession(session);
      naer.setLocation(session.getId());
      InterconnectEngine.maEngine.fireEvent(naer);
   }
   
   /**
    * Formats the last saved date.
    * @param rb the resource bundle for the correct language
    * @param locale the locale used for formatting
    * @param bThresholdDate set whether to get threshold date or Polling date
    * @return A text string telling the last time the data was saved.
    */
   public String getSaved(MxResourceBean rb, 
                          Locale locale, 
                          boolean bThresholdDate)
   {
      //Geting the date and time in the desired format,
      //initializing MessageFormat
      Object[] messageArguments = {null, null};
      // Picks the threshold or polling save time. After initVariables this is the epoch until a
      // save updates it.
      messageArguments[0] = 
              ClusterCmx.getNimbusDateAndTimeFormat((bThresholdDate ? dSavedT:dSavedP),
                                                    locale);
      // The locale is set before applyPattern so that the pattern's number and date subformats use
      // it.
      MessageFormat formatter = new MessageFormat("");
      formatter.setLocale(locale);


      // The LAST_SAVED pattern consumes argument 0. The second slot stays null.
      formatter.applyPattern(rb.getString("LAST_SAVED"));

      String time = formatter.format(messageArguments);//returning the string
      return time;
   }
   
   /**
    * Returns the polling data.
    * @return the polling data
    */
   public PollingData getPollingData (){
      // Polling data saved by the user takes precedence over the originally retrieved data.
      if (pSaveData != null)
         return pSaveData;
      return pData;
   }

   /**
    * Gets the thresholds. Returns the saved thresholds if they exist,
    * else it returns the originally retrieved thresholds.
    * @return the thresholds
    */
   public Vector getThresholds (){
      if (saveThresholds != null)
      {
         // Reverses a copy of the stored vector, undoing the reversal applied in
         // setSavedThresholds so callers get the original order back.
         Vector s = new Vector(saveThresholds);
         Collections.reverse(s);
         return s;
      }
      // Copies the retrieved thresholds before reversing, so the retrieved vector keeps its order.
      // This throws if nothing has been retrieved yet and thresholds is still null.
      Vector t = new Vector(thresholds);
      Collections.reverse(t);
      return t;
   }
   
   /**
    * Sets the saved thresholds for the next time the device is loaded.
    * @param saved
    */
   public void setSavedThresholds(Vector saved)
   {
      // Keeps the caller's vector rather than a copy and reverses it in place, so the caller's own
      // reference sees the reversed order too.
      saveThresholds = saved;
      Collections.reverse(saveThresholds);
   }
   
   /**
    * Sets the saved polling data for the next time the device is loaded.
    * @param p
    */
   public void setPollingData (PollingData p)
   {
      pSaveData = p;
   }
   
   /**
    * Returns true if the device has been deleted, before or after loading.
    * Returns false otherwise.
    * @return true or false
    */
   public boolean isDeviceDeleted()
   {
      // Both deleted states count, whether the deletion was seen on save or on load.
      if (bSaveError == NoSaveDeviceDeleted || 
          bSaveError == NoSaveDeviceDeletedOnLoad)
      {
         return true;
      }
      return false;
   }
   
   /**
    * Returns true if the saving process failed.
    * @return true or false
    */
   public boolean didSaveFail()
   {
      if (bSaveError == NoSaveUnableToSaveProperties)
      {
         return true;
      }
      return false;
   }
   
   /**
    * Returns true if the device were deleted before loading.
    * @return true or false
    */
   public boolean wasDeviceDeletedOnLoad()
   {
      // Reads the retrieval flag rather than bSaveError, so it stays independent of the save
      // status.
      if (bDevDelOnRet)
      {
         return true;
      }
      return false;
   }
}
