package com.hp.mx.core.protocol.snmp;
// TEMPORARY evt
public class MibItemLoaderByOID { }
