package com.hp.mx.core.wmiproxymanager;
// TEMPORARY evt
public class MxInvalidWMIProxyException extends Exception { }
