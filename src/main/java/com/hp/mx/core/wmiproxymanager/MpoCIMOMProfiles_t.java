package com.hp.mx.core.wmiproxymanager;

/**
 * The CIMOM management profiles of the management path objects (CIMOMMAO, CIMOMMRO), for the
 * classes that identify WBEM nodes and record the profiles they find. Those classes take
 * their profile names from the nodes themselves, so no constant is defined here yet.
 */
public interface MpoCIMOMProfiles_t
{
}
