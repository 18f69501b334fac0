package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.utilities.simenum.MxEnum;

/**
 * Translates between a node's device type and the division of the software repository. The
 * division of a device type is the type's name (for example "Server"); its division key is the
 * product type number the devices table stores for it (for example "1"), so that the division
 * key of a component translates back to the devices.producttype value.
 */
public class DivisionXlate
{
	/**
	 * @return the division name of the device type, or null for an unknown type
	 */
	public static String getDivisionString(String deviceType)
	{
		// A known type is returned unchanged; the division name is the type's label itself.
		if (lookupType(deviceType) == null)
			return null;
		return deviceType;
	}

	/**
	 * @return the division key of the device type, or null for an unknown type
	 */
	public static String getDivisionKey(String deviceType)
	{
		MxEnum type = lookupType(deviceType);
		if (type == null)
			return null;
		// The type's ordinal as a decimal string: a type with ordinal 1 gives "1".
		return String.valueOf(type.getOrdinal());
	}

	/**
	 * @return the devices.producttype value of the division key, or -1 when the key names no
	 *         product type
	 */
	public static int getUnityDivisionKey(String divisionKey)
	{
		if (divisionKey == null)
			return -1;
		try
		{
			// trim lets " 1 " pass. The lookup result is not used; the call only checks that the
			// number names a product type.
			int productType = Integer.parseInt(divisionKey.trim());
			NodeTypeMapper.getDefaultMapper().getByOrdinal(productType);
			return productType;
		}
		catch (IllegalArgumentException e)
		{
			// not a number (NumberFormatException), or no product type of that number
		}
		return -1;
	}

	private static MxEnum lookupType(String deviceType)
	{
		if (deviceType == null)
			return null;
		try
		{
			// An unknown label ends in the catch below and gives null.
			return NodeTypeMapper.getDefaultMapper().getByLabel(deviceType);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
