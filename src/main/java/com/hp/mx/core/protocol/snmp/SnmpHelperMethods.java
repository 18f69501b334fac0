package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;

/**
	Reads single MIB values from a device with an SnmpRequest made for it.
*/
public class SnmpHelperMethods
{
	/**
		@param oid the OID to get, with its id in brackets (e.g. "1.3.6.1.2.1.1.5.0[1]")
		@param device the device (for the log)
		@param snmpReq the request to the device; its OIDs are replaced
		@return the value (the text of a binary string decoded), or null if it could not be read
	*/
	public static String getStringValueFromMib(String oid, MxNode device, SnmpRequest snmpReq)
	{
		return getStringValueFromMib(oid, device, snmpReq, true);
	}

	/**
		@param oid the OID to get
		@param device the device (for the log)
		@param snmpReq the request to the device; its OIDs are replaced
		@param hasId true if the OID carries its id in brackets, false for a plain OID
		@return the value (the text of a binary string decoded), or null if it could not be read
	*/
	public static String getStringValueFromMib(String oid, MxNode device, SnmpRequest snmpReq, boolean hasId)
	{
		SnmpResponseVarBind vb = getVarBind(oid, device, snmpReq, hasId);
		if (vb == null)
			return null;
		return vb.isBinary() ? vb.getBinValue() : vb.getValue();
	}

	/**
		@param oid the OID to get, with its id in brackets
		@return the value, or 0 if it could not be read
	*/
	public static int getIntValueFromMib(String oid, MxNode device, SnmpRequest snmpReq)
	{
		return getIntValueFromMib(oid, device, snmpReq, true);
	}

	/**
		@param hasId true if the OID carries its id in brackets, false for a plain OID
		@return the value, or 0 if it could not be read
	*/
	public static int getIntValueFromMib(String oid, MxNode device, SnmpRequest snmpReq, boolean hasId)
	{
		SnmpResponseVarBind vb = getVarBind(oid, device, snmpReq, hasId);
		// 0 is returned both for an unreadable value and for a real zero.
		return (vb == null) ? 0 : vb.getIntValue();
	}

	/** gets the OID; the answer, or null if there is none or it is an error */
	private static SnmpResponseVarBind getVarBind(String oid, MxNode device, SnmpRequest snmpReq, boolean hasId)
	{
		// setAsn1Numbers drops the request's earlier OIDs and answer, so a shared request can only
		// carry this one OID once this returns.
		snmpReq.setAsn1Numbers(oid);
		snmpReq.SnmpGet();
		SnmpResponse resp = snmpReq.getResponseVarbinds();
		SnmpResponseVarBind vb;
		int open = oid.indexOf('[');
		if (hasId && open >= 0)
		{
			int id;
			try
			{
				// If the ']' is missing, indexOf gives -1 and substring throws; a non-number fails
				// parseInt. Either way the id becomes -1.
				id = Integer.parseInt(oid.substring(open + 1, oid.indexOf(']', open)).trim());
			}
			catch (RuntimeException e)
			{
				id = -1;
			}
			vb = resp.findById(id);
		}
		else
			vb = resp.findResponse(open >= 0 ? oid.substring(0, open) : oid);
		// An error entry, such as a timeout or noSuchName, is treated like a missing answer, so
		// the callers return null or 0.
		if (vb == null || vb.isError())
		{
			DebugOutput.log(SnmpRequest.SnmpDebug, 15, "No value of " + oid + " from "
			                + (device == null ? "device" : device.getNameString())
			                + (vb == null ? "" : ", error " + vb.getErrorCode()));
			return null;
		}
		return vb;
	}
}
