package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.MxDuplicateMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException;
import com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;

/**
 * Client for management path objects (MPOs). Methods take a node GUID or an MPO, and each can fail
 * with a transaction or authentication error.
 */
public interface MpoClient extends MxClient {
  /**
   * @param mpo
   * @throws com.hp.mx.core.daemon.MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedMpoException
   * @throws com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException
   * @throws MxInvalidMpoOperationException
   * @throws MxDuplicateMpoException
   * @throws MxInvalidTransactionException
   * @throws MxInvalidMpoException
   * @throws MxUndefinedNodeException
   */
  ManagementPathObject addMpo(ManagementPathObject mpo)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedMpoException, MxMpoPersistenceException, MxInvalidMpoOperationException, MxDuplicateMpoException, MxInvalidTransactionException, MxInvalidMpoException, MxUndefinedNodeException;

  /**
   * @param luid
   * @throws com.hp.mx.core.daemon.MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedMpoException
   */
  ManagementPathObject getMaoByLuid(long luid)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedMpoException;

  /**
   * @param nodeId
   * @throws com.hp.mx.core.daemon.MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedNodeException
   */
  List getListofManagementPaths(MxGUID nodeId)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedNodeException;

  /**
   * @param nodeId
   * @throws com.hp.mx.core.daemon.MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedNodeException
   */

  List getListofManagementPathsManaged(MxGUID nodeId)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedNodeException;

  /**
   * @param nodeId
   * @throws MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedNodeException
   */
  List getListofManagementPathsHosted(MxGUID nodeId)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedNodeException;

  /**
   * @param nodeId
   * @throws MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedNodeException
   */
  List getListofManagementPathsManaging(MxGUID nodeId)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedNodeException;

  /**
   * @param nodeId
   * @param methodNamespaces
   * @param excludedMpoClasses 
   * @throws MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedNodeException
   */
  List getFilteredListofCIMOMMROManaging(MxGUID nodeId, List methodNamespaces, List excludedMpoClasses)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedNodeException;

  /**
   * @param mpo
   * @throws com.hp.mx.core.daemon.MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedMpoException
   * @throws MxInvalidMpoOperationException
   * @throws MxInvalidMpoException
   * @throws MxInvalidTransactionException
   * @throws MxMpoPersistenceException
   * @throws MxUndefinedNodeException
   */
  void modifyMpo(ManagementPathObject mpo)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedMpoException, MxInvalidMpoOperationException, MxInvalidMpoException, MxInvalidTransactionException, MxMpoPersistenceException, MxUndefinedNodeException;

  /**
   * @param mpo
   * @param removeClones
   * @throws com.hp.mx.core.daemon.MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedMpoException
   * @throws MxMpoPersistenceException
   * @throws MxInvalidTransactionException
   * @throws MxInvalidMpoOperationException
   */
  void removeMpo(ManagementPathObject mpo, boolean removeClones)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedMpoException, MxMpoPersistenceException, MxInvalidTransactionException, MxInvalidMpoOperationException;

  /**
   * @param nodeId
   * @throws com.hp.mx.core.daemon.MxInvalidTransactionException
   * @throws MxFailedAuthenticationException
   * @throws MxUndefinedNodeException
   * @throws MxInvalidTransactionException
   * @throws MxMpoPersistenceException
   */
  void removeAllManagementPathsForANode(MxGUID nodeId)
      throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedNodeException, MxInvalidTransactionException, MxMpoPersistenceException;
}
