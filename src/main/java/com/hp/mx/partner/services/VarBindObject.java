package com.hp.mx.partner.services;

import java.io.Serializable;

/**
 * One varbind of a trap that is forwarded to the service provider: its number (from 1),
 * its OID and its value.
 */
public class VarBindObject implements Serializable
{
	static final long serialVersionUID = 3342175218309467161L;

	/**
	 * Kept as the caller gives it and written as the number attribute of the VarBind element. A
	 * null OID or value is written as an empty element.
	 */
	private int		nNumber;
	private String	OID;
	private String	Value;

	public VarBindObject(int number, String oid, String value)
	{
		nNumber = number;
		OID = oid;
		Value = value;
	}

	public int getNumber()
	{
		return nNumber;
	}

	public String getOID()
	{
		return OID;
	}

	public String getValue()
	{
		return Value;
	}
}
