/*
 * Automation component that clears disabled markers from nodes that can be polled again. It
 * resolves the node controller, status managers and two status sources once, in the constructor.
 * Each determineOutputState call first runs a one-time snooze reset for enclosures and racks. It
 * then sorts every node into pollable or not and removes the disabled and software-disabled
 * statuses of nodes that have become pollable. The first run treats every pollable node as newly
 * enabled. Later runs use a map, filled across calls, of the nodes last seen unpollable.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.StatusSourcesIfc;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This component is responsible for removing the DEVICE_STATUS_SOURCE_DISABLED statuses (and disabled
 * software statuses) once the "canDeviceBePolled" method of the node object returns true again.
 */

public class CheckDisabledNodeStates extends ManagementAutomatableAdapter
{
  private AutomationEvent event;

  private MxNodeController theNodeController;

  /**
   * Makes the snooze reset in determineOutputState run on the first call only; it is set even when
   * that reset stopped on an exception.
   */
  private boolean ranStartupUpgradeCheck = false;

  /**
   * loadClass turns a missing class into NoClassDefFoundError, so a failure here surfaces while
   * this class is being initialised.
   */
  private static final DebugSubsystem ourDebugLogger = new DebugSubsystem( loadClass("com.hp.mx.core.nodemanager.components.CheckDisabledNodeStates"));

  private NodeStatusManager myNodeStatusManager;

  private NodeStatusSourceManager myNodeStatusSourceManager;

  private DeviceStatusSource disabledStatusSource;

  private DeviceStatusSource swStatusSource;

  /**
   * While true, every pollable node is treated as newly enabled, so statuses left behind by
   * earlier runs are cleared; it becomes false after the first pass.
   */
  boolean isFirstRun = true;

  /**
   * Maps a GUID to the same GUID for each node last seen unpollable; later runs take a pollable
   * node's entry out to learn that it was disabled before.
   */
  HashMap mapOfDisabledNodes = new HashMap();

  public CheckDisabledNodeStates()
  {
    // If any lookup throws MxObjectPersistenceException, the exception is dropped and the fields
    // not yet assigned stay null.
    try
    {
      theNodeController = MxNodeController.getDefaultController();
      myNodeStatusManager = NodeStatusManager.getDefaultManager();
      myNodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager();
      disabledStatusSource = myNodeStatusSourceManager.getDeviceStatusSource(StatusSourcesIfc.DEVICE_STATUS_SOURCE_DISABLED);
      swStatusSource = myNodeStatusSourceManager.getDeviceStatusSource(StatusSourcesIfc.DEVICE_STATUS_SOURCE_SOFTWARE);
    }
    catch (MxObjectPersistenceException e)
    {
    }
  }

  public String ComponentName()
  {
    return new String("CheckDisabledNodeStates");
  }

  public void destroy()
  {
  }

  public void setEvent(AutomationEvent nae)
  {
    event = nae;
  }

  /**
   * Always returns true, and comingFromPath is not read.
   */
  public boolean determineOutputState(boolean comingFromPath)
  {
    if (!ranStartupUpgradeCheck)
    {
      try
      {
        List nodeList = theNodeController.getNodes();
        Iterator iter = nodeList.iterator();

        while (iter.hasNext())
        {
          MxNode node = (MxNode) iter.next();
          if (node.getDeviceType().equals("Enclosure") || node.getDeviceType().equals("Rack"))
          {
            // Enclosures and racks are forced to SNOOZE_NEVER_POLL; each one changed is saved in
            // its own new transaction.
            if (node.getSnoozeTimeLeft() != MxNode.SNOOZE_NEVER_POLL) // find and fix old snooze times
            {
              ourDebugLogger.fine("Have enclosures and racks in old snooze state, reset (upgrade?)");
              node.setSnoozeTime(MxNode.SNOOZE_NEVER_POLL);
              theNodeController.modifyNode(new MxCoreTransaction(), node, false);
            }
          }
        }
      }
      catch (MxNodeIsNotLockedException e)
      {
        ourDebugLogger.exception(e);
      }
      catch (MxObjectPersistenceException e)
      {
        ourDebugLogger.exception(e);
      }
      catch (MxUndefinedNodeException e)
      {
        ourDebugLogger.exception(e);
      }
      catch (MxInvalidNodeOperationException e)
      {
        ourDebugLogger.exception(e);
      }
      catch (MxDuplicateNodeException e)
      {
        ourDebugLogger.exception(e);
      }
      catch (MxInvalidTransactionException e)
      {
        ourDebugLogger.exception(e);
      }

      ranStartupUpgradeCheck = true;
    }

    List allNodes = theNodeController.getNodes();
    List nodesNoLongerDisabled = new ArrayList();
    Iterator iter = allNodes.iterator();

    while (iter.hasNext())
    {
      MxNode curNode = (MxNode) iter.next();
      if( curNode.canDeviceBePolled() )
      {
        MxGUID oldNodeGuid = null;
        // Example: node A is unpollable on run 1, so it is put in the map. On run 2 it is
        // pollable, so remove returns its GUID and its statuses are cleared. On run 3 remove
        // returns null, so A is skipped.
        if( isFirstRun )
        {
          oldNodeGuid = curNode.getGUID();
        }
        else
        {
          oldNodeGuid = (MxGUID) mapOfDisabledNodes.remove(curNode.getGUID());
        }
        if( oldNodeGuid != null )
        {
          nodesNoLongerDisabled.add(oldNodeGuid);
        }
      }
      else
      {
        // Runs on the first run too, so nodes that are unpollable at startup are tracked from the
        // beginning.
        mapOfDisabledNodes.put(curNode.getGUID(), curNode.getGUID());
      }
    }


    iter = nodesNoLongerDisabled.iterator();
    while( iter.hasNext() )
    {
      MxGUID curGuid = (MxGUID) iter.next();
      try
      {
        NodeStatus curStatus = myNodeStatusManager.getNodeStatus(curGuid,disabledStatusSource);
        // The disabled status is removed only when a value for that source is actually stored.
        if (  curStatus != null && (curStatus.getStatusValue(disabledStatusSource) !=null))
        {
          myNodeStatusManager.removeDeviceStatus(curStatus);
        }

        // check for the SW disabled condition.
        curStatus = myNodeStatusManager.getNodeStatus(curGuid,swStatusSource);
        if ( curStatus != null && (curStatus.getStatusValue(swStatusSource) != null))
        {
          // Only a software status whose value is DISABLED is removed; any other software value is
          // left as it is.
          if ( curStatus.getStatusValue(swStatusSource).equals(DeviceStatusType.DISABLED))
          {
            myNodeStatusManager.removeDeviceStatus(curStatus);
          }
        }
      }
      catch (MxInvalidNodeOperationException e)
      {
      }
      catch (NodeStatusPersistenceException e)
      {
      }

    }
    isFirstRun = false;
   return true;
  }
  
  /**
   * Loads the class.
   * 
   * @param className
   * @return Class
   */
  static private Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
