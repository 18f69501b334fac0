package com.hp.mx.portal.list;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

/**
 *
 * The user has selected one or more Event rows and has selected the
 * "Assign To" button.  This Class creates a list of integers
 * representing the "Notices" which we need to assign to someone, and
 * provides a method which someone triggers to perform this operation.
 *
 */
public class MxAssignEventsTo
{
  private MxLoginBean m_LoginBean = null;
  private MxObjSelections m_SelectionBean = null;
  private Integer m_ModelId = null;

  private List m_EventsToAssignCommentsTo = null;

  private MxUser m_CurUser = null;
  private AlertClient m_AlertClient = null;

  public static DebugSubsystem debug = new DebugSubsystem( MxAssignEventsTo.class,
    "UpdateAndUncacheNotices" );

  /**
  * The constructor - Our goal here is to initialize the list of 'Events' (notices)
  * which need to have the name of the Assignee Changed too. We also need a pointer to
  * the login bean, which fundamentally has access to the AlertClient.
  *
  * @param loginBean - The bean which contains handle to the alertClient
  * @param modelId - for the HTML-Ctrl automation event class
  */
  public MxAssignEventsTo( MxLoginBean loginBean, int modelId )

  {
    m_LoginBean = loginBean;
    m_SelectionBean = loginBean.getSelectionBean();

    m_ModelId = new Integer(modelId);

    m_CurUser = m_LoginBean.getMxUser();
    m_AlertClient = m_LoginBean.getAlertClient();
    getSelectedEvents();
  }

  /**
   * Determine which Events (notices) the user has selected.  Take these
   * selections as notice ids and place them in a Vector
   */
  private void getSelectedEvents()
  {
    // As in the comment action, the selection is captured once when the object is built.
    List listOfMxObjs = m_SelectionBean.getByType( MxObj.TYPE_EVENT ).toList();
    Iterator iter = listOfMxObjs.iterator();
    m_EventsToAssignCommentsTo = new java.util.Vector();

    MxObj obj;
    while( iter.hasNext() )
    {
      obj = (MxObj) iter.next();
      m_EventsToAssignCommentsTo.add ( new Integer(obj.getAsId(4)) );
    }
  }


  /**
   * Once we have the Events which the user has selected, this operation
   * is called with the name of the new owner.  In this method, we walk
   * through the list of Notice references and assign them to the new person,
   * then notify the Automation engine once the loop is done.
   */
  public void assignSelectedEventsTo( String szAsigneeName )
  {
    Iterator iter = m_EventsToAssignCommentsTo.iterator();

    Integer noticeId = null;

    while ( iter.hasNext() )
    {
      noticeId = (Integer) iter.next();
      // Only Integer values are ever added, so this skip guards the loop without changing the
      // outcome for a normal selection.
      if ( noticeId == null )
        continue;

      // Each notice has its own try block; an exception on one is logged and the loop moves on to
      // the next.
      try
      {
        AlertObject curNotice = m_AlertClient.getAlert( noticeId );
        if ( curNotice != null )
        {
          // The same name is set on every selected notice; a null or empty name is passed through
          // unchanged.
          curNotice.setAssignedTo( szAsigneeName );
          m_AlertClient.updateAlert( curNotice );
        }
      }
      catch ( Exception ex )
      {
        debug.exception( ex );
      }
    }

    // Ask the automation engine to reload the event list, which will bring
    // down the updated assignment name for the events
    NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.RefreshEventList",m_ModelId);
    // This runs after the loop regardless of how many updates succeeded, so the list view is
    // refreshed once per call.
    InterconnectEngine.maEngine.fireEvent(rm);
  }
}
