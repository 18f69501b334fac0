package com.hp.mx.core.protocol.snmp.trap.components;
// TEMPORARY evt
public class JavaTrapEventListener { }
