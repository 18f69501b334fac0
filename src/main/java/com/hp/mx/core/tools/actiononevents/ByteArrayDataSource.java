package com.hp.mx.core.tools.actiononevents;
// TEMPORARY evt
public class ByteArrayDataSource { }
