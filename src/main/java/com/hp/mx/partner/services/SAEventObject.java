/*
 * Holds the details of one trap event, set field by field, and serializes them as XML text.
 * XMLString writes each field as its own element in a fixed order, then nests one VarBind element
 * per entry of the varbind list. The private element helper escapes every value, so callers may
 * pass raw text.
 */
package com.hp.mx.partner.services;

import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

/**
*	A trap event to send to the service provider: the notice it raised, the device it came
*	from, the trap ids and varbinds, and the provider settings. XMLString() gives the body
*	of the XML document SATransmitter posts (between Service.EVENTHEADER and
*	Service.EVENTTAIL).
 */
public class SAEventObject extends EventObject
{
	static final long serialVersionUID = -5765232316512400478L;

	/**
	 * String fields start as "", so any field that is never set is written as an empty element,
	 * e.g. <ProviderName></ProviderName>.
	 */
	private String	IpAddress = "";
	private String	EventDataTime = "";
	private String	ServiceEnable = "";
	private String	ProviderName = "";
	private String	ProviderURL = "";
	private String	EnterpriseTrapId = "";
	private String	GenericTrapId = "";
	private String	SpecificTrapId = "";
	private String	DeviceName = "";
	/**
	 * The int fields default to 0 and are written as "0" when not set.
	 */
	private int		DeviceInfo;
	/**
	 * setVarBList may replace this with null, in which case XMLString writes an empty VarBinds
	 * element. Every entry must be a VarBindObject, or the cast in XMLString throws
	 * ClassCastException.
	 */
	private Vector	VarBList = new Vector();
	private int		NoticeID;
	private int		NoticeSeverity;
	private String	ServiceID = "";
	/**
	 * Stays at Service.nSERVICEINIT until setServiceStatus is called.
	 */
	private int		ServiceStatus = Service.nSERVICEINIT;

	public SAEventObject(Object source)
	{
		super(source);
	}

	public void setIpAddress(String ipAddress)				{ IpAddress = ipAddress; }
	public void setEventDataTime(String eventDataTime)		{ EventDataTime = eventDataTime; }
	public String getEventDataTime()						{ return EventDataTime; }
	public void setServiceEnable(String serviceEnable)		{ ServiceEnable = serviceEnable; }
	public String getServiceEnable()						{ return ServiceEnable; }
	public void setProviderName(String providerName)		{ ProviderName = providerName; }
	public String getProviderName()						{ return ProviderName; }
	public void setProviderURL(String providerURL)			{ ProviderURL = providerURL; }
	public String getProviderURL()							{ return ProviderURL; }
	public void setEnterpriseTrapId(String id)				{ EnterpriseTrapId = id; }
	public void setGenericTrapId(String id)				{ GenericTrapId = id; }
	public void setSpecificTrapId(String id)				{ SpecificTrapId = id; }
	public void setDeviceName(String deviceName)			{ DeviceName = deviceName; }
	public String getDeviceName()							{ return DeviceName; }
	/** @param deviceKey the key of the device the trap came from */
	public void setDeviceInfo(int deviceKey)				{ DeviceInfo = deviceKey; }
	/** @param varBList the VarBindObjects of the trap */
	public void setVarBList(Vector varBList)				{ VarBList = varBList; }
	public void setNoticeID(int noticeID)					{ NoticeID = noticeID; }
	public int getNoticeID()								{ return NoticeID; }
	public void setNoticeSeverity(int severity)			{ NoticeSeverity = severity; }
	public void setServiceID(String serviceID)				{ ServiceID = serviceID; }
	public String getServiceID()							{ return ServiceID; }
	public void setServiceStatus(int serviceStatus)		{ ServiceStatus = serviceStatus; }

	/**
	*	@return the event as XML elements, one per field, with a VarBinds element that
	*	holds one VarBind element per varbind.
	*/
	public String XMLString()
	{
		// 512 is only the starting capacity; the buffer grows as needed.
		StringBuffer sb = new StringBuffer(512);
		element(sb, "NoticeID", String.valueOf(NoticeID));
		element(sb, "ServiceID", ServiceID);
		element(sb, "ServiceStatus", String.valueOf(ServiceStatus));
		// Some element names differ from the field names: EventDataTime is written as
		// EventDateTime, and DeviceInfo as DeviceKey.
		element(sb, "EventDateTime", EventDataTime);
		element(sb, "ProviderName", ProviderName);
		element(sb, "IPAddress", IpAddress);
		element(sb, "DeviceName", DeviceName);
		element(sb, "DeviceKey", String.valueOf(DeviceInfo));
		element(sb, "NoticeSeverity", String.valueOf(NoticeSeverity));
		element(sb, "EnterpriseTrapID", EnterpriseTrapId);
		element(sb, "GenericTrapID", GenericTrapId);
		element(sb, "SpecificTrapID", SpecificTrapId);
		sb.append("<VarBinds>\n");
		if (VarBList != null) {
			for (Iterator iter = VarBList.iterator(); iter.hasNext();) {
				VarBindObject vb = (VarBindObject) iter.next();
				// The varbind number goes into an attribute, while the OID and value are written
				// as escaped child elements.
				sb.append("<VarBind number=\"").append(vb.getNumber()).append("\">\n");
				element(sb, "OID", vb.getOID());
				element(sb, "Value", vb.getValue());
				sb.append("</VarBind>\n");
			}
		}
		sb.append("</VarBinds>\n");
		return sb.toString();
	}

	/**
	 * Replaces each of the five XML special characters with its predefined entity and copies every
	 * other character as is. For example, the value a<b gives <Value>a&lt;b</Value>. A null value
	 * gives an empty element.
	 */
	private static void element(StringBuffer sb, String tag, String value)
	{
		sb.append('<').append(tag).append('>');
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				switch (c) {
					case '<': sb.append("&lt;"); break;
					case '>': sb.append("&gt;"); break;
					case '&': sb.append("&amp;"); break;
					case '"': sb.append("&quot;"); break;
					case '\'': sb.append("&apos;"); break;
					default: sb.append(c);
				}
			}
		}
		// Each element ends with a newline, so the output has one element per line.
		sb.append("</").append(tag).append(">\n");
	}
}
