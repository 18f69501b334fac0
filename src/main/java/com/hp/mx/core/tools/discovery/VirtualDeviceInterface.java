package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.nodemanager.MxNode;

/**
 * Implemented by the partners that register with the discovery system resolver to tell it
 * whether an address belongs to a virtual device (a cluster alias, a management processor or a
 * RIB board). Partners are created by name through reflection, so a public no-argument
 * constructor is required.
 */
public interface VirtualDeviceInterface
{
	/**
	 * @param deviceToResolve the temporary device built for the address being resolved.
	 * @return true when the device is virtual and must not be run through system identification.
	 */
	public boolean isThisDeviceVirtual(MxNode deviceToResolve);
}
