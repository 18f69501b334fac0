/*
 * Creates, removes and lists CIM indication subscriptions on a CIMOM reached through a
 * CIMOMHandle. createSubscriptions builds one handler instance that points at the destination URL.
 * Then, for each query, it builds a filter and a subscription that links that filter to the
 * handler, and it treats CIM_ERR_ALREADY_EXISTS as reuse, so a repeated call does not fail.
 * deleteSubscriptions and listSubscriptions enumerate subscription names in the interop namespace
 * and resolve each subscription's Filter and Handler references. They act only where the handler's
 * Name equals "HPSIM_" or "Nimbus_" plus the destination host, ignoring case, which is the naming
 * createSubscriptions gives its handler.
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
import org.snia.wbem.client.CIMOMHandle;

/**
 * Keeps no state between calls; each method works only from its arguments and the CIMOMHandle it
 * is given.
 */
public class IndicationSubscriptionNSK implements IndicationSubscriptionIF {


    /**
     * Handler class name used only when looking up the class named by HCXML_PRE2_8 throws.
     */
    static final String HCXML = "CIM_ListenerDestinationCIMXML";
    /**
     * Handler class tried first, and the default for handlerClassname.
     */
    static final String HCXML_PRE2_8 = "CIM_IndicationHandlerXMLHTTP";
    static final String FCCN = "CIM_IndicationFilter";
    static final String SCCN = "CIM_IndicationSubscription";
    /**
     * Value written into each created handler's and filter's SystemCreationClassName.
     */
    static final String SCCCN = "CIM_ComputerSystem";

    /**
     * Returns false at the first error it cannot recover from, and leaves any instances it already
     * created in place; otherwise returns true. An empty filters array creates only the handler
     * and returns true.
     */
    public boolean createSubscriptions(CIMOMHandle cc, String targetNodeId, String[] filters, String destHostname, String namespace, String handlerDestURL) {

        CIMObjectPath subscrpCop = null;
        CIMObjectPath filterCop = null;
        CIMObjectPath filterCop2 = null;
        CIMObjectPath filterCop3 = null;
        CIMObjectPath handlerCop = null;
        CIMObjectPath handlerCop2 = null;
        CIMObjectPath handlerCop3 = null;
        CIMObjectPath filterCopRef = null;
        CIMObjectPath handlerCopRef = null;
        // Decides both the handler's CreationClassName and the type of the subscription's Handler
        // reference, so the reference always matches the class actually used.
        String handlerClassname = HCXML_PRE2_8;
        
        try {
        	CIMClass indHdlr = null;
        	try {
	             indHdlr = cc.getClass(new CIMObjectPath(HCXML_PRE2_8), false, true, false, null);
	        } catch (CIMException ce) {
	        	// fall back to the newer handler class name
	        	IndicationSubscriptionUtil.out(ce.toString());
	        	handlerClassname = HCXML;
	        	try {
	        		indHdlr = cc.getClass(new CIMObjectPath(HCXML), false, true, true, null);
	        	} catch (CIMException cex){
        	 		IndicationSubscriptionUtil.err("Tryed to getClass " + HCXML_PRE2_8 +".  That failed... Now tryed to getClass " + HCXML + ".  That failed with " + cex.getMessage());
        	 		return false;
        	 	}
	        	
	        }
               
            // Fills the handler's key properties plus its Destination; for host "hostA" the Name
            // is "HPSIM_hostA", the form the delete and list methods match on.
            CIMInstance ciHandler = indHdlr.newInstance();
            ciHandler.setProperty("SystemCreationClassName", new CIMValue(SCCCN));
            ciHandler.setProperty("SystemName", new CIMValue(targetNodeId));
            ciHandler.setProperty("CreationClassName", new CIMValue(handlerClassname));
            ciHandler.setProperty("Name", new CIMValue("HPSIM_"+destHostname));
            ciHandler.setProperty("Destination", new CIMValue(handlerDestURL));

            // Builds three separate key paths: handlerCopRef is the reference used for
            // subscriptions, handlerCop goes to createInstance, and handlerCop2 is kept for the
            // existence check in the catch below.
            handlerCopRef = new CIMObjectPath(handlerClassname, ciHandler.getKeyValuePairs());
            handlerCop = new CIMObjectPath(handlerClassname, ciHandler.getKeyValuePairs());
            handlerCop2 = new CIMObjectPath(handlerClassname, ciHandler.getKeyValuePairs());
            handlerCop3 =cc.createInstance(handlerCop, ciHandler);

            // A path returned by the server replaces the locally built reference; when creation
            // throws, handlerCopRef stays the local key path.
            if(handlerCop3 != null){
                handlerCopRef = handlerCop3;
            }
            
        } catch (CIMException e) {
            // For errors other than already-exists, success depends on whether the handler can be
            // read back. If handlerCop2 was never built, the failure came before the key path
            // existed and the method returns false. If getInstance succeeds, control falls through
            // and the handler is reused.
            String thing = e.getID();
            if(!thing.equals("CIM_ERR_ALREADY_EXISTS")){
                e.printStackTrace();

                try{if(handlerCop2 == null){e.printStackTrace(); return false;}
                else{cc.getInstance(handlerCop2, true, false,false,null);}}
                catch(CIMException ce){
                    IndicationSubscriptionUtil.err("\"Create handler instance failed: " + ce);
                    ce.printStackTrace();
                    return false;
                }
            }
            IndicationSubscriptionUtil.err("\"Handler instance already exists.  Continuing with that one.");
        }

        // The index i keeps filter names unique for one host: with host "hostA" and two queries,
        // the filters are "HPSIM_hostA_0" and "HPSIM_hostA_1".
        for(int i = 0; i < filters.length; i++){
            String filter = filters[i];

            try {
                // The filter class is fetched again on each pass, so a getClass failure is handled
                // like any other filter error for that query.
                CIMClass IndFltr = cc.getClass(new CIMObjectPath(FCCN), false, true, true, null);
                CIMInstance ciFilter = IndFltr.newInstance();

                ciFilter.setProperty("SystemCreationClassName", new CIMValue(SCCCN));
                ciFilter.setProperty("SystemName", new CIMValue(targetNodeId));
                ciFilter.setProperty("CreationClassName", new CIMValue(FCCN));
                ciFilter.setProperty("Name", new CIMValue("HPSIM_"+destHostname+"_"+i));
                ciFilter.setProperty("Query", new CIMValue(filter));
                // Every query is sent as WQL, whatever its text, and is evaluated against the
                // caller's namespace.
                ciFilter.setProperty("QueryLanguage", new CIMValue("WQL"));
                ciFilter.setProperty("SourceNamespace", new CIMValue(namespace));

                // Three key paths are built in the same way as the handler's; filterCopRef is the
                // one the subscription refers to.
                filterCopRef = new CIMObjectPath(FCCN, ciFilter.getKeyValuePairs());
                filterCop = new CIMObjectPath(FCCN, ciFilter.getKeyValuePairs());
                filterCop2 = new CIMObjectPath(FCCN, ciFilter.getKeyValuePairs());
                filterCop3 = cc.createInstance(filterCop, ciFilter);

                if(filterCop3 != null){
                filterCopRef = filterCop3;
                }
            } catch (CIMException e) {
                // Uses the same recovery as the handler: the method goes on only if the error is
                // already-exists or the filter can be read back by its key path.
                String thing = e.getID();
                if(!thing.equals("CIM_ERR_ALREADY_EXISTS")){
                    e.printStackTrace();
                    try{if(filterCop2 == null){e.printStackTrace(); return false;}
                    else{
                        cc.getInstance(filterCop2, true, false,false,null);}}
                    catch(CIMException ce){
                        IndicationSubscriptionUtil.err("\"Create filter instance failed: " + ce);
                        ce.printStackTrace();
                        return false;
                    }
                }
                IndicationSubscriptionUtil.err("\"Filter instance already exists.  Continuing with that one.");
            }

            try {
                // The subscription for this query is created only after the filter step has either
                // created or accepted an existing filter.
                CIMClass IndSubscrp = cc.getClass(new CIMObjectPath(SCCN), false, true, true, null);
                CIMInstance ciSubscrp = IndSubscrp.newInstance();

                // reference values carry the class name of the referenced filter and handler
                CIMDataType filterDT = new CIMDataType(FCCN);
                // Uses the handler class picked at the start, so with the fallback the reference
                // is typed CIM_ListenerDestinationCIMXML.
                CIMDataType handlerDT = new CIMDataType(handlerClassname);

                ciSubscrp.setProperty("Filter", new CIMValue(filterCopRef,filterDT));
                ciSubscrp.setProperty("Handler", new CIMValue(handlerCopRef,handlerDT));
                // The state value is given an explicit uint16 type rather than the default type of
                // a Java Integer.
                ciSubscrp.setProperty("SubscriptionState", new CIMValue(new Integer(2),new CIMDataType(CIMDataType.UINT16)));

                // The subscription's object path is taken from the key values of the instance just
                // filled in.
                subscrpCop = new CIMObjectPath(SCCN, ciSubscrp.getKeyValuePairs());
                cc.createInstance(subscrpCop, ciSubscrp);
            } catch (CIMException e) {
                // Unlike the handler and filter steps, the code makes no read-back here: any error
                // except already-exists ends the method with false.
                String thing = e.getID();
                if(!thing.equals("CIM_ERR_ALREADY_EXISTS")){
                    e.printStackTrace();
                    IndicationSubscriptionUtil.err("\"Create subscription instance failed: " + e);
                    return false;
                }
                IndicationSubscriptionUtil.out("\"Subscription instance already exists.");
            }
        }

        // Reached only after every query has a filter and a subscription, whether new or already
        // present.
        return true;
    }

    /**
     * Returns false if any CIM call throws. Instances deleted before the exception stay deleted,
     * and handlers still queued are not removed.
     */
    public boolean deleteSubscriptions(CIMOMHandle cc, String targetNodeId, String destHostname, String interopNamespace) {
        boolean returnbool = true;
        Enumeration subscriptions;
        CIMInstance subscrpInstance;
        CIMInstance handlerInstance;
        CIMObjectPath filterCop;
        CIMObjectPath handlerCop;

        // The enumeration is scoped to the interop namespace passed in, not to the namespace the
        // filters were created with.
        CIMObjectPath cop = new CIMObjectPath(SCCN, interopNamespace);
        // handlerKeys holds the string form of each queued handler path, so a handler shared by
        // several subscriptions is queued once.
        List handlersToDelete = new ArrayList();
        List handlerKeys = new ArrayList();
        try {
             handlerInstance = null;
             filterCop = null;
             handlerCop = null;

            subscriptions = cc.enumerateInstanceNames(cop);

            while (subscriptions.hasMoreElements()) {
                CIMObjectPath subscription = (CIMObjectPath) subscriptions.nextElement();
                // Fetches the full subscription instance, because its property values are read
                // here, unlike listSubscriptions, which reads only the path's keys.
                subscrpInstance = cc.getInstance(subscription, false, false, false, null);

                Vector keyVec = subscrpInstance.getProperties();
                for (int j = 0; j < keyVec.size(); j++) {
                    CIMProperty key = (CIMProperty)keyVec.elementAt(j);                    
                    CIMValue keyValue = key.getValue();
                                        
                    // The Filter reference may come back as a path object or as a string that must
                    // be parsed; any other type skips this property.
                    if(key.getName().equals("Filter")){
                        Object tempValue = keyValue.getValue();
                        IndicationSubscriptionUtil.out("filter="+tempValue);
                        
                        if(tempValue instanceof CIMObjectPath){
                            IndicationSubscriptionUtil.out("\nGot a CIMObject path from \"Filter\" property value");
                            filterCop = (CIMObjectPath)tempValue;
                        }
                        else if(tempValue instanceof String){
                            IndicationSubscriptionUtil.out("\nGot a String from \"Filter\" property value");
                            CIMObjectPath tempOp = new CIMObjectPath();
                            tempOp.parse((String)tempValue);
                            filterCop = tempOp;
                        }
                        else{
                            IndicationSubscriptionUtil.out("EEEK key we got was not CIMObjectPath or String.");
                            IndicationSubscriptionUtil.out("Its a " + tempValue.getClass().getName());
                            continue;
                        }
                        // Forces the filter path into the interop namespace so that the
                        // deleteInstance call below addresses it there.
                        filterCop.setNameSpace(interopNamespace);
                    }
                    if(key.getName().equals("Handler")){
                        Object tempValue = keyValue.getValue();
                        
                        IndicationSubscriptionUtil.out("handler="+tempValue);
                        if(tempValue instanceof CIMObjectPath){
                            IndicationSubscriptionUtil.out("\nGot a CIMObject path from \"Handler\" property value");
                            handlerCop = (CIMObjectPath)tempValue;
                        }
                        else if(tempValue instanceof String){
                            IndicationSubscriptionUtil.out("\nGot a String from \"Handler\" property value");
                            CIMObjectPath tempOp = new CIMObjectPath();
                            tempOp.parse((String)tempValue);
                            handlerCop = tempOp;
                        }
                        else{
                            IndicationSubscriptionUtil.err("EEEK key we got was not CIMObjectPath or String.");
                            IndicationSubscriptionUtil.err("Its a " + tempValue.getClass().getName());
                            continue;
                        }
                        handlerCop.setNameSpace(interopNamespace);

                        // The handler is read so that its Name can decide whether this
                        // subscription belongs to the destination host.
                        handlerInstance = cc.getInstance(handlerCop, false, false, false, null);
                    }
                }
                if(handlerInstance != null){
                    CIMProperty handlerName = handlerInstance.getProperty("Name");
                    CIMValue handlerNameVal = handlerName.getValue();

                    // only remove subscriptions whose handler was created for this destination
                    String handlerNameStr = handlerNameVal.toString().trim();
                    // Names are trimmed and compared without case: a Name of " hpsim_hostA "
                    // matches host "hostA". Any other Name leaves the subscription untouched.
                    if(handlerNameStr.equalsIgnoreCase("HPSIM_"+destHostname) ||
                       handlerNameStr.equalsIgnoreCase("Nimbus_"+destHostname)){
                    	// The subscription is deleted before its filter and handler, because those
                    	// are still referenced while the subscription exists. The same handler is
                    	// shared by all filters of a host, so it is deleted once, after all of the
                    	// subscriptions.
                    	cc.deleteInstance(subscription);
                        cc.deleteInstance(filterCop);
                        // Two subscriptions on the same handler give equal strings, so the second
                        // one adds nothing to handlersToDelete.
                        String handlerKey = handlerCop.toString();
                        if(!handlerKeys.contains(handlerKey)){
                            handlerKeys.add(handlerKey);
                            handlersToDelete.add(handlerCop);
                        }
                    }
                }
            }
            // Deletes the handlers only after all matching subscriptions and filters are gone.
            for (int k = 0; k < handlersToDelete.size(); k++) {
                cc.deleteInstance((CIMObjectPath)handlersToDelete.get(k));
            }
        } catch (CIMException cex) {            	
        	IndicationSubscriptionUtil.err("CIM Exception thrown: " + cex.toString());                   
        	cex.printStackTrace();
        	returnbool = false;
        }
		return returnbool;
    }

    /**
     * Each list entry is three lines: the filter Name, the Query and the handler's Destination.
     * Subscriptions whose handler does not match the host are only logged.
     */
    public List listSubscriptions(CIMOMHandle cc, String destHostname, String interopNamespace) {
        
        Enumeration subscriptions;
        // Enumeration errors are caught below, so the caller gets an empty or partial list rather
        // than an exception.
        CIMObjectPath cop = new CIMObjectPath(SCCN, interopNamespace);
        ArrayList filters = new ArrayList();
        try {            
            CIMInstance filterInstance = null;
            CIMInstance handlerInstance = null;            
            String filterLabel = "Filter Name: ";
            String queryLabel = "Query: ";
            String destinationLabel = "Destination: ";            
            
            subscriptions = cc.enumerateInstanceNames(cop);

            while (subscriptions.hasMoreElements()) {
                CIMObjectPath subscription = (CIMObjectPath) subscriptions.nextElement();
                try{
                    // Reads the Filter and Handler references from the enumerated path's keys,
                    // with no extra call to fetch the subscription instance.
                    Vector keyVec = subscription.getKeys();
                    for (int j = 0; j < keyVec.size(); j++) {
                        CIMProperty key = (CIMProperty)keyVec.elementAt(j);                    
                        CIMValue keyValue = key.getValue();

                        // The filter instance is read so that its Name and Query can be reported.
                        if(key.getName().equals("Filter")){
                            CIMObjectPath filterCop = null;
                            Object tempFilterValue = keyValue.getValue();


                            if(tempFilterValue instanceof CIMObjectPath){
                                IndicationSubscriptionUtil.out("\nGot a CIMObject path from \"Filter\" property value");
                                filterCop = (CIMObjectPath)tempFilterValue;
                            }
                            else if(tempFilterValue instanceof String){
                                IndicationSubscriptionUtil.out("\nGot a String from \"Filter\" property value");
                                CIMObjectPath tempOp = new CIMObjectPath();
                                tempOp.parse((String)tempFilterValue);
                                filterCop = tempOp;
                            }
                            else{
                                IndicationSubscriptionUtil.err("EEEK key we got was not CIMObjectPath or String.");
                                IndicationSubscriptionUtil.err("Its a " + tempFilterValue.getClass().getName());
                                continue;
                            }
                            filterInstance = cc.getInstance(filterCop, false, false, false, null);
                            
                        }

                        else{
                            CIMObjectPath handlerCop = null;
                            Object tempHandlerValue = keyValue.getValue();
                            if(tempHandlerValue instanceof CIMObjectPath){
                                IndicationSubscriptionUtil.out("\nGot a CIMObject path from \"Handler\" property value");
                                handlerCop = (CIMObjectPath)tempHandlerValue;
                            }
                            else if(tempHandlerValue instanceof String){
                                IndicationSubscriptionUtil.out("\nGot a String from \"Handler\" property value");
                                CIMObjectPath tempOp = new CIMObjectPath();
                                tempOp.parse((String)tempHandlerValue);
                                handlerCop = tempOp;
                                // Only a handler reference parsed from a string is moved into the
                                // interop namespace; a path object is used as returned.
                                handlerCop.setNameSpace(interopNamespace);
                            }
                            else{
                                IndicationSubscriptionUtil.out("EEEK key we got was not CIMObjectPath or String.");
                                IndicationSubscriptionUtil.out("Its a " + tempHandlerValue.getClass().getName());
                                continue;
                            }

                            handlerInstance = cc.getInstance(handlerCop, false, false, false, null);                            
                        }
                    }
                    if(handlerInstance != null){
                        CIMProperty dest = handlerInstance.getProperty("Destination");
                        CIMProperty handlerName = handlerInstance.getProperty("Name");
                        CIMValue destVal = dest.getValue();
                        CIMValue handlerNameVal = handlerName.getValue();

                        String handlerNameStr = handlerNameVal.toString().trim();
                        // Uses the same trimmed, case-insensitive name match as
                        // deleteSubscriptions, so both methods pick out the same set of
                        // subscriptions.
                        if(handlerNameStr.equalsIgnoreCase("HPSIM_"+destHostname)||
                           handlerNameStr.equalsIgnoreCase("Nimbus_"+destHostname)){
                            CIMValue filterNameVal = filterInstance.getProperty("Name").getValue();
                            CIMValue queryVal = filterInstance.getProperty("Query").getValue();
                            // For filter "HPSIM_hostA_0", the entry starts "Filter Name:
                            // HPSIM_hostA_0", then a newline, then "Query: " with the WQL text,
                            // then a newline, then "Destination: " with the handler's value.
                            String toAdd = filterLabel+filterNameVal.toString()+'\n'+queryLabel+queryVal.toString()+'\n'+destinationLabel+destVal.toString();
                            filters.add(toAdd);
                        }
                        else{
                            IndicationSubscriptionUtil.out("Non SIM " + filterLabel+filterInstance.getProperty("Name").getValue());
                            IndicationSubscriptionUtil.out("Non SIM " + queryLabel+filterInstance.getProperty("Query").getValue());
                        }
                    }
                }catch(Exception ex){
                    // Catches every Exception for a single subscription, so one unreadable
                    // subscription is logged and listing goes on with the next.
                    IndicationSubscriptionUtil.err("");
                    ex.printStackTrace();
                    IndicationSubscriptionUtil.err("");
                }
            }
        } catch (CIMException cex) {
            cex.printStackTrace();
        }

        // Holds only the entries built for matching handlers; it is empty when nothing matches or
        // the enumeration fails.
        return filters;
    }
}
