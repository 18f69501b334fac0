package com.hp.mx.core.jigsaw;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMDataType;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMOMHandle;

/**
 * Implements the IndicationSubscriptionIF interface using WBEM classes to create, delete and list subscriptions.
 */

public class IndicationSubscriptionHPCIM implements IndicationSubscriptionIF {
	
	static final String HP_HCXML = "CIM_IndicationHandlerCIMXML";
	static final String FCCN = "CIM_IndicationFilter";
	static final String SCCN = "CIM_IndicationSubscription";
	static final String CSCN = "CIM_ComputerSystem";
	static final String CUSCN = "CIM_UnitaryComputerSystem";
	
	/**
	 * Implementation of abstract method in IndicationSubscriptionIF.
	 * Uses four WBEM classes to create subscriptions:
	 * CIM_IndicationHandlerCIMXML, CIM_IndicationFilter,
	 * CIM_IndicationSubscription and CIM_ComputerSystem.
	 */	
	public boolean createSubscriptions(CIMOMHandle cc,
			                           String targetNodeId,
			                           String [] filters,
									   String destHostname,
									   String namespace,
									   String handlerDestURL) {
		
		// Process Flow:
		//1. Get name of local machine by enumerating CIM_UnitaryComputerSystem.Name.
		//2. Create instance of IndicationHandler, set properties (using name found in first step).
		//3. Create instance of IndicationFilter (using name found in first step).
		//4. Create instance of IndicationSubscription (using results of second and third steps) and activate.
		
		// Enumerate ComputerSystem to get Unitary Computer System name.
		CIMObjectPath cimUCScop = new CIMObjectPath(CUSCN);
		
		String nameStr = null;
		try {
			Enumeration enumeration = cc.enumerateInstanceNames(cimUCScop);
			while (enumeration.hasMoreElements()) {
				CIMObjectPath cs = (CIMObjectPath) enumeration.nextElement();
				CIMInstance csinst = cc.getInstance(cs,false,true,true,null);
				CIMProperty name = csinst.getProperty("Name");
				// Each instance overwrites nameStr, so when several CIM_UnitaryComputerSystem
				// instances exist the last one enumerated wins; when none exist it stays null.
				nameStr = name.getValue().getValue().toString().trim();
			}
		} catch (CIMException e) {
			// A failed lookup is not fatal; with nameStr null the SystemName key is simply left
			// unset on the handler and filters.
			nameStr = null;
		}

		CIMObjectPath subscrpCop = null;
		CIMObjectPath filterCop = null;
		CIMObjectPath handlerCop = null;
		CIMObjectPath filterCopRef = null;
		CIMObjectPath handlerCopRef = null;

		// Create instance of the CIM-XML indication handler
		try {
			CIMClass IndHdlr = cc.getClass(new CIMObjectPath(HP_HCXML), false, true, true, null);
			CIMInstance ciHandler = IndHdlr.newInstance();
			ciHandler.setProperty("SystemCreationClassName",  new CIMValue("CIM_ComputerSystem"));

			// SystemName is set only when step 1 found a name, so handler and filter keys differ
			// depending on whether that lookup succeeded.
			if (nameStr != null)
				ciHandler.setProperty("SystemName",  new CIMValue(nameStr));

			ciHandler.setProperty("CreationClassName",  new CIMValue("CIM_IndicationHandlerCIMXML"));
			// The handler name "HPSIM_" plus destHostname is what deleteSubscriptions and
			// listSubscriptions match on, so changing this prefix stops those methods from finding
			// these subscriptions.
			ciHandler.setProperty("Name",  new CIMValue("HPSIM_"+destHostname)); // Name of handler
			ciHandler.setProperty("Destination", new CIMValue(handlerDestURL));

			// handlerCopRef is built before createInstance, so it is set even when creation throws
			// CIM_ERR_ALREADY_EXISTS and the existing handler is reused by the subscriptions
			// below.
			handlerCopRef = new CIMObjectPath(HP_HCXML,
					ciHandler.getKeyValuePairs());


			handlerCop = new CIMObjectPath ("CIM_IndicationHandlerCIMXML", 
					ciHandler.getKeyValuePairs());
			cc.createInstance(handlerCop, ciHandler);
		} catch (CIMException e) {
			// Only an already-existing handler is tolerated; any other failure aborts before any
			// filter or subscription is created.
			if (e.getID().equals("CIM_ERR_ALREADY_EXISTS")) {
				// The instance is already created, so we just attempt to re-use it.
			} else {
				IndicationSubscriptionUtil.err("\"Create handler instance failed: "+e);
				return false;
			}
		}

		// One filter and one subscription are created per query, all sharing the single handler;
		// an empty filters array creates only the handler and returns true.
		for (int i = 0; i < filters.length; i++) {
			// Get the filter from passed array
			String filter = filters[i];

			// Create new instance of Filter
			try {
				CIMClass IndFltr = cc.getClass(new CIMObjectPath(FCCN), false, true, true, null);
				CIMInstance ciFilter = IndFltr.newInstance();
				ciFilter.setProperty("SystemCreationClassName",  new CIMValue("CIM_ComputerSystem"));

				if (nameStr != null)
					ciFilter.setProperty("SystemName",  new CIMValue(nameStr));

				ciFilter.setProperty("CreationClassName",  new CIMValue(FCCN));
				// The index suffix keeps filter names unique per query, e.g. destHostname "sim1"
				// gives "HPSIM_sim1_0", "HPSIM_sim1_1". Reordering the filters array maps queries
				// onto different existing names.
				ciFilter.setProperty("Name",  new CIMValue("HPSIM_"+destHostname+"_"+i));
				ciFilter.setProperty("Query",  new CIMValue(filter));
				ciFilter.setProperty("QueryLanguage",  new CIMValue("WQL"));
				ciFilter.setProperty("SourceNamespace", new CIMValue(namespace));
				
				// Set before createInstance so the subscription below can still reference an
				// existing filter when creation reports it already exists.
				filterCopRef = new CIMObjectPath (FCCN,
						ciFilter.getKeyValuePairs());

				filterCop = new CIMObjectPath(FCCN,
						ciFilter.getKeyValuePairs());
				cc.createInstance (filterCop, ciFilter);
			} catch(CIMException e) {
				// When the filter already exists its Query is not updated; the existing instance
				// keeps whatever query it was created with.
				if (e.getID().equals("CIM_ERR_ALREADY_EXISTS")) {
					// The instance is already created, so we just attempt to re-use it.
				} else {
					IndicationSubscriptionUtil.err("\"Create filter instance failed: "+e);
					return false;
				}
			}

			// Create instance of CIM_IndicationSubscription
			try {
				CIMClass IndSubscrp = cc.getClass(new CIMObjectPath(SCCN), false, true, true, null);
				CIMInstance ciSubscrp = IndSubscrp.newInstance();
				CIMDataType filterDT = new CIMDataType("CIM_IndicationFilter");
				CIMDataType handlerDT = new CIMDataType("CIM_IndicationHandlerCIMXML");
				
	            // Set pointers to filter and handler instance to be part of the subscription
				ciSubscrp.setProperty("Filter", new CIMValue(filterCopRef, filterDT));
				// The subscription's keys are these two references, so the same filter/handler
				// pair always yields the same subscription path and a repeat run hits
				// CIM_ERR_ALREADY_EXISTS.
				ciSubscrp.setProperty("Handler", new CIMValue(handlerCopRef, handlerDT));
				ciSubscrp.setProperty("SubscriptionState", new CIMValue(new Integer(2), 
						new CIMDataType(CIMDataType.UINT16))); // subscription state 2

				subscrpCop = new CIMObjectPath(SCCN,
						ciSubscrp.getKeyValuePairs());
				cc.createInstance (subscrpCop, ciSubscrp);
			} catch (CIMException e) {
				if (e.getID().equals("CIM_ERR_ALREADY_EXISTS")) {
					// The instance is already created, so we just attempt to re-use it.
					IndicationSubscriptionUtil.out("Subscription already exists.");
				} else {
					// Unknown error
					IndicationSubscriptionUtil.err("\"Create subscription instance failed: "+e);
					// A failure here returns false, but handlers, filters and subscriptions
					// created for earlier indexes are left in place.
					return false;
				}
			}
		} 

		return true;
	}

	/**
	 * Implementation of abstract method in IndicationSubscriptionIF.
	 * Deletes subscriptions by enumerating the CIM_IndicationSubscription
	 * class and removing the subscriptions. In addition, delete the
	 * corresponding CIM_IndicationHandlerCIMXML and CIM_IndicationFilter
	 * instance as well.
	 */	
	public boolean deleteSubscriptions(CIMOMHandle cc,
			                           String targetNodeId,
			                           String destHostname,
									   String interopNamespace) {
		
		
		// Process Flow:
		
		// 1. Enumerate IndicationSubscription Class, getting
		// references to IndicationHandlers and IndicationFilters.
		// 2. Use these references to determine if the subscription
		// is applicable to the HPSIM host passed to this method (as a parameter).
		// 3. If it is then delete subscription and its components.
		
		boolean returnBool = true;
		
		CIMObjectPath cop = new CIMObjectPath(SCCN,interopNamespace);
		
		try {
			CIMInstance filterInstance = null;
			CIMInstance handlerInstance = null;

			CIMObjectPath filterCop = null;
			CIMObjectPath handlerCop = null;
			List handlersToDelete = new ArrayList();
			List handlerPaths = new ArrayList();
			Enumeration subscriptions = cc.enumerateInstanceNames(cop);

			while (subscriptions.hasMoreElements()) {
				CIMObjectPath subscription = (CIMObjectPath) subscriptions.nextElement(); // Subscription
				
				CIMInstance subscrpInstance = cc.getInstance(subscription, true,
						false, false, null);
				// The loop keeps the last Filter and Handler reference found; filterCop,
				// handlerCop and the instances are declared outside the outer loop, so a
				// subscription lacking a Handler property reuses the previous subscription's
				// values.
				Vector keyVec = subscrpInstance.getProperties();
				for (int j = 0; j < keyVec.size(); j++) {
					CIMProperty key = (CIMProperty) keyVec.elementAt(j);
					CIMValue keyValue = key.getValue();
					if (key.getName().equals("Filter")) {
						filterCop = (CIMObjectPath) keyValue.getValue();
						// References read from the subscription are pointed at interopNamespace
						// before use, since getInstance and deleteInstance resolve them there.
						filterCop.setNameSpace(interopNamespace);
						filterInstance = cc.getInstance(filterCop, true, false,
								false, null);
					} 
					if (key.getName().equals("Handler")) {
						handlerCop = (CIMObjectPath) keyValue.getValue();
						handlerCop.setNameSpace(interopNamespace);
						handlerInstance = cc.getInstance(handlerCop, true,
								false, false, null);
					}
				}
				if (handlerInstance != null) {
					CIMProperty handlerName = handlerInstance.getProperty("Name");
					CIMValue handlerNameVal = handlerName.getValue(); 

					String handlerNameStr = handlerNameVal.toString().trim();

					// Remove this subscription only if its handler name is
					// the HPSIM or Nimbus name for the given host.
					if (handlerNameStr.equalsIgnoreCase("HPSIM_"+destHostname) ||
						handlerNameStr.equalsIgnoreCase("Nimbus_"+destHostname)) {
								// Delete the subscription and its filter
								cc.deleteInstance(subscription);
								// Order is subscription, then filter, then handler, so nothing
								// still references a component when it is removed. The shared
								// handler is deleted once, after all matching subscriptions.
								cc.deleteInstance(filterCop);
						        // Remember handlers for this subscription					
								if (!handlerPaths.contains(handlerCop.toString())) {
									handlerPaths.add(handlerCop.toString());
									handlersToDelete.add(handlerCop);
								}
					}
				}
			}
			for (int k = 0; k < handlersToDelete.size(); k++) {
				cc.deleteInstance((CIMObjectPath) handlersToDelete.get(k));
			}
			return returnBool;
		} catch (CIMException cex) {
			IndicationSubscriptionUtil.err("CIM Exception thrown: " + cex.toString());
			returnBool = false;
		}
		return returnBool;
	}

	/**
	 * Implementation of abstract method in IndicationSubscriptionIF.
	 * Lists the subscriptions for the given host by enumerating the CIM_IndicationSubscription
	 * class and extracting the Filter components.
	 */	
	@Override
    public List listSubscriptions(CIMOMHandle cc,
                       			  String destHostname,
                       			  String interopNamespace) {
		// Process Flow:
		
		// 1. Enumerate IndicationSubscription Class, getting
		// references and extracting attributes.
		
		CIMObjectPath cop = new CIMObjectPath(SCCN,interopNamespace);
		ArrayList filters = new ArrayList();
		
		try {
			CIMInstance filterInstance = null;
			CIMInstance handlerInstance = null;
			String filterLabel = "Filter Name: ";
			String queryLabel = "Query: ";
			String destinationLabel = "Destination: ";
			
			Enumeration subscriptions = cc.enumerateInstanceNames(cop);

			while (subscriptions.hasMoreElements()) {
				CIMObjectPath subscription = (CIMObjectPath) subscriptions.nextElement(); // Subscription
				// Unlike deleteSubscriptions, this reads the key properties from the object path
				// itself without fetching the instance, and treats every key other than Filter as
				// the handler reference.
				Vector keyVec = subscription.getKeys(); 
				for (int j = 0; j < keyVec.size(); j++) {
					CIMProperty key = (CIMProperty) keyVec.elementAt(j);
					CIMValue keyValue = key.getValue();
					if (key.getName().equals("Filter")) {
						CIMObjectPath filterCop = (CIMObjectPath) keyValue
								.getValue();
						filterCop.setNameSpace(interopNamespace);
						filterInstance = cc.getInstance(filterCop, true, false,
								false, null);
					} else {
						CIMObjectPath handlerCop = (CIMObjectPath) keyValue
								.getValue();
						handlerCop.setNameSpace(interopNamespace);
						handlerInstance = cc.getInstance(handlerCop, true,
								false, false, null);
					}

				}
				if (handlerInstance != null) {
					CIMProperty dest = handlerInstance.getProperty("Destination");
					CIMProperty handlerName = handlerInstance.getProperty("Name");					
					
					CIMValue destVal = dest.getValue(); 
					CIMValue handlerNameVal = handlerName.getValue(); 

					String handlerNameStr = handlerNameVal.toString().trim();

					// Uses the same name rule as deleteSubscriptions, so list and delete agree on
					// which subscriptions belong to destHostname.
					if (handlerNameStr.equalsIgnoreCase("HPSIM_"+destHostname) ||
						handlerNameStr.equalsIgnoreCase("Nimbus_"+destHostname)) {
						// Collect the filter name and query for this subscription
						CIMProperty filterName = filterInstance.getProperty("Name");						
						CIMValue filterNameVal = filterName.getValue();
						CIMProperty FQuery = filterInstance.getProperty("Query");
						CIMValue queryVal = FQuery.getValue();
						// Each entry is three newline-separated lines, e.g. "Filter Name:
						// HPSIM_sim1_0", "Query: ...", "Destination: ...".
						String toAdd = filterLabel + filterNameVal.toString()+'\n'+queryLabel+queryVal.toString()+'\n'+destinationLabel+destVal.toString();
						filters.add(toAdd); // add filter to list
					}
				}
			}
		} catch (CIMException cex) {
			// Return whatever was collected so far
		}
		// An exception partway through still returns the entries collected so far; an empty list
		// can mean either no matches or an early failure.
		return filters;
	}

}
