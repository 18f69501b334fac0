package com.hp.clustermonitor.datacolector;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;

import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Singleton data collector for the cluster monitor. It keeps a table which maps
 * a subscribeId to the DcThread polling for that subscription, so that the
 * subscription can later be stopped or its polling interval changed.
 **/

public class Dc
{
    /*
     * This class implements the mechanism responsible for the collection of 
     * data asynchronously from the device by the Agent and sends the results 
     * in the form of events.  It is represented by a singleton instance in the
     * VM.  This uses a snmpget thread and put the response in various 
     * responses.  The entire response is put in reply which is fired to the
     * intended client. It generates GenericEvent.
     **/

	public static final String GET_COLUMN = new String("SNMP_GETCOLUMN");
	public static final String GET_NEXT = new String("SNMP_GETNEXT");
	public static final String GET= new String("SNMP_GET");
	public static final String COMPAQ_ENTERPRISE = new String("1.3.6.1.4.1.232"); 
      
    /** Maps subscription ids to their polling threads **/
	private Hashtable threadTable;
	private int subscriptionId= 0;	
		
	/**
	 * Private so that dataCollector stays the only instance in the VM.
	 */
	private Dc() {
		threadTable = new Hashtable();
	}

	/**
	 * Built eagerly when the class loads, so the table exists before any subscribe call.
	 */
	public static Dc dataCollector = new Dc(); 
		
	   /**
    	* Sends to the underlying service the request to subscribe to a
    	* specified filter, and returns a unique subscription identifier
    	*
    	* @param snmpRequestType  identifies whether snmpget or snmpget next to be used for getting the value
    	* @param asn1Numbers String object containing the presentation format ASN.1 numbers whose 
        *        value is desired. The format is that used in Compaq ACSL
        * @param device: MxNode that represents the device
    	* @param eventId The id of the event to fire on this subscription
        * @param pollingInterval Polling interval in seconds
        * @return The SubscriptionId of the registered filter. This same Id will be passed by the agent in the GenericEvent's data
        * @exception DcSyntaxErrorException If the asn1Numbers String is not properly formatted.
        * @see InvalidParameterException
        *
    	*/
    public int subscribe(String eventId, String contextId, String snmpRequestType, MxNode device, String asn1Numbers,
        int pollingInterval) throws DcSyntaxErrorException    
	{
	    DcThread  worker;
	    DcReply   request;
		int       newSubscribeId;

		if (eventId == null)
			throw new InvalidParameterException("eventId parameter is null");

		if (snmpRequestType == null)
			throw new InvalidParameterException("snmpRequestType parameter is null");
		
		if (device == null)
			throw new InvalidParameterException("device parameter is null");
		
		if (asn1Numbers == null)
			throw new InvalidParameterException("asnNumber parameter is null");

        // now get the 1st valid (working) address -- without a working address 
        // no oids can be polled
        if (device.getIPAddressCount() == 0)
        {
            DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 0, "Dc.subscribe: device not IP addressable : FATAL!!");
        }
        String deviceAddress = device.getWorkingAddress();
        // check if we have a working address
        if (deviceAddress == null)
            DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 0, "Dc.subscribe: No working IP address : FATAL !!");            
    
        // A null working address is only logged, so the reply and the polling thread are still
        // built with a null address.
        request= MakeReplyObject(deviceAddress, asn1Numbers, snmpRequestType);	 
    		
		// Ids start at 1 and grow by one per call, whether or not the subscription is kept in the
		// table.
		newSubscribeId = getNewSubscriptionId();
		request.setSubscribeId(newSubscribeId);

		//sets the contextId
		request.setContextId(contextId);
			
		worker = new DcThread(request, eventId, pollingInterval, deviceAddress, device);		
		worker.start();
				
		// A zero interval makes the thread fire once and exit, so it is never stored and cannot be
		// unsubscribed or re-timed afterwards.
		if (pollingInterval != 0)
		   threadTable.put(new Integer(newSubscribeId), worker);

		return newSubscribeId;
	}


	/**
     * Synchronously send a request to the underlying service to
     * subscribe to a specified filter, and returns the data retrieved.
     *
     * @param snmpRequestType  identifies whether snmpget or snmpget next to be used for getting the value
     * @param deviceAddress Address of the device on which the snmp is to be executed
     * @param asn1Numbers String object containing the presentation format ASN.1 numbers whose 
     *        value is desired. The format is that used in Compaq ACSL.
     * @param device: MxNode that represents the device
     * @return DcReply object  containing any error conditions  and the value of requested oid
     * @exception DcSyntaxErrorException If the asn1Numbers String is not properly formatted.
     * @see InvalidParameterException
     *
     */
	public DcReply SynchGetData(String snmpRequestType, String deviceAddress, 
	    String asn1Numbers, MxNode device) throws DcSyntaxErrorException  
	{
	    DcReply   request;

		if (snmpRequestType == null)
			throw new InvalidParameterException("snmpRequestType parameter is null");
		
		if (deviceAddress == null)
			throw new InvalidParameterException("deviceAddress parameter is null");
        
		if (asn1Numbers == null)
			throw new InvalidParameterException("asnNumber parameter is null");            
    	// Unlike subscribe, no subscription id is assigned and no thread is started; the caller
    	// gets the filled reply back on this thread.
    	request = MakeReplyObject(deviceAddress, asn1Numbers, snmpRequestType);
    	DcExtractor dataExtractor = new DcExtractor(request,deviceAddress,device);
    	dataExtractor.ExtractReplyData(request);
		return request;
	}


    /**
	 * This method takes the asn1Numbers string and makes an DcReply object out if it
	 * the DcReply object contains the list of responses each responding to a particular
	 * AsnNumber 
	 * 
	 * @param asn1Numbers is the string containing the asn numbers and corresponding types of 
	 *  requests
	 * @exception DcSyntaxErrorException If syntax errors are found in asn1Numbers
	 * @return reply Object containing the information about the request
	 **/
	public DcReply  MakeReplyObject(String deviceAddress, String asn1Numbers, String snmpRequestType) 
	    throws DcSyntaxErrorException
	{
		DcReply reply;
		int     numOfSnmpGroup;
		int     requestIndex= 0, numOfAsnNumbers;
		String  oidGroup, type, token;
		String  oid;
		String userIndex ;
		
        /* tracks the parse position; decides how a missing token is handled */
		int errorFlag;
		final int REQEND=1; // denotes the asn number is OK
		final int AFTERCOMMA=2; //denotes the previous asn number is OK

		StringTokenizer stReq;
		StringTokenizer stOidGroup;
		StringTokenizer stOid;

		// Groups are separated by '#', and the n-th group is paired with the n-th request type,
		// e.g. ".1.2,.3[4]#.5" with "SNMP_GET#SNMP_GETNEXT".
		stOidGroup= new StringTokenizer(asn1Numbers,"#");
		numOfSnmpGroup= stOidGroup.countTokens();

		stReq= new StringTokenizer(snmpRequestType,"#");
		// The number of Get groups and corresponding request type should
		// be same.
		if (numOfSnmpGroup != stReq.countTokens()) 
		{
			throw new DcSyntaxErrorException("Number of OID groups do not match number of request types");
		}

		reply= new DcReply(deviceAddress);
		while (numOfSnmpGroup > 0) 
        {
    		numOfSnmpGroup--;
    		oidGroup = stOidGroup.nextToken();
    		type = stReq.nextToken();
            
    		// The first tokenizer only counts oids split on ','; the second returns the delimiters
    		// too, so ',', '[' and ']' can be checked one by one.
    		stOid = new StringTokenizer(oidGroup,",");
    		numOfAsnNumbers = stOid.countTokens();
    		// Each oid is read as "oid", "oid," or "oid[index],", and the last oid of a group may
    		// omit the trailing comma.
    		stOid = new StringTokenizer(oidGroup,",[]",true);
    		
    		while ((numOfAsnNumbers > 0)) 
            {
            	DcResponse resp;
    			
    			numOfAsnNumbers--;
    			// "-1" marks an oid with no [index]; it is replaced only when a bracket follows.
    			userIndex = "-1";
    			oid = null;
    			errorFlag=0;
              try
              {
       			  oid = stOid.nextToken();
            
        		  // a leading dot is relative to the Compaq enterprise OID
        		  if (oid.charAt(0) == '.') 
        		  {
        			// For example ".1.2" becomes "1.3.6.1.4.1.232.1.2".
        			oid = COMPAQ_ENTERPRISE + oid;             
        		  }
        
        		  errorFlag= REQEND;
            	  token = stOid.nextToken();            
            	  if (!token.equals(",")) 
            	  {    
        				if (!token.equals("[")) 
        				{
        				    throw new DcSyntaxErrorException(new StringBuffer().append("OID ").append(oid).append("is not followed by a , or [").toString());
        				}
				
        				errorFlag= AFTERCOMMA;
        				userIndex = stOid.nextToken();
        				token= stOid.nextToken();
        				if (!token.equals("]")) 
        				{
    				 	    throw new DcSyntaxErrorException(new StringBuffer().append("Index").append(userIndex).append("is not followed by a ]").toString());
            			}

            			errorFlag= REQEND;
            			token= stOid.nextToken();
            			if (!token.equals(",")) 
            			{
            			    throw new DcSyntaxErrorException(new StringBuffer().append("[").append(userIndex).append("] is not followed by ,").toString());
    					}
    				}
                 }  
                 catch  (NoSuchElementException e)
                 {// running out of tokens is fine only right after a complete asn number

					// Running out after the oid or after "]" (state 1) just ends the group;
					// running out inside brackets (state 2) is a syntax error.
					switch (errorFlag)
                    {
					 	case 1: break;
					 	case 2: throw new DcSyntaxErrorException("Insufficient number of tokens");
					 	// error in syntax
					 	default: /* default for safety: should not occur */
    						DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 0, "Dc.MakeReplyObject: case 0/default: should not occur");
    						// State 0 means no oid token was read, so no response is added for
    						// this slot.
    						continue;
	                 }

	             }
                 
				 resp = new DcResponse(oid, type, userIndex);
			
    		  	 reply.addResponse(resp);
    		  	 // requestIndex is counted here but not read in this method.
    		  	 requestIndex++;
            }/* end while all oids of this type of request*/    
		}/* end while thru all request type */

        /* the next line logs the whole request, which can be large */
		DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 50, new StringBuffer().append("Dc.MakeReplyObject: request is").append(reply).toString());
		return reply;
	}
	                  
    /**
     * Sends a request to the underlying service to terminate a 
     * specified filter
     *
     * @param subscribeId The Id of the subscription to terminate
     *
     * @exception SubscribeIdNotPresentException If no subscription has this Id
     */
	public void unsubscribe(int subscribeId)
	   throws SubscribeIdNotPresentException {
		DcThread stopHandle;

		// Removed before the interrupt, so a second call with the same id throws.
		stopHandle= (DcThread)threadTable.remove(new Integer(subscribeId));

		if (stopHandle == null)
			throw new SubscribeIdNotPresentException();
		 	
		// The thread ends on this interrupt only while it is sleeping; during a poll it runs on to
		// the next sleep.
		stopHandle.interrupt();
	}

    /**
     * Request to change the polling for  
     * specified filter
     *
     * @param subscribeId   The Id of the subscription to change
	 * @param pollingInterval  The time interval in seconds(int)
     *@return Returns the previous polling interval 
     *
     * @exception SubscribeIdNotPresentException If no subscription has this Id
     */
	public int changePollingInterval (int subscribeId, int pollingInterval)
	   throws SubscribeIdNotPresentException 
	{
		DcThread threadHandle;
		int      oldPollingInterval;

		threadHandle= (DcThread)threadTable.get(new Integer(subscribeId));

		if (threadHandle == null)
			throw new SubscribeIdNotPresentException();
		 	
		// Throws only for ids not in the table, which includes single-shot subscriptions.
		oldPollingInterval= threadHandle.changePollingInterval(pollingInterval);

		return oldPollingInterval;
	}


	/**
	 * Synchronized so concurrent subscribers never get the same id.
	 */
	private synchronized int getNewSubscriptionId()
	{
		subscriptionId++;
		
		return subscriptionId;
	}
}
