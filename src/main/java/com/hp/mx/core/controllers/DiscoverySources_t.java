/*
 * Fixed label strings that name the source of a discovery, one constant per origin, such as a
 * trap, a ping, manual entry or the command line. Interface fields are implicitly public, static
 * and final.
 */
package com.hp.mx.core.controllers;

/**The values for the discovery sources automation DME*/
public interface DiscoverySources_t {
	static final String DISC_SOURCE_TRAP = "SNMP Trap";
	static final String DISC_SOURCE_MAN = "Manual";
	static final String DISC_SOURCE_PING = "Ping";
	static final String DISC_SOURCE_GENEV = "Generic Event";
	static final String DISC_SOURCE_SETUP = "setup";
	static final String DISC_SOURCE_WBEMEV = "WBEM Event";
	static final String DISC_SOURCE_CLI = "cli";
	static final String DISC_SOURCE_SOAP = "Soap";
	static final String DISC_SOURCE_OTHER = "Other";
	static final String DISC_SOURCE_IPX = "IPX SAP";
	static final String DISC_SOURCE_ID = "ID";
}
