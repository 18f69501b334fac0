package com.hp.mx.core.jigsaw;

import java.util.List;

import org.snia.wbem.client.CIMOMHandle;

/**
 * Defines methods for creating, deleting and listing management indication subscriptions.
 */

public interface IndicationSubscriptionIF {
	
	/**
	 * Creates subscriptions.
	 * @param cc CIMOM handle
	 * @param targetNodeID Target node ID
	 * @param filters Array of strings with queries representing the subscriptions to be added to the system
	 * @param destHostname Destination host name (used for subscription naming and duplicate identification)
	 * @param namespace Source namespace
	 * @param handlerDestURL Handler destination URL
	 * @return true if successful, false otherwise
	 */
	public boolean createSubscriptions ( CIMOMHandle cc, String targetNodeID,
			                             String [] filters, String destHostname,
			                             String namespace, String handlerDestURL);

	/**
	 * Deletes previously created subscriptions to management events.
	 * @param cc CIMOM handle
	 * @param targetNodeID Target node ID
	 * @param destHostname Destination host name (used for subscription naming and duplicate identification)
	 * @param interopNamespace Interop namespace
	 * @return true if successful, false otherwise
	 */			
	public boolean deleteSubscriptions(CIMOMHandle cc,
   									   String targetNodeID,
   									   String destHostname,
   									   String interopNamespace);
	
	/**
	 * List previously created subscriptions.
	 * @param cc CIMOM handle
	 * @param destHostname Destination host name (used for subscription naming and duplicate identification)
	 * @param interopNamespace Interop namespace
	 * @return a list of subscriptions, each formatted into a string
	 */			
	public List listSubscriptions(CIMOMHandle cc,
   									   String destHostname,
   									   String interopNamespace);	
}
