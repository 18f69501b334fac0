package com.hp.mx.portal.list;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.deletealerts.DeleteEventList;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

/**
 * This little class contains the method for doing event(Notices) deletes by a user.
 * The selected events which are service events (as listed by the DeleteEventList)
 * are tracked separately so they can be kept out of the delete.
 */

public class MxDeleteEventsAction
{
  /**
   * Helper which supplies the list of service event types
   */
  private DeleteEventList m_DeleteEventList = null;
  private MxLoginBean m_LoginBean = null;
  private MxObjSelections m_SelectionBean = null;
  private Integer m_ModelId = null;

  /**
   * List of service event types, as given by the DeleteEventList *
   */
  private List m_ServiceEventList = null;

  /**
   * List of events (Notices symbols) which the operator user selected to delete *
   */
  private List m_EventsToDelete = null;

  /**
   * List of of the selected event types which should be saved (won't be removed) *
   */
  private List m_ServiceEventsToSave = null;

  private Integer m_ErrCode = null;

  private static DebugSubsystem m_DelEventDebug = new DebugSubsystem( MxDeleteEventsAction.class,
              "This level is for when users delete events from the UI, logs who did it too" );

  /**
   * Initialize with reference to the loginBean, its selectionBean and other misc fields
   * should be called prior *any* deleteListOfEvent* operation
   *
   * @param loginBean - object which contains access to the alert client, persistantList, etc
   * @param modelId - which model is requesting the delete (for async alert notice to
   * automation engine
   */
  public void initialize( MxLoginBean loginBean, int modelId )
  {
    m_LoginBean = loginBean;
    m_SelectionBean = loginBean.getSelectionBean();
    m_ModelId = new Integer(modelId);

    m_DeleteEventList = new DeleteEventList();
    // Both the service list and the selected ids are fixed here, so initialize must run again to
    // pick up a new selection.
    initializeEventLists();
  }

  /**
   * Ask the DeleteEventList Object for its service event list and collect
   * the ids of the selected notices.
   */
   private void initializeEventLists()
   {
      // The service event list is read between the construction start and completion calls, with
      // null passed to each.
      m_DeleteEventList.constructionStarting( null);
      m_ServiceEventList = m_DeleteEventList.getServiceEventList();
      m_DeleteEventList.constructionCompleted( null );

      List listOfMxObjs = m_SelectionBean.getByType( MxObj.TYPE_EVENT ).toList();

      Iterator iter = listOfMxObjs.iterator();
      m_EventsToDelete = new java.util.Vector(); // effectively here we are 'zeroing out the list
      while( iter.hasNext() )
      {
        MxObj obj = (MxObj) iter.next();
        m_EventsToDelete.add ( new Integer(obj.getAsId(4)) );
      }

      // Adds the current node selection back into the selection bean after the event ids have been
      // read.
      m_SelectionBean.addObjList(m_SelectionBean.getNodes());

      // Must run after m_EventsToDelete is filled, because it matches against that list.
      findServiceEvents();
   }



  /**
   * Delete the selected events (notices) on behalf of the logged in user.
   *
   * @return a list of integers which indicate errors/issues, empty if none occurred
  */
  public java.util.List deleteListOfEvents()
  {
    MxUser delUser = m_LoginBean.getMxUser();

    Iterator iter = m_EventsToDelete.iterator();
    java.util.List deleteEventIssues = new java.util.Vector(0);

    while ( iter.hasNext() )
    {
        // This unboxing assumes no null entries; the list is built only from selection ids, so
        // none are present.
        int noticeId = ((Integer)iter.next()).intValue();
        try
        {
            // A new transaction is created for each notice, tied to the object id of the logged-in
            // user.
            MxTransaction transaction = new MxCoreTransaction(delUser.getObjectID());
            AlertObject delAlertObj = AlertController.getDefaultController().getAlert( noticeId );
            AlertController.getDefaultController().removeAlert(transaction, delAlertObj);
        }
        catch(InvalidAlertException invalex)
        {
            m_DelEventDebug.log(5,"Error on alert removal ");
            m_DelEventDebug.exception ( invalex );
            // Error codes are appended once per failing notice, so the list can contain the same
            // code more than once.
            deleteEventIssues.add ( new Integer(2) );
        }
        catch(MxException ex)
        {
            m_DelEventDebug.log(5,"Error on alert removal ");
            m_DelEventDebug.exception ( ex );
            deleteEventIssues.add ( new Integer(5) );
        }
        catch ( Exception e )
        {
            DebugOutput.log(m_DelEventDebug, 5, "error delete notices2 " + e);
            // A generic failure discards the codes gathered so far and leaves a single 5; later
            // failures may append more after it.
            deleteEventIssues.clear();
            deleteEventIssues.add ( new Integer(5) );
        }
    } // end while

    // Ask the automation engine to refresh the event list
    NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.RefreshEventList",m_ModelId);
    // Fired once after the loop, whether or not any removal succeeded.
    InterconnectEngine.maEngine.fireEvent(rm);

    return deleteEventIssues;
  }

  /**
   * Using the list of service event types from the DeleteEventList,
   * build a new list which contains only those entries which are also
   * among the selected events
   */

  private void findServiceEvents()
  {
    Object noticeObj = null;

    m_ServiceEventsToSave = new java.util.Vector();

    // walk through our serviceEventList, and for
    // each one see if it is in the m_EventsToDelete
    for ( int i = 0; i < m_ServiceEventList.size(); i ++ )
    {
        noticeObj = m_ServiceEventList.get( i );
        // Matching relies on equals, so service entries must be Integers equal in value to the
        // selected ids for a match to be found.
        if ( m_EventsToDelete.indexOf( noticeObj ) >= 0 )
        {
            m_ServiceEventsToSave.add ( noticeObj );
        }
    }
  }

  /**
   * Remove the selected service events from the master m_EventsToDelete
   */
  public void removeServiceEventsFromListToDelete()
  {
     for ( int i = 0; i < m_ServiceEventsToSave.size(); i ++ )
     {
        // remove(Object) drops only the first equal entry; because equal Integers match, the boxed
        // id is removed rather than an index.
        m_EventsToDelete.remove( m_ServiceEventsToSave.get( i ) );
     }
   }

  /**
   * Return a count of the number of service events that
   * the user selected
   */
   public int getSelectedServiceEventsCount()
   {
       return m_ServiceEventsToSave.size();
   }

   /**
   * Return the number of events that the user wants to delete
   */
   public int getSelectedEventsCount()
   {
       // The count reflects whether removeServiceEventsFromListToDelete has already been called.
       return m_EventsToDelete.size();
   }
}
