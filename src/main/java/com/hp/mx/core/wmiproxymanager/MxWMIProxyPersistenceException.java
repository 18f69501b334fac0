package com.hp.mx.core.wmiproxymanager;
// TEMPORARY evt
public class MxWMIProxyPersistenceException extends Exception { }
