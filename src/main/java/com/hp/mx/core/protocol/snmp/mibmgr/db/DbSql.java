package com.hp.mx.core.protocol.snmp.mibmgr.db;
// TEMPORARY evt
public class DbSql { }
