package com.hp.mx.core.wmiproxymanager;
// TEMPORARY evt
public class MxDuplicateWMIProxyException extends Exception { }
