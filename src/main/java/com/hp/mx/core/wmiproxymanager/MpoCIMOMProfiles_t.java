package com.hp.mx.core.wmiproxymanager;
// TEMPORARY evt
public class MpoCIMOMProfiles_t { }
