package com.hp.clustermonitor.portal.clusterResource;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.properties.CmxPropertyRequest;
import com.hp.clustermonitor.portal.PollingData;
import com.hp.clustermonitor.portal.PropertyData;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.MessageFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Fetches and saves the MSCS cluster polling interval. Each call sends an async request and blocks
 * the caller until eventOccurred flags a reply through bWait.
 */
public class ClusterProperty implements AutomationListener 
{

  /**
   * Hard-Coded to Maximum allowed range for
   * polling minutes cluster property.
   *
   */
  final static int MAXIMUM_MINUTES = 999;

  /**
   * Hard-Coded to Maximum allowed range for
   * polling seconds cluster property.
   *
   */
  final static int MAXIMUM_SECONDS = 59; 

  /**
   * The name of MSCS cluster polling configuration
   */
  public static final String cmxName = "MSCS";

  /** 
   * The string used as link ID for setting polling and thresholds for
   * all clusters, all resources and all nodes
   */
  public static final String AllItems = "All";

  /**
   * contains the polling minutes
   */
  private String szMinutes = new String();

  /**
   * contains the polling seconds
   */
  private String szSeconds = new String();

  /**
   * The last times these values were succesfully
   * saved to the cluster property server
   *
   */
  private Date dSaved = new Date();

  /**
   * True if any error occurred
   *
   */
  private boolean bError;

  /**
   * True is client is waiting for property server reply
   *
   */
  private boolean bWait;

  /**
   * The debug subsystem for this class
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
  
  /**
   * Set the session used for async events to come back.
   *
   */
  private UserSession session;

  /** 
   * Constructor
   */
  public ClusterProperty()
  {
    // Registers the listener before any request is sent, so the reply cannot arrive with no one
    // listening.
    setEvents();
    szMinutes = "";
    szSeconds = "";
    // A saved time of 0 (epoch) means not yet loaded or saved.
    dSaved.setTime(0);
  }

  protected void finalize()
  {
    // Removes the same topic that setEvents adds.
    InterconnectEngine.maEngine.removeEventSink( this,
                                                 ("compaq.clustermonitor.cmx.properties.resp." +
                                                  cmxName
                                                 )
                                               );
  }

  /**
   * Asks the CmPropertySyb for the polling minutes and seconds and last save date which 
   * is used in cluster level for all its resources, to be used in all tree node levels to cluster
   * to be displayed in cluster property page.
   *
   *@return true if no error
   *
   */
  public boolean getMscsPollingInfo(UserSession session)
  {
    // Set before firing the request, so a reply that arrives quickly cannot be missed by the wait
    // loop.
    bWait = true;
    szMinutes = "";
    szSeconds = "";
    dSaved.setTime(0);

    bError = false;
    // Kept so that startSave can reuse this session; startSave before this call fails on a null
    // session.
    this.session = session;

    // set up the retrieve request (request type 2)
    CmxPropertyRequest req = new CmxPropertyRequest(
                                                    CmxPropertyRequest.GET,
                                                    true,
                                                    false,
                                                    AllItems,
                                                    AllItems,
                                                    AllItems,
                                                    AllItems,
                                                    new GregorianCalendar());

    // make the request to the property server for MSCS CMX,
    // Since this MSCS cluster resource is just the parent of all cluster
    // resource, then request for saved data that is going to be used for
    // polling MSCS cluster resource.
    NetAutomationEventRequest naer = new NetAutomationEventRequest(
            this,
            ("compaq.clustermonitor.cmx.properties." + cmxName),
            req
            );
      naer.setSession(session);
      // Uses the session id as the event location, so the reply is routed back to this user's
      // session.
      naer.setLocation(session.getId());
      InterconnectEngine.maEngine.fireEvent( naer );


    try
    {
      //At the end of try, bWait will be false to return from while loop.
      //Otherwise, bWait will still be true to continue waiting for
      //notification from CmPropServ.
      synchronized(this)
      {
        // Loops to guard against spurious wakeups. No timeout is set, so if no reply arrives the
        // caller blocks for good.
        while( bWait )  //Wait until bWait set to false by eventOccured.
        {
          // Interruption goes to the catch below and returns with bError unchanged.
          this.wait();
        }
      }
    }
    catch(Exception e)
    {
      DebugOutput.log(deviceDebug, 0, "ClusterProperty.getMscsPolling : Wait Failed");
    }

    return (!bError);
  }

  /**
   * Adds this as an automation event listener
   */
  public void setEvents()
  {
    InterconnectEngine.maEngine.addEventSink(  this,
                                               ("compaq.clustermonitor.cmx.properties.resp." +
                                                cmxName
                                               )
                                             );
    DebugOutput.log(deviceDebug, 10, "ClusterProperty.setEvents : Added the event sink" );
  }

  /**
   * Receives events and updates this classes information.
   * If called in any other case for any other event,
   * it will lead to disastrous results.
   *
   *@param ae the automation event being received
   */
  public void eventOccurred(AutomationEvent ae)
  {
    DebugOutput.log(deviceDebug, 0, "ClusterProperty.eventOccurred :  WOW**** reply from property server !!" );

    NetAutomationEvent event        = (NetAutomationEvent)ae;

    // get the properties returned from the server
    CmxPropertyRequest properties   = (CmxPropertyRequest) event.getParameterSet();

    //This is from Save/Apply
    if (properties.isApplyResponse())
    {
      // save status 2 means the save failed
      if(properties.getSaveStatus() == CmxPropertyRequest.SAVE_FAILED)
      {
        // A save status of 2 is the failure code; any other status is taken as success and records
        // the save time.
        this.bError = true;
      }
      else
      {
        // These fields are written outside the lock; the waiter reads them after the synchronized
        // notify.
        this.dSaved = properties.getRawDate();
      }

      //Unleash the waiting thread
      synchronized(this)
      { 
        // Cleared under the same monitor the caller waits on, and followed by notifyAll, so the
        // waiter wakes.
        this.bWait = false;
        this.notifyAll();
      }
      return;
    }

    //The rest is for Retrieve
    DebugOutput.log( deviceDebug,
                     5,
                     "ClusterProperty.eventOccourred :  Returned properties : \n" +
                     properties );

    // Verify data is set properly.
    if ( !properties.isPollingSet() )
    {
        // Clears bWait and notifies, so the waiting thread returns with the error.
        this.bError = true;
        DebugOutput.log( deviceDebug,
                         0,
                         "ClusterProperty.eventOccurred :  polling not set : **ERROR**" );
        synchronized(this)
        {
          this.bWait = false;
          this.notifyAll();
        }
        return;
    }

    PollingData pData = properties.getPollingData();
    // These fields are written before the lock is released below; the waiter reads them
    // afterwards.
    this.szMinutes    = pData.getMinutes();
    this.szSeconds    = pData.getSeconds();
    this.dSaved       = properties.getRawDate();

    //Unleash the waiting thread
    synchronized(this)
    {
      this.bWait = false;
      this.notifyAll();
    }
  }

  /**
   * get the polling Minutes text for user input
   *
   *@return minutes text
   */
  public String getMinutes()
  {
    return this.szMinutes;
  }

  /**
   * get the polling Seconds text for user input
   *
   *@return Seconds text
   */
  public String getSeconds()
  {
    return this.szSeconds;
  }

  /**
   * Set the polling Minutes text for user input
   *
   */
  public void setMinutes(String min)
  {
    szMinutes = min;
  }

  /**
   * Set the polling Seconds text for user input
   *
   */
  public void setSeconds(String sec)
  {
    szSeconds = sec;
  }

  /**
   * get the last saved tag text for user input
   *
   *@return last saved text
   */
  public String getSaved(MxResourceBean rb, Locale locale)
  {
    //The string "Last Saved"
    Object[] messageArguments = {null, null};
    // Formats dSaved for the locale; it becomes argument {0} of the LAST_SAVED pattern.
    messageArguments[0] = ClusterCmx.getNimbusDateAndTimeFormat(dSaved, locale);

    //Concatenate allClusters with locale and "Last Saved"
    MessageFormat formatter = new MessageFormat("");
    formatter.setLocale(locale);
    formatter.applyPattern(rb.getString("LAST_SAVED"));

    return formatter.format(messageArguments);
  }

  /**
   * Verify that the minutes and seconds are valid
   *
   *@return true if valid
   */
  public boolean isPollingDataValid(String min, String sec)
  {
    Integer intMinutes;
    Integer intSeconds;

    try
    {
      intMinutes = Integer.valueOf(min);
      intSeconds = Integer.valueOf(sec);
    }
    catch(  NumberFormatException nfe  )
    {
       return false;
    }

    // Same bounds as PropertyData.isPollingDataValid: 0..999 minutes, 0..59 seconds, and not 0:00.
    if( (intMinutes.intValue() > MAXIMUM_MINUTES) ||
        (intSeconds.intValue() > MAXIMUM_SECONDS) ||
        (intMinutes.intValue() < 0)               ||
        (intSeconds.intValue() < 0)               ||
        (intMinutes.intValue() == 0 && intSeconds.intValue() == 0)
       )
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Saves the Polling minutes and seconds to the Cluster Property Server for
   * MSCS cluster and its resources polling
   *
   *@return true if no error
   */
  public boolean startSave()
  {
     // Sent as the request date of this save.
     GregorianCalendar currentDate = new GregorianCalendar();

     //Assemble polling data entered by user to be used for Polling
     PollingData temp = new PollingData(this.szMinutes, this.szSeconds);

     //No thresholds are passed since Cluster level does not have thresholds
     PropertyData newProperties = new PropertyData(temp, null);

     // Reset before firing, so a quick reply that clears bWait is not lost.
     this.bWait = true;
     this.bError = false;

     // apply request (request type 1)
     CmxPropertyRequest req = new CmxPropertyRequest(CmxPropertyRequest.SET,
                                                     true,
                                                     false,
                                                     AllItems,
                                                     AllItems,
                                                     AllItems,
                                                     AllItems,
                                                     currentDate);

     // set the polling data in the request
     req.setPropertyData(newProperties);

     //Create the automation event to go to the property server, asking it to update MSCS
     NetAutomationEventRequest naer = new NetAutomationEventRequest(
                                          this,
                                          ("compaq.clustermonitor.cmx.properties." + cmxName),
                                          req
                                          );
     naer.setSession(this.session);
     // Uses the session from the last getMscsPollingInfo call; if that was never called, this
     // throws NullPointerException.
     naer.setLocation(this.session.getId());
     InterconnectEngine.maEngine.fireEvent( naer );

     try
     {
       //At the end of try, bWait will be false to return from while loop.
       //Otherwise, bWait will still be true to continue waiting for
       //notification from CmPropServ.
       synchronized(this)
       {
         while( bWait )  //Wait until bWait set to false by eventOccured.
         {
           this.wait();
         }
       }
     }
     catch(Exception e)
     {
       // Unlike getMscsPollingInfo, a failed wait here counts as a failed save.
       bError = true;
       DebugOutput.log(deviceDebug, 0, "ClusterProperty.getMscsPolling : Wait Failed");
     }
     return (!bError);
  }
}
