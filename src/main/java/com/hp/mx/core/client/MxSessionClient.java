/*
 * Declares the operations of a client-side session: starting it for a user name and locale, ending
 * it, and reading its user, lease period and MxClientSession. It also declares renewing the lease
 * and handing out one typed client per subsystem. In this package, MxServerClientImpl and
 * MxToolBoxClientImpl implement two of those returned types. Each takes an MxSessionClientImpl in
 * its constructor, and the toolbox client draws a transaction from it for every call.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxClientSession;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.Locale;

/**
 * Extends MxClient, so anything that accepts an MxClient also accepts a session client.
 */
public interface MxSessionClient extends MxClient 
{
  
  /**
   * The only method here that declares MxException and MxUndefinedUserException, so callers that
   * start a session must catch or declare those as well.
   */
  public void startSession(MxUserName userName, Locale locale)
          throws 	MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException, 
          MxUndefinedUserException,
          MxException;
    
  public void endSession ( )
          throws	MxFailedAuthenticationException, 
          MxInvalidTransactionException;
  
  /**
   * Declares no checked exception, unlike endSession, getSessionUser and renewLease, so it can be
   * called without a try block; getSession below is the same.
   */
  public long getLeasePeriod();
  
  public MxUser getSessionUser ( )
          throws	MxFailedAuthenticationException, 
          MxInvalidTransactionException;
  
  public MxClientSession getSession();
  
  /**
   * Declares only the authentication and transaction exceptions, the same pair as endSession and
   * getSessionUser, and not the persistence exception the client getters declare.
   */
  public void renewLease ( )
          throws	MxFailedAuthenticationException, 
          MxInvalidTransactionException;
  
  /**
   * Each client getter from here down declares the same three checked exceptions, so a caller can
   * wrap several getters in one try block with three catch clauses.
   */
  public FolderClient getFolderClient()
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public MxAuthClient getAuthClient()
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  /**
   * The returned type is implemented in this package by MxServerClientImpl, whose calls do not
   * draw a session transaction.
   */
  public MxServerClient getServerClient()
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public MxNodeClient getNodeClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public MxNodeGroupClient getNodeGroupClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public MxJobClient getJobClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public MxInventoryClient getInventoryClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public TaskClient getTaskClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public MxToolClient getToolClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  /**
   * The returned type is implemented in this package by MxToolBoxClientImpl, which calls
   * nextTransaction on its MxSessionClientImpl before every controller call.
   */
  public MxToolBoxClient getToolBoxClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public MxUserClient getUserClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public MxQueryClient getQueryClient()
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  
  public DiscoveryClient getDiscoveryClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException; 
  
  public MxWMIProxyClient getWmiProxyClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException; 
  
  public MxReportClient getReportClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException; 
    
  public AlertClient getAlertClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException; 
  
  public MxCollectionClient getCollectionClient() 
          throws MxFailedAuthenticationException, 
          MxInvalidTransactionException,
          MxObjectPersistenceException;
  public MxDynamicStatusClient getDynamicStatusClient() 
  								throws MxFailedAuthenticationException, 
  			          		   MxInvalidTransactionException,
  			          		   MxObjectPersistenceException;
  
  public MxGroupClient getGroupClient() 
  								throws MxFailedAuthenticationException, 
  			          		   MxInvalidTransactionException,
  			          		   MxObjectPersistenceException;
  
  public MpoClient getMpoClient()
  								throws MxFailedAuthenticationException,
  								MxInvalidTransactionException,
  								MxObjectPersistenceException;
  
  public NodeAssociationsClient getNodeAssociationsClient()
  								throws MxFailedAuthenticationException,
  								MxInvalidTransactionException,
  								MxObjectPersistenceException;
}
