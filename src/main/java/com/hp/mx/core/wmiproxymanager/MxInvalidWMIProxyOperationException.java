package com.hp.mx.core.wmiproxymanager;
// TEMPORARY evt
public class MxInvalidWMIProxyOperationException extends Exception { }
