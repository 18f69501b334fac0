package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;
// TEMPORARY evt
public class MibFile { }
