package com.hp.mx.core.protocol.ipx;
// TEMPORARY evt
public class IpxSapRequest { }
