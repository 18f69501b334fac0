/*
 * Creates, removes and lists CIM indication subscriptions on a CIMOM reached through a
 * CIMOMHandle. createSubscriptions builds one handler instance named from destHostname, then for
 * each query string a filter instance and a subscription instance that references both; instances
 * that already exist are reused. deleteSubscriptions and listSubscriptions walk every subscription
 * in the interop namespace, resolve its Filter and Handler references, and act only on those whose
 * handler Name equals one of the two name prefixes plus destHostname, ignoring case. The methods
 * share no mutable state, only the class-name and property-name constants and the three retrieval
 * flags.
 */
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
import org.snia.wbem.client.CIMClient;
import org.snia.wbem.client.CIMOMHandle;

/**
 * This class sets up indication subscriptions on a CIM Client.
 *
 */
public class IndicationSubscriptionCIM implements IndicationSubscriptionIF {

	/**
	 * Handler class tried first; when found, its name is also written as the handler's
	 * CreationClassName and used as the data type of the subscription's Handler reference.
	 */
	final static String HCXML = "CIM_ListenerDestinationCIMXML";

	/**
	 * Fallback handler class, used only when getClass for HCXML throws a CIMException.
	 */
	final static String HCXML_PRE2_8 = "CIM_IndicationHandlerXMLHTTP";

	final static String FCCN = "CIM_IndicationFilter";

	final static String SCCN = "CIM_IndicationSubscription";

	/**
	 * Written as SystemCreationClassName on handler and filter, and also enumerated at the start
	 * of createSubscriptions to find the system's Name.
	 */
	final static String SCCCN = "CIM_ComputerSystem";

	/**
	 * These three flags are passed to every getClass call and to the getInstance calls that
	 * request specific properties.
	 */
	boolean localOnly = false;

	boolean includeQualifiers = true;

	boolean includeClassOrigin = false;

	/**
	 * Property names set on or read from the handler, filter and subscription instances.
	 */
	final static String SYSTEMCREATIONCLASSNAME = "SystemCreationClassName";

	final static String SYSTEMNAME = "SystemName";

	final static String CREATIONCLASSNAME = "CreationClassName";

	final static String NAME = "Name";

	final static String DESTINATION = "Destination";

	final static String FILTER = "Filter";

	final static String HANDLER = "Handler";

	final static String SUBSCRIPTIONSTATE = "SubscriptionState";

	final static String QUERY = "Query";

	/**
	 * Prefix of the handler and filter Names built by createSubscriptions; deleteSubscriptions and
	 * listSubscriptions match handlers on this prefix plus destHostname.
	 */
	final static String HANDLR_NAME_PREFIX = "HPSIM_";
	/**
	 * Accepted as an alternative handler-name prefix when deleting or listing, but never used when
	 * creating.
	 */
	final static String NIMBUS_HANDLR_NAME_PREFIX = "Nimbus_";

	final static String QUERYLANGUAGE = "QueryLanguage";

	final static String SOURCENAMESPACE = "SourceNamespace";

	/**
	 * <i> Method for creating subscriptions.  This is a general method, protocol
	 * specifics are left to the handlerDestURL that is passed in.</i>
	 * @param cc CIMOMHandle for connection to server
	 * @param targetNodeId ID that we tagets the subscription request to.
	 * The ID would most likely be the one found in the POST of the call to
	 * the servlet.
	 * @param filters CIM Queries String array to create filters for the subscription
	 * @param destHostname Hostname for the host that the notifications are destined 
	 * for.
	 * @param namespace Namespace that we are working in
	 * @param handlerDestURL URL for where the CIMOM sends indications for the
	 * subscription.
	 * @return boolean indicating success or not.
	 */
	public boolean createSubscriptions(CIMOMHandle cc, String targetNodeId,
			String[] filters, String destHostname, String namespace,
			String handlerDestURL) {
		CIMObjectPath subscrpCop = null;
		CIMObjectPath filterCop = null, filterCop2 = null;
		CIMObjectPath filterCopReturned = null;
		CIMObjectPath handlerCop = null, handlerCop2 = null, handlerCopReturned = null;
		// The *Ref paths are what the subscription will point at: each starts as the locally built
		// key path and is replaced by the path createInstance returns when that is non-null. The
		// *2 copies are used to re-read an instance after a failed create.
		CIMObjectPath filterCopRef = null, handlerCopRef = null;

		// Switches to HCXML_PRE2_8 when HCXML is unknown, and then sets both the handler's
		// CreationClassName and the Handler reference type.
		String handlerClassname = HCXML;

		CIMObjectPath cimCScop = new CIMObjectPath(SCCCN);
		String nameStr = null;

		// Each ComputerSystem's Name overwrites nameStr, so it ends as the trimmed Name of the
		// last one enumerated. With no instances it stays null, and any CIMException also makes it
		// null; in both cases targetNodeId is used as SystemName instead.
		try {
			Enumeration enumeration = cc.enumerateInstanceNames(cimCScop);
			while (enumeration.hasMoreElements()) {
				CIMObjectPath cs = (CIMObjectPath) enumeration.nextElement();
				CIMInstance csinst = cc.getInstance(cs, false, true, true, null);
				CIMProperty name = csinst.getProperty("Name");
				nameStr = name.getValue().getValue().toString().trim();
			}
		} catch (CIMException e) {
			nameStr = null;
		}

		// First create the CIMXML Indication Handler....
		try {
			CIMClass indHdlr = null;
			try {
				indHdlr = cc.getClass(new CIMObjectPath(HCXML), localOnly,
						includeQualifiers, includeClassOrigin, new String[] {
								SYSTEMCREATIONCLASSNAME, SYSTEMNAME,
								CREATIONCLASSNAME, NAME, DESTINATION });
			} catch (CIMException ce) { // in case it's an older (pre 2.8) host.
				handlerClassname = HCXML_PRE2_8;
				try {
					indHdlr = cc.getClass(new CIMObjectPath(HCXML_PRE2_8), localOnly,
							includeQualifiers, includeClassOrigin, new String[] {
									SYSTEMCREATIONCLASSNAME, SYSTEMNAME,
									CREATIONCLASSNAME, NAME, DESTINATION });
				} catch (CIMException cex) {

					IndicationSubscriptionUtil
							.err("Tryed to getClass "
									+ HCXML
									+ ".  That failed... Now tryed to getClass "
									+ HCXML_PRE2_8
									+ ".  That failed with " + cex.getMessage());
					// Neither handler class could be read, so nothing has been created and the
					// method reports failure.
					return false;
				}
			}

			CIMInstance ciHandler = indHdlr.newInstance();

			ciHandler.setProperty(SYSTEMCREATIONCLASSNAME, new CIMValue(SCCCN));
			if(nameStr != null)
				ciHandler.setProperty(SYSTEMNAME, new CIMValue(nameStr));
			else
				ciHandler.setProperty(SYSTEMNAME, new CIMValue(targetNodeId));
			ciHandler.setProperty(CREATIONCLASSNAME,
					new CIMValue(handlerClassname));
			// For destHostname "mgr1" the Name is the prefix followed by "mgr1";
			// deleteSubscriptions and listSubscriptions find the handler by this exact value,
			// ignoring case.
			ciHandler.setProperty(NAME, new CIMValue(HANDLR_NAME_PREFIX
					+ destHostname));
			ciHandler.setProperty(DESTINATION, new CIMValue(handlerDestURL));

			// handlerCopRef is set before createInstance, so that if the create throws
			// CIM_ERR_ALREADY_EXISTS the subscriptions still get a reference built from the same
			// key values.
			handlerCopRef = new CIMObjectPath(handlerClassname, ciHandler.getKeyValuePairs());
			handlerCop = new CIMObjectPath(handlerClassname, ciHandler.getKeyValuePairs());
			handlerCop2 = new CIMObjectPath(handlerClassname, ciHandler.getKeyValuePairs());
			handlerCopReturned = cc.createInstance(handlerCop, ciHandler);
			if (handlerCopReturned != null) {
				handlerCopRef = handlerCopReturned;
			}

		} catch (CIMException e) {
			// For any error other than CIM_ERR_ALREADY_EXISTS, the handler is read back by its key
			// path. If the read succeeds, the handler is treated as present. If the path was never
			// built or the read fails, the method returns false before any filter is made.
			if (!e.getID().equals("CIM_ERR_ALREADY_EXISTS")) {
				e.printStackTrace();
				try {
					if (handlerCop2 != null) {
						cc.getInstance(handlerCop2, true, includeQualifiers,
								includeClassOrigin, new String[] { NAME });
					} else {
						e.printStackTrace();
						return false;
					}
				} catch (CIMException ce) {
					IndicationSubscriptionUtil
							.err("\"Create handler instance failed: " + ce);
					ce.printStackTrace();
					return false;
				}
			}
			// Reached both for CIM_ERR_ALREADY_EXISTS and for another error whose handler could
			// still be read back; in both cases creation continues with the existing handler.
			IndicationSubscriptionUtil
					.err("\"Handler instance already exists.  Continuing with that one.");
		}

		// iterate through filters array
		for (int i = 0; i < filters.length; i++) {
			// Each query gets its own filter and subscription, all pointing to the one handler. A
			// failure on a later query returns false but leaves the instances already made for
			// earlier queries in place.
			String filter = filters[i];

			// Ok now create the Filter...
			try {
				CIMClass IndFltr = cc.getClass(new CIMObjectPath(FCCN),
						localOnly, includeQualifiers, includeClassOrigin,
						new String[] { SYSTEMCREATIONCLASSNAME, SYSTEMNAME,
								CREATIONCLASSNAME, NAME, QUERY,
								QUERYLANGUAGE, SOURCENAMESPACE });

				CIMInstance ciFilter = IndFltr.newInstance();

				ciFilter.setProperty(SYSTEMCREATIONCLASSNAME,
						new CIMValue(SCCCN));
				if(nameStr != null)
					ciFilter.setProperty(SYSTEMNAME, new CIMValue(nameStr));
				else
					ciFilter.setProperty(SYSTEMNAME, new CIMValue(targetNodeId));
				ciFilter.setProperty(CREATIONCLASSNAME, new CIMValue(FCCN));
				// Filter Names add the query's array index, e.g. destHostname "mgr1" with i = 2
				// gives the prefix followed by "mgr1_2", so each query's filter has a distinct
				// key.
				ciFilter.setProperty(NAME, new CIMValue(HANDLR_NAME_PREFIX
						+ destHostname + "_" + i));
				ciFilter.setProperty(QUERY, new CIMValue(filter));
				// Every query is declared as WQL, and SourceNamespace comes from the namespace
				// argument.
				ciFilter.setProperty(QUERYLANGUAGE, new CIMValue("WQL"));
				ciFilter.setProperty(SOURCENAMESPACE, new CIMValue(namespace));

				filterCopRef = new CIMObjectPath(FCCN, ciFilter.getKeyValuePairs());
				filterCop = new CIMObjectPath(FCCN, ciFilter.getKeyValuePairs());
				filterCop2 = new CIMObjectPath(FCCN, ciFilter.getKeyValuePairs());

				filterCopReturned = cc.createInstance(filterCop, ciFilter);

				if (filterCopReturned != null) {
					filterCopRef = filterCopReturned;
				}
			} catch (CIMException e) {
				// Same recovery as for the handler: a non-duplicate error is accepted if the
				// filter can be read back by filterCop2, otherwise the method returns false.
				if (!e.getID().equals("CIM_ERR_ALREADY_EXISTS")) {
					e.printStackTrace();
					try {
						if (filterCop2 != null) {
							cc.getInstance(filterCop2, true, includeQualifiers,
									includeClassOrigin, new String[] { NAME });
						} else {
							e.printStackTrace();
							return false;
						}
					} catch (CIMException ce) {
						IndicationSubscriptionUtil
								.err("\"Create filter instance failed: " + ce);
						ce.printStackTrace();
						return false;
					}
				}
				IndicationSubscriptionUtil
						.err("\"Filter instance already exists.  Continuing with that one.");
			}

			try {
				CIMClass IndSubscrp = cc.getClass(new CIMObjectPath(SCCN),
						localOnly, includeQualifiers, includeClassOrigin,
						new String[] { FILTER, HANDLER, SUBSCRIPTIONSTATE });

				CIMInstance ciSubscrp = IndSubscrp.newInstance();

				// The reference types match the class names used to create the filter and handler,
				// so the Filter and Handler values carry the correct class.
				CIMDataType filterDT = new CIMDataType(FCCN);
				CIMDataType handlerDT = new CIMDataType(handlerClassname);

				// update namespaces from the client
				if (cc instanceof CIMClient) {
					CIMClient foo = (CIMClient) cc;
					filterCopRef.setNameSpace(foo.getNameSpace().getNameSpace());
					handlerCopRef.setNameSpace(foo.getNameSpace().getNameSpace());
				}

				ciSubscrp.setProperty(FILTER, new CIMValue(filterCopRef,
						filterDT));
				ciSubscrp.setProperty(HANDLER, new CIMValue(handlerCopRef,
						handlerDT));
				// SubscriptionState is written as the UINT16 value 2.
				ciSubscrp.setProperty(SUBSCRIPTIONSTATE, new CIMValue(new Integer(2), new CIMDataType(CIMDataType.UINT16)));

				subscrpCop = new CIMObjectPath(SCCN, ciSubscrp.getKeyValuePairs());
				cc.createInstance(subscrpCop, ciSubscrp);
			} catch (CIMException e) {
				// An existing subscription is not an error; the loop continues with the next
				// query.
				if (!e.getID().equals("CIM_ERR_ALREADY_EXISTS")) {
					e.printStackTrace();
					IndicationSubscriptionUtil
							.err("\"Create subscription instance failed: " + e);
					return false;
				}
			}
		}

		// Reached only when the handler and every filter and subscription were created or already
		// present.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.hp.mx.core.jigsaw.IndicationSubscriptionIF#deleteSubscriptions(org.snia.wbem.client.CIMOMHandle, java.lang.String, java.lang.String)
	 */
	public boolean deleteSubscriptions(CIMOMHandle cc, String targetNodeId,
			String destHostname, String interopNamespace) {

		boolean returnbool = true;

		// Only subscriptions in interopNamespace are enumerated.
		CIMObjectPath cop = new CIMObjectPath(SCCN, interopNamespace);

		try {

			CIMInstance handlerInstance = null;

			CIMObjectPath filterCop = null;
			CIMObjectPath handlerCop = null;
			// Matching handlers are collected here and deleted after the loop, because one handler
			// can be shared by several subscriptions; List.contains decides duplicates by
			// CIMObjectPath equality.
			List handlersToDelete = new ArrayList();

			Enumeration subscriptions = cc.enumerateInstanceNames(cop);
			while (subscriptions.hasMoreElements()) {
				CIMObjectPath subscription = (CIMObjectPath) subscriptions
						.nextElement();

				CIMInstance subscrpInstance = cc.getInstance(subscription,
						localOnly, includeQualifiers, includeClassOrigin,
						new String[] { FILTER, HANDLER });

				// The Filter and Handler properties may arrive as object paths or as strings;
				// strings are parsed into a CIMObjectPath. Either path is then moved into
				// interopNamespace.
				Vector keyVec = subscrpInstance.getProperties();

				for (int j = 0; j < keyVec.size(); j++) {
					CIMProperty key = (CIMProperty) keyVec.elementAt(j);
					CIMValue keyValue = key.getValue();
					if (key.getName().equals(FILTER)) {
						Object tempValue = keyValue.getValue();
						if (tempValue instanceof CIMObjectPath) {
							filterCop = (CIMObjectPath) keyValue.getValue();
						} else if (tempValue instanceof String) {
							CIMObjectPath tempOp = new CIMObjectPath();
							tempOp.parse((String) tempValue);
							filterCop = tempOp;
						} else {
							IndicationSubscriptionUtil
									.err("EEEK key we got was not CIMObjectPath or String.");
							IndicationSubscriptionUtil
							.err("Its a "
									+ tempValue.getClass().getName());
							// An unexpected value type skips only this property; the rest of the
							// subscription's properties are still examined.
							continue;
						}
						filterCop.setNameSpace(interopNamespace);
					}
					if (key.getName().equals(HANDLER)) {
						Object tempValue = keyValue.getValue();
						if (tempValue instanceof CIMObjectPath) {
							handlerCop = (CIMObjectPath) keyValue.getValue();
						} else if (tempValue instanceof String) {
							CIMObjectPath tempOp = new CIMObjectPath();
							tempOp.parse((String) tempValue);
							handlerCop = tempOp;
						} else {
							IndicationSubscriptionUtil
									.err("EEEK key we got was not CIMObjectPath or String.");
							IndicationSubscriptionUtil
							.err("Its a "
									+ tempValue.getClass().getName());
							continue;
						}
						handlerCop.setNameSpace(interopNamespace);

						// The handler instance is fetched so its Name can be checked.
						// handlerInstance, filterCop and handlerCop are declared outside the loop,
						// so they keep their values from one subscription to the next until
						// overwritten.
						handlerInstance = cc.getInstance(handlerCop, false,
								false, false, null);

					}
				}
				if (handlerInstance != null) {

					CIMProperty handlerName = handlerInstance.getProperty(NAME);
					CIMValue handlerNameVal = handlerName.getValue();
					String handlerNameStr = handlerNameVal.toString().trim();

					// The comparison ignores case, so a handler named with either prefix plus the
					// host name in any letter case matches.
					if (handlerNameStr.equalsIgnoreCase(HANDLR_NAME_PREFIX
							+ destHostname) || handlerNameStr.equalsIgnoreCase(NIMBUS_HANDLR_NAME_PREFIX
									+ destHostname)) {
						// Ok we have found the one we want, lets delete it and
						// the filter.

						cc.deleteInstance(subscription);
						try {
							// A failure to delete the filter is ignored, so the handler can still
							// be collected. A failure to delete the subscription itself ends the
							// whole loop.
							cc.deleteInstance(filterCop);
						} catch (CIMException cime) {
							// whatever we delete what we can.
						}
						// The handler is shared by all filters of the host, so it is deleted
						// once, after all of the subscriptions.
						if (!handlersToDelete.contains(handlerCop)) {
							handlersToDelete.add(handlerCop);
						}
					}
				}
			}
			// Each collected handler is deleted after all subscriptions are done; failures are
			// ignored.
			for (int k = 0; k < handlersToDelete.size(); k++) {
				try {
					cc.deleteInstance((CIMObjectPath) handlersToDelete.get(k));
				} catch (CIMException cime) {
					// whatever we delete what we can.
				}
			}
		} catch (CIMException cex) {
			// Any CIMException raised while enumerating, reading or deleting subscriptions stops
			// the loop, so handlers gathered so far are not deleted, and the method returns false.
			IndicationSubscriptionUtil.err("CIM Exception thrown: "
					+ cex.toString());
			cex.printStackTrace();
			returnbool = false;
		}
		return returnbool;
	}

	/* (non-Javadoc)
	 * @see com.hp.mx.core.jigsaw.IndicationSubscriptionIF#listSubscriptions(org.snia.wbem.client.CIMOMHandle, java.lang.String, java.lang.String)
	 */
	public List listSubscriptions(CIMOMHandle cc, String destHostname, String interopNamespace) {
		// Returns one string per matching subscription; the list is empty when nothing matches or
		// when enumeration fails.
		CIMObjectPath cop = new CIMObjectPath(SCCN, interopNamespace);
		List filters = new ArrayList();

		try {
			CIMInstance filterInstance = null;
			CIMInstance handlerInstance = null;

			// Each entry has three lines, e.g. "Filter Name: X", then "Query: Y", then
			// "Destination: Z".
			String filterLabel = "Filter Name: ";
			String queryLabel = "Query: ";
			String destinationLabel = "Destination: ";

			Enumeration subscriptions = cc.enumerateInstanceNames(cop);
			while (subscriptions.hasMoreElements()) {
				CIMObjectPath subscription = (CIMObjectPath) subscriptions
						.nextElement();
				try {
					// Filter and handler are taken from the subscription path's keys rather than
					// from a fetched instance. Any key not named Filter is treated as the handler.
					Vector keyVec = subscription.getKeys();

					for (int j = 0; j < keyVec.size(); j++) {
						CIMProperty key = (CIMProperty) keyVec.elementAt(j);
						CIMValue keyValue = key.getValue();
						if (key.getName().equals(FILTER)) {
							CIMObjectPath filterCop = null;
							Object tempFilterValue = keyValue.getValue();
							if (tempFilterValue instanceof CIMObjectPath) {
								filterCop = (CIMObjectPath) keyValue.getValue();
							} else if (tempFilterValue instanceof String) {
								CIMObjectPath tempOp = new CIMObjectPath();
								tempOp.parse((String) tempFilterValue);
								filterCop = tempOp;
							} else {
								continue;
							}

							filterInstance = cc.getInstance(filterCop, false,
									false, false, null);
						} else {
							CIMObjectPath handlerCop = null;
							Object tempHandlerValue = keyValue.getValue();
							if (tempHandlerValue instanceof CIMObjectPath) {
								handlerCop = (CIMObjectPath) keyValue.getValue();
							} else if (tempHandlerValue instanceof String) {
								CIMObjectPath tempOp = new CIMObjectPath();
								tempOp.parse((String) tempHandlerValue);
								handlerCop = tempOp;
								// Only a handler given as a string is moved into interopNamespace;
								// filter strings and path-typed values keep whatever namespace
								// they carry.
								handlerCop.setNameSpace(interopNamespace);
							} else {
								continue;
							}

							handlerInstance = cc.getInstance(handlerCop, false,
									false, false, null);
						}
					}
					// filterInstance and handlerInstance are declared outside the loop, so a
					// subscription whose keys are skipped keeps the instances fetched for an
					// earlier one.
					if (handlerInstance != null) {

						CIMProperty dest = handlerInstance
								.getProperty(DESTINATION);
						CIMProperty handlerName = handlerInstance
								.getProperty(NAME);

						CIMValue destVal = dest.getValue();
						CIMValue handlerNameVal = handlerName.getValue();
						String handlerNameStr = handlerNameVal.toString().trim();

						// Matching uses the same rule as deleteSubscriptions: either prefix plus
						// destHostname, ignoring case.
						if (handlerNameStr.equalsIgnoreCase(HANDLR_NAME_PREFIX
								+ destHostname) || handlerNameStr.equalsIgnoreCase(NIMBUS_HANDLR_NAME_PREFIX
										+ destHostname)) {
							// Ok we have found the one we want.
							CIMValue filterNameVal = filterInstance.getProperty(
									NAME).getValue();
							CIMValue queryVal = filterInstance.getProperty(
									QUERY).getValue();
							String toAdd = filterLabel + filterNameVal.toString()
									+ '\n' + queryLabel + queryVal.toString() + '\n'
									+ destinationLabel + destVal.toString();

							filters.add(toAdd);

						}
					}
				} catch (Exception ex) {
					// Subscriptions that can't be resolved are logged and skipped.
					IndicationSubscriptionUtil.err("");
					ex.printStackTrace();
					IndicationSubscriptionUtil.err("");

				}
			}
		} catch (CIMException cex) {
			cex.printStackTrace();
		}
		return filters;
	}
}
