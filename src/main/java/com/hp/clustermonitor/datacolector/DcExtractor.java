/*
 * Runs the SNMP queries described by a DcReply against one device and writes the results back into
 * that reply's responses. ExtractReplyData joins consecutive responses of the same request type
 * into one comma-separated oid[position] string and passes each group to processOidGroup.
 * processOidGroup issues one SnmpGet or SnmpGetNext for a GET or GET_NEXT group, or repeated
 * SnmpGetNext calls to walk a column for GET_COLUMN. It reads the response buffer as pairs of
 * lines, and the bracketed position in each header line routes the value back to its DcResponse.
 * Values whose header ends in "B]" pass through parseI18nValue before being stored.
 */
package com.hp.clustermonitor.datacolector;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;

import java.io.UnsupportedEncodingException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class issues the SNMP requests described by a DcReply against the
 * device and stores the returned values in the reply's responses.
 */

public class DcExtractor
{
	private	String		deviceAddress;
	private	String 		communityName;
	private	String 		timeoutInterval;
	private	String 		numOfRetries;
	private DcReply		request;
	/**
	 * Supplies the SNMP timeout, retry count and community string, and is handed to each
	 * SnmpRequest; ExtractReplyData dereferences it, so it must be set before extraction.
	 */
	private MxNode 		device = null;

	
	/**
	 * Constructor initializes the object with the request and the device
	 * 
	 * @param request Structure containing the request details
	 * @param deviceAddress String containing the address of the device in dotted form
	 * @param device MxNode that represents the device
	 */
	
	public DcExtractor(DcReply request, String deviceAddress, MxNode device)
	{
		this.deviceAddress	= deviceAddress;
		this.request	    = request;
		this.device =device;
	}
	
	
	/**
	 * Public method to extract the reply for the SNMP requests contained
	 * in the given reply
	 * 
	 * @param reply Structure containing the Device reply details
	 */
	public void ExtractReplyData(DcReply reply)
	{
		int i=0;
		boolean firstRequest = true;
		DcResponse oidReq=null;
		String oidGroup=null;
		String requestType=null;
		int x = device.getSnmpTimeOut();
		x = x + 5;   //lets give it 5 seconds more
		timeoutInterval = Integer.toString(x);
		numOfRetries = Integer.toString(device.getSnmpRetry());
		
		//use new security model to get read community
		communityName = MxNodeSecurityHandler.getSnmpMonitorCommunityString (device);
		int numResponses = reply.getNumResponses();
		// Example: responses typed GET, GET, GET_COLUMN give the group "a[0],b[1]" for GET and
		// "c[2]" for GET_COLUMN. The position i written into each group is what processOidGroup
		// later reads back as the response index.
		while (i< numResponses)
		{
			oidReq = reply.getResponseAt(i);
			if(firstRequest)
			{
				oidGroup= new StringBuffer().append(oidReq.getOid()).append("[").append(i).append("]").toString();
				requestType= oidReq.getReqType();
				firstRequest=false;
			}
			else
			{
				if (oidReq.getReqType().equals(requestType))
				{
					oidGroup= new StringBuffer().append(oidGroup).append(",").append(oidReq.getOid()).append("[").append(i).append("]").toString();
				}
				else
				{
					// move back on counter
					firstRequest=true;
					processOidGroup(reply, oidGroup, requestType);
					// i is not advanced, so the response whose type differed is read again on the
					// next pass and opens the new group.
					continue;
				}
			}
			i++;
		}
		// Sends the last batch; an empty reply has no batch to send.
		if (numResponses > 0)
			processOidGroup (reply, oidGroup, requestType);

	} /* endof public method ExtractReplyData */

    private void processOidGroup (DcReply reply, String oidGroup, String requestType)
    {
		int errorFlag=0;
		boolean i18nVal= false;
		// One SnmpRequest per group; GET_COLUMN reuses it for every step of its walk.
		SnmpRequest snmpRequest = new SnmpRequest(device);
				
		DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 10, new StringBuffer().append("DcExtractor.processsOidGroup: reqType = ").append(requestType).toString());
		DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 50, new StringBuffer().append("DcExtractor.processsOidGroup: oidGroup = ").append(oidGroup).toString());

		if (requestType.equals(Dc.GET) || requestType.equals(Dc.GET_NEXT))
		{
			StringTokenizer st;
			String line;
			String oid, oidValue, oidType;
			DcValue dcValue;
			StringTokenizer stLine;
			int index;
			String resBuffer;
			
			snmpRequest.setAsn1Numbers(oidGroup);
			if (requestType.equals(Dc.GET))
			{
				snmpRequest.SnmpGet();
			}
			else
			{
			    snmpRequest.SnmpGetNext();
			}

			resBuffer = snmpRequest.getResponseBuffer();
			if (resBuffer == null)
			{
				DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 5, "DcExtractor.processsOidGroup: resBuffer is null!");
				return;
			}

			// The buffer holds two lines per oid: a header split on [, ] and = into oid, response
			// position and type, then a value line whose text after the first = is the value.
			stLine = new StringTokenizer(resBuffer, "\n");
			
			try
			{
				while (true)
				{
					// errorFlag is 0 only while a header line is being read, so running out of
					// lines there is the normal end; running out at 1 means a header lacked its
					// fields or its value line, and the stack trace is printed.
					errorFlag= 0;
					line = stLine.nextToken();
					i18nVal= line.endsWith("B]");

					errorFlag= 1;
					st = new StringTokenizer(line, "[]=");
					oid = st.nextToken();
					index = Integer.valueOf(st.nextToken()).intValue();
					oidType = st.nextToken();
					// E5 marks the response at that position as failed; its value line is still
					// consumed so the next read lands on a header.
					if (oidType.equals("E5"))
					{//there is an error, mark the response and skip its value line
						reply.getResponseAt(index).setError(1);
						line = stLine.nextToken();
						continue;
					}
					
					line = stLine.nextToken();
					st = new StringTokenizer(line, "=");
					st.nextToken(); // ignoring the OID string
					try
					{
						oidValue = st.nextToken();
						if (i18nVal)
						    oidValue = parseI18nValue (oidValue);
					}
					catch (NoSuchElementException e)
					{
						// A value line with nothing after = still stores an entry, with a null
						// value.
						oidValue= null;	
					}
					dcValue = new DcValue (oid, oidType, oidValue);
					reply.getResponseAt(index).addValue(dcValue);
				}
			}
			catch (NoSuchElementException e)
			{
				if (errorFlag == 1)
					e.printStackTrace();
			}

		}/* end of if-then-else (GET|GETNEXT) */
		else if (requestType.equals(Dc.GET_COLUMN))
		{
			// Despite its name, resultsNotFound becomes true when a step finds at least one child.
			// The walk then repeats with the matched oids as the next GetNext group and stops
			// after a step with no match.
			boolean resultsNotFound= true;
			
			while (resultsNotFound)
			{
			    resultsNotFound= false;
			    StringTokenizer st;
				String line;
				String resBuffer;
				String oid, oidValue, oidType;
				DcValue dcValue;
				StringTokenizer stLine;
				int index;
				StringBuffer newOidGroup= new StringBuffer();
				
				snmpRequest.setAsn1Numbers(oidGroup);
				snmpRequest.SnmpGetNext();
				resBuffer = snmpRequest.getResponseBuffer();
				if (resBuffer == null)
				{
					DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 5, "DcExtractor.processsOidGroup: resBuffer is null! (GET_COLUMN)");
					return;
				}

				stLine = new StringTokenizer(resBuffer, "\n");
				
				try
				{
					while (true)
					{
						errorFlag= 0;
						line = stLine.nextToken();
						i18nVal= line.endsWith("B]");
						
						errorFlag= 1;
						st = new StringTokenizer(line, "[]=");
						oid = st.nextToken();
						index = Integer.valueOf(st.nextToken()).intValue();
						oidType = st.nextToken();
						// Unlike the GET branch, an E5 entry here is skipped without marking the
						// response as failed.
						if (oidType.equals("E5"))
						{
							line = stLine.nextToken();
							continue;
						}
						line = stLine.nextToken();
						st = new StringTokenizer(line, "=");
						st.nextToken();
						try
						{
							oidValue = st.nextToken();
							if (i18nVal)
							    oidValue = parseI18nValue (oidValue);
						}
						catch (NoSuchElementException e)
						{
							oidValue= null;	
						}
					
					    DcResponse tempRespHandle = reply.getResponseAt(index);
					    String reqOid = tempRespHandle.getOid();
					    int reqOidLen = reqOid.length();
					
					    // keep only direct children of the requested column oid
					    int newTokens = new StringTokenizer (oid, ".").countTokens();
					    int oldTokens = new StringTokenizer (reqOid, ".").countTokens();
					    // Example: for the requested column 1.3.6.1.4.1.232.1.2 (9 parts), a
					    // returned 1.3.6.1.4.1.232.1.2.5 (10 parts) is kept, while
					    // 1.3.6.1.4.1.232.1.3.1 fails the prefix test, so that column drops out of
					    // the next group.
					    if (oid.regionMatches(0, reqOid, 0, reqOidLen)
					    && ( newTokens == (oldTokens + 1) ) )
					    {
    					    // Matches after the first in a step are comma-separated, giving the
    					    // same oid[position] format that ExtractReplyData builds.
    					    if (resultsNotFound)
						    {
						        newOidGroup.append(new StringBuffer().append(",").append(oid).append("[").append(index).append("]").toString());
						    }
						    else
						    {
						        resultsNotFound= true;
						        newOidGroup.append(new StringBuffer().append(oid).append("[").append(index).append("]").toString());
						    }
					        dcValue = new DcValue (oid, oidType, oidValue);
					        tempRespHandle.addValue(dcValue);
					    }
					} /* end while processing all lines */
				}
				catch (NoSuchElementException e)
				{	
					if (errorFlag == 1)
						e.printStackTrace();
	
					// Reaching the end of the buffer lands here, so the next step's group is set
					// here; an empty group goes unused because resultsNotFound stayed false.
					oidGroup= newOidGroup.toString();
				}
			} /* endwhile resultsNotFound is true */
		}/* end of else-if (GET_COLUMN) */
		else
		{
			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 0, "DcExtractor.processOidGroup: Wrong Request Type");
		} /* endofelse-if (GET_COLUMN) */
	}

	/** Decodes a hex encoded value as Latin-1 or Shift-JIS text when it looks like one */
	private String parseI18nValue(String oidValue)
	{
		boolean secondByte = false;
		boolean latin1= false;
        boolean sjis= true;
		boolean sjis_ok= false;
	
		String parsedStringI18N;
	
		try
		{		
		    // Each pair of hex digits becomes one byte, so "4142" gives 0x41 0x42. An odd trailing
		    // digit is ignored, and a non-hex pair throws, so the outer catch returns a copy of
		    // the input.
		    byte[] origRespBytes= oidValue.getBytes();
        	byte[] convertedBytes= new byte[origRespBytes.length/2];
        	latin1= true;

            for (int i = 0; i < convertedBytes.length; i++)
		     {
		         String val = oidValue.substring(i*2, (i*2)+2);
				 int nValue= Integer.parseInt(val, 16);
				 convertedBytes[i]= (byte)nValue;
				 // latin1 stays true only if every byte is printable ASCII (0x20 to 0x7f) or falls
				 // in 0xc0 to 0xff.
				 if ((nValue >= 0x20 && nValue <= 0x7f) || (nValue >= 0xc0 && nValue <= 0xff))
					 latin1 &= true;
				 else
					 latin1 &= false;
				 			 
				 // The SJIS test alternates lead and trail bytes: a lead in 0x80-0x9f or 0xdf-0xfe
				 // opens a pair. sjis_ok records that such a lead, or a trail in 0xa1-0xdf, was
				 // seen. A lead below 0x20 or a trail below 0x3f clears sjis.
				 if (secondByte==false)
				 {
					 if ((nValue > 0x7f && nValue < 0xa0) || (nValue > 0xde && nValue < 0xff))
					 {
						sjis_ok= true;
						secondByte= true;
					 }
					 if (nValue < 0x20 || nValue > 0xfe)
					 {
						  sjis= false;
					 }
				}
				else
				{
					if (nValue > 0xa0 && nValue < 0xe0)
						sjis_ok= true;

					if ((nValue < 0x3f) || (nValue > 0xfe))
						sjis= false;

					secondByte= false;
				}
		     }/* end for */

			 // Latin-1 wins when both tests pass, so "4142" decodes to "AB"; a value passing
			 // neither test is returned as the original hex text.
			 if (latin1)
			 {
				 try		
				 {	
					 parsedStringI18N = new String(convertedBytes, "ISO-8859-1");
				 }
				 catch (UnsupportedEncodingException e)
				 {
					parsedStringI18N= new String(convertedBytes);
				 }								
			 }
			 else if (sjis != false && sjis_ok != false)		 
			 {
				 try		
				 {	
					 parsedStringI18N = new String(convertedBytes, "SJIS");
				 }
				 catch (UnsupportedEncodingException e)
				 {
					 parsedStringI18N= new String(convertedBytes);	
				 }
			 }
			 else
			 {
				 parsedStringI18N= oidValue;
			 }
		}
		catch (Exception e)
		{
			parsedStringI18N= new String(oidValue);
		}
		return parsedStringI18N;
	}
}
