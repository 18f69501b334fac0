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
 * The user has selected one or more Event rows and has selected the
 * "Add Comment" button.  This Class creates a list of integers
 * representing the "Notices" which we need to add a comment too, and
 * provides an "addCommentsToSelectedEvents" method which someone
 * triggers to perform this operation.
 *
 */
public class MxAddEventsComment
{
  private MxLoginBean m_LoginBean = null;
  private MxObjSelections m_SelectionBean = null;
  private Integer m_ModelId = null;

  private List m_EventsToAddCommentsTo = null;

  private MxUser m_CurUser = null;
  private AlertClient m_AlertClient = null;

  public static DebugSubsystem debug = new DebugSubsystem( MxAddEventsComment.class,
        "UpdateAndUncacheNotices" );

  /**
   * The constructor - Our goal here is to initialize the list of 'Events' (notices)
   * which need to have these comment added too. We also need handles to
   * the login bean, which is the gateway to the AlertClient.
   *
   * @param loginBean - the bean which contains pointer to the alertClient
   * @param modelId - for the HTML-Ctrl automation event class
   */
  public MxAddEventsComment( MxLoginBean loginBean, int modelId )
  {
    m_LoginBean = loginBean;
    m_SelectionBean = loginBean.getSelectionBean();

    m_ModelId = new Integer(modelId);

    m_CurUser = m_LoginBean.getMxUser();
    m_AlertClient = m_LoginBean.getAlertClient();

    getSelectedEvents();
  }

  /**
   * Initialize the "m_EventsToAddCommentsTo" Object with the list of the
   * selected notice Ids
   */
  private void getSelectedEvents()
  {
    // The selection is read once, at construction; rows picked after this object is built are not
    // included unless a new instance is made.
    List listOfMxObjs = m_SelectionBean.getByType( MxObj.TYPE_EVENT ).toList();

    Iterator iter = listOfMxObjs.iterator();
    m_EventsToAddCommentsTo = new java.util.Vector();

    MxObj obj;
    while( iter.hasNext() )
    {
      obj = (MxObj) iter.next();
      // Each id is boxed into an Integer so the list can hold it; the same type-4 key is used both
      // to filter the selection and to extract the id.
      m_EventsToAddCommentsTo.add ( new Integer(obj.getAsId(4)) );

    }
  }

  /**
   * Update the notice references which are in the m_EventsToAddCommentsTo list with
   * the comment in the String szCommentToAdd
   *
   * @param szCommentToAdd - the comment to add
   */
  public void addCommentsToSelectedEvents( String szCommentToAdd )
  {
    Iterator iter = m_EventsToAddCommentsTo.iterator();

    Integer noticeId = null;
    while ( iter.hasNext() )
    {
      noticeId = (Integer) iter.next();

      if ( noticeId == null )
        continue;

      // Failures are caught per notice, so one bad id is logged and skipped while the remaining
      // notices are still updated.
      try
      {
        AlertObject curNotice = m_AlertClient.getAlert( noticeId );
        if ( curNotice != null )
        {
          // setComments is given the whole string, so whatever the notice held before is replaced
          // by it rather than added to.
          curNotice.setComments( szCommentToAdd );
          m_AlertClient.updateAlert( curNotice );
        }
      }
      catch ( Exception ex )
      {
        debug.exception( ex );
      }
    }
    // Ask the automation engine to reload the event list, which will bring
    // down the updated 'comments' for the events
    NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.RefreshEventList",m_ModelId);
    // The refresh is fired even when every update failed or the list was empty, so the UI always
    // reloads after the action.
    InterconnectEngine.maEngine.fireEvent(rm);
  }
}
