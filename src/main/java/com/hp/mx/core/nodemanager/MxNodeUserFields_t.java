package com.hp.mx.core.nodemanager;

/**
 * The user (custom attribute) fields of the nodes. A node has a fixed set of internal
 * custom attribute fields; a plug-in registers the name of its attribute and is given
 * one of the free internal fields to store it in.
 */
public interface MxNodeUserFields_t {

	/**
	 * Maps a plug-in attribute to a free internal field, or returns the field it is
	 * already mapped to.
	 *
	 * @param pluginAttibuteId the name of the plug-in attribute.
	 * @return the internal field id that stores the attribute.
	 * @throws MxInvalidCustomAttributeException if every internal field is taken.
	 */
	public String registerForCustomerValueId(String pluginAttibuteId)
		throws MxInvalidCustomAttributeException;

	/**
	 * Frees the internal field mapped to a plug-in attribute.
	 *
	 * @param pluginAttibuteId the name of the plug-in attribute.
	 * @return the internal field id that was mapped to it.
	 * @throws MxInvalidCustomAttributeException if the attribute is not registered.
	 */
	public String unRegisterForCustomerValueId(String pluginAttibuteId)
		throws MxInvalidCustomAttributeException;
}
