/*
 * Remote client interface for data collection: startDataCollection returns an int status, while
 * setNodeDeleted and sendMessageToCollector pass a device name or a DcMessage onward and declare
 * authentication and transaction failures.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.tools.datacollection.detached.DcMessage;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

public interface DcClient extends DxClient
{


	/**
	* Start data collection remotely.
	*/
	int startDataCollection(DcParameters dcp)
		throws DcInvalidTransactionException;

   void setNodeDeleted( String devName )
      throws MxFailedAuthenticationException, DcInvalidTransactionException;
      
   void sendMessageToCollector( DcMessage message )
      throws MxFailedAuthenticationException, DcInvalidTransactionException;


}
