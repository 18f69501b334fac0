package com.hp.mx.core.wmiproxymanager;
// TEMPORARY evt
public class MxInvalidWMIProxyNameException extends Exception { }
