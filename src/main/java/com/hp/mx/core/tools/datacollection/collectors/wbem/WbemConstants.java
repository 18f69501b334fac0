package com.hp.mx.core.tools.datacollection.collectors.wbem;

/**
 * Constants shared by the WBEM collectors.
 */
public interface WbemConstants
{
}
