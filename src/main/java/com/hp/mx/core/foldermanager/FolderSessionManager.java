package com.hp.mx.core.foldermanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.SessionListListener;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;
import java.util.Vector;

/**
* The FolderSessionManager is this system's main interface with the external
* world. It has methods in its interface that are called from the Folder
* subsystems.  It uses calls to its superclass, the ManagementAutomatableAdapter
*  class. Upon registration it registers for automation/messaging of the
* types listed in ListenerStrings via the super abstract class.
* But this class does not override the superclass registration, but rather adds
* to it.
*/
public class FolderSessionManager extends ManagementAutomatableAdapter implements
   AutomationListener, SessionListListener
{
     static final long serialVersionUID = 7028250119001943413L;

/**
      * last event passed in by infrastructure.
      */
     transient AutomationEvent event;
     /**
      * Holds the request object for network automation events; the constructor sets it to null.
      */
     NetAutomationEventRequest nte = null;

     /*
     * index of the status change message in ListenerStrings
     */
     int FOLDER_EVENT_QUERY_STATUS_CHANGE = 0;
     /**
      * This message is registered for.  It is an incoming Status change
      * for a query coming from a PollingQueryThread
      */
     public static final String ListenerStrings[] = { "compaq.folders.FoldersStatusChange" };

     // event registration
     int[] allEventIDs;

     // debuggin
     public static  DebugSubsystem debugSubsystem;

     /**
      * Helper modules created lazily; the static FolderSessionModule.fsm is what actually gets
      * used below.
      */
     FolderStatusModule fstm;
     FolderConfigurationModule fcm;
     FolderSessionModule fsm;
     FolderQueryModule fqm;
     /*
     * return codes
     */
     int success = 0;

    /**
     * constructor
     */
     public FolderSessionManager(){
          allEventIDs = null;
          event = null;
          nte = null;

          // assistant classes
          fstm = null;
          fsm = null;
          fcm = null;
          fqm = null;

          // success of calls
          success = 0;

          // If the class cannot be found, loadClass throws NoClassDefFoundError, so construction
          // fails.
          debugSubsystem = new DebugSubsystem(loadClass("com.hp.mx.core.foldermanager.FolderSessionManager"),"Folders");
     }

    /**
     * Creates the primary modules and adds the user and session listeners
     */
     public void FolderSessionManager(){

            // create the sub parts
            if ( fcm == null ) fcm = new FolderConfigurationModule();
            // Only a method named like the class, not a constructor; it runs only when called
            // explicitly.
            if ( fsm == null ) fsm = new FolderSessionModule();
            if ( fstm == null ) fstm = new FolderStatusModule();

            debugSubsystem = new DebugSubsystem(loadClass("com.hp.mx.core.foldermanager.FolderSessionManager"),"Folders");

            DebugOutput.log(debugSubsystem, 10, "FolderSessionManager.startup");

            // add listener  for user session management
            try
            {
              // This listener is also added in registerEvents, so calling both registers two
              // UserListeners.
              MxUserController.getDefaultController().addListener(new UserListener());
            }
            catch ( MxException mxe )
            {
                DebugOutput.log(debugSubsystem, 1, "FolderSessionManager: addListener failed!");
                mxe.printStackTrace();
            }

            // add listener for session management
            SessionList.getSessionList().addSessionListListener(this);

     }

     /**
      * @return the component name used by others to
      * identify this component
      */
     public String ComponentName(){
            // This name identifies the component to others, so changing it changes how the
            // component is found.
            return new String("FolderSessionManager");
     }

     /**
     * null destructor
     */
     public void destroy(){
     }

   /**
    * Handles the last saved event; status change events are stored and
    * sent to the interested users
    */
    public boolean determineOutputState(boolean comingFromPath)
    {
           boolean found = false;

           // For Debugging
           DebugOutput.log(debugSubsystem, 10, "FolderSessionManager.determineOutputState");

           // the this.event holds the event opbect the superclass is holding.
           int eventID = event.getEventId();

           // perform the state determination only for events for which
           // we have registered
           int index;
           // The matching position in ListenerStrings becomes the dispatch index compared below.
           for ( index = 0; index < allEventIDs.length; index++ ) {
               if ( allEventIDs[index] == eventID)
               {
                  found = true;
                  break;
               }
           }


           if ( found )
           {
               int success = 0;

               // For Debugging
               DebugOutput.log(debugSubsystem, 30, "FolderSessionManager.addListener eventId= "+event.getEventId());

               // determine what to do based on the value of the
               // incoming interface id
               if ( index == FOLDER_EVENT_QUERY_STATUS_CHANGE )
               {
                   // For Debugging
                   DebugOutput.log(debugSubsystem, 10, "status Change event");

                   // Events of other types are dropped and false is returned, so nothing is stored
                   // or sent.
                   if ( !(this.event instanceof GenericEvent) )
                   {
                        // For Debugging
                        DebugOutput.log(debugSubsystem, 0, "FolderSessionManager.determineOutputState: Mangled Generic Event - tossed");
                        return false;
                   }

                   if ( !(((GenericEvent) this.event).getData() instanceof StatusChangeEventObject) )
                   {
                        // For Debugging
                        DebugOutput.log(debugSubsystem, 0, "FolderSessionManager.determineOutputState: Mangled response - event tossed");
                        return false;
                   }

                   // get the return data from the ExchangeObject passed as
                   // in the generic event
                   StatusChangeEventObject sChange = (StatusChangeEventObject) (((GenericEvent) this.event).getData());

                   // get the IDs needed for the folderDS call
                   int pollingRate = sChange.getPollingRate();
                   int viewId = sChange.getViewId();
                   QueryStatusPolicy qsPolicy = sChange.getPolicyObject();
                   // Assumes the event carries a policy object holding current data; a null here
                   // throws out of this method.
                   StatusPair sPair = qsPolicy.getData();
                   int status = sPair.getOverallStatus();
                   int critStatus = sPair.getCriticalDeviceNumbers();

                   DebugOutput.log(debugSubsystem, 0, "FolderSessionManager.determineOutputState number of userIds for this event(should be 1)"
                                  + sChange.getSessionIds().size());
                   // Only the first session id is stored; the check above logs the count and
                   // expects 1. An empty list throws here.
                   int userId = Integer.parseInt( sChange.getSessionIds().firstElement().toString() );

                   DebugOutput.log(debugSubsystem, 30, "FolderSessionManager.determineOutputState status pair "
                                  + status + " " + critStatus );

                   int policyType = qsPolicy.getPolicyType();

                   DebugOutput.log(debugSubsystem, 30, "FolderSessionManager.determineOutputState policyType, polling rate"
                                  + policyType + " " + pollingRate );

                   // Got data - If something to write, write it
                   QueryStatus qStatus = new QueryStatus(viewId,pollingRate,policyType,status,critStatus);
                   boolean init = false;
                   int cnt = 0;

                   // The status is stored once, under the first user, before notifications go out
                   // to every listed session.
                   success = FolderSessionModule.fsm.addQueryStatus( viewId, userId, pollingRate, policyType, status, critStatus, cnt, init );

                   //notification of status change
                   Vector v = sChange.getSessionIds();

                   DebugOutput.log(debugSubsystem, 30, "FolderSessionManager.determineOutputState iterate through session Ids" );
                   for ( int i = 0; i < v.size(); i++ )
                   {
                          MxUser  user = null;

                          Integer I_userId = (Integer)v.elementAt(i);
                          userId = I_userId.intValue();

                          // For Debugging
                          DebugOutput.log(debugSubsystem, 30, "FolderSessionManager.determineOutputState user= "+userId);

                          // If the user cannot be found, null is passed on to
                          // sendChangeNotification.
                          try {
                            MxObjectID uID = new MxObjectID( new MxUser(), userId);
                            user = MxUserController.getDefaultController().getUser(uID);
                          } catch ( MxException me) {
                            user = null;
                          }

                          // This local name hides the saved event field inside the loop.
                          String event = "compaq.folders.FoldersStatusChangeResult";
                          FolderSessionModule.fsm.sendChangeNotification( user , event,  qStatus);

                   }//end for
                   return true;
            }//end if FOLDER_STATUS_CHANGE


        }
        // Events that are not registered also return true.
        return true;
    }

    public void eventOccurred(SessionListEvent e) {
      if ( fcm == null ) fcm = new FolderConfigurationModule();

      // If there is a session delete
      if (e.getEventId() == 72 ) {
          DebugOutput.log(debugSubsystem, 10, "FolderSessionManager.eventOccurred Session_Deleted");
          UserSession session = (UserSession)e.getSource();
          MxUser user = session.getUser();
          // did we actually get a valid user?
          if (user == null) {
              return;
          }
          // remove this criteria for any folders
          FolderSessionModule.fsm.deleteFolderSession( session.getId(), user );
      }

      // If there is a session add
      if (e.getEventId() == 73) {
          if ( fcm == null ) fcm = new FolderConfigurationModule();
          DebugOutput.log(debugSubsystem, 10, "FolderSessionManager.eventOccurred Session_Authenticated");
          UserSession session = (UserSession)e.getSource();
          MxUser user = session.getUser();
          // manage this
          FolderSessionModule.fsm.addFolderSession( session.getId(), user );
      }

    }

    /**
    * call back from the parent
     * @param e - the event that has occured
    */
    public void eventOccurred(AutomationEvent e) {

      // save the event for when determine output state is called by superclass
      event = e;

    }

    /**
    * initialization - registers for the listened messages and adds the
    * user and session listeners
    */
    public void registerEvents(){

            // initial set up
            int i;
            // Rebuilt on every call so allEventIDs[i] stays aligned with ListenerStrings[i], which
            // the dispatch index depends on.
            if ( allEventIDs != null )
                  allEventIDs = null;
            allEventIDs = new int[ListenerStrings.length];

            // do registration by adding  listeners to self via super class implementations
            for ( i = 0;  i < ListenerStrings.length; i++ )
            {
                  // The sink is added and its numeric id stored at the same index, pairing each
                  // listener string with its id.
                  addEventSink(this,ListenerStrings[i]);
                  (allEventIDs[i]) = Message.getMessageId( ListenerStrings[i] );
            }

            // add listener for user session management
            try
            {
              MxUserController.getDefaultController().addListener(new UserListener());
            }
            catch ( MxException mxe )
            {
                DebugOutput.log(debugSubsystem, 1, "FolderSessionManager: addListener failed!");
                mxe.printStackTrace();
            }

            // add listener for session management
            SessionList.getSessionList().addSessionListListener( this );

            return;
     }

    /**
    * Does nothing.
    */
    public void deRegisterEvents(){
    }

    // for debuging -
    static Class loadClass(String clsName){
        try {
            return Class.forName(clsName);
        }
        catch(ClassNotFoundException e) {
            // A missing class becomes an Error, so the caller cannot recover from it.
            throw new NoClassDefFoundError(e.getMessage()); }
    }

    /**
    * Folder session Listener
    */

    class UserListener implements MxEventListener,MxEventType_t.Values
    {

        /**
         * Only removal and addition of users with a non-null payload are handled; other event
         * types fall through with no effect.
         */
        public void processEvent(MxEvent e)
        {

            // in case a folder operation being done - this insures it will be created
            if ( fcm == null ) fcm = new FolderConfigurationModule();

            // get the message
            DebugOutput.log(debugSubsystem, 10, "FolderSessionManager.UserListener");
            MxEventType_t eType = e.getEventType();
            MxUser user = (MxUser)(e.getPayload());

            if( null != user && eType.equals(MxEventType_t.Values.OBJECT_REMOVED_EVENT)){

                  //is a user being deleted?
                  DebugOutput.log(debugSubsystem, 10, "FolderSessionManager.UserListener (remove)");

                  //get the user Id
                  int userId = user.getUserId();
                  user.getNameString();
                  // Folder data for users is always handled in the US locale.
                  Locale locale = myLocale;

                  // if this has been removed, treat it like a folder rmeove operation
                  FolderSessionModule.fsm.deleteFolderUser( user, userId, locale );
                  DebugOutput.log(debugSubsystem, 10, "Folder Configuration Module - delete folder user in menuApi)"+userId);
                  // success is set only in the constructor, so this branch depends on something
                  // else setting it to 20.
                  if ( success == FolderConfigurationModule.FolderErrorFavorites)
                  {
                      DebugOutput.log(debugSubsystem, 10, "FolderSessionManager.UserListener Folder Error Favorites");
                  }
            }

            if( null != user && eType.equals(MxEventType_t.Values.OBJECT_ADDED_EVENT)){

                  // For Debugging
                  DebugOutput.log(debugSubsystem, 10, "FolderSessionManager.UserListener (add)");

                  Locale locale = myLocale;

                  // if this has been added, treat it like a folder add operation
                  FolderSessionModule.fsm.addFolderUser( user, locale );
            }
        }
    }// end user listener

    private Locale myLocale = java.util.Locale.US;
 }// end class
