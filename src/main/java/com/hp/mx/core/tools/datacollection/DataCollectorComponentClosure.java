package com.hp.mx.core.tools.datacollection;

/**
 * Has no members.
 */
class DataCollectorComponentClosure
{
} // end class DataCollectorComponentClosure
