package com.hp.mx.core.protocol.dns;
// TEMPORARY evt
public class InetAddressXe { }
