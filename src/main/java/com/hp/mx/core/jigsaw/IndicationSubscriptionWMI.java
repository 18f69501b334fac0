/*
 * Creates, deletes and lists WMI event subscriptions on a CIM object manager reached through a
 * CIMOMHandle. A subscription here is a consumer provider and its registration, one
 * WbemEventConsumer handler per destination host, one __EventFilter per WQL query, and one
 * __FilterToConsumerBinding tying each filter to that handler. createSubscriptions first makes
 * sure the WbemEventConsumer class exists, then builds provider, registration, handler and
 * per-filter instances in that order, because each later instance holds the object path of an
 * earlier one. deleteSubscriptions and listSubscriptions both walk the bindings in the client's
 * namespace, follow their Filter and Consumer references, and select bindings whose handler Name
 * is one of two fixed prefixes followed by destHostname. The useEventNamespace flag, set by
 * setUseEventNamespace, is the only mutable state and only changes where listSubscriptions
 * resolves filter and handler paths.
 */
package com.hp.mx.core.jigsaw;

import static com.hp.mx.core.jigsaw.IndicationSubscriptionUtil.err;
import static com.hp.mx.core.jigsaw.IndicationSubscriptionUtil.myDebug;
import static com.hp.mx.core.jigsaw.IndicationSubscriptionUtil.out;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMDataType;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMFlavor;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMQualifier;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;
import org.snia.wbem.client.CIMOMHandle;

/** this class implements the WMI specifics of indication subscriptions:
  * a WbemEventConsumer handler, __EventFilter filters and the
  * __FilterToConsumerBinding associations between them.
  */
public class IndicationSubscriptionWMI implements IndicationSubscriptionIF {
    /** the WMI specific classnames
       of the classes used in the subscription process
    */
    static final String WMI_ECCN = "__EventConsumer";
    /**
     * Consumer class name; it also serves as the provider's Name value and as the single entry of
     * the registration's ConsumerClassNames, so all three must stay equal.
     */
    static final String WMI_HCCN = "WbemEventConsumer";
    static final String WMI_FCCN = "__EventFilter";
    /**
     * Association class enumerated by deleteSubscriptions and listSubscriptions and passed as the
     * result class to noMoreAssociationsReferencing; its Filter and Consumer properties are
     * references.
     */
    static final String WMI_SCCN = "__FilterToConsumerBinding";
    /**
     * Provider class; its instance is built from a Name and a CLSID only.
     */
    static final String WMI_PCN  = "__Win32Provider";
    /**
     * Registration class linking the provider to the consumer classes it serves.
     */
    static final String WMI_PREG = "__EventConsumerProviderRegistration";
    /**
     * Used only by listSubscriptions, and only while useEventNamespace is true, as the namespace
     * for resolving filter and handler paths.
     */
    static final String SUBSCRIPTION_NS = "root\\cimv2";
    static final String HP_SPINNER_NS = "root\\HewlettPackard";

     /**
      * False by default, so listSubscriptions resolves filter and handler paths in the namespace
      * the client is connected to.
      */
     private boolean useEventNamespace = false;

     /** As part of an indication subscription create request,
       * this method creates all the required subscription components
       * within the Windows WBEM instance:
       * the consumer provider and its registration,
       * the WbemEventConsumer handler instance,
       * the filter instances and
       * the associations (__FilterToConsumerBinding) between the filters and the
       * handler.
       */
      public boolean createSubscriptions( CIMOMHandle cc,
                                          String targetNodeId,
                                          String[] filters,
                                          String destHostname,
                                          String namespace,
                                          String handlerDestURL) {
          // Each instance gets separate path objects built from the same key values: one passed to
          // createInstance, one kept for the fallback getInstance, and for filter and handler a
          // third (the Ref variables) that the binding stores as its reference.
          CIMObjectPath subscrpCop = null;
          CIMObjectPath filterCop = null;
          CIMObjectPath filterCop2 = null;
          CIMObjectPath handlerCop = null;
          CIMObjectPath handlerCop2 = null;
          CIMObjectPath filterCopRef = null;
          CIMObjectPath handlerCopRef = null;
          
          // put the WbemEventConsumer class in place first, if needed
          findOrCreateWbemEventConsumerClass( cc );
          
          // First off, we create the HP provider for the event consumer ("provider") registration
          CIMObjectPath providerPath = null;
          CIMObjectPath providerPath2 = null;
          CIMObjectPath tmpProviderPath = null;
          
          // The getClass property list limits the class to the properties this code sets; the
          // instance's key values then come from getKeyValuePairs.
          try {
              CIMClass pClass = cc.getClass(new CIMObjectPath(WMI_PCN), 
                                            false, true, true,
                                            new String[] {"Name", "CLSID"});
              CIMInstance pInst = pClass.newInstance();
              
              // create the property values for the provider
              pInst.setProperty( "Name",
                  new CIMValue(WMI_HCCN) );
              // The CLSID is a fixed literal written as given; nothing in this code derives or
              // checks it.
              pInst.setProperty( "CLSID",
                  new CIMValue("{44AA92D6-C186-401A-82EC-4C7B0E42ABD2}"));

              providerPath = new CIMObjectPath( WMI_PCN, pInst.getKeyValuePairs()) ;
              providerPath2 = new CIMObjectPath( WMI_PCN, pInst.getKeyValuePairs()) ;
              // tmpProviderPath is what the registration's provider reference points to; the catch
              // block replaces it only when it re-reads the provider instance successfully.
              tmpProviderPath = new CIMObjectPath( WMI_PCN, pInst.getKeyValuePairs()) ;
              cc.createInstance( providerPath, pInst );
              
          } catch (CIMException ce) {
               // Any error other than CIM_ERR_ALREADY_EXISTS falls back to reading the provider
               // with getInstance; if that read fails too the whole call returns false, while an
               // already-exists error skips straight to the log line below and keeps the path
               // built above.
               if (!(ce.getID().equals("CIM_ERR_ALREADY_EXISTS") )) {
                  // stay to see if we just need to get our "already exists" instance again
                  try {
                      CIMInstance pInst = cc.getInstance( providerPath2,
                                    false, true, true, null);
                      tmpProviderPath = new CIMObjectPath( WMI_PCN, pInst.getKeyValuePairs());
                  } catch (CIMException e) {
                      myDebug.error("\"Create WbemEventConsumer instance failed: " + e);
                      myDebug.exception(e);
                      return false;
                  }
              }
              // Reached after an already-exists error or after a successful fallback read, so the
              // log line is written in both cases.
              myDebug.fine("\"WbemEventConsumer instance already exists.  "+
                           "Continuing with that one.");
          }
          
          CIMObjectPath providerRegPath = null;
          CIMObjectPath providerRegPath2 = null;
          try {
              // now creating the registration instance.  It refers to the provider
              // just created and is associated with the Consumer class just
              // found or created
              CIMClass pClass = cc.getClass(
                  new CIMObjectPath(WMI_PREG),
                  false, false, false, new String[] {"provider",
                                                   "ConsumerClassNames"});
              // The registration has to come after the provider because its provider property is a
              // reference to the provider's path.
              CIMInstance regInst = pClass.newInstance();

              // set the reference to the provider
              CIMValue pathToProvider =
                      new CIMValue(tmpProviderPath,
                      new CIMDataType(CIMDataType.REFERENCE)) ;
              // The value is typed as a REFERENCE so the object manager stores an object path to
              // the provider rather than a string.
              regInst.setProperty( "provider", pathToProvider);

              // add the list of supported Consumer classes, of which
              // the only one is the WbemEventConsumer
              Vector v = new Vector();
              v.add( WMI_HCCN );
              // The array-typed value holds the single consumer class name added to v just above.
              CIMValue classNames = new CIMValue(v,
                  new CIMDataType(29));
              regInst.setProperty( "ConsumerClassNames", classNames);

              providerRegPath = new CIMObjectPath( WMI_PREG,
                                                   regInst.getKeyValuePairs()) ;
              providerRegPath2 = new CIMObjectPath( WMI_PREG,
                                                   regInst.getKeyValuePairs()) ;
              cc.createInstance( providerRegPath, regInst );

          } catch (CIMException ce) {
               // Same pattern as for the provider: only a failing fallback getInstance aborts with
               // false; the fetched instance itself is discarded, its success alone lets the
               // method continue.
               if (!(ce.getID().equals("CIM_ERR_ALREADY_EXISTS") )) {
                  // stay to see if we just need to get our "already exists" instance again
                      myDebug.fine("\"Create __EventConsumerProviderRegistration "+
                                   "instance failed trying getInstance workaround. "+
                                   ce);
                      try {
                          CIMInstance pInst = cc.getInstance( providerRegPath2,
                                        true, false, false, null);
                      } catch (CIMException e) {
                          myDebug.error("\"get instance on __EventConsumerProviderRegistration "+
                                        "instance failed: " + e);
                          myDebug.exception(e);
                          return false;
                      }
              }
              myDebug.fine("\"__EventConsumerProviderRegistration instance already exists."+
                  "  Continuing with that one.");
          }

          // See if the indication handler (a WbemEventConsumer) is in place,
          // and put it in, if not
          try {
              // Every call builds the same handler for a given destHostname, so repeated calls for
              // one host hit CIM_ERR_ALREADY_EXISTS and share one handler.
              CIMClass IndHdlr = cc.getClass( new CIMObjectPath(WMI_HCCN),
                                          false, true, true,
                                          new String[] {"Name","MachineName","Destination"});
              CIMInstance ciHandler = IndHdlr.newInstance();
              // The handler Name is a fixed prefix plus destHostname; deleteSubscriptions and
              // listSubscriptions recognise their own bindings by comparing against exactly this
              // form.
              ciHandler.setProperty( "Name",
                  new CIMValue("HPSIM_" + destHostname));
              // determine the machine name and put that in the instances also

              InetAddress addr = null;
              String fqdn = destHostname;
              // On success fqdn becomes the canonical host name; per InetAddress,
              // getCanonicalHostName returns the textual IP address when reverse lookup gives no
              // name, and an UnknownHostException leaves the name as passed in.
              try {
                  addr = InetAddress.getByName(destHostname);
                  if (addr != null) fqdn = addr.getCanonicalHostName();
              } catch (UnknownHostException ue) {
                  // fall back to the given host name
                  fqdn = destHostname;
              }

              ciHandler.setProperty( "MachineName",
                  new CIMValue(fqdn));
              ciHandler.setProperty( "Destination",
                  new CIMValue(handlerDestURL));

              // handlerCopRef is stored as the Consumer reference of every binding made in the
              // loop below, whether the handler was just created or already existed.
              handlerCopRef = new CIMObjectPath( WMI_HCCN, ciHandler.getKeyValuePairs());
              handlerCop = new CIMObjectPath( WMI_HCCN, ciHandler.getKeyValuePairs());
              handlerCop2 = new CIMObjectPath( WMI_HCCN, ciHandler.getKeyValuePairs());
              cc.createInstance(handlerCop, ciHandler);
      
          } catch (CIMException e) {
              // Non-duplicate errors try to read the handler back; only if that also fails does
              // the call return false before any filter is touched.
              if (!(e.getID().equals("CIM_ERR_ALREADY_EXISTS") )) {
                  try {
                      CIMInstance handlerInstance = cc.getInstance(handlerCop2,
                                        true, false, false, null);
                  } catch (CIMException ce) {
                      myDebug.error("\"Create handler instance failed: " + ce);                  
                      myDebug.exception(ce);                  
                      return false;
                  }
              }
              myDebug.fine("\"Handler instance already exists.  Continuing with that one.");
          }
                  
          // take each filter, make sure it's in place and associate
          // it with the consumer created above
          for (int i=0; i < filters.length; i++) {
              String filter = filters[i];
      
              try {
                  // The filter class is fetched again on every iteration and a fresh instance is
                  // made for each query.
                  CIMClass IndFltr = cc.getClass( new CIMObjectPath(WMI_FCCN),
                              false, true, true,
                              new String[] {"Name","Query","QueryLanguage"});
      
                  CIMInstance ciFilter = IndFltr.newInstance();
                  // The filter Name is the handler name plus an underscore and the array index, so
                  // the third filter (i = 2) for host h ends in "h_2" and names stay unique within
                  // one call.
                  ciFilter.setProperty( "Name",
                      new CIMValue("HPSIM_" + destHostname + "_" + i));
                  ciFilter.setProperty( "Query",
                      new CIMValue(filter));
                  // QueryLanguage is fixed, so every entry of filters must be a WQL query string.
                  ciFilter.setProperty( "QueryLanguage",
                      new CIMValue("WQL"));     
                  if (useEventNamespace) {
                  }
      
                  // filterCopRef is overwritten on each iteration, so the binding built below
                  // always refers to the filter of the current index.
                  filterCopRef = new CIMObjectPath( WMI_FCCN, 
                      ciFilter.getKeyValuePairs());
                  filterCop = new CIMObjectPath( WMI_FCCN, ciFilter.getKeyValuePairs());
                  filterCop2 = new CIMObjectPath( WMI_FCCN, ciFilter.getKeyValuePairs());

                  cc.createInstance(filterCop, ciFilter);
      
              } catch (CIMException e) {
                  // A filter that can neither be created nor read back ends the whole call with
                  // false; bindings made for earlier indices stay in place and later indices are
                  // not attempted.
                  if (!(e.getID().equals("CIM_ERR_ALREADY_EXISTS") )) {
                      try {
                          CIMInstance filterInst = cc.getInstance(filterCop2,
                                        true, false, false, null);
                      } catch (CIMException ce) {
                          err("\"Create filter instance failed: " + ce);
                          ce.printStackTrace();
                          return false;
                      }
                  }
                  myDebug.fine("\"Filter instance already exists.  Continuing with that one.");
              }
              
              try {
                  // The binding's keys are its Filter and Consumer references, so the same filter
                  // and handler pair always yields the same binding path.
                  CIMClass IndSubscrp = cc.getClass( new CIMObjectPath(WMI_SCCN),
                                              false, true, true, 
                                              new String[] {"Filter","Consumer"});
                  CIMInstance ciSubscrp = IndSubscrp.newInstance();
                  ciSubscrp.setProperty( "Filter", new CIMValue(filterCopRef) ); 
                  ciSubscrp.setProperty( "Consumer", new CIMValue(handlerCopRef) ); 
                  
                  subscrpCop = new CIMObjectPath( WMI_SCCN, 
                                                  ciSubscrp.getKeyValuePairs());
                  cc.createInstance(subscrpCop, ciSubscrp);
              } catch (CIMException e) {
                  // Any binding error other than already-exists is logged and the loop moves to
                  // the next filter; the method still returns true at the end.
                  if (!(e.getID().equals("CIM_ERR_ALREADY_EXISTS"))) {
                      myDebug.error("\"Create subscription instance failed: " + e);
                      myDebug.exception(e);
                      out("\"Create subscription failed for filter: " + filter);
                      continue;
                  }
                  myDebug.fine("\"Requested Subscription instance already exists. "); 
              }
              // Printed both for a newly created binding and for one that already existed.
              out("\"Create subscription suceeded for filter: " + filter);
          }
          // True means no step hit an unrecoverable read failure; bindings skipped in the loop are
          // reported only through the log and out.
          return true;
      }            
      

      /** Makes sure the WbemEventConsumer class is in place - and if not -
        * creates it as a subclass of __EventConsumer with a keyed "Name"
        * property and a "Destination" property.
        */
      private CIMClass findOrCreateWbemEventConsumerClass(CIMOMHandle cc) {
          // Any CIMException from the first getClass is taken to mean the class is absent and
          // leads to the create path.
          CIMClass returnClass = null;
          try {
              // search to see if the WbemEventConsumer class is already present
              CIMClass wbemEventConsumerClass = cc.getClass( new CIMObjectPath(WMI_HCCN),
                                          false, true, true,
                                          null);
              returnClass = wbemEventConsumerClass;
          } catch (CIMException e) {
               // see if we can get the superClass in there first
               try {
                  // The fetched __EventConsumer class object is then edited into the new class: a
                  // keyed Name property is added, the class is renamed and reparented, and a
                  // Destination property is added.
                  CIMClass eventConsumerClass = cc.getClass( new CIMObjectPath(WMI_ECCN),
                                          false, false, true,
                                          null);

                  // create a name property to start with
                  CIMProperty classname = new CIMProperty();
                  classname.setName( "Name" );
                  // create a name property qualifier for the key
                  CIMQualifier key = new CIMQualifier("key");
                  // The flavor values are passed to the library as given and attached to the key
                  // qualifier together with its true value.
                  CIMFlavor flav = new CIMFlavor(2);
                  CIMFlavor flav2 = new CIMFlavor(4);
                  key.addFlavor(flav);
                  key.setValue( new CIMValue( CIMValue.TRUE,
                                new CIMDataType(CIMDataType.BOOLEAN)));
                  key.addFlavor(flav2);
                  key.setValue( new CIMValue( CIMValue.TRUE,
                      new CIMDataType(CIMDataType.BOOLEAN)));
                  classname.addQualifier( key );
                  // Name is typed as a string so it can hold the prefixed host name written by
                  // createSubscriptions.
                  classname.setType( new CIMDataType(CIMDataType.STRING) );
                  eventConsumerClass.addProperty(classname);
                  
                  // now we have the __EventConsumer class and indicate
                  // that we are Keyed.
                  eventConsumerClass.setIsKeyed(true);

                  // Renaming the copy in place and setting __EventConsumer as superclass turns the
                  // fetched superclass definition into the definition of the subclass.
                  eventConsumerClass.setName( "WbemEventConsumer");
                  eventConsumerClass.setSuperClass(WMI_ECCN);
                  
                  CIMProperty dest = new CIMProperty();
                  dest.setName( "Destination" );
                  dest.setType( new CIMDataType(CIMDataType.STRING) );
                  eventConsumerClass.addProperty(dest);

                  // The path passed to createClass is built from the superclass name and the
                  // edited class's keys.
                  CIMObjectPath wbemConsumerPath = new CIMObjectPath(WMI_ECCN, 
                                          eventConsumerClass.getKeys());
                  cc.createClass(wbemConsumerPath, eventConsumerClass);
                  returnClass = eventConsumerClass;
              } catch (CIMException ee) {
                      // Failure is logged only; returnClass stays null and createSubscriptions
                      // carries on regardless.
                      myDebug.error("\"Create class failed: " + ee);
                      myDebug.exception(ee);
              }                  
          }
          // Returns the existing class, the class just created, or null when both lookups or the
          // creation failed.
          return returnClass;  
      }
      
    
      /** Deletes the subscriptions whose handler was created for destHostname
        * by HPSIM or Nimbus, together with their filters, and deletes the
        * handler once no binding refers to it any more.
        */
      public boolean deleteSubscriptions( CIMOMHandle cc, 
                                          String targetNodeId, 
                                          String destHostname,
                                          String interopNamespace ) {
             // Stays true unless enumerating the binding names fails; errors on single bindings do
             // not change it.
             boolean returnBool = true;
             // get the namespace the client is actually connected to
             String winNamespace = interopNamespace;
             // With a CIMClient the namespace it is connected to wins over interopNamespace, and
             // it is applied to every filter and handler path read from the bindings.
             if (cc instanceof CIMClient) {
                 CIMClient cc2 = (CIMClient) cc;
                 winNamespace = cc2.getNameSpace().getNameSpace();
             }
             // Bindings are enumerated in that namespace only.
             CIMObjectPath cop = new CIMObjectPath(WMI_SCCN, winNamespace);
             try {
                 CIMInstance filterInstance = null;
                 CIMInstance handlerInstance = null;
                 CIMObjectPath filterCop = null;
                 CIMObjectPath handlerCop = null;
                 // Names only; each binding is then read in full so that its Filter and Consumer
                 // reference values are available.
                 Enumeration subscriptions = cc.enumerateInstanceNames( cop );
         
                 while (subscriptions.hasMoreElements()) {
                     CIMObjectPath subscription =
                         (CIMObjectPath) subscriptions.nextElement();
                     try {
                         CIMInstance subscrpInstance = cc.getInstance(subscription, true, false, false, null);
                         
                         Vector keyVec = subscrpInstance.getProperties();
                         
                         // Reset per binding so a handler read for an earlier binding cannot
                         // decide whether this one gets deleted.
                         handlerInstance = null;
         
                         for (int j = 0; j < keyVec.size(); j++) {
                             CIMProperty key = (CIMProperty) keyVec.elementAt(j);
                             CIMValue keyValue = key.getValue();
                             if (keyValue != null) {
                                 if (key.getName().equals("Filter")) {
                                     // Here the reference value is cast straight to CIMObjectPath
                                     // and moved into the client's namespace before the instance
                                     // is read.
                                     filterCop = (CIMObjectPath)keyValue.getValue();
                                     // now change the namespace on the object to the client's one
                                     filterCop.setNameSpace(winNamespace);
                                     // now get the instance
                                     filterInstance = cc.getInstance(filterCop, true, false, false, null); 
                                 }
                                 
                                 if (key.getName().equals("Consumer")) {
                                     handlerCop = (CIMObjectPath)keyValue.getValue();
                                     // now change the namespace on the object to the client's one
                                     handlerCop.setNameSpace(winNamespace);
                                     // now get the instance
                                     handlerInstance = cc.getInstance(handlerCop, true, false, false, null); 
                                 }
                             }
                         }
         
                         // A binding whose Consumer reference is missing or could not be read is
                         // left alone.
                         if ( handlerInstance != null  ) {
         
                             CIMProperty dest = handlerInstance.getProperty("Destination");
                             CIMProperty handlerName = handlerInstance.getProperty("Name");
                             CIMValue destVal = (dest == null) ? null : dest.getValue();
                             CIMValue handlerNameVal = handlerName.getValue();
                             // The name is trimmed and compared case-insensitively against both
                             // prefixes plus destHostname, so stray whitespace or a different case
                             // in the stored name still matches.
                             String handlerNameStr = handlerNameVal.toString().trim();
         
                             // did this subscription get created by either HPSIM or Nimbus?
                             if (!(
                                   (handlerNameStr.equalsIgnoreCase(("HPSIM_"+destHostname)) ) ||
                                   (handlerNameStr.equalsIgnoreCase(("Nimbus_"+destHostname)) )) ) {
                                 // Bindings whose handler belongs to some other consumer are
                                 // skipped and left in place.
                                 continue;
                             }
         
                             // delete the subscription, and the filter
                             cc.deleteInstance( subscription );
                             // The filter is removed after its binding; filters are not shared
                             // between bindings because each gets an indexed name.
                             cc.deleteInstance( filterCop );
                         
                             // see if we can delete the handler
                             if ( this.noMoreAssociationsReferencing( cc,
                                                                 handlerCop )) {
                                 // The binding was deleted just before, so the handler goes away
                                 // once the last matching binding for it has been removed; until
                                 // then the remaining bindings keep it in place.
                                 cc.deleteInstance(handlerCop);
                             }
                         }
         
                     }  catch (CIMException ce2) {
                         // A failure on one binding is logged and the loop continues with the
                         // next; returnBool is not changed.
                         myDebug.error("CIM Exception thrown: "+ ce2.toString());
                         myDebug.exception(ce2);
                     }
                 }
                 return returnBool;
             } catch (CIMException cex) {
                 myDebug.error("CIM Exception thrown: "+ cex.toString());
                 myDebug.exception(cex);
                 // Reached only when enumerateInstanceNames or reading the enumeration throws.
                 returnBool  = false;
             }
             return returnBool;
  }


  /** this returns all the indication filters: they are returned as
      a list of strings containing the property values of a filter.
    */
    public List listSubscriptions( CIMOMHandle cc,
                                   String destHostname,
                                   String interopNamespace ) {
        // Buffer the filters
        ArrayList filters = new ArrayList();

        // CC = Client Connection. If namespace is other than root\cimv2
        // the cc will be associated with that namespace
        //
        // Winnamespace contains the namespace the cc is connected to
        String winNamespace = interopNamespace;
        // Same namespace choice as deleteSubscriptions: a CIMClient's connected namespace wins
        // over interopNamespace.
        if (cc instanceof CIMClient) {
            CIMClient cc2 = (CIMClient) cc;
            winNamespace = cc2.getNameSpace().getNameSpace();
        }

         myDebug.error("actually Listing subscriptions in namespace: " + winNamespace);

        // Bindings are enumerated in that namespace with full instances, not just names.
        CIMObjectPath cop = new CIMObjectPath(WMI_SCCN, winNamespace);

        // enumCount counts every binding seen, matching or not, and is only logged.
        int enumCount=0;
        CIMInstance filterInstance = null;
        CIMInstance handlerInstance = null;

        String filterLabel = "Filter Name: ";
        String queryLabel = "Query: ";
        String destinationLabel = "Destination: ";

        // An empty enumeration is the default, so if enumerateInstances throws the loop runs zero
        // times and an empty list is returned.
        Enumeration subscriptions = new Hashtable().keys();
        try {
            subscriptions = cc.enumerateInstances( cop, true, true, true, false,
                                                   null );
        } catch (CIMException e) {
           myDebug.exception(e);
        }
        while (subscriptions.hasMoreElements()) {
            enumCount++;
            CIMInstance subscription =
                (CIMInstance) subscriptions.nextElement();

            try {
                // In this variant the Filter and Consumer key values are read as strings holding
                // object paths and parsed back into CIMObjectPath objects.
                Vector keyVec = subscription.getKeyValuePairs();
                for (int j = 0; j < keyVec.size(); j++) {
                    CIMProperty key = (CIMProperty) keyVec.elementAt(j);
                    CIMValue keyValue = key.getValue();
                    if (key.getName().equals("Filter")) {
                        CIMObjectPath fCop = new CIMObjectPath();
                        // the key value holds the object path as a string
                        String fCopString = (String)keyValue.getValue();
                        fCop.parse(fCopString);
                        // reset namespace for local instance to root\cimv2 if 
                        // useEventNamespace is set, otherwise just put local copy
                        // into the cc's namespace
                        if (useEventNamespace) {
                            // With useEventNamespace set, filter paths are resolved in
                            // SUBSCRIPTION_NS regardless of the client's namespace.
                            fCop.setNameSpace(SUBSCRIPTION_NS);
                        } else {
                            fCop.setNameSpace(winNamespace);
                        }
                        // The filter instance read here supplies the Name and Query shown in the
                        // result entry.
                        filterInstance = cc.getInstance(fCop, false, true, true, null); 
                    } else if (key.getName().equals("Consumer")) {
                        CIMObjectPath hCop = new CIMObjectPath();
                        String hCopString = (String)keyValue.getValue();
                        hCop.parse(hCopString);
                        // reset namespace for local instance to root\cimv2 if 
                        // useEventNamespace is set, otherwise just put local copy
                        // into the cc's namespace
                        if (useEventNamespace) {
                            // The handler path follows the same namespace rule as the filter path
                            // above.
                            hCop.setNameSpace(SUBSCRIPTION_NS);
                        } else {
                            hCop.setNameSpace(winNamespace);
                        }
                        handlerInstance = cc.getInstance(hCop, false, true, true, null);
                    }
                }
        
                // Only bindings whose handler could be read produce an entry.
                if ( handlerInstance != null  ) {
        
                    CIMProperty dest = handlerInstance.getProperty("Destination");
                    CIMProperty handlerName = handlerInstance.getProperty("Name");
                    // Destination must be present on the handler; a missing property ends up in
                    // the catch below and skips this binding.
                    CIMValue destVal = dest.getValue();
                    CIMValue handlerNameVal = handlerName.getValue();
                    String handlerNameStr = handlerNameVal.toString().trim();

                    // did this subscription get created by either HPSIM or Nimbus?
                    if (!(
                            (handlerNameStr.equalsIgnoreCase(("HPSIM_"+destHostname)) ) ||
                            (handlerNameStr.equalsIgnoreCase(("Nimbus_"+destHostname)) )
                        )) {
                        // Bindings owned by other consumers are still listed, as an entry starting
                        // with a newline and with a marker before each of the three labels.
                        String toAdd = "\nNon SIM: Filter Name: "+ 
                            filterInstance.getProperty("Name").getValue() +"\n"+ "Non SIM: " + 
                            "Query: "+ 
                            filterInstance.getProperty("Query").getValue() +'\n'+ "Non SIM: " + 
                            "Destination: "+ 
                            destVal.toString();
                        filters.add  (toAdd);
                        myDebug.fine( "Non SIM: Filter Name: "+ 
                            filterInstance.getProperty("Name").getValue());
                        myDebug.fine( "Non SIM: Query: "+ 
                            filterInstance.getProperty("Query").getValue() );
                        myDebug.fine( "Non SIM: Destination: "+ 
                            destVal.toString() );
                        continue;
                    }
                    // Matching bindings give a three-line entry, e.g. a filter named n with query
                    // q and destination d becomes "Filter Name: n", "Query: q" and "Destination:
                    // d" joined by newlines.
                    CIMValue filterNameVal = filterInstance.getProperty("Name").getValue();
                    CIMValue queryVal = filterInstance.getProperty("Query").getValue();
                    String toAdd = "Filter Name: "+ 
                            filterNameVal.toString()+'\n'+ "Query: "+ 
                            queryVal.toString()+'\n'+ "Destination: "+ 
                            destVal.toString();
                    filters.add( toAdd ); 
                    myDebug.fine( "Filter Name: "+ filterNameVal.toString() );
                    myDebug.fine( "Query: "+ queryVal.toString() );
                    myDebug.fine( "Destination: "+ destVal.toString() );
                }

            } catch (Exception cex) {
                myDebug.error( "Exception while processing subscription: "+ subscription);
                myDebug.exception(cex);
            }
        }
        myDebug.fine("Filter Count: "+ enumCount);
        // One string per listed binding; the list is empty when there are no bindings or
        // enumeration failed.
        return filters;
    }
    
    
    // older listing variant that reads filter and handler from the binding's key values
    private List listSubscriptionsOldVersion( CIMOMHandle cc,
                                   String destHostname,
                                   String nameSpace
                                   ) {
        // Unlike listSubscriptions, the namespace comes only from the parameter and is not taken
        // from the client.
        CIMObjectPath cop = new CIMObjectPath(WMI_SCCN, nameSpace);
   
        // Buffer the filters
        ArrayList filters = new ArrayList();
        int enumCount=0;
        CIMInstance filterInstance = null;
        CIMInstance handlerInstance = null;

        String filterLabel = "Filter Name: ";
        String queryLabel = "Query: ";
        String destinationLabel = "Destination: ";

        // Empty default so a failed enumeration leaves the loop with nothing to do.
        Enumeration subscriptions = new Hashtable().keys();
        try {
            subscriptions = cc.enumerateInstanceNames( cop );
        } catch (CIMException e) {
           e.printStackTrace();
        }
        while (subscriptions.hasMoreElements()) {
            enumCount++;
            CIMObjectPath subscription =
                (CIMObjectPath) subscriptions.nextElement();
            try {
                // Keys are taken from the binding's object path, so no instance read is needed to
                // get the Filter and Consumer references.
                Vector keyVec = subscription.getKeys();
                out("number of keys in subscription obj = "+keyVec.size());
                
                for (int j = 0; j < keyVec.size(); j++) {
                    CIMProperty key = (CIMProperty) keyVec.elementAt(j);
                    CIMValue keyValue = key.getValue();
                    
                    if (key.getName().equals("Filter")) {
                        CIMObjectPath filterCop = null;
                        Object tempValue = keyValue.getValue();
                        out("filter="+tempValue);
                        // handle both the "string" or CIMObjectPath variants that may
                        //show up
                        if (tempValue instanceof CIMObjectPath) {
                            out("\nGot a CIMObject path from \"Filter\" property value");
                            filterCop = (CIMObjectPath)tempValue;
                        } else if (tempValue instanceof String) {
                            out("\nGot a String from \"Filter\" property value");
                            CIMObjectPath tempOp = new CIMObjectPath();
                            tempOp.parse((String)tempValue);
                            filterCop = tempOp;
                        } else {
                            out("EEEK key we got was not CIMObjectPath or String.");
                            out("Its a "+ tempValue.getClass().getName());
                            // This continue belongs to the inner key loop, so only this key is
                            // skipped and the remaining keys of the binding are still processed.
                            continue;
                        }
                        // The filter path is used in whatever namespace it carries; it is not
                        // moved into nameSpace.
                        filterInstance = cc.getInstance(filterCop, false, false, false, null); 
                    } else if (key.getName().equals("Consumer")) {
                        out("consumer="+ keyValue.getValue());
                        CIMObjectPath handlerCop = null;
                        Object tempValue = keyValue.getValue();
                        // handle both the "string" or CIMObjectPath variants that may
                        //show up
                        if (tempValue instanceof CIMObjectPath) {
                            out("\nGot a CIMObject path from \"Handler\" property value");
                            handlerCop = (CIMObjectPath)tempValue;
                        } else if (tempValue instanceof String) {
                            out("\nGot a String from \"Handler\" property value");
                            CIMObjectPath tempOp = new CIMObjectPath();
                            out("String before parse="+(String)tempValue);
                            tempOp.parse((String)tempValue);
                            handlerCop = tempOp;
                            out("String after parse as string="+
                                handlerCop);
                            // toXml can throw MalformedURLException, which is only printed so the
                            // handler lookup below still runs.
                            try {
                                out("String after parse as xml="+
                                    handlerCop.toXml());
                            } catch (MalformedURLException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            out("EEEK key we got was not CIMObjectPath or String.");
                            out("Its a "+ tempValue);
                            continue;
                        }
                      
                        out("\nTrying to get a handler CIMInstance using CIMObjectPath="+
                            handlerCop.toString());
                        handlerInstance = cc.getInstance( handlerCop, false, false, false, null);
                    }
                }

                // Bindings of other consumers are only printed here, while matching ones are added
                // to the result.
                if (handlerInstance != null) {
                    CIMProperty dest = handlerInstance.getProperty("Destination");
                    CIMProperty handlerName = handlerInstance.getProperty("Name");
                    CIMValue destVal = dest.getValue();
                    CIMValue handlerNameVal = handlerName.getValue();
                    String handlerNameStr = handlerNameVal.toString().trim();

                    if (!(
                                (handlerNameStr.equalsIgnoreCase(("HPSIM_"+destHostname)) ) ||
                                (handlerNameStr.equalsIgnoreCase(("Nimbus_"+destHostname)) )
                            )) {
                        out("Non SIM Filter Name: "+
                                filterInstance.getProperty("Name").getValue());
                        out("Non SIM Query: "+
                                filterInstance.getProperty("Query").getValue());
                        continue;
                    } else {
                        // sim provided
                        CIMValue filterNameVal = filterInstance.getProperty("Name").getValue();
                        CIMValue queryVal = filterInstance.getProperty("Query").getValue();
                        String toAdd = 
                            "Filter Name: "+
                            filterNameVal.toString()+'\n'+
                            "Query: "+queryVal.toString()+'\n'+
                            "Destination: "+
                            destVal.toString();
                        // Same three-line format as listSubscriptions uses for matching bindings.
                        filters.add( toAdd );
                        }
                    }
            } catch (CIMException cex) {
                err ("Exception while processing subscription: "+ subscription.getObjectName() );
                cex.printStackTrace();
            }
        }
        
        // Contains only the matching bindings' entries.
        return filters;
    }

    // Returns false if there are any association instances referencing
    // this objectPath, returns true if there are not.
    private boolean noMoreAssociationsReferencing( CIMOMHandle cc,
                                                   CIMObjectPath handlerCop
                                                 ) {
        // Asks for names of associations of the binding class that reference the handler; one
        // result is enough to keep the handler.
        try {
            Enumeration theEnum = cc.referenceNames( handlerCop,
                                                     WMI_SCCN, 
                                                     null);
            if (theEnum.hasMoreElements()) return false;
            else                           return true;
        } catch (org.snia.wbem.cim.CIMException ce) {
            ce.printStackTrace();
            return true;
        }
    }
    
    /**
     * Takes effect on later listSubscriptions calls, where it switches filter and handler lookups
     * to SUBSCRIPTION_NS.
     */
    public void setUseEventNamespace( boolean shouldUseEventNamespace) {
        this.useEventNamespace = shouldUseEventNamespace;
    }
}
