package com.hp.mx.core.protocol.snmp.mibmgr;
// TEMPORARY evt
public class MibLogFile { }
