package com.hp.mx.portal.device.conditions;

import com.hp.mx.core.nodemanager.MxNode;

/**
 * Decides, per device, whether a custom system page is shown.
 */
public interface SystemPageConditionIF
{
   /**
	* Subclasses of this class need to implement this method, and
	* it is through this method that you can restrict whether the
	* custom system page is visible or not based on the state of a 
	* particular device.
	*/
    public boolean meetsCondition(MxNode node);
}
