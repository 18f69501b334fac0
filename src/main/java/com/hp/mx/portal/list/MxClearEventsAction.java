package com.hp.mx.portal.list;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Iterator;
import java.util.List;

/**
 * This little class clears the events selected by a user.  The ids of the
 * selected events are collected into a List and passed to the AlertClient
 * so they are all processed at once.
 */
public class MxClearEventsAction

{
  private MxLoginBean m_LoginBean = null;
  private MxObjSelections m_SelectionBean = null;
  private Integer m_ModelId = null;


  public MxClearEventsAction( MxLoginBean loginBean, int modelId )
  {
    m_LoginBean = loginBean;
    m_SelectionBean = loginBean.getSelectionBean();
    m_ModelId = new Integer(modelId);
  }

  public void clearListOfEvents() 
  {

    // Unlike the comment and assign actions, the selection is read at call time, so it reflects
    // the rows selected when the clear is triggered.
    List listOfMxObjs = m_SelectionBean.getByType( MxObj.TYPE_EVENT ).toList();

    List listOfNoticeIds = new java.util.Vector(); 

    Iterator iter = listOfMxObjs.iterator();
    while( iter.hasNext() )
    {
      MxObj obj = (MxObj) iter.next();
      listOfNoticeIds.add ( new Integer(obj.getAsId(4)) );
    }

    
    try
    {
      // All ids go in one call; an empty selection still results in a call with an empty list.
      m_LoginBean.getAlertClient().clearListOfEvents( listOfNoticeIds );
    }

    catch(MxFailedAuthenticationException ex)
    {
      // Only these two exceptions are caught and printed; any other exception propagates and the
      // refresh below is skipped.
      System.out.println("Failed Authentication - cannot delete nodes");
      System.out.println(ex);
    }
    catch(MxInvalidTransactionException ex)
    {
      System.out.println("InvalidTransaction - cannot delete nodes");
      System.out.println(ex);
    }
   
    // Refresh the event list in the UI
    NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.RefreshEventList",m_ModelId);
    // Reached after either success or one of the two caught failures, so the UI reloads in both
    // cases.
    InterconnectEngine.maEngine.fireEvent(rm);
  }
}
