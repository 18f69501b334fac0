package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.protocol.snmp.trap.components.JavaTrapEventListener;
import com.hp.mx.core.protocol.snmp.trap.components.ProcessV1andV2cTrap;
import com.hp.mx.core.protocol.snmp.trap.components.SharedTrapEventBuffer;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.netaphor.snmp.GenericAddress;
import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.OID;
import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.Session;
import com.netaphor.snmp.Target;
import com.netaphor.snmp.TrapEvent;
import com.netaphor.snmp.TrapPDU;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
	An SNMP request to one device: a list of OIDs (each with an optional id of the
	caller's choosing) to get, or to get the next of, with the device address, the
	community, the timeout and the retries to use. The answer is kept as a response
	buffer in the native text form that SnmpResponse parses, one entry per varbind:
	<pre>
	OID[id]=TYPE[length]
	VALUE=value
	</pre>
	TYPE is the ASN.1 tag in hex ("02" INTEGER, "04" OCTET STRING, "06" OBJECT IDENTIFIER,
	"40" IpAddress, "41" Counter, "42" Gauge, "43" TimeTicks, ...), or "E5" for an error,
	whose value is the error code in hex (6146, REQUEST_TIMED_OUT_ERROR, when the device
	did not answer). Numbers are written in hex; an IpAddress as its four bytes in hex,
	last byte first; an OBJECT IDENTIFIER as its sub-identifiers, each as four bytes in
	hex, low byte first; an OCTET STRING as its text when it is printable, else as its
	bytes in hex with a "B" after the length.
	<p>
	It also sends SNMPv1 traps, and receives traps one at a time (SnmpGetTrap).
*/
public class SnmpRequest
{
	public static DebugSubsystem SnmpDebug = new DebugSubsystem(SnmpRequest.class, "Snmp");

	/** a get request (see setRequestType) */
	public static final int GET_REQUEST = 1;
	/** a get-next request (see setRequestType) */
	public static final int GETNEXT_REQUEST = 2;

	/** the port traps are received on and sent to when no port is given */
	private static final int TRAP_PORT = 162;

	/** the key of the node of this management server; its requests go to the local agent */
	private static int ourCmsNodeKey = 0;

	/** the session the requests are sent through */
	private static Session ourSession = null;

	/** the session and buffer of the trap reception of SnmpGetTrap */
	private static Session ourTrapSession = null;
	private static SharedTrapEventBuffer ourTrapBuffer = null;

	private String deviceAddress = null;
	/**
	 * Read once per instance; a non-numeric global setting falls back to 5 seconds and 2 retries.
	 */
	private String communityName = getDefaultSystemMonitorCommunity();
	private int timeoutSeconds = parseInt(getDefaultSystemTimeout(), 5);
	private int numberOfRetries = parseInt(getDefaultNumberOfRetries(), 2);
	private int requestType = GET_REQUEST;

	/** the OIDs asked for, and the caller's id of each (null when none was given) */
	private Vector requestOids = new Vector(5);
	/**
	 * Kept parallel to requestOids: element i is the id of OID i, or null when none was given.
	 */
	private Vector requestIds = new Vector(5);

	private String responseBuffer = null;
	private SnmpResponse response = null;

	private boolean trapsEnabled = false;
	/**
	 * Stays "1" until checkIfTrapsAreEnabled has been called on this instance.
	 */
	private String trapsEnabledStr = "1";

	/**
	 * A request with the default community, timeout and retries; the device address
	 * must be set.
	 */
	public SnmpRequest()
	{
	}

	/**
	 * A request to a device, with its community, timeout and retries.
	 */
	public SnmpRequest(MxNode device)
	{
		if (ourCmsNodeKey != 0 && device.getGUID() != null && device.getKey() == ourCmsNodeKey)
			deviceAddress = "127.0.0.1";
		else
			deviceAddress = device.getWorkingAddress();
		String community = MxNodeSecurityHandler.getSnmpMonitorCommunityString(device);
		if (community != null && community.length() > 0)
			communityName = community;
		// A zero or negative per-device timeout or retry count keeps the global default.
		if (device.getSnmpTimeOut() > 0)
			timeoutSeconds = device.getSnmpTimeOut();
		if (device.getSnmpRetry() > 0)
			numberOfRetries = device.getSnmpRetry();
	}

	//------------------------------------------------------------------ defaults

	/**
	 * @return the community used to read from devices by default
	 */
	public static String getDefaultSystemMonitorCommunity()
	{
		return MxNodeSecurityHandler.getDefaultSnmpReadCommunity();
	}

	/**
	 * @return the community used to write to devices by default
	 */
	public static String getDefaultSystemControlCommunity()
	{
		return MxNodeSecurityHandler.getDefaultSnmpWriteCommunity();
	}

	/**
	 * @return the read communities to try on a new device (the global setting
	 *         SnmpCommunityString, separated by ';' or ','), the default one first
	 */
	public static List getDefaultSystemMonitorCommunityList()
	{
		List communities = new ArrayList();
		String defaultCommunity = getDefaultSystemMonitorCommunity();
		if (defaultCommunity != null && defaultCommunity.length() > 0)
			communities.add(defaultCommunity);
		// The default community stays first; empty tokens and repeats are skipped, so
		// "public;;public" adds at most one entry.
		StringTokenizer tok = new StringTokenizer(GlobalSettings.getProperty("SnmpCommunityString", "public"), ";,");
		while (tok.hasMoreTokens())
		{
			String community = tok.nextToken().trim();
			if (community.length() > 0 && !communities.contains(community))
				communities.add(community);
		}
		return communities;
	}

	/**
	 * @return the default timeout of a request, in seconds (global setting NetworkTimeout)
	 */
	public static String getDefaultSystemTimeout()
	{
		return GlobalSettings.getProperty("NetworkTimeout", "5");
	}

	/**
	 * @return the default number of retries of a request (global setting NetworkRetries)
	 */
	public static String getDefaultNumberOfRetries()
	{
		return GlobalSettings.getProperty("NetworkRetries", "2");
	}

	/**
	 * @param key the key of the node of this management server, whose requests then go
	 *        to the agent on this host
	 */
	public static void setTheCmsNodeKey(int key)
	{
		ourCmsNodeKey = key;
	}

	/**
	 * @return the SNMP stack the requests and traps go through: always "java"
	 */
	public String getSnmpStack()
	{
		return "java";
	}

	private static int parseInt(String s, int defaultValue)
	{
		try
		{
			// A null string throws inside the try, so it also yields the default.
			return Integer.parseInt(s.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	//------------------------------------------------------------------ the request

	public void setDeviceAddress(String address)
	{
		deviceAddress = address;
	}

	public void setCommunityName(String community)
	{
		communityName = community;
	}

	/**
	 * @param timeout the time to wait for each try, in seconds
	 */
	public void setTimeout(String timeout)
	{
		// Unparsable text keeps the current value rather than resetting it.
		timeoutSeconds = parseInt(timeout, timeoutSeconds);
	}

	public void setNumberOfRetries(String retries)
	{
		numberOfRetries = parseInt(retries, numberOfRetries);
	}

	/**
	 * @param type GET_REQUEST or GETNEXT_REQUEST; SnmpGet and SnmpGetNext set it too
	 */
	public void setRequestType(int type)
	{
		requestType = type;
	}

	/**
	 * Sets the OIDs to ask for, replacing those set before.
	 * @param asn1Numbers OIDs separated by commas, each with an optional id in brackets,
	 *        e.g. "1.3.6.1.2.1.1.3.0[1],1.3.6.1.2.1.1.5.0[2]"
	 */
	public void setAsn1Numbers(String asn1Numbers)
	{
		clearSnmpReqInfo();
		StringTokenizer tok = new StringTokenizer(asn1Numbers, ",");
		while (tok.hasMoreTokens())
		{
			String item = tok.nextToken().trim();
			if (item.length() == 0)
				continue;
			int open = item.indexOf('[');
			if (open >= 0)
			{
				int close = item.indexOf(']', open);
				// Without a ']' the rest of the item is the id, so "1.3.6.1.2.1.1.5.0[2" gets id
				// "2".
				addSnmpGetVarbind(item.substring(0, open), item.substring(open + 1, close < 0 ? item.length() : close));
			}
			else
				addSnmpGetVarbind(item);
		}
	}

	/**
	 * Adds an OID to ask for.
	 */
	public void addSnmpGetVarbind(String oid)
	{
		addSnmpGetVarbind(oid, null);
	}

	/**
	 * Adds an OID to ask for, with the id its answer carries (see SnmpResponse.findById).
	 */
	public void addSnmpGetVarbind(String oid, String id)
	{
		String o = oid.trim();
		// The OID is stored without a leading dot.
		if (o.startsWith("."))
			o = o.substring(1);
		requestOids.addElement(o);
		requestIds.addElement(id == null ? null : id.trim());
	}

	/**
	 * Forgets the OIDs and the answer.
	 */
	public void clearSnmpReqInfo()
	{
		requestOids.removeAllElements();
		requestIds.removeAllElements();
		responseBuffer = null;
		response = null;
	}

	/**
	 * Gets the values of the OIDs set; the answer is then in getResponseBuffer and
	 * getResponseVarbinds.
	 */
	public void SnmpGet()
	{
		requestType = GET_REQUEST;
		sendRequest();
	}

	/**
	 * Gets the values that follow the OIDs set.
	 */
	public void SnmpGetNext()
	{
		requestType = GETNEXT_REQUEST;
		sendRequest();
	}

	/**
	 * @return the answer to the last request in the native text form, or null before any
	 */
	public String getResponseBuffer()
	{
		return responseBuffer;
	}

	/**
	 * @return the answer to the last request, parsed
	 */
	public SnmpResponse getResponseVarbinds()
	{
		// Parsed on first use and kept until the next request or clearSnmpReqInfo resets it.
		if (response == null)
			response = new SnmpResponse(responseBuffer);
		return response;
	}

	/**
	 * @param type the ASN.1 tag of a response entry, in hex (e.g. "02", "40")
	 * @return the tag as an int, or -1 if it is not a hex number
	 */
	public static int parseRespType(String type)
	{
		try
		{
			return Integer.parseInt(type.trim(), 16);
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * Synchronized so that callers racing on the first request share a single session.
	 */
	private static synchronized Session getSession()
	{
		if (ourSession == null)
			ourSession = new Session();
		return ourSession;
	}

	private void sendRequest()
	{
		response = null;
		int count = requestOids.size();
		StringBuffer buf = new StringBuffer(64 * (count + 1));
		// With no OIDs nothing is sent, and the answer is an empty buffer rather than null.
		if (count == 0)
		{
			responseBuffer = "";
			return;
		}
		OID[] oids = new OID[count];
		PDU answer = null;
		int errorCode = 0;
		try
		{
			for (int i = 0; i < count; i++)
				oids[i] = new OID((String) requestOids.elementAt(i));
			Target target = new Target(new GenericAddress(deviceAddress), communityName);
			target.setTimeout(timeoutSeconds * 1000L);
			target.setRetries(numberOfRetries);
			if (requestType == GETNEXT_REQUEST)
				answer = getSession().getNext(target, oids);
			else
				answer = getSession().get(target, oids);
			// A nonzero error status from the device turns every entry of the answer into an error
			// with that status.
			errorCode = answer.getErrorStatus();
		}
		catch (SocketTimeoutException ste)
		{
			errorCode = SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR;
		}
		catch (IOException ioe)
		{
			DebugOutput.log(SnmpDebug, 10, "SNMP request to " + deviceAddress + " failed: " + ioe);
			errorCode = SnmpResponseVarBind.GENERIC_ERROR;
		}
		catch (IllegalArgumentException iae)
		{
			DebugOutput.log(SnmpDebug, 10, "SNMP request to " + deviceAddress + " not sent: " + iae.getMessage());
			errorCode = SnmpResponseVarBind.GENERIC_ERROR;
		}

		VariableBinding[] vbs = (answer == null) ? null : answer.getVariableBindingList();
		for (int i = 0; i < count; i++)
		{
			String id = (String) requestIds.elementAt(i);
			// Entries follow the request order, and the id is matched by position. Varbinds
			// missing from a short answer become NO_SUCH_NAME errors.
			if (errorCode != 0 || vbs == null || i >= vbs.length)
				appendError(buf, (String) requestOids.elementAt(i), id,
				            errorCode != 0 ? errorCode : SnmpResponseVarBind.NO_SUCH_NAME_ERROR);
			else
				appendBinding(buf, vbs[i], id);
		}
		responseBuffer = buf.toString();
		// Checked first so that the log text is built only when level 30 is on.
		if (SnmpDebug.check(30))
			DebugOutput.log(SnmpDebug, 30, "SNMP " + (requestType == GETNEXT_REQUEST ? "getnext" : "get")
			                + " " + deviceAddress + " response:\n" + responseBuffer);
	}

	private static void appendEntry(StringBuffer buf, String oid, String id, String type, String length, String value)
	{
		buf.append(oid);
		if (id != null)
			buf.append('[').append(id).append(']');
		// For example, "1.3.6.1.2.1.1.5.0[2]=04[5]" and then "VALUE=host1".
		buf.append('=').append(type).append('[').append(length).append("]\n");
		buf.append("VALUE=").append(value).append('\n');
	}

	private static void appendError(StringBuffer buf, String oid, String id, int errorCode)
	{
		// The code goes in upper-case hex and its digit count is the length: 6146 gives "1802"
		// with length 4.
		String value = Integer.toHexString(errorCode).toUpperCase();
		appendEntry(buf, oid, id, "E5", Integer.toString(value.length()), value);
	}

	private static void appendBinding(StringBuffer buf, VariableBinding vb, String id)
	{
		String oid = vb.getOid().toString();
		Variable v = vb.getVariable();
		int syntax = v.getSyntax();
		switch (syntax)
		{
			case 2:		// INTEGER
				// A negative value is written as a minus sign and its magnitude: -16 gives "-10",
				// 255 gives "FF".
				appendEntry(buf, oid, id, "02", "4", signedHex(((Integer32) v).getValue()));
				break;
			case 4:		// OCTET STRING
			{
				byte[] bytes = ((OctetString) v).getValue();
				if (isPrintable(bytes))
					appendEntry(buf, oid, id, "04", Integer.toString(bytes.length), new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
				else
					appendEntry(buf, oid, id, "04", bytes.length + "B", toHex(bytes));
				break;
			}
			case 6:		// OBJECT IDENTIFIER
			{
				StringTokenizer tok = new StringTokenizer(v.toString(), ".");
				StringBuffer value = new StringBuffer();
				int n = 0;
				while (tok.hasMoreTokens())
				{
					// Parsed as long because a sub-identifier can exceed the int range. Each is
					// written as four bytes, low first: "1.3" gives "0100000003000000" with length
					// 8.
					long subid = Long.parseLong(tok.nextToken());
					for (int b = 0; b < 4; b++)
						value.append(hexByte((int) (subid >> (8 * b))));
					n++;
				}
				appendEntry(buf, oid, id, "06", Integer.toString(n * 4), value.toString());
				break;
			}
			case 64:	// IpAddress, last byte first
			{
				StringTokenizer tok = new StringTokenizer(v.toString(), ".");
				String value = "";
				while (tok.hasMoreTokens())
					value = hexByte(Integer.parseInt(tok.nextToken())) + value;
				appendEntry(buf, oid, id, "40", "4", value);
				break;
			}
			case 65:	// Counter
			case 66:	// Gauge
			case 67:	// TimeTicks
				// The tag is the syntax in hex (65 gives "41"). The value is parsed as long
				// because unsigned 32-bit values exceed int: a count of 300 gives "12C".
				appendEntry(buf, oid, id, Integer.toHexString(syntax).toUpperCase(), "4",
				            Long.toHexString(Long.parseLong(v.toString())).toUpperCase());
				break;
			case 70:	// Counter64
				appendEntry(buf, oid, id, "46", "8",
				            Long.toHexString(Long.parseUnsignedLong(v.toString())).toUpperCase());
				break;
			case 5:		// NULL
				appendEntry(buf, oid, id, "05", "0", "");
				break;
			// Any syntax not listed is recorded as a NO_SUCH_NAME error, so callers see no value.
			default:	// noSuchObject, noSuchInstance, endOfMibView, and syntaxes not carried
				appendError(buf, oid, id, SnmpResponseVarBind.NO_SUCH_NAME_ERROR);
				break;
		}
	}

	private static String signedHex(int value)
	{
		// The value is widened before negating, so Integer.MIN_VALUE gives "-80000000" instead of
		// overflowing.
		return (value < 0) ? "-" + Long.toHexString(-(long) value).toUpperCase() : Integer.toHexString(value).toUpperCase();
	}

	private static String hexByte(int b)
	{
		// The mask keeps a negative byte to two digits: -1 gives "FF", not "FFFFFFFF".
		String s = Integer.toHexString(b & 255).toUpperCase();
		return (s.length() == 1) ? "0" + s : s;
	}

	private static String toHex(byte[] bytes)
	{
		StringBuffer s = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
			s.append(hexByte(bytes[i]));
		return s.toString();
	}

	/** printable ASCII only: anything else (control characters, line ends, high bytes) goes in hex */
	private static boolean isPrintable(byte[] bytes)
	{
		for (int i = 0; i < bytes.length; i++)
			if (bytes[i] < 0x20 || bytes[i] > 0x7E)
				return false;
		return true;
	}

	//------------------------------------------------------------------ traps

	/**
	 * Sends the trap as an SNMPv1 trap to its trap address (host, or host:port; port 162
	 * by default), with its community, enterprise, generic and specific ids, time, agent
	 * address (the stack address) and varbinds (ASN_INTEGER, ASN_OCTETSTRING, ...).
	 * @throws IOException if the trap cannot be sent
	 */
	public void SnmpSendTrap(TrapInfo trapInfo) throws IOException
	{
		PDUv1 pdu = new PDUv1();
		pdu.setType(org.snmp4j.PDU.V1TRAP);
		pdu.setEnterprise(new org.snmp4j.smi.OID(trapInfo.getTrapEnterprise().trim()));
		// A non-numeric generic or specific id throws NumberFormatException, not IOException.
		pdu.setGenericTrap(Integer.parseInt(trapInfo.getTrapGenericId().trim()));
		pdu.setSpecificTrap(Integer.parseInt(trapInfo.getTrapSpecificId().trim()));
		// An unparsable time is sent as 0; the mask keeps the low 32 bits, so -1 goes out as
		// 4294967295.
		pdu.setTimestamp(parseLong(trapInfo.getTrapTime()) & 0xffffffffL);
		pdu.setAgentAddress(new IpAddress(agentAddress(trapInfo.getTrapStackAddress())));
		// Bounded by the name list so that a larger declared count cannot index past it.
		int count = Math.min(trapInfo.getTrapVarbindCount(), trapInfo.getTrapVarbindName().size());
		for (int i = 0; i < count; i++)
			pdu.add(new org.snmp4j.smi.VariableBinding(new org.snmp4j.smi.OID(trapInfo.getTrapVarbindName(i).trim()),
				toVariable(trapInfo.getTrapVarbindType(i), trapInfo.getTrapVarbindValue(i))));

		String destination = trapInfo.getTrapAddress().trim();
		// A destination without ':' gets port 162.
		GenericAddress address = new GenericAddress(destination.indexOf(':') < 0 ? destination + ":" + TRAP_PORT : destination);
		// A trap without its own community uses this request's community.
		String community = trapInfo.getTrapCommunity() != null ? trapInfo.getTrapCommunity() : communityName;
		CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
			new UdpAddress(address.getInetAddress(), address.getPort()), new org.snmp4j.smi.OctetString(community));
		target.setVersion(SnmpConstants.version1);

		// A new transport is opened for each trap and closed even when sending throws.
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		try
		{
			snmp.send(pdu, target);
			DebugOutput.log(SnmpDebug, 15, "Sent trap " + trapInfo.getTrapEnterprise() + ":" + trapInfo.getTrapSpecificId() + " to " + address);
		}
		finally
		{
			snmp.close();
		}
	}

	private static long parseLong(String s)
	{
		try
		{
			return Long.parseLong(s.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** the agent address of a trap; 0.0.0.0 when it is missing or not an address */
	private static InetAddress agentAddress(String address) throws IOException
	{
		try
		{
			if (address != null && address.trim().length() > 0)
				return InetAddress.getByName(address.trim());
		}
		catch (IOException e)
		{
			DebugOutput.log(SnmpDebug, 10, "Trap agent address " + address + " unknown, 0.0.0.0 sent");
		}
		return InetAddress.getByAddress(new byte[4]);
	}

	/** a varbind value of a trap, from its type name (as TrapVbSyntax writes it) and text */
	private static org.snmp4j.smi.Variable toVariable(String type, String value) throws IOException
	{
		// "ASN_INTEGER" and "integer" both match INTEGER. An unknown type is sent as an OCTET
		// STRING of the untrimmed value.
		String t = (type == null) ? "" : type.trim().toUpperCase();
		if (t.startsWith("ASN_"))
			t = t.substring(4);
		String v = (value == null) ? "" : value.trim();
		if (t.equals("INTEGER") || t.equals("BOOLEAN"))
			return new org.snmp4j.smi.Integer32(Integer.parseInt(v));
		if (t.equals("OBJECTIDENTIFIER"))
			return new org.snmp4j.smi.OID(v);
		if (t.equals("IPADDRESS"))
			return new IpAddress(InetAddress.getByName(v));
		if (t.equals("COUNTER"))
			return new Counter32(Long.parseLong(v));
		if (t.equals("GAUGE"))
			return new Gauge32(Long.parseLong(v));
		if (t.equals("TIMETICKS"))
			return new TimeTicks(Long.parseLong(v));
		return new org.snmp4j.smi.OctetString(value == null ? "" : value);
	}

	/**
	 * Starts the reception of traps (UDP port 162) that SnmpGetTrap takes them from.
	 * getTrapsEnabledFlag then tells whether it is on; getTrapsEnabledStr gives "0"
	 * when it is, "3" when the port could not be listened on.
	 */
	public void checkIfTrapsAreEnabled()
	{
		synchronized (SnmpRequest.class)
		{
			// Only the first successful call opens the port; later calls and other instances share
			// that session and buffer. After a failure both stay null, so the next call tries
			// again.
			if (ourTrapSession == null)
			{
				Session session = new Session();
				SharedTrapEventBuffer buffer = new SharedTrapEventBuffer();
				if (session.enableTrapReception(new GenericAddress("0.0.0.0:" + TRAP_PORT), new JavaTrapEventListener(buffer)))
				{
					ourTrapSession = session;
					ourTrapBuffer = buffer;
				}
				else
				{
					DebugOutput.log(SnmpDebug, 1, "Cannot listen for SNMP traps on port " + TRAP_PORT);
				}
			}
			// The flag belongs to this instance and is set even when another instance opened the
			// port.
			trapsEnabled = (ourTrapSession != null);
		}
		trapsEnabledStr = trapsEnabled ? "0" : "3";
	}

	public boolean getTrapsEnabledFlag()
	{
		return trapsEnabled;
	}

	public String getTrapsEnabledStr()
	{
		return trapsEnabledStr;
	}

	/**
	 * Waits for the next trap (once checkIfTrapsAreEnabled has started the reception);
	 * the text of the trap is then the response buffer, as space and line separated
	 * key=value tokens (see TrapReceivedParser).
	 */
	public void SnmpGetTrap()
	{
		response = null;
		responseBuffer = null;
		SharedTrapEventBuffer buffer;
		synchronized (SnmpRequest.class)
		{
			// Read under the same lock that sets it in checkIfTrapsAreEnabled.
			buffer = ourTrapBuffer;
		}
		// Throws when reception was never started or the port could not be opened.
		if (buffer == null)
			throw new IllegalStateException("SNMP trap reception is not enabled");
		ProcessV1andV2cTrap converter = new ProcessV1andV2cTrap();
		// Blocks until a v1 or v2c trap converts to non-null text. Null events and SNMPv3 traps
		// are skipped.
		while (responseBuffer == null)
		{
			TrapEvent e = buffer.getTrapEventObject();
			if (e == null || e.getVersion() == 3)
				continue;
			PDU pdu = e.getPDU();
			if (pdu instanceof TrapPDU)
				responseBuffer = converter.convertV1ToNimbus((TrapPDU) pdu, e.getCommunity());
			else
				responseBuffer = converter.convertV2ToNimbus(pdu, e.getCommunity());
		}
	}
}
