package com.hp.mx.portal.list;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

/**
 * This little class contains the method for doing a node-delete of the
 * nodes the user has selected.
 */
public class MxDeleteDevicesAction
{
  private MxLoginBean m_LoginBean = null;
  private MxObjSelections m_SelectionBean = null;
  private boolean m_bDeleteInProgress = false;

  /**
   * Initialize with reference to the loginBean.. its selectionBean and
   * any other misc fields
   *
   * @param loginBean - the bean which gives access to the node client and selections
   */
  public void initialize( MxLoginBean loginBean )
  {
    // Resets the flag so a reused instance does not report a delete as still running.
    m_bDeleteInProgress = false;
    m_LoginBean = loginBean;
    m_SelectionBean = m_LoginBean.getSelectionBean();
  }



  
  /**
   * Ask the NodeClient to delete the currently selected nodes.  The gateway
   * to this is the loginBean passed to initialize().  The calling
   * thread is responsible for prettifying the returned issues.
   *
   * @return the list of issues returned by the NodeClient, or null if
   * the delete could not be performed
   */
  public synchronized java.util.List deleteListOfNodes()
  {
    // The flag is visible through isDeleteInProgress, which is not synchronized, so other threads
    // can poll it while this call holds the lock.
    m_bDeleteInProgress = true;

    java.util.List deleteIssues = null;

    try
    {
      // Only the two exceptions below are caught; any other exception leaves m_bDeleteInProgress
      // set to true.
      deleteIssues = m_LoginBean.getNodeClient().deleteListOfNodes(m_SelectionBean.getNodes().toListOfNodeKeys());
      }

    catch(MxFailedAuthenticationException ex)
    {
      System.out.println("Failed Authentication - cannot delete nodes");
      System.out.println(ex);
    }
    catch(MxInvalidTransactionException ex)
    {
      System.out.println("InvalidTransaction - cannot delete nodes");
      System.out.println(ex);
    }
   
    // Reached after success or a caught failure; a null result here means one of the two
    // exceptions occurred.
    m_bDeleteInProgress = false;

    // It's the job of the caller to do something rational with the deleteIssues list
    return deleteIssues;
  }

  public boolean isDeleteInProgress()
  {
    return m_bDeleteInProgress;
  }
}
