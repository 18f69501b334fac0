package com.hp.mx.core.wmiproxymanager;
// TEMPORARY evt
public class MxUndefinedWMIProxyException extends Exception { }
